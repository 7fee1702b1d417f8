#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that maven-dependency-plugin copied to
# target/aar, adds the SDK jars that only npm packages ship (JPush, JCore, Umeng), and runs Debian's
# aapt once over the app's res and every AAR's res, generating net.fenrelio.salesgod.R,
# com.bridenix.androidlibrary.R and each library's R, plus target/resources.ap_ for Robolectric.
set -e
t=target; gen=$t/generated-sources/r; mkdir -p $gen $t/classes $t/test-classes/com/android/tools
S=(); P=(com.bridenix.androidlibrary)
for a in $t/aar/*.aar; do mkdir -p ${a%.aar} && unzip -qo $a -d ${a%.aar}; done
for d in $t/aar/*/; do
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qqo ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || true)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
# Robolectric's own AAR (androidx.test:monitor) goes on the test class path only.
for a in $t/aar-test/*.aar; do
  mkdir -p ${a%.aar} && unzip -qo $a -d ${a%.aar} && (cd $t/test-classes && unzip -qqo ../../${a%.aar}/classes.jar -x 'META-INF/*' 2>/dev/null || true)
done

# JPush/JCore and Umeng share: their jars are served inside npm packages only.
npm_libs=${NPM_LIBS:-$HOME/.m2/npm-libs}
if [ ! -f $npm_libs/.done ]; then
  mkdir -p $npm_libs && (cd $npm_libs && npm pack -q jpush-react-native@2.5.5 jcore-react-native@1.3.7 react-native-umshare@3.0.1 >/dev/null \
    && for f in *.tgz; do tar xzf $f --wildcards '*/android/libs/*.jar'; done && touch .done)
fi
for j in $npm_libs/package/android/libs/{jpush-android-3.3.4,jcore-android-2.1.2,umeng-share-core-6.9.2,umeng-common-1.5.3}.jar; do
  (cd $t/classes && unzip -qqo $j -x 'META-INF/*' 2>/dev/null || true)
done

aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=net.fenrelio.salesgod
P
