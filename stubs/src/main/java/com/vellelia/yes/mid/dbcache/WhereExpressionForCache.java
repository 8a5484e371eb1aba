/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache;

/** A where condition in the form the table cache can answer: OID, SOID and column comparisons. */
public class WhereExpressionForCache {
	/** Marks an OID or SOID that the condition does not name. */
	public static final Long Long_NotExist = Long.MIN_VALUE;

	private Long oid;
	private Long soid;
	private String[] columnNames;
	private Object[] columnValues;
	private int[] operatorIDs;

	public WhereExpressionForCache(Long oid, Long soid, String[] columnNames, Object[] columnValues, int[] operatorIDs) {
		this.oid = oid;
		this.soid = soid;
		this.columnNames = columnNames;
		this.columnValues = columnValues;
		this.operatorIDs = operatorIDs;
	}

	public Long getOid() {
		return oid;
	}

	public Long getSoid() {
		return soid;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public Object[] getColumnValues() {
		return columnValues;
	}

	public int[] getOperatorIDs() {
		return operatorIDs;
	}
}
