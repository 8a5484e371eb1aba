/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaBaseScript;

/**
 * 脚本元素的读写：内容是元素的文本。
 */
public class MetaBaseScriptAction extends BaseDomAction<MetaBaseScript> {
}
