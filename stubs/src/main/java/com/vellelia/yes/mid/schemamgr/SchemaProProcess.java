/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * Prepares the database for a table of a data object before its schema is maintained (the host's schema
 * maintenance). The schema of this stand-in's database is made outside the program: nothing is done.
 */
public class SchemaProProcess {
	public static void dataObjectProProcess(IDBManager dbManager, MetaSchemaTable table) throws Throwable {
	}
}
