/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.IDBManagerFactory;
import com.vellelia.yigo.mid.connection.JdbcDBManager;

/** Makes the JDBC DB manager of a data source. */
public class DBManagerFactory implements IDBManagerFactory {
	@Override
	public IDBManager getDBManager(ConnectionProfile profile) throws Throwable {
		return new JdbcDBManager(null, profile.getDBType(), profile.getDriver(), profile.getURL(), profile.getUser(),
				profile.getPassword());
	}
}
