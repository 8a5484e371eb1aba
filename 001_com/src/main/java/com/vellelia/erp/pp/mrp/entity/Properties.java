/*
 * Holds the lookup state of one MRP run: the plants, the client, and each material-plant record
 * selected by the run's Arguments, wrapped in a MaterialOfPlant and keyed first by plant ID and
 * then by material ID. init must run before anything else, because it builds the plants, then the
 * client, then the material map. While each material loads, its MRP type is cached and, where it
 * applies, the end of its planning time fence is computed from the shared start calendar. Later
 * calls go through get, which reports a message when the plant or material was not loaded, and
 * hand out the material's blocks, consumptions and MRP view. The caches for deal time, rounding
 * strategy and batch types fill lazily on first use.
 */
package com.vellelia.erp.pp.mrp.entity;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_BatchType;
import com.vellelia.erp.billentity.EPP_MRPType;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.GenSQLUtils;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Properties {
	private final Arguments arguments;
	private final RichDocumentContext context;
	/**
	 * Start date shared by the whole run; setTimeFence clones it before moving, so this instance
	 * keeps the start date.
	 */
	private final BKCalendar calendar = new BKCalendar();

	// 返回主处理循环中的起始日期
	public BKCalendar getStartDate() {
		// Returns the shared instance, not a copy, so a caller that moves it also changes
		// getStartDateLong and any later time fence.
		return calendar;
	}

	public Long getStartDateLong() {
		return calendar.getDateLong();
	}

	public Properties(RichDocumentContext context, Arguments arguments) {
		this.context = context;
		this.arguments = arguments;
	}

	// plant相关属性
	private final Map<Long, MRPPlant> plantMap = new HashMap<Long, MRPPlant>();

	public List<BKCalendar> getRestDays(Long plantID) throws Throwable {
		// plantMap is filled only by init, for the plant IDs in the arguments; any other ID
		// reports PROPERTIES001 with that plant's code and name.
		MRPPlant plant = plantMap.get(plantID);
		if (plant == null) {
			BK_Plant bkPlant = BK_Plant.load(context, plantID);
			MessageFacade.throwException("PROPERTIES001", bkPlant.getCode(), bkPlant.getName());
		}
		return plant.getRestDays();
	}

	public MRPPlant getPlant(Long key) {
		return plantMap.get(key);
	}

	public BK_StorageLocation getPlantStorageLocation(Long key, Long storageLocationID) {
		// No null check here, so the key must be a plant that init loaded.
		return plantMap.get(key).getPlant_StorageLocation(storageLocationID);
	}

	public List<Long> getPlantIDs() {
		// Returns a new list, so changing it does not touch plantMap.
		return new ArrayList<Long>(plantMap.keySet());
	}

	// MRP Type相关属性
	private final Map<Long, EPP_MRPType> mrpTypeMap = new HashMap<Long, EPP_MRPType>();

	/**
	 * Each MRP type ID is fetched from the record once; prepareMaterialPlant calls this for every
	 * loaded material, which is what lets getMRPType read the map directly.
	 */
	private EPP_MRPType resolveMRPType(EGS_Material_Plant mp) throws Throwable {
		Long mrpTypeID = mp.getMRPTypeID();
		EPP_MRPType mrpType = mrpTypeMap.get(mrpTypeID);
		if (mrpType == null) {
			mrpType = mp.getMRPType();
			mrpTypeMap.put(mrpTypeID, mrpType);
		}
		return mrpType;
	}

	public EPP_MRPType getMRPType(Long plantID, Long matID) throws Throwable {
		EGS_Material_Plant mp = getMRPView(plantID, matID);
		// Reads only the cache, so it relies on prepareMaterialPlant having resolved this
		// material's type.
		return mrpTypeMap.get(mp.getMRPTypeID());
	}

	public boolean isMRPType(Long plantID, Long matID, String fixopMrpForm) throws Throwable {
		// The MRP form is compared without regard to case.
		return getMRPType(plantID, matID).getMRPForm().equalsIgnoreCase(fixopMrpForm);
	}

	public String getMRPLogo(Long plantID, Long matID) throws Throwable {
		return getMRPType(plantID, matID).getMRPLogo();
	}

	// PT相关属性及其对象
	private final Map<Long, EPP_BatchType> batchTypeMap = new HashMap<Long, EPP_BatchType>();

	// 处理时间
	private Map<Long, Integer> dealTimeMap;

	public int getDealTime(Long plantID) throws Throwable {
		int dealTime;
		if (dealTimeMap == null) {
			dealTimeMap = new HashMap<Long, Integer>();
		}

		// Each plant is loaded once; later calls reuse its cached processing time.
		if (dealTimeMap.containsKey(plantID)) {
			dealTime = dealTimeMap.get(plantID);
		} else {
			BK_Plant plant = BK_Plant.load(context, plantID);
			dealTime = plant.getProcessingTime();
			dealTimeMap.put(plantID, dealTime);
		}

		return dealTime;
	}

	// 舍入相关属性及其对象
	private final Map<Long, Integer> roundingStrategyMap = new HashMap<Long, Integer>();

	public int getRoundingStrategy(Long matID) throws Throwable {
		// The first call loads the whole map in one query, joining material, base unit and
		// material-plant rows for the materials and plants in the arguments; later calls only read
		// it.
		if (roundingStrategyMap.size() == 0) {
			SqlString whereSql = new SqlString().append("select").append(" material.", "OID", ", ")
					.append(" unit.", "DecimalRounding").append(" from ").append("BK_Material", " material, ")
					.append("BK_Unit", " unit, ").append("EGS_Material_Plant", " plant ").append(" where ")
					.append("material.", "OID", " = plant.", "SOID").append(" and material.", "BaseUnitID",
							" = unit.", "OID");
			GenSQLUtils.appendParas(whereSql, " and plant.", "SOID", arguments.getMaterials());
			GenSQLUtils.appendParas(whereSql, " and plant.", "PlantID", arguments.getPlants());

			DataTable dt = context.getResultSet(whereSql);
			dt.beforeFirst();
			while (dt.next()) {
				Long oid = TypeConvertor.toLong(dt.getObject("OID"));
				Integer roundingStrategy = TypeConvertor.toInteger(dt.getObject("DecimalRounding"));
				roundingStrategyMap.put(oid, roundingStrategy);
			}
		}
		// The value is the DecimalRounding of the material's base unit, keyed by material ID
		// alone, so the result is the same for every plant.
		return roundingStrategyMap.get(matID);
	}

	// 收集使用到的bill与子表相关属性及其对象
	private final Set<MaterialOfPlant> consumptionSet = new HashSet<MaterialOfPlant>();
	
	/**
	 * Returns the live set of materials whose consumptions or other requests were read through
	 * getConsumptions or getOtherRequests.
	 */
	public Set<MaterialOfPlant> getConsumptionList() {
		return consumptionSet;
	}

	// Other
	private MRPClient client;
	
	public MRPClient getClient() {
		return client;
	}

	public String getSalesDocType(Long id) {
		// Yields null when the client has no sales document type for this ID.
		if (client.getSalesDocTypeMap().containsKey(id)) {
			return client.getSalesDocTypeMap().get(id);
		}

		return null;
	}
	
	public EGS_AccountAssignCategory getAccountAssignmentCategoryMap(Long accountAssignCategory) {
		
		// These lookups read maps held by the client that init created and filled through
		// setClient.
		EGS_AccountAssignCategory document =  client.getAccountAssignmentCategoryMap().get(accountAssignCategory);
		
		return document;
	}
	
	public EPP_RequirementClass getRequirementClass(Long requirementClassID) {
		
		EPP_RequirementClass document =  client.getRequriementClassMapbyReqTypeID().get(requirementClassID);
		
		return document;
	}
	
	// MRP2的map集合
	private final Map<Long, Map<Long, MaterialOfPlant>> mrpViewMap = new HashMap<Long, Map<Long, MaterialOfPlant>>();

	public Map<Long, Map<Long, MaterialOfPlant>> getMRPViewMap() {
		return mrpViewMap;
	}

	// 物料组中存在转F的物料
	public Map<String, Boolean> materialRequirementGroup = new HashMap<String, Boolean>();
	/**
	 * Set in prepareMaterialPlant from the first loaded plant whose map is not null, and shared by
	 * all materials after that.
	 */
	public Map<Long, Long> comWBSElementIDMap = null;

	/**
	 * Central lookup used by most accessors below: an unloaded plant reports PROPERTIES001, and a
	 * material missing from that plant reports 61004 with both codes and names.
	 */
	public MaterialOfPlant get(Long plantID, Long matID) throws Throwable {

		Map<Long, MaterialOfPlant> plantMap = this.mrpViewMap.get(plantID);
		if (plantMap == null) {
			BK_Plant plant = BK_Plant.load(context, plantID);
			MessageFacade.throwException("PROPERTIES001", plant.getCode(), plant.getName());
		}

		MaterialOfPlant mop = plantMap.get(matID);
		if (mop == null) {
			BK_Material mat = BK_Material.load(context, matID);
			BK_Plant plant = BK_Plant.load(context, plantID);
			MessageFacade.throwException("61004", mat.getCode(), mat.getName(), plant.getCode(), plant.getName());
		}

		return mop;
	}

	public BKCalendar getPTFDate(Long plantvalue, Long materialvalue) throws Throwable {
		MaterialOfPlant mop = this.get(plantvalue, materialvalue);
		BKCalendar ptf = mop.getEndOfPTF();
		return ptf;
	}

	public Long getPTF(Long plantvalue, Long materialvalue) throws Throwable {
		BKCalendar ptf = this.getPTFDate(plantvalue, materialvalue);

		// Zero stands for "no fence", which covers every material that setTimeFence skipped or
		// never reached.
		if (ptf == null)
			return 0L;

		return ptf.getDateLong();
	}

	public List<MRPBlock> getBlocks4Material(Long plantID, Long matID) throws Throwable {
		MaterialOfPlant mop = this.get(plantID, matID);
		List<MRPBlock> blocks = mop.getAndInitBlocks();
		// add default block.
		if (blocks.size() == 0) {
			// A material without blocks gets a default block at index 0, whose head is a "WB" unit
			// with zero quantity dated at the start date; getMainBlock relies on this.
			MRPBlock block = new MRPBlock();
			blocks.add(0, block);
			block.setHeadElement(new MRPUnit(matID, plantID, 0L, "WB", "_", 0, 0, BigDecimal.ZERO,
					this.getStartDateLong()));
			if (this.arguments.isConsiderSafetyStock()) {
				Long batchTypeID = mop.getMRPView().getBatchTypeID();
				BigDecimal sstock = mop.getMRPView().getSafeStockQuantity();
				boolean hasBatchType = this.arguments.isSameBatch(batchTypeID);
				// Example: with no plan scheme and a safety stock of 50, hasStock is true and an
				// "SH" unit of 50 is added. A stock of 0 adds one only when the batch type counts
				// as the same batch in the arguments.
				boolean hasStock = (this.arguments.getPlanScheme() == null && sstock.compareTo(BigDecimal.ZERO) > 0);
				if (hasStock || hasBatchType) {
					block.setSaftyStock(new MRPUnit(matID, plantID, 0L, "SH", "_", 8, -1, sstock,
							this.getStartDateLong()));
				}
			}
		}
		return blocks;
	}

	// 获取物料的首block
	public MRPBlock getMainBlock(Long plantID, Long matID) throws Throwable {
		// Safe to take index 0 because getBlocks4Material adds a block when the list is empty.
		return this.getBlocks4Material(plantID, matID).get(0);
	}

	public Iterator<MRPBlock> iteratorBlocks(Long plantID, Long matID) throws Throwable {
		MaterialOfPlant mop = this.get(plantID, matID);
		return mop.iterator();
	}

	public List<MRPUnit> getConsumptions(Long plantID, Long matID) throws Throwable {
		MaterialOfPlant mop = this.get(plantID, matID);
		// Records that this material's consumptions were handed out.
		consumptionSet.add(mop);
		return mop.getConsumptions();
	}

	public List<MRPUnit> getOtherRequests(Long plantID, Long matID) throws Throwable {
		MaterialOfPlant mop = this.get(plantID, matID);
		consumptionSet.add(mop);
		return mop.getOtherReqs();
	}

	public EGS_Material_Plant getMRPView(Long plantID, Long matID) throws Throwable {
		MaterialOfPlant mop = this.get(plantID, matID);
		return mop.getMRPView();
	}

	// MRP视图
	public int getPPCollectionMRP(Long plantID, Long matID) throws Throwable {
		return getMRPView(plantID, matID).getCollectionMRP();
	}

	// 获取MRP类型的反式
	public int getFixType(Long plantID, Long matID) throws Throwable {
		return this.getMRPType(plantID, matID).getFixType();
	}

	public boolean IsMRPIndicator(Long plantID, Long matID, String Indicator) throws Throwable {
		return this.getMRPView(plantID, matID).getMRPIndicator().equalsIgnoreCase(Indicator);
	}

	/**
	 * 获取工厂下的 物料ID和block集合 的映射
	 * 
	 * @param plantID
	 * @return
	 */
	public Map<Long, List<MRPBlock>> getBlocksByPlant(Long plantID) {
		Map<Long, MaterialOfPlant> materialMap = mrpViewMap.get(plantID);
		Map<Long, List<MRPBlock>> blocks = new HashMap<Long, List<MRPBlock>>();
		// Only materials that already have blocks are returned, keyed by material ID.
		for (Map.Entry<Long, MaterialOfPlant> entry : materialMap.entrySet()) {
			Long key = entry.getKey();
			MaterialOfPlant mop = entry.getValue();
			if (mop.hasBlock()) {
				blocks.put(key, mop.getBlocks());
			}

		}

		return blocks;
	}

	public List<List<MRPBlock>> getAllBlocks() {
		List<List<MRPBlock>> blocks = new ArrayList<List<MRPBlock>>();
		for (Map<Long, MaterialOfPlant> materialMap : mrpViewMap.values()) {
			for (MaterialOfPlant mop : materialMap.values()) {
				if (mop.hasBlock()) {
					blocks.add(mop.getBlocks());
				}
			}
		}

		return blocks;
	}

	/**
	 * 获取物料的 工厂ID和block集合 的映射
	 * 
	 * @param matID
	 * @return
	 */
	public Map<Long, List<MRPBlock>> getBlocksByMaterial(Long matID) {
		Map<Long, List<MRPBlock>> blocks = new HashMap<Long, List<MRPBlock>>();
		// Checks the same material in every plant and keeps the plants where it has blocks, keyed
		// by plant ID.
		for (Map.Entry<Long, Map<Long, MaterialOfPlant>> entry : mrpViewMap.entrySet()) {
			Long key = entry.getKey();
			MaterialOfPlant mop = entry.getValue().get(matID);
			if (mop.hasBlock()) {
				blocks.put(key, mop.getBlocks());
			}

		}

		return blocks;
	}

	public void init() throws Throwable {
		// Plants must exist before prepareMaterialPlant, because setTimeFence reads their rest
		// days through getRestDays.
		Set<Long> plants = this.arguments.getPlantIDs();
		for (Long plantID : plants) {
			MRPPlant mrpPlant = new MRPPlant(context);
			mrpPlant.setPlant(plantID, null);
			this.plantMap.put(plantID, mrpPlant);
		}

		this.client = new MRPClient(context);
		this.client.setClient();

		this.prepareMaterialPlant();
	}

	public void prepareMaterialPlant() throws Throwable {
		SqlString whereSql = new SqlString()
		.append(" select plant.*, ")
		.append(" material.", "Code", ", ")
		.append(" material.", "BaseUnitID", ", ")
		.append(" material.", "MaterialGroupID", ", ")
		.append(" material.", "LowLevelCode", ", ")
		.append(" material.", "IsVariant", ", ")
		.append(" material.", "IsConfigurableMaterial", ", ")
		.append(" unit.", "DecimalRounding")
		.append(" from ").append("EGS_Material_Plant", " plant, ")
		.append("BK_Material", " material, ").append("BK_Unit", " unit ")
		.append(" where ").append(" material.", "OID", " = plant.", "SOID").append(" and material.", "BaseUnitID", " = unit.", "OID");

		// A plant filter takes precedence over an MRP controller filter; when neither is chosen,
		// only the material filter below applies.
		if (this.arguments.isQueryByPlant()) {
			GenSQLUtils.appendParas(whereSql, " and plant.", "PlantID", this.arguments.getPlants());
		} else if (this.arguments.isQueryByMRPController()) {
			whereSql.append(" and plant.", "MRPControllerID", " = ").appendPara(this.arguments.getMRPControllerID());
		}

		GenSQLUtils.appendParas(whereSql, " and plant.", "SOID", this.arguments.getMaterials());

		// Rows come in low-level-code order, then by material ID, so the first plant seen for
		// comWBSElementIDMap follows this order.
		whereSql.append(" order by material.LowLevelCode, plant.SOID");

		DataTable dt = this.context.getResultSet(whereSql);
		List<EGS_Material_Plant> mpList = EGS_Material_Plant.parseRowset(this.context, dt);

		// PROPERTIES002 is reported when the rows cannot be parsed into a list.
		if (mpList == null) {
			MessageFacade.throwException("PROPERTIES002");
		}

		for (EGS_Material_Plant mp : mpList) {
			Long plantID = mp.getPlantID();
			Long matID = mp.getSOID();
			// Creates the inner map the first time a plant appears; a repeated plant-material pair
			// would replace the earlier entry.
			Map<Long, MaterialOfPlant> plantMap = this.mrpViewMap.computeIfAbsent(plantID, x -> new HashMap<Long, MaterialOfPlant>());
			MaterialOfPlant mop = new MaterialOfPlant(mp);
			plantMap.put(matID, mop);

			// 初始化时间栅栏状态本地属性
			EPP_MRPType mrpType = resolveMRPType(mp);
			int statusMRP = mp.getStatusMRP();

			// A time fence is set only when the material's MRP status is 1 and either there is no
			// plan scheme or the scheme leaves the planned fence open (flag 0).
			if (statusMRP == 1 && (this.arguments.getPlanScheme() == null
					|| this.arguments.getPlanScheme().getIsClosePlannedFence() == 0)) {
				this.setTimeFence(mop, mp, mrpType);
			}

			// 需求组中是否存在转F的料
			Long mrpGroupid = mp.getMRPGroupID();
			// Example: plant 1001 and material 2002 in a group that the plant marks as a
			// requirement group are flagged under the key "1001:2002".
			if (mrpGroupid.compareTo(0L) > 0 && getPlant(plantID).isRequirementGroup.get(mrpGroupid)) {
				materialRequirementGroup.put(plantID + ":" + matID, true);
			}
			if (comWBSElementIDMap == null) {
				comWBSElementIDMap = getPlant(plantID).comWBSElementIDMap;
			}
		}
	}

	public void setTimeFence(MaterialOfPlant mop, EGS_Material_Plant mp, EPP_MRPType mrpType) throws Throwable {
		// 宽松类型的MRP不查找时间栅栏
		if (mrpType.getMRPForm().matches("N") || mrpType.getFixType() <= 0) {
			return;
		}

		Long batchTypeID = mp.getBatchTypeID();
		List<BKCalendar> restDays = this.getRestDays(mp.getPlantID());
		// Batch types are cached by ID and fetched from the record only on first use.
		EPP_BatchType batchType = batchTypeMap.get(batchTypeID);
		if (batchType == null) {
			batchType = mp.getBatchType();
			batchTypeMap.put(batchTypeID, batchType);
		}

		BKCalendar ptfCal = this.calendar.clone();
		// Moves forward by the material's planning time fence days, passing the plant's rest days
		// to moveDay.
		ptfCal.moveDay(mp.getPlanningTimeFenceDays(), restDays);

		// 如果PT是周
		if (batchType.getBatchFunction().matches("W")) {
			// For weekly batching, a date that is not a Monday is moved to the Monday of its
			// calendar week and then one week on. With weeks starting on Monday, a Wednesday fence
			// becomes the following Monday.
			if (ptfCal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
				ptfCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				ptfCal.add(Calendar.WEEK_OF_MONTH, 1);
			}

			// If the adjusted date is one of the plant's rest days, it is moved one more day
			// through moveDay.
			if (restDays.contains(ptfCal)) {
				ptfCal.moveDay(1, restDays);
			}
		}
		// 如果PT是月
		else if (batchType.getBatchFunction().matches("M")) {
			// For monthly batching, any day other than the 1st moves to the 1st of the next month;
			// for example, the 15th becomes the 1st of the following month.
			if (ptfCal.get(Calendar.DATE) != 1) {
				ptfCal.set(Calendar.DATE, 1);
				ptfCal.add(Calendar.MONTH, 1);
			}
			if (restDays.contains(ptfCal)) {
				ptfCal.moveDay(1, restDays);
			}
		}

		// getPTFDate and getPTF later read this stored date.
		mop.setEndOfPTF(ptfCal);
	}
}
