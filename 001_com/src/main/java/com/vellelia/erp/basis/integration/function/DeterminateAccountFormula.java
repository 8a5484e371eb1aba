/*
 * Provides formula helpers for forms that determine accounts by transaction key and account chart,
 * and header lookups for two other account forms. Numbered extension slots of a transaction key
 * each point to an influencing factor. getExItemKey, getExCaption and getExVisible turn a slot
 * into a data object key, a caption and a visibility flag, and changeExRuleProperties uses the
 * item keys to reset rule values on stored detail rows. freshView and forEdit find the stored bill
 * for the header's transaction key and account chart and put a loaded or blank document in the
 * context. freshView stores that bill's ID in the "BillID" context parameter, which forEdit reads
 * back.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.billentity.AMDeterminaAccount;
import com.vellelia.erp.billentity.DeterminateAccount;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGReplaceAccFunAreaHead;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyExt;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.erp.billentity.IGReplaceAccFunArea;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;

public class DeterminateAccountFormula extends EntityContextAction {

	public DeterminateAccountFormula(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * Returns the data object key of the dictionary form behind extension slot paramInt of
	 * transaction key paramLong. The fallback "TransactionKey" is returned when the key ID is not
	 * positive or the slot has no record. A slot without an influencing factor, or a factor with a
	 * blank dictionary form key, raises a message exception instead.
	 */
	public String getExItemKey(Long paramLong, int paramInt) throws Throwable {
		if(paramLong <= 0L)return "TransactionKey";
		EGS_IGTransactionKeyExt egsIgTransactionKeyExt = EGS_IGTransactionKeyExt.loader(this.getMidContext())
				.SOID(paramLong).ExtNumber(paramInt).load();
		if (egsIgTransactionKeyExt != null) {
			Long integrationInfluenceFactorID = egsIgTransactionKeyExt.getIntegrationInfluenceFactorID();
			// A slot record must carry a positive factor ID; DETERMINATEACCOUNTFORMULA000 reports
			// the key ID and slot number.
			if(integrationInfluenceFactorID <= 0L) {
				MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000",paramLong,paramInt);
			}
			EGS_IGInfluencingFactor egsIgInfluencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), integrationInfluenceFactorID);
			String dictFormKey = egsIgInfluencingFactor.getDictFormKey();
			if(StringUtil.isBlankOrNull(dictFormKey)) {
				MessageFacade.throwException("DETERMINATEACCOUNTFORMULA001", egsIgInfluencingFactor.getCode());
			}
			
			// The key is resolved in two steps, dictionary form key to MetaForm and then to that
			// form's data source object, so the result names a data object rather than the form.
			String sourceTableKey = this.getMidContext().getMetaFactory().getMetaForm(dictFormKey).getDataSource()
					.getDataObject().getKey();
			return sourceTableKey;
		} else {
			return "TransactionKey";
		}
	}

	/**
	 * Returns the influencing factor's name for the slot, or "" when the key ID is not positive or
	 * the slot has no record. A slot with no factor ID, or a factor with a blank name, raises
	 * DETERMINATEACCOUNTFORMULA000 with the key ID and slot number.
	 */
	public String getExCaption(Long paramLong, int paramInt) throws Throwable {
		if(paramLong <= 0L)return "";
		EGS_IGTransactionKeyExt egsIgTransactionKeyExt = EGS_IGTransactionKeyExt.loader(this.getMidContext())
				.SOID(paramLong).ExtNumber(paramInt).load();
		if (egsIgTransactionKeyExt != null) {
			Long integrationInfluenceFactorID = egsIgTransactionKeyExt.getIntegrationInfluenceFactorID();
			if(integrationInfluenceFactorID <= 0L) {
				MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000",paramLong,paramInt);
			}
			String caption = EGS_IGInfluencingFactor.load(this.getMidContext(), integrationInfluenceFactorID).getName();
			if(StringUtil.isBlankOrNull(caption)) {
				MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000",paramLong,paramInt);
			}
			return caption;
		} else {
			return "";
		}
	}

	/**
	 * A slot is visible whenever getExCaption returns anything other than the empty string, so
	 * this method raises the same exceptions that method raises.
	 */
	public boolean getExVisible(Long paramLong, int paramInt) throws Throwable {
		String caption = this.getExCaption(paramLong, paramInt);
		return !"".equalsIgnoreCase(caption);
	}

	/**
	 * Returns the OID of the transaction posting record for the given transaction key, or 0 when
	 * no such record exists.
	 */
	public Long getTransactionPosting(Long paramLong) throws Throwable {
		EGS_TransactionPosting egsTransactionPosting = EGS_TransactionPosting.loader(this.getMidContext())
				.TransactionKeyID(paramLong).load();
		Long oid = 0L;
		if (egsTransactionPosting != null) {
			oid = egsTransactionPosting.getOID();
		}
		return oid;
	}

	/**
	 * Loads the stored bill for the header's transaction key and account chart. For each detail
	 * row, the stored item key of each of the three dynamic rule slots is compared with the
	 * current key from getExItemKey. When they differ, the row takes the new key and that slot's
	 * rule ID is reset to 0, so no rule ID stays paired with a key it was not chosen under.
	 * Example: if slot 2's factor now points to another dictionary form, every row gets the new
	 * key and a DynRecordingRules2ID of 0.
	 */
	public void changeExRuleProperties() throws Throwable {
		Long transactionKeyID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));
		Long accountChartID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));
		DeterminateAccount balanceObject = DeterminateAccount.loader(this.getMidContext())
				.TransactionKeyID(transactionKeyID)
				.AccountChartID(accountChartID).load();
		// When no stored bill exists for the pair, nothing is changed or saved.
		if (balanceObject != null) {
			List<EGS_TransactionKeyAccountDtl> egsTransactionKeyAccountDtls = balanceObject
					.egs_transactionKeyAccountDtls();
			for (EGS_TransactionKeyAccountDtl egsTransactionKeyAccountDtl : egsTransactionKeyAccountDtls) {
				String dynRecordingRules1IDItemKey = this.getExItemKey(transactionKeyID, 1);
				String dynRecordingRules2IDItemKey = this.getExItemKey(transactionKeyID, 2);
				String dynRecordingRules3IDItemKey = this.getExItemKey(transactionKeyID, 3);
				if (!dynRecordingRules1IDItemKey
						.equals(egsTransactionKeyAccountDtl.getDynRecordingRules1IDItemKey())) {
					egsTransactionKeyAccountDtl
							.setDynRecordingRules1IDItemKey(dynRecordingRules1IDItemKey);
					egsTransactionKeyAccountDtl.setDynRecordingRules1ID(0L);
				}
				if (!dynRecordingRules2IDItemKey
						.equals(egsTransactionKeyAccountDtl.getDynRecordingRules2IDItemKey())) {
					egsTransactionKeyAccountDtl
							.setDynRecordingRules2IDItemKey(dynRecordingRules2IDItemKey);
					egsTransactionKeyAccountDtl.setDynRecordingRules2ID(0L);
				}
				if (!dynRecordingRules3IDItemKey
						.equals(egsTransactionKeyAccountDtl.getDynRecordingRules3IDItemKey())) {
					egsTransactionKeyAccountDtl
							.setDynRecordingRules3IDItemKey(dynRecordingRules3IDItemKey);
					egsTransactionKeyAccountDtl.setDynRecordingRules3ID(0L);
				}
			}
			// All rows of the loaded bill are saved in one call after the loop, whether or not
			// they changed.
			this.save(egsTransactionKeyAccountDtls);
		}
	}

	/**
	 * 图标控制，清除非相关属性
	 * 
	 * @throws Throwable
	 */
	public void clearProperty() throws Throwable {

		// Works on the form document currently open, not on a stored bill, and saves nothing. For
		// each detail row, a header indicator equal to 0 clears the matching field: ID fields are
		// set to 0L and code or key fields are set to "_".
		DeterminateAccount determinateAccount = DeterminateAccount.parseDocument(this.getDocument());
		List<EGS_TransactionKeyAccountDtl> egs_transactionKeyAccountDtls = determinateAccount
				.egs_transactionKeyAccountDtls();

		// A null or empty detail list leaves the document untouched.
		if (!CollectionUtils.isEmpty(egs_transactionKeyAccountDtls)) {

			for (EGS_TransactionKeyAccountDtl egs_transactionKeyAccountDtl : egs_transactionKeyAccountDtls) {
				// 总账科目图标
				if (determinateAccount.getIsValuationClassIndictor() == 0) {
					egs_transactionKeyAccountDtl.setValuationClassID(0L);
				}

				if (determinateAccount.getIsValuationGroupCodeIndictor() == 0) {
					egs_transactionKeyAccountDtl.setValuationGroupCode("_");
				}

				if (determinateAccount.getIsGeneralModifiesIndictor() == 0) {
					egs_transactionKeyAccountDtl.setGeneralModifyCode("_");
				}

				if (determinateAccount.getIsTaxCodeIndictor() == 0) {
					egs_transactionKeyAccountDtl.setTaxCodeID(0L);
				}

				if (determinateAccount.getIsReasonCodeIndictor() == 0) {
					egs_transactionKeyAccountDtl.setReasonCodeID(0L);
				}

				if (determinateAccount.getIsExchRateDifIndictor() == 0) {
					egs_transactionKeyAccountDtl.setExchRateDifferenceKey("_");
				}

				if (determinateAccount.getIsReconAccount() == 0) {
					egs_transactionKeyAccountDtl.setReconAccountID(0L);
				}

			}
		}
	}

	/**
	 * 刷新卡片
	 * 
	 * @throws Throwable
	 */
	public void freshView() throws Throwable {

		// The three context parameters are set before the early return below, so they are
		// available even when the view is not refreshed.
		Long transactionGroupID = TypeConvertor
				.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));
		this.getMidContext().setPara("HeadTransactionGroupID", transactionGroupID);
		
		Long transactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));
		this.getMidContext().setPara("HeadTransactionKeyID", transactionKeyID);

		Long accountChartID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));
		this.getMidContext().setPara("HeadAccountChartID", accountChartID);

		// When exactly one of the key and the chart is positive, the view is left as it is.
		// Example: key 5 with chart 0 returns here, while key 0 with chart 0 goes on to look up
		// the pair (0, 0).
		if ((transactionKeyID > 0 && accountChartID <= 0) || (transactionKeyID <= 0 && accountChartID > 0)) {
			return;
		}

		Long billID = 0L;

		EGS_TransactionKeyAccountHead egs_transactionKeyAccountHead = EGS_TransactionKeyAccountHead.loader(getMidContext())
				.TransactionKeyID(transactionKeyID).AccountChartID(accountChartID)
				.load();

		if (egs_transactionKeyAccountHead != null) {
			billID = egs_transactionKeyAccountHead.getOID();
		}
		
		// BillID stays 0 when no stored head matches the pair; forEdit reads this parameter.
		this.getMidContext().setPara("BillID", billID);

		String FormKey = this.getMidContext().getRichDocument().getMetaForm().getKey();

		// The original document object is kept. Data from a loaded or new document is copied into
		// it, and it is put back as the context document at the end.
		RichDocument oldDocument = this.getMidContext().getRichDocument();

		if (billID > 0) {

			FilterMap filterMap = new FilterMap();
			filterMap.setOID(billID);

			// Loading by OID may replace the context's document. Data is copied only when the
			// references differ, so a document is never copied onto itself.
			MidContextTool.loadObject(getMidContext(), filterMap);
			RichDocument loadedDocument = this.getMidContext().getRichDocument();
			if (loadedDocument != oldDocument) {
				oldDocument.copyDataFromOtherDoc(loadedDocument);
			}

		} else {
			// The context document is cleared before a blank document of the same form is created.
			// The blank's data then overwrites the old document, so the form shows empty when the
			// pair has no stored bill.
			this.getMidContext().setDocument(null);
			RichDocument newDocument = MidContextTool.newDocument(getMidContext(), FormKey);
			newDocument.setNormal();
			newDocument.setFullData();
			oldDocument.copyDataFromOtherDoc(newDocument);
		}

		this.getMidContext().setDocument(oldDocument);

		// The refreshed document is sent to the client as a "ShowData" UI command that carries the
		// form key and the document as JSON.
		JSONObject showData = new JSONObject();
		showData.put("formKey", FormKey);
		showData.put("doc", oldDocument.toJSON());

		this.getDocument().appendUICommand(new UICommand("ShowData", showData));
	}
	
	public void forEdit() throws Throwable {
		
		// When BillID is 0, the head is looked up again from the header's key and chart. If it is
		// still 0, a new document of the current form becomes the context document. Otherwise the
		// context document is left unchanged.
		Long billID=TypeConvertor.toLong(this.getMidContext().getPara("BillID"));
		
		if (billID == 0) {
			Long transactionKeyID = TypeConvertor
					.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));

			Long accountChartID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));

			EGS_TransactionKeyAccountHead egs_transactionKeyAccountHead = EGS_TransactionKeyAccountHead
					.loader(getMidContext()).TransactionKeyID(transactionKeyID).AccountChartID(accountChartID)
					.load();
			
			if (egs_transactionKeyAccountHead != null) {
				billID = egs_transactionKeyAccountHead.getOID();
			}
		}

		if (billID == 0) {
			String FormKey = this.getMidContext().getRichDocument().getMetaForm().getKey();

			RichDocument newDocument = MidContextTool.newDocument(getMidContext(), FormKey);
			this.getMidContext().setDocument(newDocument);
		}
	}
	

	// 获取表头主键<<AMDeterminaAccount>>
	public Long getAMDeterminaBillID() throws Throwable {
		// The four _NODB4Other header values together form the lookup key for the stored head. The
		// method returns that head's OID, or 0 when none matches.
		AMDeterminaAccount amDetermina = AMDeterminaAccount.parseDocument(this.getMidContext().getRichDocument());
		
		Long depreciationChartID = amDetermina.getDepreciationChartID_NODB4Other();//折旧/检查表单ID
		Long accountChartID = amDetermina.getAccountChartID_NODB4Other();//总账科目表ID
		Long accountAllocationID =  amDetermina.getAccountAllocationID_NODB4Other();//操作科目分配ID
		Long depreciationAreaID =  amDetermina.getDepreciationAreaID_NODB4Other();//折旧范围
		
		EGS_AMDeterminaAccountHead eGS_AMDeterminaAccountHead = EGS_AMDeterminaAccountHead
				.loader(this.getMidContext()).DepreciationChartID(depreciationChartID)
				.AccountChartID(accountChartID).AccountAllocationID(accountAllocationID)
				.DepreciationAreaID(depreciationAreaID).load();
		if (eGS_AMDeterminaAccountHead == null)
			return new Long(0);
		Long maOID = eGS_AMDeterminaAccountHead.getOID();
		return maOID;
	}
		
	// 获取表头主键<<IGReplaceAccFunArea>>
		public Long getReplaceAccFunAreaBillID() throws Throwable {
			// Returns the OID of the stored head for the document's account chart. It returns 0
			// without any lookup when the chart ID is not positive, and also returns 0 when no
			// head exists.
			IGReplaceAccFunArea igReplaceAccFunArea = IGReplaceAccFunArea.parseDocument(this.getMidContext().getRichDocument());
			
			Long accountChartID = igReplaceAccFunArea.getAccountChartID();//总账科目表 
			if(accountChartID<=0L)
				return 0L;
			
			EGS_IGReplaceAccFunAreaHead egs_eGS_IGReplaceAccFunAreaHead = EGS_IGReplaceAccFunAreaHead
					.loader(this.getMidContext()).AccountChartID(accountChartID).load();
			
			if (egs_eGS_IGReplaceAccFunAreaHead == null)
				return 0L;
			Long maOID = egs_eGS_IGReplaceAccFunAreaHead.getOID();
			return maOID;
		}
	
	
}
