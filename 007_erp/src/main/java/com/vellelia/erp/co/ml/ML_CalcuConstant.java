/*
 * Collects the constants of one actual costing execution: the costing run, its company code, the
 * posting date, the valuation level flag and the active WIP plants, all set in the two-argument
 * constructor. It also preloads material valuation areas into a map and caches valuation group
 * codes and period values, so later lookups during the calculation reuse them. The one-argument
 * constructor sets none of these, and the period getters read _CompanyCode and _Execute, so those
 * getters need an object built with the two-argument form.
 */
package com.vellelia.erp.co.ml;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.ECO_ActiveWIP;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ML_CalcuConstant extends EntityContextAction {

	public ML_CalcuConstant(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Field initializers run before any constructor body, so this separator is already set when
	 * the constructor builds keys with it.
	 */
	private String keySeparator = "_";
	
	/**
	 * 过账日期
	 */
	public Long _PostingDate = 0L;

	/**
	 * 公司代码
	 */
	public BK_CompanyCode _CompanyCode = null;

	/**
	 * 是否是工厂级的估价
	 */
	public boolean _ValuationLevel = false;

	/**
	 * 估价组代码
	 */
	public String _ValuationGroupCode = "";
	
	/**
	 * 上一次取得的物料估价域
	 */
	private EGS_MaterialValuationArea lastValuationArea = null;
	
	/**
	 * 物料估价域缓存
	 */
	private HashMap<String , EGS_MaterialValuationArea> valuationAreaMap = new HashMap<String, EGS_MaterialValuationArea>();
	
	/**
	 * 估价范围ID-估价组代码 缓存
	 */
	private HashMap<Long, String> valuationGroupCodeCache = new HashMap<Long, String>();

	/**
	 * 成本核算运行
	 */
	public ECO_CostingRun _CostiongRun = null;

	/**
	 * 前一财年期间ID
	 */
	private int previousFiscalYearPeriodID = 0;

	/**
	 * 下一财年期间ID
	 */
	private int nextFiscalYearPeriodID = 0;

	/**
	 * 期间最后一天
	 */
	private Long lastDateOfFiscalPeriodID = 0L;
	
	/**
	 * 实际成本估价执行(主单据)
	 */
	public CO_ActualCostingExecute _Execute;
	
	/**
	 * 激活的工厂集合
	 */
	
	public List<Long> _ActiveWipPlants = new ArrayList<Long>();

	/**
	 * The run and the company code load in this order because the company's period type is needed
	 * to turn the execute's fiscal year and period into the posting date, the last date of that
	 * period.
	 */
	public ML_CalcuConstant(RichDocumentContext context, CO_ActualCostingExecute execute)
			throws Throwable {
		super(context);
		
		this._Execute = execute;
		
		// 单据
		_CostiongRun = ECO_CostingRun.load(context, execute.getCostingRunID());

		// 公司代码
		_CompanyCode = BK_CompanyCode.load(context, _CostiongRun.getCompanyCodeID());
		
		// 过账日期
		Long periodTypeID = _CompanyCode.getPeriodTypeID();
		PeriodFormula formula = new PeriodFormula(context);
		_PostingDate = formula.getLastDateByFiscalPeriod(periodTypeID, execute.getFiscalYear(), execute.getFiscalPeriod());
		
		// 估价集中层面
		_ValuationLevel = COCommonUtil.getValuationLevelIsPlant(context, getClientID());
		
		
		// 预加载物料估价域
		List<EGS_MaterialValuationArea> valuationAreaList = EGS_MaterialValuationArea.loader(context).loadList();
		if(valuationAreaList != null && valuationAreaList.size() > 0){
			for(EGS_MaterialValuationArea area : valuationAreaList){
				// Each preloaded area is stored under its valuation area ID, SOID and valuation
				// area ID again, joined by the separator, so area 5 with SOID 9 gives 5_9_5;
				// getMaterialFI finds only entries whose key it rebuilds exactly.
				String key = area.getValuationAreaID() + keySeparator + area.getSOID() + keySeparator + area.getValuationAreaID();
				valuationAreaMap.put(key, area);
			}
		}
		
		// 预加载激活的工厂集合
		List<ECO_ActiveWIP> activeWIPList = ECO_ActiveWIP.loader(this.getMidContext()).loadList();
		if(activeWIPList != null && activeWIPList.size() > 0){
			for(ECO_ActiveWIP wip : activeWIPList){
				if(wip != null){
					// Only records with IsActive equal to 1 count, and each plant ID is added once
					// even when several records name it.
					if(wip.getIsActive() == 1 && !_ActiveWipPlants.contains(wip.getPlantID())){
						_ActiveWipPlants.add(wip.getPlantID());
					}
				}
			}
		}
	}
	
	/**
	 * 获取下一期间ID缓存
	 */
	public int getNextFiscalYearPeriodID() throws Throwable {
		// A value of 0 marks the period as not yet loaded; if PeriodFormula itself returns 0, it
		// is queried again on every call.
		if (nextFiscalYearPeriodID == 0) {
			nextFiscalYearPeriodID = new PeriodFormula(_context).getNextFiscalYearPeriod(_CompanyCode.getPeriodTypeID(), _Execute.getFiscalYear(), _Execute.getFiscalPeriod());
		}
		return nextFiscalYearPeriodID;
	}

	/**
	 * 获取上一期间ID缓存
	 */
	public int getPrevoiousFiscalYearPeriodID() throws Throwable {
		if (previousFiscalYearPeriodID == 0) {
			previousFiscalYearPeriodID = new PeriodFormula(_context).getPreviousFiscalYearPeriod(_CompanyCode.getPeriodTypeID(), _Execute.getFiscalYear(), _Execute.getFiscalPeriod());
		}
		return previousFiscalYearPeriodID;
	}

	/**
	 * 获取期间结束日期缓存
	 */
	public Long getLastDateofFiscalPeriodID() throws Throwable {
		// Makes the same call that set _PostingDate in the constructor, cached on first use.
		if (lastDateOfFiscalPeriodID == 0) {
			lastDateOfFiscalPeriodID = new PeriodFormula(_context).getLastDateByFiscalPeriod(_CompanyCode.getPeriodTypeID(), _Execute.getFiscalYear(), _Execute.getFiscalPeriod());
		}
		return lastDateOfFiscalPeriodID;
	}
	
	
	// 获取估价组代码
		public String getValuationGroupCode(Long valuationAreaID) throws Throwable
		{
			// A null code is cached too, because containsKey sees the stored null, so each area ID
			// reaches COCommonUtil only once.
			if(valuationGroupCodeCache.containsKey(valuationAreaID)){
				return valuationGroupCodeCache.get(valuationAreaID);
			}
			String valuationGroupCode = COCommonUtil.getValuationGroupCode(this._context, valuationAreaID);
			valuationGroupCodeCache.put(valuationAreaID, valuationGroupCode);
			return valuationGroupCode;
		}
		
		
		// 获取物料估价域，并记为上一次取得的结果
		public EGS_MaterialValuationArea getMaterialFI(Long valuationAreaID, Long valuationGroupCodeID, Long plantID) throws Throwable 
		{
			// The three IDs are joined by the separator, so 10, 20 and 30 give 10_20_30, and a
			// null ID appears as null in the key.
			String key = valuationAreaID + keySeparator + valuationGroupCodeID + keySeparator + plantID;
			if(!valuationAreaMap.containsKey(key)){
				// A key missing from the preloaded map raises message ML_CALCUCONSTANT000 with the
				// key, and no database load is attempted.
				MessageFacade.throwException("ML_CALCUCONSTANT000", new Object[] { key });
			}
			this.lastValuationArea = valuationAreaMap.get(key);
			return this.lastValuationArea;
		}
}
