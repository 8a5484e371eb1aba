/*
 * Copies database rows from the hot database to a cold one and reads or writes the migration
 * status of an archive object. getInsertSql builds an INSERT from a table's metadata, and
 * addParamerter binds one row's values in that same persisted-column order, so both must walk the
 * table's columns identically. insertDictData follows a reference column from a source record to a
 * dictionary record and copies that record plus its translation rows, while
 * copyHotToColdMetaTableDataBatch copies every row matching a filter in one batch. Status lives in
 * EDA_Balance_Status keyed by ArchiveObjectID, and each delete, batch copy and status update
 * commits as soon as it runs.
 */
package com.vellelia.erp.archive.rdbms;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class RDBHandleUtil {

	/**
	 * Reads the ID stored in columnKey of the tableKey row whose SOID is soid, then copies that
	 * dictionary record from hot to cold. It returns early when no source row exists, the ID is 0,
	 * the record is already in cold, or hot holds no such record. The inserts here run on the cold
	 * manager with no commit in this method.
	 */
	public static void insertDictData(String itemKey, String tableKey, String columnKey, int commitSize,
			Map<Long, String> archiveSOIDMap, Long soid, IDBManager coldManager, IDBManager hotDBManager) throws Throwable {
		MetaDataObject metaData = MetaFactory.getGlobalInstance().getDataObject(itemKey);
		MetaTable mainTable = metaData.getMainTable();
		// Dictionaries whose main table isn't persisted are skipped entirely.
		if (!mainTable.isPersist()) {
			return;
		}
		String insertSql = getInsertSql(mainTable);
		PreparedStatement preparedStatement = coldManager.preparedUpdateStatement(insertSql);
		String mainTableKey_t = mainTable.getKey() + "_T";
		Long itemID = 0L;
		SqlString sqlString = new SqlString().append("SELECT ").append(columnKey).append(" FROM ").append(tableKey).append(" WHERE SOID = ").appendPara(soid);
		DataTable table = hotDBManager.execPrepareQuery(sqlString.getSql(), sqlString.getParameters());
		if (table.size() > 0) {
			// Takes the first column of the first row, the only column selected; 0 means the
			// record references no dictionary entry.
			itemID = table.getLong(0);
			if (itemID == 0) {
				return;
			}
			SqlString dictSqlStringCold = new SqlString().append("SELECT * FROM ")
					.append(mainTable.getKey())
					.append(" WHERE  SOID = ").appendPara(itemID);
			DataTable coldTable = coldManager.execPrepareQuery(dictSqlStringCold.getSql(),
					dictSqlStringCold.getParameters());
			// The record is already archived; returning here keeps a second insert from
			// duplicating it in cold.
			if (coldTable.size() > 0) {
				return;
			}
			SqlString dictSqlString = new SqlString().append("SELECT * FROM ")
					.append(mainTable.getKey())
					.append(" WHERE SOID = ").appendPara(itemID);
			DataTable dictTable = hotDBManager.execPrepareQuery(dictSqlString.getSql(), dictSqlString.getParameters());
			if (dictTable.size()==0) {
				return;
			}
			addParamerter(mainTable, dictTable, preparedStatement, 0);
			preparedStatement.executeUpdate();
			// copy the translation table, if the dictionary has one
			MetaTable table_t = metaData.getTable(mainTableKey_t);
			if (table_t==null) {
				return;
			}
			String insertSql_t = getInsertSql(table_t);
			PreparedStatement preparedStatement_t = coldManager.preparedUpdateStatement(insertSql_t);
			SqlString dictSqlString_t = new SqlString().append("SELECT * FROM ")
					.append(mainTableKey_t).append(" WHERE SrcLangOID = ").appendPara(itemID);
			DataTable dictTable_t = hotDBManager.execPrepareQuery(dictSqlString_t.getSql(),
					dictSqlString_t.getParameters());
			// Each translation row is bound and executed on its own rather than batched.
			for (int i = 0; i < dictTable_t.size(); i++) {
				addParamerter(table_t, dictTable_t, preparedStatement_t, i);
				preparedStatement_t.executeUpdate();
			}

		}

	}

	/**
	 * For table T with persisted columns A and B and an unpersisted C, this yields "INSERT  INTO T
	 * (A,B) VALUES (?,? ) ". Each deleteCharAt strips the trailing comma, so the table needs at
	 * least one persisted column.
	 */
	public static String getInsertSql(MetaTable metaTable) {
		String tableName = metaTable.getKey();
		StringBuilder insertSql = new StringBuilder(256).append("INSERT  INTO ").append(tableName).append(" (");
		for (MetaColumn metaColumn : metaTable) {
			if (metaColumn.isPersist()) {
				insertSql.append(metaColumn.getKey()).append(",");
			}
		}
		insertSql.deleteCharAt(insertSql.length() - 1);
		insertSql.append(") VALUES (");
		for (MetaColumn metaColumn : metaTable) {
			if (metaColumn.isPersist()) {
				insertSql.append("?,");
			}
		}
		insertSql.deleteCharAt(insertSql.length() - 1);
		insertSql.append(" ) ");
		return insertSql.toString();
	}

	/**
	 * Binds row i of dataTable to placeholders 1..n in the order getInsertSql listed the persisted
	 * columns, looking each value up by column key and passing the column's data type as the
	 * target SQL type. It returns the same statement it was given.
	 */
	public static PreparedStatement addParamerter(MetaTable metaTable, DataTable dataTable,
			PreparedStatement preparedStatement, int i) throws SQLException {
		int index = 1;
		for (MetaColumn metaColumn : metaTable) {
			if (metaColumn.isPersist()) {
				String key = metaColumn.getKey();
				int dataType = metaColumn.getDataType();
				Object columnValue = dataTable.getObject(i, key);
				preparedStatement.setObject(index, columnValue, dataType);
				index++;
			}
		}
		return preparedStatement;
	}

	/**
	 * The update runs in a new mid context that is committed at once, apart from the caller's
	 * context. SqlString.format fills the two %? markers in order: status, then archiveObjectID.
	 */
	public static void updateMigrationStatus(RichDocumentContext context,Long archiveObjectID,int status) throws Throwable {
		RichDocumentContext newContext = context.newMidContext();
		SqlString sql = new SqlString();
		sql.append("update ", "EDA_Balance_Status")
				.append(" set ", "MigrationStatus")
				.append(" =%?").append(" where ", "ArchiveObjectID")
				.append(" =%?");
		sql = SqlString.format(sql, status,archiveObjectID);
		newContext.executeUpdate(sql);
		newContext.commit();
	}
	
	/**
	 * Returns 0 when no row or more than one row matches, so 0 also stands for a missing status
	 * record.
	 */
	public static int getMigrationStatus(RichDocumentContext context,Long archiveObjectID) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("Select ", "MigrationStatus")
				.append(" from ", "EDA_Balance_Status")
				.append(" where ", "ArchiveObjectID")
				.append(" =").appendPara(archiveObjectID);
		DataTable table = context.getResultSet(sql);
		if (table!=null&&table.size()==1) {
			return table.getInt(0, "MigrationStatus");
		}else {
			return 0;
		}
	}

	/**
	 * Reads from the table's binding DB table name through the hot context but inserts into
	 * metaTable's key on cold. A blank filter copies every row. All rows go into one batch that
	 * executes once before cold commits; an empty result commits nothing.
	 */
	public static void copyHotToColdMetaTableDataBatch(RichDocumentContext context, IDBManager coldDBmanager,
			MetaTable metaTable, SqlString filter) throws Throwable {
		
		
		String insertSql = getInsertSql(metaTable);
		PreparedStatement preparedStatement = coldDBmanager.preparedUpdateStatement(insertSql);
		SqlString selectSql = new SqlString().append("select * from ").append(metaTable.getBindingDBTableName());
		if (!ERPStringUtil.isBlankOrNull(filter)) {
			selectSql.append(" where ").append(filter);
		}
		DataTable table = context.getResultSet(selectSql);
		if (table == null || table.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < table.size(); i++) {
				addParamerter(metaTable, table, preparedStatement, i);
				preparedStatement.addBatch();
			}
			preparedStatement.executeBatch();
			coldDBmanager.commit();
		}
		
	}

	/**
	 * Deletes from metaTable's key through a new mid context committed at once; a blank filter
	 * deletes every row in the table.
	 */
	public static void deleteMetaTableData(RichDocumentContext context, MetaTable metaTable, SqlString filler)
			throws Throwable {
		RichDocumentContext newContext = context.newMidContext();
		SqlString sql = new SqlString();
		sql.append("delete from ").append(metaTable.getKey());
		if (!(ERPStringUtil.isBlankOrNull(filler))) {
			sql.append(" where ").append(filler);
		}
		newContext.executeUpdate(sql);
		newContext.commit();
	}

	/**
	 * The same delete run straight on the cold manager, using the filter's parameter list and
	 * committing cold immediately.
	 */
	public static void deleteMetaTableData(IDBManager coldDBManager, MetaTable metaTable, SqlString filler)
			throws Throwable {
		SqlString sql = new SqlString();
		sql.append("delete from ").append(metaTable.getKey());
		if (!(ERPStringUtil.isBlankOrNull(filler))) {
			sql.append(" where ").append(filler);
		}
		coldDBManager.execPrepareUpdate(sql.getSql(), sql.getParameterList());
		coldDBManager.commit();
	}

}
