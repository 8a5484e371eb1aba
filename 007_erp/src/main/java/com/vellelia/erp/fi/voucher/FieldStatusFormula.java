/*
 * Serves voucher template field settings. getFieldKeys lists the voucher detail fields with their
 * captions as one string. checkFieldStatus finds one field's status for a company code and
 * account. It goes through the company's field status variant, the account's field status group,
 * which must be enabled, and that group's status rows. It returns 0 when any link is missing.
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
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FieldStatusFormula extends EntityContextAction {
	
	// 凭证模板字段状态
	public FieldStatusFormula(RichDocumentContext _context) {
		super(_context);
	} 
	
	/*
	 * 取凭证明细字段key及标题，格式 key,标题;key,标题
	 */
	public String getFieldKeys() throws Throwable {
		MetaForm metaForm = FI_Voucher.metaForm(this.getMidContext());
		IDLookup id = IDLookup.getIDLookup(metaForm);
		Collection<String> fields = IDLookup.getIDLookup(metaForm).getFieldKeys(); // 查询的元素
		StringBuilder sBuilder = new StringBuilder();
		for (String field : fields) {
			if (ERPStringUtil.isBlankOrStrNull(field))
				continue;
			String tableKey = id.getTableKeyByFieldKey(field);
			if (!"EFI_VoucherDtl_Entry".equalsIgnoreCase(tableKey)) {// 字段表
				continue;
			}
			String fieldCaption = id.getFieldCaption(field);
			if (ERPStringUtil.isBlankOrStrNull(fieldCaption)) {
				continue;
			}
			sBuilder.append(";").append(field).append(",").append(fieldCaption);
		}
		if (sBuilder.length() > 0 ) {
			return sBuilder.substring(1);
		}
		return TypeConvertor.toString(sBuilder);
	}
	
	//根据公司代码、科目取字段状态, key 传英文key;0 不控制
	public int checkFieldStatus(Long companyCodeID, Long soID, String fieldKey) throws Throwable {
		if (companyCodeID <= 0 || soID <= 0 || ERPStringUtil.isBlankOrNull(fieldKey)) {
			return 0;
		}
		// 根据公司代码取字段状态变式
		BK_CompanyCode bk_CompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		long fieldStatusVariantID = bk_CompanyCode.getFieldStatusVariantID();
		// 字段状态变式未配置，返回0
		if (fieldStatusVariantID <= 0)
			return 0;
		// 科目公司代码分组
		EFI_Account_CpyCodeDtl efi_Account_CpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(soID)
				.CompanyCodeID(companyCodeID)
				.load();
		if (efi_Account_CpyCodeDtl == null)// 有些科目没有字段状态组
			return 0;
		// 公司分组
		Long fieldStatusGroupID = efi_Account_CpyCodeDtl.getFieldStatusGroupID();
		// 未选择字段状态组
		if (fieldStatusGroupID <= 0)
			return 0;
		// 字段状态组，是否启用
		EFI_FieldStatusGroup efi_FieldStatusGroup = EFI_FieldStatusGroup.load(this.getMidContext(), fieldStatusGroupID);
		// 判断是否启用
		if (efi_FieldStatusGroup.getEnable() <= 0)// 没有启用
			return 0;
		List<EFI_FieldStatus> fieldStatus = EFI_FieldStatus.loader(this.getMidContext()).SOID(fieldStatusGroupID).loadList();
		// 未配置字段状态，返回0
		if (fieldStatus == null || fieldStatus.size() == 0) {
			return 0;
		}
		// 取得当前字段的状态
		for (EFI_FieldStatus efi_FieldStatus : fieldStatus) {
			// Keys match without regard to case, so "amount" matches "Amount", and the first
			// matching row decides the result.
			if (fieldKey.equalsIgnoreCase(efi_FieldStatus.getFieldKey()))
				return efi_FieldStatus.getFieldStatus();
		}
		return 0;
	}
}
