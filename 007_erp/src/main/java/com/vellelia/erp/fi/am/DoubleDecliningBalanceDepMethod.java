package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_Declining_BalanceMethod;
import com.vellelia.erp.billentity.EAM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_DepreciationKeyDtl;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.List;

public class DoubleDecliningBalanceDepMethod extends EntityContextAction {
	public DoubleDecliningBalanceDepMethod(RichDocumentContext context) {
		super(context);
	}

	public BigDecimal[] getEveryPeriodDepValue(AssetsDepreEnv env, Long assetCardID, Long assetSubID,
			EAM_DepreciationKey depKeyHeadInfo, EAM_DepreciationKeyDtl depKeyDtlInfo, int fiscalYear, int periodCount,
			Long depreToDate, int principalOrADP) throws Throwable {
		EAM_AssetCard_Depreciation depInfo = env.getAssetsCardDepreciation(assetCardID, assetSubID);
		EAM_Declining_BalanceMethod dbbMethod = EAM_Declining_BalanceMethod.load(this.getMidContext(),
				depKeyDtlInfo.getDecliningBalanceMethodID());
		Long periodControlMethodID = depKeyDtlInfo.getPeriodControlMethodID();
		EAM_YearChange yearChange = env.getAssetsYearChange(assetCardID, assetSubID, fiscalYear);
		if (yearChange == null) {
			return null;
		}
		BigDecimal planUseYears = new BigDecimal(depInfo.getPlanUseYears())
				.add(new BigDecimal(depInfo.getPlanUsePeriods()).divide(new BigDecimal(periodCount), 6, 4));
		BigDecimal decliningFactor = dbbMethod.getDecliningFactor();
		BigDecimal dbbMethodDepreciationPercent = decliningFactor.divide(planUseYears, 6, 4);
		BigDecimal maxDepPercent = dbbMethod.getMaxDepPercent().divide(new BigDecimal(100), 4, 4);
		BigDecimal minDepPercent = dbbMethod.getMinDepPercent().divide(new BigDecimal(100), 4, 4);
		BigDecimal thisDepPercent = dbbMethodDepreciationPercent;
		if (dbbMethodDepreciationPercent.compareTo(maxDepPercent) > 0) {
			thisDepPercent = maxDepPercent;
		}
		if (thisDepPercent.compareTo(minDepPercent) < 0) {
			thisDepPercent = minDepPercent;
		}
		List changeDetail = env.getAssetsChangeDetail(assetCardID, assetSubID, fiscalYear);
		BigDecimal[] depValue = new BigDecimal[periodCount];
		for (int period = 0; period < periodCount; period++) {
			depValue[period] = BigDecimal.ZERO;
		}
		BigDecimal tmpDepreciation = BigDecimal.ZERO;
		Long depStartDate = depInfo.getDepStartDate();
		PeriodFormula pf = new PeriodFormula(this);
		int depPeriodYear = pf.getYearByDate(depreToDate, depStartDate);
		int depPeriodNo = pf.getPeriodByDate(depreToDate, depStartDate);
		int calPeriod = depPeriodNo;
		tmpDepreciation = BigDecimal.ZERO;
		if (depPeriodYear < fiscalYear) {
			calPeriod = 1;
		} else if (depPeriodYear == fiscalYear) {
			calPeriod = depPeriodNo;
		} else {
			calPeriod = periodCount + 1;
		}
		for (int period = 1; period <= periodCount; period++) {
			if (period < calPeriod) {
				depValue[period - 1] = BigDecimal.ZERO;
			} else {
				BigDecimal subValue = env.calAssetValue(yearChange, changeDetail, periodControlMethodID, period,
						principalOrADP)[1];
				BigDecimal depreciation = BigDecimal.ZERO;
				if (subValue.compareTo(BigDecimal.ZERO) > 0) {
					depreciation = subValue.multiply(thisDepPercent).divide(new BigDecimal(periodCount), 2, 4).negate();
				}
				depValue[period - 1] = depreciation;
				tmpDepreciation = tmpDepreciation.add(depreciation);
			}
		}
		return depValue;
	}
}
