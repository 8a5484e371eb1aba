/*
 * Four int constants, numbered 0 to 3, used to filter fields by their authority control state.
 */
package com.vellelia.erp.authority.setup.base;

public class AuthorityControlFilterType {

	public final static int TODO = 0;

	public final static int IGNORED = 1;

	public final static int CONTROLED = 2;
	
	public final static int ALL = 3;

}
