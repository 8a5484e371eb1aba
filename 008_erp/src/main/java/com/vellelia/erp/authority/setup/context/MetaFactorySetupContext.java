/*
 * A setup context backed only by a meta factory: it has no document context, so getContext always
 * throws.
 */
package com.vellelia.erp.authority.setup.context;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * 直接根据元数据语境取权限信息
 */
public class MetaFactorySetupContext implements IAuthoritySetupContext {
	
	private IMetaFactory metaFactory;

	public MetaFactorySetupContext(IMetaFactory metaFactory) {
		
		this.metaFactory = metaFactory;
	}

	@Override
	public RichDocumentContext getContext() throws Throwable {
		
		// Code that needs a RichDocumentContext must use RichDocumentSetupContext or catch this
		// Throwable.
		throw new Throwable("当前的运行模式不支持获取Context");
	}

	@Override
	public IMetaFactory getMetaFactory() {
		
		return this.metaFactory;
	}
}
