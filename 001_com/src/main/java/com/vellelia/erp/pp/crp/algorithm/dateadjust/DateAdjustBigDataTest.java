/*
 * Runs a timed check of backward date adjustment for a planned order, as a plain main program
 * rather than an annotated JUnit test. It builds one capacity unit, a main series of ten
 * operations with two son series attached, a set of exception days, a shift-aware calendar keyed
 * by the capacity ID and a plain calendar. Each inner pass then wraps the series in a fresh
 * Schedule, runs DateAdjustForPlanOrder on it and asserts the five resulting dates. A failed
 * assertion throws out of main and ends the run. Otherwise the milliseconds between the start and
 * end stamps are printed.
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

public class DateAdjustBigDataTest {
	
	public static void main(String[] args) throws Throwable {
		long ts1 = System.currentTimeMillis();
		System.out.println("测试开始时间" + ts1);

		// The body runs once with the bound as written, so everything below is built a single
		// time.
		for (int i = 0; i < 1; i++) { // 测试循环次数
			// 资源
			Long capacityID = Long.valueOf(10000);
			DicWrapper FactoryDW = new DicWrapper(1000, "家具厂");
			DicWrapper workCenterDW = new DicWrapper(20000, "SWC01");
			DicWrapper capCatDW = new DicWrapper(1, "machine", "机器");
			HHMMSSSegment hhMMSSSegmentPre = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
			HHMMSS restingTime = new HHMMSS("00:00:00");
			// capacityID is also the key in work_shift_map, which is how the schedule can find a
			// shift calendar for this unit.
			CapacityUnit cpUint1 = new CapacityUnit(capacityID, FactoryDW, workCenterDW, capCatDW, hhMMSSSegmentPre,
					restingTime, 100, 5);

			// 数量
			int oidCounter = 10000;
			BigDecimal orderQuantity = BigDecimal.ONE;
			int setupTime = 0;
			boolean isUnsigleSetupTime = true;
			// 3600 * 3 = 10800. OP0011 and OP0013 pass three times this (32400), and OP0012 and
			// OP0014 pass four times (43200).
			int proccesingTime = 3600 * 3;
			int procTime = proccesingTime * orderQuantity.intValue();
			int teardownTime = 0;
			boolean isAmountSplitAllowed = false;
			int maxSplitCount = 0;
			int minAmountPerSplit = 0;

			// 零件
			CapacityRequirementUnit OP0010 = new CapacityRequirementUnit("0010", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			// Every operation passes the same oidCounter value and passes cpUint1 in both unit
			// slots. The operations differ only in label, processing multiple and the last two
			// arguments.
			CapacityRequirementUnit OP0020 = new CapacityRequirementUnit("0020", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			// OP0011 passes OP0010 in the second-to-last constructor slot, and OP0012 passes
			// OP0020 in the last slot. OP0013 is tied to OP0030 and OP0014 to OP0040 in the same
			// way.
			CapacityRequirementUnit OP0011 = new CapacityRequirementUnit("0011", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime * 3, teardownTime,
					isAmountSplitAllowed, maxSplitCount, minAmountPerSplit, OP0010, null);

			CapacityRequirementUnit OP0012 = new CapacityRequirementUnit("0012", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime * 4, teardownTime,
					isAmountSplitAllowed, maxSplitCount, minAmountPerSplit, null, OP0020);

			CapacityRequirementUnit OP0030 = new CapacityRequirementUnit("0030", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0040 = new CapacityRequirementUnit("0040", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0013 = new CapacityRequirementUnit("0013", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime * 3, teardownTime,
					isAmountSplitAllowed, maxSplitCount, minAmountPerSplit, OP0030, null);

			CapacityRequirementUnit OP0014 = new CapacityRequirementUnit("0014", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime * 4, teardownTime,
					isAmountSplitAllowed, maxSplitCount, minAmountPerSplit, null, OP0040);

			CapacityRequirementUnit OP0050 = new CapacityRequirementUnit("0050", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0060 = new CapacityRequirementUnit("0060", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0070 = new CapacityRequirementUnit("0070", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0080 = new CapacityRequirementUnit("0080", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0090 = new CapacityRequirementUnit("0090", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			CapacityRequirementUnit OP0100 = new CapacityRequirementUnit("0100", oidCounter, cpUint1, cpUint1,
					orderQuantity, setupTime, isUnsigleSetupTime, proccesingTime, teardownTime, isAmountSplitAllowed,
					maxSplitCount, minAmountPerSplit, null, null);

			// 班制
			HHMMSSSegment singleSeg1 = new HHMMSSSegment(new HHMMSS("09:00:00"), new HHMMSS("17:00:00"));
			HHMMSSSegment singleSeg2 = new HHMMSSSegment(new HHMMSS("00:00:00"), new HHMMSS("00:00:00"));
			ShiftDefine shiftDefine = new ShiftDefine(singleSeg1, singleSeg2);
			ShiftSequence shiftSeq = new ShiftSequence(shiftDefine);
			// The same exception days feed both calendars below.
			ResetDayCollection excps = new ResetDayCollection();
			excps.Add(new Calendar(20160101l));
			excps.Add(new Calendar(20160103l));
			excps.Add(new Calendar(20160110l));
			excps.Add(new Calendar(20160117l));
			excps.Add(new Calendar(20160124l));
			// This plain calendar is the one given to the date adjuster. The shift-aware one goes
			// only into the map that Schedule receives.
			BKCalendar bKCalendar4WorkShift_ = new BKCalendar(excps);
			BKCalendar4WorkShift bKCalendar4WorkShift = new BKCalendar4WorkShift(excps, shiftSeq, false, false);
			Map<Long, BKCalendar4WorkShift> work_shift_map = new HashMap<Long, BKCalendar4WorkShift>();
			// The map is keyed by capacityID, the same ID that cpUint1 was built with.
			work_shift_map.put(capacityID, bKCalendar4WorkShift);

			// The main series holds ten operations. Each addSon attaches a two-operation series,
			// and Schedule reaches all of them through OPS.
			CapacityRequirementUnitSeries OPS = new CapacityRequirementUnitSeries(
					new CapacityRequirementUnit[] { OP0010, OP0020, OP0030, OP0040, OP0050, OP0060, OP0070, OP0080,
							OP0090, OP0100 });
			OPS.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] { OP0011, OP0012 }));
			OPS.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[] { OP0013, OP0014 }));

			// Each pass reuses OPS and work_shift_map but creates a new Schedule and a new
			// adjuster.
			for (int j = 1; j <= 10; j++) { // 测试循环次数

				// 测试
				Schedule shedule = new Schedule(false, false, OPS, work_shift_map);
				// By parameter order the values are preBuffer 1, postBuffer 1, selfProductionTime
				// 2, receiptProcessingTime 3, pastDaysAllowed 2 and allowBasicStartAdjust true.
				// "backward" matches PlanType_Backward ("Backward") because run compares with
				// equalsIgnoreCase.
				IDateAdjust dateAdjust = new DateAdjustForPlanOrder("backward", bKCalendar4WorkShift_, shedule,
						new Calendar(20160101l), new Calendar(20160105l), 1, 1, 2, 3, 2, true);

				// run first tests whether the requirement date lies before the current date plus
				// selfProductionTime. Only if it does not is the backward branch taken.
				dateAdjust.run();

				// 检测结果
				Assert.assertEquals(dateAdjust.getAvaiable4MRPDate(), new Calendar(20160108l));
				// The expected values are fixed for these exact inputs. Changing any buffer, shift
				// segment, exception day or processing time means recomputing them. On the
				// backward path the basic end is the requirement date.
				Assert.assertEquals(dateAdjust.getBasicStartDate(), new Calendar(20160102l));
				Assert.assertEquals(dateAdjust.getBasicEndDate(), new Calendar(20160105l));
				// The actual dates carry a time of day, so each expected Calendar gets one through
				// setHHMMSS. 09:00:00 is the start of the first shift segment.
				Assert.assertEquals(dateAdjust.getProductStartDate_actual(), new Calendar(20160104l).setHHMMSS("09:00:00"));
				Assert.assertEquals(dateAdjust.getProductEndDate_actual(), new Calendar(20160112l).setHHMMSS("13:00:00"));
			}
		}
		// The elapsed time covers the setup and every adjustment run.
		long ts2 = System.currentTimeMillis();
		System.out.println("测试结束时间" + ts2);
		System.out.println("十道串行工序，其中两道工序有并行工序，测试10000个物料,每个物料做10次计算，测试总消耗时间为" +( ts2 - ts1 )+ "毫秒");
	}
}
