/*
 * Enhancement hook that keeps the rich-document context it is built with; its exec takes no other
 * input and returns null.
 */
package com.vellelia.erp.mm.enhance;

import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class Settle4Consignment implements IEnhance {
	
	private RichDocumentContext context;
	
	public Settle4Consignment(RichDocumentContext context) {
		this.context = context;
	}

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}
