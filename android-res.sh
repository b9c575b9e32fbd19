#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, gathers their classes, and makes R and the resource package with Debian's aapt.
# Usage (run by pom.xml): android-res.sh BUILD_DIR FRAMEWORK_RES_APK
set -euo pipefail
B=$1 FW=$2
unpack() {  # $1: folder of .aar files, $2: folder for their classes
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  done
  if [ ! -d "$2" ]; then
    mkdir -p "$2"
    for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  fi
  return 0
}
unpack "$B/aar" "$B/aar-classes"
unpack "$B/aar-test" "$B/aar-test-classes"
args=() pk=android.support.v4
for d in "$B"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  pk="$pk:$p"
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$B/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${args[@]}" -I "$FW" --extra-packages "$pk" -F "$B/resources.ap_"
