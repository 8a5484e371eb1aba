/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.group;

/** A head table, a detail table and the detail column that points at the head. */
public class HeadDetailTable {
	private String headTableKey;
	private String detailTableKey;
	private String linkColumnKey;

	public HeadDetailTable(String headTableKey, String detailTableKey, String linkColumnKey) {
		this.headTableKey = headTableKey;
		this.detailTableKey = detailTableKey;
		this.linkColumnKey = linkColumnKey;
	}
}
