/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.tools.ve.VE;

/**
 * The environment of the middle tier: the global environment's metadata, the client, the data source that the
 * contexts made on it work with and the dictionaries (read from that data source).
 */
public class MidVE extends VE {
	private MidGlobalEnv globalEnv;

	public MidVE(MidGlobalEnv globalEnv, String clientID, DSNItem dsn) {
		this.globalEnv = globalEnv;
		getEnv().setClientID(clientID);
		setDSN(dsn);
		setDictCache(DictCacheProxyFactory.getInstance().createDictCacheProxy(this));
	}

	/** The metadata set on this environment, else the global environment's. */
	@Override
	public IMetaFactory getMetaFactory() {
		IMetaFactory metaFactory = super.getMetaFactory();
		if (metaFactory == null && globalEnv != null) {
			metaFactory = globalEnv.getMetaFactory();
		}
		return metaFactory;
	}
}
