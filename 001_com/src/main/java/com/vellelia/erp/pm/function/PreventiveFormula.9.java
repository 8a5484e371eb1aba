package com.vellelia.erp.pm.function;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EPM_DisplayCallObjectDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycle;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCycleItem;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_StrategiesDtl;
import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.PM_DisplayCallObject;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.billentity.PM_Strategies;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import java.util.Set;

import org.json.JSONObject;

public class PreventiveFormula extends EntityContextAction {

	@FunctionSetValue
	public void setCycleItemAndHeadCycle() throws Throwable {
		PM_MaintenancePlan pm_MaintenancePlan = PM_MaintenancePlan.parseEntity(_context);

		// 时间维护计划不需要处理
		if (pm_MaintenancePlan.getPlanCategory() == 0)
		{
			return;
		}
		// 自决序列的维护计划不需要处理
		if (pm_MaintenancePlan.getPlanCategory() == 2) // 自决策略
		{
			return;
		}

		// 初始化周期工具事务行
		if (pm_MaintenancePlan.epm_maintenancePlanCycles() != null && pm_MaintenancePlan.epm_maintenancePlanCycles().size() > 0) {
			for (EPM_MaintenancePlanCycle cycle : pm_MaintenancePlan.epm_maintenancePlanCycles()) {
				pm_MaintenancePlan.deleteEPM_MaintenancePlanCycle(cycle);
			}
		}

		// 初始化周期项目事务行
		if (pm_MaintenancePlan.epm_maintenancePlanCycleItems() != null && pm_MaintenancePlan.epm_maintenancePlanCycleItems().size() > 0) {
			for (EPM_MaintenancePlanCycleItem cycleItem : pm_MaintenancePlan.epm_maintenancePlanCycleItems()) {
				pm_MaintenancePlan.deleteEPM_MaintenancePlanCycleItem(cycleItem);
			}
		}

		Long strategiesId = pm_MaintenancePlan.getPM_StrategiesID();

		PM_Strategies pm_strategies = PM_Strategies.load(_context, strategiesId);

		Set cycleSetIds = buildCycleItems(pm_MaintenancePlan);

		// A cycle row is created only for strategy details whose OID is in the set returned by
		// buildCycleItems. The rows follow the order of the strategy details.
		for (EPM_StrategiesDtl dtl : pm_strategies.epm_strategiesDtls()) {
			if (cycleSetIds.contains(dtl.getOID())) {
				// 赋值维护工具长度
				EPM_MaintenancePlanCycle cycle = pm_MaintenancePlan.newEPM_MaintenancePlanCycle();

				cycle.setHeadCycleLength(dtl.getCycleLength());
				cycle.setHeadPackageUnitID(dtl.getPackageUnitID());
				cycle.setHeadCycleText(dtl.getCycleText());
				cycle.setHeadCycleOffSet(dtl.getOffsetPos());

			}
		}
		// Both rebuilt tables are flagged as changed on the document.
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCycle");
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCycleItem");

	}
	
	public Object getRoutingProp(Long routingID, String key) throws Throwable {

		// Unboxing means routingID must not be null. IDs of 0 or less return null without loading
		// anything.
		if (routingID <= 0) {
			return null;
		}

		// The caller passes a PP_Routing form field key, which is mapped to its column key. Keys
		// that do not resolve yield null.
		String fieldKey = IDLookup.getIDLookup(this.getMidContext().getMetaFactory().getMetaForm("PP_Routing")).getColumnKeyByFieldKey(key);

		if (StringUtil.isBlankOrStrNull(fieldKey)) {
			return null;
		}

		EPP_Routing rout = EPP_Routing.load(this._context, routingID);

		return rout.rst.getObject(fieldKey);

	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void resetRepeatFactor(int cycleSeq) throws Throwable {
		RichDocument document = this.getDocument();

		Long currentOID = document.getCurrentOID("EPM_MaintenanceMultiPlanCycle");

		DataTable dtlTable = document.getDataTable("EPM_MaintenanceMultiPlanCycle");

		// Rows are scanned from last to first and every match overwrites the current row. The
		// value that remains comes from the lowest-index other row with the same cycle sequence.
		for (int i = dtlTable.size() - 1; i >= 0; i--) {

			int SCycleSeq = dtlTable.getInt(i, "CycleSetSeq");
			int SRepeatFactor = dtlTable.getInt(i, "RepeatFactor");

			// The current row is skipped so it does not copy its own factor.
			if (dtlTable.getLong(i, "OID").equals(currentOID)) {
				continue;
			}

			if (cycleSeq == SCycleSeq) {
				document.setValueNoChanged("RepeatFactor", currentOID, SRepeatFactor);

			}
		}

		document.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void setOtherRepeatFactor(int cycleSeq, int resetR) throws Throwable {
		RichDocument document = this.getDocument();

		DataTable dtlTable = document.getDataTable("EPM_MaintenanceMultiPlanCycle");

		// Unlike resetRepeatFactor, this also changes the current row and every other row in the
		// same cycle sequence.
		for (int i = dtlTable.size() - 1; i >= 0; i--) {

			int SCycleSeq = dtlTable.getInt(i, "CycleSetSeq");

			if (SCycleSeq == cycleSeq) {
				dtlTable.setInt(i, "RepeatFactor", resetR);
			}
		}

		document.addDirtyTableFlag("EPM_MaintenanceMultiPlanCycle");
	}

	/**
	 * 发布调用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void releaseCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		// Only the first row marked as chosen is handled. A chosen row with an OID of 0 or less is
		// treated as no selection.
		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);
		if (dtl.getSchedulingStatus() == 1 || dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 4) {
			throw new Exception("发布不可能,因为维修计划已下达，调用或跳过");
		}
		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			// Calls must be handled in row order. A predecessor that is still in status 0 or 3
			// blocks this action on the selected row.
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================

		int planCategory = scheduleMaintaincePlan.getPlanCategory();
		Boolean bcallObject = false;
		int isCompletionRequirment = scheduleMaintaincePlan.getIsCompletionRequirment();
		if (planCategory != 2) {
			// The selected row cannot itself be in status 1 or 2 here, because that was rejected
			// above. The flag therefore reports another call that has already been released or
			// called.
			for (EPM_MaintenancePlanCallsDtl dt : scheduleMaintaincePlan.epm_maintenancePlanCallsDtls()) {
				if (dt.getSchedulingStatus() == 2 || dt.getSchedulingStatus() == 1) {
					bcallObject = true;
					break;
				}
			}
		}

		// =============================================填写完工信息时，判断下之前所有调用审核都被确认（验收单或消息完成）====
		if (index > 0 && bcallObject == true && isCompletionRequirment == 1) {
			int planDate1 = Sdt.getInt(index - 1, "FixDate");
			throw new Exception("前项到" + planDate1 + "未被确认");

		}
		// Status 1 marks the call as released, and its call date is cleared.
		dtl.setSchedulingStatus(1);
		dtl.setCallDate(0L);
		this.getDocument().addDirtyTableFlag("EPM_MaintenancePlanCallsDtl");
	}

	/**
	 * 跳过调用
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void skipCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);
		// Calls in status 2 or 5 cannot be skipped. Calls already released (1) or skipped (4) are
		// not rejected here.
		if (dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 5) {
			throw new Exception("不能再跳跃调用");
		}

		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================
		dtl.setSchedulingStatus(4);
		dtl.setCallDate(0L);
	}

	/**
	 * 固定计划
	 * 
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void fixCallObject() throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		int index = 0;
		Long callObjectID = 0L;
		DataTable Sdt = scheduleMaintaincePlan.getDataTable("EPM_MaintenancePlanCallsDtl");

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, "IsChoice_NODB") == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行
		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		EPM_MaintenancePlanCallsDtl dtl = scheduleMaintaincePlan.epm_maintenancePlanCallsDtl(callObjectID);

		if (dtl.getSchedulingStatus() == 1 || dtl.getSchedulingStatus() == 2 || dtl.getSchedulingStatus() == 4) {
			throw new Exception("不可能固定,因为维修计划已下达，调用或跳过");
		}
		// **************************检查是否是前项维护调用未处理
		if (index > 0) {
			int preSchedulingStatus = Sdt.getInt(index - 1, "SchedulingStatus");

			if (preSchedulingStatus == 0 || preSchedulingStatus == 3) // 0-保留，3-固定
			{
				throw new Exception("维护计划" + scheduleMaintaincePlan.getDocumentNumber() + ": 前趋(调用编号 " + Sdt.getInt(index - 1, "Sequence") + ") 仍保留");

			}
		}
		// =============================================================
		Long fixDate = dtl.getFixDate();

		// The modal receives the current fixed date. setFixDate then runs against this plan as its
		// parent document.
		evalFormula("ERPShowModal('PM_FixPlanDate','PM_ScheduleMaintaincePlan_ShowEvent('&'" + fixDate + "'&')')", "");
	}

	/**
	 * 设置所选调用的固定日期和调用日期
	 * 
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void setFixDate() throws Throwable {
		RichDocument rd1 = this.getDocument();

		RichDocument rd2 = _context.getParentDocument();

		Long fixDate = TypeConvertor.toLong(rd1.getHeadFieldValue("PlanningDate"));

		DataTable scheduleMaintaincePlanTable = rd2.getDataTable("EPM_MaintenancePlanCallsDtl");

		int Lindex = 0;
		int pindex = -1;

		for (int i = 0; i < scheduleMaintaincePlanTable.size(); i++) {
			if (scheduleMaintaincePlanTable.getInt(i, "IsChoice_NODB") == 1) {
				Lindex = i;// 赋值当前行
				// The write-back at the end goes through the bookmark, not the row index. If no
				// row is marked as chosen, pindex stays -1 and Lindex stays 0.
				pindex = scheduleMaintaincePlanTable.getBookmark(i);
				break;
			}
		}
		// 校验之前的计划是否大于当前选择的计划

		Long preFixDate = 0L;
		Long nowDate = ERPDateUtil.getNowDateLong();
		Long startTime = nowDate;

		// The first call is measured from today. Every later call is measured from the previous
		// row's fixed date, which also sets the lower bound for the new date.
		if (Lindex > 0) {
			preFixDate = scheduleMaintaincePlanTable.getLong(Lindex - 1, "FixDate");
			startTime = preFixDate;

			if (fixDate < preFixDate) {
				throw new Exception("固定日期是前一次调用" + preFixDate + "之前的日期");
			}

		}

		// 校验后续调用

		int size = scheduleMaintaincePlanTable.size();

		if ((Lindex + 1) < size) {
			Long nextFixDate = scheduleMaintaincePlanTable.getLong(Lindex + 1, "FixDate");
			if (fixDate > nextFixDate) {
				throw new Exception("固定日期是下一个计划日期" + nextFixDate + "之后的日期");
			}
		}

		PM_ScheduleMaintaincePlan sp = PM_ScheduleMaintaincePlan.parseDocument(rd2);
		int baseCalendar = 0;

		// IsTimeNormal takes precedence over IsTimeKeyDate. The chosen calendar mode (0, 1 or 2)
		// is only passed on to dateAdd.
		if (sp.getIsTimeNormal() > 0) {
			baseCalendar = 0;
		} else {
			if (sp.getIsTimeKeyDate() > 0) {
				baseCalendar = 1;
			} else {
				baseCalendar = 2;
			}
		}

		int timeLength = ERPDateUtil.betweenDays(startTime, fixDate);

		// Integer division: a 40-day interval with a call horizon of 75 gives 40 * 75 / 100 = 30
		// days after the start, and any fraction of a day is dropped.
		int day = timeLength * sp.getCallHorizon() / 100;

		Long callDate = dateAdd(baseCalendar, startTime, day, 0L);

		// 设置调用日期，当前日期太晚无需调用

		if (callDate <= nowDate) {
			callDate = 0L;
		}

		rd2.setValue("SchedulingStatus", pindex, 3);
		rd2.setValue("FixDate", pindex, fixDate);
		rd2.setValue("CallDate", pindex, callDate);
	}

	/**
	 * 显示调用对象
	 * 
	 * @param _pindex true 为计划调用，false 为手工调用
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.ParentDocument)
	public void displayCallObject(boolean _pindex) throws Throwable {
		PM_ScheduleMaintaincePlan scheduleMaintaincePlan = PM_ScheduleMaintaincePlan.parseEntity(_context);

		String oidKey;
		String sequenceKey;
		String choiceKey;
		String refItemKey;
		String completionDateKey;
		String callObjectKey;

		// True reads the planned-call table and columns. False reads the manual-call table, whose
		// columns carry an "A_" prefix. OID and Sequence are the same in both.
		if (_pindex) {
			oidKey = "OID";
			sequenceKey = "Sequence";
			choiceKey = "IsChoice_NODB";
			refItemKey = "RefItemIDBillID";
			completionDateKey = "CompletionDate";
			callObjectKey = "CallObjectKey";
		} else {
			oidKey = "OID";
			sequenceKey = "Sequence";
			choiceKey = "A_IsChoice_NODB";
			refItemKey = "A_RefItemIDBillID";
			completionDateKey = "A_CompletionDate";
			callObjectKey = "A_CallObjectKey";
		}

		RichDocument rd2 = this.getDocument();

		DataTable Sdt = _pindex ? rd2.getDataTable("EPM_MaintenancePlanCallsDtl") : rd2.getDataTable("EPM_MaintenanceManualcallsDtl");
		int index = 0;
		Long callObjectID = 0L;

		for (int i = 0; i < Sdt.size(); i++) {
			if (Sdt.getInt(i, choiceKey) == 1) {
				index = i;// 赋值当前行
				callObjectID = Sdt.getLong(i, "OID");
				break;
			}
		}

		// 检查是否选择一行

		if (callObjectID <= 0) {
			throw new Exception("没有行被选择—>先选中一行");
		}

		// The reference holds comma-separated "itemDetailID:objectID" pairs. The part before the
		// colon is a maintenance plan item detail ID, and the part after it is the called object's
		// ID.
		String refItemIDBillID = Sdt.getString(index, refItemKey);

		String callKey = Sdt.getString(index, callObjectKey);

		if (refItemIDBillID.equals("")) {
			throw new Exception("无维护调用对象存在");// 维护调用
		}
		String dtlSequence = TypeConvertor.toString(Sdt.getObject(index, sequenceKey));
		// Several references, or any service confirmation, are listed in PM_DisplayCallObject. A
		// single reference opens the form named by callKey directly.
		if (refItemIDBillID.contains(",") || callKey.equalsIgnoreCase("MM_ServiceConfirmation")) {

			RichDocument rd1 = MidContextTool.newDocument(_context, "PM_DisplayCallObject");
			PM_DisplayCallObject ds = PM_DisplayCallObject.parseDocument(rd1);
			ds.setMaintenancePlanID(scheduleMaintaincePlan.getBillID());
			String[] str1 = StringUtil.split(refItemIDBillID, ",");

			rd1.setHeadFieldValue("MaintenancePlanID", scheduleMaintaincePlan.getBillID());
			for (String tempstr1 : str1) {
				EPM_DisplayCallObjectDtl pldkeyst = ds.newEPM_DisplayCallObjectDtl();

				String[] str2 = StringUtil.split(tempstr1, ":");
				pldkeyst.setCallObjectKey(callKey);
				pldkeyst.setCallNo(dtlSequence);
				Long callID = Sdt.getLong(index, oidKey);

				EPM_MaintenancePlanCallsDtl dtl = EPM_MaintenancePlanCallsDtl.load(_context, callID);

				if (callKey.equalsIgnoreCase("MM_ServiceConfirmation")) {
					Long completionDate = Sdt.getLong(index, completionDateKey);

					// For service confirmations, the row's completion date replaces the call's
					// completion date only when the sheet is accepted.
					EMM_ServiceConfirmationDtl servicesc = EMM_ServiceConfirmationDtl.load(_context, TypeConvertor.toLong(str2[1]));

					pldkeyst.setEntrySheets(servicesc.getEntrySheets());
					pldkeyst.setCompeleteDate(dtl.getCompletionDate());
					if (servicesc.getHasAccept() == 1) {
						pldkeyst.setCompeleteDate(completionDate);
					}
				} else {
					pldkeyst.setMaintenanceOrderID(TypeConvertor.toLong(str2[1]));
					pldkeyst.setCompeleteDate(dtl.getCompletionDate());
					// 维护调用：维护订单、消息
					if (callKey.equalsIgnoreCase("PM_MaintenanceOrder")) {
						EPM_MaintenanceOrderHead pmOrderHead = EPM_MaintenanceOrderHead.load(_context, TypeConvertor.toLong(str2[1]));
						// The order's or notification's own completion date takes precedence when
						// it is greater than 0. Otherwise the call's stored completion date
						// remains.
						if (pmOrderHead.getCompletionDate() > 0)
							pldkeyst.setCompeleteDate(pmOrderHead.getCompletionDate());
					} else if (callKey.equalsIgnoreCase("PM_Notification")) {
						EPM_NotificationHead pmNotificationHead = EPM_NotificationHead.load(_context, TypeConvertor.toLong(str2[1]));
						if (pmNotificationHead.getMaintenancePlanCompletionDate() > 0)
							pldkeyst.setCompeleteDate(pmNotificationHead.getMaintenancePlanCompletionDate());
					}
				}

				EPM_MaintenancePlanItemDtl dtl1 = EPM_MaintenancePlanItemDtl.load(_context, TypeConvertor.toLong(str2[0]));
				pldkeyst.setMaintenanceItemID(dtl1.getMaintenanceItemID());

			}
			if (callKey.equalsIgnoreCase("PM_Notification")) {
			}
			Paras paras = new Paras();
			paras.put("_CallObjectKey", callKey);

			JSONObject params = new JSONObject();
			params.put("formKey", "PM_DisplayCallObject");
			params.put("doc", rd1.toJSON());
			params.put("para", paras.toJSON());

			rd2.appendUICommand(new UICommand("NewFormShow", params));
		} else {
			Long MaintenanceOrderID = TypeConvertor.toLong((StringUtil.split(refItemIDBillID, ":"))[1]);

			evalFormula("ERPShowModal('" + callKey + "','PM_ScheduleMaintaincePlan_ShowEvent('&'" + MaintenanceOrderID + "'&')','newtab')", "显示维护订单");
		}

	}

}
