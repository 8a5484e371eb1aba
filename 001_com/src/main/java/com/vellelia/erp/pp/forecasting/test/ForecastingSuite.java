/*
 * Wraps ForecastingTest in a JUnit TestSuite, and main runs that suite through the text-mode
 * TestRunner.
 */
package com.vellelia.erp.pp.forecasting.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ForecastingSuite  extends TestSuite{
	public static Test suite(){
		return new TestSuite(ForecastingTest.class);
	}
	
	public static void main(String s[]){
		TestRunner.run(suite());
	}
}
