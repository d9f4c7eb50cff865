#!/usr/bin/env bash
# Builds the game and starts it in the Codename One simulator.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
exec java -cp "$CP" com.codename1.impl.javase.Simulator com.solleVex.myClasses.AppController
