#!/usr/bin/env bash
# The resource step of the Maven build: unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes in target/classes and runs aapt over the app's and the AARs'
# resources, writing R.java to target/generated-sources/r and the resource table to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
res_args=()
packages="com.selterex.app:androidx.media2.widget"
for aar in "$T"/aars/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    # aapt 1 knows only <item type="id" name="x"/>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
# AARs that only the tests use (Robolectric's): their classes go to target/test-classes.
for aar in "$T"/test-aars/*.aar; do
  [ -e "$T/aars/$(basename "$aar")" ] && continue
  unzip -qo "$aar" classes.jar -d "$T/test-aars/${aar##*/}.d" && unzip -qo "$T/test-aars/${aar##*/}.d/classes.jar" -d "$T/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$packages" -F "$T/resources.ap_"
# The first commit holds material's R$dimen as a top-level class; javac refuses a nested R.dimen beside it.
perl -0pi -e 's/    public static final class dimen \{.*?\n    \}\n//s' "$T/generated-sources/r/com/google/android/material/R.java"
