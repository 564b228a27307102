#!/usr/bin/env bash
# Runs a main class of this project with its dependencies and the local Hive/Hadoop settings
# (examples/conf) on the classpath, e.g. scripts/run.sh com.ai.dmp.ci.common.util.HiveUtil x.hql
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java @examples/conf/jvm.args -cp "target/classes:examples/conf:$(cat target/classpath.txt)" "$@"
