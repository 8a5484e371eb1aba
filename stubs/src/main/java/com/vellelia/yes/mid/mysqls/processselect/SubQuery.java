/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.processselect;

/** A sub-query of a select. */
public class SubQuery {
	private String plainSelect;

	public String getPlainSelect() {
		return plainSelect;
	}
}
