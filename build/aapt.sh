#!/bin/bash
# Makes R (for the app, the maker's resource modules and every library package) and the resource apk
# that Robolectric loads, with Debian's aapt. Usage: aapt.sh MANIFEST RES LIBRES GENDIR APK
set -e
manifest=$1 res=$2 libres=$3 gen=$4 apk=$5
mkdir -p "$gen" "$(dirname "$apk")"
dirs=()
while read -r d; do dirs+=(-S "$d"); done < "$libres/dirs.txt"
[ -d "$res/../assets" ] && dirs+=(-A "$res/../assets") # the app's assets (Lottie animations)
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
  --extra-packages "com.zalvono.string:com.zalvono.sylibx.symediauploader:com.zalvono.symediawatcher:com.zalvono.syphotobackup:com.zalvono.sylibx.sycertificatemanager:com.zalvono.sylib.syapi_http3:$(cat "$libres/packages.txt")"
