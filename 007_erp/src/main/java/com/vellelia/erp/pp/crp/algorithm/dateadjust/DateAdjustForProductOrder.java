/*
 * Adjusts production-order dates from given basic start and end dates rather than from a demand
 * date. run() dispatches on planType, ignoring case. Backward schedules from basic end and falls
 * back to forward scheduling from the current date when the implied start is too early. Forward
 * schedules from basic start, or from the current date when that start is too early, and derives
 * basic end from the result. onlyCapacityRequirement passes the basic dates straight to the
 * schedule, and current forces basic start to the current date before running the forward routine.
 * Any other planType throws, and getAvaiable4MRPDate always returns null.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;

/*
计划类型
    1，预留订单需求?
    2，顺排（不受计划区间约束）：有开始日期是计算结束日期（+安全年期）
    3，倒排（受计划区间约束）：有结束日期日期向前推期间开始时期
*/
public class DateAdjustForProductOrder implements IDateAdjust {

	private String planType;
	private int preBuffer;
	private int postBuffer;
	private int allowedPastDays; //允许落在过去
	boolean allowBasicStartAdjust;//允许调整基本开始日期
	private Calendar basicStartDate;
	private Calendar basicEndDate;
	private Calendar productStartDate;
	private Calendar productEndDate;
	private Calendar actualProductStartDate;
	private Calendar actualProductEndDate;
	private Calendar currentDate;
	private BKCalendar factoryCalendar;
	private ISchedule schedule;
	
	public Calendar getProductStartDate_actual(){
		return this.actualProductStartDate;
	}
	public Calendar getProductEndDate_actual(){
		return this.actualProductEndDate;
	}
	public Calendar getBasicStartDate(){
		return this.basicStartDate;
	}
	public Calendar getBasicEndDate(){
		return this.basicEndDate;
	}
	public Calendar getProductStartDate(){
		return this.productStartDate;
	}
	public Calendar getProductEndDate(){
		return this.productEndDate;
	}
	
	
	//构造函数
	DateAdjustForProductOrder(
			String planType, 
			BKCalendar factoryCalendar, 
			ISchedule schedule, 
			Calendar currentDate, 
			Calendar basicStartDate, 
			Calendar basicEndDate,
			int preBuffer, 
			int postBuffer, 
			int allowedPastDays, 
			boolean allowBasicStartAdjust) throws Throwable{
		this.planType = planType;
		this.factoryCalendar = factoryCalendar;
		this.schedule = schedule;
		this.currentDate = factoryCalendar.freshCalendar4FactoryCalendar(currentDate, true);
		// A null date, or one whose getDate() is zero or negative, leaves the field null;
		// runForward calls basicStartDate.getDate() directly.
		if(basicStartDate != null && basicStartDate.getDate() > 0 ){
			this.basicStartDate = factoryCalendar.freshCalendar4FactoryCalendar(basicStartDate, true);
			// The time of day comes from the caller's date, not the normalised one, and is set on
			// the normalised value; a missing time becomes 00:00:00.
			HHMMSS hhmmss = basicStartDate.getHHMMSS();
			if(hhmmss == null) hhmmss = new HHMMSS("00:00:00");
			this.basicStartDate.setHHMMSS(hhmmss);
		}else{
			this.basicStartDate = null;
		}
		if(basicEndDate != null && basicEndDate.getDate() > 0 ){
			this.basicEndDate = factoryCalendar.freshCalendar4FactoryCalendar(basicEndDate, true);
			HHMMSS hhmmss = basicEndDate.getHHMMSS();
			if(hhmmss == null) hhmmss = new HHMMSS("00:00:00");
			this.basicEndDate.setHHMMSS(hhmmss);
		}else{
			this.basicEndDate = null;
		}
		this.preBuffer = preBuffer;
		this.postBuffer = postBuffer;
		this.allowedPastDays = allowedPastDays;
		this.allowBasicStartAdjust = allowBasicStartAdjust;
	}
	
	private void runForward() throws Throwable{
		// This is the floor for basic start: current minus allowedPastDays via
		// getCalendar4Calendar, compared by date only.
		Calendar earliestDateForFactoryCalendar = this.factoryCalendar.getCalendar4Calendar(this.currentDate, -this.allowedPastDays);
		
	    Calendar calendarForTmpbasicStartDate = null;	
		// A basic start below the floor is scheduled from the current date instead. The stored
		// basic start is replaced only when allowBasicStartAdjust is true; otherwise it keeps the
		// caller's earlier date.
		if(this.basicStartDate.getDate() < earliestDateForFactoryCalendar.getDate()){
			
			if(this.allowBasicStartAdjust){
				this.basicStartDate = this.currentDate;
			}
			calendarForTmpbasicStartDate = this.currentDate;
		}else{
			calendarForTmpbasicStartDate = this.basicStartDate;
		}
		// Production starts preBuffer factory days after whichever date was chosen.
		this.productStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(calendarForTmpbasicStartDate ,this.preBuffer);
		this.schedule.setForward(true);
		this.schedule.setStart(this.productStartDate);
		this.schedule.run();
		
		//主数据 基本开始日期存在的时候，必须对基本开始和基本结束同时进行赋值
		
		
		this.actualProductStartDate = this.schedule.getActualStart();
		this.actualProductEndDate = this.schedule.getActualEnd();	
		
		// Basic end is recomputed from the schedule as actual end plus postBuffer factory days,
		// keeping the actual end's time. This overwrites any basic end given to the constructor.
		this.basicEndDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.actualProductEndDate, this.postBuffer);
		this.basicEndDate.setHHMMSS(this.actualProductEndDate.getHHMMSS());
		// Basic start keeps its own time when it has one and takes the actual start's time
		// otherwise.
		if(this.basicStartDate.getHHMMSS() == null){
		    this.basicStartDate.setHHMMSS(this.actualProductStartDate.getHHMMSS());
		}
	}	
	
	private void runBackward() throws Throwable{
		Calendar earliestDateForFactoryCalendar = this.factoryCalendar.getCalendar4Calendar(this.currentDate, -this.allowedPastDays);
		
		// Production must end postBuffer factory days before basic end, and the schedule runs
		// backward toward that end.
		this.productEndDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, -this.postBuffer);		
		this.schedule.setForward(false);
		this.schedule.setEnd(this.productEndDate);
		this.schedule.run();
		this.actualProductStartDate = this.schedule.getActualStart();
		this.actualProductEndDate = this.schedule.getActualEnd();

		// Basic start is derived from the schedule, overwriting any given value: actual start
		// minus preBuffer factory days, with the actual start's time.
		this.basicStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.actualProductStartDate, -this.preBuffer);
		this.basicStartDate.setHHMMSS(this.actualProductStartDate.getHHMMSS());
		
		// Below the floor, the routine switches to forward scheduling from the current date.
		// reInit is called first because the same schedule has already run backward.
		if(this.basicStartDate.getDate() < earliestDateForFactoryCalendar.getDate()){
			//不满足约束，改为顺排
			this.basicStartDate = this.currentDate;
			this.productStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicStartDate ,this.preBuffer);
			this.schedule.reInit();
			this.schedule.setForward(true);
			this.schedule.setStart(this.productStartDate);
			this.schedule.run();
			this.actualProductStartDate = this.schedule.getActualStart();
			this.actualProductEndDate = this.schedule.getActualEnd();
			// Here the flag governs basic end. When true, basic end is recomputed from the forward
			// result plus postBuffer; when false, the given basic end stays even if the forward
			// run ends later.
			if(this.allowBasicStartAdjust == true){
				this.basicEndDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.actualProductEndDate, this.postBuffer);
				this.basicEndDate.setHHMMSS(this.actualProductEndDate.getHHMMSS());
			}
			// In this branch basic start always becomes the current date, carrying the actual
			// start's time.
			this.basicStartDate.setHHMMSS(this.actualProductStartDate.getHHMMSS());
		}
	}
	
	//以基本开始日期和基本结束日期直接进行能力需求计算
	private void runOnlyCapacityRequirement() throws Throwable{
		//设置生产开始和生产结束，进行重新排程
		this.productStartDate = this.basicStartDate;
		this.productEndDate = this.basicEndDate;
		// Both basic dates, with the times set in the constructor, go to the schedule unchanged.
		// No direction is set, and the basic dates stay as they were.
		this.schedule.run(this.productStartDate,this.productEndDate);
		//重新获得实际生产开始和结束时间，基本开始和基本结束保持不变。
		this.actualProductStartDate = this.schedule.getActualStart();
		this.actualProductEndDate = this.schedule.getActualEnd();
	}
	
	private void runCurrent() throws Throwable{
		//以当前日期作为基本开始日期进行顺排
		this.basicStartDate = currentDate;
		// This overrides any given basic start, so runForward schedules from the current date
		// whether or not it lies below the floor.
		runForward();
	}

	@Override
	public void run() throws Throwable{
		// Names are matched ignoring case; "current" is accepted here but not by the plan-order
		// adjuster.
		if(this.planType.equalsIgnoreCase("Backward")){
			this.runBackward();
		}else if (this.planType.equalsIgnoreCase("forward")){
			this.runForward();
		}else if (this.planType.equalsIgnoreCase("onlyCapacityRequirement")){
			this.runOnlyCapacityRequirement();
		}else if (this.planType.equalsIgnoreCase("current")){
			this.runCurrent();
		}
		else{
			// This is thrown without a message for any other planType; a null planType fails
			// earlier, on the first equalsIgnoreCase.
			throw new Exception();
		}	
	}
	
	/**
	 * Only inputs are listed, but the basic dates shown are their current values, which run() may
	 * have overwritten.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("生产订单的计划类型：").append(this.planType).append(",");
		sb.append("当前日期：").append(this.currentDate).append(",");
		sb.append("基本开始日期：").append(this.basicStartDate).append(",");
		sb.append("基本结束日期").append(this.basicEndDate).append(",");
		sb.append("产前缓冲：").append(this.preBuffer).append(",");
		sb.append("产后缓冲：").append(this.postBuffer).append(",");
		sb.append("允许落在过去的天数:").append(this.allowedPastDays).append(",");
		sb.append("允许调整基本开始日期").append(this.allowBasicStartAdjust);
		return sb.toString();	
	}
	@Override
	public ISchedule getSchedule() {
		return this.schedule;
	}
	/**
	 * No MRP-available date is computed for production orders, so callers always get null.
	 */
	@Override
	public Calendar getAvaiable4MRPDate() {
		return null;
	}

}
