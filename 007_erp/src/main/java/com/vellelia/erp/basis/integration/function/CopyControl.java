/*
 * Lists copy-control source forms and builds the field lists used to set up copy mappings. Each
 * public method returns a string of entries in the form "key,caption", joined by ";".
 * getHasCopyControlForm reads the stored copy-control records. getVchField and getVchTxtField read
 * the columns of a table on the FI_Voucher form. getFormField reads the form and table named in
 * the current document's head, then removes the per-form exclusions from getExcludedFields. Every
 * result is built by appending ";" before each entry and then dropping the first character, so an
 * empty result is "".
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.billentity.EGS_IntegrationCopyControl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Every method reads metadata and documents through the context passed to the constructor, and no
 * state is kept between calls.
 */
public class CopyControl extends EntityContextAction {

	public CopyControl(RichDocumentContext _context) {
		super(_context);
	}

	// 获取已定义复制时所用的表单标识和名称
	public String getHasCopyControlForm() throws Throwable {
		// Holds the form keys already written, so a form that appears in several copy-control
		// records is listed only once, with its first caption.
		List<String> formKeyList = new ArrayList<String>();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory(false);
		// Loads every copy-control record with no filter, so the result covers all configured
		// forms.
		List<EGS_IntegrationCopyControl> integrationCCList = EGS_IntegrationCopyControl.loader(this.getMidContext()).loadList();
		StringBuffer value = new StringBuffer();
		if (!CollectionUtils.isEmpty(integrationCCList)) {
			for (EGS_IntegrationCopyControl integrationCC : integrationCCList) {
				String formKey = integrationCC.getFormKey();
				if (formKeyList.contains(formKey)) {
					continue;
				}
				MetaForm formKeyMetaForm = metaFactory.getMetaForm(formKey);
				// Each record adds an entry such as ";MM_MSEG,<caption>". The caption comes from
				// the form metadata, so each form key must resolve to a form.
				value.append(";").append(formKey).append(",").append(formKeyMetaForm.getCaption());
				formKeyList.add(formKey);
			}
		}
		// With two forms the buffer holds ";A,x;B,y", and mid from index 1 returns "A,x;B,y". When
		// there are no records the buffer is empty and "" is returned unchanged.
		if (!StringUtil.isBlankOrNull(value)) {
			return StringUtil.mid(value.toString(), 1);
		} else {
			return value.toString();
		}
	}

	// 获取凭证字段,并排除掉系统字段
	public String getVchField(String tableKey) throws Throwable {
		// A negative editor value makes isAllowedVchType accept every data type, so only system
		// fields are left out.
		return this.buildFieldList(tableKey, -1);
	}

	// 获取凭证字段,并排除掉系统字段
	public String getVchTxtField(String tableKey) throws Throwable {
		// Passing 1002 keeps only the columns whose data type is 1002. For example, a column of
		// type 1002 is listed and a column of any other type is skipped.
		return this.buildFieldList(tableKey, 1002);
	}

	// 获取复制投影来源表单字段
	public String getFormField() throws Throwable {
		RichDocument doc = this.getDocument();
		// Both keys come from the head of the document being edited, so the result follows
		// whatever the user has selected there.
		String formKey = TypeConvertor.toString(doc.getHeadFieldValue("FormKey"));
		String dataTableKey = TypeConvertor.toString(doc.getHeadFieldValue("FormTableKey"));

		// When either the form or the table is not chosen yet, an empty list is returned without
		// touching any metadata.
		if (StringUtil.isBlankOrNull(formKey) || StringUtil.isBlankOrNull(dataTableKey)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<String> fieldKeyList = idLookup.getFieldListByTableKey(dataTableKey);
		StringBuffer value = new StringBuffer();
		// The exclusion set depends only on the form key. Forms with no case in getExcludedFields
		// get an empty set, so every field of the table is offered.
		HashSet<String> excludedFields = getExcludedFields(formKey);
		for (String fieldKey : fieldKeyList) {
			if (excludedFields.contains(fieldKey)) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			// When a field has no caption, its key is shown instead, so no entry has an empty
			// caption part.
			if (StringUtil.isBlankOrNull(caption)) {
				caption = fieldKey;
			}
			value.append(";").append(fieldKey).append(",").append(caption);
		}

		if (!StringUtil.isBlankOrNull(value)) {
			return StringUtil.mid(value.toString(), 1);
		} else {
			return value.toString();
		}
	}

	// 获取凭证表的非系统字段及其标题
	private String buildFieldList(String tableKey, int editor) throws Throwable {
		if (tableKey.equalsIgnoreCase("EFI_VoucherHead")) {
			this.getVoucherHeadFields();
		} else {
			this.getVoucherItemFields();
		}
		// Field metadata always comes from the FI_Voucher form. tableKey only chooses which of
		// that form's tables is listed.
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("FI_Voucher");
		metaForm.getDataSource().getDataObject().getMetaTable(tableKey);

		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<String> fieldKeyList = idLookup.getFieldListByTableKey(tableKey);
		StringBuffer value = new StringBuffer();

		for (String fieldKey : fieldKeyList) {
			// System fields are skipped before the data type check, so they never appear, whatever
			// the editor value.
			if (SystemField.isSystemField(fieldKey)) {
				continue;
			}
			// The column's data type is compared with the editor argument. With -1 any type
			// passes, and with 1002 only type 1002 passes.
			if (!isAllowedVchType(idLookup.getMetaColumnByFieldKey(fieldKey).getDataType(), editor)) {
				continue;
			}
			String caption = idLookup.getFieldCaption(fieldKey);
			value.append(";").append(fieldKey).append(",").append(caption);
		}

		if (!StringUtil.isBlankOrNull(value)) {
			return StringUtil.mid(value.toString(), 1);
		} else {
			return value.toString();
		}
	}

	/**
	 * Returns true for any negative specType. Otherwise it returns true only when both specType
	 * and t are 1002. For example, (5, -1) gives true, (1002, 1002) gives true, and (5, 1002)
	 * gives false.
	 */
	private boolean isAllowedVchType(int t, int specType) {
		if (specType < 0) {
			return true;
		} else {
			if ((specType == 1002) && (t == 1002)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取目标表单中需排除的字段
	 * 
	 * @param formKey =目标表单的标识
	 */
	private HashSet<String> getExcludedFields(String formKey) throws Throwable {
		// This set is returned as it is, so any form key not listed in the switch gets an empty
		// exclusion set.
		HashSet<String> excludedFields = new HashSet<String>();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		// The form's metadata is loaded before the switch, so the form key must resolve even when
		// it falls to the default case.
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		switch (formKey) {
		case "MM_MSEG": // 物料凭证
			excludedFields.add("ProfitCenterID");
			excludedFields.add("PartnerProfitCenterID");
			excludedFields.add("BusinessAreaID");
			excludedFields.add("PartnerBusinessAreaID");
			excludedFields.add("AssetCardSOID");
			excludedFields.add("MaterialID");
			excludedFields.add("FromMaterialID");
			excludedFields.add("BaseUnitID");
			excludedFields.add("UnitID");

			// Every field of the EMM_MaterialDocument table whose key contains "Quantity" is also
			// excluded. The match is a case-sensitive substring test, so "StockQuantity" matches.
			List<String> m_fieldKeyList = (List<String>) idLookup.getFieldListByTableKey("EMM_MaterialDocument");

			for (String fieldKey : m_fieldKeyList) {
				if (fieldKey.contains("Quantity")) {
					excludedFields.add(fieldKey);
				}
			}
			break;
		case "MM_ChangeMaterialPrice": // 物料价格变更
			excludedFields.add("MaterialID");
			excludedFields.add("StockQuantity");
			break;
		case "SD_SaleBilling": // 销售开票
			excludedFields.add("ProfitCenterID");
			excludedFields.add("BusinessAreaID");
			excludedFields.add("MaterialID");
			excludedFields.add("BaseUnitID");
			excludedFields.add("UnitID");

			// Applies the same "Quantity" substring rule, here to the ESD_SaleBillingDtl table.
			List<String> s_fieldKeyList = (List<String>) idLookup.getFieldListByTableKey("ESD_SaleBillingDtl");

			for (String fieldKey : s_fieldKeyList) {
				if (fieldKey.contains("Quantity")) {
					excludedFields.add(fieldKey);
				}
			}
			break;
		case "MM_IncomingInvoice": // 收货发票
			excludedFields.add("ProfitCenterID");
			excludedFields.add("Dtl_BusinessAreaID");
			excludedFields.add("AssetCardSOID");
			excludedFields.add("MaterialID");
			excludedFields.add("BaseUnitID");
			excludedFields.add("UnitID");

			// Unlike the other cases, this one scans every field key of the whole form rather than
			// a single table. The keys are copied into a list before the loop.
			List<String> i_fieldKeyList = new ArrayList<String>(idLookup.getFieldKeys());

			for (String fieldKey : i_fieldKeyList) {
				if (fieldKey.contains("Quantity")) {
					excludedFields.add(fieldKey);
				}
			}
			break;
		case "CO_SettleVoucher": // 结算凭证
			excludedFields.add("MaterialID");
			excludedFields.add("ProfitCenterID");
			excludedFields.add("BusinessAreaID");
			excludedFields.add("SR_BaseUnitID");
			break;
		case "CO_MLSettleVoucher": // 多层结算凭证
			excludedFields.add("MaterialID");
			excludedFields.add("UnitID");
			break;
		default:
			break;
		}
		return excludedFields;
	}

	private HashSet<String> getVoucherHeadFields() {
		// Builds a new set of voucher head field keys on each call. Adding a key here changes only
		// what this method returns.
		HashSet<String> fields = new HashSet<String>();

		fields.add("DocumentNumber");
		fields.add("DocumentDate");
		fields.add("PostingDate");
		fields.add("CompanyCodeID");
		fields.add("LedgerGroupID");
		fields.add("LedgerID");
		fields.add("IsLedgerGroupVoucher");
		fields.add("AccountChartID");
		fields.add("VoucherTypeID");
		fields.add("FiscalYearPeriod");
		fields.add("FiscalYear");
		fields.add("FiscalPeriod");
		fields.add("Status");
		fields.add("ExchangeRateDate");
		fields.add("CurrencyID");
		fields.add("FirstExchangeRate");
		fields.add("SecondExchangeRate");
		fields.add("ThirdExchangeRate");
		fields.add("FirstLocalCurrencyID");
		fields.add("SecondLocalCurrencyID");
		fields.add("ThirdLocalCurrencyID");
		fields.add("FirstExchRateTypeID");
		fields.add("SecondExchRateTypeID");
		fields.add("ThirdExchRateTypeID");
		fields.add("SumCreditMoney");
		fields.add("SumCreditFirstLocalCryMoney");
		fields.add("SumCreditSecondLocalCryMoney");
		fields.add("SumCreditThirdLocalCryMoney");
		fields.add("SumDebitMoney");
		fields.add("SumDebitFirstLocalCryMoney");
		fields.add("SumDebitSecondLocalCryMoney");
		fields.add("SumDebitThirdLocalCryMoney");
		fields.add("TotalNumber");
		fields.add("TypeNumber");
		fields.add("Creator");
		fields.add("CreateDate");
		fields.add("Modifier");
		fields.add("ModifyDate");
		fields.add("CheckerID");
		fields.add("CheckDate");
		fields.add("AuditorID");
		fields.add("AuditDate");
		fields.add("IsGenByBusiness");
		fields.add("IsReversed");
		fields.add("ReversalReasonID");
		fields.add("IsReversalDocument");
		fields.add("ReversalDocumentSOID");
		fields.add("IsCalculateTax");
		fields.add("IsClearingDocument");
		fields.add("CountryAccountChartID");
		fields.add("CopiedVoucherSOID");
		fields.add("IsNetEntry");
		fields.add("CrossCpyCodeDocumentNumber");
		fields.add("PageNumber");
		fields.add("TransactionCode");
		fields.add("BusinessTransactionID");

		return fields;
	}

	private HashSet<String> getVoucherItemFields() {
		// Builds a new set of voucher item field keys on each call. CompanyCodeID and CurrencyID
		// also appear in the head set.
		HashSet<String> fields = new HashSet<String>();
		fields.add("PostingKeyID");
		fields.add("GLAccountID");
		fields.add("CustomerID");
		fields.add("VendorID");
		fields.add("TaxCodeID");
		fields.add("SpecialGLID");
		fields.add("CNAccountID");
		fields.add("CompanyCodeID");
		fields.add("CountryAccountID");
		fields.add("Direction");
		fields.add("AccountID");
		fields.add("AccountType");
		fields.add("SrcFormKey");
		fields.add("Dtl_SrcSOID");
		fields.add("Dtl_SrcOID");
		fields.add("CurrencyID");
		fields.add("Money");
		fields.add("FirstLocalCurrencyID");
		fields.add("Dtl_FirstLocalCryMoney");
		fields.add("Dtl_SecondLocalCurrencyID");
		fields.add("Dtl_SecondLocalCryMoney");
		fields.add("Dtl_ThirdLocalCurrencyID");
		fields.add("Dtl_ThirdLocalCryMoney");
		fields.add("ValueStringID");
		fields.add("IsChanged");
		fields.add("IsAuto");
		fields.add("AnalysisString");
		fields.add("TransactionKeyID");
		fields.add("GlobalValuationTypeID");
		fields.add("PartnerProfitCenterID");
		fields.add("PartnerBusinessAreaID");
		fields.add("TradePartnerID");
		fields.add("ItemType");
		fields.add("TransactionTypeID");
		fields.add("AssetValueDate");
		fields.add("ItemCategoryID");
		fields.add("MapCount");

		return fields;
	}
}
