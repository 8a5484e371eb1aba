/*
 * Builds a SELECT over one table of a given form, left-joined to the form's main table, that lists
 * each persisted column of both tables except MapKey, OID and SOID. Detail columns come first, and
 * a main-table column with the same key is skipped, so the detail value is the one selected. The
 * returned text keeps two %s markers, one after the column list and one at the end.
 */
package com.vellelia.erp.mm.pushservice;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.Map;

public class PushService {
	public static SqlString getPushServiceFields(MetaForm metaHeremteForm, String srcTableKey) throws Throwable {

		MetaForm form = metaHeremteForm;
		Map<String, String> formMap = new HashMap<String, String>();
		SqlString sql = new SqlString();
		MetaTable dtlMetaTable = form.getMetaTable(srcTableKey);
		IDLookup lookup = IDLookup.getIDLookup(form);
		String alias = srcTableKey;

		// Same exclusion as PurchaseOrderService.isPushSysFiled, written inline.
		for (MetaColumn column : dtlMetaTable.items()) {
			if (column.getKey().equalsIgnoreCase("MapKey")
					|| column.getKey().equalsIgnoreCase("OID")
					|| column.getKey().equalsIgnoreCase("SOID")
					|| (!column.isPersist())) {
				continue;
			}

			String newKey = alias + "." + column.getBindingDBColumnName();
			// A key that is already listed gets its IDLookup field key appended as a column alias.
			if (formMap.containsKey(column.getKey())) {
				String fieldKey = lookup.getFieldKeyByTableColumnKey(srcTableKey, column.getKey());
				newKey = newKey + " " + fieldKey;
			}
			formMap.put(column.getKey(), newKey);
			sql.append(newKey, ",");
		}

		String mainTableKey = form.getDataSource().getDataObject().getMainTableKey();
		for (MetaColumn column : form.getMetaTable(mainTableKey).items()) {
			if (column.getKey().equalsIgnoreCase("MapKey")
					|| column.getKey().equalsIgnoreCase("OID")
					|| column.getKey().equalsIgnoreCase("SOID")
					|| (!column.isPersist())) {
				continue;
			}

			String newKey = mainTableKey + "." + column.getBindingDBColumnName();
			// Main-table keys already taken by the detail table are skipped.
			if (formMap.containsKey(column.getKey())) {
				continue;
			}
			formMap.put(column.getKey(), newKey);
			sql.append(newKey, ",");
		}

		String dtlSql = dtlMetaTable.getBindingDBTableName() + " " + alias;

		// Detail and main rows are matched on SOID. The main table is referenced by its bound DB
		// table name under the alias mainTableKey, which matches the prefixes used in the column
		// list.
		SqlString finalSql = new SqlString().append("select ").append(sql).append("%s").append(" from ").append(dtlSql)
				.append(" left join ").append(form.getMetaTable(mainTableKey).getBindingDBTableName()).append(" ")
				.append(mainTableKey).append(" on ").append(alias).append(".")
				.append("SOID").append("=").append(mainTableKey).append(".")
				.append("SOID").append("%s");

		return finalSql;
	}
}
