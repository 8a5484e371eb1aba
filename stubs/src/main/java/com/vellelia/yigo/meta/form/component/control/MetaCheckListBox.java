/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class MetaCheckListBox extends MetaComponent {

	public static final String TAG_NAME = "CheckListBox";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 202;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaCheckListBoxProperties();
	}

	@Override
	public MetaCheckListBoxProperties getProperties() {
		return (MetaCheckListBoxProperties) super.getProperties();
	}

	public void setProperties(MetaCheckListBoxProperties properties) {
		setPropertiesObject(properties);
	}

	public MetaListBoxItemCollection getItems() {
		return getProperties().getItems();
	}
}
