/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.sql;

import java.util.concurrent.ConcurrentHashMap;

/** The statements seen by the multi-database layer, by their text. */
public class SqlInfos {
	public static final SqlInfos instance = new SqlInfos();

	private ConcurrentHashMap<String, SqlInfo> sqlInfos = new ConcurrentHashMap<String, SqlInfo>();

	public SqlInfo getSqlInfo(String sql) {
		return sqlInfos.computeIfAbsent(sql, s -> s.trim().toLowerCase().startsWith("select") ? new SelectSqlInfo(s) : new SqlInfo(s));
	}

	public void remove(String sql) {
		sqlInfos.remove(sql);
	}
}
