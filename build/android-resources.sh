#!/usr/bin/env bash
# Links the app's resources with the AAR libraries' ones through Debian's aapt, puts the AARs'
# classes where javac and surefire find them and tells Robolectric where the resources are.
# Arguments: the build folder, framework-res.apk, then every resolved .aar file (from maven-antrun-plugin).
set -euo pipefail
target=$1; framework=$2; shift 2
out=$target/aar; gen=$target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$@"; do
    dir=$out/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 knows neither aapt2's short <id name=".."/> nor API 31's android:lStar.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
        res_args+=(-S "$dir/res"); packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets --extra-packages "$extra" -I "$framework" -J "$gen" -F "$target/resources.ap_"
javac -nowarn -d "$target/classes" $(find "$gen" -name R.java)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lorvario.ape
PROPS
