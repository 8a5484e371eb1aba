/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.tools.ve;

import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.env.Env;

/**
 * The environment that contexts share: the metadata, the dictionary cache, the session environment and the data
 * source that a context opens its DB manager on.
 */
public class VE {
	private Env env = new Env();
	private IMetaFactory metaFactory;
	private IDictCacheProxy dictCache;
	private DSNItem dsn;

	public Env getEnv() {
		return env;
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

	public void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	public IDictCacheProxy getDictCache() {
		return dictCache;
	}

	public void setDictCache(IDictCacheProxy dictCache) {
		this.dictCache = dictCache;
	}

	/** The data source of the contexts made on this environment. */
	public DSNItem getDSN() {
		return dsn;
	}

	public void setDSN(DSNItem dsn) {
		this.dsn = dsn;
	}

	public String getClientID() {
		return env == null ? null : env.getClientID();
	}
}
