/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Gives the choices of a session parameter of the sign-in form.
 */
public interface ISessionParaItemsProvider {
	PairItemList loadItems(DefaultContext context, String key) throws Throwable;
}
