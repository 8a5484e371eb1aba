/*
 * Builds controlling reports for production, cost and product-cost-collector orders. It also runs
 * period actions such as technical completion, closing and reopening. The data comes from period
 * cost heads and lines, CO voucher lines, settlement vouchers and activity prices, read through
 * parameterized SQL and entity loaders. Most report methods fill a new bill entity or DataTable
 * row by row, then append a FormShow UI command that carries the filled document as JSON.
 * TechnicalCompletion and ClosedUndo change the selected orders and then call
 * genTechnicalVerification or genProOrderClosed again, so the shown report reflects the new
 * status. genPeriodDataAfterCommit collects a saved voucher's order IDs into thread-local data,
 * while genPeriodDataAsynchronous hands order IDs to a background task.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_CostCenterGroup;
import com.vellelia.erp.billentity.BK_CostCenterGroupDtl;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.CO_ExpenseVeificationDtl_Rpt;
import com.vellelia.erp.billentity.CO_ExpenseVerification_Rpt;
import com.vellelia.erp.billentity.CO_InterperiodOrder_Rpt;
import com.vellelia.erp.billentity.CO_OrderCostAnalysisSummary_Rpt;
import com.vellelia.erp.billentity.CO_OrderCostAnalysis_Rpt;
import com.vellelia.erp.billentity.CO_PPOrderInputOutputCheckResult_Rpt;
import com.vellelia.erp.billentity.CO_ProOrderClosed_Rpt;
import com.vellelia.erp.billentity.CO_ProductOrderResult_Rpt;
import com.vellelia.erp.billentity.CO_TechnicalVerification_Rpt;
import com.vellelia.erp.billentity.COVoucher;
import com.vellelia.erp.billentity.CO_WIPCalculation_Rpt;
import com.vellelia.erp.billentity.Cond_CO_TechnicalCompletion;
import com.vellelia.erp.billentity.ECO_ActivityTypeActualPrice;
import com.vellelia.erp.billentity.ECO_AssignCostCompStruct;
import com.vellelia.erp.billentity.ECO_CostCompCostElement;
import com.vellelia.erp.billentity.ECO_CostCompStructrue;
import com.vellelia.erp.billentity.ECO_CostComponent;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostOrder;
import com.vellelia.erp.billentity.ECO_ExpenseVeificationDtl_Rpt;
import com.vellelia.erp.billentity.ECO_ExpenseVerification_Rpt;
import com.vellelia.erp.billentity.ECO_FunctionAreaSubject;
import com.vellelia.erp.billentity.ECO_InterperiodOrder_Rpt;
import com.vellelia.erp.billentity.ECO_OrderCostAnalysisD_Rpt;
import com.vellelia.erp.billentity.ECO_OrderCostAnalysisH_Rpt;
import com.vellelia.erp.billentity.ECO_OrderCostAnalysisSummary_Rpt;
import com.vellelia.erp.billentity.ECO_PPOrderInputOutputCheckResult_Rpt;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostDtl;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostHead;
import com.vellelia.erp.billentity.ECO_ProOrderClosed_Rpt;
import com.vellelia.erp.billentity.ECO_ProductOrderResult_Rpt;
import com.vellelia.erp.billentity.ECO_ProductionOrder;
import com.vellelia.erp.billentity.ECO_SettleVoucherHead;
import com.vellelia.erp.billentity.ECO_SettleVoucherReceive;
import com.vellelia.erp.billentity.ECO_TechnicalVerification_Rpt;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.ECO_WIPCalculation_Rpt;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EPP_ProductCostCollector;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.co.common.CostComponentStructureFormula;
import com.vellelia.erp.co.ml.coststruct.NewMLCostStructure;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.function.ProductionOrderFormula;
import com.vellelia.erp.right.TableRightsFormula;
import com.vellelia.erp.simulate.SimulateFormula;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.json.JSONObject;
import org.springframework.util.ObjectUtils;

/**
 * Every method works through the RichDocumentContext given to the constructor. getMidContext() and
 * this._context are both used for queries and loaders, and getDocument() is the document that
 * receives UI commands, messages and data tables.
 */
public class ProductionOrderMonthlySettle extends EntityContextAction {

	public ProductionOrderMonthlySettle(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 生产订单投入产出核对结果
	 */
	public void genPPOrderInputOutputCheck(Long plantID, Long fromMaterialID, Long toMaterialID, Long fromOrderID, Long toOrderID,
			int fiscalYear, int fiscalPeriod, String orderCategory, String orderStatusFilter) throws Throwable {

		// Each period cost head is joined to its production order so the category filter can test
		// p.Category. Heads are limited to one fiscal year, one period and one plant.
		SqlString sql = new SqlString();

		sql.append(new Object[] { " select * from ECO_PPOrderPeriodCostHead a left join ", "EPP_ProductionOrder",
				" p on a.", "DynOrderID", "=p.", "OID", " where FiscalYear=" }).appendPara(fiscalYear);
		sql.append(new Object[] { " and FiscalPeriod=" }).appendPara(fiscalPeriod).append(new Object[] { " and a.PlantID" })
				.append(new Object[] { "=" }).appendPara(plantID);

		// An empty orderCategory adds no category condition, so heads of every category are read.
		if (!orderCategory.equals("")) {
			sql.append(new Object[] { " and p.", "Category", "=" }).appendPara(orderCategory);
		}
		// The material and order filters are SQL fragments built from the given ID ranges. Each is
		// appended only when it is not blank.
		SqlString materialFilter = COCommonUtil.getDictFilter(fromMaterialID, toMaterialID, "BK_Material");
		SqlString orderFilter = null;
		// The order range filter is built only when at least one bound is positive. With both
		// bounds at 0, orderFilter stays null and no order condition is added.
		if ((fromOrderID.compareTo(Long.valueOf(0L)) > 0) || (toOrderID.compareTo(Long.valueOf(0L)) > 0)) {
			orderFilter = COCommonUtil.pGetOrderRangeSqlFilterByID(getMidContext(), "10", fromOrderID, toOrderID);
		}
		if (!StringUtil.isBlankOrNull(materialFilter)) {
			sql.append(new Object[] { " and ProductMaterialID in(" }).append(new Object[] { materialFilter })
					.append(new Object[] { ")" });
		}
		if (!StringUtil.isBlankOrNull(orderFilter)) {
			sql.append(new Object[] { " and ", "DynOrderID", " in " }).append(new Object[] { orderFilter });
		}
		// Sorting by DynOrderID gives one report row per head, in order sequence.
		sql.append(new Object[] { " order by ", "DynOrderID" });
		DataTable costHeadTable = getMidContext().getResultSet(sql);

		CO_PPOrderInputOutputCheckResult_Rpt report = newBillEntity(
				CO_PPOrderInputOutputCheckResult_Rpt.class);

		// The plant's company code supplies the period type, which maps the fiscal year and period
		// to their first and last dates. These two bounds drive the status test below.
		BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
		Long companyCodeID = plant.getCompanyCodeID();
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long periodTypeID = companyCode.getPeriodTypeID();
		PeriodFormula periodFormula = new PeriodFormula(this);
		Long periodFirstDate = periodFormula.getFirstDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);
		Long periodLastDate = periodFormula.getLastDateByFiscalPeriod(periodTypeID, fiscalYear, fiscalPeriod);

		for (int k = 0; k < costHeadTable.size(); k++) {
			Long costHeadOID = costHeadTable.getLong(k, "OID");
			Long orderID = costHeadTable.getLong(k, "DynOrderID");

			Long rowPlantID = costHeadTable.getLong(k, "PlantID");
			Long productMaterialID = costHeadTable.getLong(k, "ProductMaterialID");
			// The order is loaded for its confirmation end date and technical completion date.
			// Both are compared with the period bounds as plain numbers.
			EPP_ProductionOrder order = EPP_ProductionOrder.loader(getMidContext()).OID(orderID).load();

			Long confirmEndDate = order.getConfirmEndDate();
			Long orderTecoDate = order.getOrderTecoDate();

			// 状态过滤
			if (!orderStatusFilter.equals("")) {
				// Status is decided in a fixed order. A technical completion date inside the
				// period gives TECO even when the confirmation end date is also inside. Only
				// otherwise does a confirmation end date inside the period give DLV, and every
				// other order is WIP. The filter is matched with contains, so a filter string
				// holding both TECO and DLV keeps both kinds, and a row whose status does not
				// occur in it is skipped.
				String orderStatus;
				if ((orderTecoDate.compareTo(periodFirstDate) >= 0) && (orderTecoDate.compareTo(periodLastDate) <= 0)) {
					orderStatus = "TECO";
				} else if ((confirmEndDate.compareTo(periodFirstDate) >= 0) && (confirmEndDate.compareTo(periodLastDate) <= 0)) {
					orderStatus = "DLV";
				} else {
					orderStatus = "WIP";
				}
				if (!orderStatusFilter.contains(orderStatus)) {
					continue;
				}
			}
			// A report row is created only after the status filter has passed.
			ECO_PPOrderInputOutputCheckResult_Rpt reportRow = report.newECO_PPOrderInputOutputCheckResult_Rpt();

			// The same three-way test is repeated to store the status, so it must stay in step
			// with the filter above.
			if ((orderTecoDate.compareTo(periodFirstDate) >= 0) && (orderTecoDate.compareTo(periodLastDate) <= 0)) {
				reportRow.setOrderStatus("TECO");
			} else if ((confirmEndDate.compareTo(periodFirstDate) >= 0) && (confirmEndDate.compareTo(periodLastDate) <= 0)) {
				reportRow.setOrderStatus("DLV");
			} else {
				reportRow.setOrderStatus("WIP");
			}
			reportRow.setProductionOrderID(orderID);
			reportRow.setProductOrderTypeID(order.getProductOrderTypeID());
			reportRow.setPlantID(rowPlantID);
			reportRow.setMaterialID(productMaterialID);
			reportRow.setOrderTecoDate(orderTecoDate);
			reportRow.setConfirmEndDate(confirmEndDate);

			// The product material supplies the base unit shown beside the quantities.
			BK_Material material = BK_Material.loader(getMidContext()).OID(productMaterialID).load();
			reportRow.setBaseUnitID(material.getBaseUnitID());

			// This first pass covers only this head's lines, that is, the requested period.
			List periodDtls = ECO_PPOrderPeriodCostDtl.loader(getMidContext()).SOID(costHeadOID).loadList();
			BigDecimal periodProcessCost = BigDecimal.ZERO;
			BigDecimal periodMaterialCost = BigDecimal.ZERO;

			// inputMoney, outputMoney and the total values are filled only by the second pass over
			// all periods. The three period values come from this first pass.
			BigDecimal inputMoney = BigDecimal.ZERO;
			BigDecimal outputMoney = BigDecimal.ZERO;
			BigDecimal periodWarehousingQuantity = BigDecimal.ZERO;

			BigDecimal totalWarehousingQuantity = BigDecimal.ZERO;
			BigDecimal totalMaterialCost = BigDecimal.ZERO;
			BigDecimal totalProcessCost = BigDecimal.ZERO;

			for (int m = 0; m < periodDtls.size(); m++) {
				ECO_PPOrderPeriodCostDtl costDtl = (ECO_PPOrderPeriodCostDtl) periodDtls.get(m);

				Long materialID = costDtl.getMaterialID();
				Long activityTypeID = costDtl.getActivityTypeID();

				int businessType = costDtl.getBusinessType();

				// 业务类型5、6为产出，其余为投入
				int isInput = ((businessType == 5) || (businessType == 6)) ? 0 : 1;

				// An input line with a positive material counts as material cost. Otherwise an
				// input line with a positive activity type counts as process cost, so a line
				// carrying both counts once, as material. Output lines (types 5 and 6) add to
				// neither.
				if (materialID.compareTo(Long.valueOf(0L)) > 0 && isInput != 0) {
					periodMaterialCost = periodMaterialCost.add(costDtl.getActualTotalMoney());
				} else if (activityTypeID.compareTo(Long.valueOf(0L)) > 0 && isInput != 0) {
					periodProcessCost = periodProcessCost.add(costDtl.getActualTotalMoney());
				}

				// Only type 5 lines add to the receipt quantity. The absolute value is stored, so
				// a summed quantity of -50 shows as 50.
				if (5 == businessType) {
					periodWarehousingQuantity = periodWarehousingQuantity.add(costDtl.getActualQuantity());
				}
			}
			reportRow.setPeriodMaterialCost(periodMaterialCost);
			reportRow.setPeriodProcessCost(periodProcessCost);
			reportRow.setPeriodTotalCost(periodMaterialCost.add(periodProcessCost));
			reportRow.setWarehousingQuantity(periodWarehousingQuantity.abs());

			// The second pass reads every head of the order at the given plant, across all
			// periods, to build cumulative totals.
			List costHeads = ECO_PPOrderPeriodCostHead.loader(getMidContext()).DynOrderID(orderID).PlantID(plantID).loadList();
			for (int n = 0; n < costHeads.size(); n++) {
				ECO_PPOrderPeriodCostHead costHead = (ECO_PPOrderPeriodCostHead) costHeads.get(n);

				List costDtls = ECO_PPOrderPeriodCostDtl.loader(getMidContext()).SOID(costHead.getOID()).loadList();
				for (int i1 = 0; i1 < costDtls.size(); i1++) {
					ECO_PPOrderPeriodCostDtl costDtl = (ECO_PPOrderPeriodCostDtl) costDtls.get(i1);

					int businessType = costDtl.getBusinessType();
					int isInput = ((businessType == 5) || (businessType == 6)) ? 0 : 1;

					// Unlike the period pass, a line with both a material and an activity type
					// adds to both totals here. inputMoney counts every input line, even one with
					// neither. Output money takes type 5 only, so type 6 lines count as neither
					// input nor output money.
					if (businessType == 5) {
						totalWarehousingQuantity = totalWarehousingQuantity.add(costDtl.getActualQuantity());
					}
					BigDecimal actualTotalMoney = costDtl.getActualTotalMoney();
					if (isInput != 0) {
						inputMoney = inputMoney.add(actualTotalMoney);
						if (costDtl.getMaterialID() > 0L) {
							totalMaterialCost = totalMaterialCost.add(actualTotalMoney);
						}
						if (costDtl.getActivityTypeID() > 0L) {
							totalProcessCost = totalProcessCost.add(actualTotalMoney);
						}
					} else if (businessType == 5) {
						outputMoney = outputMoney.add(actualTotalMoney);
					}
				}
			}
			reportRow.setTotalWarehousingQuantity(totalWarehousingQuantity.abs());

			reportRow.setTotalProcessCost(totalProcessCost);
			reportRow.setTotalMaterialCost(totalMaterialCost);

			BigDecimal totalCost = totalMaterialCost.add(totalProcessCost);

			reportRow.setTotalCost(totalCost);

			// When output money is positive, inputMoney / outputMoney is stored first, at two
			// decimals with half-up rounding. The later block replaces it whenever output money is
			// nonzero, so the stored ratio ends as totalCost / |outputMoney|. For example,
			// totalCost 1200 with outputMoney -1000 gives 1.20.
			if (BigDecimal.ZERO.compareTo(outputMoney) < 0) {
				reportRow.setInputOutputRatio(inputMoney.divide(outputMoney, 2, BigDecimal.ROUND_HALF_UP));
			}
			// Input minus absolute output: inputMoney 1200 with outputMoney -1000 gives 200.
			reportRow.setInputSubtractOutput(inputMoney.subtract(outputMoney.abs()));
			// Material share is totalMaterialCost / totalCost at two decimals. For example, 900 of
			// 1200 gives 0.75; a material cost of zero or below leaves the share unset.
			if (BigDecimal.ZERO.compareTo(totalMaterialCost) < 0) {
				reportRow.setMaterialCostPercent(totalMaterialCost.divide(totalCost, 2, BigDecimal.ROUND_HALF_UP));
			}
			if (outputMoney.abs().compareTo(BigDecimal.ZERO) > 0) {
				reportRow.setInputOutputRatio(totalCost.divide(outputMoney.abs(), 2, BigDecimal.ROUND_HALF_UP));
			}
		}
		// The filled report is sent as JSON with an empty parameter set. The FormShow command
		// opens CO_PPOrderInputOutputCheckResult_Rpt on the client with that document.
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_PPOrderInputOutputCheckResult_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 异步产生期间数据
	 */
	public void genPeriodDataAsynchronous(Long controllingAreaID, int fiscalYear, int fiscalPeriod, List<Long> orderIDs, boolean isManual)
			throws Throwable {

		// Jackson serializes the order ID list into a JSON array string, so the task receives it
		// as text under DynOrderID. Year, period, controlling area and the manual flag travel
		// alongside it.
		JSONObject json = new JSONObject();

		ObjectMapper objectMapper = new ObjectMapper();
		json.put("DynOrderID", objectMapper.writeValueAsString(orderIDs));
		json.put("FiscalYear", Integer.valueOf(fiscalYear));
		json.put("FiscalPeriod", Integer.valueOf(fiscalPeriod));
		json.put("ControllingAreaID", controllingAreaID);
		json.put("isManual", Boolean.valueOf(isManual));

		Class taskClass = ProductionOrderPeriodCost.class;
		// The work is the genProductionOrder method of ProductionOrderPeriodCost, run through
		// ERPBackgroundUtils as a background or scheduled task. This method returns without
		// waiting for it.
		ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(this._context, taskClass.getName(), "genProductionOrder",
				"处理生产订单期间实际成本", json, null);

		// Only a manual run sets the message pointing the user to background task management.
		if (isManual) {
			getDocument().setMessage("生产订单期间实际成本计算,已转至后台执行,执行情况请查看后台任务管理！");
		}
	}

	/**
	 * Reads the CO voucher in the current document and merges its order IDs, by order category,
	 * into a map held in thread-local data under COVoucherAfterSave. The thread-local value is
	 * itself a map, and its entry under the same key holds the lists plus year, period and
	 * controlling area.
	 */
	public void genPeriodDataAfterCommit() throws Throwable {
		Map threadLocalData = (Map) RichDocumentDefaultCmd.getThreadLocalData("COVoucherAfterSave");

		// An import simulation, or no thread-local map, ends the method with nothing recorded.
		if (SimulateFormula.isImportSimulate()) {
			return;
		}
		if (threadLocalData == null) {
			return;
		}
		Map afterSaveData = null;

		List orhOrderIDs = null;
		List oriOrderIDs = null;
		List orbOrderIDs = null;
		List orgOrderIDs = null;

		// Lists from an earlier call are reused, so IDs from several vouchers saved in one thread
		// accumulate. Any missing list starts empty.
		if (threadLocalData.containsKey("COVoucherAfterSave")) {
			afterSaveData = (Map) threadLocalData.get("COVoucherAfterSave");
			orhOrderIDs = (List) afterSaveData.get("ORH");
			oriOrderIDs = (List) afterSaveData.get("ORI");
			orbOrderIDs = (List) afterSaveData.get("ORB");
			orgOrderIDs = (List) afterSaveData.get("ORG");

			if (orhOrderIDs == null)
				orhOrderIDs = new ArrayList();
			if (oriOrderIDs == null)
				oriOrderIDs = new ArrayList();
			if (orbOrderIDs == null)
				orbOrderIDs = new ArrayList();
			if (orgOrderIDs == null)
				orgOrderIDs = new ArrayList();
		} else {
			// A fresh map is put into threadLocalData at once, before any order is found, so later
			// calls in the thread reuse it.
			orhOrderIDs = new ArrayList();
			oriOrderIDs = new ArrayList();
			orbOrderIDs = new ArrayList();
			orgOrderIDs = new ArrayList();

			afterSaveData = new HashMap();
			threadLocalData.put("COVoucherAfterSave", afterSaveData);
		}
		RichDocument document = getDocument();
		// The voucher header supplies year, period and controlling area. The lines are read
		// straight from the document's ECO_VoucherDtl table.
		COVoucher voucher = COVoucher.parseDocument(document);
		int fiscalYear = voucher.getHeadFiscalYear();
		int fiscalPeriod = voucher.getHeadFiscalPeriod();
		Long controllingAreaID = voucher.getHeadControllingAreaID();

		DataTable voucherDtlTable = document.getDataTable("ECO_VoucherDtl");

		// Each voucher line is routed by OrderCategory: 05 to ORG, 10 to ORH, 30 to ORI and 40 to
		// ORB; other categories are ignored. The contains checks keep each list free of
		// duplicates, so three lines for one category 10 order add it once.
		for (int n = 0; n < voucherDtlTable.size(); n++) {
			String orderCategory = voucherDtlTable.getString(n, "OrderCategory");

			Long orderID = voucherDtlTable.getLong(n, "OrderID");

			if ("05".equalsIgnoreCase(orderCategory)) {
				if (!orgOrderIDs.contains(orderID))
					orgOrderIDs.add(orderID);
			} else if ("10".equalsIgnoreCase(orderCategory)) {
				if (!orhOrderIDs.contains(orderID)) {
					orhOrderIDs.add(orderID);
				}
			} else if ("30".equalsIgnoreCase(orderCategory)) {
				if (!oriOrderIDs.contains(orderID)) {
					oriOrderIDs.add(orderID);
				}
			} else if (("40".equalsIgnoreCase(orderCategory)) && (!orbOrderIDs.contains(orderID))) {
				orbOrderIDs.add(orderID);
			}
		}
		// If every list is empty the method stops before writing, so the map gets no year, period
		// or controlling area from this voucher.
		if ((ObjectUtils.isEmpty(orhOrderIDs)) && (ObjectUtils.isEmpty(oriOrderIDs)) && (ObjectUtils.isEmpty(orbOrderIDs))
				&& (ObjectUtils.isEmpty(orgOrderIDs))) {
			return;
		}

		afterSaveData.put("ORH", orhOrderIDs);
		afterSaveData.put("ORI", oriOrderIDs);
		afterSaveData.put("ORB", orbOrderIDs);
		afterSaveData.put("ORG", orgOrderIDs);
		// Year, period and controlling area are single values. The voucher handled last in the
		// thread overwrites those of earlier vouchers, while the ID lists keep growing.
		afterSaveData.put("ControllingAreaID", controllingAreaID);
		afterSaveData.put("FiscalYear", Integer.valueOf(fiscalYear));
		afterSaveData.put("FiscalPeriod", Integer.valueOf(fiscalPeriod));

		threadLocalData.put("COVoucherAfterSave", afterSaveData);
		// The outer map is written back through the setter after the inner map has been updated.
		RichDocumentDefaultCmd.setThreadLocalData("COVoucherAfterSave", threadLocalData);
	}

	/**
	 * 生产订单 成本分析报表（订单成本分析）
	 */
	public void ppOrderCostAnalysis(Long plantID, Long productionOrderID, int fiscalYear, int fromPeriod, int toPeriod)
			throws Throwable {

		CO_OrderCostAnalysis_Rpt report = newBillEntity(CO_OrderCostAnalysis_Rpt.class);
		// Year and period are combined as year*1000+period, so periods 3 to 5 become the bounds
		// year*1000+3 and year*1000+5. The first head in that range supplies the header's order
		// type, plan costing variant, product material and planned quantity.
		ECO_PPOrderPeriodCostHead costHead = ECO_PPOrderPeriodCostHead.loader(getMidContext()).PlantID(plantID)
				.DynOrderID(productionOrderID).FiscalYearPeriod(">=", fiscalYear * 1000 + fromPeriod)
				.FiscalYearPeriod("<=", fiscalYear * 1000 + toPeriod).loadFirst();

		ECO_OrderCostAnalysisH_Rpt header = report.eco_orderCostAnalysisH_Rpt();
		// With no head in the range, message PRODUCTIONORDERMONTHLYSETTLE001 is raised with both
		// encoded bounds. The header code after it reads the head's fields.
		if (costHead == null) {
			MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE001",
					new Object[] { fiscalYear * 1000 + fromPeriod, fiscalYear * 1000 + toPeriod });
		}
		header.setProductOrderTypeID(costHead.getDynOrderTypeID());
		header.setPlanCostingVariantID(costHead.getPlanCostingVariantID());
		header.setMaterialID(costHead.getProductMaterialID());

		header.setPlanProductQuantity(costHead.getPlanProductQuantity());
		header.setPlantID(plantID);
		header.setProductionOrderID(productionOrderID);
		header.setFiscalYear(fiscalYear);
		header.setFromFiscalPeriod(fromPeriod);
		header.setToFiscalPeriod(toPeriod);

		// The subquery selects heads of the order, range and plant. Their lines are summed per
		// object, business type, material, cost center, activity type, work center, process, cost
		// element, unit and currency, so matching lines from several periods collapse into one
		// report row.
		SqlString sql = new SqlString();

		sql.append(new Object[] {
				"select ObjectType,BusinessType,MaterialID,MaterialCode,CostCenterID,CostCenterCode,ActivityTypeID,WorkCenterID,ProcessNo,CostElementID,UnitID,sum(ActualQuantity) ActualQuantity,sum(ActualTotalMoney) ActualTotalMoney,CurrencyID from ECO_PPOrderPeriodCostDtl where SOID in (select SOID FROM ECO_PPOrderPeriodCostHead where DynOrderID=" })
				.appendPara(productionOrderID);
		sql.append(new Object[] { " and FiscalYearPeriod >=" }).appendPara(fiscalYear * 1000 + fromPeriod);
		sql.append(new Object[] { " and FiscalYearPeriod<=" }).appendPara(fiscalYear * 1000 + toPeriod);
		sql.append(new Object[] { " and PlantID=" }).appendPara(plantID);
		sql.append(new Object[] {
				") group by ObjectType,BusinessType,MaterialID,MaterialCode,CostCenterID,CostCenterCode,ActivityTypeID,WorkCenterID,ProcessNo,CostElementID,UnitID,CurrencyID" });

		DataTable costTable = getMidContext().getResultSet(sql);

		// The head's controlling area is used both by the component formula and by the valuation
		// area lookup.
		Long controllingAreaID = costHead.getControllingAreaID();
		// The plant must have a cost component structure assigned. Without one, message 002 is
		// raised naming the plant by code followed by name.
		ECO_AssignCostCompStruct assignStruct = ECO_AssignCostCompStruct.loader(getMidContext()).PlantID(plantID).load();
		if (assignStruct == null) {
			BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
			MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE002",
					new Object[] { new StringBuilder(String.valueOf(plant.getCode())).append(plant.getName()).toString() });
		}
		Long costCompStructureID = assignStruct.getCostCompStructureID();
		// The formula maps each line to a cost component ID within that structure and controlling
		// area.
		CostComponentStructureFormula structureFormula = new CostComponentStructureFormula(getMidContext(), costCompStructureID,
				controllingAreaID);

		for (int i = 0; i < costTable.size(); i++) {
			Long componentID = Long.valueOf(0L);

			ECO_OrderCostAnalysisD_Rpt detail = report.newECO_OrderCostAnalysisD_Rpt();
			Long materialID = costTable.getLong(i, "MaterialID");
			Long costCenterID = costTable.getLong(i, "CostCenterID");
			Long costElementID = costTable.getLong(i, "CostElementID");
			// Material lines take their component by material, plant and cost element. They also
			// show the material's origin group when a valuation area row exists for global
			// valuation type 0. Other lines take their component by cost element alone.
			if (materialID.compareTo(Long.valueOf(0L)) > 0) {
				BK_Material material = BK_Material.load(getMidContext(), materialID);
				String name = material.getName();
				detail.setMaterialOrCostCenter(
						new StringBuilder(String.valueOf(costTable.getString(i, "MaterialCode"))).append(name).toString());
				EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(getMidContext()).SOID(materialID)
						.ControllingAreaID(controllingAreaID).ValuationAreaID(plantID)
						.GlobalValuationTypeID(Long.valueOf(0L)).load();

				if (valuationArea != null) {
					Long originGroupID = valuationArea.getOriginGroupID();
					detail.setOriginalGroupID(originGroupID);
				}
				componentID = structureFormula.GetComponentIDByMaterial(materialID, plantID, costElementID, false);
			} else {
				componentID = structureFormula.GetComponentIDByCostEle(costElementID, false);
			}
			detail.setCostCompStructureID(componentID);

			// A positive cost center replaces the label, so a line carrying both a material and a
			// cost center is labelled with the cost center.
			if (costCenterID.compareTo(Long.valueOf(0L)) > 0) {
				BK_CostCenter costCenter = BK_CostCenter.load(getMidContext(), costCenterID);
				String name = costCenter.getName();
				detail.setMaterialOrCostCenter(
						new StringBuilder(String.valueOf(costTable.getString(i, "CostCenterCode"))).append(name).toString());
			}
			// Every result column is copied by its key into the detail row, so the SQL column
			// names must match the detail's column names. This copy runs after the label and
			// component are set.
			DataTableMetaData metaData = costTable.getMetaData();
			int columnCount = metaData.getColumnCount();
			for (int k = 0; k < columnCount; k++) {
				String columnKey = metaData.getColumnInfo(k).getColumnKey();
				detail.valueByColumnName(columnKey, costTable.getObject(i, columnKey));
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_OrderCostAnalysis_Rpt");
		json.put("doc", report.document.toJSON());
		json.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 技术校验
	 */
	public DataTable genTechnicalVerification(String plantFilter, int fiscalYear, int fiscalPeriod, String orderCategory,
			String orderNumber, String materialFilter) throws Throwable {

		// The report table is created from the metadata of CO_TechnicalVerification_Rpt so its
		// columns match the grid. yearPeriod is year*100+period, for example year*100+3 for period
		// 3, which has the same form as the first six digits of an eight-digit date.
		MetaForm metaForm = this._context.getMetaFactory().getMetaForm("CO_TechnicalVerification_Rpt");
		DataTable reportTable = ERPDataTableUtil.generateDataTable(metaForm, "ECO_TechnicalVerification_Rpt");
		int yearPeriod = fiscalYear * 100 + fiscalPeriod;
		// lastDay is the last day of the period as an eight-digit yyyyMMdd number. Confirmations
		// dated after it are left out of the process quantities.
		Long lastDay = Long.valueOf(getLastDayOfMonth(fiscalYear, fiscalPeriod));
		// A blank order number, or a category OrderID does not handle, leaves orderID at 0 and
		// adds no order condition.
		Long orderID = OrderID(orderCategory, orderNumber);
		// The filters are comma-separated ID lists, and each piece becomes its own parameter
		// through genMultiParameters. An empty filter string is tested before use, so its single
		// empty piece is never sent.
		String[] plantIDs = plantFilter.split(",");
		String[] materialIDs = materialFilter.split(",");
		SqlString sql = new SqlString();

		// The period's voucher lines are summed per order: activity quantity, quantity and COAC
		// money. The join to the production order lets the plant and material filters test the
		// order.
		sql.append(new Object[] { "select d.", "OrderID", " DynOrderID", ",sum(d.", "ActivityTypeQuantity",
						") as ActivityTypeQuantity,sum(d.", "Quantity", ") as quantity,Sum(d.", "ItemCOACMoney",
						") COACMoney from ", "ECO_VoucherDtl", " d left join ", "EPP_ProductionOrder", " p on p.", "OID", "=d.",
						"OrderID", " where d.", "ItemFiscalYear", "=" })
				.appendPara(fiscalYear);
		sql.append(new Object[] { " and d.", "ItemFiscalPeriod", "=" }).appendPara(fiscalPeriod);
		if (!orderCategory.equals("")) {
			sql.append(new Object[] { " and d.", "OrderCategory", "=" }).appendPara(orderCategory);
		}
		if (!plantFilter.equals("")) {
			sql.append(new Object[] { " and p.", "PlantID", " in(" });
			for (int k = 0; k < plantIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(plantIDs[k]) });
				if (k != plantIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!materialFilter.equals("")) {
			sql.append(new Object[] { " and p.", "MaterialID", " in(" });
			for (int k = 0; k < materialIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(materialIDs[k]) });
				if (k != materialIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (orderID.longValue() > 0L) {
			sql.append(new Object[] { " and d.", "OrderID", "=" }).appendPara(orderID);
		}
		sql.append(new Object[] { " group by d.", "OrderID" });

		DataTable orderTable = getMidContext().getResultSet(sql);
		if ((orderTable != null) && (orderTable.size() > 0)) {
			for (int m = 0; m < orderTable.size(); m++) {
				// An order is kept only when its ID, its money and at least one of the two
				// quantities are positive. An order whose period money nets to zero or below is
				// skipped.
				if ((orderTable.getLong(m, "DynOrderID").longValue() > 0L) && (orderTable
						.getNumeric(m, "COACMoney").compareTo(BigDecimal.ZERO) > 0) && ((orderTable.getNumeric(m, "ActivityTypeQuantity")
								.compareTo(BigDecimal.ZERO) > 0) || (orderTable.getNumeric(m, "quantity").compareTo(BigDecimal.ZERO) > 0))) {
					EPP_ProductionOrder order = EPP_ProductionOrder.loader(this._context)
							.OID(orderTable.getLong(m, "DynOrderID")).load();
					// The status test reads the order's system status text. The first group passes
					// when the text contains DLV (PDLV contains it too) or lacks CLSD. The second
					// group passes when TECO is not one of the space-separated words, or when the
					// first six digits of the technical completion date are above yearPeriod. So
					// an order with TECO set in a later period still qualifies.
					if ((order != null)
							&& ((order.getSystemStatusText().contains("PDLV"))
									|| (order.getSystemStatusText().contains("DLV"))
									|| (!order.getSystemStatusText().contains("CLSD")))
							&& ((!Arrays.asList(order.getSystemStatusText().split(" ")).contains("TECO"))
									|| (Long.valueOf(String.valueOf(order.getOrderTecoDate()).substring(0, 6))
											.longValue() > yearPeriod))) {
						HashMap<String, BigDecimal> processQuantities = new HashMap<>();

						SqlString routingSql = new SqlString();
						// Keys are ItemNo joined with Text (the operation text), each starting at zero, so every
						// routing step gets a row even without confirmations.
						routingSql.append(new Object[] { "select concat(", "ItemNo", ",", "Text", ") ItemNo from ",
										"EPP_ProductionOrder_Routing", " where ", "SOID", "=" })
								.appendPara(orderTable.getLong(m, "DynOrderID"));
						DataTable routingTable = getMidContext().getResultSet(routingSql);
						for (int i1 = 0; i1 < routingTable.size(); i1++) {
							processQuantities.put(routingTable.getString(i1, "ItemNo"), BigDecimal.ZERO);
						}
						// For each routing step, the confirmed activity quantity is summed from
						// this order's process confirmations whose ProcessIndex equals the step's
						// ItemNo and whose confirm date is on or before lastDay.
						List routings = EPP_ProductionOrder_Routing.loader(this._context).SOID(order.getOID()).loadList();
						if ((routings != null) && (routings.size() > 0)) {
							for (int i2 = 0; i2 < routings.size(); i2++) {
								SqlString confirmSql = new SqlString();
								confirmSql.append(new Object[] { "select sum(b.", "ConfirmActiveTypeQuantity",
												") ActiveTypeQuantity from ", "EPP_ProcessConfirm", " a left join ",
												"EPP_Confirm_ActiveType", " b on a.", "OID", "=b.", "SOID", " where a.",
												"ConfirmDate", " <=" })
										.appendPara(lastDay);
								confirmSql.append(new Object[] { " and a.", "ProcessIndex", "=" })
										.appendPara(((EPP_ProductionOrder_Routing) routings.get(i2)).getItemNo());
								confirmSql.append(new Object[] { " and a.", "ProductionOrderSOID", " =" })
										.appendPara(order.getOID());
								DataTable confirmTable = getMidContext().getResultSet(confirmSql);
								if (confirmTable != null) {
									for (int i3 = 0; i3 < confirmTable.size(); i3++) {
										// The sum is written to every key that contains the step's
										// ItemNo as a substring. A later step whose ItemNo also
										// occurs in that key overwrites the value.
										for (String processName : processQuantities.keySet()) {
											if (processName.contains(((EPP_ProductionOrder_Routing) routings.get(i2)).getItemNo())) {
												processQuantities.put(processName, confirmTable.getNumeric(i3, "ActiveTypeQuantity"));
											}
										}
									}
								}
							}
						}
						// One report row is added per process key. Each row repeats the order's
						// plant, type, material, unit, quantities and technical completion date.
						for (Map.Entry<String, BigDecimal> entry : processQuantities.entrySet()) {
							int row = reportTable.append();
							reportTable.setLong(row, "PlantID", order.getPlantID());
							reportTable.setLong(row, "ProductOrderTypeID", order.getProductOrderTypeID());
							reportTable.setLong(row, "ProductionOrderID", order.getOID());
							reportTable.setLong(row, "MaterialID", order.getMaterialID());
							reportTable.setLong(row, "BaseUnitID", order.getUnitID());
							reportTable.setNumeric(row, "OrderQuantity", order.getTotalQuantity());
							reportTable.setNumeric(row, "TotalReceiptQuantity", order.getReceiptQuantity());
							reportTable.setLong(row, "TechnologyCompletionDate", order.getOrderTecoDate());
							reportTable.setString(row, "ProcessName", entry.getKey());
							reportTable.setNumeric(row, "ActQty", entry.getValue());
						}
					}
				}
			}
		}
		// Rows are sorted by plant and then by production order before the table is placed into
		// the current document.
		reportTable.setSort("PlantID", true);
		reportTable.setSort("ProductionOrderID", true);
		getDocument().setDataTable("ECO_TechnicalVerification_Rpt", reportTable);

		// The table is flagged as changed in the document, and the same table is also returned to
		// the caller.
		getDocument().addDirtyTableFlag("ECO_TechnicalVerification_Rpt");
		return reportTable;
	}

	/**
	 * 生产订单摘要表
	 */
	public void genCostAnalysisSummary(Long controllingAreaID, Long unusedId, Long plantID, Long productOrderTypeID, int fiscalYear,
			int fromPeriod, int toPeriod, Long fromMaterialID, Long toMaterialID) throws Throwable {

		CO_OrderCostAnalysisSummary_Rpt report = newBillEntity(
				CO_OrderCostAnalysisSummary_Rpt.class);

		// The plant is loaded up front only to name it in message 002 when no cost component
		// structure is assigned to it.
		BK_Plant plant = BK_Plant.load(getMidContext(), plantID);
		ECO_AssignCostCompStruct assignStruct = ECO_AssignCostCompStruct.loader(getMidContext()).PlantID(plantID).load();

		if (assignStruct == null) {
			MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE002",
					new Object[] { new StringBuilder(String.valueOf(plant.getCode())).append(plant.getName()).toString() });
		}

		Long costCompStructureID = assignStruct.getCostCompStructureID();

		SqlString sql = new SqlString();

		// Record type 4 voucher lines whose DC indicator is neither A nor L are summed as
		// Direction * ItemMoney. The grouping is per order, unit, cost element, material, order
		// type, receipt quantity and total quantity, so an order yields one result row per cost
		// element. BETWEEN makes both period bounds inclusive.
		SqlString materialFilter = COCommonUtil.getMaterialFilter(fromMaterialID, toMaterialID);
		sql.append(new Object[] { "select pp.OID ", "DynOrderID", ",pp.", "ProductOrderTypeID", ",pp.",
				"ReceiptQuantity", " as ", "ActualQuantity", ",pp.", "TotalQuantity", " AS ", "PlanQuantity",
				",pp.UnitID", ",d.", "CostElementID", ",PP.", "MaterialID", ",sum(", "Direction", " * ", "ItemMoney", ") ",
				"Money", " FROM ", "EPP_ProductionOrder", " pp join ", "ECO_VoucherDtl", " d on d.", "OrderID",
				" = pp.OID where d.", "RecordType", "=" })
				.appendPara(4);

		sql.append(new Object[] { " and d.", "DCIndicator <> " }).appendPara("A");
		sql.append(new Object[] { " and d.", "DCIndicator", "<>" }).appendPara("L");
		sql.append(new Object[] { " and d.", "ItemFiscalYear = " }).appendPara(fiscalYear);
		sql.append(new Object[] { " and d.ItemFiscalPeriod between " }).appendPara(fromPeriod);
		sql.append(new Object[] { " and " }).appendPara(toPeriod);
		// A productOrderTypeID of 0 or below applies no type filter, and an empty material filter
		// applies no material filter.
		if (productOrderTypeID.longValue() > 0L) {
			sql.append(new Object[] { " and  pp.ProductOrderTypeID = " }).appendPara(productOrderTypeID);
		}
		if (!materialFilter.isEmpty()) {
			sql.append(new Object[] { " and pp.MaterialID in (" }).append(new Object[] { materialFilter }).append(new Object[] { " )" });
		}
		sql.append(new Object[] { " group by pp.OID,pp.", "UnitID", ",d.CostElementID", ",pp.", "MaterialID", ",pp.",
				"ProductOrderTypeID", ",pp.ReceiptQuantity", ",pp.", "TotalQuantity", " order by pp.OID desc" });
		DataTable orderCostTable = getMidContext().getResultSet(sql);

		// Each result row gets its own summary row. An order with three cost elements therefore
		// produces three rows, each with its amount in a single CostMoney column.
		for (int i = 0; i < orderCostTable.size(); i++) {
			ECO_OrderCostAnalysisSummary_Rpt summaryRow = report.newECO_OrderCostAnalysisSummary_Rpt();

			Long productionOrderID = orderCostTable.getLong(i, "DynOrderID");
			EPP_ProductionOrder order = EPP_ProductionOrder.loader(getMidContext()).OID(productionOrderID).load();

			Long rowProductOrderTypeID = orderCostTable.getLong(i, "ProductOrderTypeID");
			BigDecimal planQuantity = orderCostTable.getNumeric(i, "PlanQuantity");
			BigDecimal actualQuantity = orderCostTable.getNumeric(i, "ActualQuantity");
			Long baseUnitID = orderCostTable.getLong(i, "UnitID");
			BigDecimal money = orderCostTable.getNumeric(i, "Money");
			Long materialID = orderCostTable.getLong(i, "MaterialID");

			summaryRow.setProductionOrderID(productionOrderID);
			summaryRow.setProductOrderTypeID(rowProductOrderTypeID);
			summaryRow.setPlanQuantity(planQuantity);
			summaryRow.setActualQuantity(actualQuantity);

			summaryRow.setBaseUnitID(baseUnitID);

			// TotalCost adds this row's money to whatever the new row already holds.
			summaryRow.setTotalCost(summaryRow.getTotalCost().add(money));

			Long originGroupID = Long.valueOf(0L);
			// For a material, the origin group comes from its valuation area for this controlling
			// area and plant with global valuation type 0. Without a positive material,
			// originGroupID stays 0.
			if (materialID.compareTo(Long.valueOf(0L)) > 0) {
				BK_Material material = BK_Material.loader(getMidContext()).OID(materialID).load();

				summaryRow.setMaterialGroupID(material.getMaterialGroupID());
				summaryRow.setMaterialID(materialID);

				EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(getMidContext()).SOID(materialID)
						.ControllingAreaID(controllingAreaID).ValuationAreaID(plantID)
						.GlobalValuationTypeID(Long.valueOf(0L)).load();
				originGroupID = valuationArea.getOriginGroupID();
			}
			Long costElementID = orderCostTable.getLong(i, "CostElementID");
			BigDecimal costMoney = orderCostTable.getNumeric(i, "Money");

			// The cost element is loaded for its tree position (TLeft and TRight) and to name it
			// in message 003.
			ECO_CostElement costElement = ECO_CostElement.load(getMidContext(), costElementID);
			Long componentSOID = Long.valueOf(0L);
			// Component search: each cost element range of each component in the plant's structure
			// is turned into a tree interval. The first element with UseCode at or above the range
			// start gives TLeft, and the last element with UseCode at or below the range end gives
			// TRight. A blank range end takes the start's value. The voucher's cost element
			// matches when its TLeft/TRight pair lies inside that interval.
			ECO_CostCompStructrue structure = ECO_CostCompStructrue.load(getMidContext(), costCompStructureID);
			if (structure != null) {
				List components = ECO_CostComponent.loader(getMidContext()).CostCompStructureID(structure.getOID()).loadList();
				for (int m = 0; m < components.size(); m++) {
					ECO_CostComponent component = (ECO_CostComponent) components.get(m);
					List compCostElements = ECO_CostCompCostElement.loader(getMidContext()).SOID(component.getSOID()).loadList();
					if ((compCostElements != null) && (compCostElements.size() > 0)) {
						for (int n = 0; n < compCostElements.size(); n++) {
							ECO_CostCompCostElement compCostElement = (ECO_CostCompCostElement) compCostElements.get(n);
							String fromCodeRange = compCostElement.getFromCodeRange();
							String toCodeRange = compCostElement.getToCodeRange();
							ECO_CostElement fromElement = ECO_CostElement.loader(getMidContext()).UseCode(">=", fromCodeRange)
									.orderBy("UseCode").loadFirst();
							int rangeLeft = fromElement.getTLeft();
							if ((!StringUtil.isBlankOrStrNull(fromCodeRange)) || (!StringUtil.isBlankOrStrNull(toCodeRange))) {
								if ((!StringUtil.isBlankOrStrNull(fromCodeRange)) && (StringUtil.isBlankOrStrNull(toCodeRange))) {
									toCodeRange = fromCodeRange;
								}
								ECO_CostElement toElement = ECO_CostElement.loader(getMidContext()).UseCode("<=", toCodeRange)
										.orderBy("UseCode").desc().loadFirst();
								int rangeRight = toElement.getTRight();
								int elementLeft = costElement.getTLeft();
								int elementRight = costElement.getTRight();
								// On a match with origin group 0, the range line counts only if
								// its own OriginalGroupID is also 0. With any other origin group,
								// every matching range counts. Later matches overwrite earlier
								// ones, so the last matching range in load order decides
								// componentSOID.
								if ((elementLeft >= rangeLeft) && (elementRight <= rangeRight)) {
									if (originGroupID.compareTo(Long.valueOf(0L)) == 0) {
										if (compCostElement.getOriginalGroupID().compareTo(originGroupID) == 0) {
											componentSOID = compCostElement.getSOID();
										}
									} else
										componentSOID = compCostElement.getSOID();
								}
							}
						}
					}
				}
			}
			// componentSOID is the SOID of the matched range line and locates its cost component.
			// When nothing matched it stays 0, and message 003 names the order and the cost
			// element's code and name.
			ECO_CostComponent costComponent = ECO_CostComponent.loader(getMidContext()).SOID(componentSOID).load();
			if (costComponent == null) {
				MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE003",
						new Object[] { order.getDocumentNumber(), new StringBuilder(String.valueOf(costElement.getCode()))
								.append(costElement.getName()).toString() });
			}
			// The component's LocationNo picks the money field: location 3 writes CostMoney3. The
			// row's amount is added to that field's current value.
			int locationNo = costComponent.getLocationNo();
			BigDecimal locationMoney = costMoney.add(((BigDecimal) summaryRow
					.valueByFieldKey(new StringBuilder("CostMoney").append(TypeConvertor.toString(Integer.valueOf(locationNo))).toString())));
			summaryRow.valueByFieldKey(new StringBuilder("CostMoney").append(TypeConvertor.toString(Integer.valueOf(locationNo))).toString(),
					locationMoney);

			// UnitCost divides that field's money by the actual receipt quantity at two decimals
			// with rounding mode 4 (HALF_UP). For example, 1000 over 3 gives 333.33. A zero
			// quantity leaves UnitCost unset.
			if (actualQuantity.compareTo(BigDecimal.ZERO) != 0) {
				summaryRow.setUnitCost(locationMoney.divide(actualQuantity, 2, 4));
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_OrderCostAnalysisSummary_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 生产订单成本结构表头
	 */
	public String getCostAnalysisCaption(int columnIndex) throws Throwable {
		// columnIndex is 1-based over the plant's cost components in LocationNo order, so index 2
		// returns the second component's name. A missing PlantID parameter, no structure, or an
		// index beyond the count all return an empty string.
		String caption = "";
		NewMLCostStructure costStructure = new NewMLCostStructure(this._context);

		Object plantPara = getMidContext().getPara("PlantID");
		if (StringUtil.isBlankOrNull(plantPara)) {
			return caption;
		}
		// The PlantID parameter is cast directly, so it must hold a Long.
		Long costCompStructureID = costStructure.getCostCompStructrueId((Long) plantPara);
		if (costCompStructureID.longValue() > 0L) {
			int i = 1;
			List<ECO_CostComponent> components = ECO_CostComponent.loader(getMidContext())
					.CostCompStructureID(costCompStructureID).orderBy("LocationNo").loadList();
			for (ECO_CostComponent component : components) {
				if (i == columnIndex) {
					caption = component.getName();
					break;
				}
				i++;
			}
			return caption;
		}
		return caption;
	}

	/**
	 * 生产订单成本结构 判断哪些列对用户可见
	 */
	public Boolean getCostAnalysisVisible(int columnIndex) throws Throwable {
		// A column is visible when the plant has a structure and columnIndex does not exceed its
		// number of components. With four components, index 4 is visible and 5 is not. Indexes 0
		// and below also give true when a structure exists.
		boolean visible = false;

		Object plantPara = getMidContext().getPara("PlantID");
		if (StringUtil.isBlankOrNull(plantPara)) {
			return Boolean.valueOf(false);
		}
		Long plantID = (Long) plantPara;

		NewMLCostStructure costStructure = new NewMLCostStructure(this._context);

		Long costCompStructureID = costStructure.getCostCompStructrueId(plantID);
		if ((costCompStructureID.compareTo(Long.valueOf(0L)) > 0)
				&& (columnIndex <= ECO_CostComponent.loader(getMidContext())
						.CostCompStructureID(costCompStructureID).orderBy("LocationNo").loadList().size())) {
			visible = true;
		}
		return Boolean.valueOf(visible);
	}

	/**
	 * 费用核对表
	 */
	public void genExpenseVerification(Long companyCodeID, int fiscalYear, int fiscalPeriod) throws Throwable {

		CO_ExpenseVerification_Rpt report = newBillEntity(CO_ExpenseVerification_Rpt.class);

		SqlString sql = new SqlString();

		// Functional areas are taken from cost centers that have one, and the grouping lists each
		// area once.
		sql.append(new Object[] { "select ", "FunctionalAreaID", " from ", "BK_CostCenter", " where ", "FunctionalAreaID",
				" >" }).appendPara("0");
		sql.append(new Object[] { " group by ", "FunctionalAreaID" });
		DataTable areaTable = getMidContext().getResultSet(sql);
		if ((areaTable != null) && (areaTable.size() > 0)) {
			for (int i = 0; i < areaTable.size(); i++) {
				BigDecimal functionalAreaMoney = BigDecimal.ZERO;
				BigDecimal accountSubjectMoney = BigDecimal.ZERO;
				BigDecimal reservedMoney = BigDecimal.ZERO;
				BigDecimal diffMoney = BigDecimal.ZERO;

				// For each area, the cost centers assigned to it and its subject mapping (a cost
				// element range or group) are loaded. An area without a mapping gets no row.
				List costCenters = BK_CostCenter.loader(this._context)
						.FunctionalAreaID(areaTable.getLong(i, "FunctionalAreaID")).loadList();
				ECO_FunctionAreaSubject subject = ECO_FunctionAreaSubject.loader(this._context)
						.FunctionalAreaID(areaTable.getLong(i, "FunctionalAreaID")).load();
				if (subject != null) {
					Long fromCostElementID = subject.getFromCostElementID();
					Long toCostElementID = subject.getToCostElementID();

					Long costElementGroupID = subject.getCostElementGroupID();
					String fromCode = "";
					String toCode = "";
					// The range bounds are turned into use codes, and a missing bound leaves its
					// code empty. When both IDs are 0, both codes become "0" before the filter is
					// built together with the cost element group.
					if ((fromCostElementID.longValue() > 0L) && (toCostElementID.longValue() > 0L)) {
						ECO_CostElement fromElement = ECO_CostElement.loader(this._context).OID(fromCostElementID).load();
						fromCode = fromElement.getUseCode();

						ECO_CostElement toElement = ECO_CostElement.loader(this._context).OID(toCostElementID).load();
						toCode = toElement.getUseCode();
					} else if (fromCostElementID.longValue() > 0L) {
						ECO_CostElement fromElement = ECO_CostElement.loader(this._context).OID(fromCostElementID).load();
						fromCode = fromElement.getUseCode();
					} else if (toCostElementID.longValue() > 0L) {
						ECO_CostElement toElement = ECO_CostElement.loader(this._context).OID(toCostElementID).load();
						toCode = toElement.getUseCode();
					}
					if ((fromCostElementID.compareTo(Long.valueOf(0L)) == 0) && (toCostElementID.compareTo(Long.valueOf(0L)) == 0)) {
						fromCode = "0";
						toCode = "0";
					}
					// accountSubjectMoney is the signed COAC money (money times Direction) of
					// record type 4 lines. These are lines booked to this area, in the company
					// code and period, within the mapped cost elements.
					SqlString voucherSql = new SqlString();
					voucherSql.append(new Object[] { "select ", "ItemCOACMoney", "*", "Direction", " as COACMoney,", "FunctionalAreaID",
							" from ", "ECO_VoucherDtl", " where ", "FunctionalAreaID", "=" })
							.appendPara(areaTable.getLong(i, "FunctionalAreaID"));
					voucherSql.append(new Object[] { " and ", "ItemFiscalYear", "=" }).appendPara(fiscalYear);
					voucherSql.append(new Object[] { " and ", "ItemFiscalPeriod", "=" }).appendPara(fiscalPeriod);
					voucherSql.append(new Object[] { " and ", "CompanyCodeID", "=" }).appendPara(companyCodeID);
					voucherSql.append(new Object[] { " and ", "RecordType", "=" }).appendPara(4);
					SqlString costElementFilter = COCommonUtil.getCostElementCodeSqlFilter(this._context, fromCode, toCode, costElementGroupID);
					if (!StringUtil.isBlankOrNull(costElementFilter)) {
						voucherSql.append(new Object[] { " and CostElementID in(" }).append(new Object[] { costElementFilter });
						voucherSql.append(new Object[] { ")" });
					}
					DataTable voucherTable = getMidContext().getResultSet(voucherSql);
					if (voucherTable.size() > 0) {
						for (int j = 0; j < voucherTable.size(); j++) {
							accountSubjectMoney = accountSubjectMoney.add(voucherTable.getNumeric(j, "COACMoney"));
						}
					}
					// functionalAreaMoney is the signed money of every record type 4 line posted
					// to the area's cost centers in the period, whatever its cost element.
					// diffMoney takes the part of those lines that carry a different, nonzero
					// functional area; lines with area 0 count only in the total.
					for (int j = 0; j < costCenters.size(); j++) {
						List voucherDtls = ECO_VoucherDtl.loader(this._context).CompanyCodeID(companyCodeID).ItemFiscalYear(fiscalYear)
								.ItemFiscalPeriod(fiscalPeriod).CostCenterID(((BK_CostCenter) costCenters.get(j)).getOID())
								.RecordType(4).loadList();
						if ((voucherDtls != null) && (voucherDtls.size() > 0)) {
							for (int k = 0; k < voucherDtls.size(); k++) {
								functionalAreaMoney = functionalAreaMoney.add(((ECO_VoucherDtl) voucherDtls.get(k)).getItemCOACMoney().multiply(
										BigDecimal.valueOf(((ECO_VoucherDtl) voucherDtls.get(k)).getDirection())));
								if ((((ECO_VoucherDtl) voucherDtls.get(k)).getFunctionalAreaID()
										.compareTo(Long.valueOf(0L)) != 0)
										&& (((ECO_VoucherDtl) voucherDtls.get(k)).getFunctionalAreaID()
												.compareTo(areaTable.getLong(i, "FunctionalAreaID")) != 0)) {
									diffMoney = diffMoney.add(((ECO_VoucherDtl) voucherDtls.get(k)).getItemCOACMoney().multiply(
											BigDecimal.valueOf(((ECO_VoucherDtl) voucherDtls.get(k)).getDirection())));
								}
							}
						}
					}
					// Rows whose four amounts are all zero are left out.
					if ((accountSubjectMoney.compareTo(BigDecimal.ZERO) == 0) && (reservedMoney.compareTo(BigDecimal.ZERO) == 0)
							&& (diffMoney.compareTo(BigDecimal.ZERO) == 0)
							&& (functionalAreaMoney.compareTo(BigDecimal.ZERO) == 0)) {
						continue;
					}
					ECO_ExpenseVerification_Rpt reportRow = report.newECO_ExpenseVerification_Rpt();
					reportRow.setAccountSubjectMoney(accountSubjectMoney);
					// DifferencesMoney is functional area money minus account money, so 500 and
					// 450 give 50.
					reportRow.setDifferencesMoney(functionalAreaMoney.subtract(accountSubjectMoney));
					reportRow.setDiffMoney(diffMoney);
					reportRow.setFunctionalAreaID(areaTable.getLong(i, "FunctionalAreaID"));
					reportRow.setFunctionalAreaMoney(functionalAreaMoney);
					reportRow.setCompanyCodeID(companyCodeID);
					reportRow.setFiscalYear(fiscalYear);
					reportRow.setFiscalPeriod(fiscalPeriod);
				}
			}
			// The form is shown only inside the branch where at least one functional area was
			// found. With none, no FormShow command is appended.
			JSONObject json = new JSONObject();
			Paras paras = new Paras();
			json.put("formKey", "CO_ExpenseVerification_Rpt");
			json.put("para", paras.toJSON());
			json.put("doc", report.document.toJSON());
			getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));

			return;
		}
	}

	/**
	 * 费用核对表（明细）
	 */
	public void genExpenseVerificationDtl(Long companyCodeID, int fiscalYear, int fiscalPeriod, Long functionalAreaID) throws Throwable {
		// Lists the voucher lines on the area's cost centers whose own functional area is nonzero
		// and differs from the requested one. Unlike the summary, this query has no record type
		// condition, and the amount is the unsigned ItemCOACMoney.
		CO_ExpenseVeificationDtl_Rpt report = newBillEntity(CO_ExpenseVeificationDtl_Rpt.class);

		List costCenters = BK_CostCenter.loader(this._context).FunctionalAreaID(functionalAreaID).loadList();
		if (costCenters.size() > 0) {
			for (int i = 0; i < costCenters.size(); i++) {
				List voucherDtls = ECO_VoucherDtl.loader(this._context).CompanyCodeID(companyCodeID).ItemFiscalYear(fiscalYear)
						.ItemFiscalPeriod(fiscalPeriod).CostCenterID(((BK_CostCenter) costCenters.get(i)).getOID()).loadList();

				if (voucherDtls != null && voucherDtls.size() > 0) {
					for (int j = 0; j < voucherDtls.size(); j++) {
						if (((ECO_VoucherDtl) voucherDtls.get(j)).getFunctionalAreaID().compareTo(Long.valueOf(0L)) != 0
								&& ((ECO_VoucherDtl) voucherDtls.get(j)).getFunctionalAreaID()
										.compareTo(functionalAreaID) != 0) {
							ECO_ExpenseVeificationDtl_Rpt reportRow = report.newECO_ExpenseVeificationDtl_Rpt();
							reportRow.setAccountSubjectID(((ECO_VoucherDtl) voucherDtls.get(j)).getCostElementID());
							reportRow.setFunctionalAreaID(((ECO_VoucherDtl) voucherDtls.get(j)).getFunctionalAreaID());
							reportRow.setMoney(((ECO_VoucherDtl) voucherDtls.get(j)).getItemCOACMoney());
							reportRow.setCostCenterID(((ECO_VoucherDtl) voucherDtls.get(j)).getCostCenterID());
							reportRow.setCOVoucherSOID(((ECO_VoucherDtl) voucherDtls.get(j)).getSOID());
							// TFunctionalAreaID is the cost center's own area, shown beside the
							// line's area.
							reportRow.setTFunctionalAreaID(((BK_CostCenter) costCenters.get(i)).getFunctionalAreaID());
						}
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_ExpenseVeificationDtl_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 跨期订单报表
	 */
	public void genInterperiodOrder(String plantFilter, int fiscalYear, int fiscalPeriod, String orderCategory,
			String orderNumber) throws Throwable {

		CO_InterperiodOrder_Rpt report = newBillEntity(CO_InterperiodOrder_Rpt.class);
		//期间
		int yearPeriod = fiscalYear * 100 + fiscalPeriod;
		//工厂ID
		String[] plantIDs = plantFilter.split(",");
		//订单ID
		Long orderID = OrderID(orderCategory, orderNumber);
		//工厂循环
		for (int i3 = 0; i3 < plantIDs.length; i3++) {
			// An empty plantFilter splits into a single empty piece. The loop then runs once and
			// uses the first query form, which has no plant condition. Otherwise one query runs
			// per plant ID.
			SqlString sql = new SqlString();
			if (plantFilter.equals("")) {
				sql.append(new Object[] { "select ", "OrderID", " DynOrderID", ",sum(", "ItemCOACMoney", ") COACMoney,Sum(",
						"Quantity", ") Quantity,sum(", "ActivityTypeQuantity", ") ActivityTypeQuantity from ",
						"ECO_VoucherDtl", " where ", "ItemFiscalYear", "=" }).appendPara(fiscalYear);
				sql.append(new Object[] { " and ", "ItemFiscalPeriod", "=" }).appendPara(fiscalPeriod);
			} else {
				sql.append(new Object[] { "select ", "OrderID", " DynOrderID", ",sum(", "ItemCOACMoney", ") COACMoney,Sum(",
						"Quantity", ") Quantity,sum(", "ActivityTypeQuantity", ") ActivityTypeQuantity from ",
						"ECO_VoucherDtl", " where ", "PlantID", "=" }).appendPara(plantIDs[i3]);
				sql.append(new Object[] { " and ", "ItemFiscalYear", "=" }).appendPara(fiscalYear);
				sql.append(new Object[] { " and ", "ItemFiscalPeriod", "=" }).appendPara(fiscalPeriod);
			}
			if (!orderCategory.equals("")) {
				sql.append(new Object[] { " and ", "OrderCategory", "=" }).appendPara(orderCategory);
			}
			if (orderID.longValue() > 0L) {
				sql.append(new Object[] { " and ", "OrderID", "=" }).appendPara(orderID);
			}
			sql.append(new Object[] { " group by ", "OrderID" });

			DataTable voucherTable = getMidContext().getResultSet(sql);

			if ((voucherTable != null) && (voucherTable.size() > 0)) {
				for (int j = 0; j < voucherTable.size(); j++) {
					// Orders with nonzero period money and a nonzero quantity or activity quantity
					// are checked. Unlike genTechnicalVerification, negative amounts also pass
					// here.
					if ((voucherTable.getLong(j, "DynOrderID").longValue() > 0L) && 
							(voucherTable.getNumeric(j, "COACMoney").compareTo(BigDecimal.ZERO) != 0)
							&& ((voucherTable.getNumeric(j, "Quantity").compareTo(BigDecimal.ZERO) != 0) || (voucherTable
									.getNumeric(j, "ActivityTypeQuantity").compareTo(BigDecimal.ZERO) != 0))) {
						EPP_ProductionOrder order = EPP_ProductionOrder.loader(this._context)
								.OID(voucherTable.getLong(j, "DynOrderID")).load();
						if (order != null) {
							//技术完成期间
							Long tecoPeriod = Long.valueOf(0L);
							//确认过账期间
							Long confirmPeriod = Long.valueOf(0L);
							// Confirmation end date and technical completion date are cut to their
							// first six digits, so an eight-digit yyyyMMdd value becomes yyyyMM. A
							// date of 0 or below leaves its period at 0.
							if (order.getConfirmEndDate() > 0L){
								confirmPeriod = Long.valueOf(String.valueOf(order.getConfirmEndDate()).substring(0, 6));
							}
							if (order.getOrderTecoDate() > 0L){
								tecoPeriod = Long.valueOf(String.valueOf(order.getOrderTecoDate()).substring(0, 6));
							}
							
							//判断是否跨期订单
							if ((confirmPeriod.longValue() < yearPeriod)
									&& ((tecoPeriod.compareTo(Long.valueOf(0L)) == 0) || (tecoPeriod.longValue() < yearPeriod))
									&& ((order.getSystemStatusText().contains("TECO"))
											|| (order.getSystemStatusText().contains("DLV")))
									&& (!order.getSystemStatusText().contains("PDLV"))) {
								// The period cost head for this order, year and period supplies
								// the lines. Lines with both quantity and money zero are skipped.
								ECO_PPOrderPeriodCostHead costHead = ECO_PPOrderPeriodCostHead.loader(this._context)
										.DynOrderID(order.getOID()).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).load();

								if (costHead != null) {
									List costDtls = ECO_PPOrderPeriodCostDtl.loader(this._context).SOID(costHead.getOID()).loadList();

									for (int m = 0; m < costDtls.size(); m++) {
										if ((((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getActualQuantity().compareTo(BigDecimal.ZERO) != 0)
												|| (((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getActualTotalMoney()
														.compareTo(BigDecimal.ZERO) != 0)) {

											ECO_InterperiodOrder_Rpt reportRow = report.newECO_InterperiodOrder_Rpt();

											reportRow.setPlantID(costHead.getPlantID());
											reportRow.setOrderTypeID(costHead.getDynOrderTypeID());
											reportRow.setOrderID(order.getDocumentNumber());
											reportRow.setMaterialID(costHead.getProductMaterialID());
											reportRow.setActivityTypeID(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getActivityTypeID());
											reportRow.setBusinessTransactionType(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getBusinessType());
											reportRow.setCostElementID(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getCostElementID());
											reportRow.setObject(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getObjectResource());
											reportRow.setUnitID(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getUnitID());
											reportRow.setActualQuantity(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getActualQuantity());
											reportRow.setActualMoney(((ECO_PPOrderPeriodCostDtl) costDtls.get(m)).getActualTotalMoney());
										}
									}
								}
							}
						}
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_InterperiodOrder_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 重新计算  实际价格
	 */
	public void ReActualPriceCalculation(Long controllingAreaID, Long versionID, String costCenterFilter, Long costCenterGroupID,
			String activityTypeFilter, int fiscalYear, int fromPeriod, int toPeriod, int selectionMode) throws Throwable {

		// The computed table is placed in a new CO_ActivityTypeActualPrice_Rpt document and opened
		// with FormShow. Unlike the other reports, no parameter set is sent.
		DataTable priceTable = ActualPriceCalculation(controllingAreaID, versionID, costCenterFilter, costCenterGroupID,
				activityTypeFilter, fiscalYear, fromPeriod, toPeriod, selectionMode);

		RichDocument document = MidContextTool.newDocument(getMidContext(), "CO_ActivityTypeActualPrice_Rpt");

		document.setDataTable("ECO_ActivityTypeActualPrice_Rpt", priceTable);

		JSONObject json = new JSONObject();
		json.put("formKey", "CO_ActivityTypeActualPrice_Rpt");
		json.put("doc", document.toJSON());

		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 求 实际价格
	 */
	public DataTable ActualPriceCalculation(Long controllingAreaID, Long versionID, String costCenterFilter, Long costCenterGroupID,
			String activityTypeFilter, int fiscalYear, int fromPeriod, int toPeriod, int selectionMode) throws Throwable {

		DataTable result = new DataTable();
		DataTable priceTable = new DataTable();

		SqlString sql = new SqlString();
		// Each actual price row of the controlling area, version, year and period range is joined
		// to the plan row with the same cost center, activity type, year and period. planprice is
		// the fixed plus the variable unit price. The join sits in a derived table t, so later
		// conditions, including the rights SQL, can be appended after "where 1=1".
		sql.append(new Object[] { "SELECT * FROM (SELECT a.*,( p.", "FixUnitPrice", " + p.", "VariableUnitPrice",
						" ) planprice FROM ", "ECO_ActivityTypeActualPrice", " a LEFT JOIN ", "ECO_ActivityTypePricePlan",
						" p ON a.", "CostCenterID", " = p.", "CostCenterID", " AND a.", "ActivityTypeID", " = p.", "ActivityTypeID",
						" AND a.", "FiscalPeriod", " = p.", "FiscalPeriod", " AND a.", "FiscalYear", " = p.", "FiscalYear",
						" where a.", "ControllingAreaID", "=" })
				.appendPara(controllingAreaID);
		sql.append(new Object[] { " and a.", "VersionID", "=" }).appendPara(versionID);
		sql.append(new Object[] { " and a.", "FiscalYear", "=" }).appendPara(fiscalYear);
		sql.append(new Object[] { " and a.", "FiscalPeriod", " between " }).appendPara(fromPeriod);
		sql.append(new Object[] { " and " }).appendPara(toPeriod);

		//成本中心选取方式：成本中心组
		if ((costCenterGroupID.longValue() > 0L) && (selectionMode == 2)) {
			BK_CostCenterGroup costCenterGroup = BK_CostCenterGroup.loader(this._context).SOID(costCenterGroupID).load();

			ArrayList costCenterIDs = new ArrayList();
			// A group with IsStandardHierarchy 0 lists its cost centers in group detail rows. Any
			// other group is resolved to the cost centers whose CostCenterGroupID is the group. An
			// empty result adds ID 0, so the IN list still holds one entry and the group condition
			// is applied.
			if (costCenterGroup.getIsStandardHierarchy() == 0) {
				BK_CostCenterGroup groupHead = BK_CostCenterGroup.loader(this._context).SOID(costCenterGroupID).load();
				if (groupHead != null) {
					List groupDtls = BK_CostCenterGroupDtl.loader(this._context).SOID(groupHead.getOID()).loadList();
					if ((groupDtls != null) && (groupDtls.size() > 0)) {
						for (int i = 0; i < groupDtls.size(); i++) {
							costCenterIDs.add(((BK_CostCenterGroupDtl) groupDtls.get(i)).getCostCenterID());
						}
					} else {
						costCenterIDs.add(Long.valueOf(0L));
					}
				}
			} else {
				SqlString costCenterSql = new SqlString();
				costCenterSql.append(new Object[] { "select ", "SOID", " from ", "BK_CostCenter", " where ", "CostCenterGroupID", " = " })
						.appendPara(costCenterGroupID);
				DataTable costCenterTable = getMidContext().getResultSet(costCenterSql);
				if ((costCenterTable != null) && (costCenterTable.size() > 0)) {
					for (int i = 0; i < costCenterTable.size(); i++) {
						costCenterIDs.add(costCenterTable.getLong(i, "SOID"));
					}
				} else {
					costCenterIDs.add(Long.valueOf(0L));
				}
			}
			if ((costCenterIDs != null) && (costCenterIDs.size() > 0)) {
				sql.append(new Object[] { " and a.", "CostCenterID", " in(" });
				for (int i = 0; i < costCenterIDs.size(); i++) {
					sql.append(new Object[] { SqlStringUtil.genMultiParameters(String.valueOf(costCenterIDs.get(i))) });
					if (i != costCenterIDs.size() - 1) {
						sql.append(new Object[] { "," });
					}
				}
				sql.append(new Object[] { " )" });
			}
			//成本中心选取方式：成本中心
		} else if ((!StringUtil.isEmptyStr(costCenterFilter)) && (!costCenterFilter.equals("0")) && (selectionMode == 1)) {
			// Mode 1 uses the comma-separated cost center list. An empty string or "0" means no
			// cost center filter.
			String[] costCenterIDs = costCenterFilter.split(",");
			sql.append(new Object[] { " and a.", "CostCenterID", " in(" });
			for (int i = 0; i < costCenterIDs.length; i++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(costCenterIDs[i]) });
				if (i != costCenterIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { " )" });
		}
		// The activity type list follows the same rule in every selection mode.
		if ((!StringUtil.isEmptyStr(activityTypeFilter)) && (!activityTypeFilter.equals("0"))) {
			String[] activityTypeIDs = activityTypeFilter.split(",");

			sql.append(new Object[] { " and a.", "ActivityTypeID", " in(" });
			for (int i = 0; i < activityTypeIDs.length; i++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(activityTypeIDs[i]) });
				if (i != activityTypeIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { " )" });
		}
		sql.append(new Object[] { " ) t where 1=1 " });
		// The report table is built from the form's metadata. The rights formula returns an SQL
		// fragment plus its own values, which are added to the query's parameter list in order so
		// the placeholders line up.
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm("CO_ActivityTypeActualPrice_Rpt");

		DataTable reportTable = ERPDataTableUtil.generateDataTable(metaForm, "ECO_ActivityTypeActualPrice_Rpt");

		MetaTable metaTable = this._context.getRichDocument().getMetaDataObject()
				.getTable("ECO_ActivityTypeActualPrice_Rpt");
		PrepareSQL dictRightSQL = new TableRightsFormula(this._context).getDictRightSQL(metaTable, metaForm.getKey(),
				"ECO_ActivityTypeActualPrice_Rpt", reportTable);

		if (!StringUtil.isBlankOrNull(dictRightSQL.getSQL())) {
			sql.append(new Object[] { dictRightSQL.getSQL() });
			for (int i = 0; i < dictRightSQL.getPrepareValues().size(); i++) {
				sql.getParameterListNotNull().add(dictRightSQL.getPrepareValues().get(i));
			}
		}
		// Ordering by cost center, activity type, year and period puts each cost center and
		// activity type's rows next to each other in period order. The previous-row comparison
		// below relies on this.
		sql.append(new Object[] { " order by ", "CostCenterID", ",", "ActivityTypeID", ",", "FiscalYear", ",",
				"FiscalPeriod" });

		priceTable = this._context.getResultSet(sql);
		if ((priceTable != null) && (priceTable.size() > 0)) {
			for (int i = 0; i < priceTable.size(); i++) {
				int row = reportTable.append();
				ECO_ActivityTypeActualPrice previousPrice;
				int previousPeriod;
				// The first row and every later row fill the same columns. Only later rows also
				// compare themselves with the row before.
				if (i == 0) {
					reportTable.setLong(row, "ClientID", priceTable.getLong(i, "ClientID"));
					reportTable.setLong(row, "ControllingAreaID", priceTable.getLong(i, "ControllingAreaID"));
					reportTable.setLong(row, "VersionID", priceTable.getLong(i, "VersionID"));
					reportTable.setLong(row, "CostCenterID", priceTable.getLong(i, "CostCenterID"));
					reportTable.setInt(row, "FiscalYear", priceTable.getInt(i, "FiscalYear"));
					reportTable.setInt(row, "FiscalPeriod", priceTable.getInt(i, "FiscalPeriod"));
					reportTable.setLong(row, "ActivityTypeID", priceTable.getLong(i, "ActivityTypeID"));
					reportTable.setLong(row, "ObjectCurrencyID", priceTable.getLong(i, "ObjectCurrencyID"));
					reportTable.setNumeric(row, "ActualPrice", priceTable.getNumeric(i, "ActualPrice"));
					reportTable.setLong(row, "PriceQuantity", priceTable.getLong(i, "PriceQuantity"));
					reportTable.setNumeric(row, "PlanPrice", priceTable.getNumeric(i, "PlanPrice"));
					// PlanPricePercent is (actual - plan) / plan at two decimals, half up, so
					// actual 110 and plan 100 give 0.10. A zero plan price leaves it unset.
					if (priceTable.getNumeric(i, "PlanPrice").compareTo(BigDecimal.ZERO) != 0) {
						reportTable.setNumeric(row, "PlanPricePercent", priceTable.getNumeric(i, "ActualPrice").subtract(priceTable.getNumeric(i, "PlanPrice")).divide(priceTable.getNumeric(i, "PlanPrice"), 2, RoundingMode.HALF_UP));
					}

					previousPrice = null;

					// Searches earlier periods of the same fiscal year from p-1 down to 0, so
					// period 3 tries 2, 1 and 0. The search stops at the first period that has a
					// nonzero price; records with zero price are passed over and the search
					// looks further back.
					previousPeriod = priceTable.getInt(i, "FiscalPeriod");

					// 向前逐期查找最近一个非零实际价格
					for (int period = previousPeriod; period >= 1; period--) {
						if ((previousPrice == null) || (previousPrice.getActualPrice().compareTo(BigDecimal.ZERO) == 0)) {
							previousPeriod--;

							// The lookup uses the fiscalYear argument with the same controlling
							// area, version, cost center and activity type. PreviousPricePercent
							// is (actual - previous) / previous, so 120 against 100 gives 0.20.
							previousPrice = ECO_ActivityTypeActualPrice.loader(this._context).ControllingAreaID(controllingAreaID)
									.VersionID(versionID).CostCenterID(priceTable.getLong(i, "CostCenterID")).FiscalYear(fiscalYear)
									.FiscalPeriod(previousPeriod).ActivityTypeID(priceTable.getLong(i, "ActivityTypeID")).load();

							if ((previousPrice != null)
									&& (previousPrice.getActualPrice().compareTo(BigDecimal.ZERO) != 0)) {
								reportTable.setNumeric(row, "PreviousPrice", previousPrice.getActualPrice());
								reportTable.setNumeric(row, "PreviousPricePercent", priceTable.getNumeric(i, "ActualPrice")
										.subtract(previousPrice.getActualPrice())
										.divide(previousPrice.getActualPrice(), 2, RoundingMode.HALF_UP));

								break;
							}
						}
					}
				} else {
					reportTable.setLong(row, "ClientID", priceTable.getLong(i, "ClientID"));
					reportTable.setLong(row, "ControllingAreaID", priceTable.getLong(i, "ControllingAreaID"));
					reportTable.setLong(row, "VersionID", priceTable.getLong(i, "VersionID"));
					reportTable.setLong(row, "CostCenterID", priceTable.getLong(i, "CostCenterID"));
					reportTable.setInt(row, "FiscalYear", priceTable.getInt(i, "FiscalYear"));
					reportTable.setInt(row, "FiscalPeriod", priceTable.getInt(i, "FiscalPeriod"));
					reportTable.setLong(row, "ActivityTypeID", priceTable.getLong(i, "ActivityTypeID"));
					reportTable.setLong(row, "ObjectCurrencyID", priceTable.getLong(i, "ObjectCurrencyID"));
					reportTable.setNumeric(row, "ActualPrice", priceTable.getNumeric(i, "ActualPrice"));
					reportTable.setLong(row, "PriceQuantity", priceTable.getLong(i, "PriceQuantity"));
					reportTable.setNumeric(row, "PlanPrice", priceTable.getNumeric(i, "PlanPrice"));
					if (priceTable.getNumeric(i, "PlanPrice").compareTo(BigDecimal.ZERO) != 0) {
						reportTable.setNumeric(row, "PlanPricePercent", priceTable.getNumeric(i, "ActualPrice").subtract(priceTable.getNumeric(i, "PlanPrice")).divide(priceTable.getNumeric(i, "PlanPrice"), 2, RoundingMode.HALF_UP));
					}
					previousPrice = null;

					previousPeriod = priceTable.getInt(i, "FiscalPeriod");

					for (int period = previousPeriod; period >= 1; period--) {
						if ((previousPrice == null) || (previousPrice.getActualPrice().compareTo(BigDecimal.ZERO) == 0)) {
							previousPeriod--;

							previousPrice = ECO_ActivityTypeActualPrice.loader(this._context).ControllingAreaID(controllingAreaID)
									.VersionID(versionID).CostCenterID(priceTable.getLong(i, "CostCenterID")).FiscalYear(fiscalYear)
									.FiscalPeriod(previousPeriod).ActivityTypeID(priceTable.getLong(i, "ActivityTypeID")).load();

							if ((previousPrice != null)
									&& (previousPrice.getActualPrice().compareTo(BigDecimal.ZERO) != 0)) {
								reportTable.setNumeric(row, "PreviousPrice", previousPrice.getActualPrice());

								// Rounding mode 4 is HALF_UP, the same as the RoundingMode.HALF_UP
								// used for the first row.
								reportTable.setNumeric(row, "PreviousPricePercent", priceTable.getNumeric(i, "ActualPrice")
										.subtract(previousPrice.getActualPrice())
										.divide(previousPrice.getActualPrice(), 2, 4));

								break;
							}
						}
					}
					// For every row after the first, the previous result row replaces
					// PreviousPrice when it has the same cost center and activity type, a lower
					// period and a nonzero price. PreviousPricePercent keeps the value computed
					// from the search above.
					if ((priceTable.getLong(i, "CostCenterID").compareTo(priceTable.getLong(i - 1, "CostCenterID")) == 0)
							&& (priceTable.getLong(i, "ActivityTypeID").compareTo(priceTable.getLong(i - 1, "ActivityTypeID")) == 0)
							&& (priceTable.getNumeric(i - 1, "ActualPrice").compareTo(BigDecimal.ZERO) != 0)
							&& (priceTable.getInt(i, "FiscalPeriod").intValue() > priceTable.getInt(i - 1, "FiscalPeriod")
							.intValue())) {
						// For example, rows for periods 2 and 3 of one cost center and activity
						// type, priced 100 and 120, give the period 3 row a PreviousPrice of 100
						// taken from the row before.
						reportTable.setNumeric(row, "PreviousPrice", priceTable.getNumeric(i - 1, "ActualPrice"));
					}
				}
			}
			// Both branches return the report table, so an empty query yields an empty table with
			// the form's columns.
			result = reportTable;
		} else {
			result = reportTable;
		}
		return result;
	}

	/**
	 * WIP的计算
	 */
	public void genWIPCalculation(String plantFilter, int fiscalYear, int fiscalPeriod, String orderNumber, String orderCategory)
			throws Throwable {

		CO_WIPCalculation_Rpt report = newBillEntity(CO_WIPCalculation_Rpt.class);

		SqlString sql = new SqlString();

		// Settlement heads of the period that are neither reversed nor reversal documents are
		// joined to their production orders. The p.OID > 0 condition drops heads with no matching
		// order.
		sql.append(new Object[] { "select a.", "SOID", ",a.", "DynOrderID", ",p.", "ProductOrderTypeID", ",a.", "IsWIPSettle", ",a.",
						"IsReversed", ",a.", "FiscalYear", ",a.", "FiscalPeriod", ",p.", "PlantID", ",p.", "OID", ",p.",
						"SystemStatusText", " from ", "ECO_SettleVoucherHead", " a left join ", "EPP_ProductionOrder", " p on a.",
						"DynOrderID", " = p.", "OID", " where a.", "IsReversed", " = " })
				.appendPara(0);
		sql.append(new Object[] { " and a.", "IsReversalDocument", " = " }).appendPara(0);
		sql.append(new Object[] { " and a.", "FiscalYear", " = " }).appendPara(fiscalYear);
		sql.append(new Object[] { " and a.", "FiscalPeriod", " = " }).appendPara(fiscalPeriod);
		if (!orderCategory.equals("")) {
			sql.append(new Object[] { " and p.", "Category", "=" }).appendPara(orderCategory);
		}
		// Here only the value "0" skips the plant filter, unlike genTechnicalVerification and
		// genProductionOrderResult, which test for an empty string.
		if (!plantFilter.equals("0")) {
			String[] plantIDs = plantFilter.split(",");
			sql.append(new Object[] { " and p.", "PlantID", " in(" });
			for (int k = 0; k < plantIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(plantIDs[k]) });
				if (k != plantIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!orderNumber.equals("")) {
			sql.append(new Object[] { " and p.", "DocumentNumber", "=" }).appendPara(orderNumber);
		}

		sql.append(new Object[] { " and p.", "OID", ">" }).appendPara(0);
		sql.append(new Object[] { " order by a.", "DynOrderID" });
		DataTable settleTable = getMidContext().getResultSet(sql);

		if ((settleTable != null) && (settleTable.size() > 0)) {
			for (int k = 0; k < settleTable.size(); k++) {
				// The four amounts are reset for each settlement head.
				BigDecimal reverseWIPMoney = BigDecimal.ZERO;
				BigDecimal wipMoney = BigDecimal.ZERO;
				BigDecimal totalWIPMoney = BigDecimal.ZERO;
				BigDecimal curPeriodWIPMoney = BigDecimal.ZERO;
				// For the head's receiver lines that go to WIP: on a non-WIP settlement the amount
				// goes to reverseWIPMoney, on a WIP settlement to wipMoney, and in both cases to
				// curPeriodWIPMoney. These are assignments, not sums, so with several WIP lines
				// the last line's money remains.
				List receives = ECO_SettleVoucherReceive.loader(this._context).SOID(settleTable.getLong(k, "SOID")).loadList();

				if ((receives.size() > 0) && (receives != null)) {
					for (int i = 0; i < receives.size(); i++) {
						if ((settleTable.getLong(k, "IsWIPSettle").compareTo(Long.valueOf(0L)) == 0)
								&& (((ECO_SettleVoucherReceive) receives.get(i)).getIsToWIP() == 1)) {
							reverseWIPMoney = ((ECO_SettleVoucherReceive) receives.get(i)).getMoney();
							curPeriodWIPMoney = ((ECO_SettleVoucherReceive) receives.get(i)).getMoney();
						} else if ((settleTable.getLong(k, "IsWIPSettle").compareTo(Long.valueOf(1L)) == 0)
								&& (((ECO_SettleVoucherReceive) receives.get(i)).getIsToWIP() == 1)) {
							wipMoney = ((ECO_SettleVoucherReceive) receives.get(i)).getMoney();
							curPeriodWIPMoney = ((ECO_SettleVoucherReceive) receives.get(i)).getMoney();
						}
					}
				}
				// totalWIPMoney sums WIP receiver money over every unreversed WIP settlement head
				// of the order, in any year or period. It is therefore a running total rather than
				// this period's amount.
				List settleHeads = ECO_SettleVoucherHead.loader(this._context).DynOrderID(settleTable.getLong(k, "DynOrderID"))
						.IsWIPSettle(1).IsReversed(0).IsReversalDocument(0).loadList();

				if ((settleHeads != null) && (settleHeads.size() > 0)) {
					for (int i = 0; i < settleHeads.size(); i++) {
						List headReceives = ECO_SettleVoucherReceive.loader(this._context)
								.SOID(((ECO_SettleVoucherHead) settleHeads.get(i)).getSOID()).loadList();
						if ((headReceives != null) && (headReceives.size() > 0)) {
							for (int j = 0; j < headReceives.size(); j++) {
								if (((ECO_SettleVoucherReceive) headReceives.get(j)).getIsToWIP() == 1) {
									totalWIPMoney = totalWIPMoney.add(((ECO_SettleVoucherReceive) headReceives.get(j)).getMoney());
								}
							}
						}
					}
				}
				// A head whose four amounts are all zero gets no row. Each other head gives its
				// own row, so an order with two heads in the period appears twice.
				if ((reverseWIPMoney.compareTo(BigDecimal.ZERO) != 0) || (wipMoney.compareTo(BigDecimal.ZERO) != 0)
						|| (totalWIPMoney.compareTo(BigDecimal.ZERO) != 0)
						|| (curPeriodWIPMoney.compareTo(BigDecimal.ZERO) != 0)) {
					ECO_WIPCalculation_Rpt reportRow = report.newECO_WIPCalculation_Rpt();

					reportRow.setProductionOrderID(settleTable.getLong(k, "DynOrderID"));
					reportRow.setPlantID(settleTable.getLong(k, "PlantID"));
					reportRow.setProductOrderTypeID(settleTable.getLong(k, "ProductOrderTypeID"));
					// The order's full system status text is shown as its status.
					reportRow.setOrderStatus(settleTable.getString(k, "SystemStatusText"));
					reportRow.setReverseWIPMoney(reverseWIPMoney);
					reportRow.setWIPMoney(wipMoney);
					reportRow.setTotalWIPMoney(totalWIPMoney);
					reportRow.setCurPeriodWIPMoney(curPeriodWIPMoney);
				}
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_WIPCalculation_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 生产订单结果报表
	 */
	public void genProductionOrderResult(String plantFilter, int fiscalYear, int fiscalPeriod, String orderNumber,String materialFilter, String orderCategory) throws Throwable {

		CO_ProductOrderResult_Rpt report = newBillEntity(CO_ProductOrderResult_Rpt.class);

		SqlString sql = new SqlString();

		// Period cost heads of the year and period are joined to their orders for category,
		// material, order number and status. The plant filter tests the head's plant, and the
		// material filter tests the order's material.
		sql.append(new Object[] { "select a.", "OID", ",a.", "DynOrderID", ",a.", "ProductMaterialID", ",a.", "PlantID", ",p.",
						"SystemStatusText", " from ", "ECO_PPOrderPeriodCostHead", " a left join ", "EPP_ProductionOrder", " p on p.",
						"OID", " =a.", "DynOrderID", " where a.", "FiscalYear", " =" })
				.appendPara(fiscalYear);
		sql.append(new Object[] { " and a.", "FiscalPeriod", " =" }).appendPara(fiscalPeriod);
		if (!orderCategory.equals("")) {
			sql.append(new Object[] { " and p.", "Category", "=" }).appendPara(orderCategory);
		}
		String[] plantIDs = plantFilter.split(",");
		String[] materialIDs = materialFilter.split(",");
		if (!plantFilter.equals("")) {
			sql.append(new Object[] { " and a.", "PlantID", " in(" });
			for (int k = 0; k < plantIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(plantIDs[k]) });
				if (k != plantIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!materialFilter.equals("")) {
			sql.append(new Object[] { " and p.", "MaterialID", " in(" });
			for (int k = 0; k < materialIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(materialIDs[k]) });
				if (k != materialIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!orderNumber.equals("")) {
			sql.append(new Object[] { " and p.", "DocumentNumber", "=" }).appendPara(orderNumber);
		}
		sql.append(new Object[] { " order by a.", "PlantID", ",a.", "DynOrderID" });
		DataTable costHeadTable = getMidContext().getResultSet(sql);
		if ((costHeadTable != null) && (costHeadTable.size() > 0)) {
			for (int k = 0; k < costHeadTable.size(); k++) {
				//借方金额
				BigDecimal debitMoney = BigDecimal.ZERO;
				//成本中心转入
				BigDecimal costCenterTransferIn = BigDecimal.ZERO;
				//直接转入
				BigDecimal directImputation = BigDecimal.ZERO;
				//贷方
				BigDecimal creditMoney = BigDecimal.ZERO;
				//入库结转
				BigDecimal warehousingCarry = BigDecimal.ZERO;
				//订单结算期间结转
				BigDecimal orderSettleCarry = BigDecimal.ZERO;
				//订单结算结转WIP
				BigDecimal orderSettleWIP = BigDecimal.ZERO;
				// A head whose order cannot be loaded, or which has no cost lines, produces no
				// row. Every other head produces exactly one row.
				EPP_ProductionOrder order = EPP_ProductionOrder.loader(this._context)
						.OID(costHeadTable.getLong(k, "DynOrderID")).load();

				if (order != null) {
					//根据母表的OID查询行项目
					List costDtls = ECO_PPOrderPeriodCostDtl.loader(this._context).SOID(costHeadTable.getLong(k, "OID")).loadList();
					if ((costDtls != null) && (costDtls.size() > 0)) {
						ECO_ProductOrderResult_Rpt reportRow = report.newECO_ProductOrderResult_Rpt();
						for (int i = 0; i < costDtls.size(); i++) {
							// Business types 1, 2, 3, 4 and 7 are debits, and 5 and 6 are credits;
							// type 5 is also the receipt carry-over. Any line with a positive cost
							// center, whatever its type, counts as transfer in from cost centers.
							if ((((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 1) ||
									(((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 2) ||
										(((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 3) ||
											(((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 4) ||
												(((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 7)) {
								//借方汇总
								debitMoney = debitMoney.add(((ECO_PPOrderPeriodCostDtl) costDtls.get(i))
										.getActualTotalMoney());
							}
							if (((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getCostCenterID() > 0L) {
								//成本中心转入汇总
								costCenterTransferIn = costCenterTransferIn.add(((ECO_PPOrderPeriodCostDtl) costDtls.get(i))
										.getActualTotalMoney());
							}
							if (((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 5) {
								//入库结转
								warehousingCarry = warehousingCarry.add(((ECO_PPOrderPeriodCostDtl) costDtls.get(i))
										.getActualTotalMoney());
							}
							if (((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 6) {
								//订单结算期间结转
								if (((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getActualTotalMoney()
										.compareTo(BigDecimal.ZERO) != 0) {
									// The query repeats for each type 6 line with a nonzero amount;
									// the two totals are reset before each pass, so they count once.
									SqlString settleSql = new SqlString();
									// The order's unreversed settlement receivers of the same year
									// and period are split by IsToWIP: WIP amounts go to
									// OrderSettleWIP and the rest to OrderSettleCarry. Both fields
									// stay unset when no type 6 line has money or the query finds
									// nothing.
									settleSql.append(new Object[] { "select h.", "DynOrderID", ",h.", "FiscalYear", ",h.",
													"FiscalPeriod", ",r.", "IsToWIP", ",r.", "Money", ",h.", "IsReversed", ",h.",
													"IsReversalDocument", " from ", "ECO_SettleVoucherHead", " h left join ",
													"ECO_SettleVoucherReceive", " r on h.", "OID", "= r.", "SOID", " where h.",
													"DynOrderID", " =" })
											.appendPara(order.getOID());
									settleSql.append(new Object[] { " and h.", "FiscalYear", " =" })
											.appendPara(fiscalYear);
									settleSql.append(new Object[] { " and h.", "FiscalPeriod", " =" })
											.appendPara(fiscalPeriod);
									settleSql.append(new Object[] { " and h.", "IsReversed", "!=" })
											.appendPara(1);
									settleSql.append(new Object[] { " and h.", "IsReversalDocument", "!=" })
											.appendPara(1);
									DataTable settleTable = getMidContext().getResultSet(settleSql);
									if ((settleTable != null) && (settleTable.size() > 0)) {
										orderSettleWIP = BigDecimal.ZERO;
										orderSettleCarry = BigDecimal.ZERO;
										for (int j = 0; j < settleTable.size(); j++) {
											if (settleTable.getInt(j, "IsToWIP").intValue() == 1) {
												//结转WIP
												orderSettleWIP = orderSettleWIP.add(settleTable.getNumeric(j, "Money"));
											} else {
												//订单结算期间结转 
												orderSettleCarry = orderSettleCarry.add(settleTable.getNumeric(j, "Money"));
											}
										}
										reportRow.setOrderSettleWIP(orderSettleWIP);
										reportRow.setOrderSettleCarry(orderSettleCarry);
									}
								}
							}
							if ((((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 5) ||
									(((ECO_PPOrderPeriodCostDtl) costDtls.get(i)).getBusinessType() == 6)) {
								//贷方汇总
								creditMoney = creditMoney.add(((ECO_PPOrderPeriodCostDtl) costDtls.get(i))
										.getActualTotalMoney());
							}
						}
						//直接转入的汇总
						directImputation = debitMoney.subtract(costCenterTransferIn);
						
						//工厂ID
						reportRow.setPlantID(costHeadTable.getLong(k, "PlantID"));
						//生产订单
						reportRow.setProductionOrderID(costHeadTable.getLong(k, "DynOrderID"));
						//成品物料
						reportRow.setMaterialID(costHeadTable.getLong(k, "ProductMaterialID"));
						//借方汇总
						reportRow.setDebitMoney(debitMoney);
						//成本中心转入汇总
						reportRow.setCostCenterTransferIn(costCenterTransferIn);
						//直接转入汇总
						reportRow.setDirectImputation(directImputation);
						//贷方汇总
						reportRow.setCreditMoney(creditMoney);

						//入库结转
						reportRow.setWarehousingCarry(warehousingCarry);
					}
				}
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_ProductOrderResult_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 内部订单对账表
	 */
	public void genInternalOrder(Long companyCodeID, int fiscalYear, int fiscalPeriod, String costOrderCode) throws Throwable {

		// The table from InternalOrder goes into a new CO_InternalOrder_Rpt document, which is
		// opened with FormShow.
		DataTable orderTable = InternalOrder(companyCodeID, fiscalYear, fiscalPeriod, costOrderCode);

		RichDocument document = MidContextTool.newDocument(getMidContext(), "CO_InternalOrder_Rpt");
		document.setDataTable("ECO_InternalOrder_Rpt", orderTable);

		JSONObject json = new JSONObject();
		json.put("formKey", "CO_InternalOrder_Rpt");
		json.put("doc", document.toJSON());

		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 内部订单对账数据
	 */
	public DataTable InternalOrder(Long companyCodeID, int fiscalYear, int fiscalPeriod, String costOrderCode) throws Throwable {

		// Sums COAC money of order category 01 voucher lines for the company code, year and
		// period, grouped by order and direction. Ordering by order and then direction brings each
		// order's rows together.
		SqlString sql = new SqlString();
		sql.append(new Object[] { "select sum(", "ItemCOACMoney", ") money,", "Direction", ",", "OrderID", " DynOrderID", ",", "OrderCategory",
						" from ", "ECO_VoucherDtl", " where ", "OrderCategory", " =" })
				.appendPara("01");
		sql.append(new Object[] { " and ", "ItemFiscalYear", " =" }).appendPara(fiscalYear);
		sql.append(new Object[] { " and ", "ItemFiscalPeriod", " =" }).appendPara(fiscalPeriod);
		sql.append(new Object[] { " and ", "CompanyCodeID", " =" }).appendPara(companyCodeID);
		// The cost order is found by Code. An unknown code gives ID 0, which is then used as the
		// order filter.
		if (!costOrderCode.equals("")) {
			ECO_CostOrder costOrder = ECO_CostOrder.loader(this._context).Code(costOrderCode).load();
			Long costOrderID = costOrder == null ? Long.valueOf(0L) : costOrder.getOID();
			sql.append(new Object[] { " and OrderID=" }).appendPara(costOrderID);
		}
		//按方向和订单分组
		sql.append(new Object[] { " group by ", "Direction", ",", "OrderID", ",", "OrderCategory", " order by ",
				"OrderID", ",", "Direction" });
		DataTable moneyTable = getMidContext().getResultSet(sql);

		DataTable reportTable = new DataTable();
		MetaForm metaForm = MetaFactory.getGlobalInstance().getMetaForm("CO_InternalOrder_Rpt");

		reportTable = ERPDataTableUtil.generateDataTable(metaForm, "ECO_InternalOrder_Rpt");

		// Rows merge into one report row per order. A row for a new order appends, and a row for
		// the same order as the last report row fills the other side. Direction 1 is debit and
		// every other value is credit, with amounts stored as absolute values. For example, a
		// credit sum of -40 and a debit sum of 100 end as DebitMoney 100, CreditMoney 40 and
		// LoanMoney 60.
		if ((moneyTable != null) && (moneyTable.size() > 0)) {
			for (int i = 0; i < moneyTable.size(); i++) {
				if (i == 0) {
					int row = reportTable.append();
					//订单种类
					reportTable.setString(row, "OrderCategory", moneyTable.getString(i, "OrderCategory"));
					//成本订单
					reportTable.setLong(row, "CostOrderID", moneyTable.getLong(i, "DynOrderID"));
					//借
					if (moneyTable.getInt(i, "Direction").intValue() == 1) {
						reportTable.setNumeric(row, "DebitMoney", moneyTable.getNumeric(i, "money").abs());
						//贷
					} else {
						reportTable.setNumeric(row, "CreditMoney", moneyTable.getNumeric(i, "money").abs());
					}
					//借贷差额
					reportTable.setNumeric(i, "LoanMoney",
							reportTable.getNumeric(i, "DebitMoney").subtract(reportTable.getNumeric(i, "CreditMoney")));
					
				} else if (moneyTable.getLong(i, "DynOrderID")
						.compareTo(reportTable.getLong(reportTable.size() - 1, "CostOrderID")) == 0) {
					//借
					if (moneyTable.getInt(i, "Direction").intValue() == 1) {
						reportTable.setNumeric(reportTable.size() - 1, "DebitMoney",
								moneyTable.getNumeric(i, "money").abs());
						//贷
					} else {
						reportTable.setNumeric(reportTable.size() - 1, "CreditMoney",
								moneyTable.getNumeric(i, "money").abs());
					}
					reportTable.setNumeric(reportTable.size() - 1, "LoanMoney",
							reportTable.getNumeric(reportTable.size() - 1, "DebitMoney")
									.subtract(reportTable.getNumeric(reportTable.size() - 1, "CreditMoney")));
				} else {
					int row = reportTable.append();

					reportTable.setString(row, "OrderCategory", moneyTable.getString(i, "OrderCategory"));
					reportTable.setLong(row, "CostOrderID", moneyTable.getLong(i, "DynOrderID"));
					if (moneyTable.getInt(i, "Direction").intValue() == 1) {
						reportTable.setNumeric(row, "DebitMoney", moneyTable.getNumeric(i, "money").abs());
					} else {
						reportTable.setNumeric(row, "CreditMoney", moneyTable.getNumeric(i, "money").abs());
					}
					reportTable.setNumeric(row, "LoanMoney",
							reportTable.getNumeric(row, "DebitMoney").subtract(reportTable.getNumeric(row, "CreditMoney")));
				}
			}
			return reportTable;
		}
		return reportTable;
	}

	/**
	 * 未关闭订单报表
	 */
	public void genProOrderClosed(String plantFilter, int fiscalYear, int fiscalPeriod, String orderNumber, String materialFilter,
			String orderCategory) throws Throwable {

		CO_ProOrderClosed_Rpt report = newBillEntity(CO_ProOrderClosed_Rpt.class);

		String[] plantIDs = plantFilter.split(",");
		String[] materialIDs = materialFilter.split(",");
		SqlString sql = new SqlString();

		// Every order with any voucher line is listed once, filtered by category, plant (unless
		// "0"), material and order number. An unknown order number becomes ID 0, which cannot pass
		// the OrderID > 0 condition.
		sql.append(new Object[] { "select d.", "OrderID", " DynOrderID", " from ", "ECO_VoucherDtl", " d where d.", "OrderID", "> " })
				.appendPara("0");
		if (!orderCategory.equals("")) {
			sql.append(new Object[] { " and d.", "OrderCategory", "=" }).appendPara(orderCategory);
		}
		if (!plantFilter.equals("0")) {
			sql.append(new Object[] { " and d.", "PlantID", " in(" });
			for (int k = 0; k < plantIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(plantIDs[k]) });
				if (k != plantIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!materialFilter.equals("")) {
			sql.append(new Object[] { " and d.", "MaterialID", " in(" });
			for (int k = 0; k < materialIDs.length; k++) {
				sql.append(new Object[] { SqlStringUtil.genMultiParameters(materialIDs[k]) });
				if (k != materialIDs.length - 1) {
					sql.append(new Object[] { "," });
				}
			}
			sql.append(new Object[] { ")" });
		}
		if (!orderNumber.equals("")) {
			EPP_ProductionOrder numberedOrder = EPP_ProductionOrder.loader(this._context).DocumentNumber(orderNumber).load();
			Long orderID = numberedOrder == null ? Long.valueOf(0L) : numberedOrder.getOID();
			sql.append(new Object[] { " and d.", "OrderID", "=" }).appendPara(orderID);
		}
		sql.append(new Object[] { " group by d.", "OrderID", " order by d.", "OrderID" });
		//查询所有发生过凭证的订单，进行循环
		DataTable orderTable = getMidContext().getResultSet(sql);
		if ((orderTable != null) && (orderTable.size() > 0)) {
			for (int k = 0; k < orderTable.size(); k++) {
				SqlString balanceSql = new SqlString();
				//根据发生凭证的订单，汇总其借贷差额
				balanceSql.append(new Object[] { "select sum(case when d.", "Direction", "=" }).appendPara("1");
				balanceSql.append(new Object[] { " then +", "ItemCOACMoney", " else -", "ItemCOACMoney", " end) money from ", "ECO_VoucherDtl",
								" d where d.", "OrderID", "=" })
						.appendPara(orderTable.getLong(k, "DynOrderID"));
				DataTable balanceTable = getMidContext().getResultSet(balanceSql);

				if ((balanceTable != null) && (balanceTable.size() != 0))
					for (int i = 0; i < balanceTable.size(); i++) {
						// Only orders whose lifetime balance is exactly zero continue; any nonzero
						// balance skips the order. For example, debits of 500 and credits of 500
						// give 0, and the order is listed.
						if (balanceTable.getNumeric(i, "money").compareTo(BigDecimal.ZERO) != 0) {
							continue;
						}
						//本会计期间该订单的凭证
						List periodDtls = ECO_VoucherDtl.loader(this._context).ItemFiscalYear(fiscalYear).ItemFiscalPeriod(fiscalPeriod)
								.OrderID(orderTable.getLong(k, "DynOrderID")).loadList();
						
						// The order also needs at least one voucher line in the requested period,
						// and it is loaded from the first of those lines.
						if ((periodDtls == null) || (periodDtls.size() <= 0)) {
							continue;
						}
						EPP_ProductionOrder order = EPP_ProductionOrder.loader(this._context)
								.OID(((ECO_VoucherDtl) periodDtls.get(0)).getOrderID()).load();

						if (order == null) {
							continue;
						}
						BigDecimal debitMoney = BigDecimal.ZERO;
						BigDecimal creditMoney = BigDecimal.ZERO;
						//根据循环到的订单查询其所有的凭证
						List voucherDtls = ECO_VoucherDtl.loader(this._context).OrderID(order.getOID()).loadList();
						
						if ((voucherDtls != null) && (voucherDtls.size() > 0)) {
							// Debit and credit are summed over all the order's lines in every
							// period. Lines with a direction other than 1 or -1 count in neither.
							// Each amount is also written to the info log.
							for (int j = 0; j < voucherDtls.size(); j++) {
								LogSvr.getInstance().info(TypeConvertor.toString(((ECO_VoucherDtl) voucherDtls.get(j)).getItemCOACMoney()));
								
								//正，借方金额
								if (((ECO_VoucherDtl) voucherDtls.get(j)).getDirection() == 1) {
									debitMoney = debitMoney.add(((ECO_VoucherDtl) voucherDtls.get(j)).getItemCOACMoney());
								} else if (((ECO_VoucherDtl) voucherDtls.get(j)).getDirection() == -1) {
									//负，贷方金额
									creditMoney = creditMoney.add(((ECO_VoucherDtl) voucherDtls.get(j)).getItemCOACMoney());
								}
							}
						}
						ECO_ProOrderClosed_Rpt reportRow = report.newECO_ProOrderClosed_Rpt();
						//工厂
						reportRow.setPlantID(order.getPlantID());
						//订单类型
						reportRow.setProductOrderTypeID(order.getProductOrderTypeID());
						//生产订单
						reportRow.setProductionOrderID(order.getOID());
						//物料
						reportRow.setMaterialID(order.getMaterialID());
						//基本计量单位
						reportRow.setBaseUnitID(order.getUnitID());
						//订单数量
						reportRow.setOrderQuantity(order.getTotalQuantity());
						//入库数量
						reportRow.setReceiptQuantity(order.getReceiptQuantity());
						//借方金额
						reportRow.setDebitMoney(debitMoney);
						//贷方汇总
						reportRow.setCreditMoney(creditMoney);
						//	正负差
						reportRow.setLoanMoney(debitMoney.subtract(creditMoney));
						//订单状态
						reportRow.setOrderStatus(order.getSystemStatusText());
					}
			}
		}
		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "CO_ProOrderClosed_Rpt");
		json.put("para", paras.toJSON());
		json.put("doc", report.document.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 拿到   Cond_CO_TechnicalCompletion 表头 
	 */
	public void genDate(Long unusedId, int fiscalYear, int fiscalPeriod) throws Throwable {

		// A new Cond_CO_TechnicalCompletion document gets its OverDate set to the period's last
		// day as a yyyyMMdd number, and the form is opened with it. unusedId plays no part.
		Cond_CO_TechnicalCompletion technicalCompletion = Cond_CO_TechnicalCompletion
				.parseDocument(MidContextTool.newDocument(getMidContext(), "Cond_CO_TechnicalCompletion"));

		technicalCompletion.setOverDate(Long.valueOf(getLastDayOfMonth(fiscalYear, fiscalPeriod)));

		JSONObject json = new JSONObject();
		Paras paras = new Paras();
		json.put("formKey", "Cond_CO_TechnicalCompletion");
		json.put("doc", technicalCompletion.document.toJSON());
		json.put("para", paras.toJSON());
		getDocument().appendUICommand(new UICommand("FormShow", json, new Object[0]));
	}

	/**
	 * 求出制定期间的最后一天
	 * @param year 年
	 * @param month 月
	 */
	public String getLastDayOfMonth(int year, int month) {
		//日期对象
		Calendar cal = Calendar.getInstance();
		
		// Calendar months start at 0, so setting MONTH to the 1-based period moves one month
		// ahead. Day 0 of that month (minimum day 1, minus 1) then rolls back to the last day of
		// the requested month. For example, month 2 sets the third month, and day 0 gives the last
		// day of month 2, whether 28 or 29. Month 12 rolls into the next year, and day 0 returns
		// to the last day of month 12 of the given year.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		//获取某月最小天数
		int lastDay = cal.getMinimum(Calendar.DATE);
		//设为前一天，即指定月份的最后一天
		cal.set(Calendar.DAY_OF_MONTH, lastDay-1);
		// The result is an eight-digit yyyyMMdd string, which callers turn into a Long.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(cal.getTime());
	}

	/**
	 * 技术完工
	 */
	public void TechnicalCompletion(int operationType, Long tecoDate, String plantFilter, int fiscalYear, int fiscalPeriod,
			String orderCategory, String orderNumber, String materialFilter) throws Throwable {

		// Works on the report already in the current document: rows whose SelectField is 1 give
		// the orders to change. With no selection, message 004 is raised.
		CO_TechnicalVerification_Rpt report = CO_TechnicalVerification_Rpt
				.parseDocument((RichDocument) getMidContext().getDocument());

		ArrayList selectedOrderIDs = new ArrayList();
		List reportRows = report.eco_technicalVerification_Rpts();
		if ((reportRows != null) && (reportRows.size() > 0)) {
			for (int i = 0; i < reportRows.size(); i++) {
				//表格的第一列是   选择字段
				if (((ECO_TechnicalVerification_Rpt) reportRows.get(i)).getSelectField() == 1) {
					selectedOrderIDs.add(((ECO_TechnicalVerification_Rpt) reportRows.get(i)).getProductionOrderID());
				}
			}
		}
		if (selectedOrderIDs.size() == 0) {
			MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE004");
		}
		// Operation 1 sets technical completion with tecoDate, order by order, and operation 2
		// cancels it. Any other value changes nothing, but the report is still rebuilt.
		if (operationType == 1) {
			for (int i = 0; i < selectedOrderIDs.size(); i++) {
				//生产订单的技术完成
				new ProductionOrderFormula(getMidContext()).prOrderBatchTeco(String.valueOf(selectedOrderIDs.get(i)), tecoDate);
			}
		}
		if (operationType == 2) {
			for (int i = 0; i < selectedOrderIDs.size(); i++) {
				//取消技术完成
				new ProductionOrderFormula(getMidContext()).prOrderBatchCancelTeco(String.valueOf(selectedOrderIDs.get(i)));
			}
		}
		//重新生成 技术校验的结果
		genTechnicalVerification(plantFilter, fiscalYear, fiscalPeriod, orderCategory, orderNumber, materialFilter);
	}

	/**
	 * 关闭、重新打开
	 */
	public void ClosedUndo(int operationType, String plantFilter, int fiscalYear, int fiscalPeriod, String orderNumber, String materialFilter)
			throws Throwable {

		CO_ProOrderClosed_Rpt report = CO_ProOrderClosed_Rpt
				.parseDocument((RichDocument) getMidContext().getDocument());

		ArrayList selectedOrderIDs = new ArrayList();
		List reportRows = report.eco_proOrderClosed_Rpts();
		if ((reportRows != null) && (reportRows.size() > 0)) {
			for (int i = 0; i < reportRows.size(); i++) {
				if (((ECO_ProOrderClosed_Rpt) reportRows.get(i)).getSelectField() == 1) {
					selectedOrderIDs.add(((ECO_ProOrderClosed_Rpt) reportRows.get(i)).getProductionOrderID());
				}
			}
		}
		if (selectedOrderIDs.size() == 0) {
			MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE004");
		}
		// Operation 0 closes each selected order, dated today as a yyyyMMdd number, and operation
		// 1 reopens it. The report is then rebuilt with an empty order category, so no category
		// filter applies.
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		if (operationType == 0) {
			for (int i = 0; i < selectedOrderIDs.size(); i++) {
				//关闭
				new ProductionOrderFormula(getMidContext()).productionOrderBatchClose(String.valueOf(selectedOrderIDs.get(i)),
						Long.valueOf(dateFormat.format(today)));
			}
		} else if (operationType == 1) {
			for (int i = 0; i < selectedOrderIDs.size(); i++) {
				//重新打开
				new ProductionOrderFormula(getMidContext()).prOrderBatchCancelClose(String.valueOf(selectedOrderIDs.get(i)));
			}
		}
		genProOrderClosed(plantFilter, fiscalYear, fiscalPeriod, orderNumber, materialFilter, "");
	}

	/**
	 * Checks the rows of ECO_FunctionAreaSubject in the current document so that no cost element
	 * falls in two rows' ranges. Rows with no range bounds and no group are skipped. Each
	 * remaining row's filter query gives its cost element IDs, read from a CostElementID column
	 * when the result has one and from OID otherwise.
	 */
	public void CheckCostElement() throws Throwable {

		DataTable subjectTable = ((RichDocument) getMidContext().getDocument())
				.getDataTable("ECO_FunctionAreaSubject");

		List evenRowIDs = new ArrayList();

		List oddRowIDs = new ArrayList();

		ArrayList unusedIDs = new ArrayList();
		int i;
		for (i = 0; i < subjectTable.size(); i++) {
			if ((subjectTable.getLong(i, "FromCostElementID").compareTo(Long.valueOf(0L)) != 0)
					|| (subjectTable.getLong(i, "ToCostElementID").compareTo(Long.valueOf(0L)) != 0)
					|| (subjectTable.getLong(i, "CostElementGroupID").longValue() != 0L)) {
				SqlString costElementFilter = COCommonUtil.getCostElementFilter(this._context,
						subjectTable.getLong(i, "FromCostElementID"), subjectTable.getLong(i, "ToCostElementID"),
						subjectTable.getLong(i, "CostElementGroupID"));

				DataTable costElementTable = getMidContext().getResultSet(costElementFilter);
				if ((costElementTable != null) && (costElementTable.size() > 0)) {
					DataTableMetaData metaData = costElementTable.getMetaData();
					int costElementColumn = metaData.findColumnIndexByKey("CostElementID");
					// Row 0 only fills evenRowIDs and skips both checks. Its IDs are checked once
					// a later row runs them.
					if (i == 0) {
						for (int j = 0; j < costElementTable.size(); j++) {
							if (costElementColumn != -1) {
								evenRowIDs.add(costElementTable.getLong(j, "CostElementID"));
							} else {
								evenRowIDs.add(costElementTable.getLong(j, "OID"));
							}
						}
						// The row's index is appended to its list after its IDs.
						evenRowIDs.add(Long.valueOf(i));
						continue;
					}
					// Even rows add to evenRowIDs and odd rows to oddRowIDs, and each list is then
					// checked for repeats. The disjunction of the list and its set holds the extra
					// copies, and the first one raises message 005 with its code, its name and the
					// 1-based row number. For example, element 7 in the rows at indexes 0 and 2 is
					// reported for row 3.
					if (i % 2 == 0) {
						for (int j = 0; j < costElementTable.size(); j++) {
							if (costElementColumn != -1) {
								evenRowIDs.add(costElementTable.getLong(j, "CostElementID"));
							} else {
								evenRowIDs.add(costElementTable.getLong(j, "OID"));
							}
						}
						evenRowIDs.add(Long.valueOf(i));

						HashSet distinctIDs = new HashSet(evenRowIDs);
						if (distinctIDs.size() != evenRowIDs.size()) {
							Collection duplicates = CollectionUtils.disjunction(evenRowIDs, distinctIDs);
							ArrayList duplicateList = new ArrayList(duplicates);
							Iterator iterator = duplicateList.iterator();
							while (iterator.hasNext()) {
								Long costElementID = (Long) iterator.next();
								String codeName = CostElementCodeName(costElementID);
								MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE005",
										new Object[] { codeName, Integer.valueOf(i + 1) });
							}
						}
					} else {
						for (int j = 0; j < costElementTable.size(); j++) {
							if (costElementColumn != -1) {
								oddRowIDs.add(costElementTable.getLong(j, "CostElementID"));
							} else {
								oddRowIDs.add(costElementTable.getLong(j, "OID"));
							}
						}
						oddRowIDs.add(Long.valueOf(i));

						HashSet distinctIDs = new HashSet(oddRowIDs);
						if (distinctIDs.size() != oddRowIDs.size()) {
							Collection duplicates = CollectionUtils.disjunction(oddRowIDs, distinctIDs);
							ArrayList duplicateList = new ArrayList(duplicates);
							Iterator iterator = duplicateList.iterator();
							while (iterator.hasNext()) {
								Long costElementID = (Long) iterator.next();
								String codeName = CostElementCodeName(costElementID);
								MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE005",
										new Object[] { codeName, Integer.valueOf(i + 1) });
							}
						}
					}
					// The even and odd lists are then compared, so an overlap between rows of
					// different parity is also found. For example, element 7 at indexes 0 and 1 is
					// reported for row 2.
					CheckCostElement(evenRowIDs, oddRowIDs, unusedIDs, i);
				}
			}
		}
	}

	/**
	 * The two lists are intersected, and any shared ID raises message 005 with the first shared
	 * ID's code and name and row+1. If either list is empty, no check runs.
	 */
	public void CheckCostElement(List<Long> evenRowIDs, List<Long> oddRowIDs, List<Long> unusedIDs, int row)
			throws Throwable {

		if ((evenRowIDs.size() > 0) && (oddRowIDs.size() > 0)) {
			List commonIDs = new ArrayList();
			commonIDs.addAll(evenRowIDs);
			commonIDs.retainAll(oddRowIDs);
			String codeName = null;
			if (commonIDs.size() > 0) {
				for (int i = 0; i < 1; i++) {
					codeName = CostElementCodeName((Long) commonIDs.get(i));
				}
				MessageFacade.throwException("PRODUCTIONORDERMONTHLYSETTLE005", new Object[] { codeName, Integer.valueOf(row + 1) });

				return;
			}
		}
	}

	public String CostElementCodeName(Long costElementID) throws Throwable {
		String useCode = ECO_CostElement.loader(this._context).OID(costElementID).load().getUseCode();

		String name = ECO_CostElement.loader(this._context).OID(costElementID).load().getName();

		// Use code and name are joined by one space, so use code 4001 with name Wages gives "4001
		// Wages".
		return new StringBuilder(String.valueOf(useCode)).append(" ").append(name).toString();
	}

	/**
	 * Resolves an order number to an OID by category. Categories 10 and 40 search production
	 * orders by document number, 01 searches cost orders by use code, 04 searches
	 * ECO_ProductionOrder by document number, and 05 searches product cost collectors. Any other
	 * category, a blank number or no match gives 0, which callers treat as no order filter.
	 */
	public Long OrderID(String orderCategory, String orderNumber) throws Throwable {

		Long orderID = Long.valueOf(0L);
		AbstractTableEntity orderEntity = null;

		if ((orderCategory.equals("10")) && (!orderNumber.equals(""))) {
			orderEntity = EPP_ProductionOrder.loader(this._context).DocumentNumber(orderNumber).load();
		} else if ((orderCategory.equals("01")) && (!orderNumber.equals(""))) {
			orderEntity = ECO_CostOrder.loader(this._context).UseCode(orderNumber).load();
		} else if ((orderCategory.equals("04")) && (!orderNumber.equals(""))) {
			orderEntity = ECO_ProductionOrder.loader(this._context).DocumentNumber(orderNumber).load();
		} else if ((orderCategory.equals("40")) && (!orderNumber.equals(""))) {
			orderEntity = EPP_ProductionOrder.loader(this._context).DocumentNumber(orderNumber).load();
		} else if ((orderCategory.equals("05")) && (ERPStringUtil.isNotBlankOrNull(orderNumber))) {
			orderEntity = EPP_ProductCostCollector.loader(this._context).DocumentNumber(orderNumber).load();
		}
		if (orderEntity != null) {
			orderID = TypeConvertor.toLong(orderEntity.valueByColumnName("OID"));
		}
		return orderID;
	}
}
