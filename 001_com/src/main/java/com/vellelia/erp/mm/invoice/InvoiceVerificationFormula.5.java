package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceTax;
import com.vellelia.erp.billentity.EMM_InvoiceAccountAssignDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.V_CompanyCode;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class InvoiceVerificationFormula extends EntityContextAction {

	private Map<Long, BigDecimal> amountsByOid;

	/**
	 * Only invoices posted in the requested fiscal year can be reversed, and each invoice can be
	 * reversed at most once.
	 */
	private void checkCanCancel(CancelInvoiceDocumentPara para, MM_IncomingInvoice incomingInvoice) throws Throwable {
		// 只需要判断记账时的会计年度和冲销的会计年度，使用的发票已冲销
		if (incomingInvoice.getFiscalYear() != para.getFiscalYear()) { // 如果当前凭证会计年度与要冲销的会计年度不同
			throw new UserException(-1, "年度 " + para.getFiscalYear() + " 不存在发票 " + incomingInvoice.getDocumentNumber());
		}

		// A positive SrcInvoiceBillID marks this invoice as itself a reversal. It is rejected, and
		// the error names the invoice it reversed.
		if (incomingInvoice.getSrcInvoiceBillID() > 0) { // 当前单据为被冲销凭证
			MM_IncomingInvoice Sicv = MM_IncomingInvoice.load(this.getMidContext(), incomingInvoice.getSrcInvoiceBillID());
			throw new UserException(-1, "已使用凭证 " + Sicv.getDocumentNumber() + " 冲销凭证（会计年度 " + para.getFiscalYear() + "）");
		} else {
			// For an original invoice, any invoice whose SrcInvoiceBillID points back to it means
			// it has already been reversed.
			MM_IncomingInvoice cIC = MM_IncomingInvoice.loader(getMidContext()).SrcInvoiceBillID(incomingInvoice.getOID()).load();

			if (cIC != null) {
				throw new UserException(-1, "已使用凭证 " + cIC.getDocumentNumber() + " 冲销凭证（会计年度 " + para.getFiscalYear() + "）");
			}
		}
	}

	private void fillReversalHead(MM_IncomingInvoice invoice, MM_IncomingInvoice reverseInvoice, CancelInvoiceDocumentPara para) throws Throwable {
		EMM_IncomingInvoiceHead newInvoiceHead = invoice.emm_incomingInvoiceHead();
		EMM_IncomingInvoiceHead srcInvoiceHead = reverseInvoice.emm_incomingInvoiceHead();

		Long userOID = this._context.getEnv().getUserID();
		Long nowDate = ERPDateUtil.getNowDateLong();
		Timestamp nowTime = ERPDateUtil.getNowTime();
		// 期间处理
		Long periodTypeID = V_CompanyCode.load(this.getMidContext(), reverseInvoice.getCompanyCodeID()).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, nowDate);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, nowDate);

		// Packs year and period into one value, Y * 1000 + period. For example, period 7 gives
		// Y007, so periods sort by year and then by period.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;

		newInvoiceHead.setSrcInvoiceBillID(srcInvoiceHead.getSOID());// 设置来源发票
		// Cleared so the reversal does not carry the source invoice's number.
		newInvoiceHead.setDocumentNumber(null); // 单据编号
		newInvoiceHead.setDocumentDate(nowDate);// 凭证日期
		newInvoiceHead.setFiscalYear(fiscalYear);// 会计年度=系统当前会计年度
		newInvoiceHead.setFiscalPeriod(fiscalPeriod);// 会计期间=系统当前会计期间
		newInvoiceHead.setFiscalYearPeriod(fiscalYearPeriod);// 会计期间=系统当前会计期间
		newInvoiceHead.setCreator(userOID);
		newInvoiceHead.setCreateTime(nowTime);
		newInvoiceHead.setModifier(userOID);
		newInvoiceHead.setModifyTime(nowTime);
		newInvoiceHead.setReversalReasonID(para.getReversalReasonID());// 设置冲销原因
		newInvoiceHead.setDocumentDate(ERPDateUtil.getNowDateLong());// 设置凭证日期
		newInvoiceHead.setPostingDate(para.getPostingDate());
		newInvoiceHead.setSrcInvoiceDocumentNo(srcInvoiceHead.getDocumentNumber());
		newInvoiceHead.setSrcFiscalYear(reverseInvoice.getFiscalYear());
		newInvoiceHead.setBaseLineDate(reverseInvoice.getBaseLineDate());
		newInvoiceHead.setDueOn(reverseInvoice.getDueOn());
		newInvoiceHead.setInvoiceReference(reverseInvoice.getInvoiceReference());
		newInvoiceHead.setPaymentDictionaryID(reverseInvoice.getPaymentDictionaryID());
		
		PeriodFormula pfs = new PeriodFormula(getMidContext());
		// Year and period are derived again from the posting date passed in, replacing the values
		// set above from today's date.
		int curFiscalYear = pfs.getYearByCompanyCodeDate(srcInvoiceHead.getCompanyCodeID(), para.getPostingDate());
		int curFiscalPeriod = pfs.getPeriodByCompanyCodeDate(srcInvoiceHead.getCompanyCodeID(), para.getPostingDate());

		newInvoiceHead.setFiscalYear(curFiscalYear);
		newInvoiceHead.setFiscalPeriod(curFiscalPeriod);

		invoice.setSrcFiscalYear(curFiscalYear);

		copyReversalItems(invoice, reverseInvoice);
	}

	/**
	 * Item, G/L, material and tax rows are paired with the source rows by position. The reversal
	 * lists must be in the same order as the source and no longer than it, or get() throws.
	 */
	private void copyReversalItems(MM_IncomingInvoice invoice, MM_IncomingInvoice reverse) throws Throwable {
		// 设置来源发票
		invoice.setSrcInvoiceBillID(reverse.getBillID());
		invoice.setTransactionHandle_Head(invoiceReverse(reverse.getTransactionHandle_Head()));
		List<EMM_IncomingInvoiceDtl> invoiceDtlList = invoice.emm_incomingInvoiceDtls();
		List<EMM_IncomingInvoiceDtl> srcInvoiceDtlList = reverse.emm_incomingInvoiceDtls();
		int dtlIndex = 0;
		EMM_IncomingInvoiceDtl srcInvoiceDtl = null;
		if (CollectionUtils.isNotEmpty(invoiceDtlList)) {
			for (EMM_IncomingInvoiceDtl invoiceDtl : invoiceDtlList) {
				srcInvoiceDtl = srcInvoiceDtlList.get(dtlIndex++);
				invoiceDtl.setDCIndicator(transformDC(srcInvoiceDtl.getDCIndicator()));//设置借贷方标识
				invoiceDtl.setSrcIncomingInvoiceBillDtlID(srcInvoiceDtl.getOID());
				invoiceDtl.setTransactionHandle(invoiceReverse(srcInvoiceDtl.getTransactionHandle()));
				invoiceDtl.setNetAmount(srcInvoiceDtl.getNetAmount());
				invoiceDtl.setMapKey(null);
			}
		}
		List<EMM_GeneralAccountInvoice> invoiceGeneralAccount = invoice.emm_generalAccountInvoices();
		List<EMM_GeneralAccountInvoice> srcInvoiceGeneralAccountList = reverse
				.emm_generalAccountInvoices();
		EMM_GeneralAccountInvoice srcInvoiceGeneralAccount = null;
		int generalIndex = 0;
		if (CollectionUtils.isNotEmpty(invoiceGeneralAccount)) {
			for (EMM_GeneralAccountInvoice generalAccount : invoiceGeneralAccount) {
				srcInvoiceGeneralAccount = srcInvoiceGeneralAccountList.get(generalIndex++);
				generalAccount.setDCAccount(transformDC(srcInvoiceGeneralAccount.getDCAccount()));//设置借贷方标识
			}
		}
		List<EMM_MaterialInvoice> materialInvoiceList = invoice.emm_materialInvoices();
		List<EMM_MaterialInvoice> srcMaterialInvoiceList = reverse
				.emm_materialInvoices();
		EMM_MaterialInvoice srcMaterialInvoice = null;
		int materialIndex = 0;
		if (CollectionUtils.isNotEmpty(materialInvoiceList)) {
			for (EMM_MaterialInvoice materialInvoice : materialInvoiceList) {
				srcMaterialInvoice = srcMaterialInvoiceList.get(materialIndex++);
				materialInvoice.setDC(transformDC(srcMaterialInvoice.getDC()));
				materialInvoice.setSrcIncomingInvoiceDtlID(srcMaterialInvoice.getOID());
			}
		}

		List<EMM_InvoiceAccountAssignDtl> srcaccountAssignDtl = reverse.emm_invoiceAccountAssignDtls();
		// Assignments are copied only when the reversal has none yet, so running this again does
		// not duplicate them.
		if (CollectionUtils.isNotEmpty(srcaccountAssignDtl) && CollectionUtils.isEmpty(invoice.emm_invoiceAccountAssignDtls())) {
			for (EMM_InvoiceAccountAssignDtl assignDtl : srcaccountAssignDtl) {
				EMM_InvoiceAccountAssignDtl accountDtl = invoice.newEMM_InvoiceAccountAssignDtl();
	            // The parent is remapped through SrcIncomingInvoiceBillDtlID, which the item loop
	            // above sets. That loop must run first.
	            List<EMM_IncomingInvoiceDtl> invoiceDtls = invoice.emm_incomingInvoiceDtls("SrcIncomingInvoiceBillDtlID", assignDtl.getPOID());
	            if (CollectionUtils.isNotEmpty(invoiceDtls)) {
	                accountDtl.setPOID(invoiceDtls.get(0).getOID());
	            } else {
	                invoice.deleteEMM_InvoiceAccountAssignDtl(accountDtl);
	            }
	            accountDtl.setAmount(assignDtl.getAmount());
	            accountDtl.setQuantity(assignDtl.getQuantity());
	            accountDtl.setPercentage(assignDtl.getPercentage());
	            accountDtl.setCostCenterID(assignDtl.getCostCenterID());
	            accountDtl.setProfitCenterID(assignDtl.getProfitCenterID());
	            accountDtl.setGLAccountID(assignDtl.getGLAccountID());
	            accountDtl.setWBSElementID(assignDtl.getWBSElementID());
	            accountDtl.setNetworkID(assignDtl.getNetworkID());
	            accountDtl.setActivityID(assignDtl.getActivityID());
	            accountDtl.setControllingAreaID(assignDtl.getControllingAreaID());
	            accountDtl.setBusinessAreaID(assignDtl.getBusinessAreaID());
	            accountDtl.setAssetID(assignDtl.getAssetID());
	            accountDtl.setSrcSaleOrderBillDtlID(assignDtl.getSrcSaleOrderBillDtlID());
	            accountDtl.setOrderCategory(assignDtl.getOrderCategory());
	            accountDtl.setOrderNo(assignDtl.getOrderNo());
	            accountDtl.setSrcServiceBillDtlID(assignDtl.getSrcServiceBillDtlID());
			}
		}
		List<EMM_IncomingInvoiceTax> taxList = invoice.emm_incomingInvoiceTaxs();
		List<EMM_IncomingInvoiceTax> srcTaxList = reverse.emm_incomingInvoiceTaxs();
		EMM_IncomingInvoiceTax srcTax = null;
		int taxIndex = 0;
		if (CollectionUtils.isNotEmpty(taxList)) {
			for (EMM_IncomingInvoiceTax tax : taxList) {
				srcTax = srcTaxList.get(taxIndex++);
				tax.setDCTax(transformDC(srcTax.getDCTax()));
				tax.setTaxAmount(srcTax.getTaxAmount());
			}
		}
		// The total tax is taken over as is; only the per-row DC indicator comes from transformDC.
		invoice.setTotalTaxAmount(reverse.getTotalTaxAmount());
	}

	/**
	 * Sends each line's quantity back to its condition record, choosing the bucket by the line's
	 * transaction handle.
	 */
	public void feedBack4Condition() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl incomingInvoiceDtl : incomingInvoiceDtls) {
			int handle = incomingInvoiceDtl.getTransactionHandle();
			this.feedBack4Condition(handle, incomingInvoiceDtl);
		}
	}

	/**
	 * Lines not sourced from a condition record are skipped. loadNotNull fails when the referenced
	 * record is missing. Handles outside 1 to 4 throw.
	 */
	public void feedBack4Condition(int handle, EMM_IncomingInvoiceDtl dtl) throws Throwable {
		if (dtl.getSrcConditionBillDtlID() <= 0) {
			return;
		}
		EGS_ConditionRecord record = EGS_ConditionRecord.loader(this.getMidContext()).OID(dtl.getSrcConditionBillDtlID()).loadNotNull();
		// 发票也需要反馈
		switch (handle) {
		case 1:
			dtl.setIsReturnItem(0);
			if (dtl.getIsReturnItem() == 0) {// 正常发票
				record.setOverGIConditionBaseQuantity1(record.getOverGIConditionBaseQuantity1().add(dtl.getQuantity()));
			} else {
				throw new UserException(-1, "退货订单 不能做正向发票，请开贷项凭证");
			}
			break;
		case 2:
			record.setOverGIBaseQuantity2(record.getOverGIBaseQuantity2().add(dtl.getQuantity()));
			break;
		case 3:
			record.setOverGIBaseQuantity3(record.getOverGIBaseQuantity3().add(dtl.getQuantity()));
			break;
		case 4:
			record.setOverGIBaseQuantity4(record.getOverGIBaseQuantity4().add(dtl.getQuantity()));
			break;
		default:
			throw new Exception();
		}
		// 行项目增加
		if (handle == 1) {
			dtl.setIsReturnItem(0);
			if (dtl.getIsReturnItem() == 0) {// 正常发票
				record.setOverGIConditionBaseQuantity1(record.getOverGIConditionBaseQuantity1().add(dtl.getQuantity()));
			} else {
				throw new UserException(-1, "退货订单 不能做正向发票，请开贷项凭证");
			}
		} else if (handle == 2) {
			record.setOverGIBaseQuantity2(record.getOverGIBaseQuantity2().add(dtl.getQuantity()));
		} else if (handle == 3) {
			record.setOverGIBaseQuantity3(record.getOverGIBaseQuantity3().add(dtl.getQuantity()));
		} else if (handle == 4) {
			record.setOverGIBaseQuantity4(record.getOverGIBaseQuantity4().add(dtl.getQuantity()));
		} else {
			throw new Exception();
		}
		// Saved once per line, so lines sharing a record each load and save it separately.
		save(record, "MM_IncomingInvoice");
	}

	/**
	 * Adds invoiced quantities to the source purchase order and material document lines. Each bill
	 * is loaded once per call, so several lines on the same bill add to one object. Every touched
	 * bill is saved once after all lines are processed.
	 */
	public void feedBack() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		Map<Long, MM_MSEG> msegs = new HashMap<Long, MM_MSEG>();
		Map<Long, MM_PurchaseOrder> pos = new HashMap<Long, MM_PurchaseOrder>();
		List<EMM_IncomingInvoiceDtl> incomingInvoiceDtls = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl incomingInvoiceDtl : incomingInvoiceDtls) {
			int handle = incomingInvoiceDtl.getTransactionHandle();
			updateOverGIQuantity(handle, incomingInvoiceDtl, msegs, pos);
		}
		for (MM_MSEG mseg : msegs.values()) {
			this.directSave(mseg);
		}
		for (MM_PurchaseOrder po : pos.values()) {
			this.directSave(po);
		}
	}

	private void updateOverGIQuantity(int handle, EMM_IncomingInvoiceDtl dtl, Map<Long, MM_MSEG> msegs, Map<Long, MM_PurchaseOrder> pos)
			throws Throwable {
		// Lines without a purchase order source are skipped. So are condition-based lines, which
		// feedBack4Condition handles.
		if (dtl.getSrcPOBillDtlID() <= 0)
			return;

		if (dtl.getSrcConditionBillDtlID() > 0) {
			return;
		}

		EMM_MaterialDocument materialDtl = null;

		// The material document is optional; without it only the purchase order line is updated.
		Long srcMSEGBillID = dtl.getSrcMSEGBillID();
		if (srcMSEGBillID > 0) {
			MM_MSEG mseg = msegs.get(srcMSEGBillID);
			if (mseg == null) {
				mseg = MM_MSEG.load(this.getMidContext(), srcMSEGBillID);
				msegs.put(srcMSEGBillID, mseg);
			}
			materialDtl = mseg.emm_materialDocument(dtl.getSrcMSEGBillDtlID());
		}

		MM_PurchaseOrder po;
		Long srcPOBillID = dtl.getSrcPOBillID();
		po = pos.get(srcPOBillID);
		if (po == null) {
			po = MM_PurchaseOrder.load(this.getMidContext(), dtl.getSrcPOBillID());
			pos.put(srcPOBillID, po);
		}
		EMM_PurchaseOrderDtl poDtl = po.emm_purchaseOrderDtl(dtl.getSrcPOBillDtlID());

		// The handle picks which OverGIQuantity bucket (1 to 4) is increased, on the material
		// document line and the order line alike. Any other handle throws before anything is
		// saved.
		switch (handle) {
		case 1:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity1(materialDtl.getOverGIQuantity1().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity1(poDtl.getOverGIQuantity1().add(dtl.getQuantity()));
			break;
		case 2:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity2(materialDtl.getOverGIQuantity2().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity2(poDtl.getOverGIQuantity2().add(dtl.getQuantity()));
			break;
		case 3:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity3(materialDtl.getOverGIQuantity3().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity3(poDtl.getOverGIQuantity3().add(dtl.getQuantity()));
			break;
		case 4:
			if (materialDtl != null) {
				materialDtl.setOverGIQuantity4(materialDtl.getOverGIQuantity4().add(dtl.getQuantity()));
			}
			poDtl.setOverGIQuantity4(poDtl.getOverGIQuantity4().add(dtl.getQuantity()));
			break;
		default:
			throw new Exception();
		}
	}
}
