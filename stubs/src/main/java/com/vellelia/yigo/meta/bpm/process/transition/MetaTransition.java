/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.transition;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 流程节点的出口。
 */
public abstract class MetaTransition extends KeyPairMetaObject {

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getTargetNodeKey() {
		return getString("TargetNodeKey");
	}
}
