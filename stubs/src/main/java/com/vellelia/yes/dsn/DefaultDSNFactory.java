/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.dsn;

import com.vellelia.yes.mid.dsn.DSNFactory;

/**
 * The DSN factory of the server. The data sources of the stand-in are set by its start (CoreSetting, MidVE), so
 * init has nothing to read.
 */
public class DefaultDSNFactory extends DSNFactory {
	public void init() {
	}
}
