#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to <target>/aars, puts their
# classes on the class path, runs Debian's aapt over the app's and the AARs' resources to make
# R (and com.ralmemex.android.R2) and the resource apk, and writes Robolectric's test config.
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
GEN=$T/generated-sources/aapt
X=$T/aar-x
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/aar-classes" "$T/test-config/com/android/tools"

res_args=()
pkgs="chat.icloudsoft.userwebchatlib:com.ralmemex.android:com.welvarex.ocr"
for aar in "$T"/aars/*.aar; do
    d=$X/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && unzip -qo "$aar")
    [ -f "$d/classes.jar" ] && (cd "$T/aar-classes" && unzip -qo "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/aar-classes" && unzip -qo "$j"); done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        pkgs="$pkgs:$pkg"
    fi
done

cp -r "$T/aar-classes/." "$T/classes/"

assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m -J "$GEN" -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res_args[@]}" \
    "${assets[@]}" --auto-add-overlay --extra-packages "$pkgs" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"

# the committed com.welvarex.liveness.R keeps its own fixed ids
rm -rf "$GEN/com/welvarex/liveness"
# ButterKnife's copy of the library's R
sed 's/public final class R {/public final class R2 {/' "$GEN/com/ralmemex/android/R.java" > "$GEN/com/ralmemex/android/R2.java"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=cn.albeza.superrepay.oem.dididaihuan
PROPS
