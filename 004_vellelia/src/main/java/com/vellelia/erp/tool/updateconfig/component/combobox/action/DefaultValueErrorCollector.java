/*
 * Records combo boxes with a fixed item list whose default value matches none of the item values,
 * ignoring case. The default value arrives in attrs under "DefaultValue". As with the caption
 * collector, preAction must set the current form profile before doAction. Findings build up in one
 * list that nothing here clears, across all forms. match accepts any input, and postAction does
 * nothing.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox.action;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;
import java.util.Map;

public class DefaultValueErrorCollector implements IUserAction<MetaComboBoxProperties, MetaFormProfile, Object> {
	protected MetaFormProfile curMetaProfile;
	private ArrayList<ComboboxInfo> itemErrorInfos;
	{
		this.itemErrorInfos = new ArrayList<ComboboxInfo>();
	}
	protected IMetaFactory metaFactory;

	public DefaultValueErrorCollector(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}
	
	@Override
	public boolean match(Object p) {
		return true;
	}
	
	public ArrayList<ComboboxInfo> getErrorInfos() {
		return itemErrorInfos;
	}
	
	@Override
	public MetaComboBoxProperties doAction(String key, MetaComboBoxProperties metaCombobox, Map<String, Object> attrs) {
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 0) {
			
			// A missing map or a missing key yields "". checkComboBoxItem treats that as valid, so
			// combo boxes reached without the visitor's attribute are never reported.
			String defaultValue = (attrs == null || !attrs.containsKey("DefaultValue")) ? "" : TypeConvertor.toString(attrs.get("DefaultValue"));
			MetaListBoxItemCollection items = metaCombobox.getItems();
			
			if (!checkComboBoxItem(items, defaultValue)) {
				recordItemError(key, defaultValue);
			}
		}
		return metaCombobox;
	}
	
	private void recordItemError(String componentKey, String defaultValue) {
		// No item is attached, and the offending default value is stored as the detail text.
		itemErrorInfos.add(ComboboxInfo.newInstance(componentKey, null, defaultValue, curMetaProfile));
	}

	@SuppressWarnings("unused")
	private boolean checkComboBoxItem(MetaListBoxItemCollection items, String defaultValue) {
		// A blank default always passes. For example, with item values "a" and "b", a default of
		// "B" passes through the case-insensitive match, while "c" finds no item and returns
		// false.
		if (StringUtil.isBlankOrNull(defaultValue)) {
			return true;
		}
		for (MetaDefaultItem item:items) {
			if (defaultValue.equalsIgnoreCase(item.getValue())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void preAction(MetaFormProfile data) {
		this.curMetaProfile = data;
	}
	@Override
	public void postAction(Object data) {

	}
}
