#!/usr/bin/env bash
# Stand-in for the point-of-sale MySQL server and, through the driver in stubs/java, for the Oracle
# server: a MariaDB instance of this project's own on 127.0.0.1:3307, its data in target/mariadb.
# It does nothing when the instance is up; when it makes the data folder, it loads both databases.
set -e
cd "$(dirname "$0")/.."
mariadb() { command mariadb --no-defaults -h127.0.0.1 -P3307 -uroot "$@"; }
mariadb -e 'SELECT 1' >/dev/null 2>&1 && exit 0
command -v mariadbd >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null; }
dados=$PWD/target/mariadb
opcoes="--no-defaults --datadir=$dados --lower-case-table-names=1 --user=root"
novo=
if [ ! -d "$dados" ]; then
	mariadb-install-db $opcoes --auth-root-authentication-method=normal >/dev/null
	novo=1
fi
setsid mariadbd $opcoes --bind-address=127.0.0.1 --port=3307 --socket="$dados/mariadb.sock" >"$dados.log" 2>&1 &
for i in $(seq 60); do
	mariadb -e 'SELECT 1' >/dev/null 2>&1 && break
	sleep 1
done
mariadb -e 'SELECT 1' >/dev/null
if [ -n "$novo" ]; then
	cat stubs/pdv.sql src/main/sql/history.sql stubs/amostra.sql stubs/orcl.sql | mariadb
fi
