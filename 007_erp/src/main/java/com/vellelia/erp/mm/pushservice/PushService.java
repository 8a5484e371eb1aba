/*
 * Builds a generic SELECT template over one detail table of a form and that form's head table,
 * joined on SOID. It lists the persisted columns of both tables, leaving out MapKey, OID and SOID.
 * Column keys already taken from the detail table are not repeated from the head. The result keeps
 * a %s after "select" and another at the end for the caller to fill.
 */
package com.vellelia.erp.mm.pushservice;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushService {
	public static SqlString getPushServiceFields(MetaForm metaForm, String tableKey) {
		Map<String, String> tableFieldMap = new HashMap<>();
		SqlString result = new SqlString();
		MetaTable metaTable = metaForm.getMetaTable(tableKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String alias_tb = tableKey;
		// Detail columns come first, so they take precedence over head columns with the same key.
		// A key repeated within the detail table gets an alias taken from the first IDLookup field
		// key mapped to it.
		for (MetaColumn col : metaTable.items()) {
			if (col.getKey().equalsIgnoreCase("MapKey") || col.getKey().equalsIgnoreCase("OID") || col.getKey().equalsIgnoreCase("SOID")) {
				continue;
			}
			if (!col.isPersist()) {
				continue;
			}
			String fieldItem = new StringBuilder(alias_tb).append(".").append(col.getBindingDBColumnName()).toString();
			if (tableFieldMap.containsKey(col.getKey())) {
				List<String> fieldKeyListFromIDLookup = idLookup.getFieldListKeyByTableColumnKey(tableKey, col.getKey());
				if (!fieldKeyListFromIDLookup.isEmpty()) {
					Iterator<String> ite = fieldKeyListFromIDLookup.iterator();
					if (ite.hasNext()) {
						String fieldKeyFromid = ite.next();
						fieldItem = new StringBuilder(fieldItem).append(" ").append(fieldKeyFromid).toString();
					}
				}
			}
			tableFieldMap.put(col.getKey(), fieldItem);
			result.append(fieldItem, ",");
		}
		// 表头字段!
		String head_tb = metaForm.getDataSource().getDataObject().getMainTableKey();
		MetaTable head_metaTable = metaForm.getMetaTable(head_tb);
		// Head columns whose key is already listed are skipped entirely rather than aliased.
		for (MetaColumn col : head_metaTable.items()) {
			if (col.getKey().equalsIgnoreCase("MapKey") || col.getKey().equalsIgnoreCase("OID") || col.getKey().equalsIgnoreCase("SOID")) {
				continue;
			}
			if (!col.isPersist()) {
				continue;
			}
			String fieldItem = new StringBuilder(head_tb).append(".").append(col.getBindingDBColumnName()).toString();
			if (tableFieldMap.containsKey(col.getKey())) {
				continue;
			}
			tableFieldMap.put(col.getKey(), fieldItem);
			result.append(fieldItem, ",");
		}
		// Removes the trailing comma, so at least one column must qualify.
		SqlString fieldsList = result.subString(0, result.length() - 1);
		String realtb = metaTable.getBindingDBTableName() + " " + alias_tb;
		// Unlike PurchaseOrderService, the head table here uses its bound DB name with the key as
		// alias.
		String realhead_tb = head_metaTable.getBindingDBTableName() + " " + head_tb;
		SqlString formSql = new SqlString();
		// Detail rows join the head on matching SOID. The final %s sits directly after that
		// condition, with no space before it.
		formSql.append("select %s,", fieldsList, " from ", realtb, " join ", realhead_tb, " on ", alias_tb, ".", "SOID", "=", head_tb, ".", "SOID", "%s");
		return formSql;
	}
}
