/*
 * Holds one database connection entry (server, database name, user and password). Values are set
 * once through the constructor or newInstance and read through getters. There are no setters, so
 * an entry never changes after creation.
 */
package com.vellelia.yes.mid.xa.dsn;

public class XAMultiDSNItem {
	private String user;
	private String pass;
	private String dbServer;
	private String dbName;
	
	/**
	 * Argument order is server, name, user, pass, which differs from the field declaration order.
	 */
	public XAMultiDSNItem(String dbServer, String dbName, String user, String pass)
	{
		this.dbServer = dbServer;
		this.dbName = dbName;
		this.user = user;
		this.pass = pass;
	}
	
	public String getUser()
	{
		return this.user;
	}
	
	public String getPass()
	{
		return this.pass;
	}
	
	public String getServer()
	{
		return this.dbServer;
	}
	
	public String getName()
	{
		return this.dbName;
	}
	
	public static XAMultiDSNItem newInstance(String dbServer, String dbName, String user, String pass)
	{
		return new XAMultiDSNItem(dbServer, dbName, user, pass);
	}
}
