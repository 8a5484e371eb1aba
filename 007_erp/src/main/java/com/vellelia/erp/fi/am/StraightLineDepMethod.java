/*
 * Computes depreciation amounts for each period of one fiscal year under the average-life method,
 * returning an array indexed by period minus one. The first getEveryPeriodDepValue overload works
 * from an AssetsDepreEnv. It reads the asset's planned life, cut-off rate and yearly change
 * records, then walks the periods, sizing each negated charge with calRemainingPeriods. The second
 * overload works from an AssetCardInformationFormula and a mutable parameter list addressed by
 * fixed index, which it and calAdjustDepValue read and update period by period. calYearAssetValues
 * supplies the period value map that the second overload caches on the formula object.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_CutOffRate;
import com.vellelia.erp.billentity.EAM_Declining_BalanceMethod;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_MultilevelMethod;
import com.vellelia.erp.billentity.EAM_PeriodControlMethod;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 固定资产类别：平均年限法
 * 
 */
public class StraightLineDepMethod extends EntityContextAction {

	public StraightLineDepMethod(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 期控制：平均年限法|正常折旧（非终止折旧）
	 * 
	 * @param env
	 * @param assetsCardID
	 * @param depreciationAreaID
	 * @param depKey
	 * @param depKeyDtl
	 * @param year
	 * @param periodCount
	 * @param dateOfPeriod
	 * @param assetValueType
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetsDepreEnv env, Long assetsCardID, Long depreciationAreaID, EAM_DepreciationKey depKey, EAM_DepreciationKeyDtl depKeyDtl, int year, int periodCount, Long dateOfPeriod,
			int assetValueType) throws Throwable {
		// The area-specific depreciation row supplies the start date and planned life; the
		// relate-time rows are only handed on to the helpers below.
		EAM_AssetCard_Depreciation EAM_AssetCard_Depreciation = env.getAssetsCardDepreciation(assetsCardID, depreciationAreaID);
		List<EAM_AssetCard_RelateTime> EAM_AssetCard_RelateTimes = env.getAssetsCardRelateTime(assetsCardID);
		EAM_CutOffRate eamCutOffRate = EAM_CutOffRate.load(getMidContext(), depKey.getCutOffRateID());
		// The rate is held as a percentage, so 5 becomes 0.05; dividing by 100 always terminates,
		// so the unscaled divide cannot throw.
		BigDecimal cutOffRate = eamCutOffRate.getCutOffRate().divide(new BigDecimal(100));// 截止比率
		Long periodControlMethodID = depKeyDtl.getPeriodControlMethodID();
		EAM_MultilevelMethod multilevelMethod = EAM_MultilevelMethod.load(getMidContext(), depKeyDtl.getMultilevelMethodID());
		boolean isTermination = false;
		// 在涉及到固定资产状态为终止时，折旧终止日期需要在多值方法前面
		EAM_YearChange EAM_YearChange = env.getAssetsYearChange(assetsCardID, depreciationAreaID, year);
		// With no year-change record for this asset, area and year, the method returns null
		// instead of an array, so callers must handle null.
		if (EAM_YearChange == null) {
			return null; // 年度变动凭证不存在，返回
		}
		List<EAM_ChangeDetail> EAM_ChangeDetails = env.getAssetsChangeDetail(assetsCardID, depreciationAreaID, year);
		// Every slot starts at zero, so periods before depreciation starts, or after charging
		// stops, come back as zero rather than null.
		BigDecimal[] bigDecimals = new BigDecimal[periodCount];
		for (int i = 0; i < periodCount; i++) {
			bigDecimals[i] = BigDecimal.ZERO;
		}
		int firstStartDepTerm = 0;
		Long depStartDate = EAM_AssetCard_Depreciation.getDepStartDate();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// Year and period of the depreciation start date under the calendar given by dateOfPeriod;
		// they set both the first charged period and the elapsed-period count.
		int yearByDate = periodFormula.getYearByDate(dateOfPeriod, depStartDate);
		int periodByDate = periodFormula.getPeriodByDate(dateOfPeriod, depStartDate);
		int firstDepreciationPeriod = 0;// 第一个开始计算折旧的期间
		// The first charged period is 1 when depreciation began in an earlier year and the start
		// period when it begins this year. When it starts in a later year it is periodCount + 1,
		// which leaves every period at zero.
		if (yearByDate < year) {
			firstDepreciationPeriod = 1;
		} else if (yearByDate == year) {
			firstDepreciationPeriod = periodByDate;
		} else {
			firstDepreciationPeriod = periodCount + 1;// 取值返回0
		}
		// 平均年限法计算总期间
		int totalPeriod = EAM_AssetCard_Depreciation.getPlanUseYears() * periodCount + EAM_AssetCard_Depreciation.getPlanUsePeriods();
		// Running sum of this loop's charges. Charges are negative, so adding the sum to the base
		// lowers what is left to depreciate. The planned life in periods comes from years times
		// periods per year plus extra periods, e.g. 5 years and 3 periods with 12 a year give 63.
		BigDecimal accPeriodDepreciation = BigDecimal.ZERO; // 累积折旧
		for (int i = 1; i <= periodCount; i++) {
			if (i < firstDepreciationPeriod) {
				bigDecimals[i - 1] = BigDecimal.ZERO;
				continue;
			}
			// Index 0 is the value the cut-off is taken from; index 1 is the base to which this
			// loop's running charge total is added.
			BigDecimal[] bigDecimals_value = env.calAssetValue(EAM_YearChange, EAM_ChangeDetails, periodControlMethodID, i, assetValueType);
			BigDecimal totalAssetValue = bigDecimals_value[0];// 期初资产价值
			BigDecimal assetDepreciationBase = bigDecimals_value[1].add(accPeriodDepreciation); // 折旧基础 = 资产价值 - 累积折旧
			// Cut-off value, rounded to cents, that charges never depreciate into: 12000 at 5%
			// gives 600.00.
			BigDecimal cutOffDepreciaton = totalAssetValue.multiply(cutOffRate).setScale(2, RoundingMode.HALF_UP);// 截止折旧 =
																													// 期初资产价值
																													// * 截止比率
			BigDecimal depreciation = BigDecimal.ZERO;
			// The remaining life includes the current period, so it is exactly 1 in the last
			// planned period, which selects the residual charge below.
			int remainPeriod = calRemainingPeriods(EAM_AssetCard_RelateTimes, yearByDate, periodByDate, depStartDate, year, i, totalPeriod, periodCount, dateOfPeriod, isTermination);
			boolean isSpecialDepPeriod = isSpecialDepPeriod(EAM_AssetCard_RelateTimes, periodCount, dateOfPeriod, year, i);
			// Charges only while periods remain and the base is above zero. With
			// percent-of-remaining-life on, the base above the cut-off is spread over the
			// remaining periods. In the last period, everything above the cut-off is taken.
			// Otherwise the charge is opening value less cut-off over total life, e.g. (12000 -
			// 600) / 60 = 190.00, stored as -190.00.
			if (remainPeriod > 0 && assetDepreciationBase.compareTo(BigDecimal.ZERO) > 0) {// 正常折旧
				if (isSpecialDepPeriod && isTermination) {
					depreciation = BigDecimal.ZERO;
				} else if (multilevelMethod.getIsCalPercentRemainUseLife() == 1) {// 多值：计算百分比:
																				// 折旧额=（资产折旧基础
																				// -
																				// 截止值）/
																				// 预计剩余使用寿命（月）
					depreciation = assetDepreciationBase.subtract(cutOffDepreciaton).divide(new BigDecimal(remainPeriod), 2, RoundingMode.HALF_UP).negate();
				} else if (remainPeriod == 1) {// 最后一个月的折旧额
					// 直接计算出最后一个月的折旧额为：期初的资产价值-累积折旧-残值=扣减残值前金额-剩余使用寿命
					// 目前系统计算出来的累积折旧不包含剩余使用寿命（累积折旧加上剩余使用寿命>=折旧基数），所以此处直接取资产折旧基数减去剩余使用寿命即可
					depreciation = assetDepreciationBase.subtract(cutOffDepreciaton).negate();
				} else {
					// 每期折旧金额=折旧基数/预计使用总期间
					// 调整值=资产价值-累积折旧=折旧基数-总期间已发生折旧额
					// 如果调整值>每期折旧金额，则调整值=每期折旧金额
					depreciation = totalAssetValue.subtract(cutOffDepreciaton).divide(new BigDecimal(totalPeriod), 2, RoundingMode.HALF_UP).negate();
					// Caps the standard charge at what is left above the cut-off: with a base of
					// 700 and a cut-off of 600, only 100 remain, so -190.00 becomes -100.00.
					if (assetDepreciationBase.subtract(cutOffDepreciaton).compareTo(depreciation.negate()) < 0) {
						depreciation = assetDepreciationBase.subtract(cutOffDepreciaton).negate();
					}
				}
			}

			// A period that was not charged stores zero and leaves the running total unchanged.
			bigDecimals[i - 1] = depreciation;
			accPeriodDepreciation = accPeriodDepreciation.add(depreciation); // 累积折旧
		}

		return bigDecimals;
	}

	/**
	 * 计算剩余期间
	 * 
	 * @param EAM_AssetCard_RelateTimes
	 * @param firstYear
	 * @param firstPeriod
	 * @param depStartDate
	 * @param currentYear
	 * @param currentPeriod
	 * @param totalPeriod
	 * @param yearPeriodCount
	 * @param dateOfPeriod
	 * @param isTermination
	 * @return
	 */
	private int calRemainingPeriods(List<EAM_AssetCard_RelateTime> EAM_AssetCard_RelateTimes, int firstYear, int firstPeriod, Long depStartDate, int currentYear, int currentPeriod, int totalPeriod,
			int yearPeriodCount, Long dateOfPeriod, boolean isTermination) {
		int usedPeriod = 0;// 已用期间数
		// 计算首期与当前期的月份差
		if (!isTermination) {
			// Counts periods elapsed since the start period, excluding the current one. With start
			// period 4, current period 2 of the next year and 12 periods a year, this gives 12 + 2
			// - 4 = 10.
			usedPeriod = (currentYear - firstYear) * yearPeriodCount + currentPeriod - firstPeriod;// 月份差
		} else {
			usedPeriod = (currentYear - firstYear) * yearPeriodCount + currentPeriod - firstPeriod - 0;// 月份差
		}
		// Clamps to zero once elapsed periods reach the planned total, so the result is never
		// negative; 10 used of 60 leaves 50.
		if (usedPeriod >= totalPeriod) {
			return 0;
		} else
			return totalPeriod - usedPeriod;
	}

	/**
	 * 判断是否特殊折旧月
	 * 
	 * @param EAM_AssetCard_RelateTimes
	 * @param yearPeriodCount
	 * @param dateOfPeriod
	 * @param currentYear
	 * @param currentPeriod
	 * @return
	 */
	private boolean isSpecialDepPeriod(List<EAM_AssetCard_RelateTime> EAM_AssetCard_RelateTimes, int yearPeriodCount, Long dateOfPeriod, int currentYear, int currentPeriod) {
		return false;
	}

	/**
	 * Recomputes periods getStartPeriod to getEndPeriod from the account-intersection settings,
	 * starting from the prior plan's values. Periods outside that range, skipped shutdown periods
	 * and periods after an early return therefore keep their earlier amounts. In preCalParas,
	 * index 7 counts shutdown periods, 13 and 14 accumulate charges, 0 and 1 are reset when
	 * charging stops, 2 may be replaced by remaining life, and 11 holds the book-value setting.
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetCardInformationFormula assetCardInformationFormula,
			Long CollisionAccountTwoID, EAM_BasicMethod EAM_BasicMethod, // 基本方法
			EAM_Declining_BalanceMethod EAM_Declining_BalanceMethod, // 递减计算方法
			EAM_MultilevelMethod EAM_MultilevelMethod,// 多值计算方法
			EAM_PeriodControlMethod EAM_PeriodControlMethod, // 期间控制计算方法
			int earlyRetire, int cutOffMethod, int transaction)
			throws Throwable { // 折旧计算公式【帐户交汇】每一类对应的函数
		UsePeriodPercentageMethod usePeriodPercentageMethod = new UsePeriodPercentageMethod(getMidContext());
		List<EAM_AssetCard_RelateTime> EAM_AssetCard_RelateTimes = assetCardInformationFormula.getAssetsCardRelateTime();
		int yearPeriodCount = assetCardInformationFormula.getPeriodCountOneYear();// 每年期间数
		Long PeriodTypeID = assetCardInformationFormula.getPeriodTypeID();// 期间类型ID
		int year = assetCardInformationFormula.getFiscalYear();// 年度
		// earlyRetire == 1 turns on termination handling, under which shutdown periods are counted
		// and skipped instead of charged.
		boolean isTermination = earlyRetire == 1 ? true : false; // 是否计算终止折旧
		boolean isCutOffDepreciaton = cutOffMethod == 1 ? true : false; // 是否考虑截止折旧公式
		// Flags passed to calAdjustDepValue: slot 0 is the negative-value-allowed setting, later
		// forced true for book-value setting 2; slot 1 is the percent-of-remaining-life flag.
		List<Boolean> depreciationGroup = new ArrayList<Boolean>(); // 考虑截止的标识
		depreciationGroup.add(assetCardInformationFormula.getNagetiveValiueAllowed() == 1);// 否允许折旧超过残值
		boolean isCalPercentRemainUseLife = EAM_MultilevelMethod.getIsCalPercentRemainUseLife() == 1;
		depreciationGroup.add(isCalPercentRemainUseLife);
		// true/false--计算百分比：等同于特殊折旧方式“计算百分比”
		// 是否允许累积折旧超过截止值(false) 取决计算百分比值。参照对应法
		int year_dep_start = assetCardInformationFormula.getDepStartYear(); // 折旧开始年
		int period_dep_start = assetCardInformationFormula.getDepStartPeriod();// 折旧开始期
		List<EAM_ChangeDetail> assetsChangeDetail = assetCardInformationFormula.getAssetsChangeDetail();
		BigDecimal[] bigDecimals_result = new BigDecimal[yearPeriodCount];// 每期月度折旧返回数组
		BigDecimal[] bigDecimals_PriorMonthPlandDepValue = assetCardInformationFormula.getPriorMonthPlanDepValue();// 上期方式的月度计划折旧额
		// 初始化返回数组
		for (int i = 0; i < yearPeriodCount; i++) {
			// Copies the prior plan values; the loop overwrites only the slots of periods it
			// actually charges.
			bigDecimals_result[i] = bigDecimals_PriorMonthPlandDepValue[i];
		}
		// The same list is read and written throughout the loop, so the order of updates inside
		// each iteration matters.
		List<BigDecimal> preCalParas = assetCardInformationFormula.getPreCalParaByDepKeyDtlID(CollisionAccountTwoID);
		// 【帐户交汇】对应的预计算完计算公式所用参数
		BigDecimal residualEndTimeInt = assetCardInformationFormula.getTotalUseLife(); // 开始时剩余使用寿命

		// 获取【帐户交汇】对应的递减因子后，设置对应的折旧率
		BigDecimal decliningFactor = EAM_Declining_BalanceMethod.getDecliningFactor();
		// Only a declining factor other than 0 and 1 calls calYearDepreRate, which receives this
		// parameter list and the total use years.
		if (decliningFactor.compareTo(BigDecimal.ZERO) != 0 && decliningFactor.compareTo(BigDecimal.ONE) != 0) {
			// 计算折旧率
			usePeriodPercentageMethod.calYearDepreRate(EAM_Declining_BalanceMethod, preCalParas, assetCardInformationFormula.getTotalUseYear());
		}
		// ****************基础信息****************
		int valueForDepreci = EAM_MultilevelMethod.getBaseValueForDep();// 获取关联值设定
		// ***************参照对数折旧相应设定值***********
		int netbookValueConfig = assetCardInformationFormula.getNetbookValueConfig();// 账面价值配置
		// Index 11 carries the book-value setting into calAdjustDepValue, where a nonzero value
		// makes a negative balance be reversed in full.
		preCalParas.set(11, new BigDecimal(netbookValueConfig));// 设置到公式待用变量
		// Setting 2 forces the negative-value flag on, which also keeps the loop charging when
		// index 14 is not positive.
		if (netbookValueConfig == 2) {
			depreciationGroup.set(0, true);
		}
		// *******************变量定义***********************
		int IdxBegin = assetCardInformationFormula.getStartPeriod(); // 开始索引,期数索引
		int IdxEnd = assetCardInformationFormula.getEndPeriod(); // 结束索引,期数索引
		// Shutdown periods already recorded on the card; they are added to the in-loop count at
		// index 7 when the used periods are computed.
		BigDecimal depreStopAreaNum = BigDecimal.valueOf(assetCardInformationFormula.calAssetsShutDownNum()); // 累计停折期数
		Map<Integer, BigDecimal> startYearAssetValue = null;
		for (int i = IdxBegin; i <= IdxEnd; i++) { // 循环期间
			// For the year being processed, the period values are rebuilt for each period i and
			// stored on the formula object; otherwise the map already stored there is reused.
			if (assetCardInformationFormula.isCurrentYear() == true) { // 是否为本次处理的年度，也就是说是否需要重新计算当前年度的年初数
				startYearAssetValue = calYearAssetValues(assetCardInformationFormula.getYearChange(), assetsChangeDetail, EAM_PeriodControlMethod.getOID(), i, transaction);
				assetCardInformationFormula.setCurrentYearAssetVal(startYearAssetValue);
			} else {
				startYearAssetValue = assetCardInformationFormula.getCurrentYearAssetVal();
			}
			// 停折月且计算终止折旧时，累计停折数+1
			if (usePeriodPercentageMethod.checkAssetShutdown(EAM_AssetCard_RelateTimes, yearPeriodCount, PeriodTypeID, year, i) && isTermination) {
				// With termination on, a shutdown period is not charged and its slot keeps the
				// prior-plan value. The count at index 7 is fed into calculateUsedPeriod for later
				// periods.
				preCalParas.set(7, preCalParas.get(7).add(BigDecimal.ONE)); // 累计停折期数+1：参照对数折旧额
				continue;
			}
			BigDecimal
					calculatedUpPeriod = usePeriodPercentageMethod.calculateUsedPeriod(assetCardInformationFormula, year_dep_start, period_dep_start, yearPeriodCount, year, i, preCalParas.get(7)
							.add(depreStopAreaNum));
			int disposeFlag = 0; // 是否已经为报废月
			// Reaching the total use life marks the end-of-life period, e.g. 60 used of 60.
			if (calculatedUpPeriod.compareTo(residualEndTimeInt) >= 0) {// 已提期间 >= 预计使用总期间
				disposeFlag = 1; // 已经达到最后期间
			}
			usePeriodPercentageMethod.updateCalcalPara(assetCardInformationFormula, preCalParas, // 预计算参数
					startYearAssetValue, // 资产年初数
					isCalPercentRemainUseLife, isCutOffDepreciaton, // 是否计算百分比：参照对应法\是否考虑截止折旧公式
					valueForDepreci); // 关联值设定
			// Remaining life is total use life less periods used; 60 less 45 gives 15.
			BigDecimal restLifeNum = residualEndTimeInt.subtract(calculatedUpPeriod); // 剩余使用期间
			// true表示按百分比.剩余使用寿长(月),默认表示预计使用总期间-已提期间
			if (preCalParas.get(0).compareTo(BigDecimal.ONE) == 0 && isCalPercentRemainUseLife) {
				// Index 2 is the divisor calAdjustDepValue uses. When index 0 equals 1 and
				// percent-of-remaining-life is on, it becomes the remaining life, so the rest is
				// spread over the periods left.
				preCalParas.set(2, restLifeNum);
			}
			// ***********参数计算结束************************
			if (isCalPercentRemainUseLife) {
				// With percent-of-remaining-life on, charging stops once life is exhausted;
				// returning here leaves all later periods at their prior-plan values.
				if (restLifeNum.compareTo(BigDecimal.ZERO) <= 0 || disposeFlag != 0) { // 1.当多值方法中变量做为关联值选项选择百分比法，则剩余使用寿命小于0或已经达到最后期间。退出循环，即不再计算折旧
					return bigDecimals_result;
				}
			} else {
				// Without that option, charging stops at end of life unless the basic method
				// allows depreciation after the planned life ends.
				if (disposeFlag != 0 && EAM_BasicMethod.getDepAfterPlndLifeEnd() != 1) { // 2.当多值方法中变量做为关联值选项没有选择百分比法。已经达到最后期间且寿命结束后不折旧时，不再计算折旧
					return bigDecimals_result;
				}
			}
			// Charges while index 14 is positive or negative values are allowed. Otherwise index 0
			// becomes 1 and index 1 becomes 0, and this period keeps its prior value.
			if (preCalParas.get(14).compareTo(BigDecimal.ZERO) > 0 || depreciationGroup.get(0)) { // 第i期间预找回
																									// 的累计折旧Σ没有达到扣减残值值,或为负数了
				BigDecimal calculatedPeriodDepreciation = calAdjustDepValue(preCalParas, depreciationGroup);// 3.计算第i期间折旧额
				bigDecimals_result[i - 1] = calculatedPeriodDepreciation;
				// Both totals take the charge, so the next period's calAdjustDepValue sees the
				// updated balance at index 14.
				preCalParas.set(13, preCalParas.get(13).add(calculatedPeriodDepreciation)); // 4.计算累计折旧Σ（第（j-1）期累计折旧＋第i期折旧额）
				preCalParas.set(14, preCalParas.get(14).add(calculatedPeriodDepreciation));
			} else {
				preCalParas.set(0, BigDecimal.ONE); // 终止预测期算
				preCalParas.set(1, BigDecimal.ZERO);
			}
		}
		return bigDecimals_result;
	}

	/**
	 * 计算截至指定期间的资产年度价值
	 * 
	 * @param inYear
	 * @param yaer_change_dtl
	 * @param periodControlMethodID
	 * @param periodIndex
	 * @param transaction
	 * @return
	 * @throws Throwable
	 */
	private Map<Integer, BigDecimal> calYearAssetValues(EAM_YearChange inYear, List<EAM_ChangeDetail> yaer_change_dtl, Long periodControlMethodID, int periodIndex, int transaction) throws Throwable {
		// ************所有期初变量定义******************
		BigDecimal ApcBeginMoney = BigDecimal.ZERO;
		BigDecimal BeginMoney = BigDecimal.ZERO;
		BigDecimal ProRevBeginMoney = BigDecimal.ZERO;
		// Opening balances are used only for modes 1 and 3; mode 2 starts from zero and counts
		// only current-year acquisition transactions below.
		if (transaction == 1 || transaction == 3) { // 本年度期初累计
			ApcBeginMoney = inYear.getAcqBeginMoney(); // 获取【原值】所对应的【资产年初数】
			// The opening accumulated figure is the acquisition value plus ordinary, special and
			// unplanned depreciation at year start.
			BeginMoney = inYear.getAcqBeginMoney().add(inYear.getOrdinaryDepBeginMoney()).add(inYear.getSpecialDepBeginMoney()).add(inYear.getUnPlannedDepBeginMoney()); // 获取【累计折旧】所对应的【资产年初数】
			ProRevBeginMoney = inYear.getRevaluedBeginMoney(); // 获取【重估】所对应的【资产年初数】
		}
		// ************所有期初变量结束*******************
		// *******定义变化累计相关变量：累积期初到本期折旧额**********
		BigDecimal dep_apc_money = BigDecimal.ZERO; // 原值
		BigDecimal dep_m = BigDecimal.ZERO; // 累计折旧
		BigDecimal dep_m_p = BigDecimal.ZERO; // 计划外折旧累计
		BigDecimal dep_re = BigDecimal.ZERO; // 重估值
		DepreciationFormula depreciationFormula = new DepreciationFormula(_context);
		// A null change list yields just the opening balances.
		if (yaer_change_dtl != null) {
			for (EAM_ChangeDetail yaer_change : yaer_change_dtl) {
				// Changes posted after the target period are ignored, so the map reflects values
				// as of periodIndex.
				if (yaer_change.getFiscalPeriod() > periodIndex) {
					continue;
				}
				Long transactionType = yaer_change.getTransactionTypeID();
				// The type and its group are loaded for every change detail, to classify the
				// detail as a current-year acquisition or not.
				EAM_TransactionType transactionTypeEntity = EAM_TransactionType.load(getMidContext(), transactionType);
				EAM_TransactionTypeGroup transactionTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(), transactionTypeEntity.getTransactionTypeGroupID());
				// Mode 1 drops current-year acquisition transactions, mode 2 keeps only those, and
				// mode 3 keeps all.
				if (transaction == 1 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 1) { // 1.期初值
					continue;
				} else if (transaction == 2 && transactionTypeGroup.getIsCurrentYearAcqTransaction() == 0) {
					continue;
				}
				// 累计原值期初：期间 < 当前期
				if (yaer_change.getFiscalPeriod() < periodIndex) {
					// Changes from earlier periods always count. Changes in the target period
					// count only if the transaction type may change the current period under the
					// period control method.
					dep_apc_money = dep_apc_money.add(yaer_change.getAPCBusinessMoney());
					dep_m = dep_m.add(yaer_change.getAcquistitionValueMoney()).add(yaer_change.getOrdinaryDepMoney()).add(yaer_change.getSpecialDepMoney()).add(yaer_change.getProAccOrdDepPastYearMoney()).add(
							yaer_change.getProOrdDepCurrentYearMoney()).add(yaer_change.getProAccSpecDepPastYearMoney()).add(yaer_change.getProSpecDepCurrentYearMoney()).add(
							yaer_change.getProAccUnplDepPastYearMoney()).add(yaer_change.getProUnplDepCurrentYearMoney());
					dep_m_p = dep_m_p.add(yaer_change.getUnPlannedDepMoney()); // 计划外折旧额，需要在外部进行累计值取值
					dep_re = dep_re.add(yaer_change.getRevaluedAmountMoney()).add(yaer_change.getProRevCurrentYearMoney()) // =1.期初重估值
							.add(yaer_change.getProRevPastYearMoney());
				} else if (yaer_change.getFiscalPeriod() == periodIndex) {
					// 累计原值期初：期间 = 当前期
					// 需要根据交易类型，判断是否考虑本期的值
					if (!depreciationFormula.transactionCanChangeCurPeriod(transactionType, periodControlMethodID)) {
						continue; // 如果不需要考虑，则不累计
					}
					dep_apc_money = dep_apc_money.add(yaer_change.getAPCBusinessMoney());
					dep_m = dep_m.add(yaer_change.getAcquistitionValueMoney()).add(yaer_change.getOrdinaryDepMoney()).add(yaer_change.getSpecialDepMoney()).add(yaer_change.getProAccOrdDepPastYearMoney()).add(
							yaer_change.getProOrdDepCurrentYearMoney()).add(yaer_change.getProAccSpecDepPastYearMoney()).add(yaer_change.getProSpecDepCurrentYearMoney()).add(
							yaer_change.getProAccUnplDepPastYearMoney()).add(yaer_change.getProUnplDepCurrentYearMoney());
					dep_m_p = dep_m_p.add(yaer_change.getUnPlannedDepMoney()); // 计划外折旧额，需要在外部进行累计值取值
					dep_re = dep_re.add(yaer_change.getRevaluedAmountMoney()).add(yaer_change.getProRevCurrentYearMoney()) // =1.期初重估值
							.add(yaer_change.getProRevPastYearMoney());
				}
			}
		}
		// ************变化累计期初变量定义结束***********
		BigDecimal apc_money = ApcBeginMoney.add(dep_apc_money); // =4.累计期初.原值.
		// The accumulated figure combines the opening total, the cumulative changes, and both
		// opening and in-year revaluation.
		BigDecimal dep_money = BeginMoney.add(dep_m).add(ProRevBeginMoney).add(dep_re); // 累计折旧 = 定期折旧 + 累积上期重估
		// The depreciation base is revaluation plus acquisition value, e.g. opening 10000,
		// additions 2000 and revaluation 500 give 12500.
		BigDecimal re_money = ProRevBeginMoney.add(apc_money).add(dep_re); // 折旧基数 = 累积期初.原值+
		// 重估初始价值
		BigDecimal dep_money_p = dep_money.add(dep_m_p); // 累计含计划外 = 定期折旧 + 计划外折旧 +
		// 累积上期重估
		Map<Integer, BigDecimal> punishMap = new HashMap<Integer, BigDecimal>();
		// Results are keyed by fixed codes: 1 acquisition value, 3 depreciation base, 24
		// accumulated depreciation, 27 the same plus unplanned depreciation.
		punishMap.put(1, apc_money);// 期间原值
		punishMap.put(3, re_money);// 折旧基数
		punishMap.put(24, dep_money);// 定期折旧累计
		punishMap.put(27, dep_money_p);// 计划外折旧累计

		return punishMap;
	}

	/**
	 * 计算调整折旧额
	 * 
	 * @param preCalParas
	 * @param depreciationGroup
	 * @return
	 */
	private BigDecimal calAdjustDepValue(List<BigDecimal> preCalParas, List<Boolean> depreciationGroup) {
		// Zero is returned when index 14 is zero or equals index 4. It is also returned when index
		// 14 is below index 4 or negative while the negative-value flag is off, or negative with a
		// negative index 15.
		BigDecimal adjust_dep_value = BigDecimal.ZERO; // 调整折旧额，用于返回
		BigDecimal dep_signal = preCalParas.get(4); // 0表示期初残值，1表示期初预计残值， 主要用于判断是否拆分折旧，折旧分割，负数不会进去
		BigDecimal norm_dep_rate = preCalParas.get(10); // 正常折旧率
		BigDecimal valueOfByDep = preCalParas.get(11); // 折旧基准值,也就是值取的是期末指仍是期初值
		BigDecimal depCurrent = preCalParas.get(14); // 本年日折累计折旧额
		BigDecimal capacity_depre_num = preCalParas.get(15); // 工作量法，期间折旧额 = 期间工作量 * 单位折旧额
		BigDecimal calPercentRemain = preCalParas.get(16);// 参考对数法---是否计算百分比(需要根据特殊折旧计算方式进行变更)
		Boolean nagetiveValiueAllowed = depreciationGroup.get(0); // 不允许累计折旧超过残值
		Boolean isCalPercentRemainUseLife = depreciationGroup.get(1);
		// //是否计算百分比：需要根据“选择特殊折旧计算方式参考对应法”进行调整计算百分比的值
		if (depCurrent.compareTo(BigDecimal.ZERO) > 0) {
			// 1.dep_c_m=累计折旧
			if (depCurrent.compareTo(dep_signal) > 0) { // 1.1.本期初提累计折旧＞应提拆分折旧，则按以下公式
				// Above index 4, the charge is (index 3 - index 4) * rate / index 2, rounded to
				// cents and negated: (12000 - 600) * 1 / 60 gives -190.00. A zero at index 2 makes
				// the division throw ArithmeticException.
				adjust_dep_value = preCalParas.get(3).subtract(dep_signal).multiply(norm_dep_rate).divide(preCalParas.get(2), 2, RoundingMode.HALF_UP).negate(); // ①后期平均折旧额
				// （
				// 2.apc_money
				// -
				// dep_signal
				// ）*$H$35/$C2//
				// $H$35为折旧率
				BigDecimal tempCompareDep = depCurrent.subtract(dep_signal); // ②拟调整值
				// Caps the charge at the excess of index 14 over index 4: with 700 and 600, the
				// charge becomes -100.
				if (tempCompareDep.compareTo(adjust_dep_value.negate()) < 0) { // ②＞①，则提残值，否则提足①
					adjust_dep_value = tempCompareDep.negate();
				}
				// 当计算百分比为是时，需要将保存到残值前的数据先清空。否则会造成残值前至实际折旧的剩余期间内无折旧产生
				if (isCalPercentRemainUseLife && calPercentRemain.compareTo(BigDecimal.ONE) == 0) {
					// With percent-of-remaining-life on and index 16 equal to 1, the whole excess
					// is taken at once, overriding the average charge.
					adjust_dep_value = depCurrent.subtract(dep_signal).negate(); // 剩余须调整折旧额直接清零
				}
			}
			// Below index 4, a charge is produced only when the negative-value flag is set, and it
			// uses index 3 without deducting index 4.
			if (depCurrent.compareTo(dep_signal) < 0) { // 本期初提累计折旧＜应提拆分折旧，则按以下公式
				if (nagetiveValiueAllowed) { // 1.1.1.1.1本期追回的累计折旧＞-应提拆分折旧，则按以下公式
					adjust_dep_value = preCalParas.get(3).multiply(norm_dep_rate).divide(preCalParas.get(2), 2, RoundingMode.HALF_UP).negate(); // ①后期平均折旧额（
																																		// 2.apc_money
																																		// -
																																		// dep_signal
																																		// ）*$H$35/$C2
																																		// //拆分折旧金额,
																																		// $H$35为折旧率
					if (depCurrent.compareTo(adjust_dep_value.negate()) < 0) { // ②＞①，则提残值
						// Capped so the charge never exceeds the amount at index 14 itself.
						adjust_dep_value = depCurrent.negate();
					}
					// 累计折旧与残值只差0.01时，本期折旧额取0.01
					if (depCurrent.add(BigDecimal.valueOf(0.01)).compareTo(dep_signal) == 0) {
						// Being exactly 0.01 short of index 4, e.g. 599.99 against 600, yields a
						// positive 0.01; compareTo ignores scale, so 600 and 600.00 match.
						adjust_dep_value = BigDecimal.valueOf(0.01);
					}
				}
			}
		} else if (nagetiveValiueAllowed && depCurrent.compareTo(BigDecimal.ZERO) < 0) {// 本年累计折旧（负数）
			// 1.1.2.瞬时首次追溯调整--1-T期调整期（方法不变，折旧率不变）
			if (capacity_depre_num.compareTo(BigDecimal.ZERO) > 0) {
				// A positive index 15 reverses the whole negative amount in this period, giving a
				// positive result.
				adjust_dep_value = depCurrent.negate(); // 累计折旧额--此为瞬时调整法
			} else if (capacity_depre_num.compareTo(BigDecimal.ZERO) == 0) {
				// *************逻辑调整 start****************
				// 根据参考对应法的配置，进行对应折旧额的处理
				if (valueOfByDep.intValue() != 0) {
					// A nonzero book-value setting at index 11 also reverses the whole negative
					// amount.
					adjust_dep_value = depCurrent.negate(); // 不追溯调整/期间调整法
				} else {
					// Book-value setting 0 falls back to the capped average charge used for
					// balances above index 4.
					adjust_dep_value = (preCalParas.get(3).subtract(dep_signal)).multiply(norm_dep_rate).divide(preCalParas.get(2), 2, RoundingMode.HALF_UP).negate();
					BigDecimal tempCompareDep = depCurrent.subtract(dep_signal);
					if (tempCompareDep.compareTo(adjust_dep_value.negate()) < 0) {
						adjust_dep_value = tempCompareDep.negate();
					}
				}
			}
		}

		return adjust_dep_value;
	}


}
