/*
 * Dispatches stock accounting for the open document by the source key of its form. Material
 * documents go to StockAccounting4MSEG with their material document rows. Incoming invoices go to
 * StockAccounting4IncomingInvoice and are then saved with directSave. Any other form is left
 * untouched.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.stock.incominginvoice.StockAccounting4IncomingInvoice;
import com.vellelia.erp.basis.integration.stock.mseg.StockAccounting4MSEG;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class StockAccouting extends EntityContextAction {

	public StockAccouting(RichDocumentContext _context) {
		super(_context);
	}

	public void update() throws Throwable {
		RichDocument _document = getDocument();
		String _metaForm = IDLookup.getSourceKey(_document.getMetaForm());
		if ("MM_MSEG".equals(_metaForm)) {
			MM_MSEG _entity = MM_MSEG.parseDocument(_document);
			new StockAccounting4MSEG(getMidContext()).update(_entity.emm_materialDocuments());
		} else if ("MM_IncomingInvoice".equals(_metaForm)) {
			// The invoice is parsed from the context rather than the document, and it is saved
			// only after update has run on it; the MSEG branch above saves nothing here.
			MM_IncomingInvoice _entity = MM_IncomingInvoice.parseEntity(getMidContext());
			StockAccounting4IncomingInvoice invoice = new StockAccounting4IncomingInvoice(getMidContext());
			invoice.update(_entity);
			directSave(_entity);
		}
	}
}
