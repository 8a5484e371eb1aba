/*
 * Flattens the consolidation hierarchy valid in one fiscal year-period into a list and an
 * OID-keyed map of nodes, starting at the hierarchy's top group and descending depth-first through
 * its group assignments. Node objects are taken from, or added to, the allNodes map of the
 * HierarchyTaskStatusFurmula passed in, so instances built with the same object share nodes, and
 * each node records its parent per hierarchy ID. After construction, initTaskStatus fills each
 * node's earlier task status, and getMinConsGroupID finds the nearest group above one unit that
 * also holds another.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsGroup_Assign;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/** 描述：
 * 功能说明：按分组层次类型，全部展开所有子合并单元，用于运算整个分组类型的数据
 * 应用实例：应用在FormulaTaskStatus，PublicCalculator对合并组织任务状态各种操作
 */
public class ListConsUnitNode {

	protected RichDocumentContext _context;
	
	/**
	 * Task IDs already loaded by initTaskStatus, so a repeated call for the same task does
	 * nothing.
	 */
	public List<Long> taskIDs = new ArrayList<Long>();
	
	/**
	 * These three collections are filled together during construction: the top group first, then
	 * each assigned node before that node's own children.
	 */
	public List<Long> consOrgIDs = new ArrayList<Long>();
	public List<ConsUnitNode> consUnitNodeList = new ArrayList<ConsUnitNode>();
	public Map<Long, ConsUnitNode> consUnitNodeMap = new HashMap<Long, ConsUnitNode>();

	public Long dimensionID;
	public Long versionID;
	public Long accountChartID;
	public int fiscalYear;
	public int  fiscalPeriod;
	/**
	 * Year and period packed as year * 1000 + period, e.g. 2024 and 7 give 2024007; it is compared
	 * with the start and end year-period columns of the hierarchy and of group assignments.
	 */
	public int fiscalYearPeriod;
	public Long consHierarchyID;

	/**
	 * The filter fields are set first because the hierarchy load uses fiscalYearPeriod. If no
	 * hierarchy covers that year-period, or it has no top group, all collections stay empty.
	 */
	public ListConsUnitNode(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, RichDocumentContext _context, 
							Long consHierarchyID, Long dimensionID, Long versionID,	Long accountChartID, 
							int fiscalYear, int fiscalPeriod) throws Throwable {
		this._context = _context;
		this.initCond(dimensionID, versionID, accountChartID, consHierarchyID, fiscalYear, fiscalPeriod);		
		/*合并单元结构*/ 
		EBC_ConsHierarchyYearPeriod consHierarchy = EBC_ConsHierarchyYearPeriod.loader(_context)
									.SOID(consHierarchyID)
									.StartFiscalYearPeriod("<=", this.fiscalYearPeriod)
					    			.EndFiscalYearPeriod(">=", this.fiscalYearPeriod).load();
		if(consHierarchy!=null && consHierarchy.getTopConsGroupID() > 0 ) {
			// 添加所有合并单元
			this.initConsUnitStruct(hierarchyTaskStatusFurmula, consHierarchy.getTopConsGroupNotNull());
		}
	}
	
	/**
	 * 初始化条件
	 * @param dimensionID
	 * @param versionID
	 * @param accountChartID
	 * @param consHierarchyID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 */
	private void initCond(Long dimensionID, Long versionID, Long accountChartID, Long consHierarchyID, int fiscalYear, int  fiscalPeriod) {
		this.dimensionID = dimensionID;
		this.versionID = versionID;
		this.accountChartID = accountChartID;
		this.consHierarchyID = consHierarchyID;
		this.fiscalYear = fiscalYear;
		this.fiscalPeriod = fiscalPeriod;
		this.fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;
	}

	/**
	 * 添加顶层合并组及其下所有子节点
	 * @param hierarchyTaskStatusFurmula
	 * @param consGroup
	 * @throws Throwable 
	 */
	private void initConsUnitStruct(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, EBC_ConsGroup consGroup) throws Throwable {
		ConsGroupNode consGroupNode = null;
		// Reusing the cached node keeps one object per OID across instances; a new node is cached
		// before the descent starts.
		if(hierarchyTaskStatusFurmula.allNodes.containsKey(consGroup.getOID())) {
			consGroupNode = (ConsGroupNode) hierarchyTaskStatusFurmula.allNodes.get(consGroup.getOID());
		}else {
			consGroupNode = new ConsGroupNode(consGroup.getOID(), consGroup.getUseCode(), consGroup.getName());
			hierarchyTaskStatusFurmula.allNodes.put(consGroupNode.oid, consGroupNode);
		}
		
		this.consOrgIDs.add(consGroup.getOID());
		this.consUnitNodeList.add(consGroupNode);
		this.consUnitNodeMap.put(consGroup.getOID(), consGroupNode);
		this.addConsGroup(hierarchyTaskStatusFurmula, consGroupNode);
	}
	
	/**
	 * 初始化任务状态
	 * @throws Throwable 
	 */
	public void initTaskStatus(Long taskID) throws Throwable {
		if(this.taskIDs.contains(taskID)) return;
		this.taskIDs.add(taskID);
		
        // Call only after construction: the query is limited to the OIDs gathered in consOrgIDs
        // plus the stored dimension, version, account chart, year and period.
        List<EBC_TaskDetailStatus> taskDetailStatusList = EBC_TaskDetailStatus.loader(_context)
        		.TaskID(taskID)
        		.DynConsOrgID(this.consOrgIDs.toArray(new Long[0]))
        		.DimensionID(this.dimensionID)
        		.VersionID(this.versionID)
        		.AccountChartID(this.accountChartID)
        		.FiscalYear(this.fiscalYear)
        		.FiscalPeriod(this.fiscalPeriod)
        		.loadList();
        if(CollectionUtils.isEmpty(taskDetailStatusList))return;
        for(EBC_TaskDetailStatus taskDetailStatus:taskDetailStatusList) {
        	// Statuses for an OID outside this structure are ignored; each match is stored in the
        	// node's oldTaskAndStatusMap under its task ID.
        	ConsUnitNode consUnitNode = this.consUnitNodeMap.get(taskDetailStatus.getDynConsOrgID());
        	if(consUnitNode != null) {
        		consUnitNode.oldTaskAndStatusMap.put(taskDetailStatus.getTaskID(), taskDetailStatus.getDetailStatus());
        	}
        }
	}
	
	@SuppressWarnings("rawtypes")
	private void addConsGroup(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula, ConsGroupNode consGroupNode) throws Throwable {
		// Loads the group's assignments valid for this version and year-period. Type 0 adds a unit
		// as a leaf, type 1 adds a subgroup and recurses into it before the next assignment, and
		// other type values are skipped.
		List<EBC_ConsGroup_Assign> consGroup_AssList= EBC_ConsGroup_Assign.loader(_context)
			    .SOID(consGroupNode.oid)
			    .VersionID(this.versionID)
			    .StartFiscalYearPeriod("<=", this.fiscalYearPeriod)
	 			.EndFiscalYearPeriod(">=", this.fiscalYearPeriod).loadList();
        if(CollectionUtils.isEmpty(consGroup_AssList))return;
        for(EBC_ConsGroup_Assign assign:consGroup_AssList) {
        	if(assign.getConsUnitType() == 0) {
        		ConsUnitNode consUnit  = null;
        		if(hierarchyTaskStatusFurmula.allNodes.containsKey(assign.getDynConsOrgID()))
        			consUnit = (ConsUnitNode) hierarchyTaskStatusFurmula.allNodes.get(assign.getDynConsOrgID());
        		else {
        			EBC_ConsUnit curConsUnit = EBC_ConsUnit.load(_context, assign.getDynConsOrgID());
            		consUnit = new ConsUnitNode(curConsUnit.getOID(), curConsUnit.getUseCode(), curConsUnit.getName());
            		hierarchyTaskStatusFurmula.allNodes.put(consUnit.oid, consUnit);
        		}
        		
        		this.consOrgIDs.add(consUnit.oid);
        		this.consUnitNodeList.add(consUnit);
        		this.consUnitNodeMap.put(assign.getDynConsOrgID(), consUnit);
        		
        		// The parent link is keyed by hierarchy ID, so a shared node can sit under
        		// different groups in different hierarchies.
        		consUnit.setParent(this.consHierarchyID, consGroupNode);
        		consGroupNode.addDirSon(consUnit);
        		
        	}else if(assign.getConsUnitType() == 1) {
        		ConsGroupNode curGroupNode = null;
        		if(hierarchyTaskStatusFurmula.allNodes.containsKey(assign.getDynConsOrgID()))
        			curGroupNode = (ConsGroupNode) hierarchyTaskStatusFurmula.allNodes.get(assign.getDynConsOrgID());
        		else {
        			EBC_ConsGroup curConsGroup = EBC_ConsGroup.load(_context, assign.getDynConsOrgID());
            		curGroupNode = new ConsGroupNode(curConsGroup.getOID(), curConsGroup.getUseCode(), curConsGroup.getName());
            		hierarchyTaskStatusFurmula.allNodes.put(curGroupNode.oid, curGroupNode);
        		}
        		this.consOrgIDs.add(curGroupNode.oid);
        		this.consUnitNodeList.add(curGroupNode);
        		this.consUnitNodeMap.put(assign.getDynConsOrgID(), curGroupNode);
        		
        		curGroupNode.setParent(consHierarchyID, consGroupNode);
        		consGroupNode.addDirSon(curGroupNode);
        		this.addConsGroup(hierarchyTaskStatusFurmula, curGroupNode);
        	}
        }
	}
	
	/**
	 * Starts from the parent of consUnit1, not consUnit1 itself, and climbs the parent links of
	 * this hierarchy, returning the first group whose isInGroup accepts consUnit2. Example: top
	 * group G0 holds G1, which holds U1 and U2; (U1, U2) returns G1 if G1 accepts U2, otherwise G0
	 * is tried. Returns null if either ID is outside this structure or no ancestor matches.
	 */
	public Long getMinConsGroupID(Long consUnit1, Long consUnit2) throws Throwable {
		if(!this.consUnitNodeMap.containsKey(consUnit1) || !this.consUnitNodeMap.containsKey(consUnit2))return null;
		ConsUnitNode firstNode = this.consUnitNodeMap.get(consUnit1);
		ConsGroupNode parentNode = (ConsGroupNode) firstNode.getParent(consHierarchyID);
		while(parentNode!=null) {
			if(parentNode.isInGroup(consUnit2)) {
				return parentNode.oid;
			}
			parentNode = (ConsGroupNode) parentNode.getParent(consHierarchyID);
		}
		return null;
	}

}
