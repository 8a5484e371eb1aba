/*
 * Collects constants for condition processing. These are decimal scales and a HALF_UP rounding
 * mode for quantity, money, price and intermediate division results, a list of subtotal field
 * keys, three-digit message codes, and column and field key names for scales and several condition
 * records. It also holds one-letter update and batch unit style codes. The subtotal list is an
 * ArrayList copied from Arrays.asList, so unlike that fixed-size view it accepts add and remove,
 * and as a static field it is shared by every user of the class.
 */
package com.vellelia.erp.basis;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 条件类常量
 *
 */
public class ConditionConstant {

	public static final int DIVIDE_QUANTITY_ACCURACY = 3;// 数量保留3位小数
	public static final int DIVIDE_BUSINESSQUANTITY4PRICEVALUEuNITID_ACCURACY = 6;// 定价业务单位数量保留6位小数
	public static final int DIVIDE_Money_ACCURACY = 2;// 金额保留2位小数
	public static final int DIVIDE_PRICE_ACCURACY = 6;// 单价保留6位小数
	/**
	 * Ten places for intermediate quotients: 10 divided by 3 at this scale gives 3.3333333333,
	 * which then rounds to 3.33 at DIVIDE_Money_ACCURACY.
	 */
	public static final int DIVIDE_ACCURACY = 10;// 计算保留10位小数
	/**
	 * The field's name hides the java.math.RoundingMode type inside this class, which is why the
	 * initializer spells the type in full. At two places, HALF_UP turns 2.345 into 2.35 and -2.345
	 * into -2.35.
	 */
	public static final RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;// 四舍五入

	// 累加字段
	public static final ArrayList<String> subTotalFldKeys = 
			new ArrayList<String>(Arrays.asList("KZWI1", "KZWI2", "KZWI3", "KZWI4", "KZWI5", "KZWI6", "WAVWR", 
					"CMPRE", "BONBA", "PREVA", "GKWRT", "XWORKD", "XWORKE", "XWORKF", "WXORKG", "XWORKH", "XWORKI", 
					"XWORKJ", "XWORKK", "XWORKL", "XWORKM"));
	
	// 条件处理信息 001-019
	public static final String ConditionProcessMessage_001 = "001";// 基准数量:&1###10
	/**
	 * Codes are zero-padded strings, so "018" must be matched as written; it is not equal to "18".
	 */
	public static final String ConditionProcessMessage_018 = "018";// 不支持此范围类型: & 2###25
	public static final String ConditionProcessMessage_027 = "027";// 交易数据的销售组织或分销渠道或工厂为空，不能执行条件确定
	// 条件处理信息 100-199
	public static final String ConditionProcessMessage_101 = "101";// 未维护表达式，请维护！
	public static final String ConditionProcessMessage_102 = "102";// 条件值加项表达式&1有错误：&2，请维护！
	public static final String ConditionProcessMessage_103 = "103";// 根据条件表定价导出规则无法获取到对应条件记录,请维护！
	public static final String ConditionProcessMessage_109 = "109";// 销售记录中的字段与公式查询条件设置不一致，SD系统需要维护主数据条件类型
	public static final String ConditionProcessMessage_110 = "110";// 条件表“ &1”存在条件信息
	public static final String ConditionProcessMessage_111 = "111";// 条件查询条件“ &1”不存在
	// 条件信息 200-299
	public static final String ConditionProcessMessage_200 = "200";// 条件种类'&1' 不执行，条件类型未数量/重量
	public static final String ConditionProcessMessage_201 = "201";// 条件种类 '&1' 不执行，条件类型未数量百分比
	public static final String ConditionProcessMessage_205 = "205";// 条件种类 '&1' 不执行，条件类型的明细类型=负值定价,凭证项目类型为负项
	public static final String ConditionProcessMessage_207 = "207";// 条件种类'&1'不执行，条件类型前置行项目为空且当前条件类型明细行类型不等于基本
	public static final String ConditionProcessMessage_208 = "208";// 条件种类 '&1' 不执行，条件类型维护的计算公式是其他表取数(条件表)
	/**
	 * No message text is noted for 213, unlike the other codes in this block.
	 */
	public static final String ConditionProcessMessage_213 = "213";
	public static final String ConditionProcessMessage_230 = "230";// &1记录,额外价值结构未初始化
	
	// 折扣刻度
	public static final String ScaleQuantity_ColumnName = "ScaleQuantity";// ScaleQuantity
	public static final String ScaleUnitID_ColumnName = "ScaleUnitID";
	public static final String ScaleAmount_ColumnName = "ScaleAmount";
	public static final String ValidDateFromDate_ColumnName = "ValidDateFromDate";
	public static final String ValidDateEndDate_ColumnName = "ValidDateEndDate";
	public static final String IsDeletion_ColumnName = "IsDeletion";
	public static final String ConditionValue_ColumnName = "ConditionValue";
	public static final String ConditionValueCurrencyID_ColumnName = "ConditionValueCurrencyID";
	public static final String ConditionValueQuantity_ColumnName = "ConditionValueQuantity";
	public static final String ConditionValueUnitID_ColumnName = "ConditionValueUnitID";
	/**
	 * Each _ColumnName value equals its constant's name without that suffix, but the two FieldKey
	 * values carry SC_ and AS_ prefixes that their names do not show.
	 */
	public static final String ScaleType_FieldKey = "SC_ScaleType";
	public static final String Add_ScaleType_FieldKey = "AS_ScaleType";
	/**
	 * These four mirror ConditionValue, ConditionValueCurrencyID, ConditionValueQuantity and
	 * ConditionValueUnitID one for one, with CryID in place of CurrencyID.
	 */
	public static final String ScaleCondValue_ColumnName = "ScaleCondValue";
	public static final String ScaleCondValueCryID_ColumnName = "ScaleCondValueCryID";	
	public static final String ScaleCondValueQuantity_ColumnName = "ScaleCondValueQuantity";	
	public static final String ScaleCondValueUnitID_ColumnName = "ScaleCondValueUnitID";	
	
	/**
	 * Six one-letter codes, declared with H before G. String values are case-sensitive, so "a"
	 * matches none of them.
	 */
	public static final String UpdateStyle_A = "A";// 条件更新方式A
	public static final String UpdateStyle_B = "B";// 条件更新方式B
	public static final String UpdateStyle_C = "C";// 条件更新方式C
	public static final String UpdateStyle_D = "D";// 条件更新方式D
	public static final String UpdateStyle_H = "H";// 条件更新方式H
	public static final String UpdateStyle_G = "G";// 条件更新方式G
	
	/**
	 * These reuse the letters A and B already held by UpdateStyle_A and UpdateStyle_B, so a bare
	 * value does not show which group it came from. Compare it only against the constants of its
	 * own group.
	 */
	public static final String BatchUnitStyle_A = "A";// 批次件数方式A
	public static final String BatchUnitStyle_B = "B";// 批次件数方式B

	// 替代物料条件
	public static final String ReplaceMaterialID_ColumnName = "ReplaceMaterialID";
	public static final String ReplaceMaterialUnitID_ColumnName = "ReplaceMaterialUnitID";
	
	// 包装指令条件
	public static final String PackInstructionID_ColumnName = "PackInstructionID";
	/**
	 * Five pack instruction columns: the unnumbered one, followed by 1 through 4.
	 */
	public static final String PackInstruction1ID_ColumnName = "PackInstruction1ID";
	public static final String PackInstruction2ID_ColumnName = "PackInstruction2ID";
	public static final String PackInstruction3ID_ColumnName = "PackInstruction3ID";
	public static final String PackInstruction4ID_ColumnName = "PackInstruction4ID";
	
	// 销售凭证条件
	public static final String IsSortSequenceDefined_ColumnName = "IsSortSequenceDefined";
	public static final String SortSequenceID_ColumnName = "SortSequenceID";	
	
	// 批次确定条件	
	public static final String BatchCodeSplitNumber_ColumnName = "BatchCodeSplitNumber";
	public static final String BatchUnitStyle_ColumnName = "BatchUnitStyle";
	public static final String IsDialogBatchDeterm_ColumnName = "IsDialogBatchDeterm";
	
	// 参照凭证类型更改控制
	public static final String IsAllowChange_ColumnName = "IsAllowChange";
	
	// 检查组确定条件
	public static final String IsSelectionDefined_ColumnName = "IsSelectionDefined";
}
