/*
 * Holds one routing operation's capacity requirement for scheduling. It carries the quantity, the
 * setup, per-unit processing and teardown times, and the split settings. It also holds the
 * candidate capacity units, the one chosen for the plan, and links to branch and return
 * operations. The constructors chain down to the list-based one, which copies the capacity list
 * and checks that the planned capacity is in it. Split count and computed start and end times are
 * written back through setters, and the derived-time getters divide by that split count.
 */
package com.vellelia.erp.pp.crp.algorithm;

import com.vellelia.erp.billentity.EPP_ProductionOrder_Routing;
import com.vellelia.erp.pp.tool.calendar.Calendar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 工序信息封装类
 */
public class CapacityRequirementUnit {

	/**
	 * 构造函数,数据准备类使用
	 * @param epp_productionOrder_Routing 传入的工序的java对象
	 * @param capacityRequirementID 工序需求ID
	 * @param capacityUnitList 当前工序对应的所有的可能能力信息
	 * @param scheduleCapacityUnit 计划能力信息
	 * @param setupTime 准备时间
	 * @param processingTime 加工时间
	 * @param teardownTime 拆卸时间
	 * @param maxSplit 最大能被分割的数量
	 * @param economicalSplitTime 经济分割时间
	 * @param branchCapacityRequirementUnit 分支工序
	 * @param returnCapacityRequirementUnit 返回工序
	 */
	public CapacityRequirementUnit(EPP_ProductionOrder_Routing epp_productionOrder_Routing
			,int capacityRequirementID, List<CapacityUnit> capacityUnitList, CapacityUnit scheduleCapacityUnit, int setupTime
			,int processingTime, int teardownTime, int maxSplit, int economicalSplitTime
			,CapacityRequirementUnit branchCapacityRequirementUnit,CapacityRequirementUnit returnCapacityRequirementUnit)
			throws Throwable{
		// A status text containing CNF but not PCNF counts as fully confirmed and yields quantity
		// zero; the second test is needed because PCNF itself contains CNF. Otherwise the open
		// quantity is process quantity minus confirmed quantity, e.g. 100 − 40 = 60. singleSetup
		// is always passed as true here, and only a splitting flag of exactly 1 marks the
		// operation as splittable.
		this(epp_productionOrder_Routing.getProcessNo(),  capacityRequirementID
				, capacityUnitList, scheduleCapacityUnit
				, (epp_productionOrder_Routing.getSystemStatusText().contains("CNF") 
				&& !epp_productionOrder_Routing.getSystemStatusText().contains("PCNF"))? //当部分确认,不对工单状态进行判断
					BigDecimal.ZERO//如果当前的工单状态属于完全确认,那么工序的数量默认返回0,
				: epp_productionOrder_Routing.getProcessQuantity().//需要计算的工序的数量就设置为实际提供的数量
				subtract(epp_productionOrder_Routing.getConfirmQuantity())//减去当前的工序对应的确认的数量
				, setupTime
				, true,processingTime,teardownTime
				, (epp_productionOrder_Routing.getRequiredSplitting()==1)//值为1表示需要分割
				, maxSplit, economicalSplitTime
				, branchCapacityRequirementUnit,returnCapacityRequirementUnit);
	}

	/**
	 * 只包含工序编号及分支、返回工序的构造函数
	 * @param operationNumber 工序编号
	 * @param branchCapacityRequirementUnit 分支工序
	 * @param returnCapacityRequirementUnit 返回工序
	 */
	public CapacityRequirementUnit(String operationNumber, CapacityRequirementUnit branchCapacityRequirementUnit
			, CapacityRequirementUnit returnCapacityRequirementUnit) {
		// Only the number and the two links are set; the capacity list, planned capacity, times
		// and split count stay null and the quantity keeps its field default of zero, so the
		// derived-time getters work only after the setters supply those values.
		this.operationNumber = operationNumber;
		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
	}

	/**
	 * @param operationNumber 工序编号
	 * @param capacityRequirementID 工序需求ID
	 * @param capacityUnit 当前工序对应的能力信息
	 * @param scheduleCapacityUnit 计划能力信息
	 * @param operationQuantity 工序数量
	 * @param setupTime 准备时间
	 * @param singleSetup 准备开关
	 * @param processingTime 加工时间
	 * @param teardownTime 拆卸时间
	 * @param requiredSplit 标志,工序能否被分割
	 * @param maxSplit 最大能被分割的数量
	 * @param economicalSplitTime 经济分割时间
	 * @param branchCapacityRequirementUnit 分支工序
	 * @param returnCapacityRequirementUnit 返回工序
	 */
	public CapacityRequirementUnit(String operationNumber,int capacityRequirementID, CapacityUnit capacityUnit, CapacityUnit scheduleCapacityUnit
			, BigDecimal operationQuantity,int setupTime, boolean singleSetup,int processingTime, int teardownTime
			,boolean requiredSplit,int maxSplit, int economicalSplitTime
			,CapacityRequirementUnit branchCapacityRequirementUnit,CapacityRequirementUnit returnCapacityRequirementUnit)
			throws Exception{
		//以单个能力构造能力列表
		this(operationNumber,  capacityRequirementID
				, new ArrayList<CapacityUnit>(1){
					// The anonymous subclass declares serialVersionUID because ArrayList is
					// Serializable; the one-element list it builds is copied again by the list
					// constructor.
					private static final long serialVersionUID = 1L;
					{add(capacityUnit);}}, scheduleCapacityUnit, operationQuantity
				, setupTime, singleSetup
				, processingTime, teardownTime, requiredSplit, maxSplit, economicalSplitTime,
				branchCapacityRequirementUnit,returnCapacityRequirementUnit);
	}
	/**
	 * @param operationNumber 工序编号
	 * @param capacityRequirementID 工序需求ID
	 * @param capacityUnitList 当前工序对应的所有的可能能力信息
	 * @param scheduleCapacityUnit 计划能力信息
	 * @param operationQuantity 工序数量
	 * @param setupTime 准备时间
	 * @param singleSetup 准备开关
	 * @param processingTime 加工时间
	 * @param teardownTime 拆卸时间
	 * @param requiredSplit 标志,工序能否被分割
	 * @param maxSplit 最大能被分割的数量
	 * @param economicalSplitTime 经济分割时间
	 * @param branchCapacityRequirementUnit 分支工序
	 * @param returnCapacityRequirementUnit 返回工序
	 */
	public CapacityRequirementUnit(String operationNumber,int capacityRequirementID, List<CapacityUnit> capacityUnitList
			, CapacityUnit scheduleCapacityUnit, BigDecimal operationQuantity,int setupTime, boolean singleSetup
			,int processingTime, int teardownTime, boolean requiredSplit,int maxSplit, int economicalSplitTime
			,CapacityRequirementUnit branchCapacityRequirementUnit, CapacityRequirementUnit returnCapacityRequirementUnit)
			throws Exception{
		this.operationNumber = operationNumber;
		this.capacityRequirementID = capacityRequirementID;
		//复制能力列表
		if(null != capacityUnitList){
			this.capacityUnitList = new ArrayList<CapacityUnit>(capacityUnitList.size());
			this.capacityUnitList.addAll(capacityUnitList);
		}else{
			this.capacityUnitList = new ArrayList<CapacityUnit>();
		}
		this.scheduleCapacityUnit =scheduleCapacityUnit;
		this.operationQuantity = operationQuantity;
		// The int times become BigDecimal so later divisions can keep six decimal places; the
		// setters below accept fractional values directly.
		this.setupTime = new BigDecimal(setupTime);
		this.singleSetup = singleSetup;
		this.processingTime = new BigDecimal(processingTime);
		this.teardownTime = new BigDecimal(teardownTime);
		this.requiredSplit = requiredSplit;
		this.maxSplit = maxSplit;
		this.economicalSplitTime = economicalSplitTime;
		/**
		 * 默认是不分割
		 */
		this.actualSplits = BigDecimal.ONE;
		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
		//校验
		validateScheduleCapacityUnit();
	}
	
	/**
	 * A null planned capacity is accepted. Otherwise contains relies on CapacityUnit.equals, which
	 * compares capacityID only, so a different instance with the same ID passes, while an absent
	 * one aborts construction with an exception.
	 */
	private void validateScheduleCapacityUnit() throws Exception {
		if(null != scheduleCapacityUnit){//计划能力必须在当前的能力列表中
			if(!capacityUnitList.contains(scheduleCapacityUnit)){
				throw new Exception("计划的能力错误");
			}
		}
		
	}

	private int capacityRequirementID;
	
	private String operationNumber;
	private List<CapacityUnit> capacityUnitList;
	private CapacityUnit scheduleCapacityUnit;
	/**
	 * The zero default matters only for the three-argument constructor, which never assigns the
	 * quantity.
	 */
	private BigDecimal operationQuantity=BigDecimal.ZERO;
	private BigDecimal setupTime;
	/**
	 * When true, getSingleSetupTime returns the whole setupTime; when false it spreads setupTime
	 * evenly over actualSplits.
	 */
	private boolean singleSetup;
	private BigDecimal processingTime;
	private BigDecimal teardownTime;
	private boolean requiredSplit;
	private int maxSplit;
	private int economicalSplitTime;
	/**
	 * Divisor for getSingleSetupTime and getProcessingTime4Split. It is ONE after the full
	 * constructors, null after the three-argument constructor or clearData, and must be set again
	 * with setActualSplits before those getters run.
	 */
	private BigDecimal actualSplits;

	/**
	 * The getters, setters and toString only read or replace these references and never walk
	 * further along them.
	 */
	private CapacityRequirementUnit branchCapacityRequirementUnit;
	private CapacityRequirementUnit returnCapacityRequirementUnit;
	private Calendar actualStart;
	private Calendar actualProcessStart;
	private Calendar actualProcessEnd;
	private Calendar actualEnd;
	private Calendar realDate;
	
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
	public void setBranchCapacityRequirementUnit(
			CapacityRequirementUnit branchCapacityRequirementUnit) {
		this.branchCapacityRequirementUnit = branchCapacityRequirementUnit;
	}
	public CapacityRequirementUnit getReturnCapacityRequirementUnit() {
		return returnCapacityRequirementUnit;
	}
	public void setReturnCapacityRequirementUnit(
			CapacityRequirementUnit returnCapacityRequirementUnit) {
		this.returnCapacityRequirementUnit = returnCapacityRequirementUnit;
	}
	public Calendar getActualStart() {
		return actualStart;
	}
	public void setActualStart(Calendar actualStart) {
		this.actualStart = actualStart;
	}
	public Calendar getActualProcessStart() {
		return actualProcessStart;
	}
	public void setActualProcessStart(Calendar actualProcessStart) {
		this.actualProcessStart = actualProcessStart;
	}
	public Calendar getActualProcessEnd() {
		return actualProcessEnd;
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
	 * 清空拆分数量和计算后的时间信息,保留realDate
	 */
	public void clearData() {
		// actualSplits becomes null rather than ONE, unlike the constructor default.
		actualSplits = null;
		actualStart = null;
		actualProcessStart = null;
		actualProcessEnd = null;
		actualEnd = null;
	}
	/**
	 * A value of zero makes getProcessingTime4Split, and getSingleSetupTime when singleSetup is
	 * false, throw ArithmeticException on division; a value of 1 leaves the processing total
	 * undivided.
	 */
	public void setActualSplits(int actualSplits) {
		this.actualSplits = new BigDecimal(actualSplits);
	}
	public int getCapacityRequirementID() {
		return capacityRequirementID;
	}
	public String getOperationNumber() {
		return operationNumber;
	}
	/**
	 * Returns the internal list itself, so a caller's edits change this unit's candidate
	 * capacities.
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
	public BigDecimal getSetupTime() {
		return setupTime;
	}
	/**
	 * 单次准备时间,非单次准备时按实际拆分数量平均
	 * @return
	 */
	public BigDecimal getSingleSetupTime() {
		// Example: setupTime 600 with 4 splits gives 600 / 4 = 150.000000 when singleSetup is
		// false, and 600 when it is true; the entity constructor always sets singleSetup true.
		if(singleSetup){
			return setupTime;
		}else{
			return setupTime.divide(actualSplits,6,RoundingMode.HALF_UP);
		}
	}
	public BigDecimal getProcessingTime() {
		return processingTime;
	}
	/**
	 * 加工总时间=加工时间*工序数量
	 * @return
	 */
	public BigDecimal getProcessingTotalTime() {
		// Example: 30 per unit × quantity 60 = 1800. The result's scale is the sum of both scales,
		// and it reflects any later setOperationQuantity call.
		return processingTime.multiply(operationQuantity);
	}
	/**
	 * 已作废,固定返回123
	 * @return
	 */
	public BigDecimal getTotalDurationTime(){
		return new BigDecimal("123");
	}
	/**
	 * 获取每个拆分的时间
	 * @return
	 */
	public BigDecimal getProcessingTime4Split() {
		// compareTo rather than equals makes a split count of 1 or 1.0 count as unsplit, returning
		// the total with its own scale. Otherwise, e.g., 1800 over 4 splits gives 450.000000 and
		// 1000 over 3 gives 333.333333 with HALF_UP rounding.
		if(BigDecimal.ONE.compareTo(actualSplits) == 0){
			return getProcessingTotalTime();
		}
		return getProcessingTotalTime()
				.divide(actualSplits,6,RoundingMode.HALF_UP) ;
	}
	public BigDecimal getTeardownTime() {
		return teardownTime;
	}
	public boolean isRequiredSplit() {
		return requiredSplit;
	}
	public int getMaxSplit() {
		return maxSplit;
	}
	public int getEconomicalSplitTime() {
		return economicalSplitTime;
	}
	/**
	 * 设置,为了实现改变工序长度的时候,方便进行的公式计算
	 * @param operationQuantity
	 */
	public void setOperationQuantity(BigDecimal operationQuantity) {
		this.operationQuantity = operationQuantity;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("工序需求信息:").append("\t\n")
				.append("工序编号:").append(operationNumber).append("\t\n")
				.append("需求ID:").append(capacityRequirementID).append("\t\n")
				.append("对下列能力产生需求:").append(capacityUnitList).append("\t\n")
				.append("计划能力:").append(scheduleCapacityUnit).append("\t\n")
				.append("工序数量:").append(operationQuantity).append("\t\n")
				.append("准备时间:").append(setupTime).append("\t\n")
				.append("单件总处理时间:").append(processingTime).append("\t\n")
				.append("拆卸时间:").append(teardownTime).append("\t\n")
				.append("是否需要分解:").append(requiredSplit).append("\t\n");
				// Split settings and the actual split count are printed only for operations marked
				// as requiring a split.
				if(requiredSplit){
					sb.append("工序设置的最大分解数:").append(maxSplit).append("\t\n");
					sb.append("工序设置的经济分解时间:").append(economicalSplitTime).append("\t\n");
					sb.append("实际拆分数量:").append(actualSplits).append("\t\n");
				}
		// Printing linked operations by number only keeps the text from recursing into their own
		// toString output.
		return sb.append("计算后的时间信息:").append("\t\n")
				.append("实际开始时间:").append(actualStart).append("\t\n")
				.append("工序处理实际开始时间:").append(actualProcessStart).append("\t\n")
				.append("工序处理实际完成时间:").append(actualProcessEnd).append("\t\n")
				.append("工序实际完成时间:").append(actualEnd).append("\t\n")
				.append("上道工序的时间:").append(realDate).append("\t\n")
				//分支和返回工序只输出工序编号
				.append((branchCapacityRequirementUnit != null)? "分支工序:"+branchCapacityRequirementUnit.getOperationNumber()+"\t\n":"")	
				.append((returnCapacityRequirementUnit != null)? "返回工序:"+returnCapacityRequirementUnit.getOperationNumber()+"\t\n":"")	
				.toString();
	}
}
