#!/usr/bin/env bash
# Installs Debian's mariadb-server when it is missing, starts it on localhost, creates the
# database and user of section LOGON (src/main/resources/global_config.properties) and loads
# src/main/resources/schema.sql. Running it again is harmless. Run as root.
set -euo pipefail
cd "$(dirname "$0")/.."
conf=src/main/resources/global_config.properties
setting() { sed -n "s/^LOGON\.$1=//p" "$conf" ; }
database=$(setting url | sed 's|.*/||')
user=$(setting user)
password=$(setting password)
if ! command -v mariadb >/dev/null || ! [ -x /usr/sbin/mariadbd ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS \`$database\`;
	CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
	GRANT ALL ON \`$database\`.* TO '$user'@'localhost';"
mariadb "$database" < src/main/resources/schema.sql
echo "MariaDB ready: database $database, user $user"
