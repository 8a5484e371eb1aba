/*
 * Rebuilds a plan order's ATP detail grid from its component lines. After deleting every existing
 * grid row, the callback reads the component bills whose SOID equals the order's OID and adds one
 * row per line, with no filter on quantities. Each row takes the component quantity as its
 * requirement and the allow quantity as committed. It also gets the order's basic start date as
 * requirement date, batch code "_", storage location 0 and a fixed committed date. Its checking
 * group comes from the material-plant record for the line's plant and material.
 */
package com.vellelia.erp.mm.atp.formula.callback;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlanOrderPlanOrderATPDetailGrid_NODB;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class AvailabilityCheck4PlanOrderCallback implements ICallback{
	RichDocument richDocument;
	EntityContextAction entityContextAction;

	public AvailabilityCheck4PlanOrderCallback(RichDocument richDocument, EntityContextAction entityContextAction){
		this.richDocument = richDocument;
		this.entityContextAction = entityContextAction;
	}
	
	@Override
	public void callback(AbstractBillEntity billEntity) throws Throwable {
		PP_PlanOrder planOrder = (PP_PlanOrder)billEntity;
		for (PP_PlanOrderPlanOrderATPDetailGrid_NODB atpDetailGrid : planOrder.pp_planOrderPlanOrderATPDetailGrid_NODBs()) {
			planOrder.deletePP_PlanOrderPlanOrderATPDetailGrid_NODB(atpDetailGrid);
		}
		for (EMM_ComponentBill componentBill : planOrder.emm_componentBills("SOID", planOrder.getOID())) {
			
			Long m_PlantID = componentBill.getPlantID();
			Long m_MaterialID = componentBill.getMaterialID();
			
			// ATP
			// 物料定额数量
			BigDecimal requirementQuantity = componentBill.getQuantity();
			// 承诺数量
			BigDecimal committedQuantity = componentBill.getAllowQuantity();
			// Unlike the maintenance-order callback, this adds a row even when the requirement and
			// committed quantities are equal.
			PP_PlanOrderPlanOrderATPDetailGrid_NODB atpDetailGrid = planOrder.newPP_PlanOrderPlanOrderATPDetailGrid_NODB();
			// ATP相关
			atpDetailGrid.setRelationBillDtlID(TypeConvertor.toInteger(componentBill.getSOID()));
			atpDetailGrid.setATPPlantID(m_PlantID);
			atpDetailGrid.setATPMaterialID(m_MaterialID);
			atpDetailGrid.setATPRequirementDate(planOrder.getBasicStartDate());
			atpDetailGrid.setATPRequirementQuantity(requirementQuantity);
			atpDetailGrid.setATPBatchCode("_");
			
			// 承诺数量
			atpDetailGrid.setATPCommittedQuantity(committedQuantity);
			atpDetailGrid.setATPStorageLocationID(0L);
			atpDetailGrid.setATPCommittedDate(99991231L);
			
			// 校验组
			atpDetailGrid.setSD_CheckingGroupsID(EGS_Material_Plant.loader(richDocument.getContext())
					.PlantID(m_PlantID)
					.SOID(m_MaterialID)
					.loadNotNull().getCheckingGroupID());
		}
	}

}
