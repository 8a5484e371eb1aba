/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaUICheckRuleCollection extends GenericKeyCollection<MetaUICheckRule> {

	public static final String TAG_NAME = "UICheckRuleCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaUICheckRule newItem(String tagName) {
		return MetaUICheckRule.TAG_NAME.equals(tagName) ? new MetaUICheckRule() : null;
	}

	@Override
	public boolean add(MetaUICheckRule rule) {
		return getList().add(rule);
	}
}
