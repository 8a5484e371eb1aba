package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.billentity.EGS_IntegrationMergeDtl;
import com.vellelia.erp.billentity.IntegrationMerge;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MergeControl extends EntityContextAction {

	public MergeControl(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 获取有合并需求的对应业务字段
	 */
	public String getMergeField() throws Throwable {
		HashSet<String> excludedFieldKeys = this.getExcludedFieldKeys();
		// 获取总账凭证实体
	    MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm("FI_Voucher");
	    IDLookup idLook = IDLookup.getIDLookup(metaForm);
	    MetaTable mtb = metaForm.getDataSource().getDataObject().getMetaTable("EFI_VoucherDtl_Entry");

	    StringBuffer mergeField = new StringBuffer();
	    String fieldKey;
		for (Iterator iterator = mtb.iterator(); iterator.hasNext(); ) {
			MetaColumn mc = (MetaColumn) iterator.next();

			// OID, SOID, POID and Sequence are matched ignoring case, while the excluded set is
			// matched exactly. A column key that differs only in case from an excluded name is
			// therefore still listed.
			if (SystemField.isSystemField(mc.getKey())
					|| mc.getKey().equalsIgnoreCase("OID")
					|| mc.getKey().equalsIgnoreCase("SOID")
					|| mc.getKey().equalsIgnoreCase("POID")
					|| mc.getItemKey().equalsIgnoreCase("Client")
					|| mc.isAutoGen()
					|| mc.getKey().equalsIgnoreCase("Sequence")
					|| excludedFieldKeys.contains(mc.getKey())) {
				continue;
			}

			// One column can be bound to several logical fields, and each becomes its own pair. A
			// column with no bound field adds nothing.
			List<String> logicFieldKeys = idLook.getFieldListKeyByTableColumnKey("EFI_VoucherDtl_Entry", mc.getKey());
			if (!logicFieldKeys.isEmpty()) {
				for (Iterator<String> iterator_fieldkey = logicFieldKeys.iterator(); iterator_fieldkey.hasNext(); ) {
					fieldKey = iterator_fieldkey.next();
					mergeField.append(";").append(fieldKey).append(",").append(idLook.getFieldCaption(fieldKey));
				}
			}
		}
		// These two fixed entries are always appended, each with a trailing comma after its
		// caption. They therefore carry an empty third part, and the result is never blank.
		mergeField.append(";").append("RevTransTypeID").append(",").append("对方资产业务类型合并 ").append(",");
		mergeField.append(";").append("ChangeBillDtlID").append(",").append("资产中多对一传输 ").append(",");

		if (!StringUtil.isBlankOrNull(mergeField)) {
			return StringUtil.mid(mergeField.toString(), 1);
		}

		return mergeField.toString();
	}

	/**
	 * 获取总账凭证上一些不参与合并的字段
	 *
	 * @return 总账凭证上的一些字段
	 */
	private HashSet<String> getExcludedFieldKeys() {
		// A fresh set of 25 voucher field keys is built on each call.
		HashSet<String> set = new HashSet<>();
		set.add("PostingKeyID");
		set.add("GLAccountID");
		set.add("CNAccountID");
		set.add("CompanyCodeID");
		set.add("Direction");
		set.add("AccountType");
		set.add("SrcFormKey");
		set.add("SrcSOID");
		set.add("SrcOID");
		set.add("CurrencyID");
		set.add("Money");
		set.add("FirstLocalCurrencyID");
		set.add("FirstLocalCryMoney");
		set.add("SecondLocalCurrencyID");
		set.add("SecondLocalCryMoney");
		set.add("ThirdLocalCurrencyID");
		set.add("ThirdLocalCryMoney");
		set.add("ValueStringID");
		set.add("IsChanged");
		set.add("AnalysisString");
		set.add("BaseUnitID");
		set.add("BaseQuantity");
		set.add("TransactionKeyID");
		set.add("GlobalValuationTypeID");
		set.add("MapCount");
		return set;
	}

	/**
	 * 添加制定参照单据的合并字段
	 */
	public String getMergeFields() throws Throwable {
		List<EGS_IntegrationMergeDtl> mergeDtls = IntegrationMerge.parseDocument(this.getDocument()).egs_integrationMergeDtls();
		// A null or empty detail list gives an empty string before the util class is called.
		if (mergeDtls == null || mergeDtls.size() == 0) {
			return "";
		}

		StringBuffer sourceMergekeys = new StringBuffer();
		for (Iterator<EGS_IntegrationMergeDtl> iterator = mergeDtls.iterator(); iterator.hasNext(); ) {
			EGS_IntegrationMergeDtl mergeDtl = (EGS_IntegrationMergeDtl) iterator.next();
			sourceMergekeys.append(",").append(mergeDtl.getMergeKey());
		}

		String analysisFields = com.vellelia.erp.basis.integration.util.MergeControl.getAnalysesFields(this.getMidContext());
		// Merge keys are joined with commas and the leading comma is cut by substring(1), so rows
		// 'A' and 'B' yield 'A,B'.
		return com.vellelia.erp.basis.integration.util.MergeControl.getAllMergeFields(sourceMergekeys.substring(1), analysisFields);
	}

}
