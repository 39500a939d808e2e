#!/usr/bin/env bash
# The start command: builds the app, starts the replacement backend of stubs/backend (users from
# stubs/backend/users.json) and the app under Robolectric, then runs a person's actions and prints the
# visible text of the screen after each (com.elrovel.dev.AppDriver).
#   ./run-app.sh 'type:usernameEditText=alice;type:passwordEditText=wonderland1;tap:buttonSignIn;shot:target/signin.png'
#   ./run-app.sh -      (actions one a line on standard input)
# Actions: tap:ID  tapText:TEXT  type:ID=TEXT  enter:[CONTAINER_ID/]ID=TEXT  back  wait:MS  shot:FILE.png  unlock:USER=PASSWORD=PIN (signed in and PIN set before)
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q exec:exec@run -Dapp.actions="${1:-}"
