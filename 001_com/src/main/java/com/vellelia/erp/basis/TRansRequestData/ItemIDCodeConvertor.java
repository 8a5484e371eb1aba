/*
 * Resolves dictionary codes to IDs, and IDs back to codes, by SQL on the tables bound in metadata,
 * caching code lookups per instance. During a form import, a failed code lookup can first import
 * the pending file that supplies that dictionary, using the shared static lists in
 * TRansRequestData, and then query again. markCodeNotFound stores each unresolved reference as an
 * ERP_InitDataItemNotFound row and as a child of the bound request. setAllCodeNotFound later
 * retries those rows and patches the referencing columns.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ItemIDCodeConvertor implements IItemIDCodeConvertor {
	private static final String TableName = "ERP_InitDataItemNotFound";

	ItemIDCodeConvertor() {
	}

	public ItemIDCodeConvertor(RichDocumentContext rncontext) {
		richContext = rncontext;
	}

	/**
	 * Maps "itemKey,code,clientID" to the ID found; misses are stored as 0, but only positive
	 * entries are served, so a missing code is queried again on each call.
	 */
	private Map<String, Long> codeCache = new HashMap<String, Long>();

	public Long getIDByCode(DefaultContext context, String itemKey, String code, Long clientID) throws Throwable {
		// Null or empty codes resolve to 0, which setAllCodeNotFound treats as unresolved.
		if (code == null || code.length() == 0) {
			return new Long(0L);
		}
		// 转义单引号，防止拼接SQL时被注入
		String escapedCode = code.replace("'", "''");

		// 先从缓存中取
		String cacheKey = itemKey + "," + code + "," + clientID;
		if (codeCache != null && codeCache.containsKey(cacheKey)) {
			Long tmp = codeCache.get(cacheKey);
			if (tmp > 0) {
				return tmp;
			}
		}

		// Generic lookup: the OID column and Enable of the dictionary's main table, matched on
		// code and limited to Enable 0 or 1.
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getDataObject(itemKey);
		MetaTable metaTable = metaDataObject.getMainTable();
		MetaColumn metaColumn = metaTable.getOIDColumn();
		String idFieldName = metaColumn.getBindingDBColumnName();
		String sql = "select " + idFieldName + ", Enable from " + metaTable.getBindingDBTableName() + " where code='" + escapedCode + "'"
				 + " and (Enable = 0 or Enable = 1)";
		MetaColumn mClientID = ERPConfigUtil.getClientMetaColumn(metaTable);
		// The client filter is added only when the table has a client column.
		if (mClientID != null)
			sql = sql + " and " + mClientID.getBindingDBColumnName() + "=" + clientID;
		// These two dictionary keys are looked up in other tables by another column and return at
		// once, skipping the cache and the Enable handling; with no row they fall through to the
		// generic query.
		if (itemKey.equalsIgnoreCase("FI_ReportModel__Dic")) {
			DataTable  dt=context.getDBManager().execQuery("select OID from EFI_ReportModel where ReportCode='" + escapedCode + "'");
			if(dt.first()){
				return (dt.getLong("OID"));
			}
		}
		if (itemKey.equalsIgnoreCase("FI_BankAccount__Dic")) {
			DataTable  dt=context.getDBManager().execQuery("select OID from EFI_HouseBankAccount where HouseAccountID='" + escapedCode + "'");
			if(dt.first()){
				return (dt.getLong("OID"));
			}
		}
		DataTable dt = context.getDBManager().execQuery(sql);
		if ((context.getFormKey() != null)) {
			MetaForm metaForm = TRansRequestData.metaFactory.getMetaForm(context.getFormKey());

			// 执行一次
			if (!TRansRequestData.fileKeys.contains(itemKey)
					&& !(metaForm.getDataSource().getDataObject().getKey().equalsIgnoreCase(itemKey))) {
				// Marking the key before the lookup gives each dictionary at most one import
				// attempt while it stays in fileKeys; the current form's own dictionary is
				// excluded.
				TRansRequestData.fileKeys.add(itemKey);

				// With no row yet, the first pending file whose form's data object key equals
				// itemKey is imported, unless already processed, so its codes exist before the
				// query runs again.
				if (!dt.first()) {
					MetaForm mForm = null;
					for (InitializeFile file : TRansRequestData.initializeFiles) {
						mForm = TRansRequestData.findFormOfFile(TRansRequestData.metaFactory, file);
						if (mForm != null && mForm.getDataSource().getDataObject().getKey().equals(itemKey)) {
							if (!TRansRequestData.processedFiles.contains(file)) {
								TRansRequestData.importFile(richContext, file, TRansRequestData.codeConvertor,
										TRansRequestData.noUpdateForms, TRansRequestData.primaryKeys,
										TRansRequestData.fileRecorder);
								// Breaking right after the removal keeps the loop's iterator from
								// advancing over the changed collection.
								TRansRequestData.initializeFiles.remove(file);
								TRansRequestData.processedFiles.add(file);
							}
							break;
						}
					}
					dt = context.getDBManager().execQuery(sql);
				}
			}
			// 在此次导入中引用到的字典code为空或重复
			else if (!TRansRequestData.repeatedFormKeys.contains(metaForm.getKey())
					&& itemKey.equalsIgnoreCase((metaForm.getDataSource().getDataObject().getKey())) && dt.size()==0) {
				// The current form's own dictionary returned no row, so its form key is noted
				// once.
				TRansRequestData.repeatedFormKeys.add(metaForm.getKey());
			}
		}
		Long id =new Long(0); 
		if(dt.first()){
			id = dt.getLong("OID");
			// 如果是未启用的字典数据，则顺便将其启用
			if(dt.getInt("Enable").intValue() == 0){
				String tempSql="update "+ metaTable.getBindingDBTableName()+" set Enable = 1 " +
						" where "+idFieldName+"="+id;
				// A separate DB manager commits the enable at once, apart from the caller's
				// transaction, and is closed even if the update fails.
				IDBManager dbM = context.newDBManager();
				try {
					dbM.execUpdate(tempSql);
					dbM.commit();
				} finally {
					dbM.close();
				}
			}
		}
		
		// 缓存记录
		if (codeCache != null) {
			codeCache.put(cacheKey, id);
		}		
		
		return (id);
	}

	public String getCodeByID(DefaultContext context, String dataKey, Long id, Long clientID) throws Throwable {
		// Non-positive IDs mean no reference and map to an empty code.
		if (id<=0){
			return "";
		}
		MetaTable metaTable=null;
		// A data key that names a form uses that form's data object main table; otherwise it is
		// taken as a data object key.
		if(context.getVE().getMetaFactory().hasMetaForm(dataKey)){
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(dataKey);
			metaTable = metaForm.getMetaTable(metaForm.getDataSource().getDataObject().getMainTableKey());
		} else{
			String TableKey=context.getVE().getMetaFactory().getDataObject(dataKey).getMainTableKey();
			metaTable = context.getVE().getMetaFactory().getDataObject(dataKey).getMetaTable(TableKey);
		}
		MetaColumn metaColumn = metaTable.getOIDColumn();
		String idFieldName = metaColumn.getBindingDBColumnName();
		String sql = "select code from " + metaTable.getBindingDBTableName() + " where " + idFieldName + "=" + id;
		// The same two special dictionaries as in getIDByCode, aliased to code so the read below
		// works in every case.
		if(dataKey.equalsIgnoreCase("FI_ReportModel__Dic")){
			sql="select ReportCode code from EFI_ReportModel where OID="+id;
		}
		if(dataKey.equalsIgnoreCase("FI_BankAccount__Dic")){
			sql="select HouseAccountID code from EFI_HouseBankAccount where OID="+id;
		}
		DataTable dt = context.getDBManager().execQuery(sql);
		if (dt.first()) {
			return dt.getString("code");
		} else {
			throw new RuntimeException("字典" + dataKey + "中不存在id为" + id + "的数据.");
		}
	}

	static boolean useCache = false;

	public void markCodeNotFound(DefaultContext context, String tableName, String primaryColumn, Long primaryValue,
			String fieldColumn, String itemKey, String codeValue, Long clientID) throws Throwable {
		String ds = "InitDataItemNotFound";
		Document doc = DocumentUtil.newDocument(ds);
		doc.setNew();
		String po = "ERP_" + ds;
		DataTable dt = doc.get(po);

		dt.setObject(0, "tableName", tableName);
		dt.setObject(0, "primaryColumn", primaryColumn);
		dt.setObject(0, "primaryValue", primaryValue);
		dt.setObject(0, "fieldColumn", fieldColumn);
		dt.setObject(0, "itemKey", itemKey);
		dt.setObject(0, "codeValue", codeValue);
		dt.setObject(0, "clientID", clientID);

		SaveData data = new SaveData(po, null, doc);

		// Also adds a matching child to the bound request; this needs setImportTRRequest and
		// setFileName to have been called, and clientID and primaryValue to be non-null.
		ImportTRDataItemNotFound ITRDataItemNotFound = importRequest.newImportTRDataItemNotFound();
		ITRDataItemNotFound.setClientID(clientID.toString());
		ITRDataItemNotFound.setCodeValue(codeValue);
		ITRDataItemNotFound.setfieldColumn(fieldColumn);
		ITRDataItemNotFound.setItemKey(itemKey);
		ITRDataItemNotFound.setnotFindFileName(initFile.getFileName());
		ITRDataItemNotFound.setnotFindTRCode(initFile.projectKey);
		ITRDataItemNotFound.setprimaryColumn(primaryColumn);
		ITRDataItemNotFound.setprimaryValue(primaryValue.toString());
		ITRDataItemNotFound.setTableName(tableName);

		// The row is saved through a new DefaultContext built from the caller's, with its form key
		// set to the data source name.
		DefaultContext context2 = new DefaultContext(context);
		try {
			context2.setFormKey(ds);
			data.save(context2);
		} catch (Exception e) {
			// Any Exception from the save is rethrown as a RuntimeException carrying its toString
			// text.
			throw new RuntimeException(e.toString());
		}
	}

	public void setAllCodeNotFound(DefaultContext context, Long clientID,ImportTRansRequest importRequest) throws Throwable {
		IDBManager dbManger = context.getDBManager();
		// Reads every recorded miss for all clients; each is retried with its own stored client
		// ID, and a failed lookup skips only that row.
		DataTable dt = dbManger
				.execQuery("select tableName, primaryColumn, primaryValue, fieldColumn, itemKey, codeValue, clientID from ERP_InitDataItemNotFound");
		dt.beforeFirst();
		while (dt.next()) {
			Long cID = dt.getLong("clientID");
			Long id;
			try {
				id = getIDByCode(context, dt.getString("itemKey"), dt.getString("codeValue"), cID);
			} catch (Throwable e) {
				continue;
			}
			if (id > 0) {
				String tableName = dt.getString("tableName");
				String primaryColumn = dt.getString("primaryColumn");
				Long primaryValue = dt.getLong("primaryValue");
				String fieldColumn = dt.getString("fieldColumn");
				// Table and column names come from stored rows and are concatenated into SQL, so
				// rows whose names are not plain identifiers are skipped.
				if (!isDBIdentifier(tableName) || !isDBIdentifier(primaryColumn) || !isDBIdentifier(fieldColumn)) {
					continue;
				}

				// Writes the found ID into the referencing column, then deletes the miss record;
				// both run on the context's DB manager with no commit here.
				dbManger.execUpdate("update " + tableName + " set " + fieldColumn + "=" + id + " where "
						+ primaryColumn + "=" + primaryValue);
				dbManger.execUpdate("delete from ERP_InitDataItemNotFound where tableName='" + tableName
						+ "' and primaryColumn='" + primaryColumn + "' and primaryValue=" + primaryValue
						+ " and fieldColumn='" + fieldColumn + "'");

				List<ImportTRDataItemNotFound> lsImportTRRequest = importRequest.importTRDataItemNotFounds();
				for (ImportTRDataItemNotFound importTRRequest : lsImportTRRequest) {
					String sTableName = importTRRequest.getTableName();
					String sprimaryColumn = importTRRequest.getprimaryColumn();
					String sprimaryValue = importTRRequest.getprimaryValue();
					String sfieldColumn = importTRRequest.getfieldColumn();
					// Matching ignores case, and primaryValue is compared as text, so a stored
					// "123" matches Long 123.
					if ((sTableName.equalsIgnoreCase(tableName))
							&& (sprimaryColumn.equalsIgnoreCase(primaryColumn))
							&& (sprimaryValue.equalsIgnoreCase(TypeConvertor.toString(primaryValue)))
							&& (sfieldColumn.equalsIgnoreCase(fieldColumn)))
						importRequest.deleteImportTRDataItemNotFound(importTRRequest);
				}
			}
		}
	}

	private static boolean isDBIdentifier(String name) {
		// Example: "ERP_Table1" passes; "1col" and "a;b" fail.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	public void resetCacheByItemKey(String itemKey) {
		if (codeCache != null) {
			// The trailing comma keeps a key such as "Dic" from also clearing the entries of
			// "Dic2".
			String key = itemKey + ",";
			Map.Entry<String, Long> curEntry;
			for (Iterator<Map.Entry<String, Long>> iter = codeCache.entrySet().iterator(); iter.hasNext();) {
				curEntry = iter.next();

				// 移除以该字典key开头的 字典code:id 缓存。
				if (StringUtils.startsWithIgnoreCase(curEntry.getKey(), key)) {
					iter.remove();
				}
			}
		}
	}

	/**
	 * Static, so all instances share the context from the latest public construction; it is passed
	 * on to importFile.
	 */
	private static RichDocumentContext richContext;
	private InitializeFile initFile;
	private ImportTRansRequest importRequest;

	@Override
	public InitializeFile getFieleName() throws Throwable {
		return initFile;
	}

	@Override
	public void setFileName(InitializeFile initFile) throws Throwable {
		this.initFile = initFile;
	}
	
	public void setImportTRRequest(ImportTRansRequest importRequest) throws Throwable {
		this.importRequest = importRequest;
	} 
	
	public ImportTRansRequest getImportTRRequest() throws Throwable {
		return importRequest;
	} 
	
}
