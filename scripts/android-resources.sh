#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (and target/aar-test) onto the class path,
# then runs Debian's aapt over the app's res/ and each AAR's res/ to make R (for the app and for
# every library package) and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/generated-sources/r" "$out/classes" "$out/test-classes"

res_args=()
packages=()
unpack() { # $1: folder of AARs, $2: where their classes go
    [ -d "$1" ] || return 0
    for aar in $(find "$1" -name '*.aar' | sort); do
        dir="$out/aar-unpacked/${aar#$1/}"
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        [ "$2" = "$out/classes" ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        [ -s "$dir/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    done
    return 0
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" --extra-packages "$extra" \
    -F "$out/freemusic.ap_"
