/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.util;

import com.vellelia.yes.mid.connection.ArchiveDBDSNItem;
import com.vellelia.yes.mid.connection.ArchiveDSNItems;
import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

public class ArchiveDSNUtil {
	/** A DB manager on the archive data source of the name (null when there is none of that name). */
	public static IDBManager getDBmanager(DefaultContext context, String dsnName) throws Throwable {
		for (ArchiveDBDSNItem item : ArchiveDSNItems.instance) {
			if (item.getName() != null && item.getName().equalsIgnoreCase(dsnName)) {
				ConnectionProfile profile = new ConnectionProfile();
				profile.setKey(item.getName());
				profile.setDBType(item.getDBType());
				profile.setDriver(item.getDriver());
				profile.setURL(item.getURL());
				profile.setUser(item.getUser());
				profile.setPassword(item.getPassword());
				return new DBManagerFactory().getDBManager(profile);
			}
		}
		return null;
	}
}
