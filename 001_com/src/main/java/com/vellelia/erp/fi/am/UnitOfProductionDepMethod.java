/*
 * Computes depreciation by units of production for one asset card, depreciation area and fiscal
 * year. getEveryPeriodDepValue walks the periods in order and builds an array of negated
 * per-period amounts. For each period it takes the workload entered for that period, divides it by
 * the spare capacity, and applies the share to a depreciation base. getYearChangeAmounts supplies
 * that base from opening year amounts plus change details up to the period. inputWorkloadForDep
 * drives recalculation for every workload row of a company code, year and period. It builds a
 * depreciation environment and asset information per card and hands each matching area to
 * AssetsDepreciationFormula.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_InputWorkloadForDep;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Declares no fields of its own; every input comes from method arguments, the depreciation
 * environment or entities loaded through the inherited context.
 */
public class UnitOfProductionDepMethod extends EntityContextAction {

	public UnitOfProductionDepMethod(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 通过按工作量折旧计算相应期间的折旧值
	 * 
	 * @throws Throwable
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetsDepreEnv depreEnv, Long assetCardID, Long depreAreaID,
			EAM_DepreciationKey depreKey, EAM_DepreciationKeyDtl depreKeyDtl, int currentYear, int periodCount,
			Long postingDate, int assetValue, AssetInformation assetInfo) throws Throwable {
		// 本方法需要返回计算成功的各期间的折旧值，没有则须为0

		// 获取卡片的折旧范围
		EAM_AssetsCard_Depreciation assetsCard_Depr = depreEnv.getAssetsCardDepreciation(assetCardID, depreAreaID);
		// The period control method is passed on so getYearChangeAmounts can decide whether a
		// change posted in the period itself already counts in that period.
		Long periodMethodID = depreKeyDtl.getPeriodControlMethodID();

		// 获取卡片的年度变更信息
		EAM_YearChange yearChange = depreEnv.getAssetsYearChange(assetCardID, depreAreaID, currentYear);
		// Without a year-change record the method returns null instead of a zero-filled array, so
		// callers must handle null.
		if (null == yearChange) {
			return null;
		}

		// 变更期间数据
		List<EAM_ChangeDetail> changeDetailList = depreEnv.getAssetsChangeDetail(assetCardID, depreAreaID, currentYear);

		// 构建各期间折旧值
		BigDecimal[] newArr = new BigDecimal[periodCount];
		// Every slot starts at zero, so periods outside the computed range, or with no workload
		// row, come back as 0 and never as null.
		for (int index = 0; index < periodCount; index++) {
			newArr[index] = BigDecimal.ZERO;
		}

		// 卡片折旧起始日期
		Long startDepreDate = assetsCard_Depr.getDepStartDate();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// Fiscal year and period of the card's depreciation start date; they are used only when
		// assetInfo is null.
		int startDateYear = periodFormula.getYearByDate(postingDate, startDepreDate);
		int startDatePeriod = periodFormula.getPeriodByDate(postingDate, startDepreDate);

		// 卡片未维护有工作量信息的期间不计算
		int minPeriod = periodCount;
		int maxPeriod = 1;

		// Rows are filtered by the depreciation key of this card's area, not by the area itself;
		// this list only serves to find the lowest period that has a workload.
		List<EAM_InputWorkloadForDep> workloadForDepList = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardID(assetCardID)
				.DepreciationKeyID(assetsCard_Depr.getDepreciationKeyID()).FiscalYear(currentYear).loadList();

		if (null != workloadForDepList && workloadForDepList.size() > 0) {
			for (EAM_InputWorkloadForDep item : workloadForDepList) {
				if (minPeriod > item.getFiscalPeriod()) {
					minPeriod = item.getFiscalPeriod();
				}

				if (maxPeriod < item.getFiscalPeriod()) {
					maxPeriod = item.getFiscalPeriod();
				}
			}
		}

		// 已计算期间的折旧累计
		BigDecimal currentDepMoney = BigDecimal.ZERO;
		int startPeriod = 1;
		int endPeriod = periodCount;

		// A supplied assetInfo overrides both ends of the range; otherwise the end stays
		// periodCount and the start comes from the depreciation start date.
		if (assetInfo != null) {
			// 按资产信息中指定的期间范围计算
			startPeriod = assetInfo.getStartPeriod();
			endPeriod = assetInfo.getEndPeriod();
		} else {
			// 按卡片折旧开始日期确定起始期间，结束期间为当前年度的最后一个期间
			if (startDateYear < currentYear) {
				startPeriod = 1;
			} else if (startDateYear == currentYear) {
				// Example: a start date in period 4 of the current year leaves periods 1 to 3 at
				// zero.
				startPeriod = startDatePeriod;
			} else {
				// A start year after the current year gives a start beyond periodCount, so the
				// loop body never runs and all values stay zero.
				startPeriod = periodCount + 1;
			}
		}

		// Periods must be processed in ascending order, because each period's base includes the
		// amounts already computed for earlier periods in this loop.
		for (int i = startPeriod; i <= endPeriod; i++) {
			// Periods before the first one with workload data add nothing to currentDepMoney, so
			// they do not reduce later bases.
			if (i < minPeriod) {
				// 在小于维护的有工作量信息的第一个期间，将永远为零
				newArr[i - 1] = BigDecimal.ZERO;
			} else {
				BigDecimal tempDepValue = BigDecimal.ZERO;
				// 输入工作量期间
				EAM_InputWorkloadForDep inputWorkload = EAM_InputWorkloadForDep.loader(getMidContext()).AssetCardID(assetCardID)
						.DepreciationKeyID(assetsCard_Depr.getDepreciationKeyID()).FiscalYear(currentYear)
						.FiscalPeriod(i).load();
				// Each period is loaded separately; a period between minPeriod and endPeriod that
				// has no row yields 0.
				if (null != inputWorkload) {
					// 本期折旧基数
					BigDecimal yearChangeValue[] = getYearChangeAmounts(yearChange, changeDetailList, periodMethodID, i, assetValue);
					// currentDepMoney holds negative amounts, so the base shrinks as periods are
					// written off; e.g. a base of 1000 after a first period of -200.00 becomes 800
					// for the next period, if the year-change amounts are unchanged.
					BigDecimal currentDeprBase = yearChangeValue[1].add(currentDepMoney);

					// A base of zero or less leaves the period at zero and stops further
					// reduction.
					if (currentDeprBase.compareTo(BigDecimal.ZERO) > 0) {
						// 折旧基数大于0，按照按工作量折旧计算本期折旧值
						if (inputWorkload.getWorkload().compareTo(inputWorkload.getSpareCapacity()) == 0) {// 本期即为最后一期
							tempDepValue = currentDeprBase.negate();
						} else {
							// 剩余可用于折旧的产能
							if (inputWorkload.getSpareCapacity().compareTo(BigDecimal.ZERO) <= 0) {
								// This check rejects zero or negative capacity and also keeps the
								// division below from dividing by zero.
								throw new Exception("卡片" + inputWorkload.getAssetNo() + "剩余产能数据异常，请检查");
							}

							// Base times workload over spare capacity, rounded HALF_UP to 2
							// decimals and negated; e.g. 1000 × 30 / 70 = 428.571… → 428.57 →
							// -428.57.
							tempDepValue = currentDeprBase.multiply(inputWorkload.getWorkload())
									.divide(inputWorkload.getSpareCapacity(), 2, RoundingMode.HALF_UP).negate();
						}
					}
				} else {
					// 未找到输入的工作量信息，折旧值为0
					tempDepValue = BigDecimal.ZERO;
				}

				newArr[i - 1] = tempDepValue;
				// The running total feeds the base of the next period.
				currentDepMoney = currentDepMoney.add(tempDepValue);
			}
		}

		return newArr;
	}

	/**
	 * Returns four amounts: [0] acquisition value, [1] depreciation base (cumulative plus
	 * revaluation), [2] acquisition plus revaluation, [3] the same as [1]. assetValue 1 or 3
	 * includes opening balances. With 1, changes from current-year-acquisition groups are skipped.
	 * With 2, only those changes are kept and opening balances are left out. With 3, everything
	 * counts.
	 */
	private BigDecimal[] getYearChangeAmounts(EAM_YearChange assetsYearChange, List<EAM_ChangeDetail> assetsChangeDetailList,
			Long periodControlMethodID, int period, int assetValue) throws Throwable {
		BigDecimal beginningAcquisitionValue = BigDecimal.ZERO; // 期初购置价值
		BigDecimal beginningCumulativeDep = BigDecimal.ZERO; // 期初累计折旧
		BigDecimal tempRevalueBeginning = BigDecimal.ZERO; // 期初重评

		if (assetValue == 1 || assetValue == 3) {
			beginningAcquisitionValue = assetsYearChange.getAcqBeginningMoney();
			// The opening acquisition amount is summed with the three other opening amounts to
			// form the opening part of the base.
			beginningCumulativeDep = assetsYearChange.getAcqBeginningMoney().add(assetsYearChange.getConBeginningMoney())
					.add(assetsYearChange.getSpecialBeginningMoney()).add(assetsYearChange.getUnPlanBeginningMoney());
			tempRevalueBeginning = tempRevalueBeginning.add(assetsYearChange.getRevalueBegingMoney());
		}

		BigDecimal currentAcquisitionValue = BigDecimal.ZERO; // 本期购置价值
		BigDecimal currentCumulativeDep = BigDecimal.ZERO; // 本期累计折旧
		BigDecimal tempRevalue = BigDecimal.ZERO; // 本期重评

		BigDecimal preDepreValue[] = new BigDecimal[4];

		DepreciationFormula depreciationFormula = new DepreciationFormula(_context);
		// A null list returns opening amounts only; an empty list passes through the loop and
		// gives the same result.
		if (assetsChangeDetailList == null) {
			// 本期无变更
			preDepreValue[0] = beginningAcquisitionValue; // 期初购置价值
			preDepreValue[1] = beginningCumulativeDep.add(tempRevalueBeginning); // 折旧基数：期初金额加期初重评
			preDepreValue[2] = beginningAcquisitionValue.add(tempRevalueBeginning); // 期初购置价值加期初重评
			preDepreValue[3] = beginningCumulativeDep.add(tempRevalueBeginning); // 同折旧基数
			return preDepreValue;
		}

		for (EAM_ChangeDetail changeDetail : assetsChangeDetailList) {
			// Changes posted after the requested period are ignored.
			if (changeDetail.getChangeFiscalPeriod() > period) {
				continue;
			}

			Long businessTypeID = changeDetail.getBusinessTypeID();
			// Each change detail loads its transaction type and group to test the assetValue
			// filter.
			EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), businessTypeID);
			EAM_TransactionTypeGroup typeGroup = EAM_TransactionTypeGroup.load(getMidContext(), transactionType.getBusinessTypeGroupID());

			if ((assetValue == 1 && typeGroup.getIsCurrentYearAcqTransaction() == 1)
					|| (assetValue == 2 && typeGroup.getIsCurrentYearAcqTransaction() == 0)) {
				continue;
			}

			// Changes in earlier periods always count in full, whatever the period control method
			// says.
			if (changeDetail.getChangeFiscalPeriod() < period) {
				// 过去期间变更
				currentAcquisitionValue = currentAcquisitionValue.add(changeDetail.getAPCBusinessMoney()); // 本期购置金额

				// The same ten amounts are added in both branches; keep them in step when either
				// list changes.
				currentCumulativeDep = currentCumulativeDep.add(changeDetail.getAcquistitionValueMoney()).add(changeDetail.getOrdinaryDepMoney())
						.add(changeDetail.getSpecialDepMoney()).add(changeDetail.getUnPlannedDepMoney())
						.add(changeDetail.getProportionalAccOrdDepPastYear())
						.add(changeDetail.getProportionalOrdDepCurrentYear())
						.add(changeDetail.getProportionalAccSpecDepPastYear())
						.add(changeDetail.getProportionalSpecDepCurrentYear())
						.add(changeDetail.getProportionalAccUnplDepPastYear())
						.add(changeDetail.getProportionalUnplDepCurrentYear()); // 本期累计折旧

				tempRevalue = tempRevalue.add(changeDetail.getRevaluedAmount())
						.add(changeDetail.getProportionalRevCurrentYear());

			} else if (changeDetail.getChangeFiscalPeriod() == period) {
				// 当前期间变更，按期间控制方法判断是否计入本期
				if (depreciationFormula.transactionCanChangeCurPeriod(businessTypeID, periodControlMethodID)) {
					// This branch is reached only when the period control method lets this
					// transaction type count in its own period; otherwise the change is left out
					// here and counts from the next period through the earlier-period branch.
					currentAcquisitionValue = currentAcquisitionValue.add(changeDetail.getAPCBusinessMoney()); // 本期购置金额

					currentCumulativeDep = currentCumulativeDep.add(changeDetail.getAcquistitionValueMoney()).add(changeDetail.getOrdinaryDepMoney())
							.add(changeDetail.getSpecialDepMoney()).add(changeDetail.getUnPlannedDepMoney())
							.add(changeDetail.getProportionalAccOrdDepPastYear())
							.add(changeDetail.getProportionalOrdDepCurrentYear())
							.add(changeDetail.getProportionalAccSpecDepPastYear())
							.add(changeDetail.getProportionalSpecDepCurrentYear())
							.add(changeDetail.getProportionalAccUnplDepPastYear())
							.add(changeDetail.getProportionalUnplDepCurrentYear()); // 本期累计折旧

					tempRevalue = tempRevalue.add(changeDetail.getRevaluedAmount())
							.add(changeDetail.getProportionalRevCurrentYear());
				}
			}
		}

		// 本期重估价值
		BigDecimal totalRevalue = tempRevalueBeginning.add(tempRevalue);

		// 购置价值
		BigDecimal tempAcquisitionValue = beginningAcquisitionValue.add(currentAcquisitionValue);

		// 累计折旧值 (期初累计折旧+本期累计折旧）
		BigDecimal tempTotalDep = beginningCumulativeDep.add(currentCumulativeDep);

		preDepreValue[0] = tempAcquisitionValue; // 购置价值

		// This is the value getEveryPeriodDepValue uses as its per-period base.
		preDepreValue[1] = tempTotalDep.add(totalRevalue); // 折旧基数：累计金额加重估价值

		preDepreValue[2] = tempAcquisitionValue.add(totalRevalue); // 购置价值加重估价值

		preDepreValue[3] = tempTotalDep.add(totalRevalue); // 同折旧基数

		return preDepreValue;
	}

	// 按已录入的工作量计算相应卡片的折旧
	public void inputWorkloadForDep(Long companyCodeID, int currentYear, int periodID) throws Throwable {
		PeriodFormula periodFormula = new PeriodFormula(_context);
		// The company code's period type is loaded here for use by the period formula.
		BK_CompanyCode companyCodeEntity = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		Long periodTypeID = companyCodeEntity.getPeriodTypeID();
		periodFormula.getPeriodCount(periodTypeID);

		// Rows are selected by company code, fiscal year and period.
		List<EAM_InputWorkloadForDep> workloadForDepList = EAM_InputWorkloadForDep.loader(getMidContext()).CompanyCodeID(companyCodeID)
				.FiscalYear(currentYear).FiscalPeriod(periodID).loadListNotNull();

		AssetsDepreciationFormula assetsDepFormula = new AssetsDepreciationFormula(getMidContext());

		// With no workload rows for the period there is nothing to recalculate.
		if (workloadForDepList == null || workloadForDepList.size() == 0) {
			return;
		}

		
		for (EAM_InputWorkloadForDep workloadFor : workloadForDepList) {
			// 获取卡片的折旧范围
			Long assetsCardID = workloadFor.getAssetCardID();
			// A card can have several areas with the same depreciation key; each one is offered
			// for calculation below.
			List<EAM_AssetsCard_Depreciation> depreAreaDepList = EAM_AssetsCard_Depreciation.loader(getMidContext()).SOID(assetsCardID)
					.DepreciationKeyID(workloadFor.getDepreciationKeyID()).loadList();

			// Only this card is skipped; the remaining workload rows are still processed.
			if (depreAreaDepList == null || depreAreaDepList.size() == 0) {
				// 卡片未配置该折旧码的折旧范围，跳过该卡片
				continue;
			}

			// A fresh non-batch environment is built for every workload row, scoped to the
			// requested company code, year and period.
			AssetsDepreEnv depreEnv = new AssetsDepreEnv(getMidContext());
			// 设置折旧环境的各类信息
			depreEnv.setIsBatchDepre(false);
			depreEnv.setDepreEnv(companyCodeID, currentYear, periodID);

			AssetInformation assetInfo = new AssetInformation(getMidContext());
			assetInfo.setAssetsDepreEnv(depreEnv);
			// The asset information is initialized from the card before the fiscal year is set.
			assetInfo.initInformationByAssetCardID(assetsCardID);
			assetInfo.setFiscalYear(currentYear);

			for (EAM_AssetsCard_Depreciation item : depreAreaDepList) {
				// 仅计算需处理的折旧范围
				if (assetsDepFormula.dealAssetCardDepreciation(assetInfo, item)) {
					// calDepValueOneDepreArea takes no area argument, so the area it computes
					// comes from the state that the preceding check leaves in assetInfo or
					// assetsDepFormula.
					assetsDepFormula.calDepValueOneDepreArea(assetInfo);
				}
			}
		}
	}
}
