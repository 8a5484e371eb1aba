/*
 * Checks each fixed-list item of every combo box it is handed and records the items whose caption
 * is matched by a pattern built from that item's value. preAction must run first for each form so
 * that the findings carry that form's profile. doAction then appends to a list that nothing here
 * ever clears, so getErrorInfos gathers findings from every form visited. match accepts any input,
 * and postAction does nothing.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox.action;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.combobox.ComboboxInfo;
import com.vellelia.erp.tool.updateconfig.component.utils.PatternUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionErrorCollector implements IUserAction<MetaComboBoxProperties, MetaFormProfile, Object> {
	protected MetaFormProfile curMetaProfile;
	/**
	 * Filled by recordItemError and handed out as the live list by getErrorInfos.
	 */
	private ArrayList<ComboboxInfo> itemErrorInfos;
	{
		this.itemErrorInfos = new ArrayList<ComboboxInfo>();
	}
	protected IMetaFactory metaFactory;

	public CaptionErrorCollector(IMetaFactory metaFactory) {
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
		// Only source type 0 is checked here, and combo boxes of any other source type pass
		// through unchanged.
		if (sourceType == 0) {
			
			MetaListBoxItemCollection items = metaCombobox.getItems();

			for (MetaDefaultItem item:items) {
				if (!checkComboBoxItem(item)) {
					recordItemError(key, item);
				}
			}
		}
		return metaCombobox;
	}
	
	private void recordItemError(String componentKey, MetaDefaultItem item) {
		// The item's caption is stored as the detail text, and the profile comes from the last
		// preAction call, so it is null if preAction was never called.
		itemErrorInfos.add(ComboboxInfo.newInstance(componentKey, item, item.getCaption(), curMetaProfile));
	}

	@SuppressWarnings("unused")
	private boolean checkComboBoxItem(MetaDefaultItem item) {
		String value = item.getValue();
		// A blank value, or a caption equal to the value ignoring case, counts as valid without
		// building any pattern.
		if (StringUtil.isBlankOrNull(value) || value.equalsIgnoreCase(item.getCaption())) {
			return true;
		}
		String regex = PatternUtils.getComboCaptionMatchRegex(value);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(item.getCaption());
		// The item is valid only when the regex from PatternUtils finds no match anywhere in the
		// caption, so a single hit makes it an error.
		return !matcher.find();
	}
	
	@Override
	public void preAction(MetaFormProfile data) {
		// Subclasses read this too, for macro lookup and for their own findings.
		this.curMetaProfile = data;
	}
	@Override
	public void postAction(Object data) {

	}
}
