#!/usr/bin/env bash
# Builds the robot and runs a battle headless in Debian's robocode package:
#   ./battle.sh battles/melee.battle [extra java flags, e.g. -DRANDOMSEED=1]
# Prints the results table and every line in which the engine reports an exception of ours.
set -euo pipefail
cd "$(dirname "$0")"
battle=$(realpath "$1")
shift
mvn -q compile
rm -rf target/robots target/robocode
mkdir -p target/robots target/robocode
cp -r target/classes/positive target/robots/
cp -r /usr/share/games/robocode/robots/sample target/robots/
java --add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED -Xmx512M "$@" \
    -DWORKINGDIRECTORY="$PWD/target/robocode" -DROBOTPATH="$PWD/target/robots" \
    -cp /usr/share/java/robocode.jar robocode.Robocode \
    -battle "$battle" -nodisplay -nosound -results target/results.txt > target/battle.log 2>&1 || true
cat target/results.txt
grep -a 'positive\.Portia[^:]*: Exception' target/battle.log || true
