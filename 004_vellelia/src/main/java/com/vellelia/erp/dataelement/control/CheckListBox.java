/*
 * A Combobox variant that changes only the control type to "CheckListBox", which Combobox.match
 * compares, and passes false as the integer-value flag.
 */
package com.vellelia.erp.dataelement.control;

import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

public class CheckListBox extends Combobox {
    public CheckListBox(String key, String caption, String dataType,
    		MetaListBoxItemCollection items, String sourceType, String groupKey, String globalItems) {
    	super(key, caption, dataType, items, sourceType, groupKey, globalItems, false);
    }
    
	@Override
	public String getControlType() {
		return "CheckListBox";
	}
}
