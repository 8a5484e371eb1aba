/*
 * Holds a bank-side OneOrMultiValue and a voucher-side OneOrMultiValue together with an int
 * priority and a string auto-check type. The constructor sets all four, and each can later be
 * replaced through its setter. The class itself places no rule on any of the values.
 */
package com.vellelia.erp.fi.bankaccounting;

import com.vellelia.yes.mid.mysqls.group.OneOrMultiValue;

public class BankCheckAssistObject {
	
	private OneOrMultiValue bankObject;
	
	private OneOrMultiValue voucherObject;
	
	private int priority;
	
	private String autoCheckType;

	public BankCheckAssistObject(OneOrMultiValue bankObject, OneOrMultiValue voucherObject, int priority, String autoCheckType) {
		super();
		this.bankObject = bankObject;
		this.voucherObject = voucherObject;
		this.priority = priority;
		this.autoCheckType = autoCheckType;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getAutoCheckType() {
		return autoCheckType;
	}

	public void setAutoCheckType(String autoCheckType) {
		this.autoCheckType = autoCheckType;
	}

	public OneOrMultiValue getBankObject() {
		return bankObject;
	}

	public void setBankObject(OneOrMultiValue bankObject) {
		this.bankObject = bankObject;
	}

	public OneOrMultiValue getVoucherObject() {
		return voucherObject;
	}

	public void setVoucherObject(OneOrMultiValue voucherObject) {
		this.voucherObject = voucherObject;
	}

	@Override
	public String toString() {
		// Only autoCheckType is wrapped in quotes. The two OneOrMultiValue fields print through
		// their own toString, and a null field appears as the text null.
		return "BankCheckAssistObject{" +
				"bankObject=" + bankObject +
				", voucherObject=" + voucherObject +
				", priority=" + priority +
				", autoCheckType='" + autoCheckType + '\'' +
				'}';
	}
}
