#!/usr/bin/env bash
# Packs the app's resources with aapt 1: src/main/res first, then each library AAR's res (unzipped by
# libs/unpack.sh) as an overlay. Writes the R classes of the libraries' packages (the app's own R classes
# are in the tree), the resource table for Robolectric, and the test config that points Robolectric at it.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$root/libs/target/aar
work=$target/aar-res
rm -rf "$work" "$target/generated-sources/r" && mkdir -p "$work" "$target/generated-sources/r"
overlays=()
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither <id name=".."/> in values nor android:lStar (API 31).
    cp -r "$dir/res" "$work/$name"
    find "$work/$name" -name '*.xml' -print0 | xargs -0 -r sed -i -e 's|<id name=|<item type="id" name=|g' -e '/android:lStar/d'
    overlays+=(-S "$work/$name")
  fi
  if [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${overlays[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
# The app's own R classes stand in the tree.
rm -f "$target/generated-sources/r/com/cyroro/foloStudy/R.java" "$target/generated-sources/r/com/cyroro/migrate/R.java"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.cyroro.foloStudy
PROPS
