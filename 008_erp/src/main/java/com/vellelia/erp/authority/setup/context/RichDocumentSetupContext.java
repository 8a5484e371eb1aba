/*
 * A setup context built on a RichDocumentContext: it returns that context as is and takes the meta
 * factory from it.
 */
package com.vellelia.erp.authority.setup.context;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * Richdocument方式处理授权设置环境
 */
public class RichDocumentSetupContext implements IAuthoritySetupContext {
	
	private RichDocumentContext context;

	public RichDocumentSetupContext(RichDocumentContext context) {
		
		this.context = context;
	}

	@Override
	public RichDocumentContext getContext() {
		
		return this.context;
	}
	
	@Override
	public IMetaFactory getMetaFactory() {
		
		// The factory is read from the context on every call, so a null context fails here with a
		// NullPointerException, not at construction.
		return this.context.getMetaFactory();
	}
}
