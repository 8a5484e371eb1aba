/*
 * Lists the expense standard types. Each constant pairs a key, the same text as its constant name,
 * with a display label. toString returns the label, so printing a constant shows the label rather
 * than the name.
 */
package com.vellelia.erp.fi.expense;

public enum ExpenseStandardTypeEnum {
	ECS_ExpenseStandardTrain("ECS_ExpenseStandardTrain", "火车标准"),
	ECS_ExpenseStandardAirplane("ECS_ExpenseStandardAirplane", "机票标准"),
	ECS_ExpenseStandardSteamer("ECS_ExpenseStandardSteamer", "轮船标准"),
	ECS_ExpenseStandardHotel("ECS_ExpenseStandardHotel", "住宿标准"),
	ECS_ExpenseStandardTelecom("ECS_ExpenseStandardTelecom", "通讯费标准"),
	ECS_ExpenseStandardSubsidy("ECS_ExpenseStandardSubsidy", "补贴标准");
	
	private String Key;
	private String Value;
	
	ExpenseStandardTypeEnum(String Key, String Value){		
		this.setKey(Key);
		this.setValue(Value);
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return Key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		// Enum constants are single shared instances, so a setter call changes the key or label
		// that every later caller sees for that constant.
		Key = key;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return Value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		Value = value;
	}
	
	@Override
    public String toString() {
        return this.Value;
    }
}
