#!/usr/bin/env bash
# Unpacks each AAR that Maven copied into target/aar: its classes.jar goes into target/classes (this
# module's jar), its res into target/res/<name> with the three rewrites Debian's aapt (v1) needs, and
# its package is listed in target/packages.txt for aapt's --extra-packages.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf res classes unpacked && mkdir -p res classes unpacked
: > packages.txt
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d classes -x 'META-INF/*'
  # Kotlin finds top-level functions (edit, viewModels, ...) through the .kotlin_module files.
  [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d classes 2>/dev/null || true; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "res/$name"
    find "res/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*) format="[^"]*"([^>]*name="android:)#\1\2#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g' {} +
    find "res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> packages.txt
  fi
done
