/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.config;

import java.util.HashSet;
import java.util.Set;

/** The forms whose data the server caches globally (configured by the host; none here). */
public class GlobalSetting {
	private static Set<String> globalForms = new HashSet<String>();

	public static boolean isGlobalForm(String formKey) {
		return globalForms.contains(formKey);
	}
}
