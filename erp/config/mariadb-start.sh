#!/bin/bash
# Starts MariaDB on this machine (loopback only) for the program and its tests, and makes the databases (the program's
# and its archive's) and the user that erp/config/host.properties names. Table names are matched without regard to
# case, as the code's SQL needs; the binary log is on, as the XA repair service (002) reads it.
set -e
cnf=/etc/mysql/mariadb.conf.d/99-erp.cnf
if [ ! -f $cnf ]; then
  printf '[mysqld]\nlower_case_table_names=1\nbind-address=127.0.0.1\nlog_bin=mysql-bin\nserver_id=1\n' > $cnf
  mariadb-admin shutdown >/dev/null 2>&1 || true
  sleep 2
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || {
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    nohup mariadbd --user=mysql >/tmp/mariadb.log 2>&1 &
  }
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS erp CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS erp_archive CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
CREATE USER IF NOT EXISTS 'erp'@'127.0.0.1' IDENTIFIED BY 'erp';
GRANT ALL ON *.* TO 'erp'@'localhost';
GRANT ALL ON *.* TO 'erp'@'127.0.0.1';"
