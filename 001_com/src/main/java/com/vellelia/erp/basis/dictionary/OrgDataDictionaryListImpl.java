/*
 * Drives a dictionary list form whose entries carry organization-data rows. It queries the
 * dictionary view and marks each entry with whether every organization-data table selected in the
 * form header holds a row for it, then sends the results to the client as UI commands. Loading,
 * creating and saving an entry filter or fill those tables from header field values, using the
 * identities that subclasses return from getOrgDatas, and then refresh tab captions through
 * markOrgData. Edit takes business locks built from the form's lock definitions and the header
 * values; cancel releases them and reloads.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.billentity.EGS_LockDefine_DictionaryView;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.dict.GetQueryDataCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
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

import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrgDataDictionaryListImpl extends DictionaryListImpl {
	
	/// <summary>判断刷新数据时，组织数据条件是否等于全部
	/// </summary>
	public static final String STR_HasAllOrgData = "HasAllOrgData";

	
	public OrgDataDictionaryListImpl(RichDocumentContext context) {
		super(context);

	}

	/**
	 * 加载界面
	 */
	@Override
	public void init() throws Throwable {
		super.init();
		// 更新Grid
		this.refreshGrid();

	}
	@Override
	public void refresh() throws Throwable {
		super.refresh();
		// Re-sends the first page of the dictionary view after the base refresh, so the
		// HasAllOrgData marks follow the current header selection.
		this.refreshGrid();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public JSONArray getDictChildren() throws Throwable {
		// Returns the same annotated first page that refreshGrid sends, without queuing a UI
		// command; the result is null when the page has no rows.
		JSONArray jsonArray = queryDictData();

		return jsonArray;
	}

	public void refreshGrid() throws Throwable {
		// Runs the query again on each call and hands the rows to the client as an UpdateDictView
		// command.
		JSONArray jsonArray = queryDictData();
		RichDocument document = this.getDocument();
		document.appendUICommand(new UICommand("UpdateDictView", jsonArray));
	}

	public void showData() throws Throwable {
		// Same query as refreshGrid, but delivered as a ShowData command; loadDic calls this after
		// loading an entry.
		JSONArray jsonArray = queryDictData();
		RichDocument document = this.getDocument();
		document.appendUICommand(new UICommand("ShowData", jsonArray));
	}

	/**
	 * 查询字典Grid的数据
	 * @return
	 * @throws Throwable
	 */
	private JSONArray queryDictData() throws Throwable {

		// 字典控件的查询
		StringHashMap paras = new StringHashMap();

		// Only the first page is requested: startRow 0 and maxRows equal to the view's page row
		// count, so a page row count of 50 fetches rows 0 to 49.
		String itemKey = getItemKey();
		paras.put("itemKey", getItemKey());
		paras.put("stateMask", 0);

		// The view is looked up by the fixed component key "DictView" in the form named by
		// getMetaFormKey.
		MetaDictView metaDictView = (MetaDictView) getMidContext().getMetaFactory().getMetaForm(getMetaFormKey())
				.componentByKey("DictView");
		int pageRowCount = metaDictView.getPageRowCount(); // 页面显示行数

		paras.put("startRow", 0);
		paras.put("maxRows", pageRowCount);
		paras.put("pageIndicatorCount", 3);
		// A filter is passed only when the view defines filters; its value comes from the rich
		// document, keyed by form, view and item key.
		if (metaDictView.getFilters() != null) {
			Object obj = this.getRichDocument().getDictFilter(getMetaFormKey(), metaDictView.getKey(), itemKey);
			paras.put("filter", obj);
		}
		
		DefaultContext context = getMidContext().getDefaultContext();
		GetQueryDataCmd cmd = new GetQueryDataCmd();
		cmd.dealArguments(context, paras);
		// The command answers a JSON object whose "data" array holds one object per row; those
		// objects are annotated in place before being returned.
		JSONObject jsonObject = (JSONObject)cmd.doCmd(context);
		JSONArray json = (JSONArray)jsonObject.get("data");
		return processAllOrgData(json);
	}

	/**
	 * 
	 * @param dataObject
	 * @param item
	 * @param dictItems
	 * @return
	 * @throws Throwable
	 */
	private JSONObject toDictItemJson(MetaDataObject dataObject, Item item, Map<Item, Boolean> dictItems) throws Throwable {
		JSONObject json =  item.toBaseItem().toJSON();
		int nodeType = hasChildNodes(dataObject, item) ? 1 : 0;
		json.put("NodeType", nodeType);
		json.put(STR_HasAllOrgData, dictItems.get(item) ? 1 : -1);

		return json;		
	}
	
	private JSONObject setHasAllOrgData(JSONObject json, Long oid, Map<Long, Boolean> dictItems) throws Throwable {
		json.put(STR_HasAllOrgData, dictItems.get(oid) ? 1 : -1);
		return json;
	}


	private boolean hasChildNodes(MetaDataObject dataObject, Item item) {
		boolean value = false;
		if (dataObject.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			value = !dataObject.getRelation().isLastLayer(itemKey);
		} else {
			value = item.getNodeType() == 1;

		}
		return value;
	}
	
	/**
	 * 找组织数据
	 * @param items
	 * @return
	 * @throws Throwable
	 */
	public Map<Item, Boolean> processAllOrgData(java.util.List<Item> items) throws Throwable {
		// Returns null for an empty list. Otherwise each item maps to true only when at least one
		// identity is selected in the header and every selected identity's table has a row whose
		// SOID equals the item ID. Example: identity A is selected and B is not; item 7 found in
		// A's result maps to true, and if neither is selected every item maps to false.
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		checkOrgDatas(organizationDatas);
		// 先将组织数据全部放在一起
		java.util.List<Long> ids = new ArrayList<Long>();
		int listSize = items.size();
		for(int i = 0 ; i < listSize; i++) {
			Long oid = items.get(i).getID();
			ids.add(oid);
		}

		// 再组织查询列
		if (ids.size() == 0) {
			return null;
		}
		// The IDs are joined with commas, e.g. 7,9,12, and handed to genMultiParameters to form
		// the IN list, so there is one query per selected identity, not one per item.
		String queryIDs = ERPStringUtil.join(ids, ",");
		Map<SqlString, DataTable> cacheList = new HashMap<SqlString, DataTable>();

		DataTable[] tables = new DataTable[organizationDatas.length];
		String[] soidColumn = new String[organizationDatas.length];
		boolean[] hasHeadDatas = new boolean[organizationDatas.length];
		boolean atLeastOneHead = false;
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();

		for (int i = 0; i < organizationDatas.length; i++) {
			OrganizationDataIdentity organizationData = organizationDatas[i];
			hasHeadDatas[i] = this.hasOrgHeadData(organizationData);

			// Stays false only when no identity is selected in the header, which later forces
			// every item to false.
			atLeastOneHead = atLeastOneHead || hasHeadDatas[i]; // 至少有一个头是有数据的

			if (hasHeadDatas[i]) {
				// The SOID column of the identity's table links its rows to the dictionary entry;
				// the where part holds the header values plus status = 1 when a status key is set.
				soidColumn[i] = metaForm.getMetaTable(organizationData.tableKey).getSOIDColumn().getKey();
				SqlString sql = new SqlString().append("select ", soidColumn[i], " from ", organizationData.tableKey,
						" where ", this.buildOrgWhereSql(organizationData, true), " and ", soidColumn[i], " in (",
						SqlStringUtil.genMultiParameters(queryIDs), ")");
				// When an earlier identity produced an equal SqlString, its result table is reused
				// instead of running the query again.
				if (!cacheList.containsKey(sql)) {
					tables[i] = getResultSet(sql);
					cacheList.put(sql, tables[i]);
				}
				else {
					tables[i] = cacheList.get(sql);
				}
			}
		}

		// 分别按每个oid往下找，一级级列出结果
		Map<Item, Boolean> dictItems = new HashMap<Item, Boolean>();
		int ItemSize = items.size();
		for(int i = 0; i < ItemSize; i++) {
			Item item = items.get(i);
			Long itemID = item.getID();
			// 一个一个来，直到找到一个为false
			boolean hasAll = atLeastOneHead; // 没有任何头上的组织数据时为false
			for (int k = 0; hasAll && k < organizationDatas.length; k++) {
				// 只找有头的，
				boolean isExists = true; // 如果没有头，则是true;
				if (hasHeadDatas[k]) {
					// Filters the cached result in memory with an expression such as
					// <soidColumn>==7; a non-empty result means the item has a row there.
					List<?> rows = tables[k].filter(soidColumn[k] + "==" + itemID);
					isExists = rows != null && rows.size() > 0;
				}
				hasAll = hasAll && isExists;
			}
			dictItems.put(item, hasAll);
		}

		return dictItems;
	}
	
	/**
	 * Same rule as the list overload, but IDs are read from "OID" or, if absent, "oid". The result
	 * is written into each JSON object as 1 or -1, and the same array is returned. An empty array
	 * gives null. An object with neither key makes getLong throw.
	 */
	public JSONArray processAllOrgData(JSONArray jsonArray) throws Throwable {
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		checkOrgDatas(organizationDatas);
		// 先将组织数据全部放在一起
		java.util.List<Long> ids = new ArrayList<Long>();
		int listSize = jsonArray.length();

		JSONObject jsonOjb = null;
		for (int i = 0; i < listSize; i++) {
			Long oid = 0L;
			jsonOjb = (JSONObject) jsonArray.get(i);
			if (jsonOjb.has("OID"))
				oid = jsonOjb.getLong("OID");
			else
				oid = jsonOjb.getLong("oid");

			ids.add(oid);
		}

		// 再组织查询列
		if (ids.size() == 0) {
			return null;
		}
		String queryIDs = ERPStringUtil.join(ids, ",");

		Map<SqlString, DataTable> cacheList = new HashMap<SqlString, DataTable>();

		DataTable[] tables = new DataTable[organizationDatas.length];
		String[] soidColumn = new String[organizationDatas.length];
		boolean[] hasHeadDatas = new boolean[organizationDatas.length];
		boolean atLeastOneHead = false;
		MetaForm metaForm = getMidContext().getRichDocument().getMetaForm();

		for (int i = 0; i < organizationDatas.length; i++) {
			OrganizationDataIdentity organizationData = organizationDatas[i];
			hasHeadDatas[i] = this.hasOrgHeadData(organizationData);

			atLeastOneHead = atLeastOneHead || hasHeadDatas[i]; // 至少有一个头是有数据的

			// Only header-selected identities are queried, so soidColumn and tables stay null for
			// the others and are never read for them.
			if (hasHeadDatas[i]) {
				soidColumn[i] = metaForm.getMetaTable(organizationData.tableKey).getSOIDColumn().getKey();
				SqlString sql = new SqlString().append("select ", soidColumn[i], " from ", organizationData.tableKey,
						" where ", this.buildOrgWhereSql(organizationData, true), " and ", soidColumn[i], " in (",
						SqlStringUtil.genMultiParameters(queryIDs), ")");
				if (!cacheList.containsKey(sql)) {
					tables[i] = getResultSet(sql);
					cacheList.put(sql, tables[i]);
				}
				else {
					tables[i] = cacheList.get(sql);
				}
			}
		}

		// 分别按每个oid往下找，一级级列出结果
		int jsonArrSize = jsonArray.length(); 
		for(int i = 0; i < jsonArrSize; i++) {
			jsonOjb = (JSONObject) jsonArray.get(i);
			Long oid = 0L;
			if (jsonOjb.has("OID"))
				oid = jsonOjb.getLong("OID");
			else
				oid = jsonOjb.getLong("oid");


			// 一个一个来，直到找到一个为false
			boolean hasAll = atLeastOneHead; // 没有任何头上的组织数据时为false
			// Identities not selected in the header count as present, so only selected tables can
			// turn an entry to -1.
			for (int k = 0; hasAll && k < organizationDatas.length; k++) {
				// 只找有头的，
				boolean isExists = true; // 如果没有头，则是true;
				if (hasHeadDatas[k]) {
					List<?> rows = tables[k].filter(soidColumn[k] + "==" + oid);
					isExists = rows != null && rows.size() > 0;
				}
				hasAll = hasAll && isExists;
			}
			jsonOjb.put(STR_HasAllOrgData, hasAll ? 1 : -1);
		}

		return jsonArray;
	}


	/**
	 * 组织数据的枝发生改变时，刷新Grid并重新载入当前选中的字典
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeOrgHeadValue() throws Throwable {
		// OpStatus is set to ChangeOrg while the grid and the entry are reloaded after the header
		// organization changes, and reset to an empty string afterwards.
		this.getMidContext().setParas("OpStatus", "ChangeOrg");

		Long itemID = this.getSelectedID();

		// 导入导出操作为1时不刷新Grid
		Object ioOper = this.getDocument().evaluate("GetPara('IOOPERATOR')", "取导入导出操作");
		int ioValue = TypeConvertor.toInteger(ioOper);
		if (ioValue != 1) {
			this.refreshGrid();
		}

		// A positive selected ID reselects that row on the client and reloads the entry with its
		// organization rows; otherwise only the tab captions are updated.
		if (itemID > 0) {
			this.selectDictViewByOID(itemID);
			this.load(true);				
		}
		else
			this.markOrgData();
		this.getMidContext().setParas("OpStatus", "");		
	}

	// 显示页面
	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void load() throws Throwable {
		// Passing true makes load run loadDic even when the selected ID equals the current
		// document ID.
		this.load(true);
	}
	
	public void loadOnlyDic(Long oid) throws Throwable { //只加载字典，但不加载字典对应界面的内容
		// Passes an extra condition restricting the list load to the given ID, then loads that
		// entry through loadDic.
		dicListTreePageLoad(" And ID = " + oid);
		loadDic(oid);
	}
	
	// 新建
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void newDic() throws Throwable {
		// 1.新建界面
		String formKey = this.getMetaFormKey();
		// 这儿是dict表单，所以要取真实的key
		if (formKey.equalsIgnoreCase(getRichDocument().getMetaForm().getExtend())) {
			formKey = getRichDocument().getMetaForm().getKey();
		}
		RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
		
		Long docid = document.getID();
		
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();

		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(formKey);

		// 2.设置Document
		this.getMidContext().setDocument(document);

		// 3.标记组织数据
		markOrgData();

		// 4 将detail付过去
		this.appendOrgDetails(organizationDatas, metaForm, docid, document);
	}
	
	public void loadDic(Long oid) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		MetaForm metaForm = document.getMetaForm();

		// 先加上OID的Filter
		FilterMap filter = new FilterMap();
		// The loaded entry is fixed by OID; the loop below adds the header organization values as
		// column conditions on each identity's table.
		filter.setOID(oid);

		// 付上组织数据的过滤
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			// withStatus is false here, so rows are loaded whatever their status value; identities
			// listed in sonOrgDatas get the same header-value conditions.
			this.putOrgFilterConditions(organizationData, false, filter);

			if (organizationData.sonOrgDatas != null) {
				for (OrganizationDataIdentity organizationData2 : organizationData.sonOrgDatas) {
					this.putOrgFilterConditions(organizationData2, false, filter);
				}
			}
		}

		// After the load, the grid is resent, tab captions are recalculated and empty
		// header-selected tables get a starting row, in that order.
		MidContextTool.loadObject(getMidContext(), filter);
		this.showData();

		this.markOrgData();

		// 4 将detail付过去
		this.appendOrgDetails(organizationDatas, metaForm, oid, document);
	}
	
	/**
	 * 为头上选了组织数据但还没有记录的表追加一行，并填入头上的组织数据值
	 * @param organizationDatas 组织结构
	 * @param metaForm
	 * @param oid dict的ID
	 * @throws Throwable
	 */
	private void appendOrgDetails(OrganizationDataIdentity[] organizationDatas, MetaForm metaForm, Long oid, RichDocument document) throws Throwable {
		// Handles only identities selected in the header. An empty table that belongs to no grid
		// gets one new row, filled from the header fields of every selected identity on that
		// table. A table that already has rows is flagged dirty instead.
		int size = organizationDatas.length;
		for (int i = 0; i < size; i++) {
			OrganizationDataIdentity org = organizationDatas[i];
			if (this.hasOrgHeadData(org) == false) // 检查一下头上的组织机构是否为空
				continue;

			String tableKey = org.tableKey;
			DataTable table = this.getDocument().getDataTable(tableKey);
			if (table.size() == 0) {
				// A non-blank grid key means the table backs a detail grid; only tables without a
				// grid get the automatic row.
				String tableKey_Detail = IDLookup.getIDLookup(metaForm).getGridKeyByTableKey(tableKey);
				if (!ERPStringUtil.isBlankOrNull(tableKey_Detail)) // 只处理表头的表
					continue;

				int row = this.getDocument().appendDetail(tableKey);

				// 将组织机构值全部保存进去
				for (int k = 0; k < size; k++) {
					OrganizationDataIdentity id = organizationDatas[k];

					// Several identities can share one table, so all selected ones on the same
					// table write their header values into the single new row.
					if (id.tableKey.equalsIgnoreCase(tableKey) == true && hasOrgHeadData(id)) // 同一张表的组织机构字段
					{
						int valueSize = id.getFieldSize();
						for (int j = 0; j < valueSize; j++) {
							String dataField = id.dataFields[j];
							String headField = id.headFields[j];

							String columnKey = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(dataField);
							Object obj = this.getDocument().getHeadFieldValue(headField);
							// 为null时，赋0值
							if (obj == null){
								// Null header values are stored as 0, so the column holds a number
								// rather than null.
								obj = 0l;
							}
							table.setObject(row, columnKey, obj);
						}
					}
				}
			}
			else {
				// Marks the existing table as changed so it is included with the document's tables
				// on save.
				this.getDocument().addDirtyTableFlag(tableKey); // 把表加上
			}
		}
	}

	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void load(boolean expandChildDictItem) throws Throwable {
		// 1.重新Load一下这个Document
		if (this.getDocument().isNew()) {
			return;
		}
		RichDocument document = this.getDocument();

		Long oid = this.getSelectedID();

		// With expandChildDictItem false, reselecting the entry that is already loaded does no
		// work.
		if (document.getID().equals(oid) == true && expandChildDictItem == false) { // 如果是相同的字典，则跳过
			return;
		}

		this.loadDic(oid);
	}

	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		// size counts the identities selected in the header; markOrgData and the grid cell update
		// run after saving only when it is not zero.
		int size = 0;
		
		// Maps each organization table key to whether any identity on that table is selected.
		// false is stored only when the key is absent and true always overwrites it, so one
		// selected identity on a table wins over any unselected ones.
		HashMap<String, Boolean> hashFlags = new HashMap<String, Boolean>();
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			if (hasOrgHeadData(organizationData) == false) {
				if (hashFlags.containsKey(organizationData.tableKey) == false) {
					hashFlags.put(organizationData.tableKey, false);
				}
				continue;
			}

			if (hashFlags.containsKey(organizationData.tableKey)) {
				hashFlags.remove(organizationData.tableKey);
			}
			hashFlags.put(organizationData.tableKey, true);

			// A selected identity with a status key gets the value 1 written to that header field
			// before saving.
			if (organizationData.statusKey != null && organizationData.statusKey.length() > 0)
				this.getDocument().setHeadFieldValue(organizationData.statusKey, 1);
			
			size++;
		}

		for (Map.Entry<String, Boolean> entry : hashFlags.entrySet()) {
			String tableKey = entry.getKey();
			DataTable table = this.getDocument().getDataTable(tableKey);
			boolean value = entry.getValue();
			
			// 选了组织数据的表必须正好有一条记录
			if(value){
				// A table on the selected side must hold exactly one row; none or several stops
				// the save with a RuntimeException before super.save runs.
				if( (table == null) ||  table.size() != 1)
					throw new RuntimeException("组织数据没有记录,或有多条记录,程序错误.:"+tableKey);
			}
			else{	
				// 没选组织数据时，删除新增的那条记录
				if(table != null && table.size() == 1){
					// On the unselected side, a single row in state 1 (a row added on this form)
					// is deleted, so an unselected organization row is not stored.
					if (table.getState(0) == 1) {
						table.delete(0);
					}
				}
			}			
		}
		
		super.save();

		if (size != 0) {
			this.markOrgData();

			// 保存的是当前选中的字典时，才更新Grid中对应行
			boolean isDifferent = false;
			// Only when the saved document is the entry selected in the grid does its
			// HasAllOrgData cell get set to 1 on the client.
			if (this.getSelectedID().equals(this.getDocument().getID()) == false)
				isDifferent = true;

			if (isDifferent == false) {
				JSONObject json = new JSONObject();
				json.put("itemKey", getItemKey());
				json.put("oid", this.getDocument().getID());
				json.put("colKey", STR_HasAllOrgData);
				json.put("value", 1);
				this.getDocument().appendUICommand(new UICommand("UpdateDictViewRowFieldData", json));
			}
		}
	}

	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void edit() throws Throwable {
		// Editing here only acquires the business locks; see addLockOrgDic for when none are
		// taken.
		addLockOrgDic();
	}

	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancel() throws Throwable {
		// The document returns to normal state and the context's business locks are released
		// before reloading, so edits are discarded and the entry is shown as stored.
		this.getMidContext().getDocument().setNormal();
		BusinessLockManagement lockMgr = new BusinessLockManagement(this.getMidContext());
		lockMgr.unLock();
		this.load(true);
	}

	// 删除
	@Override
	public void delete() throws Throwable{
		throw new Exception("未实现");
	}
	
	/**
	 * 选中的是字典条目且组织数据已删除时，重新载入
	 * @throws Throwable
	 */
	public void deleteNoOrg(int deleteObjectScope) throws Throwable {
		// Nothing happens without a selected entry; with one, it is reloaded only when the
		// isDeletedOrgData parameter converts to true.
		Long itemID = this.getSelectedID();
		if (itemID <= 0) 
			return;

		boolean isDeleted = TypeConvertor.toBoolean(getMidContext().getParas("isDeletedOrgData"));
		if (isDeleted) {
			this.load(true);
		}
	}
	
	/**
	 * 把dict单据数据所有组织数据条目的内容自动填为表头条目的内容
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addEmptyOrgData() throws Throwable {
		// For each header-selected identity, ensures its table has at least one row and copies the
		// header values into the mapped columns of every row. Unlike appendOrgDetails, null header
		// values are copied as they are and grid tables are not skipped.
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		IDLookup lookup = IDLookup.getIDLookup(this.getMetaForm2());
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			if (hasOrgHeadData(organizationData) == false)
				continue;

			String tableKey = organizationData.tableKey;
			DataTable table = this.getDocument().getDataTable(tableKey);
			if (table.size() == 0)
				this.getDocument().appendDetail(tableKey);
			
			// 将组织机构值全部保存进去
			table.beforeFirst();
			while (table.next()) {
				int valueSize = organizationData.getFieldSize();
				for (int j = 0; j < valueSize; j++) {
					String dataField = organizationData.dataFields[j];
					String headField = organizationData.headFields[j];
					
					String columnKey = lookup.getColumnKeyByFieldKey(dataField);
					table.setObject(columnKey, this.getDocument().getHeadFieldValue(headField));
				}
			}
		}
	}

	/**
	 * For each header-selected identity with a tab panel key, sends UpdateTabCaption with mode
	 * "null", "del" or "default". "null" covers a missing or empty table, a first row in state 1,
	 * or a status column that is not 1 when a status key is set. "del" means statusKey_T equals 2
	 * on an existing row. Example: first row state 0, status 1, statusKey_T 2 gives "del".
	 */
	public void markOrgData() throws Throwable {
		RichDocument document = this.getDocument();
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			if (this.hasOrgHeadData(organizationData) == false)
			{
				continue;
			}

			DataTable table = document.getDataTable(organizationData.tableKey);
			boolean isDeleted = true; // 如果没有记录，那么也认为是删除的
			boolean state = false;
			if (table != null && table.size() > 0) {
				table.first();
				// Only the first row is examined; a row in state 1 keeps isDeleted true whatever
				// its status column holds.
				if (table.getState(0) != 1) { // 如果这个记录不是新增状态的话，则要检查一下状态
					if ("".equalsIgnoreCase(organizationData.statusKey)) {
						isDeleted = false;
					}
					else if (table.getInt(organizationData.statusKey) == 1)
					{
						isDeleted = false;
					}
				}

				if (!"".equalsIgnoreCase(organizationData.statusKey_T)) {
					state = table.getInt(organizationData.statusKey_T) == 2;
				}
			}
			String mode = "default";
			// isDeleted is checked first, so a new or inactive row shows "null" even when its
			// statusKey_T value is 2.
			if (isDeleted == true) {
				mode = "null";
			}
			else if (state == true) {
				mode = "del";
			}

			String tabKey = organizationData.tabPanelKey;
			if (tabKey == null || tabKey.length() == 0)
				continue;

			JSONObject json = new JSONObject();
			json.put("tabKey", organizationData.tabPanelKey);
			json.put("mode", mode);
			document.appendUICommand(new UICommand("UpdateTabCaption", json));	
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean hasOrgDel() throws Throwable
	{
		// Applies the same row evaluation as markOrgData and returns true at the first selected
		// identity whose caption would be "del"; false when none qualifies.
		RichDocument document = this.getDocument();
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			if (this.hasOrgHeadData(organizationData) == false)
			{
				continue;
			}

			DataTable table = document.getDataTable(organizationData.tableKey);
			boolean isDeleted = true; // 如果没有记录，那么也认为是删除的
			boolean state = false;
			if (table != null && table.size() > 0) {
				table.first();
				if (table.getState(0) != 1) { // 如果这个记录不是新增状态的话，则要检查一下状态
					if ("".equalsIgnoreCase(organizationData.statusKey)) {
						isDeleted = false;
					}
					else if (table.getInt(organizationData.statusKey) == 1)
					{
						isDeleted = false;
					}
				}

				if (!"".equalsIgnoreCase(organizationData.statusKey_T)) {
					state = table.getInt(organizationData.statusKey_T) == 2;
				}
			}
			
			if (isDeleted == false && state == true) { // 有记录且状态为删除
				return true;
			}
		}
		return false;
	}

	private void checkOrgDataNotSupported(OrganizationDataIdentity organizationData, boolean deleted, int selectRow) throws Throwable{
		throw new Exception("未实现");
	}
	void notImplemented() throws Throwable {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					notImplemented();
				} catch (Throwable t) {
				}
			}
		});
	}

	protected void markTreeRowOrgData(int row, boolean deleted) throws Throwable {
	}

	void selectDictViewByOID(Long oid) throws Throwable {
		// The client command argument joins item key and ID with an underscore, e.g. <itemKey>_7.
		String itemKey_OID = this.getItemKey() + "_" + oid; // 命令带有主键
		this.getDocument().appendUICommand(new UICommand("SelectDictViewByOID", itemKey_OID));
	}

	/**
	 * 判断是否选择了头上的组织数据
	 * 
	 * @param identity
	 * @return
	 */
	protected boolean hasOrgHeadData(OrganizationDataIdentity identity) throws Throwable {
		// The identity counts as selected in the header when the header field named by
		// identityField converts to true.
		String fieldKey = identity.identityField;
		Object obj = this.getDocument().getHeadFieldValue(fieldKey);
		return TypeConvertor.toBoolean(obj);
	}
	
	public boolean hasOrgHeadDataDel(OrganizationDataIdentity identity, HashMap<String, Long> hashData)
			throws Throwable {
		// Walks headFields and nullAllowed with the length of dataFields, so the three arrays must
		// be the same length. Returns false when any head value is 0 or below where null is not
		// allowed. Example: headFields A,B with nullAllowed false,true: A=0,B=5 gives false;
		// A=3,B=0 gives true. A head field missing from hashData throws.
		int size = identity.dataFields.length;
		boolean flag = true;
		for (int i = 0; i < size; i++) {
			if (hashData.containsKey(identity.headFields[i]))
			{
				if (hashData.get(identity.headFields[i]) <= 0 &&
						identity.nullAllowed[i] == false)
				{
					flag = false;
				}
			}
			else {
				throw new RuntimeException("末知删除结构" + identity.headFields[i]);
			}
		}

		return flag;

	}

	/**
	 * 按头上的组织数据生成where条件
	 * 
	 * @param organizationData
	 * @param withStatus
	 * @return
	 * @throws Throwable
	 */
	private SqlString buildOrgWhereSql(OrganizationDataIdentity organizationData, boolean withStatus) throws Throwable {
		// Returns an empty SqlString when the identity is not selected in the header. Otherwise it
		// joins column = value pairs with and, taking each value from the header and using 0 for
		// null or an empty string, e.g. C1=10 and C2 = 0.
		SqlString where = new SqlString();
		if (hasOrgHeadData(organizationData) == false) {
			// 头上没有选择
		}
		else {
			RichDocument document = getMidContext().getRichDocument();
			MetaForm metaForm = document.getMetaForm();
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);
			int size = organizationData.getFieldSize();
			for (int i = 0; i < size; i++) {
				String columnKey = idLookup.getColumnKeyByFieldKey(organizationData.dataFields[i]);
				Object value = this.getDocument().getHeadFieldValue(organizationData.headFields[i]);

				if (value == null || "".equals(value)) { // 头上的值为空时按0处理
					value = 0l;
				}

				// The first pair is written without a leading and, so the result can follow a
				// where keyword directly.
				if (where.isEmpty()) { // 避免在where前面多写and
					where.append(columnKey, "=").append(value);
				}
				else
					where.append(" and ", columnKey, " = ").append(value);
			}

			// With withStatus set and a non-empty status key, the condition also requires status
			// key = 1, which excludes inactive rows.
			if (withStatus && !"".equalsIgnoreCase(organizationData.statusKey)) {
				if (where == null) {
					where.append(organizationData.statusKey, " = 1");
				}
				else
					where.append(" and ", organizationData.statusKey, " = 1");
			}
		}
		return where;
	}	
	
	   /// <summary>
    /// 把每个组织数据的结构对应的表头的值，放进去。
    /// </summary>
    /// <param name="organizationData"></param>
    /// <param name="withStatus"></param>
    /// <param name="filter"></param>
    private  void putOrgFilterConditions(OrganizationDataIdentity organizationData, boolean withStatus, FilterMap filter) throws Throwable
    {
    	// Puts each header value as an equality condition on the identity's table and mapped
    	// column. Unlike buildOrgWhereSql, values are passed unchanged, including null, and
    	// selection in the header is not checked.
    	RichDocument document = getMidContext().getRichDocument();
		MetaForm metaForm = document.getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
    
    	// 循环放进去
    	int size = organizationData.getFieldSize();
    	for (int i = 0; i < size; i++) {
    		String dataFields = organizationData.dataFields[i];
    		String columnKey = idLookup.getColumnKeyByFieldKey(dataFields); // 拿字段对应列

    		Object obj = this.getDocument().getHeadFieldValue(organizationData.headFields[i]);
    		filter.putFieldValueCondition(organizationData.tableKey, columnKey, obj);
    	}

    	// The status column is mapped through the field lookup and required to be 1 only when
    	// withStatus is set; loadDic passes false.
    	if (withStatus && !"".equalsIgnoreCase(organizationData.statusKey)) {
    		String statusColumnKey = idLookup.getColumnKeyByFieldKey(organizationData.statusKey);
    		filter.putFieldValueCondition(organizationData.tableKey, statusColumnKey, 1);
    	}

    }
    
	/**
	 * Supplies the identities that nearly every method here iterates; most of them read its length
	 * directly, so it must not be null.
	 */
	public abstract OrganizationDataIdentity[] getOrgDatas() throws Throwable;
	public abstract OrganizationDataIdentity[] getOrgDatasDel() throws Throwable;
	
	private void checkOrgDatas(OrganizationDataIdentity[] organizationDatas) throws Throwable {		
		if (organizationDatas == null){
			return;
		}
		
	}

	public boolean OrgHasData(String identityFieldKey) throws Throwable {
		// Matches the identity by identityField, ignoring case, and throws if none matches.
		// Returns false when the identity is not selected in the header. Otherwise it returns true
		// only when its table has rows and the row at the table's current bookmark is not in state
		// 1.
		OrganizationDataIdentity[] organizationDatas = this.getOrgDatas();

		OrganizationDataIdentity organizationData = null;
		for (int i = 0, size = organizationDatas.length; i < size; i++) {
			if (organizationDatas[i].identityField.equalsIgnoreCase(identityFieldKey)) {
				organizationData = organizationDatas[i];
				break;
			}
		}

		if (organizationData == null) {
			throw new Exception("程序错误：末能找到视图标识" + identityFieldKey);
		}

		if (hasOrgHeadData(organizationData)) {
			DataTable orgTable = getMidContext().getRichDocument().getDataTable(organizationData.tableKey);
			boolean has = orgTable != null && orgTable.size() > 0;
			int cursor = getMidContext().getRichDocument().getCurrentBookMark(organizationData.tableKey);
			// && stops before the bookmark row is read when the table is missing or empty, so that
			// case just returns false.
			return has && (orgTable.getState(orgTable.getRowIndexByBookmark(cursor)) != 1); // 刚新增的记录判断为false

		}
		else {
			return false;
		}
	}
	
	/**
	 *增加锁
	 * @throws Throwable 
	 */
	public void addLockOrgDic() throws Throwable{
		// No locks are taken for an unsaved document (ID 0 or below), a form without lock
		// definitions, or a list without identities.
		RichDocument rd = getMidContext().getRichDocument();
		MetaForm mf = rd.getMetaForm();
		Long oid = rd.getID();
		if(oid <= 0){
			return;//新加的单据，直接不加锁。
		}
		String formKey = mf.getKey();
		List<EGS_LockDefine> lockDefineList = EGS_LockDefine.loader(getMidContext()).LockBillKey(formKey).loadList(); // 先查询锁存不存在
		if(lockDefineList == null || lockDefineList.size() == 0){
			return;
		}
		
		OrganizationDataIdentity[] orgDatas =  this.getOrgDatas();
		if(orgDatas==null || orgDatas.length ==0){
			return;
		}
		
		HashMap<String, Long> hashData = collectHeadFieldValues(orgDatas); // 取头上的数据
		// Keys and values arrays come from the same HashMap with no change in between, so index i
		// pairs a head field with its value.
		Object[] keys = hashData.keySet().toArray();
		Object[] values = hashData.values().toArray();
		HashMap<String, Long> lockArg = new HashMap<String, Long>();
		for(int i=0; i<keys.length; i++){
			lockArg.put(TypeConvertor.toString(keys[i]), TypeConvertor.toLong(values[i]));
		}
		
		BusinessLockManagement lockMgr = new BusinessLockManagement(getMidContext());
		try{
			for(EGS_LockDefine lockDefine: lockDefineList){
				List<EGS_LockDefine_DictionaryView> orgDataViewList = EGS_LockDefine_DictionaryView.loader(getMidContext())
						.SOID(lockDefine.getOID()).loadList();
				if(orgDataViewList ==null || orgDataViewList.size() == 0){
					continue;
				}

				/* 只取第一个锁视图 */
				EGS_LockDefine_DictionaryView lockDefView = orgDataViewList.get(0);
				String viewKey = lockDefView.getLockView();
				List<Long> lockArgList = new ArrayList<Long>();

				for (OrganizationDataIdentity orgData : orgDatas) {
					if (orgData.identityField.equalsIgnoreCase(viewKey) == false)
						continue; // 只取同一个视图标识的

					int size = orgData.headFields.length;
					// Arguments are ordered client ID, then header values in headFields order (0
					// when absent), then the document ID. Example: client 1, headFields Plant=10
					// and Company=20, ID 500 gives 1,10,20,500.
					lockArgList.add(this.getClientID()); // 将集团加上
					for (int i = 0; i < size; i++) {
						String headField = orgData.headFields[i];
						if(lockArg.containsKey(headField)){
							lockArgList.add(lockArg.get(headField));
						}else{
							lockArgList.add(0l); 
						}
					}
					break;
				}
				
				// When no identity matches the view key IsBasic_NODB4Other, the client ID alone
				// stands before the document ID.
				if(lockArgList.size() == 0 && viewKey.equalsIgnoreCase("IsBasic_NODB4Other")){ //基础数据，特殊处理
					lockArgList.add(this.getClientID());
				}
				
				if(lockArgList != null){
					// The document ID is appended last in every case, so a view matching no
					// identity otherwise locks with the ID as its only argument.
					lockArgList.add(oid);
					Long[] argArr = lockArgList.toArray(new Long[lockArgList.size()]); 
					lockMgr.addLock(mf.getKey(), lockDefine.getCode(), argArr, getDocumentDescription(), "W");
				}
			}
		}catch (Exception e) {
			// A failure on any definition releases every lock taken so far through this manager
			// before rethrowing.
			lockMgr.unLock();
			throw e;
		}
	}
	
	private String getDocumentDescription() throws Throwable{
		// Describes the lock with Code and Name from row 0 of the table holding the Code field,
		// e.g. M001 Steel; with no such rows it falls back to the form caption.
		RichDocument rd = getDocument();
		MetaForm mf = rd.getMetaForm();
		IDLookup lookup = IDLookup.getIDLookup(mf);
		String tabKey = lookup.getTableKeyByFieldKey("Code");
		DataTable dt = rd.getDataTable(tabKey);
		if(dt != null && dt.size() != 0){
			return dt.getString(0, "Code") + " " +dt.getString(0,"Name");
		}
		return mf.getCaption();
	}
	
	// 头上字段Key对应的字段值
	private HashMap<String, Long> collectHeadFieldValues(OrganizationDataIdentity[] organizationDatas) throws Throwable {
		// Each head field is read once, at its first occurrence across identities, and converted
		// to Long. A head field unknown to the form's field lookup throws.
		HashMap<String, Long> hashData = new HashMap<String, Long>();
		IDLookup lookup = IDLookup.getIDLookup(getMidContext().getRichDocument().getMetaForm());
		for (OrganizationDataIdentity organizationData : organizationDatas) {
			int size = organizationData.dataFields.length;
			for (int i = 0; i < size; i++) {
				String headField = organizationData.headFields[i];
				if (hashData.containsKey(headField) == false) {
					if (lookup.containFieldKey(headField)) // 确认存在这个字段上
					{
						hashData.put(headField, TypeConvertor.toLong(getDocument().getHeadFieldValue(headField)));
					}
					else {
						throw new Exception("删除界面与主界面Fields.Key不一致" + headField);
					}
				}
			}
		}
		return hashData;
	}
}
