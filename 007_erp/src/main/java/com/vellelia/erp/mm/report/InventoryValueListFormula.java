/*
 * Builds an and clause restricting t1.FiscalYearPeriod for an inventory value list report, using
 * the material period loaded for the document's company code. The document's current-period choice
 * picks the value: "0" binds the period's own FiscalYearPeriod, while "1" and "2" compute
 * year*1000+period from the previous or the before year and period pair.
 */
package com.vellelia.erp.mm.report;

import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.billentity.MM_InventoryValueList_Rpt;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

public class InventoryValueListFormula extends EntityContextAction {

    public InventoryValueListFormula(RichDocumentContext context) {
        super(context);
    }

    public SqlString getPeriodFilter() throws Throwable {
        MM_InventoryValueList_Rpt usrEntity = MM_InventoryValueList_Rpt.parseDocument(this.getRichDocument());
        SqlString sqlString = new SqlString();
        EMM_MaterialPeriod materialPeriod = EMM_MaterialPeriod.loader(getMidContext()).CompanyCodeID(usrEntity.getHead_CompanyCodeID()).load();
        if (materialPeriod != null) {
            if ("0".equals(usrEntity.getCurrentPeriod())) {
                sqlString.append(" and t1.FiscalYearPeriod=").appendPara(materialPeriod.getFiscalYearPeriod());
            } else if ("1".equals(usrEntity.getCurrentPeriod())) {
                sqlString.append(" and t1.FiscalYearPeriod=").appendPara(materialPeriod.getPreviousFiscalYear() * 1000 + materialPeriod.getPreviousFiscalPeriod());
            } else if ("2".equals(usrEntity.getCurrentPeriod())) {
                sqlString.append(" and t1.FiscalYearPeriod=").appendPara(materialPeriod.getBeforeFiscalYear() * 1000 + materialPeriod.getBeforeFiscalPeriod());
            }
        } else {
            // With no period row the clause still binds 0, so a condition is always present here;
            // an unrecognized choice with a period row adds nothing instead.
            sqlString.append(" and t1.FiscalYearPeriod=").appendPara(0);
        }
        return sqlString;
    }

}
