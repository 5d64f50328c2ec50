#!/usr/bin/env bash
# Run by Maven at generate-sources; $1 is the target folder. Puts the classes of every AAR on the
# class path (main AARs in target/classes, test AARs in target/test-aar-classes), makes R for the
# app and for every AAR's package with Debian's aapt, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
t=$1
res=() pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  case $aar in */aar/main/*) out=$t/classes ;; *) out=$t/test-aar-classes ;; esac
  mkdir -p "$out"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; rm -rf "$out/META-INF"; fi
  case $aar in */aar/main/*)
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)") ;;
  esac
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ir.lormevel.estefta\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
