/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;

/**
 * 字典控件：ItemKey是字典，过滤在ItemFilterCollection子元素里。
 */
public class MetaDict extends MetaComponent {

	public static final String TAG_NAME = "Dict";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 206;
	}

	@Override
	protected AbstractMetaObject newProperties() {
		return new MetaDictProperties();
	}

	@Override
	public MetaDictProperties getProperties() {
		return (MetaDictProperties) super.getProperties();
	}

	public void setProperties(MetaDictProperties properties) {
		setPropertiesObject(properties);
	}

	public String getItemKey() {
		return getProperties().getItemKey();
	}

	public void setItemKey(String itemKey) {
		getProperties().setItemKey(itemKey);
	}

	public boolean isAllowMultiSelection() {
		return getProperties().isAllowMultiSelection();
	}

	public void setAllowMultiSelection(Boolean allowMultiSelection) {
		getProperties().setAllowMultiSelection(allowMultiSelection);
	}

	public boolean isEditValue() {
		return getProperties().isEditValue();
	}

	public MetaItemFilterCollection getFilters() {
		return getProperties().getFilters();
	}
}
