package com.vellelia.erp.rights;

import com.vellelia.erp.function.RightsFunctionUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the operation and field trees of the forms a role lists in SYS_RoleFormRights, first as
 * JSON nodes and then as rows of SYS_RoleOptRights_Tree and SYS_RoleFieldRights_Tree. A row's
 * POID is the OID of its form row, and ParentKey is the key of its parent node ("" at the top).
 * A checked node is stored as 1, an unchecked one as 0.
 */
public class SetFormTreeCmd {

	/**
	 * 获取隐藏未授权
	 */
	public static HashSet<String> getSet(DataTable table, String colname, String indexColName, ArrayList<Integer> list) {
		return RightsFunctionUtil.getSet(table, colname, indexColName, list);
	}

	public static void loadFields(VE ve, MetaComponent comp, JSONArray aryGridData, String FormKey, long roleOID,
			HashSet<String> hsField, HashSet<String> optRights) throws Throwable {
		RightsFunctionUtil.loadFields(ve, comp, aryGridData, FormKey, roleOID, hsField, optRights);
	}

	/**
	 * Adds the form's operations to aryGridData, an operation collection as a node whose children
	 * are its operations. Nothing is added for an empty collection.
	 */
	public static void loadOptRights(VE ve, MetaOperationCollection optColl, JSONArray aryGridData, String FormKey,
			long roleOID, HashSet<String> hsOpt) throws Throwable {
		JSONObject objRoot = new JSONObject();
		RightsFunctionUtil.loadOptRights(ve, optColl, objRoot, FormKey, "", roleOID, hsOpt);
		JSONArray children = objRoot.optJSONArray("children");
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length(); i++) {
			aryGridData.put(children.get(i));
		}
	}

	/**
	 * 表单操作权限树写入数据表
	 */
	public static void setOptRightsDatable(RichDocumentContext context, JSONArray jsonArray, DataTable table,
			String parentKey, Long OID, String FormKey, long roleID) throws Throwable {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject node = jsonArray.getJSONObject(i);
			String optKey = node.optString("optKey");
			int row = table.append();
			table.setLong(row, "OID", context.applyNewOID());
			table.setLong(row, "SOID", roleID);
			table.setLong(row, "POID", OID);
			table.setLong(row, "RoleID", roleID);
			table.setString(row, "FormKey", FormKey);
			table.setString(row, "OptKey", optKey);
			table.setString(row, "OptName", node.optString("name"));
			table.setString(row, "ParentKey", parentKey);
			table.setInt(row, "HasRights", node.optBoolean("visiblechecked") ? 1 : 0);
			JSONArray children = node.optJSONArray("children");
			if (children != null) {
				setOptRightsDatable(context, children, table, optKey, OID, FormKey, roleID);
			}
		}
	}

	/**
	 * 表单字段权限树写入数据表
	 */
	public static void setFieldRightsDatable(RichDocumentContext context, JSONArray jsonArray, DataTable table,
			String parentKey, Long OID, String FormKey, long roleID) throws Throwable {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject node = jsonArray.getJSONObject(i);
			String fieldKey = node.optString("FieldKey");
			int row = table.append();
			table.setLong(row, "OID", context.applyNewOID());
			table.setLong(row, "SOID", roleID);
			table.setLong(row, "POID", OID);
			table.setLong(row, "RoleID", roleID);
			table.setString(row, "FormKey", FormKey);
			table.setString(row, "FieldKey", fieldKey);
			table.setString(row, "FieldName", node.optString("name"));
			table.setString(row, "ParentKey", parentKey);
			table.setInt(row, "Visible", node.optBoolean("visiblechecked") ? 1 : 0);
			table.setInt(row, "Enable", node.optBoolean("enablechecked") ? 1 : 0);
			JSONArray children = node.optJSONArray("children");
			if (children != null) {
				setFieldRightsDatable(context, children, table, fieldKey, OID, FormKey, roleID);
			}
		}
	}
}
