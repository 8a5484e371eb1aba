/*
 * Lists nine ledger codes, 9A to 9D and 9F to 9J, with their labels. toString returns the pair as
 * key,value;, e.g. "9C,9C_基金管理控制;".
 */
package com.vellelia.erp.fm.enums;

public enum FMLedgerEnum {
	Ledger_9A("9A", "9A_基金管理支付预算"),
	Ledger_9B("9B", "9B_基金管理委托预算"),
	Ledger_9C("9C", "9C_基金管理控制"),
	Ledger_9D("9D", "9D_基金管理工作流分类账"),
	Ledger_9F("9F", "9F_FM支付预算"),
	Ledger_9G("9G", "9G_FM承付款预算"),
	Ledger_9H("9H", "9H_FM PB有效性控制"),
	Ledger_9I("9I", "9I_FM CB有效性控制"),
	/**
	 * The comma after this last constant is legal Java and declares nothing more.
	 */
	Ledger_9J("9J", "9J_FM财务预算"),;

	private String Key;
	private String Value;

	FMLedgerEnum(String key, String value) {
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
