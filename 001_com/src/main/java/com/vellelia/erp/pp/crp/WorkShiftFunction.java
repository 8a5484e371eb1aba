/*
 * Supplies form functions for the capacity screens: net shift hours after breaks, "OID,label;"
 * option strings, creating, inserting and deleting interval and shift detail rows, checks on
 * overlapping validity periods and shift times, and two-way copying between a work center's
 * capacities and the capacity dictionary (PP_Capacity). Most document methods find a detail table
 * through IDLookup by field key, narrow it with a "POID==" filter to the current parent row's
 * children, then work on rows by position and bookmark. New shift rows are written through
 * fillShiftRow, with defaults read from the PP_Capacity head or the work center capacity row
 * depending on the form's source key.
 */
package com.vellelia.erp.pp.crp;

import com.vellelia.erp.billentity.EPP_Capacity;
import com.vellelia.erp.billentity.EPP_CapacityCategories;
import com.vellelia.erp.billentity.EPP_Capacity_Interval;
import com.vellelia.erp.billentity.EPP_Capacity_Shift;
import com.vellelia.erp.billentity.EPP_WorkCenter_Capacity;
import com.vellelia.erp.billentity.EPP_WorkShift_BreakPlan;
import com.vellelia.erp.billentity.EPP_WorkShift_ShiftDefine;
import com.vellelia.erp.billentity.EPP_WorkShift_ShiftSequence;
import com.vellelia.erp.billentity.PP_Capacity;
import com.vellelia.erp.billentity.V_WorkCenter;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.tool.calendar.CalendarUtil;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides two constants; document methods act on the rich document reachable
 * through the context passed to the constructor, while the time helpers use none of it.
 */
public class WorkShiftFunction extends EntityContextAction {

	public WorkShiftFunction(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Written to ValidFromDate of the interval row that setStandardAvailableCapacityByItemCapacity
	 * appends; validity values are plain longs, so checkDateValid compares them numerically.
	 */
	private static final Long validDateFrom = new Long(19700101L);
	
	/**
	 * Written to ValidEndDate of that same appended interval, giving it a range that covers every
	 * value between the two constants.
	 */
	private static final Long validDateEnd = new Long(99991231L);
	
	/**
	 * Builds an option string for the break plans under soid, one "OID,RestBreak-BreakNo" entry
	 * per plan joined by ";". Plans (OID 11, RestBreak A, BreakNo 1) and (OID 12, A, 2) give
	 * "11,A-1;12,A-2". A null list from the loader yields null.
	 */
	public String initBreakList(Long soid) throws Throwable {		
		List<EPP_WorkShift_BreakPlan> epp_workShift_BreakPlans = EPP_WorkShift_BreakPlan.loader(_context).SOID(soid).loadList();
		
		if (null == epp_workShift_BreakPlans) {
			return null;
		}
		
		String breakList = "";
		for (EPP_WorkShift_BreakPlan breakPlan : epp_workShift_BreakPlans) {
			// Every entry ends in ";" so the separator after the last one can be cut off by a
			// single substring below.
			breakList += breakPlan.getOID() + "," + breakPlan.getRestBreak()+"-"+breakPlan.getBreakNo() + ";";			
		}
		
		// lastIndexOf finds the trailing separator added by the loop, so only that final ";" is
		// dropped.
		return breakList.substring(0,breakList.lastIndexOf(";"));
	}
	
	/*
	 * @param startTime 值：0830
	 * @param endTime 值：1230
	 * @param breakPlanID 值：OID
	 */
	public BigDecimal calcWorkHours4WorkShift (String startTime, String endTime, Long breakPlanID, Long soid) throws Throwable {
		// Net work hours are the span from startTime to endTime minus the union of break periods
		// lying inside it; a soid of 0 gives zero hours, and a non-positive breakPlanID returns
		// the full span.
		if (soid == 0) {
			return BigDecimal.ZERO;
		}
		Timestamp shiftStartTime = CalendarUtil.timeToTimestamp(startTime);
		Timestamp shiftEndTime = CalendarUtil.timeToTimestamp(endTime);		
		BigDecimal workTime = BigDecimal.ZERO;
		// Full shift length in two-decimal hours from calcTimeDiff4Timestamp; break time is
		// subtracted from this at the end.
		BigDecimal MAX_TIME = calcTimeDiff4Timestamp(startTime,endTime);
		BigDecimal ALL_REST = BigDecimal.ZERO;
		BigDecimal RestDay = BigDecimal.ZERO;
		BigDecimal RestSameDay = BigDecimal.ZERO;
		BigDecimal REST_TIME = BigDecimal.ZERO;
		RestPlan4WorkShift r = null; 
		List<RestPlan4WorkShift> newList = null;
		if (breakPlanID > 0) {
			// The selected break plan row supplies only its RestBreak key; every break plan row
			// carrying that key is then loaded, so all breaks of the group count toward the shift,
			// not just the selected row.
			String restBreak = EPP_WorkShift_BreakPlan.loader(_context).SOID(soid).OID(breakPlanID).loadFirstNotNull().getRestBreak();
			List<EPP_WorkShift_BreakPlan> epp_workShift_BreakPlans = EPP_WorkShift_BreakPlan.loader(_context).RestBreak(restBreak).loadListNotNull();
			List<RestPlan4WorkShift> restPlanList = new ArrayList<RestPlan4WorkShift>();
			
			for (EPP_WorkShift_BreakPlan breakPlan : epp_workShift_BreakPlans) {
				Timestamp tmp_RestStart = CalendarUtil.timeToTimestamp(breakPlan.getRestStart());	
				Timestamp tmp_RestEnd = CalendarUtil.timeToTimestamp(breakPlan.getRestEnd());	
				// Hours become milliseconds (hours × 3,600,000) so they can be added to Timestamp
				// values; an AfterWork of 1.5 becomes 5,400,000 ms.
				BigDecimal AfterWork = breakPlan.getAfterWork().multiply(new BigDecimal("3600000"));
				BigDecimal RestTime = breakPlan.getRestTime().multiply(new BigDecimal("3600000"));
				
				// A break without clock times is placed relative to the shift: it starts AfterWork
				// hours after shift start and lasts RestTime hours. Shift start 08:30, AfterWork 2
				// and RestTime 0.5 give a break from 10:30 to 11:00.
				if (tmp_RestStart == null && tmp_RestEnd == null) {
					tmp_RestStart = new Timestamp(shiftStartTime.getTime()+AfterWork.longValue());
					tmp_RestEnd = new Timestamp(tmp_RestStart.getTime()+RestTime.longValue());
				}
				else {
					// Fixed break times are given the shift start's year, month and day, so the
					// comparisons below depend only on clock time.
					tmp_RestStart.setYear(shiftStartTime.getYear());
					tmp_RestStart.setMonth(shiftStartTime.getMonth());
					tmp_RestStart.setDate(shiftStartTime.getDate());
					tmp_RestEnd.setYear(shiftStartTime.getYear());
					tmp_RestEnd.setMonth(shiftStartTime.getMonth());
					tmp_RestEnd.setDate(shiftStartTime.getDate());
				}
												
				// Clips each break to the shift: a break wholly before or after it is dropped, one
				// inside is kept, one covering the whole shift becomes the shift itself, and one
				// straddling the start or end is cut at that edge. For a shift 08:30 to 12:30, a
				// break 12:00 to 13:00 becomes 12:00 to 12:30.
				if (tmp_RestEnd.compareTo(shiftStartTime) <= 0 || tmp_RestStart.compareTo(shiftEndTime) >= 0) {
					r = null;
				}
				else if (tmp_RestStart.compareTo(shiftStartTime) >= 0 && tmp_RestEnd.compareTo(shiftEndTime) <= 0) {
					r = new RestPlan4WorkShift(tmp_RestStart,tmp_RestEnd);
				}
				else if (shiftStartTime.compareTo(tmp_RestStart) >= 0 && shiftEndTime.compareTo(tmp_RestEnd) <= 0) {
					r = new RestPlan4WorkShift(shiftStartTime,shiftEndTime);
				}
				else if (tmp_RestStart.compareTo(shiftStartTime) <= 0 
						&& tmp_RestEnd.compareTo(shiftEndTime) <= 0 
						&& tmp_RestEnd.compareTo(shiftStartTime) >= 0) 
				{
					r = new RestPlan4WorkShift(shiftStartTime,tmp_RestEnd);
				}
				else if (tmp_RestStart.compareTo(shiftStartTime) >= 0 
						&& tmp_RestStart.compareTo(shiftEndTime) <= 0 
						&& tmp_RestEnd.compareTo(shiftEndTime) >= 0) 
				{
					r = new RestPlan4WorkShift(tmp_RestStart,shiftEndTime);
				}
				
				// r is reset only in the first branch, but the five branches together cover every
				// ordering of the two intervals, so each pass sets either a fresh period or null.
				if (null != r) {
					restPlanList.add(r);
				}
			}		
			
			// The first clipped break counts in full; each later break is compared with every
			// earlier clipped break so time shared with them is not counted twice.
			newList = new ArrayList<RestPlan4WorkShift>(restPlanList.size()*2);
			if (restPlanList.size() > 0) {
				newList.add(restPlanList.get(0));
				// The bound works out to size() for two or more breaks and to 1 otherwise, so a
				// single break never enters this loop.
				for (int i = 1; i < (restPlanList.size()>=2?restPlanList.size():1); i++) {
					Timestamp t1 = restPlanList.get(i).getRestStart();
					Timestamp t2 = restPlanList.get(i).getRestEnd();
					
					// clearCount tallies earlier breaks this one does not touch; when it equals i
					// the break overlaps none of them and is added whole below.
					int clearCount = 0;
					for (int j = 0; j < i; j++) {
						Timestamp t3 = restPlanList.get(j).getRestStart();
						Timestamp t4 = restPlanList.get(j).getRestEnd();
						if (t2.compareTo(t3) <= 0 || t1.compareTo(t4) >= 0) {
							clearCount++;
						}
						else if (t1.compareTo(t3) >= 0 && t2.compareTo(t4) <= 0) {
							// 完全包含在前一休息段内，不再累计
						}
						else if (t3.compareTo(t1) >= 0 && t4.compareTo(t2) <= 0) {
							// When the later break contains an earlier one, only its parts before
							// and after that earlier break are added.
							newList.add(new RestPlan4WorkShift(t1,t3));
							newList.add(new RestPlan4WorkShift(t4,t2));
						}
						else if (t1.compareTo(t3) <= 0 && t2.compareTo(t4) <= 0 && t2.compareTo(t3) >= 0) {
							// Overlap at the earlier break's start keeps only the piece before it.
							newList.add(new RestPlan4WorkShift(t1,t3));
						}
						else if (t1.compareTo(t3) >= 0 && t1.compareTo(t4) <= 0 && t2.compareTo(t4) >= 0) {
							// Overlap at the earlier break's end keeps only the piece after it.
							// Breaks 10:00 to 10:30 then 10:15 to 10:45 add 10:30 to 10:45, so
							// together they contribute 0.75 hours instead of 1.00.
							newList.add(new RestPlan4WorkShift(t4,t2));
						}
					}
					if (clearCount == i) {
						newList.add(restPlanList.get(i));
					}
				}
			}
						
			// Each kept period is turned back into time text and measured with
			// calcTimeDiff4Timestamp, so rest is summed in the same two-decimal hours as the span.
			for (RestPlan4WorkShift  rest : newList) {
				REST_TIME = REST_TIME.add(calcTimeDiff4Timestamp(CalendarUtil.timestampToTime(rest.getRestStart()),CalendarUtil.timestampToTime(rest.getRestEnd())));
			}
			
			// A 4.00-hour span with 0.75 hours of breaks yields 3.25 work hours.
			workTime = MAX_TIME.subtract(REST_TIME);
		}
		else {
			workTime = MAX_TIME;
		}
				
		return workTime;
	}
	
	/**
	 * Builds an option string of the shift definitions under soid as "OID,ShiftDefine" entries
	 * joined by ";", trimming the trailing separator as initBreakList does; a null list yields
	 * null.
	 */
	public String initworkShiftList4ShiftSequence(Long soid) throws Throwable {
		List<EPP_WorkShift_ShiftDefine> epp_workShift_ShiftDefines = EPP_WorkShift_ShiftDefine.loader(_context).SOID(soid).loadList();
		
		if (null == epp_workShift_ShiftDefines) {
			return null;
		}
		
		String workShiftList = "";
		for (EPP_WorkShift_ShiftDefine workshift : epp_workShift_ShiftDefines) {
			workShiftList += workshift.getOID() + "," + workshift.getShiftDefine()+";";			
		}
		
		return workShiftList.substring(0,workShiftList.lastIndexOf(";"));
	}
	
	/**
	 * Returns the length from `from` to `to` in hours: each string is read as a long into HHMMSS,
	 * the getTimeInt values are subtracted and the difference divided by 3600, rounded half-up to
	 * two decimals. A difference of 5400 gives 1.50 and one of 1000 gives 0.28. An end before the
	 * start gives a negative result.
	 */
	public BigDecimal calcTimeDiff4Timestamp (String from, String to) throws Exception {
		if (StringUtil.isBlankOrStrNull(from) || StringUtil.isBlankOrStrNull(to)) {
			return BigDecimal.ZERO;
		}
		
		HHMMSS t1 = new HHMMSS(TypeConvertor.toLong(from));
		HHMMSS t2 = new HHMMSS(TypeConvertor.toLong(to));
				
		// Because each call rounds to two decimals, the totals built in calcWorkHours4WorkShift
		// are sums of already rounded parts.
		return  new BigDecimal(t2.getTimeInt()-t1.getTimeInt()).divide(new BigDecimal("3600"), 2, RoundingMode.HALF_UP);
	}
	
	/**
	 * Lists the distinct shift sequences of group oid as "OID,ShiftSequence" entries joined by
	 * ";", keeping the first row seen for each sequence value. Rows (OID 5, sequence 1), (6, 1),
	 * (7, 2) give "5,1;7,2". A non-positive oid returns an empty string.
	 */
	public String initShiftSequenceList (Long oid) throws Throwable {
		if (oid <= 0) {
			return "";
		}
		List<EPP_WorkShift_ShiftSequence> epp_workShift_ShiftSequences = EPP_WorkShift_ShiftSequence.loader(_context).SOID(oid).loadList();
		
		if (null == epp_workShift_ShiftSequences) {
			// A group whose loader returns null is an error here rather than an empty result.
			throw new Exception("班次分组：" + oid +"的班次序列没有设置");
		}
		
		String shiftSequence = "";
		for (EPP_WorkShift_ShiftSequence w : epp_workShift_ShiftSequences) {
			//序列号相同 过滤掉
			String _sequence = w.getShiftSequence()+";";
			// Duplicates are found by searching the text built so far for "sequence;", since every
			// stored entry ends with that separator.
			if (shiftSequence.contains(_sequence)) {
				continue;
			}
			shiftSequence += w.getOID()+","+_sequence;
		}
		// As in initBreakList, the trailing ";" of the last entry is cut off.
		return shiftSequence.substring(0, shiftSequence.lastIndexOf(";"));
	}

	/**
	 * Looks up the shift definition by group and OID and returns its StartTime text converted by
	 * CalendarUtil.timeToTimestamp.
	 */
	public Timestamp getWorkStratTimeByShiftID (Long soid, Long oid) throws Throwable {
		return CalendarUtil.timeToTimestamp(EPP_WorkShift_ShiftDefine.loader(_context).
				SOID(soid).OID(oid).loadNotNull().getStartTime());
	}
	
	/**
	 * Same lookup as getWorkStratTimeByShiftID, returning the converted EndTime instead.
	 */
	public Timestamp getWorkEndTimeByShiftID (Long soid, Long oid) throws Throwable {
		return CalendarUtil.timeToTimestamp(EPP_WorkShift_ShiftDefine.loader(_context).
				SOID(soid).OID(oid).loadNotNull().getEndTime());
	}
	
	/**
	 * Returns the shift definition's BreakList converted by TypeConvertor.toInteger; a
	 * non-positive soid returns 0 without any lookup.
	 */
	public int getBreakPlan4WorkDefineInWorkCenter (Long soid, Long oid) throws Throwable {
		//工作日历表格联查时注意
		if (soid <= 0) {
			return 0;
		}
		return TypeConvertor.toInteger(EPP_WorkShift_ShiftDefine.loader(_context).SOID(soid).OID(oid).loadNotNull().getBreakList());
	}

	/*
	 * @param startTime 值：0830
	 * @param endTime 值：1230
	 * @param breakPlanID 值：OID
	 */
	public String setBreakTimeInWorkCenter (String startTime, String endTime, Long breakPlanID, Long soid) throws Throwable {		
		// Returns the shift's total break length as time text; a startTime that CalendarUtil
		// cannot convert yields an empty string.
		if (CalendarUtil.timeToTimestamp(startTime) == null) {
			return "";
		}		
		
		// With soid 0 calcWorkHours4WorkShift returns zero, so the whole span is treated as break.
		BigDecimal workTime = calcWorkHours4WorkShift(startTime, endTime, breakPlanID, soid);
		// Break seconds are (span hours minus work hours) × 3600: a 4.00-hour span with 3.25 work
		// hours gives 2700.
		BigDecimal reset = calcTimeDiff4Timestamp(startTime, endTime).subtract(workTime).multiply(new BigDecimal("3600"));

		// intValue drops any fraction of a second, and the colons of the HHMMSS text are removed
		// before returning.
		return  new HHMMSS(reset.intValue()).getTime().replaceAll(":", "");
	}	

	/**
	 * 设置产能修改中左对应日的标准可用时间
	 * 
	 * @throws Throwable 
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	@FunctionSetValue
	public void setStandardAvailableCapacityByItemCapacity() throws Throwable {		
		RichDocumentContext rdc = (RichDocumentContext) getMidContext().getDefaultContext();
		RichDocument document = _context.getRichDocument();
		MetaForm form = document.getMetaForm();
		//操作状态
		int status = rdc.getRichDocument().getForm_OperationState();
		// Operation states other than 1 and 2 leave the document unchanged.
		if (status != 2 && status != 1) {
			return;
		}
		
		IDLookup lkUp = IDLookup.getIDLookup(form);
		String tableEnum = lkUp.getTableNameByFieldKey("ReferenceCapacityID");
		int pos = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);				
		
		Timestamp bt = null;
		Timestamp bt2 = null;
		Timestamp bt3 = null;

		Long referCapacityId = 0L;

		int capacityUtilization = 0;
		int capacitySingle = 0;
		
		//本单修改的，标准可用维值取表头数据
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(PP_Capacity.class.getSimpleName())) {
			// PP_Capacity forms take the defaults from the head; referCapacityId then stays 0, so
			// the interval filter below is POID==0.
			bt = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("StartTime")));
			bt2 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("EndTime")));
			bt3 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("BreakTime")));
			capacityUtilization = TypeConvertor.toInteger(document.getHeadFieldValue("CapacityUtilization"));
			capacitySingle = TypeConvertor.toInteger(document.getHeadFieldValue("SingleCapacityNumber"));
		}
		else {
			// Other forms read the defaults from the current row of the table holding
			// ReferenceCapacityID, and that row's Capacity_BillDtlID becomes the intervals'
			// parent.
			referCapacityId = TypeConvertor.toLong(document.getValue("Capacity_BillDtlID", pos));
			bt = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("StartTime", pos)));
			bt2 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("EndTime", pos)));
			bt3 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("BreakTime", pos)));
			capacityUtilization = TypeConvertor.toInteger(document.getValue("CapacityUtilization", pos));
			capacitySingle = TypeConvertor.toInteger(document.getValue("SingleCapacityNumber", pos));
		}
				
		String tableID = lkUp.getTableNameByFieldKey("Interval_BillDtlID");
		DataTable dataTableInterval = getDocument().getDataTable(tableID);
		// The previous filter is kept so it can be put back when intervals already exist.
		String filter = dataTableInterval.getFilter();
		dataTableInterval.setFilter("POID==" + referCapacityId);
		dataTableInterval.filter();
		
		int Pos = 0;
		// A standard-available interval is created only when the parent has none; with existing
		// intervals the filter is restored and nothing is touched. The new row gets the constant
		// validity range, cycle length 1 and zero work days, and on this path the table stays
		// filtered to POID.
		if (dataTableInterval == null || dataTableInterval.size() <= 0) {
			Pos = getDocument().appendDetail("EPP_Capacity_Interval", false);
			dataTableInterval.setLong(Pos, "SOID", getMidContext().getRichDocument().getID());
			dataTableInterval.setLong(Pos, "POID", referCapacityId);
			dataTableInterval.setInt(Pos, "IsStandardAvailable", 1);
			dataTableInterval.setLong(Pos, "ValidFromDate", validDateFrom);
			dataTableInterval.setLong(Pos, "ValidEndDate", validDateEnd);
			dataTableInterval.setInt(Pos, "CycleLength", 1);
			dataTableInterval.setInt(Pos, "WorkDays", 0);
		}
		else {
			dataTableInterval.setFilter(filter);
			dataTableInterval.filter();
			return;
		}
				
		// The new interval's OID becomes the parent of the shift row filled below.
		Long OID_Interval = dataTableInterval.getLong(Pos, "OID");			
					
		String tableEnum_Shift = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		DataTable dataTableShift = getDocument().getDataTable(tableEnum_Shift);
		dataTableShift.setFilter("POID=="+OID_Interval);
		dataTableShift.filter();
		
		int Pos_Shift = 0;
		//Only One Line
		if (dataTableShift.size() > 0) {
			dataTableShift.first();
		}
		else {
			Pos_Shift = getDocument().appendDetail("EPP_Capacity_Shift");
		}
		
		// A break plan of -1 is not written by fillShiftRow, the weekday is left empty and the row
		// is marked standard available with 1.
		fillShiftRow(dataTableShift.getBookmark(Pos_Shift), getMidContext().getRichDocument().getID(), OID_Interval, "", -1, -1, 1, bt, bt2, bt3, capacityUtilization, capacitySingle);		
	}
	
	/**
	 * Appends `times` shift rows under the current interval row, filled with the default times and
	 * capacity figures; with more than one row they get weekdays 1 to times, with one row the
	 * weekday stays empty. A times of 0 or less appends nothing but still flags the table dirty.
	 */
	@FunctionSetValue
	public void setWorkShiftSequenceByStandardAvailableCapacity(int times) throws Throwable {       
		RichDocument document = getDocument();
		MetaForm form = document.getMetaForm();
		IDLookup lkUp = IDLookup.getIDLookup(form);
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_ParentBillDtlID");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		Timestamp bt = null;
		Timestamp bt2 = null;
		Timestamp bt3 = null;
		
		int capacityUtilization = 0;
		int capacitySingle = 0;
		
		//本单修改的，标准可用维值取表头数据
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(PP_Capacity.class.getSimpleName())) {
			bt = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("StartTime")));
			bt2 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("EndTime")));
			bt3 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("BreakTime")));
			capacityUtilization = TypeConvertor.toInteger(document.getHeadFieldValue("CapacityUtilization"));
			capacitySingle = TypeConvertor.toInteger(document.getHeadFieldValue("SingleCapacityNumber"));
		}
		else {
			Long parentOID =  TypeConvertor.toLong(document.getValue("Interval_ParentBillDtlID", bookmark));
			
			// Outside PP_Capacity forms the defaults come from the work center capacity row that
			// is the parent of the current interval.
			EPP_WorkCenter_Capacity epp_workCenter_Capacity = V_WorkCenter.parseEntity(_context).epp_workCenter_Capacity(TypeConvertor.toLong(parentOID));
			bt = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getStartTime());
			bt2 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getEndTime());
			bt3 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getBreakTime());
			capacityUtilization = epp_workCenter_Capacity.getCapacityUtilization();
			capacitySingle = epp_workCenter_Capacity.getSingleCapacityNumber();
		}
		
		Long OID = TypeConvertor.toLong(document.getValue("Interval_BillDtlID", bookmark));
		Long Bill = TypeConvertor.toLong(document.getValue("Interval_BillID", bookmark));
				
		String tableEnum2 = lkUp.getTableNameByFieldKey("Shift_ParentBillDtlID");
		DataTable dataTable = getDocument().getDataTable(tableEnum2);
		dataTable.setFilter("POID=="+OID);
		dataTable.filter();
		
		int Pos = 0;
		if (dataTable != null && dataTable.size() > 0) {
			Pos = dataTable.size() - 1;
		}

		//Insert N个Rows
		for (int i = 0; i < times; i++) {
			int Pos_New = getDocument().appendDetail("EPP_Capacity_Shift");
			fillShiftRow(dataTable.getBookmark(Pos_New), Bill, OID, "", -1, -1, 1, bt, bt2, bt3, capacityUtilization, capacitySingle);
			if (times > 1) {
				document.setValue("Shift_WeekDay", dataTable.getBookmark(Pos_New), i+1);
			}
		}
		getDocument().addDirtyTableFlag("EPP_Capacity_Shift");
	}

	/**
	 * Rebuilds the current interval's shift rows from shift sequence oid of group soid: existing
	 * rows are removed, then rows are added from the shift definitions named in the Day1 to Day7
	 * columns. Non-positive arguments do nothing.
	 */
	@FunctionSetValue
	public void setWorkShiftByShiftSequence(Long soid, Long oid) throws Throwable {
		if (soid <= 0 || oid <= 0) {
			return;
		}
		RichDocument document = getDocument();
		MetaForm form = document.getMetaForm();
		IDLookup lkUp = IDLookup.getIDLookup(form);
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_BillDtlID");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);						
				
		Long OID = TypeConvertor.toLong(document.getValue("Interval_BillDtlID", bookmark));
		Long Bill = TypeConvertor.toLong(document.getValue("Interval_BillID", bookmark));
				
		String tableEnum3 = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		DataTable dataTable = getDocument().getDataTable(tableEnum3);
		dataTable.setFilter("POID=="+OID);
		dataTable.filter();
				
		// Deleting from the last row down keeps the indices still to be visited unchanged.
		for (int i = dataTable.size()-1; i >= 0; i--) {
			dataTable.delete(i);
		}
				
		// The selected row supplies only its sequence value; all rows of the group sharing it are
		// loaded in ShiftNo order, and each contributes at most one shift to each weekday.
		String sequence = EPP_WorkShift_ShiftSequence.loader(_context).
				SOID(soid).OID(oid).loadNotNull().getShiftSequence();				
		
		List<EPP_WorkShift_ShiftSequence> epp_workShift_ShiftSequences = 
				EPP_WorkShift_ShiftSequence.loader(_context).SOID(soid).ShiftSequence(sequence).orderBy("ShiftNo").loadListNotNull();
			
		int times = epp_workShift_ShiftSequences.size();
		int capacityUtilization = 0;
		int capacitySingle = 0;

		//本单修改的，标准可用维值取表头数据
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(PP_Capacity.class.getSimpleName())) {
			capacityUtilization = TypeConvertor.toInteger(document.getHeadFieldValue("CapacityUtilization"));
			capacitySingle = TypeConvertor.toInteger(document.getHeadFieldValue("SingleCapacityNumber"));
		}
		else {
			Long parentOID =  TypeConvertor.toLong(document.getValue("Interval_ParentBillDtlID", bookmark));
			
			EPP_WorkCenter_Capacity epp_workCenter_Capacity = V_WorkCenter.parseEntity(_context).epp_workCenter_Capacity(TypeConvertor.toLong(parentOID));
			capacityUtilization = epp_workCenter_Capacity.getCapacityUtilization();
			capacitySingle = epp_workCenter_Capacity.getSingleCapacityNumber();
		}
		
		getDocument().addDirtyTableFlag("EPP_Capacity_Shift");
		
		// With a single row each weekday column naming an existing shift definition yields one
		// row; no overlap check or empty check is made on this path.
		if (times == 1) {
			for (int col = 1; col <= 7; col ++) {
				// The DayN value is used as a shift definition OID; one that loads nothing skips
				// that weekday.
				Long temp = TypeConvertor.toLong(epp_workShift_ShiftSequences.get(0).valueByColumnName("Day"+col));
				EPP_WorkShift_ShiftDefine epp_workShift_ShiftDefine = EPP_WorkShift_ShiftDefine.loader(_context).SOID(soid).OID(temp).load();
				if (null != epp_workShift_ShiftDefine) {
					int Pos_New = getDocument().appendDetail("EPP_Capacity_Shift");
					document.setValue("Shift_BillID", dataTable.getBookmark(Pos_New), Bill);
					document.setValue("Shift_ParentBillDtlID", dataTable.getBookmark(Pos_New), OID);
					document.setValue("Shift_WeekDay", dataTable.getBookmark(Pos_New), col);
					document.setValue("Shift_ShiftDefine", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getOID());
					document.setValue("Shift_StartTime", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getStartTime());
					document.setValue("Shift_EndTime", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getEndTime());
					document.setValue("Shift_BreakPlan", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getBreakList());
					document.setValue("Shift_CapacityUtilization", dataTable.getBookmark(Pos_New), capacityUtilization);
					document.setValue("Shift_SingleCapacityNumber", dataTable.getBookmark(Pos_New), capacitySingle);
					document.setValue("Shift_IsStandardAvailable", dataTable.getBookmark(Pos_New), 0);
				}
			}
		}
		else {				
			// With several rows the shifts of each weekday are gathered in ShiftNo order and
			// checked so no shift ends after the next one starts; an overlap raises an exception
			// before any row is appended. An early shift ending 14:30 followed by a late shift
			// starting 14:00 on the same weekday fails.
			Map<Integer, List<EPP_WorkShift_ShiftDefine>> map = new HashMap<Integer, List<EPP_WorkShift_ShiftDefine>>(7);
			for (int col = 1; col <= 7; col ++) {
				List<EPP_WorkShift_ShiftDefine> list = new ArrayList<EPP_WorkShift_ShiftDefine>(times);
				for (int i = 0; i < times; i++) {
					Long temp = TypeConvertor.toLong(epp_workShift_ShiftSequences.get(i).valueByColumnName("Day"+col));
					EPP_WorkShift_ShiftDefine epp_workShift_ShiftDefine = EPP_WorkShift_ShiftDefine.loader(_context).SOID(soid).OID(temp).load();
					if (null != epp_workShift_ShiftDefine) {
						list.add(epp_workShift_ShiftDefine);
					}
				}
				
				if (list.size() > 1) {
					for (int k = 1; k < list.size(); k++) {
						EPP_WorkShift_ShiftDefine prev = list.get(k-1);
						EPP_WorkShift_ShiftDefine next = list.get(k);
						// An end exactly equal to the next start passes, since only a strictly
						// later end is rejected.
						if (CalendarUtil.timeToTimestamp(prev.getEndTime()).compareTo(CalendarUtil.timeToTimestamp(next.getStartTime())) > 0) {
							throw new Exception("班次序列的结束时间大于下一班次的开始时间");
						}
					}
				}
				
				if (list.size() > 0) {
					map.put(col, list); 			
				}				
			}
					
			// Fails when no weekday of any row names an existing shift definition.
			if (map.size() == 0) {
				throw new Exception("班次序列为空，请维护班次序列的配置");
			}
			
			// Rows are appended per weekday from the map, keeping ShiftNo order within a weekday,
			// and each is marked not standard available.
			for (Map.Entry<Integer, List<EPP_WorkShift_ShiftDefine>> item : map.entrySet()) {
				Integer weekDay = item.getKey();
				for (EPP_WorkShift_ShiftDefine epp_workShift_ShiftDefine : item.getValue()) {
					int Pos_New = getDocument().appendDetail("EPP_Capacity_Shift");
					document.setValue("Shift_BillID", dataTable.getBookmark(Pos_New), Bill);
					document.setValue("Shift_ParentBillDtlID", dataTable.getBookmark(Pos_New), OID);
					document.setValue("Shift_WeekDay", dataTable.getBookmark(Pos_New), weekDay);
					document.setValue("Shift_ShiftDefine", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getOID());
					document.setValue("Shift_StartTime", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getStartTime());
					document.setValue("Shift_EndTime", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getEndTime());
					document.setValue("Shift_BreakPlan", dataTable.getBookmark(Pos_New), epp_workShift_ShiftDefine.getBreakList());
					document.setValue("Shift_CapacityUtilization", dataTable.getBookmark(Pos_New), capacityUtilization);
					document.setValue("Shift_SingleCapacityNumber", dataTable.getBookmark(Pos_New), capacitySingle);
					document.setValue("Shift_IsStandardAvailable", dataTable.getBookmark(Pos_New), 0);
				}								
			}				
		}
	}	
	
	//删除所有关联数据
	@FunctionSetValue
	public void deleteAllIntervalDataByCapacity() throws Throwable {    	
    	// Removes the current capacity row's intervals and every shift under each, shift rows
    	// first, walking both tables from the end so deletions do not move rows still to be
    	// visited.
    	IDLookup lkUp = IDLookup.getIDLookup(getDocument().getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Capacity_BillDtlID");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		Long OID = TypeConvertor.toLong(getMidContext().getRichDocument().getValue("Capacity_BillDtlID", bookmark));
		
		String tableEnum1 = lkUp.getTableNameByFieldKey("Interval_BillDtlID");	    			
		DataTable dataTable = getDocument().getDataTable(tableEnum1);
		dataTable.setFilter("POID=="+OID);
		dataTable.filter();
		
		for (int i = dataTable.size()-1; i >= 0; i--) {
			// The interval's OID is read before the row is deleted because it is needed to filter
			// that interval's shifts.
			Long OID_Interval = dataTable.getLong(i, "OID");
			String tableEnum2 = lkUp.getTableNameByFieldKey("Shift_BillDtlID");			
			DataTable shiftTable = getDocument().getDataTable(tableEnum2);
			shiftTable.setFilter("POID=="+OID_Interval);
			shiftTable.filter();
			
			for (int j = shiftTable.size()-1; j >= 0; j--) {
				shiftTable.delete(j);
			}
			// The shift table is returned to unfiltered after each interval, while the interval
			// table stays filtered to this capacity afterwards.
			shiftTable.setFilter("");
			shiftTable.filter();
			dataTable.delete(i);
		}
	}
	
	//删除当前有效期间/周期数据
	@FunctionSetValue
	public void deleteIntervalRowData() throws Throwable {    	
    	// Deletes the shift rows under the current interval before deleting the interval row
    	// itself through its bookmark.
    	RichDocument document = getDocument();    	
    	IDLookup lkUp = IDLookup.getIDLookup(document.getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_BillDtlID");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		Long OID = TypeConvertor.toLong(getMidContext().getRichDocument().getValue("Interval_BillDtlID", bookmark));
		
		String tableEnum1 = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		DataTable dataTable = getDocument().getDataTable(tableEnum1);
		dataTable.setFilter("POID=="+OID);
		dataTable.filter();
		
		for (int i = dataTable.size()-1; i >= 0; i--) {
			dataTable.delete(i);
		}
		document.deleteDetail(tableEnum, bookmark);
	}	

	/**
	 * Returns false when the current interval's validity range overlaps that of another interval
	 * row. The row at index 0 is exempt: if it is current the method returns true at once, and it
	 * is never used as the other row in the comparison.
	 */
	public boolean checkDateValid() throws Throwable {
		boolean flag = true;
		RichDocument document = getDocument();
		//特别注意Sequence这个
		IDLookup lkUp = IDLookup.getIDLookup(document.getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_ShiftSequence");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		Long Id = getMidContext().getRichDocument().getCurrentOID(tableEnum);
		DataTable intervalDataTable = getDocument().getDataTable(tableEnum);
		int size = intervalDataTable.size()-1;
		if (Id.equals(intervalDataTable.getLong(0, "OID"))) {
			return true;
		}
		
		Long ValidFrom = TypeConvertor.toLong(document.getValue("Interval_ValidFromDate", bookmark));
		Long ValidEnd = TypeConvertor.toLong(document.getValue("Interval_ValidEndDate", bookmark));
		Long ID = null;

		for (int i = 1; i <= size; i++) {
			ID = intervalDataTable.getLong(i, "OID");
			if (ID.equals(Id)) {
				continue;
			}
			Long tmpValidFrom = TypeConvertor.toLong(document.getValue("Interval_ValidFromDate", intervalDataTable.getBookmark(i)));
			Long tmpValidEnd = TypeConvertor.toLong(document.getValue("Interval_ValidEndDate", intervalDataTable.getBookmark(i)));
			
			// Two ranges overlap when each starts no later than the other ends: current 100 to 200
			// against another 150 to 300 returns false, while against 201 to 300 it passes. Rows
			// with a non-positive bound are ignored.
			if (tmpValidFrom > 0 && tmpValidEnd > 0 && tmpValidFrom <= ValidEnd && tmpValidEnd >= ValidFrom) {
				return false;
			}
		}		
		return flag;
	}

	
	/**
	 * Deletes each row the shift table reports through size(), from the last index down; no POID
	 * filter is set here, so the table's current filter decides which rows go.
	 */
	public void noWorkDays() throws Throwable {
		RichDocument document = getDocument();
		IDLookup lkUp = IDLookup.getIDLookup(document.getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		
		DataTable shiftDataTable = getDocument().getDataTable(tableEnum);
		int size = shiftDataTable.size()-1;
		for (int i = size; i >= 0; i--) {
			shiftDataTable.delete(i);
		}
	}
	
	/**
	 * Inserts a new shift row at the current shift row's position, copying that row's bill ID,
	 * parent interval and weekday, filling the default times and capacity figures, and setting the
	 * standard flag to 0.
	 */
	public void insertWorkShift() throws Throwable {
		RichDocument document = getDocument();
		MetaForm form = document.getMetaForm();
		IDLookup lkUp = IDLookup.getIDLookup(form);
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_BillDtlID");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);		
		
		String tableEnum2 = lkUp.getTableNameByFieldKey("Shift_ParentBillDtlID");
		int bookmark2 = getMidContext().getRichDocument().getCurrentBookMark(tableEnum2);
		
		Long currentDtl_oid = TypeConvertor.toLong(document.getValue("Shift_BillID", bookmark2));
		Long currentDtl_poid = TypeConvertor.toLong(document.getValue("Shift_ParentBillDtlID", bookmark2));
		String currentDtl_weekDay = TypeConvertor.toString(document.getValue("Shift_WeekDay", bookmark2));
		
		Timestamp bt = null;
		Timestamp bt2 = null;
		Timestamp bt3 = null;

		int capacityUtilization = 0;
		int capacitySingle = 0;
		
		//本单修改的，标准可用维值取表头数据
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(PP_Capacity.class.getSimpleName())) {
			bt = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("StartTime")));
			bt2 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("EndTime")));
			bt3 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("BreakTime")));
			capacityUtilization = TypeConvertor.toInteger(document.getHeadFieldValue("CapacityUtilization"));
			capacitySingle = TypeConvertor.toInteger(document.getHeadFieldValue("SingleCapacityNumber"));
		}
		else {
			Long parentOID =  TypeConvertor.toLong(document.getValue("Interval_ParentBillDtlID", bookmark));
			
			EPP_WorkCenter_Capacity epp_workCenter_Capacity = V_WorkCenter.parseEntity(_context).epp_workCenter_Capacity(parentOID);
			bt = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getStartTime());
			bt2 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getEndTime());
			bt3 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getBreakTime());
			capacityUtilization = epp_workCenter_Capacity.getCapacityUtilization();
			capacitySingle = epp_workCenter_Capacity.getSingleCapacityNumber();
		}
		
		DataTable tempTable = getDocument().getDataTable(tableEnum2);
		
		// A bookmark not found in the table falls back to row 0.
		int tmpPOS = Math.max(0, tempTable.getRowIndexByBookmark(bookmark2));
		int Pos = tempTable.insert(tmpPOS);
		fillShiftRow(tempTable.getBookmark(Pos), currentDtl_oid, currentDtl_poid, currentDtl_weekDay, -1, -1, 0, bt, bt2, bt3, capacityUtilization, capacitySingle);
	}
	
	
	/**
	 * Returns true only when the current shift row starts earlier than the previous row ends on
	 * the same weekday. It returns false for a non-positive OID, an empty table, a
	 * standard-available current row, a current row at index 0 or not found, a different weekday,
	 * or an unconvertible time. Previous end 12:00 and current start 11:30 give true; a start of
	 * 12:00 gives false.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public boolean checkStartTimeInWorkShift() throws Throwable {
		boolean flag = true;
		
		RichDocument document = getDocument();
		
		//特别注意Sequence这个
		IDLookup lkUp = IDLookup.getIDLookup(document.getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Shift_ParentBillDtlID");
		
		Long current_ID = getMidContext().getRichDocument().getCurrentOID(tableEnum);
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		DataTable shiftDataTable = getDocument().getDataTable(tableEnum);
		
		if (current_ID <= 0) {
			return false;
		}
		
		if (shiftDataTable == null || shiftDataTable.size() == 0) {
			return false;
		}
		
		for (int i = 0; i < shiftDataTable.size(); i++) {
			// A standard-available current row is never flagged.
			if (current_ID.equals(shiftDataTable.getLong(i, "OID")) && 1 == shiftDataTable.getInt(i, "IsStandardAvailable")) {
				return false;
			}
		}
		
		int prev_pos = 0;
		
		int size = shiftDataTable.size();
		for (int i = 0; i < size; i++) {
			if (current_ID.equals(shiftDataTable.getLong(i, "OID"))) {
				prev_pos = i;
				break;
			}
		}
		
		// prev_pos stays 0 both when the current row is first and when its OID is not found;
		// either way there is no earlier row to compare.
		if (prev_pos == 0) {
			return false;
		}
		// Despite its name, nextPOS is the bookmark of the row just before the current one.
		int nextPOS = shiftDataTable.getBookmark(prev_pos-1);
		
		Timestamp dt_current = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("Shift_StartTime", bookmark)));
		String dtn_weekDay = TypeConvertor.toString(document.getValue("Shift_WeekDay", bookmark));
		
		Timestamp dt_prev = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("Shift_EndTime", nextPOS))); 
		String dtn_weekDay_prev = TypeConvertor.toString(document.getValue("Shift_WeekDay", nextPOS));
		
		if (dtn_weekDay_prev.equalsIgnoreCase(dtn_weekDay) && null != dt_current && null != dt_prev) {
			// Only hours, minutes and seconds are compared, so the dates carried by the timestamps
			// play no part.
			int h_current = dt_current.getHours();
			int m_current = dt_current.getMinutes();
			int s_current = dt_current.getSeconds();
			int h_prev = dt_prev.getHours();
			int m_prev = dt_prev.getMinutes();
			int s_prev = dt_prev.getSeconds();
			//当前行开始时间不早于上一行结束时间时返回false
			HHMMSS time_current = new HHMMSS(h_current,m_current,s_current);
			HHMMSS time_prev = new HHMMSS(h_prev,m_prev,s_prev);
			
			if (time_current.getTimeInt() >= time_prev.getTimeInt()) {
				return flag = false;
			}
		}
		else {
			return false;
		}
		
		return flag;
	}
	
	/**
	 * Mirror of checkStartTimeInWorkShift: returns true only when the next shift row starts
	 * earlier than the current row ends on the same weekday. A last current row, a different
	 * weekday or an unconvertible time returns false, and no standard-available check is made.
	 * Current end 14:00 with next start 13:30 gives true.
	 */
	public boolean checkEndTimeInWorkShift() throws Throwable {
		boolean flag = true;
		RichDocument document = getDocument();
		
		//特别注意Sequence这个
		IDLookup lkUp = IDLookup.getIDLookup(document.getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Shift_ParentBillDtlID");
		Long current_ID = getMidContext().getRichDocument().getCurrentOID(tableEnum);
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);
		
		DataTable shiftDataTable = getDocument().getDataTable(tableEnum);
		int size = shiftDataTable.size()-1;		
		// The last row has no successor to compare with.
		if (current_ID.equals(shiftDataTable.getLong(size, "OID"))) {
			return false;
		}
		
		int next_pos = 0;
		// The search stops before the last index, already ruled out above; if the OID is not found
		// next_pos stays 0 and row 1 is used as the next row.
		for (int i = 0; i < size; i++) {
			if (current_ID.equals(shiftDataTable.getLong(i, "OID"))) {
				next_pos = i;
				break;
			}
		}
		int nextPOS = shiftDataTable.getBookmark(next_pos + 1);
		
		Timestamp dt_current = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("Shift_EndTime", bookmark))); 		
		String dtn_weekDay = TypeConvertor.toString(document.getValue("Shift_WeekDay", bookmark));
		
		Timestamp dt_next = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getValue("Shift_StartTime", nextPOS)));
		
		String dtn_weekDay_next = TypeConvertor.toString(document.getValue("Shift_WeekDay", nextPOS));
		
		if (dtn_weekDay_next.equalsIgnoreCase(dtn_weekDay) && null != dt_current && null != dt_next) {
			// Here time_current holds the next row's start and time_prev the current row's end, so
			// the test returns false when the next start is not earlier than the current end.
			int h_current = dt_next.getHours();
			int m_current = dt_next.getMinutes();
			int s_current = dt_next.getSeconds();
			int h_prev = dt_current.getHours();
			int m_prev = dt_current.getMinutes();
			int s_prev = dt_current.getSeconds();
			//当前行的结束时间晚于下一行的开始时间时才返回true
			HHMMSS time_current = new HHMMSS(h_current,m_current,s_current);
			HHMMSS time_prev = new HHMMSS(h_prev,m_prev,s_prev);
			
			if (time_current.getTimeInt() >= time_prev.getTimeInt()) {
				return flag = false;
			}
		}
		else {
			return false;
		}
		
		return flag;
	}

	/**
	 * May insert a row for weekday+1 after the current shift row and one for weekday-1 before it,
	 * as decided by the two scans below. Nothing happens for standard-available intervals, cycle
	 * length 1, one work day, or a current row without a weekday.
	 */
	public void insertWorkDay() throws Throwable {
		RichDocument document = getDocument();
		MetaForm form = document.getMetaForm();
		IDLookup lkUp = IDLookup.getIDLookup(form);
		//特别注意Sequence这个
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_ShiftSequence");
		int bookmark = getMidContext().getRichDocument().getCurrentBookMark(tableEnum);			
		
		//标准可用跳过		
		boolean Standard = TypeConvertor.toBoolean(document.getValue("IsStandardAvailable", bookmark));
		int workDay = TypeConvertor.toInteger(document.getValue("WorkDays", bookmark));
		int Cycle = TypeConvertor.toInteger(document.getValue("CycleLength", bookmark));
		
		if (Standard) {
			return;
		}
		if (Cycle == 1 || workDay == 1) {
			return;
		}

		String tableEnum2 = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		int bookmark2 = getMidContext().getRichDocument().getCurrentBookMark(tableEnum2);
		
		// These values are read by the keys OID, POID and WEEKDAY at the shift table's current
		// bookmark and copied into each inserted row.
		Long currentDtl_oid = TypeConvertor.toLong(document.getValue("OID", bookmark2));
		Long currentDtl_poid = TypeConvertor.toLong(document.getValue("POID", bookmark2));
		String currentDtl_weekDay = TypeConvertor.toString(document.getValue("WEEKDAY", bookmark2));
		
		if (currentDtl_weekDay.equalsIgnoreCase("")) {
			return;
		}
		Timestamp bt = null;
		Timestamp bt2 = null;
		Timestamp bt3 = null;

		int capacityUtilization = 0;
		int capacitySingle = 0;
		
		//本单修改的，标准可用维值取表头数据
		if (ERPMetaFormUtil.getSourceKey(form).equalsIgnoreCase(PP_Capacity.class.getSimpleName())) {
			bt = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("StartTime")));
			bt2 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("EndTime")));
			bt3 = CalendarUtil.timeToTimestamp(TypeConvertor.toString(document.getHeadFieldValue("BreakTime")));
			capacityUtilization = TypeConvertor.toInteger(document.getHeadFieldValue("CapacityUtilization"));
			capacitySingle = TypeConvertor.toInteger(document.getHeadFieldValue("SingleCapacityNumber"));
		}
		else {
			Long parentOID =  TypeConvertor.toLong(document.getValue("Interval_ParentBillDtlID", bookmark));
			
			EPP_WorkCenter_Capacity epp_workCenter_Capacity = V_WorkCenter.parseEntity(_context).epp_workCenter_Capacity(parentOID);
			bt = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getStartTime());
			bt2 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getEndTime());
			bt3 = CalendarUtil.timeToTimestamp(epp_workCenter_Capacity.getBreakTime());
			capacityUtilization = epp_workCenter_Capacity.getCapacityUtilization();
			capacitySingle = epp_workCenter_Capacity.getSingleCapacityNumber();
		}
		
		// Weekdays run 1 to 7: day 7 gets no following row and day 1 no preceding row.
		int tmp_workDayNo = TypeConvertor.toInteger(currentDtl_weekDay);
		
		int tmp_pos = 0;
		int prev_pos = 0;
		int next_pos = 0;
		
		boolean nextFlag = false;
		boolean prevFlag = false;
		
		DataTable workDayTable = getDocument().getDataTable(tableEnum2);
		int size = workDayTable.size()-1;
		
		// A bookmark not found in the table falls back to row 0.
		tmp_pos = Math.max(0, workDayTable.getRowIndexByBookmark(bookmark2));
		
		prev_pos = tmp_pos;
		next_pos = tmp_pos;
		//当前line 小于 星期日
		if (tmp_workDayNo < 7) {
			//小于的情况，下一行等于本行*可能*出现非顺序 
			if (size != tmp_pos) {
				int tmp = tmp_workDayNo;
				for (int i = tmp_pos + 1; i <= size; i++) {
					tmp = TypeConvertor.toInteger(document.getValue("Shift_WeekDay", workDayTable.getBookmark(i)));
					if (tmp_workDayNo != tmp) {
						if (tmp_workDayNo + 1 == tmp) {
							//本行+1 = 下一行 默认本行位置不变
							nextFlag = false;
							break;
						}
						if (tmp_workDayNo + 1 < tmp) {
							nextFlag = true;
							next_pos = i;
							break;
						}
					}
				}
				// When the scan ends on a row of the same weekday, the new row goes to the index
				// just after the current row.
				if (!nextFlag) {
					if (tmp_workDayNo == tmp) {
						nextFlag = true;
						next_pos += 1;
					}
				}
			}
			else {
				// When the current row is last, a weekday+1 row is inserted at next_pos, which
				// still equals the current index.
				nextFlag = true;
			}
			if (nextFlag) {				
				int Pos = workDayTable.insert(next_pos);
				fillShiftRow(workDayTable.getBookmark(Pos), currentDtl_oid, currentDtl_poid, TypeConvertor.toString(tmp_workDayNo+1), -1, -1, 0, bt, bt2, bt3, capacityUtilization, capacitySingle);
			}
		}
		//当前line 大于 星期一
		if (tmp_workDayNo > 1) {
			// Backward scan: walks toward index 0 and inserts the weekday-1 row at the first
			// earlier row whose weekday is below weekday-1; rows at or above it are passed over.
			// For weekdays [1, 3] with the current row at index 1, this scan inserts weekday 2 at
			// index 0.
			if (tmp_pos != 0) {
				int temp;
				for (int i = tmp_pos - 1; i >= 0; i--) {
					temp = TypeConvertor.toInteger(document.getValue("WEEKDAY", workDayTable.getBookmark(i)));
					if (tmp_workDayNo - 1 > temp) {
						prevFlag = true;
						prev_pos = i;
						break;
					}
				}
			}
			else {
				// With the current row at index 0 the weekday-1 row is inserted at that same
				// index.
				prevFlag = true;
				prev_pos = tmp_pos;
			}
			if (prevFlag) {	
				int Pos = workDayTable.insert(prev_pos);
				fillShiftRow(workDayTable.getBookmark(Pos), currentDtl_oid, currentDtl_poid, TypeConvertor.toString(tmp_workDayNo-1), -1, -1, 0, bt, bt2, bt3, capacityUtilization, capacitySingle);	
			}
		}					
	}
	
	/**
	 * Writes the common shift fields into the row at bookmark: bill and parent IDs, weekday,
	 * standard flag, start and end times as time text, and the capacity figures. breakPlan is
	 * written only when positive and restTime only when non-null.
	 */
	private void fillShiftRow(int bookmark, Long billOID, Long parentOID, String weekDay, int _field, int breakPlan, int standard, Date workStart, Date workEnd, Date restTime, int capacityUtilization, int capacitySingle) throws Throwable {
		getDocument().setValue("Shift_BillID", bookmark, billOID);
		getDocument().setValue("Shift_ParentBillDtlID", bookmark, parentOID);
		getDocument().setValue("Shift_WeekDay", bookmark, weekDay);
		getDocument().setValue("Shift_IsStandardAvailable", bookmark, standard);
		getDocument().setValue("Shift_StartTime", bookmark, CalendarUtil.timestampToTime(workStart));
		getDocument().setValue("Shift_EndTime", bookmark, CalendarUtil.timestampToTime(workEnd));
		if (breakPlan > 0) {
			getDocument().setValue("Shift_BreakPlan", bookmark, breakPlan);
		}
		if (restTime != null) {
			getDocument().setValue("Shift_BreakTime", bookmark, CalendarUtil.timestampToTime(restTime));
		}
		getDocument().setValue("Shift_CapacityUtilization", bookmark, capacityUtilization);
		getDocument().setValue("Shift_SingleCapacityNumber", bookmark, capacitySingle);
	}
	
	/**
	 * 产能维护时，插入产能字典未做维护的将自动维护产能组件详细内容
	 * 
	 * @param key
	 * @throws Throwable
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void saveWorkCenterCapacitytoCapacityDictionary(String key) throws Throwable {
		// Runs only for the V_WorkCenter key: mirrors each work center capacity row into a
		// PP_Capacity dictionary entry, creating the entry when none links to it or clearing and
		// refilling it otherwise, and saves each entry. Entries whose capacity row is gone are
		// disabled first.
		if (key.equalsIgnoreCase(V_WorkCenter.class.getSimpleName()) == false) {
			return;
		}
		V_WorkCenter workCenter = V_WorkCenter.parseEntity(_context);
		List<EPP_WorkCenter_Capacity> workCenterCapacityList = workCenter.epp_workCenter_Capacitys();
		Long workCenterID = workCenter.getID();
		if (workCenterCapacityList == null || workCenterCapacityList.size() == 0) {
			return;
		}
		//校验部分产能产能信息已经更新
		disableUnmatchedCapacities(workCenterID, workCenterCapacityList);
		
		//逐个确立位于产能字典中的对应产能
		for (EPP_WorkCenter_Capacity v_WorkCenter_Capacity : workCenterCapacityList) {				
			Long workCenter_Capacity_ItemID = v_WorkCenter_Capacity.getOID();
			
			// The entry is found by WorkCenterID and WorkCenter_Capacity_ItemID, the two fields
			// newCapacityForWorkCenter sets, so a later save finds the entry made by an earlier
			// one.
			PP_Capacity ppCapacity = PP_Capacity.loader(_context).WorkCenterID(workCenterID).WorkCenter_Capacity_ItemID(workCenter_Capacity_ItemID).load();
			if (ppCapacity == null) {
				ppCapacity = this.newCapacityForWorkCenter(workCenter, workCenter_Capacity_ItemID);
			}
			else {
				//如果重复修改，将清空原数据重新填写				
				this.clearCapacityChildren(ppCapacity);
			}
			//从工作中心产能上复制固有信息至产能字典
			this.copyWorkCenterCapacityToCapacity(ppCapacity, v_WorkCenter_Capacity, workCenter.getCode());
			
			//将此处产能组件引用的各产能信息填写至产能字典中
			IDLookup lkUp = IDLookup.getIDLookup(getDocument().getMetaForm());
			String tableEnum = lkUp.getTableNameByFieldKey("Interval_ShiftSequence");
			DataTable dataTableInterval = getDocument().getDataTable(tableEnum);
			
			// Intervals are filtered to this capacity row and shifts to each interval in turn; the
			// saved filters are put back after each pass.
			String filter = dataTableInterval.getFilter();
			
			dataTableInterval.setFilter("POID=="+workCenter_Capacity_ItemID);
			dataTableInterval.filter();
			
			String tableEnum_Shift = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
			DataTable dataTableShift = getDocument().getDataTable(tableEnum_Shift);

			ppCapacity.setNotRunValueChanged();
			for (int i = 0; i < dataTableInterval.size(); i++) {
				
				Long capacityIntervalOID = dataTableInterval.getLong(i, "OID");
				
				// Each new child interval has its own OID, and the shifts below are linked to it
				// through POID rather than to the work center's interval OID.
				EPP_Capacity_Interval epp_capacity_Interval = ppCapacity.newEPP_Capacity_Interval();
				
				epp_capacity_Interval.setValidFromDate(dataTableInterval.getLong(i, "ValidFromDate"));
				epp_capacity_Interval.setValidEndDate(dataTableInterval.getLong(i, "ValidEndDate"));
				epp_capacity_Interval.setIsStandardAvailable(dataTableInterval.getInt(i, "IsStandardAvailable"));
				epp_capacity_Interval.setWorkDays(dataTableInterval.getInt(i, "WorkDays"));
				epp_capacity_Interval.setShiftSequence(dataTableInterval.getInt(i, "ShiftSequence"));
				epp_capacity_Interval.setCycleLength(dataTableInterval.getInt(i, "CycleLength"));
				
				Long capacity_Interval_OID = epp_capacity_Interval.getOID();
				
				String filter_Shift = dataTableShift.getFilter();
				
				dataTableShift.setFilter("POID=="+capacityIntervalOID);
				dataTableShift.filter();
				
				for (int j = 0; j < dataTableShift.size(); j++) {
					EPP_Capacity_Shift epp_capacity_Shift = ppCapacity.newEPP_Capacity_Shift();
					epp_capacity_Shift.setBreakPlan(dataTableShift.getInt(j, "BreakPlan"));
					epp_capacity_Shift.setBreakTime(dataTableShift.getString(j, "BreakTime"));
					epp_capacity_Shift.setCapacities(dataTableShift.getNumeric(j, "Capacities"));
					epp_capacity_Shift.setCapacityUtilization(dataTableShift.getInt(j, "CapacityUtilization"));
					epp_capacity_Shift.setEndTime(dataTableShift.getString(j, "EndTime"));
					epp_capacity_Shift.setUnitID(dataTableShift.getLong(j, "UnitID"));
					epp_capacity_Shift.setOperateTime(dataTableShift.getNumeric(j, "OperateTime"));
					epp_capacity_Shift.setShiftDefine(dataTableShift.getInt(j, "ShiftDefine"));
					epp_capacity_Shift.setSingleCapacityNumber(dataTableShift.getInt(j, "SingleCapacityNumber"));
					
					epp_capacity_Shift.setIsStandardAvailable(dataTableShift.getInt(j, "IsStandardAvailable"));
					epp_capacity_Shift.setStartTime(dataTableShift.getString(j, "StartTime"));
					epp_capacity_Shift.setWEEKDAY(dataTableShift.getString(j, "WEEKDAY"));
					
					epp_capacity_Shift.setPOID(capacity_Interval_OID);
				}
				
				dataTableShift.setFilter(filter_Shift);
				dataTableShift.filter();				
			}
			
			dataTableInterval.setFilter(filter);
			dataTableInterval.filter();
			
			// Each entry is saved with "Macro_MidSave()" at the end of its own pass.
			this.save(ppCapacity, "Macro_MidSave()");
		}
	}
	
	/**
	 * Creates a dictionary entry on form "PP_CapacityDictEdit" linked to the work center and its
	 * capacity row, copying plant, client, creator and create time from the work center.
	 */
	private PP_Capacity newCapacityForWorkCenter(V_WorkCenter workCenter, Long workCenter_Capacity_ItemID) throws Throwable {
		PP_Capacity dstDoc = this.newBillEntity(PP_Capacity.class, "PP_CapacityDictEdit");
		dstDoc.setWorkCenterID(workCenter.getID());
		dstDoc.setWorkCenter_Capacity_ItemID(workCenter_Capacity_ItemID);
		dstDoc.setPlantID(workCenter.getPlantID());		
		dstDoc.setClientID(workCenter.getClientID());
		dstDoc.setCreator(workCenter.getCreator());
		dstDoc.setCreateTime(workCenter.getCreateTime());
		return dstDoc;
	}
	
	/**
	 * Copies a work center capacity row's header fields into a dictionary entry. Code and UseCode
	 * are both workCenterCode + "_" + the category's code, so work center "WC01" with category
	 * "MACH" gives "WC01_MACH".
	 */
	private void copyWorkCenterCapacityToCapacity(PP_Capacity dst, EPP_WorkCenter_Capacity src, String workCenterCode) throws Throwable {
		Long capacityCategoryID = src.getCapacityCategoriesID();
		EPP_CapacityCategories capacityCategoryDoc = EPP_CapacityCategories.load(_context, capacityCategoryID);
		
		dst.setUseCode(workCenterCode + "_" + capacityCategoryDoc.getCode());
		dst.setCode(workCenterCode + "_" + capacityCategoryDoc.getCode());
		dst.setName(src.getCapacityName());
		dst.setCapacityCategoriesID(capacityCategoryID);
		dst.setCapacityPlannerID(src.getCapacityPlannerID());
		dst.setWorkShiftGroupID(src.getWorkShiftGroupID());
		dst.setFactoryCalenderID(src.getFactoryCalenderID());
		dst.setActiveVersionID(src.getActiveVersionID());
		dst.setBaseUnitID(src.getBaseUnitID());
		dst.setStartTime(src.getStartTime());
		dst.setEndTime(src.getEndTime());
		dst.setBreakTime(src.getBreakTime());
		dst.setOperatingTime(src.getOperatingTime());
		dst.setCapacityUtilization(src.getCapacityUtilization());
		dst.setSingleCapacityNumber(src.getSingleCapacityNumber());
		dst.setTotalCapacity(src.getTotalCapacity());
		dst.setCapacityUnitID(src.getCapacityUnitID());
		dst.setReferenceCapacityID(src.getReferenceCapacityID());
	}
	
	//清除可能存在的过期产能
	private void disableUnmatchedCapacities(Long workCenterID, List<EPP_WorkCenter_Capacity> workCenterCapacityList) throws Throwable {
		// Each dictionary capacity of this work center whose WorkCenter_Capacity_ItemID matches no
		// current capacity row is set to Enable -1. If entries point at rows 11 and 12 and the
		// work center now has rows 11 and 13, the entry for 12 is disabled and 13 gets a new entry
		// later in the caller.
		List<EPP_Capacity> ppCapacityList = EPP_Capacity.loader(_context).WorkCenterID(workCenterID).loadList();
		
		if (ppCapacityList == null || ppCapacityList.size() == 0) {
			return;
		}
		for (EPP_Capacity itemNew : ppCapacityList) {
			boolean exists = false;
			for (EPP_WorkCenter_Capacity item : workCenterCapacityList) {
				if (itemNew.getWorkCenter_Capacity_ItemID().equals(item.getOID())) {
					exists = true;
				}
			}
			if (!exists) {
				PP_Capacity ppCapacity = PP_Capacity.load(_context, itemNew.getOID());
				ppCapacity.setEnable(-1);
				// Each disabled entry is saved at once with directSave, before any entry is
				// rebuilt.
				directSave(ppCapacity);
			}
		}
	}
	
	//清除原产能中的子项，开始重新赋值
	private void clearCapacityChildren(PP_Capacity ppCapacity) throws Throwable {
		// Removes all intervals and then all shifts from the entry so the caller can rebuild both;
		// an entry without intervals still has its shifts removed.
		List<EPP_Capacity_Interval> capacityIntervalList = ppCapacity.epp_capacity_Intervals();
		if (capacityIntervalList != null && capacityIntervalList.size() > 0) {
			for (EPP_Capacity_Interval item : capacityIntervalList) {
				ppCapacity.deleteEPP_Capacity_Interval(item);
			}
		}
		List<EPP_Capacity_Shift> capacityShiftList = ppCapacity.epp_capacity_Shifts();
		if (capacityShiftList == null || capacityShiftList.size() == 0) {
			return;
		}
		for (EPP_Capacity_Shift item : capacityShiftList) {
			ppCapacity.deleteEPP_Capacity_Shift(item);
		}
	}
	
	
	/**
	 * 当产能字典维护时，将该产能上的标准可用值回填至工作中心活动产能表头
	 * 
	 * @param key
	 * @throws Throwable
	 */
	public void saveCapacitytoWorkCenterCapacity(String key) throws Throwable {
		// Runs only for the PP_Capacity key: copies the entry's header onto the linked work center
		// capacity row, replaces that row's intervals and shifts with those on the current
		// document, and saves the work center.
		if (key.equalsIgnoreCase(PP_Capacity.class.getSimpleName()) == false) {
			return;
		}
		PP_Capacity ppCapacity = PP_Capacity.parseEntity(_context);
		//如果没有选择工作中心，不考虑回填问题
		Long workCenterID = ppCapacity.getWorkCenterID();
		// Without a work center there is no capacity row to write back to.
		if (workCenterID <= 0) {
			return;
		}
		Long OID = ppCapacity.getWorkCenter_Capacity_ItemID();
		V_WorkCenter workCenter = V_WorkCenter.load(_context, workCenterID);
		// The capacity row is looked up by OID and its first match taken, so the entry's
		// WorkCenter_Capacity_ItemID has to name an existing row.
		EPP_WorkCenter_Capacity workCenter_Capacity = workCenter.epp_workCenter_Capacitys("OID", OID).get(0);
		this.copyCapacityToWorkCenterCapacity(ppCapacity, workCenter_Capacity);
		this.deleteCenterIntervals(workCenter, OID);
		IDLookup lkUp = IDLookup.getIDLookup(getDocument().getMetaForm());
		String tableEnum = lkUp.getTableNameByFieldKey("Interval_BillDtlID");
		DataTable dataTableInterval = getDocument().getDataTable(tableEnum);
		// The interval table's state is recorded before the loop and put back after it.
		int dtState = dataTableInterval.getState();
		
		String tableEnum_Shift = lkUp.getTableNameByFieldKey("Shift_BillDtlID");
		DataTable dataTableShift = getDocument().getDataTable(tableEnum_Shift);

		workCenter.setNotRunValueChanged();
		// The interval table is read without a POID filter, so every interval row on the document
		// is copied under the capacity row.
		for (int i = 0; i < dataTableInterval.size(); i++) {
			
			EPP_Capacity_Interval epp_capacity_Interval = workCenter.newEPP_Capacity_Interval();
			
			epp_capacity_Interval.setValidFromDate(dataTableInterval.getLong(i, "ValidFromDate"));
			epp_capacity_Interval.setValidEndDate(dataTableInterval.getLong(i, "ValidEndDate"));
			epp_capacity_Interval.setIsStandardAvailable(dataTableInterval.getInt(i, "IsStandardAvailable"));
			epp_capacity_Interval.setWorkDays(dataTableInterval.getInt(i, "WorkDays"));
			epp_capacity_Interval.setShiftSequence(dataTableInterval.getInt(i, "ShiftSequence"));
			epp_capacity_Interval.setCycleLength(dataTableInterval.getInt(i, "CycleLength"));
			
			Long capacity_Interval_OID = epp_capacity_Interval.getOID();
			
			// Each new interval is attached to the capacity row through Interval_ParentBillDtlID
			// at its bookmark; its shifts are likewise pointed at the new interval's OID.
			workCenter.document.setValue("Interval_ParentBillDtlID", epp_capacity_Interval.getBookMark(), OID);
			
			Long capacityIntervalOID = dataTableInterval.getLong(i, "OID");
			
			dataTableShift.setFilter("POID=="+capacityIntervalOID);
			dataTableShift.filter();
			
			for (int j = 0; j < dataTableShift.size(); j++) {
				EPP_Capacity_Shift epp_capacity_Shift = workCenter.newEPP_Capacity_Shift();
				epp_capacity_Shift.setBreakPlan(dataTableShift.getInt(j, "BreakPlan"));
				epp_capacity_Shift.setBreakTime(dataTableShift.getString(j, "BreakTime"));
				epp_capacity_Shift.setCapacities(dataTableShift.getNumeric(j, "Capacities"));
				epp_capacity_Shift.setCapacityUtilization(dataTableShift.getInt(j, "CapacityUtilization"));
				epp_capacity_Shift.setEndTime(dataTableShift.getString(j, "EndTime"));
				epp_capacity_Shift.setUnitID(dataTableShift.getLong(j, "UnitID"));
				epp_capacity_Shift.setOperateTime(dataTableShift.getNumeric(j, "OperateTime"));
				epp_capacity_Shift.setShiftDefine(dataTableShift.getInt(j, "ShiftDefine"));
				epp_capacity_Shift.setSingleCapacityNumber(dataTableShift.getInt(j, "SingleCapacityNumber"));
				
				epp_capacity_Shift.setIsStandardAvailable(dataTableShift.getInt(j, "IsStandardAvailable"));
				epp_capacity_Shift.setStartTime(dataTableShift.getString(j, "StartTime"));
				epp_capacity_Shift.setWEEKDAY(dataTableShift.getString(j, "WEEKDAY"));
				
				workCenter.document.setValue("Shift_ParentBillDtlID", epp_capacity_Shift.getBookMark(), capacity_Interval_OID);
			}
		}
		dataTableInterval.setState(dtState);
		// The work center is saved once, after all children are rebuilt.
		this.directSave(workCenter);
	}
	
	/**
	 * For each interval under capacity row OID, its shifts are collected by the interval's OID
	 * before the interval is deleted, then deleted as well.
	 */
	private void deleteCenterIntervals(V_WorkCenter workCenter, Long OID) throws Throwable {
		List<EPP_Capacity_Interval> capacityIntervalList = workCenter.epp_capacity_Intervals("POID", OID);
		if (capacityIntervalList == null || capacityIntervalList.size() == 0) {
			return;
		}
		for (EPP_Capacity_Interval item : capacityIntervalList) {
			List<EPP_Capacity_Shift> capacityShiftList = workCenter.epp_capacity_Shifts("POID", item.getOID());
			workCenter.deleteEPP_Capacity_Interval(item);
			if (capacityShiftList == null || capacityShiftList.size() == 0) {
				continue;
			}
			for (EPP_Capacity_Shift initem : capacityShiftList) {
				workCenter.deleteEPP_Capacity_Shift(initem);
			}
		}
	}
	
	/**
	 * Copies the entry's header fields onto the work center capacity row, with Name going to
	 * CapacityName.
	 */
	private void copyCapacityToWorkCenterCapacity(PP_Capacity src, EPP_WorkCenter_Capacity dst) throws Throwable {
		dst.setCapacityName(src.getName());
		dst.setCapacityCategoriesID(src.getCapacityCategoriesID());
		dst.setCapacityPlannerID(src.getCapacityPlannerID());
		dst.setWorkShiftGroupID(src.getWorkShiftGroupID());
		dst.setFactoryCalenderID(src.getFactoryCalenderID());
		dst.setBaseUnitID(src.getBaseUnitID());
		dst.setStartTime(src.getStartTime());
		dst.setEndTime(src.getEndTime());
		dst.setBreakTime(src.getBreakTime());
		dst.setOperatingTime(src.getOperatingTime());
		dst.setCapacityUtilization(src.getCapacityUtilization());
		dst.setSingleCapacityNumber(src.getSingleCapacityNumber());
		dst.setTotalCapacity(src.getTotalCapacity());
		dst.setCapacityUnitID(src.getCapacityUnitID());
		dst.setReferenceCapacityID(src.getReferenceCapacityID());
	}
	
	
	/*
	 * 将标准可用值复制至本期间或周期中
	 */
	@FunctionSetValue
	public void setValueToShiftByStandardAvailableCapacity(String field) throws Throwable {
		
		// Copies the value of field on the current row into "Shift_" + field on every shift of
		// that row's first standard-available interval; field "StartTime" targets
		// "Shift_StartTime". Returns early with no current row, no interval, no standard-available
		// interval or no shift under it.
		IDLookup lkUp = IDLookup.getIDLookup(getRichDocument().getMetaForm());
		String str_table = lkUp.getTableNameByFieldKey(field);
		Long ObjID = getDocument().getCurrentOID(str_table);
		
		V_WorkCenter workCenter = V_WorkCenter.parseEntity(_context);
		
		if (ObjID <= 0) {
			return;
		}
		List<EPP_Capacity_Interval> capacity_Interval_List = workCenter.epp_capacity_Intervals("POID", ObjID);
		
		if (capacity_Interval_List == null || capacity_Interval_List.size() == 0) {
			return;
		}
		
		Long capacity_Interval_attr = 0L;
		for (EPP_Capacity_Interval epp_capacity_Interval : capacity_Interval_List) {
			// Only the first interval flagged 1 is used, even if several are.
			if (epp_capacity_Interval.getIsStandardAvailable() == 1) {
				capacity_Interval_attr = epp_capacity_Interval.getOID();
				break;
			}
		}
		
		if (capacity_Interval_attr <= 0) {
			return;
		}
		
		List<EPP_Capacity_Shift> capacity_Shift_List = workCenter.epp_capacity_Shifts("POID", capacity_Interval_attr);
		if (capacity_Shift_List == null || capacity_Shift_List.size() == 0) {
			return;
		}
		
		String toFieldName = "Shift_"+field;
		for (EPP_Capacity_Shift epp_capacity_Shift : capacity_Shift_List) {
			Long shiftOID = epp_capacity_Shift.getOID();
			// Rows are addressed here by OID: each shift's OID as target and ObjID as source.
			getDocument().setValue(toFieldName, shiftOID, this.getDocument().getValue(field, ObjID));
		}
	}	
	
	//两个值均为空时返回1，否则返回0
	public int getAfterWork_AssistantField_DefaultValue(String val1, String val2) {
		if (StringUtil.isBlankOrStrNull(val1) && StringUtil.isBlankOrStrNull(val2)) {
			return 1;
		}
		return 0;
	}

	/**
	 * 通过选择产能字典视图设定工作中心活动产能默认值
	 * 
	 * @param referenceCapacityID
	 * @throws Throwable
	 */
	@FunctionSetValue
	public void setWorkCenterDefaultValueByReferenceCapacityID(Long referenceCapacityID) throws Throwable {
		// Refills the current work center capacity row from dictionary entry referenceCapacityID:
		// header fields are set on the row, its intervals and shifts are deleted, and copies of
		// the entry's intervals and shifts are added with fresh parent links. A non-positive ID
		// does nothing.
		if (referenceCapacityID <= 0) {
			return;
		}
		RichDocument rd = this.getDocument();
		V_WorkCenter workCenter = V_WorkCenter.parseDocument(rd);
		// setNotRunValueChanged here is paired with setRunValueChanged at the end, bracketing
		// every write below.
		workCenter.setNotRunValueChanged();
		// The row is addressed by this OID in every setValue call below.
		Long workCenter_Capacity_ItemID = rd.getCurrentOID("EPP_WorkCenter_Capacity");
		
		PP_Capacity pp_Capacity = PP_Capacity.load(getMidContext(), referenceCapacityID);
		
		rd.setValue("CapacityName", workCenter_Capacity_ItemID, pp_Capacity.getName());
		
		rd.setValue("CapacityPlannerID", workCenter_Capacity_ItemID, pp_Capacity.getCapacityPlannerID());
		rd.setValue("WorkShiftGroupID", workCenter_Capacity_ItemID, pp_Capacity.getWorkShiftGroupID());
		rd.setValue("FactoryCalenderID", workCenter_Capacity_ItemID, pp_Capacity.getFactoryCalenderID());
		rd.setValue("BaseUnitID", workCenter_Capacity_ItemID, pp_Capacity.getBaseUnitID());
		rd.setValue("StartTime", workCenter_Capacity_ItemID, pp_Capacity.getStartTime());
		rd.setValue("EndTime", workCenter_Capacity_ItemID, pp_Capacity.getEndTime());
		rd.setValue("BreakTime", workCenter_Capacity_ItemID, pp_Capacity.getBreakTime());
		rd.setValue("CapacityUtilization", workCenter_Capacity_ItemID, pp_Capacity.getCapacityUtilization());
		rd.setValue("SingleCapacityNumber", workCenter_Capacity_ItemID, pp_Capacity.getSingleCapacityNumber());
		rd.setValue("TotalCapacity", workCenter_Capacity_ItemID, pp_Capacity.getTotalCapacity());
		rd.setValue("CapacityUnitID", workCenter_Capacity_ItemID, pp_Capacity.getCapacityUnitID());
		
		//清空当前单据中的子信息，并新建子信息
		DataTable dt_Interval = rd.getDataTable("EPP_Capacity_Interval");
		dt_Interval.setFilter("POID=="+workCenter_Capacity_ItemID);
		dt_Interval.filter();
		
		// Each interval's shifts are deleted by OID before the interval itself, walking both
		// filtered tables from the end.
		for (int i = dt_Interval.size()-1; i >= 0; i--) {
			Long tempInterval_Id = dt_Interval.getLong(i, "OID");
			DataTable dt_Shift = rd.getDataTable("EPP_Capacity_Shift");
			dt_Shift.setFilter("POID=="+tempInterval_Id);
			dt_Shift.filter();
			for (int j = dt_Shift.size()-1; j >= 0; j--) {
				Long tempShift_Id = dt_Shift.getLong(j, "OID");
				this.getDocument().deleteDetail("EPP_Capacity_Shift", tempShift_Id);
			}
			this.getDocument().deleteDetail("EPP_Capacity_Interval", tempInterval_Id);
		}
		
		List<EPP_Capacity_Interval> pp_Capacity_Interval_List = pp_Capacity.epp_capacity_Intervals();
		
		for (EPP_Capacity_Interval pp_Capacity_Interval : pp_Capacity_Interval_List) {
			//数据新建
			EPP_Capacity_Interval child_Capacity_Interval = workCenter.newEPP_Capacity_Interval();
			child_Capacity_Interval.setPOID(workCenter_Capacity_ItemID);
			child_Capacity_Interval.setIsStandardAvailable(pp_Capacity_Interval.getIsStandardAvailable());
			child_Capacity_Interval.setValidFromDate(pp_Capacity_Interval.getValidFromDate());
			child_Capacity_Interval.setValidEndDate(pp_Capacity_Interval.getValidEndDate());
			child_Capacity_Interval.setShiftSequence(pp_Capacity_Interval.getShiftSequence());
			child_Capacity_Interval.setCycleLength(pp_Capacity_Interval.getCycleLength());
			child_Capacity_Interval.setWorkDays(pp_Capacity_Interval.getWorkDays());
			
			// The new interval's OID is the POID of its copied shifts, while the source shifts are
			// found by the source interval's OID.
			Long pp_Capacity_Interval_Id = child_Capacity_Interval.getOID();
			
			List<EPP_Capacity_Shift> pp_Capacity_Shift_List = pp_Capacity.epp_capacity_Shifts("POID", pp_Capacity_Interval.getOID());
			for (EPP_Capacity_Shift pp_Capacity_Shift : pp_Capacity_Shift_List) {
				EPP_Capacity_Shift child_Capacity_Shift = workCenter.newEPP_Capacity_Shift();
				child_Capacity_Shift.setPOID(pp_Capacity_Interval_Id);
				child_Capacity_Shift.setWEEKDAY(pp_Capacity_Shift.getWEEKDAY());
				child_Capacity_Shift.setIsStandardAvailable(pp_Capacity_Shift.getIsStandardAvailable());
				child_Capacity_Shift.setShiftDefine(pp_Capacity_Shift.getShiftDefine());
				child_Capacity_Shift.setBreakPlan(pp_Capacity_Shift.getBreakPlan());
				child_Capacity_Shift.setStartTime(pp_Capacity_Shift.getStartTime());
				child_Capacity_Shift.setEndTime(pp_Capacity_Shift.getEndTime());
				child_Capacity_Shift.setBreakTime(pp_Capacity_Shift.getBreakTime());
				child_Capacity_Shift.setOperateTime(pp_Capacity_Shift.getOperateTime());
				child_Capacity_Shift.setCapacityUtilization(pp_Capacity_Shift.getCapacityUtilization());
				child_Capacity_Shift.setSingleCapacityNumber(pp_Capacity_Shift.getSingleCapacityNumber());
				child_Capacity_Shift.setCapacities(pp_Capacity_Shift.getCapacities());
				child_Capacity_Shift.setUnitID(pp_Capacity_Shift.getUnitID());
			}
		}
		workCenter.setRunValueChanged();
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public int test() throws Throwable {
		return 9;
	}
	
}
