#!/bin/bash
# Packages src/main/res with Debian's aapt into <target>/<name>.ap_, each resource pinned to the
# number that R.java gives it. values/public.xml (one entry a constant) and values/ids.xml (the
# R.id names) are generated from R.java into a copy of res/ under <target>; aapt refuses a public
# symbol that no resource defines, so this also checks that no resource of R is missing.
# Usage: package-res.sh <android jar> <target dir> <name>   (run from the project's root)
set -eu
jar=$1 out=$2 name=$3
r=src/main/java/com/solsavio/mobile/demo/R.java
rm -rf "$out/res"
mkdir -p "$out"
cp -r src/main/res "$out/res"
awk -v pub="$out/res/values/public.xml" -v ids="$out/res/values/ids.xml" '
  BEGIN { print "<resources>" > pub; print "<resources>" > ids }
  / class [a-z]+ \{/ { type = $5 }
  / int / {
    split($5, f, /[=;]/)
    printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", type, f[1], f[2] > pub
    if (type == "id") printf "  <item type=\"id\" name=\"%s\" />\n", f[1] > ids
  }
  END { print "</resources>" > pub; print "</resources>" > ids }
' "$r"
aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" -I "$jar" -F "$out/$name.ap_"
