/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

/**
 * Keeps the left/right numbering of a dictionary tree up to date after an item is saved (the host's dictionary
 * engine). The engine is not part of this stand-in: the numbering is left as it is.
 */
public class DictMaintainDiscreteTree {
	public void updateTreeLeftRight(DefaultContext context, Document document, boolean isNew) throws Throwable {
	}
}
