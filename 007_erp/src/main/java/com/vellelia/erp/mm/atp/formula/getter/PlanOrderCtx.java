/*
 * Adapts a plan order to the availability-check context. Its BOM lines are the component bills
 * whose SOID equals the plan order's OID. Requirement quantity maps to a component's quantity and
 * committed quantity to its allow quantity, both read and written through the current cursor line.
 * Check plant, order type and demand date are always null. None of the optional hooks are
 * overridden, so the base defaults apply.
 */
package com.vellelia.erp.mm.atp.formula.getter;

import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class PlanOrderCtx extends ATPContext<PP_PlanOrder, EMM_ComponentBill> {

	public PlanOrderCtx(RichDocumentContext _ctx) throws Throwable {
		super(_ctx);
		billEntity = PP_PlanOrder.parseEntity(_ctx);
	}

	@Override
	public Long getATPCheckPlantID() {
		return null;
	}

	@Override
	public Long getOrderTypeID() {
		return null;
	}

	@Override
	public List<EMM_ComponentBill> getBomList() throws Throwable {
		// Filters component bills by SOID equal to this order's OID; getBOM(int) uses the same
		// filter, so indexes taken from this list line up with it.
		return billEntity.emm_componentBills("SOID", this.billEntity.getOID());
	}

	@Override
	public EMM_ComponentBill getBOM(int bomIdx) throws Throwable {
		return billEntity.emm_componentBills("SOID", this.billEntity.getOID())
				.get(bomIdx);
	}

	@Override
	public int getATPStatus() throws Throwable {
		return this.billEntity.getATPStatus();
	}

	@Override
	public Long getDemandDate() {
		return null;
	}

	@Override
	public void setATPStatus(int atpStatus) throws Throwable {
		this.billEntity.setATPStatus(atpStatus);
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
		return getBOM().getQuantity();
	}

	@Override
	public Long getBomStorageLocationID() throws Throwable {
		return getBOM().getStorageLocationID();
	}

	@Override
	public BigDecimal getBomCommittedQuantity() throws Throwable {
		return getBOM().getAllowQuantity();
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
		// Unlike the maintenance context, which returns SOID, this returns the bill's own bill ID
		// field.
		return this.billEntity.getBillID();
	}

	@Override
	public void setCommittedQuantity(BigDecimal committedQuantity) throws Throwable {
		getBOM().setAllowQuantity(committedQuantity);
	}

}
