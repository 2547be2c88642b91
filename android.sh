#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, with coursier on the classpath in $1): fetches the androidx closure,
# explodes its jars into target/classes (test-only ones into target/test-classes) and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target X=$PWD/target/aars
MAIN="androidx.activity:activity-compose:1.9.3 androidx.compose.material3:material3:1.3.1 androidx.compose.ui:ui-tooling-preview:1.7.6
  androidx.navigation:navigation-compose:2.8.5 androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7 androidx.core:core-ktx:1.15.0
  org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0 com.google.code.gson:gson:2.11.0
  com.squareup.retrofit2:retrofit:3.0.0 com.squareup.retrofit2:converter-gson:3.0.0"
TEST="androidx.test:monitor:1.6.1 com.squareup.okhttp3:mockwebserver:4.12.0"
fetch() {
  java -cp "$1" coursier.cli.Coursier fetch -q -A aar,jar --reconciliation '*:*:relaxed' \
    --bom androidx.compose:compose-bom:2024.12.01 --bom org.jetbrains.kotlin:kotlin-bom:2.3.0 \
    --bom org.jetbrains.kotlinx:kotlinx-coroutines-bom:1.9.0 --rule 'SameVersion(androidx.lifecycle:*)' ${@:2} | sort
}
rm -rf $T/gen $X
mkdir -p $T/classes $T/test-classes/com/android/tools $T/gen $X
fetch "$1" $MAIN > $T/main.txt
fetch "$1" $MAIN $TEST | comm -13 $T/main.txt - > $T/test.txt
RES= PKGS=
explode() { # $1: list of jars and aars, $2: where their classes go
  while read -r f; do
    jars=$f
    if [[ $f == *.aar ]]; then
      d=$X/$(basename "$f" .aar)
      unzip -qo "$f" -d "$d"
      jars=$(ls "$d"/classes.jar "$d"/libs/*.jar 2>/dev/null || true)
      if [ -d "$d/res" ]; then
        RES+=" -S $d/res"
        PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
      fi
    fi
    for j in $jars; do unzip -qo "$j" -d "$2"; done
  done < "$1"
}
explode $T/main.txt $T/classes
explode $T/test.txt $T/test-classes
find $T/classes $T/test-classes -name module-info.class -delete
# aapt v1 knows neither <id name=".."/> nor API 31's android:lStar.
sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' -e 's|<attr name="android:lStar"\s*/>||g' $X/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "${PKGS#:}" -F $T/resources.ap_
find $T/gen -name R.java -exec sed -i 's/^\( *\)public static final int ColorStateListItem_lStar\b.*/&\n\1public static final int ColorStateListItem_android_lStar=ColorStateListItem_lStar;/' {} +
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.emiliosbakeryapp_v2\n' \
  "$PWD/src/main/AndroidManifest.xml" $T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
