/*
 * Turns a service confirmation detail into purchase-order history data with bill type "9" and
 * short text "D". The constructor takes company code, posting date and currency from the detail.
 * The caller supplies the history bill detail ID. Quantities are fixed at one, and both bill money
 * and local money return the detail's NetValue. genPOHistory hands the bean to the single-argument
 * POH_POHistory.updatePOHistory.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;

import java.math.BigDecimal;

/**
 * 服务确认
 */
public class POHValueBeanServiceConfirmation extends POHValueData {

	private EMM_ServiceConfirmationDtl confirmationDtl;
	
	public POHValueBeanServiceConfirmation(POHBeans pPH, EMM_ServiceConfirmationDtl confirmationDtl, Long billDtlID) throws Throwable {
		super(pPH, "MM_ServiceConfirmation", confirmationDtl.getSOID(), confirmationDtl.getOID(), billDtlID);
		this.setBillCompanyCodeID(confirmationDtl.getCompanyCodeID());
		this.setPostingDate(confirmationDtl.getPostingDate());
		// 币种
		this.setBillCurrencyID(confirmationDtl.getCurrencyID());
		this.confirmationDtl = confirmationDtl;
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		// The entry-sheet value serves as the document number.
		return this.confirmationDtl.getEntrySheets();
	}

	@Override
	public int getSequence() throws Throwable {
		// Sequence is always 0.
		return 0;
	}

	@Override
	public Long getReferenceID(Long dtlID) throws Throwable {
		// The reference is the confirmation detail's own OID, whatever dtlID is passed.
		return this.confirmationDtl.getOID();
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		// Both order-unit and base-unit quantities are fixed at one, so amounts come only from
		// NetValue.
		return BigDecimal.ONE;
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return BigDecimal.ONE;
	}

	@Override
	public void genPOHistory() throws Throwable {
		POH_POHistory.updatePOHistory(this);
	}

	@Override
	public String getPOHShortText(Long dtlID) throws Throwable {
		return "D";
	}

	@Override
	public int getDirection() throws Throwable {
		return 1;
	}

	@Override
	public String getPOHBillType() throws Throwable {
		return "9";
	}
	public BigDecimal getBillMoney() throws Throwable {
		return this.confirmationDtl.getNetValue();
	}
	/**
	 * Returns the same NetValue as getBillMoney, with no conversion to local currency.
	 */
	public BigDecimal getBillMoney_L() throws Throwable {
		return this.confirmationDtl.getNetValue();
	}
}
