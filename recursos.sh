#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the support library's AARs, puts their classes
# into the class output, makes R and the resource package with aapt, and tells Robolectric where they are.
# Arguments: the build folder (target) and the framework-res.apk that aapt links against.
set -euo pipefail
out=$1
framework=$2
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for a in "$out"/aars/*.aar; do
  d="$out/aar/$(basename "$a" .aar)"
  rm -rf "$d"
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d "$out/classes"
done
res=(-S src/main/res)
for n in design appcompat-v7 support-compat coordinatorlayout recyclerview-v7 cardview-v7 transition; do
  res+=(-S "$out/aar/com.android.support.$n/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages android.support.design:android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.obtatro.rastreabilidad\n' \
  "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
