#!/bin/bash
# Build step run by maven-antrun (generate-sources): unpacks the AAR dependencies (classes into
# target/classes, test AARs into target/test-classes), runs Debian's aapt over src/main/res and the
# AARs' res to generate R for the app, its library packages and every AAR package, copies R into R2
# for the ButterKnife users, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
for kind in main test; do
  dest=$t/classes; [ $kind = test ] && dest=$t/test-classes
  mkdir -p $dest
  for a in $t/aars/$kind/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); rm -rf $t/aar/$n; mkdir -p $t/aar/$n
    unzip -q -o "$a" -d $t/aar/$n
    [ -f $t/aar/$n/classes.jar ] && unzip -q -o $t/aar/$n/classes.jar -d $dest -x 'META-INF/*'
    [ $kind = test ] && rm -rf $t/aar/$n
  done
done
out=$t/generated-sources/r
rm -rf $out; mkdir -p $out $t/res-apk
res=(-S src/main/res)
pk=(com.zennomex.baselibrary com.zennomex.applications com.zennomex.contacts com.zennomex.locationbridge
    com.zennomex.loginbaselibrary com.zennomex.loginupdatelibrary)
for d in $t/aar/*/; do
  case $d in *support-compat*|*support-fragment*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pk+=("$p")
done
extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $out -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $t/res-apk/resources.ap_
for p in baselibrary applications loginupdatelibrary; do
  d=$out/com/zennomex/$p
  sed 's/public final class R {/public final class R2 {/' $d/R.java > $d/R2.java
done
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/res-apk/resources.ap_
android_custom_package=com.zennomex.hippius
EOT
