/*
 * Posts a fixed-asset acquisition from one financial voucher line onto its asset card. The public
 * posting method first filters the line through shouldSkipVoucher, then takes a write lock on the
 * card keyed by client, company code and card. Under that lock it validates the card and its
 * depreciation areas, derives a signed local-currency amount and a quantity, and writes one
 * change-detail row per depreciation area through one of two builders, chosen by the voucher
 * head's source form. It then runs a year-data check and recalculates depreciation, and the
 * finally block releases the lock. A separate public check validates miscellaneous-purchase
 * amounts against depreciation-area settings and returns its message through a context parameter.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AutoOffsetEntryAcqis;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_MincellaneousPurDtl;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.TransactionTypeFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class PurchaseFormula extends EntityContextAction{
	
	/**
	 * Source key of the business document that the change rows point back to.
	 * assetsPurchaseByEFIVoucher sets it, and addAssetChangeDetails reads it, so that builder
	 * depends on being called after the field is set on the same instance.
	 */
	private String businessDocumentFormKey;
	
	public PurchaseFormula(RichDocumentContext context){
		super(context);
	}
	
	/**
	 * Java runs this initializer after super(context) returns, even though it is declared below
	 * the constructor, so getMidContext() is called once the constructor's context has been passed
	 * up.
	 */
	private AssetsChangeFormula changeFormula = new AssetsChangeFormula(this.getMidContext());
	
	/**统驭模型过账时处理固定资产相关信息
	 * 
	 * @param voucherHead
	 * @param voucherDtl
	 * @param changeDetail
	 * @throws Throwable
	 */
	public void assetsPurchaseByEFIVoucher(EFI_VoucherHead voucherHead,EFI_VoucherDtl_Entry voucherDtl,AM_ChangeDetail changeDetail)throws Throwable{
		Long transactionTypeID = voucherDtl.getTransactionTypeID();//交易类型ID
		Long assetCardSOID = voucherDtl.getAssetCardSOID();
		Long companyCodeID = voucherHead.getCompanyCodeID();
		// The IDs are read before the skip check only because the lock key and later steps use
		// them; a skipped line takes no lock and writes nothing.
		if(this.shouldSkipVoucher(voucherHead, voucherDtl, changeDetail)) {
			return;
		}
		
		//取出资产卡片--加锁
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// The lock value combines client, company code and card SOID, so two postings against the
		// same card in the same company wait on one "W" lock instead of updating the card
		// concurrently.
		String pk = BusinessLockUtils.genLockValue(TypeConvertor.toString(this.getMidContext().getClientID()),TypeConvertor.toString(companyCodeID),TypeConvertor.toString(assetCardSOID));
		lockFormula.addLock("AM_AssetCard", "AM_AssetCard", pk, "加锁", "W");		
		// Every path from here on, including the validation exceptions below, passes through the
		// finally block that releases this lock.
		try {
			Long assetValueDate = voucherDtl.getAssetValueDate();//资产价值日期
			
			//获取外部关联实体
			if(voucherDtl.getSrcFormKey().equalsIgnoreCase("AM_AutoOffsetEntryAcqis")){
				 AM_AutoOffsetEntryAcqis acqis = AM_AutoOffsetEntryAcqis.load(this.getMidContext(), voucherDtl.getSrcSOID());
				 assetValueDate = acqis.getAssetValueDate();
			}
			
			EAM_AssetCard card = EAM_AssetCard.load(getMidContext(), assetCardSOID);
			// Cards with status 2 or the block flag set to 1 are rejected before any amount is
			// computed.
			if(card.getAssetCardStatus() == 2){
				MessageFacade.throwException("PURCHASEFORMULA000");//资产卡片已清理,不允许进行任何业务处理
			}
			
			if(card.getIsBlock() == 1){
				MessageFacade.throwException("PURCHASEFORMULA001");//资产卡片已冻结，不允许进行任何业务处理
			}
			
			List<EAM_AssetCard_Depreciation> depList = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(assetCardSOID).loadList();
			// A card needs at least one depreciation-area row; both null and an empty list lead to
			// the same message.
			if(depList == null || depList.size()== 0){
				MessageFacade.throwException("PURCHASEFORMULA002",card.getAssetNotes());//卡片${0}未结构折旧范围相关信息。
			}
			for(EAM_AssetCard_Depreciation dep:depList){
				// Each area row must carry both a positive area ID and a positive depreciation key
				// ID.
				if(dep.getDepreciationAreaID() <= 0 || dep.getDepreciationKeyID() <= 0){
					MessageFacade.throwException("PURCHASEFORMULA003", card.getAssetNotes());
				}
				int calculationMethod = this.changeFormula.getCalculationMethodByDepreKey(dep.getDepreciationKeyID());
				// Apart from methods 3 and 5, the row fails only when both plan years and plan
				// periods are negative; for example years -1 with periods 12 passes.
				if(calculationMethod != 5 && calculationMethod != 3 && dep.getPlanUseYears() < 0 && dep.getPlanUsePeriods() < 0){
					MessageFacade.throwException("PURCHASEFORMULA004",card.getAssetNotes());
				}
				
			}		
			
			Long baseCurrencyID = voucherDtl.getFirstLocalCurrencyID();//本地货币ID
			BigDecimal money = BigDecimal.ZERO;//金额 
			
			// Direction 1 keeps the local-currency amount as is; any other direction negates it. A
			// credit line of 500 becomes -500 here, and addAssetChangeDetails negates it again for
			// credit-business transaction types, giving +500.
			if(voucherDtl.getDirection() == 1){//如果是借方
				money = voucherDtl.getFirstLocalCurrencyMoney();//一级本地货币金额
			}else {
				money = voucherDtl.getFirstLocalCurrencyMoney().negate();
			}
			
			BigDecimal assetQuantity = voucherDtl.getBaseQuantity(); // 数量
			Long assetQuantityUnitID = voucherDtl.getBaseUnitID(); 
			
			
			AssetsCardFormula cardFormula = new AssetsCardFormula(this.getMidContext());
			// The quantity used for the change rows is whatever updateAssetsCardQuantity returns,
			// not the raw base quantity from the voucher line.
			assetQuantity = cardFormula.updateAssetsCardQuantity(
					transactionTypeID, assetCardSOID, assetQuantity, assetQuantityUnitID);			
			
			Long postingDate = voucherHead.getPostingDate();//记账日期
			Long clientID = voucherHead.getClientID();
			// documentOID defaults to the voucher itself and is replaced by the source SOID only
			// for the two source forms below, so the change rows link to the real originating
			// document.
			Long documentOID = voucherHead.getOID();
			Long documentDtlOID = voucherDtl.getOID();
			
			// The form key stored on the change rows follows the same three-way choice, so the key
			// and documentOID always name the same document.
			if(voucherDtl.getSrcFormKey().equals("AM_AutoOffsetEntryAcqis"))
			{
				this.businessDocumentFormKey = IDLookup.getSourceKey(MetaFactory.getGlobalInstance().getMetaForm("AM_AutoOffsetEntryAcqis"));
				documentOID= voucherDtl.getSrcSOID();
			}
			else if(voucherDtl.getSrcFormKey().equals("AM_LeaseInitialMetering"))
			{
				this.businessDocumentFormKey = IDLookup.getSourceKey(MetaFactory.getGlobalInstance().getMetaForm("AM_LeaseInitialMetering"));
				documentOID= voucherDtl.getSrcSOID();
			}
			else
			{
				this.businessDocumentFormKey = IDLookup.getSourceKey(MetaFactory.getGlobalInstance().getMetaForm("FI_Voucher"));
			}
			
			// A miscellaneous purchase (judged by the voucher head's source form) takes its
			// amounts from its own detail lines and uses the head's source SOID. The signed money
			// computed above is not passed on this path.
			if("AM_MincellaneousPurchase".equals(voucherHead.getSrcFormKey())) {
				addMincellaneousChangeDetails(transactionTypeID, assetCardSOID, clientID, companyCodeID, assetValueDate, postingDate, voucherHead.getSrcSOID(), documentDtlOID, baseCurrencyID, true, assetQuantity, changeDetail);
			}else {
				addAssetChangeDetails(transactionTypeID, assetCardSOID, clientID, companyCodeID, money, assetValueDate, postingDate, documentOID, documentDtlOID, baseCurrencyID, true, assetQuantity, changeDetail);
			}
			//增加检查逻辑
			Map<String,BigDecimal> resultMap = new HashMap<String, BigDecimal>();//检查的结果Map	
			AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(getMidContext());	
			// The six value categories are put into the map with null values before the check
			// runs; the map is passed on as is.
			resultMap.put("AcquisitionValue", null);
			resultMap.put("OrdinaryDepreciation", null);
			resultMap.put("SpecialDepreciation", null);
			resultMap.put("UnplannedDepreciation", null);
			resultMap.put("Revaluation", null);
			resultMap.put("NetBookValueMoney", null);
	
			//检查--获取当年数据、上年数据
			AssetSystemConfigurationFormula assetSystemConfigurationFormula = new AssetSystemConfigurationFormula(this.getMidContext());
			assetSystemConfigurationFormula.checkChangeTimeYearData(card, assetValueDate, 3,resultMap);
			
			// Depreciation is recalculated from the asset value date only after the change rows
			// exist, and still under the card lock.
			depreciationFormula.calculateDepValue(assetCardSOID, assetValueDate);
		} 
		finally{
			// The release uses the same key pk that was built for the lock.
			if (lockFormula != null) {
				lockFormula.unLockByLockValue("AM_AssetCard", pk, "W");
			}	
		}
	}
	
	/**判断是否需要处理该凭证行
	 * 
	 * @param voucherHead
	 * @param voucherDtl
	 * @return true：不处理；否则处理
	 * @throws Throwable
	 */
	private boolean shouldSkipVoucher(EFI_VoucherHead voucherHead,EFI_VoucherDtl_Entry voucherDtl,AM_ChangeDetail changeDetail) throws Throwable{
		// Only the final return reads this flag, and nothing sets it to true, so that return gives
		// false; every skip case returns true directly.
		boolean skip = false;
		Long ovoucherID = voucherHead.getOID();
		
		// The header checks come first because they need no database query: reversed vouchers,
		// cross-company vouchers and reversal documents raised by business processes are skipped.
		if(voucherHead.getIsReversed() == 1){//已冲销的凭证不处理
			return true;
		}
		if(!StringUtil.isBlankOrNull(voucherHead.getCrossCpyCodeDocumentNumber())){//跨公司代码凭证不处理
			return true;
		}

		//业务生成的冲销凭证不处理
		if(voucherHead.getIsReversalDocument() == 1 && voucherHead.getIsGenByBusiness() == 1){
			return true;
		}
		
		//来源为在建工程结算的凭证不处理
		if(voucherDtl.getSrcFormKey().equals("AM_Construction_Execute")){
			return true;
		}
		
		//保证同一张单据只处理一次
		List<EAM_ChangeDetail> changeDetailList = EAM_ChangeDetail.loader(getMidContext()).BusinessDocumentSOID(voucherHead.getSrcSOID()).BusinessDocumentFormKey(voucherHead.getSrcFormKey()).AssetCardSOID(voucherDtl.getAssetCardSOID()).loadList();
		if(!CollectionUtils.isEmpty(changeDetailList)){
			return true;
		}
		
		// A second guard works at line level. A change row already written for this exact voucher
		// line under the FI_Voucher key also means the line was processed.
		EAM_ChangeDetail detail = EAM_ChangeDetail.loader(getMidContext()).BusinessDocumentSOID(ovoucherID).BusinessDocumentDtlOID(voucherDtl.getOID()).BusinessDocumentFormKey("FI_Voucher").loadFirst();
		if(detail != null){
			return true;
		}
		
		Long transactionTypeID = voucherDtl.getTransactionTypeID();//交易类型ID
		TransactionTypeFormula typeFormula = new TransactionTypeFormula(getMidContext());
		int classification = typeFormula.getClassificationBytransactionTypeID(transactionTypeID);
		// Only transaction types whose classification is 1 go on to be posted as acquisitions.
		if(classification != 1){
			return true;
		}
		
		//增加判断--对应交易类型为记账到中央公司，则不进行处理
		EAM_TransactionType type = EAM_TransactionType.load(getMidContext(), transactionTypeID);
		// Types marked to post to the company are left alone here.
		if(type.getIsPostToCompany() == 1) {
			return true;
		}
		
		return skip;
	}
	
	/**添加变更凭证
	 * 
	 * @param transactionTypeID
	 * @param assetCardSOID
	 * @param clientID
	 * @param companyCodeID
	 * @param money
	 * @param assetValueDate
	 * @param postingDate
	 * @param businessDocumentSOID
	 * @param businessDocumentDtlOID
	 * @throws Throwable
	 */
	private void addAssetChangeDetails(Long transactionTypeID,Long assetCardSOID,Long clientID,Long companyCodeID,BigDecimal money,Long assetValueDate,Long postingDate,Long businessDocumentSOID,Long businessDocumentDtlOID,Long currencyID,boolean isUndistributed,BigDecimal assetQuantity,AM_ChangeDetail changeDetail)throws Throwable{
		EAM_AssetCard card = EAM_AssetCard.load(getMidContext(), assetCardSOID);
		
		PeriodFormula periodFormula = new PeriodFormula(this);
		
		// The fiscal year and period are derived from the asset value date using the company
		// code's period type, not from the posting date.
		Long typeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int year = periodFormula.getYearByDate(typeID, assetValueDate);
		int period = periodFormula.getPeriodByDate(typeID, assetValueDate);
		
		EAM_Initialize initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		// The company code must have an initialization record before any change row can be
		// written.
		if(initialize == null){
			//该公司代码还未初始化
			MessageFacade.throwException("PURCHASEFORMULA005");
		}
		
		// The value-date year must lie between the current year and the open year inclusive. With
		// current year Y and open year Y+1, only Y and Y+1 are accepted.
		if(initialize.getCurrentYear() > year || initialize.getOpenYear() < year){
			MessageFacade.throwException("ASSETSCARDFORMULA008");
		}
		
		EAM_TransactionType type = EAM_TransactionType.load(getMidContext(), transactionTypeID);
		EAM_TransactionTypeGroup group = EAM_TransactionTypeGroup.load(getMidContext(), type.getTransactionTypeGroupID());
		// When a classification-1 group books a value date earlier than the card's first
		// acquisition date, that date moves back. The purchase fiscal year and period stored on
		// the card come from the posting date instead.
		if(group.getClassification() == 1 && card.getFirstAcquisitionDate() > assetValueDate) {
			//更新卡片附属信息中的取得日期
			card.setFirstAcquisitionDate(assetValueDate);
			card.setPurchaseFiscalYear(periodFormula.getYearByDate(typeID, postingDate));
			card.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(typeID, postingDate));
			this.save(card, "AM_AssetCard");
		}
		
		// This sign flip stacks on the debit/credit sign applied by the caller.
		if(type.getIsCreditBusiness() == 1) {
			//如果是贷方业务，则变更值为负数
			money = money.negate();
		}
		
		List<EAM_AssetCard_Depreciation> depList = EAM_AssetCard_Depreciation.loader(getMidContext()).SOID(assetCardSOID).loadListNotNull();
		List<EAM_ChangeDetail> detailList = EAM_ChangeDetail.loader(getMidContext()).BusinessDocumentFormKey(businessDocumentFormKey).BusinessDocumentSOID(businessDocumentSOID).loadList();
		
		for(EAM_AssetCard_Depreciation dep : depList){
			// One change row is created for each depreciation area on the card. Each row carries
			// the same amount in APC business, acquisition value and change money; an empty area
			// list gives no rows.
			EAM_ChangeDetail changeDetail2 = changeDetail.newEAM_ChangeDetail();
			changeDetail2.setClientID(clientID);
			changeDetail2.setAssetCardSOID(assetCardSOID);
			changeDetail2.setCompanyCodeID(companyCodeID);
			
			changeDetail2.setDepreciationAreaID(dep.getDepreciationAreaID());//折旧范围
			
			
			changeDetail2.setFiscalPeriod(period);//会计期间
			changeDetail2.setAPCBusinessMoney(money);//原始购置业务
			changeDetail2.setAcquistitionValueMoney(money);
			changeDetail2.setChangeMoney(money);
			
			changeDetail2.setAssetValueDate(assetValueDate);//资产价值日期--
			changeDetail2.setPostingDate(postingDate);//过账日期
			changeDetail2.setFiscalYear(year);//年度
			// The combined fiscal year-period value is built from the year and period derived
			// above.
			changeDetail2.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(year, period));//会计年度期间
			changeDetail2.setBusinessDocumentFormKey(businessDocumentFormKey);//来源单据Key
			changeDetail2.setBusinessDocumentSOID(businessDocumentSOID);//来源单据OID
			changeDetail2.setBusinessDocumentDtlOID(businessDocumentDtlOID);//来源单据明细OID
			changeDetail2.setTransactionTypeID(transactionTypeID);//交易类型ID
			changeDetail2.setCurrencyID(currencyID);//货币ID
			// Both callers pass true, so the undistributed money equals the change amount.
			if(isUndistributed) {//金额暂未分配的标志
				changeDetail2.setUndistributedMoney(money);
			}
			changeDetail2.setAssetQuantity(assetQuantity);//数量
			changeDetail2.setAssetUnitID(card.getUnitID());//数量单位
			
			//val_changedetail取,卡片属性信息取值
			changeFormula.setChangeDetailOtherInformation(changeDetail2, getDocument());
			
			//更新年度变更表--
			changeFormula.updateYearChangeByDetail(companyCodeID, changeDetail2);						
		}
		
		// A single save persists the container holding all the new rows.
		this.save(changeDetail);
	}
	
	/**
	 * Mirrors addAssetChangeDetails in its year, initialization and acquisition-date steps, but it
	 * builds one row per detail line of the miscellaneous purchase. Amounts and the depreciation
	 * area come from each line rather than from the voucher amount.
	 */
	private void addMincellaneousChangeDetails(Long transactionTypeID,Long assetCardSOID,Long clientID,Long companyCodeID,Long assetValueDate,Long postingDate,Long businessDocumentSOID,Long businessDocumentDtlOID,Long currencyID,boolean isUndistributed,BigDecimal assetQuantity,AM_ChangeDetail changeDetail)throws Throwable{
		EAM_AssetCard card = EAM_AssetCard.load(getMidContext(), assetCardSOID);
		
		PeriodFormula periodFormula = new PeriodFormula(this);
		
		Long typeID = BK_CompanyCode.load(getMidContext(), companyCodeID).getPeriodTypeID();
		int year = periodFormula.getYearByDate(typeID, assetValueDate);
		int period = periodFormula.getPeriodByDate(typeID, assetValueDate);
		
		EAM_Initialize initialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		if(initialize == null){
			//该公司代码还未初始化
			MessageFacade.throwException("PURCHASEFORMULA005");
		}
		
		if(initialize.getCurrentYear() > year || initialize.getOpenYear() < year){
			MessageFacade.throwException("ASSETSCARDFORMULA008");
		}
		
		EAM_TransactionType type = EAM_TransactionType.load(getMidContext(), transactionTypeID);
		EAM_TransactionTypeGroup group = EAM_TransactionTypeGroup.load(getMidContext(), type.getTransactionTypeGroupID());
		if(group.getClassification() == 1 && card.getFirstAcquisitionDate() > assetValueDate) {
			//更新卡片附属信息中的取得日期
			card.setFirstAcquisitionDate(assetValueDate);
			card.setPurchaseFiscalYear(periodFormula.getYearByDate(typeID, postingDate));
			card.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(typeID, postingDate));
			this.save(card, "AM_AssetCard");
		}
		// The rows follow the purchase detail lines; card areas that have no detail line get no
		// row.
		List<EAM_MincellaneousPurDtl> purDtlList = EAM_MincellaneousPurDtl.loader(this.getMidContext()).SOID(businessDocumentSOID).loadList();
		
		for(EAM_MincellaneousPurDtl purDtl : purDtlList) {
			EAM_ChangeDetail changeDetail2 = changeDetail.newEAM_ChangeDetail();
			changeDetail2.setClientID(clientID);
			changeDetail2.setAssetCardSOID(assetCardSOID);
			changeDetail2.setCompanyCodeID(companyCodeID);
			
			changeDetail2.setDepreciationAreaID(purDtl.getDepreciationAreaID());//折旧范围
			
			
			changeDetail2.setFiscalPeriod(period);//会计期间
			
			BigDecimal changeMoney = purDtl.getChangeMoney();
			BigDecimal APCBusinessMoney = BigDecimal.ZERO;
			BigDecimal acquistitionValueMoney = BigDecimal.ZERO;
			BigDecimal proAccOrdDepPastYearMoney = BigDecimal.ZERO;
			BigDecimal proAccSpecDepPastYearMoney = BigDecimal.ZERO;
			BigDecimal proAccUnplDepPastYearMoney = BigDecimal.ZERO;
			BigDecimal proOrdDepCurrentYearMoney = BigDecimal.ZERO;
			BigDecimal proSpecDepCurrentYearMoney = BigDecimal.ZERO;
			BigDecimal proUnplDepCurrentYearMoney = BigDecimal.ZERO;
			BigDecimal proRevPastYearMoney = BigDecimal.ZERO;
			BigDecimal proRevCurrentYearMoney = BigDecimal.ZERO;
			
			// The change amount is negated for credit-business types, just as the voucher amount
			// is in the other builder.
			if(type.getIsCreditBusiness() == 1) {
			    changeMoney = changeMoney.negate();
			}
			// For a credit-business type in a group whose isSetAcquisitionDate is 0, the six
			// depreciation amounts keep their sign. In every other case they are negated: an
			// ordinary past-year value of 100 on a debit type is stored as -100.
			if(type.getIsCreditBusiness() == 1 && group.getIsSetAcquisitionDate() == 0) {
			    proAccOrdDepPastYearMoney = purDtl.getProAccOrdDepPastYearMoney();//累计（上年）--不改负号
			    proAccSpecDepPastYearMoney = purDtl.getProAccSpecDepPastYearMoney();
			    proAccUnplDepPastYearMoney = purDtl.getProAccUnplDepPastYearMoney();
			    proOrdDepCurrentYearMoney = purDtl.getProOrdDepCurrentYearMoney();
			    proSpecDepCurrentYearMoney = purDtl.getProSpecDepCurrentYearMoney();
			    proUnplDepCurrentYearMoney = purDtl.getProUnplDepCurrentYearMoney();
			}else {
			    proAccOrdDepPastYearMoney = purDtl.getProAccOrdDepPastYearMoney().negate();
			    proAccSpecDepPastYearMoney = purDtl.getProAccSpecDepPastYearMoney().negate();
			    proAccUnplDepPastYearMoney = purDtl.getProAccUnplDepPastYearMoney().negate();
			    proOrdDepCurrentYearMoney = purDtl.getProOrdDepCurrentYearMoney().negate();
			    proSpecDepCurrentYearMoney = purDtl.getProSpecDepCurrentYearMoney().negate();
			    proUnplDepCurrentYearMoney = purDtl.getProUnplDepCurrentYearMoney().negate();	
			}			
			
			
			
			//根据明细行的变更金额设置变更明细的字段
			changeDetail2.setAPCBusinessMoney(changeMoney);//原始购置业务
			changeDetail2.setAcquistitionValueMoney(changeMoney);
			changeDetail2.setChangeMoney(changeMoney);
			
			//根据明细行的累计值设置变更明细的字段			
			changeDetail2.setProAccOrdDepPastYearMoney(proAccOrdDepPastYearMoney);
			changeDetail2.setProAccSpecDepPastYearMoney(proAccSpecDepPastYearMoney);
			changeDetail2.setProAccUnplDepPastYearMoney(proAccUnplDepPastYearMoney);
			changeDetail2.setProOrdDepCurrentYearMoney(proOrdDepCurrentYearMoney);
			changeDetail2.setProSpecDepCurrentYearMoney(proSpecDepCurrentYearMoney);
			changeDetail2.setProUnplDepCurrentYearMoney(proUnplDepCurrentYearMoney);
			// Revaluation amounts are copied from the detail line unchanged in both sign cases.
			changeDetail2.setProRevPastYearMoney(purDtl.getProRevPastYearMoney());
			changeDetail2.setProRevCurrentYearMoney(purDtl.getProRevCurrentYearMoney());
			
			changeDetail2.setAssetValueDate(assetValueDate);//资产价值日期--
			changeDetail2.setPostingDate(postingDate);//过账日期
			changeDetail2.setFiscalYear(year);//年度
			changeDetail2.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(year, period));//会计年度期间
			// The form key is fixed here instead of coming from the businessDocumentFormKey field.
			changeDetail2.setBusinessDocumentFormKey("AM_MincellaneousPurchase");//来源单据Key
			changeDetail2.setBusinessDocumentSOID(businessDocumentSOID);//来源单据OID
			changeDetail2.setBusinessDocumentDtlOID(businessDocumentDtlOID);//来源单据明细OID
			changeDetail2.setTransactionTypeID(transactionTypeID);//交易类型ID
			changeDetail2.setCurrencyID(currencyID);//货币ID
			changeDetail2.setAssetQuantity(assetQuantity);
			changeDetail2.setAssetUnitID(card.getUnitID());
			if(isUndistributed) {//金额暂未分配的标志
				changeDetail2.setUndistributedMoney(changeMoney);
			}
			
			//val_changedetail取,卡片属性信息取值
			changeFormula.setChangeDetailOtherInformation(changeDetail2, getDocument());
			
			//更新年度变更表--
			changeFormula.updateYearChangeByDetail(companyCodeID, changeDetail2);						
		}
		
		this.save(changeDetail);
	}
	
	/**校验杂项购置凭证的数据是否符合条件
	 * 
	 * @param AM_MincellaneousPurDtlOID 杂项购置凭证的明细OID
	 * @param depreciationAreaID 当前明细的折旧范围ID
	 * @param dimension 当前明细的字段
	 * @param val 当前字段的值
	 * @return 存在校验信息时返回true，校验信息写入参数dimension
	 * @throws Throwable
	 */
	public boolean checkMincellaneousPurMoneyByDepArea(Long AM_MincellaneousPurDtlOID,Long depreciationAreaID,String dimension,BigDecimal val) throws Throwable{
		String result = "";
		AssetSystemConfigurationFormula systemConfigurationFormula = new AssetSystemConfigurationFormula(this.getMidContext());
		// A zero value skips the area lookup entirely, so zero amounts always pass.
		if(val.compareTo(BigDecimal.ZERO) != 0){
			EAM_DepreciationArea area = EAM_DepreciationArea.load(getMidContext(), depreciationAreaID);
			
			int configCode = 0;
			switch (dimension) {
			case "ProOrdDepCurrentYearMoney":
				//当年普通折旧
				configCode = TypeConvertor.toInteger(area.valueByColumnName("OrdinaryDepreciation")).intValue();
				// Setting 3 on the matching area column produces a message naming the area code
				// and the checked field.
				if(configCode == 3){
					String checkFiledName = systemConfigurationFormula.getCheckFiledName("OrdinaryDepreciation");
					result = MessageFacade.getMsgContent("ASSETSYSTEMCONFIGURATIONFORMULA005",new Object[] {area.getCode(), checkFiledName});
				}
				break;
			case "ProSpecDepCurrentYearMoney":
				//当年特殊折旧
				configCode = TypeConvertor.toInteger(area.valueByColumnName("SpecialDepreciation")).intValue();
				if(configCode == 3){
					String checkFiledName = systemConfigurationFormula.getCheckFiledName("SpecialDepreciation");
					result = MessageFacade.getMsgContent("ASSETSYSTEMCONFIGURATIONFORMULA005",new Object[] {area.getCode(), checkFiledName});
				}
				break;
			case "ProUnplDepCurrentYearMoney":
				//当年非计划折旧
				configCode = TypeConvertor.toInteger(area.valueByColumnName("UnplannedDepreciation")).intValue();
				if(configCode == 3){
					String checkFiledName = systemConfigurationFormula.getCheckFiledName("UnplannedDepreciation");
					result = MessageFacade.getMsgContent("ASSETSYSTEMCONFIGURATIONFORMULA005",new Object[] {area.getCode(), checkFiledName});					
				}
				break;
			default:
				break;
			}		
		}
		if(StringUtil.isBlankOrNull(result)) {
			return false;
		}else {
			// The message is stored as a context parameter named after the dimension, so the
			// caller reads it back under that same key once true is returned.
			getMidContext().setPara(dimension, result);
			return true;
		}
	}
}
