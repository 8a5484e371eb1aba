/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.mysqls.group.Group;

import java.util.LinkedHashMap;
import java.util.Map;

/** The default values of a group's fields for one data source. */
public class MdbDSNGroupValues {
	private Group group;
	private Map<String, String> values = new LinkedHashMap<String, String>();

	public MdbDSNGroupValues(Group group) {
		this.group = group;
	}

	public Group getGroup() {
		return group;
	}

	public void add(String groupField, String defaultValue) {
		values.put(groupField, defaultValue);
	}

	public Map<String, String> getValues() {
		return values;
	}
}
