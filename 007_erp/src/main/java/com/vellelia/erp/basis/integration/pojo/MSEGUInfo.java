/*
 * Captures the material, plant, valuation type, special stock type, sales bill line and WBS
 * element of one MSEG value line, and keeps the source ValueDataMSEG alongside them.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;

public class MSEGUInfo {

	private final Long materialID;
	private final Long plantID;
	private final Long valuationTypeID;
	private final String specialStockType;
	private final Long sdBillDtlID;
	private final Long wbsElementID;
	private final ValueDataMSEG valueDataMSEG;
	
	/**
	 * Each field is read once here, so the getters return what the source held at construction,
	 * while getValueDataMSEG hands back the source object itself.
	 */
	public MSEGUInfo(ValueDataMSEG valueDataMSEG) throws Throwable {
		this.materialID = valueDataMSEG.getMaterialID();
		this.plantID = valueDataMSEG.getPlantID();
		this.valuationTypeID = valueDataMSEG.getValuationTypeID();
		this.specialStockType = valueDataMSEG.getSpecialStockType();
		this.sdBillDtlID = valueDataMSEG.getSDBillDtlID();
		this.wbsElementID = valueDataMSEG.getWBSElementID();
		this.valueDataMSEG = valueDataMSEG;
	}

	public ValueDataMSEG getValueDataMSEG() {
		return valueDataMSEG;
	}

	public Long getMaterialID() {
		return this.materialID;
	}

	public Long getPlantID() {
		return this.plantID;
	}

	public Long getValuationTypeID() {
		return this.valuationTypeID;
	}

	public String getSpecialStockType() {
		return this.specialStockType;
	}

	public Long getSDBillDtlID() {
		return this.sdBillDtlID;
	}

	public Long getWBSElementID() {
		return this.wbsElementID;
	}
}
