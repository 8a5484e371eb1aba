/*
 * Builds cost detail rows for a production order, tagging material rows with code M and activity
 * rows with code E. Material rows start as planned cost from the order's BOM items, priced through
 * the direct valuation variants. Actual quantities and money from the order's material documents
 * are then added to those rows, priced through the indirect variants. Activity rows are built the
 * same way from the routing's planned activity types and from process confirmations, priced from
 * activity type price plans for the fiscal period of the order's basic end date. Both collectors
 * run fallback chains of strategy codes, and static and instance helpers read quantity and price
 * update flags from material type valuation records.
 */
package com.vellelia.erp.co.settle;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.ActivityType;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.CO_ValuationVariants;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_ProcessConfirm;
import com.vellelia.erp.billentity.EPP_ProcessConfirm_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderCostDetail;
import com.vellelia.erp.billentity.V_ControllingArea;
import com.vellelia.erp.billentity.V_Plant;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductionOrder extends EntityContextAction {

	/**
	 * Hands the rich document context to EntityContextAction, which supplies the getMidContext and
	 * newBillEntity calls used by every loader and row factory below.
	 */
	public ProductionOrder(RichDocumentContext _context) {
		super(_context);
	}
	 public void costEstimate() throws Throwable {
		 	throw new Exception("请重新实现该公式");
	}

	         /**
	          * Cost element code stamped on every row built from a BOM item or a material
	          * document.
	          */
	         private static final String MaterialCost = "M";
	  		 /**
	  		  * Cost element code stamped on every row built from a routing or confirmation
	  		  * activity type.
	  		  */
	  		 private static final String ActivityCost = "E";
	         
	         /**
	          * Returns a new list of material cost rows: planned rows first, one per BOM item,
	          * then actual amounts from the order's material documents added to those rows.
	          */
	         private List<PP_ProductionOrderCostDetail> collectMaterialCosts(
	             PP_ProductionOrder order,
	             CO_ValuationVariants valuationVariants,
	             CO_ValuationVariants indirectValuationVariants
	         ) throws Throwable {
	             List<PP_ProductionOrderCostDetail> results = new ArrayList<PP_ProductionOrderCostDetail>();
	             
	             Long clientID = order.getClientID();
	             Long productionOrderID = order.getBillID();                    
	             List<EPP_ProductionOrder_BOM> boms = order.epp_productionOrder_BOMs();
	             // Each BOM item gets its own planned row, even when the same material appears on
	             // two items. Planned money is base quantity times price, e.g. 4 × 2.50 = 10.00,
	             // with the price taken from the direct variants at the item's plant used as
	             // valuation area.
	             for(EPP_ProductionOrder_BOM record : boms) {
	                 Long materialID = record.getMaterialID();
	                 Long valutionAreaID = record.getPlantID();
	                 BigDecimal price = this.resolveMaterialPrice(materialID, valutionAreaID, valuationVariants);
	                 BigDecimal quantity = record.getBaseQuantity();
	                 BigDecimal totalPrice = quantity.multiply(price);
	                 PP_ProductionOrderCostDetail costDetail = this.newBillEntity(PP_ProductionOrderCostDetail.class);
	                 costDetail.setCostElement(MaterialCost);
	                 costDetail.setClientID(clientID);
	                 costDetail.setProductionOrderBillID(productionOrderID);
	                 costDetail.setMaterialID(materialID);
	                 costDetail.setPlanCostMoney(totalPrice);
	                 costDetail.setPlanQuantity(quantity);
	                 results.add(costDetail);
	             }
	             
	             // Material documents are matched to the order through OrderNo equal to the
	             // order's bill ID; a null list skips the actual pass and leaves only planned
	             // rows.
	             List<EMM_MaterialDocument> mmDocuments = EMM_MaterialDocument.loader(this.getMidContext()).OrderNo(productionOrderID).loadList();
	             if (mmDocuments != null) {
	                 for(EMM_MaterialDocument record : mmDocuments) {
	                     Long materialID = record.getMaterialID();
	                     Long valutionAreaID = record.getPlantID();
	                     // Actual prices come from the indirect variants, so a material can be
	                     // planned at one price and posted at another.
	                     BigDecimal price = this.resolveMaterialPrice(materialID, valutionAreaID, indirectValuationVariants);
	                     BigDecimal quantity = record.getBaseQuantity();
	                     BigDecimal totalPrice = quantity.multiply(price);
	                     // Looks for a row already in the results, including the BOM rows built
	                     // above, whose MaterialID matches the document's material.
	                     PP_ProductionOrderCostDetail costDetail = EntityUtil.findBill(results, "MaterialID", materialID);
	                     if (costDetail == null) {
	                         costDetail = this.newBillEntity(PP_ProductionOrderCostDetail.class);
	                         costDetail.setCostElement(MaterialCost);
	                         costDetail.setClientID(clientID);
	                         costDetail.setProductionOrderBillID(productionOrderID);
	                         costDetail.setMaterialID(materialID);
	                         costDetail.setActualCostMoney(totalPrice);
	                         costDetail.setActualQuantity(quantity);
	                         costDetail.setUnitID(record.getBaseUnitID());
	      	                  
	      	                  // The material's type and the document's plant select the material
	      	                  // type valuation record; findMaterialTypeValuationDtl throws when no
	      	                  // such record exists.
	      	                  Long MaterialTypeID = BK_Material.load(this.getMidContext(), materialID).getMaterialTypeID();
	      	                 
	      	                 BK_MaterialType_Valuation materialtypevaluation = findMaterialTypeValuationDtl(
	      	          				this, 
	    	          				clientID, 
	    	          				MaterialTypeID, 
	    	          				valutionAreaID);
	      	                 
	      	                 int isQuantityUpdate = materialtypevaluation.getIsQuantityUpdate();
	      	    			 int isPriceUpdate = materialtypevaluation.getIsPriceUpdate();
	      	    			 
	      	                  Long moveTypeID = record.getMoveTypeID();
	                         	
	                         results.add(costDetail);
	                         // The primary cost element lookup is no longer available, so this path always fails
	                         throw new Exception("方法AccountDeterminateProcess.getPrimaryCostElementID己经不存在了，请调用的地方调整代码");
	                     } else {
	                         // Adds the document's amounts to the matched row's actual totals,
	                         // e.g. an actual 10.00 plus a document of 3 × 2.00 gives 16.00 and
	                         // the quantity grows by 3.
	                         costDetail.setActualCostMoney(totalPrice.add(costDetail.getActualCostMoney()));
	                         costDetail.setActualQuantity(quantity.add(costDetail.getActualQuantity()));
	                     }
	                 }
	             }
	             
	             return results;
	         }


	         /**
	          * Tries the variants' five material strategy codes in order and returns the first
	          * price that is not zero. The fifth result is returned even when it is zero, so a
	          * material with no usable price gets zero cost rather than an error. For example,
	          * strategy 1 set to 2 on a moving-price material yields zero, and strategy 2 set to 3
	          * then returns the moving price.
	          */
	         private BigDecimal resolveMaterialPrice(
	             Long materialID,
	             Long regionID,
	             CO_ValuationVariants valutionVariants
	         ) throws Throwable {
	             BigDecimal price;
	             price = this.getPriceByStrategy(materialID, regionID, valutionVariants.getMtlStrategy1()); 
	             if (price.compareTo(BigDecimal.ZERO) != 0) {
	                 return price;
	             }
	             
	             price = this.getPriceByStrategy(materialID, regionID, valutionVariants.getMtlStrategy2());
	             if (price.compareTo(BigDecimal.ZERO) != 0) {
	                 return price;
	             }
	             
	             price = this.getPriceByStrategy(materialID, regionID, valutionVariants.getMtlStrategy3());
	             if (price.compareTo(BigDecimal.ZERO) != 0) {
	                 return price;
	             }
	             
	             price = this.getPriceByStrategy(materialID, regionID, valutionVariants.getMtlStrategy4());
	             if (price.compareTo(BigDecimal.ZERO) != 0) {
	                 return price;
	             }
	             
	             price = this.getPriceByStrategy(materialID, regionID, valutionVariants.getMtlStrategy5());
	             return price;
	         }
	         
	         /**
	          * Maps one strategy code to a price from the material valuation area record for this
	          * material and valuation area. Code 1 always gives zero. Codes 2 and 3 give the
	          * standard or moving price only when the record's price type is S or V. Codes 4 to 6
	          * give planned prices 1 to 3. Code 7 chooses standard or moving price by the record's
	          * price type.
	          */
	         private BigDecimal getPriceByStrategy(Long materialID, Long regionID, int strategy) throws Throwable {
	             EGS_MaterialValuationArea materialValuationArea = null;
	             String priceCtrl = null;  
	             if (strategy == 1) {
	                 return BigDecimal.ZERO;
	             } else if(strategy == 2) {
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 // A record whose price type is not S yields zero here, letting the caller
	                 // fall through to its next strategy.
	                 if (materialValuationArea != null && materialValuationArea.getPriceType().equals("S")) {
	                     return materialValuationArea.getStandardPrice();
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             } else if(strategy == 3) {
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 if (materialValuationArea != null && materialValuationArea.getPriceType().equals("V")) {
	                     return materialValuationArea.getMovingPrice();
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             } else if(strategy == 4) {
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 if (materialValuationArea != null) {
	                     return materialValuationArea.getPlannedPrice1();
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             } else if(strategy == 5) {
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 if (materialValuationArea != null) {
	                     return materialValuationArea.getPlannedPrice2();
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             }else if(strategy == 6) {
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 if (materialValuationArea != null) {
	                     return materialValuationArea.getPlannedPrice3();
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             }else if(strategy == 7) {
	                 // Unlike codes 2 and 3, this code follows the record's own price control, so
	                 // it returns a price for both S and V materials. Any other price type gives
	                 // zero.
	                 materialValuationArea = EGS_MaterialValuationArea.loader(this.getMidContext()).SOID(materialID).ValuationAreaID(regionID).load();
	                 if (materialValuationArea != null) {
	                     priceCtrl = materialValuationArea.getPriceType();
	                     if(priceCtrl.equals("S")){
	                         return materialValuationArea.getStandardPrice(); 
	                     } else if(priceCtrl.equals("V")){
	                         return materialValuationArea.getMovingPrice();
	                     } else{
	                         return BigDecimal.ZERO;
	                     }
	                 } else {
	                     return BigDecimal.ZERO;
	                 }
	             }
	             // Unknown codes also give zero, which resolveMaterialPrice treats as "try the
	             // next strategy".
	             return BigDecimal.ZERO;
	         }
	         
	         /**
	          * Returns a new list of activity cost rows. Planned amounts come from each routing's
	          * activity types, and actual amounts come from the order's process confirmations.
	          * Both passes merge into the same list keyed by activity type.
	          */
	         private List<PP_ProductionOrderCostDetail> collectActivityCosts(
	             PP_ProductionOrder order,
	             CO_ValuationVariants valuationVariants,
	             CO_ValuationVariants indirectValuationVariants
	         ) throws Throwable {
	             List<PP_ProductionOrderCostDetail> results = new ArrayList<PP_ProductionOrderCostDetail>();
	             
	             Long clientID = order.getClientID();
	             Long productionOrderID = order.getBillID();
	             // The order's basic end date is the single posting date, used to derive fiscal
	             // year and period for every routing and confirmation.
	             Long postingDate = order.getBasicEndDate();
	        
	             PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());
	             // Price plans are always read from the version whose code is "0". loadNotNull
	             // makes a missing version fail here, before any row is built.
	             Long versionID = ECO_Version.loader(this.getMidContext()).Code("0").loadNotNull().getOID();

	             List<EPP_ProductionOrder_Routing> routings = order.epp_productionOrder_Routings();
	             for(EPP_ProductionOrder_Routing routingRecord : routings) {
	                 Long workCenterID = routingRecord.getWorkCenterID();
	                 V_WorkCenter workCenter = V_WorkCenter.load(this.getMidContext(), workCenterID);
	                 Long costCenterID = routingRecord.getCostCenterID();
	                 Long controllingAreaID = routingRecord.getControllingAreaID();
	                 
	                 // Fiscal year and period depend on the period type of each routing's
	                 // controlling area, so two routings in different controlling areas can be
	                 // priced in different periods.
	                 V_ControllingArea controllingArea = V_ControllingArea.load(this.getMidContext(), controllingAreaID);                    
	                 Long periodTypeID = controllingArea.getPeriodTypeID();
	                 int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
	                 int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);
	                 
	                 // Picks the order's activity type rows whose POID is this routing's OID, i.e.
	                 // the activities planned on this operation.
	                 List<EPP_ProductionOrder_ActiveType> activityTypes = order.epp_productionOrder_ActiveTypes("POID", routingRecord.getOID());
	                 if (activityTypes != null && (activityTypes.size() > 0)) {
	                     for(EPP_ProductionOrder_ActiveType atRecord : activityTypes) {
	                         Long activityTypeID = atRecord.getActivityTypeID();
	                         BigDecimal activityTypeQuantity = atRecord.getActiveTypeQuantity();
	                         Long activityTypeUnitID = atRecord.getUnitID();
	                         // Plan pass: the false flag makes accumulateActivityCost write or add
	                         // to the planned money and quantity.
	                         this.accumulateActivityCost(valuationVariants, clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID, activityTypeQuantity, activityTypeUnitID, productionOrderID, results, false);
	                     }
	                 }
	             }
	                             
	             // Confirmations are found through SrcSOID equal to the order's bill ID. Each one
	             // carries its own cost center and controlling area, which may differ from the
	             // routing's.
	             List<EPP_ProcessConfirm> confirmations = EPP_ProcessConfirm.loader(this.getMidContext()).SrcSOID(productionOrderID).loadList();
	             if (confirmations != null) {
	                 for(EPP_ProcessConfirm confirmRecord : confirmations) {
	                     Long costCenterID = confirmRecord.getCostCenterID();
	                     Long controllingAreaID = confirmRecord.getControllingAreaID();
	                     
	                     V_ControllingArea controllingArea = V_ControllingArea.load(this.getMidContext(), controllingAreaID);                    
	                     Long periodTypeID = controllingArea.getPeriodTypeID();
	                     int fiscalYear = periodFormula.getYearByDate(periodTypeID, postingDate);
	                     int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, postingDate);
	                     
	                     // Confirmed activity lines are loaded by the confirmation's OID. The
	                     // confirmed quantity, not the planned one, drives the actual cost.
	                     List<EPP_ProcessConfirm_ActiveType> activityTypesForCon = EPP_ProcessConfirm_ActiveType.loader(this.getMidContext()).SOID(confirmRecord.getOID()).loadList();
	                     if (activityTypesForCon != null && (activityTypesForCon.size() > 0)) {
	                         for(EPP_ProcessConfirm_ActiveType atRecord : activityTypesForCon) {
	                             Long activityTypeID = atRecord.getActivityTypeID();
	                             BigDecimal activityTypeQuantity = atRecord.getConfirmActiveTypeQuantity();
	                             Long activityTypeUnitID = atRecord.getActivityTypeUnitID();
	                             // Confirmed activities use the indirect variants. Their amounts
	                             // merge into the actual fields of any row with the same activity
	                             // type.
	                             this.accumulateActivityCost(indirectValuationVariants, clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID, activityTypeQuantity, activityTypeUnitID, productionOrderID, results, true);
	                         }
	                     }
	                 }
	             }
	             
	             return results;
	         }


	         /**
	          * Prices one activity quantity and folds it into the row for that activity type,
	          * creating the row if none exists. isActual chooses whether the plan or the actual
	          * money and quantity fields are written.
	          */
	         private void accumulateActivityCost(
	             CO_ValuationVariants valuationVariants,
	             Long clientID,
	             Long controllingAreaID,
	             Long versionID,
	             int fiscalYear,
	             int fiscalPeriod,
	             Long costCenterID,
	             Long activityTypeID,
	             BigDecimal activityTypeQuantity,
	             Long activityTypeUnitID,
	             Long productionOrderID,
	             List<PP_ProductionOrderCostDetail> ppProductionOrderCostDetails,
	             boolean isActual
	         ) throws Throwable {
	             // Activity lines with a zero or negative activity type ID are skipped and add no
	             // row.
	             if (activityTypeID <= 0) {
	                 return;
	             }
	             
	             ActivityType activityType = ActivityType.load(this.getMidContext(), activityTypeID);                   
	             // The allocation cost element of the activity type becomes the row's cost element
	             // ID.
	             Long treasuryCommitmentItemID = activityType.getAllocationCostElementID();
	                        
	             ActivityTypePrice price = this.resolveActivityTypePrice(valuationVariants, clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID); 
	             // The cost (plan, or actual for a confirmed activity) is the fixed plus variable
	             // unit price times the quantity, e.g. (10.00 + 5.00) × 3 = 45.00.
	             BigDecimal planCostMoney = price.fixedPrice.add(price.variablePrice).multiply(activityTypeQuantity);
	             
	             // Rows are matched on activity type only, so the same activity on two cost
	             // centers or routings sums into one row. For example, plan 3 × 15.00 = 45.00 and
	             // a confirmation of 2 × 15.00 = 30.00 end up on the same row.
	             PP_ProductionOrderCostDetail costDetail = EntityUtil.findBill(ppProductionOrderCostDetails, "ActivityTypeID", activityTypeID);
	             if (costDetail == null) {
	                 costDetail = this.newBillEntity(PP_ProductionOrderCostDetail.class);
	                 costDetail.setCostElement(ActivityCost);
	                 costDetail.setClientID(clientID);
	                 costDetail.setProductionOrderBillID(productionOrderID);
	                 costDetail.setActivityTypeID(activityTypeID);
	                 if (isActual) {
	                     costDetail.setActualCostMoney(planCostMoney);
	                     costDetail.setActualQuantity(activityTypeQuantity);
	                 } else {
	                     costDetail.setPlanCostMoney(planCostMoney);
	                     costDetail.setPlanQuantity(activityTypeQuantity);
	                 }
	                 // Unit and cost element are set only when the row is created. Later merges
	                 // keep the values from the first line seen for that activity type.
	                 costDetail.setUnitID(activityTypeUnitID);
	                 costDetail.setCostElementID(treasuryCommitmentItemID);
	                 ppProductionOrderCostDetails.add(costDetail);
	             } else if (isActual) {
	                 costDetail.setActualCostMoney(planCostMoney.add(costDetail.getActualCostMoney()));
	                 costDetail.setActualQuantity(activityTypeQuantity.add(costDetail.getActualQuantity()));
	             } else {
	                 // A second planned line for the same activity type adds to the planned
	                 // totals, e.g. 45.00 + 30.00 = 75.00 for 3 + 2 units.
	                 costDetail.setPlanCostMoney(planCostMoney.add(costDetail.getPlanCostMoney()));
	                 costDetail.setPlanQuantity(activityTypeQuantity.add(costDetail.getPlanQuantity()));
	             }
	         }


	         /**
	          * Tries the variants' three activity strategy codes in order and returns the first
	          * non-null price. When all three yield nothing, it throws and the whole collection
	          * stops, so every activity type must have a price plan reachable through one of the
	          * strategies.
	          */
	         private ActivityTypePrice resolveActivityTypePrice(
	             CO_ValuationVariants valuationVariants,
	             Long clientID,
	             Long controllingAreaID,
	             Long versionID,
	             int fiscalYear,
	             int fiscalPeriod,
	             Long costCenterID,
	             Long activityTypeID
	         ) throws Throwable {
	             ActivityTypePrice price = null;
	             price = this.getActivityPriceByStrategy(valuationVariants.getActivityStrategy1(), clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID); 
	             if (price != null) {
	                 return price;
	             }
	             
	             price = this.getActivityPriceByStrategy(valuationVariants.getActivityStrategy2(), clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID); 
	             if (price != null) {
	                 return price;
	             }
	             price = this.getActivityPriceByStrategy(valuationVariants.getActivityStrategy3(), clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID); 
	             if (price != null) {
	                 return price;
	             }
	             
	             throw new Exception("请设置作业类型作业量与价格计划");
	         }

	         
	         /**
	          * Only strategy code 1 yields a price, from the activity type price plan. Every other
	          * code returns null so that the caller moves on.
	          */
	         private ActivityTypePrice getActivityPriceByStrategy(int strategy, Long clientID, Long controllingAreaID, Long versionID, int fiscalYear, int fiscalPeriod, Long costCenterID, Long activityTypeID) throws Throwable {
	             if (strategy == 1) {
	                 return this.loadActivityTypePrice(clientID, controllingAreaID, versionID, fiscalYear, fiscalPeriod, costCenterID, activityTypeID);
	             } else {
	                 return null;
	             }
	             
	         }
	         
	         /**
	          * Reads the first price plan matching controlling area, version, fiscal year, period,
	          * cost center and activity type, and copies its fixed and variable unit prices. A
	          * missing plan returns null, which makes resolveActivityTypePrice try its next
	          * strategy.
	          */
	         private ActivityTypePrice loadActivityTypePrice(Long clientID, Long controllingAreaID, Long versionID, int fiscalYear, int fiscalPeriod, Long costCenterID, Long activityTypeID) throws Throwable {
	             ECO_ActivityTypePricePlan sourcePlan = ECO_ActivityTypePricePlan.loader(this.getMidContext())
	                 .ControllingAreaID(controllingAreaID)
	                 .VersionID(versionID)
	                 .FiscalYear(fiscalYear)
	                 .FiscalPeriod(fiscalPeriod)
	                 .CostCenterID(costCenterID)
	                 .ActivityTypeID(activityTypeID)
	                 .loadFirst();
	              if (sourcePlan == null) {
	                  return null;
	              } else {
	                  BigDecimal fixedPrice = sourcePlan.getFixUnitPrice();
	                  BigDecimal variablePrice = sourcePlan.getVariableUnitPrice();
	                  ActivityTypePrice price = new  ActivityTypePrice();
	                  price.fixedPrice = fixedPrice; 
	                  price.variablePrice = variablePrice;
	                  price.totalPrice = sourcePlan.getActivityTypeQuantity();                    
	                  return price;
	              }
	             
	         }
	      
	  		
	  	
	  		/**
	  		 * Returns the quantity update flag of the material's material type at the given
	  		 * valuation area. Note the argument order: valuation area comes before material here,
	  		 * unlike findMaterialTypeValuationDtl, which takes the material type before the plant.
	  		 * It throws when no valuation record exists.
	  		 */
	  		public int getQuantityUpdate(Long clientID , Long ValuationAreaID,Long MaterialID) throws Throwable {
	  			Long materialtypevaluation= BK_Material.load(this.getMidContext(),MaterialID).getMaterialTypeID();
	          	   
	          	 int isQuantityUpdate= findMaterialTypeValuationDtl(this, clientID, materialtypevaluation, ValuationAreaID).getIsQuantityUpdate();
	  			return isQuantityUpdate;
	  		}
	  		/**
	  		 * Same lookup as getQuantityUpdate, returning the price update flag instead.
	  		 */
	  		public int getPriceUpdate(Long clientID , Long ValuationAreaID,Long MaterialID) throws Throwable {
	  			Long materialtypevaluation= BK_Material.load(this.getMidContext(),MaterialID).getMaterialTypeID();
	          	   
	          	 int isPriceUpdate = findMaterialTypeValuationDtl(this, clientID, materialtypevaluation, ValuationAreaID).getIsPriceUpdate();
	  			return isPriceUpdate;
	  		}
	         
	      /**
	       * Loads the material type valuation record by material type (as SOID) and valuation
	       * area. It never returns null, because a missing record raises an exception.
	       */
	      public static BK_MaterialType_Valuation findMaterialTypeValuationDtl(
	        	     EntityContextAction context,
	        	     Long clientID,
	        	     Long materialTypeID,
	        	     Long plantID) throws Throwable {
	        	         // Valuation is currently always looked up at plant level
	        	         int scopeFlag = 1;
	        	         BK_MaterialType_Valuation bk_materialtype_valuation;
	        	         if (scopeFlag != 0) 
	        	         {
	        	         bk_materialtype_valuation = BK_MaterialType_Valuation.loader(context.getMidContext())
	        	     	        	    .SOID(materialTypeID)
	        	     	        	    .ValuationAreaID(plantID)
	        	     	        	    .load();
	        	         } else {
	        	          Long companyCodeID = V_Plant.load(context.getMidContext(), plantID).getCompanyCodeID();     
	        	          bk_materialtype_valuation = BK_MaterialType_Valuation.loader(context.getMidContext())
	        	     	        	    .SOID(materialTypeID)
	        	     	        	    .ValuationAreaID(companyCodeID)
	        	     	        	    .load();
	        	         }
	        	         
	        	         // Turning a missing record into an exception means callers such as
	        	         // collectMaterialCosts and the flag getters can read the flags without a
	        	         // null check.
	        	         if (bk_materialtype_valuation == null) {
	        	          throw new Exception("");
	        	         }
	        	         return bk_materialtype_valuation;
	        	  
	        	  
	        	}
}
