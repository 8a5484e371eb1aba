/*
 * Creates, edits and deletes the EPS_TaskBeforeDtl and EPS_TaskAfterDtl link rows that tie one
 * task (the row's SOID) to another (its TaskID), and checks a new selection for repeats and cycles
 * before links are added. A form key string chooses where the rows live: the PS_PlanFormulation
 * document, the PS_MaintainTask document, or a PS_Task loaded from storage when the owner is not
 * in the open maintain-task document. Edits and deletes try the rows in the open document first;
 * some paths fall back to loading and saving or deleting rows in storage. The cycle checks read
 * the selected rows of a PS_TaskList document and the link rows of its parent document, then
 * follow links hop by hop from the selected tasks.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskAfterDtl;
import com.vellelia.erp.billentity.EPS_TaskBeforeDtl;
import com.vellelia.erp.billentity.EPS_TaskList;
import com.vellelia.erp.billentity.PS_MaintainTask;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.billentity.PS_TaskList;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Every method works on documents reached through the context passed to the constructor, either
 * getDocument() or the mid context's current and parent documents.
 */
public class PS_TaskMakeFomula extends EntityContextAction {

	public PS_TaskMakeFomula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * Appends one EPS_TaskAfterDtl row with SOID soid and TaskID taskid; project, plan, WBS, code,
	 * name and status are copied from taskid's row, and the link always starts as relation "FS"
	 * with zero delay days.
	 */
	public void addTaskBefore(RichDocument document,Long taskid,Long soid,String formKey) throws Throwable{
	  AbstractTableEntity entity = null;
	  PS_Task ps_Task = null;
	  PS_Task task = newBillEntity(PS_Task.class);
	  Boolean isInsertPstask = false;
	  EPS_TaskAfterDtl beforeEPS_TaskAfterDtl = null;
	  String taskName = "";
	  // A null formKey throws here; any key other than "PS_PlanFormulation" is handled as the
	  // maintain-task form.
	  if(formKey.equals("PS_PlanFormulation")) {
          PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(document);
          // The source row is found by taskid in the plan-formulation detail, and the fields below
          // are read from it without a null check.
          entity = planFormulation.eps_planFormulationDtl(taskid);
		  beforeEPS_TaskAfterDtl = planFormulation.newEPS_TaskAfterDtl();
	      // Called on the same bill that receives the new row, in every branch, before the row's
	      // fields are set.
	      planFormulation.setNotRunValueChanged();
	      taskName = TypeConvertor.toString(entity.valueByColumnName("Name"));
	  }else {
	      PS_MaintainTask maintainTask = PS_MaintainTask.parseDocument(document);
	      EPS_Task eps_Task = maintainTask.eps_task(soid);
	      entity = maintainTask.eps_task(taskid);
	      // The maintain-task row holds its name in "Name_NODB", while the plan-formulation row
	      // uses "Name".
	      taskName = TypeConvertor.toString(entity.valueByColumnName("Name_NODB"));
	      // A null result means soid is not a task row of the open maintain-task document, so the
	      // link goes onto the PS_Task loaded from storage by soid and is saved at the end of this
	      // method.
	      if(eps_Task == null) {
	          isInsertPstask = true;
	      }
	      if(isInsertPstask) {
	          ps_Task = PS_Task.load(this.getMidContext(), soid);
		      beforeEPS_TaskAfterDtl = ps_Task.newEPS_TaskAfterDtl();
		      ps_Task.setNotRunValueChanged();
	      }else {
		      beforeEPS_TaskAfterDtl = maintainTask.newEPS_TaskAfterDtl();
		      maintainTask.setNotRunValueChanged();
	      }
	  }
      // Only SOID belongs to the owner; every other value below describes the linked task taskid.
      beforeEPS_TaskAfterDtl.setSOID(soid);
      beforeEPS_TaskAfterDtl.setProjectID(TypeConvertor.toLong(entity.valueByColumnName("ProjectID")));
      beforeEPS_TaskAfterDtl.setProjectPlanID(TypeConvertor.toLong(entity.valueByColumnName("ProjectPlanID")));
      beforeEPS_TaskAfterDtl.setPlanWBSID(TypeConvertor.toLong(entity.valueByColumnName("PlanWBSID")));
      beforeEPS_TaskAfterDtl.setTaskID(taskid);
      beforeEPS_TaskAfterDtl.setTaskCode(TypeConvertor.toString(entity.valueByColumnName("UseCode")));
      beforeEPS_TaskAfterDtl.setTaskName(taskName);
      beforeEPS_TaskAfterDtl.setTaskStatus(TypeConvertor.toInteger(entity.valueByColumnName("TaskStatus")));
      beforeEPS_TaskAfterDtl.setRelation("FS");
      beforeEPS_TaskAfterDtl.setDelayDays(0);
      // Only the PS_Task loaded from storage is saved here; a row appended to the open document is
      // left unsaved by this method.
      if(isInsertPstask) {
          this.save(ps_Task);
      }
	}
	
	/**
	 * Does the same work as addTaskBefore, but appends an EPS_TaskBeforeDtl row, again with
	 * relation "FS" and zero delay days.
	 */
	public void addTaskAfter(RichDocument document,Long taskid,Long soid,String formKey) throws Throwable{
	  PS_Task ps_Task = null;
	  PS_Task task = newBillEntity(PS_Task.class);
	  Boolean isInsertPstask = false;
	  EPS_TaskBeforeDtl afterEPS_TaskBeforeDtl = null;
	  AbstractTableEntity entity = null;
	  String taskName = "";
	  if(formKey.equals("PS_PlanFormulation")) {
		  PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(document);
	      afterEPS_TaskBeforeDtl = planFormulation.newEPS_TaskBeforeDtl();
	      entity = planFormulation.eps_planFormulationDtl(taskid);
	      planFormulation.setNotRunValueChanged();
	      taskName = TypeConvertor.toString(entity.valueByColumnName("Name"));
	  }else {
	      PS_MaintainTask maintainTask = PS_MaintainTask.parseDocument(document);
	      EPS_Task eps_Task = maintainTask.eps_task(soid);
	        entity = maintainTask.eps_task(taskid);
	      taskName = TypeConvertor.toString(entity.valueByColumnName("Name_NODB"));
	      // As in addTaskBefore, an owner soid that is not in the open document sends the new row
	      // to the PS_Task loaded from storage, which is saved below.
	      if(eps_Task == null) {
	          isInsertPstask = true;
	      }
	      if(isInsertPstask) {
	          ps_Task = PS_Task.load(this.getMidContext(), soid);
              afterEPS_TaskBeforeDtl = ps_Task.newEPS_TaskBeforeDtl();
	          ps_Task.setNotRunValueChanged();
	      }else {
              afterEPS_TaskBeforeDtl = maintainTask.newEPS_TaskBeforeDtl();
	          maintainTask.setNotRunValueChanged();
	      }
	  }
      afterEPS_TaskBeforeDtl.setSOID(soid);
      afterEPS_TaskBeforeDtl.setProjectID(TypeConvertor.toLong(entity.valueByColumnName("ProjectID")));
      afterEPS_TaskBeforeDtl.setProjectPlanID(TypeConvertor.toLong(entity.valueByColumnName("ProjectPlanID")));
      afterEPS_TaskBeforeDtl.setPlanWBSID(TypeConvertor.toLong(entity.valueByColumnName("PlanWBSID")));
      afterEPS_TaskBeforeDtl.setTaskID(taskid);
      afterEPS_TaskBeforeDtl.setTaskCode(TypeConvertor.toString(entity.valueByColumnName("UseCode")));
      afterEPS_TaskBeforeDtl.setTaskName(taskName);
      afterEPS_TaskBeforeDtl.setTaskStatus(TypeConvertor.toInteger(entity.valueByColumnName("TaskStatus")));
      afterEPS_TaskBeforeDtl.setRelation("FS");
      afterEPS_TaskBeforeDtl.setDelayDays(0);
      if(isInsertPstask) {
          this.save(ps_Task);
      }
	}
	
	/**
	 * Works only on the PS_PlanFormulation document: type 1 removes an after row and type 2 a
	 * before row, matching both SOID and TaskID; any other type changes nothing.
	 */
	public void afterDeleteTask(int type,Long soid,Long taskid) throws Throwable{
		RichDocument richDocument = getDocument();
		PS_PlanFormulation formulation = PS_PlanFormulation.parseDocument(richDocument);
		List<EPS_TaskBeforeDtl> beforeDtls = formulation.eps_taskBeforeDtls();
		List<EPS_TaskAfterDtl> afterDtls = formulation.eps_taskAfterDtls();
		if(type == 1){
		    for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls){
                if(eps_TaskAfterDtl.getSOID().equals(soid)&&eps_TaskAfterDtl.getTaskID().equals(taskid)){
                    formulation.deleteEPS_TaskAfterDtl(eps_TaskAfterDtl);
                    // Returning on the first match removes a single row, so any further row with
                    // the same SOID and TaskID stays in the document.
                    return ;
                }
            }
		}else if(type == 2){
			for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls){
		       if(eps_TaskBeforeDtl.getTaskID().equals(taskid)&&eps_TaskBeforeDtl.getSOID().equals(soid)){
		           formulation.deleteEPS_TaskBeforeDtl(eps_TaskBeforeDtl);
		           return;
		       }
	        }
		}
	}
	
	/**
	 * Sets the relation when selectField is 1, and the delay days for any other value, on the link
	 * rows for taskid; type 1 starts from the after rows and type 2 from the before rows. It
	 * always returns true.
	 */
	public boolean afterModifyTask(int type,Long oid,Long taskid,String relation,int delayDays,int selectField,String formKey) throws Throwable{
        RichDocument richDocument = getDocument();
        List<EPS_TaskBeforeDtl> beforeDtls = null;
        List<EPS_TaskAfterDtl> afterDtls = null;
        if(formKey.equals("PS_PlanFormulation")) {
            PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(richDocument);
            planFormulation.setNotRunValueChanged();
            beforeDtls = planFormulation.eps_taskBeforeDtls();
            afterDtls = planFormulation.eps_taskAfterDtls();
        }else {
            PS_MaintainTask maintainTask = PS_MaintainTask.parseDocument(richDocument);
            maintainTask.setNotRunValueChanged();
            beforeDtls = maintainTask.eps_taskBeforeDtls();
            afterDtls = maintainTask.eps_taskAfterDtls();
        }
        if(type == 1){
            boolean flag = false;
            for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls){
                // Rows are matched on TaskID alone, so every row of the open document pointing at
                // taskid is changed, whatever its SOID.
                if(eps_TaskAfterDtl.getTaskID().equals(taskid)){
                    if(selectField == 1) {
                        eps_TaskAfterDtl.setRelation(relation);
                    }else {
                        eps_TaskAfterDtl.setDelayDays(delayDays);
                    }
                    flag = true;
                }
            }
            // When no row of the open document matched, the change goes to storage instead: the
            // row found by TaskID in this table and the row found by OID oid in the opposite table
            // are each updated and saved.
            if(flag == false){
                EPS_TaskAfterDtl eps_TaskAfterDtl = EPS_TaskAfterDtl.loader(this.getMidContext()).TaskID(taskid).load();
                if(eps_TaskAfterDtl != null) {
                    if(selectField == 1) {
                        eps_TaskAfterDtl.setRelation(relation);
                    }else {
                        eps_TaskAfterDtl.setDelayDays(delayDays);
                    }
                    if(formKey.equals("PS_PlanFormulation")) {
                        // The save is made under the same form key that picked the document above.
                        this.save(eps_TaskAfterDtl,"PS_PlanFormulation");
                    }else {
                        this.save(eps_TaskAfterDtl,"PS_MaintainTask");
                    }
                }
                // The opposite table is searched by its own OID, so oid must be the OID of a row
                // of the opposite table; when nothing is found this part is skipped.
                EPS_TaskBeforeDtl eps_TaskBeforeDtl = EPS_TaskBeforeDtl.loader(this.getMidContext()).OID(oid).load();
                if(eps_TaskBeforeDtl != null) {
                    if(selectField == 1) {
                        eps_TaskBeforeDtl.setRelation(relation);
                    }else {
                        eps_TaskBeforeDtl.setDelayDays(delayDays);
                    }
                    if(formKey.equals("PS_PlanFormulation")) {
                        this.save(eps_TaskBeforeDtl,"PS_PlanFormulation");
                    }else {
                        this.save(eps_TaskBeforeDtl,"PS_MaintainTask");
                    }
                }
            }
        }else if(type == 2){
            boolean flag = false;
            for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls){
               if(eps_TaskBeforeDtl.getTaskID().equals(taskid)){
                   if(selectField == 1) {
                       eps_TaskBeforeDtl.setRelation(relation);
                   }else {
                       eps_TaskBeforeDtl.setDelayDays(delayDays);
                   }
                   flag = true;
               }
            }
            if(flag == false){
                // Mirrors the type 1 fallback, with the two tables swapped.
                EPS_TaskBeforeDtl eps_TaskBeforeDtl = EPS_TaskBeforeDtl.loader(this.getMidContext()).TaskID(taskid).load();
                if(eps_TaskBeforeDtl != null) {
                    if(selectField == 1) {
                        eps_TaskBeforeDtl.setRelation(relation);
                    }else {
                        eps_TaskBeforeDtl.setDelayDays(delayDays);
                    }
                    // Same form key mapping as in the type 1 branch, written as a ternary.
                    this.save(eps_TaskBeforeDtl,formKey.equals("PS_PlanFormulation") ? "PS_PlanFormulation" : "PS_MaintainTask");
                }

                EPS_TaskAfterDtl eps_TaskAfterDtl = EPS_TaskAfterDtl.loader(this.getMidContext()).OID(oid).load();
                if(eps_TaskAfterDtl != null) {
                    if(selectField == 1) {
                        eps_TaskAfterDtl.setRelation(relation);
                    }else {
                        eps_TaskAfterDtl.setDelayDays(delayDays);
                    }
                    this.save(eps_TaskAfterDtl,formKey.equals("PS_PlanFormulation") ? "PS_PlanFormulation" : "PS_MaintainTask");
                }
            }
        }
        // Both tables are flagged on every call, even when no row was found or changed.
        this.getDocument().addDirtyTableFlag("EPS_TaskAfterDtl");
        this.getDocument().addDirtyTableFlag("EPS_TaskBeforeDtl");
		return true;
	}
	
	/**
	 * Maintain-task form of afterDeleteTask: every document row matching both TaskID and SOID is
	 * removed, not just the first, and only when none matched are the matching rows loaded from
	 * storage and deleted there.
	 */
	public void afterDeleteTask4Task(int type,Long soid,Long taskid) throws Throwable{
        RichDocument richDocument = this.getDocument();
        PS_MaintainTask maintainTask = PS_MaintainTask.parseDocument(richDocument);
        List<EPS_TaskBeforeDtl> beforeDtls = maintainTask.eps_taskBeforeDtls();
        List<EPS_TaskAfterDtl> afterDtls = maintainTask.eps_taskAfterDtls();
        if(type == 1){
            boolean flag = false;
            for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls){
                if(eps_TaskAfterDtl.getTaskID().equals(taskid)&&eps_TaskAfterDtl.getSOID().equals(soid)){
                    maintainTask.deleteEPS_TaskAfterDtl(eps_TaskAfterDtl);
                    flag = true;
                }
            }
            if(flag == false){
               List<EPS_TaskAfterDtl> afterDtls1 = EPS_TaskAfterDtl.loader(this.getMidContext()).TaskID(taskid).SOID(soid).loadList();
               // A null list from the loader is treated as nothing to delete.
               if(afterDtls1 != null) {
                   for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls1){
                       this.delete(eps_TaskAfterDtl);
                   }
               }
            }
        }else if(type == 2){
            boolean flag = false;
            for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls){
               if(eps_TaskBeforeDtl.getTaskID().equals(taskid)&&eps_TaskBeforeDtl.getSOID().equals(soid)){
                   maintainTask.deleteEPS_TaskBeforeDtl(eps_TaskBeforeDtl);
                   flag = true;
               }
            }
            // Same storage fallback as type 1, for before rows.
            if(flag == false){
               List<EPS_TaskBeforeDtl> beforeDtls1 = EPS_TaskBeforeDtl.loader(this.getMidContext()).TaskID(taskid).SOID(soid).loadList();
                if(beforeDtls1 != null) {
                    for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls1){
                        this.delete(eps_TaskBeforeDtl);
                    }
                }
            }
        }
	}
	
	/**
	 * Removes from the PS_PlanFormulation document every before and after row whose TaskID is
	 * taskid, whatever its SOID, so no link to a deleted task remains in either table.
	 */
	public void deleteTask(Long taskid) throws Throwable{
		RichDocument richDocument = getDocument();
		PS_PlanFormulation formulation = PS_PlanFormulation.parseDocument(richDocument);
		List<EPS_TaskBeforeDtl> beforeDtls = formulation.eps_taskBeforeDtls("TaskID",taskid);
		if(beforeDtls != null) {
		    for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls){
    	           formulation.deleteEPS_TaskBeforeDtl(eps_TaskBeforeDtl);
    	    }
		}
		List<EPS_TaskAfterDtl> afterDtls = formulation.eps_taskAfterDtls("TaskID",taskid);
		if(afterDtls != null) {
		    for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls){
			    formulation.deleteEPS_TaskAfterDtl(eps_TaskAfterDtl);
		    }
		}
	}
	
	/**
	 * Same as deleteTask, for the PS_MaintainTask document.
	 */
	public void deleteTask4Task(Long taskid) throws Throwable{
        RichDocument richDocument = this.getDocument();
        PS_MaintainTask ps_MaintainTask = PS_MaintainTask.parseDocument(richDocument);
        List<EPS_TaskBeforeDtl> beforeDtls = ps_MaintainTask.eps_taskBeforeDtls("TaskID",taskid);
        if(beforeDtls != null) {
            for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls){
                ps_MaintainTask.deleteEPS_TaskBeforeDtl(eps_TaskBeforeDtl);
           }
        }
        List<EPS_TaskAfterDtl> afterDtls = ps_MaintainTask.eps_taskAfterDtls("TaskID",taskid);
        if(afterDtls != null) {
            for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls){
                ps_MaintainTask.deleteEPS_TaskAfterDtl(eps_TaskAfterDtl);
            }
        }
	}
	
	/**
	 * The current document is the task list and its parent is the form that owns the links;
	 * formKey picks the link table, where "EPS_TaskBeforeDtl" means before rows and any other
	 * value means after rows. With no row selected (SelectField 1) the answer is false.
	 */
	public boolean isCycles(String formKey,Long taskID) throws Throwable{
		RichDocument taskDocument = this.getMidContext().getRichDocument();
		RichDocument planDocument = this.getMidContext().getParentDocument();
		MetaForm planForm =planDocument.getMetaForm();
		PS_TaskList ps_TaskList = PS_TaskList.parseDocument(taskDocument);
		List<EPS_TaskList> eps_TaskLists = ps_TaskList.eps_taskLists("SelectField",1);
		if(eps_TaskLists.size() > 0) {
			// The parent's form key, not the formKey argument, decides whether the maintain-task
			// or the plan-formulation check runs.
			if(planForm.getKey().equals("PS_MaintainTask")) {
				if(isCycles4Task(formKey,eps_TaskLists,taskID)) {
					return true;
				}
			}else {
				if(isCycles4PlanDev(formKey,eps_TaskLists,taskID)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The caller passes only non-empty lists, so the first selected row can supply the plan ID
	 * used for the storage query.
	 */
	public boolean isCycles4Task(String formKey,List<EPS_TaskList> list,Long taskID) throws Throwable{
		RichDocument planDocument = this.getMidContext().getParentDocument();
		PS_MaintainTask ps_MaintainTask = PS_MaintainTask.parseDocument(planDocument);
		Long projectPlanID = list.get(0).getProjectPlanID();
		// The checked Throwable from the getter is wrapped in a RuntimeException, since a stream
		// lambda cannot throw it.
		List<Long> soids =  list.stream().map(item -> {
			try {
				return item.getOID();
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		if(formKey.equals("EPS_TaskBeforeDtl")) {
			DataTable TaskBeforeTable = planDocument.getDataTable("EPS_TaskBeforeDtl");
			List<EPS_TaskBeforeDtl> beforeDtlsClient = ps_MaintainTask.eps_taskBeforeDtls();
			// Stored before rows are loaded for the whole project plan, then rows marked deleted
			// in the parent's client table are taken out of that list.
			List<EPS_TaskBeforeDtl> beforeDtls = EPS_TaskBeforeDtl.loader(this._context).ProjectPlanID(projectPlanID).loadList();
			if(beforeDtls != null && beforeDtls.size() != 0) {
				//删除前端数据表中删除的数据
				for (int i = 0; i < TaskBeforeTable.size(); i++) {
					// 3: row deleted on the client
					if(TaskBeforeTable.getState(i) == 3) {
						beforeDtls.remove(EPS_TaskBeforeDtl.loader(this._context).load(TaskBeforeTable.getLong(i, "OID")));
					}
				}
				beforeDtlsClient= beforeDtlsClient.stream().map(item1 -> {
					beforeDtls.stream().filter(item2 -> {
						try {
							return Objects.equals(item1.getPlanWBSID(),item2.getPlanWBSID());
						} catch (Throwable e) {
							throw new RuntimeException(e);
						}
					});
					return item1;
				}).collect(Collectors.toList());
			}
			// The search starts from the OIDs of the selected rows and runs over the before rows
			// held in the open maintain-task document.
			return isCyclesBefore(soids,taskID,beforeDtlsClient);
		}else{
			// After-table counterpart of the branch above, with the same steps.
			DataTable TaskAfterTable = planDocument.getDataTable("EPS_TaskAfterDtl");
			List<EPS_TaskAfterDtl> afterDtlsClient = ps_MaintainTask.eps_taskAfterDtls();
			List<EPS_TaskAfterDtl> afterDtls = EPS_TaskAfterDtl.loader(this._context).ProjectPlanID(projectPlanID).loadList();
			if(afterDtls != null && afterDtls.size() != 0) {
				for (int i = 0; i < TaskAfterTable.size(); i++) {
					if(TaskAfterTable.getState(i) == 3) {
						afterDtls.remove(EPS_TaskAfterDtl.loader(this._context).load(TaskAfterTable.getLong(i, "OID")));
					}
				}
				afterDtlsClient= afterDtlsClient.stream().map(item1 -> {
					afterDtls.stream().filter(item2 -> {
						try {
							return Objects.equals(item1.getPlanWBSID(),item2.getPlanWBSID());
						} catch (Throwable e) {
							throw new RuntimeException(e);
						}
					});
					return item1;
				}).collect(Collectors.toList());
			}
			// As in the before branch, the search runs over the after rows held in the open
			// document.
			return isCyclesAfter(soids,taskID,afterDtlsClient);
		}
	}
	
	/**
	 * For a plan-formulation parent the search uses only the link rows already in that document;
	 * storage is not read.
	 */
	public boolean isCycles4PlanDev(String formKey,List<EPS_TaskList> list,Long taskID) throws Throwable{
		RichDocument planDocument = this.getMidContext().getParentDocument();
		PS_PlanFormulation ps_PlanFormulation = PS_PlanFormulation.parseDocument(planDocument);
		List<Long> soids =  list.stream().map(item -> {
			try {
				return item.getOID();
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		if(formKey.equals("EPS_TaskBeforeDtl")) {
			List<EPS_TaskBeforeDtl> beforeDtls = ps_PlanFormulation.eps_taskBeforeDtls();
			return isCyclesBefore(soids,taskID,beforeDtls);
		}else{
			List<EPS_TaskAfterDtl> afterDtls = ps_PlanFormulation.eps_taskAfterDtls();
			return isCyclesAfter(soids,taskID,afterDtls);
		}
	}
	
	/**
	 * Returns true if any selected task-list row already appears, by its OID, as the TaskID of a
	 * link row owned by soid in the chosen table. Example: selected OIDs [5, 7] and a before row
	 * with SOID soid and TaskID 7 give true for "EPS_TaskBeforeDtl".
	 */
	public boolean isRepeat(String formKey,Long soid) throws Throwable{
		RichDocument mainDocument = this.getMidContext().getParentDocument();
		RichDocument taskDocument = this.getMidContext().getRichDocument();
		PS_TaskList taskList = PS_TaskList.parseDocument(taskDocument);
		List<Long> taskIDs = new ArrayList<Long>();
		List<EPS_TaskList> taskLists = taskList.eps_taskLists("SelectField",1);
		for(EPS_TaskList taskList2 : taskLists) {
			taskIDs.add(taskList2.getOID());
		}
		List<EPS_TaskBeforeDtl> beforeDtls = null;
		List<EPS_TaskAfterDtl> afterDtls = null;
		// The parent document's form key decides which bill's rows are read.
		if(mainDocument.getMetaForm().getKey().equals("PS_PlanFormulation")) {
			PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(mainDocument);
			beforeDtls = planFormulation.eps_taskBeforeDtls("SOID",soid);
			afterDtls = planFormulation.eps_taskAfterDtls("SOID",soid);
		}else {
			PS_MaintainTask maintainTask = PS_MaintainTask.parseDocument(mainDocument);
			beforeDtls = maintainTask.eps_taskBeforeDtls("SOID",soid);
			afterDtls = maintainTask.eps_taskAfterDtls("SOID",soid);
		}
		// Only the table named by formKey is scanned; any key other than "EPS_TaskBeforeDtl" scans
		// the after rows.
		if(formKey.equals("EPS_TaskBeforeDtl")) {
			for(EPS_TaskBeforeDtl eps_TaskBeforeDtl:beforeDtls) {
				if(taskIDs.contains(eps_TaskBeforeDtl.getTaskID())) {
					return true;
				}
			}
		}else {
		    for(EPS_TaskAfterDtl eps_TaskAfterDtl:afterDtls) {
				if(taskIDs.contains(eps_TaskAfterDtl.getTaskID())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * list is the current set of SOIDs to expand; each call takes the rows leading out of that set
	 * and reports a cycle once any of them has TaskID taskID, otherwise it recurses with their
	 * TaskIDs as the next set. Example: start [A], rows (A→B) and (B→T), taskID T: the first hop
	 * finds only B, the second finds T and returns true.
	 */
	public boolean isCyclesBefore(List<Long> list,Long taskID,List<EPS_TaskBeforeDtl> beforeTable) throws Throwable{
		//1 先获取除该task任务前的所有直接关联前置任务
		List<EPS_TaskBeforeDtl> list_dtls1 = beforeTable.stream().filter(item -> {
			try {
				return list.contains(item.getSOID());
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		if(list_dtls1.size() > 0) {
			//2 存在前置任务，就判断是否含有该任务
			List<EPS_TaskBeforeDtl> taskBeforeDtls = EntityUtil.filter(list_dtls1,"TaskID",taskID);
			int deps = taskBeforeDtls.size();
			if(deps>0){
				return true;
			}else{
				//3 不存在就先获取该前置任务的taskID集合,再判断所有关联前置任务中是否存在该taskid
				List<Long> nextTaskIDs = list_dtls1.stream().map(item -> {
					try {
						return item.getTaskID();
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}).collect(Collectors.toList());
				return isCyclesBefore(nextTaskIDs,taskID,beforeTable);
			}
		}
		// No row leads out of the current set, so the chain ends without reaching taskID.
		return false;
	}
	
	/**
	 * Walks the after rows in the same way as isCyclesBefore: each hop follows rows whose SOID is
	 * in the current set, returns true once one has TaskID taskID, and returns false when a hop
	 * finds no rows.
	 */
	public boolean isCyclesAfter(List<Long> list,Long taskID,List<EPS_TaskAfterDtl> afterTable) throws Throwable{
		List<EPS_TaskAfterDtl> list_dtls2 = afterTable.stream().filter(item -> {
			try {
				return list.contains(item.getSOID());
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}).collect(Collectors.toList());
		if(list_dtls2.size() > 0){
			// A row of this hop with TaskID equal to taskID means the chain has reached the task
			// being checked.
			List<EPS_TaskAfterDtl> afterDtls = EntityUtil.filter(list_dtls2,"TaskID",taskID);
			int deps = afterDtls.size();
			if(deps>0){
				return true;
			}else{
				List<Long> nextTaskIDs = list_dtls2.stream().map(item -> {
					try {
						return item.getTaskID();
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}).collect(Collectors.toList());
				// Example: start [A], rows (A→C) and (C→D), taskID T: the hops reach C and then D,
				// the next hop finds no rows, and the result is false.
				return isCyclesAfter(nextTaskIDs,taskID,afterTable);
			}
		}
		return false;
	}
}
