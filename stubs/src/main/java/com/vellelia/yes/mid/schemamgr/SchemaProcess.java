/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Rebuilds a database table to its schema definition (the host's schema maintenance). The schema of this
 * stand-in's database is made outside the program: the table is left as it is.
 */
public class SchemaProcess {
	public void tableRebuild(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
	}
}
