/*
 * Holds one material's forecasting settings in memory as a mutable bean. It keeps Long ID fields
 * for plant, material, base unit and the reference material and plant, plus the period indicator
 * and type and a set of int period counts. It also holds option values kept as Strings and numeric
 * parameters such as multiplier, delta, alpha, beta, gamma and a weight group. The constructor
 * fills three fields and callers fill the rest through setters. No method validates, derives or
 * links any of these values.
 */
package com.vellelia.erp.pp.forecasting.base;

import java.math.BigDecimal;

public class ForecastMaterial {
	/**
	 * Plant, material and periodIndicator are the only fields the constructor sets. Every other
	 * field keeps its Java default until a setter runs: 0 for the int fields, null for the Long,
	 * String and BigDecimal fields.
	 */
	private Long predictPlantID;
	private Long materialID;
	private int periodType;
	private String periodIndicator;
	private Long basicUnitID;
	/**
	 * The reference IDs are nullable Longs with no default, so readers must expect null when no
	 * reference was set.
	 */
	private Long refMaterialID;
	private Long refPlantID;
	/**
	 * dateTo and lastPredict are plain ints, so an unset value reads as 0, not null, and cannot be
	 * told apart from an explicit 0.
	 */
	private int dateTo;
	private BigDecimal multiplier; // 乘数
	private int lastPredict;
	/**
	 * The period counts from historyPeriods through fixedPeriods are unchecked ints. Nothing here
	 * rejects negative values or enforces any ordering between them.
	 */
	private int historyPeriods;
	private int initializationPeriods;
	private int periodsPerSeason;
	private int predictPeriods;
	private int fixedPeriods;
	/**
	 * These option fields store whatever text they are given, without parsing or checking it.
	 */
	private String initialize;
	private String manualPredict;
	private String autoPredict;
	private String selectProcedure;
	private BigDecimal delta;
	/**
	 * sigma and paramOptimization are ints, while delta is a BigDecimal that stays null until set.
	 */
	private int sigma;
	private int paramOptimization;
	private String optiLevel;
	private BigDecimal alpha; // 指数平滑所需系数
	/**
	 * beta and gamma have no initial value, so arithmetic on them needs a prior setter call or a
	 * null check.
	 */
	private BigDecimal beta;
	private BigDecimal gamma;
	private int weightGroupID; // 移动平均法所需组权重
	private String consumptionType;

	/**
	 * This is the only constructor, so every instance gets plant, material and period indicator up
	 * front. None of the three is checked for null.
	 */
	public ForecastMaterial(Long predictPlantID, Long materialID, String periodIndicator) {
		this.predictPlantID = predictPlantID;
		this.materialID = materialID;
		this.periodIndicator = periodIndicator;
	}

	
	/**
	 * Each accessor reads or writes the field directly. BigDecimal is immutable, so handing out
	 * the stored reference does not let a caller change the value in place.
	 */
	public BigDecimal getAlpha() {
		return alpha;
	}


	public void setAlpha(BigDecimal alpha) {
		this.alpha = alpha;
	}


	public BigDecimal getBeta() {
		return beta;
	}


	public void setBeta(BigDecimal beta) {
		this.beta = beta;
	}


	public BigDecimal getGamma() {
		return gamma;
	}


	public void setGamma(BigDecimal gamma) {
		this.gamma = gamma;
	}


	public int getWeightGroupID() {
		return weightGroupID;
	}


	public void setWeightGroupID(int weightGroupID) {
		this.weightGroupID = weightGroupID;
	}


	public Long getPredictPlantID() {
		return predictPlantID;
	}

	public void setPredictPlantID(Long predictPlantID) {
		this.predictPlantID = predictPlantID;
	}

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}

	public int getPeriodType() {
		return periodType;
	}

	/**
	 * periodType is stored next to the String periodIndicator, and no code here keeps the two
	 * consistent.
	 */
	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}

	public String getPeriodIndicator() {
		return periodIndicator;
	}

	public void setPeriodIndicator(String periodIndicator) {
		this.periodIndicator = periodIndicator;
	}

	public Long getBasicUnitID() {
		return basicUnitID;
	}

	public void setBasicUnitID(Long basicUnitID) {
		this.basicUnitID = basicUnitID;
	}

	public Long getRefMaterialID() {
		return refMaterialID;
	}

	public void setRefMaterialID(Long refMaterialID) {
		this.refMaterialID = refMaterialID;
	}

	public Long getRefPlantID() {
		return refPlantID;
	}

	public void setRefPlantID(Long refPlantID) {
		this.refPlantID = refPlantID;
	}

	public int getDateTo() {
		return dateTo;
	}

	public void setDateTo(int dateTo) {
		this.dateTo = dateTo;
	}

	public BigDecimal getMultiplier() {
		return multiplier;
	}

	public void setMultiplier(BigDecimal multiplier) {
		this.multiplier = multiplier;
	}

	public int getLastPredict() {
		return lastPredict;
	}

	public void setLastPredict(int lastPredict) {
		this.lastPredict = lastPredict;
	}

	public int getHistoryPeriods() {
		return historyPeriods;
	}

	public void setHistoryPeriods(int historyPeriods) {
		this.historyPeriods = historyPeriods;
	}

	public int getInitializationPeriods() {
		return initializationPeriods;
	}

	public void setInitializationPeriods(int initializationPeriods) {
		this.initializationPeriods = initializationPeriods;
	}

	public int getPeriodsPerSeason() {
		return periodsPerSeason;
	}

	public void setPeriodsPerSeason(int periodsPerSeason) {
		this.periodsPerSeason = periodsPerSeason;
	}

	public int getPredictPeriods() {
		return predictPeriods;
	}

	public void setPredictPeriods(int predictPeriods) {
		this.predictPeriods = predictPeriods;
	}

	public int getFixedPeriods() {
		return fixedPeriods;
	}

	public void setFixedPeriods(int fixedPeriods) {
		this.fixedPeriods = fixedPeriods;
	}

	public String getInitialize() {
		return initialize;
	}

	public void setInitialize(String initialize) {
		this.initialize = initialize;
	}

	public String getManualPredict() {
		return manualPredict;
	}

	public void setManualPredict(String manualPredict) {
		this.manualPredict = manualPredict;
	}

	public String getAutoPredict() {
		return autoPredict;
	}

	public void setAutoPredict(String autoPredict) {
		this.autoPredict = autoPredict;
	}

	public String getSelectProcedure() {
		return selectProcedure;
	}

	public void setSelectProcedure(String selectProcedure) {
		this.selectProcedure = selectProcedure;
	}

	public BigDecimal getDelta() {
		return delta;
	}

	public void setDelta(BigDecimal delta) {
		this.delta = delta;
	}

	public int getSigma() {
		return sigma;
	}

	public void setSigma(int sigma) {
		this.sigma = sigma;
	}

	public int getParamOptimization() {
		return paramOptimization;
	}

	public void setParamOptimization(int paramOptimization) {
		this.paramOptimization = paramOptimization;
	}

	public String getOptiLevel() {
		return optiLevel;
	}

	public void setOptiLevel(String optiLevel) {
		this.optiLevel = optiLevel;
	}

	public String getConsumptionType() {
		return consumptionType;
	}

	public void setConsumptionType(String consumptionType) {
		this.consumptionType = consumptionType;
	}

}
