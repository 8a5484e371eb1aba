/*
 * Builds general-ledger value data for one bill from the move-control settings configured for its
 * form. initValueBeans obtains the bill entity, then fillMoveControlValues reads each EGS_T169W
 * row for the form key. For each row it collects the mapped bill fields and evaluates them against
 * the head or against each row of the configured table through evaluateFieldValues. Each result
 * becomes a ValueDataGeneral that carries the row's LID and has ExpendRule applied.
 * initValueStringID_T169W runs last, after all value data exist.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.function.ExpendRule;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueDataGeneral;
import com.vellelia.erp.billentity.EGS_BillValueStringField;
import com.vellelia.erp.billentity.EGS_T169W;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.IntegrationMoveControl;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Iterator;
import java.util.List;

public class GLVchGeneral extends GLVchAbstract {

	/**
	 * Returned by getKey.
	 */
	public static final String Key = "General";

	public GLVchGeneral(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	protected void initValueBeans(ValueBeans bean, Long billID) throws Throwable {
		AbstractBillEntity le = null;
		RichDocument ddoc = null;

		String fkey = bean.getFormKey();
		String cls = EntityClassNameMap.instance.getEntityClassName(fkey);
		// When the requested form is the current document's source form and the IDs match, the
		// entity is parsed from the open document instead of being loaded again by ID.
		if (ERPMetaFormUtil.getSourceKey(getDocument().getMetaForm()).equalsIgnoreCase(fkey)
				&& getDocument().getID().equals(billID)) {
			le = (AbstractBillEntity) RttiUtil.invoke(cls, "parseDocument", new Class<?>[] { RichDocument.class },
					new Object[] { getRichDocument() });
		} else {
			le = (AbstractBillEntity) RttiUtil.invoke(cls, "load", new Class<?>[] { RichDocumentContext.class, Long.class },
					new Object[] { getMidContext(), billID });
		}
		// The bean's bill ID is replaced with the OID of the entity actually obtained.
		bean.setBillID(le.getOID());

		ddoc = le.document;
		bean.setSrcDataBillKey(bean.getFormKey());
		this.fillMoveControlValues(bean, ddoc);
		this.initValueStringID_T169W(bean);
	}

	/**
	 * Every value data built here reads the same document, ddoc. Which table a row targets decides
	 * whether one value data is made for the head or one per detail row.
	 */
	private void fillMoveControlValues(ValueBeans bean, RichDocument ddoc) throws Throwable {
		EGS_T169W t169w = null;
		// Rows are matched on TransType against the upper-cased form key.
		List<EGS_T169W> listT169W = EGS_T169W.loader(bean.getMidContext()).TransType(bean.getFormKey().toUpperCase())
				.loadList();

		IntegrationMoveControl imc = null;
		EGS_BillValueStringField dtlT169W = null;
		List<EGS_BillValueStringField> listDtlT169W = null;
		HashMapKeyIgnoreCase<String> billFields = null;

		String tableKey = null, mainTableKey = ddoc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
		HashMapKeyIgnoreCase<Object> billFieldsValue = null;

		ValueDataGeneral bd = null;
		DataTable dt = null;

		for (int i = 0, n = listT169W.size(); i < n; i++) {
			t169w = listT169W.get(i);
			// A MoveControl of 0 means the row has no move control, so it produces no value data.
			if (t169w.getMoveControl().equals(0L)) {
				continue;
			}
			// A fresh map is made for each row, so field mappings from one row never reach the
			// next.
			billFields = new HashMapKeyIgnoreCase<String>();

			listDtlT169W = EGS_BillValueStringField.loader(bean.getMidContext()).SOID(t169w.getMoveControl()).loadList();
			for (int k = 0, kn = listDtlT169W.size(); k < kn; k++) {
				dtlT169W = listDtlT169W.get(k);
				// The key check ignores case, so when a structure field appears more than once,
				// the first bill field listed wins.
				if (!billFields.containsKey(dtlT169W.getStructureField())) {
					billFields.put(dtlT169W.getStructureField(), dtlT169W.getBillField());
				}
			}

			imc = IntegrationMoveControl.loader(bean.getMidContext()).ID(t169w.getMoveControl()).load();
			tableKey = imc.getTableKey();
			// If the table is the main table, one value data is built for the head with detail OID
			// 0. Otherwise one is built per row of that table, passing the row's OID.
			if (tableKey.equalsIgnoreCase(mainTableKey)) {
				billFieldsValue = this.evaluateFieldValues(ddoc, tableKey, billFields, ddoc.getOID());
				bd = new ValueDataGeneral(bean, billFieldsValue, 0L);
				bd.setLID(t169w.getLID());
				ExpendRule.setExpendRule(bd, ddoc);
			} else {
				dt = ddoc.getDataTable(tableKey);
				
				// An empty detail table yields nothing for this row, and the loop moves on to the
				// next T169W row.
				if (dt.size()  <= 0) {
                    continue;
                }
				
				for (int di = 0; di < dt.size(); di++) {
					billFieldsValue = this.evaluateFieldValues(ddoc, tableKey, billFields, dt.getLong(di, "OID"));
					bd = new ValueDataGeneral(bean, billFieldsValue, dt.getLong(di, "OID"));
					bd.setLID(t169w.getLID());
					ExpendRule.setExpendRule(bd, ddoc);
				}
			}
		}
	}

	/**
	 * Returns a map from each structure field to its value. A formula is evaluated with the
	 * table's current OID switched to oid. A head component is read from the head. Any other field
	 * is read by key at oid.
	 */
	private HashMapKeyIgnoreCase<Object> evaluateFieldValues(RichDocument ddoc, String tableKey,
			HashMapKeyIgnoreCase<String> billFields, Long oid) throws Throwable
	{
		Iterator<KeyIngoreCase> itPairs = billFields.keySet().iterator();
		KeyIngoreCase pair;
		String key = null;
		String value = null;
		Object obj = null;
		Long oldDtlOID = null;
		HashMapKeyIgnoreCase<Object> dict = new HashMapKeyIgnoreCase<Object>();

		while (itPairs.hasNext()) {
			pair = itPairs.next();
			key = pair.getKey();
			value = billFields.get(key);
			if (ERPStringUtil.isFormula(value)) {
				obj = StringUtil.mid(value, 1);
				// The current OID is saved and restored in finally, so the document's position is
				// unchanged even if evaluate throws.
				oldDtlOID = ddoc.getCurrentOID(tableKey);
				try {
					ddoc.setCurrentOID(tableKey, oid);
					obj = ddoc.evaluate((String) obj, "计算迁移控制中表单字段值");
				} finally {
					ddoc.setCurrentOID(tableKey, oldDtlOID);
				}
			} else {
				// Keys that resolve to a MetaComponent are head fields, which have no per-row
				// value, so oid is ignored for them.
				if (IDLookup.getIDLookup(ddoc.getMetaForm()).getMetaObjectColumnByKey(value) instanceof MetaComponent) {
					obj = ddoc.getHeadFieldValue(value);
				} else {
					obj = ddoc.getValue(value, oid);
				}
			}
			dict.put(key, obj);
		}
		return dict;
	}
}
