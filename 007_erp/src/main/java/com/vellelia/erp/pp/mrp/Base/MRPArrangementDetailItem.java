/*
 * Holds one quota arrangement detail line for MRP. It carries procurement type, vendor, purchase
 * plant, quota share, quantity limits, lot sizes and release-period settings. The entity
 * constructor copies each value from an EMM_QuotaArrangementDtl. The no-arg constructor leaves
 * object fields null and numbers at zero, to be filled through setters. Only getAllocateQuantity
 * substitutes a default, returning zero for null, while every other getter returns the stored
 * value as it is. clear() lets MRPArrangement.clear() include this item, but it does nothing.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;

import java.io.Serializable;
import java.math.BigDecimal;

public class MRPArrangementDetailItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set from the entity's sequence value; stays zero when the item is built with the no-arg
	 * constructor.
	 */
	private int rowNo;
	private Long detailItemId;
	private Long plantId;
	private Long materialId;
	private Long parentArrangementId;// 供应结果对应的上级编码ID
	private String procurementType;// 采购类型
	private Long vendorId;// 供应商
	private Long purchasePlantId;// 采购工厂
	private int quota;// 限额号
	private BigDecimal quotainPercent;// 定额百分比
	private BigDecimal allocateQuantity;// 已分配数量
	private BigDecimal maxQuantity;// 最大数量
	private BigDecimal quotaBaseQuantity;//限额基数量
	private Long baseUnitId;// 基本单位
	private BigDecimal maxLotSize;// 最大批量
	private BigDecimal minLotSize;// 最小批量
	
	
	public MRPArrangementDetailItem() {
	}
	
	/**
	 * Copies every field from the detail entity, including the release settings declared further
	 * down. rowNo comes from getSequence, parentArrangementId from getPOID, and quotainPercent
	 * from getQuotainPerinper. The entity must be non-null, and the int fields take whatever its
	 * int getters return.
	 */
	public MRPArrangementDetailItem(EMM_QuotaArrangementDtl qad) throws Throwable {

		super();
		
		this.rowNo = qad.getSequence();
		this.detailItemId = qad.getOID();
		this.parentArrangementId = qad.getPOID();
		this.plantId = qad.getPlantID();
		this.materialId = qad.getMaterialID();
		this.procurementType = qad.getProcurementType();
		this.purchasePlantId = qad.getPPlantID();
		this.vendorId = qad.getVendorID();
		this.quota = qad.getQuota();
		this.allocateQuantity = qad.getAllocatedQuantity();
		this.maxQuantity = qad.getMaxQuantity();
		this.quotaBaseQuantity = qad.getQuotaBaseQuantity();
		this.baseUnitId = qad.getBaseUnitID();
		this.quotainPercent = qad.getQuotainPerinper();
		this.maxLotSize = qad.getMaxLotSize();
		this.minLotSize = qad.getMinLotSize();
		this.onceIndicator = qad.getIsOnceIndicator();
		this.maxReleaseQuantity = qad.getMaxReleaseQuantity();
		this.numberofPeriods = qad.getNumberofPeriod();
		this.period = qad.getPeriod();
		this.priority = qad.getPriority();
		
	}

	public int getRowNo() {
		return rowNo;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public Long getDetailItemID() {
		return detailItemId;
	}

	public void setDetailItemID(Long detailItemId) {
		this.detailItemId = detailItemId;
	}

	public Long getPlantID() {
		return plantId;
	}

	public void setPlantID(Long plantId) {
		this.plantId = plantId;
	}

	public Long getMaterialID() {
		return materialId;
	}

	public void setMaterialID(Long materialId) {
		this.materialId = materialId;
	}

	public Long getParentArrangementID() {
		return parentArrangementId;
	}

	public void setParentArrangementID(Long parentArrangementId) {
		this.parentArrangementId = parentArrangementId;
	}

	public String getProcurementType() {
		return procurementType;
	}

	public void setProcurementType(String procurementType) {
		this.procurementType = procurementType;
	}

	public Long getVendorID() {
		return vendorId;
	}

	public void setVendorID(Long vendorId) {
		this.vendorId = vendorId;
	}

	public Long getPurchasePlantID() {
		return purchasePlantId;
	}

	public void setPurchasePlantID(Long purchasePlantId) {
		this.purchasePlantId = purchasePlantId;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}
	
	public BigDecimal getQuotainPercent() {
		return quotainPercent;
	}

	public void setQuotainPercent(BigDecimal quotainPercent) {
		this.quotainPercent = quotainPercent;
	}
	
	/**
	 * Returns BigDecimal.ZERO in place of null, so callers can add or subtract the allocated
	 * amount without a null check; the field itself stays null. For example, an item built by the
	 * no-arg constructor reports 0 here, while getMaxQuantity returns null.
	 */
	public BigDecimal getAllocateQuantity() {
		if (allocateQuantity == null) {
			return BigDecimal.ZERO;
		}
		
		return allocateQuantity;
	}

	public void setAllocateQuantity(BigDecimal allocateQuantity) {
		this.allocateQuantity = allocateQuantity;
	}

	public BigDecimal getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(BigDecimal maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	public BigDecimal getQuotaBaseQuantity() {
		return quotaBaseQuantity;
	}

	public void setQuotaBaseQuantity(BigDecimal quotaBaseQuantity) {
		this.quotaBaseQuantity = quotaBaseQuantity;
	}

	public Long getBaseUnitID() {
		return baseUnitId;
	}

	public void setBaseUnitID(Long baseUnitId) {
		this.baseUnitId = baseUnitId;
	}

	public BigDecimal getMaxLotSize() {
		return maxLotSize;
	}

	public void setMaxLotSize(BigDecimal maxLotSize) {
		this.maxLotSize = maxLotSize;
	}

	public BigDecimal getMinLotSize() {
		return minLotSize;
	}

	public void setMinLotSize(BigDecimal minLotSize) {
		this.minLotSize = minLotSize;
	}
	
	/**
	 * Empty because the item holds no nested data to release; MRPArrangement.clear() still calls
	 * it on each item in its list.
	 */
	public void clear() {
		
	}
	
	
	/**
	 * Starts at zero for items made by the no-arg constructor; the entity constructor overwrites
	 * it with getIsOnceIndicator.
	 */
	private int onceIndicator=0;//一次性指示符
	private BigDecimal maxReleaseQuantity;//最大发布数量
	private int numberofPeriods;//发布周期数
	private String period;//周期：月、周、天
	/**
	 * Copied from the entity's priority value and only stored and returned here; nothing in this
	 * class compares or sorts by it.
	 */
	private int priority;
	
	public int getOnceIndicator() {
		return onceIndicator;
	}
	
	public void setOnceIndicator(int onceIndicator) {
		this.onceIndicator = onceIndicator;
	}
	
	public BigDecimal getMaxReleaseQuantity() {
		return maxReleaseQuantity;
	}
	
	public void setMaxReleaseQuantity(BigDecimal maxReleaseQuantity){
		this.maxReleaseQuantity = maxReleaseQuantity;
	}
	
	public int getNumberofPeriods(){
		return numberofPeriods;
	}
	
	public void setNumberofPeriods(int numberofPeriods){
		this.numberofPeriods = numberofPeriods;
	}
	
	public String getPeriod() {
		return period;
	}
	
	public void setPeriod(String period){
		this.period = period;
	}
	
	public int getPriority(){
		return priority;
	}
	
	public void setPriority(int priority){
		this.priority = priority;
	}

}
