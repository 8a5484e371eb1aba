/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.connection;

import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.List;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

/**
 * A connection to one database with its transaction: queries give DataTables, updates give counts.
 */
public interface IDBManager {
	/** 4 for MySQL (see DBType). */
	int getDBType();

	VE getVE();

	DataTable execQuery(String sql) throws Throwable;

	DataTable execPrepareQuery(String sql, Object... parameters) throws Throwable;

	DataTable execPrepareQuery(String sql, List<?> parameters) throws Throwable;

	int execUpdate(String sql) throws Throwable;

	int execPrepareUpdate(String sql, Object... parameters) throws Throwable;

	int execPrepareUpdate(String sql, List<?> parameters) throws Throwable;

	/** Runs the statement once for each argument set; gives the total count. */
	int executeUpdate(BatchPsPara batch) throws Throwable;

	PreparedStatement preparedUpdateStatement(String sql) throws Throwable;

	/** Writes the rows by their states: new rows inserted, changed rows updated and deleted rows deleted, by OID. */
	void saveDataTable(DataTable table, String dbTableName, MetaTable metaTable, Object unused) throws Throwable;

	boolean checkTableExist(String tableName) throws Throwable;

	HashSet<String> getTableColumnSet(String tableName) throws Throwable;

	String keyWordEscape(String name);

	/** The SQL for rows startRow (from 0) to endRow (excluded) of a query; the paging values are parameters. */
	PrepareSQL getLimitString(String sql, String orderBy, boolean hasOrderBy, int startRow, int endRow);

	/** Locks the named row of the lock table until the transaction ends, making the row if it is missing. */
	void setRowLockEnsureInSYSLock(String lockKey) throws Throwable;

	ICacheDBRequest getCacheDBRequest();

	void commit() throws Throwable;

	void rollback() throws Throwable;

	void close() throws Throwable;
}
