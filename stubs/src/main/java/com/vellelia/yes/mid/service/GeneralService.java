/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.service;

/** A service of the server, known by its name. */
public abstract class GeneralService<C> {
	public abstract String getServiceName();
}
