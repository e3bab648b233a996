#!/usr/bin/env bash
# The one test command: starts the backend stand-in (stubs/server) on a free port, runs the Maven
# build and tests with telvovio.server pointing at it, and stops it again.
# Any arguments go to Maven (e.g. -Dtest=StartTest to run the app's launcher only).
set -euo pipefail
cd "$(dirname "$0")/.."
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
mkdir -p target
PORT=$port node stubs/server/server.js > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 100); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.1
done
mvn -B -ntp test -Dtelvovio.server="http://127.0.0.1:$port" "$@"
