package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPSpecialPurType;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

public class MRPPlan extends EntityContextAction {

	
	MRPClient client ;
	MRPMaterial material; 
	int levelCounter;
	int fixedCount;
	MRPPlant plant;
	BKCalendar calendar;
	List<BKCalendar> calendars = null;
	int blockCount = 0;
	Long fixedTimeFrame = 0L;
	
	BKCalendar fixedCalendar;
	

	Map<Long, BigDecimal> minBatches = null;//最小批量表
	
	Map<Long, BigDecimal> allocatedAmounts = null;// 最大批量表
	
    private Long materialID;
    private Long plantID;
    UnitFormula unitFormula = null;
    
    private long fixedOrderID = 0; // 固定订单的ID
    
    private Long documentDate;

    // 排程基准日期
    BKCalendar baseCalendar;
    // 建议开始日期
    BKCalendar shiftCalendar;
    // 建议结束日期
    BKCalendar dayCalendar;

	private void applyQuantity(MRPUnit unit, BigDecimal qty, boolean isOriginalRequirement) {
		if (isOriginalRequirement) {
			unit.setQty(qty);
			// In this branch qty is the net requirement and scrap goes on top, rounded up to a
			// whole number. For example, 100 at rate 0.05 gives scrap 5 and total 105.
			unit.setQty4Scrap(qty.multiply(material.getRate4AssemblyScrap()).setScale(0, RoundingMode.CEILING));
			unit.setTotalQty(unit.getQty().add(unit.getQty4Scrap()));
		} else {
			unit.setTotalQty(qty);
			// In this branch qty is the gross amount and scrap is taken back out of it. divide()
			// keeps qty's scale, so with total 105 and rate 0.05 the quotient is 100, scrap is 5
			// and net qty is 100.
			unit.setQty4Scrap(qty.divide(material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(material.getRate4AssemblyScrap()).setScale(this.blockCount, RoundingMode.CEILING));
			unit.setQty(unit.getTotalQty().subtract(unit.getQty4Scrap()));
		}
		
	}	
	
	/**
	 * 
	 * 获取最大批量
	 */
	private BigDecimal resolveMaxBatch(MRPArrangementDetailItem arrangementDetailItem) {
		BigDecimal maxLotSize = BigDecimal.ZERO;
		
		//最大批量
		Long dtlID = arrangementDetailItem.getDetailItemID();
		// Results are cached per detail item ID, so the first value resolved for an item is reused
		// afterwards. allocatedAmounts must be assigned before this is called.
		if (this.allocatedAmounts.containsKey(dtlID)) {
			maxLotSize = this.allocatedAmounts.get(dtlID);
		} else {
			maxLotSize = material.getMaxBatch();
			// A positive lot size on the arrangement item overrides the material's maximum batch.
			if (arrangementDetailItem.getMaxLotSize().compareTo(BigDecimal.ZERO) > 0)
				maxLotSize = arrangementDetailItem.getMaxLotSize();
			
			allocatedAmounts.put(dtlID, maxLotSize);
		}
		
		return maxLotSize;
	}
	
	/**
	 * 获取最小批量
	 */
	private BigDecimal resolveMinBatch(MRPArrangementDetailItem arrangementDetailItem) {
		BigDecimal minLotSize = BigDecimal.ZERO;
		
		//最小批量
		Long dtlID = arrangementDetailItem.getDetailItemID();
		// Same caching as resolveMaxBatch. minBatches must be assigned before this is called.
		if (this.minBatches.containsKey(dtlID)) {
			minLotSize = this.minBatches.get(dtlID);
		} else {
			minLotSize = material.getMinBatch();
			if (arrangementDetailItem.getMinLotSize().compareTo(BigDecimal.ZERO) > 0)
				minLotSize = arrangementDetailItem.getMinLotSize();
			
			minBatches.put(dtlID, minLotSize);
		}
		
		return minLotSize;
	}
	
	/**
	 * 在已有的建议资料中找到与本条新的建议相匹配的建议的索引，并生成相应的处理方式
	 */
	private void bindUnfixedOrder(MRPBlock block, MRPUnit unitInfo) {
		
		// With fixedCount 3, no existing suggestion is reused and every unit is created as new.
		if(this.fixedCount == TypeConvertor.toInteger(3)) {
			unitInfo.setIsFresh(1);
			return ;
		}
		
		int suggestType = unitInfo.getType();
		List<MRPUnit> unfixedPlanOrders = block.getUnfixPldOrds();
		List<MRPUnit> unfixedPlanRequirements = block.getUnfixPurchaseReqs();
		
		if (suggestType == 6 && unfixedPlanOrders != null && unfixedPlanOrders.size() > 0) {
			int sugIdx = block.findIndex4UnfixPldOrds(unitInfo);
			if (sugIdx < 0) {
				unitInfo.setIsFresh(1);
				return;
			}
			
			MRPUnit oldUnitInfo = unfixedPlanOrders.get(sugIdx);
			
			// Replacing at the same index keeps the list order. The new unit takes over the old
			// document number and bill, and the ResbID only when it is positive.
			unfixedPlanOrders.remove(sugIdx);
			unfixedPlanOrders.add(sugIdx, unitInfo);
			
			unitInfo.setOrderDocumentNumber(oldUnitInfo.getOrderDocumentNumber());
			unitInfo.setBillID(oldUnitInfo.getBillID());
			if(oldUnitInfo.getResbID() > 0)
				unitInfo.setResbID(oldUnitInfo.getResbID());
			unitInfo.setIsModified(1);
		} else if (suggestType == 7 && unfixedPlanRequirements != null && unfixedPlanRequirements.size() > 0) {
			int sugIdx = block.findIndex4UnfixPurchaseReqs(unitInfo);
			if (sugIdx < 0) {
				unitInfo.setIsFresh(1);
				return;
			}
			
			MRPUnit oldUnitInfo = unfixedPlanRequirements.get(sugIdx);
			
			unfixedPlanRequirements.remove(sugIdx);
			unfixedPlanRequirements.add(sugIdx, unitInfo);
			
			unitInfo.setOrderDocumentNumber(oldUnitInfo.getOrderDocumentNumber());
	        
			unitInfo.setItemId(oldUnitInfo.getItemID());
			unitInfo.setBillID(oldUnitInfo.getBillID());
			unitInfo.setBillDtlID(oldUnitInfo.getBillDtlID());
			if(oldUnitInfo.getResbID() > 0)
				unitInfo.setResbID(oldUnitInfo.getResbID());
			unitInfo.setIsModified(1);
		} else
			unitInfo.setIsFresh(1);
		
		return;
	}
	
	/**
	 * 设置建议类型：计划订单（PA）或采购申请（BA）
	 */
	private void determineUnitType(MRPUnit unitInfo) {
		
		// A positive fixedOrderID always forces a planned order (type 6), ahead of every other
		// rule.
		if(this.fixedOrderID > 0) {
			
			unitInfo.setType(6);
			
		} else if("B".equalsIgnoreCase(unitInfo.getSpecialSt())) {
			
			unitInfo.setType(7);
			
		} else if (material.getPuyType().equalsIgnoreCase("F")) {
			// 对于第二层结构，只有开启期早于单据日期时生成采购申请，否则生成计划订单
			
			if (this.levelCounter == 1) {
				unitInfo.setType(6);
			} else if (this.levelCounter == 2) {
				// At level 2, reads the unit's opening period, which planStartDate fills in. Plan
				// type 3 always stays a planned order.
				if(unitInfo.getPlanType() == 3) {
					unitInfo.setType(6);
				} else if(this.documentDate.compareTo(unitInfo.getOpeningPeriod()) > 0) {
					unitInfo.setType(7);
				} else {
					unitInfo.setType(6);
				}
			} else {
				if(unitInfo.getPlanType() == 3) {
					unitInfo.setType(6);
				} else {
					unitInfo.setType(7);
				}
			}
			
			// The procurement storage location is only a default. A location already set above 0
			// is kept.
			if(unitInfo.getStorageLocationID() <= 0) {
				unitInfo.setStorageLocationID(material.getProcurementStorageLocationID());
			}
			
		} else {
			
			unitInfo.setType(6);
			if(unitInfo.getStorageLocationID() <= 0) {
				unitInfo.setStorageLocationID(material.getProcurementStorageLocationID());
			}
		}
		
		// Type 6 maps to PA and type 7 to BA. Any other type leaves the element code unchanged.
		if(unitInfo.getType() == 6) {
			unitInfo.setMRPElementCode("PA");
		} else if(unitInfo.getType() == 7) {
			unitInfo.setMRPElementCode("BA");
		}
		// 添加建议类型日志
		LogUtils.instance.addSuggestType(unitInfo.getType(), unitInfo.getPurType());
	}
	

	private BKCalendar offsetCalendar(BKCalendar source, String periodType, int span, int mode) {
		BKCalendar target = source.clone();
		
		// Mode 0, period type T, or planBefore 0 shift the date by span without period alignment,
		// and baseCalendar becomes the original source.
		if ((mode == 0) || (periodType.matches("T")) || (plant.getPlanBefore() == 0)) {
			target.add(periodType, span, calendars);
			this.baseCalendar = source.clone();
		} else {
			target = shiftByPeriodMode(mode, periodType, span, source, target);
		}
		
		return target;
	}
	private BKCalendar shiftByPeriodMode(int mode, String periodType, int span, BKCalendar source, BKCalendar target) {
		// Modes 1 and 4 align backward, and modes 2 and 3 align forward. Any other mode returns
		// the unshifted clone.
		if ((mode == 1) || (mode == 4)) {
			target = shiftPeriodBackward(periodType, span, source, target, mode);
		} else if ((mode == 2) || (mode == 3)) {
			target = shiftPeriodForward(periodType, span, source, target, mode);
		}
		return target;
	}
	
	private BKCalendar shiftPeriodForward(String periodType, int span, BKCalendar source, BKCalendar target, int mode) {
		if (periodType.matches("M")) {
			target.add(2, (span - 1));
			target.set(5, 1);
			target.roll(5, -1);
			source.set(5, source.getActualMaximum(5));
			if (mode == 3) {
				this.baseCalendar = source.clone();
				this.baseCalendar.set(5, 1);
			}
		} else if (periodType.matches("W")) {
			target.add(4, span);
			target.set(7, 1);
			source.set(7, 1);
			source.add(3, 1);
			if (mode == 3) {
				this.baseCalendar = source.clone();
				this.baseCalendar.set(7, 2);
				this.baseCalendar.add(3, -1);
			}
		} 
		return target;
	}

	private BKCalendar shiftPeriodBackward(String periodType, int span, BKCalendar source, BKCalendar target, int mode) {
		if (periodType.matches("M")) {
			target.add(2, span);
			target.set(5, 1);
			target.add(5, -1);
			source.set(5, 1);
		} else if (periodType.matches("W")) {
			target.add(4, span);
			target.set(7, 2);
			source.set(7, 2);
		}
		if (mode == 4) {
			this.baseCalendar = source.clone();
		}
		return source;
	}	
	private void planStartDate(MRPUnit unitInfo, BKCalendar dueDate) {
		String msg = "\u5012\u6392";
		
		BKCalendar avaDate = new BKCalendar(dueDate.getDateLong());
		String suggestType = unitInfo.getPurType();
		LogUtils.instance.addSuggestBaseDate(avaDate, suggestType, this.material.getTime4E(),this.material.getTime4F(), this.material.getTime4DealLater());
		// Inside the fixed time frame, when the material's fix type is 1 or 3, a due date earlier
		// than fixedCalendar is moved forward to fixedCalendar.
		if (this.fixedTimeFrame > 0 && dueDate.compareTo(this.fixedCalendar) < 0 && (this.material.getFixType() == 1 || this.material.getFixType() == 3)) 
			avaDate = this.fixedCalendar.clone();
		
		// Snaps to a working day. It moves forward (1) unless the set-time mode is 2 or 3, which
		// move backward (-1).
		avaDate.freshDayNotRest(this.calendars, (this.material.getSetTimeMode()!=2 && this.material.getSetTimeMode()!=3)?1:-1);
		if (this.material.getSetTimeMode() != 4) {
			deriveTimeWindow(avaDate);
		}
		
		else {
			this.shiftCalendar = this.baseCalendar.clone();
			avaDate = computeAvaCalendar();
		}
		
		if (unitInfo.getPlanType() != 3) {
			// With planBefore 0, a start date earlier than this.calendar cannot be kept, so the
			// unit is forward-scheduled and flagged as rescheduled.
			if (this.plant.getPlanBefore() == 0 && this.shiftCalendar.compareTo(this.calendar) < 0) {
				rescheduleUnit(unitInfo, dueDate, this.material.getSetTimeMode());
				msg = "\u987a\u6392";
			} else {
				BKCalendar tmpDate = this.shiftCalendar.clone();
				tmpDate.freshDayNotRest(this.calendars, 1);

				if (this.plant.getPlanBefore() == 0 && tmpDate.compareTo(this.calendar) < 0) {
					rescheduleUnit(unitInfo, tmpDate, this.material.getSetTimeMode());	
					msg = "\u987a\u6392";
				} else {
					unitInfo.setAvaDate(avaDate.getDateLong());
					if (this.material.getSetTimeMode() == 3 && this.baseCalendar.getDateLong() < tmpDate.getDateLong()) {
						// tmpDate now points at the same object as baseCalendar, so the
						// working-day adjustment below also moves baseCalendar itself.
						tmpDate = this.baseCalendar;
						tmpDate.freshDayNotRest(this.calendars, 1);
					}
					unitInfo.setStartDate(tmpDate.getDateLong());
					
					unitInfo.setEndDate(this.dayCalendar.getDateLong());
				}
			}
		} else {
			unitInfo.setAvaDate(avaDate.getDateLong());
			unitInfo.setStartDate(this.shiftCalendar.getDateLong());
			unitInfo.setEndDate(this.dayCalendar.getDateLong());
		}
		LogUtils.instance.addSuggestStartDate(unitInfo.getAvaDate(), new BKCalendar(unitInfo.getStartDate()), msg);
		unitInfo.setGRPT(this.material.getTime4DealLater());
		unitInfo.setRequireDate(dueDate.getDateLong());
		
		// The opening period is the start date moved back by the material's opening-period days,
		// counted with moveDay over calendars.
		unitInfo.setOpeningPeriod(unitInfo.getStartDate());
		int days = -1 * this.material.getOpeningPeriod();
		BKCalendar tmpDate = new BKCalendar(unitInfo.getOpeningPeriod());
		tmpDate.moveDay(days, this.calendars);
		unitInfo.setOpeningPeriod(tmpDate.getDateLong());
	

	}

	private void deriveTimeWindow(BKCalendar availobj) {
		int days = 0;

		// Works backward and overwrites both dayCalendar and shiftCalendar. End = available date
		// minus Time4DealLater; start = end minus the procurement lead time.
		this.dayCalendar = new BKCalendar(availobj.getDateLong());
		days = this.material.getTime4DealLater() * -1;
		this.dayCalendar.moveDay(days, this.calendars);
		this.shiftCalendar = this.dayCalendar.clone();

		if (this.material.getPuyType().equalsIgnoreCase("F")) {
			days = -1 * this.material.getTime4F();
			// Time4F is applied with add, without the calendars list, while the other lead times
			// go through moveDay.
			this.shiftCalendar.add(5, days);
			days = -1 * this.plant.getTime2DealPurReq();
			this.shiftCalendar.moveDay(days, this.calendars);
		} else {
			days = -1 * this.material.getTime4E();
			this.shiftCalendar.moveDay(days, this.calendars);
		}

	}
	private void rescheduleUnit(MRPUnit lastInfo, BKCalendar requireObj, int modeValue) {
		// The new due date is this.calendar snapped forward to a working day, not requireObj.
		BKCalendar dueDate = this.calendar.clone();
		dueDate.freshDayNotRest(this.calendars, 1);
		
		BKCalendar schedule = adjustByPeriod(dueDate, modeValue);
		lastInfo.setStartDate(this.shiftCalendar.getDateLong());
		lastInfo.setEndDate(this.dayCalendar.getDateLong());
		
		lastInfo.setAvaDate(schedule.getDateLong());
		lastInfo.setReSchedule(1);
		lastInfo.setReScheduleDate(dueDate.getDateLong());
	}

	private BKCalendar computeAvaCalendar() {
		int days = 0;

		// This is the forward mirror of deriveTimeWindow. It starts from baseCalendar, adds the
		// lead times to get dayCalendar, and returns dayCalendar plus Time4DealLater as the
		// available date. shiftCalendar is left unchanged.
		this.dayCalendar = this.baseCalendar.clone();
		if (this.material.getPuyType().equalsIgnoreCase("F")) {
			days = this.plant.getTime2DealPurReq();
			this.dayCalendar.moveDay(days, this.calendars);
			days = this.material.getTime4F();
			this.dayCalendar.add(5, days);
			this.dayCalendar.freshDayNotRest(this.calendars, 1);

		} else {
			days = this.material.getTime4E();
			this.dayCalendar.moveDay(days, this.calendars);
		}
		BKCalendar availabeDate = this.dayCalendar.clone();
		availabeDate.moveDay(this.material.getTime4DealLater(), this.calendars);
		return availabeDate;
	}
	private BKCalendar adjustByPeriod(BKCalendar dueDate, int modeValue) {
		// computeAvaCalendar reads baseCalendar, so it must be set before the call below.
		this.baseCalendar = dueDate.clone();
		BKCalendar scheduleDate = computeAvaCalendar();

		if ((modeValue == 0) || (this.material.getPeriodType().matches("T"))) {
			this.shiftCalendar = dueDate.clone();
		} else if (this.material.getPeriodType().matches("M")) {
			scheduleDate = adjustMonthly(modeValue, scheduleDate);
		} else if (this.material.getPeriodType().matches("W")) {
			scheduleDate = adjustWeekly(modeValue, scheduleDate);
		}
		return scheduleDate;
	}

	private BKCalendar adjustWeekly(int modeValue, BKCalendar scheduleDate) {
		if (modeValue == 1) {
			scheduleDate.set(7, 7);
			scheduleDate.freshDayNotRest(this.calendars, 1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 2 || modeValue == 3) {
			scheduleDate.set(7, 1);
			scheduleDate.add(3, 1);
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 4) {
			this.shiftCalendar = this.calendar.clone();
			this.shiftCalendar.add(3, 1);
			this.shiftCalendar.set(7, 2);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
			this.baseCalendar = this.shiftCalendar.clone();
			scheduleDate = computeAvaCalendar();
		}
		return scheduleDate;
	}
	private BKCalendar adjustMonthly(int modeValue, BKCalendar scheduleDate) {
		if (modeValue == 1) {
			if (this.baseCalendar.getDateLong() < scheduleDate.getDateLong()) {
				scheduleDate.set(5, scheduleDate.getActualMaximum(5));
				scheduleDate.moveDay(1, this.calendars);
			} else {
				scheduleDate.set(5, 1);
				scheduleDate.freshDayNotRest(this.calendars, 1);
			}
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 2) {
			scheduleDate.set(5, scheduleDate.getActualMaximum(5));
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
		} else if (modeValue == 3) {
			scheduleDate.set(5, scheduleDate.getActualMaximum(5));
			scheduleDate.freshDayNotRest(this.calendars, -1);
			deriveTimeWindow(scheduleDate);
			this.shiftCalendar.set(5, 1);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
		} else if (modeValue == 4) {
			this.shiftCalendar = scheduleDate.clone();
			this.shiftCalendar.set(5, 1);
			this.shiftCalendar.freshDayNotRest(this.calendars, 1);
			this.baseCalendar = this.shiftCalendar.clone();
			scheduleDate = computeAvaCalendar();
		}
		return scheduleDate;
	}

	private BigDecimal calcPlannedQuantity(MRPBlock block, MRPUnit unitInfo, BigDecimal runningStock, BigDecimal reservedQty, int rowIndex, List<MRPUnit> suggestInfoArray) throws Throwable {
		boolean fixQuantity = true; 
		
		//库存差额 = 需求量 - 现有量（需求可用量）
		BigDecimal poQty = runningStock.subtract(reservedQty).negate();
		
		boolean fixedArrangement = false; // 是否是固定安排
		if (suggestInfoArray != null && !suggestInfoArray.isEmpty()) {
			// Reads the row before rowIndex, so rowIndex must be at least 1 whenever the list is
			// non-empty.
			MRPUnit pdh = suggestInfoArray.get(rowIndex - 1);
			fixedArrangement = pdh.isDirectPurchase(_context);
		}		
		
		if ((block.getMode() == 0 || block.getMode() == 6 || block.getMode() == 99) && this.material.getRoudingValue().compareTo(BigDecimal.ZERO) > 0) {
			// Rounds up to a multiple of the rounding value, for example 23 with value 10 becomes
			// 30. ROUND_UP goes away from zero, so -23 becomes -30.
			BigDecimal dq = poQty.divide(this.material.getRoudingValue(), 0,BigDecimal.ROUND_UP);
			poQty = this.material.getRoudingValue().multiply(dq);
		}
		
		// A fixed-lot material always gets the fixed batch as its gross quantity, whatever the
		// shortfall. It returns early and skips the max/min lot checks.
		if (!fixedArrangement && this.material.getPeriodType().equalsIgnoreCase("F")) {
			BigDecimal fixedBatch = this.material.getFixedBatch();
			unitInfo.setTotalQty(fixedBatch);
			unitInfo.setQty4Scrap(BigDecimal.ZERO);		
			
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				BigDecimal scrapQty = fixedBatch.divide(this.material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(this.material.getRate4AssemblyScrap()); 
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(scrapQty, this.material.getBaseUnitID(), 0));
			}

			// 添加固定批量的物料的库存日志
			LogUtils.instance.calcFixedQuantity(unitInfo.getTotalQty(),unitInfo.getQty4Scrap());
			unitInfo.setQty(unitInfo.getTotalQty().subtract(unitInfo.getQty4Scrap()));
	
			return runningStock.add(unitInfo.getQty());
			
		}
		
		boolean finalFix = false; // 记录最终是否取最小批量
		if (!fixedArrangement && this.material.getFixType() > 0 && poQty.compareTo(this.material.getMinBatch()) < 0) {
			// If the shortfall plus the later demand returned by sumDemandFrom still fits within
			// the minimum batch, that combined amount is used and the max/min clamps are skipped.
			BigDecimal dq = poQty.add(sumDemandFrom(suggestInfoArray, rowIndex));
			if (dq.compareTo(this.material.getMinBatch()) <= 0) {
				finalFix = true;
				poQty = unitFormula.setScaleByUnit(dq, this.material.getBaseUnitID(), 0);
			}
			
		}
		
		if (!fixedArrangement && !finalFix) {
			// The maximum lot is checked first. The minimum lot is checked only when the maximum
			// did not apply, because fixQuantity is then still true.
			if (this.material.getMaxBatch().compareTo(BigDecimal.ZERO) > 0 && this.material.getMaxBatch().compareTo(poQty) < 0) {
				fixQuantity = false;
				poQty = unitFormula.setScaleByUnit(this.material.getMaxBatch(), this.material.getBaseUnitID(), 0);
				LogUtils.instance.maxBatchSize(this.material.getMaxBatch());
			}
			
			if (fixQuantity && this.material.getMinBatch().compareTo(BigDecimal.ZERO) > 0 && this.material.getMinBatch().compareTo(poQty) > 0) {
				fixQuantity = false;
				poQty = unitFormula.setScaleByUnit(this.material.getMinBatch(), this.material.getBaseUnitID(), 0);
				LogUtils.instance.minBatchSize(this.material.getMinBatch());
			}
		}
		
		// When fixQuantity is true, poQty is net and scrap is added on top (net 100 at rate 0.1
		// gives total 110). After a lot-size clamp, poQty is the gross total and scrap is taken
		// out of it.
		if (fixQuantity) {
			unitInfo.setQty(poQty);
			unitInfo.setQty4Scrap(BigDecimal.ZERO);
			
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				BigDecimal scrapQty = poQty.multiply(this.material.getRate4AssemblyScrap()); 
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(scrapQty, this.material.getBaseUnitID(), 0));
			}
			
			unitInfo.setTotalQty(unitInfo.getQty().add(unitInfo.getQty4Scrap()));
		} else {
			unitInfo.setTotalQty(poQty);

			unitInfo.setQty4Scrap(BigDecimal.ZERO);
			if(!this.material.getPuyType().equalsIgnoreCase("F")){
				BigDecimal qty = poQty.divide(this.material.getRate4AssemblyScrap().add(BigDecimal.ONE), RoundingMode.HALF_UP).multiply(this.material.getRate4AssemblyScrap());
				unitInfo.setQty4Scrap(unitFormula.setScaleByUnit(qty,this.material.getBaseUnitID(),0));
			}
			unitInfo.setQty(unitInfo.getTotalQty().subtract(unitInfo.getQty4Scrap()));
		}
		
		runningStock = runningStock.add(unitInfo.getQty());
		
		// 添加建议数量日志
		LogUtils.instance.addSuggestQuantity(unitInfo.getTotalQty(), unitInfo.getQty4Scrap());
		return runningStock;
	}
	private void fillUnitAttributes(MRPUnit unitInfo, MRPBlock block, List<MRPUnit> suggestInfoArray, int rowIndex) throws Throwable {
		MRPUnit lastInfo = null;
		if (suggestInfoArray != null && suggestInfoArray.size()> rowIndex -1) {
			lastInfo = suggestInfoArray.get(rowIndex - 1);
		}
		// 记录上一个是否是固定安排，用于赋预留ID
		boolean lastIsDirectArrangement = lastInfo != null && lastInfo.isDirectPurchase(_context);
		
		if(lastIsDirectArrangement){
			unitInfo.setBindingReservationID(lastInfo.getBindingReservationID());
			unitInfo.setBindingReservationDetailID(lastInfo.getBindingReservationDetailID());
			// 标记为固定安排
			unitInfo.setDirectPurchase(true);
			unitInfo.setSuperDirectPurchaseID(lastInfo.getDemandSrcPlanOrderID());
			unitInfo.setSrcMRPElementCode(lastInfo.getSrcMRPElementCode());
			if("PA".equals(lastInfo.getSrcMRPElementCode())){
				unitInfo.setSuperDirectPurchaseComponentID(lastInfo.getSuperDirectPurchaseComponentID());
			}
		}
		unitInfo.setMatID(this.materialID);
		unitInfo.setPlantID(this.plantID);
		unitInfo.setOtherPlantID(this.plantID);

		// Period types F and Z carry over the previous row's demand source when the previous row
		// is not a direct arrangement.
		if ((!lastIsDirectArrangement) && (material.getPeriodType().equalsIgnoreCase("F") || material.getPeriodType().equalsIgnoreCase("Z")) && lastInfo != null) {
			// 沿用上一条建议的需求来源
			unitInfo.setDemandSrcPlanOrderID(lastInfo.getDemandSrcPlanOrderID());
			unitInfo.setSrcDemand_MRPElementID(lastInfo.getSrcDemand_MRPElementID());
			unitInfo.setSrcDemand_OrderID(lastInfo.getSrcDemand_OrderID());
			unitInfo.setSrcDemand_OrderBillDtlID(lastInfo.getSrcDemand_OrderBillDtlID());
		}
		// Block mode decides the special stock: 1 gives E, 5 gives Q, 7 gives B, and every other
		// mode gives _. The same mode also sets the plan type below.
		if (block.getMode() == 1) {
			unitInfo.setSpecialSt("E");
			unitInfo.setIdentity_E(block.getSalesOrdID());
			unitInfo.setIdentity_E_Item(block.getIdentityID());
			int index = rowIndex - 1;
			if (this.material.getConfigurableMaterial() == 1 && block.getMaterialClassificationCharacteristicList_SaleOrder() != null) {
				if (suggestInfoArray != null && index >= 0) {
					MRPUnit lastPdh = suggestInfoArray.get(index);
					if (lastPdh.getType() == 5 || lastPdh.getType() ==  3) {
						unitInfo.setBOMBillID(lastPdh.getBOMBillID());
						unitInfo.setBOMBillDtlID(lastPdh.getBOMBillDtlID());	
						
						unitInfo.setBOMBillID_SuperBOM(lastPdh.getBOMBillID_SuperBOM());
						unitInfo.setBOMBillDtlID_SuperBOM(lastPdh.getBOMBillDtlID_SuperBOM());						
					}
				}
			}
			
		} else if (block.getMode() == 5) {
			unitInfo.setSpecialSt("Q");
			unitInfo.setIdentity_Q(block.getIdentityID());	
		} else if (block.getMode() == 7) {
			unitInfo.setSpecialSt("B");
			unitInfo.setIdentity_B(block.getIdentityID());	
		} else {
			// For ordinary blocks, the storage location is copied from the first row of the array.
			if (suggestInfoArray != null && suggestInfoArray.size() > 0) {
				MRPUnit unitInfo1 = suggestInfoArray.get(0);
				unitInfo.setStorageLocationID(unitInfo1.getStorageLocationID());
			}
			unitInfo.setSpecialSt("_");
		}

		if (block.getMode() == 3) {
			unitInfo.setPlanType(3);
		} else if (block.getMode() == 4) {
			unitInfo.setPlanType(2);
		} else {
			unitInfo.setPlanType(1);
		}
		
		unitInfo.setDirection(1);
		// This is a provisional type. determineUnitType sets the final type and element code.
		unitInfo.setType(6);
		
		MRPSpecialPurType so = this.material.getSpPurtype();
		if (so != null) { 
			unitInfo.setPurType(so.getPurType());
			unitInfo.setSpecialGain(so.getSpecialGain());
		    if(so.getRequirementPlantID() > 0)
		    	unitInfo.setOtherPlantID(so.getRequirementPlantID());
		} else if (this.material.getPuyType().equalsIgnoreCase("F")) {
			unitInfo.setSpecialGain("_");
			unitInfo.setPurType("F");
		} else {
			unitInfo.setSpecialGain("E");
			unitInfo.setPurType("E");
		}
		
		// Mode 7 overrides the special gain chosen from the procurement type above.
		if (block.getMode() == 7) {
			unitInfo.setSpecialGain("C");
		}

		if (lastInfo != null) {
			unitInfo.setRequirementTypeID(lastInfo.getRequirementTypeID());
		}
        unitInfo.setIsCaculated(true);

	}
	
}
