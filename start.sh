#!/usr/bin/env bash
# Starts the console with the stand-ins of its hosts, all on this machine:
#   - the SQL Server stand-in (H2 behind the jTDS names) on port 1433, creating the console's
#     database from 003_com/src/main/webapp/sqlscripts on the first start;
#   - the appliance stand-in (the gateway's daemons) on ports 6666-6767 and 6671 (TLS);
#   - the management server stand-in (single sign-on) on ports 9480 (its page) and 9443 (its calls);
#   - the console in Tomcat 9 on port 8080 (context /esg); its output stays on this terminal,
#     the stand-ins' go to 003_com/target/standins/*.log;
#   - beside it in the same Tomcat, the REST service stand-in (context /esg-rest), to which the
#     console forwards /esg/rest/...
# Ctrl-C (or a TERM to this script, or the end of Maven) stops them all.
#
# Environment: CONSOLE_PORT (default 8080), SSO_PORT (default 9480), SSO_API_PORT (default 9443),
# MAVEN_ARGS (extra Maven arguments, e.g. -o for an offline build).
set -euo pipefail

cd "$(dirname "$0")"
ROOT=$(pwd)
CONSOLE_PORT=${CONSOLE_PORT:-8080}
SSO_PORT=${SSO_PORT:-9480}
SSO_API_PORT=${SSO_API_PORT:-9443}
read -r -a MVN_EXTRA <<< "${MAVEN_ARGS:-}"
MVN=(mvn -B "${MVN_EXTRA[@]}")

# the build's output folder (target, or target<suffix> with -Dtarget.suffix=<suffix>)
SUFFIX=""
for arg in "${MVN_EXTRA[@]}"; do
  case "$arg" in -Dtarget.suffix=*) SUFFIX=${arg#-Dtarget.suffix=} ;; esac
done
TARGET=target$SUFFIX
STANDINS=$ROOT/003_com/$TARGET/standins
mkdir -p "$STANDINS"

PIDS=()
stop_all() { # the console first (Maven stops Tomcat), then the stand-ins
  for pid in "${PIDS[@]}"; do
    kill "$pid" 2>/dev/null || true
    wait "$pid" 2>/dev/null || true
  done
}
trap stop_all EXIT
trap 'exit 130' INT TERM

wait_for_port() { # port, name, pid
  for _ in $(seq 1 120); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; then
      return 0
    fi
    if ! kill -0 "$3" 2>/dev/null; then
      echo "$2 did not start; see $STANDINS/$2.log" >&2
      exit 1
    fi
    sleep 1
  done
  echo "$2 does not answer on port $1; see $STANDINS/$2.log" >&2
  exit 1
}

echo "Building the stand-ins ..."
"${MVN[@]}" -q -DskipTests -pl :jtds,:appliance,:sso -am package dependency:build-classpath \
  -Dmdep.includeScope=runtime -Dmdep.outputFile="$TARGET/runtime-classpath.txt"

classpath() { # stand-in folder: its jar and its runtime dependencies
  echo "$(ls "$ROOT"/stubs/"$1"/"$TARGET"/"$1"-*.jar):$(cat "$ROOT/stubs/$1/$TARGET/runtime-classpath.txt")"
}
JAVA_SECURITY=-Djava.security.properties=$ROOT/stubs/ccj-provider/java.security

echo "Starting the database stand-in (port 1433) ..."
java -cp "$(classpath jtds)" esg.stubs.jtds.SqlServerStandIn --port 1433 --dir "$STANDINS/sqlserver-data" \
  --database esglogdb76 --user sa --password "" --scripts "$ROOT/003_com/src/main/webapp/sqlscripts" \
  > "$STANDINS/database.log" 2>&1 &
DB_PID=$!
PIDS+=("$DB_PID")
# the stand-in opens the port once the database is there
wait_for_port 1433 database "$DB_PID"

echo "Starting the appliance stand-in (ports 6666-6767, 6671) ..."
# its TLS material: the console's client key goes to the root of the console's class path (the war)
java -cp "$(classpath appliance)" esg.stubs.appliance.Appliance --tls-dir "$STANDINS/appliance-tls" \
  --console-keystore "$ROOT/003_com/$TARGET/classes/esgManager.keystore.bcfks" --stop-with $$ \
  > "$STANDINS/appliance.log" 2>&1 &
PIDS+=("$!")
wait_for_port 6671 appliance "$!"

echo "Starting the management server stand-in (port $SSO_PORT) ..."
java "$JAVA_SECURITY" -cp "$(classpath sso)" esg.stubs.sso.SsoServer --port "$SSO_PORT" --api-port "$SSO_API_PORT" \
  --console "http://localhost:$CONSOLE_PORT/esg" --stop-with $$ > "$STANDINS/sso.log" 2>&1 &
PIDS+=("$!")
wait_for_port "$SSO_PORT" sso "$!"

echo "Starting the console: http://localhost:$CONSOLE_PORT/esg/ (single sign-on: http://localhost:$SSO_PORT/triton/)"
# in the background, so that Ctrl-C or a TERM to this script reaches the trap at once; stopping
# Maven stops Tomcat
"${MVN[@]}" -DskipTests -Dcargo.maven.skip=true -Dconsole.port="$CONSOLE_PORT" -pl :003_com -am package cargo:run &
MVN_PID=$!
PIDS=("$MVN_PID" "${PIDS[@]}")
wait "$MVN_PID"
