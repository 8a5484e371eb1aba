/*
 * Integer codes for four ATP check states, from not checked to totally confirmed.
 */
package com.vellelia.erp.mm.atp.formula;

public class ATPStatus {
	public static final int NotCheck = 0;
	public static final int NotConfirm = 1;
	public static final int PartConfirmed = 2;
	public static final int TotallyConfirmed = 3;
}
