/*
 * Mutable switches that control which properties are deep-copied when a voucher is copied. All
 * switches start in the copying state, and reset() restores exactly those initial values so one
 * instance can be reused.
 */
package com.vellelia.erp.basis.integration.valueString;

public class CopyVoucherProp {
	/**
	 * 深拷贝属性控制
	 * 
	 */
	public boolean isCustomer = true;// 客户
	public boolean isVendor = true;// 供应商
	public boolean isMaterial = true;// 是否复制物料
	public boolean isTaxCode = true;// 是否复制税码
	/**
	 * The two int settings default to IBeanConst.cDateType_1, which is 1, rather than to a
	 * boolean.
	 */
	public int copyQuantity = IBeanConst.cDateType_1;// 是否全部复制
	public boolean copyProfitCenter = true;// 利润中心
	public int AMTransType = IBeanConst.cDateType_1;

	public void reset() {
		isCustomer = true;// 客户
		isVendor = true;// 供应商
		isMaterial = true;// 是否复制物料
		isTaxCode = true;// 是否复制税码
		copyProfitCenter = true;// 利润中心
		copyQuantity = IBeanConst.cDateType_1;
		AMTransType = IBeanConst.cDateType_1;
	}
}
