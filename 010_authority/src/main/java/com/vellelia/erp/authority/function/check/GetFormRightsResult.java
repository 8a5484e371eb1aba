/*
 * Result holder for GetFormRightsCheck; its default is a RightsObject for the context's form key
 * that allows every operation.
 */
package com.vellelia.erp.authority.function.check;

import com.vellelia.erp.authority.function.AuthorityContext;
import com.vellelia.erp.authority.function.base.BaseResult;
import com.vellelia.yigo.mid.rights.RightsObject;

public class GetFormRightsResult extends BaseResult<RightsObject>{
	
	@Override
	public RightsObject getDefault(AuthorityContext authorityContext) throws Throwable {
		RightsObject rightsObject = new RightsObject(authorityContext.getFormKey());
		rightsObject.setAllOptRights(true);
		return rightsObject;
	}

}
