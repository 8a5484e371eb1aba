/*
 * Checks a transaction code in two stages: a TcdCheck over the authority object groups and, only
 * if that passes, an ActivityCheck. The result of the last stage that ran is returned.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractCheck;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.TCode;

public class TCodeCheck extends AbstractCheck<BaseResult<String>>{

	public TCodeCheck() {}

	@Override
	public BaseResult<String> newAuthorityResult() {
		return new BaseResult<String>();
	}
	
	@Override
	public BaseResult<String> checkAuthority(AuthorityContext authorityContext) throws Throwable{
		BaseResult<String> authorityResult = newAuthorityResult();
		TCode tCode = authorityContext.getTCode();
		// A missing transaction code is an error; the message says the transaction code is empty.
		if(tCode == null) {
			throw new Exception("事务代码为空。");
		}
		else {
			authorityContext.getContext(); 
			
			TcdCheck tcdCheck = new TcdCheck();
			// Calls checkAuthorityObjectGroupMap directly, so TcdCheck's own checkAuthority, with
			// its empty-map message, is not used on this path.
			authorityResult = tcdCheck.checkAuthorityObjectGroupMap(authorityContext);
			// A failed code check is returned as is, and the activity check is skipped.
			if(authorityResult.getCheck()) {
				ActivityCheck activityCheck = new ActivityCheck();
				authorityResult = activityCheck.checkAuthorityObjectGroupMap(authorityContext);
			}
		}
		return authorityResult;
	}

}
