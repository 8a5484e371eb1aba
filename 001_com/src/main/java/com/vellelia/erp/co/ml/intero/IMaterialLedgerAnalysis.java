/*
 * Offers one extension hook, loadData, which is passed the document context and an
 * ExtensionExport.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 *物料分类账结果表-统计分析扩展点
 */

public interface IMaterialLedgerAnalysis extends IExtensionProcess {
    /**
     * This does nothing unless an implementer overrides it.
     */
    default void loadData(RichDocumentContext _context, ExtensionExport _extensionExport) throws Throwable {};
}
