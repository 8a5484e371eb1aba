/*
 * Translates between dictionary codes, object IDs and names for initial-data import, and repairs
 * import rows whose codes could not be resolved at first. Code-to-ID lookups go through an
 * in-memory cache keyed first by data object key, so that resetCacheByItemKey can drop one
 * dictionary's entries. When a code misses, markCodeNotFound stores the failed cell in a side
 * table. setAllCodeNotFound later replays every stored cell through getIDByCode, writes the
 * resolved IDs back and deletes the stored record. It then fails the run if any stored cell is
 * still unresolved.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ItemIDCodeConvertor implements IItemIDCodeConvertor {
	/**
	 * The same key is used both as the document's table key and as the literal table name in the
	 * SQL of setAllCodeNotFound.
	 */
	private static final String notFoundTableName = "ERP_InitDataItemNotFound";
	/**
	 * Outer key is the data object key and inner key is "objectKey,code,clientID", so one object's
	 * entries can be dropped without touching the others.
	 */
	private Map<String, Map<String, Long>> codeCache = new HashMap<String, Map<String, Long>>();

	@Override
	public Long getIDByCode(DefaultContext context, String mDataObjectKey, String code, Long clientID)
			throws Throwable {
		if (code == null || code.length() == 0) {
			return 0L;
		}
		// search cache first
		String cacheKey = new StringBuilder().append(mDataObjectKey).append(",").append(code).append(",")
				.append(clientID).toString();
		// The inner map is created on first use for each data object key, and even a miss is
		// stored in it later.
		Map<String, Long> keyMap = codeCache.get(mDataObjectKey);
		if (keyMap == null) {
			keyMap = new HashMap<String, Long>();
			codeCache.put(mDataObjectKey, keyMap);
		}
		Long _id = keyMap.get(cacheKey);
		// A cached 0 is not treated as a hit, so a code that missed before is queried again, and
		// it can resolve once the dictionary row exists.
		if (_id != null && _id > 0) {
			return _id;
		}
		// search database
		Long[] ids = { 0L };
		MetaDataObject dataObject = InitializeData.metaFactory.getDataObject(mDataObjectKey);
		if (dataObject == null) {
			throw new ERPException(context.getEnv(), "数据对象 {1} 不存在", new Object[] { mDataObjectKey });
		}
		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		String columnName = mainTable.getOIDColumn().getBindingDBColumnName();
		// Only rows whose Enable is 0 or 1 are matched, so rows holding any other Enable value are
		// never returned for the code.
		String sql = new StringBuilder().append("select ").append(columnName).append(", Enable from ").append(tableName)
				.append(" where code= ? and (Enable = ? or Enable = ?)").toString();
		List<Object> params = new ArrayList<Object>();
		params.add(code);
		params.add(0);
		params.add(1);
		// The client filter is added only when the main table has a client column; otherwise
		// clientID still takes part in the cache key but does not narrow the query.
		MetaColumn metaColumn = IDLookup.getClientMetaColumn(mainTable);
		if (metaColumn != null) {
			sql = new StringBuilder().append(sql).append(" and ").append(metaColumn.getBindingDBColumnName())
					.append("= ?").toString();
			params.add(clientID);
		}
		// get data
		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, params);
		if (dataTable.first()) {
			// found
			_id = dataTable.getLong("OID");
			// Enable==0
			int enable = dataTable.getInt("Enable");
			// A matching row that is disabled (Enable 0) is switched to 1 before its ID is
			// returned, so imported data never points at a disabled entry.
			if (enable == 0) {
				sql = new StringBuilder().append("update ").append(tableName).append(" set Enable = ? where ")
						.append(columnName).append("= ?").toString();
				// The enable flag is written and committed through a separate manager, and it is
				// rolled back and closed there if the write fails.
				IDBManager DBManager = context.newDBManager();
				try {
					DBManager.execPrepareUpdate(sql, 1, _id);
					DBManager.commit();
				} catch (Exception e) {
					DBManager.rollback();
					throw e;
				} finally {
					DBManager.close();
				}
			}
			ids[0] = _id;
		}
		// store in cache
		keyMap.put(cacheKey, ids[0]);
		return ids[0];
	}

	@Override
	public String getCodeByID(DefaultContext context, String mDataObjectKey, Long id, Long clientID) throws Throwable {
		// The ID is unboxed here, so it must not be null.
		if (id <= 0) {
			return ""; // 非正数id直接返回空串
		}

		MetaDataObject dataObject = InitializeData.metaFactory.getDataObject(mDataObjectKey);
		if (dataObject == null) {
			throw new ERPException(context.getEnv(), "数据对象 {1} 不存在", new Object[] { mDataObjectKey });
		}

		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		String columnName = mainTable.getOIDColumn().getBindingDBColumnName();

		String sql = new StringBuilder().append("select code from ").append(tableName).append(" where ")
				.append(columnName).append("= ?").toString();

		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, id);

		if (dataTable.first()) {
			// found
			String code = dataTable.getString(0, "code");
			return code;
		} else {
			throw new ERPException(context.getEnv(), "字典{1}中不存在id为{2}的数据.",
					new Object[] { mDataObjectKey, id });
		}
	}

	@Override
	public String getUseCodeOrCodeByID(DefaultContext context, String mDataObjectKey, Long id, Long clientID)
			throws Throwable {
		if (id <= 0) {
			return ""; // 非正数id直接返回空串
		}

		MetaDataObject dataObject = InitializeData.metaFactory.getDataObject(mDataObjectKey);
		if (dataObject == null) {
			throw new ERPException(context.getEnv(), "数据对象 {1} 不存在", new Object[] { mDataObjectKey });
		}

		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		String columnName = mainTable.getOIDColumn().getBindingDBColumnName();

		// The column is aliased to "code" in both variants so that the single read below works
		// whichever column is selected.
		String sql = new StringBuilder().append("select code code from ").append(tableName).append(" where ")
				.append(columnName).append("= ?").toString();
		// This is a substring test on the display-column string, so any display column whose name
		// contains "UseCode" switches the query to UseCode.
		if (dataObject.getDisplayColumnsStr().contains("UseCode")) {
			sql = new StringBuilder().append("select UseCode code from ").append(tableName).append(" where ")
					.append(columnName).append("= ?").toString();
		}

		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, id);

		if (dataTable.first()) {
			// found
			String code = dataTable.getString(0, "code");
			return code;
		} else {
			throw new ERPException(context.getEnv(), "字典{1}中不存在id为{2}的数据.",
					new Object[] { mDataObjectKey, id });
		}

	}

	@Override
	public String getNameByID(DefaultContext context, String mDataObjectKey, Long id, Long clientID) throws Throwable {
		if (id <= 0) {
			return ""; // 非正数id直接返回空串
		}

		MetaDataObject dataObject = InitializeData.metaFactory.getDataObject(mDataObjectKey);
		if (dataObject == null) {
			throw new ERPException(context.getEnv(), "数据对象 {1} 不存在", new Object[] { mDataObjectKey });
		}

		MetaTable mainTable = dataObject.getMainTable();
		String tableName = mainTable.getBindingDBTableName();
		String columnName = mainTable.getOIDColumn().getBindingDBColumnName();

		String sql = new StringBuilder().append("select name from ").append(tableName).append(" where ")
				.append(columnName).append("= ?").toString();

		DataTable dataTable = context.getDBManager().execPrepareQuery(sql, id);

		if (dataTable.first()) {
			// found
			String name = dataTable.getString(0, "name");
			return name;
		} else {
			throw new ERPException(context.getEnv(), "字典{1}中不存在id为{2}的数据.",
					new Object[] { mDataObjectKey, id });
		}
	}

	static boolean initialized = false;

	@Override
	public void markCodeNotFound(DefaultContext context, String tableName, String primaryColumn, Long primaryValue,
			String fieldColumn, String codeColumnKey, boolean isMultiSelectionDict, String itemKey,
			String codeFieldValue, Long clientID) throws Throwable {
		// save to ERP_InitDataItemNotFound
		Document docNotFound = DocumentUtil.newDocument("InitDataItemNotFound", InitializeData.metaFactory);
		// The document is marked new so that saving it inserts a fresh row instead of updating an
		// existing one.
		docNotFound.setNew();
		String formKey = notFoundTableName;
		DataTable dataTable = docNotFound.get(formKey);
		// Only row 0 is filled, so each call records exactly one unresolved cell.
		dataTable.setObject(0, "tableName", tableName);
		dataTable.setObject(0, "primaryColumn", primaryColumn);
		dataTable.setObject(0, "primaryValue", primaryValue);
		dataTable.setObject(0, "fieldColumn", fieldColumn);
		dataTable.setObject(0, "codeColumnKey", codeColumnKey);
		dataTable.setObject(0, "itemKey", itemKey);
		dataTable.setObject(0, "codeValue", codeFieldValue);
		// The boolean is stored as 1 or 0, which setAllCodeNotFound reads back with a comparison
		// against 1.
		dataTable.setObject(0, "IsMultiSelectionDict", isMultiSelectionDict ? 1 : 0);
		dataTable.setObject(0, "clientID", clientID);
		SaveData sd = new SaveData(formKey, null, docNotFound);
		// The record is saved and committed through its own context built from the caller's
		// environment, not through the caller's context.
		DefaultContext _newContext = new DefaultContext(context.getVE());
		try {
			sd.save(_newContext);
			_newContext.commit();
		} catch (Exception e) {
			_newContext.rollback();
			throw e;
		} finally {
			_newContext.close();
		}
	}

	@Override
	public void setAllCodeNotFound(DefaultContext context) throws Throwable {
		// Every stored record is read at once, regardless of table or client.
		String searchSql = "select tableName, primaryColumn, primaryValue, fieldColumn, codeColumnKey, isMultiSelectionDict, itemKey, codeValue, clientID from ERP_InitDataItemNotFound";

		IDBManager dbManager = null;
		try {
			dbManager = context.newDBManager();
			DataTable dataTable = dbManager.execQuery(searchSql);
			int updateTimes = 0;
			for (int i = 0, size = dataTable.size(); i < size; i++) {
				Long clientID = dataTable.getLong(i, "clientID");
				String itemKey = dataTable.getString(i, "itemKey");
				String codeValue = dataTable.getString(i, "codeValue");
				String tableName = dataTable.getString(i, "tableName");
				String primaryColumn = dataTable.getString(i, "primaryColumn");
				Long primaryColumnValue = dataTable.getLong(i, "primaryValue");
				String fieldColumn = dataTable.getString(i, "fieldColumn");
				String codeColumnKey = dataTable.getString(i, "codeColumnKey");
				boolean isMultiSelectionDict = 1 == dataTable.getInt(i, "IsMultiSelectionDict");

				List<Long> vList = new ArrayList<>();
				try {
					// For example codeValue "A, ,B": split yields "A", " ", "B", and the blank
					// token is skipped. If codeValue is null, split returns null, the loop throws,
					// and the catch below skips the row.
					for (String code : StringUtils.split(codeValue, ",")) {
						if (StringUtils.isBlank(code)) {
							continue;
						}
						// itemKey is passed as the data object key, so lookups share the cache
						// that resetCacheByItemKey clears.
						Long lookedupID = getIDByCode(context, itemKey, code, clientID);
						if (lookedupID > 0) {
							vList.add(lookedupID);
						} else {
							// For a multi-selection field, an unresolved code discards all IDs
							// of the row. For a single field, misses are skipped and the
							// first resolved ID is used.
							if (isMultiSelectionDict) {
								vList.clear();
								break;
							}
						}
					}
				} catch (Throwable A) {
					// skip to next
					continue;
				}

				if (vList.size() > 0) {
					// do update, and then delete from ERP_InitDataItemNotFound
					Object value;
					if (isMultiSelectionDict) {
						// For example resolved IDs 11 and 12 give the string "11,12".
						value = StringUtils.join(vList, ","); // id1,id2,id3
					} else {
						value = vList.get(0); // single id
					}
					StringBuilder updateSqlString = new StringBuilder(128);
					List<Object> params = new ArrayList<>();
					updateSqlString.append("update ").append(tableName).append(" set ").append(fieldColumn)
							.append("= ? ");
					params.add(value);
					// For single fields with a code column, that column receives the whole stored
					// codeValue. For example "X,Y" where only Y resolves to 7 stores 7 in
					// fieldColumn and "X,Y" in the code column.
					if (!isMultiSelectionDict && !"".equalsIgnoreCase(codeColumnKey)) {
						updateSqlString.append(",").append(codeColumnKey).append("= ? ");
						params.add(codeValue);
					}
					updateSqlString.append(" where ").append(primaryColumn).append("= ?");
					params.add(primaryColumnValue);
					// A record is identified by table, primary column, primary value and field
					// column, so this removes the record just repaired.
					String deleteSql = "delete from ERP_InitDataItemNotFound where tableName= ? and primaryColumn= ? and primaryValue=? and fieldColumn=?"; // delete

					IDBManager dbManagerForUpdate = null;
					try {
						// Each row's update and delete commit together on their own manager, so a
						// failure here rolls back only that row and the loop goes on.
						dbManagerForUpdate = context.newDBManager();
						dbManagerForUpdate.execPrepareUpdate(updateSqlString.toString(), params);
						// additional delete row
						dbManagerForUpdate.execPrepareUpdate(deleteSql, tableName, primaryColumn, primaryColumnValue,
								fieldColumn);
						dbManagerForUpdate.commit();
						updateTimes++;
					} catch (Exception E) {
						if (dbManagerForUpdate != null)
							dbManagerForUpdate.rollback();
					} finally {
						if (dbManagerForUpdate != null)
							dbManagerForUpdate.close();
					}
				}
			}
			// Any record that was skipped, unresolved or failed leaves updateTimes short of the
			// row count, and this aborts with an error after the repairable rows have been
			// processed.
			if (updateTimes != dataTable.size()) {
				throw new ERPException(context.getEnv(), "预定义数据中存在不能导入的字典Code，请检查配置");
			}
			dbManager.commit();
		} catch (Exception E) {
			if (dbManager != null) {
				dbManager.rollback();
			}
			throw E;
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	@Override
	public void resetCacheByItemKey(String itemKey) {
		// The key must be the data object key passed to getIDByCode, because that is the outer
		// cache key.
		if (codeCache != null) {
			codeCache.remove(itemKey);
		}
	}

}
