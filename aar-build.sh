#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources. Args: basedir targetdir framework-res.apk
# maven-dependency-plugin has copied the AARs to target/aar/{main,test}/GROUP.ARTIFACT.aar.
# Each AAR's classes go into target/classes (the androidx.test ones into target/test-classes),
# then aapt builds R.java (final ids) for the app and every library package from src/main/res
# and the AARs' res/, and the resource apk that Robolectric loads.
set -euo pipefail
base=$1; target=$2; fw=$3
[ -f "$fw" ] || { echo "missing $fw (apt-get install aapt android-framework-res)" >&2; exit 1; }
res_args=(); pkgs=()
for kind in main test; do
  out=$target/classes; [ $kind = test ] && out=$target/test-classes
  mkdir -p "$out"
  for f in "$target/aar/$kind"/*.aar; do
    d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ $kind = main ]; then
      if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      if [ -n "$p" ]; then pkgs+=("$p"); fi
    fi
  done
done
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/aapt"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$target/aapt/resources.ap_"
