/*
 * Collects, for one plant and material, what an availability (ATP) check needs: the plant calendar
 * days, stock per storage location, and a list of dated supply and demand entries. These entries
 * come from purchase orders and confirmations, requisitions, reservations, planned and production
 * orders, sales schedule lines and outbound deliveries. The constructor stores the plant,
 * material, checking group and rule, ATP type and identity filters. gainAllATPData then loads the
 * checking scope first, since every loader reads its include flags; the calendar next, since date
 * shifts look days up in it; then stock and each document source in a fixed order. Results are
 * read through the getters, and writeExternal/readExternal carry the IDs, type and collections but
 * not the context, scope or identity filters.
 */
package com.vellelia.erp.mm.atp.algorithm;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_CheckingRule;
import com.vellelia.erp.billentity.EMM_MaterialStorage;
import com.vellelia.erp.billentity.EMM_PO_DeliveryScheduleDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderConfirm;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionDtl;
import com.vellelia.erp.billentity.EMM_PurchaseRequisitionHead;
import com.vellelia.erp.billentity.EMM_ReservationDtl;
import com.vellelia.erp.billentity.EPP_MRPElementText;
import com.vellelia.erp.billentity.EPP_PlanOrder;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.ESD_CheckingGroups;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryHead;
import com.vellelia.erp.billentity.ESD_SaleOrderDtl;
import com.vellelia.erp.billentity.ESD_SaleOrderHead;
import com.vellelia.erp.billentity.ESD_SaleOrder_ScheduleLineDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Externalizable, so the public no-argument constructor below is what deserialization
 * uses before readExternal fills the fields.
 */
public class GainATPData implements Externalizable{

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the plant calendar days with DayType 0, looked up by the string form of a date;
	 * getDate4PlantCalendar does not count the dates found here.
	 */
	private ATPCalendarCollection calendarCollection = null;
	/**
	 * Stock entries for the material, seeded by addInitialStock and then extended per storage
	 * location by addStorageStock.
	 */
	private ATPStockDataCollection stockDataCollection = null;
	/**
	 * Supply and demand entries; loadAllATPData replaces it, so a second gainAllATPData call
	 * starts from an empty list instead of appending.
	 */
	private ATPDataCollection dataCollection = null;
	/**
	 * Every query runs through this context, so it must be set by gainAllATPData or
	 * setReferenceDetailGroup2atpScheduleData before any loader runs.
	 */
	private transient EntityContextAction context;
	/**
	 * Loaded by queryCheckingScopeHead; every add and load method reads its include options, so it
	 * must be present before loadAllATPData or loadStockData runs.
	 */
	private transient ESD_CheckingScopeHead checkingScopeHead = null; 

	/**
	 * The entry being checked. Its detail group holds a document line ID that several queries
	 * exclude so the checked document is not counted against itself. It may be null, and then
	 * setReferenceDetailGroup2atpScheduleData returns null.
	 */
	private ATPData atpScheduleData = null;// 可承诺量

	private Long plantID;
	private Long materialID;
	/**
	 * Cache of MRP element texts by code, filled on first use by getMRPElement4MRPCode so each
	 * code is queried at most once while the cache lives.
	 */
	private transient HashMap<String, EPP_MRPElementText> mrpElementTexts = new HashMap<String, EPP_MRPElementText>();
	/**
	 * Compared with document IDs by matchesDeliveryHead to skip the document being edited; for the
	 * VJ type it also selects the delivery whose lines addSalesRequirements adds back.
	 */
	private Long deliveryHeadID = new Long(0L);// 已经创建的交货单抬头字段
	/**
	 * Appended literally to almost every query as a SpecialIdentity filter; the values E, Q, W and
	 * V also decide which column identityID is matched against.
	 */
	private String specialIdentity = "_";// 默认不限制特殊库存
	/**
	 * Matched against IdentityID, sales item, WBS element or customer columns depending on
	 * specialIdentity.
	 */
	private Long identityID = new Long(0L);
	private String atpType = "";// ATP类型，如 VC、VJ、MR、U1
	private Long checkingGroupID;
	private Long checkingRuleID;

	/**
	 * Set once per loadAllATPData call so every source compares its dates with the same day in
	 * isNotInPast.
	 */
	private Long nowDate;
	/**
	 * Option values compared with the checking scope's IncludePurOrder: "_" skips purchase orders,
	 * and A limits them to item categories other than M and, for lines with a supplying plant, to
	 * confirmed quantities.
	 */
	public  static final String IncludePurOrder_="_",//不包括采购订单
							    IncludePurOrder_X="X"//所有采购订单
							   ,IncludePurOrder_A="A";
	/**
	 * Compared with IncludeDependRes: "_" skips dependent reservations, and A adds the
	 * IsAllowGoodsMove4Reservation=1 filter in queryReservations.
	 */
	public  static final String IncludeDependRes_="_",//不包括依赖需求
		                        IncludeDependRes_X="X"//依赖需求
		                       ,IncludeDependRes_A="A";//仅允许货物移动的预留
	/**
	 * Compared with IncludeRelOrderRes: only X adds cross-plant requisitions and drops the
	 * item-category filter on own requisitions; any value but "_" adds cross-plant purchase
	 * orders; "_" limits own purchase orders to heads without a supplying plant.
	 */
	public  static final String IncludeRelOrderRes_ ="_",
            IncludeRelOrderRes_X  ="X",//包括集团内采购订单和采购申请
		    IncludeRelOrderRes_A ="A";
	/**
	 * Compared with IncludePlannedOrders: "_" skips planned orders, A requires IsFixed=1, and B
	 * also requires AvailabilityConfirm=3.
	 */
	public  static final String IncludePlannedOrders_="_",//不包括计划订单
			 IncludePlannedOrders_X ="X",//所有计划订单
			 IncludePlannedOrders_A ="A",//仅固定的计划订单
			 IncludePlannedOrders_B="B";//固定且已确认可用性的计划订单
	
	/**
	 * Compared with IncludeProductionOrder: "_" skips production orders, and F keeps only orders
	 * with a positive FactIssuedDate.
	 */
	public  static final String IncludeProductionOrder_ ="_",
            IncludeProductionOrder_X ="X",
            IncludeProductionOrder_F ="F";
	/**
	 * Compared with ReceiptsInPast: with B or C, isNotInPast rejects dates before today; "_" and A
	 * keep past-dated receipts.
	 */
	public  static final String receiptsInPast_ ="_",
            receiptsInPast_A ="A",
            receiptsInPast_B ="B",
			receiptsInPast_C ="C";



	/**
	 * Leaves every field at its default; used by deserialization, after which readExternal sets
	 * the values.
	 */
	public GainATPData() {
	}

	/**
	 * One static stopwatch shared by every instance; each loader clears, begins and stops it with
	 * its own label, so timings of sources do not add up across calls.
	 */
	private final static StopWatch ATP_StopWatch = StopWatch.ERP_StopWatch;

	/**
	 * Checks the group and rule before storing the rest; a non-positive value throws, and a null
	 * value fails when it is unboxed for the comparison.
	 */
	public GainATPData(Long plantID, Long materialID, Long checkingGroupID, Long checkingRuleID,
			ATPData atpScheduleData, String atpType, Long deliveryHeadID, String specialIdentity, Long identityID)
			throws Throwable {
		this.plantID = plantID;
		this.materialID = materialID;

		if (checkingGroupID > 0 && checkingRuleID > 0) {
			this.checkingGroupID = checkingGroupID;
			this.checkingRuleID = checkingRuleID;
		} else {
			throw new Exception("未设置检查组或者检查规则,请检查！");
		}
		this.atpScheduleData = atpScheduleData;
		this.atpType = atpType;		
		this.deliveryHeadID = deliveryHeadID;
		// A blank or null identity becomes "_", because the queries compare SpecialIdentity with
		// this text literally.
		if (StringUtil.isBlankOrNull(specialIdentity)) {
			this.specialIdentity = "_";
		} else {
			this.specialIdentity = specialIdentity;
		}

		this.identityID = identityID;
	}

	/**
	 * 查询ATP数据
	 * 
	 * @return
	 * @throws Throwable
	 */
	public GainATPData gainAllATPData(EntityContextAction context) throws Throwable {
		// The steps run in this order because loadStockData and every loader read the checking
		// scope, and date shifts in loadAllATPData need the calendar.
		this.context = context;
		// 查询检查范围抬头
		queryCheckingScopeHead();
		// 读取工厂日历
		loadCalendar();
		// 读取库存
		loadStockData();
		// 读取所有ATPData
		loadAllATPData();
		return this;

	}

	private void loadAllATPData() throws Throwable {
		this.dataCollection = new ATPDataCollection();
		// Captured before any source is added so all past-date checks use the same day.
		this.nowDate = ERPDateUtil.getNowDateLong();
		
		// Sources are added in this order, which is also the order entries enter the collection.
		addPurchaseOrders();// 采购订单
		addPurchaseRequisitions();// 采购申请
		addSubcontractingReservations();// 外协预留
		addIndependentReservations();// 独立需求
		addMaterialReservations();// 物料预留
		addDependentReservations();// 相关需求预留
		addPlanOrders();// 计划订单
		addProductionOrders();// 生产订单
		addSalesRequirements();// 销售订单
		addOutboundDeliveries();// 交货单
							   
	}

	public ATPCalendarCollection getAtpCalendarCollection() {
		return this.calendarCollection;
	}

	public ATPStockDataCollection getAtpStockDataCollection() {
		return this.stockDataCollection;
	}

	public ATPDataCollection getAtpDataCollection() {
		return this.dataCollection;
	}

	public ATPData getAtpScheduleData() {
		return this.atpScheduleData;
	}

	/**
	 * For the VJ type, works out which schedule lines of document line billDtlID receive the
	 * confirmed quantity of the checked entry, after skipping what other deliveries of that line
	 * already took. Type 1 reads sales schedule lines, type 2 purchase delivery schedule lines,
	 * and any other type stores an empty group. It returns null without schedule data and the
	 * entry unchanged for other ATP types.
	 */
	public ATPData setReferenceDetailGroup2atpScheduleData(EntityContextAction context, Long billDtlID, int type)
			throws Throwable {

		if (this.atpScheduleData == null) {
			return null;
		}
		if (!atpType.equalsIgnoreCase("VJ")) {
			return this.atpScheduleData;
		}

		this.context = context;

		String DetailGroup = "";
		// Sum of the quantities of other delivery lines on the same source line; the delivery line
		// whose OID is the detail group is excluded.
		BigDecimal OutboundQuantity = sumOutboundQuantity(billDtlID, type);
		
		if (type == 1) {// 销售
			DetailGroup = allocateSaleScheduleLines(this.atpScheduleData.getConfirmedQuantity(), billDtlID,
					OutboundQuantity);
		}
		if (type == 2) {// 采购
			DetailGroup = allocatePurchaseScheduleLines(this.atpScheduleData.getConfirmedQuantity(), billDtlID,
					OutboundQuantity);			
		}
		this.atpScheduleData.setReferenceDetailGroup(DetailGroup);
		return this.atpScheduleData;

	}

	private String allocateSaleScheduleLines(BigDecimal NewATPQuantity, Long POID, BigDecimal OutboundQuantity)
			throws Throwable {
		BigDecimal DeliveredQuantity4Alloc = OutboundQuantity;
		String DetailGroup = "";
		List<ESD_SaleOrder_ScheduleLineDtl> ScheduleLineDtls = null;
		ScheduleLineDtls = ESD_SaleOrder_ScheduleLineDtl.loader(this.context.getMidContext()).POID(POID)
				.orderBy("DeliveryDate").loadList();

		for (ESD_SaleOrder_ScheduleLineDtl sl : ScheduleLineDtls) {

			BigDecimal line_quantity = sl.getConfirmedQuantity();

			// A line whose confirmed quantity is all covered by earlier deliveries is consumed
			// whole, and the rest carries to the next line.
			if (DeliveredQuantity4Alloc.compareTo(line_quantity) >= 0) {// 该行已经发货
				DeliveredQuantity4Alloc = DeliveredQuantity4Alloc.subtract(line_quantity);
			} else {// 该行仍有未发货量

				BigDecimal out_Deliver4Alloc = DeliveredQuantity4Alloc;
				DeliveredQuantity4Alloc = BigDecimal.ZERO;

				// The new quantity fits in what is left, so the collected OIDs are returned at
				// once without the leading ":".
				if (NewATPQuantity.compareTo(out_Deliver4Alloc) <= 0) {// 该行足够分配新的量
					DetailGroup = DetailGroup + ":" + sl.getOID();
					out_Deliver4Alloc = out_Deliver4Alloc.subtract(NewATPQuantity);

					return DetailGroup.substring(1);

				} else {// 该行分配完后还有量分下一行
					DetailGroup = DetailGroup + ":" + sl.getOID();
					// Otherwise the line is recorded and the amount it covered is taken off the
					// new quantity before the next line is tried.
					NewATPQuantity = NewATPQuantity.subtract(out_Deliver4Alloc);

				}
			}

		}

		// 清除第一位的分隔符“:”，如果为空则不清除
		if (DetailGroup.length() > 0) {
			// Reached when the lines ran out before the new quantity fitted; with no lines, or all
			// lines covered by deliveries, the result is an empty string.
			DetailGroup = DetailGroup.substring(1);
		}
		return DetailGroup;
	}

	/**
	 * Same walk as allocateSaleScheduleLines, over purchase order delivery schedule lines in
	 * delivery-date order, returning their OIDs joined by ":".
	 */
	private String allocatePurchaseScheduleLines(BigDecimal NewATPQuantity, Long POID, BigDecimal OutboundQuantity)
			throws Throwable {
		BigDecimal DeliveredQuantity4Alloc = OutboundQuantity;
		String DetailGroup = "";
		List<EMM_PO_DeliveryScheduleDtl> ScheduleLineDtls = null;
		ScheduleLineDtls = EMM_PO_DeliveryScheduleDtl.loader(this.context.getMidContext()).POID(POID)
				.orderBy("DeliveryDate").loadList();

		for (EMM_PO_DeliveryScheduleDtl sl : ScheduleLineDtls) {

			BigDecimal line_quantity = sl.getConfirmedQuantity();

			if (DeliveredQuantity4Alloc.compareTo(line_quantity) >= 0) {// 该行已经发货
				DeliveredQuantity4Alloc = DeliveredQuantity4Alloc.subtract(line_quantity);
			} else {// 该行仍有未发货量

				BigDecimal out_Deliver4Alloc = DeliveredQuantity4Alloc;
				DeliveredQuantity4Alloc = BigDecimal.ZERO;

				if (NewATPQuantity.compareTo(out_Deliver4Alloc) <= 0) {// 该行足够分配新的量
					DetailGroup = DetailGroup + ":" + sl.getOID();
					out_Deliver4Alloc = out_Deliver4Alloc.subtract(NewATPQuantity);

					return DetailGroup.substring(1);

				} else {// 该行分配完后还有量分下一行
					DetailGroup = DetailGroup + ":" + sl.getOID();
					NewATPQuantity = NewATPQuantity.subtract(out_Deliver4Alloc);

				}
			}

		}

		// 清除第一位的分隔符“:”，如果为空则不清除
		if (DetailGroup.length() > 0) {
			DetailGroup = DetailGroup.substring(1);
		}
		return DetailGroup;
	}

	// 交货单
	private void addOutboundDeliveries() throws Throwable {
		// 检查范围选项控制
		if (this.checkingScopeHead.getIncludeDeliveryNotes() == 0) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<ESD_OutboundDeliveryDtl> dtls = queryOutboundDeliveries();

		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(false, "Query OutboundDelivery Data");
			return;
		}

		for (ESD_OutboundDeliveryDtl dtl : dtls) {

			if (matchesDeliveryHead("VJ", dtl.getSOID()))
				continue;
			
			// Loaded per line only for the document number shown in the cause text.
			ESD_OutboundDeliveryHead bill = ESD_OutboundDeliveryHead.load(this.context.getMidContext(),
					dtl.getSOID());			
			Long date = dtl.getMaterialAvailabilityDate();
			BigDecimal quantity = dtl.getBusinessQuantity();
			String MRPCode = getMRPElement4MRPCode("VJ");
			String cause = buildDocumentReference(bill.getDocumentNumber(), dtl.getSequence(), -1, 0l);
			String refrence = String.valueOf(dtl.getMaterialID());
			String SalesOrder = "";
			ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
					quantity//
					, quantity, refrence, SalesOrder, date, -1);
			dataCollection.Add(data);
		}

		ATP_StopWatch.stop(false, "Query OutboundDelivery Data");

	}

	/**
	 * Keeps lines whose head has IsAuto2MSEG=0 and whose requirement class has a positive
	 * RequirementTransformer; for VJ the line whose OID is the detail group is left out, and
	 * results are ordered by availability date.
	 */
	private List<ESD_OutboundDeliveryDtl> queryOutboundDeliveries() throws Throwable {
		SqlString sql = new SqlString()//		
				.append(
						"select d.* from ESD_OutboundDeliveryDtl d,ESD_OutboundDeliveryHead h,"
						+ "EPP_RequirementType t,EPP_RequirementClass c "
						+ " where h.OID=d.SOID and d.RequirementTypeID=t.OID and t.PPRequirementClassID"
						+ "=C.OID and h.IsAuto2MSEG=0 and d.PlantID=")
				.appendPara(plantID).append(" and d.MaterialID=").appendPara(this.materialID)
				.append(" and d.RequirementTypeID>0 and C.RequirementTransformer>0");

		if (atpType.equalsIgnoreCase("VJ")) {
			sql.append(" and d.oid<>").appendPara(this.atpScheduleData.getDetailGroup());
		}
		sql.append(" and d.SpecialIdentity=").appendPara(specialIdentity);
		sql.append(" and d.IdentityID=").appendPara(identityID);
		sql.append(" order by d.MaterialAvailabilityDate");

		return ESD_OutboundDeliveryDtl.parseRowset(this.context.getResultSet(sql));
	}

	// 销售订单
	private void addSalesRequirements() throws Throwable {

		// 检查范围选项控制
		if (this.checkingScopeHead.getIncludeSalesReq() == 0) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<ESD_SaleOrderDtl> dtls = querySaleOrderItems();
		if (dtls == null || dtls.size() == 0) {
			ATP_StopWatch.stop(false, "Query SaleOrder Data");
			return;
		}

		ESD_OutboundDeliveryHead deliverybill = null;
		List<ESD_OutboundDeliveryDtl> Outbounddtls = null;// 一次性查完
		if (atpType.equalsIgnoreCase("VJ")) {// 是交货的ATP
			// The current delivery and all its lines are loaded once before the loop and searched
			// for each sales item.
			deliverybill = ESD_OutboundDeliveryHead.loader(this.context.getMidContext()).OID(this.deliveryHeadID)
					.load();
			Outbounddtls = ESD_OutboundDeliveryDtl.loader(this.context.getMidContext()).SOID(this.deliveryHeadID)
					.loadList();

		}

		ESD_SaleOrder_ScheduleLineDtl scheduleLineDtl = null;
		if (this.atpScheduleData != null) {
			// The schedule line whose OID is the detail group; its POID names the sales item being
			// checked, whose non-positive schedule lines are skipped below.
			scheduleLineDtl = ESD_SaleOrder_ScheduleLineDtl.loader(this.context.getMidContext())
					.OID(TypeConvertor.toLong(this.atpScheduleData.getDetailGroup())).load();
		}

		for (ESD_SaleOrderDtl dtl : dtls) {
			Long headID = dtl.getSOID();
			Long dtlID = dtl.getOID();

			ESD_SaleOrderHead shead = ESD_SaleOrderHead.load(this.context.getMidContext(), headID);

			List<ESD_SaleOrder_ScheduleLineDtl> sdtls = querySaleOrderScheduleLines(dtlID);
			if (sdtls == null) {
				continue;
			}

			BigDecimal DeliverQuantity = BigDecimal.ZERO;
			// 如果是销售交货ATP且交货单抬头非空，取当前交货单中该销售订单行的交货数量
			if (atpType.equalsIgnoreCase("VJ") && deliverybill != null) {
				// If several delivery lines point to the same sales item, the last one's quantity
				// is the one kept.
				for (ESD_OutboundDeliveryDtl deliverydtl : Outbounddtls) {
					if (deliverydtl.getSrcSaleOrderBillDtlID().equals(dtl.getOID())) {
						DeliverQuantity = deliverydtl.getBusinessQuantity();
					}
				}
			}

			// 扣除发货抵消数量：
			for (ESD_SaleOrder_ScheduleLineDtl sdtl : sdtls) {

				// 当前ATP所在的销售订单行，跳过订单量不大于0的计划行
				if (scheduleLineDtl != null && scheduleLineDtl.getPOID().equals(dtlID)) {
					if (sdtl.getOrderQuantity().compareTo(BigDecimal.ZERO) <= 0) {
						continue;
					}
				}

				// Example: order quantity 100 with OverPushOutbdQty 30 gives 70; confirmed 80 with
				// 20 delivered gives 60.
				BigDecimal quantity = sdtl.getOrderQuantity().subtract(dtl.getOverPushOutbdQty());
				BigDecimal Confirm_quantity = sdtl.getConfirmedQuantity().subtract(sdtl.getDeliveredQuantity());

				// The first loop adds the current delivery's quantity once if any of its lines
				// belongs to this item; the second adds back confirmed quantity up to the line's
				// original confirmed amount, e.g. 60 open of 80 with 30 on the delivery adds
				// min(30, 20) = 20.
				if (atpType.equalsIgnoreCase("VJ") && DeliverQuantity.compareTo(BigDecimal.ZERO) > 0) {
					for (ESD_OutboundDeliveryDtl matchdtl : Outbounddtls) {
						if (!matchdtl.getSrcSaleOrderBillDtlID().equals(sdtl.getPOID())) {// 找到这一行
							continue;
						}
						quantity = quantity.add(DeliverQuantity);
						break;
					}

					for (ESD_OutboundDeliveryDtl matchdtl : Outbounddtls) {
						if (!matchdtl.getSrcSaleOrderBillDtlID().equals(sdtl.getPOID())) {
							continue;
						}

						// 加回交货量，但不超过该行剩余的确认量
						Confirm_quantity = Confirm_quantity
								.add(VarUtil.min(DeliverQuantity, sdtl.getConfirmedQuantity().subtract(Confirm_quantity)));
					}
				}

				// Adding back may not raise either figure above the line's own order or confirmed
				// quantity.
				if (quantity.compareTo(sdtl.getOrderQuantity()) > 0) {// 不超过原始订单量
					quantity = sdtl.getOrderQuantity();
				}
				if (Confirm_quantity.compareTo(sdtl.getConfirmedQuantity()) > 0) {// 不超过原始确认量
					Confirm_quantity = sdtl.getConfirmedQuantity();
				}

				// Kept when either figure is positive, with the other lifted to zero, e.g. -5 and
				// 10 become 0 and 10; when both are zero or less the line is dropped.
				if (quantity.compareTo(BigDecimal.ZERO) > 0 || Confirm_quantity.compareTo(BigDecimal.ZERO) > 0) {
					if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
						quantity = BigDecimal.ZERO;
					}
					if (Confirm_quantity.compareTo(BigDecimal.ZERO) <= 0) {
						Confirm_quantity = BigDecimal.ZERO;
					}
				} else {
					continue;
				}

				Long date = sdtl.getDeliveryDate();

				String MRPCode = getMRPElement4MRPCode("VC");
				String cause = buildDocumentReference(shead.getDocumentNumber(), dtl.getSequence(), sdtl.getSequence(),
						0l);
				// The reference is the schedule line OID and the SalesOrder field carries the
				// sales item OID.
				String refrence = String.valueOf(sdtl.getOID());// 计划行号
				String SalesOrder = String.valueOf(sdtl.getPOID());
				// 按单位换算
				quantity = scaleQuantity(quantity, sdtl.getOrder2BaseNumerator(), sdtl.getOrder2BaseDenominator());
				Confirm_quantity = scaleQuantity(Confirm_quantity, sdtl.getOrder2BaseNumerator(),
						sdtl.getOrder2BaseDenominator());

				ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
						quantity//
						, Confirm_quantity, refrence, SalesOrder, date, -1);
				dataCollection.Add(data);

			}

		}
		ATP_StopWatch.stop(false, "Query SaleOrder Data");
	}

	/**
	 * Only lines whose schedule line category has a positive TransferRequirementsAssembly take
	 * part, ordered by delivery date.
	 */
	private List<ESD_SaleOrder_ScheduleLineDtl> querySaleOrderScheduleLines(Long POID) throws Throwable {

		SqlString sql = new SqlString()
				.append("select d.* from ESD_SaleOrder_ScheduleLineDtl d,ESD_ScheduleLineCategories s"
						+ " where d.ScheduleLineCategoryID=s.OID and d.POID=").appendPara(POID)//
				.append(" and d.ScheduleLineCategoryID>0  and s.TransferRequirementsAssembly>0 order by d.DeliveryDate");

		return ESD_SaleOrder_ScheduleLineDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Items not rejected whose requirement class takes part in requirements; outside VJ only items
	 * still having BaseQuantity above OverPushOutbdQty. For VC the item whose OID is the detail
	 * group is left out. Identity E matches the item's own OID, Q the WBS element and W or V the
	 * sold-to party.
	 */
	private List<ESD_SaleOrderDtl> querySaleOrderItems() throws Throwable {
		SqlString sql = new SqlString().append(
				"select d.* from ESD_SaleOrderDtl d,EPP_RequirementType t,EPP_RequirementClass c "
						+ " where d.RequirementTypeID=t.OID and t.PPRequirementClassID=C.OID and d.plantID=")
				.appendPara(this.plantID)//
				.append(" and d.materialID=").appendPara(materialID).append(" and d.ReasonForRejectionID<=0 ");

		if (!atpType.equalsIgnoreCase("VJ")) {
			sql.append(" and d.BaseQuantity>d.OverPushOutbdQty ");
		}
		// 排除当前ATP对应的销售订单行
		if (atpType.equalsIgnoreCase("VC")) {
			sql.append(" and d.OID<>").appendPara(this.atpScheduleData.getDetailGroup());
		}

		sql.append(" and d.RequirementTypeID>0  and C.RequirementTransformer>0");// 可以参与需求汇总
		sql.append(" and d.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E")) {
			sql.append(" and d.OID=").appendPara(identityID);
		} else if (specialIdentity.equals("Q")) {
			sql.append(" and d.WBSElementID=").appendPara(identityID);
		} else if (specialIdentity.equals("W") || specialIdentity.equals("V")) {
			sql.append(" and d.SoldToPartyID=").appendPara(identityID);
		}

		return ESD_SaleOrderDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Returns zero if either value is zero, otherwise the smaller of the two, e.g. 5 and 3 give 3.
	 */
	private BigDecimal minQuantity(BigDecimal quantity, BigDecimal Realquantity) {

		if (quantity.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}
		if (Realquantity.compareTo(BigDecimal.ZERO) == 0) {
			return BigDecimal.ZERO;
		}

		if (Realquantity.compareTo(quantity) > 0) {
			return quantity;
		} else if (Realquantity.compareTo(quantity) <= 0) {
			return Realquantity;

		} else {
			return quantity;
		}

	}

	// 生产订单
	private void addProductionOrders() throws Throwable {
		String includeType = this.checkingScopeHead.getIncludeProductionOrder();
		if (includeType.equalsIgnoreCase(IncludeProductionOrder_)) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<EPP_ProductionOrder> bills = queryProductionOrders(includeType);

		if (bills == null || bills.isEmpty()) {
			ATP_StopWatch.stop(false, "Query productionOrder Data");
			return;
		}

		for (EPP_ProductionOrder bill : bills) {
			Long date = bill.getBasicEndDate();
			if (!isNotInPast(date)) {
				continue;
			}
			// 未收货数量
			BigDecimal quantity = bill.getBusinessTotalQuantity().subtract(bill.getReceiptQuantity());

			if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			String MRPCode = getMRPElement4MRPCode("FE");
			String cause = buildDocumentReference(bill.getDocumentNumber(), -1, -1, 0l);
			String refrence = String.valueOf(bill.getOID());
			String SalesOrder = "";
			ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, bill.getStorageLocationID(), quantity//
					, BigDecimal.ZERO, refrence, SalesOrder, date, 1);
			dataCollection.Add(data);
		}

		ATP_StopWatch.stop(false, "Query productionOrder Data");

	}

	/**
	 * Only orders of this producing plant that are neither closed nor technically completed and
	 * not fully received; identity E matches the sales item, Q the WBS element, W or V the sold-to
	 * party.
	 */
	private List<EPP_ProductionOrder> queryProductionOrders(String includeType) throws Throwable {
		SqlString sql = new SqlString()
				.append("select p.* from EPP_ProductionOrder p where p.ProductPlantID=").appendPara(plantID)
				.append(" and p.materialID=").appendPara(materialID)
				.append(" and p.OrderCloseDate<=0 and p.OrderTecoDate<=0 and p.IsCompleteReceipt=0");

		if (includeType.equalsIgnoreCase(IncludeProductionOrder_F)) {
			sql.append(" and p.FactIssuedDate>0");
		}

		sql.append(" and p.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E")) {
			sql.append(" and p.SaleOrderItemID=").appendPara(identityID);
		} else if (specialIdentity.equals("Q")) {
			sql.append(" and p.WBSElementID=").appendPara(identityID);
		} else if (specialIdentity.equals("W") || specialIdentity.equals("V")) {
			sql.append(" and p.SoldToPartyID=").appendPara(identityID);
		}
		return EPP_ProductionOrder.parseRowset(this.context.getResultSet(sql));
	}

	private void addPlanOrders() throws Throwable {

		String includeType = this.checkingScopeHead.getIncludePlannedOrders();
		if (includeType.equalsIgnoreCase(IncludePlannedOrders_)) {
			return;
		}

		// The query runs before the stopwatch starts, so the logged time covers only building the
		// entries.
		List<EPP_PlanOrder> bills = queryPlanOrders(includeType);

		ATP_StopWatch.clear();
		ATP_StopWatch.begin();

		if (bills != null && !bills.isEmpty()) {
			for (EPP_PlanOrder bill : bills) {
				addPlanOrder(bill);
			}
		}

		ATP_StopWatch.stop(false, "Query PlanOrder Data");
	}

	/**
	 * Takes orders planned in this plant, or produced in it while planned elsewhere, that are not
	 * closed; identity E matches the sales item and Q the WBS element.
	 */
	private List<EPP_PlanOrder> queryPlanOrders(String includeType) throws Throwable {
		SqlString sql = new SqlString().append(
				"select p.* from EPP_PlanOrder p where (p.PlanPlantID=").appendPara(plantID).append(" or (")
				.append("p.PlanPlantID<>").appendPara(plantID).append(" and p.ProductPlantID=")
				.appendPara(this.plantID).append(")) and p.materialID=").appendPara(this.materialID)
				.append(" and p.IsClose=0");
		if (includeType.equalsIgnoreCase(IncludePlannedOrders_A)) {// 仅固定的计划订单
			sql.append(" and p.IsFixed=1");				
		}
		if (includeType.equalsIgnoreCase(IncludePlannedOrders_B)) {// 固定且已确认可用性
			sql.append(" and p.IsFixed=1 and p.AvailabilityConfirm=3");
		}
		
		sql.append(" and p.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E")) {
			sql.append(" and p.SaleOrderItemID=").appendPara(identityID);
		} else if (specialIdentity.equals("Q")) {
			sql.append(" and p.WBSElementID=").appendPara(identityID);
		}

		return EPP_PlanOrder.parseRowset(this.context.getResultSet(sql));
	}

	// 计划订单
	private void addPlanOrder(EPP_PlanOrder bill) throws Throwable {
		Long date = bill.getMRPDate();

		if (!isNotInPast(date)) {
			return;
		}

		Long MaterialID = bill.getMaterialID();
		BigDecimal quantity = bill.getPlannedQuantity().subtract(bill.getChangeQuantity());

		if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}

		String MRPCode = getMRPElement4MRPCode("PA");
		String cause = buildDocumentReference(bill.getDocumentNumber(), -1, -1, 0l);
		String refrence = String.valueOf(bill.getOID());
		String SalesOrder = "";
		ATPData data = new ATPData(String.valueOf(MaterialID), MRPCode, cause, bill.getStorageLocationID(), quantity//
				, BigDecimal.ZERO, refrence, SalesOrder, date, 1);
		dataCollection.Add(data);
	}

	// 相关需求预留
	private void addDependentReservations() throws Throwable {
		String includeType = this.checkingScopeHead.getIncludeDependRes();
		if (includeType.equalsIgnoreCase(IncludeDependRes_)) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<EMM_ReservationDtl> dtls = queryReservations("AR");

		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(false, "Query reservation4OrderReqs Data");
			return;
		}
		for (EMM_ReservationDtl dtl : dtls) {

			// 跳过当前正在修改的的预留数据
			if (matchesDeliveryHead("AR", dtl.getSrcPPOrderBillID())
					&& matchesDeliveryHead("AR", dtl.getSrcMaintenanceOrderBillID())) {
				continue;
			}
			addReservation(dtl, "AR");
		}

		ATP_StopWatch.stop(false, "Query reservation4OrderReqs Data");
	}

	// 外协预留
	private void addSubcontractingReservations() throws Throwable {
		// 是否排除外协预留
		if (this.checkingScopeHead.getWithoutSubcontracting() == 1) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<EMM_ReservationDtl> dtls = queryReservations("BB");
		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(false, "Query reservation4SubReq Data");
			return;
		}
		for (EMM_ReservationDtl dtl : dtls) {

			if (matchesDeliveryHead("BB", dtl.getSOID()))
				continue;
			addReservation(dtl, "BB");
			
		}

		ATP_StopWatch.stop(false, "Query reservation4SubReq Data");

	}

	// 独立需求
	private void addIndependentReservations() throws Throwable {
		// 检查范围选项控制
		if (this.checkingScopeHead.getIncludeIndependReq() == 0) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<EMM_ReservationDtl> dtls = queryReservations("SB");
		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(false, "Query reservation4DepReq Data");
			return;
		}
		for (EMM_ReservationDtl dtl : dtls) {

			if (matchesDeliveryHead("SB", dtl.getSOID()))
				continue;
			addReservation(dtl, "SB");

		}

		ATP_StopWatch.stop(false, "Query reservation4DepReq Data");
	}

	/**
	 * Selects reservations of this plant and material whose MRP element text has the given code
	 * and that are not reversed, finally issued or deleted, filtered by identity; for AR with
	 * option A only those allowing goods movement.
	 */
	private List<EMM_ReservationDtl> queryReservations(String MRPCode) throws Throwable {
		SqlString sql = new SqlString()//
				.append(
						"select r.* from EMM_ReservationDtl r,EPP_MRPElementText t where r.MRPElementID=t.OID and r.PlantID=")
				.appendPara(this.plantID).append(" and r.MaterialID=").appendPara(this.materialID)//
				.append(
						" and r.ReverseStatus='_' and r.IsFinalIssue=0 and r.IsDeleted=0 and t.Code=")
				.appendPara(MRPCode);

		if (MRPCode.equalsIgnoreCase("AR")) {						
			if (this.checkingScopeHead.getIncludeDependRes().equalsIgnoreCase(IncludeDependRes_A)) {
				sql.append(" and r.IsAllowGoodsMove4Reservation=1");// 允许货物移动
			}
		}
		sql.append(" and r.SpecialIdentity=").appendPara(specialIdentity);
		sql.append(" and r.IdentityID=").appendPara(identityID);

		return EMM_ReservationDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Quantity is base less picked up and the second value committed less picked up, e.g. base 50,
	 * committed 40 and picked 20 give 30 and 20. The direction comes from the reservation. For
	 * codes other than MR with a source material, the cause shows that material's code and name
	 * instead of the document number.
	 */
	private void addReservation(EMM_ReservationDtl dtl, String MRPCode) throws Throwable {
		Long date = dtl.getRequirementDate();
		BigDecimal quantity = dtl.getBaseQuantity().subtract(dtl.getPickupBaseQuantity());
		BigDecimal grossquantity = dtl.getCommittedQuantity().subtract(dtl.getPickupBaseQuantity());

		String MRPCodes = getMRPElement4MRPCode(MRPCode);

		String cause = buildDocumentReference(dtl.getDocumentNumber(), dtl.getSequence(), -1, 0l);
		if (!MRPCode.equalsIgnoreCase("MR") && dtl.getSrcMaterialID() > 0l) {
			BK_Material material = BK_Material.load(this.context.getMidContext(), dtl.getSrcMaterialID());
			cause = buildDocumentReference(material.getCode() + " " + material.getName(), -1, -1, 0l);
		}
		String reference = String.valueOf(dtl.getOID());// oid
		String SalesOrder = "";
		ATPData data = new ATPData(String.valueOf(materialID), MRPCodes, cause, dtl.getStorageLocationID(), quantity//
				, grossquantity, reference, SalesOrder, date, dtl.getDirection());
		dataCollection.Add(data);
	}

	// 物料预留
	private void addMaterialReservations() throws Throwable {

		// 是否排除物料预留
		if (this.checkingScopeHead.getIncludeReservation() == 0) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		List<EMM_ReservationDtl> dtls = queryMaterialReservations();

		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(true, "Query Reservation4MtlRes Data");
			return;
		}

		for (EMM_ReservationDtl dtl : dtls) {
			if (matchesDeliveryHead("MR", dtl.getSOID()))
				continue;
			addReservation(dtl, "MR");
		}

		ATP_StopWatch.stop(true, "Query Reservation4MtlRes Data");
	}

	// 预留里的物料预留
	private List<EMM_ReservationDtl> queryMaterialReservations() throws Throwable {
		SqlString sql = new SqlString().append("select m.* from EMM_ReservationDtl m where m.PlantID=")
				.appendPara(this.plantID).append(" and m.materialID=").appendPara(this.materialID)
				.append(" and m.ReverseStatus='M' and m.IsFinalIssue=0 and m.IsDeleted=0");

		// For the MR type, the reservation document whose SOID is the detail group is left out.
		if (atpType.equalsIgnoreCase("MR") && this.atpScheduleData.getDetailGroup() != null) {// 排除当前预留单，防止重复
			sql.append(" and M.soid<>").appendPara(this.atpScheduleData.getDetailGroup());
		}
		sql.append(" and m.SpecialIdentity=").appendPara(this.specialIdentity);
		sql.append(" and m.IdentityID=").appendPara(this.identityID);

		return EMM_ReservationDtl.parseRowset(this.context.getResultSet(sql));
	}

	// 采购申请
	private void addPurchaseRequisitions() throws Throwable {
		if (this.checkingScopeHead.getIncludePurReq() == 0) {
			return;
		}
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();

		List<EMM_PurchaseRequisitionDtl> dtls = queryPurchaseRequisitions();
		if (dtls == null || dtls.isEmpty()) {
			ATP_StopWatch.stop(true, "Query PurchaseRequisition Data");
			return;
		}

		for (EMM_PurchaseRequisitionDtl dtl : dtls) {
			{
				Long SOID = dtl.getSOID();
				Long date = dtl.getDeliveryDate();
				int processtimes = dtl.getGRProcessDays();
				if (processtimes > 0) {
					// Shifted before the past-date check, so the check uses the date on which the
					// goods become available.
					date = getDate4PlantCalendar(date, processtimes);
				}

				EMM_PurchaseRequisitionHead bill = EMM_PurchaseRequisitionHead.load(this.context.getMidContext(),
						SOID);

				if (!isNotInPast(date)) {
					continue;
				}

				BigDecimal quantity = dtl.getBaseQuantity().subtract(dtl.getPushedBaseQuantity());
				String MRPCode = getMRPElement4MRPCode("BA");
				String cause = buildDocumentReference(bill.getDocumentNumber(), dtl.getSequence(), -1, 0l);
				String refrence = String.valueOf(dtl.getOID());// OID
				String SalesOrder = "";
				ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
						quantity//
						, BigDecimal.ZERO, refrence, SalesOrder, date, 1);
				dataCollection.Add(data);
			}
		}
		// 集团内采购申请：由计划工厂到供货工厂
		addRelOrderRequisitions();

		ATP_StopWatch.stop(true, "Query PurchaseRequisition Data");
	}

	// 集团内采购申请，由计划工厂到供货工厂
	private void addRelOrderRequisitions() throws Throwable {
		// 仅在包括集团内采购订单和采购申请时计算
		if (!this.checkingScopeHead.getIncludeRelOrderRes().equalsIgnoreCase(IncludeRelOrderRes_X)) {
			return;
		}

		List<EMM_PurchaseRequisitionDtl> dtls = queryRelOrderRequisitions();
		if (dtls == null) {
			return;
		}

		for (EMM_PurchaseRequisitionDtl dtl : dtls) {
			Long SOID = dtl.getSOID();
			Long date = dtl.getDeliveryDate();
			int processtimes = dtl.getGRProcessDays();
			date = getDate4PlantCalendar(date, processtimes);

			EMM_PurchaseRequisitionHead bill = EMM_PurchaseRequisitionHead.load(this.context.getMidContext(), SOID);

			BigDecimal quantity = dtl.getBaseQuantity().subtract(dtl.getPushedBaseQuantity());
			String MRPCode = getMRPElement4MRPCode("U2");
			String cause = buildDocumentReference(bill.getDocumentNumber(), dtl.getSequence(), -1, 0l);
			String refrence = String.valueOf(dtl.getOID());
			String SalesOrder = "";
			ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
					quantity//
					, BigDecimal.ZERO, refrence, SalesOrder, date, -1);
			dataCollection.Add(data);

		}

	}

	/**
	 * Open requisitions (Status 0, base above pushed quantity) of this material. With option X all
	 * item categories at this plant count; otherwise category U is excluded. Identities E and Q
	 * join the account assignment rows to match the sales item or WBS element.
	 */
	private List<EMM_PurchaseRequisitionDtl> queryPurchaseRequisitions() throws Throwable {

		SqlString sql = new SqlString().append("select d.* from EMM_PurchaseRequisitionDtl d ");
		if (specialIdentity.equals("E") || specialIdentity.equals("Q")) {
			sql.append(" inner join EMM_PR_AccountAssignDtl pr on pr.POID=d.OID ");
		}

		if (this.checkingScopeHead.getIncludeRelOrderRes().equalsIgnoreCase(IncludeRelOrderRes_X)) {
			sql.append(" where d.PlantID=").appendPara(plantID);
		} else {
			sql.append(" ,EMM_ItemCategories i where d.ItemCategoryID= i.OID and (d.PlantID=").appendPara(plantID)
					.append(" and i.Code<>'U')");
		}

		sql.append(" and d.Status=").append(0)//
				.append(" and d.MaterialID=").appendPara(materialID)//
				.append(" and d.BaseQuantity>d.PushedBaseQuantity");
		sql.append(" and d.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E")) {
			sql.append(" and pr.SaleOrderItemID=").appendPara(identityID);
		} else if (specialIdentity.equals("Q")) {
			sql.append(" and pr.WBSElementID=").appendPara(identityID);
		}

		return EMM_PurchaseRequisitionDtl.parseRowset(this.context.getResultSet(sql));
	}

	// 集团内采购申请，由计划工厂到供货工厂
	private List<EMM_PurchaseRequisitionDtl> queryRelOrderRequisitions() throws Throwable {

		SqlString sql = new SqlString().append("select d.* from EMM_PurchaseRequisitionDtl d ");
		sql.append(" ,EMM_ItemCategories i where d.ItemCategoryID= i.OID and (d.SupplyingPlantID=").appendPara(plantID)
				.append(" and i.Code='U' and d.PlantID<>").appendPara(plantID).append(")");

		sql.append(" and d.Status=").append(0)//
				.append(" and d.MaterialID=").appendPara(materialID)
				.append(" and d.BaseQuantity>d.PushedBaseQuantity");

		return EMM_PurchaseRequisitionDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * True only when the bill ID equals deliveryHeadID; with the default 0 it matches only bills
	 * whose ID is 0.
	 */
	private boolean matchesDeliveryHead(String type, Long bill) {
		if (this.deliveryHeadID.equals(bill)) {
			return true;
		} else {
			return false;
		}
	}

	// 采购订单
	private void addPurchaseOrders() throws Throwable {

		if (this.checkingScopeHead.getIncludePurOrder().equalsIgnoreCase(IncludePurOrder_)) {
			return;
		}

		ATP_StopWatch.clear();
		ATP_StopWatch.begin();

		List<EMM_PurchaseOrderDtl> dtls = queryPurchaseOrderItems();

		if (dtls != null && !dtls.isEmpty()) {
			for (EMM_PurchaseOrderDtl dtl : dtls) {

				if (matchesDeliveryHead("BE", dtl.getSOID()))
					continue;
				Long stid = dtl.getOID();
				int rarcd = 1;

				if (dtl.getIsReturnItem() == 1) {
					rarcd = -1;
				}

				Long supplyingPlantID = dtl.getSupplyingPlantID();
				String sdcomment = dtl.getDocumentNumber();
				BigDecimal confirmquantity4remove = addPurchaseConfirms(dtl, sdcomment, rarcd);
				List<EMM_PO_DeliveryScheduleDtl> schedulineDtls = EMM_PO_DeliveryScheduleDtl//
						.loader(this.context.getMidContext()).POID(stid).OpenQuantity(">", BigDecimal.ZERO).loadList();
				if (schedulineDtls != null) {
					for (EMM_PO_DeliveryScheduleDtl schdtl : schedulineDtls) {

						Long date = schdtl.getDeliveryDate();
						if (!isNotInPast(date)) {
							continue;
						}
						BigDecimal quantity = BigDecimal.ZERO;
						// For lines with a supplying plant under option A, only confirmed but not
						// yet delivered quantity counts and unconfirmed lines are skipped;
						// otherwise scheduled less received quantity.
						if (supplyingPlantID > 0 && this.checkingScopeHead.getIncludePurOrder().equalsIgnoreCase(IncludePurOrder_A)) {
							// 有供货工厂时只取已确认数量
							if (schdtl.getConfirmedQuantity().compareTo(BigDecimal.ZERO) <= 0) {
								continue;
							}
							quantity = schdtl.getConfirmedQuantity().subtract(schdtl.getHasDeliveryQuantity());
						} else {
							quantity = schdtl.getScheduledQuantity().subtract(schdtl.getReceivedQuantity());
						}

						if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
							continue;
						}

						// 扣除已按确认单计入的数量
						if (confirmquantity4remove.compareTo(BigDecimal.ZERO) > 0) {
							if (quantity.compareTo(confirmquantity4remove) <= 0) {
								confirmquantity4remove = confirmquantity4remove.subtract(quantity);
								continue;

							} else {
								quantity = quantity.subtract(confirmquantity4remove);
								confirmquantity4remove = BigDecimal.ZERO;
							}
						}

						// 按工厂日历加上收货处理天数
						date = getDate4PlantCalendar(date, dtl.getReceiptProcessDays());

						String MRPCode = getMRPElement4MRPCode("BE");
						String cause = buildDocumentReference(sdcomment, dtl.getSequence(), schdtl.getSequence(), 0l);
						String refrence = String.valueOf(schdtl.getOID());
						String SalesOrder = "";

						// 按单位换算
						quantity = scaleQuantity(quantity, schdtl.getOrder2BaseNumerator(),
								schdtl.getOrder2BaseDenominator());

						ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
								quantity//
								, BigDecimal.ZERO, refrence, SalesOrder, date, rarcd);
						dataCollection.Add(data);

					}
				}
			}
		}

		// 集团内
		addRelOrderPurchaseOrders();
		ATP_StopWatch.stop(true, "Query PurchaseOrder Data");
	}

	// 采购确认数量，返回需从计划行中扣除的数量
	private BigDecimal addPurchaseConfirms(EMM_PurchaseOrderDtl dtl, String sdcomment, int rarcd) throws Throwable {

		if (dtl.getConfirmationControlID() > 0 && rarcd == 1) {
			Long stid = dtl.getSOID();

			List<EMM_PurchaseOrderConfirm> confirmdtls = queryPurchaseConfirms(stid, dtl.getOID());

			BigDecimal removequantity = BigDecimal.ZERO;
			if (confirmdtls == null) {
				return BigDecimal.ZERO;
			}

			for (EMM_PurchaseOrderConfirm CONFIRMDTL : confirmdtls) {
				BigDecimal quantity = CONFIRMDTL.getQuantity().subtract(CONFIRMDTL.getReduceNumber());
				removequantity = removequantity.add(quantity);
				Long date = CONFIRMDTL.getDeliveryDate();
				date = getDate4PlantCalendar(date, dtl.getReceiptProcessDays());

				String MRPCode = getMRPElement4MRPCode("LA");
				String cause = buildDocumentReference(sdcomment, dtl.getSequence(), -1, 0l);
				String refrence = String.valueOf(CONFIRMDTL.getOID());
				String SalesOrder = "";
				ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
						quantity//
						, BigDecimal.ZERO, refrence, SalesOrder, date, rarcd);
				dataCollection.Add(data);

			}

			return removequantity;
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Returns null instead of an empty list when there are no open MRP-relevant confirmations,
	 * which the caller treats as nothing confirmed.
	 */
	private List<EMM_PurchaseOrderConfirm> queryPurchaseConfirms(Long stid, Long OID) throws Throwable {
		DataTable dt = null;
		SqlString sql = new SqlString()//
				.append("select pc.* from EMM_PurchaseOrderConfirm pc  where pc.SOID=").appendPara(stid)//
				.append(" and pc.POID=").appendPara(OID)
				.append(" and pc.IsMRPRelated= 1 and pc.Quantity> pc.ReduceNumber order by pc.DeliveryDate");
		dt = this.context.getResultSet(sql);
		if (dt.size() == 0) {
			return null;
		}

		return EMM_PurchaseOrderConfirm.parseRowset(dt);
	}

	// 集团内采购订单，由计划工厂到供货工厂
	private void addRelOrderPurchaseOrders() throws Throwable {
		if (this.checkingScopeHead.getIncludeRelOrderRes().equalsIgnoreCase(IncludeRelOrderRes_)) {
			return;
		}
		List<EMM_PurchaseOrderHead> heads = queryPurchaseOrderHeads();
		if (heads == null || heads.isEmpty()) {
			return;
		}

		for (EMM_PurchaseOrderHead head : heads) {
			if (matchesDeliveryHead("BE", head.getOID()))
				continue;
			List<EMM_PurchaseOrderDtl> dtls = queryOtherPurchaseOrderItems(head.getOID());
			if (dtls == null) {
				continue;
			}

			for (EMM_PurchaseOrderDtl dtl : dtls) {
				Long BillDtldudst = dtl.getOID();
				BigDecimal needQuantity = BigDecimal.ZERO;
				// For VJ the quantity to allocate starts as the sum of other deliveries and is
				// spread across the schedule lines in date order; for other types it is reset per
				// line to that line's delivered quantity.
				if (atpScheduleData != null && atpType.equalsIgnoreCase("VJ")) {
					// 其他交货单已交货数量汇总
					needQuantity = sumOutboundQuantity(BillDtldudst, 1);
				}

				List<EMM_PO_DeliveryScheduleDtl> schedulineDtls = EMM_PO_DeliveryScheduleDtl.loader(context.getMidContext())
						.POID(BillDtldudst).orderBy("DeliveryDate").loadList();
				for (EMM_PO_DeliveryScheduleDtl schdtl : schedulineDtls) {
					Long date = schdtl.getDeliveryDate();
					BigDecimal scheduleQuantity = schdtl.getScheduledQuantity();

					if (!atpType.equalsIgnoreCase("VJ")) {// 非交货的ATP
						needQuantity = schdtl.getHasDeliveryQuantity();
					}

					// Example for VJ with 50 to allocate and two lines each delivering 30: the
					// first takes 30 leaving 20, the second takes 20; outside VJ a line scheduling
					// 100 with 40 delivered enters with 60.
					BigDecimal alloc_quantity = minQuantity(schdtl.getHasDeliveryQuantity(), needQuantity);
					needQuantity = needQuantity.subtract(alloc_quantity);

					// Only positive quantities are reduced, so a zero figure stays zero instead of
					// turning negative.
					if (scheduleQuantity.compareTo(BigDecimal.ZERO) > 0) {
						scheduleQuantity = scheduleQuantity.subtract(alloc_quantity);
					}

					BigDecimal confirmedQuantity = schdtl.getConfirmedQuantity();
					if (confirmedQuantity.compareTo(BigDecimal.ZERO) > 0) {
						confirmedQuantity = confirmedQuantity.subtract(alloc_quantity);
					}

					date = getDate4PlantCalendar(date, dtl.getReceiptProcessDays());
					String MRPCode = getMRPElement4MRPCode("U1");
					// The cause also names the requesting item's plant code in parentheses.
					String cause = buildDocumentReference(head.getDocumentNumber(), dtl.getSequence(),
							schdtl.getSequence(), dtl.getPlantID());
					String refrence = String.valueOf(schdtl.getOID());
					String SalesOrder = "";

					int rarcd = -1;
					if (dtl.getIsReturnItem() == 1) {
						rarcd = 1;
					}
					scheduleQuantity = scaleQuantity(scheduleQuantity, schdtl.getOrder2BaseNumerator(),
							schdtl.getOrder2BaseDenominator());
					confirmedQuantity = scaleQuantity(confirmedQuantity, schdtl.getOrder2BaseNumerator(),
							schdtl.getOrder2BaseDenominator());

					ATPData data = new ATPData(String.valueOf(materialID), MRPCode, cause, dtl.getStorageLocationID(),
							scheduleQuantity//
							, confirmedQuantity, refrence, SalesOrder, date, rarcd);
					dataCollection.Add(data);
				}
			}
		}
	}

	/**
	 * Heads where this plant is the supplying plant and an open item for this material belongs to
	 * another plant; identities E and Q join the account assignment rows to match the sales item
	 * or WBS element.
	 */
	private List<EMM_PurchaseOrderHead> queryPurchaseOrderHeads() throws Throwable {
		SqlString sql = new SqlString()
				.append("select h.* from EMM_PurchaseOrderHead h,EMM_PurchaseOrderDtl d ");
		if (this.specialIdentity.equals("E") || specialIdentity.equals("Q")) {
			sql.append(" ,EMM_PO_AccountAssignDtl aa ");
		}

		sql.append(" where h.OID=d.SOID ");// 供货工厂等于本工厂
		sql.append(" and h.SupplyingPlantID=").appendPara(plantID)//
				.append(" and d.PlantID<>").appendPara(plantID).append(" and d.MaterialID=").appendPara(materialID)//
				.append(" and d.IsDeliveryCompleted=0 ");
		sql.append(" and d.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E") || specialIdentity.equals("Q")) {
			sql.append(" and aa.POID = d.OID");
			if (specialIdentity.equals("E")) {
				sql.append(" and aa.SrcSaleOrderItemNo=").appendPara(identityID);
			} else if (specialIdentity.equals("Q")) {
				sql.append(" and aa.WBSElementID=").appendPara(identityID);
			} else if (specialIdentity.equals("W") || specialIdentity.equals("V")) {
				sql.append(" and d.CustomerID=").appendPara(identityID);
			}
		}

		return EMM_PurchaseOrderHead.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Open items of this plant and material with StatusItem 0, excluding account assignment
	 * categories with consume indicator V or A. Option A also excludes item category M, and
	 * identities E and Q join the account assignment rows. When IncludeRelOrderRes is "_", only
	 * heads without a supplying plant count.
	 */
	private List<EMM_PurchaseOrderDtl> queryPurchaseOrderItems() throws Throwable {
		SqlString sql = new SqlString().append("select d.* from EMM_PurchaseOrderDtl d");

		if (checkingScopeHead.getIncludePurOrder().equalsIgnoreCase(IncludePurOrder_A)) {
			sql.append(" inner join EMM_ItemCategories i on d.ItemCategoryID=i.OID and i.Code<>").appendPara("M");
		}

		sql.append(" inner join EMM_PurchaseOrderHead h on d.SOID=h.OID ");
		if (specialIdentity.equals("E") || specialIdentity.equals("Q")) {
			sql.append("inner join EMM_PO_AccountAssignDtl aa on aa.POID = d.OID");
		}

		sql.append(" where d.PlantID=").appendPara(plantID)//
				.append(" and d.MaterialID=").appendPara(materialID)//
				.append(" and d.IsDeliveryCompleted=0 and d.StatusItem=").appendPara(0);

		// 排除消耗标识为 V 或 A 的科目分配类别
		sql.append(" and d.AccountAssignmentCategoryID not in (select OID from EGS_AccountAssignCategory where consumeindicator=")
				.appendPara("V").append(" or consumeindicator=").appendPara("A").append(")");
		sql.append(" and d.SpecialIdentity=").appendPara(specialIdentity);
		if (specialIdentity.equals("E")) {
			sql.append(" and aa.SrcSaleOrderItemNo=").appendPara(identityID);
		} else if (specialIdentity.equals("Q")) {
			sql.append(" and aa.WBSElementID=").appendPara(identityID);
		} else if (specialIdentity.equals("W") || specialIdentity.equals("V")) {
			sql.append(" and d.CustomerID=").appendPara(identityID);
		}

		if (checkingScopeHead.getIncludeRelOrderRes().equalsIgnoreCase(IncludeRelOrderRes_)) {
			sql.append(" and h.SupplyingPlantID<=0 ");
		}
		return EMM_PurchaseOrderDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Open items of the given head that belong to other plants; for the U1 type the item whose
	 * BillDtlID equals the detail group is left out.
	 */
	private List<EMM_PurchaseOrderDtl> queryOtherPurchaseOrderItems(Long header) throws Throwable {
		SqlString sql = new SqlString().append("select d.* from EMM_PurchaseOrderDtl d");
		if (checkingScopeHead.getIncludePurOrder().equalsIgnoreCase(IncludePurOrder_A)) {
			sql.append(" inner join EMM_ItemCategories i on d.ItemCategoryID=i.OID and i.Code<>").appendPara("M");
		}

		sql.append(" where d.SOID=").appendPara(header)//
				.append(" and d.PlantID<>").appendPara(plantID)// 工厂不等于本工厂
				.append(" and d.MaterialID=").append(materialID)//
				.append(" and d.IsDeliveryCompleted=0 and d.StatusItem=").appendPara(0);

		if (atpType.equalsIgnoreCase("U1") && this.atpScheduleData.getDetailGroup() != null) {
			sql.append(" and d.BillDtlID<>").appendPara(this.atpScheduleData.getDetailGroup());
		}

		return EMM_PurchaseOrderDtl.parseRowset(this.context.getResultSet(sql));
	}

	/**
	 * Returns the name of the MRP element text with the given code, loading it on first use and
	 * serving later calls from the cache.
	 */
	public String getMRPElement4MRPCode(String mRPCode) throws Throwable {

		EPP_MRPElementText v_text = null;
		if (mrpElementTexts == null) {
			mrpElementTexts = new HashMap<String, EPP_MRPElementText>();
		}
		if (mrpElementTexts.containsKey(mRPCode)) {
			v_text = mrpElementTexts.get(mRPCode);
		} else {
			v_text = EPP_MRPElementText.loader(this.context.getMidContext()).Code(mRPCode).loadNotNull();
			mrpElementTexts.put(mRPCode, v_text);
		}

		return v_text.getName();
	}

	/** 拼接单据编号、行号、计划行号及来源工厂代码 */
	private String buildDocumentReference(String billNumber, int dtlSequence, int detailbyScheduleLine, Long fromPlantID)
			throws Throwable {
		String reference = billNumber;
		if (dtlSequence > 0) {
			reference += "/" + dtlSequence;
		}
		if (detailbyScheduleLine > 0) {
			reference += "/" + detailbyScheduleLine;
		}
		if (fromPlantID > 0) {
			BK_Plant plant = BK_Plant.load(this.context.getMidContext(), fromPlantID);
			reference += "(" + plant.getCode() + ")";
		}
		return reference;
	}

	/**
	 * False only for a date before today when ReceiptsInPast is B or C; today's date and later
	 * dates always pass.
	 */
	private Boolean isNotInPast(Long date) throws Throwable {
		String receiptsInPast = this.checkingScopeHead.getReceiptsInPast();
		if (date < nowDate && //
				(receiptsInPast.equalsIgnoreCase(receiptsInPast_B) || receiptsInPast.equalsIgnoreCase(receiptsInPast_C))) {				
			return false;
		}
		return true;
	}

	/**
	 * Moves forward one date at a time and counts only dates not found in the calendar collection,
	 * so found dates are stepped over without counting. For example, with 2 days and the next date
	 * in the collection, the result is three dates on. Zero or negative days return the start
	 * unchanged.
	 */
	public Long getDate4PlantCalendar(Long start_date, int days) {
		for (int idate = 1; idate <= days;) {
			// 将日期加1
			start_date = ERPDateUtil.dateLongAdd("d", 1, start_date);

			// 如果不在日历清单内，计数加1
			if (calendarCollection.Item(String.valueOf(start_date)) == null)
				idate++;
		}

		return start_date;
	}

	/**
	 * Reads the plant's calendar ID and its DayType 0 days; with none, the collection stays empty
	 * and every date counts in getDate4PlantCalendar.
	 */
	private void loadCalendar() throws Throwable {
		this.calendarCollection = new ATPCalendarCollection();
		Long calendarID = BK_Plant.load(this.context.getMidContext(), plantID).getPlantCalendarID();

		List<BK_CalendarDay> days = BK_CalendarDay.loader(this.context.getMidContext()).SOID(calendarID)
				.DayType(0).loadList();
		if (days == null || days.size() == 0) {
			return;
		}

		for (BK_CalendarDay day : days) {
			Calendar calendar = new Calendar(day.getDBDate());
			this.calendarCollection.Add(calendar);
		}
		return;
	}

	// 库存
	private void loadStockData() throws Throwable {
		ATP_StopWatch.clear();
		ATP_StopWatch.begin();
		// 初始库存
		addInitialStock();

		List<EMM_MaterialStorage> materialStorages = new ArrayList<EMM_MaterialStorage>();

		if (StringUtil.isBlankOrNull(specialIdentity) || specialIdentity.equalsIgnoreCase("_")) {
			if (this.checkingScopeHead.getWithoutSubcontracting() == 0) {
				String[] specialids = new String[] { "_", "O" };
				materialStorages = EMM_MaterialStorage.loader(this.context.getMidContext()).PlantID(this.plantID)//
						.SpecialIdentity(specialids).MaterialID(this.materialID).loadList();
												
			} else {
				// 不计算外协
				materialStorages = EMM_MaterialStorage.loader(this.context.getMidContext()).PlantID(this.plantID)//
						.SpecialIdentity("_")//
						.MaterialID(this.materialID).loadList();
			}
		} else
		{
			materialStorages = EMM_MaterialStorage.loader(this.context.getMidContext()).PlantID(this.plantID)//
					.SpecialIdentity(this.specialIdentity)//
					.IdentityID(this.identityID)//
					.MaterialID(this.materialID).loadList();//
			
		}

		if (materialStorages == null) {
			return;
		}

		for (EMM_MaterialStorage v_ms : materialStorages) {// 获取工厂物料库存
			// Stock type 1 is always added; 2 needs IncludeQualityInspection, 3 needs
			// IncludeBlocked, 5 and 6 need IncludeTransfer, and any other type is ignored.
			switch (v_ms.getStockType()) {
			case 1:
				// 非限制库存
				addStorageStock(v_ms);
				break;
			case 2:
				// 是否选品质检验标识包括品质检验库存
				if (this.checkingScopeHead.getIncludeQualityInspection() == 0) {
					break;
				}
				addStorageStock(v_ms);	
				break;
			case 3:
				// 是否包括冻结库存
				if (this.checkingScopeHead.getIncludeBlocked() == 0) {
					break;
				}
				addStorageStock(v_ms);				
				break;
			case 5:
				// 是否选调拨标识
				if (this.checkingScopeHead.getIncludeTransfer() == 0) {
					break;
				}
				addStorageStock(v_ms);	
				break;
			case 6:
				// 是否选调拨标识
				if (this.checkingScopeHead.getIncludeTransfer() == 0) {
					break;
				}
				addStorageStock(v_ms);
				break;
			default:
				break;
			}
		}

		ATP_StopWatch.stop(false, "Query StockData");

	}

	/**
	 * Replaces the stock collection, so repeated loads start empty, and seeds it with one
	 * zero-quantity StLcSt entry.
	 */
	private void addInitialStock() throws Throwable {// 清空stockDataCollection
		
		this.stockDataCollection = new ATPStockDataCollection();	
		BigDecimal quantity = BigDecimal.ZERO;			
		ATPData initstock = new ATPData(String.valueOf(this.materialID),//
		"StLcSt", String.valueOf(-1), new Long(0), quantity);
		this.stockDataCollection.Add(initstock);

	}

	// 累计每地点的库存
	private void addStorageStock(EMM_MaterialStorage vm) throws Throwable {

		Long storageLocation = vm.getStorageLocationID();		
		// O rows are also dropped here when the scope sets WithoutSubcontracting to 1.
		if ((this.checkingScopeHead.getWithoutSubcontracting()) == 1 && vm.getSpecialIdentity().equalsIgnoreCase("O")) {
			return;
		}
		if (vm.getSpecialIdentity().equalsIgnoreCase("O")) {
			storageLocation = new Long(0l);
		}
		String key = String.format("存储地点 %s %s", String.valueOf(this.materialID), String.valueOf(storageLocation));

		ATPData stockData = null;
		if (this.stockDataCollection.exists(key)) {
			stockData = this.stockDataCollection.Item(key);

			// 累计每个工厂物料中存储地点的数量
			BigDecimal quantity = vm.getQuantityBalance();
			stockData.setReceivedRequiredQuantity(stockData.getReceivedRequiredQuantity().add(quantity));
		} else {// 原库存数量
			BigDecimal quantity = vm.getQuantityBalance();			
			ATPData initstock = new ATPData(String.valueOf(this.materialID), "StLcSt", String.valueOf(storageLocation),
					storageLocation, quantity);
			this.stockDataCollection.Add(initstock);
		}
	}

	// 汇总其他交货单行的交货数量
	private BigDecimal sumOutboundQuantity(Long BillDtldudst, int atpType) throws Throwable {
		BigDecimal outquantity = BigDecimal.ZERO;
		List<ESD_OutboundDeliveryDtl> dtls = null;
		if (atpType == 1) {// 销售订单
			dtls = ESD_OutboundDeliveryDtl.loader(this.context.getMidContext()).SrcSaleOrderBillDtlID(BillDtldudst)
					.OID("<>", Long.valueOf(this.atpScheduleData.getDetailGroup())).loadList();
		}
		if (atpType == 2) {// 采购订单
			dtls = ESD_OutboundDeliveryDtl.loader(this.context.getMidContext()).SrcPOBillDtlID(BillDtldudst)
					.OID("<>", Long.valueOf(this.atpScheduleData.getDetailGroup())).loadList();
		}
		if (dtls == null)
			return outquantity;

		for (ESD_OutboundDeliveryDtl dtl : dtls) {
			outquantity = outquantity.add(dtl.getBusinessQuantity());
		}
		return outquantity;
	}

	/**
	 * Loads the checking scope for the group and rule; if none exists, it loads the group and rule
	 * to build an error message naming both.
	 */
	public void queryCheckingScopeHead() throws Throwable {

		this.checkingScopeHead = ESD_CheckingScopeHead.loader(this.context.getMidContext()).CheckingGroupID(this.checkingGroupID).CheckingRuleID(this.checkingRuleID).load();

		if (this.checkingScopeHead == null) {
			ESD_CheckingGroups checkingGroup = ESD_CheckingGroups.load(this.context.getMidContext(), this.checkingGroupID);//
			EMM_CheckingRule checkingRule = EMM_CheckingRule.load(this.context.getMidContext(), this.checkingRuleID);
			throw new Exception("检查组" + checkingGroup.getCode() + "_" + checkingGroup.getName() + "和检查规则"
					+ checkingRule.getCode() + " " + checkingRule.getName() + "未设置检查范围");
		}

	}

	/**
	 * With a positive denominator, multiplies by numerator divided by denominator, e.g. 12 over 1
	 * turns 5 into 60; a zero or negative denominator returns the quantity unchanged.
	 */
	private BigDecimal scaleQuantity(BigDecimal quantity, int order2BaseNumerator, int order2BaseDenominator)
			throws Throwable {
		BigDecimal result = BigDecimal.ZERO;
		if (order2BaseDenominator <= 0) {
			return quantity;
		} else {
			return quantity.multiply(TypeConvertor.toBigDecimal(order2BaseNumerator / order2BaseDenominator));
		}

	}
	
	/**
	 * The write order must match readExternal exactly. Each Long field is unboxed by writeLong, so
	 * none may be null, while the context, checking scope, identity filters and cached texts are
	 * not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		out.writeLong(plantID);
		
		out.writeLong(materialID);
		out.writeLong(deliveryHeadID);
		
		ERPStringUtil.writeUTF(out, atpType);
		out.writeLong(checkingGroupID);
		out.writeLong(checkingRuleID);
		
		
		out.writeObject(calendarCollection);	
		out.writeObject(stockDataCollection);
		out.writeObject(dataCollection);
		out.writeObject(atpScheduleData);
	}
	
	/**
	 * Reads in the same order as writeExternal; specialIdentity and identityID keep their defaults
	 * and the context and scope stay null until gainAllATPData supplies a context.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		plantID = in.readLong();
		
		materialID = in.readLong();
		deliveryHeadID = in.readLong();
		// The ATP type is interned when read, so copies of the same value share one string.
		atpType = ERPStringUtil.readInternUTF(in);//atpType是固定值，把它intern化节省占用的内存空间
		
		checkingGroupID = in.readLong();
		checkingRuleID = in.readLong();
							
		calendarCollection = (ATPCalendarCollection) in.readObject();
		stockDataCollection = (ATPStockDataCollection) in.readObject();
		dataCollection = (ATPDataCollection)in.readObject();
		
		atpScheduleData = (ATPData)in.readObject();
	}

}
