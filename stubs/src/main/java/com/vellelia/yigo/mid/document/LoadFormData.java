/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

/**
 * Reads the document of a form (its data object) by a filter map: its OID and table filters.
 */
public class LoadFormData {
	private String formKey;
	private FilterMap filterMap;

	public LoadFormData(String formKey, FilterMap filterMap, ConditionParas conditionParas) {
		this.formKey = formKey;
		this.filterMap = filterMap;
	}

	/** The document read (into the given document when there is one); it becomes the document of the context. */
	public Document load(DefaultContext context, Document document) throws Throwable {
		Long oid = filterMap == null ? -1L : filterMap.getOID();
		Document loaded = DocumentDB.load(context, DocumentDB.dataObjectOfForm(context, formKey), oid, filterMap, document);
		context.setDocument(loaded);
		return loaded;
	}
}
