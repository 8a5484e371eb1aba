/*
 * Carries one purchasing source list row for MRP: plant, material, validity window, vendor,
 * purchasing organization, procurement plant, order unit and three integer flags. The entity
 * constructor copies these from an EMM_SourceList row. The no-argument constructor plus setters
 * build an instance field by field. rowNo is never set by the entity constructor and stays 0
 * unless setRowNo is called.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_SourceList;

import java.io.Serializable;

/**
 * MRP相关 采购信息源
 */
public class MRPSourceList implements IMRPData, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the OID of the source list row this object was copied from.
	 */
	private Long sourceListBillDtlID;
	private int rowNo;
	private Long plantID;
	private Long materialID;
	/**
	 * validFrom and validTo are copied as Long values from the row's ValidStartDate and
	 * ValidEndDate; nothing here compares them.
	 */
	private Long validFrom;
	private Long validTo;
	private Long vendorID;
	private Long purchasingOrganizationID;
	private Long procurementPlantID;
	private Long orderUnitID;
	/**
	 * These three ints come from IsFixSource, IsBlockedSource and MRP and are stored without any
	 * check of their values.
	 */
	private int fixSource;
	private int blockedSrceForApply;
	private int mrp;

	public MRPSourceList() {
		//NOP
	}

	/**
	 * The accessor names SourceList_BillDtlID and Validfrom differ in spelling from their fields;
	 * callers must use the accessor spelling.
	 */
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
	 * Copies eleven of the twelve data fields from the row; rowNo is not among them.
	 */
	public MRPSourceList(EMM_SourceList sourceList) throws Throwable {
		this.sourceListBillDtlID = sourceList.getOID();
		this.plantID = sourceList.getPlantID();
		this.materialID = sourceList.getMaterialID();
		this.validFrom = sourceList.getValidStartDate();
		this.validTo = sourceList.getValidEndDate();
		this.vendorID = sourceList.getVendorID();
		this.purchasingOrganizationID = sourceList.getPurchasingOrganizationID();
		this.procurementPlantID = sourceList.getProcurementPlantID();
		this.orderUnitID = sourceList.getOrderUnitID();
		this.fixSource = sourceList.getIsFixSource();
		this.blockedSrceForApply = sourceList.getIsBlockedSource();
		this.mrp = sourceList.getMRP();
	}

	@Override
	public void clear() {

	}

}
