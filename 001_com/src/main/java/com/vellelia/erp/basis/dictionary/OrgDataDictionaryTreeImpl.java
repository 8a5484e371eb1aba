/*
 * Runs a dictionary tree editor whose entries carry extra organization-data rows that the subclass
 * describes through getOrgDatas and getDicFilter. Head fields of the open document pick the
 * organization context and say which identities are enabled; their values become filter conditions
 * when an entry is loaded, and they seed the organization tables when a row is missing. Tree nodes
 * are built from child IDs and flagged with HasAllOrgData through one batched query per distinct
 * condition. Save checks the row counts of the organization tables and then sends UI commands that
 * refresh the tree and the tab captions.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.dict.GetChildrenIDCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class OrgDataDictionaryTreeImpl extends DictionaryTreeImpl {

	/**
	 * JSON key and column key for the per-node flag, which is written as 1 when every enabled
	 * identity has a matching row and -1 otherwise (addAndSelectNode writes true instead).
	 */
	public static final String STR_HasAllOrgData = "HasAllOrgData";

	public OrgDataDictionaryTreeImpl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Subclasses supply the key of the organization dictionary.
	 */
	public abstract String getOrgDictionaryKey();

	/**
	 * Called when an organization head field changes; nothing happens while an IOOPERATOR
	 * parameter is set.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void changeOrgHeadValue() throws Throwable {
		if (!ERPStringUtil.isBlankOrNull(this.getMidContext().getParas("IOOPERATOR"))) {
			return;
		}
		// The selection is read before refreshGrid rebuilds the tree, so that the same node can be
		// added back and selected afterwards.
		Long populateID = this.getSelectedID();
		this.refreshGrid();
		// A positive ID means a stored entry is selected, so it is reloaded with forceload true to
		// pick up rows for the new organization values; otherwise only the captions need updating.
		if (populateID > 0) {
			this.addAndSelectNode(populateID);
			this.load(true);
		} else {
			this.updateTabCaptions();
		}
		this.getDocument().appendUICommand(new UICommand("ShowData", null));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void load() throws Throwable {
		this.load(true);
	}

	/**
	 * Loads entry populateID, narrowing each organization table (and each child identity's table)
	 * to the rows whose columns equal the current head values.
	 */
	public void loadDic(Long populateID) throws Throwable {
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		String billKey = metaForm.getKey();

		FilterMap filterMap = new FilterMap();
		filterMap.setOID(populateID);

		// The loop adds conditions for every identity, whether or not it is enabled.
		OrganizationDataIdentity[] identities = this.getOrgDatas();
		OrganizationDataIdentity identity;

		for (int i = 0, n = identities.length; i < n; i++) {
			identity = identities[i];
			this.isIdentityEnabled(identity);
			int len = identity.getFieldSize();
			for (int j = 0; j < len; j++) {
				String fieldKey = identity.dataFields[j];

				IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(metaForm);
				String columnKey = IDLookup.getColumnKeyByFieldKey(fieldKey);

				// Null or JSONObject.NULL head values become 0L, so the condition compares against
				// zero rather than being left without a value.
				Object v = this.getDocument().getHeadFieldValue(identity.headFields[j]);
				if (v == null || v == JSONObject.NULL) {
					v = 0L;
				}
				filterMap.putFieldValueCondition(identity.tableKey, columnKey, v);
			}
			if (identity.sonOrgDatas != null) {
				for (OrganizationDataIdentity sonOrgData : identity.sonOrgDatas) {
					int len2 = sonOrgData.getFieldSize();
					for (int j = 0; j < len2; j++) {
						String fieldKey = sonOrgData.dataFields[j];

						IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(metaForm);
						String columnKey = IDLookup.getColumnKeyByFieldKey(fieldKey);

						Object v = this.getDocument().getHeadFieldValue(sonOrgData.headFields[j]);
						if (v == null || v == JSONObject.NULL) {
							v = 0L;
						}
						filterMap.putFieldValueCondition(sonOrgData.tableKey, columnKey, v);
					}
				}
			}
		}

		MidContextTool.loadObject(this.getMidContext(), filterMap);

		this.updateTabCaptions();

		// Enabled tables left empty after the load get a seeded row; tables that already have rows
		// are marked dirty.
		this.fillOrgDataTables(identities, metaForm, populateID, getDocument());
	}

	/**
	 * Creates a blank entry of the form's own key and makes it the context document before the
	 * captions are updated and the organization tables are filled.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void newDic() throws Throwable {
		String metaFormKey = this.getMetaFormKey();

		RichDocument rd = MidContextTool.newDocument(this.getMidContext(), metaFormKey);

		Long itemID = rd.getID();
		OrganizationDataIdentity[] identities = this.getOrgDatas();

		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(metaFormKey);

		/* 初始化数据对象/数据表值 */
		this.getMidContext().setDocument(rd);

		this.updateTabCaptions();

		this.fillOrgDataTables(identities, metaForm, itemID, rd);
	}

	/**
	 * Only enabled identities are handled, and the document parameter is not read; tables come
	 * from getDocument().
	 */
	private void fillOrgDataTables(OrganizationDataIdentity[] identities, MetaForm billInfo, Long itemID,
			RichDocument document) throws Throwable {

		int len = identities.length;
		for (int i = 0; i < len; i++) {
			OrganizationDataIdentity identity = identities[i];
			if (!this.isIdentityEnabled(identity)) {
				continue;
			}
			String tableKey = identity.tableKey;
			DataTable dt = this.getDocument().getDataTable(tableKey);

			// An empty table gets a row only when no grid is bound to it. A grid table can
			// legitimately stay empty, while a head-style table needs exactly one row for save to
			// pass.
			if (dt.size() == 0) {
				/* 保证每个表都有记录 */
				if (ERPStringUtil.isBlankOrNull(IDLookup.getIDLookup(billInfo).getGridKeyByTableKey(tableKey))) {
					int row = this.getDocument().appendDetail(tableKey);
					// Several identities can share one table key (compared case-insensitively), so
					// the new row takes the head values of every enabled identity that maps to it.
					// For example, two identities on table T with fields A and B fill both columns
					// A and B of the same row.
					for (int j = 0; j < len; j++) {
						OrganizationDataIdentity identity1 = identities[j];
						if (identity1.tableKey.equalsIgnoreCase(tableKey)) {
							if (!this.isIdentityEnabled(identity1)) {
								continue;
							}
							int len2 = identity1.getFieldSize();
							for (int k = 0; k < len2; k++) {
								String fieldKey = identity1.dataFields[k];
								String headFieldKey = identity1.headFields[k];
								String columnKey = IDLookup.getIDLookup(billInfo).getColumnKeyByFieldKey(fieldKey);
								Object v = this.getDocument().getHeadFieldValue(headFieldKey);
								// Unlike loadDic, only Java null is replaced with 0L here;
								// JSONObject.NULL is stored as it is.
								if (v == null) {
									v = 0L;
								}
								dt.setObject(row, columnKey, v);
							}
						}
					}
				}
			} else {
				// 已有记录的表先设置为脏
				this.getDocument().addDirtyTableFlag(tableKey);
			}
		}
	}

	/**
	 * Returns the child nodes of the selected entry, each carrying NodeType and HasAllOrgData.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public JSONArray getDictChildren() throws Throwable {
		Long parentID = this.getSelectedID();
		JSONArray nodes = this.buildDictNodes(parentID);

		return nodes;
	}

	/**
	 * Rebuilds the top level of the tree (parent 0) and pushes it to the client view.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void refreshGrid() throws Throwable {
		JSONArray nodes = this.buildDictNodes(0L);
		this.getDocument().appendUICommand(new UICommand("UpdateDictView", nodes));
	}

	/**
	 * Subclasses supply the item filter applied when child IDs are fetched.
	 */
	public abstract BaseItemFilter getDicFilter() throws Throwable;

	/**
	 * Child IDs come back as mixed ItemData, possibly from several item keys. They are grouped by
	 * item key so that each dictionary is read from the cache in one getItems call and sorted
	 * within its own group. Groups are appended in HashMap key order, so the order between groups
	 * is not fixed.
	 */
	private JSONArray buildDictNodes(Long id) throws Throwable {
		List<Item> itemDatas;
		List<ItemData> items;
		ItemData ppItemData;
		String ppDataObjectKey = this.getItemKey();
		List<Item> nodeList = new ArrayList<Item>();
		ppItemData = new ItemData(ppDataObjectKey, id);

		// A state mask of 0 is passed to the command unchanged.
		int stateMask = 0;
		BaseItemFilter filter = this.getDicFilter();
		DefaultContext defaultContext = this.getMidContext().getDefaultContext();
		GetChildrenIDCmd cmd = new GetChildrenIDCmd();
		cmd.setItemKey(ppDataObjectKey);
		cmd.setItemData(ppItemData);
		cmd.setStateMask(stateMask);
		cmd.setFilter(filter);
		items = (List<ItemData>) cmd.doCmd(defaultContext);

		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		Long dicOID = 0L;
		List<Long> itemOIDs = null;
		for (ItemData i : items) {
			dicOID = i.getOID();
			String nextItemKey = i.getItemKey();

			if (!map.containsKey(nextItemKey)) {
				map.put(nextItemKey, new ArrayList<Long>());
			}
			map.get(nextItemKey).add(dicOID);
		}

		Item child = null;
		for (String itemKey : map.keySet()) {
			itemOIDs = map.get(itemKey);
			itemDatas = defaultContext.getVE().getDictCache().getItems(itemKey, itemOIDs);
			defaultContext.getVE().getDictCache().sortDictItem(itemKey, itemDatas);
			nodeList.addAll(itemDatas);
		}

		// Flags are computed for all nodes together so each distinct query runs once, rather than
		// once per node.
		Map<Item, Boolean> allOrgFlagMap = this.computeAllOrgDataFlags(nodeList);

		JSONArray nodes = new JSONArray();
		MetaDataObject metaObj = defaultContext.getVE().getMetaFactory().getDataObject(ppDataObjectKey);
		for (Item item : nodeList) {
			JSONObject node = toDictNodeJson(metaObj, item, allOrgFlagMap);
			nodes.put(node);
		}
		return nodes;
	}

	private JSONObject toDictNodeJson(MetaDataObject metaObj, Item item, Map<Item, Boolean> allOrgFlagMap)
			throws Throwable {
		JSONObject node = item.toBaseItem().toJSON();

		// 标记是否有子节点
		int nodeType;
		boolean hasChildren = hasChildNodes(metaObj, item);
		nodeType = hasChildren ? 1 : 0;
		node.put("NodeType", nodeType);
		// The flag map holds an entry for every item in nodeList, so unboxing here does not meet a
		// missing key.
		node.put(STR_HasAllOrgData, allOrgFlagMap.get(item) ? 1 : -1);
		return node;
	}

	/**
	 * For secondary type 4 the data object's relation decides: an item key on the last layer has
	 * no children. Otherwise the item's own node type 1 marks a parent.
	 */
	private boolean hasChildNodes(MetaDataObject metaObj, Item item) {
		int nodeType = 0;
		boolean hasChildren;
		// 标记是否有子节点
		if (metaObj.getSecondaryType() == 4) {
			String itemKey = item.getItemKey();
			hasChildren = !(metaObj.getRelation().isLastLayer(itemKey)); // 根据关系表中的子节点层级判断
		} else {
			hasChildren = item.getNodeType() == 1;
		}
		return hasChildren;
	}

	/**
	 * Returns null for an empty list; buildDictNodes then has no nodes to look up.
	 */
	private Map<Item, Boolean> computeAllOrgDataFlags(List<Item> dictItemList) throws Throwable {
		OrganizationDataIdentity[] identities = this.getOrgDatas();

		// 先取出所有的OID，一条语句完成查询
		List<Long> OIDS = new ArrayList<Long>();
		for (int i = 0, n = dictItemList.size(); i < n; i++) {
			OIDS.add(dictItemList.get(i).getID());
		}

		if (OIDS.size() == 0) {
			return null;
		}

		// All item IDs go into one IN list, so each identity needs only one query, however many
		// nodes there are.
		String oids = ERPStringUtil.join(OIDS, ",");

		// 查询结果的cache,只查询一次
		Map<SqlString, DataTable> cacheMap = new HashMap<SqlString, DataTable>();

		// 每个组织数据的相关信息
		int len = identities.length;
		OrganizationDataIdentity identity;
		DataTable[] resultSets = new DataTable[len];
		String[] soids = new String[len];
		boolean[] hasIdentities = new boolean[len];
		boolean result = false;

		for (int i = 0; i < len; i++) {
			identity = identities[i];
			hasIdentities[i] = this.isIdentityEnabled(identity);
			// If no identity is enabled, result stays false and every item is flagged false.
			result = result || hasIdentities[i];// 是否一个组织数据都没有，全部结果均为否
			if (!hasIdentities[i]) {
				continue;
			}
			// The SOID column links an organization row to its dictionary entry, and is both
			// selected and filtered by the ID list.
			soids[i] = this.getMidContext().getRichDocument().getMetaForm().getMetaTable(identity.tableKey).getSOIDColumn().getKey();
			SqlString sql = new SqlString();
			sql.append("select ", soids[i], " from ", identity.tableKey, " where ",
					this.buildWhereCondition(identity, true), " and ", soids[i], " in (",
					SqlStringUtil.genMultiParameters(oids), ")");
			if (!cacheMap.containsKey(sql)) {
				resultSets[i] = this.getResultSet(sql);
				cacheMap.put(sql, resultSets[i]);
			} else {
				resultSets[i] = cacheMap.get(sql);
			}
		}

		// 计算每个结果是否是全维护
		Map<Item, Boolean> resultMap = new HashMap<Item, Boolean>();
		len = dictItemList.size();

		// An item is flagged true only when every enabled identity's result set contains a row
		// with its SOID. The inner loop stops at the first miss: with two enabled identities and a
		// match only in the first, the item gets false.
		for (int i = 0; i < len; i++) {
			Item item = dictItemList.get(i);
			Long oid = item.getID();
			boolean boolValue = result;

			for (int j = 0, m = identities.length; boolValue && j < m; j++) {
				if (!hasIdentities[j]) {
					continue;
				}
				List<?> result1 = resultSets[j].filter(soids[j] + "==" + oid);
				boolValue = boolValue && result1 != null && result1.size() > 0;
			}
			resultMap.put(item, boolValue);
		}
		return resultMap;
	}

	/**
	 * Does the same check as computeAllOrgDataFlags for JSON rows sent by the client, writing
	 * HasAllOrgData (1 or -1) into each row in place and returning the same array. It returns null
	 * for an empty array.
	 */
	public JSONArray processAllOrgData(JSONArray jsonArr) throws Throwable {
		OrganizationDataIdentity[] identities = this.getOrgDatas();

		List<Long> OIDS = new ArrayList<Long>();
		int len = jsonArr.length();
		for (int i = 0; i < len; i++) {
			JSONObject item = (JSONObject) jsonArr.get(i);
			Long OID;
			// Rows may carry the ID under either OID or oid; OID wins when both are present.
			if (item.has("OID")) {
				OID = TypeConvertor.toLong(item.get("OID"));
			} else {
				OID = TypeConvertor.toLong(item.get("oid"));
			}
			OIDS.add(OID);
		}
		if (OIDS.size() == 0) {
			return null;
		}

		String oids = ERPStringUtil.join(OIDS, ",");
		// 查询结果的cache,只查询一次
		Map<SqlString, DataTable> cacheMap = new HashMap<SqlString, DataTable>();

		int n = identities.length;
		DataTable[] resultSets = new DataTable[n];
		boolean[] hasIdentities = new boolean[n];
		String[] soids = new String[n];
		boolean result = false;

		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		for (int i = 0; i < n; i++) {
			OrganizationDataIdentity identity = identities[i];
			hasIdentities[i] = this.isIdentityEnabled(identity);
			result = result || hasIdentities[i];
			if (!hasIdentities[i]) {
				continue;
			}

			soids[i] = metaForm.getMetaTable(identity.tableKey).getSOIDColumn().getKey();
			SqlString sql = new SqlString();
			sql.append("select ", soids[i], " from ", identity.tableKey, " where ",
					this.buildWhereCondition(identity, true), " and ", soids[i], " in (",
					SqlStringUtil.genMultiParameters(oids), " ) ");
			if (!cacheMap.containsKey(sql)) {
				resultSets[i] = this.getResultSet(sql);
				cacheMap.put(sql, resultSets[i]);
			} else {
				resultSets[i] = cacheMap.get(sql);
			}
		}
		// The IDs are read again from the rows in the same way, so the order matches the first
		// pass.
		int len2 = jsonArr.length();
		for (int i = 0; i < len2; i++) {
			JSONObject item = (JSONObject) jsonArr.get(i);
			Long OID;
			if (item.has("OID")) {
				OID = TypeConvertor.toLong(item.get("OID"));
			} else {
				OID = TypeConvertor.toLong(item.get("oid"));
			}
			boolean boolValue = result;
			for (int j = 0, m = identities.length; boolValue && j < m; j++) {
				if (!hasIdentities[j]) {
					continue;
				}
				List<?> result1 = resultSets[j].filter(soids[j] + "==" + OID);
				boolValue = boolValue && result1 != null && result1.size() > 0;
			}
			item.put(STR_HasAllOrgData, boolValue ? 1 : -1);
		}
		return jsonArr;
	}

	/**
	 * Builds an AND of column = parameter for each data field of an enabled identity, taking each
	 * value from its paired head field (null becomes 0L). For a disabled identity the result is
	 * empty.
	 */
	private SqlString buildWhereCondition(OrganizationDataIdentity identity, boolean headDataOnly) throws Throwable {
		SqlString where = new SqlString();
		if (isIdentityEnabled(identity)) {
			IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
					.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
			for (int j = 0; j < identity.getFieldSize(); j++) {
				String fieldKey = identity.dataFields[j];
				String headFieldKey = identity.headFields[j];
				String columnKey = IDLookup.getColumnKeyByFieldKey(fieldKey);
				Object v = this.getDocument().getHeadFieldValue(headFieldKey);
				if (v == null) {
					v = 0L;
				}
				// The first term has no leading and. For fields A and B with head values 5 and
				// null, the result is A=? and B = ? with parameters 5 and 0.
				if (where.isEmpty()) {
					where.append(columnKey, "=").appendPara(v);
				} else {
					where.append(" and ", columnKey, " = ").appendPara(v);
				}
			}

			// With headDataOnly, a non-empty status key also requires status = 1, so only rows in
			// that status count toward the flag.
			if (headDataOnly && !"".equalsIgnoreCase(identity.statusKey)) {
				if (where.isEmpty()) {
					where.append(identity.statusKey, " = 1");
				} else {
					where.append(" and ", identity.statusKey, " = 1");
				}
			}
		}

		return where;
	}

	/**
	 * Loads the selected entry, or starts a new normal document when the selection is 0 or
	 * negative. Unless forceload is set, it skips the work when the document already holds the
	 * selected ID.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void load(boolean forceload) throws Throwable {
		if (!ERPStringUtil.isBlankOrNull(this.getMidContext().getParas("IOOPERATOR"))) { // 有IOOPERATOR参数时不加载
			return;
		}
		RichDocument document = this.getDocument();
		Long currentItemId = this.getSelectedID();

		if (document.getID().equals(currentItemId) && !forceload) {
			return;
		}

		MetaForm metaForm = document.getMetaForm();

		if (currentItemId <= 0) {
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), metaForm.getKey());
			doc.setNormal(); // 设置为正常
			this.getMidContext().setDocument(doc);
		} else {
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(currentItemId);

			OrganizationDataIdentity[] identities = this.getOrgDatas();

			// Each identity's table (and its child identities' tables) is filtered to the current
			// head values; enabled and disabled identities alike.
			for (OrganizationDataIdentity identity : identities) {
				this.putIdentityConditions(identity, filterMap);
			}

			MidContextTool.loadObject(this.getMidContext(), filterMap);
		}

		this.updateTabCaptions();

		OrganizationDataIdentity[] identities = this.getOrgDatas();

		for (OrganizationDataIdentity identity : identities) {
			if (!this.isIdentityEnabled(identity)) {
				continue;
			}
			DataTable dt = this.getDocument().getDataTable(identity.tableKey);

			List<?> metaGrids = IDLookup.getIDLookup(metaForm).getMetaGrids();

			// Each enabled table is given exactly one row carrying the head values. A missing row
			// is appended; an existing single row in state 1 on a form without grids is refreshed,
			// so changed head values reach a row that has not yet been saved.
			if (dt.size() == 0) {
				int row = this.getDocument().appendDetail(identity.tableKey);
				for (int i = 0; i < identity.dataFields.length; i++) {
					String fieldKey = identity.dataFields[i];
					dt.setObject(row, IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey),
							this.getDocument().getHeadFieldValue(identity.headFields[i]));
				}
			} else if (dt.size() == 1 && (metaGrids == null || metaGrids.size() == 0)) {
				dt.first();
				if (dt.getState() == 1) {
					for (int i = 0; i < identity.dataFields.length; i++) {
						String fieldKey = identity.dataFields[i];
						dt.setObject(IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey),
								this.getDocument().getHeadFieldValue(identity.headFields[i]));
					}
				}
			}
		}
	}

	/**
	 * Always true here; subclasses can override it to let a table hold other than one row at save
	 * time.
	 */
	public boolean OrgDataIsOneRow(String key) throws Throwable {
		return true;
	}

	/**
	 * Before the base save runs, organization tables are put in order. Each enabled table must
	 * hold exactly one row. A table whose identities are all disabled loses its single row when
	 * that row is in state 1. Status head fields of enabled identities are set to 1.
	 */
	@Override
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void save() throws Throwable {
		boolean bolHasAllOrgData = false;
		OrganizationDataIdentity[] identities = this.getOrgDatas();
		HashMap<String, Boolean> oidtTables = new HashMap<String, Boolean>();
		// The map ends with true for a table key if any identity on it is enabled; a later
		// disabled identity does not overwrite an earlier true entry.
		for (OrganizationDataIdentity identity : identities) {
			if (!this.isIdentityEnabled(identity)) {
				if (!oidtTables.containsKey(identity.tableKey)) {
					oidtTables.put(identity.tableKey, false);
				}
				continue;
			}
			if (oidtTables.containsKey(identity.tableKey)) {
				oidtTables.remove(identity.tableKey);
			}
			oidtTables.put(identity.tableKey, true);
			bolHasAllOrgData = true;
			if (identity.statusKey != null && identity.statusKey.length() > 0) {
				this.getDocument().setHeadFieldValue(identity.statusKey, 1);
			}
		}
		for (Map.Entry<String, Boolean> enty : oidtTables.entrySet()) {
			String tableKey = enty.getKey();
			DataTable dt = this.getDocument().getDataTable(tableKey);
			if (enty.getValue()) {
				if (this.OrgDataIsOneRow(tableKey) && (dt == null || dt.size() != 1)) {
					throw new RuntimeException("组织数据没有记录,或有多条记录,程序错误.:" + tableKey);
				}
			} else {
				// Only a single row in state 1 is dropped; tables with other row counts or states
				// are left alone.
				if (dt == null || dt.size() != 1 || dt.getState(0) != 1) {
					continue;
				}
				dt.delete(0);
			}
		}

		// The parent ID is read from the cached dictionary item before super.save(), so the old
		// parent can be compared with the new one afterwards.
		Item item = this.getMidContext().getDicItem(this.getItemKey(), this.getDocument().getID());
		Long oldParentID = 0L;
		if (item != null) {
			oldParentID = TypeConvertor.toLong(item.getValue("ParentID"));
		}
		Long newParentID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ParentID"));
		Long selectOID = this.getSelectedID();
		Long oid = this.getDocument().getID();

		// When the selected ID differs from the document ID the entry is new, and the
		// parent-change refresh is skipped.
		boolean isNewOid = !selectOID.equals(oid);

		super.save();
		// 父节点发生改变时，需要更新
		if (!isNewOid) {
			// A moved node is sent with optState 3 and then added and selected again under its new
			// parent.
			if (!oldParentID.equals(newParentID)) {
				// 刷新单个节点
				JSONObject obj = new JSONObject();
				obj.put("itemKey", this.getItemKey());
				obj.put("oid", oid);
				obj.put("optState", 3);
				this.getDocument().appendUICommand(new UICommand("RefreshDictView", obj));
				// 新增节点
				this.addAndSelectNode(oid);
			}
		}

		// When any identity is enabled, the saved node's flag is set to 1 in the view without
		// building the tree again.
		if (bolHasAllOrgData) {
			this.updateTabCaptions();
			JSONObject obj = new JSONObject();
			obj.put("itemKey", this.getItemKey());
			obj.put("oid", this.getDocument().getID());
			obj.put("colKey", STR_HasAllOrgData);
			obj.put("value", 1);
			this.getDocument().appendUICommand(new UICommand("UpdateDictViewRowFieldData", obj));
		}
	}

	/**
	 * Sends one UpdateTabCaption command per enabled identity with a tab panel key. Mode is null
	 * unless the first row's state differs from 1 and it either has no status key or its status
	 * column is 1; it is del when the statusKey_T column is 2; otherwise it is default. For
	 * example, a row whose status is 1 and status_T is 2 gives del.
	 */
	void updateTabCaptions() throws Throwable {
		RichDocument document = this.getDocument();
		for (OrganizationDataIdentity identity : this.getOrgDatas()) {
			if (!this.isIdentityEnabled(identity)) {
				continue;
			}
			DataTable dt = document.getDataTable(identity.tableKey);
			String captionMode = "default";

			boolean isNew = false;
			int status = 0;

			if (dt != null && dt.size() > 0) {
				dt.first();
				if (dt.getState(0) != 1) {
					if ("".equalsIgnoreCase(identity.statusKey)) {
						isNew = true;
					} else if (dt.getInt(identity.statusKey) == 1) {
						isNew = true;
					}
				}
				if (!"".equalsIgnoreCase(identity.statusKey_T)) {
					status = dt.getInt(identity.statusKey_T);
				}
			}
			if (!isNew) {
				captionMode = "null";
			} else if (status == 2) {
				captionMode = "del";
			}
			String key = identity.tabPanelKey;
			if (key != null && key.length() != 0) {
				JSONObject obj = new JSONObject();
				obj.put("tabKey", identity.tabPanelKey);
				obj.put("mode", captionMode);
				document.appendUICommand(new UICommand("UpdateTabCaption", obj));
			}
		}
	}

	/**
	 * Adds the node to the client tree with HasAllOrgData set to true, then selects it by the
	 * string itemKey_oid, for example X_42.
	 */
	void addAndSelectNode(Long oid) throws Throwable {
		JSONObject newNode = new JSONObject();
		newNode.put("itemKey", this.getItemKey());
		newNode.put("oid", oid);
		newNode.put(STR_HasAllOrgData, true);
		this.getDocument().appendUICommand(new UICommand("AddDictViewNode", newNode));

		String paras = this.getItemKey() + "_" + oid;
		this.getDocument().appendUICommand(new UICommand("SelectDictViewByOID", paras));
	}

	/**
	 * An identity counts as enabled when its identityField head value converts to true.
	 */
	private boolean isIdentityEnabled(OrganizationDataIdentity identity) throws Throwable {
		return TypeConvertor
				.toBoolean(this.getMidContext().getRichDocument().getHeadFieldValue(identity.identityField));
	}

	private void putIdentityConditions(OrganizationDataIdentity identity, FilterMap filterMap) throws Throwable {
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(metaForm);

		for (int j = 0, m = identity.getFieldSize(); j < m; j++) {
			String fieldKey = identity.dataFields[j];
			String columnKey = IDLookup.getColumnKeyByFieldKey(fieldKey);

			// Head values for the identity's own fields are passed as read, while those for child
			// identities below default to 0L.
			Object v = this.getDocument().getHeadFieldValue(identity.headFields[j]);
			filterMap.putFieldValueCondition(identity.tableKey, columnKey, v);
		}
		if (identity.sonOrgDatas != null) {
			for (OrganizationDataIdentity sonOrgData : identity.sonOrgDatas) {
				int len2 = sonOrgData.getFieldSize();
				for (int j = 0; j < len2; j++) {
					String fieldKey = sonOrgData.dataFields[j];

					IDLookup IDLookup2 = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(metaForm);
					String columnKey = IDLookup2.getColumnKeyByFieldKey(fieldKey);

					Object v = this.getDocument().getHeadFieldValue(sonOrgData.headFields[j]);
					if (v == null || v == JSONObject.NULL) {
						v = 0L;
					}
					filterMap.putFieldValueCondition(sonOrgData.tableKey, columnKey, v);
				}
			}
		}
	}

	/**
	 * Subclasses return the organization identities: each one's table, data and head field pairs,
	 * status keys, tab panel, identity field and optional child identities.
	 */
	public abstract OrganizationDataIdentity[] getOrgDatas() throws Throwable;

	/**
	 * Puts the document back to normal and reloads the selected entry, replacing unsaved changes.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void cancel() throws Throwable {
		this.getMidContext().getDocument().setNormal();
		this.load(true);
	}

	/**
	 * Adds a write lock (W) for each lock definition of this form. It runs only for a stored entry
	 * (ID above 0) whose form operation state is 1 or 2.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addDicLock() throws Throwable {
		RichDocument document = this.getDocument();
		Long currentItemId = document.getID();
		if (currentItemId <= 0) {
			return;
		}

		RichDocumentContext richdocument = (RichDocumentContext) this.getMidContext().getDefaultContext();
		RichDocument rd = richdocument.getRichDocument();
		int aopstatus = rd.getForm_OperationState();
		if (aopstatus != 2 && aopstatus != 1) {
			return;
		}

		String formKey = document.getMetaForm().getKey();
		List<EGS_LockDefine> definelist = EGS_LockDefine.loader(_context).LockBillKey(formKey).loadList();
		if (definelist == null || definelist.size() == 0)
			return;

		String objname = TypeConvertor.toString(document.getHeadFieldValue("Code")) + " "
				+ TypeConvertor.toString(document.getHeadFieldValue("Name"));
		for (EGS_LockDefine ld : definelist) {
			String lockcode = ld.getCode();
			// The locked object is identified as clientID,itemID and labelled with the entry's
			// Code and Name joined by a space.
			String objval = TypeConvertor.toString(_context.getClientID()) + "," + TypeConvertor.toString(currentItemId);
			String lock_type = "W";
			new BusinessLockFormula(_context).addLock(formKey, lockcode, objval, objname, lock_type);
		}
	}

}
