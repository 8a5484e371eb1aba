/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Deletes a document of a data object: its rows (by SOID) in every persisted table.
 */
public class DeleteData {
	private String dataObjectKey;
	private Document document;

	public DeleteData(String dataObjectKey, Document document) {
		this.dataObjectKey = dataObjectKey;
		this.document = document;
	}

	public void delete(DefaultContext context) throws Throwable {
		DocumentDB.delete(context, DocumentDB.dataObject(context, dataObjectKey, document), document);
	}
}
