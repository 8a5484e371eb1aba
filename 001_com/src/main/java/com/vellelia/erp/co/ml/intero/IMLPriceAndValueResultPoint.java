/*
 * Defines one extension hook that takes the document context and an ExtensionExport, and gives it
 * an empty default body.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 物料分类账结果表 -差异和产品成本结果分析
 */

public interface IMLPriceAndValueResultPoint extends IExtensionProcess {
    /**
     * A class that does not override this gets a call that does nothing.
     */
    default void getMLPriceAndStockValueResult(RichDocumentContext _context, ExtensionExport _extensionExport) throws Throwable {};
}
