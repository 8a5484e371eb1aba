/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaColumnDef extends AbstractMetaObject {

	public static final String TAG_NAME = "ColumnDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public DefSize getWidth() {
		String width = getString("Width");
		return width == null || width.isEmpty() ? null : DefSize.parse(width);
	}

	public void setWidth(DefSize width) {
		setString("Width", width == null ? null : width.toString());
	}
}
