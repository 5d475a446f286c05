#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources (see pom.xml). Inputs (environment):
#   TARGET      ${project.build.directory}
#   MANIFEST    the app's AndroidManifest.xml (aapt -M insists on that file name)
#   RES_DIR     the app's res/ folder;  ASSETS_DIR  its assets/ folder (may be absent)
#   FRAMEWORK   framework-res.apk for aapt -I (Debian: /usr/share/android-framework-res/framework-res.apk)
#   EXTRA_PKGS  ':'-separated extra R packages for the app's own source packages (may be empty)
#   $TARGET/aar/main.txt  ':'-separated .aar files of scope compile+runtime, in Maven's order
#   $TARGET/aar/all.txt   the same for all scopes (test-only AARs = all - main)
# Does:
#   1. unpacks every AAR into $TARGET/aars/<artifactId>-<version>-<hash of its path>/
#   2. extracts classes.jar + libs/*.jar: main AARs -> target/classes, test-only -> target/test-classes
#   3. one aapt call: app res first (left-most -S wins), then main AARs' res in Maven order;
#      R.java for the app package, every AAR package and EXTRA_PKGS -> target/generated-sources/r,
#      resource package -> target/resources.ap_   (skipped when no input changed)
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

: "${TARGET:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${FRAMEWORK:?}"
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
[ "$(basename "$MANIFEST")" = AndroidManifest.xml ] || { echo "android-res.sh: aapt -M needs a file named AndroidManifest.xml" >&2; exit 1; }

CLASSES=$TARGET/classes; TEST_CLASSES=$TARGET/test-classes; GEN=$TARGET/generated-sources/r; AP=$TARGET/resources.ap_
mkdir -p "$TARGET/aars" "$CLASSES/.aar-stamps" "$TEST_CLASSES/.aar-stamps" "$GEN"

manifest_package() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t ALL < <(read_list "$TARGET/aar/all.txt")
mapfile -t MAIN < <(read_list "$TARGET/aar/main.txt")
is_main() { local m; for m in "${MAIN[@]}"; do [ "$m" = "$1" ] && return 0; done; return 1; }
extract() { # ZIP DEST  (unzip if present, else the JDK's jar tool: slower, one JVM per call)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# AAR set changed (dependency added/removed/upgraded)? start from empty class folders so that
# no stale library classes survive; javac then recompiles the app (its .class files are gone too).
if ! cmp -s "$TARGET/aar/all.txt" "$TARGET/aars/.all.txt"; then
  rm -rf "$CLASSES" "$TEST_CLASSES"; mkdir -p "$CLASSES/.aar-stamps" "$TEST_CLASSES/.aar-stamps"
  cp "$TARGET/aar/all.txt" "$TARGET/aars/.all.txt"
fi

APP_PKG=$(manifest_package "$MANIFEST")
RES_ARGS=(-S "$RES_DIR"); ASSET_ARGS=(); PKGS=()
[ -n "${ASSETS_DIR:-}" ] && [ -d "$ASSETS_DIR" ] && ASSET_ARGS+=(-A "$ASSETS_DIR")
for aar in "${ALL[@]}"; do
  # artifactId-version is not unique (android.arch.core:runtime vs android.arch.lifecycle:runtime)
  name=$(basename "$aar" .aar)-$(printf '%s' "$aar" | md5sum | cut -c1-8)
  dir=$TARGET/aars/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; extract "$aar" "$dir"; touch "$dir/.unpacked"
  fi
  if is_main "$aar"; then dest=$CLASSES; else dest=$TEST_CLASSES; fi
  if [ ! "$dest/.aar-stamps/$name" -nt "$dir/.unpacked" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$jar" ] && extract "$jar" "$dest"; done
    rm -f "$dest/META-INF/MANIFEST.MF"; touch "$dest/.aar-stamps/$name"
  fi
  is_main "$aar" || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && ASSET_ARGS+=(-A "$dir/assets")
  pkg=$(manifest_package "$dir/AndroidManifest.xml"); [ -n "$pkg" ] && PKGS+=("$pkg")
done

IFS=':' read -r -a OWN <<< "${EXTRA_PKGS:-}"
EXTRA=$(printf '%s\n' "${OWN[@]}" "${PKGS[@]}" | grep -v '^$' | grep -vxF "$APP_PKG" | sort -u | paste -sd: - || true)

CMD=("$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"
     -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} -F "$AP")
# up-to-date check: the command line plus name/mtime/size of every app input
STAMP=$( { printf '%s\n' "${CMD[@]}"; find "$MANIFEST" "$RES_DIR" ${ASSETS_DIR:+"$ASSETS_DIR"} -printf '%p %T@ %s\n' 2>/dev/null | sort || true; } | md5sum | cut -d' ' -f1)
if [ -f "$AP" ] && [ -f "$GEN/.stamp" ] && [ "$(cat "$GEN/.stamp")" = "$STAMP" ]; then
  echo "android-res.sh: resources up to date"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  echo "android-res.sh: ${CMD[*]}"
  "${CMD[@]}"
  echo "$STAMP" > "$GEN/.stamp"
fi

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$APP_PKG
EOF
