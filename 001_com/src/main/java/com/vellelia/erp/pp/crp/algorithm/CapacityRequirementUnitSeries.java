/*
 * Models a routing of operations as a tree: each series keeps an ordered list of its own units
 * plus optional child series that leave and rejoin it. A series is built from its units in the
 * given order, and children are then attached with addSon. addSon checks that a child's first unit
 * branches from, and its last unit returns to, units of this series, with return positions that
 * never decrease, and it numbers each child by its position. Lookups by operation number search
 * the own units first and then the children depth-first. The main method builds sample routings
 * and asserts their shape.
 */
package com.vellelia.erp.pp.crp.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import junit.framework.Assert;

/**
 * Each instance owns its units list and its sons list. Several getters hand out these lists
 * themselves, so a caller that modifies a returned list changes the series.
 */
public class CapacityRequirementUnitSeries {

	/**
	 * Adds the given units in argument order to a new list, so later changes to the varargs array
	 * do not affect the series. index starts at 0 and is replaced by addSon if this series becomes
	 * a child. Passing no units gives an empty series, on which the start and end getters throw
	 * IndexOutOfBoundsException.
	 */
	public CapacityRequirementUnitSeries(CapacityRequirementUnit... capacityRequirementUnits ){
		index = 0;
		units = new ArrayList((capacityRequirementUnits.length));
		for (CapacityRequirementUnit crp : capacityRequirementUnits) {
			units.add(crp);
		}
	}

	/**
	 * Position of this series among its parent's sons. addSon sets it to the parent's son count at
	 * insertion, and within this class it is read only by the comparator used by getSons(false).
	 */
	private Integer index ;
	/**
	 * Same as the other constructor but with a caller-chosen index; addSon overwrites the value if
	 * this series is later attached as a child.
	 */
	public CapacityRequirementUnitSeries(int index, CapacityRequirementUnit... capacityRequirementUnits ){
		this.index = index;
		units = new ArrayList((capacityRequirementUnits.length));
		for (CapacityRequirementUnit crp : capacityRequirementUnits) {
			units.add(crp);
		}
	}
	
	//需求工序节点,属于当前序列的工序数据
	private List<CapacityRequirementUnit> units = null;
	//需求结构的子序列
	private List<CapacityRequirementUnitSeries> sons = null ;

	/**
	 * 
	 * @return 步骤1: 得到的是本序列工序节点的优先级顺序
	 */
	public List<CapacityRequirementUnit> getCapacityRequirementUnitList(){
		// Returns the internal list itself, in constructor order.
		return units ;
	}
	/**
	 * With forth true, returns the live internal list. Otherwise returns a copy sorted by
	 * CapacityRequirementUnitComparator.BACKWARD, leaving the stored order untouched.
	 */
	public List<CapacityRequirementUnit> getCapacityRequirementUnitList(boolean forth){
		if (forth) {
			return units;	
		} else {
			List<CapacityRequirementUnit> r = new ArrayList<CapacityRequirementUnit>(units.size());
			r.addAll(units);
			Collections.sort(r, CapacityRequirementUnitComparator.BACKWARD);
			return r;
		}
	}
		
	/**
	 * 获取本序列的第一个工序,算法核心用,其他用途不要调用.
	 */
	public CapacityRequirementUnit getStartCapacityRequirementUnit(){
		// Throws IndexOutOfBoundsException when the series has no units.
		return units.get(0) ;
	}
	
	/**
	 * Returns the first unit of the child that was added first, or null when sons was never
	 * created. If a first addSon call failed validation, sons is an empty list and get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public CapacityRequirementUnit getStartCapacityRequirementUnit4Son(){
		if (null == sons) {
			return null ;
		}
		CapacityRequirementUnitSeries series = sons.get(0) ;
		return series.getStartCapacityRequirementUnit();
	}
	/**
	 * 获取序列中最后一个工序,算法核心用,其他用途不要调用.
	 */
	public CapacityRequirementUnit getEndCapacityRequirementUnit(){
		// Throws IndexOutOfBoundsException on an empty series, as size()-1 is -1.
		return units.get(units.size()-1);
	}
	
	/**
	 * Mirror of getStartCapacityRequirementUnit4Son: returns the last unit of the most recently
	 * added child, null without sons, and throws on an empty sons list.
	 */
	public CapacityRequirementUnit getEndCapacityRequirementUnit4Son(){
		if (null == sons) {
			return null ;
		}
		CapacityRequirementUnitSeries series = sons.get(sons.size()-1) ;
		return series.getEndCapacityRequirementUnit();
	}	
	
	/**
	 * 获取当前序列的所有子序列
	 */
	public  List<CapacityRequirementUnitSeries> getSons(){
		// Stays null until the first addSon call, as main checks for trunk0.
		return sons ;
	}
	
	/**
	 * With forth true, returns the live sons list in insertion order. Otherwise returns a copy
	 * sorted by ASCENDING, which yields higher index first; because addSon numbers children 0, 1,
	 * 2 in insertion order, the copy is the insertion order reversed.
	 */
	public  List<CapacityRequirementUnitSeries> getSons(boolean forth){
		if (null == sons) {
			return null ;
		}
		if (forth) {
			return sons ;
		} else {
			List<CapacityRequirementUnitSeries> r = new ArrayList<CapacityRequirementUnitSeries>(sons.size());
			r.addAll(sons);
			Collections.sort(r, CapacityRequirementUnitSeriesComparator.ASCENDING);
			return r ;
		}

	}
	
	/**
	 * Orders series by their index field. Only one instance exists, ASCENDING, which is built with
	 * descending false.
	 */
	private static class CapacityRequirementUnitSeriesComparator implements Comparator{
		
		public static final CapacityRequirementUnitSeriesComparator ASCENDING = new CapacityRequirementUnitSeriesComparator(false);
		
		private boolean descending = false ;
		
		private CapacityRequirementUnitSeriesComparator(boolean b){
			descending = b ;
		}
		
		public int compareSeries(CapacityRequirementUnitSeries o1, CapacityRequirementUnitSeries o2) {
			// The multiplier is -1 when descending is false, which flips Integer order. Example:
			// for indexes 0 and 1, 0 compareTo 1 is -1, and times -1 gives 1, so index 0 sorts
			// after index 1; a list indexed 0, 1, 2 comes out as 2, 1, 0.
			return (descending ? 1 : -1) * o1.index.compareTo(o2.index);
		}
		
		@Override
		public int compare(Object o1, Object o2) {
			// Raw Comparator, so both arguments are cast; any object that is not a series throws
			// ClassCastException.
			return compareSeries((CapacityRequirementUnitSeries)o1, (CapacityRequirementUnitSeries)o2);
		}	
		
	}
	
	
	//用于检查本次要插入的工序是否有交叉
	private int lastReturnIndex = -1 ;

	/**
	 *  步骤2: 添加子工序株
	 *  
	 * @param csrs
	 * @throws Exception 
	 */
	public void addSon(CapacityRequirementUnitSeries csrs) throws Exception{
		
		// The list is created before any check, so a rejected first child still leaves sons as an
		// empty list rather than null.
		if(sons == null){
			 sons = new ArrayList(1) ;
		}
		// Only the child's own units are checked against this series, not the units of the child's
		// descendants.
		List<CapacityRequirementUnit> csrsunits = csrs.getCapacityRequirementUnitList();
		//校验是否有公共工序
		for(CapacityRequirementUnit units : csrsunits){
			// indexOf compares by CapacityRequirementUnit.equals. Any child unit also present in
			// this series' own list rejects the child.
			if(this.units.indexOf(units)!=-1){
				throw new Exception("子工序在父亲工序中出现，请修复");
			}
		}
		//获取要插入的子节点,分支,返回工序,
		CapacityRequirementUnit branch = csrsunits.get(0).getBranchCapacityRequirementUnit();
		// The branch point comes from the child's first unit and the return point from its last.
		// For a one-unit child both come from the same unit, as with 0011 and 0012 looping on 0010
		// in main. An empty child throws IndexOutOfBoundsException here.
		CapacityRequirementUnit returnCapacityRequirementUnit = csrsunits.get(csrsunits.size()-1).getReturnCapacityRequirementUnit();
		//分支 ,返回工序
		int branchIndex = units.indexOf(branch);
		// Both points are looked up only in this series' own units, so a child cannot branch from
		// or return to a sibling's or grandchild's unit. A null or unlisted unit gives -1 and is
		// rejected just below.
		int returnIndex = units.indexOf(returnCapacityRequirementUnit);
		if(branchIndex == -1){
			throw new Exception("分支工序错误");
		}
		if(returnIndex == -1){
			throw new Exception("返回工序错误");
		}
		//当前子节点的分支节点大于子节点的返回节点错误
		if(branchIndex>returnIndex ){
			
			// Equal indexes are allowed, so a child may branch from and return to the same unit.
			// Only a return placed before the branch is rejected.
			throw new Exception("分支工序,返回工序错误");
		}
		//上一个子节点的返回节点大于当前子节点的返回节点,交叉
		if(lastReturnIndex>returnIndex){
			// lastReturnIndex starts at -1, so the first child always passes; each later child
			// must return at the same position as the previous child or a later one. In trunk6 of
			// main, the first child returns at index 1 (0020) and the second at index 2 (0030): 1
			// > 2 is false, so it is accepted. Adding them the other way round fails, since 2 > 1.
			// Branch positions are not compared.
			throw new Exception("分支工序,返回工序发生交叉错误");
		}
		
		// Updated only after every check passes, so a rejected child does not affect the crossing
		// check for later children.
		lastReturnIndex = returnIndex ;
		
		// The child's index becomes its position in sons (0, 1, ...), overwriting any constructor
		// value; getSons(false) sorts by it.
		csrs.setIndex(sons.size());
		sons.add(csrs);
	}
	
	
	/**
	 * Private; apart from the constructors, only addSon assigns index.
	 */
	private void setIndex(int i) {
		index = i ;
	}

	/**
	 * 在树中和子树中查找工序,禁止私用,只限于算法核心使用.
	 * 
	 * @param operationNumber 工序编号
	 * @throws Exception
	 */
	public CapacityRequirementUnit findCapacityRequirementUnit(String operationNumber) throws Exception{
		// Throws when nothing in the whole tree matches. The helper passes mustFind false into
		// children, so only this top-level call raises.
		return searchCapacityRequirementUnit(operationNumber, true) ;
	}
	
	/**
	 *  遍历整个结构树查找工序
	 * @param mustFind 是否必须找到,找不到时抛出异常
	 */
	private CapacityRequirementUnit searchCapacityRequirementUnit(String operationNumber, boolean mustFind) throws Exception{
		//本序列查找
		for(CapacityRequirementUnit csr : units){
			// Matches by operation number ignoring case, whereas addSon compares units with
			// equals. The first matching own unit is returned before any child is searched.
			if (csr.getOperationNumber().equalsIgnoreCase(operationNumber)) {
				return csr ;
			}
		}
		
		//子序列查找
		if(null != sons){
			// Children are searched depth-first in insertion order. If a number occurs in several
			// places, an own unit wins over any child's unit, and an earlier child's subtree wins
			// over a later child's.
			for(CapacityRequirementUnitSeries son : sons){
				CapacityRequirementUnit csr = son.searchCapacityRequirementUnit(operationNumber,false) ;
				if(null != csr){
					return csr ;
				}
			}
		}
		// Reached only when neither the own units nor any subtree matched; nested calls return
		// null here.
		if (mustFind) {
			throw new Exception("为找到工序 "+operationNumber);
		}
		return null;
	}
	
	/**
	 * 查找工序所在的序列,工序在本序列中时返回本序列,在子序列的树中时返回该直接子序列
	 * 
	 * @throws Exception
	 */
	public CapacityRequirementUnitSeries findCapacityRequirementUnitSeries(String operationNumber) throws Exception{
		// Returns this series or the direct child whose subtree holds the number, not the deepest
		// series that owns it. For 0013 in main's trunk8, asking trunk8 gives sonbranch5, not the
		// one-unit series holding 0013. Returns null rather than throwing when nothing matches.
		for(CapacityRequirementUnit csr : units){
			if (csr.getOperationNumber().equalsIgnoreCase(operationNumber)) {
				return this ;
			}
		}
		
		if(null != sons){
			for(CapacityRequirementUnitSeries son : sons){
				// With mustFind false, the search returns null instead of throwing, so each child
				// can be probed in turn.
				if(null != son.searchCapacityRequirementUnit(operationNumber,false)){
					return son ;
				}
			}
		}
		return null ;
	}
	

	@Override
	public String toString(){
		// Children print through their own toString inside the list's toString, so the output
		// recurses through the whole tree. The child line is left out when sons is null.
		StringBuilder sb = new StringBuilder("工序序列信息:").append("\t\n") ;
		sb.append("本序列工序编号:").append(units).append("\t\n") ;
		if(null != sons ){
			sb.append("子序列工序编号:").append(sons).append("\t\n") ;
		}
		return sb.toString();
	}
		
	/**
	 * Builds routings of growing complexity. The earlier cases assert the first and last operation
	 * numbers of the trunk and of each child. From the nested-branch case onward there are no
	 * assertions, so those cases pass only if every addSon call validates. Each case creates its
	 * own unit objects, and its branch and return links point at units of that case's trunk.
	 */
	public static void main(String[] args) throws Exception {
			
		CapacityRequirementUnit operation0010 = new  CapacityRequirementUnit("0010", null, null);
			   
		CapacityRequirementUnit operation0020 = new  CapacityRequirementUnit("0020", null, null);
		CapacityRequirementUnit operation0030 = new  CapacityRequirementUnit("0030", null, null);
		CapacityRequirementUnit operation0040 = new  CapacityRequirementUnit("0040", null, null);
		CapacityRequirementUnit operation0050 = new  CapacityRequirementUnit("0050", null, null);
		CapacityRequirementUnit operation0060 = new  CapacityRequirementUnit("0060", null, null);
			
			
		CapacityRequirementUnit operation0011 = new CapacityRequirementUnit("0011", null, null);
		CapacityRequirementUnit operation0012 = new CapacityRequirementUnit("0012", null, null);
		CapacityRequirementUnit operation0013 = new CapacityRequirementUnit("0013", null, null);
		CapacityRequirementUnit operation0014 = new CapacityRequirementUnit("0014", null, null);
		CapacityRequirementUnit operation0015 = new CapacityRequirementUnit("0015", null, null);
		CapacityRequirementUnit operation0016 = new CapacityRequirementUnit("0016", null, null);
		CapacityRequirementUnit operation0017 = new CapacityRequirementUnit("0017", null, null);
		
		//01 工序序列0010 - 0020 - 0030
		CapacityRequirementUnitSeries trunk0 = new CapacityRequirementUnitSeries(operation0010,operation0020,operation0030);
		List<CapacityRequirementUnit> trunkList = trunk0.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0030");
		Assert.assertNull(trunk0.getSons());
		
		//02 工序0010,支流1:0011;支流2:0012,分支和返回工序都是0010
		CapacityRequirementUnit operation0110 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation0111 = new CapacityRequirementUnit("0011", operation0110, operation0110);
	    CapacityRequirementUnit operation0121 = new CapacityRequirementUnit("0012", operation0110, operation0110);
	    CapacityRequirementUnitSeries trunk1 = new CapacityRequirementUnitSeries(operation0110);
		CapacityRequirementUnitSeries sonbranch1 = new CapacityRequirementUnitSeries(operation0111);
		CapacityRequirementUnitSeries sonbranch2 = new CapacityRequirementUnitSeries(operation0121);
		// Both children branch and return at index 0. The second child passes the crossing check
		// because 0 > 0 is false.
		trunk1.addSon(sonbranch1);
		trunk1.addSon(sonbranch2);
		trunkList = trunk1.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0010");
		//子工序
		List<CapacityRequirementUnitSeries> sonbranches = trunk1.getSons();
		Assert.assertTrue(sonbranches.size()==2);
		//支流1,应该是0011
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0011");
		//支流2,应该是0012
		trunkList = sonbranches.get(1).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0012");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0012");

		// 单分支
		CapacityRequirementUnit operation0220 = new CapacityRequirementUnit("0010", null, null);
		CapacityRequirementUnit operation0022 = new CapacityRequirementUnit("0020", null, null);
		CapacityRequirementUnit operation0222 = new CapacityRequirementUnit("0011", operation0220, operation0022);
		CapacityRequirementUnitSeries topTrunk = new CapacityRequirementUnitSeries(operation0220, operation0022);
		CapacityRequirementUnitSeries branch = new CapacityRequirementUnitSeries(operation0222);
		// The child branches at index 0 (0010) and returns at index 1 (0020) of topTrunk.
		topTrunk.addSon(branch);
		trunkList = topTrunk.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0020");
		//子工序
		sonbranches = topTrunk.getSons();
		Assert.assertTrue(sonbranches.size()==1);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0011");

		// 单分支2 //a0010 -》（0011 - 0012） -》a0020
		CapacityRequirementUnit operation120 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation220 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation322 = new CapacityRequirementUnit("0011", operation120, null);
		CapacityRequirementUnit operation324 = new CapacityRequirementUnit("0012", null,     operation220);
		CapacityRequirementUnitSeries trunk2 = new CapacityRequirementUnitSeries(operation120,operation220);
		CapacityRequirementUnitSeries sonbranch3 = new CapacityRequirementUnitSeries(operation322,operation324);

		// The first unit, 0011, supplies the branch at index 0 of trunk2, and the last, 0012,
		// supplies the return at index 1.
		trunk2.addSon(sonbranch3);
		trunkList = trunk2.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0020");
		//子工序
		sonbranches = trunk2.getSons();
		Assert.assertTrue(sonbranches.size()==1);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0012");

		// 单分支3//a0010 -》（0011 - 0012） -》a0020 -》a0030
		CapacityRequirementUnit operation137 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation247 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation3117 = new CapacityRequirementUnit("0011", operation137, null);
		CapacityRequirementUnit operation3127 = new CapacityRequirementUnit("0012", null,     operation247);
		//增加
		CapacityRequirementUnit operation330 = new CapacityRequirementUnit("0030", null,    null);
	   
		CapacityRequirementUnitSeries trunk3 = new CapacityRequirementUnitSeries(operation137, operation247,operation330); 
		CapacityRequirementUnitSeries sonbranch4 = new CapacityRequirementUnitSeries(operation3117, operation3127);

		// The child returns at index 1; 0030 lies after the return point, and the checks do not
		// involve it.
		trunk3.addSon(sonbranch4);
		trunkList = trunk3.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0030");
		//子工序
		sonbranches = trunk3.getSons();
		Assert.assertTrue(sonbranches.size()==1);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0012");

		// 双分支
		CapacityRequirementUnit operation14 = new CapacityRequirementUnit("0010", null, null);
		CapacityRequirementUnit operation24 = new CapacityRequirementUnit("0020", null, null);

		CapacityRequirementUnit operation151 = new CapacityRequirementUnit("0011", operation14,  null);
		CapacityRequirementUnit operation153 = new CapacityRequirementUnit("0012", null,        operation24);
		CapacityRequirementUnit operation154 = new CapacityRequirementUnit("0013", operation14,  null);
		CapacityRequirementUnit operation155 = new CapacityRequirementUnit("0014", null,       operation24);
		CapacityRequirementUnit operation25 = new CapacityRequirementUnit("0030", null, null);
		
		CapacityRequirementUnitSeries trunk4 = new CapacityRequirementUnitSeries(operation14,operation24,operation25);
		CapacityRequirementUnitSeries branch151 = new CapacityRequirementUnitSeries(operation151,operation153);
		CapacityRequirementUnitSeries branch152 = new CapacityRequirementUnitSeries(operation154,operation155);

		trunk4.addSon(branch151);
		// Both children return at index 1 (0020), so the second passes, as 1 > 1 is false.
		trunk4.addSon(branch152);
		trunkList = trunk4.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0030");
		//子工序
		sonbranches = trunk4.getSons();
		Assert.assertTrue(sonbranches.size()==2);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0012");
		trunkList = sonbranches.get(1).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0013");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0014");
		
		// 双分支4,第二个分支从0030分出并返回0030
		CapacityRequirementUnit operation165 = new CapacityRequirementUnit("0010", null, null);
		CapacityRequirementUnit operation166 = new CapacityRequirementUnit("0020", null, null);
		CapacityRequirementUnit operation348 = new CapacityRequirementUnit("0011", operation165,  null);
		CapacityRequirementUnit operation349= new CapacityRequirementUnit("0012", null,        operation166);
		CapacityRequirementUnit operation167 = new CapacityRequirementUnit("0030", null, null);
		CapacityRequirementUnit operation352 = new CapacityRequirementUnit("0013", operation167,         null);
		CapacityRequirementUnit operation353 = new CapacityRequirementUnit("0014", null,       operation167);
		CapacityRequirementUnitSeries trunk6 = new CapacityRequirementUnitSeries(operation165,operation166,operation167);
		CapacityRequirementUnitSeries branch350 = new CapacityRequirementUnitSeries(operation348,operation349);
		CapacityRequirementUnitSeries branch351 = new CapacityRequirementUnitSeries(operation352,operation353);
		trunk6.addSon(branch350);
		// Added in return order 1 then 2; swapping these two calls would throw the crossing
		// exception.
		trunk6.addSon(branch351);
		trunkList = trunk6.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0030");
		//子工序
		sonbranches = trunk6.getSons();
		Assert.assertTrue(sonbranches.size()==2);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0012");
		trunkList = sonbranches.get(1).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0013");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0014");

		//**************************************************//
		// 单分支4,a0010 -》（0011 - 0012 - 0013） -》a0030
		CapacityRequirementUnit operation175 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation176 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation177 = new CapacityRequirementUnit("0030", null, null);
	    CapacityRequirementUnit operation368 = new CapacityRequirementUnit("0011", operation175,  null);
	    CapacityRequirementUnit operation369= new CapacityRequirementUnit("0012", null,      null);
	    CapacityRequirementUnit operation3610 = new CapacityRequirementUnit("0013", null,        operation177);
	 
		CapacityRequirementUnitSeries trunk7 = new CapacityRequirementUnitSeries(operation175,operation176,operation177);
		CapacityRequirementUnitSeries branch360 = new CapacityRequirementUnitSeries(operation368,operation369,operation3610);
		// addSon reads links only from the child's first and last units, so 0012's null links are
		// never checked. The child returns at index 2 (0030).
		trunk7.addSon(branch360);

		trunkList = trunk7.getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0010");
		
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0030");
		//子工序
		sonbranches = trunk7.getSons();
		Assert.assertTrue(sonbranches.size()==1);
		trunkList = sonbranches.get(0).getCapacityRequirementUnitList();
		Assert.assertEquals(trunkList.get(0).getOperationNumber(),"0011");
		Assert.assertEquals(trunkList.get(trunkList.size()-1).getOperationNumber(),"0013");

		//**************************************************//
		//嵌套分支: a0010 -》（0011 - 0012 -》（0013） - 0014） -》a0020 -》a0030
		CapacityRequirementUnit operation180 = new CapacityRequirementUnit("0010", null, null);
		CapacityRequirementUnit operation190 = new CapacityRequirementUnit("0020", null, null);
		CapacityRequirementUnit operation191 = new CapacityRequirementUnit("0011", operation180, null);
		CapacityRequirementUnit operation192 = new CapacityRequirementUnit("0012", null, null);
		CapacityRequirementUnit operation193 = new CapacityRequirementUnit("0013", operation192, operation192);
		CapacityRequirementUnit operation194 = new CapacityRequirementUnit("0014", null,        operation190);
		CapacityRequirementUnit operation195 = new CapacityRequirementUnit("0030", null, null);
		CapacityRequirementUnitSeries trunk8 = new CapacityRequirementUnitSeries(operation180, operation190, operation195);
		CapacityRequirementUnitSeries sonbranch5 = new CapacityRequirementUnitSeries(operation191, operation192, operation194);
		trunk8.addSon(sonbranch5);
		// The grandchild is attached after sonbranch5 is already in trunk8; trunk8 holds the same
		// object, so the grandchild is still reachable from it. Its branch and return are both
		// 0012, index 1 of sonbranch5.
		sonbranch5.addSon(new CapacityRequirementUnitSeries(operation193));
		
		//两个分支: a0010 -》（0011 - 0012 - 0013） -》a0030, a0040 -》（0014 - 0015 - 0016） -》a0060
		CapacityRequirementUnit operation410 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation420 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation430 = new CapacityRequirementUnit("0030", null, null);
	    CapacityRequirementUnit operation411 = new CapacityRequirementUnit("0011", operation410, null);
	    CapacityRequirementUnit operation412 = new CapacityRequirementUnit("0012", null, null);
	    CapacityRequirementUnit operation413 = new CapacityRequirementUnit("0013", null, operation430);
	    CapacityRequirementUnit operation440 = new CapacityRequirementUnit("0040", null, null);
	    CapacityRequirementUnit operation450 = new CapacityRequirementUnit("0050", null, null);
	    CapacityRequirementUnit operation460 = new CapacityRequirementUnit("0060", null, null);
	    CapacityRequirementUnit operation414 = new CapacityRequirementUnit("0014", operation440, null);
	    CapacityRequirementUnit operation415 = new CapacityRequirementUnit("0015", null, null);
	    CapacityRequirementUnit operation416 = new CapacityRequirementUnit("0016", null, operation460);
	    CapacityRequirementUnitSeries trunk10 = new CapacityRequirementUnitSeries(operation410, operation420, operation430, operation440, operation450, operation460);
		trunk10.addSon(new CapacityRequirementUnitSeries(operation411, operation412, operation413));
		// The first child spans indexes 0 to 2 and the second 3 to 5. Return indexes 2 then 5
		// satisfy the crossing check.
		trunk10.addSon(new CapacityRequirementUnitSeries(operation414, operation415, operation416));
		
		//三层嵌套: a0010 -》（0011 - 0012 -》（0013 - 0014 -》（0015） - 0016） - 0017） -》a0020 -》a0030
		CapacityRequirementUnit operation510 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation520 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation511 = new CapacityRequirementUnit("0011", operation510, null);
	    CapacityRequirementUnit operation512 = new CapacityRequirementUnit("0012", null, null);
	    CapacityRequirementUnit operation513 = new CapacityRequirementUnit("0013", operation512, null);
	    CapacityRequirementUnit operation514 = new CapacityRequirementUnit("0014", null, null);
	    CapacityRequirementUnit operation515 = new CapacityRequirementUnit("0015", operation514, operation514);
	    CapacityRequirementUnit operation516 = new CapacityRequirementUnit("0016", null, operation512);
	    CapacityRequirementUnit operation517 = new CapacityRequirementUnit("0017", null, operation520);
	    CapacityRequirementUnit operation530 = new CapacityRequirementUnit("0030", null, null);
	    CapacityRequirementUnitSeries trunk11 = new CapacityRequirementUnitSeries(operation510, operation520, operation530);
		CapacityRequirementUnitSeries sonbranch11 = new CapacityRequirementUnitSeries(operation511, operation512, operation517);
		trunk11.addSon(sonbranch11);
		CapacityRequirementUnitSeries sonbranch12 = new CapacityRequirementUnitSeries(operation513, operation514, operation516);
		// sonbranch12 branches at 0012, index 1 of sonbranch11, and its last unit, 0016, returns
		// to 0012 as well.
		sonbranch11.addSon(sonbranch12);
		// 0015 branches from and returns to 0014, index 1 of sonbranch12, giving a third level.
		sonbranch12.addSon(new CapacityRequirementUnitSeries(operation515));
		
		//嵌套分支: a0010 -》（0011 -》（0012） - 0013） -》a0020 -》a0030
		CapacityRequirementUnit operation610 = new CapacityRequirementUnit("0010", null, null);
	    CapacityRequirementUnit operation620 = new CapacityRequirementUnit("0020", null, null);
	    CapacityRequirementUnit operation611 = new CapacityRequirementUnit("0011", operation610, null);
	    CapacityRequirementUnit operation612 = new CapacityRequirementUnit("0012", operation611, operation611);
	    CapacityRequirementUnit operation613 = new CapacityRequirementUnit("0013", null, operation620);
	    CapacityRequirementUnit operation630 = new CapacityRequirementUnit("0030", null, null);
	    CapacityRequirementUnitSeries trunk12 = new CapacityRequirementUnitSeries(operation610, operation620, operation630);
		CapacityRequirementUnitSeries sonbranch13 = new CapacityRequirementUnitSeries(operation611, operation613);
		trunk12.addSon(sonbranch13);
		// 0012 branches from and returns to 0011, index 0 of sonbranch13. sonbranch13 itself spans
		// index 0 to index 1 of trunk12.
		sonbranch13.addSon(new CapacityRequirementUnitSeries(operation612));
		
		
	}
}
