/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.mid.mysqls.processselect.IComplexSQL;

/**
 * A select statement. Its complex structure (unions, sub-queries) is what the host's SQL splitter finds; this
 * stand-in has no splitter, so every select is a plain one (null).
 */
public class SelectSqlInfo extends SqlInfo {
	private IComplexSQL complexSQL;

	public SelectSqlInfo(String sql) {
		super(sql);
	}

	public IComplexSQL getComplexSQL() {
		return complexSQL;
	}
}
