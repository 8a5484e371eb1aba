/*
 * Holds shared constants for the integration code as interface fields, which Java makes implicitly
 * public, static and final, so any class implementing the interface can use them by simple name.
 * Most are short string codes compared as text, such as transaction keys, ledger IDs, posting
 * keys, movement types, and document and bill types. A few are int flags and counts of decimal
 * places, and one fixes the rounding mode. Several values are built from others, so changing a
 * base constant also changes its aliases and derived keys. The interface extends SysErrNote, so
 * implementers inherit its members as well.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.para.SysErrNote;

import java.math.RoundingMode;

/**
 * 常量类
 */
public interface IIntegrationConst extends SysErrNote {
	/**
	 * 生成凭证标识
	 */
	int GenVoucherFlag_Normal = 0;
	/**
	 * The three voucher flags are plain ints 0, 1 and 9 and do not form a contiguous range, so
	 * compare a flag against these names rather than against bounds.
	 */
	int GenVoucherFlag_Hand = 1;
	int GenVoucherFlag_Reverse = 9;
	/**
	 * 物料凭证Lock Key
	 */
	final static String cLockMTLFI = "MATERIAL_FI";
	/**
	 * 特殊字符
	 */
	final static String Kong = "_";
	/**
	 * This has the same text "PR" as VoucherType_PR, so a string comparison cannot tell which of
	 * the two constants a value came from.
	 */
	final static String MakePath_PR = "PR";
	/**
	 * 值串类型
	 */
	final static int ValueStringType_1 = 1;
	/**
	 * Value string types are ints, unlike the string codes that label configuration entries
	 * further down.
	 */
	final static int ValueStringType_2 = 2;
	/**
	 * 试算表科目配置
	 */
	final static String TrsKey_BSX = "BSX";
	final static String TrsKey_PRD = "PRD";
	final static String SonTrsKey_PRF = "PRF";
	/**
	 * 物料分类账交易
	 */
	final static String cTrsKey_GBB = "GBB";
	/**
	 * 物料分类账子交易
	 */
	final static String SonTrsKey_AUF = "AUF";
	/**
	 * Sub-transaction keys are matched as exact upper-case three-letter strings, like the main
	 * keys.
	 */
	final static String SonTrsKey_AUA = "AUA";
	final static String SonTrsKey_VAX = "VAX";
	/**
	 * 过账关键字及其对应的科目
	 */
	final static String TrsKey_WRX = "WRX";
	final static String TrsKey_KDM = "KDM";
	final static String TrsKey_UMB = "UMB";
	final static String TrsKey_UPF = "UPF";
	final static String TrsKey_DIF = "DIF";
	final static String TrsKey_KBS = "KBS";
	final static String TrsKey_KON = "KON";
	final static String TrsKey_WPM = "WPM";
	final static String TrsKey_PRM = "PRM";
	final static String TrsKey_COC = "COC";
	final static String cTrsKey_KDF = "KDF";
	final static String TrsKey_PRV = "PRV";
	final static String TrsKey_PRY = "PRY";
	/**
	 * DC_GRIR is the only key here with an underscore. TrsKey_LocalMoney below is an alias of it,
	 * so changing its value changes both constants.
	 */
	final static String TrsKey_DC_GRIR = "DC_GRIR";
	/**
	 * 物料分类账科目(位于TrsKey中）
	 */
	final static String TrsKey_LocalMoney = TrsKey_DC_GRIR;
	/**
	 * 试算表相关
	 */
	final static String cTrs_Material = "Material";
	/**
	 * 是否旧物料试算表数据
	 */
	final static String cTrsKey_BSX_R = TrsKey_BSX + "_R";
	/**
	 * These derived keys are compile-time constant expressions: TrsKey_PRY "PRY" plus "_R" gives
	 * "PRY_R", and BSX gives "BSX_R" the same way. They stay usable as switch labels and follow
	 * any change to their base key.
	 */
	final static String cTrsKey_PRY_R = TrsKey_PRY + "_R";
	/**
	 * 是否新科目试算表数据
	 */
	final static String cTrsKey_PRY_N = TrsKey_PRY + "_N";

	/**
	 * 成本套成本场景标签
	 */
	final static String cTrsKey_ZWCS = "ZWCS";
	final static String cTrsKey_ZWIP = "ZWIP";

	/**
	 * 取值类型
	 */
	final static String PriceType_V = "V";
	/**
	 * Price types are single letters. "S" also appears as DC_S, LID_S and AccountType_S, so the
	 * meaning of an "S" depends on which field holds it.
	 */
	final static String PriceType_S = "S";
	final static String PriceType_O = "O";
	/**
	 * 配置表标签
	 */
	final static String ValueString_ML01 = "ML01";
	/**
	 * Configuration labels are four or five characters long, so code should not assume a fixed
	 * width.
	 */
	final static String ValueString_BNKR = "BNKR";
	final static String cValueString_RE06 = "RE06";
	final static String ValueString_ZTAX = "ZTAX";
	final static String ValueString_ZDIF = "ZDIF";
	final static String ValueString_ZUPF = "ZUPF";
	final static String ValueString_YSD06 = "YSD06";
	/**
	 * 系统项目值
	 */
	final static String BSX_BESTD = "BESTD";
	final static String cBSX_BESTU = "BESTU";
	final static String BSX_UMBST = "UMBST";
	final static String cBSX_BMCR2 = "BMCR2";
	final static String KBS_KREDT = "KREDT";
	final static String cGBB_VERBR = "VERBR";
	final static String cGBB_UMVBR = "UMVBR";
	final static String cGBB_IDEVC = "IDEVC";
	final static String cGBB_BEMCR = "BEMCR";
	final static String cGBB_VWERE = "VWERE";
	final static String cAKO_PRDIF = "PRDIF";
	final static String cAKO_UMDIF = "UMDIF";
	/**
	 * KBS_VERBR and ANL_VERBR alias cGBB_VERBR, and FRX_VWERE aliases cGBB_VWERE. All of them
	 * resolve to the same text and change together.
	 */
	final static String KBS_VERBR = cGBB_VERBR;
	final static String ANL_VERBR = cGBB_VERBR;
	final static String FRX_VWERE = cGBB_VWERE;
	final static String UMB_AUFUM = "AUFUM";
	final static String TAX_SINGL = "SINGL";
	final static String TAX_MULLI = "MULLI";

	/**
	 * 物料移动类型
	 */
	final static String MoveType_101 = "101";
	/**
	 * Movement types are strings, not ints, so "101" must be compared with equals; an int 101 will
	 * never match it.
	 */
	final static String MoveType_161 = "161";
	final static String MoveType_241 = "241";
	final static String MoveType_242 = "242";
	final static String cMoveType_301 = "301";
	final static String cMoveType_303 = "303";
	final static String cMoveType_309 = "309";
	final static String MoveType_351 = "351";
	final static String MoveType_453 = "453";
	final static String MoveType_457 = "457";
	final static String MoveType_459 = "459";
	final static String MoveType_511 = "511";
	final static String MoveType_645 = "645";
	final static String MoveType_646 = "646";
	final static String MoveType_675 = "675";
	/**
	 * 常量类型：
	 * 1、小数位数，用于控制数量、金额的精度，通过不同的取值，将用于不同数值的精度控制。
	 * 2、舍入取值，用于定义数值精度过程的舍入方式
	 */
	final static int divideNum_R = 2;
	/**
	 * Per the comment above, these are counts of decimal places. With 2 places and HALF_UP, 10
	 * divided by 3 gives 3.33. With divideMoney_C's 10 places it gives 3.3333333333, and with
	 * dividePrice_R's 6 places it gives 3.333333.
	 */
	final static int divideMoney_R = 2;
	final static int divideMoney_C = 10;
	final static int dividePrice_R = 6;
	final static int savePrice_R = 2;
	final static int divideQ_R = 3;
	/**
	 * Inside this interface the field hides the enum's simple name, because Java resolves an
	 * ambiguous simple name to the variable first; that is why the enum is written fully
	 * qualified. HALF_UP rounds 2.345 to 2.35 and -2.345 to -2.35.
	 */
	final static RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;

	/**
	 * LedgerID Define
	 */
	final static String LID_ = Kong;
	/**
	 * LID_ above reuses Kong, a single underscore, as its value; the other ledger IDs are one- to
	 * three-letter codes.
	 */
	final static String LID_S = "S";
	final static String LID_C = "C";
	final static String LID_K = "K";
	final static String LID_8 = "8";
	final static String LID_A = "A";
	final static String LID_B = "B";
	final static String LID_F = "F";
	final static String LID_G = "G";
	final static String LID_H = "H";
	final static String LID_I = "I";
	final static String LID_L = "L";
	final static String LID_M = "M";
	final static String LID_N = "N";
	final static String LID_P = "P";
	final static String LID_T = "T";
	final static String LID_W = "W";
	final static String LID_X = "X";
	final static String LID_Y = "Y";
	final static String LID_Z = "Z";
	final static String LID_AA = "AA";
	final static String LID_BB = "BB";
	final static String LID_CC = "CC";
	final static String LID_DD = "DD";
	final static String LID_EE = "EE";
	final static String LID_IC = "IC";
	final static String LID_IK = "IK";
	final static String LID_ID = "ID";
	final static String LID_IO = "IO";
	final static String LID_CLZ = "CLZ";
	final static String LID_MO = "MO";
	final static String LID_RO = "RO";
	final static String LID_W1 = "W1";
	final static String LID_W2 = "W2";
	/**
	 * Asset-type ledger IDs follow the pattern AMTypeN_1 for types 1 to 5, with an extra AMType1_0
	 * only for type 1.
	 */
	final static String cLID_AMType1_1 = "AMType1_1";
	final static String cLID_AMType1_0 = "AMType1_0";
	final static String cLID_AMType2_1 = "AMType2_1";
	final static String cLID_AMType3_1 = "AMType3_1";
	final static String cLID_AMType4_1 = "AMType4_1";
	final static String cLID_AMType5_1 = "AMType5_1";
	final static String LID_Neg = "Neg";
	final static String LID_Add = "Add";
	/**
	 * 付款方式
	 */
	final static String PayType = "PayType";
	/**
	 * Payment type values follow the key constant PayType above; BtoI is the only multi-letter
	 * value.
	 */
	final static String PayType_C = "C";
	final static String PayType_B = "B";
	final static String PayType_I = "I";
	final static String PayType_BtoI = "BtoI";
	/**
	 * Posting keys are two-digit strings with leading zeros, so "01" never equals "1". Keys 21 and
	 * 31 are declared after 39, so the order here is not numeric.
	 */
	final static String PostingKey_01 = "01";
	final static String PostingKey_05 = "05";
	final static String PostingKey_09 = "09";
	final static String PostingKey_11 = "11";
	final static String PostingKey_15 = "15";
	final static String PostingKey_19 = "19";
	final static String PostingKey_25 = "25";
	final static String PostingKey_29 = "29";
	final static String PostingKey_35 = "35";
	final static String PostingKey_39 = "39";
	final static String PostingKey_21 = "21";
	final static String PostingKey_31 = "31";
	final static String PostingKey_40 = "40";
	final static String PostingKey_50 = "50";
	final static String PostingKey_70 = "70";
	final static String PostingKey_75 = "75";
	final static String PostingKey_93 = "93";
	/**
	 * @category 资产交易类型
	 */
	final static String AMTransactionType_100 = "100";
	/**
	 * Asset transaction types are three-digit strings compared as text.
	 */
	final static String AMTransactionType_115 = "115";
	final static String AMTransactionType_120 = "120";
	final static String AMTransactionType_130 = "130";
	final static String AMTransactionType_290 = "290";
	final static String AMTransactionType_390 = "390";
	final static String AMTransactionType_395 = "395";
	final static String AMTransactionType_490 = "490";
	final static String AMTransactionType_501 = "501";
	final static String AMTransactionType_502 = "502";
	final static String AMTransactionType_503 = "503";
	/**
	 * @category 资产交易类型类别
	 */
	final static String AMTransTypeCate_1 = "1";
	/**
	 * Only categories 1, 2 and 5 are declared, and they are strings, whereas the asset
	 * classifications below are ints.
	 */
	final static String cAMTransTypeCate_2 = "2";
	final static String AMTransTypeCate_5 = "5";
	/**
	 * 固定资产科目
	 */
	final static int AMClassification_1 = 1;
	/**
	 * Asset classifications are the ints 1 to 6 and 8.
	 */
	final static int AMClassification_2 = 2;
	final static int AMClassification_3 = 3;
	final static int AMClassification_4 = 4;
	final static int AMClassification_5 = 5;
	final static int AMClassification_6 = 6;
	final static int AMClassification_8 = 8;

	/**
	 * 凭证类型
	 */
	final static String VoucherType_AF = "AF";
	/**
	 * Voucher types are two-letter strings. PR, WE and SA also occur with the same text as
	 * MakePath_PR, FM_DocumentType_WE and FM_DocumentType_SA.
	 */
	final static String VoucherType_AA = "AA";
	final static String VoucherType_PR = "PR";
	final static String VoucherType_RE = "RE";
	final static String VoucherType_RV = "RV";
	final static String cVoucherType_ML = "ML";
	final static String VoucherType_SA = "SA";
	final static String VoucherType_WA = "WA";
	final static String VoucherType_WE = "WE";

	final static String AccountType_S = "S";
	/**
	 * 借贷标识
	 */
	final static String DC_H = "H";
	/**
	 * The debit/credit flag takes one of these two letters.
	 */
	final static String DC_S = "S";

	/**
	 * 物料移动类型相关内码
	 */
	final static String movementIndicator_ = Kong;
	/**
	 * Movement indicators are single letters; the blank one above is again Kong "_".
	 */
	final static String movementIndicator_B = "B";
	final static String movementIndicator_F = "F";
	final static String movementIndicator_L = "L";
	final static String movementIndicator_K = "K";
	final static String movementIndicator_O = "O";
	final static String movementIndicator_W = "W";
	/**
	 * The name ends in AM but the value is "A", and callers must match on "A".
	 */
	final static String movementIndicator_AM = "A";

	final static String MM_ItemCategories_L = "L";
	/**
	 * 特殊库存相关类型
	 */
	final static String SpecialStockType_ = Kong;
	/**
	 * Special stock types are single letters; the blank type above is Kong "_" rather than an
	 * empty string.
	 */
	final static String SpecialStockType_E = "E";
	final static String SpecialStockType_F = "F";
	final static String SpecialStockType_I = "I";
	final static String SpecialStockType_J = "J";
	final static String SpecialStockType_K = "K";
	final static String SpecialStockType_M = "M";
	final static String SpecialStockType_O = "O";
	final static String SpecialStockType_P = "P";
	final static String SpecialStockType_Q = "Q";
	final static String SpecialStockType_R = "R";
	final static String SpecialStockType_T = "T";
	final static String SpecialStockType_V = "V";
	final static String SpecialStockType_W = "W";
	final static String SpecialStockType_Y = "Y";
	/**
	 * 评估类型
	 */
	final static String cValuationStock_ = Kong;
	/**
	 * Valuation stock uses the same blank "_" plus E and Q.
	 */
	final static String cValuationStock_E = "E";
	final static String cValuationStock_Q = "Q";

	/**
	 * 销售单据类型
	 */
	final static int SOH_BillType_1 = 1;
	/**
	 * Sales bill types are ints, and Z1 maps to 90, so its name does not predict its value.
	 */
	final static int SOH_BillType_2 = 2;
	final static int SOH_BillType_Z1 = 90;

	/**
	 * 采购单据类型
	 */
	final static String POH_BillType_1 = "1";
	/**
	 * Unlike the sales ones, purchase bill types are one-character strings that mix digits and
	 * letters.
	 */
	final static String POH_BillType_2 = "2";
	final static String POH_BillType_3 = "3";
	final static String POH_BillType_4 = "4";
	final static String POH_BillType_5 = "5";
	final static String POH_BillType_6 = "6";
	final static String POH_BillType_7 = "7";
	final static String POH_BillType_8 = "8";
	final static String POH_BillType_9 = "9";
	final static String POH_BillType_A = "A";
	final static String POH_BillType_C = "C";
	final static String POH_BillType_Q = "Q";
	final static String POH_BillType_R = "R";
	final static String POH_BillType_P = "P";
	final static String POH_BillType_V = "V";
	final static String POH_BillType_H = "H";
	final static String POH_BillType_M = "M";
	final static String POH_BillType_K = "K";
	final static String POH_BillType_L = "L";
	final static String POH_BillType_N = "N";
	final static String POH_BillType_O = "O";
	final static String POH_BillType_G = "G";
	/**
	 * 采购策略
	 */
	final static String POH_ShortText_D = "D";
	final static String POH_ShortText_E = "E";
	final static String POH_ShortText_F = "F";
	final static String POH_ShortText_L = "L";
	final static String POH_ShortText_M = "M";
	final static String POH_ShortText_N = "N";
	final static String POH_ShortText_P = "P";
	final static String POH_ShortText_Q = "Q";
	final static String POH_ShortText_U = "U";
	final static String POH_ShortText_T = "T";
	final static String POH_ShortText_K = "K";
	/**
	 * 采购申请项类别
	 */
	final static String cItemCategory_D = "D";
	final static String ItemCategory_L = "L";
	final static String cMSEGAssessment_M = "M";
	/**
	 * 参考分配类别
	 */
	final static String cRecCatagory_GLAccount = "GLAccount";
	/**
	 * cRecCatagory_Material has the same text as cTrs_Material, so equals cannot tell them apart.
	 */
	final static String cRecCatagory_FixedAsset = "FixedAsset";
	final static String cRecCatagory_Material = "Material";
	/**
	 * 分配类别
	 */
	final static String cAccountAssignment_A = "A";
	/**
	 * cAccountAssignment_A is a String, while the _0 to _2 variants are ints, so the two kinds are
	 * not interchangeable in comparisons.
	 */
	final static String cAccountAssignmentCat_1 = "1";
	final static int cAccountAssignment_0 = 0;
	final static int cAccountAssignment_1 = 1;
	final static int cAccountAssignment_2 = 2;
	final static String cSDDocumentCategory_P = "P";
	final static String cSDDocumentCategory_O = "O";
	/**
	 * 模块-业务功能-业务功能ID
	 */
	final static String BussMaterCode_RMBA = "RMBA";
	/**
	 * Business function IDs are four-letter strings.
	 */
	final static String BussMaterCode_RMBE = "RMBE";
	final static String BussMaterCode_RMRP = "RMRP";
	final static String BussMaterCode_RMWE = "RMWE";
	final static String BussMaterCode_RFBU = "RFBU";
	/**
	 * 相关交易对象
	 */
	final static String ReferToTransaction_PREQ = "PREQ";
	final static String ReferToTransaction_PORD = "PORD";
	final static String ReferToTransaction_BKPF = "BKPF";
	/**
	 * 交易类别
	 */
	final static String FM_DocumentType_SY = "SY";
	/**
	 * WE and SA here share their text with the voucher types above.
	 */
	final static String FM_DocumentType_WE = "WE";
	final static String FM_DocumentType_SA = "SA";
	/**
	 * 交易类型
	 */
	final static int cTransType_0 = 0;
	/**
	 * Transaction types are the ints 0 to 2.
	 */
	final static int cTransType_1 = 1;
	final static int cTransType_2 = 2;

}
