/*
 * Holds a data source's name, server, user name, password and group-values string; the constructor
 * sets all five public final fields once.
 */
package com.vellelia.yes.test;

public class DMMdbDSN {
	public final String name;
	public final String dbServer;
	public final String userName;
	public final String password;
	public final String groupValues;

	public DMMdbDSN(String name, String dbServer, String userName, String password, String groupValues) {
		this.name = name;
		this.dbServer = dbServer;
		this.userName = userName;
		this.password = password;
		this.groupValues = groupValues;
	}

}
