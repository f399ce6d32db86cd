#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project directory.
# Needs target/aar/* and target/aar-test/* (unpacked AARs, from maven-dependency-plugin).
set -eu
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Android 10 / API 29

# 0. Unzip each AAR into target/aar*/NAME/ (plexus-archiver has no 'aar' unarchiver).
for a in $T/aar/*.aar $T/aar-test/*.aar; do
    if [ -f "$a" ]; then rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; fi
done

# 1. Library classes: AAR classes.jar (+ libs/*.jar) onto the class path.
unpack_classes() {   # $1 = dir of unpacked AARs, $2 = classes dir
    mkdir -p "$2"
    for d in "$1"/*/; do
        for j in "$d"classes.jar "$d"libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
}
unpack_classes $T/aar $T/classes
unpack_classes $T/aar-test $T/test-classes

# 2. Resources: app res first (wins), then every library res dir; R for the app and each library package.
RES="-S src/main/res"
PKGS=""
for d in $T/aar/*/; do
    if [ -d "${d}res" ]; then
        RES="$RES -S ${d}res"
        # aapt2-only shorthand <id name="x"/> (lifecycle 2.3, savedstate 1.1): aapt1 needs <item type="id">.
        find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    if [ -s "${d}R.txt" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)"
    fi
done
mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK $RES \
    --extra-packages "${PKGS#:}" \
    -J $T/generated-sources/aapt -F $T/resources.ap_

# 3. Tell Robolectric where the binary resources are.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.callero.cromcast
PROPS
