/*
 * Supplies authority setup code with a meta factory and, in modes that have one, a rich-document
 * context.
 */
package com.vellelia.erp.authority.setup.context;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;

/**
 * 权限设置工作环境，包含元数据语境及表单上下文
 */
public interface IAuthoritySetupContext {

	RichDocumentContext getContext() throws Throwable;
	
	IMetaFactory getMetaFactory();
}
