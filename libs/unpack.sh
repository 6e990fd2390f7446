#!/usr/bin/env bash
# Unzips each AAR that copy-dependencies put in target/aar: its classes (and any jars it carries) go into
# target/classes, its res/, R.txt and manifest stay in target/aar/<name>/ for aapt.
set -euo pipefail
target=$1
cd "$target/aar"
mkdir -p ../classes
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d ../classes -x "META-INF/*.SF" "META-INF/*.RSA" "META-INF/*.DSA" "META-INF/MANIFEST.MF" module-info.class "META-INF/versions/*" || [ $? -eq 11 ]
  done
done
exit 0
