/*
 * Row write handler that keeps the default behaviour: afterRowDispose only delegates to
 * DefaultRowWriteHandler.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.write.handler.context.RowWriteHandlerContext;
import com.alibaba.excel.write.handler.impl.DefaultRowWriteHandler;

class CustomRowWriteHandler extends DefaultRowWriteHandler {

	public CustomRowWriteHandler() {
	}

	@Override
	public void afterRowDispose(RowWriteHandlerContext context) {
    	super.afterRowDispose(context);
	}
}
