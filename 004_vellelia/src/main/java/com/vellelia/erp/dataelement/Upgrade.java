/*
 * Holds an entry-point main method whose body performs no steps.
 */
package com.vellelia.erp.dataelement;

public class Upgrade {

	public static void main(String[] args) {
	}

}
