/*
 * Declares an extension hook that receives only the context and the export object; its default
 * implementation does nothing at all.
 */
package com.vellelia.erp.mm.intero;

import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * MM_生成序列号<br>
 * 创建序列号
 * 举例：用于非标函数</br>
 */
public interface ICreateSNNumberExtensionPoint extends IExtensionProcess {
	default void createSNNumber(RichDocumentContext context, ExtensionExport export) {
		//do nothing
	}
}
