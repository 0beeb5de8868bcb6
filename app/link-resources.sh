#!/usr/bin/env bash
# Links the app's resources with Debian's aapt against the framework, together with each AAR's
# resources (unpacked by ../aars/unpack.sh): writes org.syretra.app.teloz.R and each library
# package's R, the binary resources, and Robolectric's test_config.properties.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
main=$app/../src/main
target=$app/target
aars=$app/../aars/target
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
args=()
for res in "$aars"/res/*/; do args+=(-S "$res"); done
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$(paste -sd: "$aars/packages.txt")" \
  -F "$target/resources.ap_"
# The assets go in with their folder entries, so that listing a folder gives its children.
[ -d "$main/assets" ] && (cd "$main" && zip -q -r "$target/resources.ap_" assets)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=org.syretra.app.teloz
PROPS
