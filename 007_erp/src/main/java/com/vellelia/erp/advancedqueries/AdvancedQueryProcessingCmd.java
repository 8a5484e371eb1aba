package com.vellelia.erp.advancedqueries;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

/**
 * Turns the Include rows of a multiple-options document into the condition of one field: each row
 * gives its condition and value, e.g. "=1;=2" for two "=" rows.
 */
public class AdvancedQueryProcessingCmd {

	public static JSONObject getJsonObject(RichDocumentContext context, RichDocument document, IMetaFactory metaFactory,
			MetaComponent component, String itemKey) throws Throwable {
		StringBuilder content = new StringBuilder();
		DataTable include = document.getDataTable("Include");
		for (int row = 0; row < include.size(); row++) {
			int bookmark = include.getBookmark(row);
			Object value = document.getValue("IC_Value", bookmark);
			// Rows without a value give no condition.
			if (value == null || value.toString().isEmpty()) {
				continue;
			}
			if (content.length() > 0) {
				content.append(";");
			}
			content.append(document.getValue("IC_Condition", bookmark)).append(value);
		}
		JSONObject object = new JSONObject();
		object.put("ItemKey", itemKey);
		object.put("FieldConditionContent", content.toString());
		return object;
	}
}
