/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dsn;

/** Gives the data sources of the server; the start sets the factory in use. */
public class DSNFactory {
	private static DSNFactory instance;

	public static DSNFactory getInstance() {
		return instance;
	}

	public static void setInstance(DSNFactory factory) {
		instance = factory;
	}
}
