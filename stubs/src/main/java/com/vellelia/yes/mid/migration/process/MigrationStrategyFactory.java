/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.mid.base.DefaultContext;

/** Chooses how a data migration updates its target (the host's engine; not part of this stand-in). */
public class MigrationStrategyFactory {
	public static Object getMigrationProcess(MetaDataMigration migration, DefaultContext context) throws Throwable {
		return null;
	}
}
