/*
 * Holds string keys and one int code for the integration matrix: a note prefix, account keys whose
 * _L and _C variants are separate strings, posting-status keys and a copy-control key. As
 * interface fields all are implicitly public static final compile-time constants.
 */
package com.vellelia.erp.basis.integration.constant;

/**
 * 集成矩阵常量
 */
public interface IBeanConst {

	// 集成信息前缀
	public final static String Notes_IG = "业务集成:";

	public final static String Notes_ReplaceAccFunArea = "功能范围科目替代";

	/**
	 * Only code 0 has a constant; codes 1 to 3 exist in the trailing comment alone.
	 */
	public final static int cDateType_0 = 0;// 配置单据日期，0：过账日期，
//											1：凭证日期
//											2：生效日期
//											3：开票日期

	// 科目键
	public final static String TigVendorMoney = "VendorMoney";// 供应商金额的科目键
	public final static String TigVendorMoney_L = "VendorMoney_L";// 供应商金额的科目键_行用
	/**
	 * TigIIBalance keeps the Tig prefix in its value, as TigPaymentInfoCopyField and
	 * TigPostPayable_Value do, unlike TigVendorMoney whose value is plain VendorMoney.
	 */
	public final static String TigIIBalance = "TigIIBalance";// 备抵科目
	public final static String TigTaxBaseMoney = "TaxBaseMoney";// 税基科目键
	public final static String TigTaxBaseMoney_L = "TaxBaseMoney_L";// 税基科目键_行用
	public final static String TigTaxMoney = "TaxMoney";// 税金科目键
	public final static String TigTaxMoney_L = "TaxMoney_L";// 税金科目键_行用
	public final static String TigKDMMoney = "KDMMoney";// 开票差异科目键
	public final static String TigKDMMoney_C = "KDMMoney_C";// 开票差异科目键_全局代码
	public final static String TigUnplDeliveryCosts = "UnplDeliveryCosts";// 运费科目键(物料帐)
	public final static String TigUnplDeliveryCosts_L = "UnplDeliveryCosts_L";// 运费科目键(物料帐)_行用
	public final static String TigDifMoney = "DifMoney";// 总帐差异用
	public final static String TigDifMoney_L = "DifMoney_L";// 总帐差异用_行用

	public final static String TigPostPayable = "PostPayable";// 记录状态：挂帐
	public final static String TigPaymentInfoCopyField = "TigPaymentInfoCopyField";
	public final static String TigPostPayable_Value = "TigPostPayable_Value";
	public final static String TigPostPayable_Value_L = "TigPostPayable_Value_L";

	public final static String TigIGCopyControl = "IGCopyControl";// 集成相关字段是否可以修改

}
