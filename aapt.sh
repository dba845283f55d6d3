#!/bin/sh
# Run by Maven (generate-sources) from the project directory.
#  target/aar/*.aar      (compile scope): classes -> target/classes, res/ -> aapt, manifest package -> R class
#  target/aar-test/*.aar (test scope):    classes -> target/test-classes
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || apt-get install -y -q aapt android-framework-res
T=$PWD/target
res="-S src/main/res" pkgs=""
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  case "$aar" in "$T"/aar-test/*) (cd "$T/test-classes" && jar xf "$d/classes.jar"); continue ;; esac
  (cd "$T/classes" && jar xf "$d/classes.jar")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res="$res -S $d/res"
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW $res \
  --extra-packages "$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
