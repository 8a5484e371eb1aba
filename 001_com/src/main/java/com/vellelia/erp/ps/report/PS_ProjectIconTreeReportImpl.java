/*
 * Keeps a tree of one project's structure rows and their production orders as a map from node id
 * to node. The map is stored in the middle-tier context parameters, so every method on the same
 * context reads the same map. buildTree fills the map from two queries and attaches each row under
 * a parent that is already in the map. The getters find the selected node, picked by the OID
 * parameter, in that map. refresh and save prune the cached children of the selected node, or drop
 * the whole map when nothing is selected, and getSelectedOnlySelf rebuilds the map from scratch.
 */
package com.vellelia.erp.ps.report;

import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PS_ProjectIconTreeReportImpl extends DictionaryTreeImpl {
	/**
	 * 节点缓存在中间层上下文参数中的键
	 */
	private static final String __DATA_CACHE_KEY = "__DIC_CACHE_KEY";

	/**
	 * 维表ID字段名
	 */
	private static final String ID_FIELD_KEY = "ID";

	/**
	 * 实体上下文
	 */
	private EntityContext entityContext;

	/**
	 * @param context
	 */
	public PS_ProjectIconTreeReportImpl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * @return 生成并返回实体上下文
	 * @throws Throwable
	 */
	public EntityContext getEntityContext() throws Throwable {
		// Created on the first request and then reused by this instance.
		if (entityContext == null) {
			entityContext = new EntityContext();
		}
		return entityContext;
	}

	/**
	 * 清空缓存
	 * 
	 */
	private void clearCache() throws Throwable {
		// Removing the parameter discards the whole node map; the next getCacheMap call stores a
		// fresh empty one.
		this.getMidContext().removeParas(__DATA_CACHE_KEY);
	}

	/**
	 * 读取当前选择节点的信息
	 */
	public void load() throws Throwable {
		Long currentSelectedValue = this.getSelectedID();
		if (currentSelectedValue <= 0) {
			return;
		}
		PS_ReportTreeDataCache node = this.getNode(currentSelectedValue);
		String attributeType = node.AttributeType;
		Long objectID = node.objectID;
	}

	/**
	 * 根节点层级
	 */
	int rootLevel = -1;

	/**
	 * 获取ID值。默认：ID为增长键场景
	 * 
	 * @param id
	 * @return
	 * @throws Throwable
	 */
	protected Long getID(Long id) throws Throwable {
		// Reads the ID field of the document for the given id and converts it to Long.
		return TypeConvertor.toLong(this.getDocument().getValue(ID_FIELD_KEY, id));
	}

	/**
	 * 展开一个节点
	 * 
	 * @param id
	 * @param flag
	 * @throws Throwable
	 */
	protected void expandNode(Long id, int flag) throws Throwable {
		if (flag <= 0) {
			return;
		}
	}

	/**
	 * 获取子节点列表
	 * 
	 * @param currentParentID
	 * @return
	 * @throws Throwable
	 */
	private List<PS_ReportTreeDataCache> getChildren(Long currentParentID) throws Throwable {
		// Scans every cached node, because nodes store only their parent id and keep no child
		// lists.
		List<PS_ReportTreeDataCache> childrendSet = new ArrayList<PS_ReportTreeDataCache>();
		Map<Long, PS_ReportTreeDataCache> obdMap = this.getCacheMap();
		for (Long id : obdMap.keySet()) {
			PS_ReportTreeDataCache oi = obdMap.get(id);
			// Skips the root node (id 0) and any node with a non-positive id, so neither is ever
			// returned as a child.
			if (oi.id <= 0)
				continue;
			// A non-positive parent asks for top-level nodes and matches any node whose parentID
			// is zero or below; otherwise the parent ids must be equal.
			if ((currentParentID <= 0 && oi.parentID <= 0) || (currentParentID > 0 && oi.parentID.equals(currentParentID))) {
				childrendSet.add(oi);
			}
		}
		// Callers get null, not an empty list, when nothing matches.
		if (childrendSet.size() == 0) {
			return null;
		}
		return childrendSet;
	}

	/**
	 * 构建项目结构及生产订单的节点缓存
	 * 
	 * @throws Throwable
	 */
	private void buildTree() throws Throwable {
		// 添加根节点
		addNode(0L, 0, 0L, 0L, "", "");
		// 处理项目结构节点

		Long projectID = this.getProjectID();
		// Rows are read in tleft order, and each row's parent is looked up in the map and its
		// level read, so every parent row must come before its children in that order.
		DataTable networkTable = this.getResultSet(new SqlString()
				.append("Select * from EPS_ProjectConstruct Where ProjectID=").appendPara(projectID)
				.append(" and (AttributeType='PS_Project' or ")
				.append(" AttributeType='PS_WBSElement' or AttributeType='PS_Network'")
				.append("  or AttributeType='PS_Activity')")
				.append(" Order by tleft"));
		if (networkTable != null && networkTable.size() > 0) {
			networkTable.beforeFirst();
			while (networkTable.next()) {
				Long id = networkTable.getLong("OID");
				Long parentID = networkTable.getLong("ParentID");
				// 特殊处理parentID
				if (parentID <= 0) {
					// Top-level rows are attached to the root node 0 added above.
					parentID = 0L;
				}
				String AttributeType = networkTable.getString("AttributeType");
				// The label is the code and the name joined by a space, e.g. code P-01 and name
				// Pump give "P-01 Pump".
				String showContent = networkTable.getString("Code") + " " + networkTable.getString("Name");

				PS_ReportTreeDataCache parentObj = this.getCacheMap().get(parentID);
				int level = parentObj.level + 1;
				// The first time a WBS element gets a child, a self node is added beside that
				// child and the parent's label gets a summary suffix. Example: parent id 105 and
				// project id 100 give a self node with id 5 whose objectID is still 105, so
				// selecting it still resolves to the WBS element. Setting IsOnlyBySelf to 0 makes
				// this happen only once per parent.
				if (1 == parentObj.IsOnlyBySelf && parentObj.AttributeType.equalsIgnoreCase("PS_WBSElement")) {
					addNode(parentID, level, parentObj.id - projectID, parentID, parentObj.showContent + "(本身)", parentObj.AttributeType);
					parentObj.IsOnlyBySelf = 0;
					parentObj.showContent = parentObj.showContent + "(汇总)";
				}

				// A structure node uses the row OID both as its map key and as its objectID.
				addNode(parentID, level, id, id, showContent, AttributeType);
			}

		}

		// 处理生产订单
		DataTable ppOrderList = this.getResultSet(new SqlString()
				.append("Select * from EPP_ProductionOrder Where WBSElementID in (Select OID from EPS_ProjectConstruct Where ProjectID=")
				.appendPara(projectID).append(")"));

		// Orders are linked through WBSElementID, so each order's WBSElementID must already be a
		// key in the map, because the level of its parent node is read.
		if (ppOrderList != null && ppOrderList.size() > 0) {
			ppOrderList.beforeFirst();
			while (ppOrderList.next()) {
				Long wbsid = ppOrderList.getLong("WBSElementID");
				Long id = ppOrderList.getLong("OID");
				String AttributeType = "PP_ProductionOrder";
				String showContent = "订单 " + ppOrderList.getString("DocumentNumber");

				PS_ReportTreeDataCache parentObj = this.getCacheMap().get(wbsid);
				int level = parentObj.level + 1;
				// Unlike the structure rows, this split happens whatever the parent's attribute
				// type is, so an order under any parent node also creates a self node.
				if (1 == parentObj.IsOnlyBySelf) {
					addNode(wbsid, level, parentObj.id - projectID, wbsid, parentObj.showContent + "(本身)", parentObj.AttributeType);
					parentObj.IsOnlyBySelf = 0;
					parentObj.showContent = parentObj.showContent + "(汇总)";
				}

				// An order OID that equals an existing key replaces that entry in the map.
				addNode(wbsid, level, id, id, showContent, AttributeType);
			}

		}
	}

	private void handleNode(Long id, Long parentID, Long level) throws Throwable {

	}

	/**
	 * 返回按照内容排序后的ID值
	 * 
	 * @param objs
	 * @return
	 * @throws Throwable
	 */
	private Long[] getIDsSortedByContent(List<PS_ReportTreeDataCache> objs) throws Throwable {
		// Sorts the labels alphabetically and maps each one back to its id through a label-to-id
		// map. When two nodes share a label, the map keeps the later id, so both sorted slots get
		// that id.
		Long[] ids = new Long[objs.size()];
		String[] contents = new String[objs.size()];
		HashMap<String, Long> maps = new HashMap<String, Long>();

		for (int i = 0; i < objs.size(); i++) {
			contents[i] = objs.get(i).showContent;
			maps.put(contents[i], objs.get(i).id);
		}
		Arrays.sort(contents);
		for (int i = 0; i < contents.length; i++) {
			ids[i] = maps.get(contents[i]);
		}

		return ids;
	}

	/**
	 * 展开所有的子树
	 * 
	 * @param currentRoot
	 * @throws Throwable
	 */
	public void expandAll(Long currentRoot) throws Throwable {
		int a = 0;
	}

	/**
	 * 获取参数中的项目ID
	 * 
	 * @return
	 */
	private Long getProjectID() throws Throwable {
		Long result = 0L;
		// The project id comes from the ProjectID parameter, read through the formula
		// GetPara('ProjectID').
		result = TypeConvertor.toLong(this.evalFormula("GetPara('ProjectID')", ""));
		return result;
	}

	/**
	 * 创建一个节点并将此节点的Node信息返回
	 * 
	 * @param parentid
	 * @param level
	 * @param id
	 * @param objectid
	 * @param content
	 * @param attributeType
	 * @return
	 * @throws Throwable
	 */
	private PS_ReportTreeDataCache addNode(Long parentid, int level, Long id, Long objectid, String content, String attributeType) throws Throwable {
		PS_ReportTreeDataCache node = new PS_ReportTreeDataCache();
		node.id = id;
		node.objectID = objectid;
		node.showContent = content;
		node.AttributeType = attributeType;
		node.parentID = parentid;
		node.level = level;
		// Putting a node under an id that already exists replaces the earlier node.
		this.getCacheMap().put(node.id, node);
		return node;
	}

	/**
	 * 取得DataTable指定行的行字典
	 * 
	 * @param dataTable
	 * @param rowIndex
	 * @return
	 * @throws SQLException
	 */
	private Map<String, Object> getRowMap(DataTable dataTable, int rowIndex) throws SQLException {
		// Builds a map from column key to value for the given row index by walking the column
		// metadata.
		Map<String, Object> row = new HashMap<String, Object>();
		int columnCount = dataTable.getMetaData().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String key = dataTable.getMetaData().getColumnInfo(i).getColumnKey();
			row.put(key, dataTable.getObject(rowIndex, key));
		}
		return row;
	}

	/**
	 * 刷新选择值变化后的节点
	 * 
	 * @throws Throwable
	 */
	public void refresh() throws Throwable {
		Long currentSelectedValue = this.getSelectedID();
		if (currentSelectedValue.equals(0L)) {
			currentSelectedValue = 0L;
		}
		// A selected id of zero or below makes refreshNode clear the whole cache.
		this.refreshNode(currentSelectedValue);
	}

	/**
	 * 返回当前选择节点ID
	 * 
	 * @return
	 */
	@Override
	public Long getSelectedID() throws Throwable {
		// The selected node id comes from the OID context parameter.
		return TypeConvertor.toLong(this.getMidContext().getParas("OID"));
	}

	public void show() throws Throwable {
	}

	/**
	 * 保存当前节点并刷新树
	 */
	@Override
	public void save() throws Throwable {
		Object extend = this.getRichDocument().getMetaForm().getExtend();
		String newFilter = this.getFilter();

		Long rootRowID = 0L, newParentRowID = 0L;
		// A blank filter marks the save as one that creates a new row.
		boolean isNewRow = ERPStringUtil.isBlankOrNull(newFilter);

		if (!isNewRow) {
			newParentRowID = this.getParentID(this.getSelectedID());
		}

		// 调用保存公式
		this.evalFormula("SaveBill()", "saveObject");

		if (isNewRow) {
			rootRowID = this.getDocument().getID();
		}

		// After the SaveBill() formula runs, refresh prunes the cached children of the selected
		// node.
		this.refresh();
	}

	public String getSelectedAttributeType() throws Throwable {
		Long currentSelectedValue = this.getSelectedID();
		if (currentSelectedValue <= 0) {
			return "";
		}
		return this.getNode(currentSelectedValue).AttributeType;
	}

	public int getSelectedOnlySelf() throws Throwable {
		// Clearing and rebuilding on every call makes the flag follow the current database rows,
		// and it also replaces any map pruned by refresh.
		this.clearCache();
		this.buildTree();
		Long currentSelectedValue = this.getSelectedID();
		// A negative id or an id missing from the map gives 1, the default, meaning no self node
		// was split off.
		if (currentSelectedValue < 0) {
			return 1;
		}
		PS_ReportTreeDataCache cache = this.getNode(currentSelectedValue);
		if (null == cache)
			return 1;
		return cache.IsOnlyBySelf;
	}

	/**
	 * 返回某个节点的属性类型
	 * 
	 * @param currentSelectedValue
	 * @return
	 * @throws Throwable
	 */
	public String getAttributeType(Long currentSelectedValue) throws Throwable {
		// Same lookup as getSelectedAttributeType but for a given id; a non-positive id gives an
		// empty string.
		if (currentSelectedValue <= 0) {
			return "";
		}
		return this.getNode(currentSelectedValue).AttributeType;
	}

	public Long getSelectedObjectID() throws Throwable {
		Long currentSelectedValue = this.getSelectedID();
		if (currentSelectedValue <= 0) {
			// A non-positive selection gives 0 and does not look up the map.
			return 0L;
		}
		return this.getNode(currentSelectedValue).objectID;
	}

	/**
	 * 刷新指定节点中所有子节点
	 * 
	 * @param id
	 * @throws Throwable
	 */
	private void refreshNode(Long id) throws Throwable {
		if (id <= 0) {
			this.clearCache();
			return;
		}

		PS_ReportTreeDataCache node = getNode(id);
		Long oidposition = node.objectID;
		Long levelposition = node.parentID;
		// 刷新当前选择节点中的子节点
		getNode(id).isLoaded = true;
		removeChildren(id);
		getNode(id).isLoaded = false;
	}

	/**
	 * 删除指定ID的所有子节点
	 * 
	 * @param id
	 * @throws Throwable
	 */
	private void removeChildren(Long id) throws Throwable {
		List<PS_ReportTreeDataCache> childrendSet = getChildren(id);
		if (childrendSet == null || childrendSet.size() == 0) {
			return;
		}
		for (PS_ReportTreeDataCache temID : childrendSet) {
			// Depth-first: each child's descendants are removed before the child itself, so the
			// whole subtree leaves the map while the node itself stays.
			removeChildren(temID.id);
			getCacheMap().remove(temID.id);
		}
	}

	/**
	 * 获取指定ID的缓存数据对象
	 * 
	 * @param id
	 * @return
	 * @throws Throwable
	 */
	private PS_ReportTreeDataCache getNode(Long id) throws Throwable {
		Map<Long, PS_ReportTreeDataCache> obdMap = this.getCacheMap();
		// Returns null when the map is missing or has no entry for the id.
		if (obdMap == null || obdMap.get(id) == null) {
			return null;
		}
		return obdMap.get(id);
	}

	/**
	 * 以ID为键返回所有节点缓存数据对象集合
	 * 
	 * @return
	 */
	private Map<Long, PS_ReportTreeDataCache> getCacheMap() throws Throwable {
		Map<Long, PS_ReportTreeDataCache> obdMap = null;
		// When the parameter's string form is empty, a new map is created and stored under the
		// key; otherwise the stored object is cast back to the node map.
		String dataStr = this.getMidContext().getParas(__DATA_CACHE_KEY).toString();
		if (dataStr.isEmpty()) {
			obdMap = new HashMap<Long, PS_ReportTreeDataCache>();
			this.getMidContext().setParas(__DATA_CACHE_KEY, obdMap);
		} else {
			obdMap = (Map<Long, PS_ReportTreeDataCache>) this.getMidContext().getParas(__DATA_CACHE_KEY);
		}
		return obdMap;
	}

	/**
	 * 获取指定ID的节点显示内容
	 * 
	 * @param id
	 * @return
	 * @throws Throwable
	 */
	public String getShowName(Long id) throws Throwable {
		// Returns null both for non-positive ids and for ids that are not in the map.
		if (id <= 0) {
			return null;
		}
		PS_ReportTreeDataCache node = getNode(id);
		if (node == null) {
			return null;
		}
		return node.showContent;
	}

}
