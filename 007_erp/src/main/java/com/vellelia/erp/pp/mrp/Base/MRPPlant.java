/*
 * Loads the MRP settings of one plant and keeps them in memory for later lookups. setPlant reads
 * the plant master row and several related tables through the shared RichDocumentContext, then
 * fills this object's fields, maps and lists. Lookups such as getOpeningPeriod, getDataPersistent
 * and getPlant_StorageLocation only read those caches, so they return null or defaults until
 * setPlant has run. setPlant also hands the loaded persistence rows to MRPMaterial.initAll_BOM. It
 * ends by building the requirement-group and combined WBS element maps, which query by the plantID
 * field set at its start.
 */
package com.vellelia.erp.pp.mrp.Base;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EPP_BOMExplosionControl;
import com.vellelia.erp.billentity.EPP_BOMPriorityOrderDtl;
import com.vellelia.erp.billentity.EPP_MRPDataPersistent;
import com.vellelia.erp.billentity.EPP_MRPGroup;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_SchedulingMarginKey;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.EPS_CombineWBSElementDtl;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.mm.purchase.PurchaseOrderFormula;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPPlant {
	/**
	 * Used by every loader call in setPlant and in the two map-building methods.
	 */
	private final RichDocumentContext context;

	public MRPPlant(RichDocumentContext context) {
		super();
		this.context = context;
	}

	private Long clientID;

	public Long getClientID() {
		return clientID;
	}

	public void setClientID(Long clientID) {
		this.clientID = clientID;
	}

	private Long companyID;

	public Long getCompanyID() {
		return companyID;
	}

	public void setCompanyID(Long companyID) {
		this.companyID = companyID;
	}

	/**
	 * Has no setter; setPlant fills it from the plant's company code through PurchaseOrderFormula.
	 */
	private Long controllingAreaID;

	public Long getControllingAreaID() {
		return controllingAreaID;
	}

	private Long plantID;

	public Long getPlantID() {
		return plantID;
	}

	public void setPlantID(Long plantID) {
		this.plantID = plantID;
	}

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * setPlant fills this from the plant's ProcessingTime value.
	 */
	private int time2DealPurReq = 0;

	public int getTime2DealPurReq() {
		return time2DealPurReq;
	}

	public void setTime2DealPurReq(int time2DealPurReq) {
		this.time2DealPurReq = time2DealPurReq;
	}

	private int projectNo = 0;

	public int getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(int projectNo) {
		this.projectNo = projectNo;
	}

	/**
	 * Key-调度裕量分类ID，value-调度裕量
	 **/
	private Map<Long, Integer> openingPeriod = null;

	public Map<Long, Integer> getOpeningPeriod() {
		return openingPeriod;
	}

	public void setOpeningPeriod(Map<Long, Integer> openingPeriod) {
		this.openingPeriod = openingPeriod;
	}
	
	/**
	 * 根据调度裕量分类ID获取调度裕量
	 */
	public Integer getOpeningPeriod(Long schedulingMarginKeyID, String sourceCode, String billcode) {
		//判断调度裕量key是否有效
		if (schedulingMarginKeyID <= 0) {
			MessageFacade.throwException("MRPPLANT001", sourceCode, billcode, code, name);
		}

		//判断Map中是否包含该物料的调度裕量分类
		if (!openingPeriod.containsKey(schedulingMarginKeyID)) {
			MessageFacade.throwException("MRPPLANT002", sourceCode, billcode, code, name, schedulingMarginKeyID);
		}

		//返回物料的调度裕量
		return openingPeriod.get(schedulingMarginKeyID);
	}
	
	/**
	 * The default of 100 is kept when the plant's PlanPeriod is 0; any other value replaces it in
	 * setPlant.
	 */
	private int planPeriods = 100;

	public int getPlanPeriods() {
		return planPeriods;
	}

	public void setPlanPeriods(int planPeriods) {
		this.planPeriods = planPeriods;
	}

	/**
	 * Holds one BKCalendar per calendar day of DayType 0 in the plant calendar, in DBDate order.
	 */
	private List<BKCalendar> restDays = null;

	public List<BKCalendar> getRestDays() {
		return restDays;
	}

	public void setRestDays(List<BKCalendar> restDays) {
		this.restDays = restDays;
	}

	private Map<Long, MRPSpecialPurType> spPurTypes = null;

	public Map<Long, MRPSpecialPurType> getSpPurTypes() {
		return spPurTypes;
	}

	public void setSpPurTypes(Map<Long, MRPSpecialPurType> spPurTypes) {
		this.spPurTypes = spPurTypes;
	}

	private int planBefore;

	public int getPlanBefore() {
		return planBefore;
	}

	public void setPlanBefore(int planBefore) {
		this.planBefore = planBefore;
	}

	/**
	 * Holds BOM usage IDs in the order their BOM priority order detail rows were loaded.
	 */
	private List<Long> preferBOMType = null;

	public List<Long> getPreferBOMType() {
		return preferBOMType;
	}

	public void setPreferBOMType(List<Long> preferBOMType) {
		this.preferBOMType = preferBOMType;
	}

	private List<Integer> avaliableStockType = null;

	public List<Integer> getAvaliableStockType() {
		return this.avaliableStockType;
	}

	public void setAvaliableStockType(List<Integer> avaliableStockType) {
		this.avaliableStockType = avaliableStockType;
	}

	private List<EPP_MRPDataPersistent> dataPersistent;

	/**
	 * Returns the first loaded row whose DataType equals dataType. For example, with rows typed 1,
	 * 2, 2 and dataType 2, the first type-2 row is returned. The result is null when nothing was
	 * loaded or nothing matches.
	 */
	public EPP_MRPDataPersistent getDataPersistent(int dataType) throws Throwable {
		if (dataPersistent == null) {
			return null;
		}

		List<EPP_MRPDataPersistent> dps = EntityUtil.filter(dataPersistent, "DataType", dataType);

		if (dps.size() == 0) {
			return null;
		}

		return dps.get(0);

	}
	
	private boolean activeSaleOrderBOM = false;
	
	public boolean isActive_SaleOrderBOM() {
		return this.activeSaleOrderBOM;
	}
	
	private Long defaultPurchasingOrganizationID; 
	
	public Long getDefaultPurchasingOrganizationID() {
		return this.defaultPurchasingOrganizationID;
	}
	
	/**
	 * Keyed by "plantID-storageLocationID". Stays null when the plant has no storage locations.
	 */
	private Map<String, BK_StorageLocation> plantStorageLocations = null;
	
	public BK_StorageLocation getPlant_StorageLocation(Long storageLocationID) {
		if(plantStorageLocations == null) 
			return null;
		
		// The key must match the format built in setPlant. For example, plant 10 and location 5
		// give "10-5".
		String key = this.plantID + "-" + storageLocationID;
		if(!plantStorageLocations.containsKey(key)) 
			return null;
		return plantStorageLocations.get(key);
	}
	
	/**
	 * Filled by getisRequirementGroup; stays null when the plant has no MRP groups.
	 */
	public Map<Long,Boolean> isRequirementGroup = null; //key-OID,v-是否需求分组	
	/**
	 * Filled by getcomWBSElementID, which always leaves a map here, possibly an empty one.
	 */
	public Map<Long,Long> comWBSElementIDMap = null;  //key-WBSElementID,v-CombineWBSElementID
	
	public void setPlant(Long plantID, EPP_PlanScheme planScheme) throws Throwable {
		// The plantID field must be set first, because getisRequirementGroup and
		// getcomWBSElementID at the end query by it.
		this.setPlantID(plantID);
		BK_Plant plant = BK_Plant.loader(context).OID(plantID).load();

		this.setClientID(plant.getClientID());
		this.setCompanyID(plant.getCompanyCodeID());

		PurchaseOrderFormula pof = new PurchaseOrderFormula(context);
		this.controllingAreaID = pof.getControllingAreaByCompanyCodeID(plant.getCompanyCodeID());

		this.setCode(plant.getCode());
		this.setName(plant.getName());
		this.defaultPurchasingOrganizationID = plant.getPurchasingOrganizationID();
		// A plan period of 0 on the plant keeps the current value, which is 100 unless it was set
		// earlier.
		if (plant.getPlanPeriod() != 0) this.setPlanPeriods(plant.getPlanPeriod());

		//-1.可选决定ID
		Long bomPriorityOrderID = planScheme != null && planScheme.getBOMPriorityOrderID() > 0 ? planScheme
				.getBOMPriorityOrderID() : plant.getBOMPriorityOrderID();
		// When neither source gives a positive ID, MRPPLANT003 is raised with the plant code and
		// name, followed by an ERPException with the same values.
		if (bomPriorityOrderID <= 0) {
			MessageFacade.throwException("MRPPLANT003", this.getCode(), this.getName());
			throw new ERPException(context.getEnv(), "工厂为{1} {2}下未设置MRP的可选决定，请到后台配置！", this.getCode(), this.getName());
		}

		List<EPP_BOMPriorityOrderDtl> bomPriorityOrderDtls = EPP_BOMPriorityOrderDtl.loader(context)
				.SOID(bomPriorityOrderID).loadList();
		if (bomPriorityOrderDtls != null) this.setPreferBOMType(extractBOMUsageIDs(bomPriorityOrderDtls));

		//-1.读取项目号
		this.setProjectNo(plant.getProjectNo4Create());

		//-1.读取库存类型
		List<Integer> avaliableStockTypes = new ArrayList<Integer>();
		// The list is stored before it is filled, so the adds below change the same list object
		// this plant returns.
		this.setAvaliableStockType(avaliableStockTypes);

		// Types 1, 2 and 6 are always added. Types 5 and 22 depend on the transit flag, 3 on the
		// blocked flag and 7 on the restricted flag. With all three flags set to 1, the list is
		// [1, 2, 6, 5, 22, 3, 7].
		avaliableStockTypes.add(1);
		avaliableStockTypes.add(2);
		avaliableStockTypes.add(6);
		if (plant.getIsAvaliableTransStock() == 1) {
			avaliableStockTypes.add(5);
			avaliableStockTypes.add(22);
		}
		if (plant.getIsAvaliableBlockedStock() == 1) {
			avaliableStockTypes.add(3);
		}
		if (plant.getIsAvaliableRestrictedStock() == 1) {
			avaliableStockTypes.add(7);
		}

		//-1.是否允许计划在过去开始日期内
		this.setPlanBefore(plant.getIsAllowedPastStartDate());

		//-1.读取调度裕量
		List<EPP_SchedulingMarginKey> markKeys = EPP_SchedulingMarginKey.loader(context).PlantID(plantID).loadList();
		if (markKeys != null) {
			// Maps each margin key OID to its outstanding period; getOpeningPeriod reads this map.
			Map<Long, Integer> markMap = new HashMap<Long, Integer>(markKeys.size());
			for (EPP_SchedulingMarginKey schedulingMarginKey : markKeys) {
				markMap.put(schedulingMarginKey.getOID(), schedulingMarginKey.getOutstandingPeriod());
			}
			this.setOpeningPeriod(markMap);
		}

		//-1.特殊采购类型
		List<EPP_SpecialPurType> spPurTypeList = EPP_SpecialPurType.loader(context).PlantID(plantID).loadList();
		if (spPurTypeList != null) {
			Map<Long, MRPSpecialPurType> specialPurMap = new HashMap<Long, MRPSpecialPurType>(spPurTypeList.size());
			for (EPP_SpecialPurType specialPurType : spPurTypeList) {
				// Keyed by the special purchase type row's OID, the same value MRPSpecialPurType
				// keeps as its id.
				specialPurMap.put(specialPurType.getOID(), new MRPSpecialPurType(specialPurType));
			}
			this.setSpPurTypes(specialPurMap);
		}

		//-1.读取休息日
		List<BK_CalendarDay> calendarDays = BK_CalendarDay.loader(context).SOID(plant.getPlantCalendarID())
				.DayType(0).orderBy("DBDate").loadList();
		if (calendarDays != null) {
			this.restDays = new ArrayList<BKCalendar>(calendarDays.size());
			for (BK_CalendarDay bkCalendarDay : calendarDays) {
				BKCalendar bc = new BKCalendar(bkCalendarDay.getDBDate());
				this.restDays.add(bc);
			}
		}

		//-1.读取MRP处理时间
		this.setTime2DealPurReq(plant.getProcessingTime());

		//-1.读取MRP历史数据
		this.dataPersistent = EPP_MRPDataPersistent.loader(context).PlantID(plantID).loadList();

		//-1.MRP初始化BOM
		MRPMaterial.initAll_BOM(this.dataPersistent);
		
		//-1.是否有效
		EPP_BOMExplosionControl bomExplosionControl = EPP_BOMExplosionControl.loader(context).PlantID(plantID).load();
		// Without a BOM explosion control row for the plant, the flag stays false; otherwise it is
		// the converted IsBOMPriorityOrderID value.
		if(bomExplosionControl == null) this.activeSaleOrderBOM = false;
		else this.activeSaleOrderBOM = TypeConvertor.toBoolean(bomExplosionControl.getIsBOMPriorityOrderID());
		
		
		List<BK_StorageLocation> locations = BK_StorageLocation.loader(context).PlantID(plantID).loadList();
		// The map is created only when at least one location exists, which is why
		// getPlant_StorageLocation checks for null.
		if(locations != null && !locations.isEmpty()) {
			this.plantStorageLocations = new HashMap<String, BK_StorageLocation>();
			for(BK_StorageLocation location : locations) {
				// Uses the location's SOID in the same "plantID-ID" key format that
				// getPlant_StorageLocation builds.
				plantStorageLocations.put(plantID + "-" + location.getSOID(), location);
			}
		}
		this.getisRequirementGroup();
		this.getcomWBSElementID();
	}

	/**
	 * Keeps the detail order. Calling add at index i on a list of size i appends, so the positions
	 * match the input.
	 */
	private List<Long> extractBOMUsageIDs(List<EPP_BOMPriorityOrderDtl> bomPriorityOrderDtls) throws Throwable {
		List<Long> bomUsageID = new ArrayList<Long>(bomPriorityOrderDtls.size());
		for (int i = 0; i < bomPriorityOrderDtls.size(); i++) {
			bomUsageID.add(i, bomPriorityOrderDtls.get(i).getBOMUsageID());
		}
		return bomUsageID;
	}
	
	/**
	 * Returns early, leaving isRequirementGroup unchanged, when the plant has no MRP groups.
	 * Otherwise it stores true only for groups whose flag equals 1.
	 */
	public void getisRequirementGroup() throws Throwable{
		List<EPP_MRPGroup> mrpgroups = EPP_MRPGroup.loader(context).PlantID(plantID).loadList();
		if(mrpgroups == null || mrpgroups.size() <=0) return;
		isRequirementGroup = new HashMap<Long,Boolean>();
		Boolean ifRequirementGroup ;
		for(EPP_MRPGroup serialnumbers1 : mrpgroups){
			ifRequirementGroup = serialnumbers1.getIsRequirementGroup() == 1;
			isRequirementGroup.put(serialnumbers1.getOID(), ifRequirementGroup);
		}
	}
	
	/**
	 * Maps each member WBS element to the grouping element that lists it. The map is recreated on
	 * every call before the early return.
	 */
	public void getcomWBSElementID() throws Throwable{
		List<EPS_WBSElement> mrpgroups1 = EPS_WBSElement.loader(context).PlantID(plantID).IsGroupingWBSElement(1).loadList();
		comWBSElementIDMap = new HashMap<Long,Long>();
		if(mrpgroups1 == null || mrpgroups1.size() <= 0) return;
		for(EPS_WBSElement serialnumbers2 : mrpgroups1){
			Long wbselementID = serialnumbers2.getOID();
			List<EPS_CombineWBSElementDtl> serialnumberDtls = EPS_CombineWBSElementDtl.loader(context).CombineWBSElementID(wbselementID).loadList();
			if(serialnumberDtls == null || serialnumberDtls.size() <= 0) continue;
			for(EPS_CombineWBSElementDtl serialnumbersdtl : serialnumberDtls){
				// If a member appears under two grouping elements, the later one processed
				// overwrites the earlier entry.
				comWBSElementIDMap.put(serialnumbersdtl.getWBSElementID(), wbselementID);
			}
		}
		
	}
	
}
