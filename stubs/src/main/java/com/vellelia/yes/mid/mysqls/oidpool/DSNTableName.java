/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.oidpool;

import java.util.TreeSet;

/** A table name with the data sources that hold it (multi-database deployments). */
public class DSNTableName {
	private TreeSet<String> dsnNames = new TreeSet<String>();

	public TreeSet<String> getDsnNames() {
		return dsnNames;
	}
}
