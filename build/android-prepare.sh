#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the resources with Debian's aapt.
# Usage: android-prepare.sh <project dir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1 out=$2 framework=$3
rm -rf "$out/aar" "$out/generated-sources/r" "$out/aapt"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aapt"

# Each AAR: unpacked under aar/, its classes.jar and libs/*.jar into the classes folder.
unpack() { # <folder of .aar files> <classes folder>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
    done
  done
  return 0
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"

# One aapt run over the app's res and every AAR's res; the app's comes first and wins.
res=(-S "$base/src/main/res")
for dir in "$out"/aar/*/; do [ -d "$dir/res" ] && res+=(-S "$dir/res"); done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -A "$base/src/main/assets" -J "$out/generated-sources/r" \
  --output-text-symbols "$out/aapt" -F "$out/aapt/resources.ap_"

# Each library reads its own R: written from its R.txt with the app's ids.
libs=()
for dir in "$out"/aar/*/; do
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != com.valraro.verstappen ] && libs+=("$pkg" "$dir/R.txt")
  fi
done
java "$base/build/LibraryR.java" "$out/aapt/R.txt" "$out/generated-sources/r" "${libs[@]}"

# What Robolectric reads to find the manifest and the compiled resources.
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/aapt/resources.ap_
android_custom_package=com.valraro.verstappen
PROPS
