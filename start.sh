#!/bin/sh
# Builds the MIDlet and starts it in MicroEmulator's window (240x320), under Xvfb where there is
# no display, with the stand-ins of stubs/: the server on PORT (default 8080) as the phone's HTTP
# proxy, the route for the GPS stand-ins, and the Bluetooth GPS on the emulated stack. Files and
# the record store go under run/. Arguments after the port go to the server (see README).
set -e
cd "$(dirname "$0")"
PORT=${1:-8080}
[ $# -gt 0 ] && shift
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP="stubs/device:target/classes:$(cat target/classpath.txt)"
mkdir -p run
java -cp "$CP" stubs.Server "$PORT" "$@" &
SERVER=$!
trap 'kill $SERVER' EXIT
set -- java -Duser.home="$PWD/run" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
    -Dmicroedition.location.version=1.0 -Dgps.route=stubs/route.nmea -cp "$CP" \
    stubs.Phone --resizableDevice 240 320 --device org/microemu/device/phone.xml \
    --impl org.microemu.cldc.file.FileSystem com.dordeno.mmt.client.MapMyTracks
if [ -z "$DISPLAY" ]; then set -- xvfb-run -a -s "-screen 0 1024x768x24" "$@"; fi
"$@"
