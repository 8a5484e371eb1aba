/*
 * Mutable holder for material, vendor, info type, purchase organization and plant. It has the same
 * shape as MaterialGroupInfoRecordParas, with a material ID in place of the material group ID.
 */
package com.vellelia.erp.mm.masterdata;

public class MaterialInfoRecordParas {
	
	private Long materialID;
	private Long vendorID;
	private int infoType;
	private Long purchaseOrganizationID;
	private Long plantID;
	
	/**
	 * Stores each argument unchanged. Only infoType is primitive, so the four Long values may be
	 * null.
	 */
	public MaterialInfoRecordParas(Long materialID, Long vendorID, int infoType, Long purchaseOrganizationID, Long plantID) {
		super();
		this.materialID = materialID;
		this.vendorID = vendorID;
		this.infoType = infoType;
		this.purchaseOrganizationID = purchaseOrganizationID;
		this.plantID = plantID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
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
	

	public Long getMaterialID() {
		return this.materialID;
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
