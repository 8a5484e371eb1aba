/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.rights;

import java.util.ArrayList;
import java.util.List;

/**
 * The services bound to a menu entry, by service ID.
 */
public class ServiceRights {
	private final List<String> serviceIDs = new ArrayList<String>();

	public void addServiceID(String serviceID) {
		serviceIDs.add(serviceID);
	}

	public List<String> getServiceIDs() {
		return serviceIDs;
	}
}
