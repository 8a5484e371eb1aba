/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

public class MetaUTCDatePicker extends MetaComponent {

	public static final String TAG_NAME = "UTCDatePicker";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 254;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaUTCDatePickerProperties();
	}

	@Override
	public MetaUTCDatePickerProperties getProperties() {
		return (MetaUTCDatePickerProperties) super.getProperties();
	}

	public void setProperties(MetaUTCDatePickerProperties properties) {
		setPropertiesObject(properties);
	}
}
