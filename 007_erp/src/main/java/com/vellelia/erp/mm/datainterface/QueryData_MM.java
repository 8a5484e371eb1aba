/*
 * Answers a data query only for the subcontract stock display method name (compared ignoring case)
 * and only when the parameter map is empty. In that case it runs the report formula on a fresh
 * report document and returns the result as JSON. Every other call returns null.
 */
package com.vellelia.erp.mm.datainterface;

import com.vellelia.erp.dataInterface.IDataQuery;
import com.vellelia.erp.mm.report.SCStockMonitoringFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryData_MM implements IDataQuery {

    @Override
    public JSONObject queryData(RichDocumentContext context, String methodName, HashMap<String, Object> paramMap) throws Throwable{

        if("com.vellelia.erp.mm.report.SCStockMonitoringFormula.displaySubContractStock".equalsIgnoreCase(methodName)) {
            if (paramMap.keySet().size() == 0){
                // The report document is put on the context before the formula is built, because
                // the formula is constructed from this context.
                context.setDocument(context.newDocument("MM_SCStockMonitor_Rpt", null));
                SCStockMonitoringFormula formula = new SCStockMonitoringFormula(context);
                JSONObject methodResultJson = formula.displaySubContractStock().toJSON();
                return methodResultJson;
            }

        }

        return null;
    }
}
