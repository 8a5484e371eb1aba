/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/** What the whole middle tier shares: the metadata and the extension functions. */
public class MidGlobalEnv {
	private static MidGlobalEnv instance = new MidGlobalEnv();

	private IMetaFactory metaFactory;
	private BaseFunImplMap extMidFuncImplMap = new BaseFunImplMap();

	public static MidGlobalEnv getInstance() {
		return instance;
	}

	public static void setInstance(MidGlobalEnv env) {
		instance = env;
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

	public void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	public BaseFunImplMap getExtMidFuncImplMap() {
		return extMidFuncImplMap;
	}
}
