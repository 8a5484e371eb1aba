/*
 * Declares one extension hook that takes the document context, an ExtensionExport,
 * CostCollectorID, CostElementID, PeriodID and two int values.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IWIPMaterialCostList extends IExtensionProcess {
   /**
    * The body is empty by default, so calls do nothing until a class overrides it.
    */
   default void WIPMaterialCost(RichDocumentContext _context, ExtensionExport _extensionExport, Long CostCollectorID, Long CostElementID, Long PeriodID, int MainPrice, int ContractuPrice) throws Throwable {};
}
