#!/bin/bash
# Does what Gradle would: fetch Capacitor and the AARs, link resources with aapt, compile, then run the tests.
set -e
npm install
mvn -q dependency:copy-dependencies
cd target
mkdir -p aar gen
C=../node_modules/@capacitor/android/capacitor/src/main
S="-S ../src/main/res -S $C/res" P=
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && S="$S -S $d/res" && grep -rl '<id name' $d/res | xargs -r sed -i 's/<id name/<item type="id" name/'
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $S -A ../src/main/assets -A $C/assets -I dependency/android-all-*.jar -F app.ap_ -J gen --custom-package com.getcapacitor.android --extra-packages ${P#:}
javac -d classes -cp "classes:dependency/*" $(find ../src/main/java $C/java gen -name '*.java')
cd .. && mvn -q test
