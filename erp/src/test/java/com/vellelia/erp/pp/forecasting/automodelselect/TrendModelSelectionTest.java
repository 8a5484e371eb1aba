package com.vellelia.erp.pp.forecasting.automodelselect;

import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.erp.pp.forecasting.valueModel.Result;

/**
 * The automatic model selection by trend test: a history with a trend is forecast by Holt's linear model, one without
 * by first-order exponential smoothing.
 */
public class TrendModelSelectionTest {

	@Test
	public void aRisingDemandOfTenMillionsAPeriodIsFoundToHaveATrend() throws Exception {
		// newest period first: about 3,000 more a period, with a scatter of some 10,000
		long[] demand = { 10029000, 10021000, 10040000, 10026000, 10005000, 10030000, 10012000, 10001000, 10024000, 10012000, 9989000,
				10009000 };
		BigDecimal[] history = new BigDecimal[demand.length];
		for (int i = 0; i < demand.length; i++) {
			history[i] = new BigDecimal(demand[i]);
		}
		BigDecimal factor = new BigDecimal("0.3");
		TrendTest model = new TrendTest(history, history.length, 3, 3, factor, factor, factor);
		model.setRawhistoricalData(history);
		Result result = model.run();
		BigDecimal[] forecast = result.getForecasting();
		assertTrue(forecast[0] + " " + forecast[1] + " " + forecast[2], forecast[0].compareTo(forecast[1]) < 0
				&& forecast[1].compareTo(forecast[2]) < 0);
	}
}
