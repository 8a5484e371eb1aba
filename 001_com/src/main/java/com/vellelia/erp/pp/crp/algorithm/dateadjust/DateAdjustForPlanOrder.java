/*
 * Derives basic, production and MRP-availability dates for a planned order from a requirement
 * date, then drives an ISchedule to place the load and reads back its actual start and end. The
 * constructor only stores inputs, passing the current and requirement dates through
 * freshCalendar4FactoryCalendar. run must be called before the getters hold computed values. run
 * first checks whether the demand lies in the past, and if so schedules forward from the current
 * date. Otherwise it branches on the plan type, stepping dates with the BKCalendar and running the
 * schedule forward, backward or between two bounds.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;

public class DateAdjustForPlanOrder implements IDateAdjust{
	private String planType;
	private int  preBuffer;           //产前缓冲时间
	private int  postBuffer;          //产后缓冲时间
	private int  selfProductionTime;  //自制生产时间
	private int  receiptProcessingTime;   //收货处理时间
	private int  pastDaysAllowed;         //允许过去天数
	/**
	 * This field is package-private, unlike the others. Only scheduleBackward and toString read
	 * it.
	 */
	boolean allowBasicStartAdjust ;    //允许调整基本开始日期
	
	private Calendar basicStartDate;   //基本开始时间
	private Calendar basicEndDate;     //基本结束时间
	private Calendar productStartDate; //生产开始必须大于基本开始时间
	private Calendar productEndDate;   //生产结束必须小于基本结束时间
	private Calendar productStartDateActual; //实际生产开始
	private Calendar productEndDateActual;   //实际生产结束
	private Calendar currentDate;      //当前日期(当前系统日期)
	private Calendar requirementDate;
	/**
	 * Each scheduling path sets this to basic end plus receiptProcessingTime.
	 */
	private Calendar available4MRPDate;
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
		return available4MRPDate;
	}
	 
	DateAdjustForPlanOrder(String planType, BKCalendar calendar, ISchedule schedule,
			Calendar currentDate, Calendar requirementDate, int preBuffer, 
			int postBuffer, int selfMakeTime, int receiveTime,
			int pastDaysAllowed, boolean allowBasicStartAdjust) throws Throwable
	{
		this.planType = planType;
		this.calendar = calendar;
		this.schedule = schedule;
		this.currentDate = calendar.freshCalendar4FactoryCalendar(currentDate, true); //保持时分秒为00:00:00
		this.requirementDate = calendar.freshCalendar4FactoryCalendar(requirementDate, true);//保持时分秒为00:00:00
		this.preBuffer = preBuffer;
		this.postBuffer = postBuffer;
		this.selfProductionTime = selfMakeTime;
		this.receiptProcessingTime = receiveTime;
		this.pastDaysAllowed = pastDaysAllowed;
		this.allowBasicStartAdjust = allowBasicStartAdjust;
		
	}
	/**
	 * 简单的判断当前需求是否已经过去
	 * @return true 判断需求在过去
	 * @throws Throwable 
	 */
	private boolean isDemandBeforeCurrent() throws Throwable {
		// Demand counts as past only when requirementDate falls strictly before currentDate
		// advanced by selfProductionTime; an equal date is not past. Only getDate() values are
		// compared, so the time of day plays no part.
		boolean result = false;
		Calendar current_add_SelfMakeTime = this.calendar.getCalendar4FactoryCalendar(this.currentDate,selfProductionTime);
		if (requirementDate.getDate()< current_add_SelfMakeTime.getDate()) {
			result = true;
		}
		return result;
	}
	
	/** 
	 * 需求在过去,从当前日期开始安排,不出结果
	 * @throws Throwable 
	 */
	private void scheduleFromCurrentDate() throws Throwable {
		// basicStartDate and currentDate now refer to the same object. The chain is end = start +
		// selfProductionTime, MRP date = end + receiptProcessingTime, production start = start +
		// preBuffer. productEndDate is not assigned on this path.
		this.basicStartDate = this.currentDate;
		this.basicEndDate = calendar.getCalendar4FactoryCalendar(this.basicStartDate, selfProductionTime);  
		this.available4MRPDate = calendar.getCalendar4FactoryCalendar(this.basicEndDate, receiptProcessingTime);
		this.productStartDate = calendar.getCalendar4FactoryCalendar(this.basicStartDate, preBuffer);
		// The direction and start must be set before run. The actual dates are read only after run
		// returns.
		this.schedule.setForward(true);
		this.schedule.setStart(productStartDate);
		this.schedule.run();
		this.productEndDateActual   = schedule.getActualEnd();
		this.productStartDateActual = schedule.getActualStart();
	}
	private void scheduleForwardFromRequirement() throws Throwable {
		// Basic end is anchored on the requirement date, and basic start is backed off from it by
		// selfProductionTime. Scheduling starts at basic start plus preBuffer, so the actual end
		// can differ from basicEndDate.
		this.basicEndDate = new Calendar(this.requirementDate);
		this.available4MRPDate = calendar.getCalendar4FactoryCalendar(this.basicEndDate, receiptProcessingTime);
		this.basicStartDate = calendar.getCalendar4FactoryCalendar(this.basicEndDate,-selfProductionTime);
		this.productStartDate = calendar.getCalendar4FactoryCalendar(this.basicStartDate,preBuffer);
		this.schedule.setForward(true);
		this.schedule.setStart(productStartDate);
		this.schedule.run();
		this.productEndDateActual   = schedule.getActualEnd();
		this.productStartDateActual = schedule.getActualStart();
		
	}
	private void scheduleBackward() throws Throwable {
		this.basicEndDate = this.requirementDate;
		this.available4MRPDate = this.calendar.getCalendar4FactoryCalendar(this.basicEndDate, receiptProcessingTime);
		// The schedule is asked to finish postBuffer before the basic end and works backward to
		// find the actual start.
		this.productEndDate = this.calendar.getCalendar4FactoryCalendar(this.basicEndDate, -postBuffer);//requirementDate-postBuffer
		this.schedule.setForward(false);
		this.schedule.setEnd(productEndDate);
		this.schedule.run();
		this.productEndDateActual = schedule.getActualEnd();
		this.productStartDateActual   = schedule.getActualStart(); //(1)未判断timeLine是否达到向后平移的目标日期,以及ictp是否为空等异常值
	    											//(2)需要判断currentDate
		
		Calendar currentDate_sub_PastDaysAllowed = this.calendar.getCalendar4Calendar(this.currentDate, -pastDaysAllowed);
		Calendar ProductStartActual_sub_PreBuffer = this.calendar.getCalendar4FactoryCalendar(this.productStartDateActual, -preBuffer);
		if (ProductStartActual_sub_PreBuffer.getDate()<currentDate_sub_PastDaysAllowed .getDate() ) {		
			// Reassigning this local also changes what basicStartDate receives below when
			// adjustment is allowed: currentDate after a shift, otherwise the actual start minus
			// preBuffer.
			ProductStartActual_sub_PreBuffer = this.currentDate;
			this.productStartDate = this.calendar.getCalendar4FactoryCalendar(ProductStartActual_sub_PreBuffer,preBuffer);
			// The same schedule object is reused for the forward retry, so reInit comes before the
			// direction switch and the second run.
			this.schedule.reInit();
			this.schedule.setForward(true);
			this.schedule.setStart(productStartDate);
			this.schedule.run();
			this.productEndDateActual = schedule.getActualEnd();
			this.productStartDateActual = schedule.getActualStart();
		}
		
		// With adjustment allowed, basic start follows the scheduled result. Without it, basic
		// start stays at basic end minus selfProductionTime wherever production landed.
		if(allowBasicStartAdjust ){
			this.basicStartDate = ProductStartActual_sub_PreBuffer ;
		}else {
			this.basicStartDate = this.calendar.getCalendar4FactoryCalendar(this.basicEndDate, -selfProductionTime);
		}
		
	}
	/** 
	 * 只安排产能需求,由需求日期倒推基本开始日期
	 * @throws Throwable 
	 */
	private void scheduleCapacityOnly() throws Throwable {
		// Basic and production windows coincide and no buffers apply. run receives both bounds
		// with the time of day set to 00:00:00, and setForward is not called.
		this.basicEndDate = new Calendar(this.requirementDate);
		this.available4MRPDate = calendar.getCalendar4FactoryCalendar(this.basicEndDate, receiptProcessingTime);
		this.basicStartDate = calendar.getCalendar4FactoryCalendar(this.basicEndDate,-selfProductionTime);
		
		this.productStartDate = this.basicStartDate;
		this.productEndDate = this.basicEndDate;
		Calendar start = new Calendar(this.productStartDate).setHHMMSS("00:00:00");
		Calendar end = new Calendar(this.productEndDate).setHHMMSS("00:00:00");
		this.schedule.run(start, end);
		
		this.productEndDateActual   = schedule.getActualEnd();
		this.productStartDateActual = schedule.getActualStart();
		
	}
	
	@Override
	public void run() throws Throwable {
		// The past-demand check runs before planType is read. A past demand is therefore scheduled
		// from the current date even when planType matches none of the known values.
		if (isDemandBeforeCurrent()) {
			scheduleFromCurrentDate();
		} else if (planType.equalsIgnoreCase(PlanType_Forward)) { //环境--安排产能
			scheduleForwardFromRequirement();
		} else if(planType.equalsIgnoreCase(PlanType_Backward)){//环境--安排产能
			scheduleBackward();
		} else if (planType.equalsIgnoreCase(PlanType_OnlyCapacityRequirement)) {
			scheduleCapacityOnly();
		} else {
			// PlanType_Current and every other unmatched string end here.
			throw new Exception();
		}
		
	}
	@Override
	public String  toString() {
		// Lists the inputs only; computed dates are not included.
		return "计划订单的计划类型："+planType+",当前日期："+currentDate+",需求日期："+requirementDate+",产前缓冲："+preBuffer+",产后缓冲："+postBuffer+",自制生产时间"+selfProductionTime+",收货处理时间："+receiptProcessingTime+",允许落在过去的天数:"+pastDaysAllowed+",允许调整基本开始日期"+allowBasicStartAdjust;
		
	}
	@Override
	public ISchedule getSchedule() {
		return schedule;
	}

	
		
}
