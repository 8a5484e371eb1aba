/*
 * Holds formula entry points for profit center distribution and assessment cycles. The run method
 * parses the current document into a process entity and returns the held result table, or null
 * when none has been set, with any filter cleared. The filter method forwards to a shared utility.
 */
package com.vellelia.erp.co.pca;

import com.vellelia.erp.billentity.EPC_DistributeAssessProcessDTL;
import com.vellelia.erp.billentity.ProfitCenterDistributionOrAssessmentProcess;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class ProfitCenterCycleFormula extends EntityContextAction {
    /**
     * Parsed from the current document on each run call.
     */
    private ProfitCenterDistributionOrAssessmentProcess myPCDistributionProcess;
    private DataTable resultdt;
    private DataTable dt_aptotal;

    public ProfitCenterCycleFormula(RichDocumentContext context) {
        super(context);
    }

    public DataTable distributeAndAssessmentCalculate_Run() throws Throwable {
        this.myPCDistributionProcess = ProfitCenterDistributionOrAssessmentProcess.parseDocument(this
                .getDocument());
        List detailList = this.myPCDistributionProcess.epc_distributeAssessProcessDTLs();
        for (int i = 0; i < detailList.size(); i++) {
            ((EPC_DistributeAssessProcessDTL) detailList.get(i)).getCycleID();
        }
        // Setting an empty filter and reapplying it makes all rows visible before the table is
        // returned.
        if (this.resultdt != null) {
            this.resultdt.setFilter("");
            this.resultdt.filter();
        }
        return this.resultdt;
    }

    /**
     * Builds the profit center SQL filter through the shared utility, using this action's own mid
     * context.
     */
    public SqlString getProfitCenterFilter(RichDocumentContext context, Long operatingConcernID,
            Long controllingAreaID, Long profitCenterID) throws Throwable {
        return COCommonUtil.getProfitCenterFilter(getMidContext(), operatingConcernID, controllingAreaID,
                profitCenterID);
    }

    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void reverse() throws Throwable {

    }
}
