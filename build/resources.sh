#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs, makes R with Debian's aapt from src/main/res
# and the libraries' res, puts the AARs' classes on the class path, and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$1; target=$2; framework=$3
aar=$target/aar
cd "$aar"
for f in *.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; unzip -oq "$f" -d "$d"
    # aapt v1 reads neither AAPT2's <id/> tags nor android:lStar.
    [ -f "$d/res/values/values.xml" ] && sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"\/>/d' "$d/res/values/values.xml"
    [ -f "$d/classes.jar" ] && (mkdir -p "$target/classes" && cd "$target/classes" && unzip -oq "$aar/$d/classes.jar")
  fi
done
mkdir -p "$target/test-classes"
for f in "$target"/aar-test/*.aar; do
  d=${f%.aar}; [ -d "$d" ] || { unzip -oq "$f" -d "$d"; (cd "$target/test-classes" && unzip -oq "$d/classes.jar"); }
done
res=(); pkgs=()
for d in "$aar"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I "$framework" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fenvifen.player.app
PROPS
