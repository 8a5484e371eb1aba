/*
 * Rewrites the captions of fixed-list combo box items with PatternUtils.repairComboCaption and
 * saves each form whose captions changed. preAction binds the form profile and resets the change
 * flag. doAction rewrites the captions in place. postAction saves the form through MetaUtils if
 * the flag is set, then unbinds the profile. For one form the calls must run in that order, and
 * postAction must run before the next form's preAction, or changes from two forms would merge into
 * one save.
 */
package com.vellelia.erp.tool.updateconfig.component.combobox.action;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.utils.PatternUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.Map;

public class UpdateComboboxCaption implements IUserAction<MetaComboBoxProperties, MetaFormProfile, Object> {
	private MetaFormProfile curMetaProfile;
	private IMetaFactory metaFactory = null;
	/**
	 * Set when any caption in the current form changes. preAction resets it for each form.
	 */
	private boolean updated = false;

	public UpdateComboboxCaption(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}
	
	@Override
	public boolean match(Object p) {
		return true;
	}

	@Override
	public MetaComboBoxProperties doAction(String key, MetaComboBoxProperties metaCombobox, Map<String, Object> attrs) {
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 0) {
			MetaListBoxItemCollection items = metaCombobox.getItems();

			for (MetaDefaultItem item:items) {
				updateItemCaption(item);
			}
		}
		return metaCombobox;
	}

	@SuppressWarnings("unused")
	private void updateItemCaption(MetaDefaultItem item) {
		String value = item.getValue();
		// This uses the same skip rule as the caption check, so items with a blank value or a
		// caption equal to the value are left as they are.
		if (StringUtil.isBlankOrNull(value) || value.equalsIgnoreCase(item.getCaption())) {
			return;
		}
		String repairedCaption = PatternUtils.repairComboCaption(item.getCaption(), value);
		// The flag turns on only when the new caption differs by more than letter case. setCaption
		// still writes the repaired text, so a change of case alone is kept in memory but does not
		// trigger a save by itself.
		updated = updated || !repairedCaption.equalsIgnoreCase(item.getCaption());
		item.setCaption(repairedCaption);
	}

	@Override
	public void preAction(MetaFormProfile data) {
		this.curMetaProfile = data;
		updated = false;
	}

	@Override
	public void postAction(Object data) {
		if (this.updated) {
			try {
				// A failed save is printed and swallowed, and the profile is still cleared
				// afterwards.
				MetaUtils.saveMetaForm(metaFactory, curMetaProfile.getForm());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		curMetaProfile = null;
	}
}
