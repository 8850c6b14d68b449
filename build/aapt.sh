#!/bin/bash
# Unzips the AARs that maven-dependency-plugin copied (their classes onto the class path, their
# res folders for aapt), then runs aapt to make every R class and the resources apk.
set -e
base="$1"; target="$2"; aars="$target/aars"
res_args=(); packages="com.lanvodor.common"

unpack() { # $1: folder of AARs, $2: class folder, $3: folder of AARs already unpacked
  mkdir -p "$2"
  for aar in $(ls "$1"/*.aar 2>/dev/null | sort); do
    [ -n "$3" ] && [ -f "$3/$(basename "$aar")" ] && continue
    dir="$aars/x/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # -n: the first AAR in sorted order keeps a class that two of them hold, and the classes
    # compiled from this project's sources are not overwritten on the next build
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qn "$jar" -d "$2"; fi
    done
    # AndroidX 1.0.0 repeats the support library's resources, which aapt refuses twice
    if [[ "$aar" != */androidx.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -n "$package" ]; then packages="$packages:$package"; fi
  done
}

unpack "$aars/main" "$target/classes"
unpack "$aars/test" "$target/test-classes" "$aars/main"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
