/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

public class MetaTextArea extends MetaComponent {

	public static final String TAG_NAME = "TextArea";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 246;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaTextAreaProperties();
	}

	@Override
	public MetaTextAreaProperties getProperties() {
		return (MetaTextAreaProperties) super.getProperties();
	}

	public void setProperties(MetaTextAreaProperties properties) {
		setPropertiesObject(properties);
	}

	public int getMaxLength() {
		return getProperties().getMaxLength();
	}
}
