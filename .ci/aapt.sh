#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that Maven copied to target/aar (their classes onto the
# class path, their resources into a form Debian's aapt v1 reads) and runs aapt, which writes R for the app
# and each library, and the resource package Robolectric loads. Usage: aapt.sh FRAMEWORK_RES_APK BUILD_DIR
set -euo pipefail
framework=$1
t=${2:-target}
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes $t/generated-sources/r $t/test-classes/com/android/tools
unpack() { # aar, destination of its classes
  local d=$t/aar/x/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.MF'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
  return 0
}
for a in $t/aar/main/*.aar; do unpack "$a" $t/classes; done
for a in $t/aar/test/*.aar; do [ -f "$t/aar/main/$(basename "$a")" ] || unpack "$a" $t/test-classes; done
# aapt2 forms that aapt v1 refuses
find $t/aar/x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find $t/aar/x -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
# resource order: the app first (leftmost wins), core last
res=(-S src/main/res)
for p in com.google.android.material com.google.android.gms 'androidx.appcompat.appcompat-[0-9]' androidx.appcompat.appcompat-resources-; do
  for d in $t/aar/x/$p*; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
done
packages=com.android.bhoomi.etemaad
for d in $t/aar/x/*; do
  case $(basename "$d") in com.google.android.material*|com.google.android.gms*|androidx.appcompat.appcompat-*|androidx.core.core-*) ;;
    *) [ -d "$d/res" ] && res+=(-S "$d/res") ;; esac
done
for d in $t/aar/x/androidx.core.core-*; do [ -d "$d/res" ] && res+=(-S "$d/res"); done
for d in $t/aar/x/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && packages+=":$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$packages" -J $t/generated-sources/r -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $t && pwd)/app.ap_
android_custom_package=com.brightstar.bhoomi.etemaad
P
