/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.dic;

import com.vellelia.yigo.tools.ve.VE;

public class DictCacheUtil {

	/**
	 * whether the form's field takes its dictionary without the operator's rights; that is a setting of the host's
	 * dictionary engine, which is not here, so the rights always apply
	 */
	public static boolean isIgnoreRights(VE ve, String formKey, String key) {
		return false;
	}
}
