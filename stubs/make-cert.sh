#!/bin/bash
# Stands in for the real TLS certificates of https://sync.example and https://updates.example:
# makes one self-signed certificate for both names, a PKCS12 key store the stand-in servers
# (stubs/java/stubs/StubHttps.java) serve it from, and a PKCS12 trust store holding only that
# certificate for the test JVM (javax.net.ssl.trustStore). Password of both: changeit.
#
# Usage: bash stubs/make-cert.sh [OUTPUT_DIR]   (default: target/stubs beside this folder)
# Writes OUTPUT_DIR/keystore.p12, OUTPUT_DIR/truststore.p12 and OUTPUT_DIR/stubs.crt; does
# nothing when both stores already exist.
set -euo pipefail

out="${1:-$(cd "$(dirname "$0")/.." && pwd)/target/stubs}"
pass=changeit
keytool="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"

if [ -f "$out/keystore.p12" ] && [ -f "$out/truststore.p12" ]; then
    exit 0
fi
mkdir -p "$out"
rm -f "$out/keystore.p12" "$out/truststore.p12" "$out/stubs.crt"

"$keytool" -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=sync.example" -ext "SAN=dns:sync.example,dns:updates.example" \
    -keystore "$out/keystore.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
"$keytool" -exportcert -rfc -alias stubs -file "$out/stubs.crt" \
    -keystore "$out/keystore.p12" -storetype PKCS12 -storepass "$pass"
"$keytool" -importcert -noprompt -alias stubs -file "$out/stubs.crt" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$pass"
