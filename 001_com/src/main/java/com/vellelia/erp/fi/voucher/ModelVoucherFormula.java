/*
 * Manages model (template) vouchers: it saves a posted voucher as a model, deletes models, looks
 * up a model's ID, and builds a new voucher document from a model. Saving and building both copy
 * values column by column, using each form's table column-to-field maps, so only columns present
 * on both sides are transferred. Building reads its criteria and option flags from the current
 * document's head, checks every posting key before creating anything, and fills a fresh FI_Voucher
 * document. It then asks the client to show that document through a NewFormShow UI command rather
 * than saving it.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_PostingKey;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry_Model;
import com.vellelia.erp.billentity.EFI_VoucherHead_Model;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_Voucher_Model;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ModelVoucherFormula extends EntityContextAction {
	/**
	 * Parameter key under which the voucher form title is read from the context and written back
	 * to it.
	 */
	private static final String PARASKEY_VOUCHERFORMTITLE = "FormTitle";

	public ModelVoucherFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 将入参的凭证作为样本凭证存储
	 * 
	 * @param voucher：需要保存的凭证
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SaveModelVoucher(FI_Voucher voucher) throws Throwable {
		// 业务集成产生的凭证，不可保存为样本凭证
		if (voucher.getIsGenByBusiness() == 1) {
			// Vouchers flagged as generated by business integration are rejected before any lookup
			// or deletion takes place.
			throw new Exception("业务集成的凭证不能保存为样本凭证!");
		}
		// An empty detail list is rejected here, before the existing model is deleted, so a failed
		// save leaves the old model in place.
		List<EFI_VoucherDtl_Entry> entrySet = voucher.efi_voucherDtl_Entrys();
		if (entrySet.size() == 0) {
			throw new Exception("明细不为空");
		}

		// 先删除样本凭证
		if (!ERPStringUtil.isBlankOrNull(voucher.getDocumentNumber())) {
			// When the voucher already has a document number, any model with the same number,
			// company code and fiscal year is deleted first, so saving replaces it rather than
			// adding a duplicate.
			FI_Voucher_Model mvoucher = FI_Voucher_Model.loader(this.getMidContext())
					.DocumentNumber(voucher.getDocumentNumber()).CompanyCodeID(voucher.getCompanyCodeID())
					.FiscalYear(voucher.getFiscalYear()).load();
			if (mvoucher != null) {
				delete(mvoucher);
			}
		}

		MetaForm voucherForm = FI_Voucher.metaForm(this.getMidContext());
		MetaForm modelVoucherForm = FI_Voucher_Model.metaForm(this.getMidContext());
		// The lookups give, per table, a map from column key to field key; only the column keys
		// are used while saving.
		IDLookup idLookugVoucher = IDLookup.getIDLookup(voucherForm);
		IDLookup idLookugModelVoucher = IDLookup.getIDLookup(modelVoucherForm);
		Map<String, String> voucherHeadColKeyFieldKeyMap = idLookugVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherHead");
		Map<String, String> modelVoucherHeadColKeyFieldKeyMap = idLookugModelVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherHead_Model");

		Map<String, String> voucherDtlColKeyFieldKeyMap = idLookugVoucher.
				getColumKeysAndFieldKeys("EFI_VoucherDtl_Entry");
		Map<String, String> modelVoucherDtlColKeyFieldKeyMap = idLookugModelVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherDtl_Entry_Model");

		// The model is created empty and only filled from columns that exist in both the voucher
		// and model table maps.
		FI_Voucher_Model modelVoucher = newBillEntity(FI_Voucher_Model.class);
		// 设置表头信息
		boolean isContiniue;
		Object obj = null;
		for (String key : voucherHeadColKeyFieldKeyMap.keySet()) {
			// 排除指定字段
			isContiniue = "OID".equalsIgnoreCase(key) || "SOID".equalsIgnoreCase(key);
			if (isContiniue) { // 排除指定字段
				continue;
			} else {
				// Each column key considered for copying is written to the log.
				LogSvr.getInstance().info(key);
			}
			if (modelVoucherHeadColKeyFieldKeyMap.containsKey(key)) {
				obj = voucher.efi_voucherHead().valueByColumnName(key);
				modelVoucher.efi_voucherHead_Model().valueByColumnName(key, obj);
			}
		}

		// 获取新的凭证号
		if (ERPStringUtil.isBlankOrNull(voucher.getDocumentNumber())) {
			// Runs after the head copy, so it overrides any DocumentNumber copied above: a blank
			// number draws a new one from the model document's numbering, otherwise the voucher's
			// number is kept.
			modelVoucher.setDocumentNumber(DocumentNumberUtil.getDocNumber(_context, modelVoucher.document, "DocumentNumber"));
		} else {
			modelVoucher.setDocumentNumber(voucher.getDocumentNumber());
		}

		EFI_VoucherDtl_Entry_Model voucherDtl = null;
		// One model detail row is created per voucher detail row, in the same order, again
		// skipping OID and SOID.
		for (EFI_VoucherDtl_Entry item : entrySet) {
			voucherDtl = modelVoucher.newEFI_VoucherDtl_Entry_Model();
			// 设置明细信息
			for (String key : voucherDtlColKeyFieldKeyMap.keySet()) {
				// 排除指定字段
				isContiniue = "OID".equalsIgnoreCase(key) || "SOID".equalsIgnoreCase(key);
				if (isContiniue) { // 排除指定字段
					continue;
				} else {
					LogSvr.getInstance().info(key);
				}
				if (modelVoucherDtlColKeyFieldKeyMap.containsKey(key)) {
					voucherDtl.valueByColumnName(key, item.valueByColumnName(key));
				}
			}
		}

		// Deletion above and this save happen in the same call, so the model is replaced only when
		// every copy step succeeds.
		save(modelVoucher);
	}

	public void DeleteModelVoucher(String documentNumber, Long companyCodeID, int fiscalYear) throws Throwable {
		// Every head matching company code, number and year is loaded, and each one is deleted
		// below.
		List<EFI_VoucherHead_Model> modelVoucherHeads = EFI_VoucherHead_Model.loader(this.getMidContext())
				.CompanyCodeID(companyCodeID).DocumentNumber(documentNumber).FiscalYear(fiscalYear).loadList();
		if ((modelVoucherHeads == null) || (modelVoucherHeads.size() == 0)) {
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			// The error names the company code by its code rather than its ID; this needs the
			// company code to load.
			throw new Exception("样本凭证" + documentNumber + " " + bkCompanyCode.getCode() + " 在会计年度 " + fiscalYear + " 中不存在");
		}

		for (EFI_VoucherHead_Model modelVoucherHead : modelVoucherHeads) {
			// Each head is deleted through a fresh loader keyed only by its OID.
			EFI_VoucherHead_Model.loader(this.getMidContext()).OID(modelVoucherHead.getOID()).delete();
		}
	}

	/*
	 * 中台保存 样本凭证
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void SaveModeVoucher4Mid() throws Throwable {
		// Builds the voucher entity from the current context's document and applies the same rules
		// as SaveModelVoucher.
		FI_Voucher voucher = FI_Voucher.parseEntity(this.getMidContext());
		SaveModelVoucher(voucher);
	}

	/*
	 * 以样本凭证为模板，新增凭证
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void newFIVourcherFromModel() throws Throwable {
		RichDocument document = this.getDocument();

		// The model to copy is identified by these three head fields of the current document.
		String documentNumber = TypeConvertor.toString(document.getHeadFieldValue("DocumentNumber"));
		Long companyCodeID = TypeConvertor.toLong(document.getHeadFieldValue("CompanyCodeID"));
		int fiscalYear = TypeConvertor.toInteger(document.getHeadFieldValue("FiscalYear"));
		FI_Voucher_Model modelVoucher;
		modelVoucher = FI_Voucher_Model.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.DocumentNumber(documentNumber).FiscalYear(fiscalYear).load();
		if (modelVoucher == null) {
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			throw new Exception("样本凭证" + documentNumber + " " + bkCompanyCode.getCode() + " 在会计年度 " + fiscalYear + " 中不存在");
		}
		// 勾选冲销
		int isGenerateReversePosting = TypeConvertor
				.toInteger(document.getHeadFieldValue("IsGenerateReversePosting"));
		EFI_PostingKey postingKey;
		Long reversePostingKeyID = 0l;
		// When reversal is requested, every line's posting key is checked for a reversal key
		// before the new document is created, so a bad key aborts before anything is built.
		if (isGenerateReversePosting != 0) {
			for (EFI_VoucherDtl_Entry_Model item : modelVoucher.efi_voucherDtl_Entry_Models()) {
				Long postingKeyID = item.getPostingKeyID();
				postingKey = EFI_PostingKey.load(this.getMidContext(), postingKeyID);
				reversePostingKeyID = postingKey.getReversalPostingKeyID();
				if (reversePostingKeyID <= 0) {
					throw new Exception("记账码 " + postingKey.getCode() + " 未设置冲销记账码，无法继续");
				}
			}
		}

		// Each option is read as an integer. Some are tested against 1 and others against
		// non-zero, so a value of 2 enables the "!= 0" options but not the "== 1" ones.
		int isDoNotProposeAmounts = TypeConvertor
				.toInteger(document.getHeadFieldValue("IsDoNotProposeAmonuts"));
		int isRecalculateDays = TypeConvertor.toInteger(document.getHeadFieldValue("IsRecalculateDays"));
		int isCopyTexts = TypeConvertor.toInteger(document.getHeadFieldValue("IsCopyTexts"));

		// 是否转出功能范围
		int isTransferFunctionalArea = TypeConvertor
				.toInteger(document.getHeadFieldValue("IsTransferFunctionalArea"));
		// 是否复制段
		int isCopySegment = TypeConvertor.toInteger(document.getHeadFieldValue("IsCopySegment"));

		String vestKey = "FI_Voucher";
		// Style and form title are read before the new document is created and set again on the
		// context afterwards.
		String style = TypeConvertor.toString(this.getMidContext().getParas("Style"));
		String formTitle = TypeConvertor.toString(this.getMidContext().getParas(PARASKEY_VOUCHERFORMTITLE));
		RichDocument newDoc = MidContextTool.newDocument(this.getMidContext(), vestKey);
		// 设置入参
		this.getMidContext().setParas("Style", style);
		this.getMidContext().setParas(PARASKEY_VOUCHERFORMTITLE, formTitle);

		// 不需要从样本凭证设置到凭证的字段
		HashMap<String, String> excludeKeys = new HashMap<String, String>();
		excludeKeys.put("PostingKeyID", "PostingKeyID");
		excludeKeys.put("ItemText", "ItemText");
		excludeKeys.put("Direction", "Direction");
		excludeKeys.put("Money", "Money");
		excludeKeys.put("FirstLocalCurrencyMoney", "FirstLocalCurrencyMoney");
		excludeKeys.put("SecondLocalCurrencyMoney", "SecondLocalCurrencyMoney");
		excludeKeys.put("ThirdLocalCurrencyMoney", "ThirdLocalCurrencyMoney");
		excludeKeys.put("TaxBaseMoney", "TaxBaseMoney");
		excludeKeys.put("TaxBaseLocalMoney", "TaxBaseLocalMoney");
		excludeKeys.put("SegmentID", "SegmentID");
		excludeKeys.put("PartnerSegmentID", "PartnerSegmentID");
		excludeKeys.put("FunctionalAreaID", "FunctionalAreaID");
		excludeKeys.put("NewAccountID", "NewAccountID");

		MetaForm voucherForm = FI_Voucher.metaForm(this.getMidContext());
		MetaForm modelVoucherForm = FI_Voucher_Model.metaForm(this.getMidContext());
		// The voucher maps supply the target field keys and the model maps supply the source
		// columns. A column is copied only when both maps contain it.
		IDLookup idLookugVoucher = IDLookup.getIDLookup(voucherForm);
		IDLookup idLookugModelVoucher = IDLookup.getIDLookup(modelVoucherForm);
		Map<String, String> voucherHeadColKeyFieldKeyMap = idLookugVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherHead");
		Map<String, String> voucherDtlColKeyFieldKeyMap = idLookugVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherDtl_Entry");
		Map<String, String> modelVoucherHeadColKeyFieldKeyMap = idLookugModelVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherHead_Model");
		Map<String, String> modelVoucherDtlColKeyFieldKeyMap = idLookugModelVoucher
				.getColumKeysAndFieldKeys("EFI_VoucherDtl_Entry_Model");

		// 表头
		boolean isContiniue;
		Object obj = null;
		String voucherHeaderFCol;
		// For the head, the field key comes from the model map, the column must also exist in the
		// voucher head, and bookkeeping fields are excluded.
		for (String modelVoucherHeadCol : modelVoucherHeadColKeyFieldKeyMap.keySet()) {
			voucherHeaderFCol = modelVoucherHeadColKeyFieldKeyMap.get(modelVoucherHeadCol);
			// 排除指定字段
			isContiniue = "OID".equalsIgnoreCase(modelVoucherHeadCol) || "SOID".equalsIgnoreCase(modelVoucherHeadCol)
					|| "POID".equalsIgnoreCase(modelVoucherHeadCol) || "Status".equalsIgnoreCase(modelVoucherHeadCol)
					|| "DocumentNumber".equalsIgnoreCase(modelVoucherHeadCol)
					|| "TypeNumber".equalsIgnoreCase(modelVoucherHeadCol)
					|| "TotalNumber".equalsIgnoreCase(modelVoucherHeadCol)
					|| "IsCalculateTax".equalsIgnoreCase(modelVoucherHeadCol)
					|| "CopiedVoucherID".equalsIgnoreCase(modelVoucherHeadCol)
					|| "Creator".equalsIgnoreCase(modelVoucherHeadCol)
					|| "CreateDate".equalsIgnoreCase(modelVoucherHeadCol)
					|| "CreateTime".equalsIgnoreCase(modelVoucherHeadCol)
					|| "Modifier".equalsIgnoreCase(modelVoucherHeadCol)
					|| "ModifyDate".equalsIgnoreCase(modelVoucherHeadCol)
					|| "ModifyTime".equalsIgnoreCase(modelVoucherHeadCol)
					|| "TransactionCode".equalsIgnoreCase(modelVoucherHeadCol)
					|| "Checker".equalsIgnoreCase(modelVoucherHeadCol)
					|| "CheckDate".equalsIgnoreCase(modelVoucherHeadCol)
					|| "BusinessTransaction".equalsIgnoreCase(modelVoucherHeadCol)
					|| "Auditor".equalsIgnoreCase(modelVoucherHeadCol)
					|| "AuditDate".equalsIgnoreCase(modelVoucherHeadCol)
					|| "IsGenByBusiness".equalsIgnoreCase(modelVoucherHeadCol)
					|| "IsReversed".equalsIgnoreCase(modelVoucherHeadCol)
					|| "ReversalReasonID".equalsIgnoreCase(modelVoucherHeadCol)
					|| "IsClearingDocument".equalsIgnoreCase(modelVoucherHeadCol)
					|| "IsReversalDocument".equalsIgnoreCase(modelVoucherHeadCol)
					|| "ReversalDocumentID".equalsIgnoreCase(modelVoucherHeadCol)
					|| "SEARCH_ENTITY_VERSION".equalsIgnoreCase(modelVoucherHeadCol)
					|| "SEARCH_IDX_VERSION".equalsIgnoreCase(modelVoucherHeadCol);
			if (isContiniue) { // 排除指定字段
				continue;
			}
			// Skips model head columns with no counterpart in the voucher head.
			if (!voucherHeadColKeyFieldKeyMap.containsKey(modelVoucherHeadCol)) {
				continue;
			}
			// The excluded-field check uses the field key, not the column key.
			if (excludeKeys.containsKey(voucherHeaderFCol)) {
				continue;
			}
			obj = modelVoucher.efi_voucherHead_Model().valueByColumnName(modelVoucherHeadCol);
			newDoc.setHeadFieldValue(voucherHeaderFCol, obj);
		}

		// 明细
		Object value;
		Long postingKeyID;
		String voucherDtlFCol;
		int direction;
		Long reversalPostingKeyID;
		int oid;
		for (EFI_VoucherDtl_Entry_Model item : modelVoucher.efi_voucherDtl_Entry_Models()) {
			// appendDetail returns the new row's OID. Its bookmark gives the row position that
			// every setValue call below uses.
			oid = newDoc.appendDetail("EFI_VoucherDtl_Entry");
			int pos = newDoc.getDataTable("EFI_VoucherDtl_Entry").getBookmark(oid);

			postingKeyID = item.getPostingKeyID();
			// With reversal, the line gets its posting key's reversal key. The key is checked
			// again here because this loop loads it a second time.
			if (isGenerateReversePosting != 0) {// 勾选冲销
				postingKey = EFI_PostingKey.load(this.getMidContext(), postingKeyID);
				reversalPostingKeyID = postingKey.getReversalPostingKeyID();
				if (reversalPostingKeyID <= 0) {
					throw new Exception("记账码 " + postingKey.getCode() + " 未设置冲销记账码，无法记账");
				}
				newDoc.setValue("PostingKeyID", pos, reversalPostingKeyID);
			} else {
				newDoc.setValue("PostingKeyID", pos, item.getPostingKeyID());
			}
			// Item text is copied only when IsCopyTexts is exactly 1; otherwise the new line's
			// text is left unset.
			if (isCopyTexts == 1) {
				newDoc.setValue("ItemText", pos, item.valueByFieldKey("ItemText"));
			}
			// 设置新科目, 默认是旧科目
			newDoc.setValue("NewAccountID", pos, item.getAccountID());

			// Amounts are proposed unless the option is 1. A reversal multiplies direction by -1,
			// so a debit line (1) becomes -1 and its money goes to CreditMoney.
			if (isDoNotProposeAmounts != 1) {// 未勾选不提议金额
				direction = item.getDirection();
				if (isGenerateReversePosting == 1) {// 添加冲销
					direction = direction * -1;
				}
				newDoc.setValue("Direction", pos, direction);
				newDoc.setValue("Money", pos, item.getMoney());
				// Any direction other than 1 is treated as credit.
				if (direction == 1) {
					newDoc.setValue("DebitMoney", pos, item.getMoney());
				} else {
					newDoc.setValue("CreditMoney", pos, item.getMoney());
				}
			}

			// Remaining columns are copied by the voucher's field key. Identity and source-link
			// columns are skipped so the new line is not tied to the model's rows or sources.
			for (String voucherDtlKey : voucherDtlColKeyFieldKeyMap.keySet()) {
				voucherDtlFCol = voucherDtlColKeyFieldKeyMap.get(voucherDtlKey);
				// 排除指定字段
				isContiniue = "OID".equalsIgnoreCase(voucherDtlKey)
						|| "SOID".equalsIgnoreCase(voucherDtlKey)
						|| "POID".equalsIgnoreCase(voucherDtlKey)
						|| "IsOpenItemManagement".equalsIgnoreCase(voucherDtlKey)
						|| "SrcBillKey".equalsIgnoreCase(voucherDtlKey)
						|| "SrcSOID".equalsIgnoreCase(voucherDtlKey)
						|| "SrcOID".equalsIgnoreCase(voucherDtlKey);
				if (isContiniue) { // 排除指定字段
					continue;
				}
				if (!modelVoucherDtlColKeyFieldKeyMap.containsKey(voucherDtlKey)) {
					continue;
				}
				if (excludeKeys.containsKey(voucherDtlFCol)) {
					continue;
				}
				value = item.valueByColumnName(voucherDtlKey);
				newDoc.setValue(voucherDtlFCol, pos, value);
			}
			// Segment and partner segment are excluded from the generic copy and are set only when
			// the copy-segment option is on.
			if (isCopySegment != 0) {
				newDoc.setValue("SegmentID", pos, item.getSegmentID());
				newDoc.setValue("PartnerSegmentID", pos, item.getPartnerSegmentID());
			}
			if (isTransferFunctionalArea != 0) {
				newDoc.setValue("FunctionalAreaID", pos, item.getFunctionalAreaID());
			}
		}

		// The new voucher is not saved here. Its JSON is sent with the FI_Voucher form key so the
		// client opens it as a new form.
		JSONObject formData = new JSONObject();
		formData.put("formKey", vestKey);
		formData.put("doc", newDoc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", formData));
	}

	/*
	 * 获取样本凭证ID
	 */
	public Long getVoucherModelID(String documentNumber, Long companyCodeID, int fiscalYear) throws Throwable {
		EFI_VoucherHead_Model modelVoucherHead;
		// Returns the OID of the model head matching company code, number and year, and throws
		// when there is none.
		modelVoucherHead = EFI_VoucherHead_Model.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
				.DocumentNumber(documentNumber).FiscalYear(fiscalYear).load();
		if (modelVoucherHead == null) {
			BK_CompanyCode bkCompanyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			throw new Exception("样本凭证" + documentNumber + " " + bkCompanyCode.getCode() + " 在会计年度 " + fiscalYear + " 中不存在");
		}

		return modelVoucherHead.getOID();
	}

	/*
	 * 获取样本凭证VestKey
	 */
	public String getVoucherModelVestKey(String documentNumber, int fiscalYear, int isGenerateReversePosting) {
		String vestKey;
		// Returns the fixed key of the model voucher form, whatever the arguments are.
		vestKey = "FI_Voucher_Model";
		return vestKey;
	}

}
