/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

public class MetaSequenceFlow extends MetaTransition {

	public static final String TAG_NAME = "SequenceFlow";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
