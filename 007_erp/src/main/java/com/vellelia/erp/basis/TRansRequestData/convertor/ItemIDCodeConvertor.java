/*
 * Converts between dictionary item codes and numeric IDs during transport-request data import, and
 * caches results per instance in two maps keyed "itemKey,value,clientID". getIDByCode queries the
 * dictionary's main table, or a fixed table for four special keys. It also records in
 * TRansRequestData's shared sets which dictionaries were checked and which forms still need
 * importing. When a code has no ID, markCodeNotFound saves a staging row and adds an error entry
 * to the import request; setAllCodeNotFound later retries those rows, writes found IDs into the
 * target tables and drops the matching records. setFileName and setImportTRRequest must be called
 * before markCodeNotFound, which reads both.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import com.vellelia.erp.basis.TRansRequestData.util.TrRequestUtil;
import com.vellelia.erp.billentity.EGS_ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * ID 与 Code 的转换器。
 * 
 */
public class ItemIDCodeConvertor implements IItemIDCodeConvertor {

	/**
	 * Staging table holding one row per unresolved code reference: target table, key column and
	 * value, field column, dictionary key, code and client.
	 */
	private static final String TableName = "ERP_InitDataItemNotFound";

	/**
	 * This constructor leaves richDocContext null, and markCodeNotFound needs it, so use the
	 * public constructor when that method will be called.
	 */
	ItemIDCodeConvertor() {
	}

	public ItemIDCodeConvertor(RichDocumentContext _context) {
		richDocContext = _context;
	}

	/**
	 * Used only by markCodeNotFound, to create new InitDataItemNotFound documents.
	 */
	private RichDocumentContext richDocContext;

	/**
	 * Key is "itemKey,code,clientID", e.g. "Material__Dic,M01,1"; entries are added only when the
	 * database returned a row.
	 */
	private Map<String, Long> idCache = new HashMap<String, Long>();
	/**
	 * Key is "itemKey,id,clientID"; read by getCodeByID.
	 */
	private Map<Long, String> codeCache = new HashMap<Long, String>();
	/**
	 * Supplies the form key, file name and project key used in markCodeNotFound's error message.
	 */
	private InitializeFile initFile;
	private ImportTRansRequest importTR;
	/**
	 * 根据传递的关键字，获取ID值
	 * 
	 * @ItemKey:数据字典Key
	 * @Code:Code的值
	 * @clientID:clientID的值
	 * @ignoreEnable:是否忽略Enable的判断
	 */
	@Override
	public Long getIDByCode(DefaultContext _context, String itemKey, String code, Long clientID,
			boolean ignoreEnable) throws Throwable {

		// 0 means no code was given; -1, set below, means the code was searched for and not found.
		Long id = 0L;
		if (code == null || code.length() == 0) {
			return id;
		}

		// 读缓存
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(itemKey);
		strBuilder.append(",");
		strBuilder.append(code);
		strBuilder.append(",");
		strBuilder.append(clientID);

		String key = strBuilder.toString();
		// Only a positive cached ID is returned; anything else falls through to a fresh query.
		if (idCache != null && idCache.containsKey(key)) {
			Long cachedId = idCache.get(key);
			if (0L < cachedId) {
				return cachedId;
			}
		}

		// Table and OID column come from the main table of the dictionary's data object.
		String oidColumnName = _context.getVE().getMetaFactory().getDataObject(itemKey)
				.getMainTable().getOIDColumn().getBindingDBColumnName();

		SqlString sql = new SqlString().append("select ", oidColumnName, ",", "Enable")
				.append(" from ", _context.getVE().getMetaFactory().getDataObject(itemKey).getMainTable().getBindingDBTableName())
				.append(" where ", "Code", " =").appendPara(code);

		// Unless ignoreEnable is set, only rows with Enable 0 or 1 match.
		if (!ignoreEnable) {
			sql.append(" and (", "Enable", " =").appendPara(0).append(" or ", "Enable", " = ")
					.appendPara(1).append(")");
		}

		// 如果主表有clientID列，则加上条件
		MetaColumn clientMetaColumn = IDLookup.getClientMetaColumn(_context.getVE().getMetaFactory()
				.getDataObject(itemKey).getMainTable());
		// The client filter is added only when the main table has a client column; otherwise
		// clientID has no effect on the query.
		if (clientMetaColumn != null) {
			sql = sql.append(" and ", clientMetaColumn.getBindingDBColumnName(), "=").appendPara(
					clientID);
		}
		IDBManager dbManager = _context.getDBManager();
		DataTable dt = null;
		// FI_ReportModel__Dic按EFI_ReportModel表的ReportCode列查询
		if ("FI_ReportModel__Dic".equalsIgnoreCase(itemKey)) {
			// Each special key replaces the whole query, which drops the Enable and client
			// filters, and returns at once on a match.
			sql = new SqlString().append("select ", "OID").append(" from ", "EFI_ReportModel")
					.append(" where ", "ReportCode", " = ").appendPara(code);
			dt = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
			if (dt.first()) {
				return dt.getLong("OID");
			}
		}
		// FI_BankAccount__Dic按EFI_HouseBankAccount表的HouseAccountID列查询
		if ("FI_BankAccount__Dic".equalsIgnoreCase(itemKey)) {
			sql = new SqlString().append("select ", "OID").append(" from ", "EFI_HouseBankAccount")
					.append(" where ", "HouseAccountID", " = ").appendPara(code);

			dt = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
			if (dt.first()) {
				return dt.getLong("OID");
			}
		}
		// AM_AssetCard__Dic按EAM_AssetCard表的MainAssetNumber列查询
		if ("AM_AssetCard__Dic".equalsIgnoreCase(itemKey)) {
			sql = new SqlString().append("select ", "OID").append(" from ", "EAM_AssetCard")
					.append(" where ", "MainAssetNumber", " = ").appendPara(code);

			dt = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
			if (dt.first()) {
				return dt.getLong("OID");
			}
		}
		// PP_WorkShift_ShiftDefine按EPP_WorkShift_ShiftDefine表的ShiftDefine列查询
		if(itemKey.equalsIgnoreCase("PP_WorkShift_ShiftDefine")){
			sql = new SqlString().append("select ", "OID").append(" from ", "EPP_WorkShift_ShiftDefine")
					.append(" where ", "ShiftDefine", " = ").appendPara(code);
			dt = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
			if (dt.first()) {
				return dt.getLong("OID");
			}
		}
		// For a special key with no match, sql still holds that key's query, so it runs again and
		// gives an empty table; for other keys this runs the generic query.
		dt = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
		// 记录已检查的字典，以及需要导入的表单
		if (_context.getFormKey() != null) {
			// Assumes the context is a RichDocumentContext whenever a form key is set.
			IMetaFactory MF = ((RichDocumentContext) _context).getMetaFactory();
			MetaForm metaForm = MF.getMetaForm(_context.getFormKey());
			// A dictionary other than the form's own data object is recorded once in
			// hasCheckItemKey. When the key is the form's own data object and no row exists, the
			// form key is added once to needImpEntitie.
			if (!(TRansRequestData.hasCheckItemKey.contains(itemKey) || metaForm.getDataSource().getDataObject().getKey().equalsIgnoreCase(itemKey))) {
				TRansRequestData.hasCheckItemKey.add(itemKey);
			} else if (!TRansRequestData.needImpEntitie.contains(metaForm.getKey())
					&& itemKey.equalsIgnoreCase(metaForm.getDataSource().getDataObject().getKey())) {
				if (dt.size() == 0) {
					TRansRequestData.needImpEntitie.add(metaForm.getKey());
				}
			}
		}
		// A not-found result returns -1 and is not cached, so a later call queries again.
		if (dt.size() == 0) {
			id = -1L;
		} else {
			if (dt.first()) {
				id = dt.getLong("OID");
			}

			// 更新缓存
			if (idCache != null) {
				// Same key string that was used for the cache read above.
				idCache.put(strBuilder.toString(), id);
			}
		}
		return id;
	}

	@Override
	public Long getIDByCode(DefaultContext _context, String itemKey, String code, Long clientID)
			throws Throwable {
		// Uses the Enable 0/1 filter.
		return getIDByCode(_context, itemKey, code, clientID, false);
	}

	/**
	 * 根据ID获取Code值；若isCode为true，则传入的值即为Code，直接返回
	 */
	@Override
	public String getCodeByID(DefaultContext context, String itemKey, Object idValue, Long clientID,
			boolean isCode) throws Throwable {
		// When isCode is true, the value itself is returned as text and no lookup runs.
		if (isCode == true) {
			return TypeConvertor.toString(idValue);
		}
		Long numericID = TypeConvertor.toLong(idValue);

		// A zero or negative ID has no code and gives an empty string.
		if (numericID.longValue() <= 0) {
			return "";
		}

		// 读取缓存
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(itemKey);
		strBuilder.append(",");
		strBuilder.append(numericID);
		strBuilder.append(",");
		strBuilder.append(clientID);

		String key = strBuilder.toString();
		// Only a non-empty cached code is returned.
		if (codeCache != null && codeCache.containsKey(key)) {
			String cachedCode = codeCache.get(strBuilder.toString());
			if (0 < cachedCode.length()) {
				return cachedCode;
			}
		}

		String dataTableKey = null;
		MetaTable dataTable = null;

		IMetaFactory MF = context.getVE().getMetaFactory();
		// itemKey may name a form or a data object; either way the main table is used, or the
		// first table when no main table key is set.
		if (MF.hasMetaForm(itemKey)) {
			MetaForm MGF = MF.getMetaForm(itemKey);
			dataTableKey = MGF.getDataSource().getDataObject().getMainTableKey();
			if (ERPStringUtil.isBlankOrNull(dataTableKey)) {
				dataTableKey = MGF.getDataSource().getDataObject().getTableCollection()
						.get(0).getKey();
			}

			dataTable = MGF.getMetaTable(dataTableKey);

		} else {
			MetaDataObject dataObjMeta = MF
					.getDataObject(itemKey);
			dataTableKey = dataObjMeta.getMainTableKey();
			if (ERPStringUtil.isBlankOrNull(dataTableKey)) {
				dataTableKey = dataObjMeta.getTableCollection()
						.get(0).getKey();
			}

			dataTable = dataObjMeta.getMetaTable(dataTableKey);
		}

		MetaColumn oidColumn = dataTable.getOIDColumn();

		// The generic query reads the Code column of the row whose OID column equals the ID.
		SqlString sql = new SqlString().append("select ", "Code").append(" from ", dataTable.getBindingDBTableName())
				.append(" where ", oidColumn.getBindingDBColumnName(), " = ").appendPara(numericID);
		// FI_ReportModel__Dic取EFI_ReportModel表的ReportCode列
		if ("FI_ReportModel__Dic".equalsIgnoreCase(itemKey)) {
			// Special keys alias their code column as "code", so the read below finds it under one
			// name.
			sql = new SqlString().append("select ", "ReportCode"," code ").append(" from ", "EFI_ReportModel")
					.append(" where ", "OID", " = ").appendPara(numericID);
		}
		// FI_BankAccount__Dic取EFI_HouseBankAccount表的HouseAccountID列
		if ("FI_BankAccount__Dic".equalsIgnoreCase(itemKey)) {
			sql = new SqlString().append("select ", "HouseAccountID"," code ").append(" from ", "EFI_HouseBankAccount")
					.append(" where ", "OID", " = ").appendPara(numericID);
		}
		// AM_AssetCard__Dic取EAM_AssetCard表的MainAssetNumber列
		if ("AM_AssetCard__Dic".equalsIgnoreCase(itemKey)) {
			sql = new SqlString().append("select ", "MainAssetNumber"," code ").append(" from ", "EAM_AssetCard")
					.append(" where ", "OID", " = ").appendPara(numericID);
		}
		//PP_WorkShift_ShiftDefine
		if(itemKey.equals("PP_WorkShift_ShiftDefine")){
			// Uses the table's statement text as the FROM source and filters on OID; the result
			// must expose a code column.
			MetaStatement MS = dataTable.getStatement();
			sql = new SqlString().append("select * from ").append(MS.getContent()).append(" where ",
					"OID", " = ").appendPara(numericID);
		}
		// Reads the "code" column; when no row exists, message INITIALIZEDATA002 is raised with
		// the item key and ID.
		DataTable dt = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		if (dt.first()) {
			return dt.getString("code");
		} else {
			MessageFacade.throwException("INITIALIZEDATA002", new Object[] {
					itemKey,numericID});
		}
		return "";
	}

	static boolean isTableCreated = false;

	/**
	 * 标记没有找到代码对应的ID
	 * 
	 * @param tableName
	 *            表名
	 * @param primaryColumn
	 *            主键列名
	 * @param primaryValue
	 *            主键值
	 * @param fieldColumn
	 *            字段名
	 * @param itemKey
	 *            字典key
	 * @param code
	 *            字典code值
	 * @param clientID
	 *            公司
	 */
	@Override
	public void markCodeNotFound(DefaultContext _context, String tableName, String primaryColumn,
			Long primaryValue, String fieldColumn, String itemKey, String code, Long clientID)
			throws Throwable {
		String formKey = "InitDataItemNotFound";
		RichDocument richDoc;
		// No existing row is checked; each call creates and saves one more single-row document.
		richDoc = richDocContext.newDocument(formKey, null);
		richDoc.setNew();
		DataTable dt = TrRequestUtil.getDataTable(richDoc, TableName);

		dt.setObject(0, "tableName", tableName);
		dt.setObject(0, "primaryColumn", primaryColumn);
		dt.setObject(0, "primaryValue", primaryValue);
		dt.setObject(0, "fieldColumn", fieldColumn);
		dt.setObject(0, "itemKey", itemKey);
		dt.setObject(0, "codeValue", code);
		dt.setObject(0, "clientID", clientID);
		
		// Built here but saved only at the end, after the import request's error entry has been
		// added.
		SaveData savedata = new SaveData(TableName, null, richDoc);
		// EGS_ImportTRDataItemNotFound 记录错误日志
		String formkey = initFile.fileCode;
		MetaForm form = _context.getVE().getMetaFactory().getMetaForm(formkey);
		IDLookup idl = IDLookup.getIDLookup(form);
		// Takes the first import detail whose TRRequestCode equals the file's project key, so at
		// least one must exist.
		EGS_ImportTRDetail detail = importTR.egs_importTRDetails("TRRequestCode", initFile.projectKey).get(0);
		EGS_ImportTRDataItemNotFound itemnotfound = importTR.newEGS_ImportTRDataItemNotFound();
		itemnotfound.setPOID(detail.getOID());
		// clientID must be non-null here.
		itemnotfound.setClientID(clientID.toString());
		itemnotfound.setNotFindFileName(initFile.getFileName());
		itemnotfound.setNotFindTRCode(initFile.projectKey);
		String fieldcaption = idl.getFieldCaption(fieldColumn);
		// Uses the column name when the form has no caption for that field.
		String msg = String.format("表单【%s】中字段【%s】使用的字典是【%s】找不到Code为【%s】的数据",form.getCaption(),fieldcaption != null && fieldcaption.length()>0?fieldcaption:fieldColumn,itemKey,code);
		itemnotfound.setErrorMessage(msg);
		// The save runs under a new DefaultContext built from the caller's one, and only that new
		// context gets the InitDataItemNotFound form key.
		DefaultContext saveCtx = new DefaultContext(_context);
		try {
			saveCtx.setFormKey(formKey);
			savedata.save(saveCtx);
		} catch (Exception e) {
			// Any save failure is rethrown as ERPException carrying the original exception's text.
			throw new ERPException(_context.getEnv(), e.toString());
		}
	}

	/**
	 * 
	 * <p>
	 * 设置所有代码，为之前还没有找到的
	 * 
	 * @param _context
	 * @param clientID
	 *            客户端id
	 * @throws Throwable
	 */
	@Override
	public void setAllCodeNotFound(DefaultContext _context, Long clientID,
			ImportTRansRequest importTR) throws Throwable {
		IDBManager dbManager = _context.getDBManager();
		SqlString sqlText = new SqlString().append("select ",
				"tableName, primaryColumn, primaryValue, fieldColumn, itemKey, codeValue, clientID")
				.append(" from ", TableName);
		// Reads every staging row, across all clients.
		DataTable dt2 = dbManager.execQuery(sqlText.getSql());
		dt2.beforeFirst();
		while (dt2.next()) {
			Long row_clientID = dt2.getLong("clientID");
			long id;
			// The four-argument lookup uses the Enable filter. A lookup error or an unfound code
			// (id <= 0) leaves the row in place for a later retry.
			try {
				id = this.getIDByCode(_context, dt2.getString("itemKey"),
						dt2.getString("codeValue"), row_clientID);
			} catch (Throwable e1) {
				continue;
			}

			if (id <= 0) {
				continue;
			}

			String tableName = dt2.getString("tableName");
			String primaryColumn = dt2.getString("primaryColumn");
			Long primaryValue = dt2.getLong("primaryValue");
			String fieldColumn = dt2.getString("fieldColumn");

			// The found ID is written into the recorded field of the recorded row; the table and
			// column names come from the staging row itself.
			sqlText = new SqlString().append("update ", tableName)
					.append(" set ", fieldColumn, " = ", id).append(" where ", primaryColumn,
							" = ").appendPara(primaryValue);
			dbManager.execPrepareUpdate(sqlText.getSql(), sqlText.getParameterList());

			// Deletes by target location, so every staging row for that field is removed, whatever
			// code it recorded.
			sqlText = new SqlString().append("delete from ", TableName)
					.append(" where tableName = ").appendPara(tableName)
					.append(" and primaryColumn = ").appendPara(primaryColumn)
					.append(" and primaryValue=").appendPara(primaryValue)
					.append(" and fieldColumn=").appendPara(fieldColumn);

			dbManager.execPrepareUpdate(sqlText.getSql(), sqlText.getParameterList());

			// 删除界面上已找到对应ID的错误信息
			for (EGS_ImportTRDataItemNotFound itemnotfound : importTR
					.egs_importTRDataItemNotFounds()) {
				String tableName1 = itemnotfound.getTableName();
				String primaryColumn1 = itemnotfound.getPrimaryColumn();
				String primaryValue1 = itemnotfound.getPrimaryValue();
				String fieldColumn1 = itemnotfound.getFieldColumn();
				if (tableName1.equalsIgnoreCase(tableName)&&
						primaryColumn1.equalsIgnoreCase(primaryColumn)&&
						primaryValue1.equalsIgnoreCase(TypeConvertor.toString(primaryValue))&&
						fieldColumn1.equalsIgnoreCase(fieldColumn)){
					importTR.deleteEGS_ImportTRDataItemNotFound(itemnotfound);
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 重置某一具体字典类型中所有的缓存。
	 * 
	 * @param itemKey
	 *            字典key
	 */
	@Override
	public void resetCacheByItemKey(String itemKey) {

		if (idCache != null) {
			// The trailing comma stops a key such as "Mat" from clearing the "Material" entries;
			// matching ignores case, and only idCache is cleared.
			itemKey = itemKey + ",";
			Set<Map.Entry<String, Long>> entrys = idCache.entrySet();
			Iterator<Map.Entry<String, Long>> iterator = entrys.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Long> entry = iterator.next();
				String key = entry.getKey();
				if (StringUtils.startsWithIgnoreCase(key,  itemKey)) {
					iterator.remove();
				}
			}
		}
	}

	@Override
	public InitializeFile getFieleName() throws Throwable {
		return initFile;
	}

	@Override
	public void setFileName(InitializeFile InitFile) throws Throwable {
		this.initFile = InitFile;
	}

	@Override
	public void setImportTRRequest(ImportTRansRequest tr) throws Throwable {
		importTR = tr;
	}

	@Override
	public ImportTRansRequest getImportTRRequest() throws Throwable {
		return importTR;
	}
}
