/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 扩展表单（Extend不为空的表单）。
 */
public class MetaExtFormList extends GenericKeyCollection<MetaFormProfile> {

	@Override
	public String getTagName() {
		return "ExtFormList";
	}
}
