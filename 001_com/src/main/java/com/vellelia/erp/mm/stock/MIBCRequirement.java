/*
 * Supplies the Requirement variant of ICCIdentityIDProcess, holding the document context and the
 * ABC analysis it is built with; getType reports TYPE.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class MIBCRequirement implements ICCIdentityIDProcess{
	public static final String TYPE = "Requirement";
	private RichDocumentContext context;
	private ABCAnalysis4CycleCounting analysis;
	
	public MIBCRequirement(RichDocumentContext context,ABCAnalysis4CycleCounting analysis) {
		this.context = context;
		this.analysis = analysis;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public DataTable process() throws Throwable {
		return null;
	}

}
