/*
 * Shared constants for business integration. They are note prefixes used in messages, the int
 * codes 0, 1 and 99 named cDateType, and string keys prefixed Tig. In most Tig keys the value is
 * the name without "Tig". TigIIBalance, TigPaymentInfoCopyField, TigPostPayable_Value and
 * TigPostPayable_Value_L keep the prefix in their values, so match them by value and not by name.
 */
package com.vellelia.erp.basis.integration.valueString;

public interface IBeanConst {
	public final static String Notes_IG = "业务集成:";

	public final static String Notes_ReplaceAccFunArea = "功能范围科目替代";
	public final static int cDateType_0 = 0;
	/**
	 * cDateType_1 is the default for the int settings in CopyVoucherProp.
	 */
	public final static int cDateType_1 = 1;
	public final static int cDateType_99 = 99;

	public final static String TigBillDirection = "BillDirection";
	public final static String TigVendorMoney = "VendorMoney";
	/**
	 * A "_L" suffix pairs a key with its base key, for example VendorMoney and VendorMoney_L.
	 */
	public final static String TigVendorMoney_L = "VendorMoney_L";
	public final static String TigIIBalance = "TigIIBalance";
	public final static String TigTaxBaseMoney = "TaxBaseMoney";
	public final static String TigTaxBaseMoney_L = "TaxBaseMoney_L";
	public final static String TigTaxMoney = "TaxMoney";
	public final static String TigTaxMoney_L = "TaxMoney_L";
	public final static String TigKDMMoney = "KDMMoney";
	public final static String TigKDMMoney_C = "KDMMoney_C";
	public final static String TigUnplDeliveryCosts = "UnplDeliveryCosts";
	public final static String TigUnplDeliveryCosts_L = "UnplDeliveryCosts_L";
	public final static String TigDifMoney = "DifMoney";
	public final static String TigDifMoney_L = "DifMoney_L";
	public final static String TigVchDirection = "VchDirection";
	public final static String TigPostPayable = "PostPayable";
	public final static String TigPaymentInfoCopyField = "TigPaymentInfoCopyField";
	public final static String TigPostPayable_Value = "TigPostPayable_Value";
	public final static String TigPostPayable_Value_L = "TigPostPayable_Value_L";

	public final static String TigIGCopyControl = "IGCopyControl";
}
