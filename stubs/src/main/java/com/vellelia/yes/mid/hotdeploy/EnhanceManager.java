/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.MidGlobalEnv;

/**
 * Loads the enhancements of the solution (extension services and functions) into the global environment. They
 * are run by the host's hot-deploy engine, which is not part of this stand-in: nothing is loaded.
 */
public class EnhanceManager {
	private MidGlobalEnv env;

	public EnhanceManager(MidGlobalEnv env) {
		this.env = env;
	}

	public void init() throws Throwable {
	}
}
