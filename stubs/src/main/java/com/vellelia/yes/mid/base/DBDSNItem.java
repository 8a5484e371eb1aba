/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

import java.util.HashMap;
import java.util.Map;

/** A JDBC data source: driver, URL, user and password. */
public class DBDSNItem extends DSNItem {
	private String driver;
	private String url;
	private String user;
	private String password;
	private int dbType;
	private int connectionType;
	private String connectionFactoryClazz;
	protected String dbFactory;
	private Map<String, String> extPropMap = new HashMap<String, String>();

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getDBType() {
		return dbType;
	}

	public void setDBType(int dbType) {
		this.dbType = dbType;
	}

	public int getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	public String getConnectionFactoryClazz() {
		return connectionFactoryClazz;
	}

	public void setConnectionFactoryClazz(String connectionFactoryClazz) {
		this.connectionFactoryClazz = connectionFactoryClazz;
	}

	public String getDBFactory() {
		return dbFactory;
	}

	public Map<String, String> getExtPropMap() {
		return extPropMap;
	}
}
