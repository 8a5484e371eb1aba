/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.env;

import java.util.List;
import java.util.Map;

import com.vellelia.yes.common.struct.StringHashMap;

/**
 * The session environment of a context: user, client, locale, roles and session values (get/put read and write
 * the session values).
 */
public class Env {
	private Long userID = 0L;
	private String userCode;
	private String userName;
	private String clientID;
	private String locale;
	private String language;
	private String country;
	private String time;
	private String host;
	private String port;
	private String contextName;
	private int mode;
	private List<Long> roleIDList;
	private Map<String, Object> sessionParas = new StringHashMap<Object>();

	public Object get(String key) {
		return sessionParas == null ? null : sessionParas.get(key);
	}

	public void put(String key, Object value) {
		if (sessionParas == null) {
			sessionParas = new StringHashMap<Object>();
		}
		sessionParas.put(key, value);
	}

	public Map<String, Object> getSessionParas() {
		return sessionParas;
	}

	public void setSessionParas(Map<String, Object> sessionParas) {
		this.sessionParas = sessionParas;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	/** the guest user of the session, for the host's sign-in: none is kept here */
	public void setGuestUserID(long guestUserID) {
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	/** The locale, such as zh-CN; without one set, language-country when both are set. */
	public String getLocale() {
		if (locale == null && language != null && country != null) {
			return language + "-" + country;
		}
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	public int getMode() {
		return mode;
	}

	public List<Long> getRoleIDList() {
		return roleIDList;
	}

	public void setRoleIDList(List<Long> roleIDList) {
		this.roleIDList = roleIDList;
	}
}
