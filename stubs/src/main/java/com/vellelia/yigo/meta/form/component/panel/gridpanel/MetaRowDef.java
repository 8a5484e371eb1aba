/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel.gridpanel;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaRowDef extends AbstractMetaObject {

	public static final String TAG_NAME = "RowDef";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public DefSize getHeight() {
		String height = getString("Height");
		return height == null || height.isEmpty() ? null : DefSize.parse(height);
	}

	public void setHeight(DefSize height) {
		setString("Height", height == null ? null : height.toString());
	}

	@Override
	public MetaRowDef clone() {
		return (MetaRowDef) super.clone();
	}
}
