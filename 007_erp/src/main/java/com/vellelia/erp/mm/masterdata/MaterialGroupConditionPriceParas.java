/*
 * Mutable holder for eight values: material group, vendor, info type, purchase organization,
 * plant, quantity, unit and price date. It has one all-argument constructor and a getter and
 * setter for each value.
 */
package com.vellelia.erp.mm.masterdata;

import java.math.BigDecimal;

public class MaterialGroupConditionPriceParas {
	
	/**
	 * The IDs and the price date are boxed Long, so each may be null. infoType is a primitive int
	 * and can never be null.
	 */
	private Long materialGroupID;
	private Long vendorID;
	private int infoType;
	private Long purchaseOrganizationID;
	private Long plantID;
	/**
	 * The BigDecimal is stored as the reference the caller passes.
	 */
	private BigDecimal quantity;
	private Long unitID;
	private Long priceDate;
	
	/**
	 * Assigns every field exactly as given, with no checks. A null is accepted for every argument
	 * except the int infoType.
	 */
	public MaterialGroupConditionPriceParas(Long materialGroupID, Long vendorID, int infoType, Long purchaseOrganizationID, Long plantID, BigDecimal quantity, Long unitID, Long priceDate) {
		super();
		this.materialGroupID = materialGroupID;
		this.vendorID = vendorID;
		this.infoType = infoType;
		this.purchaseOrganizationID = purchaseOrganizationID;
		this.plantID = plantID;
		this.quantity  = quantity ;
		this.unitID  = unitID ;
		this.priceDate  = priceDate ;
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
	
	public void setQuantity(BigDecimal quantity) {
		this.quantity  = quantity ;
	}

	public void setUnitID(Long unitID) {
		this.unitID  = unitID ;
	}

	public void setPriceDate(Long priceDate) {
		this.priceDate  = priceDate ;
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
	
	public BigDecimal getQuantity() {
		return this.quantity ;
	}

	public Long getUnitID() {
		return this.unitID ;
	}

	public Long getPriceDate() {
		return this.priceDate ;
	}
}
