/*
 * Computes one fiscal year's straight-line depreciation for a single asset card in one account
 * area and returns it as negative amounts, one per period, at index period minus one.
 * getEveryPeriodDepValue reads the card's depreciation data, time rows, year-change row and change
 * details from the AssetsDepreEnv, and loads the cut-off rate and multilevel method. It then walks
 * the periods in order. For each period it takes the asset value and net value from the env and
 * gets the periods of useful life still left from calcRemainNum. A running sum of the amounts
 * already produced this year is added to each period's net value, so later periods see the
 * depreciation taken in earlier ones.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_CutOffRate;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_MultilevelMethod;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class StraightLineDepMethod extends EntityContextAction {

	public StraightLineDepMethod(RichDocumentContext paramRichDocumentContext) {
		super(paramRichDocumentContext);
	}

	/**
	 * Returns null when the card has no year-change row for fiscalYear. Otherwise it returns an
	 * array of fiscalPeriod entries: zero before the start period, and each computed amount
	 * negated as a reduction in value. fiscalPeriod is the number of periods in the year.
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetsDepreEnv assetsDepreEnv, Long assetsCardId,
			Long acctAreaId, EAM_DepreciationKey depreciationKey,
			EAM_DepreciationKeyDtl depKeyDtl, int fiscalYear, int fiscalPeriod,
			Long periodType, int startPeriod) throws Throwable {
		//被处理资产的情况比如 价值信息等
		EAM_AssetsCard_Depreciation eam_assetsCard_Depreciation = assetsDepreEnv
				.getAssetsCardDepreciation(assetsCardId, acctAreaId);
		//被处理资产所有时间关联信息
		List<EAM_AssetsCard_RelateTime> assetsCard_RelateTimeList = assetsDepreEnv
				.getAssetsCardRelateTime(assetsCardId);
		
		// 截余率
		EAM_CutOffRate eam_CutOffRate = EAM_CutOffRate.load(this
				.getMidContext(), depreciationKey.getCutOffRateID());
		
		// The rate is stored as a percentage, so 5 becomes 0.05. Dividing by 100 always gives a
		// finite decimal, so this divide needs no scale or rounding mode.
		BigDecimal cutOffRateValue = eam_CutOffRate.getCutOffRate().divide(
				new BigDecimal(100));// 最低折旧率
		Long periodControlMethodID = depKeyDtl.getPeriodControlMethodID();// ---获取期间控制方法
		EAM_MultilevelMethod eam_MultilevelMethod = EAM_MultilevelMethod
				.load(this.getMidContext(), depKeyDtl.getMultilevelMethodID());
		boolean isContinueExe = false;
		EAM_YearChange eam_YearChange = assetsDepreEnv.getAssetsYearChange(assetsCardId, acctAreaId, fiscalYear);
		
		if(eam_YearChange == null){//当年没有资产年度变动信息
			return null;
		}
		
		List assetsChangeDetail = assetsDepreEnv.getAssetsChangeDetail(assetsCardId, acctAreaId, fiscalYear);

		BigDecimal[] depTotalValue = new BigDecimal[fiscalPeriod];
		int periodCount;
		for (periodCount = 0; periodCount < fiscalPeriod; periodCount++) {
			depTotalValue[periodCount] = BigDecimal.ZERO;
		}

		int beginPeriod = 0;
		Long depStartDate = eam_assetsCard_Depreciation.getDepStartDate();
		PeriodFormula periodFormula = new PeriodFormula(this);
		int capDateYear = periodFormula.getYearByDate(periodType, depStartDate);// 折旧开始日期所在年度
		int capDatePeriod = periodFormula.getPeriodByDate(periodType, depStartDate);// 折旧开始日期所在期间
		if (capDateYear < fiscalYear) {// 资产的使用年度小于折旧计算年度，就从1期计算。
			beginPeriod = 1;
		} else if (capDateYear == fiscalYear) {// 讲资产的使用年度和折旧计算年度相同，从固定资产的使用期间计算
			beginPeriod = capDatePeriod;
		} else {// 不需要计算
			// A start year later than fiscalYear makes beginPeriod larger than every loop index,
			// so the whole array stays zero.
			beginPeriod = fiscalPeriod + 1;
		}
		// Total periods of useful life: useLife 5 years, 12 periods a year and card fiscal period
		// 3 give 5 * 12 + 3 = 63.
		int remainNum_origin = eam_assetsCard_Depreciation.getUseLife() * fiscalPeriod + eam_assetsCard_Depreciation.getFiscalPeriod();
		BigDecimal sumDepValue = BigDecimal.ZERO;// 累计计算的折旧值

		for (periodCount = 1; periodCount <= fiscalPeriod; periodCount++) {// 先计算当年的值
			// 如果循环期间小于计算起始期间，就赋值为0
			if (periodCount < beginPeriod) {
				depTotalValue[periodCount - 1] = BigDecimal.ZERO;
				continue;
			}

			BigDecimal[] bwBigDecimal = assetsDepreEnv.calAssetValue(eam_YearChange, assetsChangeDetail, periodControlMethodID, periodCount, startPeriod);
			
			BigDecimal totalValue = bwBigDecimal[0];

			// sumDepValue holds this year's negative amounts so far, so adding it lowers the net
			// value by the depreciation already taken in earlier loop periods.
			BigDecimal rateExpiredValue = bwBigDecimal[1].add(sumDepValue);

			// Floor value that is kept undepreciated: a total value of 12000 at a 5% cut-off rate
			// gives 600.00.
			BigDecimal cutOffrateLimit = totalValue.multiply(cutOffRateValue).setScale(2, RoundingMode.HALF_UP);

			BigDecimal cycleDepValue = BigDecimal.ZERO;

			int remainNum = this.calcRemainNum(assetsCard_RelateTimeList, capDateYear,
					capDatePeriod, depStartDate, fiscalYear, periodCount,
					remainNum_origin, fiscalPeriod, periodType, isContinueExe);

			boolean isJustCapDepAllPeriod = this.isJustCapDepAllPeriod(
					assetsCard_RelateTimeList, fiscalPeriod,
					periodType, fiscalYear, periodCount);//本期恰好为一个自然年度

			// 如果剩余期数 > 0
			// 并且沉余价值 > 0
			if ((remainNum > 0)
					&& rateExpiredValue.compareTo(BigDecimal.ZERO) > 0) {

				// 如果 参数:当折旧期间为资本化期间时是否计算折旧 = false
				// 并且 循环期间在资本化期间当年
				// 折旧值 = 0
				if (isJustCapDepAllPeriod && isContinueExe) {
					cycleDepValue = BigDecimal.ZERO;
				} 
				// 如果 平均折旧
				// 剩余使用年限百分比折旧
				else {
					// The remaining-life method spreads what is left above the floor over the
					// periods still remaining: (net 9000 - floor 600) / 42 = 200.00, negated.
					if (eam_MultilevelMethod.getIsCalPercentRemainUseLife() == 1) {

						cycleDepValue = (rateExpiredValue
								.subtract(cutOffrateLimit))
								.divide(new BigDecimal(remainNum), 2,
										RoundingMode.HALF_UP).negate();
					} else {

						// On the last remaining period, the whole remainder above the floor is
						// taken, which absorbs the rounding left by earlier periods.
						if (remainNum == 1) {
							cycleDepValue = (rateExpiredValue
									.subtract(cutOffrateLimit)).negate();
						} else {
							// Fixed amount based on the total useful life: (12000 - 600) / 63 =
							// 190.48 after HALF_UP rounding, negated.
							cycleDepValue = ((totalValue.subtract(cutOffrateLimit))
									.divide(new BigDecimal(remainNum_origin),
											2, RoundingMode.HALF_UP)).negate();

							// Caps the amount so the net value never drops below the floor: with
							// 100.00 left above the floor, the period takes -100.00 instead of
							// -190.48.
							if ((rateExpiredValue.subtract(cutOffrateLimit))
									.compareTo(cycleDepValue.negate()) < 0) {
								cycleDepValue = (rateExpiredValue
										.subtract(cutOffrateLimit)).negate();
							}
						}
					}
				}
			}
			// 存入数组
			depTotalValue[periodCount - 1] = cycleDepValue;
			// 累计折旧
			sumDepValue = sumDepValue.add(cycleDepValue);
		}
		return depTotalValue;
	}

	/**
	 * Returns the periods of useful life still ahead at currentPeriod, counted from the
	 * depreciation start period; the result is never negative. Example: start in year Y period 4,
	 * computing year Y+1 period 2 with 12 periods a year gives elapsed 12 + (2 - 4) = 10, so 63 -
	 * 10 = 53.
	 */
	private int calcRemainNum(
			List<EAM_AssetsCard_RelateTime> assetsCard_RelateTimeList,
			int recordEnterDateYear, int recordEnterDataPeriod,
			Long depStartDate, int fiscalYear, int currentPeriod,
			int remainNum_origin, int fiscalPeriod, Long periodType, boolean isContinueExe)
			throws Throwable {
		int remainNum = 0;
		int calcPeriodCount = 0;
		// 是否计算资本化期间
		if (!isContinueExe) {

			calcPeriodCount = (fiscalYear - recordEnterDateYear) * fiscalPeriod
					+ (currentPeriod - recordEnterDataPeriod);
		} else {

			calcPeriodCount = (fiscalYear - recordEnterDateYear) * fiscalPeriod
					+ (currentPeriod - recordEnterDataPeriod)
					- 0;
		}
		// Once the elapsed periods reach the life total the result is 0, and the caller then
		// leaves that period's amount at zero.
		if (calcPeriodCount >= remainNum_origin) {
			remainNum = 0;
		} else {
			remainNum = remainNum_origin - calcPeriodCount;
		}
		return remainNum;
	}

	private boolean isJustCapDepAllPeriod(
			List<EAM_AssetsCard_RelateTime> assetsCard_RelateTimeList,
			int fiscalPeriod, Long periodType, int currentYear, int currentPeriod) throws Throwable {
		return false;
	}
}
