/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.backgroundtask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** the schedulers of the task groups; the host's scheduler is not here, so a scheduler is recorded, not started */
public class ERPQuartzManager {
	private static final Map<String, String> SCHEDULERS = new ConcurrentHashMap<String, String>();

	public static void createScheduler(String groupCode, String port, String address) {
		SCHEDULERS.put(groupCode, address + ":" + port);
	}

	/** the address:port of each task group's scheduler */
	public static Map<String, String> getSchedulers() {
		return SCHEDULERS;
	}
}
