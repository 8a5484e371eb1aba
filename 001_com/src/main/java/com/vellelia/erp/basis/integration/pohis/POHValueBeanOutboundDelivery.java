/*
 * Turns an outbound delivery line into one purchase order history record with bill type "8" and
 * short text "L". The constructor copies company code, dates and currency from the delivery.
 * genPOHistory requires a PO and PO line. It then loads the record for the same keys, or creates
 * one, and fills base info, the PO vendor and quantities. An existing record is overwritten rather
 * than skipped.
 */
package com.vellelia.erp.basis.integration.pohis;

import com.vellelia.erp.billentity.EMM_POHistory;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;

public class POHValueBeanOutboundDelivery extends POHValueData {

	private final ESD_OutboundDeliveryDtl outboundDeliveryDtl;

	private boolean overBatchSplit;

	public POHValueBeanOutboundDelivery(POHBeans bean, ESD_OutboundDeliveryHead deliveryHead,
			ESD_OutboundDeliveryDtl deliveryDtl, Long ConditionBillDtlID) throws Throwable {
		super(bean, "SD_OutboundDelivery",
				deliveryDtl.getSOID(),
				deliveryDtl.getOID(),
				ConditionBillDtlID);
		this.outboundDeliveryDtl = deliveryDtl;
		// When set, both quantity getters return zero, so the history record carries no quantity.
		this.overBatchSplit = this.outboundDeliveryDtl.getIsOverBatchSplitIndicator() != 0;
		this.setBillCompanyCodeID(deliveryHead.getCompanyCodeID());
		this.setPostingDate(deliveryDtl.getPostingDate());
		this.setDocumentDate(deliveryHead.getDocumentDate());
		this.setBillCurrencyID(deliveryHead.getCurrencyID());
		initPriceQuanty();
	}

	@Override
	public String getDocumentNumber() throws Throwable {
		return this.outboundDeliveryDtl.getDocumentNumber();
	}

	@Override
	public Long getReferenceID(Long Id) {
		// Outbound deliveries supply no reference ID.
		return 0L;
	}

	@Override
	public BigDecimal getOrderUnitQuantity() throws Throwable {
		if (this.overBatchSplit) {
			return BigDecimal.ZERO;
		} else {
			return this.outboundDeliveryDtl.getQuantity();
		}
	}

	@Override
	public BigDecimal getBaseUnitQuantity() throws Throwable {
		if (this.overBatchSplit) {
			return BigDecimal.ZERO;
		} else {
			return this.outboundDeliveryDtl.getBaseQuantity();
		}
	}

	@Override
	public void genPOHistory() throws Throwable {
		saveDeliveryHistory(this);
	}

	private static void saveDeliveryHistory(POHValueBeanOutboundDelivery obj) throws Throwable {
		if (obj.getPOBillID() <= 0L || obj.getPOBillDtlID() <= 0L) {
			// A missing PO or PO line raises this error before any lookup.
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

		// The lookup uses condition record 0, so each delivery line maps to a single record that
		// is created or refreshed.
		if (pohis == null) {
			pohis = obj.newPOHistory();
		}
		// The condition bill line ID comes from the constructor, while the lookup used 0.
		obj.setBaseInfo(pohis, obj.getBillCurrencyID(), obj.getCTConditionBillDtlID());
		pohis.setVendorID(obj.purchaseOrderHead.getVendorID());
		obj.setUnitQuantity(pohis);
		obj.save(pohis);
	}

	@Override
	public String getPOHShortText(Long Id) {
		return "L";
	}

	@Override
	public int getDirection(Long Id) throws Throwable {
		return this.outboundDeliveryDtl.getDirection();
	}

	@Override
	public String getPOHBillType() {
		return "8";
	}

	@Override
	public Long getOrderUnitID() throws Throwable {
		return this.outboundDeliveryDtl.getUnitID();
	}

	@Override
	protected void setReferenceInfo(EMM_POHistory pohistory) {

	}
}
