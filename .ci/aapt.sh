#!/bin/bash
# Unpacks the support AARs' classes and makes R and the resource APK with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=() PKGS=()
for kind in main test; do
  for aar in $T/aars/$kind/*.aar; do
    [ $kind = test ] && [ -e "$T/aars/main/$(basename "$aar")" ] && continue
    d=$T/aar-x/$kind/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ $kind = main ] && out=$T/classes || out=$T/test-classes
    [ -s "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $out || [ $? = 11 ]; }
    if [ $kind = main ]; then
      [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && RES+=(-S "$d/res")
      PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
  -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.d6.lib
PROPS
