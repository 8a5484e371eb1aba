/*
 * Posts a balance-sheet revaluation document against one fixed asset card and reads back summed
 * revaluation figures for a card. The posting path locks the card, checks the card, transaction
 * type and group, and writes one change-detail row for each revaluation line whose depreciation
 * area qualifies. Each row also updates the yearly change data as it is built. The rows are saved
 * together, then the year data is rechecked and depreciation recalculated from the value date. The
 * second method sums saved change rows for a card, area and fiscal year into a two-element list.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AssetCard;
import com.vellelia.erp.billentity.AM_BalanceSheetRev;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_BalanceSheetRevDetl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class BalanceSheetRevaluationFormula extends EntityContextAction {

	public BalanceSheetRevaluationFormula(RichDocumentContext context) {
		super(context);
	}

	public void balanceSheetRevaluation() throws Throwable {
		AM_BalanceSheetRev balanceSheetRev = AM_BalanceSheetRev.parseDocument(getDocument());
		Long assetCardSOID = balanceSheetRev.getAssetCardSOID();
		Long companyCodeID = balanceSheetRev.getCompanyCodeID();
		BusinessLockFormula businessLockFormula = new BusinessLockFormula(this.getMidContext());

		// 生成锁单值
		String lockValue = BusinessLockUtils.genLockValue(new Object[] { TypeConvertor.toString(this.getMidContext().getClientID()),
				TypeConvertor.toString(companyCodeID), TypeConvertor.toString(assetCardSOID) });
		// The lock value combines client, company code and card, so two revaluations of the same
		// card in one client conflict. The lock is taken before the try block, so the finally
		// block only unlocks after a successful lock.
		businessLockFormula.addLock("AM_AssetCard", "AM_AssetCard", lockValue, "加锁", "W");

		try{
			// 固定资产检查
			AM_AssetCard assetCard = AM_AssetCard.load(this.getMidContext(), assetCardSOID);
			EAM_AssetCard eam_assetCard = assetCard.eam_assetCard();
			Long assetValueDate = balanceSheetRev.getAssetValueDate();
			//当资产价值日期小于资产的资本化日期时，报错	
			if(assetCard.getCapitalizationDate() > assetValueDate) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA000");
			}
			//当固定资产的状态为0或2时，报错
			int assetCardStatus = assetCard.getAssetCardStatus();
			if(assetCardStatus == 0 || assetCardStatus == 2) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA001");
			}
			// 交易类型检查
			Long transactionTypeID = balanceSheetRev.getTransactionTypeID();
			if (transactionTypeID <= 0) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA002");
			}
			EAM_TransactionType eam_transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
			//获取交易类型组，检查交易类型组
			Long transactionTypeGroupID = eam_transactionType.getTransactionTypeGroupID();
			if (transactionTypeGroupID <= 0) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA003");
			}
			// This group flag decides below whether each area is valued as a current-year or
			// prior-year acquisition.
			int isCurrentYearAcqTransaction = EAM_TransactionTypeGroup.load(this._context, transactionTypeGroupID).getIsCurrentYearAcqTransaction();
			List<EAM_BalanceSheetRevDetl> eam_balanceSheetRevDetls = balanceSheetRev.eam_balanceSheetRevDetls();
			AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
			// Rows for every depreciation area are collected in this one bill and saved together
			// after the loop.
			AM_ChangeDetail changeDetail = this.newBillEntity(AM_ChangeDetail.class);
			Long clientID = assetCard.getClientID();
			Long OID = balanceSheetRev.getOID();
			BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			Long currencyID = companyCode.getCurrencyID();
			Long periodTypeID = companyCode.getPeriodTypeID();
			PeriodFormula periodFormula = new PeriodFormula(this);
			Long postingDate = balanceSheetRev.getPostingDate();
			// Fiscal year and period come from the asset value date, not the posting date, using
			// the company code's period type.
			int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
			int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
			// Operation type is overwritten with 1 or 2 by every area that reaches the branch
			// below. If no area does, no row exists and the exception at the empty check fires
			// before operation type is used later.
			int operationType = 3; 
			for(EAM_BalanceSheetRevDetl eam_balanceSheetRevDetl : eam_balanceSheetRevDetls) {
				Long depreciationAreaID = eam_balanceSheetRevDetl.getDepreciationAreaID();
				if (CollectionUtils.isEmpty(assetCard.eam_assetCard_Depreciations("DepreciationAreaID", depreciationAreaID))) {
					//如果固定资产卡没有折旧，则不需要做重估
					continue;
				}
				AssetsTimeValueData timeValueData = null;
				String timeType = "";
				// A flag of 1 selects operation type 2 and the current-year label; any other value
				// selects type 1.
				if (1 == isCurrentYearAcqTransaction) {
					timeType = "本年资产 ";
					operationType = 2;
					timeValueData = assetsChangeFormula.getChangeTimeYearData(eam_assetCard, assetValueDate, depreciationAreaID, operationType);
				} else {
					timeType = "上年资产";
					operationType = 1;
					timeValueData = assetsChangeFormula.getChangeTimeYearData(eam_assetCard, assetValueDate, depreciationAreaID, operationType);
				}
				// A missing or zero acquisition value aborts the whole revaluation, not only this
				// area.
				if (timeValueData == null || timeValueData.getAcqMoney().compareTo(BigDecimal.ZERO) == 0) {
					MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA004", timeType);
				}
				// A negative acquisition value skips the area silently, so it writes no row.
				if (timeValueData.getAcqMoney().compareTo(BigDecimal.ZERO) > 0) {
					EAM_ChangeDetail eam_changeDetail = changeDetail.newEAM_ChangeDetail();
					eam_changeDetail.setDepreciationAreaID(depreciationAreaID);
					eam_changeDetail.setClientID(clientID);
					eam_changeDetail.setAssetCardSOID(assetCardSOID);
					eam_changeDetail.setCompanyCodeID(companyCodeID);
					eam_changeDetail.setCurrencyID(currencyID);
					eam_changeDetail.setTransactionTypeID(transactionTypeID);
					eam_changeDetail.setBusinessDocumentSOID(OID);
					eam_changeDetail.setBusinessDocumentFormKey("AM_BalanceSheetRev");
					eam_changeDetail.setFiscalYear(fiscalYear);
					eam_changeDetail.setFiscalPeriod(fiscalPeriod);
					eam_changeDetail.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
					eam_changeDetail.setPostingDate(postingDate);
					eam_changeDetail.setAssetValueDate(assetValueDate);
					BigDecimal postedMoney = BigDecimal.ZERO;
					// For example, a posted amount of 500 with a non-debit transaction type
					// becomes -500 for both the change and the revalued amount.
					if (eam_transactionType.getIsDebitBusiness() == 1) {
						// 如果是借方业务，则取原值，否则取负值
						postedMoney = eam_balanceSheetRevDetl.getPostedMoney();
					} else {
						postedMoney = eam_balanceSheetRevDetl.getPostedMoney().negate();
					}
					eam_changeDetail.setChangeMoney(postedMoney);
					eam_changeDetail.setRevaluedAmountMoney(postedMoney);
					assetsChangeFormula.setChangeDetailOtherInformation(eam_changeDetail, this.getDocument());
					// Yearly change data is updated per row before the bill is saved, within the
					// same call.
					assetsChangeFormula.updateYearChangeByDetail(companyCodeID, eam_changeDetail);
				}
			}
			// Reached with no rows when every area lacked a matching depreciation entry or had a
			// negative acquisition value.
			if (changeDetail.eam_changeDetails().size() == 0) {
				MessageFacade.throwException("ASSETSBALANCESHEETREVALUATIONFORMULA005");
			}
			save(changeDetail);
			AssetsDepreciationFormula assetsDepreciationFormula = new AssetsDepreciationFormula(this.getMidContext());
			//需要重算的项目，这里是固定的6项内容
			Map<String,BigDecimal> removeMap = new HashMap<String,BigDecimal>();
			removeMap.put("AcquisitionValue", null);
			removeMap.put("OrdinaryDepreciation", null);
			removeMap.put("SpecialDepreciation", null);
			removeMap.put("UnplannedDepreciation", null);
			removeMap.put("Revaluation", null);
			removeMap.put("NetBookValueMoney", null);
			new AssetSystemConfigurationFormula(this.getMidContext()).checkChangeTimeYearData(eam_assetCard, assetValueDate, operationType, removeMap);
			// 为重新计算做准备后，计算折旧值
			assetsDepreciationFormula.calculateDepValue(assetCardSOID, assetValueDate);
			
		} finally {
			// Releases the lock by the same value it was taken with, whether posting succeeded or
			// threw.
			businessLockFormula.unLockByLockValue("AM_AssetCard", lockValue, "W");
		}
	}
	
	/**
	 * Returns exactly two amounts for the fiscal year of the value date. The first is the sum of
	 * revalued amounts plus current-year pro-rata revaluation. The second is the opening
	 * revaluation plus past-year pro-rata revaluation. The timeType argument filters which rows
	 * count.
	 */
	public List<BigDecimal> getChangeTimeYearRevaluationData(Long companyCodeID, Long assetCardSOID,
			Long asssetValueDate, Long depreciationAreaID, int timeType) throws Throwable {
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, asssetValueDate);
		List<BigDecimal> retList = new ArrayList<>();
		BigDecimal accumRevaluationMoney = BigDecimal.ZERO;
		BigDecimal curYearRevValueMoney = BigDecimal.ZERO;
		BigDecimal curYearReserveFortunaMoney = BigDecimal.ZERO;
		BigDecimal prevYearReserveFortunaMoney = BigDecimal.ZERO;
		EAM_YearChange yearChange = EAM_YearChange.loader(this.getMidContext()).AssetCardSOID(assetCardSOID)
				.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).load();
		if(yearChange != null){
			// Without a year-change row for this card, area and year, the opening revaluation
			// stays zero.
			accumRevaluationMoney = accumRevaluationMoney.add(yearChange.getRevaluedBeginMoney());
		}
		// Details are filtered by fiscal year and value date, so rows from earlier years are
		// covered by the opening revaluation only.
		List<EAM_ChangeDetail> eam_changeDetails = EAM_ChangeDetail.loader(this.getMidContext()).AssetCardSOID(assetCardSOID)
			.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).AssetValueDate("<=", asssetValueDate).loadList();
		if (!CollectionUtils.isEmpty(eam_changeDetails)) {
			for (EAM_ChangeDetail eam_changeDetail : eam_changeDetails) {
				Long transactionTypeID = eam_changeDetail.getTransactionTypeID();
				EAM_TransactionType transactionType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
				EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),
						transactionType.getTransactionTypeGroupID());
				// timeType 1 drops rows from current-year acquisition groups, and timeType 2 drops
				// rows from other groups. Any other value keeps every row. For example, with
				// timeType 2, a row whose group flag is 0 is skipped.
				if ((timeType == 1 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1)
						|| (timeType == 2 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 0)) {
					continue;
				}
				curYearRevValueMoney = curYearRevValueMoney.add(eam_changeDetail.getRevaluedAmountMoney());
				curYearReserveFortunaMoney = curYearReserveFortunaMoney.add(eam_changeDetail.getProRevCurrentYearMoney());
				prevYearReserveFortunaMoney = prevYearReserveFortunaMoney.add(eam_changeDetail.getProRevPastYearMoney());
			}
		}
		// For example, a revalued total of 100 and current-year pro-rata of 20 give 120. An
		// opening of 300 and past-year pro-rata of 10 give 310 as the second entry.
		retList.add(curYearReserveFortunaMoney.add(curYearRevValueMoney));
		retList.add(prevYearReserveFortunaMoney.add(accumRevaluationMoney));
		return retList;
	}
}
