/*
 * Exposes a profit center filter to callers holding a document context: the method passes version,
 * controlling area and period straight to COCommonUtil with this action's mid context and returns
 * its SqlString unchanged.
 */
package com.vellelia.erp.co.pca;

import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class ProfitCenterCycleFormula extends EntityContextAction{

	public ProfitCenterCycleFormula(RichDocumentContext context) {
		super(context);
	}

	public SqlString getProfitCenterFilter(Long versionID, Long controllingAreaID,
			Long period) throws Throwable {
		return COCommonUtil.getProfitCenterFilter(this.getMidContext(), versionID,
				controllingAreaID, period);
	}

}
