/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.schemamgr;

/**
 * Makes what creates the database schema of the metadata; the start sets the factory in use.
 */
public class SchemaCreateFactory {
	private static SchemaCreateFactory instance;

	public static SchemaCreateFactory getInstance() {
		return instance;
	}

	public static void setInstance(SchemaCreateFactory factory) {
		instance = factory;
	}
}
