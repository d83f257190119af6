#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes.jar contents on the class path (target/classes), makes their res/ readable by Debian's aapt (v1),
# generates R for the app and every library package, and builds the resource package that Robolectric loads.
set -euo pipefail
target=$1; fw=$2; pkg=$3
aars=$target/aars; out=$target/aar-unpacked; gen=$target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); extra=()
for aar in $(find "$aars/" -name '*.aar' | sort); do
  name=$(basename "$aar" .aar); dir=$out/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$target/classes"; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && extra+=("$p")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    rm -rf "$dir"/res/*-v3?
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr([^>]*)\s+format="[^"]*"([^>]*name="android:[^"]*")#<attr\1\2#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g' {} +
    for f in $(grep -rhoP '<item name="\K[^"]*(?=" type="fraction">)' "$dir/res" || true); do
      grep -rl "@dimen/$f\b" "$dir/res" | xargs -r sed -i "s#@dimen/$f\b#@fraction/$f#g"
    done
    find "$dir/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' \) -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
app=$(cd "$(dirname "$0")" && pwd)/src/main
extra_pkgs=$(printf '%s\n' "${extra[@]}" | grep -vx "$pkg" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" -M "$app/AndroidManifest.xml" -S "$app/res" "${res_args[@]}" \
  -A "$app/assets" -I "$fw" --extra-packages "$extra_pkgs" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$app/AndroidManifest.xml
android_custom_package=$pkg
PROPS
