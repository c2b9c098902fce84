#!/bin/sh
# Builds the MIDlet and starts it in MicroEmulator's window (240x320), under Xvfb where there is no display.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
CP="target/classes:$(cat target/classpath.txt)"
set -- java -cp "$CP" org.microemu.app.Main --resizableDevice 240 320 com.dordeno.mmt.client.MapMyTracks
if [ -z "$DISPLAY" ]; then set -- xvfb-run -a -s "-screen 0 1024x768x24" "$@"; fi
exec "$@"
