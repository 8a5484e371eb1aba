/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * 流程参与者，标签名是它的种类。
 */
public abstract class Participator extends KeyPairMetaObject {
}
