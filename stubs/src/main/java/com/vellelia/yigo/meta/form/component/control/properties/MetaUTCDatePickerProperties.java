/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaUTCDatePickerProperties extends AbstractMetaObject {

	public static final String TAG_NAME = "UTCDatePickerProperties";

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

	public Boolean isOnlyDate() {
		return getBooleanObject("OnlyDate", Boolean.FALSE);
	}

	public void setOnlyDate(Boolean onlyDate) {
		setBoolean("OnlyDate", onlyDate);
	}
}
