/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Gives the rights provider of a context: the rights of the context's operator (see RightsStore).
 */
public class RightsProviderFactory {
	private static final RightsProviderFactory instance = new RightsProviderFactory();

	public static RightsProviderFactory getInstance() {
		return instance;
	}

	public IRightsProvider newRightsProvider(DefaultContext context) {
		return new IRightsProvider() {
			@Override
			public DictRights getDictRights(String itemKey) throws Throwable {
				return RightsStore.operatorRights(context, itemKey, new DictRights());
			}
		};
	}
}
