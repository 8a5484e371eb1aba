/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Merges the incremental rows of a migrated balance into its main table (the host's migration engine). The
 * engine is not part of this stand-in: nothing is merged.
 */
public class MigrationMergeProxy {
	private String dataObjectKey;
	private boolean commitEach;

	public MigrationMergeProxy(String dataObjectKey, boolean commitEach) {
		this.dataObjectKey = dataObjectKey;
		this.commitEach = commitEach;
	}

	public void process(RichDocumentContext context) throws Throwable {
	}
}
