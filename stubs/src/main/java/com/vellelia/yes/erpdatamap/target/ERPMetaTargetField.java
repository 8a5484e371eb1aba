/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erpdatamap.target;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/** a field of a target table of a data map (its key is its definition unless set) */
public class ERPMetaTargetField extends KeyPairMetaObject {
	public static final String TAG_NAME = "TargetField";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public String getKey() {
		String key = super.getKey();
		return key == null ? getDefinition() : key;
	}

	public String getDefinition() {
		return getString("Definition");
	}

	public void setDefinition(String definition) {
		setString("Definition", definition);
	}
}
