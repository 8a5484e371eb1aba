/*
 * Tracks and persists per-organisation task statuses for one dimension, version, account chart and
 * fiscal period, using one node tree per consolidation hierarchy of the dimension. The constructor
 * resolves the effective task groups and their task lists and builds the trees. Callers then run
 * initAllTaskStatus to load stored detail and overall statuses into each node's old maps, apply
 * changes through updateStatus or setConsolidationTaskStatus4ConsUnit into the new maps, and
 * finish with saveTaskStatus, which writes only differences. The closed/locked checks combine
 * stored period status, global settings and stored detail statuses with the in-memory trees.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.billentity.BC_TaskDetailStatus;
import com.vellelia.erp.billentity.BC_TaskOverallStatus;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_ConsHierarchy;
import com.vellelia.erp.billentity.EBC_GlobalSetting;
import com.vellelia.erp.billentity.EBC_Task;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskGroup_PreTask;
import com.vellelia.erp.billentity.EBC_TaskOverallStatus;
import com.vellelia.erp.billentity.EBC_TaskPeriodStatus;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Holds the selection keys and in-memory node state shared by every method, so one instance serves
 * a single period and task group category.
 */
public class HierarchyTaskStatusFurmula {

    /**
     * Derived from _entityContext and used for all loaders; setEntityContextAction keeps the two
     * in step.
     */
    protected RichDocumentContext _context;
    protected EntityContextAction _entityContext;
    
    public Long dimensionID;
    public Long versionID;
    public Long accountChartID; 
    public int fiscalYear;
    public int fiscalPeriod;
    /**
     * Combined period key written on new rows, built in initCond.
     */
    public int fiscalYearPeriod;
    public int taskGroupCategory;    //0：数据抓取；1：合并
    
    /**
     * One entry per consolidation hierarchy of the dimension, in loader order; hierarchy lookups
     * return the first entry whose map holds a node.
     */
    public List<ListConsUnitNode> listConsUnitNodes =  new ArrayList<ListConsUnitNode>();
    
    /**
     * Built lazily by getClosedConsOrgIDMap and then cached for the life of the instance; keys
     * equal values, so it is used as a set.
     */
    private HashMap<Long,Long> closedConsOrgIDMap = null;   //key:DynConsOrgID  value:DynConsOrgID
    
    /**
     * Left comes from getDataTaskGroupID and right from getConsTaskGroupID of the effective
     * assignment; the current category picks its own group from this pair.
     */
    public Pair<Long,Long> taskGroupIDPair;
    
    /**
     * Task ID lists assigned in the left and right group; membership in the right list decides
     * which category a task's status belongs to in updateStatus and saveTaskStatus.
     */
    public Pair<ArrayList<Long>, ArrayList<Long>> taskIDsPair;
    
    /**
     * Filled only for category 1 with tasks of type code "40" or "70"; key and value are the same
     * task ID.
     */
    public HashMap<Long, Long> hmOnlyGroupTaskIDs = new HashMap<Long, Long>();
    
    /**
     * Every node of every hierarchy keyed by organisation ID; nodes with nodeUnitType 1 are cast
     * to ConsGroupNode elsewhere, so that type must hold for them.
     */
    public HashMap<Long, ConsUnitNode> allNodes = new HashMap<Long, ConsUnitNode>();    
    
    /**
     * Snapshot of allNodes keys used as the organisation filter in status loaders and in the
     * closed-period check.
     */
    public List<Long> consOrgIDs = new ArrayList<Long>();
    
    /**
     * The context must be set before initCond, because initCond loads the task assignment through
     * _entityContext.
     */
    public HierarchyTaskStatusFurmula(EntityContextAction entityContext, Long dimensionID, Long versionID, Long accountChartID, int fiscalYear, int fiscalPeriod, int taskGroupCategory) throws Throwable {
        _entityContext = entityContext;
        _context = _entityContext.getMidContext();
        
        initCond(dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod, taskGroupCategory);
        
        // Each hierarchy of the dimension becomes its own ListConsUnitNode, which receives this
        // object along with the period keys.
        List<EBC_ConsHierarchy> consHierarchys = EBC_ConsHierarchy.loader(_context).DimensionID(dimensionID).loadList();
        for(EBC_ConsHierarchy consHierarchy : consHierarchys) {
            ListConsUnitNode listConsUnitNode = new ListConsUnitNode(this, _context, consHierarchy.getOID(), dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
            listConsUnitNodes.add(listConsUnitNode);
        }
            
        // consOrgIDs is filled only after all hierarchies are built, so it reflects the complete
        // allNodes key set at that point.
        if(allNodes.size() > 0) {
            //加入所有组织
            for(Long consNodeID : allNodes.keySet()) {
                consOrgIDs.add(consNodeID);
            }
        }
    }
    
    public void setEntityContextAction(EntityContextAction entityContext) {
        _entityContext = entityContext;
        _context = _entityContext.getMidContext();
    }

    
    /**
     * Order matters: detail statuses must be loaded before saveTaskStatus compares against them,
     * and the closed map is built here once and cached, so later calls reuse this result. With
     * bcleardata true each node's statuses are cleared first so a reload does not mix with earlier
     * values.
     */
    public void initAllTaskStatus(boolean bcleardata) throws Throwable {
        if(bcleardata && allNodes.size() > 0) {
            for(ConsUnitNode curUnitNode : allNodes.values()) {
                curUnitNode.clearTaskStatus();
            }
        }
        initTaskStatus();
        
        this.getClosedConsOrgIDMap();
        
        initOverallTaskStatus();
    }
    
    /**
     * consOrgID must be a key of allNodes. Status 6 or 11 is applied to the task and all of its
     * post tasks; any other status touches only this task, filed under category 1 when the task is
     * in the right task list and category 0 otherwise.
     */
    public void updateStatus(long consOrgID, Long taskID, int status, String errorMessage) throws Throwable {
        ConsUnitNode curNode = allNodes.get(consOrgID);
        if(status== 6 || status==11) {//同时处理所有后续的作业
            Long ownTaskGroupID = (taskGroupCategory==0)?taskGroupIDPair.getLeft():taskGroupIDPair.getRight();
            // Post tasks are looked up within the current category's own group; the task itself is
            // appended so the loop below also updates it.
            ArrayList<Long> posttaskIDs = BCTaskFormula.getPostTaskIDList(_entityContext, taskGroupCategory, taskID, taskGroupIDPair.getRight(), ownTaskGroupID, false, dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);
            posttaskIDs.add(taskID);
            for(Long posttaskID : posttaskIDs) {
                curNode.updateStatus(this, taskGroupCategory, posttaskID, status, 0, null, errorMessage);
            }
            
            // Only category 0 cascades into consolidation groups. The hierarchy ID is resolved
            // only for group nodes; plain nodes pass 0.
            if(taskGroupCategory== 0) { //同时、联动处理所有合并组织的后续作业
                Long conGroupHierarchyID = 0L;
                if(curNode.nodeUnitType==1) {
                    conGroupHierarchyID = getConsGroupHierarchyID((ConsGroupNode)curNode); 
                }
                if(status== 6) {
                    curNode.updateConsTaskStatusWhenReset(this, conGroupHierarchyID);
                } else if(status== 11) {
                    curNode.updateConsTaskStatusWhenUnLock(this, conGroupHierarchyID);
                }
            }
            
        } else if(taskIDsPair.getRight().contains(taskID)) {
            curNode.updateStatus(this, 1, taskID, status, 0, null, errorMessage); //合并作业明细状态
        } else {
            curNode.updateStatus(this, 0, taskID, status, 0, null, errorMessage); //取数作业明细状态
        }
    }
    
    /**
     * Writes only what changed: for each node, an entry present in the old map with a different
     * value reloads and updates the stored row, an entry absent from the old map creates a new
     * row, and equal values are skipped. Both lists are saved at the end, detail rows first.
     */
    public void saveTaskStatus() throws Throwable{
        List<EBC_TaskDetailStatus> taskDetailStatusList = new ArrayList<EBC_TaskDetailStatus>();
        List<EBC_TaskOverallStatus> taskOverallStatusList = new ArrayList<EBC_TaskOverallStatus>();
        
        for(ConsUnitNode consUnitNode : allNodes.values()) {
            for(Map.Entry<Long, Integer> entry : consUnitNode.newTaskAndStatusMap.entrySet()) {
                Long taskID = entry.getKey();
                int status = entry.getValue();
                // Nodes with nodeUnitType 0 never get a stored detail row for a right-list task,
                // even when one is set in their new map.
                if(consUnitNode.nodeUnitType==0 && taskIDsPair.getRight().contains(taskID)) {
                    continue; //数据节点不保存合并作业状态
                }
                if(consUnitNode.oldTaskAndStatusMap.containsKey(taskID)) {
                    // Both sides unbox to int, so this compares values, not boxed objects.
                    if(consUnitNode.oldTaskAndStatusMap.get(taskID) != status) {
                        EBC_TaskDetailStatus taskDetailStatus = EBC_TaskDetailStatus.loader(_context).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).TaskID(taskID).DynConsOrgID(consUnitNode.oid).load();
                        taskDetailStatus.setDetailStatus(status);
                        taskDetailStatus.setLastModifierID(_context.getEnv().getUserID());
                        taskDetailStatus.setLastModifyTime(ERPDateUtil.toTimestamp(ERPDateUtil.getNowTime()));
                        // The error text is copied from the node only for status 8; other statuses
                        // leave the stored message as it was.
                        if(status==8) {
                            taskDetailStatus.setErrorMessage(consUnitNode.errMsgMap.get(taskID));
                        }
                        taskDetailStatusList.add(taskDetailStatus);
                    }
                } else {
                    // Starts empty rather than null, but newDetailStatus writes it only for status
                    // 8.
                    String errorMessage = "";
                    if(status==8) {
                        errorMessage = consUnitNode.errMsgMap.get(taskID);
                    }
                    EBC_TaskDetailStatus taskDetailStatus = newDetailStatus(taskID, consUnitNode, status, errorMessage);
                    taskDetailStatusList.add(taskDetailStatus);
                }
            }
            
            for(Map.Entry<Integer, Integer> entry : consUnitNode.newOverallStatusMap.entrySet()) {
                // This local shadows the field, so every category present in the node's map is
                // saved, not only the instance's own category.
                int taskGroupCategory = entry.getKey();
                int overallstatus = entry.getValue();
                if(consUnitNode.oldOverallStatusMap.containsKey(taskGroupCategory)) {
                    if(consUnitNode.oldOverallStatusMap.get(taskGroupCategory) != overallstatus) {
                        EBC_TaskOverallStatus taskOverallStatus = EBC_TaskOverallStatus.loader(_context).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).DynConsOrgID(consUnitNode.oid).TaskCategory(taskGroupCategory).load();
                        taskOverallStatus.setOverAllStatus(overallstatus);
                        taskOverallStatusList.add(taskOverallStatus);
                    }
                } else {
                    EBC_TaskOverallStatus taskOverallStatus = newOverallStatus(consUnitNode.nodeUnitType, consUnitNode.oid, taskGroupCategory, overallstatus);
                    taskOverallStatusList.add(taskOverallStatus);
                }
            }
        }

        _entityContext.save(taskDetailStatusList, "BC_TaskDetailStatus");
        _entityContext.save(taskOverallStatusList, "BC_TaskOverallStatus");
    }
    

    /**
     * Stores the keys, then resolves the effective task group assignment for the dimension and
     * version in this period and loads the task lists of both groups.
     */
    private void initCond(Long dimensionID, Long versionID, Long accountChartID, int fiscalYear, int fiscalPeriod, int taskGroupCategory) throws Throwable{
        this.dimensionID = dimensionID;
        this.versionID = versionID;
        this.accountChartID = accountChartID;
        this.fiscalYear = fiscalYear;
        this.fiscalPeriod = fiscalPeriod;
        // Example: fiscal year 2 and period 11 give 2 * 1000 + 11 = 2011; periods stay distinct
        // while they are below 1000.
        this.fiscalYearPeriod = fiscalYear * 1000 + fiscalPeriod;                
        this.taskGroupCategory = taskGroupCategory;    

        
        EBC_AssignTaskGroupToDim assigntaskgroup = BCCommonFormula.getEffectiveAssignTaskGroupToDim(_entityContext, dimensionID, versionID, fiscalYear, fiscalPeriod);
        this.taskGroupIDPair = Pair.of(assigntaskgroup.getDataTaskGroupID(),assigntaskgroup.getConsTaskGroupID());
        
        // Both lists are loaded with the instance's category even though they come from different
        // groups.
        ArrayList<Long> assignTask_D = BCCommonFormula.getAssignTask(_entityContext, taskGroupCategory, taskGroupIDPair.getLeft(), dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);  
        ArrayList<Long> assignTask_C = BCCommonFormula.getAssignTask(_entityContext, taskGroupCategory, taskGroupIDPair.getRight(), dimensionID, versionID, accountChartID, fiscalYear, fiscalPeriod);  
        this.taskIDsPair = Pair.of(assignTask_D, assignTask_C);
        
        initOnlyGroupTaskIDs();
    }
    
    /**
     * Has to run after taskIDsPair is set, since it walks the right list and loads each task to
     * read its type code.
     */
    private void initOnlyGroupTaskIDs() throws Throwable {
        if(taskGroupCategory == 1) {   //合并
            for(Long taskID : taskIDsPair.getRight()) {
                String taskTypeCode = EBC_Task.load(_context, taskID).getTaskTypeNotNull().getCode();
                if("40".equals(taskTypeCode) || "70".equals(taskTypeCode)) {
                    hmOnlyGroupTaskIDs.put(taskID, taskID);
                }
            }
        }
    }
    
    /**
     * Returns true when every predecessor of taskID has last status 10 or 12 for consOrgID, and
     * also when there is no predecessor at all. For category 1 the organisation's category-0
     * overall status must first be 4; -1, meaning none is found, or any other value returns false
     * at once.
     */
    public boolean isLockedPreviousTask(Long taskID, Long consOrgID) throws Throwable {
        Long ownTaskGroupID = (taskGroupCategory==0)?taskGroupIDPair.getLeft():taskGroupIDPair.getRight();
        ArrayList<Long> preTaskIDs = new ArrayList<Long>();
        
        if(taskGroupCategory == 1) {
            int lastOverallStatus = getLastOverallStatus(consOrgID, 0);
            if(lastOverallStatus == -1) {
                return false;  //数据抓取作业组目前取不到，就默认上一数据作业组没有锁定
            } 
            if(lastOverallStatus != 4) {
                return false;                
            }
        }
        
        String taskCode = EBC_Task.load(_context, taskID).getTaskType().getCode();
        // For type codes "06" and "70" the predecessors are every task before taskID in the own
        // list. Example: list [A, B, C] and task C give [A, B]; if taskID is absent, the whole
        // list is used.
        if(taskCode.equalsIgnoreCase("06") || taskCode.equalsIgnoreCase("70")) {
            ArrayList<Long>  alltasklist = (taskGroupCategory==0)?taskIDsPair.getLeft():taskIDsPair.getRight();
            for(int i=0; i<alltasklist.size();i++) {
                if(alltasklist.get(i).equals(taskID)) {break;}
                preTaskIDs.add(alltasklist.get(i));
            }    
        } else {
            // Other task types use the pre-task rows configured under this task's assign row in
            // the own group, which must exist, since getOID is read from the loaded row directly.
            Long assigntaskoid = EBC_TaskGroup_AssignTask.loader(_context).SOID(ownTaskGroupID).TaskID(taskID).load().getOID();
            List<EBC_TaskGroup_PreTask>  pretasklist = EBC_TaskGroup_PreTask.loader(_context).SOID(ownTaskGroupID).POID(assigntaskoid).loadList();
            if(!CollectionUtils.isEmpty(pretasklist)) {
                for(EBC_TaskGroup_PreTask pretask:pretasklist) {
                    preTaskIDs.add(pretask.getPreTaskID());
                }
            }
            // Category 0 also adds every earlier task of type code "01" or "02" that is not
            // already listed, stopping at taskID itself.
            if(taskGroupCategory == 0) {
                ArrayList<Long>  assigntasklist = (taskGroupCategory==0)?taskIDsPair.getLeft():taskIDsPair.getRight();
                if(!CollectionUtils.isEmpty(assigntasklist)) {
                    for(int i=0;i<assigntasklist.size();i++) {
                        if(preTaskIDs.contains(assigntasklist.get(i))) {continue;} 
                        if(assigntasklist.get(i).equals(taskID)) {break;}
                        EBC_Task curtask = EBC_Task.load(_context, assigntasklist.get(i));
                        if(curtask.getTaskType().getCode().equalsIgnoreCase("01") || curtask.getTaskType().getCode().equalsIgnoreCase("02")) {
                            preTaskIDs.add(assigntasklist.get(i));
                        }
                    }
                }
            }    
        }
        
        if(preTaskIDs.size()>0) {
            //所有前道作业的状态须为10或12
            for(Long preTaskID:preTaskIDs) {
                // Last status comes from the in-memory node, so unsaved updates made through
                // updateStatus count here.
                int lastStatus = getLastStatus(consOrgID,preTaskID);
                if(lastStatus != 10 && lastStatus != 12) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Fills each node's old detail map from stored rows of this period; rows for organisations
     * outside allNodes are skipped, and a repeated task ID for a node keeps the last row read.
     */
    public void initTaskStatus() throws Throwable {
        List<EBC_TaskDetailStatus> taskDetailStatusList = EBC_TaskDetailStatus.loader(_context).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadList();
        if(!CollectionUtils.isEmpty(taskDetailStatusList)) {
            for(EBC_TaskDetailStatus taskDetailStatus : taskDetailStatusList) {
                ConsUnitNode consUnitNode = allNodes.get(taskDetailStatus.getDynConsOrgID());
                if(consUnitNode != null) {
                    consUnitNode.oldTaskAndStatusMap.put(taskDetailStatus.getTaskID(), taskDetailStatus.getDetailStatus());    
                }
            }
        }
    }
    
    /**
     * Same as initTaskStatus for overall statuses, keyed by task category, but the query itself is
     * limited to consOrgIDs.
     */
    public void initOverallTaskStatus() throws Throwable {
        List<EBC_TaskOverallStatus> overallStatusList = EBC_TaskOverallStatus.loader(_context).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).DynConsOrgID(consOrgIDs.toArray(new Long[0])).loadList();
        if(!CollectionUtils.isEmpty(overallStatusList)) {
            for(EBC_TaskOverallStatus overallStatus : overallStatusList) {
                ConsUnitNode consUnitNode = allNodes.get(overallStatus.getDynConsOrgID());
                if(consUnitNode != null) {
                    consUnitNode.oldOverallStatusMap.put(overallStatus.getTaskCategory(), overallStatus.getOverAllStatus());    
                }
            }
        }
    }
    
    /**
     * consOrgID must be in allNodes; the node decides between new and old values.
     */
    public int getLastStatus(long consOrgID, Long taskID) {
        ConsUnitNode curNode = allNodes.get(consOrgID);
        
        int lastStatus = curNode.getLastStatus(taskID);
        return lastStatus;
    }
    
    /**
     * Used by isLockedPreviousTask, which treats -1 as no status found.
     */
    public int getLastOverallStatus(long consOrgID, int ownTaskGroupCategory) {
        ConsUnitNode curNode = allNodes.get(consOrgID);
        int status = curNode.getLastOverallStatus(ownTaskGroupCategory);
        return status;
    }
        
    /**
     * Builds a new row in a fresh bill entity; it is persisted only through the save in
     * saveTaskStatus.
     */
    private EBC_TaskDetailStatus newDetailStatus(Long taskID, ConsUnitNode consUnitNode, int status, String errorMessage) throws Throwable {
        BC_TaskDetailStatus bcTaskDetailStatus = _entityContext.newBillEntity(BC_TaskDetailStatus.class);
        
        EBC_TaskDetailStatus taskDetailStatus = bcTaskDetailStatus.newEBC_TaskDetailStatus();
        
        taskDetailStatus.setDimensionID(dimensionID);
        taskDetailStatus.setVersionID(versionID);
        taskDetailStatus.setAccountChartID(accountChartID);
        
        taskDetailStatus.setConsUnitType(consUnitNode.nodeUnitType);
        taskDetailStatus.setDynConsOrgID(consUnitNode.oid);
        
        taskDetailStatus.setTaskID(taskID);
        taskDetailStatus.setFiscalYear(fiscalYear);
        taskDetailStatus.setFiscalPeriod(fiscalPeriod);
        taskDetailStatus.setFiscalYearPeriod(fiscalYearPeriod);
        
        taskDetailStatus.setDetailStatus(status);
        taskDetailStatus.setLastModifierID(_context.getEnv().getUserID());
        taskDetailStatus.setLastModifyTime(ERPDateUtil.toTimestamp(ERPDateUtil.getNowTime()));
        
        if(status==8) {
            taskDetailStatus.setErrorMessage(errorMessage);
        }
        
        return taskDetailStatus;
    }
    
    /**
     * Like newDetailStatus, but with no modifier or time fields, and the category is given by the
     * caller.
     */
    private EBC_TaskOverallStatus newOverallStatus(int consOrgType, Long consOrgID, int taskGroupCategory, int overAllStatus) throws Throwable {
        BC_TaskOverallStatus bctaskoverallstatus = _entityContext.newBillEntity(BC_TaskOverallStatus.class);
        EBC_TaskOverallStatus taskoverallstatus = bctaskoverallstatus.newEBC_TaskOverallStatus();
        taskoverallstatus.setDimensionID(dimensionID);
        taskoverallstatus.setVersionID(versionID);
        taskoverallstatus.setAccountChartID(accountChartID);
        taskoverallstatus.setConsUnitType(consOrgType);
        taskoverallstatus.setDynConsOrgID(consOrgID);
        taskoverallstatus.setFiscalYear(fiscalYear);
        taskoverallstatus.setFiscalPeriod(fiscalPeriod);
        taskoverallstatus.setFiscalYearPeriod(fiscalYearPeriod);
        taskoverallstatus.setTaskCategory(taskGroupCategory);
        taskoverallstatus.setOverAllStatus(overAllStatus);
        
        return taskoverallstatus;
    }

    /**
     * An organisation is closed when its period row has the period status of the instance's
     * category equal to 1. Example: consOrgIDs [5, 6, 7], rows for 5 with status 1 and 6 with
     * status 0 give {5}; if the client's global setting has IsOpenPeriod 1, org 7, which has no
     * row, is added too, giving {5, 7}.
     */
    public HashMap<Long,Long> getClosedConsOrgIDMap() throws Throwable {
        // Nothing in this class resets the cache, so period status changes stored later are not
        // seen by this instance.
        if(closedConsOrgIDMap != null) {return closedConsOrgIDMap;}
        List<EBC_TaskPeriodStatus> taskperiodstatuslist = EBC_TaskPeriodStatus.loader(_context).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).loadList();
        
        closedConsOrgIDMap =  new HashMap<Long,Long>();
        
        // Records every organisation that has a period row, closed or not, so missing ones can be
        // found afterwards.
        HashMap<Long, Long> hmprocessed = new HashMap<Long, Long>();
        
        if(!CollectionUtils.isEmpty(taskperiodstatuslist)) {
            for(EBC_TaskPeriodStatus taskperiodstatusdetail: taskperiodstatuslist) {
                hmprocessed.put(taskperiodstatusdetail.getDynConsOrgID(), taskperiodstatusdetail.getDynConsOrgID());
                if(this.taskGroupCategory==0) {
                    if(taskperiodstatusdetail.getDataFiscalPeriodStatus() == 1) {
                        closedConsOrgIDMap.put(taskperiodstatusdetail.getDynConsOrgID(), taskperiodstatusdetail.getDynConsOrgID());
                    }
                } else {
                    if(taskperiodstatusdetail.getConsFiscalPeriodStatus() == 1) {
                        closedConsOrgIDMap.put(taskperiodstatusdetail.getDynConsOrgID(), taskperiodstatusdetail.getDynConsOrgID());
                    }
                }
            }
        }
        if(!hmprocessed.keySet().containsAll(consOrgIDs)) {
            // Loaded only when some organisation lacks a row; without a setting, or with another
            // value, such organisations stay open.
            EBC_GlobalSetting globalsetting = EBC_GlobalSetting.loader(_context).ClientID(_context.getClientID()).load();
            if(globalsetting != null && globalsetting.getIsOpenPeriod() == 1) {
                //没有期间状态记录的组织视为已关账
                for(int i=0; i< consOrgIDs.size(); i++) {
                    Long consOrgID = consOrgIDs.get(i);
                    if(!hmprocessed.containsKey(consOrgID)) {closedConsOrgIDMap.put(consOrgID, consOrgID);}
                }
            }
        }
        
        return closedConsOrgIDMap;
    }
    
    /**
     * Reads stored rows with detail status 10 for the task, so statuses set in memory but not yet
     * saved are not counted. A new map is returned on each call.
     */
    public HashMap<Long,Long> getLockedConsOrgIDMap(Long taskID) throws Throwable {
        HashMap<Long,Long> lockedConsOrgIDMap = new HashMap<Long,Long>();
        List<EBC_TaskDetailStatus> taskDetailStatusList = EBC_TaskDetailStatus.loader(_context).TaskID(taskID).DynConsOrgID(consOrgIDs.toArray(new Long[0])).DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).DetailStatus(10).loadList();
        if(!CollectionUtils.isEmpty(taskDetailStatusList)) {
            for(EBC_TaskDetailStatus taskDetailStatus : taskDetailStatusList) {
                if(!lockedConsOrgIDMap.containsKey(taskDetailStatus.getDynConsOrgID())) {lockedConsOrgIDMap.put(taskDetailStatus.getDynConsOrgID(), taskDetailStatus.getDynConsOrgID());}
            }
        }
        return lockedConsOrgIDMap;
    }
     
    public HashMap<Long,Long> getClosedOrLockedConsOrgIDMap(Long TaskID) throws Throwable{
        // Starting from the fresh locked map and adding into it keeps the cached closed map
        // unchanged.
        HashMap<Long,Long> closedOrLockedConsOrgIDMap = getLockedConsOrgIDMap(TaskID);
        closedOrLockedConsOrgIDMap.putAll(getClosedConsOrgIDMap());
        return closedOrLockedConsOrgIDMap;
    }
     
    
    /**
     * 判断2个组织的最小合并组
     */
    public List<Long> getMinConsGroupIDs(Long consUnit1, Long consUnit2) throws Throwable {
        // Asks every hierarchy in turn and keeps each non-null answer, so the result can hold up
        // to one group per hierarchy and is empty when none applies.
        List<Long> minConsGroupIDs = new ArrayList<Long>();
        for(ListConsUnitNode listConsUnitNode : listConsUnitNodes) {
            Long minConsGroupID = listConsUnitNode.getMinConsGroupID(consUnit1, consUnit2);
            if(minConsGroupID != null) {minConsGroupIDs.add(minConsGroupID);}
        }
        return minConsGroupIDs;
    }
    
    public boolean checkMinConsGroup(Long consUnit1, Long consUnit2,Long TaskID) throws Throwable {
        // True when any minimal common group of the two organisations is closed for the period or
        // has the task stored at status 10.
        HashMap<Long,Long> closedOrLockedConsOrgIDMap = getClosedOrLockedConsOrgIDMap(TaskID);
        List<Long >minConsGroupIDs = getMinConsGroupIDs(consUnit1, consUnit2);
        return minConsGroupIDs.stream().anyMatch(closedOrLockedConsOrgIDMap::containsKey);
    }
    
    /**
     * 判断合并组的下级合并组是否已关账或已锁定
     */
    public boolean checkConsGroupSon(Long consGroupID,Long taskID) throws Throwable {
        // consGroupID must be a key of allNodes holding a ConsGroupNode, or the cast and the call
        // below fail.
        ConsGroupNode consGroupNode = (ConsGroupNode)allNodes.get(consGroupID);
        HashMap<Long,Long> closedOrLockedConsOrgIDMap = getClosedOrLockedConsOrgIDMap(taskID);
        return consGroupNode.getAllSelectedGroupSons().stream().anyMatch(groupNode -> closedOrLockedConsOrgIDMap.containsKey(groupNode.oid));
    }
    
    /**
     * Returns the ID of the first hierarchy whose node map holds the group, or 0 when none does.
     */
    public Long getConsGroupHierarchyID(ConsGroupNode consGroupNode) {
        ListConsUnitNode ownListConsUnitNode = null;
        for(ListConsUnitNode curListConsUnitNode : listConsUnitNodes) {
            if(curListConsUnitNode.consUnitNodeMap.containsKey(consGroupNode.oid)) {
                ownListConsUnitNode = curListConsUnitNode;
                break;
            }
        }
        if(ownListConsUnitNode == null) {return 0L;}
        return ownListConsUnitNode.consHierarchyID;
    }

    /**
     * 联动合并组内的所有组织的当前作业状态
     */
    public void setConsolidationTaskStatus4ConsUnit(ConsGroupNode consGroupNode, Long taskID)throws Throwable {
        // Only the first hierarchy holding the group is used; if no hierarchy holds it, nothing
        // changes.
        ListConsUnitNode ownListConsUnitNode = null;
        for(ListConsUnitNode curListConsUnitNode : listConsUnitNodes) {
            if(curListConsUnitNode.consUnitNodeMap.containsKey(consGroupNode.oid)) {
                ownListConsUnitNode = curListConsUnitNode;
                break;
            }
        }
        if(ownListConsUnitNode == null) {return;}
        // Every group node of that hierarchy is processed, not only the one passed in, and plain
        // nodes are skipped.
        for(ConsUnitNode consUnitNode : ownListConsUnitNode.consUnitNodeList) {
            if(consUnitNode.nodeUnitType == 0) {
                continue;
            }
            if(consUnitNode.nodeUnitType == 1) {
                ConsGroupNode curGroupNode = (ConsGroupNode)consUnitNode;
                // The group's last status for the task is copied down to its direct sons with
                // nodeUnitType 0.
                int taskstatus = curGroupNode.getLastStatus(taskID);
                
                for(ConsUnitNode sonConsUnitNode : curGroupNode.getAllDirectionSons()) {
                    // A son that already has a new status for the task keeps it, so when several
                    // groups share a son, the first group in list order wins. If the task is in
                    // the right list, saveTaskStatus never writes these copied values for such
                    // sons, so they stay in memory only.
                    if(sonConsUnitNode.nodeUnitType == 0 &&!sonConsUnitNode.newTaskAndStatusMap.containsKey(taskID)) {
                        sonConsUnitNode.newTaskAndStatusMap.put(taskID, taskstatus);
                    }
                }
            }    
        }
    }
}
