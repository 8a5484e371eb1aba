/*
 * Helpers for plan WBS trees: reading the selected row's OID and parent, and finding start and end
 * dates from assigned tasks with a fallback to the plan WBS record. They also count depth, decide
 * whether a node can be deleted, and maintain HierarchyCode. HierarchyCode is the chain of
 * ancestor OIDs down to the node, each followed by "_", as in "12_45_". setHierarchyCode builds a
 * node's code from its parent's code. updateSonHierarchyCode rewrites the descendants' codes
 * through the recursive setSonHierarchyCode, which also resets Hierarchy and saves each level.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.PS_PlanWBS;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.Item;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PS_GetPlanWBSCodeFormula extends EntityContextAction {

	public PS_GetPlanWBSCodeFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 获取当前选中行的ID
	public Long getSelectedID() {
		return TypeConvertor.toLong(this.getMidContext().getPara("OID"));
	}

	// 获取当前选中行的上级ID
	public String getParentID() throws Throwable {
		Long selectedID = getSelectedID();
		String parentID;
		// A non-positive selection gives "", a missing dictionary item gives null, and otherwise
		// the item's ParentID is returned as text.
		if(selectedID <= 0) {
			parentID = "";
			return parentID;
		}else {
			Item item = this.getMidContext().getDicItem("EPS_PlanWBS", selectedID);
			if(item == null) {
				return null;
			}else {
				parentID = TypeConvertor.toString(item.getValue("ParentID"));
				return parentID;
			}
		}
	}

	// 获取当前选中的计划WBS的指派的任务的最早开始日期
	public Long getStartDate(Long parentID, Long parentOID) throws Throwable {
		List<EPS_Task> tasks;
		List<EPS_PlanWBS> planwbs;
		// Only negative IDs return null early; 0 goes on to the queries.
		if(parentOID < 0) {
			return null;

		}else {
			// Tasks are sorted ascending, so the first holds the earliest start. When that task
			// has no date, the plan WBS record's own start date is used.
			tasks = EPS_Task.loader(this.getMidContext()).PlanWBSID(parentID).orderBy("PlanStartDate").asc().loadList();
			if (tasks == null || tasks.size() == 0) {
				planwbs = EPS_PlanWBS.loader(this.getMidContext()).OID(parentOID).orderBy("PlanStartDate").asc().loadList();
				if (planwbs == null || planwbs.size() == 0) {
					return null;
				}else {
					return planwbs.get(0).getPlanStartDate();
				}
			}else {
				Long planstartdate1 = tasks.get(0).getPlanStartDate();
				if (planstartdate1 != null) {
					return planstartdate1;
				} else {
					planwbs = EPS_PlanWBS.loader(this.getMidContext()).OID(parentOID).orderBy("PlanStartDate").asc().loadList();
					return planwbs.get(0).getPlanStartDate();
				}
			}
		}
	}

	// 获取当前选中的计划WBS指派任务的最晚完成日期
	public Long getEndDate(Long parentID, Long parentOID) throws Throwable {
		List<EPS_Task> tasks;
		List<EPS_PlanWBS> planwbs;
		if(parentOID < 0) {
			return null;

		}else {
			// The descending sort puts the latest end date first; the fallback to the plan WBS
			// record works as in getStartDate.
			tasks = EPS_Task.loader(this.getMidContext()).PlanWBSID(parentID).orderBy("PlanEndDate").desc().loadList();
			if (tasks == null || tasks.size() == 0) {
				planwbs = EPS_PlanWBS.loader(this.getMidContext()).OID(parentOID).orderBy("PlanEndDate").asc().loadList();
				if (planwbs == null || planwbs.size() == 0) {
					return null;
				}else {
					return planwbs.get(0).getPlanEndDate();
				}
			}else {
				Long planEndDate = tasks.get(0).getPlanEndDate();
				if (planEndDate != null) {
					return planEndDate;
				} else {
					planwbs = EPS_PlanWBS.loader(this.getMidContext()).OID(parentOID).orderBy("PlanEndDate").asc().loadList();
					return planwbs.get(0).getPlanEndDate();
				}
			}
		}
	}

	// 获取层级
	public int getHierarchy() throws Throwable {
		PS_PlanWBS planwbs = PS_PlanWBS.parseDocument(this.getMidContext().getRichDocument());
		EPS_PlanWBS eps_PlanWBS = planwbs.eps_planWBS();
		Long nparentID = eps_PlanWBS.getParentID();
		boolean isParent = true;
		// The count starts at 1 for the current node and adds one per ancestor found. The walk
		// stops at a missing record or a 0/null parent. Example: a node under B, where B sits
		// under root A with parent 0, gives 3.
		int count = 1;
		while (isParent) {
			EPS_PlanWBS parentEntity = EPS_PlanWBS.loader(this.getMidContext()).OID(nparentID).load();
			if (parentEntity != null) {
				count++;
				Long newparentID = parentEntity.getParentID();
				if (newparentID != null && newparentID != 0) {
					nparentID = newparentID;
					continue;
				} else {
					isParent = false;
				}
			} else {
				isParent = false;
			}
		}
		return count;		
	}

	// 判断在删除当前节点时,是否存在下级节点,如果存在,则不能删除
	public Boolean canDelete(Long oid) throws Throwable {
		List<EPS_PlanWBS> childPlanWBSs = EPS_PlanWBS.loader(this.getMidContext()).ParentID(oid).loadList();
		List<EPS_Task> tasks = EPS_Task.loader(this.getMidContext()).PlanWBSID(oid).loadList();
		
		// Deletion is allowed only when both lookups returned null.
		if(childPlanWBSs == null && tasks == null) {
			return true;
		}else {
			return false;
		}
	}
	
	
	//设置当前节点便签
	public void setHierarchyCode() throws Throwable {
		PS_PlanWBS planwbs = PS_PlanWBS.parseDocument(this.getRichDocument());
		EPS_PlanWBS epsPlanWBS = planwbs.eps_planWBS();
		String newParent = TypeConvertor.toString(planwbs.getParentID());
		String newOid = TypeConvertor.toString(epsPlanWBS.getOID());

		// A ParentID of "0" marks a root, whose code is its own OID plus "_". Otherwise the
		// parent's code is prefixed; for example, parent "12_" and OID 45 give "12_45_".
		if("0".equals(newParent)) {
			epsPlanWBS.setHierarchyCode(newOid+"_");
		}else {
			EPS_PlanWBS parentPlanWBS = EPS_PlanWBS.loader(_context).OID(TypeConvertor.toLong(newParent)).load();
			
			String parentCode = parentPlanWBS.getHierarchyCode();
			epsPlanWBS.setHierarchyCode(parentCode + newOid + "_");
		}
	}
	
	//更改下级节点的标签
	public void updateSonHierarchyCode() throws Throwable {
		PS_PlanWBS planwbs = PS_PlanWBS.parseDocument(this.getRichDocument());
		EPS_PlanWBS curPlanWBS = planwbs.eps_planWBS();
		List<EPS_PlanWBS> nextPlanWBSList;
		String newParent = TypeConvertor.toString(planwbs.getParentID());
		String newOid = TypeConvertor.toString(curPlanWBS.getOID());
		
		//根据当前计划WBS获取下一级的所有节点
		nextPlanWBSList = EPS_PlanWBS.loader(_context).ParentID(curPlanWBS.getOID()).loadList();
		
		//如果当前计划WBS为根目录
		if("0".equals(newParent)) {
			//判断下级节点是否存在
			if(nextPlanWBSList == null || nextPlanWBSList.size() == 0) {
				
			}else {
				// For a root, the old ancestor prefix before this node's OID is replaced with
				// nothing.
				setSonHierarchyCode(nextPlanWBSList, newOid + "_", "");
			}
		} else {
			EPS_PlanWBS parentPlanWBS = EPS_PlanWBS.loader(_context).OID(TypeConvertor.toLong(newParent)).load();
			
			//判断下级节点是否存在
			if(nextPlanWBSList == null || nextPlanWBSList.size() == 0) {
				
			}else {
				// For a non-root node, the children's old ancestor prefix is replaced with the
				// parent's current code.
				setSonHierarchyCode(nextPlanWBSList, newOid + "_", parentPlanWBS.getHierarchyCode());
			}
		}
	}
	
	public void setSonHierarchyCode(List<EPS_PlanWBS> planWBSList, String parentHierarchyCode,String newParentCode) throws Throwable {
		StringBuilder tempCode;
		int substringStart;
		for(EPS_PlanWBS ipw:planWBSList) {
			// When the child's code starts with this node's segment, the new prefix is inserted at
			// position 0. Otherwise the start is the character after the "_" before the segment.
			// Example: segment "45_", child "12_45_60_", new prefix "7_" gives "7_45_60_".
			substringStart = ipw.getHierarchyCode().startsWith(parentHierarchyCode) ? 0 : ipw.getHierarchyCode().indexOf("_" + parentHierarchyCode) + 1;
			tempCode = new StringBuilder(ipw.getHierarchyCode());
			tempCode.replace(0, substringStart, newParentCode);
			ipw.setHierarchyCode(tempCode.toString());
			
			// Depth equals the number of underscores, so "7_45_60_" gets Hierarchy 3.
			int hierarchyNum = StringUtils.countMatches(tempCode.toString(), '_');
			ipw.setHierarchy(hierarchyNum);
			
			//查看下级节点是否存在
			List<EPS_PlanWBS> nextLevelPlanWBSList = EPS_PlanWBS.loader(_context).ParentID(ipw.getOID()).loadList();
			if(nextLevelPlanWBSList == null || nextLevelPlanWBSList.size() == 0) {
				
			}else {
				// The same segment and prefix are passed down, because every descendant holds the
				// moved node's segment in its code.
				setSonHierarchyCode(nextLevelPlanWBSList, parentHierarchyCode, newParentCode);
			}
		}
		// Each sibling list is saved after its whole subtree has been rewritten.
		this.save(planWBSList);
	}
}
