/*
 * Rebuilds a production order's overview shortage-item grid from its BOM lines. All existing grid
 * rows are deleted first, and then one row is added per BOM line. Each row carries plant, material
 * and base unit, with the demand base quantity as its requirement. The committed quantity is used
 * as both the committed and the current available quantity. Rows also get the order's plan issue
 * date as requirement date, batch code "_" and storage location 0. A positive committed quantity
 * is also written back through the order, keyed by the BOM line's OID.
 */
package com.vellelia.erp.mm.atp.formula.callback;

import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class AvailabilityCheck4ProductionOrderCallback implements ICallback{
	RichDocument richDocument;
	public AvailabilityCheck4ProductionOrderCallback(RichDocument richDocument){
		this.richDocument = richDocument;
	}
	@Override
	public void callback(AbstractBillEntity billEntity) throws Throwable {
		PP_ProductionOrder productionOrder = (PP_ProductionOrder)billEntity;
		for (PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB atpDetailGrid : productionOrder.pp_productionOrderProductionOrderOverviewShortageItemGrid_NODBs()) {
			productionOrder.deletePP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB(atpDetailGrid);
		}
		for (EPP_ProductionOrder_BOM productionOrderBom : productionOrder.epp_productionOrder_BOMs()) {
			Long m_PlantID = productionOrderBom.getPlantID();
			Long m_MaterialID = productionOrderBom.getMaterialID();
			
			// ATP
			// 物料定额数量
			BigDecimal requirementQuantity = productionOrderBom.getDemandBaseQuantity();
			// 承诺数量
			BigDecimal committedQuantity = productionOrderBom.getCommittedQuantity();
			PP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB atpDetailGrid = productionOrder.newPP_ProductionOrderProductionOrderOverviewShortageItemGrid_NODB();
			// Only quantities above zero are written back; a zero or negative committed quantity
			// skips the call on the order.
			if (committedQuantity.compareTo(BigDecimal.ZERO)>0) {
				// 设置定额承诺数量
				productionOrder.setCommittedQuantity(productionOrderBom.getOID(), committedQuantity);
			}
			// ATP相关
			atpDetailGrid.setRelationBillDtlID(TypeConvertor.toInteger(productionOrderBom.getSOID()));
			atpDetailGrid.setATPPlantID(m_PlantID);
			atpDetailGrid.setATPMaterialID(m_MaterialID);
			// Requirement date here is the plan issue date, whereas the other two callbacks use
			// the basic start date.
			atpDetailGrid.setATPRequirementDate(productionOrder.getPlanIssuedDate());
			atpDetailGrid.setATPRequirementQuantity(requirementQuantity);
			atpDetailGrid.setATPBaseUnitID(productionOrderBom.getBaseUnitID());
			atpDetailGrid.setATPBatchCode("_");
			
			atpDetailGrid.setATPStorageLocationID(0L);
			atpDetailGrid.setATPCommittedQuantity(committedQuantity);
			// 当前可供量
			atpDetailGrid.setATPQuantity(committedQuantity);
		}
	}
}
