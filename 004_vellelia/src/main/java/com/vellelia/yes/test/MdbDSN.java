/*
 * Immutable holder for one multi-database entry; groupValues is parsed by InitContextUtil when not
 * empty.
 */
package com.vellelia.yes.test;

public class MdbDSN {
	public final String name;
	public final String dbServer;
	public final String dbName;
	public final String groupValues;
	
	public MdbDSN(String dsnName, String dbServer, String dbName, String groupValues) {
		this.name = dsnName;
		this.dbServer = dbServer;
		this.dbName = dbName;
		this.groupValues = groupValues;
	}
}
