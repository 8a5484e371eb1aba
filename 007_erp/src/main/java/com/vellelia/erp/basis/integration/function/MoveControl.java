/*
 * Supplies pick-list strings for configuring transfer control between documents and vouchers.
 * getHasMoveControlForm lists each form that has an EGS_IntegrationMoveControl row.
 * getMoveFormField lists the fields of one table of a given form. getStructureField lists the
 * fixed voucher structure fields held in StructureFieldMap. Every result uses 'key,caption' pairs
 * joined by semicolons, with an empty string when nothing is listed.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class MoveControl extends EntityContextAction {

	public MoveControl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Maps the 19 voucher structure field keys below to their display captions. LinkedHashMap
	 * keeps insertion order, and getStructureField lists them in that order. The map is public and
	 * mutable, so an entry added elsewhere also shows up in that list.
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
	public static final String StructureFieldReversalBillID = "ReversalBillID";
	public static final String StructureFieldReversalPostingDate = "ReversalPostingDate";
	public static final String StructureFieldTaxCodeID = "TaxCodeID";
	public static final String StructureFieldTaxMoney = "TaxMoney";

	static {
		StructureFieldMap.put(StructureFieldDocumentDate, "凭证日期");
		StructureFieldMap.put(StructureFieldPostingDate, "过账日期");
		StructureFieldMap.put(StructureFieldVoucherTypeID, "凭证类型");
		StructureFieldMap.put(StructureFieldCompanyCodeID, "公司代码");
		StructureFieldMap.put(StructureFieldCurrencyID, "币种");
		StructureFieldMap.put(StructureFieldExchangeRate, "汇率");
		StructureFieldMap.put(StructureFieldVendorID, "供应商");
		StructureFieldMap.put(StructureFieldCustomerID, "客户");
		StructureFieldMap.put(StructureFieldSpecialGLID, "特别总账标识");
		StructureFieldMap.put(StructureFieldAccountType, "科目类型");
		StructureFieldMap.put(StructureFieldAccountID, "科目");
		StructureFieldMap.put(StructureFieldLineDirection, "过账方向");
		StructureFieldMap.put(StructureFieldBillMoney, "过账金额");
		StructureFieldMap.put(StructureFieldReversalFormKey, "冲销单据FormKey");
		StructureFieldMap.put(StructureFieldReversalReasonID, "冲销原因");
		StructureFieldMap.put(StructureFieldReversalBillID, "冲销单据ID");
		StructureFieldMap.put(StructureFieldReversalPostingDate, "冲销过账日期");
		StructureFieldMap.put(StructureFieldTaxCodeID, "税码");
		StructureFieldMap.put(StructureFieldTaxMoney, "过账税额");
	}

	/**
	 * 获取配置了转移控制的单据
	 */
	public String getHasMoveControlForm() throws Throwable {
		List<String> existK = new ArrayList<>();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);
		// Loads every move control row with no filter, and several rows may share a form key.
		List<EGS_IntegrationMoveControl> moveControl_Form = EGS_IntegrationMoveControl.loader(this.getMidContext()).loadList();
		MetaForm metaForm;

		StringBuffer s = new StringBuffer();
		if (!CollectionUtils.isEmpty(moveControl_Form)) {
			for (Iterator<EGS_IntegrationMoveControl> iterator = moveControl_Form.iterator(); iterator.hasNext(); ) {
				EGS_IntegrationMoveControl formk = iterator.next();
				String formKey = formk.getFormKey();
				// The list of seen keys keeps each form once, in the order of its first row. For
				// example, rows for A, B, A give 'A,capA;B,capB'.
				if (!existK.contains(formKey)) {
					// The caption comes from the form's metadata, not from the control row.
					metaForm = metaFactory.getMetaForm(formKey);
					s.append(";").append(formKey).append(",").append(metaForm.getCaption());
					existK.add(formKey);
				}
			}
		}

		if (!StringUtil.isBlankOrNull(s)) {
			return StringUtil.mid(s.toString(), 1);
		}
		return s.toString();
	}

	/**
	 * 动态获取单据的字段
	 */
	public String getMoveFormField(String formKey, String moveTableKey) throws Throwable {
		// A blank form key or table key gives an empty string before any metadata is read.
		if (ERPStringUtil.isBlankOrNull(formKey) || ERPStringUtil.isBlankOrNull(moveTableKey)) {
			return "";
		}

		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLook = IDLookup.getIDLookup(metaForm);

		/*
		 * 如果刻画表格是单表头明细，将表头与明细字段加入结果返回！
		 */
		List<String> mtbKeys = new ArrayList<String>();
		// When the chosen table has table mode 1, the main table key goes first, so header fields
		// are output before the table's own fields.
		if (metaForm.getMetaTable(moveTableKey).getTableMode().intValue() == 1) {
			String mtbKey = metaForm.getDataSource().getDataObject().getMainTableKey();
			mtbKeys.add(mtbKey);
		}

		mtbKeys.add(moveTableKey);

		StringBuilder dynaFields = new StringBuilder();
		String fieldKey, tableKeyByFieldKey, tmpCaption, dispName;
		// All field keys of the form are scanned once per listed table, and only those whose table
		// matches are kept. The output is thus grouped by table in list order, for example
		// main-table fields and then detail fields.
		for (String listedTableKey : mtbKeys) {
			Collection<String> fieldKeys = idLook.getFieldKeys();
			for (Iterator<String> iterator = fieldKeys.iterator(); iterator.hasNext(); ) {
				fieldKey = iterator.next();

				// Keys starting with 'FixCell_' are skipped, as are fields whose table cannot be
				// found.
				if (fieldKey.startsWith("FixCell_") || StringUtil.isBlankOrNull(fieldKey)) {
					continue;
				}

				tableKeyByFieldKey = idLook.getTableKeyByFieldKey(fieldKey);
				if (tableKeyByFieldKey == null) {
					continue;
				}

				if (tableKeyByFieldKey.equals(listedTableKey)) {
					tmpCaption = idLook.getFieldCaption(fieldKey);
					// A blank caption falls back to the field key.
					dispName = StringUtil.isBlankOrNull(tmpCaption) ? fieldKey : tmpCaption;
					dynaFields.append(";").append(fieldKey).append(",").append(dispName);
				}
			}
		}

		if (!StringUtil.isBlankOrNull(dynaFields)) {
			return StringUtil.mid(dynaFields.toString(), 1);
		}

		return dynaFields.toString();
	}

	/**
	 * 动态获取凭证的字段
	 */
	public String getStructureField() {
		StringBuilder dynaFields = new StringBuilder();
		// Entries come out in insertion order, so the list starts with 'DocumentDate' and its
		// caption.
		for (Map.Entry<String, String> entry : StructureFieldMap.entrySet()) {
			dynaFields.append(";").append(entry.getKey()).append(",").append(entry.getValue());
		}

		if (!StringUtil.isBlankOrNull(dynaFields)) {
			// With the map as filled in the static block, the string is non-empty and the leading
			// semicolon is always cut.
			return StringUtil.mid(dynaFields.toString(), 1);
		}

		return dynaFields.toString();
	}

}
