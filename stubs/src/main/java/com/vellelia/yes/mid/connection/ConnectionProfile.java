/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import java.util.Map;

/** What a DB manager factory needs to open connections to one data source. */
public class ConnectionProfile {
	private String key;
	private int dbType;
	private int connectionType;
	private String driver;
	private String url;
	private String user;
	private String password;
	private Map<String, String> extPropMap;
	private String connectionFactoryClazz;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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

	public Map<String, String> getExtPropMap() {
		return extPropMap;
	}

	public void setExtPropMap(Map<String, String> extPropMap) {
		this.extPropMap = extPropMap;
	}

	public String getConnectionFactoryClazz() {
		return connectionFactoryClazz;
	}

	public void setConnectionFactoryClazz(String connectionFactoryClazz) {
		this.connectionFactoryClazz = connectionFactoryClazz;
	}
}
