/*
 * Gate that runs the structured check only when the incoming authority result still passes,
 * structured authority is enabled in the configuration, and the context has a form key; otherwise
 * the incoming result is returned as is.
 */
package com.vellelia.erp.authority.structured.function.base;

import com.vellelia.erp.authority.function.base.AbstractResult;
import com.vellelia.erp.authority.structured.function.StructuredContext;
import com.vellelia.erp.authority.structured.util.StructuredConfigUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BaseStructuredCheck<R extends BaseStructuredResult<?>> extends
		AbstractStructuredCheck<R> {

	public AbstractResult check(
			StructuredContext structuredContext, AbstractResult authorityResult)
			throws Throwable {
		if (!authorityResult.getCheck()) {
			return authorityResult;
		}
		DefaultContext context = structuredContext.getContext();
		if (!StructuredConfigUtil.getStructuredEnabled(context)) {
			return authorityResult;
		}

		String formKey = structuredContext.getFormKey();
		if(StringUtil.isBlankOrNull(formKey)) {
			return authorityResult;
		}
		
		// In the enabled case the incoming result is replaced by the structured result, not merged
		// with it.
		R structuredResult = this
				.checkStructured(structuredContext);
		return structuredResult;
	}

}
