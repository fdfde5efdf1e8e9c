#!/usr/bin/env bash
# Unpacks the AndroidX AARs that maven-dependency-plugin copied into target/aars: their classes go into
# target/classes, their resources are linked with the app's by Debian's aapt, which writes the R classes and
# target/resources.ap_ (resources and assets, read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
unpacked=$target/aars-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/aapt"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 10 does not read <id name="x"/> in res/values
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        res_args+=(-S "$dir/res")
        # androidx.recyclerview.R is the project's own file (src/main/java/androidx/recyclerview/R.java)
        [ "$package" != androidx.recyclerview ] && packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/aapt" --extra-packages "$extra" \
    -F "$target/resources.ap_"
