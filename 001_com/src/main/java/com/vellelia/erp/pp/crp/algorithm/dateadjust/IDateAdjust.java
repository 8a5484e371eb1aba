package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.Calendar;

/**
 * Implementations compare plan types with equalsIgnoreCase, so the casing callers use does not
 * matter. PlanType_Current is accepted only by product orders.
 */
public interface IDateAdjust {
	public final static String PlanType_Forward = "forward";
	public final static String PlanType_Backward = "Backward";
	public final static String PlanType_OnlyCapacityRequirement = "onlyCapacityRequirement";
	public final static String PlanType_Current = "current";
	
	/**
	 * 计划订单计算完成后获取(调整完的)需求日期自制生产后
	 * @return Calendar
	 */
	Calendar getAvaiable4MRPDate();

	 /**
	  * 只计划订单有值(其他为读入值), 当需求在当前日期之前,将安排在当前日期开始,不出结果
	  * @return Calendar
	  */
	Calendar getBasicStartDate();
	/**
	 * 只计划订单有值(其他为读入值), 当需求在当前日期之前,将安排在当前日期开始,不出结果
	 * @return Calendar
	 */
	Calendar getBasicEndDate();

	/**
	 * 只计划订单有值(其他为读入值), 产能调整没有产前缓冲
	 * @return Calendar
	 */
	@Deprecated
	Calendar getProductStartDate();
	/**
	 * 只计划订单有值(其他为读入值),产能调整没有产前缓冲
	 * @return Calendar
	 */
	@Deprecated
	Calendar getProductEndDate();
	/**
	 * 计划订单获取实际安排时产前缓冲时间,基本开始日期调整后(基本开始日期调整时为当前日期),
	 * 产前缓冲时间会重新更新
	 * 实际开始时间(起始结束完全为输入)为实际安排时得到
	 * @return Calendar
	 */
	Calendar getProductStartDate_actual();
	/**
	 * 实际安排时得到
	 * 实际结束时间(起始结束完全为输入)为实际安排时得到
	 * @return Calendar
	 */
	Calendar getProductEndDate_actual();
	
	/**
	 * 调参数, 调用方法 run
	 * @throws Throwable 
	 */
	void run() throws Throwable;
	/**
	 * 调整计算时产能计划已出,外部可以获取这些结果(Schedule--)
	 * @return ISchedule
	 */
	ISchedule getSchedule();
	
}
