/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.group;

import java.util.LinkedHashMap;
import java.util.Map;

/** A group of a multi-database deployment: the fields whose values choose the data source. */
public class Group {
	private Map<String, String> groupFields = new LinkedHashMap<String, String>();

	public String getGroupField(String fieldKey) {
		return groupFields.get(fieldKey);
	}
}
