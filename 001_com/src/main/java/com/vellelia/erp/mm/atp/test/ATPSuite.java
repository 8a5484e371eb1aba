/*
 * Collects ATPTest's test methods into a JUnit suite and runs it with the text runner when
 * launched from main.
 */
package com.vellelia.erp.mm.atp.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ATPSuite extends TestSuite {

	public static Test suite() {
		return new TestSuite(ATPTest.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}

}
