#!/bin/sh
# Unpacks AARs, links resources, then runs Maven.
set -e
C=node_modules/@capacitor/android/capacitor/src/main T=target
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=$T/lib
mkdir -p $T/gen $T/aar
S= P=
for a in $T/lib/*.aar; do
  d=$T/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id name=/<item type="id" name=/' $(grep -rl '<id name=' $T/aar)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $T/lib/android-all-*.jar \
  -S src/main/res -S $C/res $S -A src/main/assets -A $C/assets -F $T/app.ap_ -J $T/gen \
  --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d $T/classes -cp "$T/classes:$T/lib/*" $(find $C/java $T/gen -name '*.java')
mvn ${@:-test}
