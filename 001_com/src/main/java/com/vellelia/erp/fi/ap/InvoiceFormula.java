/*
 * Reverses an AP or AR invoice by cloning it into a new document. On the copy, the header amounts
 * and the line quantities, amounts and tax amounts are negated, and it is dated to a posting date
 * the caller supplies. Its fiscal year and period are recomputed from that date under the company
 * code's period type. The public entry picks one of two private methods by form key, and both
 * follow the same steps: refuse an invoice that was already reversed or is itself a reversal,
 * build and save the copy, mark and save the original with the reason and a link to the copy, then
 * generate a GL voucher for the copy.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.MakeGLVoucher;
import com.vellelia.erp.billentity.AP_Invoice;
import com.vellelia.erp.billentity.AR_Invoice;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAP_InvoiceDtl;
import com.vellelia.erp.billentity.EAR_InvoiceDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

/*
 * AP/AR Invoice Fomula
 */
public class InvoiceFormula extends EntityContextAction{

	public InvoiceFormula(RichDocumentContext _context) {
		super(_context);
	}

	/*
	 *冲销有效发票
	 */
	public void invoiceReverse(String FormKey,Long invoiceID,Long ReasonID,Long postingDate) throws Throwable{
		// The form key is compared case-insensitively, and a key that matches neither form returns
		// without doing anything.
		if(FormKey.equalsIgnoreCase("AP_Invoice")){
			this.reverseAPInvoice(invoiceID, ReasonID, postingDate);
		}else if(FormKey.equalsIgnoreCase("AR_Invoice")){
			this.reverseARInvoice(invoiceID, ReasonID, postingDate);
		}
	}

	// 负向抵消,与原凭证金额一致,记入凭证不用再次过账
	private void reverseAPInvoice(Long invoiceID, Long ReasonID, Long postingDate) throws Throwable {
		// 原始供应商发票实体
		AP_Invoice invoice = AP_Invoice.load(this.getMidContext(), invoiceID);

		// 判断是否冲销过或冲销生成的
		if (invoice.getIsReversed() == 1 || invoice.getIsReversalDocument() == 1)
			throw new Exception("该发票是已经冲销过的,或冲销生成的,不能再次冲销.");

		// 克隆复制供应商发票实体
		AP_Invoice new_invoice = EntityUtil.cloneNew(this, invoice);

		// 类型设置为:标准发票
		new_invoice.setInvoiceType(-1);

		// 过账设置:完全过账
		new_invoice.setPostStatus(2);

		// 冲销凭证设置
		new_invoice.setIsReversalDocument(1);
		// The copy points back at the original, and further down the original points at the copy,
		// so each side of the pair can find the other.
		new_invoice.setReversalDocumentID(invoice.getBillID());

		new_invoice.setPostingDate(postingDate);

		// 重新计算期间值
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// Fiscal year and period come from the new posting date under the period type of the
		// original invoice's company code, not from the original's own period fields.
		Long PeriodTypeID = BK_CompanyCode.load(this.getMidContext(), invoice.getCompanyCodeID()).getPeriodTypeID();
		int FiscalYear = pf.getYearByDate(PeriodTypeID, postingDate);
		int FiscalPeriod = pf.getPeriodByDate(PeriodTypeID, postingDate);
		new_invoice.setFiscalYear(FiscalYear);
		new_invoice.setFiscalPeriod(FiscalPeriod);
		// The combined key is year times 1000 plus period, so period 12 adds 12 to the year's
		// thousands and the values sort by year and then by period.
		new_invoice.setFiscalYearPeriod(FiscalYear * 1000 + FiscalPeriod);

		// 金额设置-负向抵消
		new_invoice.setAmount(new_invoice.getAmount().negate());
		// Negating amount, tax and total makes the copy equal in size and opposite in sign to the
		// original.
		new_invoice.setTaxAmount(new_invoice.getTaxAmount().negate());
		new_invoice.setTotalAmount(new_invoice.getTotalAmount().negate());

		// 行项目中的数量、金额、税额
		for (EAP_InvoiceDtl dtl : new_invoice.eap_invoiceDtls()) {
			// Each line is negated in full, so a line of 5 units for 100 becomes -5 units for -100
			// with its tax negated too.
			dtl.setQuantity(dtl.getQuantity().negate());
			dtl.setItemAmount(dtl.getItemAmount().negate());
			dtl.setItemTaxAmount(dtl.getItemTaxAmount().negate());
		}

		// 保存供应商发票单据
		this.save(new_invoice);

		// 更新原始供应商发票单据
		invoice.setIsReversed(1);
		// The original is saved after the copy and records the reason and the copy's bill ID; its
		// IsReversed flag makes the check above reject any later reversal attempt.
		invoice.setReversalReasonID(ReasonID);
		invoice.setReversalDocumentID(new_invoice.getBillID());
		this.save(invoice);

		// 生成冲销凭证并用标准过账
		new MakeGLVoucher(this.getMidContext()).genVoucher("AP_Invoice", new_invoice.getBillID());
	}

	// 负向抵消,与原凭证金额一致,记入凭证不用再次过账
	private void reverseARInvoice(Long invoiceID, Long ReasonID, Long postingDate) throws Throwable {
		// 原始客户发票实体
		AR_Invoice invoice = AR_Invoice.load(this.getMidContext(), invoiceID);

		// 判断是否冲销过或冲销生成的
		if (invoice.getIsReversed() == 1 || invoice.getIsReversalDocument() == 1)
			throw new Exception("该发票是已经冲销过的,或冲销生成的,不能再次冲销.");

		// 克隆复制客户发票实体
		AR_Invoice new_invoice = EntityUtil.cloneNew(this, invoice);

		// 类型设置为:标准发票
		new_invoice.setInvoiceType(-1);

		// 过账设置:完全过账
		new_invoice.setPostStatus(2);

		// 冲销凭证设置
		new_invoice.setIsReversalDocument(1);
		// The pairing works the same as in the AP reversal: the AR copy links to the original
		// here, and the original links back below.
		new_invoice.setReversalDocumentID(invoice.getBillID());

		new_invoice.setPostingDate(postingDate);

		// 重新计算期间值
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// Period values are recomputed from the new posting date under the company code's period
		// type, the same way as for AP.
		Long PeriodTypeID = BK_CompanyCode.load(this.getMidContext(), invoice.getCompanyCodeID()).getPeriodTypeID();
		int FiscalYear = pf.getYearByDate(PeriodTypeID, postingDate);
		int FiscalPeriod = pf.getPeriodByDate(PeriodTypeID, postingDate);
		new_invoice.setFiscalYear(FiscalYear);
		new_invoice.setFiscalPeriod(FiscalPeriod);
		new_invoice.setFiscalYearPeriod(FiscalYear * 1000 + FiscalPeriod);

		// 金额设置-负向抵消
		new_invoice.setAmount(new_invoice.getAmount().negate());
		new_invoice.setTaxAmount(new_invoice.getTaxAmount().negate());
		new_invoice.setTotalAmount(new_invoice.getTotalAmount().negate());

		// 行项目中的数量、金额、税额
		for (EAR_InvoiceDtl dtl : new_invoice.ear_invoiceDtls()) {
			// AR line quantities, amounts and taxes are negated line by line, the same way as for
			// AP.
			dtl.setQuantity(dtl.getQuantity().negate());
			dtl.setItemAmount(dtl.getItemAmount().negate());
			dtl.setItemTaxAmount(dtl.getItemTaxAmount().negate());
		}

		// 保存客户发票单据
		this.save(new_invoice);

		// 更新原始客户发票单据
		invoice.setIsReversed(1);
		invoice.setReversalReasonID(ReasonID);
		invoice.setReversalDocumentID(new_invoice.getBillID());
		// Saving the flagged original blocks a second reversal of this AR invoice.
		this.save(invoice);

		// 生成冲销凭证并用标准过账
		new MakeGLVoucher(this.getMidContext()).genVoucher("AR_Invoice", new_invoice.getBillID());
	}
}
