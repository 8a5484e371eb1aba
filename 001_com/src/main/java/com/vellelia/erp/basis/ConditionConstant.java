/*
 * Collects the pricing module's shared constants: decimal-place counts for quantity, money, price
 * and general division, one rounding mode, a list of subtotal field keys, process message codes,
 * and the string names of columns, field keys and style codes. Every member is a static final
 * value read directly, with no methods, so no setup or call order applies.
 */
package com.vellelia.erp.basis;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 定价相关常量
 * 
 */
public class ConditionConstant {
	
	/**
	 * 数量小数点保留精度
	 */
	public static final int DIVIDE_QUANTITY_ACCURACY = 3;
	
	/**
	 * 以数量创建计价时，相应的业务量（单位）计算后小数点保留精度
	 */
	public static final int DIVIDE_BUSINESSQUANTITY4PRICEVALUEuNITID_ACCURACY = 6;

	/**
	 * 金额小数点保留精度
	 */
	public static final int DIVIDE_Money_ACCURACY = 2;
	
	/**
	 * Price scale, equal to the business-quantity scale above and below the general division scale
	 * of 10. With HALF_UP, 2 divided by 3 kept to 6 places gives 0.666667, while money kept to 2
	 * places turns 1.005 into 1.01. The rounding-mode field below has the same name as the enum
	 * type, so its initializer must spell out java.math.RoundingMode in full.
	 */
	public static final int DIVIDE_PRICE_ACCURACY = 6;
	
	/**
	 * 除法保留小数精度
	 */
	public static final int DIVIDE_ACCURACY = 10;
	
	/**
	 * 四舍五入方式常量
	 */
	public static final RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;
	
	/**
	 * 定价分项
	 */
	public static final ArrayList<String> subTotalFldKeys = new ArrayList<String>(Arrays.asList(new String[] { "KZWI1",
			"KZWI2", "KZWI3", "KZWI4", "KZWI5", "KZWI6", "WAVWR", "CMPRE", "BONBA", "PREVA", "GKWRT", "XWORKD", "XWORKE",
			"XWORKF", "WXORKG", "XWORKH", "XWORKI", "XWORKJ", "XWORKK", "XWORKL", "XWORKM" }));
	
	/**
	 * Message codes are held as three-digit strings rather than numbers, so leading zeros, as in
	 * "001", survive comparison and display.
	 */
	public static final String ConditionProcessMessage_001 = "001";
	public static final String ConditionProcessMessage_018 = "018";         
	public static final String ConditionProcessMessage_027 = "027";         
	public static final String ConditionProcessMessage_101 = "101";         
	public static final String ConditionProcessMessage_102 = "102";         
	public static final String ConditionProcessMessage_103 = "103";         
	public static final String ConditionProcessMessage_109 = "109";         
	public static final String ConditionProcessMessage_110 = "110";         
	public static final String ConditionProcessMessage_111 = "111";         
	public static final String ConditionProcessMessage_200 = "200";         
	public static final String ConditionProcessMessage_201 = "201";         
	public static final String ConditionProcessMessage_205 = "205";         
	public static final String ConditionProcessMessage_207 = "207";         
	public static final String ConditionProcessMessage_208 = "208";  
	public static final String ConditionProcessMessage_213 = "213";  
	public static final String ConditionProcessMessage_230 = "230";  
	
	/**
	 * Each column-name constant holds exactly the text before its _ColumnName suffix; for example,
	 * ScaleQuantity_ColumnName is "ScaleQuantity".
	 */
	public static final String ScaleQuantity_ColumnName = "ScaleQuantity";
	
	public static final String ScaleUnitID_ColumnName = "ScaleUnitID";

	public static final String ScaleAmount_ColumnName = "ScaleAmount";
	
	public static final String ValidStartDate_ColumnName = "ValidStartDate";
	
	public static final String ValidEndDate_ColumnName = "ValidEndDate";
	
	public static final String IsDeletion_ColumnName = "IsDeletion";
	
	public static final String WithholdMoney_ColumnName = "WithholdMoney";
	
	/**
	 * These four columns end in Value, CurrencyID, Quantity and UnitID. The four ScaleCondValue
	 * columns further down follow the same order with matching suffixes.
	 */
	public static final String ConditionValue_ColumnName = "ConditionValue";
	
	public static final String ConditionValueCurrencyID_ColumnName = "ConditionValueCurrencyID";
	
	public static final String ConditionValueQuantity_ColumnName = "ConditionValueQuantity";

	public static final String ConditionValueUnitID_ColumnName = "ConditionValueUnitID";

	/**
	 * 比例
	 */
	public static final String ScaleType_FieldKey = "SC_ScaleType";
	
	/**
	 * 附加比例
	 */
	public static final String Add_ScaleType_FieldKey = "AS_ScaleType";
	
	/**
	 * 附加批次级别条件值
	 */
	public static final String ScaleCondValue_ColumnName = "ScaleCondValue";

	public static final String ScaleCondValueCryID_ColumnName = "ScaleCondValueCryID";

	public static final String ScaleCondValueQuantity_ColumnName = "ScaleCondValueQuantity";

	public static final String ScaleCondValueUnitID_ColumnName = "ScaleCondValueUnitID";

	/**
	 * The six update style letters are not a consecutive range: they run A to D, then H and G.
	 */
	public static final String UpdateStyle_A = "A";
	public static final String UpdateStyle_B = "B";
	public static final String UpdateStyle_C = "C";
	public static final String UpdateStyle_D = "D";
	public static final String UpdateStyle_H = "H";
	public static final String UpdateStyle_G = "G";

	/**
	 * Both style groups use bare one-letter values, so BatchUnitStyle_A and UpdateStyle_A are the
	 * same string "A". The value alone cannot show which group it belongs to; the column or field
	 * it was read from decides.
	 */
	public static final String BatchUnitStyle_A = "A";
	public static final String BatchUnitStyle_B = "B";

	public static final String ReplaceMaterialID_ColumnName = "ReplaceMaterialID";

	public static final String ReplaceMaterialUnitID_ColumnName = "ReplaceMaterialUnitID";

	/**
	 * There are five pack instruction columns: one without a number, then four numbered 1 to 4.
	 */
	public static final String PackInstructionID_ColumnName = "PackInstructionID";

	public static final String PackInstruction1ID_ColumnName = "PackInstruction1ID";

	public static final String PackInstruction2ID_ColumnName = "PackInstruction2ID";

	public static final String PackInstruction3ID_ColumnName = "PackInstruction3ID";

	public static final String PackInstruction4ID_ColumnName = "PackInstruction4ID";

	public static final String IsSortSequenceDefined_ColumnName = "IsSortSequenceDefined";

	public static final String SortSequenceID_ColumnName = "SortSequenceID";

	public static final String BatchCodeSplitNumber_ColumnName = "BatchCodeSplitNumber";

	public static final String BatchUnitStyle_ColumnName = "BatchUnitStyle";

	public static final String IsDialogBatchDeterm_ColumnName = "IsDialogBatchDeterm";
	
	public static final String IsAllowChange_ColumnName = "IsAllowChange";
	
	public static final String IsSelectionDefined_ColumnName = "IsSelectionDefined";
}
