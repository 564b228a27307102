#!/usr/bin/env bash
# Installs (when absent) and starts MariaDB on loopback, then creates database dmp from the
# shipped schema (src/main/resources/config/sql/mysql) and the example rows (examples/mysql).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "DROP DATABASE IF EXISTS dmp; CREATE DATABASE dmp DEFAULT CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'dmp'@'localhost' IDENTIFIED BY 'dmp';
  CREATE USER IF NOT EXISTS 'dmp'@'127.0.0.1' IDENTIFIED BY 'dmp';
  GRANT ALL ON dmp.* TO 'dmp'@'localhost'; GRANT ALL ON dmp.* TO 'dmp'@'127.0.0.1';"
cat src/main/resources/config/sql/mysql/*.sql examples/mysql/*.sql | mariadb --default-character-set=utf8mb4 dmp
echo "MariaDB database dmp ready"
