/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.base.DBDSNItem;

import java.util.ArrayList;
import java.util.List;

/** A data source of a multi-database deployment, with its group values. */
public class MultiDBDSNItem extends DBDSNItem {
	private List<MdbDSNGroupValues> groupValues = new ArrayList<MdbDSNGroupValues>();

	public void addGroupValues(MdbDSNGroupValues values) {
		groupValues.add(values);
	}

	public List<MdbDSNGroupValues> getGroupValues() {
		return groupValues;
	}

	public void setDBFactory(String dbFactory) {
		this.dbFactory = dbFactory;
	}
}
