/*
 * Builds new maintenance notification documents and copies the contents of a stored notification
 * into a target document. A caller gets an instance from newInstance, chains the optional setters
 * for priority, copy priority, source notification and copy mode, then calls createDoc or
 * createEntity. These read the fields to fill a new PM_Notification, taking header values from the
 * maintenance order when one is given. copyNewnotificationOrder works separately: it copies the
 * header and the task, cause and activity tables from a stored notification through
 * CreateMaintOrderFactory.doCopy, passing the shared COPY_IGNORE_FIELDS map on every call.
 */
package com.vellelia.erp.pm.notification;

import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pm.function.MaintenanceOrderFormula;
import com.vellelia.erp.pm.function.NotificationInteractWithMaintOrder;
import com.vellelia.erp.pm.function.PMCommonUtils;
import com.vellelia.erp.pm.maintorder.CreateMaintOrderFactory;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CreateNotificationFactory extends EntityContextAction {
	Long notificationTypeID;
	String documentNumber;
	PM_MaintenanceOrder maintenanceOrder;

	/**
	 * Created by createDoc; setNotificationData writes into it, so that method is only usable
	 * after createDoc has run.
	 */
	PM_Notification notification;
	Long priorityID;

	/**
	 * Read only by createDoc when isCopy is TRUE; both values are unboxed there, so they must be
	 * set before a copy-mode build.
	 */
	Long copyPriorityID;
	Long srcOrderID;
	Boolean isCopy;

	private CreateNotificationFactory(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Per-table field names, keyed by table name, handed to each doCopy call in this class; only
	 * the head table and the two task tables have entries.
	 */
	private static final Map<String, Set<String>> COPY_IGNORE_FIELDS = new HashMap<>();

	public static final Set<String> Copy_NecessaryValueChange_Fields = new HashSet<>();

	static {
		List list = Arrays.asList("DocumentNumber", "SystemStatusText", "UserStatusText", "MaintenanceOrderSOID",
				"MaintenanceOrderDocNo", "DocumentDate", "NotificationTypeID", "Operation", "OrderTypeID",
				"ResetPattern", "SrcFormKey", "ProcessingPhase", "CompletionDate", "CompletionTime", "ReferenceDate",
				"ReferenceTime", "RequireStartDate", "RequireEndDate", "RequireStartTime", "RequireEndTime",
				"MaintenancePlanSOID", "MalfunctionStartDate");
		COPY_IGNORE_FIELDS.put("EPM_NotificationHead", new HashSet<>(list));
		COPY_IGNORE_FIELDS.put("EQM_QN_Task", new HashSet<>(Arrays.asList("SystemStatus", "UserStatus",
				"PlannedStartDate", "PlannedStartTime", "PlannedEndTime", "PlannedEndDate", "CompletedPersonID",
				"CompletedDate", "CompletedTime")));
		COPY_IGNORE_FIELDS.put("EQM_QN_Item_Task",
				new HashSet<>(Arrays.asList("SystemStatus", "UserStatus", "PlannedStartDate", "PlannedStartTime",
						"PlannedFinishTime", "PlannedFinishDate", "CompletedPersonID", "CompletedDate", "CompletedTime")));


		// 复制过程中会改变“代码值”的字段。
		Copy_NecessaryValueChange_Fields.add("QI_Code_Btn");
		Copy_NecessaryValueChange_Fields.add("QI_TaskText");
		Copy_NecessaryValueChange_Fields.add("QT_TaskCode_Btn");
		Copy_NecessaryValueChange_Fields.add("QT_TaskText");
		Copy_NecessaryValueChange_Fields.add("CopyPriorityID");
	}

	public static CreateNotificationFactory newInstance(RichDocumentContext context, Long notificationTypeID,
			String documentNumber, PM_MaintenanceOrder maintenanceOrder) {
		CreateNotificationFactory instance = new CreateNotificationFactory(context);
		instance.notificationTypeID = notificationTypeID;
		instance.documentNumber = documentNumber;
		instance.maintenanceOrder = maintenanceOrder;
		// Priority defaults to 0, which createDoc treats as no priority and so skips the priority
		// and start/end date step.
		instance.priorityID = 0L;
		return instance;

	}

	public static CreateNotificationFactory newInstance(RichDocumentContext context, Long notificationTypeID,
			String documentNumber, Long maintenanceOrderID) throws Throwable {
		PM_MaintenanceOrder maintenanceOrder = null;
		// A zero or negative ID leaves the order null, so createDoc builds a notification without
		// order data; a null ID fails here because it is unboxed.
		if (maintenanceOrderID > 0) {
			maintenanceOrder = PM_MaintenanceOrder.load(context, maintenanceOrderID);
		}
		return newInstance(context, notificationTypeID, documentNumber, maintenanceOrder);
	}

	
	// 复制新单据
	public void copyNewnotificationOrder(RichDocument targetNotificatiionDoc, Long srcNotificationID) throws Throwable {
		// Loads the stored source notification and takes the data-object metadata of the
		// PM_Notification form, which every copy below receives as its target description.
		RichDocument srcNotificationDoc = PM_Notification.load(_context, srcNotificationID).document;
		MetaDataObject tagetNotificationMeta = _context.getMetaFactory().getMetaForm("PM_Notification")
				.getDataSource().getDataObject();


		copyNotificationHead(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc);
		// The map returned for the task overview is passed to the three item tables below, so the
		// overview has to be copied before them; the head, task and activity copies get no map.
		Map<Long, Long> overviewIDMap = copyTaskOverview(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc);
		copyItemCause(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc, overviewIDMap);
		copyItemTask(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc, overviewIDMap);
		copyItemActivity(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc, overviewIDMap);
		copyTask(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc);
		copyActivity(tagetNotificationMeta, targetNotificatiionDoc, srcNotificationDoc);
	}


	private Map<Long, Long> copyTask(MetaDataObject targetNotificationMetaDataObject, RichDocument document,
			RichDocument sourceDocument) throws Throwable {
		// Each copy helper flags its table on the target document first and then delegates to
		// doCopy with the target OID; the item-table helpers pass the overview map in the slot
		// that the others leave null.
		document.addDirtyTableFlag("EQM_QN_Task");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, document, sourceDocument,
				"EQM_QN_Task", document.getOID(), null, null, COPY_IGNORE_FIELDS, _context);
	}

	private Map<Long, Long> copyActivity(MetaDataObject targetNotificationMetaDataObject, RichDocument document,
			RichDocument sourceDocument) throws Throwable {
		document.addDirtyTableFlag("EQM_QualNotif_Activity");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, document, sourceDocument,
				"EQM_QualNotif_Activity", document.getOID(), null, null, COPY_IGNORE_FIELDS,
				_context);
	}

	private Map<Long, Long> copyItemActivity(MetaDataObject targetNotificationMetaDataObject, RichDocument document,
			RichDocument sourceDocument, Map<Long, Long> overviewIDMap) throws Throwable {
		document.addDirtyTableFlag("EQM_QN_Item_Activity");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, document, sourceDocument,
				"EQM_QN_Item_Activity", document.getOID(), overviewIDMap, null,
				COPY_IGNORE_FIELDS, _context);
	}

	private Map<Long, Long> copyItemTask(MetaDataObject targetNotificationMetaDataObject, RichDocument document,
			RichDocument sourceDocument, Map<Long, Long> overviewIDMap) throws Throwable {
		document.addDirtyTableFlag("EQM_QN_Item_Task");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, document, sourceDocument,
				"EQM_QN_Item_Task", document.getOID(), overviewIDMap, null, COPY_IGNORE_FIELDS,
				_context);
	}

	private Map<Long, Long> copyItemCause(MetaDataObject targetNotificationMetaDataObject, RichDocument targetDoc,
			RichDocument sourceDocument, Map<Long, Long> overviewIDMap) throws Throwable {
		targetDoc.addDirtyTableFlag("EQM_QN_Item_Cause");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, targetDoc, sourceDocument,
				"EQM_QN_Item_Cause", targetDoc.getOID(), overviewIDMap, null, COPY_IGNORE_FIELDS,
				_context);
	}

	private Map<Long, Long> copyTaskOverview(MetaDataObject targetNotificationMetaDataObject, RichDocument targetDoc,
			RichDocument sourceDocument) throws Throwable {
		targetDoc.addDirtyTableFlag("EQM_QN_Task_Overview");

		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, targetDoc, sourceDocument,
				"EQM_QN_Task_Overview", targetDoc.getOID(), null, null, COPY_IGNORE_FIELDS,
				_context);
	}

	private Map<Long, Long> copyNotificationHead(MetaDataObject targetNotificationMetaDataObject,
			RichDocument targetDoc, RichDocument sourceDocument) throws Throwable {
		targetDoc.addDirtyTableFlag("EPM_NotificationHead");
		return CreateMaintOrderFactory.doCopy(targetNotificationMetaDataObject, targetDoc, sourceDocument,
				"EPM_NotificationHead", targetDoc.getOID(), null, null, COPY_IGNORE_FIELDS,
				_context);
	}

	public CreateNotificationFactory setPriorityID(Long priorityID) {
		this.priorityID = priorityID;
		return this;
	}

	public CreateNotificationFactory setCopyPriorityID(Long copyPriorityID) {
		this.copyPriorityID = copyPriorityID;
		return this;
	}

	public CreateNotificationFactory setSrcOrderID(Long srcOrderID) {
		this.srcOrderID = srcOrderID;
		return this;
	}

	public CreateNotificationFactory setIsCopy(Boolean isCopy) {
		this.isCopy = isCopy;
		return this;
	}

	public PM_Notification createEntity() throws Throwable {
		return PM_Notification.parseDocument(this.createDoc());
	}

	public RichDocument createDoc() throws Throwable {
		// The context is taken from the new entity, so later uses of _context in this method and
		// in setNotificationData run on it rather than on the context passed to newInstance.
		this.notification = this.newBillEntity(PM_Notification.class);
		this._context = PMCommonUtils.getCtxByEntity(this.notification);
		this.notification.setNotificationTypeID(this.notificationTypeID);
		this.notification.setDocumentNumber(this.documentNumber);
		// Order-derived values are filled only when an order was supplied; without one the
		// notification carries only its type and number, plus any copy-mode values.
		if (this.maintenanceOrder != null) {
			this.notification.setMaintenanceOrderSOID(Long.valueOf(this.maintenanceOrder.getSOID()));
			this.notification.setMaintenanceOrderCode(this.maintenanceOrder.getDocumentNumber());
			this.notification.setIsBreakDown(Integer.valueOf(this.maintenanceOrder.getIsBreakDown()));

			// 通知单默认值
			this.setNotificationData();

			// If the order had no document number, a fixed code is written so the order-code field
			// is not empty at this point.
			if (StringUtil.isBlankOrNull(this.notification.getMaintenanceOrderCode())) {
				this.notification.setMaintenanceOrderCode("00000000001");
			}

			// priorityID must be non-null here; with a positive value the priority is set and
			// setStartEndDateValue is called with it and the notification's document.
			if (this.priorityID > 0L) {
				this.notification.setPriorityID(this.priorityID);

				NotificationInteractWithMaintOrder.setStartEndDateValue(this._context, this.priorityID,
						this.notification.document);
			}
			// Source links come from the order only when it has a positive source OID; for
			// example, an order with source OID 0 leaves SrcOID, SrcSOID and SrcFormKey unset.
			Long srcID = Long.valueOf(this.maintenanceOrder.getSrcOID());
			if (srcID.longValue() > 0L) {
				this.notification.setSrcOID(srcID);
				this.notification.setSrcSOID(Long.valueOf(this.maintenanceOrder.getSrcSOID()));
				this.notification.setSrcFormKey(this.maintenanceOrder.getSrcFormKey());
			}
		}

		// Copy mode runs whether or not an order was given, and a null or FALSE isCopy skips it.
		// With copyPriorityID above 0, only the copy priority and the source head's malfunction
		// start date are taken. Otherwise, given a positive source ID, the required start and end
		// dates and times are copied as well.
		if ((this.isCopy != null) && (this.isCopy.booleanValue())) {
			// 通过复制功能创建的
			if (this.copyPriorityID.longValue() > 0L) {
				this.notification.setCopyPriorityID(this.copyPriorityID);
				if (this.srcOrderID.longValue() > 0L) {
					EPM_NotificationHead noticeHead = EPM_NotificationHead.loader(getMidContext()).OID(this.srcOrderID).load();
					Long mSD = noticeHead.getMalfunctionStartDate();
					// Only a positive malfunction start date is copied, so a source date of 0
					// leaves the new notification's value untouched.
					if (mSD > 0) {
						this.notification.setMalfunctionStartDate(mSD);
					}
				}
			} else if (this.srcOrderID.longValue() > 0L) {
				EPM_NotificationHead noticeHead = EPM_NotificationHead.loader(getMidContext()).OID(this.srcOrderID).load();
				this.notification.setRequireStartDate(noticeHead.getRequireStartDate());
				this.notification.setRequireEndDate(noticeHead.getRequireEndDate());
				this.notification.setRequireStartTime(noticeHead.getRequireStartTime());
				this.notification.setRequireEndTime(noticeHead.getRequireEndTime());
				Long mSD = noticeHead.getMalfunctionStartDate();
				if (mSD > 0) {
					this.notification.setMalfunctionStartDate(mSD);
				}
			}
		}
		return this.notification.document;
	}

	public void setNotificationData() throws Throwable {

		// Dereferences both notification and maintenanceOrder, so this needs the entity created by
		// createDoc and an order present, which is how createDoc calls it.
		this.notification.setNotificationText(this.maintenanceOrder.getOrderText());
		this.notification.setPlanningPlantID(this.maintenanceOrder.getPlanningPlantID());
		this.notification.setMaintenanceOrderSOID(this.maintenanceOrder.getSOID());
		this.notification.setEquipmentSOID(this.maintenanceOrder.getEquipmentSOID());
		this.notification.setFunctionalLocationSOID(this.maintenanceOrder.getFunctionalLocationSOID());
		this.notification.setUII(this.maintenanceOrder.getUII());
		this.notification.setPlannerGroupID(this.maintenanceOrder.getPlannerGroupID());
		this.notification.setMainWorkCenterPlantID(this.maintenanceOrder.getMainWorkCenterPlantID());
		this.notification.setMainWorkCenterID(this.maintenanceOrder.getMainWorkCenterID());
		this.notification.setResponsiOperatorID(this.maintenanceOrder.getResponsibleOperatorID());
		this.notification.setMaintPlantID(this.maintenanceOrder.getMaintPlantID());
		this.notification.setLocationID(this.maintenanceOrder.getLocationID());
		this.notification.setRoom(this.maintenanceOrder.getRoom());
		this.notification.setPlantSectionID(this.maintenanceOrder.getPlantSectionID());
		this.notification.setWorkCenterID(this.maintenanceOrder.getWorkCenterID());
		this.notification.setABCIndicatorID(this.maintenanceOrder.getABCIndicatorID());
		this.notification.setCompanyCodeID(this.maintenanceOrder.getCompanyCodeID());
		this.notification.setControllingAreaID(this.maintenanceOrder.getControllingAreaID());
		this.notification.setCostCenterID(this.maintenanceOrder.getCostCenterID());
		this.notification.setAssetCardSOID(this.maintenanceOrder.getAssetCardSOID());
		this.notification.setWBSElementID(this.maintenanceOrder.getWBSElementID());

		// For order types that integrate notifications, further notice data is taken from the
		// order after the plain copy above, so any field it sets again replaces the value copied
		// above.
		if (new MaintenanceOrderFormula(_context).isIntegrateNotification(this.maintenanceOrder.getOrderTypeID()))
			// 取单头对象属性值
			NotificationInteractWithMaintOrder.setNoticeDataFromOrder(this.notification, this.maintenanceOrder);

	}

}
