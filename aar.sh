#!/bin/sh
# Unpacks the AARs' classes and makes R for the app and each library.
set -e
t=target/aar; n=0; s=; p=
rm -rf $t; mkdir -p $t target/r
for a; do
  n=$((n+1)); d=$t/$n; unzip -qo "$a" -d $d; unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || s="$s -S $d/res"
  p="$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $s \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${p#:} -J target/r -F target/res.apk
javac -d target/classes $(find target/r -name R.java)
