/*
 * Builds the MRP input for one plant by reading its open documents and turning each row into an
 * MRPUnit placed in a block of the matching MRPMaterial, found in mrpMats under the key
 * "materialID:plantID". The constructor fixes the material range, so materialIDs and
 * endTimeFence4Material are ready before getBlocks4Material runs the loaders in a fixed order.
 * loadStocks must run before the document loaders, because it gives every non-null material its
 * block list, and the document loaders use blocks.get(0) as their base block. Unfixed plan orders
 * and purchase requisitions are collected while loading, then deleted in batches together with
 * their reservations before reservations are read. Units enter each list at the position chosen by
 * findInsertIndex, so every list stays sorted without a later sort.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.EMM_BillCharacteristic;
import com.vellelia.erp.billentity.EMM_PO_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PR_AccountAssignDtl;
import com.vellelia.erp.billentity.EMM_ProcessingTime;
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
import com.vellelia.erp.billentity.EPP_Predict_PredictDtl;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_StorageLocationDtl;
import com.vellelia.erp.billentity.ESD_DevelopResult;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_ResultCharacteristic;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.bpm.BPMUtil;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.DevelopResult_SaleOrder;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDateUtil;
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
 * Holds mutable state that the loaders fill and read in turn, such as the characteristic tables,
 * planOrders and the maps from the material range. A caller should read the getters only after
 * getBlocks4Material has completed.
 */
public class MRPBlockGeneration {
	private RichDocumentContext documentContext;

	/**
	 * This constructor sets only the context, so plant, mrpMats and materialIDs stay null. The
	 * loaders dereference those fields, so only the full constructor below produces an instance
	 * that can run getBlocks4Material.
	 */
	public MRPBlockGeneration(RichDocumentContext _context) {
		this.documentContext = _context;
	}

	/**
	 * Compared with 2 in addPlanOrderUnit and addPurchaseRequisitionUnit. When it equals 2,
	 * unfixed proposals are kept in their block's unfixed list; for any other value they are
	 * queued for deletion.
	 */
	private int planningMode = 0;
	/**
	 * Every query appends the materialFilterSql subquery unless scope is 3. In that case all
	 * materials of the plant are read, and the loaders still skip rows whose material is not in
	 * materialIDs.
	 */
	private int scope = 1; // 计算范围

	/**
	 * Marks a unit or stock row that has no special stock. Units start with this value, and
	 * accumulateStock compares SpecialIdentity against it to find ordinary stock.
	 */
	protected static final String reverseStatus_ = "_";
	protected static final String reverseStatus_M = "M";
	/**
	 * Sets how many IDs go into one batch of delete statements in deleteUnfixedOrderSuggestions.
	 * For example, 1200 plan orders are deleted in batches of 500, 500 and 200, and the last batch
	 * is sent by the last-element branch.
	 */
	public static final int operatorCount = 500;

	// 库存查询中销售订单ID列的别名
	public static final String SaleOrderID_Key = "SaleOrderID";

	/**
	 * Written into materialFilterSql as the SOID of EPP_MRPCalculatorMaterial, so the material
	 * subquery is limited to this plant and to this ID.
	 */
	private Long saleOrderID = 0L;

	/**
	 * The field order matters here. mrpMats, baseCalendar and restDays must be set before
	 * initMaterialScope, because setPeriodCalendar reads all three. plantID can be set afterwards,
	 * because initMaterialScope compares against plant.getPlantID() directly.
	 */
	public MRPBlockGeneration(RichDocumentContext _context, MRPClient client, Map<Integer, List<String>> materialRange,
			Map<String, MRPMaterial> mrpMaterials, MRPPlant plant, BKCalendar planningDate, int _planningMode,
			int _scope, Long soid) throws Throwable {
		this(_context);

		this.mrpMats = mrpMaterials;
		this.plant = plant;
		this.baseCalendar = planningDate;
		this.planningMode = _planningMode;
		this.client = client;
		this.restDays = this.plant.getRestDays();

		this.scope = _scope;
		initMaterialScope(materialRange);
		this.plantID = plant.getPlantID();

		this.saleOrderID = soid;
	}

	/**
	 * Returns a fragment of the form " in (select ...)" that callers append after a column name
	 * such as " and d.MaterialID". plantID and saleOrderID are concatenated into the SQL text
	 * rather than bound with %?.
	 */
	private String materialFilterSql() {
		return " in (select MaterialID from EPP_MRPCalculatorMaterial where PlantID=" + this.plantID + " and "
				+ "SOID" + "=" + this.saleOrderID + ")";
	}

	/**
	 * Filled lazily by getProcessingTime. Plants with no EMM_ProcessingTime row are cached too,
	 * with the value 0, so each plant is loaded at most once.
	 */
	Map<Long, Integer> processingTimeByPlant = null;
	/**
	 * Keyed "materialID:plantID" and filled only for materials whose fixType is above 0.
	 * loadPlanOrders and loadPurchaseRequisitions read it and pass 0 as the fence when a key has
	 * no entry.
	 */
	Map<String, BKCalendar> endTimeFence4Material = null;
	/**
	 * Holds the material IDs from the constructor's range that belong to this plant. Every
	 * document loader skips rows whose material is not in this set. The check still matters when
	 * scope is 3, because the queries then read the whole plant.
	 */
	Set<Long> materialIDs = null;
	/**
	 * Replaced with a new map at the start of loadReservations. It groups reservation units of
	 * both directions by material ID, including materials that have no entry in mrpMats.
	 */
	Map<Long, List<MRPUnit>> reservation4Material = null;
	Map<String, MRPMaterial> mrpMats = null;
	/**
	 * Built by loadResetQuotaAmounts and left null when the table is empty. A row with a
	 * PlanOrderID above 0 goes only into planOrderQuotaAmounts, even if it also has a requisition
	 * detail ID.
	 */
	Map<Long, EMM_ResetQuotaAmount> planOrderQuotaAmounts = null;
	Map<Long, EMM_ResetQuotaAmount> requisitionQuotaAmounts = null;
	Long plantID;
	MRPPlant plant;
	BKCalendar baseCalendar = null;
	MRPClient client;
	/**
	 * Replaced by loadPurchaseRequisitions with the unfixed requisition lines it queued.
	 * deleteUnfixedOrderSuggestions reads the list and deletes the whole requisition document of
	 * each entry.
	 */
	List<EMM_PurchaseRequisitionDtl> purchaseRequisitions = null;
	/**
	 * Created on first use and then only appended to by loadPlanOrders.
	 * deleteUnfixedOrderSuggestions reads the unfixed plan orders in it and deletes them together
	 * with their reservations.
	 */
	List<EPP_PlanOrder> planOrders = null;

	/**
	 * Taken from the plant. It is passed to units and to moveDay, and setPeriodCalendar checks it
	 * so that a time fence is not left on a listed rest day.
	 */
	List<BKCalendar> restDays = null;

	public Map<String, BKCalendar> getEndTimeFence4Material() {
		return endTimeFence4Material;
	}

	public Map<String, MRPMaterial> getMrpMats() {
		return mrpMats;
	}

	public Map<Long, List<MRPUnit>> getReservation4Material() {
		return reservation4Material;
	}

	public void setReservation4Material(Map<Long, List<MRPUnit>> reservation4Material) {
		this.reservation4Material = reservation4Material;
	}

	// for characteristic
	DataTable billCharacteristics = null;
	/**
	 * These three tables and billCharacteristics are loaded once per run in loadSaleOrders, then
	 * filtered per row. addReservationUnit uses them too, so loadSaleOrders has to run before
	 * loadReservations.
	 */
	DataTable developResults = null;
	DataTable resultCharacteristics = null;

	// 存储未固定回写Reservation
	private Map<Long, List<Long>> subMaterials4UnFixedOrderSuggestion = null;

	/**
	 * Maps the source plan order or requisition ID of each unfixed reservation to the component
	 * materials reserved for it, filled by loadReservations. It stays null until such a
	 * reservation is found. Duplicate materials are kept, and reservations with no source order
	 * are grouped under 0.
	 */
	public Map<Long, List<Long>> getSubMaterials4UnFixedOrderSuggestion() {
		return subMaterials4UnFixedOrderSuggestion;
	}

	public void setSubMaterials4UnFixedOrderSuggestion(Map<Long, List<Long>> subMaterials4UnFixedOrderSuggestion) {
		this.subMaterials4UnFixedOrderSuggestion = subMaterials4UnFixedOrderSuggestion;
	}

	/**
	 * Because the field is static, every instance shares the same stopwatch. Each loader clears
	 * and restarts it, so a reported time covers only that loader.
	 */
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;

	/**
	 * 为每个初始化后的Material设置Block
	 * 
	 * @throws Throwable
	 */
	public void getBlocks4Material() throws Throwable {
		// 配额协议处理
		this.loadResetQuotaAmounts();

		// 货源清单
		this.loadSourceLists();
		// 库存
		this.loadStocks();
		// 独立需求
		this.loadPlanIndependentRequirements();
		// 预测
		this.loadForecasts();

		// 销售订单
		this.loadSaleOrders();
		// 交货单
		this.loadOutboundDeliveries();
		// 计划订单
		this.loadPlanOrders();
		// 请购单
		this.loadPurchaseRequisitions();
		// 采购订单
		this.loadPurchaseOrders();
		// 生产订单
		this.loadProductionOrders();
		// 维护订单
		this.loadMaintenanceOrders();

		// Runs after loadPlanOrders and loadPurchaseRequisitions, whose unfixed lists it deletes,
		// and before loadReservations. The reservation queries therefore run after the delete
		// statements for those proposals have been issued.
		this.deleteUnfixedOrderSuggestions();

		// 预留
		this.loadReservations();
	}

	/**
	 * %? binds the plant ID and %s receives the optional material range text. Sorting by
	 * MaterialID and Sequence makes each material receive its source lists in sequence order.
	 */
	private static final String Gen_SourceList_SQL_ALLMaterial = "select OID,Sequence,PlantID,MaterialID,ValidFrom,ValidTo,VendorID,PurchasingOrganizationID,ProcurementPlantID,OrderUnitID,FixSource,BlockedSrceForApply,MRP from EMM_SourceList where PlantID=%? %s order by MaterialID,Sequence";

	private void loadSourceLists() throws Throwable {
		String range = null;
		SqlString sql = null;
		// Outside scope 3 the material subquery limits the rows. With scope 3 the empty string
		// leaves only the plant filter.
		if (this.scope != 3) {
			range = " and MaterialID" + materialFilterSql();
			sql = SqlString.format(Gen_SourceList_SQL_ALLMaterial, this.plantID, range);
		} else
			sql = SqlString.format(Gen_SourceList_SQL_ALLMaterial, this.plantID, "");
		DataTable dt = this.getDocumentContext().getResultSet(sql);
		// With no source lists the step ends early, and the materials' source lists stay as they
		// were.
		if (null == dt || dt.size() == 0) {
			return;
		}

		List<EMM_SourceList> sourcelists = EMM_SourceList.parseRowset(dt);
		for (EMM_SourceList sList : sourcelists) {
			Long MaterialID = sList.getMaterialID();
			// Source lists are stored on the material object itself, not in a block. The key uses
			// this plant, because the query is restricted to it.
			String key = MaterialID + ":" + this.plantID;
			this.mrpMats.get(key).addMaterialSourceList(sList);
		}
	}

	/**
	 * 加载需求计划预测
	 */
	private void loadForecasts() throws Throwable {
		// Clears the watch before starting it so that the time from the previous loader is not
		// added to this one.
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EPP_Predict_PredictDtl> forcastDtlList = queryForecastDtls();
		// When there are no forecast lines the method returns early, but it still stops the watch
		// so the timing line is reported.
		if (forcastDtlList == null) {
			MRP_StopWatch.stop(true, "Query ForcastPlan_ForcastData:");
			return;
		}
		for (EPP_Predict_PredictDtl dtl : forcastDtlList) {
			Long materialID = dtl.getMaterialID();
			if (!materialIDs.contains(materialID)) {
				continue;
			}

			String key = materialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			// Forecast units never look at special stock. Each one goes into blocks.get(0), the
			// base block that loadStocks created first.
			List<MRPBlock> blocks = mat.getBlocks4Material();

			MRPUnit unit = new MRPUnit(dtl, mat.getForcast_MRPLogo());
			addUnitToBlock(unit, blocks.get(0));
		}
		MRP_StopWatch.stop(true, "Query ForcastPlan_ForcastData:");
	}

	/**
	 * 查询需求计划预测单
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<EPP_Predict_PredictDtl> queryForecastDtls() throws Throwable {
		// Uses the first day of the week containing the planning date as the lower bound. Forecast
		// periods dated earlier in the current week are therefore still planned.
		Long firstDayOfWeek = ERPDateUtil.getFirstDayOfWeek(this.baseCalendar.getDateLong());
		// The join on PeriodIndicator keeps only forecast lines that use the material's current
		// period indicator. The condition MRPLogo<>'_' drops materials whose MRP type has that
		// logo.
		SqlString sql = SqlString.format(
				"select f.* from EPP_Predict_PredictDtl f,EGS_Material_Plant mp,EPP_MRPType mt where f.PlantID=mp.PlantID and f.MaterialID=mp.SOID and f.PeriodIndicator=mp.PeriodIndicator and mp.PPMRPTypeID=mt.OID and f.PlantID=%? and f.PeriodDateValue>=%? and mt.MRPLogo<>'_'",
				// 工厂,本周一的日期
				this.plantID, //
				firstDayOfWeek);
		if (scope != 3) {
			sql.append(" and f.MaterialID" + materialFilterSql());
		}
		return EPP_Predict_PredictDtl.parseRowset(this.queryResultSet(sql));
	}

	/**
	 * 加载配额协议处理的值
	 * 
	 * @throws Throwable
	 */
	private void loadResetQuotaAmounts() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		// Reads the whole quota amount table without a plant filter. The rows are split only by
		// which order ID they carry.
		SqlString sql = new SqlString().append("select * from EMM_ResetQuotaAmount");
		DataTable dt = this.queryResultSet(sql);
		// When the table is empty, both quota maps stay null and the method returns before
		// stopping the watch.
		if (null == dt || dt.size() == 0) {
			return;
		}

		List<EMM_ResetQuotaAmount> list = EMM_ResetQuotaAmount.parseRowset(dt);
		if (list != null) {
			this.planOrderQuotaAmounts = new HashMap<>();
			this.requisitionQuotaAmounts = new HashMap<>();
			for (EMM_ResetQuotaAmount amount : list) {
				// A row with a plan order ID is indexed by that ID. Otherwise it is indexed by its
				// requisition detail ID, if positive. Rows with neither ID are dropped.
				if (amount.getPlanOrderID() > 0L) {
					this.planOrderQuotaAmounts.put(amount.getPlanOrderID(), amount);
				} else if (amount.getRequisitionDtlID() > 0L) {
					this.requisitionQuotaAmounts.put(amount.getRequisitionDtlID(), amount);
				}
			}
		}

		MRP_StopWatch.stop(true, "Query ResetQuotaAmount配额协议：");
	}

	/**
	 * 清除未固定的建议单（预留，计划订单，采购申请），每批最多operatorCount条
	 * 
	 * @throws Throwable
	 */
	private void deleteUnfixedOrderSuggestions() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		// Each ID is appended with a leading comma, so the delete helpers remove the first
		// character with substring(1). For example, ",11,12" becomes "11,12".
		String ids = "";
		String ReservationIDs = "";
		// count starts at 1 and a batch is sent when count reaches operatorCount, so each full
		// batch holds exactly operatorCount IDs.
		int count = 1;
		if (this.planOrders != null) {
			for (int index = 0; index < this.planOrders.size(); index++) {
				EPP_PlanOrder planOrder = this.planOrders.get(index);
				// The last element is handled before the count check, so any final partial batch
				// is always sent. A list of 501 orders gives one batch of 500 and one batch of 1.
				if (index == this.planOrders.size() - 1) {
					// 最后一个
					ids = ids + "," + planOrder.getOID();
					ReservationIDs = ReservationIDs + "," + planOrder.getReservationID();
					deleteReservations(ReservationIDs);
					deletePlanOrders(ids);
					break;
				}

				if (count < operatorCount) {
					ids = ids + "," + planOrder.getOID();
					ReservationIDs = ReservationIDs + "," + planOrder.getReservationID();
					++count;
				} else {
					ids = ids + "," + planOrder.getOID();
					ReservationIDs = ReservationIDs + "," + planOrder.getReservationID();
					deleteReservations(ReservationIDs);
					deletePlanOrders(ids);
					ids = "";
					ReservationIDs = "";
					count = 1;
				}
			}
		}

		// count is reset so that requisitions are batched separately from plan orders, with the
		// same batch size.
		count = 1;
		String oids = "";
		String ReqReservationIDs = "";
		if (this.purchaseRequisitions != null) {
			for (int index = 0; index < this.purchaseRequisitions.size(); ++index) {
				EMM_PurchaseRequisitionDtl dtl = this.purchaseRequisitions.get(index);
				if (index == this.purchaseRequisitions.size() - 1) {
					// The requisition header ID (SOID) is collected here, not the line ID. The
					// delete statements therefore remove every detail row and the header of each
					// document that has an unfixed line, and duplicate IDs in the IN list do no
					// harm.
					oids = oids + "," + dtl.getSOID();
					ReqReservationIDs = ReqReservationIDs + "," + dtl.getReservationID();
					deleteReservations(ReqReservationIDs);
					deletePurchaseRequisitions(oids);

					break;
				}

				if (count < operatorCount) {
					oids = oids + "," + dtl.getSOID();
					ReqReservationIDs = ReqReservationIDs + "," + dtl.getReservationID();
					++count;
				} else {
					oids = oids + "," + dtl.getSOID();
					ReqReservationIDs = ReqReservationIDs + "," + dtl.getReservationID();
					deleteReservations(ReqReservationIDs);
					deletePurchaseRequisitions(oids);

					oids = "";
					ReqReservationIDs = "";
					count = 1;
				}
			}
		}
		MRP_StopWatch.stop(true, "删除未固定的订单建议(包含计划订单和采购申请):");
	}

	// 删除预留
	private void deleteReservations(String ReservationIDs) throws Throwable {
		// The IDs are reservation header IDs. Detail rows are matched by SOID and header rows by
		// OID, and the details are deleted first.
		String ids = ReservationIDs.substring(1);
		SqlString sqlDeleteReservations = new SqlString().append("delete from ", "EMM_ReservationDtl", " where ",
				"SOID", " in(", SqlStringUtil.genMultiParameters(ids), ")");
		this.executeUpdate(sqlDeleteReservations);

		SqlString sqlDeleteReservationHeads = new SqlString().append("delete from ", "EMM_ReservationHead",
				" where ", "OID", " in(", SqlStringUtil.genMultiParameters(ids), ")");
		this.executeUpdate(sqlDeleteReservationHeads);

		this.getDocumentContext().setComplete();
	}

	// 删除计划订单
	private void deletePlanOrders(String planOrderIDs) throws Throwable {
		// The same IDs delete the plan orders by OID and their component bills by SOID, so both
		// tables use the plan order ID as the link.
		String ids = planOrderIDs.substring(1);
		SqlString sqlDeletePlanOrders = new SqlString().append("delete from ", "EPP_PlanOrder", " where ", "OID",
				" in(", SqlStringUtil.genMultiParameters(ids), ")");
		this.executeUpdate(sqlDeletePlanOrders);

		SqlString sqlDeleteComponentBills = new SqlString().append("delete from ", "EMM_ComponentBill", " where ",
				"SOID", " in(", SqlStringUtil.genMultiParameters(ids), ")");
		this.executeUpdate(sqlDeleteComponentBills);

		this.getDocumentContext().setComplete();
	}

	// 删除采购申请
	private void deletePurchaseRequisitions(String ids) throws Throwable {
		// Deletes the child tables of each requisition by SOID and the header last by OID, all
		// with the same comma-separated ID list.
		String documentIDs = ids.substring(1);

		SqlString sql = new SqlString().append("delete from ", "EMM_PurchaseRequisitionDtl", " where ", "SOID",
				" in(", SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_PR_ServicesDtl", " where ", "SOID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_PR_AccountAssignDtl", " where ", "SOID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_PR_ServicesDtl_AssignDtl", " where ", "SOID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_PR_SourceDtl", " where ", "SOID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_ComponentBill", " where ", "SOID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		sql = new SqlString().append("delete from ", "EMM_PurchaseRequisitionHead", " where ", "OID", " in(",
				SqlStringUtil.genMultiParameters(documentIDs), ")");
		this.executeUpdate(sql);

		this.getDocumentContext().setComplete();
	}

	/**
	 * 交货 查询MRP相关的交货单
	 * 
	 * @throws Throwable
	 */
	private void loadOutboundDeliveries() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<ESD_OutboundDeliveryDtl> deliveryList = queryOutboundDeliveryDtls();
		if (deliveryList == null) {
			MRP_StopWatch.stop(true, "Query OntboundDeliveryData:");
			return;
		}
		for (ESD_OutboundDeliveryDtl delivery : deliveryList) {
			// 查询出已经映射的物料如果不在计算范围之内，则跳过
			Long MatID = delivery.getMaterialID();

			// The query already returns only deliveries of this plant, but the material still has
			// to be in the planning range.
			if (!this.materialIDs.contains(MatID)) {
				continue;
			}
			int NoMRP = 0;
			Long reqTypeID = delivery.getRequirementTypeID();
			// The query requires RequirementTypeID above 0, so the requirement class is always
			// looked up here. Its NoMRP flag becomes the starting value.
			if (reqTypeID > 0) {
				EPP_RequirementClass reqClass = this.client.getRequriementClassMapbyReqTypeID().get(reqTypeID);
				NoMRP = reqClass.getNoMRP();
			}

			String key = MatID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			List<MRPBlock> blocks = mat.getBlocks4Material();

			List<MRPUnit> otherRequires = mat.getOtherReq4Material();

			// The query limits d.PlantID to this plant, so key0 equals key and mainMat is the same
			// material object as mat.
			String key0 = delivery.getMaterialID() + ":" + delivery.getPlantID();
			MRPMaterial mainMat = this.mrpMats.get(key0);
			// Material type B that excludes external requirements forces NoMRP to 1, unless the
			// requirement class has already set it.
			if (NoMRP == 0 && mainMat.getMrpFormType().equalsIgnoreCase("B")
					&& mainMat.getIncludeExternalRequirement() == 0) {
				NoMRP = 1;
			}

			MRPUnit unit = new MRPUnit(this.plantID, delivery, NoMRP);
			// A unit with a ConsID above 0 is also kept, in date order, in the material's list of
			// other requirements, in addition to its block.
			if (unit.getConsID() > 0) {
				insertUnit(unit, otherRequires);
			}
			MRPBlock block = blocks.get(0);
			unit.setSpecialSt(reverseStatus_);

			String specialIdentity = delivery.getSpecialIdentity();
			// The delivery's own special identity replaces the default "_" set just before. This
			// value then decides the block in the else branch.
			unit.setSpecialSt(specialIdentity);

			// Only a delivery that comes from a sale order, for a material with period type F or
			// Z, is tied to its source demand as element "VC". Type F keeps the base block, and
			// type Z looks up a batch block by source order and item. A Z block of mode 99 also
			// records the unit in the base block's elements.
			if (delivery.getSrcSaleOrderBillID() > 0L
					&& (mat.getPeriodType().equalsIgnoreCase("F") || mat.getPeriodType().equalsIgnoreCase("Z"))) {
				Long MRPElementID = client.getMRPElementCodeMap().get("VC");
				Long OrderID = delivery.getSrcSaleOrderBillID();
				Long OrderBillDtlID = delivery.getSrcSaleOrderBillDtlID();
				// 需求来源
				unit.setSrcDemand_MRPElementID(MRPElementID);
				unit.setSrcDemand_OrderID(OrderID);
				unit.setSrcDemand_OrderBillDtlID(OrderBillDtlID);

				if (mat.getPeriodType().equalsIgnoreCase("Z")) {
					block = MRPBlock.getBatchOrder_ZX_Block(MRPElementID, OrderID, OrderBillDtlID, blocks, MatID,
							unit.getStorageLocationID(), plant, baseCalendar, delivery.getMaterialAvailabilityDate());

					if (block.getMode() == 99) {
						insertUnit(unit, blocks.get(0).getElements());
					}
				}
			} else {
				// Deliveries without that link are placed by special identity, sale order,
				// identity, WBS element and storage location.
				block = MRPBlock.getMRPBlock(specialIdentity, delivery.getSrcSaleOrderBillID(),
						delivery.getIdentityID(), delivery.getWBSElementID(), delivery.getStorageLocationID(), blocks,
						MatID, plant, baseCalendar);
			}

			addUnitToBlock(unit, block);
		}
		MRP_StopWatch.stop(true, "Query OntboundDeliveryData:");
	}

	/**
	 * 查询Mrp相关的交货单明细
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<ESD_OutboundDeliveryDtl> queryOutboundDeliveryDtls() throws Throwable {
		// Keeps outbound lines of this plant that have a movement type, a positive quantity and a
		// requirement class whose NoMRP is not 2. It also excludes heads that have IsAuto2MSEG
		// set.
		SqlString sql = SqlString.format(
				"select h.DocumentNumber,h.IsReturnDelivery,d.MaterialID,d.SOID,d.OID,d.RequirementTypeID,d.BusinessQuantity,d.BaseQuantity,d.Distribution,d.PlantID,d.MaterialAvailabilityDate,d.SpecialIdentity,d.IdentityID,d.WBSElementID,d.StorageLocationID,d.SrcSaleOrderBillID,d.SrcSaleOrderBillDtlID from ESD_OutboundDeliveryDtl d,ESD_OutboundDeliveryHead h,EPP_RequirementType rt,EPP_RequirementClass rc where d.SOID=h.OID and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID and h.IsAuto2MSEG=0 and d.PlantID=%? and d.MoveTypeID>0  and d.BusinessQuantity>0  and d.RequirementTypeID>0 and rc.NoMRP<>2 ",
				this.plantID);
		if (this.scope != 3) {
			sql.append(" and d.MaterialID" + materialFilterSql());
		}

		DataTable dt = this.getDocumentContext().getResultSet(sql);
		// An empty result gives null, which the caller takes as nothing to load.
		if (dt.size() == 0) {
			return null;
		}
		return ESD_OutboundDeliveryDtl.parseRowset(dt);
	}

	/**
	 * 销售，查询订单文档中的所有没有完成交货的订单
	 * 
	 * @throws Throwable
	 */
	private void loadSaleOrders() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		// The three characteristic tables are loaded before the null check, so loadReservations
		// can use them even when this plant has no sale orders.
		List<ESD_SaleOrderDtl> saleOrderList = querySaleOrderDtls();
		this.billCharacteristics = queryBillCharacteristics();
		this.developResults = queryDevelopResults();
		this.resultCharacteristics = queryResultCharacteristics();
		if (saleOrderList == null) {
			MRP_StopWatch.stop(true, "Query SaleOrderData:");
			return;
		}

		// Reads all open schedule lines of the plant once. getScheduleLines then filters them per
		// item, so there is no query per item unless the table has no match.
		DataTable deliveryAllDTView = querySaleOrderScheduleLines();

		for (ESD_SaleOrderDtl saleOrder : saleOrderList) {

			// 查询出已经映射的物料如果不在计算范围之内，则跳过
			Long MaterialID = saleOrder.getMaterialID();
			// The bookmark and the raw row set are used to read SalesDocumentTypesID, a header
			// column selected into the same row.
			int bookmark = saleOrder.getBookMark();
			DataTable saleOrderDtlRst = saleOrder.rst;

			if (!materialIDs.contains(MaterialID)) {
				continue;
			}

			Long SOID = saleOrder.getSOID();
			Long POID = saleOrder.getOID();

			Long deliveryType = saleOrder.getRequirementTypeID();

			EPP_RequirementClass reqClass = this.client.getRequriementClassMapbyReqTypeID().get(deliveryType);

			String key = MaterialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			List<MRPBlock> blocks = mat.getBlocks4Material();

			List<MRPUnit> otherRequires = mat.getOtherReq4Material();

			// When neither the shared table nor the fallback query has open lines for the item,
			// the whole item is skipped.
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineList_sDT = getScheduleLines(deliveryAllDTView, POID);
			if (scheduleLineList_sDT == null)
				continue;
			// 处理非基本单位
			int order2baseDenominator = saleOrder.getOrder2BaseDenominator();
			int order2baseNumerator = saleOrder.getOrder2BaseNumerator();
			boolean order2BaseIsChange = false;
			// Quantities are converted to the base unit only when the denominator is positive and
			// differs from the numerator. Equal values or a zero denominator leave the quantity as
			// it is.
			if (order2baseDenominator > 0 && (order2baseDenominator != order2baseNumerator)) {
				order2BaseIsChange = true;
			}

			for (ESD_SaleOrder_ScheduleLineDtl scheduleItem : scheduleLineList_sDT) {
				// The open quantity is the confirmed quantity minus the delivered quantity, per
				// schedule line.
				BigDecimal queryQuantity = scheduleItem.getConfirmedQuantity()
						.subtract(scheduleItem.getDeliveredQuantity());

				if (order2BaseIsChange) {
					// For example, with numerator 1, denominator 3 and 0 base-unit decimals, an
					// open quantity of 10 gives 10 / 3 = 3.33, which is rounded up to 4. CEILING
					// rounding never plans less than the order needs.
					queryQuantity = queryQuantity.multiply(new BigDecimal(order2baseNumerator)).divide(
							new BigDecimal(order2baseDenominator),
							mat.getDecimalRounding4BaseUnit(), RoundingMode.CEILING);
				}

				int NoMRP = 0;
				if (reqClass != null) {
					NoMRP = reqClass.getNoMRP();
				}
				// fix stays -1 unless the document type code is H, which sets it to 1. The order
				// type is "V" followed by the type code, and stays empty for types missing from
				// the client map.
				int fix = -1;
				String orderType = ("");
				// 订单凭证类型
				Long saleOrderType = TypeConvertor
						.toLong(saleOrderDtlRst.getObject(bookmark, "SalesDocumentTypesID"));

				Map<Long, String> saleOrderTypeMap = this.client.getSalesDocTypeMap();

				if (saleOrderTypeMap.containsKey(saleOrderType)) {
					String saleOrderTypeCode = saleOrderTypeMap.get(saleOrderType);
					orderType = "V" + saleOrderTypeCode;
					if (saleOrderTypeCode.equalsIgnoreCase("H")) {
						fix = 1;
					}
				}
				MRPUnit unit = new MRPUnit(this.plantID, saleOrder, scheduleItem, fix, NoMRP, queryQuantity, orderType,
						restDays);
				if (unit.getConsID() > 0) {
					insertUnit(unit, otherRequires);
				}

				MRPBlock block = blocks.get(0);

				unit.setSpecialSt(reverseStatus_);

				// characteristic
				if ((mat.getConfigurableMaterial() == 1) || (mat.getConfigurableMaterialID_Plant() == 1)) {
					this.addCharacteristics(unit, saleOrder.getSOID(), saleOrder.getOID(), this.billCharacteristics);
				}
				// Only a requirement class with special stock moves the unit out of the base
				// block. The item's WBS element is passed as the identity.
				if (reqClass != null && reqClass.getSpecialStock() != null) {
					String specialIdentity = reqClass.getSpecialStock();
					Long identityID = saleOrder.getWBSElementID();
					unit.setSpecialSt(specialIdentity);
					// With period type F or Z the unit records its sale order item as source
					// demand "VC". Only type Z switches to a batch block, and a mode 99 block also
					// records the unit in the base block's elements.
					if (mat.getPeriodType().equalsIgnoreCase("F") || mat.getPeriodType().equalsIgnoreCase("Z")) {
						Long MRPElementID = client.getMRPElementCodeMap().get("VC");
						Long OrderID = saleOrder.getSOID();
						Long OrderBillDtlID = saleOrder.getOID();
						// 需求来源
						unit.setSrcDemand_MRPElementID(MRPElementID);
						unit.setSrcDemand_OrderID(OrderID);
						unit.setSrcDemand_OrderBillDtlID(OrderBillDtlID);
						if (mat.getPeriodType().equalsIgnoreCase("Z")) {
							block = MRPBlock.getBatchOrder_ZX_Block(MRPElementID, OrderID, OrderBillDtlID, blocks,
									MaterialID, unit.getStorageLocationID(), plant, baseCalendar,
									saleOrder.getSchedulelineDate());

							if (block.getMode() == 99) {
								insertUnit(unit, blocks.get(0).getElements());
							}
						}
					} else {
						block = MRPBlock.getMRPBlock(specialIdentity, SOID, saleOrder.getOID(), identityID,
								saleOrder.getStorageLocationID(), blocks, MaterialID, plant, baseCalendar);
					}

					// Characteristics are attached once per block: only when it is a mode 1 block
					// that has no elements yet, that is, for the first unit placed in it.
					if (block.getMode() == 1 && block.getElements().size() == 0) {
						if ((mat.getConfigurableMaterial() == 1) || (mat.getConfigurableMaterialID_Plant() == 1)) {
							Long onfig_ID = saleOrder.getOID();
							// For an item below a higher-level BOM structure, the block is marked
							// as a reference demand block and the root item's detail ID is used to
							// find its characteristics.
							if (saleOrder.getHigherLevelItemBOMStructures() > 0) {
								block.setIsReferenceDemandBlock(1);
								onfig_ID = saleOrder.getRootMaterialSaleOrderBillDtlID();
							}
							this.addSaleOrderCharacteristics(block, saleOrder.getSOID(), onfig_ID, this.billCharacteristics, this.developResults, this.resultCharacteristics);
						}
					}
				}

				addUnitToBlock(unit, block);
			}
		}
		MRP_StopWatch.stop(true, "Query SaleOrderData:");
	}

	
	/**
	 * Does nothing when the table is empty or has no rows for the item. Otherwise each matching
	 * bill characteristic row is copied onto the unit.
	 */
	private void addCharacteristics(MRPUnit unit, Long soid, Long oid, DataTable characteristicRst) throws Throwable {
		if (null == characteristicRst || characteristicRst.size() == 0) {
			return;
		}
		List<EMM_BillCharacteristic> charList = filterBillCharacteristics(characteristicRst, soid, oid);
		if (null == charList || charList.size() == 0)
			return;

		for (EMM_BillCharacteristic bcs : charList) {
			unit.addMaterialClassificationCharacteristicList(new MRPMaterialClassificationCharacteristic((bcs)));
		}

	}

	/**
	 * Adds the item's bill characteristics to the block, then each develop result with its own
	 * result characteristics. It stops after the first step if there are no bill characteristics
	 * or no develop results.
	 */
	private void addSaleOrderCharacteristics(MRPBlock block, Long saleOrderSOID, Long saleOrderOID, DataTable billCharacteristicsAll
			, DataTable developResultsAll, DataTable resultCharacteristicsAll) throws Throwable {
		if (null == billCharacteristicsAll || billCharacteristicsAll.size() == 0)
			return;
		List<EMM_BillCharacteristic> charList = filterBillCharacteristics(billCharacteristicsAll, saleOrderSOID,
				saleOrderOID);
		if (null == charList || charList.size() == 0)
			return;

		for (EMM_BillCharacteristic bcs : charList) {
			block.addMaterialClassificationCharacteristicList_SaleOrder(
					new MRPMaterialClassificationCharacteristic((bcs)));
		}

		List<ESD_DevelopResult> developResults = filterDevelopResults(developResultsAll, saleOrderSOID, saleOrderOID);
		if (null == developResults || developResults.size() == 0)
			return;
		for (ESD_DevelopResult dt : developResults) {
			List<ESD_ResultCharacteristic> resultCharacteristicList = filterResultCharacteristics(
					resultCharacteristicsAll, dt.getSOID(), dt.getOID());
			block.addDevelopResult_SaleOrders(new DevelopResult_SaleOrder(dt, resultCharacteristicList));
		}
	}

	/**
	 * Applies a temporary POID filter to the shared table and deep-clones the matching rows before
	 * parsing. It then puts the caller's filter back, because the same table is filtered again for
	 * the next item.
	 */
	private List<ESD_SaleOrder_ScheduleLineDtl> getScheduleLines(DataTable deliveryAllDTView,
			Long POID) throws Throwable {
		DataTable deliveryDTView = null;
		String filter = deliveryAllDTView.getFilter();
		String f = "POID==" + POID;
		deliveryAllDTView.setFilter(f);
		deliveryAllDTView.filter();
		if (deliveryAllDTView.size() > 0) {
			List<ESD_SaleOrder_ScheduleLineDtl> scheduleLineList = ESD_SaleOrder_ScheduleLineDtl
					.parseRowset(deliveryAllDTView.deepClone());
			deliveryAllDTView.setFilter(filter);
			deliveryAllDTView.filter();
			return scheduleLineList;
		}
		deliveryAllDTView.setFilter(filter);
		deliveryAllDTView.filter();
		// 未找到时按POID单独查询
		return queryScheduleLinesByPOID(POID);
	}

	/**
	 * Uses the same filter, clone and restore steps as getScheduleLines, keyed on the sale order
	 * header (SOID) and item (POID). It returns null when there are no rows.
	 */
	private List<EMM_BillCharacteristic> filterBillCharacteristics(DataTable characteristicRstAll, Long SOID,
			Long POID) throws Throwable {
		DataTable characteristicDTView = null;
		String filter = characteristicRstAll.getFilter();
		String f = "SOID==" + SOID + " && " + "POID" + "==" + POID;
		characteristicRstAll.setFilter(f);
		characteristicRstAll.filter();
		if (characteristicRstAll.size() > 0) {
			List<EMM_BillCharacteristic> billCharacteristicsTemp = EMM_BillCharacteristic
					.parseRowset(characteristicRstAll.deepClone());
			characteristicRstAll.setFilter(filter);
			characteristicRstAll.filter();
			return billCharacteristicsTemp;
		}
		characteristicRstAll.setFilter(filter);
		characteristicRstAll.filter();
		return null;
	}

	/**
	 * Filters develop results by sale order header and item, in the same way as
	 * filterBillCharacteristics.
	 */
	private List<ESD_DevelopResult> filterDevelopResults(DataTable characteristicRstAll, Long SOID,
			Long POID) throws Throwable {
		DataTable characteristicDTView = null;
		String filter = characteristicRstAll.getFilter();
		String f = "SOID==" + SOID + " && " + "POID" + "==" + POID;
		characteristicRstAll.setFilter(f);
		characteristicRstAll.filter();
		if (characteristicRstAll.size() > 0) {
			List<ESD_DevelopResult> developResults = ESD_DevelopResult.parseRowset(characteristicRstAll.deepClone());
			characteristicRstAll.setFilter(filter);
			return developResults;
		}
		characteristicRstAll.setFilter(filter);
		characteristicRstAll.filter();
		return null;
	}

	/**
	 * Here SOID is the develop result's SOID and POID is the develop result's OID. The result
	 * characteristics are therefore matched to one develop result.
	 */
	private List<ESD_ResultCharacteristic> filterResultCharacteristics(DataTable resultCharacteristicsAll, Long SOID,
			Long POID) throws Throwable {
		DataTable resultCharacteristicsDTView = null;
		String filter = resultCharacteristicsAll.getFilter();
		String f = "SOID==" + SOID + " && " + "POID" + "==" + POID;
		resultCharacteristicsAll.setFilter(f);
		resultCharacteristicsAll.filter();
		if (resultCharacteristicsAll.size() > 0) {
			List<ESD_ResultCharacteristic> resultCharacteristicList = ESD_ResultCharacteristic
					.parseRowset(resultCharacteristicsAll.deepClone());
			resultCharacteristicsAll.setFilter(filter);
			return resultCharacteristicList;
		}
		resultCharacteristicsAll.setFilter(filter);
		resultCharacteristicsAll.filter();
		return null;
	}

	/**
	 * 查询销售订单交货行项目
	 * 
	 * @return
	 * @throws Throwable
	 */
	private DataTable querySaleOrderScheduleLines() throws Throwable {
		// Keeps lines with a schedule line category whose Availability is positive and with
		// confirmed quantity above delivered quantity. The item must belong to this plant, must
		// not be rejected, and must have quantity left above what was pushed to outbound delivery.
		SqlString sqlScheduleLine = new SqlString().append(
				"select ScheduleLineDtl.* from ESD_SaleOrder_ScheduleLineDtl ScheduleLineDtl,ESD_SaleOrderDtl dtl, ESD_ScheduleLineCategories s");
		sqlScheduleLine
				.append(" where ScheduleLineDtl.POID= dtl.OID and ScheduleLineDtl.ScheduleLineCategoryID=s.OID and ScheduleLineDtl.ScheduleLineCategoryID>0  and ScheduleLineDtl.ConfirmedQuantity> ScheduleLineDtl.DeliveredQuantity and s.Availability>0  and dtl.PlantID=")
				.appendPara(this.plantID)
				.append(" and dtl.ReasonForRejectionID<=0 and dtl.Quantity>dtl.OverPushOutbdQty");
		DataTable deliveryDT = this.getDocumentContext().getResultSet(sqlScheduleLine);
		return deliveryDT;
	}

	/**
	 * Uses the same item conditions as the schedule line query. Sorting by SOID and Sequence keeps
	 * each item's characteristics in sequence order after filtering.
	 */
	private DataTable queryBillCharacteristics() throws Throwable {
		SqlString billCharacteristic = new SqlString()
				.append("select billCharacteristic.* from EMM_BillCharacteristic billCharacteristic,ESD_SaleOrderDtl dtl where  billCharacteristic.SOID= dtl.SOID and billCharacteristic.POID= dtl.OID and dtl.PlantID=")
				.appendPara(this.plantID)
				.append(" and dtl.ReasonForRejectionID<=0 and dtl.Quantity>dtl.OverPushOutbdQty order by billCharacteristic.SOID,billCharacteristic.Sequence");
		return this.getDocumentContext().getResultSet(billCharacteristic);
	}

	private DataTable queryDevelopResults() throws Throwable {
		SqlString developResult = new SqlString()
				.append("select developResult.* from ESD_DevelopResult developResult,ESD_SaleOrderDtl dtl where  developResult.SOID= dtl.SOID and developResult.POID= dtl.OID and dtl.PlantID=")
				.appendPara(this.plantID)
				.append(" and dtl.ReasonForRejectionID<=0 and dtl.Quantity>dtl.OverPushOutbdQty");
		return this.getDocumentContext().getResultSet(developResult);
	}

	private DataTable queryResultCharacteristics() throws Throwable {
		// Links result characteristics to their develop result (POID = developResult.OID), and the
		// develop result to an open sale order item of this plant.
		SqlString resultCharacteristic = new SqlString()
				.append("select resultCharacteristic.* from ESD_ResultCharacteristic resultCharacteristic,ESD_DevelopResult developResult,ESD_SaleOrderDtl dtl where  resultCharacteristic.SOID= dtl.SOID and developResult.SOID= dtl.SOID and developResult.POID= dtl.OID and resultCharacteristic.POID= developResult.OID and dtl.PlantID=")
				.appendPara(this.plantID)
				.append(" and dtl.ReasonForRejectionID<=0 and dtl.Quantity>dtl.OverPushOutbdQty order by resultCharacteristic.SOID,resultCharacteristic.Sequence");
		return this.getDocumentContext().getResultSet(resultCharacteristic);
	}

	private List<ESD_SaleOrder_ScheduleLineDtl> queryScheduleLinesByPOID(Long POID) throws Throwable {
		SqlString scheduleLineSQL = new SqlString();

		scheduleLineSQL.append("select d.* from ESD_SaleOrder_ScheduleLineDtl d,ESD_ScheduleLineCategories s");
		// The item ID is concatenated into the text. The line conditions match the plant-wide
		// query, except that this query does not check the item's rejection or delivery status.
		scheduleLineSQL.append(" where d.ScheduleLineCategoryID=s.OID and d.POID=" + POID
				+ " and d.ScheduleLineCategoryID>0  and d.ConfirmedQuantity> d.DeliveredQuantity and s.Availability>0 ");
		scheduleLineSQL.append(" order by d.SOID,d.POID,d.Sequence");
		DataTable deliveryDT = this.getDocumentContext().getResultSet(scheduleLineSQL);
		if (deliveryDT.size() == 0) {
			return null;
		}
		return ESD_SaleOrder_ScheduleLineDtl.parseRowset(deliveryDT);
	}

	/**
	 * 查询参与MRP的所有销售订单明细
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<ESD_SaleOrderDtl> querySaleOrderDtls() throws Throwable {
		// Excludes sales document category H, rejected items, items fully pushed to delivery, and
		// requirement classes whose NoMRP is 2.
		SqlString sql = SqlString.format(
				"select h.DocumentNumber,h.SalesDocumentTypesID,d.MaterialID,d.SOID,d.Sequence,d.OID,d.RequirementTypeID,d.Order2BaseDenominator,d.Order2BaseNumerator,d.Distribution,d.WBSElementID,d.HigherLevelItemBOMStructures,d.RootMaterialSaleOrderBillDtlID,d.BOMBillDtlID,d.StorageLocationID,d.SchedulelineDate from ESD_SaleOrderDtl d,ESD_SaleOrderHead h,ESD_SalesDocumentTypes s,EPP_RequirementType rt,EPP_RequirementClass rc where d.SOID=h.OID and h.SalesDocumentTypesID=s.OID and s.SDDocumentCategory<>'H' and d.RequirementTypeID=rt.OID and rt.PPRequirementClassID=rc.OID and d.PlantID=%? and d.ReasonForRejectionID<=0 and d.Quantity>d.OverPushOutbdQty and d.RequirementTypeID>0 and rc.NoMRP<>2",
				this.plantID);

		if (scope != 3) {
			sql.append(" and d.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		}
		return ESD_SaleOrderDtl.parseRowset(dt);
	}

	/**
	 * 查询独立需求
	 * 
	 * @throws Throwable
	 */

	private void loadPlanIndependentRequirements() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();
		List<EMM_PurchaseOrderDtl> poList = null;
		List<EPP_PlanIndependentRequire> requires = queryPlanIndependentRequires();
		// The characteristic rate table is read before the empty check, and is null when it has no
		// rows.
		DataTable charactRates = queryIndRequireCharactRates();
		if (requires == null) {
			MRP_StopWatch.stop(true, "Query PlanIndependentRequireData:");
			return;
		}

		for (EPP_PlanIndependentRequire require : requires) {
			// 查询出已经映射的物料如果不在计算范围之内，则跳过
			Long MaterialID = require.getMaterialID();

			if (!this.materialIDs.contains(MaterialID)) {
				continue;
			}
			String key = MaterialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			List<MRPBlock> blocks = mat.getBlocks4Material();

			MRPUnit unit = new MRPUnit(require, client);
			// A material with period type Z records the independent requirement as source demand
			// "PP", with order ID 0 and the requirement's OID as the item.
			if (mat.getPeriodType().equalsIgnoreCase("Z")) {
				Long MRPElementID = client.getMRPElementCodeMap().get("PP");
				Long OrderID = require.getOID();
				// 需求来源
				unit.setSrcDemand_MRPElementID(MRPElementID);
				unit.setSrcDemand_OrderID(0L);
				unit.setSrcDemand_OrderBillDtlID(OrderID);
			}

			// PlanIdentify 1 goes into the base block, or into a batch block for F or Z materials,
			// and 3 goes into the mode 3 block. PlanIdentify 2 is placed in no block, but the unit
			// can still receive characteristics and join the PIRS list below.
			if (require.getPlanIdentify() == 1) {
				MRPBlock block = blocks.get(0);

				if (mat.getPeriodType().equalsIgnoreCase("F") || mat.getPeriodType().equalsIgnoreCase("Z")) {
					Long MRPElementID = client.getMRPElementCodeMap().get("PP");
					Long OrderID = require.getOID();
					// 需求来源
					unit.setSrcDemand_MRPElementID(MRPElementID);
					unit.setSrcDemand_OrderID(0L);
					unit.setSrcDemand_OrderBillDtlID(OrderID);

					block = MRPBlock.getBatchOrder_ZX_Block(MRPElementID, 0L, OrderID, blocks, MaterialID
							, 0L, plant, baseCalendar
							, require.getRequirementDate());
					
					if (block.getMode() == 99) {
						insertUnit(unit, blocks.get(0).getElements());
					}

				}
				addUnitToBlock(unit, block);
			} else if (require.getPlanIdentify() == 2) {
			} else if (require.getPlanIdentify() == 3) {
				MRPBlock block = findOrCreateMode3Block(blocks, require.getMaterialID(), require.getPlantID());
				addUnitToBlock(unit, block);
			}

			// characteristic
			if (mat.getConfigurableMaterial() == 1) {
				addMaterialCharacteristicRates(charactRates, require.getOID(), MaterialID, unit);
			}
			// A unit with a ConsID above 0 is also inserted, sorted, into the material's
			// independent requirement list.
			if (unit.getConsID() > 0) {
				insertUnit(unit, mat.getPIRS4Material());
			}
		}
		MRP_StopWatch.stop(true, "Query PlanIndependentRequireData:");
	}

	/**
	 * Builds a characteristic list from the rate rows whose POID is the requirement's OID. It
	 * marks the unit for characteristic value rate calculation and replaces the unit's
	 * characteristic list. With no rates the unit is left unchanged.
	 */
	private void addMaterialCharacteristicRates(DataTable charactRatesAll, Long entityOID, Long materialID,
			MRPUnit unit) throws Throwable {
		if (charactRatesAll == null || charactRatesAll.size() == 0) {
			return;
		}

		List<EPP_IndRequire_CharactRate> charactRates = getIndRequireCharactRates(charactRatesAll, entityOID);
		if (charactRates == null)
			return;

		List<MRPMaterialClassificationCharacteristic> charactList = new ArrayList<MRPMaterialClassificationCharacteristic>();
		for (EPP_IndRequire_CharactRate indRequire_CharactRate : charactRates) {
			MRPMaterialClassificationCharacteristic charactDetail = new MRPMaterialClassificationCharacteristic(
					materialID, indRequire_CharactRate);
			charactList.add(charactDetail);
		}

		unit.setIsCalculatorCharacteristicValueRate(1);
		unit.setMaterialClassificationCharacteristicList(charactList);
	}

	/**
	 * Uses the same filter-and-restore steps as the other filter helpers, keyed on POID =
	 * requirement OID. It returns null when nothing matches.
	 */
	private List<EPP_IndRequire_CharactRate> getIndRequireCharactRates(DataTable charactRatesAll, Long entityOID)
			throws Throwable {
		DataTable characteristicDTView = null;
		String filter = charactRatesAll.getFilter();
		String f = "POID==" + entityOID;
		charactRatesAll.setFilter(f);
		charactRatesAll.filter();
		if (charactRatesAll.size() > 0) {
			List<EPP_IndRequire_CharactRate> characteristics = EPP_IndRequire_CharactRate
					.parseRowset(charactRatesAll.deepClone());
			charactRatesAll.setFilter(filter);
			charactRatesAll.filter();
			return characteristics;
		}
		charactRatesAll.setFilter(filter);
		charactRatesAll.filter();
		return null;
	}

	private List<EPP_PlanIndependentRequire> queryPlanIndependentRequires() throws Throwable {

		SqlString sql = null;
		DataTable dt = null;
		// The valid status code comes from the BPM form definition. Both branches below use the
		// same template and differ only in the %s range text.
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "PP_PlannedIndependentRequirement");
		if (this.scope != 3) {
			sql = SqlString.format(
					"select * from EPP_PlanIndependentRequire pir where pir.Status=%? and pir.PlantID=%? and pir.IsActive=1 and pir.PlannedQuantity>0 %s order by pir.MaterialID,pir.RequirementDate",
					formValidStatus, plantID, " and pir.MaterialID" + materialFilterSql());
			dt = this.getDocumentContext().getResultSet(sql);
		} else {
			sql = SqlString.format(
					"select * from EPP_PlanIndependentRequire pir where pir.Status=%? and pir.PlantID=%? and pir.IsActive=1 and pir.PlannedQuantity>0 %s order by pir.MaterialID,pir.RequirementDate",
					formValidStatus, plantID, "");
			dt = this.getDocumentContext().getResultSet(sql);
		}
		if (dt.size() == 0) {
			return null;
		}
		return EPP_PlanIndependentRequire.parseRowset(dt);
	}

	private DataTable queryIndRequireCharactRates() throws Throwable {
		// The status value is concatenated into the SQL, while the plant is bound as a parameter.
		// Only profile detail rows with PlanRelation 1 contribute rates.
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "PP_PlannedIndependentRequirement");
		SqlString indRequireCharactRate = new SqlString();
		indRequireCharactRate
				.append("select charactRate.* from EPP_IndRequire_CharactRate charactRate,EPP_PlanIndependentRequire PlanIndependent,EPP_PlanningProfileDtl profileDtl where charactRate.POID=PlanIndependent.OID and charactRate.PlanProfileBillDtlID=profileDtl.OID and PlanIndependent.Status= "
						+ formValidStatus + " and PlanIndependent.PlantID=")
				.appendPara(this.plantID)
				.append(" and PlanIndependent.IsActive=1 ");
		if (this.scope != 3) {
			indRequireCharactRate.append(" and PlanIndependent.MaterialID" + materialFilterSql());
		}
		indRequireCharactRate.append(" and profileDtl.PlanRelation=1");

		DataTable dt = this.getDocumentContext().getResultSet(indRequireCharactRate);
		// Returns null for an empty table, which addMaterialCharacteristicRates treats as no
		// rates.
		if (dt.size() == 0) {
			return null;
		}
		return dt;
	}

	/**
	 * The loop does not stop at a match, so when several mode 3 blocks exist the last one is
	 * returned. When there is none, a new one is created for the given plant and added to the end
	 * of the material's block list.
	 */
	private MRPBlock findOrCreateMode3Block(List<MRPBlock> blocks, Long materialID, Long plantID) {
		MRPBlock block = null;
		for (MRPBlock b : blocks) {
			if (b.getMode() == 3) {
				block = b;
			}
		}
		if (block == null) {
			block = new MRPBlock(plantID, materialID, 3, this.baseCalendar);
			blocks.add(block);
		}
		return block;
	}

	/**
	 * 查询生产订单
	 * 
	 * @throws Throwable
	 */
	private void loadProductionOrders() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EPP_ProductionOrder> orders = queryProductionOrders();
		if (orders == null) {
			MRP_StopWatch.stop(true, "Query ProductionOrderData:");
			return;
		}

		for (EPP_ProductionOrder order : orders) {

			// 查询出已经映射的物料如果不在计算范围之内，则跳过
			Long MaterialID = order.getMaterialID();

			if (!this.materialIDs.contains(MaterialID)) {
				continue;
			}

			// 跳过未收货数量不大于零的订单
			int c = order.getBusinessQuantity().subtract(order.getReceiptQuantity()).compareTo(BigDecimal.ZERO);
			if (c <= 0)
				continue;

			String key = MaterialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			List<MRPBlock> blocks = mat.getBlocks4Material();

			MRPUnit unit = new MRPUnit(this.plantID, order, restDays);
			MRPBlock block = null;
			// Only Z materials whose order carries a source MRP element use a batch block. The
			// date argument is 0 here. A mode 99 block also records the unit in the base block's
			// elements.
			if (mat.getPeriodType().equalsIgnoreCase("Z") && order.getSrcMRPElementID() > 0L) {
				block = MRPBlock.getBatchOrder_ZX_Block(order.getSrcMRPElementID(), order.getSrcDemandOrderID(),
						order.getSrcDemandOrderBillDtlID(), blocks, order.getMaterialID(), unit.getStorageLocationID(),
						plant, baseCalendar, 0L);
				if (block.getMode() == 99) {
					/** 维护物料需求行 **/
					insertUnit(unit, blocks.get(0).getElements());
				}

			} else {
				block = MRPBlock.getMRPBlock(order.getSpecialIdentity(), order.getSaleOrderBillID(),
						order.getSaleOrderItemID(), order.getWBSElementID(), order.getStorageLocationID(), blocks,
						MaterialID, plant, baseCalendar);
			}
			addUnitToBlock(unit, block);
		}
		MRP_StopWatch.stop(true, "Query ProductionOrderData:");
	}

	private List<EPP_ProductionOrder> queryProductionOrders() throws Throwable {
		// The template comes from InitializeData and takes the plant ID three times. The material
		// filter is appended on the productOrder alias.
		SqlString sql = SqlString.format(InitializeData.getProductOrder_SQL(),
				this.plantID, this.plantID, this.plantID);
		if (scope != 3) {
			sql.append(" and productOrder.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		}
		return EPP_ProductionOrder.parseRowset(dt);
	}

	/**
	 * 查询维护订单
	 * 
	 * @throws Throwable
	 */
	private void loadMaintenanceOrders() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EPM_MaintenanceOrderHead> orders = queryMaintenanceOrders();
		if (orders == null) {
			MRP_StopWatch.stop(true, "Query MaintenanceOrderData:");
			return;
		}
		for (EPM_MaintenanceOrderHead order : orders) {
			// 查询出已经映射的物料如果不在计算范围之内，则跳过
			Long MaterialID = order.getMaterialID();

			if (!this.materialIDs.contains(MaterialID)) {
				continue;
			}

			// Same rule as production orders: the total quantity must exceed the received
			// quantity.
			int c = order.getBusinessTotalQuantity().subtract(order.getReceiptQuantity()).compareTo(BigDecimal.ZERO);
			if (c <= 0) {
				continue;
			}

			String key = MaterialID + ":" + this.plantID;
			MRPMaterial mat = this.mrpMats.get(key);
			List<MRPBlock> blocks = mat.getBlocks4Material();

			MRPUnit unit = new MRPUnit(this.plantID, order, this.restDays);

			Long storageLocationID = 0L;
			// For a transfer between two plants, the storage location of the other side is used.
			// If from and to are the same plant, the location stays 0.
			if (!order.getFromPlantID().equals(order.getToPlantID()) && order.getFromPlantID().equals(this.plantID)) {
				storageLocationID = order.getToStorageLocationID();
			} else if (!order.getFromPlantID().equals(order.getToPlantID())
					&& order.getToPlantID().equals(this.plantID)) {
				storageLocationID = order.getFromStorageLocationID();
			}

			// The sale order header is passed as 0, so only the sale order item, the WBS element
			// and the location identify the block.
			MRPBlock block = MRPBlock.getMRPBlock(order.getSpecialIdentity(), 0L, order.getSaleOrderItemID(),
					order.getWBSElementID(), storageLocationID, blocks,
					MaterialID, plant, baseCalendar);
			addUnitToBlock(unit, block);
		}
		MRP_StopWatch.stop(true, "Query MaintenanceOrderData:");
	}

	/**
	 * 查询 EPM_MaintenanceOrder
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<EPM_MaintenanceOrderHead> queryMaintenanceOrders() throws Throwable {
		SqlString sql = SqlString.format(InitializeData.getMaintenanceOrder_SQL(),
				this.plantID, this.plantID, this.plantID);
		if (scope != 3) {
			sql.append(" and maintenanceOrder.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		}

		return EPM_MaintenanceOrderHead.parseRowset(dt);
	}

	/**
	 * 查询采购订单
	 * 
	 * @throws Throwable
	 */
	private void loadPurchaseOrders() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EMM_PurchaseOrderDtl> poList = queryPurchaseOrderDtls();
		Map<Long, List<EMM_PurchaseOrderConfirm>> confirmsMap = null;
		Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleMap = null;
		if (poList != null) {
			// Confirmations and delivery schedules for the plant are loaded once and grouped by
			// item. processPurchaseOrderDtl falls back to queries per item only when a grouping is
			// empty.
			confirmsMap = groupPurchaseOrderConfirms();
			deliveryScheduleMap = groupDeliverySchedules();
			for (EMM_PurchaseOrderDtl dtl : poList) {

				// 查询出已经映射的物料如果不在计算范围之内，则跳过
				Long MaterialID = dtl.getMaterialID();

				if (!this.materialIDs.contains(MaterialID)) {
					continue;
				}

				Long sourcePlantID = dtl.getSupplyingPlantID();
				Long receivingPlantID = dtl.getPlantID();
				// 供应
				if (sourcePlantID.compareTo(this.plantID) != 0 && receivingPlantID.compareTo(this.plantID) == 0) {
					this.processPurchaseOrderDtl(dtl, 1, confirmsMap, deliveryScheduleMap);
				}
				// 需求
				else if (sourcePlantID.compareTo(this.plantID) == 0 && receivingPlantID.compareTo(this.plantID) != 0) {
					this.processPurchaseOrderDtl(dtl, -1, confirmsMap, deliveryScheduleMap);
				}
			}
		}
		MRP_StopWatch.stop(true, "Query PurchaseOrderData:");
	}

	private List<EMM_PurchaseOrderDtl> queryPurchaseOrderDtls() throws Throwable {
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "MM_PurchaseOrder");
		// Selects open items of valid orders: not delivery-completed, item status 0, and quantity
		// above the goods receipt quantity. Plant filtering is left to loadPurchaseOrders.
		SqlString sql = SqlString.format(
				"select h.DocumentNumber,h.SupplyingPlantID,h.VendorID,d.SOID,d.OID,d.PlantID,d.MaterialID,d.AccountAssignmentCategoryID,d.StorageLocationID,d.OverPushGRQuantity351,d.OverPushSTOQuantity,d.OverPushSTOPostingQuantity,d.ConfirmationControlID,d.IsReturnItem,d.Quantity,d.BaseQuantity,d.OverPushGRQuantity,d.PlanDeliveryDays,d.ReceiptProcessDays,d.Sequence,d.Order2BaseDenominator,d.Order2BaseNumerator,d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID from EMM_PurchaseOrderHead h,EMM_PurchaseOrderDtl d where h.OID=d.SOID and h.Status=%? and d.IsDeliveryCompleted=0 and d.StatusItem=0 and d.Quantity>d.OverPushGRQuantity",
				formValidStatus);
		if (scope != 3) {
			sql.append(" and d.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sql);

		if (dt.size() == 0) {
			return null;
		}
		return EMM_PurchaseOrderDtl.parseRowset(dt);
	}

	private List<EMM_PurchaseOrderConfirm> getPurchaseOrderConfirms(
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmsMap, Long poHeadId, Long poOID) throws Throwable {
		// 首先使用分组结果，分组为空时再单条查询
		List<EMM_PurchaseOrderConfirm> confirms = confirmsMap.get(poOID);
		// The map is used whenever it has any entry, so an item without confirmations gets null
		// from it. The query per item runs only when the whole grouping is empty.
		if (confirmsMap.size() > 0) {
			return confirms;
		}
		return queryPurchaseOrderConfirms(poHeadId, poOID);
	}

	private List<EMM_PurchaseOrderConfirm> queryPurchaseOrderConfirms(Long soid, Long poid) throws Throwable {
		// Keeps confirmations flagged as MRP-related that still have quantity above the reduced
		// number, ordered by delivery date.
		SqlString purchaseOrderConfirm = SqlString.format(
				"select pc.* from EMM_PurchaseOrderConfirm pc where  pc.SOID=%?  and pc.POID=%? and pc.IsMRPRelated=1 and pc.Quantity>pc.ReduceNumber", //
				soid, poid);
		purchaseOrderConfirm.append(" order by pc.SOID,pc.DeliveryDate,pc.OID");
		DataTable confirmRst = this.getDocumentContext().getResultSet(purchaseOrderConfirm);
		if (confirmRst.size() == 0) {
			return null;
		}
		return EMM_PurchaseOrderConfirm.parseRowset(confirmRst);
	}

	private Map<Long, List<EMM_PurchaseOrderConfirm>> groupPurchaseOrderConfirms() throws Throwable {
		// Covers items received by this plant or supplied from it, with the same open-quantity and
		// confirmation conditions as the query per item.
		SqlString purchaseOrderConfirm = SqlString.format(
				"select pc.* from EMM_PurchaseOrderConfirm pc,EMM_PurchaseOrderDtl dtl,EMM_PurchaseOrderHead head where pc.POID=dtl.OID and dtl.SOID= head.OID and pc.IsMRPRelated=1 and pc.Quantity>pc.ReduceNumber and (dtl.PlantID=%? or head.SupplyingPlantID=%?) and dtl.Quantity>dtl.OverPushGRQuantity", //
				this.plantID, this.plantID);
		if (scope != 3) {
			purchaseOrderConfirm.append(" and dtl.MaterialID" + materialFilterSql());
		}
		DataTable confirmRst = this.getDocumentContext().getResultSet(purchaseOrderConfirm);
		List<EMM_PurchaseOrderConfirm> allPurchaseConfirms = EMM_PurchaseOrderConfirm.parseRowset(confirmRst);

		// Groups the confirmations by item OID (POID). A Throwable from the getter is only logged.
		Map<Long, List<EMM_PurchaseOrderConfirm>> map = allPurchaseConfirms.stream().collect(Collectors
				.groupingBy(confirm -> {
					try {
						return confirm.getPOID();
					} catch (Throwable e) {
						Log.error(e.getMessage());
					}
					return null;
				}));

		return map;
	}

	private List<EMM_PO_DeliveryScheduleDtl> getDeliverySchedules(
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleMap, Long POID, Long oid) throws Throwable {
		// 首先使用分组结果，分组为空时再单条查询
		List<EMM_PO_DeliveryScheduleDtl> dlvSchedules = deliveryScheduleMap.get(oid);
		// Uses the same rule as getPurchaseOrderConfirms: the grouping wins unless it is
		// completely empty.
		if (deliveryScheduleMap.size() > 0) {
			return dlvSchedules;
		}
		return queryDeliverySchedules(POID, oid);
	}

	/**
	 * 查询计划交货一览
	 * 
	 * @param billID
	 * @param oid
	 * @return
	 * @throws Throwable
	 */
	private List<EMM_PO_DeliveryScheduleDtl> queryDeliverySchedules(Long billID, Long oid) throws Throwable {
		// Only schedule lines with open quantity above 0 are read, ordered by delivery date so
		// that earlier lines are consumed first.
		SqlString sqlPODeliverySchedule = SqlString.format(
				"select pds.* from EMM_PO_DeliveryScheduleDtl pds where  pds.SOID=%?  and pds.POID=%? and pds.OpenQuantity>0 ", //
				billID, oid);
		sqlPODeliverySchedule.append(" order by pds.SOID,pds.DeliveryDate,pds.OID");
		DataTable dt = this.getDocumentContext().getResultSet(sqlPODeliverySchedule);
		if (dt.size() == 0) {
			return null;
		}
		return EMM_PO_DeliveryScheduleDtl.parseRowset(dt);
	}

	private Map<Long, List<EMM_PO_DeliveryScheduleDtl>> groupDeliverySchedules() throws Throwable {
		// Uses the same plant and open-item conditions as groupPurchaseOrderConfirms, applied to
		// schedule lines.
		SqlString sqlPODeliverySchedule = SqlString.format(
				"select pds.* from EMM_PO_DeliveryScheduleDtl pds ,EMM_PurchaseOrderDtl dtl,EMM_PurchaseOrderHead head where pds.POID=dtl.OID and dtl.SOID= head.OID and pds.OpenQuantity>0 and (dtl.PlantID=%? or head.SupplyingPlantID=%?) and dtl.Quantity>dtl.OverPushGRQuantity", //
				this.plantID, this.plantID);
		if (scope != 3) {
			sqlPODeliverySchedule.append(" and dtl.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sqlPODeliverySchedule);
		List<EMM_PO_DeliveryScheduleDtl> dls = EMM_PO_DeliveryScheduleDtl.parseRowset(dt);
		Map<Long, List<EMM_PO_DeliveryScheduleDtl>> map = dls.stream()
				.collect(Collectors.groupingBy(poScheduleDtl -> {
					try {
						return poScheduleDtl.getPOID();
					} catch (Throwable e) {
						Log.error(e.getMessage());
					}
					return null;
				}));

		return map;
	}

	/**
	 * 一个采购单明细，有可能供应或者需求，通过sendReceiveIndicator区别；先分配交货确认，剩余数量按计划交货行产生MRPUnit
	 * 
	 * @param dtl
	 * @param sendReceiveIndicator 1供应，-1需求
	 * @throws Throwable
	 */
	private void processPurchaseOrderDtl(EMM_PurchaseOrderDtl dtl, int sendReceiveIndicator,
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmsMap,
			Map<Long, List<EMM_PO_DeliveryScheduleDtl>> deliveryScheduleMap) throws Throwable {
		Long POID = dtl.getSOID();
		Long oid = dtl.getOID();
		Long MatID = dtl.getMaterialID();
		String specialIdentity = "";
		Long saleOrderBillID = 0L;
		Long saleOrderItemNo = 0L;
		Long wbsElementID = 0L;
		int UB = 0;

		BigDecimal q = BigDecimal.ZERO;
		BigDecimal q351 = BigDecimal.ZERO;
		BigDecimal qSTOpost = BigDecimal.ZERO;
		BigDecimal qSTOCreate = BigDecimal.ZERO;

		String key = MatID + ":" + this.plantID;
		MRPMaterial mat = this.mrpMats.get(key);
		List<MRPBlock> blocks = mat.getBlocks4Material();

		Long accountAssignCategoryID = dtl.getAccountAssignmentCategoryID();
		// The account assignment category gives the special identity. For a supply, consume
		// indicator A or V sets UB to 1.
		if (accountAssignCategoryID > 0) {
			EGS_AccountAssignCategory assignCategory = this.client.getAccountAssignmentCategoryMap()
					.get(accountAssignCategoryID);
			specialIdentity = assignCategory.getSpecialIdentity();
			if (sendReceiveIndicator == 1) {
				if (assignCategory.getConsumeIndicator().equalsIgnoreCase("A")
						|| assignCategory.getConsumeIndicator().equalsIgnoreCase("V")) {
					UB = 1;
				}
			}
			// 销售订单
			if (specialIdentity.equalsIgnoreCase("E")) {
				EMM_PO_AccountAssignDtl accountAssignDtl = EMM_PO_AccountAssignDtl.loader(this.documentContext)
						.SOID(POID).POID(oid).load();
				saleOrderBillID = accountAssignDtl.getSrcSaleOrderBillID();
				saleOrderItemNo = accountAssignDtl.getSrcSaleOrderItemNo();
			}
			if (specialIdentity.equalsIgnoreCase("Q")) {
				EMM_PO_AccountAssignDtl accountAssignDtl = EMM_PO_AccountAssignDtl.loader(this.documentContext)
						.SOID(POID).POID(oid).load();
				wbsElementID = accountAssignDtl.getWBSElementID();
			}
		}

		// allocateConfirms creates the units for confirmations and returns the confirmed total and
		// the three remaining quantities, in that order.
		List<BigDecimal> ns = allocateConfirms(dtl, sendReceiveIndicator, UB, specialIdentity, saleOrderBillID,
				saleOrderItemNo, wbsElementID, blocks, confirmsMap, mat);
		if (ns != null) {
			q = ns.get(0);
			q351 = ns.get(1);
			qSTOpost = ns.get(2);
			qSTOCreate = ns.get(3);
		}

		// When confirmations already cover the open quantity, there is nothing left for schedule
		// lines. For example, quantity 100 with 30 received and 70 confirmed gives 70 >= 70, so
		// the method returns.
		BigDecimal compare = dtl.getQuantity().subtract(dtl.getOverPushGRQuantity());
		int c = q.compareTo(compare);
		if (c >= 0) {
			// 已被交货确认分配完
			return;
		}

		// 查询 EMM_PO_DeliverySchedule 并真正产生 MRPUnit
		List<EMM_PO_DeliveryScheduleDtl> scheduleDtls = getDeliverySchedules(deliveryScheduleMap, POID, oid);
		if (scheduleDtls == null)
			return;
		for (EMM_PO_DeliveryScheduleDtl unit_OId : scheduleDtls) {
			BigDecimal qty = unit_OId.getOpenQuantity();

			// 先扣除已由交货确认分配的数量
			if (q.compareTo(BigDecimal.ZERO) > 0) {
				// 如果全部冲销
				if (qty.compareTo(q) <= 0) {
					q = q.subtract(qty);
					continue;
				} else {
					qty = qty.subtract(q);
					q = BigDecimal.ZERO;
				}
			}

			// For a demand item, the remaining 351 and STO-created quantities are then consumed in
			// the same way. Lines they fully cover produce no unit.
			if (sendReceiveIndicator == -1 && q351.compareTo(BigDecimal.ZERO) > 0) {
				if (qty.compareTo(q351) <= 0) {
					q351 = q351.subtract(qty);
					continue;
				} else {
					qty = qty.subtract(q351);
					q351 = BigDecimal.ZERO;
				}
			}

			if (sendReceiveIndicator == -1 && qSTOCreate.compareTo(BigDecimal.ZERO) > 0) {
				if (qty.compareTo(qSTOCreate) <= 0) {
					qSTOCreate = qSTOCreate.subtract(qty);
					continue;
				} else {
					qty = qty.subtract(qSTOCreate);
					qSTOCreate = BigDecimal.ZERO;
				}
			}

			// For a supply, q_1 records how much of this line is already covered by the 351 or STO
			// posting remainders. The unit still carries the full qty. When both remainders apply,
			// the STO posting branch replaces q_1.
			BigDecimal q_1 = BigDecimal.ZERO;
			
			if (sendReceiveIndicator == 1 && q351.compareTo(BigDecimal.ZERO) > 0) {
				if (qty.compareTo(q351) <= 0) {
					q351 = q351.subtract(qty);
					q_1 = qty;
				} else {
					q_1 = q351;
					q351 = BigDecimal.ZERO;
				}
			}

			if (sendReceiveIndicator == 1 && qSTOpost.compareTo(BigDecimal.ZERO) > 0) {
				if (qty.compareTo(qSTOpost) <= 0) {
					qSTOpost = qSTOpost.subtract(qty);
					q_1 = qty;
				} else {
					q_1 = qSTOpost;
					qSTOpost = BigDecimal.ZERO;
				}
			}

			String orderType = "";
			int fix = 0;
			String MRPLevel = ("");
			// A supply is BE, or RP for a return item. A demand is U1 and is always fixed.
			if (sendReceiveIndicator == 1) {
				if (dtl.getIsReturnItem() == 0) {
					MRPLevel = "BE";
				} else {
					MRPLevel = "RP";
				}
			} else {
				MRPLevel = "U1";
				fix = 1;
			}

			int order2baseDenominator = dtl.getOrder2BaseDenominator();
			int order2baseNumerator = dtl.getOrder2BaseNumerator();

			BigDecimal queryQuantity = qty;
			BigDecimal _10t = q_1;

			// Converts with quantity × numerator ÷ denominator, rounded half-up to 3 decimals,
			// only when the two differ. For example, 5 with 12/1 gives 60.000.
			if (order2baseDenominator != order2baseNumerator) {
				queryQuantity = qty.multiply(TypeConvertor.toBigDecimal(order2baseNumerator)).divide(
						TypeConvertor.toBigDecimal(order2baseDenominator), 3, BigDecimal.ROUND_HALF_UP);

				_10t = q_1.multiply(TypeConvertor.toBigDecimal(order2baseNumerator)).divide(
						TypeConvertor.toBigDecimal(order2baseDenominator), 3, BigDecimal.ROUND_HALF_UP);
			}

			// 生成单元
			MRPUnit unit = new MRPUnit(this.plantID, dtl, unit_OId.getOID(), sendReceiveIndicator, UB, queryQuantity,
					unit_OId.getDeliveryDate(), MRPLevel, _10t, restDays, fix);


			MRPBlock block = null;
			// Chooses the block the same way as the other suppliers: a batch block for Z materials
			// with a source MRP element, and otherwise the block for the special identity, sale
			// order, WBS element and storage location.
			if (mat.getPeriodType().equalsIgnoreCase("Z") && dtl.getSrcMRPElementID() > 0L) {
				block = MRPBlock.getBatchOrder_ZX_Block(dtl.getSrcMRPElementID(), dtl.getSrcDemandOrderBillID(),
						dtl.getSrcDemandOrderBillDtlID(), blocks, dtl.getMaterialID(), unit.getStorageLocationID(),
						plant, baseCalendar, 0L);
				if (block.getMode() == 99) {
					/** 维护物料需求行 **/
					insertUnit(unit, blocks.get(0).getElements());
				}

			} else {
				block = MRPBlock.getMRPBlock(specialIdentity
						, saleOrderBillID, saleOrderItemNo
						, wbsElementID, dtl.getStorageLocationID(), blocks, MatID, this.plant, baseCalendar);
			}

			addUnitToBlock(unit, block);
		}
	}

	/**
	 * 分配PO交货确认，并为每条确认产生MRPUnit。返回：[0] 已确认数量；[1] 351剩余数量；[2] STO已过账剩余数量；[3] STO已创建剩余数量。
	 */
	private List<BigDecimal> allocateConfirms(EMM_PurchaseOrderDtl dtl, int sendReceiveIndicator, int UB,
			String specialIdentity, Long saleOrderBillID, Long saleOrderItemNo, Long wbsElementID, List<MRPBlock> blocks,
			Map<Long, List<EMM_PurchaseOrderConfirm>> confirmsMap, MRPMaterial mat) throws Throwable {

		BigDecimal q = BigDecimal.ZERO;
		// Each remainder is an over-push quantity minus the goods receipt quantity. For example,
		// 50 pushed with 351 and 20 received leaves 30. Negative results are kept but never
		// consumed, because every use requires a value above 0.
		BigDecimal q351 = dtl.getOverPushGRQuantity351().subtract(dtl.getOverPushGRQuantity());
		BigDecimal qSTOpost = dtl.getOverPushSTOPostingQuantity().subtract(dtl.getOverPushGRQuantity());
		BigDecimal qSTOCreate = dtl.getOverPushSTOQuantity().subtract(dtl.getOverPushGRQuantity());

		// The list starts with the initial values, so the early return for an item with no
		// confirmations still gives the caller the real remainders, with q equal to 0.
		List<BigDecimal> ns = new ArrayList<BigDecimal>();
		ns.add(q);
		ns.add(q351);
		ns.add(qSTOpost);
		ns.add(qSTOCreate);
		// Confirmations become units only for supply items that have a confirmation control key.
		// In every other case, the initial values come back unchanged.
		if (dtl.getConfirmationControlID() > 0L) {
			if (sendReceiveIndicator == 1) {
				Long poHeadId = dtl.getSOID();

				List<EMM_PurchaseOrderConfirm> confirms = getPurchaseOrderConfirms(confirmsMap, poHeadId,
						dtl.getOID());
				if (confirms == null)
					return ns;
				for (EMM_PurchaseOrderConfirm confirm : confirms) {

					// q adds up the open quantity of every confirmation before any deduction. The
					// caller uses q to check whether the confirmations cover the item.
					BigDecimal returnQuantity = confirm.getQuantity().subtract(confirm.getReduceNumber());

					q = q.add(returnQuantity);

					if (sendReceiveIndicator == -1 && q351.compareTo(BigDecimal.ZERO) > 0) {
						// 如果全部冲销
						if (returnQuantity.compareTo(q351) <= 0) {
							q351 = q351.subtract(returnQuantity);
							continue;
						} else {
							returnQuantity = returnQuantity.subtract(q351);
							q351 = BigDecimal.ZERO;
						}
					}

					if (sendReceiveIndicator == -1 && qSTOCreate.compareTo(BigDecimal.ZERO) > 0) {
						if (returnQuantity.compareTo(qSTOCreate) <= 0) {
							qSTOCreate = qSTOCreate.subtract(returnQuantity);
							continue;
						} else {
							returnQuantity = returnQuantity.subtract(qSTOCreate);
							qSTOCreate = BigDecimal.ZERO;
						}
					}

					BigDecimal q_1 = BigDecimal.ZERO;
					// For a supply, q_1 takes the part of this confirmation covered by the 351
					// remainder and then by the STO posting remainder, reducing each remainder as
					// it goes.
					if (sendReceiveIndicator == 1 && q351.compareTo(BigDecimal.ZERO) > 0) {
						if (returnQuantity.compareTo(q351) <= 0) {
							q351 = q351.subtract(returnQuantity);
							q_1 = returnQuantity;
						} else {
							q_1 = q351;
							q351 = BigDecimal.ZERO;
						}
					}

					if (sendReceiveIndicator == 1 && qSTOpost.compareTo(BigDecimal.ZERO) > 0) {
						if (returnQuantity.compareTo(qSTOpost) <= 0) {
							qSTOpost = qSTOpost.subtract(returnQuantity);
							q_1 = returnQuantity;
						} else {
							q_1 = qSTOpost;
							qSTOpost = BigDecimal.ZERO;
						}
					}

					// 处理非基本单位
					int order2baseDenominator = dtl.getOrder2BaseDenominator();
					int order2baseNumerator = dtl.getOrder2BaseNumerator();

					BigDecimal queryQuantity = returnQuantity;
					BigDecimal _10t = q_1;
					// The conversion and rounding are the same as for schedule-line units, and
					// they are applied to both the unit quantity and the covered part.
					if (order2baseDenominator != order2baseNumerator) {
						queryQuantity = returnQuantity.multiply(TypeConvertor.toBigDecimal(order2baseNumerator)).divide(
								TypeConvertor.toBigDecimal(order2baseDenominator), 3, BigDecimal.ROUND_HALF_UP);

						_10t = q_1.multiply(TypeConvertor.toBigDecimal(order2baseNumerator)).divide(
								TypeConvertor.toBigDecimal(order2baseDenominator), 3, BigDecimal.ROUND_HALF_UP);
					}

					int fix = sendReceiveIndicator < 0 ? 1 : 0;
					// 生成单元
					MRPUnit unit = new MRPUnit(this.plantID, dtl, confirm.getOID(), sendReceiveIndicator, UB, queryQuantity,
							confirm.getDeliveryDate(), "LA", _10t, restDays, fix);

					MRPBlock block = null;
					if (mat.getPeriodType().equalsIgnoreCase("Z") && dtl.getSrcMRPElementID() > 0L) {
						block = MRPBlock.getBatchOrder_ZX_Block(dtl.getSrcMRPElementID(), dtl.getSrcDemandOrderBillID(),
								dtl.getSrcDemandOrderBillDtlID(), blocks, dtl.getMaterialID(),
								unit.getStorageLocationID(), plant, baseCalendar, 0L);
						if (block.getMode() == 99) {
							/** 维护物料需求行 **/
							insertUnit(unit, blocks.get(0).getElements());
						}

					} else {
						block = MRPBlock.getMRPBlock(specialIdentity
								, saleOrderBillID, saleOrderItemNo
								, wbsElementID, dtl.getStorageLocationID(), blocks, dtl.getMaterialID(), this.plant,
								baseCalendar);
					}

					addUnitToBlock(unit, block);

				}
			}
		}
		// Writes back the consumed remainders, so the schedule-line pass continues from what the
		// confirmations left.
		ns.set(0, q);
		ns.set(1, q351);
		ns.set(2, qSTOpost);
		ns.set(3, qSTOCreate);
		return ns;
	}

	/**
	 * 查询采购申请
	 * 
	 * @throws Throwable
	 */

	private void loadPurchaseRequisitions() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EMM_PurchaseRequisitionDtl> dtlList = queryPurchaseRequisitionDtls();
		if (dtlList != null) {
			List<EMM_PurchaseRequisitionDtl> unFixedRequireReservations = new ArrayList<>();
			for (EMM_PurchaseRequisitionDtl dtl : dtlList) {
				// 查询出已经映射的物料如果不在计算范围之内，则跳过
				Long MaterialID = dtl.getMaterialID();

				if (!this.materialIDs.contains(MaterialID)) {
					continue;
				}

				BigDecimal c = dtl.getBaseQuantity().subtract(dtl.getPushedBaseQuantity());
	
				String key = MaterialID + ":" + this.plantID;
				MRPMaterial mat = this.mrpMats.get(key);

				// The material's time fence is passed as a date value, or 0 when the material has
				// no fence.
				BKCalendar plannedEndTime = this.endTimeFence4Material.get(key);
				Long endtimeFence = 0L;
				if (null != plannedEndTime) {
					endtimeFence = plannedEndTime.getDateLong();
				}

				Long sourcePlantID = dtl.getPlantID();
				Long destPlantID = dtl.getSupplyingPlantID();
				// 本工厂的申请，供货工厂为其他工厂
				if (sourcePlantID.compareTo(this.plantID) == 0 && destPlantID.compareTo(this.plantID) != 0) {
					MRPUnit unit = new MRPUnit(sourcePlantID, dtl, restDays, //
							mat.getFixType(), endtimeFence, 0);
					addPurchaseRequisitionUnit(unit, dtl, unFixedRequireReservations, mat, key);
					// 源工厂和供货工厂不一致时标识为工厂间调拨
					if (destPlantID > 0L) {
						// In this branch the supplying plant always differs from the requisition's
						// plant, so only a unit with a supplying plant set is marked as a stock
						// transfer; vendor requisitions have none. The unit is already in its
						// block, and the block sees the change.
						unit.setOtherPlantID(destPlantID);
						unit.setIsUB(1);
					}
				}
				// 其他工厂的申请，由本工厂供货
				else if (sourcePlantID.compareTo(this.plantID) != 0 && destPlantID.compareTo(this.plantID) == 0) {
					MRPUnit unit = new MRPUnit(sourcePlantID, dtl, restDays,
							mat.getFixType(), endtimeFence, 1);
					// Requisitions from other plants that this plant supplies always go straight
					// into a block as fixed. They are never queued for deletion.
					addPurchaseRequisitionToBlock(unit, dtl, true, mat, key);
				}
			}
			// The list is replaced, not appended, and holds only the unfixed lines queued by
			// addPurchaseRequisitionUnit.
			this.purchaseRequisitions = new ArrayList<EMM_PurchaseRequisitionDtl>();
			this.purchaseRequisitions.addAll(unFixedRequireReservations);
		}
		MRP_StopWatch.stop(true, "Query PurchaseRequisitionData:");
	}

	private List<EMM_PurchaseRequisitionDtl> queryPurchaseRequisitionDtls() throws Throwable {
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "MM_PurchaseRequisition");
		// Keeps lines of valid requisitions that are not closed, have status 0, and have base
		// quantity above the pushed base quantity.
		SqlString sql = SqlString.format(
				"select d.MaterialID,d.GRProcessDays,d.BaseQuantity,d.PushedBaseQuantity,d.SupplyingPlantID,d.PlantID,d.StorageLocationID,d.SOID,d.OID,d.Sequence,d.DeliveryDate,d.ReleaseDate,d.FixedVendorID,d.ReservationID,d.CreateIndicator,d.IsFixed,d.SpecialIdentity,d.PlanDeliveryDays,d.SrcDemandOrderBillID,d.SrcMRPElementID,d.SrcDemandOrderBillDtlID,h.DocumentNumber,h.ModifyTime from EMM_PurchaseRequisitionDtl d,EMM_PurchaseRequisitionHead h where  h.OID=d.SOID and h.Status=%? and d.IsClosed=0 and d.Status =0 and d.BaseQuantity>d.PushedBaseQuantity", //
				formValidStatus);
		if (scope != 3) {
			sql.append(" and d.MaterialID" + materialFilterSql());
		}
		DataTable dt = this.getDocumentContext().getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		}

		return EMM_PurchaseRequisitionDtl.parseRowset(dt);
	}

	private void addPurchaseRequisitionUnit(MRPUnit unit, EMM_PurchaseRequisitionDtl dtl,
			List<EMM_PurchaseRequisitionDtl> purReqs, MRPMaterial mat, String key) throws Throwable {
		// if fixed or make seperated process mrp, operator in to a block;
		boolean fixOrSeperatedMRP = true;

		// An unfixed line is queued for deletion, except when planningMode is 2: then it is placed
		// in its block's unfixed list. In both cases its quota allocation is released if the
		// material has arrangements. A fixed line goes into its block normally.
		if (unit.getFix() == 0) {
			boolean singleLevelMRP = this.planningMode == TypeConvertor.toInteger(2);
			if (!singleLevelMRP) {
				purReqs.add(dtl);
			} else {
				fixOrSeperatedMRP = false;
				addPurchaseRequisitionToBlock(unit, dtl, fixOrSeperatedMRP, mat, key);
			}

			// release VB quota arrangement
			if (mat.getMaterialArrangements() != null) {
				releaseQuotaArrangement(dtl, mat);
			}
		}
		else {
			addPurchaseRequisitionToBlock(unit, dtl, fixOrSeperatedMRP, mat, key);
		}
	}

	// release VB quota arrangement
	private void releaseQuotaArrangement(EMM_PurchaseRequisitionDtl purRequisition, MRPMaterial mat) throws Throwable {
		// Only lines with a fixed vendor have quota amounts. The amount is deleted and its
		// requisition quantity removed from the arrangement item's allocated quantity, with a
		// floor of zero. For example, 80 allocated minus 100 gives 0.
		if (purRequisition.getFixedVendorID() > 0L) {
			// use requistion dtl oid query quota amounts created by mrp
			EMM_ResetQuotaAmount quotaAmount = EMM_ResetQuotaAmount.loader(documentContext)
					.RequisitionDtlID(purRequisition.getOID()).load();
			if (quotaAmount == null)
				return;

			Long quotaArrangementDtlID = quotaAmount.getQuotaArrangementDtlID();
			BigDecimal requistionAmount = quotaAmount.getRequisitionAmount();

			// if exsist amout entity, recaculation
			EntityContext.delete(documentContext, quotaAmount);

			MRPArrangementDetailItem viewItem = mat.getArrangementDetailItem(quotaArrangementDtlID);
			BigDecimal lastAmount = viewItem.getAllocateQuantity().subtract(requistionAmount);
			if (lastAmount.compareTo(BigDecimal.ZERO) < 0)
				lastAmount = BigDecimal.ZERO;
			viewItem.setAllocateQuantity(lastAmount);
		}
	}

	private void addPurchaseRequisitionToBlock(MRPUnit unit, EMM_PurchaseRequisitionDtl dtl, boolean fixOrSeperatedMRP,
			MRPMaterial mat, String key) throws Throwable {
		// The material is looked up again by key for its blocks. The material passed in is used
		// only for its ID in the block lookup.
		MRPMaterial mat0 = this.mrpMats.get(key);
		List<MRPBlock> blocks = mat0.getBlocks4Material();

		String specialIdentity = dtl.getSpecialIdentity();
		Long saleOrderBillID = 0L;
		Long saleOrderItemID = 0L;
		Long WBSElementID = 0L;
		if (specialIdentity.equalsIgnoreCase("E")) {
			// loadNotNull is used for both E and Q, so these requisition lines are read through
			// their account assignment row for the sale order or WBS element.
			EMM_PR_AccountAssignDtl dtlAssignDtl = EMM_PR_AccountAssignDtl.loader(this.documentContext)
					.POID(dtl.getOID()).loadNotNull();
			saleOrderBillID = dtlAssignDtl.getSaleOrderBillID();
			saleOrderItemID = dtlAssignDtl.getSaleOrderItemID();
		}
		if (specialIdentity.equalsIgnoreCase("Q")) {
			EMM_PR_AccountAssignDtl dtlAssignDtl = EMM_PR_AccountAssignDtl.loader(this.documentContext)
					.POID(dtl.getOID()).loadNotNull();
			WBSElementID = dtlAssignDtl.getWBSElementID();
		}

		MRPBlock block = null;
		// Z materials whose unit carries a source MRP element go to a batch block. The base
		// block's element list gets a copy only for a fixed unit whose batch block has mode 99.
		if (mat0.getPeriodType().equalsIgnoreCase("Z") && unit.getSrcDemand_MRPElementID() > 0L) {
			block = MRPBlock.getBatchOrder_ZX_Block(unit.getSrcDemand_MRPElementID(), unit.getSrcDemand_OrderID(),
					unit.getSrcDemand_OrderBillDtlID(), blocks, dtl.getMaterialID(), unit.getStorageLocationID(), plant,
					baseCalendar, 0L);
			if (fixOrSeperatedMRP) {
				if (block.getMode() == 99) {
					/** 维护物料需求行 **/
					insertUnit(unit, blocks.get(0).getElements());
				}
			}
		} else {
			block = MRPBlock.getMRPBlock(specialIdentity
					, saleOrderBillID, saleOrderItemID
					, WBSElementID, dtl.getStorageLocationID(), blocks, mat.getMaterialID(), this.plant, baseCalendar);
		}

		// A fixed unit enters the block's supply or demand list and its element list. An unfixed
		// unit is kept apart, in the block's unfixed requisition list.
		if (fixOrSeperatedMRP) {
			addUnitToBlock(unit, block);
		} else {
			block.addUnfixPurchaseReqs(unit);
		}
	}

	/**
	 * 查询计划订单
	 * 
	 * @throws Throwable
	 */
	private void loadPlanOrders() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EPP_PlanOrder> planOrderLists = queryPlanOrders();
		// 未固定的计划订单
		List<EPP_PlanOrder> unFixedPlanOrders = new ArrayList<EPP_PlanOrder>();
		if (planOrderLists != null) {
			for (EPP_PlanOrder planOrder : planOrderLists) {
				// 查询出已经映射的物料如果不在计算范围之内，则跳过
				Long MatID = planOrder.getMaterialID();

				if (!this.materialIDs.contains(MatID)) {
					continue;
				}

				String key = MatID + ":" + this.plantID;
				MRPMaterial mat = this.mrpMats.get(key);

				Long planPlantID = planOrder.getPlanPlantID();
				// The processing time is looked up for the planning plant, which may differ from
				// this plant, and is cached per plant.
				int planTimeFence = getProcessingTime(planPlantID);

				BKCalendar plannedEndTime = this.endTimeFence4Material.get(key);
				Long endtimeFence = 0L;
				if (null != plannedEndTime) {
					endtimeFence = plannedEndTime.getDateLong();
				}

				// An order planned by this plant may be unfixed and go through addPlanOrderUnit.
				// An order planned elsewhere but produced here is placed directly in its block.
				int orderFixType = 1;
				if (planOrder.getPlanPlantID().compareTo(this.plantID) == 0) {
					orderFixType = 0;
				}

				MRPUnit unit = new MRPUnit(this.plantID, planOrder, restDays, //
						mat.getFixType(), planTimeFence, endtimeFence, orderFixType);
				if (orderFixType == 0) {
					addPlanOrderUnit(unit, planOrder, unFixedPlanOrders, mat, this.mrpMats.get(key).getBlocks4Material());
				}
				else {
					MRPBlock block = MRPBlock.getMRPBlock(planOrder.getSpecialIdentity()
							, planOrder.getSaleOrderBillID(), planOrder.getSaleOrderItemID()
							, planOrder.getWBSElementID(), planOrder.getStorageLocationID(), //
							mat.getBlocks4Material(), planOrder.getMaterialID(), this.plant, baseCalendar);
					addUnitToBlock(unit, block);
				}
			}
		}

		// Appends to the existing list, so plan orders from a previous call on the same instance
		// stay in it.
		if (planOrders == null)
			planOrders = new ArrayList<EPP_PlanOrder>();
		planOrders.addAll(unFixedPlanOrders);
		MRP_StopWatch.stop(true, "Query PlanOrderData:");
	}

	/**
	 * 查询计划订单
	 * 
	 * @return
	 * @throws Throwable
	 */
	private List<EPP_PlanOrder> queryPlanOrders() throws Throwable {
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "PP_PlanOrder");
		// Selects valid orders planned by this plant, or planned elsewhere and produced here, that
		// are not closed and have planned quantity above the changed quantity.
		SqlString planOrder = SqlString.format(
				"select p.* from EPP_PlanOrder p where p.Status=%? and ((p.PlanPlantID=%? ) or (p.PlanPlantID<>%? and p.ProductPlantID=%?)) and p.IsClose=0 and p.PlannedQuantity>ChangeQuantity", //
				formValidStatus, plantID, plantID, plantID);
		if (scope != 3) {
			planOrder.append(" and p.MaterialID" + materialFilterSql());
		}
		return EPP_PlanOrder.parseRowset(this.queryResultSet(planOrder));
	}

	private void addPlanOrderUnit(MRPUnit unit, EPP_PlanOrder planOrder, List<EPP_PlanOrder> unFixedPlanOrders,
			MRPMaterial mat, List<MRPBlock> blocks) throws Throwable {
		// if fixed or make seperated process mrp, operator in to a block;
		boolean fixOrSeperatedMRP = true;
		// Follows the same rules as addPurchaseRequisitionUnit: an unfixed order is queued for
		// deletion, or with planningMode 2 it is placed in its block's unfixed list. Its quota
		// allocation is released when the material has arrangements.
		if (unit.getFix() == 0) {
			boolean singleLevelMRP = this.planningMode == TypeConvertor.toInteger(2);
			if (!singleLevelMRP) {
				unFixedPlanOrders.add(planOrder);
			} else {
				fixOrSeperatedMRP = false;
				addPlanOrderToBlock(unit, planOrder, fixOrSeperatedMRP, blocks);

			}

			// release VB quota arrangement
			if (mat.getMaterialArrangements() != null) {
				releasePlanOrderQuota(planOrder, mat);
			}
		}
		else {
			addPlanOrderToBlock(unit, planOrder, fixOrSeperatedMRP, blocks);

		}

	}

	private void addPlanOrderToBlock(MRPUnit unit, EPP_PlanOrder planOrder, boolean fixOrSeperatedMRP,List<MRPBlock> blocks)
			throws Throwable {

		MRPBlock block = null;
		// Orders of type VP always go to the mode 3 block of the planning plant. Other orders use
		// a batch block when they carry a source MRP element, with no period type check, and
		// otherwise a block chosen by special identity.
		if (planOrder.getOrderType().equalsIgnoreCase("VP")) {
			block = findOrCreateMode3Block(blocks, planOrder.getMaterialID(), planOrder.getPlanPlantID());

		} else {
			if (unit.getSrcDemand_MRPElementID() > 0L) {
				block = MRPBlock.getBatchOrder_ZX_Block(unit.getSrcDemand_MRPElementID(), unit.getSrcDemand_OrderID(),
						unit.getSrcDemand_OrderBillDtlID(), blocks, planOrder.getMaterialID(),
						unit.getStorageLocationID(), plant, baseCalendar, 0L);
				
				if (fixOrSeperatedMRP) {
					if (block.getMode() == 99) {
						/** 维护物料需求行 **/
						insertUnit(unit, blocks.get(0).getElements());
					}
				}
			} else {
				block = MRPBlock.getMRPBlock(planOrder.getSpecialIdentity()
						, planOrder.getSaleOrderBillID(), planOrder.getSaleOrderItemID()
						, planOrder.getWBSElementID(), planOrder.getStorageLocationID(), blocks,
						planOrder.getMaterialID(), this.plant, baseCalendar);
			}
		}

		if (fixOrSeperatedMRP) {
			addUnitToBlock(unit, block);
		} else {
			block.addUnfixPldOrds(unit);
		}
	}

	private void addUnitToBlock(MRPUnit unit, MRPBlock block) {
		// Direction 1 adds the unit to the supply list and -1 to the demand list. Any other
		// direction reaches only the element list, which every unit enters.
		if (unit.getDirection() == 1) {
			insertUnit(unit, block.getSupply());
		} else if (unit.getDirection() == -1) {
			insertUnit(unit, block.getDemand());
		}
		insertUnit(unit, block.getElements());
	}

	// release VB quota arrangement
	private void releasePlanOrderQuota(EPP_PlanOrder planOrder, MRPMaterial mat) throws Throwable {
		// Only orders with a fixed vendor are handled. The quota row's fields are read from the
		// loaded object after the delete, and the allocated quantity is reduced by the plan order
		// amount, with a floor of zero.
		if (planOrder.getFixVendorID() > 0L) {
			EMM_ResetQuotaAmount quotaAmount = EMM_ResetQuotaAmount.loader(documentContext)
					.PlanOrderID(planOrder.getOID()).load();
			if (quotaAmount == null)
				return;

			EntityContext.delete(documentContext, quotaAmount);

			MRPArrangementDetailItem viewItem = mat.getArrangementDetailItem(quotaAmount.getQuotaArrangementDtlID());
			BigDecimal lastAmount = viewItem.getAllocateQuantity().subtract(quotaAmount.getPlanOrderAmount());
			if (lastAmount.compareTo(BigDecimal.ZERO) < 0)
				lastAmount = BigDecimal.ZERO;
			viewItem.setAllocateQuantity(lastAmount);
		}
	}

	/**
	 * 获取工厂的处理时间（天），结果按工厂缓存
	 * 
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	private int getProcessingTime(Long plantID) throws Throwable {
		int days = 0;

		// A plant with no processing time row caches 0, so later calls for that plant do not query
		// again.
		if (this.processingTimeByPlant != null && this.processingTimeByPlant.containsKey(plantID)) {
			days = processingTimeByPlant.get(plantID);
		} else {
			EMM_ProcessingTime dtl = EMM_ProcessingTime.loader(this.documentContext).PlantID(plantID).load();
			if (dtl != null)
				days = dtl.getProcessingTime();

			if (this.processingTimeByPlant == null)
				this.processingTimeByPlant = new HashMap<Long, Integer>();
			this.processingTimeByPlant.put(plantID, days);
		}

		return days;
	}

	/**
	 * 加载库存
	 * 
	 * @throws Throwable
	 */

	private void loadStocks() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		// The left join adds the sale order header only for stock rows with special identity E.
		// Rows with any non-zero balance are read, including negative ones.
		SqlString sql = SqlString.format(
				"select m.* ,saleOrderDtl.SOID SaleOrderID from EMM_MaterialStorage m left join ESD_SaleOrderDtl saleOrderDtl on m.IdentityID = saleOrderDtl.OID and saleOrderDtl.SpecialIdentity='E' where m.PlantID=%? and m.QuantityBalance!=0 ", //
				this.plantID);
		if (scope != 3) {
			sql.append(" and m.MaterialID" + materialFilterSql());
		}
		// The grouping below relies on this order: a material's rows must be consecutive for the
		// last-row check to close each material once.
		sql.append(" order by m.MaterialID");
		DataTable dt = this.queryResultSet(sql);

		// Records materials whose block list has been started, so the first row of each material
		// creates a new list and a new base block.
		Set<Long> materialIDIndex = new HashSet<Long>();
		if (dt != null && dt.size() > 0) {
			List<MRPBlock> blocks = null;

			MRPBlock block = null;
			MRPUnit unit = null;
			BigDecimal stock = BigDecimal.ZERO;
			Long nxtMatID = 0L;
			String mrps = "";

			for (int i = 0; i < dt.size(); i++) {
				Long MatID = dt.getLong(i, "MaterialID");
				String key = MatID + ":" + this.plantID;
				MRPMaterial mat = this.mrpMats.get(key);

				if (!this.materialIDs.contains(MatID)) {
					continue;
				}

				if (!materialIDIndex.contains(MatID)) {
					blocks = new ArrayList<MRPBlock>();

					// unit.getType() = 0, StocksUnit
					block = new MRPBlock();
					// The base block's head unit starts at quantity 0, dated at the planning date.
					// Its final quantity is set when the material's last row is reached.
					unit = new MRPUnit(MatID, this.plantID, 0L, "WB", reverseStatus_, 0, 0, BigDecimal.ZERO,
							this.baseCalendar.getDateLong());
					block.setHeadElement(unit);
					mrps = mat.getMRPIndicator();
					block.setMRPIndicator(mrps);

					// add block to header, type = 0
					blocks.add(0, block);

					stock = BigDecimal.ZERO;

					materialIDIndex.add(MatID);
				}

				// Ordinary stock is added to the running total, and special stock is booked into
				// its own blocks inside accumulateStock.
				stock = accumulateStock(blocks, this.plantID, MatID, dt, i, stock, mrps);

				if (i + 1 < dt.size()) {
					nxtMatID = dt.getLong(i + 1, "MaterialID");
				}

				// 该物料的最后一行
				if (i == dt.size() - 1 || MatID.equals(nxtMatID) == false) {
					unit.setQty(stock);

					// 先添加安全库存，然后设置物料的块
					this.addStockBlock(key, block);

					mat.setBlocks4Material(blocks);
					this.mrpMats.put(key, mat);

				}
			}
		}

		int totalCount = (this.mrpMats).size();
		int count = 1;
		for (MRPMaterial mat : this.mrpMats.values()) {
			System.out.println(count + "总计" + totalCount);
			count++;
			// 如果前面没有库存创建库存块
			if (mat != null && (mat.getBlocks4Material() == null || mat.getBlocks4Material().size() == 0)) {
				List<MRPBlock> blocks = new ArrayList<MRPBlock>();
				// unit.getType() = 0, StocksUnit
				MRPBlock block = new MRPBlock();
				MRPUnit unit = new MRPUnit(mat.getMaterialID(), this.plantID, 0L, "WB", reverseStatus_, 0, 0,
						BigDecimal.ZERO, this.baseCalendar.getDateLong());
				block.setHeadElement(unit);
				// add block to header, type = 0
				blocks.add(0, block);
				//安全库存
				this.addSafetyStock(block, mat);
				mat.setBlocks4Material(blocks);
			}
		}
		MRP_StopWatch.stop(true, "Query StockData:");
	}

	private void addStockBlock(String key, MRPBlock block) {
		MRPMaterial mat = this.mrpMats.get(key);
		this.addSafetyStock(block, mat);
	}

	private void addSafetyStock(MRPBlock block, MRPMaterial mat) {
		BKCalendar now = this.baseCalendar;
		// Only a positive safety stock creates an SH unit, dated at the planning date. It is kept
		// on the block's safety stock field, not in its element lists.
		if (mat.getSaftyStock().compareTo(BigDecimal.ZERO) > 0) {
			MRPUnit saftyStockUnit = new MRPUnit(mat.getMaterialID(), this.plantID, 0L, "SH",
					reverseStatus_, 8, -1, mat.getSaftyStock(), now.getDateLong());
			saftyStockUnit.setNoMRP(0);
			block.setSaftyStock(saftyStockUnit);
		}
	}

	private void loadReservations() throws Throwable {
		MRP_StopWatch.clear();
		MRP_StopWatch.begin();

		List<EMM_ReservationDtl> reservationList = queryReservations();

		// A new map is created on each call, so reservations from an earlier run are dropped.
		reservation4Material = new HashMap<Long, List<MRPUnit>>();

		if (reservationList != null) {
			for (EMM_ReservationDtl dtl : reservationList) {
				int bookMark = dtl.getBookMark();
				// isFixed is read from the raw row set by its column name, so the reservation
				// query must select a column with that name.
				int isFixed = TypeConvertor.toInteger(dtl.rst.getObject(bookMark, "isFixed"));

				// get Reservations of unFixed orders;
				if (isFixed == 0) {
					Long orderID = 0L;
					// The source plan order ID is used first, then the requisition ID. With
					// neither, the materials are grouped under key 0.
					if (dtl.getSrcPlanOrderID() > 0L) {
						orderID = dtl.getSrcPlanOrderID();
					} else if (dtl.getSrcPurchaseRequisitionID() > 0L) {
						orderID = dtl.getSrcPurchaseRequisitionID();
					}

					if (subMaterials4UnFixedOrderSuggestion == null) {
						subMaterials4UnFixedOrderSuggestion = new HashMap<Long, List<Long>>();
						List<Long> materials = new ArrayList<Long>();
						materials.add(dtl.getMaterialID());
						subMaterials4UnFixedOrderSuggestion.put(orderID, materials);
					} else if (!subMaterials4UnFixedOrderSuggestion.containsKey(orderID)) {
						List<Long> materials = new ArrayList<Long>();
						materials.add(dtl.getMaterialID());
						subMaterials4UnFixedOrderSuggestion.put(orderID, materials);
					} else {
						List<Long> materials = subMaterials4UnFixedOrderSuggestion.get(orderID);
						materials.add(dtl.getMaterialID());
					}
				}

				// Reservations of this plant become units with direction 0, whether they are fixed
				// or not.
				addReservationUnit(dtl, 0);
			}
		}

		SqlString sql = SqlString.format(
				"select r.SOID,r.OID,r.DocumentNumber,r.ReverseStatus,r.Sequence,r.RequirementDate,r.SrcMaterialID,r.IsNoFinalAssembly,r.SpecialIdentity,r.IdentityID,r.FixVendorID,r.BaseQuantity,r.PickupBaseQuantity,r.Direction,r.InOutPlantID,r.StorageLocationID,r.PlantID,r.MaterialID,r.InOutStorageLocationID,r.SrcPPOrderBillID,r.MRPElementID,r.SrcBOMBillID,r.SrcBOMBillDtlID,r.SrcSaleOrderBillID,r.SrcSaleOrderItemID,r.SrcDemandMRPElementID,r.SrcDemandOrderBillID,r.SrcDemandOrderBillDtlID,r.SrcMaintenanceOrderBillID,r.SrcSuperBOMBillID,r.SrcSuperBOMBillDtlID,r.SrcPlanOrderID,r.SrcPurchaseRequisitionID,r.OrderIsFixed isFixed,r.SrcPPOrderNO DocumentNumber_productionorder,r.SrcPlanOrderDocNumber DocumentNumber_planorder,r.SrcMaintenanceOrderDocmentNO DocumentNumber_maintainOrder,r.SrcPurRequisitionDocNumber DocumentNumber_Purchasereq,r.SrcPurOrderDocNumber DocumentNumber_Purchaseorder ,t.Code,t.Name from EMM_ReservationDtl r,EPP_MRPElementText t where r.MRPElementID=t.OID and r.InOutPlantID=%? and r.PlantID<>%? and r.ReverseStatus='M' and r.IsFinalIssue=0 and r.IsDeleted=0 and r.IsVirtualAssembly=0 and t.Code='MR'", //
				this.plantID, this.plantID);
		if (scope != 3) {
			sql.append(" and r.MaterialID" + materialFilterSql());
		}
		reservationList = EMM_ReservationDtl.parseRowset(this.queryResultSet(sql));

		if (reservationList == null) {
			MRP_StopWatch.stop(true, "Query ReservationsData4MtlRes:");
			return;
		}
		// 预留项目
		for (EMM_ReservationDtl dtl : reservationList) {
			addReservationUnit(dtl, 1);
		}
		MRP_StopWatch.stop(true, "Query ReservationsData:");
	}

	private void addReservationUnit(EMM_ReservationDtl dtl, int direction) throws Throwable {
		// The unit is always added to reservation4Material. It is placed in a block only when its
		// material and plant have an entry in mrpMats.
		MRPUnit unit = new MRPUnit(this.plantID, dtl, direction);
		this.addUnitToReservations(unit);

		Long MatID = unit.getMatID();
		Long planID = unit.getPlantID();

		String key = MatID + ":" + planID;
		MRPMaterial mat = this.mrpMats.get(key);
		if (null == mat) {
			return;
		}
		List<MRPBlock> blocks = mat.getBlocks4Material();

		// An E reservation of a configurable or variant material makes sure its sale order block
		// exists. When that block is still empty, it is marked as a reference demand block and
		// receives the sale order's characteristics, using the root item when a BOM form ID is
		// set.
		if (unit.getSpecialSt().equalsIgnoreCase("E")
				&& ((mat.getConfigurableMaterial() == 1) || (mat.getVariant_Plant() == 1))) {

			Long identityE = unit.getIdentity_E();
			Long identityE_ItemNo = unit.getIdentityE_Item();
			Long onfig_ID = unit.getIdentity_E_ItemDtlID();

			Long bomFormID = unit.getRootMaterial_SaleOrderBillDtlID();
			if (bomFormID > 0L) {
				onfig_ID = bomFormID;
			}

			MRPBlock block = MRPBlock.getSDBlock(identityE, identityE_ItemNo, blocks, MatID, planID, this.baseCalendar);
			if (block.getElements() == null || block.getElements().size() == 0) {
				block.setIsReferenceDemandBlock(1);
				this.addSaleOrderCharacteristics(block, identityE, onfig_ID, this.billCharacteristics, this.developResults, this.resultCharacteristics);
			}
		}
	}

	private void addUnitToReservations(MRPUnit unit) {
		Long MatID = unit.getMatID();
		List<MRPUnit> units = null;
		// Groups units by material ID, in the order they arrive.
		if (this.reservation4Material.containsKey(MatID)) {
			units = this.reservation4Material.get(MatID);
		} else {
			units = new ArrayList<MRPUnit>();
			this.reservation4Material.put(MatID, units);
		}
		units.add(unit);
	}

	private List<EMM_ReservationDtl> queryReservations() throws Throwable {
		int formValidStatus = BPMUtil.getFormValidStatus(this.documentContext.getMetaFactory(), "MM_Reservation");
		// The template comes from InitializeData and takes the plant twice, then the valid
		// reservation status.
		SqlString reservationDtl = SqlString.format(InitializeData.getReservation_SQL() //
				, this.plantID, this.plantID, formValidStatus);
		if (scope != 3) {
			reservationDtl.append(" and r.MaterialID" + materialFilterSql());
		}

		return EMM_ReservationDtl.parseRowset(this.queryResultSet(reservationDtl));
	}

	/**
	 * 累计库存，特殊库存放入对应的块中，返回非特殊库存的累计数量
	 * 
	 * @param blocks
	 * @param plantID
	 * @param MatID
	 * @param dt
	 * @param i
	 * @param stock
	 * @throws Throwable
	 */
	private BigDecimal accumulateStock(List<MRPBlock> blocks, Long plantID, Long MatID, DataTable dt, int i,
			BigDecimal stock, String mrps) throws Throwable {
		// Rows with a stock type outside the plant's available stock types add nothing anywhere.
		boolean result = this.plant.getAvaliableStockType().contains(dt.getInt(i, "StockType"));
		if (result == false)
			return stock;

		String specialIdentity = dt.getString(i, "SpecialIdentity");
		BigDecimal st = dt.getNumeric(i, "QuantityBalance");

		// 将special stocks放到对应的库存区域中
		MRPBlock stockBlock = null;
		Long storageLocationID = dt.getLong(i, "StorageLocationID");
		EPP_StorageLocationDtl storageLocation = this.plant.getPlant_StorageLocation(storageLocationID);

		// Ordinary stock normally adds to the running total. It goes into its storage location
		// block instead when the location has MRP indicator "1", or when the location's material
		// indicator and the material's own MRP indicator are both "1".
		if (specialIdentity.equalsIgnoreCase(reverseStatus_)) {
			if (storageLocation != null) {
				boolean mrsType = storageLocation.getMRPIndicator().equalsIgnoreCase("1");
				boolean noMRPType = storageLocation.getMRPIndicator_Material().equalsIgnoreCase("1");

				if (mrsType || (noMRPType && mrps.equalsIgnoreCase("1"))) {
					/** 找到存储地点块 **/
					stockBlock = MRPBlock.getStorageLocationBlock(storageLocationID, blocks, MatID, plantID,
							this.baseCalendar);
					MRPUnit stockUnit = stockBlock.getHeadElement();
					stockUnit.setQty(stockUnit.getQty().add(st));
					return stock;
				}
			}
			return stock.add(st);

		} else {
			// Stock of type E goes to the block for its sale order and item, Q to the project
			// block, and O to the vendor block. K is counted as ordinary stock, and any other
			// identity is ignored. For example, rows of 10 "_", 5 "K" and 3 "E" leave a total of
			// 15 and add 3 to the sale order block.
			if (specialIdentity.equalsIgnoreCase("E")) {
				stockBlock = MRPBlock.getSDBlock(dt.getLong(i, SaleOrderID_Key), dt.getLong(i, "IdentityID"),
						blocks, MatID, plantID, this.baseCalendar);
				MRPUnit stockUnit = stockBlock.getHeadElement();
				stockUnit.setQty(stockUnit.getQty().add(st));
			} else if (specialIdentity.equalsIgnoreCase("Q")) {
				stockBlock = MRPBlock.getPJBlock(dt.getLong(i, "IdentityID"), blocks, MatID, plantID,
						this.baseCalendar);
				MRPUnit stockUnit = stockBlock.getHeadElement();
				stockUnit.setQty(stockUnit.getQty().add(st));
			} else if (specialIdentity.equalsIgnoreCase("O")) {
				stockBlock = MRPBlock.getVendorBlock(dt.getLong(i, "IdentityID"), blocks, MatID, plantID,
						this.baseCalendar);
				MRPUnit stockUnit = stockBlock.getHeadElement();
				stockUnit.setQty(stockUnit.getQty().add(st));
			} else if (specialIdentity.equalsIgnoreCase("K")) {
				return stock.add(st);
			} 
		}

		return stock;
	}

	/**
	 * 初始化本工厂的物料范围及各物料的计划时界
	 * 
	 * @param materialRange 值为 "物料ID:工厂ID" 的列表
	 */
	private void initMaterialScope(Map<Integer, List<String>> materialRange) {
		// Counts all entries first so that both collections are sized up front. Null lists are
		// skipped in this count.
		int totalCount = 0;
		for (List<String> list : materialRange.values()) {
			if (list == null) {
				continue;
			}
			totalCount = totalCount + list.size();
		}
		this.endTimeFence4Material = new HashMap<String, BKCalendar>(totalCount);
		this.materialIDs = new HashSet<Long>(totalCount);

		String materialRangeKey = "";
		for (Iterator<Map.Entry<Integer, List<String>>> iterator = materialRange.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry<Integer, List<String>> materialRangeEntry = iterator.next();

			for (String rangeEntry : materialRangeEntry.getValue()) {
				materialRangeKey = rangeEntry;
				// Each entry must be "materialID:plantID". A value that does not parse throws, and
				// entries for other plants are ignored.
				String[] entries = materialRangeKey.split(":");

				Long material = Long.parseLong(entries[0]);
				Long plant = Long.parseLong(entries[1]);

				if (!this.plant.getPlantID().equals(plant)) {
					continue;
				}

				this.materialIDs.add(material);

				MRPMaterial mat = this.mrpMats.get(materialRangeKey);

				// The material is looked up by the same key, so every in-range entry of this plant
				// needs an MRPMaterial in mrpMats.
				setPeriodCalendar(mat, materialRangeKey);
			}
		}
	}

	private void setPeriodCalendar(MRPMaterial mat, String key) {
		// Only materials with a fixType above 0 get a time fence. The fence starts from the
		// planning date moved by the fix length.
		if (mat.getFixType() > 0) {
			BKCalendar planFixTime = this.baseCalendar.clone();
			planFixTime.moveDay(mat.getFixlength(), restDays);
			// 周的话，计算下一周起始时间
			if (mat.getPeriodType().matches("W")) {
				if (planFixTime.get(7) != 2) {
					planFixTime.set(7, 2);
					planFixTime.add(4, 1);
				}
				while (restDays.contains(planFixTime))
					// 跳过非工作日
					planFixTime.add(5, 1);
			}
			// 月的话，计算下一月起始时间
			else if (mat.getPeriodType().matches("M")) {
				if (planFixTime.get(5) != 1) {
					planFixTime.set(5, 1);
					planFixTime.add(2, 1);
				}
				// 跳过非工作日
				while (restDays.contains(planFixTime))
					planFixTime.add(5, 1);
			}
			this.endTimeFence4Material.put(key, planFixTime);
		}
	}

	private int insertUnit(MRPUnit unit, List<MRPUnit> units) {
		// Inserts at the index from findInsertIndex and returns that index.
		int index = findInsertIndex(unit, units);
		units.add(index, unit);
		return index;
	}

	// 按可用日期、类型、单据ID、单据明细ID排序查找插入位置
	private int findInsertIndex(MRPUnit unit, List<MRPUnit> units) {
		// Scans in a straight line for the first unit with a later date, or on the same date a
		// higher type, a higher bill ID, or a bill detail ID equal or higher. Full ties therefore
		// go before the existing unit. For example, with [(5,type1), (7,type1), (7,type3)], a new
		// unit (7,type2) goes in at index 2.
		int k = 0;

		Long unitDate = unit.getAvaDate();
		int unitType = unit.getType();
		Long unitID = unit.getBillID();
		Long unitDtlID = unit.getBillDtlID();

		int i = 0;
		while (i < units.size()) {
			if (units.get(i).getAvaDate().compareTo(unitDate) > 0) {
				break;
			}

			if (units.get(i).getAvaDate().equals(unitDate)) {
				if (units.get(i).getType() > unitType) {
					break;
				}

				if (units.get(i).getType() == unitType && units.get(i).getBillID().compareTo(unitID) > 0) {
					break;
				}

				if (units.get(i).getType() == unitType && units.get(i).getBillID().equals(unitID)
						&& units.get(i).getBillDtlID().compareTo(unitDtlID) >= 0) {
					break;
				}
			}

			i++;
		}

		k = i;

		return k;
	}

	private void executeUpdate(SqlString sql) throws Throwable {
		// Every delete statement in this class goes through this wrapper to the document context.
		this.documentContext.executeUpdate(sql);
	}

	private DataTable queryResultSet(SqlString sql) throws Throwable {
		// Returns the context's result set unchanged. The callers check it for null or empty
		// themselves.
		return this.documentContext.getResultSet(sql);
	}
	
	private RichDocumentContext getDocumentContext() throws Throwable{
		return documentContext;
	}
}
