#!/usr/bin/env bash
# Run by Maven (generate-sources) after it has copied the AARs into target/aar/{main,test}.
# Unpacks each AAR, puts its classes.jar into the compile output (target/classes, or
# target/aar/test-classes, which surefire adds to the test class path), and packages the
# resources with Debian's aapt: R.java for the app and each library (but androidx.core, whose R is in src/main/java), and the
# resource package that Robolectric loads through com/android/tools/test_config.properties.
set -eu
base=$PWD
t=$base/target
res=()
pkgs=()
for kind in main test; do
    out=$t/classes
    [ $kind = test ] && out=$t/aar/test-classes
    mkdir -p "$out"
    for aar in "$t"/aar/$kind/*.aar; do
        d=${aar%.aar}
        rm -rf "$d" && mkdir -p "$d"
        (cd "$d" && jar xf "$aar")
        [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
        [ $kind = main ] || continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.core ]; then pkgs+=("$pkg"); fi
    done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=niall.down.m3umovies
PROPS
