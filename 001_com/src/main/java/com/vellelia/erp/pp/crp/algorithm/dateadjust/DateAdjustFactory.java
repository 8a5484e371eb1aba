/*
 * Provides static entry points that pass their arguments unchanged and in order to the
 * planned-order and production-order adjusters. Both constructors are package-private, so code
 * outside this package creates adjusters through these methods.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.ISchedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.Calendar;

public class DateAdjustFactory {
	public static IDateAdjust newDateAdjustForPlanOrder(String planType, BKCalendar bKCalendar, ISchedule schedule,
			Calendar currentDate, Calendar requirementDate, int preBuffer, int postBuffer, int selfMakeTime,
			int receiveTime, int allowPastDate, boolean allowBasicStartAdjust) throws Throwable {
		// allowPastDate becomes the constructor's pastDaysAllowed.
		return new DateAdjustForPlanOrder(planType,bKCalendar, schedule, currentDate, requirementDate, preBuffer,postBuffer, selfMakeTime,
				receiveTime, allowPastDate, allowBasicStartAdjust);
	}
	public static IDateAdjust newDateAdjustForProductOrder(String planType, BKCalendar bKCalendar, ISchedule schedule,
			Calendar currentDate, Calendar basicStartDate, Calendar basicEndDate,
			int preBuffer, int postBuffer, int allowPastDate, boolean allowBasicStartAdjust) throws Throwable {
		return new DateAdjustForProductOrder(planType,bKCalendar, schedule, currentDate, basicStartDate, basicEndDate,
				 preBuffer, postBuffer, allowPastDate, allowBasicStartAdjust);
	}
	
}
