/*
 * Times a backward plan-order date adjustment over a capacity schedule of fourteen operations.
 * main builds one capacity unit, ten requirement units in a main series and four more split over
 * two child series, a shift calendar keyed by capacity ID, and a plain factory calendar. It then
 * runs DateAdjustForPlanOrder ten times, each pass over a fresh Schedule built from the same
 * series and map. After every pass it asserts the five resulting dates, and at the end it prints
 * the elapsed wall-clock milliseconds.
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
        // The start time is taken before any object is built, so the printed total includes
        // building the units, calendars and series as well as the ten date runs.
        long startTime = System.currentTimeMillis();
        System.out.println("测试开始时间"+startTime);
        // The outer loop runs exactly once, since i only takes the value 0; raising its bound
        // repeats the whole setup and all ten passes.
        for(int i=0;i<1;++i){
            //创建资源
            Long capacityID = 10000L;
            DicWrapper plant = new DicWrapper(1000, "家具厂");
            DicWrapper workCenter = new DicWrapper(20000,"SWC01");
            DicWrapper category4Work = new DicWrapper(1,"machine","机器");
            HHMMSSSegment workTime = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
            HHMMSS restTime = new HHMMSS("00:00:00");
            // This one CapacityUnit instance is passed twice to every requirement unit below. Its
            // work segment runs from 09:00 to 17:00, eight hours a day, which is the same segment
            // the shift calendar uses further down. capacityID is also the key of the calendar
            // map.
            CapacityUnit capacityUnit = new CapacityUnit(capacityID, plant,workCenter, category4Work,workTime,restTime , 100,5);
            
            //创建能力需求单元
            int quantity = 10000;
            BigDecimal carryRate = BigDecimal.ONE;
            // Units 0011 and 0013 use three times this value (32400) and units 0012 and 0014 use
            // four times it (43200); every other unit uses it once.
            int bigDataOperationTime = 3600*3;//运营时间为3小时
            CapacityRequirementUnit capacityUnit0010 = new CapacityRequirementUnit("0010", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0020 = new CapacityRequirementUnit("0020", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            // Only 0011 and 0013 pass a unit in the thirteenth constructor argument, and only 0012
            // and 0014 pass one in the fourteenth. Each unit passed there is a member of the main
            // series.
            CapacityRequirementUnit capacityUnit0011 = new CapacityRequirementUnit("0011", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime*3, 0, false, 0, 0, capacityUnit0010,null);
            CapacityRequirementUnit capacityUnit0012 = new CapacityRequirementUnit("0012", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime*4, 0, false, 0, 0, null,capacityUnit0020);             
            CapacityRequirementUnit capacityUnit0030 = new CapacityRequirementUnit("0030", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0040 = new CapacityRequirementUnit("0040", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0013 = new CapacityRequirementUnit("0013", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime*3, 0, false, 0, 0, capacityUnit0030,null);
            CapacityRequirementUnit capacityUnit0014 = new CapacityRequirementUnit("0014", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime*4, 0, false, 0, 0, null,  capacityUnit0040);            
            CapacityRequirementUnit capacityUnit0050 = new CapacityRequirementUnit("0050", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0060 = new CapacityRequirementUnit("0060", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0070 = new CapacityRequirementUnit("0070", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0080 = new CapacityRequirementUnit("0080", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0090 = new CapacityRequirementUnit("0090", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            CapacityRequirementUnit capacityUnit0100 = new CapacityRequirementUnit("0100", quantity, capacityUnit, capacityUnit, carryRate, 0, true, bigDataOperationTime, 0, false, 0, 0, null, null);
            
            //创建日历
            HHMMSSSegment effectTime = new HHMMSSSegment(new HHMMSS("09:00:00"),new HHMMSS("17:00:00"));
            // The second ShiftDefine argument is an empty segment whose start and end are both
            // 00:00:00.
            HHMMSSSegment emptyTime =  new HHMMSSSegment(new HHMMSS("00:00:00"),new HHMMSS("00:00:00"));
            ShiftDefine shiftDefine = new ShiftDefine(effectTime, emptyTime);
            ShiftSequence shiftSequence = new ShiftSequence(shiftDefine);
            ResetDayCollection collection = new ResetDayCollection();
            // Both calendars below are built from this same collection of five dates, so a change
            // here affects the factory calendar and the shift calendar alike.
            collection.Add(new Calendar(20160101L));
            collection.Add(new Calendar(20160103L));
            collection.Add(new Calendar(20160110L));
            collection.Add(new Calendar(20160117L));
            collection.Add(new Calendar(20160124L));
            BKCalendar calendar = new BKCalendar(collection);
            BKCalendar4WorkShift shiftCalendar4WorkCenter = new BKCalendar4WorkShift(collection,shiftSequence,false,false);
            Map<Long,BKCalendar> map = new HashMap<Long,BKCalendar>();
            // The map holds the shift calendar under the same ID given to the CapacityUnit, while
            // the adjuster below receives the plain BKCalendar instead.
            map.put(capacityID, (BKCalendar)shiftCalendar4WorkCenter);
            
            //构建序列
            CapacityRequirementUnitSeries mainSeries = new CapacityRequirementUnitSeries(
                    new CapacityRequirementUnit[]{
                            capacityUnit0010,
                            capacityUnit0020,
                            capacityUnit0030,
                            capacityUnit0040,
                            capacityUnit0050,
                            capacityUnit0060,
                            capacityUnit0070,
                            capacityUnit0080,
                            capacityUnit0090,
                            capacityUnit0100});
            // Each child series holds two of the four extra units; the main series keeps the other
            // ten in order.
            mainSeries.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[]{capacityUnit0011,capacityUnit0012}));  
            mainSeries.addSon(new CapacityRequirementUnitSeries(new CapacityRequirementUnit[]{capacityUnit0013,capacityUnit0014})); 
            int test = 1;
            // Each pass builds a new Schedule but reuses the same mainSeries and requirement-unit
            // objects, so whatever state those objects hold after one pass is what the next pass
            // starts from. The adjuster's arguments map to preBuffer 1, postBuffer 1,
            // selfProductionTime 2, receiptProcessingTime 3, allowedPastDays 2 and
            // allowBasicStartAdjust true. The plan type "backward" selects runBackward, because
            // the match ignores case.
            while(test<=10){
                //创建模拟计算对象
                Schedule schedule = new Schedule(false,false,mainSeries,map);
                //创建日期计算器
                DateAdjustForPlanOrder adjust = new DateAdjustForPlanOrder(
                        "backward",
                        calendar,
                        schedule,
                        new Calendar(20160101L),
                        new Calendar(20160105L) ,
                        1, 
                        1, 
                        2, 
                        3, 
                        2, 
                        true);
                //启动
                adjust.run();
                //校验
                Assert.assertEquals(adjust.getAvaiable4MRPDate(),new Calendar(20160108L));
                // As a worked example, the expected MRP-available date is the expected basic end
                // plus receiptProcessingTime 3 factory days, and no date from the collection falls
                // between them.
                Assert.assertEquals(adjust.getBasicStartDate(), new Calendar(20160102L));
                Assert.assertEquals(adjust.getBasicEndDate(), new Calendar(20160105L));        
                // The expected production start is at 09:00, the opening of the work segment. It
                // falls one factory day (preBuffer 1) after the expected basic start, skipping a
                // collection date in between.
                Assert.assertEquals(adjust.getProductStartDate_actual(), new Calendar(20160104L).setHHMMSS("09:00:00"));
                // The expected actual end falls after the expected basic end, even though the
                // backward pass aims at one factory day before basic end. That result comes from
                // runBackward's forward rescheduling from the current date.
                Assert.assertEquals(adjust.getProductEndDate_actual(), new Calendar(20160112L).setHHMMSS("13:00:00"));  
                // This counts the passes; the loop stops once test reaches 11.
                test++;
            }
    }
        // The end time is taken after all passes, so the difference covers setup plus ten
        // adjustments, in milliseconds.
        long endTime = System.currentTimeMillis();
        System.out.println("测试结束时间"+endTime);
        System.out.println("十道串行工序，其中两道工序有并行工序，测试10000个物料,每个物料做10次计算，测试总消耗时间为"+(endTime - startTime)+"毫秒");

    }

}
