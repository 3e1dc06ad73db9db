#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and links the app's and the AARs' resources
# with Debian's aapt: R.java for every package, and the resource APK that Robolectric reads.
# Called by Maven in generate-sources: build-res.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
work=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$work/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$work/x/$name
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        [ "$scope" = main ] || continue
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
        if [ -d "$dir/res" ]; then
            res=$work/res/$name
            if [ ! -d "$res" ]; then
                # Rewrites resources made for aapt2 into what aapt 10 takes.
                mkdir -p "$res"
                cp -r "$dir/res/." "$res/"
                find "$res" -maxdepth 1 -type d -name '*-v3[0-9]*' -exec rm -rf {} +
                find "$res" -path '*/values*/*.xml' -exec sed -i -E \
                    -e 's|<id name="([^"]*)"[ ]*/>|<item type="id" name="\1"/>|g' \
                    -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
                    -e 's|(<attr name="android:[^"]*")[ ]+format="[^"]*"|\1|g' \
                    -e 's|<dimen name="([^"]*)">([^<]*%)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g' {} +
                find "$res" -name '*.xml' -not -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
            fi
            res_args+=(-S "$res")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenrarex.musicstation
EOF
