/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.mid.connection.ConnectionProfile;

/**
 * Makes the DB manager of a data source.
 */
public interface IDBManagerFactory {
	IDBManager getDBManager(ConnectionProfile profile) throws Throwable;
}
