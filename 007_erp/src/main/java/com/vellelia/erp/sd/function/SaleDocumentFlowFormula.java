/*
 * Supplies the sales-specific parts of the document flow display for outbound deliveries and maps
 * flow rows back to their predecessor rows. getExtraLine builds extra
 * DocumentFlowFormula.BillFormMessage entries for a delivery: a picking entry when the pick
 * quantity is positive and a service-confirmation entry when isValuationNotRequired holds. The
 * BillOID parameter of the mid context decides whether one delivery row or the first row of the
 * delivery is used, and also switches the entry text between a detailed row form and a short
 * status form. getItem4PreDocument dispatches on the bill key to find the row index or sequence of
 * the source row.
 */
package com.vellelia.erp.sd.function;

import com.vellelia.erp.basis.flow.DocumentFlowFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleBillingDtl;
import com.vellelia.erp.billentity.ESD_SaleBillingHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.i18n.LangFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SaleDocumentFlowFormula extends EntityContextAction {

	public SaleDocumentFlowFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * True only when the detail exists, has no move type, its delivery header has status "C"
	 * (compared ignoring case), and the valuation record for its material type and plant has both
	 * price update and quantity update off; a missing valuation record gives false.
	 */
	private boolean isValuationNotRequired(ESD_OutboundDeliveryDtl dtl) throws Throwable {
		boolean isNot = false;
		if (dtl == null) {
			return isNot;
		}
		if (dtl.getMoveTypeID() > 0) {
			return isNot;
		}
		// if exists goods movement types, return false.
		ESD_OutboundDeliveryHead header = ESD_OutboundDeliveryHead.load(_context, dtl.getSOID());
		if (!header.getDeliveryStatus().equalsIgnoreCase("C")) {
			return isNot;
		}
		// if Status is not equals "C", return false;
		Long materialID = dtl.getMaterialID();
		BK_Material bKMaterial = BK_Material.load(_context, materialID);
		// The valuation record is keyed by the material's type and uses the detail's plant as the
		// dynamic valuation area.
		BK_MaterialType_Valuation materialTypeValu = BK_MaterialType_Valuation.loader(_context)
				.SOID(bKMaterial.getMaterialTypeID()).DynValuationAreaID(dtl.getPlantID()).load();
		if (materialTypeValu != null) {
			int isPriceUpdate = materialTypeValu.getIsPriceUpdate();
			int isQuantityUpdate = materialTypeValu.getIsQuantityUpdate();
			if (isPriceUpdate == 0 && isQuantityUpdate == 0) {
				isNot = true;
			}
		}
		return isNot;
	}

	public List<DocumentFlowFormula.BillFormMessage> getExtraLine(Long soid, Long dtlOID) throws Throwable {
		List<DocumentFlowFormula.BillFormMessage> pickDatas = new ArrayList<DocumentFlowFormula.BillFormMessage>();

		DocumentFlowFormula flow = new DocumentFlowFormula(_context);

		// A non-zero BillOID selects row mode, where dtlOID is loaded directly; zero selects the
		// first detail row of the delivery soid instead.
		Long salaOrderDtlOID = TypeConvertor.toLong(this.getMidContext().getPara("BillOID"));

		Boolean isBill = false;
		if (!salaOrderDtlOID.equals(0L)) {
			isBill = true;
		}

		ESD_OutboundDeliveryDtl deliiveryDtl = null;

		if (isBill) {
			deliiveryDtl = ESD_OutboundDeliveryDtl.load(_context, dtlOID);
		} else {
			deliiveryDtl = ESD_OutboundDeliveryDtl.loader(_context).SOID(soid).loadFirst();
		}

		ESD_OutboundDeliveryHead outDeliverHead = ESD_OutboundDeliveryHead.load(_context, soid);

		if (deliiveryDtl.getPickQuantity().compareTo(BigDecimal.ZERO) > 0) { // 不为0才

			DocumentFlowFormula.BillFormMessage billFormPikingMessage = flow.new BillFormMessage();
			// DocNum starts as the header's pick date; in row mode it gets "  /  " plus the row
			// sequence appended, e.g. a pick date followed by "  /  10", after the date has been
			// put into the condition text.
			String firstLine = TypeConvertor.toString(outDeliverHead.getPickDate());
			String secondLine = "";
			if (isBill) {
				// The condition text shows base quantity to three decimals, the unit name looked
				// up through LangFormula, the date and a completed status.
				secondLine = String.format("数量: %.3f ;  单位: %s ;  日期: %s ;  状态: 已完成",
						deliiveryDtl.getBaseQuantity(), new LangFormula(_context).getColumnName("Unit", deliiveryDtl.getUnitID()), firstLine);
				firstLine += "  /  " + deliiveryDtl.getSequence();

			} else {
				secondLine = "状态：已完成";
			}

			billFormPikingMessage.setDocNum(firstLine);
			billFormPikingMessage.setCondition(secondLine);
			billFormPikingMessage.setEntityCaption("拣配");
			// Bill and row IDs point at the delivery itself, and the bill key SD_Picking lets
			// getItem4PreDocument route the row back to the delivery detail.
			billFormPikingMessage.setBillID(deliiveryDtl.getSOID());
			billFormPikingMessage.setBillDtlID(deliiveryDtl.getOID());
			billFormPikingMessage.setBillKey("SD_Picking");
			pickDatas.add(billFormPikingMessage);
		}

		// Same layout as the picking entry, but dated by the header's actual goods issue date and
		// keyed SD_ServerConfirm.
		if (isValuationNotRequired(deliiveryDtl)) {

			DocumentFlowFormula.BillFormMessage billgoodsNotValuationRequiredMessage = flow.new BillFormMessage();
			String firstLine = TypeConvertor.toString(outDeliverHead.getActualGIDate());
			String secondLine = "";
			if (isBill) {
				secondLine = String.format("数量: %.3f ;  单位: %s ;  日期: %s ;  状态: 已完成",
						deliiveryDtl.getBaseQuantity(), new LangFormula(_context).getColumnName("Unit", deliiveryDtl.getUnitID()), firstLine);
				firstLine += "  /  " + deliiveryDtl.getSequence();
			} else {
				secondLine = "状态：已完成";
			}

			billgoodsNotValuationRequiredMessage.setDocNum(firstLine);
			billgoodsNotValuationRequiredMessage.setCondition(secondLine);
			billgoodsNotValuationRequiredMessage.setEntityCaption("服务确认");
			billgoodsNotValuationRequiredMessage.setBillID(deliiveryDtl.getSOID());
			billgoodsNotValuationRequiredMessage.setBillDtlID(deliiveryDtl.getOID());
			billgoodsNotValuationRequiredMessage.setBillKey("SD_ServerConfirm");
			pickDatas.add(billgoodsNotValuationRequiredMessage);
		}

		// An empty result is returned as null rather than an empty list, so callers must test for
		// null.
		return pickDatas.size() > 0 ? pickDatas : null;
	}

	/**
	 * Returns 0 for bill keys not listed below.
	 */
	public int getItem4PreDocument(String billKey, Long billDtlID) throws Throwable {
		int index = 0;
		if (billKey.equals("SD_SaleOrder")) {
			ESD_SaleOrderDtl dtl = ESD_SaleOrderDtl.load(_context, billDtlID);
			SaleOrderFormula so = new SaleOrderFormula(_context);
			Object num = so.getSrcRowIndexByOID(dtl.getSrcSaleOrderDtlOID(), dtl.getSrcSaleContractDtlOID(), dtl.getSrcSaleBillingDtlOID());
			index = TypeConvertor.toInteger(num);
		} else if (billKey.equals("SD_OutboundDelivery") || billKey.equals("SD_Picking") || billKey.equals("SD_ServerConfirm")) {
			ESD_OutboundDeliveryDtl dtl = ESD_OutboundDeliveryDtl.load(_context, billDtlID);
			Object num = new OutboundDeliveryFormula(_context).getSaleOrderRowIndexByOID(dtl.getSrcSaleOrderDtlOID(), dtl.getSrcPurchaseOrderDtlOID());
			index = TypeConvertor.toInteger(num);
		} else if (billKey.equals("SD_SaleBilling")) {
			ESD_SaleBillingDtl billingDtl = ESD_SaleBillingDtl.load(_context, billDtlID);
			ESD_SaleBillingHead billingHead = ESD_SaleBillingHead.load(_context, billingDtl.getSOID());
			// Source billing type 1 takes the sequence of the source billing row, 3 that of the
			// source sale order row, and every other type that of the source delivery row.
			if (billingHead.getSrcBillingType() == 1) {
				ESD_SaleBillingDtl srcBillingDtl = ESD_SaleBillingDtl.load(_context, billingDtl.getSrcSaleBillingDtlOID());
				index = srcBillingDtl.getSequence();
			} else if (billingHead.getSrcBillingType() == 3) {
				ESD_SaleOrderDtl saleOrderDtl = ESD_SaleOrderDtl.load(_context, billingDtl.getSrcSaleOrderDtlOID());
				index = saleOrderDtl.getSequence();
			} else {
				ESD_OutboundDeliveryDtl outboundDeliveryDtl = ESD_OutboundDeliveryDtl.load(_context, billingDtl.getSrcOutboundDeliveryDtlOID());
				index = outboundDeliveryDtl.getSequence();
			}
		}
		return index;
	}
}
