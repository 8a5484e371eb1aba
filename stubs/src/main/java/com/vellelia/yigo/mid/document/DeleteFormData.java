/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.document;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Deletes the document of a form: its rows (by SOID) in every persisted table of the form's data object.
 */
public class DeleteFormData {
	private String formKey;
	private Document document;

	public DeleteFormData(String formKey, Document document) {
		this.formKey = formKey;
		this.document = document;
	}

	public void delete(DefaultContext context) throws Throwable {
		DocumentDB.delete(context, DocumentDB.dataObjectOfForm(context, formKey), document);
	}
}
