#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom at generate-sources:
# unpacks each AAR that target/aar holds, puts its classes on the class path (androidx.test's
# monitor on the test class path), and makes R and the resources apk with Debian's aapt from
# src/main/res and every AAR's res/, for Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    [[ $(basename "$aar") == androidx.test* ]] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dortanor.medlink.vivernext
PROPS
# The HTTPS key of the server stand-in (stubs/server) for mealplanner.example and
# mealexport.example, which the tests' JVM trusts (surefire's argLine).
[ -f "$target/standin.jks" ] || keytool -genkeypair -keystore "$target/standin.jks" -storetype JKS \
    -storepass standin -keypass standin -alias standin -keyalg RSA -validity 3650 \
    -dname CN=mealexport.example -ext SAN=dns:mealplanner.example,dns:mealexport.example >/dev/null 2>&1
