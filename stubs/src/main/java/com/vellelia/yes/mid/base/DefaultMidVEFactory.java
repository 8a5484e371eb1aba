/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.base;

/** Makes the middle-tier environment of the server: the global metadata and the default data source. */
public class DefaultMidVEFactory {
	public MidVE createVE() {
		return new MidVE(MidGlobalEnv.getInstance(), null, CoreSetting.getInstance().getDSNCollection().getDefaultDSN());
	}
}
