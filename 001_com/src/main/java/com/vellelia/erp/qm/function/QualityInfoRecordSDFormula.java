/*
 * Quality info record functions for customers. updateCustomerData writes the three delivery flags
 * onto a customer and saves it through form V_Customer. checkRepeatMaterialID rejects the current
 * detail row when another row of the same record has the same material. getCustomerProp reads any
 * customer field by its field key, mapped to a column through the V_Customer form's ID lookup.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Customer;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordSD;
import com.vellelia.erp.billentity.QM_QualityInfoRecordSD;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class QualityInfoRecordSDFormula extends EntityContextAction {
	public QualityInfoRecordSDFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 修改字段 IsBeforeDelivery、IsAfterDelivery、IsByCustomer
	public void updateCustomerData(Long customerID, int isBeforeDelivery, int isAfterDelivery, int isByCustomer)
			throws Throwable {
		BK_Customer customer = BK_Customer.load(_context, customerID);
		customer.setIsBeforeDelivery(isBeforeDelivery);
		customer.setIsAfterDelivery(isAfterDelivery);
		customer.setIsByCustomer(isByCustomer);

		// The customer is saved under the V_Customer form key rather than through the current
		// document.
		save(customer, "V_Customer");
	}

	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void checkRepeatMaterialID() throws Throwable {
		QM_QualityInfoRecordSD qualityInfoRecordSD = QM_QualityInfoRecordSD.parseEntity(_context);
		// The current detail row is identified by its OID, so the loop below can skip it and
		// compare its material only with the other rows.
		Long oid = getDocument().getCurrentOID("EQM_QualityInfoRecordSD");
		EQM_QualityInfoRecordSD eqmQualityInfoRecordSD = qualityInfoRecordSD.eqm_qualityInfoRecordSD(oid);
		List<EQM_QualityInfoRecordSD> eqmQualityInfoRecordSDs = qualityInfoRecordSD.eqm_qualityInfoRecordSDs();
		Long MaterialID = eqmQualityInfoRecordSD.getMaterialID();
		for (EQM_QualityInfoRecordSD qualityInfoRecordSD1 : eqmQualityInfoRecordSDs) {
			if (oid.equals(qualityInfoRecordSD1.getOID())) {
				continue;
			}
			if (!MaterialID.equals(qualityInfoRecordSD1.getMaterialID())) {
				continue;
			}
			// The current row's material is reset to 0 before the exception, so the duplicate
			// value is not left on the row while the error is shown.
			eqmQualityInfoRecordSD.setMaterialID(0L);
			throw new Exception("此物料的条目已存在");
		}
	}

	/*
	 * 根据客户id、属性key，获取属性值
	 */
	public Object getCustomerProp(Long customerID, String fieldKey) throws Throwable {
		if (customerID <= 0) {
			return null;
		}
		if (StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		// The field key is resolved to a column key from the V_Customer form metadata; an unknown
		// key gives a blank column, and the method returns null.
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("V_Customer"));
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrStrNull(columnKey)) {
			return null;
		}
		BK_Customer customer = BK_Customer.load(_context, customerID);
		if (customer == null) {
			return null;
		}
		// Reads the column from the first row of the loaded customer's record set.
		return customer.rst.getObject(0, columnKey);
	}
}
