/*
 * Decides for a voucher detail row whether a field is enabled (key suffix _canEnable) or must be
 * checked for a missing value (suffix _shouldCheck). Two rule maps drive the decision. The first
 * holds per-account analysis field statuses for the company code. The second holds field statuses
 * from the account's field status group, used only when the company code has a field status
 * variant. managerAssist builds both maps once per thread for each company-and-account pair,
 * caches them in an AssistMap and copies them into the instance fields that every private helper
 * reads, so it must run before those helpers. The class also decides when a voucher detail row is
 * rebuilt and resets that row to empty-row defaults.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherWithClearing;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.erp.fi.voucher.pojo.AssistMap;
import com.vellelia.yes.common.LRUCacheNew;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* 
 * 凭证待处理项辅助类
 */
public class FIVoucherAssistFormula extends EntityContextAction {

	/**
	 * Voucher field key mapped to its analysis status (0 and 3 disable, 0 and 1 trigger the empty
	 * check). Only valid after managerAssist has loaded it.
	 */
	private Map<String, Integer> fieldStatusAnalysis;// 分析字段状态map
	/**
	 * Field key mapped to its field status group status (1 means not editable, 2 means required).
	 * Empty when the variant, the group or its rows are missing.
	 */
	private Map<String, Integer> fieldStatusByVariant;// 根据科目确定的范围、公司代码的字段，取得范围的字段状态
	/**
	 * Set from the company code only when the company code ID is positive, so a company code of 0
	 * leaves the earlier value of this instance (0 on a new one).
	 */
	private long fieldStatusVariantID;// 范围

	public FIVoucherAssistFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Keeps one LRU cache per thread under each name, holding 256 entries. managerAssist uses the
	 * same string as both cache name and entry key, so each cache it creates holds a single
	 * AssistMap.
	 */
	private static LRUCacheNew<String, AssistMap> getAssistCache(String cacheName) {
		LRUCacheNew<String, AssistMap> cache = (LRUCacheNew<String, AssistMap>)RichDocumentDefaultCmd.getThreadLocalData(cacheName);
		if (null == cache) {
			cache = new LRUCacheNew<String, AssistMap>(256);
			RichDocumentDefaultCmd.setThreadLocalData(cacheName, cache);
		}
		return cache;
	}
	
	/* 
	 * 凭证待处理项管理
	 * 行号或字段key无效时返回true
	 * 否则按字段key后缀(_canEnable/_shouldCheck)返回对应的判定结果
	 * rowOid 行号oid
	 * fieldKey 元数据字段key 
	 */
	public boolean managerAssist(Long rowOid, String fieldKey) throws Throwable {
		boolean fieldCanEnabled = true;// 字段可用(默认值)
		boolean shouldCheck = true;// 字段有值(默认值)
		// An invalid row or a blank key counts as enabled, and no lookups are done.
		if(rowOid <= 0 || ERPStringUtil.isBlankOrNull(fieldKey))
			return fieldCanEnabled;
		RichDocument doc = this.getDocument();
		Long companyCodeID = TypeConvertor.toLong(doc.getHeadFieldValue("CompanyCodeID"));// 上级传入公司代码
		// 根据显示方式取科目
		int displayStyle = TypeConvertor.toInteger(doc.getValue("DisplayStyle", rowOid));
		Long soID = TypeConvertor.toLong(doc.getValue("AccountID", rowOid));
		// Display style 2 takes the account from CNAccountID; any other style keeps AccountID.
		if (displayStyle == 2) {
			soID = TypeConvertor.toLong(doc.getValue("CNAccountID", rowOid));// AccountID、CNAccountID
		}
		// For example, company 1001 and account 55 give "VoucherAssist_1001_55". Later calls on
		// the same thread for that pair reuse the maps without reloading them.
		String cacheName = "VoucherAssist_" + companyCodeID + "_" + soID;
		LRUCacheNew<String, AssistMap> assistCache = getAssistCache(cacheName);
		AssistMap assistMap = assistCache.get(cacheName);
		if (null == assistMap) {
			assistMap = new AssistMap();
			// Begin
			// 字段范围确定
			if (companyCodeID > 0) {
				BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);// 将字段状态变式赋值给范围
				this.fieldStatusVariantID = bk_CompanyCode.getFieldStatusVariantID();
			}
			assistMap.fieldStatusVariantID = this.fieldStatusVariantID;
			// 在分析字段设定页面，分析字段状态
			// 控制字段状态、字段值为空生成map
			assistMap.map_FieldStatusAnalysis = this.buildFieldStatusAnalysis(companyCodeID, soID);
			// 判断字段状态,可编辑/必输
			// 根据科目确定的范围、公司代码的字段，取得范围的字段状态
			assistMap.map_FieldStatusByVariant = this.buildFieldStatusByVariant(companyCodeID, soID);
			assistCache.put(cacheName, assistMap);
			// End
		}
		// 数据从cache中转移
		this.fieldStatusVariantID = assistMap.fieldStatusVariantID;
		this.fieldStatusAnalysis = assistMap.map_FieldStatusAnalysis;
		this.fieldStatusByVariant = assistMap.map_FieldStatusByVariant;
		// 去掉后缀的字段key
		String newFieldKey = fieldKey.substring(0, fieldKey.lastIndexOf("_"));
		HashMap<String, Boolean> dtlRst = new HashMap<String, Boolean>();
		// 明细 Dtl_CompanyCodeID
		Long Dtl_CompanyCodeID = TypeConvertor.toLong(doc.getValue("Dtl_CompanyCodeID", rowOid));
		
		// The result is narrowed in stages. The first stage is form and status enablement. Keys in
		// fieldKeys_CFE4A then need an analysis status other than 0 or 3. Keys in fieldKeys_CFE,
		// if still enabled, then need the group status check. Every other key outside
		// fieldKeys_IFCE, if still enabled, has its result replaced by isFieldEnabledOrEditable.
		if (fieldKey.contains("_canEnable")) {
			fieldCanEnabled = isFieldCanEnabled(newFieldKey);
			dtlRst.put(newFieldKey + "_canEnable", fieldCanEnabled);
			// 核算字段 (在分析字段设定有对应关系的字段) 设定处理
			if (FIConstant.fieldKeys_CFE4A.contains(newFieldKey) && fieldKey.contains("_canEnable")) {
				boolean isEnable = this.isAnalysisFieldEnabled(newFieldKey, soID, companyCodeID);
				fieldCanEnabled = fieldCanEnabled && isEnable;
				dtlRst.put(newFieldKey + "_canEnable", fieldCanEnabled);
			}
			// 按字段范围的可编辑设定处理
			if (FIConstant.fieldKeys_CFE.contains(newFieldKey)) {
				if (fieldCanEnabled) {
					fieldCanEnabled = isFieldEditable(newFieldKey, soID, Dtl_CompanyCodeID);
				}
				dtlRst.put(newFieldKey + "_canEnable", fieldCanEnabled);
			}
			// 其余字段按分析字段设定或字段范围判断
			if (fieldCanEnabled && !FIConstant.fieldKeys_IFCE.contains(newFieldKey) && !FIConstant.fieldKeys_CFE4A.contains(newFieldKey)
					&& !FIConstant.fieldKeys_CFE.contains(newFieldKey)) {
				// true 可编辑 可用
				boolean isEnable = this.isFieldEnabledOrEditable(newFieldKey, soID, companyCodeID, null);
				dtlRst.put(newFieldKey + "_canEnable", isEnable);
			}
		}
		// 检查字段是否需要输入值(分析字段设定、字段范围必输控制)
		if (fieldKey.contains("_shouldCheck")) {
			// The required check uses the detail row's company code, but both helpers read the
			// maps that were built for the header company.
			shouldCheck = this.shouldCheckField(newFieldKey, soID, Dtl_CompanyCodeID);
			dtlRst.put(newFieldKey + "_shouldCheck", shouldCheck);
		}
		// The map only holds newFieldKey plus one of the two suffixes. A key ending in anything
		// else finds no entry, and a null cannot be unboxed into the boolean result.
		return dtlRst.get(fieldKey);
	}
	
	// 构建分析字段状态集合
	// 在分析字段设定页面，分析字段状态、控制字段状态、字段值为空 SOID
	private Map<String, Integer> buildFieldStatusAnalysis(Long companyCodeID, Long soID) throws Throwable {
		Map<String, Integer> rst = new HashMap<String, Integer>();
		// 公司代码、科目 true filter;
		if (companyCodeID <= 0 || soID <= 0) {
			return rst;
		}
		List<EFI_Account_CpyCode_FldState> analysis_Fields = EFI_Account_CpyCode_FldState.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.SOID(soID).loadList();
		if (analysis_Fields == null || analysis_Fields.isEmpty()) {
			return rst;
		}
		for (EFI_Account_CpyCode_FldState efi_Account_CpyCode_FldState : analysis_Fields) {
			rst.put(efi_Account_CpyCode_FldState.getFieldKeyInVoucher(), efi_Account_CpyCode_FldState.getFieldStatus());
		}
		return rst;
	}
	
	/*
	 * 根据科目确定的范围、公司代码的字段，取得范围的字段状态
	 */
	private Map<String, Integer> buildFieldStatusByVariant(Long companyCodeID, Long soID) throws Throwable {
		Map<String, Integer> rst = new HashMap<String, Integer>();
		// 公司代码、科目 true filter;
		if (companyCodeID <= 0 || soID <= 0) {
			return rst;
		}
		if (this.fieldStatusVariantID <= 0)
			return rst;
		// 科目公司代码分组 根据公司代码取分组
		EFI_Account_CpyCodeDtl efi_Account_CpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(soID)
				.CompanyCodeID(companyCodeID)
				.load();
		if (efi_Account_CpyCodeDtl == null)// 有些科目没有字段状态组 可以为空
			return rst;
		// 分组
		Long fieldStatusGroupID = efi_Account_CpyCodeDtl.getFieldStatusGroupID();
		if (fieldStatusGroupID <= 0)// 未选择字段状态组
			return rst;
		// 字段状态组，是否启用
		EFI_FieldStatusGroup efi_FieldStatusGroup = EFI_FieldStatusGroup.load(this.getMidContext(), fieldStatusGroupID);
		if (efi_FieldStatusGroup.getEnable() <= 0)// 没有启用
			return rst;
		List<EFI_FieldStatus> fieldStatus = EFI_FieldStatus.loader(this.getMidContext()).SOID(fieldStatusGroupID).loadList();
		if (fieldStatus == null || fieldStatus.isEmpty()) {
			return rst;
		}
		for (EFI_FieldStatus efi_FieldStatus : fieldStatus) {
			rst.put(efi_FieldStatus.getFieldKey(), efi_FieldStatus.getFieldStatus());
		}
		return rst;
	}
	
	// 核算字段(在分析字段设定有对应关系的字段) 设定处理, 可编辑
	private boolean isAnalysisFieldEnabled(String fieldKey, Long soID, Long companyCodeID) {
		if (soID <= 0|| companyCodeID <= 0)
			return false;
		// 在分析字段设定，没有定义字段
		if (this.fieldStatusAnalysis == null|| this.fieldStatusAnalysis.size() == 0)
			return false;
		// 在分析字段设定，没有定义字段
		if (!this.fieldStatusAnalysis.containsKey(fieldKey))
			return false;
		// 3不可输,0不控制
		int iFlag = this.fieldStatusAnalysis.get(fieldKey);
		if (iFlag == 3 || iFlag == 0)
			return false;
		return true;
	}
	
	// 在分析字段设定页面，分析字段状态、控制字段状态、字段值为空
	private boolean isFieldValueEmpty(String fieldKey) throws Throwable {
		boolean fieldCanEnabled = false; // 在分析字段设定页面，分析字段状态、控制字段状态
		// 在分析字段设定，没有定义字段
		if (this.fieldStatusAnalysis == null || this.fieldStatusAnalysis.size() == 0)
			return fieldCanEnabled;
		// 在分析字段设定，没有定义字段
		if (!this.fieldStatusAnalysis.containsKey(fieldKey))
			return fieldCanEnabled;
		// 只处理状态为1或0的字段
		int iFlag = this.fieldStatusAnalysis.get(fieldKey);
		if (iFlag == 1 || iFlag == 0) {
			Object obj = null;
			// The field's grid, table and data type come from the FI_Voucher form metadata, while
			// the value is read from the current document.
			IDLookup id = IDLookup.getIDLookup(FI_Voucher.metaForm(this.getMidContext()));
			String headGridKey = id.getGridKeyByFieldKey(fieldKey);
			if (ERPStringUtil.isBlankOrNull(headGridKey)) {
				obj = this.getDocument().getHeadFieldValue(fieldKey);
			} else {
				String tableKey = id.getTableKeyByFieldKey(fieldKey);
				// The value comes from the table's current bookmarked row, not from the row passed
				// to managerAssist.
				int pos = this.getDocument().getCurrentBookMark(tableKey);
				obj = this.getDocument().getValue(fieldKey, pos);
			}
			int dataType = id.getDataTypeByFieldKey(fieldKey);
			fieldCanEnabled = this.isEmptyValueOfType(obj, dataType);// 值为空时 true
		}
		return fieldCanEnabled;
	}
	
	// 判断字段状态,可编辑 字段范围可编辑设定
	private boolean isFieldEditable(String fieldKey, Long soID, Long companyCodeID) {
		boolean isEditable = true;// true 可编辑 可用
		// 特殊 个性调整不控制的只管字段
		if (FIConstant.EditableFieldKeys.contains(fieldKey))
			return isEditable;
		// 公司代码、科目、字段名定义错误
		if (companyCodeID <= 0 || soID <= 0 || ERPStringUtil.isBlankOrNull(fieldKey))
			return false;
		if (ERPStringUtil.isBlankOrNull(fieldKey)) {
			return false;
		}
		// 未设置字段状态变式时可编辑
		if (this.fieldStatusVariantID <= 0) {
			return true;
		}
		// 根据科目确定的范围、公司代码的字段，取得范围的字段状态
		// 1 不可编辑，未定义的字段不可编辑
		if (this.fieldStatusByVariant != null && this.fieldStatusByVariant.size() != 0) {
			if (this.fieldStatusByVariant.containsKey(fieldKey)) {
				if (1 == this.fieldStatusByVariant.get(fieldKey))
					isEditable = false;// false
			} else
				isEditable = false;
		} else
			isEditable = false;
		return isEditable;
	}
	
	// 判断字段状态,必输 字段范围可编辑设定
	private boolean isRequiredFieldEmpty(String fieldKey) throws Throwable {
		boolean fieldCanEnabled = false;
		if (this.fieldStatusByVariant == null || this.fieldStatusByVariant.size() == 0) {
			return fieldCanEnabled;
		}
		if (!this.fieldStatusByVariant.containsKey(fieldKey)) {
			return fieldCanEnabled;
		}
		// 2 必须要输入值
		if (2 == this.fieldStatusByVariant.get(fieldKey)) {
			Object obj = null;
			IDLookup id = IDLookup.getIDLookup(this.getDocument().getMetaForm());
			String headGridKey = id.getGridKeyByFieldKey(fieldKey);
			if (ERPStringUtil.isBlankOrNull(headGridKey)) {
				obj = this.getDocument().getHeadFieldValue(fieldKey);
			} else {
				String tableKey = id.getTableKeyByFieldKey(fieldKey);
				int pos = this.getDocument().getCurrentBookMark(tableKey);
				obj = this.getDocument().getValue(fieldKey, pos);
			}
			int dataType = id.getDataTypeByFieldKey(fieldKey);
			// 空值时 true
			fieldCanEnabled = this.isEmptyValueOfType(obj, dataType);
		}
		return fieldCanEnabled;
	}
	
	// 字段可用或字段可编辑
	private boolean isFieldEnabledOrEditable(String fieldKey, Long soID, Long companyCodeID, String parentKey) {
		if (soID <= 0 || companyCodeID <= 0)
			return false;
		boolean iFlag = this.isAnalysisFieldEnabled(fieldKey, soID, companyCodeID);// 判断是否可用
		boolean iFlag1 = !iFlag && this.isFieldEditable(fieldKey, soID, companyCodeID);// 判断是否可编辑
		return (iFlag || iFlag1);
	}

	// 字段为空或必输字段未输入时需要检查
	private boolean shouldCheckField(String fieldKey, Long soID, Long companyCodeID) throws Throwable {
		if (soID <= 0 || companyCodeID <= 0)
			return false;
		// 为空情况
		boolean isEmpty = this.isFieldValueEmpty(fieldKey);
		// 必输情况
		boolean isRequired = !isEmpty && this.isRequiredFieldEmpty(fieldKey);
		return (isEmpty || isRequired);
	}
	
	// 为空判定 根据数据类型判断是否为空
	private boolean isEmptyValueOfType(Object obj, int dataType) {
		boolean IsEmpty = false;
		switch (dataType) {
			case 1001: // 整型
				if (TypeConvertor.toInteger(obj) == 0)
					IsEmpty = true;
				break;
			case 1002: // 字符串
				if (ERPStringUtil.isBlankOrNull(obj)) 
					IsEmpty = true;
				break;
			case 1005: // 数值
				if (BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(obj)) == 0)
					IsEmpty = true;
				break;
			case 1003: // 日期
				if (TypeConvertor.toDate(obj) == null)
					IsEmpty = true;
				break;
			case 1010: // 长整型
				if (TypeConvertor.toLong(obj) <= 0)
					IsEmpty = true;
				break;
			default:
				if(obj == null)
					IsEmpty = true;
				break;
		}
		return IsEmpty;
	}
	
	/**
	 * Rebuild only on the two voucher forms, only when the request parameter IsCheckRebuild equals
	 * "true" in any case, and only while the thread flag IsNotRebuildVoucherDtl is unset.
	 * resetVoucherDtlEntry sets that flag, so after one rebuild this returns false for the rest of
	 * the thread.
	 */
	public boolean isNeedRebuild() {
		MetaForm metaForm = this.getMidContext().getRichDocument().getMetaForm();
		String formKey = IDLookup.getSourceKey(metaForm);
		boolean rebuild = false;
		if ("FI_Voucher".equalsIgnoreCase(formKey) || "FI_VoucherWithClearing".equalsIgnoreCase(formKey)) {
			// 参数IsCheckRebuild为true时再执行重建
			String para = TypeConvertor.toString(getMidContext().getPara("IsCheckRebuild"));
			if (!ERPStringUtil.isBlankOrNull(para) && "true".equalsIgnoreCase(para)) {
				rebuild = !TypeConvertor.toBoolean(RichDocumentDefaultCmd.getThreadLocalData("IsNotRebuildVoucherDtl"));
			}
		}
		return rebuild;
	}
	
	/*
	 * 重建凭证明细行
	 * rowOid 行标
	 * BmkTableKey 触发重建的字段key
	 */
	public void rebuildVoucherDtl(Long rowOid, String BmkTableKey) throws Throwable {
		String formKey = this.getDocument().getMetaForm().getKey();
		if ("FI_Voucher".equalsIgnoreCase(formKey)) {
			FI_Voucher voucher = FI_Voucher.parseDocument(this.getDocument());
			List<EFI_VoucherDtl_Entry> entryList = voucher.efi_voucherDtl_Entrys("OID", rowOid);
			// 单一行
			if (entryList != null && entryList.size() == 1) {
				EFI_VoucherDtl_Entry dtlEntry1 = entryList.get(0);
				// 重建行
				resetVoucherDtlEntry(voucher, dtlEntry1, BmkTableKey);
			}
		} else if ("FI_VoucherWithClearing".equalsIgnoreCase(formKey)) {
			// 赋值 重建
			FI_VoucherWithClearing voucher1 = FI_VoucherWithClearing.parseDocument(this.getDocument());
			List<EFI_VoucherDtl_Entry> entryList = voucher1.efi_voucherDtl_Entrys("OID", rowOid);
			// 单一行
			if (entryList != null && entryList.size() == 1) {
				EFI_VoucherDtl_Entry dtlEntry1 = entryList.get(0);
				// 重建行
				resetVoucherDtlEntry(voucher1, dtlEntry1, BmkTableKey);
			}
		}
	}
	
	//重置凭证数据
	private void resetVoucherDtlEntry(AbstractBillEntity formDoc, EFI_VoucherDtl_Entry dtlEntry1, String BmkTableKey) throws Throwable {
		// 使用变量记录，重建后保持
		Long postingKeyID1 = dtlEntry1.getPostingKeyID();
		Long companyCodeID = dtlEntry1.getCompanyCodeID();
		Long cnAccountID = dtlEntry1.getCNAccountID();
		Long glAccountID = dtlEntry1.getGLAccountID();
		// 设置不触发值变化
		formDoc.setNotRunValueChanged();
		IDLookup id = IDLookup.getIDLookup(this.getDocument().getMetaForm());
		List<String> fields = id.getFieldListByTableKey("EFI_VoucherDtl_Entry");
		// 将空白行的默认值取出来设置新dtlEntry1
		for (String fieldKey : fields) {
			String columnKey = id.getColumnKeyByFieldKey(fieldKey);
			// System columns are skipped, so the row keeps its system values while all other
			// columns take the grid's empty-row defaults.
			if (SystemField.isSystemField(columnKey))
				continue;
			dtlEntry1.valueByColumnName(columnKey, this.getDocument().getGridEmptyRowValue("EFI_VoucherDtl_Entry", fieldKey));
		}
		// 恢复触发值变化
		formDoc.setRunValueChanged();
		// 设置不重建标志
		RichDocumentDefaultCmd.setThreadLocalData("IsNotRebuildVoucherDtl", true);
		// The key that triggered the rebuild decides what is kept. GLAccountID keeps both the
		// posting key and the GL account. PostingKeyID keeps only the posting key. CNAccountID
		// keeps only the CN account. The company code is restored in every case when it is
		// non-zero.
		if ("PostingKeyID".equalsIgnoreCase(BmkTableKey) || "GLAccountID".equalsIgnoreCase(BmkTableKey)) {
			dtlEntry1.setPostingKeyID(postingKeyID1);
		}
		if ("GLAccountID".equalsIgnoreCase(BmkTableKey)) {
			dtlEntry1.setGLAccountID(glAccountID);
		}
		if ("CNAccountID".equalsIgnoreCase(BmkTableKey)) {
			dtlEntry1.setCNAccountID(cnAccountID);
		}
		if (companyCodeID != 0)
			dtlEntry1.setCompanyCodeID(companyCodeID);
	}
	
	// 判断是否可用
	public boolean isFieldCanEnabled(String fieldKey) throws Throwable {
		RichDocument doc = this.getDocument();
		String formKey = IDLookup.getSourceKey(this.getDocument().getMetaForm());
		if (!"FI_Voucher".equals(formKey) && !"FI_VoucherWithClearing".equals(formKey)) {
			return false;
		}
		boolean isNew = doc.isNew();
		// 非新凭证时，以下表头字段不可修改
		if (!isNew && ("CompanyCodeID".equalsIgnoreCase(fieldKey) || "VoucherTypeID".equalsIgnoreCase(fieldKey)
				|| "PostingDate".equalsIgnoreCase(fieldKey) || "FiscalYear".equalsIgnoreCase(fieldKey) || "FiscalPeriod".equalsIgnoreCase(fieldKey)
				|| "CrossCpyCodeDocumentNumber".equalsIgnoreCase(fieldKey) || "TypeNumber".equalsIgnoreCase(fieldKey) || "TotalNumber"
				.equalsIgnoreCase(fieldKey))) {
			return false;
		}
		int billStatus = TypeConvertor.toInteger(doc.getHeadFieldValue("Status"));// 单据状态
		if (billStatus < 0) // 单据状态小于0，可修改
			return true;
		if (billStatus == 1) {// 单据状态为1，可用
			return true;
		}
		// 可编辑的字段,可以使用
		if (FIConstant.EditableFieldKeys.contains(fieldKey))
			return true;
		return isNew;
	}

}
