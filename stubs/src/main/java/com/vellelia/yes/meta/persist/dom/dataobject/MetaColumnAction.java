/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

/**
 * 列（Column元素）的读写。
 */
public class MetaColumnAction extends BaseDomAction<MetaColumn> {
}
