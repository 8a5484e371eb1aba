package com.vellelia.erp.mm.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 自动结算
 */
public interface ISettle4ConsignmentExtensionPoint extends IExtensionProcess {
	
	/** 需要结算的数据表 */
	default DataTable genSettleDataTable(RichDocumentContext context, ExtensionExport export) {return null;}
	
}
