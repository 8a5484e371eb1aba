/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaProcessDeployInfo extends KeyPairMetaObject {

	public static final String TAG_NAME = "DeployInfo";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}
}
