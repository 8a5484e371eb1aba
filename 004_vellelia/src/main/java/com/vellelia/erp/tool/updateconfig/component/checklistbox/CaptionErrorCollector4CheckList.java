/*
 * Collects the fixed items of a check-list box whose caption does not fit their value. preAction
 * must run before doAction for each form, because every record captures the current profile.
 * Records pile up across forms and nothing in this class clears them.
 */
package com.vellelia.erp.tool.updateconfig.component.checklistbox;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.utils.PatternUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionErrorCollector4CheckList implements IUserAction<MetaCheckListBoxProperties, MetaFormProfile, Object>{
	protected IMetaFactory metaFactory;
	protected MetaFormProfile curMetaProfile;

	public CaptionErrorCollector4CheckList(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	/**
	 * getErrorInfos returns this live list, so callers also see later additions.
	 */
	private ArrayList<ComboboxInfo> itemErrorInfos = new ArrayList<>();

	public ArrayList<ComboboxInfo> getErrorInfos() {
		return itemErrorInfos;
	}

	@Override
	public MetaCheckListBoxProperties doAction(String key, MetaCheckListBoxProperties metaCombobox,
			Map<String, Object> attrs) {
		// Only source type 0 is inspected; other sources come back untouched and never yield
		// caption errors here.
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 0) {	//源为列表
			MetaListBoxItemCollection items = metaCombobox.getItems();
			for(MetaDefaultItem item : items) {
				if(!checkComboBoxItem(item)) {
					recordItemError(key, item);
				}
			}
			return metaCombobox;
		}else {
			return metaCombobox;
		}
	}

	private void recordItemError(String componentKey, MetaDefaultItem item) {
		itemErrorInfos.add(ComboboxInfo.newInstance(componentKey, item, item.getCaption(), curMetaProfile));
	}

	/**
	 * An item passes when its value is blank or equals its caption ignoring case. Otherwise a
	 * regex built from the value is searched for in the caption, and any hit fails the item. For
	 * example, value "A" with caption "a" passes without compiling a pattern.
	 */
	private boolean checkComboBoxItem(MetaDefaultItem item) {
		String value = item.getValue();	
		if(StringUtil.isBlankOrNull(value) || value.equalsIgnoreCase(item.getCaption()))
			return true;
		String regex = PatternUtils.getComboCaptionMatchRegex(value);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(item.getCaption());
		return !matcher.find();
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
