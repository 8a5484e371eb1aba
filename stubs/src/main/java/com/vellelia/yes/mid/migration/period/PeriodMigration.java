/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Map;

/**
 * Rolls a period-balance data object from one period into the next (the host's migration engine). The engine is
 * not part of this stand-in: nothing is rolled.
 */
public class PeriodMigration {
	private DefaultContext context;
	private String dataObjectKey;

	public PeriodMigration(DefaultContext context, String dataObjectKey) {
		this.context = context;
		this.dataObjectKey = dataObjectKey;
	}

	public void rollData(DefaultContext context, Object period, Map<?, ?> values) throws Throwable {
	}
}
