/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.node;

public class MetaUserTask extends MetaNode {

	public static final String TAG_NAME = "UserTask";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
