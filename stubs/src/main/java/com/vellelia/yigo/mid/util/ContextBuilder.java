/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.util;

import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Makes contexts on the environment of the server (DefaultMidVEFactory: the global metadata and the default data
 * source of CoreSetting).
 */
public class ContextBuilder {
	/** A new context with its own DB manager; the caller commits and closes it. */
	public static DefaultContext create() {
		return new DefaultContext(new DefaultMidVEFactory().createVE());
	}
}
