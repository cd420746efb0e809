#!/usr/bin/env bash
# Called by the build (antrun): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class paths and links all res with Debian's aapt into R classes and an apk.
set -euo pipefail
t=target; x=$t/aar/x; rm -rf $x; mkdir -p $x $t/classes $t/test-classes $t/generated-sources/r
res=(-S src/main/res); pkgs=()
for a in $t/aar/test/*.aar; do
  n=$(basename "$a" .aar); unzip -qo "$a" -d $x/$n
  if [ -e $t/aar/main/$n.aar ]; then out=$t/classes; else out=$t/test-classes; fi
  for j in $x/$n/classes.jar $x/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
  [ -e $t/aar/main/$n.aar ] || continue
  [ -d $x/$n/res ] && res+=(-S $x/$n/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/$n/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/app.apk
