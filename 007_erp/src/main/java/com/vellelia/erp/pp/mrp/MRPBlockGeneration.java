/*
 * Gathers the supply and demand records MRP needs for one plant (stock, planned independent
 * requirements, forecasts, sale orders, outbound deliveries, plan orders, purchase requisitions,
 * purchase orders, production and maintenance orders, and reservations) and inserts each as an
 * MRPUnit into the MRPBlock lists of its MRPMaterial. The constructor fixes the plant, calculation
 * date, material set and time fences. getBlocks4Material then runs the loaders in a set order;
 * each queries the database, maps rows to entities and picks a target block from special stock
 * identity, period type and collection setting. Unfixed plan orders and requisitions are gathered
 * in shared lists and, outside simulation, deleted in batches before reservations are read. In
 * plan scheme mode, scheme flags skip or limit some sources and fixed base plan orders are copied
 * into the scheme.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_ComponentBill;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EMM_ResetQuotaAmount;
import com.vellelia.erp.billentity.EMM_SourceList;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPP_IndRequire_CharactRate;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_PlanScheme;
import com.vellelia.erp.billentity.EPP_PlannedRequired;
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.DevelopResult_SaleOrder;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.erpdatamap.ERPMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jfree.util.Log;

/**
 * The queries, deletes, commits and saves in this class all run through the document context
 * handed to the constructor, so the whole load shares that context.
 */
public class MRPBlockGeneration extends EntityContextAction {

	/**
	 * This constructor leaves the plant, materials, calendar and material set unset, and the
	 * loaders read plantID, mrpMats and materialIDs, so getBlocks4Material needs an instance built
	 * by the full constructor.
	 */
	public MRPBlockGeneration(RichDocumentContext context) {
		super(context);
	}

	/**
	 * When this equals 3, unfixed plan orders and purchase requisitions of this plant go onto the
	 * deletion lists instead of being attached to blocks as unfixed suggestions; any other value
	 * keeps them on the blocks.
	 */
	private int mrpMode = 0;

	// 选择模式
	private int selectionMode = 1;
	// 是否模拟，如果是模拟的话，不删除已经生成的采购申请和计划订单
	public int MRPSimulation;

	/**
	 * Default special stock marker that sale order and outbound delivery units receive before the
	 * record's own identity or the requirement class may replace it.
	 */
	protected static final String reverseStatus_ = "_";
	protected static final String reverseStatus_M = "M";

	/**
	 * Batch size for deleteUnfixedSuggestions: a batch holds up to this many IDs in one IN list
	 * and is committed on its own before the next batch starts.
	 */
	public static final int operatorCount = 500;
	
	/**
	 * Column of the stock result that gives the sale order for rows with special identity E, used
	 * to find that sale order's block.
	 */
	public static final String SaleOrderID_Key = "SaleOrderID";
	
	/**
	 * Supplies the SOID condition of materialFilterClause together with plantID, which selects the
	 * rows of EPP_MRPCalculatorMaterial that limit the run.
	 */
	private Long saleOrderID = 0L;
	
	/**
	 * When true, forecasts, outbound deliveries and maintenance orders are skipped, sale orders,
	 * production orders, purchase orders and purchase requisitions depend on planScheme flags, and
	 * plan orders are read for the scheme.
	 */
	private boolean planSchemeMode;
	
	/**
	 * Read only when planSchemeMode is true, except in insertReservations and addStockQuantity,
	 * which test it against null before reading its flags.
	 */
	private EPP_PlanScheme planScheme;
	
	/**
	 * Passed unchanged to each reservation MRPUnit built in insertReservationUnit.
	 */
	public Map<String, Boolean> materialRequirementGroup = new HashMap<String, Boolean>();
	
	/**
	 * Assignment order matters: initMaterialKeys reads mrpMats, plant, calendar and
	 * restDayCalendars, so those are set before it runs; plantID is assigned later, but
	 * initMaterialKeys compares against plant.getPlantID() itself.
	 */
	public MRPBlockGeneration(RichDocumentContext context, MRPClient mrpClient,
			Map<Integer, List<String>> materialKeys, Map<String, MRPMaterial> mrpMats,
			MRPPlant plant, BKCalendar yesCalendar, int mrpMode, int selectionMode,
			Long saleOrderId, int mrpSim, boolean planSchemeMode, EPP_PlanScheme planScheme, 
			Map<String, Boolean> materialRequirementGroup) {
		this(context);
		
		this.mrpMats = mrpMats;
		this.plant = plant;
		this.calendar = yesCalendar;
		this.mrpMode = mrpMode;
		this.MRPSimulation = mrpSim;

		this.mrpClient = mrpClient;
		// Rest days come from the plant and are shared by the MRPUnit constructors, which take
		// them as a parameter, and by the time fence calculation.
		this.restDayCalendars = this.plant.getRestDays();
		this.selectionMode = selectionMode;

		// Fills materialIDs and endTimeFences; each key of this plant in materialKeys must have an
		// MRPMaterial in mrpMats, since initEndTimeFence reads it without a null check.
		initMaterialKeys(materialKeys);

		this.plantID = plant.getPlantID();
		
		this.saleOrderID = saleOrderId;
		
		this.planSchemeMode = planSchemeMode;
		
		this.planScheme = planScheme;
		
		this.materialRequirementGroup = materialRequirementGroup;
	}

	/**
	 * Builds ' in (select MaterialID from EPP_MRPCalculatorMaterial where PlantID = ? and SOID =
	 * ?)' with both values bound as parameters. Callers prepend ' and <alias>.MaterialID' and do
	 * so only when selectionMode is not 3, so mode 3 reads every material of the plant.
	 */
	private SqlString materialFilterClause() {
		return new SqlString()
		 .append(" in (select ", "MaterialID")
		 .append(" from ", "EPP_MRPCalculatorMaterial")
		 .append(" where " ,"PlantID", " = ").appendPara(plantID)
		 .append(" and ", "SOID", " = ").appendPara(saleOrderID)
		 .append(")");
	}
	
	/**
	 * Processing time per plan plant, filled lazily by getPlantProcessingTime so each plant is
	 * loaded at most once per run.
	 */
	Map<Long, Integer> plantProcessingTimes = null;
	/**
	 * Time fence per 'materialID:plantID' key, present only for materials whose fix type is above
	 * zero; readers treat a missing entry as date 0.
	 */
	Map<String, BKCalendar> endTimeFences = null;
	/**
	 * IDs of materials keyed to this plant; most loaders drop rows whose material is not in this
	 * set before touching mrpMats.
	 */
	Set<Long> materialIDs = null;
	/**
	 * Reservation units grouped by material ID; insertReservations rebuilds it from scratch, and
	 * the getter and setter expose it to the caller.
	 */
	Map<Long, List<MRPUnit>> reservation4Material = null;
	/**
	 * Shared with the caller under keys 'materialID:plantID'; insertStockUnits replaces each
	 * material's block list, and later loaders add units to those lists.
	 */
	Map<String, MRPMaterial> mrpMats = null;
	Long plantID;// 计算工厂
	MRPPlant plant;
	BKCalendar calendar = null;// 计算日期
	MRPClient mrpClient;
	/**
	 * Unfixed purchase requisitions waiting for deletion; deletePlanOrdersAndBills also appends
	 * the direct-purchase requisitions it finds behind deleted plan order components.
	 */
	List<EMM_PurchaseRequisitionDtl> purchaseRequisitions = null;
	/**
	 * Plan orders waiting for deletion: unfixed ones of this plant in a normal run, scheme plan
	 * orders in plan scheme mode.
	 */
	List<EPP_PlanOrder> planOrders = null;
	List<BKCalendar> restDayCalendars = null;
	/**
	 * SOIDs of fixed base plan orders met in plan scheme mode; copyPlanOrdersToScheme copies each
	 * of them into the scheme.
	 */
	List<Long> planOrderSOIDs = null;

	
	public Map<String, BKCalendar> getEndTimeFence4Material() {
		return this.endTimeFences;
	}

	public Map<String, MRPMaterial> getMrpMats() {
		return this.mrpMats;
	}

	public Map<Long, List<MRPUnit>> getReservation4Material() {
		return this.reservation4Material;
	}

	public void setReservation4Material(Map<Long, List<MRPUnit>> reservation4Material) {
		this.reservation4Material = reservation4Material;
	}


	/**
	 * The three characteristic tables are loaded once in insertSaleOrderUnits and filtered per
	 * item. insertReservationUnit reads them later; they stay null when the sale order step
	 * returns early for a scheme.
	 */
	DataTable billCharacteristicTable = null;// 销售订单配置特性表
	DataTable developResultTable = null;
	DataTable resultCharacteristicTable = null;
	
	/**
	 * Maps a source order SOID to the component material IDs of reservations whose isFixed column
	 * is 0; built by insertReservations and exposed to the caller.
	 */
	private Map<Long, List<Long>> subMaterialsUnfixed = null;

	public Map<Long, List<Long>> getSubMaterials4UnFixedOrderSuggestion() {
		return subMaterialsUnfixed;
	}

	public void setSubMaterials4UnFixedOrderSuggestion(
			Map<Long, List<Long>> subMaterialsUnfixed) {
		this.subMaterialsUnfixed = subMaterialsUnfixed;
	}

	/**
	 * Shared timer: each loader clears it, begins it and stops it with its own label.
	 */
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;
	
	/**
	 * The plant ID and an optional material filter fill the two placeholders. Rows come ordered by
	 * validity start, validity end and vendor, and that is the order in which
	 * addMaterialSourceList receives them.
	 */
	private static final String Gen_SourceList_SQL_ALLMaterial = "select OID,PlantID,MaterialID,ValidStartDate,ValidEndDate,VendorID,"
			+ "PurchasingOrganizationID,ProcurementPlantID,OrderUnitID,IsFixSource,IsBlockedSource,MRP"
			+ " from EMM_SourceList where PlantID=%? %s order by ValidStartDate,ValidEndDate,VendorID";

	
	/**
	 * 把各类供需信息装入物料的块中
	 * @throws Throwable 
	 */
	public void getBlocks4Material() throws Throwable {
		// 货源清单
		loadSourceLists();
		//库存
		insertStockUnits();
		//独立需求
		insertPlanIndependentUnits();
		//预测
		insertForecastUnits();
		//销售订单
		insertSaleOrderUnits();
		//外向交货
		insertOutboundDeliveryUnits();
		//计划订单
		insertPlanOrderUnits();
		//采购申请
		insertPurchaseRequisitionUnits();
		//采购订单
		insertPurchaseOrderUnits();
		//生产订单
		insertProductionOrderUnits();
		//维修订单
		insertMaintenanceOrderUnits();
		// insertStockUnits must run before the loaders that follow it, because it replaces each
		// material's block list and creates the head block at index 0 that later steps reach
		// through blocks.get(0).
		LogUtils.instance.afterQueryOrders();
		// Only a non-simulation run (MRPSimulation 0) deletes the unfixed suggestions gathered by
		// insertPlanOrderUnits and insertPurchaseRequisitionUnits. This step must follow both
		// loaders and precede insertReservations, so that the reservation query no longer sees the
		// reservations deleted and committed here.
		if (this.MRPSimulation == 0) {
			deleteUnfixedSuggestions();
		}
		if (planSchemeMode) {
			// planOrderSOIDs stays null when no fixed base plan order was found, and
			// copyPlanOrdersToScheme then does nothing.
			copyPlanOrdersToScheme(planOrderSOIDs, planScheme.getOID());
		}
		//预留
		insertReservations();
	}

	/**
	 * 将计划订单复制到计划方案中
	 * @param planOrderIDs
	 * @param planSchemeID
	 * @throws Throwable
	 */
	private void copyPlanOrdersToScheme(List<Long> planOrderIDs, Long planSchemeID) throws Throwable {
		// Nothing is copied when the scheme OID is not positive or no fixed base plan order was
		// recorded.
		if (planSchemeID > 0 && planOrderIDs != null) {
			for (Long planOrderID : planOrderIDs ) {
				// Each copy maps the stored plan order through the 'PP_PlanOrder2PP_PlanOrder' map
				// into a new document, then tags it with the scheme and with the source order's
				// SOID.
				PP_PlanOrder planOrder = PP_PlanOrder.load(this._context, planOrderID);
				RichDocument document1 = new ERPMap().push2Doc(planOrder.document, "PP_PlanOrder2PP_PlanOrder");
				document1.setHeadFieldValue("PlanSchemeID", planSchemeID);
				document1.setHeadFieldValue("SrcSOID", planOrderID);
				PP_PlanOrder planOrder1 = this.newBillEntity(PP_PlanOrder.class, false);
				planOrder1.document = document1;
				
				// Before the new entity is saved, its component bills get the MRP element text of
				// element code SM.
				for (EMM_ComponentBill bill : planOrder1.emm_componentBills("SOID", planOrder1.getOID())) {
					bill.setMRPElementTextID(this.mrpClient.getMRPElementCodeMap().get("SM"));
				}
				this.save(planOrder1);
			}
		}
	}

	/**
	 * Attaches source list rows to the materials of this plant; they are not placed in blocks, so
	 * this step can run before insertStockUnits replaces the block lists.
	 */
	private void loadSourceLists() throws Throwable {
		List<EMM_SourceList> sourceLists = null;
		SqlString sql = null;
		// Selection modes other than 3 restrict the query to the calculator materials; mode 3
		// passes an empty appendix so each source list of the plant is read.
		if (this.selectionMode != 3) {
			SqlString sql_Appendix = new SqlString()
			.append(" and ", "MaterialID",
					materialFilterClause())
					;	
			sql = SqlString.format(Gen_SourceList_SQL_ALLMaterial,this.plantID, sql_Appendix );
		}
		// 所有物料的供应关系
		else {
			sql = SqlString.format(Gen_SourceList_SQL_ALLMaterial,this.plantID, "" );
		}
		DataTable sourceListTable = this.getMidContext().getResultSet(sql);
		// With no rows, each material's source lists stay as they were.
		if (sourceListTable == null || sourceListTable.size() == 0) {
			return;
		}
		sourceLists = EMM_SourceList.parseRowset(_context, sourceListTable);
		Long materialID = null;
		String materialKey;
		for (EMM_SourceList sourceList : sourceLists) {
			materialID = sourceList.getMaterialID();
			materialKey = materialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(materialKey);
			// Rows whose material has no entry in mrpMats are skipped; this loader checks mrpMats
			// instead of materialIDs.
			if (mat == null) continue;
			mat.addMaterialSourceList(sourceList);
		}
	}

	// 预测
	private void insertForecastUnits() throws Throwable {
		// Forecasts are ignored in plan scheme mode.
		if (this.planSchemeMode) {
			return;
		}
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EPP_Predict_PredictDtl> preData = this.queryForecastData();

		// On this early exit the stopwatch is stopped with the same label as on the normal exit.
		if (preData == null) {
			MRP_StopWatch.stop(true, "Query ForcastPlan_ForcastData:");
			return;
		}

		EPP_Predict_PredictDtl dtl = null;
		Long matID = null;
		String matKey = null;
		MRPMaterial mat = null;
		List<MRPBlock> blocks = null;
		
		for (Object preDtl : preData) {
			dtl = (EPP_Predict_PredictDtl)preDtl;
			matID = dtl.getMaterialID();
			if (!this.materialIDs.contains(matID)) {
				continue;
			}
			matKey = matID + ":" + this.plantID;
			mat = this.mrpMats.get(matKey);
			// Each forecast unit goes into the block at index 0, whose head insertStockUnits
			// creates; forecasts never choose a special stock block.
			blocks = mat.getBlocks4Material();
			MRPFormulaUtils.insertUnit2Block(new MRPUnit(dtl,
					mat.getForcast_MRPLogo()), blocks.get(0));
		}
		MRP_StopWatch.stop(true, "Query ForcastPlan_ForcastData:");
	}

	/**
	 * Reads forecast details for the plant from the week of the calculation date onward, limited
	 * to calculator materials unless selection mode is 3.
	 */
	private List<EPP_Predict_PredictDtl> queryForecastData() throws Throwable {
		// Demand is taken from the first day of the week that contains the calculation date,
		// passed as text into the predefined forecast SQL.
		Long needDate = ERPDateUtil.getFirstDayOfWeek(calendar.getDateLong());
		SqlString sql = SqlString.format(InitializeData.GEN_Predict_SQL, new Object[] {
				this.plantID, String.valueOf(needDate)});
		if (this.selectionMode != 3) {
			sql.append(" and f.", "MaterialID", materialFilterClause());
		}
		DataTable forecastData = this.getResultSet(sql);
		return EPP_Predict_PredictDtl.parseRowset(_context, forecastData);
	}

	// 删除未固定的计划订单和采购申请及其预留，每operatorCount条执行一批
	private void deleteUnfixedSuggestions() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		// Initialised before the plan order loop because deletePlanOrdersAndBills appends the
		// direct-purchase requisitions it finds, and the second loop then deletes them.
		if(this.purchaseRequisitions == null){
			this.purchaseRequisitions = new ArrayList<EMM_PurchaseRequisitionDtl>();
		}
		// IDs build up as comma-led strings such as ',11,12'; each delete helper strips the
		// leading comma.
		String plannedSOIDs = "";
		String reservationSOIDs = "";
		int counter = 1;
		// Batches close on the last item or when the counter reaches operatorCount. Example with
		// 1201 orders: items 0 to 499 are flushed at index 499, items 500 to 999 at index 999, and
		// the last 201 at index 1200. An empty or null list deletes nothing.
		if (planOrders != null) {
			for (int i = 0; i < planOrders.size(); i++) {
				EPP_PlanOrder planOrder = planOrders.get(i);
				if (i == planOrders.size() - 1) {
					plannedSOIDs += "," + planOrder.getOID();
					reservationSOIDs += "," + planOrder.getReservationSOID();
					this.deleteReservations(reservationSOIDs);
					this.deletePlanOrdersAndBills(plannedSOIDs);
					break;
				} else if (counter < operatorCount) {
					plannedSOIDs += "," + planOrder.getOID();
					reservationSOIDs += "," + planOrder.getReservationSOID();
					counter++;
				} else {
					plannedSOIDs += "," + planOrder.getOID();
					reservationSOIDs += "," + planOrder.getReservationSOID();
					this.deleteReservations(reservationSOIDs);
					this.deletePlanOrdersAndBills(plannedSOIDs);
					plannedSOIDs = "";
					reservationSOIDs = "";
					counter = 1;
				}
			}
		}
		// The counter and strings are reset so requisition batching starts fresh. The requisition
		// list is read here, after the plan order batches may have grown it.
		counter = 1;
		plannedSOIDs = "";
		reservationSOIDs = "";
		for (int i = 0; i < this.purchaseRequisitions.size(); i++) {
			EMM_PurchaseRequisitionDtl purchaseRequisition = this.purchaseRequisitions
					.get(i);
			if (i == this.purchaseRequisitions.size() - 1) {
				plannedSOIDs += "," + purchaseRequisition.getSOID();
				reservationSOIDs += "," + purchaseRequisition.getReservationID();
				this.deleteReservations(reservationSOIDs);
				this.deletePurchaseRequisitions(plannedSOIDs);
				break;
			} else if (counter < operatorCount) {
				plannedSOIDs += "," + purchaseRequisition.getSOID();
				reservationSOIDs += "," + purchaseRequisition.getReservationID();
				counter++;
			} else {
				plannedSOIDs += "," + purchaseRequisition.getSOID();
				reservationSOIDs += "," + purchaseRequisition.getReservationID();
				this.deleteReservations(reservationSOIDs);
				this.deletePurchaseRequisitions(plannedSOIDs);
				plannedSOIDs = "";
				reservationSOIDs = "";
				counter = 1;
			}
		}
		MRP_StopWatch.stop(true,
				"删除未固定的订单建议(包含计划订单和采购申请):");		
	}

	/**
	 * Deletes the reservation details and heads for one batch of IDs and commits, so a later
	 * failure leaves the batches already done removed.
	 */
	private void deleteReservations(String reservationSOIDs)
			throws Throwable {
		// Callers always pass at least one comma-led ID, so removing the first character leaves a
		// non-empty list.
		reservationSOIDs = reservationSOIDs.substring(1);
		// Detail rows are deleted before the head rows with the same IDs, and both deletes go out
		// before the single commit at the end.
		SqlString sql = new SqlString().append("delete from ", "EMM_ReservationDtl")
				.append(" where ", "SOID").append(" in(", SqlStringUtil.genMultiParameters(reservationSOIDs),")");
		this.executeSQL(sql);
		sql = new SqlString().append("delete from ", "EMM_ReservationHead").append(
				" where ", "OID").append(" in(", SqlStringUtil.genMultiParameters(reservationSOIDs),")");
		this.executeSQL(sql);
		this.getMidContext().commit();
	}

	/**
	 * Deletes one batch of plan orders and their component bills, after first recording the
	 * requisitions those bills point to.
	 */
	private void deletePlanOrdersAndBills(String plannedSOIDsWillBeDeleted)
			throws Throwable {
		// Strips the leading comma. The bills are read first: for rows with MaterialID 0,
		// DynDirectPurchOrderID leads to requisitions, and that link is lost once the bills are
		// deleted below.
		plannedSOIDsWillBeDeleted = plannedSOIDsWillBeDeleted.substring(1);
		// 记录计划订单组件对应的直接采购申请，随后一并删除
		DataTable purchaseRequisitionTable = this.getResultSet(
				new SqlString().append("select * from ", "EMM_PurchaseRequisitionDtl", " prd ")
				.append(" where prd.", "SOID", " in (")
					.append(" select cb.","DynDirectPurchOrderID")
					.append(" from ","EMM_ComponentBill"," cb ")
					.append(" where cb.","MaterialID"," = ").appendPara(0)
					.append(" and cb.","SOID", " in (", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")")
				.append(")")
		);
				
		// The requisitions found join purchaseRequisitions and are removed by the requisition loop
		// of deleteUnfixedSuggestions, which runs after all plan order batches.
		if (!purchaseRequisitionTable.isEmpty()) {
			List<EMM_PurchaseRequisitionDtl> purchaseRequisitionDtls = EMM_PurchaseRequisitionDtl.parseRowset(_context, purchaseRequisitionTable);
			this.purchaseRequisitions.addAll(purchaseRequisitionDtls);
		}
		
		// 删除计划订单和组件需求
		SqlString sql = new SqlString().append("delete from ", "EPP_PlanOrder")
				.append(" where ", "OID").append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ", "EMM_ComponentBill").append(
				" where ", "SOID").append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		this.getMidContext().commit();
	}

	/**
	 * Deletes one batch of requisitions: each detail table is keyed by SOID and the heads by OID,
	 * with the same ID list for both, and the batch is committed once.
	 */
	private void deletePurchaseRequisitions(String plannedSOIDsWillBeDeleted)
			throws Throwable {
		// Callers pass at least one comma-led ID, so the string is never empty after stripping.
		plannedSOIDsWillBeDeleted = plannedSOIDsWillBeDeleted.substring(1);
		SqlString sql = new SqlString()
		.append("delete from ","EMM_PurchaseRequisitionDtl").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_PR_ServicesDtl").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_PR_AccountAssignDtl").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_PR_ServicesDtl_AssignDtl").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_PR_SourceDtl").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_ComponentBill").append(" where ","SOID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		sql = new SqlString().append("delete from ","EMM_PurchaseRequisitionHead").append(" where ","OID")
		.append(" in(", SqlStringUtil.genMultiParameters(plannedSOIDsWillBeDeleted),")");
		this.executeSQL(sql);
		
		this.getMidContext().commit();
	}

	// 外向交货
	private void insertOutboundDeliveryUnits() throws Throwable {
		// Outbound deliveries are ignored in plan scheme mode.
		if (this.planSchemeMode) {
			return;
		}
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<ESD_OutboundDeliveryDtl> outboundDeliveries = this
				.queryOutboundDeliveries();

		if (outboundDeliveries == null) {
			MRP_StopWatch.stop(true, "Query OntboundDeliveryData:");
			return;
		}

		Long matID = null;
		String matKey = null;

		MRPMaterial mat = null;
		Long ReqTypeID = null;
		EPP_RequirementClass requriementClass = null;
		List<MRPBlock> blocks = null;
		List<MRPUnit> otherReq4Material = null;
		ESD_OutboundDeliveryDtl outboundDeliveryDtl = null;
		int noMRP = 0;
		Long mrpElementID;
		Long priorSaleOrderSOID = null;// 销售订单SOID
		Long priorSaleOrderDtlOID = null;

		MRPBlock findedBlock = null;
		String specialIdentity = "";
		String dtlMaterialKey = "";
		MRPMaterial dtlMaterial = null;
		for (Iterator<ESD_OutboundDeliveryDtl> iterator = outboundDeliveries.iterator(); iterator
				.hasNext();) {
			outboundDeliveryDtl = iterator.next();
			matID = outboundDeliveryDtl.getMaterialID();
			if (!this.materialIDs.contains(matID)) {
				continue;
			}
			ReqTypeID = outboundDeliveryDtl.getRequirementTypeID();
			noMRP = 0;
			// A requirement type ID of 0 or below keeps noMRP at 0; otherwise the type must have a
			// class in the client map.
			if (ReqTypeID > 0) {
				requriementClass = this.mrpClient.getRequriementClassMapbyReqTypeID().get(ReqTypeID);
				noMRP = requriementClass.getNoMRP();
			}
			matKey = matID + ":" + this.plantID;
			mat = this.mrpMats.get(matKey);

			blocks = mat.getBlocks4Material();

			otherReq4Material = mat.getOtherReq4Material();

			dtlMaterialKey = outboundDeliveryDtl.getMaterialID() + ":"
					+ outboundDeliveryDtl.getPlantID();
			dtlMaterial = this.mrpMats.get(dtlMaterialKey);
			
			// Materials of MRP form type B that do not include external requirements get noMRP 1
			// even when the requirement class allows MRP.
			if(noMRP == 0 && dtlMaterial.getMrpFormType().equalsIgnoreCase("B") && dtlMaterial.getIncludeExternalRequirement() == 0){
				noMRP = 1;
			}
			MRPUnit outboundUnit = new MRPUnit(this.plantID, outboundDeliveryDtl, noMRP);
			// Units with a consumption ID above zero are also recorded in the material's list of
			// other requirements, besides being placed in a block.
			if(outboundUnit.getConsID() > 0){
				MRPFormulaUtils.insertUnit(outboundUnit, otherReq4Material);
			}			

			// 先获取到用来插入的块
			findedBlock = blocks.get(0);
			outboundUnit.setSpecialSt(reverseStatus_);

			// 特殊标识
			specialIdentity = outboundDeliveryDtl.getSpecialIdentity();
			outboundUnit.setSpecialSt(specialIdentity);

			// Without a source sale order, or with a period type other than F and Z, the block
			// follows the collection setting: 2 picks the total plan block, otherwise the block
			// for special identity, sale order, identity, WBS element and storage location. With a
			// sale order and period F or Z, the unit is tagged with element VC and that sale order
			// item; only Z moves it to a batch block, and F keeps block 0.
			if (outboundDeliveryDtl.getSrcSaleOrderSOID() <= 0
					|| (mat.getPeriodType().equalsIgnoreCase("F") == false && mat
							.getPeriodType().equalsIgnoreCase(
									"Z") == false)) {
				if(dtlMaterial.getPPCollectionMRP() == 2){
					findedBlock = MRPBlock.getTotalPlanBlock(blocks, matID, plantID,calendar);
				}
				else{
					findedBlock = MRPBlock.getMRPBlock(specialIdentity,
							outboundDeliveryDtl.getSrcSaleOrderSOID(),
							outboundDeliveryDtl.getDynIdentityID(),
							outboundDeliveryDtl.getWBSElementID(), 
							0L,
							outboundDeliveryDtl.getStorageLocationID(), blocks,
							matID, plant, calendar);
				}
			} else {
				mrpElementID = this.mrpClient.getMRPElementCodeMap().get(
						"VC");
				priorSaleOrderSOID = outboundDeliveryDtl.getSrcSaleOrderSOID();
				priorSaleOrderDtlOID = outboundDeliveryDtl.getSrcSaleOrderDtlOID();

				outboundUnit.setSrcDemand_MRPElementID(mrpElementID);
				outboundUnit.setSrcDemand_OrderID(priorSaleOrderSOID);
				outboundUnit.setSrcDemand_OrderBillDtlID(priorSaleOrderDtlOID);
				if (mat.getPeriodType().equalsIgnoreCase(
						"Z")) {
					findedBlock = MRPBlock.getBatchOrder_ZX_Block(mrpElementID, priorSaleOrderSOID,
							priorSaleOrderDtlOID, 
							blocks,matID, outboundUnit.getStorageLocationID(),
							plant, calendar,outboundDeliveryDtl.getMaterialAvailabilityDate()
							);
					// A batch block of mode 99 also gets the unit in the element list of block 0,
					// so the unit is held in both places.
					if (findedBlock.getMode() == 99) {
						MRPFormulaUtils.insertUnit(outboundUnit,blocks.get(0).getElements());
					}
				}
			}
			MRPFormulaUtils.insertUnit2Block(outboundUnit, findedBlock);
		}//end for
		MRP_StopWatch.stop(true, "Query OntboundDeliveryData:");
	}

	/**
	 * Reads the plant's outbound delivery details, limited to calculator materials unless
	 * selection mode is 3.
	 */
	private List<ESD_OutboundDeliveryDtl> queryOutboundDeliveries() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_OutboundDelivery_SQL, new Object[] {
				this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and d.", "MaterialID", materialFilterClause());
		}
		DataTable outboundDeliveries = this.getMidContext().getResultSet(sql);
		// Returns null rather than an empty list when nothing matches; the caller checks for null.
		if (outboundDeliveries.size() == 0) {
			return null;
		}
		List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = ESD_OutboundDeliveryDtl.parseRowset(_context,outboundDeliveries);
		return outboundDeliveryDtls;
	}


	// 销售订单
	private void insertSaleOrderUnits() throws Throwable {
		// Skipped in scheme mode when the scheme does not consider sale orders; the characteristic
		// tables then stay null for insertReservationUnit.
		if (this.planSchemeMode && this.planScheme.getIsConsiderSaleOrder() == 0) {
			return;
		}
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<ESD_SaleOrderDtl> saleOrders = this.querySaleOrders();
		// The characteristic tables are loaded before the empty check because
		// insertReservationUnit reads them even when no sale order item exists.
		this.billCharacteristicTable = this.queryBillCharacteristics();
		this.developResultTable = this.queryDevelopResults();
		this.resultCharacteristicTable = this.queryResultCharacteristics();
		if (saleOrders == null) {
			MRP_StopWatch.stop(true, "Query SaleOrderData:");
			return;
		}
		// Open schedule lines of the plant are preloaded once; filterScheduleLines picks out each
		// item's lines, with a per-item query as fallback.
		DataTable saleScheduleLineTable = this.querySaleOrderScheduleLines();

		Long saleOrderSOID = null;
		Long matID = null;
		String matKey = null;

		MRPUnit subUnit = null;
		MRPMaterial mat = null;
		Long reqTypeID = null;
		EPP_RequirementClass requirementClass = null;

		BigDecimal qty = BigDecimal.ZERO;
		// Maps sale document type IDs to their codes; it is used below to build the MRP indicator.
		Map ShType = this.mrpClient.getSalesDocTypeMap();
		List<MRPBlock> blocks = null;
		List<MRPUnit> otherReq4Material = null;

		List<ESD_SaleOrder_ScheduleLineDtl> SaleorderScheduleLines = null;
		
		Long oid = null;
		int bookMark;
		DataTable dt = null;
		//遍历销售订单
		for (ESD_SaleOrderDtl saleOrderDtl : saleOrders) {
			matID = saleOrderDtl.getMaterialID();
			bookMark = saleOrderDtl.getBookMark();
			dt = saleOrderDtl.getDataTable();
			
			if (!this.materialIDs.contains(matID)) {
				continue;
			}

			saleOrderSOID = saleOrderDtl.getSOID();
			oid = saleOrderDtl.getOID();
			
			reqTypeID = saleOrderDtl.getRequirementTypeID();
			requirementClass = mrpClient
					.getRequriementClassMapbyReqTypeID().get(reqTypeID);

			matKey = matID + ":" + this.plantID;
			mat = this.mrpMats.get(matKey);
			
			blocks = mat.getBlocks4Material();

			otherReq4Material = mat.getOtherReq4Material();

			// Items with no open schedule line, preloaded or queried, are skipped.
			SaleorderScheduleLines = this.filterScheduleLines(saleScheduleLineTable, oid);
			if(SaleorderScheduleLines == null){
				continue;
			}
			
			// 销售单位与基本单位不同时，需要把数量换算到基本单位
			int BaseUnitDenominator = saleOrderDtl.getBaseUnitDenominator();
			// Conversion applies only when the denominator is positive and differs from the
			// numerator; equal values or a zero denominator leave quantities unchanged.
			int BaseUnitNumerator = saleOrderDtl.getBaseUnitNumerator();
			boolean needBaseConversion = BaseUnitDenominator > 0
					&& BaseUnitDenominator != BaseUnitNumerator;
			// 遍历订单计划行
			for (ESD_SaleOrder_ScheduleLineDtl SaleorderScheduleLineDtl : SaleorderScheduleLines) {
				// The open quantity is confirmed minus delivered. Example: confirmed 10 and
				// delivered 4 with numerator 12 and denominator 1 give 6 × 12 / 1 = 72 in base
				// units; 7 with numerator 1 and denominator 3 at 0 decimals rounds up to 3.
				qty = SaleorderScheduleLineDtl.getConfirmQuantity().subtract(
						SaleorderScheduleLineDtl.getDeliveredQuantity());
				// 数量的换算
				if (needBaseConversion) {
					qty = qty.multiply(new BigDecimal(BaseUnitNumerator))
							.divide(new BigDecimal(BaseUnitDenominator),
									mat.getDecimalRounding4BaseUnit(),
									RoundingMode.CEILING);
				}
				// Items whose requirement type maps to no class keep noMRP 0.
				int noMRP = 0;
				if (requirementClass != null) {
					noMRP = requirementClass.getNoMRP();
				}
				
				// 获取销售单据类型
				int directPurchaseControlIndicator = -1;
				// A known document type gives the MRP indicator 'V' plus its code, and code H also
				// sets the direct purchase control to 1; an unknown type leaves '' and -1.
				String MRPIndicator = "";
				// The type ID is read from the item's underlying data table at its bookmark row,
				// as it is not taken from an entity getter.
				Long saleDocTypeId = TypeConvertor.toLong(dt.getObject(bookMark, "SaleDocumentTypeID"));
				if(ShType.containsKey(saleDocTypeId) == true){
					String saleDocTypeCode = (String)ShType.get(saleDocTypeId);
					MRPIndicator = "V" + saleDocTypeCode;
					if (saleDocTypeCode.equalsIgnoreCase("H")) {
						directPurchaseControlIndicator = 1;
					}
				}
				subUnit = new MRPUnit(this.plantID, saleOrderDtl,
						SaleorderScheduleLineDtl, directPurchaseControlIndicator, 
						noMRP, qty, MRPIndicator, restDayCalendars);
				if(subUnit.getConsID() > 0){
					MRPFormulaUtils.insertUnit(subUnit, otherReq4Material);
				}

				// The unit starts in block 0; only a requirement class with special stock moves it
				// to another block.
				MRPBlock findedBlock = blocks.get(0);
				subUnit.setSpecialSt(reverseStatus_);
				// Materials configurable at material or plant level copy the item's
				// characteristics onto the unit itself.
				if (mat.getConfigurableMaterial() == 1
						|| mat.getConfigurableMaterialID_Plant().longValue() == 1L) {
					this.addClassificationCharacteristics(subUnit, saleOrderDtl.getSOID(), saleOrderDtl.getOID(), this.billCharacteristicTable);
				}
				// Block choice mirrors outbound deliveries: periods other than F and Z use the
				// total plan block under collection setting 2, or else the block of the class's
				// special stock and this item. F and Z tag the unit with element VC and the item,
				// and only Z moves it to a batch block.
				if (requirementClass != null && requirementClass.getSpecialStock() != null) {
					String specialStock = requirementClass.getSpecialStock();
					Long wbsElementID = saleOrderDtl.getWBSElementID();
					subUnit.setSpecialSt(specialStock);
					if (!mat.getPeriodType().equalsIgnoreCase("F")
							&& !mat.getPeriodType().equalsIgnoreCase("Z")) {
						if (mat.getPPCollectionMRP() == 2) {
							findedBlock = MRPBlock.getTotalPlanBlock(blocks, matID, plantID, calendar);
						} else {
							findedBlock = MRPBlock.getMRPBlock(specialStock, saleOrderSOID, oid, wbsElementID, 0L,
									saleOrderDtl.getStorageLocationID(), blocks, matID, plant, calendar);
						}
					} else {
						Long mrpElementID = this.mrpClient.getMRPElementCodeMap().get("VC");
						Long srcSaleOrderSOID = saleOrderDtl.getSOID();
						Long srcSaleOrderDtlOID = saleOrderDtl.getOID();
						subUnit.setSrcDemand_MRPElementID(mrpElementID);
						subUnit.setSrcDemand_OrderID(srcSaleOrderSOID);
						subUnit.setSrcDemand_OrderBillDtlID(srcSaleOrderDtlOID);
						if (mat.getPeriodType().equalsIgnoreCase("Z")) {
							findedBlock = MRPBlock.getBatchOrder_ZX_Block(mrpElementID, srcSaleOrderSOID,
									srcSaleOrderDtlOID, blocks, matID, subUnit.getStorageLocationID(), plant,
									calendar, saleOrderDtl.getFirstDeliveryDate());
							if (findedBlock.getMode() == 99) {
								MRPFormulaUtils.insertUnit(subUnit, blocks.get(0).getElements());
							}
						}
					}
					// Only the first unit to land in an empty mode-1 block of a configurable
					// material gives that block its sale order characteristics. An item under a
					// higher-level BOM item marks the block as reference demand and takes its
					// characteristics from the root item.
					if (findedBlock.getMode() == 1 && findedBlock.getElements().size() == 0
							&& (mat.getConfigurableMaterial() == 1
							|| mat.getConfigurableMaterialID_Plant().longValue() == 1L)) {
						Long referenceDtlOID = saleOrderDtl.getOID();
						if (saleOrderDtl.getHigherLevelItemBOMStructure() > 0L) {
							findedBlock.setIsReferenceDemandBlock(1);
							referenceDtlOID = saleOrderDtl.getRootMaterialSaleOrderDtlOID();
						}
						this.addSaleOrderCharacteristics(findedBlock, saleOrderDtl.getSOID(), referenceDtlOID,
								this.billCharacteristicTable, this.developResultTable, this.resultCharacteristicTable);
					}
				}
				MRPFormulaUtils.insertUnit2Block(subUnit, findedBlock);
			}// end for
		}//end for
		MRP_StopWatch.stop(true, "Query SaleOrderData:");
	}
	
	/**
	 * Copies the item's bill characteristics onto a unit; a missing table or no matching rows
	 * leaves the unit unchanged.
	 */
	private void addClassificationCharacteristics(MRPUnit subUnit, Long saleOrderSoid, Long pOid, DataTable billCharacteristicTable) throws Throwable{

		// A null or empty table means no characteristics were loaded for the plant.
		if (billCharacteristicTable == null || billCharacteristicTable.size() == 0) {
			return;
		}
		List<EMM_BillCharacteristic> classificationCharacteristics = this.filterBillCharacteristics(billCharacteristicTable, saleOrderSoid, pOid);
		if (classificationCharacteristics == null || classificationCharacteristics.size() == 0) {
			return;
		}
		for (EMM_BillCharacteristic classificationCharacteristic : classificationCharacteristics) {
			subUnit.addMaterialClassificationCharacteristicList(new MRPMaterialClassificationCharacteristic(classificationCharacteristic));
		}
	}
	
	/**
	 * Gives a block the item's characteristics, then each develop result of the item with its own
	 * result characteristics; the first missing or empty piece ends the method.
	 */
	private void addSaleOrderCharacteristics(MRPBlock block, Long saleOrderSoid, Long pOid, DataTable billCharacteristicTable, DataTable developResultTable, DataTable resultCharacteristicTable) throws Throwable {

		// Returns before any develop result is read when the item has no bill characteristics.
		if (billCharacteristicTable == null || billCharacteristicTable.size() == 0) {
			return;
		}
		List<EMM_BillCharacteristic> classificationCharacteristics = this.filterBillCharacteristics(billCharacteristicTable, saleOrderSoid, pOid);
		if (classificationCharacteristics == null || classificationCharacteristics.size() == 0) {
			return;
		}
		for (EMM_BillCharacteristic classificationCharacteristic : classificationCharacteristics) {
			block.addMaterialClassificationCharacteristicList_SaleOrder(new MRPMaterialClassificationCharacteristic(classificationCharacteristic));
		}
		// Develop results are matched on the same SOID and item OID as the characteristics.
		List<ESD_DevelopResult> developResults = this.filterDevelopResults(developResultTable, saleOrderSoid, pOid);
		if(developResults == null || developResults.size() == 0){
			return;
		}
		for (ESD_DevelopResult developResult : developResults) {
			List<ESD_ResultCharacteristic> resultCharacteristicList = this.filterResultCharacteristics(resultCharacteristicTable, developResult.getSOID(), developResult.getOID());
			block.addDevelopResult_SaleOrders(new DevelopResult_SaleOrder(developResult, resultCharacteristicList));
		}
	}

	/**
	 * Returns the open schedule lines of one item, preferring the preloaded table.
	 */
	private List<ESD_SaleOrder_ScheduleLineDtl> filterScheduleLines(DataTable allScheduleLineTable, Long oid) throws Throwable {
		DataTable needFilterTable = null;
		// Narrows the shared table by POID, deep-clones the visible rows so parsing works on its
		// own copy, then restores the previous filter for the next item.
		String oldFilter = allScheduleLineTable.getFilter();
		allScheduleLineTable.setFilter("POID==" + oid);
		allScheduleLineTable.filter();
		if (allScheduleLineTable.size() > 0) {
			needFilterTable = allScheduleLineTable.deepClone();
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLines = ESD_SaleOrder_ScheduleLineDtl.parseRowset(_context, needFilterTable);
			allScheduleLineTable.setFilter(oldFilter);
			allScheduleLineTable.filter();
			return scheduleLines;
		} else {
			allScheduleLineTable.setFilter(oldFilter);
			allScheduleLineTable.filter();
			return this.queryScheduleLines(oid);
		}
	}

	private List<EMM_BillCharacteristic> filterBillCharacteristics(DataTable allBillCharacteristicTable, Long soid, Long oid) throws Throwable {
		DataTable needFilterTable = null;
		String oldFilter = allBillCharacteristicTable.getFilter();
		// Filters by both SOID and POID, for example 'SOID==5 && POID==9'; the previous filter is
		// restored on both branches.
		allBillCharacteristicTable.setFilter("SOID==" + soid + " && " + "POID" + "==" + oid);
		allBillCharacteristicTable.filter();
		if (allBillCharacteristicTable.size() > 0) {
			needFilterTable = allBillCharacteristicTable.deepClone();
			List<EMM_BillCharacteristic> scheduleLines = EMM_BillCharacteristic.parseRowset(_context, needFilterTable);
			allBillCharacteristicTable.setFilter(oldFilter);
			allBillCharacteristicTable.filter();
			return scheduleLines;
		} else {
			allBillCharacteristicTable.setFilter(oldFilter);
			allBillCharacteristicTable.filter();
			return null;
		}
	}
	
	private List<ESD_DevelopResult> filterDevelopResults(DataTable developResultTable, Long soid, Long oid) throws Throwable {
		DataTable needFilterTable = null;
		String oldFilter = developResultTable.getFilter();
		// Same filtering as for bill characteristics, applied to the develop result table.
		developResultTable.setFilter("SOID==" + soid + " && " + "POID" + "==" + oid);
		developResultTable.filter();
		if (developResultTable.size() > 0) {
			needFilterTable = developResultTable.deepClone();
			List<ESD_DevelopResult> developResult = ESD_DevelopResult.parseRowset(_context, needFilterTable);
			developResultTable.setFilter(oldFilter);
			return developResult;
		} else {
			developResultTable.setFilter(oldFilter);
			developResultTable.filter();
			return null;
		}
	}
	
	private List<ESD_ResultCharacteristic> filterResultCharacteristics(DataTable resultCharacteristicTable, Long soid, Long oid) throws Throwable {
		DataTable needFilterTable = null;
		String oldFilter = resultCharacteristicTable.getFilter();
		// POID here is the develop result's OID, as addSaleOrderCharacteristics passes it, so each
		// result gets only its own characteristics.
		resultCharacteristicTable.setFilter("SOID==" + soid + " && " + "POID" + "==" + oid);
		resultCharacteristicTable.filter();
		if (resultCharacteristicTable.size() > 0) {
			needFilterTable = resultCharacteristicTable.deepClone();
			List<ESD_ResultCharacteristic> resultCharacteristicList = ESD_ResultCharacteristic.parseRowset(_context, needFilterTable);
			resultCharacteristicTable.setFilter(oldFilter);
			return resultCharacteristicList;
		} else {
			resultCharacteristicTable.setFilter(oldFilter);
			resultCharacteristicTable.filter();
			return null;
		}
	}
	
	private DataTable querySaleOrderScheduleLines() throws Throwable {
    	// Keeps lines whose category is marked for availability and whose confirmed quantity
    	// exceeds delivered, on items of this plant that are not rejected and not fully pushed to
    	// outbound delivery.
    	SqlString saleOrderScheduleSql = new SqlString().append("select ScheduleLineDtl.* from ESD_SaleOrder_ScheduleLineDtl ScheduleLineDtl,ESD_SaleOrderDtl dtl, ESD_ScheduleLineCategory s");
    	saleOrderScheduleSql.append(" where ScheduleLineDtl.POID= dtl.OID and ScheduleLineDtl.ScheduleLineCategoryID=s.OID and ScheduleLineDtl.ScheduleLineCategoryID > ").appendPara(0)
			.append(" and ScheduleLineDtl.ConfirmQuantity> ScheduleLineDtl.DeliveredQuantity and s.IsAvailability > ").appendPara(0)
			.append(" and dtl.PlantID=").appendPara(this.plantID)
			.append(" and dtl.Reason4RejectionID <= ").appendPara(0)
			.append(" and dtl.Quantity>dtl.PushedOutboundDeliveryQuantity");
    	return this.getMidContext().getResultSet(saleOrderScheduleSql);
    }
	
	private DataTable queryBillCharacteristics() throws Throwable {
    	// Uses the same item conditions as the schedule line query; ordering by SOID and Sequence
    	// keeps each item's characteristics in sequence.
    	SqlString billCharacteristicsql = new SqlString().append("select billCharacteristic.* from EMM_BillCharacteristic billCharacteristic,ESD_SaleOrderDtl dtl where " +
    			" billCharacteristic.SOID= dtl.SOID and billCharacteristic.POID= dtl.OID and dtl.PlantID=").appendPara(this.plantID)
			.append(" and dtl.Reason4RejectionID<= ").appendPara(0)
			.append(" and dtl.Quantity>dtl.PushedOutboundDeliveryQuantity order by billCharacteristic.SOID,billCharacteristic.Sequence");
    	return this.getMidContext().getResultSet(billCharacteristicsql);
	}
	
	private DataTable queryDevelopResults() throws Throwable {
    	SqlString developResultsql = new SqlString().append("select developResult.* from ESD_DevelopResult developResult,ESD_SaleOrderDtl dtl where " +
		    			" developResult.SOID= dtl.SOID and developResult.POID= dtl.OID and dtl.PlantID=").appendPara(this.plantID)
				.append(" and dtl.Reason4RejectionID <= ").appendPara(0)
				.append(" and dtl.Quantity>dtl.PushedOutboundDeliveryQuantity");
    	return this.getMidContext().getResultSet(developResultsql);
	}
	
	private DataTable queryResultCharacteristics() throws Throwable {
    	// Result characteristics are linked through develop results to open, unrejected items of
    	// this plant.
    	SqlString resultCharacteristicsql = new SqlString().append("select resultCharacteristic.* from ESD_ResultCharacteristic resultCharacteristic,ESD_DevelopResult developResult,ESD_SaleOrderDtl dtl where " +
		    			" resultCharacteristic.SOID= dtl.SOID and developResult.SOID= dtl.SOID and developResult.POID= dtl.OID and resultCharacteristic.POID= developResult.OID and dtl.PlantID=").appendPara(this.plantID)
				.append(" and dtl.Reason4RejectionID <= ").appendPara(0)
				.append(" and dtl.Quantity>dtl.PushedOutboundDeliveryQuantity order by resultCharacteristic.SOID,resultCharacteristic.Sequence");
		return this.getMidContext().getResultSet(resultCharacteristicsql);
	}

	private List<ESD_SaleOrder_ScheduleLineDtl> queryScheduleLines(Long poID) throws Throwable {
		// Per-item fallback with the same line conditions but without plant, rejection or push
		// checks; returns null when empty.
		SqlString sql = new SqlString().append("select d.* from ESD_SaleOrder_ScheduleLineDtl d,ESD_ScheduleLineCategory s");
		sql.append(" where d.ScheduleLineCategoryID=s.OID")
		.append(" and d.POID=").appendPara(poID)
		.append(" and d.ScheduleLineCategoryID > ").appendPara(0)
		.append(" and d.ConfirmQuantity> d.DeliveredQuantity and s.IsAvailability > ").appendPara(0);
		sql.append(" order by d.SOID,d.POID,d.Sequence");
		DataTable dt = this.getMidContext().getResultSet(sql);
		if(dt.size() == 0 ){
			return null;
		}
		List<ESD_SaleOrder_ScheduleLineDtl> SORelatedScheduleLineDtls;
		SORelatedScheduleLineDtls = ESD_SaleOrder_ScheduleLineDtl.parseRowset(_context, dt);
		return SORelatedScheduleLineDtls;
	}

	private List<ESD_SaleOrderDtl> querySaleOrders() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_SaleOrder_SQL, new Object[] { this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and d.", "MaterialID", materialFilterClause());
		}
		DataTable saleOrders = this.getMidContext().getResultSet(sql);
		// Returns null rather than an empty list, which ends insertSaleOrderUnits after the
		// characteristic tables are loaded.
		if (saleOrders.size() == 0) {
			return null;
		}
		List<ESD_SaleOrderDtl> SaleOrderDtls;
		SaleOrderDtls = ESD_SaleOrderDtl.parseRowset(_context, saleOrders);
		return SaleOrderDtls;
	}

	// 独立需求
	// 计划标识为1、2、3时分别放入不同的块
	private void insertPlanIndependentUnits() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<EPP_PlanIndependentRequire> planIndependentRequires = this.queryPlanIndependentRequires();
		if (planIndependentRequires == null) {
			MRP_StopWatch.stop(true,"Query PlanIndependentRequireData:");
			return;
		}

		MRPMaterial mat;
		List<MRPBlock> blocks;
		Long matID;
		MRPBlock findedBlock = null;
		List<MRPUnit> PIRS4Material = null; 

		MRPUnit subUnit = null;
		Long mrpElementID = null;
		Long priorSaleOrderSOID = 0L;
		Long priorSaleOrderOIDs = 0L;
		// Characteristic rows of the plant's active, MRP-relevant requirements are loaded once and
		// filtered per requirement.
		DataTable requirementDataTable = this.queryRequireCharacteristics();
		
		EPP_PlanIndependentRequire planIndependentRequireDtl = null;
		for (Object planIndependentRequire : planIndependentRequires) {
			planIndependentRequireDtl = (EPP_PlanIndependentRequire)planIndependentRequire;
			matID = planIndependentRequireDtl.getMaterialID();
			if (!this.materialIDs.contains(matID)) {
				continue;
			}

			mat = mrpMats.get(matID + ":" + this.plantID);
			blocks = mat.getBlocks4Material();

			// 计划独立需求					
			subUnit = new MRPUnit(planIndependentRequireDtl,this.mrpClient);
			// For period Z the unit is tagged with element PP and the requirement OID as source,
			// with order ID 0.
			if (mat.getPeriodType().equalsIgnoreCase("Z")) {
				mrpElementID = this.mrpClient.getMRPElementCodeMap().get(
						"PP");
				priorSaleOrderOIDs = planIndependentRequireDtl.getOID();

				subUnit.setSrcDemand_MRPElementID(mrpElementID);
				subUnit.setSrcDemand_OrderID(0L);
				subUnit.setSrcDemand_OrderBillDtlID(priorSaleOrderOIDs);
			}

			// Identify 1 stays in block 0 unless the period is F or Z; then it goes to a batch
			// block keyed by element PP, sale order 0 and the requirement OID at the requirement
			// date, and mode 99 also copies it into block 0.
			if (planIndependentRequireDtl.getPlanIdentify() == 1) {
				findedBlock = blocks.get(0);
				if (mat.getPeriodType().equalsIgnoreCase(
						"F")
						|| mat.getPeriodType().equalsIgnoreCase(
								"Z")) {
					mrpElementID = this.mrpClient.getMRPElementCodeMap().get(
							"PP");
					priorSaleOrderOIDs = planIndependentRequireDtl.getOID();

					subUnit.setSrcDemand_MRPElementID(mrpElementID);
					subUnit.setSrcDemand_OrderID(0L);
					subUnit.setSrcDemand_OrderBillDtlID(priorSaleOrderOIDs);
					findedBlock = MRPBlock.getBatchOrder_ZX_Block(mrpElementID,
							priorSaleOrderSOID, priorSaleOrderOIDs,blocks, 
							matID, 0L,plant,calendar,planIndependentRequireDtl.getRequirementDate());
					if (findedBlock.getMode() == 99) {
						MRPFormulaUtils.insertUnit(subUnit,blocks.get(0).getElements());
					}
				}
				MRPFormulaUtils.insertUnit2Block(subUnit, findedBlock);
			} else if (planIndependentRequireDtl.getPlanIdentify() == 2) {
				// Identify 2 starts in the mode-4 block, created if missing, with the same F/Z
				// batch handling as identify 1.
				findedBlock = this.getOrCreateMode4Block(blocks, planIndependentRequireDtl.getMaterialID(), planIndependentRequireDtl.getPlantID());
				if (mat.getPeriodType().equalsIgnoreCase("F")
						|| mat.getPeriodType().equalsIgnoreCase("Z")) {
					mrpElementID = this.mrpClient.getMRPElementCodeMap().get("PP");
					priorSaleOrderOIDs = planIndependentRequireDtl.getOID();

					subUnit.setSrcDemand_MRPElementID(mrpElementID);
					subUnit.setSrcDemand_OrderID(0L);
					subUnit.setSrcDemand_OrderBillDtlID(priorSaleOrderOIDs);
					findedBlock = MRPBlock.getBatchOrder_ZX_Block(mrpElementID,
							priorSaleOrderSOID, priorSaleOrderOIDs, blocks,
							matID, 0L, plant, calendar, planIndependentRequireDtl.getRequirementDate());
					if (findedBlock.getMode() == 99) {
						MRPFormulaUtils.insertUnit(subUnit, blocks.get(0).getElements());
					}
				}
				MRPFormulaUtils.insertUnit2Block(subUnit, findedBlock);
			} else if (planIndependentRequireDtl.getPlanIdentify() == 3) {
				// Identify 3 goes to the mode-3 block; other identify values reach no block but
				// still pass the steps below.
				MRPFormulaUtils.insertUnit2Block(subUnit, this.getOrCreateMode3Block(blocks, planIndependentRequireDtl.getMaterialID(), planIndependentRequireDtl.getPlantID()));
			}
			
			// Characteristics are attached after placement, and only for materials configurable at
			// material level.
			if(mat.getConfigurableMaterial() == 1){
				this.addRequirementCharacteristics(requirementDataTable, planIndependentRequireDtl
						.getOID(), matID, subUnit);
			}

			// Only units with a consumption ID above zero join the material's list of planned
			// independent requirements.
			if (subUnit.getConsID() <= 0) {
				continue;
			}
			PIRS4Material = mat.getPIRS4Material();
			MRPFormulaUtils.insertUnit(subUnit, PIRS4Material);
		}//end for
		MRP_StopWatch.stop(true,"Query PlanIndependentRequireData:");
	}

	/**
	 * Turns a requirement's characteristic rate rows into material characteristics on the unit;
	 * with no table or no rows the unit is unchanged.
	 */
	private void addRequirementCharacteristics(DataTable requirementDataTable,
			Long pOid, Long matID, MRPUnit subUnit) throws Throwable {
		if(requirementDataTable == null || requirementDataTable.size() == 0){
			return;
		}
		List<EPP_IndRequire_CharactRate> requirementCharacteristics = this.filterRequirementCharacteristics(requirementDataTable, pOid);
		if (requirementCharacteristics == null) {
			return;
		}
		List<MRPMaterialClassificationCharacteristic> classificationCharacteristics = new ArrayList<MRPMaterialClassificationCharacteristic>();
		for (EPP_IndRequire_CharactRate requirementCharacteristic : requirementCharacteristics) {
			classificationCharacteristics.add(new MRPMaterialClassificationCharacteristic(matID, requirementCharacteristic));
		}
		// Flags the unit to calculate characteristic value rates and replaces its characteristic
		// list with the new one.
		subUnit.setIsCalculatorCharacteristicValueRate(1);
		subUnit.setMaterialClassificationCharacteristicList(classificationCharacteristics);
	}
	
	private List<EPP_IndRequire_CharactRate> filterRequirementCharacteristics(DataTable requirementDataTable, Long pOid) throws Throwable {
		DataTable needFilterTable = null;
		String oldFilter = requirementDataTable.getFilter();
		requirementDataTable.setFilter("POID==" + pOid);
		requirementDataTable.filter();
		if (requirementDataTable.size() > 0) {
			needFilterTable = requirementDataTable.deepClone();
			List<EPP_IndRequire_CharactRate> requirementCharacteristics = EPP_IndRequire_CharactRate.parseRowset(_context, needFilterTable);
			requirementDataTable.setFilter(oldFilter);
			requirementDataTable.filter();
			return requirementCharacteristics;
		} else {
			requirementDataTable.setFilter(oldFilter);
			requirementDataTable.filter();
			return null;
		}
	}
	
	private List<EPP_PlanIndependentRequire> queryPlanIndependentRequires() throws Throwable {
		SqlString append = new SqlString();
		if (this.selectionMode != 3) {
			append.append(" and pir.", "MaterialID", materialFilterClause());
		}
		// Scheme mode adds conditions built from the scheme and its planned-required rows; a
		// normal run reads only active requirements.
		if(this.planSchemeMode){
			List<EPP_PlannedRequired> loadPSList = EPP_PlannedRequired.loader(_context).SOID(this.planScheme.getOID()).loadList();
			append.append(MRPFormulaUtils.considerLTPAndVersionsWhenGetPIR(this.planScheme, loadPSList));
		}
		else{
			append.append(" and pir.", "IsActive", " > ").appendPara(0);
		}
		 
		SqlString sql = SqlString.format(InitializeData.GEN_PlanIndependentRequire_SQL, new Object[] {
				this.plantID, append });
		DataTable planIndependentRequires = this.getMidContext().getResultSet(sql);
		if (planIndependentRequires.size() == 0) {
			return null;
		}
		List<EPP_PlanIndependentRequire> planIndependentRequireList;
		planIndependentRequireList = EPP_PlanIndependentRequire.parseRowset(_context, planIndependentRequires);
		return planIndependentRequireList;
	}
	
	private DataTable queryRequireCharacteristics() throws Throwable {
		// Keeps rows whose planning profile line is plan-related and whose requirement is
		// MRP-relevant and active; returns null when none, which addRequirementCharacteristics
		// treats as no data.
		SqlString requirementCharacteristicsql = new SqlString()
        .append("select charactRate.* from EPP_IndRequire_CharactRate charactRate,EPP_PlanIndependentRequire PlanIndependent,EPP_PlanningProfileDtl profileDtl where charactRate.POID=PlanIndependent.OID and charactRate.PlanningProfileDtlOID=profileDtl.OID and PlanIndependent.IsMRP = ").appendPara(1)
        .append(" and PlanIndependent.","PlantID","=").appendPara(this.plantID)
        .append(" and PlanIndependent.","IsActive"," = ").appendPara(1);
		if (this.selectionMode != 3) {
			requirementCharacteristicsql.append(" and PlanIndependent.", "MaterialID", materialFilterClause());
		}
		requirementCharacteristicsql.append(" and profileDtl.IsPlanRelation = ").appendPara(1);
		DataTable planIndependentRequires = this.getMidContext().getResultSet(requirementCharacteristicsql);
		if (planIndependentRequires.size() == 0) {
			return null;
		}
		return planIndependentRequires;
	}

	// 取模式为3的块，没有则新建
	private MRPBlock getOrCreateMode3Block(List<MRPBlock> blocks, Long matID, Long planPlantID) {
		MRPBlock subMatnrBlock = null;
		// The loop does not stop at a match, so with several mode-3 blocks the last one is used;
		// when none exists a new one is appended.
		for (MRPBlock block : blocks) {
			if (block.getMode() == 3) {
				subMatnrBlock = block;
			}
		}
		if (subMatnrBlock == null) {
			subMatnrBlock = new MRPBlock(planPlantID, matID, 3, calendar);
			blocks.add(subMatnrBlock);
		}
		return subMatnrBlock;
	}

	// 取模式为4的块，没有则新建
	private MRPBlock getOrCreateMode4Block(List<MRPBlock> blocks, Long matID, Long planPlantID) {
		// Same rule as for mode 3: the last mode-4 block is used, and a new one is appended when
		// none exists.
		MRPBlock subMatnrBlock = null;
		for (MRPBlock block : blocks) {
			if (block.getMode() == 4) {
				subMatnrBlock = block;
			}
		}
		if (subMatnrBlock == null) {
			subMatnrBlock = new MRPBlock(planPlantID, matID, 4, calendar);
			blocks.add(subMatnrBlock);
		}
		return subMatnrBlock;
	}

	// 生产订单
	private void insertProductionOrderUnits() throws Throwable {
		// Skipped in scheme mode when the scheme does not include confirmed receipts.
		if (this.planSchemeMode && this.planScheme.getIsInConfirmReceipt() == 0) {
			return;
		}
		
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		
		List<EPP_ProductionOrder> productOrders = this.queryProductionOrders();
		
		if (productOrders == null) {
			MRP_StopWatch.stop(true, "Query ProductionOrderData:");
			return;
		}
		
		Long matID = null;
		String matKey = null;
		MRPMaterial mat = null;
		List<MRPBlock> blocks = null;

		MRPUnit unit = null;
		MRPBlock block = null;
		
		EPP_ProductionOrder productionOrder = null;
		
		for (Object productOrder : productOrders) {
			productionOrder = (EPP_ProductionOrder)productOrder;
			matID = productionOrder.getMaterialID();
			// Orders without open quantity are skipped; for example, quantity 100 with receipt 100
			// gives 0.
			if (!this.materialIDs.contains(matID)
					|| productionOrder.getQuantity().subtract(productionOrder.getReceiptQuantity()).compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}
			matKey = matID + ":" + this.plantID;
			mat = this.mrpMats.get(matKey);

			blocks = mat.getBlocks4Material();
			unit = new MRPUnit(this.plantID, productionOrder,
					restDayCalendars);

			// A period Z material with a source MRP element uses a batch block; otherwise
			// collection setting 2 uses the total plan block, and any other case uses the block
			// for special identity, sale order item, WBS element and storage location.
			if (mat.getPeriodType().equalsIgnoreCase("Z")
					&& productionOrder.getSrcMRPElementID() > 0) {
				block = MRPBlock.getBatchOrder_ZX_Block(productionOrder
						.getSrcMRPElementID(), productionOrder
						.getSrcDemandSOID(), productionOrder.getSrcDemandDtlOID(),
						blocks, productionOrder.getMaterialID(),
						unit.getStorageLocationID(), plant, calendar, 0L);
				if (block.getMode() == 99) {
					MRPFormulaUtils.insertUnit(unit, blocks.get(0).getElements());
				}
			} else if(mat.getPPCollectionMRP() == 2){
				   block = MRPBlock.getTotalPlanBlock(blocks, matID, plantID,calendar);
			} else {
				block = MRPBlock.getMRPBlock(productionOrder.getSpecialIdentity(),
						productionOrder.getSaleOrderSOID(), productionOrder
								.getSaleOrderItemID(), productionOrder
								.getWBSElementID(), 0L, productionOrder
								.getStorageLocationID(), blocks,
						matID, plant, calendar);
			}
			MRPFormulaUtils.insertUnit2Block(unit, block);
		}
		MRP_StopWatch.stop(true, "Query ProductionOrderData:");
	}
	
	private List<EPP_ProductionOrder> queryProductionOrders()
	throws Throwable {
		// The plant ID fills three placeholders of the SQL built for this context.
		SqlString sql = SqlString.format(InitializeData.getProductOrder_SQL(_context), new Object[] {
				this.plantID, this.plantID, this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and productOrder.", "MaterialID", materialFilterClause());
		}
		DataTable productOrders = this.getMidContext().getResultSet(sql);
		if (productOrders.size() == 0) {
			return null;
		}
		List<EPP_ProductionOrder> productionOrderList;
		productionOrderList = EPP_ProductionOrder.parseRowset(_context, productOrders);
		return productionOrderList;
	}

	// 维修订单
	private void insertMaintenanceOrderUnits() throws Throwable {
		// Maintenance orders are ignored in plan scheme mode.
		if (this.planSchemeMode) {
			return;
		}
		
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		
		List<EPM_MaintenanceOrderHead> orders = queryMaintenanceOrders();
		
		if(orders == null){
			MRP_StopWatch.stop(true, "Query MaintenanceOrderData:");
			return;
		}
		
		Long matID = null;
		String matKey = null;
		EPM_MaintenanceOrderHead maintenanceOrderHead = null;

		List<MRPBlock> blocks = null;

		MRPUnit unit = null;

		Long storageLocationID = null;
		for (Iterator<EPM_MaintenanceOrderHead> iterator = orders.iterator(); iterator
				.hasNext();) {
			maintenanceOrderHead = iterator.next();
			matID = maintenanceOrderHead.getMaterialID();
			// Orders whose total quantity does not exceed their receipt quantity carry no open
			// quantity and are skipped.
			if (!this.materialIDs.contains(matID)
					|| maintenanceOrderHead.getTotalQuantity().subtract(maintenanceOrderHead.getReceiptQuantity()).compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}
			matKey = matID + ":" + this.plantID;
			blocks = this.mrpMats.get(matKey).getBlocks4Material();
			unit = new MRPUnit(this.plantID, maintenanceOrderHead, restDayCalendars);
			
			// 跨工厂时取对方工厂的库存地点
			storageLocationID = 0L;
			// When the from and to plants differ, the other side's storage location is used: as
			// sender this plant takes the receiving location, as receiver the sending one.
			// Identical plants keep 0.
			if (!maintenanceOrderHead.getFromPlantID().equals(
					maintenanceOrderHead.getToPlantID())
					&& maintenanceOrderHead.getFromPlantID().equals(this.plantID)) {
				storageLocationID = maintenanceOrderHead.getToStorageLocationID();
			} else if (!maintenanceOrderHead.getFromPlantID().equals(
					maintenanceOrderHead.getToPlantID())
					&& maintenanceOrderHead.getToPlantID()
							.equals(this.plantID)) {
				storageLocationID = maintenanceOrderHead.getFromStorageLocationID();
			}
			MRPFormulaUtils.insertUnit2Block(unit,
					MRPBlock.getMRPBlock(maintenanceOrderHead.getSpecialIdentity(),
					0L, maintenanceOrderHead.getSaleOrderDtlOID(),
					maintenanceOrderHead.getWBSElementID(),
					0L, storageLocationID, blocks, matID, plant,
					calendar));
		}
		MRP_StopWatch.stop(true, "Query MaintenanceOrderData:");
	}
	
	private List<EPM_MaintenanceOrderHead> queryMaintenanceOrders()
			throws Throwable {
		SqlString sql = SqlString.format(InitializeData.getMaintenanceOrder_SQL, new Object[] { this.plantID, this.plantID, this.plantID });
		// Orders whose status code falls in the PM exclusion list are left out through the status
		// formula.
		StatusFormula status = new StatusFormula(_context);
		sql.append(" and maintenanceOrder.",status.getStatusCodeConditionFilter_Exclude("ORI", GenSQLUtils.PM_EXCLUDE_STATUS));
		
		if (this.selectionMode != 3) {
			sql.append(" and maintenanceOrder.", "MaterialID", materialFilterClause());
		}
		DataTable maintenanceOrders = this.getMidContext().getResultSet(sql);
		if (maintenanceOrders.size() == 0) {
			return null;
		}
		List<EPM_MaintenanceOrderHead> MaintenanceOrderHeads;
		MaintenanceOrderHeads = EPM_MaintenanceOrderHead.parseRowset(_context, maintenanceOrders);
		return MaintenanceOrderHeads;
	}

	// 采购订单
	// 收货工厂为本工厂时作为供应，供应工厂为本工厂时作为需求
	private void insertPurchaseOrderUnits() throws Throwable {
		
		if (this.planSchemeMode && this.planScheme.getIsInConfirmReceipt() == 0) {
			return;
		}
		
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		
		List<EMM_PurchaseOrderDtl> pos = this.queryPurchaseOrders();
		
		if (pos == null) {
			MRP_StopWatch.stop(true, "Query PurchaseOrderData:");
			return;
		}

		// Confirmations and delivery schedules for the matching orders are loaded once and grouped
		// by order item OID.
		Map<Long, List<EMM_PurchaseOrderConfirm>> confirmationGroup = this.groupPurchaseOrderConfirms();

		Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleGroup = this.groupDeliverySchedules();
		Long matID = null;
		Long supplyingPlantID;
		Long orderPlantID;
		EMM_PurchaseOrderDtl order = null;

		for (Object po : pos) {
			order = (EMM_PurchaseOrderDtl)po;
			matID = order.getMaterialID();

			if (!this.materialIDs.contains(matID)) {
				continue;
			}
			supplyingPlantID = order.getSupplyingPlantID();
			orderPlantID = order.getPlantID();
			// Received here from another plant counts as supply of type 1; supplied from here to
			// another plant counts as demand of type -1; orders whose plants are both this plant,
			// or both other plants, are ignored.
			if (supplyingPlantID.compareTo(this.plantID) != 0 && orderPlantID.compareTo(this.plantID) == 0) {
				this.allocatePurchaseOrder(order, 1, confirmationGroup, deliveryScheduleGroup);
				continue;
			}
			if (supplyingPlantID.compareTo(this.plantID) == 0 && orderPlantID.compareTo(this.plantID) != 0) {
				this.allocatePurchaseOrder(order, -1, confirmationGroup, deliveryScheduleGroup);
			}
		}//end for
		
		MRP_StopWatch.stop(true, "Query PurchaseOrderData:");
	}

	private List<EMM_PurchaseOrderDtl> queryPurchaseOrders() throws Throwable {
		// The SQL takes no plant parameter; plant selection happens in insertPurchaseOrderUnits.
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseOrder_SQL, new Object[] {});
		if (this.selectionMode != 3) {
			sql.append(" and d.", "MaterialID", materialFilterClause());
		}
		DataTable purchaseOrders = this.getMidContext().getResultSet(sql);
		if (purchaseOrders.size() == 0) {
			return null;
		}
		List<EMM_PurchaseOrderDtl> purchaseOrderDtls;
		purchaseOrderDtls = EMM_PurchaseOrderDtl.parseRowset(_context, purchaseOrders);
		return purchaseOrderDtls;
	}

	/**
	 * Returns an item's confirmations from the grouped map, or queries them when the map is empty.
	 */
	private List<EMM_PurchaseOrderConfirm> getPurchaseOrderConfirms (Map<Long, List<EMM_PurchaseOrderConfirm>> confirmationGroup,
			Long parentID, Long parentOID) throws Throwable {
		// When the map has any entry, the result comes from it and is null for an item without
		// confirmations; only a wholly empty map leads to a per-item query.
		List<EMM_PurchaseOrderConfirm> confirmations = confirmationGroup.get(parentOID);
		if (confirmationGroup.size() > 0) {
			return confirmations;
		} else {
			confirmations = this.queryPurchaseOrderConfirms(parentID, parentOID);
			return confirmations;
		}
	}

	/**
	 * Per-item fallback query, ordered by delivery date so earlier confirmations are processed
	 * first.
	 */
	private List<EMM_PurchaseOrderConfirm> queryPurchaseOrderConfirms(Long parentID,Long parentOID) throws Throwable{
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseOrder_ConfirmByParent_SQL, new Object[] {
				parentID, parentOID});
		sql.append(" order by pc.SOID,pc.DeliveryDate,pc.OID");
		DataTable queryConfirms = this.getMidContext().getResultSet(sql);
		
		if (queryConfirms.size() == 0) {
			return null;
		}
		List<EMM_PurchaseOrderConfirm> confirms;
		confirms = EMM_PurchaseOrderConfirm.parseRowset(_context, queryConfirms);
		return confirms;
	}
	
	/**
	 * Loads confirmations of orders received at or supplied from this plant and groups them by
	 * item OID (POID), so each order needs one lookup.
	 */
	private Map<Long, List<EMM_PurchaseOrderConfirm>> groupPurchaseOrderConfirms()
			throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseOrder_Confirm_SQL, new Object[] {
				this.plantID, this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and dtl.", "MaterialID", materialFilterClause());
		}
		DataTable queryConfirms = this.getMidContext().getResultSet(sql);
		List<EMM_PurchaseOrderConfirm> confirms;
		confirms = EMM_PurchaseOrderConfirm.parseRowset(_context, queryConfirms);
		Map<Long,List<EMM_PurchaseOrderConfirm>> map = confirms.stream()
		         .collect(Collectors.groupingBy((EMM_PurchaseOrderConfirm ec)->{try {
		         	return ec.getPOID();
				} catch (Throwable e) {
					Log.error(e.getMessage());
				}
		         	return null;}));
		return map;
	}

	private List<EMM_PO_DeliveryScheduleDtl> getDeliverySchedules(Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleGroup, Long parentID, Long parentOID) throws Throwable{
		// Same rule as for confirmations: a non-empty map answers directly, even with null, and
		// only an empty map triggers a query.
		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = deliveryScheduleGroup.get(parentOID);
		if (deliveryScheduleGroup.size() > 0) {
			return deliverySchedules;
		} else {
			deliverySchedules = this.queryDeliverySchedules(parentID, parentOID);
			return deliverySchedules;
		}
	}

	/**
	 * Per-item fallback query ordered by delivery date, so confirmed and posted quantities are
	 * deducted from the earliest lines first.
	 */
	private List<EMM_PO_DeliveryScheduleDtl> queryDeliverySchedules(Long parentID, Long parentOID) throws Throwable{
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseOrder_ScheduleDtlByParent_SQL, new Object[] {
				parentID, parentOID});
		sql.append(" order by pds.SOID,pds.DeliveryDate,pds.OID");
		DataTable queryDeliverySchedules = this.getMidContext().getResultSet(sql);
		
		if(queryDeliverySchedules.size()==0){
			return null;
		}
		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = EMM_PO_DeliveryScheduleDtl.parseRowset(_context, queryDeliverySchedules);
		return deliverySchedules;
		
	}
	
	/**
	 * Loads delivery schedule lines for the plant's orders and groups them by item OID.
	 */
	private Map<Long, List<EMM_PO_DeliveryScheduleDtl>> groupDeliverySchedules()
			throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseOrder_ScheduleDtl_SQL, new Object[] {
				this.plantID, this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and dtl.", "MaterialID", materialFilterClause());
		}
		DataTable queryDeliverySchedules = this.getMidContext().getResultSet(sql);
		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = EMM_PO_DeliveryScheduleDtl.parseRowset(_context, queryDeliverySchedules);
		Map<Long,List<EMM_PO_DeliveryScheduleDtl>> map = deliverySchedules.stream()
		         .collect(Collectors.groupingBy((EMM_PO_DeliveryScheduleDtl ds)->{try {
		         	return ds.getPOID();
				} catch (Throwable e) {
					Log.error(e.getMessage());
				}
		         	return null;}));
		return map;
	}

	/**
	 * 把采购订单的确认和交货计划行分配到物料的块中
	 * @param order 采购订单明细
	 * @param orderType 1=本工厂收货，-1=本工厂供货
	 */
	private void allocatePurchaseOrder(EMM_PurchaseOrderDtl order, int orderType, 
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmationGroup,
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleGroup) throws Throwable {
		Long soid = order.getSOID();
		Long oid = order.getOID();
		Long matID = order.getMaterialID();
		String specialIdentity = "";
		Long saleOrderSOID = 0L;
		Long saleOrderDtlOID = 0L;
		Long wbsElementID = 0L;
		int consume = 0;
		BigDecimal confirmedQuantity = BigDecimal.ZERO;
		BigDecimal gr351Quantity = BigDecimal.ZERO;
		BigDecimal stoPostingQuantity = BigDecimal.ZERO;
		BigDecimal stoQuantity = BigDecimal.ZERO;
		String matKey = matID + ":" + this.plantID;
		MRPMaterial mat = this.mrpMats.get(matKey);
		List<MRPBlock> blocks = mat.getBlocks4Material();
		Long accountAssignmentCategoryID = order.getAccountAssignmentCategoryID();
		// An account assignment category supplies the special identity; a category ID of 0 or
		// below leaves it blank.
		if (accountAssignmentCategoryID > 0L) {
			EGS_AccountAssignCategory category = this.mrpClient.getAccountAssignmentCategoryMap()
					.get(accountAssignmentCategoryID);
			specialIdentity = category.getSpecialIdentity();
			// Only receipts (type 1) whose category has consume indicator A or V get consume 1.
			if (orderType == 1 && (category.getConsumeIndicator().equalsIgnoreCase("A")
					|| category.getConsumeIndicator().equalsIgnoreCase("V"))) {
				consume = 1;
			}
			// Identity E takes the sale order from the order's account assignment detail, and
			// identity Q takes its WBS element.
			if (specialIdentity.equalsIgnoreCase("E")) {
				EMM_PO_AccountAssignDtl accountAssignDtl = EMM_PO_AccountAssignDtl.loader(_context).SOID(soid).POID(oid).load();
				saleOrderSOID = accountAssignDtl.getSrcSaleOrderSOID();
				saleOrderDtlOID = accountAssignDtl.getSrcSaleOrderDtlOID();
			}
			if (specialIdentity.equalsIgnoreCase("Q")) {
				wbsElementID = EMM_PO_AccountAssignDtl.loader(_context).SOID(soid).POID(oid).load().getWBSElementID();
			}
		}
		// A blank identity falls back to B when the order item itself carries B.
		if (ERPStringUtil.isBlankOrNull(specialIdentity) && order.getSpecialIdentity().equalsIgnoreCase("B")) {
			specialIdentity = "B";
		}
		// Confirmation units are inserted first; the returned quantities tell how much the
		// schedule lines must skip.
		List<BigDecimal> quantities = this.insertPurchaseOrderConfirmUnits(order, orderType, consume, specialIdentity,
				saleOrderSOID, saleOrderDtlOID, wbsElementID, blocks, confirmationGroup, mat);
		if (quantities != null) {
			confirmedQuantity = quantities.get(0);
			gr351Quantity = quantities.get(1);
			stoPostingQuantity = quantities.get(2);
			stoQuantity = quantities.get(3);
		}
		// Stops when confirmations cover the open quantity, quantity minus pushed GR; for example,
		// 100 ordered, 40 received and 60 confirmed leaves no schedule line to plan.
		if (confirmedQuantity.compareTo(order.getQuantity().subtract(order.getPushedGRQuantity())) >= 0) {
			return;
		}
		List<EMM_PO_DeliveryScheduleDtl> deliverySchedules = this.getDeliverySchedules(deliveryScheduleGroup, soid, oid);
		if (deliverySchedules == null) {
			return;
		}
		for (EMM_PO_DeliveryScheduleDtl deliverySchedule : deliverySchedules) {
			// Confirmed quantity is consumed line by line in delivery order: with 30 confirmed and
			// open lines of 20, 25 and 10, the first line is skipped, the second keeps 15 and the
			// third keeps 10.
			BigDecimal openQuantity = deliverySchedule.getOpenQuantity();
			// 已被确认的数量先从计划行中扣除
			if (confirmedQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if (openQuantity.compareTo(confirmedQuantity) <= 0) {
					confirmedQuantity = confirmedQuantity.subtract(openQuantity);
					continue;
				}
				openQuantity = openQuantity.subtract(confirmedQuantity);
				confirmedQuantity = BigDecimal.ZERO;
			}
			// For deliveries out of this plant, the pushed GR 351 and STO quantities are taken off
			// the earliest lines the same way, and lines fully covered are skipped.
			if (orderType == -1 && gr351Quantity.compareTo(BigDecimal.ZERO) > 0) {
				if (openQuantity.compareTo(gr351Quantity) <= 0) {
					gr351Quantity = gr351Quantity.subtract(openQuantity);
					continue;
				}
				openQuantity = openQuantity.subtract(gr351Quantity);
				gr351Quantity = BigDecimal.ZERO;
			}
			if (orderType == -1 && stoQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if (openQuantity.compareTo(stoQuantity) <= 0) {
					stoQuantity = stoQuantity.subtract(openQuantity);
					continue;
				}
				openQuantity = openQuantity.subtract(stoQuantity);
				stoQuantity = BigDecimal.ZERO;
			}
			// For receipts, the part covered by the remaining GR 351 or STO posting quantity is
			// marked as transit: with 8 left and lines of 5 and 5, transit is 5 and then 3. When
			// both apply, the STO posting value wins because it is assigned last.
			BigDecimal transitQuantity = BigDecimal.ZERO;
			if (orderType == 1 && gr351Quantity.compareTo(BigDecimal.ZERO) > 0) {
				if (openQuantity.compareTo(gr351Quantity) <= 0) {
					gr351Quantity = gr351Quantity.subtract(openQuantity);
					transitQuantity = openQuantity;
				} else {
					transitQuantity = gr351Quantity;
					gr351Quantity = BigDecimal.ZERO;
				}
			}
			if (orderType == 1 && stoPostingQuantity.compareTo(BigDecimal.ZERO) > 0) {
				if (openQuantity.compareTo(stoPostingQuantity) <= 0) {
					stoPostingQuantity = stoPostingQuantity.subtract(openQuantity);
					transitQuantity = openQuantity;
				} else {
					transitQuantity = stoPostingQuantity;
					stoPostingQuantity = BigDecimal.ZERO;
				}
			}
			// Receipts get element BE, or RP for return items; deliveries get U1 with the reverse
			// flag set.
			int reverse = 0;
			String mrpElementCode;
			if (orderType == 1) {
				if (order.getIsReturnItem() == 0) {
					mrpElementCode = "BE";
				} else {
					mrpElementCode = "RP";
				}
			} else {
				mrpElementCode = "U1";
				reverse = 1;
			}
			int baseUnitDenominator = order.getBaseUnitDenominator();
			int baseUnitNumerator = order.getBaseUnitNumerator();
			BigDecimal baseTransitQuantity = transitQuantity;
			BigDecimal baseOpenQuantity = openQuantity;
			// Converts to base units at scale 3 with BigDecimal rounding mode 4 (half up): open 5
			// with numerator 1 and denominator 3 gives 1.667.
			if (baseUnitDenominator != baseUnitNumerator) {
				baseOpenQuantity = openQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitNumerator)))
						.divide(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitDenominator)), 3, 4);
				baseTransitQuantity = transitQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitNumerator)))
						.divide(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitDenominator)), 3, 4);
			}
			MRPUnit unit = new MRPUnit(this.plantID, order, deliverySchedule.getOID(), orderType, consume, baseOpenQuantity,
					deliverySchedule.getDeliveryDate(), mrpElementCode, baseTransitQuantity, restDayCalendars, reverse);
			MRPBlock block;
			// Direct purchase units go to the direct purchase block first; then come period Z with
			// a source element, collection setting 2, and finally the special identity block with
			// customer and storage location.
			if (unit.isDirectPurchase(_context)) {
				block = MRPBlock.getMRPBlock4DirectPurchase(unit, blocks, order.getMaterialID(), this.plantID, calendar);
			} else if (mat.getPeriodType().equalsIgnoreCase("Z") && order.getSrcMRPElementID() > 0L) {
				block = MRPBlock.getBatchOrder_ZX_Block(order.getSrcMRPElementID(),
						order.getSrcDemandOrderSOID(), order.getSrcDemandOrderOID(), blocks, order.getMaterialID(),
						unit.getStorageLocationID(), plant, calendar, 0L);
				if (block.getMode() == 99) {
					MRPFormulaUtils.insertUnit(unit, blocks.get(0).getElements());
				}
			} else if (mat.getPPCollectionMRP() == 2) {
				block = MRPBlock.getTotalPlanBlock(blocks, matID, this.plantID, calendar);
			} else {
				block = MRPBlock.getMRPBlock(specialIdentity, saleOrderSOID, saleOrderDtlOID, wbsElementID,
						order.getCustomerID(), order.getStorageLocationID(), blocks, matID, plant, calendar);
			}
			MRPFormulaUtils.insertUnit2Block(unit, block);
		}
	}

	/**
	 * 把采购订单的确认行插入块中
	 * @return 依次为已确认数量、剩余的351收货数量、剩余的STO过账数量、剩余的STO数量
	 */
	private List<BigDecimal> insertPurchaseOrderConfirmUnits(EMM_PurchaseOrderDtl order, int orderType, int consume,
			String specialIdentity, Long saleOrderSOID, Long saleOrderDtlOID, Long wbsElementID, List<MRPBlock> blocks,
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmationGroup, MRPMaterial mat) throws Throwable {
		// Leftover quantities are the pushed 351, STO posting and STO quantities, each minus
		// pushed GR; for example, 10 and 4 give 6.
		BigDecimal gr351Quantity = order.getPushedGRQuantity351().subtract(order.getPushedGRQuantity());
		BigDecimal stoPostingQuantity = order.getPushedSTOPostingQuantity().subtract(order.getPushedGRQuantity());
		BigDecimal stoQuantity = order.getPushedSTOQuantity().subtract(order.getPushedGRQuantity());
		// Index 0 holds the confirmed total, 1 the GR 351 rest, 2 the STO posting rest and 3 the
		// STO rest; allocatePurchaseOrder reads them in that order.
		List<BigDecimal> quantities = new ArrayList<>();
		BigDecimal confirmedQuantity = BigDecimal.ZERO;
		quantities.add(confirmedQuantity);
		quantities.add(gr351Quantity);
		quantities.add(stoPostingQuantity);
		quantities.add(stoQuantity);
		// Only receipt orders with a confirmation control produce confirmation units; others
		// return the starting values with a confirmed total of 0.
		if (order.getSetConfirmationControlID() > 0L && orderType == 1) {
			Long soid = order.getSOID();
			List<EMM_PurchaseOrderConfirm> confirms = this.getPurchaseOrderConfirms(confirmationGroup, soid, order.getOID());
			if (confirms == null) {
				return quantities;
			}
			for (EMM_PurchaseOrderConfirm confirm : confirms) {
				// Each confirmation adds its quantity minus reduced quantity to the total, and
				// that amount becomes the unit quantity after transit marking.
				BigDecimal confirmQuantity = confirm.getQuantity().subtract(confirm.getReduceQuantity());
				confirmedQuantity = confirmedQuantity.add(confirmQuantity);
				if (orderType == -1 && gr351Quantity.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQuantity.compareTo(gr351Quantity) <= 0) {
						gr351Quantity = gr351Quantity.subtract(confirmQuantity);
						continue;
					}
					confirmQuantity = confirmQuantity.subtract(gr351Quantity);
					gr351Quantity = BigDecimal.ZERO;
				}
				if (orderType == -1 && stoQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQuantity.compareTo(stoQuantity) <= 0) {
						stoQuantity = stoQuantity.subtract(confirmQuantity);
						continue;
					}
					confirmQuantity = confirmQuantity.subtract(stoQuantity);
					stoQuantity = BigDecimal.ZERO;
				}
				BigDecimal transitQuantity = BigDecimal.ZERO;
				if (orderType == 1 && gr351Quantity.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQuantity.compareTo(gr351Quantity) <= 0) {
						gr351Quantity = gr351Quantity.subtract(confirmQuantity);
						transitQuantity = confirmQuantity;
					} else {
						transitQuantity = gr351Quantity;
						gr351Quantity = BigDecimal.ZERO;
					}
				}
				if (orderType == 1 && stoPostingQuantity.compareTo(BigDecimal.ZERO) > 0) {
					if (confirmQuantity.compareTo(stoPostingQuantity) <= 0) {
						stoPostingQuantity = stoPostingQuantity.subtract(confirmQuantity);
						transitQuantity = confirmQuantity;
					} else {
						transitQuantity = stoPostingQuantity;
						stoPostingQuantity = BigDecimal.ZERO;
					}
				}
				int baseUnitDenominator = order.getBaseUnitDenominator();
				int baseUnitNumerator = order.getBaseUnitNumerator();
				BigDecimal baseConfirmQuantity = confirmQuantity;
				BigDecimal baseTransitQuantity = transitQuantity;
				if (baseUnitDenominator != baseUnitNumerator) {
					baseConfirmQuantity = confirmQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitNumerator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitDenominator)), 3, 4);
					baseTransitQuantity = transitQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitNumerator)))
							.divide(TypeConvertor.toBigDecimal(Integer.valueOf(baseUnitDenominator)), 3, 4);
				}
				// Element code LA marks confirmation units; the reverse flag follows the order
				// type.
				int reverse = orderType < 0 ? 1 : 0;
				MRPUnit unit = new MRPUnit(this.plantID, order, confirm.getOID(), orderType, consume, baseConfirmQuantity,
						confirm.getDeliveryDate(), "LA", baseTransitQuantity, restDayCalendars, reverse);
				MRPBlock block;
				if (mat.getPeriodType().equalsIgnoreCase("Z") && order.getSrcMRPElementID() > 0L) {
					block = MRPBlock.getBatchOrder_ZX_Block(order.getSrcMRPElementID(),
							order.getSrcDemandOrderSOID(), order.getSrcDemandOrderOID(), blocks, order.getMaterialID(),
							unit.getStorageLocationID(), plant, calendar, 0L);
					if (block.getMode() == 99) {
						MRPFormulaUtils.insertUnit(unit, blocks.get(0).getElements());
					}
				} else if (mat.getPPCollectionMRP() == 2) {
					block = MRPBlock.getTotalPlanBlock(blocks, mat.getMaterialID(), this.plantID, calendar);
				} else {
					block = MRPBlock.getMRPBlock(specialIdentity, saleOrderSOID, saleOrderDtlOID, wbsElementID,
							order.getCustomerID(), order.getStorageLocationID(), blocks, order.getMaterialID(), plant,
							calendar);
				}
				MRPFormulaUtils.insertUnit2Block(unit, block);
			}
			quantities.set(0, confirmedQuantity);
			quantities.set(1, gr351Quantity);
			quantities.set(2, stoPostingQuantity);
			quantities.set(3, stoQuantity);
			return quantities;
		}
		return quantities;
	}

	// 采购申请
	private void insertPurchaseRequisitionUnits() throws Throwable {
		// Skipped in scheme mode when the scheme does not include confirmed purchase requisitions.
		if (this.planSchemeMode && this.planScheme.getIsInConfirmPurReq() == 0) {
			return;
		}
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<EMM_PurchaseRequisitionDtl> requisitionDtls = this.queryPurchaseRequisitions();
		if (requisitionDtls != null) {
			ArrayList<EMM_PurchaseRequisitionDtl> unfixedRequisitions = new ArrayList<>();
			for (EMM_PurchaseRequisitionDtl requisitionDtl : requisitionDtls) {
				Long matID = requisitionDtl.getMaterialID();
				if (!this.materialIDs.contains(matID)) {
					continue;
				}
				requisitionDtl.getBaseQuantity().subtract(requisitionDtl.getPushedBaseQuantity());
				String matKey = matID + ":" + this.plantID;
				MRPMaterial mat = this.mrpMats.get(matKey);
				// A material without a time fence passes date 0 to the unit constructor.
				BKCalendar endTimeFence = this.endTimeFences.get(matKey);
				Long endTimeFenceDate = endTimeFence == null ? 0L : endTimeFence.getDateLong().longValue();
				Long orderPlantID = requisitionDtl.getPlantID();
				Long supplyingPlantID = requisitionDtl.getSupplyingPlantID();
				// A requisition ordered by this plant from another supplier plant is supply and
				// goes through the fixed or unfixed handling.
				if (orderPlantID.compareTo(this.plantID) == 0 && supplyingPlantID.compareTo(this.plantID) != 0) {
					MRPUnit unit = new MRPUnit(orderPlantID, requisitionDtl, restDayCalendars, mat.getFixType(), endTimeFenceDate, 0);
					this.handlePurchaseRequisitionUnit(unit, requisitionDtl, unfixedRequisitions, mat, matKey);
					// A positive supplying plant marks the unit as a transfer from that plant; a
					// supplying plant ID of 0 leaves both fields unset.
					if (supplyingPlantID > 0L) {
						unit.setOtherPlantID(supplyingPlantID);
						unit.setIsUB(1);
					}
					continue;
				}
				// Requisitions of other plants supplied from here become demand units, always
				// inserted as fixed.
				if (orderPlantID.compareTo(this.plantID) != 0 && supplyingPlantID.compareTo(this.plantID) == 0) {
					this.insertPurchaseRequisitionUnit(new MRPUnit(orderPlantID, requisitionDtl, restDayCalendars,
							mat.getFixType(), endTimeFenceDate, 1), requisitionDtl, true, mat, matKey);
				}
			}
			// Replaces the deletion list with this run's unfixed requisitions; when the query
			// returns nothing, the list keeps its previous contents.
			this.purchaseRequisitions = new ArrayList<>();
			this.purchaseRequisitions.addAll(unfixedRequisitions);
		}
		MRP_StopWatch.stop(true, "Query PurchaseRequisitionData:");
	}

	private List<EMM_PurchaseRequisitionDtl> queryPurchaseRequisitions() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_PurchaseRequisition_SQL, new Object[] {});
		if (this.selectionMode != 3) {
			sql.append(" and d.", "MaterialID", materialFilterClause());
		}
		// Ordered by OID so requisitions are handled in a stable order.
		sql.append(" order by d.OID ");
		DataTable purchaseRequisitionTable = this.getMidContext().getResultSet(sql);
		if (purchaseRequisitionTable.size() == 0) {
			return null;
		}
		return EMM_PurchaseRequisitionDtl.parseRowset(_context, purchaseRequisitionTable);
	}

	// 未固定的采购申请在模式3时记入待删除列表，否则作为未固定建议挂到块上
	private void handlePurchaseRequisitionUnit(MRPUnit unit, EMM_PurchaseRequisitionDtl requisitionDtl,
			List<EMM_PurchaseRequisitionDtl> unfixedRequisitions, MRPMaterial material, String matKey) throws Throwable {
		// Fix status comes from the unit, built with the material's fix type and time fence.
		// Unfixed requisitions release their quota allocation when the material has quota
		// arrangements, whether they are kept on a block or set for deletion.
		boolean isFixed = true;
		if (unit.getFix() == 0) {
			if (this.mrpMode == TypeConvertor.toInteger(Integer.valueOf(3)).intValue()) {
				unfixedRequisitions.add(requisitionDtl);
			} else {
				this.insertPurchaseRequisitionUnit(unit, requisitionDtl, false, material, matKey);
			}
			if (material.getMaterialArrangements() != null) {
				this.resetQuotaAmount4Requisition(requisitionDtl, material);
			}
		} else {
			this.insertPurchaseRequisitionUnit(unit, requisitionDtl, isFixed, material, matKey);
		}
	}

	// 撤销采购申请占用的配额数量
	private void resetQuotaAmount4Requisition(EMM_PurchaseRequisitionDtl requisitionDtl, MRPMaterial material) throws Throwable {
		// Only requisitions with a fixed vendor have a reset record; it is deleted and its
		// quantity taken off the arrangement item's allocation, floored at zero, so 50 allocated
		// minus 80 gives 0.
		if (requisitionDtl.getFixedVendorID() > 0L) {
			EMM_ResetQuotaAmount amount = EMM_ResetQuotaAmount.loader(_context).RequisitionDtlOID(requisitionDtl.getOID()).load();
			if (amount == null) {
				return;
			}
			Long quotaArrangementDtlOID = amount.getQuotaArrangementDtlOID();
			BigDecimal requisitionQuantity = amount.getRequisitionQuantity();
			EntityContext.delete(_context, amount);
			MRPArrangementDetailItem arrangementDetailItem = material.getArrangementDetailItem(quotaArrangementDtlOID);
			BigDecimal allocateQuantity = arrangementDetailItem.getAllocateQuantity().subtract(requisitionQuantity);
			if (allocateQuantity.compareTo(BigDecimal.ZERO) < 0) {
				allocateQuantity = BigDecimal.ZERO;
			}
			arrangementDetailItem.setAllocateQuantity(allocateQuantity);
		}
	}

	private void insertPurchaseRequisitionUnit(MRPUnit unit, EMM_PurchaseRequisitionDtl requisitionDtl, boolean isFixed,
			MRPMaterial material, String matKey) throws Throwable {
		MRPMaterial mrpMaterial = this.mrpMats.get(matKey);
		List<MRPBlock> blocks = mrpMaterial.getBlocks4Material();
		String specialIdentity = requisitionDtl.getSpecialIdentity();
		Long saleOrderSOID = 0L;
		Long saleOrderDtlOID = 0L;
		Long wbsElementID = 0L;
		Long customerID = 0L;
		// Identity E requires an account assignment detail, since loadNotNull is used, and takes
		// the sale order from it; Q takes the WBS element and B the customer.
		if (specialIdentity.equalsIgnoreCase("E")) {
			EMM_PR_AccountAssignDtl accountAssignDtl = EMM_PR_AccountAssignDtl.loader(_context).POID(requisitionDtl.getOID()).loadNotNull();
			saleOrderSOID = accountAssignDtl.getSaleOrderSOID();
			saleOrderDtlOID = accountAssignDtl.getSaleOrderDtlOID();
		}
		if (specialIdentity.equalsIgnoreCase("Q")) {
			wbsElementID = EMM_PR_AccountAssignDtl.loader(_context).POID(requisitionDtl.getOID()).loadNotNull().getWBSElementID();
		}
		if (specialIdentity.equalsIgnoreCase("B")) {
			customerID = requisitionDtl.getCustomerID();
		}
		MRPBlock block;
		// Direct purchase wins over the other block choices; period Z with a source element comes
		// next, then collection setting 2, then the special identity block.
		if (unit.isDirectPurchase(_context)) {
			block = MRPBlock.getMRPBlock4DirectPurchase(unit, blocks, requisitionDtl.getMaterialID(),
					requisitionDtl.getPlantID(), calendar);
		} else if (mrpMaterial.getPeriodType().equalsIgnoreCase("Z") && unit.getSrcDemand_MRPElementID() > 0L) {
			block = MRPBlock.getBatchOrder_ZX_Block(unit.getSrcDemand_MRPElementID(),
					unit.getSrcDemand_OrderID(), unit.getSrcDemand_OrderBillDtlID(), blocks,
					requisitionDtl.getMaterialID(), unit.getStorageLocationID(), plant, calendar, 0L);
			// A mode-99 batch block copies the unit into block 0 only for fixed requisitions.
			if (isFixed && block.getMode() == 99) {
				MRPFormulaUtils.insertUnit(unit, blocks.get(0).getElements());
			}
		} else if (mrpMaterial.getPPCollectionMRP() == 2) {
			block = MRPBlock.getTotalPlanBlock(blocks, mrpMaterial.getMaterialID(), this.plantID, calendar);
		} else {
			block = MRPBlock.getMRPBlock(specialIdentity, saleOrderSOID, saleOrderDtlOID, wbsElementID, customerID,
					requisitionDtl.getStorageLocationID(), blocks, material.getMaterialID(), plant, calendar);
		}
		// Fixed units become block elements; unfixed ones are kept in the block's list of unfixed
		// requisitions.
		if (isFixed) {
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else {
			block.addUnfixPurchaseReqs(unit);
		}
	}

	// 计划订单
	private void insertPlanOrderUnits() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<EPP_PlanOrder> planOrderList = this.queryPlanOrders();
		ArrayList<EPP_PlanOrder> unfixedPlanOrders = new ArrayList<>();
		List<EPP_PlanOrder> schemePlanOrders = new ArrayList<>();
		Set<Long> fixedMaterialIDs = null;
		// The query result may be null or empty, and then only the deletion list update below
		// runs.
		if (planOrderList != null && planOrderList.size() > 0) {
			// Materials with a fixed base plan order are found up front so their scheme orders can
			// be set aside in the loop.
			if (this.planSchemeMode) {
				fixedMaterialIDs = this.getFixedPlanOrderMaterialIDs(planOrderList);
			}
			for (EPP_PlanOrder planOrder : planOrderList) {
				Long matID = planOrder.getMaterialID();
				if (!this.materialIDs.contains(matID)) {
					continue;
				}
				String matKey = matID + ":" + this.plantID;
				MRPMaterial mat = this.mrpMats.get(matKey);
				// Processing time is taken from the plan plant, cached per plant.
				int processingTime = this.getPlantProcessingTime(planOrder.getPlanPlantID());
				BKCalendar endTimeFence = this.endTimeFences.get(matKey);
				Long endTimeFenceDate = 0L;
				if (endTimeFence != null) {
					endTimeFenceDate = endTimeFence.getDateLong();
				}
				// otherPlant is 1 when the plan order is planned in another plant.
				int otherPlant = 1;
				if (planOrder.getPlanPlantID().compareTo(this.plantID) == 0) {
					otherPlant = 0;
				}
				// Scheme orders are held for deletion instead of being planned when their material
				// has a fixed base order or they are unfixed. Outside scheme mode the query
				// returns only scheme ID 0, so this never matches.
				if (fixedMaterialIDs != null && fixedMaterialIDs.size() > 0 && fixedMaterialIDs.contains(matID) && planOrder.getPlanSchemeID() > 0L
						|| planOrder.getIsFixed() == 0 && planOrder.getPlanSchemeID() > 0L) {
					schemePlanOrders.add(planOrder);
					continue;
				}
				MRPUnit unit = new MRPUnit(this.plantID, planOrder, restDayCalendars, mat.getFixType(), processingTime,
						endTimeFenceDate, otherPlant);
				// Orders of this plant get fixed or unfixed handling; those of other plants are
				// always inserted, by collection setting, direct purchase or special identity
				// block.
				if (otherPlant == 0) {
					this.handlePlanOrderUnit(unit, planOrder, unfixedPlanOrders, mat, this.mrpMats.get(matKey).getBlocks4Material());
				} else if (mat.getPPCollectionMRP() == 2) {
					MRPMaterial collectionMaterial = this.mrpMats.get(matKey);
					MRPFormulaUtils.insertUnit2Block(unit,
							MRPBlock.getTotalPlanBlock(collectionMaterial.getBlocks4Material(), collectionMaterial.getMaterialID(),
							this.plantID, calendar));
				} else if (unit.isDirectPurchase(_context)) {
					MRPFormulaUtils.insertUnit2Block(unit,
							MRPBlock.getMRPBlock4DirectPurchase(unit, mat.getBlocks4Material(),
							planOrder.getMaterialID(), this.plantID, calendar));
				} else {
					MRPFormulaUtils.insertUnit2Block(unit,
							MRPBlock.getMRPBlock(planOrder.getSpecialIdentity(), planOrder.getSaleOrderSOID(),
							planOrder.getSaleOrderDtlOID(), planOrder.getWBSElementID(), 0L,
							planOrder.getStorageLocationID(), mat.getBlocks4Material(), planOrder.getMaterialID(),
							plant, calendar));
				}
				// Fixed base orders met in scheme mode are recorded for copying into the scheme.
				if (unit.getFix() > 0 && this.planSchemeMode && planOrder.getPlanSchemeID() <= 0L) {
					if (this.planOrderSOIDs == null) {
						this.planOrderSOIDs = new ArrayList<>();
					}
					this.planOrderSOIDs.add(planOrder.getSOID());
				}
			}
		}
		if (this.planOrders == null) {
			this.planOrders = new ArrayList<>();
		}
		// Scheme mode deletes scheme orders, while a normal run deletes unfixed orders; entries
		// are added to what the list already holds.
		this.planOrders.addAll(this.planSchemeMode ? schemePlanOrders : unfixedPlanOrders);
		MRP_StopWatch.stop(true, "Query PlanOrderData:");
	}

	// 存在基本方案中已固定计划订单的物料
	private Set<Long> getFixedPlanOrderMaterialIDs(List<EPP_PlanOrder> planOrderList) throws Throwable {
		// Collects materials that have at least one fixed plan order outside any scheme (scheme ID
		// 0 or below).
		Set<Long> fixedMaterialIDs = new HashSet<>();
		for (EPP_PlanOrder planOrder : planOrderList) {
			if (!fixedMaterialIDs.contains(planOrder.getMaterialID()) && planOrder.getPlanSchemeID() <= 0L
					&& planOrder.getIsFixed() > 0) {
				fixedMaterialIDs.add(planOrder.getMaterialID());
			}
		}
		return fixedMaterialIDs;
	}

	private List<EPP_PlanOrder> queryPlanOrders() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.GEN_PlanOrder_SQL, new Object[] {
				this.plantID, this.plantID, this.plantID });
		// A normal run reads only orders outside schemes; scheme mode reads the scheme's orders,
		// plus base orders when IsInConfirmPldOrd is 1; for example, scheme OID 7 gives '7' or
		// '7,0'.
		if (!this.planSchemeMode) {
			sql.append(" and p.PlanSchemeID = ").appendPara(0);
		} else {
			String planSchemeIDs = String.valueOf(this.planScheme.getOID());
			if (this.planScheme.getIsInConfirmPldOrd() == 1) {
				planSchemeIDs = planSchemeIDs + ",0";
			}
			sql.append(" and p.", "PlanSchemeID", " in (", SqlStringUtil.genMultiParameters(planSchemeIDs), ")");
		}
		if (this.selectionMode != 3) {
			sql.append(" and p.", "MaterialID", materialFilterClause());
		}
		// Scheme mode orders results by OID so the orders are handled in a fixed sequence.
		if (this.planSchemeMode) {
			sql.append(" order by oid ");
		}
		DataTable planOrderTable = this.getResultSet(sql);
		return EPP_PlanOrder.parseRowset(_context, planOrderTable);
	}

	// 未固定的计划订单在模式3时记入待删除列表，否则作为未固定建议挂到块上
	private void handlePlanOrderUnit(MRPUnit unit, EPP_PlanOrder planOrder, List<EPP_PlanOrder> unfixedPlanOrders,
			MRPMaterial material, List<MRPBlock> blocks) throws Throwable {
		boolean isFixed = true;
		// Same rule as for requisitions: mode 3 sets unfixed orders for deletion, other modes keep
		// them on a block, and unfixed orders release their quota when arrangements exist.
		if (unit.getFix() == 0) {
			if (this.mrpMode == TypeConvertor.toInteger(Integer.valueOf(3)).intValue()) {
				unfixedPlanOrders.add(planOrder);
			} else {
				this.insertPlanOrderUnit(unit, planOrder, false, blocks, material);
			}
			if (material.getMaterialArrangements() != null) {
				this.resetQuotaAmount4PlanOrder(planOrder, material);
			}
		} else {
			this.insertPlanOrderUnit(unit, planOrder, isFixed, blocks, material);
		}
	}

	private void insertPlanOrderUnit(MRPUnit unit, EPP_PlanOrder planOrder, boolean isFixed, List<MRPBlock> blocks,
			MRPMaterial material) throws Throwable {
		MRPBlock block;
		// Orders of type VP always use the mode-3 block; a source demand element then selects a
		// batch block regardless of period type.
		if (planOrder.getOrderType().equalsIgnoreCase("VP")) {
			block = this.getOrCreateMode3Block(blocks, planOrder.getMaterialID(), planOrder.getPlanPlantID());
		} else if (unit.getSrcDemand_MRPElementID() > 0L) {
			block = MRPBlock.getBatchOrder_ZX_Block(unit.getSrcDemand_MRPElementID(), unit.getSrcDemand_OrderID(),
					unit.getSrcDemand_OrderBillDtlID(), blocks, planOrder.getMaterialID(), unit.getStorageLocationID(),
					plant, calendar, 0L);
			if (isFixed && block.getMode() == 99) {
				MRPFormulaUtils.insertUnit(unit, blocks.get(0).getElements());
			}
		} else if (material.getPPCollectionMRP() == 2) {
			block = MRPBlock.getTotalPlanBlock(material.getBlocks4Material(), material.getMaterialID(), this.plantID, calendar);
		} else {
			block = MRPBlock.getMRPBlock(planOrder.getSpecialIdentity(), planOrder.getSaleOrderSOID(),
					planOrder.getSaleOrderDtlOID(), planOrder.getWBSElementID(), 0L, planOrder.getStorageLocationID(),
					blocks, planOrder.getMaterialID(), plant, calendar);
		}
		if (isFixed) {
			MRPFormulaUtils.insertUnit2Block(unit, block);
		} else {
			block.addUnfixPldOrds(unit);
		}
	}

	// 撤销计划订单占用的配额数量
	private void resetQuotaAmount4PlanOrder(EPP_PlanOrder planOrder, MRPMaterial material) throws Throwable {
		// Same as for requisitions, keyed by plan order and reduced by the plan order quantity,
		// floored at zero.
		if (planOrder.getFixVendorID() > 0L) {
			EMM_ResetQuotaAmount amount = EMM_ResetQuotaAmount.loader(_context).PlanOrderID(planOrder.getOID()).load();
			if (amount == null) {
				return;
			}
			EntityContext.delete(_context, amount);
			MRPArrangementDetailItem arrangementDetailItem = material.getArrangementDetailItem(amount.getQuotaArrangementDtlOID());
			BigDecimal allocateQuantity = arrangementDetailItem.getAllocateQuantity().subtract(amount.getPlanOrderQuantity());
			if (allocateQuantity.compareTo(BigDecimal.ZERO) < 0) {
				allocateQuantity = BigDecimal.ZERO;
			}
			arrangementDetailItem.setAllocateQuantity(allocateQuantity);
		}
	}

	private int getPlantProcessingTime(Long planPlantID) throws Throwable {
		int processingTime = 0;
		// Unloadable plants are cached with time 0, so each plant is loaded at most once.
		if (this.plantProcessingTimes != null && this.plantProcessingTimes.containsKey(planPlantID)) {
			processingTime = this.plantProcessingTimes.get(planPlantID).intValue();
		} else {
			BK_Plant bkPlant = BK_Plant.load(_context, planPlantID);
			if (bkPlant != null) {
				processingTime = bkPlant.getProcessingTime();
			}
			if (this.plantProcessingTimes == null) {
				this.plantProcessingTimes = new HashMap<>();
			}
			this.plantProcessingTimes.put(planPlantID, processingTime);
		}
		return processingTime;
	}

	// 库存
	private void insertStockUnits() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		// Stock rows are read for the plant; selection modes other than 3 limit them to calculator
		// materials.
		SqlString sql = SqlString.format(InitializeData.GEN_Stock_SQL, new Object[] { this.plantID });
		if (this.selectionMode != 3) {
			sql.append(" and m.", "MaterialID", materialFilterClause());
		}
		// Ordering by material keeps each material's rows together, which the first-row and
		// last-row checks below rely on.
		sql.append(" order by m.MaterialID");
		DataTable stockTable = this.getResultSet(sql);
		Set<Long> processedMaterialIDs = new HashSet<>();
		if (stockTable != null && stockTable.size() > 0) {
			List<MRPBlock> blocks = null;
			MRPBlock block = null;
			MRPUnit unit = null;
			BigDecimal stockQuantity = BigDecimal.ZERO;
			Long nextMaterialID = 0L;
			String mrpIndicator = "";
			for (int i = 0; i < stockTable.size(); i++) {
				Long matID = stockTable.getLong(i, "MaterialID");
				String matKey = matID + ":" + this.plantID;
				MRPMaterial material = this.mrpMats.get(matKey);
				if (this.materialIDs.contains(matID)) {
					// The first row of a material starts a new block list whose head unit WB has
					// quantity 0 at the calculation date.
					if (!processedMaterialIDs.contains(matID)) {
						blocks = new ArrayList<>();
						block = new MRPBlock();
						unit = new MRPUnit(matID, this.plantID, Long.valueOf(0L), "WB", "_", 0, 0, BigDecimal.ZERO,
								calendar.getDateLong());
						block.setHeadElement(unit);
						mrpIndicator = material.getMRPIndicator();
						block.setMRPIndicator(mrpIndicator);
						blocks.add(0, block);
						stockQuantity = BigDecimal.ZERO;
						processedMaterialIDs.add(matID);
					}
					// Special stock goes to its own blocks, while plant-level quantity accumulates
					// in stockQuantity.
					stockQuantity = this.addStockQuantity(blocks, this.plantID, matID, stockTable, i, stockQuantity, mrpIndicator);
					if (i + 1 < stockTable.size()) {
						nextMaterialID = stockTable.getLong(i + 1, "MaterialID");
					}
					// 物料的最后一行库存，写入汇总数量
					if ((i == stockTable.size() - 1 || !matID.equals(nextMaterialID)) && unit != null) {
						// On the material's last row the total becomes the head quantity, safety
						// stock is added, and the new list replaces the material's blocks.
						// Example: rows of 5 and 7 of unrestricted stock without a location block
						// give 12.
						unit.setQty(stockQuantity);
						this.addSaftyStock4Key(matKey, block);
						material.setBlocks4Material(blocks);
						this.mrpMats.put(matKey, material);
					}
				}
			}
		}
		this.mrpMats.size();
		int count = 1;
		// 没有库存的物料也建立一个库存块
		for (MRPMaterial material : this.mrpMats.values()) {
			count++;
			// Materials still without blocks, whether they had no stock rows or are outside
			// materialIDs, get a head block of quantity 0 so later loaders can use blocks.get(0).
			if (material != null && (material.getBlocks4Material() == null || material.getBlocks4Material().size() == 0)) {
				List<MRPBlock> blocks = new ArrayList<>();
				MRPBlock block = new MRPBlock();
				block.setHeadElement(new MRPUnit(material.getMaterialID(), this.plantID, Long.valueOf(0L), "WB", "_", 0, 0,
						BigDecimal.ZERO, calendar.getDateLong()));
				blocks.add(0, block);
				this.addSaftyStock(block, material);
				material.setBlocks4Material(blocks);
			}
		}
		MRP_StopWatch.stop(true, "Query StockData:");
	}

	private void addSaftyStock4Key(String matKey, MRPBlock block) {
		this.addSaftyStock(block, this.mrpMats.get(matKey));
	}

	private void addSaftyStock(MRPBlock block, MRPMaterial material) {
		// Only a positive safety stock adds an SH unit to the block; its noMRP is set to 0.
		if (material.getSaftyStock().compareTo(BigDecimal.ZERO) > 0) {
			MRPUnit unit = new MRPUnit(material.getMaterialID(), this.plantID, Long.valueOf(0L), "SH", "_", 8, -1,
					material.getSaftyStock(), calendar.getDateLong());
			unit.setNoMRP(0);
			block.setSaftyStock(unit);
		}
	}

	// 预留
	private void insertReservations() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<EMM_ReservationDtl> reservations = this.queryReservations();
		// Rebuilt on each call, so units from an earlier run are dropped.
		this.reservation4Material = new HashMap<>();
		if (reservations != null) {
			for (EMM_ReservationDtl reservationDtl : reservations) {
				// The isFixed column is read from the row behind the entity, found by its
				// bookmark.
				DataTable dataTable = reservationDtl.getDataTable();
				// 记录未固定订单建议的组件物料
				if (TypeConvertor.toInteger(dataTable.getObject(dataTable.getRowIndexByBookmark(reservationDtl.getBookMark()),
						"isFixed")).intValue() == 0) {
					// The source is the plan order SOID, else the requisition SOID, else 0;
					// component materials gather under that key.
					Long srcOrderSOID = 0L;
					if (reservationDtl.getSrcPlanOrderSOID() > 0L) {
						srcOrderSOID = reservationDtl.getSrcPlanOrderSOID();
					} else if (reservationDtl.getSrcPurchaseRequisitionSOID() > 0L) {
						srcOrderSOID = reservationDtl.getSrcPurchaseRequisitionSOID();
					}
					if (this.subMaterialsUnfixed == null) {
						this.subMaterialsUnfixed = new HashMap<>();
						List<Long> subMaterialIDs = new ArrayList<>();
						subMaterialIDs.add(reservationDtl.getMaterialID());
						this.subMaterialsUnfixed.put(srcOrderSOID, subMaterialIDs);
					} else if (!this.subMaterialsUnfixed.containsKey(srcOrderSOID)) {
						List<Long> subMaterialIDs = new ArrayList<>();
						subMaterialIDs.add(reservationDtl.getMaterialID());
						this.subMaterialsUnfixed.put(srcOrderSOID, subMaterialIDs);
					} else {
						this.subMaterialsUnfixed.get(srcOrderSOID).add(reservationDtl.getMaterialID());
					}
				}
				// Each reservation, fixed or not, is inserted with type 0.
				this.insertReservationUnit(reservationDtl, 0);
			}
		}
		// Negating reservations are read with type 1 when no scheme is given or the scheme
		// includes confirmed receipts.
		if (this.planScheme == null || this.planScheme.getIsInConfirmReceipt() == 1) {
			SqlString sql = SqlString.format(InitializeData.Gen_Reservation4Negate_SQL, new Object[] {
					this.plantID, this.plantID });
			// Texts are matched to the environment's locale.
			sql.append(" and tt.Lang=").appendPara(getEnv().getLocale());
			if (this.selectionMode != 3) {
				sql.append(" and r.MaterialID", materialFilterClause());
			}
			DataTable negateTable = this.getResultSet(sql);
			List<EMM_ReservationDtl> negateReservations = EMM_ReservationDtl.parseRowset(_context, negateTable);
			if (negateReservations == null) {
				MRP_StopWatch.stop(true, "Query ReservationsData4MtlRes:");
				return;
			}
			for (EMM_ReservationDtl reservationDtl : negateReservations) {
				this.insertReservationUnit(reservationDtl, 1);
			}
			MRP_StopWatch.stop(true, "Query ReservationsData:");
			return;
		}
	}

	/**
	 * Builds a reservation unit and records it per material; sale order reservations of
	 * configurable materials also prepare their sale order block.
	 */
	private void insertReservationUnit(EMM_ReservationDtl reservationDtl, int reservationType) throws Throwable {
		Map comWBSElementIDMap = plant.comWBSElementIDMap;
		// The unit is recorded per material before the mrpMats lookup, so it stays in
		// reservation4Material even when the material has no MRP data.
		MRPUnit unit = new MRPUnit(this.plantID, reservationDtl, reservationType, materialRequirementGroup, comWBSElementIDMap);
		this.addReservation4Material(unit);
		Long matID = unit.getMatID();
		Long unitPlantID = unit.getPlantID();
		// The material key uses the unit's plant, which may differ from this plant.
		MRPMaterial material = this.mrpMats.get(matID + ":" + unitPlantID);
		if (material == null) {
			return;
		}
		List<MRPBlock> blocks = material.getBlocks4Material();
		// Identity E reservations of configurable or variant materials find their sale order
		// block.
		if (unit.getSpecialSt().equalsIgnoreCase("E")
				&& (material.getConfigurableMaterial() == 1 || material.getVariant_Plant() == 1)) {
			Long identity_E = unit.getIdentity_E();
			Long identityE_Item = unit.getIdentityE_Item();
			Long identity_E_ItemDtlID = unit.getIdentity_E_ItemDtlID();
			Long rootMaterial_SaleOrderBillDtlID = unit.getRootMaterial_SaleOrderBillDtlID();
			// A positive root item ID replaces the item detail ID, so characteristics come from
			// the root sale order item.
			if (rootMaterial_SaleOrderBillDtlID > 0L) {
				identity_E_ItemDtlID = rootMaterial_SaleOrderBillDtlID;
			}
			MRPBlock sdBlock = MRPBlock.getSDBlock(identity_E, identityE_Item, blocks, matID, unitPlantID, calendar);
			// Characteristics are added only to a still empty block, which is marked as reference
			// demand.
			if (sdBlock.getElements() == null || sdBlock.getElements().size() == 0) {
				sdBlock.setIsReferenceDemandBlock(1);
				this.addSaleOrderCharacteristics(sdBlock, identity_E, identity_E_ItemDtlID, this.billCharacteristicTable,
						this.developResultTable, this.resultCharacteristicTable);
			}
		}
	}

	/**
	 * Requires reservation4Material to be initialised, as insertReservations does first.
	 */
	private void addReservation4Material(MRPUnit unit) {
		Long matID = unit.getMatID();
		List<MRPUnit> units;
		// Creates the list for a material on its first unit.
		if (this.reservation4Material.containsKey(matID)) {
			units = this.reservation4Material.get(matID);
		} else {
			units = new ArrayList<>();
			this.reservation4Material.put(matID, units);
		}
		units.add(unit);
	}

	private List<EMM_ReservationDtl> queryReservations() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.getReservation_SQL(this.planScheme, getEnv().getLocale()),
				new Object[] { this.plantID, this.plantID });
		// Bulk materials are left out.
		sql.append(" and r.", "IsBulkMaterial", " = ").appendPara(0);
		if (this.selectionMode != 3) {
			sql.append(" and r.", "MaterialID", materialFilterClause());
		}
		sql.append(" order by oid");
		// The raw rows pass through reservationDataFilter before parsing.
		DataTable reservationTable = MRPFormulaUtils.reservationDataFilter(this.getResultSet(sql));
		return EMM_ReservationDtl.parseRowset(_context, reservationTable);
	}

	private boolean notEqualsOne(String indicator) {
		// Returns false only for '1', compared ignoring case.
		return !indicator.equalsIgnoreCase("1");
	}

	// 按特殊库存标识把库存数量计入对应的块，计入普通库存的数量累加后返回
	private BigDecimal addStockQuantity(List<MRPBlock> blocks, Long stockPlantID, Long matID, DataTable stockTable, int row,
			BigDecimal stockQuantity, String mrpIndicator) throws Throwable {
		// Counts only stock types the plant treats as available, and nothing in schemes whose
		// OutstandingInventory is 1.
		if (plant.getAvaliableStockType().contains(stockTable.getInt(row, "StockType"))
				&& (this.planScheme == null || this.planScheme.getOutstandingInventory() != 1)) {
			String specialIdentity = stockTable.getString(row, "SpecialIdentity");
			BigDecimal stockBalanceQuantity = stockTable.getNumeric(row, "StockBalanceQuantity");
			Long storageLocationID = stockTable.getLong(row, "StorageLocationID");
			BK_StorageLocation storageLocation = plant.getPlant_StorageLocation(storageLocationID);
			// Unrestricted stock goes to a storage location block or into the returned plant
			// total; each special identity below adds to its own block's head instead.
			if (specialIdentity.equalsIgnoreCase("_")) {
				// A location block is used when the location's MRP indicator is '1', or when both
				// the location's material indicator and the material's indicator are '1'; for
				// example, '0', '1', '1' selects the location block.
				if (storageLocation != null && (!notEqualsOne(storageLocation.getMRPIndicator())
						|| !notEqualsOne(storageLocation.getMRPIndicator_Material()) && !notEqualsOne(mrpIndicator))) {
					MRPUnit headElement = MRPBlock.getStorageLocationBlock(storageLocationID, blocks, matID, stockPlantID, calendar).getHeadElement();
					headElement.setQty(headElement.getQty().add(stockBalanceQuantity));
				} else {
					stockQuantity = stockQuantity.add(stockBalanceQuantity);
				}
				return stockQuantity;
			}
			// E uses the sale order and identity columns; Q, O and B use the identity column for
			// project, vendor and customer blocks.
			if (specialIdentity.equalsIgnoreCase("E")) {
				MRPUnit headElement = MRPBlock.getSDBlock(stockTable.getLong(row, SaleOrderID_Key),
						stockTable.getLong(row, "DynIdentityID"), blocks, matID, stockPlantID, calendar).getHeadElement();
				headElement.setQty(headElement.getQty().add(stockBalanceQuantity));
				return stockQuantity;
			}
			if (specialIdentity.equalsIgnoreCase("Q")) {
				MRPUnit headElement = MRPBlock.getPJBlock(stockTable.getLong(row, "DynIdentityID"), blocks, matID, stockPlantID, calendar)
						.getHeadElement();
				headElement.setQty(headElement.getQty().add(stockBalanceQuantity));
				return stockQuantity;
			}
			if (specialIdentity.equalsIgnoreCase("O")) {
				MRPUnit headElement = MRPBlock.getVendorBlock(stockTable.getLong(row, "DynIdentityID"), blocks, matID, stockPlantID, calendar)
						.getHeadElement();
				headElement.setQty(headElement.getQty().add(stockBalanceQuantity));
				return stockQuantity;
			}
			// Stock with identity K counts toward the plant total; unknown identities are ignored.
			if (specialIdentity.equalsIgnoreCase("K")) {
				return stockQuantity.add(stockBalanceQuantity);
			}
			if (specialIdentity.equalsIgnoreCase("B")) {
				MRPUnit headElement = MRPBlock.getCustomerBolck(stockTable.getLong(row, "DynIdentityID"), blocks, matID, stockPlantID, calendar)
						.getHeadElement();
				headElement.setQty(headElement.getQty().add(stockBalanceQuantity));
				return stockQuantity;
			}
			return stockQuantity;
		}
		return stockQuantity;
	}

	// 取出本工厂的物料ID并计算各物料的计划时界
	private void initMaterialKeys(Map<Integer, List<String>> materialKeys) {
		// Maps are sized to the total key count, skipping null lists.
		int materialCount = 0;
		for (List<String> keys : materialKeys.values()) {
			if (keys == null) {
				continue;
			}
			materialCount += keys.size();
		}
		this.endTimeFences = new HashMap<>(materialCount);
		this.materialIDs = new HashSet<>(materialCount);
		Iterator<Map.Entry<Integer, List<String>>> iterator = materialKeys.entrySet().iterator();
		while (iterator.hasNext()) {
			for (String materialKey : iterator.next().getValue()) {
				// Keys have the form 'materialID:plantID'.
				String[] keyParts = materialKey.split(":");
				Long matID = Long.parseLong(keyParts[0]);
				Long keyPlantID = Long.parseLong(keyParts[1]);
				// Keys of other plants are skipped.
				if (!plant.getPlantID().equals(keyPlantID)) {
					continue;
				}
				this.materialIDs.add(matID);
				this.initEndTimeFence(this.mrpMats.get(materialKey), materialKey);
			}
		}
	}

	// 按固定期间计算计划时界，并按周/月期间对齐到工作日
	private void initEndTimeFence(MRPMaterial material, String matKey) {
		// Only materials with a fix type above zero get a fence.
		if (material.getFixType() > 0) {
			// The clone keeps the calculation date unchanged while the fence moves forward by the
			// fix length in working days.
			BKCalendar endTimeFence = calendar.clone();
			endTimeFence.moveDay(material.getFixlength(), restDayCalendars);
			// For period types W and M, existing comments say the date is aligned to the period;
			// then it steps forward one day at a time while it falls on a rest day.
			if (material.getPeriodType().matches("W")) {
				if (endTimeFence.get(7) != 2) {
					endTimeFence.set(7, 2);
					endTimeFence.add(4, 1);
				}
				// The loop checks the date against the plant's rest days.
				while (restDayCalendars.contains(endTimeFence)) {
					endTimeFence.add(5, 1);
				}
			} else if (material.getPeriodType().matches("M")) {
				if (endTimeFence.get(5) != 1) {
					endTimeFence.set(5, 1);
					endTimeFence.add(2, 1);
				}
				while (restDayCalendars.contains(endTimeFence)) {
					// Each step on a monthly fence clones first, so the object tested against the
					// rest-day list is always new.
					endTimeFence = endTimeFence.clone();
					endTimeFence.add(5, 1);
				}
			}
			this.endTimeFences.put(matKey, endTimeFence);
		}
	}

	/**
	 * Sends the statement straight to the document context.
	 */
	@Override
	public void executeSQL(SqlString sql) throws Throwable {
		_context.executeUpdate(sql);
	}

	/**
	 * Reads directly from the document context.
	 */
	@Override
	public DataTable getResultSet(SqlString sql) throws Throwable {
		return _context.getResultSet(sql);
	}
}
