/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	/** whether the text is a JSON object */
	public static boolean isJSONObject(String text) {
		if (text == null || !text.trim().startsWith("{")) {
			return false;
		}
		try {
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
