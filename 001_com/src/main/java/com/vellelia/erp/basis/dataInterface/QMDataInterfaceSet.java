/*
 * Data interface for inspection lots that declares QM_InspectionLot as its one form key and
 * registers no field keys. New and modify calls pass straight to the base. A delete of
 * QM_InspectionLot is refused with an error JSON result without reaching the base, while other
 * form keys fall through to the base delete.
 */
package com.vellelia.erp.basis.dataInterface;

import com.vellelia.erp.dataInterface.DataInterfaceSet;
import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.erp.dataInterface.GetOperationType;
import com.vellelia.erp.dataInterface.OperationType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import org.json.JSONObject;

public class QMDataInterfaceSet extends DataInterfaceSet {

	public QMDataInterfaceSet(RichDocumentContext richDocumentContext) {
		super(richDocumentContext);
	}

	@Override
	public String[] relevantFormKeys() {
		return new String[] {"QM_InspectionLot"}; 
	}

	@Override
	protected void setInnerPara(String formKey) {
	}
	
	@Override
	@GetOperationType(OperationType.New)
	public final JSONObject newForm(Object obj,String formKey) throws Throwable {
		return super.newForm(obj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Modify)
	public final JSONObject modifyForm(Object obj,String formKey) throws Throwable {
		return super.modifyForm(obj, formKey);
	}

	@Override
	@GetOperationType(OperationType.Delete)
	public final JSONObject deleteForm(Object obj,String formKey) throws Throwable {
		// The match ignores case, so "qm_inspectionlot" is refused as well.
		if(formKey.equalsIgnoreCase("QM_InspectionLot")){
			return DataInterfaceSetUtil.getErrorJSONResult("不支持删除。");
		}	
		return super.deleteForm(obj, formKey);
	}

}
