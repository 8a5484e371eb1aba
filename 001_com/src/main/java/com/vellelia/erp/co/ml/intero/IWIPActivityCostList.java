/*
 * Declares one extension hook that takes the document context, an ExtensionExport, three Long IDs
 * and two int values.
 */
package com.vellelia.erp.co.ml.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IWIPActivityCostList extends IExtensionProcess {
   /**
    * The default body is empty and ignores every argument.
    */
   default void WIPActivityCost(RichDocumentContext _context, ExtensionExport _extensionExport, Long CostCenterID, Long ActivityTypeID, Long PeriodID, int ActivityFixedCost, int ActivityVariableCost) throws Throwable {};
}
