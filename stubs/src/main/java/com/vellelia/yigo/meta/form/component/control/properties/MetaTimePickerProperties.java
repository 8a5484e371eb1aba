/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaTimePickerProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "TimePickerProperties";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getDateFormat() {
		return getString("DateFormat");
	}

	public void setDateFormat(String dateFormat) {
		setString("DateFormat", dateFormat);
	}

	public Boolean isSecond() {
		return getBooleanObject("Second", Boolean.FALSE);
	}
}
