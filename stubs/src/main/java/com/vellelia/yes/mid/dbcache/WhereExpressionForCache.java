/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache;

/** A where condition in the form the table cache can answer: OID and SOID (its column comparisons are the host cache's). */
public class WhereExpressionForCache {
	/** Marks an OID or SOID that the condition does not name. */
	public static final Long Long_NotExist = Long.MIN_VALUE;

	private Long oid;
	private Long soid;

	public WhereExpressionForCache(Long oid, Long soid, String[] columnNames, Object[] columnValues, int[] operatorIDs) {
		this.oid = oid;
		this.soid = soid;
	}

	public Long getOid() {
		return oid;
	}

	public Long getSoid() {
		return soid;
	}
}
