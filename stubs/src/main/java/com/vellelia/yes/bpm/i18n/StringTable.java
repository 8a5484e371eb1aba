/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.bpm.i18n;

import com.vellelia.yigo.struct.env.Env;

/** texts by key for the env's language; the host's text tables are not here, so a text is its key */
public class StringTable {
	public static String getString(Env env, String group, String key) {
		return key;
	}
}
