/*
 * Declares filters chosen by a variant key: check says whether an implementation applies to a key,
 * init hands it the document context, and filter runs it.
 */
package com.vellelia.erp.io;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public interface IOutputDataOrgFilter {
	
	void init(RichDocumentContext context, String variantKey) throws Throwable;
	
	/**
	 * 判断variantKey参数是否符合需要执行的逻辑，若符合则返回true，否则返回false
	 */
	boolean check(String variantKey);
	
	/**
	 * 过滤函数
	 */
	void filter() throws Throwable;

	IOutputDataOrgFilter newInstance();

}
