package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.Constant4SystemStatus;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.EGS_ObjectSystemStatus4Bill;
import com.vellelia.erp.billentity.EGS_ObjectTypeStatus;
import com.vellelia.erp.billentity.EGS_TCode;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceMultiPlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_PlanCategorie;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.MM_ServiceConfirmation;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.PM_CreateMaintenanceItem;
import com.vellelia.erp.billentity.PM_CreateMaintenancePlan;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_Notification;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.billentity.SystemStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Formula functions for preventive maintenance. They complete plan calls from service
 * confirmations and notifications, open the item and plan creation forms, edit the plan item table
 * and check the time key date rules.
 */
public class PreventiveFormula extends EntityContextAction {

	/**
	 * Stamps completion on one confirmation line and marks it accepted. The plan call is completed
	 * only when no other line for the same plan and call number is still unaccepted.
	 */
	public void setCompleteDate4ServiceConfirmation(Long dtl_OID) throws Throwable {

		if (dtl_OID <= 0) {
			return;
		}

		MM_ServiceConfirmation mm_serviceConfirmation = MM_ServiceConfirmation.parseEntity(_context);
		EMM_ServiceConfirmationDtl dtl = mm_serviceConfirmation.emm_serviceConfirmationDtl(dtl_OID);
		if (dtl == null) {
			return;
		}
		Long maintenancePlanID = dtl.getMaintenancePlanID(); // 呼叫对象ID
		int maintenancePlanCallNo = dtl.getMaintenancePlanCallNo(); // 呼叫对象顺序号

		if (dtl == null || maintenancePlanID <= 0) {
			return;
		}
		if (dtl.getSheetStatus() != 1) {
			return;
		}

		Long nowdate = ERPDateUtil.getNowDateLong();
		Timestamp now = ERPDateUtil.getNowTime();
		// Date and time are stamped before the HasAccept check, so a rerun on an already accepted
		// line refreshes the stamp without completing the call again.
		dtl.setCompletionDate(nowdate);
		dtl.setCompletionTime(now);

		if (dtl.getHasAccept() == 1) {
			return;
		}
		dtl.setHasAccept(1);

		// The current line was just set to HasAccept 1, so it is excluded. Any match means another
		// line of the same call is still open.
		Map<String, Object> map = EntityUtil.toMap("MaintenancePlanID", maintenancePlanID, "MaintenancePlanCallNo", maintenancePlanCallNo, "HasAccept", 0);
		List<EMM_ServiceConfirmationDtl> filter = EntityUtil.filter(mm_serviceConfirmation.emm_serviceConfirmationDtls(), map);
		if (filter != null && filter.size() > 0) {
			return;
		}

		// 根据预定日期更新维护计划的实际字段
		/**
		 * 根据预定日期更新维护计划“行项目／预定日期&概览”的实际字段
		 */
		String datestr = TypeConvertor.toString(nowdate);
		String timestr = TypeConvertor.toString(now);
		// nowdate is read as a yyyyMMdd number and split into year, month and day.
		String year = datestr.substring(0, 4);
		String month = datestr.substring(4, 6);
		String day = datestr.substring(6, datestr.length());
		// This relies on the yyyy-mm-dd hh:mm:ss.f form. Index 10 is the space, so the cut keeps "
		// hh:mm:ss" and the joined string reads yyyy-MM-dd hh:mm:ss without fractions.
		String time = timestr.substring(10, timestr.lastIndexOf("."));
		Timestamp ts = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);

		this.markCallCompleted(maintenancePlanID, maintenancePlanCallNo, nowdate, ts);

	}

	/**
	 * Completes the plan call only when every other notification of the same call has a completion
	 * date. The latest date and time among them are used.
	 */
	public void setCompleteDate4Notification() throws Throwable {
		PM_Notification rd = PM_Notification.parseEntity(this._context);
		Long maintenancePlanID = rd.getMaintenancePlanID();
		int maintenancePlanCallNo = rd.getMaintenancePlanCallNo();

		// Unlike the confirmation path, the call number must also be positive, and this
		// notification must already carry a completion date.
		if (maintenancePlanID <= 0 || maintenancePlanCallNo <= 0 || rd.getMaintenancePlanCompletionDate() <= 0) {
			return;
		}
		Long nowDate = rd.getMaintenancePlanCompletionDate();
		Timestamp nowTime = rd.getMaintenancePlanCompleteTime();

		List<EPM_NotificationHead> rdList = EPM_NotificationHead.loader(_context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(maintenancePlanCallNo).OID("<>", rd.getBillID()).loadList();
		if (rdList != null) {
			for (EPM_NotificationHead obj_rdList : rdList) {
				// One sibling notification without a completion date stops the whole completion.
				if (obj_rdList.getMaintenancePlanCompletionDate() <= 0) {
					return;
				}
				String nDate = TypeConvertor.toString(obj_rdList.getMaintenancePlanCompletionDate());
				String nTime = TypeConvertor.toString(obj_rdList.getMaintenancePlanCompleteTime());
				// A sibling with no time falls back to the current time.
				if (StringUtil.isBlankOrStrNull(nTime)) {
					nTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
				}
				String year = nDate.substring(0, 4);
				String month = nDate.substring(4, 6);
				String day = nDate.substring(6, nDate.length());
				String time = nTime.substring(10, nTime.lastIndexOf("."));
				Timestamp nts = ERPDateUtil.toTimestamp(year + "-" + month + "-" + day + time);
				// Date and time are maximised separately, so they may come from different
				// notifications.
				nowDate = Math.max(obj_rdList.getMaintenancePlanCompletionDate(), nowDate);
				// compareTo returns only -1, 0 or 1 here, so 1 means strictly later.
				nowTime = nts.compareTo(nowTime) == 1 ? nts : nowTime;
			}
		}
		this.markCallCompleted(maintenancePlanID, maintenancePlanCallNo, nowDate, nowTime);
	}

	/**
	 * Looks for a scheduled call first and then a manual call with the same plan and sequence.
	 * Once status 5 is set, later runs return early, so the first completion dates are kept.
	 */
	private void markCallCompleted(Long maintenancePlanID, int maintenancePlanCallNo, Long nowDate, Timestamp nowTime) throws Throwable {
		EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.loader(_context).SOID(maintenancePlanID).Sequence(maintenancePlanCallNo).load();
		if (dtl == null) {
			EPM_MaintenanceManualcallsDtl a_planCallsDtl = EPM_MaintenanceManualcallsDtl.loader(_context).SOID(maintenancePlanID).Sequence(maintenancePlanCallNo).load();
			if (a_planCallsDtl.getA_SchedulingStatus() == 5) {
				return;
			}
			a_planCallsDtl.setA_SchedulingStatus(5);
			// The combined text reads the new status, so it must follow the status change.
			String typestatus = this.getTypeStatus(a_planCallsDtl.getA_SchedulingType(), a_planCallsDtl.getA_SchedulingStatus());
			a_planCallsDtl.setA_SchedulingTypeAndStatus(typestatus);
			a_planCallsDtl.setA_CompletionDate(nowDate);
			a_planCallsDtl.setA_CompletionTime(nowTime);
			save(a_planCallsDtl, "PM_MaintenancePlan");
		} else {
			if (dtl.getSchedulingStatus() == 5) {
				return;
			}
			dtl.setSchedulingStatus(5);
			String typestatus = this.getTypeStatus(dtl.getSchedulingType(), dtl.getSchedulingStatus());
			dtl.setSchedulingTypeAndStatus(typestatus);
			dtl.setCompletionDate(nowDate);
			dtl.setCompletionTime(nowTime);
			// Only scheduled calls get a variance, counted in days from the planning date, with
			// the unit set to "D".
			dtl.setActualVariance(ERPDateUtil.betweenDays(dtl.getPlanningDate(), nowDate));
			dtl.setUnitID(BK_Unit.loader(_context).Code("D").loadFirst().getOID());
			save(dtl, "PM_MaintenancePlan");
		}
	}

	/**
	 * Returns the highest stored EntrySheets value plus one, for example 10000057 gives 10000058.
	 * It starts at 10000001 when none exist, and a non-numeric value makes parseInt throw.
	 */
	private int nextEntrySheetNumber() throws Throwable {
		int num = 10000001;
		List<EMM_ServiceConfirmationDtl> serviceConfirmationDtls = EMM_ServiceConfirmationDtl.loader(_context).EntrySheets("<>", "").orderBy("EntrySheets").desc().loadList();
		if (serviceConfirmationDtls != null && serviceConfirmationDtls.size() > 0) {
			String tmpnumber = serviceConfirmationDtls.get(0).getEntrySheets();
			num = Integer.parseInt(tmpnumber) + 1;
		}
		return num;
	}

	/**
	 * The offset lives on the plan only for this scheduling run and is reset to 0 before saving. A
	 * category other than 0, 1 or 2 schedules nothing but still saves.
	 */
	public void multiCall(Long OID, int offSet) throws Throwable {

		PM_ScheduleMaintaincePlan planformula = PM_ScheduleMaintaincePlan.load(_context, OID);
		planformula.setCallObjectOffestDay(offSet);
		int PlanCategory = planformula.getPlanCategory();
		if (PlanCategory == 0) {
			schedulePlanCalls(planformula, false, true);
		}
		if (PlanCategory == 1) {
			rebuildCalls(planformula, false, true);
		}
		if (PlanCategory == 2) {
			scheduleCalls(planformula, false, true);
		}
		planformula.setCallObjectOffestDay(0);
		save(planformula, "Macro_MidSave()");
	}

	/**
	 * When the notification has no status rows, they are seeded from the object type with only
	 * OSNO selected. The selected codes are then joined with spaces.
	 */
	private void updateNotificationStatus(PM_Notification rd) throws Throwable {
		List<EGS_ObjectTypeStatus> setobjectTypeList = ObjectType.loader(_context).loadByCode(Constant4SystemStatus.Object_Type_PM_Notification).egs_objectTypeStatuss();
		String objstatusCode = "";
		if (rd.egs_objectSystemStatus4Bills() == null || rd.egs_objectSystemStatus4Bills().size() == 0) {// 加载类型的状态
			for (EGS_ObjectTypeStatus obj : setobjectTypeList) {
				// 填充默认状态到“状态”表
				EGS_ObjectSystemStatus4Bill objStatus = rd.newEGS_ObjectSystemStatus4Bill();
				Long id = obj.getSystemStatusID();
				objStatus.setSystemStatusID(id);
				SystemStatus status = SystemStatus.load(_context, id);
				objStatus.setSystemStatusCode(status.getCode());
				objStatus.setSystemStatusCaption(obj.getCaption());
				if (status.getCode().equalsIgnoreCase("OSNO")) {
					objStatus.setIsStatusSelect(1);
				} else {
					objStatus.setIsStatusSelect(0);
				}
			}
		}
		for (EGS_ObjectSystemStatus4Bill statusobj : rd.egs_objectSystemStatus4Bills()) {
			if (statusobj.getIsStatusSelect() > 0) {
				SystemStatus systemstatus = SystemStatus.load(_context, statusobj.getSystemStatusID());
				objstatusCode = objstatusCode + systemstatus.getCode() + " ";
			}
		}
		// Drops the trailing space. With nothing selected the status stays an empty string.
		if (!objstatusCode.equals("")) {
			objstatusCode = objstatusCode.substring(0, objstatusCode.length() - 1);
		}
		rd.setNotificationStatus(objstatusCode);
	}

	private void updateCompletionByCallObject(PM_ScheduleMaintaincePlan schFormula, EPM_MaintenancePlanCallsDtl callObj) throws Throwable {
		Long planCategorieID = schFormula.getPlanCategorieID();
		EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(_context, planCategorieID);
		// Call object "2" updates notifications and "_" updates orders. Any other value only
		// clears IsUpdate.
		if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
			this.updateNotificationCompletion(callObj);
		} else if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
			this.updateOrderCompletion(callObj);
		}
		callObj.setIsUpdate(0);
	}

	private void updateNotificationCompletion(EPM_MaintenancePlanCallsDtl dtl) throws Throwable {
		// Each comma-separated entry is read as "x:id", and the part after the colon is the bill
		// ID. For example "a:101,b:102" yields 101 and 102.
		String[] refItemIDs = StringUtil.split(dtl.getRefItemIDBillID(), ",");
		for (String refItemID : refItemIDs) {
			Long notificationID = TypeConvertor.toLong(StringUtil.split(refItemID, ":")[1]);
			if (notificationID > 0) {
				EPM_NotificationHead rd = EPM_NotificationHead.load(_context, notificationID);
				// Only an empty completion date is filled, so existing dates are never
				// overwritten.
				if (rd.getMaintenancePlanCompletionDate() <= 0) {
					rd.setMaintenancePlanCompletionDate(dtl.getCompletionDate());
					rd.setMaintenancePlanCompleteTime(dtl.getCompletionTime());
					this.save(rd, "PM_Notification");
				}
			}
		}
	}

	private void updateOrderCompletion(EPM_MaintenancePlanCallsDtl dtl) throws Throwable {
		String[] refItemIDs = StringUtil.split(dtl.getRefItemIDBillID(), ",");
		for (String refItemID : refItemIDs) {
			Long orderID = TypeConvertor.toLong(StringUtil.split(refItemID, ":")[1]);
			if (orderID > 0) {
				EPM_MaintenanceOrderHead mo = EPM_MaintenanceOrderHead.load(_context, orderID);
				if (mo.getCompletionDate() <= 0) {
					mo.setCompletionDate(dtl.getCompletionDate());
					mo.setCompleteTime(dtl.getCompletionTime());
					this.save(mo, "PM_MaintenanceOrder");
				}
			}
		}
	}

	/**
	 * Opens a new maintenance item form with the category and strategy taken from the parent
	 * document.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createMaintenanceItem() throws Throwable {
		// 取源单据的策略ID和计划类别ID
		PM_CreateMaintenanceItem head = PM_CreateMaintenanceItem.parseEntity(_context);
		Long planCategorieID = head.getPlanCategorieID(); // 计划类别ID
		Long strategiesID = head.getStrategiesID(); // 策略ID

		// 打开维护项目维护界面
		RichDocument doc = MidContextTool.newDocument(_context, "PM_MaintenanceItem");
		doc.setHeadFieldValue("PlanCategorieID", planCategorieID); // 计划类别
		doc.setHeadFieldValue("StrategiesID", strategiesID); // 策略
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_MaintenanceItem");
		json.put("doc", doc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void createMaintenancePlan() throws Throwable {
		// 源单据数据
		PM_CreateMaintenancePlan head = PM_CreateMaintenancePlan.parseEntity(_context);
		Long planCategorieID = head.getPlanCategorieID(); // 计划类别
		String planNo = head.getPlanNo(); // 计划号
		Long pm_StrategiesID = head.getPM_StrategiesID(); // 策略
		Long tCodeID = head.getTCodeID(); // 事务代码

		// 打开维护计划维护界面
		RichDocument doc = MidContextTool.newDocument(_context, "PM_MaintenancePlan");
		PM_MaintenancePlan poHead = PM_MaintenancePlan.parseDocument(doc);
		poHead.setPlanCategorieID(planCategorieID);
		poHead.setDocumentNumber(planNo);
		poHead.setTCodeID(tCodeID);
		EGS_TCode code = EGS_TCode.load(_context, tCodeID);
		// IP42 copies the strategy's scheduling parameters and sets one of three scheduling flags.
		// IP43 instead copies each strategy detail as a multi-cycle row.
		if (code.getCode().equals("IP42") && pm_StrategiesID > 0) {
			// 创建维护策略的基本数据
			PM_Strategies po = PM_Strategies.load(_context, pm_StrategiesID);
			poHead.setCallHorizon(po.getCallHorizon());
			poHead.setLateShiftFactor(po.getLateShiftFactor());
			poHead.setLateTolerance(po.getLateTolerance());
			poHead.setEarlyShiftFactor(po.getEarlyShiftFactor());
			poHead.setEarlyTolerance(po.getEarlyTolerance());
			poHead.setCalendarID(po.getFactoryCalendarID());
			poHead.setPM_StrategiesID(pm_StrategiesID);

			if (po.getSchedulingIndicator() == 0) {// 预定公式
				poHead.setIsTimeNormal(1);
			} else if (po.getSchedulingIndicator() == 1) {// 时间关键日期
				poHead.setIsTimeKeyDate(1);
			} else if (po.getSchedulingIndicator() == 2) {// 工厂日历
				poHead.setIsTimeFactoryCalendar(1);
			}

		}
		if (code.getCode().equals("IP43") && pm_StrategiesID > 0) { // 计划类别为多计划循环
			PM_Strategies po = PM_Strategies.load(_context, pm_StrategiesID);
			List<EPM_StrategiesDtl> details = po.epm_strategiesDtls();
			for (EPM_StrategiesDtl detail : details) {
				EPM_MaintenanceMultiPlanCycle multiDetail = poHead.newEPM_MaintenanceMultiPlanCycle();
				// Sequence is the row count read after the row is created.
				multiDetail.setSequence(poHead.epm_maintenanceMultiPlanCycles().size());
				multiDetail.setRepeatFactor(1);
				multiDetail.setMultiCycleLength(detail.getCycleLength());
				multiDetail.setMultiUnitID(detail.getPackageUnitID());
				multiDetail.setMultiCycleText(detail.getCycleText());
			}
			doc.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
		}

		// The macro runs before serialising, so its results are in the JSON sent to the client.
		doc.evaluate("Macro_ProcessData()", "打开之后处理数据");
		JSONObject json = new JSONObject();
		json.put("formKey", "PM_MaintenancePlan");
		json.put("doc", doc.toJSON());
		getDocument().appendUICommand(new UICommand("NewFormShow", json));
	}

	/**
	 * Makes sure at least one item row exists. SettlementOrderCategory "30" is set only when the
	 * first row's value is blank.
	 */
	public void selectFirstRow() throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable detail = doc.getDataTable("EPM_MaintenancePlanItemDtl");
		if (detail.size() == 0) {
			doc.appendDetail("EPM_MaintenancePlanItemDtl");
		}
		if (StringUtil.isBlankOrStrNull(TypeConvertor.toString(doc.getValue("SettlementOrderCategory", detail.getBookmark(0))))) {
			doc.setValue("SettlementOrderCategory", detail.getBookmark(0), "30");
		}

		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	@FunctionSetValue
	public void addNewItem() throws Throwable {
		RichDocument doc = this.getDocument();
		doc.appendDetail("EPM_MaintenancePlanItemDtl");
		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	/**
	 * 删除维护计划中的维护项目-参考作业
	 * 
	 * @throws Throwable
	 */
	public void deleteItem() throws Throwable {
		RichDocument doc = this.getDocument();
		DataTable dtlTable = doc.getDataTable("EPM_MaintenancePlanItemDtl");
		Long oid = doc.getCurrentOID("EPM_MaintenancePlanItemDtl");
		int deleteRow = -1;
		for (int i = 0; i < dtlTable.size(); i++) {
			// Finds the current row by OID, since the table position may differ.
			if (oid.equals(dtlTable.getLong(i, "OID"))) {
				deleteRow = i;
				break;
			}
		}
		dtlTable.delete(deleteRow);
		doc.addDirtyTableFlag("EPM_MaintenancePlanItemDtl");
	}

	// checkTimeKeyDate函数用于检查“时间关键日期”字段，参数为需要检查的维护计划项，以及对应的周期单位
	private void checkTimeKeyDate(PM_MaintenancePlan poHead, Long cycleUnitID) throws Throwable {
		if (poHead.getIsTimeKeyDate() > 0) {
			if (this.isTimeUnit(cycleUnitID) == false) {
				throw new Exception("时间关键日期-必须是时间单位(天以上)");
			}

			BigDecimal na = poHead.getCycleFactor();
			BigDecimal nb = new BigDecimal(na.intValue());
			if (nb.compareTo(na) != 0) {
				throw new Exception("时间关键日期-周期改变系数必须是整数");
			}

			Long lDay = BK_Unit.loader(_context).Code("D").loadFirst().getOID();
			int nCycleLen = poHead.getCycleLength();
			int nOffset = poHead.getOffset();
			int nDay = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(cycleUnitID, lDay, TypeConvertor.toBigDecimal(nCycleLen)));
			int nDayOffset = TypeConvertor.toInteger(new UnitFormula(this._context).getUnitExValue(cycleUnitID, lDay, TypeConvertor.toBigDecimal(nOffset)));
			if (nDay % 30 != 0) {
				throw new Exception("时间关键日期-周期必须是30天的倍数");
			}
			if (nDayOffset % 30 != 0) {
				throw new Exception("时间关键日期-偏移量必须是30天的倍数");
			}
		}
	}

}
