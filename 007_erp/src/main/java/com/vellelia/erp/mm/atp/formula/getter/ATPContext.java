/*
 * Lets a single availability-check routine read and write different order types through the same
 * calls. A subclass assigns billEntity in its constructor and maps the order header and its BOM
 * list onto the abstract getters and setters. BOM lines are walked with a cursor: hasNext and next
 * move bomIdx forward, and each per-line getter reads the line at the current index. The empty or
 * constant hook methods let each order type add skip rules, quantity adjustments and status
 * changes around each line.
 */
package com.vellelia.erp.mm.atp.formula.getter;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public abstract class ATPContext<BILL extends AbstractBillEntity , BOM extends AbstractTableEntity>{	
	public final CommonFormulaUtils utils;
	public final RichDocumentContext ctx;
	
	public ATPContext(RichDocumentContext _ctx) {
		this.ctx = _ctx;
		utils = new CommonFormulaUtils(ctx);
	}
	
	/**
	 * This is left null here, so each subclass constructor must assign it before any getter runs.
	 */
	public BILL billEntity;
	
	public abstract void setATPStatus(int atpStatus) throws Throwable;

	public abstract void setCommittedQuantity(BigDecimal committedQuantity) throws Throwable;
	
	public abstract Long getATPCheckPlantID() throws Throwable;
	
	public abstract Long getOrderTypeID() throws Throwable;
	
	public abstract int getATPStatus() throws Throwable;
	
	public abstract Long getDemandDate() throws Throwable;
	
	public abstract Long getBillID() throws Throwable;
	
	// BOM
	public abstract List<BOM> getBomList() throws Throwable;
	
	public abstract BOM getBOM(int bomIdx) throws Throwable;
	
	/**
	 * The value -1 means the cursor is before the first line. next must be called before getBOM or
	 * any per-line getter, otherwise the lookup asks for index -1.
	 */
	protected int bomIdx = -1;
	
	public BOM getBOM() throws Throwable {
		return this.getBOM(this.bomIdx);
	}
	
	public void resetBOMIdx() {
		this.bomIdx = -1;
	}
	
	/**
	 * Example: with three lines and bomIdx 1, bomIndex is 2 and true is returned. After next sets
	 * bomIdx to 2, bomIndex 3 is not below 3 and false follows.
	 */
	public boolean hasNext() throws Throwable {
		int bomIndex = bomIdx + 1;
		if(bomIndex<getBomList().size()) {
			return true;
		}
		return false;
	}
	
	public int next() {
		return ++this.bomIdx;
	}
	
	public abstract Long getBomPlantID() throws Throwable;
	
	public abstract Long getBomMaterialID() throws Throwable;
	
	public abstract BigDecimal getBomDemandQty() throws Throwable;
	
	public abstract Long getBomStorageLocationID() throws Throwable;
	
	public abstract BigDecimal getBomCommittedQuantity() throws Throwable;
	
	public abstract Long getBomOID() throws Throwable;
	
	public abstract Object getSourcePlannedOrderDtlID() throws Throwable;
	
	public abstract Long getBomIdentityID() throws Throwable;
	
	public abstract String getBomSpecialIdentity() throws Throwable;

	public void beforeATPCheckForeach(HashMap<Long, Long> plantCheckMap) throws Throwable {
	}

	public boolean isSkipThisComponent() throws Throwable {
		return true;
	}

	public BigDecimal calcReceivedRequireQty() throws Throwable {
		return BigDecimal.ZERO;
	}

	public void onATPisNull(BigDecimal mAtpQuantity, StatusFormula sf) throws Throwable {
	}

	public BigDecimal fixAtpQty(BigDecimal receivedRequireQty, BigDecimal mATPQuantity) throws Throwable {
		return mATPQuantity;
	}

	public void setCommitQty(BigDecimal mAtpQuantity, StatusFormula sf) throws Throwable {
	}

	public void fixATPStatus(int atpStatus) throws Throwable {
	}

	public void afterCheckBOM(ATP atp) throws Throwable {
	}
}
