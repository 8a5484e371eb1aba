/*
 * Validates external services default value records per purchasing organization and finds the
 * record that holds the client-wide default. The check returns an empty string when it passes, or
 * a message text when it fails.
 */
package com.vellelia.erp.mm.function;

import com.vellelia.erp.billentity.BK_PurchasingOrganization;
import com.vellelia.erp.billentity.EMM_ExServicesDefaultValue;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ExternalServicesDefaultValuesFormula extends EntityContextAction {
	//外部服务默认值 公式类
	public ExternalServicesDefaultValuesFormula(RichDocumentContext context) {
		super(context);
	}
	
	public String checkExternalServicesDefaultValues(Integer operationType,Long purchasingOrganizationID) throws Throwable {
		// Operation type 1 skips every check and reports success.
		if(operationType == 1) {
			return "";
		}
		
		if(purchasingOrganizationID <= 0) {
			// A non-positive organization id means none was chosen, so the check returns a
			// message.
			return MessageFacade.getMsgContent("EXTERNALSERVICESDEFAULTVALUESFORMULA001");
		}
		
		// The current document's own OID is excluded, so re-saving a record does not count it as a
		// duplicate of itself.
		Long oid = getDocument().getOID();
		
		SqlString sql = new SqlString().append( 
				"select * from ", "EMM_ExServicesDefaultValue", " where ",
				"PurchasingOrganizationID", "=").appendPara(purchasingOrganizationID).append(
				" and oid<> ").appendPara(oid);
		
		DataTable dt = this.getResultSet(sql);  
		
		dt.first();
		
		// Any other record for the same organization fails the check, and the message names that
		// organization's code and name.
		if(dt.size() > 0) {
			BK_PurchasingOrganization purchasingOrganization = BK_PurchasingOrganization.load(_context, purchasingOrganizationID);
			return MessageFacade.getMsgContent("EXTERNALSERVICESDEFAULTVALUESFORMULA002", purchasingOrganization.getCode(),purchasingOrganization.getName());
		}

		return "";
	}
	
	public Long getExternalServicesDefaultValuesSOID4ISClient() throws Throwable {
		// The record whose organization id is 0 holds the client-level default. The method returns
		// its SOID, or 0 when no such record exists.
		EMM_ExServicesDefaultValue defaultValues = EMM_ExServicesDefaultValue.loader(_context).PurchasingOrganizationID("=", 0L).load();
		if (defaultValues == null) {
			return 0L;
		}
		return defaultValues.getSOID();
	}
}
