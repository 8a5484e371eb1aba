/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.tools.env.MetaFactoryManager;

/** Makes the meta factory of the solutions and gives it to the middle tier's global environment. */
public class MidMetaFactoryManager extends MetaFactoryManager {
	private MidGlobalEnv env;

	public MidMetaFactoryManager(MidGlobalEnv env) {
		this.env = env;
	}

	@Override
	public void init(Object a, Object b) throws Throwable {
		super.init(a, b);
		env.setMetaFactory(getMetaFactory());
	}
}
