#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources (see pom.xml). Needs: aapt, unzip.
#  1. unpacks every AAR that Maven resolved (target/aar-main.txt, target/aar-test.txt,
#     written by dependency:build-classpath) into target/aar/<id>/ and puts the classes of
#     its classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#  2. runs Debian's aapt over src/main/res + every AAR's res/ to write R.java for the app
#     package and every library package, and a binary resource apk for Robolectric
#  3. writes target/test-classes/com/android/tools/test_config.properties
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${GEN_DIR:?}"
MIN_SDK=${MIN_SDK:-23}
TARGET_SDK=${TARGET_SDK:-35}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
RES_DIR=${RES_DIR:-$BASEDIR/src/main/res}
ASSETS_DIR=${ASSETS_DIR:-$BASEDIR/src/main/assets}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
ROBO=$TARGET/robo
LIB_R=${LIB_R:-stubs}   # stubs: library R = subclasses of the app R; full: aapt --extra-packages copies

log() { echo "[android-prep] $*"; }

# --- 0. tools (Debian packages) -------------------------------------------------------
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null; then
  if [ "$(id -u)" = 0 ]; then
    log "installing Debian packages aapt android-framework-res unzip"
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
  else
    echo "missing aapt/framework-res.apk: sudo apt-get install aapt android-framework-res unzip" >&2; exit 1
  fi
fi

mkdir -p "$TARGET/aar" "$TARGET/classes" "$TARGET/test-classes" "$ROBO" "$GEN_DIR"

# unzip exits 11 when an -x pattern matched nothing, 1 on warnings: both are fine here
uz() { local rc=0; unzip -q -o "$@" || rc=$?; case $rc in 0|1|11) ;; *) echo "unzip failed ($rc): $*" >&2; exit $rc;; esac; }

aar_id() { local f=$1 b; b=$(basename "$f" .aar); echo "$(printf %s "$f" | md5sum | cut -c1-6)-$b"; }

# --- 1. unpack AARs -----------------------------------------------------------------------
# $1 = list file (path-separated), $2 = classes destination, $3 = list to skip (may be empty)
unpack_list() {
  local list=$1 dest=$2 skip=${3:-} aar id d
  [ -s "$list" ] || return 0
  { tr ':' '\n' < "$list"; echo; } | while IFS= read -r aar; do   # the file has no final newline
    [ -n "$aar" ] || continue
    if [ -n "$skip" ] && tr ':' '\n' < "$skip" | grep -qxF "$aar"; then continue; fi
    id=$(aar_id "$aar"); d=$TARGET/aar/$id
    if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"
      uz "$aar" -d "$d" -x 'jni/*' 'lint.jar' 'annotations.zip' 2>/dev/null
      touch "$d/.unpacked"
    fi
    if [ ! -f "$d/.classes-in-$(basename "$dest")" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && uz "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null
      done
      touch "$d/.classes-in-$(basename "$dest")"
    fi
    echo "$d"
  done
}

unpack_list "$TARGET/aar-main.txt" "$TARGET/classes" > "$TARGET/aar-main.dirs"
unpack_list "$TARGET/aar-test.txt" "$TARGET/test-classes" "$TARGET/aar-main.txt" > "$TARGET/aar-test.dirs"
log "AARs: $(wc -l < "$TARGET/aar-main.dirs") main, $(wc -l < "$TARGET/aar-test.dirs") test-only"

# --- 2. aapt --------------------------------------------------------------------------------
# Public resources of the Android 10 framework-res.apk that Debian's aapt links against
FW_LIST=$ROBO/framework-public.txt
if [ ! -s "$FW_LIST" ] || [ "$FRAMEWORK_RES" -nt "$FW_LIST" ]; then
  aapt dump resources "$FRAMEWORK_RES" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([^:]*\): flags=0x[4-7c-f].*/\1/p' | sort -u > "$FW_LIST"
fi
# AAR res dirs in Maven's resolution order; libraries with resources need their own R class
RES_IN=()
PKGS=()
while IFS= read -r d; do
  res=$d/res
  if [ -d "$res" ] && [ -n "$(ls -A "$res" 2>/dev/null)" ]; then
    RES_IN+=("$res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && PKGS+=("$p")
  fi
done < "$TARGET/aar-main.dirs"
# aapt2-era AAR resources -> aapt(1)/API-29 compatible copies in target/aar-res (redone when an AAR changes)
FIXED=$TARGET/aar-res
printf '%s\n' "${RES_IN[@]}" > "$TARGET/aar-res.inputs"
if ! cmp -s "$TARGET/aar-res.inputs" "$FIXED/.done" || [ "$BASEDIR/build/AarResFix.java" -nt "$FIXED/.done" ]; then
  rm -rf "$FIXED"; mkdir -p "$FIXED"
  java "$BASEDIR/build/AarResFix.java" "$FW_LIST" "$FIXED" "${RES_IN[@]}"
  cp "$TARGET/aar-res.inputs" "$FIXED/.done"
fi
S_ARGS=()
[ -d "$RES_DIR" ] && S_ARGS+=(-S "$RES_DIR")   # the app's own res/ comes first: it wins over the libraries
for res in "${RES_IN[@]}"; do S_ARGS+=(-S "$FIXED/$(basename "$(dirname "$res")")/res"); done
S_ARGS+=(-S "$FIXED/compat/res")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# merged assets: app assets + AAR assets
rm -rf "$ROBO/assets"; mkdir -p "$ROBO/assets"
while IFS= read -r d; do [ -d "$d/assets" ] && cp -r "$d/assets/." "$ROBO/assets/"; done < "$TARGET/aar-main.dirs"
[ -d "$ASSETS_DIR" ] && cp -r "$ASSETS_DIR/." "$ROBO/assets/"
cmp -s "$MANIFEST" "$ROBO/AndroidManifest.xml" || cp "$MANIFEST" "$ROBO/AndroidManifest.xml"

# skip aapt (~7 s) when nothing it reads changed since the last apk
if [ -f "$ROBO/resources.ap_" ] && [ -d "$GEN_DIR/${APP_PACKAGE//.//}" ] && [ "$FIXED/.done" -ot "$ROBO/resources.ap_" ] \
   && [ -z "$(find "$RES_DIR" "$MANIFEST" $( [ -d "$ASSETS_DIR" ] && echo "$ASSETS_DIR") -newer "$ROBO/resources.ap_" 2>/dev/null | head -1)" ]; then
  log "resources unchanged, aapt skipped"
else
rm -rf "$GEN_DIR"; mkdir -p "$GEN_DIR"
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$ROBO/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${S_ARGS[@]}" \
  -A "$ROBO/assets" \
  -J "$GEN_DIR" \
  --custom-package "$APP_PACKAGE" \
  $( [ "$LIB_R" = full ] && echo --extra-packages "$EXTRA" ) \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  --output-text-symbols "$ROBO" \
  -F "$ROBO/resources.ap_"
{ set +x; } 2>/dev/null
if [ "$LIB_R" != full ]; then
  # Library R classes as empty subclasses of the app's R classes: library bytecode does
  # getstatic androidx/appcompat/R$attr.x, and the JVM finds x in the superclass com/elrovel/R$attr.
  # (aapt --extra-packages would write a full 45k-line copy per library: javac 14 s instead of ~2 s.)
  APP_R=$GEN_DIR/${APP_PACKAGE//.//}/R.java
  sed -i 's/public static final class /public static class /' "$APP_R"
  INNER=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
  for p in $(echo "$EXTRA" | tr ':' ' '); do
    mkdir -p "$GEN_DIR/${p//.//}"
    { echo "package $p;"; echo "public final class R {"; echo "  private R() {}"
      for c in $INNER; do echo "  public static class $c extends $APP_PACKAGE.R.$c {}"; done
      echo "}"; } > "$GEN_DIR/${p//.//}/R.java"
  done
fi
log "R.java written for $APP_PACKAGE and $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages (LIB_R=$LIB_R)"
fi

# --- 3. Robolectric binary-resources config ------------------------------------------------
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROBO/AndroidManifest.xml
android_merged_assets=$ROBO/assets
android_resource_apk=$ROBO/resources.ap_
android_custom_package=$APP_PACKAGE
EOF

# --- 4. view binding classes from the app's layouts (as Android's build generates them) -----
java "$BASEDIR/build/ViewBindingGen.java" "$APP_PACKAGE" "$RES_DIR" "$GEN_DIR"
