#!/usr/bin/env bash
# Developer check: with no args runs aapt over the current res; with .java files, compiles them against the full class path.
set -u
root=$(cd "$(dirname "$0")/.." && pwd); t=$root/target
tmp=$(mktemp -d /tmp/check.XXXXXX); trap 'rm -rf "$tmp"' EXIT
sdirs=(); for d in "$t"/aars/*/res; do [ -d "$d" ] && sdirs+=(-S "$d"); done
pk=$(for d in "$t"/aars/*; do [ -s "$d/R.txt" ] && perl -ne 'if(/package="([^"]+)"/){print "$1\n"; exit}' "$d/AndroidManifest.xml"; done | paste -sd:)
mkdir -p "$tmp/r"
if ! aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${sdirs[@]}" --extra-packages "$pk" -J "$tmp/r" 2>"$tmp/aapt.err"; then
  grep -v "libpng warning" "$tmp/aapt.err" | grep -v '^$' | head -100; echo "aapt FAILED (using last good R from target/ for javac)"; rm -rf "$tmp/r"; cp -r "$t/generated-sources/r" "$tmp/r"
else echo "aapt ok"; fi
[ $# -gt 0 ] || exit 0
cp=$(cat "$t/jars.txt"):$t/classes
mkdir -p "$tmp/out"
javac -nowarn -proc:none -Xmaxerrs 100000 -encoding UTF-8 -d "$tmp/out" -cp "$cp" -sourcepath "$root/src/main/java:$root/stubs/lib:$tmp/r" "$@" > "$tmp/javac.out" 2>&1
if [ -n "${ALL:-}" ]; then cat "$tmp/javac.out"; else
  for f in "$@"; do grep -F -A3 -e "$f:" -e "$(readlink -f "$f"):" "$tmp/javac.out"; done
  echo "== $(grep -c ': error:' "$tmp/javac.out") errors in all files compiled (ALL=1 shows all)"; fi
