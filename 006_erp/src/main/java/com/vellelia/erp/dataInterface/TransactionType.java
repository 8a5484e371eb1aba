/*
 * Integer codes 0, 1 and 2 for transaction modes, kept as plain constants.
 */
package com.vellelia.erp.dataInterface;

public class TransactionType {
	public static final int Double_All = 0;
	public static final int Single_All = 1;
	public static final int Single_One = 2;
}
