/*
 * Declares a single extension hook that receives the document context and an ExtensionExport.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 物料分类账结果表-购销存统计分析扩展点
 */

public interface IMLPurSalesAndInventory extends IExtensionProcess {
    /**
     * The body is empty by default, so implementers override it to add behavior.
     */
    default void getMLPurSalesAndInventory(RichDocumentContext _context, ExtensionExport _extensionExport) throws Throwable {};

}
