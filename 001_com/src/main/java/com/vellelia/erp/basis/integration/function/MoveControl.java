/*
 * Builds option strings for move control settings in the form "key,caption;key,caption".
 * getHasMoveControlForm lists the forms named by move control records. getMoveFormField lists the
 * fields of a table of a given form. getStructureField lists the fixed voucher structure fields
 * from StructureFieldMap. Each method writes ";" before every pair and then strips the first
 * character, so the result has no leading separator and is "" when there are no pairs.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.billentity.EGS_IntegrationMoveControl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class MoveControl extends EntityContextAction {

	public MoveControl(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Maps each structure field key to its caption and is filled once in the static block. Being a
	 * LinkedHashMap, it keeps header, line, reversal and tax fields in the order they are
	 * declared, and getStructureField emits them in that order.
	 */
	public static final Map<String, String> StructureFieldMap = new LinkedHashMap<>();
	public static final String StructureFieldDocumentDate = "DocumentDate";
	public static final String StructureFieldPostingDate = "PostingDate";
	public static final String StructureFieldVoucherTypeID = "VoucherTypeID";
	public static final String StructureFieldCompanyCodeID = "CompanyCodeID";
	public static final String StructureFieldCurrencyID = "CurrencyID";
	public static final String StructureFieldExchangeRate = "ExchangeRate";
	public static final String StructureFieldVendorID = "VendorID";
	public static final String StructureFieldCustomerID = "CustomerID";
	public static final String StructureFieldSpecialGLID = "SpecialGLID";
	public static final String StructureFieldAccountType = "AccountType";
	public static final String StructureFieldAccountID = "AccountID";
	public static final String StructureFieldLineDirection = "LineDirection";
	public static final String StructureFieldBillMoney = "BillMoney";
	public static final String StructureFieldReversalFormKey = "ReversalFormKey";
	public static final String StructureFieldReversalReasonID = "ReversalReasonID";
	public static final String StructureFieldReversalDocumentSOID = "ReversalDocumentSOID";
	public static final String StructureFieldReversalPostingDate = "ReversalPostingDate";
	public static final String StructureFieldTaxCodeID = "TaxCodeID";
	public static final String StructureFieldTaxMoney = "TaxMoney";

	static {
		// 凭证公共头部字段
		StructureFieldMap.put(StructureFieldDocumentDate, "凭证日期");
		StructureFieldMap.put(StructureFieldPostingDate, "过账日期");
		StructureFieldMap.put(StructureFieldVoucherTypeID, "凭证类型");
		StructureFieldMap.put(StructureFieldCompanyCodeID, "公司代码");
		StructureFieldMap.put(StructureFieldCurrencyID, "币种");
		StructureFieldMap.put(StructureFieldExchangeRate, "汇率");

		// 行项目
		StructureFieldMap.put(StructureFieldVendorID, "供应商");
		StructureFieldMap.put(StructureFieldCustomerID, "客户");
		StructureFieldMap.put(StructureFieldSpecialGLID, "特别总账标识");
		StructureFieldMap.put(StructureFieldAccountType, "科目类型");
		StructureFieldMap.put(StructureFieldAccountID, "科目");
		StructureFieldMap.put(StructureFieldLineDirection, "过账方向");
		StructureFieldMap.put(StructureFieldBillMoney, "过账金额");
		
		StructureFieldMap.put(StructureFieldReversalFormKey, "冲销单据FormKey");
		StructureFieldMap.put(StructureFieldReversalReasonID, "冲销原因");
		StructureFieldMap.put(StructureFieldReversalDocumentSOID, "冲销单据ID");
		StructureFieldMap.put(StructureFieldReversalPostingDate, "冲销过账日期");

		
		// 税额
		StructureFieldMap.put(StructureFieldTaxCodeID, "税码");
		StructureFieldMap.put(StructureFieldTaxMoney, "过账税额");
	}

	/**
	 * 获取需要移动控制的Form，用于移动控制参照
	 * @return
	 * @throws Throwable
	 */
	public String getHasMoveControlForm() throws Throwable {

		// formKeyList removes duplicates, so a form named by several records appears once, in the
		// order first seen. Example: records A, B, A give "A,captionA;B,captionB".
		List<String> formKeyList = new ArrayList<>();

		IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);

		List<EGS_IntegrationMoveControl> moveControlList = EGS_IntegrationMoveControl.loader(this.getMidContext())
				.loadList();
		StringBuffer buffer = new StringBuffer();
		if (!CollectionUtils.isEmpty(moveControlList)) {
			for (EGS_IntegrationMoveControl egsIntegrationMoveControl : moveControlList) {
				String formKey = egsIntegrationMoveControl.getFormKey();

				if (!formKeyList.contains(formKey)) {
					// Every distinct form key from the records must resolve to a MetaForm, because
					// its caption is appended.
					MetaForm metaForm = metaFactory.getMetaForm(formKey);
					buffer.append(";").append(formKey).append(",").append(metaForm.getCaption());
					formKeyList.add(formKey);
				}
			}
		}

		// Stripping the first character removes the leading ";". With no records, the empty buffer
		// is returned as "".
		if (!StringUtil.isBlankOrNull(buffer)) {
			return StringUtil.mid(buffer.toString(), 1);
		} else {
			return buffer.toString();
		}
	}

	/**
	 * 获取formKey对应的表字段
	 * @param formKey
	 * @param tableKey
	 * @return
	 * @throws Throwable
	 */
	public String getMoveFormField(String formKey, String tableKey) throws Throwable {

		// A blank form key or table key returns "" without reading any metadata.
		if (ERPStringUtil.isBlankOrNull(formKey) || ERPStringUtil.isBlankOrNull(tableKey)) {
			return "";
		}

		MetaForm metaForm = getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		List<String> tableList = new ArrayList<>();
		// When the requested table's mode is 1, fields of the form's main table are listed first,
		// followed by those of the requested table. For any other mode, only the requested table
		// is listed. Example: a mode-1 table T in a form whose main table is H gives H's fields,
		// then T's.
		if (metaForm.getMetaTable(tableKey).getTableMode().intValue() == 1) {
			tableList.add(metaForm.getDataSource().getDataObject().getMainTableKey());
		}
		tableList.add(tableKey);

		StringBuilder sb = new StringBuilder();
		for (String table : tableList) {
			// All field keys of the form are scanned once per listed table. Keys starting with
			// "FixCell_" and blank keys are skipped, and so are fields with no known table.
			for (String fieldKey : (Collection<String>) (Collection) idLookup.getFieldKeys()) {
				if (fieldKey.startsWith("FixCell_") || StringUtil.isBlankOrNull(fieldKey)) {
					continue;
				}
				String tableKey2 = idLookup.getTableKeyByFieldKey(fieldKey);
				if (tableKey2 != null && tableKey2.equals(table)) {

					String fieldKeyCaption = idLookup.getFieldCaption(fieldKey);
					// The caption is shown when present; otherwise the field key itself is used as
					// its name.
					String fieldKeyName = StringUtil.isBlankOrNull(fieldKeyCaption) ? fieldKey : fieldKeyCaption;
					sb.append(";").append(fieldKey).append(",").append(fieldKeyName);
				}
			}
		}

		// The leading ";" is removed; when no field matched, "" is returned.
		if (!StringUtil.isBlankOrNull(sb)) {
			return StringUtil.mid(sb.toString(), 1);
		} else {
			return sb.toString();
		}
	}

	/**
	 * 获取移动控制结构中表字段
	 * @return
	 */
	public String getStructureField() {

		// Walks the map in insertion order, giving for example
		// "DocumentDate,caption;PostingDate,caption" and so on through TaxMoney.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : StructureFieldMap.entrySet()) {
			sb.append(";").append(entry.getKey()).append(",").append(entry.getValue());
		}

		if (!StringUtil.isBlankOrNull(sb)) {
			return StringUtil.mid(sb.toString(), 1);
		} else {
			return sb.toString();
		}
	}
}
