/*
 * Binds the three expense forms to the generic DataInterfaceSet base: relevantFormKeys lists the
 * form keys it serves, and newForm, modifyForm and deleteForm pass straight through to the base,
 * each tagged with its OperationType.
 */
package com.vellelia.erp.fi.datainterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONObject;

public class ECSDataInterfaceSet extends DataInterfaceSet implements IDataInterface {

	public ECSDataInterfaceSet(RichDocumentContext context, Object jsonObjectList, String formKey, String causeCode)
			throws Throwable {
		super(context, jsonObjectList, formKey, causeCode);
	}

	public ECSDataInterfaceSet() throws Throwable {
		super();
	}
	
	/**
	 * These are the same strings that the test callers pass as formKey.
	 */
	public String[] relevantFormKeys() {
		return new String[]{"ECS_ExpenseRequisition", "ECS_ExpenseReimbursement", "ECS_RepaymentVoucher"};
	}

	protected void setInnerPara(String paraValue) {

	}

	/**
	 * Being final, these pass-throughs cannot be overridden, so the OperationType annotation on
	 * each stays paired with its base call.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object jsonObj, String formKey) throws Throwable {
		return super.newForm(jsonObj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object jsonObj, String formKey) throws Throwable {
		return super.modifyForm(jsonObj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object jsonObj, String formKey) throws Throwable {
		return super.deleteForm(jsonObj, formKey);
	}

}
