/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.common.MetaCondition;

/**
 * 控件查询条件（Condition元素）的读写。
 */
public class MetaConditionAction extends BaseDomAction<MetaCondition> {
}
