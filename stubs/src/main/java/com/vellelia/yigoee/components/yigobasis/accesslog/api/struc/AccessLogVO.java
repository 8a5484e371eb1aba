/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigoee.components.yigobasis.accesslog.api.struc;

/** one entry of the access log: the service and command that were called */
public class AccessLogVO {
	private String service;
	private String serviceCmd;

	public String getService() {
		return service;
	}

	public String getServiceCmd() {
		return serviceCmd;
	}
}
