/*
 * Adapts a production order bill to the ATPContext base so the shared ATP check can read from it
 * and write back to it. The constructor parses the bill into billEntity. Header getters read
 * plant, order type, planned issue date, status and SOID from it, and component getters read the
 * row returned by the inherited no-argument getBOM(). Required quantities leave through
 * calcReceivedRequireQty and fixAtpQty, and results return as committed quantities on components
 * and an ATP status on the header.
 */
package com.vellelia.erp.mm.atp.formula.getter;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.PP_ItemCategory;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.mm.atp.formula.ATPUtils;
import com.vellelia.erp.pp.PPConstant;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ProductionOrderCtx extends ATPContext<PP_ProductionOrder, EPP_ProductionOrder_BOM> {
	
	public ProductionOrderCtx(RichDocumentContext _context) throws Throwable {
		super(_context);
		this.billEntity = PP_ProductionOrder.parseEntity(_context);
	}
	
	@Override
	public void beforeATPCheckForeach(HashMap<Long, Long> totalAtpGroupid) throws Throwable {
		// Each planned-order component OID is stored as both key and value, so repeated OIDs
		// collapse into one entry and existing entries are never overwritten; a null OID becomes
		// HashMap's null key.
		for (EPP_ProductionOrder_BOM bom : this.billEntity.epp_productionOrder_BOMs()) {
			if (!totalAtpGroupid.containsKey(bom.getPlanOrderComponentBillOID())) {
				totalAtpGroupid.put(bom.getPlanOrderComponentBillOID(), bom.getPlanOrderComponentBillOID());
			}
		}
	}

	@Override
	public boolean isSkipThisComponent() throws Throwable {
        EPP_ProductionOrder_BOM productionorderbom = getBOM();
        // The item category is loaded on every call; the component is skipped only when its
        // IsTextProject flag equals 1.
        PP_ItemCategory itemCategory = PP_ItemCategory.load(ctx, productionorderbom.getItemCategoryID());
        if(itemCategory.getIsTextProject() == 1){
        	return true;
        }
        return false;
	}

	@Override
	public BigDecimal calcReceivedRequireQty() throws Throwable {
		EPP_ProductionOrder_BOM productionorderbom = getBOM();
		// Three cases use the original quantity instead of the demand base quantity:
		// discontinuation type 1 with no follow-up item, type 2 with an end group, and any
		// component in a substitute group.
		if ((productionorderbom.getDiscontinuationType() == 1 && StringUtil.isBlankOrStrNull(productionorderbom.getFollowupItem())) ||
                (productionorderbom.getDiscontinuationType() == 2 && !StringUtil.isBlankOrStrNull(productionorderbom.getEndGroup())) ||
                !StringUtil.isBlankOrStrNull(productionorderbom.getSubstituteProjectGroup())) {
            if(!StringUtil.isBlankOrStrNull(productionorderbom.getSubstituteProjectGroup())){
                // For example, original 200 with percent 40 gives 200 × 40 / 100 = 80, which is
                // then rounded up to the unit's scale; dividing by 100 always terminates, so this
                // BigDecimal division needs no rounding mode.
                return utils.setScaleRoundUpByUnit(productionorderbom.getOriginalQuantity().multiply(new BigDecimal(productionorderbom.getEnablePercent())).divide(PPConstant.BigDecimal_Hundred), productionorderbom.getUnitID());
            }
            return utils.setScaleRoundUpByUnit(productionorderbom.getOriginalQuantity(),
                productionorderbom.getUnitID());
        } else {
            // Every other component keeps its stored demand base quantity, with no unit rounding.
            return productionorderbom.getDemandBaseQuantity();
        }
	}

	@Override
	public void onATPisNull(BigDecimal atpQty, StatusFormula status) throws Throwable {
		EPP_ProductionOrder_BOM productionorderbom = getBOM();
        productionorderbom.setCommittedQuantity(atpQty);
        // The header status is recomputed from the current status, with atpQty filling both
        // quantity arguments; the status parameter is not used.
        this.setATPStatus(ATPUtils.calcATPStatus(getATPStatus(), atpQty, atpQty, false));
	}

	@Override
	public BigDecimal fixAtpQty(BigDecimal originqty, BigDecimal newqty) throws Throwable {
		EPP_ProductionOrder_BOM productionorderbom = getBOM();
		// A substitute-group component with a positive percent refuses a new quantity above its
		// demand base and keeps the original: demand 50, original 40, new 60 returns 40, while new
		// 50 returns 50.
		if (!StringUtil.isBlankOrStrNull(productionorderbom.getSubstituteProjectGroup()) && productionorderbom.getEnablePercent() > 0
                && newqty.compareTo(productionorderbom.getDemandBaseQuantity()) > 0) {
            return originqty;
        } else {
            return newqty;
        }
	}

	@Override
	public void setCommitQty(BigDecimal atpQty, StatusFormula item) throws Throwable {
		// This uses the bomIdx field rather than getBOM(), so it writes the row that index names;
		// the item argument is ignored.
		EPP_ProductionOrder_BOM productionorderbom = getBOM(this.bomIdx);
        productionorderbom.setCommittedQuantity(atpQty);
	}

	@Override
	public Long getATPCheckPlantID() throws Throwable {
		return this.billEntity.getProductPlantID();
	}

	@Override
	public Long getOrderTypeID() throws Throwable {
		return this.billEntity.getProductOrderTypeID();
	}

	@Override
	public List<EPP_ProductionOrder_BOM> getBomList() throws Throwable {
		return this.billEntity.epp_productionOrder_BOMs();
	}

	@Override
	public EPP_ProductionOrder_BOM getBOM(int bomIdx) throws Throwable {
		return this.billEntity.epp_productionOrder_BOMs().get(bomIdx);
	}

	@Override
	public int getATPStatus() throws Throwable {
		return this.billEntity.getATPStatus();
	}

	@Override
	public Long getDemandDate() throws Throwable {
		return this.billEntity.getPlanIssuedDate();
	}

	@Override
	public void setATPStatus(int status) throws Throwable {
		this.billEntity.setATPStatus(status);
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
		return getBOM().getDemandBaseQuantity();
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
	public Object getSourcePlannedOrderDtlID() throws Throwable {
		return getBOM().getPlanOrderComponentBillOID();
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
		return this.billEntity.getSOID();
	}

	@Override
	public void setCommittedQuantity(BigDecimal atpQty) throws Throwable {
		getBOM().setCommittedQuantity(atpQty);
	}

}
