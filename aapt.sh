#!/bin/sh
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test), puts their classes on
# the class paths, and has aapt build the resources apk and the R classes. Argument: framework-res.apk.
set -e
for dir in target/aar target/aar-test; do
  classes=target/classes; [ "$dir" = target/aar-test ] && classes=target/test-classes
  mkdir -p "$classes"
  for aar in "$dir"/*/*.aar; do
    [ -e "$aar" ] || continue
    folder=$(dirname "$aar")
    unzip -qo "$aar" -d "$folder"
    for jar in "$folder"/classes.jar "$folder"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
  done
done
res=""; packages="com.valtetro.sdklight"
for folder in target/aar/*/; do
  [ -d "$folder/res" ] || continue
  res="$res -S $folder/res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$folder/AndroidManifest.xml" | head -1)
  # androidx.core's R is the project's own (src/main/java/androidx/core/R.java).
  [ "$package" = androidx.core ] || packages="$packages:$package"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res $res -J target/generated-sources/r --extra-packages "$packages" -F target/resources.ap_
