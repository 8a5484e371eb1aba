/*
 * Holds one menu entry's key, its T-Code and the key of the form it opens, set only in the
 * constructor and read through getters.
 */
package com.vellelia.erp.authority.repair.form.relation;

/**
 * 菜单与T-Code的关系：菜单项、其T-Code及菜单打开的表单（EAU_EntryTCodeRelation的一行）。
 */
public class EntryTCodeRelation {

	private String entryKey;

	private String entryTCode;

	private String refFormKey;

	public EntryTCodeRelation(String entryKey, String entryTCode, String refFormKey) {
		this.entryKey = entryKey;
		this.entryTCode = entryTCode;
		this.refFormKey = refFormKey;
	}

	public String getEntryKey() {
		return entryKey;
	}

	public String getEntryTCode() {
		return entryTCode;
	}

	public String getRefFormKey() {
		return refFormKey;
	}
}
