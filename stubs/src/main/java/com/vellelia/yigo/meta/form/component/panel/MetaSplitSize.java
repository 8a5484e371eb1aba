/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaSplitSize extends AbstractMetaObject {

	public static final String TAG_NAME = "SplitSize";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public DefSize getSize() {
		String size = getString("Size");
		return size == null || size.isEmpty() ? null : DefSize.parse(size);
	}

	public void setSize(DefSize size) {
		setString("Size", size == null ? null : size.toString());
	}
}
