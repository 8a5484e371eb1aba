/*
 * Result holding the menu JSON; its default is the entry JSON from the AuthorityContext, which
 * GetEntryCheck prunes in place.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseResult;

import org.json.JSONObject;

public class GetEntryResult extends BaseResult<JSONObject> {
	@Override
	public JSONObject getDefault(AuthorityContext authorityContext) throws Throwable {
		return authorityContext.getEntryJson();
	}
}
