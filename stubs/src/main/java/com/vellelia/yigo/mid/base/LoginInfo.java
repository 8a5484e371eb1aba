/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

import java.util.HashMap;
import java.util.Map;

/**
 * What a sign-in gives: the user and the parameters of the request.
 */
public class LoginInfo {
	private String user;
	private Map<String, Object> paras = new HashMap<String, Object>();

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Map<String, Object> getParas() {
		return paras;
	}
}
