/*
 * Provides two formulas for voucher field status management. One lists the voucher entry fields
 * for selection, and the other gives the configured status of one field for a company code and GL
 * account. checkFieldStatus follows company code, field status variant, the account's company-code
 * data, its enabled field status group and that group's field rows, and returns 0 wherever a link
 * is missing.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_FieldStatus;
import com.vellelia.erp.billentity.EFI_FieldStatusGroup;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collection;
import java.util.List;

/**
 * 凭证字段状态管理加载相关公式
 */
public class FieldStatusFormula extends EntityContextAction {

	public FieldStatusFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 凭证分录字段的列表
	 * 
	 * @return 凭证分录字段的列表，格式为 字段Key,字段Key 字段标题，以分号分隔
	 * @throws Throwable
	 */
	public String getFieldKeys() throws Throwable {
		MetaForm metaFrom = FI_Voucher.metaForm(this.getMidContext());
		IDLookup lookup = IDLookup.getIDLookup(metaFrom);
		Collection<String> list = IDLookup.getIDLookup(metaFrom).getFieldKeys();
		String result = "";

		// Skips blank keys and keys starting with "Assist" and keeps only fields of table
		// EFI_VoucherDtl_Entry. Keys A and B with captions X and Y give "A,A X;B,B Y" once the
		// leading semicolon is removed.
		for (String fieldKey : list) {
			// 分录字段
			if (!ERPStringUtil.isBlankOrNull(fieldKey) && !fieldKey.startsWith("Assist")) {
				String tableKey1 = lookup.getTableKeyByFieldKey(fieldKey);
				if ("EFI_VoucherDtl_Entry".equalsIgnoreCase(tableKey1)) {
					String fieldCaption = lookup.getFieldCaption(fieldKey);

					result += ";" + fieldKey + "," + fieldKey + " " + fieldCaption;
				}
			}
		}
		// Drops the leading separator; with no matching fields the empty string is returned.
		return result.length() > 0 ? result.substring(1) : result;
	}

	/**
	 * 返回GL账户在输入过程中指定字段的状态
	 * 
	 * @param companyCodeID
	 *            用户选择的公司代码ID
	 * @param accountID
	 *            用户选择GL账户ID
	 * @param fieldKey
	 *            需要控制的字段Key
	 * @return 字段的状态，未配置时返回0
	 * @throws Throwable
	 */
	public int checkFieldStatus(Long companyCodeID, Long accountID, String fieldKey) throws Throwable {
		// Blank keys or IDs of zero or less return 0, the same value as an unconfigured field.
		if (companyCodeID <= 0 || accountID <= 0 || ERPStringUtil.isBlankOrNull(fieldKey)) {
			return 0;
		}

		// 获得字段状态管理变式
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long fieldStatusVariantID = bk_CompanyCode.getFieldStatusVariantID();
		if (fieldStatusVariantID <= 0) {
			return 0;
		}

		// 加载GL账户
		EFI_Account_CpyCodeDtl accountFieldStatus = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(accountID).CompanyCodeID(companyCodeID).load();
		if (accountFieldStatus == null || accountFieldStatus.getFieldStatusGroupID() <= 0) {
			return 0;
		}

		Long fieldStatusGroupID = accountFieldStatus.getFieldStatusGroupID();
		// A group whose enable flag is zero or less is treated as unconfigured.
		if (EFI_FieldStatusGroup.load(this.getMidContext(), fieldStatusGroupID).getEnable() <= 0) {
			return 0;
		}

		List<EFI_FieldStatus> efiFieldStatusList = EFI_FieldStatus.loader(this.getMidContext())
				.SOID(fieldStatusGroupID).loadList();
		if (efiFieldStatusList == null || efiFieldStatusList.size() == 0) {
			return 0;
		}

		// The first row matching the key, ignoring case, wins; with no match the method returns 0.
		for (EFI_FieldStatus fieldStatusEntity : efiFieldStatusList) {
			String fieldKeyInDB = fieldStatusEntity.getFieldKey();
			if (fieldKey.equalsIgnoreCase(fieldKeyInDB)) {
				return fieldStatusEntity.getFieldStatus();
			}
		}
		return 0;
	}
}
