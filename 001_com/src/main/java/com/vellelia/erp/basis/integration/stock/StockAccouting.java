/*
 * Entry action that posts stock accounting for the current document, choosing a handler by the
 * source key of the document's form. Material documents go to the MSEG accounting, and incoming
 * invoices go to the invoice accounting, after which the invoice entity is saved directly. Any
 * other source key does nothing.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.stock.incominginvoice.StockAccounting4IncomingInvoice;
import com.vellelia.erp.basis.integration.stock.mseg.StockAccounting4MSEG;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class StockAccouting extends EntityContextAction {

	public StockAccouting(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 库存记账
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void update() throws Throwable {
		RichDocument document = this.getDocument();
		String sourceKey = ERPMetaFormUtil.getSourceKey(document.getMetaForm());
		if ("MM_MSEG".equals(sourceKey)) {
			MM_MSEG mseg = MM_MSEG.parseDocument(document);
			// Only the material document list of the parsed MSEG entity is passed on, and this
			// branch saves nothing itself.
			new StockAccounting4MSEG(this.getMidContext()).update(mseg.emm_materialDocuments());
		} else if ("MM_IncomingInvoice".equals(sourceKey)) {
			// The invoice entity is parsed from the context rather than from the document used for
			// the source key.
			MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
			StockAccounting4IncomingInvoice accounting = new StockAccounting4IncomingInvoice(this.getMidContext());
			accounting.update(incomingInvoice);
			// Saved after accounting so the same entity instance that update received is
			// persisted.
			this.directSave(incomingInvoice);
		}
	}

}
