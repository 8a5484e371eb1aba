/*
 * Holds one MRP demand or supply element in a single flat record, whatever document it came from.
 * Each document-specific constructor maps one entity onto the shared fields: the open quantity, a
 * Direction sign, an element code, a distinct type number, plant and storage relations, and the
 * IDs that trace the unit back to its source demand. Most constructors also derive avaDate by
 * shifting a document date with BKCalendar, either by working days against a calendar list or by
 * plain calendar days. Units sort by avaDate through compareTo. clone copies only part of the
 * state, and the material-characteristic list is kept ordered by row number as entries are added.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * compareTo takes Object but casts it straight to MRPUnit, so sorting a collection that holds any
 * other type throws ClassCastException. Cloneable is declared, but clone builds a new instance by
 * hand and never calls super.clone.
 */
public class MRPUnit implements IMRPData, Serializable, Cloneable , Comparable<Object>{
	/**
	 * 这个类表示的是需求和供应的统一模型，结构比较杂乱 直接供MRP使用
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields keep their initializers: IDs are 0L, Direction is 1, qty is ZERO and type is -1.
	 * avaDate, theDate, totalQty and qty4Scrap stay null, so compareTo on such a unit throws
	 * NullPointerException until setAvaDate is called.
	 */
	public MRPUnit() {
		super();
	}

	/************************** 基础主数据 *******************************/

	private Long BillID = 0L;

	public Long getBillID() {
		return BillID;
	}

	public void setBillID(Long billID) {
		BillID = billID;
	}

	/**
	 * In the purchase-order constructor this is filled from its dataTime argument, not from the
	 * line's OID. In the sale-order constructor it holds the schedule-line OID.
	 */
	private Long BillDtlID = 0L;

	public Long getBillDtlID() {
		return BillDtlID;
	}

	public void setBillDtlID(Long billDtlID) {
		BillDtlID = billDtlID;
	}

	// 物料ID
	private Long MatID = 0L;
	// 基本单位
	private Long baseUnitID;
	// 供应方工厂
	private Long plantID;

	public Long getMatID() {
		return MatID;
	}

	public void setMatID(Long matID) {
		MatID = matID;
	}

	public Long getBaseUnitID() {
		return baseUnitID;
	}

	public void setBaseUnitID(Long baseUnitID) {
		this.baseUnitID = baseUnitID;
	}

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	/**
	 * Holds the plant at the other end of a cross-plant flow and stays 0L when none applies. The
	 * plan-order, production, purchase-order, maintenance and reservation constructors each pick
	 * it with their own plant comparisons.
	 */
	private Long OtherPlantID = 0L;

	public Long getOtherPlantID() {
		return OtherPlantID;
	}

	public void setOtherPlantID(Long otherPlantID) {
		OtherPlantID = otherPlantID;
	}

	private Long StorageLocationID = 0L;

	public Long getStorageLocationID() {
		return StorageLocationID;
	}

	public void setStorageLocationID(Long storageLocationID) {
		StorageLocationID = storageLocationID;
	}

	// 收发标识不是bool型，因为要做相加减运算 初始为1，待接下来定义
	private int Direction = 1;

	/**
	 * Direction is a sign: +1 for receipts and -1 for issues, so qty * Direction can be summed
	 * into a balance. The purchase-order constructor multiplies the passed direction by -1 for
	 * return items. The reservation constructor negates it when viewing from the in/out plant.
	 */
	public int getDirection() {
		return Direction;
	}

	public void setDirection(int direction) {
		Direction = direction;
	}

	// 订单凭证号
	private String OrderDocumentNumber;

	public String getOrderDocumentNumber() {
		return OrderDocumentNumber;
	}

	public void setOrderDocumentNumber(String orderDocumentNumber) {
		OrderDocumentNumber = orderDocumentNumber;
	}

	// 条目id
	private int ItemID = 0;

	public int getItemID() {
		return ItemID;
	}

	/**
	 * Spelled setItemId while the getter is getItemID, so code that pairs bean accessors by name
	 * sees two different properties; callers must use this exact spelling.
	 */
	public void setItemId(int itemID) {
		ItemID = itemID;
	}

	// 条目id
	private int LineID = 0;

	public int getLineID() {
		return LineID;
	}

	public void setLineID(int lineID) {
		LineID = lineID;
	}

	// 是否需要重排，算法过程中
	private int ReSchedule = 0;

	public int getReSchedule() {
		return ReSchedule;
	}

	public void setReSchedule(int reSchedule) {
		ReSchedule = reSchedule;
	}

	// 重排日期
	private Long ReScheduleDate = 0L;

	public Long getReScheduleDate() {
		return ReScheduleDate;
	}

	public void setReScheduleDate(Long reScheduleDate) {
		ReScheduleDate = reScheduleDate;
	}

	// 消息状态
	private int IsModified = 0;

	public int getIsModified() {
		return IsModified;
	}

	public void setIsModified(int isModified) {
		this.IsModified = isModified;
	}

	// 表明此单据是否为新生成
	private int IsFresh = 0;

	public int getIsFresh() {
		return IsFresh;
	}

	public void setIsFresh(int isFresh) {
		this.IsFresh = isFresh;
	}

	// 需求类型
	private String requirementTypeCode = "";
	/**
	 * Unlike requirementTypeCode, which starts as "", this starts as null. toString appends it
	 * only when non-null, and a plan order at depth 1 whose special gain is neither U nor P leaves
	 * it null.
	 */
	private String mrpElementCode;

	public String getRequirementTypeCode() {
		return requirementTypeCode;
	}

	public void setRequirementTypeCode(String requirementTypeCode) {
		this.requirementTypeCode = requirementTypeCode;
	}

	/**
	 * 对需求和供应类型的描述，包括子模块 “SD”,销售与分销; “PA”，PA预测; “BA”，BA需求; “FE”，FE订单类型 “U3”，U3预测;
	 * “U2”，U2需求; “F5”，F5订单类型; “VJ”，VJ出库交货; “AR”，AR订单类型; "IH",IH出入仓单; "SB",SB采购订单;
	 * "BB",BB采购申请
	 */
	public String getMRPElementCode() {
		return mrpElementCode;
	}

	public void setMRPElementCode(String mrpElementCode) {
		this.mrpElementCode = mrpElementCode;
	}

	// 计划数据反冲ID
	private Long mrpElementID = 0L;

	/**
	 * Only the forecast constructor sets this, from the forecast line's period indicator; every
	 * other unit keeps null.
	 */
	private String periodType;

	public Long getMRPElementID() {
		return mrpElementID;
	}

	public void setMRPElementID(Long mrpElementID) {
		this.mrpElementID = mrpElementID;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	/** ********************需求或在途供应的属性 ******************* */

	// 需求数量或在途数量，用于poset和产生计划单反算，预留 不能从EPP_PlanIndependentRequire拿
	private BigDecimal qty = BigDecimal.ZERO;

	/**
	 * In most constructors this is the still-open quantity, not the ordered one. Plan orders
	 * subtract the change quantity, requisitions subtract the pushed quantity, reservations
	 * subtract the picked quantity, and production and maintenance orders subtract the receipt and
	 * convert to the base unit.
	 */
	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	// 需求来源单号
	private String sourceOrderNumber = null;

	public String getSourceOrderNumber() {
		return sourceOrderNumber;
	}

	public void setSourceOrderNumber(String sourceOrderNumber) {
		this.sourceOrderNumber = sourceOrderNumber;
	}

	// 计划类型，包括基本需求和销售需求和预估
	private int planType;

	public int getPlanType() {
		return planType;
	}

	public void setPlanType(int planType) {
		this.planType = planType;
	}

	// 消耗标识
	private int consID;

	public int getConsID() {
		return consID;
	}

	public void setConsID(int consID) {
		this.consID = consID;
	}

	// 消耗标识
	private int consID2;

	public int getConsID2() {
		return consID2;
	}

	public void setConsID2(int consID2) {
		this.consID2 = consID2;
	}

	// 默认向前推算
	private boolean isCaculated = false;

	public boolean getIsCaculated() {
		return isCaculated;
	}

	public void setIsCaculated(boolean isCaculated) {
		this.isCaculated = isCaculated;
	}

	/**
	 * Set to 1 by a plan order with special gain P, and by a production order when the current
	 * plant is its producing plant. The reservation constructor forces 0, and the sale-order,
	 * purchase-order and delivery constructors take it as an argument.
	 */
	private int noMRP;

	public int getNoMRP() {
		return noMRP;
	}

	public void setNoMRP(int noMRP) {
		this.noMRP = noMRP;
	}

	private int isVirtual;

	public int getIsVirtual() {
		return isVirtual;
	}

	public void setIsVirtual(int isVirtual) {
		this.isVirtual = isVirtual;
	}

	// 需求单类型
	private int type = -1;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 是否为UB
	private int isUB = 0;
	// 固定标识
	private int fix;

	public int getIsUB() {
		return isUB;
	}

	public void setIsUB(int isUB) {
		this.isUB = isUB;
	}

	public int getFix() {
		return fix;
	}

	public void setFix(int fix) {
		this.fix = fix;
	}

	/**
	 * This is separate from fix. The constructors only ever write fix, so isFix changes only
	 * through its setter.
	 */
	private int isFix = 0;

	public int getIsFix() {
		return isFix;
	}

	public void setIsFix(int isFix) {
		this.isFix = isFix;
	}

	// 数量
	private BigDecimal qty4Scrap;

	/**
	 * Stays null unless a plan order (scrap minus changed scrap), a production order (its scrap
	 * quantity) or a maintenance order (ZERO) sets it.
	 */
	public BigDecimal getQty4Scrap() {
		return qty4Scrap;
	}

	public void setQty4Scrap(BigDecimal qty4Scrap) {
		this.qty4Scrap = qty4Scrap;
	}

	/**
	 * Only the purchase-order constructor fills this, from its theWayQuantity argument; other
	 * units keep ZERO.
	 */
	private BigDecimal theWayQuantity = BigDecimal.ZERO;

	public BigDecimal getTheWayQuantity() {
		return theWayQuantity;
	}

	public void setTheWayQuantity(BigDecimal theWayQuantity) {
		this.theWayQuantity = theWayQuantity;
	}

	private String purType;

	public String getPurType() {
		return purType;
	}

	public void setPurType(String purType) {
		this.purType = purType;
	}

	private String specialGain;

	public String getSpecialGain() {
		return specialGain;
	}

	public void setSpecialGain(String specialGain) {
		this.specialGain = specialGain;
	}

	/** ********************供应或需求日期的属性 ******************* */

	// 供应可用日期，供应类型是指剩余可供货数量可用时间
	private Long avaDate;
	// 供应可用也就是需求截取时间
	private Long theDate;

	/**
	 * avaDate is the only key compareTo uses. Independent requirements and sale orders copy a
	 * document date unchanged. Plan, production, requisition and purchase orders shift a start,
	 * end or delivery date with BKCalendar before storing getDateLong.
	 */
	public Long getAvaDate() {
		return avaDate;
	}

	public void setAvaDate(Long avaDate) {
		this.avaDate = avaDate;
	}

	public Long getTheDate() {
		return theDate;
	}

	public void setTheDate(Long theDate) {
		this.theDate = theDate;
	}

	// 需求日期
	private Long requireDate = 0L;

	/**
	 * Must stay non-null: clone calls equals on requireDate, endDate, startDate and opDate, so
	 * setting any of them to null makes clone throw NullPointerException.
	 */
	public Long getRequireDate() {
		return requireDate;
	}

	public void setRequireDate(Long requireDate) {
		this.requireDate = requireDate;
	}

	// 结束日期
	private Long endDate = 0L;

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	// 开始日期
	private Long startDate = 0L;

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	private Long opDate = 0L;

	public Long getOpDate() {
		return opDate;
	}

	public void setOpDate(Long opDate) {
		this.opDate = opDate;
	}

	// 处理时间
	private int grpt;

	public int getGRPT() {
		return grpt;
	}

	public void setGRPT(int grpt) {
		this.grpt = grpt;
	}

	// 总的量
	private BigDecimal totalQty;

	/**
	 * Only the plan-order constructor fills this, as qty plus qty4Scrap; every other unit keeps
	 * null.
	 */
	public BigDecimal getTotalQty() {
		return totalQty;
	}

	public void setTotalQty(BigDecimal totalQty) {
		this.totalQty = totalQty;
	}

	private int isNoFinalAssembly = 0;

	public int getIsNoFinalAssembly() {
		return isNoFinalAssembly;
	}

	public void setIsNoFinalAssembly(int isNoFinalAssembly) {
		this.isNoFinalAssembly = isNoFinalAssembly;
	}

	// 特殊库存标识
	private String specialSt;

	public String getSpecialSt() {
		return specialSt;
	}

	public void setSpecialSt(String specialSt) {
		this.specialSt = specialSt;
	}

	// 特殊采购类型需要注
	private Long identityE = 0L;

	/**
	 * setSpecialValuetoMRPUnit fills this with the sale order bill ID when the special identity is
	 * E.
	 */
	public Long getIdentity_E() {
		return identityE;
	}

	public void setIdentity_E(Long identityE) {
		this.identityE = identityE;
	}

	// 特殊采购类型需要注
	private Long identityEItemDtlID = 0L;

	/**
	 * Separate from identityEItem. setSpecialValuetoMRPUnit and applyBookText write identityEItem
	 * and never this field.
	 */
	public Long getIdentity_E_ItemDtlID() {
		return identityEItemDtlID;
	}

	public void setIdentity_E_ItemDtlID(Long identityEItem) {
		this.identityEItemDtlID = identityEItem;
	}

	// E类型有一个根物料ID，送货等同合并到计划反查上面
	private Long rootMaterialSaleOrderBillDtlID = 0L;

	public Long getRootMaterial_SaleOrderBillDtlID() {
		return rootMaterialSaleOrderBillDtlID;
	}

	public void setRootMaterial_SaleOrderBillDtlID(
			Long rootMaterialSaleOrderBillDtlID) {
		this.rootMaterialSaleOrderBillDtlID = rootMaterialSaleOrderBillDtlID;
	}

	/**
	 * Routes the identity by code, case-insensitively. E stores the sale order bill ID in
	 * identityE and the identity ID in identityEItem; O and Q store only the identity ID. For
	 * example ("e", 77, 500) gives identityE=500 and identityEItem=77. Any other code changes
	 * nothing, and a null code throws NullPointerException.
	 */
	public void setSpecialValuetoMRPUnit(String specialIdentiy, Long identityID,
			Long saleOrderBillID) {
		if (specialIdentiy.equalsIgnoreCase("E")) {
			this.identityE = saleOrderBillID;
			this.identityEItem = identityID;
		} else if (specialIdentiy.equalsIgnoreCase("O")) {
			this.identityO = identityID;
		} else if (specialIdentiy.equalsIgnoreCase("Q")) {
			this.identityQ = identityID;
		}
	}

	/**
	 * Its accessors are spelled getIdentityE_Item and setIdentity_E_Item. clone copies it only for
	 * special stock E, and applyBookText can overwrite it.
	 */
	private Long identityEItem = 0L;

	public Long getIdentityE_Item() {
		return identityEItem;
	}

	public void setIdentity_E_Item(Long identityEItem) {
		this.identityEItem = identityEItem;
	}

	private Long identityO = 0L;

	public Long getIdentity_O() {
		return identityO;
	}

	public void setIdentity_O(Long identityO) {
		this.identityO = identityO;
	}

	private Long identityQ = 0L;

	public Long getIdentity_Q() {
		return identityQ;
	}

	public void setIdentity_Q(Long identityQ) {
		this.identityQ = identityQ;
	}

	// 预留ID
	private Long resbID = 0L;

	public Long getResbID() {
		return resbID;
	}

	public void setResbID(Long resbID) {
		this.resbID = resbID;
	}

	// 需求ID
	private Long demandSrcPlanOrderID = 0L;

	public Long getDemandSrcPlanOrderID() {
		return demandSrcPlanOrderID;
	}

	public void setDemandSrcPlanOrderID(Long demandSrcPlanOrderID) {
		this.demandSrcPlanOrderID = demandSrcPlanOrderID;
	}

	private BigDecimal businessBOMBaseQuantity;

	public BigDecimal getBusiness_BOMBaseQuantity() {
		return businessBOMBaseQuantity;
	}

	public void setBusiness_BOMBaseQuantity(BigDecimal businessBOMBaseQuantity) {
		this.businessBOMBaseQuantity = businessBOMBaseQuantity;
	}

	// 需求单位数量
	private BigDecimal businessQuantity;

	public BigDecimal getBusinessQuantity() {
		return businessQuantity;
	}

	public void setBusinessQuantity(BigDecimal businessQuantity) {
		this.businessQuantity = businessQuantity;
	}

	// 需求的单位ID
	private Long businessUnitID = 0L;
	// 需求单位2基本单位分子
	private int Order2BaseNumerator;
	// 需求单位2基本单位分母
	private int Order2BaseDenominator;

	public Long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(Long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	/**
	 * The numerator and denominator kept here are not used by the constructors; the production and
	 * maintenance constructors read the conversion directly from their entities.
	 */
	public int getOrder2BaseNumerator() {
		return Order2BaseNumerator;
	}

	public void setOrder2BaseNumerator(int order2BaseNumerator) {
		Order2BaseNumerator = order2BaseNumerator;
	}

	public int getOrder2BaseDenominator() {
		return Order2BaseDenominator;
	}

	public void setOrder2BaseDenominator(int order2BaseDenominator) {
		Order2BaseDenominator = order2BaseDenominator;
	}

	// 来源计划反查ID
	private Long srcDemandMRPElementID = 0L;

	/**
	 * These three source IDs trace a unit back to the demand that caused it. The plan-order
	 * constructor takes the order ID from getSrcDemandOrderID, while the requisition and
	 * purchase-order constructors take it from getSrcDemandOrderBillID.
	 */
	public Long getSrcDemand_MRPElementID() {
		return srcDemandMRPElementID;
	}

	public void setSrcDemand_MRPElementID(Long srcDemandMRPElementID) {
		this.srcDemandMRPElementID = srcDemandMRPElementID;
	}

	// 来源需求单据ID
	private Long srcDemandOrderID = 0L;

	public Long getSrcDemand_OrderID() {
		return srcDemandOrderID;
	}

	public void setSrcDemand_OrderID(Long srcDemandOrderID) {
		this.srcDemandOrderID = srcDemandOrderID;
	}

	// 来源需求单据清单ID
	private Long srcDemandOrderBillDtlID = 0L;

	public Long getSrcDemand_OrderBillDtlID() {
		return srcDemandOrderBillDtlID;
	}

	public void setSrcDemand_OrderBillDtlID(Long srcDemandOrderBillDtlID) {
		this.srcDemandOrderBillDtlID = srcDemandOrderBillDtlID;
	}

	private int CoProduct;

	public int getCoProduct() {
		return CoProduct;
	}

	public void setCoProduct(int coProduct) {
		CoProduct = coProduct;
	}

	private String substituteProjectGroup;

	public String getSubstituteProjectGroup() {
		return substituteProjectGroup;
	}

	public void setSubstituteProjectGroup(String substituteProjectGroup) {
		this.substituteProjectGroup = substituteProjectGroup;
	}

	private int priority;

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	private int strategy;

	/**
	 * 0,原始策略 ; 1,优先策略 ; 2,平均分配策略
	 */
	public int getStrategy() {
		return strategy;
	}

	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	private int enablePercent;

	/**
	 * 0,不启用; 1，启用百分比
	 */
	public int getEnablePercent() {
		return enablePercent;
	}

	public void setEnablePercent(int enablePercent) {
		this.enablePercent = enablePercent;
	}

	private int DiscontinuationIndicator;

	public int getDiscontinuationIndicator() {
		return DiscontinuationIndicator;
	}

	public void setDiscontinuationIndicator(int discontinuationIndicator) {
		DiscontinuationIndicator = discontinuationIndicator;
	}

	private String followupGroup;

	/**
	 * 后续组
	 */
	public String getFollowupGroup() {
		return followupGroup;
	}

	public void setFollowupGroup(String followupGroup) {
		this.followupGroup = followupGroup;
	}

	private String endGroup;

	/**
	 * 结束组
	 */
	public String getEndGroup() {
		return endGroup;
	}

	public void setEndGroup(String endGroup) {
		this.endGroup = endGroup;
	}

	private int discontinuationType;

	/**
	 * 停产类型，如：EPP_DiscontinuationTypeGroup的终止类型 tip：h_EPP_DisconTypeGroup.DisconType
	 */
	public int getDiscontinuationType() {
		return discontinuationType;
	}

	public void setDiscontinuationType(int discontinuationType) {
		this.discontinuationType = discontinuationType;
	}

	private String followupItem;

	/**
	 * 后续品目，
	 */
	public String getFollowupItem() {
		return followupItem;
	}

	public void setFollowupItem(String followupItem) {
		this.followupItem = followupItem;
	}

	private BigDecimal originalQuantity;

	/**
	 * 初始数量，主要用于替代物料方面
	 */
	public BigDecimal getOriginalQuantity() {
		return originalQuantity;
	}

	public void setOriginalQuantity(BigDecimal originalQuantity) {
		this.originalQuantity = originalQuantity;
	}

	@Override
	public String toString() {
		// Builds a fixed summary such as "MRPUnit [BillID=5,BillDtlID=0,avaDate=...]". The element
		// code is appended after "---elementcode=" only when it is set.
		String res = "MRPUnit [BillID=" + this.BillID + ",BillDtlID="
				+ this.BillDtlID + ",avaDate=" + this.avaDate + ", matId="
				+ MatID + ", plantId=" + plantID + ", direction=" + Direction
				+ ", qty=" + qty + ", noMRP=" + noMRP + ", type=" + type+ "]";
		if (mrpElementCode!=null){
			res = res + "---elementcode=" + mrpElementCode;
		}
		return res;
	}

	@Override
	public int compareTo(Object o) {
		// Sorts ascending by avaDate, so Collections.sort puts the earliest available unit first.
		// Two units with the same date compare as 0. A null avaDate on either side throws
		// NullPointerException.
		MRPUnit unit = (MRPUnit) o;
		return this.avaDate.compareTo(unit.avaDate);
	}

	/**
	 * Returns a new unit with only the listed fields copied; it never throws
	 * CloneNotSupportedException. qty, MatID, BillID, BillDtlID and the source-demand IDs are not
	 * copied, so the copy has qty ZERO and MatID 0L, and callers must set them before planning
	 * with it.
	 */
	@Override
	public MRPUnit clone() throws CloneNotSupportedException {
		// 供应或者需求都会走入这样一个分支
		MRPUnit mRPUnit = new MRPUnit();
		mRPUnit.Direction = Direction;
		mRPUnit.consID = consID;
		mRPUnit.consID2 = consID2;
		mRPUnit.type = type;
		// 单号
		mRPUnit.OrderDocumentNumber = OrderDocumentNumber;
		// 条目id
		mRPUnit.ItemID = ItemID;
		// 条目id
		mRPUnit.LineID = LineID;
		// 供应可用日期
		mRPUnit.avaDate = avaDate;
		// 预留单
		if (!requireDate.equals(0L)) {
			mRPUnit.requireDate = requireDate;
		}
		// 结束日期
		if (!endDate.equals(0L)) {
			mRPUnit.endDate = endDate;
		}
		// 开始日期
		if (!startDate.equals(0L)) {
			mRPUnit.startDate = startDate;
		}
		// Like the three date checks above, copying only nonzero values gives the same result as
		// copying always, because the new unit already holds 0L.
		if (!opDate.equals(0L)) {
			mRPUnit.opDate = opDate;
		}
		mRPUnit.specialSt = specialSt;
		// String.matches is a full, case-sensitive regex match, so only a special stock of exactly
		// "E" copies the E identities; "e" does not, unlike the equalsIgnoreCase tests elsewhere.
		// identityO and identityQ are never copied.
		if (mRPUnit.specialSt != null && specialSt.matches("E")) {
			mRPUnit.identityE = identityE;
			mRPUnit.identityEItem = identityEItem;
			mRPUnit.LineID = LineID;
		}
		// A fixed vendor is carried over only when it is positive; otherwise the copy keeps its
		// default 0L.
		if (this.getFixVendorID() > 0) {
			mRPUnit.fixVendorID = fixVendorID;
		}
		mRPUnit.purType = purType;
		mRPUnit.StorageLocationID = StorageLocationID;
		mRPUnit.specialGain = specialGain;
		mRPUnit.noMRP = noMRP;
		mRPUnit.plantID = plantID;
		mRPUnit.OtherPlantID = OtherPlantID;
		mRPUnit.mrpElementID = mrpElementID;
		mRPUnit.mrpElementCode = mrpElementCode;
		return mRPUnit;
	}

	/**
	 * Sets only the fields a caller supplies directly; every other field keeps its initializer.
	 */
	public MRPUnit(Long materialID, Long supplyPlantID,
			Long storageLocationID, String mrpElementCode, String specialStock,
			int type, int direction, BigDecimal qty, Long avaDate) {
		super();
		this.MatID = materialID;
		this.plantID = supplyPlantID;
		this.StorageLocationID = storageLocationID;
		this.mrpElementCode = mrpElementCode;
		this.specialSt = specialStock;
		this.type = type;
		this.Direction = direction;
		this.qty = qty;
		this.avaDate = avaDate;
	}

	/**
	 * Turns an independent requirement into a demand with Direction -1 and code "PP". The
	 * requirement type code is read from the client's requirement-type map, so that map must hold
	 * the row's type ID. MatID and plantID are not set here.
	 */
	public MRPUnit(EPP_PlanIndependentRequire requireData, MRPClient ce)
			throws Throwable {
		super();
		// 无需转换
		this.BillDtlID = requireData.getOID();
		this.Direction = -1;
		this.avaDate = requireData.getRequirementDate();
		this.qty = requireData.getPlannedQuantity();
		this.mrpElementCode = "PP";
		// 需求类型
		Long RequirementTypeID = requireData.getRequireTypeID();
		// The requirement type code comes from this lookup, and getCode is called on the result
		// without a null check.
		EPP_RequirementType etRequirementType = ce
				.getRequirementTypeMap().get(RequirementTypeID);
		this.requirementTypeCode = etRequirementType.getCode();
		// 消耗标识
		this.consID = requireData.getConsumeIdentify();
		this.consID2 = requireData.getConsumptionArea();
		// 计划标识
		this.planType = requireData.getPlanIdentify();
		this.type = 2;
	}

	/**
	 * Turns a plan order into either a supply ("PA") or a UB demand ("U3"). MatID and plantID are
	 * not assigned here and have to be set by the caller.
	 */
	public MRPUnit(Long orderListID, EPP_PlanOrder planOrderHeadData,
			List<BKCalendar> ephList, int mrpDepth, int Days, Long sECInterval,
			int SECIndicator) throws Throwable {
		// 无需转换
		this.BillID = planOrderHeadData.getOID();
		this.purType = planOrderHeadData.getPurchaseType();
		this.specialGain = planOrderHeadData.getSpecialGain();
		// The open quantity is planned minus changed, and the open scrap is scrap minus changed
		// scrap. For example, planned 100 and changed 30 give qty 70; scrap 5 and changed scrap 1
		// give 4; totalQty is 74.
		BigDecimal qty = planOrderHeadData.getPlannedQuantity().subtract(
				planOrderHeadData.getChangeQuantity());
		BigDecimal qty4Scrap = planOrderHeadData.getScrapQuantity().subtract(
				planOrderHeadData.getChangeScrapeQuantity());
		this.qty = qty;
		this.qty4Scrap = qty4Scrap;
		this.totalQty = qty.add(qty4Scrap);
		this.type = 6;
		// 生产计划需求和供应 PA：Plant available quantity
		// PR：Planning required quantity MU：UB from planning dept
		this.OrderDocumentNumber = planOrderHeadData.getDocumentNumber();
		// 预留
		this.resbID = planOrderHeadData.getReservationID();
		this.StorageLocationID = planOrderHeadData.getStorageLocationID();
		// 需求条目ID
		this.demandSrcPlanOrderID = planOrderHeadData.getSrcDemandOrderBillID();
		// MRPID
		this.srcDemandMRPElementID = planOrderHeadData.getSrcMRPElementID();
		// 需求ID
		this.srcDemandOrderID = planOrderHeadData.getSrcDemandOrderID();
		// 需求条目ID
		this.srcDemandOrderBillDtlID = planOrderHeadData.getSrcDemandOrderBillDtlID();
		this.startDate = planOrderHeadData.getBasicStartDate();
		this.endDate = planOrderHeadData.getBasicEndDate();
		// 计划标识
		if (planOrderHeadData.getOrderType().equalsIgnoreCase("VP"))
			this.planType = 3;
		else
			this.planType = 1;

		// Only at depth 1 does special gain decide the role. U makes a demand (Direction -1, isUB
		// 1, "U3"). P keeps the supply direction but sets noMRP 1, code "PA" and the planning
		// plant as OtherPlantID. Any other depth is a plain "PA" supply with Direction 1.
		if (mrpDepth == 1) {
			if (planOrderHeadData.getSpecialGain().equalsIgnoreCase("U")) {
				this.Direction = -1;
				this.isUB = 1;
				this.mrpElementCode = "U3";
				// U 需要转换日期，然后加到不需要计算的未收货合集里面
			} else if (planOrderHeadData.getSpecialGain().equalsIgnoreCase("P")) {
				this.noMRP = 1;
				this.mrpElementCode = "PA";
				// 供货方工厂
				this.OtherPlantID = planOrderHeadData.getPlanPlantID();
			}
		} else {
			this.mrpElementCode = "PA";
			this.Direction = 1;
		}

		// avaDate defaults to the MRP date. A UB unit instead starts from the basic start date
		// and, when Days > 0, moves that many days against ephList; when Days is 0 or below the
		// start date is used unchanged.
		BKCalendar bkCalendar = new BKCalendar(planOrderHeadData.getMRPDate());
		if (this.getIsUB() == 1) {
			// U标识，跟被产方单位相同
			// 开始货物，读工厂日历和已经处理的时间
			bkCalendar = new BKCalendar(planOrderHeadData.getBasicStartDate());
			// 是否后送，如果是，再计算日历
			if (Days > 0) {
				bkCalendar.moveDay(Days, ephList);
			}
		}
		this.avaDate = bkCalendar.getDateLong();
		// 固定标识
		this.fix = planOrderHeadData.getIsFixed();
		// 挪过固定
		if (SECIndicator == 1 || SECIndicator == 2) {
			// Under indicator 1 or 2, any unit available before sECInterval is forced fixed even
			// if the order is not. For example, avaDate 90 with interval 100 sets fix to 1;
			// avaDate 100 keeps the order's own flag.
			if (this.getAvaDate().compareTo(sECInterval) < 0) {
				this.fix = 1;
			}
		}
		// The fixed vendor is kept only for fixed units, so a unit that is not fixed always
		// carries vendor 0L.
		if (this.getFix() == 1) {
			this.fixVendorID = planOrderHeadData.getFixVendorID();
		} else {
			this.fixVendorID = 0L;
		}

		// 被产方工厂
		if(planOrderHeadData.getProductPlantID().compareTo(planOrderHeadData.getPlanPlantID())!=0){
			// This runs after the depth branch, so when the producing and planning plants differ
			// it overwrites the planning plant that special gain P stored in OtherPlantID.
			this.OtherPlantID = planOrderHeadData.getProductPlantID();
		}
		
		//更新版本，判断id有没有变化
		this.editTime = planOrderHeadData.getModifyTime().getTime();
	}

	/**
	 * A production order is always a receipt: Direction keeps its default of 1, and the unit gets
	 * code "FE" and type 9.
	 */
	public MRPUnit(Long plantID, EPP_ProductionOrder proHeadData,
			List<BKCalendar> calist) throws Throwable {
		super();
		this.BillID = proHeadData.getOID();
		this.plantID = plantID;
		this.MatID = proHeadData.getMaterialID();
		this.StorageLocationID = proHeadData.getStorageLocationID();
		// 基本单位
		BigDecimal beforeQty = proHeadData.getBusinessQuantity().subtract(proHeadData.getReceiptQuantity());
		// Open business quantity times numerator divided by denominator gives base units.
		// divide(BigDecimal, int) reads 6 as the rounding mode ROUND_HALF_EVEN, and the quotient
		// keeps the scale of the product. For example, (10-4)*3/2 gives 9. A zero denominator
		// throws ArithmeticException.
		this.qty =beforeQty.multiply(new BigDecimal(proHeadData.getOrder2BaseNumerator())).divide(new BigDecimal(proHeadData.getOrder2BaseDenominator()),6);
		this.qty4Scrap = proHeadData.getScrapQuantity();
		this.OrderDocumentNumber = proHeadData.getDocumentNumber();
		// 转换
		this.type = 9;
		this.mrpElementCode = "FE";
		this.demandSrcPlanOrderID = proHeadData.getSrcDemandOrderBillID();
		// 日历转换,开工时间转成在库的时间
		BKCalendar bkCalendar = new BKCalendar(proHeadData.getBasicEndDate());
		bkCalendar.moveDay(proHeadData.getReceiptHandleTime(), calist);
		this.avaDate = bkCalendar.getDateLong();
		// When planning and producing plants differ, the current plantID decides the view. As the
		// planning plant, OtherPlantID becomes the producing plant. As the producing plant, the
		// unit is marked noMRP 1 and OtherPlantID becomes the planning plant. When both plants are
		// equal, neither is set.
		if(proHeadData.getPlanPlantID().compareTo(proHeadData.getProductPlantID())!=0
				&& proHeadData.getPlanPlantID().compareTo(plantID)==0){
			this.OtherPlantID = proHeadData.getProductPlantID();
		}else if(proHeadData.getPlanPlantID().compareTo(proHeadData.getProductPlantID())!=0
				&& proHeadData.getProductPlantID().compareTo(plantID)==0){
			this.noMRP = 1;
			this.OtherPlantID = proHeadData.getPlanPlantID();
		}
		Long SrcMRPElementID = proHeadData.getSrcMRPElementID();
		Long SrcDemandOrderID = proHeadData.getSrcDemandOrderID();
		Long SrcDemandOrderBillDtlID = proHeadData.getSrcDemandOrderBillDtlID();

		this.srcDemandMRPElementID = SrcMRPElementID;
		this.srcDemandOrderID = SrcDemandOrderID;
		this.srcDemandOrderBillDtlID = SrcDemandOrderBillDtlID;

	}

	/**
	 * Document number and modify time are read from the entity's backing DataTable at the entity's
	 * own bookmark, not through typed getters. A null ModifyTime fails when getTime is called on
	 * it.
	 */
	public MRPUnit(Long bookMark, EMM_PurchaseRequisitionDtl etPurchaseRequisitionDtl,
			List<BKCalendar> bkCalendarList, int mutType, Long mutInterval,
			int isUB) throws Throwable {

		int lookDtlBookMark = etPurchaseRequisitionDtl.getBookMark();
		DataTable dataTable = etPurchaseRequisitionDtl.rst;
		this.BillID = etPurchaseRequisitionDtl.getSOID();
		this.BillDtlID = etPurchaseRequisitionDtl.getOID();
		this.StorageLocationID = etPurchaseRequisitionDtl.getStorageLocationID();
		this.OrderDocumentNumber = TypeConvertor.toString(dataTable.getObject(lookDtlBookMark, "DocumentNumber"));
		this.ItemID = etPurchaseRequisitionDtl.getSequence();
		// Open quantity is the base quantity minus what has already been pushed on; for example 50
		// minus 20 gives 30.
		this.qty = etPurchaseRequisitionDtl.getBaseQuantity().subtract(etPurchaseRequisitionDtl.getPushedBaseQuantity());
		this.isUB = isUB;
		this.demandSrcPlanOrderID = etPurchaseRequisitionDtl.getSrcDemandOrderBillID();
		this.editTime = VarUtil.toTimestamp(dataTable.getDateTime(lookDtlBookMark, "ModifyTime")).getTime();
		this.type = 7;
		BKCalendar bkCalendar = new BKCalendar(etPurchaseRequisitionDtl.getDeliveryDate());
		this.startDate = etPurchaseRequisitionDtl.getReleaseDate();
		this.endDate = etPurchaseRequisitionDtl.getDeliveryDate();
		// A UB requisition is a demand ("U2", Direction -1) with the requisition plant as
		// OtherPlantID; its delivery date moves back by the planned delivery days through add,
		// which gets no calendar list. Otherwise it is a "BA" supply whose date moves forward by
		// the GR processing days with moveDay over the working calendar.
		if (this.getIsUB() == 1) {
			this.Direction = -1;
			this.mrpElementCode = "U2";
			this.OtherPlantID = etPurchaseRequisitionDtl.getPlantID();
			// 移动时间
			int moveDay = etPurchaseRequisitionDtl.getPlanDeliveryDays();
			if (moveDay > 0) {
				bkCalendar.add(Calendar.DATE, -1 * moveDay);
			}
		} else {
			this.Direction = 1;
			this.mrpElementCode = "BA";
			this.startDate=etPurchaseRequisitionDtl.getReleaseDate();
			this.endDate=etPurchaseRequisitionDtl.getDeliveryDate();
			int moveDay = etPurchaseRequisitionDtl.getGRProcessDays();
			if (moveDay > 0) {
				bkCalendar.moveDay(moveDay, bkCalendarList);
			}
		}

		// avaDate stores the shifted date, and calcFixFlag below tests that same shifted calendar
		// against mutInterval.
		this.avaDate = bkCalendar.getDateLong();

		// isfixed OR 进入固定区间

		this.fix = calcFixFlag(etPurchaseRequisitionDtl, bkCalendar, mutType, mutInterval);
		// 可以确定是固定供应商
		this.fixVendorID = etPurchaseRequisitionDtl.getFixedVendorID();

		this.resbID = etPurchaseRequisitionDtl.getReservationID();

		Long srcDemandMRPElementID=etPurchaseRequisitionDtl.getSrcMRPElementID();
		Long srcDemandOrderID=etPurchaseRequisitionDtl.getSrcDemandOrderBillID();
		Long srcDemandOrderBillDtlID=etPurchaseRequisitionDtl.getSrcDemandOrderBillDtlID();
		
		this.srcDemandMRPElementID=srcDemandMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
	
	
	}

	/**
	 * The checks run in order and the first match wins. Any create indicator except B or U is
	 * fixed, then an explicitly fixed line, then a line with a pushed quantity. After that, under
	 * mutType 1 or 2, a line dated before mutInterval is fixed. For example, B, not fixed, pushed
	 * 0, mutType 1, date 90 and interval 100 gives 1; a date of 100 gives 0.
	 */
	private int calcFixFlag(EMM_PurchaseRequisitionDtl dtl, BKCalendar bkCalendar, int mutType, Long mutInterval) throws Throwable {
		// 如果为B,U是否进行范围算法，其余全部固定
		String offtype = dtl.getCreateIndicator();
		if (offtype.equalsIgnoreCase("B") || offtype.equalsIgnoreCase("U")) {
			// 如果为B，U进行判断，“U”不需要判断,K也不需要处理,A代表指定，L代表手工，当U的V时，不做判断
		} else {
			// 其余的全部固定
			return 1;
		}
		// 固定标识
		if (dtl.getIsFixed() > 0) {
			return 1;
		}
		// 已转单，不再计算
		if (dtl.getPushedBaseQuantity().compareTo(BigDecimal.ZERO) > 0) {
			return 1;
		}
		// 挪过固定
		if (mutType == 1 || mutType == 2) {

			if (bkCalendar.getDateLong().compareTo(mutInterval) < 0) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Builds a purchase-order line unit whose quantity, direction, noMRP, element code and
	 * reference date all come from the caller rather than from the line.
	 */
	public MRPUnit(Long plantID, EMM_PurchaseOrderDtl etPoDtl, Long dataTime, int direction, int noMRP, BigDecimal baseQuantity, Long refAvaDate, String mrpElementCode, BigDecimal theWayQuantity, List<BKCalendar> bkCalendarList, int isUB) throws Throwable {
		// A return item gives -1, so it flips the caller's direction; for example direction 1 on a
		// return line is stored as -1.
		int fandshu=etPoDtl.getIsReturnItem()==0?1:-1;
		
		
		
		// 无需转换
		this.BillID = etPoDtl.getSOID();
		this.BillDtlID = dataTime;
		this.StorageLocationID = etPoDtl.getStorageLocationID();
		this.Direction = direction*fandshu;
		this.noMRP = noMRP;
		this.qty = baseQuantity;
		this.mrpElementCode = mrpElementCode;
		this.isUB = isUB;
		this.theWayQuantity = theWayQuantity;
		BKCalendar bkCalendar = new BKCalendar(refAvaDate);
		// 是否进去，如果这里有问题，把list转换成map，效率会好
		if (this.getIsUB() == 1) {
			// For UB lines the date moves by plain days without the calendar list: forward for
			// return items, backward otherwise. Non-UB lines move forward by the receipt
			// processing days over working days.
			int moveDay = etPoDtl.getPlanDeliveryDays();
			if (moveDay > 0) {
				if(etPoDtl.getIsReturnItem()==1){
					bkCalendar.add(Calendar.DATE, moveDay);
				}else{
					bkCalendar.add(Calendar.DATE, moveDay*-1);
				}
				
			}
		} else {
			// 转换
			int moveDay = etPoDtl.getReceiptProcessDays();
			if (moveDay > 0) {
				bkCalendar.moveDay(moveDay, bkCalendarList);
			}
		}
		int lookBookMark = etPoDtl.getBookMark();
		DataTable dataTable = etPoDtl.rst;
		// endDate keeps the unshifted reference date, while avaDate gets the shifted one.
		this.endDate = refAvaDate;
		this.avaDate = bkCalendar.getDateLong();
		this.OrderDocumentNumber = TypeConvertor.toString(dataTable.getObject(lookBookMark, "DocumentNumber"));
		this.ItemID = etPoDtl.getSequence();
		this.demandSrcPlanOrderID = etPoDtl.getSrcDemandOrderBillID();
		this.type = 8;
		// The vendor comes from the order row's VendorID whatever the fix state is, unlike plan
		// orders, which keep a vendor only when fixed.
		this.fixVendorID = TypeConvertor.toLong(dataTable.getObject(lookBookMark, "VendorID"));

		Long srcDemandMRPElementID=etPoDtl.getSrcMRPElementID();
		Long srcDemandOrderID=etPoDtl.getSrcDemandOrderBillID();
		Long srcDemandOrderBillDtlID=etPoDtl.getSrcDemandOrderBillDtlID();
		
		this.srcDemandMRPElementID=srcDemandMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
		//SrcStockPlantID 供货方工厂
		
		Long srcStockPlantID=TypeConvertor.toLong(dataTable.getObject(lookBookMark, EMM_PurchaseOrderHead.columnNameByKey("SupplyingPlantID")));
		//被方采购了双工厂跨公司销售订单
		if(etPoDtl.getPlantID().compareTo(plantID)==0){
			// When the line's plant is the current plant, a positive supplying plant becomes
			// OtherPlantID. When the line belongs to another plant, the line's own plant becomes
			// OtherPlantID. A supplying plant of 0 leaves OtherPlantID at 0L in both cases.
			if(srcStockPlantID>0){
				this.OtherPlantID = srcStockPlantID;
			}
		}else{
			if(srcStockPlantID>0){
				//采购方计算双工厂外部采购
				this.OtherPlantID = etPoDtl.getPlantID();
			}
		}
		
	}

	/**
	 * A maintenance order always becomes a receipt ("IH", type 11, Direction 1). Its quantity is
	 * converted exactly as for production orders, and its date is the basic finish date passed
	 * through moveDay with zero days.
	 */
	public MRPUnit(Long plantID, EPM_MaintenanceOrderHead etMaintainOrderHead, List<BKCalendar> ephList) throws Throwable {
		super();
		this.BillID = etMaintainOrderHead.getOID();
		this.plantID = plantID;
		this.MatID = etMaintainOrderHead.getMaterialID();
		// 基本单位
		BigDecimal beforeQty = etMaintainOrderHead.getBusinessTotalQuantity().subtract(etMaintainOrderHead.getReceiptQuantity());
		this.qty =beforeQty.multiply(new BigDecimal(etMaintainOrderHead.getOrder2BaseNumerator_Head())).divide(new BigDecimal(etMaintainOrderHead.getOrder2BaseDenominator_Head()),6);
		this.qty4Scrap = BigDecimal.ZERO;
		this.OrderDocumentNumber = etMaintainOrderHead.getDocumentNumber();
		// 转换
		this.type = 11;
		this.mrpElementCode = "IH";
		// 日历转换,开工时间转成在库的时间
		BKCalendar bkCalendar = new BKCalendar(etMaintainOrderHead.getBasicFinishDate());
		bkCalendar.moveDay(0, ephList);
		this.avaDate = bkCalendar.getDateLong();
		// When from and to plants differ, the current plant decides which side is "other". Viewed
		// from the from-plant, the to-plant and to-storage are taken. Viewed from the to-plant,
		// the from side is taken. Otherwise StorageLocationID stays 0L.
		if(etMaintainOrderHead.getFromPlantID().compareTo(etMaintainOrderHead.getToPlantID())!=0
				&& etMaintainOrderHead.getFromPlantID().compareTo(plantID)==0){
			this.OtherPlantID = etMaintainOrderHead.getToPlantID();
			this.StorageLocationID=etMaintainOrderHead.getToStorageLocationID();
		}else if(etMaintainOrderHead.getFromPlantID().compareTo(etMaintainOrderHead.getToPlantID())!=0
				&& etMaintainOrderHead.getToPlantID().compareTo(plantID)==0){
			this.OtherPlantID = etMaintainOrderHead.getFromPlantID();
			this.StorageLocationID=etMaintainOrderHead.getFromStorageLocationID();
		}
	}

	/**
	 * Sale order: BillID and BillDtlID come from the schedule line, ItemID from the order line and
	 * LineID from the schedule line. Quantity, direction, noMRP and element code come from the
	 * caller. MatID and plantID are not set here.
	 */
	public MRPUnit(Long orderListID, ESD_SaleOrderDtl saleOrderDtlData,
			ESD_SaleOrder_ScheduleLineDtl saleSchedulingData, int direction,
			int noMRP, BigDecimal qtyPara, String elementCode,
			List<BKCalendar> ephList) throws Throwable {
		int bookMark = saleOrderDtlData.getBookMark();
		this.OrderDocumentNumber = TypeConvertor.toString(saleOrderDtlData.rst.getObject(bookMark, "DocumentNumber"));
		this.BillID = saleSchedulingData.getSOID();
		this.BillDtlID = saleSchedulingData.getOID();
		this.bomBillDtlID = saleOrderDtlData.getBOMBillDtlID();
		this.ItemID = saleOrderDtlData.getSequence();
		this.LineID = saleSchedulingData.getSequence();
		this.qty = qtyPara;
		this.StorageLocationID = saleOrderDtlData.getStorageLocationID();
		this.Direction = direction;
		this.mrpElementCode = elementCode;
		this.noMRP = noMRP;
		this.type = 3;
		// The schedule line's delivery date is used as avaDate without any calendar shift.
		this.avaDate = saleSchedulingData.getDeliveryDate();
		// 消耗计划标识
		this.consID = saleOrderDtlData.getDistribution();
	}

	/**
	 * An outbound delivery uses code "VJ" and type 4, with its material availability date taken
	 * unchanged as avaDate.
	 */
	public MRPUnit(Long plantID, ESD_OutboundDeliveryDtl outboundDeliveryDtlData, int noMRP) throws Throwable {
		super();
		int bookMarks = outboundDeliveryDtlData.getBookMark();
		DataTable dataTable = outboundDeliveryDtlData.rst;
		String documentNumber = TypeConvertor.toString(dataTable.getObject(bookMarks, "DocumentNumber"));
		this.BillID = outboundDeliveryDtlData.getSOID();
		this.BillDtlID = outboundDeliveryDtlData.getOID();
		this.plantID = plantID;
		this.MatID = outboundDeliveryDtlData.getMaterialID();
		this.OrderDocumentNumber = documentNumber;
		// 收货标识
		Integer isTurnBack = dataTable.getInt(bookMarks, "IsReturnDelivery");
		// IsReturnDelivery 0 makes the line an issue (-1); any other value makes it a receipt
		// (+1).
		if (isTurnBack.intValue() == 0) {
			this.Direction = -1;
		} else {
			this.Direction = 1;
		}
		this.mrpElementCode = "VJ";
		this.noMRP = noMRP;
		this.StorageLocationID = outboundDeliveryDtlData.getStorageLocationID();
		this.type = 4;
		this.qty = outboundDeliveryDtlData.getBaseQuantity();
		this.avaDate = outboundDeliveryDtlData.getMaterialAvailabilityDate();
		// 消耗计划标识
		this.consID = outboundDeliveryDtlData.getDistribution();
	}

	/**
	 * Builds a reservation line. lessOrMore 0 views it from the reservation's own plant; any other
	 * value views it from the in/out plant. Both views use the same open quantity.
	 */
	public MRPUnit(Long plantID, EMM_ReservationDtl reservationDtldata,
			int lessOrMore) throws Throwable {
		super();
		// Open quantity is the reserved base quantity minus the picked quantity, so a fully picked
		// line gives ZERO.
		this.qty = reservationDtldata.getBaseQuantity().subtract(reservationDtldata.getPickupBaseQuantity());
		this.BillID = reservationDtldata.getSOID();
		this.BillDtlID = reservationDtldata.getOID();
		this.bomBillID = reservationDtldata.getSrcBOMBillID();
		this.bomBillDtlID = reservationDtldata.getSrcBOMBillDtlID();
		this.bomSuperBillID = reservationDtldata.getSrcSuperBOMBillID();
		this.bomSuperBillDtlID = reservationDtldata.getSrcSuperBOMBillDtlID();
		this.OrderDocumentNumber = reservationDtldata.getDocumentNumber();
		this.ItemID = reservationDtldata.getSequence();
		// 计划订单与外部采购申请属于计划订单条目与外部采购申请条目
		this.demandSrcPlanOrderID = reservationDtldata.getSrcPlanOrderID();
		this.avaDate = reservationDtldata.getRequirementDate();
		// 确认标识，MR订单数量预留标记用途
		this.mrpElementID = reservationDtldata.getMRPElementID();
		this.type = 5;
		this.noMRP = 0;
		this.MatID = reservationDtldata.getMaterialID();
		this.plantID = plantID;
		this.sourceMaterialID = reservationDtldata.getSrcMaterialID();
		// 最终物料组件标识
		this.isNoFinalAssembly = reservationDtldata.getIsNoFinalAssembly();
		this.specialSt = reservationDtldata.getSpecialIdentity();
		this.setSpecialValuetoMRPUnit(reservationDtldata.getSpecialIdentity(),
				reservationDtldata.getIdentityID(), reservationDtldata.getSrcSaleOrderBillID());
		if (reservationDtldata.getFixVendorID() > 0) {
			this.fixVendorID = reservationDtldata.getFixVendorID();
		}
		Long srcDemandMRPElementID=reservationDtldata.getSrcDemandMRPElementID();
		Long srcDemandOrderID=reservationDtldata.getSrcDemandOrderBillID();
		Long srcDemandOrderBillDtlID=reservationDtldata.getSrcDemandOrderBillDtlID();
		
		this.srcDemandMRPElementID=srcDemandMRPElementID;
		this.srcDemandOrderID=srcDemandOrderID;
		this.srcDemandOrderBillDtlID=srcDemandOrderBillDtlID;
		
		// 反冲状态为M且无来源计划反查ID时，取本预留自身
		if(reservationDtldata.getReverseStatus().equalsIgnoreCase("M")
				&&(srcDemandMRPElementID<=0l)){
			// Points the trace at this reservation itself when the reverse status is M and no
			// source MRP element is positive.
			this.srcDemandMRPElementID=reservationDtldata.getMRPElementID();
			this.srcDemandOrderID=reservationDtldata.getSOID();
			this.srcDemandOrderBillDtlID=reservationDtldata.getOID();
		}
		
		// With lessOrMore 0 the reservation's direction, in/out plant and storage location are
		// used as stored.
		if (lessOrMore == 0) {
			// 收发标识
			this.Direction = reservationDtldata.getDirection();
			this.OtherPlantID = reservationDtldata.getInOutPlantID();
			this.StorageLocationID = reservationDtldata.getStorageLocationID();
		} else {
			// 领料需要取反
			int direction = reservationDtldata.getDirection();
			this.plantID =reservationDtldata.getInOutPlantID();
			// The other view moves plantID to the in/out plant, flips the sign and uses the
			// reservation plant as OtherPlantID. For example, an issue of -1 from plant A to plant
			// B is seen from B as +1.
			this.Direction = direction * -1;
			// 收货，供货方是出入库工厂
			this.OtherPlantID = reservationDtldata.getPlantID();
			this.StorageLocationID = reservationDtldata.getInOutStorageLocationID();
		}
		// Must run after setSpecialValuetoMRPUnit, because it checks identityE and identityEItem.
		// It also replaces the element code with the row's Code column.
		applyBookText(reservationDtldata);
		
	}

	/**
	 * Takes the element code from the row's Code column and builds sourceOrderNumber from joined
	 * document-number columns chosen by that code. For E-stock rows with both IDs positive, it
	 * first overwrites identityEItem and stores the root-material ID.
	 */
	private void applyBookText(EMM_ReservationDtl reservationDtldata) throws Throwable {
		int bookMark=reservationDtldata.getBookMark();
		DataTable dataTable = reservationDtldata.rst;
		String elementCode = TypeConvertor.toString(dataTable.getObject(bookMark, "Code"));
		this.mrpElementCode = elementCode;
		// 需求部分
		if (this.getIdentity_E() > 0l && this.getIdentityE_Item()>0l) {
			// This replaces the identity ID stored by setSpecialValuetoMRPUnit with the row's
			// SaleOrderBillDtlID column.
			Long saleOrderBillID = TypeConvertor.toLong(dataTable.getLong(bookMark, "SaleOrderBillDtlID"));
			Long rootMaterialSaleOrderBillID = TypeConvertor.toLong(dataTable.getObject(bookMark, "RootMaterialSaleOrderBillDtlID"));
			this.identityEItem = saleOrderBillID;
			this.rootMaterialSaleOrderBillDtlID = rootMaterialSaleOrderBillID;
		}
		// 看是生产，还是维修订单，还是计划订单，还是外部申请，还是采购订单，综合这些生成文本逻辑
		String res=elementCode;
		Object orderNO = null;	
		// matches needs the whole code to equal the pattern. AR prefers the production-order
		// number, then the maintenance-order number. Codes other than AR, BB and SB leave
		// sourceOrderNumber null.
		if (res.matches("AR")){ // 需求
			// 看是计划订单，还是生产订单
			if (reservationDtldata.getSrcPPOrderBillID() > 0l) {
				// AR,SrcPPOrderID
				orderNO = dataTable.getObject(bookMark, "DocumentNumber_productionorder");
				this.sourceOrderNumber = TypeConvertor.toString(orderNO);
			} else if (reservationDtldata.getSrcMaintenanceOrderBillID() > 0l) {
				// AR,srcmaintainorderID
				orderNO = dataTable.getObject(bookMark, "DocumentNumber_maintainOrder");
				this.sourceOrderNumber = TypeConvertor.toString(orderNO);
			}
		} else if (res.matches("BB")) { // 供应
			// 看是计划订单，还是外部申请，还是订单文本
			orderNO = dataTable.getObject(bookMark, "DocumentNumber_planorder");// BB,SrcPlanOrderID
			// BB tries, in order, the plan-order number, then the requisition number plus "/" and
			// row, then the purchase-order number plus "/" and row. A null or empty value falls
			// through to the next; for example document "4500" with row "10" gives "4500/10".
			if (orderNO != null && !TypeConvertor.toString(orderNO).equalsIgnoreCase("")) {
				this.sourceOrderNumber = TypeConvertor.toString(orderNO);
			} else {
				orderNO = dataTable.getObject(bookMark, "DocumentNumber_Purchasereq"); // BB,SrcPurchaseReqID
				if (orderNO != null && !TypeConvertor.toString(orderNO).equalsIgnoreCase("")) {
					Object itm = dataTable.getObject(bookMark, "RowNo_purchaserequisition");
					this.sourceOrderNumber = TypeConvertor.toString(orderNO) + "/" + TypeConvertor.toString(itm);
				} else {
					orderNO = dataTable.getObject(bookMark, "DocumentNumber_Purchaseorder");// BB,SrcPurchaseOrderID
					if (orderNO != null && !TypeConvertor.toString(orderNO).equalsIgnoreCase("")) {
						Object itm = dataTable.getObject(bookMark, "RowNo_Purchaseorder");
						this.sourceOrderNumber = TypeConvertor.toString(orderNO) + "/" + TypeConvertor.toString(itm);
					}
				}
			}

		} else if (res.matches("SB")) {
			// SB always takes the plan-order number, even when it is null.
			orderNO = dataTable.getObject(bookMark, "DocumentNumber_planorder");// SB,PlanOrderID
			this.sourceOrderNumber = TypeConvertor.toString(orderNO);
		}

	}

	/**
	 * A forecast line becomes a demand (Direction -1, type 10) dated by its period value. Category
	 * G gives code "PR"; any other category gives "SU".
	 */
	public MRPUnit(EPP_Predict_PredictDtl predictDtlData,String productCategory) throws Throwable {
		this.BillDtlID = predictDtlData.getOID();
		this.Direction = -1;
		this.avaDate = Long.valueOf(predictDtlData.getPeriodDateValue());
		// 预估数据修正
		if (predictDtlData.getPredictData_Correct().compareTo(BigDecimal.ZERO)>0) {
			// A corrected forecast is used only when it is greater than zero; zero or a negative
			// value falls back to the raw forecast.
			this.qty =predictDtlData.getPredictData_Correct();
		} else {
			this.qty =predictDtlData.getPredictData();
		}
		// equalsIgnoreCase is called on productCategory, so a null category throws
		// NullPointerException.
		if(productCategory.equalsIgnoreCase("G")){
			this.mrpElementCode = "PR";
		}else{
			this.mrpElementCode = "SU";
		}
		this.type = 10;
		this.periodType=predictDtlData.getPeriodIndicator();

	}

	/**
	 * Clears each characteristic, then empties the list but keeps the same list object, so a later
	 * add inserts into it without creating a new one.
	 */
	@Override
	public void clear() {
		if (this.materialClassificationCharacteristicList != null) {
			for (MRPMaterialClassificationCharacteristic Characteristic : this.materialClassificationCharacteristicList) {
				Characteristic.clear();
			}
			this.materialClassificationCharacteristicList.clear();
		}
	}

	// 来源物料ID
	private Long sourceMaterialID = 0L;

	public Long getSourceMaterialID() {
		return sourceMaterialID;
	}

	public void setSourceMaterialID(Long sourceMaterialID) {
		this.sourceMaterialID = sourceMaterialID;
	}

	// 修改时间
	private Long editTime;

	public Long getEditTime() {
		return editTime;
	}

	public void setEditTime(Long editTime) {
		this.editTime = editTime;
	}

	/**
	 * Stores the timestamp's epoch milliseconds. Because both overloads take reference types, a
	 * bare setEditTime(null) is ambiguous and does not compile.
	 */
	public void setEditTime(Timestamp editTime) {
		this.editTime = editTime.getTime();
	}

	/**
	 * clone copies this only when it is positive. The plan-order constructor resets it to 0L for
	 * units that are not fixed.
	 */
	private Long fixVendorID = 0L;

	public Long getFixVendorID() {
		return fixVendorID;
	}

	public void setFixVendorID(Long fixVendorID) {
		this.fixVendorID = fixVendorID;
	}

	private int currentItemLevel=0;
	public int getCurrentItemLevel() {
		return currentItemLevel;
	}
	public void setCurrentItemLevel(int currentItemLevel) {
		this.currentItemLevel=currentItemLevel;
	}
	private int currentItemRoute=0;
	public int getCurrentItemRoute() {
		return currentItemRoute;
	}
	public void setCurrentItemRoute(int currentItemRoute) {
		this.currentItemRoute=currentItemRoute;
	}
	
	private int parentItemLevel=0;
	public int getParentItemLevel() {
		return parentItemLevel;
	}
	public void setParentItemLevel(int parentItemLevel) {
		this.parentItemLevel=parentItemLevel;
	}
	private int parentItemRoute=0;
	public int getParentItemRoute() {
		return parentItemRoute;
	}
	public void setParentItemRoute(int parentItemRoute) {
		this.parentItemRoute=parentItemRoute;
	}

	private Long productionVersionID=0l;
	public Long getProductionVersionID() {
		return productionVersionID;
	}
	public void setProductionVersionID(Long productionVersionID) {
		this.productionVersionID=productionVersionID;
	}


	
	//清单ID
	public Long bomBillID=0l;
	public Long getBOMBillID() {
		return bomBillID;
	}
	public void setBOMBillID(Long bomBillID) {
		this.bomBillID=bomBillID;
	}

	
	//清单明细ID
	public Long bomBillDtlID=0l;
	public Long getBOMBillDtlID() {
		return bomBillDtlID;
	}
	public void setBOMBillDtlID(Long bomBillDtlID) {
		this.bomBillDtlID=bomBillDtlID;
	}
	//上层清单ID
	private Long bomSuperBillID=0l;
	public Long getBOMBillID_SuperBOM() {
		return bomSuperBillID;
	}
	public void setBOMBillID_SuperBOM(Long bomSuperBillID) {
		this.bomSuperBillID=bomSuperBillID;
	}
	
	//上层BOM明细ID
	private Long bomSuperBillDtlID=0l;
	public Long getBOMBillDtlID_SuperBOM() {
		return bomSuperBillDtlID;
	}
	public void setBOMBillDtlID_SuperBOM(Long bomSuperBillDtlID) {
		this.bomSuperBillDtlID=bomSuperBillDtlID;
	}
	//BOM条目行号
	public int bomRowNo=1;
	public int getBOMRowNo() {
		return bomRowNo;
	}
	public void setBOMRowNo(int bomRowNo) {
		this.bomRowNo=bomRowNo;
	}
	
	//BOM基本数量
	public BigDecimal bomBaseQuantity=BigDecimal.ONE;
	public BigDecimal getBOMBaseQuantity() {
		return bomBaseQuantity;
	}
	public void setBOMBaseQuantity(BigDecimal bomBaseQuantity) {
		this.bomBaseQuantity=bomBaseQuantity;
	}
	//装配方式
	private Long assemblyTypeID=0l;
	public Long getAssemblyTypeID() {
		return assemblyTypeID;
	}
	public void setAssemblyTypeID(Long assemblyTypeID) {
		this.assemblyTypeID=assemblyTypeID;
	}
	//特性评估数值
	private int isCalculatorCharacteristicValueRate;
	public int getIsCalculatorCharacteristicValueRate() {
		return isCalculatorCharacteristicValueRate;
	}
	public void setIsCalculatorCharacteristicValueRate(int isCalculatorCharacteristicValueRate) {
		this.isCalculatorCharacteristicValueRate=isCalculatorCharacteristicValueRate;
	}
	
	//物料分类-特征使用到的数据集
	private List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList=null;
	public List<MRPMaterialClassificationCharacteristic> getMaterialClassificationCharacteristicList() {
		return materialClassificationCharacteristicList;
	}
	public void setMaterialClassificationCharacteristicList(List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList) {
		this.materialClassificationCharacteristicList=materialClassificationCharacteristicList;
	}
	
	//按照特征【行号】插入到MaterialClassificationCharacteristic 集合中
	public void addMaterialClassificationCharacteristicList(MRPMaterialClassificationCharacteristic add) {
		// The list is created on the first add; afterwards each entry is inserted at the index
		// chosen by row number.
		if(materialClassificationCharacteristicList==null) {
			materialClassificationCharacteristicList=new ArrayList<MRPMaterialClassificationCharacteristic>();
		}
		int index=findCharacteristicInsertIndex(add);
		this.materialClassificationCharacteristicList.add(index,add);
	}
	
	//按照特征【rowNo】得到第一个行号不小于此rowNo的index，行号小于0时插入到最后
	private int findCharacteristicInsertIndex(MRPMaterialClassificationCharacteristic add) {
		// Returns the first index whose row number is at or above the new one, so a new entry goes
		// before existing equal rows. For example, adding row 3 to [1,3,5] gives index 1. A
		// negative row number appends at the end.
		int addRowNo=add.getCharacteristicRowNo();
		if(addRowNo<0) {
			return materialClassificationCharacteristicList.size();
		}
		int index=0;
		// The scan assumes the list is already in row order; a list installed through the setter
		// is used as given.
		for(int i=0,len=materialClassificationCharacteristicList.size();i<len;i++) {
			int rowNo=materialClassificationCharacteristicList.get(i).getCharacteristicRowNo();
			if(rowNo>=addRowNo) {
				break;
			}
			index=index+1;					
		}
		return index;
	}

}
