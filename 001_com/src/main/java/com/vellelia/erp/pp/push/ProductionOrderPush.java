/*
 * Pushes material-document postings back into production orders, their BOM lines, reservations and
 * picking or return applications. Issue lines (261/262) adjust a BOM line's picked, applied and
 * returned quantities and its complete-shipment flag. Receipt lines (101/102) adjust the order's
 * receipt quantity, complete-receipt flag and DLV/PDLV statuses. Reservation-sourced lines update
 * picked-up base quantity and the final-issue flag. Most feedback methods load the target bill
 * through the shared context, change it and persist it with directSave. The sign of every quantity
 * comes from the line's Direction, and unit conversion uses the stored numerator and denominator
 * rounded to 3 places.
 */
package com.vellelia.erp.pp.push;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_SetDeliveryCompMark;
import com.vellelia.erp.billentity.EPP_PickingApplyDetail;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ReturnApplyDetail;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MM_Reservation;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PP_PickingApply;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ReturnApply;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Bound to one RichDocumentContext; some methods parse the current MM_MSEG from it, while others
 * receive a single material-document line from the caller.
 */
public class ProductionOrderPush extends EntityContextAction {

	public ProductionOrderPush(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Looks at every line of the material document in context, but only lines whose move type
	 * inner code is exactly "261" reach the status check. A line without a source order reaches
	 * the overload with an id of zero or less and stops there.
	 */
	public void ProductionOrder261FeedBackOrderStatus() throws Throwable {
		MM_MSEG mmseg = MM_MSEG.parseEntity(this._context);
		for (EMM_MaterialDocument materialDocument : mmseg.emm_materialDocuments()) {
			MoveType moveType = MoveType.load(this._context, materialDocument.getMoveTypeID());
			if (!moveType.getMoveTypeInnerCode().equals("261")) {
				continue;
			}
			ProductionOrder261FeedBackOrderStatus(materialDocument.getSrcPPOrderBillID());
		}
	}
	
	public void ProductionOrder261FeedBackOrderStatus(Long productionOrderOID) throws Throwable {
		// An id of zero or less means the line is not tied to a production order.
		if (productionOrderOID <= 0) {
			return;
		}
		
		PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this._context, productionOrderOID);
		EGS_ObjectSystemStatus4Bill objectSystemStatus4Bill;
		// 如果生产订单的释放状态
		objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "REL").get(0);
		if (objectSystemStatus4Bill.getIsStatusSelect() == 0) {
			// An unreleased order aborts the whole posting with an exception, so no unplanned
			// issue is booked against it.
			throw new Exception("生产订单：" + productionOrder.getDocumentNumber() + " 未下达，不允许计划外发料");
		}
		
		// 如果生产订单中GMPS状态为False，则勾选为True
		objectSystemStatus4Bill = productionOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "GMPS").get(0);
		// Only switches GMPS from 0 to 1. The status text is derived from the status rows, so it
		// is recomputed before saving. An order already marked GMPS is not saved again.
		if (objectSystemStatus4Bill.getIsStatusSelect() == 0) {
			objectSystemStatus4Bill.setIsStatusSelect(1);
			// 计算出订单当前状态
			productionOrder.setOrderStatusText(new ProductionOrderFormula(this.getMidContext()).ProductionOrderStatus(productionOrder));	
			this.directSave(productionOrder);
		}		
	}

	/**
	 * Adds the line's reversed base quantity to the reservation line's picked-up quantity. For
	 * example, base 5 with Direction -1 adds +5, and the same line with Direction 1 subtracts 5.
	 */
	public void ProductionOrderFeedBackReservation(EMM_MaterialDocument emm_materialDocument, boolean isReversal) throws Throwable {
		
		Long oid = emm_materialDocument.getSrcReservationBillDtlID();
		// A detail id of zero or less means the line did not come from a reservation.
		if (oid <= 0) {
			return;
		}
		
		// 获取预留信息
		String reservationDocumentNo = emm_materialDocument.getSrcReservationDocumentNo();
		// The reservation header is found by document number and its detail by the line's source
		// detail id.
		MM_Reservation mmReservation = MM_Reservation.loader(this._context).DocumentNumber(reservationDocumentNo).load();
		
		// 获取预留的明细信息
		EMM_ReservationDtl emm_reservationDtl = mmReservation.emm_reservationDtl(oid);
		
		// 累加基本单位提料数量
		BigDecimal fromBaseQuantity = emm_reservationDtl.getPickupBaseQuantity();
		BigDecimal toBaseQuantity = this.getReversedBaseQuantity(emm_materialDocument, isReversal);
		// The running total must be updated first, because the final-issue check below reads it.
		emm_reservationDtl.setPickupBaseQuantity(fromBaseQuantity.add(toBaseQuantity));
		
		// 最后提料
		if (this.isReservationIssued(emm_materialDocument, emm_reservationDtl)) {
			emm_reservationDtl.setIsFinalIssue(1);
		} else {
			emm_reservationDtl.setIsFinalIssue(0);
		}
		
		this.directSave(mmReservation);		
	}

	/**
	 * True when the posting line itself is marked final issue, or when picked-up base quantity
	 * reaches the required base quantity. For example, 10 of 10 gives true and 9.5 of 10 gives
	 * false.
	 */
	private boolean isReservationIssued(EMM_MaterialDocument emm_MaterialDocument, EMM_ReservationDtl emm_ReservationDtl) throws Throwable {
		if (emm_MaterialDocument.getIsFinalIssue() == 1) {
			return true;
		}
	
		BigDecimal baseQuantity = emm_ReservationDtl.getPickupBaseQuantity();
		if (baseQuantity.compareTo(emm_ReservationDtl.getBaseQuantity()) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 反写PP生产订单的交货状态（DLV、PDLV），通过物料凭证行的交货完成标识和生产订单交货不足确认
	 * @throws Throwable
	 */
	public void ProductionOrder_101_102FeedBackOrderStatus_Inner(EMM_MaterialDocument dtl) throws Throwable {
		Long productionorderOld = dtl.getSrcPPOrderBillID();
		if(productionorderOld<=0)
			return;
		
		// 只计算订单类型为10的行项目
		if(!dtl.getOrderCategory().equalsIgnoreCase("10"))
			return;

		PP_ProductionOrder problill = PP_ProductionOrder.load(this._context, productionorderOld);
		// The order must carry both a PDLV and a DLV status row; the first match of each is used.
		EGS_ObjectSystemStatus4Bill oss4Bill = problill.egs_objectSystemStatus4Bills("SystemStatusCode", "PDLV").get(0);
		EGS_ObjectSystemStatus4Bill oss4Bill100 = problill.egs_objectSystemStatus4Bills("SystemStatusCode", "DLV").get(0);
		// 判断物料凭证行交货完成标识
		if(dtl.getIsDeliveryCompleted() == 1)
		{
			oss4Bill100.setIsStatusSelect(1);
			oss4Bill.setIsStatusSelect(0);
			// 计算出订单当前状态
			problill.setOrderStatusText(new ProductionOrderFormula(this._context).ProductionOrderStatus(problill));	
		}else {
			BigDecimal quantity = problill.getBusinessTotalQuantity(); // 业务单位数量
			int deliveredGoodsOverPercent = problill.getLackOfDelivery(); // 交货不足百分比
			BigDecimal deliveredGoodsOverPercent_BigD = new BigDecimal(deliveredGoodsOverPercent);
			// Threshold = total × (1 − LackOfDelivery/100), with LackOfDelivery treated as a
			// percentage. For example, total 200 with 5 gives 190.
			BigDecimal deliveredGoodsOverQuantity = quantity.multiply(BigDecimal.ONE.subtract(deliveredGoodsOverPercent_BigD.divide(MMConstant.One_Hundred))); // 扣除交货不足容差后的数量
			BigDecimal totalQuantiy = problill.getReceiptQuantity(); // 物料收货数量,用来统计入库数量的
			// With no receipts yet, neither DLV nor PDLV is set.
			if (totalQuantiy.compareTo(BigDecimal.ZERO) == 0) {
				oss4Bill100.setIsStatusSelect(0);
				oss4Bill.setIsStatusSelect(0);
			} else if (totalQuantiy.compareTo(deliveredGoodsOverQuantity) < 0) {
				oss4Bill100.setIsStatusSelect(0);
				oss4Bill.setIsStatusSelect(1);
				// 判断物料收货数量是否小于交货不足数量,物料收货数量小于交货不足数量，那么交货不足状态变更为True
			} else {
				oss4Bill100.setIsStatusSelect(1);
				oss4Bill.setIsStatusSelect(0);
			}
		}
		// 计算出订单当前状态
		problill.setOrderStatusText(new ProductionOrderFormula(this._context).ProductionOrderStatus(problill));		
		// Every line that passes the guards saves its own order, even when no status row changed.
		this.directSave(problill);
	}

	/**
	 * 事务代码为MB31时，逐行反写PP生产订单的交货状态
	 * @throws Throwable
	 */
	public void ProductionOrder_101_102FeedBackOrderStatus() throws Throwable {
		// 如果事务代码不等于MB31，直接返回
		MM_MSEG mmseg = MM_MSEG.parseEntity(this._context);
		// Only postings whose header transaction code is MB31, in any case, drive DLV/PDLV
		// feedback. Other postings leave orders untouched.
		String tCode = T_Code.load(this._context, mmseg.getHeadTCodeID()).getCode();			
		if (!tCode.equalsIgnoreCase("MB31"))
			return;
		
		EMM_MaterialDocument dtl;
		// Each line independently loads, updates and saves its own production order.
		for (Object materialDocument : mmseg.emm_materialDocuments()) {
			dtl = (EMM_MaterialDocument) materialDocument;
			// 反写PP生产订单的交货状态
			this.ProductionOrder_101_102FeedBackOrderStatus_Inner(dtl);
		}
	}

	public void feedBackProductionOrder_261_262(EMM_MaterialDocument emm_materialDocument, boolean isReversal) throws Throwable {
		
		Long productionOrderOID = emm_materialDocument.getSrcPPOrderBillID();
		Long productionOrderBOMDtlOID = emm_materialDocument.getSrcPPOrderBOMBillDtlID();
		// Both the order id and the BOM line id are needed; otherwise nothing is written.
		if (productionOrderOID <= 0 || productionOrderBOMDtlOID <= 0) {
			return;
		}
		
		PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this._context, productionOrderOID);
		EPP_ProductionOrder_BOM productionOrder_BOM = productionOrder.epp_productionOrder_BOM(productionOrderBOMDtlOID);
		// 获取入库或冲销的数量
		BigDecimal toQuantity;
		// With the same unit, the business quantity is used directly. Otherwise the base quantity
		// is converted as base × denominator / numerator at 3 places HALF_UP. For example, base 12
		// with numerator 6 and denominator 1 gives 2.000.
		if (productionOrder_BOM.getBusinessUnitID().compareTo(emm_materialDocument.getBusinessUnitID()) == 0) {
			toQuantity = this.getReversedBusinessQuantity(emm_materialDocument, isReversal);
		} else {
			BigDecimal baseQuantity = this.getReversedBaseQuantity(emm_materialDocument, isReversal);
			int baseNume = productionOrder_BOM.getOrder2BaseNumerator();
			int baseDeno = productionOrder_BOM.getOrder2BaseDenominator();
			toQuantity = baseQuantity.multiply(new BigDecimal(baseDeno)).divide(new BigDecimal(baseNume), 3, RoundingMode.HALF_UP);
		}
		
		// 先计算业务单位
		productionOrder_BOM.setRequisiteQuantity(productionOrder_BOM.getRequisiteQuantity().add(toQuantity)); // 完成提货
		// 261：发货   262：收货
		if(toQuantity.compareTo(BigDecimal.ZERO)>0){
  		// 更新生产订单的申请中数量
  		BigDecimal pickingApplyQuantity = productionOrder_BOM.getPickingApplyQuantity().subtract(toQuantity);
  		// The outstanding picking-apply quantity is floored at zero. For example, 3 applied minus
  		// an issue of 5 stores 0, not -2.
  		if(pickingApplyQuantity.compareTo(BigDecimal.ZERO)>=0){
  			productionOrder_BOM.setPickingApplyQuantity(pickingApplyQuantity);
  		}else{
  			productionOrder_BOM.setPickingApplyQuantity(BigDecimal.ZERO);
  		}
		}else{
			// 更新生产订单的申请中数量
			 productionOrder_BOM.setReturnApplyQuantity(productionOrder_BOM.getReturnApplyQuantity().add(toQuantity));
		}
		

		// Checked after the requisite update, so the flag reflects this posting and drops back to
		// 0 after a reversal.
		if (this.isBomCompleteShipment(emm_materialDocument, productionOrder_BOM)) {
			productionOrder_BOM.setIsCompleteShipment(1);
		} else {
			productionOrder_BOM.setIsCompleteShipment(0);
		}
		
		this.directSave(productionOrder);
	}
	
	public void feedBackApply_261_262(EMM_MaterialDocument emm_materialDocument, boolean isReversal) throws Throwable {
		String mapKey = emm_materialDocument.getMapKey();
		// Only lines mapped from a picking apply, a return apply, or another material-document
		// line are handled.
		if(!mapKey.equals("PP_PickingApply2MM_MSEG") && !mapKey.equals("PP_ReturnApply2MM_MSEG") && !mapKey.equals("MM_MSEG2MM_MSEG")){
			return;
		}
		Long applyOID = emm_materialDocument.getSrcSOID();
		Long applyDtlOID = emm_materialDocument.getSrcOID();
		if (applyOID <= 0 || applyDtlOID <= 0) {
			return;
		}
		String applyMapKey = "";
		// For a line copied from another material-document line, one hop is followed to that
		// earlier line to find its map key and apply ids.
		if(mapKey.equals("MM_MSEG2MM_MSEG")){
			EMM_MaterialDocument mSEG = EMM_MaterialDocument.load(this._context,applyDtlOID);
			applyMapKey = mSEG.getMapKey();
			applyOID = mSEG.getSrcSOID();
			applyDtlOID = mSEG.getSrcOID();
		}else{
			applyMapKey = emm_materialDocument.getMapKey();
		}
		// 获取入库或冲销的数量
		Long businessUnitID = emm_materialDocument.getBusinessUnitID();
		// Uses the same sign convention as the BOM feedback: positive for Direction -1 lines.
		BigDecimal reversedBusinessQuantity = this.getReversedBusinessQuantity(emm_materialDocument, isReversal);
		// 提料单、退料单特殊处理
		if (applyMapKey.equals("PP_PickingApply2MM_MSEG")) {
			// 获取提料单，并更新数据（推送数量）
			PP_PickingApply pp_PickingApply = PP_PickingApply.load(this._context, applyOID);
			EPP_PickingApplyDetail pp_PickingApplyDetail = pp_PickingApply.epp_pickingApplyDetail(applyDtlOID);

			// When units differ, the base quantity is converted into the apply line's unit as base
			// × denominator / numerator, rounded to 3 places.
			if (businessUnitID.compareTo(pp_PickingApplyDetail.getUnitID()) != 0) {
				BigDecimal reversedBaseQuantity = this.getReversedBaseQuantity(emm_materialDocument, isReversal);
				int baseNume = pp_PickingApplyDetail.getOrder2BaseNumerator();
				int baseDeno = pp_PickingApplyDetail.getOrder2BaseDenominator();
				BigDecimal baseQuantity = reversedBaseQuantity.multiply(new BigDecimal(baseDeno)).divide(new BigDecimal(baseNume), 3, RoundingMode.HALF_UP);
				reversedBusinessQuantity = baseQuantity;
			}

			// The push quantity accumulates the signed amount, so a reversal lowers it again.
			pp_PickingApplyDetail.setPushQuantity(pp_PickingApplyDetail.getPushQuantity().add(reversedBusinessQuantity));
			
			this.directSave(pp_PickingApply);
		} else if (applyMapKey.equals("PP_ReturnApply2MM_MSEG")) {
			// 获取退料单，并更新数据(推送数量)
			PP_ReturnApply pp_ReturnApply = PP_ReturnApply.load(this._context, applyOID);
			EPP_ReturnApplyDetail pp_ReturnApplyDetail = pp_ReturnApply.epp_returnApplyDetail(applyDtlOID);

			// The return application uses the same conversion rule as the picking branch, with the
			// return line's own factors.
			if (businessUnitID.compareTo(pp_ReturnApplyDetail.getUnitID()) != 0) {
				BigDecimal reversedBaseQuantity = this.getReversedBaseQuantity(emm_materialDocument, isReversal);
				int baseNume = pp_ReturnApplyDetail.getOrder2BaseNumerator();
				int baseDeno = pp_ReturnApplyDetail.getOrder2BaseDenominator();
				BigDecimal baseQuantity = reversedBaseQuantity.multiply(new BigDecimal(baseDeno)).divide(new BigDecimal(baseNume), 3, RoundingMode.HALF_UP);
				reversedBusinessQuantity = baseQuantity;
			}

			pp_ReturnApplyDetail.setPushQuantity(pp_ReturnApplyDetail.getPushQuantity().add(reversedBusinessQuantity));
			// An applyMapKey matching neither branch leaves every bill unsaved.
			this.directSave(pp_ReturnApply);
		}
	
	}

	/**
	 * True when the issue line is marked final issue, or when the BOM line's requisite (picked)
	 * quantity is at least its business demand quantity; the local variable names do not match
	 * what they hold.
	 */
	private boolean isBomCompleteShipment(EMM_MaterialDocument emm_MaterialDocument, EPP_ProductionOrder_BOM productionOrderBOM) throws Throwable {
		// 判断是否最后一次发料
		if (emm_MaterialDocument.getIsFinalIssue() == 1) {
			return true;
		}
		// 非最后一次发料
		BigDecimal bigBusinessDemandQuantity = productionOrderBOM.getRequisiteQuantity();
		BigDecimal bigBusinessTotalQuantity = productionOrderBOM.getBusinessDemandQuantity();
		// 如果已提料数量不小于业务单位需求数量，那么判定发料完成，返回Boolean.True
		if (bigBusinessDemandQuantity.compareTo(bigBusinessTotalQuantity) >= 0) {
			return true;
		}
		return false;
	}

	public void feedBackProductionOrder_101_102(EMM_MaterialDocument emm_materialDocument, boolean isReversal) throws Throwable {
		Long productionOrderOID = emm_materialDocument.getSrcPPOrderBillID();
		// Needs a source order and order category "10"; otherwise the receipt is ignored.
		if ( ( productionOrderOID <= 0 )
				|| !emm_materialDocument.getOrderCategory().equalsIgnoreCase("10"))
			return;

		// 获取PP
		PP_ProductionOrder productionOrder = PP_ProductionOrder.load(this._context, productionOrderOID);
		// PP业务单位、MM业务单位
		Long businessUnitIDPP = productionOrder.getBusinessUnitID();
		Long businessUnitIDMM = emm_materialDocument.getBusinessUnitID();
		
		BigDecimal toQuantity;
		// A receipt of a different material than the order header adds zero, but the completion
		// logic below still runs.
		if (!productionOrder.getMaterialID().equals(emm_materialDocument.getMaterialID())) {
			// 完全不是同一物料，这个不更新
			toQuantity = BigDecimal.ZERO;
		} else if (businessUnitIDPP.equals(businessUnitIDMM)) {
			// 本身就是同一业务单位
			toQuantity = this.getSignedBusinessQuantity(emm_materialDocument, isReversal);
		} else {
			BigDecimal BaseQuantity__101_102 = this.getSignedBaseQuantity(emm_materialDocument, isReversal);
			int baseDeno = productionOrder.getOrder2BaseDenominator_Head(); // 基本单位分母
			int baseNume = productionOrder.getOrder2BaseNumerator_Head(); // 基本单位分子
			// Converted with the header factors as base × denominator / numerator at 3 places
			// HALF_UP.
			toQuantity = BaseQuantity__101_102.multiply(new BigDecimal(baseDeno)).divide(new BigDecimal(baseNume), 3, RoundingMode.HALF_UP);
		}
	
		// 保存结果
		BigDecimal receiptQuantity = productionOrder.getReceiptQuantity().add(toQuantity);
		// Set before the completion check, which reads the updated receipt quantity.
		productionOrder.setReceiptQuantity(receiptQuantity); // 物料收货数量,用来统计入库数量的
		
		// 判断物料凭证行交货完成标识、生产订单的交货不足数量（%）
		boolean isOrderFlag = this.isOrderCompleteReceipt(emm_materialDocument, productionOrder);
		// Only the end date is reset here; IsCompleteReceipt keeps its earlier value unless a
		// branch below writes it.
		productionOrder.setConfirmEndDate(0L);
		if(emm_materialDocument.getIsDeliveryCompleted() == 1) {
			productionOrder.setIsCompleteReceipt(1);
			productionOrder.setConfirmEndDate(emm_materialDocument.getPostingDate());
		}
		
		if (isOrderFlag) {
			// When completion holds, a plant-level delivery-completion mark, if one exists,
			// decides the flag value; otherwise the flag becomes 1. Both paths stamp the posting
			// date.
			EMM_SetDeliveryCompMark mmSetDeliveryCompMark = EMM_SetDeliveryCompMark.loader(this._context)
					.PlantID(productionOrder.getPlantID()).load();
			if (mmSetDeliveryCompMark != null) {
				productionOrder.setIsCompleteReceipt(mmSetDeliveryCompMark.getIsDeliveryCompleted());
				productionOrder.setConfirmEndDate(emm_materialDocument.getPostingDate());
			} else {
				productionOrder.setIsCompleteReceipt(1);
				productionOrder.setConfirmEndDate(emm_materialDocument.getPostingDate());
			}
		}

		// For multi-project orders, the referenced BOM line's requisite quantity drops by the
		// signed business quantity, without unit conversion.
		if (1 == productionOrder.getIsMultiProject()) {
			EPP_ProductionOrder_BOM epp_productionOrder_BOM = productionOrder.epp_productionOrder_BOM(
					emm_materialDocument.getSrcPPOrderBOMBillDtlID());
			// The line may not reference an existing BOM line, in which case nothing changes.
			if (epp_productionOrder_BOM != null) {
				BigDecimal reviseQuantity = this.getSignedBusinessQuantity(emm_materialDocument, isReversal);
				epp_productionOrder_BOM.setRequisiteQuantity((epp_productionOrder_BOM.getRequisiteQuantity().subtract(reviseQuantity)));				
			}
		}
		
		this.directSave(productionOrder);
	}
	
	/**
	 * 判断生产订单是否完成收货：物料凭证行勾选交货完成，或收货数量达到扣除交货不足容差后的数量
	 * 
	 * @param emm_MaterialDocument
	 * @param productionOrder
	 * @return
	 * @throws Throwable
	 */
	private Boolean isOrderCompleteReceipt(EMM_MaterialDocument emm_MaterialDocument, PP_ProductionOrder productionOrder) throws Throwable {
		// 判断是否最后一次收货
		if (emm_MaterialDocument.getIsDeliveryCompleted() == 1) {
			return true;
		}
		// 非最后一次收货
		int lackOfDelivery = productionOrder.getLackOfDelivery();  // 交货不足数量（%）
		BigDecimal d_quantity = productionOrder.getBusinessTotalQuantity();
		BigDecimal deliveredGoodsOverPercent_BigD = new BigDecimal(lackOfDelivery);
		BigDecimal deliveredGoodsOverQuantity = d_quantity.multiply(
				BigDecimal.ONE.subtract(deliveredGoodsOverPercent_BigD.divide(MMConstant.One_Hundred)));
		BigDecimal receiptQuantity = productionOrder.getReceiptQuantity(); // PP:物料收货数量
		// For example, total 100 with LackOfDelivery 10 gives a threshold of 90, so a receipt
		// quantity of 90 counts as complete and 89 does not.
		if (receiptQuantity.compareTo(deliveredGoodsOverQuantity) >= 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sign flips for Direction -1. For example, base 4 with Direction 1 stays 4 and with -1
	 * becomes -4.
	 */
	private BigDecimal getSignedBaseQuantity(EMM_MaterialDocument emm_MaterialDocument, boolean isReversal) throws Throwable {
		BigDecimal quantity = emm_MaterialDocument.getBaseQuantity();
		if (emm_MaterialDocument.getDirection() == -1) {
			quantity = quantity.negate();
		}
		return quantity;
	}

	private BigDecimal getSignedBusinessQuantity(EMM_MaterialDocument emm_MaterialDocument, boolean isReversal) throws Throwable {
		// MM单据上的业务单位
		BigDecimal quantity = emm_MaterialDocument.getBusinessQuantity();
		if (emm_MaterialDocument.getDirection() == -1) {
			quantity = quantity.negate();
		}
		return quantity;
	}

	/**
	 * Opposite of the signed helpers: the quantity is negated for Direction 1. For example, base 4
	 * with Direction -1 returns +4.
	 */
	private BigDecimal getReversedBaseQuantity(EMM_MaterialDocument emm_MaterialDocument, boolean isReversal) throws Throwable {
		BigDecimal quantity = emm_MaterialDocument.getBaseQuantity();
		if (emm_MaterialDocument.getDirection() == 1) {
			quantity = quantity.negate();
		}
		return quantity;
	}

	private BigDecimal getReversedBusinessQuantity(EMM_MaterialDocument emm_MaterialDocument, boolean isReversal) throws Throwable {
		BigDecimal quantity = emm_MaterialDocument.getBusinessQuantity();
		if (emm_MaterialDocument.getDirection() == 1) {
			quantity = quantity.negate();
		}
		return quantity;
	}
	
	/**
	 * Returns what is still to be issued for a BOM line. With nothing picked yet, it is the full
	 * base demand.
	 */
	public BigDecimal getBaseQuantity4ProductionOrderIsuue261(Long OID) throws Throwable {
		EPP_ProductionOrder_BOM productionOrder_BOM = EPP_ProductionOrder_BOM.load(this._context, OID);
		BigDecimal demandQuantity; // 需求数量 = 需求数量-已提料数量
		BigDecimal requisiteQuantity = productionOrder_BOM.getRequisiteQuantity();
		if (requisiteQuantity.compareTo(BigDecimal.ZERO) == 0) {
			demandQuantity = productionOrder_BOM.getDemandQuantity(); // 基本单位需求数量
		} else {
			int orderQuantityDeno = productionOrder_BOM.getOrder2BaseDenominator();
			int orderQuantityNume = productionOrder_BOM.getOrder2BaseNumerator();
			// With 1/1 factors, the result stays in business units: business demand minus
			// requisite.
			if (orderQuantityNume == 1 && orderQuantityDeno == 1) { //(不用换算单位的情况下，直接使用业务单位计算)
				BigDecimal quantity_org = productionOrder_BOM.getBusinessDemandQuantity(); // 业务单位需求数量
				demandQuantity = quantity_org.subtract(requisiteQuantity); // 业务单位上的需求数量
 			} else {
 				// The requisite is converted into base units as requisite × numerator /
 				// denominator at 6 places. For example, 2 × 6 / 1 = 12, and a base demand of 30
 				// leaves 18, which is then scaled through UnitFormula with 4.
 				BigDecimal usedQuantity = requisiteQuantity.multiply(TypeConvertor.toBigDecimal(orderQuantityNume))
 						.divide(TypeConvertor.toBigDecimal(orderQuantityDeno), 6, BigDecimal.ROUND_HALF_UP); // 基本单位上，已提货数量
 				// 基本单位上，未提货数量
 				BigDecimal quantity_org = productionOrder_BOM.getDemandQuantity(); // 基本单位需求数量
 				demandQuantity = quantity_org.subtract(usedQuantity);
 				demandQuantity = new UnitFormula(this.getMidContext()).setScaleByUnit(demandQuantity, productionOrder_BOM.getBaseUnitID(), 4);
 			}
		} 
		
		return demandQuantity;
	}

	public Boolean ApplyPushCheckProductionOrder(Long productionOrderOID) throws Throwable {
		EPP_ProductionOrder productionOrder = EPP_ProductionOrder.load(this._context, productionOrderOID);
		String orderStatusText = productionOrder.getOrderStatusText();
		// A plain substring match on the status text: any of TECO, DLFL or CLSD blocks the push
		// (returns false). Otherwise the result is true.
		boolean isCheckedFlag = orderStatusText.contains("TECO") || orderStatusText.contains("DLFL") || orderStatusText.contains("CLSD");
		return isCheckedFlag ? false : true;
	}
    public void check262ProductionOrderReturnQuantity() throws Throwable{
     	//判断mb1A事务代码中退料数量大于原行项目中的已提料数量要报错
        int i=1;
        String code; //T_Code 事务代码
        Long srcPPordeBillID; //生产订单ID
        Long srcPPOrderBOMBillDtlID;//SrcPPOrderBOMBillDtlID 来源生产订单BOMID
        int order2BaseNumerator;
        int order2BaseDenominator;
        BigDecimal quantity;
        MM_MSEG dvo = MM_MSEG.parseEntity(this.getMidContext());
        for(EMM_MaterialDocument emmDoc : dvo.emm_materialDocuments()){
        	EMM_MoveType emm_MoveType = EMM_MoveType.load(this.getMidContext(), emmDoc.getMoveTypeID());
        	//如果移动类型不是262则直接跳过
        	if(!emm_MoveType.getCode().equalsIgnoreCase("262")){
        		i++;
        		continue;
        	}
        	code = EGS_TCode.load(this.getMidContext(), emmDoc.getTCodeID()).getCode();
        	srcPPordeBillID = emmDoc.getSrcPPOrderBillID();
        	//mb1A判断
        	//只考虑生产订单退料的情况
			if (code.equalsIgnoreCase("MB1A") && srcPPordeBillID > 0) {
				srcPPOrderBOMBillDtlID = emmDoc.getSrcPPOrderBOMBillDtlID();
				EPP_ProductionOrder_BOM epp_ProductionOrder_BOM = EPP_ProductionOrder_BOM
						.load(this._context, srcPPOrderBOMBillDtlID);//获取到原生产订单BOM单据
				order2BaseNumerator = epp_ProductionOrder_BOM.getOrder2BaseNumerator();
				order2BaseDenominator = epp_ProductionOrder_BOM.getOrder2BaseDenominator();
				quantity = emmDoc.getBusinessQuantity();
				// 如果不是业务单位
				if (emmDoc.getBusinessUnitID().compareTo(
						epp_ProductionOrder_BOM.getBusinessUnitID()) != 0) {
					// When units differ, the return quantity is converted to the BOM business unit
					// as base × denominator / numerator at 3 places.
					quantity = emmDoc.getBaseQuantity().multiply(new BigDecimal(order2BaseDenominator)).divide(new BigDecimal(order2BaseNumerator), 3,
							RoundingMode.HALF_UP);
				}
				//如果当前退料单单据行退料量大于原生产订单BOM的已提料数量，则将该数量转换成当前单据的值，并给出提示
				if (quantity.compareTo(epp_ProductionOrder_BOM.getRequisiteQuantity()) > 0) {
					//计算基本单位相对于业务单位的关系
					UnitFormula uf = new UnitFormula(this._context);
					BigDecimal maUnitBaNume = uf.getMaUnitBaNume_NoErr(emmDoc.getBusinessUnitID(), epp_ProductionOrder_BOM.getBusinessUnitID(),
							emmDoc.getMaterialID(), emmDoc.getBatchCodeBillID());
					BigDecimal maUnitBaDeno = uf.getMaUnitBaDeno_NoErr(emmDoc.getBusinessUnitID(), epp_ProductionOrder_BOM.getBusinessUnitID(),
							emmDoc.getMaterialID(), emmDoc.getBatchCodeBillID());
					//计算目前最大可以下推的量
					BigDecimal maxQuantity=epp_ProductionOrder_BOM.getRequisiteQuantity().multiply(maUnitBaDeno)
					                             .divide(maUnitBaNume,3, RoundingMode.HALF_UP);
					throw new  Exception ("第"+i+"行：当前下推量"+emmDoc.getBusinessQuantity()+"，超出了当前最大下推量"+maxQuantity);
				}
			}
        	i++;
        }
    }	
}
