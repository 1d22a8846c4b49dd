#!/usr/bin/env bash
# Unpacks the support-library aars from target/aars and makes R and target/resources.ap_ with aapt.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  case "$name" in monitor-*|espresso-idling-resource-*) dest=$T/test-classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; fi
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# The maker's framework colours (stubs/res-hwext) join the table as package 0x02.
aapt package -f -x -M stubs/res-hwext/AndroidManifest.xml -S stubs/res-hwext/res -F $T/hwext.apk
python3 build/hwext.py $T/resources.ap_ $T/hwext.apk
