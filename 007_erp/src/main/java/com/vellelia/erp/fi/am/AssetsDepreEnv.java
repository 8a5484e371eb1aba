/*
 * Holds the shared data for one depreciation run of a company, fiscal year and period, and hands
 * asset cards, depreciation areas, year changes, value change details and depreciation values to
 * the calculation code. When batchDepre is false, most getters query the database on each call.
 * When it is true, they load a whole table once, restricted by whereSql, keep it in a list and
 * keyed maps, and filter in memory. Lazy getters rewrite whereSql from assetCardsIdSql before
 * loading, so setDepreEnv and setAssetCardsID or setAssetCardsIDSql must run first. Results are
 * written back by saveData and saveYearChange, or gathered from other environments as DataTables.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_AllocatedDepValue;
import com.vellelia.erp.billentity.AM_AssetDepValue;
import com.vellelia.erp.billentity.AM_LeaStaInterestPosting;
import com.vellelia.erp.billentity.AM_PostingRunLog;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AssetCard;
import com.vellelia.erp.billentity.EAM_AssetCard_CostSharing;
import com.vellelia.erp.billentity.EAM_AssetCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetCard_RentFree;
import com.vellelia.erp.billentity.EAM_AssetCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetDepValue;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.erp.fi.masterdata.LedgerFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * Uses getMidContext, _context, newBillEntity and save from EntityContextAction. Every cached list
 * and map is tied to the company, year and period of the first load, and no method here clears
 * those caches.
 */
public class AssetsDepreEnv extends EntityContextAction {

	public AssetsDepreEnv(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Decides between reading the database on each call (false) and reading whole sets once into
	 * caches (true). It also decides whether the getNew... methods reuse one bill entity or create
	 * a fresh one on every call.
	 */
	private boolean batchDepre = false;
	private Long companyCodeID;
	private int fiscalYear;
	private int fiscalPeriod;
	/**
	 * Combined year and period value from PeriodDateUtil.getFIYearPeriod, set only in setDepreEnv
	 * together with fiscalYear and fiscalPeriod.
	 */
	private int fiscalYearPeriod;

	private List<EAM_AssetCard> assetsList = null;// 全公司资产卡片

	private List<EAM_YearChange> yearChangeList = null;// 全公司资产折旧价值年更改数据

	private List<EAM_AssetDepValue> assetsDepValueList = null;// 全公司年度资产折旧价值记账数据[含未记账]

	/**
	 * Built on the first call to getPostingAssetsDepValue and then kept.
	 */
	private List<EAM_AssetDepValue> postingAssetsDepValueList = null; // 本次折旧记账的所有资产卡片折旧

	private List<EAM_ChangeDetail> assetsChangeDetailList = null;// 全公司价值变动明细

	private List<EAM_AssetCard_SubDep> assetCardSubDepList = null;

	private List<EAM_AssetCard_Depreciation> assetCardDepreciationList = null;

	private List<EAM_AssetCard_RelateTime> assetCardRelateTimeList = null;

	private List<EAM_AssetCard_CostSharing> assetCardCostSharingList = null;

	private List<EAM_AssetCard_RentFree> assetCardRentFreeList = null;

	private Map<Long, EAM_AssetCard> assetCardsMap = null;// 全公司资产卡片

	private Map<Long, List<EAM_AssetCard_RelateTime>> assetsRelateTimeMap = null;

	private Map<Long, List<EAM_AssetCard_CostSharing>> assetsCostSharingMap = null;

	private Map<Long, List<EAM_AssetCard_RentFree>> assetsRentFreeMap = null;

	/**
	 * Keyed as "SOID:<card>;DepreciationAreaID:<area>". For example, card 1001 in area 5 gives
	 * "SOID:1001;DepreciationAreaID:5". subDepMap uses the same form, while the year change,
	 * change detail and depreciation value maps use keys that begin with "AssetCardSOID:" instead.
	 */
	private Map<String, EAM_AssetCard_Depreciation> assetsDepMap = null;

	private Map<String, List<EAM_AssetCard_SubDep>> subDepMap = null;// 维护资产卡片的时候 维护的子分段

	/**
	 * Maps lease contract SOID to the negated voucher balance sum, filled once by
	 * getLeaseLiabilityBegingMoneyByVoucherBalance.
	 */
	private Map<Long, BigDecimal> leaseLiabilityBegingMoneyMap = null;

	private Map<String, EAM_YearChange> yearChangeMap = null;// 全公司资产折旧价值年更改数据

	private Map<String, List<EAM_ChangeDetail>> assetsChangeDetailMap = null;// 全公司价值变动明细

	private Map<String, List<EAM_AssetDepValue>> assetsDepValueMap = null;// 全公司年度资产折旧价值记账数据[含未记账]

	/**
	 * In batch mode, this single entity gathers every newly created depreciation value row until
	 * saveData writes it.
	 */
	AM_AssetDepValue addDepValue = null;// 当前折旧单据后台添加的折旧值数据

	AM_AllocatedDepValue genAlloDepValue = null;// 当前折旧单据后台添加的分配折旧值数据

	AM_PostingRunLog postingRunLog = null;// 当前单据的后台运行日志

	AM_LeaStaInterestPosting leaStaInterestPosting = null;// 租赁状态改变利息处理

	/**
	 * In single-card mode each getPostedDepreMoney call replaces it with a one-row sum. In batch
	 * mode it holds grouped sums for the whole company and year, and each lookup filters it again.
	 */
	private DataTable postedDepreTable = null;// 已经记账折旧的卡片的累计折旧金额

	/**
	 * Current row filter read by every load method at call time. Empty means the company-level
	 * loaders are used. setDepreEnv with a card range fills it with MainAssetNumber bounds, and
	 * most lazy getters replace it with "<column> in (...)". The rows a loader returns therefore
	 * depend on which getter ran last.
	 */
	private SqlString whereSql = new SqlString();

	// 公司级
	private EAM_Initialize assetInitialize = null;// 资产初始参数信息

	/**
	 * Zero means not loaded yet; getPeriodCountOneYear fills it from the company's period type.
	 */
	private int periodCountOneYear = 0;// 一年的期间数

	/**
	 * A value of zero or less means not loaded yet, and triggers a company code read in
	 * getPeriodTypeID and getPeriodCountOneYear.
	 */
	private Long periodTypeID = 0L;// 公司级别 期间类型

	private BK_CompanyCode companyCode = null;// 公司级别 公司代码

	private EAM_DepreciationPostingRun latestDepPostingRun = null;// 公司级别 当前公司的最后一次折旧

	private PeriodFormula periodFormula = new PeriodFormula(this);

	private Long currencyID = 0L;

	private int numOfDepPostingRunsPeriod; // 当期折旧运行次数

	private String taskID = "";

	/**
	 * Holds the fragment " in (...)", which getters append after a column name such as SOID or
	 * AssetCardSOID. It must be set before any batch getter builds whereSql from it.
	 */
	private SqlString assetCardsIdSql = null;// 资产卡片ID的 in (...) 过滤条件

	private String errorMessage = ""; // 用于返回折旧错误信息

	// 用于保存一次查询操作后存入的数据
	private List<DataTable> yearChangeDataTables = new ArrayList<DataTable>();

	private List<DataTable> assetsDepValueDataTables = new ArrayList<DataTable>();

	private List<DataTable> assetsChangeDetailDataTables = new ArrayList<DataTable>();

	private List<DataTable> addDepValueDataTables = new ArrayList<DataTable>();

	private List<DataTable> genAlloDepValueDataTables = new ArrayList<DataTable>();

	private List<DataTable> postingRunLogDataTables = new ArrayList<DataTable>();

	private DataTable postingRunLogRst = null;

	/**
	 * Nothing in this class adds to this list. Callers fill it through getCardsDepValueList, and
	 * another environment's setSaveDataByAssetsDepreEnv reads it.
	 */
	private List<EAM_AssetDepValue> cardsDepValueList = new ArrayList<EAM_AssetDepValue>();

	// 是否批量（传入多张资产卡片）计提折旧，影响加载何种折旧类
	public void setIsBatchDepre(boolean isBatchDepre) {
		// Set this before any getter runs. Each getter checks the flag per call, and caches built
		// in batch mode stay in place if the flag is switched later.
		this.batchDepre = isBatchDepre;
	}

	public boolean getIsBatchDepre() {
		return batchDepre;
	}

	// 设置折旧环境参数:公司代码，财年，财期
	public void setDepreEnv(Long valCompanyCodeID, int valFiscalYear, int valFiscalPeriod) {
		// Caches and whereSql are left untouched here, so data already loaded still belongs to the
		// previous settings.
		this.companyCodeID = valCompanyCodeID;
		this.fiscalYear = valFiscalYear;
		this.fiscalPeriod = valFiscalPeriod;
		fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(valFiscalYear, valFiscalPeriod);
	}

	/**
	 * 设置折旧环境参数， 并按照 起始资产卡片和终止资产卡片 进行筛选
	 * 
	 * @param valCompanyCodeID
	 * @param valFiscalYear
	 * @param valFiscalPeriod
	 * @param startAssetCardID
	 * @param endAssetCardID
	 * @throws Throwable
	 */
	public void setDepreEnv(Long valCompanyCodeID, int valFiscalYear, int valFiscalPeriod, Long startAssetCardID, Long endAssetCardID) throws Throwable {
		setDepreEnv(valCompanyCodeID, valFiscalYear, valFiscalPeriod);
		// The range uses the MainAssetNumber of each boundary card, not its OID. An ID of zero or
		// less leaves that side open; for example, a start card only gives "MainAssetNumber>=?".
		if (startAssetCardID > 0) {
			EAM_AssetCard valAssetsCard = EAM_AssetCard.load(this.getMidContext(), startAssetCardID);
			whereSql.append("MainAssetNumber>=").appendPara(valAssetsCard.getMainAssetNumber());
		}
		if (endAssetCardID > 0) {
			EAM_AssetCard valAssetsCard = EAM_AssetCard.load(this.getMidContext(), endAssetCardID);
			// The " and " joiner is needed only when the start bound was already written.
			if (whereSql.length() == 0) {
				whereSql.append("MainAssetNumber<=").appendPara(valAssetsCard.getMainAssetNumber());
			} else {
				whereSql.append(" and MainAssetNumber<=").appendPara(valAssetsCard.getMainAssetNumber());
			}
		}
	}

	private void loadAssetCards() throws Throwable {
		// 单张资产卡片，whereSql.length()==0
		// 批量，有whereSql
		if (whereSql.length() == 0) {
			assetsList = EAM_AssetCard.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.AssetCardStatus(">", 0).loadList();
		} else {
			SqlString sql = new SqlString();
			sql.append("Select * from EAM_AssetCard");
			if (whereSql.length() != 0) {
				sql.append(" Where ", whereSql);
			}
			DataTable dataTable = this.getMidContext().getResultSet(sql);
			assetsList = EAM_AssetCard.parseRowset(_context, dataTable);
		}
		// The OID map is rebuilt on each load and replaces any map set earlier through
		// setAssetCardsMap. It stays empty when no cards are found.
		assetCardsMap = new HashMap<Long, EAM_AssetCard>();
		if (!CollectionUtils.isEmpty(assetsList)) {
			for (EAM_AssetCard assetsCard : assetsList) {
				assetCardsMap.put(assetsCard.getOID(), assetsCard);
			}
		}
	}

	public AM_AssetDepValue getNewAssetsDepValueObject() throws Throwable {
		// In batch mode one entity is created on the first call and then reused, so rows
		// accumulate across cards. Otherwise each call returns a new, empty entity.
		if (addDepValue == null || batchDepre == false) {
			addDepValue = newBillEntity(AM_AssetDepValue.class);
		}
		return addDepValue;
	}

	public AM_AllocatedDepValue getNewAlloDepValueObject() throws Throwable {
		if (genAlloDepValue == null || batchDepre == false) {
			genAlloDepValue = newBillEntity(AM_AllocatedDepValue.class);
		}
		return genAlloDepValue;
	}

	public List<EAM_AssetCard> getAssetsList() throws Throwable {
		if (assetsList == null) {
			loadAssetCards();
		}
		return assetsList;
	}

	public EAM_AssetCard getAssetsCard(Long assetCardOID) throws Throwable {
		// In single-card mode the card is loaded by OID. In batch mode the first call loads cards
		// with the current whereSql, and a card outside that set returns null.
		if (!batchDepre) {
			return EAM_AssetCard.load(this.getMidContext(), assetCardOID);
		}
		if (assetsList == null) {
			loadAssetCards();
		}
		List<EAM_AssetCard> assetsCardList = EntityUtil.filter(assetsList, EntityUtil.toMap("OID", assetCardOID));
		if (assetsCardList != null && assetsCardList.size() > 0) {
			return assetsCardList.get(0);
		}
		return null;
	}

	/**
	 * 加载资产折旧价值表数据
	 * 
	 * @throws Throwable
	 */
	private void loadAssetsDepValues() throws Throwable {
		// 单张资产卡片，whereSql.length()==0
		// 批量模式，有whereSql
		if (whereSql.length() == 0) {
			assetsDepValueList = EAM_AssetDepValue.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.FiscalYear(fiscalYear).loadList();
		} else {
			SqlString sql = new SqlString();
			sql.append("Select * from EAM_AssetDepValue");
			sql.append(" Where ", "FiscalYear", "=").appendPara(fiscalYear);
			if (whereSql.length() != 0) {
				sql.append(" and ", whereSql);
			}
			DataTable dataTable = this.getMidContext().getResultSet(sql);
			assetsDepValueList = EAM_AssetDepValue.parseRowset(_context, dataTable);

		}
		// Several rows can share one key, for example one per period or posting state, so each key
		// holds a list. For instance, card 1001 in area 5 maps to
		// "AssetCardSOID:1001;DepreciationAreaID:5".
		assetsDepValueMap = new HashMap<String, List<EAM_AssetDepValue>>();
		if (!CollectionUtils.isEmpty(assetsDepValueList)) {
			for (EAM_AssetDepValue assetsDepValue : assetsDepValueList) {

				Long assetCardSOIDTmp = assetsDepValue.getAssetCardSOID();
				Long depreciationAreaIDTmp = assetsDepValue.getDepreciationAreaID();

				String keyTmp = "AssetCardSOID:" + assetCardSOIDTmp + ";" + "DepreciationAreaID" + ":"
						+ depreciationAreaIDTmp;

				List<EAM_AssetDepValue> tmpList = assetsDepValueMap.get(keyTmp);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_AssetDepValue>();
				}
				tmpList.add(assetsDepValue);
				assetsDepValueMap.put(keyTmp, tmpList);
			}
		}
	}

	/**
	 * 加载资产年度更改数据
	 * 
	 * @throws Throwable
	 */
	private void loadYearChanges() throws Throwable {
		// Same two branches as loadAssetsDepValues, restricted to fiscalYear.
		if (whereSql.length() == 0) {
			yearChangeList = EAM_YearChange.loader(this.getMidContext()).CompanyCodeID(companyCodeID)
					.FiscalYear(fiscalYear).loadList();
		} else {
			SqlString sql = new SqlString();
			sql.append("Select * from EAM_YearChange");
			sql.append(" Where ", "FiscalYear", "=").appendPara(fiscalYear);
			if (whereSql.length() != 0) {
				sql.append(" and ", whereSql);
			}
			DataTable dataTable = this.getMidContext().getResultSet(sql);
			yearChangeList = EAM_YearChange.parseRowset(_context, dataTable);

		}
		yearChangeMap = new HashMap<String, EAM_YearChange>();
		if (!CollectionUtils.isEmpty(yearChangeList)) {
			for (EAM_YearChange eam_yearChange : yearChangeList) {

				Long assetCardSOIDTmp = eam_yearChange.getAssetCardSOID();
				Long depreciationAreaIDTmp = eam_yearChange.getDepreciationAreaID();

				String keyTmp = "AssetCardSOID:" + assetCardSOIDTmp + ";" + "DepreciationAreaID" + ":"
						+ depreciationAreaIDTmp;
				// Each key keeps one record; if two rows share a card and area, the later one in
				// the result replaces the earlier.
				yearChangeMap.put(keyTmp, eam_yearChange);
			}
		}
	}

	/**
	 * 载入资产卡片的折旧区域信息
	 * 
	 * @throws Throwable
	 */
	private void loadAssetCardDepreciations() throws Throwable {
		// 批量模式，有whereSql
		SqlString sql = new SqlString();
		// No company or year restriction applies here, so an empty whereSql reads the whole table.
		sql.append("Select * from EAM_AssetCard_Depreciation");
		if (whereSql.length() != 0) {
			sql.append(" where ", whereSql);
		}
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		assetCardDepreciationList = EAM_AssetCard_Depreciation.parseRowset(_context, dataTable);

		assetsDepMap = new HashMap<String, EAM_AssetCard_Depreciation>();
		if (!CollectionUtils.isEmpty(assetCardDepreciationList)) {
			for (EAM_AssetCard_Depreciation eam_cardDep : assetCardDepreciationList) {
				Long assetCardOID = eam_cardDep.getSOID();
				Long depreciationAreaID = eam_cardDep.getDepreciationAreaID();
				String key = "SOID:" + assetCardOID + ";" + "DepreciationAreaID" + ":" + depreciationAreaID;
				assetsDepMap.put(key, eam_cardDep);
			}
		}
	}

	/**
	 * 载入资产卡片的子折旧分段信息
	 * 
	 * @throws Throwable
	 */
	private void loadSubDeps() throws Throwable {
		SqlString sql = new SqlString();
		// A card can have several sub-segments per area, so values are lists under the "SOID:" key
		// form.
		sql.append("Select * from EAM_AssetCard_SubDep");
		if (whereSql.length() != 0) {
			sql.append(" where ", whereSql);
		}
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		assetCardSubDepList = EAM_AssetCard_SubDep.parseRowset(_context, dataTable);
		subDepMap = new HashMap<String, List<EAM_AssetCard_SubDep>>();
		if (!CollectionUtils.isEmpty(assetCardSubDepList)) {
			for (EAM_AssetCard_SubDep eam_subdep : assetCardSubDepList) {
				Long assetsCardOID = eam_subdep.getSOID();
				Long depreciationAreaID = eam_subdep.getDepreciationAreaID();
				String key = "SOID:" + assetsCardOID + ";" + "DepreciationAreaID" + ":" + depreciationAreaID;
				List<EAM_AssetCard_SubDep> tmpList = subDepMap.get(key);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_AssetCard_SubDep>();
				}
				tmpList.add(eam_subdep);
				subDepMap.put(key, tmpList);
			}
		}
	}

	/**
	 * 加载EAM_AssetCard_RelateTime数据
	 * 
	 * @throws Throwable
	 */
	private void loadRelateTimes() throws Throwable {
		// 批量模式，有whereSql
		SqlString sql = new SqlString();
		sql.append("Select * from EAM_AssetCard_RelateTime");
		if (whereSql.length() != 0) {
			sql.append(" where ", whereSql);
		}
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		assetCardRelateTimeList = EAM_AssetCard_RelateTime.parseRowset(_context, dataTable);
		// Relate time rows are grouped by card SOID only, with no area in the key.
		assetsRelateTimeMap = new HashMap<Long, List<EAM_AssetCard_RelateTime>>();
		if (!CollectionUtils.isEmpty(assetCardRelateTimeList)) {
			for (EAM_AssetCard_RelateTime eam_relTime : assetCardRelateTimeList) {
				Long assetsCardOID = eam_relTime.getSOID();
				List<EAM_AssetCard_RelateTime> tmpList = assetsRelateTimeMap.get(assetsCardOID);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_AssetCard_RelateTime>();
				}
				tmpList.add(eam_relTime);
				assetsRelateTimeMap.put(assetsCardOID, tmpList);
			}
		}
	}

	/**
	 * 加载EAM_AssetCard_CostSharing数据
	 * 
	 * @throws Throwable
	 */
	private void loadCostSharings() throws Throwable {
		// 批量模式，有whereSql
		SqlString sql = new SqlString();
		sql.append("Select * from EAM_AssetCard_CostSharing");
		if (whereSql.length() != 0) {
			sql.append(" where ", whereSql);
		}
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		assetCardCostSharingList = EAM_AssetCard_CostSharing.parseRowset(_context, dataTable);
		// Cost sharing rows are grouped by card SOID in the same way as relate times.
		assetsCostSharingMap = new HashMap<Long, List<EAM_AssetCard_CostSharing>>();
		if (!CollectionUtils.isEmpty(assetCardCostSharingList)) {
			for (EAM_AssetCard_CostSharing eam_costShar : assetCardCostSharingList) {
				Long assetsCardOID = eam_costShar.getSOID();
				List<EAM_AssetCard_CostSharing> tmpList = assetsCostSharingMap.get(assetsCardOID);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_AssetCard_CostSharing>();
				}
				tmpList.add(eam_costShar);
				assetsCostSharingMap.put(assetsCardOID, tmpList);

			}
		}
	}

	// 获取原先未记账的折旧数据
	public EAM_AssetDepValue getAssetsDepValueNoPost(Long AssetCardSOID, Long DepreciationAreaID, int FiscalYear,
			int FiscalPeriod) throws Throwable {
		// In single-card mode, the unposted row (PostingSign 0) is read for the given year and
		// period.
		if (!batchDepre) {
			return EAM_AssetDepValue.loader(this.getMidContext()).AssetCardSOID(AssetCardSOID)
					.DepreciationAreaID(DepreciationAreaID).FiscalYear(FiscalYear).FiscalPeriod(FiscalPeriod)
					.PostingSign(0).load();
		}
		if (this.assetsDepValueList == null) {
			loadAssetsDepValues();
		}
		if (this.assetsDepValueList != null && this.assetsDepValueList.size() > 0) {
			List<EAM_AssetDepValue> assetsDepValueListTmp = EntityUtil.filter(this.assetsDepValueList,
					EntityUtil.toMap("AssetCardSOID", AssetCardSOID, "DepreciationAreaID", DepreciationAreaID,
							"FiscalPeriod", FiscalPeriod, "PostingSign", 0));
			// A result is returned only when exactly one row matches; zero or several matches give
			// null.
			if (assetsDepValueListTmp != null && assetsDepValueListTmp.size() == 1) {// 每一张卡片的一个区域，一个期间只有一条0的
				return assetsDepValueListTmp.get(0);
			}
		}
		return null;
	}

	// 获取某一个卡片的资产卡片折旧分段
	public List<EAM_AssetCard_Depreciation> getAssetsCardDepreciation(Long AssetCardSOID) throws Throwable {
		// In batch mode this returns null rather than an empty list when the card has no areas.
		if (!batchDepre) {
			return EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(AssetCardSOID).loadList();
		}
		if (assetCardDepreciationList == null) {
			// whereSql is replaced by "SOID in (...)" so that the first load covers exactly the
			// batch cards.
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadAssetCardDepreciations();
		}
		if (assetCardDepreciationList != null && assetCardDepreciationList.size() > 0) {
			List<EAM_AssetCard_Depreciation> assetCardDepreciations = EntityUtil.filter(assetCardDepreciationList,
					EntityUtil.toMap("SOID", AssetCardSOID));
			if (assetCardDepreciations != null && assetCardDepreciations.size() > 0) {
				return assetCardDepreciations;
			}
		}
		return null;
	}

	// 获取某一个卡片的相关时间信息
	public List<EAM_AssetCard_RelateTime> getAssetsCardRelateTime(Long AssetCardSOID) throws Throwable {
		if (!batchDepre) {
			return EAM_AssetCard_RelateTime.loader(this.getMidContext()).SOID(AssetCardSOID).loadList();
		}
		// The load uses whatever whereSql is current, because this getter does not rewrite it.
		if (assetCardRelateTimeList == null) {
			loadRelateTimes();
		}
		List<EAM_AssetCard_RelateTime> assetCardRelateTimes = EntityUtil.filter(assetCardRelateTimeList,
				EntityUtil.toMap("SOID", AssetCardSOID));
		if (assetCardRelateTimes != null && assetCardRelateTimes.size() > 0) {
			return assetCardRelateTimes;
		}
		return null;
	}

	// 获取某一个卡片的资产卡片折旧,并且对应某一个折旧区域DepreciationAreaID
	// 折旧卡片对应区域，唯一
	public EAM_AssetCard_Depreciation getAssetsCardDepreciation(Long AssetCardSOID, Long DepreciationAreaID)
			throws Throwable {
		if (!batchDepre) {
			return EAM_AssetCard_Depreciation.loader(this.getMidContext()).SOID(AssetCardSOID)
					.DepreciationAreaID(DepreciationAreaID).load();
		}
		// Unlike the one-argument overload, this does not reset whereSql, so the rows cached on
		// first load depend on the filter left by the previous call.
		if (assetCardDepreciationList == null) {
			loadAssetCardDepreciations();
		}
		List<EAM_AssetCard_Depreciation> assetCardDepreciations = EntityUtil.filter(assetCardDepreciationList,
				EntityUtil.toMap("SOID", AssetCardSOID, "DepreciationAreaID", DepreciationAreaID));
		if (assetCardDepreciations != null && assetCardDepreciations.size() > 0) {
			return assetCardDepreciations.get(0);
		}
		return null;
	}

	// 是否有年度更新
	public boolean hasYearChangeData(Long AssetCardSOID, int FiscalYear) throws Throwable {
		// Any year change row for the card in the given year counts, whatever its area.
		if (!batchDepre) {
			List<EAM_YearChange> assetsYearChange = EAM_YearChange.loader(this.getMidContext())
					.AssetCardSOID(AssetCardSOID).FiscalYear(FiscalYear).loadList();
			if (assetsYearChange != null && assetsYearChange.size() > 0) {
				return true;
			}
			return false;
		} else {
			// In batch mode the FiscalYear argument is not used for filtering; the cached rows
			// come from fiscalYear.
			if (yearChangeList == null) {
				whereSql = new SqlString();
				whereSql.append("AssetCardSOID");
				whereSql.append(assetCardsIdSql);
				loadYearChanges();
			}
			List<EAM_YearChange> assetsYearChange = EntityUtil.filter(yearChangeList,
					EntityUtil.toMap("AssetCardSOID", AssetCardSOID));
			if (assetsYearChange != null && assetsYearChange.size() > 0) {
				return true;
			}
			return false;
		}
	}

	// 加载资产价值变动的数据
	private void loadChangeDetails() throws Throwable {
		// 批量模式，有whereSql
		SqlString sql = new SqlString();
		// The year restriction is always applied, even when whereSql is empty.
		sql.append("Select * from EAM_ChangeDetail");
		sql.append(" Where ", "FiscalYear", "=").appendPara(fiscalYear);
		if (whereSql.length() != 0) {
			sql.append(" and ", whereSql);
		}
		DataTable dataTable = this.getMidContext().getResultSet(sql);
		assetsChangeDetailList = EAM_ChangeDetail.parseRowset(_context, dataTable);
		assetsChangeDetailMap = new HashMap<String, List<EAM_ChangeDetail>>();
		if (!CollectionUtils.isEmpty(assetsChangeDetailList)) {
			for (EAM_ChangeDetail eam_detail : assetsChangeDetailList) {

				Long assetCardSOIDTmp = eam_detail.getAssetCardSOID();
				Long depreciationAreaIDTmp = eam_detail.getDepreciationAreaID();

				String keyTmp = "AssetCardSOID:" + assetCardSOIDTmp + ";" + "DepreciationAreaID" + ":"
						+ depreciationAreaIDTmp;
				List<EAM_ChangeDetail> tmpList = assetsChangeDetailMap.get(keyTmp);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_ChangeDetail>();
				}
				tmpList.add(eam_detail);
				assetsChangeDetailMap.put(keyTmp, tmpList);
			}
		}
	}

	// 获取资产年度更改数据
	public EAM_YearChange getAssetsYearChange(Long AssetCardSOID, Long DepreciationAreaID, int FiscalYear)
			throws Throwable {
		if (!batchDepre) {
			// In single-card mode the row is read directly. In batch mode the cached list is
			// searched first.
			return EAM_YearChange.loader(this.getMidContext()).AssetCardSOID(AssetCardSOID)
					.DepreciationAreaID(DepreciationAreaID).FiscalYear(FiscalYear).load();
		} else {
			if (yearChangeList == null) {
				whereSql = new SqlString();
				whereSql.append("AssetCardSOID");
				whereSql.append(assetCardsIdSql);
				loadYearChanges();
			}
			List<EAM_YearChange> assetsYearChange = EntityUtil.filter(yearChangeList,
					EntityUtil.toMap("AssetCardSOID", AssetCardSOID, "DepreciationAreaID", DepreciationAreaID));
			if (assetsYearChange != null && assetsYearChange.size() > 0) {
				return assetsYearChange.get(0);
			}
			// 开启新年度新建的年度变动尚未保存，只在年度变动映射中
			return getYearChangeMap().get("AssetCardSOID:" + AssetCardSOID + ";" + "DepreciationAreaID" + ":" + DepreciationAreaID);
		}
	}

	// 当前财年该资产卡片对应区域的已经折旧的累计额，支持批量模式
	public BigDecimal getPostedDepreMoney(Long AssetCardSOID, Long DepreciationAreaID, int FiscalYear)
			throws Throwable {
		// Sums OrdinaryDepMoney over posted rows (PostingSign 1) for one card, area and year.
		BigDecimal postedDepreMoney = BigDecimal.ZERO;
		if (!batchDepre) {
			SqlString sql = new SqlString();
			sql.append("Select sum(OrdinaryDepMoney) OrdinaryDepMoney from EAM_AssetDepValue Where PostingSign=")
					.appendPara(1);
			sql.append(" and AssetCardSOID=").appendPara(AssetCardSOID);
			sql.append(" and FiscalYear=").appendPara(FiscalYear);
			sql.append(" and DepreciationAreaID=").appendPara(DepreciationAreaID);
			postedDepreTable = this.getMidContext().getResultSet(sql);
			if (postedDepreTable.size() > 0) {
				postedDepreTable.first();
				postedDepreMoney = postedDepreTable.getNumeric("OrdinaryDepMoney");
			}
			return postedDepreMoney;
		}
		// The grouped query runs once, with the company and the FiscalYear of the first call.
		// Later calls only filter that table.
		if (postedDepreTable == null) {
			SqlString sql = new SqlString();
			sql.append(
					"Select AssetCardSOID,DepreciationAreaID,sum(OrdinaryDepMoney) OrdinaryDepMoney from EAM_AssetDepValue Where PostingSign=")
					.appendPara(1);
			sql.append(" and CompanyCodeID=").appendPara(companyCodeID);
			sql.append(" and FiscalYear=").appendPara(FiscalYear);
			sql.append(" group by AssetCardSOID,DepreciationAreaID");

			postedDepreTable = this.getMidContext().getResultSet(sql);
		}
		// Clearing the filter first lets the new condition apply to all grouped rows, not to the
		// rows left by the previous lookup. When no row matches, the result stays zero.
		postedDepreTable.setFilter("");
		postedDepreTable.setFilter("AssetCardSOID==" + AssetCardSOID + " && " + "DepreciationAreaID" + "=="
				+ DepreciationAreaID);
		postedDepreTable.filter();
		if (postedDepreTable.size() > 0) {
			postedDepreTable.first();
			postedDepreMoney = postedDepreTable.getNumeric("OrdinaryDepMoney");
		}
		return postedDepreMoney;
	}

	// 根据资产卡片AssetCardSOID和折旧区域DepreciationAreaID获取价值变化数据
	public List<EAM_ChangeDetail> getAssetsChangeDetail(Long AssetCardSOID, Long DepreciationAreaID, int FiscalYear)
			throws Throwable {
		if (!batchDepre) {
			// In batch mode, null is returned instead of an empty list when the card and area have
			// no details.
			return EAM_ChangeDetail.loader(this.getMidContext()).AssetCardSOID(AssetCardSOID)
					.DepreciationAreaID(DepreciationAreaID).FiscalYear(FiscalYear).loadList();
		} else {
			if (assetsChangeDetailList == null) {
				loadChangeDetails();
			}
			List<EAM_ChangeDetail> assetsDepValue = EntityUtil.filter(assetsChangeDetailList,
					EntityUtil.toMap("AssetCardSOID", AssetCardSOID, "DepreciationAreaID", DepreciationAreaID));
			if (assetsDepValue != null && assetsDepValue.size() > 0) {
				return assetsDepValue;
			}
			return null;
		}
	}

	// 保存后台操作过的资产卡片
	public void saveData() throws Throwable {
		// Only batch mode writes anything here. It saves the cached value and change lists, plus
		// the accumulated new entities if they hold rows. The posting run log and lease interest
		// entities are not saved by this method.
		if (!batchDepre) {
			return;
		}
		if (assetsDepValueList != null && assetsDepValueList.size() > 0) {
			save(assetsDepValueList);
		}
		if (assetsChangeDetailList != null && assetsChangeDetailList.size() > 0) {
			save(assetsChangeDetailList);
		}
		if (addDepValue != null && addDepValue.eam_assetDepValues().size() > 0) {
			save(addDepValue);
		}
		if (genAlloDepValue != null && genAlloDepValue.eam_allocatedDepValues().size() > 0) {
			save(genAlloDepValue);
		}
	}

	public void saveYearChange() throws Throwable {
		// Year changes are saved only in batch mode, and only when they were loaded.
		if (!batchDepre) {
			return;
		}
		if (yearChangeList != null) {
			save(yearChangeList);
		}
	}

	// 资产卡片的取得值和净值 支持单卡片和批量获取
	public BigDecimal[] calAssetValue(EAM_YearChange eam_yearchange, List<EAM_ChangeDetail> eam_changeDetails,
			Long assetsOID, int fiscalPeriod, int CurrentYearChangeTransaction) throws Throwable {

		// 判断年更新是否可以取得可用的数据
		BigDecimal acqMoney = BigDecimal.ZERO;
		BigDecimal netMoney = BigDecimal.ZERO;
		// Mode 1 or 3 starts from the year change opening values, so eam_yearchange must not be
		// null then. Mode 2 starts from zero.
		if (CurrentYearChangeTransaction == 1 || CurrentYearChangeTransaction == 3) {
			acqMoney = eam_yearchange.getAcqBeginMoney();
			// Net value is the opening acquisition value plus the three opening depreciation
			// amounts. For example, 1000 + (-200) + 0 + 0 gives 800.
			netMoney = eam_yearchange.getAcqBeginMoney().add(eam_yearchange.getOrdinaryDepBeginMoney())
					.add(eam_yearchange.getSpecialDepBeginMoney()).add(eam_yearchange.getUnPlannedDepBeginMoney());
		}

		BigDecimal APC_Money = BigDecimal.ZERO;
		BigDecimal Value_Money = BigDecimal.ZERO;
		DepreciationFormula depreciationFormula = new DepreciationFormula(_context);
		if (eam_changeDetails != null) {
			for (EAM_ChangeDetail changeDetail : eam_changeDetails) {
				// 移除比当前期间大的交易类型数据
				if (changeDetail.getFiscalPeriod() > fiscalPeriod) {
					continue;
				}
				Long transactionTypeID = changeDetail.getTransactionTypeID();
				EAM_TransactionType eam_tracType = EAM_TransactionType.load(this.getMidContext(), transactionTypeID);
				EAM_TransactionTypeGroup eam_TypeGroup = EAM_TransactionTypeGroup.load(this.getMidContext(),
						eam_tracType.getTransactionTypeGroupID());
				// 跳过不需要计算的交易
				if ((CurrentYearChangeTransaction == 1 && eam_TypeGroup.getIsCurrentYearAcqTransaction() == 1)
						|| (CurrentYearChangeTransaction == 2 && eam_TypeGroup.getIsCurrentYearAcqTransaction() == 0)) {
					continue;
				}
				// 至少取期间之前的
				if (changeDetail.getFiscalPeriod() < fiscalPeriod) {
					APC_Money = APC_Money.add(changeDetail.getAPCBusinessMoney());
					Value_Money = Value_Money.add(changeDetail.getAcquistitionValueMoney())
							.add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getSpecialDepMoney())
							.add(changeDetail.getProAccOrdDepPastYearMoney())
							.add(changeDetail.getProOrdDepCurrentYearMoney())
							.add(changeDetail.getProAccSpecDepPastYearMoney())
							.add(changeDetail.getProSpecDepCurrentYearMoney())
							.add(changeDetail.getProAccUnplDepPastYearMoney())
							.add(changeDetail.getProUnplDepCurrentYearMoney());
				} else if (changeDetail.getFiscalPeriod() == fiscalPeriod) {
					if (depreciationFormula.transactionCanChangeCurPeriod(transactionTypeID, assetsOID)) {
						APC_Money = APC_Money.add(changeDetail.getAPCBusinessMoney());
						Value_Money = Value_Money.add(changeDetail.getAcquistitionValueMoney())
								.add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getSpecialDepMoney())
								.add(changeDetail.getProAccOrdDepPastYearMoney())
								.add(changeDetail.getProOrdDepCurrentYearMoney())
								.add(changeDetail.getProAccSpecDepPastYearMoney())
								.add(changeDetail.getProSpecDepCurrentYearMoney())
								.add(changeDetail.getProAccUnplDepPastYearMoney())
								.add(changeDetail.getProUnplDepCurrentYearMoney());
					}
				}
			}
		}
		// Continuing the example: a period-2 detail with APC 100, acquisition value 100 and no
		// depreciation, read for period 3 in mode 1, gives acquisition 1100 and net 900.
		acqMoney = acqMoney.add(APC_Money);
		netMoney = netMoney.add(Value_Money);
		// Index 0 holds the acquisition value and index 1 the net value.
		BigDecimal[] returnMoney = new BigDecimal[2];
		returnMoney[0] = acqMoney;
		returnMoney[1] = netMoney;
		return returnMoney;
	}

	public Map<Long, EAM_AssetCard> getAssetCardsMap() throws Throwable {
		if (assetCardsMap == null) {
			// Each getter of this kind rewrites whereSql with its key column and assetCardsIdSql
			// before the first load, so it covers exactly the batch cards.
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadAssetCards();
		}
		return assetCardsMap;
	}

	public void setAssetCardsMap(Map<Long, EAM_AssetCard> assetCardsMap) {
		this.assetCardsMap = assetCardsMap;
	}

	public Map<Long, List<EAM_AssetCard_RelateTime>> getAssetsRelateTimeMap() throws Throwable {
		if (assetsRelateTimeMap == null) {
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadRelateTimes();
		}
		return assetsRelateTimeMap;
	}

	public void setAssetsRelateTimeMap(Map<Long, List<EAM_AssetCard_RelateTime>> assetsRelateTimeMap) {
		this.assetsRelateTimeMap = assetsRelateTimeMap;
	}

	public Map<String, EAM_AssetCard_Depreciation> getAssetsDepMap() throws Throwable {
		if (assetsDepMap == null) {
			// This getter loads with the current whereSql and does not rewrite it first.
			loadAssetCardDepreciations();
		}
		return assetsDepMap;
	}

	public void setAssetsDepMap(Map<String, EAM_AssetCard_Depreciation> assetsDepMap) {
		this.assetsDepMap = assetsDepMap;
	}

	public Map<String, List<EAM_AssetCard_SubDep>> getSubDepMap() throws Throwable {
		if (subDepMap == null) {
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadSubDeps();
		}
		return subDepMap;
	}

	public void setSubDepMap(Map<String, List<EAM_AssetCard_SubDep>> subDepMap) {
		this.subDepMap = subDepMap;
	}

	public Map<String, EAM_YearChange> getYearChangeMap() throws Throwable {
		if (yearChangeMap == null) {
			// The AssetCardSOID column is used because year change rows reference cards through
			// that column rather than SOID.
			whereSql = new SqlString();
			whereSql.append("AssetCardSOID");
			whereSql.append(assetCardsIdSql);
			loadYearChanges();
		}
		return yearChangeMap;
	}

	public void setYearChangeMap(Map<String, EAM_YearChange> yearChangeMap) {
		this.yearChangeMap = yearChangeMap;
	}

	public Map<String, List<EAM_ChangeDetail>> getAssetsChangeDetailMap() throws Throwable {
		if (assetsChangeDetailMap == null) {
			whereSql = new SqlString();
			whereSql.append("AssetCardSOID");
			whereSql.append(assetCardsIdSql);
			loadChangeDetails();
		}
		return assetsChangeDetailMap;
	}

	public void setAssetsChangeDetailMap(Map<String, List<EAM_ChangeDetail>> assetsChangeDetailMap) {
		this.assetsChangeDetailMap = assetsChangeDetailMap;
	}

	public Map<String, List<EAM_AssetDepValue>> getAssetsDepValueMap() throws Throwable {
		if (assetsDepValueMap == null) {
			whereSql = new SqlString();
			whereSql.append("AssetCardSOID");
			whereSql.append(assetCardsIdSql);
			loadAssetsDepValues();
		}
		return assetsDepValueMap;
	}

	public void setAssetsDepValueMap(Map<String, List<EAM_AssetDepValue>> assetsDepValueMap) {
		this.assetsDepValueMap = assetsDepValueMap;
	}

	public EAM_Initialize getAssetInitialize() throws Throwable {
		// Cached after the first read of the company's initial asset settings.
		if (assetInitialize == null) {
			assetInitialize = EAM_Initialize.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		}
		return assetInitialize;
	}

	public Long getPeriodTypeID() throws Throwable {
		// companyCode is loaded only if setCompanyCode has not already supplied it.
		if (this.periodTypeID <= 0) {
			if (companyCode == null) {
				companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
				periodTypeID = companyCode.getPeriodTypeID();
			} else {
				periodTypeID = companyCode.getPeriodTypeID();
			}
		}
		return periodTypeID;
	}

	public void setPeriodTypeID(Long periodTypeID) {
		this.periodTypeID = periodTypeID;
	}

	public int getPeriodCountOneYear() throws Throwable {
		// The period type is resolved first when needed, then its period count is cached.
		if (periodCountOneYear == 0) {
			if (this.periodTypeID <= 0) {
				if (companyCode == null) {
					companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
					periodTypeID = companyCode.getPeriodTypeID();
				} else {
					periodTypeID = companyCode.getPeriodTypeID();
				}
			}
			BK_PeriodType bk_PeriodType = BK_PeriodType.load(this.getMidContext(), periodTypeID);
			periodCountOneYear = bk_PeriodType.getPeriodCount();
		}
		return periodCountOneYear;
	}

	/**
	 * 根据资产卡片AssetCardSOID和折旧区域DepreciationAreaID获取未记账的折旧价值数据
	 * 
	 * @param AssetCardSOID
	 * @param DepreciationAreaID
	 * @throws Throwable
	 */
	public List<EAM_AssetDepValue> getAssetDepValueNoPost(Long AssetCardSOID, Long DepreciationAreaID) throws Throwable {
		// In single-card mode, all unposted rows of the set fiscalYear are read for the card and
		// area.
		if (!batchDepre) {
			List<EAM_AssetDepValue> assetDepValueList = null;
			if (assetDepValueList == null) {
				assetDepValueList = EAM_AssetDepValue.loader(this.getMidContext()).AssetCardSOID(AssetCardSOID)
						.DepreciationAreaID(DepreciationAreaID).FiscalYear(fiscalYear).PostingSign(0).loadList();
			}
			return assetDepValueList;
		} else {
			if (this.assetsDepValueList == null) {
				whereSql = new SqlString();
				whereSql.append("AssetCardSOID");
				whereSql.append(assetCardsIdSql);
				loadAssetsDepValues();
			}
			// Rows are filtered to PostingSign 0 from the keyed map; null is returned when the key
			// has no rows at all.
			if (assetsDepValueMap != null) {
				String keyTmp = "AssetCardSOID:" + AssetCardSOID + ";" + "DepreciationAreaID" + ":"
						+ DepreciationAreaID;
				List<EAM_AssetDepValue> tmpList = assetsDepValueMap.get(keyTmp);
				if (!CollectionUtils.isEmpty(tmpList)) {
					List<EAM_AssetDepValue> unpostedDepValueTmpList = new ArrayList<EAM_AssetDepValue>();
					for (EAM_AssetDepValue eam_assetsDepValue : tmpList) {
						if (eam_assetsDepValue.getPostingSign() == 0) {
							unpostedDepValueTmpList.add(eam_assetsDepValue);
						}
					}
					return unpostedDepValueTmpList;
				}
			}
			return null;
		}
	}

	public EAM_DepreciationPostingRun getlatestDepPostingRun() throws Throwable {
		if (latestDepPostingRun == null) {
			// Only successful, non-test runs of fiscalYear count. Sorting by FiscalPeriod in
			// descending order puts the latest period first. When none exist, the field stays null
			// and the query repeats on the next call.
			List<EAM_DepreciationPostingRun> assetsDepValueList = EAM_DepreciationPostingRun.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).FiscalYear(fiscalYear).IsTestRun(0).IsSuccess(1)
					.orderBy("FiscalPeriod").desc().loadList();
			if (!CollectionUtils.isEmpty(assetsDepValueList)) {
				latestDepPostingRun = assetsDepValueList.get(0);
			}
		}
		return latestDepPostingRun;
	}

	public PeriodFormula getPeriodFormula() {
		return periodFormula;
	}

	public void setPeriodFormula(PeriodFormula periodFormula) {
		this.periodFormula = periodFormula;
	}

	public void setCompanyCode(BK_CompanyCode companyCode) throws Throwable {
		// This is the only place currencyID is set; otherwise it stays 0.
		this.companyCode = companyCode;
		this.currencyID = companyCode.getCurrencyID();
	}

	public Long getCompanyCodeID() {
		return companyCodeID;
	}

	public void setCompanyCodeID(Long companyCodeID) {
		this.companyCodeID = companyCodeID;
	}

	public void setAssetCardsID(List<Long> assetCardsID) {
		// The list's toString is stripped of its brackets, for example [101, 102] becomes "101,
		// 102", before genMultiParameters turns it into the parameter list.
		String osStr = assetCardsID.toString();
		SqlString assetCardsIdSqlTmp = SqlStringUtil.genMultiParameters(osStr.substring(1, osStr.length() - 1));
		assetCardsIdSql = new SqlString();
		assetCardsIdSql.append(" in (");
		assetCardsIdSql.append(assetCardsIdSqlTmp);
		assetCardsIdSql.append(" )");
	}

	public int getFiscalYear() {
		return fiscalYear;
	}

	public AM_PostingRunLog getNewAMPostingRunLog() throws Throwable {
		// Follows the same reuse rule as getNewAssetsDepValueObject.
		if (postingRunLog == null || batchDepre == false) {
			postingRunLog = newBillEntity(AM_PostingRunLog.class);
		}
		return postingRunLog;
	}

	public Map<Long, List<EAM_AssetCard_CostSharing>> getAssetsCostSharingMap() throws Throwable {
		if (assetsCostSharingMap == null) {
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadCostSharings();
		}
		return assetsCostSharingMap;
	}

	public int getFiscalYearPeriod() {
		return fiscalYearPeriod;
	}

	public Long getCurrencyID() {
		return currencyID;
	}

	public int getNumOfDepPostingRunsPeriod() {
		return numOfDepPostingRunsPeriod;
	}

	public void setNumOfDepPostingRunsPeriod(int numOfDepPostingRunsPeriod) {
		this.numOfDepPostingRunsPeriod = numOfDepPostingRunsPeriod;
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	/**
	 * 获取本次折旧作业 计算出的 折旧信息
	 * 
	 * @param depPostRunSOID
	 * @throws Throwable
	 */
	public List<EAM_AssetDepValue> getPostingAssetsDepValue(Long depPostRunSOID) throws Throwable {
		// The list is built once. Later calls return it unchanged, whatever depPostRunSOID is
		// passed.
		if (postingAssetsDepValueList == null) {
			postingAssetsDepValueList = new ArrayList<EAM_AssetDepValue>();
			if (this.assetsDepValueList != null && this.assetsDepValueList.size() > 0) {
				for (EAM_AssetDepValue assetDepValue : assetsDepValueList) {
					// Cached rows count only if they belong to this run and to the current
					// fiscalPeriod.
					if (assetDepValue.getDepPostRunSOID().compareTo(depPostRunSOID) == 0
							&& assetDepValue.getFiscalPeriod() == fiscalPeriod) {
						postingAssetsDepValueList.add(assetDepValue);
					}
				}
			}
			// Rows added in this environment but not yet saved are included under the same two
			// conditions.
			if (addDepValue != null && addDepValue.eam_assetDepValues().size() > 0) {
				for (EAM_AssetDepValue addDepValue : addDepValue.eam_assetDepValues()) {
					if (addDepValue.getDepPostRunSOID().compareTo(depPostRunSOID) == 0
							&& addDepValue.getFiscalPeriod() == fiscalPeriod) {
						postingAssetsDepValueList.add(addDepValue);
					}
				}
			}
		}
		return postingAssetsDepValueList;
	}

	public Map<Long, List<EAM_AssetCard_RentFree>> getAssetsRentFreeMap() throws Throwable {
		if (assetsRentFreeMap == null) {
			whereSql = new SqlString();
			whereSql.append("SOID");
			whereSql.append(assetCardsIdSql);
			loadRentFrees();
		}
		return assetsRentFreeMap;
	}

	/**
	 * Rows are grouped by card SOID using the current whereSql, in the same way as cost sharing.
	 */
	private void loadRentFrees() throws Throwable {
		// 批量模式，有whereSql
		SqlString sql = new SqlString();
		sql.append("Select * from EAM_AssetCard_RentFree");
		if (whereSql.length() != 0) {
			sql.append(" where ", whereSql);
		}
		DataTable dt = this.getMidContext().getResultSet(sql);
		assetCardRentFreeList = EAM_AssetCard_RentFree.parseRowset(_context, dt);
		assetsRentFreeMap = new HashMap<Long, List<EAM_AssetCard_RentFree>>();
		if (!CollectionUtils.isEmpty(assetCardRentFreeList)) {
			for (EAM_AssetCard_RentFree header : assetCardRentFreeList) {
				Long assetsCardOID = header.getSOID();
				List<EAM_AssetCard_RentFree> tmpList = assetsRentFreeMap.get(assetsCardOID);
				if (tmpList == null) {
					tmpList = new ArrayList<EAM_AssetCard_RentFree>();
				}
				tmpList.add(header);
				assetsRentFreeMap.put(assetsCardOID, tmpList);

			}
		}
	}

	// 资产卡片的租赁利息信息
	public AM_LeaStaInterestPosting getLeaStaInterestPosting() throws Throwable {
		// Follows the same reuse rule as getNewAssetsDepValueObject.
		if (leaStaInterestPosting == null || batchDepre == false) {
			leaStaInterestPosting = newBillEntity(AM_LeaStaInterestPosting.class);
		}
		return leaStaInterestPosting;
	}

	public void setLeaStaInterestPosting(AM_LeaStaInterestPosting leaStaInterestPosting) {
		this.leaStaInterestPosting = leaStaInterestPosting;
	}

	public List<EAM_YearChange> getYearChangeList() {
		return yearChangeList;
	}

	public List<EAM_AssetDepValue> getAssetsDepValueList() {
		return assetsDepValueList;
	}

	public List<EAM_ChangeDetail> getAssetsChangeDetailList() {
		return assetsChangeDetailList;
	}

	public AM_AssetDepValue getAddDepValue() {
		return addDepValue;
	}

	public AM_AllocatedDepValue getGenAlloDepValue() {
		return genAlloDepValue;
	}

	public AM_PostingRunLog getPostingRunLog() {
		return postingRunLog;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * 收集另一折旧环境中待保存数据的DataTable
	 * 
	 * @param assetsDepreEnv
	 * @param depPostRunSOID
	 * @throws Throwable
	 */
	public void setSaveDataByAssetsDepreEnv(AssetsDepreEnv assetsDepreEnv, Long depPostRunSOID) throws Throwable {
		// Depreciation values come from the other environment's cardsDepValueList, and each
		// DataTable is added only once even if several entities return it.
		List<EAM_AssetDepValue> assetsDepValueList = assetsDepreEnv.getCardsDepValueList();
		if (!CollectionUtils.isEmpty(assetsDepValueList)) {
			for (EAM_AssetDepValue eam_assetDepValue : assetsDepValueList) {
				DataTable assetDepValue = eam_assetDepValue.getDataTable();
				if (!this.assetsDepValueDataTables.contains(assetDepValue)) {
					this.assetsDepValueDataTables.add(assetDepValue);
				}
			}
		}
		List<EAM_ChangeDetail> assetsChangeDetailList = assetsDepreEnv.getAssetsChangeDetailList();
		if (!CollectionUtils.isEmpty(assetsChangeDetailList)) {
			for (EAM_ChangeDetail changeDetail : assetsChangeDetailList) {
				DataTable changeDetailTmp = changeDetail.getDataTable();
				if (!this.assetsChangeDetailDataTables.contains(changeDetailTmp)) {
					this.assetsChangeDetailDataTables.add(changeDetailTmp);
				}
			}
		}
		List<EAM_YearChange> yearChangeList = assetsDepreEnv.getYearChangeList();
		if (!CollectionUtils.isEmpty(yearChangeList)) {
			for (EAM_YearChange yearChange : yearChangeList) {
				DataTable yearChangeTmp = yearChange.getDataTable();
				if (!this.yearChangeDataTables.contains(yearChangeTmp)) {
					this.yearChangeDataTables.add(yearChangeTmp);
				}
			}
		}
		// These getters return the accumulated entity only when the other environment is in batch
		// mode; otherwise each call creates a new, empty one. Their tables are appended without a
		// duplicate check.
		if (!CollectionUtils.isEmpty(assetsDepreEnv.getNewAssetsDepValueObject().eam_assetDepValues())) {
			DataTable addDepValueTmp = assetsDepreEnv.getNewAssetsDepValueObject().getDataTable("EAM_AssetDepValue");
			this.addDepValueDataTables.add(addDepValueTmp);
		}
		if (!CollectionUtils.isEmpty(assetsDepreEnv.getNewAlloDepValueObject().eam_allocatedDepValues())) {
			DataTable genAlloDepValues = assetsDepreEnv.getNewAlloDepValueObject().getDataTable("EAM_AllocatedDepValue");
			this.genAlloDepValueDataTables.add(genAlloDepValues);
		}
		if (!CollectionUtils.isEmpty(assetsDepreEnv.getNewAMPostingRunLog().eam_postingRunLogs())) {
			DataTable postRunLog = assetsDepreEnv.getNewAMPostingRunLog().getDataTable("EAM_PostingRunLog");
			this.postingRunLogDataTables.add(postRunLog);
		}

	}

	public List<DataTable> getYearChangeDataTable() {
		return yearChangeDataTables;
	}

	public List<DataTable> getAssetsDepValueDataTable() {
		return assetsDepValueDataTables;
	}

	public List<DataTable> getAssetsChangeDetailDataTable() {
		return assetsChangeDetailDataTables;
	}

	public List<DataTable> getAddDepValueDataTable() {
		return addDepValueDataTables;
	}

	public List<DataTable> getGenAlloDepValueDataTable() {
		return genAlloDepValueDataTables;
	}

	public List<DataTable> getPostingRunLogDataTable() {
		return postingRunLogDataTables;
	}

	public List<EAM_AssetDepValue> getCardsDepValueList() {
		return cardsDepValueList;
	}

	public DataTable getPostingRunLogRst() {
		return postingRunLogRst;
	}

	public void setPostingRunLogRst(DataTable rst) {
		this.postingRunLogRst = rst;
	}

	public Map<Long, BigDecimal> getLeaseLiabilityBegingMoneyByVoucherBalance(int fiscalYearPeriod) throws Throwable {
		// Built once. The fiscalYearPeriod of the first call fixes the result for all later calls.
		if (leaseLiabilityBegingMoneyMap == null) {
			leaseLiabilityBegingMoneyMap = new HashMap<Long, BigDecimal>();
			if (companyCode == null) {
				companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
			}
			Long DepreciationChartID = EAM_AssignDepChartToCpyCode.loader(this.getMidContext())
					.CompanyCodeID(companyCodeID).loadNotNull().getDepreciationChartID();
			LedgerFormula ledger = new LedgerFormula(this.getMidContext());
			Long LeadingLedger = ledger.getLeadingLedger();
			SqlString sql = new SqlString();
			// Balances on the unrecognised finance charge and lease payment accounts are summed
			// per lease contract and negated. For example, +300 and -1300 sum to -1000 and give
			// 1000.
			sql.append("select LeaseContractSOID,  -sum(Money)   LeaseLiabilityBegingMoney");

			sql.append(
					"  FROM (  SELECT C.LeaseContractSOID AS LeaseContractSOID, b.CompanyCodeID, b.FiscalYearPeriod, b.Money "
							+ "  FROM ( SELECT CompanyCodeID, FiscalYearPeriod,LedgerID,AccountID,AnalysisString,Money FROM  EFI_VoucherBalance"
							+ " WHERE AccountChartID =")
					.appendPara(companyCode.getAccountChartID());
			// Accounts come from the account determination settings matching the company's client,
			// depreciation chart and account chart.
			sql.append(
					" and (AccountID IN ( SELECT UnrecFinancChargeAccountID FROM EGS_AMDeterminaAccountBal WHERE SOID IN ( SELECT OID FROM EGS_AMDeterminaAccountHead"
							+ " where ClientID = ")
					.appendPara(companyCode.getClientID())
					.append(" AND  DepreciationChartID =").appendPara(DepreciationChartID)
					.append(" AND AccountChartID =").appendPara(companyCode.getAccountChartID()).append(" ))");
			sql.append(
					" or AccountID IN ( SELECT LeasePaymentsAccountID FROM EGS_AMDeterminaAccountBal WHERE SOID IN ( SELECT OID FROM EGS_AMDeterminaAccountHead"
							+ " where ClientID = ")
					.appendPara(companyCode.getClientID())
					.append(" AND  DepreciationChartID =").appendPara(DepreciationChartID)
					.append(" AND AccountChartID =").appendPara(companyCode.getAccountChartID()).append(" ))))");
			sql.append(
					" b LEFT JOIN EFI_AnalysisRepository c ON b.AnalysisString = c.AnalysisString  AND c.AccountID = b.AccountID");
			// Every period up to the given one is included, for the leading ledger and this
			// company only.
			sql.append("  WHERE ", "FiscalYearPeriod", " <= ").appendPara(fiscalYearPeriod);
			sql.append(" AND b.LedgerID = ").appendPara(LeadingLedger);
			sql.append(" AND b.CompanyCodeID =").appendPara(this.companyCodeID);
			// 此处这里为0说明为无合同资产，在此处直接排除
			sql.append(" AND c.LeaseContractSOID <> ").appendPara(0);
			sql.append(" AND b.AccountID > ").appendPara(0);
			sql.append(" ) V  GROUP BY LeaseContractSOID");
			DataTable dataTable = this.getMidContext().getResultSet(sql);
			if (!dataTable.isEmpty()) {
				dataTable.beforeFirst();
				while (dataTable.next()) {
					Long leaseContractSOID = dataTable.getLong("LeaseContractSOID");
					BigDecimal leaseLiabilityBegingMoney = dataTable.getNumeric("LeaseLiabilityBegingMoney");
					leaseLiabilityBegingMoneyMap.put(leaseContractSOID, leaseLiabilityBegingMoney);
				}
			}
		}
		return leaseLiabilityBegingMoneyMap;
	}

	// 在资产卡片ID的过滤条件外，可按开始和结束OID额外过滤
	public void setAssetCardsIDSql(SqlString assetCardsIdSql, Long startID, Long endID) {
		// Start and end bounds are written inside the parentheses, so the text passed in must be a
		// query that a trailing and-condition can extend. An example is "select OID ... where X=?
		// and OID >= ? )".
		this.assetCardsIdSql = new SqlString();
		this.assetCardsIdSql.append(" in (");
		this.assetCardsIdSql.append(assetCardsIdSql);
		if (startID > 0) {
			this.assetCardsIdSql.append(" and ", "OID", " >= ").appendPara(startID);
		}
		if (endID > 0) {
			this.assetCardsIdSql.append(" and ", "OID", " <= ").appendPara(endID);
		}
		this.assetCardsIdSql.append(" )");
	}

	// 取得指定资产卡片的转入时的折旧区域的期初设置的折旧值
	public EAM_AssetDepValue getTakeOverDepValue(Long cardOID, Long depRealmOID) throws Throwable {
		EAM_AssetDepValue assetsDepValue = null;
		if (!batchDepre) {
			assetsDepValue = EAM_AssetDepValue.loader(this.getMidContext()).AssetCardSOID(cardOID)
					.DepreciationAreaID(depRealmOID).IsTakeOverValueDep(1).DepPostRunSOID(0L).load();
		} else {
			// In batch mode this only reads assetsDepValueMap if an earlier getter already filled
			// it; it never loads it. The first row flagged as take-over with run SOID 0 is
			// returned.
			if (this.assetsDepValueMap != null) {
				String key = "AssetCardSOID:" + cardOID + ";" + "DepreciationAreaID" + ":" + depRealmOID;
				List<EAM_AssetDepValue> assetsDepValueList = assetsDepValueMap.get(key);
				if (assetsDepValueList != null && assetsDepValueList.size() > 0) {
					for (EAM_AssetDepValue eam_assetDepValue : assetsDepValueList) {
						if (eam_assetDepValue.getIsTakeOverValueDep() > 0
								&& eam_assetDepValue.getDepPostRunSOID().compareTo(0L) == 0) {
							assetsDepValue = eam_assetDepValue;
							break;
						}
					}
				}
			}
		}
		return assetsDepValue;
	}
}
