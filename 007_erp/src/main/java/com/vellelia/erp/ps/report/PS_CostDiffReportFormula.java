/*
 * Builds the rows of a project cost difference report by summing plan and actual amounts per cost
 * element code over a fiscal year and period range. The sums cover one cost object, or that object
 * and everything beneath it in the project structure. queryCostDiffReport collects the IDs of WBS
 * elements, activities, networks, material components, production orders and maintenance orders,
 * then passes each ID to the matching add...Costs method. Those methods all write into one shared
 * map from cost element code to a two-slot array: slot 0 accumulates plan and slot 1 accumulates
 * actual. After all sources are summed, the map is sorted by code and turned into detail rows with
 * absolute and percentage differences, and calculTotalPercentDiff computes the same percentage for
 * totals.
 */
package com.vellelia.erp.ps.report;

import com.vellelia.erp.billentity.BusinessTransaction;
import com.vellelia.erp.billentity.CO_CostElement;
import com.vellelia.erp.billentity.CO_PMOrderCost;
import com.vellelia.erp.billentity.CO_PPOrderCostEstimate;
import com.vellelia.erp.billentity.ECO_ActTypePeriodDtl;
import com.vellelia.erp.billentity.ECO_CostElePlanPeriodDtl;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_PMOrderCostDtl;
import com.vellelia.erp.billentity.ECO_PPOrderCostEstimateDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EPS_CostDifference_Rpt;
import com.vellelia.erp.billentity.EPS_NetworkPlanCostEstimateDtl;
import com.vellelia.erp.billentity.EPS_ProjectConstruct;
import com.vellelia.erp.billentity.PS_CostDiffReport;
import com.vellelia.erp.billentity.PS_Network;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Every loader and query goes through the mid context given to the constructor, and the class
 * declares no fields of its own, so each call to queryCostDiffReport starts from empty
 * collections.
 */
public class PS_CostDiffReportFormula extends EntityContextAction {

	public PS_CostDiffReportFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Rebuilds the report's detail rows from scratch. It reads the range, version and project from
	 * the bill and the cost element filter from the context parameter, then fills costData from
	 * every collected object before it writes any row.
	 */
	public void queryCostDiffReport(Long costObjectID, Integer includeSubObject, String costObjectType) throws Throwable {
		// 获取表单类的实例化对象
		RichDocumentContext context = this.getMidContext();
		PS_CostDiffReport bill = PS_CostDiffReport.parseDocument(this.getMidContext().getRichDocument());
		String elementIDs = TypeConvertor.toString(context.getPara("CostelementIDFilter")); // 成本要素的过滤
		List<EPS_CostDifference_Rpt> dtl_lst = bill.eps_costDifference_Rpts(); // 成本差异明细表
		Long fiscalYearFrom = bill.getFromFiscalYear();
		Long fiscalYearTo = bill.getToFiscalYear();
		Long fiscalPeriodFrom = bill.getFromFiscalPeriod();
		Long fiscalPeriodTo = bill.getToFiscalPeriod();
		Long versionId = bill.getVersionID();
		// A to-year of 0 means the report covers only the from-year. The periods get no such
		// default, so both period bounds must be set for the range checks below to select
		// anything.
		if(fiscalYearTo.compareTo(0L) == 0){
			fiscalYearTo = fiscalYearFrom;
		}
		// Existing detail rows are removed first, so running the query again replaces the rows
		// instead of adding a second set.
		if(dtl_lst != null && dtl_lst.size() > 0){
			for (EPS_CostDifference_Rpt eps_CostDifference_Rpt : dtl_lst) {
				bill.deleteEPS_CostDifference_Rpt(eps_CostDifference_Rpt);
			}
		}
		// This is computed for the whole project before the branch below, but only the
		// single-object branch consults it. Activities found through the structure walk are not
		// checked against it.
		List<Long> activityIDsWithOutAccAssignIndicator = getActivityIdsWithoutAccAssign(bill.getProjectID());		
		ArrayList<Long> alWBSIDs = new ArrayList<>();
		ArrayList<Long> alActivityIDs = new ArrayList<>();
		ArrayList<Long> alProductionOrderIDs = new ArrayList<>();
		ArrayList<Long> alMaintenanceOrderIDs = new ArrayList<>();
		ArrayList<Long> alMaterialComponentIDs = new ArrayList<>();
		ArrayList<Long> alNetworkIDs= new ArrayList<>();
		// Key is the cost element code. The value is {plan, actual}, and each add...Costs method
		// creates the entry with both slots at zero the first time a code appears.
		HashMap<String, BigDecimal[]> costData = new HashMap<>();
		// Empty segments are dropped, so "12,,34" and "12,34," both give [12, 34], and an empty
		// parameter gives an empty list. A segment that is not a number makes Long.parseLong throw
		// NumberFormatException.
		List<Long> elementOids = new ArrayList<>(
				Arrays.stream(elementIDs.split(","))
					.filter(s -> !s.isEmpty())
					.map(s -> Long.parseLong(s))
					.collect(Collectors.toList())
				);
		// 结构查询
		if(includeSubObject.intValue() != 0){			
			// The TLeft/TRight bounds select every node whose interval lies inside the chosen
			// node's interval, which includes the node itself. That means its whole subtree is
			// classified by attribute type.
			EPS_ProjectConstruct projectReport = EPS_ProjectConstruct.loader(getMidContext()).load(costObjectID);
			List<EPS_ProjectConstruct> attributesInCO = EPS_ProjectConstruct.loader(getMidContext()).TLeft(">=",projectReport.getTLeft()).TRight("<=",projectReport.getTRight()).loadList();
			if(attributesInCO != null && attributesInCO.size() > 0){
				for (EPS_ProjectConstruct	subItem : attributesInCO) {
					String objectType = subItem.getAttributeType();
					// Node types not listed here contribute nothing directly. Production and
					// maintenance orders are reached only through the WBS IDs gathered here.
					if(objectType.equals("PS_WBSElement")){
						alWBSIDs.add(subItem.getOID());
					} else if(objectType.equals("PS_Activity")){
						alActivityIDs.add(subItem.getOID());
					} else if(objectType.equals("PS_Network")){
						alNetworkIDs.add(subItem.getOID());
					}else if(objectType.equals("PS_MaterialComponent")){
						alMaterialComponentIDs.add(subItem.getOID()); 
					}
				}
			}
			// Production orders hang off WBS elements through WBSElementID. The WBS IDs are joined
			// and expanded into bound parameters rather than spliced into the SQL.
			if(alWBSIDs.size() > 0){
				String wbsString = alWBSIDs.stream().map(Object::toString).collect(Collectors.joining(","));
				SqlString sqlProduction = new SqlString()
						.append("select * from ", "EPP_ProductionOrder", " where ", "WBSElementID", " in ( ", SqlStringUtil.genMultiParameters(wbsString), ")");
				DataTable dt_ProductionOrder = getMidContext().getResultSet(sqlProduction);
				if(dt_ProductionOrder.size() > 0){
					for (int i = 0; i < dt_ProductionOrder.size(); i++) {
						alProductionOrderIDs.add(dt_ProductionOrder.getLong(i, "OID"));
					}
				}
			}
			// Maintenance orders are matched on OrgWBSElementID, which is a different column from
			// the one used for production orders just above.
			if(alWBSIDs.size() > 0){
				String wbsString = alWBSIDs.stream().map(Object::toString).collect(Collectors.joining(","));
				SqlString sqlProduction = new SqlString()
						.append("select * from ", "EPM_MaintenanceOrderHead", " where ", "OrgWBSElementID", " in ( ", SqlStringUtil.genMultiParameters(wbsString), ")");
				DataTable dt_MainOrder = getMidContext().getResultSet(sqlProduction);
				if(dt_MainOrder.size() > 0){
					for (int i = 0; i < dt_MainOrder.size(); i++) {
						alMaintenanceOrderIDs.add(dt_MainOrder.getLong(i, "OID"));
					}
				}
			}
		}
		else { //单个对象的计算
			// In single-object mode the cost object type chooses which one list receives the ID. A
			// type not listed here leaves every list empty, so no rows are produced.
			if(costObjectType.equals("PS_WBSElement")){
				alWBSIDs.add(costObjectID);
			} else if(costObjectType.equals("PS_Activity")){
				// An activity whose parent network has IsActvtAccAssign 0 is skipped entirely, and
				// so are its material components.
				if(!activityIDsWithOutAccAssignIndicator.contains(costObjectID)){
					alActivityIDs.add(costObjectID);
					EPS_ProjectConstruct projectReport = EPS_ProjectConstruct.loader(getMidContext()).load(costObjectID);
					// Same subtree walk as above, but restricted to material component nodes, so
					// the activity's components add their plan amounts as well.
					List<EPS_ProjectConstruct> attributesInCO = EPS_ProjectConstruct.loader(getMidContext()).TLeft(">=",projectReport.getTLeft()).TRight("<=",projectReport.getTRight()).AttributeType("PS_MaterialComponent").loadList();
					if(attributesInCO != null && attributesInCO.size() > 0){
						for (EPS_ProjectConstruct	subItem : attributesInCO) {
							alMaterialComponentIDs.add(subItem.getOID()); 
						}
					}
				}
			} else if(costObjectType.equals("PP_ProductionOrder")){
				alProductionOrderIDs.add(costObjectID);
			} else if(costObjectType.equals("PM_MaintenanceOrder")){
				alMaintenanceOrderIDs.add(costObjectID);
			}
		}
		// 表单查询逻辑，分工作包，活动，网络，组件等

		// 工作包
		if(alWBSIDs.size() > 0){
			for (Long wbsID : alWBSIDs) {
				addWbsElementCosts(wbsID, costData, versionId, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}
		// 活动
		if(alActivityIDs.size() > 0){
			for (Long activityID : alActivityIDs) {
				addActivityCosts(activityID, costData, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}
		// 生产订单
		if(alProductionOrderIDs.size() > 0){
			for (Long productionOrderID : alProductionOrderIDs) {
				addProductionOrderCosts(productionOrderID, costData, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}
		// 维护订单
		if(alMaintenanceOrderIDs.size() > 0){
			for (Long maintenanceOrderID : alMaintenanceOrderIDs) {
				addMaintenanceOrderCosts(maintenanceOrderID, costData, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}
		// 网络
		if(alNetworkIDs.size() > 0){
			for (Long networkID : alNetworkIDs) {
				addNetworkCosts(networkID, costData, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}
		// 组件
		if(alMaterialComponentIDs.size() > 0){
			for (Long componentID : alMaterialComponentIDs) {
				addMaterialComponentCosts(componentID, costData, fiscalYearFrom, fiscalYearTo, fiscalPeriodFrom, fiscalPeriodTo);
			}
		}

		// 按key 升序排列
		TreeMap<String, BigDecimal[]> sortedCostData = new TreeMap<>(costData);

		for (String key : sortedCostData.keySet()) {
			// The filter holds cost element OIDs while the map holds codes, so each code is
			// resolved back to its cost element here.
			CO_CostElement costElement = CO_CostElement.loader(context).Code(key).load();
			if(elementOids.size() > 0 && !elementOids.contains(costElement.getOID())){
				// An empty filter list, or a list holding only 0, means no filter. With a filter
				// of "5,7", a code whose cost element OID is 3 is skipped, and OIDs 5 and 7 are
				// kept.
				if( !(elementOids.size() == 1 && elementOids.get(0).compareTo(0L) == 0)){
					continue;
				}
			} 

			BigDecimal[] value = sortedCostData.get(key);
			// A code whose plan and actual both net to zero gets no row, even if it had postings
			// that cancelled out.
			if(value[0].compareTo(BigDecimal.ZERO) == 0 && value[1].compareTo(BigDecimal.ZERO) ==0 ){
				continue;
			}
			EPS_CostDifference_Rpt costdiff_dtl = bill.newEPS_CostDifference_Rpt();
			costdiff_dtl.setCostElementID(costElement.getOID());
			costdiff_dtl.setCostElementCode(key);
			costdiff_dtl.setCostElementName(costElement.getName());
			costdiff_dtl.setPlanCost(value[0]);
			costdiff_dtl.setActualCost(value[1]);
			// Absolute difference is actual minus plan, so an overrun is positive. Plan 200 and
			// actual 250 give 50.
			costdiff_dtl.setAbsoluteDiff(value[1].subtract(value[0]));			
			// With zero plan the percentage is left unset on the row rather than divided by zero.
			if(value[0].compareTo(BigDecimal.ZERO) != 0){
				costdiff_dtl.setPercentageDiff(
						(costdiff_dtl.getAbsoluteDiff().divide(value[0].setScale(2,RoundingMode.HALF_UP), 4, RoundingMode.HALF_UP
								)).multiply(new BigDecimal(100))
						);
			}
		}
	}

	/**
	 * Adds a WBS element's plan from three sources, and from a fourth when the range starts at
	 * period 1, and adds its actual from vouchers. Plan rows are filtered on year and period as
	 * separate fields, so years 2020–2021 with periods 3–5 select periods 3–5 of each year, not
	 * one continuous span.
	 */
	private void addWbsElementCosts(Long wbsID, HashMap<String, BigDecimal[]> costData, Long version, 
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {
		// Plan rows posted under business transaction RKP5 are subtracted from the plan instead of
		// added.
		BusinessTransaction businessTransaction = BusinessTransaction.loader(getMidContext()).Code("RKP5").load();
		java.util.List<ECO_CostElePlanPeriodDtl> bsPlan = ECO_CostElePlanPeriodDtl.loader(getMidContext()).WBSElementID(wbsID)
			.FiscalYear(">=",TypeConvertor.toInteger(fiscalYearFrom))
			.FiscalYear("<=",TypeConvertor.toInteger(fiscalYearTo))
			.FiscalPeriod(">=",TypeConvertor.toInteger(fiscalPereidFrom))
			.FiscalPeriod("<=",TypeConvertor.toInteger(fiscalPeriodTo))
			.VersionID(version).loadList();
		if(bsPlan != null && bsPlan.size() > 0){
			for (ECO_CostElePlanPeriodDtl ecoplan : bsPlan) {
				String costElement = CO_CostElement.loader(_context).load(ecoplan.getCostElementID()).getCode();
				BigDecimal value = ecoplan.getPlanAmount();
				if(ecoplan.getBusinessTransactionID().equals(businessTransaction.getOID())){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal temp = costData.get(costElement)[0].add(value);
					costData.get(costElement)[0] = temp;
				} else {
					BigDecimal temp[] = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[0] = value;
					costData.put(costElement, temp);
				}
			}
		}
		// Activity type period values for the same WBS, version and range also count toward plan
		// (slot 0), not actual.
		java.util.List<ECO_ActTypePeriodDtl> bsTrx = ECO_ActTypePeriodDtl.loader(getMidContext()).WBSElementID(wbsID)
			.FiscalYear(">=",TypeConvertor.toInteger(fiscalYearFrom))
			.FiscalYear("<=",TypeConvertor.toInteger(fiscalYearTo))
			.FiscalPeriod(">=",TypeConvertor.toInteger(fiscalPereidFrom))
			.FiscalPeriod("<=",TypeConvertor.toInteger(fiscalPeriodTo))
			.VersionID(version).loadList();
		if(bsTrx != null && bsTrx.size() > 0){
			for (ECO_ActTypePeriodDtl ecoTrx : bsTrx) {
				String costElement = CO_CostElement.loader(_context).load(ecoTrx.getCostElementID()).getCode();
				BigDecimal value = ecoTrx.getTransCryValue();
				if(costData.containsKey(costElement)){
					BigDecimal temp = costData.get(costElement)[0].add(value);
					costData.get(costElement)[0] = temp;
				} else {
					BigDecimal temp[] = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[0] = value;
					costData.put(costElement, temp);
				}

			}
		}
		
		// Unit cost estimate totals are filtered by year and version only, with no period column.
		// Adding them only when the range starts at period 1 keeps them from being counted in
		// reports that start later in a year.
		if(fiscalPereidFrom == 1){
			SqlString sqlEstimate = new SqlString();
			sqlEstimate.append("select a.CostElementID,a.COACTotalValue,a.FiscalYear")
			.append(" from ","ECO_UnitCostEstimateDtl", " a left join ECO_UnitCostEstimateHead")
			.append(" b on a.SOID = b.SOID ")
			.append("where a.","FiscalYear",">=").appendPara(fiscalYearFrom)
			.append(" and a.","FiscalYear","<=").appendPara(fiscalYearTo)
			.append(" and a.","VersionID","=").appendPara(version)
			.append(" and a.","WBSElementID","=").appendPara(wbsID);
			DataTable resultSet = getMidContext().getResultSet(sqlEstimate);
			if(resultSet != null && resultSet.size() > 0 ){
				for (int i = 0; i < resultSet.size(); i++) {
					String costElement = CO_CostElement.loader(_context).load(resultSet.getLong(i, "CostElementID")).getCode();
					BigDecimal value = resultSet.getNumeric(i, "COACTotalValue");
					if(costData.containsKey(costElement)){
						BigDecimal temp = costData.get(costElement)[0].add(value);
						costData.get(costElement)[0] = temp;
					} else {
						BigDecimal temp[] = {BigDecimal.ZERO,BigDecimal.ZERO};
						temp[0] = value;
						costData.put(costElement, temp);
					}
				}
			}
		}
		
		// All of the WBS element's voucher rows are loaded and the fiscal range is applied in
		// memory, using the posting date.
		java.util.List<ECO_VoucherDtl> bsVoucher = ECO_VoucherDtl.loader(getMidContext()).WBSElementID(wbsID).loadList();
		if(bsVoucher != null && bsVoucher.size() > 0){
			for (ECO_VoucherDtl ecoVocDtl : bsVoucher) {				
				Long periodInt = ecoVocDtl.getItemPostingDate();
				// The posting date is split arithmetically: 20240315 gives year 2024 and period 3
				// (from 0315 / 100).
				long fiscalYear = periodInt / 10000L;
				long fiscalPeriod = periodInt % 10000L / 100L;
				if(fiscalYear < fiscalYearFrom || fiscalYear > fiscalYearTo || fiscalPeriod < fiscalPereidFrom || fiscalPeriod > fiscalPeriodTo){
					continue;
				}
				String costElement = CO_CostElement.loader(_context).load(ecoVocDtl.getCostElementID()).getCode();
				BigDecimal value = ecoVocDtl.getItemMoney();
				// Direction 0 turns the amount negative, and any other direction adds it as is.
				// Actual amounts go to slot 1.
				if(ecoVocDtl.getDirection() == 0){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal[] temp = costData.get(costElement);
					temp[1] = temp[1].add(value);
				} else {
					BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[1] = value;
					costData.put(costElement, temp);
				}
			}
		}
		
	}

	/**
	 * Plan comes from network plan cost estimates filtered in the query by activity and by year
	 * and period fields. Actual comes from the activity's vouchers filtered in memory by posting
	 * date, as for WBS elements.
	 */
	private void addActivityCosts(Long activityID, HashMap<String, BigDecimal[]> costData,
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {

		java.util.List<EPS_NetworkPlanCostEstimateDtl> attrPlan = EPS_NetworkPlanCostEstimateDtl.loader(getMidContext()).ActivityID(activityID)
				.FiscalYear(">=",TypeConvertor.toInteger(fiscalYearFrom))
				.FiscalYear("<=",TypeConvertor.toInteger(fiscalYearTo))
				.FiscalPeriod(">=",TypeConvertor.toInteger(fiscalPereidFrom))
				.FiscalPeriod("<=",TypeConvertor.toInteger(fiscalPeriodTo))
				.loadList();
		BigDecimal result = BigDecimal.ZERO;
		if(attrPlan != null && attrPlan.size() > 0){
			for (EPS_NetworkPlanCostEstimateDtl actCost : attrPlan) {				
				BigDecimal totalPlanCost = actCost.getPlanTotalMoney();
				ECO_CostElement costElementVoid = actCost.getCostElement();
				// Estimate rows with no cost element are skipped, because there is no code to file
				// them under.
				if(costElementVoid != null){
					String costElement = costElementVoid.getCode();
					if(costData.containsKey(costElement)){
						BigDecimal[] temp = costData.get(costElement);
						temp[0] = temp[0].add(totalPlanCost);
					} else {
						BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
						temp[0] = totalPlanCost;
						costData.put(costElement, temp);
					}
				}
			}
		}

		java.util.List<ECO_VoucherDtl> attrVoucher = ECO_VoucherDtl.loader(getMidContext()).ActivityID(activityID)
			.loadList(); 
		if(attrVoucher != null && attrVoucher.size() > 0){
			for (ECO_VoucherDtl	voucherDtl : attrVoucher) {
				Long periodInt = voucherDtl.getItemPostingDate();
				Long fiscalYear = periodInt / 10000L;
				Long fiscalPeriod = periodInt % 10000L / 100L;
				if(fiscalYear < fiscalYearFrom || fiscalYear > fiscalYearTo || fiscalPeriod < fiscalPereidFrom || fiscalPeriod > fiscalPeriodTo){
					continue;
				}
				// The cost element code is read through the voucher row's own reference here, not
				// loaded by ID as in the WBS method.
				String costElement = voucherDtl.getCostElement().getCode();
				BigDecimal value = voucherDtl.getItemMoney();
				if(voucherDtl.getDirection() == 0){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal[] temp = costData.get(costElement);
					temp[1] = temp[1].add(value);
				} else {
					BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[1] = value;
					costData.put(costElement, temp);
				}
			}
		}
		
	}

	/**
	 * Plan comes from the order's cost estimate, and only if its document date falls inside the
	 * range. That date check decides for the whole estimate, not for each detail row.
	 */
	private void addProductionOrderCosts(Long productionOrderID, HashMap<String, BigDecimal[]> costData, 
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {
		CO_PPOrderCostEstimate productionOrderVoid = CO_PPOrderCostEstimate.loader(getMidContext()).ProductionOrderSOID(productionOrderID).load();
		// A missing estimate becomes date 0, which gives year 0 and period 0, but the null check
		// in the condition below decides that case first.
		Long periodInt = productionOrderVoid == null ? 0L : productionOrderVoid.getDocumentDate();
		long fiscalYear = periodInt / 10000L;
		long fiscalPeriod = periodInt % 10000L / 100L;
		// A missing or out-of-range estimate adds no plan, but the vouchers below are still read.
		if(productionOrderVoid == null || fiscalYear < fiscalYearFrom || fiscalYear > fiscalYearTo || fiscalPeriod < fiscalPereidFrom || fiscalPeriod > fiscalPeriodTo){
			
		} else {
			List<ECO_PPOrderCostEstimateDtl> prdCost = productionOrderVoid.eco_pPOrderCostEstimateDtls();
			if(prdCost != null && prdCost.size() > 0){
				for (ECO_PPOrderCostEstimateDtl ecoPrdCost : prdCost) {
					String costElement = ecoPrdCost.getCostElement().getCode();
					BigDecimal totalPlanCost = ecoPrdCost.getPlanTotalMoney();
					if(costData.containsKey(costElement)){
						BigDecimal[] temp = costData.get(costElement);
						temp[0] = temp[0].add(totalPlanCost);
					} else {
						BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
						temp[0] = totalPlanCost;
						costData.put(costElement, temp);
					}
				}
			}
		}
		
		// Actual is read from vouchers with this order ID and filtered by posting date, in the
		// same way for any production order.
		java.util.List<ECO_VoucherDtl> bspVoucher = ECO_VoucherDtl.loader(getMidContext()).OrderID(productionOrderID).loadList();
		if( bspVoucher != null && bspVoucher.size() > 0){
			for (ECO_VoucherDtl ecoBspVoucher : bspVoucher) {
				Long periodIntInner = ecoBspVoucher.getItemPostingDate();
				long fiscalYearInner = periodIntInner / 10000L;
				long fiscalPeriodInner = periodIntInner % 10000L / 100L;
				if(fiscalYearInner < fiscalYearFrom || fiscalYearInner > fiscalYearTo || fiscalPeriodInner < fiscalPereidFrom || fiscalPeriodInner > fiscalPeriodTo){
					continue;
				}
				String costElement = ecoBspVoucher.getCostElement().getCode();
				BigDecimal value = ecoBspVoucher.getItemMoney();
				if(ecoBspVoucher.getDirection() == 0){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal[] temp = costData.get(costElement);
					temp[1] = temp[1].add(value);
				} else {
					BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[1] = value;
					costData.put(costElement, temp);
				}
			}
		}
		
	}

	/**
	 * Mirrors the production order method, but uses the order's PM cost header and takes plan from
	 * each detail row's Money field.
	 */
	private void addMaintenanceOrderCosts(Long maintenanceOrderID, HashMap<String, BigDecimal[]> costData,
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {
		CO_PMOrderCost maintenanceOrderVoid = CO_PMOrderCost.loader(getMidContext()).OrderID(maintenanceOrderID).load();
		Long periodInt = maintenanceOrderVoid == null ? 0L : maintenanceOrderVoid.getDocumentDate();
		long fiscalYear = periodInt / 10000L;
		long fiscalPeriod = periodInt % 10000L / 100L;
		if(maintenanceOrderVoid == null || fiscalYear < fiscalYearFrom || fiscalYear > fiscalYearTo || fiscalPeriod < fiscalPereidFrom || fiscalPeriod > fiscalPeriodTo){
			
		} else {
			java.util.List<ECO_PMOrderCostDtl> mainOrdCost = maintenanceOrderVoid.eco_pMOrderCostDtls();
			if(mainOrdCost != null && mainOrdCost.size() > 0){
				for (ECO_PMOrderCostDtl ecoMainCost : mainOrdCost) {
					String costElement = ecoMainCost.getCostElement().getCode();
					BigDecimal totalPlanCost = ecoMainCost.getMoney();
					if(costData.containsKey(costElement)){
						BigDecimal[] temp = costData.get(costElement);
						temp[0] = temp[0].add(totalPlanCost);
					} else {
						BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
						temp[0] = totalPlanCost;
						costData.put(costElement, temp);
					}
				}
			}
		}
		
		// Vouchers are matched on OrderID, the same column used for production orders.
		java.util.List<ECO_VoucherDtl> mainVoucher = ECO_VoucherDtl.loader(getMidContext()).OrderID(maintenanceOrderID).loadList();
		if( mainVoucher != null && mainVoucher.size() > 0){
			for (ECO_VoucherDtl ecoMainVoucher : mainVoucher) {
				Long periodIntInner = ecoMainVoucher.getItemPostingDate();
				long fiscalYearInner = periodIntInner / 10000L;
				long fiscalPeriodInner = periodIntInner % 10000L / 100L;
				if(fiscalYearInner < fiscalYearFrom || fiscalYearInner > fiscalYearTo || fiscalPeriodInner < fiscalPereidFrom || fiscalPeriodInner > fiscalPeriodTo){
					continue;
				}
				String costElement = ecoMainVoucher.getCostElement().getCode();
				BigDecimal value = ecoMainVoucher.getItemMoney();
				if(ecoMainVoucher.getDirection() == 0){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal[] temp = costData.get(costElement);
					temp[1] = temp[1].add(value);
				} else {
					BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[1] = value;
					costData.put(costElement, temp);
				}
			}
		}
		
	}

	/**
	 * Networks add only actual amounts from their vouchers. Their plan reaches the report through
	 * the activity and material component estimates.
	 */
	private void addNetworkCosts(Long networkID, HashMap<String, BigDecimal[]> costData, 
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {
		java.util.List<ECO_VoucherDtl> ntwkVouher = ECO_VoucherDtl.loader(getMidContext()).NetworkID(networkID).loadList();
		if(ntwkVouher != null && ntwkVouher.size() > 0){
			for (ECO_VoucherDtl networkVoucherDtl : ntwkVouher) {
				Long periodInt = networkVoucherDtl.getItemPostingDate();
				Long fiscalYear = periodInt / 10000L;
				Long fiscalPeriod = periodInt % 10000L / 100L;
				// The fiscal range is applied in memory to the posting date, as in the other
				// voucher loops.
				if(fiscalYear < fiscalYearFrom || fiscalYear > fiscalYearTo || fiscalPeriod < fiscalPereidFrom || fiscalPeriod > fiscalPeriodTo){
					continue;
				}
				String costElement = networkVoucherDtl.getCostElement().getCode();
				BigDecimal value = networkVoucherDtl.getItemMoney();
				if(networkVoucherDtl.getDirection() == 0){
					value = value.multiply(new BigDecimal(-1));
				}
				if(costData.containsKey(costElement)){
					BigDecimal[] temp = costData.get(costElement);
					temp[1] = temp[1].add(value);
				} else {
					BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
					temp[1] = value;
					costData.put(costElement, temp);
				}
			}
		}
	}

	/**
	 * Returns the DataTable that ERPDataTableUtil generates from the metadata of table
	 * EPS_CostDifference_Rpt in form PS_CostDiffReport.
	 */
	public DataTable getResultDataTable() throws Throwable {
		return ERPDataTableUtil
			.generateDataTable(this.getMidContext().getMetaFactory().getMetaForm("PS_CostDiffReport").getMetaTable("EPS_CostDifference_Rpt"));
	}

	/**
	 * Percentage for report totals. A zero total plan returns 0 instead of dividing. Unlike the
	 * row-level figure, the plan is not rounded to 2 decimals first, so 30 over 120 gives 0.2500 ×
	 * 100 = 25.0000.
	 */
	public BigDecimal calculTotalPercentDiff(BigDecimal totalAbsoluteDiff, BigDecimal totalPlanCost) {
		BigDecimal percentage = BigDecimal.ZERO;
		if(totalPlanCost.compareTo(BigDecimal.ZERO) != 0){
			percentage = totalAbsoluteDiff.divide(totalPlanCost, 4, RoundingMode.HALF_UP).multiply(new BigDecimal(100));
		}
		return percentage;
	}

	// 刷新成本对象树缓存
	public void removeCache() throws Throwable {
		// Removes the PS_CostObjectTree entry from the dictionary cache held by the VE of this
		// context.
		this._context.getVE().getDictCache().removeDictCache("PS_CostObjectTree");
	}
	
	/**
	 * Material components add plan only: network plan estimate rows for the component, filtered in
	 * the query by year and period fields. No vouchers are read for components.
	 */
	private void addMaterialComponentCosts(Long componentID, HashMap<String, BigDecimal[]> costData,
			Long fiscalYearFrom, Long fiscalYearTo, Long fiscalPereidFrom, Long fiscalPeriodTo) throws Throwable {
		
		java.util.List<EPS_NetworkPlanCostEstimateDtl> attrPlan = EPS_NetworkPlanCostEstimateDtl.loader(getMidContext()).MaterialComponentID(componentID)
				.FiscalYear(">=",TypeConvertor.toInteger(fiscalYearFrom))
				.FiscalYear("<=",TypeConvertor.toInteger(fiscalYearTo))
				.FiscalPeriod(">=",TypeConvertor.toInteger(fiscalPereidFrom))
				.FiscalPeriod("<=",TypeConvertor.toInteger(fiscalPeriodTo))
				.loadList();
		BigDecimal result = BigDecimal.ZERO;
		if(attrPlan != null && attrPlan.size() > 0){
			for (EPS_NetworkPlanCostEstimateDtl actCost : attrPlan) {				
				BigDecimal totalPlanCost = actCost.getPlanTotalMoney();
				ECO_CostElement costElementVoid = actCost.getCostElement();
				// Rows without a cost element are skipped, the same as in the activity method.
				if(costElementVoid != null){
					String costElement = costElementVoid.getCode();
					if(costData.containsKey(costElement)){
						BigDecimal[] temp = costData.get(costElement);
						temp[0] = temp[0].add(totalPlanCost);
					} else {
						BigDecimal[] temp = {BigDecimal.ZERO,BigDecimal.ZERO};
						temp[0] = totalPlanCost;
						costData.put(costElement, temp);
					}
				}
			}
		}
		
	}
	
	/**
	 * Returns the OIDs of the project's activity nodes whose parent network has IsActvtAccAssign
	 * equal to 0. The result is null when the loader returns null.
	 */
	private List<Long> getActivityIdsWithoutAccAssign(Long projectID) throws Throwable {
		List<EPS_ProjectConstruct> prjConst = EPS_ProjectConstruct.loader(_context).ProjectID(projectID).loadList();
		List<Long> activityIDList = null;
		if(prjConst != null){
			// The entity getters throw Throwable, which a stream lambda cannot pass on, so each
			// failure is wrapped in a RuntimeException that escapes the stream.
			activityIDList = prjConst.stream().filter( item -> {
				try {
					if(item.getAttributeType().equals("PS_Activity")){
						// An activity's ParentID is loaded as a PS_Network, and that network's
						// flag decides for all of its activities.
						PS_Network ntwkVoid = PS_Network.load(_context, item.getParentID());
						if(ntwkVoid.getIsActvtAccAssign() == 0){
							return true;
						}else{
							return false;
						}
					}else{
						return false;
					}
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList())
			.stream().map(item -> {
				try {
					return item.getOID();
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}).collect(Collectors.toList());
		}
		return activityIDList;
	}
}
