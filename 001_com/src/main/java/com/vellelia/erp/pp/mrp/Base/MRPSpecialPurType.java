/*
 * Carries one special procurement type of a plant for MRP. MRPPlant.setPlant builds one from each
 * EPP_SpecialPurType row through the copying constructor and keys it by its OID. The no-arg
 * constructor and the setters fill an instance by hand. The ID is reachable under two spellings,
 * getID/setID and getId/setId, which read and write the same field.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EPP_SpecialPurType;

import java.io.Serializable;

public class MRPSpecialPurType implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 特殊采购码的ID
	 */
	private Long id;
	/**
	 * 特殊采购码
	 */
	private String code;
	/**
	 * Plant that the procurement type is defined for, copied from the entity's PlantID.
	 */
	private Long plantID;
	/**
	 * 备用工厂
	 */
	private int alternPlant;
	/**
	 * 发放工厂
	 */
	private Long isuingPlant;
	/**
	 * 订货收益
	 */
	private String specialGain;
	/**
	 * 物料清单内的假想件
	 */
	private int phantomItem;
	/**
	 * 需求
	 */
	private Long requirementPlantID;
	/**
	 * 采购类型
	 */
	private String purType;
	
	public MRPSpecialPurType() {
		
	}
	
	/**
	 * Copies nine values from the entity one to one and keeps no reference to it.
	 */
	public MRPSpecialPurType(EPP_SpecialPurType epp_SpecialPurType) throws Throwable {
		this.id = epp_SpecialPurType.getOID();
		this.code = epp_SpecialPurType.getCode();
		this.plantID = epp_SpecialPurType.getPlantID();
		this.alternPlant = epp_SpecialPurType.getAlternPlant();
		this.isuingPlant = epp_SpecialPurType.getIsuingPlant();
		this.specialGain = epp_SpecialPurType.getSpecialGain();
		this.phantomItem = epp_SpecialPurType.getPhantomItem();
		this.requirementPlantID = epp_SpecialPurType.getRequirementPlantID();
		this.purType = epp_SpecialPurType.getPurType();
	}
	
	/**
	 * Reads the same field as getId below.
	 */
	public Long getID() {
		return id;
	}

	public void setID(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSpecialGain() {
		return specialGain;
	}

	public void setSpecialGain(String specialGain) {
		this.specialGain = specialGain;
	}

	public int getPhantomItem() {
		return phantomItem;
	}

	public void setPhantomItem(int phantomItem) {
		this.phantomItem = phantomItem;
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
		return isuingPlant;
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
	 * Alias of getID: both return id, so a value set through setID is visible here too.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
