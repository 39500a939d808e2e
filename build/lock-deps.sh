#!/usr/bin/env bash
# Re-resolve deps.pom.xml (POMs only) and write the flattened list into pom.xml. Run after editing deps.pom.xml.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
mvn -B -q -f deps.pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree -Dverbose -DoutputFile="$PWD/target/deps-tree.txt"
REPO=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed 's/\x1b\[[0-9;]*m//g')
java build/LockDeps.java target/deps-tree.txt "$REPO" pom.xml
