/*
 * Adjusts a production order's dates from given basic start and/or end dates, runs the ISchedule
 * in the matching direction and records the actual production start and end. The constructor keeps
 * each basic date with its time of day, or null when it is missing or not positive. run dispatches
 * on the plan type with no past-demand check. Forward needs a basic start, backward needs a basic
 * end, and capacity-only passes both to the schedule. If a start would lie further in the past
 * than allowed, the order is rescheduled forward from the current date.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;

public class DateAdjustForProductOrder implements IDateAdjust{
	
	private String planType;
	private int  preBuffer;           //产前缓冲时间
	private int  postBuffer;          //产后缓冲时间
	private int  pastDaysAllowed;         //允许过去天数
	/**
	 * On the forward path this decides whether basicStartDate moves to the current date. After a
	 * backward retry it decides whether basicEndDate is recomputed.
	 */
	boolean allowBasicStartAdjust ;    //允许调整基本开始日期
	private Calendar basicStartDate;   //基本开始时间
	private Calendar basicEndDate;     //基本结束时间
	private Calendar productStartDate; //生产开始必须大于基本开始时间
	private Calendar productEndDate;   //生产结束必须小于基本结束时间
	private Calendar productStartDateActual; //实际生产开始
	private Calendar productEndDateActual;   //实际生产结束
	private Calendar currentDate;      //当前日期(当前系统日期)
	private BKCalendar calendar;
	private ISchedule schedule;

	@Override
	public Calendar getProductStartDate_actual() {
		return productStartDateActual;
	}
	@Override
	public Calendar getProductEndDate_actual() {
		return productEndDateActual;
	}
	@Override
	public Calendar getBasicStartDate() {
		return basicStartDate;
	}
	@Override
	public Calendar getBasicEndDate() {
		return basicEndDate;
	}
	@Override
	public Calendar getProductStartDate() {
		return productStartDate;
	}
	@Override
	public Calendar getProductEndDate() {
		return productEndDate;
	}
	@Override
	public Calendar getAvaiable4MRPDate()
	{
		// Production orders have no MRP availability date, so this always returns null.
		return null;
	}
	 

	DateAdjustForProductOrder(String planType, BKCalendar calendar, ISchedule schedule,
			Calendar currentDate, Calendar basicStartDate, Calendar basicEndDate, 
			int preBuffer, int postBuffer, int pastDaysAllowed, boolean allowBasicStartAdjust) throws Throwable
	{
		this.planType = planType;
		this.calendar = calendar;
		this.schedule = schedule;
		this.currentDate = calendar.freshCalendar4FactoryCalendar(currentDate, true); //保持时分秒为00:00:00
		// 基本日期时分为零存在两种情况, 日期传过来就没时分秒 or 传过来时分秒为0
		if (basicStartDate != null && basicStartDate.getDate() > 0 ) { 

			// After freshCalendar4FactoryCalendar, the input's own time of day is put back,
			// defaulting to 00:00:00 when the input had none.
			this.basicStartDate = calendar.freshCalendar4FactoryCalendar(basicStartDate, true);
			HHMMSS hhMMSS = basicStartDate.getHHMMSS(); 
			if (hhMMSS == null ) {
				hhMMSS = new HHMMSS("00:00:00");
			}
			this.basicStartDate.setHHMMSS(hhMMSS);
		} else {
			this.basicStartDate = null;
		}
		if (basicEndDate != null &&basicEndDate.getDate()>0) {

			// The basic end date is handled the same way as the basic start date.
			this.basicEndDate = calendar.freshCalendar4FactoryCalendar(basicEndDate, true);
			HHMMSS hhMMSS = basicEndDate.getHHMMSS();
			if (hhMMSS == null ) {
				hhMMSS = new HHMMSS("00:00:00");
			}
			this.basicEndDate.setHHMMSS(hhMMSS);
		} else {
			this.basicEndDate = null;
		}
		this.preBuffer = preBuffer;
		this.postBuffer = postBuffer;
		this.pastDaysAllowed = pastDaysAllowed;
		this.allowBasicStartAdjust = allowBasicStartAdjust;
	}
	
	private void scheduleForwardFromBasicStart() throws Throwable {
		// This threshold lies pastDaysAllowed steps back from currentDate, counted with
		// getCalendar4Calendar. Only date parts are compared, and a null basicStartDate cannot
		// pass this check, so forward planning requires one.
		Calendar currentDateSub_pastDaysAllowed = this.calendar.getCalendar4Calendar(this.currentDate, -pastDaysAllowed);
		Calendar startDate ;
		if (this.basicStartDate.getDate() < currentDateSub_pastDaysAllowed .getDate() ) { 
			// Scheduling starts from currentDate here. basicStartDate itself follows only when
			// allowBasicStartAdjust is true.
			startDate = this.currentDate;
			if(allowBasicStartAdjust){

				this.basicStartDate = this.currentDate;
			}
		} else {

			startDate = this.basicStartDate;
		}
		// Production begins preBuffer after whichever start was chosen.
		this.productStartDate = this.calendar.getCalendar4FactoryCalendar(startDate, preBuffer);
		
		this.schedule.setForward(true);
		this.schedule.setStart(productStartDate);
		this.schedule.run();
		this.productStartDateActual = this.schedule.getActualStart();
		this.productEndDateActual   = this.schedule.getActualEnd();
		
	   // Basic end is rebuilt as the actual end plus postBuffer and takes the actual end's time of
	   // day, so any basic end given to the constructor is replaced.
	   this.basicEndDate = this.calendar.getCalendar4FactoryCalendar(this.productEndDateActual, postBuffer);
	   this.basicEndDate.setHHMMSS(productEndDateActual.getHHMMSS());
	   // The actual start's time of day is copied only when basic start has none.
	   if( this.basicStartDate.getHHMMSS()==null) 
	   {
		   this.basicStartDate.setHHMMSS(productStartDateActual.getHHMMSS());
	   }
	}
	private void scheduleBackwardFromBasicEnd() throws Throwable {
		
		Calendar currentDate_Sub_PastDaysAllowed = this.calendar.getCalendar4Calendar(this.currentDate, -pastDaysAllowed);
		// This is the first use of basicEndDate, so backward planning requires a non-null one.
		this.productEndDate = this.calendar.getCalendar4FactoryCalendar(this.basicEndDate, -postBuffer);
		
		this.schedule.setForward(false);
		this.schedule.setEnd(productEndDate);
		this.schedule.run();
		this.productStartDateActual = schedule.getActualStart();
		this.productEndDateActual   = schedule.getActualEnd();
	    
				
		// Basic start is the actual start minus preBuffer, keeping the actual start's time of day.
		this.basicStartDate = this.calendar.getCalendar4FactoryCalendar(productStartDateActual, -preBuffer);
			this.basicStartDate.setHHMMSS(productStartDateActual.getHHMMSS());
		// Unlike the forward path, basicStartDate moves to currentDate whatever
		// allowBasicStartAdjust says. The flag only controls whether basicEndDate is recomputed
		// from the new actual end.
		if (this.basicStartDate.getDate() < currentDate_Sub_PastDaysAllowed .getDate() ) {//向后移--移出开始计算时日期在为当前日期	
			this.basicStartDate = this.currentDate;
			this.productStartDate = this.calendar.getCalendar4FactoryCalendar(this.basicStartDate, preBuffer);
			// The schedule object is reused, so reInit precedes the forward rerun.
			this.schedule.reInit();
			this.schedule.setForward(true);
			this.schedule.setStart(this.productStartDate);
			this.schedule.run();
			this.productStartDateActual = this.schedule.getActualStart();
			this.productEndDateActual   = this.schedule.getActualEnd();
			if(allowBasicStartAdjust){//产能平衡后调整缓冲(基本开始时间为当前时间)
			
			   this.basicEndDate = this.calendar.getCalendar4FactoryCalendar(this.productEndDateActual, postBuffer);
			   this.basicEndDate.setHHMMSS(productEndDateActual.getHHMMSS());
			}
			
			this.basicStartDate.setHHMMSS(productStartDateActual.getHHMMSS());
		}
	}
	
	private void scheduleCapacityOnly() throws Throwable {
		// The given basic dates are used directly as bounds, with no buffers, no past check and no
		// reset of the time of day.
		this.productEndDate     = this.basicEndDate;
		this.productStartDate   = this.basicStartDate;
		this.schedule.run(this.productStartDate, this.productEndDate);
	    this.productStartDateActual = this.schedule.getActualStart();
		this.productEndDateActual   = this.schedule.getActualEnd();
	}
	
	private void scheduleCurrent() throws Throwable {
		// The past check in scheduleForwardFromBasicStart then compares currentDate against its
		// own threshold.
		this.basicStartDate = this.currentDate; 
		scheduleForwardFromBasicStart();// will set productStartDate
	}
	@Override
	public void run() throws Throwable {
		// No past-demand check comes first. Matching ignores case, and any unmatched string throws
		// a plain Exception.
		if (planType.equalsIgnoreCase(PlanType_Backward)) {
			scheduleBackwardFromBasicEnd();
		} else if (planType.equalsIgnoreCase(PlanType_Forward)) { //环境--安排产能
			scheduleForwardFromBasicStart();
		} else if(planType.equalsIgnoreCase(PlanType_OnlyCapacityRequirement)){//环境--安排产能
			scheduleCapacityOnly();
		}else if(planType.equalsIgnoreCase(PlanType_Current)){//环境--安排产能
			scheduleCurrent();
		}else {
			throw new Exception();
		}
		
	}
	@Override
	public String  toString() {
		// Lists the inputs as held after the constructor; run may change the basic dates.
		return "生产订单的计划类型："+planType+",当前日期："+currentDate+",基本开始日期："+basicStartDate+",基本结束日期" + basicEndDate +",产前缓冲："+preBuffer+",产后缓冲："+postBuffer+",允许落在过去的天数:"+pastDaysAllowed+",允许调整基本开始日期"+allowBasicStartAdjust;
		
	}
	@Override
	public ISchedule getSchedule() {
		return schedule;
	}
	
			
}
