/*
 * Builds general-ledger value data for a transaction type from configurable field mappings.
 * initValueBeans gets the source bill, either parsed from the document already open in the context
 * or loaded by OID, and passes its RichDocument to fillValueBeans. That method walks the
 * value-string determination details for the type. Each detail's structure-to-form field mapping
 * becomes one value map per header or per detail row through evaluateFields. A ValueDataGeneral is
 * created for each map whose BillMoney is non-zero.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataGeneral;
import com.vellelia.erp.billentity.EGS_BillValueStringField;
import com.vellelia.erp.billentity.EGS_ValueStringDeterminateDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.billentity.IntegrationMoveControl;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class GLVchGeneral extends GLVchAbstract {

	public GLVchGeneral(RichDocumentContext context) {
		super(context);

	}

	public static final String Key = "General"; //$NON-NLS-1$

	@Override
	public String getKey() {
		return GLVchGeneral.Key;
	}

	@Override
	protected void initValueBeans(ValueBeans vb, String transType, Long soid) throws Throwable {
		// The entity class is resolved from the transaction type, and its parseDocument or load
		// method is called by reflection, so that class must offer the exact parameter types
		// passed here.
		String className = EntityClassNameMap.instance.getEntityClassName(transType);
		AbstractBillEntity bill;
		// When the open document has the same source key and OID as the requested bill, it is
		// parsed in place, so its current in-memory values are used instead of a fresh load.
		if (IDLookup.getSourceKey(this.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(transType)
				&& this.getMidContext().getRichDocument().getOID() == soid) {
			bill = (AbstractBillEntity) RttiUtil.invoke(className, "parseDocument",
					new Class<?>[] { RichDocument.class }, new Object[] { this.getMidContext().getRichDocument() });
		} else {
			bill = (AbstractBillEntity) RttiUtil.invoke(className, "load",
					new Class<?>[] { RichDocumentContext.class, Long.class }, new Object[] { this.getMidContext(), soid });
		}
		fillValueBeans(vb, transType, bill.document);
	}

	private void fillValueBeans(ValueBeans vb, String transType, RichDocument doc) throws Throwable {
		// 按交易类型获取值串确定明细
		List<EGS_ValueStringDeterminateDtl> determinateDtls = EGS_ValueStringDeterminateDtl.loader(this.getMidContext())
				.TransType(transType.toUpperCase()).orderBy("Sequence").loadList();

		// 获取主表Key
		String mainTableKey = doc.getMetaForm().getDataSource().getDataObject().getMainTableKey();
		for (EGS_ValueStringDeterminateDtl determinateDtl : determinateDtls) {
			// A move-control ID of 0 gives no field mapping or table key, so the detail produces
			// nothing.
			if (determinateDtl.getIntegrationMoveControlID().equals(0L)) {
				continue;
			}
			// 获取字段映射关系
			HashMapKeyIgnoreCase fvMap = new HashMapKeyIgnoreCase();
			
            List<EGS_BillValueStringField> entities = EGS_BillValueStringField.loader(this.getMidContext()).SOID(determinateDtl.getIntegrationMoveControlID()).loadList();
            for(EGS_BillValueStringField entity_field : entities)
            {
                // Keys compare without case; when a structure field is mapped more than once, the
                // first mapping loaded wins.
                if(!fvMap.containsKey(entity_field.getStructureField()))
                {
                    fvMap.put(entity_field.getStructureField(), entity_field.getFormField());
                }                  
            }
			// 获取迁移控制中设置的表格式Key
			IntegrationMoveControl integrationMoveControl = IntegrationMoveControl.load(this.getMidContext(),determinateDtl.getIntegrationMoveControlID());
			String tableKey = integrationMoveControl.getTableKey();
			Object tmpObject = this.getMidContext().getDicItem("IntegrationValueStrLID", determinateDtl.getIntegrationValueStrLIDID()).getValue("Code");
			String lid = TypeConvertor.toString(tmpObject);

			// 特殊处理表头判断
			if (tableKey.equalsIgnoreCase(mainTableKey)) {
				HashMapKeyIgnoreCase tmpFvMap = evaluateFields(doc, tableKey, fvMap, doc.getOID());
				BigDecimal BillMoney = TypeConvertor.toBigDecimal(tmpFvMap.get("BillMoney"));
				// Lines whose mapped BillMoney is zero are skipped, so the mapping relies on a
				// structure field named BillMoney.
				if (BillMoney.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				// The instance is not kept here; the constructor receives vb, and only its LID is
				// set afterwards.
				ValueDataGeneral valueDataGeneral = new ValueDataGeneral(this.getMidContext(), vb, transType, tmpFvMap,
						doc.getOID(), doc.getOID());
				valueDataGeneral.setLID(lid);
			} else {
				DataTable dataTable = doc.getDataTable(tableKey);
				if (dataTable.size() <= 0) {
					continue;
				}
				for (int j = 0; j < dataTable.size(); j++) {
					Long billDtlID = dataTable.getLong(j, "OID");				
					HashMapKeyIgnoreCase tmpFvMap = evaluateFields(doc, tableKey, fvMap, billDtlID);
					BigDecimal BillMoney = TypeConvertor.toBigDecimal(tmpFvMap.get("BillMoney"));
					if (BillMoney.compareTo(BigDecimal.ZERO) == 0) {
						continue;
					}
					ValueDataGeneral valueDataGeneral = new ValueDataGeneral(this.getMidContext(), vb, transType,
							tmpFvMap, doc.getOID(), billDtlID);
					valueDataGeneral.setLID(lid);
				}
			}
		}
	}

	private HashMapKeyIgnoreCase<Object> evaluateFields(RichDocument doc, String tableKey,
			HashMapKeyIgnoreCase<String> fvMap, Long oid) throws Throwable {
		Iterator<KeyIngoreCase> it = fvMap.keySet().iterator();
		HashMapKeyIgnoreCase<Object> tmpFvMap = new HashMapKeyIgnoreCase<>();
		while (it.hasNext()) {
			String key = it.next().getKey();

			String fieldKey = fvMap.get(key);
			Object fieldValue;
			if (getIntegrationValueStrLID(fieldKey)) {
				String exp = StringUtil.mid(fieldKey, 1);
				// 计算关键字段值
				Long oldOID = doc.getCurrentOID(tableKey);
				// The table's current row is moved to oid only for the evaluation and restored in
				// finally, so the document's cursor is unchanged even when evaluate throws.
				try {
					doc.setCurrentOID(tableKey, oid);
					fieldValue = doc.evaluate(exp, "计算迁移控制中表单字段值");
				} finally {
					// 恢复当前OID
					doc.setCurrentOID(tableKey, oldOID);
				}
			} else {
				// 获取字段对应的Component
				IDLookup idLookup = IDLookup.getIDLookup(doc.getMetaForm());
				Object fieldInfo = idLookup.getMetaObjectColumnByKey(fieldKey);

				// 如果字段对应的Component是表头字段则直接取表头
				if (fieldInfo instanceof MetaComponent) {
					// Header fields resolve to a MetaComponent and are read without a row; column
					// fields are read at oid.
					fieldValue = doc.getHeadFieldValue(fieldKey);
				} else {
					fieldValue = doc.getValue(fieldKey, oid);
				}
			}
			tmpFvMap.put(key, fieldValue);
		}
		return tmpFvMap;
	}

	/**
	 * True only for a non-null value longer than one character that starts with "=", e.g. "=A+B";
	 * "=" alone or "A" is treated as a plain field key.
	 */
	private boolean getIntegrationValueStrLID(String value) {
		if (value == null)
			return false;
		if (value.length() > 1 && value.substring(0, 1).equals("=")) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected boolean isDirectReversalVoucher(ValueBeans vb) {
		return vb.getFirstValueData().getReversalKey().equals("FI_Voucher");
	}
}
