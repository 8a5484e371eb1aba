/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class MetaNumberEditor extends MetaComponent {

	public static final String TAG_NAME = "NumberEditor";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 210;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaNumberEditorProperties();
	}

	@Override
	public MetaNumberEditorProperties getProperties() {
		return (MetaNumberEditorProperties) super.getProperties();
	}

	public void setProperties(MetaNumberEditorProperties properties) {
		setPropertiesObject(properties);
	}

	public Integer getScale() {
		return getProperties().getScale();
	}

	public void setScale(Integer scale) {
		getProperties().setScale(scale);
	}

	public Integer getPrecision() {
		return getProperties().getPrecision();
	}

	public void setPrecision(Integer precision) {
		getProperties().setPrecision(precision);
	}
}
