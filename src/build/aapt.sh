#!/usr/bin/env bash
# 1. Explodes target/aar-files/{main,test}/*.aar into target/aar/<name>/, collects their classes.jar
#    (+ libs/*.jar) in target/aar-classes/{main,test}/ and as target/aar-classes/{main,test}.jar (for kotlinc),
#    and copies them into target/classes / target/test-classes (for javac and surefire).
# 2. Compiles the app's resources plus the res/ of every unpacked .aar with Debian's aapt:
#   - target/resources.ap_               (binary resources Robolectric loads, via test_config.properties)
#   - target/generated-sources/r/**/R.java  (app R + one R per library package, --extra-packages)
# Usage: aapt.sh <basedir> <build dir> [jar tool] [java]   (called by exec-maven-plugin in generate-sources)
set -euo pipefail
BASE=$1
OUT=$2
JAR=${3:-jar}
JAVA=${4:-java}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "aapt.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 1. explode the aars (only when the .aar is newer than its stamp) ---
explode() {  # <aar file> <classes dir>
  local aar=$1 classes=$2 name dir j
  name=$(basename "$aar" .aar)
  dir="$OUT/aar/$name"
  [ "$dir/.stamp" -nt "$aar" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  (cd "$dir" && "$JAR" xf "$aar")
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$classes" && "$JAR" xf "$j" && rm -rf META-INF)
  done
  touch "$dir/.stamp"
  CHANGED=1
}
CHANGED=0
for f in "$OUT"/aar-files/main/*.aar; do [ -e "$f" ] && explode "$f" "$OUT/aar-classes/main"; done
for f in "$OUT"/aar-files/test/*.aar; do [ -e "$f" ] && explode "$f" "$OUT/aar-classes/test"; done
if [ "$CHANGED" = 1 ] || [ ! -f "$OUT/aar-classes/main.jar" ]; then
  "$JAVA" "$BASE/src/build/Jetify.java" "$OUT/aar-classes/main"
  # one jar for kotlinc (see pom: kotlinc in Maven does not resolve nested classes of these from a directory)
  mkdir -p "$OUT/aar-classes/main" "$OUT/aar-classes/test"
  "$JAR" cf "$OUT/aar-classes/main.jar" -C "$OUT/aar-classes/main" .
  "$JAR" cf "$OUT/aar-classes/test.jar" -C "$OUT/aar-classes/test" .
fi
# javac and surefire just see them in the output directories
mkdir -p "$OUT/classes" "$OUT/test-classes"
cp -r "$OUT/aar-classes/main/." "$OUT/classes/"
cp -r "$OUT/aar-classes/test/." "$OUT/test-classes/"

# --- 2. aapt --- (skipped when nothing it reads changed since the last run)
[ -f "$OUT/resources.ap_" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$OUT/aar-files" -newer "$OUT/resources.ap_" | head -n 1)" ] && exit 0
RES_ARGS=(-S "$BASE/src/main/res")   # app first: with aapt, the left-most -S wins
PKGS=()
COMPAT_ARGS=()
for f in "$OUT"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  dir="$OUT/aar/$name"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    COMPAT_ARGS+=("$dir/res" "$OUT/aar-res/$name")
    RES_ARGS+=(-S "$OUT/aar-res/$name")
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# aapt2-only syntax in the libraries' res -> aapt-compatible copies in target/aar-res/
"$JAVA" "$BASE/src/build/ResCompat.java" "${COMPAT_ARGS[@]}"

# API 30+ framework attrs (android:lStar, ...) that Debian's API 29 framework-res.apk lacks, with their real ids
"$AAPT" package -f -x -M "$BASE/src/build/framework-extra/AndroidManifest.xml" \
  -S "$BASE/src/build/framework-extra/res" -F "$OUT/framework-extra.apk" 2> >(grep -v "is beyond type entryCount" >&2)

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
rm -rf "$OUT/generated-sources/r"
mkdir -p "$OUT/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -I "$OUT/framework-extra.apk" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$EXTRA" 2> >(grep -v "is beyond type entryCount" >&2)
