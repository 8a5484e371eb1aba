/*
 * Contract for one activity's handler, run with the shared environment and that activity's data.
 */
package com.vellelia.erp.bc.investcons;

import com.vellelia.erp.billentity.EBC_AddInvestDataHead;

import java.util.List;

public interface IActivityProcess {
	void process(InvestConsolidationEnv icEnv, Long curCIActivityID, List<EBC_AddInvestDataHead> addDataList) throws Throwable;
}
