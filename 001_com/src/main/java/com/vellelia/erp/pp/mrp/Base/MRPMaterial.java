/*
 * Holds the planning data of one material in one plant for an MRP run. Scalar master settings are
 * set through plain accessors. Lists of source lists, arrangements, production versions,
 * requirements and blocks are filled by add methods or lazy getters. BOM relations are split
 * across two structures: each instance keeps only usage-to-BOM-ID lists in bomUsageMap, while the
 * relations themselves live in the static All_BOM map shared by every instance, so initAll_BOM
 * must run before addBOM or calcAllBOMs4BOMUsage. Production versions are kept sorted by code as
 * they are added, and clear empties the collections and their elements but leaves All_BOM and the
 * scalar settings alone.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EPP_AssemblyType;
import com.vellelia.erp.billentity.EPP_MRPDataPersistent;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LRUMap;

/**
 * Numeric flags, rates and batch amounts start at 0 or BigDecimal.ZERO, so unset settings read as
 * zero rather than null, whereas the ID and String fields without initializers start as null.
 */
public class MRPMaterial implements IMRPData,Serializable {
	
	private static final long serialVersionUID = 1L;
	public static final String METANAME = "MRPMaterial";
	
	public MRPMaterial() {
		
	}
	
	private Long plantID;

	public void setPlantID(Long _plantID) {
		plantID = _plantID;
	}
	
	public Long getPlantID() {
		return plantID;
	}
	
	private Long materialID;

	public Long getMaterialID() {
		return materialID;
	}

	public void setMaterialID(Long _materialID) {
		this.materialID = _materialID;
	}

	private String materialCode;
	private String materialName;

	public String getMaterialCode() {
		return materialCode;
	}
	
	public void setMaterialCode(String _materialCode) {
		this.materialCode = _materialCode;
	}
	
	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String _materialName) {
		this.materialName = _materialName;
	}
	
	private BigDecimal reorderPoint = BigDecimal.ZERO;
	public BigDecimal getReorderPoint() {
		return reorderPoint;
	}

	public void setReorderPoint(BigDecimal _reorderPoint) {
		reorderPoint = _reorderPoint;
	}	
	
	private BigDecimal maximumStockLevel = BigDecimal.ZERO;
	private Long mrpControllerID;
	private Long baseUnitID;
	private int decimalRounding4BaseUnit;
	private Long purchaseGroupID;
	private Long materialGroupID;
	private String mrpIndicator;
	private Long productionStorageLocationID;
	private Long procurementStorageLocationID;
	
	public BigDecimal getMaximumStockLevel() {
		return maximumStockLevel;
	}

	public void setMaximumStockLevel(BigDecimal _maximumStockLevel) {
		maximumStockLevel = _maximumStockLevel;
	}
	
	public Long getMRPControllerID() {
		return mrpControllerID;
	}
	
	public void setMRPControllerID(Long _mrpControllerID) {
		mrpControllerID = _mrpControllerID;
	}
	
	public Long getBaseUnitID() {
		return this.baseUnitID;
	}
	
	public void setBaseUnitID(Long _baseUnitID) {
		baseUnitID = _baseUnitID;
	}
	
	public int getDecimalRounding4BaseUnit() {
		return decimalRounding4BaseUnit;
	}
	
	public void setDecimalRounding4BaseUnit(int _decimal4BaseUnit) {
		decimalRounding4BaseUnit = _decimal4BaseUnit;
	}
	
	public Long getPurchaseGroupID() {
		return purchaseGroupID;
	}
	
	public void setPurchaseGroupID(Long _purchaseGroupID) {
		purchaseGroupID = _purchaseGroupID;
	}
	
	public Long getMaterialGroupID() {
		return materialGroupID;
	}
	
	public void setMaterialGroupID(Long _materialGroupID) {
		materialGroupID = _materialGroupID;
	}
	
	public String getMRPIndicator() {
		return mrpIndicator;
	}
	
	public void setMRPIndicator(String _mrpIndicator) {
		mrpIndicator = _mrpIndicator;
	}
	
	public Long getProductionStorageLocationID() {
		return productionStorageLocationID;
	}
	
	public void setProductionStorageLocationID(Long _productionStorageLocationID) {
		productionStorageLocationID = _productionStorageLocationID;
	}
	
	public Long getProcurementStorageLocationID() {
		return procurementStorageLocationID;
	}
	
	public void setProcurementStorageLocationID(Long _procurementStorageLocationID) {
		procurementStorageLocationID = _procurementStorageLocationID;
	}	
	
	private int splitQuotaFlag = 0;
	/**
	 * Filled in call order by addMaterialSourceList or replaced by the setter;
	 * getDefaultVenderIDBySourceList scans it in that order, so the first qualifying entry wins.
	 */
	private List<MRPSourceList> materialSourceLists;
	private List<MRPArrangement> materialArrangements;
	
	private String delMode;
	
	private int time4E;
	private int time4F;
	private int openingPeriod; //建议时点域
	private int time4DealLater;
	
	private Long schedulingMarginKeyID; //该字段是指定需求日期域,建议时点域的安全缓冲时间
	
	public int getSplitQuotaFlag() {
		return splitQuotaFlag;
	}
	
	public void setSplitQuotaFlag(int _splitQuotaFlag) {
		splitQuotaFlag = _splitQuotaFlag;
	}
	
	public List<MRPSourceList> getMaterialSourceLists() {
		return this.materialSourceLists;
	}
	
	public void setMaterialSourceLists(List<MRPSourceList> _materialSourceLists) {
		this.materialSourceLists = _materialSourceLists;
	}
	
	/**
	 * Creates the list on first use and wraps the entity in an MRPSourceList; any Throwable from
	 * that wrapper's constructor propagates to the caller.
	 */
	public void addMaterialSourceList(EMM_SourceList emmSourceList) throws Throwable {
		if (this.materialSourceLists == null)
			this.materialSourceLists = new ArrayList<MRPSourceList>();
		MRPSourceList list = new MRPSourceList(emmSourceList);
		this.materialSourceLists.add(list);
	}
	
	/**
	 * Picks the vendor of the first source-list entry that has mrp not 0, is not blocked (flag not
	 * 1), is valid on orderDate and belongs to purchasing organisation OU. An entry with a
	 * positive order unit must also match orderUnitID, while an entry with order unit 0 or less
	 * accepts any unit. Returns 0L when nothing qualifies or the list is empty. Example: entries A
	 * (OU 5, unit 7) and B (OU 5, unit 0), request OU 5 unit 8: A is passed over and B's vendor is
	 * returned. The three arguments are dereferenced once a candidate reaches those tests, so they
	 * must not be null.
	 */
	public Long getDefaultVenderIDBySourceList(Long orderDate, Long OU, Long orderUnitID) {
		Long ret = 0L;
		if (this.materialSourceLists == null || this.materialSourceLists.size() == 0) 
			return ret;
		for (MRPSourceList list : this.materialSourceLists) {
			if (list.getMrp() == 0)
				continue;
			
			if (list.getBlockedSrceForApply() == 1)
				continue;
			
			// Both bounds are inclusive. With validfrom 100 and validTo 200, an orderDate of 100
			// to 200 matches.
			if (orderDate.compareTo(list.getValidfrom()) >= 0 && orderDate.compareTo(list.getValidTo()) <= 0) {
				// A different organisation only passes over this entry; the search continues with
				// the next one.
				if (OU.equals(list.getPurchasingOrganizationID())) {
					// An entry that names a different order unit also falls through to the next
					// entry rather than ending the search.
					if (list.getOrderUnitID() > 0L) {
						if (orderUnitID.equals(list.getOrderUnitID()))
							return list.getVendorID();
					}
					else {
						return list.getVendorID();
					}
				}
				else
					continue;
			}
		}
		return ret;
	}
	
	public List<MRPArrangement> getMaterialArrangements() {
		return this.materialArrangements;
	}
	
	public void setMaterialArrangements(List<MRPArrangement> _materialArrangements) {
		this.materialArrangements = _materialArrangements;
	}
	
	/**
	 * Linear search through every arrangement's detail items, returning the first item with the
	 * given ID or null. materialArrangements must have been set, as the loop dereferences it
	 * without a null check.
	 */
	public MRPArrangementDetailItem getArrangementDetailItem(Long detailItemID) {
		for (MRPArrangement materialArrangement : materialArrangements) {
			for (MRPArrangementDetailItem detailItem : materialArrangement.getArrangementDetailItems()) {
				if (detailItem.getDetailItemID().equals(detailItemID)) {
					return detailItem;
				}
			}
		}
		return null;
	}

	public String getDelMode() {
		return this.delMode;
	}
	
	public void setDelMode(String _delMode) {
		this.delMode = _delMode;
	}
	
	public int getTime4E() {
		return this.time4E;
	}
	public void setTime4E(int _time4E) {
		this.time4E = _time4E;
	}
	
	public int getTime4F() {
		return this.time4F;
	}
	public void setTime4F(int _time4F) {
		this.time4F = _time4F;
	}
	
	public int getOpeningPeriod() {
		return this.openingPeriod;
	}
	public void setOpeningPeriod(int _openingPeriod) {
		this.openingPeriod = _openingPeriod;
	}
	
	public int getTime4DealLater() {
		return time4DealLater;
	}
	
	public void setTime4DealLater(int _time4DealLater) {
		this.time4DealLater = _time4DealLater;
	}
	
	public Long getSchedulingMarginKeyID() {
		return this.schedulingMarginKeyID;
	}
	public void setSchedulingMarginKeyID(Long _scheduMarginkeyID) {
		this.schedulingMarginKeyID = _scheduMarginkeyID;
	}
	
	
	private Long mrpTypeID = 0L; //默认为0
	private String mrpFormType;
	private int fixType;
	
	public Long getMrpTypeID() {
		return mrpTypeID;
	}
	
	public void setMrpTypeID(Long mrpTypeID) {
		this.mrpTypeID = mrpTypeID;
	}
	
	public String getMrpFormType() {
		return mrpFormType;
	}

	public void setMrpFormType(String _mrpFormType) {
		this.mrpFormType = _mrpFormType;
	}

	public int getFixType() {
		return fixType;
	}

	public void setFixType(int _fixType) {
		this.fixType = _fixType;
	}
	
	private int includeExternalRequirement = 0;
	
	public int getIncludeExternalRequirement() {
		return includeExternalRequirement;
	}

	public void setIncludeExternalRequirement(int _externalRequirement) {
		this.includeExternalRequirement = _externalRequirement;
	}
	
	private int subContracting = 0;
	
	public int getSubContracting() {
		return subContracting;
	}

	public void setSubContracting(int _subContracting) {
		this.subContracting = _subContracting;
	}
	
	private int orderReservation = 0;
	
	public int getOrderReservation() {
		return orderReservation;
	}

	public void setOrderReservation(int _orderReservation) {
		this.orderReservation = _orderReservation;
	}
	
	private int purchaseOrderStockTransfer = 0;
	
	public int getPucrchaseOrderStockTansfer() {
		return purchaseOrderStockTransfer;
	}

	public void setPucrchaseOrderStockTansfer(int _pucrchaseOrderStockTransfer) {
		this.purchaseOrderStockTransfer = _pucrchaseOrderStockTransfer;
	}
	
	private int purchaseRequisition4UB = 0;
	private String forcastPredictLogo;
	private String forcastConsumptionLogo;
	private String forcastMRPLogo;
	private int forcastReducePredict;
	private int fixlength;
	private int lowLevelCode;
	private String batchMode;
	private String periodType;
	private int periodNum;
	private int setTimeMode;
	
	public int getPurchaseRequisition4UB() {
		return purchaseRequisition4UB;
	}

	public void setPurchaseRequisition4UB(int _purchaseRequisition4UB) {
		this.purchaseRequisition4UB = _purchaseRequisition4UB;
	}

	public String getForcast_PredictLogo() {
		return forcastPredictLogo;
	}

	public void setForcast_PredictLogo(String _forcast_PredictLogo) {
		this.forcastPredictLogo = _forcast_PredictLogo;
	}

	public String getForcast_ConsumptionLogo() {
		return forcastConsumptionLogo;
	}

	public void setForcast_ConsumptionLogo(String _forcast_ConsumptionLogo) {
		this.forcastConsumptionLogo = _forcast_ConsumptionLogo;
	}

	public String getForcast_MRPLogo() {
		return forcastMRPLogo;
	}

	public void setForcast_MRPLogo(String _forcast_MRPLogo) {
		this.forcastMRPLogo = _forcast_MRPLogo;
	}

	public int getForcast_ReducePredict() {
		return forcastReducePredict;
	}

	public void setForcast_ReducePredict(int _forcast_ReducePredict) {
		this.forcastReducePredict = _forcast_ReducePredict;
	}


	public int getFixlength() {
		return fixlength;
	}

	public void setFixlength(int _fixlength) {
		this.fixlength = _fixlength;
	}

	public int getLowLevelCode() {
		return lowLevelCode;
	}

	public void setLowLevelCode(int _lowLevelCode) {
		this.lowLevelCode = _lowLevelCode;
	}	

	public String getBatchMode() {
		return batchMode;
	}

	public void setBatchMode(String _batchMode) {
		this.batchMode = _batchMode;
	}	
	
	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String _periodType) {
		this.periodType = _periodType;
	}	
	
	public int getPeriodNum() {
		return periodNum;
	}

	public void setPeriodNum(int _periodNum) {
		this.periodNum = _periodNum;
	}	
	
	public int getSetTimeMode() {
		return setTimeMode;
	}

	public void setSetTimeMode(int _setTimeMode) {
		this.setTimeMode = _setTimeMode;
	}	
	
	private BigDecimal minBatch = BigDecimal.ZERO; //最小批量
	
	public BigDecimal getMinBatch() {
		return minBatch;
	}

	public void setMinBatch(BigDecimal _minBatch) {
		this.minBatch = _minBatch;
	}	
	
	private BigDecimal maxBatch = BigDecimal.ZERO; //最大批量
	
	public BigDecimal getMaxBatch() {
		return maxBatch;
	}

	public void setMaxBatch(BigDecimal _maxBatch) {
		this.maxBatch = _maxBatch;
	}	
	
	private BigDecimal fixedBatch = BigDecimal.ZERO; //固定批量
	
	public BigDecimal getFixedBatch() {
		return fixedBatch;
	}

	public void setFixedBatch(BigDecimal _fixedBatch) {
		this.fixedBatch = _fixedBatch;
	}	
	
	private BigDecimal roundingValue = BigDecimal.ZERO; //舍入值
	
	public BigDecimal getRoudingValue() {
		return roundingValue;
	}

	public void setRoudingValue(BigDecimal _roudingValue) {
		this.roundingValue = _roudingValue;
	}	
	
	private BigDecimal saftyStock = BigDecimal.ZERO; //安全库存
	
	public BigDecimal getSaftyStock() {
		return saftyStock;
	}

	public void setSaftyStock(BigDecimal _saftyStock) {
		this.saftyStock = _saftyStock;
	}	
	
	private BigDecimal rate4AssemblyScrap = BigDecimal.ZERO;
	
	public BigDecimal getRate4AssemblyScrap() {
		return rate4AssemblyScrap;
	}

	public void setRate4AssemblyScrap(BigDecimal _rate4AssemblyScrap) {
		this.rate4AssemblyScrap = _rate4AssemblyScrap;
	}	
	
	private BigDecimal rate4ComponentsScrap = BigDecimal.ZERO;
	private String puyType;
	private MRPSpecialPurType spPurtype; //特殊采购标识
	
	public BigDecimal getRate4ComponentsScrap() {
		return rate4ComponentsScrap;
	}

	public void setRate4ComponentsScrap(BigDecimal _rate4ComponentsScrap) {
		this.rate4ComponentsScrap = _rate4ComponentsScrap;
	}	
	
	public String getPuyType() {
		return puyType;
	}

	public void setPuyType(String _puyType) {
		this.puyType = _puyType;
	}	

	public MRPSpecialPurType getSpPurtype() {
		return spPurtype;
	}
	
	/**
	 * Returns 0L when no special procurement type is set, so callers can compare IDs without a
	 * null check; otherwise the value from getID is cast to Long.
	 */
	public Long getSpPurtypeID() throws Throwable {
		if(null == this.spPurtype) {
			return 0L;
		}
		
		return (Long)spPurtype.getID();
	}
	
	public void setSpPurtype(MRPSpecialPurType _spPurtype) {
		this.spPurtype = _spPurtype;
	}
	
	private int conspmtMode;
	private int time4backward;
	private int time4forward;
	private int getBOMMode;
	private int independentModeID;
	
	public int getConspmtMode() {
		return conspmtMode;
	}

	public void setConspmtMode(int _conspmtMode) {
		this.conspmtMode = _conspmtMode;
	}	

	public int getTime4backward() {
		return time4backward;
	}

	public void setTime4backward(int _time4backward) {
		this.time4backward = _time4backward;
	}	
	
	public int getTime4forward() {
		return time4forward;
	}

	public void setTime4forward(int _time4forward) {
		this.time4forward = _time4forward;
	}	
	
	public int getGetBOMMode() {
		return getBOMMode;
	}

	public void setGetBOMMode(int _getBOMMode) {
		this.getBOMMode = _getBOMMode;
	}	
	
	public int getIndependentModeID() {
		return independentModeID;
	}

	public void setIndependentModeID(int _independID) {
		this.independentModeID = _independID;
	}	
	
	/*
	 * conspmtMode - consumption Mode->消耗模式
	 * time4backward - 时间范围Backward->向后
	 * time4forward - 时间范围-向前
	 * getBOMMode - Get BOM ID->展开物料清
	 * independentModeID - Independent demands->独立需求
	 * */
	 
	
	public MRPMaterial(Long _plantID, Long _materialID, String _materialCode, String _materialName, Long _baseUnitID, 
			int _decimalPlacesBaseUnit, Long _materialGroupID, int _pLLCode, int _configuableMaterial, int _variantMaterial) {
		// Only identity, unit, group, low-level code and the configurable and variant flags are
		// set here; every other setting keeps its field default until its setter is called.
		this.plantID = _plantID;
		this.materialID = _materialID;
		this.materialCode = _materialCode;
		this.materialName = _materialName;
		this.baseUnitID = _baseUnitID;
		this.decimalRounding4BaseUnit = _decimalPlacesBaseUnit;
		this.materialGroupID = _materialGroupID;
		this.lowLevelCode = _pLLCode;
		this.configurableMaterial = _configuableMaterial;
		this.variantMaterial = _variantMaterial;
	}
	
	private int discontinuationIndicator = 0;
	private Long discontinuationDate = 0L;
	private Long followupItem = 0L;
	
	public int getDiscontinuationIndicator() {
		return discontinuationIndicator;
	}

	public void setDiscontinuationIndicator(int _discontinuationIndicator) {
		this.discontinuationIndicator = _discontinuationIndicator;
	}	
	
	public Long getDiscontinuationDate() {
		return discontinuationDate;
	}

	public void setDiscontinuationDate(Long _discontinuationDate) {
		this.discontinuationDate = _discontinuationDate;
	}	
	
	public Long getFollowupItem() {
		return followupItem;
	}

	public void setFollowupItem(Long _followupItem) {
		this.followupItem = _followupItem;
	}	
	/**
	 * Maps a BOM usage ID to the IDs of the BOMs added under it, each ID at most once per usage.
	 * It is null until the first addBOM and holds IDs only; the relations are looked up in
	 * All_BOM.
	 */
	private Map<Long, List<Long>> bomUsageMap = null;  //<BOMUsageID , List<BOMID>>
	/**
	 * Filled once by the static initializer and handed to every LRUMap that initAll_BOM creates.
	 */
	private static final Map<String, Class<?>> classMap = new HashMap<String, Class<?>>(); 
	/**
	 * Shared by all instances and keyed by BOM ID; each value collects every BOMRelation added for
	 * that ID by any material. It is null until initAll_BOM runs, and each call to initAll_BOM
	 * replaces it with a new map.
	 */
	public static Map<Long, List<BOMRelation>> All_BOM;
	/**
	 * Defaults used by initAll_BOM when the persistent-data list does not supply exactly one
	 * DataType 1 record.
	 */
	private static final int bomCount = 1000000;
	private static final String bomPath = "C:/";
	/**
	 * Builds a fresh All_BOM, discarding whatever relations the previous map held.
	 */
	public static void initAll_BOM(List<EPP_MRPDataPersistent> p_mrpDataPersistents) throws Throwable {
		int _bomCount = bomCount;
		String _bomPath = bomPath;
		if (p_mrpDataPersistents != null) {
			// The record's count and path are used only when exactly one record has DataType 1;
			// with none, with several, or with a null list, the defaults stay in force.
			if (1 == EntityUtil.filter(p_mrpDataPersistents, "DataType", 1).size()) {
				EPP_MRPDataPersistent p_mrpDataPersistent = EntityUtil.filter(p_mrpDataPersistents, "DataType", 1).get(0);
				_bomCount = p_mrpDataPersistent.getBOMCount();
				_bomPath = p_mrpDataPersistent.getBOMPersistentPath();
			}
		}
		All_BOM = new LRUMap<Long, List<BOMRelation>>(_bomCount, ArrayList.class, classMap, _bomPath);
	}
	static {
		// Registers BOMItem under the name of BOMRelation's field n. getDeclaredField throws if
		// that field is absent, and the handlers only print the failure, so class loading
		// continues with classMap left empty.
		try {
			classMap.put(BOMRelation.class.getDeclaredField("n").getName(), BOMItem.class);
		} 
		catch (Exception e) {
			e.printStackTrace();
			try {
				throw new Exception(e.toString());
			} 
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 将该物料所有BOM关系中的物料清单展开
	 */
	public List<BOMRelation> calcAllBOMs4BOMUsage() {
		// Returns null when no BOM was ever added, otherwise a new list of the All_BOM relations
		// for every BOM ID under every usage. A BOM ID recorded under two usages contributes its
		// relations twice, and because All_BOM is shared, relations added for that ID by other
		// materials appear too.
		if (bomUsageMap == null) 
			return null;
		List<BOMRelation> ret = new ArrayList<BOMRelation>();
		for (List<Long> bomRelations : bomUsageMap.values()) {
			for (Long bomID : bomRelations) {
				// Each recorded BOM ID needs an entry in All_BOM here, since addAll does not
				// accept a null list; calling initAll_BOM again after addBOM removes those
				// entries.
				ret.addAll(All_BOM.get(bomID));
			}
		}
		return ret;
	}
	
	/**
	 * Wraps the BOM and its classification data in a new BOMRelation and records it through the
	 * other overload.
	 */
	public BOMRelation addBOM(Long usageID, PP_MaterialBOM bom, Long categoryWildFlag, List<EMM_Mtl_ClassificationIn> mtlClassifications, Map<Long, EPP_AssemblyType> assemblyTypes) throws Throwable {
		return addBOM(usageID, new BOMRelation(bom, categoryWildFlag, mtlClassifications, assemblyTypes));
	}
	
	/**
	 * Records the relation's BOM ID under usageID and appends the relation to the All_BOM list for
	 * that ID; All_BOM must already exist.
	 */
	public BOMRelation addBOM(Long usageID, BOMRelation bomRelation) throws Throwable {
		if (bomUsageMap == null) 
			bomUsageMap = new HashMap<Long, List<Long>>();
		List<Long> bomRelationList = null;
		// The usage entry is created on first sight of usageID, so later BOMs under the same usage
		// share one list.
		if (bomUsageMap.containsKey(usageID)) {
			bomRelationList = bomUsageMap.get(usageID);
		}
		else {
			bomRelationList =  new ArrayList<Long>();
			bomUsageMap.put(usageID, bomRelationList);
		}
		Long bomID = bomRelation.getBOMID();
		// The usage list keeps each BOM ID once, but the relation below is appended every time, so
		// adding the same BOM twice under one usage leaves one ID and two relations.
		if (!bomRelationList.contains(bomID))
			bomRelationList.add(bomID);
		List<BOMRelation> list = All_BOM.get(bomID);
		if (list == null) {
			list = new ArrayList<BOMRelation>();
			list.add(bomRelation);
		}
		else {
			list.add(bomRelation);
		}
		// The list is written back in both branches, so a new list is stored and an existing one
		// is put again under the same key.
		All_BOM.put(bomID, list);
		return bomRelation;
	}
	
	private List<ProcutionVersion> materialProductionVersions = null;

	public List<ProcutionVersion> getMaterialProductionVersions() {
		return this.materialProductionVersions;
	}
	
	public void setMaterialProductionVersions(List<ProcutionVersion> _materialArrangements) {
		materialProductionVersions = _materialArrangements;
	}
	
	/**
	 * Reads one ProcutionVersion per row from the columns named below and inserts each at its
	 * sorted position; a null or empty table changes nothing and leaves the list unset.
	 */
	public void addProductionVersions(DataTable tmpdv) throws SQLException {
		if (tmpdv == null || tmpdv.size() == 0)
			return;
		if (materialProductionVersions == null)
			materialProductionVersions = new ArrayList<ProcutionVersion>();
		for (int index = 0; index < tmpdv.size(); index++) {
			ProcutionVersion version = new ProcutionVersion(tmpdv.getLong(index, "OID"),
															tmpdv.getString(index, "Code"),
															tmpdv.getString(index, "Name"),
					                                        tmpdv.getLong(index, "PlantID"),
					                                        tmpdv.getLong(index, "MaterialID"),
					                                        tmpdv.getNumeric(index, "LotSizeFrom"),
					                                        tmpdv.getNumeric(index, "LotSizeTo"),
					                                        tmpdv.getLong(index, "ValidDateFrom"),
					                                        tmpdv.getLong(index, "ValidDateTo"),
					                                        tmpdv.getLong(index, "MaterialBOMBillID"),
					                                        tmpdv.getLong(index, "RoutingID"));
			// Insertion keeps the list ordered by code after every row, so rows may arrive in any
			// order.
			int inserIndex = findInsertIndex(version);
			materialProductionVersions.add(inserIndex, version);
		}
	}
	
	/**
	 * Returns the index of the first existing version whose code is greater, ignoring case, than
	 * the new one, or the list size when none is. Because ret equals index at the top of each
	 * pass, get(ret) reads the current element. Example: codes A and C, new code b: A is smaller
	 * so ret becomes 1, C is greater so 1 is returned, giving A, b, C. Equal codes land after the
	 * existing ones.
	 */
	private int findInsertIndex(ProcutionVersion version) {
		if (materialProductionVersions.size() == 0)
			return 0;
		int ret = 0;
		for (int index = 0; index < materialProductionVersions.size(); index++) {
			if (materialProductionVersions.get(ret).getProductionVersionCode().compareToIgnoreCase(version.getProductionVersionCode()) > 0) {
				ret = index;
				break;
			}
			ret = index + 1;
		}
		return ret;
	}
	
	//物料主需求 以及 其他需求
	private List<MRPUnit> pirs4Material = null;
	private List<MRPUnit> otherReq4Material = null;
	private List<MRPBlock> blocks4Material = null;
	
	/**
	 * This getter and the two like it create an empty list on first call, so they never return
	 * null, even after the setter stored null; callers may add to the returned list directly.
	 */
	public List<MRPUnit> getPIRS4Material() {
		if (null == this.pirs4Material) {
			this.pirs4Material = new ArrayList<MRPUnit>();
		}
		return this.pirs4Material;
	}
	
	public List<MRPUnit> getOtherReq4Material() {
		if (null == this.otherReq4Material) {
			this.otherReq4Material = new ArrayList<MRPUnit>();
		}
		return this.otherReq4Material;
	}
	
	public void setPIRS4Material(List<MRPUnit> pirs4Materials) {
		this.pirs4Material = pirs4Materials;
	}
	
	public void setOtherReq4Material(List<MRPUnit> _otherReq4Materails) {
		this.otherReq4Material = _otherReq4Materails;
	}
	
	public List<MRPBlock> getBlocks4Material() {
		if (null == this.blocks4Material) {
			this.blocks4Material = new ArrayList<MRPBlock>();
		}
		return this.blocks4Material;
	}
	
	public void setBlocks4Material(List<MRPBlock> _blocks) {
		this.blocks4Material = _blocks;
	}
	

	private int configurableMaterial = 0;
	public int getConfigurableMaterial() {
		return configurableMaterial;
	}
	
	public void setConfigurableMaterial(int _configurableMaterial) {
		configurableMaterial = _configurableMaterial;
	}
	
	private int variantMaterial = 0;
	public int getVariantMaterial() {
		return variantMaterial;
	}
	
	public void setVariantMaterial(int _variantMaterial) {
		variantMaterial = _variantMaterial;
	}
	
	private Long configurableMaterialIDPlant = 0L;
	public Long getConfigurableMaterialID_Plant() {
		return configurableMaterialIDPlant;
	}
	
	public void setConfigurableMaterialID_Plant(Long _configurableMaterialIDPlant) {
		configurableMaterialIDPlant = _configurableMaterialIDPlant;
	}
	
	private Long materialConfigProfileIDPlant = 0L;
	public Long getMaterialConfigProfileID_Plant() {
		return materialConfigProfileIDPlant;
	}
	
	public void setMaterialConfigProfileID_Plant(Long _materialConfigProfileIDPlant) {
		materialConfigProfileIDPlant = _materialConfigProfileIDPlant;
	}
	
	private int variantPlant = 0;
	public int getVariant_Plant() {
		return variantPlant;
	}
	
	public void setVariant_Plant(int wariant_plant) {
		variantPlant = wariant_plant;
	}
	
	private int planningVariantPlant = 0;
	private Long productionSchedulerID;
	
	public int getPlanningVariant_Plant() {
		return planningVariantPlant;
	}
	
	public void setPlanningVariant_Plant(int _planningVariantPlant) {
		planningVariantPlant = _planningVariantPlant;
	}
	
	public Long getProductionSchedulerID() {
		return productionSchedulerID;
	}
	
	public void setProductionSchedulerID(Long _productionSchedulerID) {
		productionSchedulerID = _productionSchedulerID;
	}
	private Map<Long, List<MRPMaterialClassificationCharacteristic>> mapMaterialClassificationCharacteristic;
	public Map<Long, List<MRPMaterialClassificationCharacteristic>> getMapMaterialClassificationCharacteristic() {
		return mapMaterialClassificationCharacteristic;
	}
	
	public void setMapMaterialClassificationCharacteristic(Map<Long, List<MRPMaterialClassificationCharacteristic>> mapMaterialClassificationCharacteristic) {
		this.mapMaterialClassificationCharacteristic = mapMaterialClassificationCharacteristic;
	}
	
	/**
	 * Copies the plant's variant, configurable-material, configuration-profile and
	 * planning-variant values in both branches. With no characteristics it returns before the map
	 * is created, so the map can stay null.
	 */
	public void addMaterialClassification(EGS_Material_Plant materialPlant, List<EMM_Mtl_Characteristic> materialClassifications) throws Throwable {
		if (materialClassifications == null || materialClassifications.size() == 0) {
			variantPlant = materialPlant.getMRP3_Variant();
			configurableMaterialIDPlant = materialPlant.getMRP3_ConfigurableMaterialID();
			materialConfigProfileIDPlant = materialPlant.getMaterialConfigProfileID();
			planningVariantPlant = materialPlant.getMRP3_PlanVariant();
			return;
		}
		else {
			variantPlant = materialPlant.getMRP3_Variant();
			configurableMaterialIDPlant = materialPlant.getMRP3_ConfigurableMaterialID();
			materialConfigProfileIDPlant = materialPlant.getMaterialConfigProfileID();
			planningVariantPlant = materialPlant.getMRP3_PlanVariant();
		}
		// Groups the characteristics by category type ID, appending in input order; repeated calls
		// add to the same lists rather than replacing them.
		if (mapMaterialClassificationCharacteristic == null)
			mapMaterialClassificationCharacteristic = new HashMap<Long, List<MRPMaterialClassificationCharacteristic>>();
		for (EMM_Mtl_Characteristic characteristic : materialClassifications) {
			Long clfcID = characteristic.getCategoryTypeID();
			List<MRPMaterialClassificationCharacteristic> list = null;
			if (mapMaterialClassificationCharacteristic.containsKey(clfcID)) {
				list = mapMaterialClassificationCharacteristic.get(clfcID);
			}
			else {
				list = new ArrayList<MRPMaterialClassificationCharacteristic>();
				mapMaterialClassificationCharacteristic.put(clfcID, list);
			}
			list.add(new MRPMaterialClassificationCharacteristic(characteristic));
		}
	}
	
	/**
	 * Default serialization only: the static All_BOM is not written, so a deserialized instance
	 * keeps its BOM IDs in bomUsageMap but finds relations only in the All_BOM of the JVM that
	 * reads it.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	//定义反序列化方法  
	private void readObject(ObjectInputStream in)  
	            throws IOException, ClassNotFoundException {  
	in.defaultReadObject();                 
	}
	
	/**
	 * Empties each child object and then each collection, leaving the lists non-null but empty, so
	 * the lazy getters hand back the same emptied lists. Scalar settings and
	 * mapMaterialClassificationCharacteristic are not touched.
	 */
	@Override
	public void clear() {
		if (this.materialSourceLists != null) {
			for (MRPSourceList sl : materialSourceLists) {
				sl.clear();
			}
			this.materialSourceLists.clear();
		}
		if (this.materialArrangements != null) {
			for (MRPArrangement ma : materialArrangements) {
				ma.clear();
			}
			this.materialArrangements.clear();
		}
		// Only this material's BOM ID lists are cleared; the relations in the shared All_BOM stay
		// in place for other materials.
		if (this.bomUsageMap != null) {
			for (List<Long> bomIDs : this.bomUsageMap.values()) {
				bomIDs.clear();
			}
			this.bomUsageMap.clear();
		}
		if (this.materialProductionVersions != null) {
			for (ProcutionVersion pv : this.materialProductionVersions) {
				pv.clear();
			}
			this.materialProductionVersions.clear();
		}
		if (this.pirs4Material != null) {
			for (MRPUnit u : this.pirs4Material) {
				u.clear();
			}
			this.pirs4Material.clear();
		}
		if (this.otherReq4Material != null) {
			for (MRPUnit u : this.otherReq4Material) {
				u.clear();
			}
			this.otherReq4Material.clear();
		}
		if (this.blocks4Material != null) {
			for (MRPBlock b : this.blocks4Material) {
				b.clear();
			}
			this.blocks4Material.clear();
		}
	}
}
