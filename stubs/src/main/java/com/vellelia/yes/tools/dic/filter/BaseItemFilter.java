/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.dic.filter;

import org.json.JSONObject;

/** a filter of dictionary items, as a form describes it (read from JSON) */
public class BaseItemFilter {
	private JSONObject definition = new JSONObject();

	public void fromJSON(JSONObject json) {
		this.definition = json == null ? new JSONObject() : json;
	}

	public JSONObject toJSON() {
		return definition;
	}
}
