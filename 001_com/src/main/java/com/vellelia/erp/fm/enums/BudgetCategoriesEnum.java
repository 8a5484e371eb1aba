/*
 * Names three budget categories, each with a two-character key and a label, and offers a lookup
 * that turns a key into its key,value; text.
 */
package com.vellelia.erp.fm.enums;

public enum BudgetCategoriesEnum {
	/**
	 * 9F 支付
	 */
	BudgetCategory_9F("9F", "9F 付款"),
	/**
	 * 9G 承诺
	 */
	BudgetCategory_9G("9G", "9G 承诺"),
	/**
	 * 9J 财务预算
	 */
	BudgetCategory_9J("9J", "9J 财务预算");

	private String Key;
	private String Value;

	BudgetCategoriesEnum(String key, String value) {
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

	public String toString()
    {
       return  this.Key + "," + this.Value + ";";
    }

	/**
	 * Appends the toString text of each constant whose key equals the argument. "9G" yields "9G,9G
	 * 承诺;", an unknown key yields an empty string, and a null key throws NullPointerException.
	 */
	public static String getComboxByKey(String key) {
		String result = new String();
		for (BudgetCategoriesEnum bce : BudgetCategoriesEnum.values()) {
			if (key.equals(bce.Key)) {
				result += bce.toString();
			}
		}
		return result;
	}
}
