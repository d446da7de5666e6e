#!/usr/bin/env bash
# Unpacks the AARs (fetched by maven-dependency-plugin), compiles the app's and the libraries'
# resources with Debian's aapt into target/resources.ap_, and compiles the library R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/gen-r $t/lstar && mkdir -p $t/aar $t/gen-r $t/lstar/res/values $t/classes
res=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name=…/> tag.
    grep -rlZ '<id name=' "$d/res" | xargs -0r sed -i 's/<id name=/<item type="id" name=/g' || true
    res+=(-S "$d/res")
  fi
done
# android:lStar (API 31) is missing from the API-29 framework-res: a second framework package gives it.
cat > $t/lstar/AndroidManifest.xml <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > $t/lstar/res/values/attrs.xml <<'X'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
X
fw=/usr/share/android-framework-res/framework-res.apk
aapt package -f -x -M $t/lstar/AndroidManifest.xml -S $t/lstar/res -I $fw -F $t/lstar.apk
extra=androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.coordinatorlayout
extra=$extra:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.navigation
extra=$extra:androidx.navigation.fragment:androidx.navigation.ui:androidx.recyclerview:androidx.savedstate
extra=$extra:androidx.transition:com.bumptech.glide
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I $fw -I $t/lstar.apk -J $t/gen-r -F $t/resources.ap_ \
  --custom-package com.google.android.material --extra-packages $extra 2>&1 | { grep -v 'ResourceType W' || true; }
javac -nowarn -d $t/classes $(find $t/gen-r -name R.java)
