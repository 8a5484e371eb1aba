/*
 * Holds one routing operation's capacity demand for scheduling: the candidate capacity units, a
 * scheduled unit that must be one of them, the quantity still to process, and setup, per-piece
 * processing and teardown times held as BigDecimal. Scheduling code reads these durations and
 * writes back the computed start, process start, process end and end calendars, plus the actual
 * split count. The split-aware getters divide setup time and total processing time by
 * actualSplits, so that count must be set before they are called. Branch and return fields link
 * this unit to other CapacityRequirementUnit instances, and toString follows them only by
 * operation number.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.billentity.PP_ProductionOrder;
import com.vellelia.erp.pp.tool.calendar.Calendar;
import com.vellelia.yes.erp.message.MessageFacade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 工序需求
 * @see 指定物料的工序
 */
public class CapacityRequirementUnit {
	//==============================================================================================================原整型需求信息
	/**
	 * 工序编号
	 */
	private String operationNumber;

	/**
	 * 需求ID
	 */
	private int capacityRequirementID;

	/**
	 * 可能产生需求的能力
	 */
	private List<CapacityUnit> capacityUnitList;
	
	/**
	 * 计划能力=主能力
	 */
	private CapacityUnit scheduleCapacityUnit;
	
	/**
	 * Multiplied by the per-piece processing time in getProcessingTotalTime; the three-argument
	 * constructor never assigns it, so it stays zero there.
	 */
	private BigDecimal operationQuantity = BigDecimal.ZERO;
	
	//==============================================================================================================分拆数据，用于计算
	/**
	 * 上道工序的时间
	 */
	private Calendar realDate;
	/**
	 * 实际开始时间
	 */
	private Calendar actualStart;
	/**
	 * 准备总时间
	 */
	private BigDecimal setupTime;
	/**
	 * 单次准备
	 */
	private boolean singleSetup;
	/**
	 * 工序处理实际开始时间
	 */
	private Calendar actualProcessStart;
	
	/**
	 * 单件总处理时间
	 */
	private BigDecimal processingTime;
	/**
	 * 工序处理实际完成时间
	 */
	private Calendar actualProcessEnd;
	/**
	 * 拆卸总时间
	 */
	private BigDecimal teardownTime;
	/**
	 * 工序实际完成时间
	 */
	private Calendar actualEnd;
	
	/**
	 * 是否需要拆分
	 */
	private boolean requiredSplit;
	/**
	 * 工序设置的最大拆分数
	 */
	private int maxSplit;
	/**
	 * 工序设置的经济拆分时间
	 */
	private int economicalSplitTime;
	/**
	 * 实际拆分数量
	 */
	private BigDecimal actualSplits;
	
	/**
	 * 分支工序
	 */
	private CapacityRequirementUnit branchCapacityRequirementUnit;
	/**
	 * 返回工序
	 */
	private CapacityRequirementUnit returnCapacityRequirementUnit;
	
	/**
	 * 构造分支工序和返回工序
	 * @param operationNumber
	 * @param branchCapacityRequirementUnit
	 * @param returnCapacityRequirementUnit
	 */
	public CapacityRequirementUnit(String operationNumber,
			CapacityRequirementUnit branchCapacityRequirementUnit,
			CapacityRequirementUnit returnCapacityRequirementUnit) {
		// Only the number and the two links are set, so the capacity list, the times and
		// actualSplits stay null; the time getters need one of the fuller constructors.
		this.operationNumber = operationNumber;
		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
	}
	
	/**
	 * The routing row supplies the operation number, and its quantity comes from
	 * calculateOperationQuantity. Setup is always passed as single (true), and splitting is on
	 * only when getIsRequiredSplitting() returns exactly 1.
	 */
	public CapacityRequirementUnit(EPP_ProductionOrder_Routing routing, int capacityRequirementID, List<CapacityUnit> capacityUnitList, CapacityUnit scheduleCapacityUnit,
			int setupTime, int processingTime, int teardownTime, int maxSplit, int economicalSplitTime, CapacityRequirementUnit branchCapacityRequirementUnit,
			CapacityRequirementUnit returnCapacityRequirementUnit, PP_ProductionOrder ppOrder) throws Throwable {
		this(routing.getItemNo(), capacityRequirementID, capacityUnitList, scheduleCapacityUnit, calculateOperationQuantity(routing, ppOrder), setupTime, true, processingTime, teardownTime, routing.getIsRequiredSplitting() == 1,
			maxSplit, economicalSplitTime, branchCapacityRequirementUnit, returnCapacityRequirementUnit);
	}
	
	/**
	 * Returns zero only when the routing row carries both checked system statuses under object
	 * type "OVG". Otherwise it returns the process base quantity minus the confirmed base
	 * quantity, for example 100 - 30 = 70. Nothing clamps the difference, so a confirmed quantity
	 * above the base quantity gives a negative result.
	 */
	private static BigDecimal calculateOperationQuantity(EPP_ProductionOrder_Routing routing, PP_ProductionOrder ppOrder) throws Throwable {
		// The status lookup runs in the production order's document context, and the routing row's
		// OID is the object it checks.
		StatusFormula statusFormula = new StatusFormula(ppOrder.document.getContext());
		boolean xQuantity = statusFormula.hasSystemStatus("OVG", "I0009", routing.getOID());
		boolean xClosed = statusFormula.hasSystemStatus("OVG", "I0010", routing.getOID());
		if (xQuantity && xClosed) {
			return BigDecimal.ZERO;
		}

		return routing.getProcessBaseQuantity().subtract(routing.getConfirmBaseQuantity());
	}
	
	/**
	 * 构造单条能力,将单条能力转为数组处理
	 * @param operationNumber
	 * @param capacityRequirementID
	 * @param capacityUnit
	 * @param scheduleCapacityUnit
	 * @param operationQuantity
	 * @param setupTime
	 * @param singleSetup
	 * @param processingTime
	 * @param teardownTime
	 * @param requiredSplit
	 * @param maxSplit
	 * @param economicalSplitTime
	 * @param branchCapacityRequirementUnit
	 * @param returnCapacityRequirementUnit
	 * @throws Exception
	 */
	public CapacityRequirementUnit(String operationNumber, int capacityRequirementID, CapacityUnit capacityUnit, CapacityUnit scheduleCapacityUnit, BigDecimal operationQuantity,
		int setupTime, boolean singleSetup, int processingTime, int teardownTime, boolean requiredSplit, int maxSplit, int economicalSplitTime, CapacityRequirementUnit branchCapacityRequirementUnit,
		CapacityRequirementUnit returnCapacityRequirementUnit) throws Exception {
		// Wraps the single unit in a one-element list and delegates to the list constructor, which
		// copies it again. Validation passes only if scheduleCapacityUnit is null or equals this
		// unit by capacityID. A null capacityUnit becomes a null list element rather than an empty
		// list.
		this(operationNumber, capacityRequirementID, new ArrayList<CapacityUnit>(1) {
			// Needed because the anonymous subclass inherits Serializable from ArrayList.
			private static final long serialVersionUID = 1L;

			{
				this.add(capacityUnit);
			}
		}, scheduleCapacityUnit, operationQuantity, setupTime, singleSetup, processingTime, teardownTime, requiredSplit, maxSplit, economicalSplitTime, branchCapacityRequirementUnit,
			returnCapacityRequirementUnit);
	}

	/**
	 * @param operationNumber
	 * @param capacityRequirementID
	 * @param capacityUnitList
	 * @param operationQuantity
	 * @param setupTime
	 * @param processingTime
	 * @param teardownTime
	 * @throws Exception 
	 */
	public CapacityRequirementUnit(String operationNumber, int capacityRequirementID, List<CapacityUnit> capacityUnitList, CapacityUnit scheduleCapacityUnit, BigDecimal operationQuantity,
		int setupTime, boolean singleSetup, int processingTime, int teardownTime, boolean requiredSplit, int maxSplit, int economicalSplitTime, CapacityRequirementUnit branchCapacityRequirementUnit,
		CapacityRequirementUnit returnCapacityRequirementUnit) throws Exception {
		// 工序
		this.operationNumber = operationNumber;
		this.capacityRequirementID = capacityRequirementID;
		// 能力单元
		if (capacityUnitList != null) {
			// The caller's list is copied into a new ArrayList, so later changes to the caller's
			// list do not reach this unit; the CapacityUnit elements themselves are shared.
			this.capacityUnitList = new ArrayList<CapacityUnit>(capacityUnitList.size());
			this.capacityUnitList.addAll(capacityUnitList);
		} else {
			// A null list becomes an empty one, so capacityUnitList is never null after this
			// constructor; the branch/return constructor leaves it null.
			this.capacityUnitList = new ArrayList<CapacityUnit>();
		}
		this.scheduleCapacityUnit = scheduleCapacityUnit;
		this.operationQuantity = operationQuantity;
		// The int arguments become BigDecimal with scale 0, so later divisions choose their own
		// scale.
		this.setupTime = new BigDecimal(setupTime);
		this.singleSetup = singleSetup;
		this.processingTime = new BigDecimal(processingTime);
		this.teardownTime = new BigDecimal(teardownTime);

		this.requiredSplit = requiredSplit;
		this.maxSplit = maxSplit;
		this.economicalSplitTime = economicalSplitTime;

		// 初始值为1的分拆拆分
		this.actualSplits = BigDecimal.ONE;

		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
		// Validation runs last because it reads capacityUnitList, which must already be filled; on
		// failure the constructor throws and the object is never handed out.
		validateScheduleUnit();
	}

	/**
	 * 计划能力必须属于能力列表
	 */
	private void validateScheduleUnit() throws Exception {
		// contains uses CapacityUnit.equals, which compares capacityID only, so a different
		// instance with the same ID passes. A null scheduled unit skips the check entirely.
		if (scheduleCapacityUnit != null && !capacityUnitList.contains(scheduleCapacityUnit)) {
			MessageFacade.throwException("CAPACITYREQUIREMENTUNIT001");
		}
	}

	/**
	 * The setup, processing and teardown setters replace the stored totals directly;
	 * getSingleSetupTime, getProcessingTotalTime and getProcessingTime4Split read them at call
	 * time.
	 */
	public void setSetupTime(BigDecimal setupTime) {
		this.setupTime = setupTime;
	}

	public void setProcessingTime(BigDecimal processingTime) {
		this.processingTime = processingTime;
	}

	public void setTeardownTime(BigDecimal teardownTime) {
		this.teardownTime = teardownTime;
	}

	public CapacityRequirementUnit getBranchCapacityRequirementUnit() {
		return branchCapacityRequirementUnit;
	}

	public void setBranchCapacityRequirementUnit(CapacityRequirementUnit branchCapacityRequirementUnit) {
		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
	}

	public CapacityRequirementUnit getReturnCapacityRequirementUnit() {
		return returnCapacityRequirementUnit;
	}

	public void setReturnCapacityRequirementUnit(CapacityRequirementUnit returnCapacityRequirementUnit) {
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
	}

	/**
	 * The actual start and end, together with the process start and end, are written by the
	 * scheduling pass through these setters; clearData resets all four to null.
	 */
	public Calendar getActualStart() {
		return actualStart;
	}

	public void setActualStart(Calendar actualStart) {
		this.actualStart = actualStart;
	}

	public Calendar getActualProcessStart() {
		return this.actualProcessStart;
	}

	public void setActualProcessStart(Calendar actualProcessStart) {
		this.actualProcessStart = actualProcessStart;
	}

	public Calendar getActualProcessEnd() {
		return this.actualProcessEnd;
	}

	public void setActualProcessEnd(Calendar actualProcessEnd) {
		this.actualProcessEnd = actualProcessEnd;
	}

	public Calendar getActualEnd() {
		return actualEnd;
	}

	public void setActualEnd(Calendar actualEnd) {
		this.actualEnd = actualEnd;
	}

	public BigDecimal getActualSplits() {
		return actualSplits;
	}

	public boolean isSingleSetup() {
		return singleSetup;
	}

	public Calendar getRealDate() {
		return realDate;
	}

	public void setRealDate(Calendar realDate) {
		this.realDate = realDate;
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		// 实际拆分数量
		this.actualSplits = null;

		// 实际开始时间
		this.actualStart = null;
		// 工序处理实际开始时间
		this.actualProcessStart = null;

		// 工序处理实际完成时间
		this.actualProcessEnd = null;

		// 工序实际完成时间
		this.actualEnd = null;
	}

	/**
	 * clearData nulls actualSplits, so this must be called again before getSingleSetupTime or
	 * getProcessingTime4Split. A value of 0 makes their divisions throw ArithmeticException.
	 */
	public void setActualSplits(int actualSplits) {
		this.actualSplits = new BigDecimal(actualSplits);
	}

	public int getCapacityRequirementID() {
		return this.capacityRequirementID;
	}

	public String getOperationNumber() {
		return operationNumber;
	}

	/**
	 * Returns the internal list, not a copy, so a caller's changes alter this unit and the
	 * schedule-unit membership check is not re-run.
	 */
	public List<CapacityUnit> getCapacityUnitList() {
		return capacityUnitList;
	}

	public CapacityUnit getScheduleCapacityUnit() {
		return scheduleCapacityUnit;
	}

	public BigDecimal getOperationQuantity() {
		return operationQuantity;
	}

	/**
	 * 获取准备过程的总时间
	 * @return
	 */
	public BigDecimal getSetupTime() {
		return setupTime;
	}

	/**
	 * 获取单次准备时间
	 * @return
	 */
	public BigDecimal getSingleSetupTime() {
		// With single setup the whole setupTime is returned. Otherwise it is spread over the
		// splits to 6 decimals, half-up; for example, 100 over 3 splits gives 33.333333.
		if (this.singleSetup) {
			return this.setupTime;
		}
		return this.setupTime.divide(this.actualSplits, 6, RoundingMode.HALF_UP);
	}

	/**
	 * 获取加工的单件处理时间
	 * @return
	 */
	public BigDecimal getProcessingTime() {
		return this.processingTime;
	}

	/**
	 * 获取总的处理时间
	 * @return
	 */
	public BigDecimal getProcessingTotalTime() {
		// Per-piece time times quantity, for example 2.5 × 70 = 175.0. The result's scale is the
		// sum of both scales, and no rounding is applied.
		return this.processingTime.multiply(this.operationQuantity);
	}

	/**
	 * 获取总持续时间，当前返回固定值
	 * @return
	 */
	public BigDecimal getTotalDurationTime() {
		return new BigDecimal("123");
	}

	/**
	 * 拆分后的加工时间
	 * @return
	 */
	public BigDecimal getProcessingTime4Split() {
		//未拆
		if (BigDecimal.ONE.compareTo(this.actualSplits) == 0) {
			// The unsplit case returns the exact total. A split case divides to 6 decimals,
			// half-up, so 175 over 2 splits gives 87.500000.
			return this.getProcessingTotalTime();
		}
		//处理时间
		return this.getProcessingTotalTime().divide(this.actualSplits, 6, RoundingMode.HALF_UP);
	}

	/**
	 * 获取拆卸总时间
	 * @return
	 */
	public BigDecimal getTeardownTime() {
		return this.teardownTime;
	}

	/**
	 * 是否需要分解
	 * @return
	 */
	public boolean isRequiredSplit() {
		return this.requiredSplit;
	}

	/**
	 * 获取最大分解数
	 * @return
	 */
	public int getMaxSplit() {
		return this.maxSplit;
	}

	/**
	 * 获取经济分解时间
	 * @return
	 */
	public int getEconomicalSplitTime() {
		return this.economicalSplitTime;
	}

	/**
	 * A new quantity changes every later getProcessingTotalTime and getProcessingTime4Split
	 * result. A null value makes those multiplications throw.
	 */
	public void setOperationQuantity(BigDecimal operationQuantity) {
		this.operationQuantity = operationQuantity;
	}

	@Override
	public String toString() {
		// Produces a multi-line dump where every line ends with "\t\n". The embedded capacity
		// units print through their own toString.
		StringBuilder builder = new StringBuilder("工序需求信息:").append("\t\n");
		builder.append("工序编号:").append(this.operationNumber).append("\t\n");
		builder.append("需求ID:").append(this.capacityRequirementID).append("\t\n");
		builder.append("对下列能力产生需求:").append(this.capacityUnitList).append("\t\n");
		builder.append("计划能力:").append(this.scheduleCapacityUnit).append("\t\n");
		// 每个工序的基本数量
		builder.append("工序数量:").append(this.operationQuantity).append("\t\n");
		// 准备时间
		builder.append("准备时间:").append(this.setupTime).append("\t\n");
		// 处理时间
		builder.append("单件总处理时间:").append(this.processingTime).append("\t\n");
		// 拆卸时间
		builder.append("拆卸时间:").append(this.teardownTime).append("\t\n");
		// 是否需要分解
		builder.append("是否需要分解:").append(this.requiredSplit).append("\t\n");
		// The split settings and the actual split count are printed only for operations that
		// require splitting.
		if (this.requiredSplit) {
			// 最大分解数
			builder.append("工序设置的最大分解数:").append(this.maxSplit).append("\t\n");
			// 经济分解时间
			builder.append("工序设置的经济分解时间:").append(this.economicalSplitTime).append("\t\n");
			// 实际拆分数量
			builder.append("实际拆分数量:").append(this.actualSplits).append("\t\n");
		}

		builder.append("计算后的时间信息:").append("\t\n");
		// 实际开始时间
		builder.append("实际开始时间:").append(this.actualStart).append("\t\n");
		// 工序处理实际开始时间
		builder.append("工序处理实际开始时间:").append(this.actualProcessStart).append("\t\n");
		// 工序处理实际完成时间
		builder.append("工序处理实际完成时间:").append(this.actualProcessEnd).append("\t\n");
		// 实际结束时间
		builder.append("工序实际完成时间:").append(this.actualEnd).append("\t\n");

		builder.append("上道工序的时间:").append(this.realDate).append("\t\n");
		// 分支工序
		if (this.branchCapacityRequirementUnit != null) {
			// Linked operations are printed by operation number only, which keeps the dump from
			// recursing through linked units.
			builder.append("分支工序:").append(this.branchCapacityRequirementUnit.getOperationNumber()).append("\t\n");
		}
		// 返回工序
		if (this.returnCapacityRequirementUnit != null) {
			builder.append("返回工序:").append(this.returnCapacityRequirementUnit.getOperationNumber()).append("\t\n");
		}
		return builder.toString();
	}
}
