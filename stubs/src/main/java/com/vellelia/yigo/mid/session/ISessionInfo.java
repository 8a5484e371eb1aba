/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.session;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A signed-in session.
 */
public interface ISessionInfo {
	String getClientID();

	String getIP();

	Date getLoginTime();

	long getOperatorID();

	long getUserOperatorID();

	List<Long> getRoleIDList();

	Map<String, Object> getSessionParas();
}
