/*
 * Builds the SQL filter that limits dictionary lookups by authority, with the condition keyed on
 * the OID column. The white-list step has its own path when the context has no form key.
 * Structured authority is handed to DictStructuredSqlCheck, and its result is loaded back into the
 * same result object.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.AbstractResult;
import com.vellelia.erp.authority.function.base.BaseFilterSqlCheck;
import com.vellelia.erp.authority.meta.ItemKeyAuthorityFieldMap;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.function.check.DictStructuredSqlCheck;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DictAuthoritySqlCheck extends BaseFilterSqlCheck<DictAuthoritySqlResult> {
	@Override
	public DictAuthoritySqlResult newAuthorityResult() {
		return new DictAuthoritySqlResult();
	}
	
	@Override
	public DictAuthoritySqlResult checkWhiteList(AuthorityContext authorityContext) throws Throwable {
		String formKey = authorityContext.getFormKey();
		// This path runs only with a blank form key; any other form key uses the white-list rules
		// of the base class.
		if (StringUtil.isBlankOrNull(formKey)) {
			DictAuthoritySqlResult authorityResult = this.newAuthorityResult();
			
			String itemKey = authorityContext.getItemKey();
			DefaultContext context = authorityContext.getContext();
			ItemKeyAuthorityFieldMap itemKeyAuthorityFieldMap = AuthorityCacheUtil
					.getAuthorityFieldMap(context).getItemKeyAuthorityFieldMap(context);
			// An item key bound to no authority field is not under authority control and passes.
			// Otherwise the check fails here and filtering goes on. Both branches set the
			// white-list default.
			if (!itemKeyAuthorityFieldMap.containsKey(itemKey)) {
				authorityResult.setCheck(true);
				authorityResult.setWhiteListDefault(authorityContext);
			} else {
				authorityResult.setCheck(false);
				authorityResult.setWhiteListDefault(authorityContext);
			}
			return authorityResult;
		}
		
		return super.checkWhiteList(authorityContext);
	}
	
	@Override
	public String getColumnKey(AuthorityContext authorityContext) {
		// Dictionary rows are filtered by their OID, so the generated condition applies to that
		// column.
		return "OID";
	}
	
	/**
	 * 使用字典结构化权限校验，并将其结果加载到当前校验结果中。
	 */
	@Override
	public DictAuthoritySqlResult checkStructured(AuthorityContext authorityContext, 
			DictAuthoritySqlResult authorityResult) throws Throwable {
		StructuredContext structuredContext = new StructuredContext(authorityContext);
		DictStructuredSqlCheck structuredCheck = new DictStructuredSqlCheck();
		AbstractResult structuredResult = structuredCheck.check(structuredContext, 
				authorityResult);
		// The structured result is merged into the result that was passed in, and that same object
		// is returned.
		authorityResult.loadByAuthorityResult(structuredContext, structuredResult);
		
		return authorityResult;
	}
}
