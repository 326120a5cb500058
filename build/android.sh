#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies onto the class paths, links the
# resources with Debian's aapt (R classes for the app and every library package), stages the sources that
# build (all of src/main/java and stubs/java less the files named in the pom's build.excludes) and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-resources/aapt

res_dirs=() ; packages=() ; jetify=
for aar in $T/aars/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ -e "$T/aars/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  if [ ! -e "$out/.aar-$name" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*'
    done
    case $name in refresh-*) jetify=$out/com/scwang ;; esac
    # aapt 1 rejects <id name="x"/> and format="..." on android: attrs inside declare-styleable
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    fi
    touch "$out/.aar-$name"
  fi
  if [ "$out" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# once for all SmartRefreshLayout AARs unpacked now: their support-library names become AndroidX ones
[ -n "$jetify" ] && java -cp "$(cat $T/dep-classpath.txt)" build/Jetify.java "$jetify"
# the QR scanner stand-in's R (cn.bingoogolapple.qrcode.zxing.R) is made from the app's res
packages+=(cn.bingoogolapple.qrcode.zxing)
extra=$(IFS=:; echo "${packages[*]}")

# stage the sources that build
rm -rf $T/staged-src; mkdir -p $T/staged-src
cp -rp src/main/java/. $T/staged-src/; [ -d stubs/java ] && cp -rp stubs/java/. $T/staged-src/
if [ "${1:-NONE}" != NONE ]; then
  IFS=', ' read -r -a excl <<< "$(echo "$1" | tr '\n' ' ')"
  for p in "${excl[@]}"; do [ -n "$p" ] && rm -rf $T/staged-src/$p; done
fi


aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_dirs[@]}" -J $T/staged-src --extra-packages "$extra" \
  --output-text-symbols $T/generated-resources/aapt -F $T/generated-resources/aapt/resources.ap_

mkdir -p $T/merged-assets
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/merged-assets
android_resource_apk=$PWD/$T/generated-resources/aapt/resources.ap_
android_custom_package=com.melrirex.project628all_tablet_overseas
PROPS
# class path for compile checks by hand: javac -cp "$(cat target/cp.txt)" ...
[ -e $T/dep-classpath.txt ] && echo "$PWD/$T/classes:$(cat $T/dep-classpath.txt)" > $T/cp.txt
exit 0
