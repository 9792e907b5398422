#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that Maven copied to target/aars (their classes
# into target/aar-classes, their resources for aapt), makes R and target/resources.ap_ with Debian's
# aapt, and makes the data stand-in's certificate and hosts file (see README).
set -euo pipefail
t=target
rm -rf $t/aar $t/aar-classes
mkdir -p $t/aar $t/aar-classes $t/generated-sources/r
res=() packages=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/aar-classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_

if [ ! -f $t/trust.jks ]; then
  keytool -genkeypair -alias apps.example -keyalg RSA -dname CN=apps.example -ext san=dns:apps.example \
    -validity 3650 -keystore $t/server.jks -storepass changeit -keypass changeit
  keytool -exportcert -alias apps.example -keystore $t/server.jks -storepass changeit -file $t/server.cer
  keytool -importcert -noprompt -alias apps.example -file $t/server.cer -keystore $t/trust.jks -storepass changeit
fi
echo "127.0.0.1 apps.example" > $t/hosts
