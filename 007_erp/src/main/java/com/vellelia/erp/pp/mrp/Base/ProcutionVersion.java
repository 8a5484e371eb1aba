/*
 * Holds one production version for MRP: its code and name, plant, material, a lower and an upper
 * bound, a validity range, and the material BOM bill and routing it refers to. Values arrive only
 * through the ten-argument constructor or the setters. productionVersionName is not a constructor
 * parameter, so it stays null until setProductionVersionName is called.
 */
package com.vellelia.erp.pp.mrp.Base;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProcutionVersion implements IMRPData,Serializable  {
	private static final long serialVersionUID = 1L;
	
	public ProcutionVersion() {
		
	}
	
	/**
	 * Stores each argument as given. No order between lowbound and upbound, or between startDate
	 * and endDate, is enforced here.
	 */
	public ProcutionVersion(Long productionVersionID, 
			String productionVersionCode, 
			Long plantID, Long materialID, 
			BigDecimal lowbound, 
			BigDecimal upbound, 
			Long startDate, Long endDate, 
			Long materialBOMBillID, 
			Long routingID) {
		super();
		this.productionVersionID = productionVersionID;
		this.productionVersionCode = productionVersionCode;
		this.plantID = plantID;
		this.materialID = materialID;
		this.lowbound = lowbound;
		this.upbound = upbound;
		this.startDate = startDate;
		this.endDate = endDate;
		this.materialBOMBillID = materialBOMBillID;
		this.routingID = routingID;
	}
	
	/* 生产版本主数据 */
	private Long productionVersionID;
	
	private String productionVersionCode;
	
	private String productionVersionName;
	
	private Long plantID;
	
	private Long materialID;
	
	/**
	 * The two bounds are kept as BigDecimal and can be null when built with the no-argument
	 * constructor.
	 */
	private BigDecimal lowbound;
	
	private BigDecimal upbound;
	
	/**
	 * The start and end of the validity range are held as Long values, which this class does not
	 * interpret.
	 */
	private Long startDate;
	
	private Long endDate;
	
	/**
	 * Holds the IDs of the BOM bill and routing tied to this version; nothing here checks that
	 * they exist.
	 */
	private Long materialBOMBillID;
	
	private Long routingID;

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

	@Override
	public void clear() {

	}

}
