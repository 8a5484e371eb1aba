/*
 * Service command that returns ERPIndexAction.getData: the first parameter, converted to Long,
 * picks the company code, and a null or empty list sends 0, which loads the company list, the
 * to-do list and the first company's grids.
 */
package com.vellelia.erp.basis.index;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IExtService;

import java.util.ArrayList;

public class ERPIndexService implements IExtService {

	@Override
	public Object doCmd(DefaultContext context, ArrayList<Object> params) throws Throwable {
		ERPIndexAction action = new ERPIndexAction(context);
		if (params != null && !params.isEmpty()) {
			Long companyCodeId = TypeConvertor.toLong(params.get(0));
			return action.getData(companyCodeId);
		}
		return action.getData(0L);
	}
}
