/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.migration;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

/**
 * 流程的数据迁移字段。
 */
public class MetaDMTable extends GenericKeyCollection<MetaDMField> {

	public static final String TAG_NAME = "DMTable";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaDMField newItem(String tagName) {
		return MetaDMField.TAG_NAME.equals(tagName) ? new MetaDMField() : null;
	}

	@Override
	public boolean add(MetaDMField field) {
		return getList().add(field);
	}
}
