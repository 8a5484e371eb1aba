/*
 * Serves material-ledger screens and jobs through one document-bound context: it checks
 * costing-run and activation setup, looks up ledger states and periods, and builds list filters
 * and cost-component column captions. It also unsettles a company's material ledger from a given
 * period onward. Fiscal periods are handled as year*1000+period numbers (2024 period 3 is
 * 2024003), except for one table keyed as year*100+period. Some methods generate and remove test
 * copies of ledgers and sales orders marked with "TEST". Settlement itself, moving prices and
 * batch vouchers are handed to helper classes that share the same context.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_ActualCostingExecuteRecord;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLBatchCreateVoucher;
import com.vellelia.erp.billentity.CO_MLUnSettle;
import com.vellelia.erp.billentity.CO_MaterialLedger;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.CO_SetCostControlLevel;
import com.vellelia.erp.billentity.ECO_ActiveMaterialLedger;
import com.vellelia.erp.billentity.ECO_ActualCostingExecuteRecord;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostControlLevel;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_CostingRunDtl;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.ECO_MaterialLedgerHead;
import com.vellelia.erp.billentity.ECO_SetCostControlLevel;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_ValuationLevel;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.SD_SaleOrder;
import com.vellelia.erp.co.ml.NewMaterialLedger;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.co.ml.threadvoucher.MLBatchMakeMLVoucher;
import com.vellelia.erp.co.ml.threadvoucher.MLBatchMaterialGlobalVar;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.fi.voucher.VoucherFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends EntityContextAction, so each method reads the bound document through getDocument() and
 * writes through the inherited save, delete and noCacheSave on the same context.
 */
public class MaterialLedgerFormula extends EntityContextAction {
	
	/**
	 * 构造子实现
	 * 
	 * @param _context
	 * @throws Throwable
	 */
	public MaterialLedgerFormula(RichDocumentContext _context) throws Throwable {
		super(_context);
	}


	/**
	 * Only a new document is checked, so saving an existing costing run again passes. Any stored
	 * run with the same company code and exactly equal FiscalYearPeriod aborts the save with an
	 * exception.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	/**
	 * 检查是否定义过某个公司在某期间的成本核算
	 * 
	 * @throws Throwable
	 */
	public void checkCompanyAndPeriod() throws Throwable {
		CO_CostingRun costingRun = CO_CostingRun.parseDocument(getDocument());
		if (getDocument().isNew()) {
			ECO_CostingRun source = ECO_CostingRun.loader(getMidContext())
					.CompanyCodeID(costingRun.getCompanyCodeID()).FiscalYearPeriod("=", costingRun.getFiscalYearPeriod())
					.loadFirst();
			if (source != null) {
				throw new Exception("该公司和该会计期间已经定义了成本核算，请检查!");
			}
		}
	}

	/**
	 * 获取ML状态
	 * 
	 * @param OID
	 * @return
	 * @throws Throwable
	 */
	public String getMLStatus(Long OID) throws Throwable {
		// Returns the run's MLStatus string as stored; elsewhere in this class the value "50" is
		// the status of a settled run.
		ECO_CostingRun costingRun = ECO_CostingRun.load(getMidContext(), OID);
		return costingRun.getMLStatus();
	}

	/**
	 * 检查是否评估范围是否激活物料分类帐
	 * 
	 * @param ValuationAreaID
	 * @return
	 * @throws Throwable
	 */
	public boolean GetPlantIsActiveMaterialLedger(Long ValuationAreaID) throws Throwable {
		// A missing activation row and any IsActive value other than 1 both count as not active.
		ECO_ActiveMaterialLedger source = ECO_ActiveMaterialLedger.loader(getMidContext())
				.ValuationAreaID(ValuationAreaID).load();
		if (source == null) {
			return false;
		} else {
			return source.getIsActive() == 1;
		}
	}

	/**
	 * 按工厂（评估范围）与价格类型取物料分类账价格确定：未激活物料分类帐时为0；
	 * 激活时标准价（S）为3 单层/多层，其他价格类型为2 基于交易
	 * 
	 * @param plantID
	 * @param priceType
	 * @return
	 * @throws Throwable
	 */
	public int GetPlantPriceDetermination(Long plantID, String priceType) throws Throwable {
		// plantID is passed straight on as the valuation area ID. A non-positive ID returns 0
		// before any lookup. For an active ledger the type compare ignores case, so "S" or "s"
		// gives 3 and "V" gives 2.
		if (plantID <= 0L || !GetPlantIsActiveMaterialLedger(plantID)) {
			return 0;
		}
		return "S".equalsIgnoreCase(priceType) ? 3 : 2;
	}

	/***
	 * 获取上一期间
	 * 
	 * @param _plantValuationAreaID
	 * @param _planFiscalYear
	 * @param _planFiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public int getPlantLastPeriodID(Long _plantValuationAreaID, int _planFiscalYear, int _planFiscalPeriod)
			throws Throwable {
		int PreviousFiscalYearPeriodID = 0;
		// A non-positive ID skips every lookup and returns 0. Otherwise the chain is plant, then
		// its company code, then that company's period type, and PeriodFormula steps back one
		// period within that type.
		if (_plantValuationAreaID > 0L) {
			BK_Plant plant = BK_Plant.load(getMidContext(), _plantValuationAreaID);
			Long ValuationAreaCompanyCodeID = plant.getCompanyCodeID();
			BK_CompanyCode source = BK_CompanyCode.load(getMidContext(), ValuationAreaCompanyCodeID);
			Long PeriodTypeIDOfValuationAreaCompany = source.getPeriodTypeID();
			PreviousFiscalYearPeriodID = new PeriodFormula(this).getPreviousFiscalYearPeriod(PeriodTypeIDOfValuationAreaCompany, _planFiscalYear, _planFiscalPeriod);
		}
		return PreviousFiscalYearPeriodID;
	}

	/***
	 * 公司代码是否可以结算ML
	 * 
	 * @param _CompanyCodeID
	 * @param _PlanFiscalYear
	 * @param _PlanFiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public boolean GetCompanyCodeIsSettleMentMaterialLedger(Long _CompanyCodeID, int _PlanFiscalYear,
			int _PlanFiscalPeriod) throws Throwable {
		BK_CompanyCode source = BK_CompanyCode.load(getMidContext(), _CompanyCodeID);
		Long PeriodTypeIDOfValuationAreaCompany = source.getPeriodTypeID();
		int PreviousFiscalYearPeriod = new PeriodFormula(this).getPreviousFiscalYearPeriod(PeriodTypeIDOfValuationAreaCompany, _PlanFiscalYear, _PlanFiscalPeriod);
		// Returns true only when no run of the company lies strictly before the previous period
		// with MLStatus other than "50". For a plan period 2024003 whose previous period is
		// 2024002, a run at 2024001 in status "30" gives false, while the run at 2024002 is not
		// examined at all.
		ECO_CostingRun costingRun = ECO_CostingRun.loader(getMidContext()).CompanyCodeID(_CompanyCodeID)
				.FiscalYearPeriod("<", PreviousFiscalYearPeriod).MLStatus("<>", "50").loadFirst();
		if (costingRun == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 公司代码最后一次材料账结算（成本评估运行状态为50）的年度期间，如2023012；没有结算过时返回0
	 */
	public int getLastMLSettleYearPeriod(Long companyCodeID) throws Throwable {
		// Takes the highest period among runs in status "50". Both values are bound as parameters,
		// and an empty result set returns 0.
		SqlString sql = new SqlString().append("select max(FiscalYearPeriod) FiscalYearPeriod from ECO_CostingRun where CompanyCodeID=")
				.appendPara(companyCodeID).append(" and MLStatus=").appendPara("50");
		DataTable rst = getMidContext().getResultSet(sql);
		return rst.size() == 0 ? 0 : TypeConvertor.toInteger(rst.getObject(0, "FiscalYearPeriod"));
	}

	/**
	 * Takes the costing run from the first ECO_CostingRunDtl row of the document's plant. It
	 * returns 0 when the plant has no such row or the head list is null. For each non-reversed
	 * settle head of that run and period, it finds voucher details matching plant, material,
	 * valuation type, WBS and sales order item, and records the first detail's SOID. A later head
	 * overwrites an earlier one, so the last head processed wins. An empty head list leaves the
	 * result at -1.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	/***
	 * 获取成本评估历史记录ID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getActualCostingExecuteRecordID() throws Throwable {
		Long ActualCostingExecuteRecordID = -1L;
		CO_MaterialLedgerPriceAnalyse curDocument = CO_MaterialLedgerPriceAnalyse.parseDocument(getDocument());
		Long PlantID = curDocument.getPlantID();
		List<ECO_CostingRunDtl> eCO_CostingRunDtls = ECO_CostingRunDtl.loader(getMidContext())
				.PlantID(PlantID).loadList();
		if (eCO_CostingRunDtls == null || eCO_CostingRunDtls.size() == 0) {
			return 0L;
		}
		//获取成本核算评估范围表体上的SOID
		Long CostingRunID = eCO_CostingRunDtls.get(0).getSOID();
		int FiscalYearPeriod = curDocument.getFiscalYearPeriod();
		Long MaterialID = curDocument.getMaterialID();
		Long ValuationTypeID = curDocument.getValuationTypeID();
		Long WBSID = curDocument.getWBSID();
		Long SalesOrderID = curDocument.getSaleOrderBillID();
		int SalesOrderItemNumber = curDocument.getSalesOrderItemNum();
		// IsReserve 0 keeps reversed records out. cancelCompanyCodeML sets this flag to 1 when it
		// reverses execute records.
		List<ECO_MLSettleHead> eCO_MLSettleHeads = ECO_MLSettleHead.loader(getMidContext())
				.CostingRunID(CostingRunID).FiscalYearPeriod(FiscalYearPeriod)
				.IsReserve(0).loadList();
		if (eCO_MLSettleHeads == null) {
			return 0L;
		} else {
			for (ECO_MLSettleHead eCO_MLSettleHead : eCO_MLSettleHeads) {
				List<ECO_MLSettleVoucherDtl> eCO_MLSettleVoucherDtls = ECO_MLSettleVoucherDtl
						.loader(getMidContext()).PlantID(PlantID).MaterialID(MaterialID)
						.ValuationTypeID(ValuationTypeID).WBSID(WBSID).SalesOrderID(SalesOrderID)
						.SalesOrderItemNumber(SalesOrderItemNumber).SOID(eCO_MLSettleHead.getOID())
						.loadList();
				// A null detail list ends the whole search with 0, even if an earlier head had
				// already produced an ID.
				if (eCO_MLSettleVoucherDtls == null) {
					return 0L;
				} else {
					ECO_MLSettleVoucherDtl eCO_MLSettleVoucherDtl = eCO_MLSettleVoucherDtls.get(0);
					ActualCostingExecuteRecordID = eCO_MLSettleVoucherDtl.getSOID();
				}
			}
		}
		return ActualCostingExecuteRecordID;
	}

	/**
	 * 跳转结算凭证
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void getVoucherHeadID() throws Throwable {
		// Unlike getActualCostingExecuteRecordID, the costing run here is found through the
		// plant's company code and the document period, not through the plant's run detail rows.
		// If no run or no heads exist, nothing is opened.
		CO_MaterialLedgerPriceAnalyse curDocument = CO_MaterialLedgerPriceAnalyse.parseDocument(getDocument());
		Long PlantID = curDocument.getPlantID();
		BK_Plant source1 = BK_Plant.load(getMidContext(), PlantID);
		Long CompanyCodeID = source1.getCompanyCodeID();
		ECO_CostingRun costingRun = ECO_CostingRun.loader(getMidContext())
				.CompanyCodeID(CompanyCodeID).FiscalYearPeriod(curDocument.getFiscalYearPeriod()).load();
		if (costingRun == null) {
			return;
		} else {
			//获取成本核算评估范围表体上的SOID
			Long CostingRunID = costingRun.getSOID();
			int FiscalYearPeriod = curDocument.getFiscalYearPeriod();
			Long MaterialID = curDocument.getMaterialID();
			Long ValuationTypeID = curDocument.getValuationTypeID();
			Long WBSID = curDocument.getWBSID();
			Long SalesOrderID = curDocument.getSaleOrderBillID();
			int SalesOrderItemNumber = curDocument.getSalesOrderItemNum();
			List<ECO_MLSettleHead> eCO_MLSettleHeads = ECO_MLSettleHead.loader(getMidContext())
					.CostingRunID(CostingRunID).FiscalYearPeriod(FiscalYearPeriod)
					.IsReserve(0).loadList();
			if (eCO_MLSettleHeads == null) {
				return;
			} else {
				ECO_MLSettleVoucherDtl eCO_MLSettleVoucherDtl = null;
				// Heads are searched in list order. The first head that has a matching voucher
				// detail opens it and the method returns, so later heads are not searched.
				for (ECO_MLSettleHead eCO_MLSettleHead : eCO_MLSettleHeads) {
					eCO_MLSettleVoucherDtl = ECO_MLSettleVoucherDtl
							.loader(getMidContext()).PlantID(PlantID).MaterialID(MaterialID)
							.ValuationTypeID(ValuationTypeID).WBSID(WBSID).SalesOrderID(SalesOrderID)
							.SalesOrderItemNumber(SalesOrderItemNumber).SOID(eCO_MLSettleHead.getOID())
							.loadFirst();
					if(eCO_MLSettleVoucherDtl != null)
					{
						// Evaluates a UI formula that opens CO_MLSettleVoucher in a new tab,
						// loaded by the detail's SOID, which is the settle head's OID matched
						// above.
						getMidContext().evalFormula("ERPShowModal('CO_MLSettleVoucher','Macro_LoadObjectBySOID(" + eCO_MLSettleVoucherDtl.getSOID() + ");ShowData()','newtab')", "");
						return;
					}
				}
			}
		}
	}

	/**
	 * 获取按期末凭证和下期期初凭证过滤的条件
	 * 
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getActualCostingExecuteRecordIDVoucherDtlIDS() throws Throwable {
		// Builds a filter for the plant's run and the document period. When no run row or execute
		// record exists it returns "1=2", which matches nothing. Otherwise it returns a fragment
		// that starts with " and" and is meant to be appended; voucher IDs 101 and 102 give " and
		// TgtBillID in(101,102) and TgtBillKey='FI_Voucher'".
		String rsStr = "";
		CO_MaterialLedgerPriceAnalyse curDocument = CO_MaterialLedgerPriceAnalyse.parseDocument(getDocument());
		Long PlantID = curDocument.getPlantID();
		List<ECO_CostingRunDtl> eCO_CostingRunDtls = ECO_CostingRunDtl.loader(getMidContext())
				.PlantID(PlantID).loadList();
		if (eCO_CostingRunDtls == null || eCO_CostingRunDtls.size() == 0) {
			return "1=2";
		}
		Long CostingRunID = eCO_CostingRunDtls.get(0).getSOID();
		int FiscalYearPeriod = curDocument.getFiscalYearPeriod();
		CO_ActualCostingExecuteRecord coActualCostingExecuteRecord = CO_ActualCostingExecuteRecord.loader(getMidContext())
				.CostingRunID(CostingRunID).FiscalYearPeriod(FiscalYearPeriod).load();
		if (coActualCostingExecuteRecord == null) {
			return "1=2";
		}
		Long PeriodEndVoucherID = coActualCostingExecuteRecord.getPeriodEndVoucherID();
		Long NextPeriodStartVoucherID = coActualCostingExecuteRecord.getNextPeriodStartVoucherID();
		return " and TgtBillID in(" + PeriodEndVoucherID + "," + NextPeriodStartVoucherID + ")" + " and TgtBillKey='FI_Voucher'";

	}

	/**
	 * Reacts to each edited activation row. The flag of the client's first EGS_ValuationLevel row
	 * decides whether an area ID is a plant (value 1) or a company code. A new row that is active
	 * propagates activation. An existing row that goes from 1 to 0, or is deleted, is deactivated,
	 * which fails if ledger details exist. An existing row that goes from 0 to 1 is re-activated.
	 * New inactive rows and unchanged rows do nothing.
	 */
	public void checkValuationAreaIsUsed() throws Throwable {
		CO_ActiveMaterialLedger curDocument = CO_ActiveMaterialLedger.parseDocument(getDocument());
		EGS_ValuationLevel source = EGS_ValuationLevel.loader(getMidContext()).ClientID(getMidContext().getClientID()).loadFirst();
		int ValuationLevel = source.getIsPlantValuationLevel();
		DataTable table = curDocument.getDataTable("ECO_ActiveMaterialLedger");
		// Deleted rows must be iterated too, because a deletion (state 3) has to pass the same
		// no-ledger-data check as a deactivation.
		table.setShowDeleted(true);
		int flag = 0;
		Long ValuationAreaID = 0L;
		table.beforeFirst();
		while (table.next()) {
			flag = table.getInt("IsActive");
			ValuationAreaID = table.getLong("ValuationAreaID");  //评估范围
			if (table.getState() == 1) {    //新增
				if (flag == 1) {	//激活
					setActiveMaterialLedgerFlag(ValuationLevel, ValuationAreaID, flag);
				}
			} else {
				// The value as loaded, before this edit, so a change from 1 to 0 and a change from
				// 0 to 1 can be told apart.
				int oldFlag = TypeConvertor.toInteger(table.getOriginalObject("IsActive"));
				if ((oldFlag != flag && flag == 0) || table.getState() == 3) {   //取消激活 或者 删除
					deactivateMaterialLedger(ValuationLevel, ValuationAreaID);
				} else if (oldFlag != flag && flag == 1) {    //重新激活
					setActiveMaterialLedgerFlag(ValuationLevel, ValuationAreaID, flag);
				}
			}
		}
	}

	/**
	 * ID is read as a valuation area when ValuationLevel is 1 and as a company code otherwise.
	 * Every matching material valuation area gets the flag, and the list is saved in one call. A
	 * null list leaves everything unchanged.
	 */
	private void setActiveMaterialLedgerFlag(int ValuationLevel, Long ID, int isActiveMaterialLedger) throws Throwable {
		List<EGS_MaterialValuationArea> egs_materialValuationAreas = null;
		StringBuilder strOID = new StringBuilder();
		if (ValuationLevel == 1) {	//工厂评估级别
			egs_materialValuationAreas = EGS_MaterialValuationArea.loader(getMidContext()).ValuationAreaID(ID).loadList();
			if (egs_materialValuationAreas == null) {
				return;
			}
			for (EGS_MaterialValuationArea egs_materialValuationArea : egs_materialValuationAreas) {
				egs_materialValuationArea.setIsActiveMaterialLedger(isActiveMaterialLedger);
				strOID.append(",").append(egs_materialValuationArea.getOID());
			}
		} else {
			egs_materialValuationAreas = EGS_MaterialValuationArea.loader(getMidContext()).CompanyCodeID(ID).loadList();
			if (egs_materialValuationAreas == null) {
				return;
			}
			for (EGS_MaterialValuationArea egs_materialValuationArea : egs_materialValuationAreas) {
				egs_materialValuationArea.setIsActiveMaterialLedger(isActiveMaterialLedger);
				strOID.append(",").append(egs_materialValuationArea.getOID());
			}
		}
		save(egs_materialValuationAreas);
	}

	/**
	 * One existing ledger detail for the plant or company is enough to block. Only when none is
	 * found is the flag cleared to 0 through setActiveMaterialLedgerFlag.
	 */
	private void deactivateMaterialLedger(int ValuationLevel, Long ID) throws Throwable {
		ECO_MaterialLedgerDtl dtl = null;
		if (ValuationLevel == 1) {	    //工厂评估级别
			dtl = ECO_MaterialLedgerDtl.loader(getMidContext()).PlantID(ID).loadFirst();
		} else {
			dtl = ECO_MaterialLedgerDtl.loader(getMidContext()).CompanyCodeID(ID).loadFirst();
		}
		if (dtl != null) {	//已生成业务数据不能取消激活或者删除
			throw new Exception("生成业务数据后，不容许取消激活或删除。");
		}
		setActiveMaterialLedgerFlag(ValuationLevel, ID, 0);
	}

	/**
	 * Returns one PlantID per costing run detail, in detail order. A null run or a null detail
	 * list raises the message asking for plants to be defined.
	 */
	private Long[] getRunPlantIDs(Long costingRunID) throws Throwable {
		CO_CostingRun costingRun = CO_CostingRun.load(getMidContext(), costingRunID);
		if (costingRun == null || costingRun.eco_costingRunDtls() == null) {
			throw new Exception("请在成本核算中定义工厂.");
		}
		List<ECO_CostingRunDtl> eco_costingRunDtls = costingRun.eco_costingRunDtls();
		int cnt = eco_costingRunDtls.size();
		Long[] saleOrderIDs = new Long[cnt];
		for (int i = 0; i < cnt; i++) {
			ECO_CostingRunDtl t = eco_costingRunDtls.get(i);
			saleOrderIDs[i] = t.getPlantID();
		}
		return saleOrderIDs;

	}

	/**
	 * Unsettles a company from the given period onward. Each execute record of each of its costing
	 * runs in or after that period is marked reversed, its period-end and next-period-start
	 * vouchers are deleted, and moving prices are updated. Then ledger rows, WIP rows,
	 * price-analysis states and material periods from that period on are cleaned with SQL. For
	 * 2024 period 3 the period ID is 2024003.
	 */
	public void cancelCompanyCodeML() throws Throwable {
		CO_MLUnSettle head = CO_MLUnSettle.parseDocument(getDocument());
		Long companyCodeID = head.getCompanyCodeID();
		int fiscalYear = head.getFiscalYear();
		int period = head.getPeriod();
		// Same encoding as the FiscalYearPeriod columns compared below: year*1000+period.
		int fiscalYearPeriodID = fiscalYear * 1000 + period;

		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long periodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		// The next period follows the company's own period type and is passed on to
		// updateMovingPrice.
		int nextFiscalYearPeriodID = periodFormula.getNextFiscalYearPeriod(periodTypeID, fiscalYear, period);

		NewMaterialLedger newMaterialLedger = new NewMaterialLedger(getMidContext());

		List<ECO_CostingRun> costingRuns = ECO_CostingRun.loader(getMidContext())
				.CompanyCodeID(companyCodeID)
				.loadList();

		if (costingRuns == null || costingRuns.size() <= 0) {
			return;
		}

		VoucherFormula voucher = new VoucherFormula(this.getMidContext());
		List<ECO_ActualCostingExecuteRecord> eCO_ActualCostingExecuteRecords = null;
		for (ECO_CostingRun eCO_CostingRun : costingRuns) {
			Long costingRunID = eCO_CostingRun.getOID();
			Long[] plantIDs = newMaterialLedger.getPlantIDs(costingRunID);

			//********************************************************************
			//*** 将CO_ActualCostingExecuteRecord记录标记为冲销
			//********************************************************************
			eCO_ActualCostingExecuteRecords = null;
			// Latest period first (desc), so records are reversed from the newest back to the
			// start period.
			eCO_ActualCostingExecuteRecords = ECO_ActualCostingExecuteRecord.loader(getMidContext())
					.CostingRunID(costingRunID)
					.IsReserve(0)
					.FiscalYearPeriod(">=", fiscalYearPeriodID).desc().loadList();

			if (eCO_ActualCostingExecuteRecords != null && eCO_ActualCostingExecuteRecords.size() > 0) {
				for (ECO_ActualCostingExecuteRecord eCO_ActualCostingExecuteRecord : eCO_ActualCostingExecuteRecords) {
					Long oid = eCO_ActualCostingExecuteRecord.getOID();
					// Reloads the record by OID and saves the change under the
					// CO_ActualCostingExecuteRecord key. The voucher IDs are still read from the
					// listed copy.
					ECO_ActualCostingExecuteRecord record = ECO_ActualCostingExecuteRecord.load(getMidContext(), oid);
					record.setIsReserve(1);
					save(record, "CO_ActualCostingExecuteRecord");

					//************************************************
					//**** 删除凭证
					//************************************************
					Long nextPeriodStartVoucherID = eCO_ActualCostingExecuteRecord.getNextPeriodStartVoucherID();
					Long periodEndVoucherID = eCO_ActualCostingExecuteRecord.getPeriodEndVoucherID();
					// Both voucher IDs go in one comma-joined string, for example "101,102".
					voucher.voucherDelete("" + periodEndVoucherID + "," + nextPeriodStartVoucherID, false);

					//************************************************
					//**** 更新移动价格
					//************************************************
					newMaterialLedger.updateMovingPrice(plantIDs, fiscalYear, period, -1, nextFiscalYearPeriodID, costingRunID);

				}
			}

			// Heads must be deleted before their details, because this subquery finds the heads
			// through the details. Deleting details first would leave the heads behind. Only ST
			// and MS transactions outside category ZZ are removed.
			SqlString sql = new SqlString()
					.append("delete from eco_materialledgerhead where OID in( ",
							" select a.SOID from eco_materialledgerdtl a inner join eco_materialledgerhead b on a.SOID=b.OID ", " where a.fiscalyearperiod>=").appendPara(fiscalYearPeriodID)
					.append(" and a.companycodeid=").appendPara(companyCodeID)
					.append(" and a.transactiontype in('ST','MS')", " and mtlupdatestructurecategory<>'ZZ')");

			getMidContext().executeUpdate(sql);

			// The filter matches the head deletion above, so exactly the details of the removed
			// heads go.
			sql = new SqlString()
					.append(" delete a from eco_materialledgerdtl a ", " where a.fiscalyearperiod>=").appendPara(fiscalYearPeriodID)
					.append(" and a.companycodeid=").appendPara(companyCodeID)
					.append(" and a.transactiontype in('ST','MS')", " and mtlupdatestructurecategory<>'ZZ'");
			getMidContext().executeUpdate(sql);

			// The statements here do not depend on the costing run, so every loop pass applies the
			// same company-wide filter again.
			sql = new SqlString()
					.append(" delete a from ECO_CKMLCRWIP a  where a.fiscalyearperiod>=").appendPara(fiscalYearPeriodID)
					.append(" and a.companycodeid=").appendPara(companyCodeID)
					.append(" ");
			getMidContext().executeUpdate(sql);

			// Price-analysis heads of the company's plants that are in status 70 from the period
			// on are put back to 30.
			sql = new SqlString()
					.append("update ECO_MLPriceAnalyseHead d  set d.mlstatus='30'  ",
							" where d.OID in (select a.OID from ECO_MLPriceAnalyseHead a inner join Eco_Costingrundtl b on a.plantid=b.plantid inner join Eco_Costingrun c on b.SOID=c.OID ",
							" where c.companycodeid=").appendPara(companyCodeID)
					.append(" and a.fiscalyearperiod>=").appendPara(fiscalYearPeriodID)
					.append(" and a.mlstatus=70)");
			getMidContext().executeUpdate(sql);

			// This table is keyed by year*100+period (2024 period 3 is 202403), not by the
			// year*1000+period form used above.
			sql = new SqlString()
					.append(" delete a from EMM_MaterialPeriod a ", " where a.fiscalyearperiod>=").appendPara(fiscalYear * 100 + period)
					.append(" and a.companycodeid=").appendPara(companyCodeID)
					.append(" ");

			getMidContext().executeUpdate(sql);


		}
	}

	/**
	 * Removes the rows the generators below tag with the literal "TEST". nvl keeps null columns
	 * from matching. Sales orders are loaded fully and removed through entity delete instead of
	 * SQL.
	 */
	public void deleteGenMaterialDtl() throws Throwable {

		SqlString sql = new SqlString()
				.append("delete from ECO_MaterialLedgerDtl where Notes='TEST'");

		SqlString sql1 = new SqlString()
				.append("delete from eco_materialledgerhead where RefMaterialDocumentNo='TEST'");
		SqlString sql2 = new SqlString()
				.append("delete from EGS_MaterialValuationArea where nvl(pre_pricetype,' ')='TEST'");
		SqlString sql3 = new SqlString()
				.append("delete from EGS_Material where nvl(notes,' ')='TEST'");


		// Valuation areas and materials go first; details then heads. Heads match on
		// RefMaterialDocumentNo rather than through a join, so their order does not matter here.
		getMidContext().executeUpdate(sql2);
		getMidContext().executeUpdate(sql3);
		getMidContext().executeUpdate(sql);
		getMidContext().executeUpdate(sql1);

		List<SD_SaleOrder> ss = SD_SaleOrder.loader(getMidContext()).Notes("TEST").loadList();
		if (ss != null && ss.size() > 0) {
			for (SD_SaleOrder s : ss) {
				SD_SaleOrder ss1 = SD_SaleOrder.load(getMidContext(), s.getBillID());
				this.delete(ss1);
			}
		}

	}

	/**
	 * order counts from 1. A column shows only when a plant is set, Querytype is "CV" in any case,
	 * the plant has a cost component structure, and that structure has at least order components.
	 * With 4 components, orders 1 to 4 show and 5 is hidden.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean getMLAnalysisVisible(int order) throws Throwable {
		String queryType = TypeConvertor.toString(this.getDocument().getHeadFieldValue("Querytype"));
		Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
		boolean visiable = false;
		boolean isCostView = (plantID.intValue() > 0 && queryType.equalsIgnoreCase("CV"));
		if (isCostView) {
			NewMLCostStructure ms = new NewMLCostStructure(_context);
			Long costStructureID = ms.getCostCompStructrueId(plantID);

			if (costStructureID > 0) {
				List<ECO_CostComponent> cs = ECO_CostComponent.loader(getMidContext())
						.CostCompStructureID(costStructureID)
						.orderBy("LocationNo")
						.loadList();
				if (order <= cs.size()) {
					visiable = isCostView;
				}
			}
		}
		return visiable;
	}

	/**
	 * Same guard as getMLAnalysisVisible. It returns the name of the component at position order,
	 * counting from 1 in LocationNo order. Any other case yields "".
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getMLAnalysisCaption(int order) throws Throwable {
		String caption = "";
		String queryType = TypeConvertor.toString(this.getDocument().getHeadFieldValue("Querytype"));
		Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
		boolean visiable = (plantID.intValue() > 0 && queryType.equalsIgnoreCase("CV"));
		if (visiable) {
			NewMLCostStructure ms = new NewMLCostStructure(_context);
			Long costStructureID = ms.getCostCompStructrueId(plantID);

			if (costStructureID > 0) {
				List<ECO_CostComponent> cs = ECO_CostComponent.loader(getMidContext())
						.CostCompStructureID(costStructureID)
						.orderBy("LocationNo")
						.loadList();
				int cnt = 1;
				for (ECO_CostComponent c : cs) {
					if (cnt == order) {
						caption = c.getName();
						break;
					}
					cnt++;
				}
			}
		}
		return caption;
	}

	/**
	 * 获取第order列是否显示
	 *
	 * @param order
	 *            决定显示的第order列
	 * @return 返回字段是否显示
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Boolean getMLVisible(int order) throws Throwable {
		// Like getMLAnalysisVisible but without the Querytype check. A plant without a structure
		// hides every column, and an order past the component count is hidden too.
		boolean visiable = true;
		Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
		NewMLCostStructure ms = new NewMLCostStructure(_context);
		Long costStructureID = ms.getCostCompStructrueId(plantID);

		if (costStructureID > 0) {
			List<ECO_CostComponent> cs = ECO_CostComponent.loader(getMidContext())
					.CostCompStructureID(costStructureID)
					.orderBy("LocationNo")
					.loadList();
			if (order > cs.size()) {
				visiable = false;
			}
		} else {
			visiable = false;
		}

		return visiable;
	}

	/**
	 * 列的标题
	 *
	 * @param order
	 *            决定第n个显示的标题
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getMLCaption(int order) throws Throwable {
		// Like getMLAnalysisCaption without the Querytype check. An order beyond the list, or a
		// plant with no structure, gives "".
		String caption = "";
		Long plantID = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PlantID"));
		NewMLCostStructure ms = new NewMLCostStructure(_context);
		Long costStructureID = ms.getCostCompStructrueId(plantID);

		if (costStructureID > 0) {
			List<ECO_CostComponent> cs = ECO_CostComponent.loader(getMidContext())
					.CostCompStructureID(costStructureID)
					.orderBy("LocationNo")
					.loadList();
			int cnt = 1;
			for (ECO_CostComponent c : cs) {
				if (cnt == order) {
					caption = c.getName();
					break;
				}
				cnt++;
			}
		}
		return caption;
	}

	public void setCostStructCaption() throws Throwable {

	}


	/**
	 * Marker written into Notes, RefMaterialDocumentNo and the sales order numbers of generated
	 * copies. deleteGenMaterialDtl matches the literal "TEST", so a change here must be made there
	 * as well.
	 */
	String testNote = "TEST";

	/**
	 * Lives for the whole instance, so each source sales order is loaded once even across the many
	 * generation rounds.
	 */
	HashMap<Long, SD_SaleOrder> saleOrderCache = new HashMap<Long, SD_SaleOrder>();

	/**
	 * Non-positive IDs and IDs already mapped in idmap are skipped. Up to round 100, the order is
	 * cloned, its number gets the marker and round appended ("SO1" in round 7 becomes "SO1TEST7"),
	 * and it is saved without cache. Beyond 100, only a fresh auto ID is reserved as the mapping,
	 * and no order is saved for it here.
	 */
	private void copySalesOrder(Long salesOrderID, HashMap<Long, Long> idmap, int cnt) throws Throwable {
		if (salesOrderID > 0 && !idmap.containsKey(salesOrderID)) {
			Long newID;
			if (cnt <= 100) {
				SD_SaleOrder _s = null;
				SD_SaleOrder s = null;
				if (saleOrderCache.containsKey(salesOrderID)) {
					_s = saleOrderCache.get(salesOrderID);
				} else {
					_s = SD_SaleOrder.load(getMidContext(), salesOrderID);
					saleOrderCache.put(salesOrderID, _s);
				}
				s = EntityUtil.cloneNew(this, _s);
				s.setDocumentNumber(_s.getDocumentNumber() + testNote + cnt);
				s.setNotes(testNote);
				newID = s.getOID();
				noCacheSave(s);
			} else {
				newID = getMidContext().getAutoID();
			}
			idmap.put(salesOrderID, newID);
		}

	}

	/**
	 * For each costing run of the company, takes the period's untagged ledger details of the run's
	 * plants. Each distinct ledger (detail SOID) is cloned ten times with the marker and saved at
	 * once. cnt counts distinct ledgers and is only logged.
	 */
	public void genMaterialDtl1() throws Throwable {
		int startCounter = 1;
		int large = 10;

		String spilt = "/";

		CO_MLUnSettle mLUnSettle = CO_MLUnSettle.parseDocument(getDocument());
		Long companyCodeID = mLUnSettle.getCompanyCodeID();
		int fiscalYearPeriodID = mLUnSettle.getFiscalYear() * 1000 + mLUnSettle.getPeriod();

		NewMaterialLedger newMaterialLedger = new NewMaterialLedger(getMidContext());

		List<ECO_CostingRun> costingRuns = ECO_CostingRun.loader(getMidContext())
				.CompanyCodeID(companyCodeID)
				.loadList();
		if (costingRuns != null && costingRuns.size() > 0) {
			for (ECO_CostingRun eCO_CostingRun : costingRuns) {
				Long costingRunID = eCO_CostingRun.getOID();
				Long[] plantIDs = newMaterialLedger.getPlantIDs(costingRunID);

				// Excluding Notes "TEST" keeps earlier generated copies from being copied again.
				List<ECO_MaterialLedgerDtl> dtls = ECO_MaterialLedgerDtl.loader(getMidContext())
						.FiscalYearPeriod(fiscalYearPeriodID)
						.PlantID(plantIDs)
						.Notes("<>", testNote)
						.MtlUpdateStructureCategoryBak("_")
						.loadList();
				CO_MaterialLedger m = null;
				CO_MaterialLedger newML = null;
				HashMap<Long, Long> idmap = new HashMap<Long, Long>();
				int cnt = 1;
				if (dtls == null || dtls.size() == 0) {
					continue;
				}
				for (ECO_MaterialLedgerDtl d : dtls) {
					Long soid = d.getSOID();

					if (!idmap.containsKey(soid)) {
						m = CO_MaterialLedger.loader(getMidContext()).BillID(soid).loadNotNull();
						for (int n = startCounter; n < startCounter + large; n++) {
							newML = EntityUtil.cloneNew(this, m);
							newML.setHeadRefMaterialDocumentNo(testNote);
							for (ECO_MaterialLedgerDtl d1 : newML.eco_materialLedgerDtls()) {
								d1.setNotes(testNote);
							}
							this.noCacheSave(newML);
							LogSvr.getInstance().info("_______" + cnt);
						}

						idmap.put(soid, soid);
						cnt++;
					}
				}
			}
		}
	}

	/**
	 * Gathers heads and details of every buffered ledger, saves heads and then details as two
	 * batch lists, and empties the buffer.
	 */
	private void savePendingLedgers() throws Throwable {
		List<ECO_MaterialLedgerHead> headList = new ArrayList<ECO_MaterialLedgerHead>();
		List<ECO_MaterialLedgerDtl> dtlList = new ArrayList<ECO_MaterialLedgerDtl>();
		for (CO_MaterialLedger materialLedger: pendingLedgers) {
			headList.add(materialLedger.eco_materialLedgerHead());
			dtlList.addAll(materialLedger.eco_materialLedgerDtls());
		}
		save(headList);
		save(dtlList);
		pendingLedgers.clear();
	}

	/**
	 * Filled by genMaterialDtl and emptied by savePendingLedgers. All clones stay in memory until
	 * that single save.
	 */
	private List<CO_MaterialLedger> pendingLedgers = new ArrayList<CO_MaterialLedger>();

	/**
	 * 按次数复制当期物料分类帐单据，生成测试数据
	 *
	 * @throws Throwable
	 */
	public void genMaterialDtl() throws Throwable {
		// Runs 100 rounds per costing run. In each round every source ledger is cloned once, and
		// the sales orders it references are copied with that round's number. With 50 source
		// ledgers this buffers 5000 clones, all saved together at the end.
		pendingLedgers = new ArrayList<CO_MaterialLedger>();
		int startCounter = 1;
		int large = 100;
		int starM = 0;

		String spilt = "/";

		CO_MLUnSettle mLUnSettle = CO_MLUnSettle.parseDocument(getDocument());
		Long companyCodeID = mLUnSettle.getCompanyCodeID();
		int fiscalYearPeriodID = mLUnSettle.getFiscalYear() * 1000 + mLUnSettle.getPeriod();

		NewMaterialLedger newMaterialLedger = new NewMaterialLedger(getMidContext());

		List<ECO_CostingRun> costingRuns = ECO_CostingRun.loader(getMidContext())
				.CompanyCodeID(companyCodeID)
				.loadList();
		if (costingRuns != null && costingRuns.size() > 0) {
			for (ECO_CostingRun eCO_CostingRun : costingRuns) {
				Long costingRunID = eCO_CostingRun.getOID();
				Long[] plantIDs = newMaterialLedger.getPlantIDs(costingRunID);

				List<ECO_MaterialLedgerDtl> dtls = ECO_MaterialLedgerDtl.loader(getMidContext())
						.FiscalYearPeriod(fiscalYearPeriodID)
						.PlantID(plantIDs)
						.Notes("<>", testNote)
						.MtlUpdateStructureCategoryBak("_")
						.loadList();
				CO_MaterialLedger m = null;
				CO_MaterialLedger newMl = null;
				ECO_MaterialLedgerHead dh = null;
				// Kept across rounds for the costing run, so each source ledger is loaded once
				// while its clones are made anew in every round.
				HashMap<Long, CO_MaterialLedger> mlCache = new HashMap<Long, CO_MaterialLedger>();
				Long newID;
				for (int n = startCounter; n < startCounter + large; n++) {
					// Fresh maps per round, so sales orders are copied again and each ledger is
					// cloned again in every round.
					HashMap<Long, Long> idmap = new HashMap<Long, Long>();
					HashMap<Long, Long> so_idmap = new HashMap<Long, Long>();
					HashMap<Long, Long> m_idmap = new HashMap<Long, Long>();
					// With no source details, the first round already stops the run's loop.
					if (dtls == null || dtls.size() == 0) {
						break;
					}
					for (ECO_MaterialLedgerDtl d : dtls) {
						Long soid = d.getSOID();
						Long saleOrderID = d.getSalesOrderID();
						// Both the order and the parent order are mapped before the ledger is
						// cloned, so the detail remapping below can find them.
						copySalesOrder(d.getSalesOrderID(), so_idmap, n);
						copySalesOrder(d.getParentSalesOrderID(), so_idmap, n);
						Long materialID = d.getMaterialID();
						Long productionMaterialID = d.getProductionMaterialID();
						if (n <= starM) {
							mapMaterialIDs(materialID, n, m_idmap);
							mapMaterialIDs(productionMaterialID, n, m_idmap);
						}

						if (!idmap.containsKey(soid)) {
							m = null;
							if (mlCache.containsKey(soid)) {
								m = mlCache.get(soid);
							} else {
								m = CO_MaterialLedger.loader(getMidContext()).BillID(soid).loadNotNull();
								mlCache.put(soid, m);
							}
							{
								newMl = EntityUtil.cloneNew(this, m);

								dh = newMl.eco_materialLedgerHead();
								// The head gets a new auto ID, and each detail gets its own new
								// OID with POID set to that head ID, so the details of one clone
								// link only to its own head.
								Long headID = getMidContext().getAutoID();
								dh.setOID(headID);

								newMl.setHeadRefMaterialDocumentNo(testNote);
								for (ECO_MaterialLedgerDtl d1 : newMl.eco_materialLedgerDtls()) {
									newID = getMidContext().getAutoID();
									d1.setPOID(headID);
									d1.setOID(newID);
									saleOrderID = d1.getSalesOrderID();
									Long parentSaleOrderID = d1.getParentSalesOrderID();
									materialID = d1.getMaterialID();
									productionMaterialID = d1.getProductionMaterialID();

									d1.setNotes(testNote);

									// Only IDs copied in this round are replaced; an unmapped or
									// zero ID stays as in the source.
									if (so_idmap.containsKey(parentSaleOrderID)) {
										d1.setParentSalesOrderID(so_idmap.get(parentSaleOrderID));
									}
									if (so_idmap.containsKey(saleOrderID)) {
										d1.setSalesOrderID(so_idmap.get(saleOrderID));
									}
									if (n <= starM) {
										if (m_idmap.containsKey(materialID)) {
											d1.setMaterialID(m_idmap.get(materialID));
										}
										if (m_idmap.containsKey(productionMaterialID)) {
											d1.setProductionMaterialID(m_idmap.get(productionMaterialID));
										}
									}
								}

								pendingLedgers.add(newMl);
								idmap.put(soid, headID);
								LogSvr.getInstance().info("_______" + n);
							}
						}

					}
				}
			}
		}
		savePendingLedgers();
	}

	private void mapMaterialIDs(Long materialID, int n, HashMap<Long, Long> m_idmap) throws Throwable {

	}

	public void MaterialLedgerAnalysis() throws Throwable {
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long loadData() throws Throwable
	{
		// Each of these three entries builds a new MLSplitMoneyToAccount on the current context
		// and delegates to it, so no state is kept between the calls.
		MLSplitMoneyToAccount settle = new MLSplitMoneyToAccount(_context);
		return settle.loadData();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settle() throws Throwable
	{
		MLSplitMoneyToAccount settle = new MLSplitMoneyToAccount(_context);
		settle.settle();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse() throws Throwable
	{
		MLSplitMoneyToAccount settle = new MLSplitMoneyToAccount(_context);
		settle.reverse();
	}


	/**
	 * 获取最近一次物料分类帐执行日志ID
	 *
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getMLErrorID() throws Throwable
	{
		// Picks the log head with the highest OID for the run, year and period, so the newest
		// execution wins. It returns 0 when none exists.
		Long errorID = 0l;
		CO_ActualCostingExecute _actualCostingExecute = CO_ActualCostingExecute.parseDocument(getDocument());
		Long costingRunID = _actualCostingExecute.getCostingRunID();
		int planFiscalYear = _actualCostingExecute.getFiscalYear();
		int planFiscalPeriod = _actualCostingExecute.getFiscalPeriod();
		ECO_MLExecuteLogHead head = ECO_MLExecuteLogHead.loader(getMidContext())
			.CostingRunID(costingRunID)
			.FiscalYear(planFiscalYear)
			.FiscalPeriod(planFiscalPeriod)
			.orderBy("OID").desc()
			.loadFirst();
		if(head!=null)
		{
			errorID = head.getOID();
		}
		return errorID;
	}

	/**
	 * 获取价格控制级别监控
	 * @return
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String setCostTableFilter() throws Throwable
	{
		// Material and plant become direct conditions, while group, division and type become a
		// subquery on BK_Material. With plant 1001 and group 5 the result is "1=1  and
		// plantID=1001 and materialID in(select OID from BK_Material where 1=1  and
		// MaterialGroupID=5)". With no criteria the result is "1=2", so an empty selection shows
		// nothing.
		CO_SetCostControlLevel head = CO_SetCostControlLevel.parseDocument(getDocument());
		Long headMaterialID =  head.getHeadMaterialID();
		Long headPlantID  = head.getHeadPlantID();
		Long divisionID  = head.getDivisionID();
		Long materialGroupID = head.getMaterialGroupID();
		Long materialTypeID  = head.getMaterialTypeID();
		StringBuffer where = new StringBuffer();
		StringBuffer smallWhere = new StringBuffer();
		if(headMaterialID>0)
		{
			where.append(" and materialID="+headMaterialID);
		}
		if(headPlantID>0)
		{
			where.append(" and plantID="+headPlantID);
		}
		if(materialGroupID>0)
		{
			smallWhere.append(" and MaterialGroupID="+materialGroupID);
		}
		if(divisionID>0)
		{
			smallWhere.append(" and DivisionID="+divisionID);
		}
		if(materialTypeID>0)
		{
			smallWhere.append(" and MaterialTypeID="+materialTypeID);
		}
		if(smallWhere.length()>0)
		{
			where.append(" and materialID in(select OID from BK_Material where 1=1 "+smallWhere.toString()+")");
		}
		if(where.length()>0)
		{
			return "1=1 "+where.toString();
		}
		else
		{
			return "1=2";
		}

	}

	/**
	 * 加载价格控制级别中物料工厂组合
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void loadCostControlLevelData() throws Throwable
	{
		// Unlike setCostTableFilter, empty criteria here select every material-plant row.
		// Combinations already in the grid are collected as keys such as "12-3" (material 12,
		// plant 3), and one new grid row is appended for each queried combination not yet present.
		// The document is not saved here.
		CO_SetCostControlLevel head = CO_SetCostControlLevel.parseDocument(getDocument());
		Long headMaterialID =  head.getHeadMaterialID();
		Long headPlantID  = head.getHeadPlantID();
		Long divisionID  = head.getDivisionID();
		Long materialGroupID = head.getMaterialGroupID();
		Long materialTypeID  = head.getMaterialTypeID();
		SqlString sql = new SqlString();
		if(headMaterialID>0)
		{
			sql.append(" and a.SOID=").appendPara(headMaterialID);
		}
		if(headPlantID>0)
		{
			sql.append(" and a.plantID=").appendPara(headPlantID);
		}
		if(materialGroupID>0)
		{
			sql.append(" and b.MaterialGroupID=").appendPara(materialGroupID);
		}
		if(divisionID>0)
		{
			sql.append(" and b.DivisionID=").appendPara(divisionID);
		}
		if(materialTypeID>0)
		{
			sql.append(" and b.MaterialTypeID=").appendPara(materialTypeID);
		}

		DataTable costLevel = head.getDataTable("ECO_SetCostControlLevel");
		ArrayList<String> ml = new ArrayList<String>();
		costLevel.beforeFirst();
		while(costLevel.next())
		{
			ml.add(""+costLevel.getLong("MaterialID")+"-"+costLevel.getLong("PlantID"));
		}

		SqlString sql2 = new SqlString()
			.append("select a.* from ","EGS_Material_Plant"," a left join ","BK_Material"," b on a.","SOID","=b.OID"," where 1=1 ",sql);
		DataTable table =  getMidContext().getResultSet(sql2);
		Long materialID,plantID;
		String key = "";
		ECO_SetCostControlLevel level = null;
		table.beforeFirst();
		while (table.next())
		{
			materialID = table.getLong("SOID");
			plantID = table.getLong("PlantID");
			key = ""+materialID+"-"+plantID;
			if(!ml.contains(key))
			{
				level = head.newECO_SetCostControlLevel();
				level.setMaterialID(materialID);
				level.setPlantID(plantID);
			}
		}
	}

	/**
	 * 批量更新价格控制级别
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void batchUpdateCostControlLevel() throws Throwable
	{
			// Reads five level IDs from context parameters and writes them to every grid row,
			// replacing the values each row had. Nothing is saved here.
			CO_SetCostControlLevel head = CO_SetCostControlLevel.parseDocument(getDocument());
			Long BBControlLevelID = TypeConvertor.toLong(getMidContext().getParas("_BBCostControlLevelID"));
			Long BFControlLevelID = TypeConvertor.toLong(getMidContext().getParas("_BFCostControlLevelID"));
			Long BLControlLevelID = TypeConvertor.toLong(getMidContext().getParas("_BLCostControlLevelID"));
			Long BUControlLevelID = TypeConvertor.toLong(getMidContext().getParas("_BUCostControlLevelID"));
			Long BUBMControlLevelID = TypeConvertor.toLong(getMidContext().getParas("_BUBMCostControlLevelID"));
			ECO_SetCostControlLevel costControlLevel = null;
			List<ECO_SetCostControlLevel> costControlLevels =  head.eco_setCostControlLevels();
			for(int i = 0,len = costControlLevels.size();i<len;i++)
			{
				costControlLevel = costControlLevels.get(i);
				costControlLevel.setBBCostControlLevelID(BBControlLevelID);
				costControlLevel.setBFCostControlLevelID(BFControlLevelID);
				costControlLevel.setBLCostControlLevelID(BLControlLevelID);
				costControlLevel.setBUCostControlLevelID(BUControlLevelID);
				costControlLevel.setBUBMCostControlLevelID(BUBMControlLevelID);
			}
	}

	//BF、VF业务在物料工厂启用生产版本时记录生产订单的生产版本
	public void setPPVersionID(CO_MaterialLedger ml,ValueData data,ECO_MaterialLedgerDtl dtl) throws Throwable{
		// Stamps the production order's version on the detail only for process categories BF or
		// VF, only when an order bill exists, and only if isActiveVersion holds for the order's
		// material and plant.
		String processCategory = dtl.getOrgProcessCategory();
		if((processCategory.equalsIgnoreCase("BF") || processCategory.equalsIgnoreCase("VF")) && data.getOrderBill()!=null ) {
			EPP_ProductionOrder order = data.getOrderBill();
			if(isActiveVersion(order.getMaterialID(),order.getPlantID())) {
				dtl.setPPVersionID(data.getOrderBill().getProductionVersionID());
			}
		}
	}

	//同上，记账值对象(voucher.beans.ValueData)
	public void setPPVersionID(CO_MaterialLedger ml,com.vellelia.erp.basis.integration.voucher.beans.ValueData data,ECO_MaterialLedgerDtl dtl) throws Throwable{
		// Same rule as the overload above, for the other ValueData type.
		String processCategory = dtl.getOrgProcessCategory();
		if((processCategory.equalsIgnoreCase("BF") || processCategory.equalsIgnoreCase("VF")) && data.getOrderBill()!=null ) {
			EPP_ProductionOrder order = data.getOrderBill();
			if(isActiveVersion(order.getMaterialID(),order.getPlantID())) {
				dtl.setPPVersionID(data.getOrderBill().getProductionVersionID());
			}
		}
	}

	/**
	 * Only the BF control level of the material-plant row is consulted. It is true when that
	 * level's IsPPVersion is above 0, and false when the row is missing or the level ID is not
	 * positive.
	 */
	public boolean isActiveVersion(Long material,Long plant) throws Throwable{
		boolean activeVersion = false;
		ECO_SetCostControlLevel costControlLevel = ECO_SetCostControlLevel.loader(getMidContext()).MaterialID(material).PlantID(plant).load();
		if(costControlLevel!=null) {
			Long levelID = costControlLevel.getBFCostControlLevelID();
			if(levelID>0L) {
				ECO_CostControlLevel costControlLeve = ECO_CostControlLevel.load(getMidContext(), levelID);
				if(costControlLeve.getIsPPVersion()>0) {
					activeVersion = true;
				}
			}
		}
		return activeVersion;
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void mlBatchMakeMLVoucher() throws Throwable
	{
		CO_MLBatchCreateVoucher bmd = CO_MLBatchCreateVoucher.parseDocument(getDocument());
		// These are static fields of MLBatchMaterialGlobalVar, shared within the JVM, and they are
		// filled from the document before the generator is created. genMaterial then runs before
		// genMLVoucher on the same document.
		MLBatchMaterialGlobalVar._CopyMaterialCode = bmd.getMaterialCode();
		MLBatchMaterialGlobalVar._CopyPlantCode = bmd.getPlantID();
		MLBatchMaterialGlobalVar._MLAccountID = bmd.getAccountID();
		MLBatchMaterialGlobalVar._MLCostCenterID = bmd.getCostCenterID();
		MLBatchMaterialGlobalVar._MLWBSID = bmd.getWBSID();
		MLBatchMaterialGlobalVar._MLInnerOrderID = bmd.getInnerOrderID();
		MLBatchMakeMLVoucher s = new MLBatchMakeMLVoucher(getMidContext());
		s.genMaterial(bmd);
		s.genMLVoucher(bmd);
	}
}
