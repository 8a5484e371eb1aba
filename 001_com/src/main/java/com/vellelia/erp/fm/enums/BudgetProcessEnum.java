/*
 * Lists budget process codes with labels, plus a lookup from a code to its key,value; text. The
 * All constant uses the key "ALL".
 */
package com.vellelia.erp.fm.enums;

public enum BudgetProcessEnum {
	All("ALL", "*_全部"),
	ENTR("ENTR", "ENTR 输入"),
	RETN("RETN", "RETN 返回"),
	SUPL("SUPL", "SUPL 补充");

	private String Key;
	private String Value;

	BudgetProcessEnum(String key, String value) {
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
		return Key + "," + Value + ";";
	}

	/**
	 * Matching is exact and case-sensitive: "ALL" gives "ALL,*_全部;", "all" gives an empty string,
	 * and null throws NullPointerException.
	 */
	public static String getComboxByKey(String key) {
		String result = new String();
		for (BudgetProcessEnum bpe : BudgetProcessEnum.values()) {
			if (key.equals(bpe.Key)) {
				result += bpe.toString();
			}
		}
		return result;
	}
}
