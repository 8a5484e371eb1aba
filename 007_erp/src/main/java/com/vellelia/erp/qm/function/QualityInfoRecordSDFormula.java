/*
 * Form formulas for the SD quality info record document. One method copies three delivery flags
 * onto a customer and saves it. Another rejects a detail row whose material matches another row's.
 * A third reads one customer value by its form field key. All three work through the rich document
 * context passed to the constructor, reading the focused row or loading the customer when called.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.QM_QualityInfoRecordSD;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class QualityInfoRecordSDFormula extends
		EntityContextAction {

	public QualityInfoRecordSDFormula(RichDocumentContext context) {
		super(context);
	}

	public void updateCustomerData(Long CustomerID, int IsBeforeDelivery,
			int IsAfterDelivery, int IsByCustomer) throws Throwable {
		BK_Customer customer = BK_Customer.load(this._context, CustomerID);

		// The three flags overwrite the customer's stored values, and saving under the V_Customer
		// form key persists them at once.
		customer.setIsBeforeDelivery(IsBeforeDelivery);
		customer.setIsAfterDelivery(IsAfterDelivery);
		customer.setIsByCustomer(IsByCustomer);
		save(customer, "V_Customer");
	}

	public void checkRepeatMaterialID() throws Throwable {
		QM_QualityInfoRecordSD qm = QM_QualityInfoRecordSD.parseEntity(this._context);
		Long currentSOID = getDocument().getCurrentOID("EQM_QualityInfoRecordSD");
		EQM_QualityInfoRecordSD current = qm.eqm_qualityInfoRecordSD(currentSOID);
		
		List<EQM_QualityInfoRecordSD> RecordSDs = qm.eqm_qualityInfoRecordSDs();
		Long materialID = current.getMaterialID();
		
		for(EQM_QualityInfoRecordSD RecordSD : RecordSDs){
			// The focused row is skipped so it is not compared with itself; any other row with the
			// same material ID counts as a repeat.
			if(currentSOID.equals(RecordSD.getOID()))
			{
				continue;
			}
			if(materialID.equals(RecordSD.getMaterialID())){
				// The current row's material is cleared to 0 before QUALITYINFORECORDSDFORMULA001
				// is raised.
				current.setMaterialID(0L);
				MessageFacade.throwException("QUALITYINFORECORDSDFORMULA001");
			}
		}
	}

	public Object getCustomerProp(Long CustomerID, String Key) throws Throwable {
		// A non-positive customer ID or a blank key gives null without any metadata or customer
		// lookup.
		if ((CustomerID.longValue() <= 0L) || (StringUtil.isBlankOrNull(Key))) {
			return null;
		}
		IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup
				.getIDLookup(getMidContext().getMetaFactory().getMetaForm(
						"V_Customer"));

		// The form field key is mapped to its column through the V_Customer form metadata; a blank
		// column result also gives null.
		String fieldkey = IDLookup.getColumnKeyByFieldKey(Key);

		if (StringUtil.isBlankOrStrNull(fieldkey)) {
			return null;
		}
		BK_Customer Customer = BK_Customer.load(this._context, CustomerID);
		if (Customer == null) {
			return null;
		}

		// The value is read from row 0 of the loaded customer's data table, using the mapped
		// column key.
		return Customer.getDataTable().getObject(0, fieldkey);
	}
}
