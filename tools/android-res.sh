#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin at generate-sources):
# sources less the excluded paths, AAR classes and resources, aapt's R classes and resource apk,
# and the config that tells Robolectric where the app's manifest, resources and assets are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk

# 1. sources less the excluded paths
rm -rf "$t/src-filtered" && cp -r "$base/src/main/java" "$t/src-filtered"
for p in ${BUILD_EXCLUDES:-}; do rm -rf "$t/src-filtered/$p"; done

# 2. each AAR: classes into target/classes, resources into one folder each
rm -rf "$t/aar" "$t/aar-test" && mkdir -p "$t/aar" "$t/classes"
pkgs=""; resdirs=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$t/aar/$n"
  unzip -q -o "$aar" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -q -o "$d/classes.jar" -d "$t/classes"
  for j in "$d"/libs/*.jar; do [[ -f $j ]] && unzip -q -o "$j" -d "$t/classes"; done
  if [[ -d $d/res ]] && [[ -n $(ls -A "$d/res") ]]; then
    # aapt v1 can't read what newer platforms or aapt2 allow
    rm -rf "$d"/res/values-v3[0-9]* "$d"/res/color-v3[0-9]* "$d"/res/*-v3[1-9]*
    find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item type="dimen" format="fraction" name="\1">\2%</item>#g'
    resdirs+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ -n $p ]] && pkgs="$pkgs:$p"
done

# test-only AARs (Robolectric's androidx.test): classes into target/test-classes
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
  [[ -f $aar && ! -f $t/aars/$(basename "$aar") ]] || continue
  d="$t/aar-test/$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -q -o "$d/classes.jar" -d "$t/test-classes"
done

# 3. ids used in layouts, declared once (aapt v1 needs forward references and pinned ids declared)
gen="$t/generated-res/values"; rm -rf "$t/generated-res"; mkdir -p "$gen"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$t"/aar/*/res || true; } | sed 's#@+id/##' | sort -u |
    while read -r id; do echo "<item type=\"id\" name=\"$id\"/>"; done
  { grep -hoE '<public type="id" name="[^"]+"' "$base/src/main/res/values/public.xml" || true; } |
    sed -E 's/.*name="([^"]+)"/\1/' | sort -u |
    while read -r id; do grep -rq "@+id/$id\b" "$base/src/main/res" || echo "<item type=\"id\" name=\"$id\"/>"; done
  echo '</resources>'
} > "$gen/ids.xml"

# 4. android:lStar (API 31) is not in Debian's framework-res: a tiny extra framework package holds it
lstar="$t/lstar"; rm -rf "$lstar"; mkdir -p "$lstar/res/values"
cat > "$lstar/AndroidManifest.xml" <<'M'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
M
cat > "$lstar/res/values/attrs.xml" <<'M'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101055c"/></resources>
M
aapt package -f -x -M "$lstar/AndroidManifest.xml" -S "$lstar/res" -I "$fw" -F "$lstar/lstar.apk" 2>/dev/null

# 5. one resource table for the app and every library package whose R the code uses
libs="com.zenvivel.paylibrary:com.zenvivel.procommon:com.pelverix.body:com.bratalia.appwall"
libs="$libs:com.ralrotro.two.box:com.ralrotro.sdk.gdt:com.google.android.material"
rm -rf "$t/generated-sources/r" "$t/resources.ap_"; mkdir -p "$t/generated-sources/r"
assets=(); [[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$t/generated-res" "${resdirs[@]}" \
  "${assets[@]}" -I "$fw" -I "$lstar/lstar.apk" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "${libs}${pkgs}" 2>&1 | grep -v -e 'entry index' -e '^$' || true
[[ -f $t/resources.ap_ ]] || { echo "aapt failed" >&2; exit 1; }

# 6. where Robolectric finds the app
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.norberia.calculators
P
