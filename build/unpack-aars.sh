#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $1/aars: their classes.jar and libs/*.jar
# go into $1/classes (kept: META-INF/*.kotlin_module; dropped: signature files), their res and
# manifests into $1/aar/<name>, with the resource syntax that aapt v1 rejects rewritten.
set -euo pipefail
target=$1
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
  done
  rm -rf "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA \
    "$target/classes/META-INF/MANIFEST.MF" "$target/classes/module-info.class" "$target/classes/META-INF/versions"
  [ -d "$dir/res" ] || continue
  # aapt v1: <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs in
  # styleables; N% dimens as fractions; @id/ references in layouts created with @+id/.
  find "$dir/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item type="dimen" format="fraction" name="\1">\2%</item>#g'
  find "$dir/res" -name '*.xml' -path '*layout*' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
  # inline <macro> values
  macros=$(grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$dir/res" 2>/dev/null || true)
  if [ -n "$macros" ]; then
    while IFS= read -r m; do
      n=$(sed -E 's#<macro name="([^"]*)">.*#\1#' <<<"$m"); v=$(sed -E 's#<macro name="[^"]*">([^<]*)</macro>#\1#' <<<"$m")
      grep -rlF "@macro/$n" "$dir/res" | xargs -r sed -i "s#@macro/$n#$v#g"
    done <<<"$macros"
    grep -rlE '<macro ' "$dir/res" | xargs -r sed -i -E '/<macro name=/d'
  fi
done
