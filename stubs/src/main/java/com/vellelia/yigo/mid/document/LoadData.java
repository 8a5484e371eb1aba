/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

/**
 * Reads a document of a data object: by OID, or by a filter map (its OID and table filters).
 */
public class LoadData {
	private String dataObjectKey;
	private Long oid;
	private FilterMap filterMap;

	public LoadData(String dataObjectKey, Long oid) {
		this.dataObjectKey = dataObjectKey;
		this.oid = oid;
	}

	public LoadData(String dataObjectKey, FilterMap filterMap, ConditionParas conditionParas) {
		this.dataObjectKey = dataObjectKey;
		this.filterMap = filterMap;
		this.oid = filterMap == null ? -1L : filterMap.getOID();
	}

	/** The document read; into the given document when there is one. */
	public Document load(DefaultContext context, Document document) throws Throwable {
		return DocumentDB.load(context, DocumentDB.dataObject(context, dataObjectKey, document), oid, filterMap, document);
	}
}
