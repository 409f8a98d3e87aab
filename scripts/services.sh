#!/usr/bin/env bash
# Local services for the tests and for running the app, all on 127.0.0.1:
#   MariaDB 3306 (root, empty password), RocketMQ 4.9.7 name server 9876 and broker 10911 (jars from
#   Maven Central, home/logs/store in .run/rocketmq), the pay-channel stand-in stubs/paychannel.py 18081.
# Usage: scripts/services.sh start | stop | test | run [app args] | admin MQADMIN-ARGS
# PIDs and logs: .run/*.pid, .run/*.log; RocketMQ's own logs: .run/rocketmq/logs.
set -euo pipefail
cd "$(dirname "${BASH_SOURCE[0]}")/.."
RUN=$PWD/.run RMQ=$PWD/.run/rocketmq NS=127.0.0.1:9876 SQL=paytransaction/src/main/resources/sql
JAR=paytransaction/target/paytransaction.jar T0=$EPOCHREALTIME
TOPICS=(TRANSACTION_TOPIC TRANSACTION_DELAY_TOPIC PAYMENT_TOPIC)

log() { echo "[services +$(awk "BEGIN{printf \"%.1f\", $EPOCHREALTIME - $T0}")s] $*" >&2; }
die() { log "ERROR: $*"; exit 1; }
db() { mariadb -uroot -h127.0.0.1 --default-character-set=utf8mb4 "$@"; }
port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
running() { ps -o stat= -p "$1" 2>/dev/null | grep -qv Z; }  # a zombie is not running
alive() { [ -f "$RUN/$1.pid" ] && running "$(cat "$RUN/$1.pid")"; }

wait_for() { # NAME SECONDS CHECK...: until CHECK succeeds; fails at once if NAME's process died
  local name=$1 secs=$2 i; shift 2
  for ((i = 0; i < secs * 5; i++)); do
    "$@" >/dev/null 2>&1 && return 0
    if [ -f "$RUN/$name.pid" ] && ! alive "$name"; then tail -n 20 "$RUN/$name.log" >&2 || true; die "$name exited"; fi
    sleep 0.2
  done
  die "$name not ready after ${secs}s (see $RUN/$name.log)"
}

spawn() { nohup "${@:2}" >"$RUN/$1.log" 2>&1 </dev/null & echo $! >"$RUN/$1.pid"; }  # NAME CMD...

stop_these() { # NAME=MARKER...: TERM to each recorded PID whose command line still has MARKER, then wait
  local nm f pid i pids=()
  for nm in "$@"; do
    f=$RUN/${nm%%=*}.pid
    [ -f "$f" ] || continue
    pid=$(cat "$f"); rm -f "$f"
    if grep -qa -- "${nm#*=}" "/proc/$pid/cmdline" 2>/dev/null && kill "$pid" 2>/dev/null; then
      log "stopping ${nm%%=*} ($pid)"; pids+=("$pid")
    fi
  done
  for pid in "${pids[@]}"; do
    for ((i = 0; i < 300; i++)); do running "$pid" || break; sleep 0.1; done
    if running "$pid"; then log "$pid did not stop in 30s, killing"; kill -9 "$pid" 2>/dev/null || true; fi
  done
}
stop_mq_and_stub() { stop_these broker=BrokerStartup namesrv=NamesrvStartup paychannel=paychannel.py; }
stop() { stop_mq_and_stub; stop_these mariadb=mariadbd; log "stopped"; }

start_mariadb() {
  db -e 'select 1' >/dev/null 2>&1 && { log "MariaDB answers on 127.0.0.1:3306"; return 0; }
  [ -x /usr/sbin/mariadbd ] || { apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server; }
  if ! mariadb -uroot -e 'select 1' >/dev/null 2>&1; then
    install -d -o mysql -g mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --make-pidfile --pidfile "$RUN/mariadb.pid" \
      --output "$RUN/mariadb.log" --exec /usr/sbin/mariadbd -- --user=mysql
    wait_for mariadb 60 mariadb -uroot -e 'select 1'
  fi
  # A fresh Debian install lets root in by the unix socket only; the app logs in over TCP, no password.
  db -e 'select 1' >/dev/null 2>&1 || mariadb -uroot -e "
    ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('') OR unix_socket;
    CREATE USER IF NOT EXISTS root@'127.0.0.1' IDENTIFIED BY '';
    GRANT ALL PRIVILEGES ON *.* TO root@'127.0.0.1' WITH GRANT OPTION; FLUSH PRIVILEGES;"
  wait_for mariadb 10 db -e 'select 1'
  log "MariaDB ready on 127.0.0.1:3306"
}

load_sql() {
  local f
  for f in default.sql order.sql; do
    [ -f "$SQL/$f" ] || die "missing $SQL/$f (schema and seed data)"
    db <"$SQL/$f" >/dev/null || die "loading $SQL/$f failed"
    log "loaded $SQL/$f"
  done
}

rmq_classpath() { # sets CP, and JAVA_RMQ: the java command line for RocketMQ's mains
  local cp=$RMQ/classpath.txt j; CP=
  if [ "$cp" -nt scripts/rocketmq/pom.xml ]; then
    CP=$(cat "$cp"); for j in ${CP//:/ }; do [ -f "$j" ] || CP=; done
  fi
  if [ -z "$CP" ]; then
    mkdir -p "$RMQ"; log "resolving the RocketMQ classpath (scripts/rocketmq/pom.xml)"
    mvn -B -f scripts/rocketmq/pom.xml dependency:build-classpath -Dmdep.outputFile="$cp" >"$RMQ/classpath.log" 2>&1 ||
      { tail -n 30 "$RMQ/classpath.log" >&2; die "mvn could not resolve RocketMQ 4.9.7"; }
    CP=$(cat "$cp")
  fi
  JAVA_RMQ=(env ROCKETMQ_HOME="$RMQ" java --add-opens=java.base/java.nio=ALL-UNNAMED
    --add-opens=java.base/jdk.internal.ref=ALL-UNNAMED -Dtls.server.mode=disabled -Drocketmq.home.dir="$RMQ"
    -Duser.home="$RMQ/home" -Drocketmq.client.logRoot="$RMQ/logs" -cp "$CP")
}
admin() { "${JAVA_RMQ[@]}" -Xmx128m org.apache.rocketmq.tools.command.MQAdminStartup "$@"; }

rocketmq_setup() { # confs and an empty store
  local name
  mkdir -p "$RMQ/conf" "$RMQ/logs" "$RMQ/home"
  for name in namesrv broker tools; do cat >"$RMQ/conf/logback_$name.xml" <<XML
<configuration>
  <appender name="FILE" class="ch.qos.logback.core.FileAppender">
    <file>$RMQ/logs/$name.log</file>
    <encoder><pattern>%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%thread] %logger{0} - %msg%n</pattern></encoder>
  </appender>
  <root level="INFO"><appender-ref ref="FILE"/></root>
</configuration>
XML
  done
  printf 'listenPort=9876\nkvConfigPath=%s\nconfigStorePath=%s\n' \
    "$RMQ/namesrv/kvConfig.json" "$RMQ/namesrv/namesrv.properties" >"$RMQ/conf/namesrv.conf"
  printf '%s\n' brokerClusterName=DefaultCluster brokerName=broker-a brokerId=0 namesrvAddr=$NS brokerIP1=127.0.0.1 \
    autoCreateTopicEnable=true autoCreateSubscriptionGroup=true storePathRootDir="$RMQ/store" \
    storePathCommitLog="$RMQ/store/commitlog" mappedFileSizeCommitLog=16777216 mappedFileSizeConsumeQueue=600000 \
    maxHashSlotNum=10000 maxIndexNum=40000 diskMaxUsedSpaceRatio=95 >"$RMQ/conf/broker.conf"
  rm -rf "$RMQ/store" "$RMQ/namesrv" "$RMQ/logs"/*
}

start() {
  mkdir -p "$RUN"
  stop_mq_and_stub
  log "starting"
  start_mariadb
  load_sql
  spawn paychannel python3 stubs/paychannel.py 18081
  rmq_classpath
  rocketmq_setup
  spawn namesrv "${JAVA_RMQ[@]}" -Xmx96m org.apache.rocketmq.namesrv.NamesrvStartup -c "$RMQ/conf/namesrv.conf"
  wait_for namesrv 60 port_open 9876
  log "name server on $NS"
  spawn broker "${JAVA_RMQ[@]}" -Xmx256m -XX:MaxDirectMemorySize=256m -Drocketmq.broker.diskSpaceWarningLevelRatio=0.98 \
    org.apache.rocketmq.broker.BrokerStartup -c "$RMQ/conf/broker.conf"
  wait_for broker 60 grep -q 'new broker registered' "$RMQ/logs/namesrv.log"
  log "broker registered (127.0.0.1:10911)"
  local t pids=(); : >"$RUN/topics.log"
  for t in "${TOPICS[@]}"; do admin updateTopic -n $NS -c DefaultCluster -t "$t" >>"$RUN/topics.log" 2>&1 & pids+=($!); done
  for t in "${pids[@]}"; do wait "$t" || die "updateTopic failed (see $RUN/topics.log)"; done
  log "topics ${TOPICS[*]} created"
  wait_for paychannel 20 port_open 18081
  log "ready: MariaDB 127.0.0.1:3306, RocketMQ $NS, pay channel stand-in 127.0.0.1:18081"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  admin) rmq_classpath; admin "${@:2}" ;;  # e.g. admin topicList -n 127.0.0.1:9876
  test) trap 'stop || true' EXIT; start; rc=0; mvn -B verify || rc=$?; exit "$rc" ;;
  run) trap 'stop || true' EXIT; start
       [ -f "$JAR" ] || mvn -B -q -DskipTests package
       java -jar "$JAR" "${@:2}" ;;  # not exec: the trap must outlive java to stop the services
  *) echo "usage: $0 start|stop|test|run [app args]|admin MQADMIN-ARGS" >&2; exit 2 ;;
esac
