/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.tools.ve.VE;

/**
 * The context of a rights check: the user (of the environment) and the VE.
 */
public class RightsContext extends DefaultContext {
	public RightsContext(VE ve) {
		super(ve);
	}
}
