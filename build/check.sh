#!/bin/bash
# Developer aid: compiles every source against the libraries in a private temp folder (never target/)
# and prints javac's errors, filtered by the optional grep pattern in $1. Needs one `mvn -B
# generate-sources` run first (target/aars, target/aar-classes, target/cp.txt).
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); mkdir -p $tmp/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  $(for d in target/aar/*/res; do [ -n "$(ls -A $d 2>/dev/null)" ] && echo "-S $d"; done) \
  -I /usr/share/android-framework-res/framework-res.apk -J $tmp/r \
  --extra-packages $(for d in target/aar/*; do [ -n "$(ls -A $d/res 2>/dev/null)" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1; done | paste -sd:) 2>&1 | grep -v '^$' | head -30
find $tmp/r -name Manifest.java -delete
find src/main/java stubs/lib $tmp/r -name '*.java' 2>/dev/null > $tmp/files
[ -d stubs/backend ] && find stubs/backend src/test/java -name '*.java' >> $tmp/files 2>/dev/null
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -source 8 -target 8 -d $tmp/out \
  -cp "target/aar-classes:$(cat target/cp.txt)" @$tmp/files 2>&1 | grep -E '^[^ ].*\.java:[0-9]+: error' > $tmp/errs
if [ -n "$1" ]; then grep -E "$1" $tmp/errs; else cat $tmp/errs; fi
echo "errors: $(wc -l < $tmp/errs) total, $( [ -n "$1" ] && grep -cE "$1" $tmp/errs || wc -l < $tmp/errs) shown"
rm -rf $tmp
