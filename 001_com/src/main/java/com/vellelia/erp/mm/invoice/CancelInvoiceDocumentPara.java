/*
 * Gathers the inputs for cancelling an invoice document once, at construction: the client ID comes
 * from the context, and the document number, fiscal year, reversal reason and posting date come
 * from the MM_CancelInvoiceDocument entity parsed from that same context. The setters let a caller
 * override any loaded value afterwards.
 */
package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.billentity.MM_CancelInvoiceDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

public class CancelInvoiceDocumentPara{
    private static final long serialVersionUID = 1L;
	/**
	 * Read only by load; transient keeps it out of Java serialization.
	 */
	private transient RichDocumentContext context;
	private Long clientID;
	private Long invoiceDocumentNo;
	private int fiscalYear;
	private Long reversalReasonID;
	private Long postingDate;
	
    /**
     * Loads immediately, so the context must already hold the cancel document when this object is
     * built.
     */
    public CancelInvoiceDocumentPara(RichDocumentContext context) throws Throwable {
    	this.context = context;
    	this.load();
	}
    
    private void load() throws Throwable {
    	MM_CancelInvoiceDocument cancelInvoiceDocument = MM_CancelInvoiceDocument.parseEntity(this.context);
    	this.clientID = this.context.getClientID();
    	this.invoiceDocumentNo = cancelInvoiceDocument.getInvoiceDocumentNoID();
    	this.fiscalYear = cancelInvoiceDocument.getFiscalYear();
    	this.reversalReasonID = cancelInvoiceDocument.getReversalReasonID();
    	this.postingDate = cancelInvoiceDocument.getPostingDate();
    	// A posting date of zero or below counts as unset and is replaced with the current date
    	// from ERPDateUtil, so getPostingDate only returns a non-positive value if a caller sets
    	// one.
    	if(cancelInvoiceDocument.getPostingDate() <= 0)
    		this.postingDate = ERPDateUtil.getNowDateLong();
    }

	public Long getClientID() {
		return clientID;
	}

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	public Long getInvoiceDocumentNo() {
		return invoiceDocumentNo;
	}

	public void setInvoiceDocumentNo(Long invoiceDocumentNo) {
		this.invoiceDocumentNo = invoiceDocumentNo;
	}

	public int getFiscalYear() {
		return fiscalYear;
	}

	public void setFiscalYear(int fiscalYear) {
		this.fiscalYear = fiscalYear;
	}

	public Long getReversalReasonID() {
		return reversalReasonID;
	}

	public void setReversalReasonID(Long reversalReasonID) {
		this.reversalReasonID = reversalReasonID;
	}

	public Long getPostingDate() {
		return postingDate;
	}

	public void setPostingDate(Long postingDate) {
		this.postingDate = postingDate;
	}
}
