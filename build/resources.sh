#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links their res/ with the app's into one resource APK
# (R for the app and every AAR package), unpacks their classes.jar into target/classes (always on
# the compile and test class paths) and points Robolectric at the APK and the manifest.
set -euo pipefail
base=$1
target=$base/target
aars=$target/aar
tools=/usr/lib/android-sdk/build-tools/debian
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/generated-sources/r" "$target/classes/com/android/tools"
packages=()
links=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$tools/aapt2" compile --dir "$dir/res" -o "$work/$name.zip"
    links+=(-R "$work/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for jar in "$aars"/*.jar; do
  unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
done
"$tools/aapt2" compile --dir "$base/src/main/res" -o "$work/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
"$tools/aapt2" link -o "$target/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" --auto-add-overlay --extra-packages "$extra" "${links[@]}" -R "$work/app.zip"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
