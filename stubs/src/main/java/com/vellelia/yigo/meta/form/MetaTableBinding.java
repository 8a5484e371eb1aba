/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 表单上一个表的绑定（Key是表Key）。
 */
public class MetaTableBinding extends KeyPairMetaObject {

	public static final String TAG_NAME = "TableBinding";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}
}
