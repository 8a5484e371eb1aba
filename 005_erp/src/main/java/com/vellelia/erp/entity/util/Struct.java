/*
 * Mutable holder of the oid and soid values, parallel column name/value/operator lists, and a fail
 * flag.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;

import java.util.List;

class Struct {
	/**
	 * oid and soid start at WhereExpressionForCache.Long_NotExist, and the lists stay null until
	 * assigned.
	 */
	public Long oid = WhereExpressionForCache.Long_NotExist;
	public Long soid = WhereExpressionForCache.Long_NotExist;
	public List<String> columnNames;
	public List<Object> columnValues;
	public List<Integer> operatorIDs;
	public boolean fail;
}
