/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.data.service;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Gives the documents to print: init, then hasNext/next.
 */
public interface IDocumentService {
	void init(DefaultContext context, String printKey, Object printData, boolean checkDetail);

	String getDocumentTitle(Document document);

	IDocumentService newInstance();

	boolean hasNext();

	Document next();

	boolean check(DefaultContext context, String formKey, String reportKey, String dataObjectKey, Object printData);
}
