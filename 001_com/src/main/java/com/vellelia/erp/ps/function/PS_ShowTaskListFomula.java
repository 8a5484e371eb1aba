/*
 * Backs the task actions of the plan-formulation and task-maintenance forms. The two list builders
 * read tasks from the parent document, filter them by code and name substrings and fill the
 * current document's EPS_TaskList table; viewMap2Form turns rows ticked in that list into
 * predecessor or successor rows of the parent document and passes each task to PS_TaskMakeFomula.
 * The other methods edit the plan detail tree: moving a task under another WBS node, refusing
 * deletion of a node with children, adding a task from a task definition, setting plan status, and
 * lookups by OID and project.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanFormulation;
import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskList;
import com.vellelia.erp.billentity.PS_MaintainTask;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_ProjectPlan;
import com.vellelia.erp.billentity.PS_TaskDefinition;
import com.vellelia.erp.billentity.PS_TaskList;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

public class PS_ShowTaskListFomula extends EntityContextAction {
	public PS_ShowTaskListFomula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Fills the pick list from the parent plan's detail rows: a table generated from the form
	 * metadata replaces the document's EPS_TaskList, then only rowType 4 rows are kept, minus the
	 * row whose OID matches RowSOID_NODB4Other. Each list row gets the source OID as both OID and
	 * SOID, which viewMap2Form reads back as TaskID.
	 */
	public DataTable setDatatable(String code, final String name) throws Throwable {
		PS_PlanFormulation billEntity = PS_PlanFormulation.parseDocument(this.getMidContext().getParentDocument());
		List<EPS_PlanFormulationDtl> tasks = billEntity.eps_planFormulationDtls();

		RichDocument document = this.getMidContext().getRichDocument();
		PS_TaskList psTaskList = PS_TaskList.parseDocument(document);

		DataTable table = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPS_TaskList");
		document.setDataTable("EPS_TaskList", table);

		// getUseCode is declared to throw Throwable, which compare cannot, so it is rethrown
		// unchecked.
		tasks.sort(new Comparator<EPS_PlanFormulationDtl>() {
			@Override
			public int compare(EPS_PlanFormulationDtl o1, EPS_PlanFormulationDtl o2) {
				try {
					return o1.getUseCode().compareTo(o2.getUseCode());
				} catch (Throwable e) {
					throw new RuntimeException(e);// 不应该出错
				}
			}
		});

		EPS_TaskList task;
		EPS_PlanFormulationDtl tsk;
		for (int i = 0, j = tasks.size(); i < j; ++i) {
			tsk = tasks.get(i);
			if (tsk.getRowType_NODB() != 4) {
				continue;
			}
			if (tsk.getOID().equals(TypeConvertor.toLong(billEntity.getRowSOID_NODB4Other()))) {
				continue;
			}
			// An empty code or name turns that filter off; contains matches anywhere, e.g. code
			// "1.2" keeps both "1.2.3" and "01.2".
			if (code.length() > 0 && !tsk.getCode().contains(code)) {
				continue;
			}
			if (name.length() > 0 && !tsk.getName().contains(name)) {
				continue;
			}
			task = psTaskList.newEPS_TaskList();
			task.setOID(tsk.getOID());
			task.setSOID(tsk.getOID());
			task.setProjectID(tsk.getProjectID());
			task.setProjectPlanID(tsk.getProjectPlanID());
			task.setPlanWBSID(tsk.getPlanWBSID());
			task.setUseCode(tsk.getUseCode());
			task.setName(tsk.getName());
			task.setPlanStatus(tsk.getPlanStatus());
			task.setPlanStartDate(tsk.getPlanStartDate());
			task.setPlanEndDate(tsk.getPlanEndDate());
			task.setParentID(tsk.getParentID());
		}

		table = document.getDataTable("EPS_TaskList");

		return table;
	}

	/**
	 * Rows of type 3 and 4 get planStatus as PlanStatus; each rowType 2 row loads its project
	 * plan, sets BusinessStatus and saves it at once, once per row even when rows share a plan.
	 * The document is saved last, so it stays unsaved if a plan save throws.
	 */
	public void setPlanStatus(int planStatus) throws Throwable {
		PS_PlanFormulation doc = PS_PlanFormulation.parseDocument(this.getDocument());
		List<EPS_PlanFormulationDtl> tasks = doc.eps_planFormulationDtls();
		int rowType;
		Long projectPlanID;
		EPS_PlanFormulationDtl tsk;
		PS_ProjectPlan projectPlan;
		for (int i = 0, j = tasks.size(); i < j; ++i) {
			tsk = tasks.get(i);
			rowType = tsk.getRowType_NODB();
			if (rowType == 3 || rowType == 4) {
				tsk.setPlanStatus(planStatus);
			}
			if (rowType == 2) {
				projectPlanID = tsk.getProjectPlanID();
				projectPlan = PS_ProjectPlan.load(getMidContext(),projectPlanID);
				projectPlan.setBusinessStatus(planStatus);
				this.save(projectPlan,"Macro_MidSave()");
			}
		}
		this.save(doc,"Macro_MidSave()");
	}

	/**
	 * Acts only for EPS_TaskBeforeDtl or EPS_TaskAfterDtl, compared without case; other keys just
	 * mark the table dirty and return it. For each list row with SelectField 1 a new row is made
	 * through the SroceFormKey entity, filled with OID as SOID, the task's identifiers, relation
	 * FS and zero delay.
	 */
	public DataTable viewMap2Form(String sourceTableKey, Long OID, String SroceFormKey) throws Throwable {

		RichDocument doc = this.getMidContext().getParentDocument();
		RichDocument document = this.getMidContext().getRichDocument();
		DataTable tableBefore = doc.getDataTable(sourceTableKey);
		if (sourceTableKey.equalsIgnoreCase("EPS_TaskBeforeDtl") || sourceTableKey.equalsIgnoreCase("EPS_TaskAfterDtl")) {

			PS_TaskList psTaskList = PS_TaskList.parseDocument(document);
			List<EPS_TaskList> tpls = psTaskList.eps_taskLists();
			EPS_TaskList task;
			PS_TaskMakeFomula psTaskMake = new PS_TaskMakeFomula(this.getMidContext());
			for (int i = 0; i < tpls.size(); i++) {
				task = tpls.get(i);
				AbstractTableEntity taskBefAddrow = null;
				if (task.getSelectField() == 1) {
					if (SroceFormKey.equals("PS_PlanFormulation")) {
						PS_PlanFormulation planFormulationobj = PS_PlanFormulation.parseDocument(doc);
						if (sourceTableKey.equalsIgnoreCase("EPS_TaskBeforeDtl")) {
							taskBefAddrow = planFormulationobj.newEPS_TaskBeforeDtl();

						} else {
							taskBefAddrow = planFormulationobj.newEPS_TaskAfterDtl();
						}
						planFormulationobj.setNotRunValueChanged();
					}
					if (SroceFormKey.equals("PS_MaintainTask")) {
						PS_MaintainTask maintainTaskObj = PS_MaintainTask.parseDocument(doc);
						if (sourceTableKey.equalsIgnoreCase("EPS_TaskBeforeDtl")) {
							taskBefAddrow = maintainTaskObj.newEPS_TaskBeforeDtl();

						} else {
							taskBefAddrow = maintainTaskObj.newEPS_TaskAfterDtl();
						}
						maintainTaskObj.setNotRunValueChanged();
					}
					taskBefAddrow.valueByColumnName("SOID", OID);
					taskBefAddrow.valueByColumnName("ProjectID", task.getProjectID());
					taskBefAddrow.valueByColumnName("ProjectPlanID", task.getProjectPlanID());
					taskBefAddrow.valueByColumnName("PlanWBSID", task.getPlanWBSID());
					taskBefAddrow.valueByColumnName("TaskID", task.getOID());
					taskBefAddrow.valueByColumnName("TaskCode", task.getUseCode());
					taskBefAddrow.valueByColumnName("TaskStatus", task.getPlanStatus());
					taskBefAddrow.valueByColumnName("Relation", "FS");
					BigDecimal d = BigDecimal.ZERO;
					taskBefAddrow.valueByColumnName("DelayDays", d);

					if (sourceTableKey.equalsIgnoreCase("EPS_TaskBeforeDtl")) {
						psTaskMake.addTaskBefore(doc, OID, task.getOID(), SroceFormKey);
					}
					if (sourceTableKey.equalsIgnoreCase("EPS_TaskAfterDtl")) {
						psTaskMake.addTaskAfter(doc, OID, task.getOID(), SroceFormKey);
					}
				}
			}
		}
		// The returned table is the one read from the parent document before the loop.
		doc.addDirtyTableFlag(sourceTableKey);
		return tableBefore;
	}

	/**
	 * Throws PS_SHOWTASKLISTFOMULA000 when any detail row has OID as ParentTreeID; otherwise it
	 * returns with no effect.
	 */
	public void checkDeleteRow(Long OID) throws Throwable {
		RichDocument document = this.getMidContext().getRichDocument();
		PS_PlanFormulation bill = PS_PlanFormulation.parseDocument(document);
		List<EPS_PlanFormulationDtl> taskList = bill.eps_planFormulationDtls();
		boolean isparent = false;
		for (EPS_PlanFormulationDtl eps_PlanFormulationDtl : taskList) {
			if (eps_PlanFormulationDtl.getParentTreeID().equals(OID)) {
				isparent = true;
				break;
			}
		}
		if (isparent) {
			MessageFacade.throwException("PS_SHOWTASKLISTFOMULA000");//wbs上存在子任务或者子wbs，不能删除
		}
	}

	/**
	 * Moves the rowType 4 row oid under the rowType 3 node whose PlanWBSID equals orgPlanWBSID.
	 * Returns an empty string on success, or a message text with nothing changed when rowType is
	 * not 4 or no node is found.
	 */
	public String changeWBSTree(int rowType, Long oid, Long planWBSID, Long orgPlanWBSID, Long orgParentID, Long treeID)
			throws Throwable {
		String errorMessage = "";
		// 找到要移动到的父节点，并同时找出父节点所在的项目的OID
		RichDocument document = this.getMidContext().getRichDocument();
		PS_PlanFormulation bill = PS_PlanFormulation.parseDocument(document);
		List<EPS_PlanFormulationDtl> planFormulationDtl = bill.eps_planFormulationDtls();

		if (rowType != 4) {
			return TypeConvertor.toString(MessageFacade.getMsgContent("PS_SHOWTASKLISTFOMULA002"));// 只允许节点行可以移动到节点行上面或者下面
		}
		boolean isTree = false;
		Long DestTreeID = 0L;
		// The first pass searches only plan version planWBSID; the second takes the first match
		// from any other version and records it in DestProPlanID, which stays 0 for a same-version
		// move so the later > 0 checks leave ProjectPlanID alone.
		for (EPS_PlanFormulationDtl tree : planFormulationDtl) {
			if (tree.getProjectPlanID().equals(planWBSID)&& tree.getRowType_NODB() == 3&& tree.getPlanWBSID().equals(orgPlanWBSID)) {
				DestTreeID = tree.getTreeID();
				isTree = true;
				break;
			}
		}
		Long DestProPlanID = 0L;
		if (!isTree) {
			for (EPS_PlanFormulationDtl treeSOID : planFormulationDtl) {
				if (treeSOID.getProjectPlanID().equals(planWBSID)) {
					continue;
				}
				if (treeSOID.getRowType_NODB() == 3 && treeSOID.getPlanWBSID().equals(orgPlanWBSID)) {
					DestTreeID = treeSOID.getTreeID();
					DestProPlanID = treeSOID.getProjectPlanID();
					isTree = true;
					break;
				}
			}
		}

		if (!isTree) {
			return TypeConvertor.toString(MessageFacade.getMsgContent("PS_SHOWTASKLISTFOMULA001"));
		}
		// 同级移动或跨级移动
		if (isTree) {
			// 如果当前节点有子节点，则子节点的PlanWBSID改为目标WBS
			// 如果目标节点属于其他项目版本，则同时将子节点的ProjectPlanID设置为目标项目版本
			boolean isChildPlan = false;
			boolean isRow = false;
			Long pid = 0L;
			// isChildPlan: some row has orgParentID as ParentTreeID; isRow: a rowType 4 row has
			// TreeID treeID, with pid the PlanWBSID of the last such row.
			for (EPS_PlanFormulationDtl child : planFormulationDtl) {
				if (child.getParentTreeID().equals(orgParentID)) {
					isChildPlan = true;
				}
				if (child.getRowType_NODB() == 4 && treeID.equals(child.getTreeID())) {
					pid = child.getPlanWBSID();
					isRow = true;
				}
			}

			// The row is reparented unless it has no children but a matching task row exists; then
			// it moves only if pid differs from orgPlanWBSID. E.g. no children and pid equal to
			// orgPlanWBSID: nothing moves, yet an empty string is returned and the table is marked
			// dirty.
			if (!isChildPlan && isRow) {

			} else {
				bill.setParentTreeID(oid, DestTreeID);
				if (DestProPlanID.compareTo(0L) > 0) {
					bill.setDtl_ProjectPlanID(oid, DestProPlanID);
				}
			}
			if (isRow && !pid.equals(orgPlanWBSID)) {
				bill.setParentTreeID(oid, DestTreeID);
				if (DestProPlanID.compareTo(0L) > 0) {
					bill.setDtl_ProjectPlanID(oid, DestProPlanID);
				}
			}

			if (isChildPlan) {
				for (EPS_PlanFormulationDtl child : planFormulationDtl) {
					if (child.getParentTreeID().equals(orgParentID)) {
						child.setPlanWBSID(orgPlanWBSID);
						if (DestProPlanID.compareTo(0L) > 0) {
							child.setProjectPlanID(DestProPlanID);
						}
					}
				}

			}
		}
		document.addDirtyTableFlag("EPS_PlanFormulationDtl");
		return errorMessage;
	}

	// 根据PLANWBSID找到ParentId
	public Long getparentID(Long WBSID) throws Throwable {
		EPS_PlanWBS wbs;
		wbs = EPS_PlanWBS.loader(this.getMidContext()).OID(WBSID).load();
		Long ParentID = 0L;
		if (wbs != null) {
			ParentID = wbs.getParentID();
		}
		return ParentID;
	}

	/**
	 * Appends to the parent plan a rowType 4 row built from the task definition in the current
	 * document, using the definition's OID as OID, SOID and TreeID and its PlanWBSID as
	 * ParentTreeID.
	 */
	public void AddTask2Form() throws Throwable {
		RichDocument task = this.getMidContext().getRichDocument();
		Long tid = PS_TaskDefinition.parseDocument(task).getPlanWBSID();
		RichDocument doc = this.getMidContext().getParentDocument();
		PS_PlanFormulation billEntity = PS_PlanFormulation.parseDocument(doc);
		PS_TaskDefinition taskDefinition = PS_TaskDefinition.parseDocument(task);
		Long ProjectID = taskDefinition.getProjectID();
		Long PlanEndDate = taskDefinition.getPlanEndDate();

		EPS_PlanFormulationDtl taskdetail = billEntity.newEPS_PlanFormulationDtl();
		taskdetail.setTreeID(taskDefinition.getOID());
		taskdetail.setParentTreeID(tid);// treeid的父wbsid
		taskdetail.setClientID(taskDefinition.getClientID());
		taskdetail.setProjectID(ProjectID);// 项目定义
		taskdetail.setRowType_NODB(4);
		taskdetail.setProjectPlanID(taskDefinition.getProjectPlanID());// 项目版本
		billEntity.setNotRunValueChanged();
		Long wbsid = taskDefinition.getPlanWBSID(); // 取到当前节点wbsID
		taskdetail.setPlanWBSID(wbsid);
		// One level below the WBS node, e.g. a node at hierarchy 2 gives 3.
		taskdetail.setHierarchy(EPS_PlanWBS.loader(_context).OID(wbsid).load().getHierarchy() + 1);
		billEntity.setRunValueChanged();
		taskdetail.setOBSID(taskDefinition.getOBSID());// 执行部门
		taskdetail.setEmployeeID(taskDefinition.getEmployeeID());
		taskdetail.setPlanStatus(taskDefinition.getPlanStatus());
		taskdetail.setTaskType(taskDefinition.getTaskType());
		taskdetail.setNodeType(0);
		taskdetail.setParentID(0L);
		taskdetail.setUseCode(taskDefinition.getUseCode());
		taskdetail.setCode(taskDefinition.getCode());
		taskdetail.setName(taskDefinition.getName());
		taskdetail.setTaskStatus(0);
		// Dates are copied only when above 0, so unset dates stay as the new row had them.
		if (taskDefinition.getPlanStartDate().compareTo(0L) > 0) {
			taskdetail.setPlanStartDate(taskDefinition.getPlanStartDate());
			taskdetail.setStartDate(taskDefinition.getPlanStartDate());
		}
		if (PlanEndDate.compareTo(0L) > 0) {
			taskdetail.setPlanEndDate(PlanEndDate);
			taskdetail.setEndDate(PlanEndDate);
		}
		taskdetail.setCalendarID(taskDefinition.getCalendarID());
		taskdetail.setPlanDurationDays(taskDefinition.getPlanDurationDays());
		taskdetail.setRemandDurationDays(taskDefinition.getPlanDurationDays());
		taskdetail.setFinishDurationDays(taskDefinition.getPlanDurationDays());
		taskdetail.setOID(taskDefinition.getOID());
		taskdetail.setSOID(taskDefinition.getOID());
		taskdetail.setTaskDurationType(3);
		taskdetail.setFinishPCTType(taskDefinition.getFinishPCTType());
		taskdetail.setDataDate(taskDefinition.getDataDate());
	}

	/**
	 * Returns 0 when the project has no plan formulation; otherwise the OID of the one for
	 * PoroPlanID, or 0 if there is none.
	 */
	public long getPlanDevelopmentByCond(Long ProjectID, Long PoroPlanID) throws Throwable {
		EPS_PlanFormulation PlanDevelopment;
		List<EPS_PlanFormulation> p;
		Long oid = 0L;
		p = EPS_PlanFormulation.loader(_context).ProjectID(ProjectID).loadList();
		if (p != null && p.size() != 0) {
			{
				PlanDevelopment = EPS_PlanFormulation.loader(_context).ProjectID(ProjectID).ProjectPlanID(PoroPlanID).load();
				if (PlanDevelopment != null) {
					oid = PlanDevelopment.getOID();
				}
			}
			return oid;
		}
		return oid;
	}

	/**
	 * Joins the OIDs of table tabName with OID > 0, enable = 1 and the given ProjectID. Each OID
	 * gets a leading comma and the first character is dropped, e.g. 11 and 12 give ",11,12" then
	 * "11,12"; the blank check covers the no-row case.
	 */
	public static String getAllOIDByItem(RichDocumentContext _context, String tabName, long ProjectID) throws Throwable {
		StringBuilder sB = new StringBuilder();
		DataTable table = _context.getResultSet(new SqlString().append("select OID from " + tabName + " where OID>")
				.appendPara(0).append(" and enable=").appendPara(1).append(" and ProjectID = ").appendPara(ProjectID));
		table.beforeFirst();
		while (table.next()) {
			sB.append(",").append(table.getLong("OID"));
		}

		if (ERPStringUtil.isBlankOrStrNull(sB.toString())) {
			return sB.toString();
		}
		return sB.substring(1);
	}
	
	//维护任务任务清单
	public DataTable setDatatable4Task(String code, final String name, final Long WBSOID, final Long ProjectPlanID) throws Throwable {
		PS_MaintainTask billEntity = PS_MaintainTask.parseDocument(this.getMidContext().getParentDocument());
		List<EPS_Task> tasks = billEntity.eps_tasks();
		for(EPS_Task tsk : tasks) {
			if(tsk.getOID().equals(TypeConvertor.toLong(billEntity.getRowSOID_NODB4Other()))) {
				// Leaving the for-each right after remove avoids a ConcurrentModificationException
				// on its next step.
				tasks.remove(tsk);
				break;
			}
		}

		RichDocument document = this.getMidContext().getRichDocument();
		PS_TaskList psTaskList = PS_TaskList.parseDocument(document);

		DataTable table = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPS_TaskList");
		//增加本项目版本下的任务
		List<EPS_Task> eps_tasks = EPS_Task.loader(_context).ProjectPlanID(ProjectPlanID).orderBy("UseCode").loadList();
		if(null != eps_tasks && eps_tasks.size()>0) {
			for(EPS_Task eps_task : eps_tasks) {
				if(!eps_task.getPlanWBSID().equals(WBSOID)) {
					tasks.add(eps_task);
				}
			}
		}
		
		tasks.sort(new Comparator<EPS_Task>() {
			@Override
			public int compare(EPS_Task o1, EPS_Task o2) {
				try {
					return o1.getUseCode().compareTo(o2.getUseCode());
				} catch (Throwable e) {
					throw new RuntimeException(e);// 不应该出错
				}
			}
		});

		document.setDataTable("EPS_TaskList", table);

		EPS_TaskList task;
		EPS_Task tsk;
		for (int i = 0, j = tasks.size(); i < j; ++i) {
			tsk = tasks.get(i);
			if (code.length() > 0 && !tsk.getCode().contains(code)) {
				continue;
			}
			if (name.length() > 0 && !tsk.getName().contains(name)) {
				continue;
			}
			task = psTaskList.newEPS_TaskList();
			task.setOID(tsk.getOID());
			task.setSOID(tsk.getOID());
			task.setProjectID(tsk.getProjectID());
			task.setProjectID(tsk.getProjectID());
			task.setProjectPlanID(tsk.getProjectPlanID());
			task.setPlanWBSID(tsk.getPlanWBSID());
			task.setUseCode(tsk.getUseCode());
			task.setName(tsk.getName());
			task.setPlanStatus(tsk.getPlanStatus());
			task.setPlanStartDate(tsk.getPlanStartDate());
			task.setPlanEndDate(tsk.getPlanEndDate());
			task.setParentID(tsk.getParentID());
		}

		table = document.getDataTable("EPS_TaskList");

		return table;
	}
}
