/*
 * Fills in the requirement type and distribution on outbound delivery lines and sales order lines
 * that have no requirement type yet. Both entry points load every requirement type, start each
 * line with the first one as default, and replace it when findRequirementType derives a type from
 * the material/plant view's strategy group via its plan strategy. The chosen type's requirement
 * class supplies the distribution written next to the type ID. Lines already holding a type above
 * 0 are left as they are, and nothing is done when no requirement types exist.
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

public class RequirementTypeFormula extends EntityContextAction {

	public RequirementTypeFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Sets fields on the detail lines of the delivery parsed from the context; no save is called
	 * here.
	 */
	public void getRequirementForOutBoundDelivery() throws Throwable {
		SD_OutboundDelivery sd_OutboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		EPP_RequirementType epp_RequirementType = null, epp_RequirementTypeTmp = null;
		EPP_RequirementClass epp_RequirementClass = null;
		EGS_Material_Plant egs_Material_Plant = null;

		// 取需求类型列表
		List<EPP_RequirementType> requirementTypeList = EPP_RequirementType.loader(this._context).loadList();
		if (requirementTypeList == null || requirementTypeList.size() == 0) {
			return;
		}

		List<ESD_OutboundDeliveryDtl> esd_OutboundDeliveryDtlList = sd_OutboundDelivery.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl esd_OutboundDeliveryDtl : esd_OutboundDeliveryDtlList) {

			// 已有需求类型的行跳过
			if (esd_OutboundDeliveryDtl.getRequirementTypeID() > 0) {
				continue;
			}

			Long materialID = esd_OutboundDeliveryDtl.getMaterialID();
			Long plantID = esd_OutboundDeliveryDtl.getPlantID();

			// 取物料/工厂视图相应字段
			egs_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();

			// 默认取第1个需求类型，策略组能推导出需求类型时使用推导结果
			epp_RequirementType = requirementTypeList.get(0);

			if (egs_Material_Plant != null) {
				epp_RequirementTypeTmp = this.findRequirementType(egs_Material_Plant.getStrategyGroupID());
				if (epp_RequirementTypeTmp != null) {
					epp_RequirementType = epp_RequirementTypeTmp;
				}
			}
			// The class is looked up by the chosen type's class ID with loadNotNull.
			epp_RequirementClass = EPP_RequirementClass.loader(this._context)
					.OID(epp_RequirementType.getRequirementClassID()).loadNotNull();

			esd_OutboundDeliveryDtl.setDistribution(epp_RequirementClass.getDistribution());
			esd_OutboundDeliveryDtl.setRequirementTypeID(epp_RequirementType.getOID());
		}

		return;
	}

	/**
	 * Follows strategy group, plan strategy, requirement type and returns null when any ID is 0 or
	 * below or any record is missing, so the caller keeps its default.
	 */
	private EPP_RequirementType findRequirementType(Long strategyGroupID) throws Throwable {
		if (strategyGroupID <= 0) {
			return null;
		}

		EPP_RequirementType epp_RequirementType = null;

		EPP_StrategyGroup epp_StrategyGroup = EPP_StrategyGroup.loader(this._context).OID(strategyGroupID).load();
		if (epp_StrategyGroup == null) {
			return null;
		}

		Long planStrategyID = epp_StrategyGroup.getPlanStrategyID();
		if (planStrategyID <= 0) {
			return null;
		}

		EPP_PlanStrategy epp_PlanStrategy = EPP_PlanStrategy.load(this._context, planStrategyID);
		if (epp_PlanStrategy == null) {
			return null;
		}

		Long requirementTypeID = epp_PlanStrategy.getRequirementTypeID();
		if (requirementTypeID > 0) {
			// A missing type record leaves the result null as well.
			epp_RequirementType = EPP_RequirementType.loader(this._context).OID(requirementTypeID).load();
		}

		return epp_RequirementType;
	}

	/**
	 * 根据策略组–策略–需求类型推导销售订单行的需求类型
	 * 
	 */
	public void getRequirementForSalesOrder() throws Throwable {
		// Same steps as the delivery variant, applied to the sales order's detail lines.
		SD_SaleOrder sd_SaleOrder = SD_SaleOrder.parseEntity(_context);

		EPP_RequirementType epp_RequirementType = null, epp_RequirementTypeTmp;
		EPP_RequirementClass epp_RequirementClass;
		EGS_Material_Plant egs_Material_Plant = null;

		// 取需求类型列表
		List<EPP_RequirementType> requirementTypeList = EPP_RequirementType.loader(this._context).loadList();
		if (requirementTypeList == null || requirementTypeList.size() == 0) {
			return;
		}

		List<ESD_SaleOrderDtl> esd_saleOrderDtlList = sd_SaleOrder.esd_saleOrderDtls();
		for (ESD_SaleOrderDtl esd_SaleOrderDtl : esd_saleOrderDtlList) {

			// 已有需求类型的行跳过
			if (esd_SaleOrderDtl.getRequirementTypeID() > 0) {
				continue;
			}

			Long materialID = esd_SaleOrderDtl.getMaterialID();
			Long plantID = esd_SaleOrderDtl.getPlantID();

			// 取物料/工厂视图相应字段
			egs_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(materialID).PlantID(plantID).load();

			// 默认取第1个需求类型，策略组能推导出需求类型时使用推导结果
			epp_RequirementType = requirementTypeList.get(0);

			if (egs_Material_Plant != null) {
				epp_RequirementTypeTmp = this.findRequirementType(egs_Material_Plant.getStrategyGroupID());
				if (epp_RequirementTypeTmp != null) {
					epp_RequirementType = epp_RequirementTypeTmp;
				}
			}
			epp_RequirementClass = EPP_RequirementClass.loader(this._context)
					.OID(epp_RequirementType.getRequirementClassID()).loadNotNull();

			esd_SaleOrderDtl.setDistribution(epp_RequirementClass.getDistribution());
			esd_SaleOrderDtl.setRequirementTypeID(epp_RequirementType.getOID());
		}
	}
}
