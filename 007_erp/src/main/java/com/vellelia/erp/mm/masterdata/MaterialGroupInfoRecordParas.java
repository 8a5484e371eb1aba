/*
 * Mutable holder for material group, vendor, info type, purchase organization and plant. Its
 * fields match MaterialGroupConditionPriceParas without quantity, unit and price date.
 */
package com.vellelia.erp.mm.masterdata;

public class MaterialGroupInfoRecordParas {
	
	private Long materialGroupID;
	private Long vendorID;
	private int infoType;
	private Long purchaseOrganizationID;
	private Long plantID;
	
	/**
	 * Stores each argument unchanged and does no validation. The four Long arguments may be null.
	 */
	public MaterialGroupInfoRecordParas(Long materialGroupID, Long vendorID, int infoType, Long purchaseOrganizationID, Long plantID) {
		super();
		this.materialGroupID = materialGroupID;
		this.vendorID = vendorID;
		this.infoType = infoType;
		this.purchaseOrganizationID = purchaseOrganizationID;
		this.plantID = plantID;
	}

	public void setMaterialGroupID(Long materialGroupID) {
		this.materialGroupID = materialGroupID;
	}

	public void setVendorID(Long vendorID) {
		this.vendorID = vendorID;
	}
	
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setPurchaseOrganizationID(Long purchaseOrganizationID) {
		this.purchaseOrganizationID = purchaseOrganizationID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}
	
	public Long getMaterialGroupID() {
		return this.materialGroupID;
	}

	public Long getVendorID() {
		return this.vendorID;
	}
	
	public int getInfoType() {
		return this.infoType;
	}

	public Long getPurchaseOrganizationID() {
		return this.purchaseOrganizationID;
	}

	public Long getPlantID() {
		return this.plantID;
	}
}
