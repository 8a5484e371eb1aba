/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

/**
 * The DB manager of a multi-database (sharded) deployment. This stand-in runs on one database only, so no
 * context ever holds one; it is here for the type tests of the callers.
 */
public class MultiDBManager {
	public Object prepareStatementJDBC(String sql) {
		return new MultiDBPreparedStatement();
	}
}
