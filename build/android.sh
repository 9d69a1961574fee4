#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack the AARs, make R with aapt, the .aidl Java with aidl.
# Usage (from pom.xml): build/android.sh main|test <build directory>
set -euo pipefail
kind=$1 out=$2
aars=$out/aars/$kind unpacked=$out/aar/$kind
classes=$out/classes
[ "$kind" = test ] && classes=$out/test-classes
rm -rf "$unpacked"
mkdir -p "$unpacked" "$classes"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes" > /dev/null
  done
done
[ "$kind" = main ] || exit 0

res=() packages=()
for dir in "$unpacked"/*/; do
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$out/generated-sources/r" "$out/generated-sources/aidl"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 -r -n 1 aidl -Isrc/main/aidl -o"$out/generated-sources/aidl"
fi
