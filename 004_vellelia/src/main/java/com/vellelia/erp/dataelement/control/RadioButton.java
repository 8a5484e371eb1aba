/*
 * A radio-button variant of Combobox, built from a fixed list of items with source type Items and
 * the remaining Combobox arguments left null.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.erp.dataelement.Domain;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class RadioButton extends Combobox {
	public RadioButton(String key, String caption, String dataType, MetaListBoxItemCollection items) {
		super(key, caption, dataType, items, "Items", null, null, null);
	}

	@Override
	public String getControlType() {
		return "RadioButton";
	}
	
	/**
	 * Keyed by the control's own key rather than a shared name; the control type set on the domain
	 * is Combobox's getControlType result, not RadioButton.
	 */
	@Override
	public Domain createDomain() {
		if (domain != null) return domain;
		
		domain = new Domain(getKey());
		domain.setCaption(getCaption());
		domain.setSourceType(getSourceType());
		domain.setDataType(getDataType());
		domain.setControlType(super.getControlType());
		domain.setStrItems(getStrItems());
		
		return domain;
	}
}
