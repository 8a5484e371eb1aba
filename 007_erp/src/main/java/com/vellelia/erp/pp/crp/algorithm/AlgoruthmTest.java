/*
 * Builds small production scenarios by hand, runs the capacity scheduler on them and checks the
 * exact start and end times it assigns to each operation. Each test creates capacity units,
 * requirement units (operations) whose setup and processing times are in seconds per unit of
 * quantity, and a series of them, sometimes with son series. It maps capacity unit IDs to shift
 * calendars with rest days, then builds a Schedule that runs forward from a start day or backward
 * from an end day. Several tests call reInit, change quantities on the same units and run again.
 * main runs every test in turn under plain JUnit asserts, so the first mismatch stops the run.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.pp.tool.calendar.BKCalendar4WorkShift;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.erp.pp.tool.calendar.HHMMSS;
import com.vellelia.erp.pp.tool.calendar.HHMMSSSegment;
import com.vellelia.erp.pp.tool.calendar.ResetDayCollection;
import com.vellelia.erp.pp.tool.calendar.ShiftDefine;
import com.vellelia.erp.pp.tool.calendar.ShiftSequence;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Assert;

/**
 * Has no fields. Each test method builds its own units, calendars and scheduler, and no objects
 * are passed between tests. Expected values are literal clock times or equalities between
 * operations. Any change in how the scheduler treats utilization, rest segments, rest days, setup,
 * splitting or son series shows up here as a failed assert on the first mismatching pair. Most
 * expected times can be traced by hand from the base times, which is done in the comments beside
 * the asserts.
 */
public class AlgoruthmTest {
	
	/**
	 * Runs the checks as a plain application, not through a JUnit runner. org.junit.Assert throws
	 * AssertionError on the first mismatch, which ends main and skips every later test, so this
	 * call order decides which cases are reached when something breaks. Throwable is declared
	 * because every test method declares it.
	 */
	public static void main(String[] args) throws Throwable {
		// Runs the series class's own main with a null argument before any test and before the
		// debug switch below is turned on. An exception from it ends main before the first test.
		CapacityRequirementUnitSeries.main(null);
		// Static switch on Schedule, set once here so it is already on when each test constructs
		// its scheduler.
		Schedule.setDebug(true);
		// The order is: backward single chains with varying utilization, rest segments and setup;
		// then son-series cases; precedence-equality checks; branching; forward split cases; and
		// last the three-shift calendar variants.
		testScheduleSplitByOperationQuantity();
		testScheduleWithReducedFirstUnitCapacity();
		testScheduleWithTwoShiftCalendars();
		testScheduleWithZeroOffsetCalendar();
		testScheduleWithMixedCalendarsAndCapacity();
		testSeriesWithSonsSchedule();
		testSeriesSonsWithBreaksAndReInit();
		testSeriesSonsAcrossMarchBoundary();
		testSeriesPrecedenceConsistency();
		testLargeSeriesPrecedence();
		testNestedSeriesPrecedence();
		testBranchingSeriesSchedule();
		testSingleUnitScheduleWithStartDate();
		testSingleUnitScheduleWithFlagTrue();
		testSingleUnitScheduleWithOffsetStart();
		testThreeUnitChainSchedule();
		testThreeUnitChainWithWaitTime();
		testScheduleWithStartDateAndSevenDayCalendar();
		testMultiSplitWithMidnightShift();
		testSplitWithFractionalCapacity();
		testSplitWithFiftyQuantity();
		testSplitWithShiftOverride();
		testSplitWithCalendarOffsetFromDay();
	}
	
	/**
	 * Backward-schedules a three-operation chain ending at 17:00 on the end day, at quantities 1,
	 * 10 and 30, on one 09:00–17:00 calendar with a zero-length rest, so each working day gives
	 * exactly 8 hours. The asserts fix three things. Each operation ends where the next starts.
	 * Durations scale linearly with quantity (base seconds × quantity). Listed rest days are
	 * skipped whole. The same scheduler object is reused through reInit between the three runs,
	 * and the same requirement units carry the new quantities.
	 */
	private static void testScheduleSplitByOperationQuantity() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		// Work segment stored on the capacity unit itself. The day shape the asserts depend on
		// comes from the calendar built further down and mapped by unit ID.
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		// Arguments are ID, plant, work center, capacity type, work segment, offset, utilization
		// and number of elements. Utilization acts as a percentage. The next test sets 90 on this
		// unit, and its operation's elapsed time grows by 1/0.9, while 100 leaves durations
		// unchanged. The ID is also the key under which this unit's calendar goes into the map
		// below.
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		// Base times are seconds per unit of quantity. 10800 s is the 3 hours between the asserted
		// 11:00 start and 14:00 end at quantity 1.
		int baseProcessingTime0010 = 10800;
		// Expected value for getProcessingTime4Split. With splitting off, the asserts require the
		// whole base × quantity: 10800 × 1 here, and 10800 × 10 = 108000 after the quantity
		// change.
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		// The same capacity unit is passed as the unit and as the primary unit. Transfer time is
		// 0, splitting is off, maxSplits and the twelfth argument are 0, and the two trailing
		// nulls leave this operation without the links that the son-series tests use later in the
		// file.
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		// With splitting off, maxSplits 3 and the twelfth argument 36000 s do not show in the
		// asserted times. The operation still fills exactly 1 hour per unit, 14:00 to 15:00 at
		// quantity 1.
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,null,null);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		// The anonymous ArrayList subclass with an instance initializer builds the two-unit list
		// inline, with unit3 as primary. The annotation silences the serialVersionUID warning that
		// such a subclass raises. The asserts show no shortening from the second parallel unit: at
		// quantity 10, the 20 hours still run from 13:00 two working days before the end day to
		// 17:00 on it.
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,null,null);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010, unit0020, unit0030
		});
		
		//实例化排程算法
		boolean withActualSplitted = false;
		// With both flags false, the asserts expect getProcessingTime4Split to return the full
		// base × quantity for every operation.
		boolean singleUnsplittedElement = false;
		// Rest days are whole days the calendar skips; these five are seven days apart. The
		// quantity-10 and quantity-30 runs cross them, so their worked times below jump over one
		// or two of these days.
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		// Zero-length rest segment, so nothing is deducted and a 09:00–17:00 day yields the full 8
		// hours. Compare the third test, where a one-hour rest segment makes the same day yield
		// only 7 of 8 hours for the unit that uses it.
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		// A ShiftDefine pairs a work segment with a rest segment, and a ShiftSequence wraps one or
		// a list of them. The asserts here fit every non-rest day having this single 09:00–17:00
		// shape.
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		// Two-flag constructor with both flags false. The seven-day tests further down use a
		// five-argument form that takes a list of ShiftSequence objects instead.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		// Keyed by CapacityUnit ID. All four units share one calendar object here. Later tests
		// give units 3 and 4 a different calendar, and only the operation on those units changes
		// its timing.
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		// Arguments are splitting flag, start day, end day, single-element flag, series and
		// calendar map. Start is null and end is set, and the asserts show a backward run: the
		// last operation ends at 17:00 on the end day and each earlier one ends where its
		// successor starts.
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		// run writes actual start and end into each requirement unit, and the asserts read them
		// back from those same objects.
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Quantity 1, worked backwards from 17:00. 0030 takes 7200 s, so 15:00–17:00. 0020 takes
        // 3600 s, so 14:00–15:00. 0010 takes 10800 s, so 11:00–14:00. With transfer time 0, each
        // end equals the next operation's start exactly.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        // reInit is called on the same scheduler before each rerun. The asserts that follow expect
        // times computed from the new quantities alone, not offset by the previous run's results,
        // even though the requirement units are the same objects.
        schedulerBkward.reInit();
        
        // Quantity 10 multiplies every operation's processing time. Setup is 0, so elapsed time is
        // just base × 10.
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        // Recomputed expectations: 108000 s (30 h), 36000 s (10 h) and 72000 s (20 h).
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 20 h back from 17:00 on the end day: 8 h that day, 8 h the day before, and the last 4 h
        // from 17:00 two days before, giving 13:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        // 10 h back from that 13:00: 4 h to 09:00, then 6 h from 17:00 the previous day, giving
        // 11:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        // 30 h back from 11:00: 2 h that day, then the rest day before it is skipped. Three 8-hour
        // days leave 4 h, so the start is 13:00 one working day further back.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        // Quantity 30 gives 324000 s, 108000 s and 216000 s, that is 90 h, 30 h and 60 h.
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 60 h back from 17:00: seven full 8-hour days, with the rest day among them skipped,
        // cover 56 h, and the last 4 h give 13:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        // 30 h back from 13:00: 4 h that day, 8 h on each of two days, a rest day skipped, 8 h
        // more, leaving 2 h, so 15:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        // 90 h back from 15:00 crosses two rest days and reaches the previous month. That is 6 h
        // on the first day, 8 h on each of ten working days, and 4 h left, giving 13:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160130l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
		
	}
	
	/**
	 * Same chain, quantities and calendar as the first test, but 0010's capacity unit runs at 90 %
	 * utilization. The asserts show 0020 and 0030 unchanged and 0010 stretched by 1/0.9.
	 * getProcessingTime4Split still reports the unstretched base × quantity, so utilization
	 * changes elapsed time but not the processing figure.
	 */
	private static void testScheduleWithReducedFirstUnitCapacity() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		// 90 % utilization, set only on the unit used by 0010.
		int unit1Utilization = 90;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,null,null);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,null,null);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010, unit0020, unit0030
		});
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 0030 and 0020 keep the first test's times exactly, since their units stay at 100 %.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        // 3 h / 0.9 = 3 h 20 min back from 14:00 gives 10:40.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("10:40:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Unchanged from the first test: 0030's unit is at 100 %.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        // 30 h / 0.9 = 33 h 20 min back from 11:00: 2 h, a rest day skipped, 8 h on each of three
        // days, leaving 7 h 20 min from 17:00, so 09:40.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160217l).setHHMMSS("09:40:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 0030 and 0020 again match the first test's quantity-30 times.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        // 90 h / 0.9 = 100 h back from 15:00: 6 h, then 8 h on each of eleven working days across
        // two skipped rest days, leaving 6 h, so 11:00. That is two hours earlier in the day and
        // one working day further back than in the first test.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160129l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
		
	}
	
	/**
	 * Gives 0010's unit a calendar whose rest segment is 00:00–01:00, while the other three units
	 * keep a zero-length rest. The asserts show only 0010 lengthened, by the factor 8/7. The times
	 * fit the one-hour rest being taken out of the 8-hour 09:00–17:00 day, even though it lies
	 * outside that window, with the remaining 7 productive hours spread evenly over the full
	 * shift.
	 */
	private static void testScheduleWithTwoShiftCalendars() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,null,null);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,null,null);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010, unit0020, unit0030
		});
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		// One-hour rest segment outside the 09:00–17:00 work segment. The asserted times fit each
		// day giving 7 productive hours spread over its 8.
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		// Declared here and assigned below, after the same locals have been repointed at the
		// second calendar's segments.
		BKCalendar4WorkShift workCalendar2;
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		// Reassigning these locals points them at new objects. The objects already passed into
		// workCalendar are not touched by this, so unit1 keeps the one-hour rest.
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		shiftSequence = new ShiftSequence(shiftDefine);
		workCalendar2 = new BKCalendar4WorkShift(resetDates,shiftSequence, false,false);
		// Units 2, 3 and 4 get the zero-rest calendar, so their operations match the first test in
		// every run below.
		calendars.put(unit2ID,workCalendar2);
		calendars.put(unit3ID,workCalendar2);
		calendars.put(unit4ID,workCalendar2);
		
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 0030 and 0020 are identical to the first test at quantity 1.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        // 3 h × 8/7 ≈ 3 h 25 min 43 s of elapsed shift time back from 14:00 gives 10:34:17.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("10:34:17"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Unchanged from the first test: unit3's calendar has no rest.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        // 30 h × 8/7 ≈ 34 h 17 min 09 s back from 11:00: 2 h, a rest day skipped, 8 h on each of
        // four days, leaving about 17 min 09 s from 17:00, so 16:42:51.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160216l).setHHMMSS("16:42:51"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Again identical to the first test for 0030 and 0020.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        // 90 h × 8/7 ≈ 102 h 51 min 26 s back from 15:00: 6 h, twelve full 8-hour days across two
        // skipped rest days, and about 51 min 26 s more, giving 16:08:34.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160128l).setHHMMSS("16:08:34"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
		
	}
	
	/**
	 * Adds one hour of setup, with setupOnce true, to the first operation and otherwise repeats
	 * the first test. The asserts show the setup added once regardless of quantity: 4 h at
	 * quantity 1, 31 h at 10 and 91 h at 30. getProcessingTime4Split still equals base × quantity,
	 * so setup is kept out of that figure.
	 */
	private static void testScheduleWithZeroOffsetCalendar() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		// 3600 s of setup. With setupOnce true it counts once per operation, not per unit of
		// quantity.
		int baseSetupTime0010 = 3600;
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,null,null);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,null,null);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010, unit0020, unit0030
		});
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        // 1 h setup + 3 h processing back from 14:00 gives 10:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("10:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 0030 and 0020 carry no setup and match the first test.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        // 1 h + 30 h = 31 h back from 11:00: 2 h, a rest day skipped, three 8-hour days, and 5 h
        // from 17:00, giving 12:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160217l).setHHMMSS("12:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Again unchanged from the first test.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        // 1 h + 90 h = 91 h, one hour more than the first test's 90 h, so the start moves from
        // 13:00 to 12:00 on the same day.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160130l).setHHMMSS("12:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
		
	}
	
	/**
	 * Puts two effects on the parallel-unit operation 0030. Its units run at 90 % on the calendar
	 * with the one-hour rest, and it carries one hour of setup. The asserts show them multiplying:
	 * (setup + processing) / 0.9 × 8/7. Operations 0010 and 0020 keep the plain calendar, so their
	 * spans are whole hours and only their position moves.
	 */
	private static void testScheduleWithMixedCalendarsAndCapacity() throws Throwable {
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		// Both parallel units of 0030 at 90 %.
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,90,unit1NumberOfElments);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,90,unit1NumberOfElments);
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,null,null);
		
		int recipeNodeID0030 = 10003;
		// One hour of setup on 0030, counted once.
		int baseSetupTime0030 = 3600; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ 
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,null,null);
		
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010, unit0020, unit0030
		});
		
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		BKCalendar4WorkShift workCalendar2; 
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		// Units 1 and 2 use the zero-rest calendar, so 0010 and 0020 keep exact 3 h and 1 h spans
		// per unit.
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		// The one-hour rest segment goes only to units 3 and 4, through workCalendar2.
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
		shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		shiftSequence = new ShiftSequence(shiftDefine);
		workCalendar2 = new BKCalendar4WorkShift(resetDates,shiftSequence, false,false);
		calendars.put(unit3ID,workCalendar2);
		calendars.put(unit4ID,workCalendar2);
		
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // (1 h + 2 h) / 0.9 × 8/7 ≈ 3 h 48 min 34 s back from 17:00 gives 13:11:26. 0020 and 0010
        // then follow as exact 1 h and 3 h spans.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("13:11:26"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("13:11:26"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("12:11:26"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("12:11:26"));
        // 0010 still fits inside the end day: 12:11:26 − 3 h = 09:11:26, just after the 09:00
        // shift start.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("09:11:26"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // (1 h + 20 h) / 0.9 × 8/7 ≈ 26 h 40 min back from 17:00: three full days give 24 h, and
        // the last 2 h 40 min from 17:00 gives 14:20.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160222l).setHHMMSS("14:20:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160222l).setHHMMSS("14:20:00"));
        // 10 h back from 14:20: 5 h 20 min that day, the rest day before it skipped, then 4 h 40
        // min from 17:00, giving 12:20.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160220l).setHHMMSS("12:20:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160220l).setHHMMSS("12:20:00"));
        // 30 h back from 12:20: 3 h 20 min, three full days, and 2 h 40 min left, giving 14:20.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160216l).setHHMMSS("14:20:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // (1 h + 60 h) / 0.9 × 8/7 ≈ 77 h 27 min 37 s back from 17:00: nine full working days
        // around one skipped rest day, then about 5 h 27 min 37 s, giving 11:32:23.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160215l).setHHMMSS("11:32:23"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160215l).setHHMMSS("11:32:23"));
        // 30 h back from 11:32:23: 2 h 32 min 23 s that day, a rest day skipped, three full days,
        // and 3 h 27 min 37 s from 17:00, giving 13:32:23.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160210l).setHHMMSS("13:32:23"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160210l).setHHMMSS("13:32:23"));
        // 90 h back from 13:32:23: 4 h 32 min 23 s, ten full days across two skipped rest days,
        // and 5 h 27 min 37 s from 17:00, giving 11:32:23.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160128l).setHHMMSS("11:32:23"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
		
	}
	
	/**
	 * Forward-schedules one 14-unit operation on two parallel units, with splitting on and the
	 * single-element flag set. The calendar has seven entries: five hold three 8-hour shifts, each
	 * opening with a 30-minute rest, and two hold a plain 09:00–17:00 day. The asserts show the
	 * 31.5 hours placed continuously from the start day, with each rest kept as a blocked half
	 * hour at its shift start.
	 */
	private static void testScheduleWithStartDateAndSevenDayCalendar() throws Throwable {
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("00:00:00");
		int unit1NumberOfElments = 5;
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		Long unit1ID = 10003L;
		DicWrapper workCenter = new DicWrapper(20003,"SWC03");
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter, capacityType1, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10004L;
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(14);
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		// 2.25 h in seconds: 3600 × 2.25 = 8100.00, which intValue turns into exactly 8100.
		// Fourteen units give 113400 s = 31.5 h.
		int baseProcessingTime0030 = new BigDecimal(3600).multiply(new BigDecimal("2.25")).intValue();
		int processingTime0030 = baseProcessingTime0030 * 14;
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){
			{
				add(unit1);
				add(unit2);
			}
		}, unit1, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		// Both flags true. The same singleUnsplittedElement value is passed to the calendar and to
		// the scheduler below.
		boolean withActualSplitted = true;
		boolean singleUnsplittedElement = true;
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		// Three shifts covering the whole day, each with a 30-minute rest at its start, so a full
		// three-shift day offers 3 × 7.5 = 22.5 productive hours.
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		// One sequence per calendar entry. Entries 5 and 6 get a single 09:00–17:00 shift with
		// zero-length rest, and the first five get the three-shift list. The same shiftDefines
		// list object is passed to each of those five.
		for(int i=0; i < 7; i++) {
			if(i>=5) {
				shiftSequences.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
			} else {
				shiftSequences.add(new ShiftSequence(shiftDefines));
			}
		}
		
		// Five-argument form: rest days, per-entry sequences and three flags. With the fourth flag
		// true, the asserted times fit rests blocked at their fixed clock times rather than spread
		// over the shift.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences, true,singleUnsplittedElement,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		
		// Start day set and end day null, so the run goes forward from the start day.
		ISchedule scheduler = new Schedule(withActualSplitted, new Calendar(20151229l), null, singleUnsplittedElement, series, calendars);
		scheduler.run();
		
		// Starts at 00:30, after the first rest. That day gives 22.5 h, leaving 9 h for the next:
		// 7.5 h in the first shift to 08:00, the 08:00–08:30 rest, then 1.5 h to 10:00.
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20151230l).setHHMMSS("10:00:00"));
		Assert.assertEquals(unit0030.getActualStart(), new Calendar(20151229l).setHHMMSS("00:30:00"));
		Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		
		
	}
	
	/**
	 * Forward-schedules one splittable 100-unit operation on a single capacity unit with five
	 * elements. The 200 hours of processing split five ways give 40 hours per split. The asserted
	 * span is one split's 40 hours, five 8-hour working days from 09:00 on the start day with the
	 * rest days skipped, not the full 200.
	 */
	private static void testSingleUnitScheduleWithStartDate() throws Throwable {
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter = new DicWrapper(20000,"WCT001");
		DicWrapper capacityType = new DicWrapper(1,"001","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("00:00:00");
		CapacityUnit unit = new CapacityUnit(10000L, plant, workCenter, capacityType, workSegment, offsetHHMMSS,100,5);
		
		int recipeNodeID = 10000;
		BigDecimal orderQuantity = new BigDecimal(100);
		int baseSetupTime = 0;
		int baseProcessingTime = 7200;
		int processingTime = baseProcessingTime * orderQuantity.intValue();
		int transferTime = 0;
		boolean splitable = true;
		int maxSplits = 5;
		// Expected per-split time: 7200 × 100 / 5 = 144000 s = 40 h. The integer division is exact
		// for these values and would truncate for others.
		int splitProcessingTime = processingTime / maxSplits;
		// Splittable with maxSplits 5 as the tenth and eleventh arguments. Setup is 0 and
		// setupOnce is true.
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit("0010",recipeNodeID,unit,unit,orderQuantity,
				baseSetupTime,true,baseProcessingTime,transferTime,splitable,maxSplits,0,null,null);
		
		CapacityRequirementUnitSeries crSeries = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			capacityRequirementUnit		
		});
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift, workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		resetDates.Add(new Calendar(20160110l));
		resetDates.Add(new Calendar(20160117l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160131l));
		boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		// Forward from the start day with actual splitting on.
		ISchedule scheduler = new Schedule(withActualSplitted, new Calendar(20151231l), null, singleUnsplittedElement, crSeries, calendars);
		scheduler.run();

		// 40 h over five 8-hour working days. The two rest days inside the range are skipped, so
		// the end is 17:00 on the fifth working day.
		Assert.assertEquals(capacityRequirementUnit.getActualStart(), new Calendar(20151231l).setHHMMSS("09:00:00"));
		Assert.assertEquals(capacityRequirementUnit.getActualEnd(), new Calendar(20160106l).setHHMMSS("17:00:00"));
		Assert.assertEquals(capacityRequirementUnit.getProcessingTime4Split().intValue(), splitProcessingTime);
	}
	
	/**
	 * Repeats the previous case with setup. One hour per split is passed as 5 h in total (base
	 * setup × maxSplits), with setupOnce false. The asserted end is exactly one hour later than
	 * without setup, which fits each split carrying one hour. getProcessingTime4Split still
	 * excludes it.
	 */
	private static void testSingleUnitScheduleWithFlagTrue() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(1);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter = new DicWrapper(20000,"WCT001");
		DicWrapper capacityType = new DicWrapper(1,"001","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("00:00:00");
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter, capacityType, workSegment, offsetHHMMSS,100,5);
		units.add(unit1);
		
		int recipeNodeID = 10000;
		BigDecimal orderQuantity = new BigDecimal(100);
		int baseSetupTime = 1 * 60 * 60;
		int baseProcessingTime = 7200;
		int processingTime = baseProcessingTime * orderQuantity.intValue();
		int transferTime = 0;
		boolean splitable = true;
		int maxSplits = 5;
		int splitProcessingTime = processingTime / maxSplits;
		// False, so setup is not one once-only block for the whole operation.
		boolean singleSetupOnce = false;
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit("0010",recipeNodeID,unit1,unit1,orderQuantity,
				baseSetupTime * maxSplits,singleSetupOnce,baseProcessingTime,transferTime,splitable,maxSplits,0,null,null);
		
		CapacityRequirementUnitSeries crSeries = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			capacityRequirementUnit		
		});
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift, workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		resetDates.Add(new Calendar(20160110l));
		resetDates.Add(new Calendar(20160117l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160131l));
		Boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		
		ISchedule scheduler = new Schedule(withActualSplitted, new Calendar(20151231l), null, singleUnsplittedElement, crSeries, calendars);
		scheduler.run();

		Assert.assertEquals(capacityRequirementUnit.getActualStart(), new Calendar(20151231l).setHHMMSS("09:00:00"));
		// 40 h + 1 h setup = 41 h: five full working days, then one more hour from 09:00 on the
		// sixth, so 10:00.
		Assert.assertEquals(capacityRequirementUnit.getActualEnd(), new Calendar(20160107l).setHHMMSS("10:00:00"));
		Assert.assertEquals(capacityRequirementUnit.getProcessingTime4Split().intValue(), splitProcessingTime);
	}
	
	/**
	 * Same split case with an 08:00–17:00 shift and a one-hour rest segment, plus a one-hour
	 * offset on the capacity unit. The asserts start at 08:00. They fit each 9-hour day giving 8
	 * productive hours spread over it, which stretches each split's 41 hours by 9/8.
	 */
	private static void testSingleUnitScheduleWithOffsetStart() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(1);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter = new DicWrapper(20000,"WCT001");
		DicWrapper capacityType = new DicWrapper(1,"001","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter, capacityType, workSegment, offsetHHMMSS,100,5);
		units.add(unit1);
		
		int recipeNodeID = 10000;
		BigDecimal orderQuantity = new BigDecimal(100);
		int baseSetupTime = 1 * 60 * 60;
		int baseProcessingTime = 7200;
		int processingTime = baseProcessingTime * orderQuantity.intValue();
		int transferTime = 0;
		boolean splitable = true;
		int maxSplits = 5;
		int splitProcessingTime = processingTime / maxSplits;
		boolean singleSetupOnce = false;
		CapacityRequirementUnit capacityRequirementUnit = new CapacityRequirementUnit("0010",recipeNodeID,unit1,unit1,orderQuantity,
				baseSetupTime * maxSplits,singleSetupOnce,baseProcessingTime,transferTime,splitable,maxSplits,0,null,null);
		
		CapacityRequirementUnitSeries crSeries = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			capacityRequirementUnit		
		});
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift, workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		resetDates.Add(new Calendar(20160110l));
		resetDates.Add(new Calendar(20160117l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160131l));
		Boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		
		ISchedule scheduler = new Schedule(withActualSplitted, new Calendar(20151231l), null, singleUnsplittedElement, crSeries, calendars);
		scheduler.run();

		// Starts at 08:00, the opening of this calendar's work segment.
		Assert.assertEquals(capacityRequirementUnit.getActualStart(), new Calendar(20151231l).setHHMMSS("08:00:00"));
		// 41 h × 9/8 = 46 h 7 min 30 s of shift time. Five 9-hour days give 45 h, and the last 1 h
		// 7 min 30 s from 08:00 ends at 09:07:30.
		Assert.assertEquals(capacityRequirementUnit.getActualEnd(), new Calendar(20160107l).setHHMMSS("09:07:30"));
		Assert.assertEquals(capacityRequirementUnit.getProcessingTime4Split().intValue(), splitProcessingTime);
	}
	
	/**
	 * Forward-schedules a chain of three split operations, the last on two parallel units, and
	 * checks that each starts exactly where the one before it in the series ends. Every split
	 * carries one hour of setup, and every 9-hour day yields 8 productive hours. Each span is
	 * therefore (split time + 1 h) × 9/8.
	 */
	private static void testThreeUnitChainSchedule() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(1);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"WCT001");
		DicWrapper capacityType1 = new DicWrapper(1,"001","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int utilization1 = 100;
		int numberOfElements1 = 5;
		Long unit1ID = 10001L;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant, workCenter1, capacityType1, workSegment, offsetHHMMSS,utilization1,numberOfElements1);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"WCT002");
		DicWrapper capacityType2 = new DicWrapper(1,"002","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant, workCenter2, capacityType2, workSegment, offsetHHMMSS,utilization1,numberOfElements1);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20002,"WCT003");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,100,5);
		units.add(unit3);
		Long unit4ID = 10004L;
		// Three elements instead of five on the second parallel unit. The asserted split time for
		// 0030 is still the total divided by 5.
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,3);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal orderQuantity0010 = new BigDecimal(100);
		int baseSetupTime0010 = 1 * 60 * 60;
		int baseProcessingTime0010 = 7200;
		int processingTime0010 = baseProcessingTime0010 * orderQuantity0010.intValue();
		int transferTime0010 = 0;
		boolean splitable0010 = true;
		int maxSplits0010 = 5;
		int splitProcessingTime0010 = processingTime0010 / maxSplits0010;
		CapacityRequirementUnit capacityRequirementUnit0010 = new CapacityRequirementUnit("0010",recipeNodeID0010,unit1,unit1,orderQuantity0010,
				baseSetupTime0010 * maxSplits0010,false,baseProcessingTime0010,transferTime0010,splitable0010,maxSplits0010,0,null,null);
		
		int recipeNodeID0020 = 10002;
		BigDecimal orderQuantity0020 = new BigDecimal(100);
		int baseSetupTime0020 = 1 * 60 * 60;
		int baseProcessingTime0020 = 1 * 60 * 60;
		int processingTime0020 = baseProcessingTime0020 * orderQuantity0020.intValue();
		int transferTime0020 = 0;
		boolean splitable0020 = true;
		int maxSplits0020 = 5;
		int splitProcessingTime0020 = processingTime0020 / maxSplits0010;
		CapacityRequirementUnit capacityRequirementUnit0020 = new CapacityRequirementUnit("0020",recipeNodeID0020,unit2,unit2,orderQuantity0020,
				baseSetupTime0020 * maxSplits0020,false,baseProcessingTime0020,transferTime0020,splitable0020,maxSplits0020,0,null,null);
		
		int recipeNodeID0030 = 10003;
		BigDecimal orderQuantity0030 = new BigDecimal(100);
		int baseSetupTime0030 = 1 * 60 * 60;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * orderQuantity0030.intValue();
		int transferTime0030 = 0;
		boolean splitable0030 = true;
		int maxSplits0030 = 5;
		int splitProcessingTime0030 = processingTime0030 / maxSplits0020;
		@SuppressWarnings("serial")
		CapacityRequirementUnit capacityRequirementUnit0030 = new CapacityRequirementUnit("0030",recipeNodeID0030,new ArrayList<CapacityUnit>(2){
			{
				add(unit3);
				add(unit4);
			}
		},unit3,orderQuantity0030,
				baseSetupTime0030 * maxSplits0030,false,baseProcessingTime0030,transferTime0030,splitable0030,maxSplits0030,0,null,null);
		
		CapacityRequirementUnitSeries crSeries = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			capacityRequirementUnit0010,capacityRequirementUnit0020,capacityRequirementUnit0030		
		});
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift, workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		resetDates.Add(new Calendar(20160110l));
		resetDates.Add(new Calendar(20160117l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160214l));
		Boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		ISchedule scheduler = new Schedule(withActualSplitted,new Calendar(20151231l), null, singleUnsplittedElement, crSeries, calendars);
		scheduler.run();

		// 0010 repeats the previous test exactly: start 08:00, end 09:07:30 on the sixth working
		// day.
		Assert.assertEquals(capacityRequirementUnit0010.getActualStart(), new Calendar(20151231l).setHHMMSS("08:00:00"));
		Assert.assertEquals(capacityRequirementUnit0010.getActualEnd(), new Calendar(20160107l).setHHMMSS("09:07:30"));
		Assert.assertEquals(capacityRequirementUnit0010.getProcessingTime4Split().intValue(), splitProcessingTime0010);
		//Unit 2
		Assert.assertEquals(capacityRequirementUnit0020.getActualStart(), new Calendar(20160107l).setHHMMSS("09:07:30"));
		// 100 h / 5 = 20 h + 1 h setup = 21 h × 9/8 = 23 h 37 min 30 s from 09:07:30. That is 7 h
		// 52 min 30 s that day, 9 h the next, and 6 h 45 min from 08:00, ending 14:45.
		Assert.assertEquals(capacityRequirementUnit0020.getActualEnd(), new Calendar(20160109l).setHHMMSS("14:45:00"));
		Assert.assertEquals(capacityRequirementUnit0020.getProcessingTime4Split().intValue(), splitProcessingTime0020);
		//Unit 3
		Assert.assertEquals(capacityRequirementUnit0030.getActualStart(), new Calendar(20160109l).setHHMMSS("14:45:00"));
		// 41 h × 9/8 = 46 h 7 min 30 s from 14:45: 2 h 15 min that day, a rest day skipped, four
		// 9-hour days, and 7 h 52 min 30 s from 08:00, ending 15:52:30.
		Assert.assertEquals(capacityRequirementUnit0030.getActualEnd(), new Calendar(20160115l).setHHMMSS("15:52:30"));
		Assert.assertEquals(capacityRequirementUnit0030.getProcessingTime4Split().intValue(), splitProcessingTime0030);
		
	}
	
	/**
	 * Same three-operation chain started on a later day, with non-zero twelfth arguments on 0010
	 * (70) and 0030 (252000 s). 0030 now takes one hour of setup once. The asserts show 0010 and
	 * 0020 timed like the previous test. 0030 is expected to end up with two actual splits of 100
	 * hours each instead of five.
	 */
	private static void testThreeUnitChainWithWaitTime() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(1);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"WCT001");
		DicWrapper capacityType1 = new DicWrapper(1,"001","机器");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int utilization1 = 100;
		int numberOfElements1 = 5;
		Long unit1ID = 10001L;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant, workCenter1, capacityType1, workSegment, offsetHHMMSS,utilization1,numberOfElements1);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"WCT002");
		DicWrapper capacityType2 = new DicWrapper(1,"002","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant, workCenter2, capacityType2, workSegment, offsetHHMMSS,utilization1,numberOfElements1);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20002,"WCT003");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,100,5);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,3);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal orderQuantity0010 = new BigDecimal(100);
		int baseSetupTime0010 = 1 * 60 * 60;
		int baseProcessingTime0010 = 7200;
		int processingTime0010 = baseProcessingTime0010 * orderQuantity0010.intValue();
		int transferTime0010 = 0;
		boolean splitable0010 = true;
		int maxSplits0010 = 5;
		int splitProcessingTime0010 = processingTime0010 / maxSplits0010;
		CapacityRequirementUnit capacityRequirementUnit0010 = new CapacityRequirementUnit("0010",recipeNodeID0010,unit1,unit1,orderQuantity0010,
				baseSetupTime0010 * maxSplits0010,false,baseProcessingTime0010,transferTime0010,splitable0010,maxSplits0010,70,null,null);
		
		int recipeNodeID0020 = 10002;
		BigDecimal orderQuantity0020 = new BigDecimal(100);
		int baseSetupTime0020 = 1 * 60 * 60;
		int baseProcessingTime0020 = 1 * 60 * 60;
		int processingTime0020 = baseProcessingTime0020 * orderQuantity0020.intValue();
		int transferTime0020 = 0;
		boolean splitable0020 = true;
		int maxSplits0020 = 5;
		int splitProcessingTime0020 = processingTime0020 / maxSplits0010;
		CapacityRequirementUnit capacityRequirementUnit0020 = new CapacityRequirementUnit("0020",recipeNodeID0020,unit2,unit2,orderQuantity0020,
				baseSetupTime0020 * maxSplits0020,false,baseProcessingTime0020,transferTime0020,splitable0020,maxSplits0020,0,null,null);
		
		int recipeNodeID0030 = 10003;
		BigDecimal orderQuantity0030 = new BigDecimal(100);
		int baseSetupTime0030 = 1 * 60 * 60;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * orderQuantity0030.intValue();
		int transferTime0030 = 0;
		boolean splitable0030 = true;
		int maxSplits0030 = 5;
		// 0030's setup is the plain 3600 s with setupOnce true, not multiplied by maxSplits. Its
		// twelfth argument is 60 × 70 × 60 = 252000 s.
		@SuppressWarnings("serial")
		CapacityRequirementUnit capacityRequirementUnit0030 = new CapacityRequirementUnit("0030",recipeNodeID0030,new ArrayList<CapacityUnit>(2){
			{
				add(unit3);
				add(unit4);
			}
		},unit3,orderQuantity0030,
				baseSetupTime0030,true,baseProcessingTime0030,transferTime0030,splitable0030,maxSplits0030,60 * 70 * 60,null,null);
		
		CapacityRequirementUnitSeries crSeries = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			capacityRequirementUnit0010,capacityRequirementUnit0020,capacityRequirementUnit0030		
		});
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift, workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		resetDates.Add(new Calendar(20160110l));
		resetDates.Add(new Calendar(20160117l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160214l));
		Boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		// Forward from a later start day.
		ISchedule scheduler = new Schedule(withActualSplitted,new Calendar(20160119l), null, singleUnsplittedElement, crSeries, calendars);
		scheduler.run();

		Assert.assertEquals(capacityRequirementUnit0010.getActualStart(), new Calendar(20160119l).setHHMMSS("08:00:00"));
		// Five 9-hour days give 45 h, the rest day after them is skipped, and 1 h 7 min 30 s into
		// the sixth working day gives 09:07:30. That is the same clock time as the previous test,
		// so the 70 on 0010 leaves its span unchanged.
		Assert.assertEquals(capacityRequirementUnit0010.getActualEnd(), new Calendar(20160125l).setHHMMSS("09:07:30"));
		Assert.assertEquals(capacityRequirementUnit0010.getProcessingTime4Split().intValue(), splitProcessingTime0010);
		//Unit 2
		Assert.assertEquals(capacityRequirementUnit0020.getActualStart(), new Calendar(20160125l).setHHMMSS("09:07:30"));
		// Same 23 h 37 min 30 s span as the previous test, ending 14:45 two working days later.
		Assert.assertEquals(capacityRequirementUnit0020.getActualEnd(), new Calendar(20160127l).setHHMMSS("14:45:00"));
		Assert.assertEquals(capacityRequirementUnit0020.getProcessingTime4Split().intValue(), splitProcessingTime0020);
		//Unit 3
		Assert.assertEquals(capacityRequirementUnit0030.getActualSplits().intValue(), 2L);
		// The split count is read back from the unit, and the asserts expect 2. Each split
		// therefore carries 720000 / 2 = 360000 s = 100 h. TypeConvertor.toInteger turns the
		// returned count into an int for this division.
		int processingTime0030Split = processingTime0030 / TypeConvertor.toInteger(capacityRequirementUnit0030.getActualSplits());
		Assert.assertEquals(capacityRequirementUnit0030.getActualStart(), new Calendar(20160127l).setHHMMSS("14:45:00"));
		// (100 h + 1 h setup) × 9/8 = 113 h 37 min 30 s from 14:45. That is 2 h 15 min that day,
		// twelve 9-hour days across two skipped rest days, and 3 h 22 min 30 s from 08:00, ending
		// 11:22:30.
		Assert.assertEquals(capacityRequirementUnit0030.getActualEnd(), new Calendar(20160211l).setHHMMSS("11:22:30"));
		Assert.assertEquals(capacityRequirementUnit0030.getProcessingTime4Split().intValue(), processingTime0030Split);
		
	}
	
	/**
	 * Backward-schedules one parent operation with two son series. Each son holds one operation
	 * that names the parent in its last two constructor arguments. The asserts require all three
	 * to end together at 17:00 on the end day, each running back by its own duration. The
	 * scheduler's own start and end must cover the earliest start and the common end.
	 */
	private static void testSeriesWithSonsSchedule() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		// Both trailing arguments name unit0010. The asserts below show this operation ending at
		// the same moment as unit0010 rather than before it.
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,unit0010,unit0010);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 7200;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,unit0010,unit0010);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010
		});
		// Each addSon attaches a separate one-operation series under the parent series. 0020 and
		// 0030 are not chained to each other, and the asserts give them the same end.
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0020
		}));
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		}));
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		calendars.put(unit3ID,workCalendar);
		calendars.put(unit4ID,workCalendar);
		
		// Backward from the end day, with splitting off.
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // Quantity 1: all three end at 17:00. 0030 starts 2 h earlier (15:00), 0020 1 h earlier
        // (16:00) and 0010 3 h earlier (14:00).
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("16:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        //Series
        Assert.assertEquals(schedulerBkward.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        // The scheduler reports the span of the whole tree: the earliest start, 14:00 from the
        // 3-hour parent, and the common 17:00 end.
        Assert.assertEquals(schedulerBkward.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 20 h back from 17:00: two full days and 4 h from 17:00, giving 13:00. This matches the
        // first test because 0030 ends on the end day there as well.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 10 h back from 17:00: 8 h that day and 2 h from 17:00 the day before, giving 15:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160224l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 30 h back from 17:00: three full days and 6 h from 17:00, giving 11:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 60 h back from 17:00 matches the first test's quantity-30 start.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160217l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 30 h back from 17:00: the same span and start as the parent at quantity 10.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 90 h back from 17:00: eleven full working days across two skipped rest days, then 2 h
        // from 17:00, giving 15:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
	}
	
	/**
	 * Same parent-with-two-sons layout, but son 0030 runs on a seven-entry three-shift calendar
	 * for units 3 and 4, while the parent and 0020 keep 09:00–17:00. The asserts show 0030 ending
	 * at 24:00, the end of its own calendar's day, not at the parent's 17:00. The last part moves
	 * unit3 to a calendar with the fourth flag false and checks three quantities. Those expected
	 * times fit rests spread proportionally (× 8/7.5) instead of blocked.
	 */
	private static void testSeriesSonsWithBreaksAndReInit() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,unit0010,unit0010);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		// 8100 s = 2.25 h, as in the seven-day test, with quantity 1.
		int baseProcessingTime0030 = new BigDecimal(3600).multiply(new BigDecimal("2.25")).intValue();
		int processingTime0030 = baseProcessingTime0030 * 1;
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,unit0010,unit0010);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010
		});
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0020
		}));
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		}));
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		resetDates.Add(new Calendar(20160207l));
		resetDates.Add(new Calendar(20160131l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		// Only units 1 and 2 get the plain calendar. Units 3 and 4 are added below with the
		// three-shift one.
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		
		// Three 8-hour shifts covering the day, each starting with a 30-minute rest, giving 22.5
		// productive hours per full day.
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift3 = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift3 = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift3,workSegmentRestShift3));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			// Entries 5 and 6 get the plain 09:00–17:00 day. The asserted starts at 00:30 over the
			// last three days before the end day show those days resolving to three-shift entries.
			if(i==5 || i==6) {
				shiftSequences.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
			} else {
				shiftSequences.add(new ShiftSequence(shiftDefines));
			}
		}
		
		// First two flags true, last false. With the fourth flag true, the asserted times fit
		// rests blocked at their clock times.
		BKCalendar4WorkShift workCalendar2 = new BKCalendar4WorkShift(resetDates, shiftSequences, true,true,false);
		calendars.put(unit3ID,workCalendar2);
		calendars.put(unit4ID,workCalendar2);
		
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 1: 2.25 h back from 24:00 gives 21:45. The 16:00–16:30 rest lies earlier and is
        // not crossed.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("21:45:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 0020 and 0010 keep their own calendar and end at 17:00, as in the previous test.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160225l).setHHMMSS("16:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160225l).setHHMMSS("14:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 10: 22.5 h is exactly one full three-shift day, so the span runs from 00:30,
        // after the first rest, to 24:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("00:30:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        // 10 h and 30 h back from 17:00, unaffected by the son's different calendar.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160224l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 30: 67.5 h = three full days of 22.5 h, starting at 00:30 two days before the
        // end day.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("00:30:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160222l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160225l).setHHMMSS("17:00:00"));
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160212l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        List<ShiftSequence> shiftSequences2 = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			if(i==5 || i==6) {
				shiftSequences2.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
			} else {
				shiftSequences2.add(new ShiftSequence(shiftDefines));
			}
		}
        // Fourth flag now false.
        BKCalendar4WorkShift workCalendar3 = new BKCalendar4WorkShift(resetDates, shiftSequences2, true,false,false);
        // Only unit3 is moved to this calendar. unit4 keeps workCalendar2, and the asserts check
        // only 0030.
        calendars.put(unit3ID,workCalendar3);
        // A new scheduler over the same series and the same map object, which now holds
        // workCalendar3 for unit3. reInit is still called before run, as with the reused scheduler
        // above.
        schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160225l), singleUnsplittedElement, series, calendars);
        
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 30 with the fourth flag false: 67.5 h × 8/7.5 = 72 h, exactly three elapsed
        // days back from 24:00, so 00:00 rather than 00:30.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160223l).setHHMMSS("00:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		
        // Here the quantities change before reInit, the reverse of the order used earlier in this
        // test. The asserts still expect times computed from the new quantity.
        operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 10: 22.5 h × 8/7.5 = 24 h back from 24:00 gives 00:00 on the end day.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("00:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);

        operationQuantityNew = BigDecimal.ONE;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160225l).setHHMMSS("24:00:00"));
        // Quantity 1: 2.25 h × 8/7.5 = 2 h 24 min back from 24:00 gives 21:36, against 21:45 on
        // the blocked-rest calendar.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160225l).setHHMMSS("21:36:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
	}
	
	/**
	 * Forward version of the previous test, from a start day near a month end with splitting on.
	 * The sons' operations are expected to end together with the parent, so their starts are found
	 * by working back from the parent's end. The runs cross a leap day and the month change. The
	 * last part again moves unit3 to the calendar with the fourth flag false.
	 */
	private static void testSeriesSonsAcrossMarchBoundary() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(4);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit2ID = 10002L;
		DicWrapper workCenter2 = new DicWrapper(20001,"SWC02");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		CapacityUnit unit2 = new CapacityUnit(unit2ID, plant1, workCenter2, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);
		Long unit3ID = 10003L;
		DicWrapper workCenter3 = new DicWrapper(20003,"SWC03");
		CapacityUnit unit3 = new CapacityUnit(unit3ID, plant1, workCenter3, capacityType1, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit3);
		Long unit4ID = 10004L;
		CapacityUnit unit4 = new CapacityUnit(unit4ID, plant1, workCenter3, capacityType2, workSegment1, unit1OffsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit4);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.ONE;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10002;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 3600;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0010.intValue();
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit2, unit2, operationQuantity0010,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0010, false, 3, 10 * 60 * 60,unit0010,unit0010);
		
		int recipeNodeID0030 = 10003;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = new BigDecimal(3600).multiply(new BigDecimal("2.25")).intValue();
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0010.intValue();
		@SuppressWarnings("serial")
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit3);
				add(unit4);
			}
		}, unit3, operationQuantity0010,baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0010, false, 3, 5 * 60 * 60,unit0010,unit0010);
		
		//实例化操作序列
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0010
		});
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0020
		}));
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		}));
		
		//实例化排程算法
		boolean withActualSplitted = true;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		// Rest days seven days apart, on both sides of the month change.
		resetDates.Add(new Calendar(20160313l));
		resetDates.Add(new Calendar(20160306l));
		resetDates.Add(new Calendar(20160228l));
		resetDates.Add(new Calendar(20160221l));
		resetDates.Add(new Calendar(20160214l));
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		calendars.put(unit2ID,workCalendar);
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift3 = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift3 = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift3,workSegmentRestShift3));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			if(i==5 || i==6) {
				shiftSequences.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
			} else {
				shiftSequences.add(new ShiftSequence(shiftDefines));
			}
		}
		
		BKCalendar4WorkShift workCalendar2 = new BKCalendar4WorkShift(resetDates, shiftSequences, true,true,false);
		calendars.put(unit3ID,workCalendar2);
		calendars.put(unit4ID,workCalendar2);
		
		// Start day set and end day null, so the run goes forward from the start day.
		ISchedule schedulerBkward = new Schedule(withActualSplitted, new Calendar(20160226l), null, singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160226l).setHHMMSS("12:00:00"));
        // Quantity 1: the parent runs 09:00–12:00. 0030 is placed to end at 12:00 too, starting
        // 2.25 h earlier at 09:45, inside the 08:30–16:00 shift of its three-shift day.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160226l).setHHMMSS("09:45:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160226l).setHHMMSS("12:00:00"));
        // 0020 likewise ends at 12:00, one hour after starting at 11:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160226l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160226l).setHHMMSS("12:00:00"));
        // The parent starts at 09:00 on the start day, the opening of its calendar's shift.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160226l).setHHMMSS("09:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010);
        
        schedulerBkward.reInit();
        
        BigDecimal operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        int processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		int processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		int processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160301l).setHHMMSS("15:00:00"));
        // Quantity 10: 22.5 h back from 15:00 on the three-shift calendar. That is 6.5 h in the
        // 08:30–16:00 shift, 7.5 h in the first shift, 7.5 h in the previous day's last shift, and
        // 1 h before 16:00, giving 15:00 the day before.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160229l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160301l).setHHMMSS("15:00:00"));
        // 10 h back from 15:00: 6 h that day and 4 h from 17:00 the day before, giving 13:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160229l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160301l).setHHMMSS("15:00:00"));
        // 30 h forward from 09:00: 8 h on each of three working days around one rest day, and 6 h
        // more, ending 15:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160226l).setHHMMSS("09:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        schedulerBkward.reInit();
        operationQuantityNew = BigDecimal.TEN.multiply(new BigDecimal(3));
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0010New = baseProcessingTime0010 * operationQuantityNew.intValue();
		processingTime0020New = baseProcessingTime0020 * operationQuantityNew.intValue();
		processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160310l).setHHMMSS("11:00:00"));
        // Quantity 30: 67.5 h back from 11:00. That is 10 h on the end day, 22.5 h on each of the
        // two days before, and the last 12.5 h from 24:00 (7.5 h, then 5 h before 16:00), giving
        // 11:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160307l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		//Unit 2
        Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160310l).setHHMMSS("11:00:00"));
        // 30 h back from 11:00: 2 h, three full 8-hour days, a rest day skipped, and 4 h from
        // 17:00, giving 13:00.
        Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160305l).setHHMMSS("13:00:00"));
        Assert.assertEquals(unit0020.getProcessingTime4Split().intValue(), processingTime0020New);
        //Unit 1
        Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160310l).setHHMMSS("11:00:00"));
        // 90 h forward from 09:00: eleven full working days across two skipped rest days, then 2
        // h, ending 11:00.
        Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160226l).setHHMMSS("09:00:00"));
        Assert.assertEquals(unit0010.getProcessingTime4Split().intValue(), processingTime0010New);
        
        List<ShiftSequence> shiftSequences2 = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			if(i==5 || i==6) {
				shiftSequences2.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00")))));
			} else {
				shiftSequences2.add(new ShiftSequence(shiftDefines));
			}
		}
        // Fourth flag false, used below for unit3 only.
        BKCalendar4WorkShift workCalendar3 = new BKCalendar4WorkShift(resetDates, shiftSequences2, true,false,false);
        calendars.put(unit3ID,workCalendar3);
        // A new scheduler reads the updated map, and reInit is called before its first run.
        schedulerBkward = new Schedule(withActualSplitted, new Calendar(20160226l), null, singleUnsplittedElement, series, calendars);
        
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160310l).setHHMMSS("11:00:00"));
        // Quantity 30 with proportional rests: 67.5 h × 8/7.5 = 72 h back from 11:00 is exactly
        // three days, the same 11:00 start as with blocked rests.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160307l).setHHMMSS("11:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		
        operationQuantityNew = BigDecimal.TEN;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160301l).setHHMMSS("15:00:00"));
        // Quantity 10: 22.5 h × 8/7.5 = 24 h back from 15:00 gives 15:00 the day before, matching
        // the blocked case.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160229l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);

        operationQuantityNew = BigDecimal.ONE;
        unit0010.setOperationQuantity(operationQuantityNew);
        unit0020.setOperationQuantity(operationQuantityNew);
        unit0030.setOperationQuantity(operationQuantityNew);
        
        processingTime0030New = baseProcessingTime0030 * operationQuantityNew.intValue();
		
        schedulerBkward.reInit();
		schedulerBkward.run();
		//Unit 3,4 
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160226l).setHHMMSS("12:00:00"));
        // Quantity 1: 2.25 h × 8/7.5 = 2 h 24 min back from 12:00 gives 09:36, nine minutes
        // earlier than the blocked 09:45.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160226l).setHHMMSS("09:36:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030New);
		
	}
	
	/**
	 * Checks alignment rules rather than clock times. The main series is 0010-0020-0030 with one
	 * son series 0011-0012, all on one unit and one calendar without rest days. 0011 names 0010 in
	 * its thirteenth argument and 0012 names 0020 in its fourteenth. The asserts require 0012 to
	 * end with 0020, 0030 to start at that common end, and the scheduler's start to be 0011's
	 * start. A forward and a backward run must both satisfy these equalities.
	 */
	private static void testSeriesPrecedenceConsistency() throws Throwable {
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(10);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.TEN;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10000;
		BigDecimal operationQuantity0020 = BigDecimal.TEN;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 10800;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0020.intValue();
		int transferTime0020 = 0;
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit1, unit1, operationQuantity0020,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0020, false, 0, 0,null,null);
		
		int recipeNodeID0011 = 10000;
		BigDecimal operationQuantity0011 = BigDecimal.TEN;
		int baseSetupTime0011 = 0; 
		boolean setupOnce0011 = true;
		// Three times 0010's base, so 90 h at quantity 10, and 0012 adds 120 h. The son branch
		// totals 210 h before the shared end against the main line's 60 h.
		int baseProcessingTime0011 = 10800 * 3;
		int processingTime0011 = baseProcessingTime0011 * operationQuantity0011.intValue();
		int transferTime0011 = 0;
		CapacityRequirementUnit unit0011 = new CapacityRequirementUnit("0011", recipeNodeID0011, unit1, unit1, operationQuantity0011,
				baseSetupTime0011, setupOnce0011, baseProcessingTime0011, transferTime0011, false, 0, 0,unit0010,null);
		
		int recipeNodeID0012 = 10000;
		BigDecimal operationQuantity0012 = BigDecimal.TEN;
		int baseSetupTime0012 = 0; 
		boolean setupOnce0012 = true;
		int baseProcessingTime0012 = 10800 * 4;
		int processingTime0012 = baseProcessingTime0012 * operationQuantity0012.intValue();
		int transferTime0012 = 0;
		CapacityRequirementUnit unit0012 = new CapacityRequirementUnit("0012", recipeNodeID0012, unit1, unit1, operationQuantity0012,
				baseSetupTime0012, setupOnce0012, baseProcessingTime0012, transferTime0012, false, 0, 0,null,unit0020);
		
		int recipeNodeID0030 = 10000;
		BigDecimal operationQuantity0030 = BigDecimal.TEN;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 10800;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0030.intValue();
		int transferTime0030 = 0;
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, unit1, unit1, operationQuantity0030,
				baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0030, false, 0, 0,null,null);
		
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
				unit0010, unit0020, unit0030
		});
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0011,unit0012
		}));
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		// Empty rest-day collection, so every day is a working day.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(new ResetDayCollection(), shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		
		// Forward from the start day with actual splitting on and the single-element flag false.
		ISchedule schedulerBkward = new Schedule(true, new Calendar(20160225l), null, false, series, calendars);
		schedulerBkward.run();
		
		// Along the main line, 0020 starts where 0010 ends, and 0012 starts where 0011 ends.
		Assert.assertEquals(unit0010.getActualEnd(), unit0020.getActualStart());
		Assert.assertEquals(unit0011.getActualEnd(), unit0012.getActualStart());
		// The son's last operation ends together with 0020, the unit named in its fourteenth
		// argument, and 0030 starts at that shared end.
		Assert.assertEquals(unit0012.getActualEnd(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030.getActualStart(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030.getActualStart(), unit0012.getActualEnd());
		
		// With 210 h before the shared end against 60 h, the son branch starts earliest and so
		// defines the scheduler's start.
		Assert.assertEquals(schedulerBkward.getActualStart(), unit0011.getActualStart());
		
        // A fresh backward scheduler from an end day over the same units, without reInit. The same
        // equalities must hold in the other direction.
        schedulerBkward = new Schedule(false, null, new Calendar(20160225l), false, series, calendars);
        schedulerBkward.run();
        
        Assert.assertEquals(unit0010.getActualEnd(), unit0020.getActualStart());
		Assert.assertEquals(unit0011.getActualEnd(), unit0012.getActualStart());
		Assert.assertEquals(unit0012.getActualEnd(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030.getActualStart(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030.getActualStart(), unit0012.getActualEnd());
		
		Assert.assertEquals(schedulerBkward.getActualStart(), unit0011.getActualStart());
	}
	
	/**
	 * Extends the alignment check to six main operations and two son series of three, again on one
	 * calendar without rest days. Son 1 is tied to 0030 through 0013's fourteenth argument, and
	 * son 2 to 0060 through 0016's. 0011 and 0014 name 0010 and 0040 in their thirteenth. Some
	 * asserts compare getRealDate instead of getActualEnd, and the forward and backward runs use
	 * it at different places.
	 */
	private static void testLargeSeriesPrecedence() throws Throwable {
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(10);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.TEN;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10000;
		BigDecimal operationQuantity0020 = BigDecimal.TEN;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 10800;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0020.intValue();
		int transferTime0020 = 0;
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit1, unit1, operationQuantity0020,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0020, false, 0, 0,null,null);
		
		int recipeNodeID0030 = 10000;
		BigDecimal operationQuantity0030 = BigDecimal.TEN;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 10800;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0030.intValue();
		int transferTime0030 = 0;
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, unit1, unit1, operationQuantity0030,
				baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0030, false, 0, 0,null,null);
		
		int recipeNodeID0011 = 10000;
		BigDecimal operationQuantity0011 = BigDecimal.TEN;
		int baseSetupTime0011 = 0; 
		boolean setupOnce0011 = true;
		int baseProcessingTime0011 = 10800 * 1;
		int processingTime0011 = baseProcessingTime0011 * operationQuantity0011.intValue();
		int transferTime0011 = 0;
		CapacityRequirementUnit unit0011 = new CapacityRequirementUnit("0011", recipeNodeID0011, unit1, unit1, operationQuantity0011,
				baseSetupTime0011, setupOnce0011, baseProcessingTime0011, transferTime0011, false, 0, 0,unit0010,null);
		
		int recipeNodeID0012 = 10000;
		BigDecimal operationQuantity0012 = BigDecimal.TEN;
		int baseSetupTime0012 = 0; 
		boolean setupOnce0012 = true;
		int baseProcessingTime0012 = 10800 * 2;
		int processingTime0012 = baseProcessingTime0012 * operationQuantity0012.intValue();
		int transferTime0012 = 0;
		CapacityRequirementUnit unit0012 = new CapacityRequirementUnit("0012", recipeNodeID0012, unit1, unit1, operationQuantity0012,
				baseSetupTime0012, setupOnce0012, baseProcessingTime0012, transferTime0012, false, 0, 0,null,null);
		
		int recipeNodeID0013 = 10000;
		BigDecimal operationQuantity0013 = BigDecimal.TEN;
		int baseSetupTime0013 = 0; 
		boolean setupOnce0013 = true;
		int baseProcessingTime0013 = 10800 * 3;
		int processingTime0013 = baseProcessingTime0013 * operationQuantity0013.intValue();
		int transferTime0013 = 0;
		CapacityRequirementUnit unit0013 = new CapacityRequirementUnit("0013", recipeNodeID0013, unit1, unit1, operationQuantity0013,
				baseSetupTime0013, setupOnce0013, baseProcessingTime0013, transferTime0013, false, 0, 0,null,unit0030);
		
		int recipeNodeID0040 = 10000;
		BigDecimal operationQuantity0040 = BigDecimal.TEN;
		int baseSetupTime0040 = 0; 
		boolean setupOnce0040 = true;
		int baseProcessingTime0040 = 10800;
		int processingTime0040 = baseProcessingTime0040 * operationQuantity0040.intValue();
		int transferTime0040 = 0;
		CapacityRequirementUnit unit0040 = new CapacityRequirementUnit("0040", recipeNodeID0040, unit1, unit1, operationQuantity0040,
				baseSetupTime0040, setupOnce0040, baseProcessingTime0040, transferTime0040, false, 0, 0,null,null);
		
		int recipeNodeID0050 = 10000;
		BigDecimal operationQuantity0050 = BigDecimal.TEN;
		int baseSetupTime0050 = 0; 
		boolean setupOnce0050 = true;
		int baseProcessingTime0050 = 10800;
		int processingTime0050 = baseProcessingTime0050 * operationQuantity0050.intValue();
		int transferTime0050 = 0;
		CapacityRequirementUnit unit0050 = new CapacityRequirementUnit("0050", recipeNodeID0050, unit1, unit1, operationQuantity0050,
				baseSetupTime0050, setupOnce0050, baseProcessingTime0050, transferTime0050, false, 0, 0,null,null);
		
		int recipeNodeID0060 = 10000;
		BigDecimal operationQuantity0060 = BigDecimal.TEN;
		int baseSetupTime0060 = 0; 
		boolean setupOnce0060 = true;
		int baseProcessingTime0060 = 10800;
		int processingTime0060 = baseProcessingTime0060 * operationQuantity0060.intValue();
		int transferTime0060 = 0;
		CapacityRequirementUnit unit0060 = new CapacityRequirementUnit("0060", recipeNodeID0060, unit1, unit1, operationQuantity0060,
				baseSetupTime0060, setupOnce0060, baseProcessingTime0060, transferTime0060, false, 0, 0,null,null);
		
		int recipeNodeID0014 = 10000;
		BigDecimal operationQuantity0014 = BigDecimal.TEN;
		int baseSetupTime0014 = 0; 
		boolean setupOnce0014 = true;
		int baseProcessingTime0014 = 10800 * 4;
		int processingTime0014 = baseProcessingTime0014 * operationQuantity0014.intValue();
		int transferTime0014 = 0;
		CapacityRequirementUnit unit0014 = new CapacityRequirementUnit("0014", recipeNodeID0014, unit1, unit1, operationQuantity0014,
				baseSetupTime0014, setupOnce0014, baseProcessingTime0014, transferTime0014, false, 0, 0,unit0040,null);
		
		int recipeNodeID0015 = 10000;
		BigDecimal operationQuantity0015 = BigDecimal.TEN;
		int baseSetupTime0015 = 0; 
		boolean setupOnce0015 = true;
		int baseProcessingTime0015 = 10800 * 5;
		int processingTime0015 = baseProcessingTime0015 * operationQuantity0015.intValue();
		int transferTime0015 = 0;
		CapacityRequirementUnit unit0015 = new CapacityRequirementUnit("0015", recipeNodeID0015, unit1, unit1, operationQuantity0015,
				baseSetupTime0015, setupOnce0015, baseProcessingTime0015, transferTime0015, false, 0, 0,null,null);
		
		int recipeNodeID0016 = 10000;
		BigDecimal operationQuantity0016 = BigDecimal.TEN;
		int baseSetupTime0016 = 0; 
		boolean setupOnce0016 = true;
		int baseProcessingTime0016 = 10800 * 6;
		int processingTime0016 = baseProcessingTime0016 * operationQuantity0016.intValue();
		int transferTime0016 = 0;
		CapacityRequirementUnit unit0016 = new CapacityRequirementUnit("0016", recipeNodeID0016, unit1, unit1, operationQuantity0016,
				baseSetupTime0016, setupOnce0016, baseProcessingTime0016, transferTime0016, false, 0, 0,null,unit0060);
		
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
				unit0010, unit0020, unit0030,unit0040,unit0050,unit0060
		});
		// Two son series hang directly under the main series, side by side, not nested.
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0011,unit0012,unit0013
		}));
		series.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0014,unit0015,unit0016
		}));
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(new ResetDayCollection(), shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		
		ISchedule schedulerBkward = new Schedule(true, new Calendar(20160225l), null, false, series, calendars);
		schedulerBkward.run();
		
		Assert.assertEquals(unit0010.getRealDate(), unit0020.getActualStart());
		Assert.assertEquals(unit0020.getActualEnd(), unit0030.getActualStart());
		
		Assert.assertEquals(unit0011.getActualEnd(), unit0012.getActualStart());
		Assert.assertEquals(unit0012.getActualEnd(), unit0013.getActualStart());
		// Son 1 runs 0011-0012-0013 back to back and ends together with 0030.
		Assert.assertEquals(unit0013.getActualEnd(), unit0030.getActualEnd());
		
		Assert.assertEquals(unit0040.getActualEnd(), unit0050.getActualStart());
		Assert.assertEquals(unit0050.getRealDate(), unit0060.getActualStart());
		Assert.assertEquals(unit0014.getActualEnd(), unit0015.getActualStart());
		Assert.assertEquals(unit0015.getActualEnd(), unit0016.getActualStart());
		// Son 2 runs 0014-0015-0016 back to back and ends together with 0060.
		Assert.assertEquals(unit0016.getActualEnd(), unit0060.getActualEnd());
		
		// Son 2 starts exactly at the end shared by 0030 and son 1, so the second branch follows
		// the first.
		Assert.assertEquals(unit0014.getActualStart(), unit0030.getActualEnd());
		Assert.assertEquals(unit0014.getActualStart(), unit0013.getActualEnd());
		
		
        // Backward run on a new scheduler from the end day. The same structure is asserted, with
        // getRealDate now used for 0020 and 0011.
        schedulerBkward = new Schedule(false, null, new Calendar(20160225l), false, series, calendars);
        schedulerBkward.run();
        
        Assert.assertEquals(unit0010.getActualEnd(), unit0020.getActualStart());
		Assert.assertEquals(unit0020.getRealDate(), unit0030.getActualStart());
		
		Assert.assertEquals(unit0011.getRealDate(), unit0012.getActualStart());
		Assert.assertEquals(unit0012.getActualEnd(), unit0013.getActualStart());
		Assert.assertEquals(unit0013.getActualEnd(), unit0030.getActualEnd());
		
		Assert.assertEquals(unit0040.getActualEnd(), unit0050.getActualStart());
		Assert.assertEquals(unit0050.getActualEnd(), unit0060.getActualStart());
		Assert.assertEquals(unit0014.getActualEnd(), unit0015.getActualStart());
		Assert.assertEquals(unit0015.getActualEnd(), unit0016.getActualStart());
		Assert.assertEquals(unit0016.getActualEnd(), unit0060.getActualEnd());
		
		Assert.assertEquals(unit0014.getActualStart(), unit0030.getActualEnd());
		Assert.assertEquals(unit0014.getActualStart(), unit0013.getActualEnd());
		
	}
	
	/**
	 * Nests son series three levels below the main series 0010-0020-0030b: series2
	 * (0011-0012-0017), inside it series3 (0013-0014-0016), and inside that a one-operation series
	 * with 0015. The asserts tie 0017's end to 0020's, 0016's to 0012's and 0015's to 0014's, each
	 * through the unit named in its fourteenth argument. The same forward schedule is built and
	 * run twice, and both runs must give the same relations.
	 */
	private static void testNestedSeriesPrecedence() throws Throwable {
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(10);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		
		int recipeNodeID0010 = 10000;
		BigDecimal operationQuantity0010 = BigDecimal.TEN;
		int baseSetupTime0010 = 0; 
		boolean setupOnce0010 = true;
		int baseProcessingTime0010 = 10800;
		int processingTime0010 = baseProcessingTime0010 * operationQuantity0010.intValue();
		int transferTime0010 = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID0010, unit1, unit1, operationQuantity0010,
				baseSetupTime0010, setupOnce0010, baseProcessingTime0010, transferTime0010, false, 0, 0,null,null);
		
		int recipeNodeID0020 = 10000;
		BigDecimal operationQuantity0020 = BigDecimal.TEN;
		int baseSetupTime0020 = 0; 
		boolean setupOnce0020 = true;
		int baseProcessingTime0020 = 10800;
		int processingTime0020 = baseProcessingTime0020 * operationQuantity0020.intValue();
		int transferTime0020 = 0;
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID0020, unit1, unit1, operationQuantity0020,
				baseSetupTime0020, setupOnce0020, baseProcessingTime0020, transferTime0020, false, 0, 0,null,null);
		
		int recipeNodeID0030 = 10000;
		BigDecimal operationQuantity0030 = BigDecimal.TEN;
		int baseSetupTime0030 = 0; 
		boolean setupOnce0030 = true;
		int baseProcessingTime0030 = 10800;
		int processingTime0030 = baseProcessingTime0030 * operationQuantity0030.intValue();
		int transferTime0030 = 0;
		CapacityRequirementUnit unit0030b = new CapacityRequirementUnit("0030", recipeNodeID0030, unit1, unit1, operationQuantity0030,
				baseSetupTime0030, setupOnce0030, baseProcessingTime0030, transferTime0030, false, 0, 0,null,null);
		
		int recipeNodeID0011 = 10000;
		BigDecimal operationQuantity0011 = BigDecimal.TEN;
		int baseSetupTime0011 = 0; 
		boolean setupOnce0011 = true;
		int baseProcessingTime0011 = 10800 * 2;
		int processingTime0011 = baseProcessingTime0011 * operationQuantity0011.intValue();
		int transferTime0011 = 0;
		CapacityRequirementUnit unit0011 = new CapacityRequirementUnit("0011", recipeNodeID0011, unit1, unit1, operationQuantity0011,
				baseSetupTime0011, setupOnce0011, baseProcessingTime0011, transferTime0011, false, 0, 0,unit0010,null);
		
		int recipeNodeID0012 = 10000;
		BigDecimal operationQuantity0012 = BigDecimal.TEN;
		int baseSetupTime0012 = 0; 
		boolean setupOnce0012 = true;
		int baseProcessingTime0012 = 10800 * 2;
		int processingTime0012 = baseProcessingTime0012 * operationQuantity0012.intValue();
		int transferTime0012 = 0;
		CapacityRequirementUnit unit0012 = new CapacityRequirementUnit("0012", recipeNodeID0012, unit1, unit1, operationQuantity0012,
				baseSetupTime0012, setupOnce0012, baseProcessingTime0012, transferTime0012, false, 0, 0,null,null);
		
		int recipeNodeID0013 = 10000;
		BigDecimal operationQuantity0013 = BigDecimal.TEN;
		int baseSetupTime0013 = 0; 
		boolean setupOnce0013 = true;
		int baseProcessingTime0013 = 10800 * 3;
		int processingTime0013 = baseProcessingTime0013 * operationQuantity0013.intValue();
		int transferTime0013 = 0;
		CapacityRequirementUnit unit0013 = new CapacityRequirementUnit("0013", recipeNodeID0013, unit1, unit1, operationQuantity0013,
				baseSetupTime0013, setupOnce0013, baseProcessingTime0013, transferTime0013, false, 0, 0,unit0012,null);
		
		int recipeNodeID0014 = 10000;
		BigDecimal operationQuantity0014 = BigDecimal.TEN;
		int baseSetupTime0014 = 0; 
		boolean setupOnce0014 = true;
		int baseProcessingTime0014 = 10800 * 4;
		int processingTime0014 = baseProcessingTime0014 * operationQuantity0014.intValue();
		int transferTime0014 = 0;
		CapacityRequirementUnit unit0014 = new CapacityRequirementUnit("0014", recipeNodeID0014, unit1, unit1, operationQuantity0014,
				baseSetupTime0014, setupOnce0014, baseProcessingTime0014, transferTime0014, false, 0, 0,null,null);
		
		int recipeNodeID0015 = 10000;
		BigDecimal operationQuantity0015 = BigDecimal.TEN;
		int baseSetupTime0015 = 0; 
		boolean setupOnce0015 = true;
		int baseProcessingTime0015 = 10800 * 5;
		int processingTime0015 = baseProcessingTime0015 * operationQuantity0015.intValue();
		int transferTime0015 = 0;
		CapacityRequirementUnit unit0015 = new CapacityRequirementUnit("0015", recipeNodeID0015, unit1, unit1, operationQuantity0015,
				baseSetupTime0015, setupOnce0015, baseProcessingTime0015, transferTime0015, false, 0, 0,unit0014,unit0014);
		
		int recipeNodeID0016 = 10000;
		BigDecimal operationQuantity0016 = BigDecimal.TEN;
		int baseSetupTime0016 = 0; 
		boolean setupOnce0016 = true;
		int baseProcessingTime0016 = 10800 * 3;
		int processingTime0016 = baseProcessingTime0016 * operationQuantity0016.intValue();
		int transferTime0016 = 0;
		CapacityRequirementUnit unit0016 = new CapacityRequirementUnit("0016", recipeNodeID0016, unit1, unit1, operationQuantity0016,
				baseSetupTime0016, setupOnce0016, baseProcessingTime0016, transferTime0016, false, 0, 0,null,unit0012);
		
		int recipeNodeID0017 = 10000;
		BigDecimal operationQuantity0017 = BigDecimal.TEN;
		int baseSetupTime0017 = 0; 
		boolean setupOnce0017 = true;
		int baseProcessingTime0017 = 10800 * 2;
		int processingTime0017 = baseProcessingTime0017 * operationQuantity0017.intValue();
		int transferTime0017 = 0;
		// 0017 ends series2 and names 0020 in its fourteenth argument.
		CapacityRequirementUnit unit0017 = new CapacityRequirementUnit("0017", recipeNodeID0017, unit1, unit1, operationQuantity0017,
				baseSetupTime0017, setupOnce0017, baseProcessingTime0017, transferTime0017, false, 0, 0,null,unit0020);
		
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
				unit0010, unit0020, unit0030b
		});
		CapacityRequirementUnitSeries series2 = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0011,unit0012,unit0017
		});
		// series2 goes under the main series, series3 under series2, and 0015's series under
		// series3, four series deep in all.
		series.addSon(series2);
		CapacityRequirementUnitSeries series3 = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0013,unit0014,unit0016
		});
		series2.addSon(series3);
		series3.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0015
		}));
		
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(new ResetDayCollection(), shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		
		ISchedule schedulerBkward = new Schedule(true, new Calendar(20160225l), null, false, series, calendars);
		schedulerBkward.run();
		
		// The main line starts 0020 where 0010 ends.
		Assert.assertEquals(unit0010.getActualEnd(), unit0020.getActualStart());
		
		Assert.assertEquals(unit0011.getActualEnd(), unit0012.getActualStart());
		// 0012's end is compared with 0017's getRealDate rather than with its start.
		Assert.assertEquals(unit0012.getActualEnd(), unit0017.getRealDate());
		
		// series2 ends together with 0020, and 0030b starts at that shared end.
		Assert.assertEquals(unit0017.getActualEnd(), unit0020.getActualEnd());
		
		Assert.assertEquals(unit0030b.getActualStart(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030b.getActualStart(), unit0017.getActualEnd());
		
		// series3's 0016 ends with 0012, and the innermost 0015 ends with 0014.
		Assert.assertEquals(unit0012.getActualEnd(), unit0016.getActualEnd());
		Assert.assertEquals(unit0014.getActualEnd(), unit0015.getActualEnd());
		
        // A second forward scheduler over the same, already scheduled units, without reInit. The
        // identical asserts check that a repeat run reproduces the relations.
        schedulerBkward = new Schedule(true, new Calendar(20160225l), null, false, series, calendars);
        schedulerBkward.run();
        
        Assert.assertEquals(unit0010.getActualEnd(), unit0020.getActualStart());
        
		Assert.assertEquals(unit0011.getActualEnd(), unit0012.getActualStart());
		Assert.assertEquals(unit0012.getActualEnd(), unit0017.getRealDate());
		
		Assert.assertEquals(unit0017.getActualEnd(), unit0020.getActualEnd());
		
		Assert.assertEquals(unit0030b.getActualStart(), unit0020.getActualEnd());
		Assert.assertEquals(unit0030b.getActualStart(), unit0017.getActualEnd());
		
		Assert.assertEquals(unit0012.getActualEnd(), unit0016.getActualEnd());
		Assert.assertEquals(unit0014.getActualEnd(), unit0015.getActualEnd());
		
			
	}
	
	
	/**
	 * Small branching case with exact times on one 09:00–17:00 calendar without rest days, run
	 * forward. The main line is 0010-0020-0030 at 1 h each. The son series is 0011 (5 h, naming
	 * 0010 in its thirteenth argument) then 0013 (2 h, naming 0020 in its fourteenth). The
	 * grand-son is 0012 (4 h, naming 0011 in both). The asserts place the son branch first, and
	 * the main line starts only when 0011 ends.
	 */
	private static void testBranchingSeriesSchedule() throws Throwable {
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(10);
		Long unit1ID = 10000L;
		DicWrapper plant1 = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter1 = new DicWrapper(20000,"SWC01");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		HHMMSSSegment workSegment1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
		HHMMSS unit1OffsetHHMMSS = new HHMMSS("00:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(unit1ID, plant1, workCenter1, capacityType1, workSegment1, unit1OffsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		
		int recipeNodeID = 10000;
		BigDecimal operationQuantity = BigDecimal.ONE;
		int baseSetupTime = 0; 
		boolean setupOnce = true;
		int baseProcessingTime = 3600;
		int processingTime = baseProcessingTime * operationQuantity.intValue();
		int transferTime = 0;
		CapacityRequirementUnit unit0010 = new CapacityRequirementUnit("0010", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime, transferTime, false, 0, 0,null,null);
		CapacityRequirementUnit unit0020 = new CapacityRequirementUnit("0020", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime, transferTime, false, 0, 0,null,null);
		
		// 0011 is 5 h, and the asserts show it ending where 0010 starts.
		CapacityRequirementUnit unit0011 = new CapacityRequirementUnit("0011", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime *  5, transferTime, false, 0, 0,unit0010,null);
		// 0012 names 0011 in both link arguments and is expected to end with it at 14:00.
		CapacityRequirementUnit unit0012 = new CapacityRequirementUnit("0012", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime *  4, transferTime, false, 0, 0,unit0011,unit0011);
		// 0013 names 0020 in its fourteenth argument and is expected to end with it at 16:00.
		CapacityRequirementUnit unit0013 = new CapacityRequirementUnit("0013", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime *  2, transferTime, false, 0, 0,null,unit0020);

		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID, unit1, unit1, operationQuantity,
				baseSetupTime, setupOnce, baseProcessingTime, transferTime, false, 0, 0,null,null);
				
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
		ShiftDefine shiftDefine = new ShiftDefine(workSegmentWorkShift,workSegmentRestShift);
		ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(new ResetDayCollection(), shiftSequence, false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(unit1ID,workCalendar);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
				unit0010,unit0020,unit0030
		});
		CapacityRequirementUnitSeries series2 = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0011,unit0013	
		});
		CapacityRequirementUnitSeries series3 = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0012
		});
		series.addSon(series2);
		series2.addSon(series3);
		// Forward from 09:00 on the start day, with splitting on.
		ISchedule schedulerBkward = new Schedule(true, new Calendar(20160226l), null, false, series, calendars);
		schedulerBkward.run();

		// 0011 runs 09:00–14:00, 5 h from the shift start, and 0012 ends with it, so 10:00–14:00.
		// 0010 starts at 0011's end and runs 14:00–15:00, then 0020 15:00–16:00. 0013 ends with
		// 0020, so 14:00–16:00, and 0030 runs 16:00–17:00, filling the day exactly.
		Assert.assertEquals(unit0010.getActualEnd(), new Calendar(20160226l).setHHMMSS("15:00:00"));
		Assert.assertEquals(unit0010.getActualStart(), new Calendar(20160226l).setHHMMSS("14:00:00"));
		Assert.assertEquals(unit0020.getActualEnd(), new Calendar(20160226l).setHHMMSS("16:00:00"));
		Assert.assertEquals(unit0020.getActualStart(), new Calendar(20160226l).setHHMMSS("15:00:00"));
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160226l).setHHMMSS("17:00:00"));
		Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160226l).setHHMMSS("16:00:00"));
		Assert.assertEquals(unit0011.getActualEnd(), new Calendar(20160226l).setHHMMSS("14:00:00"));
		Assert.assertEquals(unit0011.getActualStart(), new Calendar(20160226l).setHHMMSS("09:00:00"));
		Assert.assertEquals(unit0013.getActualEnd(), new Calendar(20160226l).setHHMMSS("16:00:00"));
		Assert.assertEquals(unit0013.getActualStart(), new Calendar(20160226l).setHHMMSS("14:00:00"));
		Assert.assertEquals(unit0012.getActualEnd(), new Calendar(20160226l).setHHMMSS("14:00:00"));
		Assert.assertEquals(unit0012.getActualStart(), new Calendar(20160226l).setHHMMSS("10:00:00"));
	}
	
	/**
	 * Backward-schedules one 10-unit operation on two parallel units. Every one of the seven
	 * calendar entries is the three-shift day, and the single-element flag is true for both the
	 * calendar and the scheduler. The asserted span fits rests blocked at their clock times: 31 h
	 * of work placed back from 24:00.
	 */
	private static void testMultiSplitWithMidnightShift() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter3 = new DicWrapper(20000,"zwct004");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		// unit1ID holds the second unit's ID. The calendar map is filled for both 10000 and 10001,
		// so each parallel unit has a calendar.
		Long unit1ID = 10001L;
		CapacityUnit unit2 = new CapacityUnit(unit1ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(10);
		int recipeNodeID0030 = 10001;
		// One hour of setup, counted once through the true argument after it, plus 3 h × 10 = 30 h
		// of processing.
		int baseSetupTime0030 = 1 * 60 * 60; 
		int baseProcessingTime0030 = 3 * 60 * 60;
		int processingTime0030 = baseProcessingTime0030 * 10;
		@SuppressWarnings({ "unused" })
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit1);
				add(unit2);
			}
		}, unit1, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		//实例化排程算法
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = true;
		ResetDayCollection resetDates = new ResetDayCollection(); // 休息日设置
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160117l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			shiftSequences.add(new ShiftSequence(shiftDefines));
		}
		
		// Third constructor argument true, as in every three-shift calendar in this file.
		boolean withMidnightShift = true;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences,withMidnightShift,singleUnsplittedElement,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		calendars.put(unit1ID,workCalendar);
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160129l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160129l).setHHMMSS("24:00:00"));
        // 31 h back from 24:00: 22.5 h on the end day leaves 8.5 h. 7.5 h in the previous day's
        // 16:30–24:00 shift, then 1 h before 16:00, gives 15:00. getProcessingTime4Split still
        // reports 30 h, without the setup.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160128l).setHHMMSS("15:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
	}
	
	/**
	 * Identical to the previous test except that the single-element flag is false for both the
	 * calendar and the scheduler. The asserted start then fits rests spread proportionally: 31 h ×
	 * 8/7.5 ≈ 33 h 4 min of elapsed time.
	 */
	private static void testSplitWithFractionalCapacity() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter3 = new DicWrapper(20000,"zwct004");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit1ID = 10001L;
		CapacityUnit unit2 = new CapacityUnit(unit1ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(10);
		int recipeNodeID0030 = 10001;
		int baseSetupTime0030 = 1 * 60 * 60; 
		int baseProcessingTime0030 = 3 * 60 * 60;
		int processingTime0030 = baseProcessingTime0030 * 10;
		@SuppressWarnings({ "unused" })
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ 
			{
				add(unit1);
				add(unit2);
			}
		}, unit1, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = false;
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160117l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			shiftSequences.add(new ShiftSequence(shiftDefines));
		}
		
		boolean withMidnightShift = true;
		// Fourth flag false, the only difference from the previous calendar.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences,withMidnightShift,false,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		calendars.put(unit1ID,workCalendar);
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160129l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160129l).setHHMMSS("24:00:00"));
        // 33 h 4 min back from 24:00: one full 24-hour day, then 9 h 4 min from 24:00 the day
        // before, giving 14:56.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160128l).setHHMMSS("14:56:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
	}
	
	/**
	 * Same blocked-rest setup as the midnight-shift test at quantity 50: 150 h + 1 h setup = 151
	 * h. The span runs back over a listed rest day, which is skipped.
	 */
	private static void testSplitWithFiftyQuantity() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter3 = new DicWrapper(20000,"zwct004");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit1ID = 10001L;
		CapacityUnit unit2 = new CapacityUnit(unit1ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(50);
		int recipeNodeID0030 = 10001;
		int baseSetupTime0030 = 1 * 60 * 60; 
		int baseProcessingTime0030 = 3 * 60 * 60;
		int processingTime0030 = baseProcessingTime0030 * 50;
		@SuppressWarnings({ "unused" })
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ 
			{
				add(unit1);
				add(unit2);
			}
		}, unit1, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = true;
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160117l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			shiftSequences.add(new ShiftSequence(shiftDefines));
		}
		
		boolean withMidnightShift = true;
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences,withMidnightShift,singleUnsplittedElement,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		calendars.put(unit1ID,workCalendar);
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160129l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160129l).setHHMMSS("24:00:00"));
        // 151 h back from 24:00: six full working days of 22.5 h, with the rest day among them
        // skipped, give 135 h. The last 16 h take 7.5 h from each of the last two shifts and 1 h
        // before 08:00, giving 07:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160122l).setHHMMSS("07:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
	}
	
	/**
	 * Repeats the quantity-50 case with the fifth calendar flag true. The asserted start is
	 * exactly one day later at the same 07:00. That fits the listed rest day inside the span being
	 * worked as a normal three-shift day.
	 */
	private static void testSplitWithShiftOverride() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter3 = new DicWrapper(20000,"zwct004");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit1ID = 10001L;
		CapacityUnit unit2 = new CapacityUnit(unit1ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(50);
		int recipeNodeID0030 = 10001;
		int baseSetupTime0030 = 1 * 60 * 60; 
		int baseProcessingTime0030 = 3 * 60 * 60;
		int processingTime0030 = baseProcessingTime0030 * 50;
		@SuppressWarnings({ "unused" })
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ 
			{
				add(unit1);
				add(unit2);
			}
		}, unit1, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		boolean withActualSplitted = false;
		boolean singleUnsplittedElement = true;
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20160131l));
		resetDates.Add(new Calendar(20160124l));
		resetDates.Add(new Calendar(20160117l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); // 工作日程
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			shiftSequences.add(new ShiftSequence(shiftDefines));
		}
		
		boolean hasInitialWorkshift = true;
		// The fifth argument true is the only difference from the previous test's calendar.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences,hasInitialWorkshift,singleUnsplittedElement,true);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		calendars.put(unit1ID,workCalendar);
		ISchedule schedulerBkward = new Schedule(withActualSplitted, null, new Calendar(20160129l), singleUnsplittedElement, series, calendars);
		schedulerBkward.run();
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160129l).setHHMMSS("24:00:00"));
        // Six full days of 22.5 h now reach one day less far back, since no day in the span is
        // skipped. The last 16 h again give 07:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20160123l).setHHMMSS("07:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
	}
	
	/**
	 * Forward-schedules one 10-unit operation at 8 h per unit with no setup. Entry 0 of the
	 * calendar is the three-shift day and entries 1–6 are 08:00–17:00 with a one-hour rest
	 * segment, all with the fourth flag false. The 80 hours run across three listed rest days. The
	 * end lands shortly after midnight, which only the three-shift entry allows, since the other
	 * entries open at 08:00.
	 */
	private static void testSplitWithCalendarOffsetFromDay() throws Throwable {
		@SuppressWarnings("serial")
		List<CapacityUnit> units = new ArrayList<CapacityUnit>(2);
		DicWrapper plant = new DicWrapper(1000,"家具厂");
		DicWrapper workCenter3 = new DicWrapper(20000,"wct006");
		DicWrapper capacityType1 = new DicWrapper(1,"machine","机器");
		DicWrapper capacityType2 = new DicWrapper(2,"labor","人工");
		HHMMSSSegment workSegment = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00"));
		HHMMSS offsetHHMMSS = new HHMMSS("01:00:00");
		int unit1Utilization = 100;
		int unit1NumberOfElments = 5;
		CapacityUnit unit1 = new CapacityUnit(10000L, plant, workCenter3, capacityType1, workSegment, offsetHHMMSS,unit1Utilization,unit1NumberOfElments);
		units.add(unit1);
		Long unit1ID = 10001L;
		CapacityUnit unit2 = new CapacityUnit(unit1ID, plant, workCenter3, capacityType2, workSegment, offsetHHMMSS,100,unit1NumberOfElments);
		units.add(unit2);

		BigDecimal operationQuantity = new BigDecimal(10);
		int recipeNodeID0030 = 10001;
		int baseSetupTime0030 = 0; 
		int baseProcessingTime0030 = 8 * 60 * 60;
		int processingTime0030 = baseProcessingTime0030 * 10;
		@SuppressWarnings({ "unused" })
		CapacityRequirementUnit unit0030 = new CapacityRequirementUnit("0030", recipeNodeID0030, new ArrayList<CapacityUnit>(2){ // 并行机
			{
				add(unit1);
				add(unit2);
			}
		}, unit2, operationQuantity,baseSetupTime0030, true, baseProcessingTime0030, 0, false, 3, 5 * 60 * 60,null,null);
		CapacityRequirementUnitSeries series = new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] {
			unit0030
		});
		
		ResetDayCollection resetDates = new ResetDayCollection(); 
		resetDates.Add(new Calendar(20151227l));
		resetDates.Add(new Calendar(20160101l));
		resetDates.Add(new Calendar(20160103l));
		
		List<ShiftDefine> shiftDefines = new ArrayList<ShiftDefine>(3);
		HHMMSSSegment workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("08:00:00")); // 工作日程
		HHMMSSSegment workSegmentRestShift = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("16:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("08:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		workSegmentWorkShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("24:00:00")); 
		workSegmentRestShift = new HHMMSSSegment(new HHMMSS("16:00:00"), new HHMMSS("16:30:00"));
		shiftDefines.add(new ShiftDefine(workSegmentWorkShift,workSegmentRestShift));
		
		List<ShiftSequence> shiftSequences = new ArrayList<ShiftSequence>(7);
		for(int i=0; i < 7; i++) {
			// Only entry 0 gets the three-shift list.
			if(i != 0) {
				shiftSequences.add(new ShiftSequence(new ShiftDefine(new HHMMSSSegment(new HHMMSS("08:00:00"), new HHMMSS("17:00:00")),new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("01:00:00")))));
			} else {
				shiftSequences.add(new ShiftSequence(shiftDefines));
			}
		}
		
		boolean withMidnightShift = true;
		boolean hasInitialWorkshift = false;
		// Fourth flag false: rests are expected to spread proportionally rather than block their
		// clock times.
		BKCalendar4WorkShift workCalendar = new BKCalendar4WorkShift(resetDates, shiftSequences,withMidnightShift,hasInitialWorkshift,false);
		Map<Long, BKCalendar4WorkShift> calendars = new HashMap<Long, BKCalendar4WorkShift>();
		calendars.put(10000L,workCalendar);
		calendars.put(unit1ID,workCalendar);
		// Forward from the start day with splitting on. The fourth argument passes
		// hasInitialWorkshift, which is false.
		ISchedule schedulerBkward = new Schedule(true, new Calendar(20151224l), null, hasInitialWorkshift, series, calendars);
		schedulerBkward.run();
		// The asserted 01:36 end fits the last 1.5 h being stretched by 8/7.5 to 1 h 36 min on a
		// three-shift day. The earlier days fit 8 productive hours per 9-hour day, or 22.5 per
		// three-shift day.
		Assert.assertEquals(unit0030.getActualEnd(), new Calendar(20160104l).setHHMMSS("01:36:00"));
        // The start is 08:00, the opening of the 08:00–17:00 entries. A three-shift day with this
        // flag would open at 00:00.
        Assert.assertEquals(unit0030.getActualStart(), new Calendar(20151224l).setHHMMSS("08:00:00"));
        Assert.assertEquals(unit0030.getProcessingTime4Split().intValue(), processingTime0030);
	}
	
}
