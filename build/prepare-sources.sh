#!/usr/bin/env bash
# generate-sources step of the app: copies the app's sources (src/main/java) to
# target/included-src, and runs
# Debian's aapt on the manifest, src/main/res and the AARs' res to make com.at.R, the libraries'
# R classes and target/resources.ap_, which Robolectric reads (test_config.properties).
set -euo pipefail
root=$1 target=$2
rm -rf "$target/included-src" "$target/generated-sources/r"
mkdir -p "$target/included-src" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
(cd "$root/src/main/java" && find . -type f | sed 's#^\./##' \
  | while read -r f; do mkdir -p "$target/included-src/$(dirname "$f")"; cp "$f" "$target/included-src/$f"; done)

# androidx.core 1.7+ uses android:attr/lStar, which Debian's framework-res lacks: a one-attribute
# "android" package holds it at its public id.
lstar="$target/lstar"
if [ ! -f "$lstar/lstar.apk" ]; then
  mkdir -p "$lstar/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$lstar/AndroidManifest.xml"
  cat > "$lstar/res/values/public.xml" <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
  aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -F "$lstar/lstar.apk"
fi

libs="$root/build/libs/target/aar"
args=() pkgs=()
for d in "$libs"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$lstar/lstar.apk" \
  -S "$root/src/main/res" "${args[@]}" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --min-sdk-version 21 --target-sdk-version 34 2> >(grep -v "^ResourceType W" >&2)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<X
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.at
X
