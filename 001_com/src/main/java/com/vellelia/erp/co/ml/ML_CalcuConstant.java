/*
 * Holds the run-wide values and lookups for an actual costing run. The constructor that takes a
 * CO_ActualCostingExecute loads the costing run and its company code, derives the posting date,
 * reads the valuation level, maps the material valuation areas and collects the plants with active
 * WIP. The getters then serve cached period values, valuation group codes and valuation-area
 * records. The single-argument constructor loads none of this, so getters that read _Execute or
 * _CompanyCode need the other constructor.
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
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ML_CalcuConstant extends EntityContextAction {

	public ML_CalcuConstant(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Joins the parts of the valuation-area map keys.
	 */
	private String keySeparator = "_";

	// CO批次年期的获取日期
	public Long _PostingDate = 0L;

	// 公司代码对象
	public BK_CompanyCode _CompanyCode = null;

	// 估价级别标记
	public boolean _ValuationLevel = false;

	// 估价分类
	public String _ValuationGroupCode = "";

	// 物料评估视图
	private EGS_MaterialValuationArea currentValuationArea = null;
	/**
	 * Filled in the constructor; getMaterialFI only reads it.
	 */
	private HashMap<String, EGS_MaterialValuationArea> valuationAreaMap = new HashMap<String, EGS_MaterialValuationArea>();
	private HashMap<Long, String> valuationGroupCodeCache = new HashMap<Long, String>();

	// 成本核算运行
	public ECO_CostingRun _CostiongRun = null;

	// 上期年期ID
	private int cachedPreviousPeriodID = 0;

	// 下期年期ID
	private int cachedNextPeriodID = 0;

	/**
	 * Zero in these period caches means not yet computed, so a real result of 0 is looked up again
	 * on every call.
	 */
	private Long cachedLastDateOfPeriod = Long.valueOf(0);;

	public CO_ActualCostingExecute _Execute;

	
	//存储具有在制品的工厂
	public List<Long> _ActiveWipPlants = new ArrayList<Long>();
	
	public ML_CalcuConstant(RichDocumentContext _context, CO_ActualCostingExecute Execute) throws Throwable {
		super(_context);
		this._Execute = Execute;

		_CostiongRun = ECO_CostingRun.load(_context, this._Execute.getCostingRunID());
		_CompanyCode = BK_CompanyCode.load(_context, _CostiongRun.getCompanyCodeID());
		Long periodTypeID = _CompanyCode.getPeriodTypeID();

		PeriodFormula periodFormula = new PeriodFormula(_context);
		// The posting date is the last date of the run's fiscal period under the company's period
		// type.
		_PostingDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID, Execute.getFiscalYear(),
				Execute.getFiscalPeriod());
		_ValuationLevel = COCommonUtil.getValuationLevelIsPlant(_context, getClientID());
		// 初始化评估视图
		List<EGS_MaterialValuationArea> valuationAreaList = EGS_MaterialValuationArea.loader(_context).loadList();
		// Loads the material valuation areas once, so getMaterialFI can answer from memory.
		if (valuationAreaList != null && valuationAreaList.size() > 0) {
			for (EGS_MaterialValuationArea record : valuationAreaList) {
				String key = record.getValuationAreaID() + keySeparator + record.getSOID() + keySeparator + record.getValuationAreaID();
				this.valuationAreaMap.put(key, record);
			}
		}

		List<ECO_ActiveWIP> activeWipList = ECO_ActiveWIP.loader(this.getMidContext()).loadList();
		if ( activeWipList != null && activeWipList.size()>0) {
			for (ECO_ActiveWIP activeWip : activeWipList) {
				// Only entries flagged active count, and each plant is recorded once even if
				// several entries name it.
				if (activeWip == null ||  activeWip.getIsActive()!= 1) continue;
					
				if(this._ActiveWipPlants.contains(activeWip.getPlantID()))
					continue;
				this._ActiveWipPlants.add(activeWip.getPlantID());
			}
		}
	}

	public int getNextFiscalYearPeriodID() throws Throwable {
		if (cachedNextPeriodID == 0) {
			PeriodFormula periodFormula = new PeriodFormula(_context);
			cachedNextPeriodID = periodFormula.getNextFiscalYearPeriod(_CompanyCode.getPeriodTypeID(), this._Execute.getFiscalYear(), this._Execute.getFiscalPeriod());
		}

		return cachedNextPeriodID;
	}

	public int getPrevoiousFiscalYearPeriodID() throws Throwable {
		if (cachedPreviousPeriodID == 0) {
			PeriodFormula periodFormula = new PeriodFormula(_context);
			cachedPreviousPeriodID = periodFormula.getPreviousFiscalYearPeriod(_CompanyCode.getPeriodTypeID(), this._Execute.getFiscalYear(),
					this._Execute.getFiscalPeriod());
		}

		return cachedPreviousPeriodID;

	}

	/**
	 * Computes the same value as _PostingDate but caches it separately.
	 */
	public Long getLastDateofFiscalPeriodID() throws Throwable {
		if (cachedLastDateOfPeriod.longValue() == 0L) {
			PeriodFormula periodFormula = new PeriodFormula(_context);
			cachedLastDateOfPeriod = periodFormula.getLastDateByFiscalPeriod(_CompanyCode.getPeriodTypeID(), this._Execute.getFiscalYear(),
					this._Execute.getFiscalPeriod());
		}

		return cachedLastDateOfPeriod;
	}

	/*
	 * 获取估价分类的代码
	 */
	public String getValuationGroupCode(Long ValuationAreaID) throws Throwable {
		// Checking containsKey means a null code is cached too and is not fetched again.
		if (valuationGroupCodeCache.containsKey(ValuationAreaID)) {
			return valuationGroupCodeCache.get(ValuationAreaID);
		}

		String valuationGroupCode = COCommonUtil.getValuationGroupCode(_context, ValuationAreaID);
		valuationGroupCodeCache.put(ValuationAreaID, valuationGroupCode);

		return valuationGroupCode;
	}

	public EGS_MaterialValuationArea getMaterialFI(Long valuationArea, Long materialID, Long FactoryID) throws Throwable {
		// The key joins the valuation area, material and factory IDs with underscores, so 5, 12
		// and 3 give "5_12_3". A missing entry throws instead of returning null, and a found
		// record is also kept as the current valuation area.
		String key = valuationArea + keySeparator + materialID + keySeparator + FactoryID;
		if (!this.valuationAreaMap.containsKey(key)) {
			throw new Exception("财务视图中的" + key + "," + "不存在" + "," + "请检查!");
		}

		currentValuationArea = this.valuationAreaMap.get(key);
		return currentValuationArea;
	}
}
