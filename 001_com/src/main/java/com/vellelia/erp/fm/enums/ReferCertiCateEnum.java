/*
 * Lists three-digit string codes, each with a label that repeats the code, e.g. "910,910 FI凭证;"
 * from toString.
 */
package com.vellelia.erp.fm.enums;

public enum ReferCertiCateEnum {

	PurchaseApplication("010", "010 采购申请"),
	PurchaseOrder("020", "020 采购订单"),
	EarmarkedFund("110", "110 指定款项资金"),
	FIDocument("910", "910 FI凭证"),
	PrefabricatedCertificate("900", "900 预制的凭证"),
	/**
	 * Declaration order is not code order: values() returns Travel (040) after 900 and 910, so a
	 * caller that needs code order must sort by key.
	 */
	Travel("040", "040 差旅"),
	CostControlVoucher("920", "920 成本控制凭证"),
	SaleOrderApplication("050", "050 销售订单前任凭证"),
	SaleOrder("060", "060 销售订单");
	
	private String Key;
	private String Value;

	ReferCertiCateEnum(String key, String value) {
        this.Key = key;
        this.Value = value;
    }

	public String getKey() {
        return this.Key;
    }

	public void setKey(String key) {
        this.Key = key;
    }

	public String getValue() {
        return this.Value;
    }

	public void setValue(String value) {
        this.Value = value;
    }

	public String toString() {
       return  this.Key + "," + this.Value + ";";
    }
}
