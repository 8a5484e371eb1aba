/*
 * Collects the MM/FI integration codes in one interface: transaction keys, condition types,
 * movement types, business subtypes, posting keys, asset transaction types and classes, voucher
 * types, bill types and rounding scales with a HALF_UP mode. Every interface field is implicitly
 * public, static and final, and each String or int with a literal initializer is a compile-time
 * constant that javac inlines into the classes reading it, so changing a value means recompiling
 * those classes. Because it extends ISysErrNote, a class implementing it also inherits that
 * interface's members. It declares no methods; its only nested type is an enum.
 */
package com.vellelia.erp.basis.integration.constant;

import java.math.RoundingMode;

/**
 * MM/FI集成常量
 */
public interface IIntegrationConst extends ISysErrNote {

	// 公式过账
	public static final String MidSaveFormula_OnlySaveObject = "com.vellelia.erp.function.DocumentFunction.saveObject()";

	public static final String cLockMTLFI = "MATERIAL_FI";// 物料的财务控制

	// 字符
	public final static String Kong = "_";// 空值
	public final static String MakePath_PR = "PR";
	/**
	 * Transaction keys are three-letter strings; suffixed forms such as PRV_R, PRY_N or PRV_YZUPRV
	 * are separate constants, not built from the base key at runtime.
	 */
	public final static String TrsKey_BSX = "BSX";// 银行/现金
	public final static String TrsKey_PRD = "PRD";// 价格差异
	public final static String SonTrsKey_PRF = "PRF";// 价格差异
	public final static String cTrsKey_GBB = "GBB";// 待处理物料
	public final static String SonTrsKey_AUF = "AUF";// 待处理物料
	public final static String SonTrsKey_AUA = "AUA";// 待处理物料
	public final static String SonTrsKey_VAX = "VAX";// 待处理物料
	public final static String TrsKey_WRX = "WRX";// 待处理物料
	public final static String TrsKey_KDM = "KDM";// 开票差异
	public final static String TrsKey_UMB = "UMB";// 在途物料(移动平均价)
	public final static String TrsKey_UPF = "UPF";// 在途物料(标准价)
	public final static String TrsKey_DIF = "DIF";// 由于差异的准备金科目
	public final static String TrsKey_KBS = "KBS";// 客户类型(待处理客户寄售)
	public final static String TrsKey_KON = "KON";// 客户寄售
	public final static String TrsKey_WPM = "WPM";// 供应商类型(待处理供应商寄售)
	public final static String TrsKey_PRM = "PRM";// 供应商类型(供应商寄售)
	public final static String TrsKey_COC = "COC";// 供应商类型(供应商寄售)

	public final static String cTrsKey_KDF = "KDF";// 发出交货成本(ung)
	public final static String cTrsKey_ZDI = "ZDI";// 托运费用(ung)
	public final static String TrsKey_PRV = "PRV";// 价格差异(Diff.Price Variance)
	public final static String TrsKey_PRY = "PRY";// 保税库
	public final static String TrsKey_AUM = "AUM";// 工单退料
	public final static String TrsKey_AKO = "AKO";// 跟踪工单贷方
	public final static String TrsKey_VST = "VST";// 总帐VST科目

	public final static String TrsKey_PRV_R = "PRV_R";// 价格差异(Diff.Price
														// Variance)(红字)
	public final static String TrsKey_PRY_R = "PRY_R";// 保税库(红字)
	public final static String TrsKey_PRV_YZUPRV = "PRV_YZUPRV";// 保税库(目的台账)

	public final static String TrsKey_DC_GRIR = "DC_GRIR";// 动态收货准备金&开票准备金
	/**
	 * Holds DC_GRIR, the same text as TrsKey_DC_GRIR, so the two names can't be told apart at
	 * runtime and can't both be case labels in one switch on strings.
	 */
	public final static String TrsKey_LocalMoney = "DC_GRIR";// 本地币金额

	/**
	 * Same text as cRecCatagory_Material below.
	 */
	public final static String cTrs_Material = "Material";

	public final static String cTrsKey_BSX_R = "BSX_R";// 现金科目红字
	/**
	 * Same text as TrsKey_PRY_R, so either name matches the same key.
	 */
	public final static String cTrsKey_PRY_R = "PRY_R";// ANLYInputValue 红字
	public final static String cTrsKey_PRY_N = "PRY_N";
	public final static String cTrsKey_YWCS = "YWCS";// 海关帐"进口"台账试算金额
	public final static String cTrsKey_YWIP = "YWIP";// 海关帐"进口"台账结算金额

	// 价格类型
	public final static String PriceType_V = "V";// 平均价
	public final static String PriceType_S = "S";// 标准价
	public final static String PriceType_O = "O";// 其他

	// 条件类型
	public final static String ValueString_ML01 = "ML01";// 行项目金额差异
	public final static String ValueString_BNKR = "BNKR";// 行项目金额差异
	public final static String cValueString_RE06 = "RE06";// 行项目金额差异(INR)
	public final static String ValueString_YTAX = "YTAX";// 国内税票展开计算；此条件在国内参数启用“税前扣除”时有效
	public final static String ValueString_YDIF = "YDIF";// 差额展开条件
	public final static String ValueString_YUPF = "YUPF";// 发票上更新价格时，差异条件项
															// YUPF
	public final static String ValueString_YSD06 = "YSD06";// UP来源

	/**
	 * Each name pairs a key prefix with a five-letter code, and only the code is the value:
	 * KBS_VERBR, ANL_VERBR and cGBB_VERBR are all VERBR, and cGBB_VWERE equals FRX_VWERE.
	 */
	public final static String BSX_BESTD = "BESTD";
	public final static String cBSX_BESTU = "BESTU";
	public final static String BSX_UMBST = "UMBST";
	public final static String cBSX_BMCR2 = "BMCR2";
	public final static String KBS_KREDT = "KREDT";
	public final static String cGBB_VERBR = "VERBR";
	public final static String cGBB_UMVBR = "UMVBR";
	public final static String cGBB_IDEVC = "IDEVC";
	public final static String cGBB_BEMCR = "BEMCR";
	public final static String cGBB_VWERE = "VWERE";
	public final static String cAKO_PRDIF = "PRDIF";
	public final static String cAKO_UMDIF = "UMDIF";
	public final static String KBS_VERBR = "VERBR";
	public final static String ANL_VERBR = "VERBR";
	public final static String FRX_VWERE = "VWERE";
	public final static String UMB_AUFUM = "AUFUM";
	public final static String TAX_SINGL = "SINGL";
	public final static String TAX_MULLI = "MULLI";

	// 移动类型
	// 货物移动
	public final static String MoveType_101 = "101";// 外部采购入库
	public final static String MoveType_103 = "103";// 转移前暂存(入)
	public final static String MoveType_161 = "161";// 采购退货出库
	public final static String MoveType_241 = "241";// 采购于在建工程（入）
	public final static String MoveType_242 = "242";// 采购于在建工程（出）
	public final static String cMoveType_301 = "301";// 转移过帐
	public final static String cMoveType_303 = "303";// 转移前暂存(出)
	public final static String cMoveType_309 = "309";
	public final static String MoveType_351 = "351";// 转移前暂存(库存转移)
	public final static String MoveType_453 = "453";
	public final static String MoveType_457 = "457";
	public final static String MoveType_459 = "459";
	public final static String MoveType_511 = "511";
	public final static String MoveType_645 = "645";
	public final static String MoveType_646 = "646";
	public final static String MoveType_675 = "675";// 寄售(供应商)物料开票差异
	public final static String MoveType_676 = "676";// 寄售(供应商)物料开票差异

	public final static String PRV_YZUPRV = "YZUPRV";// 杂项

	/**
	 * Integer scales that sit beside the HALF_UP mode below; as a BigDecimal scale with HALF_UP, 6
	 * turns 1.2345675 into 1.234568 and 2 turns 2.345 into 2.35.
	 */
	public final static int divideNum_R = 2;// "数量"折位
	public final static int divideMoney_R = 2;// "汇总"折位
	public final static int divideMoney_C = 10;// "结构"折位
	public final static int dividePrice_R = 6;// "单价"折位
	public final static int savePrice_R = 2;// "单价"盘点保存折位
	public final static int divideQ_R = 3;// "处置量"折位

	/**
	 * Where this field is in scope, the simple name RoundingMode denotes the field rather than the
	 * enum type, which is why the initializer spells out java.math.RoundingMode.
	 */
	public final static RoundingMode RoundingMode = java.math.RoundingMode.HALF_UP;// 四舍五入

	// 业务小类型
	public final static String LID_ = "_";// 业务小类型
	public final static String LID_S = "S";// 冲冻结金额
											// 货物移动,CKM_
	public final static String LID_C = "C";
	public final static String LID_K = "K";// 货物移动,CKM_
	public final static String LID_8 = "8";
	public final static String LID_A = "A";// 控制跨财务修改,POH_
	public final static String LID_B = "B";// 控制跨财务修改,POH_
	public final static String LID_F = "F";
	public final static String LID_G = "G";
	public final static String LID_H = "H";// 控制跨财务修改,VBL_
	public final static String LID_I = "I";// 控制跨财务修改,VBL_
	public final static String LID_L = "L";
	public final static String LID_M = "M";
	public final static String LID_N = "N";
	public final static String LID_P = "P";
	public final static String LID_T = "T";
	public final static String LID_W = "W";
	public final static String LID_X = "X";
	public final static String LID_Y = "Y";
	public final static String LID_Z = "Z";
	public final static String LID_AA = "AA";
	public final static String LID_BB = "BB";
	public final static String LID_CC = "CC";
	public final static String LID_DD = "DD";
	public final static String LID_EE = "EE";
	public final static String LID_FF = "FF";//审批

	public final static String LID_IC = "IC";// 移动类型等(参考)
	public final static String LID_IK = "IK";// 采购类
	public final static String LID_ID = "ID";// 参考移动类型等(入库参考，出库参考),
	public final static String LID_IO = "IO";// 参考移动类型等(出库参考，入库参考)
	// BKK_
	public final static String LID_CLZ = "CLZ";// 跳过原始寄售的借方科目
	public final static String LID_MO = "MO";// 总帐明细
	public final static String LID_RO = "RO";// 总帐明细参考
	// NSDM_
	public final static String LID_W1 = "W1";// 消耗
	public final static String LID_W2 = "W2";// 消耗参考
	public final static String LID_NS = "NS";// 使用
	public final static String LID_ND = "ND";// 使用参考
	// ANEK
	public final static String LID_AMD = "AMD";// 考虑资产变动对资产子模块的更新
	public final static String LID_AMF = "AMF";
	/**
	 * Each cLID_ value is its name without the cLID_ prefix, so AMTYPE1_1 and AMTYPE1_0 differ
	 * only in the last digit.
	 */
	public final static String cLID_AMTYPE1_1 = "AMTYPE1_1";
	public final static String cLID_AMTYPE1_0 = "AMTYPE1_0";
	public final static String cLID_AMTYPE2_1 = "AMTYPE2_1";
	public final static String cLID_AMTYPE3_1 = "AMTYPE3_1";
	public final static String cLID_AMTYPE4_1 = "AMTYPE4_1";
	public final static String cLID_AMTYPE5_1 = "AMTYPE5_1";
	public final static String cLID_AM_LeaseInitialMetering = "AM_LeaseInitialMetering";

	// 符号
	public final static String LID_Neg = "Neg";// 负值
	public final static String LID_Add = "Add";// 正值

	// 过账码
	public final static String PostingKey_01 = "01";// 供应商发票
	public final static String PostingKey_05 = "05";// RMI:05, 退货: 25
	public final static String PostingKey_09 = "09";// 总帐 RW
	public final static String PostingKey_11 = "11";// 供应商贷项凭证 (不考虑)
	public final static String PostingKey_15 = "15";// RMI: 15, 退货： 35
	public final static String PostingKey_19 = "19";
	public final static String PostingKey_25 = "25";// 采购退货01记账 (贷方)
	public final static String PostingKey_29 = "29";// 总帐(贷项) 冲记AX
	public final static String PostingKey_35 = "35";// 采购退货05记账 (借方)
	public final static String PostingKey_39 = "39";// 总帐(借项) 冲记AX
	public final static String PostingKey_21 = "21";// 客户贷项凭证 (不考虑)
	public final static String PostingKey_31 = "31";// 客户发票只限免税 (CABO)
	public final static String PostingKey_40 = "40";
	public final static String PostingKey_50 = "50";
	public final static String PostingKey_70 = "70";
	public final static String PostingKey_75 = "75";
	public final static String PostingKey_93 = "93";
	// 资产交易类型
	public final static String AMTransactionType_100 = "100";
	public final static String AMTransactionType_115 = "115";
	public final static String AMTransactionType_120 = "120";
	public final static String AMTransactionType_130 = "130";
	public final static String AMTransactionType_290 = "290";
	public final static String AMTransactionType_390 = "390";
	public final static String AMTransactionType_395 = "395";
	public final static String AMTransactionType_490 = "490";
	public final static String AMTransactionType_501 = "501";
	public final static String AMTransactionType_502 = "502";
	public final static String AMTransactionType_503 = "503";

	// 资产交易类型分类
	public final static String AMTransTypeCate_1 = "1";// 资产的获得/保留
	public final static String cAMTransTypeCate_2 = "2";// 出售/报废
	public final static String AMTransTypeCate_5 = "5";// 下值

	// 资产分类
	public final static int AMClassification_1 = 1;
	public final static int AMClassification_2 = 2;
	public final static int AMClassification_3 = 3;
	public final static int AMClassification_4 = 4;
	public final static int AMClassification_5 = 5;
	public final static int AMClassification_6 = 6;
	public final static int AMClassification_8 = 8;

	// 凭证类型
	public final static String VoucherType_AF = "AF";
	public final static String VoucherType_AA = "AA";
	public final static String VoucherType_PR = "PR";
	public final static String VoucherType_RE = "RE";
	public final static String VoucherType_RV = "RV";
	public final static String cVoucherType_ML = "ML";
	public final static String VoucherType_SA = "SA";
	public final static String VoucherType_WA = "WA";
	public final static String VoucherType_WE = "WE";

	// 科目类型
	public final static String AccountType_S = "S";

	// 借方标识
	public final static String DC_H = "H";
	public final static String DC_S = "S";

	// 移动类型
	public final static String movementIndicator_ = "_";
	public final static String movementIndicator_B = "B";
	public final static String movementIndicator_F = "F";
	public final static String movementIndicator_L = "L";
	public final static String movementIndicator_K = "K";
	public final static String movementIndicator_O = "O";
	public final static String movementIndicator_W = "W";
	/**
	 * Despite the AM suffix, this holds the single letter A.
	 */
	public final static String movementIndicator_AM = "A";

	// 物料的处置等级
	public final static String MM_ItemCategories_L = "L";

	// 批次类型
	public final static String cValuationStock_ = "_";
	public final static String cValuationStock_E = "E";
	public final static String cValuationStock_Q = "Q";

	// 销售订单类型
	public final static int SOH_BillType_1 = 1;// 免费物料项
	public final static int SOH_BillType_2 = 2;// 运费
	public final static int SOH_BillType_Z1 = 90;// 其他费用

	// 采购订单类型
	public final static String POH_BillType_1 = "1";// PO
	public final static String POH_BillType_2 = "2";// Subcontracting
	public final static String POH_BillType_3 = "3";// STO
	public final static String POH_BillType_4 = "4";// ConsignmentIn
	public final static String POH_BillType_5 = "5";// ConsignmentOut
	public final static String POH_BillType_6 = "6";// 免费物料项(MTO)
	public final static String POH_BillType_7 = "7";// 免费物料项(MTS)
	public final static String POH_BillType_8 = "8";// 生产外包（入）
	public final static String POH_BillType_9 = "9";// 生产外包（出）
	public final static String POH_BillType_A = "A";// 生产外包成品（出）
	public final static String POH_BillType_C = "C";// 出口交货(PO)
	public final static String POH_BillType_Q = "Q";// 寄售(供应商)物料
	public final static String POH_BillType_R = "R";// Receipt
	public final static String POH_BillType_P = "P";
	public final static String POH_BillType_V = "V";
	public final static String POH_BillType_H = "H";
	public final static String POH_BillType_M = "M";
	public final static String POH_BillType_K = "K";
	public final static String POH_BillType_L = "L";
	public final static String POH_BillType_N = "N";
	public final static String POH_BillType_O = "O";
	public final static String POH_BillType_G = "G";

	public final static String POH_ShortText_D = "D";
	public final static String POH_ShortText_E = "E";
	public final static String POH_ShortText_F = "F";
	public final static String POH_ShortText_L = "L";
	public final static String POH_ShortText_M = "M";
	public final static String POH_ShortText_N = "N";
	public final static String POH_ShortText_P = "P";
	public final static String POH_ShortText_Q = "Q";
	public final static String POH_ShortText_U = "U";// 客户寄售 AC
	public final static String POH_ShortText_T = "T";
	public final static String POH_ShortText_K = "K";// 退货交货

	/**
	 * A nested enum in an interface is implicitly public and static; A has ordinal 0 and B ordinal
	 * 1, so reordering them changes ordinal() and any stored ordinal.
	 */
	public enum POH_eGRIRMakeType {// eGRIR生成类型
		A, B
	}

	// 项目类别
	public final static String cItemCategory_D = "D";// 服务
	/**
	 * Same value as MM_ItemCategories_L.
	 */
	public final static String ItemCategory_L = "L";

	public final static String cMSEGAssessment_M = "M";

	// 会计科目类型
	public final static String cRecCatagory_GLAccount = "GLAccount";
	public final static String cRecCatagory_FixedAsset = "FixedAsset";
	public final static String cRecCatagory_Material = "Material";

	// 科目分配
	public final static String cAccountAssignment_A = "A";
	public final static String cAccountAssignmentCat_1 = "1";
	public final static int cAccountAssignment_0 = 0;
	public final static int cAccountAssignment_1 = 1;
	public final static int cAccountAssignment_2 = 2;

	// 单据类别
	public final static String cSDDocumentCategory_P = "P";// 采购订单
	public final static String cSDDocumentCategory_O = "O";

	/**
	 * Reference transaction codes are upper-case strings of four to six letters.
	 */
	public final static String ReferToTransaction_PREQ = "PREQ";// 需求
	public final static String ReferToTransaction_PORD = "PORD";// 订单
	public final static String ReferToTransaction_BKPF = "BKPF";// FI
	public final static String ReferToTransaction_VBRK = "VBRK";// SD
	public final static String ReferToTransaction_FMRES = "FMRES";// FM
	public final static String ReferToTransaction_COMMON = "COMMON";// 参照

	public final static int cTransType_0 = 0;// UPDATE
	public final static int cTransType_1 = 1;// INSERT
	public final static int cTransType_2 = 2;// DELETE

	// 集成矩阵
	public final static String RecordingRules = "RecordingRules";

	// 条件类型
	public static final String ValueString_WE01 = "WE01";// 行项目金额展开
	public static final String ValueString_WE06 = "WE06";// 行项目金额展开(成套)
	public static final String ValueString_RE07 = "RE07";
}
