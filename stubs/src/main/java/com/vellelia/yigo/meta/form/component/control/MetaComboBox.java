/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class MetaComboBox extends MetaComponent {

	public static final String TAG_NAME = "ComboBox";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 204;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaComboBoxProperties();
	}

	@Override
	public MetaComboBoxProperties getProperties() {
		return (MetaComboBoxProperties) super.getProperties();
	}

	public void setProperties(MetaComboBoxProperties properties) {
		setPropertiesObject(properties);
	}

	public MetaListBoxItemCollection getItems() {
		return getProperties().getItems();
	}

	public MetaBaseScript getFormulaItems() {
		return getProperties().getFormulaItems();
	}
}
