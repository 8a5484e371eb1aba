/*
 * Supports the account determination forms. For a transaction key, it resolves up to three
 * extension rules, finds the stored determination bill, and keeps the edited document's detail
 * rows consistent with the header settings. getExItemKey and getExCaption read the same extension
 * record by transaction key and extension number. changeExRuleProperties uses getExItemKey to
 * reset the rule values on detail rows whose dictionary changed. freshView and forEdit find the
 * bill for the head's TransactionKeyID and AccountChartID. freshView shares the result with later
 * calls through the context parameter "BillID", which forEdit reads first.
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

	public DeterminateAccountFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Gives the dictionary (data object) key used by extension rule number index. It falls back to
	 * "TransactionKey" when there is no transaction key or no such extension.
	 */
	public String getExItemKey(Long transactionKeyID, int index) throws Throwable {
		if (transactionKeyID <= 0) {
			return "TransactionKey";
		}
		// An extension row is found by SOID equal to the transaction key and by ExtNumber equal to
		// index. changeExRuleProperties asks for indexes 1, 2 and 3.
		EGS_IGTransactionKeyExt transactionKeyExt = EGS_IGTransactionKeyExt.loader(this.getMidContext()).SOID(transactionKeyID).ExtNumber(index).load();
		if (transactionKeyExt == null) {
			return "TransactionKey";
		}
		Long integrationInfluenceFactorID = transactionKeyExt.getIntegrationInfluenceFactorID();
		if (integrationInfluenceFactorID <= 0) {
			// An extension that exists but has no influencing factor is reported through
			// MessageFacade with the transaction key and index as arguments.
			MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000", new Object[] { transactionKeyID, index });
		}
		EGS_IGInfluencingFactor integrationInfluencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), integrationInfluenceFactorID);
		String dictFormKey = integrationInfluencingFactor.getDictFormKey();
		if (StringUtil.isBlankOrNull(dictFormKey)) {
			// A factor with no dictionary form is reported using the factor's code, because no
			// data object key can be derived for it.
			MessageFacade.throwException("DETERMINATEACCOUNTFORMULA001", new Object[] { integrationInfluencingFactor.getCode() });
		}
		// Returns the key of the data object behind the factor's dictionary form, not the form key
		// itself.
		return this.getMidContext().getMetaFactory().getMetaForm(dictFormKey).getDataSource().getDataObject().getKey();
	}

	/**
	 * Uses the same lookup as getExItemKey but returns the factor's name. "" means there is no
	 * transaction key or no extension at this index.
	 */
	public String getExCaption(Long transactionKeyID, int index) throws Throwable {
		if (transactionKeyID <= 0) {
			return "";
		}
		EGS_IGTransactionKeyExt transactionKeyExt = EGS_IGTransactionKeyExt.loader(this.getMidContext()).SOID(transactionKeyID).ExtNumber(index).load();
		if (transactionKeyExt == null) {
			return "";
		}
		Long integrationInfluenceFactorID = transactionKeyExt.getIntegrationInfluenceFactorID();
		if (integrationInfluenceFactorID <= 0) {
			MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000", new Object[] { transactionKeyID, index });
		}
		EGS_IGInfluencingFactor integrationInfluencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), integrationInfluenceFactorID);
		String name = integrationInfluencingFactor.getName();
		if (StringUtil.isBlankOrNull(name)) {
			// A blank factor name raises the same message code as a missing factor, with the
			// transaction key and index as arguments.
			MessageFacade.throwException("DETERMINATEACCOUNTFORMULA000", new Object[] { transactionKeyID, index });
		}
		return name;
	}

	/**
	 * getExCaption returns either "" or a non-blank name, so this is true exactly when an
	 * extension with a named factor exists at index.
	 */
	public boolean getExVisible(Long transactionKeyID, int index) throws Throwable {
		String caption = getExCaption(transactionKeyID, index);
		if (!"".equalsIgnoreCase(caption)) {
			return true;
		}
		return false;
	}
	
	public Long getTransactionPosting(Long transactionKeyID) throws Throwable {
		EGS_TransactionPosting egs_TransactionPosting = EGS_TransactionPosting.loader(this.getMidContext()).TransactionKeyID(transactionKeyID).load();
		// Starts at 0, so 0 is returned when no posting record exists for the key. Otherwise the
		// posting record's OID is returned.
		Long soid =0L;
		if (egs_TransactionPosting != null) {
			soid = egs_TransactionPosting.getOID();
		}
		return soid;
	}
	
	public void changeExRuleProperties() throws Throwable{
		Long transactionKeyID = TypeConvertor.toLong(getDocument().getHeadFieldValue("TransactionKeyID"));
		Long accountChartID = TypeConvertor.toLong(getDocument().getHeadFieldValue("AccountChartID"));
		// The stored bill is found by transaction key plus account chart. If there is none,
		// nothing is changed or saved.
		DeterminateAccount determinateAccount = DeterminateAccount.loader(getMidContext()).TransactionKeyID(transactionKeyID).AccountChartID(accountChartID).load();
		if(determinateAccount != null){
			List<EGS_TransactionKeyAccountDtl> dtlList = determinateAccount.egs_transactionKeyAccountDtls();
			
			for(EGS_TransactionKeyAccountDtl dtl : dtlList){
				// The three item keys are computed again for every row, but they depend only on
				// transactionKeyID, so every row compares against the same values.
				String ex1ItemKey = getExItemKey(transactionKeyID, 1);
				String ex2ItemKey = getExItemKey(transactionKeyID, 2);
				String ex3ItemKey = getExItemKey(transactionKeyID, 3);
				
				// When the dictionary behind rule 1 has changed, its stored ID belongs to the old
				// dictionary, so it is reset to 0 together with the new item key. Rules 2 and 3
				// follow the same pattern.
				if(!ex1ItemKey.equals(dtl.getDynRecordingRules1IDItemKey())){
					dtl.setDynRecordingRules1IDItemKey(ex1ItemKey);
					dtl.setDynRecordingRules1ID(0L);
				}
				
				if(!ex2ItemKey.equals(dtl.getDynRecordingRules2IDItemKey())){
					dtl.setDynRecordingRules2IDItemKey(ex2ItemKey);
					dtl.setDynRecordingRules2ID(0L);
				}
				
				if(!ex3ItemKey.equals(dtl.getDynRecordingRules3IDItemKey())){
					dtl.setDynRecordingRules3IDItemKey(ex3ItemKey);
					dtl.setDynRecordingRules3ID(0L);
				}
			}
			// Every detail row is saved, including rows where no value changed.
			save(dtlList);
		}
	}
	
	public void clearProperty() throws Throwable{
		// Works on the document being edited and changes its rows in memory only. Nothing is saved
		// here.
		DeterminateAccount	determinateAccount = DeterminateAccount.parseDocument(this.getDocument());
		
		List<EGS_TransactionKeyAccountDtl> dtlList = determinateAccount.egs_transactionKeyAccountDtls();
		if(!CollectionUtils.isEmpty(dtlList)){
			for(EGS_TransactionKeyAccountDtl dtl : dtlList){
				// Each indicator set to 0 on the header clears the matching column on every row.
				// ID columns are reset to 0, and code columns are reset to "_".
				if(determinateAccount.getIsValuationClassIndictor() == 0){
					dtl.setValuationClassID(0L);
				}
				if(determinateAccount.getIsValuationGroupCodeIndictor() == 0){
					dtl.setValuationGroupCode("_");
				}
				if(determinateAccount.getIsGeneralModifiesIndictor() == 0){
					dtl.setGeneralModifyCode("_");
				}
				if(determinateAccount.getIsTaxCodeIndictor() == 0){
					dtl.setTaxCodeID(0L);
				}
				if(determinateAccount.getIsReasonCodeIndictor() == 0){
					dtl.setReasonCodeID(0L);
				}
				if(determinateAccount.getIsExchRateDifIndictor() == 0){
					dtl.setExchRateDifferenceKey("_");
				}
				if(determinateAccount.getIsReconAccount() == 0){
					dtl.setReconAccountID(0L);
				}
			}
		}
	}
	
	// 参数设置 接口
	public void freshView() throws Throwable{
		Long d_  = TypeConvertor.toLong(getDocument().getHeadFieldValue("TransactionKeyID"));
		// Both head parameters are stored before the early return, so later calls can read them
		// even when no bill is looked up.
		_context.setPara("HeadTransactionGroupID", d_);
		
		Long transactionKeyID  = TypeConvertor.toLong(getDocument().getHeadFieldValue("TransactionKeyID"));
		_context.setPara("HeadTransactionKeyID", transactionKeyID);
		
		Long accountChartID = TypeConvertor.toLong(getDocument().getHeadFieldValue("AccountChartID"));
		_context.setPara("HeadAccountChartID", accountChartID);
		
		// Stops when only one of the two IDs is set. For example, key 5 with chart 0 returns here,
		// while 5 with 3, or 0 with 0, goes on to the lookup.
		if((transactionKeyID > 0 && accountChartID <= 0) || (transactionKeyID <= 0 && accountChartID > 0)){
			return;
		}
		
		// 查账户确定表
		Long billID = 0L;
		EGS_TransactionKeyAccountHead transactionKeyAccountHead = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).TransactionKeyID(transactionKeyID).AccountChartID(accountChartID).load();
		if(transactionKeyAccountHead != null){
			// 找到SOID
			billID = transactionKeyAccountHead.getOID();
		}
		// BillID is always set, to 0 when there is no match. forEdit reads it first and looks the
		// bill up again when it is 0.
		_context.setPara("BillID", billID);
		
		// 存在数据则加载，没有数据则新增
		String formKey = getMidContext().getRichDocument().getMetaForm().getKey();
		RichDocument doc = getMidContext().getRichDocument();
		if(billID > 0){
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(billID);
			MidContextTool.loadObject(this.getMidContext(), filterMap);
			RichDocument loaded = this.getMidContext().getRichDocument();
			// When loading created a different document instance, its data is copied into the
			// captured document, so the same instance stays in use.
			if(loaded != doc){
				doc.copyDataFromOtherDoc(loaded);
			}
		}else{
			// With no bill, the context document is cleared and a new document of the same form is
			// created. Its data is copied into the captured document as normal, full data.
			this.getMidContext().setDocument(null);
			RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
			document.setNormal();
			document.setFullData();
			doc.copyDataFromOtherDoc(document);
		}
		// Puts the captured document back as the context document, whichever branch ran.
		this.getMidContext().setDocument(doc);
		JSONObject extraInfo = new JSONObject();
        extraInfo.put("formKey", formKey);
		extraInfo.put("doc", doc.toJSON());
		// The ShowData command carries the form key and the document as JSON.
		this.getDocument().appendUICommand(new UICommand("ShowData", extraInfo));
	}

	//编辑接口
	public void forEdit() throws Throwable{
		// The bill ID comes from the parameter set by freshView, with the same head lookup
		// repeated when it is 0.
		Long billID = TypeConvertor.toLong(_context.getPara("BillID"));
		if(billID == 0){
			Long transactionKeyID  = TypeConvertor.toLong(getDocument().getHeadFieldValue("TransactionKeyID"));			
			Long accountChartID = TypeConvertor.toLong(getDocument().getHeadFieldValue("AccountChartID"));
			EGS_TransactionKeyAccountHead transactionKeyAccountHead = EGS_TransactionKeyAccountHead.loader(this.getMidContext()).TransactionKeyID(transactionKeyID).AccountChartID(accountChartID).load();
			if(transactionKeyAccountHead != null){
				// 找到SOID
				billID = transactionKeyAccountHead.getOID();
			}
		}
		// When no stored bill exists, a new document of the current form becomes the context
		// document. When a bill exists, the context is left unchanged.
		if(billID == 0){
			String formKey = getMidContext().getRichDocument().getMetaForm().getKey();
			RichDocument document = MidContextTool.newDocument(this.getMidContext(), formKey);
			_context.setDocument(document);
		}
	}
	
	public Long getAMDeterminaBillID() throws Throwable{
		AMDeterminaAccount amDeterminaAccount = AMDeterminaAccount.parseDocument(this.getMidContext().getRichDocument());
		Long depreciationChartID_NODB4Other = amDeterminaAccount.getDepreciationChartID_NODB4Other();
		Long accountChartID_NODB4Other = amDeterminaAccount.getAccountChartID_NODB4Other();
		Long accountAllocationID_NODB4Other = amDeterminaAccount.getAccountAllocationID_NODB4Other();
		Long depreciationAreaID_NODB4Other = amDeterminaAccount.getDepreciationAreaID_NODB4Other();
		// The asset-accounting bill is found by matching all four _NODB4Other head values of the
		// current document.
		EGS_AMDeterminaAccountHead bill = EGS_AMDeterminaAccountHead.loader(this.getMidContext()).DepreciationChartID(depreciationChartID_NODB4Other).
				AccountChartID(accountChartID_NODB4Other).AccountAllocationID(accountAllocationID_NODB4Other).DepreciationAreaID(depreciationAreaID_NODB4Other).load();
		// Returns 0 when there is no match, so callers can use a value greater than 0 to mean the
		// bill exists.
		if(bill == null) return new Long(0);
		return bill.getOID();
	}
	
	public Long getReplaceAccFunAreaBillID() throws Throwable{
		IGReplaceAccFunArea replaceAccFunArea = IGReplaceAccFunArea.parseDocument(this.getMidContext().getRichDocument());
		Long accountChartID = replaceAccFunArea.getAccountChartID();
		// Without an account chart, 0 is returned without a query. Otherwise the OID of the bill
		// for that chart is returned, or 0 when there is none.
		if(accountChartID <= 0) return 0L;
		EGS_IGReplaceAccFunAreaHead bill = EGS_IGReplaceAccFunAreaHead.loader(this.getMidContext()).AccountChartID(accountChartID).load();
		if(bill == null) return 0L;
		return bill.getOID();
	}
}
