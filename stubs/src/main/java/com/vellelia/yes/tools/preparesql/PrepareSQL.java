/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.preparesql;

import java.util.ArrayList;
import java.util.List;

/** SQL text with ? marks and the values that go in their place, in order */
public class PrepareSQL {
	private String sql = "";
	private final List<Object> values = new ArrayList<Object>();

	public String getSQL() {
		return sql;
	}

	public void setSQL(String sql) {
		this.sql = sql;
	}

	public List<Object> getPrepareValues() {
		return values;
	}

	public void addValue(Object value) {
		values.add(value);
	}

	public void addAllValue(List<Object> list) {
		values.addAll(list);
	}

	@Override
	public String toString() {
		return sql + " " + values;
	}
}
