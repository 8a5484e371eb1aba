/*
 * Builds per-component cost breakdowns from stored material cost estimate rows and serves them to
 * callers by key. The constructor loads the estimate rows for one plant, material, sales order,
 * sales order item and valuation type up to a given fiscal year and period, or makes two
 * placeholder rows when none exist. loadCostStructrues then turns each row into an
 * ExecuteCostStructrueList holding one ExecuteCostStructrue per cost component of the structure,
 * stored in costStructrueLists under a buildKey string. getCostStructrues, getCostStructrueByComId
 * and getCostStructrueByindex read that map, so their results depend on the constructor having
 * run. Each component entry keeps its own amounts, the row totals and share rates that add up to
 * one.
 */
package com.vellelia.erp.co.ml.coststruct;

import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.CO_MatEstimateCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_MatEstimateCostCompStruct;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExecuteCostStructrueUtil extends EntityContextAction
{
	/**
	 * Id of the cost component structure; zero or below means no structure is active, which
	 * getIsActiveCostStru and getmaterialCostCompByGbbVbr test.
	 */
	Long costCompStructrueId = -1L;
	Long controllingAreaId = -1L;
	/**
	 * Number of cost components loaded for the structure; stays 0 if the component load returns
	 * null.
	 */
	int componentCount = 0;
	/**
	 * Holds the constructor's query parameters; buildCompStruct copies them into placeholder rows
	 * and every ExecuteCostStructrueList keeps a reference to it.
	 */
	MatEstimateCostCompStruct matEstimateCostCompStruct;
	/**
	 * Maps buildKey strings, whose last part is the sub-cost flag 0 or 1, to the component
	 * breakdown of one estimate row.
	 */
	private HashMap<String, ExecuteCostStructrueList> costStructrueLists;
	CostComponentStructureFormula costCompStruFormula;
	/**
	 * True only when stored estimate rows were found; false when the constructor fell back to
	 * placeholder rows.
	 */
	private boolean genKeph = false;
	/**
	 * Column names and index for the component at the location number GetIsMaterialNo returns;
	 * they stay null and 0 when that number is not positive.
	 */
	private String materialTotalColumn;
	private String materialFixColumn;
	private int materialColumnIndex;
	List<ECO_CostComponent> costComponents = null;

	public ExecuteCostStructrueUtil(RichDocumentContext _context, Long _controllingAreaId, Long _costCompStructrueId, int _year, int _period,
			Long _plantID, Long _materialID, Long _saleOrderID, Long _saleOrderDtlID, Long _valuationTypeID, Long _wbsID) throws Throwable
	{
		super(_context);

		this.controllingAreaId = _controllingAreaId;
		this.costCompStructrueId = _costCompStructrueId;
		costCompStruFormula = new CostComponentStructureFormula(_context, _costCompStructrueId, _controllingAreaId);

		// Rows come newest year first, then newest period first; loadCostStructrues keeps only the
		// first row per key, so this order makes the latest estimate win. The sales order id goes
		// through formatCO so that any non-positive id matches rows stored with 0.
		List<ECO_MatEstimateCostCompStruct> listCostStru = ECO_MatEstimateCostCompStruct.loader(this.getMidContext()).FiscalYear("<=", _year)
				.PlantID(_plantID).MaterialID(_materialID).SaleOrderID(formatCO(_saleOrderID)).SaleOrderDtlID(_saleOrderDtlID)
				.IsValID(1).ValuationTypeID(_valuationTypeID).orderBy("FiscalYear").desc()
				.orderBy("FiscalPeriod").desc().loadList();
		if (null != listCostStru)
		{
			List<ECO_MatEstimateCostCompStruct> inRange = new ArrayList<>();
			for (ECO_MatEstimateCostCompStruct row : listCostStru)
			{
				// The query already limits the year to at most _year, so this keeps every earlier
				// year and, within _year itself, only periods up to _period; for period 3 of the
				// requested year, a prior-year row of period 12 stays while a requested-year row
				// of period 7 is dropped.
				if (row.getFiscalYear() < _year || row.getFiscalPeriod() <= _period)
				{
					inRange.add(row);
				}
			}
			listCostStru = inRange;
		}

		matEstimateCostCompStruct = new MatEstimateCostCompStruct(_controllingAreaId, _costCompStructrueId, _year, _period, _plantID, _materialID,
				_saleOrderID, _saleOrderDtlID, _valuationTypeID, _wbsID);

		// 这里取三个字段
		int locationNo = costCompStruFormula.GetIsMaterialNo();
		if (locationNo > 0)
		{
			// Column names are the prefix plus the location number, e.g. location 2 gives
			// CompFixedCost2 and CompTotalCost2.
			materialFixColumn = "CompFixedCost" + locationNo;
			materialTotalColumn = "CompTotalCost" + locationNo;
			materialColumnIndex = locationNo;
		}

		if (null == listCostStru || listCostStru.size() == 0)
		{
			genKeph = false;
			listCostStru = new ArrayList<>();
			// With no stored estimate, two placeholder rows are built from one new bill entity,
			// one with IsSubCost 0 and one with 1, so both keys exist and the combined mode of
			// getCostStructrues, which needs both, can still answer.
			CO_MatEstimateCostCompStruct struct = newBillEntity(CO_MatEstimateCostCompStruct.class);
			listCostStru.add(buildCompStruct(struct, 0));
			listCostStru.add(buildCompStruct(struct, 1));
		}
		else
		{
			genKeph = true;
		}

		// 加载成本结构数据
		loadCostStructrues(_context, _controllingAreaId, _costCompStructrueId, listCostStru);
	}

	/**
	 * Maps any zero or negative sales order id to 0 so that queries and keys treat a missing order
	 * the same way; positive ids pass through unchanged.
	 */
	public Long formatCO(Long coID) throws Throwable
	{
		Long result = coID;
		if (coID <= 0)
		{
			result = 0L;
		}
		return result;
	}

	public CostComponentStructureFormula getCostCompStruFormula()
	{
		return costCompStruFormula;
	}

	public int getMaterialColumnIndex()
	{
		return materialColumnIndex;
	}

	public String getMaterialFixColumn()
	{
		return materialFixColumn;
	}

	public String getMaterialTotalColumn()
	{
		return materialTotalColumn;
	}

	public Long getCostCompStructrueId()
	{
		return costCompStructrueId;
	}

	public boolean getIsActiveCostStru()
	{
		return costCompStructrueId > 0L;
	}

	public boolean getIsGenKeph()
	{
		return genKeph;
	}
	
	// -1 未启用成本构成结构， 0物料 ，其它是成本部件的位置号
	public int getmaterialCostCompByGbbVbr(Long plantId, Long materialID) throws Throwable
	{
		// Returns -1 when no cost component structure is active, before any account lookup.
		if (costCompStructrueId <= 0L)
		{
			return -1;
		}

		// Resolves the account assigned to transaction key GBB with modifier VBR for this material
		// and plant.
		Long accountID = new TransactionKeyRule(this, "GBB", 0L, materialID, plantId, 0L, "", "VBR", 1).getAccountIDNotNull("");

		Long compID = 0L;
		// When no account is found, compID stays 0 and goes to the location lookup as is; when an
		// account exists but maps to no cost component, an exception naming the account code and
		// name is thrown.
		if (accountID > 0L)
		{
			BK_Account bkAccount = BK_Account.load(getMidContext(), accountID);
			String BKcode = bkAccount.getUseCode();
			String name = bkAccount.getName();

			compID = costCompStruFormula.GetComponentIDByCostEle(accountID, false);

			if (compID <= 0L)
			{
				throw new Exception("GBB VBR中设置的科目：" + BKcode + "  " + name + ",没有在成本部件中定义。");
			}
		}

		// 位置号 0是物料，其它是成本部件的位置号
		return costCompStruFormula.GetLocationNoByComponentID(compID);
	}

	/**
	 * Builds an empty estimate row for the requested plant, material, sales order, valuation type,
	 * year and period, marked valid with lot size 1 so unit amounts divide by 1; isSubCost becomes
	 * the last part of the row's key.
	 */
	private ECO_MatEstimateCostCompStruct buildCompStruct(CO_MatEstimateCostCompStruct struct, int isSubCost) throws Throwable
	{
		ECO_MatEstimateCostCompStruct result = struct.newECO_MatEstimateCostCompStruct();
		result.setLotSize(new BigDecimal(1));
		result.setSaleOrderID(matEstimateCostCompStruct.saleOrderId);
		result.setValuationTypeID(matEstimateCostCompStruct.valuationTypeId);
		result.setSaleOrderDtlID(matEstimateCostCompStruct.saleOrderDtlId);
		result.setPlantID(matEstimateCostCompStruct.plantId);
		result.setMaterialID(matEstimateCostCompStruct.materialId);
		result.setIsValID(1);
		result.setIsSubCost(isSubCost);
		result.setFiscalYear(matEstimateCostCompStruct.fiscalYear);
		result.setFiscalPeriod(matEstimateCostCompStruct.fiscalPeriod);
		return result;
	}

	private void loadCostStructrues(RichDocumentContext _context, Long _controllingAreaId, Long _costCompStructrueId,
			List<ECO_MatEstimateCostCompStruct> listCostStru) throws Throwable
	{
		if (costStructrueLists == null)
		{
			costStructrueLists = new HashMap<String, ExecuteCostStructrueList>();
		}
		// Components come sorted by location number and their position in this list, counted from
		// 1, is the column suffix, so the nth component reads CompTotalCostn and CompFixedCostn.
		List<ECO_CostComponent> listCostCpm = ECO_CostComponent.loader(_context).CostCompStructureID(_costCompStructrueId).orderBy("LocationNo")
				.loadList();

		costComponents = listCostCpm;
		if (null == listCostCpm)
		{
			return;
		}

		int costCpmCount = listCostCpm.size();

		componentCount = costCpmCount;

		// Each row's component columns are summed first so share rates can be taken against the
		// row totals; e.g. component totals 60, 40 and 20 give a row total of 120.
		for (ECO_MatEstimateCostCompStruct struct : listCostStru)
		{
			String key = buildKey(struct);
			// 一个里面里面多少总钱和固定金额
			BigDecimal totalMoney = new BigDecimal("0");
			BigDecimal fixMoney = new BigDecimal("0");
			for (int i = 1; i <= costCpmCount; i++)
			{
				String columnName = "CompTotalCost" + i;
				String columnName1 = "CompFixedCost" + i;
				BigDecimal temp = TypeConvertor.toBigDecimal(struct.valueByColumnName(columnName));
				BigDecimal temp1 = TypeConvertor.toBigDecimal(struct.valueByColumnName(columnName1));
				totalMoney = totalMoney.add(temp);
				fixMoney = fixMoney.add(temp1);
			}
			// A row whose key is already present is skipped, so with the newest-first load order
			// the latest row per key is the one kept.
			if (!costStructrueLists.containsKey(key))
			{
				ArrayList<ExecuteCostStructrue> structrueList = new ArrayList<ExecuteCostStructrue>();
				int currentIndex = 1;
				// The row's lot size becomes each entry's unit quantity, the divisor in
				// getUnitTotalMoney and getUnitFixMoney.
				BigDecimal mesureDeno = struct.getLotSize();

				// Running sums of the rounded rates, shared by all components of this row so the
				// last component can take the remainder.
				RefParameter<BigDecimal> refValue1 = new RefParameter<BigDecimal>(new BigDecimal("0"));
				RefParameter<BigDecimal> refValue2 = new RefParameter<BigDecimal>(new BigDecimal("0"));

				for (ECO_CostComponent costCpm : listCostCpm)
				{
					String columnName = "CompTotalCost" + currentIndex;
					String columnName1 = "CompFixedCost" + currentIndex;
					ExecuteCostStructrue strut = buildStructrue(costCpm, totalMoney, fixMoney, currentIndex,
							TypeConvertor.toBigDecimal(struct.valueByColumnName(columnName)),
							TypeConvertor.toBigDecimal(struct.valueByColumnName(columnName1)), costCpmCount, mesureDeno, refValue1, refValue2);
					structrueList.add(strut);
					currentIndex++;
				}
				ExecuteCostStructrueList costStruList = new ExecuteCostStructrueList(key, totalMoney, fixMoney, structrueList, matEstimateCostCompStruct,
						struct);

				costStructrueLists.put(key, costStruList);
			}
		}
	}

	/**
	 * Builds one component entry with its own amounts and the row totals; a share rate is set only
	 * when the matching row total is positive, otherwise it stays 0, and the entry is marked last
	 * when currentIndex equals costCpmCount.
	 */
	private ExecuteCostStructrue buildStructrue(ECO_CostComponent costCom, BigDecimal totalMoney, BigDecimal fixMoney, int currentIndex,
			BigDecimal mTotalMoney, BigDecimal mFixMoney, int costCpmCount, BigDecimal defaultMeasure,
			RefParameter<BigDecimal> refValue1, RefParameter<BigDecimal> refValue2) throws Throwable
	{
		ExecuteCostStructrue struOne = new ExecuteCostStructrue(costCom);
		struOne.setAllTotalMoney(totalMoney);
		struOne.setAllFixMoney(fixMoney);
		struOne.setTotalMoney(mTotalMoney);
		struOne.setFixMoney(mFixMoney);
		boolean isLast = costCpmCount == currentIndex;
		if (totalMoney.compareTo(BigDecimal.ZERO) > 0)
		{
			struOne.setTotalShareRate(calcShareRate(refValue1, totalMoney, mTotalMoney, isLast));
		}
		if (fixMoney.compareTo(BigDecimal.ZERO) > 0)
		{
			struOne.setFixShareRate(calcShareRate(refValue2, fixMoney, mFixMoney, isLast));
		}
		struOne.setIndex(currentIndex);
		struOne.setLast(isLast);
		struOne.setUnitQuantity(defaultMeasure);
		return struOne;
	}

	public int count()
	{
		return componentCount;
	}

	/**
	 * Each non-last component gets its amount over the total, rounded half-up to 2 decimals and
	 * added to refValue; the last gets 1 minus that sum so the rates add to exactly 1, e.g. 60, 40
	 * and 20 of 120 give 0.50, 0.33 and 1 - 0.83 = 0.17.
	 */
	private BigDecimal calcShareRate(RefParameter<BigDecimal> refValue, BigDecimal totalMoney, BigDecimal moneyOnFactory, boolean isLast)
	{
		if (isLast)
		{
			return new BigDecimal("1").subtract(refValue.getValue());
		}
		else
		{
			BigDecimal tempValue = moneyOnFactory.divide(totalMoney, 2, BigDecimal.ROUND_HALF_UP);
			refValue.setValue(refValue.getValue().add(tempValue));
			return tempValue;
		}
	}

	/***
	 * 商品和销售订单
	 */
	private String buildKey(ECO_MatEstimateCostCompStruct _matEstimateCostComp) throws Throwable
	{

		// Joins plant, material, valuation type, WBS element, sales order, sales order item and
		// the sub-cost flag with "_"; callers of getCostStructrues pass the key without the flag,
		// which that method appends.
		String result = "";
		result += _matEstimateCostComp.getPlantID();
		result += "_" + _matEstimateCostComp.getMaterialID();
		result += "_" + _matEstimateCostComp.getValuationTypeID();
		result += "_" + _matEstimateCostComp.getWBSElementID();
		result += "_" + _matEstimateCostComp.getSaleOrderID();
		result += "_" + _matEstimateCostComp.getSaleOrderDtlID();
		result += "_" + _matEstimateCostComp.getIsSubCost();
		return result;
	}

	/**
	 * Joins the arguments with "_" in the order CAID, COMID, PlantId, WBSID, SaleOrderID after
	 * formatCO, SaleOrderDtl; this order and content differ from buildKey, so the two kinds of key
	 * do not match each other.
	 */
	public String genCOKey(Long CAID, Long COMID, Long PlantId, Long SaleOrderID, Long SaleOrderDtl, Long WBSID) throws Throwable
	{
		String result = "";
		result += CAID;
		result += "_" + COMID;
		result += "_" + PlantId;
		result += "_" + WBSID;
		result += "_" + formatCO(SaleOrderID);
		result += "_" + SaleOrderDtl;
		return result;
	}

	public final static String JOIN = "_";

	/**
	 * A materialFlag of "_" selects sub-cost flag 0, "X" or "x" selects 1, and any other value
	 * selects mode 2, which derives a breakdown as the flag-0 entries minus the flag-1 entries;
	 * null is returned when a needed key is absent.
	 */
	public ExecuteCostStructrueList getCostStructrues(String key, String materialFlag) throws Throwable
	{
		if (costStructrueLists == null)
		{
			costStructrueLists = new HashMap<String, ExecuteCostStructrueList>();
		}
		int positive = 0; // 生产
		if (materialFlag.equalsIgnoreCase(JOIN))
		{
			positive = 0;
		}
		else if (materialFlag.equalsIgnoreCase("X"))
		{
			positive = 1;
		}
		else
		{
			positive = 2;
		}

		String keyNew = key + JOIN + positive;

		// Both lists come from the same component list, so entries line up by position; rates are
		// recomputed by buildStructrue with fresh accumulators, so the rates of the difference
		// again add to 1 when its totals are positive, e.g. row totals 100 and 30 give a
		// difference of 70.
		if (positive == 2)
		{
			String keyNew1 = key + JOIN + 0;
			String keyNew2 = key + JOIN + 1;
			if (costStructrueLists.containsKey(keyNew1) && costStructrueLists.containsKey(keyNew2))
			{
				ExecuteCostStructrueList first = costStructrueLists.get(keyNew1);
				ExecuteCostStructrueList second = costStructrueLists.get(keyNew2);
				ArrayList<ExecuteCostStructrue> strus1 = first._list;
				ArrayList<ExecuteCostStructrue> strus2 = second._list;

				ArrayList<ExecuteCostStructrue> twoStruList = new ArrayList<ExecuteCostStructrue>();
				int cpmCount = strus1.size();
				RefParameter<BigDecimal> refValue1 = new RefParameter<BigDecimal>(new BigDecimal("0"));
				RefParameter<BigDecimal> refValue2 = new RefParameter<BigDecimal>(new BigDecimal("0"));
				for (int i = 0; i < cpmCount; i++)
				{
					ExecuteCostStructrue oneStru = strus1.get(i);
					ExecuteCostStructrue twoStru = strus2.get(i);
					BigDecimal mAllTotalMoney = oneStru.getAllTotalMoney().subtract(twoStru.getAllTotalMoney());
					BigDecimal mAllFixMoney = oneStru.getAllFixMoney().subtract(twoStru.getAllFixMoney());
					int currentIndex = twoStru.getIndex();
					BigDecimal mTotalMoney = oneStru.getTotalMoney().subtract(twoStru.getTotalMoney());
					BigDecimal mFixMoney = oneStru.getFixMoney().subtract(twoStru.getFixMoney());
					BigDecimal unitQuantity = oneStru.getUnitQuantity();
					ExecuteCostStructrue struOne = buildStructrue(oneStru.costComponent, mAllTotalMoney, mAllFixMoney, currentIndex, mTotalMoney,
							mFixMoney, cpmCount, unitQuantity, refValue1, refValue2);
					twoStruList.add(struOne);
				}
				// The derived list uses the key with suffix 2 and the flag-0 list's matStruct and
				// ecoStruct; it is not put into the map, so each call builds a new one.
				ExecuteCostStructrueList costStruList = new ExecuteCostStructrueList(keyNew, first._totalMoney.subtract(second._totalMoney),
						first._fixMoney.subtract(second._fixMoney), twoStruList, first.matStruct, first.ecoStruct);
				return costStruList;
			}
			else
			{
				return null;
			}
		}
		else
		{
			if (!costStructrueLists.containsKey(keyNew))
			{
				return null;
			}
			else
			{
				return costStructrueLists.get(keyNew);
			}
		}
	}

	/**
	 * Breakdown of one estimate row: its key, the row totals of total and fixed cost, and the
	 * component entries in location order.
	 */
	public class ExecuteCostStructrueList
	{
		String key = "";
		public BigDecimal _totalMoney = new BigDecimal("0");
		public BigDecimal _fixMoney = new BigDecimal("0");
		public ArrayList<ExecuteCostStructrue> _list = null;
		MatEstimateCostCompStruct matStruct;
		ECO_MatEstimateCostCompStruct ecoStruct;

		public ExecuteCostStructrueList(String _key, BigDecimal _totalMoney, BigDecimal _fixMoney, ArrayList<ExecuteCostStructrue> _list,
				MatEstimateCostCompStruct _matStruct, ECO_MatEstimateCostCompStruct _ecoStruct) throws Throwable
		{
			this.key = _key;
			this._totalMoney = _totalMoney;
			this._fixMoney = _fixMoney;
			this._list = _list;
			this.matStruct = _matStruct;
			this.ecoStruct = _ecoStruct;
		}

		/**
		 * Fixed share of the row total, rounded half-up to 2 decimals, e.g. 30 fixed of 120 gives
		 * 0.25; returns 0 when the total is zero.
		 */
		public BigDecimal getfixRate()
		{
			BigDecimal rate = BigDecimal.ZERO;
			if (_totalMoney.compareTo(BigDecimal.ZERO) != 0)
			{
				rate = _fixMoney.divide(_totalMoney, 2, BigDecimal.ROUND_HALF_UP);
			}
			return rate;
		}
	}

	/**
	 * Looks up the list under the full key including the sub-cost suffix and scans all entries, so
	 * the last one whose component id matches is returned, or null when none does.
	 */
	public ExecuteCostStructrue getCostStructrueByComId(String key, Long componentId)
	{
		ExecuteCostStructrue result = null;
		if (costStructrueLists == null)
		{
			costStructrueLists = new HashMap<String, ExecuteCostStructrueList>();
		}
		ExecuteCostStructrueList list = costStructrueLists.get(key);
		ArrayList<ExecuteCostStructrue> strus1 = list._list;
		for (ExecuteCostStructrue stru : strus1)
		{
			if (stru.getCostCompId().equals(componentId))
			{
				result = stru;
			}
		}
		return result;
	}

	/**
	 * Same scan as getCostStructrueByComId, matching the 1-based position assigned by
	 * buildStructrue.
	 */
	public ExecuteCostStructrue getCostStructrueByindex(String key, int index)
	{
		ExecuteCostStructrue result = null;
		if (costStructrueLists == null)
		{
			costStructrueLists = new HashMap<String, ExecuteCostStructrueList>();
		}
		ExecuteCostStructrueList list = costStructrueLists.get(key);
		ArrayList<ExecuteCostStructrue> strus1 = list._list;
		for (ExecuteCostStructrue stru : strus1)
		{
			if (stru.getIndex() == index)
			{
				result = stru;
			}
		}
		return result;
	}

	/**
	 * Holds the parameters of one constructor call; toString lists them for logging.
	 */
	public class MatEstimateCostCompStruct
	{
		Long controllingAreaId;
		Long costCompStructrueId;
		int fiscalYear, fiscalPeriod;
		Long plantId;
		Long materialId;
		Long saleOrderId;
		Long saleOrderDtlId;
		Long valuationTypeId;
		Long wbsId;

		@Override
		public String toString()
		{
			return "costCompStructrueId=" + costCompStructrueId + "," + "costCompStructrueId=" + costCompStructrueId + ",year=" + fiscalYear
					+ ",period=" + fiscalPeriod + ",plantID=" + plantId + ",materialID=" + materialId + ",salesOrderId=" + saleOrderId
					+ ",salesOrderDtlId=" + saleOrderDtlId + ",valuationTypeID=" + valuationTypeId + ",wbsId=" + wbsId + "\r\n";
		}

		public MatEstimateCostCompStruct(Long _controllingAreaId, Long _costCompStructrueId, int _year, int _period, Long _plantID, Long _materialID,
				Long _saleOrderID, Long _saleOrderDtlID, Long _valuationTypeID, Long _wbsID)
		{
			this.controllingAreaId = _controllingAreaId;
			this.costCompStructrueId = _costCompStructrueId;
			this.fiscalYear = _year;
			this.fiscalPeriod = _period;
			this.materialId = _materialID;
			this.saleOrderId = _saleOrderID;
			this.saleOrderDtlId = _saleOrderDtlID;
			this.valuationTypeId = _valuationTypeID;
			this.wbsId = _wbsID;
			this.plantId = _plantID;
		}
	}

	/**
	 * One cost component's part of an estimate row, with its amounts, the row totals and its share
	 * rates.
	 */
	public class ExecuteCostStructrue
	{
		ECO_CostComponent costComponent;
		public static final String TOTAL = "CompTotalCost";
		public static final String FIXED = "CompFixedCost";
		/**
		 * Position of the component within the row counted from 1; while it is 0, getColumnName
		 * returns an empty string.
		 */
		int index = 0;
		int locationNo = -1;
		Long costCompId = -1L;
		boolean isLast = false;

		BigDecimal totalMoney = new BigDecimal("0");
		BigDecimal fixMoney = new BigDecimal("0");
		BigDecimal totalShareRate = new BigDecimal("0");
		BigDecimal fixShareRate = new BigDecimal("0");
		/**
		 * Replaced by the row's lot size; the default 1 leaves unit amounts equal to the raw
		 * amounts.
		 */
		BigDecimal unitQuantity = new BigDecimal("1");

		/**
		 * Row totals across all components, used as denominators by getTotalShareRate and
		 * getFixShareRate.
		 */
		BigDecimal allTotalMoney = new BigDecimal("0");
		BigDecimal allFixMoney = new BigDecimal("0");

		String costCompName = "";

		@Override
		public String toString()
		{
			return this.costCompName + ",_index=" + this.index + ",_locationNo=" + locationNo + ",_isLast=" + isLast + ",_totalMoney=" + totalMoney
					+ ",_totalShareRate=" + totalShareRate + ",_fixMoney=" + fixMoney + ",_fixShareRate=" + fixShareRate + "\r\n";
		}

		public ExecuteCostStructrue(ECO_CostComponent node) throws Throwable
		{
			this.costComponent = node;
			Long COST_COMPONENT_ID = node.getOID();
			int LocationNo = node.getLocationNo();
			this.setCostCompId(COST_COMPONENT_ID);
			this.setLocationNo(LocationNo);
			this.costCompName = node.getName();
		}

		public void setAllTotalMoney(BigDecimal _value)
		{
			this.allTotalMoney = _value;
		}

		public void setAllFixMoney(BigDecimal _value)
		{
			this.allFixMoney = _value;
		}

		public void setIndex(int _index)
		{
			this.index = _index;
		}

		public void setLast(boolean _isLast)
		{
			this.isLast = _isLast;
		}

		public void setLocationNo(int _locationNo)
		{
			this.locationNo = _locationNo;
		}

		public void setCostCompId(Long _comId)
		{
			this.costCompId = _comId;
		}

		public void setTotalMoney(BigDecimal _totalMoney)
		{
			this.totalMoney = _totalMoney;
		}

		public void setFixMoney(BigDecimal _fixMoney)
		{
			this.fixMoney = _fixMoney;
		}

		public void setTotalShareRate(BigDecimal _value)
		{
			this.totalShareRate = _value;
		}

		public void setFixShareRate(BigDecimal _value)
		{
			this.fixShareRate = _value;
		}

		public void setUnitQuantity(BigDecimal _value)
		{
			this.unitQuantity = _value;
		}

		/**
		 * Fixed part of this component's own total, rounded half-up to 2 decimals; 0 when its
		 * total is zero.
		 */
		public BigDecimal getAllFixRate()
		{
			BigDecimal result = BigDecimal.ZERO;
			if (totalMoney.compareTo(BigDecimal.ZERO) != 0)
			{
				result = fixMoney.divide(totalMoney, 2, BigDecimal.ROUND_HALF_UP);
			}
			return result;
		}
		
		public Long getCostCompId()
		{
			return costCompId;
		}

		public int getIndex()
		{
			return index;
		}

		public boolean getIsLast()
		{
			return isLast;
		}

		public String getColumnName(boolean isTotal)
		{
			String result = "";
			if (index > 0)
			{
				if (isTotal)
				{
					result = TOTAL + index;
				}
				else
				{
					result = FIXED + index;
				}
			}
			return result;
		}

		/**
		 * Amount per unit of lot size, rounded half-up to 2 decimals, e.g. 250 over a lot size of
		 * 100 gives 2.50; the amount is returned unchanged when the unit quantity is zero.
		 */
		public BigDecimal getUnitTotalMoney()
		{
			BigDecimal result = totalMoney;
			if (unitQuantity.compareTo(BigDecimal.ZERO) != 0)
			{
				result = totalMoney.divide(unitQuantity, 2, BigDecimal.ROUND_HALF_UP);
			}

			return result;
		}

		public BigDecimal getUnitFixMoney()
		{
			BigDecimal result = fixMoney;
			if (unitQuantity.compareTo(BigDecimal.ZERO) != 0)
			{
				result = fixMoney.divide(unitQuantity, 2, BigDecimal.ROUND_HALF_UP);
			}

			return result;
		}

		public BigDecimal getTotalMoney()
		{
			return totalMoney;
		}

		public BigDecimal getFixMoney()
		{
			return fixMoney;
		}

		public BigDecimal getAllTotalMoney()
		{
			return this.allTotalMoney;
		}

		public BigDecimal getAllFixMoney()
		{
			return this.allFixMoney;
		}

		public BigDecimal getUnitQuantity()
		{
			return unitQuantity;
		}

		/**
		 * Prorates totalSum by this component's part of the row total, e.g. totalSum 200 with 30
		 * of a row total of 120 gives 50.00.
		 */
		public BigDecimal getTotalShareRate(BigDecimal totalSum)
		{
			return totalSum.multiply(totalMoney).divide(allTotalMoney, 2, BigDecimal.ROUND_HALF_UP);
		}

		/**
		 * Prorates fixSum by this component's part of the row's fixed total, returning 0 when that
		 * fixed total is zero.
		 */
		public BigDecimal getFixShareRate(BigDecimal fixSum)
		{
			if (allFixMoney.compareTo(BigDecimal.ZERO) == 0)
			{
				return BigDecimal.ZERO;
			}
			return fixSum.multiply(fixMoney).divide(allFixMoney, 2, BigDecimal.ROUND_HALF_UP);
		}
	}
}
