/*
 * Checks a transaction code against the S_TCODE authority object group map held in the context.
 * checkAuthority returns early with a message when that map is missing or empty, and otherwise
 * hands over to the inherited check. getTCodeAuthorityObjectGroupMap gives the inherited logic the
 * same map. checkAuthorityFieldValueMap passes a field only when the context's code value is among
 * the codes that field allows.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractCheck;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.erp.authority.meta.AuthorityFieldValueMap;
import com.vellelia.erp.authority.meta.AuthorityInstanceAuthorityField;
import com.vellelia.erp.authority.meta.TCode;
import com.vellelia.erp.authority.meta.TCodeAuthorityObjectGroupMap;
import com.vellelia.erp.authority.meta.TCodeMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class TcdCheck extends AbstractCheck<BaseResult<String>>{
	public TcdCheck() {
		
	}
	
	@Override
	public BaseResult<String> checkAuthority(AuthorityContext authorityContext) throws Throwable{
		// Uses the shared result object, unlike checkAuthorityFieldValueMap, which builds a new
		// one for each field.
		BaseResult<String> authorityResult = getAuthorityResult();
		TCodeAuthorityObjectGroupMap stCodeAuthorityObjectMap = authorityContext.getStCodeAuthorityObjectMap();
		if(stCodeAuthorityObjectMap == null || stCodeAuthorityObjectMap.size() == 0) {
			// The message says the S_TCODE authority object is not set; the check flag is left
			// untouched.
			authorityResult.appendContent(authorityContext, "权限对象：S_TCODE，未设置。");
			return authorityResult;
		}
		else {
			authorityResult = super.checkAuthority(authorityContext);
		}
		return authorityResult;
	}
	
	@Override
	public TCodeAuthorityObjectGroupMap getTCodeAuthorityObjectGroupMap(AuthorityContext authorityContext) throws Throwable{
		// The same map that checkAuthority tests for emptiness.
		return authorityContext.getStCodeAuthorityObjectMap();
	}

	@Override
	public BaseResult<String> checkAuthorityFieldValueMap(AuthorityContext authorityContext,AuthorityInstanceAuthorityField authorityInstanceAuthorityField) throws Throwable{
		BaseResult<String> authorityResult = newAuthorityResult();
		DefaultContext context = authorityContext.getContext();
		AuthorityFieldValueMap authorityFieldValueMap = authorityInstanceAuthorityField.getAuthorityFieldValueMap(context);
		TCodeMap tCodeMap = authorityFieldValueMap.getTCodeMap(authorityContext);
		String tCodeValue = authorityContext.getTCodeValue();
		// Looks up the context's code value among the codes the field value map allows. A miss
		// adds a "no permission for transaction code" message and leaves check unset.
		TCode tCode = tCodeMap.getCodeMap(context).get(tCodeValue);
		if(tCode == null) {
			authorityResult.appendContent(authorityContext,"事务代码无权限。");
		}
		else {
			authorityResult.setCheck(true);
		}
		return authorityResult;
	}
	@Override
	public BaseResult<String> newAuthorityResult() {
		// A plain string result; its content collects the failure messages.
		return new BaseResult<String>();
	}
}
