#!/bin/sh
# Stand-in for the company's cartera server: PostgreSQL on this machine, port 5433, loaded with cartera.sql.
set -e
v=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q ' cartera ' || pg_createcluster -p 5433 $v cartera
pg_ctlcluster $v cartera status >/dev/null || pg_ctlcluster $v cartera start
runuser -u postgres -- psql -q -p 5433 -v ON_ERROR_STOP=1 < "$(dirname "$0")/cartera.sql"
