/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaProcessDeployInfoCollection extends GenericKeyCollection<MetaProcessDeployInfo> {

	public static final String TAG_NAME = "DeployInfoCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaProcessDeployInfo newItem(String tagName) {
		return MetaProcessDeployInfo.TAG_NAME.equals(tagName) ? new MetaProcessDeployInfo() : null;
	}
}
