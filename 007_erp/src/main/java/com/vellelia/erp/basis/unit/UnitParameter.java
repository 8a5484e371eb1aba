/*
 * Holds the inputs and options for one unit-of-measure conversion. The source unit and calculation
 * type are fixed when the object is built; the target unit, material, batch, characteristic,
 * source value, rounding and error options are set afterwards through overloaded setters and read
 * back through getters. Options that are never set keep the defaults given in the field
 * initialisers, and toString turns the identifying fields into a log line.
 */
package com.vellelia.erp.basis.unit;

import java.math.BigDecimal;

/****
 * 单位处理的参数维护类
 */
public class UnitParameter {
	/**
	 * Both final fields are assigned only in the two-argument constructor, and no getter reads
	 * them; they appear only in toString.
	 */
	final int calculationType;   //计算类型
	final Long   sourceUnitID;   // 源计量单位ID
	/**
	 * Long fields default to 0L rather than null, so their getters return 0 when the matching
	 * setter was never called.
	 */
	private Long   targetUnitID = 0L;   // 目标计量单位ID
	private Long   materialID   = 0L;  // 物料ID
	private UnitChanges unitChanges = null;    //单位转换
	/**
	 * A conversion run without setSourceValue therefore works on a quantity of one.
	 */
	private BigDecimal  sourceValue = BigDecimal.ONE;  //源值
	private Long 		batchCodeID = 0L;
	private Long 		characteristicID = 0L;
	private String 	characteristicValue = "";
	private Long purchaseInfoRecordID = 0L;
	private boolean calculate   = false;
	/**
	 * Stays -1 and keeps ROUND_HALF_UP until the three-argument setCalculate supplies both values.
	 */
	private int calculateDem   = -1;    //保留小数位
	private int  roundingMode = BigDecimal.ROUND_HALF_UP;    //保留小数模式，默认是四舍五入
	/**
	 * Boxed and defaulting to true; the setError overloads store whatever Boolean is passed, null
	 * included, and getisReportErr returns it unchanged.
	 */
	private Boolean   reportError  = true;
	private boolean isZero = false;  //是否可以为0
	/**
	 * Remains null unless the three-argument setError supplies it.
	 */
	private BigDecimal  retValue;

	/**
	 * Chains to the two-argument constructor, the only place the final fields are assigned, then
	 * replaces the default 0L target unit.
	 */
	public UnitParameter(Long sourceUnitID ,  int calculationType,Long targetUnitID)
	{
		this(sourceUnitID, calculationType);
		this.targetUnitID = targetUnitID;
	}

	public UnitParameter( Long sourceUnitID ,  int calculationType ) 
	{
		this.calculationType = calculationType;
		this.sourceUnitID = sourceUnitID;

	}
	
	/**
	 * Each setSouce overload overwrites only the fields it takes. Calling this one after the
	 * five-argument form replaces the material but leaves the batch, characteristic and
	 * unitChanges in place.
	 */
	public void setSouce(Long materialID) {
		this.materialID = materialID;
	}
	
	public void setSourceValue(BigDecimal sourceValue) {
		this.sourceValue= sourceValue;
	}
	
	public void setPurchaseInfoRecordID(Long purchaseInfoRecordID) {
		this.purchaseInfoRecordID = purchaseInfoRecordID;
	}


	public void setSouce(Long materialID, Long batchID) {
		this.materialID = materialID;
		this.batchCodeID = batchID;
	}   

	public void setSouce(Long materialID, Long batchID, Long characteristicID , String characteristicValue , UnitChanges unitChanges) {
		this.materialID = materialID;
		this.batchCodeID = batchID;
		this.characteristicID = characteristicID;
		this.characteristicValue = characteristicValue ;
		this.unitChanges = unitChanges;
	}
	
	public void setSouce(Long materialID, Long batchID, UnitChanges unitChanges)
	{
		this.materialID = materialID;
		this.batchCodeID = batchID;
		this.unitChanges = unitChanges;

	}

	/**
	 * The Boolean argument is auto-unboxed into a primitive field, so passing null throws
	 * NullPointerException; the rounding mode and decimal places are left as they were.
	 */
	public void setCalculate(Boolean calculate) {
		this.calculate = calculate;
	}
	
	public void setCalculate(Boolean calculate , int roundingMode,int calculateDem) {
		this.calculate = calculate;
		this.roundingMode= roundingMode;
		this.calculateDem = calculateDem;
	}
	
	public void setError(Boolean reportError) {
		this.reportError = reportError;
	}
	
	/**
	 * isZero is a primitive and keeps its false default unless this overload or the three-argument
	 * one is used.
	 */
	public void setError(Boolean reportError,boolean isZero) {
		this.reportError = reportError;
		this.isZero = isZero;
	}
	
	public void setError(Boolean reportError,boolean isZero,BigDecimal retValue) {
		this.reportError = reportError;
		this.isZero = isZero;
		this.retValue = retValue;
	}
	
	public Long getTUnitID() {
		return targetUnitID;
	}
	
	public Long getMaterialID()
	{
		return materialID;
	}

	public Long getBatchCodeID() {
		return batchCodeID;
	}
	
	public Long getCharacteristicID() {
		return characteristicID;
	}
	
	public String getCharacteristicValue() {
		return characteristicValue;
	}

	public BigDecimal getSourceValue() {
		return this.sourceValue;
	}

	public Long getPurchaseInfoRecordID()
	{
		return this.purchaseInfoRecordID;
	}
	
	//获取更新后的 UnitChanges 
	public UnitChanges getUnitChanges() {
		return unitChanges;
	}

	public Boolean getCalculate() {
		return this.calculate;
	}

	public int getCalculateDem() {
		return this.calculateDem;
	}
	
	public int getRoundingMode() {
		return this.roundingMode;
	}

	public Boolean getisReportErr() {
		return this.reportError;
	}

	public Boolean getIsZero() {
		return this.isZero;
	}

	public BigDecimal getRetValue() {
		return this.retValue;
	}
	
	@Override
	public String toString()
	{
		// Material, source value and the option flags are not included in the log text.
		StringBuffer sbLog = new StringBuffer(1024);
		sbLog.append("计算类型" + this.calculationType);
		sbLog.append(";源单位：" + this.sourceUnitID);
		sbLog.append(";目标单位：" + this.targetUnitID);
		sbLog.append(";批次：" + this.batchCodeID);
		sbLog.append(";特性ID：" + this.characteristicID);
		return sbLog.toString();
	}
}
