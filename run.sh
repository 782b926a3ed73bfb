#!/usr/bin/env bash
# Builds and runs the classifieds MIDlet with its stand-ins (see README.md).
#   bash run.sh test    build, then run the tests (each test class starts the stand-in server)
#   bash run.sh start   start the stand-in server and the MIDlet in MicroEmulator's window
# Settings (environment): OFFERED_VERSION (the version the stand-in server offers, default the jad's),
# UPDATE_REQUIRED=1 (the offered update is mandatory), LOCATION_LAT / LOCATION_LON (the position the
# location stand-in reports).
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target

JAD_VERSION=$(sed -n 's/^MIDlet-Version: *//p' emulator/marketly.jad)
OFFERED_VERSION=${OFFERED_VERSION:-$JAD_VERSION}

start_server() {
    local args=(--port 80 --version "$OFFERED_VERSION")
    [ "${UPDATE_REQUIRED:-0}" = 1 ] && args+=(--break-update)
    python3 stubs/server/marketly_server.py "${args[@]}" > target/server.log 2>&1 &
    SERVER_PID=$!
    trap 'kill $SERVER_PID 2>/dev/null || true' EXIT
    for _ in $(seq 50); do
        python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null && return 0
        kill -0 $SERVER_PID 2>/dev/null || { cat target/server.log; echo "stand-in server did not start" >&2; exit 1; }
        sleep 0.2
    done
    echo "stand-in server did not answer on 127.0.0.1:80" >&2; exit 1
}

case "${1:-}" in
test)
    mvn -B package
    ;;
start)
    mvn -B -q package -DskipTests
    start_server
    run=(java -Djdk.net.hosts.file=stubs/server/hosts
         -Dlocation.latitude="${LOCATION_LAT:-59.3326}" -Dlocation.longitude="${LOCATION_LON:-18.0649}"
         -Dsms.log=target/sms.log
         -cp "target/classes:emulator/devices:$(cat target/cp.txt)" org.microemu.app.Main
         --logCallLocation false --quit --appclassloader system
         --device marketly/device-240x320.xml
         com.alvator.j2me.MainApp --propertiesjad emulator/marketly.jad)
    if [ -z "${DISPLAY:-}" ]; then
        command -v xvfb-run >/dev/null || { echo "no display: install Xvfb (apt-get install -y xvfb) or set DISPLAY" >&2; exit 1; }
        xvfb-run -a -s "-screen 0 1024x768x24" "${run[@]}"
    else
        "${run[@]}"
    fi
    ;;
*)
    echo "usage: bash run.sh test|start" >&2; exit 2
    ;;
esac
