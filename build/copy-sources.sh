#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources (see pom.xml): copies the sources both compilers read into $OUT:
# src/main/java without the files named in build/excluded-sources.txt (one path a line, relative to
# src/main/java; '#' starts a comment), and the stand-ins of stubs/java.
set -euo pipefail
: "${BASEDIR:?}" "${OUT:?}"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASEDIR/src/main/java"
find . -type f | sed 's|^\./||' | sort \
  | { grep -vxF -f <(sed 's/#.*//; s/[[:space:]]*$//; /^$/d' "$BASEDIR/build/excluded-sources.txt"; echo /dev/null) || true; } \
  | tar -cf - -T - | tar -xf - -C "$OUT"
if [ -d "$BASEDIR/stubs/java" ]; then cp -r "$BASEDIR/stubs/java/." "$OUT/"; fi
echo "[copy-sources] $(find "$OUT" -type f | wc -l) source files"
