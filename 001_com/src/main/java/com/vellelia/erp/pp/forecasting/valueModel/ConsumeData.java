/*
 * Holds one period's consumption: a period date value plus a raw and a corrected consumption, both
 * of which start at zero. toString prints all three with labels.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.math.BigDecimal;

public class ConsumeData {
	/**
	 * 期间日期
	 */
	private Long periodDateValue;
	/**
	 * 消耗
	 */
	private BigDecimal consumption = BigDecimal.ZERO;
	/**
	 * 修正消耗
	 */
	private BigDecimal consumptionCorrect = BigDecimal.ZERO;

	public Long getPeriodDateValue() {
		return periodDateValue;
	}

	public void setPeriodDateValue(Long periodDateValue) {
		this.periodDateValue = periodDateValue;
	}

	public BigDecimal getConsumption() {
		return consumption;
	}

	public void setConsumption(BigDecimal consumption) {
		this.consumption = consumption;
	}

	/**
	 * The accessor pair for the corrected value is spelled getConsumption_correct and
	 * setConsumption_correct, while the field itself is consumptionCorrect.
	 */
	public BigDecimal getConsumption_correct() {
		return consumptionCorrect;
	}

	public void setConsumption_correct(BigDecimal consumption_correct) {
		this.consumptionCorrect = consumption_correct;
	}
	
	@Override
	public String toString(){
		// An unset periodDateValue prints as null, while the two consumption values print as 0
		// unless they were set.
		return "期间日期"+this.periodDateValue+",消耗值"+this.consumption
				+",修正消耗值"+this.consumptionCorrect;
	}
	
	
}
