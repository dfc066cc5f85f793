#!/usr/bin/env bash
# Starts the project's private MariaDB server and loads the schema and seed.
#   scripts/db.sh           install MariaDB if missing, start the server under <repo>/.db/ if it is not running,
#                           create the user workplat/workplat and the database of jdbc.url (workplat) if missing
#   scripts/db.sh NAME      the same, then drop and recreate database NAME from the schema and seed (tests)
# The port and database name come from jdbc.url in src/main/resources/workplat.properties (default 3307 / workplat).
set -euo pipefail

ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DB_DIR="$ROOT/.db"
DATA_DIR="$DB_DIR/data"
CNF="$DB_DIR/my.cnf"
SOCK="$DB_DIR/mysqld.sock"
PID_FILE="$DB_DIR/mysqld.pid"
LOG_FILE="$DB_DIR/mysqld.log"
PROPS="$ROOT/src/main/resources/workplat.properties"
SCHEMA="$ROOT/src/main/resources/sql/schema.sql"
SEED="$ROOT/src/main/resources/sql/seed.sql"
DB_USER=workplat
DB_PASS=workplat

log() { echo "db.sh: $*" >&2; }
die() { log "$*"; exit 1; }

# Port and database name from jdbc.url (jdbc:mysql://host:port/name?...)
PORT=3307
DEFAULT_DB=workplat
if [ -f "$PROPS" ]; then
	url="$(grep -E '^[[:space:]]*jdbc\.url[[:space:]]*=' "$PROPS" | head -n 1 | sed -E 's/^[^=]*=[[:space:]]*//' | tr -d '\r')" || true
	if [[ "$url" =~ ://[^:/]+:([0-9]+) ]]; then PORT="${BASH_REMATCH[1]}"; fi
	if [[ "$url" =~ ://[^/]+/([A-Za-z0-9_]+) ]]; then DEFAULT_DB="${BASH_REMATCH[1]}"; fi
fi
TARGET_DB="${1:-}"
if [ -n "$TARGET_DB" ] && ! [[ "$TARGET_DB" =~ ^[A-Za-z0-9_]+$ ]]; then die "bad database name: $TARGET_DB"; fi

find_bin() {
	local n
	for n in "$@"; do
		if command -v "$n" >/dev/null 2>&1; then command -v "$n"; return 0; fi
		if [ -x "/usr/sbin/$n" ]; then echo "/usr/sbin/$n"; return 0; fi
		if [ -x "/usr/bin/$n" ]; then echo "/usr/bin/$n"; return 0; fi
	done
	return 1
}

# 1. Install MariaDB from Debian's packages when no server is there
if ! find_bin mariadbd mysqld >/dev/null; then
	SUDO=""
	if [ "$(id -u)" != 0 ]; then command -v sudo >/dev/null 2>&1 && SUDO="sudo -n" || die "MariaDB is missing and this user cannot install it"; fi
	log "installing mariadb-server"
	export DEBIAN_FRONTEND=noninteractive
	$SUDO apt-get update </dev/null
	$SUDO apt-get install -y mariadb-server </dev/null
fi
MYSQLD="$(find_bin mariadbd mysqld)" || die "mariadbd not found"
INSTALL_DB="$(find_bin mariadb-install-db mysql_install_db)" || die "mariadb-install-db not found"
CLIENT="$(find_bin mariadb mysql)" || die "mariadb client not found"
ADMIN="$(find_bin mariadb-admin mysqladmin)" || die "mariadb-admin not found"

mkdir -p "$DB_DIR"
# one run at a time; the server started below must not inherit the lock (9>&-)
exec 9>"$DB_DIR/db.lock"
flock -w 600 9 || die "another scripts/db.sh still holds $DB_DIR/db.lock"

RUN_AS=()
if [ "$(id -u)" = 0 ]; then RUN_AS=(--user=root); fi

# 2. Settings of the private server (rewritten each run, the port may have changed)
cat >"$CNF" <<EOF
[mysqld]
datadir=$DATA_DIR
socket=$SOCK
pid-file=$PID_FILE
log-error=$LOG_FILE
port=$PORT
bind-address=127.0.0.1
lower_case_table_names=1
character-set-server=utf8mb4
collation-server=utf8mb4_general_ci
sql_mode=''
skip-name-resolve
max_allowed_packet=64M
innodb_buffer_pool_size=128M

[client]
socket=$SOCK
port=$PORT
default-character-set=utf8mb4
EOF

root_sql() { "$CLIENT" --defaults-file="$CNF" -uroot "$@"; }
alive() { "$ADMIN" --defaults-file="$CNF" -uroot --connect-timeout=2 ping >/dev/null 2>&1; }

# 3. Initialise the data folder once
if [ ! -d "$DATA_DIR/mysql" ]; then
	log "initialising $DATA_DIR"
	rm -rf "$DATA_DIR"
	mkdir -p "$DATA_DIR"
	"$INSTALL_DB" --defaults-file="$CNF" "${RUN_AS[@]}" --datadir="$DATA_DIR" \
		--auth-root-authentication-method=normal --skip-test-db >"$DB_DIR/install.log" 2>&1 \
		|| { cat "$DB_DIR/install.log" >&2; die "mariadb-install-db failed"; }
fi

# 4. Start the server unless it already answers
if ! alive; then
	log "starting MariaDB on 127.0.0.1:$PORT"
	nohup setsid "$MYSQLD" --defaults-file="$CNF" "${RUN_AS[@]}" </dev/null >>"$DB_DIR/mysqld.out" 2>&1 9>&- &
	for _ in $(seq 1 120); do
		alive && break
		sleep 0.5
	done
	alive || { tail -n 30 "$LOG_FILE" >&2 2>/dev/null || true; die "MariaDB did not start"; }
fi

# 5. User
root_sql <<EOF
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON *.* TO '$DB_USER'@'127.0.0.1';
GRANT ALL PRIVILEGES ON *.* TO '$DB_USER'@'localhost';
FLUSH PRIVILEGES;
EOF

# 6. Databases
load_db() {
	local name="$1"
	[ -f "$SCHEMA" ] || die "missing $SCHEMA"
	[ -f "$SEED" ] || die "missing $SEED"
	log "loading schema and seed into $name"
	root_sql -e "DROP DATABASE IF EXISTS \`$name\`; CREATE DATABASE \`$name\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;"
	if ! root_sql "$name" <"$SCHEMA" || ! root_sql "$name" <"$SEED"; then
		root_sql -e "DROP DATABASE IF EXISTS \`$name\`;"
		die "loading $name failed"
	fi
}
db_exists() { [ -n "$(root_sql -N -B -e "SHOW DATABASES LIKE '$1'")" ]; }

loaded=""
if ! db_exists "$DEFAULT_DB"; then load_db "$DEFAULT_DB"; loaded="$DEFAULT_DB"; fi
if [ -n "$TARGET_DB" ] && [ "$TARGET_DB" != "$loaded" ]; then load_db "$TARGET_DB"; fi
log "MariaDB ready on 127.0.0.1:$PORT (socket $SOCK)"
