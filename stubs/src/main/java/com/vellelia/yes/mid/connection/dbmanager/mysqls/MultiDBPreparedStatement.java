/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection.dbmanager.mysqls;

import java.util.LinkedHashMap;
import java.util.Map;

/** A statement split over the data sources of a multi-database deployment. */
public class MultiDBPreparedStatement {
	@SuppressWarnings("rawtypes")
	private Map dsnNameToParametersList = new LinkedHashMap();

	@SuppressWarnings("rawtypes")
	public Map getDSNNameToParametersList() {
		return dsnNameToParametersList;
	}

	/** Releases the statement; this stand-in holds none. */
	public void close() {
	}
}
