/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaProjectCollection extends GenericKeyCollection<MetaProjectProfile> {

	public static final String TAG_NAME = "ProjectCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
