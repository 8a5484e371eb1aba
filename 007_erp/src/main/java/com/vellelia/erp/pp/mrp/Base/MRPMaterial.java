/*
 * Holds one material's MRP planning master data at a plant, plus the collections an MRP run reads
 * for it: source lists, arrangements, production versions, requirement units, blocks, BOM usages
 * and classification characteristics. Most members are plain accessors. The logic sits in the add
 * methods, which wrap or index incoming entities, and in the lookups that select from what was
 * added. BOM relations live in the static All_BOM map, which every instance shares and which is
 * keyed by BOM ID; each instance keeps only lists of BOM IDs per usage, so initAll_BOM must run
 * before addBOM or calcAllBOMs4BOMUsage.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPDataPersistent;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * The clear() method required by IMRPData is overridden near the end of the class to empty every
 * per-material collection.
 */
public class MRPMaterial implements IMRPData, Serializable {
	/**
	 * 初始化serialVersionUID 
	 */
	private static final long serialVersionUID = 1L;

	public static final String METANAME = "MRPMaterial";
	
	// 工厂ID
	private Long plantID;
	
	// 物料ID
	private Long materialID;
	
	// 物料代码
	private String materialCode;
	
	// 物料名称
	private String materialName;

	// 再订购点
	private BigDecimal reorderPoint = BigDecimal.ZERO;
	
	// 最大库存
	private BigDecimal maximumStockLevel = BigDecimal.ZERO;
	
	// MRP控制者
	private Long mrpControllerID;
	
	// 基础计量单位ID
	private Long baseUnitID;
	
	// 基本单位对应的精度
	private int decimalRounding4BaseUnit;
	
	// 采购组ID
	private Long purchaseGroupID;
	
	// 物料组ID
	private Long materialGroupID;
	
	// MRP类型
	private String mrpIndicator;
	
	// 生产存储地点
	private Long productionStorageLocationID;
	
	// 采购存储地点
	private Long procurementStorageLocationID;
	
	public Long getPlantID() {
		return plantID;
	}
	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}
	
	public Long getMaterialID() {
		return materialID;
	}
	public void setMaterialID(Long materialID) {
		this.materialID = materialID;
	}
	
	public String getMaterialCode() {
		return materialCode;
	}
	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}
	
	public String getMaterialName() {
		return materialName;
	}
	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}
	public BigDecimal getReorderPoint() {
		return reorderPoint;
	}
	public void setReorderPoint(BigDecimal reorderPoint) {
		this.reorderPoint = reorderPoint;
	}
	public BigDecimal getMaximumStockLevel() {
		return maximumStockLevel;
	}
	public void setMaximumStockLevel(BigDecimal maximumStockLevel) {
		this.maximumStockLevel = maximumStockLevel;
	}
	public Long getMRPControllerID() {
		return mrpControllerID;
	}
	public void setMRPControllerID(Long mrpControllerID) {
		this.mrpControllerID = mrpControllerID;
	}
	public Long getBaseUnitID() {
		return baseUnitID;
	}
	public void setBaseUnitID(Long baseUnitID) {
		this.baseUnitID = baseUnitID;
	}
	public int getDecimalRounding4BaseUnit() {
		return decimalRounding4BaseUnit;
	}
	public void setDecimalRounding4BaseUnit(int decimalRounding4BaseUnit) {
		this.decimalRounding4BaseUnit = decimalRounding4BaseUnit;
	}
	public Long getPurchaseGroupID() {
		return purchaseGroupID;
	}
	public void setPurchaseGroupID(Long purchaseGroupID) {
		this.purchaseGroupID = purchaseGroupID;
	}
	public Long getMaterialGroupID() {
		return materialGroupID;
	}
	public void setMaterialGroupID(Long materialGroupID) {
		this.materialGroupID = materialGroupID;
	}
	public String getMRPIndicator() {
		return mrpIndicator;
	}
	public void setMRPIndicator(String mrpIndicator) {
		this.mrpIndicator = mrpIndicator;
	}
	public Long getProductionStorageLocationID() {
		return productionStorageLocationID;
	}
	public void setProductionStorageLocationID(Long productionStorageLocationID) {
		this.productionStorageLocationID = productionStorageLocationID;
	}
	public Long getProcurementStorageLocationID() {
		return procurementStorageLocationID;
	}
	public void setProcurementStorageLocationID(Long procurementStorageLocationID) {
		this.procurementStorageLocationID = procurementStorageLocationID;
	}


	
	/**
	 * Starts at 0L rather than null, so a material whose type was never set compares equal to 0L
	 * instead of failing on unboxing; the same holds for mrpGroupID.
	 */
	private Long mrpTypeID = 0l; // MRP类型的ID
	
	private Long mrpGroupID = 0l; // MRP组的ID
	
	private String mrpFormType; // 是否简化的MRP运算，简化表示否，全部表示是
	
	private int fixType; // 决定计划订单的时间
	
	private int includeExternalRequirement = 0; // 是否考虑外部需求
	private int subContracting = 0; // 是否分包
	private int orderReservation = 0; // 是否订单预留
	private int purchaseOrderStockTransfer = 0; // 是否采购订单及库存转储需求
	
	private int purchaseRequisition4UB = 0; // 计划考虑采购申请
	private String forcastPredictLogo; // 预测标记
	private String forcastConsumptionLogo; // 消耗标记
	private String forcastMRPLogo; // MRP标记
	private int forcastReducePredict; // 是否消耗计划冲减
	private int fixlength; // 使用固有长度来确定
	private int lowLevelCode; // 物料的最低层位号码
	private String batchMode;
	private String periodType; // 时间分段
	private int periodNum; // 时间分段长度
	private int timeMode; // 时间点
	/**
	 * Each quantity here starts at BigDecimal.ZERO, so its getter returns ZERO rather than null
	 * unless a setter stored null.
	 */
	private BigDecimal minBatch = BigDecimal.ZERO; // 最小批量
	private BigDecimal maxBatch = BigDecimal.ZERO; // 最大批量
	private BigDecimal fixedBatch = BigDecimal.ZERO; // 固定批量
	private BigDecimal roundingValue = BigDecimal.ZERO; // 舍入值
	private BigDecimal safetyStock = BigDecimal.ZERO; // 安全库存
	private BigDecimal rate4AssemblyScrap = BigDecimal.ZERO; // 装配报废
	private BigDecimal rate4ComponentsScrap = BigDecimal.ZERO; // 组件报废
	
	private String purchaseType; // 采购类型
	
	private MRPSpecialPurType spPurtype; // 特殊采购类型
	
	private int conspmtMode; // 消耗方式
	private int time4backward; // 向后消耗期间
	private int time4forward; // 向前消耗期间

	private int getBOMMode; // 获取BOM装载模式
	private int independentModeID; // 独立要求标识
	private int ppCollectionMRP; // PP定货点集中的MRP区域
	
	// 需要保存的物料级别的数据
	private int splitQuotaFlag = 0;
	/**
	 * Stays null until addMaterialSourceList or the setter runs, so getMaterialSourceLists can
	 * return null; the list order is insertion order.
	 */
	private List<MRPSourceList> materialSourceLists;
	/**
	 * Has no lazy creation, unlike the source lists; getArrangementDetailItem iterates it
	 * directly, so it must be set before that lookup.
	 */
	private List<MRPArrangement> materialArrangements;
	private String delMode;
	private int time4E;
	private int time4F;
	private int openingPeriod; //允许超前下达期
	private int time4DealLater;
	private Long schedulingMarginKeyID;
	
	public Long getMrpTypeID() {
		return mrpTypeID;
	}
	public void setMrpTypeID(Long mrpTypeID) {
		this.mrpTypeID = mrpTypeID;
	}
	public Long getMrpGroupID() {
		return mrpGroupID;
	}
	public void setMrpGroupID(Long mrpGroupID) {
		this.mrpGroupID = mrpGroupID;
	}
	public String getMrpFormType() {
		return mrpFormType;
	}
	public void setMrpFormType(String mrpFormType) {
		this.mrpFormType = mrpFormType;
	}
	public int getFixType() {
		return fixType;
	}
	public void setFixType(int fixType) {
		this.fixType = fixType;
	}
	
	public int getIncludeExternalRequirement() {
		return includeExternalRequirement;
	}
	public void setIncludeExternalRequirement(int includeExternalRequirement) {
		this.includeExternalRequirement = includeExternalRequirement;
	}
	public int getSubContracting() {
		return subContracting;
	}
	public void setSubContracting(int subContracting) {
		this.subContracting = subContracting;
	}
	public int getOrderReservation() {
		return orderReservation;
	}
	public void setOrderReservation(int orderReservation) {
		this.orderReservation = orderReservation;
	}
	/**
	 * Reads and writes the purchaseOrderStockTransfer field; callers must use the accessor
	 * spelling shown here, which differs from the field name.
	 */
	public int getPucrchaseOrderStockTansfer() {
		return purchaseOrderStockTransfer;
	}
	public void setPucrchaseOrderStockTansfer(int purchaseOrderStockTransfer) {
		this.purchaseOrderStockTransfer = purchaseOrderStockTransfer;
	}
	public int getPurchaseRequisition4UB() {
		return purchaseRequisition4UB;
	}
	public void setPurchaseRequisition4UB(int purchaseRequisition4UB) {
		this.purchaseRequisition4UB = purchaseRequisition4UB;
	}
	public String getForcast_PredictLogo() {
		return forcastPredictLogo;
	}
	public void setForcast_PredictLogo(String forcastPredictLogo) {
		this.forcastPredictLogo = forcastPredictLogo;
	}
	public String getForcast_ConsumptionLogo() {
		return forcastConsumptionLogo;
	}
	public void setForcast_ConsumptionLogo(String forcastConsumptionLogo) {
		this.forcastConsumptionLogo = forcastConsumptionLogo;
	}
	public String getForcast_MRPLogo() {
		return forcastMRPLogo;
	}
	public void setForcast_MRPLogo(String forcastMRPLogo) {
		this.forcastMRPLogo = forcastMRPLogo;
	}
	public int getForcast_ReducePredict() {
		return forcastReducePredict;
	}
	public void setForcast_ReducePredict(int forcastReducePredict) {
		this.forcastReducePredict = forcastReducePredict;
	}
	public int getFixlength() {
		return fixlength;
	}
	public void setFixlength(int fixlength) {
		this.fixlength = fixlength;
	}
	public int getLowLevelCode() {
		return lowLevelCode;
	}
	public void setLowLevelCode(int lowLevelCode) {
		this.lowLevelCode = lowLevelCode;
	}
	
	public String getBatchMode() {
		return batchMode;
	}
	public void setBatchMode(String batchMode) {
		this.batchMode = batchMode;
	}
	public String getPeriodType() {
		return periodType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public int getPeriodNum() {
		return periodNum;
	}
	public void setPeriodNum(int periodNum) {
		this.periodNum = periodNum;
	}
	/**
	 * This pair reads and writes the timeMode field.
	 */
	public int getSetTimeMode() {
		return timeMode;
	}
	public void setSetTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}
	public BigDecimal getMinBatch() {
		return minBatch;
	}
	public void setMinBatch(BigDecimal minBatch) {
		this.minBatch = minBatch;
	}
	public BigDecimal getMaxBatch() {
		return maxBatch;
	}
	public void setMaxBatch(BigDecimal maxBatch) {
		this.maxBatch = maxBatch;
	}
	public BigDecimal getFixedBatch() {
		return fixedBatch;
	}
	public void setFixedBatch(BigDecimal fixedBatch) {
		this.fixedBatch = fixedBatch;
	}
	public BigDecimal getRoudingValue() {
		return roundingValue;
	}
	public void setRoudingValue(BigDecimal roundingValue) {
		this.roundingValue = roundingValue;
	}
	public BigDecimal getSaftyStock() {
		return safetyStock;
	}
	public void setSaftyStock(BigDecimal safetyStock) {
		this.safetyStock = safetyStock;
	}
	public BigDecimal getRate4AssemblyScrap() {
		return rate4AssemblyScrap;
	}
	public void setRate4AssemblyScrap(BigDecimal rate4AssemblyScrap) {
		this.rate4AssemblyScrap = rate4AssemblyScrap;
	}
	public BigDecimal getRate4ComponentsScrap() {
		return rate4ComponentsScrap;
	}
	public void setRate4ComponentsScrap(BigDecimal rate4ComponentsScrap) {
		this.rate4ComponentsScrap = rate4ComponentsScrap;
	}
	
	/**
	 * This pair reads and writes the purchaseType field.
	 */
	public String getPuyType() {
		return purchaseType;
	}
	public void setPuyType(String puyType) {
		this.purchaseType = puyType;
	}
	public MRPSpecialPurType getSpPurtype() {
		return spPurtype;
	}
	/**
	 * Yields 0L when no special procurement type is attached, so callers can compare against 0L
	 * without a null check on spPurtype.
	 */
	public Long getSpPurtypeID() {
		if(spPurtype == null)
			return 0l;
		return spPurtype.getID();
	}
	public void setSpPurtype(MRPSpecialPurType spPurtype) {
		this.spPurtype = spPurtype;
	}
	public int getConspmtMode() {
		return conspmtMode;
	}
	public void setConspmtMode(int conspmtMode) {
		this.conspmtMode = conspmtMode;
	}
	public int getTime4backward() {
		return time4backward;
	}
	public void setTime4backward(int time4backward) {
		this.time4backward = time4backward;
	}
	public int getTime4forward() {
		return time4forward;
	}
	public void setTime4forward(int time4forward) {
		this.time4forward = time4forward;
	}
	
	public int getGetBOMMode() {
		return getBOMMode;
	}
	public void setGetBOMMode(int getBOMMode) {
		this.getBOMMode = getBOMMode;
	}
	public int getIndependentModeID() {
		return independentModeID;
	}
	public void setIndependentModeID(int independentModeID) {
		this.independentModeID = independentModeID;
	}
	public int getPPCollectionMRP() {
		return ppCollectionMRP;
	}
	public void setPPCollectionMRP(int ppCollectionMRP) {
		this.ppCollectionMRP = ppCollectionMRP;
	}
	public int getSplitQuotaFlag() {
		return splitQuotaFlag;
	}
	public void setSplitQuotaFlag(int splitQuotaFlag) {
		this.splitQuotaFlag = splitQuotaFlag;
	}
	public List<MRPSourceList> getMaterialSourceLists() {
		return materialSourceLists;
	}
	public void setMaterialSourceLists(List<MRPSourceList> materialSourceLists) {
		this.materialSourceLists = materialSourceLists;
	}
	/**
	 * Wraps each EMM_SourceList in an MRPSourceList and creates the list on first use. The order
	 * of calls fixes the order of entries, which decides the winner when several entries match in
	 * getDefaultVenderIDBySourceList.
	 */
	public void addMaterialSourceList(EMM_SourceList materialSourceList) throws Throwable {
		if(this.materialSourceLists == null) {
			this.materialSourceLists = new ArrayList<MRPSourceList>();
		}

		MRPSourceList mrpMaterialSourceList = new MRPSourceList(materialSourceList);
		this.materialSourceLists.add(mrpMaterialSourceList);
	}
	
	/**
	 * Returns the vendor of the first source list entry, in list order, that passes every test;
	 * otherwise 0. The date test is inclusive on both ends, so an entry valid from 100 to 200
	 * matches mrpDate 100 to 200. An order unit of 0 or less on the entry accepts any
	 * orderUnitID. mrpDate and the purchasing organization ID are dereferenced directly and must
	 * not be null.
	 */
	public Long getDefaultVenderIDBySourceList(Long mrpDate, Long materialPurchasingOrganizationID, Long orderUnitID) {
		Long result = 0L;
		if(this.materialSourceLists == null || this.materialSourceLists.size() == 0) {
			return result;
		}
		
		for(MRPSourceList materialSourceList : this.materialSourceLists) {
			// An entry is skipped when getMrp() is 0 or getBlockedSrceForApply() is 1. For
			// example, an entry valid 100 to 200 for organization 5 with order unit 0 matches the
			// query (150, 5, 7), because unit 0 accepts any order unit; with order unit 3 it would
			// not match.
			if(materialSourceList.getMrp() != 0 && materialSourceList.getBlockedSrceForApply() != 1 && mrpDate.compareTo(materialSourceList.getValidfrom()) >= 0
					&& mrpDate.compareTo(materialSourceList.getValidTo()) <= 0
					&& materialPurchasingOrganizationID.equals(materialSourceList.getPurchasingOrganizationID())
					&& (materialSourceList.getOrderUnitID() <= 0 || orderUnitID.equals(materialSourceList.getOrderUnitID()))) {
				// The first match wins, so a later entry is never consulted once an earlier one
				// qualifies.
				result = materialSourceList.getVendorID();
				break;
			}
				
		}
		
		return result;
	}
	
	public List<MRPArrangement> getMaterialArrangements() {
		return materialArrangements;
	}
	public void setMaterialArrangements(List<MRPArrangement> materialArrangements) {
		this.materialArrangements = materialArrangements;
	}
	
	/**
	 * Scans every arrangement's detail items in order and returns the first whose detail item ID
	 * equals sysID, or null when none does. materialArrangements must be non-null, and each item's
	 * ID is the receiver of equals, so it must be non-null too.
	 */
	public MRPArrangementDetailItem getArrangementDetailItem(Long sysID) {
		MRPArrangementDetailItem result = null;
		for(MRPArrangement mrpArrangement : this.materialArrangements) {
			for(MRPArrangementDetailItem mrpArrangementDetailItem : mrpArrangement.getArrangementDetailItems()) {
				if(mrpArrangementDetailItem.getDetailItemID().equals(sysID)) {
					result = mrpArrangementDetailItem;
					break;
				}
				
			}
			
			// The inner break leaves only the detail-item loop; this check stops the outer loop
			// once an item is found.
			if(result != null) 
				break;
		}
		
		return result;
	}
	
	public String getDelMode() {
		return delMode;
	}
	public void setDelMode(String delMode) {
		this.delMode = delMode;
	}
	public int getTime4E() {
		return time4E;
	}
	public void setTime4E(int time4E) {
		this.time4E = time4E;
	}
	public int getTime4F() {
		return time4F;
	}
	public void setTime4F(int time4F) {
		this.time4F = time4F;
	}
	public int getOpeningPeriod() {
		return openingPeriod;
	}
	public void setOpeningPeriod(int openingPeriod) {
		this.openingPeriod = openingPeriod;
	}
	public int getTime4DealLater() {
		return time4DealLater;
	}
	public void setTime4DealLater(int time4DealLater) {
		this.time4DealLater = time4DealLater;
	}
	
	public Long getSchedulingMarginKeyID() {
		return schedulingMarginKeyID;
	}
	public void setSchedulingMarginKeyID(Long schedulingMarginKeyID) {
		this.schedulingMarginKeyID = schedulingMarginKeyID;
	}
	
	// 构造函数
	public MRPMaterial() {
		super();
	}
	
	/**
	 * Sets the identifying and structural fields only; every other setting keeps its field default
	 * until its setter runs.
	 */
	public MRPMaterial(Long plantID, Long materialID, String materialCode, String materialName, Long baseUnitID
			, int decimalRounding4BaseUnit, Long materialGroupID, int lowLevelCode, int configurableMaterial, int variantMaterial) {
		super();
		this.plantID = plantID;
		this.materialID = materialID;
		this.materialCode = materialCode;
		this.materialName = materialName;
		this.baseUnitID = baseUnitID;
		this.decimalRounding4BaseUnit = decimalRounding4BaseUnit;
		this.materialGroupID = materialGroupID;
		this.lowLevelCode = lowLevelCode;
		// Field initializers run before this body, so the later declarations "= 0" of these two
		// fields do not overwrite the values passed in here.
		this.configurableMaterial = configurableMaterial;
		this.variantMaterial = variantMaterial;
	}
	
	/**
	 * Discontinuation data defaults to 0 for the indicator, the date and the follow-up item, not
	 * null.
	 */
	private int discontinuationIndicator = 0; // 中止标识
	private Long discontinuationDate = 0L; // 中止日期
	private Long followupItem = 0l;
	public int getDiscontinuationIndicator() {
		return discontinuationIndicator;
	}
	public void setDiscontinuationIndicator(int discontinuationIndicator) {
		this.discontinuationIndicator = discontinuationIndicator;
	}
	public Long getDiscontinuationDate() {
		return discontinuationDate;
	}
	public void setDiscontinuationDate(Long discontinuationDate) {
		this.discontinuationDate = discontinuationDate;
	}
	
	public Long getFollowupItem() {
		return followupItem;
	}
	public void setFollowupItem(Long followupItem) {
		this.followupItem = followupItem;
	}
	
	/**
	 * Maps a BOM usage ID to the IDs of the BOMs registered for it. Each usage's list holds an ID
	 * at most once, and the BOMRelation objects themselves are looked up in the static All_BOM. It
	 * stays null until the first addBOM or setter call.
	 */
	private Map<Long, List<Long>> BOMs4BOMUsage = null;
	
	public Map<Long, List<Long>> getBOMs4BOMUsage() {
		return this.BOMs4BOMUsage;
	}
	
	public void setBOMs4BOMUsage(Map<Long, List<Long>> BOMs4BOMUsage) {
		this.BOMs4BOMUsage = BOMs4BOMUsage;
	}
	
	/**
	 * Maps the name of BOMRelation's declared field "o" to BOMItem as its element class; it is
	 * filled once when the class loads.
	 */
	private static final Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
	
	
	static {
		try {
			// getDeclaredField throws NoSuchFieldException when BOMRelation has no field with that
			// exact name, which sends control to the catch block.
			classMap.put(BOMRelation.class.getDeclaredField("o").getName(), BOMItem.class);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			// The new exception is thrown and caught at once, so the failure is only logged a
			// second time and never leaves the static initializer; the class still loads, with
			// classMap left empty.
			try {
				throw new Exception(e.toString());
			} catch (Exception exc) {
				LogSvr.getInstance().error(exc.getMessage(), exc);
			}
		}
	}
	
	/**
	 * Static and shared by every MRPMaterial in the JVM: BOM ID to all BOMRelation objects added
	 * under that ID. It is null until initAll_BOM runs and, being static, is not written by
	 * serialization.
	 */
	public static Map<Long, List<BOMRelation>> All_BOM;
	
	/**
	 * Default values that initAll_BOM starts from when no single persistence settings row is
	 * supplied.
	 */
	private static final int bomCount = 1000000;
	
	private static final String bomPath = "C:/";
	
	/**
	 * Replaces All_BOM with a new empty map on each call, which drops every relation added by
	 * earlier addBOM calls on any instance; it must run before any addBOM.
	 */
	public static void initAll_BOM(List<EPP_MRPDataPersistent> persistent) throws Throwable {
		int bomQuantity = bomCount;
		String bomPersistentPath = bomPath;
		
		if(persistent != null) {
			// Settings come from the DataType 1 row only when exactly one such row exists; with
			// none or with several, the defaults stay in place.
			if(1 == EntityUtil.filter(persistent, "DataType", 1).size()) {
				EPP_MRPDataPersistent eppMRPDataPersistent = EntityUtil.filter(persistent, "DataType", 1).get(0);
				bomQuantity = eppMRPDataPersistent.getBOMQuantity();
				bomPersistentPath = eppMRPDataPersistent.getBOMPersistentPath();
			}
		}
		
		// The disk-spilling LRUMap(int, Class, Map, String) of the original collections build is in no library:
		// an in-memory map keeps every BOM (bomQuantity and bomPersistentPath only sized/placed the spill).
		All_BOM = new HashMap<Long, List<BOMRelation>>();
	}
	
	
	/**
	 * Returns null when no BOM was ever added, and otherwise a new flat list of the relations for
	 * every BOM ID under every usage. If an ID is registered under two usages, its relations
	 * appear twice.
	 */
	public List<BOMRelation> calcAllBOMs4BOMUsage() {
		if(BOMs4BOMUsage == null)
			return null;
		List<BOMRelation> result = new ArrayList<BOMRelation>();
		for(List<Long> bomIDs : BOMs4BOMUsage.values()) {
			for(Long bomID : bomIDs) {
				// All_BOM must hold an entry for every ID in BOMs4BOMUsage; addBOM creates the two
				// together, but an initAll_BOM call after addBOM removes the entries.
				result.addAll(All_BOM.get(bomID));
			}
		}
		return result;
	}
	
	/**
	 * Builds a BOMRelation from the BOM entity, alternative, classifications and item categories,
	 * then registers it through the other addBOM.
	 */
	public BOMRelation addBOM(Long usageID, PP_MaterialBOM materialBOM, Long alternativeBOMID
			, List<EGS_Object_Classification> objectClassifications
			, Map<Long, EPP_ItemCategory> itemCategories) throws Throwable {
		BOMRelation result = new BOMRelation(materialBOM, alternativeBOMID, objectClassifications, itemCategories);
		return addBOM(usageID, result);
	}
	
	/**
	 * Registers the relation under usageID in this instance and appends it to the shared All_BOM
	 * list for its BOM ID. It returns the same object that was passed in.
	 */
	public BOMRelation addBOM(Long usageID, BOMRelation bomRelation) {
		BOMRelation result = bomRelation;
		
		Long bomID = bomRelation.getBOMID();
		if(BOMs4BOMUsage == null)
			BOMs4BOMUsage = new HashMap<Long, List<Long>>();
		List<Long> boms4BOMUsage = BOMs4BOMUsage.computeIfAbsent(usageID, k -> new ArrayList<Long>());
		// The usage list is kept free of duplicate IDs, but All_BOM below is not: adding the same
		// relation twice stores it twice, and calcAllBOMs4BOMUsage then returns both copies.
		if(!boms4BOMUsage.contains(bomID)) {
			boms4BOMUsage.add(bomID);
		}
		
		// Materials that use the same BOM ID append to one shared list in All_BOM.
		List<BOMRelation> bomRelations = All_BOM.computeIfAbsent(bomID, k -> new ArrayList<BOMRelation>());
		bomRelations.add(result);
		
		return result;
	}
	
	
	private List<ProcutionVersion> materialProductionVersions = null;
	
	public List<ProcutionVersion> getMaterialProductionVersions() {
		return materialProductionVersions;
	}
	
	public void setMaterialProductionVersions(List<ProcutionVersion> materialProductionVersions) {
		this.materialProductionVersions = materialProductionVersions;
	}
	
	/**
	 * Returns at once on a null or empty table. Otherwise each row becomes a ProcutionVersion
	 * placed in code order, so the list stays sorted as long as it was sorted before the call.
	 */
	public void addProductionVersions(DataTable dt) {
		if(dt == null || dt.size() == 0)
			return;
		
		if (materialProductionVersions == null) {
			materialProductionVersions = new ArrayList<ProcutionVersion>();
		}
		for (int i = 0; i < dt.size(); i++) {
			// Column names must match the query that produced dt; the two lot-size bounds are read
			// as numerics, and the dates and IDs as longs.
			ProcutionVersion mrpProcutionVersion = new ProcutionVersion(dt.getLong(i, "OID"), dt.getString(i, "Code"), dt.getLong(i, "PlantID")
					, dt.getLong(i, "MaterialID"), dt.getNumeric(i, "LotSizeFrom"), dt.getNumeric(i, "LotSizeTo")
					, dt.getLong(i, "ValidStartDate"), dt.getLong(i, "ValidEndDate"), dt.getLong(i, "MaterialBOMSOID"), dt.getLong(i, "RoutingID"));
			// Insertion keeps the list sorted; any list passed to setMaterialProductionVersions is
			// not re-sorted.
			int index = findInsertIndex(mrpProcutionVersion);
			materialProductionVersions.add(index, mrpProcutionVersion);
		}
	}
	
	
	// 按生产版本代码（忽略大小写）升序查找插入位置
	private int findInsertIndex(ProcutionVersion procutionVersion) {
		// Returns the index of the first existing version whose code is greater than the new code,
		// or the list size when none is. A version with an equal code therefore goes after the
		// existing ones.
		if(this.materialProductionVersions.size() == 0)
			return 0;
		
		int temp = 0; 
		
		for (int i=0; i< this.materialProductionVersions.size(); i++) {
			
			// temp equals i at this point, because the previous iteration set it to i. For
			// example, with codes "0001" and "0003", inserting "0002" gives temp 1 after i=0; at
			// i=1, "0003" is greater, so the method returns 1.
			if(this.materialProductionVersions.get(temp).getProductionVersionCode().compareToIgnoreCase(procutionVersion.getProductionVersionCode()) > 0) {
				temp = i;
				break;
			}
			
			temp = i + 1;
		}
		
		return temp;
	}
	
	/**
	 * These three lists are created lazily by their getters, so callers can add to the returned
	 * list directly; setting null makes the next get create a new empty list.
	 */
	private List<MRPUnit> PIRS4Material = null;
	private List<MRPUnit> otherReq4Material = null;
	private List<MRPBlock> blocks4Material = null;
	
	public List<MRPUnit> getPIRS4Material() {
		if(this.PIRS4Material == null) {
			this.PIRS4Material = new ArrayList<MRPUnit>();
		}
		return PIRS4Material;
	}
	public List<MRPUnit> getOtherReq4Material() {
		if(this.otherReq4Material == null) {
			this.otherReq4Material = new ArrayList<MRPUnit>();
		}
		return otherReq4Material;
	}
	
	public void setPIRS4Material(List<MRPUnit> materialPIRs) {
		this.PIRS4Material = materialPIRs;
	}
	public void setOtherReq4Material(List<MRPUnit> otherReq4Material) {
		this.otherReq4Material = otherReq4Material;
	}
	
	public List<MRPBlock> getBlocks4Material() {
		if(this.blocks4Material == null) {
			this.blocks4Material = new ArrayList<MRPBlock>();
		}
		return blocks4Material;
	}
	public void setBlocks4Material(List<MRPBlock> blocks4Material) {
		this.blocks4Material = blocks4Material;
	}
	
	/**
	 * Filled from the constructor or the setter and defaults to 0, as variantMaterial does.
	 */
	private int configurableMaterial = 0;
	
	public int getConfigurableMaterial() {
		return configurableMaterial;
	}
	
	public void setConfigurableMaterial(int configurableMaterial) {
		this.configurableMaterial = configurableMaterial;
	}
	
	private int variantMaterial = 0;
	
	public int getVariantMaterial() {
		return variantMaterial;
	}
	
	public void setVariantMaterial(int variantMaterial) {
		this.variantMaterial = variantMaterial;
	}


	/*
	 * 物料工厂级配置字段
	 */
	private Long configurableMaterialIDPlant = 0L; // 配置物料ID
	private Long materialConfigProfileIDPlant = 0L; // 物料配置模板profile的ID
	
	public Long getConfigurableMaterialID_Plant() {
		return configurableMaterialIDPlant;
	}
	public void setConfigurableMaterialID_Plant(Long configurableMaterialIDPlant) {
		this.configurableMaterialIDPlant = configurableMaterialIDPlant;
	}
	public Long getMaterialConfigProfileID_Plant() {
		return materialConfigProfileIDPlant;
	}
	public void setMaterialConfigProfileID_Plant(Long materialConfigProfileIDPlant) {
		this.materialConfigProfileIDPlant = materialConfigProfileIDPlant;
	}

	private int variantPlant = 0; // 变式
	private int planningVariantPlant = 0; // 计划变式
	
	public int getVariant_Plant() {
		return variantPlant;
	}
	public void setVariant_Plant(int variantPlant) {
		this.variantPlant = variantPlant;
	}
	public int getPlanningVariant_Plant() {
		return planningVariantPlant;
	}
	public void setPlanningVariant_Plant(int planningVariantPlant) {
		this.planningVariantPlant = planningVariantPlant;
	}

	private Long productionSchedulerID;
	
	public Long getProductionSchedulerID() {
		return productionSchedulerID;
	}
	public void setProductionSchedulerID(Long productionSchedulerID) {
		this.productionSchedulerID = productionSchedulerID;
	}
	
	/**
	 * isBulkMaterial starts at 0, but isRepetitiveMfg starts as null, so unboxing its getter
	 * result without a check throws NullPointerException.
	 */
	private Integer isBulkMaterial = 0; // 是否大宗物料
	private Integer isRepetitiveMfg; // 是否重复生产物料
	
	// 物料分类视图的自由特性，映射。对应物料主数据视图
	private Map<Long/*特性定义ID*/, List<MRPMaterialClassificationCharacteristic>> mapMaterialClassificationCharacteristic;
	
	public Integer getIsBulkMaterial() {
		return isBulkMaterial;
	}
	public void setIsBulkMaterial(Integer isBulkMaterial) {
		this.isBulkMaterial = isBulkMaterial;
	}
	public Integer getIsRepetitiveMfg() {
		return isRepetitiveMfg;
	}
	public void setIsRepetitiveMfg(Integer isRepetitiveMfg) {
		this.isRepetitiveMfg = isRepetitiveMfg;
	}

	public Map<Long, List<MRPMaterialClassificationCharacteristic>> getMapMaterialClassificationCharacteristic() {
		return mapMaterialClassificationCharacteristic;
	}
	public void setMapMaterialClassificationCharacteristic(Map<Long, List<MRPMaterialClassificationCharacteristic>> mapMaterialClassificationCharacteristic) {
		this.mapMaterialClassificationCharacteristic = mapMaterialClassificationCharacteristic;
	}
	/**
	 * 将物料主数据视图中的自由特性，和分类视图中的自由特性加载到缓存数据中
	 * @param egs_Material_Plant 物料主数据视图
	 * @param characteristics 所有的自由特性值
	 * @throws Throwable
	 */
	public void addMaterialClassification(EGS_Material_Plant egs_Material_Plant, List<EGS_Object_Characteristic> characteristics) throws Throwable {
		/*
		 * 每次都重新赋值
		 */
		this.variantPlant = egs_Material_Plant.getIsMRPVariant(); // 变式
		// The four plant-level fields are overwritten on every call, so the last
		// EGS_Material_Plant passed wins.
		this.configurableMaterialIDPlant = egs_Material_Plant.getConfigurableMaterialID();
		this.materialConfigProfileIDPlant = egs_Material_Plant.getMaterialConfigProfileID();
		this.planningVariantPlant = egs_Material_Plant.getIsMRPPlanVariant();
		
		// A null or empty list leaves the characteristic map unchanged. Values are only appended
		// and never replaced, so calling twice with the same characteristics stores each value
		// twice.
		if (characteristics != null && characteristics.size() != 0) {
			if(mapMaterialClassificationCharacteristic == null)
				mapMaterialClassificationCharacteristic = new HashMap<Long, List<MRPMaterialClassificationCharacteristic>>();
			for(EGS_Object_Characteristic e : characteristics) {
				/*
				 * 添加自由特性定义ID为key，对应的自由特性值集合为value
				 */
				Long characteristicDefID = e.getCategoryTypeID(); // 实际上是自由特性定义ID，对应特性维护视图中的编码
				// Values are grouped by getCategoryTypeID(); each group keeps the order of the
				// input list.
				List<MRPMaterialClassificationCharacteristic> temp = this.mapMaterialClassificationCharacteristic.computeIfAbsent(characteristicDefID, k -> new ArrayList<MRPMaterialClassificationCharacteristic>());
				MRPMaterialClassificationCharacteristic mrpMaterialClassificationCharacteristic = new MRPMaterialClassificationCharacteristic(e);
				temp.add(mrpMaterialClassificationCharacteristic);
			}
		}
	}
	
	
	/**
	 * Default serialization writes every non-static, non-transient field; the static All_BOM and
	 * classMap are not in the stream, so a deserialized material resolves its BOM IDs against
	 * whatever All_BOM the receiving JVM holds.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// 非静态，非瞬态（transient）字段
		in.defaultReadObject();
	}

	/**
	 * Clears each element, then empties each list, and leaves the lists themselves non-null.
	 * Scalar settings, the characteristic map and the shared All_BOM entries are not touched.
	 */
	@Override
	public void clear() {
		// 清理MRPSourceList
		if(this.materialSourceLists != null) {
			for(MRPSourceList s : this.materialSourceLists) {
				s.clear();
			}
			this.materialSourceLists.clear();
		}
		
		if(this.materialArrangements != null) {
			for(MRPArrangement mrpArrangement : this.materialArrangements) {
				mrpArrangement.clear();
			}
			this.materialArrangements.clear();
		}
		
		// 清除 Map<Long, List<Long>> BOMs4BOMUsage
		if(this.BOMs4BOMUsage != null) {
			// Only the usage ID lists are emptied here; the BOMRelation objects stay in the static
			// All_BOM, where other materials may still use them.
			for(List<Long> boms : this.BOMs4BOMUsage.values()) {
				boms.clear();
			}
			this.BOMs4BOMUsage.clear();
		}
		
		// 清除物料生产版本
		if(this.materialProductionVersions != null) {
			for(ProcutionVersion productionVersion :this.materialProductionVersions) {
				productionVersion.clear();
			}
			this.materialProductionVersions.clear();
		}
		
		// 清除this.PIRS4Material
		if(this.PIRS4Material != null) {
			for(MRPUnit mrpUnit : this.PIRS4Material) {
				mrpUnit.clear();
			}
			this.PIRS4Material.clear();
		}
		
		// 清除otherReq4Material
		if(this.otherReq4Material != null) {
			for(MRPUnit mrpUnit : this.otherReq4Material) {
				mrpUnit.clear();
			}
			this.otherReq4Material.clear();
		}
		
		// 清除blocks4Material
		if(this.blocks4Material != null) {
			for(MRPBlock mrpBlock : this.blocks4Material) {
				mrpBlock.clear();
			}
			this.blocks4Material.clear();
		}
	}
	
}
