package com.vellelia.erp.advancedqueries;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONObject;

/**
 * The multiple-options form of one dictionary field of a form. The form the user sees is drawn by
 * the host's client, which this program does not have: the command names the form and the field
 * whose values it selects.
 */
public class GetMultipleOptionsFormCmd {

	public static JSONObject getFormJsonObject(DefaultContext context, IMetaFactory metaFactory, String formKey,
			String fieldKey, String itemKey) throws Throwable {
		String split = AdvancedQueriesConstant.multipleSplit;
		JSONObject form = new JSONObject();
		form.put("key", formKey + split + fieldKey + split + itemKey + split + AdvancedQueriesConstant.multipleOptions);
		form.put("formKey", formKey);
		form.put("fieldKey", fieldKey);
		form.put("itemKey", itemKey);
		return form;
	}
}
