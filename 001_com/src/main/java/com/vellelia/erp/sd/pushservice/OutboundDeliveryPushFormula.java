/*
 * Builds a sales invoice from the outbound delivery open in the current document and shows it as a
 * new form. The no-argument method supplies the default service and form keys. The two-argument
 * method checks the delivery, writes the context parameters that
 * SaleInvoicePushFormula.createInvocie reads, and then calls it.
 */
package com.vellelia.erp.sd.pushservice;

import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.sd.function.SalesInvoiceFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class OutboundDeliveryPushFormula extends EntityContextAction {

	public OutboundDeliveryPushFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void outboundDeliveryToPushSalesInvoice() throws Throwable {
		this.outboundDeliveryToPushSalesInvoice("SD_SaleOrder2SD_SalesInvoice_Service", "SD_SalesInvoice");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void outboundDeliveryToPushSalesInvoice(String serviceKey, String formKey) throws Throwable {
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(this._context);
		SalesInvoiceFormula salesInvoiceFormula = new SalesInvoiceFormula(this.getMidContext());
		SaleInvoicePushFormula saleInvoicePushFormula = new SaleInvoicePushFormula(this.getMidContext());
		// The delivery is checked here with billing type 0, before any parameters are written.
		salesInvoiceFormula.checkBeforeOutboundDeliveryPushSalesInvoice(outboundDelivery, 0L);
		this.getMidContext().setParas("_Single", false);
		// _Check false makes createInvocie skip its own lookup and checks, so the delivery is
		// checked only once, above.
		this.getMidContext().setParas("_Check", false);
		this.getMidContext().setParas("_DocumentNumber", outboundDelivery.getDocumentNumber());
		this.getMidContext().setParas("_DocumentType", 1);
		// onlyCreate false shows the new invoice form instead of saving it, and refresh false
		// reaches the new document as _Refresh.
		saleInvoicePushFormula.createInvocie(false, serviceKey, formKey, 0L, false);
	}
}
