/*
 * Records changes made in back-office configuration forms into a transport request, and locks,
 * unlocks, releases and imports those requests. A transport request is a TransRequest bill with
 * one detail row per form and one child row per source record. After a save, sysTRRequestData or
 * sysDicEnable checks isSaveFormData2TR, builds a change text with appendTableChanges and
 * collectOtherTableChanges, and passes it to recordTRRequestItem. That method reads the target
 * request from the "TRRequestID" parameter and stores a key description plus primary-key JSON
 * under the detail row for the form key and menu path. Only requests in status "D" accept edits,
 * and release sets "R" once files have been generated through TRansRequestData and
 * TRManagerSystemFormula. The richDocument field, set by either constructor, is the form every
 * recording method reads.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.BK_Client;
import com.vellelia.erp.billentity.EGS_TRManagerSystemDetail;
import com.vellelia.erp.billentity.EGS_TRManagerSystemHead;
import com.vellelia.erp.billentity.EGS_TransRequestDtl;
import com.vellelia.erp.billentity.EGS_TransRequestDtlSon;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.ETR_TransPortDomain;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.billentity.NewTransRequest;
import com.vellelia.erp.billentity.SYS_Operator;
import com.vellelia.erp.billentity.SelectTRMS;
import com.vellelia.erp.billentity.SelectTRRequest;
import com.vellelia.erp.billentity.TRManagerSystem;
import com.vellelia.erp.billentity.TransPortDomain;
import com.vellelia.erp.billentity.TransRequest;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.MetaFormTRRequestProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TRansRequestFormula extends EntityContextAction {
	/**
	 * Parameter that carries the target transport request OID; recordTRRequestItem and
	 * deleteTRRequestItem throw when it converts to zero or less.
	 */
	private static String trRequestIdKey = "TRRequestID";
	private static String itemKeyParam = "ItemKey";
	/**
	 * Parameter read by sysTRRequestData; when it is 1, each row is recorded as a deletion (status
	 * 3) whatever its own row state.
	 */
	private static String deleteStatusParam = "__DeleteStatus";
	/**
	 * Two spaces placed after each field in key and change descriptions, e.g. "集团:C01  代码:A".
	 */
	private static String separator = "  ";
	/** 调试模式：打开时已完成的传输请求可以再次导入，已导入的文件也再次导入 */
	public static boolean ISDEBUG = false;
	/**
	 * Does the remote directory deletion and file writing during release.
	 */
	TRManagerSystemFormula trManagerSystemFormula;
	/**
	 * Form keys that are never recorded; refilled from MetaFormTRRequestProcess.genNotAddTR on
	 * every isSaveFormData2TR call and shared by all instances because it is static.
	 */
	private static List<String> notAddTRFormKeys = new ArrayList<String>();
	/**
	 * Turns dictionary item IDs into codes, so descriptions and stored keys hold codes instead of
	 * numeric IDs.
	 */
	ItemIDCodeConvertor itemIdCodeConvertor;
	/**
	 * Form document whose metadata and data tables are recorded; all recording, deletion and
	 * locking methods read it.
	 */
	private RichDocument richDocument;

	/**
	 * Records from the context's current rich document.
	 */
	public TRansRequestFormula(RichDocumentContext context)
			throws Throwable {
		super(context);
		this.richDocument = context.getRichDocument();
		this.trManagerSystemFormula = new TRManagerSystemFormula(context);
		this.itemIdCodeConvertor =new ItemIDCodeConvertor(this.getMidContext());

	}

	/**
	 * Records from the supplied document instead of the context's own; putParasInto still reads
	 * the context's document.
	 */
	public TRansRequestFormula(RichDocumentContext context,RichDocument richDocument)
			throws Throwable {
		super(context);
		this.richDocument = richDocument;
		this.trManagerSystemFormula = new TRManagerSystemFormula(context);
		this.itemIdCodeConvertor =new ItemIDCodeConvertor(this.getMidContext());
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long createTRRequest() throws Throwable {
		NewTransRequest ntr = NewTransRequest.parseDocument(this.getDocument());
		TransRequest tr = this
				.newBillEntity(TransRequest.class);
		tr.setTRFunction(ntr.getTRFunction());
		tr.setTRNotes(ntr.getTRNotes());
		tr.setTRStatus("D");
		tr.setObjClient(ntr.getObjClient());
		tr.setTRClient(getClientCode(getClientID()));
		tr.setTRCreator(this.getOperatorCode(this.getUserID()));
		save(tr);
		tr.getDocumentNumber();
		return tr.getOID();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getTRNotes() throws Throwable {
		Long oid = SelectTRRequest.parseDocument(this.getDocument())
				.getTRRequestID();
		if (oid <= 0)
			return "";
		EGS_TransRequestHead head = EGS_TransRequestHead.load(this.getMidContext(), oid);
		return head.getTRNotes();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addData2TRRequest(String oids) throws Throwable {
		// 数据新增
		if (oids == null || oids.length() <= 0)
			throw new Exception("请选择要传输的数据");
		String[] oidS = oids.split(",");
		for (String oidStr : oidS) {
			Long oid = TypeConvertor.toLong(oidStr);
			this.addDataToTRRequest(oid);
		}

	}

	/**
	 * Status 0 leaves the new child row without a new/modify/delete label.
	 */
	private void addDataToTRRequest(Long oid) throws Throwable {

		recordTRRequestItem(oid, 0, "");
	}

	/**
	 * The client code forms the "集团" part of every key description and the request's client field.
	 */
	private String getClientCode(Long clientID) throws Throwable {
		BK_Client c = BK_Client.load(this.getMidContext(), clientID);
		return c.getCode();
	}

	private String getOperatorCode(Long operatorID) throws Throwable {
		SYS_Operator op = SYS_Operator
				.load(this.getMidContext(), operatorID);
		return op.getUseCode();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void delData2TRRequest(String oids) throws Throwable {
		// 数据删除
		if (oids == null || oids.length() <= 0)
			throw new Exception("请选择要传输的数据");
		String[] oidS = oids.split(",");
		for (String oidStr : oidS) {
			Long oid = TypeConvertor.toLong(oidStr);
			this.deleteTRRequestItem(oid);
		}

	}

	/**
	 * Finds the detail row by form key plus menu-path caption, the same pair recordTRRequestItem
	 * uses to create it. It then finds the child row by parent OID and source OID, matching any
	 * row status, and deletes only the first match. The request must still be in status "D".
	 */
	private void deleteTRRequestItem(Long oid) throws Throwable {
		// 从传输请求中将该条数据信息删除

		Long trrequestID = TypeConvertor.toLong(this.getMidContext().getParas(
				trRequestIdKey));
		if (trrequestID <= 0L)
			throw new Exception("请选择传输请求");

		TransRequest tr = TransRequest.load(this.getMidContext(), trrequestID);
		if (!tr.getTRStatus().equalsIgnoreCase("D"))
			throw new Exception("不容许操作已发布的传输请求");

		MetaForm mt = this.richDocument.getMetaForm();
		String formKey = mt.getKey();
		MetaTable mainTable = mt.getDataSource().getDataObject().getMainTable();

		// When the data object declares no main table, the first table is used; sysTRRequestData
		// and recordTRRequestItem follow the same rule.
		if (mainTable == null
				&& mt.getDataSource().getDataObject().getTableCollection()
						.size() > 0)
			mainTable = mt.getDataSource().getDataObject().getTableCollection()
					.get(0);

		if (mainTable == null)
			throw new Exception("该传输数据的FormKey=" + formKey + ",没有绑定实体表请检查");
		String tableKey = mainTable.getBindingDBTableName();

		MetaColumn oidColumn = mainTable.getOIDColumn();
		DataTable dt = this.richDocument.getDataTable(tableKey);
		dt.beforeFirst();
		while (dt.next()) {
			if (dt.getLong(oidColumn.getBindingDBColumnName()).equals(oid))
				break;
		}

		EGS_TransRequestDtl head = null;
		// The caption path must come out exactly as it did at recording time, or the filter finds
		// no detail row and the method throws.
		String MenuPath = this.getEntryPathCaption(TypeConvertor
				.toString(this.getMidContext().getParas("EntryPath")));// 菜单路径

		Map<String, Object> parasMap = EntityUtil
				.toMap("FormKey", formKey, "MenuPath", MenuPath);
		List<EGS_TransRequestDtl> transRequestDtlSet = EntityUtil.filter(
				tr.egs_transRequestDtls(), parasMap);
		if (transRequestDtlSet == null || transRequestDtlSet.size() == 0)
			throw new Exception("在传输请求中没有找到该数据请检查");

		head = transRequestDtlSet.get(0);
		Long pOid = head.getOID();

		EGS_TransRequestDtlSon dtlSon = null;
		parasMap = null;
		parasMap = EntityUtil.toMap("POID", pOid, "SourceOID", oid);
		List<EGS_TransRequestDtlSon> tllSonSet = EntityUtil.filter(
				tr.egs_transRequestDtlSons(), parasMap);
		if (tllSonSet == null || tllSonSet.size() <= 0)
			throw new Exception("在传输请求中没有找到该数据请检查");

		dtlSon = tllSonSet.get(0);
		tr.deleteEGS_TransRequestDtlSon(dtlSon);
		save(tr);

	}

	/**
	 * Turns a slash-separated key path into captions from the "basisconfig" entry tree, skipping
	 * element 0. A composite type 1 (sub-entry) adds its caption plus "/" and becomes the entry
	 * searched next. Type 0 (item) adds its caption only when it is the last element. Example:
	 * "X/A/B/C", with A and B entries and C an item, gives "capA/capB/capC". A missing key or
	 * another type returns what was built so far; a missing "basisconfig" entry returns null.
	 */
	private String getEntryPathCaption(String path) throws Throwable {
		// path 格式:传输/后台配置/用户/用户定义
		String rlt = "";
		String[] pathArr = path.split("[/]");
		MetaEntry metaEntry = this.getMidContext().getMetaFactory().getMetaEntry("basisconfig");
		if (metaEntry == null) {
			return null;
		}
		AbstractCompositeObject object = null;
		MetaEntryItem metaEntryItem = null;
		for (int i = 1; i < pathArr.length; i++) {
			object = metaEntry.findBy(pathArr[i]);
			if (object == null)
				return rlt;

			if ((object.getCompositeType() == 1)) {
				metaEntry = (MetaEntry) object;
				rlt += metaEntry.getCaption() + "/";
			} else if (object.getCompositeType() == 0) {
				if (i == (pathArr.length - 1)) {
					metaEntryItem = (MetaEntryItem) object;
					rlt += metaEntryItem.getCaption();
				}
			} else
				return rlt;
		}
		return rlt;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void unLockTRRequest() throws Throwable {
		Long oid = this.richDocument.getID();// 传输请求oid
		resetTRRequestStatus(oid);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void unLockAllTRRequest(String oids) throws Throwable {
		// 将传输请求的状态设置为待发布
		String[] oidArray = oids.split(",");
		for (String oidStr : oidArray) {
			Long oid = TypeConvertor.toLong(oidStr);
			resetTRRequestStatus(oid);
		}
	}

	private void resetTRRequestStatus(Long oid) throws Throwable {
		TransRequest tr2 = TransRequest.load(getMidContext(), oid);
		tr2.setTRStatus("D");
		save(tr2);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void lockTRRequest() throws Throwable {
		Long oid = this.richDocument.getID();// 传输请求oid
		RichDocument linkDoc = this.richDocument.deepCloneRichDocument();

		releaseTRRequest(oid);
		// 将传输请求的状态设置为已发布

		this.getMidContext().setDocument(linkDoc);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void lockAllTRRequest(String oids) throws Throwable {
		// 将传输请求的状态设置为已发布
		String[] oidArray = oids.split(",");
		for (String oidStr : oidArray) {
			Long oid = TypeConvertor.toLong(oidStr);
			releaseTRRequest(oid);
		}
	}

	/**
	 * A request with an empty document number cannot be released; the error text says imported
	 * requests are of this kind.
	 */
	private void releaseTRRequest(Long oid) throws Throwable {

		TransRequest tr2 = TransRequest.load(getMidContext(), oid);
		String docNum = tr2.getDocumentNumber();

		if (docNum.length() <= 0)
			throw new Exception("导入的传输请求不能释放");
		// The remote directory for the document number is cleared first, then db2xml builds
		// ReleaseFiles and each file is written remotely. Any Exception here is rethrown with a
		// prefix and leaves the status unchanged.
		try {
			// 先清空路径下的数据,然后重新生成
			this.trManagerSystemFormula.deleteTRDirectoryByWebService(docNum);
			TRansRequestData trd = new TRansRequestData(this.getMidContext());
			trd.db2xml(tr2.getDocumentNumber());
			for (ReleaseFile rf : trd.ReleaseFiles) {
				this.trManagerSystemFormula.genTRRequestFileByWebService(rf.path,
						rf.fileName, rf.content);
			}
		} catch (Exception e) {
			throw new Exception("传输请求不能释放,错误:" + e.getMessage());
		}

		// Status "R" is set only after every file has been written.
		tr2.egs_transRequestHead().setTRStatus("R");
		save(tr2);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String impTRRequest() throws Throwable {
		Long oid = this.richDocument.getID();// 传输请求oid
		ImportTRansRequest t = ImportTRansRequest.parseDocument(this
				.getDocument());
		TRansRequestData trd = new TRansRequestData(this.getMidContext());
		return trd.xml2db(oid, t.getIsTest(), t);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean isSynSaveTR() throws Throwable {
		Long clientID = getClientID();
		BK_Client client = BK_Client.load(getMidContext(), clientID);

		if (client.getRecordUpdateStatus() == 1) {
			return true;
		} else
			return false;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void sysDicEnable(Long oid, int opt) throws Throwable {
		// 生成传输请求
		if (this.isSaveFormData2TR() == false)
			return;
		String desc = "";

		switch (opt) {
		case 1:
			desc = "启用";
			break;
		case 0:
			desc = "停用";
			break;
		case -1:
			desc = "作废";
			break;
		default:
			desc = "";
		}
		this.recordTRRequestItem(oid, 2, desc);
	}

	/**
	 * Records the current form's changes after a save. With exactly one main-table row and more
	 * than one table, the form is treated as a head with detail tables and one item is recorded
	 * for the head. Otherwise each main-table row becomes its own item. setShowDeleted(true) lets
	 * deleted rows be visited.
	 */
	public void sysTRRequestData() throws Throwable {
		// 生成传输请求
		if (this.isSaveFormData2TR() == false)
			return;

		String desc = "";
		MetaForm mt = this.richDocument.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(mt);
		Long clientOID = getClientID();

		String formKey = mt.getKey();
		MetaTable mainTable = mt.getDataSource().getDataObject().getMainTable();
		if (mainTable == null
				&& mt.getDataSource().getDataObject().getTableCollection()
						.size() > 0)
			mainTable = mt.getDataSource().getDataObject().getTableCollection()
					.get(0);
		// A non-numeric or absent value is whatever TypeConvertor.toInteger yields; only 1 changes
		// behaviour below.
		int deleteStatus = TypeConvertor.toInteger(getMidContext().getParas(
				deleteStatusParam));
		if (mainTable == null)
			throw new Exception("该传输数据的FormKey=" + formKey + ",没有绑定实体表请检查");
		DataTable dt = this.richDocument.getDataTable(mainTable.getKey());
		dt.setShowDeleted(true);

		if (dt.size() == 1
				&& mt.getDataSource().getDataObject().getTableCollection()
						.size() > 1) {// 主副表
			dt.first();
			int rowstate = dt.getState();
			Long oid = dt.getLong("OID");

			switch (rowstate) {
			// New (1) and deleted (3) heads are recorded without a change list. Any other state,
			// including an unchanged head (0) whose details changed, gets a list built from the
			// head and every other table. In that case the item is recorded only when the list is
			// non-empty; e.g. an unchanged head with one added detail row records rowstate 0 with
			// "新增明细  …".
			case 1:
			case 3:
				if (deleteStatus == 1) {
					recordTRRequestItem(oid, 3, "删除");
				} else {
					recordTRRequestItem(oid, rowstate, "");
				}
				break;

			default:
				if (deleteStatus == 1) {
					recordTRRequestItem(oid, 3, "删除");
					break;
				}

				StringBuffer sb = new StringBuffer();

				appendTableChanges(dt, mainTable.getKey(), idLookup, sb,
						itemIdCodeConvertor, clientOID);
				collectOtherTableChanges(mainTable.getKey(), mt, idLookup, sb,
						itemIdCodeConvertor, clientOID);

				if (sb.toString().length() > 0) {
					desc = sb.toString();

					recordTRRequestItem(oid, rowstate, desc);
				}
				break;
			}

		} else {// 多行
			// Each row's change list is built first, but a deleteStatus of 1 still records a
			// deletion. Otherwise rows that yield no text, such as unchanged rows in state 0, are
			// skipped.
			dt.beforeFirst();
			while (dt.next()) {
				int rowstate = dt.getState();
				Long oid = dt.getLong("OID");
				StringBuffer sb = new StringBuffer();

				appendTableChanges(dt, mainTable.getKey(), idLookup, sb,
						itemIdCodeConvertor, clientOID);

				switch (deleteStatus) {
				case 1:// 删除
					recordTRRequestItem(oid, 3, "删除");
					break;
				default:
					if (sb.toString().length() > 0) {
						desc = sb.toString();
						recordTRRequestItem(oid, rowstate, desc);
					}
					break;
				}

			}
		}

		// Restores the default so later passes over this table skip deleted rows again.
		dt.setShowDeleted(false);
	}

	/**
	 * Appends every row of every table other than the main one (keys compared ignoring case) to
	 * sb. It always returns "", so callers read sb.
	 */
	private String collectOtherTableChanges(String mainTableKey, MetaForm mt,
			IDLookup idLookup, StringBuffer sb,
			ItemIDCodeConvertor itemIdCodeConvertor, Long clientOID)
			throws Throwable {
		String rlt = "";

		MetaTableCollection tableSet = mt.getDataSource().getDataObject()
				.getTableCollection();
		if (tableSet != null && tableSet.size() > 1) {
			String tableKey = "";
			for (int i = 0; i < tableSet.size(); i++) {
				tableKey = tableSet.get(i).getKey();
				if (tableKey.equalsIgnoreCase(mainTableKey))
					continue;

				DataTable dt = this.richDocument.getDataTable(tableKey);
				dt.setShowDeleted(true);

				dt.beforeFirst();
				while (dt.next()) {
					appendTableChanges(dt, mainTableKey, idLookup, sb,
							itemIdCodeConvertor, clientOID);
				}
				dt.setShowDeleted(false);
			}

		}

		return rlt;
	}

	/**
	 * Describes only the row under the cursor and returns at once for state 0. The first pass
	 * collects the type columns of dynamic dictionaries so they are not listed on their own. The
	 * second pass lists each mapped column, turning Long dictionary IDs into codes for both the
	 * current and the original value.
	 */
	private void appendTableChanges(DataTable dt, String mainTableKey,
			IDLookup idLookup, StringBuffer sb,
			ItemIDCodeConvertor itemIdCodeConvertor, Long clientOID)
			throws Throwable {
		int rowstate = dt.getState();
		String tableKey = dt.getKey();
		String rowStateDesc = "";
		if (rowstate == 0) {
			return;
		}
		switch (rowstate) {
		case 1:
			rowStateDesc = "新增";
			break;
		case 2:
			rowStateDesc = "修改";
			break;
		case 3:
			rowStateDesc = "删除";
			break;
		default:
			rowStateDesc = "";
			break;
		}

		// 收集动态字典的字典类型栏位,这些栏位不单独记录变化
		Map<String, String> dictColMap = new HashMap<String, String>();

		for (int j = 0; j < dt.getMetaData().getColumnCount(); j++) {
			ColumnInfo colinfo = dt.getMetaData().getColumnInfo(j);
			String fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey,
					colinfo.getColumnKey());

			if (fieldKey == null)
				continue;

			Object id = dt.getObject(colinfo.getColumnKey());
			// Only Long values can be dictionary IDs; other columns play no part in the first
			// pass.
			if (!(id instanceof Long)) {
				continue;
			}

			MetaColumn mc = idLookup.getMetaColumnByFieldKey(fieldKey);
			String dicKey = mc.getItemKey().length() > 0 ? mc.getItemKey()
					: idLookup.getItemKeyByFieldKey(fieldKey);
			if (dicKey == null || dicKey.length() <= 0)
				continue;

			if (idLookup.isDynamicDict(fieldKey)) {// 动态字典
				String dictColKey = idLookup.getColumnKeyByFieldKey(dicKey);
				dictColMap.put(dictColKey, dicKey);
			}
		}

		StringBuffer sb2 = new StringBuffer();
		for (int j = 0; j < dt.getMetaData().getColumnCount(); j++) {
			ColumnInfo colinfo = dt.getMetaData().getColumnInfo(j);
			String fieldKey = idLookup.getFieldKeyByTableColumnKey(tableKey,
					colinfo.getColumnKey());
			if (fieldKey == null)
				continue;

			if (dictColMap.containsKey(fieldKey))
				continue;
			String sourceValue = idLookup.getFieldCaption(fieldKey);

			Object obj = dt.getObject(colinfo.getColumnKey());
			Object originalObj = dt.getOriginalObject(colinfo.getColumnKey());

			if (obj instanceof Long) {
				MetaColumn mc = idLookup.getMetaColumnByFieldKey(fieldKey);
				String dicKey = mc.getItemKey().length() > 0 ? mc.getItemKey()
						: idLookup.getItemKeyByFieldKey(fieldKey);
				if (dicKey != null && dicKey.length() > 0) {
					// A dynamic dictionary has no fixed item key: the key is read from the row's
					// type column and then used for the ID-to-code lookup.
					if (idLookup.isDynamicDict(fieldKey)) {// 动态字典
						dicKey = TypeConvertor.toString(dt.getObject(idLookup
								.getColumnKeyByFieldKey(dicKey)));// 动态字典CODE
					}

					obj = itemIdCodeConvertor.getCodeByID(
							this.getMidContext().getDefaultContext(), dicKey,
							TypeConvertor.toLong(obj), clientOID);

					originalObj = itemIdCodeConvertor.getCodeByID(this
							.getMidContext().getDefaultContext(), dicKey,
							TypeConvertor.toLong(originalObj), clientOID);
				}
			}

			// Modified rows list only changed non-system columns as "caption:(old=>new)"; a Name
			// changed from "A" to "B" gives "Name:(A=>B)  ". Other states list every non-system
			// column except keys containing "_Enable_", using the current value for new rows and
			// the original value otherwise.
			if (rowstate == 2) {
				if (isColumnChanged(colinfo, obj, originalObj)) {
					sb2.append(sourceValue).append(":").append("(")
							.append(originalObj).append("=>").append(obj)
							.append(")").append(separator);
				}
			} else if (!isSystemColumn(colinfo)) {

				if (colinfo.getColumnKey().contains("_Enable_") == false) {
					sb2.append(sourceValue).append(":").append("(")
							.append(rowstate == 1 ? obj : originalObj).append(")").append(separator);
				}
			}
		}

		if (sb2.length() > 0) {
			// Main-table text is added bare. Detail-table text gets the row-state label and "明细  "
			// in front, e.g. "修改明细  Qty:(1=>2)  ".
			if (dt.getKey().equalsIgnoreCase(mainTableKey)) {
				sb.append(sb2.toString());
			} else {
				sb.append(rowStateDesc).append("明细  ").append(sb2.toString());
			}
		}
	}

	/**
	 * True only when the form exists, the client has recording on, the form key is not excluded,
	 * and the second segment of the EntryPath parameter is "后台配置" (ignoring case);
	 * "传输/后台配置/用户/用户定义" qualifies. A path with fewer than two segments gives false.
	 */
	public boolean isSaveFormData2TR() throws Throwable {
		boolean rlt = false;
		this.notAddTRFormKeys = MetaFormTRRequestProcess.genNotAddTR();
		if (this.richDocument == null
				|| this.richDocument.getMetaForm() == null)
			return false;
		String formKey = this.richDocument.getMetaForm().getKey();

		if (isSynSaveTR() == false || notAddTRFormKeys.contains(formKey))
			return false;

		// 只有后台配置的数据可以保存传输请求
		String s = TypeConvertor.toString(this.getMidContext().getParas(
				"EntryPath"));
		if (s != null) {
			String[] sA = s.split("/");
			if (sA.length > 1) {
				if (sA[1].equalsIgnoreCase("后台配置"))
					return true;
				else
					return false;
			}
		}

		return rlt;
	}

	/**
	 * System columns never count as changed; for the rest, both values are turned into text with
	 * TypeConvertor.toString and compared exactly.
	 */
	private boolean isColumnChanged(ColumnInfo colInfo, Object newValue,
			Object oldValue) {

		String column = colInfo.getColumnKey();
		if (this.isSystemColumn(colInfo))
			return false;

		return TypeConvertor.toString(newValue).compareTo(
				TypeConvertor.toString(oldValue)) == 0 ? false : true;

	}

	/**
	 * The fixed bookkeeping keys are matched ignoring case; the "_NODB" suffix is matched
	 * case-sensitively.
	 */
	private boolean isSystemColumn(ColumnInfo colInfo) {
		String columnKey = colInfo.getColumnKey();
		if (columnKey.equalsIgnoreCase("CreateByID")
				|| columnKey.equalsIgnoreCase("CreateTime")
				|| columnKey.equalsIgnoreCase("UpdateByID")
				|| columnKey.equalsIgnoreCase("UpdateTime")
				|| columnKey.equalsIgnoreCase("status")
				|| columnKey.equalsIgnoreCase("OID")
				|| columnKey.equalsIgnoreCase("SOID")
				|| columnKey.equalsIgnoreCase("VERID")
				|| columnKey.equalsIgnoreCase("POID")
				|| columnKey.equalsIgnoreCase("DVERID")
				|| columnKey.equalsIgnoreCase("MapCount")
				|| columnKey.endsWith("_NODB"))
			return true;

		return false;

	}

	/**
	 * Needs a request in status "D" and a positive OID. It builds a key description and
	 * primary-key JSON, then finds or creates the detail row for this form key and menu path.
	 * Finally it finds or creates the child row for that parent, source OID and row status, and
	 * saves the whole request.
	 */
	private void recordTRRequestItem(Long oid, int rowOptStatus, String desc)
			throws Throwable {
		// 从表单数据中将该条数据信息保存到传输请求中
		// 主键数据以json保存

		Long trrequestID = TypeConvertor.toLong(this.getMidContext().getParas(
				trRequestIdKey));
		if (trrequestID <= 0L)
			throw new Exception("请选择传输请求");

		if (oid <= 0)
			throw new Exception("请选择要传输的数据");

		TransRequest tr = TransRequest.load(this.getMidContext(), trrequestID);
		if (!tr.getTRStatus().equalsIgnoreCase("D"))
			throw new Exception("不容许操作已发布的传输请求");

		MetaForm mt = this.richDocument.getMetaForm();
		String formCaption = mt.getCaption();
		String formKey = mt.getKey();
		String primaryKeys = "";
		String mainTableName = "";
		String MenuPath = this.getEntryPathCaption(TypeConvertor
				.toString(this.getMidContext().getParas("EntryPath")));// 菜单路径
		String resultDesc = "";
		Long clientID = this.getClientID();
		JSONObject jsonParas = new JSONObject();
		JSONObject primaryKeyDataObject = new JSONObject();
		putParasInto(jsonParas);
		String clientCode = getClientCode(clientID);
		// For dictionary forms the OID parameter replaces the argument. The stored form key
		// becomes the related form whose data object key equals the ItemKey parameter, and the key
		// is the item's Code. primaryKeyDataObject and mainTableName stay empty in this branch.
		if (mt.getFormType() == 7) {// 字典类型
			oid = TypeConvertor.toLong(this.getMidContext().getParas("OID"));
			primaryKeys = "Code" + ",";
			primaryKeys = "Code" + ",";
			String dictKey = TypeConvertor.toString(this.getMidContext()
					.getParas(itemKeyParam));
			MetaFormRelationCollection formRelation = mt
					.getFormRelationCollection();
			if (formRelation != null) {
				for (MetaFormRelation fr : formRelation) {
					if (fr.getDataObjectKey().equalsIgnoreCase(dictKey)) {
						formKey = fr.getFormKey();
						break;
					}
				}
			}
			String code = TypeConvertor.toString(this.getMidContext()
					.getDicItem(dictKey, oid).getValue("Code"));
			resultDesc = "集团" + ":" + clientCode + separator + "代码" + ":"
					+ code;
		} else {
			MetaTable mainTable = mt.getDataSource().getDataObject()
					.getMainTable();
			if (mainTable == null
					&& mt.getDataSource().getDataObject().getTableCollection()
							.size() > 0)
				mainTable = mt.getDataSource().getDataObject()
						.getTableCollection().get(0);

			if (mainTable == null)
				throw new Exception("该传输数据的FormKey=" + formKey + ",没有绑定实体表请检查");
			mainTableName = mainTable.getBindingDBTableName();

			MetaColumn oidColumn = mainTable.getOIDColumn();
			DataTable dt = this.richDocument.getDataTable(mainTableName);
			// Moves the cursor to the row whose OID column matches; every dt read below uses that
			// row.
			dt.beforeFirst();
			while (dt.next()) {
				if (dt.getLong(oidColumn.getBindingDBColumnName()).equals(oid))
					break;
			}

			// 主键采用Code,没有Code的需要在传输控制中配置该表单主键
			if (mt.getFormType() == 2
					|| mainTable.containsKey("Code")) {
				String identifyStr = "Code";
				String identifyValue = dt.getString(identifyStr);
				if (rowOptStatus == 2) {
					String value = TypeConvertor.toString(dt
							.getOriginalObject(identifyStr));
					if (identifyValue.compareTo(value) != 0) {// Code值发生变化
						identifyValue = value;
					}
				}
				resultDesc = "集团" + ":" + clientCode + separator + "代码" + ":"
						+ identifyValue;
				primaryKeys = "Code" + ",";
				primaryKeyDataObject.put("Code", identifyValue);
			} else {
				// Other forms use the key columns configured in transport control through
				// readTRPrimaryKey; a missing configuration or unresolved column throws. Each key
				// value (the original for modifications) becomes a dictionary code when it is a
				// Long ID and is stored in the JSON under its database column name.
				EntityPrimaryKey identifyPK = null;
				TRansRequestData trRequestBase = new TRansRequestData(
						this.getMidContext());
				identifyPK = TRansRequestData.getPrimaryKey(mt, trRequestBase.readTRPrimaryKey());
				if (identifyPK == null)
					throw new Exception("菜单路径:" + MenuPath + ",formKey:" + formKey
							+ ",在传输控制中没有配置主键,无法传输！");

				List<MetaColumn> columns = identifyPK.keys;

				IDLookup idLookup = IDLookup.getIDLookup(mt);

				for (MetaColumn col : columns) {
					if (col == null) {
						throw new Exception("传输配置中的配置文件中的("
								+ mt.getKey() + ")," + "的主键在配置文件中没有找到,请检查.");
					}
					primaryKeys += col.getKey() + ",";
					String colKey = (col.getItemKey().length() > 0) ? col
							.getItemKey() : idLookup.getItemKeyByFieldKey(col
							.getKey());
					if (idLookup.isDynamicDict(col.getKey())) {// 动态字典
						colKey = TypeConvertor.toString(dt.getObject(idLookup
								.getColumnKeyByFieldKey(colKey)));// 动态字典CODE
					}

					Object obj = dt.getObject(col.getBindingDBColumnName());
					if (rowOptStatus == 2) {// 修改
						obj = dt.getOriginalObject(col.getBindingDBColumnName());
					}
					Long v;

					String codeStr = "";
					if (obj instanceof Long) {
						v = (Long) obj;
						codeStr = itemIdCodeConvertor.getCodeByID(this.getMidContext().getDefaultContext(),
								colKey, v, clientID);
					} else {
						codeStr = TypeConvertor.toString(obj);
					}

					if (codeStr != null && codeStr.length() > 0)
						resultDesc += col.getCaption() + ":" + codeStr
								+ separator;
					primaryKeyDataObject.put(col.getBindingDBColumnName(),
							codeStr);
				}
			}

		}

		// Drops the trailing comma, e.g. "Code," becomes "Code".
		if (primaryKeys.length() > 0)
			primaryKeys = primaryKeys.substring(0, primaryKeys.length() - 1);
		EGS_TransRequestDtl head = null;

		Map<String, Object> parasMap = EntityUtil
				.toMap("FormKey", formKey, "MenuPath", MenuPath);
		List<EGS_TransRequestDtl> transRequestDtlSet = EntityUtil.filter(
				tr.egs_transRequestDtls(), parasMap);
		// The primary-key list, table name and caption are written only when the detail row is
		// first created; later calls reuse the first match.
		if (transRequestDtlSet == null || transRequestDtlSet.size() == 0) {// 新增一个Head
			head = tr.newEGS_TransRequestDtl();
			head.setFormKey(formKey);
			head.setFormPrimaryKey(primaryKeys);
			head.setMainTableName(mainTableName);
			head.setMenuPath(MenuPath);
			head.setFormName(formCaption);
		} else {
			head = transRequestDtlSet.get(0);
		}

		Long pOid = head.getOID();

		EGS_TransRequestDtlSon dtlSon = null;
		parasMap = null;
		// RowOptStatus is part of the match, so one record can hold separate child rows for add,
		// modify and delete.
		parasMap = EntityUtil.toMap("POID", pOid, "SourceOID", oid,
				"RowOptStatus", rowOptStatus);
		List<EGS_TransRequestDtlSon> tllSonSet = EntityUtil.filter(
				tr.egs_transRequestDtlSons(), parasMap);
		String truncatedDesc = resultDesc + desc;
		// A combined text over 2000 characters is cut to its first 1900 characters plus ",等.".
		if (truncatedDesc.length() > 2000) {// 长度超出2000时截断
			String truncated = truncatedDesc.substring(0, 1900);

			truncatedDesc = truncated + ",等.";
		}
		if (tllSonSet != null && tllSonSet.size() > 0) {
			// An existing child row only has its description replaced, without a status label; its
			// primary-key JSON stays as first recorded.
			dtlSon = tllSonSet.get(0);
			dtlSon.setTRDataDesc("[主键:" + truncatedDesc.trim() + "]  ");
			save(tr);
		} else {
			dtlSon = tr.newEGS_TransRequestDtlSon();
			dtlSon.setPOID(pOid);
			dtlSon.setSourceOID(oid);
			String rowOptStatusDesc = "";
			switch (rowOptStatus) {
			case 1:
				rowOptStatusDesc = "新增";
				break;
			case 2:
				rowOptStatusDesc = "修改";
				break;
			case 3:
				rowOptStatusDesc = "删除";
				break;
			default:
				rowOptStatusDesc = "";
				break;
			}
			dtlSon.setTRDataDesc(rowOptStatusDesc + "[主键:"
					+ truncatedDesc.trim() + "]  ");
			dtlSon.setRowOptStatus(rowOptStatus);
			// Stored JSON has the form {"__Paras":{…},"__DataEntity":{column:code,…}}.
			jsonParas.put("__DataEntity", primaryKeyDataObject);
			dtlSon.setPrimaryKeyData(jsonParas.toString());
			save(tr);

		}
	}

	/**
	 * Always adds "__Paras". It is filled only when the __DicCopyReferenceID parameter is positive
	 * and the context form has a data source, and then holds {"Key","formKey","value"} with the
	 * referenced item's code. The dictionary key comes from the ref object key, falling back to
	 * the data object key; if both are missing, the method throws.
	 */
	private void putParasInto(JSONObject jsonParas) throws Throwable {
		JSONObject paras = new JSONObject();
		Long oid = TypeConvertor.toLong(this.getMidContext().getParas("__DicCopyReferenceID"));
		if (null == oid || oid <= 0) {
		} else {
			if (this.getMidContext().getRichDocument().getMetaForm() == null
					|| this.getMidContext().getRichDocument()
							.getMetaForm().getDataSource() == null) {

			} else {
				MetaDataSource dataSource = this.getMidContext()
						.getRichDocument().getMetaForm().getDataSource();
				JSONObject refIDObject = new JSONObject();
				refIDObject.put("Key", "__DicCopyReferenceID");
				String dicKey = dataSource.getRefObjectKey();
				if (dicKey == null || dicKey.length() == 0)
					dicKey = dataSource.getDataObject()!=null?dataSource.getDataObject().getKey():null;

				if (dicKey == null || dicKey.length() <= 0) {
					throw new Exception("FormKey="
							+ this.getMidContext().getRichDocument()
									.getMetaForm().getKey()
							+ ",做复制控制的时候,没有找到对应的ObjectKey");
				}
				refIDObject.put("formKey", dicKey);
				refIDObject
						.put("value",
								itemIdCodeConvertor.getCodeByID(this
										.getMidContext().getDefaultContext(), dicKey,
										oid, getClientID()));
				paras.put("__DicCopyReferenceID", refIDObject);
			}
		}
		jsonParas.put("__Paras", paras);
	}

	/**
	 * Posts a form-encoded login command to the URL and returns data.clientID from the JSON reply.
	 * Reply lines are joined without separators before parsing, and try-with-resources closes the
	 * client.
	 */
	private static String loginWebService(String serviceURL)
			throws org.json.JSONException, Throwable {
		String responseContent = "";
		try (CloseableHttpClient client = HttpClients.createDefault()) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("cmd", "WebServiceLogin"));
			params.add(new BasicNameValuePair("service",
					"WebServiceAuthenticateService"));

			params.add(new BasicNameValuePair("OrgCode", "000"));
			params.add(new BasicNameValuePair("user", "000_administrator"));

			HttpPost post = new HttpPost(serviceURL);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			CloseableHttpResponse res = client.execute(post);
			InputStream inputStream = res.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String line;
			while ((line = reader.readLine()) != null) {
				responseContent += line;
			}

			JSONObject json = new JSONObject(responseContent);
			String responseData = ((JSONObject) json.get("data"))
					.getString("clientID");

			return responseData;
		}
	}

	/**
	 * Sends the server path, document number and request date as a JSON array of three value
	 * objects to the external service TRRequestRelease4WebService, using the given clientID.
	 */
	public static org.apache.http.client.methods.CloseableHttpResponse trRequestCopyFileByWebService(
			String serviceURL, String clientID, String TRServerPath,
			String DocumentNumber, String TRRequestDate)
			throws org.json.JSONException, Throwable {
		org.json.JSONArray jsonArray = new JSONArray();
		JSONObject json4Param = new JSONObject();

		json4Param = new JSONObject();
		json4Param.put("value", TRServerPath);
		json4Param.put("dataType", 2);
		jsonArray.put(json4Param);

		json4Param = new JSONObject();
		json4Param.put("value", DocumentNumber);
		json4Param.put("dataType", 2);
		jsonArray.put(json4Param);

		json4Param = new JSONObject();
		json4Param.put("value", TRRequestDate);
		json4Param.put("dataType", 2);
		jsonArray.put(json4Param);

		try (org.apache.http.impl.client.CloseableHttpClient client = HttpClients
				.createDefault()) {

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("cmd", "InvokeExtServiceCmd"));
			params.add(new BasicNameValuePair("service",
					"InvokeUnsafeService"));
			params.add(new BasicNameValuePair("extSvrName",
					"TRRequestRelease4WebService"));
			params.add(new BasicNameValuePair("paras", jsonArray.toString()));
			params.add(new BasicNameValuePair("mode", String.valueOf(1)));
			params.add(new BasicNameValuePair("clientID", clientID));

			HttpPost post = new HttpPost(serviceURL);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			CloseableHttpResponse res = client.execute(post);
			// The entity is buffered before try-with-resources closes the client, so the caller
			// can still read the returned response's body.
			if (res.getEntity() != null)
				res.setEntity(new BufferedHttpEntity(res.getEntity()));
			return res;
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getTRDomainID() throws Throwable {
		Long rlt = 0L;
		ETR_TransPortDomain acTransPortDomain = ETR_TransPortDomain
				.loader(this.getMidContext()).IsActive(1).load();
		if (acTransPortDomain != null) {
			rlt = acTransPortDomain.getOID();

		}

		return rlt;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getTRMSID() throws Throwable {
		Long rlt = 0L;
		Long tranDomainID = SelectTRMS.parseDocument(this.getDocument())
				.getTRDomainID();
		EGS_TRManagerSystemHead tRManagerSystemHead = EGS_TRManagerSystemHead
				.loader(this.getMidContext()).TranDomainID(tranDomainID).load();
		if (tRManagerSystemHead == null)
			throw new Exception("传输管理系统错误");
		rlt = tRManagerSystemHead.getOID();

		return rlt;

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long genTRDomain() throws Throwable {
		Long rlt = 0L;
		TransPortDomain head = TransPortDomain.parseDocument(this
				.getDocument());
		EGS_TRManagerSystemDetail trMSDtl = null;
		TRManagerSystem tRManagerSystem = null;
		if (head.getIsActive() == 1) {
			Long tranDomainID = head.getOID();
			EGS_TRManagerSystemHead tRManagerSystemHead = EGS_TRManagerSystemHead
					.loader(this.getMidContext()).TranDomainID(tranDomainID)
					.load();
			if (tRManagerSystemHead != null) {
				rlt = tRManagerSystemHead.getOID();
				tRManagerSystem = TRManagerSystem.load(this.getMidContext(),
						rlt);
				trMSDtl = tRManagerSystem.egs_tRManagerSystemDetails(
						"SystemTranDomainID", tranDomainID).get(0);
			} else {
				tRManagerSystem = newBillEntity(TRManagerSystem.class);
				rlt = tRManagerSystem.getOID();
				trMSDtl = tRManagerSystem.newEGS_TRManagerSystemDetail();
			}

			// Values are copied from the domain record loaded by OID; TMSCFG is set to "A" and the
			// source OID points at the detail row itself.
			TransPortDomain tPD = TransPortDomain.load(this.getMidContext(),
					tranDomainID);
			tRManagerSystem.setTranDomainID(tranDomainID);
			tRManagerSystem.setDocumentNumber(tPD.getCode());
			trMSDtl.setClientCode(tPD.getClientCode());
			trMSDtl.setDomainNotes(tPD.getNotes());
			trMSDtl.setPassword(tPD.getDomainPassWord());
			trMSDtl.setQueueName(tPD.getName());
			trMSDtl.setUserCode(tPD.getUserCode());
			trMSDtl.setWebService(tPD.getWebService());
			trMSDtl.setTMSCFG("A");
			trMSDtl.setSourceTRMSOID(trMSDtl.getOID());
			trMSDtl.setSystemTranDomainID(tranDomainID);
			this.save(tRManagerSystem);

		}
		return rlt;
	}

}
