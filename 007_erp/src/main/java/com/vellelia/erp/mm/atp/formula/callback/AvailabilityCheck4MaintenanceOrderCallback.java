/*
 * Rebuilds a maintenance order's missing-components grid from its BOM lines. The callback first
 * deletes every existing grid row and then walks the BOM lines. For each line it looks up the
 * material-plant record to get the checking group, and it adds a grid row only when the
 * requirement and committed quantities differ. Each new row copies plant, material, quantities,
 * unit and the line's checked flag, and takes the order's basic start date as its requirement
 * date. Every row gets the fixed batch code "_" and storage location 0.
 */
package com.vellelia.erp.mm.atp.formula.callback;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_MaintenanceOrderMissingConponentsGrid_NODB;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class AvailabilityCheck4MaintenanceOrderCallback implements ICallback{
	RichDocument richDocument;
	public AvailabilityCheck4MaintenanceOrderCallback(RichDocument richDocument){
		this.richDocument = richDocument;
	}
	@Override
	public void callback(AbstractBillEntity billEntity) throws Throwable {
		// The cast throws ClassCastException for any bill that is not a maintenance order.
		PM_MaintenanceOrder maintenanceOrder = (PM_MaintenanceOrder)billEntity;
		for (PM_MaintenanceOrderMissingConponentsGrid_NODB atpDetailGrid : maintenanceOrder.pm_maintenanceOrderMissingConponentsGrid_NODBs()) {
			maintenanceOrder.deletePM_MaintenanceOrderMissingConponentsGrid_NODB(atpDetailGrid);
		}
		for (EPM_MaintenanceOrder_BOM bomDtl : maintenanceOrder.epm_maintenanceOrder_BOMs()) {
			EGS_Material_Plant materialPlantDtl= EGS_Material_Plant.loader(maintenanceOrder.document.getContext())
		       		.SOID(bomDtl.getMaterialID())
					.PlantID(bomDtl.getPlantID())
		       		.load();
			
			// A material with no material-plant record for the BOM line's plant gets checking
			// group 0 instead of null.
			Long checkingGroupID = materialPlantDtl==null?0L:materialPlantDtl.getCheckingGroupID();
			
			Long m_PlantID = bomDtl.getPlantID();
			Long m_MaterialID = bomDtl.getMaterialID();
			
			// ATP
			// 物料定额数量
			BigDecimal requirementQuantity = bomDtl.getRequirementQuantity();
			// 承诺数量
			BigDecimal committedQuantity = bomDtl.getCommittedQuantity();
			// compareTo ignores scale, so 5 and 5.00 count as equal and produce no grid row.
			if (requirementQuantity.compareTo(committedQuantity) == 0) {
				
			} else {
				// Example: requirement 10 and committed 4 give a row with requirement 10,
				// committed 4 and current available quantity 4.
				PM_MaintenanceOrderMissingConponentsGrid_NODB atpDetailGrid = maintenanceOrder.newPM_MaintenanceOrderMissingConponentsGrid_NODB();
				if (committedQuantity.compareTo(BigDecimal.ZERO)>0) {
					// 设置定额承诺数量
					bomDtl.setCommittedQuantity(committedQuantity);
				}
				// ATP相关
				atpDetailGrid.setRelationBillDtlID(TypeConvertor.toInteger(bomDtl.getSOID()));
				// Plant and material come from the BOM line, as does the plant of the
				// material-plant lookup above.
				atpDetailGrid.setATPPlantID(m_PlantID);
				atpDetailGrid.setATPMaterialID(m_MaterialID);
				atpDetailGrid.setATPRequirementDate(maintenanceOrder.getBasicStartDate());// 需求日期 = 起始日期
				atpDetailGrid.setATPRequirementQuantity(requirementQuantity);
				atpDetailGrid.setATPBaseUnitID(bomDtl.getBaseUnitID());
				atpDetailGrid.setATPBatchCode("_");
				atpDetailGrid.setATPStorageLocationID(0L);
				// 校验组
				atpDetailGrid.setCheckingGroupID(checkingGroupID.intValue());
				
				// 承诺数量
				atpDetailGrid.setATPCommittedQuantity(committedQuantity);
				// 当前可供量
				atpDetailGrid.setATPQuantity(committedQuantity);
				
				// 是否经过ATP
				atpDetailGrid.setIsATPChecked(bomDtl.getBO_IsChecked_NODB());
			}
		}
	}

}
