/*
 * Lists amount-type codes, each a four-digit string key paired with a label that repeats the code.
 * There is no lookup by key, so callers scan values() themselves.
 */
package com.vellelia.erp.fm.enums;

public enum AmountTypeEnum {
	 //_______________预算值_______________
	AmountType_0100("0100", "0100_初始的"),
 	AmountType_0110("0110", "0110_工作流中批准(仅工作流分类账9D)"),
 	AmountType_0120("0120", "0120_工作流中不批准(仅工作流分类账9D)"),
 	AmountType_0150("0150", "0150_更改"),
 	//_______________减少_______________
 	AmountType_0200("0200", "0200_减少"),
 	AmountType_0210("0210", "0210_减少清算支票"),
 	AmountType_0220("0220", "0220_通过再评估更改"),
 	//_______________支付_______________
 	AmountType_0250("0250", "0250_已付"),
 	AmountType_0260("0260", "0260_支付清算支票"),
 	AmountType_0300("0300", "0300_上一年的结转(承诺)"),
 	AmountType_0350("0350", "0350_下一年的结转(承诺)"),
 	AmountType_0351("0351", "0351_承诺结转:结转所消耗的金额"),
 	AmountType_0352("0352", "0352_承诺结转:所消耗金额的扣减"),
 	/**
 	 * This code has an empty label, so toString gives "0360,;".
 	 */
 	AmountType_0360("0360", ""),
 	//_______________预算冲销_______________
 	AmountType_0400("0400", "0400_锁定条目"),
 	AmountType_0500("0500", "0500_后续凭证调整"),
 	AmountType_0600("0600", "0600_再分配发送者"),
 	AmountType_0650("0650", "0650_再分配接收者"),
 	AmountType_0700("0700", "0700_报废结算"),
 	AmountType_0740("0750", "0750_购置结算")
 	;

	private String Key;
	private String Value;

	AmountTypeEnum(String key, String value) {
		this.Key = key;
		this.Value = value;
	}

	public String getKey() {
		return this.Key;
	}

	/**
	 * Enum constants are single shared instances, so setKey and setValue change the code or label
	 * seen by every user of that constant for as long as the JVM runs.
	 */
	public void setKey(String key) {
		this.Key = key;
	}

	public String getValue() {
		return this.Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}

	/**
	 * For AmountType_0250 the result is "0250,0250_已付;".
	 */
	public String toString() {
		return Key + "," + Value + ";";
	}
}
