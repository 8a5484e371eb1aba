/*
 * Builds a new maintenance order document and can fill a target order document by copying rows
 * from an existing order. newInstance records the plant, order type and optional functional
 * location and equipment, and the chained setters add priority, notification, material and work
 * center. createDoc checks the order-type configuration, creates the order and stores it in
 * maintOrder. applyPriorityDates and notificationToOrder then work on that stored order, so
 * createDoc must run first on the same instance. CopyNewMaintenanceOrder copies table by table
 * through doCopy. The routing copy returns a map from old routing OIDs to new ones, and the later
 * child copies use it to re-point each row's POID.
 */
package com.vellelia.erp.pm.maintorder;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPM_MaintOrder_Routing;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_BOM;
import com.vellelia.erp.billentity.EPM_NotificationOrder;
import com.vellelia.erp.billentity.EPM_OrderType2Configure;
import com.vellelia.erp.billentity.EPP_UseProductResourceTool;
import com.vellelia.erp.billentity.EQM_PriorityTypePriority;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.TCode;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.pm.function.NotificationInteractWithMaintOrder;
import com.vellelia.erp.pm.notification.CreateNotificationFactory;
import com.vellelia.erp.pp.function.PPStatusFormulaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateMaintOrderFactory extends EntityContextAction {

	/**
	 * Set by createDoc. applyPriorityDates and notificationToOrder read and write this order, so
	 * both need createDoc to have run first.
	 */
	PM_MaintenanceOrder maintOrder;

	/**
	 * Private, so instances come only from newInstance, which fills the base fields.
	 */
	private CreateMaintOrderFactory(RichDocumentContext _context) {
		super(_context);
	}

	// 基本数据
	Long planningPlantID = 0L;
	/**
	 * In these IDs, 0 means "not given". The code tests them with > 0 or == 0, so a negative value
	 * is treated like 0 in most checks.
	 */
	Long orderTypeID = 0L;
	Long functionalLocationSOID = 0L;
	Long equipmentSOID = 0L;
	Long mainWorkCenterID = 0L;
	Long priorityID = 0L;
	PM_Notification notification;
	Long materialID = 0L;

	/**
	 * createDoc loads the TCode by this code. The value "IW81" also switches the order to
	 * refurbishment.
	 */
	String tCode = "IW31";

	public String gettCode() {
		return tCode;
	}

	public void settCode(String tCode) {
		this.tCode = tCode;
	}

	/**
	 * When true, createDoc copies the planning plant into the first work center plant.
	 */
	boolean isGenFirstOperation = true;

	/**
	 * Same as the five-argument form, with functional location and equipment both 0.
	 */
	public static CreateMaintOrderFactory newInstance(RichDocumentContext _context, Long planningPlantID, Long orderTypeID) {
		return newInstance(_context, planningPlantID, orderTypeID, 0L, 0L);
	}

	public static CreateMaintOrderFactory newInstance(RichDocumentContext _context, Long planningPlantID, Long orderTypeID,
			Long functionalLocationSOID, Long equipmentSOID) {
		CreateMaintOrderFactory createMaintOrderFactory = new CreateMaintOrderFactory(_context);
		createMaintOrderFactory.planningPlantID = planningPlantID;
		createMaintOrderFactory.orderTypeID = orderTypeID;
		createMaintOrderFactory.functionalLocationSOID = functionalLocationSOID;
		createMaintOrderFactory.equipmentSOID = equipmentSOID;
		return createMaintOrderFactory;
	}

	/**
	 * Loads the notification only for a positive ID. With 0 or a negative ID, any notification set
	 * earlier stays. A null ID fails when it is unboxed for the comparison.
	 */
	public CreateMaintOrderFactory setNotification(Long notificationID) throws Throwable {
		if (notificationID > 0) {
			this.notification = PM_Notification.load(_context, notificationID);
		}
		return this;
	}

	public CreateMaintOrderFactory setNotification(PM_Notification notification) {
		this.notification = notification;
		return this;
	}

	public CreateMaintOrderFactory setPriorityID(Long priorityID) {
		this.priorityID = priorityID;
		return this;
	}

	public CreateMaintOrderFactory setMaterialID(Long materialID) {
		this.materialID = materialID;
		return this;
	}

	public CreateMaintOrderFactory setIsGenFirstOperation(boolean isGenFirstOperation) {
		this.isGenFirstOperation = isGenFirstOperation;
		return this;
	}

	public Long getMainWorkCenterID() {
		return mainWorkCenterID;
	}

	/**
	 * Not chainable. createDoc uses a positive value to set the main work center and to take the
	 * maintenance plant from that work center.
	 */
	public void setMainWorkCenterID(Long mainWorkCenterID) {
		this.mainWorkCenterID = mainWorkCenterID;
	}

	/**
	 * Parses the document from createDoc into a typed order entity, so every check and default of
	 * createDoc applies here too.
	 */
	public PM_MaintenanceOrder createEntity() throws Throwable {
		return PM_MaintenanceOrder.parseDocument(createDoc());
	}

	public RichDocument createDoc() throws Throwable {
		// Stops with message IW216 when no EPM_OrderType2Configure row exists for this plant and
		// order type pair.
		if (null == EPM_OrderType2Configure.loader(_context).MaintenancePlantID(planningPlantID).OrderTypeID(orderTypeID).load()) {
			MessageFacade.throwException("IW216");// 维护单类型未配置：
		}

		PM_MaintenanceOrder _maintOrder = this.newBillEntity(PM_MaintenanceOrder.class);
		RichDocument doc = _maintOrder.document;
		this.maintOrder = _maintOrder;
		// From here on, _context is the new document's context, so later loads and applyNewOID
		// calls run in it.
		_context = doc.getContext();
		_maintOrder.setTCodeID(TCode.loader(_context).loadByCode(tCode).getOID());
		_maintOrder.setPlanningPlantID(planningPlantID);
		_maintOrder.setOrderTypeID(orderTypeID);
		_maintOrder.setEquipmentSOID(equipmentSOID);
		// The functional location is written when there is no equipment or when a location was
		// given. For example, with equipment 5 and location 0, the field is left as the new order
		// has it.
		if (equipmentSOID == 0 || functionalLocationSOID > 0)
			_maintOrder.setFunctionalLocationSOID(functionalLocationSOID);
		_maintOrder.setPriorityID(priorityID);
		if (isGenFirstOperation) {
			_maintOrder.setFirstWorkCenterPlantID(planningPlantID);
		}
		{
			// A work center of 0 leaves both the main work center and the maintenance plant unset.
			if (mainWorkCenterID > 0) {
				_maintOrder.setMainWorkCenterID(mainWorkCenterID);
				BK_WorkCenter workCenter = BK_WorkCenter.load(_context, mainWorkCenterID);
				_maintOrder.setMaintPlantID(workCenter.getPlantID());
			}

		}

		// 填充数据
		applyPriorityDates();
		// With a notification, applyPriorityDates above changed nothing, because it skips when a
		// notification is set. The dates then come from the notification through
		// notificationToOrder.
		if (notification != null) {
			this.notificationToOrder();
		} else {// 无通知单的情况，取单据类型的默认通知单借口
			// Without a notification, the order type's notification setting decides. When
			// IsNotification is 1 and a notification type is configured, the order gets the fixed
			// notification number string.
			EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(_context).OrderTypeID(orderTypeID).load();
			if (notificationOrder != null && notificationOrder.getIsNotification() == 1
					&& notificationOrder.getNotificationTypeID() > 0) {

				_maintOrder.setNotificationDocNo("00000000001");
			}
		}


	
		// The materialID is copied only for IW81, and it stays 0 unless setMaterialID was called.
		if (tCode.equals("IW81")) {
			_maintOrder.setIsRefurbishment(1);
			_maintOrder.setMaterialID(materialID);
		}
		
		return doc;
	}

	/**
	 * Works only when a priority is set and there is no notification. The start date and time are
	 * shifted from the order's current basic start by the priority's relative start and its unit.
	 * The end is shifted by the relative end from the current basic end, or from today when the
	 * end is <= 0. The start gets no such default. Times are written back only when the order
	 * carries times.
	 */
	private void applyPriorityDates() throws Throwable {
		boolean isTime = MaintenanceOrderDate.isContainTime(maintOrder);
		PM_MaintenanceOrder _maintOrder = this.maintOrder;
		Long startDate = _maintOrder.getBasicStartDate();
		String startDateTime = _maintOrder.getBasicStartTime();
		Long endDate = _maintOrder.getBasicEndDate();
		String endDateTime = _maintOrder.getBasicEndTime();

		// A priority of 0 or less, or any notification, leaves the basic dates exactly as they
		// were read.
		if (this.priorityID > 0 && notification == null) {
			EQM_PriorityTypePriority priorityTypePriority = EQM_PriorityTypePriority.load(_context,
					TypeConvertor.toLong(this.priorityID));
			Long relativeStartDateUnitID = priorityTypePriority.getRelativeStartDateUnitID();
			Long relativeEndDateUnitID = priorityTypePriority.getRelativeEndDateUnitID();

			// 根据优先级的时间信息来设置时间
			PriorityUtil.DateTimeLong dateTimeLong = PriorityUtil.dateTimeLongAdd(this._context, relativeStartDateUnitID,
					priorityTypePriority.getRelativeStartDate(), startDate, startDateTime);
			// For example, an end date of 0 with a relative end of 3 in a day unit gives an end
			// three days after today, if dateTimeLongAdd adds that way.
			if(endDate <= 0){
				endDate =  ERPDateUtil.getNowDateLong();
			}
			PriorityUtil.DateTimeLong dateTimeLong1 = PriorityUtil.dateTimeLongAdd(this._context, relativeEndDateUnitID,
					priorityTypePriority.getRelativeEndDate(), endDate, endDateTime);

			// 基本开始日期
			_maintOrder.setBasicStartDate(dateTimeLong.getDateLong());
			if (isTime) {
				_maintOrder.setBasicStartTime(dateTimeLong.getTime());
			}
			// 基本完成日期
			_maintOrder.setBasicEndDate(dateTimeLong1.getDateLong());
			if (isTime) {
				_maintOrder.setBasicEndTime(dateTimeLong1.getTime());
			}

		}
	}

	/**
	 * Expects notification to be non-null; createDoc calls this only in that case. A blank
	 * notification number is replaced with the fixed number string.
	 */
	public void notificationToOrder() throws Throwable {
		if (StringUtil.isBlankOrNull(notification.getDocumentNumber())) {
			maintOrder.setNotificationDocNo("00000000001");
		} else {
			maintOrder.setNotificationDocNo(notification.getDocumentNumber());
		}
		maintOrder.setNotificationSOID(notification.getSOID());

		// Stops with IEN194 only when neither the factory nor the notification has a planning
		// plant above 0.
		if (planningPlantID <= 0 && notification.getPlanningPlantID() <= 0) {
			MessageFacade.throwException("IEN194");// 计划工厂或通知单中无计划工厂，无法获取其他数据
		}

		// The rest of the field transfer from the notification is left to
		// NotificationInteractWithMaintOrder, with the chosen main work center passed along.
		NotificationInteractWithMaintOrder.setPMOrderData(maintOrder, mainWorkCenterID, notification);

	}

	boolean copyRelation = false;
	boolean copyRoutingSettlement = false;

	/**
	 * Maps each table key to the columns doCopy must not carry over, so the new order gets its own
	 * numbers, statuses, dates and references. Tables with no entry here, such as services,
	 * relations, tools, task lists and objects, get every persisted non-system column. Names
	 * repeated in a list collapse in the set.
	 */
	private static final Map<String, Set<String>> COPY_IGNORE_FIELDS = new HashMap<>();

	static {
		List<String> ignoreFieldList = Arrays.asList(new String[] { "DocumentNumber", "DocumentDate", "SystemStatusText",
				"UserStatusText", "SystemStatusTECODate", "AssetCardSOID", "EnteredByOperatorID", "CreatedOnDate",
				"ChangedByOperatorID", "ChangedOnDate", "ReservationSOID", "NotificationSOID", "ReservationDocNo",
				"NotificationDocNo", "ReceiptQuantity", "IsCompleteReceipt", "CompletionDate", "MaintenanceOrderSOID",
				"InspectionLotSOID", "ATPStatus", "CompletionTime", "IsCompleted", "IsReleased", "InspectionTypeID",
				"DocumentDate", "ReleasedDate", "ReferenceDate", "ReferenceTime", "SrcSOID", "SrcOID",
				"MaintProcessingPhase", "ScheduleEndDate", "ScheduleEndTime", "ActualEndDate", "ActualEndTime",
				"MaintenancePlanSOID", "MaintenanceOrderSOID", "MaintenancePlanCallNo", "MaintenanceItemSOID",
				"ResponsibleOperatorID", "Notes", "MainWorkCenterID", "MainWorkCenterPlantID", "PlannerGroupID",
				"ResponsibleCostCenterID", "TotalEstimatedCost", "PriorityID", "OrderTypeID", "PlanningPlantID" });
		COPY_IGNORE_FIELDS.put("EPM_MaintenanceOrderHead", new HashSet<>(ignoreFieldList));
		ignoreFieldList = Arrays.asList(new String[] { "ActualEndDate", "ActualEndTime", "EarliestEndDate", "EarliestEndTime",
				"ActualWorkTime", "ConfirmationDocNo", "IsNoRemainingWork", "PurchaseReqSOID", "PurchaseRequisitioItem",
				"GRQuantity", "ConfirmQuantity", "RoutingStatusText", "RoutingUserStatus", "NotificationSOID", "Ended",
				"SrcSOID", "SrcOID", "SrcFormKey", "ServiceConfirmQuantity", "IsCompleted", "StatusItem" });
		COPY_IGNORE_FIELDS.put("EPM_MaintOrder_Routing", new HashSet<>(ignoreFieldList));
		ignoreFieldList = Arrays.asList(new String[] { "CommittedQuantity", "BatchCode", "StatusItem", "ReservationSOID",
				"ReservationItem", "RequisiteQuantity", "IsFinalDelivery", "IsAllowedMovment", "ParentMaintOrderRoutingOID",
				"ReservationDtlOID", "PurchaseReqSOID", "PurchaseRequisitioItem", "PurchaseRequisitionDtlOID" });
		COPY_IGNORE_FIELDS.put("EPM_MaintenanceOrder_BOM", new HashSet<>(ignoreFieldList));
	}

	/**
	 * doCopy writes the form fields named here through the document's setValue by field key, not
	 * only into the data table.
	 */
	public static final Set<String> Copy_NecessaryValueChange_Fields = new HashSet<>();
	static {
		Copy_NecessaryValueChange_Fields.add("LastRoutingID");
	}

	/**
	 * The array alternates column keys and values. copyBom writes these onto each copied BOM row,
	 * so ignored columns such as StatusItem and BatchCode get fixed values, with BatchCode set to
	 * "_".
	 */
	private static final Map<String, Object> componentDefaultValue = EntityUtil.toMap(new Object[] { "StatusItem", 0, "CommittedQuantity", 0,
			"RequisiteQuantity", 0, "IsFinalDelivery", 0, "PurchaseReqSOID", 0, "PurchaseRequisitioItem", "", "ReservationItem", "",
			"PurchaseRequisitionDtlOID", 0, "BatchCode", "_" });

	/**
	 * The default copyRow parses the target row into a typed entity for the four known table keys
	 * and passes it on. For any other table the entity is null, so a callback there must not use
	 * it.
	 */
	interface CopyCallBack<T extends AbstractTableEntity> {

		default void copyRow(RichDocument doc, DataTable to_dt, int to_pos, DataTable from_dt, int from_pos, Long toOID)
				throws Throwable {
			T t = null;
			switch (to_dt.getKey()) {
				case "EPM_MaintenanceOrderHead":
					t = (T) EPM_MaintenanceOrderHead.parseRowset(doc.getContext(), to_dt, toOID, to_pos);
					break;
				case "EPM_MaintOrder_Routing":
					t = (T) EPM_MaintOrder_Routing.parseRowset(doc.getContext(), to_dt, toOID, to_pos);
					break;
				case "EPM_MaintenanceOrder_BOM":
					t = (T) EPM_MaintenanceOrder_BOM.parseRowset(doc.getContext(), to_dt, toOID, to_pos);
					break;
				case "EPP_UseProductResourceTool":
					t = (T) EPP_UseProductResourceTool.parseRowset(doc.getContext(), to_dt, toOID, to_pos);
					break;
			}
			copyRow(doc, to_dt, to_pos, from_dt, from_pos, toOID, t);
		}

		void copyRow(RichDocument doc, DataTable to_dt, int to_pos, DataTable from_dt, int from_pos, Long toOID, T entity)
				throws Throwable;
	}

	/**
	 * Return true to copy the source row at from_pos; rows that return false are skipped.
	 */
	interface CopyFilter {
		boolean filter(DataTable from_dt, int from_pos) throws Throwable;
	}

	public void setCopyRelation(boolean copyRelation) {
		this.copyRelation = copyRelation;
	}

	public void setCopyRoutingSettlement(boolean copyRoutingSettlement) {
		this.copyRoutingSettlement = copyRoutingSettlement;
	}

	/**
	 * Copies the old order into doc. The head goes first, then routing, whose OID map the
	 * services, relations, tools and BOM rows need. Then the dates are reset and the object is
	 * set. A non-positive SOID does nothing. A different controlling area stops with
	 * MAINTENANCEORDEROPERATION004.
	 */
	public void CopyNewMaintenanceOrder(RichDocument doc, Long oldOrderSOID) throws Throwable {
		if (oldOrderSOID <= 0) {
			return;
		}
		PM_MaintenanceOrder oldOrder = PM_MaintenanceOrder.load(_context, oldOrderSOID);
		RichDocument old_doc = oldOrder.document;
		if (!oldOrder.getOrgControllingAreaID().equals(doc.getHeadFieldValue("OrgControllingAreaID"))) {
			MessageFacade.throwException("MAINTENANCEORDEROPERATION004");// 不能进行跨组织操作
		}
		MetaDataObject mdo = _context.getMetaFactory().getMetaForm("PM_MaintenanceOrder").getDataSource().getDataObject();

		// Runs the target's delayed formulas before any row is copied, so the copied values are
		// written after them.
		doc.calcDelayFormula();
		copyHead(mdo, doc, old_doc);
		Map<Long, Long> routingOIDMap = copyRouting(mdo, doc, old_doc);
		copyServices(mdo, doc, old_doc, routingOIDMap, new CopyFilter() {
			@Override
			public boolean filter(DataTable from_dt, int from_pos) throws Throwable {
				// A service row is skipped when its parent routing, loaded by the row's POID, has
				// StatusItem 1, which matches the routing filter. Without this, such rows would
				// have no copied parent.
				Long routingOID = from_dt.getLong(from_pos, "POID");
				EPM_MaintOrder_Routing routing = EPM_MaintOrder_Routing.loader(_context).OID(routingOID).load();
				if (routing.getStatusItem() != 1) {
					return true;
				} else {
					return false;
				}
			}
		});
		copyRelations(mdo, doc, old_doc, routingOIDMap);
		copyTools(mdo, doc, old_doc, routingOIDMap, new CopyFilter() {
			@Override
			public boolean filter(DataTable from_dt, int from_pos) throws Throwable {
				Long routingOID = from_dt.getLong(from_pos, "POID");
				EPM_MaintOrder_Routing routing = EPM_MaintOrder_Routing.loader(_context).OID(routingOID).load();
				if (routing.getStatusItem() != 1) {
					return true;
				} else {
					return false;
				}
			}
		});
		copyTaskLists(mdo, doc, old_doc);
		copyObjects(mdo, doc, old_doc);
		copyBom(mdo, doc, old_doc, routingOIDMap);
		PM_MaintenanceOrder newOrder = PM_MaintenanceOrder.parseDocument(doc);

		// Start and end are both set to today. applyPriorityDates then offsets the dates of the
		// order held in maintOrder.
		Long nowDate = ERPDateUtil.getNowDateLong();
		newOrder.setBasicStartDate(nowDate);
		newOrder.setBasicEndDate(nowDate);
		applyPriorityDates();
		// Equipment takes precedence over location. For example, equipment 0 and location 7 sets
		// only the location, and with both 0 both are cleared.
		if (equipmentSOID > 0) {
			newOrder.setEquipmentSOID(equipmentSOID);
		} else if (functionalLocationSOID > 0) {
			newOrder.setFunctionalLocationSOID(functionalLocationSOID);
		} else {
			newOrder.setFunctionalLocationSOID(0L);
			newOrder.setEquipmentSOID(0L);
		}

	}

	/**
	 * Passes no parent map, so the head's POID is cleared. Because the target already has its head
	 * row, that row is overwritten and keeps its own OID.
	 */
	private Map<Long, Long> copyHead(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc) throws Throwable {
		to_doc.addDirtyTableFlag("EPM_MaintenanceOrderHead");
		return doCopy(mdo, to_doc, from_doc, "EPM_MaintenanceOrderHead", to_doc.getOID(), null, null, COPY_IGNORE_FIELDS,
				_context);
	}

	/**
	 * Skips routings with StatusItem 1. For each new routing row, the callback adds system status
	 * I0001 under "OVH", clears the work and confirmation values, and sets ConfirmQuantity to the
	 * process work time. The returned map from old routing OID to new routing OID drives every
	 * later child copy.
	 */
	private Map<Long, Long> copyRouting(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc) throws Throwable {
		// A single StatusFormula serves every copied routing row of this call.
		StatusFormula statusFormula = new StatusFormula(to_doc.getContext());
		to_doc.addDirtyTableFlag("EPM_MaintOrder_Routing");
		return doCopy(mdo, to_doc, from_doc, "EPM_MaintOrder_Routing", to_doc.getOID(), null,
				new CopyCallBack<EPM_MaintOrder_Routing>() {
					@Override
					public void copyRow(RichDocument doc, DataTable to_dt, int to_pos, DataTable from_dt, int from_pos,
							Long toOID, EPM_MaintOrder_Routing entity) throws Throwable {
						// 添加系统状态I0001
						PPStatusFormulaUtils.addSystemStatusIfNotExsit(statusFormula, "OVH", toOID, "I0001");
						// The entity is parsed from the new row, so the source references are set
						// to the new order's SOID and the new row's OID.
						entity.setSrcOID(toOID);
						entity.setSrcSOID(entity.getSOID());
						entity.setSrcFormKey("PM_MaintenanceOrder");
						entity.setConfirmQuantity(entity.getProcessWorkTime());
						entity.setForecastWorkTime(BigDecimal.ZERO);
						entity.setActualWorkTime(BigDecimal.ZERO);
						entity.setIsNoRemainingWork(0);
						entity.setConfirmationDocNo("");
					}
				}, COPY_IGNORE_FIELDS, _context, new CopyFilter() {
					@Override
					public boolean filter(DataTable from_dt, int from_pos) throws Throwable {
						int statusItem = from_dt.getInt(from_pos, "StatusItem");
						if (statusItem != 1) {
							return true;
						} else {
							return false;
						}
					}
				});
	}


	/**
	 * Service rows are re-parented through routingOIDMap; the caller supplies the filter.
	 */
	private Map<Long, Long> copyServices(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc,
			Map<Long, Long> routingOIDMap, CopyFilter filter) throws Throwable {
		to_doc.addDirtyTableFlag("EMM_PM_ServicesDtl");
		return doCopy(mdo, to_doc, from_doc, "EMM_PM_ServicesDtl", to_doc.getOID(), routingOIDMap, null, COPY_IGNORE_FIELDS,
				_context, filter);
	}

	/**
	 * No filter is given, so every relation row is copied. A relation whose routing was filtered
	 * out gets a null POID.
	 */
	private Map<Long, Long> copyRelations(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc,
			Map<Long, Long> routingOIDMap) throws Throwable {
		to_doc.addDirtyTableFlag("EPM_MaintOrderRelations");
		return doCopy(mdo, to_doc, from_doc, "EPM_MaintOrderRelations", to_doc.getOID(), routingOIDMap, null, COPY_IGNORE_FIELDS,
				_context);
	}

	/**
	 * The callback fills the display-only ShowDetail_NODB column with its label text, because that
	 * column is not persisted and so is never copied.
	 */
	private Map<Long, Long> copyTools(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc,
			Map<Long, Long> routingOIDMap, CopyFilter filter) throws Throwable {
		to_doc.addDirtyTableFlag("EPP_UseProductResourceTool");
		return doCopy(mdo, to_doc, from_doc, "EPP_UseProductResourceTool", to_doc.getOID(), routingOIDMap,
				new CopyCallBack<EPP_UseProductResourceTool>() {
					@Override
					public void copyRow(RichDocument doc, DataTable to_dt, int to_pos, DataTable from_dt, int from_pos,
							Long toOID, EPP_UseProductResourceTool entity) throws Throwable {
						entity.setShowDetail_NODB("查看");
					}
				}, COPY_IGNORE_FIELDS, _context, filter);
	}

	/**
	 * Task list rows are copied with no parent map, so their POID is cleared.
	 */
	private Map<Long, Long> copyTaskLists(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc) throws Throwable {
		to_doc.addDirtyTableFlag("EPM_IncludedTaskLists");
		return doCopy(mdo, to_doc, from_doc, "EPM_IncludedTaskLists", to_doc.getOID(), null, null, COPY_IGNORE_FIELDS, _context);
	}

	/**
	 * Object rows are copied with no parent map, so their POID is cleared.
	 */
	private Map<Long, Long> copyObjects(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc) throws Throwable {
		to_doc.addDirtyTableFlag("EPM_MaintenanceOrderObjects");
		return doCopy(mdo, to_doc, from_doc, "EPM_MaintenanceOrderObjects", to_doc.getOID(), null, null, COPY_IGNORE_FIELDS,
				_context);
	}

	/**
	 * Skips components with StatusItem 1. ParentMaintOrderRoutingOID is in the ignore list, so the
	 * callback sets it here through routingOIDMap. For example, old parent 101 mapped to new 205
	 * gives 205, and an unmapped parent gives null. The callback then writes the component
	 * defaults.
	 */
	private Map<Long, Long> copyBom(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc,
			Map<Long, Long> routingOIDMap) throws Throwable {
		to_doc.addDirtyTableFlag("EPM_MaintenanceOrder_BOM");
		return doCopy(mdo, to_doc, from_doc, "EPM_MaintenanceOrder_BOM", to_doc.getOID(), routingOIDMap,
				new CopyCallBack<EPM_MaintenanceOrder_BOM>() {
					@Override
					public void copyRow(RichDocument doc, DataTable to_dt, int to_pos, DataTable from_dt, int from_pos,
							Long toOID, EPM_MaintenanceOrder_BOM entity) throws Throwable {
						Long parentRoutingOID = from_dt.getLong(from_pos, "ParentMaintOrderRoutingOID");
						to_dt.setLong(to_pos, "ParentMaintOrderRoutingOID", routingOIDMap.get(parentRoutingOID));
						// 重新设置一次采购申请创建控制，触发其值变化
						int temp = entity.getRequisitionCreationControl();
						entity.setRequisitionCreationControl(0);
						entity.setRequisitionCreationControl(temp);

						// Written last in the callback, after the requisition control has been set
						// again.
						componentDefaultValue.forEach((key, value) -> {
							to_dt.setObject(to_pos, key, value);
						});
					}
				}, COPY_IGNORE_FIELDS, _context, new CopyFilter() {
					@Override
					public boolean filter(DataTable from_dt, int from_pos) throws Throwable {
						Long statusItem = from_dt.getLong(from_pos, "StatusItem");
						if (statusItem != 1) {
							return true;
						} else {
							return false;
						}

					}
				});
	}


	/**
	 * Copies every source row, because the filter always returns true.
	 */
	public static Map<Long, Long> doCopy(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc, String tableKey,
			Long newParentOID, Map<Long, Long> parentOIDMap, CopyCallBack<?> copyCallBack, Map<String, Set<String>> copyIgnoreFields,
			RichDocumentContext _context) throws Throwable {
		return doCopy(mdo, to_doc, from_doc, tableKey, newParentOID, parentOIDMap, copyCallBack, copyIgnoreFields, _context,
				(t, p) -> true);
	}

	/**
	 * Walks the source rows and, for each one the filter accepts, fills target row pos column by
	 * column. Existing target rows at those positions are overwritten, and rows beyond them are
	 * appended. For example, an empty target with three source rows, where the middle one is
	 * filtered out, gets two new rows at pos 0 and 1. Returns a map from each copied source OID to
	 * its target OID.
	 */
	public static Map<Long, Long> doCopy(MetaDataObject mdo, RichDocument to_doc, RichDocument from_doc, String tableKey,
			Long newParentOID, Map<Long, Long> parentOIDMap, CopyCallBack<?> copyCallBack, Map<String, Set<String>> copyIgnoreFields,
			RichDocumentContext _context, CopyFilter copyFilter) throws Throwable {
		Map<Long, Long> result = new HashMap<>();
		DataTable to_dt = to_doc.getDataTable(tableKey);
		DataTable from_dt = from_doc.getDataTable(tableKey);
		Set<String> copyIgnoreField = copyIgnoreFields.get(tableKey);
		IDLookup idLookup = IDLookup.getIDLookup(to_doc.getMetaForm());
		String sourceKey = IDLookup.getSourceKey(to_doc.getMetaForm());

		int pos = 0;
		for (int from_pos = 0; from_pos < from_dt.size(); from_pos++) {
			if (copyFilter == null || copyFilter.filter(from_dt, from_pos)) {
				for (Iterator<?> iterator = mdo.getTable(tableKey).iterator(); iterator.hasNext();) {
					MetaColumn col = (MetaColumn) iterator.next();
					String columnKey = col.getKey();
					// Because && binds tighter than ||, a column is copied when it is persisted,
					// not ignored and not a system field. POID is always handled, and so is Code
					// for EQM_QualNotif_Activity.
					if (!(col.isPersist() && (copyIgnoreField == null || !copyIgnoreField.contains(columnKey))
							&& !SystemField.isSystemField(columnKey) || "POID".equals(columnKey)
							|| tableKey.equals("EQM_QualNotif_Activity") && columnKey.equals("Code"))) {
						continue;
					}

					// The row is created when the first accepted column is reached. It gets the
					// new parent's SOID and a fresh OID, so it never shares the source row's OID.
					if (pos >= to_dt.size()) {
						DocumentUtil.newRow(mdo.getTable(tableKey), to_dt);
						to_dt.setLong(pos, "SOID", newParentOID);
						to_dt.setLong(pos, "OID", _context.applyNewOID());
					}

					// parentOIDMap maps source parent OIDs to the new parent OIDs. Without a map
					// POID is cleared, and a parent that was not copied has no entry, so the
					// lookup gives null. The parent bookmark is that of the new parent row in
					// the target document (-1 when it has none there).
					if ("POID".equals(columnKey)) {
						if (parentOIDMap == null) {
							to_dt.setLong(pos, "POID", null);
						} else {
							Long newPOID = parentOIDMap.get(from_dt.getLong(from_pos, "POID"));
							to_dt.setLong(pos, "POID", newPOID);
							DataTable parent_dt = to_doc.getDataTable(mdo.getTable(tableKey).getParentKey());
							int parentRow = parent_dt == null ? -1 : parent_dt.findRow("OID", newPOID);
							to_dt.setParentBookmark(pos, parentRow < 0 ? -1 : parent_dt.getBookmark(parentRow));
						}
					} else {
						String key = "";
						// Only the first form field bound to this column is used. A column with no
						// field gets the key "", which matches neither set.
						if (!idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).isEmpty()) {
							key = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey).get(0);
						}

						// When the target form's source is PM_Notification, fields listed in
						// CreateNotificationFactory go only through setValue. The continue skips
						// the direct column write below.
						if (sourceKey.equals("PM_Notification")
								&& CreateNotificationFactory.Copy_NecessaryValueChange_Fields.contains(key)) {
							to_doc.setValue(key, to_dt.getBookmark(pos),
									from_dt.getObject(from_pos, columnKey));
							continue;
						} else if (Copy_NecessaryValueChange_Fields.contains(key)) {
							to_doc.setValue(key, to_dt.getBookmark(pos),
									from_dt.getObject(from_pos, columnKey));
						}else{
							to_dt.setObject(pos, columnKey, from_dt.getObject(from_pos, columnKey));
						}

						to_dt.setObject(pos, columnKey, from_dt.getObject(from_pos, columnKey));
					}
				}
				// Recorded only after every column is written, so the callback and later child
				// copies see a complete row.
				result.put(from_dt.getLong(from_pos, "OID"), to_dt.getLong(pos, "OID"));
				if (copyCallBack != null) {
					// The callback gets the target position and the new row OID, so it can
					// override copied values.
					copyCallBack.copyRow(to_doc, to_dt, pos, from_dt, from_pos,
							to_dt.getLong(pos, "OID"));
				}
				// pos advances only for copied rows, so filtered source rows leave no gaps in the
				// target.
				pos++;
			}
		}
		return result;
	}

}
