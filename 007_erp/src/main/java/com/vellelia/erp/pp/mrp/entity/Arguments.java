/*
 * Holds the settings of one MRP run: which demand and supply kinds to consider, how each MRP
 * element code is treated, which stock categories count, and which plants, materials, MRP
 * controller and plan scheme the run covers. The constructors set the consideration flags either
 * from one Boolean or from a plan scheme. Every constructor fills the element-control map through
 * initMRPElementControl(), so each known code maps to Display_And_Calc. Callers may then narrow
 * that map with an EPP_SelectRule or with explicit codes, read it through the is... checks, and
 * call checkArgsIsEnough to reject a plant-mode run that has no plants.
 */
package com.vellelia.erp.pp.mrp.entity;

import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_SelectRule;
import com.vellelia.yes.util.ERPStringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Arguments {

	/**
	 * Defaults to considering every demand and supply kind.
	 */
	public Arguments() {
		this(true);
	}

	/**
	 * 无参数时, 执行全局的MRP运算
	 * 
	 * @param consideration
	 *            是否考虑库存、FC、PIR、各种需求和各种供应
	 */
	public Arguments(Boolean consideration) {
		// Sets all twelve consideration flags to one value, and a null argument throws
		// NullPointerException on unboxing. The four stock-category flags and considerBulkMaterial
		// keep their own initial values.
		this.considerStock = consideration;
		this.considerSafetyStock = consideration;
		this.considerPIR = consideration;
		this.considerSaleOrder = consideration;
		this.considerPurchaseOrder = consideration;
		this.considerProductionOrder = consideration;
		this.considerReservation = consideration;
		this.considerPurchaseReq = consideration;
		this.considerPlanOrder = consideration;
		this.considerForecastPlanRequirement = consideration;
		this.considerOutBoundDelivery = consideration;
		this.considerMaintenanceOrder = consideration;

		// Fills the element-control map so the is... checks find every known code right after
		// construction.
		this.initMRPElementControl();
	}

	/**
	 * One plant and one material, with every consideration flag on.
	 */
	public Arguments(Long plantID, Long materialID) {
		this(plantID, materialID, true);
	}

	/**
	 * MRP运算公式编写时测试用
	 * 
	 * @param plantID
	 * @param materialID
	 * @param considerDependency
	 *            是否考虑层次关系
	 */
	public Arguments(Long plantID, Long materialID, Boolean considerDependency) {
		this(considerDependency);
		// plantIDs and materialIDs are created by their field initializers before this body runs,
		// so they are non-null here.
		this.plantIDs.add(plantID);
		this.materialIDs.add(materialID);
	}

	/**
	 * Flags not set below (stock, safety stock, PIR, reservation, plan order) keep their initial
	 * value true. Purchase orders and production orders both follow the scheme's
	 * IsInConfirmReceipt, and each scheme flag counts only when it equals 1.
	 */
	public Arguments(EPP_PlanScheme planScheme) throws Throwable {
		this.planScheme = planScheme;

		this.considerSaleOrder = planScheme.getIsConsiderSaleOrder() == 1;
		this.considerPurchaseOrder = planScheme.getIsInConfirmReceipt() == 1;
		this.considerProductionOrder = planScheme.getIsInConfirmReceipt() == 1;
		this.considerPurchaseReq = planScheme.getIsInConfirmPurReq() == 1;
		
		// Forecast plan requirements, outbound deliveries and maintenance orders are always off
		// when the flags come from a scheme.
		this.considerForecastPlanRequirement = false;
		this.considerOutBoundDelivery = false;
		this.considerMaintenanceOrder = false;
		this.initMRPElementControl();
	}

	/**
	 * MRP运算公式编写时测试用
	 * 
	 * @param plantID
	 * @param materialID
	 * @param planScheme
	 * @throws Throwable
	 */
	public Arguments(Long plantID, Long materialID, EPP_PlanScheme planScheme) throws Throwable {
		// Builds the scheme-driven flags first, then adds the single plant and material.
		this(planScheme);
		this.plantIDs.add(plantID);
		this.materialIDs.add(materialID);
	}

	// 个性化计算控制 S
	/**
	 * 库存
	 */
	private boolean considerStock = true;
	/**
	 * 安全库存
	 */
	private boolean considerSafetyStock = true;

	/**
	 * PIR
	 */
	private boolean considerPIR = true;

	/**
	 * SO
	 */
	private boolean considerSaleOrder = true;

	/**
	 * PO orin,ordSched,confirmed
	 */
	private boolean considerPurchaseOrder = true;

	/**
	 * 生产订单 pr,reser,cnf,fre,mdsk,psccl,procl
	 */
	private boolean considerProductionOrder = true;

	/**
	 * 预留库存	 ldreser,sched
	 */
	private boolean considerReservation = true;

	/**
	 * 采购申请 orin
	 */
	private boolean considerPurchaseReq = true;

	/**
	 * 生产计划订单
	 */
	private boolean considerPlanOrder = true;

	/**
	 * 预测计划需求 SPE_APO_PLANNED_IND_RQMT,SPE_APO_SALES_ORDER,SPE_APO_DELIVERY,SPE_APO_STOCK_MOVEMENT
	 */
	private boolean considerForecastPlanRequirement = true;

	/**
	 * 出库交货单
	 */
	private boolean considerOutBoundDelivery = true;
	
	/**
	 * 维修订单相关
	 */
	private boolean considerMaintenanceOrder = true;

	// 个性化计算控制 E

	// MRP要素控制技术 S
	public static final int Do_Not_Consider = 0;
	public static final int Display_And_Calc = 1;
	public static final int Display_Only = 2;
	public static final int Calc_Only = 3;

	/**
	 * Maps each MRP element code to one of the control values 0 to 3 above; the is... checks read
	 * it.
	 */
	private Map<String, Integer> mrpElementControl = new HashMap<String, Integer>();

	/**
	 * Resets to Display_And_Calc; every constructor ends up here.
	 */
	public void initMRPElementControl() {
		this.initMRPElementControl(Display_And_Calc);
	}

	/**
	 * Writes value for every code listed below and overwrites earlier settings for those codes.
	 * Codes added elsewhere with setMRPElementControl(String, int) are left as they are.
	 */
	public void initMRPElementControl(int value) {
		mrpElementControl.put("WB", value);// 全能块-物料资源清单
		mrpElementControl.put("FH", value);// 作业预留
		mrpElementControl.put("VP", value);// 独立需求
		mrpElementControl.put("KB", value);// 寄售需求
		mrpElementControl.put("KK", value);// 客户内部需求
		mrpElementControl.put("PB", value);// 存储地之间的转储
		mrpElementControl.put("LK", value);// 供应周期
		mrpElementControl.put("SH", value);// 安全库存
		mrpElementControl.put("PP", value);// 独立需求

		// 生产计划订单
		mrpElementControl.put("PA", value);// 计划订单
		mrpElementControl.put("FE", value);// 生产订单
		mrpElementControl.put("BR", value);// 订单相关的生产订单
		mrpElementControl.put("BA", value);// 采购申请
		mrpElementControl.put("BE", value);// 采购合同
		mrpElementControl.put("BP", value);// 采购订单
		mrpElementControl.put("RP", value);

		// 采购供给

		// 供应商
		mrpElementControl.put("U1", value);// 剩余的采购订单数量
		mrpElementControl.put("U2", value);// 转储申请

		// 关联要素
		mrpElementControl.put("U3", value);// 计划订单

		// 销售需求
		mrpElementControl.put("VJ", value);
		mrpElementControl.put("SB", value);
		mrpElementControl.put("SM", value);
		mrpElementControl.put("AR", value);
		mrpElementControl.put("BB", value);
		mrpElementControl.put("MR", value);
		mrpElementControl.put("VC", value);
		mrpElementControl.put("VI", value);

		mrpElementControl.put("LA", value);// 可用必须课量

		mrpElementControl.put("SU", value);// 协议
		mrpElementControl.put("UB", value);// 调拨申请
		mrpElementControl.put("PR", value);// 生产订单建议
		mrpElementControl.put("LB", value);// 供应分发建议
		mrpElementControl.put("IH", value);// 作业的物料预留
		mrpElementControl.put("DD", value);// 客户团体之间指定的商品预划分
		mrpElementControl.put("ME", value);// 维修订单
	}

	public void setMRPElementControl(String elementName, int value) {
		// Adds the code if it is not yet in the map, after which the bulk overload and the is...
		// checks can see it.
		mrpElementControl.put(elementName, value);
	}

	public void setMRPElementControl(int value, int otherValue, String... elementNames) {
		nextElement:
		for (String elementName : mrpElementControl.keySet()) {
			for (String element : elementNames) {
				if (elementName.equals(element)) {
					setMRPElementControl(elementName, value);
					// Moves on to the next map code, so a matched code is not then overwritten
					// with otherValue.
					continue nextElement;
				}
			}
			// 未列出的要素, otherValue 为 -1 时保持原值
			if (otherValue != -1) {
				setMRPElementControl(elementName, otherValue);
			}
		}
	}

	public boolean isNotConsider(String elementName) {
		// The map value is unboxed for the comparison, so elementName must already be a key, and
		// an absent code throws NullPointerException. The same holds for the three checks below.
		if (mrpElementControl.get(elementName) == Do_Not_Consider) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDisplayAndCalc(String elementName) {
		if (mrpElementControl.get(elementName) == Display_And_Calc) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDisplayOnly(String elementName) {
		if (mrpElementControl.get(elementName) == Display_Only) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCalcOnly(String elementName) {
		if (mrpElementControl.get(elementName) == Calc_Only) {
			return true;
		} else {
			return false;
		}
	}

	public void initMRPElementControl(EPP_SelectRule selectRule) throws Throwable {
		this.initMRPElementControl(selectRule, Display_And_Calc);
	}

	public void initMRPElementControl(EPP_SelectRule selectRule, int acceptValue) throws Throwable {

		// A null rule leaves the map untouched, without even the reset to acceptValue.
		if (selectRule == null) {
			return;
		}

		// Resets every known code to acceptValue first. Codes the rule does not cover below, such
		// as WB, FH, VP, KB, KK, LK, BP, RP, UB, LB, DD and ME, keep that value.
		this.initMRPElementControl(acceptValue);

		// Some rule fields drive several codes: the planned independent requirement sets PP and
		// PR, deliveries set VI and VJ, dependent requirements set SB, SU and SM, and production
		// orders set FE, BR and IH.
		this.setMRPElementControl("PP", selectRule.getPlndIndRequirment());// 计划独立需求——独立需求，（作为需求的）计划独立需求
		this.setMRPElementControl("PR", selectRule.getPlndIndRequirment());// 计划独立需求——计划性独立需求

		this.setMRPElementControl("VC", selectRule.getSalesDocument());// 销售凭证/交付需求

		this.setMRPElementControl("VI", selectRule.getDeliverie());// 交货/实际交货
		this.setMRPElementControl("VJ", selectRule.getDeliverie());// 交货/实际交货

		this.setMRPElementControl("SB", selectRule.getDependentRequirement());// 依赖环节需求——依赖环节需求订单
		this.setMRPElementControl("SU", selectRule.getDependentRequirement());// 依赖环节需求——计划依赖需求
		this.setMRPElementControl("SM", selectRule.getDependentRequirement());// 依赖环节需求——依赖需求

		this.setMRPElementControl("MR", selectRule.getReservation());// 预留
		this.setMRPElementControl("BB", selectRule.getMaterialProvided());// 无消耗性/库存保持
		this.setMRPElementControl("AR", selectRule.getDependentReservation());// 依赖预留

		this.setMRPElementControl("U3", selectRule.getDeliverySchedulePlanOrder());// 计划采购申请，指定的计划订单，交货计划
		this.setMRPElementControl("U1", selectRule.getDeliverySchedulePurchaseOrder());// 已确认的采购批准，限额内的采购订单，可分配的数量，剩余的采购订单数量，采购订单数量
		this.setMRPElementControl("U2", selectRule.getStockTransferRequest());// 转储申请

		this.setMRPElementControl("PB", selectRule.getStockTransferSchemeLine());// 存储地之间的转储

		this.setMRPElementControl("FE", selectRule.getProductionOrder());// 生产订单
		this.setMRPElementControl("BR", selectRule.getProductionOrder());// 订单相关的生产订单
		this.setMRPElementControl("IH", selectRule.getProductionOrder());// 生产订单--物料清单的预留组件
		this.setMRPElementControl("PA", selectRule.getPlannedOrder());// 计划订单

		// 采购申请，独立需求（作为供给），采购申请并计划独立需求，采购申请（订货申请）
		this.setMRPElementControl("BE", selectRule.getPurchaseOrder());// 采购合同
		this.setMRPElementControl("BA", selectRule.getPurchRequisition());// 采购申请

		this.setMRPElementControl("LA", selectRule.getShpgNotification());// 可用必须课量

		// 是否扣减安全库存
		this.setMRPElementControl("SH", selectRule.getIsDeductSafetyStock());// 安全库存
	}
	// MRP要素控制技术 E

	private boolean considerBulkMaterial = false;

	public boolean isConsiderBulkMaterial() {
		return this.considerBulkMaterial;
	}

	public void setConsiderBulkMaterial(boolean considerBulkMaterial) {
		this.considerBulkMaterial = considerBulkMaterial;
	}

	/**
	 * All four stock categories default to true, and initStockControl can overwrite every one of
	 * them from a selection rule.
	 */
	private boolean considerUnLimitUseStock = true;
	private boolean considerLimitUseStock = true;
	private boolean considerBlockedStock = true;
	private boolean considerTransferStock = true;

	public boolean isConsiderUnLimitUseStock() {
		return this.considerUnLimitUseStock;
	}

	public void setConsiderUnLimitUseStock(boolean considerUnLimitUseStock) {
		this.considerUnLimitUseStock = considerUnLimitUseStock;
	}

	public boolean isConsiderLimitUseStock() {
		return this.considerLimitUseStock;
	}

	public void setConsiderLimitUseStock(boolean considerLimitUseStock) {
		this.considerLimitUseStock = considerLimitUseStock;
	}

	public boolean isConsiderBlockedStock() {
		return this.considerBlockedStock;
	}

	public void setConsiderBlockedStock(boolean considerBlockedStock) {
		this.considerBlockedStock = considerBlockedStock;
	}

	public boolean isConsiderTransferStock() {
		return this.considerTransferStock;
	}

	public void setConsiderTransferStock(boolean considerTransferStock) {
		this.considerTransferStock = considerTransferStock;
	}

	public void initStockControl(EPP_SelectRule selectRule) throws Throwable {
		// Each flag becomes true only when the rule's value is exactly 1, so 0 or any other value
		// turns that stock category off. A null rule throws NullPointerException.
		this.considerUnLimitUseStock = selectRule.getIsUnLimitedStock() == 1;
		this.considerLimitUseStock = selectRule.getIsLimitedStock() == 1;
		this.considerBlockedStock = selectRule.getIsBlockedStock() == 1;
		this.considerTransferStock = selectRule.getIsTransferStock() == 1;
	}

	/**
	 * Created empty by the initializer. setPlantIDs(Set) stores the given set itself, so later
	 * additions write into that same set.
	 */
	private Set<Long> plantIDs = new HashSet<Long>();

	private Set<Long> materialIDs = new HashSet<Long>();
	/**
	 * 用于物料按照MRP控制者退料
	 */
	private Long mrpControllerID;

	/**
	 * Defaults to plant mode, and checkArgsIsEnough requires plant mode to have at least one
	 * plant.
	 */
	private int queryMode = Query_By_Plant;

	private EPP_PlanScheme planScheme;

	public static final int Query_By_Plant = 1;
	public static final int Query_By_Product_Line = 2;
	public static final int Query_By_MRP_Controller = 3;

	public boolean isConsiderStock() {
		return considerStock;
	}

	public void setConsiderStock(boolean considerStock) {
		this.considerStock = considerStock;
	}

	public boolean isConsiderSafetyStock() {
		return considerSafetyStock;
	}

	public void setConsiderSafetyStock(boolean considerSafetyStock) {
		this.considerSafetyStock = considerSafetyStock;
	}

	public boolean isConsiderPIR() {
		return considerPIR;
	}

	public void setConsiderPIR(boolean considerPIR) {
		this.considerPIR = considerPIR;
	}

	public boolean isConsiderSaleOrder() {
		return considerSaleOrder;
	}

	public void setConsiderSaleOrder(boolean considerSaleOrder) {
		this.considerSaleOrder = considerSaleOrder;
	}

	public boolean isConsiderPurchaseOrder() {
		return considerPurchaseOrder;
	}

	public void setConsiderPurchaseOrder(boolean considerPurchaseOrder) {
		this.considerPurchaseOrder = considerPurchaseOrder;
	}

	public boolean isConsiderProductionOrder() {
		return considerProductionOrder;
	}

	public void setConsiderProductionOrder(boolean considerProductionOrder) {
		this.considerProductionOrder = considerProductionOrder;
	}

	public boolean isConsiderReservation() {
		return considerReservation;
	}

	public void setConsiderReservation(boolean considerReservation) {
		this.considerReservation = considerReservation;
	}

	public boolean isConsiderPurchaseReq() {
		return considerPurchaseReq;
	}

	public void setConsiderPurchaseReq(boolean considerPurchaseReq) {
		this.considerPurchaseReq = considerPurchaseReq;
	}

	public boolean isConsiderPlanOrder() {
		return considerPlanOrder;
	}

	public void setConsiderPlanOrder(boolean considerPlanOrder) {
		this.considerPlanOrder = considerPlanOrder;
	}

	public boolean isConsiderForecastPlanRequirement() {
		return considerForecastPlanRequirement;
	}

	public void setConsiderForecastPlanRequirement(boolean considerFC) {
		this.considerForecastPlanRequirement = considerFC;
	}

	public boolean isConsiderOutBoundDelivery() {
		return considerOutBoundDelivery;
	}

	public void setConsiderOutBoundDelivery(boolean considerOutBoundDelivery) {
		this.considerOutBoundDelivery = considerOutBoundDelivery;
	}

	public boolean isConsiderMaintenanceOrder() {
		return considerMaintenanceOrder;
	}

	public void setConsiderMaintenanceOrder(boolean considerMaintenanceOrder) {
		this.considerMaintenanceOrder = considerMaintenanceOrder;
	}

	public EPP_PlanScheme getPlanScheme() {
		return planScheme;
	}

	public void setPlanScheme(EPP_PlanScheme planScheme) {
		this.planScheme = planScheme;
	}

	public Set<Long> getPlantIDs() {
		return plantIDs;
	}

	public String getPlants() {
		// Joins the IDs with commas in the HashSet's iteration order; an empty set gives an empty
		// string.
		return StringUtils.join(plantIDs.iterator(), ",");
	}

	public void setPlantIDs(Set<Long> plantIDs) {
		this.plantIDs = plantIDs;
	}

	public void addPlantIDs(Long... plantIDs) {
		Collections.addAll(this.plantIDs, plantIDs);
	}

	public void setPlantIDs(String plantIDs) {
		// A blank or null string changes nothing. Otherwise the trimmed comma-separated values are
		// added to the existing set rather than replacing it. Example: " 3, 7" adds 3 and 7, while
		// an empty piece as in "3,,7" makes Long.parseLong throw NumberFormatException.
		if (ERPStringUtil.isBlankOrNull(plantIDs)) {
			return;
		}
		String[] tmps = plantIDs.split(",");
		for (String tmp : tmps) {
			this.plantIDs.add(Long.parseLong(tmp.trim()));
		}
	}

	public Long getPlantID() {
		if (plantIDs.size() == 0) {
			return null;
		} else {
			// With several plants, the one returned is whichever ID HashSet iteration yields
			// first, not the first one added. It returns null when no plant is set.
			return (Long) plantIDs.toArray()[0];
		}
	}

	public Set<Long> getMaterialIDs() {
		return materialIDs;
	}

	public String getMaterials() {
		return StringUtils.join(materialIDs.iterator(), ",");
	}

	public void addMaterialIDs(Long... materialIDs) {
		Collections.addAll(this.materialIDs, materialIDs);
	}

	public void setMaterialIDs(Set<Long> materialIDs) {
		this.materialIDs = materialIDs;
	}

	public void setMaterialIDs(String materialIDs) {
		// Parses like setPlantIDs(String): blank input is ignored and the values are added to the
		// existing set.
		if (ERPStringUtil.isBlankOrNull(materialIDs)) {
			return;
		}
		String[] tmps = materialIDs.split(",");
		for (String tmp : tmps) {
			this.materialIDs.add(Long.parseLong(tmp.trim()));
		}
	}

	public Long getMaterialID() {
		if (materialIDs.size() == 0) {
			return null;
		} else {
			// Same rule as getPlantID: null when the set is empty, otherwise the first ID in
			// HashSet order.
			return (Long) materialIDs.toArray()[0];
		}
	}

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public boolean isQueryByPlant() {
		if (queryMode == Query_By_Plant) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isQueryByProductLine() {
		if (queryMode == Query_By_Product_Line) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isQueryByMRPController() {
		if (queryMode == Query_By_MRP_Controller) {
			return true;
		} else {
			return false;
		}
	}

	public Long getMRPControllerID() {
		return mrpControllerID;
	}

	public void setMRPControllerID(Long mrpControllerID) {
		this.mrpControllerID = mrpControllerID;
	}

	public boolean isSameBatch(Long batchTypeID) throws Throwable {
		// Without a plan scheme, no batch type matches.
		if (this.planScheme == null) {
			return false;
		}

		// A scheme batch type of 0 or less accepts any batchTypeID, and a positive one must equal
		// it. Example: scheme 5 with argument 5 gives true and with 7 gives false; scheme 0 gives
		// true for both.
		if (this.planScheme.getBatchTypeID() > 0 && !this.planScheme.getBatchTypeID().equals(batchTypeID)) {
			return false;
		}
		return true;
	}

	public void checkArgsIsEnough() {

		// Only plant mode is checked, so product-line or MRP-controller runs pass with an empty
		// plant set.
		if (queryMode == Query_By_Plant && plantIDs.size() == 0) {
			throw new RuntimeException("没有指定查询的工厂, 查询时应至少指定一个工厂. 如果需要查询所有工厂, 应该把所有工厂ID都传入");
		}
	}
}
