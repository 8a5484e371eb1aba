/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.base.DBDSNItem;


/** A data source of a multi-database deployment (its group values route the host's multi-database access: none here). */
public class MultiDBDSNItem extends DBDSNItem {

	public void addGroupValues(MdbDSNGroupValues values) {
	}

	public void setDBFactory(String dbFactory) {
		this.dbFactory = dbFactory;
	}
}
