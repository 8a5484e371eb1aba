/*
 * Holds one production version of a material in a plant as a serializable value object. It carries
 * the version's code and name, the lot-size range from lowbound to upbound, the validity dates
 * startDate and endDate stored as Long, and the BOM and routing it points to. The eleven-argument
 * constructor assigns each field from the parameter in the same position. The no-arg constructor
 * leaves every field null for the setters to fill.
 */
package com.vellelia.erp.pp.mrp.Base;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 生产版本
 */
public class ProcutionVersion implements IMRPData,Serializable{

	private static final long serialVersionUID = 1L;
	private Long productionVersionID;
	private String productionVersionCode;
	private String productionVersionName;
	private Long plantID;
	private Long materialID;
	/**
	 * 生产数量区间下限
	 */
	private BigDecimal lowbound;
	/**
	 * 生产数量区间上限
	 */
	private BigDecimal upbound;
	/**
	 * 有效期的开始日期
	 */
	private Long startDate;
	/**
	 * 有效期的结束日期
	 */
	private Long endDate;
	
	/**
	 * 物料清单
	 */
	private Long materialBOMBillID;
	
	/**
	 * 工艺路线
	 */
	private Long routingID;

	public ProcutionVersion() {
		
	}
	
	/**
	 * Seven of the eleven parameters are Long, so swapped plant, material, BOM or routing IDs or
	 * swapped dates still compile; arguments must follow the field order exactly.
	 */
	public ProcutionVersion(Long productionVersionID, String productionVersionCode, String productionVersionName,
			Long plantID, Long materialID, BigDecimal lowbound, BigDecimal upbound, Long startDate, Long endDate,
			Long materialBOMBillID, Long routingID) {
		super();
		this.productionVersionID = productionVersionID;
		this.productionVersionCode = productionVersionCode;
		this.productionVersionName = productionVersionName;
		this.plantID = plantID;
		this.materialID = materialID;
		this.lowbound = lowbound;
		this.upbound = upbound;
		this.startDate = startDate;
		this.endDate = endDate;
		this.materialBOMBillID = materialBOMBillID;
		this.routingID = routingID;
	}

	public Long getProductionVersionID() {
		return productionVersionID;
	}

	public void setProductionVersionID(Long productionVersionID) {
		this.productionVersionID = productionVersionID;
	}

	public String getProductionVersionCode() {
		return productionVersionCode;
	}

	public void setProductionVersionCode(String productionVersionCode) {
		this.productionVersionCode = productionVersionCode;
	}

	public String getProductionVersionName() {
		return productionVersionName;
	}

	public void setProductionVersionName(String productionVersionName) {
		this.productionVersionName = productionVersionName;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	public BigDecimal getLowbound() {
		return lowbound;
	}

	public void setLowbound(BigDecimal lowbound) {
		this.lowbound = lowbound;
	}

	public BigDecimal getUpbound() {
		return upbound;
	}

	public void setUpbound(BigDecimal upbound) {
		this.upbound = upbound;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getMaterialBOMBillID() {
		return materialBOMBillID;
	}

	public void setMaterialBOMBillID(Long materialBOMBillID) {
		this.materialBOMBillID = materialBOMBillID;
	}

	public Long getRoutingID() {
		return routingID;
	}

	public void setRoutingID(Long routingID) {
		this.routingID = routingID;
	}

	/**
	 * Empty body, so clearing leaves every field as it was.
	 */
	@Override
	public void clear() {
		
	}
	
}
