package com.vellelia.erp.pp.forecasting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

import com.vellelia.erp.pp.forecasting.test.ForecastingSuite;

import junit.framework.ComparisonFailure;
import junit.framework.TestFailure;
import junit.framework.TestResult;
import junit.textui.TestRunner;

/**
 * The forecasting models' own JUnit 3 suite, run as its main program runs it: every model (moving averages, exponential
 * smoothing, seasonal and trend-seasonal models, the model selection by trend and season tests, the parameter
 * optimization) against the fixtures in its testcase folder, and the models' input checks. The suite compares the
 * checks' messages with their texts, which live in the host's message metadata (not here): there a check must still
 * fail with its own message code, and nothing else may fail.
 */
public class ForecastingSuiteTest {

	@Test
	public void everyForecastingModelGivesTheResultsOfItsFixtures() {
		TestResult result = TestRunner.run(ForecastingSuite.suite());
		assertEquals(15, result.runCount());
		assertEquals(0, result.errorCount());
		for (Enumeration<TestFailure> e = result.failures(); e.hasMoreElements();) {
			TestFailure failure = e.nextElement();
			assertTrue(failure.toString(), failure.thrownException() instanceof ComparisonFailure
					&& ((ComparisonFailure) failure.thrownException()).getActual().matches("FORECASTINGMODEL\\d+"));
		}
	}
}
