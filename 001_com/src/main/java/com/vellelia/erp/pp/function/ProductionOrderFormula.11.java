package com.vellelia.erp.pp.function;

import com.vellelia.erp.basis.enhance.EnhanceFactory;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EPP_ProScheduleProfile;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_RoutStatus;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_RoutingDefaultValueSet;
import com.vellelia.erp.billentity.EPP_SchedulingTypes;
import com.vellelia.erp.billentity.PP_AssemblyType;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class ProductionOrderFormula extends EntityContextAction {

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public int chackPlanFactory() throws Throwable {
        PP_ProductionOrder order = PP_ProductionOrder.parseDocument(this.getDocument());
        long materialID = order.getMaterialID();
        long plantID = order.getPlanPlantID();
        EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();
        // Returns 1 when the material has a plant record for the planning plant and 2 when it does
        // not.
        return materialPlant != null ? 1 : 2;
    }

    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void handleCoProduct() throws Throwable {
        PP_ProductionOrder order = PP_ProductionOrder.parseEntity(this._context);
        Long sourcePlannedOrderID = order.getSourcePlannedOrderID();
        PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, sourcePlannedOrderID);
        List<EPP_ProductionOrder_BOM> bomList = order.epp_productionOrder_BOMs();
        boolean hasCoProduct = false;

        for(EPP_ProductionOrder_BOM bom : bomList) {
            if (bom.getIsCoProduct() == 1) {
                hasCoProduct = true;
                break;
            }
        }

        // Nothing is added unless at least one existing BOM row is already flagged as a
        // co-product.
        if (hasCoProduct) {
            EPP_ProductionOrder_BOM coProductBom = order.newEPP_ProductionOrder_BOM();
            coProductBom.setMaterialID(order.getMaterialID());
            coProductBom.setPlantID(order.getPlantID());
            // The co-product row carries the order quantity as a negative value. For example, a
            // business quantity of 100 gives -100.
            coProductBom.setCommittedQuantity((new BigDecimal(0)).subtract(order.getBusinessQuantity()));
            coProductBom.setBusinessDemandQuantity((new BigDecimal(0)).subtract(order.getBusinessQuantity()));
            coProductBom.setBaseUnitID(order.getUnitID());
            coProductBom.setBusinessUnitID(order.getBusinessUnitID());
            coProductBom.setIsAssembly(1);
            coProductBom.setAssemblyTypeID(PP_AssemblyType.loader(this._context).Code("L").load().getOID());
            coProductBom.setMoveTypeID(this.getBOMMoveTypeID(coProductBom));
            coProductBom.setSequence(0);
            coProductBom.setIsCoProduct(1);
            EnhanceFactory.mainPlanOrderMerge2ProductionOrder(this.getMidContext(), planOrder, coProductBom);

            // Every row here gets its move type recomputed and its sequence raised by one. The
            // co-product row started at 0, so it sorts ahead of every row whose sequence was above
            // 0.
            for(EPP_ProductionOrder_BOM bom : order.epp_productionOrder_BOMs()) {
                bom.setMoveTypeID(this.getBOMMoveTypeID(bom));
                bom.setSequence(bom.getSequence() + 1);
            }

            DataTable dataTable = this.getDocument().getDataTable("EPP_ProductionOrder_BOM");
            // Sorting ascending makes the table order follow the new sequences.
            dataTable.setSort("Sequence", true);
            dataTable.sort();
        }

    }

    
    public void reSchedule(PP_ProductionOrder order) throws Throwable {
        long profileID = order.getProductSchedulingProfile();
        // Without a scheduling profile, or when the profile's plan order flag is not 1, the dates
        // stay unchanged.
        if (profileID != 0L) {
            EPP_ProScheduleProfile profile = EPP_ProScheduleProfile.load(this._context, profileID);
            int planOrder = profile.getPlanOrder();
            if (planOrder == 1) {
                long schedulingTypesID = order.getSchedulingTypesID();
                EPP_SchedulingTypes schedulingTypes = EPP_SchedulingTypes.load(this._context, schedulingTypesID);
                int forwards = schedulingTypes.getForwards();
                int backwards = schedulingTypes.getBackwards();
                int currentDate = schedulingTypes.getCurrentDate();
                // Forwards is checked first, so a scheduling type with several flags set is
                // treated as forwards. If no flag is set, nothing changes.
                if (forwards == 1) {
                    order.setBasicEndDate(this.getBasicEndDate());
                } else if (backwards == 1) {
                    order.setBasicStartDate(this.getBasicStartDate());
                } else if (currentDate == 1) {
                    // The start date is set to today before the end date is computed.
                    order.setBasicStartDate(ERPDateUtil.getNowDateLong());
                    order.setBasicEndDate(this.getBasicEndDate());
                }

            }
        }
    }

    
    public void deleteOrderAttributeBOMDtlbyDeleteProcess() throws Throwable {
        RichDocument document = this.getDocument();
        PP_ProductionOrder order = PP_ProductionOrder.parseDocument(document);
        Long routingOID = document.getCurrentOID("EPP_ProductionOrder_Routing");
        EPP_ProductionOrder_Routing routing = order.epp_productionOrder_Routing(routingOID);
        String processNo = order.getProcessNo(routingOID);
        int sequenceType = order.getRouting_SequenceType(routingOID);
        // A non-zero sequence type removes the routing row without touching its BOM rows.
        if (sequenceType != 0) {
            order.deleteEPP_ProductionOrder_Routing(routing);
        } else {
            List processBoms = order.epp_productionOrder_BOMs("ProcessNo", processNo);
            if (processBoms != null && processBoms.size() != 0) {
                int ret = TypeConvertor.toInteger(this.getMidContext().getParas("ret"));
                // A "ret" parameter of 7 leaves the routing and its BOM rows unchanged.
                if (ret == 7) {
                    return;
                }

                // This requires a CRTD row among the system statuses, because get(0) fails on an
                // empty list.
                EGS_ObjectSystemStatus4Bill crtdStatus = (EGS_ObjectSystemStatus4Bill)order.egs_objectSystemStatus4Bills("SystemStatusCode", "CRTD").get(0);
                int isStatusSelect = crtdStatus.getIsStatusSelect();

                for(EPP_ProductionOrder_BOM bom : order.epp_productionOrder_BOMs()) {
                    // Process numbers match without regard to case.
                    if (bom.getProcessNo().equalsIgnoreCase(processNo)) {
                        // While CRTD is selected, rows are physically deleted. Otherwise they are
                        // only flagged and the routing gets a DLFL status.
                        if (isStatusSelect == 1) {
                            order.deleteEPP_ProductionOrder_BOM(bom);
                        } else {
                            bom.setIsDeleted(1);
                        }
                    }
                }

                if (isStatusSelect == 1) {
                    order.deleteEPP_ProductionOrder_Routing(routing);
                } else {
                    for(EPP_ProductionOrder_RoutStatus routStatus : order.epp_productionOrder_RoutStatuss()) {
                        if (routStatus.getProcessSystemStatusCode().equalsIgnoreCase("DLFL")) {
                            routStatus.setIsProcessStatusSelect(1);
                            // The routing's status text is refreshed after each DLFL row is
                            // selected.
                            order.setSystemStatusText(routingOID, this.ProductionOrderProcessStatus(order, routStatus.getPOID()));
                        }
                    }
                }

            } else {
                order.deleteEPP_ProductionOrder_Routing(routing);
            }
        }
    }

    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public boolean ProductionOrderdeliveryedit() throws Throwable {
        boolean result = false;
        PP_ProductionOrder order = PP_ProductionOrder.parseDocument(this.getDocument());
        List<EGS_ObjectSystemStatus4Bill> statusList = order.egs_objectSystemStatus4Bills();
        // Sorting matters because the first selected CRTD or REL row in this order decides the
        // result. If neither is selected, the result is false.
        this.sortSystemStatuses(statusList);

        for(EGS_ObjectSystemStatus4Bill status : statusList) {
            if (status.getSystemStatusCode().equalsIgnoreCase("CRTD") && status.getIsStatusSelect() == 1) {
                result = false;
                break;
            }

            if (status.getSystemStatusCode().equalsIgnoreCase("REL") && status.getIsStatusSelect() == 1) {
                result = true;
                break;
            }
        }

        return result;
    }

    
    public BigDecimal seProcessDefaultValue(long plantId, long productOrderTypeID, String code) throws Throwable {
        EPP_RoutingDefaultValueSet eppRoutingDefaultValueSet = EPP_RoutingDefaultValueSet.loader(_context).PlantID(plantId).ProductOrderTypeID(productOrderTypeID).load();
        // With no default set for the plant and order type, every code yields 1.
        if (eppRoutingDefaultValueSet == null) {
            return BigDecimal.ONE;
        } else if (code.equalsIgnoreCase("Process2Numerator")) {
            return TypeConvertor.toBigDecimal(eppRoutingDefaultValueSet.getNumerator());
        } else if (code.equalsIgnoreCase("Process2Denominator")) {
            return TypeConvertor.toBigDecimal(eppRoutingDefaultValueSet.getDenominator());
        } else {
        	if (code.equalsIgnoreCase("Routing_BaseQuantity")) {
        		return eppRoutingDefaultValueSet.getBaseValue();
        	}
            // Codes are matched ignoring case, and any other code yields 1.
            return BigDecimal.ONE;
        }
    }
 

    /**
     * <p>Description: 按选择方式重新计算替代料组件的需求数量</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void selectMaterialToOperate(Long isMainOID, Long isMain, BigDecimal materialDemandQuantity, BigDecimal materialIndustryDemandQuantity, BigDecimal materialBusinessDemandQuantity, int enablePercent, String substituteEnabled, String subProjectGroup, String dtlRemainingQuantity, String temporaryDemandQuantity, int temporaryDemandOdd) throws Throwable {
        
    	// Branches are tested in this order, so mode 1 with a non-empty substituteEnabled, mode 2
    	// with a non-zero quantity, mode 4 and any other value all reach the percent branch, but
    	// only when subProjectGroup is not empty. Mode 1 stops here when the industry quantity is
    	// below the business quantity.
    	if (enablePercent == 1 && materialIndustryDemandQuantity.compareTo(materialBusinessDemandQuantity) == -1) {return;}
        if (enablePercent == 1 && "".equals(substituteEnabled)) {
        	this.updateFollowupBomQuantities(isMain, materialDemandQuantity, materialIndustryDemandQuantity, materialBusinessDemandQuantity);
        }
        else if (enablePercent == 2 && materialIndustryDemandQuantity.compareTo(BigDecimal.ZERO) == 0) {
        	// This branch is entered only when the industry quantity is zero, and that zero is
        	// passed as the demand quantity, so from here the group rows are always cleared.
        	this.scaleBomDemandByGroup(dtlRemainingQuantity, materialIndustryDemandQuantity, materialBusinessDemandQuantity);
        }
        else if (enablePercent == 3) {
        	this.setBomDemandFromProportion(isMainOID, materialIndustryDemandQuantity, dtlRemainingQuantity);
        }
        else if  (enablePercent == 5) {
        	this.setBomRemainingDemand(isMainOID, materialIndustryDemandQuantity, temporaryDemandQuantity);
        }
        else if (!"".equals(subProjectGroup)) {
        	this.setBomDemandByPercent(isMainOID, materialIndustryDemandQuantity, temporaryDemandOdd);
        }

    }	

    
    /**
     * <p>Description: 处理跟随项的数量分配</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private void updateFollowupBomQuantities(Long isMain, BigDecimal materialDemandQuantity, BigDecimal materialIndustryDemandQuantity, BigDecimal materialBusinessDemandQuantity) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        for (EPP_ProductionOrder_BOM bom : bomList) {
        	// Only follow-up items ("X") whose BOM detail ID equals the given main item ID are
        	// updated.
        	if ("X".equalsIgnoreCase(bom.getFollowupItem()) && bom.getMaterialBOMDtlID().equals(isMain)) {
        		Long productionOrderBomOid = bom.getOID();
                BigDecimal numerator = TypeConvertor.toBigDecimal(bom.getOrder2BaseNumerator()); //订单单位 -> 基本单位的分子
        		BigDecimal denominator = TypeConvertor.toBigDecimal(bom.getOrder2BaseDenominator());//订单单位 -> 基本单位的分母
                BigDecimal industryDemandQuantity = BigDecimal.ZERO;
                // Rounding mode 0 is ROUND_UP, so results round away from zero at 3 decimals. For
                // example, 10 / 3 gives 3.334. This is then converted with the row's order-to-base
                // ratio.
                BigDecimal businessQuantity = materialIndustryDemandQuantity.divide(materialDemandQuantity,3,0);
                BigDecimal baseQuantity = businessQuantity.multiply(numerator).divide(denominator,3,0);//换算为基本单位的数量
                // Business demand gets only the excess of industry over business quantity, and
                // zero otherwise. For example, 12 against 7 gives 5.
                if (materialIndustryDemandQuantity.compareTo(materialBusinessDemandQuantity) == 1) {
                	industryDemandQuantity = materialIndustryDemandQuantity.subtract(materialBusinessDemandQuantity);
                	getDocument().setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), industryDemandQuantity);
                }
                else {getDocument().setValueNoChanged("BusinessBOMDemandQuantity", bom.getOID(), industryDemandQuantity);}
                // With a denominator of zero or less, BOMDemandQuantity keeps its old value. For
                // example, an excess of 5 with ratio 2/1 gives 10.000 before rounding to the base
                // unit's scale.
                if (denominator.compareTo(BigDecimal.ZERO) == 1) {
                	BigDecimal bom_baseDemandQuantity = new UnitFormula(_context).setScaleByUnit(industryDemandQuantity.multiply(numerator).divide(denominator, 3, 0), bom.getBaseUnitID(), 0);  
                	getDocument().setValueNoChanged("BOMDemandQuantity", productionOrderBomOid, bom_baseDemandQuantity);
                }
    	        getDocument().setValueNoChanged("OriginalQuantity", productionOrderBomOid, materialIndustryDemandQuantity);
                getDocument().setValueNoChanged("BusinessBaseQuantity", productionOrderBomOid, businessQuantity);
                getDocument().setValueNoChanged("BaseQuantity", productionOrderBomOid, baseQuantity);
        	}
        }
    }

    
    /**
     * <p>Description: 按比例重新设置该组内组件的业务需求数量，数量为0时清零</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private void scaleBomDemandByGroup(String subProjectGroup, BigDecimal materialDemandQuantity, BigDecimal materialBusinessDemandQuantity) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
    	List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
    	// A zero demand clears the original and business quantities of every row in either the
    	// follow-up group or the end group.
    	if (materialDemandQuantity.compareTo(BigDecimal.ZERO) == 0) {
            for (EPP_ProductionOrder_BOM bom : bomList) {
                if (subProjectGroup.equals(bom.getFollowupGroup()) // 跟随项目组
                		|| subProjectGroup.equals(bom.getEndGroup())
                ) {
                	bom.setOriginalQuantity(BigDecimal.ZERO);
                	bom.setBusinessDemandQuantity(BigDecimal.ZERO);
                }
            }
        }
    	else {
            // Both weights are rounded up at 5 decimals. For example, demand 100 and business 40
            // give 0.40000 and 0.60000, so a component with original quantity 50 gets 20 or 30
            // before unit scaling.
            BigDecimal businessDemandWeight = materialBusinessDemandQuantity.divide(materialDemandQuantity,5,0);
            BigDecimal industryDemandWeight = materialDemandQuantity.subtract(materialBusinessDemandQuantity).divide(materialDemandQuantity,5,0);
    		
    		UnitFormula UnitFormula = new UnitFormula(this._context);
            for (EPP_ProductionOrder_BOM bom : bomList) {
            	// Type 3 rows in the end group take the business share. Type 5 follow-up rows
            	// ("X") in the follow-up group take the remaining share.
            	if (bom.getDiscontinuationType() == 3 && subProjectGroup.equals(bom.getEndGroup())
                		) {
                	bom.setBusinessDemandQuantity(UnitFormula.setScaleByUnit(bom.getOriginalQuantity().multiply(businessDemandWeight), bom.getBusinessUnitID(), 0));
            	}
            	else if (bom.getDiscontinuationType() == 5 && "X".equalsIgnoreCase(bom.getFollowupItem()) && subProjectGroup.equals(bom.getFollowupGroup())) {
            		bom.setBusinessDemandQuantity(UnitFormula.setScaleByUnit(bom.getOriginalQuantity().multiply(industryDemandWeight), bom.getBusinessUnitID(), 0));
                }
            }
    	}
    }

    
    /**
     * <p>Description: 按组内截止组件的业务需求与原始数量之比计算所选组件的业务需求数量</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private void setBomDemandFromProportion(Long isMainOID, BigDecimal materialDemandQuantity, String subProjectGroup) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        for (EPP_ProductionOrder_BOM bom : bomList) {
            // Only the row whose OID matches the selected row is changed.
            if (bom.getOID().equals(isMainOID)) {
            	BigDecimal contrastDemand = this.computeProportionalDemand(subProjectGroup , materialDemandQuantity);
            	bom.setBusinessDemandQuantity(contrastDemand);
            }
        }
    }

    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private void setBomRemainingDemand(Long isMainOID, BigDecimal materialDemandQuantity, String subProjectGroup) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        for (EPP_ProductionOrder_BOM bom : bomList) {
            if (bom.getOID().equals(isMainOID)) {
            	BigDecimal contrastDemand = this.computeRemainingDemand(subProjectGroup , materialDemandQuantity);
            	bom.setBusinessDemandQuantity(contrastDemand);
            }
        }
    }
    
    
    
    /**
     * <p>Description: 按组内首个截止类型为2的组件的业务需求/原始数量比例计算数量</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private BigDecimal computeProportionalDemand(String subProjectGroup, BigDecimal materialDemandQuantity) throws Throwable {        
        PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        BigDecimal sumOriginalQuantity = BigDecimal.ZERO;
        BigDecimal sumIndustryDemandQuantity = BigDecimal.ZERO;
        for (EPP_ProductionOrder_BOM bom : bomList) {
            // Only the first type 2 row of the group is used, not a sum. If there is none, or its
            // original quantity is zero, the result is zero.
            if (bom.getDiscontinuationType() == 2 && subProjectGroup.equals(bom.getEndGroup())) {
            	sumOriginalQuantity = bom.getOriginalQuantity();
            	sumIndustryDemandQuantity = bom.getBusinessDemandQuantity();
            	break;
            }
        }
        if (sumOriginalQuantity.compareTo(BigDecimal.ZERO) == 0) {
        	return BigDecimal.ZERO;
        }
        // For example, demand 10, business demand 4 and original 8 give 10 * 4 / 8 = 5.000,
        // rounded up at 3 decimals.
        BigDecimal ccontrastPercent = materialDemandQuantity.multiply(sumIndustryDemandQuantity).divide(sumOriginalQuantity, 3, 0);
        return ccontrastPercent;
    } 

    
    /**
     * <p>Description: 按组内首个截止类型为2的组件的剩余数量(原始数量-业务需求)比例计算数量</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private BigDecimal computeRemainingDemand(String subProjectGroup, BigDecimal materialDemandQuantity) throws Throwable {        
        PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        BigDecimal sumOriginalQuantity = BigDecimal.ZERO;
        BigDecimal sumIndustryDemandQuantity = BigDecimal.ZERO;
        for (EPP_ProductionOrder_BOM bom : bomList) {
            if (bom.getDiscontinuationType() == 2 && subProjectGroup.equals(bom.getEndGroup())) {
            	sumOriginalQuantity = bom.getOriginalQuantity();
            	sumIndustryDemandQuantity = bom.getBusinessDemandQuantity();
            	break;
            }
        }
        if (sumOriginalQuantity.compareTo(BigDecimal.ZERO) == 0) {
        	return BigDecimal.ZERO;
        }
        // The share is the part of the original not yet in business demand. For example, demand
        // 10, original 8 and business 2 give 10 * 6 / 8 = 7.500.
        BigDecimal ccontrastPercent = materialDemandQuantity.multiply(sumOriginalQuantity.subtract(sumIndustryDemandQuantity)).divide(sumOriginalQuantity, 3, 0);
        return ccontrastPercent;
    } 

    
    /**
     * <p>Description: 按指定百分比计算所选组件的业务需求数量</p>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    private void setBomDemandByPercent(Long isMainOID, BigDecimal materialDemandQuantity, int temporaryDemandOdd) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        for (EPP_ProductionOrder_BOM bom : bomList) {
            if (bom.getOID().equals(isMainOID)) {
            	// temporaryDemandOdd is a whole-number percent. For example, 250 at 30 gives 75.
            	BigDecimal temporaryCount = materialDemandQuantity.multiply(TypeConvertor.toBigDecimal(temporaryDemandOdd)).divide(new BigDecimal(100));
            	bom.setBusinessDemandQuantity(temporaryCount);
            }
        }
    }

    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public int getSumEnablePercent(String subProjectGroup) throws Throwable {
    	PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(this._context);
        List<EPP_ProductionOrder_BOM> bomList = productionOrder.epp_productionOrder_BOMs();
        int sum = 0;
        for (EPP_ProductionOrder_BOM bom : bomList) {
        	// Adds EnablePercent over the rows of the given substitute group. An unmatched group
        	// gives 0.
        	if (subProjectGroup.equals(bom.getSubstituteProjectGroup())) {
            	sum += bom.getEnablePercent();	
        	}
        }
        return sum;
    } 

}
