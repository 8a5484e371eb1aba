/*
 * Holds one database column's type data and the UI field bound to it, plus two optional
 * per-version keys that switch toString to a side-by-side form.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

public class Column {
	public Column(String key) {
		this.key = key;
	}

	final String key;

	String caption = "";
	String dataType = "";
	int length = 0;
	int precision = 0;// 精度
	int scale = 0;// 小数位

	// UI信息
	String uiKey = "";// UI_Key
	String uiCaption = "";// UI标题
	String uiType = "";// UI类型 --从FieldControlType去名字
	String uiItemKey = "";// 所属选项key

	String keyV0;
	String keyV1;

	@Override
	public String toString() {
		// If either version key is set, only the key and the two version keys are printed, with a
		// marker for the missing one: key "A" with keyV0 "x" gives "A:x\t>>>>>>>>".
		if (keyV0 != null || keyV1 != null) {
			return key //
					+ ":" //
					+ (keyV0 == null ? "<<<<<<<<" : keyV0) //
					+ "\t" //
					+ (keyV1 == null ? ">>>>>>>>" : keyV1) //
			;
		}
		return key //
				+ ":" + caption //
				+ ":" + dataType //
				+ ":" + length //
				+ ":" + precision //
				+ ":" + scale //
				+ ":" + uiKey //
				+ ":" + uiCaption //
				+ ":" + uiType //
				+ ":" + uiItemKey;
	}
}
