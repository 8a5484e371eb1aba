/*
 * Models one consolidation unit as a node that keeps per-task statuses and pushes them up to its
 * parent group nodes, and also as a vertex with in and out neighbour lists in an ownership graph.
 * Statuses sit in two layers: a new map written during updates and an old map used as the
 * fallback, and getLastStatus and getLastOverallStatus read the new value first. updateStatus
 * filters an incoming status against the last one and records it. For a plain unit on category 0
 * it then recomputes the overall status, and finally it calls triggerUpdateStatus on each parent,
 * keyed by hierarchy ID. The reset and unlock methods write status 7 or 11 straight into parents
 * in every other hierarchy, and the getAllEffect methods walk the neighbour lists transitively.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ConsUnitNode {
	/**
	 * Matched against the closed-organisation map, and compared with srcNode's oid when
	 * triggerParentGroup skips the source parent.
	 */
	public Long oid;
	public ConsUnitNode(Long unitID, String useCode,String name) {
		this.oid = unitID;
		this.useCode = useCode;
		this.name = name;
		// Concatenation, so useCode "A01" and name "Alpha" give "A01 Alpha", and a null part shows
		// as "null"; toString returns this value.
		this.showname = useCode+" "+name;
	}
	/**
	 * updateStatus recomputes the overall status only for type 0, and updateOverallStatus cascades
	 * from category 0 to category 1 only for type 1.
	 */
	public int nodeUnitType = 0;//0：普通单位 1：合并组织 
	/**
	 * A single parent set by setParent(node), kept apart from allDirParents, which the status
	 * propagation uses.
	 */
	private  ConsUnitNode dirparent = null;
	public String useCode;
	public String name;
	public String showname;
	/**
	 * getLastStatus and getLastOverallStatus read the new maps before the old ones; in this class
	 * the old maps are only read and cleared.
	 */
	public Map<Long, Integer> newTaskAndStatusMap = new HashMap<Long, Integer>();
	public Map<Long, Integer> oldTaskAndStatusMap = new HashMap<Long, Integer>();
	/**
	 * Keyed by task group category: 0 for the left task list of taskIDsPair, any other value for
	 * the right one.
	 */
	public Map<Integer, Integer> newOverallStatusMap = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> oldOverallStatusMap = new HashMap<Integer, Integer>();
	public Map<Long, String> errMsgMap = new HashMap<Long,String>();//taskID-->errorMsg
	/**
	 * Holds one parent per hierarchy; triggerParentGroup notifies every value here.
	 */
	public Map<Long, ConsUnitNode> allDirParents = new HashMap<Long, ConsUnitNode>();//hierarchyID-->parent
	
	/**
	 * The first parent registered for a hierarchy wins, and later calls with the same hierarchy ID
	 * are ignored.
	 */
	public void setParent(Long hierarchyID, ConsUnitNode parentnode){
		if (!allDirParents.containsKey(hierarchyID)) {
			this.allDirParents.put(hierarchyID, parentnode);
		}
	}
	public void setParent(ConsUnitNode parentnode){
		this.dirparent = parentnode;
	}
	
	/**
	 * Returns a new list of the parents, empty when there are none, in HashMap iteration order;
	 * changing the list does not touch the map.
	 */
	public ArrayList<ConsUnitNode> getAllParent(){
		ArrayList<ConsUnitNode> allparents = new ArrayList<ConsUnitNode>();
		if (allDirParents.size() > 0) {
			Iterator iter = allDirParents.values().iterator();
			while (iter.hasNext())
			{
				ConsUnitNode node = (ConsUnitNode) iter.next();
				allparents.add(node);
			}
			return allparents;
		}
		return allparents;
	}
	
	/**
	 * Returns null when no parent is registered for the hierarchy.
	 */
	public ConsUnitNode getParent(Long hierarchyID){
		if (allDirParents.containsKey(hierarchyID))
        {
           return allDirParents.get(hierarchyID);
        }
        return null;
	}
	public ConsUnitNode getParent() {
		return dirparent;
	}
	
	/**
	 * Empties all five status and message maps but leaves parents and neighbour lists as they are.
	 */
	public void clearTaskStatus(){
		newTaskAndStatusMap.clear();
		oldTaskAndStatusMap.clear();
		newOverallStatusMap.clear();
		oldOverallStatusMap.clear();
		errMsgMap.clear();
	}
	
	//更新状态汇总信息
	public void updateStatus(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int taskGroupCategory,Long taskID,int status,int updateType,ConsUnitNode srcNode,String errorMessage) throws Throwable {
		// Ignores the call for a closed organisation or a negative status, so nothing is recorded
		// and nothing is propagated.
		if (hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid)||status<0) {//已关闭或者不需更新
			return;
		}
		
		// While the last status is 10, the incoming status is only forwarded to the parents unless
		// it is 11, 6, or 9 with category 1. For example, last 10 and incoming 8 with category 0
		// is forwarded, but no error message is stored and no own map changes.
		int lastStatus = this.getLastStatus(taskID);
		//已锁定的任务只向上层传递状态，自身不更新
		if (lastStatus== 10&&!(status == 9&&taskGroupCategory == 1)&&status!=11&&status != 6) {
			this.triggerParentGroup(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, status,updateType,srcNode);
			return;
			
		}
		//组织至未锁定状态时，不传递给上层
		if (status == 11&&lastStatus!=10) {
			return;
		}
		//组织已失效则不再上传
		if (lastStatus == 12&&status == 10) {
			return;
		}
		// Only status 8 stores a message; a later status for the same task leaves the message in
		// place until clearTaskStatus.
		if (status== 8) {
			this.errMsgMap.put(taskID, errorMessage);
		}
		
		Integer newTaskStatus = this.newTaskAndStatusMap.get(taskID);
		Integer oldTaskStatus = this.oldTaskAndStatusMap.get(taskID);
		// The only case that skips the write is a new entry already equal to status while an old
		// entry exists, so afterwards the new map always holds status for this task.
		if (oldTaskStatus == null 
				||(newTaskStatus!=null&&newTaskStatus.intValue()!=status)
				||newTaskStatus==null&&oldTaskStatus!=null) {
			this.newTaskAndStatusMap.put(taskID, status);
		}
		// For other unit types or category 1, the overall status is left as it is here.
		if (nodeUnitType == 0&&taskGroupCategory == 0) {
			this.updateOverallStatus(hierarchyTaskStatusFurmula, taskGroupCategory);
		}
		// Parents are notified even when this node's own value did not change.
		this.triggerParentGroup(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, status,updateType,srcNode);
		
	}
	
	/**
	 * Passes the status to every parent across hierarchies. With updateType 1 it skips the parent
	 * whose oid equals srcNode's, so an update is not sent back to the parent it came from. Each
	 * parent is cast to ConsGroupNode, so a parent of another type throws ClassCastException.
	 */
	private void triggerParentGroup(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int taskGroupCategory,Long taskID,int status,int updateType,ConsUnitNode srcNode) throws Throwable{
		if (this.allDirParents.size() > 0) {
			Iterator iter = this.allDirParents.values().iterator();
			while (iter.hasNext()){
				ConsUnitNode curNode = (ConsUnitNode)iter.next();
				if (updateType == 1&&srcNode!=null&&curNode.oid.equals(srcNode.oid)) {
					continue;//跳过来源节点
				}
				ConsGroupNode parentGroup = (ConsGroupNode)curNode;
				parentGroup.triggerUpdateStatus(hierarchyTaskStatusFurmula,taskGroupCategory, taskID, status);
			}
		}
	}
	
	public void updateOverallStatus(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int ownTaskGroupCategory) throws Throwable{
		ArrayList<Long> alltaskIDs = null;
		if (ownTaskGroupCategory == 0) {//普通任务
			alltaskIDs = hierarchyTaskStatusFurmula.taskIDsPair.getLeft();
		}else {
			alltaskIDs = hierarchyTaskStatusFurmula.taskIDsPair.getRight();
		}
		
		// The category 1 branch below can also produce 5, the value used when the category 0
		// overall status is not 4.
		int overallstatus = 4;//4：已锁定；1：未完成；2：部分完成；3:错误提示
		boolean bDecideOverallStatus = false;
		if (ownTaskGroupCategory == 1) {//合并任务：普通任务整体状态未锁定时，整体状态为5
			int lastOverallStatus = this.getLastOverallStatus(0);
			// A missing category 0 overall status reads as -1, which also gives 5.
			if (lastOverallStatus != 4) {
				overallstatus = 5;
				bDecideOverallStatus = true;
			}	
		}
		if (!bDecideOverallStatus) {
			overallstatus = this.getOverallStatusByDetail(alltaskIDs);
		}
		
		// Uses the same write rule as updateStatus, applied to the overall value of this category.
		Integer oldOverallStatus = this.oldOverallStatusMap.get(ownTaskGroupCategory);
		Integer newOverallStatus = this.newOverallStatusMap.get(ownTaskGroupCategory);
		if (oldOverallStatus == null 
				||(newOverallStatus!=null&&newOverallStatus.intValue()!=overallstatus)
				||(newOverallStatus==null&&oldOverallStatus!=null&&oldOverallStatus.intValue()!=overallstatus)) {
			this.newOverallStatusMap.put(ownTaskGroupCategory, overallstatus);
			// A merge organisation recomputes category 1 after its category 0 value changes,
			// because the category 1 result depends on whether category 0 is 4. The nested call
			// passes 1, so it does not recurse again.
			if (ownTaskGroupCategory==0&&nodeUnitType==1) {
				this.updateOverallStatus(hierarchyTaskStatusFurmula, 1);
			}
		}
	}
	
	/**
	 * Returns -1 when neither map has an entry for the category.
	 */
	public int getLastOverallStatus(int ownTaskGroupCategory) {
		Integer status = this.newOverallStatusMap.get(ownTaskGroupCategory);
		if (status != null) {
			return status;
		}else {
			status = this.oldOverallStatusMap.get(ownTaskGroupCategory);
			if (status != null) {
				return status;
			}
		}
		return -1;
	}
	
	/**
	 * For each parent outside the given hierarchy, sets each right-list task not at 6 to 7
	 * directly in that parent's new map, skipping updateStatus and its filters. It then sends
	 * status 6 with category 1 to that parent's own parents and recomputes the parent's category 1
	 * overall status.
	 */
	public void updateConsTaskStatusWhenReset(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,Long consHierarchyID)  throws Throwable{
		if (hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid)) {//已关闭或者不需更新
			return;
		}
		if (this.allDirParents.size() > 0) {
			Iterator iter = this.allDirParents.keySet().iterator();
			while (iter.hasNext()){
				Long curConsHierarchyID = (Long)iter.next();
				if (curConsHierarchyID.equals(consHierarchyID)) {
					continue;//除已重置的层级外
				}
				ConsGroupNode curGroupNode = (ConsGroupNode)this.allDirParents.get(curConsHierarchyID);
				ArrayList<Long> consTaskIDs =  hierarchyTaskStatusFurmula.taskIDsPair.getRight();
				for (Long taskID:consTaskIDs) {
					int oldstatus = curGroupNode.getLastStatus(taskID);
					if (oldstatus!=6) {
						curGroupNode.newTaskAndStatusMap.put(taskID, 7);
						if (curGroupNode.allDirParents.size()>0) {//平级被关闭时才需要继续向上关闭
							Iterator forgethiter = curGroupNode.allDirParents.values().iterator();
							while (forgethiter.hasNext()){
								ConsUnitNode curNode = (ConsUnitNode)forgethiter.next();
								ConsGroupNode parentGroup = (ConsGroupNode)curNode;
								parentGroup.triggerUpdateStatus(hierarchyTaskStatusFurmula, 1, taskID, 6);
							}
						}
						
					}
				}
				curGroupNode.updateOverallStatus(hierarchyTaskStatusFurmula,  1);
			}
		}
	}
	
	/**
	 * Has the same shape as the reset method, but only tasks at 10 in a parent become 11, and 11
	 * is what goes up to the grandparents.
	 */
	public void updateConsTaskStatusWhenUnLock(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,Long consHierarchyID)  throws Throwable{
		if (hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid)) {//已关闭或者不需更新
			return;
		}
		if (this.allDirParents.size() > 0) {
			Iterator iter = this.allDirParents.keySet().iterator();
			while (iter.hasNext()){
				Long curConsHierarchyID = (Long)iter.next();
				if (curConsHierarchyID.equals(consHierarchyID)) {
					continue;//除已解锁的层级外
				}
				ConsGroupNode curGroupNode = (ConsGroupNode)this.allDirParents.get(curConsHierarchyID);
				ArrayList<Long> consTaskIDs =  hierarchyTaskStatusFurmula.taskIDsPair.getRight();
				for (Long taskID:consTaskIDs) {
					int oldstatus = curGroupNode.getLastStatus(taskID);
					if (oldstatus==10) {
						curGroupNode.newTaskAndStatusMap.put(taskID, 11);
						if (curGroupNode.allDirParents.size()>0) {
							Iterator forgethiter = curGroupNode.allDirParents.values().iterator();
							while (forgethiter.hasNext()){
								ConsUnitNode curNode = (ConsUnitNode)forgethiter.next();
								ConsGroupNode parentGroup = (ConsGroupNode)curNode;
								parentGroup.triggerUpdateStatus(hierarchyTaskStatusFurmula, 1, taskID, 11);
							}
						}
						
					}
				}
				curGroupNode.updateOverallStatus(hierarchyTaskStatusFurmula,  1);
			}
		}
	}
	
	/**
	 * Any task at 8 returns 3 at once. Otherwise, tasks at 10, 12 or 7 give 4, tasks at 6, 12, -1
	 * or 7 give 1, and any other mix gives 2. For example, 10, 12, 7 gives 4; 6, 12, 6 gives 1;
	 * 10, 6, 6 gives 2. An empty list gives 4.
	 */
	public int getOverallStatusByDetail(ArrayList<Long> alltaskIDs){
		//4：已锁定；1：未完成；2：部分完成；3:错误提示
		int overallstatus = 0;
		int lockCount = 0;
		int initCount = 0;
		int norelationCount = 0;
		int noStatusCount = 0;
		int closedCount = 0;
    	Iterator iter = alltaskIDs.iterator(); 
		while (iter.hasNext()){
			Long taskID = (Long)iter.next();
			// A task with no entry in either map reads as 6 and so counts toward 1.
			int lastStatus = this.getLastStatus(taskID);
			if (lastStatus==8) {
				return 3;
			}else if (lastStatus==7) {
				//被其他合并层级关闭的任务不计数
				closedCount++;
			}else if (lastStatus==12) {
				norelationCount++;
			}else if (lastStatus==10) {
				lockCount++;
			}else if (lastStatus==6) {
				initCount++;
			}else if (lastStatus==-1) {
				noStatusCount++;
			}
		}
		// 12 and 7 appear in both sums, so they never change which result is chosen; a value
		// counted in neither, such as 11, forces 2.
		if (lockCount+norelationCount+closedCount==alltaskIDs.size()){
			overallstatus = 4;
			
		}else if (initCount+norelationCount+noStatusCount+closedCount==alltaskIDs.size()){
			overallstatus = 1;
			
		}else {
			overallstatus = 2;
		}
		return overallstatus;
		
	}
	
	/**
	 * Returns 6 when the task appears in neither map.
	 */
	public int getLastStatus(Long taskID) {
		if (this.newTaskAndStatusMap.containsKey(taskID)) {
			return this.newTaskAndStatusMap.get(taskID);
		}else if(this.oldTaskAndStatusMap.containsKey(taskID)) {
			return this.oldTaskAndStatusMap.get(taskID);
		}else {
			return 6;
		}
	}
	
	/**
	 * Created lazily and set back to null when emptied, so null means no neighbours and callers
	 * must check for it.
	 */
	public LinkedList<ConsUnitNode> inNodes = null;
	public LinkedList<ConsUnitNode> outNodes = null;
	
	//只生成新的Collection
	private void ensureInNodes(){
		if(inNodes == null) {
			inNodes = new LinkedList<ConsUnitNode>();
		}
	}
	
	//只生成新的Collection
	private void ensureOutNodes(){
		if(outNodes == null) {
			outNodes = new LinkedList<ConsUnitNode>();
		}
	}
	
	/**
	 * Skips a node already present, using a linear contains scan.
	 */
	public void addInNode(ConsUnitNode inNode){
		ensureInNodes();
		if(!inNodes.contains(inNode)) {
			inNodes.add(inNode);
		}
		
	}
	public void addOutNode(ConsUnitNode outNode){
		ensureOutNodes();
		if(!outNodes.contains(outNode)) {
			outNodes.add(outNode);
		}
	}
	
	/**
	 * Resets the list to null once it becomes empty, keeping null as the only no-neighbour state.
	 */
	public void removeInNode(ConsUnitNode inNode){
		if (inNodes != null) {
			inNodes.remove(inNode);
			if(inNodes.isEmpty()) {
				inNodes = null;
			}
		}
	}
	public void removeOutNode(ConsUnitNode outNode){
		if (outNodes != null) {
			outNodes.remove(outNode);
			if(outNodes.isEmpty()) {
				outNodes = null;
			}
		}
	}
	
	/**
	 * Clears only this side; the former targets still list this node in their inNodes.
	 */
	public void removeAllOutNode(){
		outNodes = null;
	}
	
	/**
	 * Collects all transitive successors without duplicates, or null when there are none.
	 * Recursion is skipped when a successor points straight back to this node or was already visited.
	 */
	public LinkedList<ConsUnitNode> getAllEffectOutNode(){
		// A node on a longer cycle can appear in its own result. For example, with A to B, B to C
		// and C to A, the walk from A collects B, C and A.
		return getAllEffectOutNode(new HashSet<ConsUnitNode>());
	}
	
	private LinkedList<ConsUnitNode> getAllEffectOutNode(Set<ConsUnitNode> visited){
		// The visited set is shared by the whole walk, so each node is expanded at most once.
		visited.add(this);
		if (outNodes == null) {
			return null;
		}
		LinkedList<ConsUnitNode> allountNodes = new LinkedList<ConsUnitNode>();
		for(int i = 0;i<outNodes.size();i++) {
			// Merges this node's full successor list on every pass; addLinkedList drops the
			// repeats.
			addLinkedList(outNodes,allountNodes);
			//以本集团为顶点的图不需要再次遍历
			if (outNodes.get(i).outNodes != null&&outNodes.get(i).outNodes.contains(this)) {
				continue;
			}
			if (visited.contains(outNodes.get(i))) {
				continue;
			}
			LinkedList<ConsUnitNode> curEffectNodes = outNodes.get(i).getAllEffectOutNode(visited);
			if(curEffectNodes!=null) {
				addLinkedList(curEffectNodes,allountNodes);
			}
		}
		return allountNodes;
	}
	
	public LinkedList<ConsUnitNode> getAllEffectInNode(){
		// Mirrors getAllEffectOutNode over inNodes: a null result means no predecessors, and a
		// node on a longer cycle can appear in its own result.
		return getAllEffectInNode(new HashSet<ConsUnitNode>());
	}
	
	private LinkedList<ConsUnitNode> getAllEffectInNode(Set<ConsUnitNode> visited){
		visited.add(this);
		if (inNodes == null) {
			return null;
		}
		LinkedList<ConsUnitNode> allInNodes = new LinkedList<ConsUnitNode>();
		for(int i = 0;i<inNodes.size();i++) {
			addLinkedList(inNodes,allInNodes);
			if (inNodes.get(i).inNodes != null&&inNodes.get(i).inNodes.contains(this)) {
				continue ;
			}
			if (visited.contains(inNodes.get(i))) {
				continue;
			}
			LinkedList<ConsUnitNode> curEffectNodes = inNodes.get(i).getAllEffectInNode(visited);
			if(curEffectNodes!=null) {
				addLinkedList(curEffectNodes,allInNodes);
			}
		}
		return allInNodes;
	}
	
	/**
	 * Appends the items of src not already in target, keeping their order, with a contains scan
	 * for each item.
	 */
	private void addLinkedList(LinkedList<ConsUnitNode> src,LinkedList<ConsUnitNode> target) {
		for(int i = 0;i<src.size();i++) {
			if (!target.contains(src.get(i))) {
				target.add(src.get(i));
			}
		}
	}
	
	public String toString(){
		return this.showname;
	}

	
	
}
