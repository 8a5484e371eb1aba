/*
 * Maps budget statuses to int keys 0 through 5, and each label starts with its number.
 */
package com.vellelia.erp.fm.enums;

public enum BudgetStatusEnum {
 	Status_00(0, "0_初始"),
 	Status_01(1,"1_已过账的"),
 	Status_02(2, "2_预过账"),
 	Status_03(3, "3_预过账被记账"),
 	Status_04(4, "4_预记账未完成"),
 	Status_05(5, "5_持有的");

	private int Key;
	private String Value;

	BudgetStatusEnum(int key, String value) {
		this.Key = key;
		this.Value = value;
	}

	public int getKey() {
		return this.Key;
	}

	public void setKey(int key) {
		this.Key = key;
	}

	public String getValue() {
		return this.Value;
	}

	public void setValue(String value) {
		this.Value = value;
	}

	/**
	 * The int key is written as digits, e.g. Status_02 gives "2,2_预过账;".
	 */
	public String toString() {
		return Key + "," + Value + ";";
	}
}
