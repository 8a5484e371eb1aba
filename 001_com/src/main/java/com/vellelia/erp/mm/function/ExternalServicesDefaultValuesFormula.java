/*
 * Document formulas for the external-services default values form: one checks that a purchasing
 * organization has only one default-values record, and the other finds the record kept for
 * purchasing organization 0. The check returns an empty string when the entry passes and a message
 * otherwise. It leaves the current document out of the duplicate search by its ID.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValues;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ExternalServicesDefaultValuesFormula extends EntityContextAction
{

	public ExternalServicesDefaultValuesFormula(RichDocumentContext context) throws Throwable
    {
        super(context);
    }
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String checkExternalServicesDefaultValues(Integer xAutoNumber, Long purchasingOrganizationID) throws Throwable
    {
		// 勾选自动编号时不验证重复性 
		if(xAutoNumber == 1) {
			return "";
		}
		// 采购组织为空，提示错误
        if (purchasingOrganizationID <= 0)
        {
            // IDs of zero or below count as no organization, so no query runs.
            return "请输入采购组织";
        }
        // 验证重复性
        Long OID = getDocument().getID(); 
        // Rows with the same purchasing organization but another OID count as duplicates; e.g.
        // saving document 100 for organization 7 while document 88 holds organization 7 finds one
        // row and returns the message.
        DataTable table = getResultSet(new SqlString().append("select * from ").append("EMM_ExServicesDefaultValues").append(" where ").append("PurchasingOrganizationID").append("=").appendPara(purchasingOrganizationID).append(" and oid<> ").appendPara(OID));
        table.first();
        if (table.size() > 0)
        {
            BK_PurchasingOrganization purchasingOrganization = BK_PurchasingOrganization.load(_context, purchasingOrganizationID);
            return "采购组织" + purchasingOrganization.getCode() + " " + purchasingOrganization.getName() + "的数据已经维护";
        }
        return "";
    }
	
	@FunctionSetValue
	public Long getExternalServicesDefaultValuesSOID4ISClient() throws Throwable {
		// Returns 0 when no record has PurchasingOrganizationID 0.
		EMM_ExServicesDefaultValues eEMM_ExServicesDefaultValues = EMM_ExServicesDefaultValues.loader(_context).PurchasingOrganizationID("=",0L).load();
		if(eEMM_ExServicesDefaultValues == null) {
			return 0L;
		}
		
		return eEMM_ExServicesDefaultValues.getSOID();
	}
}
