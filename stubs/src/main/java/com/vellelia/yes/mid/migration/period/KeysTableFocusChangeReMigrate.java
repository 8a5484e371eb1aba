/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Migrates a period-balance data object again after the group keys of its sources changed (the host's migration
 * engine). The engine is not part of this stand-in: nothing is migrated.
 */
public class KeysTableFocusChangeReMigrate {

	public void reMigrate(DefaultContext context, String dataObjectKey, boolean isAll) throws Throwable {
	}
}
