/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.connection;

import com.vellelia.yes.mid.dbcache.WhereExpressionForCache;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Questions to the table cache of a DB manager; null means that the cache cannot answer and the caller queries the
 * database.
 */
public interface ICacheDBRequest {
	DataTable queryByOID(String tableKey, Long oid) throws Throwable;

	DataTable queryByWhereExpression(String tableKey, WhereExpressionForCache where, SortCriteria[] sorts) throws Throwable;

	void addPreLoadingArgument(String tableKey, WhereExpressionForCache where) throws Throwable;
}
