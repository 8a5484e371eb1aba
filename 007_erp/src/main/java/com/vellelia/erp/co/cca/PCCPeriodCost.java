/*
 * Computes the period cost document of production cost collectors for one controlling area, fiscal
 * year and period: the received quantity, target costs from the latest valid material cost
 * estimate, and actual costs posted to the collector. asynCalculateCost packs its arguments into a
 * JSON object and hands them to a background task that calls calculateCost by name. calculateCost
 * unpacks them and runs calculateCostSingle once per collector. calculateCostSingle loads or
 * creates the document, zeroes its detail rows, then calls fillTargetCosts, fillActualCosts and
 * resequenceDtls in that order before saving. Both fill methods look up a row by an eight-field
 * key and update it or append a new one, so target and actual figures with the same key share one
 * row.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.CO_PPOrderPeriodCost;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_OrderPeriodCostRunLog;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostDtl;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostHead;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.util.ObjectUtils;

/**
 * Holds no fields of its own; every method works on the period cost document passed in or loaded
 * through the context given to the constructor.
 */
public class PCCPeriodCost extends EntityContextAction {

	public PCCPeriodCost(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Returns once the task is handed over; the calculation itself runs later in calculateCost,
	 * through the class name and the method name "calculateCost" given here.
	 */
	public void asynCalculateCost(Long controllingAreaID, int fiscalYear, int fiscalPeriod, List<Long> dynOrderIDs)
			throws Throwable {

		JSONObject paramJson = new JSONObject();

		ObjectMapper mapper = new ObjectMapper();

		// The ID list is stored as a JSON array string, because calculateCost reads it back as a
		// String and parses it with the same kind of mapper.
		paramJson.put("DynOrderID", mapper.writeValueAsString(dynOrderIDs));

		paramJson.put("FiscalYear", fiscalYear);
		paramJson.put("FiscalPeriod", fiscalPeriod);
		paramJson.put("ControllingAreaID", controllingAreaID);

		// The "immediately" argument and the current user's ID are passed to the background
		// utility together with the parameters.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, PCCPeriodCost.class.getName(),
				"calculateCost", "处理生产成本收集器期间成本", paramJson, this.getEnv().getUserID(), "immediately", null, null,
				null);

	}

	/**
	 * Entry point for the background task started by asynCalculateCost; options must be the
	 * JSONObject built there.
	 */
	public void calculateCost(Object options, String errList) throws Throwable {

		JSONObject paramJson = (JSONObject) options;
		ObjectMapper mapper = new ObjectMapper();

		String dynOrderIDs = (String) paramJson.get("DynOrderID");
		Long controllingAreaID = TypeConvertor.toLong(paramJson.get("ControllingAreaID"));
		// The casts to Integer match the int values put into the JSON object by asynCalculateCost;
		// parameters built another way must use the same types.
		int fiscalYear = (Integer) paramJson.get("FiscalYear");
		int fiscalPeriod = (Integer) paramJson.get("FiscalPeriod");

		List<Long> costerIDList = mapper.readValue(dynOrderIDs, new TypeReference<List<Long>>() {
		});

		for (int i = 0; i < costerIDList.size(); i++) {
			// Each order runs on a fresh instance sharing the same context, so one collector's
			// document is built and saved before the next starts.
			Long dynOrderID = Long.parseLong(costerIDList.get(i).toString());
			new PCCPeriodCost(this._context).calculateCostSingle(controllingAreaID, fiscalYear, fiscalPeriod,
					dynOrderID);
		}

	}

	/**
	 * 主调用程序：计算单个生产成本收集器期间成本
	 * 
	 * @param controllingAreaID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param dynOrderID
	 * @throws Throwable
	 */
	public void calculateCostSingle(Long controllingAreaID, int fiscalYear, int fiscalPeriod, Long dynOrderID)
			throws Throwable {

		// Plant, product material, production version, collector type and planning costing variant
		// are read from the collector and copied into a newly created header below.
		EPP_ProductCostCollector collector = EPP_ProductCostCollector.load(this.getMidContext(), dynOrderID);// 生产成本收集器

		Long plantID = collector.getPlantID();
		Long productMaterialID = collector.getMaterialID();

		CO_PPOrderPeriodCost periodCost = null;

		// Looks up an existing document by order, controlling area, year and period, so a repeat
		// run for the same period updates that document instead of creating a second one.
		periodCost = CO_PPOrderPeriodCost.loader(this.getMidContext()).DynOrderID(dynOrderID)
				.ControllingAreaID(controllingAreaID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();// 生产订单期间成本

		// Spring's ObjectUtils.isEmpty is true for null, so this branch runs when no document was
		// found.
		if (ObjectUtils.isEmpty(periodCost)) {

			periodCost = newBillEntity(CO_PPOrderPeriodCost.class);

			ECO_PPOrderPeriodCostHead periodCostHead = periodCost.eco_pPOrderPeriodCostHead();
			periodCostHead.setPlantID(plantID);
			periodCostHead.setProductMaterialID(productMaterialID);
			periodCostHead.setProductionVersionID(collector.getProductionVersionID());
			// Order category "05" is the same value the voucher queries below filter on for this
			// collector.
			periodCostHead.setOrderCategory("05");
			periodCostHead.setDynOrderTypeIDItemKey("CO_PCCType");
			periodCostHead.setDynOrderTypeID(collector.getPCCTypeID());
			periodCostHead.setDynOrderID(dynOrderID);
			periodCostHead.setPlanCostingVariantID(collector.getPlanCostingVariantID());
			periodCostHead.setFiscalYear(fiscalYear);
			periodCostHead.setFiscalPeriod(fiscalPeriod);
			// Combined period key: fiscal year 123 and period 4 give 123 * 1000 + 4 = 123004.
			periodCostHead.setFiscalYearPeriod(fiscalYear * 1000 + fiscalPeriod);
			periodCostHead.setControllingAreaID(controllingAreaID);

		}

		// Existing rows are zeroed in place rather than deleted, so the fill methods can match and
		// refill them by key; rows that stay zero are removed later by resequenceDtls. Plan
		// quantity and plan money are not reset here.
		List<ECO_PPOrderPeriodCostDtl> periodCostDtls = periodCost.eco_pPOrderPeriodCostDtls();

		if (!ObjectUtils.isEmpty(periodCostDtls)) {

			for (int i = 0; i < periodCostDtls.size(); i++) {

				ECO_PPOrderPeriodCostDtl periodCostDtl = periodCostDtls.get(i);
				periodCostDtl.setTargetQuantity(BigDecimal.ZERO);
				periodCostDtl.setTargetTotalMoney(BigDecimal.ZERO);

				periodCostDtl.setActualQuantity(BigDecimal.ZERO);
				periodCostDtl.setActualTotalMoney(BigDecimal.ZERO);

			}

		}

		// Old run log rows are removed so that, after this run, the document holds only the log
		// entry written by this run.
		List<ECO_OrderPeriodCostRunLog> oldLogs = periodCost.eco_orderPeriodCostRunLogs();
		if (!ObjectUtils.isEmpty(oldLogs)) {

			for (int i = 0; i < oldLogs.size(); i++) {
				periodCost.deleteECO_OrderPeriodCostRunLog(oldLogs.get(i));
			}

		}

		// On any Exception the stored document (or the new one, without rows) is saved with an
		// error log entry instead of the success entry, so the values of the run before stay.
		try {

			// 凭证类型
			BK_VoucherType category = BK_VoucherType.loader(this.getMidContext()).Code("WE").load();

			// Received quantity is the summed Quantity of voucher detail rows of the voucher type
			// loaded above, with DCIndicator "L", category "05", this order and this period, on
			// headers that are neither reversed nor reversal documents.
			SqlString sql = new SqlString();
			sql.append(" select ").append("sum(d.", "Quantity", ") as ReceivedQuantity ");
			sql.append(" from ").append("ECO_VoucherDtl", " d ");
			sql.append(" join ").append("ECO_VoucherHead", " h on ")
					.append(" d.", "SOID", " = h.", "OID");
			sql.append(" and h.", "IsReversed", " = ").appendPara(0);
			sql.append(" and h.", "IsReversalDocument", " = ").appendPara(0);

			sql.append(" where ").append(" d.", "VoucherTypeID", " = ").appendPara(category.getOID())
					.append(" and d.", "DCIndicator", " = ").appendPara("L")// 借贷标识:借
					.append(" and d.", "OrderCategory", " = ").appendPara("05")// 订单类别：05 生产成本收集器
					.append(" and d.", "ItemFiscalYear", " = ").appendPara(fiscalYear)
					.append(" and d.", "ItemFiscalPeriod", " = ").appendPara(fiscalPeriod)
					.append(" and d.", "OrderID", " = ").appendPara(dynOrderID);

			DataTable resultDt = this.getResultSet(sql);
			// This value is also the multiplier for every target figure in fillTargetCosts.
			BigDecimal receivedQuantity = resultDt.getNumeric(0, "ReceivedQuantity");

			periodCost.setActualReceivedQuantity(receivedQuantity);

			// This lookup does not restrict the start date; fillTargetCosts runs its own lookup
			// limited to the period's last date, and returns without writing targets if that one
			// finds nothing.
			ECO_MatEstimateVoucherH matEstimateVoucherH = ECO_MatEstimateVoucherH.loader(this.getMidContext())
					.PlantID(plantID).MaterialID(productMaterialID).EstimateType("0")
					.IsValid(1).AlternateProcurement("")
					.orderBy("CostingValidStartDate").desc().loadFirst();// 估算凭证抬头

			// Target costs are skipped when no estimate exists or the received quantity is zero,
			// so target columns keep the zeroes set by the reset loop.
			if (!ObjectUtils.isEmpty(matEstimateVoucherH) && receivedQuantity.compareTo(BigDecimal.ZERO) != 0) {

				/*
				 * 目标成本 ：（估算凭证明细） = 明细金额 x 已收货数量 / 基本计量单位数量
				 */

				this.fillTargetCosts(periodCost, plantID, productMaterialID, fiscalYear, fiscalPeriod,
						receivedQuantity);

			}

			// 实际成本 ：期间子凭证明细发生额
			this.fillActualCosts(periodCost, controllingAreaID, dynOrderID, fiscalYear, fiscalPeriod);

			// The success entry is added before resequencing and saving; if either of those
			// throws, the catch block removes it again.
			periodCost.newECO_OrderPeriodCostRunLog().setLogDetail("运行成功，数据已更新!");

			// Runs after both fill methods so that rows left at zero by this run are dropped and
			// sequence numbers cover the rows that were added.
			this.resequenceDtls(periodCost);

			this.save(periodCost);

		} catch (Exception e) {

			// Only an Exception is caught here; any other Throwable propagates out of this method.
			CO_PPOrderPeriodCost savedCost = CO_PPOrderPeriodCost.loader(this.getMidContext()).DynOrderID(dynOrderID)
					.ControllingAreaID(controllingAreaID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();
			if (!ObjectUtils.isEmpty(savedCost)) {
				periodCost = savedCost;
			} else {
				// With no stored document, the detail rows built so far are removed so the new
				// document is saved with its header and the error log only.
				List<ECO_PPOrderPeriodCostDtl> partialDtls = periodCost.eco_pPOrderPeriodCostDtls();
				for (int i = 0; i < partialDtls.size(); i++) {
					periodCost.deleteECO_PPOrderPeriodCostDtl(partialDtls.get(i));
				}
			}
			// Clears the log rows again, including the success entry if it was added before the
			// failure.
			List<ECO_OrderPeriodCostRunLog> priorLogs = periodCost.eco_orderPeriodCostRunLogs();
			for (int i = 0; i < priorLogs.size(); i++) {
				periodCost.deleteECO_OrderPeriodCostRunLog(priorLogs.get(i));
			}

			// The log text carries the exception's toString, so the exception class and message
			// are kept with the document.
			periodCost.newECO_OrderPeriodCostRunLog().setLogDetail("运行出错，数据未更新：" + e.toString());

			this.save(periodCost);

		}

	}

	/**
	 * 目标成本 ：（估算凭证明细） = 明细金额 x 已收货数量 / 基本计量单位数量
	 * 
	 * @throws Throwable
	 */
	private void fillTargetCosts(CO_PPOrderPeriodCost periodCost, Long plantID, Long productMaterialID, int fiscalYear,
			int fiscalPeriod, BigDecimal receivedQuantity) throws Throwable {

		// 工厂所在期间的最后日期
		PeriodFormula pf = new PeriodFormula(this.getMidContext());
		// Same combined key as the header: year 123, period 4 is passed as 123004.
		Long lastDate = pf.getLastDateByPlantFiscalYearPeriod(plantID, fiscalYear * 1000 + fiscalPeriod);

		// Takes the valid estimate with the latest CostingValidStartDate on or before the period's
		// last date, so an estimate starting after the period is not used.
		ECO_MatEstimateVoucherH matEstimateVoucherH = ECO_MatEstimateVoucherH.loader(this.getMidContext())
				.PlantID(plantID).MaterialID(productMaterialID).EstimateType("0").IsValid(1)
				.AlternateProcurement("").CostingValidStartDate("<=", lastDate)
				.orderBy("CostingValidStartDate").desc().loadFirst();// 估算凭证抬头

		if (ObjectUtils.isEmpty(matEstimateVoucherH))// 如果没有估算凭证,就不给Target赋值
			return;

		// 估算凭证抬头
		BigDecimal baseQuantity = matEstimateVoucherH.getLotSize();// 数量(基本计量单位数量)

		// 估算凭证明细
		SqlString sql = new SqlString();

		// Sums quantity and money per object type, cost element, material, cost center, activity
		// type, unit and currency, so each result row yields at most one target row.
		sql.append(" select ").append(" e.", "ObjectType", ", ");
		sql.append(" e.", "CostElementID", ", ");
		sql.append(" e.", "MaterialID", ", ");
		sql.append(" e.", "MaterialCode", ", ");
		sql.append(" e.", "CostCenterID", ", ");
		sql.append(" c.", "UseCode", " as CostCenterUseCode, ");

		sql.append(" e.", "ActivityTypeID", ", ");
		sql.append(" a.", "UseCode", " as ActivityTypeUseCode, ");

		sql.append(" e.", "BaseUnitID", ", ");
		sql.append(" e.", "CurrencyID", ", ");
		sql.append(" sum(e.", "Quantity", ") as Quantity, ");
		sql.append(" sum(e.", "TotalMoney", ") as TotalMoney ");
		sql.append(" from ").append("ECO_MatEstimateVoucherDtl", " e ");
		// Left joins keep estimate rows with no matching cost center or activity type; their use
		// codes then come back empty.
		sql.append(" left join ").append("BK_CostCenter", " c");
		sql.append(" on e.", "CostCenterID", " = c.", "OID");

		sql.append(" left join ").append("ECO_ActivityType", " a");
		sql.append(" on e.", "ActivityTypeID", " = a.", "OID");

		sql.append(" where ").append(" e.", "SOID", " = ").appendPara(matEstimateVoucherH.getOID());

		sql.append(" group by ").append(" e.", "ObjectType", ", ");
		sql.append(" e.", "CostElementID", ", ");
		sql.append(" e.", "MaterialID", ", ");
		sql.append(" e.", "MaterialCode", ", ");
		sql.append(" e.", "CostCenterID", ", ");
		sql.append(" c.", "UseCode", ", ");

		sql.append(" e.", "ActivityTypeID", ", ");
		sql.append(" a.", "UseCode", ", ");

		sql.append(" e.", "BaseUnitID", ", ");
		sql.append(" e.", "CurrencyID");

		DataTable est_resultDt = this.getResultSet(sql);

		for (int i = 0; i < est_resultDt.size(); i++) {

			String objectType = est_resultDt.getString(i, "ObjectType");
			Long estMaterialID = est_resultDt.getLong(i, "MaterialID");
			Long estActivityTypeID = est_resultDt.getLong(i, "ActivityTypeID");
			// Worked example: estimate quantity 4, money 100, received 10, lot size 3 give target
			// quantity 40 / 3 = 13.333 and money 1000 / 3 = 333.33.
			BigDecimal targetQuantity = est_resultDt.getNumeric(i, "Quantity").multiply(receivedQuantity);
			BigDecimal targetTotalMoney = est_resultDt.getNumeric(i, "TotalMoney").multiply(receivedQuantity);

			ECO_PPOrderPeriodCostDtl periodCostDtl = null;

			Map<String, Object> filter = null;

			// Material rows ("M") use business type 1 with cost center and activity type keyed as
			// 0; activity rows ("E") use business type 2 with material keyed as 0. These keys
			// match the ones fillActualCosts builds, so target and actual figures meet on one row.
			if (objectType.equalsIgnoreCase("M")) {

				filter = EntityUtil.toMap("ObjectType", objectType,
						"BusinessType", 1,
						"CostElementID", est_resultDt.getLong(i, "CostElementID"),
						"MaterialID", estMaterialID,
						"CostCenterID", 0L,
						"ActivityTypeID", 0L,
						"UnitID", est_resultDt.getLong(i, "BaseUnitID"),
						"CurrencyID", est_resultDt.getLong(i, "CurrencyID"));

			} else if (objectType.equalsIgnoreCase("E")) {

				filter = EntityUtil.toMap("ObjectType", objectType,
						"BusinessType", 2,
						"CostElementID", est_resultDt.getLong(i, "CostElementID"),
						"MaterialID", 0L,
						"CostCenterID", est_resultDt.getLong(i, "CostCenterID"),
						"ActivityTypeID", estActivityTypeID,
						"UnitID", est_resultDt.getLong(i, "BaseUnitID"),
						"CurrencyID", est_resultDt.getLong(i, "CurrencyID"));

			} else {

				// Any other object type stops the run through MessageFacade, and
				// calculateCostSingle then records the error.
				MessageFacade.throwException("程序未处理的对象类型：{1}", objectType);

			}

			// Only the first matching row is updated; the match compares all eight key fields
			// given in the filter.
			List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil.filter(periodCost.eco_pPOrderPeriodCostDtls(),
					filter);

			if (!ObjectUtils.isEmpty(dtlCostList)) {

				ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);

				dtlCost.setTargetQuantity(targetQuantity.divide(baseQuantity, 3, RoundingMode.HALF_UP));
				dtlCost.setTargetTotalMoney(targetTotalMoney.divide(baseQuantity, 2, RoundingMode.HALF_UP));

			} else {

				// periodCostDtl is set to null on each pass, so this branch creates a new row
				// whenever no existing row matched.
				if (ObjectUtils.isEmpty(periodCostDtl)) {

					periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();

				}

				periodCostDtl.setObjectType(objectType);

				if (objectType.equalsIgnoreCase("M")) {

					periodCostDtl.setBusinessType(1);
					periodCostDtl.setObjectResource(est_resultDt.getString(i, "MaterialCode"));
					periodCostDtl.setMaterialID(estMaterialID);

				} else if (objectType.equalsIgnoreCase("E")) {

					String costCenterUseCode = est_resultDt.getString(i, "CostCenterUseCode");// 成本中心编码

					String activityTypeUseCode = est_resultDt.getString(i, "ActivityTypeUseCode");// 作业类型编码

					periodCostDtl.setBusinessType(2);
					// Object resource joins the cost center and activity type use codes with "/".
					periodCostDtl.setObjectResource(costCenterUseCode + "/" + activityTypeUseCode);
					periodCostDtl.setActivityTypeID(estActivityTypeID);

				} else {

					MessageFacade.throwException("程序未处理的对象类型：{1}", objectType);

				}

				// Key fields are copied from the estimate row so that a later run can find this
				// row again with the same filter.
				periodCostDtl.setCostCenterID(est_resultDt.getLong(i, "CostCenterID"));
				periodCostDtl.setCostElementID(est_resultDt.getLong(i, "CostElementID"));
				periodCostDtl.setUnitID(est_resultDt.getLong(i, "BaseUnitID"));
				periodCostDtl.setCurrencyID(est_resultDt.getLong(i, "CurrencyID"));
				// A new row gets quantity rounded to 3 decimals and amount to 2 decimals, HALF_UP.
				periodCostDtl.setTargetQuantity(targetQuantity.divide(baseQuantity, 3, RoundingMode.HALF_UP));
				periodCostDtl
						.setTargetTotalMoney(targetTotalMoney.divide(baseQuantity, 2, RoundingMode.HALF_UP));

			}

		}

	}

	/**
	 * 实际成本 ：期间子凭证明细发生额
	 * 
	 * @throws Throwable
	 */
	private void fillActualCosts(CO_PPOrderPeriodCost periodCost, Long controllingAreaID, Long dynOrderID,
			int fiscalYear, int fiscalPeriod) throws Throwable {

		// Actual costs come from non-reversed voucher detail rows with RecordType 4 for this
		// controlling area, order and period. Money is summed as Direction times ItemMoney, so
		// postings in opposite directions net against each other.
		SqlString sql = new SqlString();

		sql.append(" select ").append(" d.", "CostElementID", ", ");
		sql.append(" d.", "MaterialID", ", ");
		sql.append(" d.", "MaterialCode", ", ");

		sql.append(" d.", "SrcObjectNumber", ", ");
		sql.append(" d.", "ActivityTypeID", ", ");
		sql.append(" a.", "UseCode", " as ActivityTypeUseCode, ");

		sql.append(" d.", "UnitID", ", ");
		sql.append(" d.", "ItemCurrencyID", " as CurrencyID, ");
		sql.append(" d.", "DCIndicator", ", ");
		sql.append(" sum(d.", "Quantity", ") as Quantity, ");
		sql.append(" sum(d.", "ActivityTypeQuantity", ") as ActivityTypeQuantity, ");
		sql.append(" sum(d.", "Direction", " * ", "ItemMoney", ") as ItemMoney ");

		sql.append(" from ").append("ECO_VoucherDtl", " d ");

		sql.append(" join ").append("ECO_VoucherHead", " h");
		sql.append(" on d.", "SOID", " = h.", "OID");

		sql.append(" left join ").append("ECO_ActivityType", " a");
		sql.append(" on d.", "ActivityTypeID", " = a.", "OID");

		sql.append(" where ").append(" h.", "IsReversed", " = ").appendPara(0)
				.append(" and h.", "IsReversalDocument", " = ").appendPara(0)
				.append(" and d.", "RecordType", " = ").appendPara(4)
				.append(" and d.", "ItemControllingAreaID", " = ").appendPara(controllingAreaID)
				.append(" and d.", "OrderCategory", " = ").appendPara("05")
				.append(" and d.", "OrderID", " = ").appendPara(dynOrderID)
				.append(" and d.", "ItemFiscalYear", " = ").appendPara(fiscalYear)
				.append(" and d.", "ItemFiscalPeriod", " = ").appendPara(fiscalPeriod);

		// Grouping includes SrcObjectNumber and DCIndicator, so one key field combination can
		// yield several result rows, which the loop adds onto the same detail row.
		sql.append(" group by ").append(" d.", "CostElementID", ", ");
		sql.append(" d.", "MaterialID", ", ");
		sql.append(" d.", "MaterialCode", ", ");

		sql.append(" d.", "SrcObjectNumber", ", ");
		sql.append(" d.", "ActivityTypeID", ", ");
		sql.append(" a.", "UseCode", ", ");

		sql.append(" d.", "UnitID", ", ");
		sql.append(" d.", "DCIndicator", ", ");
		sql.append(" d.", "ItemCurrencyID");

		DataTable dt_resultDt = this.getResultSet(sql);

		// With no actual postings, the rows keep the zeroed actual values set by
		// calculateCostSingle.
		if (dt_resultDt.isEmpty())
			return;

		for (int i = 0; i < dt_resultDt.size(); i++) {

			Long materialID = dt_resultDt.getLong(i, "MaterialID");
			Long activityTypeID = dt_resultDt.getLong(i, "ActivityTypeID");
			BigDecimal actualQuantity = dt_resultDt.getNumeric(i, "Quantity");
			// Activity rows take their actual quantity from ActivityTypeQuantity; material and
			// other rows use Quantity.
			BigDecimal total_actualQuantity = dt_resultDt.getNumeric(i, "ActivityTypeQuantity");
			BigDecimal actualTotalMoney = dt_resultDt.getNumeric(i, "ItemMoney");
			String srcObjectNumber = dt_resultDt.getString(i, "SrcObjectNumber");

			ECO_PPOrderPeriodCostDtl periodCostDtl = null;

			// The branch is chosen in order: a positive activity type makes an "E" row, otherwise
			// a positive material makes an "M" row, otherwise the row is an "G" row.
			if (activityTypeID > 0L) {

				// Activity postings whose source number does not start with "KL" are left out of
				// the actual costs.
				if (!srcObjectNumber.startsWith("KL"))
					continue;

				// The cost center use code is the text between the first "_" found from index 3
				// and the last "_": for "KL01_1000_PRD" that is indexOf = 4, lastIndexOf = 9,
				// giving "1000".
				String costCenterUseCode = srcObjectNumber.substring(srcObjectNumber.indexOf("_", 3) + 1,
						srcObjectNumber.lastIndexOf("_"));

				// The cost center is resolved by use code within the controlling area, so the key
				// uses the same cost center ID as target rows built from the estimate.
				Long costCenterID = V_CostCenter.loader(this.getMidContext()).ControllingAreaID(controllingAreaID)
						.UseCode(costCenterUseCode).loadNotNull().getOID();

				Map<String, Object> filter = EntityUtil.toMap("ObjectType", "E",
						"BusinessType", 2,
						"CostElementID", dt_resultDt.getLong(i, "CostElementID"),
						"MaterialID", 0L,
						"CostCenterID", costCenterID,
						"ActivityTypeID", dt_resultDt.getLong(i, "ActivityTypeID"),
						"UnitID", dt_resultDt.getLong(i, "UnitID"),
						"CurrencyID", dt_resultDt.getLong(i, "CurrencyID"));
				List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil   
						.filter(periodCost.eco_pPOrderPeriodCostDtls(), filter);

				if (!ObjectUtils.isEmpty(dtlCostList)) {

					ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);
					// Adding onto the stored value works because calculateCostSingle reset it to
					// zero, and several grouped result rows may share one key.
					dtlCost.setActualQuantity(dtlCost.getActualQuantity().add(total_actualQuantity));
					dtlCost.setActualTotalMoney(dtlCost.getActualTotalMoney().add(actualTotalMoney));

					continue;

				} else {

					periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();
					periodCostDtl.setObjectType("E");
					periodCostDtl.setBusinessType(2);

					String activityTypeUseCode = dt_resultDt.getString(i, "ActivityTypeUseCode");// 作业类型编码

					periodCostDtl.setObjectResource(costCenterUseCode + "/" + activityTypeUseCode);

					periodCostDtl.setCostCenterID(costCenterID);
					periodCostDtl.setActivityTypeID(activityTypeID);
					periodCostDtl.setActualQuantity(total_actualQuantity);

				}

			} else if (materialID > 0L) {

				// Material rows are split by DCIndicator: "A" goes to business type 6, "L" to
				// business type 5, and any other value to business type 1, the type also used by
				// material target rows.
				String dcIndicator = dt_resultDt.getString(i, "DCIndicator");

				if (dcIndicator.equalsIgnoreCase("A")) {
					Map<String, Object> filter = EntityUtil.toMap("ObjectType", "M",
							"BusinessType", 6,
							"CostElementID", dt_resultDt.getLong(i, "CostElementID"),
							"MaterialID", materialID,
							"CostCenterID", 0L,
							"ActivityTypeID", 0L,
							"UnitID", dt_resultDt.getLong(i, "UnitID"),
							"CurrencyID", dt_resultDt.getLong(i, "CurrencyID"));
					List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil
							.filter(periodCost.eco_pPOrderPeriodCostDtls(), filter);

					if (!ObjectUtils.isEmpty(dtlCostList)) {
						ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);

						dtlCost.setActualQuantity(dtlCost.getActualQuantity().add(actualQuantity));
						dtlCost.setActualTotalMoney(dtlCost.getActualTotalMoney().add(actualTotalMoney));

						continue;
					}

					// Reached only when no existing row matched, because the matched case
					// continues the loop above.
					periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();
					periodCostDtl.setObjectType("M");
					periodCostDtl.setBusinessType(6);

					periodCostDtl.setObjectResource(dt_resultDt.getString(i, "MaterialCode"));
					periodCostDtl.setMaterialID(materialID);
					periodCostDtl.setActualQuantity(actualQuantity);

				} else {
					if (dcIndicator.equalsIgnoreCase("L")) {
						// 借方
						Map<String, Object> filter = EntityUtil.toMap("ObjectType", "M",
								"BusinessType", 5,
								"CostElementID", dt_resultDt.getLong(i, "CostElementID"),
								"MaterialID", materialID,
								"CostCenterID", 0L,
								"ActivityTypeID", 0L,
								"UnitID", dt_resultDt.getLong(i, "UnitID"),
								"CurrencyID", dt_resultDt.getLong(i, "CurrencyID"));
						List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil
								.filter(periodCost.eco_pPOrderPeriodCostDtls(), filter);

						if (!ObjectUtils.isEmpty(dtlCostList)) {
							ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);

							dtlCost.setActualQuantity(dtlCost.getActualQuantity().add(actualQuantity));
							dtlCost.setActualTotalMoney(dtlCost.getActualTotalMoney().add(actualTotalMoney));

							continue;
						}

						periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();
						periodCostDtl.setObjectType("M");
						periodCostDtl.setBusinessType(5);

						periodCostDtl.setObjectResource(dt_resultDt.getString(i, "MaterialCode"));
						periodCostDtl.setMaterialID(materialID);
						periodCostDtl.setActualQuantity(actualQuantity);

					} else {
						Map<String, Object> filter = EntityUtil.toMap("ObjectType", "M",
								"BusinessType", 1,
								"CostElementID", dt_resultDt.getLong(i, "CostElementID"),
								"MaterialID", materialID,
								"CostCenterID", 0L,
								"ActivityTypeID", 0L,
								"UnitID", dt_resultDt.getLong(i, "UnitID"),
								"CurrencyID", dt_resultDt.getLong(i, "CurrencyID"));
						List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil.filter(
								periodCost.eco_pPOrderPeriodCostDtls(),
								filter);

						if (!ObjectUtils.isEmpty(dtlCostList)) {
							ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);

							dtlCost.setActualQuantity(dtlCost.getActualQuantity().add(actualQuantity));
							dtlCost.setActualTotalMoney(dtlCost.getActualTotalMoney().add(actualTotalMoney));

							continue;
						}

						periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();
						periodCostDtl.setObjectType("M");
						periodCostDtl.setBusinessType(1);

						periodCostDtl.setObjectResource(dt_resultDt.getString(i, "MaterialCode"));
						periodCostDtl.setMaterialID(materialID);
						periodCostDtl.setActualQuantity(actualQuantity);

					}
				}
			} else {
				// Postings with neither a positive activity type nor a positive material become
				// one "G" row of business type 3 per cost element, unit and currency.
				Map<String, Object> filter = EntityUtil.toMap("ObjectType", "G",
						"BusinessType", 3,
						"CostElementID", dt_resultDt.getLong(i, "CostElementID"),
						"MaterialID", 0L,
						"CostCenterID", 0L,
						"ActivityTypeID", 0L,
						"UnitID", dt_resultDt.getLong(i, "UnitID"),
						"CurrencyID", dt_resultDt.getLong(i, "CurrencyID"));
				List<ECO_PPOrderPeriodCostDtl> dtlCostList = EntityUtil.filter(periodCost.eco_pPOrderPeriodCostDtls(),
						filter);

				if (!ObjectUtils.isEmpty(dtlCostList)) {
					ECO_PPOrderPeriodCostDtl dtlCost = dtlCostList.get(0);

					dtlCost.setActualQuantity(dtlCost.getActualQuantity().add(actualQuantity));
					dtlCost.setActualTotalMoney(dtlCost.getActualTotalMoney().add(actualTotalMoney));

					continue;
				}

				periodCostDtl = periodCost.newECO_PPOrderPeriodCostDtl();

				periodCostDtl.setObjectType("G");
				periodCostDtl.setBusinessType(3);

				// materialID here is the value read from the posting, which was not positive.
				periodCostDtl.setMaterialID(materialID);
				periodCostDtl.setActualQuantity(actualQuantity);

			}

			// These key fields and the actual money are set only on rows created in this pass;
			// matched rows left the loop through continue.
			periodCostDtl.setCostElementID(dt_resultDt.getLong(i, "CostElementID"));
			periodCostDtl.setUnitID(dt_resultDt.getLong(i, "UnitID"));
			periodCostDtl.setCurrencyID(dt_resultDt.getLong(i, "CurrencyID"));

			periodCostDtl.setActualTotalMoney(actualTotalMoney);

		}

	}

	/**
	 * 1.删除空的业务明细 2.按照业务类型重新排列序号 3.将业务类型6的明细放到表格最后
	 * 
	 * @param periodCost
	 * @throws Throwable
	 */

	private void resequenceDtls(CO_PPOrderPeriodCost periodCost) throws Throwable {

		// The count is taken before empty rows are deleted, so the fixed sequence given to
		// business type 6 rows also counts the deleted rows.
		int totalCount = periodCost.eco_pPOrderPeriodCostDtls().size();
		int indexStrStr = 0, indexSecond = 0, indexOther = 0;

		List<ECO_PPOrderPeriodCostDtl> needDeleteDt = new ArrayList<ECO_PPOrderPeriodCostDtl>();

		// Counts the non-empty rows of business types 1, 2 and 3; these counts set where each
		// type's block of sequence numbers starts.
		for (ECO_PPOrderPeriodCostDtl showDt : periodCost.eco_pPOrderPeriodCostDtls()) {

			if (this.isEmptyDtl(showDt)) {

				needDeleteDt.add(showDt);// 删除空的业务明细

			} else {

				if (showDt.getBusinessType() == 1) {
					indexStrStr++;
				} else if (showDt.getBusinessType() == 2) {
					indexSecond++;
				} else if (showDt.getBusinessType() == 3) {
					indexOther++;
				}

			}
		}

		// Deletion uses the list collected first, so the document's row list is not changed while
		// it is being iterated.
		if (needDeleteDt.size() > 0) {
			for (int i = needDeleteDt.size() - 1; i >= 0; i--) {
				periodCost.deleteECO_PPOrderPeriodCostDtl(needDeleteDt.get(i));
			}
		}

		// Worked example with no empty rows and types 1, 2, 1, 5, 6, 3: type 1 rows get 1 and 2,
		// type 2 gets 3, type 3 gets 4, type 5 gets 5, and type 6 gets the total count, 6.
		int StrStrCount = 1;
		int secondCount = indexStrStr + 1;
		int otherCount = indexStrStr + indexSecond + 1;
		int befCount = indexStrStr + indexSecond + indexOther + 1;

		for (ECO_PPOrderPeriodCostDtl dtl : periodCost.eco_pPOrderPeriodCostDtls()) {

			if (dtl.getBusinessType() == 1) {
				dtl.setSequence(StrStrCount);
				StrStrCount++;
			} else if (dtl.getBusinessType() == 2) {
				dtl.setSequence(secondCount);
				secondCount++;
			} else if (dtl.getBusinessType() == 3) {
				dtl.setSequence(otherCount);
				otherCount++;
			} else if (dtl.getBusinessType() == 6) {
				// Every business type 6 row gets the same number, the row count before deletion,
				// which sorts them after the other rows.
				dtl.setSequence(totalCount);// 业务类型6给固定的排序号
			} else {
				// Business types other than 1, 2, 3 and 6, such as 5, are numbered after the type
				// 3 block.
				dtl.setSequence(befCount);
				befCount++;
			}

		}
	}

	/**
	 * A row counts as empty only when actual, plan and target quantity and money are all zero;
	 * compareTo is used so that scale differences such as 0.00 against 0 are ignored.
	 */
	private boolean isEmptyDtl(ECO_PPOrderPeriodCostDtl showDtl) throws Throwable {

		boolean returnFlag = false;

		if (showDtl.getActualQuantity().compareTo(BigDecimal.ZERO) == 0
				&& showDtl.getActualTotalMoney().compareTo(BigDecimal.ZERO) == 0
				&& showDtl.getPlanQuantity().compareTo(BigDecimal.ZERO) == 0
				&& showDtl.getPlanTotalMoney().compareTo(BigDecimal.ZERO) == 0
				&& showDtl.getTargetQuantity().compareTo(BigDecimal.ZERO) == 0
				&& showDtl.getTargetTotalMoney().compareTo(BigDecimal.ZERO) == 0) {

			returnFlag = true;

		}

		return returnFlag;
	}
}
