/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.migration;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaDMField extends KeyPairMetaObject {

	public static final String TAG_NAME = "DMField";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getSourceFieldKey() {
		return getString("SourceFieldKey");
	}

	public String getTargetFieldKey() {
		return getString("TargetFieldKey");
	}

	public void setTargetFieldKey(String targetFieldKey) {
		setString("TargetFieldKey", targetFieldKey);
	}

	public int getType() {
		return getInt("Type", 0);
	}

	public void setType(Integer type) {
		setInt("Type", type);
	}
}
