/*
 * Base for the business archive classes; it keeps the rich-document context given at construction
 * and hands it to subclasses.
 */
package com.vellelia.erp.archive.business;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public abstract class AbstractBusinessArchive implements IBusinessArchive {

	private RichDocumentContext context;
	
	public AbstractBusinessArchive(RichDocumentContext context) {
		this.context = context;
	}
	
	public RichDocumentContext getMidContext() {
		return this.context;
	}
}
