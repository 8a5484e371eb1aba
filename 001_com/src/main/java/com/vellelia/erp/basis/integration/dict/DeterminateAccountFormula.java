/*
 * Document-scoped formula functions for the account-determination form. They read TransactionKeyID
 * and AccountChartID from the document head and resolve up to three extension slots (ExNum 1 to 3)
 * of a transaction key to influencing factors. A factor gives either a display name for the slot
 * labels and visibility, or the data object key of its dictionary form. changeExRuleProperties
 * rewrites the detail rows whose stored slot item keys no longer match. freshView loads or creates
 * the account document, stores its OID as the BillID parameter and sends it to the client. forEdit
 * reads that BillID, looks the head up again when it is 0, and creates a new document when none
 * exists.
 */
package com.vellelia.erp.basis.integration.dict;

import com.vellelia.erp.billentity.DeterminateAccount;
import com.vellelia.erp.billentity.EGS_IGInfluencingFactor;
import com.vellelia.erp.billentity.EGS_IGTransactionKeyEx;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountHead;
import com.vellelia.erp.billentity.EGS_TransactionPosting;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.DocumentFunctionUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.List;

import org.json.JSONObject;

public class DeterminateAccountFormula extends EntityContextAction {
	public DeterminateAccountFormula(RichDocumentContext context) {
		super(context);
	}

	public String getItemKey() throws Throwable {
		String itemKey = "TransactionKey";						//默认为交易事项
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		// A head TransactionKeyID of zero or less gives the default "TransactionKey".
		if(TransactionKeyID<=0) {
			return itemKey;
		}
		String formKey = "";													//业务事项所属表单
		if(StringUtil.isBlankOrNull(formKey)) {
			return itemKey;
		}
		//根据formKey拿到对应的数据库中的业务实体Key
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		itemKey = metaForm.getDataSource().getDataObject().getKey();
		if(StringUtil.isBlankOrNull(itemKey)) {
			return "TransactionKey";
		}
		return itemKey;
	}
	
	/**
	 * Loads the extension row whose SOID is the transaction key and whose ExNum is expandSerial.
	 * With no such row, or a key of zero or less, it returns "TransactionKey". Otherwise the
	 * factor's dictionary form yields the data object key. Example: key 7, slot 2 leads to ExNum
	 * 2, then factor, then form, then the data object key.
	 */
	public String getExItemKey(Long TransactionKeyID ,int expandSerial) throws Throwable {
		String itemKey = "TransactionKey";						//默认为交易事项
		if(TransactionKeyID<=0) {
			return itemKey;
		}
		//1、根据交易事项找到对应的影响因素ID
		EGS_IGTransactionKeyEx transactionKeyEX = EGS_IGTransactionKeyEx.loader(getMidContext()).SOID(TransactionKeyID).ExNum(expandSerial).load();
		if(transactionKeyEX != null) {	
			Long influencingFactorID = transactionKeyEX.getIGInfluencingFactorID(); 
			//2、根据影响因素ID找到对应的业务事项ID
			if(influencingFactorID<=0) {
				// A row with no factor ID is a configuration error that stops the caller, not a
				// default.
				throw new Exception("配置错误。记账规则ID："+TransactionKeyID+" 扩展序号: "+expandSerial+"中影响因素为空");
			}
			
			String formKey = "";													//业务事项所属表单
			EGS_IGInfluencingFactor influencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), influencingFactorID);
			formKey = influencingFactor.getDictFormKey();
			if(StringUtil.isBlankOrNull(formKey)) {
				// A factor whose dictionary form key is blank also throws instead of falling back.
				throw new Exception("配置错误。影响因素:"+influencingFactor.getCode()+"中对应字典为空");
			}
			//3、根据formKey拿到对应的数据库中的业务实体Key
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
			itemKey = metaForm.getDataSource().getDataObject().getKey();
		}
		
		return itemKey;
	}

	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String getBillName1() throws Throwable {
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		if(TransactionKeyID<=0) {
			return "";
		}
		return getInfluencingFactorName(TransactionKeyID,1);
	}
	
	/**
	 * Same lookup chain as getExItemKey, but it returns the factor's name. It returns "" only for
	 * a non-positive key or a missing extension row. A missing factor ID or a blank name throws.
	 */
	private String getInfluencingFactorName(Long TransactionKeyID, int expandSerial) throws Throwable {
		if(TransactionKeyID<=0) {
			return "";
		}
		//1、根据交易事项找到对应的影响因素ID
		EGS_IGTransactionKeyEx transactionKeyEX = EGS_IGTransactionKeyEx.loader(getMidContext()).SOID(TransactionKeyID).ExNum(expandSerial).load();
		if(transactionKeyEX != null) {	
			Long influencingFactorID = transactionKeyEX.getIGInfluencingFactorID(); 
			//2、根据影响因素ID找到对应的影响因素名称
			if(influencingFactorID<=0) {
				throw new Exception("配置错误。记账规则ID："+TransactionKeyID+" 扩展序号: "+expandSerial+"中影响因素为空");
			}
			
			String influencingFactorName = "";
			EGS_IGInfluencingFactor influencingFactor = EGS_IGInfluencingFactor.load(this.getMidContext(), influencingFactorID);
			influencingFactorName = influencingFactor.getName();
			if(StringUtil.isBlankOrNull(influencingFactorName)) {
				throw new Exception("配置错误。影响因素ID："+influencingFactorID+"中名称为空");
			}
			return influencingFactorName;
		}
		return "";
	}
	
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String getBillName2() throws Throwable {
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		if(TransactionKeyID<=0) {
			return "";
		}
		return getInfluencingFactorName(TransactionKeyID, 2);
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public String getBillName3() throws Throwable {
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		if(TransactionKeyID<=0) {
			return "";
		}
		return getInfluencingFactorName(TransactionKeyID, 3);
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public boolean getBillKeyVisible1() throws Throwable {
		String influencingFactorName = this.getBillName1();
		if(influencingFactorName.equalsIgnoreCase("")) {
			return false;
		}
		return true;
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public boolean getBillKeyVisible2() throws Throwable {
		String influencingFactorName = this.getBillName2();
		if(influencingFactorName.equalsIgnoreCase("")) {
			return false;
		}
		return true;
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public boolean getBillKeyVisible3() throws Throwable {
		String influencingFactorName = this.getBillName3();
		if(influencingFactorName.equalsIgnoreCase("")) {
			return false;
		}
		return true;
	}
	
	//控制记账规则下扩展的可见性
	public boolean getExRuleVisible() throws Throwable {
		// The rule is hidden when getItemKey yields the default, compared case-insensitively.
		if("TransactionKey".equalsIgnoreCase(getItemKey())) {
			return false;
		}else {
			return true;
		}
	}
	
	/**
	 * Returns the OID of the posting row loaded for the transaction key, or 0 when none is found.
	 */
	public Long getTransactionPosting(Long TransactionKeyID) throws Throwable {
		Long postingID = 0l;
		EGS_TransactionPosting transactionPosting = EGS_TransactionPosting.loader(getMidContext()).TransactionKeyID(TransactionKeyID).load();
		if(transactionPosting!=null) {
			postingID = transactionPosting.getOID();
		}
		return postingID;
	}
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void changeExRuleProperties() throws Throwable {
		//首先，获取对应单据的交易事项，科目表，找到单据，遍历明细表，修改业务实体Key和业务实体
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		Long AccountChartID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));  //科目表
		DeterminateAccount determinateAccount = DeterminateAccount.loader(getMidContext()).TransactionKeyID(TransactionKeyID).AccountChartID(AccountChartID).load();
		if(determinateAccount!=null) {
			List<EGS_TransactionKeyAccountDtl> dtls = determinateAccount.egs_transactionKeyAccountDtls();
            for (EGS_TransactionKeyAccountDtl dtl : dtls) {
            	String newbillKey1 = getExItemKey(TransactionKeyID,1);
            	String newbillKey2 = getExItemKey(TransactionKeyID,2);
            	String newbillKey3 = getExItemKey(TransactionKeyID,3);
            	// newbillKey1 is the receiver, so a null stored item key counts as changed and is
            	// overwritten.
            	if (!newbillKey1.equals(dtl.getRecordingRules1ItemKey())) {
            		dtl.setRecordingRules1ItemKey(newbillKey1);
            		dtl.setRecordingRules1(0l);
            	}
            	if (!newbillKey2.equals(dtl.getRecordingRules2ItemKey())) {
            		dtl.setRecordingRules2ItemKey(newbillKey2);
            		dtl.setRecordingRules2(0l);
            	}
            	if (!newbillKey3.equals(dtl.getRecordingRules3ItemKey())) {
            		dtl.setRecordingRules3ItemKey(newbillKey3);
            		dtl.setRecordingRules3(0l);
            	}
            }
            // The whole row list is saved, even rows where nothing changed. Nothing is saved when
            // no document was found.
            this.save(dtls);
		}
	}
	
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void freshView() throws Throwable {
		Long transactionGroupID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionGroupID_NODB4Other"));  //交易事项组
		_context.setParas("HeadTransactionGroupID", transactionGroupID);
		Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
		_context.setParas("HeadTransactionKeyID", TransactionKeyID);
		Long AccountChartID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));  //科目表
		_context.setParas("HeadAccountChartID", AccountChartID);
		//判断交易事项传是否传正确了
		if(TransactionKeyID<=0 && AccountChartID>0 || TransactionKeyID>0 && AccountChartID<=0) {
			return ;
		}
		
		Long accountHeadID = 0l;
		EGS_TransactionKeyAccountHead accountHead = EGS_TransactionKeyAccountHead.loader(getMidContext()).TransactionKeyID(TransactionKeyID).AccountChartID(AccountChartID).load();
		if(accountHead != null) {
			accountHeadID = accountHead.getOID();
		}
		// BillID is 0 when no head exists; forEdit reads this parameter later.
		_context.setParas("BillID", accountHeadID);			//返回抬头的OID
		
		RichDocument document = null;
		
		// The form key is read before the context document is replaced, and it is reused for the
		// new document and the UI command.
		String updateDocumentKey = this.getMidContext().getRichDocument().getMetaForm().getKey();
		if(accountHeadID>0) {
			FilterMap filterMap = new FilterMap();
			filterMap.setOID(accountHeadID);
			// Loads the existing head by OID into the mid context; the loaded document is then
			// read back from the context.
			MidContextTool.loadObject(this.getMidContext(), filterMap);		//现在把单据携带了出去
			document = this.getMidContext().getRichDocument();
		}else{
			this.getMidContext().setDocument(null);
			document = MidContextTool.newDocument(this.getMidContext(), updateDocumentKey); //创建新单据
			// The new document is put into normal state before it is serialized.
			document.setNormal();
		}
		this.getMidContext().setDocument(document);
		JSONObject docJSON = new JSONObject();
		docJSON.put("formKey", updateDocumentKey);
		docJSON.put("doc", document.toJSON());//将装有新单据的Json对象加入结果集中，客户端将会用其更新当前表单
		// ShowData carries the form key and the document JSON, which the client uses to refresh
		// the current form.
		this.getDocument().appendUICommand(new UICommand("ShowData", docJSON));
		
	}
	
	@FunctionGetValueScope(value = { FunctionGetValueScopeType.Document })
	public void forEdit() throws Throwable {
		Long accountHeadID = TypeConvertor.toLong(_context.getParas("BillID"));  	//业务单据
		// The Long is unboxed for this comparison, so BillID must convert to a non-null Long.
		if(accountHeadID == 0) {		//如果没有数据，需要生成
			Long TransactionKeyID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("TransactionKeyID"));  //交易事项
			Long AccountChartID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("AccountChartID"));  //科目表
			EGS_TransactionKeyAccountHead accountHead = EGS_TransactionKeyAccountHead.loader(getMidContext()).TransactionKeyID(TransactionKeyID).AccountChartID(AccountChartID).load();
			if(accountHead != null) {
				accountHeadID = accountHead.getOID();
			}
		}
		if(accountHeadID == 0) {
			String documentKey = this.getMidContext().getRichDocument().getMetaForm().getKey(); //获得当前表单的formKey
			// The new document uses the current form's key and replaces _context's document.
			RichDocument document = MidContextTool.newDocument(getMidContext(), documentKey); 
			_context.setDocument(document);
		}
	}
}
