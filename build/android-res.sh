#!/usr/bin/env bash
# Android resource step for Maven (no Android SDK): unpacks the AARs, puts their classes on the class path,
# runs Debian's aapt over the app's and the AARs' res, writes R.java and Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2; main_list=$3; test_list=$4
fw=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars; gen=$target/generated-sources/r; stamp=$target/android-res.stamp
mkdir -p "$target/classes" "$target/test-classes" "$gen" "$base/src/main/res"

sum=$( { cat "$main_list" "$test_list" "$0"; find "$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$base/src/main/assets" -type f 2>/dev/null | sort | xargs cat 2>/dev/null || true; } | md5sum | cut -d" " -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -f "$target/app-res.apk" ] && [ -d "$target/classes/androidx" ]; then
  echo "android-res: up to date"; exit 0
fi

unpack() { # zip dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
rm -rf "$aars"; mkdir -p "$aars"
IFS=: read -ra main_aars <<< "$(cat "$main_list")"
IFS=: read -ra test_aars <<< "$(cat "$test_list")"
n=0; sdirs=(); pkgs=(); adirs=()
for aar in "${main_aars[@]}" "${test_aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if ls -d "$aars"/*-"$name" >/dev/null 2>&1; then continue; fi
  n=$((n+1)); d=$aars/$(printf %03d $n)-$name; mkdir -p "$d"; unpack "$aar" "$d"
  dest=$target/classes
  case " ${main_aars[*]} " in *" $aar "*) ;; *) dest=$target/test-classes;; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$dest"; done
  rm -f "$dest/META-INF/MANIFEST.MF"
  [ "$dest" = "$target/classes" ] || continue
  if [ -d "$d/res" ]; then
    # aapt1 fixups: bare <id/> tags, android:* attrs with a format inside styleables, forward @id refs
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e 's/<id name=/<item type="id" name=/g; s/(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"/$1/g; s/(<attr\b[^>]*)format="[^"]*"(\s+name="android:)/$1$2/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    sdirs+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && adirs+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(perl -ne 'if(/package="([^"]+)"/){print $1; exit}' "$d/AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${sdirs[@]}" "${assets[@]}" "${adirs[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$target/app-res.apk"
props=$target/generated-test-resources/com/android/tools; mkdir -p "$props"
cat > "$props/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app-res.apk
android_custom_package=com.fentato.zexinlejia
P
echo "$sum" > "$stamp"
echo "android-res: $n AARs, ${#pkgs[@]} R packages"
