/*
 * Drives the plan-order and production-order date adjusters through fixed scenarios and checks
 * every computed date with junit.framework.Assert, so the first mismatch throws and stops main.
 * Each scenario method builds its own fixture from scratch: a reset-day collection, a capacity
 * unit with a 09:00–17:00 segment, a one-element capacity requirement series, a shift calendar in
 * a map keyed by the schedule ID, and a Schedule that combines them. Each case then constructs an
 * adjuster from a mode string, a point date and requirement, start or end dates, calls run(), and
 * reads the basic, production and, for plan orders, MRP dates back. main runs
 * DateAdjustBigDataTest.main first and then the four scenario methods in a fixed order.
 */
package com.vellelia.erp.pp.crp.algorithm.dateadjust;

import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnit;
import com.vellelia.erp.pp.crp.algorithm.CapacityRequirementUnitSeries;
import com.vellelia.erp.pp.crp.algorithm.CapacityUnit;
import com.vellelia.erp.pp.crp.algorithm.DicWrapper;
import com.vellelia.erp.pp.crp.algorithm.Schedule;
import com.vellelia.erp.pp.tool.calendar.BKCalendar;
import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;
import com.vellelia.erp.pp.tool.calendar.ResetDayCollection;
import com.vellelia.erp.pp.tool.calendar.ShiftDefine;
import com.vellelia.erp.pp.tool.calendar.ShiftSequence;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import junit.framework.Assert;

/**
 * Has no fields. Every scenario is a private static method, so main is the only caller that runs
 * them. Each method creates its own calendars, schedule and adjusters, so no object passes from
 * one scenario to another.
 */
public class DateAdjustTest {
	
	/**
	 * Checks DateAdjustForPlanOrder in forward, backward and onlyCapacityRequirement modes against
	 * one shared fixture. In every case here the expected MRP date is three non-reset days after
	 * the basic end (basic end 20160105 gives 20160106, 20160107, 20160108 → 20160108). In the
	 * forward and non-adjusting backward cases the basic window covers three non-reset days, the
	 * same count as _leadTime_ = 3. Capacity-driven production windows cover five non-reset days
	 * from 09:00 to 17:00.
	 */
	private static void testPlanOrderDateAdjust() throws Throwable{
		//1. init fixed calendar
		ResetDayCollection resetDayCollection=new ResetDayCollection();
		// These five dates are the reset days. The same collection is handed to bkCalendar and to
		// the shift calendar built below. No asserted result in this file falls on any of them.
		// Inputs that do fall on one, such as a start or end of 20160110, come back moved to the
		// next date outside the set. These comments call a date outside the set a non-reset day.
		resetDayCollection.Add(new Calendar(20160101L));
		resetDayCollection.Add(new Calendar(20160103L));
		resetDayCollection.Add(new Calendar(20160110L));
		resetDayCollection.Add(new Calendar(20160117L));
		resetDayCollection.Add(new Calendar(20160124L));
		// bkCalendar is the day-level calendar. Every adjuster in this method receives it as its
		// second constructor argument, next to the shared Schedule.
		BKCalendar bkCalendar=new BKCalendar(resetDayCollection);
		//init
		Long   scheduleID  = 10000L;          //任务ID
		// The IDs and labels only identify the plant, work center and capacity category inside
		// capacityUnit. Nothing in this method reads them back or asserts on them.
		DicWrapper plant         = new DicWrapper(1000,"家具厂");          //公厂
		DicWrapper workCenter    = new DicWrapper(20000,"SWC01");     //工作中心
		DicWrapper capacityCategory =new DicWrapper(1,"machine","机器");//产能类别
		// This 09:00–17:00 segment, and the identical one given to the shift calendar below, match
		// the times in the capacity-driven production expectations. Starts assert 09:00:00 and
		// ends assert 17:00:00 in those cases.
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		HHMMSS      startTime     = new HHMMSS("00:00:00");
		// The scheduleID passed here is the same 10000L later used as the key of
		// schedulePeriodBKCalendarDic. Change the two together when editing the fixture, so that
		// the unit and the calendar entry still carry the same ID.
		CapacityUnit capacityUnit = new CapacityUnit(scheduleID,plant,workCenter,capacityCategory, workSegment,startTime,  100,5 );
		//2. init peroid capacity requirement
		
		int capacityRequirementID=10000;
		// Built from the string "5", so the BigDecimal is exact with scale 0. In the
		// capacity-driven expectations each production window spans five non-reset days, for
		// example 20160104 09:00 to 20160108 17:00.
		BigDecimal quantity=new BigDecimal("5");
		
		
		//3. init capacity requirement series
		CapacityRequirementUnit[] capacityRequirementUnits=new CapacityRequirementUnit[1];
		// The same capacityUnit goes into both unit slots. testPlanOrderDateAdjustSingleUnit
		// passes null for the second slot instead and expects a different production result from
		// the same dates. The other numeric and boolean arguments are fixture values, passed as
		// they stand.
		CapacityRequirementUnit capacityRequirementUnit=new CapacityRequirementUnit("0010",capacityRequirementID, capacityUnit, capacityUnit, quantity, 0, true, 28800, 0, false, 0,0, null, null);
		// Only slot 0 exists, so the series below holds exactly one requirement unit, and every
		// scenario schedules a single operation.
		capacityRequirementUnits[0]=capacityRequirementUnit;
		
		// Wraps the one-element array. The same series object later reaches Schedule through the
		// capacityRequirementUnitSeries local.
		CapacityRequirementUnitSeries schedulePeriodCapacityRequirementSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);
		//4. init capacity calendar
		HHMMSSSegment workSegment_calendar = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		// Start and end are both 00:00:00, so this rest segment has zero length. The shift defined
		// next therefore has one rest span of no duration next to its 09:00–17:00 work span.
		HHMMSSSegment restSegment_calendar = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine=new ShiftDefine(workSegment_calendar,restSegment_calendar);
		// A sequence built from the single shift definition. Every working day in the capacity
		// calendar is therefore described by the same 09:00–17:00 span.
		ShiftSequence shiftSequence=new ShiftSequence(shiftDefine);
		// Combines the same reset days with the one-shift sequence. The two boolean flags are
		// passed as false, as they stand.
		BKCalendar4WorkShift bkCalendar4WorkShift=new BKCalendar4WorkShift(resetDayCollection,shiftSequence,false,false);
		//put into scheduleID-capacity calendar dic
		Map<Long,BKCalendar4WorkShift> schedulePeriodBKCalendarDic=new HashMap<Long, BKCalendar4WorkShift>(1);
		// A one-entry map keyed by scheduleID, the same value capacityUnit was built with. The
		// series holds one unit, so one calendar entry covers the whole fixture.
		schedulePeriodBKCalendarDic.put(scheduleID, bkCalendar4WorkShift);
	
		//----input----
		boolean                               _useCapacity_   = true;
		// Every case in this method runs with _useCapacity_ true and _useSequence_ false. The
		// Schedule is built once from these values and is not rebuilt between cases.
		boolean                               _useSequence_   = false;
		int                                   _planType_ = 1;
		// In the forward expectations the production start is one non-reset day after the basic
		// start: 20160102 becomes 20160104 because 20160103 is skipped. That gap matches
		// _beforeBuffer_ = 1.
		int                                   _beforeBuffer_ = 1;
		int 								  _afterBuffer_=2;
		// _leadTime_ and _shiftTime_ are passed positionally to every DateAdjustForPlanOrder call
		// in this method, after the two buffers.
		int                                   _leadTime_     = 3;
		int                                   _shiftTime_    = 2;
	    // Only the forward cases use _allowAdjust_. The backward and onlyCapacityRequirement cases
	    // pass a literal true or false in that position, so changing this value changes only the
	    // forward block.
	    boolean                               _allowAdjust_  = true;
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = schedulePeriodCapacityRequirementSeries;
		// Every case in this method shares this Schedule and bkCalendar. Any state that run()
		// leaves in them carries into the cases after it. Keep the cases in this order unless
		// run() is known to leave both unchanged.
		Schedule                      schedulePeriod       = new Schedule(_useCapacity_, _useSequence_, capacityRequirementUnitSeries, schedulePeriodBKCalendarDic);
		//-------
		
		
		//forward 
		IDateAdjust dateAdjust=null;
		// Forward, point 20160101, requirement 20160102. The first non-reset day at or after the
		// point is 20160102. A three-day basic window ending on the requirement would have to
		// start before the point, so the expected window starts at 20160102 and runs 20160102,
		// 20160104, 20160105.
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160101L), new Calendar(20160102L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		// run() does the computation. Every case calls it exactly once before reading any getter,
		// and each case builds a new adjuster instead of rerunning an old one.
		dateAdjust.run();
		
		// In every forward case the MRP-available date equals the day of the production end:
		// 20160108 here, then 20160109, 20160111 and 20160112 in later cases.
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160105L));
		// Production dates carry the shift bounds 09:00:00 and 17:00:00. The basic and MRP dates
		// in this method are compared against Calendar values with no time set.
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		// The five production days are 20160104, 20160105, 20160106, 20160107 and 20160108, all
		// non-reset, so the window closes at 17:00 on the fifth.
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160101L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160101L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160101L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160101L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160107L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160112L).setHHMMSS("17:00:00"));
		
		//backward
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160113L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160114L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160112L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160115L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		//backward allow adjust
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160113L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160114L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160112L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160115L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		//backward
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160113L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160114L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160112L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160115L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		//backward allow adjust
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160113L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160114L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160112L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160115L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		//only capacity requirement date
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160104L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160105L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160106L).setHHMMSS("00:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160104L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160107L).setHHMMSS("00:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160106L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160109L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160106L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160106L).setHHMMSS("00:00:00"));
		//
		dateAdjust=new DateAdjustForPlanOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160111L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160107L).setHHMMSS("00:00:00"));
	}
	
/**
 * Checks DateAdjustForProductOrder in forward, backward, current and onlyCapacityRequirement modes
 * on the same fixture as the plan-order method. After the point its constructor takes a start date
 * and an end date. Forward cases pass only the start, backward cases only the end, current
 * neither, and onlyCapacityRequirement both. In the forward and current expectations, production
 * starts one non-reset day after the basic start and runs five non-reset days from 09:00 to 17:00,
 * and the basic end is one non-reset day after the production end, at 17:00.
 */
private static void testProductOrderDateAdjust() throws Throwable{
		
		//1. init fixed calendar
		ResetDayCollection resetDayCollection=new ResetDayCollection();
		// Same five reset days as the plan-order method. The results below skip 20160103, 20160110
		// and 20160117 whenever a window crosses them.
		resetDayCollection.Add(new Calendar(20160101L));
		resetDayCollection.Add(new Calendar(20160103L));
		resetDayCollection.Add(new Calendar(20160110L));
		resetDayCollection.Add(new Calendar(20160117L));
		resetDayCollection.Add(new Calendar(20160124L));
		// Every DateAdjustForProductOrder below receives this bkCalendar, together with the shared
		// Schedule.
		BKCalendar bkCalendar=new BKCalendar(resetDayCollection);
		
		//init
		Long   scheduleID  = 10000L;          //任务ID
		DicWrapper plant         = new DicWrapper(1000,"家具厂");//公厂
		DicWrapper workCenter    = new DicWrapper(20000,"SWC01");     //工作中心
		DicWrapper capacityCategory =new DicWrapper(1,"machine","机器");//产能类别
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		HHMMSS      startTime     = new HHMMSS("00:00:00");
		// Same unit as in the plan-order method, built with the same scheduleID that keys the
		// calendar map further down.
		CapacityUnit capacityUnit = new CapacityUnit(scheduleID,plant,workCenter,capacityCategory, workSegment,startTime,  100,5 );
		
		//2. init peroid capacity requirement
		int capacityRequirementID=10000;
		BigDecimal quantity=new BigDecimal("5");
		
		
		//3. init capacity requirement series
		CapacityRequirementUnit[] capacityRequirementUnits=new CapacityRequirementUnit[1];
		// Both unit slots hold capacityUnit, as in the plan-order method, so production results
		// here are comparable with that method's two-slot cases.
		CapacityRequirementUnit capacityRequirementUnit=new CapacityRequirementUnit("0010",capacityRequirementID, capacityUnit, capacityUnit, quantity, 0, true, 28800, 0, false, 0,0, null, null);
		capacityRequirementUnits[0]=capacityRequirementUnit;
		
		CapacityRequirementUnitSeries schedulePeriodCapacityRequirementSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);
		//4. init capacity calendar
		HHMMSSSegment workSegment_calendar = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		HHMMSSSegment restSegment_calendar = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine=new ShiftDefine(workSegment_calendar,restSegment_calendar);
		ShiftSequence shiftSequence=new ShiftSequence(shiftDefine);
		// The shift calendar pairs the same reset days with the 09:00–17:00 shift, which gives the
		// 09:00:00 and 17:00:00 bounds asserted below.
		BKCalendar4WorkShift bkCalendar4WorkShift=new BKCalendar4WorkShift(resetDayCollection,shiftSequence,false,false);
		//put into scheduleID-capacity calendar dic
		Map<Long,BKCalendar4WorkShift> schedulePeriodBKCalendarDic=new HashMap<Long, BKCalendar4WorkShift>(1);
		// Keyed by scheduleID, the same 10000L that capacityUnit carries.
		schedulePeriodBKCalendarDic.put(scheduleID, bkCalendar4WorkShift);
	
		//----input----
		boolean                               _useCapacity_   = true;
		boolean                               _useSequence_   = false;
		int                                   _planType_ = 1;
		int                                   _beforeBuffer_ = 1;
		int 								  _afterBuffer_=2;
		int                                   _shiftTime_    = 1;
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = schedulePeriodCapacityRequirementSeries;
		// Every case below shares this Schedule and bkCalendar. Any state that run() leaves in
		// them reaches the later cases.
		Schedule                      schedulePeriod       = new Schedule(_useCapacity_, _useSequence_, capacityRequirementUnitSeries, schedulePeriodBKCalendarDic);
	    // Only the first forward block uses _allowAdjust_. Later blocks pass true or false
	    // directly in the last argument.
	    boolean                               _allowAdjust_  = true;
		//-------
		
		//forward
		IDateAdjust dateAdjust=null;
		// Forward, point 20160110 (a reset day), start 20160108, allow-adjust true. A basic start
		// of 20160108 would put production on 20160109, before the point. The expected basic start
		// moves to 20160111 09:00 instead; production runs 20160112–20160116, and the basic end is
		// 20160118 because 20160117 is skipped.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		// Basic dates carry a time here. It is 09:00:00 where the start was moved past the point,
		// and 00:00:00 where the given date was kept or only stepped off a reset day.
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		// Start 20160109 is kept although it is earlier than the point. Production starts one
		// non-reset day later, on 20160111, after 20160110, so no move is expected. Production
		// ends 20160115 and the basic end is 20160116.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		
		// Start 20160110 is itself a reset day, so the expected basic start is the next non-reset
		// day, 20160111, at 00:00:00. The production window is the same as in the 20160108 case.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		// Start 20160111 is a non-reset day after the point. It is kept as-is and gives the same
		// production window, 20160112–20160116.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		// Start 20160112: production runs 20160113 to 20160118, skipping 20160117, and the basic
		// end is 20160119, one non-reset day later.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));
		
		// Start 20160113: production runs 20160114, 15, 16, 18, 19 and the basic end is 20160120.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160113L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160113L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160114L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160119L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160120L).setHHMMSS("17:00:00"));
		
		// With point 20160111 the results match point 20160110 case for case. Start 20160108 still
		// moves to 20160111 09:00. Start 20160109 is still kept, with production starting on
		// 20160111, the point itself.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160108L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160109L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160110L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160111L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160112L), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));
		
		
		// Forward with allow-adjust false. The given start is kept even when a gap is left before
		// production: start 20160107 keeps basic start 20160107 00:00 while production is still
		// expected 20160112–20160116.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160107L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		// Compare the allow-adjust true case for start 20160108. The production window is the
		// same, but here the basic start stays on 20160108 instead of moving to 20160111 09:00.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		// Start 20160109 expects the same dates with either flag value, because its production
		// start 20160111 is already after the point.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		
		// A reset-day start still steps to 20160111 00:00 with allow-adjust false. Moving off a
		// reset day does not depend on the flag.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));
		
		// This block repeats the allow-adjust false inputs and expectations above, for starts
		// 20160107 through 20160112.
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160107L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));
	
		//backward
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		// End 20160109 fits. Production ends on 20160108 and starts five non-reset days back, on
		// 20160104. The basic start is 20160102 09:00, one non-reset day earlier, and the basic
		// end keeps the given 20160109 at 00:00:00.
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		
		// End 20160111: production ends on 20160109 with 20160110 skipped and starts on 20160105.
		// The basic start is 20160104, and the basic end stays at 20160111 00:00.
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		
		// Point 20160104 with the same three ends expects exactly the point-20160103 results, so
		// the point only bounds the cases where the backward plan would start too early.
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		
		// Allow-adjust false with an end too early to fit (20160107, 20160108). Production and
		// basic start follow the forward chain from the point, as in the true case, but the basic
		// end keeps the given date at 00:00:00 instead of moving to 20160111 17:00.
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160107L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L).setHHMMSS("00:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160108L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L).setHHMMSS("00:00:00"));
		
		// Ends that fit (20160109, 20160111) expect the same dates with either flag value, because
		// no adjustment is needed.
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160109L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("00:00:00"));
		
		dateAdjust=new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		
		//current
		dateAdjust=new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160103L), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		// Point 20160104 is a non-reset day and is used directly, which gives the same dates as
		// point 20160103.
		dateAdjust=new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160104L), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		
		// Point 20160105 shifts everything by one non-reset day: basic 20160105, production
		// 20160106–20160111 across 20160110, basic end 20160112.
		dateAdjust=new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160105L), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L).setHHMMSS("17:00:00"));
		

		//onlyCapacityRequirement date
		dateAdjust=new DateAdjustForProductOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160102L), new Calendar(20160110L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160102L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		//
		dateAdjust=DateAdjustFactory.newDateAdjustForProductOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160102L), new Calendar(20160111L), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();
		
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160102L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("00:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("00:00:00"));
	}
	
	/**
	 * Runs one forward plan-order case on a fixture whose requirement unit has null in its second
	 * capacity unit slot and whose Schedule uses the six-argument constructor with two nulls in
	 * the middle. Against the same point 20160101 and requirement 20160102 as the first forward
	 * case, the MRP and basic dates are expected unchanged. Production start and end both collapse
	 * to 20160104, with no time set.
	 */
	private static void testPlanOrderDateAdjustSingleUnit() throws Throwable{
		
		//1. init fixed calendar
		ResetDayCollection resetDayCollection=new ResetDayCollection();
		resetDayCollection.Add(new Calendar(20160101L));
		resetDayCollection.Add(new Calendar(20160103L));
		resetDayCollection.Add(new Calendar(20160110L));
		resetDayCollection.Add(new Calendar(20160117L));
		resetDayCollection.Add(new Calendar(20160124L));
		// Same reset days as the other scenarios, so the expected basic window again skips
		// 20160103.
		BKCalendar bkCalendar=new BKCalendar(resetDayCollection);
		//init
		Long   scheduleID  = 10000L;          //任务ID
		DicWrapper plant         = new DicWrapper(1000,"家具厂");          //公厂
		DicWrapper workCenter    = new DicWrapper(20000,"SWC01");     //工作中心
		DicWrapper capacityCategory =new DicWrapper(1,"machine","机器");//产能类别
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		HHMMSS      startTime     = new HHMMSS("00:00:00");
		// Same unit as before. It goes only into the first unit slot below.
		CapacityUnit capacityUnit = new CapacityUnit(scheduleID,plant,workCenter,capacityCategory, workSegment,startTime,  100,5 );
		//2. init peroid capacity requirement
		
		int capacityRequirementID=10000;
		BigDecimal quantity=new BigDecimal("5");
		
		
		//3. init capacity requirement series
		CapacityRequirementUnit[] capacityRequirementUnits=new CapacityRequirementUnit[1];
		// null in the fourth argument, where the other methods pass capacityUnit a second time.
		// This is the only difference in the requirement unit compared with the other methods.
		CapacityRequirementUnit capacityRequirementUnit=new CapacityRequirementUnit("0010",capacityRequirementID, capacityUnit, null, quantity, 0, true, 28800, 0, false, 0,0, null, null);
		capacityRequirementUnits[0]=capacityRequirementUnit;
		
		CapacityRequirementUnitSeries schedulePeriodCapacityRequirementSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);
		//4. init capacity calendar
		HHMMSSSegment workSegment_calendar = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
		HHMMSSSegment restSegment_calendar = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine=new ShiftDefine(workSegment_calendar,restSegment_calendar);
		ShiftSequence shiftSequence=new ShiftSequence(shiftDefine);
		// The shift calendar is built as in the other methods and registered under the same
		// scheduleID.
		BKCalendar4WorkShift bkCalendar4WorkShift=new BKCalendar4WorkShift(resetDayCollection,shiftSequence,false,false);
		//put into scheduleID-capacity calendar dic
		Map<Long,BKCalendar4WorkShift> schedulePeriodBKCalendarDic=new HashMap<Long, BKCalendar4WorkShift>(1);
		schedulePeriodBKCalendarDic.put(scheduleID, bkCalendar4WorkShift);
	
		//----input----
		boolean                               _useCapacity_   = true;
		boolean                               _useSequence_   = false;
		int                                   _planType_ = 1;
		int                                   _beforeBuffer_ = 1;
		int 								  _afterBuffer_=2;
		int                                   _leadTime_     = 3;
		int                                   _shiftTime_    = 2;
	    boolean                               _allowAdjust_  = true;
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = schedulePeriodCapacityRequirementSeries;
		// The six-argument Schedule places two null arguments between _useCapacity_ and
		// _useSequence_. The other methods use the four-argument form.
		Schedule                      schedulePeriod       = new Schedule(_useCapacity_,null,null, _useSequence_, capacityRequirementUnitSeries, schedulePeriodBKCalendarDic);
		// Point and requirement are held in locals here. The other methods build them inline in
		// each constructor call.
		Calendar                      schedulePointDate = new Calendar(20160101L); 
		Calendar                      requirementDate = new Calendar(20160102L); 
		//-------
		
		
		//forward 
		DateAdjustForPlanOrder dateAdjust=null;
		// dateAdjust is declared as DateAdjustForPlanOrder rather than IDateAdjust. Only the same
		// five getters are used afterwards.
		dateAdjust=new DateAdjustForPlanOrder("forward", bkCalendar, schedulePeriod, schedulePointDate, requirementDate, _planType_, _beforeBuffer_, _afterBuffer_, _leadTime_, _shiftTime_, _allowAdjust_);
		dateAdjust.run();
		
		// MRP 20160108 and basic 20160102–20160105 match the two-slot forward case with the same
		// dates, so the null slot leaves these three dates unchanged in the expectations.
		Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160108L));
		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160105L));
		// The two-slot fixture expected 20160104 09:00:00 to 20160108 17:00:00. Here both
		// production dates are 20160104, with no time applied.
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160104L));
	}
	
	/**
	 * Repeats the product-order scenarios with a time of 10:00:00 on the given start, end or point
	 * dates, and 16:00:00 on the onlyCapacityRequirement end. In forward, backward and
	 * onlyCapacityRequirement cases the expectations keep the given time wherever the date is kept
	 * or only stepped off a reset day. They switch to 09:00:00 or 17:00:00 wherever the date is
	 * moved past the point. In current mode the basic start is 09:00:00 in every case.
	 */
	private static void testProductOrderDateAdjustWithTime() throws Throwable {
		// 1. init fixed calendar
		ResetDayCollection resetDayCollection = new ResetDayCollection();
		resetDayCollection.Add(new Calendar(20160101L));
		resetDayCollection.Add(new Calendar(20160103L));
		resetDayCollection.Add(new Calendar(20160110L));
		resetDayCollection.Add(new Calendar(20160117L));
		resetDayCollection.Add(new Calendar(20160124L));
		// Same reset days, so the date parts of the expectations can be read against the date-only
		// product-order method.
		BKCalendar bkCalendar = new BKCalendar(resetDayCollection);

		// init
		Long scheduleID = 10000L; // 任务ID
		DicWrapper plant = new DicWrapper(1000, "家具厂");// 公厂
		DicWrapper workCenter = new DicWrapper(20000, "SWC01"); // 工作中心
		DicWrapper capacityCategory = new DicWrapper(1, "machine", "机器");// 产能类别
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS startTime = new HHMMSS("00:00:00");
		// Same capacity unit as the other methods, with the 09:00–17:00 segment that gives the
		// shift-bound times below.
		CapacityUnit capacityUnit = new CapacityUnit(scheduleID, plant, workCenter, capacityCategory, workSegment, startTime, 100, 5);

		// 2. init peroid capacity requirement
		int capacityRequirementID = 10000;
		BigDecimal quantity = new BigDecimal("5");

		// 3. init capacity requirement series
		CapacityRequirementUnit[] capacityRequirementUnits = new CapacityRequirementUnit[1];
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit("0010", capacityRequirementID, capacityUnit, capacityUnit, quantity, 0, true, 28800, 0, false, 0, 0, null, null);
		capacityRequirementUnits[0] = capacityRequirementUnit;

		CapacityRequirementUnitSeries schedulePeriodCapacityRequirementSeries = new CapacityRequirementUnitSeries(capacityRequirementUnits);
		// 4. init capacity calendar
		HHMMSSSegment workSegment_calendar = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSSSegment restSegment_calendar = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegment_calendar, restSegment_calendar);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		// Shift calendar with the 09:00–17:00 work span. Its bounds are the times that replace
		// 10:00 whenever a date is moved.
		BKCalendar4WorkShift bkCalendar4WorkShift = new BKCalendar4WorkShift(resetDayCollection, shiftSequence, false, false);
		// put into scheduleID-capacity calendar dic
		Map<Long,BKCalendar4WorkShift> schedulePeriodBKCalendarDic=new HashMap<Long, BKCalendar4WorkShift>(1);
		schedulePeriodBKCalendarDic.put(scheduleID, bkCalendar4WorkShift);

		// ----input----
		boolean _useCapacity_ = true;
		boolean _useSequence_ = false;
		int _planType_ = 1;
		int _beforeBuffer_ = 1;
		int _afterBuffer_ = 2;
		int _shiftTime_ = 1;
		CapacityRequirementUnitSeries capacityRequirementUnitSeries = schedulePeriodCapacityRequirementSeries;
		// Shared by all cases below, like bkCalendar, so state left by one run() reaches the next
		// case.
		Schedule schedulePeriod = new Schedule(_useCapacity_, _useSequence_, capacityRequirementUnitSeries, schedulePeriodBKCalendarDic);
		boolean _allowAdjust_ = true;
		// -------

		// forward
		IDateAdjust dateAdjust = null;
		// Start 20160108 10:00 moves exactly as in the date-only scenario, to basic start 20160111
		// 09:00. The given 10:00 is dropped along with the date.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		// Start 20160109 10:00 is kept, time included. The other dates match the date-only case:
		// production 20160111–20160115, basic end 20160116.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));

		// 20160110 10:00 steps to 20160111 and keeps 10:00:00, where the date-only scenario
		// expected 00:00:00 on the same day.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		// Start 20160112 10:00 is kept with its time. Production 20160113–20160118 and basic end
		// 20160119 match the date-only case.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160113L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160113L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160114L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160119L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160120L).setHHMMSS("17:00:00"));

		// Point 20160111 with timed starts gives the same dates as point 20160110, and the same
		// rule for keeping or replacing the 10:00 time.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160108L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160109L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160110L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160111L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160111L), new Calendar(20160112L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, _allowAdjust_);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));

		// Allow-adjust false with timed starts. Every given start keeps its 10:00:00, except
		// 20160110, which steps to 20160111 and still keeps 10:00:00. Production dates match the
		// allow-adjust true block.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160107L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));

		// This block repeats the allow-adjust false inputs and expectations above, for starts
		// 20160107 through 20160112.
		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160107L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160107L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160108L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160108L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160109L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160111L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160115L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160116L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160110L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160111L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160112L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160116L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160118L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("forward", bkCalendar, schedulePeriod, new Calendar(20160110L), new Calendar(20160112L).setHHMMSS("10:00:00"), null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160112L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160113L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160118L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160119L).setHHMMSS("17:00:00"));

		// backward
		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160108L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));

		// End 20160109 10:00 fits and is kept as the basic end, time included. Production
		// 20160104–20160108 and basic start 20160102 09:00 are unchanged from the date-only case.
		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160109L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));

		// End 20160111 10:00 fits as well. The basic end keeps 10:00:00, while production
		// 20160105–20160109 uses the shift bounds.
		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160111L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));

		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160108L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160109L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));

		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160104L), null, new Calendar(20160111L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, true);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));

		// Allow-adjust false with end 20160107 10:00. The basic end keeps both the date and the
		// 10:00 time, even though production is expected later, at 20160105–20160109.
		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160107L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160107L).setHHMMSS("10:00:00"));

		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160108L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160108L).setHHMMSS("10:00:00"));

		// End 20160109 10:00 expects the same dates with either flag value, because the window
		// fits after the point.
		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160109L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160108L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160109L).setHHMMSS("10:00:00"));

		dateAdjust = new DateAdjustForProductOrder("backward", bkCalendar, schedulePeriod, new Calendar(20160103L), null, new Calendar(20160111L).setHHMMSS("10:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("10:00:00"));

		// current
		dateAdjust = new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160103L).setHHMMSS("10:00:00"), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));

		dateAdjust = new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160104L).setHHMMSS("10:00:00"), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160104L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160109L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("17:00:00"));

		// Point 20160105 10:00 gives basic 20160105 09:00 and production 20160106–20160111, the
		// same as the date-only current case.
		dateAdjust = new DateAdjustForProductOrder("current", bkCalendar, schedulePeriod, new Calendar(20160105L).setHHMMSS("10:00:00"), null, null, _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160105L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160106L).setHHMMSS("09:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("17:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160112L).setHHMMSS("17:00:00"));

		// onlyCapacityRequirement date
		dateAdjust = new DateAdjustForProductOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160102L).setHHMMSS("10:00:00"), new Calendar(20160110L).setHHMMSS("16:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160102L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("16:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("16:00:00"));

		// The factory route with end 20160111 16:00 expects the same four dates as the constructor
		// route with the reset-day end, times included.
		dateAdjust = DateAdjustFactory.newDateAdjustForProductOrder("onlyCapacityRequirement", bkCalendar, schedulePeriod, new Calendar(20160103L), new Calendar(20160102L).setHHMMSS("10:00:00"), new Calendar(20160111L).setHHMMSS("16:00:00"), _planType_, _beforeBuffer_, _afterBuffer_, false);
		dateAdjust.run();

		Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160102L).setHHMMSS("10:00:00"));
		Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160111L).setHHMMSS("16:00:00"));
		Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160111L).setHHMMSS("16:00:00"));
	}

	
	/**
	 * Runs DateAdjustBigDataTest.main first, then the four scenario methods in this order. Any
	 * Throwable, assertion failures included, ends main before the remaining groups run. The
	 * scenarios build their own fixtures, so the order here differs from their declaration order
	 * without affecting each other's inputs.
	 */
	public static void main(String[] args) throws Throwable{
		DateAdjustBigDataTest.main(null);
		
		//2. plan order
		testPlanOrderDateAdjust();
		
		//3. product order
		testProductOrderDateAdjust();

		//4. product order with time
		testProductOrderDateAdjustWithTime();
		
		//5. plan order with single unit
		testPlanOrderDateAdjustSingleUnit();
		
	}
}
