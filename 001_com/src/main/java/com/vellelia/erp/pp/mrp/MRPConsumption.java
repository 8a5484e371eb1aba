/*
 * Offsets requirement quantities against screened supply or demand units that share the
 * requirement's consumption ID, inside a date window around the requirement's availability date.
 * For each requirement, moveWindow widens the window by mode and period, collectUnits sorts
 * matching units into same-day, earlier and later lists, and consumeQuantity draws the quantity
 * from those lists in a mode-dependent order. Only the screened units are changed: their
 * quantities fall and they get NoMRP 2 once fully used. reductionDate and the three lists are
 * instance state rewritten for each requirement, so calls on one instance must not overlap.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MRPConsumption {
	public MRPConsumption() {

	}

	public MRPConsumption(int consumptionMode, int backwardPeriod, int forwardPeriod, List<BKCalendar> restDays) {
		this.consumptionMode = consumptionMode;
		this.backwardPeriod = backwardPeriod;
		this.forwardPeriod = forwardPeriod;
		this.restDays = restDays;
	}

	public MRPConsumption(int consumptionMode, int backwardPeriod, int forwardPeriod, BKCalendar reductionDate, List<BKCalendar> restDays) {
		this.consumptionMode = consumptionMode;
		this.backwardPeriod = backwardPeriod;
		this.forwardPeriod = forwardPeriod;
		this.reductionDate = reductionDate;
		this.restDays = restDays;
	}

	// 消耗方式
	int consumptionMode = 0;

	// get方法
	public int getConsumptionMode() {
		return consumptionMode;
	}

	// set方法
	public void setConsumptionMode(int consumptionMode) {
		this.consumptionMode = consumptionMode;
	}

	// 向前期间
	int backwardPeriod = 0;

	// get方法
	public int getBackwardPeriod() {
		return backwardPeriod;
	}

	// set方法
	public void setBackwardPeriod(int backwardPeriod) {
		this.backwardPeriod = backwardPeriod;
	}

	// 向后期间
	int forwardPeriod = 0;

	/**
	 * Centre of the window; consumption overwrites it for each requirement, replacing any value
	 * given to a constructor or setter.
	 */
	BKCalendar reductionDate;

	/**
	 * Non-working days passed to moveDay when the window edges are shifted.
	 */
	private List<BKCalendar> restDays = null;

	/**
	 * Filled by collectUnits: units on the reduction date, earlier units nearest first, and later
	 * units earliest first.
	 */
	private List<MRPUnit> yesMaDates;
	private List<MRPUnit> yesLiDates;
	private List<MRPUnit> afMaDates;

	// get方法
	public int getForwardPeriod() {
		return forwardPeriod;
	}

	// set方法
	public void setForwardPeriod(int forwardPeriod) {
		this.forwardPeriod = forwardPeriod;
	}

	public BKCalendar getReductionDate() {
		return reductionDate;
	}

	public void setReductionDate(BKCalendar reductionDate) {
		this.reductionDate = reductionDate;
	}

	public List<BKCalendar> getRestDays() {
		return restDays;
	}

	public void setRestDays(List<BKCalendar> restDays) {
		this.restDays = restDays;
	}

	/**
	 * Nothing happens when either list is empty. Requirements with NoMRP of 1 or more, with no
	 * positive consumption ID, or of type 4 with direction 1 are skipped.
	 */
	public void consumption(List<MRPUnit> ScreeningUnit, List<MRPUnit> requirementUnit) throws Throwable {
		if (ScreeningUnit.size() == 0 || requirementUnit.size() == 0) {
			return;
		}
		for (MRPUnit x : requirementUnit) {
			if (x.getNoMRP() >= 1) {
				continue;
			}
			if (x.getConsID() > 0) {
				if (x.getType() == 4 && x.getDirection() == 1) {
					continue;
				}
				// The window edges are clones, so moving them leaves reductionDate on the
				// requirement's own date.
				reductionDate = new BKCalendar(x.getAvaDate());
				BKCalendar beginDateString = reductionDate.clone();
				BKCalendar endDateString = reductionDate.clone();
				moveWindow(beginDateString, endDateString);
				collectUnits(ScreeningUnit, beginDateString.getDateLong(), endDateString.getDateLong(), x);
				consumeQuantity(x.getQty());
			}
		}
	}

	private void collectUnits(List<MRPUnit> ScreeningUnit, Long beginDate, Long endDate, MRPUnit UnitX) {
		yesMaDates = new ArrayList<MRPUnit>();
		yesLiDates = new ArrayList<MRPUnit>();
		afMaDates = new ArrayList<MRPUnit>();
		for (MRPUnit Unit : ScreeningUnit) {
			Long avaDate = Unit.getAvaDate();
			// ConsID2 limits which requirement types may use a unit: 1 allows types 3 and 4, 2
			// allows only type 5, 3 allows types 3 to 5, and any other value sets no limit; units
			// without a positive quantity never take part.
			if (Unit.getConsID() > 0 && Unit.getNoMRP() < 1 && Unit.getConsID() == UnitX.getConsID()
			// 消耗类参数用于控制在计算消耗时参与消耗的供需元素
					&& (Unit.getConsID2() != 1 || (UnitX.getType() == 3 || UnitX.getType() == 4))
					&& (Unit.getConsID2() != 2 || UnitX.getType() == 5)
					&& (Unit.getConsID2() != 3
							|| (UnitX.getType() == 3 || UnitX.getType() == 4 || UnitX.getType() == 5))
					&& Unit.getQty().compareTo(BigDecimal.ZERO) > 0) {
				// Earlier units must fall on or after the window start and later ones on or before
				// its end; same-day units keep their input order.
				if (avaDate.compareTo(reductionDate.getDateLong()) == 0) {
					yesMaDates.add(Unit);
				} else if (avaDate.compareTo(reductionDate.getDateLong()) < 0 && avaDate.compareTo(beginDate) >= 0) {
					insertSorted(yesLiDates, Unit, -1);
				} else if (avaDate.compareTo(reductionDate.getDateLong()) > 0 && avaDate.compareTo(endDate) <= 0) {
					insertSorted(afMaDates, Unit, 1);
				}
			}
		}
	}

	/**
	 * Same-day units are always used first. Modes 0 and 1 then go backward only, 3 forward only, 2
	 * backward then forward, and 4 forward then backward; any other mode uses only same-day units,
	 * and whatever quantity remains is dropped.
	 */
	private void consumeQuantity(BigDecimal qty) {
		if (qty.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		qty = consumeFrom(qty, yesMaDates);
		if (qty.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}
		if (consumptionMode == 0
				|| consumptionMode == 1) {
			qty = consumeFrom(qty, yesLiDates);
		} else if (consumptionMode == 3) {
			qty = consumeFrom(qty, afMaDates);
		} else if (consumptionMode == 2) {
			qty = consumeFrom(qty, yesLiDates);
			if (qty.compareTo(BigDecimal.ZERO) <= 0) {
				return;
			}
			qty = consumeFrom(qty, afMaDates);
		} else if (consumptionMode == 4) {
			qty = consumeFrom(qty, afMaDates);
			if (qty.compareTo(BigDecimal.ZERO) <= 0) {
				return;
			}
			qty = consumeFrom(qty, yesLiDates);
		}
	}

	/**
	 * Takes from units in list order until qty is covered. With qty 10 and units of 4 and 8, the
	 * first drops to 0 with NoMRP 2, leaving 6, and the second drops to 2. An exact match also
	 * zeroes the unit and marks it.
	 */
	private BigDecimal consumeFrom(BigDecimal qty, List<MRPUnit> dates) {
		for (MRPUnit Unit : dates) {
			BigDecimal consQtyValue = Unit.getQty();
			if (consQtyValue.compareTo(qty) > 0) {
				consQtyValue = consQtyValue.subtract(qty);
				qty = BigDecimal.ZERO;
				Unit.setQty(consQtyValue);
				break;
			} else if (consQtyValue.compareTo(qty) >= 0) {
				qty = BigDecimal.ZERO;
				Unit.setQty(BigDecimal.ZERO);
				Unit.setNoMRP(2);
				break;
			} else {
				qty = qty.subtract(consQtyValue);
				Unit.setQty(BigDecimal.ZERO);
				Unit.setNoMRP(2);
			}
		}
		return qty;
	}

	/**
	 * Mode 0 reaches back 999 days and leaves the end on the reduction date, so later units never
	 * qualify. Modes 2 and 4 open both sides by the two periods, and other modes keep a one-day
	 * window.
	 */
	private void moveWindow(BKCalendar beginDate, BKCalendar endDate) throws Throwable {
		if (consumptionMode == 0) {
			beginDate.moveDay(-999, restDays);
		} else if (consumptionMode == 1) {
			beginDate.moveDay(backwardPeriod * -1, restDays);
		} else if (consumptionMode == 2) {
			beginDate.moveDay(backwardPeriod * -1, restDays);
			endDate.moveDay(forwardPeriod, restDays);
		} else if (consumptionMode == 3) {
			endDate.moveDay(forwardPeriod, restDays);
		} else if (consumptionMode == 4) {
			beginDate.moveDay(backwardPeriod * -1, restDays);
			endDate.moveDay(forwardPeriod, restDays);
		}
	}

	/**
	 * order 1 inserts before the first unit whose date is not earlier, giving ascending dates;
	 * order -1 keeps descending dates, so inserting 4 into [5, 3] gives [5, 4, 3].
	 */
	private void insertSorted(List<MRPUnit> listDates, MRPUnit newDate, int order) {
		int size = listDates.size();
		if (order == 1) {
			int i = 0;
			for (i = 0; i < size; i++) {
				if (newDate.getAvaDate().compareTo(listDates.get(i).getAvaDate()) > 0) {
					continue;
				}
				break;
			}
			listDates.add(i, newDate);

		} else if (order == -1) {
			int i = 0;
			for (i = 0; i < size; i++) {
				if (newDate.getAvaDate().compareTo(listDates.get(i).getAvaDate()) < 0) {
					continue;
				}
				break;
			}
			listDates.add(i, newDate);
		}
	}

}
