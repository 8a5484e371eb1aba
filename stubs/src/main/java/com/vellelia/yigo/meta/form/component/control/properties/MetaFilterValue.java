/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaFilterValue extends AbstractMetaObject {

	public static final String TAG_NAME = "FilterValue";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getParaValue() {
		return getString("ParaValue");
	}

	public void setParaValue(String paraValue) {
		setString("ParaValue", paraValue);
	}

	public Integer getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	public String getRefValueKey() {
		return getString("RefValueKey");
	}

	public String getFieldKey() {
		return getString("FieldKey");
	}

	public void setFieldKey(String fieldKey) {
		setString("FieldKey", fieldKey);
	}
}
