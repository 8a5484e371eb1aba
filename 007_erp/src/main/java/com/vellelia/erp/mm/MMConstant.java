/*
 * Holds shared constants: short string codes, field and form keys, formula texts, BigDecimal sign
 * and percent values, default scales, and three lookup maps from a code to its caption. The only
 * run-time work is done by the three static initializer blocks, which fill the maps in source
 * order when the class is first initialized. The String and int fields are compile-time constants,
 * so Java copies their values into each class that reads them, and changing one means rebuilding
 * those classes. The BigDecimal fields, the column-name array and the maps are shared object
 * references instead.
 */
package com.vellelia.erp.mm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no constructor is declared, so Java supplies a public no-argument
 * one; an instance would carry no state of its own.
 */
public class MMConstant {
	/**
	 * These one-letter codes share their text with other groups below, for example "A" with
	 * MM_AccounttAssignmentCatCode_A and both consume-indicator A constants, so an equals test
	 * against any of them matches the same value; the constant's name only documents intent.
	 */
	public static final String ATP_CheckingRule_A = "A";
	public static final String ATP_CheckingRule_B = "B";

	/**
	 * As with many keys below, the value is the identifier's own text. String.equals is
	 * case-sensitive, so "formKey" and "FormKey", both defined below, never match each other.
	 */
	public static final String SystemVestKey = "SystemVestKey";

	/**
	 * Six constants hold this same one-character "_" text: this one, MM_ItemCategories__,
	 * BatchCodeDefault, MovementIndicator__, ConsumptionIndicator__ and SpecialIdentity_Empty. It
	 * is a non-empty placeholder, so a field holding "" does not equal any of them.
	 */
	public static final String ERI_ERP_Space_String = "_";
	public static final String ItemCategoryUsage_V = "V";
	public static final String ItemCategoryUsage_CHSP = "CHSP";

	/**
	 * Move type codes are kept as text, not numbers, so matching is exact string equality: " 101"
	 * or "0101" will not equal "101". Sorting as text also differs from numeric order, since
	 * "1000".compareTo("101") is negative.
	 */
	public static final String MoveType_InnerCode_101 = "101";
	public static final String MoveType_InnerCode_102 = "102";
	public static final String MoveType_InnerCode_103 = "103";
	public static final String MoveType_InnerCode_105 = "105";
	public static final String MoveType_InnerCode_107 = "107";
	public static final String MoveType_InnerCode_109 = "109";
	public static final String MoveType_InnerCode_161 = "161";
	public static final String MoveType_InnerCode_121 = "121";
	public static final String MoveType_InnerCode_122 = "122";
	public static final String MoveType_InnerCode_123 = "123";
	public static final String MoveType_InnerCode_124 = "124";
	public static final String MoveType_InnerCode_131 = "131";
	public static final String MoveType_InnerCode_201 = "201";
	public static final String MoveType_InnerCode_202 = "202";
	public static final String MoveType_InnerCode_221 = "221";
	public static final String MoveType_InnerCode_222 = "222";
	public static final String MoveType_InnerCode_231 = "231";
	public static final String MoveType_InnerCode_241 = "241";
	public static final String MoveType_InnerCode_242 = "242";

	public static final String MoveType_InnerCode_261 = "261";
	public static final String MoveType_InnerCode_262 = "262";
	public static final String MoveType_InnerCode_281 = "281";
	public static final String MoveType_InnerCode_282 = "282";
	public static final String MoveType_InnerCode_301 = "301";

	public static final String MoveType_InnerCode_303 = "303";
	public static final String MoveType_InnerCode_305 = "305";
	public static final String MoveType_InnerCode_309 = "309";

	public static final String MoveType_InnerCode_311 = "311";

	public static final String MoveType_InnerCode_313 = "313";

	public static final String MoveType_InnerCode_315 = "315";

	public static final String MoveType_InnerCode_321 = "321";
	public static final String MoveType_InnerCode_341 = "341";
	public static final String MoveType_InnerCode_342 = "342";
	public static final String MoveType_InnerCode_351 = "351";
	public static final String MoveType_InnerCode_352 = "352";
	public static final String MoveType_InnerCode_411 = "411";
	public static final String MoveType_InnerCode_412 = "412";
	public static final String MoveType_InnerCode_413 = "413";
	public static final String MoveType_InnerCode_414 = "414";
	public static final String MoveType_InnerCode_415 = "415";
	public static final String MoveType_InnerCode_416 = "416";
	public static final String MoveType_InnerCode_417 = "417";
	public static final String MoveType_InnerCode_419 = "419";
	public static final String MoveType_InnerCode_420 = "420";
	public static final String MoveType_InnerCode_511 = "511";
	public static final String MoveType_InnerCode_512 = "512";
	public static final String MoveType_InnerCode_531 = "531";
	public static final String MoveType_InnerCode_532 = "532";
	public static final String MoveType_InnerCode_541 = "541";
	public static final String MoveType_InnerCode_542 = "542";
	public static final String MoveType_InnerCode_543 = "543";
	public static final String MoveType_InnerCode_545 = "545";
	public static final String MoveType_InnerCode_501 = "501";
	public static final String MoveType_InnerCode_502 = "502";
	public static final String MoveType_InnerCode_551 = "551";
	public static final String MoveType_InnerCode_553 = "553";
	public static final String MoveType_InnerCode_555 = "555";
	public static final String MoveType_InnerCode_561 = "561";
	public static final String MoveType_InnerCode_562 = "562";
	public static final String MoveType_InnerCode_601 = "601";
	public static final String MoveType_InnerCode_602 = "602";
	public static final String MoveType_InnerCode_603 = "603";
	public static final String MoveType_InnerCode_621 = "621";
	public static final String MoveType_InnerCode_631 = "631";
	public static final String MoveType_InnerCode_632 = "632";
	public static final String MoveType_InnerCode_633 = "633";
	public static final String MoveType_InnerCode_641 = "641";
	public static final String MoveType_InnerCode_643 = "643";
	public static final String MoveType_InnerCode_645 = "645";
	public static final String MoveType_InnerCode_647 = "647";
	public static final String MoveType_InnerCode_651 = "651";
	public static final String MoveType_InnerCode_653 = "653";
	public static final String MoveType_InnerCode_671 = "671";
	public static final String MoveType_InnerCode_673 = "673";
	public static final String MoveType_InnerCode_675 = "675";
	public static final String MoveType_InnerCode_677 = "677";
	public static final String MoveType_InnerCode_687 = "687";
	public static final String MoveType_InnerCode_701 = "701";
	public static final String MoveType_InnerCode_702 = "702";
	public static final String MoveType_InnerCode_711 = "711";
	/**
	 * The Z-prefixed codes mix a letter with digits, so Integer.parseInt on any of these four
	 * values throws NumberFormatException; they can only be handled as strings.
	 */
	public static final String MoveType_InnerCode_Z261 = "Z261";
	public static final String MoveType_InnerCode_Z262 = "Z262";
	public static final String MoveType_InnerCode_Z309 = "Z309";
	public static final String MoveType_InnerCode_Z310 = "Z310";

	/**
	 * Partner role codes are two upper-case letters, and lower-case input such as "sp" does not
	 * equal them.
	 */
	public static final String PartnerRole_SP = "SP";
	public static final String PartnerRole_SH = "SH";
	public static final String PartnerRole_BP = "BP";
	public static final String PartnerRole_PY = "PY";
	public static final String PartnerRole_VN = "VN";
	public static final String PartnerRole_PI = "PI";

	/**
	 * Transaction key codes are three upper-case letters compared as plain strings.
	 */
	public static final String MM_TransactionKeyCode_GBB = "GBB";
	public static final String MM_TransactionKeyCode_BSX = "BSX";

	/**
	 * Account assignment codes are single characters, and "1" is the only digit among the letters.
	 * Several letters reappear in the item-category and indicator groups, so values from different
	 * groups can compare equal.
	 */
	public static final String MM_AccounttAssignmentCatCode_1 = "1";
	public static final String MM_AccounttAssignmentCatCode_A = "A";
	public static final String MM_AccounttAssignmentCatCode_B = "B";
	public static final String MM_AccounttAssignmentCatCode_C = "C";
	public static final String MM_AccounttAssignmentCatCode_D = "D";
	public static final String MM_AccounttAssignmentCatCode_E = "E";
	public static final String MM_AccounttAssignmentCatCode_F = "F";
	public static final String MM_AccounttAssignmentCatCode_G = "G";
	public static final String MM_AccounttAssignmentCatCode_K = "K";
	public static final String MM_AccounttAssignmentCatCode_M = "M";
	public static final String MM_AccounttAssignmentCatCode_N = "N";
	public static final String MM_AccounttAssignmentCatCode_P = "P";
	public static final String MM_AccounttAssignmentCatCode_Q = "Q";
	public static final String MM_AccounttAssignmentCatCode_T = "T";
	public static final String MM_AccounttAssignmentCatCode_U = "U";
	public static final String MM_AccounttAssignmentCatCode_X = "X";

	/**
	 * 消耗标识字段值--A：己领消耗直接分配
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_A = "A";
	/**
	 * 消耗标识字段值--V：进销存ATP检查的消耗
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_V = "V";
	/**
	 * 消耗标识字段值--E：拆分期间外销组件估价
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_E = "E";
	/**
	 * 消耗标识字段值--U：投资DI-维护固定资产
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_U = "U";
	/**
	 * 消耗标识字段值--P：预订
	 */
	public static final String MM_AccounttAssignmentCat_ConsumeIndicator_P = "P";

	/**
	 * The declaration order (D before C) has no effect, because each constant is independent and
	 * none of these is put into a map.
	 */
	public static final String MM_ItemCategories_B = "B";
	public static final String MM_ItemCategories_D = "D";
	public static final String MM_ItemCategories_C = "C";
	public static final String MM_ItemCategories_K = "K";
	public static final String MM_ItemCategories_L = "L";
	public static final String MM_ItemCategories_M = "M";
	public static final String MM_ItemCategories_S = "S";
	public static final String MM_ItemCategories_T = "T";
	public static final String MM_ItemCategories_U = "U";
	public static final String MM_ItemCategories_W = "W";

	/**
	 * Same "_" placeholder as the other five constants listed at ERI_ERP_Space_String.
	 */
	public static final String MM_ItemCategories__ = "_";

	/**
	 * This is the BigDecimal.ONE instance itself. BigDecimal is immutable, so sharing it cannot
	 * change its value, and multiplying by it keeps the sign: 5 × 1 = 5.
	 */
	public static final BigDecimal Direction_In = BigDecimal.ONE;

	/**
	 * negate() on ONE gives -1 with scale 0, so multiplying flips the sign: 5 × -1 = -5. Compare
	 * against it with compareTo, since BigDecimal.equals also checks scale: new
	 * BigDecimal("-1.00").equals(Direction_Out) is false, but compareTo returns 0.
	 */
	public static final BigDecimal Direction_Out = BigDecimal.ONE.negate();

	/**
	 * Built from an int, so its scale is 0. Because 100 factors into 2s and 5s,
	 * divide(One_Hundred) with no MathContext always ends in a finite decimal and never throws the
	 * non-terminating-expansion ArithmeticException: 12.5 / 100 = 0.125.
	 */
	public static final BigDecimal One_Hundred = new BigDecimal(100);

	/**
	 * A batch code stored as "_" and one stored as "" are different strings under equals.
	 */
	public static final String BatchCodeDefault = "_";

	/**
	 * 计划类型CommonKey代码与名称
	 */

	public static final int Type_0_Value = 0;
	/**
	 * Each caption is paired with the int value on the line above it; the three values 0, 1 and 2
	 * become the keys of the map below.
	 */
	public static final String Type_0_Caption = "新启动";
	public static final int Type_1_Value = 1;
	public static final String Type_1_Caption = "计划的";
	public static final int Type_2_Value = 2;
	public static final String Type_2_Caption = "手工";
	/**
	 * Keys are boxed Integers. get with a value that was never put, such as 3, returns null rather
	 * than a caption. The map is public and mutable: only the reference is final, so a put or
	 * remove through it changes what every reader sees.
	 */
	public static final Map<Integer, String> PM_PlanType_Value_Caption_Map = new HashMap<Integer, String>();
	static {
		// The qualified MMConstant names get past Java's forward-reference check, so this block
		// would still compile if it were moved above the map field. It would then run while the
		// map is still null, and class initialization would fail with ExceptionInInitializerError.
		// It must stay below the field.
		MMConstant.PM_PlanType_Value_Caption_Map.put(MMConstant.Type_0_Value, MMConstant.Type_0_Caption);
		MMConstant.PM_PlanType_Value_Caption_Map.put(MMConstant.Type_1_Value, MMConstant.Type_1_Caption);
		MMConstant.PM_PlanType_Value_Caption_Map.put(MMConstant.Type_2_Value, MMConstant.Type_2_Caption);
	}

	/**
	 * These int statuses reuse the values 0 to 2 that the plan type constants also use. A bare 0
	 * is therefore only meaningful together with the map it is looked up in. They are also
	 * unrelated to the four-letter String statuses further down, despite the shared Status_
	 * prefix.
	 */
	public static final int Status_0_Value = 0;
	public static final String Status_0_Caption = "保存";
	public static final int Status_1_Value = 1;
	public static final String Status_1_Caption = "调用的保存";
	public static final int Status_2_Value = 2;
	public static final String Status_2_Caption = "已调用";
	public static final int Status_3_Value = 3;
	public static final String Status_3_Caption = "固定";
	public static final int Status_4_Value = 4;
	public static final String Status_4_Caption = "已跳过";
	public static final int Status_5_Value = 5;
	public static final String Status_5_Caption = "完成";
	/**
	 * Holds six entries with keys 0 to 5. HashMap does not promise to iterate in insertion order,
	 * so code that lists captions by iterating this map gets no guaranteed sequence.
	 */
	public static final Map<Integer, String> PM_PlanStatus_Value_Caption_Map = new HashMap<Integer, String>();
	static {
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_0_Value, MMConstant.Status_0_Caption);
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_1_Value, MMConstant.Status_1_Caption);
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_2_Value, MMConstant.Status_2_Caption);
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_3_Value, MMConstant.Status_3_Caption);
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_4_Value, MMConstant.Status_4_Caption);
		MMConstant.PM_PlanStatus_Value_Caption_Map.put(MMConstant.Status_5_Value, MMConstant.Status_5_Caption);
	}

	/**
	 * 数据维护分类代码
	 */

	public static final String Classification_CategoryType_022 = "022";
	/**
	 * Kept as three-character strings so the leading zero survives: "022" as an int would become
	 * 22 and would no longer equal this text.
	 */
	public static final String Classification_CategoryType_023 = "023";
	public static final String Classification_CategoryType_200 = "200";
	public static final String Classification_CategoryType_300 = "300";

	// 常用特殊公式
	public static final String MidSaveFormula = "Macro_MidSave()";

	/**
	 * Formula texts are plain strings and nothing here evaluates them. Because the class and
	 * method names sit inside a literal, renaming or moving that class does not update this text.
	 */
	public static final String MidSaveFormula_OnlySaveObject = "com.vellelia.erp.function.DocumentFunction.saveObject()";

	/**
	 * The concatenation happens at compile time, so the value is the single literal
	 * "Macro_MidSave()+com.vellelia.erp.lock.BusinessLockFormula.unLock()". The save call sits
	 * before the unlock call in the text.
	 */
	public static final String MidSaveFormulaAndUnlock = "Macro_MidSave()" + "+" + "com.vellelia.erp.lock.BusinessLockFormula.unLock()";

	public static final int ChildRowNo = 90000;

	/**
	 * 缺省小数位数
	 */
	public static final int DefaultScale4Money = 2;

	/**
	 * 数量的缺省小数位数
	 */
	public static final int DefaultScale4Quantity = 3;

	/**
	 * Focus_Money and Focus_Quantity each hold their own name as the value.
	 */
	public static final String Focus_Money = "Focus_Money";

	public static final String Focus_Quantity = "Focus_Quantity";

	/**
	 * 单据类型中使用到的关键字—单据编号规则
	 */

	public static final String A_M_PB00 = "A_M_PB00";

	/**
	 * The two document-number keys differ only in their last two characters, "00" against "XX".
	 */
	public static final String A_M_PBXX = "A_M_PBXX";

	/**
	 * 分词的DOCUMENTNUMBER字符串
	 */
	public static final String DocumentNumber = "DocumentNumber";

	/**
	 * VENDOR字符串
	 */

	public static final String Vendor = "Vendor";

	/**
	 * TCode代码字符串
	 */
	public static final String TCode = "TCode";

	/**
	 * "TCodeID"字符串
	 */

	public static final String TCodeID = "TCodeID";

	/**
	 * "'ReceivingIndicator'"字符串—收货标识
	 */

	public static final String ReceivingIndicator = "ReceivingIndicator";

	/**
	 * consumeIndicator字符串--消耗标识
	 */

	public static final String consumeIndicator = "consumeIndicator";

	/**
	 * moveTypeText字符串--移动类型文本
	 */

	public static final String moveTypeText = "moveTypeText";

	/**
	 * StoragePointID字符串：收/发货处
	 */

	public static final String StoragePointID = "StoragePointID";

	/**
	 * True字符串
	 */

	public static final String True = "True";

	/**
	 * _NODB字符串
	 */
	public static final String _NODB = "_NODB";

	/**
	 * Material字符串
	 */
	public static final String Material = "Material";

	/**
	 * Customer字符串
	 */

	public static final String Customer = "Customer";

	/**
	 * OID字符串
	 */
	public static final String OID = "OID";

	/**
	 * SOID字符串
	 */

	public static final String SOID = "SOID";

	/**
	 * POID字符串
	 */

	public static final String POID = "POID";

	/**
	 * formKey字符串
	 */

	public static final String formKey = "formKey";
	/**
	 * doc字符串
	 */

	public static final String doc = "doc";

	/**
	 * para字符串
	 */

	public static final String para = "para";

	/**
	 * FormKey字符串
	 */

	public static final String FormKey = "FormKey";

	/**
	 * OnLoad操作关键字
	 */

	public static final String OnLoad = "OnLoad";

	/**
	 * The _Key suffix is in the field name only: the value is "InboundDeliveryBillDtlID" with no
	 * suffix, and the same holds for InboundDeliveryBillID_Key.
	 */
	public static final String InboundDeliveryBillDtlID_Key = "InboundDeliveryBillDtlID";

	public static final String InboundDeliveryBillID_Key = "InboundDeliveryBillID";

	public static final String PO_BillID = "PO_BillID";

	public static final String PO_BillDtlID = "PO_BillDtlID";

	/**
	 * UnitID字段Key
	 */

	public static final String UnitID = "UnitID";

	/**
	 * GR_BillDtlID字段key
	 */

	public static final String GR_BillDtlID = "GR_BillDtlID";

	/**
	 * _Refresh操作常量
	 */

	public static final String _Refresh = "_Refresh";

	/**
	 * HeadMoveTypeID字段key
	 */

	public static final String HeadMoveTypeID = "HeadMoveTypeID";

	/**
	 * T_Sign字段key
	 */

	public static final String T_Sign = "T_Sign";

	/**
	 * MaterialText字段key
	 */

	public static final String MaterialText = "MaterialText";

	/**
	 * msegbatchcode字段key
	 */

	public static final String msegbatchcode = "msegbatchcode";

	/**
	 * PRS字符常量
	 */

	public static final String PRS = "PRS";

	/**
	 * BillID字符常量
	 */

	public static final String BillID = "BillID";

	/**
	 * Quantity字符常量
	 */

	public static final String Quantity = "Quantity";

	/**
	 * 外向交货单主键字符串
	 */

	public static final String OutboundDeliveryBillID = "OutboundDeliveryBillID";
	/**
	 * 字符串--核算分配
	 */

	public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";

	/**
	 * 字符串--移动类型
	 */

	public static final String MoveTypeID = "MoveTypeID";

	/**
	 * ByProductType字段
	 */
	public static final String ByProductType = "ByProductType";

	/**
	 * target
	 */

	public static final String Target = "target";

	// 移动类型表单后台关键字

	public static final String MovementIndicator__ = "_";

	/**
	 * Movement indicators are single upper-case letters, plus the shared "_" placeholder.
	 */
	public static final String MovementIndicator_B = "B";

	public static final String MovementIndicator_F = "F";

	public static final String MovementIndicator_L = "L";

	public static final String MovementIndicator_K = "K";

	public static final String MovementIndicator_O = "O";

	public static final String MovementIndicator_W = "W";

	/**
	 * V, A, E and P have the same values as the MM_AccounttAssignmentCat_ConsumeIndicator
	 * constants, so the two groups compare equal letter for letter. That group also has U, while
	 * this one adds "_".
	 */
	public static final String ConsumptionIndicator__ = "_";

	public static final String ConsumptionIndicator_V = "V";

	public static final String ConsumptionIndicator_A = "A";

	public static final String ConsumptionIndicator_E = "E";

	public static final String ConsumptionIndicator_P = "P";

	/**
	 * Eight column keys in a fixed order, PlantID first and BatchCode last. The final modifier
	 * fixes only the array reference, so any caller can still overwrite an element for every other
	 * reader.
	 */
	public static final String[] BatchCodeSplitColumnNames = new String[] { "PlantID", "MaterialID", "StorageLocationID", "StoragePointID",
			"StockType", "SpecialIdentity", "DynIdentityID", "BatchCode" };

	/**
	 * Four-letter String status codes, a separate set from the int Status_0_Value to
	 * Status_5_Value above.
	 */
	public static final String Status_AVLB = "AVLB"; // 暂缓用户状态

	public static final String Status_EDEL = "EDEL";// 删除用户状态

	public static final String Status_ECUS = "ECUS";// 自定义用户状态

	public static final String Status_PIAC = "PIAC";// 配置不完整用户状态

	public static final String Status_ESTO = "ESTO";// 停止用户状态

	public static final String Status_DLFL = "DLFL";// 删除和标记标志用户状态

	public static final String Status_INAC = "INAC";// 已投入系统用户状态

	public static final String Status_INST = "INST";// 已安装用户状态

	public static final String Status_ASEQ = "ASEQ";// 订货用户状态

	public static final String Status_UIIA = "UIIA";// 更新了信息记录用户状态

	/**
	 * A single asterisk compared as a one-character string.
	 */
	public static final String MM_PaymentBlocked_Star = "*";

	/**
	 * The empty identity is the "_" placeholder, not "". Because it is put into the map below,
	 * looking up "_" returns its caption instead of null.
	 */
	public static final String SpecialIdentity_Empty = "_";
	public static final String SpecialIdentity_Empty_Caption = "无";
	/**
	 * Each _Value is a single upper-case letter, and all of them differ from each other and from
	 * "_", so no map entry below overwrites another.
	 */
	public static final String Identity_E_Value = "E";
	public static final String Identity_E_Caption = "销售订单库存";
	public static final String Identity_K_Value = "K";
	public static final String Identity_K_Caption = "供应商寄售库存";
	public static final String Identity_O_Value = "O";
	public static final String Identity_O_Caption = "外协分包库存";
	public static final String Identity_Q_Value = "Q";
	public static final String Identity_Q_Caption = "项目库存";
	public static final String Identity_M_Value = "M";
	public static final String Identity_M_Caption = "供应商可退回的包装";
	public static final String Identity_W_Value = "W";
	public static final String Identity_W_Caption = "客户方寄售";
	public static final String Identity_V_Value = "V";
	public static final String Identity_V_Caption = "客户处可回收包装";
	public static final String Identity_I_Value = "I";
	public static final String Identity_I_Caption = "分包商RTP";
	public static final String Identity_J_Value = "J";
	public static final String Identity_J_Caption = "SC供应商寄售";
	public static final String Identity_R_Value = "R";
	public static final String Identity_R_Caption = "SC项目库存";
	public static final String Identity_F_Value = "F";
	public static final String Identity_F_Caption = "SC客户订单库存";
	
	/**
	 * P and T follow the F pair, and both are still registered in the map, by the last two puts.
	 */
	public static final String Identity_P_Value = "P";
	public static final String Identity_P_Caption = "管线材料";
	public static final String Identity_T_Value = "T";
	public static final String Identity_T_Caption = "在途库存";
	/**
	 * Ends with 14 entries: the "_" placeholder plus 13 letters. An unlisted key such as "X", or
	 * null, gives null from get, since HashMap accepts a null key and returns null when none was
	 * put.
	 */
	public static final Map<String, String> Identity_Value_Caption_Map = new HashMap<String, String>();
	static {
		// Unqualified names work here because the map field is declared above this block, so it
		// already holds an empty HashMap when the puts run.
		Identity_Value_Caption_Map.put(SpecialIdentity_Empty, SpecialIdentity_Empty_Caption);
		Identity_Value_Caption_Map.put(Identity_E_Value, Identity_E_Caption);
		Identity_Value_Caption_Map.put(Identity_K_Value, Identity_K_Caption);
		Identity_Value_Caption_Map.put(Identity_O_Value, Identity_O_Caption);
		Identity_Value_Caption_Map.put(Identity_Q_Value, Identity_Q_Caption);
		Identity_Value_Caption_Map.put(Identity_M_Value, Identity_M_Caption);
		Identity_Value_Caption_Map.put(Identity_W_Value, Identity_W_Caption);
		Identity_Value_Caption_Map.put(Identity_V_Value, Identity_V_Caption);
		Identity_Value_Caption_Map.put(Identity_I_Value, Identity_I_Caption);
		Identity_Value_Caption_Map.put(Identity_J_Value, Identity_J_Caption);	
		Identity_Value_Caption_Map.put(Identity_R_Value, Identity_R_Caption);
		Identity_Value_Caption_Map.put(Identity_F_Value, Identity_F_Caption);	
		Identity_Value_Caption_Map.put(Identity_P_Value, Identity_P_Caption);	
		Identity_Value_Caption_Map.put(Identity_T_Value, Identity_T_Caption);	
	}
}
