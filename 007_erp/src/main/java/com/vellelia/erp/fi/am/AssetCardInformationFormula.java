/*
 * Holds the working state for depreciating one asset card in one depreciation area and fiscal
 * year, and derives the period ranges, useful life and calculation parameters that a depreciation
 * run reads from it. Every lookup goes through the AssetsDepreEnv given to setAssetsDepreEnv. In
 * batch mode, card data, change details, year changes, sub-depreciations and depreciation values
 * come from that environment's prebuilt maps; otherwise they are loaded from the database through
 * the mid context. The expected order is: set the environment, then call
 * initInformationByAssetCardID, dealDepreAreaID, setFiscalYear and initInformationByDepAreaID,
 * then dealCurrentSubDep or resetStartAndEndDate, and only then read the start and end periods.
 * Calculation parameter lists and period value arrays are cached per depreciation key detail, and
 * lease flags decide when interest is recalculated.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_DepreciationKey;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_CostSharing;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_AssetCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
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

import org.apache.commons.collections.CollectionUtils;

/**
 * Inherits getMidContext from EntityContextAction, which the entity loads here use. The fields
 * describe one card and area at a time; each init or deal call overwrites them, so the instance
 * reflects whatever was set last.
 */
public class AssetCardInformationFormula extends EntityContextAction{
	
	public AssetCardInformationFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	private AssetsDepreEnv depreEnv = null;//折旧环境表单
	private boolean posting = false;
	private boolean firstRentFreePeriod = false;//第一个免租期
	private boolean recalLeaBegingMoney = false;//重算租赁期初账面余额
	private int rentFreePeriod = 0;
	private BigDecimal rentFree = BigDecimal.ZERO;//免租期具体值
	/**
	 * Package-private flag combined with the two lease flags in isRecalculationInterest;
	 * setRecalculationInterest writes all three together.
	 */
	boolean recalculationInterest = false;
	/**
	 * Rows of untyped values that are stored and handed back unchanged; nothing in this class
	 * reads them.
	 */
	private List<Object[]> interestRelatedInf = null;
	
	/**
	 * Stays zero until initInformationByAssetCardID runs; every batch map key and database load
	 * for this card is built from it.
	 */
	private Long assetCardId = 0L;
	private EAM_AssetCard assetCard = null; //资产主数据
	private List<EAM_AssetCard_RelateTime> assetRelateTimeList = null;
	private List<EAM_AssetCard_CostSharing> assetCostSharingList = null;
	private List<EAM_AssetCard_RentFree> assetRentFreeList = null;
	
	/**
	 * Lower bound used by resetStartAndEndDate; setDefaultStarteDate replaces it.
	 */
	private Long defaultStartDate = FIConstant.DefaultStarteDate;

	EAM_AssetCard_Depreciation assetCardDepArea = null; //资产卡片中的折旧域表单
	private Long depreAreaId = 0L;
	private Long depreciationKeyId;
	private int useYear = 0;
	private int usePeriod = 0;
	
	/**
	 * These three are set together by setDepStartDate, while setDepStartYear and setDepStartPeriod
	 * change the year or the period alone without touching the date.
	 */
	private Long depStartDate = 0L;
	private int depStartYear = 1;
	private int depStartPeriod = 0;

	/**
	 * Stored as a fraction: a rate of 5 in the cut-off table or in a sub-depreciation row becomes
	 * 0.05 here.
	 */
	private BigDecimal cutOffRate = BigDecimal.ZERO;
	private BigDecimal cutOffValue = BigDecimal.ZERO;
	private int nagetiveValiueAllowed = 0;
	
	/**
	 * Start and end of the active range as fiscal year and period. They are filled by
	 * dealCurrentSubDep or resetStartAndEndDate and read by getStartPeriod and getEndPeriod.
	 */
	private int startDateYear;
	private int startDatePeriod;
	private int endDateYear;
	private int endDatePeriod;
	
	/**
	 * Life already used at the start of the year, taken from the year-change record; when both are
	 * zero, calculateRemainLife counts from the depreciation start instead.
	 */
	private int expUseYearAtYearStart = 0;
	private int expUsePeriodYearAtYearStart = 0;
	
	private EAM_YearChange yearChange = null;
	private List<EAM_ChangeDetail> assetsChangeDetail = null;	
	private AM_DepreciationKey depKey = null;
	
	private EAM_DepreciationArea depreciationArea = null;
	private int netbookValueConfig = 0;//净账面余额的确定
	private int fiscalYear = 0; 
	private int fiscalPeriod = 0; 
	
	private List<BigDecimal> simulationDepValueResult = null;
	/**
	 * Hold the last results of getStartPeriod and getEndPeriod. Those getters recompute the values
	 * on each call, so anything set through the setters is replaced by the next getter call.
	 */
	private int startPeriod = 1;
	private int endPeriod = 0;
	
	private List<BigDecimal> priorCalPara = null;  //期初设置折旧参数
	/**
	 * Keyed by depreciation key detail ID and created lazily by setCurrentCalPara when still null.
	 */
	private Map<Long,List<BigDecimal>> currentCalParaMap = null; //当前期初设置折旧参数
	/**
	 * Keyed by depreciation key detail ID, with one amount per period of the fiscal year.
	 */
	private Map<Long,BigDecimal[]> periodDepValueMap = null;
	private BigDecimal[] priorMonthPlanDepValue = null; //上一期计划值
	private Long subDepStarteDate = 0L;
	/**
	 * The only collection field that starts non-null; setCurrentYearAssetVal replaces the whole
	 * map.
	 */
	private Map<Integer,BigDecimal> currentYearAssetVal = new HashMap<Integer,BigDecimal>();	
	private BigDecimal prepaidRent = BigDecimal.ZERO;
	private Long postLastDate = 0L; //折旧过账层面最后日期
	/**
	 * Must be called before the methods that read period settings, fiscal year or batch maps,
	 * since they all reach through this environment.
	 */
	public void setAssetsDepreEnv(AssetsDepreEnv _depreEnv) {
		depreEnv = _depreEnv;
	}
	public AssetsDepreEnv getDepreEnv() {
		return depreEnv;
	}
	public EAM_Initialize getAssetInitialize() throws Throwable {
		return depreEnv.getAssetInitialize();
	}
	public int getPeriodCountOneYear() throws Throwable {
		return depreEnv.getPeriodCountOneYear();
	}
	public List<EAM_AssetDepValue> getAssetDepValueNoPost(Long _AssetCardID, Long _DepreciationAreaID) throws Throwable {
		return depreEnv.getAssetDepValueNoPost(_AssetCardID, _DepreciationAreaID);
	}
	
	/**
	 * Scans the environment's unposted values for the current card and area and returns the first
	 * one whose fiscal period matches. Returns null when the list is empty or no period matches;
	 * assetCardId and depreAreaId must already be set.
	 */
	public EAM_AssetDepValue getAssetDepValueNoPost(int period) throws Throwable {
		List<EAM_AssetDepValue> list = depreEnv.getAssetDepValueNoPost(assetCardId, depreAreaId);
		if(!CollectionUtils.isEmpty(list)){
			for(EAM_AssetDepValue value : list){
				if(value.getFiscalPeriod() == period){
					return value;
				}
			}
		}
		return null;	
	}	
	
	public EAM_DepreciationPostingRun getlatestDepPostingRun() throws Throwable {
		return depreEnv.getlatestDepPostingRun();
	}
	public BigDecimal getPostedDepreMoney(Long _AssetCardID, Long _DepreciationAreaID,int _FiscalPeriod) throws Throwable {
		
		return depreEnv.getPostedDepreMoney(_AssetCardID, _DepreciationAreaID, _FiscalPeriod);
	}
	
	public EAM_AssetCard_Depreciation getAssetCardDepArea()	{
		return assetCardDepArea;
	}
	public Long getAssetCardID(){
		return assetCardId;
	}
	public void setAssetCardDepArea(EAM_AssetCard_Depreciation _assetCardDepArea) {
		assetCardDepArea = _assetCardDepArea;
	}
	public Long getDepreAreaID(){
		return depreAreaId;
	}
	/**
	 * Besides storing the ID, loads the area and copies its net-book-value setting, overwriting
	 * any value given earlier through setNetbookValueConfig.
	 */
	public void dealDepreAreaID(Long _depreAreaId) throws Throwable{
		depreAreaId = _depreAreaId;
		depreciationArea = EAM_DepreciationArea.load(getMidContext(), depreAreaId);
		netbookValueConfig = depreciationArea.getNetBookValueMoney();
	}	
	public Long getDepreciationKeyID(){
		return depreciationKeyId;
	}
	public void setDepreciationKeyID(Long _depreciationKeyId){
		depreciationKeyId = _depreciationKeyId;	
	}	
	/**
	 * Changes cutOffRate only when the key points to a cut-off rate; otherwise the earlier rate
	 * stays. The stored percentage is divided by 100, which always gives an exact decimal, so the
	 * unscaled divide cannot throw.
	 */
	public void setCutOffRateByDepKeyID(Long _depreciationKeyId) throws Throwable{
		depKey = AM_DepreciationKey.load(getMidContext(), _depreciationKeyId);
		if(depKey.getCutOffRateID() > 0){
			cutOffRate = EAM_CutOffRate.load(getMidContext(), depKey.getCutOffRateID()).getCutOffRate().divide(new BigDecimal(100));
		}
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
	 * Converts the date into fiscal year and period with the environment's period formula, so the
	 * environment must be set before this call.
	 */
	public void setDepStartDate(Long depStartDate) throws Throwable {
		this.depStartDate = depStartDate;
		PeriodFormula periodFormula = depreEnv.getPeriodFormula();
		Long periodTypeID = depreEnv.getPeriodTypeID();
		
		depStartYear = periodFormula.getYearByDate(periodTypeID, depStartDate);
		depStartPeriod = periodFormula.getPeriodByDate(periodTypeID, depStartDate);
	}
	public int getDepStartYear() {
		return depStartYear;
	}
	public void setDepStartYear(int depStartYear){
		this.depStartYear = depStartYear;
	}
	public int getDepStartPeriod() {
		return depStartPeriod;
	}
	public void setDepStartPeriod(int depStartPeriod){
		this.depStartPeriod = depStartPeriod;
	}
	public List<BigDecimal> getSimulationDepValueResult() {
		return simulationDepValueResult;
	}
	/**
	 * Copies the array into a fresh list, so later changes to the array's slots do not reach the
	 * list; a null array throws on its length.
	 */
	public void setSimulationDepValueResult(BigDecimal[] simulationDepValueResult) {
		this.simulationDepValueResult = new ArrayList<BigDecimal>();
		for(int i = 0;i < simulationDepValueResult.length; i++){
			this.simulationDepValueResult.add(simulationDepValueResult[i]);
		}
	}
	public List<EAM_AssetCard_RelateTime> getAssetRelateTimeList() {
		return assetRelateTimeList;
	}
	public void setAssetRelateTimeList(	List<EAM_AssetCard_RelateTime> assetRelateTimeList) {
		this.assetRelateTimeList = assetRelateTimeList;
	}
	public List<EAM_AssetCard_CostSharing> getAssetCostSharingList() {
		return assetCostSharingList;
	}
	public void setAssetCostSharingList(List<EAM_AssetCard_CostSharing> assetCostSharingList) {
		this.assetCostSharingList = assetCostSharingList;
	}
	public List<EAM_AssetCard_RentFree> getAssetRentFreeList() {
		return assetRentFreeList;
	}
	public void setAssetRentFreeList(List<EAM_AssetCard_RentFree> assetRentFreeList) {
		this.assetRentFreeList = assetRentFreeList;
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
		return nagetiveValiueAllowed;
	}
	public void setNagetiveValiueAllowed(int nagetiveValiueAllowed){
		this.nagetiveValiueAllowed = nagetiveValiueAllowed;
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
	 * Maps the start date into the fiscal year. For example, in fiscal year 2024 a start in 2023
	 * period 7 gives 1, a start in 2024 period 7 gives 7, and a start in 2025 gives the period
	 * count plus one, a value beyond every period of the year.
	 */
	public int getStartPeriod() throws Throwable {
		if(startDateYear < fiscalYear){
			startPeriod = 1;
		}
		else if(startDateYear == fiscalYear){
			startPeriod = startDatePeriod;
		}
		else{
			startPeriod =  depreEnv.getPeriodCountOneYear() + 1;
		}
		return startPeriod;
	}
	public void setStartPeriod(int startPeriod) {
		this.startPeriod = startPeriod;
	}
	/**
	 * An end in the fiscal year gives its own period, and an end in a later year gives the year's
	 * last period. An end year before the fiscal year matches neither branch and returns whatever
	 * endPeriod held before.
	 */
	public int getEndPeriod() throws Throwable {
		if(endDateYear == fiscalYear){
			endPeriod = endDatePeriod;
		}
		else if(endDateYear > fiscalYear){
			endPeriod = depreEnv.getPeriodCountOneYear();
		}
		return endPeriod;
	}
	public void setEndPeriod(int endPeriod) {
		this.endPeriod = endPeriod;
	}
	/**
	 * Returns false only when year-change data is expected but no record is found. In batch mode,
	 * both maps are read under the key AssetCardSOID:<card>;DepreciationAreaID:<area>. If the
	 * year-change map itself is null, the method returns true and leaves yearChange as it was.
	 * Requires assetCardId from initInformationByAssetCardID.
	 */
	public boolean initInformationByDepAreaID(Long _depreAreaId) throws Throwable {
		if(depreEnv.getIsBatchDepre()){
			Map<String,List<EAM_ChangeDetail>>  assetChangeDetailMap = depreEnv.getAssetsChangeDetailMap();
			if(assetChangeDetailMap != null){
				assetsChangeDetail = assetChangeDetailMap.get("AssetCardSOID:" + assetCardId + ";" + "DepreciationAreaID" + ":"+ _depreAreaId);
			}
			Map<String,EAM_YearChange> yearChangeMap = depreEnv.getYearChangeMap();
			if(yearChangeMap != null){
				yearChange = yearChangeMap.get("AssetCardSOID:" + assetCardId + ";" + "DepreciationAreaID" + ":"+ _depreAreaId);
				if(yearChange == null){
					return false;
				}
				expUseYearAtYearStart = yearChange.getExpUseYearsAtYearStart();
				expUsePeriodYearAtYearStart = yearChange.getExpUsePeriodsAtYearStart();
			}
		} else{
			/**
			 * 年变更表仅在本年时读取
			 */
			if(isCurrentYear()){				
				// Both loads filter by fiscalYear, so setFiscalYear must run first. When this
				// branch is skipped, yearChange and assetsChangeDetail keep the nulls that
				// setFiscalYear put there on a change of year.
				assetsChangeDetail = EAM_ChangeDetail.loader(getMidContext()).
						AssetCardSOID(assetCardId).
						DepreciationAreaID(_depreAreaId).
						FiscalYear(fiscalYear).
						loadList();
				yearChange = EAM_YearChange.loader(getMidContext()).
						FiscalYear(fiscalYear).
						AssetCardSOID(assetCardId).
						DepreciationAreaID(_depreAreaId).
						load();
				if(yearChange == null){
					return false;
				}
				expUseYearAtYearStart = yearChange.getExpUseYearsAtYearStart();
				expUsePeriodYearAtYearStart = yearChange.getExpUsePeriodsAtYearStart();
			}	
		}
		return true;
	}
	
	public EAM_YearChange getYearChange() {
		return yearChange;
	}
	public void setYearChange(EAM_YearChange yearChange) {
		this.yearChange = yearChange;
	}
	/**
	 * Switches the working parameters to one sub-depreciation row: its key, planned life and
	 * negative-value flag replace the current ones. The cut-off comes from the row's rate if
	 * positive, else from its value if positive, else from the key's rate. cutOffValue is zeroed
	 * first but cutOffRate is not, so when none of these applies the previous rate remains.
	 */
	public void dealCurrentSubDep(EAM_AssetCard_SubDep _AssetCard_SubDep) throws Throwable {
		PeriodFormula periodFormula = depreEnv.getPeriodFormula();
		Long periodTypeID = depreEnv.getPeriodTypeID();
		int periodCountOneYear = depreEnv.getPeriodCountOneYear();
		
		depKey = AM_DepreciationKey.load(getMidContext(), _AssetCard_SubDep.getDepreciationKeyID()); 
		useYear = _AssetCard_SubDep.getPlanUseYears();
		usePeriod = _AssetCard_SubDep.getPlanUsePeriods();
		cutOffValue = BigDecimal.ZERO;
		BigDecimal _cutOffValue = _AssetCard_SubDep.getCutOffValue();
		BigDecimal _cutOffRate = _AssetCard_SubDep.getCutOffRate().divide(BigDecimal.valueOf(100));
		
		if(_cutOffRate.compareTo(BigDecimal.ZERO) > 0){
			cutOffRate = _cutOffRate;
		}
		else if(_cutOffValue.compareTo(BigDecimal.ZERO) > 0){
			cutOffValue = _cutOffValue;
		}
		else if (depKey.getCutOffRateID() > 0) {
			cutOffRate = EAM_CutOffRate.load(getMidContext(), depKey.getCutOffRateID()).getCutOffRate().divide(new BigDecimal(100));
		}
		
		nagetiveValiueAllowed = _AssetCard_SubDep.getIsNagetiveValiueAllowed();
		
		subDepStarteDate = _AssetCard_SubDep.getStarteDate();
		// Clips the active range to where the row and depreciation overlap. The start is the later
		// of the row start and depStartDate, which setDepStartDate must already have set. The end
		// is the earlier of the row end and the last date of the fiscal year's final period; for
		// example, a row ending in a later year ends in this year's last period.
		long tempStartDate = Math.max(subDepStarteDate, depStartDate);
		
		startDatePeriod = periodFormula.getPeriodByDate(periodTypeID, tempStartDate);
		startDateYear = periodFormula.getYearByDate(periodTypeID, tempStartDate);
		
		Long endDate = _AssetCard_SubDep.getEndDate();
		Long lastDateOfFiscalYear = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, periodCountOneYear);
		long tempEndDate = Math.min(endDate, lastDateOfFiscalYear);
		
		endDatePeriod = periodFormula.getPeriodByDate(periodTypeID, tempEndDate);
		endDateYear = periodFormula.getYearByDate(periodTypeID, tempEndDate);	
	}	
	public Long getSubDepStarteDate(){
		return subDepStarteDate;
	}
	
	/**
	 * Loads the card together with its relate-time and cost-sharing rows. In batch mode each one
	 * comes from the environment's maps and stays unchanged when a map is null. Rent-free rows are
	 * loaded only outside batch mode and only for a card with a lease contract; otherwise that
	 * list keeps its previous value.
	 */
	public void initInformationByAssetCardID(Long _AssetCardID) throws Throwable {	
		assetCardId = _AssetCardID;
		if(depreEnv.getIsBatchDepre()){			
			Map<Long,EAM_AssetCard> assetsCardMap = depreEnv.getAssetCardsMap();
			if(assetsCardMap != null){
				assetCard = assetsCardMap.get(assetCardId);
			}	
			Map<Long,List<EAM_AssetCard_RelateTime>> assetsRelateTimeMap = depreEnv.getAssetsRelateTimeMap();
			if(assetsRelateTimeMap != null){
				assetRelateTimeList = assetsRelateTimeMap.get(assetCardId);
			}
			Map<Long,List<EAM_AssetCard_CostSharing>> assetsCostSharingMap = depreEnv.getAssetsCostSharingMap();
			if(assetsCostSharingMap != null){
				assetCostSharingList = assetsCostSharingMap.get(assetCardId);
			}
	}	else {
		assetCard = EAM_AssetCard.loader(getMidContext()).OID(assetCardId).load();
		assetRelateTimeList = EAM_AssetCard_RelateTime.loader(getMidContext()).SOID(assetCardId).loadList();
		assetCostSharingList = EAM_AssetCard_CostSharing.loader(getMidContext()).SOID(assetCardId).loadList();
		if (this.assetCard.getLeaseContractSOID() > 0) {
			assetRentFreeList = EAM_AssetCard_RentFree.loader(getMidContext()).SOID(assetCardId).loadList();
		}
	}
		
}
	
	public EAM_AssetCard getAssetCard() {
		return assetCard;
	}
	public void setAssetCard(EAM_AssetCard assetCard) {
		this.assetCard = assetCard;
	}
	/**
	 * Batch lookups use the key prefix SOID: rather than AssetCardSOID:, so the environment's
	 * sub-depreciation map must be keyed that way. Batch mode returns null when the map is
	 * missing, and the database path does not filter by year.
	 */
	public List<EAM_AssetCard_SubDep> getgetAssetSubDepList() throws Throwable {
		if(depreEnv.getIsBatchDepre()){
			Map<String,List<EAM_AssetCard_SubDep>>  subDepMap = depreEnv.getSubDepMap();
			if(subDepMap != null){
				return subDepMap.get("SOID:" + assetCardId + ";" + "DepreciationAreaID" + ":"+ depreAreaId);
			}
			return null;
		} else{
			return EAM_AssetCard_SubDep.loader(getMidContext()).SOID(assetCardId).DepreciationAreaID(depreAreaId).loadList();
		}
	}
	/**
	 * Reloads the area from the database on every call and replaces the cached field, discarding
	 * anything set through setDepreciationArea.
	 */
	public EAM_DepreciationArea getDepreciationArea() throws Throwable {
		depreciationArea = EAM_DepreciationArea.load(getMidContext(), depreAreaId);				
		return depreciationArea;
	}
	public void setDepreciationArea(EAM_DepreciationArea depreciationArea) {
		this.depreciationArea = depreciationArea;
	}
	public AM_DepreciationKey getDepKey() {
		return depKey;
	}
	public void setDepKey(AM_DepreciationKey depKey) {
		this.depKey = depKey;
	}
	public int getFiscalYear() {
		return fiscalYear;
	}
	/**
	 * Clearing the year-change data when this year differs from the environment's year keeps data
	 * from another year from being used. initInformationByDepAreaID reloads it outside batch mode
	 * only for the current year.
	 */
	public void setFiscalYear(int fiscalYear) {
		this.fiscalYear = fiscalYear;
		if (depreEnv.getFiscalYear() != fiscalYear) {
			yearChange = null;
			assetsChangeDetail = null;
		}
	}	
	public void setPriorMonthPlanDepValue(BigDecimal[] _priorMonthPlanDepValue) {
		priorMonthPlanDepValue = _priorMonthPlanDepValue;
	}
	public BigDecimal[] getPriorMonthPlanDepValue() {
		return priorMonthPlanDepValue ;
	}
	public List<BigDecimal> getPriorCalPara() {
		return priorCalPara;
	}
	public void setPriorCalPara(List<BigDecimal> _priorCalPara) {
		priorCalPara = _priorCalPara;
	}
	public void setCurrentCalParaMap(Map<Long,List<BigDecimal>> _currentCalParaMap) {
		currentCalParaMap = _currentCalParaMap;
	}
	/**
	 * Sets the range when no sub-depreciation row applies. The start is the later of
	 * defaultStartDate and depStartDate, and the end comes from FIConstant.DefaultEndDate, both
	 * converted with the environment's period formula.
	 */
	public void resetStartAndEndDate() throws Throwable{
		PeriodFormula periodFormula = depreEnv.getPeriodFormula();
		Long periodTypeID = depreEnv.getPeriodTypeID();
		
		long tempStartDate = Math.max(defaultStartDate, depStartDate);
		startDatePeriod = periodFormula.getPeriodByDate(periodTypeID, tempStartDate);
		startDateYear = periodFormula.getYearByDate(periodTypeID, tempStartDate);
		endDatePeriod = periodFormula.getPeriodByDate(periodTypeID, FIConstant.DefaultEndDate);
		endDateYear = periodFormula.getYearByDate(periodTypeID, FIConstant.DefaultEndDate);
		
	}
	/**
	 * Builds or updates the parameter list for one depreciation key detail. A new list gets twenty
	 * entries: A (current period) is 1, C is the total life from getTotalUseLife, K is 1, M is the
	 * number of periods per year, and the rest are zero. An existing list is reused, and only its
	 * entries 5, 6, 7 and 13 are overwritten from the prior list.
	 */
	public void setCurrentCalPara(Long _DepreciationKeyDtlID, List<BigDecimal> _priorCalPara) throws Throwable {
		if (currentCalParaMap == null) {
			currentCalParaMap = new HashMap<Long,List<BigDecimal>>();
		}	
		int _periodCountOneYear = depreEnv.getPeriodCountOneYear();
		List<BigDecimal> _curCalParaList = currentCalParaMap.get(_DepreciationKeyDtlID);
		if (_curCalParaList == null) {
			_curCalParaList = new ArrayList<BigDecimal>();
			_curCalParaList.add(BigDecimal.ONE); //A-当前期间
			_curCalParaList.add(BigDecimal.ZERO); //B-前期已折旧期数
			_curCalParaList.add(getTotalUseLife()); //C-预计使用寿命，以期间为单位,TotalUseLife
			_curCalParaList.add(BigDecimal.ZERO); //D-资产购置成本,DepreciationBase
			_curCalParaList.add(BigDecimal.ZERO); //E-规定残值
			_curCalParaList.add(BigDecimal.ZERO); //F-期末账面净值(固资原值-累计折旧-累计特殊折旧)
			_curCalParaList.add(BigDecimal.ZERO); //G-已提折旧总额
			_curCalParaList.add(BigDecimal.ZERO); //H-固资预计其余使用期间工作总量
			_curCalParaList.add(BigDecimal.ZERO); //I-可恢复固资减值准备
			_curCalParaList.add(BigDecimal.ZERO); //J-折旧率
			_curCalParaList.add(BigDecimal.ONE); //K-单位工作量折旧额
			_curCalParaList.add(BigDecimal.ZERO); //L-当年工作总量
			_curCalParaList.add(BigDecimal.valueOf(_periodCountOneYear)); //M-一年的期数个数
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
			_curCalParaList.add(BigDecimal.ZERO);
		}
		if (_priorCalPara != null) {
			// In the prior list, entries 9 and 10 are read as the period and year rates, 3 and 4
			// as base and reduction, 2 as total life and 0 as current period.
			BigDecimal _periodRate = _priorCalPara.get(9);
			BigDecimal _yearRate = _priorCalPara.get(10);
			
			BigDecimal _less = BigDecimal.ZERO;
			BigDecimal _preAccumulatedDepreciation = BigDecimal.ZERO;
			
			BigDecimal _originValueAddupdateSpe = _priorCalPara.get(3);
			BigDecimal _originAccUseValueReduceSpec = _priorCalPara.get(4);
			
			BigDecimal _totalUseLife = _priorCalPara.get(2); //C-预计使用寿命
			
			
			// Year-rate case: with base 1200, reduction 0, current period 4, year rate 1 and life
			// 12, the amount is -(1200*3*1/12) = -300.00, rounded half up to two places; a zero
			// life skips this step.
			if (_totalUseLife.compareTo(BigDecimal.ZERO) != 0) {
				_preAccumulatedDepreciation = _originValueAddupdateSpe
										.subtract(_originAccUseValueReduceSpec)
										.multiply(_priorCalPara.get(0).subtract(BigDecimal.ONE))
										.multiply(_yearRate)
										.divide(_totalUseLife, 2, RoundingMode.HALF_UP).negate();
			}
			// A non-zero period rate replaces the year-rate result with a positive amount: base
			// 1200, current period 4, rate 0.12 and 12 periods give 1200*3*0.12/12 = 36.00.
			if (_periodRate.compareTo(BigDecimal.ZERO) != 0) {
				_preAccumulatedDepreciation = _originValueAddupdateSpe
										.subtract(_originAccUseValueReduceSpec)
										.multiply(_priorCalPara.get(0).subtract(BigDecimal.ONE))
										.multiply(_periodRate)
										.divide(BigDecimal.valueOf(_periodCountOneYear), 2, RoundingMode.HALF_UP);	
			}
			
			// Entry F becomes the prior F plus that amount, for example 900 + (-300) = 600 in the
			// year-rate case; when both rates are zero, it equals the prior F unchanged.
			_less = _priorCalPara.get(5).add(_preAccumulatedDepreciation);
			_curCalParaList.set(5, _less);
			
			// G, H and entry 13 are carried over unchanged from the prior list.
			_curCalParaList.set(6, _priorCalPara.get(6));
			_curCalParaList.set(7, _priorCalPara.get(7));
			_curCalParaList.set(13, _priorCalPara.get(13));
			
		} 
		currentCalParaMap.put(_DepreciationKeyDtlID, _curCalParaList);
	}
	/**
	 * Life in periods: 5 years and 3 periods with 12 periods a year gives 5*12 + 3 = 63.
	 */
	public BigDecimal getTotalUseLife() throws Throwable {		
		return TypeConvertor.toBigDecimal(useYear*depreEnv.getPeriodCountOneYear() + usePeriod);
	}
	/**
	 * 用法：
	 *  A-当前期间
		B-前期已折旧期数
		C-预计使用寿命，以期间为单位TotalUseLife
		D-资产购置成本
		E-规定残值
		F-期末账面净值(固资原值-累计折旧-累计特殊折旧)
		G-已提折旧总额
		H-固资预计其余使用期间工作总量
		I-可恢复固资减值准备
		J-折旧率
		K-单位工作量折旧额
		L-当年工作总量
		M-一年的期数个数
	 * @param _DepreciationKeyDtlID
	 */
	public List<BigDecimal> getPreCalParaByDepKeyDtlID(Long _DepreciationKeyDtlID) {
		// Returns null for an unknown ID, and throws if neither setCurrentCalPara nor
		// setCurrentCalParaMap has created the map.
		return currentCalParaMap.get(_DepreciationKeyDtlID);
	}
	public Long getPeriodTypeID() throws Throwable {
		return depreEnv.getPeriodTypeID();
	}
	public List<EAM_AssetCard_RelateTime> getAssetsCardRelateTime() {
		return assetRelateTimeList;
	}
	public List<EAM_ChangeDetail> getAssetsChangeDetail() {
		return assetsChangeDetail;
	}
	/**
	 * Life in years with six decimals: 5 years and 3 periods at 12 periods a year gives 5 +
	 * 0.250000 = 5.250000.
	 */
	public BigDecimal getTotalUseYear() throws Throwable {		
		return BigDecimal.valueOf(useYear).add(BigDecimal.valueOf(usePeriod).divide(BigDecimal.valueOf(depreEnv.getPeriodCountOneYear()),6,BigDecimal.ROUND_HALF_UP));
	}	
	public void setCurrentYearAssetVal(Map<Integer,BigDecimal> _currentYearAssetVal) {
		currentYearAssetVal = _currentYearAssetVal;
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
	 * Returns the remaining life in periods and never goes below zero. Without year-start figures,
	 * used life is (fiscalYear - depStartYear) * periods - depStartPeriod - shutdown periods. For
	 * example, fiscal year 2024, start in 2022 period 4, 12 periods and 2 shutdown periods give 24
	 * - 4 - 2 = 18, so a total life of 63 leaves 45. With year-start figures, years * periods +
	 * periods - shutdown periods is used instead.
	 */
	public BigDecimal calculateRemainLife() throws Throwable {
		//预计剩余使用寿命
		BigDecimal remainLife = BigDecimal.ZERO;
		BigDecimal totalLife = getTotalUseLife();
		int periodCountOneYear = depreEnv.getPeriodCountOneYear();
		
		int assetsShutDownNum = calAssetsShutDownNum();
		
		int hasUseLife = 0;
		// These locals shadow the fields of the same name but read the same values through the
		// getters.
		int expUseYearAtYearStart = getExpUseYearAtYearStart();//取自年度结转信息
		int expUsePeriodAtYearStart = getExpUsePeriodYearAtYearStart();
		if (expUseYearAtYearStart == 0 && expUsePeriodAtYearStart == 0) {
			hasUseLife = (fiscalYear - depStartYear)* periodCountOneYear - depStartPeriod - assetsShutDownNum;
		}
		else {
			hasUseLife = expUseYearAtYearStart* periodCountOneYear + expUsePeriodAtYearStart - assetsShutDownNum;
		}
		
		BigDecimal compare = BigDecimal.valueOf(hasUseLife);
		if (totalLife.compareTo(compare) > 0) {
			remainLife = totalLife.subtract(compare);
		}
		return remainLife;
	}
	
	/**
	 * Batch mode reads the environment map under AssetCardSOID:<card>;DepreciationAreaID:<area>
	 * and returns null when that map is missing; the database path also filters by fiscalYear.
	 */
	public List<EAM_AssetDepValue> getAssetsDepValueList() throws Throwable {

		if(depreEnv.getIsBatchDepre()){
			Map<String,List<EAM_AssetDepValue>> assetsDepValueMap = depreEnv.getAssetsDepValueMap();
			if(assetsDepValueMap != null){
				return assetsDepValueMap.get("AssetCardSOID:" + assetCardId + ";" + "DepreciationAreaID" + ":"+ depreAreaId);
			}
			return null;
		} else{
			return EAM_AssetDepValue.loader(getMidContext()).AssetCardSOID(assetCardId).DepreciationAreaID(depreAreaId).FiscalYear(fiscalYear).loadList();
		}
	}
	/**
	 * Compares against the fiscal year held by the environment, not against the current date.
	 */
	public boolean isCurrentYear() {
		if(depreEnv.getFiscalYear() == fiscalYear) 
			return true;
		
		return false;
	}	
	/**
	 * Counts shutdown periods up to the start of the fiscal year across the relate-time rows,
	 * which must already be loaded; a null list throws. Rows are skipped if they are not
	 * shutdowns, if they end before depStartDate, or if their start is greater than
	 * fiscalYear*10000 (20240000 for 2024, compared as numbers).
	 */
	public int calAssetsShutDownNum() throws Throwable {
		int num = 0;
		PeriodFormula periodFormula = depreEnv.getPeriodFormula();
		Long periodTypeID = depreEnv.getPeriodTypeID();
		int periodCountOneYear = depreEnv.getPeriodCountOneYear();
		
		List<EAM_AssetCard_RelateTime> assetRelateTimeList = getAssetsCardRelateTime();
		for (EAM_AssetCard_RelateTime relateTime : assetRelateTimeList) {

			Long endDate = relateTime.getEndDate();
			Long startDate = relateTime.getStartDate();
			if (relateTime.getIsAssetShutDown() == 0) {
				continue;
			}
			else if(depStartDate.compareTo(endDate) > 0 || startDate > fiscalYear*10000){
				continue;//停用在折旧开始前已结束，或在本会计年度之后才开始，不计入
			}

			int startDateYear = periodFormula.getYearByDate(periodTypeID, startDate);
			int startDatePeriod = periodFormula.getPeriodByDate(periodTypeID, startDate);

			int endDateYear = periodFormula.getYearByDate(periodTypeID, endDate);
			int endDatePeriod = periodFormula.getPeriodByDate(periodTypeID, endDate);	

			// A shutdown that began before depreciation started is counted from the depreciation
			// start period. Either way it counts up to its end or the start of the fiscal year,
			// whichever is earlier.
			if(startDate < depStartDate){
				startDateYear = depStartYear;
				startDatePeriod = depStartPeriod;
			}
			// A shutdown that ended before the fiscal year counts both ends, so periods 3 to 5 of
			// 2023 give 5 - 3 + 1 = 3. One still running at the year start counts the periods
			// after its start period through the previous year end, so 2023 period 10 in fiscal
			// year 2024 gives 12 - 10 = 2.
			if(endDate < fiscalYear*10000){
				num += (endDateYear - startDateYear)*periodCountOneYear + endDatePeriod - startDatePeriod + 1;	
			}
			else{
				num += (fiscalYear - startDateYear)*periodCountOneYear - startDatePeriod;
			}						
		}
		return num;		
	}
	
	/**
	 * Returns the cached array for the key detail, or else a new all-zero array with one entry per
	 * period. The new array is not put into the map, so changes to it are kept only after
	 * setPeriodDepValue. This method also creates the map on first use.
	 */
	public BigDecimal[] getPeriodDepValue(Long _DepKeyDtlID) throws Throwable {
		if(periodDepValueMap == null){
			periodDepValueMap = new HashMap<Long,BigDecimal[]>();
		}
		BigDecimal[] tmp1 = periodDepValueMap.get(_DepKeyDtlID);
		if(tmp1 == null){
			int periodCountOneYear = depreEnv.getPeriodCountOneYear();
			tmp1 = new BigDecimal[periodCountOneYear];
			for(int i = 0;i < periodCountOneYear;i++){
				tmp1[i] = BigDecimal.ZERO;
			}
		}
		return tmp1;
	}
	/**
	 * Requires the map to exist, either created by getPeriodDepValue or supplied through
	 * setDepValuesMap; otherwise the put throws.
	 */
	public void setPeriodDepValue(Long _DepreciationKeyDtlID,BigDecimal[] _depValue){
		periodDepValueMap.put(_DepreciationKeyDtlID, _depValue);
	}
	
	public void setDepValuesMap(	Map<Long,BigDecimal[]> _depValuesMap) {
		this.periodDepValueMap = _depValuesMap;
	}
	
	public void setDefaultStarteDate(Long date) {
		defaultStartDate = date;
	}

	public boolean isPosting() {
		return posting;
	}

	public void setPosting(boolean posting) {
		this.posting = posting;
	}

	public List<Object[]> getInterestRelatedInf() {
		return interestRelatedInf;
	}

	public void setInterestRelatedInf(List<Object[]> interestRelatedInf) {
		this.interestRelatedInf = interestRelatedInf;
	}

	public boolean isFirstRentFreePeriod() {
		return firstRentFreePeriod;
	}

	public void setFirstRentFreePeriod(boolean firstRentFreePeriod) {
		this.firstRentFreePeriod = firstRentFreePeriod;
	}

	public int getRentFreePeriod() {
		return rentFreePeriod;
	}

	public void setRentFreePeriod(int rentFreePeriod) {
		this.rentFreePeriod = rentFreePeriod;
	}
	public BigDecimal getRentFree() {
		return rentFree;
	}

	public void setRentFree(BigDecimal rentFree) {
		this.rentFree = rentFree;
	}	

	public boolean isRecalLeaBegingMoney() {
		return recalLeaBegingMoney;
	}

	public void setRecalLeaBegingMoney(boolean recalLeaBegingMoney) {
		this.recalLeaBegingMoney = recalLeaBegingMoney;
	}
	/**
	 * 第一个免租期或需重算租赁期初账面余额时，也需要重算利息
	 */
	public boolean isRecalculationInterest() {
		if (isFirstRentFreePeriod()) {
			return true;
		}
		if (isRecalLeaBegingMoney()) {
			return true;
		}
		
		return recalculationInterest;
	}

	/**
	 * Also sets both lease flags to the same value. Passing false clears them all, and passing
	 * true makes isRecalculationInterest return true through them.
	 */
	public void setRecalculationInterest(boolean recalculationInterest) {
		setFirstRentFreePeriod(recalculationInterest);
		setRecalLeaBegingMoney(recalculationInterest);
		this.recalculationInterest = recalculationInterest;
	}
	/**
	 * 该资产卡片已经过账的普通折旧金额总和
	 */
	public BigDecimal getPostedDepreMoney() throws Throwable {
		// Sums the ordinary depreciation of rows whose posting sign is 1. Because the rows come
		// from getAssetsDepValueList, only the current fiscalYear counts outside batch mode; an
		// empty or null list gives zero.
		List<EAM_AssetDepValue> depValueList = getAssetsDepValueList();
		BigDecimal depreMoney = BigDecimal.ZERO;
		if(!CollectionUtils.isEmpty(depValueList)){
			for(EAM_AssetDepValue depValue : depValueList){
				if(depValue.getPostingSign() == 1){
					depreMoney = depreMoney.add(depValue.getOrdinaryDepMoney());
				}
			}
			return depreMoney;
		}
		
		return depreMoney;
	}	
	
	/**
	 * Looks up the environment's per-period map by the card's lease contract ID and returns zero
	 * when that contract has no entry; the card must already be loaded.
	 */
	public BigDecimal getLeaseLiabilityBegingMoneyByVoucherBalance(int _FiscalPeriod) throws Throwable{
		BigDecimal liabilityBegingMoney = BigDecimal.ZERO;
		Long leaseContractId = getAssetCard().getLeaseContractSOID(); //租赁合同表头ID
		Map<Long, BigDecimal> liabilityMap =  depreEnv.getLeaseLiabilityBegingMoneyByVoucherBalance(_FiscalPeriod);
		BigDecimal tmp1 = liabilityMap.get(leaseContractId);
		if(tmp1!= null){
			return tmp1;
		}
		return liabilityBegingMoney;
	}
	public BigDecimal getPrepaidRent() {
		return prepaidRent;
	}
	public void setPrepaidRent(BigDecimal prepaidRent) {
		this.prepaidRent = prepaidRent;
	}
	public Long getPostLastDate() {
		return postLastDate;
	}
	/**
	 * Sets the last date of the posted range. Unit 1 takes the last period of the given year; unit
	 * 2 takes period fiscalPeriod*3, so a value of 2 gives period 6; any other unit takes
	 * fiscalPeriod itself. The fiscalYear parameter shadows the field and leaves it unchanged.
	 */
	public void setPostLastDate(int periodUnit, int fiscalYear, int fiscalPeriod) throws Throwable {
		PeriodFormula formula = new PeriodFormula(this);
		
		if (1 == periodUnit) {
			this.postLastDate = formula.getLastDateByFiscalPeriod(this.getPeriodTypeID(), fiscalYear, this.getPeriodCountOneYear());
		}	else if (2 ==  periodUnit) {
			//按季度：取该季度最后一期
			this.postLastDate = formula.getLastDateByFiscalPeriod(this.getPeriodTypeID(), fiscalYear, fiscalPeriod * 3);
		}	else{
			this.postLastDate = formula.getLastDateByFiscalPeriod(this.getPeriodTypeID(), fiscalYear, fiscalPeriod);
		}
	}
	public EAM_AssetDepValue getTakeOverDepValue(Long _assetCardId,Long _DepreciationAreaID) throws Throwable {				
		return depreEnv.getTakeOverDepValue(_assetCardId,_DepreciationAreaID);
	}
}
