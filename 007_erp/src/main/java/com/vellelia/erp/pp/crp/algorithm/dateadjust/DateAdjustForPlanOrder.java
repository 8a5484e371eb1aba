/*
 * Derives plan-order dates from a demand date. run() first checks whether the demand date is
 * earlier than the current date plus selfProductionTime factory days; if so, it schedules forward
 * from the current date whatever planType says. Otherwise it dispatches on planType, ignoring
 * case, to a forward, backward or capacity-only routine, and throws an Exception for any other
 * value. Each routine sets basic, MRP-available and production dates through the factory
 * calendar's day arithmetic, drives the shared ISchedule, and copies back its actual start and
 * end. The getters return null for any field that the chosen routine left unset.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;

/*
计划类型
    1，预留订单需求?
    2，顺排（不受计划区间约束）：有开始日期是计算结束日期（+安全年期）
    3，倒排（受计划区间约束）：有结束日期日期向前推期间开始时期
*/

public class DateAdjustForPlanOrder implements IDateAdjust {

	private String planType;
	private int preBuffer;
	private int postBuffer;
	private int selfProductionTime;
	private int receiptProcessingTime;
	private int allowedPastDays; //允许落在过去
	/**
	 * When true, runBackward keeps the start derived from the schedule, or the current date after
	 * fallback, as the basic start. When false, the basic start is basic end minus
	 * selfProductionTime factory days.
	 */
	boolean allowBasicStartAdjust;//允许调整基本开始日期
	private Calendar basicStartDate;
	private Calendar basicEndDate;
	private Calendar productStartDate;
	private Calendar productEndDate;
	private Calendar actualProductStartDate;
	private Calendar actualProductEndDate;
	private Calendar currentDate;
	private Calendar demandDate;
	/**
	 * Every routine sets this to basic end plus receiptProcessingTime factory days.
	 */
	private Calendar available4MRPDate;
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
	public Calendar getAvaiable4MRPDate(){
		return this.available4MRPDate;		
	}
	
	//构造函数
	DateAdjustForPlanOrder(
			String planType,
			BKCalendar factoryCalendar,
			ISchedule schedule, 
			Calendar currentDate, 
			Calendar demandDate, 
			int preBuffer,
			int postBuffer,
			int selfProductionTime,
			int receiptProcessingTime,
			int allowedPastDays,
			boolean allowBasicStartAdjust) throws Throwable
	{
		this.planType = planType;
		this.factoryCalendar = factoryCalendar;
		this.schedule = schedule;
		// Both input dates pass through freshCalendar4FactoryCalendar with true before any
		// arithmetic. All later steps use these normalised values, not the caller's.
		this.currentDate = factoryCalendar.freshCalendar4FactoryCalendar(currentDate, true);
		this.demandDate = factoryCalendar.freshCalendar4FactoryCalendar(demandDate, true);
		this.preBuffer = preBuffer;
		this.postBuffer = postBuffer;
		this.selfProductionTime = selfProductionTime;
		this.receiptProcessingTime = receiptProcessingTime;
		this.allowedPastDays = allowedPastDays;
		this.allowBasicStartAdjust = allowBasicStartAdjust;
	}

	private boolean isDemandBeforeFactoryDate() throws Throwable{
		//判断依据：需求日期 早于 当前日期 + 自制生产时间
		boolean isBefore = false;
		// For example, with selfProductionTime 2 the earliest date is current plus two factory
		// days. A demand date strictly earlier, compared by getDate() only, gives true; an equal
		// date gives false.
		Calendar earliestDateForFactory = this.factoryCalendar.getCalendar4FactoryCalendar(this.currentDate,this.selfProductionTime);
		if(this.demandDate.getDate() < earliestDateForFactory.getDate()){
			isBefore = true;
		}
		return isBefore;		
	}

	private void runForwardFromCurrent() throws Throwable{
		// Basic start is the current date itself and the demand date plays no part. productEndDate
		// and postBuffer are not used in this routine.
		this.basicStartDate = this.currentDate;
		this.basicEndDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicStartDate,this.selfProductionTime);
		this.available4MRPDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, this.receiptProcessingTime);
		this.productStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicStartDate,this.preBuffer);
        schedule.setForward(true);
        schedule.setStart(this.productStartDate);
		schedule.run();
		this.actualProductEndDate = this.schedule.getActualEnd();
		this.actualProductStartDate = this.schedule.getActualStart();
	}
	private void runForward() throws Throwable{
		
		// Although scheduling runs forward, the basic dates are anchored on the demand date. Basic
		// end is the demand date, basic start lies selfProductionTime factory days before it, and
		// production starts preBuffer factory days after basic start.
		this.basicEndDate = new Calendar(this.demandDate);		
		this.available4MRPDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, this.receiptProcessingTime);
		this.basicStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, -this.selfProductionTime);
		this.productStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicStartDate,this.preBuffer);
		
		this.schedule.setForward(true);
		this.schedule.setStart(this.productStartDate);
		this.schedule.run();
		this.actualProductEndDate = this.schedule.getActualEnd();
		this.actualProductStartDate = this.schedule.getActualStart();
	}	
	
	private void runBackward() throws Throwable{
		// basicEndDate becomes the same object as demandDate, whereas runForward wraps the demand
		// date in a new Calendar.
		this.basicEndDate = this.demandDate;
		this.available4MRPDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, this.receiptProcessingTime);
		
		//basicStartDate 在进行能力排程后确定。
		
		this.productEndDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, -this.postBuffer);
		
		this.schedule.setForward(false);
		this.schedule.setEnd(this.productEndDate);
		this.schedule.run();
		this.actualProductEndDate = this.schedule.getActualEnd();
		this.actualProductStartDate = this.schedule.getActualStart();

		// The floor for basic start is current minus allowedPastDays. It is counted with
		// getCalendar4Calendar, while every other shift here uses getCalendar4FactoryCalendar.
		Calendar earliestDateForFactoryCalendar = this.factoryCalendar.getCalendar4Calendar(this.currentDate, -allowedPastDays);
		// The candidate basic start is the scheduled actual start moved back preBuffer factory
		// days; it is compared with the floor by date only.
		Calendar calendarForTmpbasicStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.actualProductStartDate, -this.preBuffer);
		if(calendarForTmpbasicStartDate.getDate() < earliestDateForFactoryCalendar.getDate()){
			//不满足约束，改为顺排
			calendarForTmpbasicStartDate = this.currentDate;
			// Below the floor, the backward result is dropped and production restarts preBuffer
			// factory days after the current date.
			this.productStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(calendarForTmpbasicStartDate, this.preBuffer);
			//需要重新初始化计算器
			this.schedule.reInit();
			this.schedule.setForward(true);
			this.schedule.setStart(this.productStartDate);
			this.schedule.run();
			
			//再次获得生产时间
			this.actualProductEndDate = this.schedule.getActualEnd();
			this.actualProductStartDate = this.schedule.getActualStart();
		}
		// With the flag false, the schedule result is ignored for basic start, even after the
		// forward fallback.
		if(this.allowBasicStartAdjust){
			this.basicStartDate = calendarForTmpbasicStartDate;	
		}else{
			this.basicStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate,-this.selfProductionTime);
		}
		
	}

	private void runOnlyCapacityRequirement() throws Throwable{
		this.basicEndDate = new Calendar(this.demandDate);		
		this.available4MRPDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, this.receiptProcessingTime);
		this.basicStartDate = this.factoryCalendar.getCalendar4FactoryCalendar(this.basicEndDate, -this.selfProductionTime);
		this.productStartDate = this.basicStartDate;
		this.productEndDate = this.basicEndDate;
		// No direction is set here. Both bounds go to run at midnight, and setHHMMSS is applied to
		// new Calendar objects built from productStartDate and productEndDate.
		this.schedule.run(new Calendar(this.productStartDate).setHHMMSS("00:00:00"),new Calendar(this.productEndDate).setHHMMSS("00:00:00"));
		this.actualProductEndDate = this.schedule.getActualEnd();
		this.actualProductStartDate = this.schedule.getActualStart();
	}	
	

    @Override
    public void run() throws Throwable {
        // This check runs before planType is read, so any planType, even an unknown one, schedules
        // forward from the current date when the demand date is too close.
        if (isDemandBeforeFactoryDate()) {
            this.runForwardFromCurrent();
            return;
        }
        // A null planType raises a NullPointerException here unless the early branch has already
        // returned.
        if(planType.equalsIgnoreCase("forward")) {
            this.runForward();
            return;
        }
        if(planType.equalsIgnoreCase("Backward")){
            this.runBackward();
            return;
        }
        if(planType.equalsIgnoreCase("onlyCapacityRequirement")){
            this.runOnlyCapacityRequirement();
            return;
        }
        
        // This is thrown without a message for any planType other than the three names.
        throw new Exception();	
    }
	

    /**
     * Only the inputs are listed; none of the computed dates appear.
     */
    public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("计划订单的计划类型：").append(this.planType).append(",");
		sb.append("当前日期：").append(this.currentDate).append(",");
		sb.append("需求日期：").append(this.demandDate).append(",");
		sb.append("产前缓冲：").append(this.preBuffer).append(",");
		sb.append("产后缓冲：").append(this.postBuffer).append(",");
		sb.append("自制生产时间").append(this.selfProductionTime).append(",");
		sb.append("收货处理时间：").append(this.receiptProcessingTime).append(",");
		sb.append("允许落在过去的天数:").append(this.allowedPastDays).append(",");
		sb.append("允许调整基本开始日期").append(this.allowBasicStartAdjust);
		return sb.toString();
	}
	/**
	 * Returns the schedule given to the constructor, carrying whatever state the last run left in
	 * it.
	 */
	@Override
	public ISchedule getSchedule() {
		return this.schedule;
	}
}
