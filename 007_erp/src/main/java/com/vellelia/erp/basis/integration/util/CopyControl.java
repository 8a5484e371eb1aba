/*
 * Moves field values from a source bill onto accounting voucher entities according to configured
 * copy-control rules. setCopyControl and copyValueHead first resolve the source bill. When the
 * request's own document is that bill, they parse it; otherwise they load it by bill ID. They then
 * read the configured form fields and record them in a copy-control map, keyed by transaction key
 * ID, or by HeadTranID for head rules. copyValue and copyValueHead write the recorded values into
 * the voucher line or head entity through copyValuesToEntity, which keeps only fields that the
 * FI_Voucher form places in the target table. So setCopyControl must run before the two-argument
 * copyValue for the same ValueData, while the six-argument copyValue reads a source row directly
 * and needs no map.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControl;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControlDtl;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControlDtl_Loader;
import com.vellelia.erp.billentity.EGS_IntegrationCopyControl_Loader;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CopyControl implements IBeanConst {

	/**
	 * Map key under which head-level copy values are stored, kept apart from the numeric
	 * transaction key IDs used for line values.
	 */
	public static final String HeadTranID = "HeadTranID";

	// 按复制控制把源单据表、列的值记录到复制控制映射中
	public static void setCopyControl(ValueData data, EGS_ValueStringDtl rule) throws Throwable {

		/*
		 * 源单据即当前文档时直接解析当前文档，否则按单据ID加载实体
		 */
		RichDocument rd;
		String entityClassName = EntityClassNameMap.instance.getEntityClassName(data.getIGKey());
		AbstractBillEntity entity = null;
		// The current document is parsed only when its source form key matches the integration key
		// and its OID is the bill being posted; otherwise the bill is loaded by ID through the
		// entity class's static load method, called by reflection.
		if (IDLookup.getSourceKey(data.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(data.getIGKey())
				&& data.getMidContext().getRichDocument().getOID() == data.getBillID()) {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "parseDocument", new Class[] { RichDocument.class },
					new Object[] { data.getMidContext().getRichDocument() });
		} else {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] { RichDocumentContext.class, Long.class },
					new Object[] { data.getMidContext(), data.getBillID() });
		}
		rd = entity.document;

		/* 获取复制控制键 */
		String ks = rule.getIntegrationCopyControlID();
		// A blank or "0" copy-control ID means no rule is configured, so nothing is recorded.
		if (StringUtils.isBlank(ks) || "0".equals(ks)) {
			return;
		}

		EGS_IntegrationCopyControl_Loader loader = EGS_IntegrationCopyControl.loader(data.getMidContext());
		String fkey = data.getIGKey();
		// All values recorded by this call go under the rule's transaction key ID, the same key
		// that copyValue and getCopyValue read back.
		String txid = String.valueOf(data.getTransactionKeyRule().getTransKeyID());

		loader = loader.FormKey(fkey);

		/* 支持多个复制关系，以逗号分隔 */
		List<Long> ids = new ArrayList<Long>();
		// The ID string may list several controls separated by commas, e.g. "12,0,30" keeps 12 and
		// 30; entries converting to zero or less are dropped.
		String[] keys = ks.split(",");
		for (String s : keys) {
			Long oid = TypeConvertor.toLong(s);
			if (oid > 0) {
				ids.add(oid);
			}
		}
		Long[] in = ids.toArray(new Long[0]);

		loader = loader.OID(in);
		List<EGS_IntegrationCopyControl> boids = loader.loadList();
		if (boids == null || boids.size() == 0) {
			return;
		}

		// 表头表排在前面，其余按表键排序
		boids.sort(new Comparator<EGS_IntegrationCopyControl>() {

			@Override
			public int compare(EGS_IntegrationCopyControl o1, EGS_IntegrationCopyControl o2) {
				try {
					String formTable1, formTable2;
					formTable1 = o1.getFormTableKey();
					formTable2 = o2.getFormTableKey();
					if (formTable1.equalsIgnoreCase(formTable2)) {
						return 0;
					} else {
						// 表单中没有的表按明细表排序，复制时跳过
						MetaTable table1 = rd.getMetaForm().getMetaTable(o1.getFormTableKey());
						MetaTable table2 = rd.getMetaForm().getMetaTable(o2.getFormTableKey());
						// Head tables score 1 and others 0, and the result is negated, so for a
						// head table H and detail table D compare(H, D) is -1 and H sorts first;
						// tables missing from the form count as detail tables, and ties fall back
						// to a case-sensitive key comparison. Because a later put for the same
						// voucher field replaces an earlier one, a detail-table value wins over a
						// head-table value for that field.
						int flag = Integer.compare(table1 != null && table1.isHead() ? 1 : 0,
								table2 != null && table2.isHead() ? 1 : 0);
						if (flag == 0) {
							return formTable1.compareTo(formTable2);
						} else {
							return -1 * flag;
						}
					}
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
					// A comparator cannot throw checked exceptions, so metadata lookup failures
					// are logged and rethrown unchecked, which aborts the sort and the whole call.
					throw new RuntimeException(e);
				}
			}

		});

		for (EGS_IntegrationCopyControl ids_soid : boids) {

			List<EGS_IntegrationCopyControlDtl> dtlrule = loadCopyControlDtls(data.getMidContext(), ids_soid.getOID());
			// Each control starts from the voucher's source detail ID; it may be switched to the
			// bill ID below and stays switched for the remaining detail rules of this control.
			Long postverId = data.getBillDtlID();

			if (dtlrule == null) {
				continue;
			}

			String formTable = ids_soid.getFormTableKey();

			for (EGS_IntegrationCopyControlDtl dtl : dtlrule) {
				String vpField = dtl.getVoucherPostField();
				String ff = dtl.getFormField();

				// Controls whose table is absent from the document contribute nothing, field by
				// field.
				DataTable dt = rd.getDataTable(formTable);

				if (dt == null) {
					continue;
				}

				// The detail row must exist in this table; if it does not, the main table falls
				// back to the bill's head row, while any other table abandons the rest of this
				// control's fields.
				int[] found = dt.fastFilter("OID", postverId);
				if (found == null || found.length == 0) {

					if (rd.getMetaForm().getDataSource().getDataObject().getMainTableKey().equalsIgnoreCase(formTable)) {
						postverId = data.getBillID(); // 不能保证dtl一定能获取到，如果是主表则有效，如果不是主表则忽略
					} else {
						break;
					}
				}

				// Empty tables contribute nothing; the value is read by form field key at the row
				// OID chosen above.
				if (dt.size() > 0) {
					Object value = rd.getValue(ff, postverId);
					// Rules targeting the voucher head table are rejected on this path with
					// COPYCONTROL000 and the transaction key code; head rules are read by
					// copyValueHead instead.
					if (ids_soid.getVoucherTableKey().equals("EFI_VoucherHead")) {
						MessageFacade.throwException("COPYCONTROL000", new Object[] { data.getTransactionKeyCode() });
					} else {
						putCopyControlValue(data.getCopyControlMap(), txid, vpField, value);
					}
				}
			}
		}
	}

	/**
	 * Loads the field-level rules belonging to one copy control, matched through their SOID.
	 */
	private static List<EGS_IntegrationCopyControlDtl> loadCopyControlDtls(RichDocumentContext mc, Long oid) throws Throwable {
		EGS_IntegrationCopyControlDtl_Loader loader = EGS_IntegrationCopyControlDtl.loader(mc);
		loader = loader.SOID(oid);
		return loader.loadList();
	}

	/**
	 * Stores value under copyControlMap[txid][vpField], creating the inner map for a new txid; a
	 * second value for the same pair replaces the first.
	 */
	private static void putCopyControlValue(HashMap<String, HashMap<String, Object>> copyControlMap, String txid, String vpField, Object value) {
		if (copyControlMap == null) {
			copyControlMap = new HashMap<String, HashMap<String, Object>>();
		}
		HashMap<String, Object> values;
		if (copyControlMap.containsKey(txid)) {
			values = copyControlMap.get(txid);
		} else {
			values = new HashMap<String, Object>();
			copyControlMap.put(txid, values);
		}

		values.put(vpField, value);
	}

	// 复制 集成关Head字段，到凭证
	public static void copyValueHead(AbstractTableEntity head, ValueData data) throws Throwable {
		// Nothing happens without a head entity or value beans; values here go into the value
		// beans' copy map under HeadTranID.
		if (head == null || data.getValueBeans() == null) {
			return;
		}
		RichDocument rd;
		String entityClassName = EntityClassNameMap.instance.getEntityClassName(data.getIGKey());
		AbstractBillEntity entity = null;

		if (IDLookup.getSourceKey(data.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(data.getIGKey())
				&& data.getBillID().equals(data.getMidContext().getRichDocument().getOID())) {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "parseDocument", new Class[] { RichDocument.class },
					new Object[] { data.getMidContext().getRichDocument() });
		} else {
			entity = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] { RichDocumentContext.class, Long.class },
					new Object[] { data.getMidContext(), data.getBillID() });
		}
		rd = entity.document;

		EGS_IntegrationCopyControl_Loader loader = EGS_IntegrationCopyControl.loader(data.getMidContext());
		String fkey = data.getIGKey();
		// Only controls of this form that target the voucher head table are read, with no
		// transaction key filter.
		loader = loader.FormKey(fkey).VoucherTableKey("EFI_VoucherHead");

		List<EGS_IntegrationCopyControl> boids = loader.loadList();
		if (boids == null || boids.size() == 0) {
			return;
		}

		for (EGS_IntegrationCopyControl ids_soid : boids) {

			List<EGS_IntegrationCopyControlDtl> dtlrule = loadCopyControlDtls(data.getMidContext(), ids_soid.getOID());
			if (dtlrule == null) {
				continue;
			}

			for (EGS_IntegrationCopyControlDtl dtl : dtlrule) {
				String vpField = dtl.getVoucherPostField();
				String formField = dtl.getFormField();

				// Head values are read at the bill ID, i.e. from the source bill's head row.
				Object value = rd.getValue(formField, data.getBillID());
				putCopyControlValue(data.getValueBeans().getCopyControlMap(), HeadTranID, vpField, value);
			}
		}

		if (data.getValueBeans() == null || data.getValueBeans().getCopyControlMap().size() <= 0) {
			return;
		}
		// Only the HeadTranID entries are copied, restricted to fields of EFI_VoucherHead.
		copyValuesToEntity(data.getMidContext(), head, data.getValueBeans().getCopyControlMap().get(HeadTranID), "EFI_VoucherHead");
	}

	/**
	 * 根据集成关系，复制单据上字段值到凭证行
	 * 
	 * @param dltEntity
	 * @param data
	 * @throws Throwable
	 */
	public static void copyValue(AbstractTableEntity dltEntity, ValueData data) throws Throwable {
		if (dltEntity == null) {
			return;
		}
		// The transaction key comes from the line's TransactionKeyID column unless the ValueData
		// carries a transaction key rule, whose ID takes precedence.
		Long t = TypeConvertor.toLong(dltEntity.valueByColumnName("TransactionKeyID"));
		if (data.getTransactionKeyRule() != null) {
			t = data.getTransactionKeyRule().getTransKeyID();
		}
		String txid = String.valueOf(t);
		// A line whose transaction key has no recorded values, for example because setCopyControl
		// found no rule, is left unchanged.
		if (data.getCopyControlMap() == null || !data.getCopyControlMap().containsKey(txid)) {
			return;
		}

		HashMap<String, Object> src = data.getCopyControlMap().get(txid);
		// Only fields that the FI_Voucher form places in the voucher line table are written.
		copyValuesToEntity(data.getMidContext(), dltEntity, src, "EFI_VoucherDtl_Entry");
	}

	// 取当前事务键下某凭证字段的复制值
	public static Object getCopyValue(ValueData data, String vpField) throws Throwable {
		// A null transaction key ID maps to the empty-string key; a missing key or field yields
		// null.
		String txid = data.getTransactionKeyRule().getTransKeyID() == null ? "" : String.valueOf(data.getTransactionKeyRule().getTransKeyID());
		Object value = null;
		if (data.getCopyControlMap().containsKey(txid)) {
			HashMap<String, Object> vpMap = data.getCopyControlMap().get(txid);
			value = vpMap.get(vpField);
		}
		return value;
	}

	// 把源单据复制控制上的数据复制到 VoucherEntity
	private static void copyValuesToEntity(RichDocumentContext mc, AbstractTableEntity dltEntity, HashMap<String, Object> src, String tableKey)
			throws Throwable {
		// Each recorded voucher field key is translated to a column key through the FI_Voucher
		// form lookup; keys with no column, unknown to the form, or belonging to a table other
		// than tableKey are skipped.
		Iterator<String> it = src.keySet().iterator();
		MetaForm metafrom = mc.getMetaFactory().getMetaForm("FI_Voucher");
		IDLookup idl = IDLookup.getIDLookup(metafrom);
		while (it.hasNext()) {
			String vpField = it.next();
			String columnKey = idl.getColumnKeyByFieldKey(vpField);
			if (columnKey == null || !idl.containFieldKey(vpField)) {
				continue;
			}

			if (!idl.getTableKeyByFieldKey(vpField).equalsIgnoreCase(tableKey)) {
				continue;
			}
			dltEntity.valueByColumnName(columnKey, src.get(vpField));
		}
	}

	/**
	 * Copies values straight from row i of srcDt into the target entity, using every copy control
	 * of form igKey regardless of transaction key; the tableKey check keeps only fields of the
	 * target voucher table.
	 */
	public static void copyValue(RichDocumentContext mc, DataTable srcDt, int i, String igKey, AbstractTableEntity targetDltEntity, String tableKey) throws Throwable {
		MetaForm metafrom = mc.getMetaFactory().getMetaForm("FI_Voucher");
		IDLookup idl = IDLookup.getIDLookup(metafrom);
		EGS_IntegrationCopyControl_Loader loader = EGS_IntegrationCopyControl.loader(mc).FormKey(igKey);
		List<EGS_IntegrationCopyControl> boids = loader.loadList();
		if (boids == null) {
			return;
		}
		for (EGS_IntegrationCopyControl cc : boids) {
			Long accOID = cc.getOID();
			List<EGS_IntegrationCopyControlDtl> controlDtls = EGS_IntegrationCopyControlDtl.loader(mc).SOID(accOID).loadList();
			if (controlDtls == null) {
				continue;
			}
			for (EGS_IntegrationCopyControlDtl dtl : controlDtls) {
				String ff = dtl.getFormField();
				// Rules naming a column that the source table lacks are ignored rather than
				// failing.
				if (!srcDt.getMetaData().constains(ff)) {
					continue;
				}

				Object value = srcDt.getObject(i, ff);
				String vpField = dtl.getVoucherPostField();
				String columnKey = idl.getColumnKeyByFieldKey(vpField);
				if (columnKey == null || !idl.containFieldKey(vpField)) {
					continue;
				}
				if (!idl.getTableKeyByFieldKey(vpField).equalsIgnoreCase(tableKey)) {
					continue;
				}
				// When several controls map to the same column, the one processed last decides its
				// value.
				targetDltEntity.valueByColumnName(columnKey, value);
			}
		}
	}
}
