/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.scope;

/** what a Java method called from formulas depends on */
public class MethodScope {
	public final ScopeInfo depend = new ScopeInfo();
	public final ScopeInfo effect = new ScopeInfo();
}
