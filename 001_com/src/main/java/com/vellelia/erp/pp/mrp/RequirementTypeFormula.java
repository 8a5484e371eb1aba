/*
 * Fills in a requirement type and distribution code on sales order and outbound delivery lines
 * that have no requirement type yet. For each such line, the first requirement type loaded is the
 * default. That default is replaced when the line's material-plant record leads through its
 * strategy group and plan strategy to an existing requirement type. The distribution then comes
 * from the chosen type's requirement class. Both public methods apply these steps to their own
 * line types and do nothing when no requirement types exist.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_PlanStrategy;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.EPP_StrategyGroup;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class RequirementTypeFormula extends EntityContextAction{
	
	public RequirementTypeFormula(RichDocumentContext context) {
		super(context);
	}

	public void getRequirementForOutBoundDelivery() throws Throwable{
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		List<EPP_RequirementType> requirementTypeList = EPP_RequirementType.loader(_context).loadList();
		// With no requirement types there is no default to assign, so the lines stay as they are.
		if((requirementTypeList==null)||(requirementTypeList.size() == 0)){
		}else{
			List<ESD_OutboundDeliveryDtl> detailList = outboundDelivery.esd_outboundDeliveryDtls();
			for(ESD_OutboundDeliveryDtl dtl:detailList){
				// Lines that already carry a requirement type keep it.
				if(dtl.getRequirementTypeID()>0){
					continue;
				}
				//取出物料和工厂
				Long materialID = dtl.getMaterialID();
				Long plantID = dtl.getPlantID();
				//获得物料工厂信息
				EGS_Material_Plant materialPlantInfo = EGS_Material_Plant.loader(_context)
						.SOID(materialID)
						.PlantID(plantID)
						.load();
				// The default is the first entry of the unfiltered list, so it depends on the
				// order the loader returns.
				EPP_RequirementType requirementType = requirementTypeList.get(0);
				/*
				 * 如果能找到该 物料对应的物料工厂
				 * 根据策略组中的策略来找到需求类型
				 */
				if(materialPlantInfo!=null){
					EPP_RequirementType strategyRequirementType = findRequirementTypeByStrategy
							(materialPlantInfo.getStrategyGroupID());
					if(strategyRequirementType!=null){
						requirementType = strategyRequirementType;
					}
				}
				
				// 设置其分配码
				dtl.setDistribution(EPP_RequirementClass.loader(_context)
						.OID(requirementType.getPPRequirementClassID())
						.loadNotNull()
						.getDistribution());
				// Once the type ID is written, a later call skips this line through the
				// positive-ID check above.
				dtl.setRequirementTypeID(requirementType.getOID());
			}
		}
	}
	/**
	 * Follows strategy group, then plan strategy, then requirement type. It returns null at the
	 * first link that is missing or has a non-positive ID, so the caller keeps its default.
	 */
	private EPP_RequirementType  findRequirementTypeByStrategy(Long strategyGroupID) throws Throwable{
		EPP_RequirementType requirementType = null;
		if(strategyGroupID <= 0){
			return requirementType;
		}
		/*
		 * 通过策略组找到需求类型
		 * 策略组->策略->需求类型
		 */
		EPP_StrategyGroup strategyGroupInfo = EPP_StrategyGroup.loader(_context)
				 .OID(strategyGroupID)
				 .load();
		if(strategyGroupInfo==null){
			return requirementType;
		}
		Long ppPlayStrategyID = strategyGroupInfo.getPPPlanStrategyID();
		if(ppPlayStrategyID <=0){
			return requirementType;
		}
		EPP_PlanStrategy playStrategyInfo = EPP_PlanStrategy.load(_context, ppPlayStrategyID);
		if(playStrategyInfo==null){
			return requirementType;
		}
		Long ppRequirementTypeID = playStrategyInfo.getPPRequirementTypeID();
		// If this load returns null, the caller's default also stays in place.
		if( ppRequirementTypeID > 0 ){
			requirementType = EPP_RequirementType.loader(_context)
					.OID(ppRequirementTypeID)
					.load();
		}
		return requirementType;
	}
	/**
	 * Applies the same lookup and assignment as for outbound deliveries, here to sales order
	 * lines.
	 */
	public void getRequirementForSalesOrder() throws Throwable{
		SD_SaleOrder saleOrder = SD_SaleOrder.parseEntity(_context);
		List<EPP_RequirementType> requirementTypeList = EPP_RequirementType.loader(_context).loadList();
		if((requirementTypeList==null)||(requirementTypeList.size() == 0)){
		}else{
			List<ESD_SaleOrderDtl> detailList = saleOrder.esd_saleOrderDtls();
			for(ESD_SaleOrderDtl dtl:detailList){
				if(dtl.getRequirementTypeID()>0){
					continue;
				}
				//取出物料和工厂
				Long materialID = dtl.getMaterialID();
				Long plantID = dtl.getPlantID();
				//获得物料工厂信息
				EGS_Material_Plant materialPlantInfo = EGS_Material_Plant.loader(_context)
						.SOID(materialID)
						.PlantID(plantID)
						.load();
				EPP_RequirementType requirementType = requirementTypeList.get(0);
				/*
				 * 如果能找到该 物料对应的物料工厂
				 * 根据策略组中的策略来找到需求类型
				 */
				if(materialPlantInfo!=null){
					EPP_RequirementType strategyRequirementType = findRequirementTypeByStrategy
							(materialPlantInfo.getStrategyGroupID());
					if(strategyRequirementType!=null){
						requirementType = strategyRequirementType;
					}
				}
				
				// 设置其分配码
				dtl.setDistribution(EPP_RequirementClass.loader(_context)
						.OID(requirementType.getPPRequirementClassID())
						.loadNotNull()
						.getDistribution());
				dtl.setRequirementTypeID(requirementType.getOID());
			}
		}
	}
}
