/*
 * Holds the settings and in-memory caches for one depreciation run of a company code and fiscal
 * year, and hands out the bill objects that collect depreciation, allocation and posting-log rows.
 * When batch mode is off, every lookup queries the database directly. When it is on, the first
 * lookup of a kind loads all matching rows for the company, year and optional asset filter into a
 * list and a keyed map, and later lookups only filter that cache. Set batch mode and call
 * setDepreEnv before the first lookup, because the loaders read the company, year and filter at
 * that moment and are not rerun when these change later. Cached rows that callers change, and the
 * shared bill objects, are written back through saveData and saveYearChange.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.AM_AllocatedDepValue;
import com.vellelia.erp.billentity.AM_AssetsDepValue;
import com.vellelia.erp.billentity.AM_PostingRunLog;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.EAM_AssetsCard;
import com.vellelia.erp.billentity.EAM_AssetsCard_CostSharing;
import com.vellelia.erp.billentity.EAM_AssetsCard_Depreciation;
import com.vellelia.erp.billentity.EAM_AssetsCard_RelateTime;
import com.vellelia.erp.billentity.EAM_AssetsCard_SubDep;
import com.vellelia.erp.billentity.EAM_AssetsDepValue;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_DepreciationPostingRun;
import com.vellelia.erp.billentity.EAM_Initialize;
import com.vellelia.erp.billentity.EAM_TransactionType;
import com.vellelia.erp.billentity.EAM_TransactionTypeGroup;
import com.vellelia.erp.billentity.EAM_YearChange;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.am.masterdata.DepreciationFormula;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 计提折旧处理环境对象，主要功能有：
 * 1.提供资产主数据和折旧数据的Cache能力，可以节省数据库交互次数
 * 2.提供创建计提折旧凭证、折旧过账运行日志对象的能力（AM_AssetsDepValue、AM_PostingRunLog）
 */
public class AssetsDepreEnv extends EntityContextAction {
	/**
	 * The context goes to the base class, and getMidContext, newBillEntity and save below all work
	 * through it.
	 */
	public AssetsDepreEnv(RichDocumentContext context) {
		super(context);
	}

	/**
	 * When true, lookups read caches loaded once and the bill objects are reused across calls.
	 * When false, each lookup goes to the database and each getNew call creates a fresh object.
	 */
	private boolean isBatchDepre = false;

	/**
	 * Run parameters set by setDepreEnv. Every loader filters by companyCodeID, and the per-year
	 * loaders use fiscalYear.
	 */
	private Long companyCodeID;
	private int fiscalYear;
	private int fiscalPeriod;
	private int fiscalYearPeriod;

	/* 以下变量用于存储对应的资产主数据，为了提升效率，进行Cache处理*/
	private List<EAM_AssetsCard> assetsCards = null;
	private List<EAM_YearChange> yearChanges = null;//资产年度折旧控制
	private List<EAM_AssetsDepValue> assetsDepValues = null;//资产凭证
	private List<EAM_ChangeDetail> changeDetails = null;//业务数据明细
	/**
	 * Each list starts null and is filled by its loader on first use. The lookups test for null to
	 * decide whether to load.
	 */
	private List<EAM_AssetsCard_SubDep> subDeps = null;
	private List<EAM_AssetsCard_Depreciation> depreciations = null;
	private List<EAM_AssetsCard_RelateTime> relateTimes = null;
	private List<EAM_AssetsCard_CostSharing>  costSharings = null;
	
	/**
	 * Each map is built by the same loader as its list. Setting a map through its setter leaves
	 * the list unchanged, and the list-based lookups ignore the maps.
	 */
	private Map<Long, EAM_AssetsCard> assetCardsMap = null;
	private Map<Long, List<EAM_AssetsCard_RelateTime>> assetsRelateTimeMap = null;
	private Map<Long, List<EAM_AssetsCard_CostSharing>> assetsCostSharingMap = null;
	/**
	 * Keys here and in subDepMap have the form SOID:<card>;DepreciationAreaID:<area>, for example
	 * SOID:12;DepreciationAreaID:3. The three maps below use
	 * AssetsCardID:<card>;DepreciationAreaID:<area>, so callers must build the matching prefix.
	 */
	private Map<String, EAM_AssetsCard_Depreciation> assetsDepMap = null;
	private Map<String, List<EAM_AssetsCard_SubDep>> subDepMap = null;
	private Map<String, EAM_YearChange> yearChangeMap = null;//<AssetsCardID:1;DepreciationAreaID:1,YearChange单据>
	private Map<String, List<EAM_ChangeDetail>> assetsChangeDetailMap = null;//<AssetsCardID:1;DepreciationAreaID:1,ChangeDetail单据>
	private Map<String, List<EAM_AssetsDepValue>> assetsDepValueMap = null;//<AssetsCardID:1;DepreciationAreaID:1,AssetsDepValue单据>
	
	/**
	 * In batch mode these bill objects are shared, so rows from many assets collect in one bill
	 * that saveData writes once.
	 */
	AM_AssetsDepValue assetsDepValueObject = null;
	AM_AllocatedDepValue alloDepValueObject = null;
	AM_PostingRunLog postingRunLogObject = null;
	
	//用于提取已过账的折旧金额合计
	private DataTable postedDepTable = null;
	
	/**
	 * WHERE fragment on EAM_AssetsCard columns, built by the second setDepreEnv overload or by
	 * setAssetCardsID. Empty means all cards of the company; otherwise the loaders embed it in
	 * their card subqueries.
	 */
	private SqlString filterSql = new SqlString();//适应资产过滤条件

	private EAM_Initialize assetInitialize = null;//资产初始化设置

	/**
	 * Zero means not yet read. getPeriodCountOneYear fills it from the period type.
	 */
	private int periodCountOneYear = 0;//一年会计期间数量
		
	/**
	 * Zero means not yet resolved. getPeriodTypeID fills it from the company code, unless
	 * setPeriodTypeID has preset it.
	 */
	private Long periodTypeID = 0L;//会计期间版本
	private BK_CompanyCode companyCode = null; //公司代码对象
		
	/**
	 * Stays null until a matching run is found, so for a year with no run the query is repeated on
	 * each call.
	 */
	private EAM_DepreciationPostingRun latestDepPostingRun = null; //最近折旧过账运行
	
	private PeriodFormula periodFormula = new PeriodFormula(this); //时间表达式运算
	
	/**
	 * Stays 0 until setCompanyCode is called. getPeriodTypeID can load a company code without
	 * setting this value.
	 */
	private Long currencyID = Long.valueOf(0L); //公司代码的货币
	
	/**
	 * This value and taskID are only stored and returned; nothing in this class reads them.
	 */
	private int numOfDepPostingRunsPeriod;
	
	private String taskID ="";
	
	/**
	 * Set this before the first lookup. Changing it after the caches are loaded does not reload or
	 * clear them.
	 */
	public void setIsBatchDepre(boolean isBatchDepre) throws Throwable {
		this.isBatchDepre = isBatchDepre;
	}

	public boolean getIsBatchDepre() throws Throwable {
		return this.isBatchDepre;
	}

	/**
	 * 设置资产折旧运行环境信息
	 * @param companyCodeID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	public void setDepreEnv(Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {
		// Only stores the values. Caches already loaded keep the old company and year, so call
		// this before any lookup.
		this.companyCodeID = companyCodeID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		// The combined year-period value is derived from the fiscal year and period.
		this.fiscalYearPeriod = CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod);
	}
	
	/**
	 * 设置资产折旧运行环境信息
	 * @param companyCodeID
	 * @param fiscalYear
	 * @throws Throwable
	 */
	public void setDepreEnv(Long companyCodeID, int fiscalYear, int fiscalPeriod, Long fromAssetsCardID, Long toAssetsCardID) throws Throwable {
		// Sets the basic parameters, then narrows the run to a range of asset numbers read from
		// the two boundary cards.
		setDepreEnv(companyCodeID, fiscalYear, fiscalPeriod);
		// An ID of 0 or less leaves that side open. A lower bound alone gives AssetsNo>=?, an
		// upper bound alone gives AssetsNo<=?, and both give AssetsNo>=? and AssetsNo<=?, with
		// each number bound as a parameter.
		if(fromAssetsCardID > 0){
			EAM_AssetsCard assetsCard = EAM_AssetsCard.load(getMidContext(), fromAssetsCardID);
			this.filterSql.append("AssetsNo>=").appendPara(assetsCard.getAssetsNo());
		}
		if(toAssetsCardID > 0){
			EAM_AssetsCard assetsCard = EAM_AssetsCard.load(getMidContext(), toAssetsCardID);
			// The " and " joiner is needed only when the lower bound has already been written.
			if(this.filterSql.length()==0){
				this.filterSql.append("AssetsNo<=").appendPara(assetsCard.getAssetsNo());
			}else{
				this.filterSql.append(" and AssetsNo<=").appendPara(assetsCard.getAssetsNo());
			}
		}		
	}

	/**
	 * 加载资产卡片信息
	 * @throws Throwable
	 */
	private void loadAssetsCards() throws Throwable {
		// Only cards with status above zero are loaded. Without a filter the entity loader is
		// used; with one, a raw query embeds the fragment and orders by asset number.
		if(filterSql.length()==0){
			this.assetsCards = EAM_AssetsCard.loader(getMidContext()).CompanyCodeID(this.companyCodeID).AssetsCardStatus(">", 0).loadList();
		}else{
			SqlString sqlString = new SqlString().append("Select * from EAM_AssetsCard Where AssetsCardStatus>0 and CompanyCodeID=")
					.appendPara(this.companyCodeID).append(" and ",filterSql).append(" order by AssetsNo ");//按资产编号排序
			this.assetsCards = EAM_AssetsCard.parseRowset(getMidContext().getResultSet(sqlString));
		}
		// The map is keyed by card OID for direct lookup. An empty result still leaves an empty
		// map, not null.
		this.assetCardsMap = new HashMap<Long, EAM_AssetsCard>();
		if (!CollectionUtils.isEmpty(assetsCards)) {
			for (EAM_AssetsCard assetsCard : this.assetsCards) {
				this.assetCardsMap.put(assetsCard.getOID(), assetsCard);
			}
		}
	}
	
	/**
	 * 获取创建折旧凭证过账对象
	 * @return
	 * @throws Throwable
	 */
	public AM_AssetsDepValue getNewAssetsDepValueObject() throws Throwable {
		// In batch mode the first object is kept and returned again, so rows added by many callers
		// end up in one bill that saveData saves. Outside batch mode every call returns a new,
		// empty object, which the caller must save itself.
		if(this.assetsDepValueObject == null || !isBatchDepre) {
			this.assetsDepValueObject = (AM_AssetsDepValue) newBillEntity(AM_AssetsDepValue.class);
		}
		return this.assetsDepValueObject;
	}
	/**
	 * 获取创建分配凭证过账对象
	 * @return
	 * @throws Throwable
	 */
	public AM_AllocatedDepValue getNewAlloDepValueObject() throws Throwable {
		// Same reuse rule as getNewAssetsDepValueObject, applied to the allocated depreciation
		// bill.
		if(this.alloDepValueObject == null || !isBatchDepre) {
			this.alloDepValueObject = (AM_AllocatedDepValue) newBillEntity(AM_AllocatedDepValue.class);
		}
		return this.alloDepValueObject;
	}

	/** 
	 * 加载所有资产列表
	 * @return
	 * @throws Throwable
	 */
	public List<EAM_AssetsCard> getAssetsList() throws Throwable{
		// Loads once. The list then holds only cards with status above zero that match the filter.
		if(this.assetsCards == null){
			loadAssetsCards();
		}
		return this.assetsCards;
	}
	
	/**
	 * 获取资产数据
	 * @param assetsCardID
	 * @return
	 * @throws Throwable
	 */
	public EAM_AssetsCard getAssetsCard(Long assetsCardID) throws Throwable{
		// Outside batch mode the card is loaded by ID, with no status or range condition.
		if(!isBatchDepre){
			return EAM_AssetsCard.load(getMidContext(), assetsCardID);
		}
		if(this.assetsCards == null){
			loadAssetsCards();
		}	
		// Batch mode scans the cached list by OID. A card outside the run's filter, or with status
		// 0 or less, gives null.
		List<EAM_AssetsCard> cardList = EntityUtil.filter(assetsCards, EntityUtil.toMap("OID", assetsCardID));
		if(cardList != null && cardList.size()>0){
			return cardList.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 加载资产凭证信息
	 * @throws Throwable
	 */
	private void loadAssetsDepValues() throws Throwable{
		// Loads every depreciation value row of the company for the run's fiscal year, posted and
		// unposted. With a filter, only rows of cards in range with status above zero are loaded.
		if(filterSql.length()==0){
			this.assetsDepValues = EAM_AssetsDepValue.loader(getMidContext()).CompanyCodeID(this.companyCodeID).FiscalYear(this.fiscalYear).loadList();
		}else{
			SqlString sqlString = new SqlString().append("Select * from EAM_AssetsDepValue Where CompanyCodeID=").appendPara(this.companyCodeID)
					.append(" and FiscalYear=").appendPara(this.fiscalYear)
					.append(" and AssetsCardID in (Select OID from EAM_AssetsCard Where AssetsCardStatus>0 and CompanyCodeID=").appendPara(this.companyCodeID).append(" and ",filterSql,") ");
			this.assetsDepValues = EAM_AssetsDepValue.parseRowset(getMidContext().getResultSet(sqlString));
		}
		this.assetsDepValueMap = new HashMap<String, List<EAM_AssetsDepValue>>();
		if(!CollectionUtils.isEmpty(assetsDepValues)){
			for (EAM_AssetsDepValue assetsDepValue : this.assetsDepValues) {
				Long assetsCardID = assetsDepValue.getAssetsCardID();
				Long depreciationAreasID = assetsDepValue.getDepreciationAreaID();
				// Example key for card 12 and area 3: AssetsCardID:12;DepreciationAreaID:3. Rows
				// for all periods of that pair collect in one list, in load order.
				String key = "AssetsCardID" + ":" + assetsCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreasID;
				List<EAM_AssetsDepValue> values = this.assetsDepValueMap.get(key);
				if (values == null) {
					values = new ArrayList<EAM_AssetsDepValue>();
				}
				values.add(assetsDepValue);
				this.assetsDepValueMap.put(key, values);
			}
		}
	}
	
	/**
	 * 加载资产年度折旧控制
	 * @throws Throwable
	 */
	private void loadYearChanges() throws Throwable{
		// Same selection rule as loadAssetsDepValues, for the year-change rows of the run's fiscal
		// year.
		if(filterSql.length()==0){
			this.yearChanges = EAM_YearChange.loader(getMidContext()).CompanyCodeID(this.companyCodeID).FiscalYear(this.fiscalYear).loadList();
		}else{
			SqlString sqlString = new SqlString().append("Select * from EAM_YearChange Where CompanyCodeID=").appendPara(this.companyCodeID)
					.append(" and FiscalYear=").appendPara(this.fiscalYear)
					.append(" and AssetsCardID in (Select OID from EAM_AssetsCard Where AssetsCardStatus>0 and CompanyCodeID=").appendPara(this.companyCodeID)
					.append(" and ",filterSql,") ").append(" order by AssetsCardID");
			this.yearChanges = EAM_YearChange.parseRowset(getMidContext().getResultSet(sqlString));
		}
		
		this.yearChangeMap = new HashMap<String, EAM_YearChange>();
		if(!CollectionUtils.isEmpty(yearChanges)){
			for (EAM_YearChange yearChang : this.yearChanges) {
				Long assetsCardID = yearChang.getAssetsCardID();
				Long depreciationAreasID = yearChang.getDepreciationAreaID();
				String key = "AssetsCardID" + ":" + assetsCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreasID;
				// A second row with the same card and area replaces the first in the map, but both
				// stay in the list that saveYearChange writes.
				this.yearChangeMap.put(key, yearChang);
			}
		}
	}

	/**
	 * 加载资产折旧域数据
	 * @throws Throwable
	 */
	private void loadDepreciations() throws Throwable{
		// Rows are selected by parent card. Unlike the value and year-change loaders, this card
		// subquery has no status condition, so cards of any status in the company or range are
		// included.
		SqlString sqlString = new SqlString().append("Select * from EAM_AssetsCard_Depreciation Where SOID in (Select OID from EAM_AssetsCard Where CompanyCodeID=").appendPara(this.companyCodeID);
		if(filterSql.length()==0){
			sqlString.append(")");
		}else{
			sqlString.append(" and ",filterSql,")");
		}
		this.depreciations = EAM_AssetsCard_Depreciation.parseRowset(getMidContext().getResultSet(sqlString));
		
		this.assetsDepMap = new HashMap<String, EAM_AssetsCard_Depreciation>();
		if(!CollectionUtils.isEmpty(depreciations)){
			for (EAM_AssetsCard_Depreciation assetsDepre : this.depreciations) {
					Long assetsCardID = assetsDepre.getSOID();
					Long depreciationAreasID = assetsDepre.getDepreciationAreaID();
					// One depreciation-area row is kept per card and area, for example under
					// SOID:12;DepreciationAreaID:3.
					String key = "SOID" + ":" + assetsCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreasID;
					this.assetsDepMap.put(key, assetsDepre);
			}
		}
	}
	
	/**
	 * 加载资产明细域
	 * @throws Throwable
	 */
	private void loadSubDeps() throws Throwable {
		// A card-area pair can have several sub-depreciation rows, so the map holds lists.
		SqlString sqlString = new SqlString().append("Select * from EAM_AssetsCard_SubDep Where  ")
				.append("SOID in (Select OID from EAM_AssetsCard Where CompanyCodeID=").appendPara(this.companyCodeID);
		if(filterSql.length()==0){
			sqlString.append(")");
		}else{
			sqlString.append(" and ", filterSql, ")");
		}
		this.subDeps = EAM_AssetsCard_SubDep.parseRowset(getMidContext().getResultSet(sqlString));
		
		this.subDepMap = new HashMap<String, List<EAM_AssetsCard_SubDep>>();
		if(!CollectionUtils.isEmpty(subDeps)){
			for (EAM_AssetsCard_SubDep subDep : this.subDeps) {
					Long assetsCardID = subDep.getSOID();
					Long depreciationAreasID = subDep.getDepreciationAreaID();
					String key = "SOID" + ":" + assetsCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreasID;
					List<EAM_AssetsCard_SubDep> subDeps = this.subDepMap.get(key);
					if (subDeps == null) {
						subDeps = new ArrayList<EAM_AssetsCard_SubDep>();
					}
					subDeps.add(subDep);
					this.subDepMap.put(key, subDeps);
			}
		}
	}
	
	/**	
	 * 加载资产关联时间
	 * @throws Throwable
	 */
	private void loadRelateTimes() throws Throwable{
		// Sorted by SOID so each card's rows come together. The map is keyed by card ID alone.
		SqlString sqlString = new SqlString().append("Select * from EAM_AssetsCard_RelateTime Where SOID in (Select OID from EAM_AssetsCard Where CompanyCodeID=").appendPara(this.companyCodeID);
		if(filterSql.length()==0){
			sqlString.append(")");
		}else{
			sqlString.append(" and ",filterSql,")");
		}
		sqlString.append(" order by SOID");
		this.relateTimes = EAM_AssetsCard_RelateTime.parseRowset(getMidContext().getResultSet(sqlString));
		
		this.assetsRelateTimeMap = new HashMap<Long, List<EAM_AssetsCard_RelateTime>>();
		if(!CollectionUtils.isEmpty(relateTimes)){
			for (EAM_AssetsCard_RelateTime relateTime : this.relateTimes) {
				Long assetsCardID = relateTime.getSOID();
				List<EAM_AssetsCard_RelateTime> relateTimes = this.assetsRelateTimeMap.get(assetsCardID);
				if(relateTimes == null){
					relateTimes = new ArrayList<EAM_AssetsCard_RelateTime>();
				}
				relateTimes.add(relateTime);
				this.assetsRelateTimeMap.put(assetsCardID, relateTimes);
			}
		}
	}

	/**	
	 * 加载资产分摊域
	 * @throws Throwable
	 */
	private void loadCostSharings() throws Throwable{
		// Keyed by card ID alone, like the relate times, but the rows are not sorted.
		SqlString sqlString = new SqlString().append("Select * from EAM_AssetsCard_CostSharing Where SOID in (Select OID from EAM_AssetsCard Where CompanyCodeID=").appendPara(this.companyCodeID);
		if(filterSql.length()==0){
			sqlString.append(")");
		}else{
			sqlString.append(" and ",filterSql,")");
		}
		this.costSharings = EAM_AssetsCard_CostSharing.parseRowset(getMidContext().getResultSet(sqlString));
		
		this.assetsCostSharingMap = new HashMap<Long, List<EAM_AssetsCard_CostSharing>>();
		if(!CollectionUtils.isEmpty(costSharings)){
			for (EAM_AssetsCard_CostSharing costSharing : this.costSharings) {
				Long assetsCardID = costSharing.getSOID();
				List<EAM_AssetsCard_CostSharing> costSharings = this.assetsCostSharingMap.get(assetsCardID);
				if(costSharings == null){
					costSharings = new ArrayList<EAM_AssetsCard_CostSharing>();
				}
				costSharings.add(costSharing);
				this.assetsCostSharingMap.put(assetsCardID, costSharings);
			}
		}		
	}

	/**
	 * 获取本次运行的一个资产折旧明细数据
	 * @param assetsCardID
	 * @param depreciationAreasID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable 
	 */
	public EAM_AssetsDepValue getAssetsDepValueNoPost(Long assetsCardID, Long depreciationAreasID,
			int fiscalYear, int fiscalPeriod) throws Throwable {
		// The direct load matches the given year and period and takes unposted rows only.
		if(!isBatchDepre){
			return EAM_AssetsDepValue.loader(getMidContext())
					.AssetsCardID(assetsCardID)
					.DepreciationAreaID(depreciationAreasID)
					.FiscalYear(fiscalYear)
					.FiscalPeriod(fiscalPeriod)
					.PostingSign(0)
					.load();
		}
        // In batch mode rows come from the cache loaded for the run's fiscal year, so the
        // fiscalYear argument takes no part in the match.
        if(this.assetsDepValues == null){
    		loadAssetsDepValues();
        }
        if(this.assetsDepValues != null && this.assetsDepValues.size()>0){
        	List<EAM_AssetsDepValue> depValues = EntityUtil.filter(this.assetsDepValues, EntityUtil.toMap("AssetsCardID", assetsCardID, "DepreciationAreaID", depreciationAreasID, "FiscalPeriod", fiscalPeriod, "PostingSign", 0));//未过账的折旧数据
            // Exactly one unposted row for the card, area and period is required. None or several
            // give null.
            if(depValues != null && depValues.size() == 1){
            	return depValues.get(0);
            }else{
            	return null;
            }
        }else{
        	return null;
        }
	}
	 /**
	  * 获取资产折旧域数据
	  * @param sOID
	  * @return
	  * @throws Throwable 
	  */
	 public List<EAM_AssetsCard_Depreciation> getAssetsCardDepreciation(Long sOID) throws Throwable{
	        // In batch mode a card without rows gives null rather than a list, so callers should
	        // handle null.
	        if(!isBatchDepre){
	            return EAM_AssetsCard_Depreciation.loader(getMidContext()).SOID(sOID).loadList();
	        }
	        if(this.depreciations == null){
	    		loadDepreciations();
	        }
			if(this.depreciations != null && this.depreciations.size()>0){
	        	List<EAM_AssetsCard_Depreciation> depValues = EntityUtil.filter(this.depreciations, EntityUtil.toMap("SOID", sOID));
	            if(depValues != null && depValues.size() > 0){
	            	return depValues;
	            }else{
	            	return null;
	            }
	        }else{
	        	return null;
	        }
	}
	
	 /**
	  * 获取资产卡片关联时间
	  * @param sOID
	  * @return
	  * @throws Throwable
	  */
	 public List<EAM_AssetsCard_RelateTime> getAssetsCardRelateTime(Long sOID) throws Throwable{
		if(!isBatchDepre){
			return EAM_AssetsCard_RelateTime.loader(getMidContext()).SOID(sOID).loadList();
		}
		if(this.relateTimes == null){
			loadRelateTimes();
		}
		
		// A card with no relate-time rows in the cache gives null.
		List<EAM_AssetsCard_RelateTime> depValues = EntityUtil.filter(this.relateTimes, EntityUtil.toMap("SOID", sOID));
	    if(depValues != null && depValues.size() > 0){
	    	return depValues;
	    }else{
	    	return null;
	    }

	 }
	
	 /**
	  * 获取资产指定折旧范围的折旧域数据
	  * @param sOID
	  * @param depreciationAreaID
	  * @return
	  * @throws Throwable
	  */
	 public EAM_AssetsCard_Depreciation getAssetsCardDepreciation(Long sOID, Long depreciationAreaID) throws Throwable{
		 // Direct load by card and area.
		 if(!isBatchDepre){
	            return EAM_AssetsCard_Depreciation.loader(getMidContext()).SOID(sOID).DepreciationAreaID(depreciationAreaID).load();
		 }
			if(this.depreciations == null){
	    		loadDepreciations();
			}
			// Returns the first cached match for the card and area. getAssetsDepMap holds the same
			// rows under SOID keys.
			List<EAM_AssetsCard_Depreciation> depValues = EntityUtil.filter(this.depreciations, EntityUtil.toMap("SOID", sOID,"DepreciationAreaID",depreciationAreaID));
	        if(depValues != null && depValues.size() > 0){
	        	return depValues.get(0);
	        }else{
	        	return null;
	        }
			
	}
	
	/**
	 * 判断本次运行中是否存在一个资产的年度折旧控制数据
	 * @param assetsCardID
	 * @param fiscalYear
	 * @throws Throwable 
	 */
	public boolean hasYearChangeData(Long assetsCardID, int fiscalYear) throws Throwable {
		// The direct query checks the given year across all areas of the card.
		if(!isBatchDepre){
			List<EAM_YearChange> yearChanges = EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).FiscalYear(fiscalYear).loadList();
			if(yearChanges != null && yearChanges.size()>0){
				return true;
			}else{
				return false;
			}
		}
 		// Batch mode checks only the card, across all areas, in the cache of the run's year. The
 		// fiscalYear argument is not used.
 		if(this.yearChanges == null){
			loadYearChanges();
		}
		List<EAM_YearChange> yearChangeList = EntityUtil.filter(this.yearChanges, EntityUtil.toMap("AssetsCardID", assetsCardID));
        if(yearChangeList != null && yearChangeList.size() > 0){
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * 加载资产卡片业务数据
	 * @throws Throwable
	 */
	private void loadChangeDetails() throws Throwable{
		// Details are limited to changes booked in the run's fiscal year.
		SqlString sqlString = new SqlString().append("Select * from EAM_ChangeDetail Where ChangeFiscalYear=").appendPara(this.fiscalYear)
				.append(" and AssetsCardID in (Select OID from EAM_AssetsCard Where CompanyCodeID=").appendPara(this.companyCodeID);
		if(filterSql.length()==0){
			sqlString.append(")");
		}else{
			sqlString.append(" and ",filterSql,")");
		}
		this.changeDetails = EAM_ChangeDetail.parseRowset(getMidContext().getResultSet(sqlString));
		this.assetsChangeDetailMap = new HashMap<String, List<EAM_ChangeDetail>>();
		if (!CollectionUtils.isEmpty(changeDetails)) {
			for (EAM_ChangeDetail changeDetail : this.changeDetails) {
				Long assetsCardID = changeDetail.getAssetsCardID();
				Long depreciationAreasID = changeDetail.getDepreciationAreaID();
				String key = "AssetsCardID" + ":" + assetsCardID + ";" + "DepreciationAreaID" + ":" + depreciationAreasID;
				List<EAM_ChangeDetail> details = this.assetsChangeDetailMap.get(key);
				if (details == null) {
					details = new ArrayList<EAM_ChangeDetail>();
				}
				details.add(changeDetail);
				this.assetsChangeDetailMap.put(key, details);
			}
		}
	}
	
	/**
	 * 获取资产的年度折旧控制数据
	 * @param assetsCardID
	 * @param depreciationAreasID
	 * @param fiscalYear
	 * @return
	 * @throws Throwable
	 */
	public EAM_YearChange getAssetsYearChange(Long assetsCardID, Long depreciationAreasID, int fiscalYear)
			throws Throwable {
		// The direct load matches card, area and the given year.
		if(!isBatchDepre){
			return EAM_YearChange.loader(getMidContext()).AssetsCardID(assetsCardID).DepreciationAreaID(depreciationAreasID).FiscalYear(fiscalYear).load();
		}
 		// Batch mode matches card and area in the cache of the run's year and returns the first
 		// match.
 		if(this.yearChanges == null){
			loadYearChanges();
		}
		List<EAM_YearChange> yearChangeList = EntityUtil.filter(this.yearChanges, EntityUtil.toMap("AssetsCardID", assetsCardID, "DepreciationAreaID", depreciationAreasID));
        if(yearChangeList != null && yearChangeList.size() > 0){
        	return yearChangeList.get(0);
        }else{
        	return null;
        }
	}
	
	/**
	 * 获取指定资产，指定折旧范围，指定财年的已过账折旧金额合计
	 * @param assetsCardID
	 * @param depreciationAreasID
	 * @param fiscalYear
	 * @return
	 * @throws Throwable 
	 */
	public BigDecimal getPostedDepreMoney(Long assetsCardID, Long depreciationAreasID,
			int fiscalYear) throws Throwable {
		// Starts at zero, so a card with no posted rows returns 0.
		BigDecimal postedDepreBigDecimal = BigDecimal.ZERO;
		// Outside batch mode a single sum for one card, area and year is queried. postedDepTable
		// is reused to hold that one-row result.
		if(!isBatchDepre){
			SqlString string = new SqlString();
			string.append("Select sum(OrdinaryDepValue) OrdinaryDepValue from EAM_AssetsDepValue Where PostingSign=1 and AssetsCardID=").appendPara(assetsCardID)
			.append(" and FiscalYear=").appendPara(fiscalYear)
			.append(" and DepreciationAreaID=").appendPara(depreciationAreasID);
			this.postedDepTable = getMidContext().getResultSet(string);
			if(this.postedDepTable.size()>0){
				this.postedDepTable.first();
				postedDepreBigDecimal = this.postedDepTable.getNumeric("OrdinaryDepValue");
			}else{
				postedDepreBigDecimal = BigDecimal.ZERO;
			}
			return postedDepreBigDecimal;
		}
 		// In batch mode the grouped sums for the whole company are fetched once, using the
 		// fiscalYear of the first call. Later calls only filter the same table.
 		if(this.postedDepTable == null){
			SqlString string = new SqlString();
			string.append("Select AssetsCardID,DepreciationAreaID,sum(OrdinaryDepValue) OrdinaryDepValue from EAM_AssetsDepValue Where PostingSign=1 and CompanyCodeID=").appendPara(companyCodeID)
			.append(" and FiscalYear=").appendPara(fiscalYear)
			.append(" group by AssetsCardID,DepreciationAreaID");
			this.postedDepTable = getMidContext().getResultSet(string);
		}
 		// Clearing the filter first makes each call start from all grouped rows, not from the
 		// previous call's match.
 		this.postedDepTable.setFilter("");
 		// Example: card 12 and area 3 give the expression AssetsCardID==12 &&
 		// DepreciationAreaID==3. Because the query grouped by these two columns, this leaves at
 		// most one row.
 		this.postedDepTable.setFilter("AssetsCardID"+"=="+assetsCardID + " && " + "DepreciationAreaID" + "==" + depreciationAreasID);
 		this.postedDepTable.filter();
 		if(this.postedDepTable.size()>0){
			this.postedDepTable.first();
			postedDepreBigDecimal = this.postedDepTable.getNumeric("OrdinaryDepValue");
		}else{
			postedDepreBigDecimal = BigDecimal.ZERO;
		}
		return postedDepreBigDecimal;
	}
	
	/**
	 * 获取资产业务数据明细
	 * @param assetsCardID
	 * @param depreciationAreasID
	 * @param changeFiscalYear
	 * @return
	 * @throws Throwable
	 */
	public List<EAM_ChangeDetail> getAssetsChangeDetail(Long assetsCardID, Long depreciationAreasID,
			int changeFiscalYear) throws Throwable {
		// The direct load matches card, area and the given change year.
		if(!isBatchDepre){
			return EAM_ChangeDetail.loader(getMidContext())
					.AssetsCardID(assetsCardID)
					.DepreciationAreaID(depreciationAreasID)
					.ChangeFiscalYear(changeFiscalYear)
					.loadList();
		}
        // Batch mode matches card and area in the cache of the run's year, and gives null when
        // nothing matches.
        if(this.changeDetails == null){
        	loadChangeDetails();
        }
        List<EAM_ChangeDetail> changeDetails = EntityUtil.filter(this.changeDetails, EntityUtil.toMap("AssetsCardID", assetsCardID, "DepreciationAreaID", depreciationAreasID));
        if(changeDetails != null && changeDetails.size() > 0){
        	return changeDetails;
        }else{
        	return null;
        }
	}
	
	/**
	 * 获取资产某月份的凭证数据
	 * @param assetsCardID
	 * @param depreciationAreaID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public EAM_AssetsDepValue getAssetsDepValue(Long assetsCardID,
			Long depreciationAreaID, int fiscalYear, int fiscalPeriod) throws Throwable {
		if(!isBatchDepre){
			return EAM_AssetsDepValue.loader(getMidContext())
					.AssetsCardID(assetsCardID)
					.DepreciationAreaID(depreciationAreaID)
					.FiscalYear(fiscalYear)
					.FiscalPeriod(fiscalPeriod)
					.PostingSign(0) //仅针对本次运行的数据
					.load();
		}
        // Batch behaviour matches getAssetsDepValueNoPost: it searches the cache of the run's year
        // and needs exactly one unposted row for the card, area and period, otherwise it returns
        // null.
        if(this.assetsDepValues == null){
        	loadAssetsDepValues();
        }
        if(this.assetsDepValues == null || this.assetsDepValues.size() == 0){
        	return null;
        }
        List<EAM_AssetsDepValue> assetsDepValues = EntityUtil.filter(this.assetsDepValues, EntityUtil.toMap("AssetsCardID", assetsCardID, "DepreciationAreaID", depreciationAreaID, "FiscalPeriod", fiscalPeriod, "PostingSign", 0));//未过账的折旧数据
        if(assetsDepValues != null && assetsDepValues.size() == 1){
        	return assetsDepValues.get(0);
        }else{
        	return null;
        }
	}

	/**
	 * 保存运行中有变化的数据，数据批量处理使用
	 * @throws Throwable 
	 */
	public void saveData() throws Throwable {
		// Only batch mode writes anything. It saves the cached value and change-detail lists,
		// which callers change in place, and the shared bill objects when they hold rows. Year
		// changes are saved separately by saveYearChange. Outside batch mode this method does
		// nothing.
		if(isBatchDepre){
			if(this.assetsDepValues != null && this.assetsDepValues.size()>0){
				save(this.assetsDepValues);
			}
			if(this.changeDetails != null && this.changeDetails.size()>0){
				save(this.changeDetails);
			}
			if(this.assetsDepValueObject !=null && assetsDepValueObject.eam_assetsDepValues().size() > 0){
				save(this.assetsDepValueObject);
			}
			
			if(this.alloDepValueObject !=null && alloDepValueObject.eam_allocatedDepValues().size() > 0){
				save(this.alloDepValueObject);
			}
		}
	}
	
	/**
	 * 保存资产年度折旧控制数据
	 * @throws Throwable 
	 */
	public void saveYearChange() throws Throwable {
		// Saves the whole cached year-change list, including rows that did not change.
		if(isBatchDepre && this.yearChanges != null){
			save(this.yearChanges);
		}
	}

	/**
	 * 计算期初资产价值。
	 * @param assetsYearChange
	 * @param changeDetails
	 * @param assetsCardID
	 * @param fiscalPeriod
	 * @param flag
	 * @throws Throwable
	 */
	public BigDecimal[] calAssetValue(EAM_YearChange assetsYearChange, List<EAM_ChangeDetail> changeDetails, Long assetsCardID,
			int fiscalPeriod, int flag) throws Throwable {
// 根据flag确定需要计算的期初资产价值
// 1.非本年度取得的
// 2.本年度取得的
// 3.全部
		BigDecimal preAssetObigDecimal = BigDecimal.ZERO;
		// For flags 1 and 3, element 0 starts from the acquisition beginning value and element 1
		// from the sum of the acquisition, con, special and unplanned beginning values. For flag 2
		// both start at zero and assetsYearChange is not read, so it may be null there.
		BigDecimal totalBeginningObigDecimal = BigDecimal.ZERO;
		if (flag == 1 || flag == 3) {
			preAssetObigDecimal = assetsYearChange.getAcqBeginningMoney();
			totalBeginningObigDecimal = assetsYearChange.getAcqBeginningMoney().add(assetsYearChange.getConBeginningMoney())
							.add(assetsYearChange.getSpecialBeginningMoney())
							.add(assetsYearChange.getUnPlanBeginningMoney());
		}

		BigDecimal apcMoney = BigDecimal.ZERO;
		BigDecimal depMoney = BigDecimal.ZERO;
		DepreciationFormula depreFormula = new DepreciationFormula(_context);
		if( changeDetails != null ){
			for (EAM_ChangeDetail changeDetail : changeDetails) {
				// 只考虑指定期间（fiscalPeriod）及之前的资产变动
				if(changeDetail.getChangeFiscalPeriod() > fiscalPeriod){
					continue;
				}
				// Each detail loads its transaction type and type group from the database, in
				// batch mode too.
				EAM_TransactionType transactionType = EAM_TransactionType.load(getMidContext(), changeDetail.getBusinessTypeID());
				EAM_TransactionTypeGroup transTypeGroup = EAM_TransactionTypeGroup.load(getMidContext(), transactionType.getBusinessTypeGroupID());
				// Flag 1 drops current-year acquisition transactions, flag 2 keeps only those, and
				// flag 3 keeps all.
				if ((flag == 1) && (transTypeGroup.getIsCurrentYearAcqTransaction()==1)) {
					continue;
				}
				if ((flag == 2) && (transTypeGroup.getIsCurrentYearAcqTransaction()==0)) {
					continue;
				}
				// Changes in earlier periods always count. A change in the given period counts
				// only when transactionCanChangeCurPeriod allows it for this business type and
				// card.
				if(changeDetail.getChangeFiscalPeriod() < fiscalPeriod){
					apcMoney = apcMoney.add(changeDetail.getAPCBusinessMoney());
					// The second total adds the acquisition value to every ordinary, special and
					// unplanned depreciation amount, including the proportional past-year and
					// current-year amounts.
					depMoney = depMoney.add(changeDetail.getAcquistitionValueMoney()).add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getSpecialDepMoney())
					.add(changeDetail.getProportionalAccOrdDepPastYear())
					.add(changeDetail.getProportionalOrdDepCurrentYear())
					.add(changeDetail.getProportionalAccSpecDepPastYear())
					.add(changeDetail.getProportionalSpecDepCurrentYear())
					.add(changeDetail.getProportionalAccUnplDepPastYear()).add(changeDetail.getProportionalUnplDepCurrentYear());
				}else if(changeDetail.getChangeFiscalPeriod() == fiscalPeriod && depreFormula.transactionCanChangeCurPeriod(changeDetail.getBusinessTypeID(), assetsCardID)){//当期变动仅在业务类型允许影响当期时计入
					apcMoney = apcMoney.add(changeDetail.getAPCBusinessMoney());
					depMoney = depMoney.add(changeDetail.getAcquistitionValueMoney()).add(changeDetail.getOrdinaryDepMoney()).add(changeDetail.getSpecialDepMoney())
					.add(changeDetail.getProportionalAccOrdDepPastYear())
					.add(changeDetail.getProportionalOrdDepCurrentYear())
					.add(changeDetail.getProportionalAccSpecDepPastYear())
					.add(changeDetail.getProportionalSpecDepCurrentYear())
					.add(changeDetail.getProportionalAccUnplDepPastYear()).add(changeDetail.getProportionalUnplDepCurrentYear());
				}
			}
		}
		// Worked example for flag 3 and period 3: an acquisition beginning value of 1000, other
		// beginning values of 0, and one period-2 change with APC 100, acquisition value 100 and
		// ordinary depreciation -30 give [1100, 1070].
		preAssetObigDecimal = preAssetObigDecimal.add(apcMoney);
		totalBeginningObigDecimal = totalBeginningObigDecimal.add(depMoney);
		BigDecimal[] assetValues = new BigDecimal[2];
		assetValues[0] = preAssetObigDecimal;
		assetValues[1] = totalBeginningObigDecimal;
		return assetValues;
	}
	
	public Map<Long, EAM_AssetsCard> getAssetCardsMap() throws Throwable {
		// Loads the cards on first use. After that, the map returned is whatever was last loaded
		// or set.
		if(this.assetCardsMap == null){
			loadAssetsCards();
		}
		return assetCardsMap;
	}

	/**
	 * Setters replace only the map. The matching list and the list-based lookups are unchanged,
	 * and a map set before first use stops the getter from loading.
	 */
	public void setAssetCardsMap(Map<Long, EAM_AssetsCard> assetCardsMap) {
		this.assetCardsMap = assetCardsMap;
	}

	public Map<Long,  List<EAM_AssetsCard_RelateTime>> getAssetsRelateTimeMap() throws Throwable {
		if(this.assetsRelateTimeMap == null){
			loadRelateTimes();
		}
		return assetsRelateTimeMap;
	}

	public void setAssetsRelateTimeMap(
			Map<Long,  List<EAM_AssetsCard_RelateTime>> assetsRelateTimeMap) {
		this.assetsRelateTimeMap = assetsRelateTimeMap;
	}

	public Map<String, EAM_AssetsCard_Depreciation> getAssetsDepMap() throws Throwable {
		if(this.assetsDepMap == null){
			loadDepreciations();
		}
		return assetsDepMap;
	}

	public void setAssetsDepMap(Map<String, EAM_AssetsCard_Depreciation> assetsDepMap) {
		this.assetsDepMap = assetsDepMap;
	}

	public Map<String, List<EAM_AssetsCard_SubDep>> getSubDepMap() throws Throwable {
		if(this.subDepMap == null){
			loadSubDeps();
		}
		return subDepMap;
	}

	public void setSubDepMap(Map<String, List<EAM_AssetsCard_SubDep>> subDepMap) {
		this.subDepMap = subDepMap;
	}

	public Map<String, EAM_YearChange> getYearChangeMap() throws Throwable {
		if(this.yearChangeMap == null){
			loadYearChanges();
		}
		return yearChangeMap;
	}

	public void setYearChangeMap(Map<String, EAM_YearChange> yearChangeMap) {
		this.yearChangeMap = yearChangeMap;
	}

	public Map<String, List<EAM_ChangeDetail>> getAssetsChangeDetailMap() throws Throwable {
		if(this.assetsChangeDetailMap == null){ //批量先加载资产卡片业务数据
			loadChangeDetails();
		}
		return assetsChangeDetailMap;
	}

	public void setAssetsChangeDetailMap(
			Map<String, List<EAM_ChangeDetail>> assetsChangeDetailMap) {
		this.assetsChangeDetailMap = assetsChangeDetailMap;
	}

	public Map<String, List<EAM_AssetsDepValue>> getAssetsDepValueMap() throws Throwable {
		if(this.assetsDepValueMap == null){
			loadAssetsDepValues();
		}
		return assetsDepValueMap;
	}

	public void setAssetsDepValueMap(
			Map<String, List<EAM_AssetsDepValue>> assetsDepValueMap) {
		this.assetsDepValueMap = assetsDepValueMap;
	}

	/**
	 * Loaded once per run's company code. If no setting exists, the result stays null and the
	 * query runs again on the next call.
	 */
	public EAM_Initialize getAssetInitialize() throws Throwable {
		if(this.assetInitialize == null){
			assetInitialize = EAM_Initialize.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		}
		return assetInitialize;
	}

	public Long getPeriodTypeID() throws Throwable {
		// A positive value is cached and returned. setPeriodTypeID can preset it and so skip
		// loading the company code.
		if (this.periodTypeID.longValue() > 0L) {
			return this.periodTypeID;
		}
		// The company code is loaded only if setCompanyCode or an earlier call has not already
		// supplied one.
		if (companyCode == null) {
			companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			this.periodTypeID = companyCode.getPeriodTypeID();
		} else {
			this.periodTypeID = companyCode.getPeriodTypeID();
		}
		return this.periodTypeID;
	}

	public void setPeriodTypeID(Long periodTypeID) {
		this.periodTypeID = periodTypeID;
	}

	/**
	 * Example: a period type with 12 periods returns 12, and later calls return the cached value.
	 * A count of 0 would be read again on each call.
	 */
	public int getPeriodCountOneYear() throws Throwable {
		if (this.periodCountOneYear != 0) {
			return this.periodCountOneYear;
		}
		// Resolves the period type the same way as getPeriodTypeID when it has not been set yet.
		if (this.periodTypeID.longValue() <= 0L) {
			if (companyCode == null) {
				companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
				this.periodTypeID = companyCode.getPeriodTypeID();
			} else {
				this.periodTypeID = companyCode.getPeriodTypeID();
			}
		}
		BK_PeriodType periodType = BK_PeriodType.load(getMidContext(),
				this.periodTypeID);
		this.periodCountOneYear = periodType.getPeriodCount();

		return periodCountOneYear;
	}

	public List<EAM_AssetsDepValue> getAssetDepValueNoPost(Long assetsCardID, Long depreciationAreasID) throws Throwable{
		// Outside batch mode this loads the unposted rows of the run's fiscal year for the card
		// and area.
		if(!isBatchDepre){
			List<EAM_AssetsDepValue> depValues = null;
			if(depValues ==null){
				depValues = EAM_AssetsDepValue.loader(getMidContext()).AssetsCardID(assetsCardID).DepreciationAreaID(depreciationAreasID).FiscalYear(fiscalYear).PostingSign(0).loadList();
			}
			return depValues;
		}
 		if(this.assetsDepValues == null){
			loadAssetsDepValues();
		}
		// In batch mode the lookup goes through the keyed map built together with the list.
		if(this.assetsDepValueMap == null) return null;
		
		List<EAM_AssetsDepValue> depValueList = this.assetsDepValueMap.get("AssetsCardID"+":"+assetsCardID+";"+"DepreciationAreaID" + ":" + depreciationAreasID);
		List<EAM_AssetsDepValue> depValueList2 = null;
		// No rows for the pair gives null. Rows that exist but are all posted give an empty list
		// instead.
		if(CollectionUtils.isEmpty(depValueList)){
			return null;
		}else{
			depValueList2 = new ArrayList<EAM_AssetsDepValue>();
			for (EAM_AssetsDepValue assetsDepValue : depValueList) {
				if(assetsDepValue.getPostingSign() == 0){
					depValueList2.add(assetsDepValue);
				}
			}
			return depValueList2;
		}
	}

	public EAM_DepreciationPostingRun getlatestDepPostingRun() throws Throwable{
		if(this.latestDepPostingRun == null){
			// Only planned, non-test runs of the run's company and year are considered, sorted by
			// period in descending order, so the first one has the highest period.
			List<EAM_DepreciationPostingRun> runs = EAM_DepreciationPostingRun.loader(getMidContext()).CompanyCodeID(companyCodeID).FiscalYear(fiscalYear)
					.IsPlannedPostingRun(1).IsTestRun(0).orderBy("FiscalPeriod").desc().loadList();
	        if(!CollectionUtils.isEmpty(runs)){
	        	this.latestDepPostingRun = runs.get(0);
	        }
		}
		return this.latestDepPostingRun;
	}

	public PeriodFormula getPeriodFormula() {
		return periodFormula;
	}

	public void setPeriodFormula(PeriodFormula periodFormula) {
		this.periodFormula = periodFormula;
	}

	/**
	 * Also records the company's currency. The stored company code is then reused by
	 * getPeriodTypeID and getPeriodCountOneYear.
	 */
	public void setCompanyCode(BK_CompanyCode companyCode) throws Throwable {
		this.companyCode = companyCode;
		this.currencyID = companyCode.getCurrencyID();
	}
	public Long getCompanyCodeID() {
		return companyCodeID;
	}

	public void setCompanyCodeID(Long companyCodeID) {
		this.companyCodeID = companyCodeID;
	}
	
	/**
	 * The list's toString gives text such as [5, 8]. Trimming the brackets leaves 5, 8, which is
	 * turned into a parameter list for an OID in (...) condition on the cards.
	 */
	public void setAssetCardsID(List<Long> assetCardsID) {
		String assetCards = assetCardsID.toString();
		SqlString sqlString = SqlStringUtil.genMultiParameters(assetCards.substring(1,assetCards.length()-1));
		this.filterSql.append("OID  in (").append(sqlString).append(")");
	}

	public int getFiscalYear() {
		return fiscalYear;
	}
	
	/**
	 * Same reuse rule as getNewAssetsDepValueObject, applied to the posting-run log bill.
	 */
	public AM_PostingRunLog getNewAMPostingRunLog() throws Throwable{
		if(this.postingRunLogObject == null || !isBatchDepre) {
			this.postingRunLogObject = (AM_PostingRunLog) newBillEntity(AM_PostingRunLog.class);
		}
		return this.postingRunLogObject;
	}
	
	/**
	 * 功能描述：加载资产分摊域数据
	 * @return
	 * @throws Throwable
	 */
	public Map<Long, List<EAM_AssetsCard_CostSharing>> getAssetsCostSharingMap() throws Throwable {
		if(this.assetsCostSharingMap == null){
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
	 * 获取拟定待过账的资产折旧信息
	 * @param oid 过账单据OID（PostBillID）
	 * @return
	 * @throws Throwable
	 */
	public List<EAM_AssetsDepValue> getPostingAssetsDepValue(Long oid) throws Throwable{
		// Reads only what is already in memory and loads nothing, so rows appear only if a batch
		// load or the shared bill already holds them.
		List<EAM_AssetsDepValue> rtnList = new ArrayList<EAM_AssetsDepValue>();
		//从已加载的资产折旧数据中按PostBillID和当前期间取
		if(this.assetsDepValues != null && this.assetsDepValues.size()>0){
			for (EAM_AssetsDepValue assetsDepValue : assetsDepValues) {
				// Matches the posting bill ID and the run's fiscal period. Rows of other periods
				// in the cached year are skipped.
				if(assetsDepValue.getPostBillID().compareTo(oid) == 0 && assetsDepValue.getFiscalPeriod()==this.fiscalPeriod){
					rtnList.add(assetsDepValue);
				}
			}
		}
		//再从assetsDepValueObject中取对应数据
		if(this.assetsDepValueObject !=null && assetsDepValueObject.eam_assetsDepValues().size() > 0){
			for (EAM_AssetsDepValue assetsDepValue : assetsDepValueObject.eam_assetsDepValues()) {
				if(assetsDepValue.getPostBillID().compareTo(oid) == 0 && assetsDepValue.getFiscalPeriod()==this.fiscalPeriod){
					rtnList.add(assetsDepValue);
				}
			}
		}
		return rtnList;
	}
}
