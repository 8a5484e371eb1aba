/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.LinkedHashMap;
import java.util.Map;

/** The groups of a multi-database deployment, by key (the host's configuration fills them; none here). */
public class GroupConfig {
	public static final GroupConfig instance = new GroupConfig();

	private Groups groups = new Groups();

	public Groups getGroups() {
		return groups;
	}

	public static class Groups {
		private Map<String, Group> groups = new LinkedHashMap<String, Group>();

		public Group getGroup(String key) {
			return groups.get(key);
		}
	}
}
