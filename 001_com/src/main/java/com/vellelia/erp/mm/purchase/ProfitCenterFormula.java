/*
 * Works out profit center IDs for material document lines. getProfitCenterID reads them from a
 * material's plant-level master data, and the other methods build on it.
 * getPartnerProfitCenterID4MSEG picks a partner profit center for one row of the parsed document,
 * choosing a source by the header's transaction code and the row's move type or order. The two
 * setters fill both profit center and partner profit center on a material document item, one for
 * allocation and one for goods receipt.
 */
package com.vellelia.erp.mm.purchase;

import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class ProfitCenterFormula extends EntityContextAction {

	public ProfitCenterFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Returns 0 when either ID is not positive or when no material-plant record exists for the
	 * pair.
	 */
	public Long getProfitCenterID(Long plantID, Long materialID) throws Throwable{
		if( plantID <= 0 || materialID <= 0) return 0L;

		EGS_Material_Plant material_Plant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
		if(material_Plant == null) return 0L;
		
		return material_Plant.getProfitCenterID();
	}
	
	/**
	 * 通过交易代码 与 数据 来确定 利润中心 ；
	 * @param rowIdx
	 * @return
	 * @throws Throwable
	 */
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long getPartnerProfitCenterID4MSEG(Long rowIdx) throws Throwable{
		// Every branch reads the row at rowIdx from this parsed document.
		MM_MSEG mm_mseg = MM_MSEG.parseDocument(this.getDocument());
		
		Long headTCodeID = mm_mseg.getHeadTCodeID();
		EGS_TCode eGS_TCode = EGS_TCode.load(this.getMidContext(), headTCodeID);
		// Codes are compared case-insensitively. Codes outside the branches below fall through and
		// return 0.
		if(eGS_TCode.getCode().equalsIgnoreCase("MB1C") == true) { // 手工移动类型
			return 0L;
		} else
		if(eGS_TCode.getCode().equalsIgnoreCase("MIGO") == true || eGS_TCode.getCode().equalsIgnoreCase("MB1B") == true) { // 收货/发货类型时
			
			return mm_mseg.getPartnerProfitCenterID(rowIdx);
			
		}else if(eGS_TCode.getCode().equalsIgnoreCase("MB31") == true) { // 撤销上下线 利润中心 ；
			// For a maintenance order, the order head's profit center is used when positive,
			// otherwise the row's own. A non-positive order ID gives 0.
			if(mm_mseg.getIsMaintenanceOrder(rowIdx) == 1){// 维护订单
				Long mainOrderNo = mm_mseg.getSrcMaintenanceBillID(rowIdx);
				if(mainOrderNo <= 0) return 0L;
				
				EPM_MaintenanceOrderHead head = EPM_MaintenanceOrderHead.load(this.getMidContext(), mainOrderNo);
				if(head.getProfitCenterID() > 0) {
					return head.getProfitCenterID();
				}else {
					return mm_mseg.getProfitCenterID(rowIdx);
				}
			}else{// 生产订单
				Long ppOrderNo = mm_mseg.getSrcPPOrderBillID(rowIdx);
				// For a production order, both a positive ID and order category "10" are required.
				// Otherwise execution falls through to return 0.
				if(ppOrderNo > 0 && mm_mseg.getOrderCategory(rowIdx).equalsIgnoreCase("10") == true) {
					EPP_ProductionOrder head = EPP_ProductionOrder.load(this.getMidContext(), ppOrderNo);	
					if(head.getProfitCenterID() > 0) {
						return head.getProfitCenterID();
					}else {
						return mm_mseg.getProfitCenterID(rowIdx);
					}
				}
			}
			return 0L;
		}else if(eGS_TCode.getCode().equalsIgnoreCase("MB1A") == true){ // 移动类型
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), mm_mseg.getMoveTypeID(rowIdx));
			
			// Move type inner code "201" takes the profit center of the row's cost center, or 0
			// when the row has no cost center.
			if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("201") == true) { // 消耗到成本中心
				
				Long costCenterID = mm_mseg.getCostCenterID(rowIdx);
				if(costCenterID <= 0) return 0L;
				
				return BK_CostCenter.load(this.getMidContext(), costCenterID).getProfitCenterID();
				
			}else if(moveType.getMoveTypeInnerCode().equalsIgnoreCase("261") == true) { // 消耗到生产订单
				boolean isPPOrderType = false;
				// Checks every line of the document, not only rowIdx, so one line with a source
				// production order makes this true for all rows.
				for(EMM_MaterialDocument materialDocument : mm_mseg.emm_materialDocuments()) {
					if(materialDocument.getSrcPPOrderBillID() > 0){
						isPPOrderType = true;
						break;
					}
				}
				if( isPPOrderType  == true || (mm_mseg.getOrderNo(rowIdx) > 0 
						&& mm_mseg.getOrderCategory(rowIdx).equalsIgnoreCase("10") == true)) {// 消耗到生产订单
					
					Long orderNo = mm_mseg.getOrderNo(rowIdx);
					// Even when the flag above is set, a row without an order number returns 0
					// here and never reaches the maintenance-order branch.
					if(orderNo <= 0) return 0L;
					
					EPP_ProductionOrder order = EPP_ProductionOrder.load(this.getMidContext(), orderNo);
					return order.getProfitCenterID();
					
				}else if(mm_mseg.getIsMaintenanceOrder(rowIdx) == 1) {// 消耗到维护订单
					Long mainOrderNo = mm_mseg.getSrcMaintenanceBillID(rowIdx);
					if(mainOrderNo <= 0) return 0L;
					
					// 根据维护订单获取利润中心
					EPM_MaintenanceOrderHead head = EPM_MaintenanceOrderHead.load(this.getMidContext(), mainOrderNo);
					return head.getProfitCenterID();
				}
			}
		}
		return 0L;
	}
	
	public void setProfitCenterIDtoMSEG4Allocate(EMM_MaterialDocument item) throws Throwable {
		final Long materialID=item.getMaterialID();
		final Long plantID=item.getPlantID();
		final Long fromMaterialID=item.getFromMaterialID();
		final Long fromPlantID=item.getFromPlantID();
		
		// Leaves the item untouched when either target ID is not positive.
		if(plantID <= 0 || materialID <= 0) return;
		Long profitCenterID = this.getProfitCenterID(plantID, materialID);
		item.setProfitCenterID(profitCenterID);
		
		// The partner reuses the target value when the source material is absent or identical and
		// the plant is the same. Otherwise it is looked up for the source side. For example, plant
		// 10 with source plant 20 and source material 0 gives getProfitCenterID(20, 0), which is
		// 0.
		if( (fromMaterialID <= 0 || materialID.equals(fromMaterialID)) && plantID.equals(fromPlantID)) {
			item.setPartnerProfitCenterID(profitCenterID);
		}else{
			item.setPartnerProfitCenterID(this.getProfitCenterID(fromPlantID, fromMaterialID));
		}
		
	}
	
	public void setProfitCenterIDtoMSEG4GoodsReceipt(EMM_MaterialDocument mm_materialDocument, EMM_GoodsReceiptDtl mm_goodsReceiptDtl) throws Throwable {
		
		// 有 账户分配类别 则利润中心来自于账户分配类别
		Long profitCenterID = 0L;
		Long accountProfitCenterID = 0L;
		Long partReceiptCenterID = 0L;
		Long plantID = mm_materialDocument.getPlantID();
		Long materialID = mm_materialDocument.getMaterialID();
		// With an account assignment category, the profit center comes from the material-plant
		// record. The partner takes the receipt line's profit center, falling back to that same
		// record value.
		if (mm_goodsReceiptDtl.getAccountAssignmentCategoryID() > 0) {
			partReceiptCenterID = mm_goodsReceiptDtl.getProfitCenterID();
			if (plantID >0 && materialID > 0) {
				accountProfitCenterID = this.getProfitCenterID(plantID, materialID);
				if (partReceiptCenterID <= 0) {
					partReceiptCenterID = accountProfitCenterID;
				}
			}
			profitCenterID = accountProfitCenterID;
		}else {
			// Without a category, a positive profit center on the receipt line is used for both
			// fields. Otherwise the material-plant value is used for both, or 0 when plant or
			// material is not positive.
			if (mm_goodsReceiptDtl.getProfitCenterID() > 0) {
				profitCenterID = mm_goodsReceiptDtl.getProfitCenterID();
				partReceiptCenterID = mm_goodsReceiptDtl.getProfitCenterID();
			}else {
				if (plantID >0 && materialID > 0) {
					partReceiptCenterID = this.getProfitCenterID(plantID, materialID);
				}
				profitCenterID = partReceiptCenterID;
			}
		}
		mm_materialDocument.setProfitCenterID(profitCenterID);
		mm_materialDocument.setPartnerProfitCenterID(partReceiptCenterID);
	}
	
}
