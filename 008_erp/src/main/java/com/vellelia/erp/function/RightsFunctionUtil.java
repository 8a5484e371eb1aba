/*
 * Builds the data behind a role rights editor and writes its authority settings back. One part
 * walks form metadata (controls, their columns, cells, tab items and nested roots) and the form's
 * operations, emitting JSON tree nodes whose checked flags are true unless the key, or "*", is in
 * the caller's hidden or disabled key sets. Another part appends rows to a flat DataTable that
 * encodes a tree through ParentKey and RightsKey: class rows, object rows under them, instance
 * rows under objects and field rows under instances. Field values come from defaults, then the
 * role's stored profile, then the document's TCode list. addAuthorityObject collects class IDs
 * into a set that the caller later hands to newAuthorityObjectClasss, so class rows cover only
 * objects added before that call. savePermissionParameter reads the field rows back, deletes the
 * profile's existing entries and recreates them from the table.
 */
package com.vellelia.erp.function;

import com.vellelia.erp.billentity.AuthoritySingleProfile;
import com.vellelia.erp.billentity.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.EAU_TCodeValidAuthorityFieldDefaultValue;
import com.vellelia.erp.rights.RoleInheritanceProcessingCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.MetaPopView;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaPopButton;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItem;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshControl;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaShrinkView;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no state of its own; every result goes into arrays, sets, tables
 * or entities the caller passes in, and those are changed in place.
 */
public class RightsFunctionUtil {

	/**
	 * Entry point for one component. Its nodes are appended to aryGridData, and a null component
	 * adds nothing. Panels expand into their children, and tab panels go through loadTabPaneFields
	 * so that each tab keeps a node of its own.
	 */
	public static void loadFields(VE ve, MetaComponent comp, JSONArray aryGridData, String FormKey, long roleOID,
			HashSet<String> hsField, HashSet<String> optRights) throws Throwable {
		if (comp == null) {
			return;
		}
		// 如果是Panel 则循环把子控件都加载进去
		if (comp.isPanel()) {
			// A tab panel is routed separately so that each tab's contents end up nested under
			// that tab's node rather than spread across the current level.
			if (comp instanceof MetaTabPanel) {
				loadTabPaneFields(ve, comp, aryGridData, FormKey, roleOID, hsField, optRights);
			} else {
				// Any other panel gets no node of its own; its children land directly at the level
				// of aryGridData.
				for (int i = 0, count = comp.getComponentCount(); i < count; i++) {
					addField(ve, comp.getComponent(i), aryGridData, FormKey, roleOID, hsField, optRights);
				}
			}
		} else {
			// 添加当前控件
			addField(ve, comp, aryGridData, FormKey, roleOID, hsField, optRights);
		}
	}

	/**
	 * Builds the node for one component and, by control type, its children, then appends the node
	 * to aryGridData unless the component is hidden. The node is returned in every case, so
	 * callers that read children from it, or append it themselves, still get it. Recursion through
	 * the root of popups, shrink views, collection and table views lets nesting reach any depth.
	 */
	public static JSONObject addField(VE ve, MetaComponent comp, JSONArray aryGridData, String FormKey, long roleOID,
			HashSet<String> hsField, HashSet<String> optRights) throws Throwable {
		String fieldKey = comp.getKey();
		String visible = comp.getVisible();
		JSONObject values = new JSONObject();
		String locString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), FormKey, "UI",
				fieldKey, comp.getCaption());
		// The display name is the key, two spaces, then the localized caption, looked up under the
		// "UI" section for this form.
		values.put("name", fieldKey + "  " + locString);
		values.put("roleOID", roleOID);
		// Each flag is true unless its set names this key or holds "*". Example: hsField
		// {"Amount"} gives Amount visiblechecked false and every other key true; hsField {"*"}
		// makes every node false.
		values.put("enablechecked", !(optRights.contains(fieldKey) || optRights.contains("*")));
		values.put("visiblechecked", !(hsField.contains(fieldKey) || hsField.contains("*")));
		values.put("FieldKey", fieldKey);
		// A hidden component is neither appended here nor walked for children. loadTabPaneFields
		// still appends the returned node, so this skip holds only for the other callers.
		if ("false".equalsIgnoreCase(visible)) {
			return values;
		}
		// A toolbar becomes a leaf node, and only a toolbar whose getIsDefault is false is listed.
		if (comp.getControlType() == 223) {// ToolBar
			if (!((MetaToolBar) comp).getIsDefault()) {
				aryGridData.put(values);
			}
		} else if (comp.getControlType() == 216
				|| comp.getControlType() == 263
				|| comp.getControlType() == 258
				|| comp.getControlType() == 256
				|| comp.getControlType() == 257
				|| comp.getControlType() == 259) {// ListView
			// All six control types in this branch are cast to MetaListView, so each must be a
			// list view. Every visible column becomes a child node, localized under the
			// "ListViewColumn" section.
			MetaListViewColumnCollection colColl = ((MetaListView) comp).getColumnCollection();
			JSONArray aryChild = new JSONArray();
			for (Iterator it = colColl.iterator(); it.hasNext();) {
				MetaListViewColumn col = (MetaListViewColumn) it.next();
				String Key = col.getKey();
				String Visible = col.getVisible();
				// Hidden columns are left out entirely, while their list view node still appears.
				if ("false".equalsIgnoreCase(Visible)) {
					continue;
				}
				JSONObject objO = new JSONObject();
				String localeString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						FormKey, "ListViewColumn", Key, col.getCaption());
				objO.put("name", Key + "  " + localeString);
				objO.put("roleOID", roleOID);
				objO.put("enablechecked", !(optRights.contains(Key) || optRights.contains("*")));
				objO.put("visiblechecked", !(hsField.contains(Key) || hsField.contains("*")));
				objO.put("FieldKey", Key);
				aryChild.put(objO);
			}
			// "children" is set only when at least one child exists, so a node without that key is
			// a leaf. The same pattern follows in every branch below.
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 305) {// EdittView
			// Same as the list view branch, but for edit view columns; the locale section name is
			// passed exactly as written here.
			MetaEditViewColumnCollection colColl = ((MetaEditView) comp).getColumnCollection();
			JSONArray aryChild = new JSONArray();
			for (Iterator it = colColl.iterator(); it.hasNext();) {
				MetaEditViewColumn col = (MetaEditViewColumn) it.next();
				String Key = col.getKey();
				String Visible = col.getVisible();
				if ("false".equalsIgnoreCase(Visible)) {
					continue;
				}
				JSONObject objO = new JSONObject();
				String localeString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						FormKey, "EdittViewColumn", Key, col.getCaption());
				objO.put("name", Key + "  " + localeString);
				objO.put("roleOID", roleOID);
				objO.put("enablechecked", !(optRights.contains(Key) || optRights.contains("*")));
				objO.put("visiblechecked", !(hsField.contains(Key) || hsField.contains("*")));
				objO.put("FieldKey", Key);
				aryChild.put(objO);
			}
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 217) {// Grid
			// The cells of the grid's detail row become children. Unlike columns, cells are not
			// filtered by visibility. A grid with no detail row still gets a node, just without
			// children.
			MetaGridRow gridRow = ((MetaGrid) comp).getDetailMetaRow();
			JSONArray aryChild = new JSONArray();
			if (gridRow != null) {
				int size = gridRow.size();
				for (int i = 0; i < size; i++) {
					MetaGridCell cell = gridRow.get(i);
					String Key = cell.getKey();
					JSONObject objO = new JSONObject();
					String localeString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
							FormKey, "Cell", Key, cell.getCaption());
					objO.put("name", Key + "  " + localeString);
					objO.put("enablechecked", !(optRights.contains(Key) || optRights.contains("*")));
					objO.put("visiblechecked", !(hsField.contains(Key) || hsField.contains("*")));
					objO.put("roleOID", roleOID);
					objO.put("FieldKey", Key);
					aryChild.put(objO);
				}
			}
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 228) {// Container
			MetaContainer metaContainer = (MetaContainer) comp;
			// A container without a tab group is listed as a leaf.
			if (metaContainer.getTabGroup() != null) {
				JSONArray temp = new JSONArray();
				// The tab group's own node goes into a throwaway array, and only its children are
				// lifted onto the container. When the tab group produced no children, for example
				// when it is hidden or has no items, the container gets none.
				JSONObject obj = addField(ve, metaContainer.getTabGroup(), temp, FormKey, roleOID, hsField, optRights);
				// When the tab group node has no "children", opt yields null, and org.json's put
				// with a null value removes the key, so the container stays a leaf.
				values.put("children", obj.opt("children"));
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 262) {// TabGroup
			// Each tab item becomes a child, localized with the item's text under the "Cell"
			// section, the same section grid cells use.
			MetaTabGroup metaTabG = (MetaTabGroup) comp;
			JSONArray aryChild = new JSONArray();
			for (int i = 0; i < metaTabG.getItemCollection().size(); i++) {
				MetaTabItem metaTabItem = metaTabG.getItemCollection().get(i);
				String Key = metaTabItem.getKey();
				JSONObject objO = new JSONObject();
				String localeString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						FormKey, "Cell", Key, metaTabItem.getText());
				objO.put("name", Key + "  " + localeString);
				objO.put("enablechecked", !(optRights.contains(Key) || optRights.contains("*")));
				objO.put("visiblechecked", !(hsField.contains(Key) || hsField.contains("*")));
				objO.put("roleOID", roleOID);
				objO.put("FieldKey", Key);
				aryChild.put(objO);
			}
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 276) {// PopButton
			MetaPopButton PopButton = (MetaPopButton) comp;
			JSONArray aryChild = new JSONArray();
			// The popup's root is walked recursively into aryChild; the node that call returns is
			// not needed here, because the call appends it to aryChild itself.
			addField(ve, PopButton.getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 266) {// PopView
			MetaPopView PopView = (MetaPopView) comp;
			JSONArray aryChild = new JSONArray();
			addField(ve, PopView.getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 268) {// RefershControl
			MetaRefreshControl RefershControl = (MetaRefreshControl) comp;
			JSONArray aryChild = new JSONArray();
			addField(ve, RefershControl.getRootComp(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 280) {// ShrinkView
			MetaShrinkView ShrinkView = (MetaShrinkView) comp;
			JSONArray aryChild = new JSONArray();
			addField(ve, ShrinkView.getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			// Five roots feed one children list, in this order: the main root, the collapse view,
			// the collapse toolbar, the expand toolbar and the operation bar.
			addField(ve, ShrinkView.getCollapseView().getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			addField(ve, ShrinkView.getToolBarCollapse().getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			addField(ve, ShrinkView.getToolBarExpand().getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			addField(ve, ShrinkView.getOperationBar().getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 302) {// CombolView
			MetaComboView ComboView = (MetaComboView) comp;
			JSONArray aryChild = new JSONArray();
			addField(ve, ComboView.getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 306) {// CollectionView
			MetaCollectionView ComboView = (MetaCollectionView) comp;
			JSONArray aryChild = new JSONArray();
			// Every row's root is walked into the same children list, so all rows' controls sit
			// side by side under the collection view node.
			for (int i = 0; i < ComboView.getRows().size(); i++) {
				addField(ve, ComboView.getRows().get(i).getRoot(), aryChild, FormKey, roleOID,
						hsField, optRights);
			}
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 264) {// TableView
			MetaTableView tableView = (MetaTableView) comp;
			JSONArray aryChild = new JSONArray();
			for (int i = 0; i < tableView.getRows().size(); i++) {
				addField(ve, tableView.getRows().get(i).getRoot(), aryChild, FormKey, roleOID,
						hsField, optRights);
			}
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.getControlType() == 5) {// TabPane
			// No node is appended for the tab pane itself; its tabs become nodes at the current
			// level, and the returned values is never listed.
			loadTabPaneFields(ve, comp, aryGridData, FormKey, roleOID, hsField, optRights);
		} else if (comp.getControlType() == 247) {// SubDetail
			JSONArray aryChild = new JSONArray();
			MetaSubDetail metaSubDetail = (MetaSubDetail) comp;
			// loadFields is used rather than addField, so a panel root is flattened and its
			// controls become direct children of the sub-detail node.
			loadFields(ve, metaSubDetail.getRoot(), aryChild, FormKey, roleOID, hsField, optRights);
			if (aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		} else if (comp.isPanel()) {
			loadFields(ve, comp, aryGridData, FormKey, roleOID, hsField, optRights);
		} else {
			// Any other control is a plain leaf node.
			aryGridData.put(values);
		}

		return values;
	}

	/**
	 * Gives every child of a tab pane its own node. For a non-panel child, addField has already
	 * attached that child's own children and placed the node in aryChild, which is then dropped.
	 * For a panel child, addField flattens the panel's contents into aryChild, and these become
	 * the node's children. Hidden children are appended too, since their node is still returned.
	 */
	public static void loadTabPaneFields(VE ve, MetaComponent comp, JSONArray aryGridData, String FormKey,
			long roleOID, HashSet<String> hsField, HashSet<String> optRights) throws Throwable {
		for (int index = 0, count = comp.getComponentCount(); index < count; index++) {
			MetaComponent subComp = comp.getComponent(index);
			JSONArray aryChild = new JSONArray();
			JSONObject values = addField(ve, subComp, aryChild, FormKey, roleOID, hsField, optRights);
			// The panel check separates the two cases: only for a panel does aryChild hold the
			// contents rather than the node itself.
			if (subComp.isPanel() && aryChild.length() > 0) {
				values.put("children", aryChild);
			}
			aryGridData.put(values);
		}
	}

	/**
	 * 获取继承权限
	 **/
	public static HashSet<String> getSet(String sql) {

		// Delegates entirely to RoleInheritanceProcessingCmd.
		return RoleInheritanceProcessingCmd.getSet(sql);

	}

	/**
	 * 获取隐藏未授权
	 ***/

	public static HashSet<String> getSet(DataTable table, String colname, String indexColName,
			ArrayList<Integer> list) {
		// Collects indexColName values from the rows named by the bookmarks in list, keeping rows
		// whose colname value is 1 and whose state is not 3. Example: bookmarks [5, 9], where row
		// 5 has flag 1 and key "A" and row 9 has flag 0, give {"A"}. An empty table gives an empty
		// set.
		HashSet<String> set = new HashSet<String>();
        if(table.size()>0) {
        	
    		for (int i = 0; i < list.size(); i++) {
    			int pos = table.getRowIndexByBookmark(list.get(i));
    			
    			if (table.getState(pos) != 3) {
    				// Turning the int into a string and comparing it with "1" amounts to checking
    				// that the value equals 1.
    				if (String.valueOf(table.getInt(pos, colname)).equals("1"))
    					set.add(table.getString(pos, indexColName));
    			}
    			
    		}    		
    		return set;
        } else {
    		return set;
        }	
	}

	/**
	 * Puts the value after "FormKey=" from a ';'-separated string into parameterMap under
	 * "formKey". An existing "formKey" entry, or a string without "FormKey=", leaves the map
	 * unchanged. Segments are tried left to right by recursing on the rest. Example:
	 * "a=1;FormKey=SO;b=2" skips "a=1", then the recursive call takes "FormKey=SO" and stores
	 * "SO".
	 */
	public static void getParameterFormKey(String formURL, HashMap<String, String> parameterMap) {
		String str = "FormKey=";
		if (parameterMap.containsKey("formKey") || !formURL.contains(str)) {
			return;
		}
		int intIndex = formURL.indexOf(";");
		// When there is no ';' (or it is the first character), the whole string is split, and the
		// text between its first and second '=' is taken.
		if (intIndex > 0) {
			String formStr = formURL.substring(0, intIndex);
			if (formStr.substring(0, intIndex).contains(str)) {
				// The value is split("=")[1] of the segment, so a segment like "XFormKey=V" also
				// matches and yields "V".
				parameterMap.put("formKey", formStr.substring(0, intIndex).split("=")[1]);
			} else {
				String formURLNew = formURL.substring(intIndex + 1);
				getParameterFormKey(formURLNew, parameterMap);
			}
		} else {
			parameterMap.put("formKey", formURL.split("=")[1]);
		}
	}

	/**
	 * Appends one top-level row per class ID, skipping IDs in inheritanceTemp when that set is
	 * given. ParentKey is empty, RightsKey holds the class OID that object rows point to, and
	 * ChildrenCount is 1. Code and Name come from the AuthorityObjectClass dictionary. An empty ID
	 * set appends nothing.
	 */
	public static void newAuthorityObjectClasss(Long soid, DataTable table, HashSet<Long> authorityObjectClassIDs,
			IDictCacheProxy dictCacheProxy, DefaultContext _context, String status1, HashSet<Long> inheritanceTemp)
			throws Throwable {
		if (authorityObjectClassIDs.size() <= 0) {
		} else {
			for (Long id : authorityObjectClassIDs) {
				if (inheritanceTemp != null && inheritanceTemp.contains(id))
					continue;
				int newRow = table.append();
				Item tempItem = dictCacheProxy.getItem("AuthorityObjectClass", id.longValue());// 查找权限对象类字典真实数据
				String tempCode = tempItem.getValue("Code").toString();
				String tempName = tempItem.getValue("Name").toString();

				// Every appended row takes a fresh OID from the context, and SOID ties it to the
				// owner passed in as soid.
				table.setLong(newRow, "OID", _context.applyNewOID());
				table.setLong(newRow, "SOID", Long.valueOf(soid));
				table.setObject(newRow, "RightsName", "权限对象类：" + tempCode);
				table.setObject(newRow, "ParentKey", "");
				table.setObject(newRow, "RightsText", tempName);
				table.setString(newRow, "RightsAction", "");
				table.setString(newRow, "ObjectStatus", status1);
				table.setObject(newRow, "AuthorityFieldValue", "");
				table.setObject(newRow, "RightsKeyItemKey", "AuthorityObjectClass");
				table.setObject(newRow, "AuthorityFieldValueItemKey", "AuthorityObjectClass");
				table.setObject(newRow, "RightsKey", id);// 权限对象类字典OID
				table.setObject(newRow, "ChildrenCount", 1);
				// Only rows whose status is "O", ignoring case, get the CanDelete label.
				if (status1.equalsIgnoreCase("O"))
					table.setObject(newRow, "CanDelete", "删除");
			}
		}
	}

	/**
	 * Appends an object row and its instance rows. A key already in authorityObjectIDs returns at
	 * once with nothing appended, so each object appears once per set. The object's class ID is
	 * added to authorityObjectClassIDs, so that newAuthorityObjectClasss can later emit the parent
	 * row that this row's ParentKey refers to.
	 */
	public static void addAuthorityObject(Long soid, DefaultContext _context, IDBManager dbManager,
			IDictCacheProxy dictCacheProxy, DataTable table, HashSet<Long> authorityObjectClassIDs,
			HashSet<Long> authorityObjectIDs, Long authorityObjectKey, String status, HashSet<String> instanceKeys)
			throws Throwable {
		if (!authorityObjectIDs.contains(authorityObjectKey)) {
			authorityObjectIDs.add(authorityObjectKey);// 添加权限对象去重
		} else {
			return;
		}
		int newRow = table.append();// 权限对象
		table.setLong(newRow, "OID", _context.applyNewOID());
		table.setLong(newRow, "SOID", soid);
		table.setString(newRow, "RightsAction", "");
		// Here the status must be exactly "O", case included, while the class and instance methods
		// ignore case.
		if (status.equals("O")) {
			table.setString(newRow, "CanDelete", "删除");
		}
		table.setString(newRow, "ObjectStatus", status);
		table.setObject(newRow, "AuthorityFieldValue", "");
		table.setObject(newRow, "RightsKeyItemKey", "AuthorityObject");
		table.setObject(newRow, "AuthorityFieldValueItemKey", "AuthorityObject");// 权限对象字典
		table.setObject(newRow, "RightsKey", authorityObjectKey);// 权限对象字典OID
		Item tempItem = dictCacheProxy.getItem("AuthorityObject", authorityObjectKey.longValue());// 查找权限对象字典真实数据
		// The class OID read from the object's dictionary item becomes this row's ParentKey, and
		// its class Code later becomes part of each instance's RightsKey.
		Long tempClassOID = TypeConvertor.toLong(tempItem.getValue("AuthorityObjectClassID"));// 获取权限对象字典真实数据AuthorityObjectClassID真实值用于所属权限对象类指定
		String tempClassCode = TypeConvertor
				.toString(dictCacheProxy.getItem("AuthorityObjectClass", tempClassOID.longValue()).getValue("Code"));
		if (!authorityObjectClassIDs.contains(tempClassOID))
			authorityObjectClassIDs.add(tempClassOID);// 去重
		Object tempName = tempItem.getValue("Name");
		String tempCode = TypeConvertor.toString(tempItem.getValue("Code"));
		table.setObject(newRow, "RightsName", "权限对象：" + tempCode);
		table.setObject(newRow, "RightsText", tempName);
		table.setObject(newRow, "ParentKey", tempClassOID);// 绑定权限对象类字典OID，用于数据展示时联动关系查找
		table.setObject(newRow, "ChildrenCount", 1);

		// With no instance keys, one instance named from the object's code is created. Example:
		// code "OBJ" gives instance "OBJ_1" with index 1.
		if (instanceKeys == null || instanceKeys.size() == 0) {
			// 增加一个空的实例
			newAuthorityInstance(soid, dbManager, table, authorityObjectKey, tempItem, tempClassCode, tempCode,
					dictCacheProxy, _context, tempCode + "_" + 1, 1, status);
		} else {// 对增加的权限对象进行实例添加
			// The running index starts at 1 and follows the set's iteration order, so the set type
			// decides which key is treated as the first instance.
			int i = 1;
			for (String instanceKey : instanceKeys) {
				newAuthorityInstance(soid, dbManager, table, authorityObjectKey, tempItem, tempClassCode, tempCode,
						dictCacheProxy, _context, instanceKey, i, status);
				i++;
			}
		}
	}

	/**
	 * Appends one instance row under its object, whose ParentKey is the object OID, then the
	 * instance's field rows through newAuthorityfield. ChildrenCount starts at 0 and becomes 1
	 * only when at least one field row was appended.
	 */
	public static void newAuthorityInstance(Long soid, IDBManager dbManager, DataTable table, Long authorityObjectKey,
			Item tempItem, String tempClassCode, String tempCode, IDictCacheProxy dictCacheProxy,
			DefaultContext _context, String instanceKey, int i, String status) throws Throwable {
		int newRow = table.append();
		table.setLong(newRow, "OID", _context.applyNewOID());
		table.setLong(newRow, "SOID", soid);
		table.setObject(newRow, "RightsName", "权限对象实例：" + instanceKey);
		table.setObject(newRow, "ParentKey", authorityObjectKey);// 绑定权限对象字典OID，用于数据展示时联动关系查找
		table.setString(newRow, "RightsText", "权限对象实例");
		table.setString(newRow, "RightsAction", "复制对象实例");
		// Instance keys starting with "S_TCODE" get an empty action, overwriting the copy label
		// set just above.
		if (instanceKey.startsWith("S_TCODE")) {
			table.setString(newRow, "RightsAction", "");
		}
		table.setObject(newRow, "AuthorityFieldValue", "");
		table.setObject(newRow, "RightsKeyItemKey", "Role");
		table.setObject(newRow, "ObjectStatus", status);
		table.setObject(newRow, "AuthorityFieldValueItemKey", instanceKey);// 权限对象实例
		// Field rows use this key as their ParentKey, so it must match parentKey passed below.
		// Example: class code 'C', object code 'OBJ' and instance 'OBJ_1' give 'COBJOBJ_1'.
		table.setObject(newRow, "RightsKey", tempClassCode + tempCode + instanceKey);// 权限对象类+权限对象+实例
		table.setObject(newRow, "InstanceKey", instanceKey);
		table.setObject(newRow, "ChildrenCount", 0);
		String statusT = status;
		// Instances after the first, when the status is not "O", are marked deletable with status
		// "U". That status is also passed to their field rows. Example: i=2 with any status but
		// "O" gives "U", while i=1 keeps the incoming status.
		if (i > 1 && !statusT.equalsIgnoreCase("O")) {// 当确认为新增后才能删除实例
			table.setObject(newRow, "CanDelete", "删除");
			statusT = "U";
			table.setObject(newRow, "ObjectStatus", "U");
		}
		boolean tof = false;

		// 加载所有权限字段
		LinkedHashSet<String> list = new LinkedHashSet<String>();
		String key = "";
		// Produces AuthorityFieldID01 to AuthorityFieldID09, then AuthorityFieldID10; the
		// LinkedHashSet keeps this slot order, so field rows are appended in slot order.
		for (int j = 1; j < 11; j++) {
			if (j < 10) {
				key = "AuthorityFieldID0" + j;
				list.add(key);
			} else if (j == 10) {
				key = "AuthorityFieldID" + j;
				list.add(key);
			}
		}
		// The parentKey passed here is built exactly like the instance row's RightsKey, which is
		// how each field row finds its instance.
		boolean hasAuthorityfield = newAuthorityfield(soid, dbManager, table, authorityObjectKey, tempItem, tempCode,
				tempClassCode + tempCode + instanceKey, instanceKey, tof, dictCacheProxy, _context, statusT, list);
		if (hasAuthorityfield) {
			table.setObject(newRow, "ChildrenCount", 1);
		}
	}

	/**
	 * For each slot name in list, reads a field OID from the object's dictionary item and appends
	 * one field row under parentKey. The value columns are filled in three layers, each replacing
	 * the previous one when it yields something: defaults for the object and field, then the role
	 * profile's stored values, then, for the TCode field of S_TCODE, the document's TCode list.
	 * Returns true once any row is appended, otherwise the tof passed in.
	 */
	public static boolean newAuthorityfield(Long soid, IDBManager dbManager, DataTable table, Long authorityObjectKey,
			Item tempItem, String tempCode, String parentKey, String instanceKey, boolean tof,
			IDictCacheProxy dictCacheProxy, DefaultContext _context, String status, HashSet<String> list)
			throws Throwable {
		for (String strV : list) {
			Long objectID = TypeConvertor.toLong(tempItem.getValue(strV));// 获取权限对象真实数据内的各权限字段OID
																			// 用于权限字段指定
			if (objectID != 0) {
			} else {
				continue;
			}
			Item objectItem = dictCacheProxy.getItem("AuthorityField", objectID.longValue());
			Object tempAuthorityfieldName = objectItem.getValue("Code");// 获取权限字段真实数据名称
			Object tempAuthorityfieldText = objectItem.getValue("Name");// 获取权限字段真实数据含义
			String strTemp = (String) (objectItem.getValue("ItemKey"));
			int num = 0;
			// A field without an ItemKey stops the whole call with an exception; rows already
			// appended for earlier slots stay in the table.
			if (StringUtils.isEmpty(strTemp)) {// itemKey没有值报错提示
				throw new RuntimeException(
						"权限对象实例：" + tempCode + "中的权限字段：" + tempAuthorityfieldName + "未定义ItemKey");
			}
			int newRow = table.append();
			table.setLong(newRow, "OID", _context.applyNewOID());
			table.setLong(newRow, "SOID", soid);
			table.setObject(newRow, "RightsName", "权限字段：" + tempAuthorityfieldName);
			table.setObject(newRow, "ParentKey", parentKey);
			table.setObject(newRow, "InstanceKey", instanceKey);
			table.setObject(newRow, "RightsText", tempAuthorityfieldText);
			table.setString(newRow, "RightsAction", "");
			table.setString(newRow, "ObjectStatus", status);
			table.setObject(newRow, "RightsKeyItemKey", "AuthorityField");
			// The field's ItemKey is stored here and also names the dictionary that OIDs are
			// translated through below.
			table.setObject(newRow, "AuthorityFieldValueItemKey", strTemp);
			table.setObject(newRow, "RightsKey", objectID);// 权限字段OID
			table.setObject(newRow, "ChildrenCount", num);

			// 获取默认值
			List<EAU_TCodeValidAuthorityFieldDefaultValue> authorityFieldDefaultValue_dtl = EAU_TCodeValidAuthorityFieldDefaultValue
					.loader((RichDocumentContext) _context).SOID(authorityObjectKey).AuthorityFieldID(objectID)
					.loadList();
			// Each default row overwrites both strings, so when several default rows exist only
			// the last one takes effect. A row holding only codes has them turned into OIDs; a row
			// holding OIDs has them turned into codes. Both strings stay empty when there are no
			// defaults.
			String valueOIDList = "", valueCodeList = "";
			if (authorityFieldDefaultValue_dtl != null) {
				for (int m = 0; m < authorityFieldDefaultValue_dtl.size(); m++) {
					EAU_TCodeValidAuthorityFieldDefaultValue authorityFieldDefaultValue_dtl1 = authorityFieldDefaultValue_dtl
							.get(m);
					String oid = authorityFieldDefaultValue_dtl1.getAuthorityFieldValueOID();
					// The code form is a comma list of single codes or from-to ranges. Example:
					// "A,B-C" becomes "oidA,oidB-oidC", and a code not found in the dictionary
					// becomes 0.
					if (oid.isEmpty()) {
						String code = authorityFieldDefaultValue_dtl1.getAuthorityFieldValue();
						// The loader already filtered on objectID, so this ItemKey comes from the
						// same field as strTemp.
						String ItemKey = (String) dictCacheProxy
								.getItem("AuthorityField", authorityFieldDefaultValue_dtl1.getAuthorityFieldID())
								.getValue("ItemKey");
						valueCodeList = code;
						if (code.contains(",")) {
							String codeG[] = code.split(",");
							StringBuilder cBuilder = new StringBuilder();
							for (int n = 0; n < codeG.length; n++) {
								String cStr = codeG[n];
								if (cStr.contains("-")) {
									String cStr2[] = cStr.split("-");
									long fromOID = getOidByCode(dictCacheProxy, cStr2[0], ItemKey);
									long toOID = getOidByCode(dictCacheProxy, cStr2[1], ItemKey);
									cBuilder.append("," + fromOID + "-" + toOID);
								} else {
									long singleOID = getOidByCode(dictCacheProxy, cStr, ItemKey);
									cBuilder.append("," + singleOID);
								}
							}
							// Every element was appended with a leading comma, so the first
							// character is dropped.
							String valueOIDR = cBuilder.toString().substring(1);
							valueOIDList = valueOIDR;
						} else if (code.contains("-")) {
							String cStr[] = code.split("-");
							long fromOID = getOidByCode(dictCacheProxy, cStr[0], ItemKey);
							long toOID = getOidByCode(dictCacheProxy, cStr[1], ItemKey);
							valueOIDList = fromOID + "-" + toOID;
						} else {
							long singleOID = getOidByCode(dictCacheProxy, code, ItemKey);
							valueOIDList = String.valueOf(singleOID);
						}
					} else {
						// The OID string is kept as is, and a matching code string is built
						// through the dictionary named by the field's ItemKey. Example: "101-105"
						// gives the code of 101, a dash, and the code of 105.
						valueOIDList = oid;
						String valueC1 = "";
						if (oid.contains(",")) {
							String codeG[] = oid.split(",");
							StringBuilder cBuilder = new StringBuilder();
							for (int n = 0; n < codeG.length; n++) {
								String cStr = codeG[n];
								if (cStr.contains("-")) {
									String cStr2[] = cStr.split("-");
									String fromCode = (String) dictCacheProxy
											.getItem(strTemp, Long.parseLong(cStr2[0])).getValue("Code");
									String toCode = (String) dictCacheProxy
											.getItem(strTemp, Long.parseLong(cStr2[1])).getValue("Code");
									cBuilder.append("," + fromCode + "-" + toCode);
								} else {
									String singleCode = (String) dictCacheProxy
											.getItem(strTemp, Long.parseLong(cStr)).getValue("Code");
									cBuilder.append("," + singleCode);
								}
							}
							valueC1 = cBuilder.toString().substring(1);
							valueCodeList = valueC1;
						} else if (oid.contains("-")) {
							String cStr[] = oid.split("-");
							String fromCode = (String) dictCacheProxy
									.getItem(strTemp, Long.parseLong(cStr[0])).getValue("Code");
							String toCode = (String) dictCacheProxy
									.getItem(strTemp, Long.parseLong(cStr[1])).getValue("Code");
							valueC1 = fromCode + "-" + toCode;
							valueCodeList = valueC1;
						} else {
							// Long.parseLong throws NumberFormatException if a stored OID is not
							// numeric.
							valueC1 = (String) dictCacheProxy.getItem(strTemp, Long.parseLong(oid))
									.getValue("Code");
							valueCodeList = valueC1;

						}
					}
				}
			}
			table.setObject(newRow, "AuthorityFieldValueOID", valueOIDList);// 默认值
			table.setObject(newRow, "AuthorityFieldValue", valueCodeList);// 默认值

			// 获取权限字段细节值
			StringBuilder valueSb = new StringBuilder();
			String status2 = status;
			// The profile is found through the role ID soid. Its entries for this object and
			// instance are read, and for each entry the value rows of this field are joined as
			// "low" or "low-up" items.
			EAU_RoleAuthorityProfile roleAuthorityProfile = EAU_RoleAuthorityProfile
					.loader((RichDocumentContext) _context).RoleID(soid).load();
			// Without a profile for the role, the defaults written above stay in place.
			if (roleAuthorityProfile == null) {
			} else {
				Long authorityProfileID = roleAuthorityProfile.getAuthorityProfileID();
				List<EAU_SingleProfileOwnAuthority> single_Profile = EAU_SingleProfileOwnAuthority
						.loader((RichDocumentContext) _context).AuthorityObjectID(authorityObjectKey)
						.SOID(authorityProfileID).AuthorityInstance(instanceKey).loadList();
				if (single_Profile != null) {
					for (int q = 0; q < single_Profile.size(); q++) {
						EAU_SingleProfileOwnAuthority single_Profile1 = single_Profile
								.get(q);
						Long authOID = single_Profile1.getOID();
						List<EAU_RoleAuthorityFieldValueDtl> loaderd = EAU_RoleAuthorityFieldValueDtl
								.loader((RichDocumentContext) _context).POID(authOID).AuthorityFieldID(objectID)
								.loadList();
						for (int n = 0; n < loaderd.size(); n++) {
							EAU_RoleAuthorityFieldValueDtl roleAuth_dtl = loaderd.get(n);
							String svalue1 = roleAuth_dtl.getAuthorityFieldLoweValue();
							// Rows with an empty lower value are skipped. A "*" lower value adds
							// "*" and stops reading that entry's remaining rows; other entries are
							// still read. Example: rows (A, "") and (B, C) give "A,B-C". status2
							// ends up as the status of the last row used, apart from a "*" row.
							if (!svalue1.isEmpty()) {
								if (svalue1.equalsIgnoreCase("*")) {
									valueSb.append("," + "*");
									break;
								}
								String svalue2 = roleAuth_dtl.getAuthorityFieldUpperValue();
								if (svalue2.isEmpty()) {
									valueSb.append("," + svalue1);
								} else {
									valueSb.append("," + svalue1 + "-" + svalue2);
								}
								status2 = roleAuth_dtl.getObjectStatus();
							}
						}
					}

				}
			}
			// Profile values replace both the OID and the code column with the same joined text.
			// The row status is taken from the profile only when the incoming status is not "O".
			if (valueSb.length() > 0) {
				String str1 = valueSb.toString().substring(1);
				table.setObject(newRow, "AuthorityFieldValueOID", str1);// 权限字段真实数据字符
				table.setObject(newRow, "AuthorityFieldValue", str1);// 权限字段真实数据字符
				if (!status.equalsIgnoreCase("O")) {
					table.setString(newRow, "ObjectStatus", status2);
				}
			}
			// Only the TCode field of the S_TCODE object takes its values from the TCode list on
			// the current document. These values replace the defaults and the profile values. Both
			// lists follow the row order of the document.
			Item itemS_code = dictCacheProxy.locate("AuthorityObject", "Code", "S_TCODE", null, null,
					7, 0);
			// The check applies only when the field's ItemKey is "TCode", ignoring case, and the
			// object is the one located by the code S_TCODE.
			if (strTemp.equalsIgnoreCase("TCode") && authorityObjectKey.equals(itemS_code.getID())) {
				DataTable TCode_dtl = _context.getDocument().get("EAU_RoleOwnTCodeDtl");// TCodelist
				// The LinkedHashSet drops repeated TCode IDs and keeps first-seen order, and a
				// code is added only when its ID is new, so both lists stay aligned. Example: rows
				// (10, V1), (11, V2), (10, V1) give "10,11" and "V1,V2".
				HashSet<Long> TCodeIDs = new LinkedHashSet<Long>();
				ArrayList<String> TCodeCodes = new ArrayList<String>();
				if (TCode_dtl != null && TCode_dtl.size() > 0)
					for (int j = 0; j < TCode_dtl.size(); j++) {
						if (TCodeIDs.add(TCode_dtl.getLong(j, "TCodeID")))
							TCodeCodes.add(TCode_dtl.getString(j, "TCodeCode"));
					}
				// When the document has no TCode rows, the values from the earlier layers stay.
				if (TCodeIDs.size() > 0) {
					String valueOIDR = "";
					for (Long oids : TCodeIDs) {
						valueOIDR += "," + oids;
					}
					table.setObject(newRow, "AuthorityFieldValueOID", valueOIDR.substring(1));// 默认值

				}
				if (TCodeCodes.size() > 0) {
					String codeR = "";
					for (String codes : TCodeCodes) {
						codeR += "," + codes;
					}
					table.setObject(newRow, "AuthorityFieldValue", codeR.substring(1));// 默认值
				}
			}
			tof = true;
		}

		return tof;
	}

	/**
	 * Returns the item's UseCode, falling back to Code when UseCode is null.
	 */
	private static Object getItemDisplayCode(IDictCacheProxy dictCacheProxy, String valueOID, String ItemKey)
			throws Throwable {
		Item item = dictCacheProxy.getItem(ItemKey, Long.parseLong(valueOID));
		Object valueCode = item.getValue("UseCode");
		if (valueCode == null) {
			valueCode = item.getValue("Code");
		}
		return valueCode;
	}

	/**
	 * Loads every item of the named dictionary and scans them for an exact Code match, returning
	 * the first match's OID. When nothing matches, it returns 0. The full list is loaded again on
	 * each call, including every call inside the range loops above.
	 */
	public static long getOidByCode(IDictCacheProxy dictCacheProxy, String code, String authorityFieldMasterKey)
			throws Throwable {
		List<Item> item = dictCacheProxy.getAllItems(authorityFieldMasterKey, null, 0, 0);
		Long item2 = 0L;
		for (int j = 0; j < item.size(); j++) {
			String code2 = (String) item.get(j).getValue("Code");
			if (code2.equals(code)) {
				item2 = (Long) item.get(j).getValue("OID");
				break;
			}
		}
		return item2;
	}

	/**
	 * Fills objRoot as the root of the operation tree, with one node per operation and one nested
	 * node per operation collection. A null or empty collection leaves objRoot untouched. The
	 * root's visiblechecked is false only when hsOpt contains "*".
	 */
	public static void loadOptRights(VE ve, MetaOperationCollection optColl, JSONObject objRoot, String FormKey,
			String tCode, long roleOID, HashSet<String> hsOpt) throws Throwable {
		if (optColl == null || optColl.size() == 0) {
			return;
		}
		JSONArray aryGridData = new JSONArray();
		objRoot.put("name", "表单操作权限处理");
		objRoot.put("optKey", "");
		objRoot.put("formKey", FormKey);
		objRoot.put("tCode", tCode);
		objRoot.put("roleOID", roleOID);
		// The children array is attached before it is filled; org.json keeps the reference, so the
		// nodes added below appear under the root.
		objRoot.put("children", aryGridData);
		objRoot.put("visiblechecked", hsOpt.size() >= 0 && !(hsOpt.contains("*")));
		objRoot.put("open", true);

		Iterator it = optColl.iterator();
		while (it.hasNext()) {
			KeyPairCompositeObject obj = (KeyPairCompositeObject) it.next();
			// Nested collections are built recursively; their members go into child, which is then
			// attached as that collection's children.
			if (obj instanceof MetaOperationCollection) {
				JSONArray child = new JSONArray();
				JSONObject subobjRoot = addOperationCollection(ve, (MetaOperationCollection) obj, objRoot, FormKey, tCode, roleOID, hsOpt, child);
				subobjRoot.put("children", child);
				aryGridData.put(subobjRoot);
			} else if (obj instanceof MetaOperation) {
				MetaOperation opt = (MetaOperation) obj;
				String key = opt.getKey();
				String locString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), FormKey,
						"UI", key, opt.getCaption());
				boolean visible = !(hsOpt.contains(key) || hsOpt.contains("*"));
				aryGridData.put(buildOperationRight(roleOID, FormKey, tCode, key, locString, visible));
			}
		}

	}

	/**
	 * Returns the collection's own node and writes its members into the aryGridData passed in. The
	 * caller attaches that array as the node's children, so at least one call level is needed for
	 * members to show.
	 */
	private static JSONObject addOperationCollection(VE ve, MetaOperationCollection optColl, JSONObject objRoot, String FormKey,
			String tCode, long roleOID, HashSet<String> hsOpt, JSONArray aryGridData) throws Throwable {
		String key = optColl.getKey();
		String locString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), FormKey, "UI",
				key, optColl.getCaption());
		boolean visible = !(hsOpt.contains(key) || hsOpt.contains("*"));
		JSONObject objOptCollnRoot = buildOperationRight(roleOID, FormKey, tCode, key, locString, visible);
		Iterator it = optColl.iterator();
		while (it.hasNext()) {
			KeyPairCompositeObject obj = (KeyPairCompositeObject) it.next();
			if (obj instanceof MetaOperationCollection) {
				JSONArray child = new JSONArray();
				JSONObject subobjRoot = addOperationCollection(ve, (MetaOperationCollection) obj, objRoot, FormKey, tCode, roleOID, hsOpt, child);
				subobjRoot.put("children", child);
				aryGridData.put(subobjRoot);
			} else if (obj instanceof MetaOperation) {
				MetaOperation opt = (MetaOperation) obj;
				String optKey = opt.getKey();
				String optLocString = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
						FormKey, "UI", optKey, opt.getCaption());
				boolean optVisible = !(hsOpt.contains(optKey) || hsOpt.contains("*"));
				aryGridData.put(buildOperationRight(roleOID, FormKey, tCode, optKey, optLocString, optVisible));
			}
		}
		return objOptCollnRoot;
	}

	/**
	 * Operation nodes carry only a visibility flag; unlike control nodes they have no
	 * enablechecked entry.
	 */
	private static JSONObject buildOperationRight(Long roleOID, String FormKey, String tCode, String key,
			String locString, boolean visible) {
		JSONObject objO = new JSONObject();
		objO.put("optKey", key);
		objO.put("name", key + "  " + locString);
		objO.put("roleOID", roleOID);
		objO.put("formKey", FormKey);
		objO.put("tCode", tCode);
		objO.put("visiblechecked", visible);
		return objO;
	}

	/**
	 * Rebuilds the profile from the table. Every existing authority entry and field-value row of
	 * AuthorityProfile is deleted first. Each row whose RightsKeyItemKey is AuthorityField then
	 * yields value rows, tied to an authority entry per object and instance. An empty table leaves
	 * the profile with all entries deleted.
	 */
	public static void savePermissionParameter(RichDocumentContext _context, DataTable table, Long OID,
			AuthoritySingleProfile AuthorityProfile) throws Throwable {

		List<EAU_SingleProfileOwnAuthority> single_ProfileList = AuthorityProfile.eau_singleProfileOwnAuthoritys();

		for (EAU_SingleProfileOwnAuthority single_Profile : single_ProfileList) {
			AuthorityProfile.deleteEAU_SingleProfileOwnAuthority(single_Profile);
		}
		List<EAU_RoleAuthorityFieldValueDtl> roleAuth_dtl_deleted = AuthorityProfile.eau_roleAuthorityFieldValueDtls();

		for (EAU_RoleAuthorityFieldValueDtl delete : roleAuth_dtl_deleted) {
			AuthorityProfile.deleteEAU_RoleAuthorityFieldValueDtl(delete);
		}

		// first() is false for an empty table, and then nothing is recreated.
		if (table.first()) {

			ArrayList<Integer> AuthorityFields = table.filter("RightsKeyItemKey =='AuthorityField'");
			HashMap<Long, HashMap<String, Long>> objectAndInstanceId = new HashMap<Long, HashMap<String, Long>>();
			for (int i = 0; i < AuthorityFields.size(); i++) {
				String ObjectStatus = table.getString(AuthorityFields.get(i), "ObjectStatus");
				String AuthorityFieldValue = table.getString(AuthorityFields.get(i), "AuthorityFieldValue");
				String AuthorityFieldValueOID = table.getString(AuthorityFields.get(i), "AuthorityFieldValueOID");
				String ParentKey = table.getString(AuthorityFields.get(i), "ParentKey");
				// A field row's ParentKey equals its instance row's RightsKey, so this finds the
				// instance row; if several rows share that key, the first one is used.
				ArrayList<Integer> getAuthorityObjectKeys = table.filter("RightsKey=='" + ParentKey + "'");
				// The instance row's ParentKey is the object OID, which is how the field is traced
				// back to its object.
				Long AuthorityObjectKey = table.getLong(getAuthorityObjectKeys.get(0), "ParentKey");
				String instanceKey = table.getString(AuthorityFields.get(i), "InstanceKey");
				Long AuthorityFieldKey = table.getLong(AuthorityFields.get(i), "RightsKey");
				Long instanceID = null;
				// The map goes from object OID to instance key to entry OID, so fields of the same
				// object and instance share one authority entry, created the first time they are
				// seen.
				HashMap<String, Long> objectInstanceId = objectAndInstanceId.get(AuthorityObjectKey);
				if (objectInstanceId == null) {
					objectInstanceId = new HashMap<String, Long>();
					objectAndInstanceId.put(AuthorityObjectKey, objectInstanceId);
					instanceID = newProfileAuthority(_context, AuthorityProfile, OID, AuthorityObjectKey, instanceKey);
					objectInstanceId.put(instanceKey, instanceID);
				} else {
					instanceID = objectInstanceId.get(instanceKey);
					if (instanceID == null) {
						instanceID = newProfileAuthority(_context, AuthorityProfile, OID, AuthorityObjectKey,
								instanceKey);
						objectInstanceId.put(instanceKey, instanceID);
					}
				}

				// Each comma element becomes its own value row, and the i-th code is paired with
				// the i-th OID element, so the OID string needs at least as many elements.
				// Example: "A,B-C" with "1,2-3" gives rows for "A" and "B-C". A value without
				// commas, even an empty one, gives a single row.
				if (AuthorityFieldValue.contains(",")) {
					String AuthorityFieldsList[] = AuthorityFieldValue.split(",");
					String AuthorityFieldOIDList[] = AuthorityFieldValueOID.split(",");
					for (int m = 0; m < AuthorityFieldsList.length; m++) {
						newAuthorityFieldValue(_context, AuthorityProfile, OID, instanceID, AuthorityFieldKey,
								AuthorityFieldsList[m], AuthorityFieldOIDList[m], ObjectStatus);
					}
				} else {
					newAuthorityFieldValue(_context, AuthorityProfile, OID, instanceID, AuthorityFieldKey,
							AuthorityFieldValue, AuthorityFieldValueOID, ObjectStatus);
				}

			}
		}
	}

	/**
	 * Creates one authority entry for an object and instance under the profile OID, and returns
	 * its fresh OID, which the value rows use as POID.
	 */
	private static Long newProfileAuthority(DefaultContext _context, AuthoritySingleProfile AuthorityProfile, Long OID,
			Long AuthorityObjectKey, String instanceKey) throws Throwable {
		Long returnID;
		EAU_SingleProfileOwnAuthority single_Profile = AuthorityProfile
				.newTableEntity(EAU_SingleProfileOwnAuthority.class);
		returnID = _context.applyNewOID();
		single_Profile.setOID(returnID);
		single_Profile.setSOID(OID);
		single_Profile.setAuthorityInstance(instanceKey);
		single_Profile.setAuthorityObjectID(AuthorityObjectKey);

		return returnID;

	}

	/**
	 * Creates one value row, splitting the value at '-' into lower and upper bounds. Example:
	 * "B-C" gives lower "B" and upper "C", while "B" gives lower "B" and an empty upper. The
	 * bounds come from AuthorityFieldValue alone. The row's POID ties it to the authority entry,
	 * and newAuthorityfield later reads these bounds back as "low" or "low-up".
	 */
	private static Long newAuthorityFieldValue(DefaultContext _context, AuthoritySingleProfile AuthorityProfile,
			Long OID, Long authorityID, Long AuthorityFieldKey, String AuthorityFieldValue,
			String AuthorityFieldValueOID, String ObjectStatus) throws Throwable {
		EAU_RoleAuthorityFieldValueDtl roleAuth_dtl = AuthorityProfile
				.newTableEntity(EAU_RoleAuthorityFieldValueDtl.class);
		String form = "";
		String to = "";
		if (AuthorityFieldValue.contains("-")) {
			String[] s = AuthorityFieldValue.split("-");
			form = s[0];
			to = s[1];
		} else {
			form = AuthorityFieldValue;
		}
		if (AuthorityFieldValue.equals("*")) {
			form = "*";
		}
		Long returnID;
		returnID = _context.applyNewOID();

		roleAuth_dtl.setOID(returnID);
		roleAuth_dtl.setSOID(OID);
		roleAuth_dtl.setPOID(authorityID);
		roleAuth_dtl.setAuthorityFieldID(AuthorityFieldKey);
		roleAuth_dtl.setAuthorityFieldLoweValue(form);
		roleAuth_dtl.setAuthorityFieldUpperValue(to);
		roleAuth_dtl.setObjectStatus(ObjectStatus);
		return returnID;
	}
}
