#!/bin/sh
# Stand-in for the DOORS client (doors.exe), not part of the program. Point the DOORS connection's "Client"
# setting at this script; the connector starts it as it starts the real client:
#   doors-client.sh -data <port>@<host> -u <user> -P <password> -b <ipc_server.dxl> -W
# It serves the DOORS data in doors-data.xml beside it (or in $DOORS_CLIENT_DATA). Build it first:
#   mvn -B -q install -f stubs/doors-client/pom.xml
dir=$(cd "$(dirname "$0")" && pwd)
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -jar "$dir/target/doors-client.jar" \
    -datafile "${DOORS_CLIENT_DATA:-$dir/doors-data.xml}" "$@"
