#!/usr/bin/env bash
# Android build steps Maven has no plugin for, run at generate-sources:
#  1. unzips every AAR that copy-dependencies put in target/aars, and puts its classes (classes.jar
#     and libs/*.jar) into target/classes, the one folder on every class path;
#     (SmartRefreshLayout's support-library names are rewritten to AndroidX by tools/jetify.py);
#  2. runs Debian's aapt v1 over the app's res (first, so it wins) and every library's res: R.java
#     for the app and each library package, and the resource apk Robolectric reads;
#  3. writes com/android/tools/test_config.properties, where Robolectric finds the manifest,
#     assets and resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/classes/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# SmartRefreshLayout 2.0.x names support-library classes: map them to AndroidX, as jetifier does.
python3 tools/jetify.py "$t/classes/com/scwang/smart"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"

cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.eltator.yueshan
PROPS
