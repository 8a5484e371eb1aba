/*
 * Shared condition constants: division scales for quantity, price and general use, HALF_UP
 * rounding, and the subtotal field keys.
 */
package com.vellelia.erp.basis.condition;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

public interface IConditionConst {
	
	int DIVIDE_QUANTITY_ACCURACY = 6;
	int DIVIDE_PRICE_ACCURACY = 2;
	int DIVIDE_ACCURACY = 10;

	/**
	 * The constant is named RoundingMode, so the initializer must use the fully qualified enum.
	 */
	RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;
	
	/**
	 * Holds twenty-one subtotal keys in a fixed order.
	 */
	ArrayList<String> subTotalFldKeys = new ArrayList<String>(Arrays.asList(
			  
			  "KZWI1","KZWI2","KZWI3"
			
			,"KZWI4","KZWI5","KZWI6"
			
			,"WAVWR","CMPRE","BONBA"
			
			,"PREVA","GKWRT","XWORKD"
			
			,"XWORKE","XWORKF","WXORKG"
			
			,"XWORKH","XWORKI","XWORKJ"
			
			,"XWORKK","XWORKL","XWORKM"
			)); 

}
