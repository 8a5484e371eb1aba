/*
 * Answers, for one voucher detail row and one field, whether that field can be enabled or must be
 * checked for a value, returning the single Boolean selected by the suffix of the requested key.
 * managerAssist reads the company code and account from the document and stores the company code's
 * field status variant. It then fills two instance maps, one with the per-account assist status
 * and one with the status from the account's enabled field status group. The private checks read
 * only those maps, so they depend on managerAssist having run both load methods for the same field
 * first. Emptiness checks read the field's current value from the header or from a grid row and
 * judge it by the field's data type.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_Account_CpyCode_FldState;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *  辅助属性和字段状态加载公式 
 **/
public class FIVoucherAssistFormula extends EntityContextAction {

	public FIVoucherAssistFormula(RichDocumentContext context) {
		super(context);
	}

	/*
	 * 字段状态管理中的字段属性加载
	 **/
	private Map<String, Integer> assistFieldStatus;

	/**
	 * Status of the requested field from the account's field status group; it holds at most one
	 * entry and is filled by loadGroupFieldStatus.
	 */
	private Map<String, Integer> groupFieldStatus;

	/**
	 * Field status variant of the header company code, set by managerAssist only when the company
	 * code ID is positive; zero or less makes isFieldEditable treat every non-listed field as
	 * editable.
	 */
	private long fieldStatusVariantID;

	/**
	 * The text after the last underscore in filedKeyPara selects the check:
	 * "ProfitCenterID_canEnable1" gives field key "ProfitCenterID" and takes the special
	 * isFieldEditable path with the new company code, while "X_shouldCheck" runs shouldCheckField.
	 * A row OID of zero or less, or a blank parameter, returns true at once.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean managerAssist(Long dtlRowOID, String filedKeyPara) throws Throwable {

		if (dtlRowOID <= 0 || ERPStringUtil.isBlankOrNull(filedKeyPara)) {

			return true;
		}

		RichDocument doc = this.getDocument();

		Long companyCodeID = TypeConvertor.toLong(doc.getHeadFieldValue("CompanyCodeID"));
		int displayStyle = TypeConvertor.toInteger(doc.getValue("DisplayStyle", dtlRowOID));
		Long accountID = TypeConvertor.toLong(doc.getValue("AccountID", dtlRowOID));
		// Display style 2 takes the account from NewAccountID instead of AccountID.
		if (displayStyle == 2) {
			accountID = TypeConvertor.toLong(doc.getValue("NewAccountID", dtlRowOID));
		}

		// 获得字段状态管理变式
		if (companyCodeID > 0) {
			BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			fieldStatusVariantID = bk_CompanyCode.getFieldStatusVariantID();
		}

		// Cuts the suffix at the last underscore, so the parameter must contain one; otherwise
		// lastIndexOf gives -1 and substring throws.
		String fieldKey = filedKeyPara.substring(0, filedKeyPara.lastIndexOf("_"));
		// Both loads must run before the checks below, because those checks read only the maps
		// these calls fill.
		loadAssistFieldStatus(companyCodeID, accountID, fieldKey);
		loadGroupFieldStatus(companyCodeID, accountID, fieldKey);
		Map<String, Boolean> rsmap = new HashMap<>();
		boolean canEnable = true;

		Long newCompanyCodeID = TypeConvertor.toLong(doc.getValue("NewCompanyCodeID", dtlRowOID));
		VoucherFormula vf = new VoucherFormula(this.getMidContext());
		// Matches both "_canEnable" and "_canEnable1"; the base result from VoucherFormula is
		// stored only under the plain suffix.
		if (filedKeyPara.contains("_canEnable")) {
			boolean normal = true; // 是否常规处理
			// 判断字段是否可以变灰
			canEnable = vf.isFieldCanEnabled(fieldKey);
			if (!filedKeyPara.contains("_canEnable1")) {
				rsmap.put(fieldKey + "_canEnable", canEnable);
			}
			if ("TradePartnerID".equalsIgnoreCase(fieldKey) && filedKeyPara.contains("_canEnable1")) {
				normal = false;
				canEnable = isFieldEditable("TradePartnerID", accountID, newCompanyCodeID);
				rsmap.put("TradePartnerID_canEnable1", canEnable);
			}
			if ("ProfitCenterID".equalsIgnoreCase(fieldKey) && filedKeyPara.contains("_canEnable1")) {
				normal = false;
				canEnable = isFieldEditable("ProfitCenterID", accountID, newCompanyCodeID);
				rsmap.put("ProfitCenterID_canEnable1", canEnable);
			}
			if ("SegmentID".equalsIgnoreCase(fieldKey) && filedKeyPara.contains("_canEnable1")) {
				normal = false;
				canEnable = isFieldEditable("SegmentID", accountID, newCompanyCodeID);
				rsmap.put("SegmentID_canEnable1", canEnable);
			}
			// Keys other than the three handled above go through the constant key sets. CFE4A keys
			// use the per-account assist status for the canEnable1 suffix. CFE keys combine the
			// base result with the group status. Keys in none of CFE4A, CFE and IFCE fall back to
			// isFieldCanEnable when the base result allows it.
			if (normal) {
				if (FIConstant.fieldKeys_CFE4A.contains(fieldKey) && filedKeyPara.contains("_canEnable1")) {

					canEnable = isAssistFieldEnabled(fieldKey, accountID, companyCodeID);

					rsmap.put(fieldKey + "_canEnable1", canEnable);
				}
				if (FIConstant.fieldKeys_CFE.contains(fieldKey)) {
					if (canEnable) {
						canEnable = isFieldEditable(fieldKey, accountID, newCompanyCodeID);
					}
					rsmap.put(fieldKey + "_canEnable", canEnable);
				}
				if (canEnable) {
					if (!FIConstant.fieldKeys_IFCE.contains(fieldKey)) {
						if (!FIConstant.fieldKeys_CFE4A.contains(fieldKey) && !FIConstant.fieldKeys_CFE.contains(fieldKey)) {
							boolean dtlCanEnable = isFieldCanEnable(fieldKey, accountID, companyCodeID, null);
							rsmap.put(fieldKey + "_canEnable", dtlCanEnable);
						}
					}
				}
			}
		}
		if (filedKeyPara.contains("_shouldCheck")) {

			boolean shouldCheck = shouldCheckField(fieldKey, accountID, newCompanyCodeID);
			rsmap.put(fieldKey + "_shouldCheck", shouldCheck);

		}
		// Only the entry stored under the exact requested key is returned; any other entries in
		// the map are discarded.
		return rsmap.get(filedKeyPara);
	}

	/**
	 * Keeps only the first per-account row whose voucher field key matches fieldKey, ignoring
	 * case. The map is created only when the account has rows, so it can still be empty
	 * afterwards.
	 */
	private void loadAssistFieldStatus(Long companyCodeID, Long accountID, String fieldKey) throws Throwable {
		if (companyCodeID <= 0 || accountID <= 0) {
			return;
		}
		List<EFI_Account_CpyCode_FldState> FieldEntityList = EFI_Account_CpyCode_FldState.loader(getMidContext())
				.CompanyCodeID(companyCodeID).SOID(accountID).loadList();
		if (FieldEntityList == null || FieldEntityList.isEmpty()) {
			return;
		}
		assistFieldStatus = new HashMap<>();
		for (EFI_Account_CpyCode_FldState fieldEntity : FieldEntityList) {
			String fieldKeyInDB = fieldEntity.getFieldKeyInVoucher();
			if (fieldKey.equalsIgnoreCase(fieldKeyInDB)) {
				assistFieldStatus.put(fieldKeyInDB, fieldEntity.getFieldStatus());
				break;
			}
		}
	}

	/**
	 * Follows the company code's variant to the account's field status group, which must be
	 * enabled, and records that group's status for fieldKey; any missing link returns without
	 * touching the map.
	 */
	private void loadGroupFieldStatus(Long companyCodeID, Long accountID, String fieldKey) throws Throwable {
		if (companyCodeID <= 0 || accountID <= 0) {
			return;
		}
		// 获得字段状态管理变式
		if (fieldStatusVariantID <= 0) {
			return;
		}

		EFI_Account_CpyCodeDtl accountFieldStatus = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(accountID).CompanyCodeID(companyCodeID).load();
		if (accountFieldStatus == null) {
			return;
		}

		Long fieldStatusGroupID = accountFieldStatus.getFieldStatusGroupID();
		if (fieldStatusGroupID <= 0) {
			return;
		}

		EFI_FieldStatusGroup fsGroup = EFI_FieldStatusGroup.load(this.getMidContext(), fieldStatusGroupID);
		if (fsGroup.getEnable() <= 0) {
			return;
		}

		List<EFI_FieldStatus> efiFieldStatusList = EFI_FieldStatus.loader(this.getMidContext())
				.SOID(fieldStatusGroupID).loadList();
		if (efiFieldStatusList != null && !efiFieldStatusList.isEmpty()) {
			groupFieldStatus = new HashMap<>();
			for (EFI_FieldStatus efiFieldStatusEntity : efiFieldStatusList) {
				String fieldKeyInDB = efiFieldStatusEntity.getFieldKey();
				if (fieldKey.equalsIgnoreCase(fieldKeyInDB)) {
					groupFieldStatus.put(fieldKeyInDB, efiFieldStatusEntity.getFieldStatus());
					break;
				}
			}
		}
	}

	/**
	 * The field is enabled unless its stored status is 3 or 0; a missing map or a missing entry
	 * counts as disabled.
	 */
	private boolean isAssistFieldEnabled(String fieldKey, Long accountID, Long companyCodeID) {
		if (accountID <= 0 || companyCodeID <= 0) {
			return false;
		}
		if (assistFieldStatus == null || assistFieldStatus.size() == 0) {
			return false;
		}
		if (!assistFieldStatus.containsKey(fieldKey)) {
			return false;
		}
		return (assistFieldStatus.get(fieldKey) != 3) && (assistFieldStatus.get(fieldKey) != 0);
	}

	/**
	 * Reports empty only for a field whose per-account status is 1 or 0 and whose current value is
	 * empty.
	 */
	private boolean isAssistFieldEmpty(String fieldKey) throws Throwable {
		if (assistFieldStatus == null || assistFieldStatus.size() == 0) {
			return false;
		}

		if (!assistFieldStatus.containsKey(fieldKey)) {
			return false;
		}

		if (assistFieldStatus.get(fieldKey) != 1 && assistFieldStatus.get(fieldKey) != 0) {
			return false;
		}

		MetaForm metaFrom = FI_Voucher.metaForm(this.getMidContext());
		IDLookup lookup = IDLookup.getIDLookup(metaFrom);
		Object _value = null;
		// 分录字段 头字段
		if (ERPStringUtil.isBlankOrNull(lookup.getGridKeyByFieldKey(fieldKey))) {
			_value = this.getDocument().getHeadFieldValue(fieldKey);
		} else {
			// 分录字段
			String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
			Long currentOID = this.getDocument().getCurrentBookMark(tableKey);
			_value = this.getDocument().getValue(fieldKey, currentOID);
		}

		return isValueEmpty(_value, lookup.getDataTypeByFieldKey(fieldKey));
	}

	/**
	 * Keys in VoucherFormula.EditableFieldKeys are always editable, and without a variant every
	 * other valid key is editable. Otherwise a field is editable only when the group map lists it
	 * with a status other than 1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	private boolean isFieldEditable(String fieldKey, Long accountID, Long companyCodeID) {
		if (VoucherFormula.EditableFieldKeys.contains(fieldKey)) {
			return true;
		}

		if (companyCodeID <= 0 || accountID <= 0 || ERPStringUtil.isBlankOrNull(fieldKey)) {
			return false;
		}

		if (ERPStringUtil.isBlankOrNull(fieldKey)) {
			return false;
		}

		// 获得字段状态管理变式
		if (fieldStatusVariantID <= 0) {
			return true;
		}

		if (groupFieldStatus == null || groupFieldStatus.size() == 0) {
			return false;
		}

		if (!groupFieldStatus.containsKey(fieldKey)) {
			return false;
		}

		return !(1 == groupFieldStatus.get(fieldKey));
	}

	/**
	 * Only group status 2 leads to the value check; here the form metadata comes from the current
	 * document rather than from FI_Voucher.
	 */
	private boolean isGroupFieldEmpty(String fieldKey) throws Throwable {
		if (groupFieldStatus == null || groupFieldStatus.size() == 0) {
			return false;
		}

		if (!groupFieldStatus.containsKey(fieldKey)) {
			return false;
		}

		if (2 != groupFieldStatus.get(fieldKey)) {
			return false;
		}

		IDLookup lookup = IDLookup.getIDLookup(this.getDocument().getMetaForm());

		Object _value = null;
		// 分录字段 头字段
		if (ERPStringUtil.isBlankOrNull(lookup.getGridKeyByFieldKey(fieldKey))) {
			_value = this.getDocument().getHeadFieldValue(fieldKey);
		} else {
			// 分录字段
			String tableKey = lookup.getTableKeyByFieldKey(fieldKey);
			Long currentOID = this.getDocument().getCurrentBookMark(tableKey);
			_value = this.getDocument().getValue(fieldKey, currentOID);
		}

		return isValueEmpty(_value, lookup.getDataTypeByFieldKey(fieldKey));
	}

	/**
	 * Enabled when either the per-account assist status or the group status allows the field.
	 */
	private boolean isFieldCanEnable(String fieldKey, Long accountID, Long companyCodeID, String tableKey) {
		if (accountID <= 0 || companyCodeID <= 0) {
			return false;
		}
		return isAssistFieldEnabled(fieldKey, accountID, companyCodeID)
				|| isFieldEditable(fieldKey, accountID, companyCodeID);
	}

	/**
	 * The field must be checked when its value is empty and either its per-account status is 1 or
	 * 0 or its group status is 2.
	 */
	private boolean shouldCheckField(String fieldKey, Long accountID, Long newCompanyCodeID) throws Throwable {
		if (accountID <= 0 || newCompanyCodeID <= 0) {
			return false;
		}
		return isAssistFieldEmpty(fieldKey) || isGroupFieldEmpty(fieldKey);
	}

	// 按字段数据类型判断值是否为空
	private boolean isValueEmpty(Object value, int valueType) {
		// Type codes follow the case comments. An integer is empty at 0, a string when blank, a
		// date when it does not convert, and a decimal when it equals zero by value, so 0.00 is
		// empty. A long is empty at 0 or below, and any other type only when null.
		switch (valueType) {
		case 1001: // 整数
			int _tmpValue = TypeConvertor.toInteger(value);
			if (_tmpValue == 0) {
				return true;
			}
			break;
		case 1002: // 字符串
			if (ERPStringUtil.isBlankOrNull(value)) {
				return true;
			}
			break;
		case 1003: // 日期
			if (TypeConvertor.toDate(value) == null) {
				return true;
			}
			break;
		case 1005: // 数值
			if (BigDecimal.ZERO.compareTo(TypeConvertor.toBigDecimal(value)) == 0) {
				return true;
			}
			break;
		case 1010: // 长整数
			if (TypeConvertor.toLong(value) <= 0) {
				return true;
			}
			break;
		default:
			if (value == null) {
				return true;
			}
			break;
		}
		return false;
	}
}
