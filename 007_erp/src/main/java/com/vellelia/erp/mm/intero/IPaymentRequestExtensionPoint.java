/*
 * Declares an extension hook that supplies a grouping-key function over payment request query
 * rows. The default returns null, so no custom grouping function is provided.
 */
package com.vellelia.erp.mm.intero;

import com.vellelia.erp.billentity.EMM_PushPaymentRequest_Query;
import com.vellelia.erp.extension.ExtensionExport;
import com.vellelia.erp.extension.IExtensionProcess;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.function.Function;

/**
 * MM_采购款请款
 * 代码接口 <br>
 * 举例：自定义分组逻辑</br>
 */
public interface IPaymentRequestExtensionPoint extends IExtensionProcess {
	default Function<EMM_PushPaymentRequest_Query,?> groupByFun(RichDocumentContext context,  ExtensionExport export) {
		return null;
	}
}
