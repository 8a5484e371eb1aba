/*
 * Moves project task data between a task-maintenance document and individual task documents.
 * getTaskListByWBS fills the current document with a WBS node's tasks, giving each task row
 * RowType_NODB 4 and state 0, and fills the predecessor, successor, list-item and adjustment
 * detail tables through dealDocument. saveTask later walks the grid rows marked 4 and, by row
 * state, deletes, updates or creates one PS_Task document per row, carrying over the detail rows
 * whose SOID is the task's OID. deleteTask removes marked tasks and a plan formulation's
 * baselines, and getUseCode and isApproval return single values.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_BaseLine;
import com.vellelia.erp.billentity.EPS_PlanFormulation;
import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.EPS_PlanWBS;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.EPS_TaskAfterDtl;
import com.vellelia.erp.billentity.EPS_TaskBeforeDtl;
import com.vellelia.erp.billentity.PS_BaseLine;
import com.vellelia.erp.billentity.PS_MaintainTask;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_Task;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务公式
 */
public class PS_TaskMaintenanceFormula extends EntityContextAction {

	public PS_TaskMaintenanceFormula(RichDocumentContext context) {
		super(context);
	}

	// 任务维护服务公式
	public static final String RowType = "RowType_NODB";
	/**
	 * Column key listed with SelectField, Enable and Slock in the column string handed to
	 * appendAllWithoutError. It is also passed as the extra argument when detail rows are gathered
	 * with appendAll.
	 */
	public static final String MapCount = "MapCount";

	/**
	 * caption names the form whose metadata describes the grid and detail tables, and tableKey
	 * names the grid table. Each grid row is handled by state, following the code's own markers: 3
	 * is deleted, 1 is new and 2 is modified. State 0 rows are reloaded and resaved with their
	 * detail changes, but no grid columns are copied for them.
	 */
	public void saveTask(String caption, String tableKey) throws Throwable {

		RichDocument taskMaintainDoc = this.getMidContext().getRichDocument();

		DataTable taskContainerTable = taskMaintainDoc.getDataTable(tableKey);

		Map<String, DataTable> tableData = new HashMap<String, DataTable>();

		// The four detail tables are read once from the maintenance document and shared across all
		// grid rows. Further down, each is refiltered to one task at a time.
		String[] strs = new String[] { "EPS_TaskBeforeDtl", "EPS_TaskAfterDtl",
				"EPS_TaskAdjustDtl","EPS_TaskListItemDtl" };
		for (String str : strs) {
			tableData.put(str, taskMaintainDoc.getDataTable(str));
		}

		MetaForm form = this.getMidContext().getMetaFactory()
				.getMetaForm(caption);
		MetaTable metaTable = null;
		Iterator<MetaColumn> it = null;

		// Showing deleted rows keeps state-3 rows visible to the loop, and the filter drops every
		// row whose RowType_NODB is not 4.
		taskContainerTable.setShowDeleted(true);
		taskContainerTable.setFilter(RowType + "==" + 4);
		taskContainerTable.filter();

		for (int r = 0; r < taskContainerTable.size(); r++) {
			Long oid = taskContainerTable.getLong(r, "OID");

			if (taskContainerTable.getState(r) == 3) {// 删除

				PS_Task taskBills = PS_Task.load(this.getMidContext(), oid);
				taskBills.eps_task().setEnable(-1);
				this.delete(taskBills);
				// Only for the PS_MaintainTask form are the task's predecessor and successor
				// records, found by TaskID, deleted as well.
				if (caption.equals("PS_MaintainTask")) {
					List<EPS_TaskBeforeDtl> taskBeforeDelet = EPS_TaskBeforeDtl
							.loader(_context).TaskID(oid).loadList();
					if (taskBeforeDelet != null) {
						for (EPS_TaskBeforeDtl tbf : taskBeforeDelet) {
							this.delete(tbf);
						}
					}
					List<EPS_TaskAfterDtl> taskAfterDelet = EPS_TaskAfterDtl
							.loader(_context).TaskID(oid).loadList();
					if (taskAfterDelet != null) {
						for (EPS_TaskAfterDtl taf : taskAfterDelet) {
							this.delete(taf);
						}
					}
				}
			} else {

				RichDocumentContext docCtx = MidContextTool
						.newContextWithDocument(this._context, "PS_Task");// 每次都会建立一个新的docCtx,是
																			// 一个空document
				if (taskContainerTable.getState(r) == 2
						|| taskContainerTable.getState(r) == 0) {
					// Modified and state-0 rows start from the stored task. New rows keep the
					// empty document, whose OID is then set to the grid row's OID and later copied
					// into the OID and SOID columns.
					MidContextTool.loadObject(docCtx, oid);
				}
				RichDocument doc = docCtx.getRichDocument();
				doc.setOID(oid);
				DataTable edittaskTable = doc
						.getDataTable("EPS_Task");// task
				DataTable edittaskNoDBTable = doc
						.getDataTable("EPS_Task_NODB");// _NODB
				// 取得表格中的列信息
				metaTable = form.getMetaTable(tableKey);
				// A fresh iterator is taken per row because the column loop below consumes it.
				it = metaTable.iterator();

				// The skip lists are comma-joined strings tested with an upper-cased contains, so
				// a column is skipped whenever its key appears anywhere in the string. For
				// example, a key LEFT matches inside TLEFT and would be skipped too.
				String skipColumLowCase = StringUtil.join(",", new String[] {
						"OID", "SOID",
						"POID", "VERID",
						"DVERID", "SelectField", "Enable", "TLeft",
						"TRight", "ClientID" });

				String skipColumLowCaseNODB = StringUtil.join(",",
						new String[] { "Name" });

				// 修改或新增
				if (taskContainerTable.getState(r) == 2
						|| taskContainerTable.getState(r) == 1) {
					IDLookup lookup = IDLookup.getIDLookup(doc.getMetaForm());
					String fm_key = "EPS_Task";
					while (it.hasNext()) {
						MetaColumn mcol = it.next();
						String columnKey = mcol.getBindingDBColumnName();
						if (StringUtil.isBlankOrNull(skipColumLowCase)
								|| !skipColumLowCase.toUpperCase().contains(
										columnKey.toUpperCase())) {// 不存在跳过字段里
							// Persisted columns go through setValueNoChanged to the EPS_Task form
							// field bound to the column. Where there is no bound field, only keys
							// found in the NODB list are written to the current EPS_Task_NODB row.
							// Non-persisted columns, likewise limited to that list, are read from
							// the grid column with the suffix _NODB, so Name comes from Name_NODB.
							if (mcol.isPersist()) {
								List<String> fm_column_keys_list = lookup
										.getFieldListKeyByTableColumnKey(fm_key,
												columnKey);
								String fm_column_key = fm_column_keys_list
										.isEmpty() ? "" : fm_column_keys_list.get(0);

								if (!StringUtil.isBlankOrNull(fm_column_key)) {
									doc.setValueNoChanged(
											fm_column_key,
											edittaskTable.getBookmark(),
											taskContainerTable.getObject(r,
													columnKey));// tableKey中的
								} else {// 不是界面字段,且在Name字段列表中
									if (StringUtil.isBlankOrNull(skipColumLowCaseNODB)
											|| skipColumLowCaseNODB.toUpperCase()
													.contains(columnKey.toUpperCase())) {
										edittaskNoDBTable.setObject(
												edittaskNoDBTable
														.getRowIndexByBookmark(edittaskNoDBTable
																.getBookmark()), // 另外的表|里面一行
												columnKey, // PS_Task_NODB
												taskContainerTable.getObject(
														r, columnKey));// tableKey中的
									}
								}
							} else {// 非持久化字段,取tableKey中对应的_NODB字段
								if (StringUtil.isBlankOrNull(skipColumLowCaseNODB)
										|| skipColumLowCaseNODB.toUpperCase()
												.contains(columnKey.toUpperCase())) {
									edittaskNoDBTable.setObject(
											edittaskNoDBTable
													.getRowIndexByBookmark(edittaskNoDBTable
															.getBookmark()), // 另外的表|里面一行
											columnKey, // PS_Task_NODB
											taskContainerTable.getObject(r,
													columnKey + "_NODB"));// tableKey中的
								}

							}
						}
					}

				}
				// 设置ClientID,新增时设置OID和SOID

				edittaskTable.setLong("ClientID", this._context.getClientID());
				if (taskContainerTable.getState(r) == 1) {
					edittaskTable.setLong("OID", doc.getOID());
					edittaskTable.setLong("SOID", doc.getOID());
				}

				// Applies each detail table's changes for this task. Source rows are limited to
				// those whose SOID equals the task OID, deleted rows included, and each row is
				// matched to the task document's table by OID.
				Iterator<Map.Entry<String, DataTable>> ie = tableData.entrySet()
						.iterator();
				while (ie.hasNext()) {
					Map.Entry<String, DataTable> entry = ie.next();
					String key = entry.getKey();

					DataTable target = doc.getDataTable(key);
					DataTable source = entry.getValue();

					source.setShowDeleted(true);

					String filterStr = "SOID==" + oid;

					source.setFilter(filterStr);
					source.filter();

					if (source.size() > 0) {
						for (int r1 = 0; r1 < source.size(); r1++) {
							// Modified detail row: every bound column outside the skip list is
							// copied onto the target row with the same OID.
							if (source.getState(r1) == 2) {
								int targetRow = 0;
								for (targetRow = 0; targetRow < target.size(); targetRow++) {
									if (target
											.getLong(targetRow, "OID")
											.equals(source.getLong(r1, "OID"))) {
										break;
									}
								}
								MetaTable metaTable1 = form
										.getMetaTable(key);
								Iterator<MetaColumn> it1 = metaTable1
										.iterator();

								IDLookup lookup = IDLookup
										.getIDLookup(doc.getMetaForm());
								String fm_key = key;
								while (it1.hasNext()) {
									MetaColumn mcol = it1.next();
									String columnKey = mcol
											.getBindingDBColumnName();
									// 跳过字段不处理
									if (!StringUtil.isBlankOrNull(skipColumLowCase)
											&& skipColumLowCase.toUpperCase()
													.contains(
															columnKey
																	.toUpperCase())) {
										continue;
									}
									List<String> fm_column_keys_list = lookup
											.getFieldListKeyByTableColumnKey(
													fm_key, columnKey);
									String fm_column_key = fm_column_keys_list
											.isEmpty() ? ""
											: fm_column_keys_list.get(0);

									if (!StringUtil
											.isBlankOrNull(fm_column_key)) {
										doc.setValueNoChanged(
												fm_column_key,
												target.getBookmark(targetRow),
												source.getObject(r1,
														columnKey));
									}
								}

								target.clearFilter();
							} else if (source.getState(r1) == 1) {
								String oldFilter = source.getFilter();

								// 只追加当前新增行
								Long toid = source.getLong(r1, "OID");
								// Narrowing the filter to this row's OID makes appendAll copy just
								// this new row. Restoring and reapplying the SOID filter
								// afterwards keeps r1 pointing into the same view for the rest of
								// the loop.
								source.setFilter("OID==" + toid);
								source.filter();
								ERPDataTableUtil.appendAll(source, target);
								source.setFilter(oldFilter);
								source.filter();
							} else if (source.getState(r1) == 3) {
								Long toid = 0L;
								int targetRow = 0;
								for (targetRow = 0; targetRow < target.size(); targetRow++) {
									if (target
											.getLong(targetRow, "OID")
											.equals(source.getLong(r1, "OID"))) {
										toid = target.getLong(targetRow, "OID");
										break;
									}
								}
								// toid stays 0 when no target row has the source OID, and the
								// deletion is then skipped. A target row whose own OID is 0 is
								// treated the same way.
								if (toid.equals(0L)) {
									continue;
								}
								target.delete(targetRow);
							}
						}
					}
					doc.removeDelayDefaultFormulaValueByKey(key);
				}
				// Saved once per grid row, after the fields and all four detail tables have been
				// applied.
				this.save(PS_Task.parseDocument(doc));
			}
		}
	}

	/**
	 * Works on the plan formulation in the current document. Each detail row marked 4 has its task
	 * loaded by the row's OID, disabled and deleted; then every baseline whose PlanDevelopmentID
	 * is the formulation's OID is deleted.
	 */
	public void deleteTask() throws Throwable {
		PS_PlanFormulation planForm = PS_PlanFormulation
				.parseDocument(this.getMidContext().getRichDocument());

		List<EPS_PlanFormulationDtl> planformDtls = planForm
				.eps_planFormulationDtls();
		if (planformDtls != null && planformDtls.size() > 0) {
			for (EPS_PlanFormulationDtl planformDtl : planformDtls) {
				if (planformDtl.getRowType_NODB() == 4) {
					PS_Task taskBills = PS_Task.loader(this.getMidContext())
							.load(planformDtl.getOID());
					taskBills.setEnable(-1);
					this.delete(taskBills);
				}
			}
		}

		List<EPS_BaseLine> eps_BaseLines = EPS_BaseLine.loader(_context)
				.PlanDevelopmentID(planForm.getOID()).loadList();
		if (eps_BaseLines != null && eps_BaseLines.size() != 0) {
			for (EPS_BaseLine eps_BaseLine : eps_BaseLines) {
				PS_BaseLine deletePS_BaseLine = PS_BaseLine.loader(_context)
						.load(eps_BaseLine.getOID());
				this.delete(deletePS_BaseLine);
			}
		}
	}

	/**
	 * 根据工作分解结构所属项目生成任务的下一个使用代码
	 */
	public String getUseCode(Long OID) throws Throwable {
		// Gathers the UseCode of every task row currently in the document, nulls included. It
		// returns whatever genNextCodeByFix produces for these codes together with the WBS node's
		// project and project plan IDs.
		PS_MaintainTask plan = PS_MaintainTask
				.parseDocument(this.getRichDocument());

		EPS_PlanWBS planWBS = EPS_PlanWBS.loader(this._context).OID(OID).load();
		Long projectID = planWBS.getProjectID();
		Long projectPlanID = planWBS.getProjectPlanID();

		PS_GenCodeFormula genCode = new PS_GenCodeFormula(this._context);
		String useCode = "";

		List<EPS_Task> epsTask = plan.eps_tasks();

		List<String> useCodeList = new ArrayList<String>();
		for (EPS_Task ept : epsTask) {
			useCodeList.add(ept.getUseCode());
		}
		useCode = genCode.genNextCodeByFix(useCodeList, projectID, null,
				projectPlanID);

		return useCode;
	}

	// 点击工作分解结构节点时执行服务公式
	public void getTaskListByWBS(Long wbsID, Long planID) throws Throwable {

		DataTable lastUseCode;
		RichDocument doc = this.getMidContext().getRichDocument();
		// A null, zero or negative wbsID leaves the document untouched.
		if (wbsID != null && wbsID > 0) {// 加载已有任务
			SqlString sql = new SqlString();

			// With a non-zero planID, the query also requires the task OID to equal planID;
			// otherwise all tasks of the node are selected. The multilingual name expression is
			// followed by Name_NODB in the select list.
			if (planID != null && !planID.equals(0L)) {
				sql.append("select ")
						.append("EPS_Task.*,")
						.append(MetaTableCache.getMultilLangCol(
										this.getMidContext().getDBManager(),
										"EPS_Task", "Name"))
						.append("Name_NODB")
						.append(" from ")
						.append("EPS_Task")
						.append(" where ")
						.append("OID")
						.append("=")
						.appendPara(planID) 
						.append(" and ")
						.append("PlanWBSID")
						.append("=")
						.appendPara(wbsID);

			} else {
				sql.append("select ")
						.append("EPS_Task.*,")
						.append(MetaTableCache.getMultilLangCol(
										this.getMidContext().getDBManager(),
										"EPS_Task", "Name"))
						.append("Name_NODB")
						.append(" from ")
						.append("EPS_Task")
						.append(" where ")
						.append("PlanWBSID")
						.append("=")
						.appendPara(
								wbsID);
			}
			DataTable result = this.getResultSet(sql);
			DataTable tatskTable = doc.getDataTable("EPS_Task");
			// Cleared first so that tasks of a previously selected node don't remain.
			tatskTable.clear();
			if (result != null && !result.isEmpty()) {
				ERPDataTableUtil.appendAllWithoutError(result, tatskTable,
						StringUtil.join(",", new String[] { "SelectField",
								"Enable", MapCount, "Slock" }));
				tatskTable.setSort("TLeft", true);
				tatskTable.sort();
				// Each loaded row is set to state 0 and marked 4, which is the value saveTask
				// filters on.
				for (int i = 0; i < tatskTable.size(); i++) {
					tatskTable.setPos(i);
					tatskTable.setState(0);
					tatskTable.setInt(i, RowType, 4);
				}
			}

			// 查询任务前置、后置及清单明细表的内容
			MetaForm form = PS_MaintainTask.metaForm(this.getMidContext());
			DataTable tatskTaskBeforeDtl = null;
			DataTable tatskTaskAfterDtl = null;
			DataTable tatskTaskListItemDtl=null;
			Map<String, DataTable> tableData = new HashMap<String, DataTable>();

			String beforeKey = "EPS_TaskBeforeDtl";
			// Empty staging tables, built from the PS_MaintainTask form's metadata, collect the
			// detail rows of all tasks before they replace the document's tables.
			tatskTaskBeforeDtl = DataTableUtil.newEmptyDataTable(form
					.getMetaTable(beforeKey));
			tableData.put(beforeKey, tatskTaskBeforeDtl);

			String afterKey = "EPS_TaskAfterDtl";
			tatskTaskAfterDtl = DataTableUtil.newEmptyDataTable(form
					.getMetaTable(afterKey));
			tableData.put(afterKey, tatskTaskAfterDtl);
			
            String listItemKey="EPS_TaskListItemDtl";
			tatskTaskListItemDtl=DataTableUtil.newEmptyDataTable(form.getMetaTable(listItemKey));
			tableData.put(listItemKey,tatskTaskListItemDtl);
			

			// Detail rows come from every task under the WBS node, even when planID narrowed the
			// task query above.
			List<EPS_Task> epsTasks = EPS_Task.loader(_context)
					.PlanWBSID(wbsID)
					.loadList();
			if (epsTasks != null && epsTasks.size() != 0) {
				for (EPS_Task eptask : epsTasks) {
					PS_Task psTask = PS_Task.load(this._context, eptask.getOID());
					Iterator<Map.Entry<String, DataTable>> it11=tableData.entrySet().iterator();
					while(it11.hasNext()) {
						Map.Entry<String, DataTable> enter=it11.next();
						DataTable from=psTask.document.getDataTable(enter.getKey());
						DataTable to=enter.getValue();
						
						ERPDataTableUtil.appendAll(from, to,
								MapCount);
					}
				}
			}

			//查询任务调整明细表的内容
						 lastUseCode=this.getResultSet (new SqlString()
							     .append("SELECT * FROM ")
							     .append ("EPS_TaskAdjustDtl")
							     .append ( " WHERE ")
							     .append ("PlanWBSID")
							     .append (" = ")
							     .appendPara(wbsID)
							     
							     );


			// The adjustment details are queried directly by PlanWBSID rather than taken from the
			// task documents. Each of the four results then replaces the matching document table.
			dealDocument(tatskTaskBeforeDtl,
					"EPS_TaskBeforeDtl");
			dealDocument(tatskTaskAfterDtl,
					"EPS_TaskAfterDtl");
			dealDocument(tatskTaskListItemDtl,"EPS_TaskListItemDtl");
			dealDocument(lastUseCode,
					"EPS_TaskAdjustDtl");
			
			doc.addDirtyTableFlag("EPS_Task");
			
			doc.addDirtyTableFlag("EPS_TaskAdjustDtl");
			doc.addDirtyTableFlag("EPS_TaskAfterDtl");
			doc.addDirtyTableFlag("EPS_TaskBeforeDtl");
			doc.addDirtyTableFlag("EPS_TaskListItemDtl");
			
		}
	}

	/**
	 * Replaces the named table of the current document with source's rows. The destination is
	 * cleared even when source is null or empty, which leaves it empty. Copied rows are set to
	 * state 0, the same state getTaskListByWBS gives task rows.
	 */
	public void dealDocument(DataTable source, String destTablekey)
			throws Throwable {
		DataTable distDataTable = this.getDocument().getDataTable(destTablekey);

		distDataTable.clear();
		if (source != null && !source.isEmpty()) {

			ERPDataTableUtil.appendAllWithoutError(source, distDataTable,
					StringUtil.join(",", new String[] { "SelectField", "Enable",
							MapCount, "Slock" }));
			for (int i = 0; i < distDataTable.size(); i++) {
				distDataTable.setPos(i);
				distDataTable.setState(0);
			}
		}
	}

	// PS_PlanFormulation.Status
	public Integer isApproval(Long projectID, Long planID) throws Throwable {
		// Returns, as stored, the Status of the plan formulation found by project and project
		// plan, without interpreting it.
		Integer status = EPS_PlanFormulation.loader(this._context)
				.ProjectID(projectID).ProjectPlanID(planID).load().getStatus();
		return status;
	}

}
