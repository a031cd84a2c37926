#!/usr/bin/env bash
# Links the app's and the libraries' resources with aapt2 (Debian's package aapt) into target/res.apk,
# which Robolectric reads, and into R classes; puts each AAR's classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf flat r && mkdir -p flat r classes
links=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "flat/${dir#aar/}.zip"
    links+=(-R "flat/${dir#aar/}.zip")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt2 compile --dir ../src/main/res -o flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  -A ../src/main/assets --auto-add-overlay "${links[@]}" -R flat/app.zip --java r -o res.apk
sed -i 's/public static final class/public static class/' r/com/belroro/tv/R.java
kinds=$(grep -o 'public static class [a-z_]*' r/com/belroro/tv/R.java | cut -d' ' -f4)
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
  mkdir -p "r/${package//.//}"
  { echo "package $package; public final class R {"
    for kind in $kinds; do echo "public static class $kind extends com.belroro.tv.R.$kind {}"; done
    echo "}"; } > "r/${package//.//}/R.java"
done
