#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven copied into target/aars (their
# classes into target/classes, their res/ for aapt), makes R.java and the resource package with
# Debian's aapt, and builds the native-lib stand-in with gcc.
# Arguments: the build directory and the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")"
target=$1
java_home=$2
unpacked=$target/aar-unpacked
rm -rf "$unpacked"
mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/aapt" "$target/native"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects aapt2's short form <id name="x"/>
        find "$dir/res" -path '*values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf "$target/aars" "$target/classes/META-INF"
extra_packages=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra_packages" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libnative-lib.so" stubs/native-lib.c
