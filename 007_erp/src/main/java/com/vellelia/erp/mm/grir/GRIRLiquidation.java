/*
 * Builds GR/IR liquidation bills from the current rich document and saves them through the
 * inherited save. makeBill takes the rows marked IsSelect = 1 on an MM_IGGRIRLiquidation form and
 * copies them into a new IGGRIRLiquidationBill. That bill gets a fresh document number and a
 * fiscal year and period derived from the company code and posting date, and the outcome is
 * reported through the DocumentNumber_Para context parameter. rePost reads an existing
 * IGGRIRLiquidationBill and saves a second bill, flagged as reversed, whose difference amounts and
 * quantities carry the opposite sign.
 */
package com.vellelia.erp.mm.grir;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.EGS_IGGRIRLiquidationDtl;
import com.vellelia.erp.billentity.EMM_IGGRIRLiquidation;
import com.vellelia.erp.billentity.IGGRIRLiquidationBill;
import com.vellelia.erp.billentity.MM_IGGRIRLiquidation;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.List;

public class GRIRLiquidation extends EntityContextAction {

	public GRIRLiquidation(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Turns the selected liquidation rows into one new bill. With no row selected it writes a
	 * prompt to DocumentNumber_Para and returns before any number is drawn or anything is saved,
	 * so a caller must read that parameter to tell failure from success.
	 */
	public void makeBill() throws Throwable {
		
		//获取单据
		MM_IGGRIRLiquidation bill = MM_IGGRIRLiquidation.parseDocument(this.getMidContext().getRichDocument());
		Long head_CompanyCodeID = bill.getHead_CompanyCodeID();
		Long postingDate = bill.getPostingDate();
		
		//校验是否选择GRIR清账明细行为空
		List<EMM_IGGRIRLiquidation> grirLiquidationList = bill.emm_iGGRIRLiquidations("IsSelect", 1);
		Integer intGrirLiquidationList = grirLiquidationList.size();
		// Only rows whose IsSelect column equals 1 were fetched above, so a grid with nothing
		// ticked ends here.
		if(intGrirLiquidationList <= 0) {
			_context.setPara("DocumentNumber_Para", "请选择明细行");
			return;
		}

		//生成生成单据头格式
		IGGRIRLiquidationBill igriRefCompare = newBillEntity(IGGRIRLiquidationBill.class);
		igriRefCompare.setClientID(getClientID());
		igriRefCompare.setCompanyCodeID(bill.getHead_CompanyCodeID());
		igriRefCompare.setHeadNotes(bill.getHeaderText());
		igriRefCompare.setPostingDate(bill.getPostingDate());
		
		//设置单据编号
		String strCurDocno = DocumentNumberUtil.getDocNumber(this.getMidContext(),igriRefCompare.document,
				"DocumentNumber");
		// The number is drawn for the new bill's own document under its DocumentNumber field,
		// before the fiscal fields are filled.
		igriRefCompare.setDocumentNumber(strCurDocno);
		
		//设置默认字段
		int year = PeriodDateUtil.getYearByDate(this.getMidContext(),head_CompanyCodeID, postingDate);
		// Year and period are both resolved from the header company code and the form's posting
		// date, not today's date; getFIYearPeriod then combines the two into one value.
		igriRefCompare.setFiscalYear(year);
		int period = PeriodDateUtil.getPeriodByDate(this.getMidContext(),head_CompanyCodeID, postingDate);
		igriRefCompare.setFiscalPeriod(period);
		igriRefCompare.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(year,period));				
		// The document date is the moment of creation, while the posting date comes from the form.
		igriRefCompare.setDocumentDate(ERPDateUtil.getNowDateLong());
		
		int intSequence = 1;
		//循环生成行
		for (EMM_IGGRIRLiquidation iggriRefCompareDtl : grirLiquidationList) {
			EGS_IGGRIRLiquidationDtl dtl = igriRefCompare.newEGS_IGGRIRLiquidationDtl();
			dtl.setSequence(intSequence);
			dtl.setOrderNo(iggriRefCompareDtl.getDocumentNumber());
			// The source row's own OID and SOID are stored as the purchase order detail and head
			// keys, and its DocumentNumber and ItemNo become the order number and row number.
			dtl.setPurchaseOrderDtlOID(iggriRefCompareDtl.getOID());
			dtl.setReferenceID(iggriRefCompareDtl.getReferenceID());
			dtl.setConditionRecordID(iggriRefCompareDtl.getConditionRecordID());
			dtl.setAccountAssignmentCategoryID(iggriRefCompareDtl.getAccountAssignmentCategoryID());
			dtl.setPurchaseOrderSOID(iggriRefCompareDtl.getSOID());
			dtl.setOrderRowNo(iggriRefCompareDtl.getItemNo());
			dtl.setOrderDate(iggriRefCompareDtl.getOrderDate());
			dtl.setMaterialID(iggriRefCompareDtl.getMaterialID());
			dtl.setPlantID(iggriRefCompareDtl.getPlantID());
			dtl.setShortText(iggriRefCompareDtl.getShortText());
			dtl.setMSEGQuantity(iggriRefCompareDtl.getMSEGQuantity());
			dtl.setInvoiceQuantity(iggriRefCompareDtl.getInvoiceQuantity());
			dtl.setDiffGRIRMoney(iggriRefCompareDtl.getDiffGRIRMoney());
			// The source DiffQuantity column feeds DiffGRIRQuantity, and amounts and quantities
			// keep their sign here, unlike in rePost.
			dtl.setDiffGRIRQuantity(iggriRefCompareDtl.getDiffQuantity());
			
			intSequence++;
		}		
		//保存
		save(igriRefCompare);
		
		// On success, the same parameter that carried the selection prompt now carries a message
		// containing the generated document number.
		_context.setPara("DocumentNumber_Para", "凭证" +igriRefCompare.getDocumentNumber()+"已生成");
	}
	
	/**
	 * 生成单据冲销
	 * @throws Throwable
	 */
	public void rePost() throws Throwable {
		//获取单据
		IGGRIRLiquidationBill debitOrCredit = IGGRIRLiquidationBill.parseDocument(this.getMidContext().getRichDocument());
		
		//生成生成单据头格式
		IGGRIRLiquidationBill debitOrCreditBill = newBillEntity(IGGRIRLiquidationBill.class);
		// Client, company code, notes, posting date and fiscal year and period are copied from the
		// source bill rather than recomputed, so the reversal lands in the source bill's period.
		debitOrCreditBill.setClientID(debitOrCredit.getClientID());
		debitOrCreditBill.setCompanyCodeID(debitOrCredit.getCompanyCodeID());
		debitOrCreditBill.setHeadNotes(debitOrCredit.getHeadNotes());
		debitOrCreditBill.setPostingDate(debitOrCredit.getPostingDate());
		debitOrCreditBill.setFiscalYear(debitOrCredit.getFiscalYear());
		debitOrCreditBill.setFiscalPeriod(debitOrCredit.getFiscalPeriod());
		debitOrCreditBill.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(debitOrCredit.getFiscalYear(), debitOrCredit.getFiscalPeriod()));
		// IsReversed = 1 marks the new bill as the reversal; only this new bill is passed to save,
		// not the parsed source.
		debitOrCreditBill.setIsReversed(1);
		debitOrCreditBill.setDocumentDate(ERPDateUtil.getNowDateLong());
		
		//设置单据编号
		String strCurDocno = DocumentNumberUtil.getDocNumber(this.getMidContext(),debitOrCreditBill.document,
				"DocumentNumber");
		// The reversal receives its own newly drawn document number. Unlike makeBill, no result
		// message is written to the context.
		debitOrCreditBill.setDocumentNumber(strCurDocno);
		
		//循环生成行
		int intSequence = 1;
		// Every detail line of the source is copied, not only selected ones, and the copies are
		// renumbered from 1 in source order.
		for (EGS_IGGRIRLiquidationDtl iggriRefCompareDtl : debitOrCredit.egs_iGGRIRLiquidationDtls()) {
			EGS_IGGRIRLiquidationDtl dtl = debitOrCreditBill.newEGS_IGGRIRLiquidationDtl();
			dtl.setSequence(intSequence);
			dtl.setOrderNo(iggriRefCompareDtl.getOrderNo());
			dtl.setPurchaseOrderDtlOID(iggriRefCompareDtl.getPurchaseOrderDtlOID());
			dtl.setReferenceID(iggriRefCompareDtl.getReferenceID());
			dtl.setConditionRecordID(iggriRefCompareDtl.getConditionRecordID());
			dtl.setAccountAssignmentCategoryID(iggriRefCompareDtl.getAccountAssignmentCategoryID());
			dtl.setPurchaseOrderSOID(iggriRefCompareDtl.getPurchaseOrderSOID());
			dtl.setOrderRowNo(iggriRefCompareDtl.getOrderRowNo());
			dtl.setOrderDate(iggriRefCompareDtl.getOrderDate());
			dtl.setMaterialID(iggriRefCompareDtl.getMaterialID());
			dtl.setPlantID(iggriRefCompareDtl.getPlantID());
			dtl.setShortText(iggriRefCompareDtl.getShortText());
			dtl.setMSEGQuantity(iggriRefCompareDtl.getMSEGQuantity());
			dtl.setInvoiceQuantity(iggriRefCompareDtl.getInvoiceQuantity());
			// Both difference values are negated so the reversal offsets the source line; for
			// example, a DiffGRIRMoney of 150.00 becomes -150.00 and a DiffGRIRQuantity of -2
			// becomes 2.
			dtl.setDiffGRIRMoney(iggriRefCompareDtl.getDiffGRIRMoney().negate());
			dtl.setDiffGRIRQuantity(iggriRefCompareDtl.getDiffGRIRQuantity().negate());
			intSequence++;
		}		
		//保存
		save(debitOrCreditBill);
	}

}
