/*
 * For each row of the method-call list document whose select flag is positive, loads the routing
 * inspection-characteristic record with that row's OID, sets its inspection method and plant to
 * the given IDs, and saves it under "PP_Routing".
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_InspectionMethodCall;
import com.vellelia.erp.billentity.QM_InspectionMethodCallList;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class InspectionMethodFormula extends EntityContextAction {


	public InspectionMethodFormula(RichDocumentContext context) {
		super(context);
	}

	// 替换检查方法
	public void replaceInspectionMethod(Long inspectionMethodID, Long plantID) throws Throwable {

		QM_InspectionMethodCallList list = QM_InspectionMethodCallList.parseDocument(this.getDocument());

		for (EQM_InspectionMethodCall temp : list.eqm_inspectionMethodCalls()) {

			// Only rows with a positive select flag are changed. Rows with zero or a negative flag
			// are left untouched and are not saved.
			if (temp.getSelectField() > 0) {

				Long tempOID = temp.getOID();

				// The list row's OID is used directly as the key of the routing characteristic
				// record, so each list row stands for exactly one routing record.
				EPP_Routing_InspCharacter epp_Routing_InspCharacter = EPP_Routing_InspCharacter.load(_context, tempOID);

				// 执行替换操作
				epp_Routing_InspCharacter.setInspectionMethodID(inspectionMethodID);
				epp_Routing_InspCharacter.setPlantID(plantID);

				// Each selected record is saved as soon as it is changed, one save per row, before
				// the next row is read.
				this.save(epp_Routing_InspCharacter, "PP_Routing");
			}

		}
	}

}
