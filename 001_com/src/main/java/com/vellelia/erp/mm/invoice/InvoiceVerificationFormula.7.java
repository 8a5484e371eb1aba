package com.vellelia.erp.mm.invoice;

import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_GeneralAccountInvoice;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MaterialInvoice;
import com.vellelia.erp.billentity.EMM_OMR4;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_TaxDefaultsInInvoice;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class InvoiceVerificationFormula extends EntityContextAction {

	private Map<Long, BigDecimal> amountsByOid;

	@FunctionSetValue
	public BigDecimal sumAllGridMoney() throws Throwable {
		BigDecimal total = BigDecimal.ZERO;
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());

		// Lines whose transaction handle differs from the head's count negatively
		int headhandle = incomingInvoice.getTransactionHandle_Head();
		List<EMM_IncomingInvoiceDtl> detailList = incomingInvoice.emm_incomingInvoiceDtls();
		BigDecimal detailSum = BigDecimal.ZERO;
		for (EMM_IncomingInvoiceDtl detail : detailList) {
			BigDecimal netAmount = detail.getNetAmount();
			int dtlhandle = detail.getTransactionHandle();
			if (headhandle != dtlhandle) {
				netAmount = netAmount.negate();
			}
			detailSum = detailSum.add(netAmount);
		}
		total = total.add(detailSum);

		List<EMM_GeneralAccountInvoice> emm_generalAccountInvoices = incomingInvoice.emm_generalAccountInvoices();
		BigDecimal generalAccountSum = BigDecimal.ZERO;
		for (EMM_GeneralAccountInvoice generalInvoice : emm_generalAccountInvoices) {
			BigDecimal money = BigDecimal.ZERO;
			// General-ledger lines are added as they stand when their debit/credit indicator
			// matches the sign derived from the head's transaction handle, and negated otherwise.
			if (this.getDebitCreditSign(headhandle) == generalInvoice.getDCAccount()) {
				money = generalInvoice.getTotalAmount();
			} else {
				money = generalInvoice.getTotalAmount().negate();
			}
			total = total.add(money);

		}

		List<EMM_MaterialInvoice> emm_materialInvoices = incomingInvoice.emm_materialInvoices();
		for (EMM_MaterialInvoice logisticsInvoiceDtl : emm_materialInvoices) {
			BigDecimal money = BigDecimal.ZERO;
			if (this.getDebitCreditSign(headhandle) == logisticsInvoiceDtl.getDC()) {
				money = logisticsInvoiceDtl.getAmount();
			} else {
				money = logisticsInvoiceDtl.getAmount().negate();
			}
			total = total.add(money);
		}

		// Rounding happens once, on the final total, so unrounded line amounts are summed first:
		// 10.004 + 0.003 = 10.007 gives 10.01, where rounding each line first would give 10.00.
		// Empty grids give 0.00.
		return total.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * A non-positive code returns 0 without a lookup. A positive code must have an OMR4 row,
	 * because loadNotNull is used instead of load.
	 */
	public Long getDefaultVoucherTypeByTCode(Long tCodeID) throws Throwable {
		if (tCodeID <= 0L) {
			return 0L;
		}
		EMM_OMR4 omr4 = EMM_OMR4.loader(this.getMidContext()).T_CodeID(tCodeID).loadNotNull();
		return omr4.getDocumentTypeID();
	}

	public Long getTaxDefaultsInInvoice(Long CompanyCodeID) throws Throwable {
		if (CompanyCodeID <= 0L) {
			return 0L;
		}
		EMM_TaxDefaultsInInvoice taxDefaultsInInvoice = EMM_TaxDefaultsInInvoice.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).load();
		// A company code with no tax defaults yields 0 rather than failing.
		if (taxDefaultsInInvoice == null) {
			return 0L;
		}
		return taxDefaultsInInvoice.getDomesticTaxCodeID();
	}

	@FunctionSetValue
	public DataTable dispatchInvoiceVerificationService_Mid() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		InvoiceVerificationPara para = new InvoiceVerificationPara(invoice, this.getMidContext());
		// With multiple assignment, the PO is found through the selected detail lines. At most one
		// of those POs may have a fixed exchange rate.
		if (para.isIsMultilAssignment()) {
			String searchBillDtlIDs = para.getSearchBillDtlIDs();
			if (ERPStringUtil.isBlankOrNull(searchBillDtlIDs)) {
				throw new Exception("请选择行目后再点击！");
			} else {
				SqlString sql = new SqlString()
						.append(
								"SELECT DISTINCT H.OID,H.ExchangeRate,H.CurrencyID  FROM EMM_PurchaseOrderHead H LEFT JOIN EMM_PurchaseOrderDtl D ON D.SOID=H.SOID  WHERE H.IsExchangeRateFixed=1 AND D.OID IN(")
						.append(SqlStringUtil.genMultiParameters(searchBillDtlIDs)).append(")");
				DataTable fixList = this.getResultSet(sql);
				if (fixList.size() > 1) {
					throw new Exception("固定汇率冲出，存在多张固定汇率的采购订单！");
				} else if (fixList.size() == 1) {
					List<EMM_IncomingInvoiceDtl> dtllist = invoice.emm_incomingInvoiceDtls();
					// A fixed-rate PO is accepted only while the invoice has at most one detail
					// line. Its rate and currency then become the head's values.
					if (dtllist.size() > 1) {
						throw new Exception("采购发票已经存在数据，不能再增加包含固定汇率的采购订单。");
					} else {
						para.setHeadRateFixed(1);
						para.setHeadExchangeRate(fixList.getNumeric(0, "ExchangeRate"));
						para.setHeadCurrencyID(fixList.getLong(0, "CurrencyID"));
					}
				}
			}
		} else if (para.getReferenceType() == TypeConvertor.toInteger(Integer.valueOf(1)).intValue()) {
			EMM_PurchaseOrderHead poHead = EMM_PurchaseOrderHead.load(this.getMidContext(), para.getSearchBillID());
			if (poHead.getIsExchangeRateFixed() == 1) {
				para.setHeadRateFixed(1);
				para.setHeadExchangeRate(poHead.getExchangeRate());
				para.setHeadCurrencyID(poHead.getCurrencyID());
			}
		}
		return this.dispatchInvoiceVerificationService(para);
	}

	public DataTable dispatchInvoiceVerificationService() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		return this.dispatchInvoiceVerificationService(new InvoiceVerificationPara(invoice, this.getMidContext()));
	}

	public BigDecimal setSettled(Long srcPOBillDtlID, Long srcMSEGBillDtlID, Long srcMSEGBillID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		// The material document path is taken only when no condition record exists under
		// srcMSEGBillID. When one exists and there is no PO line, the result falls through to
		// zero.
		if (srcMSEGBillDtlID > 0L) {
			EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(this.getMidContext()).OID(srcMSEGBillID)
					.load();
			if (conditionRecord == null) {
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
				// The result is the absolute difference of the two quantities, so it is never
				// negative: 3 - 5 gives 2.
				return (materialDocument.getOverGIQuantity1()
						.subtract(materialDocument.getOverGIQuantity2())).abs();
			} else {
				if (srcPOBillDtlID > 0L) {
					EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
					return (purchaseOrderDtl.getOverGIQuantity1().subtract(purchaseOrderDtl.getOverGIQuantity2())).abs();
				}
			}
		}
		if (srcPOBillDtlID > 0L) {
			EMM_PurchaseOrderDtl purchaseOrderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
			return (purchaseOrderDtl.getOverGIQuantity1().subtract(purchaseOrderDtl.getOverGIQuantity2())).abs();
		}
		return rltval;
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public void resetSettled() throws Throwable {
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		List<EMM_IncomingInvoiceDtl> invoiceDtllist = invoice.emm_incomingInvoiceDtls();
		for (EMM_IncomingInvoiceDtl dtl : invoiceDtllist) {
			// The settled quantity of every detail line is recomputed from its source documents.
			// Lines without sources get zero.
			dtl.setSettled_NODB(this.setSettled(dtl.getSrcPOBillDtlID(), dtl.getSrcMSEGBillDtlID(),
					dtl.getSrcMSEGBillID()));
		}
	}

	public BigDecimal setReceived(Long srcPOBillDtlID, Long srcMSEGBillDtlID, Long srcMSEGBillID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		if (srcMSEGBillDtlID > 0L) {
			EGS_ConditionRecord conditionRecord = EGS_ConditionRecord.loader(this.getMidContext()).OID(srcMSEGBillID)
					.load();
			if (conditionRecord == null) {
				EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(), srcMSEGBillDtlID);
				// Received is the business quantity less OverPushGRQuantity122, taken as an
				// absolute value. For example, 10 - 4 gives 6.
				return (materialDocument.getBusinessQuantity()
						.subtract(materialDocument.getOverPushGRQuantity122())).abs();
			} else {
				if (srcPOBillDtlID > 0L) {
					EMM_PurchaseOrderDtl entity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
					return entity.getOverPushGRQuantity().abs();
				}
			}
		}
		if (srcPOBillDtlID > 0L) {
			EMM_PurchaseOrderDtl entity = EMM_PurchaseOrderDtl.load(this.getMidContext(), srcPOBillDtlID);
			return entity.getOverPushGRQuantity();
		}
		return rltval;
	}

	public BigDecimal getStockQuantity(Long valuationAreaID, Long soid, Long valuationTypeID) throws Throwable {
		BigDecimal rltval = BigDecimal.ZERO;
		// Non-positive IDs return zero without querying. The valuation type is not checked here.
		if (valuationAreaID <= 0L || soid <= 0L) {
			return rltval;
		}
		List<EGS_MaterialValuationArea> valuationAreas = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(soid).ValuationTypeID(valuationTypeID).ValuationAreaID(valuationAreaID).Status_FI(1).loadList();
		if (valuationAreas == null || valuationAreas.size() <= 0) {
			return rltval;
		} else {
			for (EGS_MaterialValuationArea valuationArea : valuationAreas) {
				rltval = rltval.add(valuationArea.getStockQuantity());
			}
			return rltval;
		}
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document })
	public boolean checkAlreadyExist(Long plantID, Long materialID) throws Throwable {
		if (plantID <= 0L || materialID <= 0L) {
			return false;
		}
		MM_IncomingInvoice invoice = MM_IncomingInvoice.parseDocument(this.getDocument());
		// The row currently being edited is skipped, so it never matches itself. Only another row
		// with the same plant and material counts as a duplicate.
		Long oldOID = this.getDocument().getCurrentOID("EMM_MaterialInvoice");
		List<EMM_MaterialInvoice> invoices = invoice.emm_materialInvoices();
		for (EMM_MaterialInvoice materialInvoic : invoices) {
			if (!materialInvoic.getOID().equals(oldOID) && materialInvoic.getPlantID().equals(plantID)
					&& materialInvoic.getMaterialID().equals(materialID)) {
				return true;
			}
		}
		return false;
	}

	public boolean getMoneyAndQuantityEnabled(Long poDtlID) throws Throwable {
		if (poDtlID <= 0L) {
			return true;
		} else {
			EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), poDtlID);
			// Editing is disabled only when the PO line has both an account assignment category
			// and invoice assignment set. Without a PO line, editing is enabled.
			if (orderDtl.getAccountAssignmentCategoryID() > 0L && orderDtl.getInvoiceAssignment() > 0) {
				return false;
			}
			return true;
		}
	}

	public boolean isPreInvoice(Long invoiceHeadID) throws Throwable {
		// Only 0 is treated as "no head". Any other ID must load.
		if (invoiceHeadID == 0L) {
			return false;
		}
		EMM_IncomingInvoiceHead head = EMM_IncomingInvoiceHead.load(this.getMidContext(), invoiceHeadID);
		return TypeConvertor.toBoolean(head.getIsParkInvoice());
	}

	public boolean getSrvicesMoneyEnabled(int referenceType, long srcPOID, long serviceAssignmentDtlOID)
			throws Throwable {
		// Outside PO references (type 1) with both IDs positive, the amount stays editable.
		if (srcPOID <= 0L || serviceAssignmentDtlOID <= 0L || referenceType != 1) {
			return true;
		}
		MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
		List<?> accountAssignDtls = incomingInvoice.emm_invoiceAccountAssignDtls("POID",
				Long.valueOf(srcPOID));
		// The amount is locked only when more than one account assignment line refers to this PO.
		if (accountAssignDtls == null || accountAssignDtls.size() <= 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getSrvicesQuantityEnabled(int referenceType, int srcPOID, Long serviceAssignmentDtlOID)
			throws Throwable {
		if (srcPOID <= 0 || serviceAssignmentDtlOID <= 0L || referenceType != 1) {
			return true;
		}
		// The PO line is loaded by serviceAssignmentDtlOID. Quantity is locked outright unless
		// that line uses service-based invoice verification.
		EMM_PurchaseOrderDtl orderDtl = EMM_PurchaseOrderDtl.load(this.getMidContext(), serviceAssignmentDtlOID);
		if (orderDtl.getIsServiceInvoiceVerification() == 1) {
			MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.parseEntity(this.getMidContext());
			List<?> accountAssignDtls = incomingInvoice.emm_invoiceAccountAssignDtls("POID",
					Integer.valueOf(srcPOID));
			if (accountAssignDtls == null || accountAssignDtls.size() <= 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean fundAccountVisable(Long poID) throws Throwable {
		if (EMM_PO_AccountAssignDtl.loader(this.getMidContext()).POID(poID).loadList() == null) {
			return false;
		} else {
			return true;
		}
	}

}
