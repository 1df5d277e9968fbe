#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, cwd = project basedir.
# args: <build dir> <framework-res.apk> <app package> [extra app-owned R packages...]
set -euo pipefail
BUILD_DIR="$1"; FRAMEWORK_RES="$2"; APP_PKG="$3"; shift 3
EXTRA_APP_PKGS=("$@")
T="$BUILD_DIR"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/merged-assets"

# unpack every AAR into target/aars/<groupId.artifactId-version>/
rm -rf "$T/aars" "$T/test-aars"
for kind in aar test-aar; do
  for f in "$T/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    d="$T/${kind}s/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qqo "$f" -d "$d"
  done
done

res_args=(-S src/main/res)
pkgs=("${EXTRA_APP_PKGS[@]}")
for aar in "$T"/aars/*/; do
  aar=${aar%/}
  # AAR classes (+ bundled libs) go into target/classes, which is on the compile classpath
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$T/classes"
  for j in "$aar"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes"; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # API-29 framework-res lacks API 31+ attrs/colors: drop v31+ qualifier folders
    find "$aar/res" -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
    # aapt2-only syntax that aapt v1 rejects:
    #  <id name="x"/>                          -> <item type="id" name="x"/>   ("Found tag id where item is expected")
    #  <attr format="float" name="android:y"/> -> <attr name="android:y"/>      ("Attribute "android:y" has already been defined")
    #  <dimen name="z">30%</dimen>              -> <item name="z" type="dimen" format="fraction">30%</item> ("Fraction types not allowed")
    find "$aar/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt v1 rejects forward references (@id/x used above android:id="@+id/x" in the same file):
    # pre-declare every @+id of the AAR in a values file
    # (skipping ids the AAR already declares in values*, which would be "already defined")
    ids=$(comm -23 \
      <(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$aar/res" | sed 's#@+id/##' | sort -u) \
      <(cat "$aar"/res/values*/*.xml 2>/dev/null | grep -oE '<item [^>]*type="id"[^>]*>' | grep -oE 'name="[^"]+"' | cut -d'"' -f2 | sort -u) || true)
    if [ -n "$ids" ]; then
      mkdir -p "$aar/res/values"
      { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
        for id in $ids; do echo "  <item type=\"id\" name=\"$id\"/>"; done
        echo '</resources>'; } > "$aar/res/values/aapt1_forward_ids.xml"
    fi
    res_args+=(-S "$aar/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
done
for aar in "$T"/test-aars/*/; do
  aar=${aar%/}
  [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$T/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
cmd=(aapt package -f -m --auto-add-overlay
     -M src/main/AndroidManifest.xml "${res_args[@]}"
     -I "$FRAMEWORK_RES"
     -J "$T/generated-sources/r" -F "$T/resources.ap_"
     --extra-packages "$extra")
echo "${cmd[*]}" > "$T/aapt-command.txt"
"${cmd[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$T/merged-assets
android_custom_package=$APP_PKG
PROPS
