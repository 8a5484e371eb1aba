/*
 * Checks that every comma-separated part of a check-list box's default value names one of its
 * fixed items, and collects the parts that do not. The default value arrives through attrs.
 * preAction must supply the form profile that each record carries.
 */
package com.vellelia.erp.tool.updateconfig.component.checklistbox;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.base.MetaConstants;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;
import java.util.Map;

public class DefaultValueErrorCollector4CheckList implements IUserAction<MetaCheckListBoxProperties, MetaFormProfile, Object>{
	protected IMetaFactory metaFactory;
	protected MetaFormProfile curMetaProfile;

	public DefaultValueErrorCollector4CheckList(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	/**
	 * Filled across all forms; getErrorInfos returns this live list.
	 */
	private ArrayList<ComboboxInfo> itemErrorInfos = new ArrayList<>();

	public ArrayList<ComboboxInfo> getErrorInfos() {
		return itemErrorInfos;
	}
	
	@Override
	public MetaCheckListBoxProperties doAction(String key, MetaCheckListBoxProperties metaCombobox,
			Map<String, Object> attrs) {
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 0) {	//源为列表
			// With no DefaultValue key in attrs, the default stays empty and nothing is recorded.
			String defaultValue = "";
			if(attrs!= null && attrs.containsKey(MetaConstants.ATTR_DefaultValue)) {
				defaultValue = TypeConvertor.toString(attrs.get(MetaConstants.ATTR_DefaultValue));
			}
			MetaListBoxItemCollection items = metaCombobox.getItems();
			// Each part is checked on its own. For default "a,B" against items "a" and "b", both
			// parts pass because matching ignores case. For "a,x", "x" is recorded with no item
			// attached.
			String[] ss = StringUtil.split(defaultValue,",");
			for(String v : ss) {
				if(!checkComboBoxItem(items, v)) {
					recordItemError(key, v);
				}
			}
			return metaCombobox;
		}else {
			return metaCombobox;
		}
	}

	private void recordItemError(String componentKey, String defaultValue) {
		itemErrorInfos.add(ComboboxInfo.newInstance(componentKey, null, defaultValue, curMetaProfile));
	}

	/**
	 * Blank parts always pass. Otherwise this is a linear scan that stops at the first item value
	 * equal to the part, ignoring case.
	 */
	private boolean checkComboBoxItem(MetaListBoxItemCollection items, String defaultValue) {
		if(StringUtil.isBlankOrNull(defaultValue))
			return true;
		for(MetaDefaultItem item : items) {
			if(defaultValue.equalsIgnoreCase(item.getValue())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void preAction(MetaFormProfile data) {
		this.curMetaProfile =  data;
	}

	@Override
	public void postAction(Object data) {

	}

	@Override
	public boolean match(Object p) {
		return true;
	}

}
