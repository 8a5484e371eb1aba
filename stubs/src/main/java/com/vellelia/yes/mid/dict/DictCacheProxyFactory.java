/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.tools.ve.VE;

/** Makes the dictionary cache proxy of an environment; the start may set the factory in use. */
public class DictCacheProxyFactory {
	private static DictCacheProxyFactory instance = new DictCacheProxyFactory();

	public static DictCacheProxyFactory getInstance() {
		return instance;
	}

	public static void setInstance(DictCacheProxyFactory factory) {
		instance = factory;
	}

	/** The dictionaries of the environment, read from its database. */
	public IDictCacheProxy createDictCacheProxy(VE ve) {
		return new DictCacheProxy(ve);
	}
}
