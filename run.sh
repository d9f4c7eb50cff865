#!/usr/bin/env bash
# Builds the game, starts the game server stand-in (unless one already runs) and opens the game in
# the Codename One simulator, with the game's two host names pointed at this machine.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
if ! (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
	java -cp "$CP" gameserver.GameServer &
	trap 'kill $!' EXIT
fi
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" com.codename1.impl.javase.Simulator com.solleVex.myClasses.AppController
