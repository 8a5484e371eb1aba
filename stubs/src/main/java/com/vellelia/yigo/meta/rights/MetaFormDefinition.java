/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaFormDefinition extends KeyPairMetaObject {

	public static final String TAG_NAME = "FormDefinition";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getFormKey() {
		return getString("FormKey");
	}

	public void setFormKey(String formKey) {
		setString("FormKey", formKey);
	}
}
