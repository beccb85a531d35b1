#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes (and libs/*.jar)
# go into target/classes (androidx.test's into target/test-classes), their res into target/aar-res.
# Then aapt makes R (com.beltalio.R, com.zhiwang.planet.R and each AAR's R) and target/resources.ap_,
# and Robolectric's test_config.properties is written.
set -euo pipefail
framework="$1"
root="$(pwd)"
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar-res" "$t/generated-sources/r"
res_args=()
packages="com.zhiwang.planet"
while IFS= read -r aar; do
  name="$(basename "$aar" .aar)"
  dir="$t/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  dest="$t/classes"
  case "$aar" in */androidx/test/*) dest="$t/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # exit code 11: the jar holds nothing but META-INF
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -x "META-INF/*" -d "$dest" || [ $? -eq 11 ]; fi
  done
  case "$aar" in */androidx/test/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  # com.android.databinding.library's R is committed in src/main/java
  if [ -n "$pkg" ] && [ "$pkg" != "com.android.databinding.library" ]; then packages="$packages:$pkg"; fi
done < <(find "$t/aars" -name '*.aar' | sort)
python3 build/attr_order.py "$t/attr-order/values/attrs.xml" "$root/src/main/res" "${res_args[@]/#-S/}"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" -S "$t/attr-order" \
  --custom-package com.beltalio --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.beltalio
PROPS
