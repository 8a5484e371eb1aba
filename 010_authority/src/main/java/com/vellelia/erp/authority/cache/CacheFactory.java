/*
 * Process-wide holder, created lazily under the class lock, of the ICacheFactory in use. The
 * factory defaults to CacheFactoryImpl, and both the holder and its factory can be swapped through
 * the setters.
 */
package com.vellelia.erp.authority.cache;

public class CacheFactory {
	
	private static CacheFactory INSTANCE = null;

	public static synchronized CacheFactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CacheFactory();
		}

		return INSTANCE;
	}

	public static synchronized void setInstance(CacheFactory authorityCacheFactory) {
		INSTANCE = authorityCacheFactory;
	}
	
	private ICacheFactory factory;

	public synchronized ICacheFactory getFactory() {
		if (factory == null) {
			factory = new CacheFactoryImpl();
		}
		return factory;
	}

	public synchronized void setFactory(ICacheFactory factory) {
		this.factory = factory;
	}
}
