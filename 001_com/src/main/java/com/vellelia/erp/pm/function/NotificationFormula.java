/*
 * Links plant-maintenance notifications with maintenance orders in both directions. It seeds a
 * notification's system-status rows, switches individual status flags, and rebuilds the
 * space-separated status text from the selected codes. It can create a notification from an order
 * or an order from a notification; the new bill is opened by appending a NewFormShow UI command
 * that carries the serialized document. Calls share state through context parameters: "_PmOrder"
 * carries the order ID, "_srcBillKey" marks a save that starts from an order confirmation, and
 * "_CatalogProfileID" hands the catalog profile to a new order. Status edits follow a
 * set-then-render order, so setNotificationStatus must be followed by updateStatus for the header
 * text to match the flags.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EPM_MaintenanceOrder_Routing;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_NotificationOrder;
import com.vellelia.erp.billentity.EPM_OrderType2MaintenancePlant;
import com.vellelia.erp.billentity.EQM_NotificationType;
import com.vellelia.erp.billentity.EQM_PriorityTypesPriorities;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Cause;
import com.vellelia.erp.billentity.EQM_QualNotif_Items_Overview;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CreateNotification;
import com.vellelia.erp.billentity.PM_Equipment;
import com.vellelia.erp.billentity.PM_FunctionalLocation;
import com.vellelia.erp.billentity.PM_MaintenanceOrder;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_NotificationComplete;
import com.vellelia.erp.billentity.PM_OrderConfirmation;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.qm.function.QualityNotificationFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.json.JSONObject;

/**
 * Formula actions that read and write bills through the rich-document context held by the base
 * class in _context, including its parent document and parameters.
 */
public class NotificationFormula extends EntityContextAction {

	/**
	 * The context passed here is the only source of the current document, parent document and
	 * parameters that every method below reads.
	 */
	public NotificationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Sets the select flag on each of the current notification's status rows whose SystemStatus
	 * code equals systemStatusCode exactly, which is case-sensitive. Each row's status is loaded
	 * by ID to read its code. Rows that do not match are left unchanged, and if no row matches
	 * nothing changes. The NotificationStatus header text is not rebuilt here, so callers run
	 * updateStatus afterwards, as setNotificationFlag and Notification4MaintenanceOrder do.
	 */
	@FunctionSetValue
	public void setNotificationStatus(String systemStatusCode, int isStatusSelect) throws Throwable {
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = notification.egs_objectSystemStatus4Bills();

		for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills) {
			Long systemStatusID = egs_objectSystemStatus4Bill.getSystemStatusID();
			SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
			String code = systemStatus.getCode();
			if (code.equals(systemStatusCode)) {
				egs_objectSystemStatus4Bill.setIsStatusSelect(isStatusSelect);
			}
		}
	}

	/**
	 * Rebuilds the header NotificationStatus from the rows whose flag is above zero, in row order,
	 * joining their codes with single spaces. For example, rows ORAS=1, OSNO=0 and NOPR=1 give
	 * "ORAS NOPR". If no row is selected, the text becomes an empty string.
	 */
	@FunctionSetValue
	public void updateStatus() throws Throwable {
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = notification.egs_objectSystemStatus4Bills();

		String systemStatusText = "";
		for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills) {
			int isStatusSelect = egs_objectSystemStatus4Bill.getIsStatusSelect();
			if (isStatusSelect > 0) {
				Long systemStatusID = egs_objectSystemStatus4Bill.getSystemStatusID();
				SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
				String code = systemStatus.getCode();
				systemStatusText = systemStatusText + code + " ";
			}
		}
		// The trailing space is cut only when something was appended; on an empty string, length()
		// - 1 would be -1 and substring would throw.
		if (!systemStatusText.equals("")) {
			systemStatusText = systemStatusText.substring(0, systemStatusText.length() - 1);
		}
		notification.setNotificationStatus(systemStatusText);
	}

	/**
	 * Attaches the current notification to the order named by its MaintenanceOrderID. It writes
	 * the header link when the order has none, adds one routing row for the notification, saves
	 * the order, then advances the notification's status flags and saves the notification. It
	 * returns early, without saving anything, when the order already points to this notification
	 * or a routing row already carries it.
	 */
	public void Notification4MaintenanceOrder() throws Throwable {
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		Long maintenanceOrderID = notification.getMaintenanceOrderID();
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.load(this._context, maintenanceOrderID);
		// The order stays in not-run mode for the early exits and the header link writes, and is
		// switched back on only once a new routing row is certain to be added.
		maintenanceOrder.setNotRunValueChanged();
		Long notificationID1 = maintenanceOrder.getNotificationID();// 获取维护订单上的通知单ID
		Long billID = notification.getBillID();// 获取通知单上的ID

		// Returning here also skips the status changes at the end, so a notification that is
		// already the order's header notification keeps its current flags.
		if (billID.equals(notificationID1)) {// 通知单上的ID与通知单ID相等了
			return;
		}

		// "_PmOrder" is set to the order ID by createNotification and by the parameterless
		// saveMaintenanceOrderFromNotification when the flow starts from an order screen.
		Long castNotificationID = TypeConvertor.toLong(this._context.getParas("_PmOrder"));// 获取参数上的ID
		String maintenanceOrderNotificationCode = maintenanceOrder.getNotificationCode();// 获取维护订单上的通知单号
		// The header link is written only while the order has no notification number. This lets an
		// order keep its first linked notification in the header, while later notifications are
		// attached only through routing rows.
		if (castNotificationID > 0 && maintenanceOrderNotificationCode.equals("")) {
			maintenanceOrder.setNotificationID(billID);// 保存通知单ID到维护订单上
			maintenanceOrder.setNotificationCode(notification.getDocumentNumber());// 保存通知单单号到维护订单上
		}

		// 行表中已有该通知单的记录时，不重复创建行表记录
		List<EPM_MaintenanceOrder_Routing> epm_maintenanceOrder_Routings = maintenanceOrder.epm_maintenanceOrder_Routings();
		// This is a duplicate guard. If any routing row already carries this notification's ID,
		// the method returns before saving, so repeated calls neither add a second row nor advance
		// the statuses again.
		for (EPM_MaintenanceOrder_Routing epm_maintenanceOrder_Routing : epm_maintenanceOrder_Routings) {
			Long routingNotificationID = epm_maintenanceOrder_Routing.getNotificationID();
			if (routingNotificationID.equals(billID)) {
				return;
			}
		}

		maintenanceOrder.setRunValueChanged();
		
		String srcBillKey = TypeConvertor.toString(this._context.getParas("_srcBillKey"));
		// When the save comes from an order confirmation, a flag set by the parameterless
		// saveMaintenanceOrderFromNotification, no routing row is added. The order is still saved,
		// and the notification's flags still advance.
		if(!srcBillKey.equalsIgnoreCase("PM_OrderConfirmation")) {//来源不是维护工单确认时，创建维护工单行
			EPM_MaintenanceOrder_Routing epm_maintenanceOrder_Routing = maintenanceOrder.newEPM_MaintenanceOrder_Routing(); // 更新维护订单行明细
			// The short text is written with the order's run-value-changed mode off, and the mode
			// is restored before the other row fields are set.
			maintenanceOrder.setNotRunValueChanged();
			epm_maintenanceOrder_Routing.setOperationShortText(notification.getDescription()); // 操作短文本
			maintenanceOrder.setRunValueChanged();
			// The process number is (routing list size + 1) * 10, left-padded to four digits. With
			// 2 rows, 30 becomes "000030" and then "0030". Values above 9999 keep only the last
			// four digits, so 10010 becomes "0010".
			int iltype = (epm_maintenanceOrder_Routings.size() + 1) * 10;
			String str = "0000" + TypeConvertor.toString(iltype);
			String processNo = str.substring(str.length() - 4, str.length());
			epm_maintenanceOrder_Routing.setProcessNo(processNo); // 过程号
			epm_maintenanceOrder_Routing.setNotificationID(billID);// 通知单号
			epm_maintenanceOrder_Routing.setFunctionalLocationID(notification.getFunctionalLocationID());// 功能位置
			epm_maintenanceOrder_Routing.setEquipmentID(notification.getEquipmentID());// 设备
			MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(this._context);
			// Passes the order and the new row's OID to MaintenanceOrderFormula so that row-level
			// system status is set up for this routing row.
			maintenanceOrderFormula.pmOrderProcessStatus_Add(maintenanceOrder, epm_maintenanceOrder_Routing.getOID()); // 初始化系统状态
			// The row's status text mirrors the order header. CRTD is tested first, so a header
			// containing both codes gives "CRTD". A header containing neither leaves the text
			// untouched here.
			if (maintenanceOrder.getOrderStatus().contains("CRTD")) {
				maintenanceOrder.epm_maintenanceOrder_Routing(epm_maintenanceOrder_Routing.getOID()).setSystemStatusText("CRTD");
			} else if (maintenanceOrder.getOrderStatus().contains("REL")) { // 状态为REL时
				maintenanceOrder.epm_maintenanceOrder_Routing(epm_maintenanceOrder_Routing.getOID()).setSystemStatusText("REL");
			}
			// Work center and plant each fall back to the order header value when the
			// notification's value is zero or less.
			Long workCenterID = notification.getMainWorkCenterID();// 获取通知单主机工作中心，没有时取维护订单上的
			if (workCenterID <= 0) {
				workCenterID = maintenanceOrder.getMainWorkCenterID();
			}
			epm_maintenanceOrder_Routing.setWorkCenterID(workCenterID);// 设置工作中心
			Long mainWorkCenterPlantID = notification.getMainWorkCenterPlantID(); // 获取主机工作中心工厂
			if (mainWorkCenterPlantID <= 0) {
				mainWorkCenterPlantID = maintenanceOrder.getMainWorkCenterPlantID();
			}
			epm_maintenanceOrder_Routing.setPlantID(mainWorkCenterPlantID); // 保存主机工作中心工厂
			
			//取维护工厂和单据类型对应下的控制码
			EPM_OrderType2MaintenancePlant ordertype2Plant = EPM_OrderType2MaintenancePlant.loader(this._context).MaintenancePlantID(mainWorkCenterPlantID).OrderTypeID(maintenanceOrder.getOrderTypesID()).load();
			// The control code comes from the mapping of the plant chosen above and the order
			// type. When no mapping exists, or its code is zero or less, the order's first control
			// code is used instead.
			if(ordertype2Plant != null) {
				epm_maintenanceOrder_Routing.setControlCodeID(ordertype2Plant.getControlCode());//设置控制码
			}
			if (epm_maintenanceOrder_Routing.getControlCodeID() <= 0) { //如果没取到，则取维护工单上的
				epm_maintenanceOrder_Routing.setControlCodeID(maintenanceOrder.getFirstControlCodeID());
			}

			// contains("CNF") also matches "PCNF", so an order already showing "REL PCNF" enters
			// this branch again and keeps PCNF on and CNF off. Both get(0) calls require the order
			// to have PCNF and CNF status rows; with none, the call throws
			// IndexOutOfBoundsException.
			if (maintenanceOrder.getOrderStatus().contains("CNF")) {// 如果状态 包含CNF 则将 已确认 清除，启用部分已确认
				List<EGS_ObjectSystemStatus4Bill> pcnfObjectSystemStatus4Bills = maintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "PCNF");// 获取部分已确认
				EGS_ObjectSystemStatus4Bill pcnfObjectSystemStatus4Bill2 = pcnfObjectSystemStatus4Bills.get(0);
				pcnfObjectSystemStatus4Bill2.setIsStatusSelect(1);// 设置部分已确认标志，启用

				List<EGS_ObjectSystemStatus4Bill> cnfObjectSystemStatus4Bills = maintenanceOrder.egs_objectSystemStatus4Bills("SystemStatusCode", "CNF");// 获取已确认
				EGS_ObjectSystemStatus4Bill cnfObjectSystemStatus4Bill2 = cnfObjectSystemStatus4Bills.get(0);
				cnfObjectSystemStatus4Bill2.setIsStatusSelect(0);// 设置已确认标志，禁用

				// Uses the same join as updateStatus, but over the order's own status rows, and
				// the result goes to OrderStatus.
				String systemStatusText = "";
				List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = maintenanceOrder.egs_objectSystemStatus4Bills();
				for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills) {
					int isStatusSelect = egs_objectSystemStatus4Bill.getIsStatusSelect();
					if (isStatusSelect > 0) {
						Long systemStatusID = egs_objectSystemStatus4Bill.getSystemStatusID();
						SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
						String code = systemStatus.getCode();
						systemStatusText = systemStatusText + code + " ";
					}
				}
				if (!systemStatusText.equals("")) {
					systemStatusText = systemStatusText.substring(0, systemStatusText.length() - 1);
				}
				maintenanceOrder.setOrderStatus(systemStatusText);
			}
		}

		// The order is saved before the notification. The four flag changes then run against the
		// notification in the context, and updateStatus must come after them so that
		// NotificationStatus matches before the notification is saved.
		save(maintenanceOrder); // 保存维护订单
		// Net effect: OSNO and NOPO are cleared, and ORAS and NOPR are selected. With no other
		// codes on, the text becomes those two codes in row order, for example "ORAS NOPR".
		setNotificationStatus("OSNO", 0); // 设置通知单状态 由未处理-->处理
		setNotificationStatus("ORAS", 1);
		setNotificationStatus("NOPR", 1);
		setNotificationStatus("NOPO", 0);
		updateStatus();
		directSave(notification);// 直接保存通知单
	}

	/**
	 * 保存维护订单
	 * 
	 * @throws Throwable
	 */
	public void saveMaintenanceOrderFromNotification(PM_MaintenanceOrder maintenanceOrder,
													 DataTable epm_maintenanceOrderHead,
													 DataTable epm_maintenanceOrder_Routing,
													 DataTable epm_maintenanceOrderObjects,
													 DataTable epm_maintenanceOrderRelations,
													 DataTable epm_maintenanceOrder_BOM,
													 DataTable epm_pmOrder_RoutStatus,
													 DataTable egs_objectSystemStatus4Bill,
													 DataTable emm_pm_servicesDtl) throws Throwable {

		// Replaces eight tables of the order's rich document with the tables passed in, saves the
		// order, then records the saved order's bill ID on the current notification and blanks its
		// MaintenanceOrderCode head field. The notification itself is not saved here.
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		RichDocument maintenanceOrderDocument = maintenanceOrder.document; // 获取富文档对象
		maintenanceOrderDocument.setDataTable("EPM_MaintenanceOrderHead", epm_maintenanceOrderHead); // 用传入的数据填充富文档
		maintenanceOrderDocument.setDataTable("EPM_MaintenanceOrder_Routing", epm_maintenanceOrder_Routing);
		maintenanceOrderDocument.setDataTable("EPM_MaintenanceOrderObjects", epm_maintenanceOrderObjects);
		maintenanceOrderDocument.setDataTable("EPM_MaintenanceOrderRelations", epm_maintenanceOrderRelations);
		maintenanceOrderDocument.setDataTable("EPM_MaintenanceOrder_BOM", epm_maintenanceOrder_BOM);
		maintenanceOrderDocument.setDataTable("EPM_PMOrder_RoutStatus", epm_pmOrder_RoutStatus);
		maintenanceOrderDocument.setDataTable("EGS_ObjectSystemStatus4Bill", egs_objectSystemStatus4Bill);
		maintenanceOrderDocument.setDataTable("EMM_PM_ServicesDtl", emm_pm_servicesDtl);

		// The bill ID is read only after this save, so the notification receives the ID of the
		// order as saved.
		directSave(maintenanceOrder); // 保存维护订单

		notification.setMaintenanceOrderID(maintenanceOrder.getBillID()); // 更新维护订单ID
		notification.document.setHeadFieldValue("MaintenanceOrderCode", ""); // 清除维护订单号赋值
	}

	/**
	 * Creates a notification for the current order when the order type's EPM_NotificationOrder
	 * mapping exists, its IsNotification flag is set, and its notification type is positive. It
	 * acts only when the order has no notification yet, so it never replaces an existing link.
	 * Fields are copied from the order, ORAS and NOPR are selected, the order is given the new ID
	 * and number in memory, and only the notification is saved.
	 */
	public void createNotificationByOrderTypeID() throws Throwable {
		PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseDocument(this.getDocument());
		EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(this._context).OrderTypeID(maintenanceOrder.getOrderTypesID()).load();
		if (notificationOrder == null || notificationOrder.getIsNotification() == 0 || notificationOrder.getNotificationTypeID() <= 0) { //判断通知类型是否为空或者维护订单类型中‘创建通知单’标记是否被选中
			return;
		}
		PM_Notification notification = null;
		Long maintenanceOrderNotificationID = maintenanceOrder.getNotificationID(); // 获取维护订单中通知单ID
		if(maintenanceOrderNotificationID <=0) { //当维护工单上无通知单，创建通知单
			notification = newBillEntity(PM_Notification.class);
			// The notification's run-value-changed mode is off for the whole copy below, so each
			// setter writes only its own field.
			notification.setNotRunValueChanged();
			// The number is drawn once from DocumentNumberUtil for the DocumentNumber field. The
			// same value is later written to the order's NotificationCode, so both bills show the
			// same number.
			String documentNumber = DocumentNumberUtil.getDocNumber(this.getMidContext(), notification.document, "DocumentNumber");
			notification.setDocumentNumber(documentNumber);
			notification.setNotificationText(maintenanceOrder.getOrderText());
			notification.setDescription(maintenanceOrder.getOrderText());

			// Status flags are set through NotificationStatusFormula, and the header text is
			// rendered from the same object right away, so the text matches the flags before
			// saving.
			NotificationStatusFormula notificationStatusFormula = new NotificationStatusFormula(this._context);
			notificationStatusFormula.setSelect(notification, "ORAS");
			notificationStatusFormula.setSelect(notification, "NOPR");
			String notificationStatus = notificationStatusFormula.getSystemStatusText(notification);
			notification.setNotificationStatus(notificationStatus);

			notification.setNotificationTypeID(notificationOrder.getNotificationTypeID()); // 通知类型为订单类型对应的通知类型
			notification.setWorkCenterID(maintenanceOrder.getWorkCenterID()); // 工作中心
			notification.setPlannerGrouPlantID(maintenanceOrder.getPlannerGrouPlantID()); // 工厂
			notification.setMainWorkCenterID(maintenanceOrder.getMainWorkCenterID()); // 工作中心
			notification.setMainWorkCenterPlantID(maintenanceOrder.getMainWorkCenterPlantID()); // 工厂
			notification.setResponsiOperatorID(maintenanceOrder.getResponsiOperatorID()); // 施工操作者/负责操作者

			notification.setMaintenanceOrderID(maintenanceOrder.getBillID()); // 维护订单ID
			notification.setDocumentDate(maintenanceOrder.getDocumentDate()); // 单据日期
			notification.setCreator(maintenanceOrder.getCreator()); // 创建人
			notification.setClientID(maintenanceOrder.getClientID()); // 集团ID
			notification.setEquipmentID(maintenanceOrder.getEquipmentID()); // 设备
			notification.setFunctionalLocationID(maintenanceOrder.getFunctionalLocationID()); // 功能位置
			
			// Malfunction, breakdown, duration unit, requirement and reporting fields are copied
			// one-to-one from the order.
			notification.setUII(maintenanceOrder.getUII()); 
			notification.setMalfunctionStartDate(maintenanceOrder.getMalfunctionStartDate());
			notification.setMalfunctionStartTime(maintenanceOrder.getMalfunctionStartTime());
			notification.setMalfunctionEndDate(maintenanceOrder.getMalfunctionEndDate());
			notification.setMalfunctionEndTime(maintenanceOrder.getMalfunctionEndTime());
			notification.setIsBreakDown(maintenanceOrder.getIsBreakDown());
			notification.setBreakdownDuration(maintenanceOrder.getBreakdownDuration());
			notification.setDurationUnitID(maintenanceOrder.getDurationUnitID());  //维护订单 持续时间单位 
			notification.setRequireStartDate(maintenanceOrder.getRequireStartDate());
			notification.setRequireStartTime(maintenanceOrder.getRequireStartTime());
			notification.setRequireEndDate(maintenanceOrder.getRequireEndDate());
			notification.setRequireEndTime(maintenanceOrder.getRequireEndTime());
			notification.setReporterID(maintenanceOrder.getReporterID());
			notification.setNotificationDate(maintenanceOrder.getNotificationDate());
			notification.setNotificationTime(maintenanceOrder.getNotificationTime());
			
			//为通知单上行表附默认值
			if(!maintenanceOrder.getCodeGroupProblem().equals("") || !maintenanceOrder.getCodeProblem().equals("") ||
					!maintenanceOrder.getTextItem().equals("")) {
				// A problem row is created only when the order has a problem code group, problem
				// code or item text. A cause row is created only inside that branch and is linked
				// to the problem row by POID, so cause data without problem data is not copied.
				// The equals("") tests expect these getters to return non-null strings.
				EQM_QualNotif_Items_Overview overview = notification.newEQM_QualNotif_Items_Overview();
				overview.setCodeGroupProblem(maintenanceOrder.getCodeGroupProblem());
				overview.setCodeProblem(maintenanceOrder.getCodeProblem());
				overview.setText(maintenanceOrder.getTextItem());
				
				if(!maintenanceOrder.getICCodeGroupCauses().equals("") || !maintenanceOrder.getICCodeCauses().equals("") ||
						!maintenanceOrder.getICCauseText().equals("")) {
					EQM_QualNotif_Items_Cause cause = notification.newEQM_QualNotif_Items_Cause();
					cause.setPOID(overview.getOID());
					cause.setCodeGroup_Causes(maintenanceOrder.getICCodeGroupCauses());
					cause.setCode_Causes(maintenanceOrder.getICCodeCauses());
					cause.setCauseText(maintenanceOrder.getICCauseText());
				}
			}

			// The order's link fields are written in not-run mode. Only the notification is saved
			// below, so these order changes remain on the in-memory order document.
			maintenanceOrder.setNotRunValueChanged();
			maintenanceOrder.setNotificationID(notification.getBillID()); // 设置通知单ID
			maintenanceOrder.setNotificationCode(documentNumber); // 保存通知单号到订单
			
			directSave(notification);
		}
	}

	/**
	 * 根据参数创建通知单并打开通知单界面
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void createNotification() throws Throwable {
		// Takes the notification number and type from the current document's head when "_PmOrder"
		// is positive or a parent document exists. Otherwise it reads them from the
		// PM_CreateNotification entity. It then builds a new PM_Notification document, fills it
		// from the order when one is available, and asks the UI to show it.
		RichDocument currentDocument = this._context.getRichDocument();
		String documentNumber = "";
		Long notificationTypeID = 0L;
		Long maintenanceOrderID = TypeConvertor.toLong(this._context.getParas("_PmOrder"));// 获取参数上的ID
		// The condition uses ||, so a parent document alone is enough to read from the current
		// document's head fields.
		if (maintenanceOrderID > 0 || this._context.getParentDocument() != null) {
			documentNumber = TypeConvertor.toString(currentDocument.getHeadFieldValue("NotificationNo"));
			notificationTypeID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("NotificationTypeID"));
		} else {
			PM_CreateNotification createNotification = PM_CreateNotification.parseEntity(this._context);
			documentNumber = createNotification.getNotificationNo();
			notificationTypeID = createNotification.getNotificationTypeID();
		}

		RichDocument document = MidContextTool.newDocument(this._context, "PM_Notification"); // 创建富档对象
		if (maintenanceOrderID > 0) {// 从维护订单界面执行通知单创建
			document.setHeadFieldValue("MaintenanceOrderID", maintenanceOrderID);// 设置维护订单
			PM_MaintenanceOrder inst = PM_MaintenanceOrder.load(this._context, maintenanceOrderID);
			PM_Notification notification = PM_Notification.parseDocument(document);
			// This branch reads the parent document's form, so it requires a parent document
			// whenever "_PmOrder" is positive.
			String sourceKey = ERPMetaFormUtil.getSourceKey(this._context.getParentDocument().getMetaForm());// 获取主界面标识
			// When the parent is the order's main screen, the order ID is written back to
			// "_PmOrder" for that screen. From any other parent, the order's number is stored on
			// the new notification instead.
			if (sourceKey.equals("PM_MaintenanceOrder")) { // 从主界面新增通知单
				this._context.setParas("_PmOrder", maintenanceOrderID); // 把值传递给主界面
			} else {
				notification.setMaintenanceOrderCode(inst.getDocumentNumber()); // 维护订单号
			}
			setNotificationData(inst, notification);
		} else if (maintenanceOrderID <= 0 && this._context.getParentDocument() != null) { // 维护订单界面新增订单的情况
			// When the parent order has no ID yet, a fixed MaintenanceOrderCode literal is
			// written, and the order data is parsed from the parent document rather than loaded.
			document.setHeadFieldValue("MaintenanceOrderCode", "%00000000001"); 
			PM_MaintenanceOrder inst = PM_MaintenanceOrder.parseDocument(this._context.getParentDocument()); // 维护定单
			PM_Notification notification = PM_Notification.parseDocument(document);
			setNotificationData(inst, notification);
		}
		// Number and type are written last, after the order data has been copied.
		document.setHeadFieldValue("DocumentNumber", documentNumber);
		document.setHeadFieldValue("NotificationTypeID", notificationTypeID);

		// The current document only receives a NewFormShow command holding the form key and the
		// new document's JSON; nothing is saved.
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", "PM_Notification");
		jsonObj.put("doc", document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
	}

	
	/**
	 * Returns the raw column value of a notification head field. The form field key is mapped to a
	 * column key through the PM_Notification form's IDLookup, and that column is read from the
	 * loaded head row. It returns null for an ID of zero or less, and when the field key has no
	 * column key.
	 */
	public Object getNotificationProp(Long notificationID, String fieldKey) throws Throwable {// 根据辅助属性获取通知单属性值
		if (notificationID <= 0)
			return null;
		EPM_NotificationHead notification = EPM_NotificationHead.load(this._context, notificationID);
		IDLookup idLookup = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PM_Notification"));
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (!StringUtil.isBlankOrStrNull(columnKey)) {
			Object result = notification.rst.getObject(columnKey);
			return result;
		} else
			return null;
	}

	/**
	 * Seeds status rows only when the notification has none, so a second call keeps the existing
	 * flags. One row is added per status configured on the PM notification object type, in that
	 * order, and only OSNO (compared case-insensitively) starts selected. The NotificationStatus
	 * text is not rendered here.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void pmStatusAdd() throws Throwable {
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = notification.egs_objectSystemStatus4Bills();
		if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bills.size() > 0) {
			return;
		}
		ObjectType objectType = ObjectType.loader(this._context).loadByCode(Constant4SystemStatus.Object_Type_PM_Notification);
		List<EGS_ObjectTypeStatus> egs_objectTypeStatuss = objectType.egs_objectTypeStatuss();

		for (EGS_ObjectTypeStatus egs_objectTypeStatus : egs_objectTypeStatuss) {
			EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill = notification.newEGS_ObjectSystemStatus4Bill();
			Long systemStatusID = egs_objectTypeStatus.getSystemStatusID();
			egs_objectSystemStatus4Bill.setSystemStatusID(systemStatusID);
			SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
			egs_objectSystemStatus4Bill.setSystemStatusCode(systemStatus.getCode());
			egs_objectSystemStatus4Bill.setSystemStatusCaption(egs_objectTypeStatus.getCaption());
			if (systemStatus.getCode().equalsIgnoreCase("OSNO")) {
				egs_objectSystemStatus4Bill.setIsStatusSelect(1);
			} else {
				egs_objectSystemStatus4Bill.setIsStatusSelect(0);
			}
		}
	}

	/**
	 * Builds the same space-joined text as updateStatus, for example "ORAS NOPR", but returns it
	 * without writing the header.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String getStatus() throws Throwable {
		String systemStatusText = "";
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = notification.egs_objectSystemStatus4Bills();
		for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills) {
			int isStatusSelect = egs_objectSystemStatus4Bill.getIsStatusSelect();
			if (isStatusSelect > 0) {
				Long systemStatusID = egs_objectSystemStatus4Bill.getSystemStatusID();
				SystemStatus systemStatus = SystemStatus.load(this._context, systemStatusID);
				String code = systemStatus.getCode();
				systemStatusText = systemStatusText + code + " ";
			}
		}

		if (!systemStatusText.equals("")) {
			systemStatusText = systemStatusText.substring(0, systemStatusText.length() - 1);
		}
		return systemStatusText;
	}
	
	/**
	 * Runs the flag change and the text rebuild in the required order, so one call keeps the flags
	 * and NotificationStatus in step.
	 */
	@FunctionSetValue
	public void setNotificationFlag(String systemStatusCode, int isStatusSelect) throws Throwable {
		this.setNotificationStatus(systemStatusCode, isStatusSelect);
		this.updateStatus();
	}
	

	/**
	 * 用父界面通知单的数据为当前“通知单转入视图”界面的相应字段赋值
	 * @throws Throwable 
	 * 
	 */
	@FunctionSetValue
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void notificationToCreateView() throws Throwable {
		// Fills the conversion view from the parent notification. OrderTypesID is first copied
		// from the notification and then replaced by the notification type's OrderTypeID when that
		// type loads, so the type's setting wins. Plant, main work center, business area and
		// maintenance plant follow.
		RichDocument currentDocument = this.getDocument();
		PM_Notification notification = PM_Notification.parseDocument(this._context.getParentDocument());
		Long longNotificationTypeID = notification.getNotificationTypeID();
		currentDocument.setHeadFieldValue("OrderTypesID", notification.getOrderTypesID());

		List<EQM_NotificationType> notificationTypes = EQM_NotificationType.loader(this._context).OID(longNotificationTypeID).loadList();
		if (notificationTypes != null && notificationTypes.size() > 0) {// 设置订单类型
			EQM_NotificationType notificationType = notificationTypes.get(0);
			currentDocument.setHeadFieldValue("OrderTypesID", notificationType.getOrderTypeID());
		}

		currentDocument.setHeadFieldValue("PlanningPlantID", notification.getPlannerGrouPlantID()); // 计划工厂
		currentDocument.setHeadFieldValue("MainWorkCenterID", notification.getMainWorkCenterID());// 主机工作中心
		currentDocument.setHeadFieldValue("BusinessAreaID", notification.getBusinessAreaID());// 业务范围
		currentDocument.setHeadFieldValue("MaintenancePlantID", notification.getMainWorkCenterPlantID());// 维护工厂
	}

	/**
	 * 由通知单创建维护订单并打开维护订单界面
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document) //只获取当前表单数据
	public void notificationToOrder() throws Throwable {
		// Builds a new maintenance order document from the current notification and opens it
		// through a NewFormShow command. Only in-memory documents change here; neither bill is
		// saved.
		RichDocument document = MidContextTool.newDocument(this._context, "PM_MaintenanceOrder"); //创建一个新的维护订单 
		// The post macro runs before any field is copied, so any value it sets for a field
		// assigned below is overwritten.
		document.evaluate("Macro_OnPost_Formula()", "新增维护订单");
		PM_Notification notification = PM_Notification.parseDocument(this.getDocument());  
		Long orderTypeID = notification.getOrderTypesID(); // 订单类型

		Long planPlantID = notification.getPlannerGrouPlantID(); // 工厂
		Long businessAreaID = notification.getBusinessAreaID(); // 业务范围
		Long mainWorkCenterId = notification.getMainWorkCenterID(); // 主机工作中心
		Long parMainWorkCenterId = notification.getMainWorkCenterPlantID();// 工厂
		String notificationText = notification.getNotificationText(); // 通知单文本
		Long funcLocId = notification.getFunctionalLocationID(); // 功能位置
		Long equipId = notification.getEquipmentID(); // 设备ID
		
		//校验维护工厂与订单类型的对应关系存在
		EPM_OrderType2MaintenancePlant.loader(this._context).MaintenancePlantID(planPlantID).OrderTypeID(orderTypeID).loadNotNull();

		// The main work center plant fills both the first and main work center plant fields, and
		// the main work center fills both work center fields.
		PM_MaintenanceOrder maintOrder = PM_MaintenanceOrder.parseDocument(document);
		maintOrder.setOrderText(notificationText);
		maintOrder.setFunctionalLocationID(funcLocId);
		maintOrder.setEquipmentID(equipId);
		maintOrder.setOrderTypesID(orderTypeID);
		maintOrder.setPlannerGrouPlantID(planPlantID);
		maintOrder.setOrgBusinessAreaID(businessAreaID);
		maintOrder.setBusinessAreaID(businessAreaID);
		maintOrder.setFirstWorkCenterPlantID(parMainWorkCenterId);
		maintOrder.setMainWorkCenterID(mainWorkCenterId);
		maintOrder.setMainWorkCenterPlantID(parMainWorkCenterId);
		maintOrder.setFirstWorkCenterID(mainWorkCenterId);
		
		maintOrder.setFirstOperation(notification.getDescription());
		
		// Flags change in memory: OSNO is cleared, and NOPR and ORAS are selected. The text is
		// then set to the fixed string "NOPR ORAS" rather than rebuilt, so any other selected code
		// is left out of it.
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills = notification.egs_objectSystemStatus4Bills();
		SystemStatus systemStatus =null;
		for (EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill : egs_objectSystemStatus4Bills) {
			systemStatus = SystemStatus.load(this._context, egs_objectSystemStatus4Bill.getSystemStatusID());
			if (systemStatus.getCode().equals(("OSNO")) ) {//取消勾选
				egs_objectSystemStatus4Bill.setIsStatusSelect(0);
			}else if(systemStatus.getCode().equals(("NOPR")) || systemStatus.getCode().equals(("ORAS"))) {//勾选
				egs_objectSystemStatus4Bill.setIsStatusSelect(1);
			}
		}
		notification.setNotificationStatus("NOPR ORAS");
		
		String documentNumber = notification.getDocumentNumber();
		// A notification without a number gets the first head of all heads ordered descending by
		// DocumentNumber, plus one, left-padded with zeros to six digits. For example, "000041"
		// becomes 41, then 42, then "000042". With no heads at all, "000001" is used. At seven or
		// more digits no zeros are added, so 999999 becomes "1000000".
		if(documentNumber.equals("")) {
			//生成文档编码
			List<EPM_NotificationHead> notificationHeads = EPM_NotificationHead.loader(this._context).orderBy("DocumentNumber").desc().loadList();
			if (notificationHeads == null || notificationHeads.size() <= 0) {
				documentNumber = "000001";
			} else {
				EPM_NotificationHead notificationHead = notificationHeads.get(0);
				Integer InstDocumentNumber = TypeConvertor.toInteger(notificationHead.getDocumentNumber());
				InstDocumentNumber++;
				// 自动补零
				String format = "";
				int nmDig = 6 - String.valueOf(InstDocumentNumber).length();
				for (int i = 0; i < nmDig; i++) {
					format += "0";
				}
				documentNumber = format + InstDocumentNumber;
			}
		}
		notification.setDocumentNumber(documentNumber);
		
		// This runs after the number is settled, so the order's NotificationCode receives the
		// final number.
		setPMOrderData(maintOrder, notification);
		
		//传递目录简档ID
		Long catalogProfileID = 0L;
		// The notification type's catalog profile is set as the "_CatalogProfileID" parameter on
		// the new document, and getCatalogProfileID reads it first. If the type does not load, 0
		// is passed.
		EQM_NotificationType notificationType = EQM_NotificationType.load(this._context, notification.getNotificationTypeID());
		if(notificationType != null) {
			catalogProfileID = notificationType.getCatalogProfileID();
		}
		document.evaluate("SetPara('_CatalogProfileID',"+catalogProfileID+")", ""); //用文档公式设置参数值
			
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", "PM_MaintenanceOrder");
		jsonObj.put("doc", document.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", jsonObj));
	}
	
	/**
	 * 将通知单数据赋值到维护订单
	 * @throws Throwable
	 */
	public void setPMOrderData(PM_MaintenanceOrder maintOrder, PM_Notification notification) throws Throwable {
		maintOrder.setNotificationCode(notification.getDocumentNumber()); // 通知单号
		// Only the notification ID is written in not-run mode; the mode is restored before the
		// dates are set.
		maintOrder.setNotRunValueChanged();
		maintOrder.setNotificationID(notification.getOID()); // 通知单ID
		
		maintOrder.setRunValueChanged();
		maintOrder.setNotificationDate(notification.getNotificationDate());
		maintOrder.setNotificationTime(notification.getNotificationTime());
		
		//为行表附上默认值
		DataTable currentRoutingDataTable = maintOrder.document.getDataTable("EPM_MaintenanceOrder_Routing");
		// Only the first routing row receives the notification's text, work center, plant,
		// notification, equipment and functional location. Its OID addresses each setValue call.
		currentRoutingDataTable.first();
		Long routingOID = currentRoutingDataTable.getLong("OID");
		
		maintOrder.document.setValue("O_OperationShortText", routingOID, notification.getDescription());
		maintOrder.document.setValue("O_WorkCenterID", routingOID, notification.getMainWorkCenterID());//主机工作中心ID
		maintOrder.document.setValue("O_PlantID", routingOID, notification.getMainWorkCenterPlantID()); //维护主机工厂/主机工作中心工厂ID
		maintOrder.document.setValue("O_NotificationID", routingOID, notification.getBillID());
		maintOrder.document.setValue("O_EquipmentID", routingOID, notification.getEquipmentID());
		maintOrder.document.setValue("O_FunctionalLocationID", routingOID, notification.getFunctionalLocationID());
		
		//其他头信息附上默认值
		maintOrder.setFunctionalLocationID(notification.getFunctionalLocationID());// 功能位置
		maintOrder.setEquipmentID(notification.getEquipmentID());// 设备
		maintOrder.setMaintPlantID(notification.getMaintPlantID());// 维护工厂
		maintOrder.setLocationID(notification.getLocationID());// 空间位置
		maintOrder.setRoom(notification.getRoom());// 房间
		maintOrder.setPlantSectionID(notification.getPlantSectionID());// 工厂部分
		maintOrder.setWorkCenterID(notification.getWorkCenterID());// 工作中心
		maintOrder.setABCIndicatorID(notification.getABCIndicatorID());// 重要度/ABC标志
		
		maintOrder.setCompanyCodeID(notification.getCompanyCodeID());// 所属公司/PM内部公司代码
		maintOrder.setAssetID(notification.getAssetID());// 资产/PM资产号
		maintOrder.setCostCenterID(notification.getCostCenterID());// 成本中心
		maintOrder.setControllingAreaID(notification.getControllingAreaID());// 管控范围
		maintOrder.setWBSElementID(notification.getWBSElementID());// WBS元素
		
		maintOrder.setOrderText(notification.getDescription()); // 订单文本
	}
	
	/**
	 * 将维护订单数据赋值到通知单
	 * @param maintOrder
	 * @param notification
	 * @throws Throwable
	 */
	public void setNotificationData(PM_MaintenanceOrder maintOrder, PM_Notification notification) throws Throwable {
		notification.setMainWorkCenterID(maintOrder.getMainWorkCenterID()); // 主机工作中心
		notification.setMainWorkCenterPlantID(maintOrder.getMainWorkCenterPlantID()); // 维修主机工作中心工厂
		notification.setPlannerGrouPlantID(maintOrder.getPlannerGrouPlantID()); // 计划工厂
		notification.setPlannerGroupID(maintOrder.getPlannerGroupID()); // 计划者工作组
		notification.setResponsiOperatorID(maintOrder.getResponsiOperatorID()); // 施工操作者/负责操作者

		notification.setFunctionalLocationID(maintOrder.getFunctionalLocationID());// 功能位置
		notification.setEquipmentID(maintOrder.getEquipmentID());// 设备
		notification.setMaintPlantID(maintOrder.getMaintPlantID());// 维护工厂
		notification.setLocationID(maintOrder.getLocationID());// 空间位置
		notification.setRoom(maintOrder.getRoom());// 房间
		notification.setPlantSectionID(maintOrder.getPlantSectionID());// 工厂部分
		notification.setWorkCenterID(maintOrder.getWorkCenterID());// 工作中心
		notification.setABCIndicatorID(maintOrder.getABCIndicatorID());// 重要度/ABC标志
		notification.setCompanyCodeID(maintOrder.getCompanyCodeID());// 所属公司/PM内部公司代码
		notification.setAssetID(maintOrder.getAssetID());// 资产/PM资产号
		notification.setCostCenterID(maintOrder.getCostCenterID());// 成本中心
		notification.setControllingAreaID(maintOrder.getControllingAreaID());// 管控范围
		notification.setWBSElementID(maintOrder.getWBSElementID());// WBS元素
		notification.setDescription(maintOrder.getOrderText()); // 描述
	}

	/**
	 * 根据功能位置或设备设置通知单抬头数据
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setNotificationDefine() throws Throwable {
		// Fills header master data from the functional location only when no equipment is set.
		// When equipment is set, equipment data is used instead, and its functional location is
		// also written. For example, with location 5 and equipment 9, every field comes from
		// equipment 9, and the location becomes the one stored on that equipment.
		PM_Notification notification = PM_Notification.parseEntity(this._context);
		if (notification.getFunctionalLocationID() > 0 && notification.getEquipmentID() <= 0) { // 按功能位置赋值
			PM_FunctionalLocation functionalLocation = PM_FunctionalLocation.load(this._context, notification.getFunctionalLocationID());
			// 获取功能位置主数据头表信息，赋值给当前通知单单据头
			notification.setPlannerGroupID(functionalLocation.getPlannerGroupID()); // 计划者工作组
			notification.setPlannerGrouPlantID(functionalLocation.getPlanningPlantID()); // 计划工厂
			notification.setMainWorkCenterID(functionalLocation.getMainWorkCenterID()); // 主机工作中心
			notification.setMainWorkCenterPlantID(functionalLocation.getMainWorkPlantID()); // 维修主机工作中心工厂
			notification.setMaintPlantID(functionalLocation.getMaintPlantID());
			notification.setLocationID(functionalLocation.getLocationID()); // 位置
			notification.setRoom(functionalLocation.getRoom());
			notification.setPlantSectionID(functionalLocation.getPlantSectionID()); // 工厂部分
			notification.setWorkCenterID(functionalLocation.getWorkCenterID()); // 工作中心
			notification.setABCIndicatorID(functionalLocation.getABCIndicatorID()); // ABC标志
			notification.setCompanyCodeID(functionalLocation.getOrgCompanyCodeID()); // 公司编码
			notification.setAssetID(functionalLocation.getAssetID()); // 资产
			notification.setBusinessAreaID(functionalLocation.getBussinessAreaID()); 
			notification.setCostCenterID(functionalLocation.getCostCenterID()); // 成本中心
			notification.setControllingAreaID(functionalLocation.getControllingAreaID()); // 管控范围
			notification.setWBSElementID(functionalLocation.getWBSElementID()); // WBS元素
		}

		if (notification.getEquipmentID() > 0) {// 按设备赋值
			PM_Equipment equipment = PM_Equipment.load(_context, notification.getEquipmentID());
			// 获取设备主数据头表信息，赋值给当前通知单单据头
			notification.setPlannerGroupID(equipment.getPlannerGroupID()); // 计划者工作组
			notification.setPlannerGrouPlantID(equipment.getPlanningPlantID()); // 计划工厂
			notification.setMainWorkCenterID(equipment.getMainWorkCenterID()); // 主机工作中心
			notification.setMainWorkCenterPlantID(equipment.getMainWorkPlantID()); // 维修主机工作中心工厂
			notification.setMaintPlantID(equipment.getMaintPlantID()); // 维护工厂
			notification.setLocationID(equipment.getLocationID()); // 位置
			notification.setRoom(equipment.getRoom());
			notification.setPlantSectionID(equipment.getPlantSectionID()); // 工厂部分
			notification.setWorkCenterID(equipment.getWorkCenterID()); // 工作中心
			notification.setABCIndicatorID(equipment.getABCIndicatorID()); // ABC标志
			notification.setCompanyCodeID(equipment.getOrgCompanyCodeID()); // 公司编码
			notification.setAssetID(equipment.getAssetID()); // 资产
			notification.setBusinessAreaID(equipment.getBussinessAreaID()); // 业务范围
			notification.setCostCenterID(equipment.getCostCenterID()); // 成本中心
			notification.setControllingAreaID(equipment.getControllingAreaID()); // 管控范围
			notification.setWBSElementID(equipment.getWBSElementID()); // WBS元素
			notification.setFunctionalLocationID(equipment.getFunctionalLocationID());// 功能位置
		}

	}

	/**
	 * Resolves the catalog profile in this order: the "_CatalogProfileID" parameter, the type of
	 * the order's linked notification, the type of a parent PM_Notification, and finally the type
	 * mapped to the order's order type. It returns 0 when the resolved type does not load.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public Long getCatalogProfileID() throws Throwable {
		PM_MaintenanceOrder maintOrder = PM_MaintenanceOrder.parseEntity(this._context);
		
		if(!StringUtil.isBlankOrStrNull(this._context.getParas("_CatalogProfileID"))) {
			return TypeConvertor.toLong(this._context.getParas("_CatalogProfileID"));
		}
		
		Long notificationTypeID = 0L;
		if(maintOrder.getNotificationID() > 0) {
			PM_Notification notification = PM_Notification.load(_context, maintOrder.getNotificationID());
			if(notification != null) {
				notificationTypeID = notification.getNotificationTypeID();
			}
		}else {
			// The parent's source key is compared case-insensitively, and only a PM_Notification
			// parent is read.
			if((this._context.getParentDocument() != null) && ERPMetaFormUtil.getSourceKey(this._context.getParentDocument().getMetaForm()).equalsIgnoreCase("PM_Notification")) {
				PM_Notification notification = PM_Notification.parseDocument(this._context.getParentDocument());
				notificationTypeID = notification.getNotificationTypeID();
			}else {
				EPM_NotificationOrder notificationOrder = EPM_NotificationOrder.loader(_context).OrderTypeID(maintOrder.getOrderTypesID()).load();
				if(notificationOrder != null) {
					notificationTypeID = notificationOrder.getNotificationTypeID();
				}
			}
		}
		
		EQM_NotificationType notificationType = EQM_NotificationType.load(this._context, notificationTypeID);
		if(notificationType == null) {
			return 0L;
		}
		
		return notificationType.getCatalogProfileID();
	}
	
	/**
	 * Applies a completion dialog to the notification named by the "NotificationID" parameter, but
	 * only when the complete checkbox is set and the ID is positive. It copies times and
	 * malfunction data, reuses or creates the first problem and cause rows, switches flags so that
	 * only NOCO is set among the five touched codes, and hands the head and status tables to
	 * MaintenanceOrderFormula for saving.
	 */
	@FunctionSetValue
	public void completeNotification() throws Throwable {
		PM_NotificationComplete notificationComplete = PM_NotificationComplete.parseEntity(this._context);
		if(notificationComplete.getIsCompleteNotification() == 0) {
			return;
		}
		
		Long notificationID = TypeConvertor.toLong(this._context.getParas("NotificationID"));
		if(notificationID <= 0) {
			return;
		}
		
		PM_Notification notification = PM_Notification.load(this._context, notificationID);
		notification.setNotRunValueChanged();
		
		notification.setReferenceDate(notificationComplete.getCompletionDate());
		notification.setReferenceTime(notificationComplete.getCompletionTime());
		
		notification.setMalfunctionStartDate(notificationComplete.getMalfunctionStartDate());
		notification.setMalfunctionStartTime(notificationComplete.getMalfunctionStartTime());
		notification.setMalfunctionEndDate(notificationComplete.getMalfunctionEndDate());
		notification.setMalfunctionEndTime(notificationComplete.getMalfunctionEndTime());
		notification.setIsBreakDown(notificationComplete.getIsBreakDown());
		notification.setBreakdownDuration(notificationComplete.getBreakdownDuration());
		notification.setDurationUnitID(notificationComplete.getDurationUnitID());
		notification.setRequireStartDate(notificationComplete.getRequireStartDate());
		notification.setRequireStartTime(notificationComplete.getRequireStartTime());
		notification.setRequireEndDate(notificationComplete.getRequireEndDate());
		notification.setRequireEndTime(notificationComplete.getRequireEndTime());
		notification.setReporterID(notificationComplete.getReporterID());
		notification.setNotificationDate(notificationComplete.getNotificationDate());
		notification.setNotificationTime(notificationComplete.getNotificationTime());
		
		List<EQM_QualNotif_Items_Overview> overviews = notification.eqm_qualNotif_Items_Overviews();
		EQM_QualNotif_Items_Overview overview = null;
		// The first existing problem row is reused, and a new one is created only when none
		// exists, so repeated completion does not add more rows.
		if(overviews != null && overviews.size() > 0) {
			overview = overviews.get(0);
		}else {
			overview = notification.newEQM_QualNotif_Items_Overview();
		}
		overview.setCodeGroupProblem(notificationComplete.getCodeGroupProblem());
		overview.setCodeProblem(notificationComplete.getCodeProblem());
		overview.setText(notificationComplete.getTextItem());
		
		List<EQM_QualNotif_Items_Cause> causes = notification.eqm_qualNotif_Items_Causes();
		EQM_QualNotif_Items_Cause cause = null;
		if(causes != null && causes.size() > 0) {
			cause = causes.get(0);
		}else {
			cause = notification.newEQM_QualNotif_Items_Cause();
		}
		// The cause row is always re-linked to the chosen problem row through POID.
		cause.setPOID(overview.getOID());
		cause.setCodeGroup_Causes(notificationComplete.getICCodeGroupCauses());
		cause.setCode_Causes(notificationComplete.getICCodeCauses());
		cause.setCauseText(notificationComplete.getICCauseText());
		
		//取OSNO未处理标志
		List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills= notification.egs_objectSystemStatus4Bills("SystemStatusCode", "OSNO");
		// Each status lookup requires that code's row to exist on the notification; without it,
		// get(0) throws IndexOutOfBoundsException.
		EGS_ObjectSystemStatus4Bill egs_objectSystemStatus4Bill = egs_objectSystemStatus4Bills.get(0);
		egs_objectSystemStatus4Bill.setIsStatusSelect(0); //取消勾选
		
		//取NOPR标志
		List<EGS_ObjectSystemStatus4Bill> noprBills= notification.egs_objectSystemStatus4Bills("SystemStatusCode", "NOPR");
		EGS_ObjectSystemStatus4Bill noprBill = noprBills.get(0);
		noprBill.setIsStatusSelect(0); //取消勾选
		
		//取NOPO标志
		List<EGS_ObjectSystemStatus4Bill> nopoBills= notification.egs_objectSystemStatus4Bills("SystemStatusCode", "NOPO");
		EGS_ObjectSystemStatus4Bill nopoBill = nopoBills.get(0);
		nopoBill.setIsStatusSelect(0); //取消勾选
		
		//取NOCO已完成标志
		List<EGS_ObjectSystemStatus4Bill> nocoBills= notification.egs_objectSystemStatus4Bills("SystemStatusCode", "NOCO");
		EGS_ObjectSystemStatus4Bill nocoBill = nocoBills.get(0);
		nocoBill.setIsStatusSelect(1); //勾选
		
		//取ORAS标志
		List<EGS_ObjectSystemStatus4Bill> pcnfBills= notification.egs_objectSystemStatus4Bills("SystemStatusCode", "ORAS");
		// The variable name aside, this is the ORAS row, and it is cleared.
		EGS_ObjectSystemStatus4Bill pcnfBill = pcnfBills.get(0);
		pcnfBill.setIsStatusSelect(0); //取消勾选
		
		// The text is set directly to "NOCO" instead of being rebuilt from the flags.
		notification.setNotificationStatus("NOCO");
		
		DataTable epm_notificationHead = notification.getDataTable("EPM_NotificationHead");
		DataTable egs_objectSystemStatus4BillTable = notification.getDataTable("EGS_ObjectSystemStatus4Bill");
		MaintenanceOrderFormula maintenanceOrderFormula = new MaintenanceOrderFormula(this._context);
		// Only the head table and the status table are handed over here.
		maintenanceOrderFormula.saveNotificationFromMaintenanceOrder(epm_notificationHead,egs_objectSystemStatus4BillTable);
		
	}
	
	/**
	 * 按父界面来源保存维护订单或维护工单确认
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void saveMaintenanceOrderFromNotification() throws Throwable {
		// Chooses a save path from the parent form. For an order parent, it sets "_PmOrder" to the
		// order's ID, saves the order through the overload using the order's own tables, and flags
		// the parent to close. For any other parent, it treats the parent as an order
		// confirmation, sets "_srcBillKey" (the key Notification4MaintenanceOrder checks), and
		// saves it.
		RichDocument parentDocument = this._context.getParentDocument(); // 获取父富档定义
		String sourceKey = ERPMetaFormUtil.getSourceKey(parentDocument.getMetaForm());
		
		if (sourceKey.equals("PM_MaintenanceOrder")) { // 条件是来源于维护订单视图界面
			PM_MaintenanceOrder maintenanceOrder = PM_MaintenanceOrder.parseDocument(parentDocument); // 从父单据中实例化维护订单对象
			Long maintenanceOrderID = maintenanceOrder.getBillID(); // 维护订单ID
			this._context.setParas("_PmOrder", maintenanceOrderID); // 设置参数_PMOrder值为维护订单ID
	
			// 传入父界面维护订单的单据头表、行表等内容
			this.saveMaintenanceOrderFromNotification(maintenanceOrder, maintenanceOrder.getDataTable("EPM_MaintenanceOrderHead"), 
					maintenanceOrder.getDataTable("EPM_MaintenanceOrder_Routing"),
					maintenanceOrder.getDataTable("EPM_MaintenanceOrderObjects"),
					maintenanceOrder.getDataTable("EPM_MaintenanceOrderRelations"),
					maintenanceOrder.getDataTable("EPM_MaintenanceOrder_BOM"),
					maintenanceOrder.getDataTable("EPM_PMOrder_RoutStatus"),
					maintenanceOrder.getDataTable("EGS_ObjectSystemStatus4Bill"),
					maintenanceOrder.getDataTable("EMM_PM_ServicesDtl"));
			parentDocument.setCloseFlag(true); 
		}else { //条件是来源于维护工单确认视图界面
			PM_OrderConfirmation orderConfirmation = PM_OrderConfirmation.parseDocument(parentDocument);
			this._context.setParas("_srcBillKey", "PM_OrderConfirmation");
			this.save(orderConfirmation);
		}
	}
	
	@FunctionGetValueScope({FunctionGetValueScopeType.Document,FunctionGetValueScopeType.ParentDocument})
	public void setNotificationData4Notification2Order() throws Throwable {
		// Copies the conversion view's plant, business area, main work center and maintenance
		// plant back to the parent notification, and flags the view to close. OrderTypesID is
		// written last, and the head table is marked dirty so the parent registers the change.
		RichDocument currentDocument = this._context.getRichDocument();
		RichDocument parentDocument = this._context.getParentDocument();
		
		Long orderTypesID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("OrderTypesID")); // 订单类型
		Long planPlantID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("PlanningPlantID")); // 工厂
		Long businessAreaID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("BusinessAreaID")); // 业务范围
		Long mainWorkCenterId = TypeConvertor.toLong(currentDocument.getHeadFieldValue("MainWorkCenterID")); // 主机工作中心
		Long parMainWorkCenterId = TypeConvertor.toLong(currentDocument.getHeadFieldValue("MaintenancePlantID"));// 工厂
		
		currentDocument.setCloseFlag(true);
		parentDocument.setHeadFieldValue("PlannerGrouPlantID", planPlantID);
		parentDocument.setHeadFieldValue("BusinessAreaID", businessAreaID);
		parentDocument.setHeadFieldValue("MainWorkCenterID", mainWorkCenterId);
		parentDocument.setHeadFieldValue("MainWorkCenterPlantID", parMainWorkCenterId);
		
		parentDocument.setHeadFieldValue("OrderTypesID", 0L); //先置0再赋值，保证值发生变化
		parentDocument.setHeadFieldValue("OrderTypesID", orderTypesID);
		parentDocument.addDirtyTableFlag("EPM_NotificationHead");
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setParentUIData4CreateNotification() throws Throwable {
		// Sends the chosen number and type from the creation dialog back to the parent, flags the
		// dialog to close, and writes the type after the number.
		RichDocument currentDocument = this._context.getRichDocument();
		RichDocument parentDocument = this._context.getParentDocument();
		
		Long notificationTypeID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("NotificationTypeID")); // 通知类型
		String notificationNo = TypeConvertor.toString(currentDocument.getHeadFieldValue("NotificationNo")); // 通知单号
		currentDocument.setCloseFlag(true);
		
		parentDocument.setHeadFieldValue("NotificationNo", notificationNo);
		parentDocument.setHeadFieldValue("NotificationTypeID", 0L); //先置0再赋值，保证值发生变化
		parentDocument.setHeadFieldValue("NotificationTypeID", notificationTypeID);
	}
	
	
	/**当父UI界面点击“创建通知单”时，打开富文本界面时触发此方法*/
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createNotification4ParentUI() throws Throwable {
		// Does the same job as createNotification for a parent screen, with three differences. It
		// stops when no notification type was chosen, writes fields with setValueNoChanged, and
		// passes "_PmOrder" through the command's "para" JSON instead of the context. It also
		// copies the order's priority and derives requirement dates from it.
		RichDocument currentDocument = this._context.getRichDocument();
		String documentNumber = "";
		Long notificationTypeID = 0L;
		Long maintenanceOrderID = TypeConvertor.toLong(this._context.getParas("_PmOrder"));// 获取参数上的ID
		documentNumber = TypeConvertor.toString(currentDocument.getHeadFieldValue("NotificationNo"));
		notificationTypeID = TypeConvertor.toLong(currentDocument.getHeadFieldValue("NotificationTypeID"));
		
		if(notificationTypeID <= 0) {
			return;
		}
		
		Paras paras = new Paras(); 
		RichDocument document = MidContextTool.newDocument(this._context, "PM_Notification"); // 创建富档对象
		if (maintenanceOrderID > 0) {// 从维护订单界面执行通知单创建
			document.setValueNoChanged("MaintenanceOrderID", document.getID(), maintenanceOrderID);// 设置维护订单
			PM_MaintenanceOrder inst = null; 
			// When the current form is the order itself, the order is parsed from the context so
			// unsaved edits are used. Otherwise it is loaded by ID.
			if(ERPMetaFormUtil.getSourceKey(currentDocument.getMetaForm()).equals("PM_MaintenanceOrder")) { //来源于维护订单创建按钮
				inst = PM_MaintenanceOrder.parseEntity(this._context);
			}else {
				inst = PM_MaintenanceOrder.load(this._context, maintenanceOrderID);
			}
			
			PM_Notification notification = PM_Notification.parseDocument(document);
			// The priority is copied only when the notification type has a priority type and a
			// priority row exists whose OID equals the order's priority value. Only then are the
			// requirement dates set from it.
			if(notificationTypeID > 0 && inst.getPriority() > 0) {//维护订单的优先级有值
				EQM_NotificationType notificationType = EQM_NotificationType.load(this._context, notificationTypeID);
				EQM_PriorityTypesPriorities priorityTypesPriorities = EQM_PriorityTypesPriorities.loader(this._context).OID(TypeConvertor.toLong(inst.getPriority())).load();
				
				if(notificationType.getPriorityTypeID() > 0 && priorityTypesPriorities != null ) {//并且符合规则
					document.setValueNoChanged("Priority", document.getID(), inst.getPriority());
					setRequireDatesFromPriority(TypeConvertor.toLong (inst.getPriority()), document);
				}
			}
			
			if (ERPMetaFormUtil.getSourceKey(currentDocument.getMetaForm()).equals("PM_MaintenanceOrder")) { // 从主界面新增通知单
				paras.put("_PmOrder", maintenanceOrderID); // 把值传递给主界面
			} else {
				notification.setMaintenanceOrderCode(inst.getDocumentNumber()); // 维护订单号
			}
			setNotificationData(inst, notification);
		} else if (maintenanceOrderID <= 0 && 
				(this._context.getParentDocument() != null 
				|| currentDocument.getMetaForm().getKey().equals("PM_MaintenanceOrder"))) { // 维护订单界面新增订单的情况
			// When there is no order ID, the order is parsed from the context, and the new
			// notification gets the fixed MaintenanceOrderCode literal.
			document.setValueNoChanged("MaintenanceOrderCode", document.getID(), "%00000000001");
			PM_MaintenanceOrder inst = PM_MaintenanceOrder.parseEntity(this._context); // 维护定单
			PM_Notification notification = PM_Notification.parseDocument(document);
			if(notificationTypeID > 0 && inst.getPriority() > 0) {//维护订单的优先级有值
				EQM_NotificationType notificationType = EQM_NotificationType.load(this._context, notificationTypeID);
				EQM_PriorityTypesPriorities priorityTypesPriorities = EQM_PriorityTypesPriorities.loader(this._context).OID(TypeConvertor.toLong(inst.getPriority())).load();
				
				if(notificationType.getPriorityTypeID() > 0 && priorityTypesPriorities != null ) {//并且符合规则
					document.setValueNoChanged("Priority", document.getID(), inst.getPriority());
					setRequireDatesFromPriority(TypeConvertor.toLong (inst.getPriority()), document);
				}
			}
			setNotificationData(inst, notification);
		}
		
		// Number and type are written last, without change events.
		document.setValueNoChanged("DocumentNumber", document.getID(), documentNumber);
		document.setValueNoChanged("NotificationTypeID", document.getID(), notificationTypeID);

		JSONObject jsonObj = new JSONObject();
		jsonObj.put("formKey", "PM_Notification");
		jsonObj.put("doc", document.toJSON());
		// paras holds "_PmOrder" only on the order main-screen path; on every other path it is
		// sent empty.
		jsonObj.put("para", paras.toJSON());   //传值到通知单UI
		currentDocument.appendUICommand(new UICommand("NewFormShow", jsonObj));
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setStartEndDateValueByMaintenanceOrder(Long maintenanceOrderID) throws Throwable {
		if(maintenanceOrderID <= 0) {
			return;
		}
		
		RichDocument document = this.getDocument(); // 获取当前富文档
		Long notificationTypeID = TypeConvertor.toLong(document.getHeadFieldValue("NotificationTypeID")); // 通知单类型
		PM_MaintenanceOrder inst = PM_MaintenanceOrder.load(this._context, maintenanceOrderID);
		
		if(notificationTypeID > 0 && inst.getPriority() > 0) {//维护订单的优先级有值
			EQM_NotificationType notificationType = EQM_NotificationType.load(this._context, notificationTypeID);
			EQM_PriorityTypesPriorities priorityTypesPriorities = EQM_PriorityTypesPriorities.loader(this._context).OID(TypeConvertor.toLong(inst.getPriority())).load();
			
			if(notificationType.getPriorityTypeID() > 0 && priorityTypesPriorities != null ) {//并且符合规则
				document.setHeadFieldValue("Priority", inst.getPriority());
				setRequireDatesFromPriority(TypeConvertor.toLong (inst.getPriority()), document);
			}
		}
	}
	
	/**
	 * Sets requirement dates on the current document from a priority row ID; an ID of zero or less
	 * leaves the document unchanged.
	 */
	public void setStartEndDateValue(Long priorityTypesID) throws Throwable {
		RichDocument document = this.getDocument(); // 获取当前富文档
		setRequireDatesFromPriority(priorityTypesID, document);
	}

	/**
	 * Derives requirement start and end from today using the priority row's relative offsets and
	 * units, through QualityNotificationFormula.getDate. Each result is written twice: as a
	 * yyyyMMdd number, where year*10000 + month*100 + day gives eight digits, and as a timestamp
	 * with time of day.
	 */
	private void setRequireDatesFromPriority(Long priorityTypesID, RichDocument document) throws Throwable {
		if (priorityTypesID <= 0) {
			return;
		}
		EQM_PriorityTypesPriorities priorityTypesPriorities = EQM_PriorityTypesPriorities.load(this._context, priorityTypesID);
		Date nowDate = ERPDateUtil.getNowDate();
		Long reqStartDateUnitID = priorityTypesPriorities.getRelativeStartDateUnitID();
		Long reqEndDateUnitID = priorityTypesPriorities.getRelativeEndDateUnitID();

		// 依据优先级的相对开始/结束期限计算要求开始和结束日期
		QualityNotificationFormula qualityNotificationFormula = new QualityNotificationFormula(_context);
		java.util.Date reqStartDate = qualityNotificationFormula.getDate(reqStartDateUnitID, priorityTypesPriorities.getRelativeStartDate(), nowDate);
		java.util.Date reqEndDate = qualityNotificationFormula.getDate(reqEndDateUnitID, priorityTypesPriorities.getRelativeEndDate(), nowDate);
		Long notificationStartDate = TypeConvertor.toLong(ERPDateUtil.format(reqStartDate, "yyyyMMdd"));
		// The time field is built by formatting the date and parsing it back, so any fraction of a
		// second is dropped.
		Timestamp notificationStartTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(reqStartDate, "yyyy-MM-dd HH:mm:ss"));

		Long notificationEndDate = TypeConvertor.toLong(ERPDateUtil.format(reqEndDate, "yyyyMMdd"));
		Timestamp notificationEndTime = ERPDateUtil.toTimestamp(ERPDateUtil.format(reqEndDate, "yyyy-MM-dd HH:mm:ss"));

		document.setHeadFieldValue("RequireStartDate", notificationStartDate);
		document.setHeadFieldValue("RequireStartTime", notificationStartTime);
		document.setHeadFieldValue("RequireEndDate", notificationEndDate);
		document.setHeadFieldValue("RequireEndTime", notificationEndTime);
	}
}
