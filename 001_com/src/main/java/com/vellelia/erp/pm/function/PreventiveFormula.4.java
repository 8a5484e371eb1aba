package com.vellelia.erp.pm.function;
import com.vellelia.erp.billentity.BK_Calendar;
import com.vellelia.erp.billentity.BK_Unit;
import com.vellelia.erp.billentity.BK_UnitSystem;
import com.vellelia.erp.billentity.EMM_ServiceConfirmationDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceManualcallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenanceOrderHead;
import com.vellelia.erp.billentity.EPM_MaintenancePlanCallsDtl;
import com.vellelia.erp.billentity.EPM_MaintenancePlanItemDtl;
import com.vellelia.erp.billentity.EPM_NotificationHead;
import com.vellelia.erp.billentity.EPM_PlanCategorie;
import com.vellelia.erp.billentity.PM_MaintenancePlan;
import com.vellelia.erp.billentity.PM_ScheduleMaintaincePlan;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.MMConstant;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreventiveFormula extends EntityContextAction {

	/**
	 * Shifts date by times days. Type 0 counts calendar days, type 1 counts whole months and type
	 * 2 counts working days of the given factory calendar.
	 */
	public Long dateAdd(int type, Long date, int times, Long calendarId) throws Throwable {

		// Any type other than 0, 1 or 2 returns 0.
		Long result = 0L;
		if (type == 0) {
			result = ERPDateUtil.dateLongAdd("d", times, date);
		}
		if (type == 1) {
			// Days become whole months by integer division, so 45 days adds 1 month and anything
			// under 30 days adds none and returns the date unchanged.
			times = times / 30;
			result = ERPDateUtil.dateLongAdd("m", times, date);
		}
		if (type == 2) {
			CommonFormulaUtils commonFormulaUtils = new CommonFormulaUtils(this._context);
			result = commonFormulaUtils.getDateByCalendarID(date, times, calendarId);

		    // Bounds are checked only after the calendar lookup and only for a positive calendar
		    // id. With no calendar, the result is returned unvalidated.
		    if (calendarId > 0L) {
				BK_Calendar calendar = BK_Calendar.load(this._context, calendarId);
				long validDate = calendar.getValidDate();
			    long invalidDate = calendar.getInvalidDate();
			    if (date < validDate) {
			    	throw new Exception("日期 " + date + " 在工厂日历 " + calendar.getCode() + " 的开始前");
			    }
			    if (result > invalidDate) {
			    	throw new Exception("已计算的日期在工厂日历 " + calendar.getCode() + " 结束之后");
			    }
			}
		}
		return result;
	}

	/**
	 * Tells whether unit is a time unit that can be expressed in whole "D" units.
	 */
	public boolean isTimeUnit(Long unit) throws Throwable {

	  BK_Unit unitdate = BK_Unit.load(this._context, unit);
	  BK_Unit unitaction = BK_Unit.loader(this._context).Code("D").loadFirst();
	  BK_UnitSystem unitsystem = BK_UnitSystem.loader(this._context).UnitTime(1).load();
	  if(!unitdate.getUnitSystemID().equals(unitsystem.getOID())) {
		  return false;
	  } else {
		  int date = unitdate.getNumerator();
		  int act = unitaction.getNumerator();
		  // A unit passes only if it is in the time unit system and its numerator is a whole
		  // multiple of the numerator of unit "D". A zero numerator on "D" throws
		  // ArithmeticException.
		  if (date % act == 0) {
			  return true;
		  }
	  }
	  return false;
	}

	public String getTypeStatus(int planType, int planStatus) throws Throwable {

		// Missing map keys print as "null" in the caption. The six spaces separate the type
		// caption from the status caption.
		return MMConstant.PM_PlanType_Value_Caption_Map.get(Integer.valueOf(planType)) + "      "
				+ MMConstant.PM_PlanStatus_Value_Caption_Map.get(Integer.valueOf(planStatus));
	}

	private Long pickMaxOrMin(boolean isMax, Long args1, Long args2) throws Throwable {

	  if (isMax) {
	    // Both arguments are unboxed, so a null throws NullPointerException.
	    return Long.valueOf(Math.max(args1.longValue(), args2.longValue()));
	  }
	  return Long.valueOf(Math.min(args1.longValue(), args2.longValue()));
	}

	private int gcd(int a, int b) throws Throwable {

	  int t = 0;
	  // Euclid's algorithm. For gcd(12, 18), the pairs go (18,12), then (12,6), and the result is
	  // 6. A b of 0 throws ArithmeticException.
	  while (a % b != 0) {
	    t = a % b;
	    a = b;
	    b = t;
	  }
	  return b;
	}

	/**
	 * Refreshes only manual calls that already have a completion date. Each row is updated from
	 * the document kind named by its call object key, and a key matching none of the three kinds
	 * is left alone.
	 */
	private void updateManualCallsCompletion(PM_ScheduleMaintaincePlan scheduleMaintaincePlan)
			throws Throwable {
	  List<EPM_MaintenanceManualcallsDtl> manualCallsDtls = scheduleMaintaincePlan.epm_maintenanceManualcallsDtls();
	  if ((manualCallsDtls == null) || (manualCallsDtls.size() == 0)) {
	    return;
	  }
	  for (EPM_MaintenanceManualcallsDtl manualCallsDtl : manualCallsDtls) {
	    Long callCompletionDate = manualCallsDtl.getA_CompletionDate();
	    String callObject = manualCallsDtl.getA_CallObjectKey();
	    if (callCompletionDate.longValue() <= 0L)
	      continue;
	    if (callObject.equalsIgnoreCase("PM_MaintenanceOrder")) {
	      updateManualCallFromOrders(scheduleMaintaincePlan.getBillID(),
	        manualCallsDtl);
	    }
	    if (callObject.equalsIgnoreCase("MM_ServiceConfirmation")) {
	      updateManualCallFromConfirmations(scheduleMaintaincePlan.getBillID(), manualCallsDtl);
	    }
	    if (callObject.equalsIgnoreCase("PM_Notification")) {
	      updateManualCallFromNotifications(scheduleMaintaincePlan.getBillID(), manualCallsDtl);
	    }
	  }
	}

	private void updateManualCallFromOrders(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_MaintenanceOrderHead> orderHeads = EPM_MaintenanceOrderHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (orderHeads == null) {
	    return;
	  }
	  for (EPM_MaintenanceOrderHead orderHead : orderHeads) {
	    if (orderHead.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(orderHead.getCompletionDate());
	    String completeTime = TypeConvertor.toString(orderHead.getCompleteTime());
	    // A blank completion time falls back to the current time of day.
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    // The completion date is a yyyyMMdd number. Its text is split so it can be rejoined as
	    // "yyyy-MM-dd" ahead of the time part.
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    // date from the yyyyMMdd completion date, time of day from the completion time
	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(orderHead.getCompletionDate().longValue(), maxDate.longValue()));
	    // compareTo must return exactly 1, so on equal timestamps the earlier value is kept.
	    // Because each timestamp carries its own date, the latest one belongs to the maxDate day.
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  // The stored completion is overwritten only by a strictly later day. A later time on the
	  // same day is ignored, and an empty or all-unfinished order list leaves maxDate at 0 and
	  // changes nothing.
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	private void updateManualCallFromConfirmations(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");
	  List<EMM_ServiceConfirmationDtl> confirmations = EMM_ServiceConfirmationDtl.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (confirmations == null) {
	    return;
	  }
	  for (EMM_ServiceConfirmationDtl confirmation : confirmations) {
	    if (confirmation.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(confirmation.getCompletionDate());
	    String completeTime = TypeConvertor.toString(confirmation.getCompletionTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());
	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(confirmation.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	private void updateManualCallFromNotifications(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_NotificationHead> notificationHeads = EPM_NotificationHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(manualCallsDtl.getSequence()).loadList();
	  if (notificationHeads == null) {
	    return;
	  }
	  for (EPM_NotificationHead notificationHead : notificationHeads) {
	    if (notificationHead.getMaintenancePlanCompletionDate().longValue() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(notificationHead.getMaintenancePlanCompletionDate());
	    String completeTime = TypeConvertor.toString(notificationHead.getMaintenancePlanCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(notificationHead.getMaintenancePlanCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > manualCallsDtl.getA_CompletionDate().longValue()) {
	    manualCallsDtl.setA_CompletionDate(maxDate);
	    manualCallsDtl.setA_CompletionTime(time);
	  }
	}

	private void updateCallCompletion(PM_ScheduleMaintaincePlan scheduleMaintaincePlan, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {

	  Long callCompletionDate = scheduleCallsDtl.getCompletionDate();
	  String callObject = scheduleCallsDtl.getCallObjectKey();

	  // Calls not yet completed are skipped. Only a later completion found on the linked documents
	  // can move an existing one.
	  if (callCompletionDate.longValue() <= 0L) {
	    return;
	  }

	  if (callObject.equalsIgnoreCase("PM_MaintenanceOrder")) {
	    updateCallFromOrders(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }

	  if (callObject.equalsIgnoreCase("MM_ServiceConfirmation")) {
	    updateCallFromConfirmations(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }

	  if (callObject.equalsIgnoreCase("PM_Notification")) {
	    updateCallFromNotifications(scheduleMaintaincePlan.getBillID(), scheduleCallsDtl);
	  }
	}

	private void updateCallFromOrders(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_MaintenanceOrderHead> orderHeads = EPM_MaintenanceOrderHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (orderHeads == null) {
	    return;
	  }
	  for (EPM_MaintenanceOrderHead orderHead : orderHeads) {
	    if (orderHead.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(orderHead.getCompletionDate());
	    String completeTime = TypeConvertor.toString(orderHead.getCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(orderHead.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    // The variance is counted in days from the planning date to the new completion date. It is
	    // recomputed only when the completion date moves.
	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	private void updateCallFromConfirmations(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EMM_ServiceConfirmationDtl> confirmations = EMM_ServiceConfirmationDtl.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (confirmations == null) {
	    return;
	  }
	  for (EMM_ServiceConfirmationDtl confirmation : confirmations) {
	    if (confirmation.getCompletionDate() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(confirmation.getCompletionDate());
	    String completeTime = TypeConvertor.toString(confirmation.getCompletionTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(confirmation.getCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	private void updateCallFromNotifications(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  Long maxDate = Long.valueOf(0L);
	  Timestamp time = Timestamp.valueOf("1970-01-01 00:00:00");

	  List<EPM_NotificationHead> notificationHeads = EPM_NotificationHead.loader(this._context).MaintenancePlanID(maintenancePlanID).MaintenancePlanCallNo(scheduleCallsDtl.getSequence()).loadList();
	  if (notificationHeads == null) {
	    return;
	  }
	  for (EPM_NotificationHead notificationHead : notificationHeads) {
	    if (notificationHead.getMaintenancePlanCompletionDate().longValue() <= 0L)
	      continue;
	    String completionDate = TypeConvertor.toString(notificationHead.getMaintenancePlanCompletionDate());
	    String completeTime = TypeConvertor.toString(notificationHead.getMaintenancePlanCompleteTime());
	    if (StringUtil.isBlankOrStrNull(completeTime)) {
	      completeTime = TypeConvertor.toString(ERPDateUtil.getNowTime());
	    }
	    String y = completionDate.substring(0, 4);
	    String m = completionDate.substring(4, 6);
	    String d = completionDate.substring(6, completionDate.length());

	    Timestamp pmtime = ERPDateUtil.toTimestamp(y + "-" + m + "-" + d + completeTime.substring(10, completeTime.lastIndexOf(".")));

	    maxDate = Long.valueOf(Math.max(notificationHead.getMaintenancePlanCompletionDate().longValue(), maxDate.longValue()));
	    time = pmtime.compareTo(time) == 1 ? pmtime : time;
	  }
	  if (maxDate.longValue() > scheduleCallsDtl.getCompletionDate().longValue()) {
	    scheduleCallsDtl.setCompletionDate(maxDate);
	    scheduleCallsDtl.setCompletionTime(time);

	    scheduleCallsDtl.setActualVariance(ERPDateUtil.betweenDays(scheduleCallsDtl.getPlanningDate(), maxDate));
	  }
	}

	public void scheduleGenerateOrder()
			throws Throwable {
	  PM_ScheduleMaintaincePlan scheduleCallObject = PM_ScheduleMaintaincePlan.parseEntity(this._context);
	  for (EPM_MaintenancePlanCallsDtl scheduleCallsDtl : scheduleCallObject.epm_maintenancePlanCallsDtls()) {
		  // A call with status 1 and no referenced document gets its documents generated and moves
		  // to status 2. The empty reference check keeps a second run from generating them again.
		  if (scheduleCallsDtl.getSchedulingStatus() == 1) {
			  if (scheduleCallsDtl.getRefItemIDBillID().equals("")) {
				  generateOrder(scheduleCallObject.getBillID(), scheduleCallsDtl);
				  scheduleCallsDtl.setSchedulingStatus(2);
				  // The combined caption is derived from the status, so it must be rebuilt after
				  // the status changes.
				  scheduleCallsDtl.setSchedulingTypeAndStatus(getTypeStatus(scheduleCallsDtl.getSchedulingType(),
					scheduleCallsDtl.getSchedulingStatus()));
			  }
	        }

	        // Status 5 calls flagged for update pull their completion from the documents they
	        // already reference.
	        if ((scheduleCallsDtl.getIsUpdate() == 1) && (scheduleCallsDtl.getSchedulingStatus() == 5)) {
	          String refItemIDBillID = scheduleCallsDtl.getRefItemIDBillID();
	          if (!StringUtil.isBlankOrStrNull(refItemIDBillID)) {
	            updateCompletionByCallObject(scheduleCallObject, scheduleCallsDtl);
	          }
	        }
	  }

	  List<EPM_MaintenanceManualcallsDtl> manualCallsDtls = scheduleCallObject.epm_maintenanceManualcallsDtls();
	  for (EPM_MaintenanceManualcallsDtl manualCallsDtl : manualCallsDtls) {
	    // Manual calls follow the same rule: only status 1 rows with no referenced document are
	    // generated.
	    if ((manualCallsDtl.getA_SchedulingStatus() != 1) || (!manualCallsDtl.getA_RefItemIDBillID().equals(""))) continue;
	    generateOrderByManualcall(scheduleCallObject.getBillID(), manualCallsDtl);
	    manualCallsDtl.setA_SchedulingStatus(2);
	    manualCallsDtl
	      .setA_SchedulingTypeAndStatus(getTypeStatus(manualCallsDtl.getA_SchedulingType(), manualCallsDtl.getA_SchedulingStatus()));
	  }
	}
		

	public void generateOrderByManualcall(Long maintenancePlanID, EPM_MaintenanceManualcallsDtl manualCallsDtl)
			throws Throwable {
	  PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, maintenancePlanID);
	  Long planCategorieID = maintenancePlan.getPlanCategorieID();

	  EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(this._context, planCategorieID);
	  boolean isPlanCategoryOne = false;
	  // Plan category 1 is passed on to order creation.
	  if (maintenancePlan.getPlanCategory() == 1) {
		isPlanCategoryOne = true;
	  }
	  // The comma-separated due package ids are collected into a set, so duplicates collapse. Only
	  // maintenance orders receive them.
	  Set<Integer> packageBillDtlIDSet = new HashSet<Integer>();
	  String a_DuePackageBillDtlID = manualCallsDtl.getA_DuePackageBillDtlID();
	  if (!a_DuePackageBillDtlID.equals("")) {
	    String[] packageBillDtlIDs = StringUtil.split(a_DuePackageBillDtlID, ",");
	    for (String packageBillDtlID : packageBillDtlIDs) {
	      packageBillDtlIDSet.add(TypeConvertor.toInteger(packageBillDtlID));
	    }
	  }
	  List<EPM_MaintenancePlanItemDtl> planItemDtls = maintenancePlan.epm_maintenancePlanItemDtls();
	  for (EPM_MaintenancePlanItemDtl ePM_MaintenancePlanItemDtl : planItemDtls) {
	    // Call object "1" creates service confirmations, "2" creates notifications and "_" creates
	    // maintenance orders, one per plan item. Any other value throws on the first item, and an
	    // empty item list creates nothing.
	    if (planCategorie.getCallObject().equalsIgnoreCase("1")) {
	      createServiceConfirmation(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl);
	    }
	    else if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
	      createNotification(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl);
	    } else {
		    if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
				createMaintenanceOrder(maintenancePlan, ePM_MaintenancePlanItemDtl, null, manualCallsDtl,
						packageBillDtlIDSet, isPlanCategoryOne);
		    } else {
		    	throw new Exception();
		    }
	    }
	  }
	  // drop the trailing separator
	  String refItemIDBillID = manualCallsDtl.getA_RefItemIDBillID();
	  if (!refItemIDBillID.equals(""))
	    manualCallsDtl.setA_RefItemIDBillID(refItemIDBillID.substring(0, refItemIDBillID.length() - 1));
	}

	public void generateOrder(Long maintenancePlanID, EPM_MaintenancePlanCallsDtl scheduleCallsDtl)
			throws Throwable {
	  PM_MaintenancePlan maintenancePlan = PM_MaintenancePlan.load(this._context, maintenancePlanID);
	  Long planCategorieID = maintenancePlan.getPlanCategorieID();

	  EPM_PlanCategorie planCategorie = EPM_PlanCategorie.load(this._context, planCategorieID);
	  boolean isPlanCategoryOne = false;
	  if (maintenancePlan.getPlanCategory() == 1) {
	    isPlanCategoryOne = true;
	  }
	  Set<Integer> packageBillDtlIDSet = new HashSet<Integer>();
	  String duePackageBillDtlID = scheduleCallsDtl.getDuePackageBillDtlID();
	  if (!duePackageBillDtlID.equals("")) {
	    String[] packageBillDtlIDs = StringUtil.split(duePackageBillDtlID, ",");
	    for (String packageBillDtlID : packageBillDtlIDs) {
	      packageBillDtlIDSet.add(TypeConvertor.toInteger(packageBillDtlID));
	    }
	  }
	  List<EPM_MaintenancePlanItemDtl> planItemDtls = maintenancePlan.epm_maintenancePlanItemDtls();
	  for (EPM_MaintenancePlanItemDtl ePM_MaintenancePlanItemDtl : planItemDtls) {
	    // A negative due package set sequence keeps every item. Otherwise only items in that cycle
	    // set produce documents.
	    if ((scheduleCallsDtl.getDuePackageSetSeq() >= 0) && (ePM_MaintenancePlanItemDtl
	      .getItemCycleSetSeq() != scheduleCallsDtl.getDuePackageSetSeq())) {
	      continue;
	    }
	    if (planCategorie.getCallObject().equalsIgnoreCase("1")) {
	      createServiceConfirmation(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null);
	    }
	    else if (planCategorie.getCallObject().equalsIgnoreCase("2")) {
	      createNotification(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null);
	    } else {
		    if (planCategorie.getCallObject().equalsIgnoreCase("_")) {
				createMaintenanceOrder(maintenancePlan, ePM_MaintenancePlanItemDtl, scheduleCallsDtl, null,
						packageBillDtlIDSet, isPlanCategoryOne);
		    } else {
		    	throw new Exception();
		    }			
	    }
	  }

	  // drop the trailing separator
	  String refItemIDBillID = scheduleCallsDtl.getRefItemIDBillID();
	  if (!refItemIDBillID.equals(""))
	    scheduleCallsDtl.setRefItemIDBillID(refItemIDBillID.substring(0, refItemIDBillID.length() - 1));
	}

	
}
