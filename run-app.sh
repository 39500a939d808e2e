#!/usr/bin/env bash
# The start command: builds the app, starts the replacement backend of stubs/backend (users from
# stubs/backend/users.json) and the app under Robolectric, then runs a person's actions and prints the
# visible text of the screen after each (com.elrovel.dev.AppDriver).
#   ./run-app.sh 'type:usernameEditText=alice;type:passwordEditText=wonderland1;tap:buttonSignIn;shot:target/signin.png'
#   ./run-app.sh -      (actions one a line on standard input)
# Actions: tap:ID  type:ID=TEXT  text:SHOWN TEXT  pull:ID  pick:FILE  back  home  start  wait:MS  shot:FILE.png
#          unlock:USER=PASSWORD=PIN (signed in and PIN set before); ID#N is the N-th view with that id, PARENT/CHILD the
#          CHILD inside PARENT (README)
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile </dev/null  # the actions on standard input are the app's
if [ "${1:-}" = "-" ]; then  # Maven reads its own standard input: the app reads the person's from this script's
  exec 3<&0
  mvn -B -q exec:exec@run -Dapp.actions="-/proc/$$/fd/3" </dev/null
else
  mvn -B -q exec:exec@run -Dapp.actions="${1:-}" </dev/null
fi
