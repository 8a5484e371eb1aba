/*
 * Runs available-to-promise (ATP) checks for the components of production, maintenance and planned
 * orders, and writes the results back into the order documents. Each entry point finds a checking
 * control or rule and builds one ATP object per component through newATP. It runs that object and
 * stores the quantity available on the demand date as the row's committed quantity, merging the
 * row results into a header ATP status with calcATPStatus. Rows already checked go into a running
 * ATPDataCollection that is handed to later rows, so later rows of the same material see the
 * earlier allocations. For production and planned orders a fill step then rebalances substitute,
 * discontinued and end-group rows against stock from getStockByATPWith…, and the ATP pass runs
 * again if any document value changed.
 */
package com.vellelia.erp.mm.atp.formula;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_CheckingRule;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPP_ATPCheckRule4MRPGroup;
import com.vellelia.erp.billentity.EPP_ATPCheckRule4Plant;
import com.vellelia.erp.billentity.EPP_ATPCheckingControl;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_ProductionOrder_BOM;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PP_AssemblyType;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_PlanOrdergrid0_NODB;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.billentity.PP_ProductionOrdergrid4_NODB;
import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.messagelog.Message;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPCalendarCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPStockDataCollection;
import com.vellelia.erp.mm.atp.algorithm.GainATPData;
import com.vellelia.erp.mm.atp.algorithm.Material;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works through the rich document held by the inherited entity context. Methods that read a form's
 * grid or tables expect the matching order form to be the current document.
 */
public class ATPFormula extends EntityContextAction
{
	private final static String Mid_Method_gainAllATPData = "com.vellelia.erp.atp.formula.mid.GainATPBusinessData.gainAllATPData";

	public ATPFormula(RichDocumentContext _context)
	{
		super(_context);
	}

	/**
	 * 生产订单组件可用性检查
	 * 
	 * @return BOM明细OID与ATP对象的对应关系，无需检查时返回null
	 * @throws Throwable
	 */
	private HashMap<Long, ATP> generateProductionOrderATP(PP_ProductionOrder productionOrder, boolean isSimulation,
			boolean isSaveCheck, boolean isReleaseCheck, boolean isAllowPlanOrder, ICallback callback) throws Throwable
	{
		// Keyed by BOM row OID. Text rows and rows for which newATP returns null get no entry, so
		// callers must expect missing keys.
		HashMap<Long, ATP> oid2ATP = new HashMap<Long, ATP>();

		RefParameter refPara = new RefParameter();
		// The checking control comes back through refPara. A false result returns null before
		// anything on the order, including its ATP status, is touched.
		if (!this.needATP4ProductionOrder(productionOrder, isSaveCheck, isReleaseCheck, isAllowPlanOrder, refPara))
		{
			return null;
		}

		// 获取参数
		Long OID = 0L;
		Long plantID = 0L;
		Long materialID = 0L;
		BigDecimal fillingDemandQuantity = BigDecimal.ZERO;
		BigDecimal atpQuantity = BigDecimal.ZERO;
		Long stockID = 0L;
		Long demandDate = 0L;
		PP_AssemblyType ppAssemblyType = null;

		// ATP检查规则ID
		EPP_ATPCheckingControl control = (EPP_ATPCheckingControl) refPara.getValue();
		// One checking rule from the control is used for every row, and every row is checked
		// against the order's planned issue date, not a date of its own.
		Long checkingRuleID = control.getCheckingRuleID();

		// 需求日期
		demandDate = productionOrder.getPlanIssuedDate();

		ATPScheduleDataCollection atpScheduleData = null;
		// The header status is reset to 0 so calcATPStatus starts from the unchecked state; the
		// first checked row then sets it.
		productionOrder.setATPStatus(0);

		// Holds the result of each row already checked in this order. newATP appends the entries
		// with the same material to the next row's ATP data, so a second row of one material sees
		// the first row's allocation.
		ATPDataCollection atpDataCollectionSB = new ATPDataCollection();
		for (EPP_ProductionOrder_BOM productionOrderBOM : productionOrder.epp_productionOrder_BOMs())
		{
			// 挑选所有非文本项
			ppAssemblyType = PP_AssemblyType.load(this._context, productionOrderBOM.getAssemblyTypeID());
			// Rows whose assembly type is a text item carry no material demand and are skipped
			// without affecting the status or the committed quantity.
			if (ppAssemblyType.getTextProject() == 1)
			{
				continue;
			}

			OID = productionOrderBOM.getOID();
			plantID = productionOrderBOM.getPlantID();
			materialID = productionOrderBOM.getMaterialID();
			fillingDemandQuantity = productionOrderBOM.getDemandQuantity();

			// A fresh schedule collection per row holds only that row's own demand; newATP passes
			// its first item to GainATPData.
			atpScheduleData = new ATPScheduleDataCollection();

			stockID = productionOrderBOM.getStorageLocationID();
			// Direction -1 marks the row as a requirement. The stock helpers use the same sign
			// when they multiply quantity by direction.
			atpScheduleData.Add(new ATPData(String.valueOf(materialID), "mrpElement", "mrpElementData", stockID,
					productionOrderBOM.getDemandQuantity(), productionOrderBOM.getCommittedQuantity(),
					String.valueOf(OID), String.valueOf(productionOrderBOM.getSourcePlannedOrderDtlID()),
					demandDate, -1));

			// newATP returns null when the material has no checking group at this plant, the rule
			// ID is not positive, or the checking group switches ATP off.
			ATP atp = newATP(plantID, materialID, checkingRuleID, false, isSimulation, atpScheduleData,
					"AR", atpDataCollectionSB, productionOrder.getBillID(),
					productionOrderBOM.getSpecialIdentity(), productionOrderBOM.getIdentityID());
			// Unchecked rows count as fully available: committed = demand. calcATPStatus is told
			// the row was not checked, so a header still at 0 stays 0.
			if (atp == null)
			{
				// 回写 已分配数量
				productionOrderBOM.setCommittedQuantity(fillingDemandQuantity);
				// 设置 生产订单状态
				productionOrder.setATPStatus(
						calcATPStatus(productionOrder.getATPStatus(), fillingDemandQuantity, fillingDemandQuantity, false));
				continue;
			}

			// run must come before outPutResult and getATPqtyByDate; the quantity read back is the
			// one available on the demand date.
			atp.run();
			atp.outPutResult(true);

			// 已分配数量 返回可供量
			atpQuantity = atp.getATPqtyByDate(demandDate);

			// 回写 已分配数量
			productionOrderBOM.setCommittedQuantity(atpQuantity);

			// 设置 生产订单状态
			productionOrder.setATPStatus(
					calcATPStatus(productionOrder.getATPStatus(), fillingDemandQuantity, atpQuantity, true));

			// ATP结果数据集合
			atpDataCollectionSB.Add(
					new ATPData(String.valueOf(materialID), "当前单据的数据", "当前单据的数据",
							stockID, atpQuantity, atpQuantity, String.valueOf(OID), "",
							ERPDateUtil.getNowDateLong(), -1));

			// Only checked rows are mapped, and fillProductionOrderBomQuantities looks rows up by
			// this OID.
			oid2ATP.put(productionOrderBOM.getOID(), atp);
		}

		// The callback runs after all rows are committed, so it reads the final committed
		// quantities, for example to rebuild the availability grid.
		if (callback != null)
		{
			callback.callback(productionOrder);
		}

		return oid2ATP;
	}

	/**
	 * 维护订单组件可用性检查，回写已分配数量
	 * 
	 * @throws Throwable
	 */
	private void runMaintenanceOrderATP(PM_MaintenanceOrder maintenanceOrder, boolean isSimulation, boolean isSaveCheck,
			boolean isReleaseCheck, boolean isAllowMTO, ICallback callback) throws Throwable
	{
		// Uses the same control lookup as production orders. needATP4ProductionOrder branches on
		// the form's source key to read the maintenance order's plant, order type and status.
		RefParameter refPara = new RefParameter();
		// 如果不需要进行ATP检查就返回
		if (!this.needATP4ProductionOrder(maintenanceOrder, isSaveCheck, isReleaseCheck, isAllowMTO, refPara))
		{
			return;
		}

		// 获取参数
		Long OID = 0L;
		Long plantID = 0L;
		Long materialID = 0L;
		BigDecimal fillingDemandQuantity = BigDecimal.ZERO;
		BigDecimal atpQuantity = BigDecimal.ZERO;
		Long stockID = 0L;
		Long demandDate = 0L;

		// ATP检查规则ID
		EPP_ATPCheckingControl control = (EPP_ATPCheckingControl) refPara.getValue();
		// Every maintenance component is checked against the order's basic start date with the
		// control's single rule.
		Long checkingRuleID = control.getCheckingRuleID();

		// 需求日期
		demandDate = maintenanceOrder.getBasicStartDate();

		ATPScheduleDataCollection atpScheduleData = null;
		// Status reset so the first checked row sets the header value.
		maintenanceOrder.setATPStatus(0);
		ATPDataCollection atpDataCollectionSB = new ATPDataCollection();

		// No text-item filter is applied here, and each row's requirement quantity is its demand.
		for (EPM_MaintenanceOrder_BOM productionOrderBOM : maintenanceOrder.epm_maintenanceOrder_BOMs())
		{
			OID = productionOrderBOM.getOID();
			plantID = productionOrderBOM.getPlantID();
			materialID = productionOrderBOM.getMaterialID();
			fillingDemandQuantity = productionOrderBOM.getRequirementQuantity();

			atpScheduleData = new ATPScheduleDataCollection();

			stockID = productionOrderBOM.getStorageLocationID();
			// The source planned-order field stays empty for maintenance rows.
			atpScheduleData.Add(new ATPData(String.valueOf(materialID), "mrpElement", "mrpElementData", stockID,
					productionOrderBOM.getRequirementQuantity(), productionOrderBOM.getCommittedQuantity(),
					String.valueOf(OID), "", demandDate, -1));

			ATP atp = newATP(plantID, materialID, checkingRuleID, false, isSimulation, atpScheduleData,
					"AR", atpDataCollectionSB, maintenanceOrder.getBillID(),
					productionOrderBOM.getSpecialIdentity(), productionOrderBOM.getIdentityID());
			if (atp == null)
			{
				// The committed quantity is written only when ResPurReqRelevance is 3, or when it
				// is 2 and the order status contains REL. Otherwise the row keeps its old
				// committed value, yet the header status is still updated.
				if (productionOrderBOM.getResPurReqRelevance() == 3
						|| (productionOrderBOM.getResPurReqRelevance() == 2
								&& maintenanceOrder.getOrderStatus().contains("REL") == true))
				{
					productionOrderBOM.setCommittedQuantity(fillingDemandQuantity);
				}
				// 设置 维护订单状态
				maintenanceOrder.setATPStatus(
						calcATPStatus(maintenanceOrder.getATPStatus(), fillingDemandQuantity, fillingDemandQuantity, false));

				continue;
			}

			atp.run();
			atp.outPutResult(true);

			// 已分配数量 返回可供量
			atpQuantity = atp.getATPqtyByDate(demandDate);

			// Same write rule as the unchecked branch: the ATP result is stored only for relevance
			// 3, or 2 with REL in the status.
			if (productionOrderBOM.getResPurReqRelevance() == 3
					|| (productionOrderBOM.getResPurReqRelevance() == 2
							&& maintenanceOrder.getOrderStatus().contains("REL") == true))
			{
				// 回写已分配数量
				productionOrderBOM.setCommittedQuantity(atpQuantity);
			}

			// 设置 维护订单状态
			maintenanceOrder.setATPStatus(
					calcATPStatus(maintenanceOrder.getATPStatus(), fillingDemandQuantity, atpQuantity, true));

			// ATP结果数据集合
			atpDataCollectionSB.Add(
					new ATPData(String.valueOf(materialID), "当前单据的数据", "当前单据的数据",
							stockID, atpQuantity, atpQuantity, String.valueOf(OID), "",
							ERPDateUtil.getNowDateLong(), -1));

		}
	}

	/**
	 * 根据需求数量和可供量合并计算订单的ATP状态
	 */
	private int calcATPStatus(int atpStatus, BigDecimal demandQuantity, BigDecimal atpQuantity, Boolean isChecked)
	{
		// Row status is 1 when nothing is available, 2 when the available quantity is below
		// demand, and 3 when demand is covered. For example, demand 10 gives 1 with 0 available, 2
		// with 4, and 3 with 10 or 12.
		int currentStatus;
		if (atpQuantity.compareTo(BigDecimal.ZERO) == 0)
		{
			currentStatus = 1;
		}
		else if (demandQuantity.compareTo(atpQuantity) > 0)
		{
			currentStatus = 2;
		}
		else
		{
			currentStatus = 3;
		}

		// A header still at 0 only takes a value from a checked row. An order whose rows were all
		// unchecked therefore ends at 0.
		if (atpStatus == 0)
		{
			if (!isChecked)
			{
				return atpStatus;
			}
			return currentStatus;
		}

		// Once the header is set, any disagreement between rows collapses it to 2. Header 3
		// followed by a row of status 1 gives 2, while header 1 followed by another 1 stays 1.
		// Unchecked rows also count here, with available = demand, so they give 3 unless the
		// demand is zero.
		if (atpStatus != currentStatus)
		{
			return 2;
		}
		return atpStatus;
	}

	/**
	 * Per-component result of the first pass in generatePlanOrderATP: rate is the availability
	 * rate on the demand date and atpQuantity the available quantity. Only atpQuantity is read in
	 * the second pass.
	 */
	private class PlanOrderATPQuantityRate
	{
		Long billDtlID;
		BigDecimal rate;
		BigDecimal atpQuantity;

		PlanOrderATPQuantityRate(Long billDtlID, BigDecimal rate, BigDecimal atpQuantity)
		{
			this.billDtlID = billDtlID;
			this.rate = rate;
			this.atpQuantity = atpQuantity;
		}

		public BigDecimal getAtpQuantity()
		{
			return atpQuantity;
		}

		@Override
		public String toString()
		{
			return "billDtlID=" + this.billDtlID + " atpQuantity=" + this.atpQuantity + " rate=" + this.rate;
		}
	}

	/**
	 * Reads the planned order from the current context; the full-confirmation flag is left in a
	 * throwaway parameter.
	 */
	public Long getATPCheckingRuleID4PlanOrder() throws Throwable
	{
		return this.getATPCheckingRuleID4PlanOrder(PP_PlanOrder.parseEntity(getMidContext()),
				new RefParameter<Boolean>(false));
	}

	/**
	 * 获取计划订单的检查规则ＩＤ计划订单BOM 检查规则 = EPP_ATPCheckRule4Plant or
	 * EPP_ATPCheckRule4MRPGroup
	 * 
	 * @param fullConfirmationLogic 返回是否全部确认逻辑
	 * @return
	 * @throws Throwable
	 */
	public Long getATPCheckingRuleID4PlanOrder(PP_PlanOrder parseEntity, RefParameter<Boolean> fullConfirmationLogic)
			throws Throwable
	{
		// The order's production plant and material select the material-plant record. Its MRP
		// group is used to find the rule.
		Long subSectionID = parseEntity.getProductPlantID();
		Long materialID = parseEntity.getMaterialID();
		Long mrpGroup = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(subSectionID).loadNotNull()
				.getMRPGroupID();
		EPP_ATPCheckRule4MRPGroup rule4MRPGroup = EPP_ATPCheckRule4MRPGroup.loader(getMidContext())
				.PlantID(subSectionID).PP_MRPGroupID(mrpGroup).load();
		Long checkingRuleID = 0L;
		// A rule for the plant and MRP group takes precedence, and the plant-wide rule is only a
		// fallback. Only the MRP-group rule sets the full-confirmation flag; otherwise the
		// caller's value is kept.
		if (rule4MRPGroup == null)
		{
			EPP_ATPCheckRule4Plant rule4Plant = EPP_ATPCheckRule4Plant.loader(getMidContext()).PlantID(subSectionID)
					.load();
			if (rule4Plant != null)
			{
				checkingRuleID = rule4Plant.getMM_CheckingRuleID();
			}
		}
		else
		{
			checkingRuleID = rule4MRPGroup.getMM_CheckingRuleID();
			fullConfirmationLogic.setValue(rule4MRPGroup.getFullConfirmationLogic() == 1);
		}

		// No rule found, or a rule ID of 0, is an error rather than a skip.
		if (checkingRuleID <= 0)
		{
			throw new Exception("请设置对应的ATP检查规则");
		}
		return checkingRuleID;
	}

	/// <summary>
	/// 计划订单计算BOM可用性检查数量
	/// </summary>
	public void availabilityCheck4PlanOrder(PP_PlanOrder order, boolean isSimulation, ICallback callback)
			throws Throwable
	{
		// -如果计划订单类型 SpecialGain=E Else ( SpecialGain=L & PurchaseType=F),执行步骤2，否则返回
		String specialGain = order.getSpecialGain();
		// E maps to MRP element code SB, and L with purchase type F maps to BB, both ignoring
		// case. Any other combination returns before the order is modified.
		String purchaseType = order.getPurchaseType();
		String mrpElementCode = specialGain.equalsIgnoreCase("E") ? "SB"
				: (specialGain.equalsIgnoreCase("L") && purchaseType.equalsIgnoreCase("F") ? "BB" : "");

		if (mrpElementCode.equalsIgnoreCase(""))
		{
			// 非外协或者内部采购订单的计划订单不做可用性检查
			return;
		}

		// Filled by getATPCheckingRuleID4PlanOrder below with the MRP-group rule's
		// full-confirmation setting.
		RefParameter fullConfirmationLogic = new RefParameter(false);

		Long subSectionID = order.getProductPlantID();
		Long materialID = order.getMaterialID();
		Long mrpGroup = EGS_Material_Plant.loader(getMidContext()).PlantID(subSectionID).SOID(materialID)
				.loadNotNull().getMRPGroupID();
		EPP_ATPCheckRule4MRPGroup rule4MRPGroup = EPP_ATPCheckRule4MRPGroup.loader(getMidContext())
				.PlantID(subSectionID).PP_MRPGroupID(mrpGroup).load();
		Long checkingRuleID = 0L;
		boolean fullConfirm = false;
		if (rule4MRPGroup == null)
		{
			EPP_ATPCheckRule4Plant rule4Plant = EPP_ATPCheckRule4Plant.loader(getMidContext()).PlantID(subSectionID)
					.load();
			if (rule4Plant != null)
			{
				checkingRuleID = rule4Plant.getMM_CheckingRuleID();
			}
		}
		else
		{
			checkingRuleID = rule4MRPGroup.getMM_CheckingRuleID();
			fullConfirm = rule4MRPGroup.getFullConfirmationLogic() == 1;
		}

		// The rule lookup throws here, before any field of the order is changed, when neither rule
		// exists.
		if (checkingRuleID <= 0)
		{
			throw new Exception("请设置对应的ATP检查规则");
		}

		Long checkingRuleID4PlanOrder = this.getATPCheckingRuleID4PlanOrder(order, fullConfirmationLogic);
		// 全部确认逻辑
		boolean fullConfirmation = (boolean) fullConfirmationLogic.getValue();

		// Components are checked against the basic start date. The starting rate of 1 is the
		// ceiling that generatePlanOrderATP lowers to the smallest non-fixed component rate.
		Long demandDate = order.getBasicStartDate();
		BigDecimal ATPQuantityRate = BigDecimal.ONE;
		// Status reset so calcATPStatus starts unchecked, and ComponentCheckType 1 is written on
		// the order before the check runs.
		order.setATPStatus(0);
		order.setComponentCheckType(1);

		Map<Long, ATP> oid2ATP = null;

		// The first pass writes committed quantities, then fillPlanOrderComponentQuantities
		// adjusts component quantities. If any document value changed, a second pass recomputes
		// ATP on the new quantities. ATPQuantityRate is an immutable BigDecimal, so the second
		// pass starts from 1 again.
		if (fillPlanOrderComponentQuantities(
				oid2ATP = this.generatePlanOrderATP(order, isSimulation, mrpElementCode, checkingRuleID4PlanOrder,
						fullConfirmation, demandDate, ATPQuantityRate),
				order))
		{
			// 如果有被修改，则需要考虑物料代换情况重新做一次
			oid2ATP = this.generatePlanOrderATP(order, isSimulation, mrpElementCode, checkingRuleID4PlanOrder,
					fullConfirmation, demandDate, ATPQuantityRate);
		}

		// The callback sees the order after the last pass, with its final committed quantities.
		if (callback != null)
		{
			callback.callback(order);
		}
	}

	private boolean fillPlanOrderComponentQuantities(Map<Long, ATP> oid2ATP, PP_PlanOrder order) throws Throwable
	{
		// Becomes true once any written field differs from its stored value.
		// setDocumentValueIfChanged threads it through every write, and the caller reruns ATP when
		// it is true.
		boolean succ = false;

		RichDocument document = this.getDocument();

		// 对于被替代的物料做特殊处理
		Map<String, List<EMM_ComponentBill>> substituteProjectGroupsDic = new HashMap<String, List<EMM_ComponentBill>>();
		// 取消物料的处理 DiscontinuationType = 1
		List<EMM_ComponentBill> componentBillsDiscontinued = new ArrayList<EMM_ComponentBill>();

		// 取消必须的物料组合
		// DiscontinuationType = 2 and EndGroup has value
		Map<String, EMM_ComponentBill> componentBillsEndGroupDic = new HashMap<String, EMM_ComponentBill>();

		// 取消必须的物料组合
		// DiscontinuationType = 2 and EndGroup has value
		List<String> componentBillsEndGroupKeys = new ArrayList<String>();

		// 组分物料的后续物料组合
		// FollowupGroup has vlaue
		Map<String, List<EMM_ComponentBill>> componentBillsFollowupGroupDic = new HashMap<String, List<EMM_ComponentBill>>();

		// 取消必须的物料组合中，未被匹配上的组分物料
		// DiscontinuationType = 3 and EndGroup has value
		Map<String, List<EMM_ComponentBill>> componentBillDic = new HashMap<String, List<EMM_ComponentBill>>();

		// Each component lands in at most one bucket, tested in order: substitute group with
		// strategy 2, then discontinuation type 1, then type 2 or 3 with an end group, then a
		// follow-up group. Empty strings become null, so an empty group name never forms a group.
		for (EMM_ComponentBill componentBill : order.emm_componentBills())
		{
			String substituteProjectGroup = (componentBill.getSubstituteProjectGroup().equals(""))
					? null : componentBill.getSubstituteProjectGroup();
			String componentBillEndGroup = (componentBill.getEndGroup().equals("")) ? null
					: componentBill.getEndGroup();
			String componentBillFollowupGroup = (componentBill.getFollowupGroup().equals(""))
					? null : componentBill.getFollowupGroup();

			// 关联物料置换组存在并且是可替换材料
			if (substituteProjectGroup != null && componentBill.getStrategy() == 2)
			{
				if (substituteProjectGroupsDic.containsKey(substituteProjectGroup))
				{
					substituteProjectGroupsDic.get(substituteProjectGroup).add(componentBill);
				}
				else
				{
					List<EMM_ComponentBill> groupBomList = new ArrayList<EMM_ComponentBill>();
					groupBomList.add(componentBill);
					substituteProjectGroupsDic.put(substituteProjectGroup, groupBomList);
				}
			}
			// 取消
			else if (componentBill.getDiscontinuationType() == 1)
			{
				componentBillsDiscontinued.add(componentBill);
			}
			// 取消必须 存在结束组
			else if (componentBill.getDiscontinuationType() == 2
					&& componentBillEndGroup != null)
			{
				// Keys keep first-appearance order in the list. If several type-2 rows share an
				// end group, the map keeps the last one.
				if (componentBillsEndGroupKeys.contains(componentBillEndGroup) == false)
				{
					componentBillsEndGroupKeys.add(componentBillEndGroup);
				}
				componentBillsEndGroupDic.put(componentBillEndGroup, componentBill);
			}
			// 取消必须组合 有结束组
			else if (componentBill.getDiscontinuationType() == 3
					&& componentBillEndGroup != null)
			{
				if (componentBillDic.containsKey(componentBillEndGroup) == false)
				{
					componentBillDic.put(componentBillEndGroup, new ArrayList<EMM_ComponentBill>());
				}

				componentBillDic.get(componentBillEndGroup).add(componentBill);
			}
			else if (componentBillFollowupGroup != null)
			{
				// 后继组合
				if (componentBillsFollowupGroupDic.containsKey(componentBillFollowupGroup) == false)
				{
					componentBillsFollowupGroupDic.put(componentBillFollowupGroup, new ArrayList<EMM_ComponentBill>());
				}

				componentBillsFollowupGroupDic.get(componentBillFollowupGroup).add(componentBill);
			}
		}

		// 循环处理配置关系
		// 可替代物料
		for (Map.Entry<String, List<EMM_ComponentBill>> item : substituteProjectGroupsDic.entrySet())
		{
			// 获取替换物料组
			List<EMM_ComponentBill> componentBills = item.getValue();

			// 按照优先级升序 排序
			Collections.sort(componentBills, new Comparator()
			{
				// Ascending priority, so the lowest priority number is tried first. A getter
				// failure is printed and that pair compares as equal.
				public int compareByPriority(Object o1, Object o2)
				{
					EMM_ComponentBill b1 = (EMM_ComponentBill) o1;
					EMM_ComponentBill b2 = (EMM_ComponentBill) o2;
					int priority = 0;
					try
					{
						priority = b1.getPriority() - b2.getPriority();
					}
					catch (Throwable throwable)
					{
						throwable.printStackTrace();
					}
					return priority;
				}

				@Override
				public int compare(Object o1, Object o2)
				{
					return compareByPriority(o1, o2);
				}
			});

			// Stays -1 when no member of the group can be covered in full.
			int rowIndex = -1;

			// 获取符合数量的优先级最高的物料
			for (EMM_ComponentBill bom : componentBills)
			{
				// Rows that were not checked have no ATP entry, and getStockByATPWithPL then
				// returns zero. Such a row is only chosen if its original quantity is zero or
				// less.
				BigDecimal qty = getStockByATPWithPL(oid2ATP.get(bom.getOID()), order.getBasicStartDate(), bom);
				if (bom.getOriginalQuantity().compareTo(qty) <= 0)
				{
					rowIndex = componentBills.indexOf(bom);
					break;
				}
			}

			// 没有满足数量的物料时按启用百分比分配
			if (rowIndex == -1)
			{
				// No member is fully covered, so each gets its original quantity scaled by its
				// enable percent; for example, original 10 at 40 percent gives 4. Dividing by 100
				// always terminates, so the unrounded divide cannot throw.
				for (EMM_ComponentBill bom : componentBills)
				{
					succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
							bom.getOriginalQuantity().multiply(new BigDecimal((bom.getEnablePercent())))
									.divide(new BigDecimal(100)),
							succ);
					succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
							bom.getOriginalQuantity().multiply(new BigDecimal((bom.getEnablePercent())))
									.divide(new BigDecimal(100)),
							succ);
				}
			}
			// 除rowIndex外的替换项 -置数量零
			else
			{
				// The chosen row gets its full original quantity and the others zero at scale 3.
				// BigDecimal.equals compares scale, so a stored zero with a different scale still
				// counts as a change.
				for (EMM_ComponentBill bom : componentBills)
				{
					if (componentBills.indexOf(bom) != rowIndex)
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
					}
					else
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
					}
				}
			}
		}

		// 取消的物料
		for (EMM_ComponentBill bom : componentBillsDiscontinued)
		{
			// Looks for a component from the same material BOM line with follow-up item X. Without
			// one, the discontinued row keeps its quantity.
			boolean hasFollowupItem = false;
			EMM_ComponentBill item = null;
			// 查找该物料是否有后续物料
			Long bomDtlID = bom.getMaterialBOMDtlID();
			for (EMM_ComponentBill item_bom : order.emm_componentBills())
			{
				if (item_bom.getMaterialBOMDtlID().equals(bomDtlID)
						&& "X".equals(item_bom.getFollowupItem()))
				{
					hasFollowupItem = true;
					item = item_bom;
					break;
				}
			}

			// 没有后续物料
			if (hasFollowupItem == false)
			{
				continue;
			}

			// Partly available: the discontinued row takes what is in stock, and the follow-up row
			// takes its own original minus that. For example, 4 available and follow-up original
			// 10 give 4 and 6.
			BigDecimal qty = getStockByATPWithPL(oid2ATP.get(bom.getOID()), order.getBasicStartDate(), bom);
			if (qty.compareTo(bom.getOriginalQuantity()) < 0)
			{
				succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", item.getOID(),
						item.getOriginalQuantity().subtract(qty), succ);

				succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", item.getOID(),
						item.getOriginalQuantity().subtract(qty), succ);
			}
			else
			{
				// Fully available: the discontinued row keeps its original, its discontinuation
				// type and original-quantity fields are set to 0, and the follow-up row is deleted
				// from the order.
				succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
						bom.getOriginalQuantity(), succ);
				succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(), bom.getOriginalQuantity(),
						succ);
				succ = setDocumentValueIfChanged(document, "Comp_DiscontinuationType", bom.getOID(), 0, succ);
				succ = setDocumentValueIfChanged(document, "Comp_OriginalQuantity", bom.getOID(), BigDecimal.ZERO, succ);
				// 移除后续项
				order.deleteEMM_ComponentBill(item);
			}
		}
		// 取消必须
		for (String endGroup : componentBillsEndGroupKeys)
		{
			// 取消必须组合 存在结束组
			EMM_ComponentBill endGroupBOM = componentBillsEndGroupDic.get(endGroup);

			// 获取该结束组对应的未被匹配上的BOM物料项
			List<EMM_ComponentBill> endGroupBOMs = componentBillDic.get(endGroup);

			// 获取后续物料组合
			List<EMM_ComponentBill> followupGroupBOMs = componentBillsFollowupGroupDic.get(endGroup);

			// endGroupBOM is never null here, because each key was added together with its map
			// entry. Type-3 rows and follow-up rows are looked up under the same end-group name,
			// so a follow-up group pairs with the end group of the same name.
			BigDecimal qty = getStockByATPWithPL(oid2ATP.get(endGroupBOM.getOID()), order.getBasicStartDate(),
					endGroupBOM);
			// The available quantity is never negative, so a shortfall implies an original above
			// zero and the divide never has a zero divisor. Example: original 8 with 6 available
			// gives downRate 0.75, a type-3 row of 4 gets 3.000 and a follow-up row of 4 gets
			// 1.000.
			if (qty.compareTo(endGroupBOM.getOriginalQuantity()) < 0)
			{
				BigDecimal downRate = qty.divide(endGroupBOM.getOriginalQuantity(), 10, RoundingMode.HALF_UP);

				succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", endGroupBOM.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", endGroupBOM.getOID(), qty, succ);

				// 必须的物料数量 等比例缩减
				if (endGroupBOMs != null)
				{
					for (EMM_ComponentBill bom : endGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
								bom.getOriginalQuantity().multiply(downRate).setScale(3, RoundingMode.HALF_UP),
								succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
								bom.getOriginalQuantity().multiply(downRate).setScale(3, RoundingMode.HALF_UP),
								succ);
					}
				}

				// 后续物料数量 比例补
				if (followupGroupBOMs != null)
				{
					for (EMM_ComponentBill bom : followupGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(), bom
								.getOriginalQuantity().multiply(BigDecimal.ONE.subtract(downRate)).setScale(3,
										RoundingMode.HALF_UP), succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(), bom
								.getOriginalQuantity().multiply(BigDecimal.ONE.subtract(downRate)).setScale(3,
										RoundingMode.HALF_UP), succ);
					}
				}
			}
			else
			{
				// Enough stock: the end-group row and its type-3 rows get their originals back,
				// and the follow-up rows drop to zero.
				succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", endGroupBOM.getOID(),
						endGroupBOM.getOriginalQuantity(), succ);
				succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", endGroupBOM.getOID(),
						endGroupBOM.getOriginalQuantity(), succ);

				if (endGroupBOMs != null)
				{
					for (EMM_ComponentBill bom : endGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
					}
				}

				if (followupGroupBOMs != null)
				{
					for (EMM_ComponentBill bom : followupGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "Comp_BusinessQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
						succ = setDocumentValueIfChanged(document, "Comp_BaseQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
					}
				}
			}
		}

		return succ;
	}

	private boolean setDocumentValueIfChanged(RichDocument document, String fieldKey, Long oid, Object value,
			boolean succ) throws Throwable
	{
		// After the first detected change, values are written without comparison. The flag only
		// records whether at least one value differed.
		if (succ)
		{
			document.setValueNoChanged(fieldKey, oid, value);
			return succ;
		}

		// Two nulls mean no change. A null/non-null mismatch or an equals mismatch writes the
		// value and sets the flag. Both write paths use setValueNoChanged.
		Object currentValue = document.getValue(fieldKey, oid);
		if (currentValue == null && value == null)
		{

		}
		else if (currentValue == null && value != null || currentValue != null && value == null
				|| currentValue != null && value != null && !currentValue.equals(value))
		{
			succ = true;
			document.setValueNoChanged(fieldKey, oid, value);
		}

		return succ;
	}

	/**
	 * Quantity left in stock for a production-order BOM row, read from an ATP object that has
	 * already run. A null ATP or row gives zero.
	 */
	public BigDecimal getStockByATPWithPP(ATP atp, Long demandDate, EPP_ProductionOrder_BOM bom)
			throws Throwable
	{
		if (atp == null || bom == null)
		{
			return BigDecimal.ZERO;
		}

		// A row taken from a planned order that has no reservation of its own is measured like its
		// source planned-order component, through getStockByATPWithPL.
		if (!bom.getSourcePlannedOrderDtlID().equals(0L) && bom.getReservationDtlID().equals(0L))
		{
			EMM_ComponentBill componentBill = EMM_ComponentBill.load(getMidContext(),
					bom.getSourcePlannedOrderDtlID());

			return getStockByATPWithPL(atp, demandDate, componentBill);
		}
		else
		{
			// Stock side: sum of the received/required quantities over all stock elements of the
			// ATP object.
			BigDecimal receivedQuantity = atp.getAtpStockDataCollection().Elements.values().stream()
					.map(ATPData::getReceivedRequiredQuantity)
					// 初始值
					.reduce(BigDecimal.ZERO,
							// 累加
							BigDecimal::add);
			// Movement side: each ATP data entry adds quantity times direction, except entries
			// whose detail group equals this row's reservation detail ID. An exception while
			// comparing prints the trace and also drops that entry.
			BigDecimal qty = atp.getAtpDataList().stream().filter(c -> {
				try
				{
					return !c.getDetailGroup().equals(bom.getReservationDtlID().toString());
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				return false;
			}).map(c -> c.getReceivedRequiredQuantity().multiply(new BigDecimal(c.getDirection())))
					.reduce(BigDecimal.ZERO, BigDecimal::add);

			// A negative total is reported as zero. Example: stock 50 with a receipt of 20
			// (direction 1) and a requirement of 90 (direction -1) gives -20, returned as 0; with
			// a requirement of 30 it gives 40.
			if (receivedQuantity.add(qty).compareTo(BigDecimal.ZERO) >= 0)
			{
				return receivedQuantity.add(qty);
			}
			else
			{
				return BigDecimal.ZERO;
			}
		}
	}

	/**
	 * Planned-order counterpart of getStockByATPWithPP: the same sum, with null ATP or component
	 * giving zero.
	 */
	public BigDecimal getStockByATPWithPL(ATP atp, Long demandDate, EMM_ComponentBill bom)
	{
		if (atp == null || bom == null)
		{
			return BigDecimal.ZERO;
		}

		BigDecimal receivedQuantity = atp.getAtpStockDataCollection().Elements.values().stream()
				.map(ATPData::getReceivedRequiredQuantity)
				// 初始值
				.reduce(BigDecimal.ZERO,
						// 累加
						BigDecimal::add);
		// Entries tied to the component's reservation bill detail ID are left out, and an
		// exception in the comparison also drops the entry.
		BigDecimal qty = atp.getAtpDataList().stream().filter(c -> {
			try
			{
				return !c.getDetailGroup().equals(bom.getReservationBillDtlID().toString());
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			return false;
		}).map(c -> c.getReceivedRequiredQuantity().multiply(new BigDecimal(c.getDirection())))
				.reduce(BigDecimal.ZERO, BigDecimal::add);

		// Totals below zero are clamped to zero, as in the production variant.
		if (receivedQuantity.add(qty).compareTo(BigDecimal.ZERO) >= 0)
		{
			return receivedQuantity.add(qty);
		}
		else
		{
			return BigDecimal.ZERO;
		}
	}

	/**
	 * 生成计划订单的ATP对象
	 * 
	 * @param order
	 * @param isSimulation
	 * @param mrpElementCode
	 * @param checkingRuleID
	 * @param fullConfirmation
	 * @param demandDate
	 * @param ATPQuantityRate
	 * @return
	 * @throws Throwable
	 */
	private Map<Long, ATP> generatePlanOrderATP(PP_PlanOrder order, boolean isSimulation, String mrpElementCode,
			Long checkingRuleID, boolean fullConfirmation, Long demandDate, BigDecimal ATPQuantityRate)
			throws Throwable
	{
		// Runs in two passes. The first runs ATP per component and finds the smallest availability
		// rate among non-fixed components; the second writes committed quantities and the status
		// using that rate.
		ATPDataCollection atpDataCollectionSB = new ATPDataCollection();
		Map<Long, PlanOrderATPQuantityRate> atpRate4BillItems = new HashMap<Long, PlanOrderATPQuantityRate>();
		Map<Long, ATP> oid2ATP = new HashMap<Long, ATP>();
		for (EMM_ComponentBill componentBill : order.emm_componentBills())
		{
			Long OID = componentBill.getOID();
			Long plantID = componentBill.getPlantID();
			Long materialID = componentBill.getMaterialID();
			BigDecimal businessQuantity = componentBill.getBusinessQuantity();

			ATPScheduleDataCollection atpScheduleData = new ATPScheduleDataCollection();
			Long stockID = componentBill.getStorageLocationID();
			// The component's business quantity is the demand, and its current committed quantity
			// is carried along.
			atpScheduleData.Add(new ATPData(String.valueOf(materialID), "mrpElement", "mrpElementData", stockID,
					businessQuantity, componentBill.getCommittedQuantity(), String.valueOf(OID),
					"", demandDate, -1));

			// The MRP element code, SB or BB, and the full-confirmation flag go to newATP for
			// every component.
			ATP atp = newATP(plantID, materialID, checkingRuleID, fullConfirmation, isSimulation, atpScheduleData,
					mrpElementCode, atpDataCollectionSB, order.getBillID(), componentBill.getSpecialIdentity(),
					componentBill.getIdentityID());
			// A component without ATP gets no rate entry, so the second pass treats it as fully
			// available.
			if (atp == null)
			{
				continue;
			}
			// 进行ATP运算
			atp.run();
			atp.outPutResult(true);

			// 取可供量和可分配概率
			BigDecimal rate1 = atp.getATPqtyByDate(demandDate);
			BigDecimal rate2 = atp.getATPQuantityRateByDate(demandDate);
			atpRate4BillItems.put(OID, new PlanOrderATPQuantityRate(OID, rate2, rate1));

			// 非固定数量的项目取最小的可分配概率
			if (componentBill.getIsQuantityFixed() == 0)
			{
				// Only non-fixed components lower the order rate, and it never rises above its
				// starting value.
				ATPQuantityRate = VarUtil.min(ATPQuantityRate, rate2);
			}

			// ATP结果数据集合
			atpDataCollectionSB.Add(
					new ATPData(String.valueOf(materialID), "当前单据的数据", "当前单据的数据",
							stockID, rate1, rate1, String.valueOf(OID), "",
							ERPDateUtil.getNowDateLong(), -1));

			oid2ATP.put(componentBill.getOID(), atp);
		}

		// Plan committed quantity = planned quantity × smallest rate. Example: planned 200 with
		// non-fixed rates 0.8 and 0.5 gives 0.5, so 100 is committed.
		BigDecimal planCommittedQuantity = order.getPlannedQuantity().multiply(ATPQuantityRate);

		// 设置计划订单主数据保护的已分配数量
		order.setPlanCommittedQuantity(planCommittedQuantity);
		// ATPRate is the rate as a percent with the fraction cut off by intValue: 0.5 gives 50 and
		// 0.999 gives 99.
		order.setATPRate(ATPQuantityRate.multiply(new BigDecimal(100)).intValue());

		// 检查和分配BOM
		for (EMM_ComponentBill componentBill : order.emm_componentBills())
		{
			Long OID = componentBill.getOID();
			BigDecimal fillingDemandQuantity = componentBill.getBusinessQuantity();

			PlanOrderATPQuantityRate atpRate4BillItem = null;
			BigDecimal atpQuantity;
			// Components with no rate entry were not checked: committed = demand, passed to
			// calcATPStatus as unchecked.
			if ((!atpRate4BillItems.containsKey(OID)))
			{
				// 回写已分配数量
				componentBill.setCommittedQuantity(fillingDemandQuantity);
				// 设置 计划订单状态
				order.setATPStatus(
						calcATPStatus(order.getATPStatus(), fillingDemandQuantity, fillingDemandQuantity, false));
			}
			else
			{
				atpRate4BillItem = atpRate4BillItems.get(OID);
				atpQuantity = atpRate4BillItem.getAtpQuantity();

				// If the check for fixed materials fails,
				// the entire quantity of the planned order is deleted.
				if (componentBill.getIsQuantityFixed() == 1
						&& fillingDemandQuantity.compareTo(atpQuantity) > 0)
				{
					order.setATPRate(0);
					order.setPlanCommittedQuantity(BigDecimal.ZERO);
				}

				// 非全部确认逻辑时，非固定数量项目按计划已分配数量重算
				if (fullConfirmation == false && componentBill.getIsQuantityFixed() == 0)
				{
					// With full confirmation off, a non-fixed component's committed quantity comes
					// from the order instead of its own ATP result. For example, plan committed
					// 100 × BOM base quantity 2 = 200. Fixed components, and all components when
					// the flag is on, keep their ATP quantity.
					atpQuantity = planCommittedQuantity.multiply(componentBill.getBOMBaseQuantity());
				}
				// 回写已分配数量
				componentBill.setCommittedQuantity(atpQuantity);
				// 设置 计划订单状态
				order.setATPStatus(
						calcATPStatus(order.getATPStatus(), fillingDemandQuantity, atpQuantity, true));
			}
		}

		return oid2ATP;
	}

	/**
	 * 判断订单是否需要进行可用性检查，需要时通过参数返回对应的检查控制
	 */
	public boolean needATP4ProductionOrder(AbstractBillEntity billEntity, boolean isReleaseCheck, boolean isSaveCheck,
			boolean skipIfNoChecking, RefParameter<EPP_ATPCheckingControl> controlParameter) throws Throwable
	{
		// The order type is taken from the form's source key. Other forms leave plant and order
		// type at 0 and status at -1 for the lookup below.
		Long plantID = 0L;
		Long orderTypeID = 0L;
		int atpStatus = -1;
		if (ERPMetaFormUtil.getSourceKey(billEntity.document.getMetaForm()).equals("PP_ProductionOrder"))
		{
			PP_ProductionOrder order = PP_ProductionOrder.parseDocument(billEntity.document);
			plantID = order.getProductPlantID();
			orderTypeID = order.getProductOrderTypeID();
			atpStatus = order.getATPStatus();
		}
		else if (ERPMetaFormUtil.getSourceKey(billEntity.document.getMetaForm()).equals("PM_MaintenanceOrder"))
		{
			PM_MaintenanceOrder order = PM_MaintenanceOrder.parseDocument(billEntity.document);
			plantID = order.getPlannerGrouPlantID();
			orderTypeID = order.getOrderTypesID();
			atpStatus = order.getATPStatus();
		}

		// AvailabilityCheck 2 is chosen when isReleaseCheck is true and 1 otherwise, so each check
		// type has its own control record.
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(plantID)
				.PP_ProductOrderTypeID(orderTypeID).AvailabilityCheck(isReleaseCheck ? 2 : 1).load();
		if (control == null)
		{
			return false;
		}
		// Tested in order, and any match returns false with controlParameter left unset. The tests
		// are: release check with status check on and the order already at status 3; save check
		// with checking-on-save off; NoChecking with skipIfNoChecking; and ComponentCheckType 1.
		if (isReleaseCheck && control.getStatusCheck() == 1 && atpStatus == 3)
		{
			return false;
		}
		if (isSaveCheck && control.getCheckATPWhenSavingOrder() == 0)
		{
			return false;
		}
		if (control.getNoChecking() == 1 && skipIfNoChecking)
		{
			return false;
		}
		if (control.getComponentCheckType() == 1)
		{
			return false;
		}
		// Only on a true result does the caller receive the control.
		controlParameter.setValue(control);
		return true;
	}

	public ATP newATP(Long plantID, Long materialID, Long checkingRuleID, boolean fullConfirmation,
			boolean isSimulation, ATPScheduleDataCollection scheduleDataCollection, String mrpElementCode,
			ATPDataCollection currentDataCollection, Long billID, String specialIdentity, Long identityID)
			throws Throwable
	{
		// Convenience overload with numerator and denominator both 1.
		return newATP(plantID, materialID, checkingRuleID, fullConfirmation, isSimulation, scheduleDataCollection,
				BigDecimal.ONE, BigDecimal.ONE, mrpElementCode, currentDataCollection, billID, specialIdentity,
				identityID);
	}

	public ATP newATP(Long plantID, Long materialID, Long checkingRuleID, boolean fullConfirmation,
			boolean isSimulation, ATPScheduleDataCollection scheduleDataCollection, BigDecimal numerator,
			BigDecimal denominator, String mrpElementCode, ATPDataCollection currentDataCollection, Long billID,
			String specialIdentity, Long identityID) throws Throwable
	{
		// Both a checking group on the material-plant record and a positive rule ID are needed.
		// Otherwise the method falls through to null, and the caller treats the row as unchecked.
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(getMidContext()).PlantID(plantID).SOID(materialID)
				.loadNotNull();
		Long sd_CheckingGroupsID = materialPlant.getSD_CheckingGroupsID();
		if (sd_CheckingGroupsID > 0L && checkingRuleID > 0L)
		{
			ESD_CheckingGroups checkingGroups = ESD_CheckingGroups.load(getMidContext(), sd_CheckingGroupsID);
			if (checkingGroups.getATPNoCheck() == 1)
			{
				return null;
			}

			// A group and rule pair without a scope head is a configuration error, and it throws
			// with both codes in the message.
			ESD_CheckingScopeHead scopeHead = ESD_CheckingScopeHead.loader(getMidContext())
					.CheckingGroupID(sd_CheckingGroupsID).CheckingRuleID(checkingRuleID).load();
			if (scopeHead == null)
			{
				EMM_CheckingRule checkingRule = EMM_CheckingRule.load(getMidContext(), checkingRuleID);
				throw new Exception("ATP检查出错,未定义检查组 " + checkingGroups.getCode() + " 和检查规则 "
						+ checkingRule.getCode() + " 对应的检查控制!");
			}

			EMM_ProcessingTime processingTime = EMM_ProcessingTime.loader(getMidContext()).PlantID(plantID).load();
			// A plant with no processing-time record counts as 0 processing days.
			int processingDays = processingTime == null ? 0 : processingTime.getProcessingTime();
			// A 0 in CheckWithoutRLT or NoStorageLocInspect turns that check on. ReceiptsInPast
			// values _ and A include past receipts, and IncludeSafety 1 includes safety stock.
			boolean checkWithRLT = scopeHead.getCheckWithoutRLT() == 0;
			boolean checkStorageLocation = scopeHead.getNoStorageLocInspect() == 0;
			boolean includeReceiptsInPast = scopeHead.getReceiptsInPast().equals("_")
					|| scopeHead.getReceiptsInPast().equals("A");
			boolean includeSafety = scopeHead.getIncludeSafety() == 1;

			int ppTotalReplenishmentLeadTime = materialPlant.getPPTotalReplenishmentLeadTime();
			int ppLeadTime = materialPlant.getPPLeadTime();
			int inspectionTime = materialPlant.getInspectionTime();
			int ppIn_HouseProductionTime = materialPlant.getPPIn_HouseProductionTime();
			BigDecimal ppSafeStock = materialPlant.getPPSafeStock();
			// Lead times, inspection time, in-house time, safety stock and the
			// numerator/denominator pair come from the material-plant record and the caller into
			// the Material passed to ATP.
			Material material = new Material(String.valueOf(materialID), materialPlant.getPPPurType(),
					ppTotalReplenishmentLeadTime, ppLeadTime, inspectionTime, ppIn_HouseProductionTime, numerator,
					denominator, ppSafeStock);

			// A null schedule becomes an empty one, and GainATPData then receives null instead of
			// a first item.
			if (scheduleDataCollection == null)
			{
				scheduleDataCollection = new ATPScheduleDataCollection();
			}

			GainATPData gainATPData = new GainATPData(plantID, materialID, sd_CheckingGroupsID, checkingRuleID,
					scheduleDataCollection.Count() == 0 ? null : scheduleDataCollection.Item(0),
					mrpElementCode, billID, specialIdentity, identityID);
			// gainAllATPData supplies the calendar, stock and ATP data collections for this plant,
			// material, group and rule; the ATP data collection is the one modified below.
			GainATPData allATPData = gainATPData.gainAllATPData(this);
			ATPCalendarCollection atpCalendarCollection = allATPData.getAtpCalendarCollection();
			ATPStockDataCollection atpStockDataCollection = allATPData.getAtpStockDataCollection();
			ATPDataCollection atpDataCollection = new ATPDataCollection();
			atpDataCollection = allATPData.getAtpDataCollection();

			// If both collections are non-empty, requirement entries (direction -1) whose
			// reference detail group equals that of the last current-document entry get confirmed
			// quantity 0. After that, every current entry for the same material is appended.
			if (currentDataCollection != null)
			{
				// 当前单据已处理的需求不再占用原有确认数量
				if (currentDataCollection.values() != null && currentDataCollection.values().size() > 0
						&& atpDataCollection.values() != null && atpDataCollection.values().size() > 0)
				{
					String referenceDetailGroup = currentDataCollection
							.Item(currentDataCollection.values().size() - 1).getReferenceDetailGroup();
					for (ATPData atpData : (Collection<ATPData>) (Collection) atpDataCollection.values())
					{
						if (atpData.getDirection() == -1
								&& atpData.getReferenceDetailGroup().equals(referenceDetailGroup))
						{
							atpData.setConfirmedQuantity(BigDecimal.ZERO);
						}
					}
				}

				for (ATPData atpData : (Collection<ATPData>) (Collection) currentDataCollection.values())
				{
					// Material IDs are compared as strings, ignoring case, and entries for other
					// materials are skipped.
					if (!atpData.getMaterialID().equalsIgnoreCase(String.valueOf(materialID)))
					{
						continue;
					}
					atpDataCollection.Add(atpData);
				}
			}

			// Accumulation comes from the checking group. The schedule passed here is the possibly
			// replaced non-null collection.
			return new ATP(plantID, String.valueOf(materialID), processingDays, checkWithRLT, checkStorageLocation,
					includeReceiptsInPast, includeSafety, checkingGroups.getAccumulation(), isSimulation,
					fullConfirmation, material, atpStockDataCollection, atpDataCollection, scheduleDataCollection,
					atpCalendarCollection);
		}
		return null;
	}

	/// <summary>
	/// 计划订单批量运行可用性检查
	/// </summary>
	/// <param name="orderIDs">要运行的计划订单的单据ID集合</param>
	/// <param name="IsClean">是否重置已分配数量</param>
	/// <param name="IsCheck">是否进行可用性检查</param>
	/// <param name="IsFix">是否判定固定</param>
	public void availabilityCheck4PlanOrder_batch(String orderIDs, boolean IsClean, boolean IsCheck, boolean IsFix)
			throws Throwable
	{
		// 用 ":" 分割
		String[] arrySID = orderIDs.split(":");
		// Order IDs are colon-separated. With IsClean each order is reset and saved first, so the
		// check below starts from zero committed quantities.
		if (IsClean)
		{
			for (int row = 0; row < arrySID.length; row++)
			{
				Long OID = TypeConvertor.toLong(arrySID[row]);
				this.resetPlanOrderATP(PP_PlanOrder.load(getMidContext(), OID));
			}
		}

		if (IsCheck && arrySID.length > 0)
		{
			// 判定固定设置函数
			ICallback callback = null;
			// With IsFix the callback marks each order as fixed after its check and before it is
			// saved.
			if (IsFix)
			{
				callback = new ICallback()
				{
					@Override
					public void callback(AbstractBillEntity order) throws Throwable
					{
						((PP_PlanOrder) order).setIsFixed(1);
					}
				};
			}

			for (int row = 0; row < arrySID.length; row++)
			{
				Long OID = TypeConvertor.toLong(arrySID[row]);
				// 执行可用性检查
				PP_PlanOrder order = PP_PlanOrder.load(getMidContext(), OID);
				// Each order is checked without simulation and saved immediately, so earlier
				// orders in the list are already stored when later ones are checked.
				this.availabilityCheck4PlanOrder(order, false, callback);
				this.save(order, "Macro_MidSave()");
			}
		}
	}

	// / <summary>
	// / 重置计划订单的可用性检查数量
	// / 主要包括计划订单主体表PP_PlanOrder中的已分配数量字段以及计划订单BOM中已分配数量字段
	// / 以及分配状态字段
	// / </summary>
	private void resetPlanOrderATP(PP_PlanOrder order) throws Throwable
	{
		// Clears header rate, status and plan committed quantity and every component's committed
		// quantity, then saves the order.
		order.setATPRate(0);
		order.setATPStatus(0);
		order.setPlanCommittedQuantity(BigDecimal.ZERO);

		for (EMM_ComponentBill bom : order.emm_componentBills())
		{
			bom.setCommittedQuantity(BigDecimal.ZERO);
		}
		this.save(order, "Macro_MidSave()");
	}

	/// <summary>
	/// 检查参数设置时重复检查
	/// </summary>
	/// <param name="plantID">工厂ID（表头字段）</param>
	/// <param name="productOrderTypeID">生产/工程订单类型ID（表头字段）</param>
	/// <param name="availabilityCheck">检查类型</param>
	public void CheckingControlRepeat4PP(Long plantID, Long productOrderTypeID, int availabilityCheck)
			throws Throwable
	{
		// Throws if a control with the same plant, order type and check type exists. A record that
		// is already saved matches itself as well.
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(plantID)
				.PP_ProductOrderTypeID(productOrderTypeID).AvailabilityCheck(availabilityCheck).load();
		if (control != null)
		{
			throw new Exception("对于此工厂、订单类型、可用性检查下已经存在重复数据");
		}
	}

	// 生产订单ATP
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void availabilityCheck4ProductionOrder(boolean isSimulation, boolean isSave, boolean isRelease,
			boolean isAll_Operation) throws Throwable
	{
		// Works on the production order of the current context with no callback, so the
		// availability grid is not rebuilt and no rebalancing runs.
		PP_ProductionOrder productionOrder = PP_ProductionOrder.parseEntity(getMidContext());
		this.generateProductionOrderATP(productionOrder, isSimulation, isSave, isRelease, isAll_Operation, null);
	}

	// 维护订单ATP
	@FunctionSetValue
	public void availabilityCheck4PMOrder(boolean isSimulation, boolean isSave, boolean isRelease,
			boolean isAll_Operation) throws Throwable
	{
		// Maintenance counterpart: no callback and no follow-up handling.
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseEntity(getMidContext());
		this.runMaintenanceOrderATP(maintenanceOrder, isSimulation, isSave, isRelease, isAll_Operation, null);
	}

	/// <summary>
	/// 获取ATP相关数据
	/// </summary>
	/// <param name="plantID">工厂ID</param>
	/// <param name="materialID">物料ID</param>
	/// <param name="currentBOMDetailID">当前BOM明细表OID</param>
	/// <returns></returns>
	public ATPDataCollection getOtherATPData4ProductionOrder(Long plantID, Long materialID, Long currentBOMDetailID)
			throws Throwable
	{
		// Reads the open document's BOM table directly. Each other row with the same material and
		// plant becomes an in-process requirement (direction -1) with its demand and committed
		// quantity at the order's basic start date.
		RichDocument document = this.getDocument();
		DataTable bomDetailDataTable = document.getDataTable("EPP_ProductionOrder_BOM");
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(getMidContext());

		// 组分物料计划订单分配
		ATPDataCollection atpDataList4Other = new ATPDataCollection();
		for (int i = 0; i < bomDetailDataTable.size(); i++)
		{
			if (bomDetailDataTable.getLong(i, "MaterialID").equals(materialID)
					&& bomDetailDataTable.getLong(i, "PlantID").equals(plantID))
			{
				Long OID = bomDetailDataTable.getLong(i, "OID");
				if (!currentBOMDetailID.equals(OID))
				{
					// The source text is the name of MRP element AR, loaded again for each
					// matching row.
					String source = EPP_MRPElementText.loader(getMidContext()).Code("AR")
							.loadNotNull().getName();
					atpDataList4Other.Add(
							new ATPData(String.valueOf(materialID), source, "在处理中",
									bomDetailDataTable.getLong(i, "StorageLocationID"),
									bomDetailDataTable.getNumeric(i, "DemandQuantity"),
									bomDetailDataTable.getNumeric(i, "CommittedQuantity"),
									String.valueOf(OID), "", order.getBasicStartDate(), -1));
				}
			}
		}

		return atpDataList4Other;
	}

	/// <summary>
	/// 获取ATP相关数据
	/// </summary>
	/// <param name="plantID">工厂ID</param>
	/// <param name="materialID">物料ID</param>
	/// <param name="currentBOMDetailID">当前BOM明细表OID</param>
	/// <returns></returns>
	public ATPDataCollection getOtherATPData4PlanOrder(Long plantID, Long materialID, Long currentBOMDetailID)
			throws Throwable
	{
		// Planned-order counterpart: rows of the component table with the same material and plant,
		// except currentBOMDetailID, become requirements using their business quantity.
		DataTable bomDetailDataTable = this.getDocument().getDataTable("EMM_ComponentBill");
		PP_PlanOrder order = PP_PlanOrder.parseEntity(getMidContext());

		// 组分物料计划订单分配
		ATPDataCollection atpDataList4Other = new ATPDataCollection();
		for (int i = 0; i <= bomDetailDataTable.size() - 1; i++)
		{
			if (bomDetailDataTable.getLong(i, "MaterialID").equals(materialID)
					&& bomDetailDataTable.getLong(i, "PlantID").equals(plantID))
			{
				Long OID = bomDetailDataTable.getLong(i, "OID");
				if (currentBOMDetailID.equals(OID) == false)
				{
					// Uses the name of MRP element SB as the source text, loaded once per matching
					// row.
					String source = EPP_MRPElementText.loader(getMidContext()).Code("SB")
							.loadNotNull().getName();
					atpDataList4Other.Add(
							new ATPData(String.valueOf(materialID), source, "在处理中",
									bomDetailDataTable.getLong(i, "StorageLocationID"),
									bomDetailDataTable.getNumeric(i, "BusinessQuantity"),
									bomDetailDataTable.getNumeric(i, "CommittedQuantity"),
									String.valueOf(OID), "", order.getBasicStartDate(), -1));
				}
			}
		}
		return atpDataList4Other;
	}

	/// <summary>
	/// 计划订单缺零件
	/// </summary>
	public void genMissingParts4PlanOrder() throws Throwable
	{
		// Looks only at selected rows whose ATP status is not 3, loads each planned order and
		// walks its components; fully committed components are passed over.
		DataTable table = getDocument().getDataTable("Table0_PP_MDVP");

		for (int row = 0; row < table.size(); ++row)
		{
			if (table.getInt(row, "Select") == 0 || table.getInt(row, "ATPStatus") == 3)
			{
				continue;
			}

			Long billID = table.getLong(row, "BillID");
			PP_PlanOrder order = PP_PlanOrder.load(getMidContext(), billID);
			for (EMM_ComponentBill bom : order.emm_componentBills())
			{
				BigDecimal require = bom.getBusinessQuantity();

				if (bom.getCommittedQuantity().compareTo(require) == 0)
				{
					continue;
				}
			}
		}
	}

	// 计划订单可用性检查
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void availabilityCheck4PlanOrder(boolean isSimulation) throws Throwable
	{
		// 获取计划订单参数
		RichDocument document = this.getDocument();
		PP_PlanOrder order = PP_PlanOrder.parseEntity(getMidContext());
		// 1.-如果计划订单类型 SpecialGain=E Else ( SpecialGain=L & PurchaseType=F),执行步骤2，否则返回
		String specialGain = order.getSpecialGain();
		String purchaseType = order.getPurchaseType();
		String mrpElementCode = specialGain.equalsIgnoreCase("E") ? "SB"
				: (specialGain.equalsIgnoreCase("L") && purchaseType.equalsIgnoreCase("F") ? "BB" : "");
		// Unlike the three-argument overload, which returns silently, this entry point throws when
		// the order type needs no check.
		if (mrpElementCode.equalsIgnoreCase(""))
		{
			throw new Exception("计划订单无需进行ATP检查!");
		}

		// The callback rebuilds grid0 from the committed quantities that the check has just
		// written.
		this.availabilityCheck4PlanOrder(order, isSimulation, new AvailabilityCheck4PlanOrderCallback(document, this));
	}

	/**
	 * Fills the planned order's availability grid (grid0) from the component rows after a check.
	 */
	private class AvailabilityCheck4PlanOrderCallback implements ICallback
	{
		RichDocument document;
		EntityContextAction context;

		AvailabilityCheck4PlanOrderCallback(RichDocument document, EntityContextAction context)
		{
			this.document = document;
			this.context = context;
		}

		@Override
		public void callback(AbstractBillEntity billEntity) throws Throwable
		{
			PP_PlanOrder order = (PP_PlanOrder) billEntity;
			// 清除【可用性分配】
			IDLookup idLookup = IDLookup.getIDLookup(getDocument().getMetaForm());
			String tableKey = idLookup.getTableKeyByGridKey("grid0");
			// All old grid rows are deleted first, so after each run the grid holds exactly one
			// row per component.
			for (PP_PlanOrdergrid0_NODB dobj : order.pp_planOrdergrid0_NODBs())
			{
				order.deletePP_PlanOrdergrid0_NODB(dobj);
			}

			// 运行结果写入到列表【可用性分配】
			int queue = 1;
			for (EMM_ComponentBill bom : order.emm_componentBills())
			{
				Long plantID = bom.getPlantID();
				Long materialID = bom.getMaterialID();
				BigDecimal fillingDemandQuantity = bom.getBusinessQuantity();
				BigDecimal atpQuantity = bom.getCommittedQuantity();

				// Each row gets plant, material, basic start date, business quantity as
				// requirement and committed quantity; batch, storage location and committed date
				// get fixed values.
				PP_PlanOrdergrid0_NODB pos0 = order.newPP_PlanOrdergrid0_NODB();
				pos0.setRelationBillDtlID(TypeConvertor.toInteger(bom.getSOID()));
				queue++;
				pos0.setATPPlantID(plantID);
				pos0.setATPMaterialID(materialID);
				pos0.setATPRequirementDate(order.getBasicStartDate());
				pos0.setATPRequirementQuantity(fillingDemandQuantity);
				pos0.setATPBatchCode("_");
				pos0.setATPCommittedQuantity(atpQuantity);
				pos0.setATPStorageLocationID(0L);
				pos0.setATPCommittedDate(99991231L);
				// 获取物料检查组ID
				EGS_Material_Plant ppMDVPO = EGS_Material_Plant.loader(ATPFormula.this._context).PlantID(plantID)
						.SOID(materialID).loadNotNull();
				// The checking group comes from the material-plant record, loaded once per
				// component.
				pos0.setSD_CheckingGroupsID(ppMDVPO.getSD_CheckingGroupsID());
			}
		}

	}

	/**
	 * isSimulation selects check type 2 or 1. Without a control the constant 6 is returned in
	 * place of a rule ID.
	 */
	public Long getATPCheckingRuleID(Long productOrderTypeID, Long plantID, boolean isSimulation) throws Throwable
	{

		// 执行判定
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(plantID)
				.PP_ProductOrderTypeID(productOrderTypeID)
				.AvailabilityCheck(isSimulation ? 2 : 1)
				.load();
		if (control == null)
		{
			return 6L;
		}
		else
		{
			return control.getCheckingRuleID();
		}
	}

	// 生产订单可用性检查
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int availabilityCheck4ProductionOrder(boolean forceCheck, boolean isSave, boolean isCheckAll,
			boolean isAllowForecast, boolean executeBillSave, boolean executeBillClose) throws Throwable
	{
		// Passes its six flags on by position to the seven-flag overload and adds isRunATP = true.
		// The parameter names of the two overloads differ, so the positions, not the names, line
		// up.
		return this.availabilityCheck4ProductionOrder(forceCheck, isSave, isCheckAll, isAllowForecast, executeBillSave,
				executeBillClose, true);
	}

	// 生产订单可用性检查
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int availabilityCheck4ProductionOrder(boolean isSimulation, boolean isReleaseCheck, boolean isSave,
			boolean isRelease, boolean isAllowPlanOrder, boolean executeBillSave, boolean isRunATP)
					throws Throwable
	{

		// 获取生产订单参数
		RichDocument document = this.getDocument();
		// Plant and order type of the current production order select the control together with
		// the check type.
		PP_ProductionOrder order = PP_ProductionOrder.parseEntity(getMidContext());
		Long subSectionID = order.getProductPlantID();
		Long docTypeID = order.getProductOrderTypeID();

		// 执行判定
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(subSectionID)
				.PP_ProductOrderTypeID(docTypeID)
				.AvailabilityCheck(isReleaseCheck ? 2 : 1)
				.load();
		// With no control nothing is checked, and 6 is returned, the same value as the normal end.
		if (control == null)
		{
			return 6;
		}
		else
		{
			// The first pass writes committed quantities and refreshes the grid. If rebalancing
			// changed BOM quantities, a second pass makes committed quantities and the grid match
			// the new demands.
			HashMap<Long, ATP> oid2ATP = this.generateProductionOrderATP(order, isSimulation, isReleaseCheck, isSave,
					isRelease, new AvailabilityCheck4ProductionOrderCallback(document));
			if (fillProductionOrderBomQuantities(oid2ATP, order))
			{
				oid2ATP = this.generateProductionOrderATP(order, isSimulation, isReleaseCheck, isSave, isRelease,
						new AvailabilityCheck4ProductionOrderCallback(document));
			}

			// Runs only for simulations with isRunATP. Status 0 or 3 may save and close the
			// document. Status 1 or 2 either follows the control's collective conversion setting
			// or, without isAllowPlanOrder, only shows a message.
			if (isSimulation && isRunATP)
			{
				if (order.getATPStatus() != 1 && order.getATPStatus() != 2)
				{
					if (isAllowPlanOrder && executeBillSave)
					{
						document.evaluate("BillSave", "");
						getMidContext().close();
					}
				}
				else if (isAllowPlanOrder) // 是否立即转变计划性订单
				{
					// Setting 1 asks the user, closes the form when the answer is 7 and otherwise
					// saves if allowed; setting 2 saves without asking; setting 3 shows the source
					// planned order's number and closes.
					int collectiveConversion = control.getCollectiveConversion(); // 集体转换
					if (collectiveConversion == 1)
					{
						if (Message.message(getMidContext(), "物料的不可用性,是否要转变计划性订单", 3) == 7)
						{
							document.evaluate("UIClose()", "");
						}
						else if (executeBillSave)
						{
							document.evaluate("BillSave", "");
							getMidContext().close();
						}
					}
					else if (collectiveConversion == 2)
					{
						if (executeBillSave)
						{
							document.evaluate("BillSave", "");
							getMidContext().close();
						}
					}
					else if (collectiveConversion == 3)
					{
						Long planOrderID = order.getSourcePlannedOrderID();
						// 根据计划订单ID 再加载
						PP_PlanOrder planOrder = PP_PlanOrder.load(getMidContext(), planOrderID);
						document.evaluate("msgbox({计划的订单" + planOrder.getDocumentNumber() + "没能被转换（物料有效性丢失）})"
								+ "+UIClose()", "");
					}
				}
				else
				{
					Message.message(getMidContext(), "订单  遗漏零部件", 0);
				}
			}

			// On release checks a status of 1 or 2 is handled by ReleaseControl. Value 1 stores
			// the _WarmMsg parameter and returns, value 2 does nothing, and value 3 constructs the
			// C2/039 message-log error.
			if (isReleaseCheck) // 释放前是否要处理可用性检查
			{
				int atpStatus = order.getATPStatus();
				int releaseControl = control.getReleaseControl(); // 释放控制
				if (atpStatus == 1 || atpStatus == 2)
				{
					if (releaseControl == 1)
					{
						getMidContext().setParas("_WarmMsg", "存在部件遗漏，是否要继续下达生产订单"); // 继续执行
						return 6;
					}
					else if (releaseControl == 2)
					{
					}
					else if (releaseControl == 3)
					{
						new com.vellelia.erp.messagelog.Error(getMidContext(), "C2", "039");
					}
				}
			}
		}
		return 6;
	}

	/**
	 * 生产订单ATP结果反写
	 * 
	 * @param oid2ATP BOM明细OID与ATP对象的对应关系
	 * @param order 生产订单
	 * @return 单据数据是否被修改
	 * @throws Throwable
	 */
	private boolean fillProductionOrderBomQuantities(Map<Long, ATP> oid2ATP, PP_ProductionOrder order)
			throws Throwable
	{
		// A null map means the check was not needed, so nothing is rebalanced and no rerun is
		// asked for.
		if (oid2ATP == null)
		{
			return false;
		}

		boolean succ = false;

		RichDocument document = this.getDocument();

		// 对于被替代的物料做特殊处理
		Map<String, List<EPP_ProductionOrder_BOM>> substituteProjectGroupsDic = new HashMap<String, List<EPP_ProductionOrder_BOM>>();
		// 取消物料的处理 DiscontinuationType = 1 and FollowupItem为空
		List<EPP_ProductionOrder_BOM> order_BOMsDiscontinued = new ArrayList<EPP_ProductionOrder_BOM>();

		// 取消必须的物料组合
		// DiscontinuationType = 2 and EndGroup has value
		Map<String, EPP_ProductionOrder_BOM> order_BOMsEndGroupDic = new HashMap<String, EPP_ProductionOrder_BOM>();

		// 取消必须的物料组合
		// DiscontinuationType = 2 and EndGroup has value
		List<String> order_BOMsEndGroupKeys = new ArrayList<String>();

		// 组分物料的后续物料组合
		// FollowupGroup has vlaue
		Map<String, List<EPP_ProductionOrder_BOM>> order_BOMsFollowupGroupDic = new HashMap<String, List<EPP_ProductionOrder_BOM>>();

		// 取消必须的物料组合中，未被匹配上的组分物料
		// DiscontinuationType = 3 and EndGroup has value
		Map<String, List<EPP_ProductionOrder_BOM>> order_BOMDic = new HashMap<String, List<EPP_ProductionOrder_BOM>>();

		// Classified as in the planned-order version, except that a type-1 row is collected only
		// when FollowupItem is empty. Type-1 rows with a follow-up item go on to the
		// follow-up-group test.
		for (EPP_ProductionOrder_BOM order_BOM : order.epp_productionOrder_BOMs())
		{
			String substituteProjectGroup = (order_BOM.getSubstituteProjectGroup().equals(""))
					? null : order_BOM.getSubstituteProjectGroup();
			String order_BOMEndGroup = (order_BOM.getEndGroup().equals("")) ? null
					: order_BOM.getEndGroup();
			String order_BOMFollowupGroup = (order_BOM.getFollowupGroup().equals("")) ? null
					: order_BOM.getFollowupGroup();
			String order_BOMFollowupItem = (order_BOM.getFollowupItem().equals("")) ? null
					: order_BOM.getFollowupItem();

			// 关联物料置换组存在并且是可替换材料
			if (substituteProjectGroup != null && order_BOM.getStrategy() == 2)
			{
				if (substituteProjectGroupsDic.containsKey(substituteProjectGroup))
				{
					substituteProjectGroupsDic.get(substituteProjectGroup).add(order_BOM);
				}
				else
				{
					List<EPP_ProductionOrder_BOM> groupBomList = new ArrayList<EPP_ProductionOrder_BOM>();
					groupBomList.add(order_BOM);
					substituteProjectGroupsDic.put(substituteProjectGroup, groupBomList);
				}
			}
			else
			{
				int discontinuationType = order_BOM.getDiscontinuationType();
				// 取消物料
				if (discontinuationType == 1 && order_BOMFollowupItem == null)
				{
					order_BOMsDiscontinued.add(order_BOM);
				}
				// 取消必须 存在结束组
				else if (discontinuationType == 2 && order_BOMEndGroup != null)
				{
					if (order_BOMsEndGroupKeys.contains(order_BOMEndGroup) == false)
					{
						order_BOMsEndGroupKeys.add(order_BOMEndGroup);
					}
					order_BOMsEndGroupDic.put(order_BOMEndGroup, order_BOM);
				}
				// 取消必须组合 有结束组
				else if (discontinuationType == 3 && order_BOMEndGroup != null)
				{
					if (order_BOMDic.containsKey(order_BOMEndGroup) == false)
					{
						order_BOMDic.put(order_BOMEndGroup, new ArrayList<EPP_ProductionOrder_BOM>());
					}

					order_BOMDic.get(order_BOMEndGroup).add(order_BOM);
				}
				else if (order_BOMFollowupGroup != null)
				{
					// 后继组合
					if (order_BOMsFollowupGroupDic.containsKey(order_BOMFollowupGroup) == false)
					{
						order_BOMsFollowupGroupDic.put(order_BOMFollowupGroup,
								new ArrayList<EPP_ProductionOrder_BOM>());
					}

					order_BOMsFollowupGroupDic.get(order_BOMFollowupGroup).add(order_BOM);
				}
			}
		}

		// 循环处理配置关系
		// 可替代物料
		for (Map.Entry<String, List<EPP_ProductionOrder_BOM>> item : substituteProjectGroupsDic.entrySet())
		{
			// 获取替换物料组
			List<EPP_ProductionOrder_BOM> order_BOMs = item.getValue();

			// 按照优先级升序 排序
			Collections.sort(order_BOMs, new Comparator()
			{
				public int compareByPriority(Object o1, Object o2)
				{
					EPP_ProductionOrder_BOM b1 = (EPP_ProductionOrder_BOM) o1;
					EPP_ProductionOrder_BOM b2 = (EPP_ProductionOrder_BOM) o2;
					int priority = 0;
					try
					{
						priority = b1.getPriority() - b2.getPriority();
					}
					catch (Throwable throwable)
					{
						throwable.printStackTrace();
					}
					return priority;
				}

				@Override
				public int compare(Object o1, Object o2)
				{
					return compareByPriority(o1, o2);
				}
			});

			int rowIndex = -1;

			// 获取符合数量的优先级最高的物料
			for (EPP_ProductionOrder_BOM bom : order_BOMs)
			{
				// Stock comes from getStockByATPWithPP, so rows copied from a planned order
				// without their own reservation are measured through their source component.
				BigDecimal qty = getStockByATPWithPP(oid2ATP.get(bom.getOID()), order.getBasicStartDate(), bom);

				if (bom.getOriginalQuantity().compareTo(qty) <= 0)
				{
					rowIndex = order_BOMs.indexOf(bom);
					break;
				}
			}

			// 没有满足数量的物料时按启用百分比分配
			if (rowIndex == -1)
			{
				for (EPP_ProductionOrder_BOM bom : order_BOMs)
				{
					succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
							bom.getOriginalQuantity().multiply(new BigDecimal((bom.getEnablePercent())))
									.divide(new BigDecimal(100)),
							succ);
					succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
							bom.getOriginalQuantity().multiply(new BigDecimal((bom.getEnablePercent())))
									.divide(new BigDecimal(100)),
							succ);
				}
			}
			// 除rowIndex外的替换项 -置数量零
			else
			{
				// Besides both demand fields, EnablePercent is written: 100 on the chosen row and
				// 0 on the others.
				for (EPP_ProductionOrder_BOM bom : order_BOMs)
				{
					if (order_BOMs.indexOf(bom) != rowIndex)
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
						succ = setDocumentValueIfChanged(document, "EnablePercent", bom.getOID(), 0, succ);
					}
					else
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
						succ = setDocumentValueIfChanged(document, "EnablePercent", bom.getOID(), 100, succ);
					}
				}
			}
		}

		// 取消的物料
		for (EPP_ProductionOrder_BOM bom : order_BOMsDiscontinued)
		{
			boolean hasFollowupItem = false;
			EPP_ProductionOrder_BOM item = null;
			// 查找该物料是否有后续物料
			Long bomDtlID = bom.getMaterialBOMDtlID();
			for (EPP_ProductionOrder_BOM item_bom : order.epp_productionOrder_BOMs())
			{
				if (item_bom.getMaterialBOMDtlID().equals(bomDtlID)
						&& "X".equals(item_bom.getFollowupItem()))
				{
					hasFollowupItem = true;
					item = item_bom;
					break;
				}
			}

			// 没有后续物料
			if (hasFollowupItem == false)
			{
				continue;
			}

			Long materialID = bom.getMaterialID();
			Long plantID = bom.getPlantID();
			// A discontinued row is only adjusted once the order's basic start date has reached
			// the material's discontinuation date at that plant. Earlier orders keep their
			// quantities.
			Long discontinuationDate = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID)
					.loadNotNull().getDiscontinuationDate();
			if (order.getBasicStartDate() < discontinuationDate)
			{
				continue;
			}

			BigDecimal qty = getStockByATPWithPP(oid2ATP.get(bom.getOID()), order.getBasicStartDate(), bom);
			// A shortfall is split as in the planned-order version. With enough stock the
			// follow-up row is set to zero instead of being deleted.
			if (qty.compareTo(bom.getOriginalQuantity()) < 0)
			{
				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", item.getOID(),
						item.getOriginalQuantity().subtract(qty), succ);

				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", item.getOID(),
						item.getOriginalQuantity().subtract(qty), succ);
			}
			else
			{

				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
						bom.getOriginalQuantity(), succ);
				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", item.getOID(),
						BigDecimal.ZERO.setScale(3), succ);

				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
						bom.getOriginalQuantity(), succ);
				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", item.getOID(),
						BigDecimal.ZERO.setScale(3), succ);
			}
		}

		// 取消必须
		for (String endGroup : order_BOMsEndGroupKeys)
		{
			// 取消必须组合 存在结束组
			EPP_ProductionOrder_BOM endGroupBOM = order_BOMsEndGroupDic.get(endGroup);

			Long materialID = endGroupBOM.getMaterialID();
			Long plantID = endGroupBOM.getPlantID();
			// End groups follow the same discontinuation-date rule, checked on the end-group row's
			// material.
			Long discontinuationDate = EGS_Material_Plant.loader(getMidContext()).SOID(materialID).PlantID(plantID)
					.loadNotNull().getDiscontinuationDate();
			if (order.getBasicStartDate() < discontinuationDate)
			{
				continue;
			}

			// 获取该结束组对应的未被匹配上的BOM物料项
			List<EPP_ProductionOrder_BOM> endGroupBOMs = order_BOMDic.get(endGroup);

			// 获取后续物料组合
			List<EPP_ProductionOrder_BOM> followupGroupBOMs = order_BOMsFollowupGroupDic.get(endGroup);

			BigDecimal qty = getStockByATPWithPP(oid2ATP.get(endGroupBOM.getOID()), order.getBasicStartDate(),
					endGroupBOM);
			if (qty.compareTo(endGroupBOM.getOriginalQuantity()) < 0)
			{
				// Scaling is the same as in the planned-order version: type-3 rows get original ×
				// rate and follow-up rows original × (1 − rate), both rounded to 3 places.
				BigDecimal downRate = qty.divide(endGroupBOM.getOriginalQuantity(), 10, RoundingMode.HALF_UP);

				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", endGroupBOM.getOID(), qty, succ);
				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", endGroupBOM.getOID(), qty, succ);

				// 必须的物料数量 等比例缩减
				if (endGroupBOMs != null)
				{
					for (EPP_ProductionOrder_BOM bom : endGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity().multiply(downRate).setScale(3, RoundingMode.HALF_UP),
								succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity().multiply(downRate).setScale(3, RoundingMode.HALF_UP),
								succ);
					}
				}

				// 后续物料数量 比例补
				if (followupGroupBOMs != null)
				{
					for (EPP_ProductionOrder_BOM bom : followupGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(), bom
								.getOriginalQuantity().multiply(BigDecimal.ONE.subtract(downRate)).setScale(3,
										RoundingMode.HALF_UP), succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(), bom
								.getOriginalQuantity().multiply(BigDecimal.ONE.subtract(downRate)).setScale(3,
										RoundingMode.HALF_UP), succ);
					}
				}
			}
			else
			{
				succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", endGroupBOM.getOID(),
						endGroupBOM.getOriginalQuantity(), succ);
				succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", endGroupBOM.getOID(),
						endGroupBOM.getOriginalQuantity(), succ);

				if (endGroupBOMs != null)
				{
					for (EPP_ProductionOrder_BOM bom : endGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
								bom.getOriginalQuantity(), succ);
					}
				}

				if (followupGroupBOMs != null)
				{
					for (EPP_ProductionOrder_BOM bom : followupGroupBOMs)
					{
						succ = setDocumentValueIfChanged(document, "BusinessBOMDemandQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
						succ = setDocumentValueIfChanged(document, "BOMDemandQuantity", bom.getOID(),
								BigDecimal.ZERO.setScale(3), succ);
					}
				}
			}
		}

		return succ;
	}

	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int availabilityCheck4ProductionOrderBatch(PP_ProductionOrder order, boolean isSimulation,
			boolean isReleaseCheck, boolean isSave, boolean isRelease, boolean isAllowPlanOrder,
			boolean executeBillSave, boolean executeBillClose) throws Throwable
	{
		// Uses the given order's own document instead of the context document, which allows
		// running over several loaded orders.
		RichDocument document = order.document;

		Long subSectionID = order.getProductPlantID();
		Long docTypeID = order.getProductOrderTypeID();

		// 执行判定
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(subSectionID)
				.PP_ProductOrderTypeID(docTypeID)
				.AvailabilityCheck(isReleaseCheck ? 2 : 1)
				.load();
		if (control == null)
		{
			return 6;
		}

		// A single ATP pass with the grid callback; no rebalancing or rerun follows here.
		this.generateProductionOrderATP(order, isSimulation, isReleaseCheck, isSave, isRelease,
				new AvailabilityCheck4ProductionOrderCallback(document));

		if (isReleaseCheck) // 释放前是否要处理可用性检查
		{
			int atpStatus = order.getATPStatus();
			int releaseControl = control.getReleaseControl(); // 释放控制
			// Release handling as in the interactive path, except that ReleaseControl 3 returns 0.
			if (atpStatus == 1 || atpStatus == 2)
			{
				if (releaseControl == 1)
				{
					getMidContext().setParas("_WarmMsg", "存在部件遗漏，是否要继续下达生产订单"); // 继续执行
					return 6;
				}
				else if (releaseControl == 2)
				{
				}
				else if (releaseControl == 3)
				{
					return 0;
				}
			}
		}

		return 6;
	}

	/**
	 * Rebuilds a production order's availability grid (grid4) from its BOM rows; the order's own
	 * document supplies the form metadata.
	 */
	private class AvailabilityCheck4ProductionOrderCallback implements ICallback
	{
		RichDocument document;

		AvailabilityCheck4ProductionOrderCallback(RichDocument document)
		{
			this.document = document;
		}

		@Override
		public void callback(AbstractBillEntity billEntity) throws Throwable
		{
			// 清除【可用性分配】
			PP_ProductionOrder order = (PP_ProductionOrder) billEntity;
			IDLookup idLookup = IDLookup.getIDLookup(order.document.getMetaForm());
			String tableKey = idLookup.getTableKeyByGridKey("grid4");
			for (PP_ProductionOrdergrid4_NODB dobj : order.pp_productionOrdergrid4_NODBs())
			{
				order.deletePP_ProductionOrdergrid4_NODB(dobj);
			}

			// 运行结果写入到列表【可用性分配】
			int queue = 1;
			for (EPP_ProductionOrder_BOM bom : order.epp_productionOrder_BOMs())
			{
				Long plantID = bom.getPlantID();

				Long materialID = bom.getMaterialID();
				BigDecimal fillingDemandQuantity = bom.getDemandQuantity();
				BigDecimal atpQuantity = bom.getCommittedQuantity();

				PP_ProductionOrdergrid4_NODB pos0 = order.newPP_ProductionOrdergrid4_NODB();

				// Only positive committed quantities are passed to order.setCommittedQuantity for
				// the row's OID, but every row still gets a grid entry.
				if (atpQuantity.compareTo(BigDecimal.ZERO) > 0)
				{
					order.setCommittedQuantity(bom.getOID(), atpQuantity);
				}

				pos0.setRelationBillDtlID(TypeConvertor.toInteger(bom.getSOID()));
				queue++;
				pos0.setATPPlantID(plantID);
				pos0.setATPMaterialID(materialID);
				// The requirement date is the planned issue date, the same date the
				// production-order ATP pass checks against.
				pos0.setATPRequirementDate(order.getPlanIssuedDate());
				pos0.setATPRequirementQuantity(fillingDemandQuantity);
				pos0.setATPBaseUnitID(bom.getBaseUnitID());
				pos0.setATPBatchCode("_");
				pos0.setATPStorageLocationID(0L);
				pos0.setATPCommittedQuantity(atpQuantity);
				pos0.setATPQuantity(atpQuantity);
			}
		}
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	// 维护订单可用性检查
	public int availabilityCheck4PMOrder(boolean isSimulation, boolean isSave, boolean isRelease, boolean isAll_Operation,
			boolean executeBillSave, boolean executeBillClose) throws Throwable
	{
		// Adds isRunATP = true and passes the other flags on in the same order.
		return this.availabilityCheck4PMOrder(isSimulation, isSave, isRelease, isAll_Operation, executeBillSave,
				executeBillClose, true);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	// 维护订单可用性检查
	public int availabilityCheck4PMOrder(boolean isSimulation, boolean isSave, boolean isRelease, boolean isAll_Operation,
			boolean executeBillSave, boolean executeBillClose, boolean isRunATP) throws Throwable
	{
		// 获取维护订单参数
		RichDocument document = this.getDocument();
		PM_MaintenanceOrder order = PM_MaintenanceOrder.parseEntity(getMidContext());
		Long subSectionID = order.getPlannerGrouPlantID();
		Long docTypeID = order.getOrderTypesID();

		// 执行判定
		EPP_ATPCheckingControl control = EPP_ATPCheckingControl.loader(getMidContext()).PlantID(subSectionID)
				.PP_ProductOrderTypeID(docTypeID)
				.AvailabilityCheck(isSave ? 2 : 1)
				.load();
		// Here isSave chooses check type 2 or 1, and the same flag later turns on the
		// release-control handling.
		if (control == null)
		{
			return 6;
		}
		else
		{
			this.runMaintenanceOrderATP(order, isSimulation, isSave, isRelease, isAll_Operation,
					new AvailabilityCheck4ProductionOrderCallback(document));
			if (isSimulation && isRunATP)
			{
				// In simulation a status of 1 or 2 only shows a message; nothing is saved or
				// closed.
				if (order.getATPStatus() == 1 || order.getATPStatus() == 2)
				{
					// 订单BOM表记录中的遗漏零部件
					Message.message(getMidContext(), "订单  遗漏零部件", 0);
				}
			}

			if (isSave) // 释放前是否要处理可用性检查
			{
				int atpStatus = order.getATPStatus();
				int releaseControl = control.getReleaseControl(); // 释放控制
				if (atpStatus == 1 || atpStatus == 2)
				{
					// ReleaseControl 1 stores _ATPMsg and returns 3, while the production-order
					// path stores _WarmMsg and returns 6.
					if (releaseControl == 1)
					{
						_context.setParas("_ATPMsg", "存在部件遗漏，是否要继续下达维护订单"); // 继续执行
						return 3;
					}
					else if (releaseControl == 2)
					{
					}
					else if (releaseControl == 3)
					{
						new com.vellelia.erp.messagelog.Error(getMidContext(), "C2", "039");
					}
				}
			}
		}
		return 6;
	}

	// 生产订单 可用性检查调用
	public void availabilityCheck4ProductionOrder(PP_ProductionOrder order) throws Throwable
	{
		// All flags are false, and the grid-rebuilding callback is passed; no rebalancing pass
		// follows.
		generateProductionOrderATP(order, false, false, false, false,
				new AvailabilityCheck4ProductionOrderCallback(order.document));
	}

	public boolean isATPCheck(Long plantID, Long materialID) throws Throwable
	{
		// Follows the first gate in newATP: no material-plant record, no checking group, or a
		// group with ATPNoCheck 1 means no check. No checking rule is consulted.
		EGS_Material_Plant ppMDVPO = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(materialID).load();
		if (ppMDVPO == null)
		{
			return false;
		}
		Long sd_CheckingGroupsID = ppMDVPO.getSD_CheckingGroupsID();
		if (sd_CheckingGroupsID <= 0)
		{
			return false;
		}
		ESD_CheckingGroups checkingGroups = ESD_CheckingGroups.load(this._context, sd_CheckingGroupsID);
		return checkingGroups.getATPNoCheck() != 1;
	}

}
