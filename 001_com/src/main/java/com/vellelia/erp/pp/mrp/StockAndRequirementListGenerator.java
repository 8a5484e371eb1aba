/*
 * Builds a stock and requirements list for the plants and materials in Arguments. Each enabled
 * source is queried through GenSQLUtils, parsed into bill entities and filed into MRPBlock lists
 * that Properties holds per plant and material, either as head stock or as MRPUnit elements. The
 * sources are stock, independent requirements, sales, purchase, production, planned and
 * maintenance orders, reservations, requisitions, forecasts and outbound deliveries. Index 0 of
 * each list serves as the main block; other blocks are found or created by special stock, vendor,
 * customer, storage location or mode. run() fills every enabled source, then runs consumption and
 * covers negative balances. hasAnyDemand loads sources only until demand appears.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.entity.Arguments;
import com.vellelia.erp.pp.mrp.entity.MaterialOfPlant;
import com.vellelia.erp.pp.mrp.entity.Properties;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps no state of its own beyond the three final fields. Every add method writes into the block
 * lists and consumption lists reached through properties, and the public getters read those same
 * structures back.
 */
public class StockAndRequirementListGenerator {
	private final RichDocumentContext context;
	private final Arguments arguments;
	/**
	 * Gives access to the block lists, lookups and consumption lists used by every add method.
	 * Built and initialised in the constructor, so no add method runs before init().
	 */
	private final Properties properties;

	public StockAndRequirementListGenerator(RichDocumentContext context,
			Arguments arguments) throws Throwable {
		super();
		this.context = context;
		this.arguments = arguments;
		this.properties = new Properties(this.context, this.arguments);
		// Called once, before any add method can read from or write to properties.
		this.properties.init();
	}

	/**
	 * Convenience entry point: builds the generator, which initialises properties, fills all
	 * enabled sources through run(), and returns the instance so the caller can read the blocks
	 * through the getters.
	 */
	public static StockAndRequirementListGenerator run(
			RichDocumentContext context, Arguments arguments)
			throws Throwable {
		StockAndRequirementListGenerator worker = new StockAndRequirementListGenerator(
				context, arguments);
		worker.run();
		return worker;
	}
	
	/**
	 * Checks only the plant and material taken from Arguments; the two-argument form below does
	 * the loading.
	 */
	public boolean hasAnyDemand() throws Throwable {
		Long plantID = arguments.getPlantID();
		Long materialID = arguments.getMaterialID();
		
		return hasAnyDemand(plantID, materialID);
	}
	
	/**
	 * Loads sources in the same order as run(), but re-checks before each one whether the given
	 * plant and material already show demand, and stops loading once they do. Example: with stock
	 * and sales orders enabled, if stock alone leaves a block with positive safety stock,
	 * hasDemand is true after addStock and no sales orders are queried. Each add method still
	 * loads for every plant and material in Arguments, not only the pair given. Consumption and
	 * negative-balance handling are not run here.
	 */
	public boolean hasAnyDemand(Long plantID, Long materialID) throws Throwable {
		boolean hasAny = false;
		// The assignment inside the condition stores the check result. Once it is true, every
		// later condition short-circuits and no further source is loaded.
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderStock()) {
			this.addStock();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderPIR()) {
			this.addPlanIndependentRequires();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderSaleOrder()) {
			this.addSaleOrders();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderPurchaseOrder()) {
			this.addPurchaseOrders();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderProductionOrder()) {
			this.addProductionOrders();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderReservation()) {
			this.addReservations();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderPurchaseReq()) {
			this.addPurchaseRequisitions();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderPlanOrder()) {
			this.addPlanOrders();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderForecastPlanRequirement()) {
			this.addForecastRequirements();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderOutBoundDelivery()) {
			this.addOutboundDeliveries();
		}
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID)) && arguments.isConsiderMaintenanceOrder()) {
			this.addMaintenanceOrders();
		}
		// This last check covers the final source loaded. If no source was enabled at all, it
		// judges the blocks exactly as properties built them.
		if (!hasAny && !(hasAny=hasDemand(plantID, materialID))) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Demand here means a block with a safety-stock unit above zero, or with at least one demand
	 * unit; stock and supply alone never count. A null block list gives false.
	 */
	private boolean hasDemand(Long plantID, Long materialID) throws Throwable {
		List<MRPBlock> blocks = this.properties.get(plantID, materialID).getBlocks();
		if (blocks != null) {
			for (MRPBlock block : blocks) {
				MRPUnit saftyStock = block.getSaftyStock();
				if (saftyStock != null && saftyStock.getQty().compareTo(BigDecimal.ZERO) > 0) {
					return true;
				}
				List<MRPUnit> demand = block.getDemand();
				if (demand != null && demand.size() > 0) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Returns the blocks for the single plant and material in Arguments, after inserting up to two
	 * zero-quantity marker units into the main block. An FH unit carries the PTF head ID when that
	 * ID is positive. A DD unit carries the discontinuation date when the MRP view's
	 * discontinuation indicator is 1. Each call performs these inserts again.
	 */
	public List<MRPBlock> getSingleBlocks() throws Throwable {
		Long plantID = this.arguments.getPlantID();
		Long materialID = this.arguments.getMaterialID();
		Long headID = this.properties.getPTF(plantID, materialID);
		EGS_Material_Plant mrpView = this.properties.getMRPView(plantID,
				materialID);
		List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
				materialID);
		// headID is unboxed for the comparison, so getPTF must return a non-null value here.
		if (headID > 0) {
			MRPFormulaUtils.insertUnit2Block(new MRPUnit(plantID, materialID,
					0L, "FH", "_", -1, 0,
					BigDecimal.ZERO, headID), blocks.get(0));
		}
		if (mrpView.getDiscontinuationIndicator() == 1) {
			MRPFormulaUtils.insertUnit2Block(new MRPUnit(plantID, materialID,
					0L, "DD", "_", -1, 0,
					BigDecimal.ZERO, mrpView.getDiscontinuationDate()),
					blocks.get(0));
		}
		return blocks;
	}

	/**
	 * These views are only complete after run() or hasAnyDemand has filled the sources.
	 */
	public Map<Long, List<MRPBlock>> getBlocks4Plant(Long plantID) {
		return this.properties.getBlocksByPlant(plantID);
	}

	public Map<Long, List<MRPBlock>> getBlocks4Material(Long materialID) {
		return this.properties.getBlocksByMaterial(materialID);
	}
	
	public List<List<MRPBlock>> getAllBlocks() {
		return this.properties.getAllBlocks();
	}

	/**
	 * Fills every source whose consider flag is set, in a fixed order, and then runs two steps
	 * that need all sources present. addConsumptions works on the consumption and
	 * other-requirement lists that addPlanIndependentRequires, addSaleOrders and
	 * addOutboundDeliveries feed. adjustNegativeBalances walks the finished blocks. The elapsed
	 * time is logged at info level.
	 */
	public void run() throws Throwable {
		// The argument check runs before timing starts and before any query is sent.
		this.arguments.checkArgsIsEnough();
		
		long startTime = System.currentTimeMillis();
		
		if (this.arguments.isConsiderStock()) {
			this.addStock();
		}
		if (this.arguments.isConsiderPIR()) {
			this.addPlanIndependentRequires();
		}
		if (this.arguments.isConsiderSaleOrder()) {
			this.addSaleOrders();
		}
		if (this.arguments.isConsiderPurchaseOrder()) {
			this.addPurchaseOrders();
		}
		if (this.arguments.isConsiderProductionOrder()) {
			this.addProductionOrders();
		}
		if (this.arguments.isConsiderReservation()) {
			this.addReservations();
		}
		if (this.arguments.isConsiderPurchaseReq()) {
			this.addPurchaseRequisitions();
		}
		if (this.arguments.isConsiderPlanOrder()) {
			this.addPlanOrders();
		}
		if (this.arguments.isConsiderForecastPlanRequirement()) {
			this.addForecastRequirements();
		}
		if (this.arguments.isConsiderOutBoundDelivery()) {
			this.addOutboundDeliveries();
		}
		if (this.arguments.isConsiderMaintenanceOrder()) {
			this.addMaintenanceOrders();
		}
		// Runs whatever the consider flags say, so it must stay after every add call; moving it
		// earlier would consume against incomplete requirement lists.
		this.addConsumptions();
		this.adjustNegativeBalances();
		
		long endTime = System.currentTimeMillis();
		LogSvr.getInstance().info(
				"库存需求清单取数花费时间: " + (endTime - startTime) + "(ms)");
	}

	/**
	 * Adds stock balances per stock type to a block's head element rather than as separate
	 * elements. Rows whose stock type is not among the plant's available stock types are skipped.
	 * The special identity picks the block: E a sales-order block (positive balances only), Q a
	 * project block, O a vendor block, B a customer block, K the main block, and _ either the main
	 * block or a storage-location block. Any other identity is dropped.
	 */
	private void addStock() throws Throwable {
		// The sales order ID is selected under the alias SaleOrderID, because it is not an entity
		// field; it is read back from the row further down.
		SqlString sql = new SqlString().append("select m.*, s.", "SOID", " ",
				"SaleOrderID");
		sql = GenSQLUtils.getStockSQL(sql, this.arguments.getMaterials(),
				this.arguments.getPlants());
		sql.append(GenSQLUtils.Stock_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		List<EMM_MaterialStorage> stocks = EMM_MaterialStorage.parseRowset(
				this.context, dt);
		// A null parse result adds nothing.
		if (stocks == null)
			return;
		for (EMM_MaterialStorage stock : stocks) {
			Long plantID = stock.getPlantID();
			Long materialID = stock.getMaterialID();
			MRPPlant mrpPlant = this.properties.getPlant(plantID);
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			// The list must be non-empty, since index 0 is taken as the main block without a
			// check.
			MRPBlock mainBlock = blocks.get(0);
			MRPUnit mainUnit = mainBlock.getHeadElement();
			if (!mrpPlant.getAvaliableStockType()
					.contains(stock.getStockType()))
				continue;

			// matches() is a full regular-expression match, so only the exact one-letter identity
			// qualifies. A null identity would throw here.
			if (stock.getSpecialIdentity().matches("E")) { // 特殊库存SD
				if (stock.getStockBalanceQuantity().compareTo(BigDecimal.ZERO) <= 0)
					continue;
				// Reads the extra SaleOrderID column from the same result row that the entity's
				// bookmark points to.
				Long SaleOrderID = TypeConvertor.toLong(dt.getObject(
						stock.getBookMark(), "SaleOrderID"));
				MRPBlock sgBlock = MRPBlock.getSDBlock(SaleOrderID,
						stock.getDynIdentityID(), blocks, materialID, plantID,
						this.properties.getStartDate());
				sgBlock.getHeadElement().setStockByType(
						stock.getStockBalanceQuantity(), stock.getStockType());
				continue;
			}
			if (stock.getSpecialIdentity().matches("Q")) { // 项目库存
				MRPBlock qpBlock = MRPBlock.getPJBlock(stock.getDynIdentityID(),
						blocks, materialID, plantID, this.properties
								.getStartDate());
				qpBlock.getHeadElement().setStockByType(
						stock.getStockBalanceQuantity(), stock.getStockType());
				continue;
			}
			if (stock.getSpecialIdentity().matches("O")) { // 供应商库存
				MRPBlock koBlock = MRPBlock.getVendorBlock(
						stock.getDynIdentityID(), blocks, materialID, plantID,
						this.properties.getStartDate());
				koBlock.getHeadElement().setStockByType(
						stock.getStockBalanceQuantity(), stock.getStockType());
				continue;
			}
			if (stock.getSpecialIdentity().matches("_")) { // 工厂库存
				Long storageLocationID = stock.getStorageLocationID();
				BK_StorageLocation location = mrpPlant
						.getPlant_StorageLocation(storageLocationID);
				// A location unknown to the plant, or one not flagged for MRP, adds to the main
				// block's head stock; only MRP-flagged locations get their own block. Example:
				// plant indicator blank, material indicator 1, and the material's MRP indicator
				// set gives a separate storage-location block.
				if (location == null
						|| this.isExcludedStorageLocation(location, plantID,
								materialID)) {
					mainUnit.setStockByType(stock.getStockBalanceQuantity(),
							stock.getStockType());
				} else {
					MRPBlock ipBlock = MRPBlock.getStorageLocationBlock(
							storageLocationID, blocks, materialID, plantID,
							this.properties.getStartDate());
					ipBlock.getHeadElement().setStockByType(
							stock.getStockBalanceQuantity(),
							stock.getStockType());
				}
				continue;
			}
			if (stock.getSpecialIdentity().matches("K")) { // 代管库存
				mainUnit.setStockByType(stock.getStockBalanceQuantity(),
						stock.getStockType());
				continue;
			}
			if (stock.getSpecialIdentity().matches("B")) { // 客户库存
				MRPBlock customerBlock = MRPBlock.getCustomerBolck(
						stock.getDynIdentityID(), blocks, materialID, plantID,
						this.properties.getStartDate());
				customerBlock.getHeadElement().setStockByType(
						stock.getStockBalanceQuantity(), stock.getStockType());
			}
		}
	}

	/**
	 * Each independent requirement goes to a block chosen by its plan identify: 1 the main block,
	 * 2 the mode-4 block, 3 the mode-3 block, either of the last two created on first use. Any
	 * other value puts it into no block. Separately, units with a positive consumption ID are
	 * added to the consumption list that addConsumptions reads later.
	 */
	private void addPlanIndependentRequires() throws Throwable {
		SqlString sql = GenSQLUtils.getPlanIndependentRequireSQL(this.context,
				"select * ", this.arguments.getPlanScheme(),
				this.arguments.getMaterials(), this.arguments.getPlants());
		sql.append(GenSQLUtils.PlanIndependentRequire_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		List<EPP_PlanIndependentRequire> pirs = EPP_PlanIndependentRequire
				.parseRowset(this.context, dt);
		if (pirs == null)
			return;
		for (EPP_PlanIndependentRequire pir : pirs) {
			Long plantID = pir.getPlantID();
			Long materialID = pir.getMaterialID();
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			MRPUnit unit = new MRPUnit(pir, properties.getClient());
			if (pir.getPlanIdentify() == 1) {
				MRPFormulaUtils.insertUnit2Block(unit, blocks.get(0));
			} else if (pir.getPlanIdentify() == 2) {
				MRPBlock mrpBlock = this.getOrCreateMode4Block(blocks,
						materialID, plantID);
				MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
			} else if (pir.getPlanIdentify() == 3) {
				MRPBlock mrpBlock = getOrCreateMode3Block(blocks, materialID,
						plantID);
				MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
			}
			if (unit.getConsID() > 0) {
				MRPFormulaUtils.insertUnit(unit, this.properties
						.getConsumptions(plantID, materialID));
			}
		}
	}

	/**
	 * For each sales order item that has schedule lines, one unit is made per line, using the open
	 * quantity (confirmed minus delivered), converted to base units when needed. Units with a
	 * positive consumption ID also join the other-requirements list used by consumption. The unit
	 * goes to the main block unless the item's requirement class has a special stock, in which
	 * case getMRPBlock4StockList picks the block. Items without schedule lines are skipped.
	 */
	private void addSaleOrders() throws Throwable {
		SqlString sql = GenSQLUtils.getSaleOrderSQL(
				GenSQLUtils.SaleOrder_Fields, this.arguments.getMaterials(),
				this.arguments.getPlants());
		DataTable dt = this.context.getResultSet(sql);
		// With no rows, the method returns before the schedule lines are even loaded.
		if (dt == null || dt.size() == 0)
			return;
		List<ESD_SaleOrderDtl> saleOrders = ESD_SaleOrderDtl.parseRowset(
				this.context, dt);
		// Loads all schedule lines for the argument plants and materials in one query, keyed by
		// parent item. Items missing from the map still get a query of their own.
		Map<Long, List<ESD_SaleOrder_ScheduleLineDtl>> scheduleLineMap = this.loadSaleOrderScheduleLines();
		for (ESD_SaleOrderDtl saleOrder : saleOrders) {
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = this.findSaleOrderScheduleLines(scheduleLineMap, saleOrder.getOID());
			if (scheduleLines == null)
				continue;
			int denominator = saleOrder.getBaseUnitDenominator(); // 分母
			int molecule = saleOrder.getBaseUnitNumerator(); // 分子
			Long plantID = saleOrder.getPlantID();
			Long materialID = saleOrder.getMaterialID();
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			EPP_RequirementClass requirementType = this.properties
					.getClient().getRequriementClassMapbyReqTypeID().get(
							saleOrder.getRequirementTypeID());
			// Conversion is skipped when the denominator is zero or negative, or when numerator
			// and denominator are equal, which is a 1:1 ratio.
			boolean needConvert = (denominator > 0)
					&& (denominator != molecule); // 是否需要单位换算
			for (ESD_SaleOrder_ScheduleLineDtl line : scheduleLines) {
				BigDecimal qty = line.getConfirmQuantity()
						.subtract(line.getDeliveredQuantity()); // 开放数量
				// 如果销售订单明细信息中的基本单位分母大于0,并且基本单位分子和分母不等
				// 强行展开销售数量(开放数量*分子/分母)（如果出现销售单位相对基本单位更大的情况，则结果向上取整）
				if (needConvert) { // 需要转换
					BigDecimal moleculeBig = new BigDecimal(molecule);
					BigDecimal denominatorBig = new BigDecimal(denominator);
					int scale = this.properties.getRoundingStrategy(materialID);
					// Example: open 7, numerator 1, denominator 3, scale 0 gives 2.33, rounded up
					// to 3; open 6 with numerator 3 and denominator 2 gives 9 at any scale.
					// CEILING rounds toward positive infinity, so a negative open quantity rounds
					// toward zero.
					qty = qty.multiply(moleculeBig).divide(denominatorBig,
							scale, RoundingMode.CEILING); // 数量转换
				}
				int isVP = -1;
				String specialStock = "";
				// The header column for the sales document type is read from the detail row's
				// result set, so the sales order query must supply it next to the detail fields.
				// It is looked up for every schedule line, though it depends only on the item.
				Long saleTypeID = TypeConvertor.toLong(this.getValue(
						saleOrder, ESD_SaleOrderHead
								.columnNameByKey("SaleDocumentTypeID")));
				String saleTypeKey = this.properties
						.getSalesDocType(saleTypeID);

				// A non-blank type key gives special stock V followed by the key. Key H, compared
				// without regard to case, also sets isVP to 1; otherwise isVP stays -1.
				if (!StringUtil.isBlankOrStrNull(saleTypeKey)) {
					specialStock = "V" + saleTypeKey;
					if (saleTypeKey.equalsIgnoreCase("H")) {
						isVP = 1;
					}
				}

				// When the item has no requirement class, the unit counts for MRP, with isNoMRP 0.
				int isNoMRP = (requirementType != null) ? requirementType
						.getNoMRP() : 0;
				MRPUnit unit = new MRPUnit(plantID, saleOrder, line, isVP,
						isNoMRP, qty, specialStock, this.properties
								.getRestDays(plantID));
				// Only units with a consumption ID join the list that MRPConsumption later works
				// through.
				if (unit.getConsID() > 0) {
					List otherReqs = this.properties
							.getOtherRequests(plantID, materialID);
					MRPFormulaUtils.insertUnit(unit, otherReqs);
				}

				MRPBlock mrpBlock = blocks.get(0);
				// Defaults to _ and the main block; a requirement class with a special stock
				// replaces both.
				unit.setSpecialSt("_");
				if (requirementType != null
						&& !StringUtil.isBlankOrStrNull(requirementType
								.getSpecialStock())) {
					String type = requirementType.getSpecialStock();
					Long WBSElementID = saleOrder.getWBSElementID();
					unit.setSpecialSt(type);
					mrpBlock = MRPBlock.getMRPBlock4StockList(
							type, 
							saleOrder.getSOID(), 
							saleOrder.getOID(),
							WBSElementID,
							0L,
							saleOrder.getStorageLocationID(),
							blocks,
							materialID,
							this.properties.getPlant(plantID),
							this.properties.getStartDate(),
							this.properties.getPPCollectionMRP(plantID, materialID));
				}
				MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
			}
		}
	}
	
	/**
	 * Groups schedule lines by POID, their parent sales order item, keeping the query order within
	 * each list. A null or empty result gives an empty map, so every item then falls back to its
	 * own query.
	 */
	private Map<Long, List<ESD_SaleOrder_ScheduleLineDtl>> loadSaleOrderScheduleLines() throws Throwable {
		Map<Long, List<ESD_SaleOrder_ScheduleLineDtl>> map = new HashMap<Long, List<ESD_SaleOrder_ScheduleLineDtl>>();
		SqlString sql = GenSQLUtils.getSaleOrderScheduleLine_ByPlantsAndMaterials(
				"select sld.*",
				this.arguments.getPlants(),
				this.arguments.getMaterials());
		sql.append(GenSQLUtils.SaleOrder_ScheduleLine_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return map;
		}
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = ESD_SaleOrder_ScheduleLineDtl.parseRowset(this.context, dt);
		for (ESD_SaleOrder_ScheduleLineDtl scheduleLine : scheduleLines) {
			List<ESD_SaleOrder_ScheduleLineDtl> lst = map.computeIfAbsent(scheduleLine.getPOID(), k -> new ArrayList<ESD_SaleOrder_ScheduleLineDtl>());
			lst.add(scheduleLine);
		}
		return map;
	}
	
	/**
	 * Returns the cached lines for the item, or else queries them directly. It returns null rather
	 * than an empty list when none exist, and addSaleOrders treats null as skip.
	 */
	private List<ESD_SaleOrder_ScheduleLineDtl> findSaleOrderScheduleLines(
			Map<Long, List<ESD_SaleOrder_ScheduleLineDtl>> scheduleLineMap, Long poid) throws Throwable {
		List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = scheduleLineMap.get(poid);
		if (scheduleLines != null) {
			return scheduleLines;
		}
		SqlString sql = GenSQLUtils.getSaleOrderScheduleLine_ByPOID(
				"select sld.*",
				poid);
		sql.append(GenSQLUtils.SaleOrder_ScheduleLine_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		if (dt == null || dt.size() == 0) {
			return null;
		}
		return ESD_SaleOrder_ScheduleLineDtl.parseRowset(this.context, dt);
	}

	/**
	 * Runs two passes over purchase orders: receiving plant (mode 1), then supplying plant (mode
	 * -1). Both passes share the two maps, so schedule lines and confirmations are loaded once. If
	 * the first load found nothing, the map stays empty and the second pass queries again.
	 */
	private void addPurchaseOrders() throws Throwable {
		Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap = new HashMap<Long, List<EMM_PO_DeliveryScheduleDtl>>();
		// KEY:POID
		Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap = new HashMap<Long, List<EMM_PurchaseOrderConfirm>>();
		this.addIncomingPurchaseOrders(scheduleMap, confirmMap);
		this.addSupplyingPurchaseOrders(scheduleMap, confirmMap);
	}

	private void addIncomingPurchaseOrders(
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap, 
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap)
			throws Throwable {
		SqlString sql = GenSQLUtils.getPurchaseOrderSQL(
				GenSQLUtils.PurchaseOrder_Fields, this.arguments.getMaterials(),
				this.arguments.getPlants(), 1);
		DataTable dt = context.getResultSet(sql);
		List<EMM_PurchaseOrderDtl> pos = EMM_PurchaseOrderDtl.parseRowset(
				this.context, dt);
		this.addPurchaseOrderUnits(pos, scheduleMap, confirmMap, 1);
	}

	private void addSupplyingPurchaseOrders(
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap, 
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap)
			throws Throwable {
		SqlString sql = GenSQLUtils.getPurchaseOrderSQL(
				GenSQLUtils.PurchaseOrder_Fields, this.arguments.getMaterials(),
				this.arguments.getPlants(), -1);
		DataTable dt = context.getResultSet(sql);
		List<EMM_PurchaseOrderDtl> pos = EMM_PurchaseOrderDtl.parseRowset(
				this.context, dt);
		this.addPurchaseOrderUnits(pos, scheduleMap, confirmMap, -1);
	}

	/**
	 * The mode picks the plant the order counts for: the supplying plant for -1, the ordering
	 * plant otherwise. The maps are filled on the first pass that has orders. Each item's lines
	 * and confirmations are then handed to addPurchaseOrderDtl.
	 */
	private void addPurchaseOrderUnits(List<EMM_PurchaseOrderDtl> pos, 
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap, 
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap,
			int mode) throws Throwable {
		if (pos == null || pos.size() == 0)
			return;
		if (scheduleMap.size() == 0) {
			this.loadPurchaseOrderScheduleLines(scheduleMap);
		}
		if (confirmMap.size() == 0) {
			this.loadPurchaseOrderConfirms(confirmMap);
		}
		
		for (EMM_PurchaseOrderDtl po : pos) {
			Long plantID = (mode == -1) ? po.getSupplyingPlantID() : po
					.getPlantID();
			List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = this.findPurchaseOrderScheduleLines(
					scheduleMap, po.getOID());
			List<EMM_PurchaseOrderConfirm> confirms = this.findPurchaseOrderConfirms(
					confirmMap, po.getOID());
			this.addPurchaseOrderDtl(po.getMaterialID(), plantID, po, mode,
					scheduleDtls, confirms);
		}
	}
	
	/**
	 * Fills scheduleMap with every delivery schedule line for the argument plants and materials,
	 * keyed by POID, which is the purchase order item. A null result calls
	 * MessageFacade.throwException with the message key; an empty one leaves the map empty.
	 */
	private void loadPurchaseOrderScheduleLines(
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap) throws Throwable {
		SqlString sql = GenSQLUtils.getPRScheduleLine("select pds.* ",
				this.arguments.getMaterials(), this.arguments.getPlants());
		sql.append(GenSQLUtils.PurchaseOrder_ScheduleLine_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		if (dt == null) {
			MessageFacade.throwException("STOCKANDREQUIREMENTLISTGENERATOR001");
		}
		
		List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = EMM_PO_DeliveryScheduleDtl
				.parseRowset(context, dt);
		for (EMM_PO_DeliveryScheduleDtl scheduleDtl : scheduleDtls) {
			List<EMM_PO_DeliveryScheduleDtl> lst = scheduleMap.computeIfAbsent(scheduleDtl.getPOID(), k -> new ArrayList<EMM_PO_DeliveryScheduleDtl>());
			lst.add(scheduleDtl);
		}
	}
	
	/**
	 * Looks in the cache first, then queries the single item. Returns null when the item has no
	 * schedule lines; addPurchaseOrderDtl then creates only confirmation units for it.
	 */
	private List<EMM_PO_DeliveryScheduleDtl> findPurchaseOrderScheduleLines(
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> scheduleMap, Long poid) throws Throwable {
		List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = scheduleMap.get(poid);
		if (scheduleDtls != null) {
			return scheduleDtls;
		}

		SqlString sql = GenSQLUtils.getPRScheduleLineByDtls("select pds.* ", poid);
		sql.append(GenSQLUtils.PurchaseOrder_ScheduleLine_OrderBy);
		DataTable sDt = context.getResultSet(sql);
		if (sDt.size() == 0)
			return null;
		return EMM_PO_DeliveryScheduleDtl.parseRowset(this.context, sDt);
	}

	/**
	 * Groups purchase order confirmations by item, the same way as the schedule lines. A null or
	 * empty result leaves the map untouched.
	 */
	private void loadPurchaseOrderConfirms(
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap) throws Throwable {
		SqlString sql = new SqlString().append("select pc.* ");
		sql = GenSQLUtils.getPurchaseOrderConfirm(sql, this.arguments
				.getMaterials(), this.arguments.getPlants());
		sql.append(GenSQLUtils.PurchaseOrder_Confirm_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		if (dt == null || dt.size() <= 0)
			return;
		List<EMM_PurchaseOrderConfirm> confs = EMM_PurchaseOrderConfirm
				.parseRowset(this.context, dt);
		for (EMM_PurchaseOrderConfirm conf : confs) {
			List<EMM_PurchaseOrderConfirm> lst = confirmMap.computeIfAbsent(conf.getPOID(), k -> new ArrayList<EMM_PurchaseOrderConfirm>());
			lst.add(conf);
		}
	}
	
	/**
	 * Null means no confirmations; calculatePurchaseOrderQuantities then returns its starting
	 * quantities unchanged.
	 */
	private List<EMM_PurchaseOrderConfirm> findPurchaseOrderConfirms(
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmMap, Long poid) throws Throwable {
		List<EMM_PurchaseOrderConfirm> confirms = confirmMap.get(poid);
		if (confirms != null) {
			return confirms;
		}
		SqlString sql = GenSQLUtils.getPurchaseOrderConfirmByParent("select pc.* ", poid);
		sql.append(GenSQLUtils.PurchaseOrder_Confirm_OrderBy);
		DataTable dt = this.context.getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		} else {
			return EMM_PurchaseOrderConfirm.parseRowset(this.context, dt);
		}
	}

	/**
	 * Creates the supply units for one purchase order item. The account assignment sets the
	 * special stock; for E or Q it also loads the item's assignment detail to get the sales order
	 * or the network. Consumption indicator A or V on an incoming order sets isVP.
	 * calculatePurchaseOrderQuantities adds one unit per confirmation, and schedule lines then
	 * supply only what the confirmations left open.
	 */
	private void addPurchaseOrderDtl(Long materialID, Long plantID,
			EMM_PurchaseOrderDtl po, int mode,
			List<EMM_PO_DeliveryScheduleDtl> scheduleDtls,
			List<EMM_PurchaseOrderConfirm> confirmDtls) throws Throwable {
		List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
				materialID);
		Long SOID = po.getSOID();
		Long itemID = po.getOID();

		String specialStock = "";
		Long saleOrderID = 0L;
		Long saleOrderItemID = 0L;
		Long networkID = 0L;
		int isVP = 0;
		Long accountAssignmentCategoryID = po
				.getAccountAssignmentCategoryID();
		// A positive category ID must map to an entry, because its fields are read without a null
		// check.
		if (accountAssignmentCategoryID > 0) {
			EGS_AccountAssignCategory assignment = this.properties
					.getAccountAssignmentCategoryMap(accountAssignmentCategoryID);
			specialStock = assignment.getSpecialIdentity();
			boolean isA = assignment.getConsumeIndicator().equalsIgnoreCase("A");
			boolean isV = assignment.getConsumeIndicator().equalsIgnoreCase("V");
			if (mode == 1 && (isA || isV)) {
				isVP = 1;
			}
			if (specialStock.matches("E")) {
				EMM_PO_AccountAssignDtl accountAssignDtl = EMM_PO_AccountAssignDtl
						.loader(this.context).SOID(SOID).POID(itemID).load();
				saleOrderID = accountAssignDtl.getSrcSaleOrderSOID();
				saleOrderItemID = accountAssignDtl.getSrcSaleOrderDtlOID();
			} else if (specialStock.matches("Q")) {
				EMM_PO_AccountAssignDtl accountAssignDtl = EMM_PO_AccountAssignDtl
						.loader(this.context).SOID(SOID).POID(itemID).load();
				networkID = accountAssignDtl.getNetworkID();
			}
		}
		// Customer special stock B from the item applies only when the account assignment left no
		// special stock.
		if (ERPStringUtil.isBlankOrNull(specialStock)
				&& po.getSpecialIdentity().equalsIgnoreCase("B")) {
			specialStock = "B";
		}
		// 获取采购订单每项的数量
		List<BigDecimal> quantityList = this.calculatePurchaseOrderQuantities(po, mode, isVP,
				specialStock, plantID, materialID, saleOrderID, saleOrderItemID, networkID,
				blocks, confirmDtls);

		// The positions are fixed by calculatePurchaseOrderQuantities. 0 is the confirmed total.
		// 1, 2 and 3 are PushedGRQuantity351, PushedSTOPostingQuantity and PushedSTOQuantity, each
		// minus PushedGRQuantity and reduced by the confirmations.
		BigDecimal qty = quantityList.get(0);
		BigDecimal deliverySpecialQuantity = quantityList.get(1);
		BigDecimal specialQuantity = quantityList.get(2);
		BigDecimal convertedQuantity = quantityList.get(3);

		// Schedule lines are used only when confirmations cover less than the open quantity, which
		// is ordered minus received. Their open quantities are consumed in order, first by the
		// confirmed total, so that no quantity is counted twice. Example: confirmed 30, open 50,
		// lines of 20 and 25. The first line is fully covered, leaving 10; the second drops to 15
		// and becomes a unit of 15.
		if (qty.compareTo(po.getQuantity().subtract(po.getPushedGRQuantity())) < 0
				&& scheduleDtls != null) {
			for (EMM_PO_DeliveryScheduleDtl dtl : scheduleDtls) {
				BigDecimal scheduleQty = dtl.getOpenQuantity();

				if (qty.compareTo(BigDecimal.ZERO) > 0) {
					if (scheduleQty.compareTo(qty) <= 0) {
						qty = qty.subtract(scheduleQty);
						continue;
					} else {
						scheduleQty = scheduleQty.subtract(qty);
						qty = BigDecimal.ZERO;
					}
				}

				// For supplying-plant orders, the amounts at index 1 and then index 3 are taken
				// off the lines in the same way. A line used up entirely gets no unit.
				if (mode == -1
						&& deliverySpecialQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (scheduleQty.compareTo(deliverySpecialQuantity) <= 0) {
						deliverySpecialQuantity = deliverySpecialQuantity
								.subtract(scheduleQty);
						continue;
					} else {
						scheduleQty = scheduleQty
								.subtract(deliverySpecialQuantity);
						deliverySpecialQuantity = BigDecimal.ZERO;
					}
				}
				if (mode == -1
						&& convertedQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (scheduleQty.compareTo(convertedQuantity) <= 0) {
						convertedQuantity = convertedQuantity
								.subtract(scheduleQty);
						continue;
					} else {
						scheduleQty = scheduleQty.subtract(convertedQuantity);
						convertedQuantity = BigDecimal.ZERO;
					}
				}
				
				// For receiving-plant orders, the amounts at index 1 and then index 2 are not
				// subtracted; they are passed on the unit as stockInQty. When both apply, the
				// amount taken from index 2 is the value passed.
				BigDecimal stockInQty = BigDecimal.ZERO;
				if (mode == 1
						&& deliverySpecialQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (scheduleQty.compareTo(deliverySpecialQuantity) <= 0) {
						deliverySpecialQuantity = deliverySpecialQuantity
								.subtract(scheduleQty);
						stockInQty = scheduleQty;
					} else {
						stockInQty = deliverySpecialQuantity;
						deliverySpecialQuantity = BigDecimal.ZERO;
					}
				}

				if (mode == 1
						&& specialQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (scheduleQty.compareTo(specialQuantity) <= 0) {
						specialQuantity = specialQuantity
								.subtract(scheduleQty);
						stockInQty = scheduleQty;
					} else {
						stockInQty = specialQuantity;
						specialQuantity = BigDecimal.ZERO;
					}
				}

				// Element type is BE for a normal incoming item, RP for a return item, and U1 with
				// noMRP set to 1 for supplying-plant orders.
				String specialIdentity;
				int noMRP = 0;
				if (mode == 1) {
					if (po.getIsReturnItem() == 0) {
						// 正常
						specialIdentity = "BE";
					} else {
						// 退货
						specialIdentity = "RP";
					}
				} else {
					// 供应工厂的采购订单
					specialIdentity = "U1";
					noMRP = 1;
				}

				int denominator = po.getBaseUnitDenominator(); //分母
				int molecule = po.getBaseUnitNumerator(); // 分子
				
				BigDecimal realQuantity = scheduleQty;
				BigDecimal convertStockInQty = stockInQty;
				// Converted at scale 3 with HALF_UP when numerator and denominator differ. A zero
				// denominator then makes divide throw ArithmeticException. Example: 10 with
				// numerator 1 and denominator 3 gives 3.333.
				if (denominator != molecule) {
					// 单位换算(开放数量*分子/分母)
					realQuantity = scheduleQty
							.multiply(TypeConvertor.toBigDecimal(molecule))
							.divide(TypeConvertor.toBigDecimal(denominator), 3,
									RoundingMode.HALF_UP);
					convertStockInQty = stockInQty.multiply(TypeConvertor
							.toBigDecimal(molecule)).divide(
							TypeConvertor.toBigDecimal(denominator), 3,
							RoundingMode.HALF_UP);
				}
				
				MRPUnit deliveryUnit = new MRPUnit(plantID, po, dtl.getOID(),
						mode, isVP, realQuantity, dtl.getDeliveryDate(),
						specialIdentity, convertStockInQty, this.properties
								.getRestDays(plantID), noMRP);

				MRPBlock mrpBlock;
				// Direct-purchase units use the block keyed by the order's own plant. All others
				// use the special stock, sales order, network, customer and storage location
				// gathered above.
				if (deliveryUnit.isDirectPurchase(this.context)) {
					mrpBlock = MRPBlock.getMRPBlock4DirectPurchase(deliveryUnit,
							blocks, po.getMaterialID(), po.getPlantID(),
							this.properties.getStartDate());
				} else {
					mrpBlock = MRPBlock.getMRPBlock4StockList(specialStock,
							saleOrderID,
							saleOrderItemID,
							networkID,
							po.getCustomerID(),
							po.getStorageLocationID(),
							blocks, 
							materialID,
							this.properties.getPlant(plantID),
							this.properties.getStartDate(),
							this.properties.getPPCollectionMRP(plantID, materialID));
				}
				MRPFormulaUtils.insertUnit2Block(deliveryUnit, mrpBlock);

			}
		}

	}

	/**
	 * Adds one LA unit per confirmation, whose quantity is the confirmed quantity minus the
	 * reduced quantity, and sums these into index 0. Supplying-plant orders (mode -1) take issued
	 * quantities off each confirmation, as the schedule lines do. Receiving orders pass received
	 * quantities on as stockInQty. Without confirmation control or confirmations, the list returns
	 * 0 confirmed and the three open amounts as first computed, so all open quantity falls to the
	 * schedule lines.
	 */
	private List<BigDecimal> calculatePurchaseOrderQuantities(
			EMM_PurchaseOrderDtl po, 
			int mode, 
			int isVP,
			String specialIdentity, 
			Long plantID,
			Long materialID,
			Long saleOrderID, 
			Long saleOrderItemID, 
			Long networkID,
			List<MRPBlock> blocks,
			List<EMM_PurchaseOrderConfirm> confirmDtls) throws Throwable {
		BigDecimal open_NotRestricted = po.getPushedGRQuantity351()
				.subtract(po.getPushedGRQuantity());
		BigDecimal open_STOReceived = po.getPushedSTOPostingQuantity()
				.subtract(po.getPushedGRQuantity());
		// STO发货
		BigDecimal open_STO = po.getPushedSTOQuantity().subtract(
				po.getPushedGRQuantity());
		List<BigDecimal> quantities = new ArrayList<>();
		BigDecimal qty = BigDecimal.ZERO;
		quantities.add(qty);
		quantities.add(open_NotRestricted);
		quantities.add(open_STOReceived);
		quantities.add(open_STO);
		
		// The three open amounts are reduced across confirmations in order and written back below,
		// so the schedule-line pass sees only what the confirmations did not cover. Example, mode
		// -1: the index-1 amount is 5 and confirmations are 3 and 4. The first is absorbed with no
		// unit, leaving 2; the second drops to 2 and becomes a unit of 2, while index 0 still
		// totals 7.
		if (po.getSetConfirmationControlID() > 0 && confirmDtls != null) {
			for (EMM_PurchaseOrderConfirm conf : confirmDtls) {
				// 采购订单确认
				BigDecimal confirmQty = conf.getQuantity().subtract(
						conf.getReduceQuantity());

				qty = qty.add(confirmQty);

				if (mode == -1
						&& open_NotRestricted.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQty.compareTo(open_NotRestricted) <= 0) {
						open_NotRestricted = open_NotRestricted
								.subtract(confirmQty);
						continue;
					} else {
						confirmQty = confirmQty.subtract(open_NotRestricted);
						open_NotRestricted = BigDecimal.ZERO;
					}
				}

				if (mode == -1 && open_STO.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQty.compareTo(open_STO) <= 0) {
						open_STO = open_STO.subtract(confirmQty);
						continue;
					} else {
						confirmQty = confirmQty.subtract(open_STO);
						open_STO = BigDecimal.ZERO;
					}
				}

				// 入库
				BigDecimal stockInQty = BigDecimal.ZERO;
				if (mode == 1 && open_NotRestricted.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQty.compareTo(open_NotRestricted) <= 0) {
						open_NotRestricted = open_NotRestricted.subtract(confirmQty);
						stockInQty = confirmQty;
					} else {
						stockInQty = open_NotRestricted;
						open_NotRestricted = BigDecimal.ZERO;
					}
				}
				if (mode == 1 && open_STOReceived.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQty.compareTo(open_STOReceived) <= 0) {
						open_STOReceived = open_STOReceived.subtract(confirmQty);
						stockInQty = confirmQty;
					} else {
						stockInQty = open_STOReceived;
						open_STOReceived = BigDecimal.ZERO;
					}
				}
				// 单位换算
				int denominator = po.getBaseUnitDenominator(); //分母
				int molecule = po.getBaseUnitNumerator(); // 分子
				BigDecimal realQuantity = confirmQty;
				BigDecimal convertStockInQty = stockInQty;
				if (denominator != molecule) {
					// 数量单位换算
					realQuantity = confirmQty
							.multiply(TypeConvertor.toBigDecimal(molecule))
							.divide(TypeConvertor.toBigDecimal(denominator), 3,
									RoundingMode.HALF_UP);
					convertStockInQty = stockInQty.multiply(TypeConvertor
							.toBigDecimal(molecule)).divide(
							TypeConvertor.toBigDecimal(denominator), 3,
							RoundingMode.HALF_UP);
				}
				
				MRPUnit confirmUnit = new MRPUnit(plantID, po, conf
						.getOID(), mode, isVP, realQuantity, conf
						.getDeliveryDate(), "LA", convertStockInQty,
						this.properties.getRestDays(plantID),
						(mode < 0) ? 1 : 0);

				MRPBlock mrpBlock = MRPBlock.getMRPBlock4StockList(
						specialIdentity,
						saleOrderID, 
						saleOrderItemID, 
						networkID, 
						po.getCustomerID(),
						po.getStorageLocationID(),
						blocks,
						po.getMaterialID(),
						this.properties.getPlant(plantID),
						this.properties.getStartDate(),
						this.properties.getPPCollectionMRP(plantID, materialID));
				MRPFormulaUtils.insertUnit2Block(confirmUnit, mrpBlock);
			}
			
			quantities.set(0, qty);
			quantities.set(1, open_NotRestricted);
			quantities.set(2, open_STOReceived);
			quantities.set(3, open_STO);
		}
		return quantities;
	}

	/**
	 * Two passes: orders are filed under their production plant (SQL flag 0), then under their
	 * planning plant (SQL flag 1).
	 */
	private void addProductionOrders() throws Throwable {
		this.addProductionOrdersByProductPlant();
		this.addProductionOrdersByPlanPlant();
	}

	private void addProductionOrdersByProductPlant() throws Throwable {
		SqlString sql = GenSQLUtils.getProductionOrderSQL(
				GenSQLUtils.ProductionOrder_Fields,
				this.arguments.getMaterials(), this.arguments.getPlants(),
				this.context, 0);
		DataTable dt = this.context.getResultSet(sql);
		List<EPP_ProductionOrder> pos = EPP_ProductionOrder.parseRowset(
				this.context, dt);
		this.addProductionOrderUnits(true, pos);
	}

	private void addProductionOrdersByPlanPlant() throws Throwable {
		SqlString sql = GenSQLUtils.getProductionOrderSQL(
				GenSQLUtils.ProductionOrder_Fields,
				this.arguments.getMaterials(), this.arguments.getPlants(),
				this.context, 1);
		DataTable dt = this.context.getResultSet(sql);
		List<EPP_ProductionOrder> pos = EPP_ProductionOrder.parseRowset(
				this.context, dt);
		this.addProductionOrderUnits(false, pos);
	}

	/**
	 * Only orders with open quantity above zero are kept, where open is ordered minus received.
	 * Example: 100 ordered and 100 received is skipped; 100 ordered and 40 received passes.
	 */
	private void addProductionOrderUnits(boolean isProductPlant,
			List<EPP_ProductionOrder> pos) throws Throwable {
		if (pos == null || pos.size() == 0)
			return;
		for (EPP_ProductionOrder po : pos) {
			Long plantID = isProductPlant ? po.getProductPlantID() : po
					.getPlanPlantID();
			Long materialID = po.getMaterialID();
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			BigDecimal qty = po.getQuantity().subtract(po.getReceiptQuantity());
			if (qty.compareTo(BigDecimal.ZERO) <= 0)
				continue;
			MRPUnit unit = new MRPUnit(plantID, po, this.properties
					.getRestDays(plantID));
			MRPBlock mrpBlock = MRPBlock.getMRPBlock4StockList(
					po.getSpecialIdentity(), 
					po.getSaleOrderSOID(), 
					po.getSaleOrderItemID(),
					po.getWBSElementID(),
					0L, 
					po.getStorageLocationID(),
					blocks, 
					materialID,
					this.properties.getPlant(plantID),
					this.properties.getStartDate(),
					this.properties.getPPCollectionMRP(plantID, materialID));
			MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
		}
	}

	/**
	 * Positive reservations go through MRPFormulaUtils.reservationDataFilter and are filed under
	 * their plant (mode 0). User-created ones are filed under their in/out plant (mode 1).
	 */
	private void addReservations() throws Throwable {
		this.addPositiveReservations();
		this.addUserCreatedReservations();
	}

	private void addPositiveReservations() throws Throwable {
		SqlString sql = GenSQLUtils.getReservationSQL(
				GenSQLUtils.Reservation_Fields_Positive,
				this.arguments.getMaterials(), this.arguments.getPlants(),
				this.arguments.getPlanScheme(), this.context);
		DataTable dt_old = this.context.getResultSet(sql);
		DataTable dt = MRPFormulaUtils.reservationDataFilter(dt_old);
		List<EMM_ReservationDtl> rsList = EMM_ReservationDtl.parseRowset(
				this.context, dt);
		this.addReservationUnits(0, rsList);
	}

	private void addUserCreatedReservations() throws Throwable {
		SqlString sql = GenSQLUtils.getUserCreateReservation(
				GenSQLUtils.Reservation_Fields, this.arguments.getMaterials(),
				this.arguments.getPlants());
		DataTable dt = context.getResultSet(sql);
		List<EMM_ReservationDtl> rsList = EMM_ReservationDtl.parseRowset(
				this.context, dt);
		this.addReservationUnits(1, rsList);
	}

	/**
	 * Each reservation becomes a unit built with the material requirement group and WBS element
	 * maps taken from properties, before its block is chosen.
	 */
	private void addReservationUnits(int mode, List<EMM_ReservationDtl> rsList)
			throws Throwable {
		Map<String, Boolean> materialRequirementGroup = this.properties.materialRequirementGroup;
		Map<Long, Long> comWBSElementIDMap = this.properties.comWBSElementIDMap;
		for (EMM_ReservationDtl rs : rsList) {
			Long plantID = (mode == 1) ? rs.getInOutPlantID() : rs.getPlantID();
			this.addReservationUnit(plantID, rs.getMaterialID(), rs,
					new MRPUnit(plantID, rs, mode, materialRequirementGroup,
							comWBSElementIDMap));
		}
	}

	/**
	 * The block comes from the first rule that matches. The order is: direct purchase; special
	 * identity E, Q, O or B; no final assembly, which uses the mode-3 block; a fixed vendor,
	 * unless the material's MRP type is B. Otherwise the unit goes to the main block, or to its
	 * storage location's own block when that location is MRP-flagged. The early rules pass
	 * dtl.getPlantID() while the block list comes from plantID, and for user-created reservations
	 * the two can differ.
	 */
	private void addReservationUnit(Long plantID, Long materialID,
			EMM_ReservationDtl dtl, MRPUnit unit) throws Throwable {
		List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
				materialID);
		MRPBlock block;
		if (unit.isDirectPurchase(this.context)) {
			block = MRPBlock.getMRPBlock4DirectPurchase(unit, blocks, dtl
					.getMaterialID(), dtl.getPlantID(), this.properties
					.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getSpecialIdentity().matches("E")) {
			block = MRPBlock.getSDBlock(dtl.getSrcSaleOrderSOID(), dtl
					.getDynIdentityID(), blocks, dtl.getMaterialID(), dtl
					.getPlantID(), this.properties.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getSpecialIdentity().equalsIgnoreCase("Q")) {

			block = MRPBlock.getPJBlock(dtl.getDynIdentityID(), blocks, dtl
					.getMaterialID(), dtl.getPlantID(), this.properties
					.getStartDate());
			// A positive WBS element on the unit takes precedence over the reservation's dynamic
			// identity when picking the project block.
			if (unit.comWBSElementID.compareTo(0L) > 0) {
				block = MRPBlock.getPJBlock(unit.comWBSElementID, blocks, dtl
						.getMaterialID(), dtl.getPlantID(), this.properties
						.getStartDate());
			}
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getSpecialIdentity().matches("O")) {
			block = MRPBlock.getVendorBlock(dtl.getDynIdentityID(), blocks, dtl
					.getMaterialID(), dtl.getPlantID(), this.properties
					.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getSpecialIdentity().matches("B")) {
			block = MRPBlock.getCustomerBolck(dtl.getDynIdentityID(), blocks,
					dtl.getMaterialID(), dtl.getPlantID(), this.properties
							.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getIsNoFinalAssembly() == 1) {
			block = this.getOrCreateMode3Block(blocks, dtl.getMaterialID(), dtl
					.getPlantID());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (dtl.getFixVendorID() > 0
				&& !this.properties.isMRPType(plantID, materialID, "B")) {
			block = MRPBlock.getVendorBlock(dtl.getFixVendorID(), blocks, dtl
					.getMaterialID(), dtl.getPlantID(), this.properties
					.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else {
			block = blocks.get(0);
			Long storageLocationID = unit.getStorageLocationID();
			BK_StorageLocation location = this.properties
					.getPlantStorageLocation(plantID, storageLocationID);
			if (location != null && this.isMrpStorageLocation(location, plantID, materialID)) {
				block = MRPBlock.getStorageLocationBlock(storageLocationID,
						blocks, materialID, plantID, this.properties
								.getStartDate());
			}
			MRPFormulaUtils.insertUnit2Block(unit, block);
		}
		// The fixed vendor is set on the unit after insertion, whichever block it went to.
		unit.setFixVendorID(dtl.getFixVendorID());
	}
	
	/**
	 * Plant-side requisitions (SQL flag 1, type 0) use the requesting plant. Supplier-side
	 * requisitions (SQL flag -1, type 1) use the supplying plant.
	 */
	private void addPurchaseRequisitions() throws Throwable {
		this.addPlantPurchaseRequisitions();
		this.addSupplierPurchaseRequisitions();
	}

	private void addPlantPurchaseRequisitions() throws Throwable {
		SqlString sql = GenSQLUtils.getPurchaseReqSQL(
				GenSQLUtils.PurchaseRequisition_Fields,
				this.arguments.getMaterials(), this.arguments.getPlants(),
				1);
		DataTable dt = this.context.getResultSet(sql);
		List<EMM_PurchaseRequisitionDtl> prs = EMM_PurchaseRequisitionDtl
				.parseRowset(this.context, dt);
		this.addPurchaseRequisitionUnits(0, prs);
	}

	private void addSupplierPurchaseRequisitions() throws Throwable {
		SqlString sql = GenSQLUtils.getPurchaseReqSQL(
				GenSQLUtils.PurchaseRequisition_Fields,
				this.arguments.getMaterials(), this.arguments.getPlants(),
				-1);
		DataTable dt = this.context.getResultSet(sql);
		List<EMM_PurchaseRequisitionDtl> prs = EMM_PurchaseRequisitionDtl
				.parseRowset(this.context, dt);
		this.addPurchaseRequisitionUnits(1, prs);
	}

	private void addPurchaseRequisitionUnits(
			int purchaseRequisitionType, // 0:工厂 1:供应工厂
			List<EMM_PurchaseRequisitionDtl> prs) throws Throwable {
		for (EMM_PurchaseRequisitionDtl pr : prs) {
			Long plantID = (purchaseRequisitionType == 0) ? pr.getPlantID() : pr.getSupplyingPlantID();
			Long materialID = pr.getMaterialID();
			MRPUnit unit = new MRPUnit(plantID, pr, this.properties
					.getRestDays(plantID), this.properties.getFixType(plantID,
					materialID), this.properties.getPTF(plantID, materialID),
					// 0:工厂 1:供应工厂
					purchaseRequisitionType);
			addPurchaseRequisitionUnit(plantID, materialID, unit, pr);
			// A plant-side requisition whose supplying plant differs gets that plant as its other
			// plant and isUB set to 1, after it has been inserted.
			if (purchaseRequisitionType == 0 && !pr.getSupplyingPlantID().equals(plantID)) {
				unit.setOtherPlantID(pr.getSupplyingPlantID());
				unit.setIsUB(1);
			}
		}
	}

	/**
	 * Routes the same way as reservations, but keyed by the requisition. E and Q read the
	 * requisition's account assignment detail for the sales order or the WBS element. B uses the
	 * requisition's customer. Blank or _ goes through getMRPBlock4StockList with its storage
	 * location. A requisition that is not a direct purchase and has any other identity is not
	 * inserted.
	 */
	private void addPurchaseRequisitionUnit(Long plantID, 
			Long materialID, MRPUnit unit, EMM_PurchaseRequisitionDtl pr)
			throws Throwable {

		List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
				materialID);
		MRPBlock block;
		if (unit.isDirectPurchase(this.context)) {
			block = MRPBlock.getMRPBlock4DirectPurchase(unit, blocks, pr
					.getMaterialID(), pr.getPlantID(), this.properties
					.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (pr.getSpecialIdentity().equalsIgnoreCase("E")) {
			EMM_PR_AccountAssignDtl dtl = EMM_PR_AccountAssignDtl.loader(
					this.context).POID(pr.getOID()).load();
			block = MRPBlock.getSDBlock(dtl.getSaleOrderSOID(), dtl
					.getSaleOrderDtlOID(), blocks, materialID, plantID,
					this.properties.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (pr.getSpecialIdentity().equalsIgnoreCase("Q")) {
			block = MRPBlock.getPJBlock(EMM_PR_AccountAssignDtl.loader(
					this.context).POID(pr.getOID()).load().getWBSElementID(),
					blocks, materialID, plantID, this.properties
							.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (pr.getSpecialIdentity().equalsIgnoreCase("B")) {
			block = MRPBlock.getCustomerBolck(pr.getCustomerID(), blocks,
					materialID, plantID, this.properties.getStartDate());
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else if (StringUtil.isBlankOrStrNull(pr.getSpecialIdentity())
				|| pr.getSpecialIdentity().equalsIgnoreCase("_")) {
			block = MRPBlock.getMRPBlock4StockList(
					pr.getSpecialIdentity(),
					0L,
					0L,
					0L,
					0L,
					pr.getStorageLocationID(),
					blocks,
					materialID,
					this.properties.getPlant(plantID),
					this.properties.getStartDate(),
					this.properties.getPPCollectionMRP(plantID, materialID));
			MRPFormulaUtils.insertUnit2Block(unit, block);
		}
	}

	/**
	 * Planned orders are filed under the planning plant (SQL flag 2, mode 0), then under the
	 * production plant (SQL flag 3, mode 1).
	 */
	private void addPlanOrders() throws Throwable {
		this.addPlanOrdersOfPlan();
		this.addPlanOrdersOfProduct();
	}

	private void addPlanOrdersOfPlan() throws Throwable {
		SqlString sql = GenSQLUtils.getPlanOrderSQL("select * ",
				this.arguments.getMaterials(), this.arguments.getPlants(),
				this.arguments.getPlanScheme(), false, 2);
		DataTable dt = this.context.getResultSet(sql);
		List<EPP_PlanOrder> pos = EPP_PlanOrder.parseRowset(this.context, dt);
		this.addPlanOrderUnits(0, pos);
	}

	private void addPlanOrdersOfProduct() throws Throwable {
		SqlString sql = GenSQLUtils.getPlanOrderSQL("select * ",
				this.arguments.getMaterials(), this.arguments.getPlants(),
				this.arguments.getPlanScheme(), false, 3);
		DataTable dt = this.context.getResultSet(sql);
		List<EPP_PlanOrder> pos = EPP_PlanOrder.parseRowset(this.context, dt);
		this.addPlanOrderUnits(1, pos);
	}

	/**
	 * Each unit is built with the plant's PTF, fix type and rest days, plus the planning plant's
	 * deal time whichever mode is running. Block choice: direct purchase first, then order type VP
	 * to the mode-3 block, else getMRPBlock4StockList. The direct-purchase and VP branches pass
	 * the planning plant as the block's plant.
	 */
	private void addPlanOrderUnits(int planMode, List<EPP_PlanOrder> pos) // planMode:
			// 0,计划工厂;
			// 1,生产工厂
			throws Throwable {
		if (pos == null || pos.size() == 0)
			return;
		for (EPP_PlanOrder po : pos) {
			Long plantID = (planMode == 0) ? po.getPlanPlantID() : po
					.getProductPlantID();
			Long materialID = po.getMaterialID();
			Long PTF = this.properties.getPTF(plantID, materialID);
			int dealTime = this.properties.getDealTime(po.getPlanPlantID());
			int fixType = this.properties.getFixType(plantID, materialID);
			int mrpIdentify = this.properties.getPPCollectionMRP(plantID, materialID);
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			List<BKCalendar> restDays = this.properties.getRestDays(plantID);
			MRPUnit unit = new MRPUnit(plantID, po, restDays, fixType, dealTime,
					PTF,planMode);
			MRPBlock mrpBlock;
			MRPPlant plant = this.properties.getPlant(plantID);
			BKCalendar date = this.properties.getStartDate();
			if (unit.isDirectPurchase(this.context)) {
				mrpBlock = MRPBlock.getMRPBlock4DirectPurchase(unit, blocks, po
						.getMaterialID(), po.getPlanPlantID(),
						this.properties.getStartDate());
			} else if (po.getOrderType().equalsIgnoreCase("VP")) {
				mrpBlock = this.getOrCreateMode3Block(blocks, po.getMaterialID(), po
						.getPlanPlantID());
			} else {
				mrpBlock = MRPBlock.getMRPBlock4StockList(
						po.getSpecialIdentity(),
						po.getSaleOrderSOID(),
						po.getSaleOrderDtlOID(),
						po.getWBSElementID(),
						0L,
						po.getStorageLocationID(),
						blocks,
						po.getMaterialID(), plant,date, mrpIdentify);
			}
			MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
			// Units filed under the production plant keep their planning plant as the other plant.
			if (planMode == 1) {
				unit.setOtherPlantID(po.getPlanPlantID());
			}
		}

	}

	private void addForecastRequirements() throws Throwable {
		// The forecast window starts on the first day of the week that contains the start date.
		// Only plants and this date are passed to the query, not materials.
		Long predictDate = ERPDateUtil.getFirstDayOfWeek(this.properties.getStartDateLong());
		SqlString sql = GenSQLUtils.getPredictSQL(new SqlString().append("select f.* "),
				this.arguments.getPlants(), predictDate);
		DataTable dt = this.context.getResultSet(sql);
		if (dt == null || dt.size() == 0)
			return;
		List<EPP_Predict_PredictDtl> predicts = EPP_Predict_PredictDtl
				.parseRowset(this.context, dt);
		for (EPP_Predict_PredictDtl predict : predicts) {
			Long plantID = predict.getPlantID();
			Long materialID = predict.getMaterialID();
			// Each forecast line goes straight into the main block, with the MRP logo for its
			// plant and material.
			MRPBlock mainBlock = this.properties.getMainBlock(plantID,
					materialID);
			MRPUnit unit = new MRPUnit(predict, this.properties.getMRPLogo(
					plantID, materialID));
			MRPFormulaUtils.insertUnit2Block(unit, mainBlock);
		}

	}

	/**
	 * Each delivery item becomes a unit. A positive requirement type ID looks up its class for the
	 * no-MRP flag; zero or less keeps the flag at 0. Units with a consumption ID join the
	 * other-requirements list, and then the item's own special identity picks the block.
	 */
	private void addOutboundDeliveries() throws Throwable {
		SqlString sql = GenSQLUtils.getOutBoundDeliverySQL(
				GenSQLUtils.OutboundDelivery_Fields,
				this.arguments.getMaterials(), this.arguments.getPlants());
		DataTable dt = this.context.getResultSet(sql);
		if(dt == null || dt.size()==0)
			return;
		List<ESD_OutboundDeliveryDtl> ods = ESD_OutboundDeliveryDtl.parseRowset(
				this.context, dt);
		for (ESD_OutboundDeliveryDtl od : ods) {
			Long plantID = od.getPlantID();
			Long materialID = od.getMaterialID();
			Long requirementTypeID = od.getRequirementTypeID();
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			int isNoMRP = 0;
			if (requirementTypeID > 0) {
				EPP_RequirementClass requirement = this.properties
						.getRequirementClass(requirementTypeID);
				// A positive type ID must have a requirement class, because its flag is read
				// without a null check.
				isNoMRP = requirement.getNoMRP();
			}

			MRPUnit unit = new MRPUnit(plantID, od, isNoMRP);
			if (unit.getConsID() > 0) {
				List otherReqs = this.properties
						.getOtherRequests(plantID, materialID);
				MRPFormulaUtils.insertUnit(unit, otherReqs);
			}

			unit.setSpecialSt("_");
			String type = od.getSpecialIdentity();
			unit.setSpecialSt(type);
			MRPBlock mrpBlock = MRPBlock.getMRPBlock4StockList(
					type,
					od.getSrcSaleOrderSOID(),
					od.getDynIdentityID(),
					od.getWBSElementID(),
					0L,
					od.getStorageLocationID(),
					blocks,
					materialID,
					this.properties.getPlant(plantID),
					this.properties.getStartDate(),
					this.properties.getPPCollectionMRP(plantID, materialID));
			MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
		}

	}

	/**
	 * Maintenance orders are filed under the issuing plant (SQL flag 1), then under the receiving
	 * plant (SQL flag -1).
	 */
	private void addMaintenanceOrders() throws Throwable {
		this.addMaintenanceOrdersFromPlant();
		this.addMaintenanceOrdersToPlant();
	}

	// 发出工厂
	private void addMaintenanceOrdersFromPlant() throws Throwable {
		SqlString sql = GenSQLUtils.getMaintenanceOrderSQL(this.context,
				GenSQLUtils.MaintenanceOrder_Fields, this.arguments
						.getMaterials(), this.arguments.getPlants(), 1);
		DataTable dt = this.context.getResultSet(sql);
		List<EPM_MaintenanceOrderHead> mos = EPM_MaintenanceOrderHead
				.parseRowset(this.context, dt);
		this.addMaintenanceOrderUnits(true, mos);
	}

	// 接收工厂
	private void addMaintenanceOrdersToPlant() throws Throwable {
		SqlString sql = GenSQLUtils.getMaintenanceOrderSQL(this.context,
				GenSQLUtils.MaintenanceOrder_Fields, this.arguments
						.getMaterials(), this.arguments.getPlants(), -1);
		DataTable dt = this.context.getResultSet(sql);
		List<EPM_MaintenanceOrderHead> mos = EPM_MaintenanceOrderHead
				.parseRowset(this.context, dt);
		this.addMaintenanceOrderUnits(false, mos);
	}

	/**
	 * Orders with no open quantity (total minus received) are skipped. For a cross-plant order,
	 * the storage location passed is the other side's. Filed under the issuing plant it is the
	 * receiving location; filed under the receiving plant it is the issuing location. A same-plant
	 * order passes 0.
	 */
	private void addMaintenanceOrderUnits(boolean isStoppingPlant,
			List<EPM_MaintenanceOrderHead> mos) throws Throwable {
		if (mos == null || mos.size() == 0)
			return;
		for (EPM_MaintenanceOrderHead mo : mos) {
			Long materialID = mo.getMaterialID();
			Long plantID = isStoppingPlant ? mo.getFromPlantID() : mo
					.getToPlantID();
			List<MRPBlock> blocks = this.properties.getBlocks4Material(plantID,
					materialID);
			BigDecimal qty = mo.getTotalQuantity().subtract(
					mo.getReceiptQuantity());
			if (qty.compareTo(BigDecimal.ZERO) <= 0)
				continue;

			MRPUnit unit = new MRPUnit(plantID, mo, this.properties
					.getRestDays(plantID));
			Long storageLocationID = 0L;
			if (!mo.getFromPlantID().equals(mo.getToPlantID())
					&& mo.getFromPlantID().equals(plantID)) {
				storageLocationID = mo.getToStorageLocationID();
			} else if (!mo.getFromPlantID().equals(mo.getToPlantID())
					&& mo.getToPlantID().equals(plantID)) {
				storageLocationID = mo.getFromStorageLocationID();
			}
			MRPBlock mrpBlock = MRPBlock.getMRPBlock4StockList(
					mo.getSpecialIdentity(), 
					0L, 
					mo.getSaleOrderDtlOID(),
					mo.getWBSElementID(),
					0L,
					storageLocationID, 
					blocks, 
					materialID,
					this.properties.getPlant(plantID),
					this.properties.getStartDate(),
					this.properties.getPPCollectionMRP(plantID, materialID));
			MRPFormulaUtils.insertUnit2Block(unit, mrpBlock);
		}

	}

	/**
	 * For each plant and material with consumption data, runs an MRPConsumption built from its MRP
	 * view and the plant's rest days. It works over the independent requirements and the other
	 * requirements gathered by the add methods, so it depends on all of them having run.
	 */
	private void addConsumptions() throws Throwable {
		Set<MaterialOfPlant> consumptions = this.properties
				.getConsumptionList();
		for (MaterialOfPlant consumption : consumptions) {
			Long plantID = consumption.getPlantID();
			List<BKCalendar> restDays = this.properties.getRestDays(plantID);
			new MRPConsumption(consumption.getMRPView(), restDays).run(
					consumption.getConsumptions(), consumption.getOtherReqs());
		}

	}

	/**
	 * For every mode-2 block, walks the elements with a running balance that starts at the head
	 * element's quantity. No-MRP units are skipped, and each quantity is signed by its direction.
	 * Whenever the balance turns negative, a clone of that unit carrying the shortfall goes into
	 * the area's first block, and the balance restarts at 0. Example: head 5 and a unit of 8 with
	 * direction -1 gives -3, so a copy of 3 is added; a later -2 adds another copy of 2.
	 */
	private void adjustNegativeBalances() throws CloneNotSupportedException {
		List<List<MRPBlock>> areas = this.properties.getAllBlocks();
		for (List<MRPBlock> area : areas) {
			for (MRPBlock block : area) {
				if (block.getMode() != 2) {
					continue;
				}
				BigDecimal stock = BigDecimal.ZERO;
				if (block.getHeadElement() != null)
					stock = block.getHeadElement().getQty();
				List<MRPUnit> elements = block.getElements();
				for (MRPUnit unit : elements) {
					if (unit.getNoMRP() == 1) {
						continue;
					}

					stock = stock.add(unit.getQty().multiply(new BigDecimal(unit.getDirection())));
					if (stock.compareTo(BigDecimal.ZERO) < 0) {
						BigDecimal newDemand = stock.negate();
						MRPUnit newUnit = unit.clone();
						newUnit.setQty(newDemand);
						newUnit.setFixVendorID(unit.getFixVendorID());
						newUnit.setBillDtlID(unit.getBillDtlID());
						newUnit.setBillID(unit.getBillID());
						newUnit.setSourceMaterialID(unit.getSourceMaterialID());
						
						MRPFormulaUtils.insertUnit2Block(newUnit, area.get(0));
						stock = BigDecimal.ZERO;
					}
				}
			}
		}

	}

	private boolean isExcludedStorageLocation(BK_StorageLocation location, Long plantID, Long materialID) throws Throwable {
		return !this.isMrpStorageLocation(location, plantID, materialID);
	}
	
	/**
	 * A location counts for MRP if its plant-level indicator is 1 (compared without regard to
	 * case). It also counts if its material-level indicator is 1 and properties reports MRP
	 * indicator 1 for the plant and material. Example: plant indicator blank, material indicator
	 * 1, MRP indicator not set gives false.
	 */
	private boolean isMrpStorageLocation(BK_StorageLocation location, Long plantID, Long materialID) throws Throwable {
		String DocCategory_1 = "1";
		boolean logoPlant = location.getMRPIndicator()
				.equalsIgnoreCase(DocCategory_1);
		boolean logoMaterial = location.getMRPIndicator_Material().equals(
				DocCategory_1);
		boolean logoMRP = this.properties.IsMRPIndicator(plantID,
				materialID, DocCategory_1);
		if (!logoPlant && !(logoMaterial && logoMRP)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the last mode-4 block in the list. If there is none, creates one at the start date
	 * and inserts it in mode order.
	 */
	private MRPBlock getOrCreateMode4Block(List<MRPBlock> blocks,
			Long materialID, Long plantID) {
		MRPBlock mrpBlock = null;
		for (MRPBlock block : blocks) {
			if (block.getMode() == 4) {
				mrpBlock = block;
			}
		}
		if (mrpBlock == null) {
			mrpBlock = new MRPBlock(plantID, materialID, 4, this.properties
					.getStartDate());
			this.insertBlockByMode(blocks, mrpBlock);
		}
		return mrpBlock;
	}

	/**
	 * Same lookup as for mode 4, applied to mode 3.
	 */
	private MRPBlock getOrCreateMode3Block(List<MRPBlock> blocks,
			Long materialID, Long plantID) {
		MRPBlock mrpBlock = null;
		for (MRPBlock block : blocks) {
			if (block.getMode() == 3) {
				mrpBlock = block;
			}
		}
		if (mrpBlock == null) {
			mrpBlock = new MRPBlock(plantID, materialID, 3, this.properties
					.getStartDate());
			this.insertBlockByMode(blocks, mrpBlock);
		}
		return mrpBlock;
	}

	/**
	 * Inserts before the first block whose mode is greater, which keeps modes ascending and places
	 * a new block after existing ones of equal mode. Example: modes 0, 2, 5 with a new 3 give
	 * index 2, so 0, 2, 3, 5. An empty list gives index 0.
	 */
	private void insertBlockByMode(List<MRPBlock> blocks, MRPBlock block) {
		int index = 0;
		for (MRPBlock b : blocks) {
			if (block.getMode() < b.getMode()) {
				break;
			}
			index++;
		}
		blocks.add(index, block);
	}

	/**
	 * Reads any column of the entity's current row straight from its backing DataTable, including
	 * columns not mapped on the entity, such as joined header fields.
	 */
	public Object getValue(AbstractTableEntity model, String key)
			throws Throwable {
		int pointer = model.getBookMark();
		return model.getDataTable().getObject(pointer, key);
	}

}
