/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;

public class MetaTextButton extends MetaComponent {

	public static final String TAG_NAME = "TextButton";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 214;
	}

	public String getInvalidChars() {
		return getString("InvalidChars");
	}

	public void setInvalidChars(String invalidChars) {
		setString("InvalidChars", invalidChars);
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaTextButtonProperties();
	}

	@Override
	public MetaTextButtonProperties getProperties() {
		return (MetaTextButtonProperties) super.getProperties();
	}

	public void setProperties(MetaTextButtonProperties properties) {
		setPropertiesObject(properties);
	}

	public MetaBaseScript getOnClick() {
		return getProperties().getOnClick();
	}
}
