/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

/**
 * Writes a document of a data object in the context's transaction: new rows inserted (with new OIDs, SOID and POID
 * where they have none), changed rows updated and deleted rows deleted; then the rows are unchanged.
 */
public class SaveData {
	private String dataObjectKey;
	private MetaDataObject dataObject;
	private Document document;

	public SaveData(String dataObjectKey, SaveFilterMap filterMap, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public SaveData(MetaDataObject dataObject, SaveFilterMap filterMap, Document document) {
		this.dataObject = dataObject;
		this.document = document;
	}

	public void save(DefaultContext context) throws Throwable {
		MetaDataObject target = dataObject != null ? dataObject : DocumentDB.dataObject(context, dataObjectKey, document);
		DocumentDB.save(context, target, document);
	}
}
