package com.vellelia.erp.mm.enhance;

import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * Enhancement hook for making a serial number of a material. It makes none and returns null, so
 * the callers number the serials themselves (PreSNNumber + 1).
 */
public class AutoCreateSNNumber implements IEnhance {

	private RichDocumentContext context;
	private Long materialID;
	private RichDocument document;
	private RichDocument parentDocument;

	public AutoCreateSNNumber(RichDocumentContext context, Long materialID, RichDocument document,
			RichDocument parentDocument) {
		this.context = context;
		this.materialID = materialID;
		this.document = document;
		this.parentDocument = parentDocument;
	}

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
