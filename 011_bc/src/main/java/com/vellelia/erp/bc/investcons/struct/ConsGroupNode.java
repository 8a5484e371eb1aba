/*
 * Models a group node in a consolidation hierarchy and keeps per-task status values for it and its
 * descendants. addDirSon records direct children. addSon builds a flat list of all descendants by
 * pushing each node up through the ancestors. addSon only reaches parents that are already linked
 * when it is called, so parent links must exist before children are added. Status changes enter
 * through updateStatus or the reset and unlock walks and flow down to direct children. They also
 * flow up through triggerUpdateStatus, which re-derives a parent from its children and keeps
 * climbing while the value changes. New values go into newTaskAndStatusMap and are read back
 * through getLastStatus, and updateOverallStatus runs after the changes. A node found in the
 * formula's closed org map keeps its own status untouched.
 */
package com.vellelia.erp.bc.investcons.struct;

import com.vellelia.erp.bc.util.HierarchyTaskStatusFurmula;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ConsGroupNode extends ConsUnitNode {

	/**
	 * Type 1 marks a group; the rest of this class compares nodeUnitType against 1 and 0 to tell
	 * groups from units.
	 */
	public ConsGroupNode(Long oid, String useCode, String name) {
		super(oid, useCode, name);
		this.nodeUnitType = 1;
	}
	
	/**
	 * Flat list of every descendant at any depth. It is filled by addSon calls that travel up from
	 * lower groups, so it also holds nested groups, not only units.
	 */
	private ArrayList<ConsUnitNode> allsons = new ArrayList<ConsUnitNode>();
	/**
	 * Direct children only, filled by addDirSon; all status derivation from children reads this
	 * list or its group-only subset.
	 */
	private ArrayList<ConsUnitNode> alldirsons = new ArrayList<ConsUnitNode>();
	/**
	 * 更新节点状态
	 * hierarchyTaskStatusFurmula:合并层次任务状态公式
	 * taskGroupCategory:任务类别，0：合并;1:合并组
	 * taskID:任务ID
	 * status:任务状态(6:已重置,7:未完成,8:错误,9:已计算,10:锁定,11:已解锁,12:无关)
	 * updateType:更新类型:0:正常更新，1：来自下级单位的更新
	 * srcNode:来源下级节点
	 */
	public void updateStatus(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int taskGroupCategory,Long taskID,int status,int updateType,ConsUnitNode srcNode,String errorMessage) throws Throwable
	{
	    // For a closed node the stored status is never written. The call is only forwarded down
	    // when the task is not group-only and it is not a group-task reset (6) or unlock (11).
	    if(hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid))
	    {
	    	if(hierarchyTaskStatusFurmula.hmOnlyGroupTaskIDs.containsKey(taskID) == false)
	    	{
	    		if((status != 6 || taskGroupCategory != 1))
	    		{
	    			if((status != 11 || taskGroupCategory != 1))  //不更新下面单位的任务状态
	    	    	{
	    				this.updateSonConsolidationTaskStatus(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, status, updateType, srcNode, errorMessage);
	    	       	}
	    		}
	    	}
	    	return;
	    }
		
		if(status < 0)//-1代表越过本节点更新
		{	
			return;
		}
		
		// lastStatus is read before any write below, so the lock test here and the unlock test
		// further down both see the status from before this call.
		int lastStatus = this.getLastStatus(taskID);
		// A locked node (10) lets only unlock (11) and reset (6) change its own value; any other
		// status is passed down and this node stays locked.
		if((lastStatus == 10 
				&& status != 11
				&& status != 6
				)
				)
		{
			//如果本节点任务状态已经是锁定状态并且来源状态不是清除锁,更新下层的状态,不更新本层的状态
			this.updateSonConsolidationTaskStatus(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, status, updateType, srcNode, errorMessage);
			return;
		} 
		
		//更新本层合并任务状态 合并组
		if(taskGroupCategory == 1 
				&& hierarchyTaskStatusFurmula.hmOnlyGroupTaskIDs.containsKey(taskID)==false)
		{
			// For a group task that is not group-only, the formula object updates this node before
			// the local write below.
			hierarchyTaskStatusFurmula.setConsolidationTaskStatus4ConsUnit(this, taskID);
		} 
		
		// Both maps are read before writing. The three branches together leave newTaskAndStatusMap
		// holding status for this task in every case. The one unwritten case, a new value already
		// equal to status, already holds it.
		Integer newTaskStatus = this.newTaskAndStatusMap.get(taskID);
		Integer oldTaskStatus = this.oldTaskAndStatusMap.get(taskID);
		
		if(status == 11
				&& lastStatus != 10)
		{
			//原来的状态为未锁定,本节点的状态不变化
		}else 
		{
			if(oldTaskStatus == null)//如果原来任务状态不存在，那么新状态也要更新
			{
				this.newTaskAndStatusMap.put(taskID,status);
			}else if(newTaskStatus != null && !newTaskStatus.equals(status))//如果新状态不为空且新状态与当前节点最后的状态status值不相同则将当前节点的状态保存到新状态中
			{
				this.newTaskAndStatusMap.put(taskID,status);
			}else //如果新状态为空并且原来的状态不为空则将当前节点的状态保存到新状态中
			{
				if(newTaskStatus == null && oldTaskStatus != null)
				{	
					this.newTaskAndStatusMap.put(taskID,status);
				}
			}
		}
		
		// An error (8) is never pushed down. For other statuses, group-type children are always
		// updated, while unit children only get them when the task is not group-only and it is not
		// a group reset or unlock. Each child gets updateType 1 and this node as source, so the
		// child skips notifying this node back.
		if(status != 8)
		{
			for(ConsUnitNode curNode : alldirsons)
			{
				if((hierarchyTaskStatusFurmula.hmOnlyGroupTaskIDs.containsKey(taskID)==false 
					&& 
						(status != 6 || taskGroupCategory != 1)
					&& 
						(status != 11 || taskGroupCategory != 1)  //不更新下面单位的任务状态
				   )
				|| curNode.nodeUnitType != 0//下一层次的节点是合并组时始终更新任务状态
				)
				{
					curNode.updateStatus(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, status,1,this,errorMessage);
				}
			}
		}
		// For consolidation tasks (category 0), the node's own value is re-derived after the
		// children were updated. For example, incoming 9 with one direct child still at 7 makes
		// getStatusBySons return 7, and 7 is stored instead of 9.
		if(taskGroupCategory == 0)
		{
			int newstatus = this.getStatusBySons(taskID,taskGroupCategory);//如果是处理的合并任务递归处理完下级节点后还需要更新本级节点自身的状态,分组任务下级组和本级不会存在交叉数据
			if(newstatus != status)
			{
				this.newTaskAndStatusMap.put(taskID,newstatus);
			}
		}else if(status == 6 && taskGroupCategory == 1)//如果是重置的合并组任务，根据下级合并组任务状态确定本级状态
		{
			// Group reset: the value comes from the group children only, so a group child at 9
			// turns an incoming 6 into 7 for this node.
			int newstatus = this.getConsTaskStatusBySonWhenReset(taskID,taskGroupCategory);
			if(newstatus != status)
			{
				this.newTaskAndStatusMap.put(taskID,newstatus);
			}
		}
	
		//更新本节点下一次保存时的状态LastStatus
		this.updateOverallStatus(hierarchyTaskStatusFurmula, taskGroupCategory);
			
		// Every direct parent except the source child is asked to re-derive; the cast assumes
		// every entry in allDirParents is a ConsGroupNode.
		if(this.allDirParents.size() > 0)
		{
			for(ConsUnitNode curNode : this.allDirParents.values())
			{
				if(updateType == 1 && srcNode != null && curNode.oid.equals(srcNode.oid))//如果是下级单位的更新来源下级单位就不更新
				{
					continue;
				}
				((ConsGroupNode)curNode).triggerUpdateStatus(hierarchyTaskStatusFurmula,taskGroupCategory,taskID,status);
			}
		}
	}
	
	/**
	 * Resets every consolidation task in the right side of taskIDsPair for this node and its
	 * non-closed group descendants, and asks the parents to re-derive. It then refreshes overall
	 * status for this node and those groups, then repeats the reset on every unit (type 0)
	 * descendant in allsons.
	 */
	public void updateConsTaskStatusWhenReset(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,Long consHierarchyID) throws Throwable
	{
		if(hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid))
		{
			return;
		}
		ArrayList<Long> consTaskIDs = hierarchyTaskStatusFurmula.taskIDsPair.getRight();
		for(Long taskID : consTaskIDs)
		{
			int oldstatus = this.getLastStatus(taskID);
			// A task already at 6 is skipped whole, so descendants and parents are not touched for
			// it.
			if(oldstatus != 6)
			{
				this.newTaskAndStatusMap.put(taskID, 6);
				
				for(ConsUnitNode curNode : allsons)
				{
					if(curNode.nodeUnitType == 1 
					&& !hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(curNode.oid))
					{
						curNode.newTaskAndStatusMap.put(taskID, 6);
					}
				}
				if(this.allDirParents.size() > 0)
				{
					for(ConsUnitNode curNode : this.allDirParents.values())
					{
						((ConsGroupNode)curNode).triggerUpdateStatus(hierarchyTaskStatusFurmula,1,taskID,6);
					}
				}
			}
		}
		
		this.updateOverallStatus(hierarchyTaskStatusFurmula, 1);
		for(ConsUnitNode curNode : allsons)
		{
			if(curNode.nodeUnitType  == 1
			&& !hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(curNode.oid))
			{
				curNode.updateOverallStatus(hierarchyTaskStatusFurmula, 1);
			}
		}
		
		if(allsons.size() > 0)
		{
			for(ConsUnitNode curNode : allsons)
			{
				if(curNode.nodeUnitType  == 0)
				{
					curNode.updateConsTaskStatusWhenReset(hierarchyTaskStatusFurmula, consHierarchyID);
				}
			}
		}
	}
	
	/**
	 * Same walk as the reset, but only tasks locked (10) on this node are changed. This node moves
	 * to 11, and parents are triggered with 11.
	 */
	public void updateConsTaskStatusWhenUnLock(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,Long consHierarchyID) throws Throwable
	{
		if(hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid))
		{
			return;
		}
		ArrayList<Long> consTaskIDs = hierarchyTaskStatusFurmula.taskIDsPair.getRight();
		for(Long taskID : consTaskIDs)
		{
			int oldstatus = this.getLastStatus(taskID);
			if(oldstatus == 10)
			{
				this.newTaskAndStatusMap.put(taskID, 11);
				
				for(ConsUnitNode curNode : allsons)
				{
					if(curNode.nodeUnitType == 1 
					&& !hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(curNode.oid)
					&& curNode.getLastStatus(taskID) == 10)
					{
						// Group descendants still at 10 are written as 6, not 11; descendants in
						// any other state keep their value.
						curNode.newTaskAndStatusMap.put(taskID, 6);
					}
				}
				if(this.allDirParents.size() > 0)
				{
					for(ConsUnitNode curNode : this.allDirParents.values())
					{
						((ConsGroupNode)curNode).triggerUpdateStatus(hierarchyTaskStatusFurmula,1,taskID,11);
					}
				}
			}
		}
		
		this.updateOverallStatus(hierarchyTaskStatusFurmula, 1);
		for(ConsUnitNode curNode : allsons)
		{
			if(curNode.nodeUnitType  == 1
			&& !hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(curNode.oid))
			{
				curNode.updateOverallStatus(hierarchyTaskStatusFurmula, 1);
			}
		}
		
		if(allsons.size() > 0)
		{
			for(ConsUnitNode curNode : allsons)
			{
				if(curNode.nodeUnitType == 0)
				{
					curNode.updateConsTaskStatusWhenUnLock(hierarchyTaskStatusFurmula, consHierarchyID);
				}
			}
		}
	}
	
	/**
	 * Only unit (type 0) direct children are updated here. They receive this node's current value
	 * rather than the incoming one. For example, a locked node (10) given 7 sends 10 down, given 9
	 * sends 9 down, and a node at 6 sends nothing.
	 */
	private void updateSonConsolidationTaskStatus(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int taskGroupCategory,Long taskID,int status,int updateType,ConsUnitNode srcNode,String errorMessage) throws Throwable
	{
		//只有合并组任务才向下更新
		if(taskGroupCategory == 1)
		{
			//被关单是否要向下更新，合并有锁,说明下层已经完成数据处理，可以略过
			if(hierarchyTaskStatusFurmula.hmOnlyGroupTaskIDs.containsKey(taskID)==true)
			{
				return;
			}
			
			int curtaskstatus = this.getLastStatus(taskID);
			if(curtaskstatus != 6)  //合并状态为已重算状态下面单位状态不变
			{
				int updatestatus = curtaskstatus;//状态不进行处理
				if(curtaskstatus == 10 
						&& status == 9
						)
				{
					updatestatus = status;
				}
				for(ConsUnitNode curNode : alldirsons)
				{
					if(curNode.nodeUnitType == 0)
					{
						curNode.updateStatus(hierarchyTaskStatusFurmula, taskGroupCategory, taskID, updatestatus,1,this,errorMessage);
					}
				}
			}
		}
	}
	
	/**
	 * Re-derives this node from its children using the rule matching the trigger and the category,
	 * and stores the result only if it differs from getLastStatus. Only then does it recurse into
	 * the parents with the same triggerStatus, so propagation stops at the first ancestor whose
	 * value does not change. Closed nodes stop it at once, and a locked node stops it unless the
	 * trigger is 11 or 6.
	 */
	public void triggerUpdateStatus(HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula,int taskGroupCategory,Long taskID,int triggerStatus) throws Throwable
	{
		if(hierarchyTaskStatusFurmula.getClosedConsOrgIDMap().containsKey(this.oid))
		{
			return;
		}
		
		
		if(this.getLastStatus(taskID) == 10 
		&& triggerStatus != 11
		&& triggerStatus != 6
		)
		{
			return;
		}
		
		// The default 6 is overwritten in every branch below.
		int newTaskStatus = 6;
		if(triggerStatus == 6 && taskGroupCategory == 1)
		{
			newTaskStatus = this.getConsTaskStatusBySonWhenReset(taskID,taskGroupCategory);
		}else if(triggerStatus == 11 && taskGroupCategory == 1)
		{
			newTaskStatus = this.getConsTaskStatusBySonWhenUnLock(taskID,taskGroupCategory);
		}else 
		{
			newTaskStatus = this.getStatusBySons(taskID,taskGroupCategory);
		}
		
		int oldTaskStauts = this.getLastStatus(taskID);
		if(newTaskStatus != oldTaskStauts)
		{
			this.newTaskAndStatusMap.put(taskID, newTaskStatus);
			
			this.updateOverallStatus(hierarchyTaskStatusFurmula, taskGroupCategory);
			
			if(this.allDirParents.size() > 0)//父节点概念有歧义,父节点多层
			{
				for(ConsUnitNode curNode : this.allDirParents.values())
				{
					((ConsGroupNode)curNode).triggerUpdateStatus(hierarchyTaskStatusFurmula,taskGroupCategory,taskID,triggerStatus);
				}
			}
		}
	}
	
	/**
	 * Category 1 delegates to getConsolidationStatusBySons. Category 0 counts the statuses of the
	 * direct children instead.
	 */
	private int getStatusBySons(Long taskID,int taskGroupCategory) throws Throwable
	{
		if(taskGroupCategory == 1)
		{
			//单位组的父节点必须是单位组然后决定父节点的单位组是什么状态
			//确定父节点的单位组任务状态
			return this.getConsolidationStatusBySons(taskID, taskGroupCategory);
		}else
		{
			int parentNodeStatus = -1;
			int lockCount = 0;
			int successCount = 0;
			int unlockCount = 0;
			int noRelatedCount = 0;//无关状态
			int noStatusCount = 0;
			// The first child at 8 or at 7 returns at once, so when both appear, whichever comes
			// first in alldirsons decides. Children at 6, and values not listed, are not counted,
			// though they still count toward the size.
			for(int i = 0; i < this.alldirsons.size(); i ++)
			{
				//如果是合并单位节点则直接读取任务状态。如果是单位组节点则最后在属性newTaskAndStatusMap中获取任务状态
				int lastSonStatus = this.alldirsons.get(i).getLastStatus(taskID);
				//下级存在错误状态时直接返回该状态
				if(lastSonStatus == 8)
				{
					return lastSonStatus;
				}
				
				if(lastSonStatus == 6)
				{
					continue;
				}else
				{
					if(lastSonStatus == 7)
					{
						return 7;
					}else if(lastSonStatus == 10)
					{
						lockCount++;
					}else if(lastSonStatus == 12)
					{
						noRelatedCount++;
					}else if(lastSonStatus == 11)
					{
						unlockCount++;
					}else if(lastSonStatus == 9)
					{
						successCount++;
					}else if(lastSonStatus == -1)
					{
						noStatusCount++;
					}
				}
			}
			// Conditions are tried in order against the child count. With children [10, 12] the
			// result is 10, with [10, 11] it is 11, and with [9, 10] it is 9. With [6, 9] only one
			// of two children is counted, so none of the sums matches and the result is 7. With no
			// children at all, 0 == 0 gives 12.
			if(noRelatedCount + noStatusCount == this.alldirsons.size())//无关状态
			{
				parentNodeStatus = 12;
			}else if(unlockCount + noRelatedCount + noStatusCount == this.alldirsons.size())
			{
				parentNodeStatus = 11;
			}else if(lockCount + noRelatedCount + noStatusCount == this.alldirsons.size())
			{
				parentNodeStatus = 10;
			}
			else if(lockCount + noRelatedCount + unlockCount + noStatusCount == this.alldirsons.size())
			{
				parentNodeStatus = 11;
			}
			else if(unlockCount + lockCount + noRelatedCount + successCount + noStatusCount == this.alldirsons.size())
			{
				//存在 locked clearUnLocked Success 设置成已重算
				parentNodeStatus = 9;		
			}
			else if(unlockCount + lockCount + noRelatedCount + successCount> 0)
			{
				parentNodeStatus = 7;
			}else
			{
				parentNodeStatus = 6;
			}
			return parentNodeStatus;
		}
	}
	
	/**
	 * Looks only at direct group children. Any 8 gives 8, any value other than 6 gives 7, and
	 * otherwise, including when there are no group children, the result is 6.
	 */
	private int getConsTaskStatusBySonWhenReset(Long taskID,int taskGroupCategory)
	{
		//单位组的父节点必须是单位组然后决定父节点的单位组是什么状态
		//确定父节点的单位组任务状态
		boolean hasError = false;
		boolean hasOtherStatus = false;
		for(ConsUnitNode curUnitNode : this.alldirgroupsons)
		{
			int curStatus = curUnitNode.getLastStatus(taskID);
			if(curStatus == 8)
			{
				hasError = true;
				break;
			}else if(curStatus != 6)
			{
				hasOtherStatus = true;
			}
		}
		if(hasError)
		{
			return 8;
		}else if(hasOtherStatus)//下级合并组存在非重置状态时本级为未完成状态
		{
			return 7;
		}
		return 6;
	}
	
	/**
	 * Looks only at direct group children and only when this node is locked. For example, group
	 * children [10, 9] give 11, all at 10 give 10, and no group children at all give 10.
	 */
	private int getConsTaskStatusBySonWhenUnLock(Long taskID,int taskGroupCategory)
	{
		//本级非锁定状态,则不改变状态
		//下级有非锁定的状态则设置状态为已解锁
		//下级全部为锁定状态则设置状态为锁定状态
		boolean hasError = false;
		boolean hasOtherStatus = false;
		int oldstatus = this.getLastStatus(taskID);
		if(oldstatus != 10)
		{
			return oldstatus;
		}
		
		for(ConsUnitNode curUnitNode : this.alldirgroupsons)
		{
			int curStatus = curUnitNode.getLastStatus(taskID);
			if(curStatus == 8)
			{
				hasError = true;
				break;
			}else if(curStatus != 10)
			{
				hasOtherStatus = true;
			}
		}
		if(hasError)
		{
			return 8;
		}else if(hasOtherStatus)//下级合并组存在非锁定状态时本级为已解锁状态
		{
			return 11;
		}
		return 10;
	}
	

	/**
	 * Children at 6 or 12 are skipped but still count toward the size, so [9, 12] gives 7, not 9.
	 * Every status outside 6, 7, 8, 10, 11 and 12, including 9 and -1, is counted as success. With
	 * no children, 0 == 0 makes the first test return 10.
	 */
	private int getConsolidationStatusBySons(Long taskID,int taskGroupCategory)
	{
		int oldTaskStauts = this.getLastStatus(taskID);
		boolean hasError = false;
		int successcount = 0;
		int lockcount = 0;
		int unlockcount = 0;
		int incompletecount = 0;
		for(ConsUnitNode curUnitNode : this.alldirsons)
		{
			int curStatus = curUnitNode.getLastStatus(taskID);
			if(curStatus == 8)
			{
				hasError = true;
				break;
			}else if(curStatus == 6 
					|| curStatus == 12)
			{
				continue;
			}else if(curStatus == 7)
			{
				incompletecount++;
			}else if(curStatus == 10)
			{
				lockcount++;
			}else if(curStatus == 11)
			{
				unlockcount++;
			}else 
			{
				successcount++;
			}
		}
		if(hasError)
		{
			return 8;
		}else
		{
			if(lockcount == this.alldirsons.size())
			{
				return 10;
			}else if(unlockcount == this.alldirsons.size())
			{
				return 11;
			}else if(successcount == this.alldirsons.size())
			{
				return 9;
			}else if(lockcount + unlockcount == this.alldirsons.size())
			{
				return 11;
			}
			else if(successcount + lockcount + unlockcount == this.alldirsons.size())
			{
				// A mix of success with lock or unlock moves a previously locked node to 11 and
				// any other node to 9.
				if(oldTaskStauts == 10)
				{
					return 11;
				}else
				{
					return 9;
				}
			}else if(successcount + lockcount + unlockcount + incompletecount > 0)
			{
				return 7;
			}else//无执行
			{
				return 6;
			}
		}
	}

	/**
	 * Subset of alldirsons holding only type-1 children, read by the reset and unlock derivations.
	 * mainunitnode is only stored and returned within this class.
	 */
	private ArrayList<ConsUnitNode> alldirgroupsons = new ArrayList<ConsUnitNode>();
	private ConsUnitNode mainunitnode = null;
	
	/**
	 * The child goes into the direct lists first and is then spread through the flat descendant
	 * lists via addSon.
	 */
	public void addDirSon(ConsUnitNode nodeson) throws Throwable
	{
		this.alldirsons.add(nodeson);
		if(nodeson.nodeUnitType == 1)
		{
			this.alldirgroupsons.add(nodeson);
		}
		this.addSon(nodeson);
	}
	
	/**
	 * Adds the node here and then recursively to every ancestor, going through allDirParents when
	 * any exist and through getParent otherwise. The casts assume those ancestors are
	 * ConsGroupNode instances, and no duplicate check is made.
	 */
	public void addSon(ConsUnitNode nodeson) throws Throwable
	{
		this.allsons.add(nodeson);
		if(this.allDirParents.size() > 0)
		{
			for(ConsUnitNode curUnitNode : this.allDirParents.values())
			{
				((ConsGroupNode)curUnitNode).addSon(nodeson);
			}
		}else
		{
			if(this.getParent() != null)
			{
				ConsGroupNode parent = (ConsGroupNode)this.getParent();
				parent.addSon(nodeson);
			}
		}
	}
	
	public void setMainUnit(ConsUnitNode mainnode)
	{
		this.mainunitnode = mainnode;
	}
	public ConsUnitNode getMainUnit()
	{
		return this.mainunitnode;
	}
	
	/**
	 * Linear scan by oid over all descendants; isInDirGroup below checks direct children only.
	 */
	public boolean isInGroup(Long consunitID)
	{
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.oid.equals(consunitID))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isInDirGroup(Long consunitID)
	{
		for(ConsUnitNode unitnode : this.alldirsons)
		{
			if(unitnode.oid.equals(consunitID))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first descendant whose oid matches, or null when none does.
	 */
	public ConsUnitNode getConsUnit(Long consunitID)
	{
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.oid.equals(consunitID))
			{
				return unitnode;
			}
		}
		return null;
	}
	
	/**
	 * These getters hand out the live lists, so a caller that changes them changes this node's
	 * structure.
	 */
	public ArrayList<ConsUnitNode> getAllSons()
	{
		return this.allsons;
	}
	
	public ArrayList<ConsUnitNode> getAllDirectionSons()
	{
		return this.alldirsons;
	}
	
	public ArrayList<ConsUnitNode> getAllDirectionGroupSons()
	{
		return this.alldirgroupsons;
	}
	
	/**
	 * Collects the oids of unit (type 0) descendants in allsons order; getAllConsGroupIDS does the
	 * same for type 1.
	 */
	public Long[] getAllConsUnitIDs()
	{
		List<Long> consUnitIDList = new ArrayList<Long>();
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.nodeUnitType == 0)
			{
				consUnitIDList.add(unitnode.oid);
			}
		}
		return TypeConvertor.toLongArray(consUnitIDList.toArray());
	}
	
	public Long[] getAllConsGroupIDS()
	{
		List<Long> consUnitIDList = new ArrayList<Long>();
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.nodeUnitType == 1)
			{
				consUnitIDList.add(unitnode.oid);
			}
		}
		return TypeConvertor.toLongArray(consUnitIDList.toArray());
	}
	
	/**
	 * With neither bound it returns every unit descendant. With only fromNode it returns just that
	 * node, without checking membership. With only toNode it returns units whose useCode is at
	 * most toNode's. With both it returns units in the inclusive range. Codes compare with
	 * String.compareTo, so "10" sorts before "9".
	 */
	public ArrayList<ConsUnitNode> getAllSelectedSons(ConsUnitNode fromNode,ConsUnitNode toNode)
	{
		ArrayList<ConsUnitNode> selectedsons = new ArrayList<ConsUnitNode>();
		if(fromNode == null && toNode == null)
		{
			for(ConsUnitNode unitnode : this.allsons)
			{
				if(unitnode.nodeUnitType == 0)
				{
					selectedsons.add(unitnode);
				}
			}
			
			return selectedsons;
		}
		
		if(fromNode != null && toNode == null)
		{
			selectedsons.add(fromNode);
			return selectedsons;
		}
		
		if(fromNode == null && toNode != null)
		{
			String toCode = toNode.useCode;
			for(ConsUnitNode unitnode : this.allsons)
			{
				if(unitnode.nodeUnitType == 1)
				{
					continue;
				}
				
				if(unitnode.useCode.compareTo(toCode) > 0)
				{
					continue;
				}else
				{
					selectedsons.add(unitnode);
				}
				
			}
			
			return selectedsons;
		}
		
		
		String fromCode = fromNode.useCode;
		String toCode = toNode.useCode;
		
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.nodeUnitType == 1)
			{
				continue;
			}
			
			if(unitnode.useCode.compareTo(fromCode) >= 0 && unitnode.useCode.compareTo(toCode) <= 0)
			{
				selectedsons.add(unitnode);
			}
		}
		
		
		return selectedsons;
	}
	
	/**
	 * Both null accepts everything; only a to bound accepts codes up to it; otherwise the range is
	 * inclusive at both ends. getAllSelectedSonsByShare returns before calling this when only
	 * fromNode is given.
	 */
	private boolean isInRange(ConsUnitNode curNode,ConsUnitNode fromNode,ConsUnitNode toNode)
	{
		boolean bInRange = false;
		if(fromNode == null && toNode == null)
		{
			return true;
		}
		
		if(fromNode == null && toNode != null)
		{
			if(curNode.useCode.compareTo(toNode.useCode)<=0)
			{
				return true;
			}
		}else
		{
			if(curNode.useCode.compareTo(fromNode.useCode)>=0&&curNode.useCode.compareTo(toNode.useCode)<=0)
			{
				return true;
			}
		}
		
		return bInRange;
	}
	
	/**
	 * Builds an order where a unit comes only after every node in its outNodes. Groups are marked
	 * done at the start but never added. The while loop repeats until every member of allsons is
	 * marked or a pass marks nothing more.
	 */
	public ArrayList<ConsUnitNode> getAllSonByShareRelation()
	{
		//共享确保每个节点必须与一个节点发生关系，因此要防止重复遍历
		ArrayList<ConsUnitNode> selectedsons = new ArrayList<ConsUnitNode>();
		// Used as a set of handled oids; the outer loop's end test compares its size with allsons.
		HashMap<Long,Long> hmdeal = new HashMap<Long,Long>();
		for(int i=0;i<this.allsons.size();i++)
		{
			if(this.allsons.get(i).nodeUnitType == 1)
			{
				hmdeal.put(this.allsons.get(i).oid, this.allsons.get(i).oid);
			}else if(CollectionUtils.isEmpty(this.allsons.get(i).outNodes))
			{
				selectedsons.add(this.allsons.get(i));
				hmdeal.put(this.allsons.get(i).oid, this.allsons.get(i).oid);
			}
		}
		boolean bprogress = true;
		// For example, with A's outNodes [B] and B's outNodes empty, B is placed first and A joins
		// in the first pass. Nodes in a cycle never qualify, and the loop ends after a pass that
		// adds nothing, leaving them out.
		while (bprogress && hmdeal.size() < this.allsons.size())
		{
			bprogress = false;
			for(int i=0;i<this.allsons.size();i++)
			{
				ConsUnitNode curNode = this.allsons.get(i);
				
				if(hmdeal.containsKey(curNode.oid) == false)	
				{
					boolean balladd = true;
					// A node is added only once every node in its outNodes list is already
					// handled.
					for(ConsUnitNode inNode : curNode.outNodes)
					{
						if(hmdeal.containsKey(inNode.oid) == false)
						{
							balladd = false;
							break;
						}
					}
					if(balladd==true)
					{
						selectedsons.add(curNode);
						hmdeal.put(curNode.oid, curNode.oid);
						bprogress = true;
					}
				}
			}
		}
		return selectedsons;
	}
	
	/**
	 * Keeps the share-relation order and filters it by code range. Only a from bound returns just
	 * fromNode, as in getAllSelectedSons.
	 */
	public ArrayList<ConsUnitNode> getAllSelectedSonsByShare(ConsUnitNode fromNode,ConsUnitNode toNode)
	{
		ArrayList<ConsUnitNode> selectedsons = new ArrayList<ConsUnitNode>();
		if(fromNode != null && toNode == null)
		{
			selectedsons.add(fromNode);
			return selectedsons;
		}
		
		ArrayList<ConsUnitNode> allselectedsons = this.getAllSonByShareRelation();
		for(ConsUnitNode unitnode : allselectedsons)
		{
			if(this.isInRange(unitnode, fromNode, toNode))
			{
				selectedsons.add(unitnode);
			}
		}
		
		return selectedsons;
	}
	/**
	 * Returns every descendant in allsons that is not type 0, nested groups at any depth included.
	 */
	public ArrayList<ConsUnitNode> getAllSelectedGroupSons()
	{
		ArrayList<ConsUnitNode> selectedsons = new ArrayList<ConsUnitNode>();
		for(ConsUnitNode unitnode : this.allsons)
		{
			if(unitnode.nodeUnitType == 0)
			{
				continue;
			}
			selectedsons.add(unitnode);
		}
		return selectedsons;
	}
}
