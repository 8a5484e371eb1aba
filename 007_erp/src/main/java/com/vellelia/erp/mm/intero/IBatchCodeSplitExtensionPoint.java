/*
 * Declares an extension hook that receives a batch code formula, split parameters and an export
 * object. Its default body does nothing, so an implementer overrides it only when needed.
 */
package com.vellelia.erp.mm.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeSplitPara;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_批号拆分保存 <br>
 */
public interface IBatchCodeSplitExtensionPoint extends IExtensionProcess {
	default void batchCodeSplit(RichDocumentContext context, BatchCodeFormula batchCodeFormula, BatchCodeSplitPara para,
			ExtensionExport export) {
		//do nothing
	}
}
