#!/usr/bin/env bash
# Unpacks the support library AARs (classes into target/classes, res for aapt) and the androidx.test
# AARs that Robolectric needs (classes into target/test-classes), then has aapt build R and
# target/resources.ap_ from src/main/res, the AARs' res and src/main/assets.
set -euo pipefail
res=(-S src/main/res); pkgs=()
mkdir -p target/classes target/test-classes target/generated-sources/r
for f in target/aar/*.aar; do
  d=${f%.aar}; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
for f in target/test-aar/*.aar; do
  d=${f%.aar}; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
