/*
 * Declares one instance method that returns without doing anything.
 */
package com.vellelia.erp.co.ml.voucher;

public class MLFullMonthPriceUtil {
	
	public void checkOnlyFullMonthPrice() throws Throwable  {
	}
	
	
}
