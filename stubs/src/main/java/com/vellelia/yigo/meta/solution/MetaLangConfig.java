/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 解决方案支持的语言。
 */
public class MetaLangConfig extends GenericKeyCollection<MetaLang> {

	public static final String TAG_NAME = "LangConfig";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaLang newItem(String tagName) {
		return MetaLang.TAG_NAME.equals(tagName) ? new MetaLang() : null;
	}
}
