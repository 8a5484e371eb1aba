/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.parameter;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 参数ID定义文件（根元素ParameterIDCollection）里的各个参数ID。
 */
public class MetaParameterIDCollection extends GenericKeyCollection<MetaParameterID> {

	public static final String TAG_NAME = "ParameterIDCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaParameterID newItem(String tagName) {
		return MetaParameterID.TAG_NAME.equals(tagName) ? new MetaParameterID() : null;
	}
}
