/*
 * Plans one material in one plant: it loads the material's BOMs, consumes planned independent
 * requirements, and nets each time block's supply against its demand, turning shortages into
 * planned orders (type 6) or purchase requisitions (type 7). Each suggestion is sized by lot-size,
 * scrap and quota-arrangement rules and dated by backward or forward scheduling. New suggestions
 * are matched against the block's unfixed old ones so those documents are updated in place; at
 * depth 0 the unmatched old ones are deleted afterwards in batches. Scheduling passes intermediate
 * dates through the shared fields baseCalendar, shiftCalendar and dayCalendar, so planStartDate,
 * deriveTimeWindow, computeAvaCalendar and adjustByPeriod must run in sequence for one suggestion
 * at a time. Component requirements from BOM explosion are bound to their document rows and added
 * to the caller's unitsByMaterial map, which later stock checks read.
 */
package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.basis.integration.function.AccountDeterminate;
import com.vellelia.erp.basis.integration.material.MaterialBean;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_PurchasingGroup;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_CategoryType;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_DocumentType;
import com.vellelia.erp.billentity.EMM_ItemCategory;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_QuotaArrangementDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EPP_ItemCategory;
import com.vellelia.erp.billentity.EPP_MRPController;
import com.vellelia.erp.billentity.EPP_MaterialBOMDtl;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_SpecialPurType;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.MM_ResetQuotaAmount;
import com.vellelia.erp.billentity.PP_MaterialBOM;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.billentity.PP_ProductionVersion;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.mm.purchase.PurchaseRequisitionFormula;
import com.vellelia.erp.pp.PPConstant;
import com.vellelia.erp.pp.confirm.RepeatManufactureConfirm;
import com.vellelia.erp.pp.crp.CapacityFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.function.GenDirectPurchaseUtils;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.function.PlanOrderFormula;
import com.vellelia.erp.pp.masterdata.MaterialAssemblyDevelopment;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMItem;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.DevelopResult_SaleOrder;
import com.vellelia.erp.pp.mrp.Base.MRPArrangement;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPSpecialPurType;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.Base.ProcutionVersion;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.beanutils.BeanUtils;

public class MRPPlan extends EntityContextAction {

	/**
	 * Set at the start of plan() together with material; most helpers below read both, so they
	 * only work after plan() has assigned them.
	 */
	MRPClient client;
	MRPMaterial material;

	public MRPPlan(RichDocumentContext context) {
		super(context);
	}

	int mrpMode = 1;
	/**
	 * levelCounter, depth and fixedCount are copied from plan()'s arguments. levelCounter only
	 * feeds determineUnitType for external procurement; depth 0 makes suggestions become saved
	 * documents while a greater depth only reserves document numbers; fixedCount 3 marks every
	 * suggestion fresh and skips the cleanup of old unfixed suggestions.
	 */
	int levelCounter;
	int depth;
	int fixedCount;
	/**
	 * A value of 1 makes plan() build the MRP list document at the end; mrpListDocument then holds
	 * the result.
	 */
	int listMode = 1;
	MRPPlant plant;
	/**
	 * The planning date. calculateRltDate and rescheduleUnit clone it, but createPlanUnits passes
	 * this same object to setScheduleDates, which moves it to a working day in place.
	 */
	BKCalendar calendar;
	/**
	 * Plant rest days; every moveDay and freshDayNotRest call passes this list so that day counts
	 * skip non-working days.
	 */
	List<BKCalendar> calendars = null;
	int blockIndex = 0;

	/**
	 * The time blocks of this material, planned in list order by schedule(); runPlanning also
	 * indexes them into the maps below by mode.
	 */
	List<MRPBlock> blocks = null;
	Long currentDate = 0L;
	BKCalendar fixedCalendar;
	/**
	 * Mode 1 blocks keyed as salesOrdID:identityID, created lazily in runPlanning and exposed
	 * through the sales-order getter and setter; stays null when the material has no mode 1 block.
	 */
	Map<String, MRPBlock> blockMap = null;
	/**
	 * Mode 2 blocks keyed by identity ID; queryVendorRequirements walks these to generate shortage
	 * requirements, while calculateBlock skips mode 2 blocks.
	 */
	Map<Long, MRPBlock> blockMap2 = null;
	/**
	 * The mode 3 block; its demand list is appended to the scheduled units before consumption.
	 * referenceBlock below holds the mode 4 block the same way, and a later block of the same mode
	 * replaces an earlier one.
	 */
	MRPBlock defaultBlock = null;

	MRPBlock referenceBlock = null;
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;
	/**
	 * Filled by loadAccountCategories: categoryE takes the category whose code is M and categoryQ
	 * the one coded Q. fillPlanOrder and setupRequisitionItem dereference them for special stock E
	 * and Q, so those categories must exist in the client map.
	 */
	EGS_AccountAssignCategory categoryE, categoryQ;

	/**
	 * Element code to text ID, read with the keys SM, BB and SB when component rows are written.
	 */
	Map<String, Long> mrpElementCodeMap = null;
	List<EMM_DocumentType> documentTypes = null;
	/**
	 * One entry per unit created from a quota arrangement, added by recordQuotaAmount and written
	 * to a reset-quota bill by allocateQuotaArrangements; created lazily in planWithArrangement.
	 */
	List<MRPResetQuotaAmount> resetQuotaAmounts = null;

	Map<Integer, EMM_ResetQuotaAmount> resetQuotaAmountMap = null;

	/**
	 * Minimum lot size per arrangement detail item ID, cached on first use by resolveMinBatch so
	 * each item is resolved once per run.
	 */
	Map<Long, BigDecimal> minBatches = null;

	Map<Long, BigDecimal> quantityByIDMap = null;

	/**
	 * Released quantity per quota window, keyed detailItemID:start-end as built by buildQuotaKey;
	 * grows as planWithArrangement and allocateQuota plan units against items with a maximum
	 * release quantity.
	 */
	Map<String, BigDecimal> quantityByCodeMap;

	List<MRPUnit> otherUnits = null;

	List<MRPUnit> pendingUnits = null;

	/**
	 * Copied from the material and plant in plan(); new orders and requisition lines are stamped
	 * with these IDs.
	 */
	private Long materialID, plantID, clientID, baseUnitID;

	UnitFormula unitFormula = null;

	/**
	 * Loaded in runPlanning with loadNotNull, so planning stops there if the material's MRP
	 * controller is not defined for the plant.
	 */
	EPP_MRPController mrpController;

	private EPP_PlanScheme planScheme;
	/**
	 * OID of the plan scheme, or 0 without one. A positive value forces type 6 in
	 * determineUnitType, is written as the order's PlanSchemeID, and switches component element
	 * text to SM.
	 */
	private long fixedOrderID = 0;
	/**
	 * BOMs usable for this material in plant preference order, filled by queryMaterialBOMs;
	 * selectBOM, findRelation and findMatchingBOM search only this list.
	 */
	List<BOMRelation> bomRelations = new ArrayList<BOMRelation>();
	/**
	 * If the material has none (0), runPlanning substitutes the first purchasing group found.
	 */
	private Long purchaseGroupID;
	Map<String, EMM_ItemCategory> itemCategories = null;

	private Long documentDate;
	/**
	 * Set in plan() for any procurement type other than F, or when the special procurement key is
	 * L. It selects the BOM-exploding document paths in dispatchUnit and routeUnit; otherwise only
	 * the header document is created or updated.
	 */
	private boolean hasSpecialProcurement = false;

	/**
	 * Reset to true before each arranged quantity is planned and cleared by clampQuantity or
	 * limitByReleaseQuantity when they change the requested amount; applyQuantity then reads it to
	 * decide whether the amount is net or already includes scrap.
	 */
	private boolean scheduleEnabled = true;
	/**
	 * Last route number handed out per item level while virtual items are exploded, so sibling
	 * virtual assemblies on one level get 1, 2, 3 and so on; it lives for the whole run.
	 */
	private Map<Integer, Integer> itemRouteCounts;
	/**
	 * Component units per material ID, given by the caller and extended here: bindUnitToBill and
	 * registerUnitForBill add units, removeUnitFromMaterial removes them, and getStockByMRPBlock
	 * sums their quantities.
	 */
	private Map<Long, List<MRPUnit>> unitsByMaterial = null;

	/**
	 * Bill ID to material IDs of its components; read only when old suggestions are deleted, to
	 * drop their component units from unitsByMaterial.
	 */
	private Map<Long, List<Long>> billRelationIDs = null;
	/**
	 * MRP materials keyed materialID:plantID. queryMaterialBOMs adds component materials it loads,
	 * and most lookups here assume the key is present.
	 */
	private Map<String, MRPMaterial> materialsByKey = null;
	
	/**
	 * Shared timer; each timed section clears and begins it, then stops it with a label.
	 */
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;

	BKCalendar startCalendar;
	BKCalendar endCalendar;
	BKCalendar workCalendar;
	RichDocument mrpListDocument;
	/**
	 * Computed once in plan() by calculateRltDate; planByReorderPoint ignores demand dated after
	 * it when the external requirements setting is 2.
	 */
	private Long rltDate;
	/**
	 * Cache for getAssemblyType, local to this instance.
	 */
	private Map<Long, EPP_ItemCategory> assemblyTypeMap = new HashMap<>();
	/**
	 * Date long of the fixed calendar passed to plan(), or 0 when none; every time-fence check
	 * first tests it for a value above 0.
	 */
	Long                     fixedTimeFrame = 0L;
	/**
	 * The planned independent requirements passed in; runPlanning adds the mode 3 demand to this
	 * same list object before consumption, so the caller's list changes too.
	 */
	List<MRPUnit> scheduledUnits = null;
	/**
	 * Supply left after a block, carried into the next block's calculation; it is saved only for
	 * period types Z and F in modes 0 and 99, and in modes 0, 1, 5 and 7 the block's head stock
	 * replaces it when present.
	 */
	BigDecimal remainingSupply = BigDecimal.ZERO;
	/**
	 * Filled lazily by resolveMaxBatch, keyed by arrangement detail item ID; created in
	 * planWithArrangement.
	 */
	Map<Long, BigDecimal> allocatedAmounts = null;// 最大批量表
	/**
	 * Decimal scale used by applyQuantity when it derives scrap from a total quantity.
	 */
	int blockCount = 0;
	// 排程基准日期
	BKCalendar baseCalendar;
	// 建议开始日期
	BKCalendar shiftCalendar;
	// 建议结束日期
	BKCalendar dayCalendar;

	/**
	 * Returns the item category for id, loading it at most once per instance; ids that are null or
	 * not positive return null without a lookup, and whatever load returns, null included, is
	 * cached.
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

	/**
	 * Exposes the mode 1 block map built in runPlanning.
	 */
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

	/**
	 * Keys materialID:plantID of components whose quantity is non-zero while running under
	 * transaction MD02; filled in createComponentBills and createRequisitionBills for the caller
	 * to read.
	 */
	public Map<String, Boolean> materialsToBeCalculated = new HashMap<>();
	public String TCode;

	/**
	 * Sets the fixed vendor of a planned order to -1 (and the next one does the same for a
	 * requisition line); scheduleUnit runs them for a rescheduled unit of a material with quota
	 * arrangements that is neither fresh nor modified.
	 */
	private static final String EPP_PlanOrder_FixVendor = "update EPP_PlanOrder set FixVendorID=? where OID=?";
	private static final String EMM_PurchaseRequisitionDtl_FixVendor = "update EMM_PurchaseRequisitionDtl set FixedVendorID=? where OID=?";

	private PlanOrderFormula planOrderFormula;

	/**
	 * Head, engineering-change and plant-allocation join for one client, plant and material;
	 * queryMaterialBOMs builds the same query inline when it reads BOMs of another plant.
	 */
	private static final String Gen_BOM_Head_SQL = "select h.OID,h.SOID, head.OID headerOID ,head.BaseQuantity,h.BaseUnitID,h.BOMGroup,head.BOMStatusID,h.BOMType,h.BOMUsageID,h.ClientID,h.DocumentNumber,h.MaterialID,h.SaleOrderSOID,h.SaleOrderDtlOID,h.SelectBOM,h.TechnicalType,head.ValidStartDate,head.ValidEndDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo,h.ModifyTime from EPP_MaterialBOMHead h inner join  EPP_MaterialBOMEngineChange head on h.SOID = head.SOID inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID where h.ClientID=%? and a.PlantID=%? and h.MaterialID=%? ";
	private static final String Gen_ProductionVersion_SQL_SingleMaterial = "select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID=%?";

	/**
	 * Per-SOID queries used to load a BOM's items, engineering change records, plant allocation
	 * and dependency grid when a BOM document is assembled by hand.
	 */
	public static final String Gen_BOM_Dtl_SQL = "select * from EPP_MaterialBOMDtl where SOID=?";
	public static final String Gen_BOMHead_Dtl_SQL = "select * from EPP_MaterialBOMEngineChange where SOID=?";
	public static final String Gen_BOM_PlantAllocate_SQL = "select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?";
	public static final String Gen_BOM_Dtl_DependencyReference_SQL = "select * from EPP_DependencyReference_Grid2 where SOID=?";

	/**
	 * Template with two %s slots for comma-joined category type and classification IDs;
	 * loadClassificationObjects formats a near-identical string itself.
	 */
	public static final String Gen_Material_ByClassification_SQL = "select material.* from BK_Material material,EGS_Object_Classification classificationIn where material.OID=classificationIn.SOID and classificationIn.CategoryTypeIDin(%s) and classificationIn.ClassificationIDin(%s)";

	public void setBlockMap4Vendor(Map<Long, MRPBlock> blockMap2) {
		this.blockMap2 = blockMap2;
	}

	/**
	 * Entry point for one material: the fields are reset from the arguments, then runPlanning
	 * prepares BOMs and consumption, schedule plans the blocks, and depth 0 runs write quota
	 * results and remove unmatched old suggestions. Later steps read fields set by earlier ones,
	 * so the assignments must stay ahead of the calls.
	 */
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
		// A fresh UnitFormula per run rounds quantities to the decimals of a unit of measure.
		unitFormula = new UnitFormula(getMidContext());
		this.listMode = listMode;

		// _context is set to the mid context before any loader below uses it.
		this._context = getMidContext();
		this.clientID = plant.getClientID();
		this.calendars = plant.getRestDays();
		this.calendar = calendar;
		this.documentDate = calendar.getDateLong();
		this.levelCounter = levelCounter;
		this.fixedCount = fixedCount;
		this.depth = depth;
		// The category map must be assigned before loadAccountCategories scans it.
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
		// calculateRltDate reads calendar, calendars, material and plant, all set above, so this
		// call cannot move earlier.
		this.rltDate = this.calculateRltDate();
		this.planScheme = planScheme;
		if (this.planScheme != null)
			this.fixedOrderID = this.planScheme.getOID();
		this.TCode = TCode;

		if (!material.getPuyType().equalsIgnoreCase("F") // 外部采购（F）
				|| (material.getSpPurtype() != null && material.getSpPurtype().getSpecialGain().equalsIgnoreCase("L")))
		{
			hasSpecialProcurement = true;
		}

		// Loads BOMs, runs demand consumption and adds vendor shortage requirements; it also fills
		// the block maps used by the rest of the run.
		runPlanning(material.getPIRS4Material(), material.getOtherReq4Material(), defaultCalendar, blocks);
		
		// Plans each block; at depth 0 new suggestions become saved documents here.
		this.schedule();

		// Quota allocations are written back only at depth 0 and only when arrangements exist.
		if (((List<?>) material.getMaterialArrangements()) != null && this.depth == 0) {
			this.allocateQuotaArrangements();
		}

		// Old unfixed suggestions that no new one matched are deleted here. With fixedCount 3
		// every suggestion is fresh, and deeper levels skip the cleanup.
		if (this.fixedCount != 3 && this.depth == 0) {
			this.deleteUnfixedSuggestions();
		}

		if (this.listMode == 1) {
			this.generateMrpList();
		}
	}

	/**
	 * Scans the client's categories once, keeping the one coded M in categoryE and the one coded Q
	 * in categoryQ, and stops after two matches; a missing code leaves its field null.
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
	 * Lead-time end: the next working day after the planning date, then purchase processing
	 * working days plus planned delivery calendar days for external procurement, or in-house
	 * working days otherwise, then goods receipt working days. With 1 processing, 10 delivery and
	 * 2 receipt days, that is 1 working day, then 10 calendar days, then 2 working days.
	 */
	private Long calculateRltDate() {
		BKCalendar tCalendar = calendar.clone();
		tCalendar.freshDayNotRest(calendars, 1);

		BKCalendar calendar2 = tCalendar.clone();
		if (material.getPuyType().equalsIgnoreCase("F")) {
			calendar2.moveDay(plant.getTime2DealPurReq(), calendars);
			// add(Calendar.DATE, ...) counts calendar days, unlike moveDay, which skips rest days.
			calendar2.add(Calendar.DATE, material.getTime4F());
		} else {
			calendar2.moveDay(material.getTime4E(), calendars);
		}
		calendar2.moveDay(material.getTime4DealLater(), calendars);
		return calendar2.getDateLong();
	}

	/**
	 * Writes the quantities accumulated during planning back to each quota arrangement line and
	 * stores one reset-quota row per arranged unit.
	 */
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
				// Quota ratio is (allocated + quota base) / quota to 3 decimals, half-even;
				// allocated 40 and base 20 with quota 30 give 2.000. A quota of 0 makes the
				// division throw.
				detail.setQuotaRatio(
						detail.getAllocatedQuantity().add(detail.getQuotaBaseQuantity()).divide(
								TypeConvertor.toBigDecimal(detail.getQuota()), 3, BigDecimal.ROUND_HALF_EVEN));

				save(detail, "MM_QuotaArrangement");
			}
		}

		// reset_quota_amount
		if (resetQuotaAmounts != null && resetQuotaAmounts.size() > 0) {
			// One bill collects the rows; type 6 rows carry the planned order, type 7 rows the
			// requisition line, and each row names its arrangement line.
			MM_ResetQuotaAmount resetQuotaAmount = newBillEntity(MM_ResetQuotaAmount.class, false);
			resetQuotaAmount.setNotRunValueChanged();
			EMM_ResetQuotaAmount resetQuotaAmountDtl;
			MRPResetQuotaAmount rq;
			for (int k = 0; k < resetQuotaAmounts.size(); k++) {
				rq = resetQuotaAmounts.get(k);
				resetQuotaAmountDtl = resetQuotaAmount.newEMM_ResetQuotaAmount();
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

	/**
	 * Builds the MRP list document from the planned blocks; it reads them after scheduling and
	 * cleanup, so it stays last in plan().
	 */
	private void generateMrpList() throws Throwable {
		MRPListGeneration generation = new MRPListGeneration(getMidContext());
		generation.setMrpMaterial(materialsByKey);
		generation.setList(material, blocks, materialID, plant, client, fixedOrderID);
		mrpListDocument = generation.document;
	}

	/**
	 * Turns one planned unit into a document action and puts it into the block. bindUnfixedOrder
	 * first marks it fresh or modified, which picks create versus update; at depth above 0 only a
	 * document number is reserved. The unit is inserted into the block's elements in every case.
	 */
	private void scheduleUnit(MRPUnit unit, MRPBlock block) throws Throwable {
		this.bindUnfixedOrder(block, unit);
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

		// Insertion sort: each item goes in front of the first kept item it compares greater than,
		// so the list runs from highest to lowest rank. Items with a positive maximum quantity
		// already reached are left out, which drops exhausted sources from allocation.
		for (MRPArrangementDetailItem item : items) {
			if (item.getMaxQuantity().compareTo(new BigDecimal("0.00")) > 0
					&& item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0) {
				continue;
			}

			compareTo = 0;
			int k = 0;
			while (k < sorted.size()) {
				newItem = item;
				oldItem = sorted.get(k);
				compareTo = compareDetailItems(newItem, oldItem);

				if (compareTo > 0) {
					break;

				}
				k++;

			}

			// Kept items with priorities 1 and 2, then one with priority 0: it compares lower than
			// both, k reaches 2 and it is appended last.
			sorted.add(k, item);
		}

		return sorted;
	}

	/**
	 * Positive means newItem ranks first. Any positive priority beats priority 0, and among
	 * positive priorities the smaller number wins, so priority 1 ranks ahead of 3. Equal
	 * priorities fall back to the quota ratio or to the quota, depending on the material's split
	 * flag.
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
	 * Ranks by how far each item is into its quota: (allocated + base + 0.001) / quota, lower
	 * first because the comparison is negated. A with 30 of quota 60 (0.5) and B with 10 of quota
	 * 40 (about 0.25) put B first. The 0.001 step lets two untouched items differ, the larger
	 * quota giving the smaller value.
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
	 * Larger quota first; equal quotas return -1, so a later item stays behind an earlier one with
	 * the same quota.
	 */
	private int compareByQuota(MRPArrangementDetailItem newItem, MRPArrangementDetailItem oldItem) {

		if (newItem.getQuota() > oldItem.getQuota()) {
			return 1;
		}

		return -1;
	}

	/**
	 * Returns the first arrangement whose validity range includes the date at both ends, or null.
	 */
	private MRPArrangement findArrangementValidAt(Long date, List<MRPArrangement> arrangements) {
		for (MRPArrangement arrangement : arrangements) {
			if (arrangement.getValidFrom() <= date && arrangement.getValidTo() >= date)
				return arrangement;
		}

		return null;
	}

	/**
	 * Updates the existing document of a modified unit. Without special procurement only the
	 * header is refreshed. With it a BOM is selected: planned orders get their components rebuilt,
	 * requisitions get a new explosion; without a BOM only the header is refreshed. arrangementOID
	 * is handed on where the callees take a vendor ID.
	 */
	private void routeUnit(MRPBlock block, MRPUnit unit, Long arrangementOID) throws Throwable {

		BOMRelation bomRelation = null;
		List<MRPUnit> subUnits = null;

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

	/**
	 * Copies the sales order's configured values onto the planned order as result characteristics.
	 * It needs both characteristics and explosion results on the block, and only blocks flagged as
	 * reference demand (set in bindUnitToBill) qualify. The explosion result is matched by the
	 * unit's BOM detail ID or its super-BOM detail ID; rows are numbered from 1.
	 */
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
		if (block.getIsReferenceDemandBlock() == 0) {
			LogSvr.getInstance().debug(
					"mrp 计算 当前 可配置物料" + material.getMaterialCode() + "销售订单产成品物料,不需要设置自身特征值");
			return;
		}
		// The first result matching either ID wins, so the order of the explosion results decides
		// when several match.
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

	/**
	 * 追加特征 
	 * 将销售订单传递的特征追加到计划订单的单据特征中
	 * block是计划类
	 * @throws Throwable 
	 */
	private void appendBillCharacteristics(PP_PlanOrder document,MRPBlock block) throws Throwable {
		List<MRPMaterialClassificationCharacteristic> list_saleOrder = block.getMaterialClassificationCharacteristicList_SaleOrder();
		if (list_saleOrder == null || list_saleOrder.size() == 0) {
			return;
		}
		
		List<MRPMaterialClassificationCharacteristic> allCharacteristics = null;
		
		//如果是参考需求的计划类 只取物料主数据中类目类型为300的特征
		if (block.getIsReferenceDemandBlock() != 0) {
			EMM_CategoryType categoryType = this.client.getMapCategoryType().get("300");			
			if (categoryType == null) {
				return;
			}
			Long categoryTypeID = categoryType.getOID();			
			
			Map<Long,List<MRPMaterialClassificationCharacteristic>> materialClassificationCharacteristic_Map = material.getMapMaterialClassificationCharacteristic();
			if (materialClassificationCharacteristic_Map == null) {
				return;
			}
			
			List<MRPMaterialClassificationCharacteristic> materialClassificationCharacteristicList = materialClassificationCharacteristic_Map.get(categoryType.getOID());
			if (materialClassificationCharacteristicList == null) {
				return;
			}
			
			// map de-duplicates characteristic IDs from the material master, so a characteristic
			// listed under two classifications is matched once, with the first classification.
			Map<Long, Long> map = new HashMap<Long, Long>();
			
			//循环物料主数据特征
			for (MRPMaterialClassificationCharacteristic materialClassificationCharacteristicItem : materialClassificationCharacteristicList) {
				Long classificationID = materialClassificationCharacteristicItem.getClassificationID();
				Long characteristicID = materialClassificationCharacteristicItem.getCharacteristicID();
				
				if (map.containsKey(characteristicID)) {
					continue;
				}
				
				map.put(characteristicID, characteristicID);
				
				// Each sales-order entry with the same category type and characteristic is added,
				// so one characteristic with two sales-order rows yields two bill rows, both
				// tagged with the material's classification.
				for (MRPMaterialClassificationCharacteristic itemOfSaleOrder : list_saleOrder) {
					Long targetCategoryTypeID = itemOfSaleOrder.getCategoryTypeID();
					Long targetCharacteristicID = itemOfSaleOrder.getCharacteristicID();
					
					//若类目类型等于 需求相关的代码(300)，且物料主数据中的特征ID等于销售订单中的特征ID，则添加到新特征列表
					if (categoryTypeID.equals(targetCategoryTypeID) && characteristicID.equals(targetCharacteristicID)) {
						if (allCharacteristics == null) {
							allCharacteristics = new ArrayList<MRPMaterialClassificationCharacteristic>();
						}
						
						MRPMaterialClassificationCharacteristic newItem = new MRPMaterialClassificationCharacteristic(
								0L, categoryTypeID, classificationID,
								characteristicID,
								itemOfSaleOrder.getCharacteristicRowNo(),
								itemOfSaleOrder.getCharacteristicValue());
						allCharacteristics.add(newItem);
					}
				}
			}
		} else {
			// Blocks that are not reference demand take the sales order list unfiltered.
			allCharacteristics = list_saleOrder;
		}
		
		if (allCharacteristics == null) {
			return;
		}
		
		// Bill rows are numbered from 1 in list order and point to the order as both SOID and
		// POID.
		int seq = 1;
		for (MRPMaterialClassificationCharacteristic unitCharacteristic : allCharacteristics) {
			EMM_BillCharacteristic bill = document.newEMM_BillCharacteristic();
			bill.setSOID(document.getOID());
			bill.setPOID(document.getOID());
			
			bill.setSequence(seq);
			
			seq++;
			
			bill.setCategoryTypeID(unitCharacteristic.getCategoryTypeID());
			bill.setClassificationID(unitCharacteristic.getClassificationID());
			bill.setCharacteristicID(unitCharacteristic.getCharacteristicID());
			bill.setCharacteristicValue(unitCharacteristic.getCharacteristicValue());
			bill.setReferenceFormKey("PP_PlanOrder");
		}
	}

	/**
	 * 处理已有的购物申请
	 * 生成购物申请的组件单据及预留
	 * block: 计划类
	 */
	private void processPurchaseRequisition(MRPUnit unit,MRPBlock block,List<MRPUnit> units,BOMRelation bomRelation,Long vendorID) throws Throwable {
		// Loads the existing requisition and the line for this unit; a modified unit rewrites the
		// line's quantities and dates first.
		MM_PurchaseRequisition document = MM_PurchaseRequisition.loader(_context).load(unit.getBillID());
		EMM_PurchaseRequisitionDtl itemBill = document.emm_purchaseRequisitionDtl(unit.getBillDtlID());
	
		//若单据修改过
		if (unit.getIsModified() == 1) {
			fillRequisitionDtl(unit, itemBill);
		}
		
		// A positive vendor overrides the line's fixed vendor; 0 leaves it as it is.
		if(vendorID>0) {
			itemBill.setFixedVendorID(vendorID);
		}
		
		// Old components are deleted and rebuilt from the units before the reservation is
		// generated, so the reservation follows the new component rows.
		createRequisitionBills(document, units, bomRelation, itemBill, block, vendorID);
	
		PurchaseRequisitionFormula purPurchaseRequisitionFormula = new PurchaseRequisitionFormula(getMidContext());
		purPurchaseRequisitionFormula.createReservationBill(document);
		
		directSave(document);//直接存储
	}

	/**
	 * 处理已有的计划订单
	 * @param unit
	 * @param block
	 * @param bomRelation
	 * @param vendorID
	 * @throws Throwable
	 */
	private void processPlanOrder(
			MRPUnit unit,
			MRPBlock block,BOMRelation bomRelation,Long vendorID) throws Throwable {
		List<MRPUnit> list = null;

		// Loads the existing planned order; quantities and dates change only if the unit is
		// modified.
		PP_PlanOrder document = PP_PlanOrder.loader(_context).load(unit.getBillID());
		EPP_PlanOrder planOrder = document.epp_planOrder();

		//按单位数据更新计划订单
		this.updateModifiedPlanOrder(unit, planOrder,vendorID);
		
		//可配置物料需处理特征
		if (this.material.getConfigurableMaterial() == 1 
				|| this.material.getConfigurableMaterialID_Plant().longValue() == 1L) {
			// 追加特征
			appendBillCharacteristics(document,block);

			// 追加 销售订单的特征
			assignSaleOrderCharacteristics(document, unit, block);
			
			// Configurable materials take components from characteristics instead of a plain
			// explosion: mode 1 blocks use assembly development, mode 0 blocks use the unit's
			// characteristics, scaled by rate when flagged. Other modes leave list null, so no
			// components are rebuilt.
			if (block.getMode() == 1) {
				//建立装配单位
				list = buildAssemblyUnits(bomRelation.getBOMID(), document);
			} else if (block.getMode() == 0) {
				List<MRPMaterialClassificationCharacteristic> characteristicList = unit.getMaterialClassificationCharacteristicList();
				if (characteristicList == null || characteristicList.size() == 0) {
					list = null;
				} else {
					if (unit.getIsCalculatorCharacteristicValueRate() == 1) {
						list = buildRateCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
					} else {
						list = buildCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
					}
				}
			}
		} else {
			//否则
			list = explodeBOM(unit, bomRelation);
		}
		
		// Pairs each new component unit with its row so reservation IDs can be copied back after
		// saving.
		Map<MRPUnit, EMM_ComponentBill> unitToBillMap = new HashMap<>();
		
		if (list != null) {
			// Existing component rows are passed in so createComponentBills deletes them before
			// adding new ones.
			List<EMM_ComponentBill> componentBills = document.emm_componentBills("SOID", document.getOID());
			createComponentBills(list, bomRelation, componentBills, document, vendorID, block, unitToBillMap);
		}
		
		//计算出库日期
		updateOutstandingDate(document);
		
		//组件的可用日期调整为计划订单的基本开始日期
		if (list != null && list.size() > 0) {
			// Each component unit and its row are moved to the order's basic start date when they
			// differ.
			for (MRPUnit tmp : list) {
				if (tmp.getAvaDate().equals(document.getBasicStartDate())) {
					continue;
				} else {
					tmp.setAvaDate(document.getBasicStartDate());
					
					document.setComp_RequirementDate(tmp.getBillDtlID(), document.getBasicStartDate());
				}
			}
		}

		// Reservation rows are generated from the component rows before the order is saved.
		getPlanOrderFormula().savePlanOrderToReservationBill(document);
		
		directSave(document);//直接存储
		
		// Reservation IDs exist only after the reservation bill was generated, so the copy back to
		// the units runs last.
		Set<Map.Entry<MRPUnit, EMM_ComponentBill>> entrySet = unitToBillMap.entrySet();
		for (Map.Entry<MRPUnit, EMM_ComponentBill> entry : entrySet) {
			entry.getKey().setBindingReservationID(entry.getValue().getReservationSOID());
			entry.getKey().setBindingReservationDetailID(entry.getValue().getReservationDtlOID());
		}
	}

	/**
	 * 
	 * @param bomID
	 * @param document
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> buildAssemblyUnits(Long bomID, PP_PlanOrder document) throws Throwable {
		// Runs assembly development for the order's plant, material, total quantity and start date
		// against the chosen BOM and turns each returned row into a component unit; an empty
		// result gives null.
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		DataTable bomItems = LMMaterialAssemblyDevelopment.materialAssemblyData(
				document.getProductPlantID(), 
				document.getMaterialID(), 
				document.getTotalBaseQuantity(), 
				document.getBasicStartDate(), 
				bomID, 
				0L, 
				document);
		
		List<MRPUnit> list = null;
		if (bomItems == null || bomItems.size() == 0) {
			return null;
		}
		
		list = new ArrayList<MRPUnit>(bomItems.size());
		
		// Components are planned in the requirement plant when the special procurement key is P,
		// otherwise in this plant.
		Long bomItemPlantID = this.plantID;
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			bomItemPlantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		for (int i = 0; i < bomItems.size(); i++) {
			MRPUnit unit = createUnitFromRow(bomItems, i, document, bomItemPlantID);//从单据明细新建MRPUnit
			list.add(unit);
		}
		return list;
	}

	/**
	 * Sales order BOMs (type K) are exploded from the cached BOM items; any other type goes
	 * through assembly development.
	 */
	private List<MRPUnit> getComponentUnits(MRPUnit unit,BOMRelation bomRelation,PP_PlanOrder document) throws Throwable {
		List<MRPUnit> list = null;
		if (bomRelation.getBOMType().equalsIgnoreCase("K")) {
			list = explodeBOM(unit, bomRelation);
		} else {
			list = buildAssemblyUnits(bomRelation.getBOMID(), document);
		}
		return list;
	}

	/**
	 * 更新并保存已有的计划订单
	 * @param unit
	 * @param vendorID
	 * @throws Throwable
	 */
	private void savePlanOrderUnit(MRPUnit unit,Long vendorID) throws Throwable {
		PP_PlanOrder document = PP_PlanOrder.loader(_context).load(unit.getBillID());
		EPP_PlanOrder planOrder = document.epp_planOrder();
		
		// Only a modified unit changes quantities and dates; a positive vendor is set either way.
		// The outstanding date is recomputed from the possibly new start date before saving.
		this.updateModifiedPlanOrder(unit, planOrder,vendorID);

		// 计算出库日期
		updateOutstandingDate(document);

		directSave(document);//直接存储
	}

	/**
	 * Header-only update of an existing requisition line: refilled from the unit when modified,
	 * given a positive vendor, and saved without touching components.
	 */
	private void updatePurchaseRequisition(MRPUnit unit,Long vendorID) throws Throwable {
		MM_PurchaseRequisition document = MM_PurchaseRequisition.loader(_context).load(unit.getBillID());
		EMM_PurchaseRequisitionDtl itemBill = document.emm_purchaseRequisitionDtl(unit.getBillDtlID());
	
		//若单据修改过
		if (unit.getIsModified() == 1) {
			fillRequisitionDtl(unit, itemBill);
		}
		
		if(vendorID>0) {
			itemBill.setFixedVendorID(vendorID);
		}
		
		directSave(document);
	}

	/**
	 * 按单位类型创建计划订单或购物申请
	 * @param block
	 * @param unit
	 * @param vendorID
	 * @throws Throwable 
	 */
	private void dispatchUnit(MRPBlock block, MRPUnit unit,Long vendorID) throws Throwable {
		// New suggestions: with special procurement the order or requisition gets BOM components
		// and reservations, otherwise only the header document is made. Units of other types are
		// not handled.
		if (this.hasSpecialProcurement) {
			// 创建计划订单
			if (unit.getType() == 6) {
				createPlanOrder(unit, block, vendorID);
			}else if (unit.getType() == 7) {
				createPurchaseRequisition(unit, block, vendorID);
			}
		} else {
			if (unit.getType() == 6) {//计划订单
				createSimplePlanOrder(unit, block, vendorID);
			} else if (unit.getType() == 7) {
				createSimplePurchaseRequisition(unit, block, vendorID);
			}
		}
	}

	/**
	 * 创建购物申请
	 * 展开BOM 生成购物申请的组件及预留
	 * @param unit
	 * @param block
	 * @param vendorID
	 * @throws Throwable
	 */
	private void createPurchaseRequisition(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		List<MRPUnit> list = null;

		// Without a BOM the list is empty, so createRequisitionBills only clears the reservation
		// ID; list is null only when the chosen BOM has no items, and then no reservation is
		// generated.
		BOMRelation bomRelation = selectBOM(unit);
		if (bomRelation != null) {
			list = explodeBOM(unit, bomRelation);//展开BOM
		}else {
			list = new ArrayList<>();
		}
	
		// setNotRunValueChanged stops value-change handlers from running while the fields are
		// filled.
		MM_PurchaseRequisition document = newBillEntity(MM_PurchaseRequisition.class, false);
		document.setNotRunValueChanged();
		EMM_PurchaseRequisitionDtl itemBill = document.newEMM_PurchaseRequisitionDtl();

		//创建购物申请的单据项；填充相应字段
		createRequisitionItem(unit, document, block, itemBill,vendorID);

		//创建购物申请的组件及预留
		if (list != null) {
			createRequisitionBills(document, list, bomRelation, itemBill, block, vendorID);
			PurchaseRequisitionFormula purPurchaseRequisitionFormula = new PurchaseRequisitionFormula(getMidContext());
			purPurchaseRequisitionFormula.createReservationBill(document);
		}
		
		directSave(document);//直接存储
	}

	/**
	 * Creates and saves a new planned order for a unit with special procurement: BOM header fields
	 * are mapped onto it, fields are filled from the unit, components are built, reservations
	 * generated, and reservation IDs copied back to the component units.
	 */
	private void createPlanOrder(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		
		//选择BOM
		BOMRelation bomRelation = selectBOM(unit);
		
		//创建计划订单
		PP_PlanOrder document = newBillEntity(PP_PlanOrder.class, false);
		document.setNotRunValueChanged();//设置不触发RunValueChanged 不触发实体值发生改变
		
		// Without a BOM the order keeps no BOM fields, and the plain explosion below returns an
		// empty list.
		if (bomRelation != null) {
			document.setBOMUsageID(bomRelation.getUsageID());
			document.setSelectBOM(bomRelation.getAltID());
			document.setMainTabSelectBOM(bomRelation.getAltID());
			document.setMaterialBOMSOID(bomRelation.getBOMID());
			document.setProductionVersionID(unit.getProductionVersionID());
			
			PP_MaterialBOM materialBOM = PP_MaterialBOM.load(_context, document.getMaterialBOMSOID());//查找物料清单
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder", "EPP_MaterialBOMHead", document.document, document.getOID(), materialBOM.document, materialBOM.getOID());
		}
		
		//填充相应字段
		fillPlanOrder(document, unit, block, vendorID);

		//展开BOM
		List<MRPUnit> list = null;
		
		//如果不是可配置 按照正常的BOM展开处理,按照bomRelation展开
		if (material.getConfigurableMaterial() == 1 
				|| material.getVariant_Plant() == 1) {
			// Configurable or variant material: only blocks of mode 1 and 0 produce components;
			// any other mode leaves list null, so the order has none.
			if (block.getMode() == 1) {
				//追加清单特征
				appendBillCharacteristics(document,block);

				//追加基于销售订单的特征到计划订单上
				assignSaleOrderCharacteristics(document, unit, block);

				if (bomRelation != null) {
					// With sales order BOMs active, type K BOMs are exploded directly and other
					// types use assembly development.
					if (plant.isActive_SaleOrderBOM()) {
						list = getComponentUnits(unit, bomRelation, document);
					} else {
						//装配物料展开组件项
						list = buildAssemblyUnits(bomRelation.getBOMID(), document);
					}
				}
			} else if (block.getMode() == 0) {
				List<MRPMaterialClassificationCharacteristic> characteristicList = unit.getMaterialClassificationCharacteristicList();
				if (characteristicList == null || characteristicList.size() == 0) {
					list = null;
				} else {
					if (bomRelation != null) {
						if (unit.getIsCalculatorCharacteristicValueRate() == 1) {
							//按特征值比例构建组件单位
							list = buildRateCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
						} else {
							list = buildCharacteristicUnits(bomRelation.getBOMID(), document, characteristicList);
						}
					}
				}
			}
		} else {
			list = explodeBOM(unit, bomRelation);
		}
		
		Map<MRPUnit, EMM_ComponentBill> unitToBillMap = new HashMap<>();
		
		// A new order has no component rows yet, so nothing is deleted.
		List<EMM_ComponentBill> componentBills = null;
		
		//构建计划订单的组件
		createComponentBills(list, bomRelation, componentBills, document, vendorID, block, unitToBillMap);
		
		// Capacity requirements are appended and the outstanding date set before component dates
		// are aligned.
		updateOutstandingDate(document);
		
		//组件的可用日期调整为计划订单的基本开始日期
		if (list != null && list.size() > 0) {
			for (MRPUnit tmp : list) {
				if (tmp.getAvaDate().equals(document.getBasicStartDate())) {
					continue;
				} else {
					tmp.setAvaDate(document.getBasicStartDate());
					
					document.setComp_RequirementDate(tmp.getBillDtlID(), document.getBasicStartDate());
				}
			}
		}

		getPlanOrderFormula().savePlanOrderToReservationBill(document);
		
		directSave(document);//直接存储
		
		LogUtils.instance.savePlanOrder(document);
		
		Set<Map.Entry<MRPUnit, EMM_ComponentBill>> entrySet = unitToBillMap.entrySet();
		for (Map.Entry<MRPUnit, EMM_ComponentBill> entry : entrySet) {
			entry.getKey().setBindingReservationID(entry.getValue().getReservationSOID());
			entry.getKey().setBindingReservationDetailID(entry.getValue().getReservationDtlOID());
		}
	}

	/**
	 * 延迟创建计划订单公式
	 * @return
	 */
	private PlanOrderFormula getPlanOrderFormula() {
		// Built once per instance and reused; the generator is given this run's rest days,
		// document types, item categories and document date, so it must not be created before
		// plan() set them.
		if(this.planOrderFormula == null) {
			this.planOrderFormula = new PlanOrderFormula(getMidContext());
			
			// 设置默认值
			GenDirectPurchaseUtils generator = new GenDirectPurchaseUtils(this);
			generator.setIsManuallyCreated(0);
			generator.setIsFixed(0);
			
			// 设置休息日
			generator.setRestDays(this.calendars);
			generator.setTypeList(documentTypes);
			generator.setItemCategoriesMap(itemCategories);
			
			generator.setDocumentDate(this.documentDate);
			
			this.planOrderFormula.setGenerator(generator);
		}
		return this.planOrderFormula;
	}

	/**
	 * 特征的处理
	 * @param bomKey
	 * @param document
	 * @param list
	 * @return
	 * @throws Throwable 
	 */
	private List<MRPUnit> buildCharacteristicUnits(Long bomKey, PP_PlanOrder document,
			List<MRPMaterialClassificationCharacteristic> list) throws Throwable {
		DataTable materialDT = null;
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		List<MRPUnit> materialList = new ArrayList<MRPUnit>();
		
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(getMidContext());
		
		EMM_BillCharacteristic tmp;
		
		Long bomItemPlantID = this.plantID;//plantID
		
		//如果特殊采购类型不为空 并且特殊库存描述为P
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			bomItemPlantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		//将特征传递到计划订单中
		for (MRPMaterialClassificationCharacteristic item : list) {
			// Characteristics are added to the order first, so they are on the document that is
			// handed to materialAssemblyData below.
			tmp = document.newEMM_BillCharacteristic();
			
			tmp.setSOID(document.getOID());
			tmp.setPOID(document.getOID());
			
			tmp.setCategoryTypeID(item.getCategoryTypeID());
			tmp.setClassificationID(item.getClassificationID());
			tmp.setCharacteristicID(item.getCharacteristicID());
			tmp.setCharacteristicValue(item.getCharacteristicValue());
			
			tmp.setReferenceFormKey("PP_PlanOrder");
		}
		
		//获取物料的BOM明细  装配物料展开
		materialDT = LMMaterialAssemblyDevelopment.materialAssemblyData(document.getProductPlantID(), document.getMaterialID(), document.getTotalBaseQuantity(), document.getBasicStartDate(), bomKey, 0L, document);
		
		if (materialDT == null || materialDT.size() == 0) {
			return null;
		}
		
		for (int i = 0; i < materialDT.size(); i++) {
			//从dt中生成 MRPUnit 并填充数据
			MRPUnit unit = createUnitFromRow(materialDT, i, document, bomItemPlantID);//按行号进行创建 明细表
			
			// Units are kept ordered by BOM row number.
			insertSortedByBOMRow(unit, materialList);
		}
		
		return materialList;
	}

	/**
	 * 构建特征比例单位
	 * @param bomID
	 * @param document
	 * @param list
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> buildRateCharacteristicUnits(Long bomID, PP_PlanOrder document, 
			List<MRPMaterialClassificationCharacteristic> list) throws Throwable {
		DataTable bomItems = null;
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		List<MRPUnit> unitList = new ArrayList<MRPUnit>();

		boolean firstLevel = true;
		
		MaterialAssemblyDevelopment LMMaterialAssemblyDevelopment = new MaterialAssemblyDevelopment(_context);
		EMM_BillCharacteristic billCharacter;
		
		Long plantID = this.plantID;
		if (this.material.getSpPurtype() != null 
				&& this.material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			plantID = this.material.getSpPurtype().getRequirementPlantID();
		}
		
		for (MRPMaterialClassificationCharacteristic characterItem : list) {
			//特征不为空 则设置到计划订单特征中
			billCharacter = document.newEMM_BillCharacteristic();
			
			// Each characteristic is placed alone on the order before its own development run; the
			// rows are deleted again after a non-empty run, so each run sees one characteristic.
			billCharacter.setSOID(document.getOID());
			billCharacter.setPOID(document.getOID());
			
			billCharacter.setCategoryTypeID(characterItem.getCategoryTypeID());
			billCharacter.setClassificationID(characterItem.getClassificationID());
			billCharacter.setCharacteristicID(characterItem.getCharacteristicID());
			billCharacter.setCharacteristicValue(characterItem.getCharacteristicValue());
			
			billCharacter.setReferenceFormKey("PP_PlanOrder");
			
			//装配物料展开
			bomItems = LMMaterialAssemblyDevelopment.materialAssemblyData(document.getProductPlantID(), document.getMaterialID(), 
					document.getTotalBaseQuantity(), document.getBasicStartDate(), bomID, 0L, document);//获取bom明细
			
			if (bomItems != null && bomItems.size() != 0) {
				for (int i = 0; i < bomItems.size(); i++) {
					// The first non-empty run keeps every row; later runs keep only rows flagged
					// as depending on the assembly material, so shared components are not added
					// twice.
					if (firstLevel == false 
							&& bomItems.getInt(i, "IsDependencyAssemblyMaterial") == 0) {//判断是否有依赖于比例属性
						continue;
					}
					
					//按行创建
					MRPUnit unit = createUnitFromRow(bomItems, i, document, plantID);
					//若是依赖于比例的属性 则计算bom中的数量
					if (bomItems.getInt(i, "IsDependencyAssemblyMaterial") == 1) {
						// Dependent rows scale by the characteristic's rate in percent: quantity
						// 50 at rate 40 becomes 20, then rounded to the base unit's decimals.
						// Dividing by 100 always terminates, so the exact divide cannot throw.
						BigDecimal quantity = unit.getQty().multiply(characterItem.getCharacteristicValueRate().divide(PPConstant.BigDecimal_Hundred));
						
						//设置组件单位的数量
						BigDecimal tmpData = unitFormula.setScaleByUnit(quantity, this.material.getBaseUnitID(), 0);
						unit.setQty(tmpData);
						unit.setTotalQty(tmpData);
					}
					
					//插入到单位列表 对应的排序位置
					insertSortedByBOMRow(unit, unitList);
				}
				
				//清空计划订单的特征 已经使用后丢弃
				List<EMM_BillCharacteristic> characteristicList = document.emm_billCharacteristics("SOID",document.getOID());
				if(characteristicList!=null && characteristicList.size()>0) {
					for(EMM_BillCharacteristic billCharacteristic:characteristicList) {
						document.deleteEMM_BillCharacteristic(billCharacteristic);
					}
				}
				
				firstLevel=false;
			}
		}
		return unitList;
	}

	/**
	 * 按BOM行号顺序将MRPUnit插入列表
	 * @param unit
	 * @param list
	 */
	private void insertSortedByBOMRow(MRPUnit unit, List<MRPUnit> list) {
		// Inserts before the first unit whose row number is equal or higher; rows 10, 20, 30 plus
		// a new 20 put it at index 1, ahead of the old 20.
		int bomRowNo = unit.getBOMRowNo();
		int index = 0;
		for (MRPUnit currentUnit : list) {
			if (bomRowNo <= currentUnit.getBOMRowNo()) {
				break;
			}
			index++;
		}
		list.add(index, unit);
	}

	/**
	 * Builds a component requirement (type 5, direction -1) from one assembly-development row:
	 * IDs, levels and routes, base and business quantities and units, due on the order's basic
	 * start date. The component must be in materialsByKey for plantID, since its independent mode
	 * decides whether the order's special stock is inherited.
	 */
	private MRPUnit createUnitFromRow(DataTable bomItems, int row, PP_PlanOrder document, Long plantID) throws Throwable {
		MRPUnit unit = new MRPUnit();
		
		unit.setSourceMaterialID(document.getMaterialID());
		
		unit.setBillDtlID(bomItems.getLong(row, "OID"));
		unit.setBillID(bomItems.getLong(row, "SOID"));
		
		unit.setBOMBillDtlID(bomItems.getLong(row, "OID"));
		unit.setBOMBillID(bomItems.getLong(row, "SOID"));
		unit.setBOMRowNo(bomItems.getInt(row, "BOMRowNo"));
		
		unit.setSourceMaterialID(document.getMaterialID());
		unit.setPlantID(plantID);
		
		unit.setMatID(bomItems.getLong(row, "MaterialID"));//物料ID
		unit.setCurrentItemLevel(bomItems.getInt(row, "CurrentItemLevel"));//当前项级别
		unit.setCurrentItemRoute(bomItems.getInt(row, "CurrentItemRoute"));//当前项路线
		unit.setParentItemLevel(bomItems.getInt(row, "ParentItemLevel"));//父项级别
		unit.setParentItemRoute(bomItems.getInt(row, "ParentItemRoute"));//父项路线
		
		unit.setBaseUnitID(bomItems.getLong(row, "BaseUnitID"));//基本单位ID
		unit.setTotalQty(bomItems.getNumeric(row, "RequirementBaseQuantity"));
		unit.setQty(bomItems.getNumeric(row, "RequirementBaseQuantity"));
		
		unit.setBusinessUnitID(bomItems.getLong(row, "UnitID"));//业务单位
		unit.setBusiness_BOMBaseQuantity(bomItems.getNumeric(row, "Quantity"));
		unit.setOrder2BaseDenominator(bomItems.getInt(row, "BaseUnitDenominator"));
		unit.setOrder2BaseNumerator(bomItems.getInt(row, "BaseUnitNumerator"));
		unit.setBusinessQuantity(bomItems.getNumeric(row, "RequirementQuantity"));
		
		unit.setIsFix(bomItems.getInt(row, "IsFixQuantity"));//是否定量
		
		unit.setType(5);//类型 组件
		unit.setDirection(-1);//需求方向
		
		unit.setAvaDate(document.getBasicStartDate());//计划开始时间
		unit.setRequireDate(document.getBasicStartDate());
		unit.setIsVirtual(bomItems.getInt(row, "IsVirtualAssembly"));
		unit.setStorageLocationID(bomItems.getLong(row, "StorageLocationID"));
		
		unit.setSpecialSt("_");//特殊库存
		String key_materialKey = unit.getMatID()+":"+plantID;
		MRPMaterial mrpMaterial = materialsByKey.get(key_materialKey);
		
		if(mrpMaterial.getIndependentModeID()!=2) {
			unit.setSpecialSt(document.getSpecialIdentity());//SpecialStock
		}
	
		// Components of a subcontracting order (special key L) get element code BB, the others SB.
		if ("L".equalsIgnoreCase(document.getSpecialGain())) {
			unit.setMRPElementCode("BB");
		} else {
			unit.setMRPElementCode("SB");
		}

		return unit;
	}

	/**
	 * 更新计算出库日
	 * @param document
	 * @throws Throwable
	 */
	private void updateOutstandingDate(PP_PlanOrder document) throws Throwable {
		//append Capacity requirement
		CapacityFormula capacity = new CapacityFormula(getMidContext());
		capacity.appendCapacityRequirements4PlanOrder(document);
		
		// Outstanding date is the basic start date moved back by the material's opening period in
		// working days, so 3 means three working days earlier, skipping rest days.
		int days = -1 * this.material.getOpeningPeriod();
		BKCalendar date = new BKCalendar(document.getBasicStartDate());
		
		date.moveDay(days, this.calendars);
		
		document.setOutstandingDate(date.getDateLong());
	}

	/**
	 * 生成购物申请
	 * @param unit
	 * @param block
	 * @param vendorID
	 * @throws Throwable
	 */
	private void createSimplePurchaseRequisition(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		//生成购物申请
		MM_PurchaseRequisition document = newBillEntity(MM_PurchaseRequisition.class, false);
		document.setNotRunValueChanged();
		EMM_PurchaseRequisitionDtl item = document.newEMM_PurchaseRequisitionDtl();
		//往购物申请的 项目中填入字段
		createRequisitionItem(unit,document,block,item,vendorID);

		directSave(document);//直接存储
	}

	/**
	 * Header-only planned order for materials without special procurement: filled from the unit,
	 * given an outstanding date and saved.
	 */
	private void createSimplePlanOrder(MRPUnit unit,MRPBlock block,Long vendorID) throws Throwable {
		PP_PlanOrder document = newBillEntity(PP_PlanOrder.class, false);
		document.setNotRunValueChanged();//不触发实体值发生改变
		fillPlanOrder(document, unit, block, vendorID);
		updateOutstandingDate(document);
		
		directSave(document);//直接存储
		
		LogUtils.instance.savePlanOrder(document);
	}

	/**
	 * Entries with both flags 0 are old suggestions that bindUnfixedOrder did not match; a matched
	 * one was replaced in its list by the new unit, which is marked modified. The collected ones
	 * are deleted block by block together with their reservations.
	 */
	private void deleteUnfixedSuggestions() throws Throwable {//删除未固定的订货建议
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		List<MRPUnit> deletePlanOrds = new ArrayList<MRPUnit>();
		List<MRPUnit> deletePurReqs = new ArrayList<MRPUnit>();
		MRPUnit unit;
		MRPBlock block;
		for (int i = 0; i < blocks.size(); i++) {
			block = blocks.get(i);// 获取每日信息
			// 计划订单
			if (block.getUnfixPldOrds() != null) {
				for (int j = 0; j < block.getUnfixPldOrds().size(); j++) {
					unit = block.getUnfixPldOrds().get(j);
					if (unit.getIsModified() == 0 && unit.getIsFresh() == 0) {
						deletePlanOrds.add(unit);// 放入计划订单列表
					}
				}

				if (deletePlanOrds.size() > 0) {
					deletePlanOrders(deletePlanOrds);
				}
			}
			// 采购申请
			if (block.getUnfixPurchaseReqs() != null) {
				for (int j = 0; j < block.getUnfixPurchaseReqs().size(); j++) {
					unit = block.getUnfixPurchaseReqs().get(j);
					if (unit.getIsModified() == 0 && unit.getIsFresh() == 0) {
						deletePurReqs.add(unit);// 放入采购申请列表
					}
				}

				if (deletePurReqs.size() > 0) {
					deletePurchaseRequisitions(deletePurReqs);// 删除采购申请
				}

			}
		}
		MRP_StopWatch.stop(true, "删除未固定的订货建议(包含计划订单和采购申请)");
	}

	/**
	 * Deletes the given planned orders and reservations in batches of 500 IDs, held as
	 * comma-prefixed strings. reservationCount starts at 1, so 499 IDs are appended in the first
	 * branch and the 500th flushes the batch; the last unit flushes whatever is pending and
	 * returns.
	 */
	private void deletePlanOrders(List<MRPUnit> planOrds) throws Throwable {//delete from DB
		// 每500条计划订单批量删除一次
		String planOrdIDs = "";
		String reservations = "";
		int i = 1;
		int reservationCount = 1;
		Long billID = null;
		Long resbID = null;
		MRPUnit unit;
		if (planOrds == null) {
			return;
		}
		for (i = 0; i < planOrds.size(); i++) {
			unit = planOrds.get(i);
			billID = unit.getBillID();
			resbID = unit.getResbID();
			// For an order with a reservation, each related component material loses its first
			// unit whose bill ID equals that reservation ID.
			if (resbID > 0 && billRelationIDs != null && billRelationIDs.containsKey(billID)) {
				List<Long> relIDs = billRelationIDs.get(billID);
				List<Long> l = relIDs;
				for (int j = 0; j < l.size(); j++) {
					removeUnitFromMaterial(resbID,relIDs.get(j));
				}
			}
			// With a single unit, i is 0 and equals size - 1, so it flushes at once.
			if (i == planOrds.size() - 1) {// 最后一种订货建议
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				deleteReservations(reservations);
				deletePlanOrderDocs(planOrdIDs);
				return;
			}
			if (reservationCount < 500) { // 控制每500条删除一次
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				reservationCount++;
			} else {
				planOrdIDs = planOrdIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				// 批删除预留
				deleteReservations(reservations);

				deletePlanOrderDocs(planOrdIDs);
				reservationCount = 1;
				planOrdIDs = "";
				reservations = "";
			}
		}
	}

	/**
	 * Same batching as deletePlanOrders, applied to requisitions and their child tables.
	 */
	private void deletePurchaseRequisitions(List<MRPUnit> purReqs) throws Throwable {
		// 每500条采购申请批量删除一次
		String purReqIDs = "";
		String reservations = "";
		int i = 1;
		int reservationCount = 1;

		Long billID = null;
		Long resbID = null;
		MRPUnit unit;
		if (purReqs == null) {
			return;
		}
		for (i = 0; i < purReqs.size(); i++) {
			unit = purReqs.get(i);
			billID = unit.getBillID();
			resbID = unit.getResbID();
			if (resbID > 0 && billRelationIDs != null && billRelationIDs.containsKey(billID)) {
				List<Long> relIDs = billRelationIDs.get(billID);
				List<Long> l = relIDs;
				for (int j = 0; j < l.size(); j++) {
					removeUnitFromMaterial(resbID,relIDs.get(j));
				}
			}
			if (i == purReqs.size() - 1) {// 最后一种订货建议
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				deleteReservations(reservations);
				deletePurchaseRequisitionDocs(purReqIDs);
				return;
			}
			if (reservationCount < 500) { // 控制每500条删除一次
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				reservationCount++;
			} else {
				purReqIDs = purReqIDs + "," + unit.getBillID();
				if (resbID > 0) {
					reservations = reservations + "," + resbID.toString();
				}
				// 批删除预留
				deleteReservations(reservations);
				
				deletePurchaseRequisitionDocs(purReqIDs);
				reservationCount = 1;
				purReqIDs = "";
				reservations = "";
			}
		}
	}

      /************************************************************
	 *  msg:根据预留ID批量删除预留单
	 *  @param: orderIDs:以逗号开头、逗号分隔的预留ID
	 *  
	 *  @throws Throwable
	 **************************************************************/   
	private void deleteReservations(String orderIDs) throws Throwable {
		if (orderIDs.length() == 0) {
			return;
		}
		orderIDs = orderIDs.substring(1);
		executeSQL(new SqlString().append(
				"delete from ", "EMM_ReservationDtl",
				" where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append(
				"delete from ", "EMM_ReservationHead",
				" where ","OID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
		
		getMidContext().commit();
	}

      /************************************************************
	 *  msg:根据计划订单ID删除计划订单
	 *  @param: orderIDs:以逗号开头、逗号分隔的计划订单ID
	 *  
	 *  @throws Throwable
	 **************************************************************/   
	private void deletePlanOrderDocs(String orderIDs) throws Throwable {
		orderIDs = orderIDs.substring(1);
		executeSQL(new SqlString().append("delete from "
				, "EPP_PlanOrder" ," where ", "OID" ," in(", 
				SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from "
				, "EMM_ComponentBill" ," where " 
		        ,"SOID" ," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		getMidContext().commit();
	}

	/**
	 * Deletes each requisition child table for the IDs, then the heads, and commits.
	 */
	private void deletePurchaseRequisitionDocs(String orderIDs) throws Throwable {// 需要删除所有子表的数据
		orderIDs = orderIDs.substring(1);
		executeSQL(new SqlString().append("delete from "
				 	, "EMM_PurchaseRequisitionDtl" , " where "
                    , "SOID" , " in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from ","EMM_PR_ServicesDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
						
		executeSQL(new SqlString().append("delete from ","EMM_PR_AccountAssignDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
			
		executeSQL(new SqlString().append("delete from ","EMM_PR_ServicesDtl_AssignDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
			
		executeSQL(new SqlString().append("delete from ","EMM_PR_SourceDtl"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));
				
		executeSQL(new SqlString().append("delete from ","EMM_ComponentBill"
					," where ","SOID"," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		executeSQL(new SqlString().append("delete from "
				 	, "EMM_PurchaseRequisitionHead" ," where "
			        ,"OID" ," in(", SqlStringUtil.genMultiParameters(orderIDs), ")"));

		getMidContext().commit();
	}

	/**
	 * Walks each mode 2 block with a running balance starting at its head quantity; each shortage
	 * clones the unit for exactly the missing amount into the first block and the balance restarts
	 * at zero. Head 10, then a demand of 15 leaves -5, so a requirement of 5 is cloned; a later
	 * receipt of 8 brings the balance to 8.
	 */
	private void queryVendorRequirements() throws CloneNotSupportedException {
		if(blockMap2==null){
			return;
		}
		int dayBlockCount = blockMap2.keySet().size();
		BigDecimal stockQty = BigDecimal.ZERO;
		BigDecimal freeQty = BigDecimal.ZERO;	// Requirement
		MRPUnit unit;
		MRPBlock block;
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		if (dayBlockCount > 0) {
			for (Long blockKey : this.blockMap2.keySet()) {
				block = this.blockMap2.get(blockKey);
				stockQty = BigDecimal.ZERO;//库存数量
				if (block.getHeadElement() != null) {
					//以天块头元素的数量作为初始库存
					stockQty = block.getHeadElement().getQty();
				}
				freeQty = stockQty;
				for (int i = 0, ic = block.getElements().size(); i < ic; i++) {
					unit = block.getElements().get(i);
					if (unit.getNoMRP()==1) {//不参与MRP的单元跳过
						continue;
					}
					// 更新Current stock
					freeQty = freeQty.add(unit.getQty().multiply(new BigDecimal(unit.getDirection())));// 这里要转换负数
					// remaining qty = current stock - requirement
					if (freeQty.compareTo(BigDecimal.ZERO) < 0) {// 出现短缺
						BigDecimal req = freeQty.negate();// req需求数量(补缺口)
						
						MRPUnit vendorRequirement = unit.clone();
						vendorRequirement.setQty(req);
						vendorRequirement.setFixVendorID(unit.getFixVendorID());
						MRPFormulaUtils.insertUnit2Block(vendorRequirement, this.blocks.get(0));
						freeQty = BigDecimal.ZERO;
					}
				}
			}
		}
		MRP_StopWatch.stop(true,"Query VendorRequirement Material is "+ this.material.getMaterialCode() + " " + this.material.getMaterialName());
	}

	/**
	 * Loads the sales order head and returns its document number; loadNotNull fails when the order
	 * is missing.
	 */
	private String getSaleOrderNumber(Long contractID) throws Throwable {
		return ESD_SaleOrderHead.loader(this._context).OID(contractID).loadNotNull().getDocumentNumber();// 查询销售订单单号
	}

	/************************************************************
	 * msg:查询一个物料的所有BOM以及对应的BOM明细 
	 * @param materialItem 需要查询BOM的物料
	 *
	 * @throws Throwable
	 **************************************************************/   
	private void queryMaterialBOMs(MRPMaterial materialItem) throws Throwable {// 查询物料的所有BOM
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();//启动计时器
		// Collects the BOMs of materialItem: from the database for another plant, otherwise from
		// the material. Only preferred usages are kept, grouped by usage and sorted by
		// alternative; items get plant, level and route, virtual items are flattened, and the
		// result is appended to bomRelations in preference order.
		Long materialID = materialItem.getMaterialID();//找寻物料的BOM
		Long plantID = materialItem.getPlantID();//取计划所属工厂ID
		if (materialItem.getSpPurtype() !=null && materialItem.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {//特殊采购为P时,取需求工厂
			plantID = materialItem.getSpPurtype().getRequirementPlantID();
		}
		List<Long> typeIDs = plant.getPreferBOMType();// get preference of BOM usage
		List<BOMRelation> boms;
		// BOM
		if (!plantID.equals(this.plantID)) {//target plant != current plant
			// bom material plant allocate
			SqlString sql=SqlString.format("select h.OID,h.SOID, head.OID headerOID ,head.BaseQuantity,h.BaseUnitID,h.BOMGroup,head.BOMStatusID,"
					+ "h.BOMType,h.BOMUsageID,h.ClientID,h.DocumentNumber,h.MaterialID,h.SaleOrderSOID,h.SaleOrderDtlOID,h.SelectBOM,h.TechnicalType,"
					+ "head.ValidStartDate,head.ValidEndDate,a.PlantID,a.LotSizeFrom,a.LotSizeTo,h.ModifyTime from EPP_MaterialBOMHead h "
					+ "inner join "
					+ " EPP_MaterialBOMEngineChange "
					+ "head on h.SOID = head.SOID "
					+ "inner join EPP_MaterialBOMPlantAllocate a on h.SOID = a.SOID where h.ClientID=%? and a.PlantID=%? and h.MaterialID=%? ",
					new Object[]{this.getClientID(),plantID,materialID});
			DataTable dt = getMidContext().getResultSet("EPP_MaterialBOMHead", sql);
			//根据plantID以及materialID取生产版本
			SqlString sql2=SqlString.format("select * from EPP_ProductionVersion version where version.PlantID=%? and version.MaterialID=%?",
					new Object[]{plantID,materialID});				
			// Production versions of that plant are added even when no BOM is found.
			DataTable dt0 = getMidContext().getResultSet(sql2);
			if(dt0.size()>0){
				materialItem.addProductionVersions(dt0);
			}
			if (dt.size() == 0) {
				return;
			}else{
				DataTable bomHeadDt=dt.cloneEmpty();
				Object[] billIDs=new Object[1];
				boms = new ArrayList<BOMRelation>(dt.size());
				BOMRelation bomRelation;
				List<EGS_Object_Classification> classificationObjects;
				PP_MaterialBOM bom;
				// Each head row becomes a PP_MaterialBOM document assembled from per-SOID queries;
				// rows without a plant allocation for the target plant are skipped.
				for(int i=0;i<dt.size();i++){
					billIDs[0]=dt.getLong(i, "SOID");
					//先判断是否存在BOM分配
					SqlString sql1=SqlString.format("select * from EPP_MaterialBOMPlantAllocate where SOID=%? and PlantID=%?",
							new Object[]{billIDs[0],plantID});               
					DataTable dt1 = getMidContext().getResultSet("EPP_MaterialBOMPlantAllocate", sql1);
					if(dt1==null||dt1.size()==0){
						continue;
					}
					bomHeadDt.clear();
					ERPDataTableUtil.appendOneDtl(dt, bomHeadDt, i);//两个datatable不能相互影响
					DataTable itemDt=this.getMidContext().getPrepareResultSet("EPP_MaterialBOMDtl", "select * from EPP_MaterialBOMDtl where SOID=?", billIDs);
					DataTable engineChangeDt=this.getMidContext().getPrepareResultSet("EPP_MaterialBOMEngineChange", "select * from EPP_MaterialBOMEngineChange where SOID=?", billIDs);
					RichDocument bomDoc=MidContextTool.newDocument(this.getMidContext(), "PP_MaterialBOM", false);
					bomDoc.setDataTable("EPP_MaterialBOMHead", bomHeadDt);
					bomDoc.setDataTable("EPP_MaterialBOMDtl", itemDt);
					bomDoc.setDataTable("EPP_MaterialBOMEngineChange", engineChangeDt);
					DataTable variationDt = null;
					// Dependency data is read only for configurable materials; others get an empty
					// table built from the form's metadata.
					if(materialItem.getConfigurableMaterial()==1){
						variationDt = this.getMidContext().getPrepareResultSet("EPP_DependencyReference_Grid2", "select * from EPP_DependencyReference_Grid2 where SOID=?", billIDs);
					}else{						
						variationDt = ERPDataTableUtil.generateDataTable(PP_MaterialBOM.metaForm(this.getMidContext()), "EPP_DependencyReference_Grid2");						
					}
					bomDoc.setDataTable("EPP_DependencyReference_Grid2", variationDt);//表身
					bomDoc.setDataTable("EPP_MaterialBOMPlantAllocate", dt1);
					bom = PP_MaterialBOM.parseDocument(bomDoc);
					classificationObjects=loadClassificationObjects(bom);//读取BOM的分类
					
					Long bomHeaderOID=dt.getLong(i, "headerOID");
					//建立BOMRelation
					bomRelation=new BOMRelation(bom, bomHeaderOID, classificationObjects,this.client.getMapAssetmblyTypes());  
					boms.add(bomRelation);
				}
			}
		} else {
			boms = materialItem.calcAllBOMs4BOMUsage();// 从物料获取本工厂的BOM明细
		}
		// A null list from the material means no BOM; bomRelations stays as it was.
		if (boms == null) {
			return;
		}
		
		Map<Long,List<BOMRelation>> bomsByPriority=new HashMap<Long,List<BOMRelation>>(boms.size());
		List<BOMRelation> bomsPerType;
		BOMRelation bomRlt;
		for (int i = 0, ic = boms.size(); i < ic; i++) {
			bomRlt = boms.get(i);
			// BOMs whose usage is not in the plant's preferred list are dropped here.
			if(!typeIDs.contains(bomRlt.getUsageID())){
				continue;
			}
			if(bomsByPriority.containsKey(bomRlt.getUsageID())){
				bomsPerType=bomsByPriority.get(bomRlt.getUsageID());				
			}else{
				bomsPerType=new ArrayList<BOMRelation>();
				bomsByPriority.put(bomRlt.getUsageID(), bomsPerType);
			}
			this.insertRelationByAltID(bomsPerType, bomRlt);
			List<BOMItem> items = bomRlt.getItems();
			if (items != null) {
				// A row-ordered copy is iterated, so explodeBOM can append to the relation's own
				// item list without disturbing this loop.
				List<BOMItem> sortedItems = sortItemsByRowNo(items);
				int virtualRoute = 0;// 虚拟件序号
				for (BOMItem item : sortedItems) {
					Long matID = item.getMatID();
					String materialKey = matID + ":" + plantID;
					// Items without a material are not planned; non-stock items only get the
					// plant.
					if (matID <= 0) {
						// 无物料的项目,非库存项目只设置工厂
						if (MRPFormulaUtils.isNonStockItem(_context, item.getAssemblyTypeID())) {
							item.setThePlantID(plantID);
						}
						continue;
					}
					MRPMaterial componentMaterial;
					if (materialsByKey.containsKey(materialKey)) {
						componentMaterial = materialsByKey.get(materialKey);
					} else {
						// A component not yet known is loaded from its plant data and added to
						// materialsByKey for later lookups; components with MRP status 0 are
						// skipped after their plant is set.
						EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).PlantID(plantID).SOID(matID)
								.load();
						item.setThePlantID(plantID);
						if (materialPlant.getStatusMRP() == 0) {
							continue;
						}
						BK_Material bkMaterial = BK_Material.load(_context, matID);
						BK_Unit baseUnit = BK_Unit.load(_context, bkMaterial.getBaseUnitID());
						componentMaterial = new MRPMaterial(plantID, materialPlant.getSOID(), bkMaterial.getCode(),
								bkMaterial.getName(), bkMaterial.getBaseUnitID(), baseUnit.getDecimalRounding(),
								bkMaterial.getMaterialGroupID(), bkMaterial.getLowLevelCode(),
								bkMaterial.getIsConfigurableMaterial(), bkMaterial.getIsVariant());
						componentMaterial.setIndependentModeID(materialPlant.getIndividualOrCollective());
						MRPCalculatorBase calculator = new MRPCalculatorBase(getMidContext());
						calculator.setMrpClient(this.client);
						calculator.applyPlantData(componentMaterial, (MRPPlant) null, materialPlant);
						materialsByKey.put(materialKey, componentMaterial);
					}
					Long spPurtypeID = componentMaterial.getSpPurtypeID();
					// A component with a special procurement type is planned in the issuing plant
					// when the type uses an alternate plant; an undefined type is logged and skips
					// the rest of the item's setup.
					if (spPurtypeID > 0) {
						MRPSpecialPurType spPurType;
						if (plantID.equals(this.plantID)) {
							spPurType = plant.getSpPurTypes().get(spPurtypeID);
						} else {
							spPurType = new MRPSpecialPurType(EPP_SpecialPurType.loader(_context).OID(spPurtypeID)
									.loadNotNull());
						}
						if (spPurType == null) {
							LogSvr.getInstance().debug("工厂 " + plant.getName() + " 物料 "
									+ componentMaterial.getMaterialCode() + "_" + componentMaterial.getMaterialName()
									+ " 特殊采购类型 " + componentMaterial.getSpPurtypeID() + "未定义");
							continue;
						}
						// 替代工厂时取发货工厂
						if (spPurType.getAlternPlant() == 1) {
							item.setThePlantID(spPurType.getIsuingPlant());
						} else {
							item.setThePlantID(plantID);
						}
					} else {
						item.setThePlantID(plantID);
					}
					item.setIndependentMode(componentMaterial.getIndependentModeID());
					item.setSrcMatID(bomRlt.getMatID());
					item.setAssemblyLevel(0);
					item.setAssemblyRoute(0);
					// Each virtual item of this BOM gets level 1 and the next route number in row
					// order, then its own BOM is flattened into this relation; other items keep
					// level and route 0.
					if (item.getIsVirtual() == 1) {// 虚拟件继续展开
						item.setItemLevel(1);
						virtualRoute++;
						item.setItemRoute(virtualRoute);
						explodeBOM(bomRlt, componentMaterial, item);
						continue;
					}
					item.setItemLevel(0);
					item.setItemRoute(0);
				}
			}
		}
		
		// Appends BOMs usage by usage in the plant's preference order, each usage's list already
		// sorted by alternative.
		for(int i=0;i<typeIDs.size();i++){//按照BOM的优先级选择BOM
			bomRlt=null;
			Long typeID=typeIDs.get(i);
			if(!bomsByPriority.containsKey(typeID)){
				continue;
			}
			for(int j=0;j<bomsByPriority.get(typeID).size();j++){
				bomRlt=bomsByPriority.get(typeID).get(j);
				bomRelations.add(bomRlt);
			}
		}
		MRP_StopWatch.stop(true,"Query MaterialBOMDetail Material is "+ this.material.getMaterialCode() + " " + this.material.getMaterialName());
	}

	/**
	 * Reads the BOM's category type and classification IDs, joins the positive ones with commas
	 * and loads the matching materials' classification rows; without category types it returns
	 * null.
	 */
	private List<EGS_Object_Classification> loadClassificationObjects(PP_MaterialBOM bom) throws Throwable {
		List<Integer> categoryTypeIDs=bom.valueListInt("CategoryTypeID");
		List<Integer> classificationIDs=bom.valueListInt("ClassificationID");
		List<EGS_Object_Classification> classificationObjects=null;
		DataTable dt=null;
		SqlString sql;
		if(categoryTypeIDs==null||categoryTypeIDs.size()==0){//没有分类
			return classificationObjects;
		}
		String categoryTypes="";
		String classifications="";
		for(int i=0;i<categoryTypeIDs.size();i++){
			int typeID=categoryTypeIDs.get(i);
			if(typeID<=0){
				continue;
			}
			categoryTypes=categoryTypes+typeID+",";
		}
		for(int i=0;i<classificationIDs.size();i++){
			int classificationID=classificationIDs.get(i);
			if(classificationID<=0){
				continue;
			}
			classifications=classifications+classificationID+",";
		}
		
		if(categoryTypes.length()>0){
			// 去掉末尾的逗号
			categoryTypes=categoryTypes.substring(0, categoryTypes.length()-1);
			classifications=classifications.substring(0, classifications.length()-1);
			String fmt=String.format("select material.* from BK_Material material,EGS_Object_Classification classificationIn"
					+ " where material.OID=classificationIn.SOID"
					+ " and classificationIn.CategoryTypeID in(%s)"
					+ " and classificationIn.ClassificationID in(%s)", categoryTypes,classifications);
			sql = new SqlString().append(fmt);
			dt=getResultSet(sql);
			classificationObjects = EGS_Object_Classification.parseRowset(_context, dt);
		}
		return classificationObjects;
	}

	/**
	 * Stable insertion sort by row number into a new list: an item goes before the first one with
	 * a strictly greater row, so rows 10, 20, 20 keep the two 20s in input order.
	 */
	private List<BOMItem> sortItemsByRowNo(List<BOMItem> items){
		List<BOMItem> itemsCopy=new ArrayList<BOMItem>();
		int i;
		for(BOMItem item:items){
			int k=item.getRowNo();
			for(i=0;i<itemsCopy.size();i++){
				if(k<itemsCopy.get(i).getRowNo()){
					break;
				}
			}    		
			itemsCopy.add(i, item);
		}
		return  itemsCopy;
	}

	/*
	 * BOM explosion, to get all the components. Parameters:
	 * relation: the parent BOM relation
	 */
	private void explodeBOM(BOMRelation relation, MRPMaterial topMaterial, BOMItem topItem) throws Throwable {
		Long topMatID = topMaterial.getMaterialID();
		Long srcPlantID = topMaterial.getPlantID(); // shared plant plan
		
		List<Long> bomTypes = new ArrayList<Long>();
		if(srcPlantID.equals(plantID)) {
			bomTypes = plant.getPreferBOMType();
		}
		List<BOMRelation> bomsOfMultiLevel = topMaterial.calcAllBOMs4BOMUsage();
		if(bomsOfMultiLevel == null) {
			LogSvr.getInstance().debug("虚拟件 " + topMaterial.getMaterialCode() + " 未设置BOM!");
			return;
		}
		
		for (BOMRelation current : bomsOfMultiLevel) {
			// Filter unwanted BOM in plan
			if (!bomTypes.contains(current.getUsageID())) {
				continue;
			}
			
			List<BOMItem> items = current.getItems();
			if (items == null) {
				continue;
			}
			
			for (BOMItem item : items) {
				Long itemMatID = item.getMatID();
				// TODO: 这块平铺内部的物料注意要能根据供应工厂属性抓出失效日期之内所有的物料？直接采购件？
				String matPlantKey = itemMatID + ":" + srcPlantID;
				MRPMaterial itemMatOfPlant = materialsByKey.get(matPlantKey);
				if(itemMatOfPlant == null) {
					continue;  // 介于生效日期与失效日期之内的物料可能不存在，直接跳出
				}
				
				// TODO: 用到底层结构物料的特殊采购类型时，能否抓到？
				if(itemMatOfPlant.getSpPurtypeID() > 0) {
					// Alternate-plant types move the item to the issuing plant only when the
					// material is defined there; otherwise the item is skipped.
					MRPSpecialPurType specialPurType = null;
					if(srcPlantID.equals(plantID)) {
						specialPurType = plant.getSpPurTypes().get(itemMatOfPlant.getSpPurtypeID());
					} else {
						specialPurType = new MRPSpecialPurType(EPP_SpecialPurType.loader(this._context).OID(itemMatOfPlant.getSpPurtypeID()).loadNotNull());
					}
					
					if(specialPurType == null) {
						LogSvr.getInstance().debug("工厂 " + srcPlantID + " 物料 " + itemMatOfPlant.getMaterialCode() + " 特殊采购类型 " + itemMatOfPlant.getSpPurtype().getCode() + " 未维护");
						continue;
					} else if(specialPurType.getAlternPlant() == 1) {
						// 其他类型才需要处理主子工厂情况
						Long isuingPlant = specialPurType.getIsuingPlant();
						EGS_Material_Plant matPlantInfo = EGS_Material_Plant.loader(this._context).PlantID(isuingPlant).SOID(itemMatID).load(); // 子工厂是否定义了此物料
						if(matPlantInfo == null) {
							continue; // 主子工厂时，若子工厂未定义此物料，则跳过不别的处理，此处应该 rollback? 
						}
						// 记录变更后的工厂
						item.setThePlantID(isuingPlant);
					} else {
						// 当没有设置主子工厂，或设置的子工厂为原工厂，记录原工厂
						item.setThePlantID(srcPlantID);
					}
					
				} else {
					item.setThePlantID(srcPlantID);
				}
				
				item.setIndependentMode(itemMatOfPlant.getIndependentModeID());
				item.setSrcMatID(topMatID);
				relation.getItems().add(item);
				
				// Process multilevel-level item
				// 计算行项目层级及路径，其中如果是虚拟件，还要展开其下层的结构
				item.setAssemblyLevel(topItem.getItemLevel());
				item.setAssemblyRoute(topItem.getItemRoute());
				if(item.getIsVirtual() == 1) {
					int newItemLevel = topItem.getItemLevel() + 1;
					int newItemRoute = 0;
					// Route numbers are counted per level across all explosions of this run: the
					// first nested virtual item at level 2 gets route 1, the next one 2.
					if(itemRouteCounts.containsKey(newItemLevel)) {
						newItemRoute = itemRouteCounts.get(newItemLevel);
						itemRouteCounts.remove(newItemLevel);
					}
					newItemRoute ++;
					itemRouteCounts.put(newItemLevel, newItemRoute);
					
					item.setItemLevel(topItem.getItemLevel() + 1);
					item.setItemRoute(newItemRoute);
					
					// 本工厂非虚拟件的不用再展开结构
					String matKey = item.getMatID() + ":" + item.getThePlantID();
					if(materialsByKey.containsKey(matKey)) {
						MRPMaterial itemMat = materialsByKey.get(matKey);
						explodeBOM(relation, itemMat, item);
					}
				}
				else {
					// Non-level item
					item.setItemLevel(topItem.getItemLevel());
					item.setItemRoute(topItem.getItemRoute());
				}
			}
		}
	}

	/**
	 * Keeps rels ascending by alternative ID, inserting after the last smaller one, so an equal ID
	 * goes in front of existing equals. [1, 3] plus 2 stops at size 1 and gives [1, 2, 3].
	 */
	private void insertRelationByAltID(List<BOMRelation> rels, BOMRelation relation) {
		int size = rels.size();
		while(size > 0) {
			// Keep the list sorted by alternative ID
			if(relation.getAltID() > rels.get(size - 1).getAltID()) {
				break;
			}
			size --;
		}
		if(size <= 0) {
			rels.add(0, relation);
		}
		else {
			rels.add(size, relation);
		}
	}

	// Main function
	public void schedule() throws Throwable {
		int i;
		// Blocks are planned in list order because calculateBlock carries remainingSupply from one
		// block to the next; MRP type B materials use reorder point planning instead.
		for (i = 0; i < blocks.size(); i++) {
			if (material.getMrpFormType().equalsIgnoreCase("B")) {
				planByReorderPoint(blocks.get(i));
			} else {
				calculateBlock(blocks.get(i));
			}
		}
	}	

	/**
	 * Prepares the run: loads the MRP controller, indexes blocks by mode, records the fixed time
	 * fence, loads BOMs, merges mode 3 demand, consumes planned independent requirements and adds
	 * mode 2 shortages. queryMaterialBOMs must run before scheduling, since BOM selection searches
	 * only bomRelations.
	 */
	private void runPlanning(List<MRPUnit> scheduledUnits, List<MRPUnit> otherUnits, BKCalendar fixedCalendar, List<MRPBlock> blocks) throws Throwable {
		//init MRPController
		mrpController = EPP_MRPController.loader(this._context).OID(material.getMRPControllerID()).PlantID(plantID).loadNotNull();
		
		if(purchaseGroupID == 0) {
			// Falls back to the first purchasing group; loadListNotNull fails when none exists.
			BK_PurchasingGroup bk_PurchasingGroup = BK_PurchasingGroup.loader(this._context).loadListNotNull().get(0);
			this.purchaseGroupID = bk_PurchasingGroup.getOID();
		}
		
		this.blocks = blocks;
		for (MRPBlock block : blocks) {
			if (block.getMode() == 1) {
				if (this.blockMap == null) {
					blockMap = new HashMap<String, MRPBlock>();
				}
				Long salesDocumentNo = block.getSalesOrdID();
				String key = salesDocumentNo + ":" + block.getIdentityID();
				blockMap.put(key, block);
			} else if (block.getMode() == 2) {
				if (this.blockMap2 == null) {
					blockMap2 = new HashMap<Long, MRPBlock>();
				}
				Long networkID = block.getIdentityID();
				blockMap2.put(networkID, block);
			} else if (block.getMode() == 3) {
				defaultBlock = block;
			} else if(block.getMode() == 4) {
				referenceBlock = block;
			}
		}

		this.scheduledUnits = scheduledUnits;
		this.otherUnits = otherUnits;
		if (fixedCalendar != null) {
			this.fixedCalendar = fixedCalendar;	
			this.fixedTimeFrame = fixedCalendar.getDateLong();
		}	
		
		//处理指定类型BOM
		queryMaterialBOMs(this.material);
		
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		// The demand of the mode 3 block also takes part in the consumption
		if(defaultBlock != null && defaultBlock.getDemand().size() > 0) {
			this.scheduledUnits.addAll(defaultBlock.getDemand());
		}
		    
	    // Consumption works on both lists with the material's mode and backward and forward days,
	    // counted against the rest days.
	    MRPConsumption mrpConsumption = new MRPConsumption(material.getConspmtMode(),material.getTime4backward(),material.getTime4forward(),calendars);
	    mrpConsumption.run(this.scheduledUnits, this.otherUnits);
	    
		MRP_StopWatch.stop(true, "Query mrpConsumption Material is " + material.getMaterialCode() + " " + material.getMaterialName());
		
	    //Query vendor requirements
	    this.queryVendorRequirements();
	}

	/**
	 * Fills the header and line of a new requisition. For a direct purchase the line is bound to
	 * the parent's reservation, gets the account assignment category coded U if one exists, and
	 * the parent component row is linked back to this requisition. The line ID is returned.
	 */
	private Long createRequisitionItem(MRPUnit lastUnit, MM_PurchaseRequisition requisition, MRPBlock block, EMM_PurchaseRequisitionDtl item, Long vendorID) throws Throwable {
		fillRequisitionHeader(requisition, lastUnit);
		fillRequisitionDetail(item, lastUnit);
		
		if (lastUnit.isDirectPurchase(_context)) {
			item.setReservationSOID(lastUnit.getBindingReservationID());
			item.setReservationOID(lastUnit.getBindingReservationDetailID());

			EGS_AccountAssignCategory category = EGS_AccountAssignCategory.loader(_context).Code("U").load();
			if (category != null) {
				item.setAccountAssignmentCategoryID(category.getOID());
			}
			
			EMM_ComponentBill componentBill = EMM_ComponentBill.loader(_context).OID(lastUnit.getSuperDirectPurchaseComponentID()).load();
			if (componentBill != null && componentBill.getIsDirectPurchase() == 1) {
				componentBill.setDynDirectPurchOrderIDItemKey("MM_PurchaseRequisition__Dic");
				componentBill.setDynDirectPurchOrderID(requisition.getOID());
				save(componentBill, "MM_PurchaseRequisition");
			}
		}

		return setupRequisitionItem(lastUnit, requisition, item, vendorID, block);
	}

	/**
	 * Takes a new document number and the first MM document type of the client; the type list must
	 * not be empty.
	 */
	private void fillRequisitionHeader(MM_PurchaseRequisition requisition, MRPUnit lastUnit) throws Throwable {
		requisition.setClientID(clientID);
		requisition.setIsManuallyCreated(0);

		String NO1 = DocumentNumberUtil.getDocNumber(this._context, requisition.document, "DocumentNumber");
		requisition.setDocumentNumber(NO1);

		requisition.setDocumentTypeID(documentTypes.get(0).getOID());
		requisition.setDocumentDate(documentDate);
	}

	/**
	 * Copies material, plant, quantities in the base unit with a 1:1 conversion, dates and lead
	 * times from the unit and material onto the line.
	 */
	private void fillRequisitionDetail(EMM_PurchaseRequisitionDtl item, MRPUnit lastUnit) throws Throwable {
		item.setMaterialID(materialID);
		item.setPlantID(plantID);
		item.setCompanyCodeID(plant.getCompanyID());
		item.setPurchasingOrganizationID(plant.getDefaultPurchasingOrganizationID());
		item.setStorageLocationID(lastUnit.getStorageLocationID());
		item.setRequestDate(lastUnit.getAvaDate());
		// Without a storage location the procurement location is used and written back to the
		// unit, so later steps see the same value.
		if (item.getStorageLocationID() <= 0) {
			item.setStorageLocationID(material.getProcurementStorageLocationID());

			lastUnit.setStorageLocationID(material.getProcurementStorageLocationID());
		}

		// 记录MRP产生的采购申请的需求来源
		if (lastUnit.getDemandSrcPlanOrderID() > 0) {
			item.setSrcDemandOrderSOID(lastUnit.getDemandSrcPlanOrderID());// 源订单，记录销售拆分信息
		}
		if(lastUnit.getSrcDemand_MRPElementID() > 0){
			item.setSrcMRPElementID(lastUnit.getSrcDemand_MRPElementID());
			item.setSrcDemandOrderSOID(lastUnit.getSrcDemand_OrderID());
			item.setSrcDemandOrderOID(lastUnit.getSrcDemand_OrderBillDtlID());
		}
		// 发采购申请时，若采购申请的供货工厂与受控工厂不一致，则填充供货工厂到采购申请明细的供货工厂字段
		if (!lastUnit.getOtherPlantID().equals(this.plantID)) {
			item.setSupplyingPlantID(lastUnit.getOtherPlantID());
		}
		item.setSequence(1);
		item.setIsFixed(0);
		item.setCreateIndicator("B");

		if (mrpController != null) {
			item.setMRPControllerID(mrpController.getOID());
			item.setRequester(mrpController.getName());
		}

		item.setPurchasingGroupID(material.getPurchaseGroupID());

		item.setMaterialGroupID(material.getMaterialGroupID());

		item.setSpecialIdentity("_");
		item.setBaseUnitID(baseUnitID);
		item.setUnitID(baseUnitID);

		item.setBaseQuantity(lastUnit.getTotalQty());
		item.setQuantity(lastUnit.getTotalQty());
		item.setBaseUnitNumerator(1);
		item.setBaseUnitDenominator(1);
		item.setShortText(material.getMaterialName());

		MaterialBean materialBean = new MaterialBean(_context, materialID, plantID, 0L);
		// A price is set only when the unit carries a positive NoLogicMaterialID and the material
		// bean found data; the total is price times quantity for a price quantity of 1.
		if (lastUnit.getNoLogicMaterialID() > 0 && !materialBean.isNull()) {
			item.setPrice(materialBean.getCurrentPrice());
			item.setCurrencyID(materialBean.getCurrencyID());

			item.setPriceQuantity(BigDecimal.ONE);
			item.setTotalMoney(item.getPrice().multiply(item.getQuantity()));
		}
		item.setDeliveryDate(lastUnit.getEndDate());
		item.setReleaseDate(lastUnit.getStartDate());
		item.setGRProcessDays(material.getTime4DealLater());
		// 交货期计算
		item.setPlanDeliveryDays(material.getTime4F());
		
		Integer projectNo = plant.getProjectNo();
		// A project number of 0 gives item number 10.
		if(projectNo.intValue() == 0){
			item.setItemNo("10");
		}else{
			item.setItemNo(projectNo.toString());
		}
		
		// Special stock B also stores the unit's B identity as the customer.
		if ("B".equalsIgnoreCase(lastUnit.getSpecialSt())) {
			item.setSpecialIdentity(lastUnit.getSpecialSt());
			item.setCustomerID(lastUnit.getIdentity_B());
		}
		
	}

	/**
	 * Writes the document number and IDs back to the unit, sets a fixed vendor (from the source
	 * list when none was given), sets the item category for the unit's special key, and adds an
	 * account assignment row for special stock E or Q.
	 */
	private Long setupRequisitionItem(MRPUnit lastUnit, MM_PurchaseRequisition requisition, EMM_PurchaseRequisitionDtl item, Long vendorID, MRPBlock block) throws Throwable {
	//lastUnit 设置供应信息

		lastUnit.setOrderDocumentNumber(requisition.getDocumentNumber()); // 写回订单编号
		lastUnit.setItemId(1);
		Long billDetailID = item.getOID();
		lastUnit.setBillDtlID(billDetailID);
		lastUnit.setBillID(requisition.getOID());

		if (vendorID <= 0) {
			vendorID = material.getDefaultVenderIDBySourceList(lastUnit.getEndDate(), item.getPurchasingOrganizationID(), item.getUnitID());
		}

		if (vendorID > 0) {
			item.setFixedVendorID(vendorID);
		}
		String specialGain = lastUnit.getSpecialGain();
		// itemCategories must contain the unit's special key, or getOID fails.
		EMM_ItemCategory itemCateory = itemCategories.get(specialGain);
		item.setItemCategoryID(itemCateory.getOID());

		if (!StringUtil.isBlankOrStrNull(lastUnit.getSpecialSt())) {
			if ("E".equalsIgnoreCase(lastUnit.getSpecialSt())) {
				// One assignment row covers the full base quantity at percentage one and points to
				// the block's sales order item.
				EMM_PR_AccountAssignDtl accountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();
				accountAssignDtl.setSequence(1);
				accountAssignDtl.setQuantity(item.getBaseQuantity());
				accountAssignDtl.setPercentage(BigDecimal.ONE);
				accountAssignDtl.setPOID(billDetailID);

				accountAssignDtl.setSaleOrderSOID(block.getSalesOrdID());
				accountAssignDtl.setSaleOrderDtlOID(block.getIdentityID());

				accountAssignDtl.setControllingAreaID(plant.getControllingAreaID());
				item.setSpecialIdentity("E");
				item.setAccountAssignmentCategoryID(categoryE.getOID());

				// categoryE holds the category coded M, so determineGLAccount uses the BSX key
				// here.
				accountAssignDtl.setGLAccountID(determineGLAccount(categoryE, specialGain, item.getMaterialID(), item.getPlantID(), item.getMaterialGroupID()));
			} else if ("Q".equalsIgnoreCase(lastUnit.getSpecialSt())) {
				EMM_PR_AccountAssignDtl accountAssignDtl = requisition.newEMM_PR_AccountAssignDtl();

				accountAssignDtl.setPOID(billDetailID);
				accountAssignDtl.setSequence(1);
				accountAssignDtl.setQuantity(item.getBaseQuantity());
				accountAssignDtl.setPercentage(BigDecimal.ONE);
				accountAssignDtl.setWBSElementID(block.getIdentityID());
				accountAssignDtl.setControllingAreaID(plant.getControllingAreaID());
				item.setSpecialIdentity("Q");
				item.setAccountAssignmentCategoryID(categoryQ.getOID());

				accountAssignDtl.setGLAccountID(determineGLAccount(categoryQ, specialGain, item.getMaterialID(), item.getPlantID(), item.getMaterialGroupID()));

			}

		}

		return billDetailID;
	}	

	/**
	 * Chooses a configuration key by category code: K, P, N, F and Q use GBB unless the special
	 * key is D, which returns 0; E and M use BSX; any other code passes an empty key. No category
	 * or a plant ID of 0 or less returns 0 without a lookup.
	 */
	private Long determineGLAccount(EGS_AccountAssignCategory accountAssignCategory, String specialGain, 
			Long materialID, Long plantID, Long materialGroupID) throws Throwable{
		Long glAccountID = 0L;
		if(accountAssignCategory != null && plantID > 0){
			String configKey = "";
			String code = accountAssignCategory.getCode();
			if(code.equalsIgnoreCase("K")
					||code.equalsIgnoreCase("P")
					||code.equalsIgnoreCase("N")
					||code.equalsIgnoreCase("F")
					||code.equalsIgnoreCase("Q")){
				if(specialGain.equalsIgnoreCase("D")){
					return 0L;
				}
				configKey = "GBB";
			}else if(code.equalsIgnoreCase("E")
					||code.equalsIgnoreCase("M")){
				configKey = "BSX";
			}
			
			AccountDeterminate accountDeterminate = new AccountDeterminate(_context);
			glAccountID = accountDeterminate.getAccountID_MaterialPlantTrans(materialID, materialGroupID
					, plantID, 0L, accountAssignCategory.getSpecialIdentity()//特别标识
					, configKey, accountAssignCategory.getGeneralModifyCode(), 1);
		}
		
		return glAccountID;
	}

	/**
	 * Replaces a document's component rows with rows built from units. Existing rows are deleted
	 * along with matching units in unitsByMaterial; an empty unit list clears the reservation
	 * number and stops. Each row gets quantities, conversions, loss rates, special stock, storage
	 * location and BOM fields; non-bulk units are bound to their row, and m collects unit-to-row
	 * pairs for the caller.
	 */
	private void createComponentBills(List<MRPUnit> units, BOMRelation bom, List<EMM_ComponentBill> bills,
			PP_PlanOrder planOrder, Long orderVendID, MRPBlock block, Map<MRPUnit, EMM_ComponentBill> m) throws Throwable {
		if (bills != null && bills.size() > 0) {
			for (EMM_ComponentBill componentBill : bills) {
				removeUnitFromMaterial(planOrder.getReservationID(), componentBill.getMaterialID());
				planOrder.deleteEMM_ComponentBill(componentBill);
			}
		}
		if (units == null || units.size() == 0) {
			planOrder.setReservationDocNo("");
			// 当前没有组件计划行,或者删除老计划行之后没有行了,should return.
			return;
		}
		RepeatManufactureConfirm conf = new RepeatManufactureConfirm(_context);
		int iSeq = 1;// iSeq为循环累计量
		String salesOrderNo = planOrder.getDocumentNumber();
		for (MRPUnit unit : units) {
			// 为MRP详情行 unit 填进其计划订单单据号
			unit.setOrderDocumentNumber(salesOrderNo);

			// 填充组件表EMM_ComponentBill
			EMM_ComponentBill bill = planOrder.newEMM_ComponentBill();
			bill.setSOID(planOrder.getOID());
			bill.setPOID(planOrder.getOID());
			bill.setCompanyCodeID(plant.getCompanyID());
			bill.setFixVendorID(orderVendID);

			bill.setCurrentItemLevel(unit.getCurrentItemLevel());
			bill.setCurrentItemRoute(unit.getCurrentItemRoute());
			bill.setParentItemLevel(unit.getParentItemLevel());
			bill.setParentItemRoute(unit.getParentItemRoute());


			// Plan scheme orders use text SM, subcontracting orders BB, all others SB.
			if (planOrder.getPlanSchemeID() > 0) {
				bill.setMRPElementTextID(mrpElementCodeMap.get("SM"));
			} else if (planOrder.getSpecialGain().equalsIgnoreCase("L")) {
				bill.setMRPElementTextID(mrpElementCodeMap.get("BB"));
			} else {
				bill.setMRPElementTextID(mrpElementCodeMap.get("SB"));
			}

			BOMItem bomItem = null;

			Long bomID = unit.getBOMBillID();
			if (bomID > 0) {
				// findRelation calls MessageFacade.throwException with MRPPLAN001 when the BOM is
				// not among bomRelations.
				BOMRelation subBom = findRelation(unit.getBOMBillID());
				bomItem = subBom.findBOMItem(unit.getBOMBillDtlID());
			}
			
			// 物料主数据根据组件的物料和计划订单的生产工厂寻找
			MRPMaterial mat = this.materialsByKey.get(unit.getMatID() + ":" + planOrder.getProductPlantID());

			// In mode 3 blocks, components not in independent mode 2 are marked as no final
			// assembly; mat must exist for the production plant here.
			if (block.getMode() == 3) {
				if (mat.getIndependentModeID() != 2) {
					bill.setIsNoFinalAssembly(1);
				}
			}

			bill.setSequence(iSeq);
			iSeq++;

			bill.setBaseUnitID(unit.getBaseUnitID());
			bill.setUnitID(unit.getBusinessUnitID());
			bill.setBaseUnitDenominator(unit.getOrder2BaseDenominator());
			bill.setBaseUnitNumerator(unit.getOrder2BaseNumerator());
			bill.setIsFixedQuantity(unit.getIsFix());

			bill.setBaseQuantity(unit.getTotalQty());
			BigDecimal bomUnitConversion = unit.getBusinessQuantityOriginal();
			if (bomUnitConversion == null) {
				bomUnitConversion = unit.getBusinessQuantity();
			}

			// Conversion is the business quantity per unit of order total, to 10 decimals rounded
			// up: business quantity 25 on a total of 10 gives 2.5. A zero order total makes this
			// throw.
			bill.setBomUnitConversion(
					bomUnitConversion.divide(planOrder.getTotalBaseQuantity(), 10, BigDecimal.ROUND_CEILING));

			if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
				bill.setBOMBaseUnitConversion(bill.getBomUnitConversion());
			} else {
				bill.setBOMBaseUnitConversion(
						unit.getTotalQty().divide(planOrder.getTotalBaseQuantity(), 10, BigDecimal.ROUND_CEILING));
			}

			if (unit.getBusinessQuantity() != null && unit.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
				bill.setQuantity(unit.getBusinessQuantity());
			} else {
				// Without a business quantity it is derived as base x denominator / numerator to 3
				// decimals, rounded up: base 10 with 1/12 gives 0.834.
				bill.setQuantity(bill.getBaseQuantity()
						.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(bill.getBaseUnitDenominator())))
						.divide(TypeConvertor.toBigDecimal(Integer.valueOf(bill.getBaseUnitNumerator())), 3,
								BigDecimal.ROUND_CEILING));
			}

			bill.setPickupBaseQuantity(BigDecimal.ZERO);

			bill.setMaterialID(unit.getMatID());
			bill.setPlantID(unit.getPlantID());
			bill.setSrcMaterialID(unit.getSourceMaterialID());
			bill.setRequirementDate(unit.getAvaDate());
			bill.setDirection(-1);

			if (bomItem != null)
			{
				bill.setIsVirtualAssembly(bomItem.getIsVirtual());
				
				bill.setMaterialSupplyIndicator(bomItem.getMaterialSupplyLogo());
				bill.setRelevancyToCostingID(bomItem.getRelevancyToCostingID());
				bill.setMaterialGroupID(bomItem.getMaterialGroupID());
				bill.setMaterialBomDtlOID(bomItem.getItemID());

				bill.setItemCategoryID(bomItem.getAssemblyTypeID());
				// Loss rates are stored as percentages, so 0.05 becomes 5.
				bill.setProcessLossRate(bomItem.getRate4ProcessLoss().multiply(PPConstant.BigDecimal_Hundred));
				bill.setIsNetID(bomItem.getNetID());

				if (bomItem.getRate4AssemblyLoss().compareTo(BigDecimal.ZERO) > 0) {
					bill.setAssemblyLossRate(bomItem.getRate4AssemblyLoss().multiply(PPConstant.BigDecimal_Hundred));
				} else {
					// Without an assembly loss on the item, the component's own scrap rate in this
					// plant is used, or 0 when the material is unknown.
					MRPMaterial tmatSales = this.materialsByKey.get(bomItem.getMatID() + ":" + this.plantID);
					bill.setAssemblyLossRate(
							tmatSales == null ? BigDecimal.ZERO : tmatSales.getRate4ComponentsScrap().multiply(PPConstant.BigDecimal_Hundred));
				}

				
				bill.setCostElementID(bomItem.getCostElementID());
				bill.setPurchasingGroupID(bomItem.getPurchasingGroupID());
				bill.setPrice(bomItem.getPrice());
				bill.setPriceCurrencyID(bomItem.getNetPriceCurrencyID());
				bill.setPriceUnitID(bomItem.getPriceUnitID());
				bill.setSortTerm(bomItem.getSortTerm());
				if (bom.getBOMType().equalsIgnoreCase("K")) {
					bill.setSuperBomSOID(bomItem.getBOMBillID_SuperBOM());
					bill.setSuperBomOID(bomItem.getBOMBillDtlID_SuperBOM());
				}
				bill.setBusinessNetScale(bomItem.getBusinessNetScale());
			} else {
				// 没有物料清单项时从计划行取
				bill.setItemCategoryID(unit.getAssemblyTypeID());
				bill.setBOMBaseUnitConversion(unit.getBOMBaseQuantity());

				bill.setIsVirtualAssembly(unit.getIsVirtual());
			}

			bill.setSpecialIdentity("_");
			bill.setDynIdentityID(0L);
			String specialSt = unit.getSpecialSt();
			// Other special stock takes the order's identity and records what it refers to: the
			// sales order item for E, the vendor for O, the WBS element for Q.
			if (!specialSt.equalsIgnoreCase("_")) {
				bill.setSpecialIdentity(planOrder.getSpecialIdentity());

				if (specialSt.equalsIgnoreCase("E")) {
					bill.setSaleOrderSOID(planOrder.getSaleOrderSOID());
					bill.setDynIdentityIDItemKey("SD_SaleOrderDtl__Dic");
					bill.setDynIdentityID(planOrder.getSaleOrderDtlOID());
				} else if (specialSt.equalsIgnoreCase("O")) {
					bill.setDynIdentityIDItemKey("Vendor");
					bill.setDynIdentityID(planOrder.getFixVendorID());

				} else if (specialSt.equalsIgnoreCase("Q")) {
					bill.setDynIdentityIDItemKey("PS_WBSElement");
					bill.setDynIdentityID(planOrder.getWBSElementID());
				}
			}

			Long storageLocationID = unit.getStorageLocationID();// 仓库号
			// 外采属性赋值
			//如果是非仓储物料
			if (MRPFormulaUtils.isNonStockItem(bomItem == null ? null : getAssemblyType(bomItem.getAssemblyTypeID()))) {
				bill.setIsDirectPurchase(1);
				bill.setComponentNotes(bomItem.getItemText());//非库存物料取物料清单行文本
				bill.setNotes(bomItem.getItemText());
			} else {
				// 没有仓库时取组件对应的仓库
				if (storageLocationID.equals(Long.valueOf(0))) {
					storageLocationID = conf.getStorageLocationID(bill.getPlantID(), bill.getMaterialID(),
							planOrder.getProductionVersionID(), this.material.getMrpGroupID());
				}
			}
			bill.setStorageLocationID(storageLocationID);
			bill.setIsBulkMaterial(unit.getIsBulkMaterial());
			bill.setDiscontinuationType(unit.getDiscontinuationType());
			bill.setFollowupItem(unit.getFollowupItem());

			bill.setOriginalQuantity(unit.getOriginalQuantity());
			if ((unit.getDiscontinuationType() == 1)
					|| ((unit.getDiscontinuationType() == 2) && (!StringUtil.isBlankOrStrNull(unit.getEndGroup())))) {
				bill.setMaxReplaceQuantity(unit.getBusinessQuantity());
			}
			
			// 从物料清单行映射字段到组件行
			EPP_MaterialBOMDtl dtl = EPP_MaterialBOMDtl.load(this._context, unit.getBillDtlID());
			PP_MaterialBOM head = PP_MaterialBOM.load(this._context, dtl.getSOID());
			ERPMapUtil.mapFieldsNoChanged("PP_MaterialBOM2PP_PlanOrder","EPP_MaterialBOMDtl",planOrder.document, bill.getOID(), head.document, dtl.getOID()); 
			
			if (unit.getIsBulkMaterial() == 0) {
				// 绑定组件行
				bindUnitToBill(unit, bill,block);
			}

			// md02才起效
			if ((TCode.equals("MD02")) && (unit.getTotalQty().compareTo(BigDecimal.ZERO) != 0)	&& (!materialsToBeCalculated.containsKey(unit.getMatID())))
			{
				materialsToBeCalculated.put(bill.getMaterialID() + ":" + bill.getPlantID(), true);
			}

			// Lets a direct-purchase suggestion for this component point back at its row.
			unit.setSuperDirectPurchaseComponentID(bill.getOID());
			m.put(unit, bill);
		}
	}

	/**
	 * 从物料的计划行列表中移除属于该单据的计划行
	 * 
	 * @param planOrderID
	 * @param matID
	 */
	private void removeUnitFromMaterial(Long planOrderID, Long matID) {
		if (unitsByMaterial == null) {
			return;
		}
		if (!unitsByMaterial.containsKey(matID)) {
			return;
		}
		List<MRPUnit> units = unitsByMaterial.get(matID);
		for (MRPUnit unit : units) {
			// Only the first unit of that bill is removed; the loop breaks right after remove,
			// which keeps the for-each iterator from failing.
			if (unit.getBillID().equals(planOrderID)) {
				units.remove(unit);
				break;
			}
		}
	}

	/**
	 * 给MRPunit绑定单据，并放进material的unit列表里
	 * 
	 * @param unit
	 * @param bill
	 * @throws Throwable
	 */
	private void bindUnitToBill(MRPUnit unit, EMM_ComponentBill bill,MRPBlock block) throws Throwable {
		// MRPunit绑定单据
		unit.setBillID(bill.getSOID());
		unit.setBillDtlID(bill.getOID());

		// 修改行的QTY和totalQTY
		BigDecimal totalQty = unit.getTotalQty();
		// A negative requirement becomes a receipt: total -4 with direction -1 turns into
		// direction 1 with quantity 4.
		if ((unit.getTotalQty().compareTo(BigDecimal.ZERO) < 0) && (unit.getDirection() == -1)) {
			unit.setDirection(1);
			unit.setQty(totalQty.abs());
			unit.setTotalQty(totalQty.abs());
		} else {
			unit.setQty(unit.getTotalQty());
		}
		unit.setIsNoFinalAssembly(bill.getIsNoFinalAssembly());
		unit.setSpecialSt(bill.getSpecialIdentity());
		unit.setSpecialValuetoMRPUnit(bill.getSpecialIdentity(), bill.getDynIdentityID(), bill.getSaleOrderSOID());

		unit.setFixVendorID(bill.getFixVendorID());

		unit.setBOMBillID_SuperBOM(bill.getSuperBomSOID());
		unit.setBOMBillDtlID_SuperBOM(bill.getSuperBomOID());

		//自由物料无需绑定到MRP物料里
		if(unit.getIsVirtual() == 1){
			return;
		}

		// unit放到对应的物料上
		Long matID = unit.getMatID();
		Long plantID = unit.getPlantID();

		// 如果是销售单独立需求
		if ("E".equalsIgnoreCase(unit.getSpecialSt())
				&& block.getMaterialClassificationCharacteristicList_SaleOrder() != null) {
			// 取到销售订单这边的物料
			MRPMaterial salesMat = this.materialsByKey.get(matID + ":" + plantID);
			// When the component's sales-order block is still empty it is marked as reference
			// demand and inherits the parent's characteristics and explosion results;
			// assignSaleOrderCharacteristics and appendBillCharacteristics branch on that flag of
			// the block they are given.
			if (salesMat != null) {
				// 取到销售订单内独立需求
				List<MRPBlock> salesBlocks = salesMat.getBlocks4Material();

				MRPBlock salesBlock = MRPBlock.getSDBlock(block.getSalesOrdID(), block.getIdentityID(), salesBlocks,
						matID, plantID, calendar);
				if (salesBlock.getElements() == null || salesBlock.getElements().size() == 0) {
					// 标记为参考需求块
					salesBlock.setIsReferenceDemandBlock(1);
					// 保存下父块的范围类和结果信息
					salesBlock.setMaterialClassificationCharacteristicList_SaleOrder(
							block.getMaterialClassificationCharacteristicList_SaleOrder());
					salesBlock.setDevelopResult_SaleOrders(block.getDevelopResult_SaleOrders());
				}
			}
		}

		// 存进List
		List<MRPUnit> units = null;
		if (this.unitsByMaterial == null) {
			this.unitsByMaterial = new HashMap<Long, List<MRPUnit>>();
		}
		if (unitsByMaterial.containsKey(matID)) {
			units = unitsByMaterial.get(matID);
		} else {
			units = new ArrayList<MRPUnit>();
			unitsByMaterial.put(matID, units);
		}
		units.add(unit);
	}

	/**
	 * 生成采购申请的组件行
	 * 
	 * @param reqDoc
	 * @param components
	 * @param bom
	 * @param reqHead
	 * @param block
	 * @param orderVendID
	 * @throws Throwable
	 */
	private void createRequisitionBills(MM_PurchaseRequisition reqDoc, List<MRPUnit> components, 
			BOMRelation bom, EMM_PurchaseRequisitionDtl reqHead, MRPBlock block, Long orderVendID) throws Throwable {
		// 先删掉原来的组件，
		Long reqHeadOID = reqHead.getOID();
		// Old components are found by parent line and deleted with their units before new rows are
		// built.
		List<EMM_ComponentBill> compBillList = EMM_ComponentBill.loader(_context).POID(reqHeadOID).loadList();
		if (compBillList != null && compBillList.size() > 0) {
			for (EMM_ComponentBill delBill : compBillList) {
				// 移除对应的组件计划行
				removeUnitFromMaterial(reqHead.getReservationID(), delBill.getMaterialID());
				reqDoc.deleteEMM_ComponentBill(delBill);
			}
		}
		// 如果需求为空 清空预留后返回
		if (components == null || components.size() == 0) {
			// No components: the line's reservation is cleared and nothing is added.
			reqHead.setReservationID(0L);
			return;
		}
		int iSeq = 1;// iSeq为循环累计量
		// 取本次PP计划在MRPUnit里的组件计划行，将其转化为组件行
		String demandOrderNo = reqDoc.getDocumentNumber();
		int demandSrcDemandRow = reqHead.getSequence();
		for (MRPUnit unit : components) {
			EMM_ComponentBill bill = reqDoc.newEMM_ComponentBill();
			bill.setSOID(reqDoc.getOID());
			bill.setPOID(reqHeadOID);
			bill.setSequence(iSeq);
			// The requisition line's base quantity is the divisor for the conversion factors.
			this.fillBillFromUnit(unit, bill, bom, demandOrderNo, demandSrcDemandRow, orderVendID, unit.getStorageLocationID(), reqHead.getBaseQuantity());
			
			bill.setSpecialIdentity("_");
			bill.setDynIdentityID(0L);
			String specialSt = unit.getSpecialSt();
			if (!specialSt.equalsIgnoreCase("_")) {
				bill.setSpecialIdentity(unit.getSpecialSt());

				if (specialSt.equalsIgnoreCase("E")) {
					bill.setSaleOrderSOID(block.getSalesOrdID());
					bill.setDynIdentityIDItemKey("SD_SaleOrderDtl__Dic");
					bill.setDynIdentityID(block.getIdentityID());
				} else if (specialSt.equalsIgnoreCase("Q")) {
					bill.setDynIdentityIDItemKey("PS_WBSElement");
					bill.setDynIdentityID(block.getIdentityID());
				}
			}
			
			// md02才起效
			if ((TCode.equals("MD02"))
					&& (unit.getTotalQty().compareTo(BigDecimal.ZERO) != 0)
					&& (!this.materialsToBeCalculated.containsKey(unit.getMatID()))) {
				this.materialsToBeCalculated.put(bill.getMaterialID() + ":" + bill.getPlantID(), true);
			}
			// 序号++
			iSeq++;

			// 绑定父单据
			if (unit.getIsBulkMaterial() == 0) {
				this.registerUnitForBill(unit, bill);
			}

			// Components remember the requisition line as their source order.
			unit.setDemandSrcPlanOrderID(reqHeadOID);
		}
	}

	/**
	 * 该需求对应的细单
	 * 
	 * @param unit
	 * @param bill
	 */
	private void registerUnitForBill(MRPUnit unit, EMM_ComponentBill bill) throws Throwable {
		// Like bindUnitToBill for requisitions but without the direction flip or virtual check:
		// special values and vendor come from the row and the unit is added to unitsByMaterial;
		// its bill IDs are not rewritten.
		unit.setIsNoFinalAssembly(0);
		unit.setSpecialSt(bill.getSpecialIdentity());
		unit.setSpecialValuetoMRPUnit(bill.getSpecialIdentity(), bill.getDynIdentityID(), bill.getSaleOrderSOID());
		unit.setFixVendorID(bill.getFixVendorID());
		
		// unit放到对应的物料上
		Long matID = unit.getMatID();
		// 存进List
		List<MRPUnit> units = null;
		if (this.unitsByMaterial == null) {
			this.unitsByMaterial = new HashMap<Long, List<MRPUnit>>();
		}
		if (unitsByMaterial.containsKey(matID)) {
			units = unitsByMaterial.get(matID);
		} else {
			units = new ArrayList<MRPUnit>();
			unitsByMaterial.put(matID, units);
		}
		units.add(unit);
	}

	/**
	 * Linear search by BOM ID; a miss calls MessageFacade.throwException with MRPPLAN001.
	 */
	private BOMRelation findRelation(Long relationID) throws Throwable {
		for (BOMRelation BOMRelation : bomRelations) {
			if (BOMRelation.getBOMID().equals(relationID)) {
				return BOMRelation;
			}
		}
		MessageFacade.throwException("MRPPLAN001", new Object[0]);
		return null;
	}

	/**
	 * 将MRPUnit转化成细单
	 * 
	 * @param unit
	 * @param bill
	 * @param bom
	 * @param demandOrderNo
	 * @param demandSrcDemandRow
	 * @param fixVendorID
	 * @param repairSto
	 * @param flowStepBaseQty
	 * @throws Throwable
	 */
	private void fillBillFromUnit(MRPUnit unit, EMM_ComponentBill bill, BOMRelation bom, String demandOrderNo,
			int demandSrcDemandRow, Long fixVendorID, Long repairSto, BigDecimal flowStepBaseQty) throws Throwable {
		// 基础信息
		bill.setMaterialID(unit.getMatID());
		// Copies material, plant, quantities and conversions onto a requisition component row,
		// resets the unit's quantity to its total, then pulls item fields from the BOM.
		bill.setPlantID(unit.getPlantID());

		// 基本单位量
		BigDecimal baseQty = unit.getTotalQty();
		bill.setBaseQuantity(baseQty);
		bill.setBaseUnitID(unit.getBaseUnitID());
		// 修改MRPUnit的基础量
		unit.setQty(baseQty);

		// 业务单位量，业务单位转换公母
		bill.setUnitID(unit.getBusinessUnitID());
		// 分母
		int denominator = unit.getOrder2BaseDenominator();
		// 分子
		int numerator = unit.getOrder2BaseNumerator();
		bill.setBaseUnitDenominator(denominator);
		bill.setBaseUnitNumerator(numerator);

		if (unit.getBusinessQuantity() != null && unit.getBusinessQuantity().compareTo(BigDecimal.ZERO) > 0) {
			bill.setQuantity(unit.getBusinessQuantity());
		} else {
			// Same fallback as createComponentBills: base x denominator / numerator, 3 decimals
			// rounded up.
			bill.setQuantity(
					baseQty.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(denominator))).divide(
							TypeConvertor.toBigDecimal(Integer.valueOf(numerator)), 3, BigDecimal.ROUND_CEILING));
		}
		bill.setRequirementDate(unit.getAvaDate());
		bill.setIsFixedQuantity(unit.getFix());
		// 箭头为反
		bill.setDirection(-1);
		bill.setMRPElementTextID(mrpElementCodeMap.get("BB"));
		// 仓库号
		if (unit.getStorageLocationID() > 0) {
			bill.setStorageLocationID(unit.getStorageLocationID());
		}
		// Here unit.getBillID() is the BOM ID set by explodeBOM, so the BOM item is found by its
		// item ID.
		BOMRelation subBom = findRelation(unit.getBillID());
		BOMItem bomItem = subBom.findBOMItem(unit.getBillDtlID());
		this.fillBillFromBOMItem(bom, bomItem, bill);
		
		bill.setIsDeleted(0);
		bill.setPickupBaseQuantity(BigDecimal.ZERO);

		bill.setFixVendorID(fixVendorID);

		BigDecimal bomUnitConversion = unit.getBusinessQuantityOriginal();
		if (bomUnitConversion == null) {
			bomUnitConversion = unit.getBusinessQuantity();
		}
		// flowStepBaseQty is the parent line's base quantity; a zero value makes the division
		// throw.
		bill.setBomUnitConversion(bomUnitConversion.divide(flowStepBaseQty, 10, BigDecimal.ROUND_CEILING));

		if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
			bill.setBOMBaseUnitConversion(bill.getBomUnitConversion());
		} else {
			bill.setBOMBaseUnitConversion(unit.getTotalQty().divide(flowStepBaseQty, 10, BigDecimal.ROUND_CEILING));
		}
	}

	/**
	 * Copies BOM item fields (supply indicator, costing, sizes, formula, category, losses, price)
	 * onto a component row; loss rates are copied as stored.
	 */
	private void fillBillFromBOMItem(BOMRelation bom, BOMItem parent, EMM_ComponentBill bill) throws Throwable {

		// 取物料清单项相同的字段
		bill.setMaterialSupplyIndicator(parent.getMaterialSupplyLogo());
		bill.setRelevancyToCostingID(parent.getRelevancyToCostingID());
		bill.setMaterialGroupID(parent.getMaterialGroupID());
		bill.setMaterialBomDtlOID(parent.getItemID());
		bill.setFormulaID(parent.getFormulaID());
		bill.setSize1(parent.getSize1());
		bill.setSize2(parent.getSize2());
		bill.setSize3(parent.getSize3());
		bill.setVariableSizeQuantity(parent.getSizeCount());
		bill.setVariableSizeQuantity1(parent.getSizeCount1());
		bill.setSizeUnitID(parent.getSizeUnitID());
		bill.setSrcMaterialID(bom.getMatID());

		bill.setItemCategoryID(parent.getAssemblyTypeID());

		bill.setProcessLossRate(parent.getRate4ProcessLoss());
		bill.setIsNetID(parent.getNetID());
		bill.setSortTerm(parent.getSortTerm());
		if (parent.getRate4AssemblyLoss().compareTo(BigDecimal.ZERO) > 0) {
			bill.setAssemblyLossRate(parent.getRate4AssemblyLoss());
		} else {
			// 没有装配损耗率时取物料工厂的组件废品率
			EGS_Material_Plant matPlat = EGS_Material_Plant.loader(_context).SOID(parent.getMatID()).PlantID(this.plantID).load();
			if(matPlat == null){
				bill.setAssemblyLossRate(BigDecimal.ZERO);
			}else{
				bill.setAssemblyLossRate(matPlat.getComponentsScrapRate());
			}
		}

		bill.setCostElementID(parent.getCostElementID());
		bill.setPurchasingGroupID(parent.getPurchasingGroupID());
		bill.setPrice(parent.getPrice());
		bill.setPriceUnitID(parent.getPriceUnitID());
	}

	/**
	 * Fill plan order 
	 * @param po
	 * @param unit
	 * @param block
	 * @param fixedVendorID
	 * @throws Throwable
	 */
	private void fillPlanOrder(PP_PlanOrder po, MRPUnit unit, MRPBlock block, Long fixedVendorID) throws Throwable {
		//  Plan scheme
		if (fixedOrderID > 0) {
			// Plan scheme orders carry the scheme ID; fixedOrderID is 0 otherwise.
			po.setPlanSchemeID(fixedOrderID);
		}
		// Change bit
		int isChange = block.getTransFlag();
		// Manually create form flag = No
		po.setIsManuallyCreated(0);
		//  Development Flag
		po.setIsDevelop(1);
		
		// Each new order takes a fresh document number.
		po.setDocumentNumber(DocumentNumberUtil.getDocNumber(this.getMidContext(), po.document, "DocumentNumber"));
		//  MATERIALID
		po.setMaterialID(materialID);
		//  PlanPlantID
		po.setPlanPlantID(unit.getPlantID());
		//  Production Factory
		if (unit.getOtherPlantID() > 0) {
			// The production plant is the unit's other plant when set, such as a special
			// procurement type's requirement plant, else this plant.
			po.setProductPlantID(unit.getOtherPlantID());
		} else {
			po.setProductPlantID(plantID);
		}
		//  CLIENTID
		po.setClientID(clientID);
		//  Base unit
		po.setBaseUnitID(baseUnitID);
		//  Schedule Margin Key
		po.setSchedulingMarginKeyID(material.getSchedulingMarginKeyID());
		//  Merchandise Category
		po.setMaterialGroupID(material.getMaterialGroupID());
		//  Purchase group
		po.setPurchasingGroupID(material.getPurchaseGroupID());
		//  Self-production Days
		po.setInHouseProductionDays(material.getTime4E());
		//  Source order number of demand order
		po.setSrcDemandOrderBillID(unit.getDemandSrcPlanOrderID());
		//  MRP Controller
		po.setMRPControllerID(material.getMRPControllerID());
		//  Product Planner
		po.setProductionSchedulerID(material.getProductionSchedulerID());
		// Superior MRPElementID
		po.setSrcMRPElementID(unit.getSrcDemand_MRPElementID());
		//  Order ID for superior order
		po.setSrcDemandOrderID(unit.getSrcDemand_OrderID());
		//  Billnum of requirement orders
		po.setSrcDemandDtlOID(unit.getSrcDemand_OrderBillDtlID());
		
		/**
		 *  Order Type
		 */
		Integer isRepetitiveMfg = material.getIsRepetitiveMfg();
		// Order type is decided before the repetitive-manufacturing change flag is reset below, so
		// it sees the block's original flag.
		String OrderType = determineOrderType(unit.getPurType(), unit.getSpecialSt(), isChange, isRepetitiveMfg, unit.getProductionVersionID());
		
		// ProductionVersionID Storage location
		Long storageLocationID = 0L;
		// A production version, set by createPlanOrder when a BOM was chosen, supplies the storage
		// location; without one, in-house units use the production location and others the
		// procurement location.
		Long productinVersionID = po.getProductionVersionID();
		if(!productinVersionID.equals(0L)) {
			 PP_ProductionVersion productionVersionObj = PP_ProductionVersion.load(_context, productinVersionID);
			storageLocationID = productionVersionObj.getStorageLocationID();
		}
		if(storageLocationID.equals(0L)) {
			if(unit.getPurType().equalsIgnoreCase("E"))  
				storageLocationID = material.getProductionStorageLocationID();// In-house production storage location
			else
				storageLocationID = material.getProcurementStorageLocationID();// External procurement storage location
		}
		po.setStorageLocationID(storageLocationID);
		unit.setStorageLocationID(storageLocationID);// back attr MRPUnit
		
		
		//  Purchasing Organization
		if(unit.getPurType().equalsIgnoreCase("F")) {
			po.setPurchasingOrganizationID(plant.getDefaultPurchasingOrganizationID());
		}
		//  Procurement type
		po.setPurchaseType(unit.getPurType());
		//  Special Procurement Sign
		po.setSpecialGain(unit.getSpecialGain());
		
		// The client must have a parameter set for the order type, or getOID fails.
		po.setPlanOrderParameterSetID(client.getMapPlanOrderParameterSet().get(OrderType).getOID());
		//  Order type
		po.setOrderType(OrderType);
		//  Repetitive scheduled mark
		po.setIsRepetitiveProduction(isRepetitiveMfg);
		// Modify tag
		// If this repeated mfg material change, no matter what, it should be regarded as "no change".
		if(isRepetitiveMfg==1 &&isChange == 1)	
			isChange=0;
		po.setIsChangeFlag(isChange);
		//  Fixed tag
		po.setIsFixed(0);

		/**
		 *  Account assignment category
		 */
		if (!StringUtil.isBlankOrStrNull(unit.getSpecialSt()) && unit.getSpecialSt().equalsIgnoreCase("E")) {
			//  Code of account assignment category
			po.setAccountAssignmentCategoryID(categoryE.getOID());
			//  Special procurement object type
			po.setSpecialIdentity("E");
			//  Consumption mark
			po.setConsumeIndicator(categoryE.getConsumeIndicator());
			//  Source document item
			po.setSaleOrderSOID(block.getSalesOrdID());
			//  Source order item ID
			po.setSaleOrderDtlOID(block.getIdentityID());
		} else if (unit.getSpecialSt().equalsIgnoreCase("Q")) {// Project Order
			//  Code of account assignment category
			po.setAccountAssignmentCategoryID(categoryQ.getOID());
			//  Special procurement object type
			po.setSpecialIdentity("Q");
			//  Consumption mark
			po.setConsumeIndicator(categoryQ.getConsumeIndicator());
			//  Project spreadsheet item
			po.setWBSElementID(block.getIdentityID());
		} else {
			//  Special procurement object type
			po.setSpecialIdentity("_");// None
		}

		/**
		 *  Item category by special procurement key
		 */
		if (unit.getSpecialGain().equalsIgnoreCase("L")) {
			// Item category follows the special procurement key; keys other than L, K and U use
			// the normal category stored under _.
			po.setItemCategoryID(itemCategories.get("L").getOID());
		} else if (unit.getSpecialGain().equalsIgnoreCase("K")) {
			po.setItemCategoryID(itemCategories.get("K").getOID());
		} else if (unit.getSpecialGain().equalsIgnoreCase("U")) {
			po.setItemCategoryID(itemCategories.get("U").getOID());
		} else {
			//   Category is normal item
			po.setItemCategoryID(itemCategories.get("_").getOID());
		}
		
		//  Total Demand Quantity
		po.setTotalBaseQuantity(unit.getTotalQty());
		//  Planned Order Quantity
		po.setPlannedBaseQuantity(unit.getQty());
		//  Scrap Quantity
		po.setScrapBaseQuantity(unit.getQty4Scrap());
			
		// The scrap rate is stored as a percentage only when the unit has scrap; rate 0.1 gives
		// 10.
		BigDecimal scrapRateObj =  unit.getQty4Scrap();
		if(scrapRateObj.compareTo(BigDecimal.ZERO)>0) {
			po.setScrapRate(material.getRate4AssemblyScrap().multiply(PPConstant.BigDecimal_Hundred));	
		}
		
		
		//  Base End date
		po.setBasicEndDate(unit.getEndDate());
		//  Base Start Date
		po.setBasicStartDate(unit.getStartDate());
		//  Calculate Required Order Date
		po.setMRPDate(unit.getAvaDate());
		//  Pending Finish Date
		po.setOutstandingDate(unit.getOpeningPeriod());
		//  Days
		po.setInspectionDay(unit.getGRPT());
		
		// External procurement without a vendor looks one up in the source list for the
		// availability date, purchasing organisation and base unit; whatever comes back is
		// written.
		if(unit.getPurType().equalsIgnoreCase("F")&&fixedVendorID<=0)
		{
			 fixedVendorID = this.material.getDefaultVenderIDBySourceList(unit.getAvaDate(), po.getPurchasingOrganizationID(), po.getBaseUnitID());
		}
		//supplier
		po.setFixVendorID(fixedVendorID);
		
		//Requirements Type
		po.setRequirementTypeID(unit.getRequirementTypeID());
		// The unit now points at the new order; later steps such as reservations read this ID.
		unit.setBillID(po.getOID());
		unit.setOrderDocumentNumber(po.getDocumentNumber());
		
		// A direct-purchase unit for a planned order component (source PA) is tied to the parent
		// order and reservation, and the parent component row is linked to this order.
		if (unit.getDirectPurchase()&&"PA".equals(unit.getSrcMRPElementCode())) {
			po.setSuperPlanOrderSOID(unit.getSuperDirectPurchaseID());
			po.setBindingResID(unit.getBindingReservationID());
			po.setReservationDtlOID(unit.getBindingReservationDetailID());
			
			EMM_ComponentBill cmpBill = EMM_ComponentBill.loader(_context).OID(unit.getSuperDirectPurchaseComponentID()).load();
			if(cmpBill!=null&&cmpBill.getIsDirectPurchase()==1) {
				cmpBill.setDynDirectPurchOrderIDItemKey("PP_PlanOrder__Dic");
				cmpBill.setDynDirectPurchOrderID(po.getOID());
				save(cmpBill, "PP_PlanOrder");
			}
			
			//Account assignment for direct procurement
			EGS_AccountAssignCategory PAC = EGS_AccountAssignCategory.loader(_context).Code("U").load();
			if (PAC != null)
				po.setAccountAssignmentCategoryID(PAC.getOID());
			po.setConsumeIndicator("U");
		}
	
	}

	//Determine the order type of work order based on purchase type, special procurement mark, whether there is a change, whether repetitive production and whether a production version
	private  String determineOrderType(String DemandUnitPurType, String DemandUnitSpecialSt, int isChangeFlag, int isRepetitiveMfg, Long productionVersionID){
		String OT="";
		//Deal with  repetitive production first
		if(isRepetitiveMfg==1&&productionVersionID.compareTo(0L)>0)
			return "PE";
		
		// change type requirements
		else if(isChangeFlag==0){  
			OT = "VP";
		}
		
		// Other orders are divided by purchase type and special ST
		else{   
			String temp_specialST = DemandUnitSpecialSt;
			if(!DemandUnitPurType.equalsIgnoreCase("F"))  //Made independently
			{	
				//Sales order
				if(temp_specialST.equalsIgnoreCase("E"))  
				{
					temp_specialST ="KD";
				}
				//Project
				else if(temp_specialST.equalsIgnoreCase("Q")) 
				{
					temp_specialST = "PR";
				}
				//self-produced
				else  
				{
					temp_specialST="LA";
				}
			}
			else //Purchase
			{
				temp_specialST="NB";
			}
			OT = temp_specialST;
		}
		return OT;
	}

	/**
	 * Write to Purchase Requisition
	 * @param unit1
	 * @param  requisitionDtl
	 * @throws Throwable
	 */
	private void fillRequisitionDtl(MRPUnit unit1,EMM_PurchaseRequisitionDtl requisitionDtl) throws Throwable {
		//Order ID for superior order
		requisitionDtl.setSrcDemandOrderSOID(unit1.getDemandSrcPlanOrderID());
		//Basic unit group numerator
		requisitionDtl.setBaseUnitNumerator(1);
		//Base Unit / Base Denominator
		requisitionDtl.setBaseUnitDenominator(1);
		//Basic unit
		requisitionDtl.setBaseUnitID(baseUnitID);
		//unit
		requisitionDtl.setUnitID(baseUnitID);
		//Quantity
		requisitionDtl.setQuantity(unit1.getTotalQty());
		//Basic quantity
		requisitionDtl.setBaseQuantity(unit1.getTotalQty());
		//Merchandise category
		requisitionDtl.setMaterialGroupID(material.getMaterialGroupID());
		//Delivery date
		requisitionDtl.setDeliveryDate(unit1.getEndDate());
		//Release date
		requisitionDtl.setReleaseDate(unit1.getStartDate());
		//Receiving day
		requisitionDtl.setGRProcessDays(material.getTime4DealLater());
		//Planned delivery days
		requisitionDtl.setPlanDeliveryDays(material.getTime4F());
		//Storage Location
		requisitionDtl.setStorageLocationID(unit1.getStorageLocationID());
		// Without a storage location the procurement location is used for both the line and the
		// unit.
		if (requisitionDtl.getStorageLocationID() <= 0) {
			requisitionDtl.setStorageLocationID(this.material.getProcurementStorageLocationID());
			unit1.setStorageLocationID(this.material.getProcurementStorageLocationID());				
		}
	}

	/**
	 * Update modified planned orders
	 * @param unit
	 * @param po
	 * @param fixedVendorID
	 * @throws Throwable
	 */
	private void updateModifiedPlanOrder(MRPUnit unit, EPP_PlanOrder po, Long fixedVendorID) throws Throwable {
		// Only modified units overwrite quantities, dates and storage location; a positive vendor
		// is set in every case.
		if (unit.getIsModified() == 1) {
			//  Total Demand Quantity
			po.setTotalBaseQuantity(unit.getTotalQty());
			//  Planned Order Quantity
			po.setPlannedBaseQuantity(unit.getQty());
			//  Scrap Quantity
			po.setScrapBaseQuantity(unit.getQty4Scrap());
			//  Base End date
			po.setBasicEndDate(unit.getEndDate());
			//  Base Start Date
			po.setBasicStartDate(unit.getStartDate());
			//  Calculate Required Order Date
			po.setMRPDate(unit.getAvaDate());
			//  Pending Finish Date
			po.setOutstandingDate(unit.getOpeningPeriod());
			// Receiving Days
			po.setInspectionDay(unit.getGRPT());
			//Storage Location
			po.setStorageLocationID(unit.getStorageLocationID());
			if (po.getStorageLocationID() <= 0) {
				if(unit.getPurType().equalsIgnoreCase("E")) {
					po.setStorageLocationID(this.material.getProductionStorageLocationID());
					unit.setStorageLocationID(this.material.getProductionStorageLocationID());
				} else {
					po.setStorageLocationID(this.material.getProcurementStorageLocationID());
					unit.setStorageLocationID(this.material.getProcurementStorageLocationID());
				}
			}
			//  Order ID for superior order
			po.setSrcDemandSOID(unit.getDemandSrcPlanOrderID());
		}
		if(fixedVendorID> 0) {
			po.setFixVendorID(fixedVendorID);
		}
	}

	/**
	 * BOM explosion after detecting planned orders
	 * @param unit
	 * @param bom
	 * @return
	 * @throws Throwable
	 */
	private List<MRPUnit> explodeBOM(MRPUnit unit, BOMRelation bom) throws Throwable {
		 // Explodes one BOM level for a unit into component requirements (type 5) due on the
		 // unit's start date, then applies substitution and discontinuation through
		 // adjustUnitQuantities. A null BOM gives an empty list and a BOM without items gives
		 // null.
		 List<MRPUnit> midUnits = new ArrayList<MRPUnit>();
		// MRPAreaid
	 	Long _mrpAreaID = this.plantID;
	 	// Component scrap rates are looked up in the requirement plant when the special key is P.
	 	if(material.getSpPurtype() != null && material.getSpPurtype().getSpecialGain().equalsIgnoreCase("P")) {
			_mrpAreaID = material.getSpPurtype().getRequirementPlantID();
		}
		if (bom != null) {
			BigDecimal baseQuantity = bom.getBasicQty();
			Long matStartDate = unit.getStartDate();  //default start date
			List<BOMItem> items = bom.getItems();
			if (items == null) {
				return null;
			}
			for (int idx = 0; idx < items.size(); idx ++) {
				BOMItem item = items.get(idx);
				//Components supplied for subcontracting (L) are not exploded for a subcontracting order
				if (unit.getSpecialGain().equalsIgnoreCase("L") && item.getMaterialSupplyLogo().equalsIgnoreCase("L")) {
					continue;
				}
				Long subStartDate = item.getStartDate();
				Long subEndDate =  item.getEndDate();
				// Only items valid on the unit's start date, inclusive at both ends, are exploded.
				if (!(subStartDate <= matStartDate && subEndDate >= matStartDate)) {
					continue;
				}
				MRPUnit subUnit	= new MRPUnit();			
				subUnit.setSourceMaterialID(item.getSrcMatID());
				//Set the BOM related properties of the new unit
				subUnit.setBillDtlID(item.getItemID());  //Component number
				subUnit.setBillID(bom.getBOMID());       //BillID
				//Super BOM 
				subUnit.setBOMBillID(bom.getBOMID());
				subUnit.setBOMBillDtlID(item.getItemID()); 
				//Superior's super BOM
				subUnit.setBOMBillID_SuperBOM(item.getBOMBillID_SuperBOM());
				subUnit.setBOMBillDtlID_SuperBOM(item.getBOMBillDtlID_SuperBOM()); 
			
				//Plant, material and unit
				subUnit.setPlantID(item.getThePlantID());
				subUnit.setMatID(item.getMatID());  
				subUnit.setBaseUnitID(item.getMaterialUnitID());  
			
				//Item level and route
				subUnit.setCurrentItemLevel(item.getItemLevel());
				subUnit.setCurrentItemRoute(item.getItemRoute());

				// Superior Assembly Item Dictionary
				subUnit.setParentItemLevel(item.getAssemblyLevel());
				subUnit.setParentItemRoute(item.getAssemblyRoute());
				
				//Basic quantity
				BigDecimal  itemBaseQty = item.getBusiness_BOMBaseQuantity();
				
				//Decide fixed or variable by isFix
				if (item.getIsFix() == 0) {   //Variable
					subUnit.setIsFix(0);       					
					BigDecimal  ubaseQuantity = itemBaseQty;
					// Variable quantity scales the item quantity by unit quantity over BOM base: 2
					// per base 1 for 10 units gives 20.
					BigDecimal  qty = ubaseQuantity.divide(baseQuantity, 10, RoundingMode.HALF_UP).multiply(unit.getQty()); 
					/* 
					 * Loss depends on procurement type and NetID:
					 * in-house: net_id=1  Qty * (1 + process loss)
					 *           net_id=0  Qty * (1 + assembly scrap)
					 * external: net_id=1  Qty * (1 + process loss)
					 *           net_id=0  Qty
				    */
					//external procurement
					if(unit.getPurType().equalsIgnoreCase("F"))  
					{
						// With net ID 1, process loss is added: 20 at 0.05 becomes 21.
						if(item.getNetID()==1  &&  item.getRate4ProcessLoss().compareTo(BigDecimal.ZERO)>0)
						{
							qty = qty.multiply( item.getRate4ProcessLoss().add(BigDecimal.ONE)); 		
							subUnit.setBusinessQuantityOriginal(qty);
						}
					}
					else  //own production
					{
						if(item.getNetID()==1  &&  item.getRate4ProcessLoss().compareTo(BigDecimal.ZERO)>0)
							qty = qty.multiply( item.getRate4ProcessLoss().add(BigDecimal.ONE));
						else if(item.getNetID()==0  &&  material.getRate4AssemblyScrap().compareTo(BigDecimal.ZERO)>0)
						{
							//parent
							BigDecimal  qtyParent = qty.multiply( material.getRate4AssemblyScrap().add(BigDecimal.ONE));
							// In-house parents with net ID 0 add the parent's assembly scrap,
							// rounded to the parent base unit's decimals.
							subUnit.setBusinessQuantityOriginal(qtyParent);
							//After calculation, deal with decimals that are not integers
							qty = unitFormula.setScaleByUnit(qtyParent,this.material.getBaseUnitID(),0);
						}
					}
					
					BigDecimal fRate4AssemblyScrap =  item.getRate4AssemblyLoss();
					// True when the item's assembly loss equals zero; the component's scrap rate
					// in the MRP area is used instead when the component is known.
					if(fRate4AssemblyScrap.compareTo(BigDecimal.ZERO)==BigDecimal.ZERO.compareTo(BigDecimal.ZERO)&& item.getMatID()>0L)
					{
						Long key = item.getMatID();
						MRPMaterial tempMt = materialsByKey.get(key + ":" + _mrpAreaID);
						if(tempMt!=null)
							fRate4AssemblyScrap = tempMt.getRate4ComponentsScrap();
					}
					// 21 at a 10% loss becomes 23.1; that value is kept unrounded as the original
					// business quantity, and rounded to the business unit's decimals as the
					// business quantity.
					BigDecimal qtyRealtemp = qty.multiply(fRate4AssemblyScrap.add(BigDecimal.ONE));
					subUnit.setBusinessQuantityOriginal(qtyRealtemp);    // Save the original values of the business quantity
					
					itemBaseQty  = unitFormula.setScaleByUnit(qtyRealtemp,item.getBusinessUnitID(),0);							
				}
				else {    //Fixed quantity
					subUnit.setIsFix(1);
					// Fixed quantities are not scaled by the unit quantity.
					subUnit.setBusinessQuantityOriginal(itemBaseQty);
				}
			
				//Origin information
				subUnit.setType(5);   //Parts requirements
				subUnit.setSourceOrderNumber(unit.getOrderDocumentNumber());
				subUnit.setNetSrcDocNumber(unit.getOrderDocumentNumber());
				subUnit.setSrcMRPElementCode("PA");							
				//Source planned order of the demand
				if (unit.getDemandSrcPlanOrderID() <= 0)
					subUnit.setDemandSrcPlanOrderID(unit.getBillID());
				else
					subUnit.setDemandSrcPlanOrderID(unit.getDemandSrcPlanOrderID());
					
				subUnit.setDirection(-1);
				int order2BaseDenominator = item.getOrder2BaseDenominator();
				int order2BaseNumerator = item.getOrder2BaseNumerator();
				// Base quantity is business quantity x numerator / denominator, then rounded by
				// the base unit: 23 at 1/2 gives 11.5 before rounding.
				BigDecimal  quantity = itemBaseQty.multiply(TypeConvertor.toBigDecimal(order2BaseNumerator)).divide(TypeConvertor.toBigDecimal(order2BaseDenominator), 10, BigDecimal.ROUND_HALF_UP);
				// Round to the base unit's decimal places
				quantity = unitFormula.setScaleByUnit(quantity, item.getMaterialUnitID(), 0);
				subUnit.setTotalQty(quantity);
				subUnit.setAvaDate(matStartDate);
				subUnit.setRequireDate(matStartDate);			
												
				subUnit.setIsVirtual(item.getIsVirtual());   //Component is virtual

				subUnit.setStorageLocationID(item.getStorageLocationID());
				subUnit.setBusinessQuantity(itemBaseQty);
				subUnit.setBusiness_BOMBaseQuantity(item.getBusiness_BOMBaseQuantity());
				subUnit.setBusinessUnitID(item.getBusinessUnitID());
				subUnit.setOrder2BaseDenominator(order2BaseDenominator);
				subUnit.setOrder2BaseNumerator(order2BaseNumerator);

				// Components in independent mode 2 plan in normal stock with code SB; others
				// inherit the parent's special stock.
				if (item.getIndependentMode() != 2) {
					subUnit.setSpecialSt(unit.getSpecialSt());
					if (unit.getSpecialGain().equalsIgnoreCase("L")) {
						subUnit.setMRPElementCode("BB");
					} else {
						subUnit.setMRPElementCode("SB");
					}
				} else {
					subUnit.setSpecialSt("_");
					subUnit.setMRPElementCode("SB");
				}

				// Period type Z passes the original demand source down to components.
				if (
					(material.getPeriodType().equalsIgnoreCase("Z")) && 
					(unit.getSrcDemand_MRPElementID() > 0)
				) {
					subUnit.setSrcDemand_MRPElementID(unit.getSrcDemand_MRPElementID());
					subUnit.setSrcDemand_OrderID(unit.getSrcDemand_OrderID());
					subUnit.setSrcDemand_OrderBillDtlID(unit.getSrcDemand_OrderBillDtlID());
				}
				
				subUnit.setCoProduct(item.getCoProduct());  
				subUnit.setSubstituteProjectGroup(item.getSubstituteProjectGroup());
				subUnit.setPriority(item.getPriority());
				subUnit.setStrategy(item.getStrategy());
				subUnit.setEnablePercent(item.getEnablePercent());
				subUnit.setFollowupGroup(item.getFollowupGroup());
				subUnit.setEndGroup(item.getEndGroup());
				
				// The bulk flag comes from the item when set, else from the component material
				// known for this plant.
				if (item.getIsBulkMaterial() == 0) {
					String key = item.getMatID() + ":" + plantID;
					if (materialsByKey.containsKey(key)) {
						subUnit.setIsBulkMaterial(materialsByKey.get(key).getIsBulkMaterial());
					}
				} else {
					subUnit.setIsBulkMaterial(item.getIsBulkMaterial());
				}

				midUnits.add(subUnit);
			}
			
			adjustUnitQuantities(midUnits);
			
			return midUnits;
		}
		return midUnits;
	}	

	/**
	 * Post-processes one exploded level. Units are sorted into substitute groups (strategy 0 or 1
	 * split by usage percent, strategy 2 pick one by priority), discontinued units without an end
	 * group, end group leaders, and previous and follow-up units of an end group; quantities are
	 * then cut to available stock and the rest moved to follow-up items. Units whose material is
	 * not in materialsByKey are left as they are.
	 */
	private void adjustUnitQuantities(List<MRPUnit> units) throws Throwable {//#待确定
		CommonFormulaUtils dt = new CommonFormulaUtils(this._context);
		int isStandardBomZero = 1;
		Map<String, List<MRPUnit>> subProjectGroupMap = new HashMap<>();
		List<MRPUnit> endGroupUnits = new ArrayList<>();
		List<String> endGroupCodes = new ArrayList<>();
		Map<String, MRPUnit> endProjectGroupMap = new HashMap<>();
		Map<String, List<MRPUnit>> fNextUnitMap = new HashMap<>();
		Map<String, List<MRPUnit>> ePreviousUnitMap = new HashMap<>();
		for (MRPUnit unit : units) {
			//每一个替代项目组，每一个项目组只维护一个，去需求小且第一个物料组
			String substituteProjectGroup = StringUtil.isBlankOrStrNull(unit.getSubstituteProjectGroup()) ? null : unit.getSubstituteProjectGroup(); //替代序列
			String endProjectGroup = StringUtil.isBlankOrStrNull(unit.getEndGroup()) ? null : unit.getEndGroup();//终止组
			String followupGroup = StringUtil.isBlankOrStrNull(unit.getFollowupGroup()) ? null : unit.getFollowupGroup();//下一代组
			MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + unit.getPlantID());
			if (null == mat) {
				continue;
			}

			// Strategy 0 or 1: the usage percent is applied, so original 10 at 60 percent gives 6,
			// rounded up by the business unit; the base total is converted with numerator and
			// denominator when the units differ.
			if (!StringUtil.isBlankOrStrNull(substituteProjectGroup) && (unit.getStrategy() == 1 || unit.getStrategy() == 0)) {//每一个替代项目组，每一个项目组只维护一个，去需求小且第一个物料组
				unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
				BigDecimal quantity = dt.setScaleRoundUpByUnit(unit.getBusinessQuantityOriginal().multiply(new BigDecimal(unit.getEnablePercent()).divide(PPConstant.BigDecimal_Hundred)), unit.getBusinessUnitID());
				unit.setBusinessQuantity(quantity);
				//在Node属性的需求量=单据需求量*可用比例
				if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
					unit.setTotalQty(quantity);
				} else {
					unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity().multiply(new BigDecimal(unit.getEnablePercent() * unit.getOrder2BaseNumerator())).divide(PPConstant.BigDecimal_Hundred.multiply(new BigDecimal(unit.getOrder2BaseDenominator())),10,BigDecimal.ROUND_UP), unit.getBaseUnitID()));
				}

			} else if (!StringUtil.isBlankOrStrNull(substituteProjectGroup) && unit.getStrategy() == 2) {//依赖需求
				if (subProjectGroupMap.containsKey(substituteProjectGroup)) {
					subProjectGroupMap.get(substituteProjectGroup).add(unit);
				} else {
					List<MRPUnit> unitList = new ArrayList<>();
					unitList.add(unit);
					subProjectGroupMap.put(substituteProjectGroup, unitList);
				}
			} else if (mat.getDiscontinuationIndicator() == 1 && StringUtil.isBlankOrStrNull(endProjectGroup)) {
				endGroupUnits.add(unit);
			} else if (mat.getDiscontinuationIndicator() == 1 && !StringUtil.isBlankOrStrNull(endProjectGroup)) {
				if (!endGroupCodes.contains(endProjectGroup)) {
					endGroupCodes.add(endProjectGroup);
				}
				endProjectGroupMap.put(endProjectGroup, unit);
			} else if (mat.getDiscontinuationIndicator() == 3 && !StringUtil.isBlankOrStrNull(endProjectGroup)) {
				if (!ePreviousUnitMap.containsKey(endProjectGroup)) {
					ePreviousUnitMap.put(endProjectGroup, new ArrayList<>());
				}
				ePreviousUnitMap.get(endProjectGroup).add(unit);
			} else if (null != followupGroup) {
				if (!fNextUnitMap.containsKey(followupGroup)) {
					fNextUnitMap.put(followupGroup, new ArrayList<>());
				}
				fNextUnitMap.get(followupGroup).add(unit);
			}
		}

		// 排序
		for (Map.Entry<String, List<MRPUnit>> entry : subProjectGroupMap.entrySet()) {
			List<MRPUnit> matInfosSubGroup = entry.getValue();
			// Strategy 2 groups are ordered by ascending priority number.
			Collections.sort(matInfosSubGroup, new Comparator<MRPUnit>() {
				@Override
				public int compare(MRPUnit o1, MRPUnit o2) {
					return o1.getPriority() - o2.getPriority();
				}

			});
			int idx = -1;
			//需要减少的序号
			for (MRPUnit unit : matInfosSubGroup) {
				// idx becomes the first unit whose requirement is below its available stock.
				BigDecimal qty = getStockByMRPBlock(unit);
				if (unit.getBusinessQuantity().compareTo(qty) < 0) {
					idx = matInfosSubGroup.indexOf(unit);
					break;
				}
			}

			// isStandardBomZero is 1, so a found idx gets the full quantity and the others 0; with
			// none found the first unit by priority takes it all.
			if (isStandardBomZero != 0 && idx != -1) {
				for (MRPUnit unit : matInfosSubGroup) {
					unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
					if (matInfosSubGroup.indexOf(unit) != idx) {
						unit.setBusinessQuantity(BigDecimal.ZERO);
						unit.setTotalQty(BigDecimal.ZERO);
						continue;
					} else {
						unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity(), unit.getBusinessUnitID()));
					}
				}
			} else {
				for (MRPUnit unit : matInfosSubGroup) {
					unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
					if (matInfosSubGroup.indexOf(unit) != 0) {
						unit.setBusinessQuantity(BigDecimal.ZERO);
						unit.setTotalQty(BigDecimal.ZERO);
						continue;
					} else {
						unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity(), unit.getBusinessUnitID()));
					}
				}
			}
		}
		for (MRPUnit unit : endGroupUnits) {
			MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + plantID);
			Long followupItem = mat.getFollowupItem();
			Long discontinuationitem = mat.getDiscontinuationDate();
			unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
			// From the discontinuation date on, a unit is limited to its stock and a copy for the
			// follow-up item takes the rest: need 10 with stock 4 gives 4 and a new follow-up unit
			// of 6, inserted right after it.
			if (unit.getRequireDate().compareTo(discontinuationitem) >= 0) {//迭代的结束日期大于终止日期的部分
				BigDecimal qty = getStockByMRPBlock(unit);

				if (qty.compareTo(unit.getBusinessQuantity()) < 0) {
					MRPUnit autoCreateUnit = new MRPUnit();
					// BeanUtils.copyProperties(dest, orig) copies the unit's bean properties into
					// the new unit before its material and quantities are changed.
					BeanUtils.copyProperties(autoCreateUnit, unit);
					// 原节点的初始的需求数量=现有物料数量
					unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(qty, unit.getBaseUnitID()));
					unit.setTotalQty(dt.setScaleRoundUpByUnit(qty, unit.getBaseUnitID()));

					autoCreateUnit.setMatID(followupItem);
					autoCreateUnit.setOriginalQuantity(autoCreateUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
					autoCreateUnit.setBusinessQuantity(dt.setScaleRoundUpByUnit(autoCreateUnit.getBusinessQuantity().subtract(qty), unit.getBaseUnitID()));
					autoCreateUnit.setTotalQty(dt.setScaleRoundUpByUnit(autoCreateUnit.getTotalQty().subtract(qty), unit.getBaseUnitID()));

					autoCreateUnit.setFollowupItem("X");
					int idx = units.indexOf(unit);
					units.add(idx + 1, autoCreateUnit);
				}
			}
			unit.setDiscontinuationType(1);
		}

		for (String curItemProjectGroup : endGroupCodes) {
			MRPUnit endGroupUnit = endProjectGroupMap.get(curItemProjectGroup);
			List<MRPUnit> preItem = ePreviousUnitMap.get(curItemProjectGroup);
			List<MRPUnit> folItem = fNextUnitMap.get(curItemProjectGroup);
			MRPMaterial mat = materialsByKey.get(endGroupUnit.getMatID() + ":" + plantID);
			Long discontinuationitem = mat.getDiscontinuationDate();
			// From the date on, the leader is cut to stock; previous units scale by stock /
			// original and follow-ups by (original - stock) / original. Original 10 with stock 4
			// turns a previous 5 into 2 and a follow-up 5 into 3.
			if (endGroupUnit.getRequireDate().compareTo(discontinuationitem) >= 0) {//迭代的结束日期大于终止日期的部分
				endGroupUnit.setDiscontinuationType(2);
				endGroupUnit.setOriginalQuantity(endGroupUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
				BigDecimal qty = getStockByMRPBlock(endGroupUnit);
				if (qty.compareTo(endGroupUnit.getBusinessQuantity()) < 0) {
					endGroupUnit.setBusinessQuantity(dt.setScaleRoundUpByUnit(qty, endGroupUnit.getBaseUnitID()));
					endGroupUnit.setTotalQty(dt.setScaleRoundUpByUnit(qty, endGroupUnit.getBaseUnitID()));
					//针对存在上一代的联动
					if (null != preItem) {
						for (MRPUnit unit : preItem) {
							unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
							unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getBusinessQuantity().multiply(qty).divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),unit.getBaseUnitID()));
							unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getTotalQty().multiply(qty).divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),unit.getBaseUnitID()));
							unit.setDiscontinuationType(3);

						}
					}
					//针对存在下一代的联动
					if (null != folItem) {
						for (MRPUnit unit : folItem) {
							unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
							unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getBusinessQuantity().multiply(endGroupUnit.getOriginalQuantity().subtract(qty))
											.divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),
									unit.getBaseUnitID())
							);
							unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getTotalQty().multiply(endGroupUnit.getOriginalQuantity().subtract(qty))
											.divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),
									unit.getBaseUnitID())
							);
							unit.setFollowupItem("X");
						}
					}

				} else {
					// Enough stock: previous units are only marked type 3 and follow-ups drop to
					// 0.
					if (null != preItem) {
						for (MRPUnit unit : preItem) {
							unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
							unit.setDiscontinuationType(3);
						}
					}
					if (null != folItem) {
						for (MRPUnit unit : folItem) {
							unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
							unit.setBusinessQuantity(BigDecimal.ZERO.setScale(3));
							unit.setTotalQty(BigDecimal.ZERO.setScale(3));
							unit.setFollowupItem("X");
						}
					}
				}
			} else {
				// Before the discontinuation date the leader keeps its quantity and follow-ups are
				// zeroed.
				endGroupUnit.setDiscontinuationType(2);
				endGroupUnit.setOriginalQuantity(endGroupUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));

				if (null != preItem) {
					for (MRPUnit unit : preItem) {
						unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
						unit.setDiscontinuationType(3);
					}
				}
				if (null != folItem) {
					for (MRPUnit unit : folItem) {
						unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
						unit.setBusinessQuantity(BigDecimal.ZERO.setScale(3));
						unit.setTotalQty(BigDecimal.ZERO.setScale(3));
						unit.setFollowupItem("X");
					}
				}
			}

		}
	}

	/*获取库存事件方案*/
	public BigDecimal getStockByMRPBlock(MRPUnit unit) {
		BigDecimal qty = BigDecimal.ZERO;
		List<MRPUnit> muList = unitsByMaterial.get(unit.getMatID());
		if (null != muList) {
			for (MRPUnit mu : muList) {
				qty = qty.add(mu.getQty());
			}
		}
		MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + plantID);
		List<MRPBlock> busine = mat.getBlocks4Material();
		if (unit.getSpecialSt().equals("_") && unit.getMRPElementCode().equals("SB")) {
			List<MRPBlock> mrpBlocks = busine.stream().filter(n -> n.getHeadElement().getMRPElementCode().equals("WB")).collect(Collectors.toList());
			if (mrpBlocks.size() >= 1) {
				BigDecimal wbQty = mrpBlocks.get(0).getHeadElement().getQty();
				wbQty = wbQty.subtract(qty);
				if (wbQty.compareTo(BigDecimal.ZERO) < 0) {
					wbQty = BigDecimal.ZERO;
				}
				qty = wbQty;
			} else {
				qty = BigDecimal.ZERO;
			}

		} else {
			qty = BigDecimal.ZERO;
		}
		return qty;
	}

	/**
	 * Configurable or variant materials ask for sales order BOMs (type K) when the plant activates
	 * them, otherwise material BOMs (M). BOM modes 2 and 3 choose through production versions, the
	 * others by validity and lot size.
	 */
	private BOMRelation selectBOM(MRPUnit unit) {
		BOMRelation bom = null;
		String bom_type = "M";
		if ((material.getConfigurableMaterial() == 1 || material.getVariant_Plant() == 1) && plant.isActive_SaleOrderBOM())  // sales order BOM
		{
			bom_type = "K";
		}

		if (material.getGetBOMMode() == 2 || material.getGetBOMMode() == 3)  // get BOMs by production versions
		{
		   bom = selectBOMByVersion(unit, bom_type);
		   LogUtils.instance.setBOM(bom, bom_type, material.getGetBOMMode());
	   } else {
		   bom = findBOMRelation(unit, bom_type);
		   LogUtils.instance.setBOM(bom, bom_type);
		}
		return bom;
	}

	/**
	 * Takes the first production version valid on the unit's start date whose lot range holds the
	 * total quantity and records it on the unit. Mode 3 returns null when nothing fits, mode 2
	 * falls back to the normal search; a version whose BOM is not in bomRelations yields null.
	 */
	private BOMRelation selectBOMByVersion(MRPUnit unit, String bom_type) {
		List<ProcutionVersion> pvs = material.getMaterialProductionVersions();
		Long bomID = 0L;

		if ((pvs != null) && (pvs.size() != 0)) {
			Long date = unit.getStartDate();

			for (int i = 0; i < pvs.size(); i++) {
				ProcutionVersion pv = pvs.get(i);

				if ((pv.getStartDate() <= date) && (pv.getEndDate() >= date)) {
					if ((pv.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (pv.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
						bomID = pv.getMaterialBOMBillID();
						unit.setProductionVersionID(pv.getProductionVersionID());
						break;
					}
				}
			}

			if (bomID <= 0) {
				if (material.getGetBOMMode() == 3) {
					return null;
				} else {
					return findBOMRelation(unit, bom_type);
				}
			} else {
				BOMRelation bom = null;

				for (int i = 0; i < bomRelations.size(); i++) {
					BOMRelation br = bomRelations.get(i);
					if (br.getBOMID().equals(bomID)) {
						bom = br;
						break;
					}
				}

				return bom;
			}
		} else {
			if (material.getGetBOMMode() == 3) {
				return null;
			} else {
				return findBOMRelation(unit, bom_type);
			}
		}
	}

	/**
	 * A sales order BOM search that finds nothing retries with material BOMs.
	 */
	private BOMRelation findBOMRelation(MRPUnit unit, String bom_type) {
		BOMRelation bomRel = findMatchingBOM(unit, bom_type);

		if ((bomRel == null) && bom_type.equalsIgnoreCase("K")) {
			bomRel = findMatchingBOM(unit, "M");
		}

		return bomRel;
	}

	/**
	 * Three passes: a BOM of the requested type (type K must also match the unit's sales order and
	 * item) valid on the availability date, then any non-K BOM valid then, then simply the first
	 * BOM. Lot size bounds are checked only in BOM mode 0, and a null bound does not limit.
	 */
	private BOMRelation findMatchingBOM(MRPUnit unit, String bom_type) {
		int length = bomRelations.size();
		Long planDate = unit.getAvaDate();

		for (int i = 0; i < length; i++) {
			BOMRelation bomRel = bomRelations.get(i);
			if (bomRel.getBOMType().equalsIgnoreCase(bom_type)) {
				if (!bom_type.equalsIgnoreCase("K") || (bomRel.getSaleOrderID().equals(unit.getIdentity_E()) && bomRel.getSaleOrderItemID().equals(unit.getIdentityE_Item()))) {
					if ((bomRel.getStartDate() <= planDate) && (bomRel.getEndDate() >= planDate)) {
						if (material.getGetBOMMode() == 0) {
							if ((bomRel.getLowbound() == null || bomRel.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (bomRel.getUpbound() == null || bomRel.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
								return bomRel;
							}
						} else {
							return bomRel;
						}
					}
				}
			}
		}

		for (int i = 0; i < length; i++) {
			BOMRelation bomRel = bomRelations.get(i);
			if (!bomRel.getBOMType().equalsIgnoreCase("K")) {
				if ((bomRel.getStartDate() <= planDate) && (bomRel.getEndDate() >= planDate)) {
					if (material.getGetBOMMode() == 0) {
						if ((bomRel.getLowbound() == null || bomRel.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (bomRel.getUpbound() == null || bomRel.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
							return bomRel;
						}
					} else {
						return bomRel;
					}
				}
			}
		}

		if (length > 0) {
			return bomRelations.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Reorder point planning for one block: supplies are head stock plus positive supply units in
	 * MRP; requirements count only when the material includes external requirements, minus the
	 * excluded kinds. When supplies minus requirements fall below the reorder point, the quantity
	 * refills up to the maximum stock level, or covers requirements above the reorder point when
	 * supplies already exceed that level.
	 */
	private void planByReorderPoint(MRPBlock block) throws Throwable {
		BigDecimal stock = BigDecimal.ZERO;
		BigDecimal supplies = BigDecimal.ZERO, requirements = BigDecimal.ZERO;
		BigDecimal reOrderPoint = BigDecimal.ZERO, safetyStock = BigDecimal.ZERO;
		BigDecimal plannedQuantity = BigDecimal.ZERO;

		if (block.getHeadElement() != null) {
			stock = block.getHeadElement().getQty();
			supplies = supplies.add(stock);
		}

		List<MRPUnit> units = block.getSupply();
		if (units != null) {
			for (MRPUnit unit : units) {
				if (unit.getNoMRP() >= 1) {
					continue;
				} else if (unit.getQty().compareTo(BigDecimal.ZERO) > 0) {
					supplies = supplies.add(unit.getQty());
				}
			}
		}

		// requirements
		if (material.getIncludeExternalRequirement() != 0) {
			units = block.getDemand();
			if (units.size() > 0) {
				for (MRPUnit unit : units) {
					/*采购订单非库存转储*/
					if (unit.getType() == 2 || unit.getNoMRP() != 0
							|| (unit.getType() == 8 && material.getMrpFormType().equalsIgnoreCase("B")
								&& material.getIncludeExternalRequirement() > 0 && material.getPucrchaseOrderStockTansfer() == 0)
							|| (unit.getType() == 7 && material.getMrpFormType().equalsIgnoreCase("B")
								&& material.getIncludeExternalRequirement() > 0 && material.getPurchaseRequisition4UB() == 0)) {
						continue;
					}
					// Dependent component demand (type 5, code SB) is flagged NoMRP 2 and left
					// out.
					if (unit.getType() == 5 && unit.getMRPElementCode().equalsIgnoreCase("SB")) {
						unit.setNoMRP(2);
						continue;
					}
					if (unit.getType() == 3 && material.getMrpFormType().equalsIgnoreCase("B") && material.getIncludeExternalRequirement() == 0) {
						continue;
					}
					if (unit.getMRPElementCode().equalsIgnoreCase("BB") && material.getMrpFormType().equalsIgnoreCase("B")
							&& (material.getIncludeExternalRequirement() == 0
							|| (material.getIncludeExternalRequirement() > 0 && material.getSubContracting() == 0))) {
						unit.setNoMRP(2);
						continue;
					}
					// Also skipped: non-positive quantities and, with external requirements
					// setting 2, demand dated after the RLT date.
					if ((unit.getMRPElementCode().equalsIgnoreCase("AR") && material.getMrpFormType().equalsIgnoreCase("B")
							&& (material.getIncludeExternalRequirement() == 0
							|| (material.getIncludeExternalRequirement() > 0 && material.getOrderReservation() == 0)))
							|| unit.getQty().compareTo(BigDecimal.ZERO) <= 0
							|| (material.getIncludeExternalRequirement() == 2 && unit.getAvaDate() > getRLTDate())) {
						continue;
					}//外部订单
				  requirements = requirements.add(unit.getQty());
				}
			}
		}

		BigDecimal supply4Reorder = supplies.subtract(requirements);

		reOrderPoint = material.getReorderPoint();
		// Reorder 100, maximum 300, supplies 80, requirements 50 give 30 < 100, so 300 - 80 = 220
		// is planned; 200 is not below 50, so nothing is added. With supplies 350 and requirements
		// 300, 50 < 100 and supplies exceed 300, so 300 - (350 - 100) = 50 is planned.
		if (supply4Reorder.compareTo(reOrderPoint) < 0) {
			// new supply needed
			safetyStock = material.getMaximumStockLevel();
			if (supplies.compareTo(safetyStock) <= 0) {
				plannedQuantity = safetyStock.subtract(supplies);
				BigDecimal diff = safetyStock.subtract(reOrderPoint);
				if (diff.compareTo(requirements) < 0) {
					plannedQuantity = plannedQuantity.add(requirements.subtract(diff));
				}
			} else {
				plannedQuantity = requirements.subtract(supplies.subtract(reOrderPoint));
			}
			LogUtils.instance.planResultByReorderPoint(supplies, requirements, reOrderPoint, safetyStock, plannedQuantity);
		}

		if (plannedQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			// nothing to plan
			return;
		}

		createPlanUnits(block, plannedQuantity);
	}

	/**
	 * Creates suggestions until the planned quantity is covered, subtracting each one's net
	 * quantity, so each round must plan a positive amount for the loop to end. External
	 * procurement goes through quota arrangements, in-house through calcPlannedQuantity and
	 * scheduleUnit, both scheduled forward from the planning calendar by rescheduleUnit.
	 */
	private void createPlanUnits(MRPBlock block, BigDecimal plannedQuantity) throws Throwable {
		BKCalendar calendar = this.calendar;
		BigDecimal planedQuantity = BigDecimal.ZERO;

		while (plannedQuantity.compareTo(BigDecimal.ZERO) > 0) {
			MRPUnit unit = new MRPUnit();
			fillUnitAttributes(unit, block, null, 0);

			if (material.getPuyType().equalsIgnoreCase("F")) //procurement type is external
			{
				rescheduleUnit(unit, calendar, 0);
				determineUnitType(unit);
				setScheduleDates(unit, calendar);
				block.setReorderPoint(true);
				planedQuantity = planWithArrangement(unit, BigDecimal.ZERO, plannedQuantity, block, null, 0);
			} else {
				determineUnitType(unit);
				planedQuantity = calcPlannedQuantity(block, unit, BigDecimal.ZERO, plannedQuantity, 0, null);
				rescheduleUnit(unit, calendar, 0);
				setScheduleDates(unit, calendar);
				block.setReorderPoint(true);
				scheduleUnit(unit, block);
			}

			plannedQuantity = plannedQuantity.subtract(planedQuantity);
		}
	}

	/**
	 * Moves the given calendar in place to a working day as the requirement date, and sets the
	 * opening date to the start date minus the opening period in working days.
	 */
	private void setScheduleDates(MRPUnit unit, BKCalendar calendar) {
		unit.setGRPT(material.getTime4DealLater());
		calendar.freshDayNotRest(calendars, 1);
		unit.setRequireDate(calendar.getDateLong());

		unit.setOpeningPeriod(unit.getStartDate());
		int openingPeriod = -1 * material.getOpeningPeriod();
		BKCalendar startCalendar = new BKCalendar(unit.getOpeningPeriod());
		startCalendar.moveDay(openingPeriod, calendars);
		unit.setOpeningPeriod(startCalendar.getDateLong());
	}

	// 计算一个块的净需求, 供应不足时生成建议供应
	private void calculateBlock(MRPBlock block)
			throws Throwable
	{
		int mode = block.getMode();
		// Mode 2 and 6 blocks are not netted here, nor mode 0 blocks when collective planning is
		// 2.
		if ((mode == 2) || (mode == 6) || ((mode == 0) && (material.getPPCollectionMRP() == 2))) {
			return;
		}
		// Supply starts from the previous block's remainder; in modes 0, 1, 5 and 7 the head stock
		// replaces it.
		BigDecimal supply = remainingSupply; //用于计算累计剩余供应量
		MRP_StopWatch.clear();//重置
		MRP_StopWatch.begin();
		int index = 0;//用于需求遍历
		List units = new ArrayList();
		int safetyStockHandled = 0;//安全库存是否已处理
		if ((mode == 0) || (mode == 1) || (mode == 5) || (mode == 7))
		{
			if ((block.getHeadElement() != null) && (material.getPPCollectionMRP() != 2)) {
				supply = block.getHeadElement().getQty();
			}
			if (block.getSaftyStock() != null)
			{
				// In these modes the safety stock unit goes first and index starts at 1, so it is
				// never treated as a demand itself.
				units.add(block.getSaftyStock());
				index = 1;
			}
		}
		if (mode != 3) {
			for (MRPUnit supplyUnit : block.getSupply()) {
				if (supplyUnit.getNoMRP() >= 1) {
					continue;
				}
				supply = supply.add(supplyUnit.getQty());
			}
		}
		LogUtils.instance.addAllSupply(supply);
		// Demand is netted when there is any, or when there is no safety stock; a block with only
		// safety stock goes to the else branch.
		if ((block.getDemand().size() != 0) || (block.getSaftyStock() == null))
		{
			int ppCollectionMRP = material.getPPCollectionMRP();
			//计划类型与集中计划标识不一致的需求不参与计算
			for (MRPUnit demand : block.getDemand()) {
				if (((demand.getPlanType() == 2) && (ppCollectionMRP != 2)) || ((demand.getPlanType() == 1) && (ppCollectionMRP == 2))) {
					demand.setNoMRP(1);
				}
			}
			//合并安全库存与需求
			units.addAll(block.getDemand());
			while (index < units.size())
			{
				MRPUnit unit = (MRPUnit)units.get(index);

				LogUtils.instance.printThisDemand(unit);

				if ((unit.getNoMRP() != 1) && (!unit.getIsCaculated()) && (unit.getQty().compareTo(BigDecimal.ZERO) > 0))
				{
					BigDecimal demandQty = unit.getQty();
					// Safety stock is handled once, at the first demand that needs planning.
					if ((block.getSaftyStock() != null) && (safetyStockHandled == 0))
					{
						BigDecimal safetyQty = block.getSaftyStock().getQty();
						//安全库存日期不早于需求日期时,将安全库存加到需求中
						if (block.getSaftyStock().getAvaDate().compareTo(unit.getAvaDate()) >= 0)
						{
							// Safety stock dated on or after the demand is added to that demand's
							// quantity.
							demandQty = demandQty.add(safetyQty);
							LogUtils.instance.mergeSafetyStock(block.getSaftyStock().getAvaDate(), 
									unit.getAvaDate(), demandQty);
						} else {
                        	
							//满足计划时间围界条件
							if ((fixedTimeFrame > 0L) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
							{

								safetyStockHandled = 1;

								LogUtils.instance.planningTimeFence(material.getFixType());
                                
								// Under a fixing time fence the safety stock is marked handled and
								// the loop repeats the same unit, since index was not advanced.
								continue;
							}
							//安全库存在需求前面,先满足安全库存
							if (supply.compareTo(safetyQty) < 0)
							{
								BKCalendar safetyCalendar = new BKCalendar(block.getSaftyStock().getAvaDate());
								LogUtils.instance.forSafetyStock(block.getSaftyStock().getAvaDate(),
										unit.getAvaDate());
								//规划到安全库存
								supply = planUntilTarget(safetyQty, safetyCalendar, block, supply, null, 0, null, 0).subtract(safetyQty);
							}
							else
							{
								supply = supply.subtract(safetyQty);
							}
						}
						safetyStockHandled = 1;
					}
					index++;

					// Enough supply: the demand is consumed and no suggestion is made.
					if (supply.compareTo(demandQty) >= 0)
					{
						supply = supply.subtract(demandQty);
						unit.setIsCaculated(true);
                        
						LogUtils.instance.notNecessary(supply.add(demandQty), demandQty);
						continue;
					}

					//计划时间围界
					if ((fixedTimeFrame > 0L) && (unit.getAvaDate().compareTo(this.fixedCalendar.getDateLong()) < 0) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
					{
						// Inside the fixed time fence with fix type 2 or 4 no suggestion is made
						// and supply is reset to 0.
						supply = BigDecimal.ZERO;
						unit.setIsCaculated(true);

						LogUtils.instance.planningTimeFence(material.getFixType());
						continue;
					}

					BigDecimal totalQty = demandQty;//总量暂时定为第一个需求的量
					BKCalendar demandCalendar = new BKCalendar(unit.getAvaDate());
					BKCalendar periodEnd = new BKCalendar(unit.getAvaDate());
					List characteristics = unit.getMaterialClassificationCharacteristicList();
					int characteristicValueRate = unit.getIsCalculatorCharacteristicValueRate();
					//非直接采购时,按计划期间合并后续需求
					if (!unit.isDirectPurchase(_context)) {
						String periodType = material.getPeriodType();
						if (block.getMode() == 5) {
							periodType = "T";
						}
						// Later demands up to the period end are merged into one suggestion; mode
						// 5 uses period type T. Weekly periods with demands 30, 20 and 15, where
						// only the first two fall in the week, give one suggestion for 50.
						periodEnd = offsetCalendar(demandCalendar, periodType, material.getPeriodNum(), material.getSetTimeMode());
                    	
						 //规划期
						while ((index < units.size()) && ((!material.getPeriodType().equalsIgnoreCase("F") && !material.getPeriodType().equalsIgnoreCase("Z")) || (totalQty.compareTo(supply) < 0))){
							// For period types other than F and Z the loop runs to the period end;
							// for F and Z it runs only while totalQty is below supply, which
							// starts out false here since supply did not cover the demand.
							MRPUnit nextUnit = (MRPUnit)units.get(index);
							//超出计划期间则结束合并
							if (nextUnit.getAvaDate().compareTo(periodEnd.getDateLong()) > 0) {
								break;
							}
							//方向为负且参与MRP的单元,累加数量
							if (nextUnit.getDirection() < 0&&nextUnit.getNoMRP()==0)
							{
								unit.setIsCaculated(true);
								totalQty = totalQty.add(nextUnit.getQty());
								LogUtils.instance.mergeDemand(totalQty,nextUnit,material.getPeriodType(),material.getPeriodNum(),periodEnd);
							}
							index++;
						}
					}
					//按合并后的需求量生成供应
					supply = planUntilTarget(totalQty, demandCalendar, block, supply, units, index, characteristics, characteristicValueRate).subtract(totalQty);
					continue;
				}
				index++;
			}
		}
		else
		{
			// Block with only safety stock: plan up to it when supply is short, unless the time
			// fence applies, then reserve it.
			BigDecimal safetyQty = block.getSaftyStock().getQty();
			if (supply.compareTo(safetyQty) < 0)
			{
				if ((fixedTimeFrame > 0L) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
				{
					MRP_StopWatch.stop(true, "MRPCalculate:");
					return;
				}
				BKCalendar safetyCalendar = new BKCalendar(block.getSaftyStock().getAvaDate());
				LogUtils.instance.onlySecurityStorage(safetyQty);
				supply = planUntilTarget(block.getSaftyStock().getQty(), safetyCalendar, block, supply, null, 0, null, 0);
			}
			supply = supply.subtract(safetyQty);
		}
		/*保存当前剩余供应量*/
		if (((material.getPeriodType().equalsIgnoreCase("Z")) || (material.getPeriodType().equalsIgnoreCase("F"))) && ((block.getMode() == 0) || (block.getMode() == 99))) {
			// Remaining supply carries to the next block only for period types Z and F in modes 0
			// and 99.
			remainingSupply = supply;
		}
			MRP_StopWatch.stop(true, "MRPCalculate:");
			return;
	}

	/**
	 * Adds up the demands from index on that calculateBlock would still plan: in MRP, not yet
	 * calculated, positive, and outside an active time fence for fix types 2 and 4.
	 * calcPlannedQuantity uses it for its minimum lot look-ahead.
	 */
	private BigDecimal sumDemandFrom(List<MRPUnit> units, int index) {
		BigDecimal total = BigDecimal.ZERO;
		if ((units == null) || (units.size() == 0))
		{
			return total;
		}
		while (index < units.size())
		{
			MRPUnit unit = units.get(index);
			if ((unit.getNoMRP() != 1) && (!unit.getIsCaculated()) && (unit.getQty().compareTo(BigDecimal.ZERO) > 0)
					&& ((fixedTimeFrame <= 0L) || (unit.getAvaDate().compareTo(this.fixedCalendar.getDateLong()) >= 0) || ((material.getFixType() != 2) && (material.getFixType() != 4))))
			{
				total = total.add(unit.getQty());
			}
			index++;
		}
		return total;
	}

	/**
	 * Adds suggestions until supply reaches target and returns the new supply. In-house
	 * suggestions get type, quantity and dates in that order before scheduling; external ones are
	 * dated first because determineUnitType reads the opening date at level 2, then go through
	 * quota arrangements. In-house with no scrap, fix type 0 and minimum lot 40: supply 20 and
	 * target 50 give one suggestion of 40 and return 60.
	 */
	private BigDecimal planUntilTarget(BigDecimal target, BKCalendar planCalendar, MRPBlock block, BigDecimal supply, List<MRPUnit> units, int index, List<MRPMaterialClassificationCharacteristic> characteristics, int characteristicValueRate)
			throws Throwable
	{
		while (supply.compareTo(target) < 0)
		{
			MRPUnit unit = new MRPUnit();
            
			LogUtils.instance.genSuggestDivider(supply,target);
			//将MRP的特性集合传入unit
			if ((characteristics != null) && (characteristics.size() > 0))
			{
				unit.setIsCalculatorCharacteristicValueRate(characteristicValueRate);
				unit.setMaterialClassificationCharacteristicList(characteristics);
			}
			fillUnitAttributes(unit, block, units, index);
			if (!material.getPuyType().equalsIgnoreCase("F"))
			{
				determineUnitType(unit);
                
				supply = calcPlannedQuantity(block, unit, supply, target, index, units);
                
				planStartDate(unit, planCalendar);
				scheduleUnit(unit, block);
			}
			else
			{
				planStartDate(unit, planCalendar);
				determineUnitType(unit);
				supply = planWithArrangement(unit, supply, target, block, units, index);
			}
		}
		return supply;
	}

	// 按物料的安排协议生成供应, 无有效协议时按普通方式计划
	private BigDecimal planWithArrangement(MRPUnit unit, BigDecimal supply, BigDecimal target, MRPBlock block, List<MRPUnit> units, int index)
			throws Throwable
	{
		// The shortage is the gap between supply and target; an arrangement valid at the unit's
		// end date splits it across vendors, otherwise the unit is planned normally.
		BigDecimal shortage = target.subtract(supply);
		List arrangements = material.getMaterialArrangements();
		BigDecimal result;
		if (arrangements != null)
		{
			if (quantityByCodeMap == null)
			{
				quantityByCodeMap = new HashMap();
			}
			if (allocatedAmounts == null)
			{
				allocatedAmounts = new HashMap();
			}
			if (minBatches == null)
			{
				minBatches = new HashMap();
			}
			if (resetQuotaAmounts == null)
			{
				resetQuotaAmounts = new ArrayList();
			}
			MRPArrangement arrangement = findArrangementValidAt(unit.getEndDate(), arrangements);
			if (arrangement != null)
			{
				BigDecimal arrangedQty = BigDecimal.ZERO;
				List detailItems = arrangement.getArrangementDetailItems();

				int finished = 0;
				// Without split quota each round re-sorts the items, since allocated quantities
				// change their ratios, and plans one unit on the best item; once-only items are
				// then excluded. The loop ends when the shortage is covered or every item is
				// excluded.
				if (material.getSplitQuotaFlag() == 0)
				{
					List usedItemIDs = new ArrayList();
					while ((shortage.compareTo(BigDecimal.ZERO) > 0) && (usedItemIDs.size() != detailItems.size()))
					{
						detailItems = sortDetailItems(detailItems);
						for (int i = 0; i < detailItems.size(); i++)
						{
							MRPArrangementDetailItem item = (MRPArrangementDetailItem)detailItems.get(i);
							Long detailItemID = item.getDetailItemID();
							if (!usedItemIDs.contains(detailItemID))
							{
								Long vendorID = item.getVendorID();
								BigDecimal minQty = resolveMinBatch(item);
								BigDecimal maxQty = resolveMaxBatch(item);
								MRPUnit itemUnit;
								BigDecimal plannedQty;
								if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) > 0)
								{
									itemUnit = unit.clone();
									String quotaKey = buildQuotaKey(itemUnit, item);
									BigDecimal usedQty = getQuotaUsed(unit, quotaKey);
									// An item whose released quantity in the current window has
									// reached its maximum is passed over this round.
									if (item.getMaxReleaseQuantity().compareTo(usedQty) <= 0)
									{
										continue;
									}
									plannedQty = planQuantityWithLimit(itemUnit, shortage, minQty, maxQty, usedQty, item);

									BigDecimal newUsedQty = usedQty.add(plannedQty);
									quantityByCodeMap.remove(quotaKey);
									quantityByCodeMap.put(quotaKey, newUsedQty);
								}
								else
								{
									itemUnit = unit.clone();
									plannedQty = planQuantityWithLimit(itemUnit, shortage, minQty, maxQty, BigDecimal.ZERO, item);
								}
								itemUnit.setNoLogicMaterialID(unit.getNoLogicMaterialID());
								addArrangedUnit(itemUnit, item, block, vendorID);
								arrangedQty = arrangedQty.add(plannedQty);
								// A unit that covers the remaining shortage ends allocation; its
								// full quantity still counts, so supply can exceed target.
								if (plannedQty.compareTo(shortage) >= 0)
								{
									shortage = BigDecimal.ZERO;
									finished = 1;
									break;
								}
								shortage = shortage.subtract(plannedQty);
								if (item.getOnceIndicator() == 1) {
									usedItemIDs.add(detailItemID);
								}
								//每轮只分配一个协议行, 重新排序后再继续
								break;
							}
						}
						if (finished != 0) {
							break;
						}
					}
				}
				else
				{
					arrangedQty = allocateQuota(unit, arrangement.getMinSplitQty(), detailItems, shortage, block);
				}
				// The result is supply plus the quantity arranged across items.
				result = supply.add(arrangedQty);
			}
			else
			{
				result = calcPlannedQuantity(block, unit, supply, target, index, units);
				scheduleUnit(unit, block);
			}
		}
		else
		{
			result = calcPlannedQuantity(block, unit, supply, target, index, units);
			scheduleUnit(unit, block);
		}
		return result;
	}

	// 按配额比例将短缺量拆分到各协议行
	private BigDecimal allocateQuota(MRPUnit unit, BigDecimal minSplitQty, List<MRPArrangementDetailItem> detailItems, BigDecimal shortage, MRPBlock block)
			throws Throwable
	{
		// Splits the shortage over sorted items in proportion to quota among the items not yet
		// served; the last item takes whatever is left. Shortage 100 with quotas 60 and 40 gives
		// 100 x 60 / 100 = 60, then the last item gets 40.
		List usedItemIDs = new ArrayList();
		int allocatedQuota = 0;
		BigDecimal initialShortage = shortage;
		List<MRPArrangementDetailItem> sortedItems = sortDetailItems(detailItems);
		int totalQuota = sumQuota(sortedItems);
		int position = 1;
		BigDecimal arrangedQty = BigDecimal.ZERO;
		Boolean lastItemUsed = Boolean.valueOf(false);
		for (MRPArrangementDetailItem item : sortedItems)
		{
			if (usedItemIDs.contains(item.getDetailItemID())) {
				continue;
			}
			BigDecimal unusedQty = BigDecimal.ZERO;
            
			Long detailItemID = item.getDetailItemID();
			String unusedKey = "";
			BigDecimal itemQty;
			if (position == sortedItems.size())
			{
				itemQty = shortage;
			}
			else
			{
				// At or below the minimum split quantity the whole shortage goes to one item;
				// after the first position an item without priority redirects it to the last
				// sorted item and ends the loop.
				if (shortage.compareTo(minSplitQty) > 0)
				{
					BigDecimal quota = TypeConvertor.toBigDecimal(Integer.valueOf(item.getQuota()));
					BigDecimal remainingQuota = TypeConvertor.toBigDecimal(Integer.valueOf(totalQuota - allocatedQuota));
					// Rounded up to 3 decimals, so the parts can sum slightly above the shortage.
					itemQty = shortage.multiply(quota).divide(remainingQuota, 3, RoundingMode.UP);
				}
				else
				{
					if ((position > 1) && (item.getPriority() <= 0))
					{
						item = sortedItems.get(sortedItems.size() - 1);
						lastItemUsed = Boolean.valueOf(true);
					}
					itemQty = shortage;
				}
				position++;
			}
			BigDecimal minQty = resolveMinBatch(item);
			BigDecimal maxQty = resolveMaxBatch(item);
			Object unusedObject = null;
			BigDecimal itemArrangedQty = BigDecimal.ZERO;
			if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) > 0)
			{
				String quotaKey = buildQuotaKey(unit, item);
				MRPUnit itemUnit = unit.clone();
				BigDecimal unusedReleasedQty = BigDecimal.ZERO;
				BigDecimal usedQty = getQuotaUsed(itemUnit, quotaKey);
				//首次分配时累加配额
				Boolean firstRound = Boolean.valueOf(true);
				// Units are planned against this item until its share is used, its maximum
				// quantity or release quantity is reached, or it is once-only; lot size limits can
				// make each unit smaller or larger than asked.
				while (itemQty.compareTo(BigDecimal.ZERO) > 0)
				{
					BigDecimal plannedQty = planQuantityWithLimit(itemUnit, itemQty, minQty, maxQty, usedQty, item);

					addArrangedUnit(itemUnit, item, block, item.getVendorID());
					itemArrangedQty = itemArrangedQty.add(plannedQty);
					shortage = shortage.subtract(plannedQty);
					if (firstRound.booleanValue())
					{
						firstRound = Boolean.valueOf(false);
						// The item's quota leaves the remaining pool after its first unit.
						allocatedQuota += item.getQuota();
					}
					usedQty = usedQty.add(plannedQty);
					quantityByCodeMap.remove(quotaKey);
					quantityByCodeMap.put(quotaKey, usedQty);
					if ((item.getMaxQuantity().compareTo(BigDecimal.ZERO) > 0) && (item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0))
					{
						itemQty = BigDecimal.ZERO;
						break;
					}
					//已达到最大下达数量
					if (usedQty.compareTo(item.getMaxReleaseQuantity()) >= 0)
					{
						itemQty = BigDecimal.ZERO;
						break;
					}
					itemQty = itemQty.subtract(plannedQty);
					if (item.getOnceIndicator() == 1)
					{
						usedItemIDs.add(detailItemID);
						itemQty = BigDecimal.ZERO;
						break;
					}
				}
			}
			else
			{
				MRPUnit itemUnit = unit.clone();
				BigDecimal unusedReleasedQty = BigDecimal.ZERO;
				Boolean firstRound = Boolean.valueOf(true);
				while (itemQty.compareTo(BigDecimal.ZERO) > 0)
				{
					BigDecimal plannedQty = planQuantity(itemUnit, itemQty, minQty, maxQty);

					addArrangedUnit(itemUnit, item, block, item.getVendorID());
					itemArrangedQty = itemArrangedQty.add(plannedQty);
					shortage = shortage.subtract(plannedQty);
					itemQty = itemQty.subtract(plannedQty);
					if (firstRound.booleanValue())
					{
						firstRound = Boolean.valueOf(false);
						allocatedQuota += item.getQuota();
					}
					if ((item.getMaxQuantity().compareTo(BigDecimal.ZERO) > 0) && (item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0))
					{
						itemQty = BigDecimal.ZERO;
						break;
					}
					if (item.getOnceIndicator() == 1)
					{
						usedItemIDs.add(detailItemID);
						itemQty = BigDecimal.ZERO;
						break;
					}
				}
			}
			arrangedQty = arrangedQty.add(itemArrangedQty);
			// Stops once more than the initial shortage has been arranged or the redirected last
			// item was used.
			if ((arrangedQty.compareTo(initialShortage) > 0) || (lastItemUsed.booleanValue())) {
				break;
			}
		}
		return arrangedQty;
	}

	// 键的格式为 协议行ID:开始日期-结束日期
	private String buildQuotaKey(MRPUnit unit, MRPArrangementDetailItem item)
	{
		// Reuses an existing window of the same item that contains the requirement date; otherwise
		// opens a window from the requirement date to the end of the item's period, written as
		// detailItemID:start-end.
		Long requireDate = unit.getRequireDate();
		Long detailItemID = item.getDetailItemID();
		if (quantityByCodeMap.size() > 0)
		{
			for (String key : quantityByCodeMap.keySet())
			{
				if (!detailItemID.equals(TypeConvertor.toLong(key.split(":")[0]))) {
					continue;
				}
				String range = key.split(":")[1];
				Long startDate = TypeConvertor.toLong(range.split("-")[0]);
				Long endDate = TypeConvertor.toLong(range.split("-")[1]);
				if ((startDate.longValue() <= requireDate.longValue()) && (requireDate.longValue() <= endDate.longValue())) {
					return key;
				}
			}
		}
		String str = "";
		BKCalendar periodEnd = offsetCalendar(new BKCalendar(unit.getRequireDate()), item.getPeriod(), item.getNumberofPeriods(), material.getSetTimeMode());
		str = detailItemID + ":" + unit.getRequireDate() + "-" + periodEnd.getDateLong();
		return str;
	}

	private BigDecimal getQuotaUsed(MRPUnit unit, String key)
	{
		BigDecimal usedQty = BigDecimal.ZERO;
		if (quantityByCodeMap.containsKey(key)) {
			usedQty = quantityByCodeMap.get(key);
		}
		return usedQty;
	}

	private BigDecimal clampQuantity(BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty)
	{
		// Caps at a positive maximum, then raises to a positive minimum measured against the
		// original quantity, so a minimum above the maximum wins: 30 with maximum 25 and minimum
		// 40 gives 40. Any change clears scheduleEnabled.
		BigDecimal result = quantity;
		if ((maxQty.compareTo(BigDecimal.ZERO) > 0) && (maxQty.compareTo(quantity) < 0))
		{
			result = maxQty;
			this.scheduleEnabled = false;
		}
		if ((minQty.compareTo(BigDecimal.ZERO) > 0) && (minQty.compareTo(quantity) > 0))
		{
			result = minQty;
			this.scheduleEnabled = false;
		}
		return result;
	}

	private BigDecimal limitByReleaseQuantity(BigDecimal quantity, BigDecimal releasedQty, MRPArrangementDetailItem item)
	{
		// With a maximum release quantity the amount is cut to what remains: maximum 100, released
		// 80, request 30 gives 20. Reaching the maximum exactly also clears scheduleEnabled.
		if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) == 0) {
			return quantity;
		}
		if (releasedQty.add(quantity).compareTo(item.getMaxReleaseQuantity()) >= 0)
		{
			BigDecimal remainingQty = item.getMaxReleaseQuantity().subtract(releasedQty);
			this.scheduleEnabled = false;
			return remainingQty;
		}
		return quantity;
	}

	private int sumQuota(List<MRPArrangementDetailItem> items)
	{
		int total = 0;
		for (MRPArrangementDetailItem item : items) {
			total += item.getQuota();
		}
		return total;
	}

	private void addArrangedUnit(MRPUnit unit, MRPArrangementDetailItem item, MRPBlock block, Long vendorID)
			throws Throwable
	{
		// prepareArrangedUnit creates the document first so recordQuotaAmount can store its IDs;
		// then the unit joins the block.
		prepareArrangedUnit(unit, block, vendorID);
		recordQuotaAmount(unit, item);
		MRPFormulaUtils.insertUnit(unit, block.getElements());
	}

	// 将协议生成的单元加入块并生成对应的单据信息
	private void prepareArrangedUnit(MRPUnit unit, MRPBlock block, Long vendorID)
			throws Throwable
	{
		// Like scheduleUnit, but passes the arrangement vendor to new and updated documents and
		// has no reschedule-only branch.
		bindUnfixedOrder(block, unit);
		if (depth <= 0) {
			if (unit.getIsFresh() == 1) {
				dispatchUnit(block, unit, vendorID);
			} else {
				routeUnit(block, unit, vendorID);
			}
		} else if (unit.getType() == 6) {
			createPlanOrder(unit);
		} else if (unit.getType() == 7) {
			createRequisition(unit);
		}
	}

	private void createRequisition(MRPUnit unit)
			throws Throwable
	{
		// At depth above 0 only a document number is reserved for the unit; the requisition itself
		// is not saved here.
		MM_PurchaseRequisition requisition = newBillEntity(MM_PurchaseRequisition.class, false);
		requisition.setNotRunValueChanged();
		unit.setOrderDocumentNumber(DocumentNumberUtil.getDocNumber(_context, requisition.document, "DocumentNumber"));
		unit.setItemId(1);
	}

	private void createPlanOrder(MRPUnit unit)
			throws Throwable
	{
		// Same for planned orders, also giving the unit the new order's OID.
		PP_PlanOrder planOrder = newBillEntity(PP_PlanOrder.class, false);
		planOrder.setNotRunValueChanged();
		unit.setBillID(planOrder.getOID());
		unit.setOrderDocumentNumber(DocumentNumberUtil.getDocNumber(getMidContext(), planOrder.document, "DocumentNumber"));
	}

	private void recordQuotaAmount(MRPUnit unit, MRPArrangementDetailItem item)
	{
		// Raises the item's allocated quantity, which the next sort reads, sets the unit's vendor
		// to the item's, and adds a reset-quota record with the order or requisition line ID.
		item.setAllocateQuantity(item.getAllocateQuantity().add(unit.getTotalQty()));
		unit.setFixVendorID(item.getVendorID());
		MRPResetQuotaAmount quotaAmount = new MRPResetQuotaAmount();
		resetQuotaAmounts.add(quotaAmount);
		quotaAmount.setBillDtlID4ArrangementDtl(item.getDetailItemID());
		quotaAmount.setType(unit.getType());
        
		if (unit.getType() == 6)
		{
			quotaAmount.setPlanOrderID(unit.getBillID());
			quotaAmount.setPlanOrderAmount(unit.getTotalQty());
		}
		else if (unit.getType() == 7)
		{
			quotaAmount.setRequisitionDtlID(unit.getBillDtlID());
			quotaAmount.setRequisitionAmount(unit.getTotalQty());
		}
	}

	private BigDecimal planQuantityWithLimit(MRPUnit unit, BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty, BigDecimal releasedQty, MRPArrangementDetailItem item)
			throws Throwable
	{
		// Applies lot limits, then the release limit, and sets the unit's quantities; the returned
		// net quantity is what reduces the shortage.
		BigDecimal requestedQty = quantity;
		this.scheduleEnabled = true;
		applyQuantity(unit, limitByReleaseQuantity(clampQuantity(requestedQty, minQty, maxQty), releasedQty, item), this.scheduleEnabled);

		return unit.getQty();
	}

	private BigDecimal planQuantity(MRPUnit unit, BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty)
	{
		// Same as planQuantityWithLimit without a release limit.
		BigDecimal requestedQty = quantity;
		this.scheduleEnabled = true;
		applyQuantity(unit, clampQuantity(requestedQty, minQty, maxQty), this.scheduleEnabled);
		return unit.getQty();
	}

	private void applyQuantity(MRPUnit unit, BigDecimal qty, boolean isOriginalRequirement) {
		// An unchanged request is the net quantity and scrap is added: 50 at scrap rate 0.1 gives
		// scrap 5 and total 55. A changed amount is the total and scrap is taken out: 56 / 1.1 =
		// 51 at the total's scale, times 0.1 is 5.1, raised to 6 at scale 0, leaving net 50.
		if (isOriginalRequirement) {
			unit.setQty(qty);
			unit.setQty4Scrap(qty.multiply(material.getRate4AssemblyScrap()).setScale(0, RoundingMode.CEILING));
			unit.setTotalQty(unit.getQty().add(unit.getQty4Scrap()));
		} else {
			unit.setTotalQty(qty);
			unit.setQty4Scrap(qty.divide(material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(material.getRate4AssemblyScrap()).setScale(this.blockCount, RoundingMode.CEILING));
			unit.setQty(unit.getTotalQty().subtract(unit.getQty4Scrap()));
		}
		
	}	

	/**
	 * 
	 * 获取最大批量
	 */
	private BigDecimal resolveMaxBatch(MRPArrangementDetailItem arrangementDetailItem) {
		// The item's maximum lot overrides the material's when positive; the choice is cached per
		// item.
		BigDecimal maxLotSize = BigDecimal.ZERO;
		
		//最大批量
		Long dtlID = arrangementDetailItem.getDetailItemID();
		if (this.allocatedAmounts.containsKey(dtlID)) {
			maxLotSize = this.allocatedAmounts.get(dtlID);
		} else {
			maxLotSize = material.getMaxBatch();
			if (arrangementDetailItem.getMaxLotSize().compareTo(BigDecimal.ZERO) > 0)
				maxLotSize = arrangementDetailItem.getMaxLotSize();
			
			allocatedAmounts.put(dtlID, maxLotSize);
		}
		
		return maxLotSize;
	}

	/**
	 * 获取最小批量
	 */
	private BigDecimal resolveMinBatch(MRPArrangementDetailItem arrangementDetailItem) {
		// The item's minimum lot overrides the material's when positive; the choice is cached per
		// item.
		BigDecimal minLotSize = BigDecimal.ZERO;
		
		//最小批量
		Long dtlID = arrangementDetailItem.getDetailItemID();
		if (this.minBatches.containsKey(dtlID)) {
			minLotSize = this.minBatches.get(dtlID);
		} else {
			minLotSize = material.getMinBatch();
			if (arrangementDetailItem.getMinLotSize().compareTo(BigDecimal.ZERO) > 0)
				minLotSize = arrangementDetailItem.getMinLotSize();
			
			minBatches.put(dtlID, minLotSize);
		}
		
		return minLotSize;
	}

	/**
	 * 在已有的建议资料中找到与本条新的建议相匹配的建议的索引，并生成相应的处理方式
	 */
	private void bindUnfixedOrder(MRPBlock block, MRPUnit unitInfo) {
		
		// fixedCount 3 means old suggestions are never reused, so every unit is fresh.
		if(this.fixedCount == TypeConvertor.toInteger(3)) {
			unitInfo.setIsFresh(1);
			return ;
		}
		
		int suggestType = unitInfo.getType();
		List<MRPUnit> unfixedPlanOrders = block.getUnfixPldOrds();
		List<MRPUnit> unfixedPlanRequirements = block.getUnfixPurchaseReqs();
		
		if (suggestType == 6 && unfixedPlanOrders != null && unfixedPlanOrders.size() > 0) {
			// A match replaces the old unit at the same index and inherits its document number,
			// bill and reservation, so routeUnit updates that document instead of creating one;
			// the old unit leaves the list and is not deleted later.
			int sugIdx = block.findIndex4UnfixPldOrds(unitInfo);
			if (sugIdx < 0) {
				unitInfo.setIsFresh(1);
				return;
			}
			
			MRPUnit oldUnitInfo = unfixedPlanOrders.get(sugIdx);
			
			unfixedPlanOrders.remove(sugIdx);
			unfixedPlanOrders.add(sugIdx, unitInfo);
			
			unitInfo.setOrderDocumentNumber(oldUnitInfo.getOrderDocumentNumber());
			unitInfo.setBillID(oldUnitInfo.getBillID());
			if(oldUnitInfo.getResbID() > 0)
				unitInfo.setResbID(oldUnitInfo.getResbID());
			unitInfo.setIsModified(1);
		} else if (suggestType == 7 && unfixedPlanRequirements != null && unfixedPlanRequirements.size() > 0) {
			// Requisitions also inherit the item and line IDs.
			int sugIdx = block.findIndex4UnfixPurchaseReqs(unitInfo);
			if (sugIdx < 0) {
				unitInfo.setIsFresh(1);
				return;
			}
			
			MRPUnit oldUnitInfo = unfixedPlanRequirements.get(sugIdx);
			
			unfixedPlanRequirements.remove(sugIdx);
			unfixedPlanRequirements.add(sugIdx, unitInfo);
			
			unitInfo.setOrderDocumentNumber(oldUnitInfo.getOrderDocumentNumber());
	        
			unitInfo.setItemId(oldUnitInfo.getItemID());
			unitInfo.setBillID(oldUnitInfo.getBillID());
			unitInfo.setBillDtlID(oldUnitInfo.getBillDtlID());
			if(oldUnitInfo.getResbID() > 0)
				unitInfo.setResbID(oldUnitInfo.getResbID());
			unitInfo.setIsModified(1);
		} else
			unitInfo.setIsFresh(1);
		
		return;
	}

	/**
	 * 设置建议类型：计划订单（PA）或采购申请（BA）
	 */
	private void determineUnitType(MRPUnit unitInfo) {
		
		// Plan schemes always give planned orders; special stock B gives requisitions.
		if(this.fixedOrderID > 0) {
			
			unitInfo.setType(6);
			
		} else if("B".equalsIgnoreCase(unitInfo.getSpecialSt())) {
			
			unitInfo.setType(7);
			
		} else if (material.getPuyType().equalsIgnoreCase("F")) {
			// 对于第二层结构，只有开启期早于单据日期时生成采购申请，否则生成计划订单
			
			if (this.levelCounter == 1) {
				// External procurement: level 1 plans orders; level 2 plans requisitions only when
				// the document date is after the opening date, unless plan type 3; deeper levels
				// plan requisitions unless plan type 3.
				unitInfo.setType(6);
			} else if (this.levelCounter == 2) {
				if(unitInfo.getPlanType() == 3) {
					unitInfo.setType(6);
				} else if(this.documentDate.compareTo(unitInfo.getOpeningPeriod()) > 0) {
					unitInfo.setType(7);
				} else {
					unitInfo.setType(6);
				}
			} else {
				if(unitInfo.getPlanType() == 3) {
					unitInfo.setType(6);
				} else {
					unitInfo.setType(7);
				}
			}
			
			if(unitInfo.getStorageLocationID() <= 0) {
				unitInfo.setStorageLocationID(material.getProcurementStorageLocationID());
			}
			
		} else {
			
			unitInfo.setType(6);
			if(unitInfo.getStorageLocationID() <= 0) {
				unitInfo.setStorageLocationID(material.getProcurementStorageLocationID());
			}
		}
		
		if(unitInfo.getType() == 6) {
			unitInfo.setMRPElementCode("PA");
		} else if(unitInfo.getType() == 7) {
			unitInfo.setMRPElementCode("BA");
		}
		// 添加建议类型日志
		LogUtils.instance.addSuggestType(unitInfo.getType(), unitInfo.getPurType());
	}

	/**
	 * Returns the end of the period starting at source. Mode 0, period type T or a plant without
	 * the planning-before setting add span periods and make source the base date; other modes snap
	 * to period boundaries and may change source in place.
	 */
	private BKCalendar offsetCalendar(BKCalendar source, String periodType, int span, int mode) {
		BKCalendar target = source.clone();
		
		if ((mode == 0) || (periodType.matches("T")) || (plant.getPlanBefore() == 0)) {
			target.add(periodType, span, calendars);
			this.baseCalendar = source.clone();
		} else {
			target = shiftByPeriodMode(mode, periodType, span, source, target);
		}
		
		return target;
	}

	/**
	 * Modes 1 and 4 snap backward, 2 and 3 forward; any other mode returns target unchanged.
	 */
	private BKCalendar shiftByPeriodMode(int mode, String periodType, int span, BKCalendar source, BKCalendar target) {
		if ((mode == 1) || (mode == 4)) {
			target = shiftPeriodBackward(periodType, span, source, target, mode);
		} else if ((mode == 2) || (mode == 3)) {
			target = shiftPeriodForward(periodType, span, source, target, mode);
		}
		return target;
	}

	private BKCalendar shiftPeriodForward(String periodType, int span, BKCalendar source, BKCalendar target, int mode) {
		// Monthly and weekly periods snap forward to their boundaries, and mode 3 also sets
		// baseCalendar; other period types return target unchanged.
		if (periodType.matches("M")) {
			target.add(2, (span - 1));
			target.set(5, 1);
			target.roll(5, -1);
			source.set(5, source.getActualMaximum(5));
			if (mode == 3) {
				this.baseCalendar = source.clone();
				this.baseCalendar.set(5, 1);
			}
		} else if (periodType.matches("W")) {
			target.add(4, span);
			target.set(7, 1);
			source.set(7, 1);
			source.add(3, 1);
			if (mode == 3) {
				this.baseCalendar = source.clone();
				this.baseCalendar.set(7, 2);
				this.baseCalendar.add(3, -1);
			}
		} 
		return target;
	}

	private BKCalendar shiftPeriodBackward(String periodType, int span, BKCalendar source, BKCalendar target, int mode) {
		// Monthly and weekly periods snap backward to their boundaries; mode 4 then takes the
		// moved source as baseCalendar.
		if (periodType.matches("M")) {
			target.add(2, span);
			target.set(5, 1);
			target.add(5, -1);
			source.set(5, 1);
		} else if (periodType.matches("W")) {
			target.add(4, span);
			target.set(7, 2);
			source.set(7, 2);
		}
		if (mode == 4) {
			this.baseCalendar = source.clone();
		}
		return target;
	}	

	private void planStartDate(MRPUnit unitInfo, BKCalendar dueDate) {
		// Backward schedules a suggestion from its due date; msg only labels the log entry and is
		// replaced when forward scheduling is taken.
		String msg = "\u5012\u6392";
		
		BKCalendar avaDate = new BKCalendar(dueDate.getDateLong());
		String suggestType = unitInfo.getPurType();
		LogUtils.instance.addSuggestBaseDate(avaDate, suggestType, this.material.getTime4E(),this.material.getTime4F(), this.material.getTime4DealLater());
		// Inside the fixed time fence with fix type 1 or 3 the date moves to the fence.
		if (this.fixedTimeFrame > 0 && dueDate.compareTo(this.fixedCalendar) < 0 && (this.material.getFixType() == 1 || this.material.getFixType() == 3)) 
			avaDate = this.fixedCalendar.clone();
		
		// Set time modes 2 and 3 look for a working day in the opposite direction.
		avaDate.freshDayNotRest(this.calendars, (this.material.getSetTimeMode()!=2 && this.material.getSetTimeMode()!=3)?1:-1);
		// Mode 4 starts from baseCalendar as last set, normally by offsetCalendar for the demand's
		// period.
		if (this.material.getSetTimeMode() != 4) {
			deriveTimeWindow(avaDate);
		}
		
		else {
			this.shiftCalendar = this.baseCalendar.clone();
			avaDate = computeAvaCalendar();
		}
		
		if (unitInfo.getPlanType() != 3) {
			// A start before the planning date with the plant's planning-before setting 0 switches
			// to forward scheduling from that date.
			if (this.plant.getPlanBefore() == 0 && this.shiftCalendar.compareTo(this.calendar) < 0) {
				rescheduleUnit(unitInfo, dueDate, this.material.getSetTimeMode());
				msg = "\u987a\u6392";
			} else {
				BKCalendar tmpDate = this.shiftCalendar.clone();
				tmpDate.freshDayNotRest(this.calendars, 1);

				if (this.plant.getPlanBefore() == 0 && tmpDate.compareTo(this.calendar) < 0) {
					rescheduleUnit(unitInfo, tmpDate, this.material.getSetTimeMode());	
					msg = "\u987a\u6392";
				} else {
					unitInfo.setAvaDate(avaDate.getDateLong());
					// Mode 3 can move the start back to the period's base date.
					if (this.material.getSetTimeMode() == 3 && this.baseCalendar.getDateLong() < tmpDate.getDateLong()) {
						tmpDate = this.baseCalendar;
						tmpDate.freshDayNotRest(this.calendars, 1);
					}
					unitInfo.setStartDate(tmpDate.getDateLong());
					
					unitInfo.setEndDate(this.dayCalendar.getDateLong());
				}
			}
		} else {
			unitInfo.setAvaDate(avaDate.getDateLong());
			unitInfo.setStartDate(this.shiftCalendar.getDateLong());
			unitInfo.setEndDate(this.dayCalendar.getDateLong());
		}
		LogUtils.instance.addSuggestStartDate(unitInfo.getAvaDate(), new BKCalendar(unitInfo.getStartDate()), msg);
		unitInfo.setGRPT(this.material.getTime4DealLater());
		unitInfo.setRequireDate(dueDate.getDateLong());
		
		// The opening date is the start date minus the opening period in working days.
		unitInfo.setOpeningPeriod(unitInfo.getStartDate());
		int days = -1 * this.material.getOpeningPeriod();
		BKCalendar tmpDate = new BKCalendar(unitInfo.getOpeningPeriod());
		tmpDate.moveDay(days, this.calendars);
		unitInfo.setOpeningPeriod(tmpDate.getDateLong());
	

	}

	/**
	 * From an availability date: finish is availability minus goods receipt working days; start is
	 * finish minus planned delivery calendar days and purchase processing working days for
	 * external procurement, or minus in-house working days. Finish goes to dayCalendar and start
	 * to shiftCalendar.
	 */
	private void deriveTimeWindow(BKCalendar availobj) {
		int days = 0;

		this.dayCalendar = new BKCalendar(availobj.getDateLong());
		days = this.material.getTime4DealLater() * -1;
		this.dayCalendar.moveDay(days, this.calendars);
		this.shiftCalendar = this.dayCalendar.clone();

		if (this.material.getPuyType().equalsIgnoreCase("F")) {
			days = -1 * this.material.getTime4F();
			// add(5, days) matches add(Calendar.DATE, ...) in calculateRltDate, so delivery time
			// counts calendar days.
			this.shiftCalendar.add(5, days);
			days = -1 * this.plant.getTime2DealPurReq();
			this.shiftCalendar.moveDay(days, this.calendars);
		} else {
			days = -1 * this.material.getTime4E();
			this.shiftCalendar.moveDay(days, this.calendars);
		}

	}

	private void rescheduleUnit(MRPUnit lastInfo, BKCalendar requireObj, int modeValue) {
		// Forward schedules from the next working day after the planning date and flags the unit
		// as rescheduled, which scheduleUnit checks to clear an old fixed vendor.
		BKCalendar dueDate = this.calendar.clone();
		dueDate.freshDayNotRest(this.calendars, 1);
		
		BKCalendar schedule = adjustByPeriod(dueDate, modeValue);
		lastInfo.setStartDate(this.shiftCalendar.getDateLong());
		lastInfo.setEndDate(this.dayCalendar.getDateLong());
		
		lastInfo.setAvaDate(schedule.getDateLong());
		lastInfo.setReSchedule(1);
		lastInfo.setReScheduleDate(dueDate.getDateLong());
	}

	private BKCalendar computeAvaCalendar() {
		int days = 0;

		// Forward from baseCalendar: finish after processing and delivery days, then moved to a
		// working day, for external procurement, or after in-house days otherwise; availability is
		// finish plus goods receipt days. dayCalendar keeps the finish.
		this.dayCalendar = this.baseCalendar.clone();
		if (this.material.getPuyType().equalsIgnoreCase("F")) {
			days = this.plant.getTime2DealPurReq();
			this.dayCalendar.moveDay(days, this.calendars);
			days = this.material.getTime4F();
			this.dayCalendar.add(5, days);
			this.dayCalendar.freshDayNotRest(this.calendars, 1);

		} else {
			days = this.material.getTime4E();
			this.dayCalendar.moveDay(days, this.calendars);
		}
		BKCalendar availabeDate = this.dayCalendar.clone();
		availabeDate.moveDay(this.material.getTime4DealLater(), this.calendars);
		return availabeDate;
	}

	private BKCalendar adjustByPeriod(BKCalendar dueDate, int modeValue) {
		// Computes the earliest forward schedule, then for monthly or weekly periods recomputes it
		// at the period boundary; the resulting window ends up in shiftCalendar and dayCalendar.
		this.baseCalendar = dueDate.clone();
		BKCalendar scheduleDate = computeAvaCalendar();

		if ((modeValue == 0) || (this.material.getPeriodType().matches("T"))) {
			this.shiftCalendar = dueDate.clone();
		} else if (this.material.getPeriodType().matches("M")) {
			scheduleDate = adjustMonthly(modeValue, scheduleDate);
		} else if (this.material.getPeriodType().matches("W")) {
			scheduleDate = adjustWeekly(modeValue, scheduleDate);
		}
		return scheduleDate;
	}

	private BKCalendar adjustWeekly(int modeValue, BKCalendar scheduleDate) {
		if (modeValue == 1) {
			scheduleDate.set(7, 7);
			scheduleDate.freshDayNotRest(this.calendars, 1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 2 || modeValue == 3) {
			scheduleDate.set(7, 1);
			scheduleDate.add(3, 1);
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 4) {
			this.shiftCalendar = this.calendar.clone();
			this.shiftCalendar.add(3, 1);
			this.shiftCalendar.set(7, 2);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
			this.baseCalendar = this.shiftCalendar.clone();
			scheduleDate = computeAvaCalendar();
		}
		return scheduleDate;
	}

	private BKCalendar adjustMonthly(int modeValue, BKCalendar scheduleDate) {
		// Field 5 is the same day-of-month field that calculateRltDate names Calendar.DATE, so
		// set(5, getActualMaximum(5)) moves to month end and set(5, 1) to its first day. Mode 4
		// starts the window on the first working day of the month and schedules forward from it.
		if (modeValue == 1) {
			if (this.baseCalendar.getDateLong() < scheduleDate.getDateLong()) {
				scheduleDate.set(5, scheduleDate.getActualMaximum(5));
				scheduleDate.moveDay(1, this.calendars);
			} else {
				scheduleDate.set(5, 1);
				scheduleDate.freshDayNotRest(this.calendars, 1);
			}
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 2) {
			scheduleDate.set(5, scheduleDate.getActualMaximum(5));
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 3) {
			scheduleDate.set(5, scheduleDate.getActualMaximum(5));
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
			this.shiftCalendar.set(5, 1);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
		} else if (modeValue == 4) {
			this.shiftCalendar = scheduleDate.clone();
			this.shiftCalendar.set(5, 1);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
			this.baseCalendar = this.shiftCalendar.clone();
			scheduleDate = computeAvaCalendar();
		}
		return scheduleDate;
	}

	/**
	 * Sizes one suggestion and returns the new running stock. poQty starts as the shortage,
	 * reservedQty minus runningStock. Lot rules apply unless the preceding unit is a direct
	 * purchase: rounding value, fixed batch for period type F, minimum lot with look-ahead, then
	 * maximum and minimum lot.
	 */
	private BigDecimal calcPlannedQuantity(MRPBlock block, MRPUnit unitInfo, BigDecimal runningStock, BigDecimal reservedQty, int rowIndex, List<MRPUnit> suggestInfoArray) throws Throwable {
		boolean fixQuantity = true; 
		
		//库存差额 = 需求量 - 现有量（需求可用量）
		BigDecimal poQty = runningStock.subtract(reservedQty).negate();
		
		boolean fixedArrangement = false; // 是否是固定安排
		if (suggestInfoArray != null && !suggestInfoArray.isEmpty()) {
			// rowIndex points past the demands calculateBlock merged, so rowIndex - 1 is the last
			// of them.
			MRPUnit pdh = suggestInfoArray.get(rowIndex - 1);
			fixedArrangement = pdh.isDirectPurchase(_context);
		}		
		
		if ((block.getMode() == 0 || block.getMode() == 6 || block.getMode() == 99) && this.material.getRoudingValue().compareTo(BigDecimal.ZERO) > 0) {
			// Rounding up to a multiple: shortage 23 with rounding 10 gives 30.
			BigDecimal dq = poQty.divide(this.material.getRoudingValue(), 0,BigDecimal.ROUND_UP);
			poQty = this.material.getRoudingValue().multiply(dq);
		}
		
		if (!fixedArrangement && this.material.getPeriodType().equalsIgnoreCase("F")) {
			BigDecimal fixedBatch = this.material.getFixedBatch();
			unitInfo.setTotalQty(fixedBatch);
			unitInfo.setQty4Scrap(BigDecimal.ZERO);		
			
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				// A fixed batch includes scrap for in-house parts: batch 110 at rate 0.1 gives
				// scrap 10 and net 100.
				BigDecimal scrapQty = fixedBatch.divide(this.material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(this.material.getRate4AssemblyScrap()); 
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(scrapQty, this.material.getBaseUnitID(), 0));
			}

			// 添加固定批量的物料的库存日志
			LogUtils.instance.calcFixedQuantity(unitInfo.getTotalQty(),unitInfo.getQty4Scrap());
			unitInfo.setQty(unitInfo.getTotalQty().subtract(unitInfo.getQty4Scrap()));
	
			return runningStock.add(unitInfo.getQty());
			
		}
		
		boolean finalFix = false; // 记录最终是否取最小批量
		if (!fixedArrangement && this.material.getFixType() > 0 && poQty.compareTo(this.material.getMinBatch()) < 0) {
			// If the shortage plus all remaining demand fits in the minimum lot, exactly that sum
			// is ordered: minimum 100, shortage 30 and 50 still to come give 80.
			BigDecimal dq = poQty.add(sumDemandFrom(suggestInfoArray, rowIndex));
			if (dq.compareTo(this.material.getMinBatch()) <= 0) {
				finalFix = true;
				poQty = unitFormula.setScaleByUnit(dq, this.material.getBaseUnitID(), 0);
			}
			
		}
		
		if (!fixedArrangement && !finalFix) {
			if (this.material.getMaxBatch().compareTo(BigDecimal.ZERO) > 0 && this.material.getMaxBatch().compareTo(poQty) < 0) {
				fixQuantity = false;
				poQty = unitFormula.setScaleByUnit(this.material.getMaxBatch(), this.material.getBaseUnitID(), 0);
				LogUtils.instance.maxBatchSize(this.material.getMaxBatch());
			}
			
			if (fixQuantity && this.material.getMinBatch().compareTo(BigDecimal.ZERO) > 0 && this.material.getMinBatch().compareTo(poQty) > 0) {
				fixQuantity = false;
				poQty = unitFormula.setScaleByUnit(this.material.getMinBatch(), this.material.getBaseUnitID(), 0);
				LogUtils.instance.minBatchSize(this.material.getMinBatch());
			}
		}
		
		// An unchanged quantity is net with scrap added; a lot-limited one is the total with scrap
		// taken out.
		if (fixQuantity) {
			unitInfo.setQty(poQty);
			unitInfo.setQty4Scrap(BigDecimal.ZERO);
			
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				BigDecimal scrapQty = poQty.multiply(this.material.getRate4AssemblyScrap()); 
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(scrapQty, this.material.getBaseUnitID(), 0));
			}
			
			unitInfo.setTotalQty(unitInfo.getQty().add(unitInfo.getQty4Scrap()));
		} else {
			unitInfo.setTotalQty(poQty);

			unitInfo.setQty4Scrap(BigDecimal.ZERO);
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				BigDecimal qty = poQty.divide(this.material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(this.material.getRate4AssemblyScrap());
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(qty,this.material.getBaseUnitID(),0));
			}
			unitInfo.setQty(unitInfo.getTotalQty().subtract(unitInfo.getQty4Scrap()));
		}
		
		runningStock = runningStock.add(unitInfo.getQty());
		
		// 添加建议数量日志
		LogUtils.instance.addSuggestQuantity(unitInfo.getTotalQty(), unitInfo.getQty4Scrap());
		return runningStock;
	}

	/**
	 * Initialises a new suggestion from the block and the demand just before rowIndex:
	 * direct-purchase binding, source demand for period types F and Z, special stock and identity
	 * by block mode, plan type, purchase type and special key from the material, requirement type.
	 * It starts as a receipt (direction 1) of type 6 and is marked calculated.
	 */
	private void fillUnitAttributes(MRPUnit unitInfo, MRPBlock block, List<MRPUnit> suggestInfoArray, int rowIndex) throws Throwable {
		MRPUnit lastInfo = null;
		if (suggestInfoArray != null && suggestInfoArray.size()> rowIndex -1) {
			lastInfo = suggestInfoArray.get(rowIndex - 1);
		}
		// 记录上一个是否是固定安排，用于赋预留ID
		boolean lastIsDirectArrangement = lastInfo != null && lastInfo.isDirectPurchase(_context);
		
		// A direct-purchase demand passes its reservation and parent on, so the suggestion becomes
		// a direct purchase too.
		if(lastIsDirectArrangement){
			unitInfo.setBindingReservationID(lastInfo.getBindingReservationID());
			unitInfo.setBindingReservationDetailID(lastInfo.getBindingReservationDetailID());
			// 标记为固定安排
			unitInfo.setDirectPurchase(true);
			unitInfo.setSuperDirectPurchaseID(lastInfo.getDemandSrcPlanOrderID());
			unitInfo.setSrcMRPElementCode(lastInfo.getSrcMRPElementCode());
			if("PA".equals(lastInfo.getSrcMRPElementCode())){
				unitInfo.setSuperDirectPurchaseComponentID(lastInfo.getSuperDirectPurchaseComponentID());
			}
		}
		unitInfo.setMatID(this.materialID);
		unitInfo.setPlantID(this.plantID);
		unitInfo.setOtherPlantID(this.plantID);

		if ((!lastIsDirectArrangement) && (material.getPeriodType().equalsIgnoreCase("F") || material.getPeriodType().equalsIgnoreCase("Z")) && lastInfo != null) {
			// 沿用上一条建议的需求来源
			unitInfo.setDemandSrcPlanOrderID(lastInfo.getDemandSrcPlanOrderID());
			unitInfo.setSrcDemand_MRPElementID(lastInfo.getSrcDemand_MRPElementID());
			unitInfo.setSrcDemand_OrderID(lastInfo.getSrcDemand_OrderID());
			unitInfo.setSrcDemand_OrderBillDtlID(lastInfo.getSrcDemand_OrderBillDtlID());
		}
		if (block.getMode() == 1) {
			unitInfo.setSpecialSt("E");
			unitInfo.setIdentity_E(block.getSalesOrdID());
			unitInfo.setIdentity_E_Item(block.getIdentityID());
			int index = rowIndex - 1;
			if (this.material.getConfigurableMaterial() == 1 && block.getMaterialClassificationCharacteristicList_SaleOrder() != null) {
				if (suggestInfoArray != null && index >= 0) {
					MRPUnit lastPdh = suggestInfoArray.get(index);
					if (lastPdh.getType() == 5 || lastPdh.getType() ==  3) {
						unitInfo.setBOMBillID(lastPdh.getBOMBillID());
						unitInfo.setBOMBillDtlID(lastPdh.getBOMBillDtlID());	
						
						unitInfo.setBOMBillID_SuperBOM(lastPdh.getBOMBillID_SuperBOM());
						unitInfo.setBOMBillDtlID_SuperBOM(lastPdh.getBOMBillDtlID_SuperBOM());						
					}
				}
			}
			
		} else if (block.getMode() == 5) {
			unitInfo.setSpecialSt("Q");
			unitInfo.setIdentity_Q(block.getIdentityID());	
		} else if (block.getMode() == 7) {
			unitInfo.setSpecialSt("B");
			unitInfo.setIdentity_B(block.getIdentityID());	
		} else {
			if (suggestInfoArray != null && suggestInfoArray.size() > 0) {
				MRPUnit unitInfo1 = suggestInfoArray.get(0);
				unitInfo.setStorageLocationID(unitInfo1.getStorageLocationID());
			}
			unitInfo.setSpecialSt("_");
		}

		// Mode 3 gives plan type 3, mode 4 plan type 2, the rest 1; determineUnitType and
		// planStartDate branch on it.
		if (block.getMode() == 3) {
			unitInfo.setPlanType(3);
		} else if (block.getMode() == 4) {
			unitInfo.setPlanType(2);
		} else {
			unitInfo.setPlanType(1);
		}
		
		unitInfo.setDirection(1);
		unitInfo.setType(6);
		
		// A special procurement type decides procurement type and key, and a positive requirement
		// plant becomes the other plant.
		MRPSpecialPurType so = this.material.getSpPurtype();
		if (so != null) { 
			unitInfo.setPurType(so.getPurType());
			unitInfo.setSpecialGain(so.getSpecialGain());
		    if(so.getRequirementPlantID() > 0)
		    	unitInfo.setOtherPlantID(so.getRequirementPlantID());
		} else if (this.material.getPuyType().equalsIgnoreCase("F")) {
			unitInfo.setSpecialGain("_");
			unitInfo.setPurType("F");
		} else {
			unitInfo.setSpecialGain("E");
			unitInfo.setPurType("E");
		}
		
		if (block.getMode() == 7) {
			unitInfo.setSpecialGain("C");
		}

		if (lastInfo != null) {
			unitInfo.setRequirementTypeID(lastInfo.getRequirementTypeID());
		}
        unitInfo.setIsCaculated(true);

	}

}
