/*
 * Lists value-type codes with labels. Most keys are two digits, plus "*" for ValueType_ALL and the
 * alphanumeric "6B".
 */
package com.vellelia.erp.fm.enums;

public enum ValueTypeEnum {
 	ValueType_ALL("*", "*"),
 	ValueType_50("50", "50 购买申请"),
 	ValueType_51("51", "51 采购订单"),
 	ValueType_52("52", "52 商务旅行承诺"),
 	ValueType_54("54", "54 发票"),
 	ValueType_57("57", "57 付款"),
 	ValueType_58("58", "58 预付定金请求"),
 	ValueType_60("60", "60 预制凭证"),
 	/**
 	 * values() returns declaration order, which places 6B between 60 and 61. Sorting the keys as
 	 * strings would instead put "6B" after "66", since 'B' sorts after the digits.
 	 */
 	ValueType_6B("6B", "6B 澄清工作清单FI-CA"),
 	ValueType_61("61", "61 预付定金"),
 	ValueType_64("64", "64 基金转移"),
 	ValueType_65("65", "65 资金承诺"),
 	ValueType_66("66", "66 转移过账"),
 	ValueType_80("80", "80 基金冻结"),
 	ValueType_81("81", "81 资金储备"),
 	ValueType_82("82", "82 资金预先承诺"),
 	ValueType_83("83", "83 收入预测"),
 	ValueType_84("84", "84 付款预备金（不作普通使用）"),
 	ValueType_95("95", "95 第二成本过账（CO）")
 	;

	private String Key;
	private String Value;

	ValueTypeEnum(String key, String value) {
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

	/**
	 * For ValueType_ALL this gives "*,*;".
	 */
	public String toString() {
		return Key + "," + Value + ";";
	}
}
