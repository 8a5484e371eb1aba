#!/bin/bash
# Starts the program: the host's start (stubs' com.vellelia.host.HostStart) on the built parts, with the settings in
# erp/config/host.properties. Needs `mvn -B -q install` first and a running MariaDB (erp/config/mariadb-start.sh).
# Usage: erp/start.sh [--form FORMKEY [--oid OID]] [--set Field[@N]=value]... [--para Name=value]... [FUNCTION [ARG...]]
cd "$(dirname "$0")/.."
mvn -B -q -f erp/pom.xml dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null || exit 1
cp=$(cat erp/target/classpath.txt)
exec java -cp "erp/target/classes:$cp" com.vellelia.host.HostStart --settings erp/config/host.properties "$@"
