/*
 * Holds one classification characteristic of a material for MRP: category type, classification,
 * characteristic, row sequence, value, and an optional usage proportion. Every entity constructor
 * delegates to the six-argument constructor. The entity constructors differ in where the material
 * ID comes from and in which defaults they fill for fields their source row lacks. The type can be
 * passed around as IMRPData and serialized.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EPP_IndRequire_CharactRate;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Code and name of the category type are not set by any constructor, so they stay null until their
 * setters are called.
 */
public class MRPMaterialClassificationCharacteristic implements IMRPData,Serializable {
	private static final long serialVersionUID = 1L;
	
	public MRPMaterialClassificationCharacteristic() {
		
	}
	
	/**
	 * The material ID is the detail row's SOID, that is, the ID of the object the characteristic
	 * row belongs to.
	 */
	public MRPMaterialClassificationCharacteristic(EGS_Object_Characteristic dtl) throws Throwable {
		this(dtl.getSOID(),dtl.getCategoryTypeID(),dtl.getClassificationID(),dtl.getCharacteristicID(),dtl.getSequence(),dtl.getCharacteristicValue());
	}
	
	/**
	 * The material ID is passed in separately, because the result characteristic row supplies only
	 * the characteristic data.
	 */
	public MRPMaterialClassificationCharacteristic(Long materialID,ESD_ResultCharacteristic dtl) throws Throwable {
		this(materialID,dtl.getCategoryTypeID(),dtl.getClassificationID(),dtl.getCharacteristicID(),dtl.getSequence(),dtl.getCharacteristicValue());
	}

	/**
	 * The material ID is fixed at 0L, the same value as the field default, so these objects carry
	 * no material.
	 */
	public MRPMaterialClassificationCharacteristic(EMM_BillCharacteristic dtl) throws Throwable {
		this(0L,dtl.getCategoryTypeID(),dtl.getClassificationID(),dtl.getCharacteristicID(),dtl.getSequence(),dtl.getCharacteristicValue());
	}
	
	/**
	 * The rate row has no category type or sequence, so 0L and -1 are filled in. A row number of
	 * -1 therefore marks objects built from these rows. This is the only constructor that sets the
	 * usage proportion.
	 */
	public MRPMaterialClassificationCharacteristic(Long materialID,EPP_IndRequire_CharactRate dtl) throws Throwable {
		this(materialID,0L,dtl.getClassificationID(),dtl.getCharacteristicID(),-1,dtl.getCharacteristicValue());
		this.characteristicValueRate = dtl.getUseProportion();
	}
	

	/**
	 * Assigns the six values as given. categoryTypeCode, categoryTypeName and
	 * characteristicValueRate are left null.
	 */
	public MRPMaterialClassificationCharacteristic(
			Long materialID, 
			Long categoryTypeID, 
			Long classificationID, 
			Long characteristicID, 
			int characteristicRowNo,
			String characteristicValue) 
	{
		super();
		this.materialID = materialID;
		this.categoryTypeID = categoryTypeID;
		this.classificationID = classificationID;
		this.characteristicID = characteristicID;
		this.characteristicRowNo = characteristicRowNo;
		this.characteristicValue = characteristicValue;
	}

	/**
	 * Keeps 0L only for objects built with the no-argument constructor; every other constructor
	 * overwrites it.
	 */
	private Long materialID = 0L;

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	private Long categoryTypeID = 0L;

	private String categoryTypeCode;

	private String categoryTypeName;

	public Long getCategoryTypeID() {
		return categoryTypeID;
	}

	public void setCategoryTypeID(Long categoryTypeID) {
		this.categoryTypeID = categoryTypeID;
	}

	public String getCategoryTypeCode() {
		return categoryTypeCode;
	}

	public void setCategoryTypeCode(String categoryTypeCode) {
		this.categoryTypeCode = categoryTypeCode;
	}

	public String getCategoryTypeName() {
		return categoryTypeName;
	}

	public void setCategoryTypeName(String categoryTypeName) {
		this.categoryTypeName = categoryTypeName;
	}

	private Long classificationID = 0L;

	public Long getClassificationID() {
		return classificationID;
	}

	public void setClassificationID(Long classificationID) {
		this.classificationID = classificationID;
	}

	/**
	 * Holds the source row's sequence, or -1 when the object was built from an
	 * EPP_IndRequire_CharactRate row.
	 */
	private int characteristicRowNo = 0;
	
	public int getCharacteristicRowNo()
	{
		return characteristicRowNo;
	}
	
	public void setCharacteristicRowNo(int characteristicRowNo) {
		this.characteristicRowNo = characteristicRowNo;
	}
	
	private Long characteristicID = 0L;
	
	private String characteristicValue;
	
	/**
	 * Stays null unless the object was built from an EPP_IndRequire_CharactRate row or the setter
	 * was called.
	 */
	private BigDecimal characteristicValueRate;

	public Long getCharacteristicID() {
		return characteristicID;
	}

	public void setCharacteristicID(Long characteristicID) {
		this.characteristicID = characteristicID;
	}

	public String getCharacteristicValue() {
		return characteristicValue;
	}

	public void setCharacteristicValue(String characteristicValue) {
		this.characteristicValue = characteristicValue;
	}

	public BigDecimal getCharacteristicValueRate() {
		return characteristicValueRate;
	}

	public void setCharacteristicValueRate(BigDecimal characteristicValueRate) {
		this.characteristicValueRate = characteristicValueRate;
	}

	@Override
	public void clear() {
		
	}	
	
}
