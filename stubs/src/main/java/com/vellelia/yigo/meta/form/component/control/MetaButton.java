/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;

public class MetaButton extends MetaComponent {

	public static final String TAG_NAME = "Button";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 200;
	}

	public int getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaButtonProperties();
	}

	@Override
	public MetaButtonProperties getProperties() {
		return (MetaButtonProperties) super.getProperties();
	}

	public void setProperties(MetaButtonProperties properties) {
		setPropertiesObject(properties);
	}

	public MetaBaseScript getOnClick() {
		return getProperties().getOnClick();
	}
}
