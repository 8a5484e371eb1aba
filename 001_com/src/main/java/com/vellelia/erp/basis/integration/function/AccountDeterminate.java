/*
 * Resolves general-ledger accounts, posting keys and financial-integration links for posting
 * business documents. Most account lookups build a TransactionKeyRule from a transaction key plus
 * material, valuation class, valuation area or extension formula, then call getAccountID on it.
 * The GBB lookup first derives direction, value string and general modification code from the move
 * type and the material type's valuation settings. The list methods turn DeterminateAccount detail
 * rows into semicolon-separated "display,value" strings, and the last group maps source business
 * bills to material documents and reads EFI_IntegrationRelation records.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.IntegrationFormula;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueMoveType;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_MaterialType_Valuation;
import com.vellelia.erp.billentity.DeterminateAccount;
import com.vellelia.erp.billentity.EFI_IntegrationRelation;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.EGS_TransactionKeyAccountDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.MM_Service;
import com.vellelia.erp.billentity.V_AccountChart;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.List;

// 定义判定类
public class AccountDeterminate extends EntityContextAction{
	
	public RichDocumentContext entityContext;

	/**
	 * The context goes to EntityContextAction, and every lookup below reads its data through
	 * getMidContext() from that base class.
	 */
	public AccountDeterminate(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 取得服务类型的科目：评估类取自服务类型（或其物料组），物料为0，借方
	 * @throws Throwable 
	 */
	public Long getAccountID_ServerPlantID(final Long ServiceID,Long plantID,String generalModifyCode) throws Throwable {
		//【评估类】使用服务类型取得的评估类
		Long valuationClassID = 0L;
		// A non-positive ServiceID leaves the valuation class at 0, so the rule is resolved
		// without one.
		if(ServiceID > 0) {
			MM_Service ms = MM_Service.loader(getMidContext()).ID(ServiceID).load();
			if(ms != null) {
				// The service's own valuation class wins, and its material group is consulted only
				// when the service has no valuation class.
				if(ms.getValuationClassID() > 0)
					valuationClassID = ms.getValuationClassID();
				else if(ms.getMaterialGroupID() > 0)
					valuationClassID = CommonBasis.getValuationClassIDByMaterialGroup(this, ms.getMaterialGroupID(), true);
			}
		}
		// Material is fixed at 0 and direction at 1, the value this class passes for the debit
		// side.
		Long materialID = 0L;
		int debitCredit = 1;
		TransactionKeyRule tr = new TransactionKeyRule(this, generalModifyCode, materialID, plantID, debitCredit, valuationClassID);
		return tr.getAccountID();
	}

	/**
	 * 取得物料或物料组对应的科目
	 * <算法>
	 * 如果物料ID非0，则按物料取科目
	 * 如果物料ID为0，物料组非0，按物料组查询评估类后取科目
	 * 否则返回0
	 * @param materialID
	 * @param materialGroupID
	 * @param valuationAreaID
	 * @param documentTypeAttr10
	 * @param bookKeyCode
	 * @param transKeyCode
	 * @param generalModifyCode
	 * @param debitCredit
	 * @return
	 * @throws Throwable
	 */
	public Long getAccountID_MaterialPlantTrans(Long materialID,Long materialGroupID,Long valuationAreaID,Long documentTypeAttr10,String bookKeyCode,
			String transKeyCode, String generalModifyCode, int debitCredit) throws Throwable {
		TransactionKeyRule tr = null;
		// Material takes precedence over material group: materialID 5 with group 9 uses the
		// material path and ignores the group, while both non-positive returns 0 without building
		// a rule.
		if(materialID > 0) { //物料ID非0，则直接按物料取
			tr = new TransactionKeyRule(this, transKeyCode, 0L, materialID, valuationAreaID, documentTypeAttr10, bookKeyCode, generalModifyCode, debitCredit);
		} else if(materialGroupID > 0) {//如果物料ID为0，物料组非0，查询评估类
			Long valuationClassID = CommonBasis.getValuationClassIDByMaterialGroup(this, materialGroupID, true);
			tr = new TransactionKeyRule(this, transKeyCode, valuationClassID, valuationAreaID, debitCredit, generalModifyCode);
		} else {
			return 0L;
		}
		// Passes false, the same value the extension-formula methods name isCreate.
		return  tr.getAccountID(false);
	}

	/**
	 * 取得资产事务类型100对应的科目
	 * @throws Throwable 
	 */
	public Long getAccountID_AssetAcquis100(Long AssetID) throws Throwable {
		// A non-positive asset returns 0 before transaction type "100" is loaded.
		if(AssetID <= 0) return 0L;
		AM_TransactionType tt = AM_TransactionType.loader(this.getMidContext()).Code("100").loadNotNull();
		return AccountDeterminateProcess.getAccountID_AssetAcquis(this, AssetID, tt.getID());
	}

	/**
	 * 按事务码和扩展公式取得科目，取借方科目
	 * @throws Throwable 
	 */
	public Long getAccountID_TransExRule(String generalModifyCode, Long mpExFormulaID,Long docExFormulaID) throws Throwable {
		// The formula is checked before the code, and either guard returns 0 with no database
		// read.
		if(mpExFormulaID <= 0) return 0L;
		if(ERPStringUtil.isBlankOrNull(generalModifyCode)) return 0L;
		
		EGS_TransactionKey egs=EGS_TransactionKey.loader(getMidContext()).Code(generalModifyCode).loadNotNull();
		// The rule is built from the transaction key's OID and the formula, with 1 as the debit
		// direction.
		TransactionKeyRule tr=new TransactionKeyRule(this,egs.getOID(),mpExFormulaID,0L,1);
		boolean isCreate = false;
		return tr.getAccountID(isCreate);
	}
	
	/**
	 * 按事务码、扩展公式及扩展规则值取得科目，取借方科目
	 * @throws Throwable 
	 */
	public Long getAccountID_TransExRules(String generalModifyCode, Long mpExFormulaID,String exRuleValues) throws Throwable {
		if(mpExFormulaID <= 0) return 0L;
		if(ERPStringUtil.isBlankOrNull(generalModifyCode)) return 0L;
		
		EGS_TransactionKey egs=EGS_TransactionKey.loader(getMidContext()).Code(generalModifyCode).loadNotNull();
		TransactionKeyRule tr=new TransactionKeyRule(this,egs.getOID(),mpExFormulaID,0L,1);
		
		// Extension rule values must be applied to the rule before getAccountID, or the lookup
		// runs without them.
		ExpendRule.setTransactionKeyRule(this,tr, exRuleValues);
		boolean isCreate = false;
		return tr.getAccountID(isCreate);
	}
	

	/**
	 * 按事务码、评估区域、评估类及凭证类型取得科目，取借方科目
	 * @throws Throwable 
	 */
	public Long getAccountID_TransPlantValClaGenMod(String generalModifyCode, Long valuationAreaID, Long valuationClassID, String docType) throws Throwable
	{
		Long exRuleID = 0L;
		Long materialID = 0L;
		// Material and extension rule are fixed at 0, "_" fills one key slot, and 1 selects the
		// debit side.
		TransactionKeyRule tr = new TransactionKeyRule(this, generalModifyCode, valuationClassID, exRuleID, valuationAreaID, materialID, "_", docType, 1);
		
		return tr.getAccountID();
	}

	/**
	 * 按移动类型取得GBB事务的科目
	 * <算法>
	 * 移动类型参考代码以1、6、241、543、351、305、511、315开头的，返回0
	 * 否则按价值串和一般修改码取得科目，借贷方向取自移动类型
	 * @throws Throwable 
	 */
	public Long getGBBAccountIDByMoveType(Long materialID,Long plantID,Long moveTypeID, Long documentTypeAttr10,String bookKeyCode) throws Throwable
	{
		String transKey = "GBB";
		EMM_MoveType mt = EMM_MoveType.load(getMidContext(), moveTypeID);
		String code = mt.getMoveTypeReferCode();
		// Reference codes with these prefixes get no GBB account: "101" matches "1" and returns 0,
		// while "261" matches none and continues; the prefix "1" also covers every code starting
		// with 1.
		if(code.startsWith("1") || code.startsWith("6") || code.startsWith("241") || code.startsWith("543") || 
				code.startsWith("351") || code.startsWith("305") || code.startsWith("511") || code.startsWith("315")) {
			return 0L;
		}
		// Unlike the other lookups, direction comes from the move type rather than a fixed 1.
		int debitCredit = mt.getDirection();
		
		BK_Material m = BK_Material.load(getMidContext(), materialID);
		Long materialTypeID = m.getMaterialTypeID();
		Long valuationAreaID = IntegrationFormula.getValuationAreaID(this.getMidContext(), plantID);
		// The valuation settings are those of the material's type within the plant's valuation
		// area.
		BK_MaterialType_Valuation mtv = BK_MaterialType_Valuation.loader(this.getMidContext()).SOID(materialTypeID).ValuationAreaID(valuationAreaID).loadNotNull();

		// The price-update and quantity-update flags, together with the move type, select the
		// value string and the general modification code.
		int quantityValuated = mtv.getIsPriceUpdate();
		int quantityUpdate = mtv.getIsQuantityUpdate();

		//【价值串】
		Long valueStringID = ValueMoveType.getValueStringID(this.getMidContext(), moveTypeID, quantityValuated, quantityUpdate, "_","_", "_","_");
		// A move type with no value string yields no account.
		if(valueStringID <= 0) 	return 0L;	//如果不存在，返回0
		
		//【事务码】 固定值： GBB
		EGS_TransactionKey te = EGS_TransactionKey.loader(this.getMidContext()).Code(transKey).load();
		// GBB is a required transaction key, so its absence is reported as an error instead of
		// returning 0.
		if(te == null) {
			throw new Exception("不存在代码为"+transKey+"的事务码，请联系开发人员");
		}
		// The counter from the value string and the GBB key is one of the inputs used to pick the
		// general modification code.
		int modifyQuantity = ValueMoveType.getConsecutiveCounter(this, valueStringID, te.getOID());
		//【一般修改码】
		String genModifyCode = ValueMoveType.getGeneralModifyCode(this, moveTypeID, quantityValuated, quantityUpdate, "_","_", "_",valueStringID,modifyQuantity);
		// "_" means no general modification code was found, so no account is returned.
		if(genModifyCode.equalsIgnoreCase("_")) return 0L;
		
		TransactionKeyRule tr = new TransactionKeyRule(this, transKey, 0L, materialID, plantID, documentTypeAttr10, bookKeyCode, genModifyCode, debitCredit);
		return tr.getAccountID();
	}

	/**
	 * 取得事务码对应的记账码
	 * @throws Throwable 
	 */
	public Long getPostingKeyID_TransKey(String transKey,boolean isDebit) throws Throwable {
		// Looks up by transaction key code, and the next method takes the key ID; both delegate to
		// AccountDeterminateProcess.
		return AccountDeterminateProcess.getPostingKeyID_TransKey(this, transKey, isDebit);
	}

	/**
	 * 取得事务码ID对应的记账码
	 * @throws Throwable 
	 */
	public Long getPostingKeyID_TransKeyID(Long transactionKey,boolean isDebit) throws Throwable {
		return AccountDeterminateProcess.getPostingKeyID_TransKey(this, transactionKey, isDebit);
	}

	/**
	 * 公司代码,事务对应的一般修改码，以分号间隔
	 * @throws Throwable 
	 */
	public String getCorpGenModifyList(Long companyCodeID, Long transactionKey) throws Throwable {
		// Resolves the company code's chart of accounts and reuses the chart-based list.
		return getAccChtGenModifyList(BK_CompanyCode.load(getMidContext(), companyCodeID).getAccountChartID(), transactionKey);
	}

	/**
	 * 科目表,事务对应的一般修改码，以分号间隔
	 * @throws Throwable 
	 */
	public String getBILGenModifyList(Long AccountChartID,String transactionKey) throws Throwable {
		// Converts the transaction key code to its OID before delegating.
		EGS_TransactionKey trsanKey=EGS_TransactionKey.loader(getMidContext()).Code(transactionKey).loadNotNull();
		return getAccChtGenModifyList(AccountChartID, trsanKey.getOID());
	}
	
	/**
	 * 科目表对应BIL事务的一般修改码，以分号间隔
	 * @throws Throwable 
	 */
	public String getBILGenModifyList(Long AccountChartID) throws Throwable {
		// Fixes the transaction key to "BIL".
		return getBILGenModifyList(AccountChartID, "BIL");
	}

	/**
	 * 科目表,事务对应的一般修改码，以分号间隔
	 * 
	 * @throws Throwable 
	 */
	public String getAccChtGenModifyList(Long chartID,Long transKeyID) throws Throwable {
		String genModifyList = "";
		// A non-positive chart or key yields an empty string without querying.
		if(chartID <= 0 || transKeyID <= 0) return genModifyList;
		
		Long clientID = V_AccountChart.load(getMidContext(), chartID).getClientID();
		// The determination record is found by the chart's client, the chart and the transaction
		// key.
		DeterminateAccount da = DeterminateAccount.loader(this.getMidContext()).ClientID(clientID).AccountChartID(chartID).TransactionKeyID(transKeyID).load();
		if(da != null) {
			List<EGS_TransactionKeyAccountDtl> olAccDtl = da.egs_transactionKeyAccountDtls();
			for(EGS_TransactionKeyAccountDtl acd : olAccDtl) {
				String generalModifyCode = acd.getGeneralModifyCode();
				// An empty general modification code on any detail row aborts the whole list with
				// an exception.
				if(generalModifyCode.equalsIgnoreCase("")) throw new Exception("财务余额结转BIL事务，一般修改不能为空") ;
				Long mAccountID = acd.getDebitAccountID();
				if(mAccountID > 0) {
					BK_Account material = BK_Account.loader(getMidContext()).load(mAccountID);
					// Example: row 1001 with a debit account (use code 01, name N) and row 1002
					// without one give ";1001 01 N,1001;1002,1002" before the leading separator is
					// removed.
					genModifyList += ";"+generalModifyCode+" "+material.getUseCode()+" "+material.getName()+","+generalModifyCode;//格式：1001 01 人民币,1001
				}else {
					genModifyList += ";"+generalModifyCode+","+generalModifyCode;//格式：1001,1001
				}
			}
		}
		// Drops the leading ";" that each entry adds, and leaves the string empty when there were
		// no rows.
		if(genModifyList.length() > 0)
			genModifyList = genModifyList.substring(1);
		
		return genModifyList;
	}
	
	
	
	
	
	/**
	 * Allocation, outbound delivery and physical inventory bills are first mapped to the first
	 * matching material document, then checked under key MM_MSEG; other keys are checked directly,
	 * and a missing material document returns false.
	 */
	public boolean businessBillHasGenFIVoucher(String SrcBillKey,Long SrcSOID) throws Throwable{
		if(SrcBillKey.equalsIgnoreCase("MM_Allocate")){
			SrcBillKey = "MM_MSEG";
			EMM_MaterialDocument emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcAllocateBillID(SrcSOID).loadFirst();//业务单据ID
			if(emd == null) return false;
			SrcSOID = emd.getSOID();
		}else if(SrcBillKey.equalsIgnoreCase("SD_OutboundDelivery")){
			SrcBillKey = "MM_MSEG";
			EMM_MaterialDocument emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcOutboundDeliveryBillID(SrcSOID).loadFirst();//业务单据ID
			if(emd == null) return false;
			SrcSOID = emd.getSOID();
		}else if(SrcBillKey.equalsIgnoreCase("MM_PhysicalInventory")){
			SrcBillKey = "MM_MSEG";
			EMM_MaterialDocument emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcPhysicalInventoryBillID(SrcSOID).loadFirst();//业务单据ID
			if(emd == null ) return false;
			SrcSOID = emd.getSOID();
		}
		// Any relation row for the key and ID counts as a posted financial voucher.
		List irList= EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey(SrcBillKey).SrcSOID(SrcSOID).loadList();
		if(irList == null) return false;
		int irNum = irList.size();
		if(irNum > 0 ) return true;
		else return false;
	}
	
	/**
	 * A non-positive SOID returns 0, and each known bill type resolves to its material document
	 * with the highest SOID.
	 */
	public Long getMSEGID(String SrcBillKey,Long SrcSOID) throws Throwable{
		if(SrcSOID <= 0 ) return 0L;
		EMM_MaterialDocument emd = null;
		if(SrcBillKey.equalsIgnoreCase("MM_Allocate")){//调拨单
			emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcAllocateBillID(SrcSOID).orderBy("SOID").desc().loadFirst();//业务单据ID
		}else if(SrcBillKey.equalsIgnoreCase("SD_OutboundDelivery")) {//发货单
			emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcOutboundDeliveryBillID(SrcSOID).orderBy("SOID").desc().loadFirst();//业务单据ID
		}else if(SrcBillKey.equalsIgnoreCase("MM_InboundDelivery")) {//收货单
			emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcInboundDeliveryBillID(SrcSOID).orderBy("SOID").desc().loadFirst();//业务单据ID
		}else if(SrcBillKey.equalsIgnoreCase("MM_PhysicalInventory")) {//盘存
			emd = EMM_MaterialDocument.loader(this.getMidContext()).SrcPhysicalInventoryBillID(SrcSOID).orderBy("SOID").desc().loadFirst();//业务单据ID
		}else if(SrcBillKey.equalsIgnoreCase("MM_MSEG") || SrcBillKey.equalsIgnoreCase("MM_GoodsReceipt") ) {//物料凭证
			// Material documents and goods receipts are already material documents, so their ID is
			// returned unchanged.
			return SrcSOID;
		}else {
			// An unrecognised bill key throws instead of returning 0.
			throw new Exception("业务类型" + SrcBillKey);
		}
		// Only an outbound delivery may lack a material document and returns 0; the other types
		// log the key and ID and then throw.
		if(emd == null) {
			if(SrcBillKey.equalsIgnoreCase("SD_OutboundDelivery")) {
				return new Long(0);
			}
			DebugUtil.debug("找不到物料凭证"+SrcBillKey+" "+SrcSOID);
			throw new Exception("没有对应的财务凭证");
		}
		return emd.getSOID();
	}
	
	
	/**
	 * 取得财务集成凭证ID
	 * @throws Throwable 
	 */
	public Long getIntegrationVoucherID(String billKey,Long billID) throws Throwable{
		// Reads the relation by source bill key and ID and returns its target bill ID, or 0 when
		// none exists.
		EFI_IntegrationRelation ir = EFI_IntegrationRelation.loader(this.getMidContext()).SrcBillKey(billKey).SrcSOID(billID).load();
		if(ir == null) return 0L;
		return ir.getTgtBillID();
	}
	
	/**
	 * 按物料凭证来源取得财务集成凭证ID
	 * @throws Throwable 
	 */
	public Long getIntegrationVoucherIDMeta(String billKey,Long billID) throws Throwable{
		// Matches on the material-document source fields of the relation instead of the direct
		// source fields.
		EFI_IntegrationRelation ir = EFI_IntegrationRelation.loader(this.getMidContext()).SrcMSEGBillKey(billKey).SrcMSEGBillID(billID).load();
		if(ir == null) return 0L;
		return ir.getTgtBillID();
	}
}
