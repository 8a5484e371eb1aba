/*
 * Builds and serves an in-memory tree of one project's structure for a tree view. loadStructure
 * reads the project's construct rows and its production orders into a map of
 * PS_ReportTreeDataCache entries keyed by node id, and the getters answer questions about a node
 * from that map. The map is stored as a parameter of the mid context, so every call made through
 * the same context shares it until clearDictCache removes it. getSelectedOnlySelf is the only
 * method that clears and rebuilds the map; the other lookups read whatever map is already there,
 * while refresh and save discard all or part of it.
 */
package com.vellelia.erp.ps.report;

import com.vellelia.erp.dictionary.DictionaryTreeImpl;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PS_ProjectIconTreeReportImpl extends DictionaryTreeImpl {
	/**
	 * Name of the mid-context parameter that holds the node map; getCacheMap uses the same text as
	 * a literal, so the two must change together.
	 */
	private static final String __DATA_CACHE_KEY = "__DIC_CACHE_KEY";
	private static final String ID_FIELD_KEY = "ID";

	private EntityContext entityContext;

	public PS_ProjectIconTreeReportImpl(RichDocumentContext _context)
	{
		super(_context);
	}

	/**
	 * The context is created on the first call and reused by this instance afterwards.
	 */
	public EntityContext getEntityContext()
	{
		if (this.entityContext == null) {
			this.entityContext = new EntityContext();
		}
		return this.entityContext;
	}

	private void clearDictCache()
	{
		// Once the parameter is gone, the next getCacheMap call starts a new empty map.
		getMidContext().removePara(__DATA_CACHE_KEY);
	}

	@SuppressWarnings("unused")
	public void load()
			throws Throwable
	{
		Long selectOID = getSelectedID();
		if (selectOID.longValue() <= 0L) {
			return;
		}

		PS_ReportTreeDataCache retCache = getCache(selectOID);

	}

	int currentIndex = -1;

	protected Long getID(Long rowIndex)
			throws Throwable {
		return TypeConvertor.toLong(getDocument().getValue(ID_FIELD_KEY, rowIndex));


	}

	protected void checkLevel(Long _selectedOID, int _nextLevel) {
		if (_nextLevel <= 0) {
			return;
		}

	}

	private Long getProjectID() throws Throwable {
		Long projectID = Long.valueOf(0L);
		// Evaluates the GetPara formula and converts the result, so the tree is always built for
		// the ProjectID parameter.
		String fomula = "GetPara('ProjectID')";
		projectID = TypeConvertor.toLong(this.evalFormula(fomula, ""));
		return projectID;
	}

	private List<PS_ReportTreeDataCache> getChildCaches(Long parentID)
			throws Throwable {
		List retCachesList = new ArrayList();

		Map<Long, PS_ReportTreeDataCache> retCaches = getCacheMap();
		for (Long key : retCaches.keySet()) {
			PS_ReportTreeDataCache tmpCache = retCaches.get(key);
			// Entries with id 0 or below are never returned; the root has id 0 and parent 0, so
			// without this check it would list itself among the top-level entries.
			if (tmpCache.id.longValue() > 0L) {
				// A parent id of 0 or below asks for top-level entries (parent 0 or below); a
				// positive one asks for an exact parent match.
				if (((parentID.longValue() <= 0L) && (tmpCache.parentID.longValue() <= 0L)) ||
						((parentID.longValue() > 0L) && (tmpCache.parentID.equals(parentID)))) {
					retCachesList.add(tmpCache);
				}
			}
		}

		// Returns null, not an empty list, when nothing matches.
		return retCachesList.size() == 0 ? null : retCachesList;
	}

	private void loadStructure() throws Throwable {
		// The root (id 0, level 0) must exist first, because rows without a parent look up entry 0
		// to take their level from it.
		addNode(Long.valueOf(0L), 0, Long.valueOf(0L), Long.valueOf(0L), "", "");
		Long selectedID = getProjectID();
		// Reads only project, WBS element, network and activity rows of the project, in tleft
		// order; each row's parent entry must already be in the map when the row is reached, since
		// the row's level is read from that entry.
		DataTable table = getResultSet(new SqlString().append(new Object[] { "Select * from EPS_ProjectConstruct Where ProjectID = " }).appendPara(selectedID).append(new Object[] { " and (AttributeType = " }).appendPara("PS_Project").append(new Object[] { " or AttributeType = " }).appendPara("PS_WBSElement")
				.append(new Object[] { " or AttributeType = " }).appendPara("PS_Network").append(new Object[] { " or AttributeType = " }).appendPara("PS_Activity").append(new Object[] { ") Order by tleft" }));

		if ((table != null) && (table.size() > 0)) {
			table.beforeFirst();
			while (table.next()) {
				Long tOID = table.getLong("OID");
				Long tParentID = table.getLong("ParentID");
				// A parent id of 0 or below is normalized to the root id 0.
				if (tParentID.longValue() <= 0L) {
					tParentID = Long.valueOf(0L);
				}
				String tAttributeType = table.getString("AttributeType");

				String tCode = table.getString("Code");

				PS_ReportTreeDataCache pCache = getCacheMap().get(tParentID);
				int level = pCache.level + 1;
				// The first child of a WBS element adds an extra child beside it. Example: element
				// 500 labelled W1, project 100: the extra child gets id 400 (500 - 100), objectID
				// 500 and the label W1 with the 本身 (self) suffix, while the element's own label
				// gets the 汇总 (summary) suffix; the flag then drops to 0, so this happens once per
				// element.
				if ((pCache.IsOnlyBySelf == 1) && (pCache.AttributeType.equalsIgnoreCase("PS_WBSElement"))) {
					addNode(tParentID, level, Long.valueOf(pCache.id.longValue() - selectedID.longValue()), tParentID, pCache.showContent + "(本身)", pCache.AttributeType);
					pCache.IsOnlyBySelf = 0;
					pCache.showContent += "(汇总)";
				}
				addNode(tParentID, level, tOID, tOID, tCode, tAttributeType);
			}

		}

		// Production orders on any element of the project become leaves under their WBS element,
		// labelled with the order's document number.
		table = getResultSet(new SqlString().append(new Object[] { "Select * from EPP_ProductionOrder Where WBSElementID in (Select OID from EPS_ProjectConstruct Where ProjectID = " }).appendPara(selectedID).append(new Object[] { ")" }));
		if ((table != null) && (table.size() > 0)) {
			table.beforeFirst();
			while (table.next()) {
				Long tParentID = table.getLong("WBSElementID");
				Long tOID = table.getLong("OID");
				String tValue = "PP_ProductionOrder";
				String tShowCode = "订单 " + table.getString("DocumentNumber");
				PS_ReportTreeDataCache pCache = getCacheMap().get(tParentID);
				int level = pCache.level + 1;
				// Same split as above, but without the type check, so any parent that receives an
				// order while its flag is still 1 gets a self child.
				if (pCache.IsOnlyBySelf == 1) {
					addNode(tParentID, level, Long.valueOf(pCache.id.longValue() - selectedID.longValue()), tParentID, pCache.showContent + "(本身)", pCache.AttributeType);
					pCache.IsOnlyBySelf = 0;
					pCache.showContent += "(汇总)";
				}
				addNode(tParentID, level, tOID, tOID, tShowCode, tValue);
			}
		}
	}

	/**
	 * The new entry starts with IsOnlyBySelf 1 and isLoaded false and is stored under _OID,
	 * replacing any entry already stored under that id.
	 */
	private PS_ReportTreeDataCache addNode(Long _parentID, int _level, Long _OID, Long _referenceOID, String _showContent, String _attributeType)
			throws Throwable
	{
		PS_ReportTreeDataCache newCache = new PS_ReportTreeDataCache();
		newCache.id = _OID;
		newCache.objectID = _referenceOID;
		newCache.showContent = _showContent;
		newCache.AttributeType = _attributeType;
		newCache.parentID = _parentID;
		newCache.level = _level;
		Map<Long, PS_ReportTreeDataCache> caches = getCacheMap();

		caches.put(newCache.id, newCache);
		return newCache;
	}

	public void refresh() throws Throwable {
		Long selectOID = getSelectedID();
		if (selectOID.equals(Long.valueOf(0L))) {
			selectOID = Long.valueOf(0L);
		}
		reloadChildren(selectOID);
	}

	public void show() {
	}

	public void save()
			throws Throwable
	{
		String fomula = "SaveBill()";
		// Saves the bill through the formula engine, then refresh discards cached nodes for the
		// current selection.
		this.evalFormula(fomula, "saveObject");

		refresh();
	}

	public String getSelectedAttributeType() throws Throwable {
		Long selectOID = getSelectedID();
		if (selectOID.longValue() <= 0L) {
			return "";
		}

		PS_ReportTreeDataCache retCache = getCache(selectOID);
		return retCache.AttributeType;
	}

	public int getSelectedOnlySelf() throws Throwable {
		// Each call discards the map and rebuilds the whole project tree before reading the flag;
		// a WBS element that has children comes back 0, a leaf keeps 1, and selection 0 finds the
		// root entry.
		clearDictCache();
		loadStructure();
		Long selectOID = getSelectedID();
		// A negative id, or an id missing from the rebuilt map, yields 1.
		if (selectOID.longValue() < 0L) {
			return 1;
		}

		PS_ReportTreeDataCache retCache = getCache(selectOID);
		if (retCache == null) {
			return 1;
		}
		return retCache.IsOnlyBySelf;
	}

	public String getAttributeType(Long selectOID)
			throws Throwable
	{
		if (selectOID.longValue() <= 0L) {
			return "";
		}
		PS_ReportTreeDataCache retCache = getCache(selectOID);
		return retCache.AttributeType;
	}

	public Long getSelectedObjectID() throws Throwable {
		Long selectOID = getSelectedID();
		if (selectOID.longValue() <= 0L) {
			return Long.valueOf(0L);
		}

		PS_ReportTreeDataCache retCache = getCache(selectOID);
		// For a self node this is the WBS element it was split from, not the node's own id.
		return retCache.objectID;
	}

	private void reloadChildren(Long _parentID)
			throws Throwable
	{
		// A non-positive id discards the entire map; otherwise only the node's descendants are
		// removed and the node itself stays.
		if (_parentID.longValue() <= 0L) {
			clearDictCache();
		} else {
			PS_ReportTreeDataCache parentCache = getCache(_parentID);
			parentCache.isLoaded = true;

			removeChildren(_parentID);
			parentCache.isLoaded = false;
		}
	}

	private void removeChildren(Long _parentID) throws Throwable
	{
		List<PS_ReportTreeDataCache> children = getChildCaches(_parentID);
		if ((children == null) || (children.size() == 0)) {
			return;
		}

		// Depth-first, so grandchildren go before their parent; the children come from a separate
		// list, so removing map entries here does not disturb any iteration over the map itself.
		for (PS_ReportTreeDataCache childCache : children) {
			removeChildren(childCache.id);

			getCacheMap().remove(childCache.id);
		}
	}

	private PS_ReportTreeDataCache getCache(Long id) throws Throwable { Map<Long, PS_ReportTreeDataCache> caches = getCacheMap();

		if ((caches != null) && (caches.get(id) != null)) {
			return caches.get(id);
		}

		return null;
	}

	private Map<Long, PS_ReportTreeDataCache> getCacheMap()
	{
		// The stored map is reused while the parameter's string form is not blank; otherwise a new
		// HashMap is created and stored under the key.
		String existFlag = getMidContext().getPara("__DIC_CACHE_KEY").toString();

		Map retCache = null;
		if (StringUtil.isBlankOrNull(existFlag)) {
			retCache = new HashMap();
			getMidContext().setPara("__DIC_CACHE_KEY", retCache);
		} else {
			retCache = (Map)getMidContext().getPara("__DIC_CACHE_KEY");
		}
		return retCache;
	}

	public String getShowName(Long id) throws Throwable
	{
		// Non-positive and unknown ids both yield null.
		if (id.longValue() <= 0L) {
			return null;
		}
		PS_ReportTreeDataCache retCache = getCache(id);
		if (retCache == null) {
			return null;
		}
		return retCache.showContent;
	}
}
