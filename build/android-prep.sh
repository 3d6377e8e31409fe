#!/usr/bin/env bash
# Maven runs this in generate-sources. It puts the classes of every AAR on the main or test class
# path, makes R and the resource apk with Debian's aapt, the TLS key of the flight data stand-in
# (stubs/), and the config that tells Robolectric where the resources and manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
pkgs=()
for scope in main test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        d=$T/aar-x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d $dest
        done
        [ $scope = main ] && [ -d "$d/res" ] && res+=(-S "$d/res")
        if [ $scope = main ] && [ -s "$d/R.txt" ]; then
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
[ -f $T/stub-tls.p12 ] || keytool -genkeypair -keystore $T/stub-tls.p12 -storetype PKCS12 \
    -storepass changeit -keypass changeit -alias stub -keyalg RSA -validity 3650 \
    -dname CN=www.flightstats.com -ext SAN=dns:aviation-edge.com,dns:www.flightstats.com 2>/dev/null
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=sylaza.flight.statustrack
PROPS
