/*
 * Revalues the activity confirmations of one controlling-area period at the activity types' actual
 * prices and posts each difference as a CO voucher of business type RKLN, either for production
 * orders (category 10) or for maintenance orders (category 30). loadPeriodParameters must run
 * first: it fixes version 0, the exchange-rate type and the period's start and end dates in fields
 * that the queries, price lookups and voucher details read, and it creates the shared result
 * table. Plant-wide runs (execute) read the posted RKL rows, delete earlier RKLN vouchers unless
 * this is a test run, and pass the rows to revaluateBatch, which builds one voucher per 100
 * confirmations in its own committed context. Single-order runs build one voucher per confirmation
 * in the caller's context. Every run holds a business lock while it works, and the reverse methods
 * delete the period's RKLN vouchers without computing anything.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_ControllingArea;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_RevaluateProcessOrdersActualPrices;
import com.vellelia.erp.billentity.CO_RevaluateProcessOrdersActualPricesSingle;
import com.vellelia.erp.billentity.ECO_ActiveActualCosting;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_Version;
import com.vellelia.erp.billentity.ECO_Version_ctrAreaYearDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.voucher.NewCOVoucher;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.backgroundTask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

/**
 * 重估流程生产订单实际价格
 */
public class RevaluateProcessOrdersActualPrices extends EntityContextAction {

	/**
	 * Exchange-rate type read from the version's fiscal-year row in loadPeriodParameters and
	 * stamped on every difference detail that addVoucherDtl builds.
	 */
	private Long exchRateTypeID;

	/**
	 * First day of the requested fiscal period, from PeriodFormula. It is the lower bound for
	 * confirmation dates and must fall within a work-center cost-validity record for a row to be
	 * read.
	 */
	private Long periodStartDate;

	/**
	 * Last day of the period. It is the voucher date and posting date of every RKLN voucher and
	 * the upper bound in every query and delete.
	 */
	private Long periodEndDate;

	/** 版本0 */
	private Long versionID;
	
	/**
	 * Rows shown to the user, one per difference detail whose source row carries an order. Created
	 * once by initResultTable and appended to by every revaluation in the same instance, so a run
	 * over both order categories returns them together.
	 */
	private DataTable resultTable;
	//单条生产订单重估-确认生效
	public DataTable Singleexecute() throws Throwable{
		CO_RevaluateProcessOrdersActualPricesSingle single = CO_RevaluateProcessOrdersActualPricesSingle
				.parseDocument(this.getDocument());
		Long controllingAreaID = single.getControllingAreaID();
		int fiscalYear = single.getFiscalYear();
		int fiscalPeriod = single.getFiscalPeriod();

		// 加载期间参数
		loadPeriodParameters(controllingAreaID, fiscalYear, fiscalPeriod);

		// Category 10 goes to production-order handling and 30 to maintenance orders; the
		// comparison ignores case.
		if (single.getOrderCategory().equalsIgnoreCase("10")) {
			// 重估生产订单
			revaluateSingleProductionOrder(single);
		} else if (single.getOrderCategory().equalsIgnoreCase("30")) {
			// 重估维修订单
			revaluateSingleMaintenanceOrder(single);
		}
		// In a test run the table holds the computed differences even though no voucher was saved.
		return resultTable;
	}

	/**
	 * 重估单条生产订单
	 * 
	 * @param single
	 * @throws Throwable
	 */
	private void revaluateSingleProductionOrder(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {
		// The lock key is client, plant and order OID in mode W, so concurrent work on the same
		// order is kept out while its vouchers are deleted and rebuilt. The finally block releases
		// the lock on every exit.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁
			EPP_ProductionOrder productionOrderDtl = EPP_ProductionOrder.load(this.getMidContext(), single.getOrderID());
			lockFormula.addLock("PP_ProductionOrder", "PP_ProductionOrder",
					TypeConvertor.toString(productionOrderDtl.getClientID()) + ","
							+ TypeConvertor.toString(productionOrderDtl.getProductPlantID()) + ","
							+ TypeConvertor.toString(productionOrderDtl.getOID()),
					"生产订单价格重估", "W");

			// Earlier RKLN vouchers of this order's confirmations in the period are deleted before
			// recomputing, so a rerun replaces the differences instead of adding to them. A test
			// run leaves them untouched.
			if(single.getIsTestRun() != 1){
				// 清除历史数据，只删除当前生产订单的凭证
				deleteSingleProductionVouchers(single);
			}

			// 读取作业确认的凭证
			SqlString sql = new SqlString();
			// Selects posted RKL detail rows of version 0 for the period whose voucher is neither
			// reversed nor a reversal, linked through the integration relation to a confirmation
			// of this order dated within the period. The conditions on p and wc in the where
			// clause drop rows with no matching confirmation or no cost-validity record spanning
			// the whole period. The outer sort keeps the rows of one confirmation together, and
			// the loop relies on that to open one voucher per confirmation.
			sql.append("select h.ClientID,d.*,wc.CostCenterID WorkCenterCostCenterID,p.SOID ProcessConfirmID,p.DocumentNumber ProcessConfirmNo  from ECO_VoucherDtl d ")
				.append("left join ECO_VoucherHead h on d.SOID=h.SOID ")
				.append("left join EFI_IntegrationRelation i on d.SOID = i.TgtBillID ")
				.append("left join EPP_ProcessConfirm p on i.SrcSOID = p.SOID ")
				.append("left join BK_WorkCenter w on p.WorkCenterID=w.OID ")
				.append("LEFT JOIN EPP_WorkCenter_CostValid wc ON wc.SOID = w.OID ")
				.append("where h.IsReversed=0 and h.IsReversalDocument=0 and d.ItemBusinessType='RKL' and d.ItemControllingAreaID=").appendPara(single.getControllingAreaID())
				.append(" and d.ItemVersionID=").appendPara(this.versionID)
				.append(" and d.ItemFiscalYear=").appendPara(single.getFiscalYear())
				.append(" and d.itemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				.append(" and d.ItemObjectKey='PP_ProcessConfirm' and p.ProductionOrderID=").appendPara(single.getOrderID())
				.append(" and p.ConfirmDate between ").appendPara(periodStartDate).append(" and ").appendPara(periodEndDate)
				.append(" and wc.ValidFromDate <= ").appendPara(periodStartDate).append(" and wc.ValidEndDate >= ").appendPara(periodEndDate)
				.insertBefore("select * from (").append(") t ").append(" Order by ClientID,ItemControllingAreaID,CompanyCodeID,ItemVersionID,ItemFiscalYear,ItemFiscalPeriod,ProcessConfirmID,ItemObjectBillID");
			DataTable dt = this.getMidContext().getResultSet(sql);
	
			COVoucher newCOVoucher = null;
			// Starts at 0 so that the first row with a nonzero confirmation ID opens a voucher.
			Long processConfirmID = 0L;
			dt.beforeFirst();
			for (int i = 0; i < dt.size(); i++) {
				
				// getLong yields a Long, so equals compares values; an identity test could treat
				// equal IDs as different. A change of confirmation closes the current voucher and
				// opens a new one.
				if (!dt.getLong(i, "ProcessConfirmID").equals(processConfirmID)) {
					
					// 作业确认切换时保存上一张凭证
					if (newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
						// Only a real run saves. In a test run the unsaved voucher is dropped when
						// the next assignment replaces it.
						if(single.getIsTestRun() != 1){
							this.save(newCOVoucher);
							newCOVoucher = null;
						}
					}

					processConfirmID = dt.getLong(i, "ProcessConfirmID");

					// 准备价差凭证
					newCOVoucher = newBillEntity(COVoucher.class);
					newCOVoucher.setClientID(this.getMidContext().getClientID());
					newCOVoucher.setHeadControllingAreaID(dt.getLong(i, "ItemControllingAreaID"));
					newCOVoucher.setHeadVersionID(dt.getLong(i, "ItemVersionID"));
					// Every difference voucher is dated on the last day of the period, whatever
					// the confirmation's own date. The details carry the confirmation ID in
					// ItemObjectBillID, and the delete statements match on that field.
					newCOVoucher.setHeadVoucherDate(periodEndDate);
					newCOVoucher.setHeadPostingDate(periodEndDate);
					newCOVoucher.setHeadBusinessType("RKLN");
					newCOVoucher.setHeadObjectKey("PP_ProcessConfirm");
					newCOVoucher.setHeadObjectBillID(processConfirmID);
					NewCOVoucher.processVoucherHead(this.getMidContext(), newCOVoucher);
				}

				// Quantity and money come from the original posting. Direction is copied to the
				// difference detail unchanged, so the sign of the difference decides whether the
				// correction adds to the original amount or takes from it.
				BigDecimal itemQuantity = dt.getNumeric(i, "ActivityTypeQuantity");
				BigDecimal itemMoney = dt.getNumeric(i, "ItemMoney");
				int drcrd = dt.getInt(i, "Direction");

				// A zero quantity gives no price-based amount to compare, so the row is skipped
				// without a detail or a result row.
				if (BigDecimal.ZERO.compareTo(itemQuantity) == 0) {
					continue;
				}

				// 重新计算金额
				ECO_ActivityTypeActualPrice newActualPrice = loadActualPrice(dt, i);
				// When there is no actual price for the row's controlling area, version, period,
				// cost center and activity type, the row is skipped.
				if (newActualPrice == null) {
					continue;
				}

				BigDecimal newActualPriceUnitPrice = newActualPrice.getActualPrice();
				// 价格单位
				BigDecimal newPriceUnit = newActualPrice.getPriceUnit();
				// A zero price unit is treated as 1 so the division below cannot fail.
				if (newPriceUnit.compareTo(BigDecimal.ZERO) == 0) {
					newPriceUnit = new BigDecimal(1);
				}
				// The revalued amount is quantity times price divided by price unit, rounded
				// half-up to 2 decimals. For example, 8 units at price 125 per unit 10 give 8 ×
				// 125 / 10 = 100.00, and 1 unit at 0.005 per unit 1 rounds up to 0.01.
				BigDecimal newActualPriceMoney = itemQuantity.multiply(newActualPriceUnitPrice).divide(newPriceUnit, 2, RoundingMode.HALF_UP);

				// 产生价差凭证 正负 差额
				if (itemMoney.compareTo(newActualPriceMoney) == 0) {
					continue;
				}
				// New minus old: with a new amount of 100.00 and ItemMoney 90.00 the difference is
				// 10.00, and it is negative when the actual price lowered the amount. The signed
				// value goes into the detail.
				BigDecimal differenceMoney = newActualPriceMoney.subtract(itemMoney);

				// Appended to the current confirmation's voucher, which is built in this
				// instance's context.
				addVoucherDtl(this, newCOVoucher, dt, i, drcrd, differenceMoney);
				// Result rows are written only when the source row names an order; the detail is
				// added either way. The ActualPrice column receives the recomputed amount, not the
				// unit price.
				if (dt.getLong(i, "OrderID") > 0) {
					int idx = this.resultTable.insert();
					this.resultTable.setLong(idx, "OID", dt.getLong(i, "OID"));
					this.resultTable.setString(idx, "OrderCategory", "10");
					this.resultTable.setLong(idx, "OrderID", dt.getLong(i, "OrderID"));
					this.resultTable.setString(idx, "OrderIDItemKey", "PP_ProductionOrder__Dic");
					this.resultTable.setLong(idx, "ProcessConfirmID", processConfirmID);
					this.resultTable.setString(idx, "ProcessConfirmNo", dt.getString(i, "ProcessConfirmNo"));
					this.resultTable.setLong(idx, "ActivityTypeID", dt.getLong(i, "ActivityTypeID"));
					this.resultTable.setLong(idx, "CostElementID", dt.getLong(i, "CostElementID"));
					this.resultTable.setNumeric(idx, "ItemMoney", itemMoney);
					this.resultTable.setNumeric(idx, "ChangeMoney", differenceMoney);
					this.resultTable.setNumeric(idx, "ActualPrice", newActualPriceMoney);
				}
				
				// 保存差异凭证,如果是试运行就不保存了,只显示结果就行
				if (i == (dt.size() - 1) && newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
					//保存不能为空，凭证行项
					if(single.getIsTestRun() != 1){
						this.save(newCOVoucher);
						newCOVoucher = null;
					}
				}
			}
			
			// 保存最后一张未保存的凭证
			if (newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
				if(single.getIsTestRun() != 1){
					this.save(newCOVoucher);
					newCOVoucher = null;
				}
			}
		} finally {
			// Releases the order lock even when a query, price lookup or save throws.
			lockFormula.unLock();
		}
	}

	/**
	 * 重估单条维修订单
	 * 
	 * @param single
	 * @throws Throwable
	 */
	private void revaluateSingleMaintenanceOrder(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {
		// Same flow as the production version. Here the confirmations come from
		// EPM_OrderConfirmationHead, the lock uses the order's planner-group plant, and the
		// voucher heads carry object key PM_OrderConfirmation.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁 
			EPM_MaintenanceOrderHead productionOrderDtl = EPM_MaintenanceOrderHead.load(this.getMidContext(),
					single.getOrderID());
			lockFormula
					.addLock(
							"PM_MaintenanceOrder",
							"PM_MaintenanceOrder", TypeConvertor.toString(productionOrderDtl.getClientID())
									+ "," + TypeConvertor.toString(productionOrderDtl.getPlannerGrouPlantID()) + ","
									+ TypeConvertor.toString(productionOrderDtl.getOID()), "维护订单价格重估",
							"W");

			// Deletes this maintenance order's earlier RKLN vouchers of the period before
			// recomputing, except in a test run.
			if(single.getIsTestRun() != 1){
				// 清除历史数据，只删除当前维修订单的凭证
				deleteSingleMaintenanceVouchers(single);
			}
			
			// 读取作业确认的凭证
			SqlString sql = new SqlString();
			// There is no ItemObjectKey condition. Rows are tied to the order only through the
			// confirmation's PmOrderID, and the confirmation date and the work-center cost
			// validity are bounded by the period.
			sql.append("select h.ClientID,d.*,wc.CostCenterID WorkCenterCostCenterID,p.SOID ProcessConfirmID,p.DocumentNumber ProcessConfirmNo  from ECO_VoucherDtl d ")
				 .append("left join ECO_VoucherHead h on d.SOID=h.SOID ")
				 .append("left join EFI_IntegrationRelation i on d.SOID = i.TgtBillID ")
				 .append("left join EPM_OrderConfirmationHead p on i.SrcSOID = p.SOID ")
				 .append("left join BK_WorkCenter w on p.WorkCenterID=w.OID ")
				 .append("LEFT JOIN EPP_WorkCenter_CostValid wc ON wc.SOID = w.OID ")
				 .append("where h.IsReversed=0 and h.IsReversalDocument=0 and d.ItemBusinessType='RKL' and d.ItemControllingAreaID=").appendPara(single.getControllingAreaID())
				 .append(" and d.ItemVersionID=").appendPara(this.versionID)
				 .append(" and d.ItemFiscalYear=").appendPara(single.getFiscalYear())
				 .append(" and d.itemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				 .append(" and p.PmOrderID=").appendPara(single.getOrderID())
				 .append(" and p.ConfirmDate between ").appendPara(periodStartDate).append(" and ").appendPara(periodEndDate)
				 .append(" and wc.ValidFromDate <= ").appendPara(periodStartDate)
				 .append(" and wc.ValidEndDate >= ").appendPara(periodEndDate)
				 .insertBefore("select * from (").append(") t ").append(" Order by ClientID,ItemControllingAreaID,CompanyCodeID,ItemVersionID,ItemFiscalYear,ItemFiscalPeriod,ProcessConfirmID,ItemObjectBillID");

			DataTable dt = this.getMidContext().getResultSet(sql);

			COVoucher newCOVoucher = null;
			// Set to 0 so that the first confirmation opens a voucher.
			Long processConfirmID = 0L;
			dt.beforeFirst();			
			for (int i = 0; i < dt.size(); i++) {

				// Compares the Long IDs by value. Each new confirmation closes the previous
				// voucher and starts its own.
				if (!dt.getLong(i, "ProcessConfirmID").equals(processConfirmID)) {
					
					// 作业确认切换时保存上一张凭证
					if (newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
						// In a test run the previous voucher is discarded unsaved.
						if(single.getIsTestRun() != 1){
							this.save(newCOVoucher);
							newCOVoucher = null;
						}
					}

					processConfirmID = dt.getLong(i, "ProcessConfirmID");

					// 准备价差凭证
					newCOVoucher = newBillEntity(COVoucher.class);
					newCOVoucher.setClientID(this.getMidContext().getClientID());
					newCOVoucher.setHeadControllingAreaID(dt.getLong(i, "ItemControllingAreaID"));
					newCOVoucher.setHeadVersionID(dt.getLong(i, "ItemVersionID"));
					newCOVoucher.setHeadVoucherDate(periodEndDate);
					newCOVoucher.setHeadPostingDate(periodEndDate);
					newCOVoucher.setHeadBusinessType("RKLN");
					// This object key tells maintenance confirmation vouchers apart from
					// production ones.
					newCOVoucher.setHeadObjectKey("PM_OrderConfirmation");
					newCOVoucher.setHeadObjectBillID(processConfirmID);
					NewCOVoucher.processVoucherHead(this.getMidContext(), newCOVoucher);
				}

				BigDecimal activityTypeQuantity = dt.getNumeric(i, "ActivityTypeQuantity");
				BigDecimal itemMoney = dt.getNumeric(i, "ItemMoney");
				int drcrd = dt.getInt(i, "Direction");

				// Rows with zero quantity have no price-based amount and are skipped.
				if (BigDecimal.ZERO.compareTo(activityTypeQuantity) == 0) {
					continue;
				}

				// 重新计算金额
				ECO_ActivityTypeActualPrice newActualPrice = loadActualPrice(dt, i);
				if (newActualPrice == null) {
					continue;
				}

				BigDecimal actualPrice = newActualPrice.getActualPrice();
				// 价格单位
				BigDecimal priceUnit = newActualPrice.getPriceUnit();
				// A zero price unit counts as 1.
				if (priceUnit.compareTo(BigDecimal.ZERO) == 0) {
					priceUnit = new BigDecimal(1);
				}
				// Same formula as for production orders: 4 units at 30.00 per unit 1 give 120.00.
				BigDecimal actualMoney = activityTypeQuantity.multiply(actualPrice).divide(priceUnit, 2, RoundingMode.HALF_UP);

				// 产生价差凭证 正负 差额
				if (itemMoney.compareTo(actualMoney) == 0) {
					continue;
				}
				// Signed difference, new minus old, posted in the source row's direction.
				BigDecimal changeMoney = actualMoney.subtract(itemMoney);

				addVoucherDtl(this, newCOVoucher, dt, i, drcrd, changeMoney);

				// Only rows that carry an order go into the result table, tagged with category 30
				// and the maintenance order key.
				if (dt.getLong(i, "OrderID") > 0) {

					int idx = this.resultTable.insert();
					this.resultTable.setLong(idx, "OID", dt.getLong(i, "OID"));
					this.resultTable.setString(idx, "OrderCategory", "30");
					this.resultTable.setLong(idx, "OrderID", dt.getLong(i, "OrderID"));
					this.resultTable.setString(idx, "OrderIDItemKey", "PM_MaintenanceOrder__Dic");
					this.resultTable.setLong(idx, "ProcessConfirmID", processConfirmID);
					this.resultTable.setString(idx, "ProcessConfirmNo", dt.getString(i, "ProcessConfirmNo"));
					this.resultTable.setLong(idx, "ActivityTypeID", dt.getLong(i, "ActivityTypeID"));
					this.resultTable.setLong(idx, "CostElementID", dt.getLong(i, "CostElementID"));
					this.resultTable.setNumeric(idx, "ItemMoney", itemMoney);
					this.resultTable.setNumeric(idx, "ChangeMoney", changeMoney);
					this.resultTable.setNumeric(idx, "ActualPrice", actualMoney);
				}

				// 保存差异凭证,如果是试运行就不保存了,只显示结果就行
				if (i == (dt.size() - 1) && newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
					if(single.getIsTestRun() != 1){
						this.save(newCOVoucher);
						newCOVoucher = null;
					}
				}
			}
			
			// 保存最后一张未保存的凭证
			if (newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
				if(single.getIsTestRun() != 1){
					this.save(newCOVoucher);
					newCOVoucher = null;
				}
			}
		} finally {
			// The lock is released on every exit.
			lockFormula.unLock();
		}
	}

	/**
	 * Builds the result table columns once; later calls keep the existing table and its rows.
	 */
	private void initResultTable() throws Throwable {
		if(this.resultTable == null){
			this.resultTable = new DataTable();
			// 1010: 长整型, 1002: 字符串, 1005: 数值
	        ColumnInfo OID = new ColumnInfo("OID", 1010);
	        this.resultTable.addColumn(OID);
	        
	        ColumnInfo OrderCategory = new ColumnInfo("OrderCategory", 1002);
	        this.resultTable.addColumn(OrderCategory);
	        
	        ColumnInfo OrderID = new ColumnInfo("OrderID", 1010);
	        this.resultTable.addColumn(OrderID);
	        
	        ColumnInfo ProcessConfirmID = new ColumnInfo("ProcessConfirmID", 1010);
	        this.resultTable.addColumn(ProcessConfirmID);
	        
	        ColumnInfo ProcessConfirmNo = new ColumnInfo("ProcessConfirmNo", 1002);
	        this.resultTable.addColumn(ProcessConfirmNo);
	        
	        ColumnInfo ActivityTypeID = new ColumnInfo("ActivityTypeID", 1010);
	        this.resultTable.addColumn(ActivityTypeID);
	        
	        ColumnInfo CostElementID = new ColumnInfo("CostElementID", 1010);
	        this.resultTable.addColumn(CostElementID);
	        
	        ColumnInfo ItemMoney = new ColumnInfo("ItemMoney", 1005);
	        this.resultTable.addColumn(ItemMoney);
	        
	        ColumnInfo ChangeMoney = new ColumnInfo("ChangeMoney", 1005);
	        this.resultTable.addColumn(ChangeMoney);
	        
	        ColumnInfo OrderIDItemKey = new ColumnInfo("OrderIDItemKey", 1002);
	        this.resultTable.addColumn(OrderIDItemKey);
	        
	        ColumnInfo ActualPrice = new ColumnInfo("ActualPrice", 1005);
	        this.resultTable.addColumn(ActualPrice);
		}
	}
	
	/**
	 * Bound to the caller's document context. The fields stay unset until loadPeriodParameters
	 * runs.
	 */
	public RevaluateProcessOrdersActualPrices(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * Plant-wide entry point. It takes the conditions as JSON under the key
	 * CO_RevaluateProcessOrdersActualPrices and loads them into a new bill entity. It returns the
	 * result table, or null when backgroundKey is given, because the result is then stored as a
	 * background record.
	 */
	public DataTable execute(Object paraJSON, String backgroundKey) throws Throwable {
		JSONObject obj = (JSONObject) paraJSON;
		JSONObject para = obj.getJSONObject("CO_RevaluateProcessOrdersActualPrices");

		CO_RevaluateProcessOrdersActualPrices calCond = EntityContext
				.newBillEntity(this.getMidContext(), CO_RevaluateProcessOrdersActualPrices.class);

		// fromJSON fills the condition document, and the getters below read from it.
		calCond.document.fromJSON(para);
		
		Long controllingAreaID = calCond.getControllingAreaID();
		int fiscalYear = calCond.getFiscalYear();
		int fiscalPeriod = calCond.getFiscalPeriod();
		// Installs the condition document in the context before any revaluation runs;
		// revaluateBatch later copies the context's document into each batch context.
		this._context.setDocument(calCond.document);
		
		// 如果是当月实际成本公式法不能执行作业价格重估
		ECO_ActiveActualCosting eco_ActiveActualCosting = ECO_ActiveActualCosting.loader(this.getMidContext()).PlantID(calCond.getPlantID()).load();
		// With no active-costing record for the plant there is no restriction. ActAct equal to 2
		// stops the run with an exception before any lock is taken or any voucher is deleted.
		if(eco_ActiveActualCosting != null){
			int ActAct = eco_ActiveActualCosting.getActAct();
			if(ActAct == 2){
				throw new Exception("激活实际成本核算中设置价格确定与作业价格重估有关系，不能执行作业价格重估");
			}
		}

		// 加载期间参数
		loadPeriodParameters(controllingAreaID, fiscalYear, fiscalPeriod);

		// Production and maintenance orders are independent switches. With both set, both run in
		// turn and share the result table and the period settings.
		if (calCond.getIsPPOrder() == 1) {
			// 重估生产订单
			revaluateProductionOrders(calCond);
		}
		if (calCond.getIsPMOrder() == 1) {
			// 重估维修订单
			revaluateMaintenanceOrders(calCond);
		}

		// Background mode: the result table goes into a new CO_RevaluateProcessOrderResult
		// document, which is recorded under backgroundKey with its OID, and the method returns
		// null.
		if(backgroundKey != null){
			String formKey = "CO_RevaluateProcessOrderResult";
			RichDocument richDocument = MidContextTool.newDocument(this.getMidContext(), formKey);
			richDocument.setDataTable("Table0_CO_RevaluateProcessOrd", this.resultTable);
			JSONObject returnJson = new JSONObject();
			returnJson.put("formKey", formKey);
			returnJson.put("doc", richDocument.toJSON());
			int isTest = TypeConvertor.toInteger(calCond.getIsTestRun());
			Paras params = new Paras();
			// IsTest is true for any nonzero IsTestRun value.
			params.put("IsTest", isTest==0 ? false : true);
			JSONObject para2 = params.toJSON();
			returnJson.put("para", para2);
			long tempObjectID = richDocument.getOID();
			ERPBackgroundUtils.SaveBackgroundRecord(richDocument.getContext(), backgroundKey, formKey, tempObjectID, "重估生产订单实际价格结果");
			return null;
		}
		
		// In foreground mode the filled table is returned directly.
		return this.resultTable;
	}

	/**
	 * 重估激活的版本、会计期所有的生产订单
	 * 
	 * @param calCond
	 * @throws Throwable
	 */
	private void revaluateProductionOrders(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {
		// Plant-wide production revaluation. The read and all batches run under one lock.
		Long clientID = this.getClientID();
		boolean testRun = calCond.getIsTestRun() == 1;
		// The lock key has 0 in the order position, so it covers the plant rather than one order,
		// and it is held until every batch is done.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁 PP_ProductionOrder PP_ProductionOrder
			lockFormula
					.addLock(
							"PP_ProductionOrder",
							"PP_ProductionOrder", TypeConvertor.toString(clientID) + ","
									+ TypeConvertor.toString(calCond.getPlantID()) + ",0",
							"生产订单价格重估", "W");

			// Outside a test run, the plant's earlier RKLN vouchers for the period are deleted
			// before reading, in a context that is marked complete on its own.
			if(calCond.getIsTestRun() != 1){
				// 清除历史数据，只删除已确认的凭证
				deleteProductionVouchers(calCond);
			}
			// 读取作业确认的凭证
			SqlString sql = new SqlString();
			// Same row selection as the single-order query, except that confirmations are filtered
			// by plant instead of by order.
			sql.append("select * from (");
			sql.append("select h.ClientID,d.*,wc.CostCenterID WorkCenterCostCenterID,p.SOID ProcessConfirmID,p.DocumentNumber ProcessConfirmNo from ECO_VoucherDtl d left join ECO_VoucherHead h on d.SOID=h.SOID left join EFI_IntegrationRelation i on d.SOID = i.TgtBillID left join EPP_ProcessConfirm p on i.SrcSOID = p.SOID left join BK_WorkCenter w on p.WorkCenterID=w.OID LEFT JOIN EPP_WorkCenter_CostValid wc ON wc.SOID = w.OID where h.IsReversed=0 and h.IsReversalDocument=0 and d.ItemBusinessType='RKL' and d.ItemControllingAreaID=").appendPara(calCond.getControllingAreaID())
				.append(" and d.ItemVersionID=").appendPara(this.versionID)
				.append(" and d.ItemFiscalYear=").appendPara(calCond.getFiscalYear())
				.append(" and d.itemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
				.append(" and d.ItemObjectKey='PP_ProcessConfirm' and p.PlantID=").appendPara(calCond.getPlantID())
				.append(" and wc.ValidFromDate <= ").appendPara(periodStartDate)
				.append(" and wc.ValidEndDate >= ").appendPara(periodEndDate)
				.append(" and p.ConfirmDate between ").appendPara(periodStartDate).append(" and ").appendPara(periodEndDate)
				.append(") t ").append(" Order by ClientID,ItemControllingAreaID,CompanyCodeID,ItemVersionID,ItemFiscalYear,ItemFiscalPeriod,ProcessConfirmID,ItemObjectBillID");

			DataTable dt = this.getMidContext().getResultSet(sql);

			// revaluateBatch returns the row where the next batch starts. Each call consumes at
			// least its first row, so the loop ends once every row has been handled.
			int i = 0;
			while (i < dt.size()) {
				i = revaluateBatch("10", dt, i, testRun);
			}
		} finally {
			lockFormula.unLock();
		}
	}

	/**
	 * 重估激活的版本、会计期所有的维修订单
	 * 
	 * @param calCond
	 * @throws Throwable
	 */
	private void revaluateMaintenanceOrders(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {
		// Plant-wide maintenance revaluation under a plant-level lock with 0 in the order
		// position.
		Long clientID = this.getClientID();
		boolean testRun = calCond.getIsTestRun() == 1;
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁 PM_MaintenanceOrder PM_MaintenanceOrder
			lockFormula
					.addLock(
							"PM_MaintenanceOrder",
							"PM_MaintenanceOrder",
							TypeConvertor.toString(clientID) + "," + TypeConvertor.toString(calCond.getPlantID())
									+ ",0", "维护订单价格重估", "W");

			// The deletion runs in its own context and is skipped in a test run.
			if(calCond.getIsTestRun() != 1){
				// 清除历史数据，只删除当前工厂维修订单的凭证
				deleteMaintenanceVouchers(calCond);
			}
			// 读取作业确认的凭证
			SqlString sql = new SqlString();
			// Selects RKL rows of version 0 whose maintenance confirmation belongs to the plant
			// and whose work-center cost validity spans the period. This query puts no condition
			// on the confirmation date.
			sql.append("select h.ClientID,d.*,wc.CostCenterID WorkCenterCostCenterID,p.SOID ProcessConfirmID,p.DocumentNumber ProcessConfirmNo from ECO_VoucherDtl d ")
				.append("left join ECO_VoucherHead h on d.SOID=h.SOID ")
				.append("left join EFI_IntegrationRelation i on d.SOID = i.TgtBillID ")
				.append("left join EPM_OrderConfirmationHead p on i.SrcSOID = p.SOID ")
				.append("left join BK_WorkCenter w on p.WorkCenterID=w.OID ")
				.append("LEFT JOIN EPP_WorkCenter_CostValid wc ON wc.SOID = w.OID ")
				.append("where h.IsReversed=0 and h.IsReversalDocument=0 and d.ItemBusinessType='RKL'")
				.append(" and d.ItemControllingAreaID=").appendPara(calCond.getControllingAreaID())
				.append(" and d.ItemVersionID=").appendPara(this.versionID)
				.append(" and d.ItemFiscalYear=").appendPara(calCond.getFiscalYear())
				.append(" and d.itemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
				.append(" and p.PlantID=").appendPara(calCond.getPlantID())
				.append(" and wc.ValidFromDate <= ").appendPara(periodStartDate)
				.append(" and wc.ValidEndDate >= ").appendPara(periodEndDate)
				.insertBefore("select * from (").append(") t ").append(" Order by ClientID,ItemControllingAreaID,CompanyCodeID,ItemVersionID,ItemFiscalYear,ItemFiscalPeriod,ProcessConfirmID,ItemObjectBillID");

			DataTable dt = this.getMidContext().getResultSet(sql);
			
			// Same batch loop as for production orders, with category 30.
			int i = 0;
			while (i < dt.size()) {
				i = revaluateBatch("30", dt, i, testRun);
			}
		} finally {
			lockFormula.unLock();
		}
	}

	/**
	 * 重估凭证，每满100个作业确认保存一张凭证
	 * 
	 * @param orderCategory
	 * @param dt
	 * @param rowIdx
	 * @param testRun
	 * @return 下一批的起始行
	 * @throws Throwable
	 */
	private int revaluateBatch(String orderCategory, DataTable dt, int rowIdx, boolean testRun) throws Throwable {

		// Each batch gets a fresh context with its own completion, so a failure marks only the
		// current batch failed; batches completed earlier are not touched by this setFail.
		RichDocumentContext innnerContext = null;
		try {
			// 打开新的mid
			innnerContext = this.getMidContext().newMidContext();
			// The new context receives the caller's document, so code run through eca sees the
			// same conditions.
			innnerContext.setDocument(this.getMidContext().getDocument());

			// eca wraps the inner context, so the vouchers created and saved through it belong to
			// this batch.
			EntityContextAction eca = new EntityContextAction(innnerContext);

			// One voucher per batch; its controlling area and version come from the batch's first
			// row.
			COVoucher newCOVoucher = eca.newBillEntity(COVoucher.class);
			newCOVoucher.setClientID(innnerContext.getClientID());
			newCOVoucher.setHeadControllingAreaID(dt.getLong(rowIdx, "ItemControllingAreaID"));
			newCOVoucher.setHeadVersionID(dt.getLong(rowIdx, "ItemVersionID"));
			newCOVoucher.setHeadVoucherDate(periodEndDate);
			newCOVoucher.setHeadPostingDate(periodEndDate);
			newCOVoucher.setHeadBusinessType("RKLN");
			// The object key follows the category argument; for any other value it stays unset.
			if (orderCategory.equalsIgnoreCase("10")) {
				newCOVoucher.setHeadObjectKey("PP_ProcessConfirm");
			} else if (orderCategory.equalsIgnoreCase("30")) {
				newCOVoucher.setHeadObjectKey("PM_OrderConfirmation");
			}

			// The head's object bill is 0 because one voucher spans many confirmations. Each
			// detail carries its own confirmation in ItemObjectBillID.
			newCOVoucher.setHeadObjectBillID(0L);
			NewCOVoucher.processVoucherHead(innnerContext, newCOVoucher);

			// dtlCount counts the distinct confirmations in this batch and starts at 1 for the
			// confirmation of the first row.
			Long processConfirmID = dt.getLong(rowIdx, "ProcessConfirmID");
			int dtlCount = 1;
			for (int i = rowIdx; i < dt.size(); i++) {
				// Each change of confirmation raises the count. Reaching 101 stops before that row
				// and leaves rowIdx on it as the start of the next batch, so 250 confirmations
				// give batches of 100, 100 and 50. This relies on the query's sort keeping each
				// confirmation's rows together.
				if (!dt.getLong(i, "ProcessConfirmID").equals(processConfirmID)) {
					if (++dtlCount > 100) {
						rowIdx = i;
						break;
					}
				}

				processConfirmID = dt.getLong(i, "ProcessConfirmID");
				BigDecimal itemQuantity = dt.getNumeric(i, "ActivityTypeQuantity");
				BigDecimal itemMoney = dt.getNumeric(i, "ItemMoney");
				int drcrd = dt.getInt(i, "Direction");

				// rowIdx advances on every path, skipped rows included, so it always points at the
				// next unread row.
				if (BigDecimal.ZERO.compareTo(itemQuantity) == 0) {
					rowIdx++;
					continue;
				}

				// 重新计算金额
				ECO_ActivityTypeActualPrice newActualPrice = loadActualPrice(dt, i);
				// When no actual price is found, the row is skipped.
				if (newActualPrice == null) {
					rowIdx++;
					continue;
				}
				BigDecimal newActualPriceUnitPrice = newActualPrice.getActualPrice();
				// 价格单位
				BigDecimal newPriceUnit = newActualPrice.getPriceUnit();
				// A zero price unit counts as 1.
				if (newPriceUnit.compareTo(BigDecimal.ZERO) == 0) {
					newPriceUnit = new BigDecimal(1);
				}
				// Quantity × price ÷ price unit, 2 decimals, half-up; for example 3 × 33.333 ÷ 1 =
				// 99.999 becomes 100.00.
				BigDecimal newActualPriceMoney = itemQuantity.multiply(newActualPriceUnitPrice).divide(newPriceUnit, 2, RoundingMode.HALF_UP);

				// 产生价差凭证 正负 差额
				if (itemMoney.compareTo(newActualPriceMoney) == 0) {
					rowIdx++;
					continue;
				}

				BigDecimal differenceMoney = newActualPriceMoney.subtract(itemMoney);

				// The detail is processed with the batch context, not with this instance's
				// context.
				addVoucherDtl(eca, newCOVoucher, dt, i, drcrd, differenceMoney);
				
				// Result rows take their category and order item key from the source row, so one
				// table can mix both categories.
				if (dt.getLong(i, "OrderID") > 0) {
					//写结果表
					int idx = this.resultTable.insert();
					this.resultTable.setLong(idx, "OID", dt.getLong(i, "OID"));
					this.resultTable.setString(idx, "OrderCategory", dt.getString(i, "OrderCategory"));
					this.resultTable.setLong(idx, "OrderID", dt.getLong(i, "OrderID"));
					this.resultTable.setString(idx, "OrderIDItemKey", COCommonUtil.getOrderItemKey(dt.getString(i, "OrderCategory")));
					this.resultTable.setLong(idx, "ProcessConfirmID", processConfirmID);
					this.resultTable.setString(idx, "ProcessConfirmNo", dt.getString(i, "ProcessConfirmNo"));
					this.resultTable.setLong(idx, "ActivityTypeID", dt.getLong(i, "ActivityTypeID"));
					this.resultTable.setLong(idx, "CostElementID", dt.getLong(i, "CostElementID"));
					this.resultTable.setNumeric(idx, "ItemMoney", itemMoney);
					this.resultTable.setNumeric(idx, "ChangeMoney", differenceMoney);
					this.resultTable.setNumeric(idx, "ActualPrice", newActualPriceMoney);
				}

				rowIdx++;
			}
			
			// 保存本批凭证，试运行不保存
			if (newCOVoucher != null && newCOVoucher.eco_voucherDtls().size() > 0) {
				if(!testRun){
					eca.save(newCOVoucher);
				}
			}

			// 事务提交
			innnerContext.setComplete();

		} catch (Exception ex) {
			if (innnerContext != null) {
				innnerContext.setFail();
			}
			throw ex;
		} finally {
			// 关闭
			if (innnerContext != null) {
				innnerContext.close();
			}
		}

		// After the last batch this equals dt.size(), which ends the caller's loop.
		return rowIdx;

	}

	/**
	 * Adds one difference detail that mirrors the source row's account assignments: cost element,
	 * company code, cost center, order, profit center, business and functional areas with their
	 * partners, and object classes. It sets RecordType 4, zero activity quantity and the signed
	 * difference as money. eca only supplies the context for processVoucherDtl.
	 */
	private void addVoucherDtl(EntityContextAction eca, COVoucher newCOVoucher, DataTable dt, int rowIdx,
			int drcrd, BigDecimal differenceMoney) throws Throwable {

		ECO_VoucherDtl newCOVoucherDtl = newCOVoucher.newECO_VoucherDtl();
		// Direction is taken over unchanged from the original posting.
		newCOVoucherDtl.setDirection(drcrd);
		newCOVoucherDtl.setRecordType(4);
		newCOVoucherDtl.setObjectNumber(dt.getString(rowIdx, "ObjectNumber"));
		newCOVoucherDtl.setCostElementID(dt.getLong(rowIdx, "CostElementID"));
		newCOVoucherDtl.setCompanyCodeID(dt.getLong(rowIdx, "CompanyCodeID"));
		newCOVoucherDtl.setCostCenterID(dt.getLong(rowIdx, "CostCenterID"));
		newCOVoucherDtl.setOrderIDItemKey(dt.getString(rowIdx, "OrderIDItemKey"));
		newCOVoucherDtl.setOrderID(dt.getLong(rowIdx, "OrderID"));
		newCOVoucherDtl.setOrderCategory(dt.getString(rowIdx, "OrderCategory"));
		newCOVoucherDtl.setSrcObjectNumber(dt.getString(rowIdx, "SrcObjectNumber"));
		newCOVoucherDtl.setBusiObjectNumber(dt.getString(rowIdx, "BusiObjectNumber"));
		newCOVoucherDtl.setExchRateTypeID(this.exchRateTypeID);
		newCOVoucherDtl.setUnitID(dt.getLong(rowIdx, "UnitID"));
		// Zero quantity means the correction carries money only and adds no activity quantity.
		newCOVoucherDtl.setActivityTypeQuantity(BigDecimal.ZERO);
		newCOVoucherDtl.setActivityTypeID(dt.getLong(rowIdx, "ActivityTypeID"));
		newCOVoucherDtl.setItemCurrencyID(dt.getLong(rowIdx, "ItemCurrencyID"));
		// The object currency is set to the item currency.
		newCOVoucherDtl.setItemObjectCurrencyID(dt.getLong(rowIdx, "ItemCurrencyID"));
		newCOVoucherDtl.setItemMoney(differenceMoney);
		newCOVoucherDtl.setProfitCenterID(dt.getLong(rowIdx, "ProfitCenterID"));
		newCOVoucherDtl.setPartnerProfitCenterID(dt.getLong(rowIdx, "PartnerProfitCenterID"));
		newCOVoucherDtl.setBusinessAreaID(dt.getLong(rowIdx, "BusinessAreaID"));
		newCOVoucherDtl.setPartnerBusinessAreaID(dt.getLong(rowIdx, "PartnerBusinessAreaID"));
		newCOVoucherDtl.setFunctionalAreaID(dt.getLong(rowIdx, "FunctionalAreaID"));
		newCOVoucherDtl.setPartnerFunctionalAreaID(dt.getLong(rowIdx, "PartnerFunctionalAreaID"));
		newCOVoucherDtl.setObjectClass(dt.getString(rowIdx, "ObjectClass"));
		newCOVoucherDtl.setPartnerObjectClass(dt.getString(rowIdx, "PartnerObjectClass"));
		NewCOVoucher.processVoucherDtl(eca.getMidContext(), null, null, newCOVoucher, newCOVoucherDtl);

		// Set after processVoucherDtl so the row's confirmation ID is the value left in this
		// field. The delete statements find revaluation details by it.
		newCOVoucherDtl.setItemObjectBillID(dt.getLong(rowIdx, "ProcessConfirmID"));
	}

	/**
	 * 加载期间参数信息
	 * 
	 * @param controllingAreaID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @throws Throwable
	 */
	private void loadPeriodParameters(Long controllingAreaID, int fiscalYear, int fiscalPeriod) throws Throwable {

		// Version 0 is looked up by its code; without it nothing can run.
		ECO_Version eco_version = ECO_Version.loader(this.getMidContext()).Code("0").load();
		if (eco_version == null) {
			throw new Exception("未定义版本0。");
		}

		this.versionID = eco_version.getOID();

		// Looks for the version's settings for this controlling area and year. When no row exists
		// for the year itself, it falls back to a row stored under year 9999.
		ECO_Version_ctrAreaYearDtl eco_Version_ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext())
				.SOID(versionID).ControllingAreaDtlID(controllingAreaID).FiscalYear(String.valueOf(fiscalYear)).load();
		if (eco_Version_ctrAreaYearDtl == null) {
			eco_Version_ctrAreaYearDtl = ECO_Version_ctrAreaYearDtl.loader(this.getMidContext()).SOID(versionID)
					.ControllingAreaDtlID(controllingAreaID).FiscalYear("9999").load();
			if (eco_Version_ctrAreaYearDtl == null) {
				throw new Exception("版本 0 未定义会计年度 " + fiscalYear + " 。");
			} else {
				// A fallback row with Zhongxinpinggu 0 rejects the year.
				if (eco_Version_ctrAreaYearDtl.getZhongxinpinggu() == 0) {
					throw new Exception("版本 0 ，财政年度 " + fiscalYear + " 中定义了不能按实际价格重估。");
				}
			}
		}

		// Whichever row was found, Zhongxinpinggu equal to 0 stops the run.
		if (eco_Version_ctrAreaYearDtl.getZhongxinpinggu() == 0) {
			throw new Exception("版本 0 ，财政年度 " + fiscalYear + " 中定义了不能按实际价格重估。");
		}
		this.exchRateTypeID = eco_Version_ctrAreaYearDtl.getExchRateTypeID();

		// The controlling area's period type turns the year and period into calendar dates.
		Long periodTypeID = BK_ControllingArea.load(this.getMidContext(), controllingAreaID).getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this.getMidContext());

		// Both dates are stored as Long values and reused by every query, delete and voucher head.
		periodStartDate = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		periodEndDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);

		//初始化返回结果表
		this.initResultTable();
	}

	/**
	 * 保存凭证
	 * 
	 * @param dt
	 * @param rowIdx
	 * @param drcrd
	 * @param differenceMoney
	 * @param testRun
	 * @throws Throwable
	 */
	private void saveVoucher(DataTable dt, int rowIdx, int drcrd, BigDecimal differenceMoney, boolean testRun)
			throws Throwable {

		// Builds a voucher with a single detail for one row and saves it outside a test run. The
		// head is keyed by the row's ItemObjectBillID under PP_ProcessConfirm.
		Long controllingAreaID = dt.getLong(rowIdx, "ItemControllingAreaID");
		Long voucherVersionID = dt.getLong(rowIdx, "ItemVersionID");
		Long itemObjectBillID = dt.getLong(rowIdx, "ItemObjectBillID");

		// 准备价差凭证
		COVoucher newCOVoucher = this.newBillEntity(COVoucher.class);
		newCOVoucher.setClientID(this.getMidContext().getClientID());
		newCOVoucher.setHeadControllingAreaID(controllingAreaID);
		newCOVoucher.setHeadVersionID(voucherVersionID);
		newCOVoucher.setHeadVoucherDate(periodEndDate);
		newCOVoucher.setHeadPostingDate(periodEndDate);
		newCOVoucher.setHeadBusinessType("RKLN");
		newCOVoucher.setHeadObjectKey("PP_ProcessConfirm");
		newCOVoucher.setHeadObjectBillID(itemObjectBillID);
		NewCOVoucher.processVoucherHead(this.getMidContext(), newCOVoucher);

		ECO_VoucherDtl newCOVoucherDtl = newCOVoucher.newECO_VoucherDtl();
		newCOVoucherDtl.setDirection(drcrd);
		newCOVoucherDtl.setRecordType(4);
		newCOVoucherDtl.setObjectNumber(dt.getString(rowIdx, "ObjectNumber"));
		newCOVoucherDtl.setBusiObjectNumber(dt.getString(rowIdx, "BusiObjectNumber"));
		newCOVoucherDtl.setSrcObjectNumber(dt.getString(rowIdx, "SrcObjectNumber"));
		newCOVoucherDtl.setCostElementID(dt.getLong(rowIdx, "CostElementID"));
		newCOVoucherDtl.setCompanyCodeID(dt.getLong(rowIdx, "CompanyCodeID"));
		newCOVoucherDtl.setExchRateTypeID(this.exchRateTypeID);
		newCOVoucherDtl.setUnitID(dt.getLong(rowIdx, "UnitID"));
		newCOVoucherDtl.setActivityTypeQuantity(BigDecimal.ZERO);
		newCOVoucherDtl.setActivityTypeID(dt.getLong(rowIdx, "ActivityTypeID"));
		newCOVoucherDtl.setItemCurrencyID(dt.getLong(rowIdx, "ItemCurrencyID"));
		newCOVoucherDtl.setItemObjectCurrencyID(dt.getLong(rowIdx, "ItemCurrencyID"));
		// Stores the absolute difference, so the money carries no sign and the Direction passed in
		// is the only sign.
		newCOVoucherDtl.setItemMoney(differenceMoney.abs());
		NewCOVoucher.processVoucherDtl(this.getMidContext(), null, null, newCOVoucher, newCOVoucherDtl);
		if (!testRun) {
			this.save(newCOVoucher);
		}
	}

	/**
	 * 加载实际价格
	 * 
	 * @param dt
	 * @param rowIdx
	 * @return
	 * @throws Throwable
	 */
	private ECO_ActivityTypeActualPrice loadActualPrice(DataTable dt, int rowIdx) throws Throwable {
		// The actual price is keyed by controlling area, version, year, period and activity type
		// from the row, plus a cost center resolved below.
		Long controllingAreaID = dt.getLong(rowIdx, "ItemControllingAreaID");
		Long versionID = dt.getLong(rowIdx, "ItemVersionID");
		int fiscalYear = dt.getInt(rowIdx, "ItemFiscalYear");
		int fiscalPeriod = dt.getInt(rowIdx, "ItemFiscalPeriod");
		Long activityTypeID = dt.getLong(rowIdx, "ActivityTypeID");
		String SrcObjectNumber = dt.getString(rowIdx, "SrcObjectNumber");
		// The cost center code is the text between the first underscore at index 3 or later and
		// the last underscore, so "ABC_DEF_G" gives "DEF". Without a later underscore after that
		// position the bounds are invalid and substring throws.
		String useCode2 = SrcObjectNumber.substring(SrcObjectNumber.indexOf("_", 3) + 1,
				SrcObjectNumber.lastIndexOf("_"));
		
		// Loads the cost center of the controlling area with that UseCode through loadNotNull.
		V_CostCenter costCenterEO = V_CostCenter.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
				.UseCode(useCode2).loadNotNull();
		Long costCenterID = costCenterEO.getID();
		
		// Both IDs must be positive; otherwise no price is looked up and null is returned.
		if (costCenterID > 0 && activityTypeID > 0) {
			List<ECO_ActivityTypeActualPrice> ecoActivityTypeActualPriceList = ECO_ActivityTypeActualPrice.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
					.VersionID(versionID).CostCenterID(costCenterID).ActivityTypeID(activityTypeID)
					.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadList();
			// When several prices match, the first in load order is used. A null or empty list
			// gives null, and the callers skip that row.
			if (ecoActivityTypeActualPriceList != null && ecoActivityTypeActualPriceList.size() != 0) {
				return ecoActivityTypeActualPriceList.get(0);
			}
		}
		return null;
	}
	
	//单条生产订单重估-撤销生效
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void Singlereverse() throws Throwable{
		// Undoes a single-order revaluation by deleting its RKLN vouchers. A test run returns
		// before any setting is loaded or any lock is taken.
		CO_RevaluateProcessOrdersActualPricesSingle single = CO_RevaluateProcessOrdersActualPricesSingle
				.parseDocument(this.getDocument());
		Long controllingAreaID = single.getControllingAreaID();
		int fiscalYear = single.getFiscalYear();
		int fiscalPeriod = single.getFiscalPeriod();
		//试运行时不冲销
		if(single.getIsTestRun() == 1){
			return;
		}
		// 加载期间参数
		loadPeriodParameters(controllingAreaID, fiscalYear, fiscalPeriod);

		// Category 10 or 30 chooses the delete; any other value does nothing.
		if (single.getOrderCategory().equalsIgnoreCase("10")) {
			// 冲销生产订单
			reverseSingleProductionOrder(single);
		} else if (single.getOrderCategory().equalsIgnoreCase("30")) {
			// 冲销维修订单
			reverseSingleMaintenanceOrder(single);
		}

	} 
	
	/**
	 * 冲销单条生产订单
	 * 
	 * @param single
	 * @throws Throwable
	 */
	private void reverseSingleProductionOrder(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {

		// Uses the same order-level lock key as the revaluation, with a reversal description.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			
			// 维护业务锁
			EPP_ProductionOrder productionOrderDtl = EPP_ProductionOrder.load(this.getMidContext(), single.getOrderID());
			lockFormula.addLock("PP_ProductionOrder", "PP_ProductionOrder",
					TypeConvertor.toString(productionOrderDtl.getClientID()) + ","
							+ TypeConvertor.toString(productionOrderDtl.getProductPlantID()) + ","
							+ TypeConvertor.toString(productionOrderDtl.getOID()),
					"生产订单价格重估冲销", "W");
			
			// 清除历史数据，只删除已确认的凭证
			deleteSingleProductionVouchers(single);
		} finally {
			lockFormula.unLock();
		}
	}

	/**
	 * 冲销单条维修订单
	 * @param single
	 * @throws Throwable
	 */
	private void reverseSingleMaintenanceOrder(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {
		// Maintenance counterpart, locking by the order's planner-group plant and OID.
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁
			EPM_MaintenanceOrderHead productionOrderDtl = EPM_MaintenanceOrderHead.load(this.getMidContext(), single.getOrderID());
			lockFormula.addLock("PM_MaintenanceOrder","PM_MaintenanceOrder", TypeConvertor.toString(productionOrderDtl.getClientID())
									+ "," + TypeConvertor.toString(productionOrderDtl.getPlannerGrouPlantID()) + ","
									+ TypeConvertor.toString(productionOrderDtl.getOID()), "维护订单价格重估冲销", "W");
			// 清除历史数据，只删除已确认的凭证
			deleteSingleMaintenanceVouchers(single);
		} finally {
			lockFormula.unLock();
		}
	}


	/**
	 * Plant-wide reversal. It deletes the period's RKLN vouchers for both the production and the
	 * maintenance confirmations of the plant, regardless of IsPPOrder and IsPMOrder and without a
	 * test-run check.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void reverse() throws Throwable {
		CO_RevaluateProcessOrdersActualPrices calCond = CO_RevaluateProcessOrdersActualPrices
				.parseDocument(this.getDocument());
		// 加载期间参数
		loadPeriodParameters(calCond.getControllingAreaID(), calCond.getFiscalYear(), calCond.getFiscalPeriod());
		// 冲销生产订单
		reverseProductionOrders(calCond);
		// 冲销维修订单
		reverseMaintenanceOrders(calCond);

	}

	/**
	 * 冲销激活的版本、会计期所有的生产订单
	 * @param calCond
	 * @throws Throwable
	 */
	private void reverseProductionOrders(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {

		// Deletion runs under the plant-level production lock with 0 in the order position.
		Long clientID = this.getClientID();
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁 PP_ProductionOrder PP_ProductionOrder
			lockFormula
					.addLock("PP_ProductionOrder", "PP_ProductionOrder", TypeConvertor
							.toString(clientID) + "," + TypeConvertor.toString(calCond.getPlantID()) + ",0",
							"生产订单价格重估冲销", "W");

			// 清除历史数据，只删除已确认的凭证
			deleteProductionVouchers(calCond);
		} finally {
			lockFormula.unLock();
		}
	}

	/**
	 * 冲销激活的版本、会计期所有的维修订单
	 * @param calCond
	 * @throws Throwable
	 */
	private void reverseMaintenanceOrders(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {

		// Deletion runs under the plant-level maintenance lock with 0 in the order position.
		Long clientID = this.getClientID();
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.getMidContext());
		try {
			// 维护业务锁 PM_MaintenanceOrder PM_MaintenanceOrder
			lockFormula
					.addLock("PM_MaintenanceOrder", "PM_MaintenanceOrder", TypeConvertor
							.toString(clientID) + "," + TypeConvertor.toString(calCond.getPlantID()) + ",0",
							"维护订单价格重估冲销", "W");

			// 清除历史数据，只删除已确认的凭证
			deleteMaintenanceVouchers(calCond);
		} finally {
			lockFormula.unLock();
		}
	}


	/**
	 * 删除用于重估生产订单价格的凭证
	 * @param single
	 * @throws Throwable
	 */
	private void deleteSingleProductionVouchers(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {


		//本条生产订单重估只删除本条的作业确认
		SqlString sql = new SqlString();
		// Heads are deleted first because their selection reads the detail rows that the second
		// statement removes. A head goes only if it has an RKLN detail of the period pointing to
		// one of this order's confirmations dated in the period, and no detail pointing anywhere
		// else, so a voucher shared with other confirmations keeps its head.
		sql.append( "Delete from ECO_VoucherHead  Where OID in ( select SOID from ECO_VoucherDtl where ItemFiscalYear= ").appendPara(single.getFiscalYear())
				.append(" and ItemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPP_ProcessConfirm")
				.append(" Where ProductionOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append("))")
				.append(" and OID not in ( select SOID from ECO_VoucherDtl where ItemObjectBillID not in (select SOID from EPP_ProcessConfirm")
				.append(" Where ProductionOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append("))");
		this.getMidContext().executeUpdate(sql);

		sql = new SqlString();
		// Then the RKLN details of the period that point to the order's confirmations are removed,
		// including those under a head kept above.
		sql.append("Delete from ECO_Voucherdtl  Where ItemFiscalYear=").appendPara(single.getFiscalYear())
				.append(" and ItemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPP_ProcessConfirm")
				.append(" Where ProductionOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append(")");
		this.getMidContext().executeUpdate(sql);

	}
	
	/**
	 * 删除用于重估维修订单价格的凭证
	 * @param single
	 * @throws Throwable
	 */
	private void deleteSingleMaintenanceVouchers(CO_RevaluateProcessOrdersActualPricesSingle single) throws Throwable {

		//本条维修订单重估只删除本条的作业确认
		SqlString sql = new SqlString();
		// Same two steps as for production orders, matching confirmations by pmOrderID in
		// EPM_OrderConfirmationHead, with heads deleted while their details still exist.
		sql.append( "Delete from ECO_VoucherHead  Where OID in( select SOID from ECO_VoucherDtl where ItemFiscalYear=").appendPara(single.getFiscalYear())
				.append(" and ItemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPM_OrderConfirmationHead")
				.append(" Where pmOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append("))")
				.append(" and OID not in ( select SOID from ECO_VoucherDtl where ItemObjectBillID not in (select SOID from EPM_OrderConfirmationHead")
				.append(" Where pmOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append("))");
		this.getMidContext().executeUpdate(sql);

		sql = new SqlString();
		// Removes the maintenance order's RKLN details of the period after their heads.
		sql.append("Delete from ECO_Voucherdtl  Where ItemFiscalYear=").appendPara(single.getFiscalYear())
				.append(" and ItemFiscalPeriod=").appendPara(single.getFiscalPeriod())
				.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPM_OrderConfirmationHead")
				.append(" Where pmOrderID=").appendPara(single.getOrderID())
				.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
				.append(")");
		this.getMidContext().executeUpdate(sql);

	}

	
	/**
	 * 删除用于重估生产订单价格的凭证
	 * @param calCond
	 * @throws Throwable
	 */
	private void deleteProductionVouchers(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {

		// The plant-wide delete runs in its own context and is marked complete independently of
		// the caller's context, before the revaluation query reads.
		RichDocumentContext innnerContext = null;
		try {
			// 打开新的mid
			innnerContext = this.getMidContext().newMidContext();

			SqlString sql = new SqlString();
			// Removes every head with an RKLN detail of the period pointing to a plant
			// confirmation dated within the period. There is no check for details pointing
			// elsewhere, and heads go first because their selection reads the details.
			sql.append( "Delete from ECO_VoucherHead Where OID in( select SOID from ECO_VoucherDtl where ItemFiscalYear=").appendPara(calCond.getFiscalYear())
					.append(" and ItemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
					.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPP_ProcessConfirm")
					.append(" Where PlantID=").appendPara(calCond.getPlantID())
					.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
					.append("))");
			innnerContext.executeUpdate(sql);

			sql = new SqlString();
			sql.append("Delete from ECO_Voucherdtl  Where ItemFiscalYear=").appendPara(calCond.getFiscalYear())
					.append(" and ItemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
					.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPP_ProcessConfirm")
					.append(" Where PlantID=").appendPara(calCond.getPlantID())
					.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
					.append(")");
			innnerContext.executeUpdate(sql);

			// Both statements succeeded, so the context is marked complete.
			innnerContext.setComplete();
		} catch (Exception ex) {
			// A failing statement marks the context failed before the exception is rethrown; close
			// always runs.
			if (innnerContext != null) {
				innnerContext.setFail();
			}
			throw ex;
		} finally {
			// 关闭
			if (innnerContext != null) {
				innnerContext.close();
			}
		}

	}

	
	/**
	 * 删除用于重估维修订单价格的凭证
	 * @param calCond
	 * @throws Throwable
	 */
	private void deleteMaintenanceVouchers(CO_RevaluateProcessOrdersActualPrices calCond) throws Throwable {

		RichDocumentContext innnerContext = null;
		try {
			// 打开新的mid
			innnerContext = this.getMidContext().newMidContext();

			SqlString sql = new SqlString();
			// Same head-then-detail order for the plant's maintenance confirmations dated within
			// the period.
			sql.append("Delete from ECO_VoucherHead  Where OID in (select SOID from ECO_VoucherDtl where ItemFiscalYear=").appendPara(calCond.getFiscalYear())
					.append(" and ItemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
					.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPM_OrderConfirmationHead")
					.append(" Where PlantID=").appendPara(calCond.getPlantID())
					.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
					.append("))");
			innnerContext.executeUpdate(sql);

			sql = new SqlString();
			sql.append("Delete from ECO_Voucherdtl  Where ItemFiscalYear=").appendPara(calCond.getFiscalYear())
					.append(" and ItemFiscalPeriod=").appendPara(calCond.getFiscalPeriod())
					.append(" and ItembusinessType='RKLN' and ItemObjectBillID in (select SOID from EPM_OrderConfirmationHead")
					.append(" Where PlantID=").appendPara(calCond.getPlantID())
					.append(" and ConfirmDate between ").appendPara(this.periodStartDate).append(" and ").appendPara(this.periodEndDate)
					.append(")");
			innnerContext.executeUpdate(sql);

			// Both deletes succeeded, so the context is marked complete.
			innnerContext.setComplete();
		} catch (Exception ex) {
			if (innnerContext != null) {
				innnerContext.setFail();
			}
			throw ex;
		} finally {
			// 关闭
			if (innnerContext != null) {
				innnerContext.close();
			}
		}

	}


}
