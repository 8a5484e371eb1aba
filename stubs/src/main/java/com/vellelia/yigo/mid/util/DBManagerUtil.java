/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yigo.mid.connection.DBType;

/**
 * Families of database types.
 */
public class DBManagerUtil {
	public static boolean isOracleLikeDatabase(int dbType) {
		return dbType == DBType.ORACLE || dbType == DBType.DM;
	}

	public static boolean isSQLServerLikeDatabase(int dbType) {
		return dbType == DBType.SQLSERVER;
	}
}
