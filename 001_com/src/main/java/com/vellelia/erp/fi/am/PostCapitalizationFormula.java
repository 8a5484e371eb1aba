/*
 * Posts a post-capitalization for one asset card from the current document, holding a write
 * business lock on the card for the whole operation. The period and fiscal-year checks run first,
 * and any failure throws before anything is saved. The card's capitalization and acquisition
 * fields may be filled or moved back. Then one change-detail row per depreciation area is built,
 * carrying the added amount and a prior-year proportional accumulated depreciation. Each row is
 * fed to the yearly change totals, the rows are saved as one bill, and the year's depreciation
 * values are recalculated. The lock is released in the finally block, so a rejected check still
 * unlocks the card.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.AM_PostCapitalization;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_CapitalizationDepDtl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.InitializeAndDeprePeriodFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.List;

public class PostCapitalizationFormula extends EntityContextAction {
	
    public PostCapitalizationFormula(RichDocumentContext _context) {
        super(_context);
    }

    public void postCapitalization() throws Throwable {
    	
    	AM_PostCapitalization postCapitalization = AM_PostCapitalization.parseDocument(this.getMidContext().getRichDocument());
    	
    	Long AssetsID = postCapitalization.getAssetsID();
    	Long CompanyID = postCapitalization.getCompanyCodeID(); 
    	
    	//是否已有其他人的锁
		BusinessLockFormula businessLockFormula=new BusinessLockFormula(this.getMidContext());
		// The lock value is "clientID,companyID,assetID" in mode "W"; the matching unLock in the
		// finally block releases it on success and on every thrown check.
		businessLockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID()) + "," + TypeConvertor.toString(CompanyID)+ "," +  TypeConvertor.toString(AssetsID), "加锁", "W");
		try {
			Long clientId = postCapitalization.getClientID();
	        BK_CompanyCode bk_companycode = BK_CompanyCode.load(this.getMidContext(), CompanyID);
	        Long currencyid = bk_companycode.getCurrencyID();
	    	Long postingdate = postCapitalization.getPostingDate();
	    	BigDecimal amount = postCapitalization.getChangeMoney();
	    	String sourcekey = ERPMetaFormUtil.getSourceKey(this.getRichDocument().getMetaForm());
	    	Long sourceid = postCapitalization.getID();
	    	Long bustype = postCapitalization.getTransactionTypeID();
	    	int fiscalyear = postCapitalization.getFiscalYear(); //公司代码当前年度，由该字段日期返回，即过账日期所在公司代码年度
	    	Long originalvaluedate = postCapitalization.getOriginalValueDate();
			int isDetermineDep = postCapitalization.getIsDetermineDep();
			Long assetvaluedate = postCapitalization.getAssetValueDate();
			
	    	PeriodFormula periodFormula = new PeriodFormula(this);
			Long DefaultDateRule = BK_CompanyCode.load(this.getMidContext(), CompanyID).getPeriodTypeID();
			
			InitializeAndDeprePeriodFormula InitAndDeprePeriod = new InitializeAndDeprePeriodFormula(this.getMidContext());
			AssetsDepreciationFormula depreciationformula = new AssetsDepreciationFormula(this.getMidContext());
			
	        // The two year values must be equal (checked below), otherwise the company code is
	        // treated as not ready for post-capitalization until year-end processing is done.
	        int iCompCodeYearOpen = InitAndDeprePeriod.getCurrentYear(CompanyID);
	        int iCompCodeYearClose= InitAndDeprePeriod.getOpenYear(CompanyID);
	    	int originalvalueyear = periodFormula.getYearByDate(DefaultDateRule,originalvaluedate).intValue();
	    	int originalvalueperiod = periodFormula.getPeriodByDate(DefaultDateRule,originalvaluedate).intValue();
	    	
	    	int assetvalueperiod  = periodFormula.getPeriodByDate(DefaultDateRule,assetvaluedate).intValue();
	    	int assetvalueyear    = periodFormula.getYearByDate(DefaultDateRule,assetvaluedate).intValue();
	    	
			// This is the first day of period 1 of the current year; a capitalization date before
			// it means the card already existed in a prior year.
			Long lFirstDateOfCurrYear = periodFormula.getFirstDateByFiscalPeriod(DefaultDateRule, iCompCodeYearOpen, 1);
	    	
			// Checks run in this order, and the first failure throws: fiscal year equals the asset
			// value year; the two company years match; the original value year is strictly earlier
			// than the current year (year N-1 passes when current is N, N fails); fiscal year is
			// the current year; no later change exists after the asset value date.
			if(fiscalyear!=assetvalueyear)
				throw new Exception("过账日期必须与资产价值日处于相同会计年度，请检查后重新输入");
			if (iCompCodeYearOpen != iCompCodeYearClose)
				throw new Exception("该资产所在公司代码目前不可以执行后资本化业务，请在年结后重试");
			else if(originalvalueyear >= iCompCodeYearOpen)
				throw new Exception("后资本化业务的初始起息日必须位于一个已经关闭的会计年度");
			else if(fiscalyear != iCompCodeYearOpen)
				throw new Exception("过账日期必须位于对应公司代码的当前年度，请检查后重新输入");
			else if (!new AssetsChangeFormula(getMidContext()).isChangeValid(AssetsID, assetvaluedate, true))
				throw new Exception("该资产价值日之后已有其他变动");
			else {
				
				BigDecimal APCbusinessmoney = BigDecimal.ZERO;
				AM_AssetsCard assetscard = AM_AssetsCard.loader(this.getMidContext()).ID(AssetsID).load();
				Long oldcapitalizationdate = assetscard.getCapitalizationDate();
				AM_ChangeDetail ChangeDetail = this.newBillEntity(AM_ChangeDetail.class);
				
				// A card without a capitalization date (zero or less) takes the original value
				// date as capitalization, first acquisition and purchase year/period; if no
				// original value date is given either, posting is refused. oldcapitalizationdate
				// keeps the earlier value.
				if (oldcapitalizationdate <= 0 && originalvaluedate > 0) {
					assetscard.setCapitalizationDate(originalvaluedate);
					assetscard.setFirstAcquisitionDate(originalvaluedate);
					assetscard.setPurchaseFiscalYear(originalvalueyear);
					assetscard.setPurchaseFiscalPeriod(originalvalueperiod);
					this.save(assetscard);
				} else if (oldcapitalizationdate <= 0)
					throw new Exception("请先维护卡片的资本化日期");
				// When the asset value date is earlier than the first acquisition date, the
				// acquisition date moves back to it, but the purchase year and period are derived
				// from the posting date.
				if (assetscard.getFirstAcquisitionDate() > assetvaluedate) {
					assetscard.setFirstAcquisitionDate(assetvaluedate);
					assetscard.setPurchaseFiscalYear(periodFormula.getYearByDate(DefaultDateRule, postingdate).intValue());
					assetscard.setPurchaseFiscalPeriod(periodFormula.getPeriodByDate(DefaultDateRule, postingdate).intValue());
					this.save(assetscard);
				}
				// Clamps the original value date to the old capitalization date, for example 100
				// becomes 120 when the card was capitalized at 120; with no old capitalization
				// date the clamp is skipped.
				if (originalvaluedate > 0 && originalvaluedate < oldcapitalizationdate)
					originalvaluedate = oldcapitalizationdate;
				
				AssetsChangeFormula assetschangeformula = new AssetsChangeFormula(this.getMidContext());
				AssetsDepreEnv assetsDepreEnv = new AssetsDepreEnv(this.getMidContext());
				assetsDepreEnv.setIsBatchDepre(false);
				// The depreciation environment is set for a single asset (not batch), this fiscal
				// year and period 1, and shared with assetInformation below.
				assetsDepreEnv.setDepreEnv(CompanyID,fiscalyear , 1);
				AssetInformation assetInformation = new AssetInformation(this.getMidContext());
				assetInformation.setAssetsDepreEnv(assetsDepreEnv);
				assetInformation.initInformationByAssetCardID(AssetsID);
				assetInformation.setFiscalYear(fiscalyear);
				
				// One change-detail row is created for every depreciation area on the card, all
				// inside the single ChangeDetail bill saved after the loop.
				for(EAM_AssetsCard_Depreciation depreciation : assetscard.eam_assetsCard_Depreciations()){
					
					BigDecimal proportionalaccorddeppastyear;
					// With the flag set to 1, the system computes the prior-year amount, but only
					// for cards capitalized before this year; otherwise the amount is zero.
					// Without the flag, the amount comes from the manually entered detail for this
					// document and area, negated, and a missing entry throws.
					if (isDetermineDep==1)
					{
						if (oldcapitalizationdate < lFirstDateOfCurrYear) {
							depreciationformula.dealAssetCardDepreciation(assetInformation, depreciation);
							proportionalaccorddeppastyear = depreciationformula.calculateAccOrdDepForAfterCap(assetInformation,fiscalyear,AssetsID,
							depreciation,originalvaluedate,assetvaluedate,amount);							
						}
						else
							proportionalaccorddeppastyear = BigDecimal.ZERO;					
					}
					else
					{
						EAM_CapitalizationDepDtl CapitalizationDepDtl = EAM_CapitalizationDepDtl.loader(this.getMidContext()).SOID(sourceid)
							.DepreciationAreaID(depreciation.getDepreciationAreaID()).load();
						if(CapitalizationDepDtl==null)
							throw new Exception("未勾选确定折旧的情况下需在记账资本化界面手工录入折旧明细，请检查后重新输入");
						proportionalaccorddeppastyear = CapitalizationDepDtl.getProportionalAccOrdDep().negate();
					}
					
					EAM_ChangeDetail eam_ChangeDetail = ChangeDetail.newEAM_ChangeDetail();
					eam_ChangeDetail.setClientID(clientId);
					eam_ChangeDetail.setCreator(this.getMidContext().getEnv().getUserID());
			    	eam_ChangeDetail.setCreateTime(ERPDateUtil.getNowTime());
					
					eam_ChangeDetail.setAssetsCardID(AssetsID);
					eam_ChangeDetail.setCompanyCodeID(CompanyID);
					eam_ChangeDetail.setDepreciationAreaID(depreciation.getDepreciationAreaID());
					// The period comes from the asset value date while the year is fiscalyear; the
					// check at the top makes both belong to the same year.
					eam_ChangeDetail.setChangeFiscalPeriod(assetvalueperiod); 
					
					// The same posted amount is written as business, acquisition and change money.
					eam_ChangeDetail.setAPCBusinessMoney(amount);
					eam_ChangeDetail.setAcquistitionValueMoney(amount); //购置价值
					eam_ChangeDetail.setChangeMoney(amount); //变动金额
					eam_ChangeDetail.setAssetValueDate(assetvaluedate);
					eam_ChangeDetail.setPostingDate(postingdate);
					eam_ChangeDetail.setChangeFiscalYear(fiscalyear);
					eam_ChangeDetail.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(fiscalyear, assetvalueperiod));
					eam_ChangeDetail.setChangeBillKey(sourcekey);
					eam_ChangeDetail.setChangeBillID(sourceid);
					eam_ChangeDetail.setBusinessTypeID(bustype);
					eam_ChangeDetail.setCurrencyID(currencyid);
					eam_ChangeDetail.setProportionalAccOrdDepPastYear(proportionalaccorddeppastyear); //以前年度比例累计折旧
					// Year totals are updated per row before the bill is saved below.
					assetschangeformula.updateYearChangeByDetail(CompanyID, eam_ChangeDetail);
				}
				
				this.save(ChangeDetail);
				// Runs after the save so the recalculation works from the new change rows.
				depreciationformula.calculateDepValueByYear(AssetsID, fiscalyear);
			}
		} finally {
			businessLockFormula.unLock();
		}		
    }
}
