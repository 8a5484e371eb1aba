package com.vellelia.erp.co.ml;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.integration.GLVchFmMLSettle;
import com.vellelia.erp.basis.integration.material.MaterialFIKey;
import com.vellelia.erp.basis.integration.material.MaterialFIUpdate;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_ActualCostingExecute;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLExecuteLog;
import com.vellelia.erp.billentity.CO_MLSettleVoucher;
import com.vellelia.erp.billentity.CO_MaterialLedgerPriceAnalyse;
import com.vellelia.erp.billentity.ECO_CKMLCRWIP;
import com.vellelia.erp.billentity.ECO_CostingRun;
import com.vellelia.erp.billentity.ECO_MLExecuteLogHead;
import com.vellelia.erp.billentity.ECO_MLPriceAnalyseHead;
import com.vellelia.erp.billentity.ECO_MLSettleHead;
import com.vellelia.erp.billentity.ECO_MLSettleVoucherDtl;
import com.vellelia.erp.billentity.ECO_MLSortMaterial;
import com.vellelia.erp.billentity.ECO_MaterialLedgerDtl;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EMM_MaterialPeriod;
import com.vellelia.erp.co.ml.struct.DiffStructure;
import com.vellelia.erp.co.ml.struct.MaterialInf;
import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.voucher.GenMLSettleVoucher;
import com.vellelia.erp.co.ml.voucher.NewMaterialLedgerIntegration;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Settles and reverses the material ledger for one costing run period, writes settle and FI
 * vouchers and moving prices, and records each run in an execution log.
 */
public class NewMaterialLedger extends EntityContextAction {

	private HashMap<String, List<DiffStructure>> diffStructureMap = new HashMap<>();
	private HashMap<String, ECO_CKMLCRWIP> crWipMap = new HashMap<>();
	BusinessLockManagement businessLockManagement = null;
	private HashMap<String, MaterialInf> materialInfMap = new HashMap<>();
	EntityContextAction lockManager = null;
	CO_MLExecuteLog executeLog = null;

	// 重置指定期间的成本核算及价格分析的物料账状态
	private void updateMLStatus(EntityContextAction context, Long[] plantIdList, int fiscalYearPeriod, String mlStatus,
			Long costingRunID) throws Throwable {
		ECO_CostingRun costingRun = ECO_CostingRun.load(this.getMidContext(), costingRunID);
		Long orgID = costingRun.getCompanyCodeID();
		CO_CostingRun run = CO_CostingRun.loader(this.getMidContext()).CompanyCodeID(orgID)
				.FiscalYearPeriod(fiscalYearPeriod).load();
		// The company's costing run for this period, if one exists, is set back to "10".
		if (run != null) {
			run.setMLStatus("10");
			this.save(run);
		}

		// Calculation results are deleted before the analysis heads are rebuilt.
		this.deleteCalcResult(fiscalYearPeriod, plantIdList, costingRunID);

		HashMap<String, String> uidMap = new HashMap<String, String>();
		List<ECO_MLPriceAnalyseHead> headCleanList = new ArrayList<ECO_MLPriceAnalyseHead>();
		List<ECO_MLPriceAnalyseHead> mlpas = ECO_MLPriceAnalyseHead.loader(this.getMidContext()).PlantID(plantIdList)
				.FiscalYearPeriod(fiscalYearPeriod).loadList();
		if (!CollectionUtils.isEmpty(mlpas)) {
			for (ECO_MLPriceAnalyseHead head : mlpas) {
				// Every existing head's key goes into uidMap. This stops the loop over ledger
				// details below from creating a second head for the same material key.
				String uniqueId = PlantMaterialID.getUUID(head.getPlantID(), head.getMaterialID(),
						head.getValuationTypeID(), head.getWBSID(), head.getSaleOrderBillID(),
						head.getSalesOrderItemNum(), head.getSaleOrderBillID());
				uidMap.put(uniqueId, uniqueId);

				// 已经被赋值了，则跳过
				if (head.getMLStatus().equalsIgnoreCase(mlStatus)) {
					continue;
				}
				head.setMLStatus(mlStatus);
				headCleanList.add(head);
			}
		}

		List<ECO_MaterialLedgerDtl> mlDetails = ECO_MaterialLedgerDtl.loader(this.getMidContext())
				.PlantID(plantIdList).FiscalYearPeriod(fiscalYearPeriod).MtlUpdateStructureCategory("ZZ").loadList();
		if (!CollectionUtils.isEmpty(mlDetails)) {
			for (ECO_MaterialLedgerDtl dtl : mlDetails) {
				String uniqueId = PlantMaterialID.getUUID(dtl.getPlantID(), dtl.getMaterialID(),
						dtl.getValuationTypeID(), dtl.getWBSElementID(), dtl.getSalesOrderID(),
						dtl.getSalesOrderItemNumber(), dtl.getSalesOrderID());
				// "ZZ" ledger details without an analysis head get a new head with the requested
				// status. Later details with the same key are skipped.
				if (uidMap.containsKey(uniqueId)) {
					continue;
				}
				uidMap.put(uniqueId, uniqueId);

				CO_MaterialLedgerPriceAnalyse analyse = (CO_MaterialLedgerPriceAnalyse) context
						.newBillEntity(CO_MaterialLedgerPriceAnalyse.class);
				analyse.setNotRunValueChanged();
				ECO_MLPriceAnalyseHead head = analyse.eco_mLPriceAnalyseHead();
				head.setMLStatus(mlStatus);
				head.setMaterialID(dtl.getMaterialID());
				head.setPlantID(dtl.getPlantID());
				head.setFiscalYear(dtl.getFiscalYear());
				head.setFiscalPeriod(dtl.getFiscalPeriod());
				head.setFiscalYearPeriod(dtl.getFiscalYearPeriod());
				head.setSaleOrderBillID(dtl.getSalesOrderID());
				head.setSalesOrderItemNum(dtl.getSalesOrderItemNumber());
				head.setValuationTypeID(dtl.getValuationTypeID());
				head.setWBSID(dtl.getWBSElementID());
				head.setCompanyCodeID(dtl.getCompanyCodeID());

				headCleanList.add(head);
			}
		}

		// Changed existing heads and new heads are saved in one call.
		context.save(headCleanList);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void settle(Object arg0, String status) throws Throwable {
		CO_ActualCostingExecute costingExecute = this.loadExecuteEntity(this.getDocument(), arg0, status);
		Long costingRunID = costingExecute.getCostingRunID();
		int fiscalYear = costingExecute.getFiscalYear();
		int fiscalPeriod = costingExecute.getFiscalPeriod();
		// Periods are encoded as year * 1000 + period, e.g. year 2023, period 5 gives 2023005. The
		// SQL checks below compare this value with "<", so this encoding must match the stored
		// FiscalYearPeriod.
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		int sign = costingExecute.getmaterialCount();
		Long[] plantIdList = this.getPlantIDs(costingRunID);
		String plantIds = this.getIntString(plantIdList);
		this.initExecuteLog(costingExecute, "30");
		CO_CostingRun costingRun = CO_CostingRun.load(lockManager.getMidContext(), costingRunID);

		List<ECO_MLPriceAnalyseHead> mlPriceAnalyseHeads = ECO_MLPriceAnalyseHead.loader(this.getMidContext())
				.FiscalYearPeriod("=", fiscalYearPeriod).PlantID(plantIdList)
				.MLStatus("=", TypeConvertor.toString("70")).loadList();
		// An analysis head already in status "70" for this period means the period was settled, so
		// settling twice is refused.
		if (mlPriceAnalyseHeads != null && mlPriceAnalyseHeads.size() > 0) {
			throw new Exception("此成本核算会计期:" + fiscalYearPeriod + "的物料账已经结算不能重复结算.");
		}

		try {

			SqlString condition = new SqlString();
			// Earlier periods of standard-price materials with price determination 3 must all be
			// in status "70" before this period can be settled.
			condition.append(
					"select count(*) as count from ECO_MLPriceAnalyseHead h left join EGS_MaterialValuationArea m on h.MaterialID = m.SOID and h.PlantID = m.ValuationAreaID and h.valuationtypeID = m.valuationtypeID where h.FiscalYearPeriod<"
							+ fiscalYearPeriod + " and h.PlantID in (" + plantIds
							+ ") and h.MLStatus<>'70' and m.PriceType = 'S' and m.PriceDetermination = 3");
			DataTable dt = this.getMidContext().getResultSet(condition);
			if (dt.getInt(0) > 0) {
				throw new Exception("此成本核算需要会计期:" + fiscalYearPeriod + "之前的物料账结算后才能结算.");
			}

			condition = new SqlString();
			condition.append(
					"select count(*) as count from ECO_MLPriceAnalyseHead h left join EGS_MaterialValuationArea m on h.MaterialID = m.SOID and h.PlantID = m.ValuationAreaID and h.valuationtypeID = m.valuationtypeID where h.FiscalYearPeriod<"
							+ fiscalYearPeriod + " and h.PlantID in (" + plantIds
							+ ") and h.MLStatus<>'70' and h.MLStatus<>'80' and m.PriceType = 'S' and m.PriceDetermination = 3");
			dt = this.getMidContext().getResultSet(condition);
			if (dt.getInt(0) > 0) {
				throw new Exception("此成本核算需要计算后才能结算.");
			}

			Long companyCodeID = costingRun.getCompanyCodeID();
			List<EMM_MaterialPeriod> materialPeriods = EMM_MaterialPeriod.loader(getMidContext())
					.CompanyCodeID(companyCodeID).orderBy("FiscalYearPeriod").loadList();
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
					companyCodeID);
			if(materialPeriods==null||materialPeriods.size()==0)
				throw new Exception(companyCode.getName()+" ,公司代码中的物料主数据的会计期必须开启!");
			
			// Periods are loaded in ascending order, so the last entry is the latest material
			// period. The settle period must be the one just before it, e.g. latest material
			// period 2023006 means only 2023005 can be settled, and that period must allow posting
			// to the previous period.
			EMM_MaterialPeriod materialPeriod = materialPeriods.get(materialPeriods.size()-1);
			PeriodFormula prcr = new PeriodFormula(this);
			
			int lastFiscalYearPeriod = prcr.getPreviousFiscalYearPeriod(
					companyCode.getPeriodTypeID(),
					materialPeriod.getFiscalYear(), materialPeriod.getFiscalPeriod());
			
			int nextFiscalYearPeriod = prcr.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear,
					fiscalPeriod);
			if (!(fiscalYearPeriod == lastFiscalYearPeriod
					&& materialPeriod.getAllowPostingToPrevious() == 1))
				throw new Exception(companyCode.getName()+" ,公司代码中物料会计期的前一期间必须为:"+fiscalYearPeriod+"!且该物料会计期必须容许前期记账！");
			
			this.checkMaterialStatusDelete(plantIdList, fiscalYearPeriod);

			List<ECO_MaterialLedgerDtl> mlds = ECO_MaterialLedgerDtl.loader(getMidContext()).PlantID(plantIdList)
					.FiscalYearPeriod(fiscalYearPeriod).loadList();
			// With no ledger details for the period, no vouchers are generated. The finally block
			// still closes the execution log.
			if (mlds == null || mlds.size() == 0) {
				return;
			}

			// The order is: settle voucher, FI voucher, period status "70", moving price for the
			// next period, then reset of the next period's status to "30".
			GenMLSettleVoucher genMLSettleVoucher = new GenMLSettleVoucher(this.getMidContext());
			genMLSettleVoucher.genMLSettleVoucher(costingRunID, fiscalYear, fiscalPeriod, sign);

			GLVchFmMLSettle genFIV = new GLVchFmMLSettle(this.getMidContext());
			genFIV.genNewPeriodLastFIVoucher(costingRunID, fiscalYearPeriod, plantIdList, sign, true);

			NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIdList, fiscalYear,
					fiscalPeriod, TypeConvertor.toString("70"));

			// 更新移动平均价
			updateMovingPrice(plantIdList, fiscalYear, fiscalPeriod, 1, nextFiscalYearPeriod, costingRunID);

			// 重置下一期间的物料账状态
			updateMLStatus(this, plantIdList, nextFiscalYearPeriod, "30", costingRunID);
		} catch (Exception e) {
			// The error is recorded on the execution log and then rethrown. finishExecuteLog runs
			// in every case, including the early return.
			this.executeLog.setNotes(e.getMessage());
			this.executeLog.setErrorNumber(1);
			throw e;
		} finally {
			this.finishExecuteLog(costingRun, status);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse(Object arg0, String status) throws Throwable {
		CO_ActualCostingExecute costingExecute = this.loadExecuteEntity(this.getDocument(), arg0, status);
		Long costingRunID = costingExecute.getCostingRunID();
		int fiscalYear = costingExecute.getFiscalYear();
		int fiscalPeriod = costingExecute.getFiscalPeriod();
		int fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
		Long[] plantIdList = this.getPlantIDs(costingRunID);
		this.initExecuteLog(costingExecute, "40");

		CO_CostingRun costingRun = CO_CostingRun.load(lockManager.getMidContext(), costingRunID);
		Long companyCodeID = costingRun.getCompanyCodeID();
   		try{
   		     List<EMM_MaterialPeriod> materialPeriods = EMM_MaterialPeriod.loader(getMidContext())
					                   .CompanyCodeID(companyCodeID).orderBy("FiscalYearPeriod").loadList();
   		     BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(),
					companyCodeID);
   		     if(materialPeriods==null||materialPeriods.size()==0)
   		    	 throw new Exception(companyCode.getName()+" ,公司代码中的物料主数据的会计期必须开启!");
   		     
			 EMM_MaterialPeriod materialPeriod = materialPeriods.get(materialPeriods.size()-1);
			 PeriodFormula prcr = new PeriodFormula(this);
			 int lastFiscalYearPeriod = prcr.getPreviousFiscalYearPeriod(
						companyCode.getPeriodTypeID(),
						materialPeriod.getFiscalYear(), materialPeriod.getFiscalPeriod());
			 // The next period is derived from the settled period and receives the moving price
			 // changes.
			 int nextFiscalYearPeriod = prcr.getNextFiscalYearPeriod(companyCode.getPeriodTypeID(), fiscalYear, fiscalPeriod);
			if (!(fiscalYearPeriod == lastFiscalYearPeriod
					&& materialPeriod.getAllowPostingToPrevious() == 1))
				throw new Exception(companyCode.getName()+" ,公司代码中物料会计期的前一期间必须为:"+fiscalYearPeriod+"!且该物料会计期必须容许前期记账！");
			 
	 		this.checkMaterialStatusDelete(plantIdList, fiscalYearPeriod);
	 		//更新物料状态为冲销状态
	 		NewMaterialLedgerIntegration.setMaterialLedgerPlantIDsPeriodStatus(this, plantIdList, fiscalYear,
					fiscalPeriod, TypeConvertor.toString("80"));
	 		//获取尚未冲销的结算头
	 		List<ECO_MLSettleHead> heads = ECO_MLSettleHead.loader(this.getMidContext())
	 				                      .CostingRunID(costingRunID)
	 				                      .FiscalYearPeriod(fiscalYearPeriod)
	 				                      .IsReserve(0)
	 				                      .IsRevrsalDocument(0).loadList();
	 		// fromMSOID carries across rows and heads. Each lower-level line with FromMSOID > 0 is
	 		// re-pointed to the most recent level-1 line before it in the copy, so this depends on
	 		// the detail order putting each level-1 line ahead of the lines that belong to it.
	 		Long fromMSOID=0L;
	 		if (heads != null && heads.size()>0) {
	 		  GenMLSettleVoucher genMLSettleVoucher = new GenMLSettleVoucher(this.getMidContext());
			  for (ECO_MLSettleHead head : heads) {
					CO_MLSettleVoucher billEntity = CO_MLSettleVoucher.load(getMidContext(), head.getOID());
				    CO_MLSettleVoucher copyBillEntity = (CO_MLSettleVoucher) cloneBill(billEntity, null);
					copyBillEntity.setIsRevrsalDocument(1);
					genMLSettleVoucher.setMLHeadData(copyBillEntity,copyBillEntity.document);
					for (ECO_MLSettleVoucherDtl mlSettleVoucherDtl : copyBillEntity.eco_mLSettleVoucherDtls()) {
						if (mlSettleVoucherDtl.getMLLevel() == 1) {
							fromMSOID = mlSettleVoucherDtl.getOID();
						}
						if (mlSettleVoucherDtl.getFromMSOID()>0L) {
							mlSettleVoucherDtl.setFromMSOID(fromMSOID);
						}

						// Every difference amount and the quantity are negated, so the copied
						// voucher offsets the original line for line.
						mlSettleVoucherDtl.setExchRateDifference(mlSettleVoucherDtl.getExchRateDifference().negate());
						mlSettleVoucherDtl.setMSExchRateDifference(mlSettleVoucherDtl.getMSExchRateDifference().negate());
						mlSettleVoucherDtl.setMSPriceDifference(mlSettleVoucherDtl.getMSPriceDifference().negate());
						mlSettleVoucherDtl.setPriceDifference(mlSettleVoucherDtl.getPriceDifference().negate());
						mlSettleVoucherDtl.setSLExchRateDifference(mlSettleVoucherDtl.getSLExchRateDifference().negate());
						mlSettleVoucherDtl.setSLPriceDifference(mlSettleVoucherDtl.getSLPriceDifference().negate());
						mlSettleVoucherDtl.setUMBPriceDifference(mlSettleVoucherDtl.getUMBPriceDifference().negate());
						mlSettleVoucherDtl.setChangeQty(mlSettleVoucherDtl.getChangeQty().negate());
					}

					// Marking the original head with IsReserve = 1 keeps the loader above from
					// picking it up again on a later reversal. The heads are saved together after
					// the loop.
					head.setIsReserve(1);
					this.save(copyBillEntity);
				}
			   this.save(heads);

				GLVchFmMLSettle genFIV = new GLVchFmMLSettle(this.getMidContext());
				// The same generator as in settle, called with false where settle passes true.
				genFIV.genNewPeriodLastFIVoucher(costingRunID, fiscalYearPeriod, plantIdList,
						costingExecute.getmaterialCount(), false);
	 		
			   // 更新移动平均价
			   updateMovingPrice(plantIdList, fiscalYear, fiscalPeriod, -1, nextFiscalYearPeriod, costingRunID);
	 		}
	 		
		}catch (Exception e) {
			// Falls back to toString when the exception carries no message, so the log notes are
			// never blank.
			if (e.getMessage() != null && e.getMessage().length() > 0)
				this.executeLog.setNotes(e.getMessage());
			else
				this.executeLog.setNotes("程序异常：" + e.toString());
			this.executeLog.setErrorNumber(1);
			throw e;
		} finally {
			this.finishExecuteLog(costingRun, status);
		}
		
	}

	public void updateMovingPrice(Long[] plantIds, int year, int period, int sign, int nextFiscalYearPeriod,Long costingRunID)
			throws Throwable {
		// 寻找实际需要记账的所有MLDtl
		SqlString condition = new SqlString();
		// Sums the "EE" price differences per plant, material, valuation type, sales order and WBS
		// for the period. Multiplying by sign gives the amount its negative counterpart when
		// reversing.
		condition.append(
				"select plantid,FiscalYearPeriod,FiscalYear,FiscalPeriod,materialid,ValuationTypeID,SalesOrderID,SalesOrderItemNumber,WBSElementID ,sum("
						+ wrapIfNull("PriceDifference") + ")*" + sign + " as money  from "
						+ "eco_materialledgerdtl" + "  WHERE plantid in(" + getIntString(plantIds) + ") and "
						+ "FiscalYear" + "=" + year + " and " + "FiscalPeriod" + "=" + period + " and "
						+ "OrgProcessCategory" + "='" + "_"
						+ "' and " + "MtlUpdateStructureCategory" + "='"
						+ "EE"
						+ "' GROUP BY plantid,FiscalYearPeriod,FiscalYear,FiscalPeriod,materialid,ValuationTypeID,SalesOrderID,SalesOrderItemNumber,WBSElementID");
		DataTable mldt = this.getMidContext().getResultSet(condition);
		BigDecimal sum = null;
		MaterialFIKey key = null;
		HashMap<String, String> currentEntryMap = new HashMap<String, String>();
		mldt.beforeFirst();
		while (mldt.next()) {
			sum = (BigDecimal) mldt.getNumeric("money");
			key = buildMaterialFIKey(mldt, nextFiscalYearPeriod);
			String currentEntryKey = "";
			// The last key part is fixed at 0L. The second loop builds its keys the same way, so
			// materials already posted here are recognised and skipped there.
			currentEntryKey = PlantMaterialID.getUUID((Long) mldt.getLong("plantId"),
					(Long) mldt.getLong("materialid"), (Long) mldt.getLong("valuationTypeId"),
					(Long) mldt.getLong("WBSElementID"), (Long) mldt.getLong("salesOrderId"),
					(int) mldt.getInt("SalesOrderItemNumber"), 0L);
			currentEntryMap.put(currentEntryKey, currentEntryKey);
			// Posts against the next period. sign -1 passes true, sign 1 passes false.
			new MaterialFIUpdate(this.getMidContext()).settleMaterialFI(key, nextFiscalYearPeriod, sum,
					sign == -1 ? true : false);
		}

		condition = new SqlString();
		condition.append(
				"select distinct plantid,materialid,salesorderitemnum SalesOrderItemNumber,saleorderbillid salesOrderId,valuationtypeid valuationTypeId,wbsid WBSElementID from "
						+ "ECO_MLPriceAnalyseHead" + " WHERE plantid in(" + getIntString(plantIds)
						+ ") and FiscalYear=" + year + " and FiscalPeriod=" + period);
		DataTable dt = this.getMidContext().getResultSet(condition);
		String currentEntryKey = "";
		dt.beforeFirst();
		while (dt.next()) {
			// Non-positive sales order IDs and item numbers are turned into zero before the key is
			// built.
			Long SalesOrderBillID = zeroIfNonPositive(dt.getLong("salesOrderId"));
			int SalesOrderItemNum = zeroIfNonPositive(dt.getLong("SalesOrderItemNumber")).intValue();
			currentEntryKey = PlantMaterialID.getUUID((Long) dt.getLong("plantId"), (Long) dt.getLong("materialid"),
					(Long) dt.getLong("valuationTypeId"), (Long) dt.getLong("WBSElementID"), SalesOrderBillID,
					SalesOrderItemNum, 0L);
			// Analysed materials with no "EE" price-difference rows still go through
			// settleMaterialFI for the next period, with a zero amount.
			if (!currentEntryMap.containsKey(currentEntryKey)) {
				sum = BigDecimal.ZERO;
				key = buildMaterialFIKey(dt, nextFiscalYearPeriod);
				new MaterialFIUpdate(this.getMidContext()).settleMaterialFI(key, nextFiscalYearPeriod, sum, sign == -1
						? true
						: false);
			}
		}
		
		// Only the newest log head with Operate "20" for this costing run is used, taken as the
		// one with the highest OID. Without one, moving prices are left unchanged.
		ECO_MLExecuteLogHead execHead = ECO_MLExecuteLogHead.loader(this.getMidContext()).
				                        CostingRunID(costingRunID).
				                        Operate("20")
				                        .orderBy("OID").desc().loadFirst();
		if(execHead !=null)
		{		
			int fiscalYearPeriod = year * 1000 + period;
		
			condition = new SqlString();
			// Only materials with zero balance quantity and standard price with price
			// determination 3 are picked. Their sorted price becomes the moving price of the
			// settled period.
			condition.append("select h.* from ECO_MLSortMaterial h left join EGS_MaterialValuationArea m on h.materialID=m.soid and h.PlantID=m.ValuationAreaID and h.ValuationTypeID = m.ValuationTypeID"
				+ " where h.SOID=" + execHead.getOID() + " and h.balanceQty=0" 
				+ " and m.pricetype='S' and m.pricedetermination=3"
			);
			List<ECO_MLSortMaterial> mets=ECO_MLSortMaterial.parseRowset(getMidContext().getResultSet(condition));
			if (mets != null && mets.size() > 0) {
				HashMap<String,ECO_MLSortMaterial> meMap=new HashMap<String,ECO_MLSortMaterial>();	
				currentEntryKey="";
				for (ECO_MLSortMaterial mat : mets) {
					 // The key is plant-material-valuation type. If the same key appears more than
					 // once, the later row overwrites the earlier one.
					 currentEntryKey=mat.getPlantID()+"-"+mat.getMaterialID()+"-"+mat.getValuationTypeID();
					 meMap.put(currentEntryKey, mat);
				}
				
				List<EGS_MaterialValuationArea> mvas=EGS_MaterialValuationArea.loader(this.getMidContext())
						                            .FiscalYearPeriod(fiscalYearPeriod)
						                            .ValuationAreaID(plantIds).loadList();
				List<EGS_Material_FI_H>	material_FI_Hs = EGS_Material_FI_H.loader(this.getMidContext())
						.FiscalYearPeriod(fiscalYearPeriod).ValuationAreaID(plantIds).loadList();
				if (!CollectionUtils.isEmpty(material_FI_Hs)) {
					for (EGS_Material_FI_H fih : material_FI_Hs) {
						currentEntryKey = fih.getValuationAreaID() + "-" + fih.getMaterialID() + "-"
								+ fih.getValuationTypeID();
						if (meMap.containsKey(currentEntryKey)) {
							ECO_MLSortMaterial meM = meMap.get(currentEntryKey);
							fih.setMovingPrice(meM.getPrice());
						}
					}	
					this.save(material_FI_Hs);
				}
				
				if (!CollectionUtils.isEmpty(mvas)) {
					for (EGS_MaterialValuationArea mva : mvas) {
						currentEntryKey = mva.getValuationAreaID() + "-" + mva.getSOID() + "-"
								+ mva.getValuationTypeID();
						if (meMap.containsKey(currentEntryKey)) {
							ECO_MLSortMaterial meM = meMap.get(currentEntryKey);
							mva.setMovingPrice(meM.getPrice());
						}
					}
					this.save(mvas);
				}
							                  
			}
		}
	}

}
