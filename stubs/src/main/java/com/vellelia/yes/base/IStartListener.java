/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.base;

import com.vellelia.yigo.mid.base.DefaultContext;

/** work that the server runs once at its start */
public interface IStartListener {
	void invoke(DefaultContext context) throws Throwable;
}
