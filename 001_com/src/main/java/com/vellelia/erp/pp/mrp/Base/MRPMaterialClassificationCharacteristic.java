/*
 * Stores one characteristic value assigned to a material classification. It holds the material,
 * category type, classification, characteristic, row number, value text and, for independent
 * requirements, a usage rate. Each entity-based constructor maps its source's fields onto the
 * six-argument constructor, which sets the shared fields.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EPP_IndRequire_CharactRate;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;

import java.io.Serializable;
import java.math.BigDecimal;

public class MRPMaterialClassificationCharacteristic implements IMRPData,Serializable {

	private static final long serialVersionUID = 1L;

	public MRPMaterialClassificationCharacteristic() {  
	}

	/**
	 * The entity's SOID is taken as the material ID.
	 */
	public MRPMaterialClassificationCharacteristic(EMM_Mtl_Characteristic emmCharacteristic) throws Throwable {
		this(emmCharacteristic.getSOID(), emmCharacteristic.getCategoryTypeID(), emmCharacteristic.getParentClassificationID(),
				emmCharacteristic.getCharacteristicID(), emmCharacteristic.getSequence(), emmCharacteristic.getCharacteristicValue());
	}
	
	public MRPMaterialClassificationCharacteristic(Long _materialID, ESD_ResultCharacteristic esdCharacteristic) throws Throwable {
		this(_materialID, esdCharacteristic.getCategoryTypeID(), esdCharacteristic.getParentClassificationID(), 
				esdCharacteristic.getCharacteristicID(), esdCharacteristic.getSequence(), esdCharacteristic.getCharacteristicValue());
	}
	
	/**
	 * A bill characteristic carries no material here, so the material ID is 0L.
	 */
	public MRPMaterialClassificationCharacteristic(EMM_BillCharacteristic billCharacteristic) throws Throwable {
		this(0L, billCharacteristic.getCategoryTypeID(), billCharacteristic.getParentClassificationID(),
				billCharacteristic.getCharacteristicID(), billCharacteristic.getSequence(), billCharacteristic.getCharacteristicValue());
	}
	
	/**
	 * Independent-requirement rates supply no category type or row, so those become 0L and -1.
	 * Only this constructor sets characteristicValueRate, from the entity's use proportion; every
	 * other constructor leaves the rate null.
	 */
	public MRPMaterialClassificationCharacteristic(Long _materialID, EPP_IndRequire_CharactRate indCharactRate) throws Throwable {
		this(_materialID, 0L, indCharactRate.getClassificationID(), indCharactRate.getCharacteristicID(), -1, indCharactRate.getCharacteristicValue());
		this.characteristicValueRate = indCharactRate.getUseProportion();
	}
	
	/**
	 * Category type code and name are not set here and stay null until their setters run.
	 */
	public MRPMaterialClassificationCharacteristic(Long p_materialID, Long p_categorytypeID, Long p_classificationID, Long p_characteristicID,
			int p_characteristicRowNo, String p_characteristicValue) {
		this.materialID = p_materialID;
		this.categoryTypeID = p_categorytypeID;
		this.classificationID = p_classificationID;
		this.characteristicID = p_characteristicID;
		this.characteristicRowNo = p_characteristicRowNo;
		this.characteristicValue = p_characteristicValue;
	}
	
	/**
	 * ID fields default to 0L, so an instance from the no-argument constructor reads 0 rather than
	 * null.
	 */
	private Long materialID = 0L;
	public Long getMaterialID() {
		return materialID;
	}
	
	public void setMaterialID(Long _materialID) {
		this.materialID = _materialID;
	}
	
	private Long categoryTypeID = 0L;
	private String categoryTypeCode;
	private String categoryTypeName;
	
	public Long getCategoryTypeID() {
		return categoryTypeID;
	}
	
	public void setCategoryTypeID(Long _categoryTypeID) {
		this.categoryTypeID = _categoryTypeID;
	}
	
	public String getCategoryTypeCode() {
		return categoryTypeCode;
	}
	
	public void setCategoryTypeCode(String _categoryTypeCode) {
		this.categoryTypeCode = _categoryTypeCode;
	}
	
	public String getCategoryTypeName() {
		return categoryTypeName;
	}
	
	public void setCategoryTypeName(String _categoryTypeName) {
		this.categoryTypeName = _categoryTypeName;
	}
	
	private Long classificationID = 0L;
	public Long getClassificationID() {
		return classificationID;
	}
	public void setClassificationID(Long _classificationID) {
		this.classificationID = _classificationID;
	}

	private int characteristicRowNo = 0;
	public int getCharacteristicRowNo() {
		return characteristicRowNo;
	}
	
	public void setCharacteristicRowNo(int _characteristicRowNo) {
		this.characteristicRowNo = _characteristicRowNo;
	}
	
	private Long characteristicID = 0L;
	private String characteristicValue;
	private BigDecimal characteristicValueRate;
	
	public Long getCharacteristicID() {
		return characteristicID;
	}
	
	public void setCharacteristicID(Long _characteristicID) {
		this.characteristicID = _characteristicID;
	}
	
	public String getCharacteristicValue() {
		return characteristicValue;
	}
	
	public void setCharacteristicValue(String _characteristicValue) {
		this.characteristicValue = _characteristicValue;
	}
	
	public BigDecimal getCharacteristicValueRate() {
		return characteristicValueRate;
	}
	
	public void setCharacteristicValueRate(BigDecimal _characteristicValueRate) {
		this.characteristicValueRate = _characteristicValueRate;
	}
	/**
	 * Holds no collections or child objects, so there is nothing to empty.
	 */
	@Override
	public void clear() {
		
	}
}
