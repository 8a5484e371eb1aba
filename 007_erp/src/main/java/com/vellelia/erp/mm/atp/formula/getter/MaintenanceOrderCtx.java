/*
 * Adapts a maintenance order to the availability-check context. The constructor parses the order
 * from the document context, and BOM access goes straight to the order's BOM list. Demand date and
 * check plant come from the header's basic start date and planning plant. Its hooks clear a
 * per-line checked flag before the loop and set it after each line, and only lines with a material
 * and requisition control 3 are not skipped. The ATP quantity is written back as committed
 * quantity only for control 3, or for control 2 when a system status holds. An ATP status of 0 is
 * changed to 3.
 */
package com.vellelia.erp.mm.atp.formula.getter;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.formula.ATPUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class MaintenanceOrderCtx extends ATPContext<PM_MaintenanceOrder, EPM_MaintenanceOrder_BOM> {

	public MaintenanceOrderCtx(RichDocumentContext _ctx) throws Throwable {
		super(_ctx);
		billEntity = PM_MaintenanceOrder.parseEntity(_ctx);
	}

	@Override
	public boolean isSkipThisComponent() throws Throwable {
		EPM_MaintenanceOrder_BOM bom = getBOM();
		// Example: material 42 with control 3 returns false, while material 42 with control 2, or
		// material 0 with control 3, returns true.
		if (bom.getMaterialID() > 0 && bom.getRequisitionCreationControl() == 3) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public BigDecimal calcReceivedRequireQty() throws Throwable {
		EPM_MaintenanceOrder_BOM bom = getBOM();
		return bom.getRequirementQuantity();
	}
	
	@Override
	public void onATPisNull(BigDecimal mAtpQuantity, StatusFormula sf) throws Throwable{
		EPM_MaintenanceOrder_BOM bom = getBOM();
		
		// Because && binds tighter than ||, this reads as control 3, or control 2 together with
		// the status check.
		if ((bom.getRequisitionCreationControl() == 3) ||
				(bom.getRequisitionCreationControl() == 2) && sf.hasSystemStatus("ORI", "I0002")) {
			bom.setCommittedQuantity(mAtpQuantity);
		}
		// The status is recalculated even when the quantity was not written back.
		this.setATPStatus(ATPUtils.calcATPStatus(getATPStatus(), mAtpQuantity, mAtpQuantity, false));
	}
	
	@Override
	public void setCommitQty(BigDecimal mAtpQuantity, StatusFormula sf) throws Throwable {
		EPM_MaintenanceOrder_BOM bom = getBOM();
		if ((bom.getRequisitionCreationControl() == 3) ||
				(bom.getRequisitionCreationControl() == 2) && sf.hasSystemStatus("ORI", "I0002")) {
			// getBOM(this.bomIdx) is the same line that getBOM() returned above.
			getBOM(this.bomIdx).setCommittedQuantity(mAtpQuantity);
		}
	}
	@Override
	public void fixATPStatus(int atpStatus) throws Throwable {
		// Only status 0 is changed; any other value leaves the bill's status as it is.
		if (atpStatus == 0) {
			billEntity.setATPStatus(3);
		}
	}
	
	@Override
	public void beforeATPCheckForeach(HashMap<Long, Long> plantCheckMap) throws Throwable {
		for(EPM_MaintenanceOrder_BOM bom : getBomList()) {
			// Every line starts at 0, so a line ends at 1 only if afterCheckBOM runs for it. The
			// maintenance-order callback copies this flag into the missing-components grid.
			bom.setBO_IsChecked_NODB(0);
		}
	}

	@Override
	public void afterCheckBOM(ATP atp) throws Throwable{
		getBOM().setBO_IsChecked_NODB(1);
	}

	@Override
	public Long getATPCheckPlantID() throws Throwable {
		return billEntity.getPlanningPlantID();
	}

	@Override
	public Long getOrderTypeID() throws Throwable {
		return billEntity.getOrderTypeID();
	}

	@Override
	public List<EPM_MaintenanceOrder_BOM> getBomList() throws Throwable {
		return billEntity.epm_maintenanceOrder_BOMs();
	}

	@Override
	public EPM_MaintenanceOrder_BOM getBOM(int bomIdx) throws Throwable {
		return billEntity.epm_maintenanceOrder_BOMs().get(bomIdx);
	}

	@Override
	public int getATPStatus() throws Throwable {
		return billEntity.getATPStatus();
	}

	@Override
	public Long getDemandDate() throws Throwable {
		return billEntity.getBasicStartDate();
	}

	@Override
	public void setATPStatus(int atpStatus) throws Throwable {
		billEntity.setATPStatus(atpStatus);
	}

	@Override
	public Long getBomPlantID() throws Throwable {
		return getBOM().getPlantID();
	}

	@Override
	public Long getBomMaterialID() throws Throwable {
		return getBOM().getMaterialID();
	}

	@Override
	public BigDecimal getBomDemandQty() throws Throwable {
		return getBOM().getRequirementQuantity();
	}

	@Override
	public Long getBomStorageLocationID() throws Throwable {
		return getBOM().getStorageLocationID();
	}

	@Override
	public BigDecimal getBomCommittedQuantity() throws Throwable {
		return getBOM().getCommittedQuantity();
	}

	@Override
	public Long getBomOID() throws Throwable {
		return getBOM().getOID();
	}

	@Override
	public Object getSourcePlannedOrderDtlID() {
		return "";
	}

	@Override
	public Long getBomIdentityID() throws Throwable {
		return getBOM().getDynIdentityID();
	}

	@Override
	public String getBomSpecialIdentity() throws Throwable {
		return getBOM().getSpecialIdentity();
	}

	@Override
	public Long getBillID() throws Throwable {
		// The bill ID here is the order's SOID.
		return this.billEntity.getSOID();
	}

	@Override
	public void setCommittedQuantity(BigDecimal committedQuantity) throws Throwable {
		getBOM().setCommittedQuantity(committedQuantity);
	}
	
}
