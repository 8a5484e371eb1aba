/*
 * Rewrites the captions of a check-list box's fixed items through PatternUtils and saves the form
 * if any caption changed. Calls must come in order for each form: preAction sets the profile and
 * clears the change flag, doAction repairs the items, and postAction saves and drops the profile.
 */
package com.vellelia.erp.tool.updateconfig.component.checklistbox;

import com.vellelia.erp.tool.updateconfig.component.base.IUserAction;
import com.vellelia.erp.tool.updateconfig.component.utils.PatternUtils;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.Map;

public class UpdateCheckListBoxCaption4CheckList implements IUserAction<MetaCheckListBoxProperties, MetaFormProfile, Object>{

	private IMetaFactory metaFactory = null;
	private MetaFormProfile curMetaProfile;
	/**
	 * Set once any caption changes; only preAction resets it.
	 */
	private boolean updated = false;

	public UpdateCheckListBoxCaption4CheckList(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	@Override
	public MetaCheckListBoxProperties doAction(String key, MetaCheckListBoxProperties metaCombobox,
			Map<String, Object> attrs) {
		int sourceType = metaCombobox.getSourceType();
		if (sourceType == 0) {	//源为列表
			MetaListBoxItemCollection items = metaCombobox.getItems();
			for(MetaDefaultItem item : items) {
				updateItemCaption(item);
			}
			return metaCombobox;
		}else {
			return metaCombobox;
		}
	}

	/**
	 * Items whose value is blank or equals the caption ignoring case are left alone. All others
	 * get setCaption, even when the repaired text is identical.
	 */
	private void updateItemCaption(MetaDefaultItem item) {
		String value = item.getValue();	
		if(StringUtil.isBlankOrNull(value) || value.equalsIgnoreCase(item.getCaption()))
			return;
		String repairedCaption = PatternUtils.repairComboCaption(item.getCaption(), value);
		// A repair that only changes letter case does not set the flag, so such an edit alone
		// triggers no save.
		updated = updated || !repairedCaption.equalsIgnoreCase(item.getCaption());
		item.setCaption(repairedCaption);
	}


	@Override
	public void preAction(MetaFormProfile data) {
		this.curMetaProfile =  data;
		this.updated = false;
	}

	@Override
	public void postAction(Object data) {
		// A failed save is printed and not rethrown; the profile is cleared afterwards either way.
		if(this.updated) {
			try {
				MetaUtils.saveMetaForm(metaFactory, curMetaProfile.getForm());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		this.curMetaProfile = null;
	}

	@Override
	public boolean match(Object p) {
		return true;
	}

}
