/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights.cache;

import com.vellelia.yigo.struct.rights.ServiceRights;

import java.util.concurrent.ConcurrentHashMap;

/** The services bound to each entry, by entry path. */
public class BindingServiceIDsCache {
	public static final ConcurrentHashMap<String, ServiceRights> entryBindingServices = new ConcurrentHashMap<String, ServiceRights>();
}
