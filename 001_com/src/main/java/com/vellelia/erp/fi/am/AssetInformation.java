/*
 * Holds the working state for depreciating one asset card in one depreciation area and fiscal
 * year, and supplies it to the depreciation calculation. Data comes either from the maps preloaded
 * in the shared AssetsDepreEnv when batch depreciation is on, or from direct entity loads
 * otherwise, keyed by asset card ID, depreciation area ID and sometimes fiscal year.
 * setAssetsDepreEnv must run first because nearly every method dereferences the environment; then
 * the asset card, area, dates and fiscal year are set, and dealCurrentSubDep or
 * resetStartAndEndDate fix the period window that getStartPeriod and getEndPeriod read. Running
 * calculation parameters and per-period depreciation arrays are kept in maps keyed by OID so later
 * periods can build on earlier ones.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_CostSharing;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_CutOffRate;
import com.vellelia.erp.billentity.EAM_DepreciationArea;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.FIConstant;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

public class AssetInformation extends EntityContextAction {

	public AssetInformation(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Shared environment with period formula, fiscal year, batch flag and preloaded maps; null
	 * until setAssetsDepreEnv is called.
	 */
	private AssetsDepreEnv depreEnv = null;

	private Long assetCardID = 0L;

	private EAM_AssetsCard assetCard = null;

	private List<EAM_AssetsCard_RelateTime> assetRelateTimeList = null;

	private List<EAM_AssetsCard_CostSharing> assetCostSharingList = null;

	/**
	 * Lower bound for the window built by resetStartAndEndDate, replaceable through
	 * setDefaultStarteDate.
	 */
	private Long defaultStartDate = FIConstant.DefaultStarteDate;

	EAM_AssetsCard_Depreciation assetCardDepArea = null;

	private Long depreAreaID = 0L;

	private Long depreciationKeyID;

	private int useYear = 0;

	private int usePeriod = 0;

	private Long depStartDate = 0L;

	/**
	 * Fiscal year and period of depStartDate, derived together in setDepStartDate; the direct
	 * setters can make them disagree with the date.
	 */
	private int depStartYear = 1;

	private int depStartPeriod = 0;

	/**
	 * Kept as a fraction, not a percent: a stored rate of 5 becomes 0.05.
	 */
	private BigDecimal cutOffRate = BigDecimal.ZERO;

	private BigDecimal cutOffValue = BigDecimal.ZERO;

	private int negativeValueAllowed = 0;

	/**
	 * Start and end of the active sub-depreciation window in fiscal year and period, clipped by
	 * dealCurrentSubDep or reset by resetStartAndEndDate; getStartPeriod and getEndPeriod turn
	 * them into period bounds inside fiscalYear.
	 */
	private int subDepStartYear;

	private int subDepStartPeriod;

	private int subDepEndYear;

	private int subDepEndPeriod;

	/**
	 * Elapsed use in whole years and leftover periods at the start of the year, copied from the
	 * year change record; both zero makes calculateRemainLife count from the depreciation start
	 * instead.
	 */
	private int expUseYearAtYearStart = 0;

	private int expUsePeriodYearAtYearStart = 0;

	private EAM_YearChange yearChange = null;

	private List<EAM_ChangeDetail> assetsChangeDetail = null;

	private List<EAM_AssetsDepValue> assetsDepValues = null;

	private AM_DepreciationKey depKey = null;

	private EAM_DepreciationArea depreciationArea = null;

	private int netbookValueConfig = 0;

	private int fiscalYear = 0;

	private int fiscalPeriod = 0;

	private BigDecimal[] simulationDepValueResult = null;

	private int startPeriod = 1;

	private int endPeriod = 0;

	/**
	 * Per-OID calculation parameter lists; setCurrentCalPara creates it lazily, and
	 * getPreCalParaByDepKeyDtlID needs it non-null.
	 */
	private List<BigDecimal> priorCalPara = null;

	private Map<Long, List<BigDecimal>> currentCalParaMap = null;

	/**
	 * Per-asset arrays holding one depreciation amount per fiscal period.
	 */
	private Map<Long, BigDecimal[]> depValuesMap = null;

	private BigDecimal[] priorMonthPlanDepValue = null;

	private Long subDepStartDate = 0L;

	private Map<Integer, BigDecimal> currentYearAssetVal = new HashMap<Integer, BigDecimal>();

	public void setAssetsDepreEnv(AssetsDepreEnv _depreEnv) {
		this.depreEnv = _depreEnv;
	}

	public AssetsDepreEnv getDepreEnv() {
		return this.depreEnv;
	}

	public EAM_Initialize getAssetInitialize() throws Throwable {
		return this.depreEnv.getAssetInitialize();
	}

	public int getPeriodCountOneYear() throws Throwable {
		return this.depreEnv.getPeriodCountOneYear();
	}

	public List<EAM_AssetsDepValue> getAssetDepValueNoPost(Long _assetCardID, Long _depreciationAreaID) throws Throwable {
		return this.depreEnv.getAssetDepValueNoPost(_assetCardID, _depreciationAreaID);
	}

	/**
	 * Linear scan of the environment's unposted values for this card and area; returns the first
	 * entry for the period, or null when the list is null, empty or has no match.
	 */
	public EAM_AssetsDepValue getAssetDepValueNoPost(int fiscalPeriod) throws Throwable {
		List<EAM_AssetsDepValue> assetDepValueList = this.depreEnv.getAssetDepValueNoPost(this.assetCardID, this.depreAreaID);
		if (!CollectionUtils.isEmpty(assetDepValueList)) {
			for (EAM_AssetsDepValue assetDepValue : assetDepValueList) {
				if (assetDepValue.getFiscalPeriod() == fiscalPeriod) {
					return assetDepValue;
				}
			}
		}
		return null;

	}

	public EAM_DepreciationPostingRun getlatestDepPostingRun() throws Throwable {
		return this.depreEnv.getlatestDepPostingRun();
	}

	public BigDecimal getPostedDepreMoney(Long _fiscalYear, Long _depreciationAreaID, int fiscalPeriod) throws Throwable {
		return this.depreEnv.getPostedDepreMoney(_fiscalYear, _depreciationAreaID, fiscalPeriod);
	}

	public EAM_AssetsCard_Depreciation getAssetCardDepArea() {
		return assetCardDepArea;
	}

	public Long getAssetCardID() {
		return this.assetCardID;
	}

	public void setAssetCardDepArea(EAM_AssetsCard_Depreciation assetCardDepArea) {

		this.assetCardDepArea = assetCardDepArea;
	}

	public Long getDepreAreaID() {
		return depreAreaID;
	}

	/**
	 * Loads the area and caches its net book value setting; the loaded area is dereferenced at
	 * once, so the ID must exist.
	 */
	public void dealDepreAreaID(Long depreAreaID) throws Throwable {
		this.depreAreaID = depreAreaID;
		this.depreciationArea = EAM_DepreciationArea.load(this.getMidContext(), depreAreaID);
		this.netbookValueConfig = this.depreciationArea.getNetbookValue();
	}

	public Long getDepreciationKeyID() {
		return depreciationKeyID;
	}

	public void setDepreciationKeyID(Long depreciationKeyID) {
		this.depreciationKeyID = depreciationKeyID;
	}

	/**
	 * Keeps the previous cutOffRate when the key has no cut-off rate ID above zero.
	 */
	public void setCutOffRateByDepKeyID(Long depreciationKeyID) throws Throwable {
		this.depKey = AM_DepreciationKey.load(this.getMidContext(), depreciationKeyID);
		if (this.depKey.getCutOffRateID() > 0)
			this.cutOffRate = EAM_CutOffRate.load(this.getMidContext(), depKey.getCutOffRateID()).getCutOffRate().divide(new BigDecimal(100));
	}

	public int getUseYear() {
		return useYear;
	}

	public void setUseYear(int useYear) {
		this.useYear = useYear;
	}

	public int getUsePeriod() {
		return usePeriod;
	}

	public void setUsePeriod(int usePeriod) {
		this.usePeriod = usePeriod;
	}

	public Long getDepStartDate() {
		return depStartDate;
	}

	/**
	 * Depends on depreEnv for the period formula and period type, so the environment must be set
	 * before the start date.
	 */
	public void setDepStartDate(Long depStartDate) throws Throwable {
		this.depStartDate = depStartDate;

		PeriodFormula periodFormula = this.depreEnv.getPeriodFormula();
		Long periodType = this.depreEnv.getPeriodTypeID();

		this.depStartYear = periodFormula.getYearByDate(periodType, depStartDate);
		this.depStartPeriod = periodFormula.getPeriodByDate(periodType, depStartDate);
	}

	public int getDepStartYear() throws Throwable {
		return depStartYear;
	}

	public void setDepStartYear(int depStartYear) {
		this.depStartYear = depStartYear;
	}

	public int getDepStartPeriod() {
		return depStartPeriod;
	}

	public void setDepStartPeriod(int depStartPeriod) {
		this.depStartPeriod = depStartPeriod;
	}

	public BigDecimal[] getSimulationDepValueResult() {
		return simulationDepValueResult;
	}

	public void setSimulationDepValueResult(BigDecimal[] simulationDepValueResult) {
		this.simulationDepValueResult = simulationDepValueResult;
	}

	public List<EAM_AssetsCard_RelateTime> getAssetRelateTimeList() {
		return assetRelateTimeList;
	}

	public void setAssetRelateTimeList(List<EAM_AssetsCard_RelateTime> assetRelateTimeList) {
		this.assetRelateTimeList = assetRelateTimeList;
	}

	public List<EAM_AssetsCard_CostSharing> getAssetCostSharingList() {
		return assetCostSharingList;
	}

	public void setAssetCostSharingList(List<EAM_AssetsCard_CostSharing> assetCostSharingList) {
		this.assetCostSharingList = assetCostSharingList;
	}

	public BigDecimal getCutOffRate() {
		return cutOffRate;
	}

	public void setCutOffRate(BigDecimal cutOffRate) {
		this.cutOffRate = cutOffRate;
	}

	public BigDecimal getCutOffValue() {
		return cutOffValue;
	}

	public void setCutOffValue(BigDecimal cutOffValue) {
		this.cutOffValue = cutOffValue;
	}

	public int getNagetiveValiueAllowed() {
		return negativeValueAllowed;
	}

	public void setNagetiveValiueAllowed(int nagetiveValiueAllowed) {
		this.negativeValueAllowed = nagetiveValiueAllowed;
	}

	public int getExpUseYearAtYearStart() {
		return expUseYearAtYearStart;
	}

	public void setExpUseYearAtYearStart(int expUseYearAtYearStart) {
		this.expUseYearAtYearStart = expUseYearAtYearStart;
	}

	public int getExpUsePeriodYearAtYearStart() {
		return expUsePeriodYearAtYearStart;
	}

	public void setExpUsePeriodYearAtYearStart(int expUsePeriodYearAtYearStart) {
		this.expUsePeriodYearAtYearStart = expUsePeriodYearAtYearStart;
	}

	public int getNetbookValueConfig() {
		return netbookValueConfig;
	}

	public void setNetbookValueConfig(int netbookValueConfig) {
		this.netbookValueConfig = netbookValueConfig;
	}

	/**
	 * Recomputes from the sub-depreciation start on every call. A window starting in a later year
	 * returns the period count plus one (13 with 12 periods), so a loop from start to end period
	 * runs zero times.
	 */
	public int getStartPeriod() throws Throwable {
		if (this.subDepStartYear < this.fiscalYear) {
			this.startPeriod = 1;
		} else if (this.subDepStartYear == this.fiscalYear) {
			this.startPeriod = this.subDepStartPeriod;
		} else {
			this.startPeriod = this.depreEnv.getPeriodCountOneYear() + 1;
		}
		return this.startPeriod;
	}

	public void setStartPeriod(int startPeriod) {
		this.startPeriod = startPeriod;
	}

	/**
	 * When the window ended in an earlier year neither branch runs and the last stored endPeriod
	 * is returned, which is 0 if never set.
	 */
	public int getEndPeriod() throws Throwable {
		if (this.subDepEndYear == this.fiscalYear) {
			this.endPeriod = this.subDepEndPeriod;
		} else if (this.subDepEndYear > this.fiscalYear) {
			this.endPeriod = this.depreEnv.getPeriodCountOneYear();
		}
		return endPeriod;
	}

	public void setEndPeriod(int endPeriod) {
		this.endPeriod = endPeriod;
	}

	/**
	 * Returns false only when a year change record is looked up and none is found. In batch mode a
	 * null map skips that lookup and returns true; outside batch mode nothing is loaded unless
	 * fiscalYear equals the environment's year.
	 */
	public boolean initInformationByDepAreaID(Long depreciationAreaID) throws Throwable {
		if (this.depreEnv.getIsBatchDepre()) {
			Map<String, List<EAM_ChangeDetail>> assetsChangeDetailMap = this.depreEnv.getAssetsChangeDetailMap();
			if (assetsChangeDetailMap != null) {
				// Key built from card and area, e.g. card 42 and area 7 give
				// "AssetsCardID:42;DepreciationAreaID:7"; the same format is used below and in
				// getAssetsDepValueList.
				this.assetsChangeDetail = assetsChangeDetailMap.get("AssetsCardID" + ":" + this.assetCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreaID);
			}

			Map<String, EAM_YearChange> yearChangeMap = this.depreEnv.getYearChangeMap();
			if (yearChangeMap != null) {
				this.yearChange = yearChangeMap.get("AssetsCardID" + ":" + this.assetCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreaID);
				if (this.yearChange == null) {
					return false;
				} else {
					this.expUseYearAtYearStart = yearChange.getExpUseYearAtYearStart();
					this.expUsePeriodYearAtYearStart = yearChange.getExpUsePeriodYearAtYearStart();
				}
			}
		} else {
			if (this.isCurrentYear()) {
				this.assetsChangeDetail = EAM_ChangeDetail.loader(getMidContext()).AssetsCardID(this.assetCardID).DepreciationAreaID(depreciationAreaID).ChangeFiscalYear(this.fiscalYear).loadList();

				// Unlike the batch path, this query also filters by fiscalYear.
				this.yearChange = EAM_YearChange.loader(getMidContext()).AssetsCardID(this.assetCardID).DepreciationAreaID(depreciationAreaID).FiscalYear(this.fiscalYear).load();
				if (this.yearChange == null) {
					return false;
				} else {
					this.expUseYearAtYearStart = yearChange.getExpUseYearAtYearStart();
					this.expUsePeriodYearAtYearStart = yearChange.getExpUsePeriodYearAtYearStart();
				}
			}
		}

		return true;
	}

	public EAM_YearChange getYearChange() {
		return yearChange;
	}

	/**
	 * Loads the key and life from one sub-depreciation row and clips its dates to the depreciation
	 * start and the fiscal year end.
	 */
	public void dealCurrentSubDep(EAM_AssetsCard_SubDep subDep) throws Throwable {

		PeriodFormula periodFormula = this.depreEnv.getPeriodFormula();
		Long periodType = this.depreEnv.getPeriodTypeID();
		int periodCountOneYear = this.depreEnv.getPeriodCountOneYear();

		this.depKey = AM_DepreciationKey.load(this.getMidContext(), subDep.getDepreciationKeyID());

		this.useYear = subDep.getUseLife();

		this.usePeriod = subDep.getFiscalPeriod();

		// Cleared before the choice below so a cut-off value from an earlier row does not carry
		// over; cutOffRate is not cleared, so when the row's own rate is zero it keeps its earlier
		// value unless the key supplies one.
		this.cutOffValue = BigDecimal.ZERO;

		BigDecimal tempCutOffValue = subDep.getCutOffValue();
		BigDecimal tempcutOffRate = subDep.getCutOffRate().divide(BigDecimal.valueOf(100));
		// Priority: the row's rate above zero, else the row's value above zero, else the key's
		// rate; a row with rate 10 gives 0.10 and ignores any value.
		if (tempcutOffRate.compareTo(BigDecimal.ZERO) > 0)
			this.cutOffRate = tempcutOffRate;
		else {
			if (tempCutOffValue.compareTo(BigDecimal.ZERO) > 0)
				this.cutOffValue = tempCutOffValue;
			else {
				if (this.depKey.getCutOffRateID() > 0)
					this.cutOffRate = EAM_CutOffRate.load(this.getMidContext(), depKey.getCutOffRateID()).getCutOffRate().divide(new BigDecimal(100));
			}

		}

		this.negativeValueAllowed = subDep.getNagetiveValiueAllowed();

		this.subDepStartDate = subDep.getStarteDate();
		// Window starts at the later of the row start and the asset's depreciation start.
		long currentStartDate = Math.max(subDepStartDate.longValue(), this.depStartDate.longValue());
		this.subDepStartPeriod = periodFormula.getPeriodByDate(periodType, currentStartDate);
		this.subDepStartYear = periodFormula.getYearByDate(periodType, currentStartDate);

		Long subDepEndDate = subDep.getEndDate();
		// Window ends at the earlier of the row end and the last date of the year's final period,
		// so subDepEndYear never exceeds fiscalYear.
		Long fiscalEndDate = periodFormula.getLastDateByFiscalPeriod(periodType, this.fiscalYear, periodCountOneYear);
		long currentEndDate = Math.min(subDepEndDate.longValue(), fiscalEndDate.longValue());
		this.subDepEndPeriod = periodFormula.getPeriodByDate(periodType, currentEndDate);
		this.subDepEndYear = periodFormula.getYearByDate(periodType, currentEndDate);
	}

	public Long getSubDepStarteDate() {
		return this.subDepStartDate;
	}

	/**
	 * Sets the card ID used as key by every later lookup. In batch mode a null map leaves the
	 * matching field at its previous value; a missing entry sets it to null.
	 */
	public void initInformationByAssetCardID(Long assetCardID) throws Throwable {
		this.assetCardID = assetCardID;
		if (this.depreEnv.getIsBatchDepre()) {
			Map<Long, EAM_AssetsCard> assetCardsMap = this.depreEnv.getAssetCardsMap();
			if (assetCardsMap != null)
				this.assetCard = assetCardsMap.get(assetCardID);

			Map<Long, List<EAM_AssetsCard_RelateTime>> assetsRelateTimeMap = this.depreEnv.getAssetsRelateTimeMap();
			if (assetsRelateTimeMap != null)
				this.assetRelateTimeList = assetsRelateTimeMap.get(assetCardID);

			Map<Long, List<EAM_AssetsCard_CostSharing>> assetsCostSharingMap = this.depreEnv.getAssetsCostSharingMap();
			if (assetsCostSharingMap != null)
				this.assetCostSharingList = assetsCostSharingMap.get(assetCardID);

		} else {
			this.assetCard = EAM_AssetsCard.loader(getMidContext()).OID(assetCardID).load();
			this.assetRelateTimeList = EAM_AssetsCard_RelateTime.loader(getMidContext()).SOID(assetCardID).loadList();
			this.assetCostSharingList = EAM_AssetsCard_CostSharing.loader(getMidContext()).SOID(assetCardID).loadList();
		}
	}

	public EAM_AssetsCard getAssetCard() {
		return this.assetCard;
	}

	public void setAssetCard(EAM_AssetsCard assetCard) {
		this.assetCard = assetCard;
	}

	/**
	 * Returns null in batch mode when the environment has no sub-depreciation map, or when the key
	 * is absent.
	 */
	public List<EAM_AssetsCard_SubDep> getgetAssetSubDepList() throws Throwable {

		if (this.depreEnv.getIsBatchDepre()) {
			Map<String, List<EAM_AssetsCard_SubDep>> subDepMap = this.depreEnv.getSubDepMap();
			if (subDepMap != null) {

				return subDepMap.get("SOID" + ":" + this.assetCardID + ";" + "DepreciationAreaID" + ":" + this.depreAreaID);
			}
		} else {
			return EAM_AssetsCard_SubDep.loader(getMidContext()).SOID(this.assetCardID).DepreciationAreaID(this.depreAreaID).loadList();
		}
		return null;

	}

	/**
	 * Reloads the area on each call and overwrites the cached one.
	 */
	public EAM_DepreciationArea getDepreciationArea() throws Throwable {
		this.depreciationArea = EAM_DepreciationArea.load(this.getMidContext(), depreAreaID);
		return depreciationArea;
	}

	public void setDepreciationArea(EAM_DepreciationArea depreciationArea) {
		this.depreciationArea = depreciationArea;
	}

	public AM_DepreciationKey getDepKey() {
		return this.depKey;
	}

	public void setDepKey(AM_DepreciationKey depKey) {
		this.depKey = depKey;
	}

	public int getFiscalYear() {
		return fiscalYear;
	}

	/**
	 * When the year differs from the environment's year, the cached year change, change details
	 * and depreciation values are dropped; depreEnv must already be set.
	 */
	public void setFiscalYear(int fiscalYear) {
		this.fiscalYear = fiscalYear;
		if (this.depreEnv.getFiscalYear() != fiscalYear) {
			this.yearChange = null;
			this.assetsChangeDetail = null;
			this.assetsDepValues = null;
		}
	}

	public void setPriorMonthPlanDepValue(BigDecimal[] priorMonthPlanDepValue) {
		this.priorMonthPlanDepValue = priorMonthPlanDepValue;
	}

	public BigDecimal[] getPriorMonthPlanDepValue() {
		return priorMonthPlanDepValue;
	}

	public List<BigDecimal> getPriorCalPara() {
		return priorCalPara;
	}

	public void setPriorCalPara(List<BigDecimal> priorCalPara) {
		this.priorCalPara = priorCalPara;
	}

	public void setCurrentCalParaMap(Map<Long, List<BigDecimal>> currentCalParaMap) {
		this.currentCalParaMap = currentCalParaMap;
	}

	/**
	 * Opens the window from the later of defaultStartDate and depStartDate to
	 * FIConstant.DefaultEndDate, for when no sub-depreciation row is applied.
	 */
	public void resetStartAndEndDate() throws Throwable {
		PeriodFormula periodFormula = this.depreEnv.getPeriodFormula();
		Long periodType = this.depreEnv.getPeriodTypeID();
		long currentStartDate = Math.max(defaultStartDate.longValue(), this.depStartDate.longValue());
		this.subDepStartPeriod = periodFormula.getPeriodByDate(periodType, currentStartDate);
		this.subDepStartYear = periodFormula.getYearByDate(periodType, currentStartDate);

		this.subDepEndPeriod = periodFormula.getPeriodByDate(periodType, FIConstant.DefaultEndDate);
		this.subDepEndYear = periodFormula.getYearByDate(periodType, FIConstant.DefaultEndDate);
	}

	/**
	 * Gets or creates the parameter list for oid, then copies selected carried-over entries from
	 * paraList; with a null paraList the list is only stored as is.
	 */
	public void setCurrentCalPara(Long oid, List<BigDecimal> paraList) throws Throwable {
		if (this.currentCalParaMap == null) {
			this.currentCalParaMap = new HashMap<Long, List<BigDecimal>>();
		}

		int periodCountOneYear = this.depreEnv.getPeriodCountOneYear();

		List<BigDecimal> currentCalPara = this.currentCalParaMap.get(oid);
		if (currentCalPara == null) {
			currentCalPara = new ArrayList<BigDecimal>();
			currentCalPara.add(BigDecimal.ONE); // 0, 本期开始时已经计提期数
			currentCalPara.add(BigDecimal.ZERO); // 1, 本期开始时累计结余折旧
			// Total life in periods from the current useYear and usePeriod, so those must be set
			// before the first call for an oid.
			currentCalPara.add(this.getTotalUseLife()); // 2, 本期开始时剩余折旧期数
			currentCalPara.add(BigDecimal.ZERO); // 3, 本期开始时未处理概要比例基数
			currentCalPara.add(BigDecimal.ZERO); // 4, 本期开始时未处理概要绝对值
			currentCalPara.add(BigDecimal.ZERO); // 5, 当前概要涉及本期调整的变更额度
			currentCalPara.add(BigDecimal.ZERO); // 6, 当前概要编号
			currentCalPara.add(BigDecimal.ZERO); // 7, 当前概要是否有比例计提到期标志
			currentCalPara.add(BigDecimal.ZERO); // 8, 当前概要后续计算处理标志（0，正常计算；1，中断后续计算）
			currentCalPara.add(BigDecimal.ZERO); // 9, 年深入计提率
			currentCalPara.add(BigDecimal.ONE); // 10, 多经历年的概要是否按年摊销标识，不是按年摊销的概要在第二年后会改为0.
			currentCalPara.add(BigDecimal.ZERO); // 11, 本年折旧期数
			currentCalPara.add(BigDecimal.valueOf(periodCountOneYear)); // 12,
																		// 总长度期数参数，费用类资产的长度为1，含分摊的为分摊的长度，否则为总的折旧长度
			currentCalPara.add(BigDecimal.ZERO); // 13, 参数保存
			currentCalPara.add(BigDecimal.ZERO); // 14, 假定月末账面总价值（考虑停置）
			currentCalPara.add(BigDecimal.ZERO); // 15, 重评首月是否剔除标识
			currentCalPara.add(BigDecimal.ZERO); // 16, 后续计算处理标识
			currentCalPara.add(BigDecimal.ZERO); // 17, 是否浮动剩余值摊销
			currentCalPara.add(BigDecimal.ZERO); // 18, 前一期间的预留

		}

		if (paraList != null) {
			BigDecimal yearDepRatio = paraList.get(9);

			BigDecimal isYearDepRatio = paraList.get(10);

			BigDecimal totalPeriodCount = paraList.get(2);

			BigDecimal depPeriodValue = BigDecimal.ZERO;
			// Entry 5 adjustment is (p3 - p4) * (p0 - 1) * p10 / p2, rounded to 2 places and
			// negated: p3 1200, p4 0, p0 4, p10 1, p2 60 give -60. A zero p2 leaves it at zero.
			if (totalPeriodCount.compareTo(BigDecimal.ZERO) != 0)
				depPeriodValue = paraList.get(3).subtract(paraList.get(4)).multiply(paraList.get(0).subtract(BigDecimal.ONE)).multiply(isYearDepRatio)
						.divide(totalPeriodCount, 2, RoundingMode.HALF_UP).negate();

			// A nonzero yearly ratio replaces that value with a positive one over one year: 1200 *
			// 3 * 0.1 / 12 = 30.
			if (yearDepRatio.compareTo(BigDecimal.ZERO) != 0) {
				// 深入计提，计算以后期间的减值金额
				depPeriodValue = paraList.get(3).subtract(paraList.get(4)).multiply(paraList.get(0).subtract(BigDecimal.ONE)).multiply(yearDepRatio)
						.divide(BigDecimal.valueOf(periodCountOneYear), 2, RoundingMode.HALF_UP);
			}

			// Only entries 5, 6, 7 and 13 are taken from paraList; the rest keep the defaults or
			// the values already stored for this oid.
			currentCalPara.set(5, paraList.get(5).add(depPeriodValue));
			currentCalPara.set(6, paraList.get(6));
			currentCalPara.set(7, paraList.get(7));

			currentCalPara.set(13, paraList.get(13));

		}

		this.currentCalParaMap.put(oid, currentCalPara);
	}

	/**
	 * Life in periods: 5 years and 6 periods with 12 periods a year give 66.
	 */
	public BigDecimal getTotalUseLife() throws Throwable {
		return TypeConvertor.toBigDecimal(this.useYear * this.depreEnv.getPeriodCountOneYear() + this.usePeriod);
	}

	/**
	 * Returns null for an unknown ID; currentCalParaMap must have been created by
	 * setCurrentCalPara or setCurrentCalParaMap first.
	 */
	public List<BigDecimal> getPreCalParaByDepKeyDtlID(Long depKeyDtlID) {
		return this.currentCalParaMap.get(depKeyDtlID);
	}

	public Long getPeriodTypeID() throws Throwable {
		return depreEnv.getPeriodTypeID();
	}

	public List<EAM_AssetsCard_RelateTime> getAssetsCardRelateTime() throws Throwable {
		return this.assetRelateTimeList;
	}

	public List<EAM_ChangeDetail> getAssetsChangeDetail() {
		return assetsChangeDetail;
	}

	/**
	 * Life in years at 6 decimals: 5 years and 6 periods over 12 give 5.500000.
	 */
	public BigDecimal getTotalUseYear() throws Throwable {
		return BigDecimal.valueOf(this.useYear).add(BigDecimal.valueOf(this.usePeriod).divide(BigDecimal.valueOf(this.depreEnv.getPeriodCountOneYear()), 6, RoundingMode.HALF_UP));
	}

	public void setCurrentYearAssetVal(Map<Integer, BigDecimal> currentYearAssetVal) {
		this.currentYearAssetVal = currentYearAssetVal;
	}

	public Long getCompanyCodeID() {
		return depreEnv.getCompanyCodeID();
	}

	public int getFiscalPeriod() {
		return fiscalPeriod;
	}

	public void setFiscalPeriod(int fiscalPeriod) {
		this.fiscalPeriod = fiscalPeriod;
	}

	public Map<Integer, BigDecimal> getCurrentYearAssetVal() {
		return currentYearAssetVal;
	}

	/**
	 * Remaining life in periods, floored at zero. With no year change values, fiscal year 2024,
	 * start 2020 period 3, 12 periods and 2 shut-down periods: 4 * 12 - 3 - 2 = 43 elapsed, so a
	 * 66-period life leaves 23.
	 */
	public BigDecimal calculateRemainLife() throws Throwable {
		BigDecimal totalLife = this.getTotalUseLife();

		int periodCountOneYear = this.depreEnv.getPeriodCountOneYear();

		int cumulativeAssetsShutDownNum = this.calAssetsShutDownNum();

		int cumulativePeriodNum = 0;
		int lastExpUseYearAtYearStart = this.getExpUseYearAtYearStart();
		int lastExpUsePeriodYearAtYearStart = this.getExpUsePeriodYearAtYearStart();

		// Both zero means no year-start figures, so elapsed periods are derived from the
		// depreciation start year and period.
		if (lastExpUseYearAtYearStart == 0 && lastExpUsePeriodYearAtYearStart == 0) {
			cumulativePeriodNum = (fiscalYear - depStartYear) * periodCountOneYear - depStartPeriod - cumulativeAssetsShutDownNum;
		} else {
			cumulativePeriodNum = lastExpUseYearAtYearStart * periodCountOneYear + lastExpUsePeriodYearAtYearStart - cumulativeAssetsShutDownNum;
		}

		BigDecimal cumulativeDepreTimes = BigDecimal.valueOf(cumulativePeriodNum);
		if (totalLife.compareTo(cumulativeDepreTimes) > 0) {

			return totalLife.subtract(cumulativeDepreTimes);
		}

		return BigDecimal.ZERO;
	}

	/**
	 * Batch mode reads the preloaded map (null if absent); otherwise loads values for this card,
	 * area and fiscalYear.
	 */
	public List<EAM_AssetsDepValue> getAssetsDepValueList() throws Throwable {
		if (this.depreEnv.getIsBatchDepre()) {
			Map<String, List<EAM_AssetsDepValue>> assetsDepValueMap = this.depreEnv.getAssetsDepValueMap();
			if (assetsDepValueMap != null) {
				return assetsDepValueMap.get("AssetsCardID" + ":" + this.assetCardID + ";" + "DepreciationAreaID" + ":" + this.depreAreaID);
			}
			return null;
		} else {
			return EAM_AssetsDepValue.loader(getMidContext()).AssetsCardID(this.assetCardID).DepreciationAreaID(this.depreAreaID).FiscalYear(this.fiscalYear).loadList();
		}
	}

	public boolean isCurrentYear() {
		if (this.depreEnv.getFiscalYear() == this.fiscalYear)
			return true;
		else
			return false;
	}

	/**
	 * Sums shut-down periods that overlap depreciation before the fiscal year. assetRelateTimeList
	 * must be non-null or the loop fails.
	 */
	public int calAssetsShutDownNum() throws Throwable {
		int returnCumulativePeriodNum = 0;

		PeriodFormula periodFormula = this.depreEnv.getPeriodFormula();
		Long periodType = this.depreEnv.getPeriodTypeID();
		int periodCountOneYear = this.depreEnv.getPeriodCountOneYear();

		int startYear = 0;
		int startPeriod = 0;
		int endYear = 0;
		int endPeriod = 0;

		Long toDate = 0L;
		Long fromDate = 0L;
		for (EAM_AssetsCard_RelateTime relateTime : assetRelateTimeList) {
			toDate = relateTime.getToDate();
			fromDate = relateTime.getFromDate();

			// Rows not flagged as shut-down, ending before depreciation starts, or with fromDate
			// above fiscalYear * 10000 add nothing.
			if (relateTime.getIsAssetsShutDown() == 0)
				continue;

			if (depStartDate.compareTo(toDate) > 0)
				continue;

			if (fromDate > this.fiscalYear * 10000)
				continue;

			startYear = periodFormula.getYearByDate(periodType, fromDate);
			startPeriod = periodFormula.getPeriodByDate(periodType, fromDate);
			endYear = periodFormula.getYearByDate(periodType, toDate);
			endPeriod = periodFormula.getPeriodByDate(periodType, toDate);
			// A shut-down starting before depreciation counts only from the depreciation start, up
			// to its end or the start of the fiscal year, whichever is earlier.
			if (fromDate < depStartDate) {
				if (toDate < this.fiscalYear * 10000) {
					returnCumulativePeriodNum += (endYear - depStartYear) * periodCountOneYear + endPeriod - depStartPeriod + 1;
				} else {
					returnCumulativePeriodNum += (fiscalYear - depStartYear) * periodCountOneYear - depStartPeriod;
				}
			} else if (toDate < this.fiscalYear * 10000) {
				returnCumulativePeriodNum += (endYear - startYear) * periodCountOneYear + endPeriod - startPeriod + 1;
			} else {
				returnCumulativePeriodNum += (fiscalYear - startYear) * periodCountOneYear - startPeriod;
			}
		}
		return returnCumulativePeriodNum;
	}

	/**
	 * Returns the stored array for assetID, or a fresh zero-filled array sized to the period count
	 * that is not stored until setPeriodDepValue.
	 */
	public BigDecimal[] getPeriodDepValue(Long assetID) throws Throwable {
		if (this.depValuesMap == null) {
			this.depValuesMap = new HashMap<Long, BigDecimal[]>();
		}
		BigDecimal[] depValues = this.depValuesMap.get(assetID);
		if (depValues == null) {
			int periodCountOneYear = this.depreEnv.getPeriodCountOneYear();
			depValues = new BigDecimal[periodCountOneYear];
			for (int i = 0; i < periodCountOneYear; i++) {
				depValues[i] = BigDecimal.ZERO;
			}
		}
		return depValues;
	}

	/**
	 * depValuesMap must exist first, through getPeriodDepValue or setDepValuesMap.
	 */
	public void setPeriodDepValue(Long assetID, BigDecimal[] depValues) {
		this.depValuesMap.put(assetID, depValues);
	}

	public void setDepValuesMap(Map<Long, BigDecimal[]> _DepValuesMap) {
		this.depValuesMap = _DepValuesMap;
	}

	public void setDefaultStarteDate(Long defaultStartDate) {
		this.defaultStartDate = defaultStartDate;
	}

}
