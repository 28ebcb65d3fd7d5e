#!/usr/bin/env bash
# Starts the app under Robolectric with stand-in ports ttyS1 and ttyS4 (socat) and prints its first screen.
set -euo pipefail
cd "$(dirname "$0")"
dev=$(mktemp -d)
trap 'kill $(jobs -p) 2>/dev/null; rm -rf "$dev"' EXIT
for port in ttyS1 ttyS4; do
  socat pty,raw,echo=0,link="$dev/$port" pty,raw,echo=0,link="$dev/board-$port" &
done
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dserialport.dev="$dev"
