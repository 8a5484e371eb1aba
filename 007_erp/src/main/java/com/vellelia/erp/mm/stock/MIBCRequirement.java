/*
 * ICCIdentityIDProcess under the type key "Requirement" that keeps the context and analysis it is
 * built with; its process method returns null, so callers get no result table from this type.
 */
package com.vellelia.erp.mm.stock;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

public class MIBCRequirement  implements ICCIdentityIDProcess
{
	public static final String TYPE="Requirement";

	private RichDocumentContext _context = null;
	
	private ABCAnalysis4CycleCounting cycleCountingAnalysis = null;

	
	public MIBCRequirement(RichDocumentContext _context,ABCAnalysis4CycleCounting cycleCountingAnalysis) {
		super();
		this._context = _context;
		this.cycleCountingAnalysis = cycleCountingAnalysis;
	}


	@Override
	public String getType() {
		return TYPE;
	}


	@Override
	public DataTable process() {
		return null;
	}
	

}
