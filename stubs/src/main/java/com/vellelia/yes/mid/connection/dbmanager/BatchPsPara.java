/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.ArrayList;
import java.util.List;

/** One SQL statement with the argument sets it is run with as a batch. */
public class BatchPsPara {
	private String sql;
	private List<PSArgs> batchArgumentList = new ArrayList<PSArgs>();

	public BatchPsPara(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public void putArgs(PSArgs args) {
		batchArgumentList.add(args);
	}

	public List<PSArgs> getBatchArgumentList() {
		return batchArgumentList;
	}
}
