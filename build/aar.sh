#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that maven-dependency-plugin
# copied, puts their classes on the class path and links all resources with Debian's aapt into
# target/app.ap_ and the R classes.
set -euo pipefail
t=$PWD/target
res=() pkgs=()
for kind in aar aar-test; do
    out=$t/classes
    [ $kind = aar-test ] && out=$t/test-classes
    mkdir -p "$out"
    for a in "$t/$kind"/*.aar; do
        d=$t/unpacked/$(basename "$a" .aar)
        mkdir -p "$d"
        (cd "$d" && jar xf "$a")
        (cd "$out" && jar xf "$d/classes.jar")
        [ $kind = aar ] || continue
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
    done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.ap_"
