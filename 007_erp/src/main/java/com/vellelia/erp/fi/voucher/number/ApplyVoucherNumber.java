/*
 * Runs after a service call finishes. It takes the voucher IDs collected on the current thread
 * under "GenVoucherNumberMap", grouped by key, and passes them to
 * VoucherNumberUtil.genVoucherNumber to be numbered. The other filter hooks do nothing. Once a map
 * is found, the thread-local entry is cleared in every case.
 */
package com.vellelia.erp.fi.voucher.number;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.ICustomServiceFilter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

public class ApplyVoucherNumber implements ICustomServiceFilter{

	@Override
	public void preProcess(IServiceContext serviceContext, Map<String, Object> paraMap) {

	}

	@Override
	public void postProcess(IServiceContext serviceContext, Map<String, Object> paraMap) {

	}

	@Override
	public void checkSecurity(IServiceContext serviceContext, Map<String, Object> paraMap) {

	}

	@Override
	public void errorProcess(IServiceContext serviceContext, Map<String, Object> paraMap, Throwable throwable) {

	}

	@Override
	public void finalProcess(IServiceContext serviceContext, Map<String, Object> paraMap) throws Throwable {
		// A null map means no IDs were registered on this thread, so nothing is done and the
		// thread-local is left as it is.
		@SuppressWarnings("unchecked")
		Map<String, ConcurrentLinkedDeque<Long>> map = (LinkedHashMap<String, ConcurrentLinkedDeque<Long>>)RichDocumentDefaultCmd.getThreadLocalData("GenVoucherNumberMap");
		if (map != null) {
			boolean needClose = false;
			RichDocumentContext ctx = null;
			try {
				if (serviceContext instanceof RichDocumentContext) {
					ctx = (RichDocumentContext)serviceContext;
				}
				else if (serviceContext instanceof DefaultContext) {
					// A context built around a DefaultContext belongs to this method, so needClose
					// marks it to be closed in the finally block. A passed-in RichDocumentContext
					// is left open.
					ctx = new RichDocumentContext((DefaultContext)serviceContext);
					needClose = true;
				}
				else {
					throw new ClassCastException("不明确的参数：" + serviceContext);
				}
				// Returning here still runs the finally block, so an empty map is also cleared and
				// a wrapped context is still closed.
				if (map.isEmpty()) {
					return;
				}
				VoucherNumberUtil.genVoucherNumber(ctx, map);
			}
			finally {
				// The entry is cleared even when numbering throws, so a later call on this thread
				// does not find the same IDs again.
				RichDocumentDefaultCmd.setThreadLocalData("GenVoucherNumberMap", null);
				if (needClose && ctx != null) {
					ctx.close();
				}
			}
		}
	}


}
