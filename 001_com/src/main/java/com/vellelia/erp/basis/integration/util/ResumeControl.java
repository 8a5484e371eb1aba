/*
 * Builds the summary text for a voucher row and writes it into the row's summary column. copyValue
 * chooses an integration resume ID. It looks first in the move-type account group matched by a
 * material-movement value data, then in the value string detail. copyResumeText loads that resume
 * and its detail lines, and gets the source bill either from the document open in the context or
 * by loading it. It then joins "caption:value" pieces, one per detail field, under the resume
 * name. The target column comes from mapping the resume's voucher post field through the
 * FI_Voucher form.
 */
package com.vellelia.erp.basis.integration.util;

import com.vellelia.erp.basis.dictionary.DictionaryFunction;
import com.vellelia.erp.basis.integration.constant.IBeanConst;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_IntegrationResume;
import com.vellelia.erp.billentity.EGS_IntegrationResumeDtl;
import com.vellelia.erp.billentity.EGS_MoveTypeAccountGroup;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.erp.billentity.EntityClassNameMap;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.struct.dict.Item;

import java.util.List;

/**
 * 控件摘要
 *
 */
public class ResumeControl implements IBeanConst {

	/**
	 * 复制摘要信息到凭证的摘要字段上
	 * 
	 * @param tableEO
	 * @param valueData
	 * @param valueStringDtlEo
	 * @throws Throwable
	 */
	public static void copyValue(AbstractTableEntity tableEO, ValueData valueData, EGS_ValueStringDtl valueStringDtlEo)
			throws Throwable {

		// With no target row there is nothing to fill, so the method returns before any database
		// lookup.
		if (tableEO == null) {
			return;
		}

		// An ID of zero means no resume was found; any value <= 0 at the end leaves the column
		// untouched.
		Long integrationResumeID = 0L;

		// 先到凭证评估控制表获取
		if (valueData instanceof ValueDataMSEG) {
			ValueDataMSEG msegData = (ValueDataMSEG) valueData;

			// In this branch valueStringDtlEo is read directly, so callers passing a ValueDataMSEG
			// must supply the detail row. The match uses move type, both update flags, special
			// stock, movement and consumption indicators, value string, counter and transaction
			// key.
			EGS_MoveTypeAccountGroup moveTypeAccountGroup = EGS_MoveTypeAccountGroup
					.loader(valueData.getMidContext()).MoveTypeID(msegData.getMoveTypeID())
					.IsPriceUpdate(msegData.getValueUpdate()).IsQuantityUpdate(msegData.getQuantityUpdate())
					.SpecialIdentity(msegData.getSpecialStockType())
					.MovementIndicator(msegData.getMovementIndicator()).ValueStringID(valueStringDtlEo.getSOID())
					.ConsecutiveCounter(valueStringDtlEo.getConsecutiveCounter())
					.ConsumeIndicator(msegData.getConsumeIndicator())
					.TransactionKeyID(valueStringDtlEo.getTransactionKeyID()).loadFirst();

			if (moveTypeAccountGroup != null) {
				integrationResumeID = moveTypeAccountGroup.getIntegrationResumeID();
			}
		}

		// 凭证备注ID为空,再到基础数据获取
		if (integrationResumeID <= 0 && valueStringDtlEo != null) {
			// The account group's resume takes priority; the value string detail's resume is only
			// a fallback when the group gives none.
			integrationResumeID = valueStringDtlEo.getIntegrationResumeID();
		}

		if (integrationResumeID <= 0) {
			return;
		}

		copyResumeText(tableEO, integrationResumeID, valueData, valueData.getMidContext());
	}

	private static void copyResumeText(AbstractTableEntity tableEO, Long integrationResumeID, ValueData valueData,
			RichDocumentContext midContext) throws Throwable {

		// The resume name always forms the first line of the written text, with or without
		// details.
		EGS_IntegrationResume resumeEO = EGS_IntegrationResume.load(midContext, integrationResumeID);
		List<EGS_IntegrationResumeDtl> resumeDtls = EGS_IntegrationResumeDtl.loader(midContext)
				.SOID(integrationResumeID).loadList();

		String value = resumeEO.getName();

		IMetaFactory metaFactory = midContext.getMetaFactory();
		MetaForm voucherForm = metaFactory.getMetaForm("FI_Voucher");
		IDLookup voucherIDLookup = IDLookup.getIDLookup(voucherForm);

		// The voucher post field is a field key on FI_Voucher; it is turned into the column name
		// that tableEO is written under.
		String columnKey = voucherIDLookup.getColumnKeyByFieldKey(resumeEO.getVoucherPostField());

		String entityClassName = EntityClassNameMap.instance.getEntityClassName(valueData.getSourceFormKey());

		// 根据当前表单和单据ID 获取单据数据
		AbstractBillEntity eo = null;
		// If the source form matches the document open in the context (key compared
		// case-insensitively) and has the same OID, the bill entity is built from that in-memory
		// document, so its current values are used. Otherwise the entity class's static load is
		// called by reflection with the bill ID.
		if (IDLookup.getSourceKey(valueData.getMidContext().getRichDocument().getMetaForm()).equalsIgnoreCase(
				valueData.getSourceFormKey())
				&& valueData.getMidContext().getRichDocument().getOID() == valueData.getBillID().longValue()) {
			eo = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "parseDocument", new Class[] { RichDocument.class },
					new Object[] { valueData.getMidContext().getRichDocument() });

		} else {
			eo = (AbstractBillEntity) RttiUtil.invoke(entityClassName, "load", new Class[] { RichDocumentContext.class,
					Long.class }, new Object[] { valueData.getMidContext(), valueData.getBillID() });
		}

		// With no detail lines, the column receives only the resume name.
		if (resumeDtls == null || resumeDtls.size() == 0) {
			tableEO.valueByColumnName(columnKey, value);
			return;
		}

		StringBuffer buffer = new StringBuffer();
		MetaForm form = metaFactory.getMetaForm(resumeEO.getFormKey());
		IDLookup formIDLookup = IDLookup.getIDLookup(form);
		DictionaryFunction dictFunc = new DictionaryFunction(midContext);

		RichDocument doc = eo.document;

		for (EGS_IntegrationResumeDtl dtl : resumeDtls) {
			String tmpValue = "";
			Long tmpFormOID;
			// Fields outside the form's main table are read from the detail row given by
			// BillDtlID, and are skipped when that ID is 0. Main-table fields are read from the
			// bill row.
			if (!form.getDataSource().getDataObject().getMainTableKey().equals(dtl.getFormTableKey())) {// 表体
				if (valueData.getBillDtlID().longValue() == 0L) {
					continue;
				}

				tmpFormOID = valueData.getBillDtlID();
			} else {// 表头
				tmpFormOID = valueData.getBillID();
			}

			// Keys that are not components are tried as grid cells; if neither exists, tmpValue
			// stays empty and nothing is appended.
			MetaComponent component = formIDLookup.getComponentByKey(dtl.getFormField());
			if (component == null) {// 表格
				MetaGridCell cell = formIDLookup.getGridCellByKey(dtl.getFormField());
				if (cell != null) {
					AbstractMetaObject obj = cell.getProperties();
					if (obj instanceof MetaDictProperties) {
						MetaDictProperties dictCmpProp = (MetaDictProperties) obj;
						// A multi-select dictionary value cannot be shown as one code and name, so
						// the RESUMECONTROL000 message error is raised.
						if (dictCmpProp.isAllowMultiSelection()) {
							MessageFacade.throwException("RESUMECONTROL000");
						}
						String dictKey = dictCmpProp.getItemKey();
						// For a dynamic dictionary, the dictionary key is the value of the ref-key
						// field in the same row.
						if (dictCmpProp.isDynamic()) {
							dictKey = TypeConvertor.toString(doc.getValue(dictCmpProp.getRefKey(), tmpFormOID));
						}

						Long refOID = TypeConvertor.toLong(doc.getValue(dtl.getFormField(), tmpFormOID));

						// A zero or negative reference means no entry, giving just "Caption:".
						if (refOID > 0) {

							Item item = midContext.getDicItem(dictKey, refOID);

							// Example: caption "Plant", code "1000", name "Main" gives "Plant:1000
							// Main". If the item is not found, the result is "Plant: ".
							tmpValue = cell.getCaption()
									+ ":"
									+ (item == null ? "" : item.getValue("Code"))
									+ " "
									+ (item == null ? "" : item.getValue("Name"));
						} else {
							tmpValue = cell.getCaption() + ":";
						}
					} else {
						// A non-dictionary cell contributes its raw value converted to text.
						tmpValue = cell.getCaption()
								+ ":"
								+ TypeConvertor.toString(doc.getValue(dtl.getFormField(), tmpFormOID));
					}
				}
			} else {// 表头或表身字段
				AbstractMetaObject obj = component.getProperties();
				if (obj instanceof MetaDictProperties) {
					MetaDictProperties dictCmpProp = (MetaDictProperties) obj;
					if (dictCmpProp.isAllowMultiSelection()) {
						MessageFacade.throwException("RESUMECONTROL000");
					}
					String dictKey = dictCmpProp.getItemKey();
					if (dictCmpProp.isDynamic()) {
						dictKey = TypeConvertor.toString(doc.getValue(dictCmpProp.getRefKey(), tmpFormOID));
					}

					// The reference is read from the row given by tmpFormOID.
					Long refOID = TypeConvertor.toLong(doc.getValue(dtl.getFormField(), tmpFormOID));

					if (refOID > 0) {

						// Here code and name are read through DictionaryFunction.getDicProp rather
						// than the context's item lookup used for grid cells.
						tmpValue = component.getCaption() + ":" + dictFunc.getDicProp(dictKey, refOID, "Code") + " "
								+ dictFunc.getDicProp(dictKey, refOID, "Name");
					} else {
						tmpValue = component.getCaption() + ":";
					}
				} else {

					tmpValue = component.getCaption() + ":"
							+ TypeConvertor.toString(doc.getValue(dtl.getFormField(), tmpFormOID));
				}
			}

			// Every piece is prefixed with ";", so the buffer starts with a separator that
			// substring(1) later drops.
			if (!tmpValue.isEmpty()) {
				buffer.append(";").append(tmpValue);
			}
		}

		// If every detail was skipped or empty, the result is the same as having no details.
		if (StringUtil.isBlankOrNull(buffer)) {
			tableEO.valueByColumnName(columnKey, value);
			return;
		}
		// Example: name "Goods receipt" with pieces "Plant:1000 Main" and "Qty:5" gives "Goods
		// receipt\nPlant:1000 Main;Qty:5".
		tableEO.valueByColumnName(columnKey, value + "\n" + buffer.substring(1));

	}
}
