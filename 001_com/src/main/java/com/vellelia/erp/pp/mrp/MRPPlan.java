package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.DevelopResult_SaleOrder;
import com.vellelia.erp.pp.mrp.Base.MRPArrangement;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPPlan extends EntityContextAction {

	MRPClient client;
	MRPMaterial material;

	public MRPPlan(RichDocumentContext context) {
		super(context);
	}

	int mrpMode = 1;
	int levelCounter;
	int depth;
	int fixedCount;
	int listMode = 1;
	MRPPlant plant;
	BKCalendar calendar;
	List<BKCalendar> calendars = null;
	int blockIndex = 0;

	List<MRPBlock> blocks = null;
	Long currentDate = 0L;
	BKCalendar fixedCalendar;
	Map<String, MRPBlock> blockMap = null;
	Map<Long, MRPBlock> blockMap2 = null;
	MRPBlock defaultBlock = null;

	MRPBlock referenceBlock = null;
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;
	EGS_AccountAssignCategory categoryE, categoryQ;

	Map<String, Long> mrpElementCodeMap = null;
	List<EMM_DocumentType> documentTypes = null;
	List<MRPResetQuotaAmount> resetQuotaAmounts = null;

	Map<Integer, EMM_ResetQuotaAmount> resetQuotaAmountMap = null;

	Map<Long, BigDecimal> minBatches = null;

	Map<Long, BigDecimal> quantityByIDMap = null;

	Map<String, BigDecimal> quantityByCodeMap;

	List<MRPUnit> otherUnits = null;

	List<MRPUnit> pendingUnits = null;

	private Long materialID, plantID, clientID, baseUnitID;

	UnitFormula unitFormula = null;

	EPP_MRPController mrpController;

	private EPP_PlanScheme planScheme;
	private long fixedOrderID = 0;
	List<BOMRelation> bomRelations = new ArrayList<BOMRelation>();
	private Long purchaseGroupID;
	Map<String, EMM_ItemCategory> itemCategories = null;

	private Long documentDate;
	private boolean hasSpecialProcurement = false;

	private boolean scheduleEnabled = true;
	private Map<Integer, Integer> itemRouteCounts;
	private Map<Long, List<MRPUnit>> unitsByMaterial = null;

	private Map<Long, List<Long>> billRelationIDs = null;
	private Map<String, MRPMaterial> materialsByKey = null;
	
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;

	BKCalendar startCalendar;
	BKCalendar endCalendar;
	BKCalendar workCalendar;
	RichDocument mrpListDocument;
	private Long rltDate;
	private Map<Long, EPP_ItemCategory> assemblyTypeMap = new HashMap<>();

	/**
	 * Null and non-positive IDs return null without a load. Whatever load returns is cached per
	 * ID, so each ID is loaded at most once per instance.
	 */
	public EPP_ItemCategory getAssemblyType(Long id) throws Throwable {
		if (id == null || id <= 0) {
			return null;
		}
		if (assemblyTypeMap.containsKey(id)) {
			return assemblyTypeMap.get(id);
		}
		EPP_ItemCategory item = EPP_ItemCategory.load(_context, id);
		assemblyTypeMap.put(id, item);
		return item;
	}

	public Long getRLTDate() {
		return rltDate;
	}

	public void setRLTDate(Long rltDate) {
		this.rltDate = rltDate;
	}

	public List<MRPBlock> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<MRPBlock> blocks) {
		this.blocks = blocks;
	}

	public Map<String, MRPBlock> getBlockMap4SalesOrderItem() {
		return blockMap;
	}

	public void setBlockMap4SalesOrderItem(Map<String, MRPBlock> blockMap) {
		this.blockMap = blockMap;
	}

	public Map<Long, MRPBlock> getBlockMap4Vendor() {
		return blockMap2;
	}

	public Map<String, Boolean> getMaterialsToBeCalculated() {
		return materialsToBeCalculated;
	}

	public void setMaterialsToBeCalculated(Map<String, Boolean> materialsToBeCalculated) {
		this.materialsToBeCalculated = materialsToBeCalculated;
	}

	public Map<String, Boolean> materialsToBeCalculated = new HashMap<>();
	public String TCode;

	private static final String EPP_PlanOrder_FixVendor = "update EPP_PlanOrder set FixVendorID=? where OID=?";
	private static final String EMM_PurchaseRequisitionDtl_FixVendor = "update EMM_PurchaseRequisitionDtl set FixedVendorID=? where OID=?";

	private PlanOrderFormula planOrderFormula;

	private static final String Gen_BOM_Head_SQL = "select h.OID,h.SOID, head.OID headerOID ,head.BaseQuantity,h.BaseUnitID,h.BOMGroup,head.BOMStatusID,h.BOMType,h.BOMUsageID,h.ClientID,h.DocumentNumber,h.MaterialID,h.SaleOrderSOID,h.SaleOrderDtlOID,h.SelectBOM,h.TechnicalType,head.ValidStartDate,head.ValidEndDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo,h.ModifyTime from EPP_MaterialBOMHead h inner join  EPP_MaterialBOMEngineChange head on h.SOID = head.SOID inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID where h.ClientID=%? and a.PlantID=%? and h.MaterialID=%? ";
	private static final String Gen_ProductionVersion_SQL_SingleMaterial = "select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID=%?";

	public static final String Gen_BOM_Dtl_SQL = "select * from EPP_MaterialBOMDtl where SOID=?";
	public static final String Gen_BOMHead_Dtl_SQL = "select * from EPP_MaterialBOMEngineChange where SOID=?";
	public static final String Gen_BOM_PlantAllocate_SQL = "select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?";
	public static final String Gen_BOM_Dtl_DependencyReference_SQL = "select * from EPP_DependencyReference_Grid2 where SOID=?";

	public static final String Gen_Material_ByClassification_SQL = "select material.* from BK_Material material,EGS_Object_Classification classificationIn where material.OID=classificationIn.SOID and classificationIn.CategoryTypeIDin(%s) and classificationIn.ClassificationIDin(%s)";

	public void setBlockMap4Vendor(Map<Long, MRPBlock> blockMap2) {
		this.blockMap2 = blockMap2;
	}

	public void plan(//
			Map<String, MRPMaterial> materialsMap, //
			MRPMaterial material, MRPPlant plant, //
			BKCalendar calendar, int levelCounter, int fixedCount, //
			MRPClient client, BKCalendar defaultCalendar, List<MRPBlock> blocks, int listMode, //
			Map<Long, List<MRPUnit>> unitsByMaterial, Map<Long, List<Long>> billRelationIDs, int depth, //
			EPP_PlanScheme planScheme, String TCode) throws Throwable {

		this.material = material;
		this.plant = plant;
		this.client = client;
		this.materialID = material.getMaterialID();
		this.plantID = material.getPlantID();
		this.baseUnitID = material.getBaseUnitID();
		unitFormula = new UnitFormula(getMidContext());
		this.listMode = listMode;

		this._context = getMidContext();
		this.clientID = plant.getClientID();
		this.calendars = plant.getRestDays();
		this.calendar = calendar;
		this.documentDate = calendar.getDateLong();
		this.levelCounter = levelCounter;
		this.fixedCount = fixedCount;
		this.depth = depth;
		this.accountAssignCategories = client.getAccountAssignmentCategoryMap();
		this.mrpElementCodeMap = client.getMRPElementCodeMap();
		this.unitsByMaterial = unitsByMaterial;
		this.billRelationIDs = billRelationIDs;
		this.materialsByKey = materialsMap;
		loadAccountCategories();
		this.documentTypes = client.getMMDocmentTypes();

		itemCategories = client.getItemCategoriesMap();
		this.purchaseGroupID = material.getPurchaseGroupID();

		this.itemRouteCounts = new HashMap<>();
		// This must run after material, plant, calendar and calendars are set, because
		// calculateRltDate reads all four.
		this.rltDate = this.calculateRltDate();
		this.planScheme = planScheme;
		if (this.planScheme != null)
			this.fixedOrderID = this.planScheme.getOID();
		this.TCode = TCode;

		// Procurement type other than "F", or a special procurement whose SpecialGain is "L",
		// enables BOM selection in routeUnit. This line throws if the procurement type is null.
		if (!material.getPuyType().equalsIgnoreCase("F") // 外部采购（F）
				|| (material.getSpPurtype() != null && material.getSpPurtype().getSpecialGain().equalsIgnoreCase("L")))
		{
			hasSpecialProcurement = true;
		}

		runPlanning(material.getPIRS4Material(), material.getOtherReq4Material(), defaultCalendar, blocks);
		
		this.schedule();

		// Quota allocation writes shared arrangement records, so it runs only at the top level
		// (depth 0). It runs after schedule(), which fills the allocated quantities.
		if (((List<?>) material.getMaterialArrangements()) != null && this.depth == 0) {
			this.allocateQuotaArrangements();
		}

		// Unfixed suggestions are kept when fixedCount is 3 and at every nested depth.
		if (this.fixedCount != 3 && this.depth == 0) {
			this.deleteUnfixedSuggestions();
		}

		// The MRP list document is built only in list mode 1.
		if (this.listMode == 1) {
			this.generateMrpList();
		}
	}

	/**
	 * Code "M" goes to categoryE and "Q" to categoryQ. The loop stops after two matches. With no
	 * map, both stay null.
	 */
	private void loadAccountCategories() throws Throwable {
		int load = 0;
		if (accountAssignCategories == null) {
			return;
		}

		for (Long oid : accountAssignCategories.keySet()) {
			EGS_AccountAssignCategory category = accountAssignCategories.get(oid);
			if (category.getCode().equalsIgnoreCase("M")) {

				categoryE = category;
				load++;
			} else if (category.getCode().equalsIgnoreCase("Q")) {
				categoryQ = category;
				load++;
			}

			if (load >= 2)
				break;
		}
	}

	/**
	 * Works on clones so the planning calendar itself is not moved. moveDay counts against the
	 * plant's rest days. The add call for Time4F counts plain calendar days.
	 */
	private Long calculateRltDate() {
		BKCalendar tCalendar = calendar.clone();
		// The start point is first moved by freshDayNotRest against the plant's rest days before
		// any lead time is added.
		tCalendar.freshDayNotRest(calendars, 1);

		BKCalendar calendar2 = tCalendar.clone();
		if (material.getPuyType().equalsIgnoreCase("F")) {
			calendar2.moveDay(plant.getTime2DealPurReq(), calendars);
			calendar2.add(Calendar.DATE, material.getTime4F());
		} else {
			calendar2.moveDay(material.getTime4E(), calendars);
		}
		// Time4DealLater is added for every procurement type, after the type-specific time.
		calendar2.moveDay(material.getTime4DealLater(), calendars);
		return calendar2.getDateLong();
	}

	private void allocateQuotaArrangements() throws Throwable {
		List<MRPArrangement> arrangements = material.getMaterialArrangements();
		if (arrangements == null) {
			return;
		}

		for (MRPArrangement arrangement : arrangements) {
			List<MRPArrangementDetailItem> items = arrangement.getArrangementDetailItems();
			if (items == null || items.size() == 0) {
				continue;
			}

			for (MRPArrangementDetailItem item : items) {
				Long itemOID = item.getDetailItemID();
				EMM_QuotaArrangementDtl detail = EMM_QuotaArrangementDtl.load(_context, itemOID);
				detail.setAllocatedQuantity(item.getAllocateQuantity());
				// Ratio = (allocated + quota base) / quota, kept to 3 places with half-even
				// rounding. For example, (100 + 50) / 200 = 0.750. A zero quota throws here.
				detail.setQuotaRatio(
						detail.getAllocatedQuantity().add(detail.getQuotaBaseQuantity()).divide(
								TypeConvertor.toBigDecimal(detail.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN));

				save(detail, "MM_QuotaArrangement");
			}
		}

		// reset_quota_amount
		if (resetQuotaAmounts != null && resetQuotaAmounts.size() > 0) {
			MM_ResetQuotaAmount resetQuotaAmount = (MM_ResetQuotaAmount) newBillEntity(MM_ResetQuotaAmount.class, false);
			resetQuotaAmount.setNotRunValueChanged();
			EMM_ResetQuotaAmount resetQuotaAmountDtl;
			MRPResetQuotaAmount rq;
			for (int k = 0; k < resetQuotaAmounts.size(); k++) {
				rq = resetQuotaAmounts.get(k);
				resetQuotaAmountDtl = resetQuotaAmount.newEMM_ResetQuotaAmount();
				// Type 6 rows carry plan order data and type 7 rows carry requisition data. Any
				// other type stores only the arrangement detail link.
				if (rq.getType() == 6) {
					// 计划订单
					resetQuotaAmountDtl.setPlanOrderID(rq.getPlanOrderID());
					resetQuotaAmountDtl.setPlanOrderQuantity(rq.getPlanOrderAmount());
				} else if (rq.getType() == 7) {
					// 采购申请
					resetQuotaAmountDtl.setRequisitionDtlOID(rq.getRequisitionDtlID());
					resetQuotaAmountDtl.setRequisitionQuantity(rq.getRequisitionAmount());
				}
				resetQuotaAmountDtl.setQuotaArrangementDtlOID(rq.getBillDtlID4ArrangementDtl());
				directSave(resetQuotaAmount);
			}
		}
	}

	private void generateMrpList() throws Throwable {
		MRPListGeneration generation = new MRPListGeneration(getMidContext());
		generation.setMrpMaterial(materialsByKey);
		generation.depth = depth;
		generation.setList(material, blocks, materialID, plant, client, fixedOrderID);
		mrpListDocument = generation.doc;
	}

	/**
	 * The unit is bound and then always inserted into the block's elements, whatever branch runs.
	 */
	private void scheduleUnit(MRPUnit unit, MRPBlock block) throws Throwable {
		this.bindUnfixedOrder(block, unit);
		// At depth 0 or below, existing units are updated. Deeper levels create new plan orders
		// (type 6) or requisitions (type 7).
		if (this.depth <= 0) {
			if (unit.getIsFresh() == 1) {
				this.dispatchUnit(block, unit, 0L);
			}

			else if (unit.getIsModified() == 1) {
				this.routeUnit(block, unit, 0L);
			}

			else if (material.getMaterialArrangements() != null && unit.getReSchedule() == 1) {
				// 6：计划订单
				if (unit.getType() == 6) {
					// A rescheduled unit under a quota arrangement gets its fixed vendor set to
					// -1. Plan orders are keyed by bill ID and requisitions by detail ID.
					getMidContext().executePrepareUpdate(EPP_PlanOrder_FixVendor,
							new Object[] { -1, unit.getBillID() });
				}

				// 7：采购申请
				else if (unit.getType() == 7) {
					getMidContext().executePrepareUpdate(EMM_PurchaseRequisitionDtl_FixVendor,
							new Object[] { -1, unit.getBillDtlID() });
				}
			}
		} else {
			if (unit.getType() == 6) {
				this.createPlanOrder(unit);
			}

			else if (unit.getType() == 7) {
				this.createRequisition(unit);
			}
		}

		MRPFormulaUtils.insertUnit(unit, block.getElements());
	}

	/**
	 * 按优先级和配额排序明细，已达到最大数量的明细不参与排序
	 */
	private List<MRPArrangementDetailItem> sortDetailItems(List<MRPArrangementDetailItem> items) throws Throwable {

		List<MRPArrangementDetailItem> sorted = new ArrayList<MRPArrangementDetailItem>();
		MRPArrangementDetailItem newItem, oldItem;
		int compareTo;

		// A detail is left out only when its maximum is set (above 0) and already reached or
		// passed by its allocation. A maximum of 0 means no limit.
		for (MRPArrangementDetailItem item : items) {
			if (item.getMaxQuantity().compareTo(new BigDecimal("0.00")) > 0
					&& item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0) {
				continue;
			}

			compareTo = 0;
			int k = 0;
			// Insertion sort: the item goes before the first existing entry it outranks. Ties go
			// after, so equal items keep their input order.
			while (k < sorted.size()) {
				newItem = item;
				oldItem = sorted.get(k);
				compareTo = compareDetailItems(newItem, oldItem);

				if (compareTo > 0) {
					break;

				}
				k++;

			}

			sorted.add(k, item);
		}

		return sorted;
	}

	/**
	 * A positive result means the new item ranks ahead of the old one. Any priority above 0 beats
	 * priority 0, and among nonzero priorities the smaller number wins. Items with equal priority
	 * fall back to the quota rule chosen by the material's split flag: flag 0 compares by ratio,
	 * any other value compares by raw quota.
	 */
	private int compareDetailItems(MRPArrangementDetailItem newItem, MRPArrangementDetailItem oldItem)
			throws Throwable {

		if (newItem.getPriority() > 0 && oldItem.getPriority() == 0) {
			return 1;
		}
		if (newItem.getPriority() == 0 && oldItem.getPriority() > 0) {
			return -1;
		}

		if (newItem.getPriority() > oldItem.getPriority()) {
			return -1;
		}
		if (newItem.getPriority() < oldItem.getPriority()) {
			return 1;
		}

		int compareTo = 0;

		if (material.getSplitQuotaFlag() == 0) {
			compareTo = compareByQuotaRatio(newItem, oldItem);
		} else {
			compareTo = compareByQuota(newItem, oldItem);
		}

		return compareTo;
	}

	/**
	 * Lower ratio ranks first, so the result is negated. The 0.001 step keeps an empty source from
	 * scoring zero and makes a larger quota win: with nothing allocated, 0.001/60 ≈ 0.0000167
	 * ranks ahead of 0.001/40 = 0.000025. With allocations, 40 against quota 50 gives 0.80002 and
	 * 10 against quota 20 gives 0.50005, so the second ranks first. A zero quota makes the
	 * division throw.
	 */
	private int compareByQuotaRatio(MRPArrangementDetailItem newItem, MRPArrangementDetailItem oldItem) {

		BigDecimal step = new BigDecimal("0.001");

		BigDecimal newValue = newItem.getAllocateQuantity().add(newItem.getQuotaBaseQuantity().add(step))
				.divide(new BigDecimal(newItem.getQuota()), 10, BigDecimal.ROUND_HALF_UP);
		BigDecimal oldValue = oldItem.getAllocateQuantity().add(oldItem.getQuotaBaseQuantity().add(step))
				.divide(new BigDecimal(oldItem.getQuota()), 10, BigDecimal.ROUND_HALF_UP);

		int compareTo = newValue.compareTo(oldValue) * -1;
		return compareTo;
	}

	/**
	 * This never returns 0. Equal quotas give -1, so the new item goes after existing ones with
	 * the same quota.
	 */
	private int compareByQuota(MRPArrangementDetailItem newItem, MRPArrangementDetailItem oldItem) {

		if (newItem.getQuota() > oldItem.getQuota()) {
			return 1;
		}

		return -1;
	}

	/**
	 * Both bounds are inclusive. The first arrangement in list order that covers the date wins;
	 * otherwise the result is null.
	 */
	private MRPArrangement findArrangementValidAt(Long date, List<MRPArrangement> arrangements) {
		for (MRPArrangement arrangement : arrangements) {
			if (arrangement.getValidFrom() <= date && arrangement.getValidTo() >= date)
				return arrangement;
		}

		return null;
	}

	private void routeUnit(MRPBlock block, MRPUnit unit, Long arrangementOID) throws Throwable {

		BOMRelation bomRelation = null;
		List<MRPUnit> subUnits = null;

		// Without special procurement, no BOM is selected and the unit is saved as is.
		if (!hasSpecialProcurement) {
			if (unit.getType() == 6) {
				this.savePlanOrderUnit(unit, arrangementOID);
			} else if (unit.getType() == 7) {
				this.updatePurchaseRequisition(unit, arrangementOID);
			}

			return;
		}

		bomRelation = this.selectBOM(unit);
		if (bomRelation != null) {
			if (unit.getType() == 6) {
				this.processPlanOrder(unit, block, bomRelation, arrangementOID);
			} else if (unit.getType() == 7) {
				subUnits = this.explodeBOM(unit, bomRelation);
				this.processPurchaseRequisition(unit, block, subUnits, bomRelation, arrangementOID);
			}
		} else {
			if (unit.getType() == 6) {
				this.savePlanOrderUnit(unit, arrangementOID);
			} else if (unit.getType() == 7) {
				this.updatePurchaseRequisition(unit, arrangementOID);
			}
		}
		
	}

	private void assignSaleOrderCharacteristics(PP_PlanOrder root, MRPUnit unit, MRPBlock block) throws Throwable {
		List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristics_SaleOrders = block
				.getMaterialClassificationCharacteristicList_SaleOrder();
		List<DevelopResult_SaleOrder> developResult_SaleOrders = block.getDevelopResult_SaleOrders();
		if (materialClassificationCharacteristics_SaleOrders == null
				|| materialClassificationCharacteristics_SaleOrders.size() == 0) {
			LogSvr.getInstance().debug(
					"mrp 计算 当前 可配置物料" + material.getMaterialCode() + "未找到特征值");
			return;
		}
		if (developResult_SaleOrders == null || developResult_SaleOrders.size() == 0) {
			LogSvr.getInstance().debug(
					"mrp 计算 当前 可配置物料" + material.getMaterialCode() + "销售订单未展开结果");
			return;
		}
		Long bomBillDtlOID = unit.getBOMBillDtlID();
		List<MRPMaterialClassificationCharacteristic> currentSalesCharacteristicList = null;
		// A block that is not a reference demand block holds the finished product itself, so its
		// plan order gets no characteristics here.
		if (block.getIsReferenceDemandBlock() == 0) {
			LogSvr.getInstance().debug(
					"mrp 计算 当前 可配置物料" + material.getMaterialCode() + "销售订单产成品物料,不需要设置自身特征值");
			return;
		}
		// A result matches on the unit's own BOM detail ID or on its super-BOM detail ID. The
		// first match in list order is used.
		for (DevelopResult_SaleOrder developResult_SaleOrder : developResult_SaleOrders) {

			Long developResult_BOMBillDtlID = developResult_SaleOrder.getDevelopResult_BOMBillDtlID();
			if (developResult_BOMBillDtlID.equals(bomBillDtlOID)) {
				currentSalesCharacteristicList = developResult_SaleOrder
						.getDevelopResult_MaterialClassificationCharacteristics();
				break;
			}
			if (developResult_BOMBillDtlID.equals(unit.getBOMBillDtlID_SuperBOM())) {
				currentSalesCharacteristicList = developResult_SaleOrder
						.getDevelopResult_MaterialClassificationCharacteristics();
				break;
			}
		}

		if (currentSalesCharacteristicList == null) {
			LogSvr.getInstance()
					.debug("mrp 计算 当前 可配置物料" + material.getMaterialCode()
							+ "销售订单未设置自身特征值，对应BOM明细ID=" + bomBillDtlOID);
			return;
		}

		// Sequence numbers start at 1. Both SOID and POID point at the plan order root.
		int seq = 1;
		for (MRPMaterialClassificationCharacteristic characteristic : currentSalesCharacteristicList) {
			ESD_ResultCharacteristic resultCharacteristic = root.newESD_ResultCharacteristic();
			resultCharacteristic.setSOID(root.getOID());
			resultCharacteristic.setPOID(root.getOID());
			resultCharacteristic.setSequence(seq);
			seq++;
			resultCharacteristic.setCategoryTypeID(characteristic.getCategoryTypeID());
			resultCharacteristic.setClassificationID(characteristic.getClassificationID());
			resultCharacteristic.setCharacteristicID(characteristic.getCharacteristicID());
			resultCharacteristic.setCharacteristicValue(characteristic.getCharacteristicValue());
			resultCharacteristic.setReferenceFormKey("PP_PlanOrder");
		}

	}

}
