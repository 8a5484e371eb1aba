/*
 * Backs an organization-dependent dictionary editor: a tree of dictionary items on one side and,
 * for the selected item, a form whose detail tables hold rows tied to organization values taken
 * from header fields. Subclasses supply the organization data identities, the dictionary filter
 * and a dictionary key. Loading narrows each identity's table by those header values, and where no
 * grid is bound it keeps one row per enabled table carrying them. Tree listings mark each item
 * with HasAllOrgData after querying every enabled table. Save checks row counts and queues UI
 * commands for the client.
 */
package com.vellelia.erp.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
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
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Whether an identity counts at all is decided per call by isOrgIdentityEnabled, so results follow
 * the current header check boxes rather than any cached state.
 */
public abstract class OrgDataDictionaryTreeImpl extends DictionaryTreeImpl {

	public OrgDataDictionaryTreeImpl(RichDocumentContext context) {
		super(context);
	}

	public abstract String getOrgDictionaryKey();

	public void changeOrgHeadValue() throws Throwable {
		// When the IOOPERATOR parameter is 1 the method does nothing; load(boolean) makes the same
		// check.
		int IOOPERATOR = TypeConvertor.toInteger(this.getMidContext().getPara("IOOPERATOR"));
		if (IOOPERATOR == 1) {
			return;
		}
		// 获取当前选中node_oid
		Long selectedOid = this.getSelectedID();

		// 刷新左边列表
		this.refreshGrid();

		// 刷新右边界面
		if (selectedOid > 0) {
			// A positive selection is re-added to the view and reloaded with force, so the right
			// side follows the new header values; otherwise only the tab captions are refreshed.
			this.addViewNode(selectedOid);
			this.load(true);
		} else {
			this.updateTabCaptions();
		}
		
		RichDocument doc = this.getDocument();
		// UI commands are appended in call order, so ShowData reaches the client after the grid
		// update and any node commands queued above.
		doc.appendUICommand(new UICommand("ShowData", null));
	}

	@Override
	public void load() throws Throwable {
		// Always forces a reload, even when the document already holds the selected OID.
		this.load(true);
	}

	@Override
	public void loadDic(Long loadKey) throws Throwable {

		// 所有机构老数据是否存在
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		// The filter loads the object with OID loadKey and narrows each identity's table, and each
		// sub-identity's table, by its data columns equal to the matching header value; enabled or
		// not, every identity adds conditions here.
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(loadKey);
		OrganizationDataIdentity[] orgDatas = this.getOrgDatas();
		for (OrganizationDataIdentity orgIden : orgDatas) {
			for (int i = 0, count = orgIden.getFieldSize(); i < count; i++) {
				String fieldKey = orgIden.dataFields[i];
				String filKey = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
				Object objValue = this.getDocument().getHeadFieldValue(orgIden.headFields[i]);
				if (objValue == null || objValue == JSONObject.NULL) {
					// A missing header value, Java null or JSONObject.NULL, becomes 0L, so the
					// condition still has a value, for example PlantColumn = 0.
					objValue = 0L;
				}
				filterMap.putFieldValueCondition(orgIden.tableKey, filKey, objValue);
			}
			if (orgIden.sonOrgDatas != null) {
				for (OrganizationDataIdentity orgId : orgIden.sonOrgDatas) {
					for (int i = 0, count = orgId.getFieldSize(); i < count; i++) {
						String fieldKey = orgId.dataFields[i];
						String filKey = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
						Object objValue = this.getDocument().getHeadFieldValue(orgId.headFields[i]);
						if (objValue == null || objValue == JSONObject.NULL) {
							objValue = 0L;
						}
						filterMap.putFieldValueCondition(orgId.tableKey, filKey, objValue);
					}
				}
			}
		}
		MidContextTool.loadObject(this.getMidContext(), filterMap);
		this.updateTabCaptions();
		// Runs after loading so that empty tables can be given their default row from the header
		// values.
		this.syncOrgDataToDocument(orgDatas, metaForm, loadKey, this.getDocument());
	}

	public void newDic() throws Throwable {
		String formKey = getMetaFormKey();
		// A fresh document is created for this form and made current before captions and rows are
		// built, since both read through getDocument.
		RichDocument newRD = MidContextTool.newDocument(this.getMidContext(), formKey);
		Long loadKey = newRD.getOID();
		OrganizationDataIdentity[] orgDatas = this.getOrgDatas();
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		this.getMidContext().setDocument(newRD);
		this.updateTabCaptions();
		this.syncOrgDataToDocument(orgDatas, metaForm, loadKey, newRD);
	}

	/**
	 * For each enabled identity, an empty table with no grid gets one row filled from the header;
	 * a table that already has rows is only flagged dirty; an empty grid-bound table is left
	 * empty.
	 */
	private void syncOrgDataToDocument(OrganizationDataIdentity[] orgDatas, MetaForm metaForm, Long loadKey, RichDocument newRD)
			throws Throwable {
		for (OrganizationDataIdentity iden : orgDatas) {
			if (!this.isOrgIdentityEnabled(iden)) {
				continue;
			}

			String tableKey = iden.tableKey;

			RichDocument rd = this.getDocument();
			DataTable dt = rd.getDataTable(tableKey);

			if (dt.size() == 0) {
				IDLookup idLookup = IDLookup.getIDLookup(metaForm);
				String gridKey = idLookup.getGridKeyByTableKey(tableKey);
				// 只对不在表格中显示的组织数据表自动追加一行
				if (ERPStringUtil.isBlankOrNull(gridKey)) {
					int rowIndex = rd.appendDetail(tableKey);
					// Several identities can share one table, so the new row is filled with the
					// fields of every enabled identity on it, matched case-insensitively; a later
					// identity on the same table then finds the row and only marks the table
					// dirty.
					for (OrganizationDataIdentity orgDataIdentity : orgDatas) {
						if (!orgDataIdentity.tableKey.equalsIgnoreCase(tableKey) || !isOrgIdentityEnabled(orgDataIdentity)) {
							continue;
						}
						for (int i = 0, count = orgDataIdentity.getFieldSize(); i < count; i++) {
							String fieldKey = orgDataIdentity.dataFields[i];
							String headField = orgDataIdentity.headFields[i];
							String filKey = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
							Object objValue = this.getDocument().getHeadFieldValue(headField);
							// Only Java null is replaced by 0L here, unlike loadDic, which also
							// replaces JSONObject.NULL.
							if (objValue == null) {
								objValue = 0L;
							}
							dt.setObject(rowIndex, filKey, objValue);
						}
					}
				}
			} else {
				this.getDocument().addDirtyTableFlag(tableKey);
			}
		}
	}

	public JSONArray getDictChildren() throws Throwable {
		// Children of the currently selected node, for expanding one branch.
		Long parentID = this.getSelectedID();
		JSONArray jsonArray = this.loadChildrenArray(parentID);
		return jsonArray;
	}

	@Override
	public void refreshGrid() throws Throwable {
		// Parent 0 asks for the top-level nodes, which replace the whole tree view on the client.
		Long parentID = 0L;
		JSONArray jsonArray = this.loadChildrenArray(parentID);

		RichDocument rd = this.getDocument();
		rd.appendUICommand(new UICommand("UpdateDictView", jsonArray));
	}

	@Override
	public abstract BaseItemFilter getDicFilter() throws Throwable;

	private JSONArray loadChildrenArray(Long parentID) throws Throwable {
		// 获取子Node列表
		String itemKey = this.getItemKey();
		ItemData data = new ItemData(itemKey, parentID);
		// A state mask of 0 with the subclass filter decides which children the command returns.
		int stateMask = 0;
		BaseItemFilter filter = this.getDicFilter();

		DefaultContext dc = this.getMidContext().getDefaultContext();

		GetChildrenIDCmd cmd = new GetChildrenIDCmd();
		cmd.setItemKey(itemKey);
		cmd.setItemData(data);
		cmd.setStateMask(stateMask);
		cmd.setFilter(filter);

		List<ItemData> itemDataList = (List<ItemData>) cmd.doCmd(dc);
		List<Item> itemlist = new ArrayList<Item>();

		// The command may return items of several item keys, so IDs are grouped per key to read
		// each group from the dictionary cache in one call.
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		String bef_itemKey = null;
		Long oid = 0L;
		for (ItemData itemData : itemDataList) {
			String key = itemData.getItemKey();
			oid = itemData.getOID();
			if (!map.containsKey(key)) {
				map.put(key, new ArrayList<Long>());
			}
			map.get(key).add(oid);
		}

		Set<String> keySet = null;
		// Each group is sorted on its own and appended in HashMap key order, so items of one key
		// stay ordered but the order of the groups is not fixed.
		for (String key : keySet = map.keySet()) {
			List<Item> itemlist2 = dc.getVE().getDictCache().getItems(key, map.get(key));
			dc.getVE().getDictCache().sortDictItem(key, itemlist2);
			itemlist.addAll(itemlist2);
		}

		// For an empty list this map is null, but then the loop below has no item to look up.
		Map<Item, Boolean> orgDataFlag = computeAllOrgFlags(itemlist);
		JSONArray children = new JSONArray();
		MetaDataObject metaObject = dc.getVE().getMetaFactory().getDataObject(itemKey);
		for (Item item : itemlist) {
			JSONObject objItem = this.toItemJson(metaObject, item, orgDataFlag);
			children.put(objItem);
		}
		return children;
	}

	private JSONObject toItemJson(MetaDataObject metaDataObject, Item node, Map<Item, Boolean> orgDataFlag) throws Throwable {
		JSONObject obj = node.toBaseItem().toJSON();
		boolean nodeType = this.isParentNode(metaDataObject, node);
		obj.put("NodeType", nodeType ? 1 : 0);
		// 1 means every enabled organization table has a row for the item, -1 means at least one
		// lacks it or none is enabled.
		obj.put("HasAllOrgData", orgDataFlag.get(node) ? 1 : -1);
		return obj;
	}

	private boolean isParentNode(MetaDataObject metaDataObject, Item node) {
		boolean isParent = false;
		// For secondary type 4 the item's place in the relation layers decides: any key not on the
		// last layer is a parent; other objects use the item's own node type 1.
		if (metaDataObject.getSecondaryType().intValue() == 4) {
			String itemKey = node.getItemKey();
			isParent = !metaDataObject.getRelation().isLastLayer(itemKey);
		} else {
			isParent = node.getNodeType() == 1;
		}
		return isParent;
	}

	/**
	 * Returns, per item, whether each enabled identity's table holds a matching row, using one
	 * query per distinct SQL text; an empty item list gives null.
	 */
	private Map<Item, Boolean> computeAllOrgFlags(List<Item> itemlist) throws Throwable {
		OrganizationDataIdentity[] orgDataIdentitys = this.getOrgDatas();

		List<Long> oidsList = new ArrayList<Long>();
		for (int i = 0, oidSize = itemlist.size(); i < oidSize; i++) {
			oidsList.add(itemlist.get(i).getID());
		}

		if (oidsList.size() == 0) {
			return null;
		}

		// All item IDs go into one IN list, so each table is queried once for the whole batch, not
		// once per item.
		String oidsStr = ERPStringUtil.join(oidsList, ",");

		// 提取表中所有数据,其columnKey -> SOIDColumnKey
		Map<SqlString, DataTable> dts = new HashMap<SqlString, DataTable>();
		DataTable[] dt = new DataTable[orgDataIdentitys.length];
		String[] soidColumnKeys = new String[orgDataIdentitys.length];
		boolean[] enables = new boolean[orgDataIdentitys.length];
		boolean anyEnable = false;
		for (int i = 0; i < orgDataIdentitys.length; i++) {
			OrganizationDataIdentity orgDataIdentity = orgDataIdentitys[i];
			enables[i] = this.isOrgIdentityEnabled(orgDataIdentity);
			anyEnable = anyEnable || enables[i];
			if (!enables[i]) {
				continue;
			}

			// 获取SOID列名
			soidColumnKeys[i] = this.getMidContext().getRichDocument().getMetaForm().getMetaTable(orgDataIdentity.tableKey).getSOIDColumn()
					.getKey();

			SqlString sqlString = new SqlString();
			// The query keeps rows meeting the identity's organization values and status = 1, for
			// the batch of IDs, for example select SOID from T where Col=? and Status = 1 and SOID
			// in (?,?).
			sqlString.append("select ").append(soidColumnKeys[i], " from ").append(orgDataIdentity.tableKey, " where ")
					.append(this.buildOrgDataCondition(orgDataIdentity, true), " and ").append(soidColumnKeys[i], " in (")
					.append(SqlStringUtil.genMultiParameters(oidsStr), ")");

			// Identities sharing a table and giving the same SQL reuse the cached result instead
			// of running the query again.
			if (!dts.containsKey(sqlString)) {
				// 执行SQL
				dt[i] = this.getResultSet(sqlString);
				dts.put(sqlString, dt[i]);
			} else {
				dt[i] = dts.get(sqlString);
			}
		}

		Map<Item, Boolean> allSizes = new HashMap<Item, Boolean>();
		// 返回Map
		for (int i = 0, size = itemlist.size(); i < size; i++) {
			Item node = itemlist.get(i);
			Long oid = node.getID();

			// Starts false when no identity is enabled, so such items get false; the loop stops at
			// the first enabled table lacking the item.
			boolean hasData = anyEnable;
			for (int t = 0; hasData && t < dt.length; t++) {
				boolean hasData_T = true;
				if (enables[t]) {
					// Disabled identities have no result and are skipped by leaving hasData_T
					// true.
					List records = dt[t].filter(soidColumnKeys[t] + "==" + oid);
					hasData_T = (records != null && records.size() > 0);
				}
				hasData = hasData && hasData_T;
			}

			allSizes.put(node, hasData);
		}

		return allSizes;
	}

	/**
	 * Same check as computeAllOrgFlags, but for JSON nodes sent by the client; it writes
	 * HasAllOrgData into each node in place and returns the same array, or null when the array is
	 * empty.
	 */
	public JSONArray processAllOrgData(JSONArray node) throws Throwable {

		OrganizationDataIdentity[] orgDataIdentitys = this.getOrgDatas();

		List<Long> oidsList = new ArrayList<Long>();
		for (int i = 0, oidSize = node.length(); i < oidSize; i++) {
			JSONObject obj = (JSONObject) node.get(i);
			Long oid = 0l;
			// Nodes may carry the ID under OID or oid; OID takes priority.
			if (obj.has("OID")) {
				oid = TypeConvertor.toLong(obj.get("OID"));
			} else {
				oid = TypeConvertor.toLong(obj.get("oid"));
			}
			oidsList.add(oid);
		}

		if (oidsList.size() == 0) {
			return null;
		}

		String oidsStr = ERPStringUtil.join(oidsList, ",");

		// 提取表中所有数据,其columnKey -> SOIDColumnKey
		Map<SqlString, DataTable> dts = new HashMap<SqlString, DataTable>();
		DataTable[] dt = new DataTable[orgDataIdentitys.length];
		String[] soidColumnKeys = new String[orgDataIdentitys.length];
		boolean[] enables = new boolean[orgDataIdentitys.length];
		boolean anyEnable = false;
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		for (int i = 0; i < orgDataIdentitys.length; i++) {
			OrganizationDataIdentity orgDataIdentity = orgDataIdentitys[i];
			enables[i] = this.isOrgIdentityEnabled(orgDataIdentity);
			anyEnable = anyEnable || enables[i];
			if (!enables[i]) {
				continue;
			}

			// 获取SOID列名
			soidColumnKeys[i] = metaForm.getMetaTable(orgDataIdentity.tableKey).getSOIDColumn().getKey();

			SqlString sqlString = new SqlString();
			sqlString.append("select ").append(soidColumnKeys[i], " from ").append(orgDataIdentity.tableKey, " where ")
					.append(this.buildOrgDataCondition(orgDataIdentity, true), " and ").append(soidColumnKeys[i], " in (")
					.append(SqlStringUtil.genMultiParameters(oidsStr), " ) ");

			if (!dts.containsKey(sqlString)) {
				// 执行SQL
				dt[i] = this.getResultSet(sqlString);
				dts.put(sqlString, dt[i]);
			} else {
				dt[i] = dts.get(sqlString);
			}
		}

		// 返回Map
		for (int i = 0, size = node.length(); i < size; i++) {
			JSONObject objNode = (JSONObject) node.get(i);
			Long oid = 0l;
			if (objNode.has("OID")) {
				oid = TypeConvertor.toLong(objNode.get("OID"));
			} else {
				oid = TypeConvertor.toLong(objNode.get("oid"));
			}
			boolean hasData = anyEnable;
			for (int t = 0; hasData && t < dt.length; t++) {
				boolean hasData_T = true;
				if (enables[t]) {
					List records = dt[t].filter(soidColumnKeys[t] + "==" + oid);
					hasData_T = (records != null && records.size() > 0);
				}
				hasData = hasData && hasData_T;
			}

			objNode.put("HasAllOrgData", hasData ? 1 : -1);
		}

		return node;
	}

	/**
	 * Builds an AND list of column = parameter pairs from the identity's fields and header values,
	 * plus status = 1 when asked and a status key is set, for example ColA=? and ColB = ? and
	 * Status = 1; a disabled identity gives an empty condition.
	 */
	private SqlString buildOrgDataCondition(OrganizationDataIdentity orgDataIdentity, boolean ifSetStatusKey) throws Throwable {
		SqlString orgSqlString = new SqlString();
		// 检查组织字段是否被勾选
		if (!isOrgIdentityEnabled(orgDataIdentity)) {
			return orgSqlString;
		}

		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getRichDocument().getMetaForm());
		for (int i = 0, count = orgDataIdentity.getFieldSize(); i < count; i++) {
			String fieldKey = orgDataIdentity.dataFields[i];
			String headField = orgDataIdentity.headFields[i];
			String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
			Object value = null;
			value = this.getDocument().getHeadFieldValue(headField);
			if (value == null) {
				value = 0L;
			}

			// The first term has no leading and, so the result can be joined after where.
			if (orgSqlString.isEmpty()) {
				orgSqlString.append(columnKey, "=").appendPara(value);
			} else {
				orgSqlString.append(" and ").append(columnKey, " = ").appendPara(value);
			}
		}

		// 其组织字段已被勾选,需检查其status字段是否为勾选状态
		if (ifSetStatusKey && !"".equalsIgnoreCase(orgDataIdentity.statusKey)) {
			if (orgSqlString.isEmpty()) {
				orgSqlString.append(orgDataIdentity.statusKey, " = 1");
			} else {
				orgSqlString.append(" and ").append(orgDataIdentity.statusKey, " = 1");
			}
		}

		return orgSqlString;
	}

	@Override
	public void load(boolean forceReLoad) throws Throwable {
		// Reloads the selected item, or starts a new document when nothing positive is selected,
		// then makes sure each enabled organization table carries the header values.
		int IOOPERATOR = TypeConvertor.toInteger(this.getMidContext().getPara("IOOPERATOR"));
		if (IOOPERATOR == 1) {
			return;
		}
		RichDocument rd = this.getDocument();
		Long oid = this.getSelectedID();
		long rdOID = rd.getOID();

		// Skips work when the selected item is already loaded, unless forceReLoad is true.
		if (rdOID == oid && !forceReLoad) {
			return;
		}

		MetaForm metaForm = rd.getMetaForm();

		if (oid > 0) {
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(oid);
			OrganizationDataIdentity[] orgDatas = this.getOrgDatas();
			for (OrganizationDataIdentity orgData : orgDatas) {
				putOrgFilterConditions(orgData, filterMap);
			}
			MidContextTool.loadObject(this.getMidContext(), filterMap);
		} else {
			RichDocument newRd = MidContextTool.newDocument(this.getMidContext(), metaForm.getKey());
			// With no selection a blank document is created and set normal, so the form is empty
			// rather than showing the previous item.
			newRd.setNormal();
			this.getMidContext().setDocument(newRd);
		}

		this.updateTabCaptions();
		for (OrganizationDataIdentity fIden : this.getOrgDatas()) {
			if (!this.isOrgIdentityEnabled(fIden)) {
				continue;
			}
			// Here header values are copied as they are, with no 0L substitution.
			DataTable dt = this.getDocument().getDataTable(fIden.tableKey);
			List metaGrids = IDLookup.getIDLookup(metaForm).getMetaGrids();
			if (dt.size() == 0) {
				int row = this.getDocument().appendDetail(fIden.tableKey);
				for (int i = 0; i < fIden.dataFields.length; i++) {
					String fieldKey = fIden.dataFields[i];
					dt.setObject(row, IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey),
							this.getDocument().getHeadFieldValue(fIden.headFields[i]));
				}
			} else if (dt.size() == 1 && (metaGrids == null || metaGrids.size() == 0)) {
				dt.first();
				if (dt.getState() == 1) {
					for (int i = 0; i < fIden.dataFields.length; i++) {
						String fieldKey = fIden.dataFields[i];
						dt.setObject(IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey),
								this.getDocument().getHeadFieldValue(fIden.headFields[i]));
					}
				}
			}
		}
	}

	/**
	 * Returning true makes save demand exactly one row in every enabled table; subclasses may
	 * override this per table.
	 */
	public boolean OrgDataIsOneRow(String tableKey) {
		return true;
	}

	@Override
	public void save() throws Throwable {
		// Enabled identities get their status header field set to 1, then each table is checked:
		// enabled ones must have one row, disabled ones lose a lone row in state 1.
		boolean hasData = false;
		HashMap<String, Boolean> m_orgTable = new HashMap<String, Boolean>();
		// 将所有设置为正确状态
		for (OrganizationDataIdentity orgDataIdentity : this.getOrgDatas()) {
			if (!isOrgIdentityEnabled(orgDataIdentity)) {
				if (!m_orgTable.containsKey(orgDataIdentity.tableKey)) {
					m_orgTable.put(orgDataIdentity.tableKey, false);
				}
				continue;
			}

			// If any identity on a table is enabled the table counts as enabled whatever the
			// order: a later disabled identity does not overwrite true, and an enabled one
			// replaces false.
			if (m_orgTable.containsKey(orgDataIdentity.tableKey)) {
				m_orgTable.remove(orgDataIdentity.tableKey);
			}
			m_orgTable.put(orgDataIdentity.tableKey, true);

			// status字段
			if (orgDataIdentity.statusKey != null && orgDataIdentity.statusKey.length() > 0) {
				this.getDocument().setHeadFieldValue(orgDataIdentity.statusKey, 1);
			}

			hasData = true;
		}

		// 检查状态
		for (Map.Entry<String, Boolean> entry : m_orgTable.entrySet()) {
			String key = entry.getKey();
			DataTable tableDT = this.getDocument().getDataTable(key);
			boolean value = entry.getValue();
			if (value) {
				// Throws a message naming the table when an enabled table does not hold exactly
				// one row.
				if (OrgDataIsOneRow(key) && !(tableDT != null && tableDT.size() == 1))
					MessageFacade.throwException("ORGDATADICTIONARYLISTIMPL000", new Object[] { key });
			} else {
				if (tableDT != null && tableDT.size() == 1 && tableDT.getState(0) == 1) {
					tableDT.delete(0);
				}
			}
		}

		// 修改Tab签组织字段图标，同时更新图标状态
		Item targetItem = this.getMidContext().getDicItem(this.getItemKey(), this.getDocument().getOID());
		Long DesParentID = 0l;

		if (targetItem != null) {
			DesParentID = TypeConvertor.toLong(targetItem.getValue("ParentID"));
		}

		Long ParentID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("ParentID"));
		Long selectedOid = this.getSelectedID();
		Long doc_OID = this.getDocument().getOID();
		// The document counts as new when its OID differs from the tree selection.
		boolean isNew = !selectedOid.equals(doc_OID);

		super.save();

		// An existing item whose parent changed is refreshed with optState 3 and added back, so
		// the tree shows it under its new parent.
		if (!isNew && !DesParentID.equals(ParentID)) {
			JSONObject obj = new JSONObject();
			obj.put("itemKey", this.getItemKey());
			obj.put("oid", doc_OID);
			obj.put("optState", 3);
			RichDocument rd = this.getDocument();
			rd.appendUICommand(new UICommand("RefreshDictView", obj));
			this.addViewNode(doc_OID);
		}

		// When at least one identity was enabled, the saved row is marked as having all
		// organization data.
		if (hasData) {
			this.updateTabCaptions();
			JSONObject obj = new JSONObject();
			obj.put("itemKey", this.getItemKey());
			obj.put("oid", this.getDocument().getOID());
			obj.put("colKey", "HasAllOrgData");
			obj.put("value", 1);
			RichDocument rd = this.getDocument();
			rd.appendUICommand(new UICommand("UpdateDictViewRowFieldData", obj));
		}
	}

	/** 刷新组织字段 **/
	void updateTabCaptions() throws Throwable {

		RichDocument rd = this.getDocument();
		for (OrganizationDataIdentity orgIden : this.getOrgDatas()) {

			if (!this.isOrgIdentityEnabled(orgIden)) {
				continue;
			}
			DataTable dt = rd.getDataTable(orgIden.tableKey);
			int enabled = 0;
			int statusT = 0;
			if (dt != null && dt.size() > 0) {
				dt.first();
				// Only row 0 is read, which fits the one-row rule enforced by save.
				if (dt.getState(0) != 1) {
					if ("".equalsIgnoreCase(orgIden.statusKey)) {
						enabled = 1;
					} else if (dt.getInt(orgIden.statusKey) == 1) {
						enabled = 1;
					}
				}

				if (!"".equalsIgnoreCase(orgIden.statusKey_T)) {
					statusT = dt.getInt(orgIden.statusKey_T);
				}
			}

			String mode = "default";
			if (enabled == 0) {
				mode = "null";
			} else if (statusT == 2) {
				mode = "del";
			}

			// 修改VerticalTab标签的显示（如果有标签的话）
			if (orgIden.tabPanelKey != null && orgIden.tabPanelKey.length() != 0) {
				JSONObject obj = new JSONObject();
				obj.put("tabKey", orgIden.tabPanelKey);
				obj.put("mode", mode);
				rd.appendUICommand(new UICommand("UpdateTabCaption", obj));
			}
		}
	}

	/**
	 * Queues the node for adding and then selecting, the select key being item key, underscore,
	 * OID, for example Item_42.
	 */
	void addViewNode(Long oid) throws Throwable {
		/** 更改父节点 */
		JSONObject obj = new JSONObject();
		obj.put("itemKey", this.getItemKey());
		obj.put("oid", oid);
		obj.put("HasAllOrgData", true);
		RichDocument rd = this.getDocument();
		rd.appendUICommand(new UICommand("AddDictViewNode", obj));
		String key = this.getItemKey() + "_" + oid;
		rd.appendUICommand(new UICommand("SelectDictViewByOID", key));
	}

	private boolean isOrgIdentityEnabled(OrganizationDataIdentity orgGenIden) throws Throwable {
		// 草稿是否有选组织字段
		boolean orgdataEnable = TypeConvertor.toBoolean(this.getMidContext().getRichDocument().getHeadFieldValue(orgGenIden.identityField));
		return orgdataEnable;
	}

	private void putOrgFilterConditions(OrganizationDataIdentity orgIden, FilterMap filterMap) throws Throwable {
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for (int i = 0, count = orgIden.getFieldSize(); i < count; i++) {
			String fieldKey = orgIden.dataFields[i];
			String filKey = idLookup.getColumnKeyByFieldKey(fieldKey);
			// The identity's own header values are passed even when null; only sub-identity values
			// are replaced by 0L.
			Object objValue = this.getDocument().getHeadFieldValue(orgIden.headFields[i]);
			filterMap.putFieldValueCondition(orgIden.tableKey, filKey, objValue);
		}
		if (orgIden.sonOrgDatas != null) {
			for (OrganizationDataIdentity orgId : orgIden.sonOrgDatas) {
				for (int i = 0, count = orgId.getFieldSize(); i < count; i++) {
					String fieldKey = orgId.dataFields[i];
					String filKey = IDLookup.getIDLookup(metaForm).getColumnKeyByFieldKey(fieldKey);
					// 子组织数据按其自身的表头字段取值
					Object objValue = this.getDocument().getHeadFieldValue(orgId.headFields[i]);
					if (objValue == null || objValue == JSONObject.NULL) {
						objValue = 0L;
					}
					filterMap.putFieldValueCondition(orgId.tableKey, filKey, objValue);
				}
			}
		}
	}

	public abstract OrganizationDataIdentity[] getOrgDatas() throws Throwable;

	public void cancel() throws Throwable {
		// Cancelling reloads with force, so unsaved edits are replaced by the stored item, or by a
		// blank document when nothing is selected.
		this.load(true);
	}

	@Override
	public void addDicLock() throws Throwable {
		RichDocument rd = this.getDocument();
		Long oid = rd.getOID();
		// Unsaved items, with OID zero or below, are not locked, and only operation states 1 and 2
		// lead to locks.
		if (oid <= 0) {
			return;
		}

		int operationState = ((RichDocumentContext) this.getMidContext().getDefaultContext()).getRichDocument().getForm_OperationState();
		if (operationState != 2 && operationState != 1) {
			return;
		}
		MetaForm metaForm = rd.getMetaForm();
		// A form that extends another uses the extended form's key to look up lock definitions.
		String formKey = StringUtil.isBlankOrNull(metaForm.getExtend()) ? metaForm.getKey() : metaForm.getExtend();

		List<EGS_LockDefine> lockDefine = EGS_LockDefine.loader(_context).LockFormKey(formKey).loadList();
		if (lockDefine == null || lockDefine.size() == 0) {
			return;
		}

		// The lock text is Code and Name joined by a space; each definition adds one W lock keyed
		// by client ID and OID, for example 7,1001.
		String ID = TypeConvertor.toString(rd.getHeadFieldValue("Code")) + " "+ TypeConvertor.toString(rd.getHeadFieldValue("Name"));
		for (EGS_LockDefine define : lockDefine) {
			String key = define.getCode();
			(new BusinessLockFormula(this._context)).addLock(formKey, key, TypeConvertor.toString(this._context.getClientID()) + "," + TypeConvertor.toString(oid), ID, "W");
		}
	}
}
