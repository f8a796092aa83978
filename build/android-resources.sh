#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AAR dependencies (classes into target/classes, or
# target/test-classes for test-only ones), makes R with aapt and tells Robolectric where the
# resources are. Usage: android-resources.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=$1
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
tr ':' '\n' < "$target/aars-main.txt" > "$target/aars-main.lst"
res_args=() packages=()
for aar in $(tr ':' '\n' < "$target/aars-test.txt"); do
  dir=$target/aar/$(basename "$aar" .aar)
  out=$target/classes
  grep -qxF "$aar" "$target/aars-main.lst" || out=$target/test-classes
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
  fi
  [ "$out" = "$target/classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=com.calvebex.biblecommon
for p in "${packages[@]}"; do extra="$extra:$p"; done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -m -J "$target/generated-sources/r" \
  --custom-package com.pelbenor.reinavalera1995 --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.pelbenor.reinavalera1995
PROPS
