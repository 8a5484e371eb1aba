/*
 * Holds the settings of one special purchase type of a plant for MRP, copied from one
 * EPP_SpecialPurType row. MRPPlant.setPlant keys these objects by the row OID in its spPurTypes
 * map. The accessor pairs getID/setID and getId/setId read and write the same id field.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EPP_SpecialPurType;

import java.io.Serializable;

/**
 * 
 * MRP特殊采购类型
 * @see EPP_SpecialPurType
 * 
 */
public class MRPSpecialPurType implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public MRPSpecialPurType() {
		
	}
	
	/**
	 * Copies every field directly from the row, so nulls or defaults in the row pass through
	 * unchanged.
	 */
	public MRPSpecialPurType(EPP_SpecialPurType spPurType) throws Throwable {
		this.id = spPurType.getOID();
		this.code = spPurType.getCode();
		this.plantID = spPurType.getPlantID();
		this.alternPlant = spPurType.getIsAlternPlant();
		this.isuingPlant = spPurType.getIsuingPlantID();
		this.specialGain = spPurType.getSpecialGain();
		this.isPhantomItem = spPurType.getIsPhantomItem();
		this.requirementPlantID = spPurType.getRequirementPlantID();
		this.purType = spPurType.getPurchaseType();
	}
	
	/**
	 * Holds the source row's OID, the same key MRPPlant.setPlant uses in its spPurTypes map.
	 */
	private Long id;
	/** 编号 **/
	private String code;
	/** 工厂**/
	private Long plantID;
	/** 是否替代工厂 **/
	private int alternPlant;
	/** 发料工厂 **/
	private Long isuingPlant;
	/** 特殊获取 **/
	private String specialGain;
	/** 是否虚拟物料 **/
	private int isPhantomItem;
	/** 需求工厂 **/
	private Long requirementPlantID;
	/** 采购类型 **/
	private String purType;
	
	public Long getID() {
		return this.id;
	}
	
	public void setID(Long id) {
		this.id = id;
	}
	
	/**
	 * 编号
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * 编号
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}
	

	public String getSpecialGain() {
		return specialGain;
	}

	public void setSpecialGain(String specialGain) {
		this.specialGain = specialGain;
	}

	public int getIsPhantomItem() {
		return isPhantomItem;
	}

	/**
	 * The setter is named setPhantomItem while the getter is getIsPhantomItem; both use the
	 * isPhantomItem field.
	 */
	public void setPhantomItem(int phantomItem) {
		this.isPhantomItem = phantomItem;
	}

	public Long getRequirementPlantID() {
		return requirementPlantID;
	}

	public void setRequirementPlantID(Long requirementPlantID) {
		this.requirementPlantID = requirementPlantID;
	}

	public String getPurType() {
		return purType;
	}

	public void setPurType(String purType) {
		this.purType = purType;
	}

	public int getAlternPlant() {
		return alternPlant;
	}
	
	public void setAlternPlant(int alternPlant) {
		this.alternPlant = alternPlant;
	}
	
	public Long getIsuingPlant() {
		return this.isuingPlant;
	}
	
	public void setIsuingPlant(Long isuingPlant) {
		this.isuingPlant = isuingPlant;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	/**
	 * Returns the same field as getID; setId likewise matches setID.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
}
