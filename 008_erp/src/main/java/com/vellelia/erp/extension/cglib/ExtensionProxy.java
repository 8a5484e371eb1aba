/*
 * Keeps the RichDocumentContext given at construction and hands it out unchanged through
 * getRichDocumentContext.
 */
package com.vellelia.erp.extension.cglib;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 标准扩展类：把当前中间层上下文交给扩展点的实现。
 */
public class ExtensionProxy {

	private RichDocumentContext context;

	public ExtensionProxy(RichDocumentContext context) {
		this.context = context;
	}

	public RichDocumentContext getRichDocumentContext() {
		return context;
	}
}
