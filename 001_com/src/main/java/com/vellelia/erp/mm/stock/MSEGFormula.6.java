package com.vellelia.erp.mm.stock;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SetConfirmationControlDtl;
import com.vellelia.erp.billentity.EMM_SetDeliveryCompMark;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MM_SetConfirmationControl;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.List;

/**
 * Keeps the running quantities on source documents in step with one material document row. With
 * reverse set, every amount is negated so a reversal undoes what posting added.
 */
public class MSEGFormula extends EntityContextAction {

	private void updateInboundOverPushGR105(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable {
		Long inboundDeliveryBillID = materialDocument.getSrcInboundDeliveryBillID();
		Long inboundDeliveryDtlID = materialDocument.getSrcInboundDeliveryBillDtlID();
		// A non-positive ID means the document has no source inbound delivery.
		if (inboundDeliveryBillID <= 0) {
			return;
		}

		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(), inboundDeliveryBillID);
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(inboundDeliveryDtlID);

		//累计105计数量
		BigDecimal quantity = materialDocument.getBusinessQuantity();
		quantity = reverse ? quantity.negate() : quantity;
		
		inboundDeliveryDtl.setOverPushGRQuantity105(inboundDeliveryDtl.getOverPushGRQuantity105().add(quantity));
		directSave(inboundDelivery);
	}

	private void updateReservationComponentPickup543(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable { 
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("543")) {
			return;
		}

		Long srcPOID = materialDocument.getSrcPOBillID();
		Long srcPOSubBillDtlID = materialDocument.getSrcPOSubBillDtlID();
		// Code 543 needs a source PO and a component line. Without them the posting is stopped.
		if (srcPOID <= 0 || srcPOSubBillDtlID <= 0) {
			throw new UserException(-1, "数据错误!");
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPOID);
		EMM_ComponentBill componentBill = purchaseOrder.emm_componentBill(srcPOSubBillDtlID);
		Long reservationDtlID = componentBill.getReservationBillDtlID();
		EMM_ReservationDtl reservationDtl = null;
		// The reservation row is loaded only for a positive ID. A zero or negative link leaves it
		// null and ends in the error below.
		if (reservationDtlID > 0) {
			reservationDtl = EMM_ReservationDtl.load(getMidContext(), reservationDtlID);
		} 
		if (componentBill == null || reservationDtl == null) {
			throw new UserException(-1, "应该不会有这样的数据吧!");
		}

		BigDecimal quantity543 = materialDocument.getBaseQuantity();
		quantity543 = reverse ? quantity543.negate() : quantity543;
		quantity543 = componentBill.getPickupBaseQuantity().add(quantity543);
		// Pickup is capped at the component's base quantity. For example, with base 10, picked 8
		// and a posting of 5, the sum 13 is stored as 10. A reversal of 5 then leaves 5, not 8.
		quantity543=quantity543.compareTo(componentBill.getBaseQuantity())>0?componentBill.getBaseQuantity():quantity543;
		componentBill.setPickupBaseQuantity(quantity543);
		reservationDtl.setPickupBaseQuantity(quantity543);

		// This only ever sets the final-issue flag. Dropping below the base quantity later does
		// not clear it here.
		if (componentBill.getPickupBaseQuantity().compareTo(componentBill.getBaseQuantity()) >= 0) {
			componentBill.setIsFinalIssue(1);
			reservationDtl.setIsFinalIssue(1);
		} 

		directSave(purchaseOrder);
		save(reservationDtl, "MM_Reservation");
	}

	private BigDecimal calcMaUnitQuantity(EMM_MaterialDocument materialDocument, Long optionUnitID, boolean reverse)
			throws Throwable {
		// Moves the row set onto this document row before its fields are read.
		materialDocument.rst.setBookmark(materialDocument.getBookMark());
		// A non-positive target unit falls back to the business unit, so the amount is returned
		// unconverted, only signed.
		if (optionUnitID <= 0)
			optionUnitID = materialDocument.getBusinessUnitID();
		BigDecimal quantity = BigDecimal.ZERO;
		UnitFormula unitFormula = new UnitFormula(getMidContext());
		Long materialID = materialDocument.getMaterialID();
		Long sourceUnitID = materialDocument.getBusinessUnitID();
		BigDecimal sourceQty = materialDocument.getBusinessQuantity();
		quantity = unitFormula.getMaUnitEx(sourceUnitID, optionUnitID, materialID, null, 3, sourceQty, true, true);
		quantity = reverse ? quantity.negate() : quantity;
		return quantity;
	}

	private void updatePurchaseOrderOverPushAndSave(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		// Same update as the next method, with the purchase order always saved.
		updatePurchaseOrderOverPush(materialDocument, reverse, true);
	}

	private void updatePurchaseOrderOverPush(EMM_MaterialDocument materialDocument, boolean reverse, boolean isSave)
			throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = null;
		Long unitID = materialDocument.getBusinessUnitID();
		if (materialDocument.getSrcPOBillDtlID() > 0) {
			purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument.getSrcPOBillDtlID());
			unitID = purchaseOrderDtl.getUnitID();
		}

		BigDecimal quantity = calcSignedQuantity(materialDocument, unitID, reverse);
		// A zero amount leaves the PO untouched and unsaved.
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity(purchaseOrderDtl.getOverPushGRQuantity().add(quantity));

		// 交货完成：工厂的交货完成标记为0时不完成，否则按欠交容差检查
		if (materialDocument.getIsDeliveryCompleted() == 1) {
			// The flag is rechecked only when the document asks for delivery completion. If the
			// plant's mark is 0, the line is never completed. Otherwise completion needs the open
			// amount to be within the underdelivery tolerance. For example, ordered 100 with a 5
			// percent limit gives 5, so 96 received (4 open) completes the line and 94 received
			// does not. Dividing by 100 always terminates, so divide needs no scale.
			EMM_SetDeliveryCompMark setDeliveryCompMark = EMM_SetDeliveryCompMark.loader(_context)
					.PlantID(purchaseOrderDtl.getPlantID()).load();
			if (setDeliveryCompMark != null && setDeliveryCompMark.getIsDeliveryCompleted() == 0) {
				purchaseOrderDtl.setIsDeliveryCompleted(0);
			} else if (purchaseOrderDtl.getQuantity().subtract(purchaseOrderDtl.getOverPushGRQuantity()).compareTo(
					purchaseOrderDtl.getQuantity().multiply(
							purchaseOrderDtl.getUnderdeliveryLimit().divide(new BigDecimal(100)))) <= 0) {
				purchaseOrderDtl.setIsDeliveryCompleted(1);
			} else {
				purchaseOrderDtl.setIsDeliveryCompleted(0);
			}
		}
		
		// The document takes back the PO line's resulting flag, so both show the same completion
		// state.
		materialDocument.setIsDeliveryCompleted(purchaseOrderDtl.getIsDeliveryCompleted());

		if (isSave) {
			directSave(purchaseOrder);
		}
	}

	@SuppressWarnings("unchecked")
	private void updatePurchaseOrderConfirms(EMM_MaterialDocument materialDocument, boolean reverse) throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = null;
		Long unitID = materialDocument.getBusinessUnitID();
		if (materialDocument.getSrcPOBillDtlID() > 0) {
			purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument.getSrcPOBillDtlID());
			unitID = purchaseOrderDtl.getUnitID();
		}

		BigDecimal quantity = calcSignedQuantity(materialDocument, unitID, reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		Long confirmationControlID = purchaseOrderDtl.getConfirmationControlID();
		// A PO line without confirmation control has no confirmations to reduce.
		if (confirmationControlID <= 0) {
			return;
		}

		List<EMM_SetConfirmationControlDtl> list = MM_SetConfirmationControl.load(getMidContext(),
				confirmationControlID)
				.emm_setConfirmationControlDtls("GRRelevant", Integer.valueOf(1));
		// Only the first GR-relevant control entry's confirmation category is used.
		if (list.size() == 0) {
			return;
		}

		List<EMM_PurchaseOrderConfirm> purchaseOrderConfirmList = purchaseOrder.emm_purchaseOrderConfirms(
				"ConfirmationCategoryID", list.get(0).getConfirmationCategoryID());
		if (purchaseOrderConfirmList.size() == 0) {
			return;
		}

		// A document tied to one confirmation line only shifts that line by the signed amount.
		// Nothing is redistributed in that case.
		if (materialDocument.getSrcPOConfirmBillDtlID() > 0) {
			EMM_PurchaseOrderConfirm purchaseOrderConfirm = purchaseOrder.emm_purchaseOrderConfirm(materialDocument
					.getSrcPOConfirmBillDtlID());
			purchaseOrderConfirm.setReduceNumber(purchaseOrderConfirm.getReduceNumber().add(quantity));
			directSave(purchaseOrder);
			return;
		}

		BigDecimal quantity_101 = purchaseOrderDtl.getOverPushGRQuantity();
		for (EMM_PurchaseOrderConfirm confirm : purchaseOrderConfirmList) {
			// Reduce numbers are rebuilt from the PO line's cumulative received quantity, not
			// adjusted in place. Zeroing first makes the free amount of each confirmation its full
			// quantity.
			confirm.setReduceNumber(BigDecimal.ZERO);
		}
		// The total is filled in list order. For example, confirmations of 30 and 50 with 60
		// received become 30 and 30.
		for (EMM_PurchaseOrderConfirm confirm : purchaseOrderConfirmList) {
			if (quantity_101.compareTo(BigDecimal.ZERO) <= 0) {
				break;
			}
			BigDecimal min = VarUtil.min(quantity_101, confirm.getQuantity().subtract(confirm.getReduceNumber()));
			quantity_101 = quantity_101.subtract(min);
			confirm.setReduceNumber(min);
			// On reversal, the confirmation linked to the same inbound delivery item is zeroed
			// after taking its share. That share is not passed on to later confirmations.
			if(materialDocument.getSrcInboundDeliveryBillDtlID().equals(confirm.getInboundDeliveryDtlID())&&reverse){
				confirm.setReduceNumber(BigDecimal.ZERO);
			}
		}
		// Any amount left over after every confirmation is full goes onto the last one.
		if (quantity_101.compareTo(BigDecimal.ZERO) > 0) {
			EMM_PurchaseOrderConfirm confirm = purchaseOrderConfirmList.get(purchaseOrderConfirmList.size() - 1);
			confirm.setReduceNumber(confirm.getReduceNumber().add(quantity_101));
		}
		
		directSave(purchaseOrder); 
	}

	private void updatePurchaseOrderByMoveType(EMM_MaterialDocument materialDocument) throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		// These codes do not touch schedule lines. Any code that is neither skipped nor in the
		// supported list below raises an exception.
		if (moveTypeInnerCode.equalsIgnoreCase("121")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("103") || moveTypeInnerCode.equalsIgnoreCase("107")
				|| moveTypeInnerCode.equalsIgnoreCase("124")) {
			return;
		}

		if (moveTypeInnerCode.equalsIgnoreCase("543")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("545")) {
			return;
		}
		if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("105")
				|| moveTypeInnerCode.equalsIgnoreCase("109") || moveTypeInnerCode.equalsIgnoreCase("161")
				|| moveTypeInnerCode.equalsIgnoreCase("122")) {
			Long poID = materialDocument.getSrcPOBillID();
			Long poDtlID = materialDocument.getSrcPOBillDtlID();
			if (poID <= 0 || poDtlID <= 0) {
				throw new UserException(-1, "数据错误!");
			}

			updateDeliverySchedules(poID, poDtlID);
		} else {
			throw new Exception("反填计划行 移动类型不支持!");
		}
	}

	@SuppressWarnings("unchecked")
	private void updateDeliverySchedules(Long poID, Long poDtlID) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), poID);
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(poDtlID);

		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = purchaseOrder.emm_pO_DeliveryScheduleDtls(
				"POID", poDtlID);
		if (deliverySchedules == null || deliverySchedules.size() == 0) {
			throw new UserException(-1, "应该不会有这样的数据吧!");
		}

		// Schedule lines are recomputed from the cumulative received quantity, so every line
		// starts fully open.
		for (EMM_PO_DeliveryScheduleDtl deliverySchedule : deliverySchedules) {
			deliverySchedule.setReceivedQuantity(BigDecimal.ZERO).setOpenQuantity(
					deliverySchedule.getScheduledQuantity());
		}

		BigDecimal quantity = purchaseOrderDtl.getOverPushGRQuantity();
		// The total is filled in list order. For example, lines of 40 and 60 with 70 received
		// become 40 received and 0 open, then 30 received and 30 open.
		for (EMM_PO_DeliveryScheduleDtl deliverySchedule : deliverySchedules) {
			if (quantity.compareTo(deliverySchedule.getScheduledQuantity()) >= 0) {
				deliverySchedule.setOpenQuantity(BigDecimal.ZERO).setReceivedQuantity(
						deliverySchedule.getScheduledQuantity());
				quantity = quantity.subtract(deliverySchedule.getScheduledQuantity());
 			} else {
				deliverySchedule.setOpenQuantity(deliverySchedule.getScheduledQuantity().subtract(quantity))
						.setReceivedQuantity(quantity);
				quantity = BigDecimal.ZERO;
			}
		}

		// An excess beyond all scheduled amounts is added to the last line's received quantity.
		// Its open quantity stays 0. For example, 120 received over 40 and 60 gives the last line
		// 80.
		if (quantity.compareTo(BigDecimal.ZERO) > 0) {
			EMM_PO_DeliveryScheduleDtl deliverySchedule = deliverySchedules.get(deliverySchedules.size() - 1);
			deliverySchedule.setReceivedQuantity(deliverySchedule.getReceivedQuantity().add(quantity));
		}

		// A completed PO line closes every schedule line, whatever it still shows as open.
		if (purchaseOrderDtl.getIsDeliveryCompleted() == 1) {
			for (int i = 0; i < deliverySchedules.size(); i++) {
				deliverySchedules.get(i).setOpenQuantity(BigDecimal.ZERO);
			}
		}

		directSave(purchaseOrder);
	}

	private void updateOutboundDeliveryOverPush124(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long Dtlid, boolean reverse) throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery.esd_outboundDeliveryDtl(Dtlid);
		// The amount is expressed in the outbound delivery item's unit before it is accumulated.
		BigDecimal quantity = calcQuantity124(materialDocument, outboundDeliveryDtl.getBusinessUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		outboundDeliveryDtl.setOverPushGRQuantity124(outboundDeliveryDtl.getOverPushGRQuantity124().add(quantity));
		directSave(outboundDelivery);
	}

	private void updatePurchaseOrderOverPush103(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("103")) {
			return;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), materialDocument
				.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal quantity = calcQuantity103(materialDocument, purchaseOrderDtl.getUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity103(purchaseOrderDtl.getOverPushGRQuantity103().add(quantity));
		directSave(purchaseOrder);
	}

	private void updatePurchaseOrderOverPush107(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		EMM_MoveType moveType = EMM_MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("107")) {
			return;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), materialDocument
				.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal quantity = calcQuantity107(materialDocument, purchaseOrderDtl.getUnitID(), reverse);
		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}

		purchaseOrderDtl.setOverPushGRQuantity107(purchaseOrderDtl.getOverPushGRQuantity107().add(quantity));
		directSave(purchaseOrder);
	}

	private void updatePreMaterialDocumentOverPush105(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		Long preMSEGBillID = materialDocument.getPreMSEGBillID();
		Long PreMSEGBillDtlID = materialDocument.getPreMSEGBillDtlID();
		// Only documents that point to a preceding material document row are updated.
		if (preMSEGBillID <= 0 || PreMSEGBillDtlID <= 0) {
			return;
		}

		MoveType moveType = MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}

		MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), preMSEGBillID);
		EMM_MaterialDocument preMaterialDocument = mseg.emm_materialDocument(PreMSEGBillDtlID);

		BigDecimal quantity = materialDocument.getBusinessQuantity();
		quantity = reverse ? quantity.negate() : quantity;

		preMaterialDocument.setOverPushGRQuantity105(preMaterialDocument.getOverPushGRQuantity105().add(quantity));
		directSave(mseg);
	}

	private void updatePurchaseOrderDtlOverPush105(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		Long srcPurchaseOrderBillID = materialDocument.getSrcPOBillID();
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(), srcPurchaseOrderBillID);

		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal quantity = materialDocument.getBusinessQuantity();

		MoveType moveType = MoveType.load(getMidContext(), materialDocument.getMoveTypeID());
		String moveTypeInnerCode = moveType.getMoveTypeInnerCode();
		if (!moveTypeInnerCode.equalsIgnoreCase("105")) {
			return;
		}
		quantity = reverse ? quantity.negate() : quantity;
				
		purchaseOrderDtl.setOverPushGRQuantity105(purchaseOrderDtl.getOverPushGRQuantity105().add(quantity));
	}

	private void updateReservationDtlPickup(EMM_MaterialDocument materialDocument, boolean reverse)
			throws Throwable {
		if (materialDocument.getSrcReservationBillDtlID() <= 0)
			return;

		// Rows hidden from the reversal view or generated automatically do not count toward the
		// reservation.
		if (materialDocument.getIsMBSTHide() == 1 || materialDocument.getXAuto() == 1)
			return;

		BigDecimal quantity = materialDocument.getBaseQuantity();

		EMM_ReservationDtl reservationDtl = EMM_ReservationDtl.load(this.getMidContext(), materialDocument
				.getSrcReservationBillDtlID());
		// The row is taken again from its header bill so that saving the header writes the change.
		// The first load serves only to find the header ID.
		MM_Reservation reservation = MM_Reservation.load(this.getMidContext(), reservationDtl.getSOID());
		reservationDtl = reservation.emm_reservationDtl(materialDocument.getSrcReservationBillDtlID());

		String  BusinessTypeDtl= materialDocument.getBusinessTypeDtl();
		quantity = reverse ? quantity.negate() : quantity;	
						
		// Type E raises both pickup and picked quantities. Type F only raises the returned
		// quantity. Every other type only raises pickup.
		if (BusinessTypeDtl.equals("E")) {
	    reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity().add(quantity)) ;
		reservationDtl.setPickedQuantity(reservationDtl.getPickedQuantity().add(quantity));
		}
		else if (BusinessTypeDtl.equals("F")) {
			reservationDtl.setReturnedQuantity(reservationDtl.getReturnedQuantity().add(quantity));;
		}
		else {
			reservationDtl.setPickupBaseQuantity(reservationDtl.getPickupBaseQuantity().add(quantity)) ;	
		}
		// A final-issue mark on the document forces the flag. Otherwise it is recalculated, so a
		// reversal can set it back to 0.
		if (materialDocument.getIsFinalIssue() == 1) 
			reservationDtl.setIsFinalIssue(1);
		else {
		reservationDtl.setIsFinalIssue(reservationDtl.getPickupBaseQuantity().compareTo(reservationDtl.getBaseQuantity()) >= 0 ? 1 : 0);
		}
			
		save(reservation);
	}
	
}
