#!/usr/bin/env bash
# Android build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to
# target/aars (classes into target/classes, test-only ones into target/test-classes), then runs
# Debian's aapt over the app's resources and theirs. aapt writes the R classes and the resource
# apk that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
packages=com.jalnoren.android.fw
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in monitor-*|espresso-*) dest="$T/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
# javac inlines R ids: make both compiler passes start afresh so no class keeps a stale id.
rm -f "$T"/maven-status/maven-compiler-plugin/compile/*/inputFiles.lst
