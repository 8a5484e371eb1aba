/*
 * Holds one source list row for MRP as a plain, serializable value object. The EMM_SourceList
 * constructor copies the row's OID, sequence, plant, material, validity window, vendor, purchasing
 * organization, procurement plant, order unit and three int flags in one pass. The no-arg
 * constructor together with the setters builds an entry field by field instead. No getter or
 * setter does more than read or write its own field.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_SourceList;

import java.io.Serializable;

public class MRPSourceList implements IMRPData, Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * OID of the source EMM_SourceList row, read and written through getSourceList_BillDtlID and
	 * setSourceList_BillDtlID.
	 */
	private Long sourceListBillDtlID;
	/**
	 * Taken from the row's Sequence value, not from a list position.
	 */
	private int rowNo;
	private Long plantID;
	private Long materialID;
	/**
	 * Exposed as getValidfrom and setValidfrom, with a lower-case f, which callers must match.
	 */
	private Long validFrom;
	private Long validTo;
	private Long vendorID;
	private Long purchasingOrganizationID;
	private Long procurementPlantID;
	private Long orderUnitID;
	private int fixSource;
	private int blockedSrceForApply;
	private int mrp;
	
	public Long getSourceList_BillDtlID() {
		return sourceListBillDtlID;
	}

	public int getRowNo() {
		return rowNo;
	}

	public Long getPlantID() {
		return plantID;
	}

	public Long getMaterialID() {
		return materialID;
	}

	public Long getValidfrom() {
		return validFrom;
	}

	public Long getValidTo() {
		return validTo;
	}

	public Long getVendorID() {
		return vendorID;
	}

	public Long getPurchasingOrganizationID() {
		return purchasingOrganizationID;
	}

	public Long getProcurementPlantID() {
		return procurementPlantID;
	}

	public Long getOrderUnitID() {
		return orderUnitID;
	}

	public int getFixSource() {
		return fixSource;
	}

	public int getBlockedSrceForApply() {
		return blockedSrceForApply;
	}

	public int getMrp() {
		return mrp;
	}

	public void setSourceList_BillDtlID(Long sourceListBillDtlID) {
		this.sourceListBillDtlID = sourceListBillDtlID;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	public void setValidfrom(Long validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(Long validTo) {
		this.validTo = validTo;
	}

	public void setVendorID(Long vendorID) {
		this.vendorID = vendorID;
	}

	public void setPurchasingOrganizationID(Long purchasingOrganizationID) {
		this.purchasingOrganizationID = purchasingOrganizationID;
	}

	public void setProcurementPlantID(Long procurementPlantID) {
		this.procurementPlantID = procurementPlantID;
	}

	public void setOrderUnitID(Long orderUnitID) {
		this.orderUnitID = orderUnitID;
	}

	public void setFixSource(int fixSource) {
		this.fixSource = fixSource;
	}

	public void setBlockedSrceForApply(int blockedSrceForApply) {
		this.blockedSrceForApply = blockedSrceForApply;
	}

	public void setMrp(int mrp) {
		this.mrp = mrp;
	}

	/**
	 * Calls each getter on the entity exactly once and keeps no reference to the entity, so later
	 * changes to the row do not reach this object.
	 */
	public MRPSourceList(EMM_SourceList sourceList) throws Throwable{
		this.sourceListBillDtlID = sourceList.getOID();
		this.plantID = sourceList.getPlantID();
		this.materialID = sourceList.getMaterialID();
		this.rowNo = sourceList.getSequence();
		this.validFrom = sourceList.getValidFrom();
		this.validTo = sourceList.getValidTo();
		this.vendorID = sourceList.getVendorID();
		this.purchasingOrganizationID = sourceList.getPurchasingOrganizationID();
		this.procurementPlantID = sourceList.getProcurementPlantID();
		this.orderUnitID = sourceList.getOrderUnitID();
		this.fixSource = sourceList.getFixSource();
		this.blockedSrceForApply = sourceList.getBlockedSrceForApply();
		this.mrp = sourceList.getMRP();
	}

	public MRPSourceList() {
		
	}

	/**
	 * Empty body, so clearing leaves every field unchanged.
	 */
	@Override
	public void clear() {
		
	}

}
