/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.util;

import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;

import java.util.Map;

public class MutliDSNUtil {
	/** The database type codes by name: 4 MySQL, 1 SQL Server, 8 DM. */
	private static int toDBType(String dbType) {
		if ("MySql".equalsIgnoreCase(dbType)) {
			return 4;
		} else if ("SqlServer".equalsIgnoreCase(dbType)) {
			return 1;
		} else if ("DM".equalsIgnoreCase(dbType)) {
			return 8;
		}
		return -1;
	}

	public static MultiDBDSNItem buildDSN(MdbDSNItems items, String name, String connectionType, String driver,
			String url, String user, String password, String dbType, String dbFactory, Map<String, String> xaProps,
			Map<String, String> poolProps, String driverExt) {
		MultiDBDSNItem item = new MultiDBDSNItem();
		item.setName(name);
		item.setDriver(driverExt);
		item.setURL(url);
		item.setUser(user);
		item.setPassword(password);
		item.setDBType(toDBType(dbType));
		item.setDBFactory(dbFactory);
		if (xaProps != null) {
			item.getExtPropMap().putAll(xaProps);
		}
		if (poolProps != null) {
			item.getExtPropMap().putAll(poolProps);
		}
		return item;
	}

	/** Ties each data source to the groups its values name; one database here, so nothing to route. */
	public static void initDSN2Group(MdbDSNItems items) {
	}
}
