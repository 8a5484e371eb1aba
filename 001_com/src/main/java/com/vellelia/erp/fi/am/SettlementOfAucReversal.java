/*
 * Reverses the most recent not-yet-reversed settlement of an asset under construction. The card's
 * class must be flagged as under construction. The settlement row of business type code "345" with
 * the latest asset value date is found first. All change rows of the same settlement bill are then
 * collected, and each of their cards must have no change after that date. Each row gets a negated
 * mirror row linked both ways under a per-card lock, and fully scrapped receiver cards are
 * reactivated. Finally the undistributed money on the source rows is restored, the settlement
 * rules are reactivated, and depreciation is rebuilt for every affected card.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_ReversalOfSettlementOfAuc;
import com.vellelia.erp.billentity.AM_TransactionType;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsClass;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.EAM_SettlementOfAucDetail;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SettlementOfAucReversal extends EntityContextAction {
	
	public SettlementOfAucReversal(RichDocumentContext _context) {
		super(_context);
	}
	
	public void reversalOfSettlementOfAuc() throws Throwable {
		
		AM_ReversalOfSettlementOfAuc settlementofAconReversal = AM_ReversalOfSettlementOfAuc.parseDocument(this.getDocument());
		
		Long CompanyCodeID = settlementofAconReversal.getCompanyCodeID();
		Long assetscardid = settlementofAconReversal.getAssetCardID();
		int postingperiod = settlementofAconReversal.getPostingPeriod();
	    Long postingdate = settlementofAconReversal.getPostingDate();
	    Long sourceID = settlementofAconReversal.getOID();
	    Long DefaultDateRule = BK_CompanyCode.load(this.getMidContext(), CompanyCodeID).getPeriodTypeID();
	    PeriodFormula periodFormula = new PeriodFormula(this);
	    int postingyear = periodFormula.getYearByDate(DefaultDateRule,postingdate); 
	    
	    // A non-positive posting period on the document is replaced by the period derived from the
	    // posting date.
	    if(postingperiod <= 0)
	    	postingperiod = periodFormula.getPeriodByDate(DefaultDateRule,postingdate);
	    	
	    EAM_AssetsCard assetcard = EAM_AssetsCard.load(this.getMidContext(), assetscardid);
	    EAM_AssetsClass assetclass = EAM_AssetsClass.load(this.getMidContext(), assetcard.getAssetsClassID());
	        
	    AssetsChangeFormula assetschangeformula = new AssetsChangeFormula(this.getMidContext());
	    HashMap<Long, Long> isChangeDepreFlag = new HashMap<Long, Long>();
        		
		if(assetclass.getIsAssetUnderConstruction() != 1)
			throw new Exception("该资产并不是在建工程类别的资产，请检查后重新输入");
		 
	    
	    Long bustype = AM_TransactionType.loader(this.getMidContext()).Code("345").load().getOID();
	    // ReversalDetailID 0 marks a row that has not been reversed; sorting by asset value date
	    // then OID, both descending, picks the newest. Its asset value date and source bill drive
	    // everything that follows.
	    EAM_ChangeDetail changedetailtemp = EAM_ChangeDetail.loader(this.getMidContext()).AssetsCardID(assetscardid).BusinessTypeID(bustype).ReversalDetailID(0L).orderBy("AssetValueDate").desc().orderBy("OID").desc()
	    	.loadFirst();
	    if( changedetailtemp == null)
	    	throw new Exception("该资产没有可以冲销的在建工程结算");
	    Long assetvaluedate = changedetailtemp.getAssetValueDate();
	    Long sourcebillid = changedetailtemp.getChangeBillID();
	    
	    // These rows can belong to several cards, since each is checked and locked by its own card
	    // ID.
	    List<EAM_ChangeDetail> list_ChangeDetail = EAM_ChangeDetail.loader(this.getMidContext()).ChangeBillID(sourcebillid).ChangeBillKey("AM_Construction_Execute").loadListNotNull();
	    for(EAM_ChangeDetail temp : list_ChangeDetail)
	    {
	    	if(!assetscardid.equals(temp.getAssetsCardID())) 
	    		assetscardid =  temp.getAssetsCardID();
	    	// Every card touched by the settlement must have no change after the settlement's
	    	// asset value date, or nothing is written.
	    	if (!assetschangeformula.isChangeValid(assetscardid, assetvaluedate))
	    		throw new Exception("该资产价值日之后已有其他变动");
	    }    
	    
	    AM_ChangeDetail ChangeDetail = this.newBillEntity(AM_ChangeDetail.class);
	    int fiscalyearperiod = CommonBasis.getFIYearPeriod(postingyear, postingperiod); 
	    
	    for(EAM_ChangeDetail temp : list_ChangeDetail) {    
	    	
	    	// Each card is locked only while its own mirror row is built, and is unlocked by value
	    	// in the finally block even if this row fails.
	    	BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());
			businessLockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + 
				"," + TypeConvertor.toString(CompanyCodeID)+ "," +  TypeConvertor.toString(temp.getAssetsCardID()), "加锁", "W");
			try {
				EAM_ChangeDetail eam_ChangeDetail = ChangeDetail.newEAM_ChangeDetail();
				// Money fields are negated so that the mirror row cancels the original in the
				// yearly totals.
				eam_ChangeDetail.setAcquistitionValueMoney(temp.getAcquistitionValueMoney().negate());
				eam_ChangeDetail.setAPCBusinessMoney(temp.getAPCBusinessMoney().negate());
				eam_ChangeDetail.setAssetValueDate(assetvaluedate);
				eam_ChangeDetail.setBusinessTypeID(temp.getBusinessTypeID());
				eam_ChangeDetail.setAssetsCardID(temp.getAssetsCardID());
				eam_ChangeDetail.setCompanyCodeID(CompanyCodeID);
				eam_ChangeDetail.setChangeBillKey("AM_ReversalOfSettlementOfAuc");
				eam_ChangeDetail.setChangeBillID(sourceID);
				eam_ChangeDetail.setChangeFiscalPeriod(postingperiod);
				eam_ChangeDetail.setChangeFiscalYear(postingyear);
				eam_ChangeDetail.setFiscalYearPeriod(fiscalyearperiod);
				eam_ChangeDetail.setChangeMoney(temp.getChangeMoney().negate());
				eam_ChangeDetail.setCurrencyID(temp.getCurrencyID());
				eam_ChangeDetail.setPostingDate(postingdate);
				eam_ChangeDetail.setClientID(temp.getClientID());
				eam_ChangeDetail.setCreator(this.getMidContext().getEnv().getUserID());
		    	eam_ChangeDetail.setCreateTime(ERPDateUtil.getNowTime());
				eam_ChangeDetail.setDepreciationAreaID(temp.getDepreciationAreaID());
				eam_ChangeDetail.setNetBookValueMoney(temp.getNetBookValueMoney().negate());
				eam_ChangeDetail.setReversalDetailID(temp.getOID());
				eam_ChangeDetail.setReversalSign(1);
				assetschangeformula.updateYearChangeByDetail(CompanyCodeID, eam_ChangeDetail);
				temp.setReversalDetailID(eam_ChangeDetail.getOID());
				
				// The map is used as a set of card IDs whose depreciation must be rebuilt.
				if(!isChangeDepreFlag.containsKey(temp.getAssetsCardID()))
					isChangeDepreFlag.put(temp.getAssetsCardID(), temp.getAssetsCardID());
				// A row marked completely scrapped sets its card back to status 1 and clears the
				// deactivation date.
				if (temp.getCompletelyScrappedSign() == 1) {
					EAM_AssetsCard assetscard = EAM_AssetsCard.loader(this.getMidContext()).SOID(temp.getAssetsCardID()).loadNotNull();
					assetscard.setAssetsCardStatus(1);
					assetscard.setDeactivationDate(0L);
					this.save(assetscard, "AM_AssetsCard");
				}
			} finally {
				businessLockFormula.unLockByLockValue("AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + 
					"," + TypeConvertor.toString(CompanyCodeID)+ "," +  TypeConvertor.toString(temp.getAssetsCardID()), "W");
			}
	    }
	    // The new reversal bill is saved first, then the originals with their updated reversal
	    // links.
	    this.save(ChangeDetail);
	    this.save(list_ChangeDetail);

		restoreUndistributedMoney(bustype,sourcebillid);
		activateConstructionRules(assetscardid,sourcebillid);
		// Depreciation is rebuilt from the settlement's asset value date for each card collected
		// in the map.
		assetschangeformula.reBuildDepreValue(isChangeDepreFlag,assetvaluedate);
	}
    
    /**
     * 恢复待处置金额 
     * @throws Throwable 
     */
	private void restoreUndistributedMoney(Long bustype , Long sourcebillid) throws Throwable {
		
		// Only details of the reversed business type that reference a source change row are used.
		// Each detail's change money is subtracted from the source row's undistributed money, so
		// 200 with a detail of -50 gives 250.
		List<EAM_SettlementOfAucDetail> SettlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(this.getMidContext()).ChangeBillID(sourcebillid).ChangeBillKey("AM_Construction_Execute").loadList();
		BigDecimal changemoney;
		if (SettlementOfAucDetailList != null && SettlementOfAucDetailList.size() > 0) {

			for (EAM_SettlementOfAucDetail settlementofaucdetails : SettlementOfAucDetailList) {
				
				if(!settlementofaucdetails.getBusinessTypeID().equals(bustype) || settlementofaucdetails.getSourceChangeBillDtlID() <= 0)
					continue;
				
				EAM_ChangeDetail changeDetail = EAM_ChangeDetail.loader(this.getMidContext()).OID(settlementofaucdetails.getSourceChangeBillDtlID()).loadNotNull();
				changemoney = changeDetail.getUndistributedMoney().subtract(settlementofaucdetails.getChangeMoney());
				changeDetail.setUndistributedMoney(changemoney);
				this.save(changeDetail,"AM_ChangeDetail");
			}
		}
	}

	/**
	 * 激活结算规则 
	 * @throws Throwable 
	 */
	private void activateConstructionRules(Long assetscardid ,Long sourceid) throws Throwable {
		
		// Any rule relation of the card still at RowStatus 1 blocks the reversal with an
		// exception. Otherwise, for each rule used by the settlement, the card's relations at
		// RowStatus 2 are set back to 1 and saved.
		List<EAM_ConstructionRuleRelation> List_UnfinishedConstructionRulesTemp =  EAM_ConstructionRuleRelation.loader(this.getMidContext())
				.AssetsCardID(assetscardid).RowStatus(1).loadList();
		
		if (List_UnfinishedConstructionRulesTemp != null && List_UnfinishedConstructionRulesTemp.size() > 0)
		{
			throw new Exception("该卡片有尚未处理的结算规则，请检查");
		}
		
		List<EAM_SettlementOfAucDetail> SettlementOfAucDetailList = EAM_SettlementOfAucDetail.loader(this.getMidContext()).ChangeBillID(sourceid)
				.ChangeBillKey("AM_Construction_Execute").loadList();
		if (SettlementOfAucDetailList != null && SettlementOfAucDetailList.size() > 0) {

			for (EAM_SettlementOfAucDetail settlementofaucdetails : SettlementOfAucDetailList) {
				
				List<EAM_ConstructionRuleRelation> List_UnfinishedConstructionRules =  EAM_ConstructionRuleRelation.loader(this.getMidContext())
						.AssetsCardID(assetscardid).RuleID(settlementofaucdetails.getRuleID()).RowStatus(2).loadList();
				if (List_UnfinishedConstructionRules != null && List_UnfinishedConstructionRules.size() > 0) {

					for (EAM_ConstructionRuleRelation UnfinishedConstructionRules : List_UnfinishedConstructionRules) {						
						UnfinishedConstructionRules.setRowStatus(1);
					}
					this.save(List_UnfinishedConstructionRules);
				}
			
			}

		}
	}	
}
