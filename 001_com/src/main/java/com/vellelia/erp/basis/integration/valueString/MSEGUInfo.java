/*
 * Immutable snapshot of a ValueDataMSEG line's identifying fields, taken when the object is
 * constructed. CommonMM.getValueStringIDClear compares the line's current material, plant,
 * valuation type, sales order detail, WBS element and special stock type against this snapshot.
 */
package com.vellelia.erp.basis.integration.valueString;

public class MSEGUInfo {
	
	/** ID */
	private final Long oid;
	
	/** 物料号ID */
	private final Long materialID;
	
	/** 工厂ID */
	private final Long plantID;
	
	/** 评估类型 */
	private final Long valuationTypeID;
	
	/** 特殊库存类型 */
	private final String specialType;
	
	/** 销售订单 */
	private final Long sdBillDtlID;
	
	/** WBS */
	private final Long wbsElementID;
	
	/**
	 * All values are copied once from the line. The WBS element comes from the material info key
	 * and the oid from the line's BillDtlID, so later changes to the line do not alter the
	 * snapshot.
	 */
	public MSEGUInfo(ValueDataMSEG mseg) throws Throwable {
		
		this.materialID = mseg.getMaterialID();
		this.plantID = mseg.getPlantID();
		this.valuationTypeID = mseg.getValuationTypeID();
		this.specialType = mseg.getSpecialStockType();
		this.sdBillDtlID = mseg.getSDBillDtlID();
		this.wbsElementID = mseg.getMaterialInfo().getKey().getPS_WBSElementID();
		this.oid = mseg.getBillDtlID();
		 
	}

	public Long getOID() {
		return oid;
	}
	
	public Long getMaterialID() {
		return materialID;
	}

	public Long getPlantID() {
		return plantID;
	}

	public Long getValuationTypeID() {
		return valuationTypeID;
	}

	public String getSpecialType() {
		return specialType;
	}

	public Long getSDBillDtlID() {
		return sdBillDtlID;
	}

	public Long getWBSElementID() {
		return wbsElementID;
	}
}
