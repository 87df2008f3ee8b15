#!/usr/bin/env bash
# Builds and tests the project: installs Xvfb and MariaDB when missing, starts a MariaDB of its own
# on loopback port 3307 with db/schema.sql loaded (the settings in src/test/resources), runs
# mvn verify under xvfb-run, and stops the server again.
set -eu
cd "$(dirname "$0")"
export PATH="$PATH:/usr/sbin:/sbin"
if ! command -v xvfb-run >/dev/null || ! command -v mariadbd >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y xvfb xauth mariadb-server
fi
data=$(mktemp -d)
mariadb-install-db --user=root --datadir="$data/db" --auth-root-authentication-method=socket >/dev/null
mariadbd --user=root --datadir="$data/db" --socket="$data/sock" --pid-file="$data/pid" \
    --port=3307 --bind-address=127.0.0.1 --log-error="$data/log" &
server=$!
trap 'kill $server; wait $server; rm -rf "$data"' EXIT
for i in $(seq 60); do
    mariadb-admin --socket="$data/sock" ping >/dev/null 2>&1 && break
    sleep 1
done
mariadb --socket="$data/sock" -e "create database topptur_test; create user topptur@localhost identified by 'topptur'; grant all on topptur_test.* to topptur@localhost"
mariadb --socket="$data/sock" topptur_test < db/schema.sql
xvfb-run -a mvn -B verify
