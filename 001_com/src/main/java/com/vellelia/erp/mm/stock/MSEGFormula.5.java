package com.vellelia.erp.mm.stock;
import com.vellelia.erp.billentity.EMM_InboundDeliveryDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_SetDeliveryCompMark;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;

import java.math.BigDecimal;

public class MSEGFormula extends EntityContextAction {

	/**
	 * Maps a move type to the signed amount added to a delivery's OverPushGRQuantity. Types 121,
	 * 103, 107, 124, 543 and 545 always give zero, so they leave that total unchanged. Type 122
	 * gives the negated amount. Any code not listed throws, so a new move type must be added here
	 * before a caller can use it.
	 */
	private BigDecimal calcSignedQuantity(EMM_MaterialDocument materialDocument, Long relationUnitID, boolean isReversed) throws Throwable {
		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("121")) {
			bg_Quantity = BigDecimal.ZERO;//121
		}else if (moveTypeCode.equalsIgnoreCase("103") || moveTypeCode.equalsIgnoreCase("107") || moveTypeCode.equalsIgnoreCase("124")) {
			bg_Quantity = BigDecimal.ZERO;//103,107,124
		} else if (moveTypeCode.equalsIgnoreCase("543") || moveTypeCode.equalsIgnoreCase("545") ) {
			bg_Quantity = BigDecimal.ZERO;//543,545
		} else if (
		moveTypeCode.equalsIgnoreCase("101") || moveTypeCode.equalsIgnoreCase("105") || moveTypeCode.equalsIgnoreCase("109") || moveTypeCode.equalsIgnoreCase("161") || moveTypeCode.equalsIgnoreCase("641") ||
		 moveTypeCode.equalsIgnoreCase("643") || moveTypeCode.equalsIgnoreCase("671") || moveTypeCode.equalsIgnoreCase("673") || moveTypeCode.equalsIgnoreCase("645") || moveTypeCode.equalsIgnoreCase("647") ||
		moveTypeCode.equalsIgnoreCase("675") || moveTypeCode.equalsIgnoreCase("677")) {
			// isReversed is passed straight through; this method adds no sign of its own for these
			// types.
			bg_Quantity = calcMaUnitQuantity(materialDocument, relationUnitID, isReversed);//正增加 
		} else if (moveTypeCode.equalsIgnoreCase("122")) {
			bg_Quantity = calcMaUnitQuantity(materialDocument, relationUnitID, isReversed).negate();//反增加
		}else {
			throw new Exception("反填计算值 不支持的移动类型!");
		}
		return bg_Quantity;
	}

	private void reversePOGoodsIssue(EMM_MaterialDocument materialDocument, boolean isDelete)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal bg_Quantity = calcSignedQuantity(materialDocument, purchaseOrderDtl.getUnitID(), isDelete);
		// The factor 2 is used at line 63, where twice this document's quantity is taken off
		// OverPushGRQuantity.
		BigDecimal bg_TwoPointNumber = new BigDecimal("2");
		BigDecimal bg_AllOverGoodsIssueQuantity = purchaseOrderDtl.getOverGIQuantity1().add(
				purchaseOrderDtl.getOverGIQuantity3()).subtract(purchaseOrderDtl.getOverGIQuantity2())
				.subtract(purchaseOrderDtl.getOverGIQuantity4());
		// This is OverPushGRQuantity minus this quantity minus the net over-issue (1 + 3 - 2 - 4).
		// Example: 100 - 30 - 20 = 50.
		BigDecimal bg_MaxWriteoffQuantity = purchaseOrderDtl.getOverPushGRQuantity()
				.subtract(bg_Quantity)
				.subtract(bg_AllOverGoodsIssueQuantity);//最大可冲销数量
		
		// The quantity is already subtracted in the limit and is compared again here. In effect
		// the check needs OverPushGRQuantity minus net over-issue to be at least 2 × quantity: 100
		// - 20 = 80 ≥ 60 passes, and 80 ≥ 2 × 45 fails.
		if (bg_MaxWriteoffQuantity.compareTo(bg_Quantity) >= 0) {
			// This takes 2 × quantity off the total. With 100 and 30 it leaves 40. The completion
			// test at line 85 reads this reduced value.
			purchaseOrderDtl.setOverPushGRQuantity(purchaseOrderDtl.getOverPushGRQuantity().subtract(
					bg_Quantity.multiply(bg_TwoPointNumber)));
			
			// 设置收货完成
			BigDecimal bg_OverPushGRQuantity = purchaseOrderDtl.getQuantity();
			BigDecimal bg_UnderdeliveryLimit = purchaseOrderDtl.getUnderdeliveryLimit();
			Long plantID = materialDocument.getPlantID();
			EMM_SetDeliveryCompMark deliveryCompMark = EMM_SetDeliveryCompMark
					.loader(this.getMidContext()).PlantID(plantID).load();
			//设置收货完成的标识
			int intIsDeliveryCompletedSetMark = 0;
			// With no mark record for the plant, the mark stays 0. A document flagged 1 then
			// always clears completion.
			if (null != deliveryCompMark) {
				intIsDeliveryCompletedSetMark = deliveryCompMark.getIsDeliveryCompleted();
			}
			
			//设置收货完成标识
			if (materialDocument.getIsDeliveryCompleted() == 1) {
				if (intIsDeliveryCompletedSetMark == 0) {
					this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
				} else {
					// The required quantity is the ordered quantity less the underdelivery
					// percentage. Example: 200 - 200 × 5/100 = 190. Dividing by 100 always has an
					// exact decimal result, so divide without a MathContext cannot throw here.
					BigDecimal bg_MustQuantity = bg_OverPushGRQuantity.subtract(bg_OverPushGRQuantity
							.multiply(bg_UnderdeliveryLimit.divide(new BigDecimal("100"))));
					if (purchaseOrderDtl.getOverPushGRQuantity().compareTo(bg_MustQuantity) >= 0)
						this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 1);
					else
						this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
				}
			} else if (materialDocument.getIsDeliveryCompleted() == 2) {
				this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 1);
			} else if (materialDocument.getIsDeliveryCompleted() == 3) {
				this.updateDeliveryStatus(purchaseOrderDtl, materialDocument, 0);
			}
			// The purchase order is saved before the source material document is changed. The two
			// saves are separate calls.
			this.directSave(purchaseOrder);
			//物料凭证加反填量
			MM_MSEG mseg = MM_MSEG.load(this.getMidContext(),
					materialDocument.getSrcSOID());
			// The source line is found through SrcSOID and SrcOID. It is marked reversed and its
			// 102 write-off total grows by the same quantity.
			EMM_MaterialDocument document = mseg.emm_materialDocument(materialDocument
					.getSrcOID());
			document.setIsReversed(1);
			document.setOverWriteoffQuantity102(document.getOverWriteoffQuantity102().add(bg_Quantity));
			this.directSave(mseg);
		} else {
			// The message reports the row sequence and the computed limit, which can be negative.
			throw new Exception("第" + materialDocument.getSequence() + "行已经进行开发票业务!最大可冲销数量为" + bg_MaxWriteoffQuantity);
		}
	}

	/**
	 * Sets the same status on the order line and on the current document line. Only the order is
	 * saved by the caller at line 95.
	 */
	private void updateDeliveryStatus(EMM_PurchaseOrderDtl purchaseOrderDtl, EMM_MaterialDocument materialDocument,
			int status) throws Throwable {
		purchaseOrderDtl.setIsDeliveryCompleted(status);
		materialDocument.setIsDeliveryCompleted(status);
	}

	private void updatePO351Quantity(EMM_MaterialDocument materialDocument, boolean isDelete) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		// If the order line is missing, the document's own business unit is used for the
		// conversion instead.
		BigDecimal bg_Quantity351 = this.calcQuantity351(materialDocument,
				purchaseOrderDtl == null ? materialDocument.getBusinessUnitID() : purchaseOrderDtl.getUnitID(),
				isDelete);
		// calcQuantity351 returns zero for every type but 351, so other types stop here without
		// saving.
		if (bg_Quantity351.compareTo(BigDecimal.ZERO) == 0)
			return;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量351
		if (moveTypeCode.equalsIgnoreCase("351"))
			//将本次移动追加到订单明细
			purchaseOrderDtl.setOverPushGRQuantity351(purchaseOrderDtl.getOverPushGRQuantity351()
					.add(bg_Quantity351));
		
		this.directSave(purchaseOrder); // 保存采购单的GR累计数量
	}

	/**
	 * Non-zero only for move type 351. The amount comes from calcMaUnitQuantity in the given unit.
	 */
	private BigDecimal calcQuantity351(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity351 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量351
		if (moveTypeCode.equalsIgnoreCase("351")) {
			bg_Quantity351 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity351;
	}

	private void updateOutboundDelivery109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long outboundDeliveryBillID = materialDocument.getSrcOutboundDeliveryBillID();
		Long srcOutboundDeliveryBillDtlID = materialDocument.getSrcOutboundDeliveryBillDtlID();

		// An ID of zero or below means there is no source outbound delivery, and nothing is
		// updated.
		if (outboundDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
				outboundDeliveryBillID);
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);

		// The 109 totals use the raw business quantity with no unit conversion, unlike the
		// 103/107/122/124 paths.
		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		// Reversal adds the negated amount, so posting 10 and then reversing it nets the total
		// back to zero.
		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		outboundDeliveryDtl.setOverPushGRQuantity109(outboundDeliveryDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
		this.directSave(outboundDelivery); // 保存交货单的GR累计数量
	}

	private void updateInboundDelivery109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long inbudnDeliveryBillID = materialDocument.getSrcInboundDeliveryBillID();
		Long srcInboundDeliveryBillDtlID = materialDocument.getSrcInboundDeliveryBillDtlID();

		// An ID of zero or below means there is no source inbound delivery.
		if (inbudnDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();

		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		MM_InboundDelivery inboundDelivery = MM_InboundDelivery.load(this.getMidContext(),
				inbudnDeliveryBillID);
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		inboundDeliveryDtl.setOverPushGRQuantity109(inboundDeliveryDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
		this.directSave(inboundDelivery); // 保存交货单的GR累计数量
	}
	private void updatePreMSEG109(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {

		Long preMSEGBillID = materialDocument.getPreMSEGBillID();
		Long preMSEGBillDtlID = materialDocument.getPreMSEGBillDtlID();

		// Both the header and the line ID of the previous material document must be positive.
		if (preMSEGBillID <= 0 || preMSEGBillDtlID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();

		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("109"))
			return;

		MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), preMSEGBillID);
		EMM_MaterialDocument material_doc = mseg.emm_materialDocument(preMSEGBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积109
		material_doc.setOverPushGRQuantity109(material_doc.getOverPushGRQuantity109().add(bg_Quantity));
		this.directSave(mseg); // 保存物料凭证的GR累计数量

	}
	
	private void updatePO109Quantity(EMM_MaterialDocument materialDocument, boolean isReversed)
			throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());
		
		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();
		
		//当前移动类型是采购订单移动,累计正填量109
		if (moveTypeCode.equalsIgnoreCase("109")) {
			bg_Quantity = materialDocument.getBusinessQuantity();
		}
		
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		purchaseOrderDtl.setOverPushGRQuantity109(purchaseOrderDtl.getOverPushGRQuantity109().add(
				bg_Quantity));
	}

	/**
	 * The delivery is loaded by the caller and saved here only when the signed quantity is
	 * non-zero. Unsupported move types throw from calcSignedQuantity before any change is made.
	 */
	private void updateOutboundOverPush(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		// The quantity is converted to the delivery line's business unit.
		BigDecimal bg_Quantity = this.calcSignedQuantity(materialDocument,
				outboundDeliveryDtl.getBusinessUnitID(), isReversed);
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity(outboundDeliveryDtl.getOverPushGRQuantity().add(bg_Quantity));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}
	
	/**
	 * Only move type 105 with a positive source delivery ID changes OverPushGRQuantity105. The
	 * amount is raw business quantity, negated on reversal.
	 */
	private void updateOutboundDelivery105(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		Long outboundDeliveryBillID = materialDocument.getSrcOutboundDeliveryBillID();
		Long srcOutboundDeliveryBillDtlID = materialDocument.getSrcOutboundDeliveryBillDtlID();

		if (outboundDeliveryBillID <= 0)
			return;

		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (!moveTypeCode.equalsIgnoreCase("105"))
			return;

		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.load(this.getMidContext(),
				outboundDeliveryBillID);
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);

		BigDecimal bg_Quantity = materialDocument.getBusinessQuantity();

		bg_Quantity = isReversed ? bg_Quantity.negate() : bg_Quantity;

		//累积105正填量
		outboundDeliveryDtl.setOverPushGRQuantity105(outboundDeliveryDtl.getOverPushGRQuantity105().add(
				bg_Quantity));
		this.directSave(outboundDelivery);
	}
	
	/**
	 * Acts only for move type 103. The amount is converted to the delivery line's unit. A zero
	 * amount skips the save.
	 */
	private void updateOutboundDelivery103(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity103 = this.calcQuantity103(materialDocument, outboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity103.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity103(outboundDeliveryDtl.getOverPushGRQuantity103().add(bg_Quantity103));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}
	
	private BigDecimal calcQuantity103(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity103 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("103")) {
			bg_Quantity103 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity103;
	}
	
	/**
	 * Acts only for move type 107, converted to the delivery line's unit. A zero amount skips the
	 * save.
	 */
	private void updateOutboundDelivery107(EMM_MaterialDocument materialDocument,
			SD_OutboundDelivery outboundDelivery, Long srcOutboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = outboundDelivery
				.esd_outboundDeliveryDtl(srcOutboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity107 = this.calcQuantity107(materialDocument, outboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity107.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		outboundDeliveryDtl.setOverPushGRQuantity107(outboundDeliveryDtl.getOverPushGRQuantity107().add(bg_Quantity107));
		this.directSave(outboundDelivery); //保存交货单的GR累计数量
	}
	
	private BigDecimal calcQuantity107(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity107 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("107")) {
			bg_Quantity107 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity107;
	}
	
	/**
	 * The same rules as updateOutboundOverPush apply, here for an inbound delivery line.
	 */
	private void updateInboundOverPush(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		BigDecimal bg_Quantity = this.calcSignedQuantity(materialDocument,
				inboundDeliveryDtl.getBusinessUnitID(), isReversed);
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity(inboundDeliveryDtl.getOverPushGRQuantity().add(bg_Quantity));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}
	
	/**
	 * Acts only for move type 103 on the inbound delivery line. A zero amount skips the save.
	 */
	private void updateInboundDelivery103(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity103 = this.calcQuantity103(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity103.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity103(inboundDeliveryDtl.getOverPushGRQuantity103().add(bg_Quantity103));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}
	
	/**
	 * Acts only for move type 107 on the inbound delivery line. A zero amount skips the save.
	 */
	private void updateInboundDelivery107(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity107 = this.calcQuantity107(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity107.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity107(inboundDeliveryDtl.getOverPushGRQuantity107().add(bg_Quantity107));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}
	
	/**
	 * The 122 total receives the amount unnegated. calcSignedQuantity negates 122 only for the
	 * general OverPushGRQuantity.
	 */
	private void updateInboundDelivery122(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity122 = this.calcQuantity122(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity122.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity122(inboundDeliveryDtl.getOverPushGRQuantity122().add(bg_Quantity122));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}
	
	private BigDecimal calcQuantity122(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity122 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("122")) {
			bg_Quantity122 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity122;
	}
	/**
	 * Acts only for move type 124. calcSignedQuantity gives 124 zero, so only this dedicated total
	 * changes.
	 */
	private void updateInboundDelivery124(EMM_MaterialDocument materialDocument,
			MM_InboundDelivery inboundDelivery, Long srcInboundDeliveryBillDtlID, boolean isReversed)
			throws Throwable {
		EMM_InboundDeliveryDtl inboundDeliveryDtl = inboundDelivery
				.emm_inboundDeliveryDtl(srcInboundDeliveryBillDtlID);
		
		BigDecimal bg_Quantity124 = this.calcQuantity124(materialDocument, inboundDeliveryDtl.getBusinessUnitID(),isReversed);		
		if (bg_Quantity124.compareTo(BigDecimal.ZERO) == 0)
			return;
		
		//将本次移动追加到交货单明细
		inboundDeliveryDtl.setOverPushGRQuantity124(inboundDeliveryDtl.getOverPushGRQuantity124().add(bg_Quantity124));
		this.directSave(inboundDelivery); //保存交货单的GR累计数量
	}
	
	private BigDecimal calcQuantity124(EMM_MaterialDocument materialDocument, Long unitID, boolean isReversed)
			throws Throwable {
		BigDecimal bg_Quantity124 = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		
		EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = EMM_moveType.getMoveTypeInnerCode();

		if (moveTypeCode.equalsIgnoreCase("124")) {
			bg_Quantity124 = calcMaUnitQuantity(materialDocument, unitID,isReversed);
		}
		return bg_Quantity124;
	}
	
	private void updatePO124Quantity(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this.getMidContext(),
				materialDocument.getSrcPOBillID());
		EMM_PurchaseOrderDtl purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(materialDocument
				.getSrcPOBillDtlID());

		BigDecimal bg_Quantity = BigDecimal.ZERO;
		Long moveTypeID = materialDocument.getMoveTypeID();
		// The move type is read through MoveType here, not EMM_MoveType as elsewhere in the class.
		MoveType mt = MoveType.load(this.getMidContext(), moveTypeID);
		String moveTypeCode = mt.getMoveTypeInnerCode();
		if (moveTypeCode.equalsIgnoreCase("124")) {
			// The amount is converted to the order line's unit. The same value is added to the
			// previous material document line.
			bg_Quantity = calcMaUnitQuantity(materialDocument, purchaseOrderDtl.getUnitID(), isReversed);
		}
		if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0) {
			return;
		}
		// Only the previous line ID is checked. The previous document is saved before the purchase
		// order.
		if (materialDocument.getPreMSEGBillDtlID() > 0 ) {
			MM_MSEG mseg = MM_MSEG.load(this.getMidContext(), materialDocument.getPreMSEGBillID());
			EMM_MaterialDocument md = mseg.emm_materialDocument(materialDocument.getPreMSEGBillDtlID());
			md.setOverPushGRQuantity124(md.getOverPushGRQuantity124().add(bg_Quantity));
			this.directSave(mseg);
		}
		purchaseOrderDtl.setOverPushGRQuantity124(purchaseOrderDtl.getOverPushGRQuantity124().add(bg_Quantity));
		this.directSave(purchaseOrder);
	}

	private void updatePreMSEG122(EMM_MaterialDocument materialDocument, boolean isReversed) throws Throwable {
		// 获取反填计算值
		if (materialDocument.getPreMSEGBillDtlID() > 0) {
			BigDecimal bg_Quantity = BigDecimal.ZERO;
			EMM_MoveType EMM_moveType = EMM_MoveType.load(this.getMidContext(), materialDocument.getMoveTypeID());
			MM_MSEG mseg = MM_MSEG.load(this._context, materialDocument.getPreMSEGBillID());
			EMM_MaterialDocument md = mseg.emm_materialDocument(materialDocument.getPreMSEGBillDtlID());
			if (EMM_moveType.getMoveTypeInnerCode().equalsIgnoreCase("122")) {
				// The amount is converted to the previous document line's business unit. Any type
				// other than 122 stays zero and returns without saving.
				bg_Quantity = calcMaUnitQuantity(materialDocument, md.getBusinessUnitID(), isReversed);
			}
			if (bg_Quantity.compareTo(BigDecimal.ZERO) == 0) {
				return;
			}
			md.setOverPushGRQuantity122(md.getOverPushGRQuantity122().add(bg_Quantity));
			this.directSave(mseg);
		}
	}

}
