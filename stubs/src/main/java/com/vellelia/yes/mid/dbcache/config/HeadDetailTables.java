/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.config;

import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;

import java.util.ArrayList;
import java.util.List;

/** The head/detail table pairs that the business parts register for the table cache. */
public class HeadDetailTables {
	public static final HeadDetailTables instance = new HeadDetailTables();

	private List<HeadDetailTable> tables = new ArrayList<HeadDetailTable>();

	public void register(HeadDetailTable table) {
		tables.add(table);
	}
}
