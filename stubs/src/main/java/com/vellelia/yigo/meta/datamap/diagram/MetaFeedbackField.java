/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap.diagram;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaFeedbackField extends KeyPairMetaObject {

	public static final String TAG_NAME = "FeedbackField";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getFieldKey() {
		return getString("FieldKey");
	}

	public void setFieldKey(String fieldKey) {
		setString("FieldKey", fieldKey);
	}

	public String getDefinition() {
		return getString("Definition");
	}

	public void setDefinition(String definition) {
		setString("Definition", definition);
	}
}
