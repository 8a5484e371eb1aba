/*
 * Turns an outbound delivery head and detail line into purchase-order history data, with bill type
 * "8" and short text "L". The constructor copies the company code and currency from the head and
 * the posting date from the detail. Document number, sequence, quantities and direction are read
 * from the entities on each call. genPOHistory hands the bean to the single-argument
 * POH_POHistory.updatePOHistory.
 */
package com.vellelia.erp.basis.integration.POH;

import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;

import java.math.BigDecimal;

public class POHValueBeanOutboundDelivery  extends POHValueData {

	// 头表
	private ESD_OutboundDeliveryHead head;
	//明细
	private ESD_OutboundDeliveryDtl deliveryDtl;
	
	public POHValueBeanOutboundDelivery(POHBeans pPH, ESD_OutboundDeliveryHead head, ESD_OutboundDeliveryDtl dtl,Long materialDocumentBillDtlID)
			throws Throwable {
		super(pPH, "SD_OutboundDelivery", dtl.getSOID(), dtl.getOID(), materialDocumentBillDtlID);
		this.head= head;
		this.deliveryDtl = dtl;
		this.setBillCompanyCodeID(head.getCompanyCodeID());
		this.setPostingDate(deliveryDtl.getPostingDate());
		// 币种
		this.setBillCurrencyID(head.getCurrencyID());
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return this.head.getDocumentNumber();
	}

	@Override
	public int getSequence() throws Throwable {
		return this.deliveryDtl.getSequence();
	}

	@Override
	public Long getReferenceID(Long dtlID) throws Throwable {
		// Always 0, whatever dtlID is passed.
		return 0L;
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		return this.deliveryDtl.getBusinessQuantity();
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		return this.deliveryDtl.getBaseQuantity();
	}

	@Override
	public void genPOHistory() throws Throwable {
		POH_POHistory.updatePOHistory(this);
	}

	@Override
	public String getPOHShortText(Long dtlID) throws Throwable {
		return "L";
	}

	@Override
	public int getDirection() throws Throwable {
		return this.deliveryDtl.getDirection();
	}

	@Override
	public String getPOHBillType() throws Throwable {
		return "8";
	}

}
