/*
 * Keeps quality notifications, either QM or PM, in step with the defect records of an inspection
 * lot, in both directions. It also drives notification and task status codes through
 * QualityNotificationStatusFormula, and posts the stock movements or quality-level changes that
 * notification tasks record. createQualityNotification4DefectsRecord picks or builds a
 * notification and passes each defect record to the add or sync helpers, which write link IDs back
 * onto the record; updateDefectsRecord4QualityNotification runs the reverse path. Tasks added by
 * setPostingData4QualityNotification or setQualityLevelData4QualityNotification carry processing
 * condition 1 until postingOrUpdateQualityLevel4QualityNotification posts them and sets 2. Stock
 * checks read EMM_MaterialStorage through the two SQL templates.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.BK_StorageLocation;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EMM_GlobalValuationTypes;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderHead;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionDefectsRecord;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_InspectionTypes;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.EQM_PriorityTypesPriorities;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Activity;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Cause;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Overview;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Tasks;
import com.vellelia.erp.billentity.EQM_QualNotif_Tasks;
import com.vellelia.erp.billentity.EQM_QualityLevelDtl;
import com.vellelia.erp.billentity.EQM_QualityNotification;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.MoveType;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_InputAccountPosting;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionLotDefectsRecord;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityNotification;
import com.vellelia.erp.billentity.T_Code;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.erp.mm.purchase.MigoFormula;
import com.vellelia.erp.mm.stock.MovementTypeFormula;
import com.vellelia.erp.pm.function.NotificationStatusFormula;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method works on the rich document context passed to the constructor. getDocument,
 * getMidContext, newBillEntity and save are inherited from EntityContextAction, so loads and saves
 * all go through that one context.
 */
public class QualityNotificationFormula extends EntityContextAction {

	public QualityNotificationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Nine %? placeholders, filled in this order: client, plant, material, storage location,
	 * storage point, stock type, batch code, special identity and identity ID.
	 * getMaterialStorageQuantity accepts zero or one matching row.
	 */
	private static final SqlString MaterialStorage_SQL = new SqlString().append(
			"select * from EMM_MaterialStorage " + "where clientID=%? and plantID=%? and materialID=%? and "
					+ "storageLocationID=%? and storagePointID=%? and stockType=%? and batchCode=%? and "
					+ "specialIdentity=%? and identityID=%?");

	/**
	 * Same storage lookup, but keyed by valuation type instead of batch code, with valuationTypeID
	 * as the last placeholder. It is used when the stock check is given a positive valuation type.
	 */
	private static final SqlString ValuationMaterialStorage_SQL = new SqlString().append(
			"select * from EMM_MaterialStorage " + "where clientID=%? and plantID=%? and materialID=%? and "
					+ "storageLocationID=%? and storagePointID=%? and stockType=%? and "
					+ "specialIdentity=%? and identityID=%? and valuationTypeID=%?");

	/**
	 * Entry point after the defect records on an inspection lot are edited. It first removes the
	 * notification items of deleted defect rows, then finds or builds one QM or PM notification
	 * and adds or syncs one item per remaining defect record. recordType 2 and 3 copy operation
	 * and work center data, and 3 also copies the characteristic item number; other values copy
	 * neither.
	 */
	public void createQualityNotification4DefectsRecord(Long inspectionLotID, Long reportTypeID,
			Long notificationTypeID, Long catalogProfileID, int recordType) throws Throwable {
		// A non-positive lot, report type or notification type ID leaves nothing to attach items
		// to, so the whole method does nothing, including the deletion pass.
		if (inspectionLotID <= 0 || reportTypeID <= 0 || notificationTypeID <= 0) {
			return;
		}

		// Clearing the filter makes the rowset hold rows in every edit state, so the deleted rows
		// are visited in the loop below.
		DataTable defectsTable = getDocument().getDataTable("EQM_InspectionDefectsRecord");
		defectsTable.setFilter("");
		defectsTable.filter();
		// Parsing the raw table rather than the entity list is what makes deleted rows reachable
		// here.
		List<EQM_InspectionDefectsRecord> defectsRecordList = EQM_InspectionDefectsRecord.parseRowset(defectsTable);
		for (EQM_InspectionDefectsRecord defectsRecord : defectsRecordList) {
			DataTable tempTable = defectsRecord.rst;
			// Setting the bookmark positions the shared table on this record's own row, so
			// getState reads that row's edit state and not the state of whatever row was current.
			int bookMark = defectsRecord.getBookMark();
			tempTable.setBookmark(bookMark);
			int eventState = tempTable.getState();
			// State 3: deleted row
			if (eventState == 3) {
				Long qualNotifDtlOID = defectsRecord.getQualityNotificationBillDtlID();
				// Only deleted rows already linked to a notification item have something to
				// remove; unlinked deleted rows are skipped. deleteDefectItems always looks the
				// item up on a QM notification.
				if (qualNotifDtlOID > 0) {
					deleteDefectItems(defectsRecord);
				}
			}
		}

		// Get the defect record list of the InspectionLot
		QM_InspectionLotDefectsRecord inspLotDefectsRecord = QM_InspectionLotDefectsRecord.parseEntity(_context);
		List<EQM_InspectionDefectsRecord> defectsRecords = inspLotDefectsRecord.eqm_inspectionDefectsRecords();
		int defCount = defectsRecords.size();
		// With no defect records left on the lot there is nothing to create or sync, so no
		// notification is loaded, built or saved.
		if (defCount <= 0) {
			return;
		}

		// Get One Quality Notification per InspectionLot
		EQM_InspectionLot inspectionLot = EQM_InspectionLot.load(_context, inspectionLotID);
		// The inspection type decides whether every report type of a lot shares one notification
		// or each report type gets its own.
		Long inspectionTypeID = inspectionLot.getInspectionTypeID();
		EQM_InspectionTypes inspectionTypes = EQM_InspectionTypes.load(_context, inspectionTypeID);
		int isPerInspLotOneQualityNotif = inspectionTypes.getIsPerInspLotOneQualityNotif();
		EQM_NotificationType notificationType = EQM_NotificationType.load(_context, notificationTypeID);

		// One-per-lot mode: any notification already pointing at this lot is reused whatever its
		// report type, taking the last one in OID order.
		if (isPerInspLotOneQualityNotif == 1) {
			// Lots flagged as coming from a PM order get a PM_Notification; all other lots get a
			// QM_QualityNotification.
			if (inspectionLot.getIsSrcPMOrder() == 1) {
				// Get the list of Notification References to the InspectionLot
				List<EPM_NotificationHead> pmNotificationHeadList = EPM_NotificationHead.loader(_context)
						.InspectionLotID(inspectionLotID).orderBy("OID").loadList();
				// A null list from the loader leads to building a new notification. Otherwise the
				// entry at size - 1 is used: if the lot has notifications with OIDs 101 and 205,
				// then 205 is updated.
				if (pmNotificationHeadList == null) {
					buildPmNotification(inspectionLotID, reportTypeID, notificationTypeID, catalogProfileID,
							inspectionLot, defectsRecords, notificationType, recordType);
				} else {
					int connt = pmNotificationHeadList.size();
					EPM_NotificationHead notificationHead = pmNotificationHeadList.get(connt - 1);
					// The head row only supplies the OID; the full bill entity is loaded so that
					// items, causes and activities can be edited on it.
					PM_Notification pmNotification = PM_Notification.load(_context, notificationHead.getOID());
					updatePmNotificationItems(pmNotification, inspectionLot, inspLotDefectsRecord, defectsRecords,
							notificationType, recordType, reportTypeID);
				}
			} else {
				// Get the list of Quality_Notification References to the InspectionLot
				List<EQM_QualityNotification> qualNotifactionList = EQM_QualityNotification.loader(_context)
						.InspectionLotID(inspectionLotID).orderBy("OID").loadList();
				if (qualNotifactionList == null) {
					buildQualityNotification(inspectionLotID, reportTypeID, notificationTypeID, catalogProfileID,
							inspectionLot, defectsRecords, notificationType, recordType);
				} else {
					int connt = qualNotifactionList.size();
					// The list is ordered by OID, so the last entry is the most recently created
					// notification for this lot.
					EQM_QualityNotification qualityNotification = qualNotifactionList.get(connt - 1);
					QM_QualityNotification notification = QM_QualityNotification.load(_context,
							qualityNotification.getOID());

					updateQualityNotificationItems(notification, inspectionLot, inspLotDefectsRecord, defectsRecords,
							notificationType, recordType, reportTypeID);
				}
			}
		} else {
			// Per-report-type mode: a notification saved with ReportTypeID 0 is preferred. A
			// notification with the caller's report type is searched only when none with 0 is
			// found, and the first one by OID is taken.
			if (inspectionLot.getIsSrcPMOrder() == 1) {
				// Get the list of Notification References to the InspectionLot
				// and ReportTypeID
				List<EPM_NotificationHead> pmNotificationHeadList = EPM_NotificationHead.loader(_context)
						.InspectionLotID(inspectionLotID).ReportTypeID(0L).orderBy("OID").loadList();
				// The second lookup narrows the search to the caller's report type.
				if (pmNotificationHeadList == null) {
					pmNotificationHeadList = EPM_NotificationHead.loader(_context).InspectionLotID(inspectionLotID)
							.ReportTypeID(reportTypeID).orderBy("OID").loadList();
				}
				if (pmNotificationHeadList == null) {
					buildPmNotification(inspectionLotID, reportTypeID, notificationTypeID, catalogProfileID,
							inspectionLot, defectsRecords, notificationType, recordType);
				} else {
					EPM_NotificationHead notificationHead = pmNotificationHeadList.get(0);
					PM_Notification pmNotification = PM_Notification.load(_context, notificationHead.getOID());

					updatePmNotificationItems(pmNotification, inspectionLot, inspLotDefectsRecord, defectsRecords,
							notificationType, recordType, reportTypeID);
				}
			} else {
				// Get the list of Quality_Notification References to the InspectionLot
				List<EQM_QualityNotification> qualNotifactionList = EQM_QualityNotification.loader(_context)
						.InspectionLotID(inspectionLotID).ReportTypeID(0L).orderBy("OID").loadList();
				// This is the same two-step lookup as the PM branch: report type 0 first, then the
				// given report type.
				if (qualNotifactionList == null) {
					qualNotifactionList = EQM_QualityNotification.loader(_context).InspectionLotID(inspectionLotID)
							.ReportTypeID(reportTypeID).orderBy("OID").loadList();
				}
				if (qualNotifactionList == null) {
					buildQualityNotification(inspectionLotID, reportTypeID, notificationTypeID, catalogProfileID,
							inspectionLot, defectsRecords, notificationType, recordType);
				} else {
					// Unlike one-per-lot mode, this takes the lowest OID rather than the highest.
					EQM_QualityNotification qualityNotification = qualNotifactionList.get(0);
					QM_QualityNotification notification = QM_QualityNotification.load(_context,
							qualityNotification.getOID());

					updateQualityNotificationItems(notification, inspectionLot, inspLotDefectsRecord, defectsRecords,
							notificationType, recordType, reportTypeID);
				}
			}
		}

	}

	/**
	 * Creates a new QM notification whose header copies material, plant, batch, valuation,
	 * storage, order, vendor and customer data from the lot, attaches an item for each unlinked
	 * defect record, and saves it. Defect records already linked elsewhere are synced into their
	 * own notification, which is saved on the spot, so one call may save several notifications.
	 */
	private void buildQualityNotification(Long inspectionLotID, Long reportTypeID, Long notificationTypeID,
			Long catalogProfileID, EQM_InspectionLot inspectionLot, List<EQM_InspectionDefectsRecord> defectsRecords,
			EQM_NotificationType notificationType, int recordType) throws Throwable {
		QM_QualityNotification ndata = newBillEntity(QM_QualityNotification.class);

		ndata.setNotificationTypeID(notificationTypeID);
		ndata.setCatalogProfileID(catalogProfileID);
		// The header takes its material, plant, batch, valuation type and storage location from
		// the lot, not from the individual defect records.
		ndata.setMaterialID(inspectionLot.getMaterialID());
		ndata.setPlantID(inspectionLot.getPlantID());
		ndata.setBatchCode(inspectionLot.getBatchCode());
		ndata.setValuationTypeID(inspectionLot.getValuationTypeID());
		ndata.setStorageLocationID(inspectionLot.getStorageLocationID());
		ndata.setInspectionLotID(inspectionLotID);

		ndata.setPOOrderID(inspectionLot.getPOOrderID());
		ndata.setPOItem(inspectionLot.getPOItem());
		ndata.setMSEGID(inspectionLot.getMSEGBillID());
		ndata.setMSEGItem(inspectionLot.getMSEGItem());
		ndata.setProductionOrderID(inspectionLot.getPP_ProductionOrderID());
		// The malfunction start is stamped with the current date when the notification is created.
		Long nowDate = ERPDateUtil.getNowDateLong();
		ndata.setMalfunctionStartDate(nowDate);
		ndata.setVendorID(inspectionLot.getVendorID());
		ndata.setCustomerID(inspectionLot.getCustomerID());

		// set the ClientID、CreateBy and CreateTime
		ndata.setClientID(getClientID());
		ndata.setCreator(getUserID());
		ndata.setCreateTime(ERPDateUtil.getNowTime());

		// Give a default value to PurchasingOrganizationID and PurchasingGroupID.
		EMM_PurchaseOrderHead purchaseOrderHead = EMM_PurchaseOrderHead.loader(_context)
				.OID(inspectionLot.getPOOrderID()).load();
		if (purchaseOrderHead != null) {
			ndata.setPurOrganizationID(purchaseOrderHead.getPurOrganizationID());
			ndata.setPurchasingGroupID(purchaseOrderHead.getPurchasingGroupID());
		}

		ndata.setReportTypeID(reportTypeID);
		// The complaint quantity and the reference quantity both start as the lot's base quantity,
		// in the lot's base unit.
		ndata.setComplaintQuantity(inspectionLot.getInspectionLotBaseQuantity());
		ndata.setReferenceQuantity(inspectionLot.getInspectionLotBaseQuantity());
		ndata.setBaseUnitID(inspectionLot.getBaseUnitID());
		ndata.setPartnerSchemasID(notificationType.getPartnerSchemasID());

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		for (EQM_InspectionDefectsRecord defectsRecord : defectsRecords) {
			Long qualNotifBillDtlID = defectsRecord.getQualityNotificationBillDtlID();
			// A DtlID of zero or less marks a defect record that has no notification item yet.
			// Passing false lets addDefectItemsToQm also write that record's work center and
			// operation onto this new header.
			if (qualNotifBillDtlID <= 0) {
				addDefectItemsToQm(inspectionLot, defectsRecord, ndata, notificationType, recordType, reportTypeID,
						false);
			} else {
				QM_QualityNotification qualityNotification = QM_QualityNotification.load(_context,
						defectsRecord.getQualityNotificationBillID());
				syncDefectItemsToQm(inspectionLot, defectsRecord, qualityNotification, notificationType, recordType,
						reportTypeID);

				// This notification is a different entity from ndata, which is saved only once at
				// the end, so it needs its own save.
				this.save(qualityNotification, "Macro_MidSave()");
			}
		}

		// Set the transaction status of the QualityNotification
		statusFormula.qualityNotificationSystemStatusProcess(ndata);
		statusFormula.setSelect(ndata, "OSNO");
		String statusText = statusFormula.getSystemStatusText(ndata);
		ndata.setSystemStatus(statusText);

		// The new notification is saved once, after its items, header and status text are all in
		// place.
		this.save(ndata, "Macro_MidSave()");
	}

	/**
	 * Adds items for unlinked defect records to an existing QM notification and syncs the linked
	 * ones; ndata itself is saved once at the end. Passing true to addDefectItemsToQm keeps the
	 * header's work center and operation unchanged.
	 */
	private void updateQualityNotificationItems(QM_QualityNotification ndata, EQM_InspectionLot inspectionLot,
			QM_InspectionLotDefectsRecord inspectionLotDefectsRecord, List<EQM_InspectionDefectsRecord> defectsRecords,
			EQM_NotificationType notificationType, int recordType, Long reportTypeID) throws Throwable {
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		for (EQM_InspectionDefectsRecord defectsRecord : defectsRecords) { // Iterate over each EQM_InspectionDefectsRecord
			Long qualNotifBillDtlID = defectsRecord.getQualityNotificationBillDtlID();
			if (qualNotifBillDtlID <= 0) {
				// OSNO is selected on the notification each time a new item is about to be added.
				statusFormula.setSelect(ndata, "OSNO");
				// Need to create Notification, Overview, Causes, Activities, and the back fill link is saved to the corresponding defectsRecord
				addDefectItemsToQm(inspectionLot, defectsRecord, ndata, notificationType, recordType, reportTypeID,
						true);
			} else {
				// When the record points at ndata, the in-memory ndata is reused. Sync edits then
				// land in the same instance that is saved at the end, not in a second copy loaded
				// from storage.
				QM_QualityNotification qualityNotification = defectsRecord.getQualityNotificationBillID()
						.equals(ndata.getOID()) ? ndata
								: QM_QualityNotification.load(_context, defectsRecord.getQualityNotificationBillID());
				syncDefectItemsToQm(inspectionLot, defectsRecord, qualityNotification, notificationType, recordType,
						reportTypeID);

				// Only a different notification needs its own save here; comparing SOIDs stops
				// ndata from being saved twice.
				if (!qualityNotification.eqm_qualityNotification().getSOID()
						.equals(ndata.eqm_qualityNotification().getSOID())) {
					this.save(qualityNotification, "Macro_MidSave()");
				}
			}
		}

		// Set the transaction status of the QualityNotification
		statusFormula.qualityNotificationSystemStatusProcess(ndata);
		// Unlike buildQualityNotification, OSNO is not selected again after the status pass here;
		// it is set only in the loop, when an item was added.
		String statusText = statusFormula.getSystemStatusText(ndata);
		ndata.setSystemStatus(statusText);

		this.save(ndata, "Macro_MidSave()");
	}

	/**
	 * PM counterpart of buildQualityNotification. The header takes plant, lot, equipment and
	 * functional location from the lot instead of material and purchasing data, and the status
	 * goes to NotificationStatus via NotificationStatusFormula.
	 */
	private void buildPmNotification(Long inspectionLotID, Long reportTypeID, Long notificationTypeID,
			Long catalogProfileID, EQM_InspectionLot inspectionLot, List<EQM_InspectionDefectsRecord> defectsRecords,
			EQM_NotificationType notificationType, int recordType) throws Throwable {
		// The document date and malfunction start are both today's date at creation.
		PM_Notification ndata = this.newBillEntity(PM_Notification.class);
		ndata.setNotificationTypeID(notificationTypeID);
		ndata.setCatalogProfileID(catalogProfileID);

		// The lot's plant fills the planner group plant field of the PM header.
		ndata.setPlannerGrouPlantID(inspectionLot.getPlantID()); 
		ndata.setInspectionLotID(inspectionLotID); 
		ndata.setMalfunctionStartDate(ERPDateUtil.getNowDateLong());
		ndata.setDocumentDate(ERPDateUtil.getNowDateLong());

		ndata.setClientID(getClientID());
		ndata.setCreator(getUserID());
		ndata.setCreateTime(ERPDateUtil.getNowTime());

		ndata.setReportTypeID(reportTypeID); 

		// Get the default value of EAM according to the inspectionLot
		ndata.setEquipmentID(inspectionLot.getEquipmentID());
		ndata.setFunctionalLocationID(inspectionLot.getFunctionLocationID());

		/**
		 * Generate Notification/Overview/Cause/Activity, and update
		 * the inspectionLot according to the defectsRecord
		 */
		for (EQM_InspectionDefectsRecord defectsRecord : defectsRecords) {
			Long qualNotifBillDtlID = defectsRecord.getQualityNotificationBillDtlID();
			if (qualNotifBillDtlID <= 0) {
				// Passing false lets the record's work center and operation fill
				// MainWorkCenterPlantID, WorkCenterID and Operation on this new header.
				addDefectItemsToPm(inspectionLot, defectsRecord, ndata, notificationType, recordType, reportTypeID, false);
			} else {
				PM_Notification pMNotification = PM_Notification.load(_context,
						defectsRecord.getQualityNotificationBillID());
				syncDefectItemsToPm(inspectionLot, defectsRecord, pMNotification, notificationType, recordType,
						reportTypeID);

				this.save(pMNotification, "Macro_MidSave()");
			}
		}

		// Set the transaction status of the notification
		NotificationStatusFormula statusFormula = new NotificationStatusFormula(_context);
		// OSNO is selected directly, with no system-status pass beforehand, unlike the QM build
		// path.
		statusFormula.setSelect(ndata, "OSNO");
		String statusText = statusFormula.getSystemStatusText(ndata);
		ndata.setNotificationStatus(statusText);
		// The description comes from the defect-record entity parsed from the context, not from
		// the lot or the notification.
		ndata.setDescription(QM_InspectionLotDefectsRecord.parseEntity(_context).getInspectionCharacShortText()); 

		this.save(ndata, "Macro_MidSave()");
	}

	/**
	 * Adds items for unlinked records to the given PM notification, syncs the linked ones, then
	 * refreshes the status text and saves.
	 */
	private void updatePmNotificationItems(PM_Notification notification, EQM_InspectionLot inspectionLot,
			QM_InspectionLotDefectsRecord inspectionLotDefectsRecord, List<EQM_InspectionDefectsRecord> defectsRecords,
			EQM_NotificationType notificationType, int recordType, Long reportTypeID) throws Throwable {
		NotificationStatusFormula statusFormula = new NotificationStatusFormula(_context);

		for (EQM_InspectionDefectsRecord defectsRecord : defectsRecords) {
			Long qualNotifBillDtlID = defectsRecord.getQualityNotificationBillDtlID();
			if (qualNotifBillDtlID <= 0) {
				statusFormula.setSelect(notification, "OSNO");
				// Need to create Notification, Overview, Causes, Activities, and the back fill link is saved to the corresponding defectsRecord
				addDefectItemsToPm(inspectionLot, defectsRecord, notification, notificationType, recordType,
						reportTypeID, true);
			} else {
				// Linked records always load their notification as a separate entity and save it
				// straight away, even when it has the same OID as the notification passed in.
				PM_Notification qualityNotification = PM_Notification.load(_context,
						defectsRecord.getQualityNotificationBillID());
				syncDefectItemsToPm(inspectionLot, defectsRecord, qualityNotification, notificationType, recordType,
						reportTypeID);

				this.save(qualityNotification, "Macro_MidSave()");
			}
		}

		// Set the transaction status of the notification
		String statusText = statusFormula.getSystemStatusText(notification);
		notification.setNotificationStatus(statusText);

		this.save(notification, "Macro_MidSave()");
	}

	// Create Overview, Cause, Activity, and link them back to the defects record
	private void addDefectItemsToPm(EQM_InspectionLot inspectionLot, EQM_InspectionDefectsRecord defectsRecord,
			PM_Notification notification, EQM_NotificationType notificationType, int recordType, Long reportTypeID,
			boolean flag) throws Throwable {

		// Reads every defect-record field up front. The overview gets the problem and location
		// codes, the cause row gets the cause codes, and the activity row gets the activity codes.
		// Catalog type IDs come from the notification type, not from the record.
		String codeGroupProblem = defectsRecord.getCodeGroup();
		String codeProblem = defectsRecord.getCode();
		String codeText_Problem = defectsRecord.getCodeText();
		Long defectClassID = defectsRecord.getDefectClassID();
		String text = defectsRecord.getDescription();
		int defectsNumber = defectsRecord.getDefectsNumber();

		String codeGroup_Location = defectsRecord.getCodeGroup_Location();
		String code_Location = defectsRecord.getCode_Location();
		String codeText_Location = defectsRecord.getCodeText_Location();
		Long assemblyID = defectsRecord.getAssemblyID();

		// Causes

		String codeGroup_Causes = defectsRecord.getCodeGroup_Causes();
		String code_Causes = defectsRecord.getCode_Causes();
		String codeText_Causes = defectsRecord.getCodeText_Causes();
		String causeText = defectsRecord.getCauseText();

		// Activity

		String codeGroup_Activity = defectsRecord.getCodeGroup_Activity();
		String code_Activity = defectsRecord.getCode_Activity();
		String codeText_Activity = defectsRecord.getCodeText_Activity();
		String activityText = defectsRecord.getActivityText();

		String defectValuation = defectsRecord.getDefectValuation();
		Long unitID = defectsRecord.getUnitID();

		// Generate Item
		EQM_QualNotif_Items_Overview itemsData = notification.newEQM_QualNotif_Items_Overview();

		// Storing the defect record OID on the overview is the link that
		// updateDefectsRecord4QualityNotification later follows back to the lot.
		itemsData.setDefectsRecordBillDtlID(defectsRecord.getOID());

		// SortNumber and Item both take the overview count at this point, after the new row was
		// requested, so items added one after another get increasing numbers. Item is later copied
		// to ParentItem on the cause and activity rows.
		itemsData.setSortNumber(notification.eqm_qualNotif_Items_Overviews().size()); 

		itemsData.setCodeGroupProblem(codeGroupProblem);
		itemsData.setCodeProblem(codeProblem);
		itemsData.setCodeText_Problem(codeText_Problem);
		itemsData.setProblemsCatalogTypeID(notificationType.getProblemsID());

		itemsData.setCodeGroup_Location(codeGroup_Location);
		itemsData.setCode_Location(code_Location);
		itemsData.setCodeText_Location(codeText_Location);
		itemsData.setLocationCatalogTypeID(notificationType.getObjectPartsID());
		itemsData.setAssemblyID(assemblyID);

		itemsData.setDefectClassID(defectClassID);
		itemsData.setText(text);

		itemsData.setDefectsNumber(defectsNumber);
		// The measure unit is the lot's base unit, while UnitID is the defect record's own unit.
		itemsData.setMeasureUnitID(inspectionLot.getBaseUnitID());
		itemsData.setDefectValuation(defectValuation);
		itemsData.setUnitID(unitID);
		itemsData.setItem(notification.eqm_qualNotif_Items_Overviews().size());

		// Record type 2 copies operation and work center. With flag false, meaning the header is
		// new, they also go onto the header; if several such records are added, the last one
		// processed remains.
		if (recordType == 2) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());

			if (!flag) {
				notification.setMainWorkCenterPlantID(defectsRecord.getPlantID());
				notification.setWorkCenterID(defectsRecord.getWorkCenterID());
				notification.setOperation(defectsRecord.getOperationActivity());
			}
		}

		// Record type 3 copies the same data as type 2 plus the inspection characteristic item
		// number, with the same header rule under flag false.
		if (recordType == 3) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());

			itemsData.setInspCharacterItemNo(defectsRecord.getInspCharacterItemNo());
			if (!flag) {
				notification.setMainWorkCenterPlantID(defectsRecord.getPlantID());
				notification.setWorkCenterID(defectsRecord.getWorkCenterID());
				notification.setOperation(defectsRecord.getOperationActivity());
			}
		}

		itemsData.setReportTypeID(reportTypeID);

		// A cause row is made only when the cause code or the cause text is non-blank; a code
		// group or code text on its own does not count.
		boolean isEmptyCauses = StringUtil.isBlankOrNull(code_Causes) && StringUtil.isBlankOrNull(causeText); 
		if (!isEmptyCauses) {
			EQM_QualNotif_Items_Cause causesData = notification.newEQM_QualNotif_Items_Cause();
			causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			causesData.setSortNumber(notification.eqm_qualNotif_Items_Causes().size());
			// POID ties the cause to its overview row; sync and delete find causes through this
			// field.
			causesData.setPOID(itemsData.getOID());

			causesData.setCodeGroup_Causes(codeGroup_Causes);
			causesData.setCode_Causes(code_Causes);
			causesData.setCodeText_Causes(codeText_Causes);
			causesData.setCauseText(causeText);
			causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

			// ParentItem repeats the overview's Item number so the cause can be shown under its
			// item.
			causesData.setParentItem(itemsData.getItem());
		}

		// Activity rows follow the same rule: the activity code or the activity text must be
		// non-blank.
		boolean isEmptyActivity = StringUtil.isBlankOrNull(code_Activity) && StringUtil.isBlankOrNull(activityText);
		if (!isEmptyActivity) {
			EQM_QualNotif_Items_Activity activityData = notification.newEQM_QualNotif_Items_Activity();
			activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			activityData.setSortNumber(notification.eqm_qualNotif_Items_Activitys().size());
			activityData.setPOID(itemsData.getOID());

			activityData.setCodeGroup_Activity(codeGroup_Activity);
			activityData.setCode_Activity(code_Activity);
			activityData.setCodeText_Activity(codeText_Activity);
			activityData.setActivityText(activityText);
			activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

			activityData.setParentItem(itemsData.getItem());
		}

		// Update the ReferenceID back to the defectsRecord
		defectsRecord.setQualityNotificationBillID(notification.getOID());
		// Writing both IDs back makes the next run take the sync path for this record, instead of
		// adding a second item.
		defectsRecord.setQualityNotificationBillDtlID(itemsData.getOID());
	}

	/**
	 * Rewrites the overview item already linked to a defect record from the record's current
	 * values, then brings its cause and activity rows in line by creating, updating or deleting
	 * them. It does not save and never touches header fields; the caller saves the notification.
	 */
	private void syncDefectItemsToPm(EQM_InspectionLot inspectionLot, EQM_InspectionDefectsRecord defectsRecord,
			PM_Notification notification, EQM_NotificationType notificationType, int recordType, Long reportTypeID)
			throws Throwable {

		String codeGroupProblem = defectsRecord.getCodeGroup();
		String codeProblem = defectsRecord.getCode();
		String codeText_Problem = defectsRecord.getCodeText();
		Long defectClassID = defectsRecord.getDefectClassID();
		String text = defectsRecord.getDescription();
		int defectsNumber = defectsRecord.getDefectsNumber();
		String codeGroup_Location = defectsRecord.getCodeGroup_Location();
		String code_Location = defectsRecord.getCode_Location();
		String codeText_Location = defectsRecord.getCodeText_Location();
		Long assemblyID = defectsRecord.getAssemblyID();

		String codeGroup_Causes = defectsRecord.getCodeGroup_Causes();
		String code_Causes = defectsRecord.getCode_Causes();
		String codeText_Causes = defectsRecord.getCodeText_Causes();
		String causeText = defectsRecord.getCauseText();

		String codeGroup_Activity = defectsRecord.getCodeGroup_Activity();
		String code_Activity = defectsRecord.getCode_Activity();
		String codeText_Activity = defectsRecord.getCodeText_Activity();
		String activityText = defectsRecord.getActivityText();

		String defectValuation = defectsRecord.getDefectValuation();
		Long unitID = defectsRecord.getUnitID();

		EQM_QualNotif_Items_Overview itemsData = notification
				.eqm_qualNotif_Items_Overview(defectsRecord.getQualityNotificationBillDtlID());
		// If the stored DtlID matches no overview row on this notification, nothing changes and
		// the record keeps its link as it is.
		if (itemsData == null) {
			return;
		}

		itemsData.setCodeGroupProblem(codeGroupProblem);
		itemsData.setCodeProblem(codeProblem);
		itemsData.setCodeText_Problem(codeText_Problem);
		itemsData.setProblemsCatalogTypeID(notificationType.getProblemsID());

		itemsData.setCodeGroup_Location(codeGroup_Location);
		itemsData.setCode_Location(code_Location);
		itemsData.setCodeText_Location(codeText_Location);
		itemsData.setLocationCatalogTypeID(notificationType.getObjectPartsID());
		itemsData.setAssemblyID(assemblyID);

		itemsData.setDefectClassID(defectClassID);
		itemsData.setText(text);

		itemsData.setDefectsNumber(defectsNumber);
		itemsData.setMeasureUnitID(inspectionLot.getBaseUnitID());
		itemsData.setDefectValuation(defectValuation);
		itemsData.setUnitID(unitID);

		if (recordType == 2) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());
		}

		if (recordType == 3) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());
			itemsData.setInspCharacterItemNo(defectsRecord.getInspCharacterItemNo());
		}

		itemsData.setReportTypeID(reportTypeID);

		// Only cause rows under this overview, matched by POID, take part in the checks below.
		List<EQM_QualNotif_Items_Cause> causesDataList = notification.eqm_qualNotif_Items_Causes("POID",
				itemsData.getOID());
		// There are four cases. No code or text and no rows: nothing happens. Code or text present
		// and no rows: one is created. Code or text present and rows exist: one is updated. No
		// code or text but rows exist: all of them are deleted. For example, clearing both cause
		// code and cause text on the record removes every cause under the item.
		if (StringUtil.isBlankOrNull(code_Causes) && StringUtil.isBlankOrNull(causeText)
				&& causesDataList.size() == 0) {
			;
		} else if (!StringUtil.isBlankOrNull(code_Causes) || !StringUtil.isBlankOrNull(causeText)) {
			if (causesDataList.size() <= 0) {
				EQM_QualNotif_Items_Cause causesData = notification.newEQM_QualNotif_Items_Cause();
				causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				causesData.setSortNumber(notification.eqm_qualNotif_Items_Causes().size());
				causesData.setPOID(itemsData.getOID());

				causesData.setCodeGroup_Causes(codeGroup_Causes);
				causesData.setCode_Causes(code_Causes);
				causesData.setCodeText_Causes(codeText_Causes);
				causesData.setCauseText(causeText);
				causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

				causesData.setParentItem(itemsData.getItem());
			} else {
				// Prefers the cause already tied to this defect record; otherwise the first cause
				// under the overview is reassigned to it. Other causes under the same item are
				// left as they are.
				EQM_QualNotif_Items_Cause causesData = causesDataList.get(0);

				List<EQM_QualNotif_Items_Cause> causesDataListNew = EntityUtil.filter(causesDataList,
						"DefectsRecordBillDtlID", defectsRecord.getOID());
				if (causesDataListNew.size() > 0) {
					causesData = causesDataListNew.get(0);
				}

				causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				causesData.setPOID(itemsData.getOID());

				causesData.setCodeGroup_Causes(codeGroup_Causes);
				causesData.setCode_Causes(code_Causes);
				causesData.setCodeText_Causes(codeText_Causes);
				causesData.setCauseText(causeText);
				causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

				causesData.setParentItem(itemsData.getItem());
			}
		} else if (causesDataList.size() > 0) {
			for (EQM_QualNotif_Items_Cause causesData : causesDataList) {
				notification.deleteEQM_QualNotif_Items_Cause(causesData);
			}
		}

		// Activities follow the same four cases as causes, again matched to the overview by POID.
		List<EQM_QualNotif_Items_Activity> activityDataList = notification.eqm_qualNotif_Items_Activitys("POID",
				itemsData.getOID());
		if (StringUtil.isBlankOrNull(code_Activity) && StringUtil.isBlankOrNull(activityText)
				&& activityDataList.size() == 0) {
			;
		} else if (!StringUtil.isBlankOrNull(code_Activity) || !StringUtil.isBlankOrNull(activityText)) {
			if (activityDataList.size() <= 0) {
				EQM_QualNotif_Items_Activity activityData = notification.newEQM_QualNotif_Items_Activity();
				activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				activityData.setSortNumber(notification.eqm_qualNotif_Items_Activitys().size());
				activityData.setPOID(itemsData.getOID());

				activityData.setCodeGroup_Activity(codeGroup_Activity);
				activityData.setCode_Activity(code_Activity);
				activityData.setCodeText_Activity(codeText_Activity);
				activityData.setActivityText(activityText);
				activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

				activityData.setParentItem(itemsData.getItem());
			} else {
				EQM_QualNotif_Items_Activity activityData = activityDataList.get(0);

				List<EQM_QualNotif_Items_Activity> causesDataListNew = EntityUtil.filter(activityDataList,
						"DefectsRecordBillDtlID", defectsRecord.getOID());

				if (causesDataListNew.size() > 0) {
					activityData = causesDataListNew.get(0);
				}

				activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				activityData.setPOID(itemsData.getOID());

				activityData.setCodeGroup_Activity(codeGroup_Activity);
				activityData.setCode_Activity(code_Activity);
				activityData.setCodeText_Activity(codeText_Activity);
				activityData.setActivityText(activityText);
				activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

				activityData.setParentItem(itemsData.getItem());
			}
		} else if (activityDataList.size() > 0) {
			for (EQM_QualNotif_Items_Activity activityData : activityDataList) {
				notification.deleteEQM_QualNotif_Items_Activity(activityData);
			}
		}
	}

	/**
	 * Removes one overview row, and every cause and activity row under it, from the QM
	 * notification that a deleted defect record points to, then saves that notification. A missing
	 * notification or a missing item ends the call with no change.
	 */
	private void deleteDefectItems(EQM_InspectionDefectsRecord defectsRecord) throws Throwable {
		QM_QualityNotification notification = QM_QualityNotification.load(_context,
				defectsRecord.getQualityNotificationBillID());
		if (notification == null) {
			return;
		}

		EQM_QualNotif_Items_Overview itemsData = notification
				.eqm_qualNotif_Items_Overview(defectsRecord.getQualityNotificationBillDtlID());
		if (itemsData == null) {
			return;
		}

		// Deal with Causes
		List<EQM_QualNotif_Items_Cause> causesDataList = notification.eqm_qualNotif_Items_Causes("POID",
				itemsData.getOID());
		// Children are removed before the overview itself, matched by POID against the overview
		// OID read above.
		if (causesDataList.size() > 0) {
			for (EQM_QualNotif_Items_Cause causesData : causesDataList) {
				notification.deleteEQM_QualNotif_Items_Cause(causesData);
			}
		}

		// Deal with Activity
		List<EQM_QualNotif_Items_Activity> activityDataList = notification.eqm_qualNotif_Items_Activitys("POID",
				itemsData.getOID());
		if (activityDataList.size() > 0) {
			for (EQM_QualNotif_Items_Activity causesData : activityDataList) {
				notification.deleteEQM_QualNotif_Items_Activity(causesData);
			}
		}

		// Delete the overview item
		notification.deleteEQM_QualNotif_Items_Overview(itemsData);
		this.save(notification, "Macro_MidSave()");
	}

	// Create Overview, Cause, Activity, and link them back to the defects record
	private void addDefectItemsToQm(EQM_InspectionLot inspectionLot, EQM_InspectionDefectsRecord defectsRecord,
			QM_QualityNotification notification, EQM_NotificationType notificationType, int recordType,
			Long reportTypeID, boolean flag) throws Throwable {

		// QM twin of addDefectItemsToPm: it builds the same overview, cause and activity rows and
		// back-links. The difference is that under flag false the record's plant goes to
		// WorkCenterPlantID on the header rather than MainWorkCenterPlantID.
		String codeGroupProblem = defectsRecord.getCodeGroup();
		String codeProblem = defectsRecord.getCode();
		String codeText_Problem = defectsRecord.getCodeText();
		Long defectClassID = defectsRecord.getDefectClassID();
		String text = defectsRecord.getDescription();
		int defectsNumber = defectsRecord.getDefectsNumber();

		String codeGroup_Location = defectsRecord.getCodeGroup_Location();
		String code_Location = defectsRecord.getCode_Location();
		String codeText_Location = defectsRecord.getCodeText_Location();
		Long assemblyID = defectsRecord.getAssemblyID();

		// Causes

		String codeGroup_Causes = defectsRecord.getCodeGroup_Causes();
		String code_Causes = defectsRecord.getCode_Causes();
		String codeText_Causes = defectsRecord.getCodeText_Causes();
		String causeText = defectsRecord.getCauseText();

		// Activity

		String codeGroup_Activity = defectsRecord.getCodeGroup_Activity();
		String code_Activity = defectsRecord.getCode_Activity();
		String codeText_Activity = defectsRecord.getCodeText_Activity();
		String activityText = defectsRecord.getActivityText();

		String defectValuation = defectsRecord.getDefectValuation();
		Long unitID = defectsRecord.getUnitID();

		// Generate Item
		EQM_QualNotif_Items_Overview itemsData = notification.newEQM_QualNotif_Items_Overview();

		itemsData.setDefectsRecordBillDtlID(defectsRecord.getOID());
		// Sort number comes from the overview count after the new row was requested, as in the PM
		// version.
		itemsData.setSortNumber(notification.eqm_qualNotif_Items_Overviews().size());

		itemsData.setCodeGroupProblem(codeGroupProblem);
		itemsData.setCodeProblem(codeProblem);
		itemsData.setCodeText_Problem(codeText_Problem);
		itemsData.setProblemsCatalogTypeID(notificationType.getProblemsID());

		itemsData.setCodeGroup_Location(codeGroup_Location);
		itemsData.setCode_Location(code_Location);
		itemsData.setCodeText_Location(codeText_Location);
		itemsData.setLocationCatalogTypeID(notificationType.getObjectPartsID());
		itemsData.setAssemblyID(assemblyID);

		itemsData.setDefectClassID(defectClassID);
		itemsData.setText(text);

		itemsData.setDefectsNumber(defectsNumber);
		itemsData.setMeasureUnitID(inspectionLot.getBaseUnitID());
		itemsData.setDefectValuation(defectValuation);
		itemsData.setUnitID(unitID);

		// The Item number is the same overview count as SortNumber; cause and activity rows copy
		// it into ParentItem.
		itemsData.setItem(notification.eqm_qualNotif_Items_Overviews().size());

		if (recordType == 2) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());

			if (!flag) {
				notification.setWorkCenterPlantID(defectsRecord.getPlantID());
				notification.setWorkCenterID(defectsRecord.getWorkCenterID());
				notification.setOperation(defectsRecord.getOperationActivity());
			}
		}

		if (recordType == 3) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());

			itemsData.setInspCharacterItemNo(defectsRecord.getInspCharacterItemNo());

			if (!flag) {
				notification.setWorkCenterPlantID(defectsRecord.getPlantID());
				notification.setWorkCenterID(defectsRecord.getWorkCenterID());
				notification.setOperation(defectsRecord.getOperationActivity());
			}
		}

		itemsData.setReportTypeID(reportTypeID);

		// A cause row needs a non-blank cause code or cause text; the code group alone is not
		// enough.
		boolean isEmptyCauses = StringUtil.isBlankOrNull(code_Causes) && StringUtil.isBlankOrNull(causeText); 
		if (!isEmptyCauses) {

			EQM_QualNotif_Items_Cause causesData = notification.newEQM_QualNotif_Items_Cause();
			causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			causesData.setSortNumber(notification.eqm_qualNotif_Items_Causes().size());
			causesData.setPOID(itemsData.getOID());

			causesData.setCodeGroup_Causes(codeGroup_Causes);
			causesData.setCode_Causes(code_Causes);
			causesData.setCodeText_Causes(codeText_Causes);
			causesData.setCauseText(causeText);
			causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

			causesData.setParentItem(itemsData.getItem());
		}

		boolean isEmptyActivity = StringUtil.isBlankOrNull(code_Activity) && StringUtil.isBlankOrNull(activityText);
		if (!isEmptyActivity) {

			EQM_QualNotif_Items_Activity activityData = notification.newEQM_QualNotif_Items_Activity();
			activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			activityData.setSortNumber(notification.eqm_qualNotif_Items_Activitys().size());
			activityData.setPOID(itemsData.getOID());

			activityData.setCodeGroup_Activity(codeGroup_Activity);
			activityData.setCode_Activity(code_Activity);
			activityData.setCodeText_Activity(codeText_Activity);
			activityData.setActivityText(activityText);
			activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

			activityData.setParentItem(itemsData.getItem());
		}

		// Update the ReferenceID back to the defectsRecord
		defectsRecord.setQualityNotificationBillID(notification.getOID());
		// These two IDs decide on the next run whether this record is synced into its item or
		// added as a new one.
		defectsRecord.setQualityNotificationBillDtlID(itemsData.getOID());
	}

	/**
	 * QM twin of syncDefectItemsToPm. It refreshes the linked overview row and reconciles causes
	 * and activities with the same four-case rule; the caller is responsible for saving.
	 */
	private void syncDefectItemsToQm(EQM_InspectionLot inspectionLot, EQM_InspectionDefectsRecord defectsRecord,
			QM_QualityNotification notification, EQM_NotificationType notificationType, int recordType,
			Long reportTypeID) throws Throwable {

		String codeGroupProblem = defectsRecord.getCodeGroup();
		String codeProblem = defectsRecord.getCode();
		String codeText_Problem = defectsRecord.getCodeText();
		Long defectClassID = defectsRecord.getDefectClassID();
		String text = defectsRecord.getDescription();
		int defectsNumber = defectsRecord.getDefectsNumber();

		String codeGroup_Location = defectsRecord.getCodeGroup_Location();
		String code_Location = defectsRecord.getCode_Location();
		String codeText_Location = defectsRecord.getCodeText_Location();
		Long assemblyID = defectsRecord.getAssemblyID();

		String codeGroup_Causes = defectsRecord.getCodeGroup_Causes();
		String code_Causes = defectsRecord.getCode_Causes();
		String codeText_Causes = defectsRecord.getCodeText_Causes();
		String causeText = defectsRecord.getCauseText();

		String codeGroup_Activity = defectsRecord.getCodeGroup_Activity();
		String code_Activity = defectsRecord.getCode_Activity();
		String codeText_Activity = defectsRecord.getCodeText_Activity();
		String activityText = defectsRecord.getActivityText();
		String defectValuation = defectsRecord.getDefectValuation();
		Long unitID = defectsRecord.getUnitID();

		EQM_QualNotif_Items_Overview itemsData = notification
				.eqm_qualNotif_Items_Overview(defectsRecord.getQualityNotificationBillDtlID());

		// A record whose link points at no overview row of this notification is left unchanged.
		if (itemsData == null) {
			return;
		}

		itemsData.setCodeGroupProblem(codeGroupProblem);
		itemsData.setCodeProblem(codeProblem);
		itemsData.setCodeText_Problem(codeText_Problem);
		itemsData.setProblemsCatalogTypeID(notificationType.getProblemsID());

		itemsData.setCodeGroup_Location(codeGroup_Location);
		itemsData.setCode_Location(code_Location);
		itemsData.setCodeText_Location(codeText_Location);
		itemsData.setLocationCatalogTypeID(notificationType.getObjectPartsID());
		itemsData.setAssemblyID(assemblyID);

		itemsData.setDefectClassID(defectClassID);
		itemsData.setText(text);

		itemsData.setDefectsNumber(defectsNumber);
		itemsData.setMeasureUnitID(inspectionLot.getBaseUnitID());
		itemsData.setDefectValuation(defectValuation);
		itemsData.setUnitID(unitID);

		if (recordType == 2) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());
		}

		if (recordType == 3) {
			itemsData.setOperation(defectsRecord.getOperationActivity());
			itemsData.setWorkCenterPlantID(defectsRecord.getPlantID());
			itemsData.setWorkCenterID(defectsRecord.getWorkCenterID());
			itemsData.setInspCharacterItemNo(defectsRecord.getInspCharacterItemNo());
		}

		itemsData.setReportTypeID(reportTypeID);

		List<EQM_QualNotif_Items_Cause> causesDataList = notification.eqm_qualNotif_Items_Causes("POID",
				itemsData.getOID());

		if (StringUtil.isBlankOrNull(code_Causes) && StringUtil.isBlankOrNull(causeText)
				&& causesDataList.size() == 0) {
			;
		} else if (!StringUtil.isBlankOrNull(code_Causes) || !StringUtil.isBlankOrNull(causeText)) {
			if (causesDataList.size() <= 0) {

				EQM_QualNotif_Items_Cause causesData = notification.newEQM_QualNotif_Items_Cause();
				causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				causesData.setSortNumber(notification.eqm_qualNotif_Items_Causes().size());
				causesData.setPOID(itemsData.getOID());

				causesData.setCodeGroup_Causes(codeGroup_Causes);
				causesData.setCode_Causes(code_Causes);
				causesData.setCodeText_Causes(codeText_Causes);
				causesData.setCauseText(causeText);
				causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

				causesData.setParentItem(itemsData.getItem());
			} else {
				// Updates the cause already tied to this record if there is one, else the first
				// cause under the item.
				EQM_QualNotif_Items_Cause causesData = causesDataList.get(0);

				List<EQM_QualNotif_Items_Cause> causesDataListNew = EntityUtil.filter(causesDataList,
						"DefectsRecordBillDtlID", defectsRecord.getOID());
				if (causesDataListNew.size() > 0) {
					causesData = causesDataListNew.get(0);
				}

				causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				causesData.setPOID(itemsData.getOID());

				causesData.setCodeGroup_Causes(codeGroup_Causes);
				causesData.setCode_Causes(code_Causes);
				causesData.setCodeText_Causes(codeText_Causes);
				causesData.setCauseText(causeText);
				causesData.setCatalogTypeID_Causes(notificationType.getCausesID());

				causesData.setParentItem(itemsData.getItem());
			}
		} else if (causesDataList.size() > 0) {
			for (EQM_QualNotif_Items_Cause causesData : causesDataList) {
				notification.deleteEQM_QualNotif_Items_Cause(causesData);
			}
		}

		List<EQM_QualNotif_Items_Activity> activityDataList = notification.eqm_qualNotif_Items_Activitys("POID",
				itemsData.getOID());
		if (StringUtil.isBlankOrNull(code_Activity) && StringUtil.isBlankOrNull(activityText)
				&& activityDataList.size() == 0) {
			;
		} else if (!StringUtil.isBlankOrNull(code_Activity) || !StringUtil.isBlankOrNull(activityText)) {
			if (activityDataList.size() <= 0) {
				EQM_QualNotif_Items_Activity activityData = notification.newEQM_QualNotif_Items_Activity();
				activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				activityData.setSortNumber(notification.eqm_qualNotif_Items_Activitys().size());
				activityData.setPOID(itemsData.getOID());

				activityData.setCodeGroup_Activity(codeGroup_Activity);
				activityData.setCode_Activity(code_Activity);
				activityData.setCodeText_Activity(codeText_Activity);
				activityData.setActivityText(activityText);
				activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

				activityData.setParentItem(itemsData.getItem());
			} else {
				// Activity choice mirrors the cause rule: the row tied to this record wins,
				// otherwise the first row under the item.
				EQM_QualNotif_Items_Activity activityData = activityDataList.get(0);

				List<EQM_QualNotif_Items_Activity> causesDataListNew = EntityUtil.filter(activityDataList,
						"DefectsRecordBillDtlID", defectsRecord.getOID());

				if (causesDataListNew.size() > 0) {
					activityData = causesDataListNew.get(0);
				}

				activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
				activityData.setPOID(itemsData.getOID());

				activityData.setCodeGroup_Activity(codeGroup_Activity);
				activityData.setCode_Activity(code_Activity);
				activityData.setCodeText_Activity(codeText_Activity);
				activityData.setActivityText(activityText);
				activityData.setCatalogTypeID_Activity(notificationType.getActivitiesID());

				activityData.setParentItem(itemsData.getItem());
			}
		} else if (activityDataList.size() > 0) {
			for (EQM_QualNotif_Items_Activity activityData : activityDataList) {
				notification.deleteEQM_QualNotif_Items_Activity(activityData);
			}
		}
	}

	/**
	 * Guard for deleting a notification item. It throws when any item task has a POID equal to
	 * qualNotifDtlID, so items that already have tasks cannot be removed. It changes nothing
	 * itself.
	 */
	public void deleteDefectsRecord(Long qualNotifID, Long qualNotifDtlID) throws Throwable {
		if (qualNotifID <= 0 || qualNotifID <= 0) {
			return;
		}

		QM_QualityNotification notification = QM_QualityNotification.load(_context, qualNotifID);

		List<EQM_QualNotif_Items_Tasks> taskscount = notification.eqm_qualNotif_Items_Taskss("POID", qualNotifDtlID);
		if (taskscount.size() > 0) {
			throw new Exception("项目不能删除，任务已创建");
		}
	}

	/**
	 * Builds a list string for a priority type as OID,text pairs separated by semicolons. The
	 * priority code stands in when the text is blank, and the list ends with a 0 entry whose text
	 * is blank.
	 */
	public String getPriorityList(Long priorityTypesID) throws Throwable {
		if (priorityTypesID <= 0) {
			return "";
		}
		List<EQM_PriorityTypesPriorities> prioritiesList = EQM_PriorityTypesPriorities.loader(_context)
				.PriorityTypesID(priorityTypesID).loadList();
		// A null priority list yields an empty string, just as a non-positive type ID does.
		if (prioritiesList == null)
			return "";

		String priorityList_Old = "";
		Long mlongPriorityID = 0L;
		String mstrPriorityText = "";
		String columnKeys = null;
		String displayValues = null;

		for (EQM_PriorityTypesPriorities data : prioritiesList) {
			mlongPriorityID = data.getOID();
			mstrPriorityText = data.getPriorityText();
			// Blank priority text falls back to the priority code, so every entry has something to
			// display.
			if (StringUtil.isBlankOrStrNull(mstrPriorityText)) {
				mstrPriorityText = data.getPriority();
			}
			columnKeys = mlongPriorityID + ",";
			displayValues = mstrPriorityText;

			String priorityList_New = priorityList_Old + columnKeys + displayValues + ";";

			priorityList_Old = priorityList_New;
		}
		// Example: OID 11 with text High and OID 12 with blank text and priority 2 give
		// 11,High;12,2; then 0 ,; is appended and the last semicolon dropped, leaving
		// 11,High;12,2;0 , with no trailing semicolon.
		if (priorityList_Old.length() > 0) {
			priorityList_Old += "0 ,;";
			return priorityList_Old.substring(0, priorityList_Old.length() - 1);
		}
		return priorityList_Old;
	}

	/**
	 * Moves the notification in the context to NOPR. It returns quietly if NOPR is already set,
	 * throws once NOCO is set, and otherwise selects NOPR and rewrites the system status text.
	 * Nothing is saved here.
	 */
	public void qualityNotificationIssued() throws Throwable {
		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		if (statusFormula.isNOPR()) {
			return;
		} else if (statusFormula.isNOCO()) {
			throw new Exception("通知单已完成");
		} else {
			statusFormula.setSelect(ndata, "NOPR");
			String statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}
	}

	/**
	 * Selects NOPO unless it is already set, and throws when NOCO or NOPR is set. NOPO is checked
	 * first, so an existing NOPO returns quietly whatever other codes are present.
	 */
	public void qualityNotificationDelay() throws Throwable {
		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		if (statusFormula.isNOPO()) {
			return;
		} else if (statusFormula.isNOCO()) {
			throw new Exception("通知单已完成");
		} else if (statusFormula.isNOPR()) {
			throw new Exception("通知单正在处理");
		} else {
			statusFormula.setSelect(ndata, "NOPO");
			String statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}
	}

	/**
	 * Reads the notification from getMidContext rather than _context. It throws if NOCO is already
	 * set; otherwise it selects NOCO, then NOTE when cancel is 1 or NOTI for any other value,
	 * before rebuilding the status text.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void qualityNotificationComplete(int cancel) throws Throwable {
		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(this.getMidContext());

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		if (statusFormula.isNOCO()) {
			throw new Exception("通知单已完成");
		} else {
			statusFormula.setSelect(ndata, "NOCO");
			if (cancel == 1)
				statusFormula.setSelect(ndata, "NOTE");
			else
				statusFormula.setSelect(ndata, "NOTI");
		}

		String statusText = statusFormula.getSystemStatusText(ndata);
		ndata.setSystemStatus(statusText);
	}

	/**
	 * Releases one item task. itemID must be positive and the task must be neither TSRL nor TSCO.
	 * On success the task gets TSRL and its status text, its planned start and finish are both set
	 * to now, and the header system status is recomputed.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationItemIssued_Tasks(Long itemID) throws Throwable {
		if (itemID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		if (statusFormula.isTSRLItemTask(itemID)) {
			throw new Exception("任务已下达");
		} else if (statusFormula.isTSCOItemTask(itemID)) {
			throw new Exception("任务已完成");
		} else {
			// TSRL is selected before the text is read, so the item task's status text already
			// includes it.
			statusFormula.setSelectItemTask(ndata, "TSRL", itemID);

			EQM_QualNotif_Items_Tasks itemtask = ndata.eqm_qualNotif_Items_Tasks(itemID);
			String statusText = statusFormula.getItemTaskStatusText(ndata, itemID);
			itemtask.setTaskStatus(statusText);
			itemtask.setPlannedStartDate(ERPDateUtil.getNowDateLong());
			itemtask.setPlannedStartTime(ERPDateUtil.getNowTime());
			itemtask.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
			itemtask.setPlannedFinishTime(ERPDateUtil.getNowTime());

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}
	}

	/**
	 * Completes an item task unless it is already TSCO; releasing it first is not required.
	 * Planned dates are filled only where unset (zero or less), and the completing user and the
	 * current date and time are recorded.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationItemCompleted_Tasks(Long itemID) throws Throwable {
		if (itemID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		if (statusFormula.isTSCOItemTask(itemID)) {
			throw new Exception("任务已完成");
		} else {
			statusFormula.setSelectItemTask(ndata, "TSCO", itemID);

			EQM_QualNotif_Items_Tasks itemtask = ndata.eqm_qualNotif_Items_Tasks(itemID);
			String statusText = statusFormula.getItemTaskStatusText(ndata, itemID);
			itemtask.setTaskStatus(statusText);

			// A planned start or finish already entered is kept; only missing ones are set to the
			// current moment.
			if (itemtask.getPlannedStartDate() <= 0) {
				itemtask.setPlannedStartDate(ERPDateUtil.getNowDateLong());
				itemtask.setPlannedStartTime(ERPDateUtil.getNowTime());
			}

			if (itemtask.getPlannedFinishDate() <= 0) {
				itemtask.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
				itemtask.setPlannedFinishTime(ERPDateUtil.getNowTime());
			}
			itemtask.setCompletedPersonID(this.getUserID());
			itemtask.setCompletedDate(ERPDateUtil.getNowDateLong());
			itemtask.setCompletedTime(ERPDateUtil.getNowTime());

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);

		}
	}

	/**
	 * Marks an item task TSSC. The task must already be TSCO and not yet TSSC. Only its status
	 * text changes, after which the header status is recomputed.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationItemSuccess_Tasks(Long itemID) throws Throwable {
		if (itemID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		// The TSCO check comes first, so a task that is not completed is rejected even if TSSC
		// were somehow set.
		if (!statusFormula.isTSCOItemTask(itemID)) {
			throw new Exception("任务还未完成");
		} else if (statusFormula.isTSSCItemTask(itemID)) {
			throw new Exception("任务已执行成功");
		} else {
			statusFormula.setSelectItemTask(ndata, "TSSC", itemID);

			EQM_QualNotif_Items_Tasks itemtask = ndata.eqm_qualNotif_Items_Tasks(itemID);
			String statusText = statusFormula.getItemTaskStatusText(ndata, itemID);
			itemtask.setTaskStatus(statusText);

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);

		}
	}

	/**
	 * Header-level counterpart of qualityNotificationItemIssued_Tasks. It uses the isTSRLTask and
	 * isTSCOTask checks and works on the task row named by taskID instead of an item task.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationIssued_Tasks(Long taskID) throws Throwable {
		if (taskID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		if (statusFormula.isTSRLTask(taskID)) {
			throw new Exception("任务已下达");
		} else if (statusFormula.isTSCOTask(taskID)) {
			throw new Exception("任务已完成");
		} else {
			statusFormula.setSelectTask(ndata, "TSRL", taskID);

			EQM_QualNotif_Tasks task = ndata.eqm_qualNotif_Tasks(taskID);
			String statusText = statusFormula.getTaskStatusText(ndata, taskID);
			task.setTaskStatus(statusText);
			task.setPlannedStartDate(ERPDateUtil.getNowDateLong());
			task.setPlannedStartTime(ERPDateUtil.getNowTime());
			task.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
			task.setPlannedFinishTime(ERPDateUtil.getNowTime());

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}
	}

	/**
	 * Header-level counterpart of qualityNotificationItemCompleted_Tasks, with the same rule of
	 * filling planned dates only where they are unset.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationCompleted_Tasks(Long taskID) throws Throwable {
		if (taskID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		if (statusFormula.isTSCOTask(taskID)) {
			throw new Exception("任务已完成");
		} else {
			statusFormula.setSelectTask(ndata, "TSCO", taskID);

			EQM_QualNotif_Tasks task = ndata.eqm_qualNotif_Tasks(taskID);
			String statusText = statusFormula.getTaskStatusText(ndata, taskID);
			task.setTaskStatus(statusText);

			if (task.getPlannedStartDate() <= 0) {
				task.setPlannedStartDate(ERPDateUtil.getNowDateLong());
				task.setPlannedStartTime(ERPDateUtil.getNowTime());
			}
			if (task.getPlannedFinishDate() <= 0) {
				task.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
				task.setPlannedFinishTime(ERPDateUtil.getNowTime());
			}
			task.setCompletedPersonID(this.getUserID());
			task.setCompletedDate(ERPDateUtil.getNowDateLong());
			task.setCompletedTime(ERPDateUtil.getNowTime());

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);

		}
	}

	/**
	 * Header-level counterpart of qualityNotificationItemSuccess_Tasks: TSCO is required and TSSC
	 * must not be set yet.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void qualityNotificationSuccess_Tasks(Long taskID) throws Throwable {
		if (taskID <= 0) {
			throw new Exception("选择任务");
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		if (!statusFormula.isTSCOTask(taskID)) {
			throw new Exception("任务还未完成");
		} else if (statusFormula.isTSSCTask(taskID)) {
			throw new Exception("任务已执行成功");
		} else {
			statusFormula.setSelectTask(ndata, "TSSC", taskID);

			EQM_QualNotif_Tasks task = ndata.eqm_qualNotif_Tasks(taskID);
			String statusText = statusFormula.getTaskStatusText(ndata, taskID);
			task.setTaskStatus(statusText);

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}
	}

	/**
	 * 更新事务状态
	 * 
	 * @param itemOID
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setQualityNotificationItemTasks(Long itemOID) throws Throwable {
		// A non-positive item ID returns quietly here, unlike the release and complete methods,
		// which throw.
		if (itemOID <= 0) {
			return;
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		// The item task status pass runs before the checks so they see the item's current state.
		// Only a task with none of TSCO, TSRL or TSOS receives TSOS.
		statusFormula.qualityNotificationItemTaskSystemStatusProcess(ndata, itemOID);
		if (statusFormula.isTSCOItemTask(itemOID) || statusFormula.isTSRLItemTask(itemOID)
				|| statusFormula.isTSOSItemTask(itemOID)) {
			return;
		} else {
			statusFormula.setSelectItemTask(ndata, "TSOS", itemOID);

			EQM_QualNotif_Items_Tasks itemtask = ndata.eqm_qualNotif_Items_Tasks(itemOID);
			String statusText = statusFormula.getItemTaskStatusText(ndata, itemOID);
			itemtask.setTaskStatus(statusText);

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setQualityNotificationTasks(Long taskID) throws Throwable {
		// Same flow as setQualityNotificationItemTasks but for header-level tasks; a non-positive
		// ID returns without change.
		if (taskID <= 0) {
			return;
		}

		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);

		statusFormula.qualityNotificationTaskSystemStatusProcess(ndata, taskID);
		// A task already carrying TSCO, TSRL or TSOS keeps its status; only a task with none of
		// them is set to TSOS.
		if (statusFormula.isTSCOTask(taskID) || statusFormula.isTSRLTask(taskID) || statusFormula.isTSOSTask(taskID)) {
			return;
		} else {
			statusFormula.setSelectTask(ndata, "TSOS", taskID);

			EQM_QualNotif_Tasks task = ndata.eqm_qualNotif_Tasks(taskID);
			String statusText = statusFormula.getTaskStatusText(ndata, taskID);
			task.setTaskStatus(statusText);

			statusFormula.qualityNotificationSystemStatusProcess(ndata);
			statusText = statusFormula.getSystemStatusText(ndata);
			ndata.setSystemStatus(statusText);
		}

	}

	/**
	 * Reverse sync from notification items to the lot's defect records. Deleted overview rows
	 * remove their linked defect record; then each remaining overview updates its linked record or
	 * creates a new one. Each helper loads and saves the inspection lot itself, so the lot is
	 * saved once per item touched.
	 */
	public void updateDefectsRecord4QualityNotification(Long inspectionLotID) throws Throwable {
		if (inspectionLotID <= 0) {
			return;
		}

		// The filter is cleared so deleted overview rows are part of the rowset and their state
		// can be read.
		DataTable dataTable = getDocument().getDataTable("EQM_QualNotif_Items_Overview");
		dataTable.setFilter("");
		dataTable.filter();

		// As in the forward path, the bookmark must be set before getState so the state belongs to
		// this row.
		List<EQM_QualNotif_Items_Overview> itemsDataList = EQM_QualNotif_Items_Overview.parseRowset(dataTable);
		for (EQM_QualNotif_Items_Overview itemsData : itemsDataList) {
			DataTable tempTable = itemsData.rst;
			int bookMark = itemsData.getBookMark();
			tempTable.setBookmark(bookMark);

			int eventState = tempTable.getState();

			// State 3: deleted row
			if (eventState == 3) {
				Long defectsRecordOID = itemsData.getDefectsRecordBillDtlID();

				// Only overview rows linked to a defect record have a record to remove.
				if (defectsRecordOID > 0) {
					removeInspectionDefectsRecord(itemsData, inspectionLotID);
				}
			}
		}

		// The entity parse gives the current overview rows; the rows deleted above were handled in
		// the first loop.
		QM_QualityNotification notification = QM_QualityNotification.parseEntity(_context);
		List<EQM_QualNotif_Items_Overview> itemsDataList1 = notification.eqm_qualNotif_Items_Overviews();
		int itemCount = itemsDataList1.size();
		if (itemCount <= 0) {// No overview items
			return;
		}

		for (EQM_QualNotif_Items_Overview currentItem : itemsDataList1) {
			Long defectsRecordID = currentItem.getDefectsRecordBillDtlID();

			if (defectsRecordID > 0) {// Update the linked defects record
				updateDefectsRecordFromOverview(notification, currentItem, inspectionLotID);
			} else { // new line，add the defects record
				createDefectsRecordFromOverview(notification, currentItem, inspectionLotID);
			}
		}
	}

	// Update EQM_InspectionDefectsRecord according to QualityNotificationItem
	private void updateDefectsRecordFromOverview(QM_QualityNotification notification,
			EQM_QualNotif_Items_Overview itemsData, Long inspectionLotID) throws Throwable {
		// Overwrites the linked defect record's problem, location, class, text, valuation, count
		// and unit from the overview item, then copies cause and activity values back. Operation
		// and work center are not copied on this path.
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		EQM_InspectionDefectsRecord defectsRecord = inspectionLot
				.eqm_inspectionDefectsRecord(itemsData.getDefectsRecordBillDtlID());

		// A link to a record that is no longer on the lot is skipped without saving the lot.
		if (defectsRecord == null) {
			return;
		}
		String codeGroupProblem = itemsData.getCodeGroupProblem();
		String codeProblem = itemsData.getCodeProblem();
		String codeText_Problem = itemsData.getCodeText_Problem();
		Long defectClassID = itemsData.getDefectClassID();
		String text = itemsData.getText();
		int defectsNumber = itemsData.getDefectsNumber();

		String codeGroup_Location = itemsData.getCodeGroup_Location();
		String code_Location = itemsData.getCode_Location();
		String codeText_Location = itemsData.getCodeText_Location();
		Long assemblyID = itemsData.getAssemblyID();

		String defectValuation = itemsData.getDefectValuation();
		Long unitID = itemsData.getUnitID();

		defectsRecord.setCodeGroup(codeGroupProblem);
		defectsRecord.setCode(codeProblem);
		defectsRecord.setCodeText(codeText_Problem);
		defectsRecord.setDefectsNumber(defectsNumber);

		defectsRecord.setDefectClassID(defectClassID);
		defectsRecord.setCodeGroup_Location(codeGroup_Location);
		defectsRecord.setCode_Location(code_Location);
		defectsRecord.setCodeText_Location(codeText_Location);
		defectsRecord.setAssemblyID(assemblyID);

		defectsRecord.setDescription(text);
		defectsRecord.setDefectValuation(defectValuation);
		defectsRecord.setUnitID(unitID);

		List<EQM_QualNotif_Items_Cause> causesDataList = notification.eqm_qualNotif_Items_Causes("POID",
				itemsData.getOID());

		// With no cause row, the record's cause fields are cleared to empty strings. With one row,
		// that row is taken. With several, the row already tied to this record wins, else the
		// first. The chosen row is stamped with this record's OID so later syncs pick the same
		// row.
		if (causesDataList.size() == 0) {
			defectsRecord.setCodeGroup_Causes("");
			defectsRecord.setCode_Causes("");
			defectsRecord.setCodeText_Causes("");
			defectsRecord.setCauseText("");
		} else if (causesDataList.size() == 1) {
			EQM_QualNotif_Items_Cause causesData = causesDataList.get(0);

			causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Causes(causesData.getCodeGroup_Causes());
			defectsRecord.setCode_Causes(causesData.getCode_Causes());
			defectsRecord.setCodeText_Causes(causesData.getCodeText_Causes());
			defectsRecord.setCauseText(causesData.getCauseText());
		} else {
			EQM_QualNotif_Items_Cause causesData = causesDataList.get(0);

			List<EQM_QualNotif_Items_Cause> causesDataListNew = EntityUtil.filter(causesDataList,
					"DefectsRecordBillDtlID", defectsRecord.getOID());

			if (causesDataListNew.size() > 0) {
				causesData = causesDataListNew.get(0);
			}

			causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Causes(causesData.getCodeGroup_Causes());
			defectsRecord.setCode_Causes(causesData.getCode_Causes());
			defectsRecord.setCodeText_Causes(causesData.getCodeText_Causes());
			defectsRecord.setCauseText(causesData.getCauseText());
		}

		List<EQM_QualNotif_Items_Activity> activityDataList = notification.eqm_qualNotif_Items_Activitys("POID",
				itemsData.getOID());

		// Activities follow the same none, one or several rule as causes, including stamping the
		// chosen row.
		if (activityDataList.size() == 0) {
			defectsRecord.setCodeGroup_Activity("");
			defectsRecord.setCode_Activity("");
			defectsRecord.setCodeText_Activity("");
			defectsRecord.setActivityText("");
		} else if (activityDataList.size() == 1) {
			EQM_QualNotif_Items_Activity activityData = activityDataList.get(0);

			activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Activity(activityData.getCodeGroup_Activity());
			defectsRecord.setCode_Activity(activityData.getCode_Activity());
			defectsRecord.setCodeText_Activity(activityData.getCodeText_Activity());
			defectsRecord.setActivityText(activityData.getActivityText());
		} else {
			EQM_QualNotif_Items_Activity activityData = activityDataList.get(0);

			List<EQM_QualNotif_Items_Activity> causesDataListNew = EntityUtil.filter(activityDataList,
					"DefectsRecordBillDtlID", defectsRecord.getOID());

			if (causesDataListNew.size() > 0) {
				activityData = causesDataListNew.get(0);
			}

			activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Activity(activityData.getCodeGroup_Activity());
			defectsRecord.setCode_Activity(activityData.getCode_Activity());
			defectsRecord.setCodeText_Activity(activityData.getCodeText_Activity());
			defectsRecord.setActivityText(activityData.getActivityText());
		}

		save(inspectionLot, "Macro_MidSave()");
	}

	private void createDefectsRecordFromOverview(QM_QualityNotification notification,
			EQM_QualNotif_Items_Overview itemsData, Long inspectionLotID) throws Throwable {
		// Creates a defect record on the lot for an overview row that was added directly on the
		// notification. Without a positive report type on the notification, nothing is created.
		Long reportTypeID = notification.getReportTypeID();
		if (reportTypeID <= 0) {
			return;
		}

		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		EQM_InspectionDefectsRecord defectsRecord = inspectionLot.newEQM_InspectionDefectsRecord();

		String operation = itemsData.getOperation();
		// Record type is 2 when the overview has an operation, else 1. For example, operation 0010
		// gives 2, and work center data from the notification header is then copied to both the
		// record and the overview.
		int defectsRecordType = 2;
		if (StringUtil.isBlankOrNull(operation)) {
			defectsRecordType = 1;
		}

		String codeGroupProblem = itemsData.getCodeGroupProblem();
		String codeProblem = itemsData.getCodeProblem();
		String codeText_Problem = itemsData.getCodeText_Problem();
		Long defectClassID = itemsData.getDefectClassID();
		String text = itemsData.getText();
		int defectsNumber = itemsData.getDefectsNumber();

		String codeGroup_Location = itemsData.getCodeGroup_Location();
		String code_Location = itemsData.getCode_Location();
		String codeText_Location = itemsData.getCodeText_Location();
		Long assemblyID = itemsData.getAssemblyID();

		String defectValuation = itemsData.getDefectValuation();
		Long unitID = itemsData.getUnitID();

		// The record points at the notification and its overview; the overview is pointed back
		// further down, so a later run takes the update path for this pair.
		defectsRecord.setQualityNotificationBillID(notification.getOID());
		defectsRecord.setQualityNotificationBillDtlID(itemsData.getOID());

		defectsRecord.setCodeGroup(codeGroupProblem);
		defectsRecord.setCode(codeProblem);
		defectsRecord.setCodeText(codeText_Problem);
		defectsRecord.setDefectsNumber(defectsNumber);

		defectsRecord.setDefectClassID(defectClassID);
		defectsRecord.setCodeGroup_Location(codeGroup_Location);
		defectsRecord.setCode_Location(code_Location);
		defectsRecord.setCodeText_Location(codeText_Location);
		defectsRecord.setAssemblyID(assemblyID);

		defectsRecord.setDescription(text);
		defectsRecord.setDefectValuation(defectValuation);
		defectsRecord.setUnitID(unitID);
		defectsRecord.setDefectReportTypeID(reportTypeID);

		// The material comes from the notification header, not from the lot.
		defectsRecord.setMaterialID(notification.getMaterialID());

		defectsRecord.setDefectsRecordType(defectsRecordType);
		if (defectsRecordType == 2) {
			defectsRecord.setOperationActivity(operation);
			defectsRecord.setWorkCenterID(notification.getWorkCenterID());
			defectsRecord.setPlantID(notification.getWorkCenterPlantID());

			itemsData.setWorkCenterID(notification.getWorkCenterID());
			itemsData.setWorkCenterPlantID(notification.getWorkCenterPlantID());
		}

		// The overview now carries the new record's OID and the notification's report type,
		// completing the two-way link.
		itemsData.setDefectsRecordBillDtlID(defectsRecord.getOID());
		itemsData.setReportTypeID(reportTypeID);

		List<EQM_QualNotif_Items_Cause> causesDataList = notification.eqm_qualNotif_Items_Causes("POID",
				itemsData.getOID());

		// Only the first cause and the first activity under the overview are copied, and each is
		// stamped with the new record's OID.
		if (causesDataList.size() > 0) {
			EQM_QualNotif_Items_Cause causesData = causesDataList.get(0);

			causesData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Causes(causesData.getCodeGroup_Causes());
			defectsRecord.setCode_Causes(causesData.getCode_Causes());
			defectsRecord.setCodeText_Causes(causesData.getCodeText_Causes());
			defectsRecord.setCauseText(causesData.getCauseText());
		}

		List<EQM_QualNotif_Items_Activity> activityDataList = notification.eqm_qualNotif_Items_Activitys("POID",
				itemsData.getOID());

		if (activityDataList.size() > 0) {
			EQM_QualNotif_Items_Activity activityData = activityDataList.get(0);

			activityData.setDefectsRecordBillDtlID(defectsRecord.getOID());
			defectsRecord.setCodeGroup_Activity(activityData.getCodeGroup_Activity());
			defectsRecord.setCode_Activity(activityData.getCode_Activity());
			defectsRecord.setCodeText_Activity(activityData.getCodeText_Activity());
			defectsRecord.setActivityText(activityData.getActivityText());
		}

		save(inspectionLot, "Macro_MidSave()");
	}

	private void removeInspectionDefectsRecord(EQM_QualNotif_Items_Overview itemsData, Long inspectionLotID)
			throws Throwable {

		// Deletes the lot's defect record linked from a deleted overview row and saves the lot; a
		// record that is already missing is ignored.
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		EQM_InspectionDefectsRecord defectsRecord = inspectionLot
				.eqm_inspectionDefectsRecord(itemsData.getDefectsRecordBillDtlID());

		if (defectsRecord == null)
			return;

		inspectionLot.deleteEQM_InspectionDefectsRecord(defectsRecord);
		save(inspectionLot, "Macro_MidSave()");
	}

	/**
	 * Rejects running functions while any notification task still has processing condition 1, the
	 * value set when setPostingData4QualityNotification or setQualityLevelData4QualityNotification
	 * adds a task. A notification with no tasks passes.
	 */
	@FunctionSetValue
	public void checkPostingProcessingConditions() throws Throwable {
		QM_QualityNotification ndata = QM_QualityNotification.parseEntity(_context);
		List<EQM_QualNotif_Tasks> notifTaskList = ndata.eqm_qualNotif_Taskss();
		if (notifTaskList.size() == 0) {
			return;
		}

		for (EQM_QualNotif_Tasks notifTask : notifTaskList) {
			int processingConditions = notifTask.getProcessingConditions();
			if (processingConditions == 1) {
				throw new Exception("在执行功能前必须保存通知");
			}
		}
	}

	/**
	 * Processes each notification task whose processing condition is neither 0 nor 2, dispatching
	 * on BusinessTypes. Types 1 and 3 post a transfer; type 2 posts one and copies the posted
	 * inspection lot onto the header; type 4 posts scrap; types 5 and 6 update a quality level.
	 * Handlers set the condition to 2 when they finish, so a processed task is skipped on the next
	 * run.
	 */
	public void postingOrUpdateQualityLevel4QualityNotification() throws Throwable {
		QM_QualityNotification notification = QM_QualityNotification.parseEntity(_context);
		List<EQM_QualNotif_Tasks> notifTaskList = notification.eqm_qualNotif_Taskss();
		if (notifTaskList.size() == 0) {
			return;
		}

		for (EQM_QualNotif_Tasks notifTask : notifTaskList) {
			int processingConditions = notifTask.getProcessingConditions();
			// Condition 0 and condition 2 tasks are left alone; in practice condition 1 tasks are
			// the ones posted.
			if (processingConditions == 0 || processingConditions == 2) {
				continue;
			}

			String businessTypes = notifTask.getBusinessTypes();

			if (businessTypes.equalsIgnoreCase("1") || businessTypes.equalsIgnoreCase("3")) { 
				postMaterialDocument(notifTask);
			} else if (businessTypes.equalsIgnoreCase("2")) { // 检验库存
				Long materialDocumentID = postMaterialDocument(notifTask);
				// Reads the lines of the new MSEG that have direction 1; the first one's
				// inspection lot is written to the notification header.
				List<EMM_MaterialDocument> materialDocumentList = EMM_MaterialDocument.loader(_context)
						.SOID(materialDocumentID).Direction(1).loadList(); 
				if (materialDocumentList == null) {
					continue;
				}
				EMM_MaterialDocument tempMaterialDocument = materialDocumentList.get(0);
				notification.setInspectionLotID(tempMaterialDocument.getInspectionLotID());
			} else if (businessTypes.equalsIgnoreCase("4")) {
				postScrapMaterialDocument(notifTask);
			} else if (businessTypes.equalsIgnoreCase("5") || businessTypes.equalsIgnoreCase("6")) {
				int qualityLevelUpdateType = notifTask.getQualityLevelUpdateType();
				Long qualityLevelBillID = notifTask.getQualityLevelBillID();
				// A task with no quality level bill, or with update type 0, is skipped and keeps
				// its processing condition.
				if (qualityLevelBillID <= 0 || qualityLevelUpdateType == 0) { 
					continue;
				}

				QM_QualityLevel qualityLevel = QM_QualityLevel.load(_context, qualityLevelBillID);
				updateQualityLevel4QualityNotification(qualityLevel, notifTask, qualityLevelUpdateType);
			}
		}

		return;
	}

	/**
	 * Applies a reset or a tightening to a quality level. DynamicModifyLevel 0 or 1 changes the
	 * header's next stage, while 2 changes each detail row under that row's own rule. Counters for
	 * inspections since change and not-OK inspections restart at 0.
	 */
	public void updateQualityLevel4QualityNotification(QM_QualityLevel qualityLevel, EQM_QualNotif_Tasks notifTask,
			int qualityLevelUpdateType) throws Throwable {

		String dynamicModifyLevel = qualityLevel.getDynamicModifyLevel();

		if (dynamicModifyLevel.equalsIgnoreCase("0") || dynamicModifyLevel.equalsIgnoreCase("1")) {// Q–level
			Long dynamicModifyRuleID = qualityLevel.getDynamicModifyRuleID();
			QM_DynamicModificationRule dynamicRule = QM_DynamicModificationRule.load(_context, dynamicModifyRuleID);
			// A missing rule or stage row returns before the save and before the task is marked
			// processed, so the task keeps its current condition.
			if (dynamicRule == null) {
				return;
			}

			List<EQM_DynamicModRule_InspStage> dynamicModInspStageList = dynamicRule
					.eqm_dynamicModRule_InspStages("InspectionStage", qualityLevel.getNextStage());
			if (dynamicModInspStageList.size() == 0) {
				return;
			}

			Long resetPeriod = 0L; // Reset date
			if (dynamicRule.getResetPeriod() > 0) { // Valid value

			}

			EQM_DynamicModRule_InspStage dynamicModInspStage = dynamicModInspStageList.get(0);

			// By default the new stage is the rejection new stage of the stage row that matches
			// the current next stage.
			int newLevel = dynamicModInspStage.getRejectionsNewStage();// 拒绝，新的级别

			// Update type 1 replaces that with the rule's stage flagged as initial. For example, a
			// rule whose initial stage is 1 sends the level back to 1 whatever the current stage
			// is.
			if (qualityLevelUpdateType == 1) { // 重置
				EQM_DynamicModRule_InspStage dynamicModInspStage1 = dynamicRule
						.eqm_dynamicModRule_InspStages("IsInitialInspectionStage", 1).get(0);
				newLevel = dynamicModInspStage1.getInspectionStage();
			}

			qualityLevel.setResetDate(resetPeriod);
			qualityLevel.setNextStage(newLevel);

			qualityLevel.setInspSinceChange(0);
			qualityLevel.setNotOKInspections(0);
			// The stage text is looked up for the new stage under the same rule, so text and stage
			// stay consistent.
			qualityLevel.setNextStageText(new InspectionLotFormula(_context)
					.getInspectionStageShortText(dynamicModifyRuleID, newLevel));

			this.save(qualityLevel, "Macro_MidSave()");
		} else if (dynamicModifyLevel.equalsIgnoreCase("2")) {
			List<EQM_QualityLevelDtl> qualityLevelDtlList = qualityLevel.eqm_qualityLevelDtls();
			if (qualityLevelDtlList.size() == 0) {
				return;
			}
			// Each detail row uses its own rule and next stage; the quality level is saved once
			// after the loop.
			for (EQM_QualityLevelDtl qualityLevelDtl : qualityLevelDtlList) {

				Long dynamicModifyRuleID = qualityLevelDtl.getDynamicModifyRuleID();
				QM_DynamicModificationRule dynamicRule = QM_DynamicModificationRule.load(_context,
						dynamicModifyRuleID);
				// A detail row without a rule or without a matching stage ends the whole method,
				// so no row is saved and the task is not marked processed.
				if (dynamicRule == null) {
					return;
				}

				List<EQM_DynamicModRule_InspStage> dynamicModInspStageList = dynamicRule
						.eqm_dynamicModRule_InspStages("InspectionStage", qualityLevelDtl.getNextStage());
				if (dynamicModInspStageList.size() == 0) {
					return;
				}
				Long resetPeriod = 0L; // Reset date
				// A positive reset period sets the reset date to today plus that many days; for
				// example, 30 gives the date 30 days from now. Otherwise the reset date is 0.
				if (dynamicRule.getResetPeriod() > 0) {

					resetPeriod = ERPDateUtil.dateLongAdd("d", dynamicRule.getResetPeriod(),
							ERPDateUtil.getNowDateLong());
				}
				qualityLevelDtl.setResetDate(resetPeriod);

				EQM_DynamicModRule_InspStage dynamicModInspStage = dynamicModInspStageList.get(0);
				int newLevel = dynamicModInspStage.getRejectionsNewStage(); // 拒绝，新的级别
				if (qualityLevelUpdateType == 1) {// 重置

					EQM_DynamicModRule_InspStage dynamicModInspStage1 = dynamicRule
							.eqm_dynamicModRule_InspStages("IsInitialInspectionStage", 1).get(0);
					newLevel = dynamicModInspStage1.getInspectionStage();
				}

				qualityLevelDtl.setNextStage(newLevel); 
				qualityLevelDtl.setInspSinceChange(0);
				qualityLevelDtl.setNotOKInspections(0);

				qualityLevelDtl.setNextStageText(new InspectionLotFormula(_context)
						.getInspectionStageShortText(dynamicModifyRuleID, newLevel)); 
			}
			this.save(qualityLevel, "Macro_MidSave()");
		}

		// The task is marked processed only when no branch returned early. A level value other
		// than 0, 1 or 2 reaches here without any change to the level.
		notifTask.setProcessingConditions(2); 
		return;
	}

	/**
	 * Posts a stock transfer for a task as an MM_MSEG with two material document lines. One line
	 * runs in the move type's direction; the other is an automatic mirror in the opposite
	 * direction. Both cover the full complaint quantity at the same plant, storage location and
	 * batch. Returns the saved MSEG OID.
	 */
	private Long postMaterialDocument(EQM_QualNotif_Tasks notifTask) throws Throwable {
		Long moveTypeID = notifTask.getMoveTypeID();
		Long materialID = notifTask.getMaterialID();
		Long plantID = notifTask.getPlantID();
		Long storageLocationID = notifTask.getStorageLocationID();
		Long storagePointID = notifTask.getStoragePointID();

		Long documentDate = notifTask.getDocumentDate(); 
		Long postingDate = notifTask.getPostingDate(); 

		// The header transaction code is the one with code MB1B, and both lines look up the same
		// code again.
		Long tcodeID = T_Code.loader(_context).Code("MB1B").load().getID();

		String batchCode = notifTask.getBatchCode();
		Long valuationTypeID = notifTask.getValuationTypeID();

		BigDecimal allocateQuantity = notifTask.getComplaintQuantity();

		Long srcAllocateBillID = this.getMidContext().getAutoID();
		// Two fresh auto IDs act as source allocate bill and line IDs, and both lines carry the
		// same pair.
		Long srcAllocateBillDtlID = this.getMidContext().getAutoID();

		EntityContextAction ctxAction = new EntityContextAction(_context);
		MM_MSEG mseg = ctxAction.newBillEntity(MM_MSEG.class);
		mseg.setHeadDocumentDate(documentDate); 
		mseg.setHeadPostingDate(postingDate);

		mseg.setClientID(this.getClientID());
		mseg.setCreator(this.getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());
		mseg.setHeadTCodeID(tcodeID);

		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();

		MoveType moveTypeEntity = MoveType.loader(_context).ID(moveTypeID).load();

		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setDirection(moveTypeEntity.getDirection());
		materialDocument.setIsReversalMoveType(moveTypeEntity.getIsReversalMoveType()); // 冲销的移动类型

		MovementTypeFormula mtFormula = new MovementTypeFormula(_context);

		// Each line's stock type comes from the move type together with that line's own direction.
		int stockType = mtFormula.getStockTypeByMoveTypeID(moveTypeEntity.getID(), moveTypeEntity.getDirection());

		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setStockType(stockType);
		materialDocument.setIsAllowReverse(1); 
		// Sequence is the number of lines on the MSEG at this point.
		materialDocument.setSequence(mseg.emm_materialDocuments().size());

		materialDocument.setPlantID(plantID);
		materialDocument.setMaterialID(materialID);
		materialDocument.setPostingDate(postingDate); 
		materialDocument.setStorageLocationID(storageLocationID);
		materialDocument.setStoragePointID(storagePointID);
		materialDocument.setDocumentDate(documentDate); 

		materialDocument.setBatchCode(batchCode);
		materialDocument.setValuationTypeID(valuationTypeID);

		// Special identity _ with identity 0 are the same values checkStockAvailability queries
		// with.
		materialDocument.setSpecialIdentity("_");
		materialDocument.setIdentityID(0L); 

		BK_Material material = BK_Material.loader(_context).OID(materialID).load();

		// Base and business unit are both the material's base unit with a 1/1 conversion, so the
		// complaint quantity is used unchanged in both.
		materialDocument.setBaseUnitID(material.getBaseUnitID());
		materialDocument.setBusinessUnitID(material.getBaseUnitID());

		materialDocument.setBaseQuantity(allocateQuantity);
		materialDocument.setBusinessQuantity(allocateQuantity);
		materialDocument.setOrder2BaseDenominator(1);
		materialDocument.setOrder2BaseNumerator(1);

		materialDocument.setDataBillKey("MM_Allocate");
		materialDocument.setTCodeID(T_Code.loader(_context).Code("MB1B").load().getID());

		materialDocument.setSrcAllocateBillID(srcAllocateBillID); 
		materialDocument.setSrcAllocateBillDtlID(srcAllocateBillDtlID);
		materialDocument.setFromPlantID(plantID);
		materialDocument.setFromStorageLocationID(storageLocationID);
		materialDocument.setFromBatchCode(batchCode);
		materialDocument.setFromMaterialID(materialID);

		// Generate the opposite-direction material document
		EMM_MaterialDocument materialDocumentReverse = mseg.newEMM_MaterialDocument();
		// XAuto 1 flags the mirror line. Its direction is the move type direction times -1, so 1
		// becomes -1, and its stock type is looked up for that negated direction.
		materialDocumentReverse.setXAuto(1);

		materialDocumentReverse.setMoveTypeID(moveTypeEntity.getID());
		materialDocumentReverse.setDirection(-1 * moveTypeEntity.getDirection());
		materialDocumentReverse.setIsReversalMoveType(moveTypeEntity.getIsReversalMoveType()); // 冲销的移动类型

		materialDocumentReverse.setStockType(mtFormula.getStockTypeByMoveTypeID(moveTypeEntity.getID(), -1
				* moveTypeEntity.getDirection()));
		materialDocumentReverse.setIsAllowReverse(1); // 是否允许冲销

		materialDocumentReverse.setPlantID(plantID);
		materialDocumentReverse.setMaterialID(materialID);
		materialDocumentReverse.setPostingDate(postingDate); // 记帐日期
		materialDocumentReverse.setStorageLocationID(storageLocationID);
		materialDocumentReverse.setStoragePointID(storagePointID);
		materialDocumentReverse.setDocumentDate(documentDate); // 凭证日期

		materialDocumentReverse.setBatchCode(batchCode);
		materialDocumentReverse.setValuationTypeID(valuationTypeID);
		materialDocumentReverse.setSpecialIdentity("_");
		materialDocumentReverse.setIdentityID(0L);

		materialDocumentReverse.setBaseUnitID(material.getBaseUnitID());
		materialDocumentReverse.setBusinessUnitID(material.getBaseUnitID());

		materialDocumentReverse.setBaseQuantity(allocateQuantity);
		materialDocumentReverse.setBusinessQuantity(allocateQuantity);

		materialDocumentReverse.setOrder2BaseDenominator(1);
		materialDocumentReverse.setOrder2BaseNumerator(1);

		materialDocumentReverse.setDataBillKey("MM_Allocate");
		materialDocumentReverse.setTCodeID(T_Code.loader(_context).Code("MB1B").load().getID());

		materialDocumentReverse.setSrcAllocateBillID(srcAllocateBillID);
		materialDocumentReverse.setSrcAllocateBillDtlID(srcAllocateBillDtlID);
		materialDocumentReverse.setFromPlantID(plantID);
		materialDocumentReverse.setFromStorageLocationID(storageLocationID);
		materialDocumentReverse.setFromBatchCode(batchCode);
		materialDocumentReverse.setFromMaterialID(materialID);

		// modifyMaterialDocument runs on the whole MSEG before the save, so both lines go through
		// it.
		MigoFormula migoFormula = new MigoFormula(getMidContext());
		migoFormula.modifyMaterialDocument(mseg);

		this.save(mseg, "Macro_MidSave()");

		// Setting condition 2 stops postingOrUpdateQualityLevel4QualityNotification from posting
		// this task again.
		notifTask.setProcessingConditions(2);

		return mseg.getOID();
	}

	/**
	 * Posts a single-line MSEG for scrap under transaction code MB1A, charging the cost center of
	 * the task's notification on both the header and the line. No mirror line is made.
	 */
	private void postScrapMaterialDocument(EQM_QualNotif_Tasks notifTask) throws Throwable {
		Long moveTypeID = notifTask.getMoveTypeID();
		Long materialID = notifTask.getMaterialID();

		BK_Material bK_Material = BK_Material.load(_context, materialID);
		Long baseUnitID = bK_Material.getBaseUnitID();

		Long plantID = notifTask.getPlantID();
		Long storageLocationID = notifTask.getStorageLocationID();
		Long storagePointID = notifTask.getStoragePointID();

		Long documentDate = notifTask.getDocumentDate(); 
		Long postingDate = notifTask.getPostingDate(); 

		Long tcodeID = T_Code.loader(_context).Code("MB1A").load().getID();

		String batchCode = notifTask.getBatchCode();
		Long valuationTypeID = notifTask.getValuationTypeID();

		BigDecimal allocateQuantity = notifTask.getComplaintQuantity();

		MoveType moveTypeEntity = MoveType.loader(_context).ID(moveTypeID).load();

		EntityContextAction ctxAction = new EntityContextAction(_context);
		MM_MSEG mseg = ctxAction.newBillEntity(MM_MSEG.class);
		mseg.setHeadDocumentDate(documentDate); 
		mseg.setHeadPostingDate(postingDate);

		mseg.setClientID(this.getClientID());
		mseg.setCreator(this.getUserID());
		mseg.setCreateTime(ERPDateUtil.getNowTime());
		mseg.setModifyTime(ERPDateUtil.getNowTime());

		mseg.setHeadTCodeID(tcodeID);
		// The cost center is read through the task's link to its notification, not from the task's
		// own cost center field.
		mseg.setHeadCostCenterID(notifTask.qM_QualityNotification.getCostCenterID());

		EMM_MaterialDocument materialDocument = mseg.newEMM_MaterialDocument();

		materialDocument.setMoveTypeID(moveTypeEntity.getID());
		materialDocument.setDirection(moveTypeEntity.getDirection());
		materialDocument.setIsReversalMoveType(moveTypeEntity.getIsReversalMoveType()); 
		materialDocument.setCostCenterID(notifTask.qM_QualityNotification.getCostCenterID());

		MovementTypeFormula mtFormula = new MovementTypeFormula(_context);
		// Stock type here comes from the move type alone, with no direction argument.
		int stockType = mtFormula.getStockTypeByMoveTypeID(moveTypeEntity.getID()); 

		materialDocument.setMoveTypeID(moveTypeID);
		materialDocument.setStockType(stockType);
		materialDocument.setIsAllowReverse(1); 
		materialDocument.setSequence(mseg.emm_materialDocuments().size());

		materialDocument.setPlantID(plantID);
		materialDocument.setMaterialID(materialID);
		materialDocument.setPostingDate(postingDate); 
		materialDocument.setStorageLocationID(storageLocationID);
		materialDocument.setStoragePointID(storagePointID);
		materialDocument.setDocumentDate(documentDate); 

		materialDocument.setBatchCode(batchCode);
		materialDocument.setValuationTypeID(valuationTypeID);

		materialDocument.setSpecialIdentity("_");
		materialDocument.setIdentityID(0L); 

		materialDocument.setBaseUnitID(baseUnitID);
		materialDocument.setBusinessUnitID(baseUnitID);

		materialDocument.setBaseQuantity(allocateQuantity);
		materialDocument.setBusinessQuantity(allocateQuantity);

		materialDocument.setOrder2BaseDenominator(1);
		materialDocument.setOrder2BaseNumerator(1);

		// The data bill key is MM_MSEG here, where the transfer posting uses MM_Allocate.
		materialDocument.setDataBillKey("MM_MSEG");
		materialDocument.setTCodeID(tcodeID);

		MigoFormula migoFormula = new MigoFormula(getMidContext());
		migoFormula.modifyMaterialDocument(mseg);

		this.save(mseg, "Macro_MidSave()");

		notifTask.setProcessingConditions(2);
	}

	/**
	 * Opens a new QM notification form from the current entry screen. The notification type and
	 * the reference notification come from header fields, statuses are initialised, and the
	 * document goes to the client as a NewFormShow command. Nothing is saved here.
	 */
	public void createQualityNotification4QM01() throws Throwable {

		RichDocument document = getDocument();

		Long notificationTypeID = TypeConvertor.toLong(document.getHeadFieldValue("NotificationTypeID")); 

		Long referenceOID = TypeConvertor.toLong(document.getHeadFieldValue("ReferenceNotificationID")); 

		// A fresh QM_QualityNotification document is created in the mid context; ndata is its
		// entity view.
		RichDocument doc = MidContextTool.newDocument(_context, "QM_QualityNotification");
		QM_QualityNotification ndata = null;
		if (referenceOID > 0) {
		}
		ndata = QM_QualityNotification.parseDocument(doc);
		ndata.setNotificationTypeID(notificationTypeID);
		ndata.setReferenceNotificationID(referenceOID); 

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context); 

		// Set the transaction status
		List<EQM_QualNotif_Items_Tasks> itemsTasksList = ndata.eqm_qualNotif_Items_Taskss();
		// Any item tasks and tasks already on the new document get their status processed and TSOS
		// selected before the header status is set.
		if (itemsTasksList.size() > 0) {
			for (EQM_QualNotif_Items_Tasks itemsData : itemsTasksList) {
				Long oid = itemsData.getOID();

				statusFormula.qualityNotificationItemTaskSystemStatusProcess(ndata, oid);
				statusFormula.setSelectItemTask(ndata, "TSOS", oid);

				String statusText = statusFormula.getItemTaskStatusText(ndata, oid);
				itemsData.setTaskStatus(statusText);
			}
		}

		List<EQM_QualNotif_Tasks> notifTaskList = ndata.eqm_qualNotif_Taskss();
		if (notifTaskList.size() > 0) {
			for (EQM_QualNotif_Tasks notifData : notifTaskList) {
				Long oid = notifData.getOID();

				statusFormula.qualityNotificationTaskSystemStatusProcess(ndata, oid);
				statusFormula.setSelectTask(ndata, "TSOS", oid);

				String statusText = statusFormula.getTaskStatusText(ndata, oid);

				notifData.setTaskStatus(statusText);
			}
		}

		// The header status pass runs after the task loops, and OSNO is selected last before the
		// text is read.
		statusFormula.qualityNotificationSystemStatusProcess(ndata);
		statusFormula.setSelect(ndata, "OSNO");
		String statusText = statusFormula.getSystemStatusText(ndata);
		ndata.setSystemStatus(statusText);

		// The UI command carries the form key and the document as JSON, so the client opens it
		// unsaved.
		JSONObject para = new JSONObject();
		para.put("formKey", "QM_QualityNotification");
		para.put("doc", doc.toJSON());

		getDocument().appendUICommand(new UICommand("NewFormShow", para));

		return;

	}

	/**
	 * current context in notification document
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setPostingData4QualityNotification() throws Throwable {

		// Runs in a posting dialog whose header fields describe the movement. After a stock check
		// it adds a task to the parent notification, with task codes chosen by BusinessTypes,
		// stores the movement data on it and marks it TSCO with processing condition 1. It then
		// copies plant, batch, valuation, storage location and quantity onto the notification
		// header. The posting itself happens later in
		// postingOrUpdateQualityLevel4QualityNotification.
		QM_InputAccountPosting inputAccountPosting = QM_InputAccountPosting.parseEntity(_context); 

		RichDocument document = getDocument();

		Long moveTypeID = TypeConvertor.toLong(document.getHeadFieldValue("MoveTypeID"));
		Long plantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		Long materialID = TypeConvertor.toLong(document.getHeadFieldValue("MaterialID"));
		Long storageLocationID = TypeConvertor.toLong(document.getHeadFieldValue("StorageLocationID"));
		Long storagePointID = TypeConvertor.toLong(document.getHeadFieldValue("StoragePointID"));

		String batchCode = TypeConvertor.toString(document.getHeadFieldValue("BatchCode"));
		Long valuationTypeID = TypeConvertor.toLong(document.getHeadFieldValue("ValuationTypeID"));
		Long costCenterID = TypeConvertor.toLong(document.getHeadFieldValue("CostCenterID"));

		Long documentDate = TypeConvertor.toLong(document.getHeadFieldValue("DocumentDate"));
		Long postingDate = TypeConvertor.toLong(document.getHeadFieldValue("PostingDate"));

		BigDecimal complaintQuantity = TypeConvertor.toBigDecimal(document.getHeadFieldValue("ComplaintQuantity"));

		RichDocument parentDocument = this.getMidContext().getParentDocument();

		// Stock is checked before any task is added, so a shortage throws its message and leaves
		// the notification unchanged.
		String error = checkStockAvailability(moveTypeID, plantID, materialID, storageLocationID, storagePointID,
				batchCode, valuationTypeID, complaintQuantity);
		if (!StringUtil.isBlankOrNull(error)) {
			throw new Exception(error);
		}

		QM_QualityNotification qualityNotification = QM_QualityNotification.parseDocument(parentDocument);

		EQM_QualNotif_Tasks notifTask = qualityNotification.newEQM_QualNotif_Tasks();

		// BusinessTypes 1 to 4 each get a fixed task code group, code and text.
		String businessTypes = TypeConvertor.toString(document.getHeadFieldValue("BusinessTypes"));
		if (businessTypes.equalsIgnoreCase("1")) {
			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0021");
			notifTask.setCodeText_Tasks("非限制转储过帐 -> 冻结的");
		} else if (businessTypes.equalsIgnoreCase("2")) { // 检验库存

			// Business type 2 needs an inspection type found by the default rule with key 08 for
			// this plant and material; if there is none, it throws.
			Long inspectionTypeID = (new InspectionLotFormula(_context)).getInspectionTypeIDByDefaultRule(plantID,
					materialID, "08");

			if (inspectionTypeID <= 0) {
				throw new Exception("不可创建检验批");
			}

			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0020");
			notifTask.setCodeText_Tasks("非限制转储过帐 -> 检验库存");
		} else if (businessTypes.equalsIgnoreCase("3")) {

			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0029");
			notifTask.setCodeText_Tasks("报废");

		} else if (businessTypes.equalsIgnoreCase("4")) {
			// Only business type 4 takes a cost center, read from the input-account entity.
			notifTask.setCostCenterID(inputAccountPosting.getCostCenterID()); 
			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0027");
			notifTask.setCodeText_Tasks("分配供应商");
		} else {
			return;
		}

		// Sort number is the task count on the notification at this point.
		notifTask.setSortNumber(qualityNotification.eqm_qualNotif_Taskss().size());
		notifTask.setBusinessTypes(businessTypes);
		// Condition 1 marks the task as not yet posted; checkPostingProcessingConditions rejects
		// functions until it changes.
		notifTask.setProcessingConditions(1); 

		notifTask.setMaterialID(materialID);
		notifTask.setPlantID(plantID);
		notifTask.setDocumentDate(documentDate); 
		notifTask.setPostingDate(postingDate); 

		notifTask.setComplaintQuantity(complaintQuantity);

		notifTask.setMoveTypeID(moveTypeID);
		notifTask.setStorageLocationID(storageLocationID);
		notifTask.setStoragePointID(storagePointID);
		notifTask.setBatchCode(batchCode);
		notifTask.setValuationTypeID(valuationTypeID);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		// Set the task status = completed
		statusFormula.qualityNotificationTaskSystemStatusProcess(qualityNotification, notifTask.getOID());
		// The task status pass runs before TSCO is selected, and the text is read only afterwards.
		statusFormula.setSelectTask(qualityNotification, "TSCO", notifTask.getOID());

		notifTask.setPlannedStartDate(ERPDateUtil.getNowDateLong());
		notifTask.setPlannedStartTime(ERPDateUtil.getNowTime());
		notifTask.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
		notifTask.setPlannedFinishTime(ERPDateUtil.getNowTime());

		notifTask.setCompletedPersonID(this.getUserID());
		notifTask.setCompletedDate(ERPDateUtil.getNowDateLong());
		notifTask.setCompletedTime(ERPDateUtil.getNowTime());

		// The tasks catalog type is the catalog type with code 2, when one exists.
		QM_CatalogTypes catalogTypeEntity = QM_CatalogTypes.loader(_context).loadByCode("2");
		if (catalogTypeEntity != null) {
			notifTask.setTasksCatalogTypeID(catalogTypeEntity.getOID()); 
		}

		// The status text reflects the TSCO selection made above.
		String statusText = statusFormula.getTaskStatusText(qualityNotification, notifTask.getOID());
		notifTask.setTaskStatus(statusText);

		// set system status
		statusFormula.qualityNotificationSystemStatusProcess(qualityNotification);

		// set for notification header data
		qualityNotification.setPlantID(plantID);
		qualityNotification.setBatchCode(batchCode);
		qualityNotification.setValuationTypeID(valuationTypeID);
		qualityNotification.setStorageLocationID(storageLocationID);
		qualityNotification.setComplaintQuantity(complaintQuantity);

		statusText = statusFormula.getSystemStatusText(qualityNotification);
		qualityNotification.setSystemStatus(statusText);
	}

	/**
	 * Quality-level variant of setPostingData4QualityNotification. The dialog's current quality
	 * level OID and the update type go onto a new task with business type 5 or 6; any other type
	 * returns. The level itself changes later, in updateQualityLevel4QualityNotification.
	 */
	public void setQualityLevelData4QualityNotification(String businessTypes, int qualityLevelUpdateType)
			throws Throwable {

		RichDocument parentDocument = this.getMidContext().getParentDocument();
		RichDocument qualityLevelDocument = this.getDocument();
		// The OID of the open quality level head becomes the task's QualityLevelBillID.
		Long qualityLevelBillID = qualityLevelDocument.getCurrentOID("EQM_QualityLevelHead");
		QM_QualityNotification qualityNotification = QM_QualityNotification.parseDocument(parentDocument);

		EQM_QualNotif_Tasks notifTask = qualityNotification.newEQM_QualNotif_Tasks();

		if (businessTypes.equalsIgnoreCase("5")) {
			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0011");
			notifTask.setCodeText_Tasks("Reset Quality Level");
			notifTask.setTasksText("重置以下 Q－级别：");
		} else if (businessTypes.equalsIgnoreCase("6")) {
			notifTask.setCodeGroup_Tasks("QM-G2");
			notifTask.setCode_Tasks("0010");
			notifTask.setCodeText_Tasks("Tighten Quality Level");
			notifTask.setTasksText("严格以下 Q－级别：");
		} else {
			return;
		}

		// As with posting tasks, the task starts at condition 1 and is marked TSCO at once.
		notifTask.setSortNumber(qualityNotification.eqm_qualNotif_Taskss().size());
		notifTask.setBusinessTypes(businessTypes);
		notifTask.setProcessingConditions(1); // 是否处理

		notifTask.setQualityLevelUpdateType(qualityLevelUpdateType);
		notifTask.setQualityLevelBillID(qualityLevelBillID);

		QualityNotificationStatusFormula statusFormula = new QualityNotificationStatusFormula(_context);
		// Set task status = completed
		statusFormula.qualityNotificationTaskSystemStatusProcess(qualityNotification, notifTask.getOID());
		// The task status pass runs before TSCO is selected, as in the posting variant.
		statusFormula.setSelectTask(qualityNotification, "TSCO", notifTask.getOID());

		notifTask.setPlannedStartDate(ERPDateUtil.getNowDateLong());
		notifTask.setPlannedStartTime(ERPDateUtil.getNowTime());
		notifTask.setPlannedFinishDate(ERPDateUtil.getNowDateLong());
		notifTask.setPlannedFinishTime(ERPDateUtil.getNowTime());

		notifTask.setCompletedPersonID(this.getUserID());
		notifTask.setCompletedDate(ERPDateUtil.getNowDateLong());
		notifTask.setCompletedTime(ERPDateUtil.getNowTime());

		QM_CatalogTypes catalogTypeEntity = QM_CatalogTypes.loader(_context).loadByCode("2");
		if (catalogTypeEntity != null) {
			notifTask.setTasksCatalogTypeID(catalogTypeEntity.getOID()); 
		}

		String statusText = statusFormula.getTaskStatusText(qualityNotification, notifTask.getOID());
		notifTask.setTaskStatus(statusText);

		// set system status
		statusFormula.qualityNotificationSystemStatusProcess(qualityNotification);

		statusText = statusFormula.getSystemStatusText(qualityNotification);
		qualityNotification.setSystemStatus(statusText);

	}

	/**
	 * check stock
	 * @throws Throwable 
	 */
	private String checkStockAvailability(Long moveTypeID, Long plantID, Long materialID, Long storageLocationID,
			Long storagePointID, String batchCode, Long valuationTypeID, BigDecimal complaintQuantity) throws Throwable {

		// Returns an empty string when the complaint quantity fits the available stock; otherwise
		// it returns a message naming the plant, material and storage location codes and the
		// shortfall. The stock type is taken for the move type's outgoing direction, -1.
		MovementTypeFormula documentFormula = new MovementTypeFormula(_context);
		int direction = -1;
		int stockType_Black = documentFormula.getStockTypeByMoveTypeID(moveTypeID, direction);

		// An empty batch is replaced by _ both for the lookup and for the message check below.
		if (BatchCodeUtils.isEmptyBatchCode(batchCode)) {
			batchCode = "_";
		}

		BigDecimal curStock_Total = BigDecimal.ZERO;
		// With a valuation type, the valuation-keyed query is used and the batch is ignored;
		// otherwise the batch-keyed query is used.
		if (valuationTypeID > 0) { 
			curStock_Total = getValuationMaterialStorageQuantity(plantID, materialID, storageLocationID,
					storagePointID, stockType_Black, "_", 0L, valuationTypeID);
		} else { 
			curStock_Total = getMaterialStorageQuantity(plantID, materialID, storageLocationID, storagePointID,
					stockType_Black, batchCode, "_", 0L);
		}

		String retMessage = "";
		// Example: a complaint of 10 against stock of 7 gives a shortfall of 3 in the message,
		// while 7 against 7 passes.
		if (complaintQuantity.compareTo(curStock_Total) > 0) {
			BK_Material materialEntity = BK_Material.load(_context, materialID);
			BK_Plant plantEntity = BK_Plant.load(_context, plantID);
			BK_StorageLocation storageLocationEntity = BK_StorageLocation.load(_context, storageLocationID);
			String appendString = "";
			// The batch suffix is added only when a real batch was given.
			if (!batchCode.equalsIgnoreCase("_")) {
				appendString = String.format(",批次-%s", batchCode);
			}

			// With a valuation type, the suffix is replaced by the valuation type code, so the
			// message shows either the batch or the valuation type, not both.
			if (valuationTypeID > 0) {
				EMM_GlobalValuationTypes valuationTypeEntity = EMM_GlobalValuationTypes.load(_context,
						valuationTypeID);
				appendString = String.format(",评估类型-%s", valuationTypeEntity.getUseCode());
			}

			retMessage = String.format("(工厂-%s,物料-%s,存储地点-%s%s)明细库存缺少%s个单位",
				plantEntity.getCode(), materialEntity.getCode(), storageLocationEntity.getCode(), appendString,
				complaintQuantity.subtract(curStock_Total));
		}

		return retMessage;
	}

	/**
	 * Returns the QuantityBalance of the single matching storage row, zero when none matches, and
	 * throws with an empty message when more than one row matches. The parameter named
	 * valuationCategory fills the batch code placeholder.
	 */
	public BigDecimal getMaterialStorageQuantity(Long plantID, Long materialID, Long storageLocationID,
			Long storagePointID, int stockType, String valuationCategory, String specialIdentity, Long identityID)
			throws Throwable {
		SqlString sql = SqlString.format(MaterialStorage_SQL, this.getClientID(), plantID, materialID,
			storageLocationID, storagePointID, stockType, valuationCategory, specialIdentity, identityID);

		DataTable dataTable = this.getMidContext().getResultSet(sql);
		// An empty result means zero stock for this key, not an error.
		if (dataTable.size() == 0) {
			return BigDecimal.ZERO;
		} else if (dataTable.size() > 1) {
			throw new Exception("");
		} else {
			dataTable.first();
			return dataTable.getNumeric("QuantityBalance");
		}
	}

	/**
	 * Valuation-type counterpart of getMaterialStorageQuantity, with the same rule for zero, one
	 * or many rows.
	 */
	public BigDecimal getValuationMaterialStorageQuantity(Long plantID, Long materialID, Long storageLocationID,
			Long storagePointID, int stockType, String specialIdentity, Long identityID, Long valuationTypeID)
			throws Throwable {
		SqlString sql = SqlString.format(ValuationMaterialStorage_SQL, this.getClientID(), plantID, materialID,
			storageLocationID, storagePointID, stockType, specialIdentity, identityID, valuationTypeID);

		DataTable dataTable = this.getMidContext().getResultSet(sql);
		if (dataTable.size() == 0) {
			return BigDecimal.ZERO;
		} else if (dataTable.size() > 1) {
			throw new Exception("");
		} else {
			dataTable.first();
			return dataTable.getNumeric("QuantityBalance");
		}
	}

	/**
	 * Fills required start and end date and time on the notification from a priority's relative
	 * offsets. The ID is a priority row OID, the key getPriorityList puts before each comma.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setStartEndDateValue(Long priorityTypesID) throws Throwable {
		if (priorityTypesID <= 0) {
			return;
		}

		QM_QualityNotification notification = QM_QualityNotification.parseEntity(_context);

		// When no old required start date is set, the current moment is stored first and used as
		// the base.
		if (notification.getOldRequiredStartDate() <= 0) { 
			notification.setOldRequiredStartDate(ERPDateUtil.getNowDateLong()); 
			notification.setOldRequiredStartTime(ERPDateUtil.getNowTime()); 
		}

		String StartDate = TypeConvertor.toString(notification.getOldRequiredStartDate());
		String StartTime = TypeConvertor.toString(notification.getOldRequiredStartTime());
		// The date is a yyyyMMdd number split by position into year, month and day. The time text
		// from index 10 onward is appended, dropping the leading date portion of the time field
		// and keeping only its time.
		String Startyear = StartDate.substring(0, 4);
		String Startmonth = StartDate.substring(4, 6);
		String Startday = StartDate.substring(6, StartDate.length());
		StartTime = StartTime.substring(10, StartTime.length());
		Date date = TypeConvertor.toDate(Startyear + "-" + Startmonth + "-" + Startday + StartTime);

		EQM_PriorityTypesPriorities priorityEntity = EQM_PriorityTypesPriorities.load(_context, priorityTypesID);
		Long relativeStartDateUnitID = priorityEntity.getRelativeStartDateUnitID();
		Long relativeEndDateUnitID = priorityEntity.getRelativeEndDateUnitID();

		// Start and end offsets are applied separately to the same base, each with its own unit.
		Date relativeStartDate = getDate(relativeStartDateUnitID, priorityEntity.getRelativeStartDate(), date);
		Date relativeEndDate = getDate(relativeEndDateUnitID, priorityEntity.getRelativeEndDate(), date);

		// Each result is stored twice: as a yyyyMMdd number for the date field and as a timestamp
		// for the time field.
		Long RequiredStartDate = TypeConvertor.toLong(ERPDateUtil.format(relativeStartDate, "yyyyMMdd"));

		Timestamp RequiredStartTime = ERPDateUtil
				.toTimestamp(ERPDateUtil.format(relativeStartDate, "yyyy-MM-dd HH:mm:ss"));

		Long RequiredEndDate = TypeConvertor.toLong(ERPDateUtil.format(relativeEndDate, "yyyyMMdd"));

		Timestamp RequiredEndTime = ERPDateUtil
				.toTimestamp(ERPDateUtil.format(relativeEndDate, "yyyy-MM-dd HH:mm:ss"));

		notification.setRequiredStartDate(RequiredStartDate);
		notification.setRequiredStartTime(RequiredStartTime);
		notification.setRequiredEndDate(RequiredEndDate);
		notification.setRequiredEndTime(RequiredEndTime);
	}

	/**
	 * Adds an offset to a base date. Without a unit, relativeDate is a whole number of days,
	 * truncated by intValue. With a unit, seconds = numerator × relativeDate ÷ denominator,
	 * rounded half up to 0 decimals. For example, numerator 3600, denominator 1 and 2.5 give 9000
	 * seconds; numerator 1, denominator 60 and 90 give 1.5, which rounds to 2.
	 */
	public Date getDate(Long relativeDateUnitID, BigDecimal relativeDate, Date relativeBase) throws Throwable {
		if (relativeDateUnitID <= 0) {
			return DateUtil.dateAdd("D", relativeDate.intValue(), relativeBase);
		} else {
			BK_Unit bk_Unit = BK_Unit.load(_context, relativeDateUnitID);
			// Rounding mode 4 is BigDecimal.ROUND_HALF_UP; intValue keeps only the low 32 bits if
			// the result exceeds the int range.
			int relativeDateSecend = new BigDecimal(bk_Unit.getNumerator()).multiply(relativeDate)
					.divide(new BigDecimal(bk_Unit.getDenominator()), 0, 4).intValue();
			return DateUtil.dateAdd("s", relativeDateSecend, relativeBase);
		}
	}
}
