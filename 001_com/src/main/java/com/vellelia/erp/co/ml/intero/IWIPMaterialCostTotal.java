/*
 * Declares one extension hook, materialCostCollect, that takes the document context, an
 * ExtensionExport, three Long IDs and two int values.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IWIPMaterialCostTotal extends IExtensionProcess {
   /**
    * The default body is empty, so a class must override it for the call to do anything.
    */
   default void materialCostCollect(RichDocumentContext _context, ExtensionExport _extensionExport, Long ProductionOrderID, Long MaterialID, Long PeriodID, int MainPrice, int ContractPrice) throws Throwable {};
}
