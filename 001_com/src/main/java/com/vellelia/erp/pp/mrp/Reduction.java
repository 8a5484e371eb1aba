/*
 * Reduces planned independent requirements when an outbound delivery is posted, by moving each
 * qualifying line's base quantity between a requirement's planned and withdrawal quantities.
 * FinishOutBoundDelivery filters the lines and stores each line's material, plant, date, plant
 * calendar and consumption settings in instance fields, then calls reduceQuantity.
 * collectRequirements reads those fields to sort active requirements into same-date, earlier and
 * later lists inside a window set by the consumption mode. reduceRequirements then consumes those
 * lists in an order the mode decides. The useWithdrawal flag picks the direction: true moves
 * withdrawal back to planned, false moves planned to withdrawal.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each pass of the delivery loop overwrites the per-line fields, so one instance handles one
 * delivery at a time. The private helpers are meaningful only after FinishOutBoundDelivery has set
 * those fields.
 */
public class Reduction extends EntityContextAction {
	private Long materialId = 0L;
	private Long plantId = 0L;
	private BKCalendar calendar;
	/**
	 * Taken from the material-plant record. Mode 0 looks back 999 calendar steps, 1 looks back
	 * only, 2 looks back then forward, 3 looks forward only and 4 looks forward then back. Any
	 * other value consumes only same-date requirements.
	 */
	private int consumptionMode = 0;
	/**
	 * Number of plant calendar steps the backward window reaches before the reference date; modes
	 * 1, 2 and 4 use it.
	 */
	private int converseConsumptionPeriod = 0;
	/**
	 * Number of plant calendar steps the forward window reaches after the reference date; modes 2,
	 * 3 and 4 use it.
	 */
	private int aheadConsumptionPeriod = 0;
	/**
	 * Plant calendar days of day type 0 in ascending order, passed to moveDay when the window
	 * bounds are shifted.
	 */
	private List<BKCalendar> calendarDays;
	/**
	 * Read by both collectRequirements and reduceByMode, so the query filter and the reduction
	 * direction always agree.
	 */
	private boolean useWithdrawal = false;

	public Reduction(RichDocumentContext context) {
		super(context);
	}

	public void FinishOutBoundDelivery(boolean useWithdrawal) throws Throwable {
		DebugUtil.info("开始消减计算！！");
		SD_OutboundDelivery outboundDelivery = SD_OutboundDelivery.parseEntity(_context);
		this.useWithdrawal = useWithdrawal;
		// Return deliveries leave requirements untouched.
		if (outboundDelivery.getIsReturnDelivery() == 1) {
			return;
		} else {
			List<ESD_OutboundDeliveryDtl> outboundDeliveryDtls = outboundDelivery.esd_outboundDeliveryDtls();
			for (ESD_OutboundDeliveryDtl outboundDeliveryDtl : outboundDeliveryDtls) {
				materialId = outboundDeliveryDtl.getMaterialID();
				plantId = outboundDeliveryDtl.getPlantID();
				EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(_context).SOID(materialId)
						.PlantID(plantId).load();
				// A line takes part only if its material-plant record exists and has MRP status 1.
				if (materialPlant == null || materialPlant.getStatus_MRP() != 1) {
					continue;
				}
				int requirementReduction = getRequirementReduction(
						outboundDeliveryDtl.getRequirementTypeID());
				// A line is reduced only when its requirement class has a positive reduction flag
				// and the line has a move type.
				if (requirementReduction <= 0 || outboundDeliveryDtl.getMoveTypeID() <= 0) {
					continue;
				}
				Long date = outboundDeliveryDtl.getMaterialAvailabilityDate();
				BigDecimal quantity = outboundDeliveryDtl.getBaseQuantity();
				// Lines with a zero or negative quantity, and lines without goods movement, are
				// skipped.
				if (quantity.compareTo(BigDecimal.ZERO) <= 0
						|| outboundDeliveryDtl.getIsNoGoodsMovement() == 1) {
					continue;
				}
				// The material availability date is the reference date from which both consumption
				// windows are measured.
				calendar = new BKCalendar(date);
				BK_Plant plantInfo = BK_Plant.load(_context, plantId);
				if (plantInfo == null) {
					continue;
				}
				// The calendar is reloaded for each line because each line carries its own plant.
				calendarDays = loadPlantCalendar(plantInfo, 0);
				// 计算消耗模式、前消耗期间、后消耗期间
				if (materialPlant != null) {
					consumptionMode = materialPlant.getPPConsuptionMode();
					converseConsumptionPeriod = materialPlant.getPPConverseConsuptionPeriod();
					aheadConsumptionPeriod = materialPlant.getPPAheadConsuptionPeriod();
				}
				// The consumption settings must be assigned before this call, because the collect
				// and reduce steps read them from the fields.
				reduceQuantity(quantity);
			}
		}
	}

	/**
	 * Returns the requirement class's reduction flag for a requirement type. It returns 0 when the
	 * type ID or its class ID is not positive.
	 */
	private int getRequirementReduction(Long requirementTypeId) throws Throwable {
		int need_reduce = 0;
		if (requirementTypeId <= 0) {
			return need_reduce;
		} else {
			Long requirementClassId = EPP_RequirementType.load(_context, requirementTypeId)
					.getPPRequirementClassID();
			if (requirementClassId <= 0) {
				return need_reduce;
			}
			need_reduce = EPP_RequirementClass.load(_context, requirementClassId)
					.getRequirementRedution();
		}
		return need_reduce;
	}

	private void reduceQuantity(BigDecimal quantity) throws Throwable {
		List<EPP_PlanIndependentRequire> aheadRequire = new ArrayList<EPP_PlanIndependentRequire>();
		List<EPP_PlanIndependentRequire> laterRequire = new ArrayList<EPP_PlanIndependentRequire>();
		List<EPP_PlanIndependentRequire> sameDateRequire = new ArrayList<EPP_PlanIndependentRequire>();

		// Reduction stops only when the query returns null. An empty list falls through and
		// changes nothing.
		if (!collectRequirements(aheadRequire, sameDateRequire, laterRequire)) {
			return;
		}

		reduceRequirements(aheadRequire, sameDateRequire, laterRequire, quantity);
	}

	/**
	 * Same-date requirements are consumed first, and only the remainder moves on to the other
	 * lists. For example, in mode 2 with quantity 50: same-date planned 20 leaves 30, an earlier
	 * requirement with 10 leaves 20, and later requirements absorb the rest. Any amount left after
	 * the last list is dropped.
	 */
	private void reduceRequirements(List<EPP_PlanIndependentRequire> aheadRequire,
			List<EPP_PlanIndependentRequire> sameDateRequire,
			List<EPP_PlanIndependentRequire> laterRequire,
			BigDecimal quantity) throws Throwable {
		// 处理当前日期的独立需求
		quantity = reduceByMode(sameDateRequire, quantity);
		if (quantity.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}

		if (consumptionMode == 0 || consumptionMode == 1) {
			reduceByMode(aheadRequire, quantity);
		} else if (consumptionMode == 2) {
			quantity = reduceByMode(aheadRequire, quantity);
			if (quantity.compareTo(BigDecimal.ZERO) > 0) {
				reduceByMode(laterRequire, quantity);
			}
		} else if (consumptionMode == 3) {
			reduceByMode(laterRequire, quantity);
		} else if (consumptionMode == 4) {
			quantity = reduceByMode(laterRequire, quantity);
			if (quantity.compareTo(BigDecimal.ZERO) > 0) {
				reduceByMode(aheadRequire, quantity);
			}
		}
	}

	private BigDecimal reduceByMode(List<EPP_PlanIndependentRequire> requires,
			BigDecimal quantity) throws Throwable {
		if (useWithdrawal) {
			return reduceWithdrawal(requires, quantity);
		} else {
			return reducePlanned(requires, quantity);
		}
	}

	/**
	 * Moves up to quantity from the first requirement's withdrawal quantity back to its planned
	 * quantity, then returns what is left. Example: withdrawal 10 and planned 5 with quantity 4
	 * give planned 9, withdrawal 6 and a return of 0. With quantity 15 the same requirement ends
	 * at planned 15 and withdrawal 0, and 5 is returned.
	 */
	private BigDecimal reduceWithdrawal(List<EPP_PlanIndependentRequire> requires,
			BigDecimal quantity) throws Throwable {
		// 只处理第一条独立需求
		Iterator<EPP_PlanIndependentRequire> iterator = requires.iterator();
		if (iterator.hasNext()) {
			EPP_PlanIndependentRequire require = iterator.next();
			// The new values are computed from the list entry but written to this freshly loaded
			// copy, which is the one saved.
			EPP_PlanIndependentRequire planIndependentRequire = EPP_PlanIndependentRequire
					.load(_context, require.getOID());

			BigDecimal plannedQuantity = require.getPlannedQuantity();
			BigDecimal withdrawalQuantity = require.getWithdrawalQuantity();

			if (withdrawalQuantity.compareTo(quantity) > 0) {
				plannedQuantity = plannedQuantity.add(quantity);
				withdrawalQuantity = withdrawalQuantity.subtract(quantity);
				quantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
				return quantity;
			} else if (withdrawalQuantity.compareTo(quantity) < 0) {
				plannedQuantity = plannedQuantity.add(withdrawalQuantity);
				quantity = quantity.subtract(withdrawalQuantity);
				withdrawalQuantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
			} else {
				quantity = BigDecimal.ZERO;
				plannedQuantity = plannedQuantity.add(withdrawalQuantity);
				withdrawalQuantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
				return quantity;
			}
		}
		return quantity;
	}

	/**
	 * Walks the requirements in list order, moving quantity from planned to withdrawal until it is
	 * used up, and returns the unconsumed part. Example: planned 30 then 40 with quantity 50. The
	 * first becomes planned 0 with withdrawal raised by 30, leaving 20. The second becomes planned
	 * 20 with withdrawal raised by 20, and 0 is returned.
	 */
	private BigDecimal reducePlanned(List<EPP_PlanIndependentRequire> requires,
			BigDecimal quantity) throws Throwable {
		for (EPP_PlanIndependentRequire require : requires) {
			EPP_PlanIndependentRequire planIndependentRequire = EPP_PlanIndependentRequire
					.load(_context, require.getOID());

			BigDecimal plannedQuantity = require.getPlannedQuantity();
			BigDecimal withdrawalQuantity = require.getWithdrawalQuantity();

			if (plannedQuantity.compareTo(quantity) > 0) {
				plannedQuantity = plannedQuantity.subtract(quantity);
				withdrawalQuantity = withdrawalQuantity.add(quantity);
				quantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
				return quantity;
			} else if (plannedQuantity.compareTo(quantity) < 0) {
				quantity = quantity.subtract(plannedQuantity);
				withdrawalQuantity = withdrawalQuantity.add(plannedQuantity);
				plannedQuantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
			} else {
				quantity = BigDecimal.ZERO;
				withdrawalQuantity = withdrawalQuantity.add(plannedQuantity);
				plannedQuantity = BigDecimal.ZERO;
				planIndependentRequire.setPlannedQuantity(plannedQuantity);
				planIndependentRequire.setWithdrawalQuantity(withdrawalQuantity);
				save(planIndependentRequire, "PP_PlannedIndependentRequirement");
				return quantity;
			}
		}
		return quantity;
	}

	/**
	 * Fills the three lists from active requirements for the current material and plant. When
	 * useWithdrawal is set it keeps only those with a positive withdrawal quantity, otherwise
	 * those with a positive planned quantity. Requirements dated exactly on the reference date go
	 * to the same-date list whatever the mode; the others are kept only inside the window bounds.
	 */
	private boolean collectRequirements(List<EPP_PlanIndependentRequire> aheadRequire,
			List<EPP_PlanIndependentRequire> sameDateRequire,
			List<EPP_PlanIndependentRequire> laterRequire) throws Throwable {
		// Clones keep the reference calendar unchanged, so the comparisons below still use the
		// original date.
		BKCalendar aheadCalendar = calendar.clone();
		BKCalendar laterCalendar = calendar.clone();
		// In a mode that leaves one side unshifted, that bound equals the reference date. The
		// strict comparisons below then leave that list empty; mode 3, for example, yields no
		// earlier requirements.
		shiftCalendarRange(aheadCalendar, laterCalendar);

		Long aheadDate = aheadCalendar.getDateLong();
		Long laterDate = laterCalendar.getDateLong();

		List<EPP_PlanIndependentRequire> planIndependentRequires = null;
		if (useWithdrawal) {
			planIndependentRequires = EPP_PlanIndependentRequire.loader(_context)
					.MaterialID(materialId).PlantID(plantId).IsActive(1)
					.WithdrawalQuantity(">", BigDecimal.ZERO).loadList();
		} else {
			planIndependentRequires = EPP_PlanIndependentRequire.loader(_context)
					.MaterialID(materialId).PlantID(plantId).IsActive(1)
					.PlannedQuantity(">", BigDecimal.ZERO).loadList();
		}

		if (planIndependentRequires == null) {
			return false;
		}

		for (EPP_PlanIndependentRequire requirement : planIndependentRequires) {
			Long requireDate = requirement.getRequirementDate();
			if (requireDate.compareTo(calendar.getDateLong()) == 0) {
				sameDateRequire.add(requirement);
				continue;
			}
			if (requireDate.compareTo(calendar.getDateLong()) > 0
					&& requireDate.compareTo(laterDate) <= 0) {
				// Later requirements are kept earliest first, so the nearest future demand is
				// consumed first.
				insertRequirementSorted(laterRequire, requirement, 1);
				continue;
			}
			if (requireDate.compareTo(calendar.getDateLong()) < 0
					&& requireDate.compareTo(aheadDate) >= 0) {
				// Earlier requirements are kept latest first, so consumption walks backwards from
				// the reference date.
				insertRequirementSorted(aheadRequire, requirement, -1);
			}
		}
		return true;
	}

	/**
	 * Moves the two window bounds through the plant calendar by the configured periods. A mode
	 * outside 0 to 4 moves neither bound.
	 */
	private void shiftCalendarRange(BKCalendar aheadCalendar, BKCalendar afterCalendar) throws Throwable {
		if (consumptionMode == 0) {
			aheadCalendar.moveDay(-999, calendarDays);
		} else if (consumptionMode == 1) {
			aheadCalendar.moveDay(converseConsumptionPeriod * -1, calendarDays);
		} else if (consumptionMode == 2) {
			aheadCalendar.moveDay(converseConsumptionPeriod * -1, calendarDays);
			afterCalendar.moveDay(aheadConsumptionPeriod, calendarDays);
		} else if (consumptionMode == 3) {
			afterCalendar.moveDay(aheadConsumptionPeriod, calendarDays);
		} else if (consumptionMode == 4) {
			aheadCalendar.moveDay(converseConsumptionPeriod * -1, calendarDays);
			afterCalendar.moveDay(aheadConsumptionPeriod, calendarDays);
		}
	}

	/**
	 * Inserts in ascending date order for direction 1 and descending order for -1, placing the new
	 * entry before any existing entry with an equal date. Example: descending list 5, 3 with new
	 * date 4. The scan passes 5, stops at 3 and inserts at index 1, giving 5, 4, 3. Any other
	 * direction adds nothing.
	 */
	private void insertRequirementSorted(List<EPP_PlanIndependentRequire> requirements,
			EPP_PlanIndependentRequire requirement, int direction) throws Throwable {
		int size = requirements.size();
		if (direction == 1) {
			int i = 0;
			while (i < size && requirement.getRequirementDate()
					.compareTo(requirements.get(i).getRequirementDate()) > 0) {
				i++;
			}
			requirements.add(i, requirement);
		} else if (direction == -1) {
			int i = 0;
			while (i < size && requirement.getRequirementDate()
					.compareTo(requirements.get(i).getRequirementDate()) < 0) {
				i++;
			}
			requirements.add(i, requirement);
		}
	}
	
	/**
	 * Returns the plant's calendar days of the given day type as BKCalendar entries sorted
	 * ascending. A null query result yields an empty list.
	 */
	private List<BKCalendar> loadPlantCalendar(BK_Plant plantInfo, int DayType) throws Throwable {
		List<BKCalendar> calendarDays = new ArrayList<BKCalendar>();
		List<BK_CalendarDay> bkCalendarDays = null;
		bkCalendarDays = BK_CalendarDay.loader(_context)
				.SOID(plantInfo.getPlantCalendarID()).DayType(DayType).loadList();
		if (bkCalendarDays != null) {
			for (BK_CalendarDay calendarDay : bkCalendarDays) {
				insertCalendarSorted(calendarDays, new BKCalendar(calendarDay.getDBDate()));
			}
		}
		return calendarDays;
	}
	/**
	 * Scans from the end while existing dates are greater than or equal to the new date, then
	 * inserts just after the last earlier date, keeping ascending order. For input that is already
	 * sorted, each insert is a plain append.
	 */
	private void insertCalendarSorted (List<BKCalendar> calendars, BKCalendar calendar) {
		Long date = calendar.getDateLong();
		int size = calendars.size();
		int i = size - 1;
		while (i >= 0 && calendars.get(i).getDateLong().compareTo(date) >= 0) {			
			i--;
		}
		if (i == size - 1) {
			calendars.add(calendar);
		} else {			
			calendars.add(i + 1, calendar);
		}
	}
}
