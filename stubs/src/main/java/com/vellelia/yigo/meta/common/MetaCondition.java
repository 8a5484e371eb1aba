/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * 控件上的查询条件。
 */
public class MetaCondition extends AbstractMetaObject {

	public static final String TAG_NAME = "Condition";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public Integer getSign() {
		return getInt("Sign", 0);
	}

	public void setSign(Integer sign) {
		setInt("Sign", sign);
	}

	public String getTableKey() {
		return getString("TableKey");
	}

	public void setTableKey(String tableKey) {
		setString("TableKey", tableKey);
	}

	public String getColumnKey() {
		return getString("ColumnKey");
	}

	public void setColumnKey(String columnKey) {
		setString("ColumnKey", columnKey);
	}

	public Boolean isUseAdvancedQuery() {
		return getBooleanObject("UseAdvancedQuery", Boolean.FALSE);
	}

	public void setLoadHistoryInput(Boolean loadHistoryInput) {
		setBoolean("LoadHistoryInput", loadHistoryInput);
	}

	/**
	 * 记下UseAdvancedQuery为null（与没写这个属性不同），保存时不写出。
	 */
	public void setUseAdvancedQuery(Boolean useAdvancedQuery) {
		if (useAdvancedQuery == null) {
			setNull("UseAdvancedQuery");
		} else {
			setBoolean("UseAdvancedQuery", useAdvancedQuery);
		}
	}
}
