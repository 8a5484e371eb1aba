/*
 * Builds and saves a cost record for one production order in one fiscal period, holding plan,
 * target and actual quantity and money per detail row. genProductionOrderActualCost does the core
 * work in order. It loads the order and resolves company code, currency and controlling area, then
 * loads or creates the period record. Plan rows from BOM, routing and product are built only for a
 * new record. Targets come from a material estimate when one is found; actuals come from CO
 * voucher details and material documents; without an estimate, targets are derived from plan. Rows
 * are then resequenced and saved. Two entry points drive it: a background task over a JSON list of
 * orders, each in its own child context, and a manual run over the order and period pairs found in
 * voucher details. The instance fields carry order, period and org-unit state between steps, so
 * loadOrgUnits and loadMaterialsAndValuation must run before the price and cost element helpers
 * read those fields.
 */
package com.vellelia.erp.co.cca;

import com.vellelia.erp.basis.integration.transrule.TransactionKeyRule;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_CostCenter;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_Vendor;
import com.vellelia.erp.billentity.CO_ActivityType;
import com.vellelia.erp.billentity.CO_CostingVariant;
import com.vellelia.erp.billentity.CO_MaterialEstimateVoucher;
import com.vellelia.erp.billentity.CO_PPOrderPeriodCost;
import com.vellelia.erp.billentity.ECO_ActivityType;
import com.vellelia.erp.billentity.ECO_ActivityTypePricePlan;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherDtl;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.ECO_OrderPeriodCostRunLog;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostDtl;
import com.vellelia.erp.billentity.ECO_PPOrderPeriodCostHead;
import com.vellelia.erp.billentity.ECO_ValuationVariant_PlantDtl;
import com.vellelia.erp.billentity.ECO_VoucherDtl;
import com.vellelia.erp.billentity.EGS_COACAssignCpyCodeDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_ControlCode;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder_ActiveType;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.EPP_RelevancyToCosting;
import com.vellelia.erp.billentity.MM_PurchaseInfoRecord;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.V_CostCenter;
import com.vellelia.erp.billentity.V_PurchasingOrganization;
import com.vellelia.erp.co.common.COCommonUtil;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductionOrderPeriodCost extends EntityContextAction {

	/**
	 * Header material of the order being processed; it becomes the negative output row and is
	 * skipped when material documents are read as actuals.
	 */
	private Long productMaterialID;

	/**
	 * Order type of the current order, written to both the period record and its head.
	 */
	private Long productOrderTypeID;

	/**
	 * Plant set by the public entry points; loadOrgUnits derives the company code from it, and it
	 * filters valuation-area rows and feeds the transaction key rule.
	 */
	private Long plantID;

	/**
	 * Costing variant of the order; checkValuationVariant follows it to the valuation variant that
	 * orders the price strategies.
	 */
	private Long planCostingVariantID;

	/**
	 * Order currently being processed; genProductionOrderActualCost sets it before
	 * PPOrderCostEstimate_Plan reads it to fill the head.
	 */
	private Long dynOrderID;

	/**
	 * Valuation variant document loaded by checkValuationVariant; getMaterialPrice reads row 0 of
	 * its ECO_ValuationVariant table for strategies 1 to 5.
	 */
	private RichDocument valuationVariantDocument;

	/**
	 * Company code of the plant, filled by loadOrgUnits and used to find the currency and
	 * controlling area.
	 */
	private Long companyCodeID;
	
	/**
	 * Company code currency, stamped on each detail row this class creates.
	 */
	private Long currencyID;
	
	/**
	 * Passed in by the entry points, then replaced in loadOrgUnits by the controlling area
	 * assigned to the plant's company code; it filters primary cost elements and cost center
	 * lookups.
	 */
	private Long controllingAreaID;

	/**
	 * Used by the fallback estimate lookup, which takes the latest valid estimate whose
	 * CostingValidStartDate is on or before this value.
	 */
	private Long planIssuedDate;
	
	/**
	 * Fiscal year of the period being computed; it keys the period record and filters voucher
	 * details and activity price plans, so it must be set before genProductionOrderActualCost
	 * runs.
	 */
	private int fiscalYear;
	
	/**
	 * Fiscal period paired with fiscalYear, with the same role and the same need to be set first.
	 */
	private int fiscalPeriod;

	/**
	 * Material OID to code for the product and its BOM materials, filled by
	 * loadMaterialsAndValuation and used as ObjectResource on plan rows.
	 */
	private HashMap<Long,String> materialCodes;
	
	/**
	 * Account ID to OID of a primary cost element in the controlling area; when two cost elements
	 * share an account, the one later in the loaded list wins.
	 */
	private HashMap<Long,Long> costElementsByAccount;
	
	/**
	 * EGS_MaterialValuationArea rows for the product and BOM materials at the plant; the helpers
	 * scan it by SOID and use the first matching row.
	 */
	private DataTable materialValuationAreas;

	/**
	 * Binds this action to the context that loads and saves its entities; genProductionOrder
	 * builds one instance per child context, so each order's fields and saves stay in that
	 * context.
	 */
	public ProductionOrderPeriodCost(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Background entry. DynOrderID in the JSON is a string holding a JSON array of order IDs. Each
	 * order runs in its own child context and is committed on its own. An Exception rolls back
	 * only that order, and the loop carries on. The same text is returned whether or not any order
	 * was processed, unless an order failed; then the text lists the failed orders and errors.
	 */
	public String genProductionOrder(Object scriptJSONObj, String paraFormKey) throws Throwable {
		// ControllingAreaID, FiscalYear and FiscalPeriod are cast to Integer, so a value of
		// another numeric type fails here before any order runs.
		JSONObject jsonObj = (JSONObject) scriptJSONObj;
		ObjectMapper mapper = new ObjectMapper();
		// Jackson parses the DynOrderID string as a JSON array; for example "[1001,1002]" gives
		// two Long IDs.
		List<Long> listDynOrderID = mapper.readValue((String) jsonObj.get("DynOrderID"),
				new TypeReference<List<Long>>() {
				});
		Integer controllingAreaID = (Integer) jsonObj.get("ControllingAreaID");
		int fiscyear = (Integer) jsonObj.get("FiscalYear");
		int fisyper = (Integer) jsonObj.get("FiscalPeriod");
		if (listDynOrderID != null && listDynOrderID.size() > 0) {
			StringBuilder failedOrders = new StringBuilder();
			for (int i = 0; i < listDynOrderID.size(); i++) {
				// 创建子任务用上下文
				RichDocumentContext childDoccontext = this.getMidContext().newMidContext();
				try {
					// A new instance per order keeps field state from the previous order out of
					// this one.
					ProductionOrderPeriodCost cost = new ProductionOrderPeriodCost(childDoccontext);
					Long dynOrderID = Long.parseLong(listDynOrderID.get(i).toString());
					EPP_ProductionOrder document_productionOrder = EPP_ProductionOrder.load(childDoccontext, dynOrderID);
					// The plant is taken from the order itself, not from the JSON.
					Long plantID = document_productionOrder.getPlantID();
					// 生产订单期间实际成本计算
					cost.genProductionOrderActualCostSingle(controllingAreaID.longValue(), plantID, dynOrderID, fiscyear,
							fisyper, false);
					// genProductionOrderActualCost catches Exceptions inside its own try and saves
					// an error run log, so most calculation failures still reach this commit; only
					// failures before that try, such as loading the order or org units, reach the
					// catch below.
					childDoccontext.commit();
				} catch (Exception e) {
					childDoccontext.rollback();
					// Each failure is appended as "ID: exception text; ", for example "1002:
					// java.lang.RuntimeException: ...; ".
					failedOrders.append(listDynOrderID.get(i)).append(": ").append(e.toString()).append("; ");
				} finally {
					// Closing in finally releases the child context after both the commit and the
					// rollback path.
					childDoccontext.close();
				}
			}
			// Any appended failure switches the result to the error text followed by the collected
			// entries.
			if (failedOrders.length() > 0) {
				return "生产订单期间实际成本计算，执行后台任务出错：" + failedOrders.toString();
			}
			return "生产订单期间实际成本计算，执行后台任务成功!";
		} else {
			// A null or empty order list does no work and returns the success text.
			return "生产订单期间实际成本计算，执行后台任务成功!";
		}
	}

	// 抓取计划估算
	public void PPOrderCostEstimate_Plan(PP_ProductionOrder productionOrder, CO_PPOrderPeriodCost periodCost)
			throws Throwable {
		// Called only when the period record is new; loadOrgUnits must already have run, and
		// dynOrderID and plantID must be set. The order's SOID selects the BOM materials loaded
		// below.
		Long productOrderSOID = productionOrder.getSOID();
		Long materialID = productionOrder.getMaterialID();

		// 初始化订单信息
		this.productMaterialID = materialID;
		this.productOrderTypeID = productionOrder.getProductOrderTypeID();
		this.planCostingVariantID = productionOrder.getPlanCostingVariantID();
		this.planIssuedDate= productionOrder.getPlanIssuedDate();

		// 准备数据，检查评估范本设置
		checkValuationVariant(periodCost);

		// 设置表头值
		ECO_PPOrderPeriodCostHead head = periodCost.eco_pPOrderPeriodCostHead();
		// Order category is read from EPP_ProductionOrder loaded by dynOrderID through _context,
		// not from the PP_ProductionOrder passed in.
		EPP_ProductionOrder document_productionOrder = EPP_ProductionOrder.loader(_context).OID(this.dynOrderID).load();
		head.setOrderCategory(document_productionOrder.getCategory());
		head.setPlantID(this.plantID);
		head.setDynOrderID(this.dynOrderID);
		head.setDynOrderTypeID(productionOrder.getProductOrderTypeID());
		head.setProductMaterialID(this.productMaterialID);
		head.setPlanCostingVariantID(this.planCostingVariantID);
		// This path stores the order's base quantity as plan product quantity, while the
		// existing-record path in genProductionOrderActualCost stores the order quantity.
		head.setPlanProductQuantity(productionOrder.getBaseQuantity());

		// 初始化库存评估信息
		loadMaterialsAndValuation(productOrderSOID, materialID);

		// Runs after loadMaterialsAndValuation, because BOM pricing and cost element lookup scan
		// materialValuationAreas, materialCodes and costElementsByAccount. BOM rows are added
		// first, then routing rows, then the product output row.
		for (EPP_ProductionOrder_BOM componentFrom : productionOrder.epp_productionOrder_BOMs()) {
			// 从BOM中抓取
			addBomComponentPlan(componentFrom, periodCost);
		}

		// 从工艺路线抓取
		addRoutingDtls(productionOrder, periodCost);

		// 母件按负数量计入
		if (this.productMaterialID > 0L && productionOrder.getIsMultiProject() == 0) {
			// 从母件抓
			addMaterialOutputDtl(this.productMaterialID, productionOrder.getBaseQuantity(),
					productionOrder.getBaseUnitID(), periodCost);
		}
	}

	/**
	 * Walks plant to company code to currency and controlling area; the controlling area from the
	 * company code assignment replaces the one the entry point passed in.
	 */
	private void loadOrgUnits() throws Throwable {

		// 取公司代码
		BK_Plant plant = BK_Plant.load(this.getMidContext(), this.plantID);
		this.companyCodeID = plant.getCompanyCodeID();
		// 取本位币
		BK_CompanyCode company = BK_CompanyCode.load(this.getMidContext(), this.companyCodeID);
		this.currencyID = company.getCurrencyID();
		
		// loadNotNull requires an assignment row for the company code.
		this.controllingAreaID = EGS_COACAssignCpyCodeDtl.loader(this.getMidContext()).CompanyCodeID(this.companyCodeID)
				.loadNotNull().getControllingAreaID();
	}


	/**
	 * Removes rows whose six amounts are all zero, then numbers the rest so types 1, 2 and 3 form
	 * consecutive blocks in that order, each keeping list order, with other types after them;
	 * every type-6 row gets totalDtl.
	 */
	private void sequenceDtls(CO_PPOrderPeriodCost periodCost) throws Throwable {

		// The count is taken before deletion. For example, 8 rows with 2 empty ones removed and
		// the rest typed 1, 1, 2, 3, 5, 6 give sequences 1, 2, 3, 4, 5, and 8 for the type-6 row.
		int totalDtl = periodCost.eco_pPOrderPeriodCostDtls().size();
		int dtlCount1 = 0;
		int dtlCount2 = 0;
		int dtlCount3 = 0;

		// Rows to delete are gathered first and removed after the loop, so the list is not changed
		// while it is being iterated.
		List<ECO_PPOrderPeriodCostDtl> deleteDtl = new ArrayList<ECO_PPOrderPeriodCostDtl>();

		for (ECO_PPOrderPeriodCostDtl dtl : periodCost.eco_pPOrderPeriodCostDtls()) {

			// Empty rows are left out of the block counts, so block starts match only the rows
			// that remain.
			if (isEmptyDtl(dtl)) {
				deleteDtl.add(dtl);
			} else {
				if (dtl.getBusinessType() == 1) {
					dtlCount1++;
				} else if (dtl.getBusinessType() == 2) {
					dtlCount2++;
				} else if (dtl.getBusinessType() == 3) {
					dtlCount3++;
				}
			}
		}

		if (deleteDtl.size() > 0) {
			// Deleting in reverse order keeps earlier indices in deleteDtl valid if the removal
			// shifts entries.
			for (int i = deleteDtl.size() - 1; i >= 0; i--) {
				periodCost.deleteECO_PPOrderPeriodCostDtl(deleteDtl.get(i));
			}
		}

		// Block starts come from the counts; counts of 2, 1 and 1 give starts 1, 3, 4 and 5 for
		// other types.
		int seq1 = 1;
		int seq2 = 1 + dtlCount1;
		int seq3 = 1 + dtlCount1 + dtlCount2;
		int seqOther = 1 + dtlCount1 + dtlCount2 + dtlCount3;

		for (ECO_PPOrderPeriodCostDtl dtl : periodCost.eco_pPOrderPeriodCostDtls()) {
			if (dtl.getBusinessType() == 1) {
				dtl.setSequence(seq1);
				seq1++;
			} else if (dtl.getBusinessType() == 2) {
				dtl.setSequence(seq2);
				seq2++;
			} else if (dtl.getBusinessType() == 3) {
				dtl.setSequence(seq3);
				seq3++;
			} else if (dtl.getBusinessType() == 6) {
				// Type-6 rows are not in any block count and do not advance a counter, so several
				// type-6 rows share the same number.
				dtl.setSequence(totalDtl);
			} else {
				dtl.setSequence(seqOther);
				seqOther++;
			}
		}
	}

	/**
	 * The labelled block is left at the first nonzero value. The flag is set only when all six
	 * amounts compare equal to zero, and compareTo ignores scale, so 0.00 counts as zero.
	 */
	private boolean isEmptyDtl(ECO_PPOrderPeriodCostDtl dtl) throws Throwable {
		boolean emtpyFlag = false;
		carryOnForEmptyDtl: {
			if (dtl.getActualQuantity().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			if (dtl.getActualTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			if (dtl.getPlanQuantity().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			if (dtl.getPlanTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			if (dtl.getTargetQuantity().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			if (dtl.getTargetTotalMoney().compareTo(BigDecimal.ZERO) != 0) {
				break carryOnForEmptyDtl;
			}

			emtpyFlag = true;
		}
		return emtpyFlag;
	}

	/**
	 * Adds the product output as a type-5 row with negative plan quantity and money, so it offsets
	 * the input rows in the same record.
	 */
	private void addMaterialOutputDtl(Long materialID, BigDecimal quantity, Long unitID, CO_PPOrderPeriodCost periodCost)
			throws Throwable {

		BigDecimal price = getMaterialPrice(materialID);
		BigDecimal priceQuantity = getPriceQuantity(materialID);
		// Passing true makes resolveCostElement use transaction type "AUF" whatever the quantity.
		Long costelementID = resolveCostElement(materialID, true, BigDecimal.ZERO);

		ECO_PPOrderPeriodCostDtl costDtl = periodCost.newECO_PPOrderPeriodCostDtl();

		// 1.BusinessType =5
		costDtl.setBusinessType(5);

		// 2.Object Type = M
		costDtl.setObjectType("M");

		// 3. Key= MaterialID
		costDtl.setMaterialID(materialID);
		costDtl.setObjectResource(this.materialCodes.get(materialID));

		// 4. Quantity = -planQtyValue
		costDtl.setUnitID(unitID);
		costDtl.setPlanQuantity(quantity.negate());
		costDtl.setCurrencyID(this.currencyID);

		// Money is quantity × price / price quantity, rounded to 2 places and then negated. For
		// example, 100 × 12.50 / 10 gives plan money −125.00 and plan quantity −100.
		BigDecimal totalMoney = quantity.multiply(price);
		totalMoney = totalMoney.divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);
		costDtl.setPlanTotalMoney(totalMoney.negate());
		costDtl.setCostElementID(costelementID);
	}

	/**
	 * Each routing operation whose control code marks external processing ("+") adds one "L" row;
	 * every other operation adds activity rows for each of its activity types.
	 */
	private void addRoutingDtls(PP_ProductionOrder productOrder, CO_PPOrderPeriodCost periodCost) throws Throwable {

		// Routing rows are selected by SOID equal to the order OID.
		for (EPP_ProductionOrder_Routing routingDtl : productOrder.epp_productionOrder_Routings("SOID", productOrder.getOID())) {
			EPP_ControlCode controlCode = EPP_ControlCode.load(this.getMidContext(), routingDtl.getControlCodeID());

			// 如果是外协工序
			if (controlCode.getExternalProcessing().equalsIgnoreCase("+")) {
				addExternalServiceDtl(routingDtl, periodCost);
			} else { // 内协工序

				Long workCenterID = routingDtl.getWorkCenterID();
				Long costCenterID = routingDtl.getCostCenterID();
				String processNo = routingDtl.getItemNo();

				// 每个工艺需要循环活动类型

				List<EPP_ProductionOrder_ActiveType> activeTypes = productOrder
						.epp_productionOrder_ActiveTypes("POID", routingDtl.getOID());
				// Activity types are child rows whose POID is the routing row's OID.
				if (activeTypes != null && activeTypes.size() > 0) {
					for (EPP_ProductionOrder_ActiveType activeType : activeTypes) {
						Long activeTypeID = activeType.getActivityTypeID();

						// Activity quantity is scaled from the operation's base to its process
						// base quantity at 3 places; for example, 2.5 per base 10 with a process
						// base of 100 gives 25.000.
						BigDecimal quantity = activeType.getActiveTypeQuantity()
								.multiply(routingDtl.getProcessBaseQuantity())
								.divide(routingDtl.getBaseQuantity(), 3, BigDecimal.ROUND_HALF_UP);
						// Zero passes this check and still finds or creates the row, but
						// addActivityPlanDtl adds plan amounts only when the quantity is above
						// zero; negative quantities are skipped.
						if (quantity.compareTo(BigDecimal.ZERO) >= 0) {
							// The activity type's work center replaces the routing row's value for
							// each call.
							workCenterID = activeType.getWorkCenterID();
							addActivityPlanDtl(costCenterID, activeTypeID, quantity, activeType.getUnitID(),
									workCenterID, processNo, periodCost);
						}
					}
				}

			}
		}
	}

	// 产生外协工序的 InfoRecord
	private void addExternalServiceDtl(EPP_ProductionOrder_Routing routingDtl, CO_PPOrderPeriodCost periodCost)
			throws Throwable {

		// The info record, vendor and purchasing organization are loaded only to build the
		// ObjectResource key; cost element, prices and quantities come straight from the routing
		// row.
		Long infoRecordID = routingDtl.getPurchaseInfoRecordID();
		MM_PurchaseInfoRecord infoRecord = MM_PurchaseInfoRecord.load(this.getMidContext(), infoRecordID);
		String infoCode = infoRecord.getCode();

		Long vendorID = routingDtl.getVendorID();
		BK_Vendor vendor = BK_Vendor.load(this.getMidContext(), vendorID);
		String vendorCode = vendor.getCode();

		Long purchastOrgID = routingDtl.getPurchasingOrganizationID();
		V_PurchasingOrganization purchasingOrg = V_PurchasingOrganization.load(this.getMidContext(), purchastOrgID);
		String orgCode = purchasingOrg.getCode();

		Long costElementID = routingDtl.getCostElementID();
		BigDecimal netPrice = routingDtl.getNetPrice();
		BigDecimal priceQuantity = routingDtl.getPriceQuantity();
		BigDecimal processQuantity = routingDtl.getProcessBaseQuantity();
		// Plan money is net price × process quantity / price quantity at 2 places; for example, 50
		// × 120 / 100 = 60.00.
		BigDecimal planMoney = netPrice.multiply(processQuantity);
		planMoney = planMoney.divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);

		// Each external operation gets its own new row with no merging, and no BusinessType is set
		// on it.
		ECO_PPOrderPeriodCostDtl costDtl = periodCost.newECO_PPOrderPeriodCostDtl();
		costDtl.setObjectType("L");
		costDtl.setCostElementID(costElementID);
		// Key format is "vendorCode infoCode orgCode", joined by single spaces.
		String infoItemKey = vendorCode + " " + infoCode + " " + orgCode;
		costDtl.setObjectResource(infoItemKey);
		costDtl.setUnitID(routingDtl.getBaseUnitID());
		costDtl.setPlanQuantity(processQuantity);
		costDtl.setCurrencyID(this.currencyID);
		costDtl.setPlanTotalMoney(planMoney);
	}

	/**
	 * Merges by activity type and cost center, so operations sharing both add into one type-2 row;
	 * work center and process number come from whichever operation created the row.
	 */
	private void addActivityPlanDtl(Long costCenterID, Long activeTypeID, BigDecimal quantity, Long unitID,
			Long workCenterID, String processNo, CO_PPOrderPeriodCost periodCost) throws Throwable {
		// Zero or negative activity type IDs add nothing.
		if (activeTypeID <= 0L) {
			return;
		}

		ECO_PPOrderPeriodCostDtl efoccd = null;

		// 查询是否已有相关记录
		List<? extends AbstractTableEntity> foccdList = periodCost.eco_pPOrderPeriodCostDtls();
		// EntityUtil.filter matches rows on all keys in the map; the first match is reused.
		List<? extends AbstractTableEntity> foccdList2 = EntityUtil.filter(foccdList,
				EntityUtil.toMap("ActivityTypeID", activeTypeID, "CostCenterID", costCenterID));

		// 获取相关档案信息

		BK_CostCenter costCenter = BK_CostCenter.load(this.getMidContext(), costCenterID);

		if (foccdList2 != null && foccdList2.size() > 0) {
			efoccd = (ECO_PPOrderPeriodCostDtl) foccdList2.get(0);
		} else {
			// 赋值预计的相关值
			efoccd = periodCost.newECO_PPOrderPeriodCostDtl();
			efoccd.setBusinessType(2);
			efoccd.setObjectType("E");
			efoccd.setActivityTypeID(activeTypeID);

			// 获取成本中心代码
			V_CostCenter costCenterRef = V_CostCenter.load(this.getMidContext(), costCenterID);
			// ObjectResource is "costCenterUseCode/activityTypeUseCode".
			String costCenterCode = costCenterRef.getUseCode();
			// 获取活动类型代码
			CO_ActivityType activeTypeRef = CO_ActivityType.load(this.getMidContext(), activeTypeID);
			String codeOfActivityType = activeTypeRef.getUseCode();
			String objectItem = costCenterCode + "/" + codeOfActivityType;
			efoccd.setObjectResource(objectItem);

			efoccd.setCostCenterID(costCenterID);
			efoccd.setWorkCenterID(workCenterID);
			efoccd.setProcessNo(processNo);
		}

		// 从活动类型上获取相关信息
		ECO_ActivityType activeType = ECO_ActivityType.loader(this.getMidContext()).OID(activeTypeID).load();

		if (quantity.compareTo(BigDecimal.ZERO) > 0) {
			// The price plan is looked up for this cost center, activity type, fiscalYear and
			// fiscalPeriod, so the period fields must already be set when plan rows are built.
			ECO_ActivityTypePricePlan act = ECO_ActivityTypePricePlan.loader(this.getMidContext())
					.CostCenterID(costCenterID).ActivityTypeID(activeTypeID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).loadNotNull();
			if(act == null) {
				// The message carries cost center code and name, activity type code and name, and
				// the fiscal year and period.
				MessageFacade.throwException("PRODUCTIONORDERPERIODCOST001",new Object[] { costCenter.getCode()+costCenter.getName(),activeType.getCode()+activeType.getName(),this.fiscalYear,this.fiscalPeriod });
			}
			// The cost element is the price plan's distribution cost element and is overwritten on
			// every call for the row.
			efoccd.setCostElementID(act.getDistributeCostElementID());
			efoccd.setUnitID(unitID);
			efoccd.setPlanQuantity(efoccd.getPlanQuantity().add(quantity));
			efoccd.setCurrencyID(this.currencyID);
			// Unit price is variable plus fixed, times quantity, over price quantity; for example,
			// (30 + 20) × 25 / 1 = 1250.00, added to the row's plan money.
			BigDecimal planMoneyRef = act.getVariableUnitPrice().add(act.getFixUnitPrice());
			planMoneyRef = planMoneyRef.multiply(quantity);
			planMoneyRef = planMoneyRef.divide(act.getPriceQuantity(), 2, BigDecimal.ROUND_HALF_UP);
			efoccd.setPlanTotalMoney(efoccd.getPlanTotalMoney().add(planMoneyRef));
		}
	}

	// 从组件中获取相关数据
	private void addBomComponentPlan(EPP_ProductionOrder_BOM componentFrom, CO_PPOrderPeriodCost periodCost)
			throws Throwable {
		// Virtual assembly components contribute no row.
		if (componentFrom.getIsVirtualAssembly() == 1) {
			return;
		}

		Long materialID = componentFrom.getMaterialID();
		if (materialID <= 0L) {
			return;
		}

		Long relevancyCostingOID = componentFrom.getRelevancyToCostingID();
		// Relevancy to costing is only tested for zero, which excludes the component; other rates
		// do not scale the amounts here.
		if (relevancyCostingOID > 0L) {
			EPP_RelevancyToCosting costingTo = EPP_RelevancyToCosting.load(this.getMidContext(), relevancyCostingOID);
			if (costingTo.getRelevancyRate() == 0) {
				return;
			}
		}

		// 抓取物料价格
		BigDecimal matPrice = getMaterialPrice(materialID);

		Long costElementID = 0L;
		int dtlType = 1;

		BigDecimal planQty = componentFrom.getDemandQuantity();

		// Co-products become type-5 "A" rows using transaction type "AUF"; other components are
		// type-1 "M" rows whose transaction type depends on the sign of the demand quantity.
		if (componentFrom.getIsCoProduct() == 1) { // 如果是联产品，则需要按计划出库移出
			costElementID = resolveCostElement(materialID, true, planQty);
			dtlType = 5;
		} else {
			costElementID = resolveCostElement(materialID, false, planQty);
		}

		// 从现有的分录中捞取相关的条目,根据材料和业务类型进行合并
		ECO_PPOrderPeriodCostDtl costDtl = null;
		List<? extends AbstractTableEntity> foccdList = periodCost.eco_pPOrderPeriodCostDtls();

		// Merging by material and business type sums a material that appears on several BOM lines
		// into one row.
		List<? extends AbstractTableEntity> foccdList2 = EntityUtil
				.filter(foccdList, EntityUtil.toMap("MaterialID", materialID, "BusinessType", dtlType));
		if (foccdList2 != null && foccdList2.size() > 0) {
			costDtl = (ECO_PPOrderPeriodCostDtl) foccdList2.get(0);
		} else {
			costDtl = periodCost.newECO_PPOrderPeriodCostDtl();

			// 1.BusinessType 业务类型
			costDtl.setBusinessType(dtlType);

			// 2.Object Type = A(联产品) / M
			if (componentFrom.getIsCoProduct() == 1) {
				costDtl.setObjectType("A");
			} else {
				costDtl.setObjectType("M");
			}

			// 3. Key= MaterialID
			costDtl.setMaterialID(materialID);
			costDtl.setObjectResource(this.materialCodes.get(materialID));

			// 4. 单位及币种
			costDtl.setUnitID(componentFrom.getBaseUnitID());
			costDtl.setCurrencyID(this.currencyID);

		}

		// BasicQuantity
		costDtl.setPlanQuantity(costDtl.getPlanQuantity().add(componentFrom.getDemandBaseQuantity()));

		// 业务成本
		BigDecimal priceQuantity = getPriceQuantity(materialID);
		// Money uses DemandBaseQuantity while the cost element choice used the sign of
		// DemandQuantity; for example, 40 × 3.60 / 1 adds 144.00.
		BigDecimal totalMoney = componentFrom.getDemandBaseQuantity().multiply(matPrice);
		totalMoney = totalMoney.divide(priceQuantity, 2, BigDecimal.ROUND_HALF_UP);
		costDtl.setPlanTotalMoney(costDtl.getPlanTotalMoney().add(totalMoney));

		// The cost element is overwritten on each merge with the value resolved for this BOM line.
		costDtl.setCostElementID(costElementID);

		costDtl.getBusinessType();
	}

	/**
	 * Picks the transaction type: "AUF" for co-products, otherwise "ZOF" for a negative quantity
	 * and "VBR" for zero or more. The account comes from the "GBB" transaction key rule for the
	 * material's valuation class at the plant and is then mapped to a primary cost element.
	 */
	private Long resolveCostElement(Long materialID, boolean isCoproduct, BigDecimal planQty) throws Throwable {
		Long costElementID = 0L;
		String transactionType = "AUF";
		if (isCoproduct) { // 联产品
			transactionType = "AUF";
		} else {
			if (planQty.compareTo(BigDecimal.ZERO) < 0) {
				transactionType = "ZOF";
			} else {
				transactionType = "VBR";
			}
		}

		// The valuation class stays 0 when the material has no valuation-area row; the scan
		// requires loadMaterialsAndValuation to have run.
		Long valuationClassID = 0L;
		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(materialID)) {
				valuationClassID = this.materialValuationAreas.getLong(i, "valuationClassID");
				break;
			}
		}

		TransactionKeyRule transactionKeyRule = new TransactionKeyRule(this.getMidContext(), "GBB", valuationClassID,
				materialID, this.plantID, 0L, "", transactionType, 1);

		Long accountID = transactionKeyRule.getAccountID();

		// A missing account raises PRODUCTIONORDERCOSTESTIMATE001 with the material code followed
		// by the rule's text.
		if (accountID <= 0L) {
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			String item = material.getCode() + transactionKeyRule.toString();
			MessageFacade.throwException("PRODUCTIONORDERCOSTESTIMATE001", new Object[] { item });
		}

		// HashMap.get returns null when no primary cost element in the controlling area carries
		// this account.
		costElementID = costElementsByAccount.get(accountID);

		return costElementID;
	}

	/**
	 * Loads codes and valuation data for the product material and every material on the order's
	 * BOM, using one query for the product and one subquery over EPP_ProductionOrder_BOM for the
	 * components.
	 */
	private void loadMaterialsAndValuation(Long productOrderSOID, Long materialID) throws Throwable {
		SqlString sql = new SqlString().append(" select ", "OID", ",", "Code", " From ", "BK_Material", " where ",
				"OID", "=").appendPara(materialID);

		SqlString sqlBom = new SqlString().append(" select ", "OID", ",", "Code", " From ", "BK_Material", " where ",
				"OID", " in (Select ", "MaterialID", " from ", "EPP_ProductionOrder_BOM", " Where ", "SOID", "=")
				.appendPara(productOrderSOID).append(")");

		DataTable mainTable = getMidContext().getResultSet(sql);
		DataTable table = getMidContext().getResultSet(sqlBom);

		// ERPDataTableUtil.appendAll merges the BOM rows with the product row, and mainTable is
		// the table the loop reads.
		ERPDataTableUtil.appendAll(table, mainTable);

		// Rebuilt on every call; a material in both the product and BOM queries is stored once,
		// under the same code.
		this.materialCodes = new HashMap<Long, String>();

		for (int i = 0; i < mainTable.size(); i++) {

			Long id = mainTable.getLong(i, "OID");
			String code = mainTable.getString(i, "Code");
			this.materialCodes.put(id, code);
		}

		// Only primary cost elements (IsPrimaryCostEle 1) of the controlling area are mapped, so
		// loadOrgUnits must already have set controllingAreaID.
		this.costElementsByAccount = new HashMap<Long, Long>();
		List<ECO_CostElement> costEles = ECO_CostElement.loader(this.getMidContext())
				.ControllingAreaID(this.controllingAreaID)
				.IsPrimaryCostEle(1).loadList();
		
		if (costEles != null && costEles.size() > 0) {
			for (ECO_CostElement ele : costEles) {
				this.costElementsByAccount.put(ele.getAccountID(), ele.getOID());
			}
		}

		// 具体评估方法的估价相关信息
		sql = new SqlString().append(" select * From ", "EGS_MaterialValuationArea", " where ",
				"GlobalValuationTypeID", "=").appendPara(0).append(" and ", "ValuationAreaID", "=")
				.appendPara(this.plantID).append(" and ", "SOID", "=").appendPara(materialID);
		// Both valuation queries keep rows with GlobalValuationTypeID 0 and ValuationAreaID equal
		// to the plant.
		sqlBom = new SqlString().append(" select * From ", "EGS_MaterialValuationArea", " where ",
				"GlobalValuationTypeID", "=").appendPara(0).append(" and ", "ValuationAreaID", "=")
				.appendPara(this.plantID).append(" and ", "SOID", " in (Select ", "MaterialID", " from ",
						"EPP_ProductionOrder_BOM", " Where ", "SOID", "=")
				.appendPara(productOrderSOID).append(")");
		// The product row is loaded first, so when the product also appears on the BOM, the SOID
		// scans hit the product's row first.
		this.materialValuationAreas = getMidContext().getResultSet(sql);
		table = getMidContext().getResultSet(sqlBom);
		ERPDataTableUtil.appendAll(table, this.materialValuationAreas);
	}

	/**
	 * Tries MtlStrategy1 through MtlStrategy5 from row 0 of the valuation variant and returns the
	 * first nonzero price. For example, strategies 2 then 3 give the standard price, or the moving
	 * price when the standard price is zero; zero comes back when all five yield zero.
	 */
	private BigDecimal getMaterialPrice(Long matID) throws Throwable {
		BigDecimal price = BigDecimal.ZERO;
		DataTable table = this.valuationVariantDocument.getDataTable("ECO_ValuationVariant");

		price = getPriceByStrategy(matID, table.getInt(0, "MtlStrategy1"));
		if (price.compareTo(new BigDecimal(0)) != 0) {
			return price;
		}
		price = getPriceByStrategy(matID, table.getInt(0, "MtlStrategy2"));
		if (price.compareTo(new BigDecimal(0)) != 0) {
			return price;
		}
		price = getPriceByStrategy(matID, table.getInt(0, "MtlStrategy3"));
		if (price.compareTo(new BigDecimal(0)) != 0) {
			return price;
		}
		price = getPriceByStrategy(matID, table.getInt(0, "MtlStrategy4"));
		if (price.compareTo(new BigDecimal(0)) != 0) {
			return price;
		}
		price = getPriceByStrategy(matID, table.getInt(0, "MtlStrategy5"));
		if (price.compareTo(new BigDecimal(0)) != 0) {
			return price;
		}

		return price;
	}

	/**
	 * Returns the PriceQuantity of the material's first valuation-area row; a missing row or a
	 * null or zero result gives 1, so callers never divide by zero.
	 */
	private BigDecimal getPriceQuantity(Long matID) {
		BigDecimal priceQty = BigDecimal.ONE;

		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(matID)) {
				priceQty = TypeConvertor.toBigDecimal(this.materialValuationAreas.getInt(i, "PriceQuantity"));
				break;
			}
		}

		if (priceQty == null || priceQty.compareTo(BigDecimal.ZERO) == 0) {
			priceQty = BigDecimal.ONE;
		}

		return priceQty;
	}

	/**
	 * Returns zero when the material has no valuation-area row. Otherwise the strategy code picks
	 * the column, and each column is read only when its status flag is 1.
	 */
	private BigDecimal getPriceByStrategy(Long materialID, int priceType) {
		BigDecimal price = BigDecimal.ZERO;

		int curRow = 0;
		int hasRow = 0;

		for (int i = 0; i < this.materialValuationAreas.size(); i++) {
			if (this.materialValuationAreas.getLong(i, "SOID").equals(materialID)) {
				curRow = i;
				hasRow = 1;
				break;
			}
		}

		if (hasRow == 0) {
			return price;
		}

		// Code 1 yields zero, 2 StandardPrice and 3 MovingPrice under Status_FI, 4 to 6
		// PlannedPrice1 to 3 under Status_CO, and 7 the standard or moving price by PriceType
		// under Status_FI; any other code or unmet status yields zero.
		if (priceType == 1) { // 此处不取价
			return price;
		} else if (priceType == 2) { // 标准价格
			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_FI").intValue() == 1) {
				return this.materialValuationAreas.getNumeric(curRow, "StandardPrice");
			}
		} else if (priceType == 3) { // 移动平均价格

			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_FI").intValue() == 1) {
				return this.materialValuationAreas.getNumeric(curRow, "MovingPrice");
			}
		} else if (priceType == 4) {
			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_CO").intValue() == 1) {
				return this.materialValuationAreas.getNumeric(curRow, "PlannedPrice1");
			}
		} else if (priceType == 5) {
			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_CO").intValue() == 1) {
				return this.materialValuationAreas.getNumeric(curRow, "PlannedPrice2");
			}
		} else if (priceType == 6) {
			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_CO").intValue() == 1) {
				return this.materialValuationAreas.getNumeric(curRow, "PlannedPrice3");
			}
		} else if (priceType == 7) {
			if (this.materialValuationAreas.size() > 0
					&& this.materialValuationAreas.getInt(curRow, "Status_FI").intValue() == 1) {
				// PriceType "s" is compared ignoring case; every other value takes the moving
				// price.
				if (this.materialValuationAreas.getString(curRow, "PriceType").equalsIgnoreCase("s")) {
					return this.materialValuationAreas.getNumeric(curRow, "StandardPrice");
				} else {
					return this.materialValuationAreas.getNumeric(curRow, "MovingPrice");
				}
			}
		}

		return price;
	}

	/**
	 * Follows costing variant to valuation variant, checks the plant detail lookup, and then loads
	 * the whole valuation variant document for getMaterialPrice.
	 */
	private void checkValuationVariant(CO_PPOrderPeriodCost periodCost) throws Throwable {
		// valuation variant中取
		CO_CostingVariant costingVariant = CO_CostingVariant.load(this.getMidContext(), this.planCostingVariantID);

		Long valuationVariantOID = costingVariant.getValuationVariantID();
		List<ECO_ValuationVariant_PlantDtl> valuationPlants = ECO_ValuationVariant_PlantDtl.loader(this.getMidContext())
				.PlantID(this.plantID).SOID(valuationVariantOID).loadList();

		// When the loader returns null, PRODUCTIONORDERCOSTESTIMATE002 is raised with the costing
		// variant code and the plant code and name.
		if (valuationPlants == null) {
			BK_Plant plant = BK_Plant.load(this.getMidContext(), this.plantID);
			MessageFacade.throwException("PRODUCTIONORDERCOSTESTIMATE002", new Object[] { costingVariant.getCode(),
					plant.getCode() + " " + plant.getName() });
		}

		// 评估范本结构文档
		this.valuationVariantDocument = MidContextTool.loadObjectByID(this.getMidContext(),
				"CO_ValuationVariant", valuationVariantOID);

		return;
	}

	/**
	 * Zeroes actual quantity and money on every row first, so rerunning a period recomputes
	 * actuals instead of adding to the old ones.
	 */
	protected void addActualCosts(CO_PPOrderPeriodCost periodCost) throws Throwable {
		for (ECO_PPOrderPeriodCostDtl costDtl : periodCost.eco_pPOrderPeriodCostDtls()) {
			costDtl.setActualQuantity(BigDecimal.ZERO);
			costDtl.setActualTotalMoney(BigDecimal.ZERO);
		}

		// The order ID is read from the head, so the head must be filled first; both branches in
		// genProductionOrderActualCost do that.
		Long dynOrderID = periodCost.eco_pPOrderPeriodCostHead().getDynOrderID();
		// Only voucher details with RecordType 4 for this order in fiscalYear and fiscalPeriod are
		// read.
		List<ECO_VoucherDtl> voucherDtls = ECO_VoucherDtl.loader(this.getMidContext()).OrderID(dynOrderID)
				.RecordType(4).ItemFiscalYear(this.fiscalYear).ItemFiscalPeriod(this.fiscalPeriod).loadList();

		if (voucherDtls != null) {
			for (ECO_VoucherDtl voucherDtl : voucherDtls) {
				// A detail with an activity type goes to the activity path even when it also has a
				// material; only details with neither go to the cost element path.
				if (voucherDtl.getActivityTypeID() > 0L) {
					addActivityVoucherActual(voucherDtl, periodCost);
				} else if (voucherDtl.getMaterialID() > 0L) {
					addMaterialVoucherActual(voucherDtl, periodCost);
				} else {
					addCostElementVoucherActual(voucherDtl, periodCost);
				}
			}
		}

		// Material documents are loaded by order and IsValueUpdate 0, with no fiscal year or
		// period filter; they contribute quantity only.
		List<EMM_MaterialDocument> matDocs = (List) EMM_MaterialDocument.loader(this.getMidContext())
				.DynOrderID(dynOrderID).IsValueUpdate(0).loadList();

		if (matDocs != null && matDocs.size() > 0) {
			for (EMM_MaterialDocument matDoc : matDocs) {
				addMaterialDocActual(matDoc, periodCost);
			}
		}
	}

	// 物料凭证的实际数量
	private void addMaterialDocActual(EMM_MaterialDocument matDoc, CO_PPOrderPeriodCost periodCost) throws Throwable {
		// Quantity-only actuals from material documents. For example, an issue of 30 and a receipt
		// of 5 give an actual quantity of 25.
		Long materialID = matDoc.getMaterialID();
		if (materialID <= 0L) {
			return;
		}

		// 跳过主件物料本身
		if (materialID.equals(periodCost.eco_pPOrderPeriodCostHead().getProductMaterialID())) {
			return;
		}

		ECO_PPOrderPeriodCostDtl foccdTo = null;

		// 查询是否已有相关记录
		List<? extends AbstractTableEntity> foccdList = periodCost.eco_pPOrderPeriodCostDtls();
		// Matching is by material alone, so the first row for the material of any business type
		// receives the movement.
		List<? extends AbstractTableEntity> foccdList2 = EntityUtil.filter(foccdList, "MaterialID", materialID);

		if (foccdList2 != null && foccdList2.size() > 0) { // 如果有计划，则直接处理为实际数量进来
			foccdTo = (ECO_PPOrderPeriodCostDtl) foccdList2.get(0);
			// For an existing row, direction −1 adds and any other value subtracts.
			if (matDoc.getDirection() == -1) { // 出库
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(matDoc.getBaseQuantity()));
			} else { // 入库
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(matDoc.getBaseQuantity()));
			}
		} else { // 如果单据上没有,则需要新建一行,计划数量为0
			// A new row is type 1 with zero plan and no ObjectResource or cost element; here only
			// direction 1 subtracts, and any other direction adds.
			foccdTo = periodCost.newECO_PPOrderPeriodCostDtl();
			foccdTo.setBusinessType(1); // 区分是否联产动[如果是联产品，则为5 ]
			foccdTo.setObjectType("M"); // 区分物料还是资源
			foccdTo.setMaterialID(materialID);
			foccdTo.setUnitID(matDoc.getBaseUnitID());
			foccdTo.setPlanQuantity(BigDecimal.ZERO);
			foccdTo.setCurrencyID(this.currencyID);
			foccdTo.setPlanTotalMoney(BigDecimal.ZERO);
			// 1. 判断是否是入库还是出库
			if (matDoc.getDirection() == 1) { // 如果是入库
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(matDoc.getBaseQuantity()));
			} else { // 如果是出库
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(matDoc.getBaseQuantity()));
			}
		}

		return;
	}

	// 活动凭证的实际给出
	private void addActivityVoucherActual(ECO_VoucherDtl voucherDtl, CO_PPOrderPeriodCost periodCost) throws Throwable {
		// Only voucher details whose SrcObjectNumber starts with "KL" are taken; the cost center
		// use code is parsed out of that text.
		Long activeTypeID = voucherDtl.getActivityTypeID();

		String srcObjectCode = voucherDtl.getSrcObjectNumber();
		if (!srcObjectCode.startsWith("KL")) {
			return;
		}

		// The code lies between the first "_" at or after index 3 and the last "_"; for example,
		// "KLAB_CC01_5" gives indices 4 and 9 and the code "CC01".
		int firstIndex = srcObjectCode.indexOf("_", 3);
		int lastIndex = srcObjectCode.lastIndexOf("_");
		String costCenterCode = srcObjectCode.substring(firstIndex + 1, lastIndex);

		// The cost center is resolved by use code within the controlling area set by loadOrgUnits.
		V_CostCenter costCenter = V_CostCenter.loader(this.getMidContext()).ControllingAreaID(this.controllingAreaID)
				.UseCode(costCenterCode).loadNotNull();
		Long costCenterID = costCenter.getOID();

		ECO_PPOrderPeriodCostDtl foccdTo = null;

		// 查询是否已有相关记录
		List<? extends AbstractTableEntity> foccdList = periodCost.eco_pPOrderPeriodCostDtls();
		List<? extends AbstractTableEntity> foccdList2 = EntityUtil.filter(foccdList,
				EntityUtil.toMap("ActivityTypeID", activeTypeID, "CostCenterID", costCenterID));

		if (foccdList2 != null && foccdList2.size() > 0) {
			foccdTo = (ECO_PPOrderPeriodCostDtl) foccdList2.get(0);
			// For direction 1, quantity follows the sign of the money: zero or more adds the
			// quantity, negative subtracts its absolute value, and money is added as is. For
			// example, money −80 with quantity 4 gives −4 and −80. Any other direction subtracts
			// both.
			if (voucherDtl.getDirection() == 1) { // 正数
				if (voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) >= 0) {
					foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getActivityTypeQuantity()));
				} else {
					foccdTo.setActualQuantity(
							foccdTo.getActualQuantity().subtract(voucherDtl.getActivityTypeQuantity().abs()));
				}
				foccdTo.setActualTotalMoney(foccdTo.getActualTotalMoney().add(voucherDtl.getItemMoney()));
			} else { // 负数
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(voucherDtl.getActivityTypeQuantity()));
				foccdTo.setActualTotalMoney(foccdTo.getActualTotalMoney().subtract(voucherDtl.getItemMoney()));
			}
		} else {
			// A new row gets no BusinessType and zero plan; for direction 1 it copies quantity and
			// money, otherwise it negates both.
			foccdTo = periodCost.newECO_PPOrderPeriodCostDtl();
			foccdTo.setObjectType("E");
			CO_ActivityType actType = CO_ActivityType.load(this.getMidContext(), activeTypeID);
			String useCode = actType.getUseCode();
			foccdTo.setActivityTypeID(activeTypeID);
			foccdTo.setCostCenterID(costCenterID);
			String objectResource = costCenterCode + "/" + useCode;
			foccdTo.setObjectResource(objectResource);
			foccdTo.setUnitID(voucherDtl.getUnitID());
			foccdTo.setPlanQuantity(BigDecimal.ZERO);
			foccdTo.setCurrencyID(this.currencyID);
			foccdTo.setPlanTotalMoney(BigDecimal.ZERO);
			if (voucherDtl.getDirection() == 1) { // 正数
				foccdTo.setActualQuantity(voucherDtl.getActivityTypeQuantity());
				foccdTo.setActualTotalMoney(voucherDtl.getItemMoney());
			} else { // 负数
				foccdTo.setActualQuantity(voucherDtl.getActivityTypeQuantity().negate());
				foccdTo.setActualTotalMoney(voucherDtl.getItemMoney().negate());
			}
			foccdTo.setCostElementID(voucherDtl.getCostElementID());
		}
	}

	// 成本要素凭证的实际给出
	private void addCostElementVoucherActual(ECO_VoucherDtl voucherDtl, CO_PPOrderPeriodCost periodCost) throws Throwable {
		// Matches the first row with this cost element and with ActivityTypeID and MaterialID both
		// 0.
		Long costElementID = voucherDtl.getCostElementID();

		ECO_PPOrderPeriodCostDtl foccdTo = null;

		// 查询是否已有相关记录
		List<? extends AbstractTableEntity> foccdList = periodCost.eco_pPOrderPeriodCostDtls();
		List<? extends AbstractTableEntity> foccdList2 = EntityUtil.filter(foccdList,
				EntityUtil.toMap("CostElementID", costElementID, // 成本要素
						"ActivityTypeID", 0L, // 是否活动
						"MaterialID", 0L)); // 是否物料

		if (foccdList2 != null && foccdList2.size() > 0) {
			foccdTo = (ECO_PPOrderPeriodCostDtl) foccdList2.get(0);
			if (voucherDtl.getDirection() == 1) { // 正数
				// Unlike the activity path, zero money with direction 1 subtracts the absolute
				// quantity, because only money above zero adds.
				if (voucherDtl.getItemMoney().compareTo(BigDecimal.ZERO) > 0) {
					foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getQuantity()));
				} else {
					foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(voucherDtl.getQuantity().abs()));
				}
				foccdTo.setActualTotalMoney(foccdTo.getActualTotalMoney().add(voucherDtl.getItemMoney()));
			} else { // 负数
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(voucherDtl.getQuantity()));
				foccdTo.setActualTotalMoney(foccdTo.getActualTotalMoney().subtract(voucherDtl.getItemMoney()));
			}
		} else {
			// A new row is type 3 object "G" without a cost center; the sign handling matches the
			// new-row case of the activity path.
			foccdTo = periodCost.newECO_PPOrderPeriodCostDtl();
			foccdTo.setObjectType("G");
			foccdTo.setBusinessType(3);
			foccdTo.setPlanQuantity(BigDecimal.ZERO);
			foccdTo.setPlanTotalMoney(BigDecimal.ZERO);
			if (voucherDtl.getDirection() == 1) { // 正数
				foccdTo.setActualTotalMoney(voucherDtl.getItemMoney());
				foccdTo.setActualQuantity(voucherDtl.getQuantity());
			} else { // 负数
				foccdTo.setActualTotalMoney(voucherDtl.getItemMoney().negate());
				foccdTo.setActualQuantity(voucherDtl.getQuantity().negate());
			}
			foccdTo.setCurrencyID(this.currencyID);
			foccdTo.setCostElementID(voucherDtl.getCostElementID());
		}
	}

	// 物料凭证的实际给出
	private void addMaterialVoucherActual(ECO_VoucherDtl voucherDtl, CO_PPOrderPeriodCost periodCost) throws Throwable {
		// Finds the row by material and by a business type chosen from DCIndicator, compared
		// ignoring case: "A" gives 6, "L" gives 5, anything else 1.
		Long materialID = voucherDtl.getMaterialID();

		ECO_PPOrderPeriodCostDtl foccdTo = null;
		// 查询是否已有相关记录
		List<? extends AbstractTableEntity> foccdList = null;

		if (voucherDtl.getDCIndicator().equalsIgnoreCase("A")) { // 数量结构
			foccdList = periodCost.eco_pPOrderPeriodCostDtls();
			foccdList = EntityUtil.filter(foccdList,
					EntityUtil.toMap("MaterialID", materialID, "BusinessType", 6));
		} else if (voucherDtl.getDCIndicator().equalsIgnoreCase("L")) { // 联产品
			foccdList = periodCost.eco_pPOrderPeriodCostDtls();
			foccdList = EntityUtil.filter(foccdList,
					EntityUtil.toMap("MaterialID", materialID, "BusinessType", 5));
		} else {
			foccdList = periodCost.eco_pPOrderPeriodCostDtls();
			foccdList = EntityUtil.filter(foccdList,
					EntityUtil.toMap("MaterialID", materialID, "BusinessType", 1));
		}

		if (foccdList != null && foccdList.size() > 0) { // 如果有则累加原数量和金额上面
			foccdTo = (ECO_PPOrderPeriodCostDtl) foccdList.get(0);
			// Money is signed by direction; for example, direction −1 with money 200 gives −200.
			BigDecimal dir = new BigDecimal(voucherDtl.getDirection());
			BigDecimal money = voucherDtl.getItemMoney();
			money = money.multiply(dir);
			// 1.累计业务成本
			foccdTo.setActualTotalMoney(foccdTo.getActualTotalMoney().add(money));

			// 2.累计数量
			if (money.compareTo(BigDecimal.ZERO) > 0) {
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getQuantity().abs()));
			} else if (money.compareTo(BigDecimal.ZERO) == 0) {
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getQuantity()));
			} else {
				foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getQuantity().abs().negate()));
			}
		} else {
			// A new row gets the same business type mapping as the search above.
			foccdTo = periodCost.newECO_PPOrderPeriodCostDtl();
			if (voucherDtl.getDCIndicator().equalsIgnoreCase("A")) { // 数量结构
				foccdTo.setBusinessType(6); // 区分是否联产动[如果是数量结构就是6]
			} else if (voucherDtl.getDCIndicator().equalsIgnoreCase("L")) { // 联产品
				foccdTo.setBusinessType(5); // 区分是否联产动[如果是联产品，则为5 ]
			} else {
				foccdTo.setBusinessType(1); // 区分是否联产动[如果是联产品，则为5 ]
			}
			foccdTo.setObjectType("M"); // 区分物料还是资源
			foccdTo.setMaterialID(materialID); // 物料ID
			// The code is loaded from BK_Material because materialCodes is filled only when plan
			// rows are built for a new record.
			BK_Material material = BK_Material.load(this.getMidContext(), materialID);
			String matCode = material.getCode();
			foccdTo.setObjectResource(matCode);
			foccdTo.setUnitID(voucherDtl.getUnitID());
			foccdTo.setPlanQuantity(BigDecimal.ZERO);
			foccdTo.setCurrencyID(this.currencyID);
			foccdTo.setPlanTotalMoney(BigDecimal.ZERO);

			// 1.设置金额
			BigDecimal dir = new BigDecimal(voucherDtl.getDirection());
			BigDecimal money = voucherDtl.getItemMoney();
			money = money.multiply(dir);
			foccdTo.setActualTotalMoney(money);
			// 2.设置数量
			if (money.compareTo(BigDecimal.ZERO) > 0) {
				foccdTo.setActualQuantity(voucherDtl.getQuantity().abs());
			} else if (money.compareTo(BigDecimal.ZERO) == 0) {
				// For zero money, only vouchers from MM_MSEG set a quantity, taking the sign from
				// that material document's direction; other sources leave actual quantity unset
				// here.
				if (voucherDtl.getOriginalFormKey().equalsIgnoreCase("MM_MSEG")) { // 物料凭证
					EMM_MaterialDocument materialDocument = EMM_MaterialDocument.load(this.getMidContext(),
							voucherDtl.getOriginalFormDtlOID());
					if (materialDocument.getDirection() == 1) { // 入库
						foccdTo.setActualQuantity(foccdTo.getActualQuantity().subtract(voucherDtl.getQuantity().abs()));
					} else { // 出库
						foccdTo.setActualQuantity(foccdTo.getActualQuantity().add(voucherDtl.getQuantity().abs()));
					}
				}
			} else {
				foccdTo.setActualQuantity(voucherDtl.getQuantity().abs().negate());
			}

			foccdTo.setCostElementID(voucherDtl.getCostElementID());

			voucherDtl.getDCIndicator().equalsIgnoreCase("A");
		}
	}

	// 按期间计算工单实际成本
	public void genOrderPeriodActualCostByManual(Long controllingAreaID, Long versionID, Long plantID,
			Long materialFrom, Long materialTo, Long orderTypeIDFrom, Long orderTypeIDTo, Long dynOrderIDFrom,
			Long dynOrderIDTo, int startYear, int startPeriod, int endYear, int endPeriod) throws Throwable {

		// controllingAreaID set here is replaced per order by loadOrgUnits, but the value passed
		// in still filters the voucher query below.
		this.plantID = plantID;
		this.controllingAreaID = controllingAreaID;
		// 抓取符合条件的工单及期间
		SqlString sqlCondition = new SqlString().append("OrderID in (select OID FROM EPP_ProductionOrder where ");
		// The order type range becomes a subquery on EPP_ProductionOrder that is added to the main
		// query only when the filter is not blank.
		SqlString sqlOrdType = COCommonUtil.getDictFilter(orderTypeIDFrom, orderTypeIDTo, "EPP_ProductOrderType");
		if (!StringUtil.isBlankOrNull(sqlOrdType)) {
			sqlCondition.append("ProductOrderTypeID in (").append(sqlOrdType).append("))");
		}

		// 检索条件
		SqlString ssProduct = COCommonUtil.getMaterialFilter(materialFrom, materialTo);
		// 组建Sql
		SqlString sqlSelect = new SqlString().append(
				"select DISTINCT OrderID as DynOrderID,ItemFiscalYear as FiscalYear,ItemFiscalPeriod as FiscalPeriod from ECO_VoucherDtl where ItemControllingAreaID = ")
				.appendPara(controllingAreaID).append(" and (ItemFiscalYear * 1000 + ItemFiscalPeriod) >= ")
				.appendPara(startYear * 1000 + startPeriod).append(" and OrderID > ").appendPara(0)
				.append(" and OrderCategory=").appendPara("10");
		if (!ssProduct.isEmpty()) {
			sqlSelect.append(" and MaterialID in (").append(ssProduct).append(" )");
		}
		
		// A version filter is applied only for a positive versionID.
		if(versionID.compareTo(0L) > 0) {
			sqlSelect.append(" and ItemVersionID = ").appendPara(versionID);
		}

		// A one-sided order range becomes a single order; for example, from 500 and to 0 becomes
		// between 500 and 500.
		if (dynOrderIDFrom.compareTo(0L) > 0 || dynOrderIDTo.compareTo(0L) > 0) {
			if (dynOrderIDFrom.compareTo(0L) > 0 && dynOrderIDTo.compareTo(0L) <= 0) {
				dynOrderIDTo = dynOrderIDFrom;
			}
			if (dynOrderIDFrom.compareTo(0L) <= 0 && dynOrderIDTo.compareTo(0L) > 0) {
				dynOrderIDFrom = dynOrderIDTo;
			}

			sqlSelect.append(" and OrderID between ").appendPara(dynOrderIDFrom).append(" and ").appendPara(dynOrderIDTo);
		}
		if (!StringUtil.isBlankOrNull(sqlOrdType)) {
			sqlSelect.append(" and ").append(sqlCondition);
		}

		// The upper period bound is added only when both endYear and endPeriod are positive.
		if (endYear > 0 && endPeriod > 0) {
			sqlSelect.append(" and (ItemFiscalYear * 1000 + ItemFiscalPeriod)<= ").appendPara(endYear * 1000 + endPeriod);
		}

		DataTable table = this.getMidContext().getResultSet(sqlSelect);

		// One instance processes every pair in the shared context. The fiscal fields are set per
		// row before the call; a failure outside genProductionOrderActualCost's own try stops the
		// loop.
		for (int i = 0; i < table.size(); i++) {
			Long dynOrder = table.getLong(i, "DynOrderID");
			int year = table.getInt(i, "FiscalYear");
			int per = table.getInt(i, "FiscalPeriod");
			this.fiscalYear = year;
			this.fiscalPeriod = per;
			genProductionOrderActualCost(dynOrder, true);
		}

		this.getDocument().setMessage("生产订单期间实际成本计算完成!");
	}
	
	//单张订单重新计算
	//外部调用传入参数
	public void genProductionOrderActualCostSingle(Long controllingAreaID,Long plantID,Long dynOrderID,int fiscalYear,int fiscalPeriod,boolean isContinue) throws Throwable {
		// Sets plant, controlling area and period before genProductionOrderActualCost, which reads
		// them to find the record and the price plans.
		this.plantID = plantID;
		this.controllingAreaID = controllingAreaID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		genProductionOrderActualCost(dynOrderID,isContinue);
	}

	/**
	 * Recomputes the record for dynOrderID in fiscalYear and fiscalPeriod, which must be set
	 * beforehand. Loading the order and loadOrgUnits run outside the try, so their failures reach
	 * the caller.
	 */
	public void genProductionOrderActualCost(Long dynOrderID,boolean isContinue) throws Throwable {
		// 组建表头
		this.dynOrderID = dynOrderID;
		PP_ProductionOrder order = PP_ProductionOrder.load(this.getMidContext(), dynOrderID);
		this.productMaterialID = order.getMaterialID();
		this.productOrderTypeID = order.getProductOrderTypeID();
		this.planCostingVariantID = order.getPlanCostingVariantID();
		this.planIssuedDate = order.getPlanIssuedDate();

		// 取公司代码,本位币等资料
		loadOrgUnits();

		// 更新生产订单期间成本数据,如不存在则创建
		String costRelation = null;
		boolean isNewObject = false;
		// The record is keyed by order, fiscal year and fiscal period.
		CO_PPOrderPeriodCost periodCost = CO_PPOrderPeriodCost.loader(this.getMidContext()).DynOrderID(dynOrderID)
				.FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).load();

		// A new record gets plan rows built below; an existing record keeps its rows and has its
		// run logs deleted, so after saving it holds only this run's log.
		if (periodCost == null) {
			periodCost = newBillEntity(CO_PPOrderPeriodCost.class);
			isNewObject = true;
		} else { // 如果已存在，则清空运行日志
			List<ECO_OrderPeriodCostRunLog> runLogs = periodCost.eco_orderPeriodCostRunLogs();
			if (runLogs != null && runLogs.size() > 0) {
				for (int i = 0; i < runLogs.size(); i++) {
					periodCost.deleteECO_OrderPeriodCostRunLog(runLogs.get(i));
				}
			}
		}

		// From here on, an Exception is written to a run log and the record is still saved.
		try {

			periodCost.setFiscalYear(this.fiscalYear);
			periodCost.setFiscalPeriod(this.fiscalPeriod);

			periodCost.setDynOrderTypeIDItemKey("PP_ProductOrderType");
			periodCost.setDynOrderTypeID(this.productOrderTypeID);

			// Stores year × 1000 + period, the same key the manual query uses.
			periodCost.setFiscalYearPeriod(this.fiscalYear * 1000 + this.fiscalPeriod);
			periodCost.setControllingAreaID(this.controllingAreaID);

			if (isNewObject) { // 抓取相关的预估数据
				PPOrderCostEstimate_Plan(order, periodCost);
			} else {
				// An existing record only gets its head refreshed; its plan rows are not rebuilt.
				ECO_PPOrderPeriodCostHead head = periodCost.eco_pPOrderPeriodCostHead();
				head.setPlantID(plantID);
				EPP_ProductionOrder document_productionOrder = EPP_ProductionOrder.loader(_context).OID(dynOrderID).load();
				head.setOrderCategory(document_productionOrder.getCategory());
				head.setDynOrderID(dynOrderID);
				head.setDynOrderTypeID(order.getProductOrderTypeID());
				head.setProductMaterialID(this.productMaterialID);
				head.setPlanCostingVariantID(this.planCostingVariantID);
				head.setPlanProductQuantity(order.getQuantity());
			}

			ECO_MatEstimateVoucherH matEstHead = null;

			// 查询是否存在物料估价相关数据
			if (order.getSaleOrderSOID() > 0L && order.getSpecialIdentity().equalsIgnoreCase("E")) { // 客户
				Long dynOrderDtlOID = order.getSaleOrderDtlOID();
				matEstHead = ECO_MatEstimateVoucherH.loader(this.getMidContext()).MaterialID(this.productMaterialID)
						.EstimateType("B").SaleOrderSOID(order.getSaleOrderSOID())
						.SaleOrderDtlOID(dynOrderDtlOID).IsValid(1).loadFirst();
			} else { // 库存
				matEstHead = ECO_MatEstimateVoucherH.loader(this.getMidContext()).PlantID(this.plantID)
						.MaterialID(this.productMaterialID).FiscalYear(this.fiscalYear).FiscalPeriod(this.fiscalPeriod).IsValid(1)
						.loadFirst();

				if (matEstHead == null) {
					matEstHead = ECO_MatEstimateVoucherH.loader(this.getMidContext()).PlantID(this.plantID)
							.MaterialID(this.productMaterialID).CostingValidStartDate("<=", this.planIssuedDate)
							.IsValid(1).orderBy("CostingValidStartDate").desc().loadFirst();
				}
			}

			// Targets come from the estimate before actuals are read; the fallback in
			// computeTargetQuantities runs after them because it scales by the actual output
			// quantity.
			boolean estHeadNotExist = false;
			if (matEstHead == null) {
				estHeadNotExist = true;
			} else {
				// 抓取目标数据
				addTargetFromEstimate(periodCost, order, matEstHead);
			}

			// 抓取凭证的实际数据
			addActualCosts(periodCost);

			// 如果不存在物料的估价时，则将计划值作为目标值
			if (estHeadNotExist) {
				computeTargetQuantities(periodCost);
			}

			// The success log is added before sequencing and saving, so if either throws, the
			// catch adds a second, error log to the same record.
			ECO_OrderPeriodCostRunLog log = periodCost.newECO_OrderPeriodCostRunLog();
			log.setLogDetail("运行成功，数据已更新!");

			// 排序
			sequenceDtls(periodCost);

			// 保存记录
			save(periodCost);
		} catch (Exception e) {
			// The error text includes the exception's toString.
			ECO_OrderPeriodCostRunLog log = periodCost.newECO_OrderPeriodCostRunLog();
			log.setLogDetail("运行出错，数据未更新：" + e.toString());
			// 保存记录
			save(periodCost);
		}
	}

	/**
	 * Uses the first type-5 row as output reference. Every row except types 5 and 6 gets plan ×
	 * actual output / plan output at 2 places, provided the actual output is nonzero.
	 */
	private void computeTargetQuantities(CO_PPOrderPeriodCost periodCost) throws Throwable {
		List<ECO_PPOrderPeriodCostDtl> foccdList = periodCost.eco_pPOrderPeriodCostDtls();
		ECO_PPOrderPeriodCostDtl dtl = EntityUtil
				.filter(foccdList, EntityUtil.toMap("BusinessType", 5)).get(0);
		// The signed actual is used in the scaling; its absolute value only guards the nonzero
		// test. For example, output plan −100 and actual −80 turn a component planned at 200 and
		// 500.00 into targets 160.00 and 400.00.
		BigDecimal actualQuantity = dtl.getActualQuantity();
		BigDecimal actQuanlity = actualQuantity.abs();
		BigDecimal planQuantity = dtl.getPlanQuantity();
		// The output row's target quantity is its own actual quantity.
		dtl.setTargetQuantity(actualQuantity);

		BigDecimal money = BigDecimal.ZERO;

		for (ECO_PPOrderPeriodCostDtl targetDtl : foccdList) {
			int dtlType = targetDtl.getBusinessType();
			if (dtlType != 5 && dtlType != 6) {
				if ((actQuanlity.compareTo(BigDecimal.ZERO) > 0)) {
					BigDecimal targetQuantity = targetDtl.getPlanQuantity().multiply(actualQuantity);
					targetQuantity = targetQuantity.divide(planQuantity, 2, BigDecimal.ROUND_HALF_UP);
					targetDtl.setTargetQuantity(targetQuantity);

					BigDecimal targetmoney = targetDtl.getPlanTotalMoney().multiply(actualQuantity);
					targetmoney = targetmoney.divide(planQuantity, 2, BigDecimal.ROUND_HALF_UP);

					targetDtl.setTargetTotalMoney(targetmoney);
					money = money.add(targetmoney);
				}
			}
			// 产出行的目标金额设置为相反数
			if (dtlType == 5) {
				targetDtl.setTargetTotalMoney(money.negate());
			}
		}

	}

	// 估算金额计算相关目标
	protected void addTargetFromEstimate(CO_PPOrderPeriodCost periodCost, PP_ProductionOrder order,
			ECO_MatEstimateVoucherH matEstHead) throws Throwable {
		// Clears every target first, then derives count from the product's material documents for
		// this order, and scales each estimate line by count over the estimate's lot size.
		Long dynOrderID = periodCost.getDynOrderID();
		for (ECO_PPOrderPeriodCostDtl costDtl : periodCost.eco_pPOrderPeriodCostDtls()) {
			costDtl.setTargetQuantity(BigDecimal.ZERO);
			costDtl.setTargetTotalMoney(BigDecimal.ZERO);
		}

		// 获取主件物料
		Long matID = periodCost.eco_pPOrderPeriodCostHead().getProductMaterialID();
		this.planIssuedDate = order.getPlanIssuedDate();
		CO_MaterialEstimateVoucher costEstimateRef = CO_MaterialEstimateVoucher.load(
				this.getMidContext(), matEstHead.getOID());
		List<EMM_MaterialDocument> matDocList = EMM_MaterialDocument.loader(this.getMidContext()).MaterialID(matID).DynOrderID(dynOrderID).loadList();
		// With no documents for the product, all targets stay zero and no product target is set;
		// computeTargetQuantities also does not run, since an estimate was found.
		if (matDocList == null || matDocList.size() == 0) {
			return;
		}

		// 循环凭证,找出101或者102的凭证
		BigDecimal count = BigDecimal.ZERO;
		for (EMM_MaterialDocument docDtl : matDocList) {
			EMM_MoveType moveType = EMM_MoveType.load(this.getMidContext(), docDtl.getMoveTypeID());
			// Only documents whose move type code is 101 or 102 count; direction 1 adds and any
			// other subtracts. For example, 60 with direction 1 and 10 with direction −1 give 50.
			if (moveType.getCode().equalsIgnoreCase("101") || moveType.getCode().equalsIgnoreCase("102")) {
				if (docDtl.getDirection() == 1) { // 入库
					count = count.add(docDtl.getBaseQuantity());
				} else { // 出库
					count = count.subtract(docDtl.getBaseQuantity());
				}
			}
		}

		// 循环物料估价分录
		for (ECO_MatEstimateVoucherDtl costDtlRef : costEstimateRef.eco_matEstimateVoucherDtls()) {
			if (costDtlRef.getObjectType().equalsIgnoreCase("M")) { // 物料
				addMaterialTarget(costEstimateRef.getLotSize(), costDtlRef, periodCost, count);
			} else if (costDtlRef.getObjectType().equalsIgnoreCase("E")) { // 活动类型
				addActivityTarget(costEstimateRef.getLotSize(), costDtlRef, periodCost, count);
			} else if (costDtlRef.getObjectType().equalsIgnoreCase("G")) { // 间接费用
				addOverheadTarget(costEstimateRef.getLotSize(), costDtlRef, periodCost, count);
			} else if (costDtlRef.getObjectType().equalsIgnoreCase("L")) { // 外协
				addLaborTarget(costEstimateRef.getLotSize(), costDtlRef, periodCost, count);
			}
		}

		// 主件转入
		addProductTarget(costEstimateRef, periodCost, count);
	}

	// 活动
	private void addActivityTarget(BigDecimal lotSize, ECO_MatEstimateVoucherDtl costDtlRef,
			CO_PPOrderPeriodCost periodCost, BigDecimal count) throws Throwable {
		// Scales the estimate line by count / lotSize and adds the result to the matching activity
		// row's target. For example, quantity 12 and money 600 for lot 100 with count 50 give
		// 6.000 and 300.00.
		Long activeTypeID = costDtlRef.getActivityTypeID();
		Long costCenterID = costDtlRef.getCostCenterID();
		List<? extends AbstractTableEntity> dtlList = periodCost.eco_pPOrderPeriodCostDtls();
		dtlList = EntityUtil.filter(dtlList,
				EntityUtil.toMap("ActivityTypeID", activeTypeID, "CostCenterID", costCenterID));

		BigDecimal quantity = costDtlRef.getQuantity().multiply(count);
		quantity = quantity.divide(lotSize, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = costDtlRef.getTotalMoney().multiply(count);
		totalMoney = totalMoney.divide(lotSize, 2, BigDecimal.ROUND_HALF_UP);

		ECO_PPOrderPeriodCostDtl costDtlTo = null;

		if (dtlList != null && dtlList.size() > 0) {
			costDtlTo = (ECO_PPOrderPeriodCostDtl) dtlList.get(0);
			// Activity targets accumulate, while the material, overhead and outside-processing
			// targets below overwrite.
			costDtlTo.setTargetQuantity(costDtlTo.getTargetQuantity().add(quantity));
			costDtlTo.setTargetTotalMoney(costDtlTo.getTargetTotalMoney().add(totalMoney));
		} else {

			// A new activity row gets no BusinessType and no ObjectResource.
			costDtlTo = periodCost.newECO_PPOrderPeriodCostDtl();
			costDtlTo.setObjectType("E");
			costDtlTo.setActivityTypeID(activeTypeID);
			costDtlTo.setCostCenterID(costCenterID);
			costDtlTo.setUnitID(costDtlRef.getBaseUnitID());
			costDtlTo.setPlanQuantity(BigDecimal.ZERO);
			costDtlTo.setPlanTotalMoney(BigDecimal.ZERO);
			costDtlTo.setCurrencyID(this.currencyID);
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
			costDtlTo.setCostElementID(costDtlRef.getCostElementID());
		}
	}

	// 间接费用
	private void addOverheadTarget(BigDecimal lotSize, ECO_MatEstimateVoucherDtl costDtlRef,
			CO_PPOrderPeriodCost periodCost, BigDecimal count) throws Throwable {
		// Matches by cost element and cost center, with the same count / lotSize scaling.
		Long costElementID = costDtlRef.getCostElementID();
		Long costCenterID = costDtlRef.getCostCenterID();
		List<? extends AbstractTableEntity> dtlList = periodCost.eco_pPOrderPeriodCostDtls();
		dtlList = EntityUtil.filter(dtlList,
				EntityUtil.toMap("CostElementID", costElementID, "CostCenterID", costCenterID));

		BigDecimal quantity = costDtlRef.getQuantity().multiply(count);
		quantity = quantity.divide(lotSize, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = costDtlRef.getTotalMoney().multiply(count);
		totalMoney = totalMoney.divide(lotSize, 2, BigDecimal.ROUND_HALF_UP);

		ECO_PPOrderPeriodCostDtl costDtlTo = null;

		if (dtlList != null && dtlList.size() > 0) {
			costDtlTo = (ECO_PPOrderPeriodCostDtl) dtlList.get(0);
			// An existing row's target is overwritten, so the last matching estimate line wins.
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
		} else {

			// A new overhead row is object "G" without a BusinessType.
			costDtlTo = periodCost.newECO_PPOrderPeriodCostDtl();
			costDtlTo.setObjectType("G");
			costDtlTo.setCostCenterID(costCenterID);
			costDtlTo.setPlanQuantity(BigDecimal.ZERO);
			costDtlTo.setPlanTotalMoney(BigDecimal.ZERO);
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
			costDtlTo.setCurrencyID(this.currencyID);
			costDtlTo.setCostElementID(costDtlRef.getCostElementID());
		}
	}

	// 外协
	private void addLaborTarget(BigDecimal lotSize, ECO_MatEstimateVoucherDtl costDtlRef, CO_PPOrderPeriodCost periodCost,
			BigDecimal count) throws Throwable {
		// Matched by cost element with ActivityTypeID and MaterialID equal to 0; otherwise a new
		// "L" row is added.
		Long costElementID = costDtlRef.getCostElementID();
		// This filter is the same one addCostElementVoucherActual uses, so a "G" row created from
		// a voucher with this cost element receives this target.
		List<? extends AbstractTableEntity> dtlList = periodCost.eco_pPOrderPeriodCostDtls();
		dtlList = EntityUtil.filter(dtlList,
				EntityUtil.toMap("CostElementID", costElementID, "ActivityTypeID", 0L, "MaterialID", 0L));

		BigDecimal quantity = costDtlRef.getQuantity().multiply(count);
		quantity = quantity.divide(lotSize, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = costDtlRef.getTotalMoney().multiply(count);
		totalMoney = totalMoney.divide(lotSize, 2, BigDecimal.ROUND_HALF_UP);

		ECO_PPOrderPeriodCostDtl costDtlTo = null;

		if (dtlList != null && dtlList.size() > 0) {
			costDtlTo = (ECO_PPOrderPeriodCostDtl) dtlList.get(0);
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
		} else {

			costDtlTo = periodCost.newECO_PPOrderPeriodCostDtl();
			costDtlTo.setObjectType("L");
			costDtlTo.setPlanQuantity(BigDecimal.ZERO);
			costDtlTo.setPlanTotalMoney(BigDecimal.ZERO);
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
			costDtlTo.setCurrencyID(this.currencyID);
			costDtlTo.setCostElementID(costDtlRef.getCostElementID());
		}
	}

	// 材料
	private void addMaterialTarget(BigDecimal lotSize, ECO_MatEstimateVoucherDtl costDtlRef, CO_PPOrderPeriodCost periodCost,
			BigDecimal count) throws Throwable {
		// Scales the estimate line by count / lotSize and matches only a type-1 row of that
		// material; a material held only in a type-5 or type-6 row gets a new type-1 row.
		Long matItem = costDtlRef.getMaterialID();
		BigDecimal quantity = costDtlRef.getQuantity().multiply(count);
		quantity = quantity.divide(lotSize, 3, BigDecimal.ROUND_HALF_UP);
		BigDecimal totalMoney = costDtlRef.getTotalMoney().multiply(count);
		totalMoney = totalMoney.divide(lotSize, 2, BigDecimal.ROUND_HALF_UP);

		// 查询相关材料行
		List<? extends AbstractTableEntity> dtlList = periodCost.eco_pPOrderPeriodCostDtls();
		dtlList = EntityUtil.filter(dtlList, EntityUtil.toMap("MaterialID", matItem, "BusinessType", 1));

		ECO_PPOrderPeriodCostDtl costDtlTo = null;
		if (dtlList != null && dtlList.size() > 0) {
			costDtlTo = (ECO_PPOrderPeriodCostDtl) dtlList.get(0);
			// Overwriting means that, of several estimate lines for one material, only the last
			// one's target remains.
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
		} else {

			costDtlTo = periodCost.newECO_PPOrderPeriodCostDtl();

			costDtlTo.setObjectType("M");

			costDtlTo.setBusinessType(1);
			costDtlTo.setMaterialID(matItem);
			// The code is loaded from BK_Material because materialCodes may not be filled on this
			// path.
			BK_Material material = BK_Material.load(this.getMidContext(), matItem);
			String matCode = material.getCode();
			costDtlTo.setObjectResource(matCode);
			costDtlTo.setUnitID(costDtlRef.getBaseUnitID());
			costDtlTo.setPlanQuantity(BigDecimal.ZERO);
			costDtlTo.setPlanTotalMoney(BigDecimal.ZERO);
			costDtlTo.setCurrencyID(this.currencyID);
			costDtlTo.setTargetQuantity(quantity);
			costDtlTo.setTargetTotalMoney(totalMoney);
			costDtlTo.setCostElementID(costDtlRef.getCostElementID());
		}
	}

	// 母件
	private void addProductTarget(CO_MaterialEstimateVoucher estimateVoucher, CO_PPOrderPeriodCost periodCost, BigDecimal count)
			throws Throwable {

		// Sets the target on the first type-5 row of the estimate's material; without such a row,
		// nothing is set.
		Long matItem = estimateVoucher.getMaterialID();
		// Money is the estimate's price × count, with no lot-size or price-unit division; for
		// example, price 25 and count 50 give target money −1250 and target quantity −50.
		BigDecimal totalMoney = estimateVoucher.getPrice().multiply(count);

		// 查询相关材料行
		List<? extends AbstractTableEntity> dtlList = periodCost.eco_pPOrderPeriodCostDtls();
		dtlList = EntityUtil.filter(dtlList, EntityUtil.toMap("MaterialID", matItem, "BusinessType", 5));

		ECO_PPOrderPeriodCostDtl costDtlTo = null;
		if (dtlList != null && dtlList.size() > 0) {
			costDtlTo = (ECO_PPOrderPeriodCostDtl) dtlList.get(0);
			costDtlTo.setTargetQuantity(count.negate());
			costDtlTo.setTargetTotalMoney(totalMoney.negate());
		}
	}

	/**
	 * formKey must be the simple class name of a class in the billentity package; Class.forName
	 * throws for an unknown key. A new entity of that class is sent as the document of a
	 * NewFormShow UI command.
	 */
	public void openFormByFormKey(String formKey, String formID, String para) throws Throwable {
		Class<AbstractBillEntity> entityClass = (Class) Class
				.forName("com.vellelia.erp.billentity." + formKey);
		AbstractBillEntity entity = newBillEntity(entityClass);

		JSONObject json = new JSONObject();
		if(formKey.equalsIgnoreCase("CO_CostCenterDistributionOrAssessmentProcess")) {
			// For that one form key, compared ignoring case, RecordType in row 0 is preset to 4
			// before the document is serialized.
			entity.document.setValue("RecordType",0,4);
		}

		// The parameter map carries formID as the key with para as its value.
		Paras p = new Paras();
		p.put(formID, para);

		json.put("formKey", formKey);
		json.put("para", p.toJSON());
		json.put("doc", entity.document.toJSON());

		UICommand uiCommand = new UICommand("NewFormShow", json);
		// The command is queued on the current document.
		this.getDocument().appendUICommand(uiCommand);
	}

}
