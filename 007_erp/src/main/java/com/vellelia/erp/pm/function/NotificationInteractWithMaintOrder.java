/*
 * Links maintenance notifications and maintenance orders in both directions, copying malfunction,
 * requirement-date and problem/cause data between them and creating one document from the other.
 * feedbackMaintOrder and feedbackNotification run under the same "_IsBinding" guard: the first
 * attaches a notification to an order, adding a routing line, and the second writes order data
 * back to a notification or creates one. The static helpers setPMOrderData,
 * setOrderNotifDataFromNotif and setNoticeDataFromOrder do the field-by-field copying, and the
 * instance methods call them. createNotification4ParentUI and notificationToOrder build a new
 * document with a factory and open it as a child form of the current one.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_WorkCenter;
import com.vellelia.erp.billentity.EPM_MaintOrder_NotificationData;
import com.vellelia.erp.billentity.EPM_MaintOrder_Routing;
import com.vellelia.erp.billentity.EPM_NotificationOrder;
import com.vellelia.erp.billentity.EQM_PriorityTypePriority;
import com.vellelia.erp.billentity.EQM_QN_Item_Cause;
import com.vellelia.erp.billentity.EQM_QN_Task_Overview;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_Notification2Order;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.pm.maintorder.CreateMaintOrderFactory;
import com.vellelia.erp.pm.maintorder.MaintenanceOrderDate;
import com.vellelia.erp.pm.maintorder.PriorityUtil;
import com.vellelia.erp.pm.notification.CreateNotificationFactory;
import com.vellelia.erp.pm.utils.SimplifyUtils;
import com.vellelia.erp.qm.function.QualityNotificationFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Instance methods act on the inherited _context and its document; the static helpers work only on
 * the entities passed in.
 */
public class NotificationInteractWithMaintOrder extends EntityContextAction {
	public NotificationInteractWithMaintOrder(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 父界面为服务确认时，保存父界面的服务确认单据
	 */
	public void saveOrderConfirmationByNotification() throws Throwable {
		String parenKey = PMCommonUtils.getParentFormKey(_context);
		// The emptiness check keeps a null parent key from reaching equals; any other parent form
		// is ignored.
		if (StringUtils.isNotEmpty(parenKey) && parenKey.equals("PM_OrderConfirmation")) {
			PM_OrderConfirmation maint = PM_OrderConfirmation.parseDocument(_context.getParentDocument());
			this.save(maint);

		}

	}

	/**
	 * 当维护工单存在的时候，通知单点击 得到维护工单
	 */
	public void feedbackMaintOrder() throws Throwable {
		// The body runs through SimplifyUtils.avoidCyclicAction keyed on "_IsBinding", the same
		// key feedbackNotification uses, so both binding directions share one guard.
		SimplifyUtils.avoidCyclicAction(_context, "_IsBinding", () -> {
			PM_Notification entity = PM_Notification.parseEntity(_context);
			Long orderSOID = entity.getMaintenanceOrderSOID();
			PM_MaintenanceOrder order = PM_MaintenanceOrder.load(_context, orderSOID);
			// Nothing is saved when the notification is already the order's header notification or
			// already sits on one of its routing lines.
			if (entity.getSOID().equals(order.getNotificationSOID())) {
				return;
			}
			for (EPM_MaintOrder_Routing routing : order.epm_maintOrder_Routings()) {
				if (routing.getNotificationSOID().equals(entity.getSOID())) {
					return;
				}
			}
			// The header notification is set only while the order has none, so a second
			// notification keeps the first in the header and gets only its own routing line below.
			if (order.getNotificationSOID() <= 0) {
				order.setNotificationSOID(entity.getSOID());
				order.setNotificationDocNo(entity.getDocumentNumber());
			}
			// The source fields point to the notification in every case, including when the parent
			// is an order confirmation.
			order.setSrcOID(entity.getSOID());
			order.setSrcSOID(entity.getSOID());

			order.setSrcFormKey("PM_Notification");

			// 如果不是由服务确认进入，
			if (!PMCommonUtils.getParentFormKey(_context).equalsIgnoreCase("PM_OrderConfirmation")) {
				// 底部工序信息
				EPM_MaintOrder_Routing routing = order.newEPM_MaintOrder_Routing();
				routing.setOperationShortText(entity.getNotificationText()); // 工序短文本
				routing.setNotificationSOID(entity.getSOID()); // 通知单
				routing.setFunctionalLocationSOID(entity.getFunctionalLocationSOID()); // 技术位置
				routing.setEquipmentSOID(entity.getEquipmentSOID()); // 设备

				Long workCenterID = entity.getMainWorkCenterID();
				if (workCenterID <= 0) { // 工作中心
					workCenterID = order.getMainWorkCenterID();
				}

				routing.setWorkCenterID(workCenterID);

				Long workCenterPlantID = entity.getMainWorkCenterPlantID();
				// Same fallback for the plant: the notification's main work-center plant, else the
				// order's.
				if (workCenterPlantID <= 0)
					workCenterPlantID = order.getMainWorkCenterPlantID();
				routing.setPlantID(workCenterPlantID); // 工厂

				StatusFormula sF = new StatusFormula(order.document.getContext());
				// The activity runs only when the order carries system status I0009 on "ORI".
				if (sF.hasSystemStatus("ORI", "I0009")) {
					sF.execActivity("RMPH", "ORI");
				}

				// The check comes after the work center and plant are set and before either save.
				// A routing line with no control code throws, so neither the order nor the
				// notification is written.
				if (routing.getControlCodeID() <= 0) {
					throw new ERPException(this.getEnv(), "通知单绑定的订单工序无法确定控制码，请检查通知单的工作中心！");
				}
			}

			// The order is saved first, and its document number is then copied onto the
			// notification, which is written with directSave.
			save(order);// 订单处理
			entity.setMaintenanceOrderCode(order.getDocumentNumber());
			this.directSave(entity);
		});
	}

	/**
	 * 当维护工单存在的时候，维护工单点击得到通知单
	 */
	public void feedbackNotification() throws Throwable {
		SimplifyUtils.avoidCyclicAction(_context, "_IsBinding", () -> {
			PM_MaintenanceOrder entityOrder = PM_MaintenanceOrder.parseEntity(this._context);
			// 如果维护工单输入了通知单，则将关注信息传递到通知单上
			if (entityOrder.getNotificationSOID() > 0) {
				PM_Notification entityNotice = PM_Notification.load(_context, entityOrder.getNotificationSOID());
				// Order data overwrites the notification only while its MaintenanceOrderSOID is
				// zero or negative. Otherwise only the link to the order is updated.
				if (entityNotice.getMaintenanceOrderSOID() <= 0) {
					setNoticeDataFromOrder(entityNotice, entityOrder);
				}
				// The link to the order is set whichever branch above ran, and the notification is
				// always saved.
				entityNotice.setMaintenanceOrderSOID(entityOrder.getSOID());
				save(entityNotice);
			} else {
				// 没有通知单时，按订单类型的配置创建通知单
				Long orderTypeID = entityOrder.getOrderTypeID();
				// Notification settings are looked up by the order's type. A null result,
				// reporting not switched on, or no default notification type means no notification
				// is created.
				EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(this._context)
						.OrderTypeID(orderTypeID).load();
				// 1.通知单提报为是
				// 2.默认通知单类型存在
				// 3.维护工单上没有通知单，支持创建
				if (notificationOrder != null && notificationOrder.getIsNotification() == 1
						&& notificationOrder.getNotificationTypeID() > 0 && entityOrder.getNotificationSOID() <= 0) {
					// Creation is handed to NotificationFormula on the same context.
					new NotificationFormula(this._context).createNotificationByOrderTypeID();
				}
			}
		});
	}

	/**
	 * Copies the order's malfunction, breakdown, requirement, reporter and notification date/time
	 * fields onto the notification unconditionally, overwriting what it held. Problem and cause
	 * rows are touched only when the order has problem or cause data.
	 */
	public static void setNoticeDataFromOrder(PM_Notification noti, PM_MaintenanceOrder order) throws Throwable {
		noti.setMalfunctionStartDate(order.getMalfunctionStartDate());// 故障开始日期
		noti.setMalfunctionStartTime(order.getMalfunctionStartTime());
		noti.setMalfunctionEndDate(order.getMalfunctionEndDate());// 故障结束日期
		noti.setMalfunctionEndTime(order.getMalfunctionEndTime());
		noti.setIsBreakDown(order.getIsBreakDown());
		noti.setBreakdownDuration(order.getBreakdownDuration());// 故障时间
		noti.setBreakdownDurationUnitID(order.getBreakdownDurationUnitID());
		noti.setRequireStartDate(order.getRequireStartDate());
		noti.setRequireStartTime(order.getRequireStartTime());
		noti.setRequireEndDate(order.getRequireEndDate());
		noti.setRequireEndTime(order.getRequireEndTime());
		noti.setReporterOperatorID(order.getReporterOperatorID());
		noti.setNotificationDate(order.getNotificationDate());
		noti.setNotificationTime(order.getNotificationTime());

		// If any one of the three problem fields is non-blank, all three are copied, so blank ones
		// overwrite the overview row; a group with a blank code writes an empty code.
		if (!StringUtil.isBlankOrStrNull(order.getCodeGroupProblem())
				|| !StringUtil.isBlankOrStrNull(order.getCodeProblem())
				|| !StringUtil.isBlankOrStrNull(order.getCauseCodeNotes())) {
			// An existing overview row is reused; when singleVal yields null, a new row is added.
			EQM_QN_Task_Overview overview = SimplifyUtils.singleVal(noti.eqm_qN_Task_Overviews());
			if (overview == null) {
				overview = noti.newEQM_QN_Task_Overview();
			}
			overview.setProblemCodeGroup(order.getCodeGroupProblem());
			overview.setProblemCode(order.getCodeProblem());
			overview.setNotes(order.getCauseCodeNotes());

			if (!StringUtil.isBlankOrStrNull(order.getICCodeGroupCauses())
					|| !StringUtil.isBlankOrStrNull(order.getICCodeCauses())
					|| !StringUtil.isBlankOrStrNull(order.getICCauseText())) {

				// The cause row is the one whose POID is the overview's OID. A new row is linked
				// to that OID so the lookup finds it next time.
				EQM_QN_Item_Cause cause = SimplifyUtils.singleVal(noti.eqm_qN_Item_Causes("POID", overview.getOID()));
				if (cause == null) {
					cause = noti.newEQM_QN_Item_Cause();
					cause.setPOID(overview.getOID());
				}
				cause.setCodeGroup(order.getICCodeGroupCauses());
				cause.setCauseCode(order.getICCodeCauses());
				cause.setCauseText(order.getICCauseText());
			}
		}
	}

	/**
	 * 获得维护工单信息通知单信息
	 */
	public void createNotification4ParentUI(long orderSOID) throws Throwable {
		RichDocument doc = _context.getRichDocument();
		String notiDocNo = TypeConvertor.toString(doc.getHeadFieldValue("NotificationDocNo"));
		Long notiTypeID = TypeConvertor.toLong(doc.getHeadFieldValue("NotificationTypeID"));

		// Nothing is created unless the head carries a notification type above 0.
		if (notiTypeID <= 0) {
			return;
		}
		String sourceKey = IDLookup.getSourceKey(doc.getMetaForm());
		PM_MaintenanceOrder maint = null;
		// When the current form comes from PM_MaintenanceOrder, the order is read from the open
		// document, including unsaved edits; otherwise it is loaded by orderSOID.
		if (sourceKey.equals("PM_MaintenanceOrder")) {
			maint = PM_MaintenanceOrder.parseDocument(getDocument());
		} else {
			maint = PM_MaintenanceOrder.load(_context, orderSOID);
		}

		Long priorityID = maint.getPriorityID();
		CreateNotificationFactory factory = CreateNotificationFactory.newInstance(_context, notiTypeID, notiDocNo,
				maint);
		// The new notification takes the order's priority.
		factory.setPriorityID(priorityID);
		RichDocument noticeDoc = factory.createEntity().document;
		// The created notification is opened as a child form of the current document.
		PMCommonUtils.newFormShow(this.getDocument(), noticeDoc);
	}

	/**
	 * 通知点中创建维护工单
	 */
	public void notificationToOrder() throws Throwable {
		// The order type, planning plant, main work center and business area come from the JSON
		// parameter; the priority comes from the notification.
		PM_Notification2Order jsonData = PMCommonUtils.getJSONStrDocParaEnsure(_context,
				PM_Notification2Order.class);
		PM_Notification notice = PM_Notification.parseDocument(this.getDocument());
		Long orderTypeID = jsonData.getOrderTypeID();
		Long maintPlantID = jsonData.getPlanningPlantID();
		Long priority = notice.getPriorityID();

		CreateMaintOrderFactory creator = CreateMaintOrderFactory.newInstance(_context, maintPlantID, orderTypeID);
		creator.setPriorityID(priority);
		creator.setNotification(notice);
		creator.setMainWorkCenterID(jsonData.getMainWorkCenterID());
		RichDocument doc = creator.createDoc();
		PM_MaintenanceOrder order = null;

		Long businessAreaID = jsonData.getBusinessAreaID();
		// The business area is applied only when it is above 0. It is set as both business area
		// and original business area on the entity parsed from the created document before that
		// document is shown.
		if (businessAreaID > 0) {
			order = PM_MaintenanceOrder.parseDocument(doc);
			order.setBusinessAreaID(businessAreaID);
			order.setOrgBusinessAreaID(businessAreaID);
		}

		PMCommonUtils.newFormShow(this.getDocument(), doc);

	}

	/**
	 * 将通知单信息传递到维护工单上面
	 */
	public static void setPMOrderData(PM_MaintenanceOrder order, Long mainWorkCenterID, PM_Notification notice)
			throws Throwable {
		order.setOrderText(notice.getNotificationText());
		order.setEquipmentSOID(notice.getEquipmentSOID());
		order.setFunctionalLocationSOID(notice.getFunctionalLocationSOID());

		Long date = ERPDateUtil.getNowDateLong();
		boolean isDateTime = MaintenanceOrderDate.isContainTime(order);
		// Dates are compared as longs against today. Both required dates given: they are copied as
		// they are. Only the end: it becomes both basic dates. Only the start: that date is used,
		// but a start before today is moved to today. Times are copied only when the order type
		// carries times.
		if (notice.getRequireEndDate() > 0 && notice.getRequireStartDate() > 0) {
			order.setBasicStartDate(notice.getRequireStartDate());
			order.setBasicEndDate(notice.getRequireEndDate());
			if (isDateTime) {
				order.setBasicStartTime(PriorityUtil.getHHmmss(notice.getRequireStartTime()));
				order.setBasicEndTime(PriorityUtil.getHHmmss(notice.getRequireEndTime()));
			}
		} else if (notice.getRequireEndDate() > 0) {
			order.setBasicStartDate(notice.getRequireEndDate());
			order.setBasicEndDate(notice.getRequireEndDate());
			if (isDateTime) {
				order.setBasicStartTime(PriorityUtil.getHHmmss(notice.getRequireEndTime()));
				order.setBasicEndTime(PriorityUtil.getHHmmss(notice.getRequireEndTime()));
			}
		} else if (notice.getRequireStartDate() > 0) {
			if (notice.getRequireStartDate() < date) {
				order.setBasicStartDate(date);
				order.setBasicEndDate(date);
			} else {
				order.setBasicStartDate(notice.getRequireStartDate());
				order.setBasicEndDate(notice.getRequireStartDate());
			}
			if (isDateTime) {
				order.setBasicStartTime(PriorityUtil.getHHmmss(notice.getRequireStartTime()));
				if (notice.getRequireStartDate() < date) {
					// A start two days before today gives today as both basic dates, the
					// notification's start time and end time 235959, the end of the current day.
					order.setBasicEndTime("235959");
				} else {
					order.setBasicEndTime(PriorityUtil.getHHmmss(notice.getRequireStartTime()));
				}
			}
		}

		// With no required dates at all, only the end date falls back to today; the start date is
		// left as it was.
		if (order.getBasicEndDate() <= 0) {
			order.setBasicEndDate(ERPDateUtil.getNowDateLong());
		}

		setOrderNotifDataFromNotif(order, notice);

		// The explicit work center wins when it is above 0. The plant then comes from the loaded
		// work center, else the notification's work-center plant, else the order's planning plant.
		// For example, no work center and plant 0 on the notification give the planning plant.
		Long workCenterID = mainWorkCenterID > 0 ? mainWorkCenterID : notice.getMainWorkCenterID();
		Long workCenterPlantID = null;

		if (workCenterID > 0) {
			BK_WorkCenter workCenter = BK_WorkCenter.load(order.document.getContext(), workCenterID);
			workCenterPlantID = workCenter.getPlantID();
		} else if (notice.getMainWorkCenterPlantID() <= 0) {
			workCenterPlantID = order.getPlanningPlantID();
		} else {
			workCenterPlantID = notice.getMainWorkCenterPlantID();
		}
		order.setMainWorkCenterPlantID(workCenterPlantID);

		order.setMainWorkCenterID(workCenterID);
		order.setPlannerGroupID(notice.getPlannerGroupID());
		order.setResponsibleOperatorID(notice.getResponsiOperatorID());
		order.setSrcOID(notice.getSOID());
		order.setSrcSOID(notice.getSOID());
		order.setSrcFormKey("PM_Notification");

		// The notification's business area fills both the original and the current business area
		// field.
		Long businessAreaID = notice.getBusinessAreaID();
		order.setOrgBusinessAreaID(businessAreaID);

		order.setMaintPlantID(notice.getMaintPlantID());
		order.setLocationID(notice.getLocationID());
		order.setRoom(notice.getRoom());
		order.setPlantSectionID(notice.getPlantSectionID());
		order.setWorkCenterID(notice.getWorkCenterID());
		order.setABCIndicatorID(notice.getABCIndicatorID());
		order.setCompanyCodeID(notice.getCompanyCodeID());
		order.setControllingAreaID(notice.getControllingAreaID());
		order.setAssetCardSOID(notice.getAssetCardSOID());
		order.setBusinessAreaID(businessAreaID);
		order.setCostCenterID(notice.getCostCenterID());
		order.setWBSElementID(notice.getWBSElementID());

		// Assumes the order already has at least one routing line; only the first is filled.
		EPM_MaintOrder_Routing routing = order.epm_maintOrder_Routings().get(0);
		routing.setOperationShortText(notice.getNotificationText());
		routing.setPlantID(workCenterPlantID);
		routing.setWorkCenterID(workCenterID);
		routing.setNotificationSOID(notice.getSOID());
		routing.setEquipmentSOID(notice.getEquipmentSOID());
		routing.setFunctionalLocationSOID(notice.getFunctionalLocationSOID());
		// The routing line's source points to the order, while the header's source points to the
		// notification.
		routing.setSrcOID(order.getSOID());
		routing.setSrcSOID(order.getSOID());

		routing.setSrcFormKey("PM_MaintenanceOrder");

		// General data is recomputed only after every header and routing field above is set, on a
		// context built from the order entity.
		MaintenanceOrderFormula formula = new MaintenanceOrderFormula(PMCommonUtils.getCtxByEntity(order));
		formula.processGeneralData();
	}

	public static void setStartEndDateValue(RichDocumentContext context, Long priorityID, RichDocument doc)
			throws Throwable {
		// A priority of 0 or less leaves the four required date/time head fields untouched.
		if (priorityID <= 0) {
			return;
		}
		EQM_PriorityTypePriority priority = EQM_PriorityTypePriority.load(context, priorityID);// 优先级

		Date now = ERPDateUtil.getNowDate();
		Long startDateUnit = priority.getRelativeStartDateUnitID();
		Long endDateUnit = priority.getRelativeEndDateUnitID();
		QualityNotificationFormula qMaintOrderFormula = new QualityNotificationFormula(context);
		// Start and end are each offset from now by the priority's relative amount in its own
		// unit; the unit conversion is done by QualityNotificationFormula.getDate.
		java.util.Date startDate = qMaintOrderFormula.getDate(startDateUnit, java.math.BigDecimal.valueOf(priority.getRelativeStartDate()), now);
		java.util.Date endDate = qMaintOrderFormula.getDate(endDateUnit, java.math.BigDecimal.valueOf(priority.getRelativeEndDate()), now);

		// Dates are stored as yyyyMMdd longs and times as HHmmss strings; a result at 14:30:05
		// gives "143005".
		Long startDt = TypeConvertor.toLong(ERPDateUtil.format(startDate, "yyyyMMdd"));
		String startTm = ERPDateUtil.format(startDate, "HHmmss");

		Long endDt = TypeConvertor.toLong(ERPDateUtil.format(endDate, "yyyyMMdd"));
		String endTm = ERPDateUtil.format(endDate, "HHmmss");

		doc.setHeadFieldValue("RequireStartDate", startDt);
		doc.setHeadFieldValue("RequireStartTime", startTm);
		doc.setHeadFieldValue("RequireEndDate", endDt);
		doc.setHeadFieldValue("RequireEndTime", endTm);
	}

	/**
	 * 填充通知单数据
	 */
	public DataTable fillNotificationData() throws Throwable {

		// A fresh notification-data table is built from the maintenance-order form metadata and
		// replaces the document's table. One detail row is appended so the entity has a row to
		// write into.
		DataTable table = ERPDataTableUtil.generateDataTable(
				this._context.getMetaFactory().getMetaForm("PM_MaintenanceOrder"),
				"EPM_MaintOrder_NotificationData");
		getDocument().setDataTable("EPM_MaintOrder_NotificationData", table);
		this.getDocument().appendDetail("EPM_MaintOrder_NotificationData");

		PM_MaintenanceOrder orderEntity = PM_MaintenanceOrder.parseDocument(getDocument());
		// Without a notification the table is returned with its single empty row.
		if (orderEntity.getNotificationSOID() > 0) {
			PM_Notification notice = PM_Notification.load(this._context, orderEntity.getNotificationSOID());
			setOrderNotifDataFromNotif(orderEntity, notice);
		}

		table.batchUpdate();
		return table;
	}

	/**
	 * 在当前维护订单中填充通知单数据
	 * 
	 * @param order
	 * @param notice
	 * @throws Throwable
	 */
	public static void setOrderNotifDataFromNotif(PM_MaintenanceOrder order, PM_Notification notice) throws Throwable {

		// Writes to the order's single notification-data row. Header fields are always copied,
		// even when they are empty on the notification.
		EPM_MaintOrder_NotificationData notifData = order.epm_maintOrder_NotificationData();

		notifData.setMalfunctionStartDate(notice.getMalfunctionStartDate());// 故障开始日期
		notifData.setMalfunctionStartTime(notice.getMalfunctionStartTime());
		notifData.setMalfunctionEndDate(notice.getMalfunctionEndDate());// 故障结束日期
		notifData.setMalfunctionEndTime(notice.getMalfunctionEndTime());
		notifData.setBreakdownDuration(notice.getBreakdownDuration());// 故障时间
		notifData.setBreakdownDurationUnitID(notice.getBreakdownDurationUnitID());
		notifData.setRequireStartDate(notice.getRequireStartDate());
		notifData.setRequireStartTime(notice.getRequireStartTime());
		notifData.setReporterOperatorID(notice.getReporterOperatorID());// 提报人
		notifData.setRequireEndDate(notice.getRequireEndDate());
		notifData.setRequireEndTime(notice.getRequireEndTime());
		notifData.setNotificationDate(notice.getNotificationDate());
		notifData.setNotificationTime(notice.getNotificationTime());
		notifData.setIsBreakDown(notice.getIsBreakDown());
		notifData.setCatalogProfileID(notice.getCatalogProfileID());

		// 存在问题记录的时候才进行拷贝
		EQM_QN_Task_Overview overview = SimplifyUtils.singleVal(notice.eqm_qN_Task_Overviews());
		// Problem and cause fields are copied only when the matching rows exist. Otherwise the row
		// keeps the problem and cause values it already had.
		if (overview != null) {
			notifData.setCodeGroupProblem(overview.getProblemCodeGroup());
			notifData.setCodeProblem(overview.getProblemCode());
			notifData.setCauseCodeNotes(overview.getNotes());
			// 存在缺陷信息的时候在进行拷贝
			EQM_QN_Item_Cause cause = SimplifyUtils.singleVal(notice.eqm_qN_Item_Causes("POID", overview.getOID()));
			if (cause != null) {
				notifData.setICCodeGroupCauses(cause.getCodeGroup());
				notifData.setICCodeCauses(cause.getCauseCode());
				notifData.setICCauseText(cause.getCauseText());
			}
		}
	}
}
