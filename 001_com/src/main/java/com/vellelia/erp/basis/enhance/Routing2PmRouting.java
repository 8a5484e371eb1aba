/*
 * Holds a context, a routing process detail row and a maintenance order routing row, all set once
 * by the package-private constructor; EnhanceFactory.routing2PmRouting builds it and then calls
 * exec.
 */
package com.vellelia.erp.basis.enhance;

import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPP_Routing_ProcessDtl;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

class Routing2PmRouting implements IEnhance {
	private RichDocumentContext context;
	private EPP_Routing_ProcessDtl dtl;
	private EPM_MaintenanceOrder_Routing routing;

	Routing2PmRouting(RichDocumentContext context, EPP_Routing_ProcessDtl dtl,
			EPM_MaintenanceOrder_Routing routing) {
		this.context = context;
		this.dtl = dtl;
		this.routing = routing;
	}

	@Override
	public Object exec() throws Throwable {
		return null;
	}
}
