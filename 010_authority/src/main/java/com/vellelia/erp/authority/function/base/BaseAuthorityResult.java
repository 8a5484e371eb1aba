/*
 * Result type whose loadDefault appends the message and returns getDefault without storing it as
 * the result.
 */
package com.vellelia.erp.authority.function.base;

import com.vellelia.erp.authority.function.AuthorityContext;

public class BaseAuthorityResult<R> extends BaseResult<Object> {
	
	@Override
	public Object loadDefault(AuthorityContext authorityContext,String content) throws Throwable {
		this.appendContent(authorityContext, content);
		return this.getDefault(authorityContext);
	}
}
