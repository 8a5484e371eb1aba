/*
 * Declares a data interface for the PM_MeasurementDocument and PM_Equipment forms on top of
 * DataInterfaceSet. Its create and modify entry points are final and pass straight to the
 * inherited implementations, adding only the operation annotations.
 */
package com.vellelia.erp.pm.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.IDataInterface;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONObject;

public class PMDataInterfaceSet extends DataInterfaceSet implements IDataInterface {


	/**
	 * Lists the two form keys this set is declared relevant to; the test class uses exactly these
	 * two keys.
	 */
	public String[] relevantFormKeys() {
		return new String[] { "PM_MeasurementDocument", "PM_Equipment" };
	}

	public PMDataInterfaceSet(RichDocumentContext _context, Object data, String key, String operation) throws Throwable {
		super(_context, data, key, operation);

	}

	public PMDataInterfaceSet() throws Throwable {
		super();
	}

	/**
	 * Declared final so subclasses cannot replace it; the only addition over the parent call is
	 * the New operation annotation.
	 */
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object data, String formKey) throws Throwable {
		return super.newForm(data, formKey);
	}

	/**
	 * Same as newForm, but tagged with the Modify operation.
	 */
	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object data, String formKey) throws Throwable {
		return super.modifyForm(data, formKey);
	}

	protected void setInnerPara(String formKey) {
	}

}
