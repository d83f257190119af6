#!/usr/bin/env bash
# Starts the content server: PostgreSQL (own cluster, 127.0.0.1), parse-server on 127.0.0.1:1337, then the seed.
# Safe to run twice: what is already there or already running is left as it is; the seed runs every time.
set -euo pipefail
cd "$(dirname "$0")"
DIR=$(pwd)
DATA=$DIR/data
PORT=1337
export PGPORT=${PGPORT:-5433}
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
# initdb/postgres refuse root, and a fresh clone may sit where the postgres user cannot reach: keep the cluster in /tmp.
PGDATA=${PGDATA:-/tmp/girlphotoeditor-pg-$(printf '%s' "$DIR" | md5sum | cut -c1-8)}
mkdir -p "$DATA"

as_pg() { if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi; }
sql() { as_pg "$PGBIN/psql" -h "$PGDATA" -p "$PGPORT" -U postgres -d postgres -tAq -c "$1"; }
health() { node -e "fetch('http://127.0.0.1:$PORT/parse/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; }

# (a) PostgreSQL
if [ ! -f "$PGDATA/PG_VERSION" ]; then
  mkdir -p "$PGDATA"
  [ "$(id -u)" = 0 ] && chown postgres: "$PGDATA"
  chmod 700 "$PGDATA"
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth-local=trust --auth-host=scram-sha-256 >/dev/null
fi
if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/postgres.log" -w -t 60 \
    -o "-p $PGPORT -k $PGDATA -c listen_addresses=127.0.0.1" start >/dev/null \
    || { cat "$PGDATA/postgres.log" >&2; exit 1; }
fi
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'girlphotoeditor'")" = 1 ] \
  || sql "CREATE ROLE girlphotoeditor LOGIN PASSWORD 'girlphotoeditor'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'girlphotoeditor'")" = 1 ] \
  || sql "CREATE DATABASE girlphotoeditor OWNER girlphotoeditor"

# (b) packages
[ -d node_modules ] || npm ci --no-audit --no-fund

# (c) server, (d) wait for it
if ! health; then
  nohup node index.js >>"$DATA/server.log" 2>&1 &
  echo $! >"$DATA/server.pid"
  for _ in $(seq 60); do health && break; sleep 1; done
  health || { echo "content server did not start; log:" >&2; tail -n 50 "$DATA/server.log" >&2; exit 1; }
fi
echo "content server: http://127.0.0.1:$PORT/parse (pid $(cat "$DATA/server.pid" 2>/dev/null || echo '?'))"

# (e) seed
node seed.js
