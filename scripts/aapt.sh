#!/usr/bin/env bash
# Unpacks the library AARs (classes into target/classes, res beside them), runs Debian's aapt over the app's res
# and the libraries' res to make R (app and library packages) and target/resources.ap_, and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
libs=()
pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar-x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "../../aar/$name.aar")
    if [ -f "$d/classes.jar" ]; then (cd $T/classes && jar xf "../aar-x/$name/classes.jar"); fi
    rm -rf $T/classes/META-INF
  fi
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    libs+=("$(wc -l < "$d/R.txt") $d")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
res=(-S src/main/res)
while read -r _ d; do [ -n "$d" ] && res+=(-S "$d/res"); done < <(printf '%s\n' "${libs[@]}" | sort -rn)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_ "${assets[@]}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.prilarix.b2b
P
