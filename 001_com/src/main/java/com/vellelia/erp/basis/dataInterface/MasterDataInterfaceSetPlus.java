/*
 * Extends MasterDataInterfaceSet without adding members, only passing the context to its
 * constructor.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class MasterDataInterfaceSetPlus extends MasterDataInterfaceSet {

	public MasterDataInterfaceSetPlus(RichDocumentContext context) {
		super(context);
	}
}
