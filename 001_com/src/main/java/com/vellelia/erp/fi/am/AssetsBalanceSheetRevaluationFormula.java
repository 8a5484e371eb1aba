/*
 * Posts a balance-sheet-date revaluation for one asset card and reads back revaluation totals at a
 * point in time. balanceSheetRevaluation locks the card and validates the document. It then turns
 * each revaluation row whose depreciation area is on the card into a change detail with the
 * negated posted amount, and updates yearly change totals through AssetsChangeFormula. Finally it
 * saves the details and recalculates the card's depreciation values through
 * AssetsDepreciationFormula. getChangeTimeYearRevaluationData sums stored change details up to a
 * date, filtered by their transaction-type group's current-year flag, and returns two totals.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_BalanceSheetRev;
import com.vellelia.erp.billentity.AM_ChangeDetail;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_BalanceSheetRevDetl;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/*
 * 资产负债表日重估
 */
public class AssetsBalanceSheetRevaluationFormula extends EntityContextAction {

	public AssetsBalanceSheetRevaluationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Expects the current document to parse as AM_BalanceSheetRev; every failed check throws an
	 * Exception whose message is meant for the user.
	 */
	public void balanceSheetRevaluation() throws Throwable {
		AM_BalanceSheetRev balanceSheetRevObj = AM_BalanceSheetRev.parseDocument(this.getDocument());
		Long assetsCardID = balanceSheetRevObj.getAssetsCardID();
		Long companyCodeID = balanceSheetRevObj.getCompanyCodeID();
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		// Takes a write ("W") business lock keyed as clientID,companyCodeID,assetsCardID, for
		// example "1,5,42"; it is taken before the try, so the finally only runs unLock once
		// addLock has returned.
		lockFormula.addLock("AM_AssetsCard", "AM_AssetsCard", TypeConvertor.toString(this.getMidContext().getClientID())
				+ "," + TypeConvertor.toString(companyCodeID) + "," + TypeConvertor.toString(assetsCardID), "加锁", "W");
		try {
			AM_AssetsCard assetsCardObj = AM_AssetsCard.load(this.getMidContext(), assetsCardID);
			Long assetValueDate = balanceSheetRevObj.getAssetValueDate();
			// The asset value date may equal the capitalization date but may not precede it.
			if (assetsCardObj.getCapitalizationDate() > assetValueDate.longValue()) {
				throw new Exception("不能记账，重估业务的资产价值日不能早于首次购置日期，请检查后输入");
			}
			int assetsCardStatus = assetsCardObj.getAssetsCardStatus();
			// Status 0 and status 2 both block posting; any other status passes.
			if (assetsCardStatus == 0 || assetsCardStatus == 2) {
				throw new Exception("资产卡片已报废或刚刚初始化,不能记账");
			}
			Long transactionTypeID = balanceSheetRevObj.getTransactionTypeID();
			// A missing type is expected as 0 or below; a null ID would fail on unboxing before
			// this message is reached.
			if(transactionTypeID <= 0){
				throw new Exception("业务类型不能为空，请输入业务类型");
			}
			//根据业务类型获取业务类型组
			EAM_TransactionType transactionTypeObj = EAM_TransactionType.load(getMidContext(), transactionTypeID);
			Long businessTypeGroupID = transactionTypeObj.getBusinessTypeGroupID();
			if(businessTypeGroupID <= 0){
				throw new Exception("业务类型中的业务类型组不能为空，请输入业务类型组");
			}
			EAM_TransactionTypeGroup businessTypeGroup = EAM_TransactionTypeGroup.load(_context, businessTypeGroupID);
			// Only the value 1 selects the current-year path below; every other value is handled
			// as past-year.
			int isCurrentYearAcqTransaction = businessTypeGroup.getIsCurrentYearAcqTransaction();//0：上年购置 1：本年购置
			List<EAM_BalanceSheetRevDetl> balanceSheetRevDetailList = balanceSheetRevObj.eam_balanceSheetRevDetls();
			AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(getMidContext());
			// One bill collects every generated detail row, so a single save after the loop writes
			// them together.
			AM_ChangeDetail changeDetailBillObj = newBillEntity(AM_ChangeDetail.class);
			Long clientID = assetsCardObj.getClientID();
			Long sourceBillKey = balanceSheetRevObj.getBillID();
			String sourceBillDSign = "AM_BalanceSheetRev";
			BK_CompanyCode companyCodeObj = BK_CompanyCode.load(getMidContext(), companyCodeID); 
			Long currencyID = companyCodeObj.getCurrencyID();
			Long periodTypeID = companyCodeObj.getPeriodTypeID();
			PeriodFormula periodObj = new PeriodFormula(this);
			Long postingDate = balanceSheetRevObj.getPostingDate();
			// Fiscal year and period come from the asset value date, not the posting date, using
			// the company code's period type.
			int changeFiscalYear = periodObj.getYearByDate(periodTypeID, assetValueDate);
			int changeFiscalPeriod = periodObj.getPeriodByDate(periodTypeID, assetValueDate);
			// Starts at 3 but is set to 1 or 2 by every row that reaches the branch. The group
			// flag is fixed for the document, so all such rows set the same value, and if no
			// detail is produced the method throws before this value is used.
			int changeTimeYearType = 3;
			for (EAM_BalanceSheetRevDetl balanceSheetRevDetailObj : balanceSheetRevDetailList) {
				Long depreciationAreaID = balanceSheetRevDetailObj.getDepreciationAreaID();
				// Rows whose depreciation area is not on the card are skipped silently instead of
				// rejected.
				if(CollectionUtils.isEmpty(assetsCardObj.eam_assetsCard_Depreciations("DepreciationAreaID", depreciationAreaID)))//卡片上没有勾选对应的折旧范围
					continue;
				AssetsTimeValueData assetsTimeValueDatavice = null;
				String accountName = "";
				if(isCurrentYearAcqTransaction == 1){
					//本年购入
					accountName = "本年资产 ";
					changeTimeYearType = 2;
					// Year type 2 asks AssetsChangeFormula for current-year acquisition values at
					// the asset value date; the past-year branch passes 1.
					assetsTimeValueDatavice = assetsChangeFormula.getChangeTimeYearData(assetsCardObj, assetValueDate, depreciationAreaID, 2);
				}else{
					//上年购入
					accountName = "上年资产";
					changeTimeYearType = 1;
					assetsTimeValueDatavice = assetsChangeFormula.getChangeTimeYearData(assetsCardObj, assetValueDate, depreciationAreaID, 1);
				}
				//如果重估时间点资产卡片对应折旧范围中购置价值为0，不能重估
				if(assetsTimeValueDatavice == null || assetsTimeValueDatavice.getAcqMoney().compareTo(BigDecimal.ZERO) == 0){
					throw new Exception("不存在"+accountName+"的购置价值，请检查后重新记账");
				}
				//购置价值大于0时才生成业务
				if(assetsTimeValueDatavice.getAcqMoney().compareTo(BigDecimal.ZERO) > 0){
					EAM_ChangeDetail changeDetailObj = changeDetailBillObj.newEAM_ChangeDetail();
					changeDetailObj.setDepreciationAreaID(depreciationAreaID);
					changeDetailObj.setClientID(clientID);
					changeDetailObj.setCreator(this.getMidContext().getEnv().getUserID());
					changeDetailObj.setCreateTime(ERPDateUtil.getNowTime());
					changeDetailObj.setAssetsCardID(assetsCardID);
					changeDetailObj.setCompanyCodeID(companyCodeID);
					changeDetailObj.setCurrencyID(currencyID);
					changeDetailObj.setBusinessTypeID(transactionTypeID);
					changeDetailObj.setChangeBillID(sourceBillKey);
					// The detail points back to this revaluation bill through its bill ID and the
					// fixed key AM_BalanceSheetRev.
					changeDetailObj.setChangeBillKey(sourceBillDSign);
					changeDetailObj.setChangeFiscalYear(changeFiscalYear);
					changeDetailObj.setChangeFiscalPeriod(changeFiscalPeriod);
					changeDetailObj.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(changeFiscalYear, changeFiscalPeriod));
					changeDetailObj.setPostingDate(postingDate);
					changeDetailObj.setAssetValueDate(assetValueDate);
					//按照重估金额乘以负数减少资产价值
					BigDecimal amountPosted = balanceSheetRevDetailObj.getAmountPosted();
					// The revaluation is stored as a reduction: an amountPosted of 1000 gives
					// ChangeMoney and RevaluedAmount of -1000, while -200 would give +200.
					amountPosted = amountPosted.negate();
					changeDetailObj.setChangeMoney(amountPosted);
					changeDetailObj.setRevaluedAmount(amountPosted);
					// Yearly change totals are updated per detail inside the loop, before the
					// details bill is saved.
					assetsChangeFormula.updateYearChangeByDetail(companyCodeID, changeDetailObj);
				}
			}
			// Reached only when every row was skipped, either by area or because its acquisition
			// value was negative.
			if(changeDetailBillObj.eam_changeDetails().size() == 0){
				throw new Exception("本次资产负债表重估未生成业务数据，请检查卡片价值");
			}
			save(changeDetailBillObj);
			AssetsDepreciationFormula depreciationFormula = new AssetsDepreciationFormula(getMidContext());
			Map<String,BigDecimal> assetsDepForDepreciationMap = new HashMap<String, BigDecimal>();
			// All six value keys are present with null values, and checkChangeTimeYearData
			// receives this map along with the card, date and year type.
			assetsDepForDepreciationMap.put("AcquisitionValue", null);
			assetsDepForDepreciationMap.put("OrdinaryDepreciation", null);
			assetsDepForDepreciationMap.put("SpecialDepreciation", null);
			assetsDepForDepreciationMap.put("UnplannedDepreciation", null);
			assetsDepForDepreciationMap.put("Revaluation", null);
			assetsDepForDepreciationMap.put("NetBookValueMoney", null);
			//更新折旧表重估字段
			depreciationFormula.checkChangeTimeYearData(assetsCardObj, assetValueDate, changeTimeYearType, assetsDepForDepreciationMap);
			// Depreciation values are recalculated from the asset value date after the new details
			// are saved.
			depreciationFormula.calculateDepValue(assetsCardID, assetValueDate);
		}finally {
			// Runs after success and after any exception thrown once the lock was taken.
			lockFormula.unLock();
		}
	}
	
	/*
	 * 获取资产负债表重估截至某一时间点的重估数据，按照业务类型区分本年或者上年购置
	 * @assetsCardID 资产卡片
	 * @assetValueDate 重估时间点
	 * @yearType 1：获取上年的购置数据 2：获取本年的购置数据
	 * @return 本年分摊重估加累计重估金额，上年分摊重估加年初重估金额
	 */
	public List<BigDecimal> getChangeTimeYearRevaluationData(Long companyCodeID,Long assetsCardID,Long assetValueDate,Long depreciationAreaID,int yearType) throws Throwable{
		// The company code is used only for its period type; change details below are loaded by
		// card and area, with no company filter.
		BK_CompanyCode companyCodeObj = BK_CompanyCode.load(getMidContext(), companyCodeID); 
		Long periodTypeID = companyCodeObj.getPeriodTypeID();
		PeriodFormula periodObj = new PeriodFormula(this);
		// The fiscal year selects the EAM_YearChange row whose beginning revaluation is added; the
		// change details are not limited to this year and include every detail dated on or before
		// assetValueDate.
		int fiscalYear = periodObj.getYearByDate(periodTypeID,assetValueDate);
		List<BigDecimal> timeValueData = new ArrayList<BigDecimal>();
		BigDecimal revalueBeginMoney = BigDecimal.ZERO;//年初重估
		BigDecimal accRevaluatedAmount = BigDecimal.ZERO;//累计重估
		BigDecimal revaluationAmount = BigDecimal.ZERO;//累计重估价值
		BigDecimal proportionalRevCurrentYear = BigDecimal.ZERO;//累计已分摊本年购置金额
		BigDecimal proportionalRevPastYear = BigDecimal.ZERO;//累计已分摊上年购置金额
		EAM_YearChange yearChangeObj = EAM_YearChange.loader(this.getMidContext()).AssetsCardID(assetsCardID).
				DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).load();
		// With no year-change row for that card, area and year, the beginning revaluation stays
		// zero.
		if(yearChangeObj != null){
			revalueBeginMoney = revalueBeginMoney.add(yearChangeObj.getRevalueBegingMoney());
		}
		List<EAM_ChangeDetail> changeDetailList = EAM_ChangeDetail.loader(this.getMidContext()).AssetsCardID(assetsCardID).
				DepreciationAreaID(depreciationAreaID).AssetValueDate("<=", assetValueDate).loadList();
		if(!CollectionUtils.isEmpty(changeDetailList)){
			for(EAM_ChangeDetail changeDetailObj : changeDetailList){
				Long businessTypeID = changeDetailObj.getBusinessTypeID();
				// Each detail costs two loads to reach its transaction type group, whose flag
				// decides whether the detail is included.
				EAM_TransactionType transactionTypeObj = EAM_TransactionType.load(getMidContext(), businessTypeID);
				Long businessTypeGroupID = transactionTypeObj.getBusinessTypeGroupID();
				EAM_TransactionTypeGroup transactionTypeGroupObj = EAM_TransactionTypeGroup.load(getMidContext(), businessTypeGroupID);
				// yearType 1 keeps details whose flag is not 1, yearType 2 keeps those whose flag
				// is not 0, and any other yearType keeps all details.
				int isCurrentYearAcqTransaction = transactionTypeGroupObj.getIsCurrentYearAcqTransaction();//1：本年购入
				//上年购入，只查找isCurrentYearAcqTransaction=0的被重估的
				if(yearType == 1 && isCurrentYearAcqTransaction == 1)
					continue;
				//本年购入，找所有业务类型为本年购入的金额
				if(yearType == 2 && isCurrentYearAcqTransaction == 0)
					continue;
				// Each kept detail adds its revalued amount and both proportional amounts,
				// whichever yearType was asked for.
				accRevaluatedAmount = accRevaluatedAmount.add(changeDetailObj.getRevaluedAmount());
				proportionalRevCurrentYear = proportionalRevCurrentYear.add(changeDetailObj.getProportionalRevCurrentYear());
				proportionalRevPastYear = proportionalRevPastYear.add(changeDetailObj.getProportionalRevPastYear());
			}
		}
		// Index 0: for example, revalued amounts of -1000 and -500 plus 200 proportional
		// current-year give -1300.
		revaluationAmount = revaluationAmount.add(proportionalRevCurrentYear).add(accRevaluatedAmount);
		timeValueData.add(revaluationAmount);
		BigDecimal proportionalRevPastYearPlan = BigDecimal.ZERO;
		// Index 1 is the proportional past-year sum plus the year's beginning revaluation, for
		// example 300 + 1000 = 1300.
		proportionalRevPastYearPlan = proportionalRevPastYearPlan.add(proportionalRevPastYear).add(revalueBeginMoney);
		timeValueData.add(proportionalRevPastYearPlan);
		// The list always holds exactly two entries, in this order.
		return timeValueData;
	}
}
