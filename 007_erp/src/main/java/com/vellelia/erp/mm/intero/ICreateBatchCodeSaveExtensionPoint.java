/*
 * Declares an extension hook that receives a table entity, an MM_BatchCode and the export object.
 * The default body does nothing, so an implementation that does not override it adds no behaviour.
 */
package com.vellelia.erp.mm.intero;

import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_ 创建单独的批号前保存<br>
 */
public interface ICreateBatchCodeSaveExtensionPoint extends IExtensionProcess {

	default void createBatchCodeSave(RichDocumentContext context, AbstractTableEntity abstractTableEntity, MM_BatchCode batchCode,
			ExtensionExport export) {
		//do nothing
	}
}
