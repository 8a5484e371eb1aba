/*
 * Computes planned ordinary depreciation per period for one asset card and depreciation area, and
 * stores it in the card's depreciation-value rows. An AssetCardInformationFormula carries the
 * card, its AssetsDepreEnv and the current area: dealAssetCardDepreciation loads an area into it,
 * then calDepValueOneDepreArea computes that year's values and writes them to the unposted
 * periods. calculateDepValueByYear repeats this for each area with a non-batch environment that
 * saves at once, while calculateDepValueForBatchRecal shares one batch environment across many
 * cards and saves once at the end. assetsBatchRecalculateDep splits the selected cards into
 * chunks, which run in sequence or on a thread pool with a new context per chunk. The remaining
 * methods supply the sums and amounts needed for disposal, post-capitalization and leasing
 * projection.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AssetDepValue;
import com.vellelia.erp.billentity.AM_AssetsCard;
import com.vellelia.erp.billentity.AM_DepreciationPostingRun;
import com.vellelia.erp.billentity.AM_RecalculateDepValue;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_BasicMethod;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_Declining_BalanceMethod;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 资产折旧计算
 * 1. 按资产卡片折旧范围的折旧码(第1行明细)选用计算方法：工作量法(基本方法的计算方法3)、余额递减法(递减因子不为0和1)，
 *    其余为直线法，算出一个会计年度各期间的计划普通折旧(负数，下标为期间-1)
 * 2. 把计划折旧写入未过账的折旧明细，已过账的期间不变
 * 3. 为过账运行、批量重算、处置、后资本化和租赁测算提供所用的折旧数据
 */
public class AssetsDepreciationFormula extends EntityContextAction {

	public AssetsDepreciationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 实时在总账过账的折旧范围为主折旧范围
	 */
	public boolean isMainDepArea(Long depreciationAreaID) throws Throwable {
		EAM_DepreciationArea depreciationArea = EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID);
		// A missing area counts as not main; only the flag value 1 qualifies.
		return depreciationArea != null && depreciationArea.getPostingInGLAccount() == 1;
	}

	/**
	 * 把资产卡片一个折旧范围的折旧信息放入资产卡片信息；没有折旧范围或折旧码、或本年没有年度变动数据时不计提，返回false
	 */
	public boolean dealAssetCardDepreciation(AssetCardInformationFormula assetCardInfor, EAM_AssetCard_Depreciation assetCardDepreciation) throws Throwable {
		// An ID of 0 or below means the area or key is unset; in that case nothing on
		// assetCardInfor is changed, so it still holds the previous area's data.
		if (assetCardDepreciation == null || assetCardDepreciation.getDepreciationAreaID() <= 0 || assetCardDepreciation.getDepreciationKeyID() <= 0) {
			return false;
		}
		// assetCardInfor is shared across the card's areas, so each setter here overwrites the
		// previous area's value; the cut-off rate is read from this area's key.
		assetCardInfor.setAssetCardDepArea(assetCardDepreciation);
		assetCardInfor.dealDepreAreaID(assetCardDepreciation.getDepreciationAreaID());
		assetCardInfor.setDepreciationKeyID(assetCardDepreciation.getDepreciationKeyID());
		assetCardInfor.setCutOffRateByDepKeyID(assetCardDepreciation.getDepreciationKeyID());
		assetCardInfor.setUseYear(TypeConvertor.toInteger(assetCardDepreciation.getPlanUseYears()));
		assetCardInfor.setUsePeriod(TypeConvertor.toInteger(assetCardDepreciation.getPlanUsePeriods()));
		assetCardInfor.setDepStartDate(assetCardDepreciation.getDepStartDate());
		// Runs after this area's life and start date are stored, so it works from this area's
		// values.
		assetCardInfor.resetStartAndEndDate();
		// Even when this returns false, the fields set above stay on assetCardInfor.
		return assetCardInfor.initInformationByDepAreaID(assetCardDepreciation.getDepreciationAreaID());
	}

	/**
	 * 资产卡片信息所在会计年度的各期间计划普通折旧
	 */
	public BigDecimal[] getEveryPeriodDepValue(AssetCardInformationFormula assetCardInfor) throws Throwable {
		// Reads the fiscal year and area that dealAssetCardDepreciation stored, so that call must
		// come first for the intended area.
		return getEveryPeriodDepValueByYear(assetCardInfor, assetCardInfor.getFiscalYear(), assetCardInfor.getAssetCardDepArea());
	}

	/**
	 * 指定年度的各期间计划普通折旧。有年度变动数据的年度按折旧码的计算方法计算；没有年度变动数据的以后年度(测算)，
	 * 按资产卡片信息中的年初价值用直线法推算
	 */
	public BigDecimal[] getEveryPeriodDepValueByYear(AssetCardInformationFormula assetCardInfor, int fiscalYear, EAM_AssetCard_Depreciation assetCardDepreciation) throws Throwable {
		AssetsDepreEnv depreEnv = assetCardInfor.getDepreEnv();
		// The arrays built below have one slot per period of the environment's period type, with
		// index 0 for period 1.
		int periodCount = depreEnv.getPeriodCountOneYear();
		BigDecimal[] depValues = null;
		// Without a card area the calculated methods are skipped and the year is always projected.
		if (assetCardDepreciation != null) {
			depValues = calculateYearDepValues(depreEnv, assetCardInfor.getAssetCardID(), assetCardDepreciation, fiscalYear, periodCount);
		}
		// A null here means the year has no year-change row, as with later projected years; the
		// straight-line projection then uses the start values kept on assetCardInfor.
		if (depValues == null) {
			depValues = simulateYearDepValues(assetCardInfor, fiscalYear, periodCount);
		}
		return depValues;
	}

	/**
	 * 按折旧码第1行明细的方法计算一个年度的各期间折旧；年度变动数据不存在时返回null
	 */
	private BigDecimal[] calculateYearDepValues(AssetsDepreEnv depreEnv, Long assetCardSOID, EAM_AssetCard_Depreciation assetCardDepreciation, int fiscalYear, int periodCount) throws Throwable {
		Long depreciationAreaID = assetCardDepreciation.getDepreciationAreaID();
		// This is checked before any key is loaded, so a missing year-change row yields null and
		// the caller switches to simulation.
		if (depreEnv.getAssetsYearChange(assetCardSOID, depreciationAreaID, fiscalYear) == null) {
			return null;
		}
		EAM_DepreciationKey depreciationKey = EAM_DepreciationKey.load(this.getMidContext(), assetCardDepreciation.getDepreciationKeyID());
		// Only the detail with Sequence 1 decides the method; further key details are not read
		// here.
		EAM_DepreciationKeyDtl depreciationKeyDtl = EAM_DepreciationKeyDtl.loader(this.getMidContext()).SOID(depreciationKey.getOID()).Sequence(1).load();
		if (depreciationKeyDtl == null) {
			// Returns zeros rather than null, so the caller writes zero amounts instead of
			// projecting.
			return zeroDepValues(periodCount);
		}
		Long periodTypeID = depreEnv.getPeriodTypeID();
		BigDecimal[] depValues;
		EAM_BasicMethod basicMethod = EAM_BasicMethod.load(this.getMidContext(), depreciationKeyDtl.getBasicMethodID());
		// This is checked first, so a basic method with calculation method 3 uses
		// unit-of-production even if a declining-balance method is also set.
		if (basicMethod != null && basicMethod.getCalculationMethod() == 3) {
			depValues = new UnitOfProductionDepMethod(this.getMidContext()).getEveryPeriodDepValue(depreEnv, assetCardSOID, depreciationAreaID, depreciationKey, depreciationKeyDtl,
					fiscalYear, periodCount, periodTypeID, 3, null);
		} else if (isDecliningBalance(depreciationKeyDtl)) {
			depValues = new DoubleDecliningBalanceDepMethod(this.getMidContext()).getEveryPeriodDepValue(depreEnv, assetCardSOID, depreciationAreaID, depreciationKey, depreciationKeyDtl,
					fiscalYear, periodCount, periodTypeID, 3);
		} else {
			depValues = new StraightLineDepMethod(this.getMidContext()).getEveryPeriodDepValue(depreEnv, assetCardSOID, depreciationAreaID, depreciationKey, depreciationKeyDtl,
					fiscalYear, periodCount, periodTypeID, 3);
		}
		if (depValues == null) {
			return zeroDepValues(periodCount);
		}
		// Null slots become zero because writeDepValues calls compareTo on each entry and would
		// fail on null.
		for (int i = 0; i < depValues.length; i++) {
			if (depValues[i] == null) {
				depValues[i] = BigDecimal.ZERO;
			}
		}
		return depValues;
	}

	private boolean isDecliningBalance(EAM_DepreciationKeyDtl depreciationKeyDtl) throws Throwable {
		// An ID of 0 or below means no declining-balance method is set.
		if (depreciationKeyDtl.getDecliningBalanceMethodID() <= 0) {
			return false;
		}
		EAM_Declining_BalanceMethod decliningMethod = EAM_Declining_BalanceMethod.load(this.getMidContext(), depreciationKeyDtl.getDecliningBalanceMethodID());
		if (decliningMethod == null) {
			return false;
		}
		BigDecimal decliningFactor = decliningMethod.getDecliningFactor();
		// Factors 0 and 1 are treated as straight-line; for example, a factor of 2 selects
		// declining balance and a factor of 1 does not.
		return decliningFactor.compareTo(BigDecimal.ZERO) != 0 && decliningFactor.compareTo(BigDecimal.ONE) != 0;
	}

	private BigDecimal[] zeroDepValues(int periodCount) {
		// A fresh array is built on each call, so callers may fill or change it freely.
		BigDecimal[] depValues = new BigDecimal[periodCount];
		for (int i = 0; i < periodCount; i++) {
			depValues[i] = BigDecimal.ZERO;
		}
		return depValues;
	}

	/**
	 * 直线法推算：每期折旧 = (折旧基数 - 截止值) / 预计使用总期间，累计折旧不超过截止值；只计算折旧开始后、寿命结束前的期间
	 */
	private BigDecimal[] simulateYearDepValues(AssetCardInformationFormula assetCardInfor, int fiscalYear, int periodCount) throws Throwable {
		BigDecimal[] depValues = zeroDepValues(periodCount);
		Map<Integer, BigDecimal> yearAssetValue = assetCardInfor.getCurrentYearAssetVal();
		BigDecimal totalUseLife = assetCardInfor.getTotalUseLife();
		// A missing depreciation base under key 3, or a life of zero or less, gives all zeros; the
		// life check also keeps the division below from dividing by zero.
		if (yearAssetValue == null || yearAssetValue.get(3) == null || totalUseLife.compareTo(BigDecimal.ZERO) <= 0) {
			return depValues;
		}
		BigDecimal depreciationBase = yearAssetValue.get(3);
		// This is the running net value, taken from key 27 and reduced by each period's amount in
		// the loop.
		BigDecimal netValue = TypeConvertor.toBigDecimal(yearAssetValue.get(27));
		// A positive explicit cut-off value wins; otherwise the cut-off is base times rate,
		// rounded to 2 places, so a base of 12000 and a rate of 0.05 give 600.00.
		BigDecimal cutOffValue = assetCardInfor.getCutOffValue().compareTo(BigDecimal.ZERO) > 0 ? assetCardInfor.getCutOffValue()
				: depreciationBase.multiply(assetCardInfor.getCutOffRate()).setScale(2, RoundingMode.HALF_UP);
		// Per-period amount with 2 decimals: (12000 - 600) / 120 periods = 95.00.
		BigDecimal periodDepValue = depreciationBase.subtract(cutOffValue).divide(totalUseLife, 2, RoundingMode.HALF_UP);
		// intValue drops any fraction, so a life of 120.5 periods stops after 120.
		int totalPeriods = totalUseLife.intValue();
		for (int period = 1; period <= periodCount; period++) {
			// Periods elapsed since depreciation start: with a start in period 4 of year Y,
			// simulating Y+1 with 12 periods, period 1 gives 1*12 + 1 - 4 = 9.
			int usedPeriods = (fiscalYear - assetCardInfor.getDepStartYear()) * periodCount + period - assetCardInfor.getDepStartPeriod();
			// Periods before the start (negative) or at or past the end of life keep their zero.
			if (usedPeriods < 0 || usedPeriods >= totalPeriods) {
				continue;
			}
			BigDecimal remainValue = netValue.subtract(cutOffValue);
			// Once the net value reaches the cut-off, the remaining periods of the year stay zero.
			if (remainValue.compareTo(BigDecimal.ZERO) <= 0) {
				break;
			}
			// Caps the last period at what remains: with 50 left above the cut-off and 95 planned,
			// 50 is used.
			BigDecimal depValue = periodDepValue.min(remainValue);
			// The amount is stored as a negative, while netValue is reduced by the positive
			// amount.
			depValues[period - 1] = depValue.negate();
			netValue = netValue.subtract(depValue);
		}
		return depValues;
	}

	/**
	 * 计算资产卡片信息当前折旧范围本年度的计划折旧并写入未过账的折旧明细
	 */
	public void calDepValueOneDepreArea(AssetCardInformationFormula assetCardInfor) throws Throwable {
		BigDecimal[] depValues = getEveryPeriodDepValue(assetCardInfor);
		writeDepValues(assetCardInfor, depValues);
	}

	/**
	 * 已过账的期间保持不变；未过账的明细更新普通折旧，没有明细且有折旧额的期间新增未过账明细。
	 * 非批量环境直接保存，批量环境由环境的saveData保存
	 */
	private void writeDepValues(AssetCardInformationFormula assetCardInfor, BigDecimal[] depValues) throws Throwable {
		AssetsDepreEnv depreEnv = assetCardInfor.getDepreEnv();
		EAM_AssetCard assetCard = assetCardInfor.getAssetCard();
		Long assetCardSOID = assetCardInfor.getAssetCardID();
		Long depreciationAreaID = assetCardInfor.getDepreAreaID();
		int fiscalYear = assetCardInfor.getFiscalYear();

		// Unposted rows of the year are keyed by period; if two unposted rows share a period, the
		// later one in the list replaces the earlier and only it is updated.
		Map<Integer, EAM_AssetDepValue> periodDepValues = new HashMap<Integer, EAM_AssetDepValue>();
		List<Integer> postedPeriods = new ArrayList<Integer>();
		List<EAM_AssetDepValue> assetDepValues = assetCardInfor.getAssetsDepValueList();
		if (assetDepValues != null) {
			for (EAM_AssetDepValue assetDepValue : assetDepValues) {
				// Rows of other years and take-over rows are neither updated nor treated as
				// posted, so a period with only a take-over row can still get a new row.
				if (assetDepValue.getFiscalYear() != fiscalYear || assetDepValue.getIsTakeOverValueDep() == 1) {
					continue;
				}
				if (assetDepValue.getPostingSign() == 1) {
					postedPeriods.add(assetDepValue.getFiscalPeriod());
				} else {
					periodDepValues.put(assetDepValue.getFiscalPeriod(), assetDepValue);
				}
			}
		}

		List<EAM_AssetDepValue> updateDepValues = new ArrayList<EAM_AssetDepValue>();
		AM_AssetDepValue addDepValue = null;
		// Periods run from 1 to depValues.length, and the array slot for period p is p - 1.
		for (int period = 1; period <= depValues.length; period++) {
			// A posted period keeps its stored amount whatever the new calculation says.
			if (postedPeriods.contains(period)) {
				continue;
			}
			BigDecimal depValue = depValues[period - 1];
			EAM_AssetDepValue updateDepValue = periodDepValues.get(period);
			// An existing unposted row is updated even when the new amount is zero, which clears
			// an amount left from an earlier run.
			if (updateDepValue != null) {
				updateDepValue.setOrdinaryDepMoney(depValue);
				updateDepValue.setDepreciationKeyID(assetCardInfor.getDepreciationKeyID());
				updateDepValues.add(updateDepValue);
				continue;
			}
			// New rows are only created for non-zero amounts.
			if (depValue.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			if (addDepValue == null) {
				// One container from the environment collects every new row of this call.
				addDepValue = depreEnv.getNewAssetsDepValueObject();
			}
			EAM_AssetDepValue newDepValue = addDepValue.newEAM_AssetDepValue();
			newDepValue.setAssetCardSOID(assetCardSOID);
			newDepValue.setMainAssetNumber(assetCard.getMainAssetNumber());
			newDepValue.setSubAssetNumber(assetCard.getSubAssetNumber());
			newDepValue.setCompanyCodeID(assetCard.getCompanyCodeID());
			newDepValue.setClientID(this.getMidContext().getClientID());
			newDepValue.setDepreciationAreaID(depreciationAreaID);
			newDepValue.setDepreciationKeyID(assetCardInfor.getDepreciationKeyID());
			newDepValue.setAccountAllocationID(assetCard.getAccountAllocationID());
			newDepValue.setFiscalYear(fiscalYear);
			newDepValue.setFiscalPeriod(period);
			// The combined year-period value is built by PeriodDateUtil from the year and period.
			newDepValue.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, period));
			newDepValue.setPostingSign(0);
			newDepValue.setOrdinaryDepMoney(depValue);
		}
		// In batch mode nothing is saved here: updated rows are changed in place and new rows sit
		// in the environment's container, so the batch caller must call saveData afterwards.
		if (depreEnv.getIsBatchDepre()) {
			return;
		}
		if (updateDepValues.size() > 0) {
			this.save(updateDepValues, "AM_AssetDepValue");
		}
		// The container is saved only when at least one new row was added to it.
		if (addDepValue != null && addDepValue.eam_assetDepValues().size() > 0) {
			this.save(addDepValue);
		}
	}

	/**
	 * 租赁测算的起点：把本年年初价值(原值1、折旧基数3、累计值24和27)放入资产卡片信息，并把本年各期间的计划折旧加入currentDepValues
	 */
	public void dealCurrentDepValue(AssetCardInformationFormula assetCardInfor, List<BigDecimal> currentDepValues) throws Throwable {
		// A new map replaces any values from a previous call, so each call restarts from this
		// year's opening values.
		Map<Integer, BigDecimal> yearAssetValue = new HashMap<Integer, BigDecimal>();
		BigDecimal acquisitionValue = BigDecimal.ZERO;
		BigDecimal depreciationBase = BigDecimal.ZERO;
		BigDecimal cumulativeValue = BigDecimal.ZERO;
		EAM_YearChange yearChange = assetCardInfor.getYearChange();
		// Without a year-change row, all three start values are zero.
		if (yearChange != null) {
			acquisitionValue = yearChange.getAcqBeginMoney();
			depreciationBase = acquisitionValue.add(yearChange.getRevaluedBeginMoney());
			// The cumulative value adds all five opening amounts; for example, acquisition 1000,
			// ordinary depreciation -200 and the rest 0 give 800.
			cumulativeValue = acquisitionValue.add(yearChange.getOrdinaryDepBeginMoney()).add(yearChange.getSpecialDepBeginMoney())
					.add(yearChange.getUnPlannedDepBeginMoney()).add(yearChange.getRevaluedBeginMoney());
		}
		List<EAM_ChangeDetail> changeDetails = assetCardInfor.getAssetsChangeDetail();
		if (changeDetails != null) {
			// The year's change details are added on top of the opening values, amount by amount.
			for (EAM_ChangeDetail changeDetail : changeDetails) {
				acquisitionValue = acquisitionValue.add(changeDetail.getAPCBusinessMoney());
				depreciationBase = depreciationBase.add(changeDetail.getAPCBusinessMoney()).add(changeDetail.getRevaluedAmountMoney());
				cumulativeValue = cumulativeValue.add(changeDetail.getAPCBusinessMoney()).add(changeDetail.getRevaluedAmountMoney())
						.add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getSpecialDepMoney()).add(changeDetail.getUnPlannedDepMoney());
			}
		}
		yearAssetValue.put(1, acquisitionValue);
		yearAssetValue.put(3, depreciationBase);
		yearAssetValue.put(24, cumulativeValue);
		// Keys 24 and 27 start equal; simulateYearDepValues later reads keys 3 and 27.
		yearAssetValue.put(27, cumulativeValue);
		assetCardInfor.setCurrentYearAssetVal(yearAssetValue);

		// Computed after the map is stored, so a year without year-change data is projected from
		// these values.
		BigDecimal[] depValues = getEveryPeriodDepValue(assetCardInfor);
		// Appends one entry per period in period order, so repeated calls for later years extend
		// the same list.
		for (BigDecimal depValue : depValues) {
			currentDepValues.add(depValue);
		}
	}

	/**
	 * 测算下一年度：把本年度测算的折旧合计(负数)累计到资产卡片信息的年初累计值
	 */
	public void calfutureAssetValue(AssetCardInformationFormula assetCardInfor, int yearIndex, BigDecimal depMoneyTotal) throws Throwable {
		Map<Integer, BigDecimal> yearAssetValue = assetCardInfor.getCurrentYearAssetVal();
		// Nothing is updated until dealCurrentDepValue has stored the start values.
		if (yearAssetValue == null) {
			return;
		}
		// depMoneyTotal is added as it is; a year total of -300 moves a value of 800 to 500 for
		// the next projected year.
		yearAssetValue.put(24, TypeConvertor.toBigDecimal(yearAssetValue.get(24)).add(depMoneyTotal));
		yearAssetValue.put(27, TypeConvertor.toBigDecimal(yearAssetValue.get(27)).add(depMoneyTotal));
	}

	/**
	 * 测算下一年度：年初已使用年限加一年
	 */
	public void updateExpiredTime(AssetCardInformationFormula assetCardInfor) throws Throwable {
		assetCardInfor.setExpUseYearAtYearStart(assetCardInfor.getExpUseYearAtYearStart() + 1);
	}

	/**
	 * 重新计算资产卡片一个年度全部折旧范围的计划折旧
	 */
	public void calculateDepValueByYear(Long assetCardSOID, int fiscalYear) throws Throwable {
		// Uses this object's own context; the private overload below also serves batch callers
		// with another context.
		calculateDepValueByYear(this.getMidContext(), assetCardSOID, fiscalYear);
	}

	private void calculateDepValueByYear(RichDocumentContext context, Long assetCardSOID, int fiscalYear) throws Throwable {
		EAM_AssetCard assetCard = EAM_AssetCard.loader(context).OID(assetCardSOID).load();
		// An unknown card ID is ignored without error.
		if (assetCard == null) {
			return;
		}
		// A fresh non-batch environment is used, so writeDepValues saves each area's rows at once.
		AssetsDepreEnv depreEnv = new AssetsDepreEnv(context);
		depreEnv.setIsBatchDepre(false);
		// The environment is set up for period 1 of the year.
		depreEnv.setDepreEnv(assetCard.getCompanyCodeID(), fiscalYear, 1);
		AssetCardInformationFormula assetCardInfor = new AssetCardInformationFormula(context);
		assetCardInfor.setAssetsDepreEnv(depreEnv);
		// The card is loaded before the year is set; setFiscalYear then fixes the year that
		// getEveryPeriodDepValue reads.
		assetCardInfor.initInformationByAssetCardID(assetCardSOID);
		assetCardInfor.setFiscalYear(fiscalYear);
		List<EAM_AssetCard_Depreciation> assetCardDepreciations = depreEnv.getAssetsCardDepreciation(assetCardSOID);
		if (assetCardDepreciations == null) {
			return;
		}
		// Reuses this object when the context matches; otherwise a formula bound to the given
		// context does the loading and saving.
		AssetsDepreciationFormula depreciationFormula = context == this.getMidContext() ? this : new AssetsDepreciationFormula(context);
		for (EAM_AssetCard_Depreciation assetCardDepreciation : assetCardDepreciations) {
			// Areas whose key or year-change data is missing are skipped; the others are computed
			// in list order with the same assetCardInfor.
			if (depreciationFormula.dealAssetCardDepreciation(assetCardInfor, assetCardDepreciation)) {
				depreciationFormula.calDepValueOneDepreArea(assetCardInfor);
			}
		}
	}

	/**
	 * 资产价值日变动后重新计算折旧：从价值日所在年度起，重算资产卡片已有年度变动数据的各年度
	 */
	public void calculateDepValue(Long assetCardSOID, Long assetValueDate) throws Throwable {
		EAM_AssetCard assetCard = EAM_AssetCard.loader(this.getMidContext()).OID(assetCardSOID).load();
		if (assetCard == null) {
			return;
		}
		// Years are mapped from the value date through the company code's period type.
		Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), assetCard.getCompanyCodeID()).getPeriodTypeID();
		int fromYear = new PeriodFormula(this).getYearByDate(periodTypeID, assetValueDate);
		// Selects the distinct fiscal years with year-change rows, from the value date's year on,
		// in ascending order.
		SqlString sql = new SqlString().append("select distinct FiscalYear from EAM_YearChange where AssetCardSOID=").appendPara(assetCardSOID)
				.append(" and FiscalYear>=").appendPara(fromYear).append(" order by FiscalYear");
		DataTable years = this.getMidContext().getResultSet(sql);
		// With no such rows, the value date's year is still passed to calculateDepValueByYear
		// once.
		if (years == null || years.size() == 0) {
			calculateDepValueByYear(assetCardSOID, fromYear);
			return;
		}
		// Years run in ascending order; a value date in year Y with rows for Y-1, Y and Y+1
		// recalculates Y, then Y+1.
		for (int i = 0; i < years.size(); i++) {
			calculateDepValueByYear(assetCardSOID, years.getInt(i, "FiscalYear"));
		}
	}

	/**
	 * 批量重算一组资产卡片指定年度的折旧(批量环境，计算后统一保存)
	 */
	public void calculateDepValueForBatchRecal(RichDocumentContext context, List<Long> assetCardIDs, int fiscalYear, BK_CompanyCode companyCode, int fiscalPeriod, boolean recalFlag)
			throws Throwable {
		// An empty or null list does nothing and saves nothing.
		if (assetCardIDs == null || assetCardIDs.size() == 0) {
			return;
		}
		// Without recalFlag, each card is recalculated with its own non-batch environment and
		// saved per area; fiscalPeriod and companyCode are then not used.
		if (!recalFlag) {
			for (Long assetCardID : assetCardIDs) {
				calculateDepValueByYear(context, assetCardID, fiscalYear);
			}
			return;
		}
		// A sorted copy leaves the caller's list in its order; its first and last entries give the
		// smallest and largest card ID.
		List<Long> assetCardSOIDs = new ArrayList<Long>(assetCardIDs);
		Collections.sort(assetCardSOIDs);
		AssetsDepreEnv batchEnv = new AssetsDepreEnv(context);
		batchEnv.setIsBatchDepre(true);
		batchEnv.setCompanyCode(companyCode);
		batchEnv.setDepreEnv(companyCode.getOID(), fiscalYear, fiscalPeriod);
		// The environment's card query is bounded by that ID range, so cards [30, 10, 20] give 10
		// to 30.
		batchEnv.setAssetCardsIDSql(getAssetCardsIDSql(companyCode.getOID()), assetCardSOIDs.get(0), assetCardSOIDs.get(assetCardSOIDs.size() - 1));
		AssetsDepreciationFormula depreciationFormula = context == this.getMidContext() ? this : new AssetsDepreciationFormula(context);
		for (Long assetCardSOID : assetCardSOIDs) {
			// Cards without year-change data in the environment for this year are skipped
			// entirely.
			if (!batchEnv.hasYearChangeData(assetCardSOID, fiscalYear)) {
				continue;
			}
			// A new information object is made per card, while the environment and its pending
			// rows are shared by all cards of the batch.
			AssetCardInformationFormula assetCardInfor = new AssetCardInformationFormula(context);
			assetCardInfor.setAssetsDepreEnv(batchEnv);
			assetCardInfor.initInformationByAssetCardID(assetCardSOID);
			assetCardInfor.setFiscalYear(fiscalYear);
			assetCardInfor.setFiscalPeriod(fiscalPeriod);
			List<EAM_AssetCard_Depreciation> assetCardDepreciations = batchEnv.getAssetsCardDepreciation(assetCardSOID);
			if (assetCardDepreciations == null) {
				continue;
			}
			for (EAM_AssetCard_Depreciation assetCardDepreciation : assetCardDepreciations) {
				if (depreciationFormula.dealAssetCardDepreciation(assetCardInfor, assetCardDepreciation)) {
					depreciationFormula.calDepValueOneDepreArea(assetCardInfor);
				}
			}
		}
		// One save covers every card of the batch; if an exception leaves the loop early, this
		// call is not reached.
		batchEnv.saveData();
	}

	/**
	 * 批量重算折旧(重算折旧单据)：按公司代码和资产卡片范围取卡片，按组包数量分批；卡片数超过启用多线程的数量时用多个线程
	 */
	public void assetsBatchRecalculateDep() throws Throwable {
		// Parameters come from the recalculation document of this context.
		AM_RecalculateDepValue recalculateDepValue = AM_RecalculateDepValue.parseDocument(this.getDocument());
		Long companyCodeID = recalculateDepValue.getCompanyCodeID();
		int fiscalYear = recalculateDepValue.getFiscalYear();
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);

		SqlString sql = getAssetCardsIDSql(companyCodeID);
		Long fromAssetCardSOID = recalculateDepValue.getFromAssetCardSOID();
		// An ID of 0 or below leaves that bound open; otherwise the bound is the chosen card's
		// main asset number, inclusive.
		if (fromAssetCardSOID > 0) {
			sql.append(" and MainAssetNumber>=").appendPara(EAM_AssetCard.load(this.getMidContext(), fromAssetCardSOID).getMainAssetNumber());
		}
		Long toAssetCardSOID = recalculateDepValue.getToAssetCardSOID();
		if (toAssetCardSOID > 0) {
			sql.append(" and MainAssetNumber<=").appendPara(EAM_AssetCard.load(this.getMidContext(), toAssetCardSOID).getMainAssetNumber());
		}
		DataTable cards = this.getMidContext().getResultSet(sql);
		List<Long> assetCardIDs = new ArrayList<Long>();
		// A null result is treated like an empty one.
		for (int i = 0; cards != null && i < cards.size(); i++) {
			assetCardIDs.add(cards.getLong(i, "OID"));
		}
		if (assetCardIDs.size() == 0) {
			return;
		}
		// Sets the batch size for the single-thread path; 0 or less puts all cards in one batch.
		int defaultNum = recalculateDepValue.getDefaultNum() > 0 ? recalculateDepValue.getDefaultNum() : assetCardIDs.size();
		int numAssetsEnableMultiThread = recalculateDepValue.getNumAssetsEnableMultiThread();
		int threadSum = recalculateDepValue.getThreadSum();
		// The single-thread path is taken when threading is off, only one thread is allowed, or
		// the card count does not exceed the threshold, for example 80 cards against a threshold
		// of 100.
		if (numAssetsEnableMultiThread <= 0 || threadSum <= 1 || assetCardIDs.size() <= numAssetsEnableMultiThread) {
			// Batches are consecutive; 25 cards with a batch size of 10 give 10, 10 and 5, and
			// each batch is sorted, computed and saved on its own.
			for (int hasDoneNum = 0; hasDoneNum < assetCardIDs.size(); hasDoneNum += defaultNum) {
				int toDoNum = Math.min(assetCardIDs.size() - hasDoneNum, defaultNum);
				// Every batch runs on this context with fiscal period 1 and recalculation switched
				// on.
				calculateDepValueForBatchRecal(this.getMidContext(), assetCardIDs.subList(hasDoneNum, hasDoneNum + toDoNum), fiscalYear, companyCode, 1, true);
			}
			return;
		}
		// The pool size caps how many chunks run at once; further chunks wait in its queue.
		ExecutorService executorService = Executors.newFixedThreadPool(threadSum);
		// Takes the ceiling of cards over chunk size: 250 cards with a threshold of 100 give (250
		// + 99) / 100 = 3, matching the 3 chunks the loop submits.
		int threadNum = (assetCardIDs.size() + numAssetsEnableMultiThread - 1) / numAssetsEnableMultiThread;
		CountDownLatch doneSignal = new CountDownLatch(threadNum);
		List<Future<String>> futures = new ArrayList<Future<String>>();
		for (int hasDoneNum = 0; hasDoneNum < assetCardIDs.size(); hasDoneNum += numAssetsEnableMultiThread) {
			int toDoNum = Math.min(assetCardIDs.size() - hasDoneNum, numAssetsEnableMultiThread);
			// Each task gets its own copy of its slice rather than a view over assetCardIDs.
			List<Long> threadAssetCardIDs = new ArrayList<Long>(assetCardIDs.subList(hasDoneNum, hasDoneNum + toDoNum));
			// Each chunk runs on a new mid context created from this one, with the shared latch,
			// fiscal period 1 and recalculation on.
			futures.add(executorService.submit(new AssetThreadMethods(this.getMidContext().newMidContext(), doneSignal, threadAssetCardIDs, fiscalYear, companyCode, 1, true)));
		}
		// Blocks until the latch, sized to the number of submitted tasks, reaches zero.
		doneSignal.await();
		executorService.shutdown();
		StringBuilder errMsg = new StringBuilder();
		// Messages are read in submission order, and get also waits for each task's result.
		for (Future<String> future : futures) {
			String msg = future.get();
			if (!StringUtil.isBlankOrNull(msg)) {
				errMsg.append(msg);
			}
		}
		if (errMsg.length() > 0) {
			// One exception carries all chunk messages after every chunk has run; this method does
			// not undo chunks that finished.
			MessageFacade.throwException("FIBASIS000", errMsg.toString());
		}
	}

	/**
	 * 折旧记账运行
	 */
	public void assetsDepPostingRun(AM_DepreciationPostingRun depreciationPostingRun) throws Throwable {
		new DepreciationRunFormula(this.getMidContext()).assetsDepPostingRun(depreciationPostingRun);
	}

	/**
	 * 公司代码下在用(状态大于0)资产卡片的OID查询
	 */
	public SqlString getAssetCardsIDSql(Long companyCodeID) throws Throwable {
		// Returns a new SqlString on each call, which callers extend with further and-conditions,
		// as assetsBatchRecalculateDep does.
		SqlString sql = new SqlString().append("Select  OID from EAM_AssetCard");
		sql.append(" Where   ", "CompanyCodeID", "=").appendPara(companyCodeID);
		// Only cards with a status greater than 0 are selected.
		sql.append(" and  ", "AssetCardStatus", " > ").appendPara(0);
		return sql;
	}

	/**
	 * 会计年度中价值日所在期间之前各期间的普通折旧合计(已过账和计划的)；只取本年购置(取值方式2)时为0
	 */
	public BigDecimal getTimeDepValue(Long assetCardSOID, Long depreciationAreaID, int fiscalYear, int fiscalPeriod, int periodCount, Long periodTypeID, int getValueType)
			throws Throwable {
		// Type 2 returns zero without a query.
		if (getValueType == 2) {
			return BigDecimal.ZERO;
		}
		// The strict '<' leaves out the value date's own period, so for period 5 it sums periods 1
		// to 4.
		return sumOrdinaryDepMoney(assetCardSOID, depreciationAreaID, fiscalYear, fiscalPeriod, "<");
	}

	/**
	 * periodOperator is appended as SQL text after the column name; the callers here pass '<' or
	 * '='.
	 */
	private BigDecimal sumOrdinaryDepMoney(Long assetCardSOID, Long depreciationAreaID, int fiscalYear, int fiscalPeriod, String periodOperator) throws Throwable {
		SqlString sql = new SqlString().append("select sum(OrdinaryDepMoney) OrdinaryDepMoney from EAM_AssetDepValue where AssetCardSOID=").appendPara(assetCardSOID)
				.append(" and DepreciationAreaID=").appendPara(depreciationAreaID)
				.append(" and FiscalYear=").appendPara(fiscalYear)
				.append(" and FiscalPeriod", periodOperator).appendPara(fiscalPeriod);
		DataTable sum = this.getMidContext().getResultSet(sql);
		if (sum == null || sum.size() == 0) {
			return BigDecimal.ZERO;
		}
		return TypeConvertor.toBigDecimal(sum.getObject(0, "OrdinaryDepMoney"));
	}

	/**
	 * 处置时的本年度普通折旧：在本年度累计普通折旧上，按方式2再加上价值日所在期间的普通折旧
	 */
	public BigDecimal calProportionalOrdDepCurrentYear(Long companyCodeID, Long assetCardSOID, Long depreciationAreaID, Long assetValueDate, Long periodTypeID,
			BigDecimal accOrdDepCurrentYear, int type) throws Throwable {
		// Types other than 2 return the accumulated amount unchanged.
		if (type != 2) {
			return accOrdDepCurrentYear;
		}
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		// Adds only the value date's period: an accumulated -300 plus -60 booked for that period
		// gives -360.
		return accOrdDepCurrentYear.add(sumOrdinaryDepMoney(assetCardSOID, depreciationAreaID, fiscalYear, fiscalPeriod, "="));
	}

	/**
	 * 处置后的资产数量：完全处置为0，否则减去处置数量
	 */
	public void dealAssetNumber(Long assetCardSOID, Long transactionTypeID, boolean isCompletelyScrapped, BigDecimal scrappedQuantity) throws Throwable {
		EAM_AssetCard assetCard = EAM_AssetCard.load(this.getMidContext(), assetCardSOID);
		// Complete disposal sets 0; otherwise the quantity is reduced, for example 10 - 3 = 7.
		BigDecimal quantity = isCompletelyScrapped ? BigDecimal.ZERO : assetCard.getAssetQuantity().subtract(scrappedQuantity);
		SqlString sql = new SqlString().append("update EAM_AssetCard set AssetQuantity=").appendPara(quantity)
				.append(" where OID=").appendPara(assetCardSOID);
		// The quantity is written by a direct SQL update, not through an entity save.
		this.getMidContext().executeUpdate(sql);
	}

	/**
	 * 后资本化：资本化金额从原价值日到价值日之间各期间应计的普通折旧(直线法，不超过资本化金额)，为负数
	 */
	public BigDecimal calculateAccOrdDepForAfterCap(AssetCardInformationFormula assetCardInfor, int fiscalYear, Long assetCardSOID, EAM_AssetCard_Depreciation assetCardDepreciation,
			Long originalValueDate, Long assetValueDate, BigDecimal changeMoney) throws Throwable {
		BigDecimal totalUseLife = assetCardInfor.getTotalUseLife();
		// A life of zero or less, or no amount, gives zero; the life check also guards the
		// division below.
		if (totalUseLife.compareTo(BigDecimal.ZERO) <= 0 || changeMoney.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		Long periodTypeID = assetCardInfor.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// Counting starts at the later of the original value date and the area's depreciation
		// start.
		long startDate = Math.max(originalValueDate, assetCardDepreciation.getDepStartDate());
		int startYear = periodFormula.getYearByDate(periodTypeID, startDate);
		int startPeriod = periodFormula.getPeriodByDate(periodTypeID, startDate);
		int endYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		int endPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		// Counts the periods between start and value date: from period 10 of year Y to period 3 of
		// Y+1, with 12 periods, this gives 12 + 3 - 10 = 5.
		int periods = (endYear - startYear) * assetCardInfor.getPeriodCountOneYear() + endPeriod - startPeriod;
		// A value date not after the start gives zero.
		if (periods <= 0) {
			return BigDecimal.ZERO;
		}
		// The count is capped at the total life, so at most the full amount is depreciated.
		BigDecimal usedPeriods = BigDecimal.valueOf(periods).min(totalUseLife);
		// For example, 1200 over a life of 60 periods with 5 used gives 1200 * 5 / 60 = 100.00,
		// returned as -100.00; a negative amount gives a positive result.
		return changeMoney.multiply(usedPeriods).divide(totalUseLife, 2, RoundingMode.HALF_UP).negate();
	}

	/**
	 * 期间内是否有特殊折旧、计划外折旧或重估金额
	 */
	public boolean hasOtherDepreAndRevaluedAmount(AssetCardInformationFormula assetCardInfor, int fiscalPeriod) throws Throwable {
		// The take-over row is always included for this check, and no change bill is excluded,
		// since 0 disables the exclusion.
		EAM_AssetDepValue takeOverDepValue = assetCardInfor.getTakeOverDepValue(assetCardInfor.getAssetCardID(), assetCardInfor.getDepreAreaID());
		Map<String, BigDecimal> otherValue = getCurrentPeriodOtherValue(assetCardInfor.getAssetCard(), assetCardInfor.getDepreAreaID(), true, false, fiscalPeriod,
				assetCardInfor.getAssetsChangeDetail(), 0L, takeOverDepValue);
		// Any non-zero amount among the three makes the answer true.
		for (BigDecimal value : otherValue.values()) {
			if (value.compareTo(BigDecimal.ZERO) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在折旧明细上设置本期间的特殊折旧、计划外折旧和重估金额；非当前期间置为0
	 */
	public void setOtherDepreValue(AssetCardInformationFormula assetCardInfor, EAM_AssetDepValue assetDepValue, boolean isCurrentPeriod, boolean containTakeOverValue)
			throws Throwable {
		// Rows for other periods have all three amounts cleared.
		if (!isCurrentPeriod) {
			assetDepValue.setSpecialDepMoney(BigDecimal.ZERO);
			assetDepValue.setUnPlannedDepMoney(BigDecimal.ZERO);
			assetDepValue.setRevaluedMoney(BigDecimal.ZERO);
			return;
		}
		// The take-over row is loaded only when it is to be included.
		EAM_AssetDepValue takeOverDepValue = containTakeOverValue
				? assetCardInfor.getTakeOverDepValue(assetCardInfor.getAssetCardID(), assetCardInfor.getDepreAreaID()) : null;
		// Only the row's own period counts, not the periods before it.
		Map<String, BigDecimal> otherValue = getCurrentPeriodOtherValue(assetCardInfor.getAssetCard(), assetCardInfor.getDepreAreaID(), containTakeOverValue, false,
				assetDepValue.getFiscalPeriod(), assetCardInfor.getAssetsChangeDetail(), 0L, takeOverDepValue);
		assetDepValue.setSpecialDepMoney(otherValue.get("SpecialDepMoney"));
		assetDepValue.setUnPlannedDepMoney(otherValue.get("UnPlannedDepMoney"));
		assetDepValue.setRevaluedMoney(otherValue.get("RevaluedMoney"));
	}

	/**
	 * 资产卡片一个折旧范围在期间内(isAccumulated为true时到期间为止)的特殊折旧、计划外折旧和重估金额；
	 * 跳过excludeChangeBillID(大于0时)所属的变动，containTakeOverValue为true时加上转入时的期初折旧值
	 */
	public Map<String, BigDecimal> getCurrentPeriodOtherValue(EAM_AssetCard assetCard, Long depreciationAreaID, boolean containTakeOverValue, boolean isAccumulated,
			int fiscalPeriod, List<EAM_ChangeDetail> changeDetails, Long excludeChangeBillID, EAM_AssetDepValue takeOverDepValue) throws Throwable {
		BigDecimal specialDepMoney = BigDecimal.ZERO;
		BigDecimal unPlannedDepMoney = BigDecimal.ZERO;
		BigDecimal revaluedMoney = BigDecimal.ZERO;
		if (changeDetails != null) {
			for (EAM_ChangeDetail changeDetail : changeDetails) {
				// Only change details of the requested area count.
				if (changeDetail.getDepreciationAreaID().compareTo(depreciationAreaID) != 0) {
					continue;
				}
				// Accumulated mode keeps periods up to and including fiscalPeriod, so period 4
				// takes 1 to 4; otherwise only fiscalPeriod itself is kept.
				if (isAccumulated ? changeDetail.getFiscalPeriod() > fiscalPeriod : changeDetail.getFiscalPeriod() != fiscalPeriod) {
					continue;
				}
				// A value of 0 switches the exclusion off; a positive ID drops every detail of
				// that change bill.
				if (excludeChangeBillID > 0 && excludeChangeBillID.equals(changeDetail.getChangeBillID())) {
					continue;
				}
				specialDepMoney = specialDepMoney.add(changeDetail.getSpecialDepMoney());
				unPlannedDepMoney = unPlannedDepMoney.add(changeDetail.getUnPlannedDepMoney());
				revaluedMoney = revaluedMoney.add(changeDetail.getRevaluedAmountMoney());
			}
		}
		// The take-over row follows the same period rule as the change details.
		if (containTakeOverValue && takeOverDepValue != null
				&& (isAccumulated ? takeOverDepValue.getFiscalPeriod() <= fiscalPeriod : takeOverDepValue.getFiscalPeriod() == fiscalPeriod)) {
			specialDepMoney = specialDepMoney.add(takeOverDepValue.getSpecialDepMoney());
			unPlannedDepMoney = unPlannedDepMoney.add(takeOverDepValue.getUnPlannedDepMoney());
			revaluedMoney = revaluedMoney.add(takeOverDepValue.getRevaluedMoney());
		}
		// All three keys are always present, zero when nothing matched, so callers can read them
		// without null checks.
		Map<String, BigDecimal> otherValue = new HashMap<String, BigDecimal>();
		otherValue.put("SpecialDepMoney", specialDepMoney);
		otherValue.put("UnPlannedDepMoney", unPlannedDepMoney);
		otherValue.put("RevaluedMoney", revaluedMoney);
		return otherValue;
	}

	/**
	 * 资产卡片(AM_AssetsCard)处置时的本年度普通折旧：取值方式2且价值日所在期间保留(比较符为">"，只删除之后期间的未过账折旧)时，
	 * 在本年度累计普通折旧上再加上该期间的普通折旧(EAM_AssetsDepValue)
	 */
	public BigDecimal calProportionalOrdDepCurrentYear(Long companyCodeID, AM_AssetsCard assetsCard, Long depreciationAreaID, String compareCharacter,
			Long assetValueDate, Long periodTypeID, BigDecimal accOrdDepCurrentYear, int type) throws Throwable {
		// Only type 2 with the comparison '>' adds anything; other combinations return the
		// accumulated amount unchanged.
		if (type != 2 || !">".equals(compareCharacter)) {
			return accOrdDepCurrentYear;
		}
		PeriodFormula periodFormula = new PeriodFormula(this);
		int fiscalYear = periodFormula.getYearByDate(periodTypeID, assetValueDate);
		int fiscalPeriod = periodFormula.getPeriodByDate(periodTypeID, assetValueDate);
		// All rows of the card, area, year and period are loaded and summed, not just one.
		List<EAM_AssetsDepValue> depValues = EAM_AssetsDepValue.loader(this.getMidContext()).AssetsCardID(assetsCard.getOID())
				.DepreciationAreaID(depreciationAreaID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadList();
		BigDecimal ordDepCurrentYear = accOrdDepCurrentYear;
		if (depValues != null) {
			for (EAM_AssetsDepValue depValue : depValues) {
				ordDepCurrentYear = ordDepCurrentYear.add(depValue.getOrdinaryDepValue());
			}
		}
		return ordDepCurrentYear;
	}

	/**
	 * 资产卡片(AM_AssetsCard)处置后的数量：完全处置为0，否则减去处置数量
	 */
	public void dealAssetNumber(AM_AssetsCard assetsCard, boolean isCompletelyScrapped, int scrappedQuantity) throws Throwable {
		// The quantity is an integer, reduced for example as 5 - 2 = 3, and saved through the
		// entity.
		assetsCard.setAssetsQuantity(isCompletelyScrapped ? 0 : assetsCard.getAssetsQuantity() - scrappedQuantity);
		this.save(assetsCard);
	}

	/**
	 * 资产卡片(AM_AssetsCard)各折旧范围在价值日的金额校验，同AssetSystemConfigurationFormula.checkChangeTimeYearData：
	 * 金额字段是否允许为负数取折旧范围第1个折旧课目的设置
	 */
	public void checkChangeTimeYearData(AM_AssetsCard assetsCard, Long assetValueDate, int entry, Map<String, BigDecimal> assetsMoneys) throws Throwable {
		AssetsChangeFormula assetsChangeFormula = new AssetsChangeFormula(this.getMidContext());
		AssetSystemConfigurationFormula configurationFormula = new AssetSystemConfigurationFormula(this.getMidContext());
		for (EAM_AssetsCard_Depreciation assetsDep : assetsCard.eam_assetsCard_Depreciations()) {
			Long depreciationAreaID = assetsDep.getDepreciationAreaID();
			List<EAM_AssetsCard_SubDep> subDeps = EAM_AssetsCard_SubDep.loader(this.getMidContext()).SOID(assetsCard.getOID())
					.DepreciationAreaID(depreciationAreaID).loadList();
			// Without sub-depreciation rows, the negative-value flag defaults to 0; otherwise the
			// first row's setting applies to the whole area.
			int isNegativeAllowed = (subDeps == null || subDeps.size() == 0) ? 0 : subDeps.get(0).getNagetiveValiueAllowed();
			AssetsTimeValueData assetsTimeValueData = assetsChangeFormula.getChangeTimeYearData(assetsCard, assetValueDate, depreciationAreaID, entry);
			// Missing time-value data for the area raises an error naming the document number, the
			// area code and the value date's fiscal year.
			if (assetsTimeValueData == null) {
				Long periodTypeID = BK_CompanyCode.load(this.getMidContext(), assetsCard.getCompanyCodeID()).getPeriodTypeID();
				MessageFacade.throwException("ASSETSYSTEMCONFIGURATIONFORMULA001", assetsCard.getDocumentNumber(),
						EAM_DepreciationArea.load(this.getMidContext(), depreciationAreaID).getCode(),
						new PeriodFormula(this).getYearByDate(periodTypeID, assetValueDate));
			}
			// Each area's amounts are checked with that area's own flag and time-value data.
			configurationFormula.checkAssetsMoneyData(entry, assetsMoneys, depreciationAreaID, isNegativeAllowed, assetsTimeValueData);
		}
	}
}
