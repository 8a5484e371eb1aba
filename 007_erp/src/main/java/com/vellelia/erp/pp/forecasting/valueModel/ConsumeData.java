/*
 * Mutable holder for one period's consumption: a period date value, plus a raw and a corrected
 * consumption. Both amounts start at zero, while the date starts null.
 */
package com.vellelia.erp.pp.forecasting.valueModel;

import java.math.BigDecimal;

public class ConsumeData {
	private Long periodDateValue;
	private BigDecimal consumption = BigDecimal.ZERO;
	private BigDecimal consumpitonCorrect = BigDecimal.ZERO;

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

	public BigDecimal getConsumption_correct() {
		return consumpitonCorrect;
	}

	public void setConsumption_correct(BigDecimal consumption_correct) {
		this.consumpitonCorrect = consumption_correct;
	}

	@Override
	public String toString() {
		// The labels read period date, consumption and corrected consumption. A null date prints
		// as "null".
		return "期间日期" + this.periodDateValue + ",消耗值" + this.consumption
				+ ",修正消耗值" + this.consumpitonCorrect;
	}

}
