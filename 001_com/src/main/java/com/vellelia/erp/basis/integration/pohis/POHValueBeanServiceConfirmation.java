/*
 * Turns a service confirmation line into one purchase order history record with bill type "9",
 * short text "D" and direction 1. Both quantity getters return one. genPOHistory needs a PO and PO
 * line, then loads or creates the record for the same keys, and fills base info, the PO vendor,
 * the quantity and the confirmation's net money in bill and local currency before saving.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;

public class POHValueBeanServiceConfirmation extends POHValueData {
	private final EMM_ServiceConfirmationDtl serviceConfirmationDtl;

	public POHValueBeanServiceConfirmation(POHBeans bean, EMM_ServiceConfirmationDtl serviceConfirmationDtl,
			Long ConditionBillDtlID) throws Throwable {
		super(bean, "MM_ServiceConfirmation",
				serviceConfirmationDtl.getSOID(),
				serviceConfirmationDtl.getOID(),
				ConditionBillDtlID);
		this.setBillCompanyCodeID(serviceConfirmationDtl.getCompanyCodeID());
		this.setPostingDate(serviceConfirmationDtl.getPostingDate());
		this.setBillCurrencyID(serviceConfirmationDtl.getCurrencyID());
		// The line is stored after the base setters, but before initPriceQuanty uses the object.
		this.serviceConfirmationDtl = serviceConfirmationDtl;
		initPriceQuanty();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		// The entry sheet serves as the document number.
		return this.serviceConfirmationDtl.getEntrySheets();
	}

	@Override
	public Long getReferenceID(Long ConditionRecordOID) throws Throwable {
		// The argument is ignored; the confirmation line OID is always the reference.
		return this.serviceConfirmationDtl.getOID();
	}

	@Override
	public BigDecimal getOrderUnitQuantity() {
		// A confirmation counts as a single unit in both order and base units.
		return BigDecimal.ONE;
	}

	@Override
	public BigDecimal getBaseUnitQuantity() {
		return BigDecimal.ONE;
	}

	@Override
	public void genPOHistory() throws Throwable {
		saveConfirmationHistory(this);
	}

	private static void saveConfirmationHistory(POHValueBeanServiceConfirmation obj) throws Throwable {
		if (obj.getPOBillID() <= 0L || obj.getPOBillDtlID() <= 0L) {
			MessageFacade.throwException("POHVALUEBEANLIQUIDATION000"); //purchase Order and Line Number can not be Empty
		}
		EMM_POHistory pohis = EMM_POHistory.loader(obj.getMidContext())
				.SOID(obj.getPOBillID())
				.POID(obj.getPOBillDtlID())
				.BillType(obj.getPOHBillType())
				.ConditionRecordID(0L)
				.SourceFormKey(obj.getBillKey())
				.SourceOID(obj.billDtlID)
				.load();

		// An existing record for the same keys is refreshed instead of duplicated.
		if (pohis == null) {
			pohis = obj.newPOHistory();
		}
		obj.setBaseInfo(pohis, obj.getBillCurrencyID(), obj.getCTConditionBillDtlID());
		pohis.setVendorID(obj.purchaseOrderHead.getVendorID());
		obj.setUnitQuantity(pohis);
		// Net money fills both bill amount fields, and its local value fills the third.
		obj.setBillMoney(pohis, obj.getBillMoney(), obj.getBillMoney(), obj.getBillMoney_L());
		obj.save(pohis);
	}

	@Override
	public String getPOHShortText(Long Id) {
		return "D";
	}

	@Override
	public int getDirection(Long Id) {
		return 1;
	}

	@Override
	public String getPOHBillType() {
		return "9";
	}

	public BigDecimal getBillMoney() throws Throwable {
		return this.serviceConfirmationDtl.getNetMoney();
	}

	public BigDecimal getBillMoney_L() throws Throwable {
		// Net money in another currency than the company code's is converted at the bill exchange rate.
		if (this.getBillCurrencyID().equals(this.getCorpCurrencyID())) {
			return this.serviceConfirmationDtl.getNetMoney();
		}
		// Example: net 150.00 at rate 7.2 gives 1080.00, rounded to scale 2.
		return this.serviceConfirmationDtl.getNetMoney().multiply(this.getBillExchangeRate()).setScale(2, RoundingMode);
	}

	@Override
	public Long getOrderUnitID() throws Throwable {
		return this.serviceConfirmationDtl.getUnitID();
	}

	@Override
	protected void setReferenceInfo(EMM_POHistory pohistory) {

	}
}
