/*
 * Holds one quota arrangement row for planning: plant and material, procurement type, vendor or
 * purchase plant, quota and quota percent, allocated and maximum quantities, lot size limits,
 * release limit, periods and priority. The entity constructor copies each value from an
 * EMM_QuotaArrangementDtl; apart from that the class is getters and setters. MRPArrangement keeps
 * a list of these rows.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;

import java.io.Serializable;
import java.math.BigDecimal;

public class MRPArrangementDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field at its default, so every object getter except getAllocateQuantity returns
	 * null until it is set.
	 */
	public MRPArrangementDetailItem() {
	}

	/**
	 * Several fields take values from differently named entity fields: rowNo from Sequence,
	 * parentArrangementID from POID, purchasePlantID from PPlantID and quotainPercent from
	 * QuotainPerinper. The remaining fields copy entity fields of the same name.
	 */
	public MRPArrangementDetailItem(EMM_QuotaArrangementDtl dtl) throws Throwable {
		this.rowNo = dtl.getSequence();
		this.detailItemID = dtl.getOID();
		this.parentArrangementID = dtl.getPOID();
		this.plantID = dtl.getPlantID();
		this.materialID = dtl.getMaterialID();
		this.procurementType = dtl.getProcurementType();
		this.purchasePlantID = dtl.getPPlantID();
		this.vendorID = dtl.getVendorID();
		this.quota = dtl.getQuota();
		this.allocateQuantity = dtl.getAllocateQty();
		this.maxQuantity = dtl.getMaxQty();
		this.quotaBaseQuantity = dtl.getQuotaBaseQty();
		this.baseUnitID = dtl.getBaseUnitID();
		this.quotainPercent = dtl.getQuotainPerinper();
		this.maxLotSize = dtl.getMaxLotSize();
		this.minLotSize = dtl.getMinLotSize();
		this.onceIndicator = dtl.getOnceIndicator();
		this.maxReleaseQuantity = dtl.getMaxReleaseQty();
		this.numberofPeriods = dtl.getNumberofPeriods();
		this.period = dtl.getPeriod();
		this.priority = dtl.getPriority();
	}

	private int rowNo;

	public int getRowNo() {
		return rowNo;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	private Long detailItemID;

	public Long getDetailItemID() {
		return detailItemID;
	}

	public void setDetailItemID(Long detailItemID) {
		this.detailItemID = detailItemID;
	}

	private Long plantID;

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	private Long materialID;

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	private Long parentArrangementID;

	public Long getParentArrangementID() {
		return parentArrangementID;
	}

	public void setParentArrangementID(Long parentArrangementID) {
		this.parentArrangementID = parentArrangementID;
	}

	private String procurementType;

	public String getProcurementType() {
		return procurementType;
	}

	public void setProcurementType(String procurementType) {
		this.procurementType = procurementType;
	}

	private Long vendorID;

	public Long getVendorID() {
		return vendorID;
	}

	public void setVendorID(Long vendorID) {
		this.vendorID = vendorID;
	}

	private Long purchasePlantID;

	public Long getPurchasePlantID() {
		return purchasePlantID;
	}

	public void setPurchasePlantID(Long purchasePlantID) {
		this.purchasePlantID = purchasePlantID;
	}

	private int quota;

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	private BigDecimal quotainPercent;

	public BigDecimal getQuotainPercent() {
		return quotainPercent;
	}

	public void setQuotainPercent(BigDecimal quotainPercent) {
		this.quotainPercent = quotainPercent;
	}

	private BigDecimal allocateQuantity;

	/**
	 * Unlike the other quantity getters, this one never returns null: an unset allocated quantity
	 * reads as zero, so callers can add it directly. The field itself may still hold null.
	 */
	public BigDecimal getAllocateQuantity() {
		if(allocateQuantity == null){
			return BigDecimal.ZERO;
		}
		return allocateQuantity;
	}

	public void setAllocateQuantity(BigDecimal allocateQuantity) {
		this.allocateQuantity = allocateQuantity;
	}

	private BigDecimal maxQuantity;

	/**
	 * May return null; no zero default is applied here, unlike getAllocateQuantity.
	 */
	public BigDecimal getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(BigDecimal maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	private BigDecimal quotaBaseQuantity;

	public BigDecimal getQuotaBaseQuantity() {
		return quotaBaseQuantity;
	}

	public void setQuotaBaseQuantity(BigDecimal quotaBaseQuantity) {
		this.quotaBaseQuantity = quotaBaseQuantity;
	}

	private Long baseUnitID;

	public Long getBaseUnitID() {
		return baseUnitID;
	}

	public void setBaseUnitID(Long baseUnitID) {
		this.baseUnitID = baseUnitID;
	}

	private BigDecimal maxLotSize;

	public BigDecimal getMaxLotSize() {
		return maxLotSize;
	}

	public void setMaxLotSize(BigDecimal maxLotSize) {
		this.maxLotSize = maxLotSize;
	}

	private BigDecimal minLotSize;

	public BigDecimal getMinLotSize() {
		return minLotSize;
	}

	public void setMinLotSize(BigDecimal minLotSize) {
		this.minLotSize = minLotSize;
	}

	/**
	 * Starts at 0 for beans made with the no-argument constructor.
	 */
	private int onceIndicator = 0;
	private BigDecimal maxReleaseQuantity;
	private int numberofPeriods;
	private String period;
	private int priority; // 优先级

	public int getOnceIndicator() {
		return onceIndicator;
	}

	public void setOnceIndicator(int onceIndicator) {
		this.onceIndicator = onceIndicator;
	}

	public BigDecimal getMaxReleaseQuantity() {
		return maxReleaseQuantity;
	}

	public void setMaxReleaseQuantity(BigDecimal maxReleaseQuantity) {
		this.maxReleaseQuantity = maxReleaseQuantity;
	}

	public int getNumberofPeriods() {
		return numberofPeriods;
	}

	public void setNumberofPeriods(int numberofPeriods) {
		this.numberofPeriods = numberofPeriods;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Holds no collections, so there is nothing to release here. MRPArrangement.clear calls this
	 * for each row before emptying its list.
	 */
	public void clear() {
		
	}

}
