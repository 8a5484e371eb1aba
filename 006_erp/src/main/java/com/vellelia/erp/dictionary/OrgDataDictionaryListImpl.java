/*
 * Abstract dictionary-list controller for dictionary forms whose entries carry per-organization
 * detail tables. A subclass describes each organization block through getOrgDatas, and the
 * document's head fields hold the currently selected organizations. Those head values drive
 * several things: the HasAllOrgData tag on each grid row, the filters used when an entry is
 * loaded, the detail rows created automatically, the tab captions sent to the client, the
 * save-time row checks and the business locks. Grid data flows from queryDictViewData through
 * processAllOrgData to the client as UI commands. Every step reads the current RichDocument, so
 * head values must be set before these methods run.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.billentity.EGS_LockDefine_DictionaryView;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each organization-aware method calls getOrgDatas again rather than caching it. hasOrgHeadData
 * decides, per identity, whether the document's head marks that block as active.
 */
public abstract class OrgDataDictionaryListImpl extends DictionaryListImpl {

	public OrgDataDictionaryListImpl(RichDocumentContext richDocumentContext) {
		super(richDocumentContext);
	}

	/**
	 * Runs the base initialization first, then sends the first tagged page of dictionary rows to
	 * the client.
	 */
	public void init() throws Throwable {
		super.init();
		this.refreshGrid();
	}

	/**
	 * After the base refresh, the grid is re-queried so the HasAllOrgData tags follow the current
	 * organization head values.
	 */
	public void refresh() throws Throwable {
		super.refresh();
		refreshGrid();
	}

	/**
	 * Returns the same tagged page as refreshGrid but sends no UI command.
	 */
	public JSONArray getDictChildren() throws Throwable {
		JSONArray objArray = this.queryDictViewData();
		return objArray;
	}

	/**
	 * Sends the page as UpdateDictView; showData sends the same query result as ShowData, so the
	 * two differ only in the command the client receives.
	 */
	public void refreshGrid() throws Throwable {
		JSONArray objArray = this.queryDictViewData();

		this.getDocument().appendUICommand(new UICommand("UpdateDictView", objArray));
	}

	public void showData() throws Throwable {
		JSONArray objArray = this.queryDictViewData();

		this.getDocument().appendUICommand(new UICommand("ShowData", objArray));
	}

	/**
	 * Requests only the first page: startRow 0, maxRows from the DictView page size, stateMask 0.
	 * The "data" array of the response is then tagged by processAllOrgData, which returns null
	 * when the page is empty.
	 */
	private JSONArray queryDictViewData() throws Throwable {
		StringHashMap paras = new StringHashMap();
		String itemKey = this.getItemKey();
		paras.put("itemKey", this.getItemKey());
		paras.put("stateMask", 0);

		MetaForm frm = this.getMidContext().getMetaFactory().getMetaForm(this.getMetaFormKey());
		// The cast assumes the form's component keyed DictView is a MetaDictView.
		MetaDictView _dictView = (MetaDictView) frm.componentByKey("DictView");

		// 每页加载条数
		int vPageRowCount = _dictView.getPageRowCount();
		paras.put("startRow", 0);
		paras.put("maxRows", vPageRowCount);
		paras.put("pageIndicatorCount", 3);
		// A filter parameter is added only when the view declares filters; otherwise the query
		// runs unfiltered.
		if (_dictView.getFilters() != null) {
			Object dictFilter = getRichDocument().getDictFilter(this.getMetaFormKey(), _dictView.getKey(), itemKey);
			paras.put("filter", dictFilter);
		}
		DefaultContext paraContext = this.getMidContext().getDefaultContext();

		GetQueryDataCmd dictCmd = new GetQueryDataCmd();
		dictCmd.dealArguments(paraContext, paras);
		JSONArray objArray = null;
		// The command's result is cast to JSONObject and its "data" entry to JSONArray.
		objArray = (JSONArray) ((JSONObject) dictCmd.doCmd(paraContext)).get("data");
		return processAllOrgData(objArray);
	}

	// 判断每个字典项是否具备所有已选组织的数据
	public Map<Item, Boolean> processAllOrgData(List<Item> items) throws Throwable {
		OrganizationDataIdentity[] organizationDataIdentities = this.getOrgDatas();
		this.validateOrgDatas(organizationDataIdentities);

		Map<Item, Boolean> itemResults = new HashMap<Item, Boolean>();
		List<Long> oids = new ArrayList<Long>();
		for (int idx = 0, size = items.size(); idx < size; idx++) {
			oids.add(items.get(idx).getID());
		}

		if (oids.size() == 0) {
			return null;
		}

		// Ids are joined by commas and expanded by genMultiParameters into one IN list of
		// parameters, so all items are checked with one query per identity.
		String oidStr = ERPStringUtil.join(oids, ",");

		// Result sets are keyed by the built statement, so a statement equal to an earlier one
		// reuses its table instead of querying again.
		Map<SqlString, DataTable> tableResults = new HashMap<>();
		int identityCount = organizationDataIdentities.length;
		DataTable[] identityTables = new DataTable[identityCount];
		String[] soidColumnKeyArr = new String[identityCount];
		boolean[] hasOrgDataArr = new boolean[identityCount];
		boolean hasOrgData = false;
		String sqlTmp;
		DataTable table;
		OrganizationDataIdentity orgDataIdentity;
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		for (int i = 0; i < identityCount; i++) {
			orgDataIdentity = organizationDataIdentities[i];
			hasOrgDataArr[i] = this.hasOrgHeadData(orgDataIdentity);
			hasOrgData = hasOrgData || hasOrgDataArr[i];
			if (hasOrgDataArr[i]) {
				String tableKey = orgDataIdentity.tableKey;
				MetaTable metaTable = metaForm.getMetaTable(tableKey);
				// The SOID column is matched against the item ids, so a returned row means that
				// item has data for the selected organizations.
				MetaColumn soidColumn = metaTable.getSOIDColumn();
				soidColumnKeyArr[i] = soidColumn.getKey();
				sqlTmp = orgDataIdentity.tableKey;
				SqlString sql = new SqlString();
				// Example: headFields [Plant], dataFields [PlantID], head value 12, a status key
				// present, items 5 and 9. The statement becomes PlantID=12 and Status=1 and SOID
				// in (5,9), with all values passed as parameters.
				sql.append("select ", soidColumnKeyArr[i], " from ", sqlTmp, " where ", this.buildOrgWhereClause(orgDataIdentity, true)).append(" and ")
						.append(soidColumnKeyArr[i], " in (").append(SqlStringUtil.genMultiParameters(oidStr)).append(")");

				if (!tableResults.containsKey(sql)) {
					table = this.getResultSet(sql);
					identityTables[i] = table;
					tableResults.put(sql, table);
				} else {
					table = tableResults.get(sql);
					identityTables[i] = table;
				}
			}
		}

		for (int idx = 0, size = items.size(); idx < size; idx++) {
			Item item = items.get(idx);
			Long id = item.getID();
			// Starts from hasOrgData, and the inner loop stops at the first flagged identity whose
			// table lacks this id.
			boolean isCorrect = hasOrgData;
			for (int i = 0; i < identityCount && isCorrect; i++) {
				boolean isCorrectTmp = true;
				if (hasOrgDataArr[i]) {
					table = identityTables[i];
					// Filters the in-memory result by an expression such as SOID==5; an empty or
					// null match means the item lacks that organization's data.
					List<Integer> filterResult = table.filter(soidColumnKeyArr[i] + "==" + id);
					isCorrectTmp = filterResult != null && filterResult.size() > 0;
					isCorrect = isCorrect && isCorrectTmp;
				}
			}

			itemResults.put(item, isCorrect);
		}

		return itemResults;
	}

	/**
	 * JSON variant of the same check. It writes HasAllOrgData into each object in place and
	 * returns the same array. The id is taken from "OID" if present, otherwise from "oid".
	 */
	public JSONArray processAllOrgData(JSONArray dataJSON) throws Throwable {
		OrganizationDataIdentity[] organizationDataIdentities = this.getOrgDatas();
		this.validateOrgDatas(organizationDataIdentities);

		List<Long> oids = new ArrayList<>();
		for (int idx = 0, size = dataJSON.length(); idx < size; idx++) {
			JSONObject dataItem = (JSONObject) dataJSON.get(idx);
			Long id;
			if (dataItem.has("OID")) {
				id = dataItem.getLong("OID");
			} else {
				id = dataItem.getLong("oid");
			}

			oids.add(id);
		}

		// An empty page yields null, which refreshGrid and showData then send to the client as the
		// payload.
		if (oids.size() == 0) {
			return null;
		}

		String oidStr = ERPStringUtil.join(oids, ",");

		Map<SqlString, DataTable> tableResults = new HashMap<>();
		int identityCount = organizationDataIdentities.length;
		DataTable[] identityTables = new DataTable[identityCount];
		String[] soidColumnKeyArr = new String[identityCount];
		boolean[] hasOrgDataArr = new boolean[identityCount];
		boolean hasOrgData = false;
		String sqlTmp;
		DataTable table;
		OrganizationDataIdentity orgDataIdentity;
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		for (int i = 0; i < identityCount; i++) {
			orgDataIdentity = organizationDataIdentities[i];
			hasOrgDataArr[i] = this.hasOrgHeadData(orgDataIdentity);
			hasOrgData = hasOrgData || hasOrgDataArr[i];
			if (hasOrgDataArr[i]) {
				String tableKey = orgDataIdentity.tableKey;
				MetaTable metaTable = metaForm.getMetaTable(tableKey);
				MetaColumn soidColumn = metaTable.getSOIDColumn();
				soidColumnKeyArr[i] = soidColumn.getKey();
				sqlTmp = orgDataIdentity.tableKey;
				SqlString sql = new SqlString();
				sql.append("select ", soidColumnKeyArr[i], " from ", sqlTmp, " where ", this.buildOrgWhereClause(orgDataIdentity, true)).append(" and ")
						.append(soidColumnKeyArr[i], " in (").append(SqlStringUtil.genMultiParameters(oidStr)).append(")");

				if (!tableResults.containsKey(sql)) {
					table = this.getResultSet(sql);
					identityTables[i] = table;
					tableResults.put(sql, table);
				} else {
					table = tableResults.get(sql);
					identityTables[i] = table;
				}
			}
		}

		JSONObject dataItem;
		for (int idx = 0, size = dataJSON.length(); idx < size; idx++) {
			dataItem = (JSONObject) dataJSON.get(idx);
			Long id;
			if (dataItem.has("OID")) {
				id = dataItem.getLong("OID");
			} else {
				id = dataItem.getLong("oid");
			}

			boolean isCorrect = hasOrgData;
			for (int i = 0; i < identityCount && isCorrect; i++) {
				boolean isCorrectTmp = true;
				if (hasOrgDataArr[i]) {
					table = identityTables[i];
					List<Integer> filterResult = table.filter(soidColumnKeyArr[i] + "==" + id);
					isCorrectTmp = filterResult != null && filterResult.size() > 0;
					isCorrect = isCorrect && isCorrectTmp;
				}
			}
			// 1 marks rows that have data for all selected organizations, -1 marks any other row.
			dataItem.put("HasAllOrgData", isCorrect ? 1 : -1);
		}
		return dataJSON;
	}

	/**
	 * 更改组织数据打标.
	 * 
	 * @throws Throwable
	 */
	public void changeOrgHeadValue() throws Throwable {
		// OpStatus is ChangeOrg only for the duration of this call and is cleared at the end.
		getMidContext().setPara("OpStatus", "ChangeOrg");
		int ioOperator = TypeConvertor.toInteger(this.getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作"));
		// When the IOOPERATOR parameter is 1 the refresh is skipped entirely.
		if (ioOperator != 1) {
			this.refreshGrid();
			Long oid = this.getSelectedID();
			// With a selected entry, the view reselects it and reloads it under the new
			// organization filter. Without one, only the tab captions are re-marked.
			if (oid > 0) {
				this.selectDictViewByOid(oid);
				this.load(true);
			} else {
				this.markOrgData();
			}
		}
		getMidContext().setPara("OpStatus", "");

	}

	/**
	 * 重写load
	 * 
	 */
	public void load() throws Throwable {
		// Passes true, so the selected entry is reloaded even when it is already the loaded
		// document.
		this.load(true);
	}

	/**
	 * 新建，将新new的单据，放置在缓存中，并追加一个空表体.
	 * 
	 * @throws Throwable
	 */
	public void newDic() throws Throwable {
		RichDocument newDoc;
		String formKey = this.getMetaFormKey();
		RichDocument doc = this.getRichDocument();
		// When the list's form key is the current form's extend key, the new document is created
		// from the current form's own key.
		if (formKey.equalsIgnoreCase(doc.getMetaForm().getExtend()))
			formKey = doc.getMetaForm().getKey();

		newDoc = MidContextTool.newDocument(this.getMidContext(), formKey);
		Long oid = newDoc.getOID();
		OrganizationDataIdentity[] ods = getOrgDatas();
		MetaForm form = getMidContext().getMetaFactory().getMetaForm(formKey);
		// The new document becomes the context's document before marking and row appending,
		// because both work on the current document.
		this.getMidContext().setDocument(newDoc);

		this.markOrgData();
		appendOrgDetailRows(ods, form, oid, newDoc);
	}

	/**
	 * 加载oid的单据
	 * 
	 * @param oid
	 * @throws Throwable
	 */
	public void loadDic(Long oid) throws Throwable {
		// The FilterMap restricts the load to this OID plus, for each identity and its
		// sonOrgDatas, equality conditions on the detail columns. Those conditions use head values
		// read before the load, so the organization selection carries over to the loaded entry.
		RichDocument doc = this.getMidContext().getRichDocument();
		MetaForm form = doc.getMetaForm();
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(oid);
		OrganizationDataIdentity[] ods = getOrgDatas();
		for (OrganizationDataIdentity od : ods) {
			this.putOrgFilterConditions(od, false, filterMap);
			if (od.sonOrgDatas != null) {
				for (OrganizationDataIdentity son : od.sonOrgDatas) {
					this.putOrgFilterConditions(son, false, filterMap);
				}
			}
		}

		// The order after loading matters: the list view is updated first, then the tab captions
		// are marked, then missing detail rows are filled in.
		MidContextTool.loadObject(this.getMidContext(), filterMap);

		this.showData();

		this.markOrgData();

		appendOrgDetailRows(ods, form, oid, doc);
	}

	/**
	 * For each flagged identity whose detail table is empty and not bound to a grid, appends one
	 * row. Into that row it copies head values for every flagged identity sharing the table; a
	 * non-empty table is only flagged dirty. A classification row is then ensured when the
	 * classification head flag is 1.
	 */
	private void appendOrgDetailRows(OrganizationDataIdentity[] ods, MetaForm form, Long oid, RichDocument oldDoc) throws Throwable {
		// 自动加表体
		for (OrganizationDataIdentity od : ods) {
			if (hasOrgHeadData(od)) {
				String tableKey = od.tableKey;
				DataTable table = this.getDocument().getDataTable(tableKey);
				if (table.size() == 0) {
					// A table that backs a grid is skipped, so only single-row detail tables get
					// an automatic row.
					if (!ERPStringUtil.isBlankOrNull(IDLookup.getIDLookup(form).getGridKeyByTableKey(tableKey)))
						continue;
					int newRow = this.getDocument().appendDetail(tableKey);
					for (OrganizationDataIdentity od2 : ods) {
						if ((od2.tableKey.equalsIgnoreCase(tableKey) && hasOrgHeadData(od2))) {
							int fieldCnt = od2.getFieldSize();
							for (int i = 0; i < fieldCnt; i++) {
								String dataFieldKey = od2.dataFields[i];
								String headFieldKey = od2.headFields[i];
								String dataColumnKey = IDLookup.getIDLookup(form).getColumnKeyByFieldKey(dataFieldKey);
								Object value = this.getDocument().getHeadFieldValue(headFieldKey);
								if (value == null) {
									// A missing head value is stored as 0L rather than null.
									value = 0L;
								}
								table.setObject(newRow, dataColumnKey, value);
							}
						}
					}
				} else {
					this.getDocument().addDirtyTableFlag(tableKey);
				}
			}
		}

		IDLookup idLookup = IDLookup.getIDLookup(form);
		if (idLookup.containFieldKey("IsClassification_NODB4Other") && idLookup.containFieldKey("Status_Classification")) {
			int classificationCategory = TypeConvertor.toInteger(oldDoc.getHeadFieldValue("IsClassification_NODB4Other"));
			if (classificationCategory == 1) {
				String classificationTable = idLookup.getTableKeyByFieldKey("Status_Classification");
				DataTable table = this.getDocument().getDataTable(classificationTable);
				if (table.size() == 0) {
					oldDoc.appendDetail(classificationTable);
				}
			}
		}

	}

	/**
	 * 重写load
	 * 
	 * @param skipNewCheck
	 */
	public void load(boolean skipNewCheck) throws Throwable {
		// A new document is never replaced by a load. With skipNewCheck false, reloading the
		// already loaded OID is also skipped.
		if (this.getDocument().isNew())
			return;
		RichDocument doc = this.getDocument();
		Long selectedOid = this.getSelectedID();
		if (doc.getOID() == selectedOid.longValue() && !skipNewCheck)
			return;
		this.loadDic(selectedOid);
	}

	/**
	 * 重写save
	 * 
	 * @throws Throwable
	 */
	public void save() throws Throwable {
		// orgTables ends with true for a table when any identity on it is flagged, whatever the
		// order. For example, [T unflagged, T flagged] replaces false with true, while [T flagged,
		// T unflagged] leaves true in place.
		boolean hasOrg = false;
		HashMap<String, Boolean> orgTables = new HashMap<String, Boolean>();
		for (OrganizationDataIdentity od : getOrgDatas()) {
			if (hasOrgHeadData(od) == false) {
				if (!orgTables.containsKey(od.tableKey)) {
					orgTables.put(od.tableKey, false);
				}
			} else {
				if (orgTables.containsKey(od.tableKey))
					orgTables.remove(od.tableKey);
				orgTables.put(od.tableKey, true);
				if (od.statusKey != null && od.statusKey.length() > 0)
					getDocument().setHeadFieldValue(od.statusKey, 1);
				hasOrg = true;
			}
		}

		for (Map.Entry<String, Boolean> table : orgTables.entrySet()) {
			String tableKey = table.getKey();
			DataTable dataTable = getDocument().getDataTable(tableKey);
			if (table.getValue()) {
				// A flagged table must hold exactly one row, otherwise saving stops with
				// ORGDATADICTIONARYLISTIMPL000.
				if (dataTable == null || dataTable.size() != 1)
					MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL000", new Object[] { tableKey });
			} else {
				// An unflagged table whose single row is in state 1 has that row removed before
				// saving.
				if (dataTable != null && dataTable.size() == 1 && dataTable.getState(0) == 1)
					dataTable.delete(0);
			}
		}
		if (hasOrg == false) {
			IDLookup idLookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());
			// With no flagged identity, a classification flag of 1 still triggers the post-save
			// marking.
			if (idLookup.containFieldKey("IsClassification_NODB4Other")) {
				int classificationCategory = TypeConvertor.toInteger(getDocument().getHeadFieldValue("IsClassification_NODB4Other"));
				if (classificationCategory == 1) {
					hasOrg = true;
				}
			}
		}
		// Read before super.save so the post-save branch can tell a new record from an existing
		// one.
		boolean isNewDoc = this.getDocument().isNew();
		super.save();

		if (hasOrg) {
			markOrgData();
			if (isNewDoc == false) {
				// update数不做实际的load，只做列表项的更新，界面立刻显示所有组织数据标记。
				JSONObject infoJSON = new JSONObject();
				infoJSON.put("itemKey", this.getItemKey());
				infoJSON.put("oid", this.getDocument().getOID());
				infoJSON.put("colKey", "HasAllOrgData");
				infoJSON.put("value", 1);
				getDocument().appendUICommand(new UICommand("UpdateDictViewRowFieldData", infoJSON));
			}
		}
	}

	/**
	 * 编辑时增加后台锁
	 * 
	 * @throws Throwable
	 */
	public void edit() throws Throwable {
		// Editing only acquires the organization business locks; no document state changes here.
		this.addLockOrgDic();
	}

	/**
	 * 取消时需要释放锁
	 * 
	 * @throws Throwable
	 */
	public void cancel() throws Throwable {
		// Returns the document to normal state, calls unLock on a fresh BusinessLockManagement for
		// the context, then reloads the selected entry.
		this.getMidContext().getDocument().setNormal();
		new BusinessLockManagement(this.getMidContext()).unLock();
		this.load(true);
	}

	public void deleteNoOrg(int currentRow) throws Throwable {
		// currentRow is not used. A reload happens only for a positive selected id and a true
		// isDeletedOrgData parameter.
		if (this.getSelectedID() <= 0)
			return;

		boolean delOrgData = TypeConvertor.toBoolean(this.getMidContext().getPara("isDeletedOrgData"));
		if (delOrgData) {
			this.load(true);
		}
	}

	/**
	 * Ensures each flagged identity's table has at least one row, then writes the mapped head
	 * values into every row. Unlike appendOrgDetailRows, null head values are written unchanged.
	 */
	public void addEmptyOrgData() throws Throwable {
		OrganizationDataIdentity[] ods = getOrgDatas();
		IDLookup idLookup = IDLookup.getIDLookup(this.getMetaFormForRichDocument());
		for (OrganizationDataIdentity od : ods) {
			if (hasOrgHeadData(od)) {
				String tableKey = od.tableKey;
				DataTable table = this.getDocument().getDataTable(tableKey);
				if (table.size() == 0) {
					this.getDocument().appendDetail(tableKey);
				}
				table.beforeFirst();
				while (table.next()) {
					for (int j = 0; j < od.getFieldSize(); j++) {
						String headFieldKey = od.headFields[j];
						String dataFieldKey = od.dataFields[j];
						String colKey = idLookup.getColumnKeyByFieldKey(dataFieldKey);
						table.setObject(colKey, getDocument().getHeadFieldValue(headFieldKey));
					}
				}
			}
		}
	}

	/**
	 * Sends an UpdateTabCaption for each flagged identity, plus one for the classification tab
	 * when its flag is 1. Unflagged identities get no command, so their tabs keep their last
	 * caption.
	 */
	public void markOrgData() throws Throwable {
		RichDocument newDoc = this.getDocument();
		OrganizationDataIdentity[] ods = getOrgDatas();
		for (OrganizationDataIdentity od : ods) {
			if (hasOrgHeadData(od)) {
				this.updateTabCaption(newDoc, od.tableKey, od.statusKey, od.statusKey_T, od.tabPanelKey);
			}
		}
		IDLookup idLookup = IDLookup.getIDLookup(newDoc.getMetaForm());
		//更新分类层次的表体的tabCaption
		if (idLookup.containFieldKey("IsClassification_NODB4Other") && idLookup.containFieldKey("Status_Classification")) {
			int classificationCategory = TypeConvertor.toInteger(newDoc.getHeadFieldValue("IsClassification_NODB4Other"));
			if (classificationCategory == 1) {
				String tabKey = idLookup.getTabKeyByFieldKey("Status_Classification");
				String classificationTable = idLookup.getTableKeyByFieldKey("Status_Classification");
				this.updateTabCaption(newDoc, classificationTable, "Status_Classification", "Status_Classification_T", tabKey);
			}
		}
	}

	/**
	 * Mode is "null" when the table is missing or empty, when its first row is in state 1, or when
	 * the mapped status column is not 1. Mode is "del" when the row counts as existing and the
	 * headFieldKey_T column, read by key without mapping, equals 2. Otherwise mode is "default".
	 * Example: state 0, status 1, status_T 2 gives "del". No command is sent for a blank tabKey.
	 */
	private void updateTabCaption(RichDocument doc, String tableKey, String headFieldKey, String headFieldKey_T, String tabKey) throws Throwable {
		DataTable headTable = doc.getDataTable(tableKey);
		boolean bExist = false;
		int status_T = 0;
		if (headTable != null && headTable.size() > 0) {
			headTable.first();
			IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
			String headColumnKey = ERPStringUtil.isBlankOrStrNull(headFieldKey) ? "" : idLookup.getColumnKeyByFieldKey(headFieldKey);
			int state = headTable.getState(0);
			if (state != 1 && (ERPStringUtil.isBlankOrStrNull(headFieldKey) || headTable.getInt(headColumnKey).intValue() == 1)) {
				bExist = true;
			}
			if (!ERPStringUtil.isBlankOrStrNull(headFieldKey_T)) {
				status_T = headTable.getInt(headFieldKey_T).intValue();
			}

		}
		String mode = "default";
		if (!bExist) {
			mode = "null";
		} else if (status_T == 2) {
			mode = "del";
		}
		if(ERPStringUtil.isBlankOrStrNull(tabKey))
			return;
		JSONObject infoJSON = new JSONObject();
		infoJSON.put("tabKey", tabKey);
		infoJSON.put("mode", mode);
		doc.appendUICommand(new UICommand("UpdateTabCaption", infoJSON));
	}

	/**
	 * Returns true at the first flagged identity whose tab would be marked "del" by the same rule
	 * as updateTabCaption.
	 */
	public boolean hasOrgDel() throws Throwable {
		RichDocument newDoc = this.getDocument();
		OrganizationDataIdentity[] ods = getOrgDatas();
		int cn = ods.length;
		boolean bret = false;
		IDLookup idLookup = IDLookup.getIDLookup(newDoc.getMetaForm());
		for (int i = 0; i < cn; i++) {
			OrganizationDataIdentity od = ods[i];
			if (hasOrgHeadData(od)) {
				DataTable headTable = newDoc.getDataTable(od.tableKey);
				boolean bExist = false;
				int status_T = 0;
				if (headTable != null && headTable.size() > 0) {
					headTable.first();
					int state = headTable.getState(0);
					if (state != 1) {
						if ("".equalsIgnoreCase(od.statusKey))
							bExist = true;
						else {
							String headColumnKey = idLookup.getColumnKeyByFieldKey(od.statusKey);
							if (headTable.getInt(headColumnKey).intValue() == 1) {
								bExist = true;
							}
						}
					}
					if (!"".equalsIgnoreCase(od.statusKey_T)) {
						status_T = headTable.getInt(od.statusKey_T).intValue();
					}

				}

				if (bExist && status_T == 2) {
					bret = true;
					break;
				}

			}
		}
		return bret;
	}

	void selectDictViewByOid(Long oid) throws Throwable {
		// The client row id is the item key and the OID joined by an underscore, for example Dict
		// and 5 give Dict_5.
		String strOid = this.getItemKey() + "_" + oid;
		this.getDocument().appendUICommand(new UICommand("SelectDictViewByOID", strOid));
	}

	/**
	 * An identity counts as active when its identityField head value converts to true.
	 */
	protected boolean hasOrgHeadData(OrganizationDataIdentity od) throws Throwable {
		return TypeConvertor.toBoolean(getDocument().getHeadFieldValue(od.identityField));
	}

	// 用于删除组织数据判断组织数据项是否为空
	public boolean hasOrgHeadDataDel(OrganizationDataIdentity od, HashMap<String, Long> identytfydels) throws Throwable {
		boolean bret = true;
		for (int subidx = 0; subidx < od.dataFields.length; subidx++) {
			if (identytfydels.containsKey(od.headFields[subidx])) {
				if (identytfydels.get(od.headFields[subidx]) <= 0 && od.nullAllowed[subidx] != true) {
					bret = false;
				}
			} else {
				MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL001", new Object[] { od.headFields[subidx] });
			}
		}

		return bret;
	}

	/**
	 * Builds one parameterized equality per mapped field. A null or empty head value is replaced
	 * by 0L so the condition still binds. For an unflagged identity the result is empty;
	 * processAllOrgData only calls this for flagged identities.
	 */
	private SqlString buildOrgWhereClause(OrganizationDataIdentity od, boolean includeBaseUnit) throws Throwable {
		SqlString where= new SqlString();

		if (!hasOrgHeadData(od))
			return where;

		String headFieldKey;
		String dataCol;
		Object headValue;
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (int idx = 0, size = od.getFieldSize(); idx < size; idx++) {
			headFieldKey = od.headFields[idx];
			dataCol = idLookup.getColumnKeyByFieldKey(od.dataFields[idx]);
			headValue = getDocument().getHeadFieldValue(headFieldKey);
			if (headValue == null || "".equals(headValue))
				headValue = 0L;

			if (where.isEmpty())
				where.append(dataCol, "=").appendPara(headValue);
			else
				where.append(" and ", dataCol, " = ").appendPara(headValue);
		}

		// With includeBaseUnit and a status key, the status column must also equal 1.
		if (includeBaseUnit && !"".equalsIgnoreCase(od.statusKey)) {
			String statusCol = idLookup.getColumnKeyByFieldKey(od.statusKey);

			if (where == null)
				where.append(statusCol, " = ").appendPara(1);
			else
				where.append(" and ", statusCol, " = ").appendPara(1);
		}

		return where;
	}

	/**
	 * Adds the same field equalities as buildOrgWhereClause to the FilterMap on the identity's
	 * table, passing head values without any null replacement. loadDic passes false, so status is
	 * not filtered when loading.
	 */
	private void putOrgFilterConditions(OrganizationDataIdentity od, boolean includeBaseUnit, FilterMap filterMap) throws Throwable {
		String headFieldKey;
		String dataFieldKey;
		Object headValue;
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (int idx = 0, size = od.getFieldSize(); idx < size; idx++) {
			headFieldKey = od.headFields[idx];
			dataFieldKey = idLookup.getColumnKeyByFieldKey(od.dataFields[idx]);
			headValue = getDocument().getHeadFieldValue(headFieldKey);
			filterMap.putFieldValueCondition(od.tableKey, dataFieldKey, headValue);
		}

		if (includeBaseUnit && !"".equalsIgnoreCase(od.statusKey)) {
			String statusCol = idLookup.getColumnKeyByFieldKey(od.statusKey);
			filterMap.putFieldValueCondition(od.tableKey, statusCol, 1);
		}
	}

	/**
	 * Subclasses supply the organization blocks of their form.
	 */
	public abstract OrganizationDataIdentity[] getOrgDatas() throws Throwable;

	public abstract OrganizationDataIdentity[] getOrgDatasDel() throws Throwable;

	private void validateOrgDatas(OrganizationDataIdentity[] orgDataIdentities) {
		if (orgDataIdentities == null)
			return;
	}

	/**
	 * Finds the identity whose identityField matches strKey, ignoring case, and throws
	 * ORGDATADICTIONARYLISTIMPL002 when there is none. Returns true only when that identity is
	 * flagged and the detail row at the current bookmark is not in state 1.
	 */
	public boolean OrgHasData(String strKey) throws Throwable {
		OrganizationDataIdentity[] ods = getOrgDatas();
		OrganizationDataIdentity od = null;
		int cn = ods.length;
		for (int i = 0; i < cn; i++) {
			OrganizationDataIdentity orgDataIdentity = ods[i];
			if (orgDataIdentity.identityField.equalsIgnoreCase(strKey)) {
				od = orgDataIdentity;
				break;
			}
		}

		if (od == null) {
			MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL002", new Object[] { strKey });
		}

		if (hasOrgHeadData(od)) {
			DataTable dataTable = this.getMidContext().getRichDocument().getDataTable(od.tableKey);
			boolean hasRow = dataTable != null && dataTable.size() > 0;
			int bookmark = this.getMidContext().getRichDocument().getCurrentBookMark(od.tableKey);
			if (hasRow && dataTable.getState(dataTable.getRowIndexByBookmark(bookmark)) != 1) // 是否删除
			{
				return true;
			}
		}
		return false;
	}

	public void addLockOrgDic() throws Throwable {
		RichDocument richDocument = this.getMidContext().getRichDocument();
		MetaForm form = richDocument.getMetaForm();
		Long oid = richDocument.getOID();

		// Unsaved documents with OID <= 0, forms without lock definitions, and forms without
		// identities take no lock.
		if (oid <= 0)
			return;
		// Lock definitions are looked up by the extend key when the form has one, otherwise by its
		// own key.
		String formKey = StringUtil.isBlankOrNull(form.getExtend()) ? form.getKey() : form.getExtend();

		java.util.List<EGS_LockDefine> locks = EGS_LockDefine.loader(this.getMidContext()).LockFormKey(formKey).loadList();
		if (locks == null || locks.size() == 0)
			return;

		OrganizationDataIdentity[] ods = getOrgDatas();
		if (ods == null || ods.length == 0)
			return;

		// Keys and values of the same unmodified HashMap iterate in matching order, so index i
		// pairs each head key with its own value.
		HashMap<String, Long> headData = collectHeadFieldValues(ods);
		Object[] headDataKeys = headData.keySet().toArray();
		Object[] headDataValues = headData.values().toArray();
		HashMap<String, Long> headDataT = new HashMap<String, Long>();
		for (int i = 0; i < headDataKeys.length; i++) {
			headDataT.put(TypeConvertor.toString(headDataKeys[i]), TypeConvertor.toLong(headDataValues[i]));
		}
		BusinessLockManagement _lock = new BusinessLockManagement(this.getMidContext());

		try {
			for (EGS_LockDefine lockDefine : locks) {
				List<EGS_LockDefine_DictionaryView> lockViews = EGS_LockDefine_DictionaryView.loader(this.getMidContext()).SOID(lockDefine.getOID()).loadList();

				if (lockViews == null || lockViews.size() == 0)
					continue;
				// For a view matching an identity, the lock key is the client id, then that
				// identity's head values in order (0 when a value is absent), then the OID. For
				// example, values 3 and 0 give [client, 3, 0, oid].
				for (EGS_LockDefine_DictionaryView lockView : lockViews) {
					String idf = lockView.getLockView();
					List<Long> d = new ArrayList<Long>();
					for (OrganizationDataIdentity od : ods) {
						if (od.identityField.equalsIgnoreCase(idf)) {
							int cn = od.headFields.length;

							d.add(getClientID());
							for (int i = 0; i < cn; i++) {
								String headKey = od.headFields[i];
								if (headDataT.containsKey(headKey)) {
									Long headvalue = headDataT.get(headKey);
									d.add(headvalue);
								} else {
									d.add(0L);
								}
							}
							break;
						}
					}
					if (d.size() == 0) {
						if (idf.equalsIgnoreCase("IsBasic_NODB4Other"))
							d.add(getClientID());
					}
					// d is a non-null list here, so each definition locks on its first view row
					// and then leaves the inner loop.
					if (d != null) {
						d.add(oid);
						java.lang.Long[] p = d.toArray(new java.lang.Long[d.size()]);
						_lock.addLock(formKey, lockDefine.getCode(), p, this.buildLockCaption(), "W");
						break;
					}
				}
			}
		} catch (Exception e) {
			_lock.unLock();
			throw e;
		}

	}

	/**
	 * The caption is "Code Name", read from the first row of the table holding Code and its _NODB
	 * companion table. It falls back to the form caption when the main table is missing or empty.
	 */
	private String buildLockCaption() throws Throwable {
		RichDocument doc = this.getDocument();
		MetaForm frm = doc.getMetaForm();

		String mainTableKey = IDLookup.getIDLookup(frm).getTableKeyByFieldKey("Code");
		DataTable mainTable = doc.getDataTable(mainTableKey);

		DataTable mainTableT = doc.getDataTable(mainTableKey + "_NODB");
		if (mainTable == null || mainTable.size() == 0)
			return frm.getCaption();
		return mainTable.getString(0, "Code") + " " + mainTableT.getString(0, "Name");
	}

	/**
	 * Each distinct head key is read once as a Long. A key that the form does not define throws
	 * ORGDATADICTIONARYLISTIMPL003.
	 */
	private HashMap<String, Long> collectHeadFieldValues(OrganizationDataIdentity[] ods) throws Throwable {
		HashMap<String, Long> result = new HashMap<String, Long>();

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (OrganizationDataIdentity od : ods) {
			for (int i = 0; i < od.dataFields.length; i++) {
				String headKey = od.headFields[i];
				if (result.containsKey(headKey)) {
					continue;
				}
				if (!idLookup.containFieldKey(headKey)) {
					MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL003", new Object[] { headKey });
				}

				result.put(headKey, TypeConvertor.toLong(getDocument().getHeadFieldValue(headKey)));
			}
		}
		return result;
	}

}
