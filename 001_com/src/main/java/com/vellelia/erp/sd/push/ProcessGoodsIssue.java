/*
 * Fills the goods-issue fields on every detail line of an outbound delivery when run as an entity
 * callback. For each line it sets the picking status from the item category and copies the header
 * picking date as the material availability date. fillGoodsIssueDetail then stamps the transaction
 * code, posting date and fiscal period. It resolves the movement type through the schedule line
 * category, switching to the one-step movement type when the source purchase order qualifies.
 * Special stock identity and stock type follow from the chosen movement type.
 */
package com.vellelia.erp.sd.push;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.billentity.AccountAssignmentCategory;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_AssDocTypeOneStepUnderTol;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.ESD_ItemCategories;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_ScheduleLineCategories;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.IEntityCallback;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.sd.function.ItemCategoryFormula;

import java.util.List;

public class ProcessGoodsIssue implements IEntityCallback {
	protected EntityContextAction action;

	public ProcessGoodsIssue(EntityContextAction action) {
		this.action = action;
	}

	@Override
	public void process(AbstractBillEntity srcBill) throws Throwable {
		SD_OutboundDelivery sdh = (SD_OutboundDelivery) srcBill;		
		for (ESD_OutboundDeliveryDtl sdd_d : sdh.esd_outboundDeliveryDtls()) {
			// Defaults to "A". It becomes "_" only when the line's item category is found and its
			// picking-or-putaway flag is 0.
			sdd_d.setPickingStatus("A");
			if (sdd_d.getItemCategoryID() > 0) {
				ESD_ItemCategories itemCategories = ESD_ItemCategories.loader(
						action.getMidContext()).SOID(sdd_d.getItemCategoryID())
						.loadNotNull();
				if(itemCategories != null){
					if (itemCategories.getRelevant4PickingOrPutaway() == 0){
						sdd_d.setPickingStatus("_");
					}
				}
			}
			sdd_d.setMaterialAvailabilityDate(sdh.getPickingDate());
			// 填充字段
			fillGoodsIssueDetail(sdh, sdd_d);
		}
	}
	/**
	 * 填充发货处理字段(ESD_OutboundDeliveryDtl)
	 * 
	 * @param sdh
	 * @param sdd_d
	 * @throws Throwable
	 */
	private void fillGoodsIssueDetail(SD_OutboundDelivery sdh,ESD_OutboundDeliveryDtl sdd_d)
			throws Throwable {

		// Every line gets the same transaction code record, looked up by its fixed code, and is
		// tagged as belonging to SD_OutboundDelivery.
		EGS_TCode eGS_TCode = EGS_TCode.loader(action.getMidContext()).Code("VL01N").load();
		sdd_d.setTCodeID(eGS_TCode.getOID());
		sdd_d.setDataBillKey("SD_OutboundDelivery");
		// The posting date must be set before the fiscal lookups below, because they read it back
		// from the line.
		sdd_d.setPostingDate(sdh.getActualGIDate());
		
		BK_Plant bK_Plant = BK_Plant.load(action.getMidContext(), sdd_d
				.getPlantID());
		// The company code comes from the line's plant, and its period type drives the fiscal year
		// and period.
		BK_CompanyCode bK_CompanyCode = BK_CompanyCode.load(action
				.getMidContext(), bK_Plant.getCompanyCodeID());
		PeriodFormula pFo = new PeriodFormula(action);
		int fiscalYear = pFo.getYearByDate(bK_CompanyCode.getPeriodTypeID(), sdd_d.getPostingDate());
		sdd_d.setFiscalYear(fiscalYear);
		int fiscalPeriod = pFo.getPeriodByDate(bK_CompanyCode.getPeriodTypeID(), sdd_d.getPostingDate());
		sdd_d.setFiscalPeriod(fiscalPeriod);
		// Keeps three digits for the period: year × 1000 + period, so period 7 of year Y is stored
		// as Y × 1000 + 7.
		sdd_d.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
		sdd_d.setCompanyCodeID(bK_Plant.getCompanyCodeID());
		// Provisional stock type, replaced from the movement type further down when one is found.
		sdd_d.setStockType(1);		
		
		//取移动类型
		Long moveTypeID = 0L;
		// Set to 1 only when the purchase order path qualifies as one-step. It only selects which
		// of the category's movement types is used.
		int moveType1StepID = 0;
		Long SaleOrderBillDtlID = sdd_d.getSrcSaleOrderBillDtlID();
		Long scheduleLineCategoryID = 0L;
		Long mrpTypeID = 0L;
		// 有来源销售订单明细时取其计划行类别
		if (SaleOrderBillDtlID > 0) {
			// With a source sales order detail, the category comes from that detail's first
			// schedule line. Otherwise it is derived from the item category and the material's MRP
			// type at the line's plant.
			ESD_SaleOrder_ScheduleLineDtl es_so_schedulelinedtl = ESD_SaleOrder_ScheduleLineDtl
					.loader(action.getMidContext()).POID(SaleOrderBillDtlID)
					.loadListNotNull().get(0);
			scheduleLineCategoryID = es_so_schedulelinedtl
					.getScheduleLineCategoryID();
		} else {
			ItemCategoryFormula itemCategoryFormula = new ItemCategoryFormula(
					action.getMidContext());
			MaterialFormula materialFormula = new MaterialFormula(action.getMidContext());
			mrpTypeID = materialFormula.getMRPTypeID(sdd_d.getPlantID(), sdd_d.getMaterialID());
			scheduleLineCategoryID = itemCategoryFormula.getDefaultScheduleLineCategory(sdd_d.getItemCategoryID(), mrpTypeID);
		}
		if (scheduleLineCategoryID > 0) {
			SD_ScheduleLineCategories sd_scheduleLineCategories = SD_ScheduleLineCategories.load(action.getMidContext(),scheduleLineCategoryID);
			//判断采购订单是否是一步流程
			Long poDtlID = sdd_d.getSrcPOBillDtlID();
			Long poID = sdd_d.getSrcPOBillID();
			// The category's normal movement type is the default. With normal type 10 and one-step
			// type 20, a qualifying purchase order gives 20 and any other case gives 10. A
			// category whose one-step type is 0 keeps 10 either way.
			moveTypeID = sd_scheduleLineCategories.getMoveTypeID();
			if (poDtlID > 0) {
				//验证是否一步过账
				EMM_PurchaseOrderHead eMM_PurchaseOrderHead = EMM_PurchaseOrderHead.load(action.getMidContext(),poID);
				EMM_PurchaseOrderDtl eMM_PurchaseOrderDtl = EMM_PurchaseOrderDtl.load(action.getMidContext(),poDtlID);
				// One-step settings are matched by issuing plant (this line), receiving plant (the
				// purchase order line) and purchase order document type. Only the first match is
				// checked.
				List<EMM_AssDocTypeOneStepUnderTol> eMM_AssDocTypeOneStepUnderTols = EMM_AssDocTypeOneStepUnderTol.loader(action.getMidContext())
					.IssuePlantID(sdd_d.getPlantID())
					.ReceivePlantID(eMM_PurchaseOrderDtl.getPlantID())
					.PurchasingDocumentTypeID(eMM_PurchaseOrderHead.getDocumentTypeID())
					.loadList();
				if (eMM_AssDocTypeOneStepUnderTols!=null&&eMM_AssDocTypeOneStepUnderTols.size()>0
						&&eMM_AssDocTypeOneStepUnderTols.get(0).getOneStepProcedure()>0) {
					moveType1StepID = 1;
				}
			}
			if(moveType1StepID != 0 && sd_scheduleLineCategories.getMoveType1StepID() > 0){
				moveTypeID = sd_scheduleLineCategories.getMoveType1StepID();
			}
			// Without a movement type, the move type, direction and special stock fields stay as
			// they were, and stock type stays 1.
			if (moveTypeID > 0) {
				MoveType moveType = MoveType.load(action.getMidContext(), moveTypeID);
				sdd_d.setMoveTypeID(moveType.getID());
				sdd_d.setDirection(moveType.getDirection());
				sdd_d.setGRBlockedStock(moveType.getGRBlockedStock());
				String specialIdentity = sdd_d.getSpecialIdentity();
				sdd_d.setSpecialIdentity(specialIdentity);
				// 库存类型 特殊库存 成本归集对象
				if ("E"
						.equalsIgnoreCase(specialIdentity)) {
					// Special stock E: the identity is the source sales order detail ID. Without
					// one, it is the sales order item number from the purchase order's account
					// assignment line, but only when that assignment category is also E.
					sdd_d.setSpecialIdentity("E");
					sdd_d.setStockType(1);
					if (SaleOrderBillDtlID > 0) {
						sdd_d.setIdentityID(SaleOrderBillDtlID);
					} else {
						Long purchaseOrderDtlID = sdd_d.getSrcPOBillDtlID();
						Long accountAssignmentCategoryID = EMM_PurchaseOrderDtl.load(action.getMidContext(), purchaseOrderDtlID).getAccountAssignmentCategoryID();
						if (accountAssignmentCategoryID > 0) {
							if (AccountAssignmentCategory.load(action.getMidContext(), accountAssignmentCategoryID).getSpecialIdentity().equalsIgnoreCase("E")) {
								EMM_PO_AccountAssignDtl eMM_PO_AccountAssignDtl = EMM_PO_AccountAssignDtl.loader(action.getMidContext()).POID(purchaseOrderDtlID).loadNotNull();
								sdd_d.setIdentityID(eMM_PO_AccountAssignDtl.getSrcSaleOrderItemNo());
							}
						}
					}
				} else if ("W"
						.equalsIgnoreCase(specialIdentity)) {
					// Special stock W: the identity is the header ship-to party.
					sdd_d.setStockType(1);
					sdd_d.setIdentityID(sdh.getShipToPartyID());
				}
				//重新根据移动类型去设置库存
				MovementTypeFormula movementTypeFormula = new MovementTypeFormula(action.getMidContext());
				// The stock type is taken from the movement type, replacing the value set earlier
				// in this method on every branch.
				int stockType = movementTypeFormula.getStockTypeByMoveTypeID(moveType.getID());
				sdd_d.setStockType(stockType);
				
	    	}
		}else{
			// "Schedule line category cannot be determined." This aborts the delivery, while
			// earlier lines keep the fields already written to them.
			throw new Exception("无法确定计划行类别！");
		}
	}


}
