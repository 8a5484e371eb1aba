/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.connection;

/**
 * Database type codes, as the project's code compares them.
 */
public class DBType {
	public static final int SQLSERVER = 1;
	public static final int ORACLE = 2;
	public static final int POSTGRESQL = 3;
	public static final int MYSQL = 4;
	public static final int DM = 8;

	public static String toString(int dbType) {
		switch (dbType) {
		case SQLSERVER:
			return "SqlServer";
		case ORACLE:
			return "Oracle";
		case POSTGRESQL:
			return "PostgreSQL";
		case MYSQL:
			return "MySql";
		case DM:
			return "DM";
		default:
			return String.valueOf(dbType);
		}
	}
}
