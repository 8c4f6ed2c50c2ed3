#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt, as Gradle would for a phone: unpacks each AAR that
# copy-dependencies left in target/aar, puts its classes.jar into target/classes, makes R for the app and for
# each AAR's package, and writes target/resources.ap_, the resource apk Robolectric reads.
# The classes of the AARs that only the tests use (target/test-aar) go into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    fi
    if [ -d "$dir/res" ]; then
        # aapt 10 knows only the older form of an id declaration.
        find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$out"/test-aar/*.aar; do
    if [ ! -e "$out/aar/$(basename "$aar")" ]; then
        unzip -q -o -p "$aar" classes.jar > "$out/test-classes.jar"
        unzip -q -o "$out/test-classes.jar" -d "$out/test-classes" -x 'META-INF/*'
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
