/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.mid.mysqls.processselect.SubQuery;

/** One query of a query plan. */
public class OneQuery {
	private SubQuery subQuery;

	public SubQuery getSubQuery() {
		return subQuery;
	}
}
