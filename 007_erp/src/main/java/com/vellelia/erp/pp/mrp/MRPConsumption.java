/*
 * Offsets demand against available units of the same consumption group inside a date window set by
 * the consumption mode. For each eligible demand, run sets reductionDate to the demand's
 * availability date and widens the window with moveDates over the rest-day list. classifyUnits
 * sorts matching available units into same-day, earlier and later lists, and consume draws the
 * demand quantity from them in mode order. Available units are reduced in place, and emptied units
 * get NoMRP 2, which classifyUnits skips for later demands. The demand unit's own quantity is not
 * changed.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MRPConsumption {
	public MRPConsumption() { // 以默认配置构造的MRPConsumption

	}

	public MRPConsumption(int consumptionMode, int backwardPeriod, int forwardPeriod, List<BKCalendar> restDays) {
		this.consumptionMode = consumptionMode;
		this.backwardPeriod = backwardPeriod;
		this.forwardPeriod = forwardPeriod;
		this.restDays = restDays;
	}

	/**
	 * Takes mode and backward and forward day counts from the material plant view.
	 */
	public MRPConsumption(EGS_Material_Plant materialPlant, List<BKCalendar> restDays) throws Throwable { // 以物料工厂视图中的消耗配置构建的MRPConsumption
		this.consumptionMode = materialPlant.getConsuptionMode();
		this.backwardPeriod = materialPlant.getConverseConsuptionDays();
		this.forwardPeriod = materialPlant.getAheadConsuptionDays();
		this.restDays = restDays;
	}

	/**
	 * 0 looks back 999 days as counted by moveDay, 1 back only, 2 back then forward, 3 forward
	 * only, 4 forward then back; any other value consumes same-day units only.
	 */
	int consumptionMode = 0; // 消耗模式

	public int getConsumptionMode() {
		return consumptionMode;
	}

	public void setConsumptionMode(int consumptionMode) {
		this.consumptionMode = consumptionMode;
	}

	/**
	 * Days moved backward from the demand date in modes 1, 2 and 4.
	 */
	int backwardPeriod = 0;

	public int getBackwardPeriod() {
		return backwardPeriod;
	}

	public void setBackwardPeriod(int backwardPeriod) {
		this.backwardPeriod = backwardPeriod;
	}

	/**
	 * Days moved forward from the demand date in modes 2, 3 and 4.
	 */
	int forwardPeriod = 0;

	/**
	 * Demand date being offset; run resets it for each demand, and classifyUnits compares against
	 * it.
	 */
	BKCalendar reductionDate;

	private List<BKCalendar> restDays;

	public int getForwardPeriod() {
		return forwardPeriod;
	}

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
	 * 
	 * @param avaList       可使用的单元
	 * @param demandMRPList 需求单元列表
	 * @throws Throwable
	 */
	public void run(List<MRPUnit> avaList, List<MRPUnit> demandMRPList) throws Throwable {
		// There is nothing to offset when either list is empty.
		if (avaList.size() == 0 || demandMRPList.size() == 0) {
			return;
		}
		BKCalendar begin, end;
		for (MRPUnit demand : demandMRPList) {
			// Skips demands already excluded (NoMRP 1 or more), demands with no consumption group,
			// and type-4 demands with direction 1; && binds tighter than ||, so the last test is
			// the pair together.
			if (demand.getNoMRP() >= 1 || demand.getConsID() <= 0 || demand.getType() == 4 && demand.getDirection() == 1) {
				continue;
			}
			this.reductionDate = new BKCalendar(demand.getAvaDate());
			// begin and end are clones, so moving them leaves reductionDate at the demand date.
			begin = this.reductionDate.clone();
			end = this.reductionDate.clone();
			this.moveDates(begin, end);
			this.classifyUnits(avaList,begin.getDateLong(),end.getDateLong(),demand);
			this.consume(demand.getQty());
		}

	}
	/**
	 * Rebuilt for each demand: same-day units in list order, and earlier and later units each
	 * ordered nearest date first.
	 */
	private List<MRPUnit> sameDateUnits ;
	private List<MRPUnit> earlierUnits  ;
	private List<MRPUnit> laterUnits    ;
	private void classifyUnits(List<MRPUnit> avaList, Long begin, Long end , MRPUnit demand) {
		//初始化
		sameDateUnits = new ArrayList<MRPUnit>();
		earlierUnits  = new ArrayList<MRPUnit>();
		laterUnits    = new ArrayList<MRPUnit>();
		Long aimDate ;
		for(MRPUnit ava:avaList){
			if(ava.getConsID()<=0){
				continue;
			}
			if(ava.getNoMRP()>=1){
				continue;
			}
			if(ava.getConsID() !=demand.getConsID()){
				continue;
			}
			// ConsID2 limits which demand types a unit may cover: 1 allows types 3 and 4, 2 only
			// type 5, 3 types 3, 4 and 5; other values add no limit.
			if(ava.getConsID2()==1  && !(demand.getType()==3 || demand.getType() ==4)){
				continue;
			}
			if(ava.getConsID2() ==2 && !(demand.getType() == 5)){
				continue;
			}
			if(ava.getConsID2()==3 && !(demand.getType() == 3 || demand.getType() ==4 || demand.getType() ==5)){
				continue;
			}
			if(ava.getQty().compareTo(BigDecimal.ZERO)<=0){
				continue;
			}
			aimDate = ava.getAvaDate() ;
			// Units outside the window are dropped; the window bounds begin and end are both
			// inclusive.
			if(aimDate.compareTo(this.reductionDate.getDateLong())==0) {
				this.sameDateUnits.add(ava);
			} else if(aimDate.compareTo(this.reductionDate.getDateLong())<0 && aimDate.compareTo(begin)>=0){
				insertSorted(earlierUnits,ava,-1);
			} else if(aimDate.compareTo(this.reductionDate.getDateLong())>0 && aimDate.compareTo(end)<=0) {
				insertSorted(laterUnits,ava,1);
			}
		}
	}

	private void consume(BigDecimal qty) {
		if(qty.compareTo(BigDecimal.ZERO)<=0) {
			return;
		}
		//处理当日
		qty = consumeFrom(qty,this.sameDateUnits);
		if(qty.compareTo(BigDecimal.ZERO)<=0) {
			return;
		}
		// 识别消耗模式
		if (this.consumptionMode == 0 || this.consumptionMode == 1) {
			qty = consumeFrom(qty, this.earlierUnits);
		} else if (this.consumptionMode == 3) {
			qty = consumeFrom(qty, this.laterUnits);
		} else if (this.consumptionMode == 2) {
		    qty = consumeFrom(qty, this.earlierUnits);
		    if(qty.compareTo(BigDecimal.ZERO)<=0) {
				return;
			}
		    qty = consumeFrom(qty, this.laterUnits);
		} else if (this.consumptionMode == 4) {
			qty = consumeFrom(qty, this.laterUnits);
			if(qty.compareTo(BigDecimal.ZERO)<=0) {
				return;
			}
			qty = consumeFrom(qty, this.earlierUnits);
		}
	}

	/**
	 * Consumes units in list order until qty is covered and returns what is left. For a need of 10
	 * against units of 4 and 8, the first becomes 0 with NoMRP 2, the second keeps 2, and 0 is
	 * returned.
	 */
	private BigDecimal consumeFrom(BigDecimal qty,List<MRPUnit> unitList) {
		BigDecimal avaQty ;
		for (MRPUnit unit : unitList) {
			// 以下部分为分别消耗路条目
			avaQty = unit.getQty();
			if (avaQty.compareTo(qty) > 0) {// 路条目现有量大于需求量
				unit.setQty(avaQty.subtract(qty));
				qty = BigDecimal.ZERO;
				break;
			} else if (avaQty.compareTo(qty) >= 0) {// 路条目现有量等于需求量
				unit.setQty(BigDecimal.ZERO);
				unit.setNoMRP(2);// 2：已抵扣
				qty = BigDecimal.ZERO;
				break;
			} else {// 路条目现有量小于需求量
				qty = qty.subtract(avaQty);
				unit.setQty(BigDecimal.ZERO);
				unit.setNoMRP(2);
			}
		}
		return qty;
	}

	private void moveDates(BKCalendar begin, BKCalendar end) {
		if (this.consumptionMode == 0) {
			begin.moveDay(-999, this.getRestDays());
		} else if (this.consumptionMode == 1) {
			begin.moveDay(0 - this.getBackwardPeriod(), this.getRestDays());
		} else if (this.consumptionMode == 2) {
			begin.moveDay(0 - this.getBackwardPeriod(), this.getRestDays());
			end.moveDay(this.getForwardPeriod(), this.getRestDays());
		} else if (this.consumptionMode == 3) {
			end.moveDay(this.getForwardPeriod(), this.getRestDays());
		} else if (this.consumptionMode == 4) {
			begin.moveDay(0-this.getBackwardPeriod(), this.getRestDays());
			end.moveDay(this.getForwardPeriod(), this.getRestDays());
		}
	}

	/**
	 * Linear insertion that places a unit ahead of existing units with the same date; ascending
	 * [3,5] plus a new 5 gives [3, new 5, 5]. Any step other than 1 or -1 adds nothing.
	 */
	private void insertSorted(List<MRPUnit> units, MRPUnit mrpUnit, int step) {
		int size = units.size(), i = 0;
		if (step == 1) {// 升序
			while (i < size) {
				if (mrpUnit.getAvaDate().compareTo(units.get(i).getAvaDate()) <= 0) {
					break;
				}
				i++;
			}
			units.add(i, mrpUnit);
		} else if (step == -1) {// 降序
			while (i < size) {
				if (mrpUnit.getAvaDate().compareTo(units.get(i).getAvaDate()) >= 0) {
					break;
				}
				i++;
			}
			units.add(i, mrpUnit);
		}
	}
}
