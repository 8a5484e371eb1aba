/*
 * Builds semicolon-separated field lists in the form "key,key_caption" from form metadata: the
 * voucher form's head or entry table, the MakeVoucher_Structure data object, or a bill form named
 * by the current document or by an argument. Each public method reads metadata through
 * getMidContext().getMetaFactory() and walks tables or IDLookup field keys, filtering as it goes.
 * Each list is built by appending ";key,key_caption" per kept field, then dropping the leading
 * separator with StringUtil.mid(…, 1). The class keeps no fields; the only shared state is the
 * rich document context passed to EntityContextAction.
 */
package com.vellelia.erp.basis.integration.dict;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CopyControl extends EntityContextAction {

	public CopyControl(RichDocumentContext richDocumentcontext) {
		super(richDocumentcontext);
	}
	
	/**
	 * Passing -1 makes isDataTypeMatched accept every column, so only the key and skip-set filters
	 * apply.
	 */
	public String getVchField(String vchType) throws Throwable {
		return this.loadVoucherFields(vchType, -1);
	}
	
	/**
	 * Passing 1002 keeps only columns whose data type code is also 1002, marked as the text type
	 * in isDataTypeMatched.
	 */
	public String getVchTxtField(String vchType) throws Throwable {
		return this.loadVoucherFields(vchType, 1002);
	}

	/**
	 * vchType picks both the table and the skip set: "1" uses EFI_VoucherHead with the head skip
	 * set, and "0" or "2" use EFI_VoucherDtl_Entry with the item skip set. Each remaining column
	 * whose type passes isDataTypeMatched is listed, in the table's column order.
	 */
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	private String loadVoucherFields(String vchType, int dataVarchar)
			throws Throwable {
		HashSet<String> skipFieldKeys = null;
		// Any value other than "1" gets the item skip set, including "0" and "2".
		if (vchType.equalsIgnoreCase("1")) { // 如果是抬头的话
			skipFieldKeys = this.getVoucherHeadSkipFields();
		} else {
			skipFieldKeys = this.getVoucherItemSkipFields();
		}
		MetaForm voucherMetaForm = this.getMidContext().getMetaFactory().getMetaForm("FI_Voucher");
		MetaTableCollection metaTableCollection = voucherMetaForm.getDataSource().getDataObject().getTableCollection();
		MetaTable metaTable = null;
		// The first table matching the requested kind is taken and the loop stops there.
		for (Iterator iterator = metaTableCollection.iterator(); iterator.hasNext(); ) {
			MetaTable data = (MetaTable) iterator.next();
			if (data.getKey().equalsIgnoreCase("EFI_VoucherDtl_Entry") && ((vchType.equalsIgnoreCase("0")) || (vchType.equalsIgnoreCase("2")))) {
				metaTable = data;
				break;
			} else if (data.getKey().equalsIgnoreCase("EFI_VoucherHead") && (vchType.equalsIgnoreCase("1"))) {
				metaTable = data;
				break;
			}
		}
		String fieldNames = "";
		for (Iterator iterator = metaTable.iterator(); iterator.hasNext(); ) {
			MetaColumn metaColumn = (MetaColumn) iterator.next();
			// The Client check reads getItemKey(), not getKey(), unlike the OID, SOID and POID
			// checks.
			if (SystemField.isSystemField(metaColumn.getKey()) || metaColumn.getKey().equalsIgnoreCase("OID") || metaColumn.getKey().equalsIgnoreCase("SOID") || metaColumn.getKey().equalsIgnoreCase("POID") || metaColumn.getItemKey().equalsIgnoreCase("Client")) {
				continue; // 如果是系统字段，或者是OID、SOID、POID 或者 客户端字段，则跳过，这里不处理了
			}
			if (metaColumn.isAutoGen() || metaColumn.getKey().equalsIgnoreCase("Sequence")) {		//如果是系统生成的字段  或者是序号  则不进行赋值
				continue;
			}
			// HashSet lookup is case-sensitive, unlike the equalsIgnoreCase checks above, so skip
			// keys must match column keys exactly.
			if (skipFieldKeys.contains(metaColumn.getKey())) {
				continue;
			}
			if (this.isDataTypeMatched(metaColumn.getDataType(), dataVarchar) ){
				// Each kept column adds a leading ";". For columns A (caption Alpha) and B
				// (caption Beta) the string becomes ";A,A_Alpha;B,B_Beta".
				fieldNames += ";" + metaColumn.getKey() + "," + metaColumn.getKey() + "_" + metaColumn.getCaption();
			}
		}
		// Drops the first ";", turning ";A,A_Alpha;B,B_Beta" into "A,A_Alpha;B,B_Beta". When no
		// column passed, "" is returned unchanged.
		if (!StringUtil.isBlankOrNull(fieldNames)) {
			fieldNames = StringUtil.mid(fieldNames, 1);
		}
		return fieldNames;
	}
	
	/**
	 * A negative matchType accepts every data type. Otherwise only 1002 paired with 1002 matches,
	 * so any other non-negative matchType rejects every column.
	 */
	private boolean isDataTypeMatched(int dataType,  int matchType) {
		if (matchType < 0) {
			return true;
		}else if (matchType == 1002 && dataType ==  1002) { //如果是文本类型
			return true;
		}
		return false;
	}

	/**
	 * Head-table column keys never offered by loadVoucherFields for vchType "1". A new set is
	 * built on each call.
	 */
	private HashSet<String> getVoucherHeadSkipFields() {
		HashSet<String> skipFieldKeys = new HashSet<String>();
		skipFieldKeys.add("DocumentNumber");
		skipFieldKeys.add("DocumentDate");
		skipFieldKeys.add("PostingDate");
		skipFieldKeys.add("CompanyCodeID");
		skipFieldKeys.add("LedgerGroupID");
		skipFieldKeys.add("LedgerID");
		skipFieldKeys.add("IsLedgerGroupVoucher");
		skipFieldKeys.add("AccountChartID");
		skipFieldKeys.add("VoucherTypeID");
		skipFieldKeys.add("FiscalYearPeriod");
		skipFieldKeys.add("FiscalYear");
		skipFieldKeys.add("FiscalPeriod");
		skipFieldKeys.add("Status");
		skipFieldKeys.add("TranslationDate");
		skipFieldKeys.add("CurrencyID");
		skipFieldKeys.add("FirstExchangeRate");
		skipFieldKeys.add("SecondExchangeRate");
		skipFieldKeys.add("ThirdExchangeRate");
		skipFieldKeys.add("FirstLocalCurrencyID");
		skipFieldKeys.add("SecondLocalCurrencyID");
		skipFieldKeys.add("ThirdLocalCurrencyID");
		skipFieldKeys.add("FirstExchangeRateTypeID");
		skipFieldKeys.add("SecondExchangeRateTypeID");
		skipFieldKeys.add("ThirdExchangeRateTypeID");
		skipFieldKeys.add("SumCredit");
		skipFieldKeys.add("SumLocalCredit1");
		skipFieldKeys.add("SumLocalCredit2");
		skipFieldKeys.add("SumLocalCredit3");
		skipFieldKeys.add("SumDebit");
		skipFieldKeys.add("SumLocalDebit1");
		skipFieldKeys.add("SumLocalDebit2");
		skipFieldKeys.add("SumLocalDebit3");
		skipFieldKeys.add("TotalNumber");
		skipFieldKeys.add("TypeNumber");
		skipFieldKeys.add("Creator");
		skipFieldKeys.add("CreateDate");
		skipFieldKeys.add("Modifier");
		skipFieldKeys.add("ModifyDate");
		skipFieldKeys.add("Checker");
		skipFieldKeys.add("CheckDate");
		skipFieldKeys.add("Auditor");
		skipFieldKeys.add("AuditDate");
		skipFieldKeys.add("IsGenByBusiness");
		skipFieldKeys.add("IsReversed");
		skipFieldKeys.add("ReversalReasonID");
		skipFieldKeys.add("IsReversalDocument");
		skipFieldKeys.add("ReversalDocumentID");
		skipFieldKeys.add("ReversalDocumentSOID");
		skipFieldKeys.add("VestKey");
		skipFieldKeys.add("BillVestKey");
		skipFieldKeys.add("QuoteBillKey");
		skipFieldKeys.add("IsCalculateTax");
		skipFieldKeys.add("IsClearingDocument");
		skipFieldKeys.add("SEARCH_IDX_VERSION");
		skipFieldKeys.add("SEARCH_ENTITY_VERSION");
		skipFieldKeys.add("CountryAccountChartID");
		skipFieldKeys.add("CopiedVoucherID");
		skipFieldKeys.add("CopiedVoucherSOID");
		skipFieldKeys.add("IsNetEntry");
		skipFieldKeys.add("CrossCpyCodeDocumentNumber");
		skipFieldKeys.add("PageNumber");	
		skipFieldKeys.add("TransactionCode");
		skipFieldKeys.add("BusinessTransaction");
		skipFieldKeys.add("SystemVestKey");
		return skipFieldKeys;
	}

	/**
	 * Entry-table column keys never offered for vchType "0" or "2". Sequence is also excluded by
	 * the explicit check in loadVoucherFields.
	 */
	private HashSet<String> getVoucherItemSkipFields() {
		HashSet<String> skipFieldKeys = new HashSet<String>();
		skipFieldKeys.add("Sequence");
		skipFieldKeys.add("PostingKeyID");
		skipFieldKeys.add("GLAccountID");
		skipFieldKeys.add("CustomerID");
		skipFieldKeys.add("VendorID");
		skipFieldKeys.add("AssetID");
		skipFieldKeys.add("MaterialID");
		skipFieldKeys.add("SpecialGLID");
		skipFieldKeys.add("NewAccountID");
		skipFieldKeys.add("NewCompanyCodeID");
		skipFieldKeys.add("CountryAccountID");
		skipFieldKeys.add("Direction");
		skipFieldKeys.add("AccountID");
		skipFieldKeys.add("AccountType");
		skipFieldKeys.add("SrcBillKey");
		skipFieldKeys.add("SrcSOID");
		skipFieldKeys.add("SrcOID");
		skipFieldKeys.add("ItemCurrencyID");
		skipFieldKeys.add("Money");
		skipFieldKeys.add("ItemFirstLocalCurrencyID");
		skipFieldKeys.add("FirstLocalCurrencyMoney");
		skipFieldKeys.add("ItemSecondLocalCurrencyID");
		skipFieldKeys.add("SecondLocalCurrencyMoney");
		skipFieldKeys.add("ItemThirdLocalCurrencyID");
		skipFieldKeys.add("ThirdLocalCurrencyMoney");
		skipFieldKeys.add("ValueStringID");
		skipFieldKeys.add("IsChanged");
		skipFieldKeys.add("IsAuto");
		skipFieldKeys.add("AnalysisString");
		skipFieldKeys.add("PlantID");
		skipFieldKeys.add("BaseUnitID");
		skipFieldKeys.add("Quantity");
		skipFieldKeys.add("TransactionKeyID");
		skipFieldKeys.add("ValuationTypeID");
		skipFieldKeys.add("ItemType");
		skipFieldKeys.add("TransactionTypeID");
		skipFieldKeys.add("AssetValueDate");
		skipFieldKeys.add("ItemCategoryID");
		skipFieldKeys.add("MapCount");
		return skipFieldKeys;
	}

    /**
     * Lists every column of EGS_MakeVoucher_Structure except those SystemField reports as system
     * fields. There is no skip set and no data type filter, unlike loadVoucherFields.
     */
    public String getStructureField() throws Throwable
    {
        MetaDataObject metaDataObject = this.getMidContext().getMetaFactory().getDataObject("MakeVoucher_Structure");
        MetaTable data = metaDataObject.getMetaTable("EGS_MakeVoucher_Structure");
        String fieldNames = "";
        for (Iterator iterator = data.iterator(); iterator.hasNext(); )
        {
            MetaColumn metaColumn = (MetaColumn) iterator.next();
            String key = metaColumn.getKey();
            if (SystemField.isSystemField(key))
            {
                continue;
            }
            fieldNames += ";" + key + "," + key + "_" + metaColumn.getCaption();
        }
        if (!StringUtil.isBlankOrNull(fieldNames))
        {
            fieldNames = StringUtil.mid(fieldNames, 1);
        }
        return fieldNames;
    }

	/**
	 * Reads BillKey and BillTableKey from the current document head. If either is blank it returns
	 * "". Otherwise it lists that table's fields in the order IDLookup gives them, each paired
	 * with its caption.
	 */
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String getBillField() throws Throwable {
		RichDocument richDocument = this.getDocument();
		//得到当前表单对应的单据标识
		String formKey = TypeConvertor.toString(richDocument.getHeadFieldValue("BillKey"));
		//得到当前表单对应的单据中需要展示的表信息
		String tableKey = TypeConvertor.toString(richDocument.getHeadFieldValue("BillTableKey"));
		if (StringUtil.isBlankOrNull(formKey) || StringUtil.isBlankOrNull(tableKey)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey); //选择单据对应的表单
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		List<String> listStrings = idlookup.getFieldListByTableKey(tableKey);
		
		String fieldsByType = "";
		// Unlike getMoveBillField, no field keys are filtered out here.
		for (Iterator<String> iterator = listStrings.iterator(); iterator.hasNext(); ) {
			String fieldKey = iterator.next();
			String value = idlookup.getFieldCaption(fieldKey);
			fieldsByType += ";" + fieldKey + "," + fieldKey + "_" + value;
		}
		if (!StringUtil.isBlankOrNull(fieldsByType)) {
			fieldsByType = StringUtil.mid(fieldsByType, 1);
		}
		return fieldsByType;
	}

	/**
	 * Scans every field key of the form named by the head's BillKey. It keeps those bound to
	 * tableKey, compared with case-sensitive equals, and returns "" when BillKey is blank.
	 */
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String getMoveBillField(String tableKey) throws Throwable {
		RichDocument richDocument = this.getDocument();
		//得到当前表单对应的单据标识
		String formKey = TypeConvertor.toString(richDocument.getHeadFieldValue("BillKey"));
		if (StringUtil.isBlankOrNull(formKey)) {
			return "";
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey); //选择单据对应的表单
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		Collection<String> fieldKeys = idlookup.getFieldKeys();
		String fieldsByType = "";
		for (Iterator<String> iterator = fieldKeys.iterator(); iterator.hasNext(); ) {
			String fieldKey = iterator.next();
			// Keys with the FixCell_ prefix and blank keys never appear in the result.
			if (fieldKey.startsWith("FixCell_") || StringUtil.isBlankOrNull(fieldKey)) { //如果是单元格的Key 或者是空， 就排除
				continue;
			}
			// Fields with no table binding get null here and are left out.
			String tabkey = idlookup.getTableKeyByFieldKey(fieldKey);
			if (tabkey != null && tabkey.equals(tableKey)) {
				String value = idlookup.getFieldCaption(fieldKey);
				fieldsByType += ";" + fieldKey + "," + fieldKey + "_" + value;
			}
		}
		if (!StringUtil.isBlankOrNull(fieldsByType)) {
			fieldsByType = StringUtil.mid(fieldsByType, 1);
		}
		return fieldsByType;
	}
    
    /**
     * Same listing, but the form key comes from the argument rather than the document head. Either
     * argument blank gives "".
     */
    @FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
    public String getMoveBillField(String formKey, String tableKey) throws Throwable {
    	if (ERPStringUtil.isBlankOrNull(formKey) || ERPStringUtil.isBlankOrNull(tableKey)) {
    		return "";
    	}
    	
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey); //选择单据对应的表单
		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		List<String> tableKeys = new ArrayList<String>(); //表的key值
		// For a table in mode 1 the main table key goes in first, so main-table fields come before
		// the detail table's fields. Example: tableKey Dtl gives tableKeys [Main, Dtl]; otherwise
		// just [Dtl].
		if (metaForm.getMetaTable(tableKey).getTableMode() == 1) {
			tableKeys.add(metaForm.getDataSource().getDataObject().getMainTableKey()); // 如果是明细表，则需要先绑定上主表的字段
		}
		tableKeys.add(tableKey);
		String fieldsByType = "";
		for (String chaTableKey : tableKeys) {
			// The full field key collection is scanned once per table key, which groups the output
			// by table in tableKeys order.
			Collection<String> fieldKeys = idlookup.getFieldKeys();
			for (Iterator<String> iterator = fieldKeys.iterator(); iterator.hasNext(); ) {
				String fieldKey = iterator.next();
				if (fieldKey.startsWith("FixCell_") || StringUtil.isBlankOrNull(fieldKey)) { //如果是单元格的Key 或者是空， 就排除
					continue;
				}
				String tabkey = idlookup.getTableKeyByFieldKey(fieldKey);
				if (tabkey != null && tabkey.equals(chaTableKey)) {
					String value = idlookup.getFieldCaption(fieldKey);
					fieldsByType += ";" + fieldKey + "," + fieldKey + "_" + value;
				}
			}
		}
		if (!StringUtil.isBlankOrNull(fieldsByType)) {
			fieldsByType = StringUtil.mid(fieldsByType, 1);
		}
		return fieldsByType;
    }
}
