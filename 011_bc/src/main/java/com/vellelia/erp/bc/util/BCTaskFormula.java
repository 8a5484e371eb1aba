/*
 * Tracks and checks the status of consolidation tasks for a dimension, version, chart of accounts
 * and fiscal year-period, and validates task, task group and task-group-assignment documents.
 * Lookup methods get the task group assignment in effect for a year-period from BCCommonFormula.
 * They then pick tasks from its data-collection group (category 0) or its consolidation group
 * (category 1). Status changes go through updateTaskStatus or batchUpdateTaskStatus: each opens a
 * separate mid context, sends every requested detail status to a setTaskStatus* method, and lets
 * the shared HierarchyTaskStatusFurmula field write and save the rows before committing. Overall
 * statuses per organisation are recomputed from detail rows, data collection first, because the
 * consolidation status depends on it. Year and period are packed as year * 1000 + period
 * throughout, so year 2020 period 7 becomes 2020007.
 */
package com.vellelia.erp.bc.util;

import com.vellelia.erp.bc.investcons.ConsUnitFormula;
import com.vellelia.erp.bc.investcons.struct.ConsGroupNode;
import com.vellelia.erp.bc.investcons.struct.ConsUnitNode;
import com.vellelia.erp.billentity.BC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.BC_Task;
import com.vellelia.erp.billentity.BC_TaskGroup;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_ConsGroup;
import com.vellelia.erp.billentity.EBC_ConsHierarchy;
import com.vellelia.erp.billentity.EBC_ConsHierarchyYearPeriod;
import com.vellelia.erp.billentity.EBC_ConsUnit;
import com.vellelia.erp.billentity.EBC_GlobalSetting;
import com.vellelia.erp.billentity.EBC_IUInventVoucherType;
import com.vellelia.erp.billentity.EBC_ManuallyVoucherType;
import com.vellelia.erp.billentity.EBC_OffsetUnitsVoucherType;
import com.vellelia.erp.billentity.EBC_PeriodCategory;
import com.vellelia.erp.billentity.EBC_ReclassifyVoucherType;
import com.vellelia.erp.billentity.EBC_Task;
import com.vellelia.erp.billentity.EBC_TaskAssignAct;
import com.vellelia.erp.billentity.EBC_TaskDetailStatus;
import com.vellelia.erp.billentity.EBC_TaskGroup;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_TaskGroup_PreTask;
import com.vellelia.erp.billentity.EBC_TaskOverallStatus;
import com.vellelia.erp.billentity.EBC_TaskPeriodStatus;
import com.vellelia.erp.billentity.EBC_TaskType;
import com.vellelia.erp.billentity.EBC_UserSetting;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class BCTaskFormula extends EntityContextAction {
	/**
	 * Built on the first status update with that call's dimension, version, chart, year, period
	 * and category. Later calls only swap its entity context and re-initialise it, so the keys
	 * from the first call stay in the helper. The private status setters and the public
	 * setTaskStatusLock, setTaskStatusUnLock and setTaskStatusError dereference it, so they work
	 * only after one of the two update methods has created it.
	 */
	private HierarchyTaskStatusFurmula hierarchyTaskStatusFurmula = null;

	public BCTaskFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 获取任务所属的任务组类别：0 数据收集，1 合并
	public int getTaskGroupCategory(Long dimensionID, Long versionID, int year, int period, Long taskID)
			throws Throwable {

		// The category alone cannot tell "found in the data group" from "found nowhere", since
		// both leave it at 0. isExistDataCollection tells them apart at the end.
		int taskGroupCategory = 0;
		boolean isExistDataCollection = false;

		// 取当前年期间有效的任务组分配
		EBC_AssignTaskGroupToDim firstTaskGroupDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID,
				versionID, year, period);

		// The message gets the packed year-period, e.g. year 2020 and period 7 give 2020007. The
		// following lines dereference the assignment, so this check must stop execution when
		// nothing is in effect.
		if (firstTaskGroupDim == null) {
			MessageFacade.throwException("G0202", new Object[] { year * 1000 + period });
		}

		Long dataTaskGroupID = firstTaskGroupDim.getDataTaskGroupID();
		// Assignment rows hang off their task group through SOID, so this looks for the task
		// inside the data-collection group only.
		EBC_TaskGroup_AssignTask taskassign = EBC_TaskGroup_AssignTask.loader(getMidContext()).SOID(dataTaskGroupID)
				.TaskID(taskID).load();

		if (taskassign != null) {
			taskGroupCategory = 0;
			isExistDataCollection = true;
		}

		// 合并任务组
		dataTaskGroupID = firstTaskGroupDim.getConsTaskGroupID();
		taskassign = EBC_TaskGroup_AssignTask.loader(getMidContext()).SOID(dataTaskGroupID).TaskID(taskID).load();
		if (taskassign != null) {
			// A task assigned to both the data and the consolidation group is rejected with G0258
			// instead of one category being chosen.
			if (isExistDataCollection) {
				MessageFacade.throwException("G0258");
			} else {
				taskGroupCategory = 1;
			}
		}

		// Category 0 with no data-collection hit can only mean the task is in neither group, which
		// raises G00063.
		if (taskGroupCategory == 0 && !isExistDataCollection) {
			MessageFacade.throwException("G00063");
		}
		return taskGroupCategory;
	}

	// 按任务类型取任务组中的任务
	public Long checkTask(int taskGroupCategory, Long dimensionID, Long versionID, int year, int period,
			String taskTypeCode) throws Throwable {

		// Stays 0 unless a task of the requested type is found in the group. A miss raises G0207
		// instead of returning 0.
		Long taskID = 0L;

		// 取当前年期间有效的任务组分配
		EBC_AssignTaskGroupToDim firstTaskGroupDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID,
				versionID, year, period);

		if (firstTaskGroupDim == null) {
			MessageFacade.throwException("G0202", new Object[] { year * 1000 + period });
		}

		EBC_TaskGroup taskGroup = null;
		List<EBC_TaskGroup_AssignTask> assignTaskList = null;
		// Category 0 reads the data-collection group; any other value reads the consolidation
		// group.
		if (taskGroupCategory == 0) {
			// A group ID of 0 or below means the effective assignment has no group of this
			// category.
			if (firstTaskGroupDim.getDataTaskGroupID() <= 0) {
				MessageFacade.throwException("G0202");
			}

			assignTaskList = EBC_TaskGroup_AssignTask.loader(getMidContext())
					.SOID(firstTaskGroupDim.getDataTaskGroupID()).loadList();

			taskGroup = EBC_TaskGroup.load(getMidContext(), firstTaskGroupDim.getDataTaskGroupID());
		} else {
			if (firstTaskGroupDim.getConsTaskGroupID() <= 0) {
				MessageFacade.throwException("G0202");
			}
			taskGroup = EBC_TaskGroup.load(getMidContext(), firstTaskGroupDim.getConsTaskGroupID());
			assignTaskList = EBC_TaskGroup_AssignTask.loader(getMidContext())
					.SOID(firstTaskGroupDim.getConsTaskGroupID()).loadList();
		}

		// An unknown type code fails here, before the group's tasks are searched.
		EBC_TaskType taskType = EBC_TaskType.loader(getMidContext()).Code(taskTypeCode).loadNotNull();

		boolean hasTask = false;
		if (!CollectionUtils.isEmpty(assignTaskList)) {
			Set<Long> taskIDs = new HashSet<>();
			for (EBC_TaskGroup_AssignTask assignTask : assignTaskList) {
				taskIDs.add(assignTask.getTaskID());
			}

			// One query restricts to both the group's task IDs and the type. The set first removes
			// task IDs that appear on more than one assignment row.
			EBC_Task task = EBC_Task.loader(getMidContext()).OID(TypeConvertor.toLongArray(taskIDs.toArray()))
					.TaskTypeID(taskType.getOID()).load();
			if (task != null) {
				taskID = task.getOID();
				hasTask = true;
			}
		}

		if (!hasTask) {
			// The message shows the requested type code and the use code of the group that was
			// searched.
			MessageFacade.throwException("G0207", new Object[] { taskTypeCode, taskGroup.getUseCode() });
		}

		return taskID;
	}

	// 按凭证类型取手工凭证任务
	public Long getManualTask(int taskGroupCategory, Long dimensionID, Long versionID, int year, int period,
			Long vouchertypeID, boolean throwError) throws Throwable {
		// taskID is not assigned further down: a match returns straight from the loop. So at the
		// end it is still 0 whenever nothing matched.
		Long taskID = 0L;
		int yearPeroid = year * 1000 + period;

		// 取当前年期间有效的任务组分配
		EBC_AssignTaskGroupToDim firstTaskGroupDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID,
				versionID, year, period);

		if (firstTaskGroupDim == null) {
			MessageFacade.throwException("G0202", new Object[] { year * 1000 + period });
		}

		Long taskgroupID = 0L;
		if (taskGroupCategory == 0) {
			taskgroupID = firstTaskGroupDim.getDataTaskGroupID();
			if (taskgroupID <= 0) {
				MessageFacade.throwException("G0202");
			}
		} else {
			taskgroupID = firstTaskGroupDim.getConsTaskGroupID();
			if (taskgroupID <= 0) {
				MessageFacade.throwException("G0202");
			}
		}

		// 取任务组中手工凭证任务的凭证类型，并判断其生效年期间是否适用于当前年期间
		List<EBC_TaskGroup_AssignTask> assignTaskList = EBC_TaskGroup_AssignTask.loader(getMidContext())
				.SOID(taskgroupID).loadList();

		// Type code 04 selects the tasks whose manual voucher type rows are examined below.
		EBC_TaskType taskType = EBC_TaskType.loader(getMidContext()).Code("04").loadNotNull();
		if (!CollectionUtils.isEmpty(assignTaskList)) {
			Set<Long> taskIDs = new HashSet<Long>();
			for (EBC_TaskGroup_AssignTask assignTask : assignTaskList) {
				taskIDs.add(assignTask.getTaskID());
			}
			List<EBC_Task> manualtasklist = EBC_Task.loader(getMidContext())
					.OID(TypeConvertor.toLongArray(taskIDs.toArray())).TaskTypeID(taskType.getOID()).loadList();

			if (!CollectionUtils.isEmpty(manualtasklist)) {
				Set<Long> manualtaskIDs = new HashSet<Long>();
				for (EBC_Task manualtask : manualtasklist) {
					manualtaskIDs.add(manualtask.getOID());
				}

				// Candidates are the manual voucher type rows of those tasks for this version and
				// voucher type whose packed start year-period is not after the current one.
				List<EBC_ManuallyVoucherType> manualvouchertypelist = EBC_ManuallyVoucherType.loader(getMidContext())
						.SOID(TypeConvertor.toLongArray(manualtaskIDs.toArray())).VersionID(versionID)
						.VoucherTypeID(vouchertypeID).StartFiscalYearPeriod("<=", yearPeroid).loadList();

				// 有效记录：其后不存在生效年期间更晚且不晚于当前年期间的记录
				if (!CollectionUtils.isEmpty(manualvouchertypelist)) {
					// A candidate is effective when no row of the same task starts after it and
					// still at or before the current period. Example: rows starting 2020001 and
					// 2020006 with current 2020008: the first finds the second and is skipped, the
					// second finds nothing and its task is returned. When several tasks qualify,
					// the first one in list order wins.
					for (EBC_ManuallyVoucherType manualvouchertype : manualvouchertypelist) {
						int validstartyearperiod = manualvouchertype.getStartFiscalYear() * 1000
								+ manualvouchertype.getStartFiscalPeriod();

						List<EBC_ManuallyVoucherType> othervouchertypelist = EBC_ManuallyVoucherType.loader(getMidContext())
								.SOID(manualvouchertype.getSOID()).VersionID(versionID).VoucherTypeID(vouchertypeID)
								.StartFiscalYearPeriod(">", validstartyearperiod).StartFiscalYearPeriod("<=",yearPeroid).loadList();
						if (CollectionUtils.isEmpty(othervouchertypelist)) {
							return manualvouchertype.getSOID();
						}
					}
				}
			}

		}
		// Reaching here means no effective row was found. With throwError false the method quietly
		// returns 0; with true, the message names the voucher type and the task group.
		if (taskID <= 0 && throwError) {
			String vchTypeCode = EBC_VoucherType.load(getMidContext(), vouchertypeID).getUseCode();
			String taskgroupCode = EBC_TaskGroup.load(getMidContext(), taskgroupID).getUseCode();
			MessageFacade.throwException("G0207", new Object[] { vchTypeCode, taskgroupCode });
		}

		return taskID;
	}

	// 检查任务状态是否可以手工生成单据
	public void checkTaskStatus(Long taskID, Long dimensionID, Long versionID, Long accountChartID, int year, int period,
			int consOrgType, Long consOrgID) throws Throwable {
		// The row is matched on every key, including the org type. No row means nothing has been
		// recorded yet, and the method allows the operation without any period check.
		EBC_TaskDetailStatus taskdetailstatus = EBC_TaskDetailStatus.loader(getMidContext()).DimensionID(dimensionID)
				.VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year).FiscalPeriod(period)
				.DynConsOrgID(consOrgID).ConsUnitType(consOrgType).TaskID(taskID).load();

		if (taskdetailstatus == null) {
			return;
		} else {
			// Only status 10 blocks here; every other recorded status goes on to the period check.
			// That check takes the private Long-first overload, which derives the category from
			// the task's type.
			if (taskdetailstatus.getDetailStatus() == 10) {
				// 任务已经锁定，不允许进行操作
				MessageFacade.throwException("G0247");
			}

			// 检查会计期间是否已经结转
			checkTaskPeriodStatus(taskID, consOrgType, consOrgID, dimensionID, versionID, accountChartID, year, period);
		}
	}

	// 更新任务状态
	public void updateTaskStatus(int taskGroupCategory, Long taskID, Long dimensionID, Long versionID,
			Long accountChartID, int year, int period, int consOrgType, Long consOrgID, int detailstatus,
			String errorMessage) throws Throwable {

		// Status writes run in a fresh mid context that shares the caller's document, so they are
		// committed or rolled back through this sub context alone.
		RichDocumentContext newSubMidContext = null;
		try {
			newSubMidContext = getMidContext().newMidContext();
			newSubMidContext.setDocument(getMidContext().getDocument());

			EntityContextAction entityContext = new EntityContextAction(newSubMidContext);

			// The first call builds the helper with this call's keys and initAllTaskStatus(false).
			// Later calls rebind it to the new context and call initAllTaskStatus(true), keeping
			// the keys from the first call.
			if (hierarchyTaskStatusFurmula == null) {
				hierarchyTaskStatusFurmula = new HierarchyTaskStatusFurmula(entityContext, dimensionID, versionID,
						accountChartID, year, period, taskGroupCategory);
				hierarchyTaskStatusFurmula.initAllTaskStatus(false);
			} else {
				hierarchyTaskStatusFurmula.setEntityContextAction(entityContext);
				hierarchyTaskStatusFurmula.initAllTaskStatus(true);
			}

			// Dispatch: 10 lock, 11 unlock, 6 reset, 8 error with message. Any other code goes to
			// setTaskStatusOthers, which may turn a requested 9 into 10.
			if (detailstatus == 10) {
				setTaskStatusLock(entityContext, taskGroupCategory, taskID, dimensionID, versionID, accountChartID,
						year, period, consOrgID);
			} else if (detailstatus == 11) {
				setTaskStatusUnLock(entityContext, taskGroupCategory, taskID, dimensionID, versionID, accountChartID,
						year, period, consOrgID);
			} else if (detailstatus == 6) {
				setTaskStatusReset(entityContext, taskGroupCategory, taskID, dimensionID, versionID, accountChartID,
						year, period, consOrgID);
			} else if (detailstatus == 8) {
				setTaskStatusError(entityContext, taskGroupCategory, taskID, dimensionID, versionID, accountChartID,
						year, period, consOrgID, errorMessage);
			} else {
				setTaskStatusOthers(entityContext, taskGroupCategory, taskID, dimensionID, versionID, accountChartID,
						year, period, consOrgID, detailstatus);
			}

			// The helper saves its rows before the commit; if either step throws, the catch below
			// rolls the sub context back.
			hierarchyTaskStatusFurmula.saveTaskStatus();
			newSubMidContext.commit();
		} catch (Exception ex) {
			// The rollback runs for every status; only the rethrow depends on it. A failure while
			// writing status 8 or 9 therefore leaves nothing written and reports nothing to the
			// caller.
			if (newSubMidContext != null) {
				newSubMidContext.rollback();
			}

			// 仅锁定、解锁、重置时抛出错误，其它状态忽略
			if (detailstatus == 10 || detailstatus == 11
					|| detailstatus == 6) {
				throw ex;
			}
		} finally {
			// Runs on success and failure alike, so the sub context is always closed.
			if (newSubMidContext != null) {
				newSubMidContext.close();
			}
		}
	}

	// 批量更新任务状态
	public void batchUpdateTaskStatus(int taskGroupCategory, Long taskID, Long dimensionID, Long versionID,
			Long accountChartID, int year, int period, Long[] consOrgIDArr, Integer[] detailStatusArr,
			String[] errorMessageArr) throws Throwable {

		// Same sub-context pattern as updateTaskStatus, but every organisation in the batch shares
		// one commit.
		RichDocumentContext newSubMidContext = null;
		try {
			newSubMidContext = getMidContext().newMidContext();
			newSubMidContext.setDocument(getMidContext().getDocument());

			EntityContextAction entityContext = new EntityContextAction(newSubMidContext);

			if (hierarchyTaskStatusFurmula == null) {
				hierarchyTaskStatusFurmula = new HierarchyTaskStatusFurmula(entityContext, dimensionID, versionID,
						accountChartID, year, period, taskGroupCategory);
				hierarchyTaskStatusFurmula.initAllTaskStatus(false);
			} else {
				hierarchyTaskStatusFurmula.setEntityContextAction(entityContext);
				hierarchyTaskStatusFurmula.initAllTaskStatus(true);
			}

			// consOrgIDArr drives the loop, and detailStatusArr is read at the same index. It must
			// be at least as long and hold no null entries, because each Integer is unboxed for
			// the comparison. errorMessageArr is read only for entries with status 8.
			for (int i = 0; i < consOrgIDArr.length; i++) {
				if (detailStatusArr[i] == 10) {
					setTaskStatusLock(entityContext, taskGroupCategory, taskID, dimensionID, versionID,
							accountChartID, year, period,consOrgIDArr[i]);
				} else if (detailStatusArr[i] == 11) {
					setTaskStatusUnLock(entityContext, taskGroupCategory, taskID, dimensionID, versionID,
							accountChartID, year, period,consOrgIDArr[i] );
				} else if (detailStatusArr[i] == 6) {
					setTaskStatusReset(entityContext, taskGroupCategory, taskID, dimensionID, versionID,
							accountChartID, year, period, consOrgIDArr[i]);
				} else if (detailStatusArr[i] == 8) {
					setTaskStatusError(entityContext, taskGroupCategory, taskID, dimensionID, versionID,accountChartID, 
							year, period, consOrgIDArr[i], errorMessageArr[i]);
				} else{
					setTaskStatusOthers(entityContext, taskGroupCategory, taskID, dimensionID, versionID,
							accountChartID, year, period, consOrgIDArr[i], detailStatusArr[i]);
				}
			}

			hierarchyTaskStatusFurmula.saveTaskStatus();
			newSubMidContext.commit();
		} catch (Exception ex) {
			if (newSubMidContext != null) {
				newSubMidContext.rollback();
			}
			// Unlike the single update, any failure is rethrown whatever the status. The rollback
			// discards the changes for every organisation in the batch, not just the failing one.
			throw ex;
		} finally {
			if (newSubMidContext != null) {
				newSubMidContext.close();
			}
		}
	}

	/**
	 * Handles every requested status other than 10, 11, 6 and 8. It is the only place where
	 * automatic locking can happen.
	 */
	private void setTaskStatusOthers(EntityContextAction entityContext, int taskGroupCategory, Long taskID,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, Long consOrgID,
			int detailstatus) throws Throwable {

		// 更新任务状态
		boolean bautolock = isBautolock(entityContext, taskID, taskGroupCategory);

		// 如果前置任务没有锁定则不自动锁定当前任务
		if (bautolock) {
			// An auto-lock flag on the assignment is not enough: the predecessor tasks of this
			// organisation must also be locked.
			if (!hierarchyTaskStatusFurmula.isLockedPreviousTask(taskID, consOrgID)) {
				bautolock = false;
			}
		}

		// Only a requested 9 is converted. An auto-lock task with locked predecessors asked for 9
		// is stored as 10; the same task asked for 2 is stored as 2.
		if (bautolock && detailstatus == 9) {
			// 自动锁定
			hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, 10, "");
		} else {
			hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, detailstatus, "");
		}

	}

	/**
	 * Writes status 8 with the given message through the shared helper, so the helper must already
	 * exist. No period, last-status or predecessor check applies, unlike lock, unlock and reset.
	 */
	public void setTaskStatusError(EntityContextAction entityContext, int taskGroupCategory, Long taskID, Long dimensionID, Long versionID, Long accountChartID, int year, int period,Long consOrgID, String errorMessage) throws Throwable {
		// 更新任务状态
		hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, 8, errorMessage);
	}

	private void setTaskStatusReset(EntityContextAction entityContext, int taskGroupCategory, Long taskID,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, Long consOrgID)
					throws Throwable {

		// Period status 1 for this organisation and category blocks the reset, whichever category
		// is involved.
		int periodstatus = BCCommonFormula.getPeriodStatus(entityContext, taskGroupCategory, consOrgID, dimensionID,
				versionID, accountChartID, year, period);
		if (taskGroupCategory == 0 && periodstatus == 1) {
			// 单体组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		if (taskGroupCategory == 1 && periodstatus == 1) {
			// 合并组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		// A reset writes 6 without checking predecessors or the previous status, unlike locking.
		hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, 6, "");
	}

	// 刷新数据收集及合并下所有相关组织的整体状态
	private void updateTaskOverallStatus(EntityContextAction entityContext, boolean isComplete, int taskGroupCategory,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, ArrayList<Long> allOrgIDs,
			ArrayList<Long> allDatataskIDs, ArrayList<Long> allConstaskIDs) throws Throwable {
		// An empty organisation list ends the refresh before anything is loaded.
		if (CollectionUtils.isEmpty(allOrgIDs)) {
			return;
		}

		// 取数据收集整体状态，供计算合并整体状态使用
		// 注：已期末结转的组织不重新计算整体状态
		HashMap<Long, Integer> hmDataStatus = new HashMap<Long, Integer>();
		// Data-collection statuses are recomputed only for category 0 with at least one data task.
		// Otherwise the stored values are only read, to gate the consolidation status further
		// down.
		if (taskGroupCategory == 0 && !CollectionUtils.isEmpty(allDatataskIDs)) {
			// The map is used as a set of closed organisation IDs; only containsKey is consulted.
			HashMap<Long, Long> hmperiodcloseData = getPeriodCloseOrgIDHashMap(entityContext, 0, dimensionID, versionID,
					accountChartID, year, period, TypeConvertor.toLongArray(allOrgIDs.toArray()));

			List<EBC_TaskOverallStatus> taskOverallStatusList = EBC_TaskOverallStatus.loader(entityContext.getMidContext())
					.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
					.FiscalPeriod(period).TaskCategory(0)
					.DynConsOrgID(TypeConvertor.toLongArray(allOrgIDs.toArray())).loadList();
			
			List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(entityContext.getMidContext())
					.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
					.TaskID(TypeConvertor.toLongArray(allDatataskIDs.toArray())).FiscalYear(year).FiscalPeriod(period)
					.DynConsOrgID(TypeConvertor.toLongArray(allOrgIDs.toArray())).loadList();
			if (!CollectionUtils.isEmpty(taskOverallStatusList)) {
				for (EBC_TaskOverallStatus taskOverallStatus : taskOverallStatusList) {
					Long curOrgID = taskOverallStatus.getDynConsOrgID();
					// 针对已期末结转组织不做处理
					if (hmperiodcloseData.containsKey(curOrgID)) {
						hmDataStatus.put(curOrgID, taskOverallStatus.getOverAllStatus());
						continue;
					}
					
					// Detail rows were loaded once for all organisations and are filtered in
					// memory here, which avoids a query per organisation.
					List<EBC_TaskDetailStatus> curOrgtaskdetailstatuslist = EntityUtil.filter(taskdetailstatuslist,"DynConsOrgID",curOrgID);
					int newoverallstatus = getOverallStatusByDetail(curOrgtaskdetailstatuslist, allDatataskIDs);
					// Only changed rows are modified, but the whole list is saved afterwards.
					if (taskOverallStatus.getOverAllStatus() != newoverallstatus) {
						taskOverallStatus.setOverAllStatus(newoverallstatus);
					}
					hmDataStatus.put(curOrgID, newoverallstatus);
				}
				entityContext.save(taskOverallStatusList);
			}
		} else {
			// Without a recomputation, the stored data-collection statuses are copied as they are
			// so the consolidation step can still use them.
			List<EBC_TaskOverallStatus> taskOverallStatusList = EBC_TaskOverallStatus.loader(entityContext.getMidContext())
					.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
					.FiscalPeriod(period).TaskCategory(0)
					.DynConsOrgID(TypeConvertor.toLongArray(allOrgIDs.toArray())).loadList();

			if (!CollectionUtils.isEmpty(taskOverallStatusList)) {
				for (EBC_TaskOverallStatus taskOverallStatus : taskOverallStatusList) {
					hmDataStatus.put(taskOverallStatus.getDynConsOrgID(), taskOverallStatus.getOverAllStatus());
				}
			}
		}

		// 取合并的组织整体状态
		List<EBC_TaskOverallStatus> taskConsOverallStatusList = EBC_TaskOverallStatus.loader(entityContext.getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
				.FiscalPeriod(period).TaskCategory(1).DynConsOrgID(TypeConvertor.toLongArray(allOrgIDs.toArray()))
				.loadList();
		
		// 取已期末结转组织ID
		HashMap<Long, Long> hmperiodcloseCons = getPeriodCloseOrgIDHashMap(entityContext, 1, dimensionID, versionID,
				accountChartID, year, period, TypeConvertor.toLongArray(allOrgIDs.toArray()));
		// 合并任务的明细状态
		List<EBC_TaskDetailStatus> taskConsdetailstatuslist = new ArrayList<EBC_TaskDetailStatus>();
		// With no consolidation tasks the list stays empty. getOverallStatusByDetail then gives 1
		// for every open organisation whose data-collection status is 4.
		if (!CollectionUtils.isEmpty(allConstaskIDs)) {
			taskConsdetailstatuslist = EBC_TaskDetailStatus.loader(entityContext.getMidContext()).DimensionID(dimensionID)
					.VersionID(versionID).AccountChartID(accountChartID)
					.TaskID(TypeConvertor.toLongArray(allConstaskIDs.toArray())).FiscalYear(year).FiscalPeriod(period)
					.DynConsOrgID(TypeConvertor.toLongArray(allOrgIDs.toArray())).loadList();
		}

		// Only organisations that already have a consolidation overall-status row are updated; no
		// rows are created here.
		if (!CollectionUtils.isEmpty(taskConsOverallStatusList)) {
			for (EBC_TaskOverallStatus taskOverallStatus : taskConsOverallStatusList) {
				Long curOrgID = taskOverallStatus.getDynConsOrgID();

				// 针对已期末结转组织不做处理
				if (hmperiodcloseCons.containsKey(curOrgID)) {
					continue;
				}

				// 数据收集整体状态为完成时，才按明细状态计算合并整体状态
				int newoverallstatus = 1;
				// Example: an organisation whose data-collection status is 2, or has no data row
				// at all, gets consolidation status 5 whatever its consolidation detail rows say.
				if (hmDataStatus.containsKey(curOrgID) && hmDataStatus.get(curOrgID) == 4) {
					List<EBC_TaskDetailStatus> curOrgtaskdetailstatuslist = EntityUtil.filter(taskConsdetailstatuslist,"DynConsOrgID",curOrgID);
					newoverallstatus = getOverallStatusByDetail(curOrgtaskdetailstatuslist, allConstaskIDs);
				} else {
					// 数据收集未完成，合并不可操作
					newoverallstatus = 5;
				}

				if (taskOverallStatus.getOverAllStatus() != newoverallstatus) {
					taskOverallStatus.setOverAllStatus(newoverallstatus);
				}
			}

			entityContext.save(taskConsOverallStatusList);
		}
	}
	
	/**
	 * Folds one organisation's detail rows into an overall status: 3 on any error row (8), else 4
	 * when locked (10) plus unrelated (12) plus closed (7) rows equal the number of task IDs, else 1
	 * when initial (6) plus unrelated plus closed rows equal the row count, else 2. Example: 3 tasks
	 * with rows 10, 10, 12 give 4; 3 tasks with rows 6 and 12 give 1, because 1 + 1 is not 3 but 2
	 * equals the 2 rows.
	 */
	private int getOverallStatusByDetail(List<EBC_TaskDetailStatus> curOrgtaskdetailstatuslist,ArrayList<Long> alltaskIDs) throws Throwable{
		int overallstatus = 1;
		if (!CollectionUtils.isEmpty(curOrgtaskdetailstatuslist)) {
			int lockCount = 0, initCount = 0, norelationCount = 0, closedCount = 0;

			// 判断所有任务的状态
			for (EBC_TaskDetailStatus orgtaskdetailstatus : curOrgtaskdetailstatuslist) {
				// One error row returns 3 at once, even if every other row is locked.
				if (orgtaskdetailstatus.getDetailStatus() == 8) {
					return 3;
				}

				// Status 7 rows (closed by another hierarchy) are left out: they count towards both
				// the locked and the initial test below.
				if (orgtaskdetailstatus.getDetailStatus() == 7) {
					closedCount++;
					continue;
				}
				
				// Statuses other than 6, 7, 8, 10 and 12 add to no counter but still count in the
				// row total, so they prevent the initial result. Example: 3 tasks with rows 6 and
				// 11: 0 is not 3 and 1 is not 2, so the result is 2.
				if (orgtaskdetailstatus.getDetailStatus() == 12) {
					norelationCount++;
				} else if (orgtaskdetailstatus.getDetailStatus() == 10) {
					lockCount++;
				} else if (orgtaskdetailstatus.getDetailStatus() == 6) {
					initCount++;
				}
			}

			// The locked test is measured against the number of tasks, so a task without a row
			// prevents 4. The initial test is measured against the number of rows, so missing rows
			// do not prevent 1.
			if (lockCount + norelationCount + closedCount == alltaskIDs.size()) {
				// 全部锁定或无关联：完成
				overallstatus = 4;
			}
			else if (initCount + norelationCount + closedCount == curOrgtaskdetailstatuslist.size()) {
				// 状态均是初始，将整体状态设置为初始状态
				overallstatus = 1;
			} else {
				// 其余为部分完成状态
				overallstatus = 2;
			}
		} else {
			// 没有明细状态时整体状态为初始状态
			if (alltaskIDs.size() > 1) {
				// With no rows the result is 1 whatever the task count, because the variable
				// already starts at 1.
				overallstatus = 1;
			}
		}
		
		return overallstatus;
	}

	/**
	 * Reads the flag from the task's assignment row in the group the helper was built with: the
	 * left of taskGroupIDPair for category 0, the right otherwise. It returns true only when that
	 * row exists and IsAutoBlock is 1.
	 */
	private boolean isBautolock(EntityContextAction entityContext, Long taskID, int taskGroupCategory)
			throws Throwable {
		// 取任务所在的任务组
		Long ownTaskGroupID = taskGroupCategory == 0 ? hierarchyTaskStatusFurmula.taskGroupIDPair.getLeft()
				: hierarchyTaskStatusFurmula.taskGroupIDPair.getRight();

		EBC_TaskGroup_AssignTask assignTask = EBC_TaskGroup_AssignTask.loader(entityContext.getMidContext())
				.SOID(ownTaskGroupID).TaskID(taskID).load();
		if (assignTask != null && assignTask.getIsAutoBlock() == 1) {
			return true;
		}

		return false;
	}

	// 获取当前的任务状态
	public int getCurrentTaskStatus(Long taskID, Long dimensionID, Long versionID, Long accountChartID, int year,
			int period, int consOrgType, Long consOrgID) throws Throwable {
		// Reads through its own mid context, which is closed in finally and never committed.
		RichDocumentContext newSubMidContext = null;
		try {
			newSubMidContext = getMidContext().newMidContext();

			// With no recorded row the task reads as status 6.
			int detailStatus = 6;
			EBC_TaskDetailStatus taskdetailstatus = EBC_TaskDetailStatus.loader(newSubMidContext)
					.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
					.FiscalPeriod(period).DynConsOrgID(consOrgID).ConsUnitType(consOrgType).TaskID(taskID).load();
			if (taskdetailstatus != null) {
				detailStatus = taskdetailstatus.getDetailStatus();
			}

			return detailStatus;
		} catch (Exception e) {
			throw e;
		} finally {
			if (newSubMidContext != null) {
				newSubMidContext.close();
			}
		}
	}

	// 获得整体状态
	public int getCurrentTaskOverallStatus(Long dimensionID, Long versionID, Long accountChartID, int year, int period,
			int consOrgType, Long consOrgID, int taskGroupCategory) throws Throwable {
		RichDocumentContext newSubMidContext = null;
		try {
			newSubMidContext = getMidContext().newMidContext();

			// With no overall-status row the result is 1.
			int overallStatus = 1;

			// Also keyed by org type and by TaskCategory, which is the task group category passed
			// in.
			EBC_TaskOverallStatus taskOverallStatus = EBC_TaskOverallStatus.loader(newSubMidContext)
					.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
					.FiscalPeriod(period).ConsUnitType(consOrgType).DynConsOrgID(consOrgID)
					.TaskCategory(taskGroupCategory).load();
			if (taskOverallStatus != null) {
				overallStatus = taskOverallStatus.getOverAllStatus();
			}

			return overallStatus;
		} catch (Exception e) {
			throw e;
		} finally {
			if (newSubMidContext != null) {
				newSubMidContext.close();
			}
		}
	}

	/**
	 * Public, but it needs the shared helper to exist. Closed periods block it first, then the
	 * previous status and the predecessor locks decide.
	 */
	public void setTaskStatusLock(EntityContextAction entityContext, int taskGroupCategory, Long taskID,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, Long consOrgID)
					throws Throwable {

		int periodstatus = BCCommonFormula.getPeriodStatus(entityContext, taskGroupCategory, consOrgID, dimensionID,
				versionID, accountChartID, year, period);
		if (taskGroupCategory == 0 && periodstatus == 1) {
			// 单体组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		if (taskGroupCategory == 1 && periodstatus == 1) {
			// 合并组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		EBC_Task task = EBC_Task.load(entityContext.getMidContext(), taskID);
		// True for every type code except 02 and 04, so the last-status rules below are relaxed
		// only for those two types.
		boolean isNotManualTaskType = checkTaskType(task);

		// Previous statuses -1, 6, 7 and 8 are rejected only when the type is not 02 or 04. Status
		// 10 is always rejected, and 12 returns without writing. Any other value, such as 9 or 11,
		// passes on. Example: a type 04 task at status 6 goes on to the predecessor check, while a
		// type 01 task at 6 raises G0219.
		int lastStatus = hierarchyTaskStatusFurmula.getLastStatus(consOrgID, taskID);
		if (lastStatus == -1) {
			if (isNotManualTaskType) {
				MessageFacade.throwException("G0219");
			}
		} else if (lastStatus == 6) {
			if (isNotManualTaskType) {
				MessageFacade.throwException("G0219");
			}
		} else {
			if (lastStatus == 12) {
				// 无关联的任务不处理
				return;
			} else if (lastStatus == 10) {
				MessageFacade.throwException("G0219");
			} else if (lastStatus == 7 || lastStatus == 8) {
				if (isNotManualTaskType) {
					MessageFacade.throwException("G0219");
				}
			}
		}

		// Even with an acceptable previous status, an unlocked predecessor raises G0201 and
		// nothing is written.
		if (!hierarchyTaskStatusFurmula.isLockedPreviousTask(taskID, consOrgID)) {
			MessageFacade.throwException("G0201");
		}

		hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, 10, "");
	}

	private boolean checkTaskType(EBC_Task task) throws Throwable {
		if (task.getTaskType().getCode().equalsIgnoreCase("02")
				|| task.getTaskType().getCode().equalsIgnoreCase("04")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A missing task gives false. The type code is compared case-sensitively here, unlike the
	 * equalsIgnoreCase checks elsewhere in the class.
	 */
	public boolean determineTaskType(Long taskID, String tasktypecode) throws Throwable {
		EBC_Task task = EBC_Task.load(getMidContext(), taskID);
		if (task != null && task.getTaskType().getCode().equals(tasktypecode)) {
			return true;
		}

		return false;
	}

	public void setTaskStatusUnLock(EntityContextAction entityContext, int taskGroupCategory, Long taskID,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, Long consOrgID)
					throws Throwable {
		// The same closed-period guard as locking, then 11 is written with no last-status or
		// predecessor check.
		int periodstatus = BCCommonFormula.getPeriodStatus(entityContext, taskGroupCategory, consOrgID, dimensionID,
				versionID, accountChartID, year, period);
		if (taskGroupCategory == 0 && periodstatus == 1) {
			// 单体组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		if (taskGroupCategory == 1 && periodstatus == 1) {
			// 合并组织已期末结转，不允许进行操作
			MessageFacade.throwException("G0186");
		}

		hierarchyTaskStatusFurmula.updateStatus(consOrgID, taskID, 11, "");
	}
	
	/**
	 * The returned map is a set of closed organisation IDs (key equals value). For organisations
	 * that have a period-status row, the data or the consolidation flag is read depending on the
	 * category, and 1 marks a closed period.
	 */
	private HashMap<Long, Long> getPeriodCloseOrgIDHashMap(EntityContextAction entityContext, int taskGroupCategory,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period, Long[] consOrgIDs)
					throws Throwable {
		List<EBC_TaskPeriodStatus> taskperiodstatuslist = EBC_TaskPeriodStatus.loader(entityContext.getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID).FiscalYear(year)
				.FiscalPeriod(period).DynConsOrgID(consOrgIDs).loadList();

		HashMap<Long, Long> hmperiodclose = new HashMap<Long, Long>();
		HashMap<Long, Long> hmprocessed = new HashMap<Long, Long>();
		if (!CollectionUtils.isEmpty(taskperiodstatuslist)) {
			for (EBC_TaskPeriodStatus taskperiodstatusdetail : taskperiodstatuslist) {
				// hmprocessed records every organisation that has any row, open or closed, so
				// organisations without a row can be found afterwards.
				hmprocessed.put(taskperiodstatusdetail.getDynConsOrgID(), taskperiodstatusdetail.getDynConsOrgID());
				if (taskGroupCategory == 0) {
					if (taskperiodstatusdetail.getDataFiscalPeriodStatus() == 1) {
						hmperiodclose.put(taskperiodstatusdetail.getDynConsOrgID(),
								taskperiodstatusdetail.getDynConsOrgID());
					}
				} else {
					if (taskperiodstatusdetail.getConsFiscalPeriodStatus() == 1) {
						hmperiodclose.put(taskperiodstatusdetail.getDynConsOrgID(),
								taskperiodstatusdetail.getDynConsOrgID());
					}
				}
			}
		}

		// The size test skips the global-setting lookup when every organisation has a row.
		// Duplicate IDs in consOrgIDs only make the lookup run; the per-ID containsKey check still
		// gives the right set. Example: 3 IDs with rows for 2: the third counts as closed only
		// when IsOpenPeriod is 1.
		if (hmprocessed.size() < consOrgIDs.length) {
			EBC_GlobalSetting globalsetting = EBC_GlobalSetting.loader(entityContext.getMidContext())
					.ClientID(entityContext.getMidContext().getClientID()).load();

			// 全局设置开启期间时，没有期间状态记录的组织视为已期末结转
			if (globalsetting != null && globalsetting.getIsOpenPeriod() == 1) {
				for (int i = 0; i < consOrgIDs.length; i++) {
					if (!hmprocessed.containsKey(consOrgIDs[i])) {
						hmperiodclose.put(consOrgIDs[i], consOrgIDs[i]);
					}
				}
			}
		}

		return hmperiodclose;
	}
	
	// 获得所有后续任务
	public static ArrayList<Long> getPostTaskIDList(EntityContextAction entityContext, int taskGroupCategory,
			Long taskID, Long consTaskGroupID, Long ownTaskGroupID, boolean bneedincludingConsTask, Long dimensionID,
			Long versionID, Long accountChartID, int year, int period) throws Throwable {

		// Successors are collected in order: first the explicit ones from predecessor rows, then
		// the implicit ones by position, then optionally every consolidation task. The positional
		// additions skip duplicates; the consolidation additions do not.
		ArrayList<Long> posttaskIDs = new ArrayList<Long>();
		// Predecessor rows naming taskID point through POID to the assignment row of the dependent
		// task. The next query turns those OIDs into task IDs ordered by Sequence.
		List<EBC_TaskGroup_PreTask> pretasklist = EBC_TaskGroup_PreTask.loader(entityContext.getMidContext())
				.SOID(ownTaskGroupID).PreTaskID(taskID).loadList();
		if (!CollectionUtils.isEmpty(pretasklist)) {
			Long[] assignOIDs = new Long[pretasklist.size()];
			int i = 0;

			for (EBC_TaskGroup_PreTask pretask : pretasklist) {
				assignOIDs[i] = pretask.getPOID();
				i++;
			}

			List<EBC_TaskGroup_AssignTask> assigntasklist = EBC_TaskGroup_AssignTask.loader(entityContext.getMidContext())
					.SOID(ownTaskGroupID).OID(assignOIDs).orderBy("Sequence").loadList();
			for (EBC_TaskGroup_AssignTask assigntask : assigntasklist) {
				posttaskIDs.add(assigntask.getTaskID());
			}
		}

		// For category 0 the implicit successors depend on the current task's type code.
		if (taskGroupCategory == 0) {
			EBC_Task curtask = EBC_Task.load(entityContext.getMidContext(), taskID);
			List<EBC_TaskGroup_AssignTask> assigntasklist = EBC_TaskGroup_AssignTask.loader(entityContext.getMidContext())
					.SOID(ownTaskGroupID).orderBy("Sequence").loadList();

			// 类型为01、02的任务：其后的所有任务都是后续任务；其它任务：只有最后的06类型任务是后续任务
			if (curtask.getTaskType().getCode().equalsIgnoreCase("01")
					|| curtask.getTaskType().getCode().equalsIgnoreCase("02")) {
				// Every task after the current one in Sequence order is added. If the current task
				// is not in the group, none are.
				boolean bhasfindtask = false;
				for (int i = 0; i < assigntasklist.size(); i++) {
					if (assigntasklist.get(i).getTaskID().equals(taskID)) {
						bhasfindtask = true;
					} else if (bhasfindtask && !posttaskIDs.contains(assigntasklist.get(i).getTaskID())) {
						posttaskIDs.add(assigntasklist.get(i).getTaskID());
					}
				}
			} else {
				// Needs the group to hold at least one assignment, because the last element is
				// read directly.
				EBC_TaskGroup_AssignTask lasttask = assigntasklist.get(assigntasklist.size() - 1);

				// The last task is added only when it is not the current task and has type 06.
				// Example: a group of types 01, 03, 06 with current task 03 adds the 06 task.
				if (!lasttask.getTaskID().equals(taskID)
						&& lasttask.getTask().getTaskType().getCode().equalsIgnoreCase("06")) {
					if (!posttaskIDs.contains(lasttask.getTaskID())) {
						posttaskIDs.add(lasttask.getTaskID());
					}
				}
			}

			// consTaskGroupID is read only here. All of its tasks are appended in Sequence order
			// without a duplicate check.
			if (bneedincludingConsTask) {
				List<EBC_TaskGroup_AssignTask> consassigntasklist = EBC_TaskGroup_AssignTask
						.loader(entityContext.getMidContext()).SOID(consTaskGroupID).orderBy("Sequence").loadList();
				for (int i = 0; i < consassigntasklist.size(); i++) {
					posttaskIDs.add(consassigntasklist.get(i).getTaskID());
				}
			}
		} else {
			// For category 1 the only implicit successor is a last task of type 70, and it again
			// needs a non-empty group.
			List<EBC_TaskGroup_AssignTask> assigntasklist = EBC_TaskGroup_AssignTask.loader(entityContext.getMidContext())
					.SOID(ownTaskGroupID).orderBy("Sequence").loadList();
			EBC_TaskGroup_AssignTask lasttask = assigntasklist.get(assigntasklist.size() - 1);

			if (!lasttask.getTaskID().equals(taskID)
					&& lasttask.getTask().getTaskType().getCode().equalsIgnoreCase("70")) {
				if (!posttaskIDs.contains(lasttask.getTaskID())) {
					posttaskIDs.add(lasttask.getTaskID());
				}
			}
		}

		return posttaskIDs;
	}

	/**
	 * 检查任务组分配：同一生效年期间的期间类别不能有重复期间，任务组类别必须正确
	 * @throws Throwable
	 */
	public void checkAssignTaskGroupToDim() throws Throwable {
		// Checks the rows of the document in hand, one assignment row at a time, in list order.
		BC_AssignTaskGroupToDim assignTaskGroupToDim = BC_AssignTaskGroupToDim.parseDocument(this.getDocument());
		List<EBC_AssignTaskGroupToDim> ebc_assignTaskGroupToDims = assignTaskGroupToDim.ebc_assignTaskGroupToDims();
		if (CollectionUtils.isEmpty(ebc_assignTaskGroupToDims))
			return;
		
		// Maps each packed start year-period to the period category of the last row seen with that
		// start. A row is therefore compared only with the most recent earlier row that has the
		// same start.
		Map<Integer, Long> periodCategoryIDMap = new HashMap<>();
		for (EBC_AssignTaskGroupToDim assignTaskGroupToDimDtl : ebc_assignTaskGroupToDims) {
			int validStartYearPeriod = assignTaskGroupToDimDtl.getStartFiscalYearPeriod();
			Long periodCategoryID = assignTaskGroupToDimDtl.getPeriodCategoryID();
			// Each row's period category formula is validated before any overlap test.
			checkFormulaTxt(periodCategoryID);
			
			if(periodCategoryIDMap.containsKey(validStartYearPeriod)){
				Long proPeriodCategoryID = periodCategoryIDMap.get(validStartYearPeriod);
				
				EBC_PeriodCategory proPeriodCategory = EBC_PeriodCategory.load(this.getMidContext(), proPeriodCategoryID);
				EBC_PeriodCategory periodCategory = EBC_PeriodCategory.load(this.getMidContext(), periodCategoryID);
				String formulaTxt = periodCategory.getFormulaTxt();
				String proFormulaTxt = proPeriodCategory.getFormulaTxt();
				// Both formulas are split on commas and compared as strings. "1,2,3" and "3,4"
				// share "3" and raise G0210, while "03" and "3" do not match.
				String[] proPeriods = proFormulaTxt.split(",");
				String[] periods = formulaTxt.split(",");
				for (String proPeriod : proPeriods) {
					for (String period : periods) {
						if(proPeriod.equals(period)){
							MessageFacade.throwException("G0210", proPeriodCategory.getCode(),periodCategory.getCode());
						}
					}
				}
			}
			
			// Group IDs above 0 are checked: the data group's first task must be category 0 and
			// the consolidation group's first task category 1. The text passed fills both message
			// parameters.
			if(assignTaskGroupToDimDtl.getDataTaskGroupID()>0L){
				checkTaskGroupCategory(assignTaskGroupToDimDtl.getDataTaskGroupID(), 0, "数据收集");
			}
			if(assignTaskGroupToDimDtl.getConsTaskGroupID()>0L){
				checkTaskGroupCategory(assignTaskGroupToDimDtl.getConsTaskGroupID(), 1, "合并");
			}
			
			periodCategoryIDMap.put(validStartYearPeriod, periodCategoryID);
		}
	}

	/**
	 * The group's category is judged by its first assignment row in list order only. An empty
	 * group raises G0257. checkTaskGroup checks that all tasks of a group agree.
	 */
	private void checkTaskGroupCategory(Long dataTaskGroupID, int taskgroupcategory, String describe) throws Throwable {
		BC_TaskGroup taskGroup = BC_TaskGroup.load(this.getMidContext(), dataTaskGroupID);
		List<EBC_TaskGroup_AssignTask> assignTasks = taskGroup.ebc_taskGroup_AssignTasks();
		if(CollectionUtils.isEmpty(assignTasks)){
			MessageFacade.throwException("G0257", taskGroup.getCode());
		}
		
		if(getTaskGroupCategory(assignTasks.get(0).getTaskID())!=taskgroupcategory){
			MessageFacade.throwException("G0222", describe,describe);
		}
	}
	
	/**
	 * IDs of 0 or below mean no period category and are accepted without loading anything.
	 */
	public void checkFormulaTxt(Long periodCategoryID) throws Throwable{
		if(periodCategoryID<=0L)
			return;
		
		EBC_PeriodCategory periodCategory = EBC_PeriodCategory.load(getMidContext(), periodCategoryID);
		String formulaTxt = periodCategory.getFormulaTxt();
		
		checkFormulaTxt(formulaTxt,periodCategory.getCode());
	}
	
	/**
	 * split drops trailing empty strings, so "," yields no pieces and raises GK018. "" yields one
	 * empty piece and passes. The pattern also accepts empty pieces, so "1,,2" passes while "1,a"
	 * and " " fail.
	 */
	public void checkFormulaTxt(String formulaTxt,String code) throws Throwable{
		String[] periods = formulaTxt.split(",");
		if(periods.length<=0 && formulaTxt.trim().length()>0){
			MessageFacade.throwException("GK018",code);
		}
		for (String period : periods) {
			if(!period.matches("^[0-9]*$")){
				MessageFacade.throwException("GK018", code);
			}
		}
	}

	public void checkTaskGroup() throws Throwable {
		BC_TaskGroup taskGroup = BC_TaskGroup.parseDocument(getDocument());
		List<EBC_TaskGroup_AssignTask> assignTasks = taskGroup.ebc_taskGroup_AssignTasks();
		if(CollectionUtils.isEmpty(assignTasks)){
			MessageFacade.throwException("G0257",taskGroup.getCode());
		}
		
		List<String> taskTypeList = new ArrayList<>();
		List<Long> taskIDList = new ArrayList<>();
		int size = assignTasks.size();
		
		// Sorting in place by Sequence makes the loop index the position in the group.
		// taskSequenceMap ends up holding the index of the last task of each type 01, 02, 06 and
		// 70.
		EntityUtil.sort(assignTasks, "Sequence");
		Map<String,Integer> taskSequenceMap = new HashMap<>();
		Map<String,String> taskNameMap = new HashMap<>();
		
		// Keys are the POIDs of the predecessor rows, i.e. the assignment rows that list
		// predecessors. The map stays null when the group has no predecessor rows.
		List<EBC_TaskGroup_PreTask> preTasksList = taskGroup.ebc_taskGroup_PreTasks("SOID", taskGroup.getOID());
		Map<Long, List<Long>> preTaskIDMap = null;
		
		if(!CollectionUtils.isEmpty(preTasksList)){
			preTaskIDMap = new HashMap<Long, List<Long>>();
			for (EBC_TaskGroup_PreTask preTask : preTasksList) {
				preTaskIDMap.put(preTask.getPOID(), new ArrayList<>());
			}
		}
		
		// By row i, taskList holds the task IDs of rows 0 to i, including the current row.
		ArrayList<Long> taskList = new ArrayList<>();
		
		for (int i = 0; i < size; i++) {
			EBC_TaskGroup_AssignTask assignTask = assignTasks.get(i);
			Long taskID = assignTask.getTaskID();
			EBC_Task task = assignTask.getTaskNotNull();
			String code = task.getTaskType().getCode();
			if("01".equals(code)){
				taskSequenceMap.put("01",i);
				taskNameMap.put("01", task.getUseCode());
			}else if("02".equals(code)){
				taskSequenceMap.put("02",i);
				taskNameMap.put("02", task.getUseCode());
			}else if("06".equals(code)){
				taskSequenceMap.put("06",i);
				taskNameMap.put("06", task.getUseCode());
			}else if("70".equals(code)){
				taskSequenceMap.put("70",i);
				taskNameMap.put("70", task.getUseCode());
			}
			
			checkTaskTypeRepeat(taskTypeList,taskGroup.getUseCode(),taskID);
			taskIDList.add(taskID);
			
			// 当前任务及其之前的任务都可作为前置任务
			taskList.add(taskID);
			if(preTaskIDMap !=null){
				// The row at index 2 is given tasks 0, 1 and 2 as its allowed predecessors, so a
				// task may name itself but nothing later in the sequence.
				List<Long> preTaskIDList = preTaskIDMap.get(assignTask.getOID());
				if(preTaskIDList!=null){
					preTaskIDList.addAll(taskList);
				}
			}
		}
		
		checkTaskGroupCategory(taskIDList,taskGroup.getUseCode());
		checkDefaultPreAndAfterTasks(size, taskSequenceMap,taskNameMap);
		
		// The predecessor rows are loaded again and each one is checked against the allowed list
		// built above.
		checkPreTasks(taskGroup.ebc_taskGroup_PreTasks("SOID", taskGroup.getOID()),preTaskIDMap);
	}
	
	private void checkPreTasks(List<EBC_TaskGroup_PreTask> preTasklist, Map<Long, List<Long>> preTaskIDMap) throws Throwable {
		if(CollectionUtils.isEmpty(preTasklist))
			return;
		for (EBC_TaskGroup_PreTask preTask : preTasklist) {
			Long poid = preTask.getPOID();
			// The map is not null here, since it was built from the same non-empty rows. An empty
			// allowed list means the POID matched no assignment row, which raises G0263. Otherwise
			// a predecessor placed after its dependent raises BC_TASK000 with both task codes, and
			// the dependent's task is read from the document row of that POID.
			List<Long> preTasks = preTaskIDMap.get(poid);
			if(preTasks.size()==0){
				String taskCode = EBC_Task.load(getMidContext(), preTask.getPreTaskID()).getCode();
				MessageFacade.throwException("G0263", taskCode);
			}else{
				if(!preTasks.contains(preTask.getPreTaskID())){
					String taskCode = EBC_Task.load(getMidContext(), TypeConvertor.toLong(getDocument().getValue("TaskID", poid))).getCode();
					String preTaskCode = EBC_Task.load(getMidContext(), preTask.getPreTaskID()).getCode();
					MessageFacade.throwException("BC_TASK000", preTaskCode,taskCode);
				}
			}
		}
		
	}

	// 01、02类型任务必须排在最前，06、70类型任务必须排在最后
	private void checkDefaultPreAndAfterTasks(int size,Map<String, Integer> taskSequenceMap, Map<String, String> taskNameMap) throws Throwable {
		// Example with 5 tasks including 01 and 02: 01 must sit at index 0, 02 at index 1, and 06
		// or 70 at index 4. Without 01, a 02 task must sit at index 0. Since the map keeps the
		// last index of each type, that occurrence is the one tested.
		if(taskSequenceMap!=null){
			if(taskSequenceMap.get("01")!=null){
				if(taskSequenceMap.get("01").compareTo(0)!=0){
					MessageFacade.throwException("BC_TASK001", taskNameMap.get("01"),"01");
				}
			}
			if(taskSequenceMap.get("02")!=null){
				if(taskSequenceMap.get("01")!=null){
					if(taskSequenceMap.get("02").compareTo(1)!=0){
						MessageFacade.throwException("BC_TASK002", taskNameMap.get("02"),"02");
					}
				}else{
					if(taskSequenceMap.get("02").compareTo(0)!=0){
						MessageFacade.throwException("BC_TASK001", taskNameMap.get("02"),"02");
					}
				}
			}
			
			if(taskSequenceMap.get("06")!=null){
				if(taskSequenceMap.get("06").compareTo(size-1)!=0){
					MessageFacade.throwException("G00054", taskNameMap.get("06"),"06");
				}
			}
			if(taskSequenceMap.get("70")!=null){
				if(taskSequenceMap.get("70").compareTo(size-1)!=0){
					MessageFacade.throwException("G00054", taskNameMap.get("70"),"70");
				}
			}
		}
	}

	/**
	 * Groups with fewer than two tasks pass. Otherwise every task is compared with the first, and
	 * a single mismatch raises G0222.
	 */
	private void checkTaskGroupCategory(List<Long> taskIDList, String taskGroupUseCode) throws Throwable {
		if(taskIDList.size()<=1)return;
		int taskGroupCategory = getTaskGroupCategory(taskIDList.get(0));
		for (int i = 1; i < taskIDList.size(); i++) {
			Long taskID = taskIDList.get(i);
			if(taskGroupCategory != getTaskGroupCategory(taskID)){
				MessageFacade.throwException("G0222", taskGroupUseCode);
			}
		}
	}

	/**
	 * Fixed type-code lists decide categories 0 and 1. Other types are decided by the voucher-type
	 * rows in four tables of the task's document. A later non-empty table overrides the result of
	 * an earlier one, and if all four are empty the result stays 0.
	 */
	public int getTaskGroupCategory(Long taskID) throws Throwable {
		BC_Task task = BC_Task.load(getMidContext(), taskID);
		int taskGroupCategory = 0;
		
		EBC_TaskType taskType = EBC_TaskType.load(getMidContext(), task.getTaskTypeID());
		String code = taskType.getCode();
		if("01".equals(code)
				|| "02".equals(code)
				|| "05".equals(code)
				|| "03".equals(code)
				|| "06".equals(code)
				|| "07".equals(code)){
			taskGroupCategory = 0;
		}else if("40".equals(code)
				|| "70".equals(code)
				|| "10".equals(code)
				|| "20".equals(code)){
			taskGroupCategory = 1;
		}else {
			// 其它任务按其凭证类型的过账级别判断
			RichDocument document = task.document;
			DataTable dataTable = null;
			if(!(dataTable = document.getDataTable("EBC_ManuallyVoucherType")).isEmpty()){
				taskGroupCategory = getTaskGroupCategory(dataTable,"EBC_ManuallyVoucherType","StartFiscalYear","StartFiscalPeriod");
			}
			if(!(dataTable = document.getDataTable("EBC_ReclassifyVoucherType")).isEmpty()){
				taskGroupCategory = getTaskGroupCategory(dataTable,"EBC_ReclassifyVoucherType","StartFiscalYear","StartFiscalPeriod");
			}
			if(!(dataTable = document.getDataTable("EBC_OffsetUnitsVoucherType")).isEmpty()){
				// The offset-units table keeps the start year in ValidStartFiscalYear rather than
				// StartFiscalYear.
				taskGroupCategory = getTaskGroupCategory(dataTable,"EBC_OffsetUnitsVoucherType","ValidStartFiscalYear","StartFiscalPeriod");
			}
			if(!(dataTable = document.getDataTable("EBC_IUInventVoucherType")).isEmpty()){
				taskGroupCategory = getTaskGroupCategory(dataTable,"EBC_IUInventVoucherType","StartFiscalYear","StartFiscalPeriod");
			}
		} 
			
		return taskGroupCategory;
	}
	
	/**
	 * The consolidation year-period from the user setting is the cut-off. Rows after it are
	 * ignored, and rows earlier than the latest row already accepted are ignored too, so row order
	 * matters. Once the result is 1 it stays 1. Example: cut-off 2020005 with rows 2020001 (post
	 * level 10), 2020003 (post level 20) and 2020008 gives 1, and the last row is skipped.
	 */
	private int getTaskGroupCategory(DataTable dataTable, String tableKey,String fiscalyearKey,String fiscalperiodKey) throws Throwable {
		
		int taskGroupCategory = 0;
		UserSettingFormula userSettingFormula = new UserSettingFormula(getMidContext());
		int userSettingConsYear = userSettingFormula.getUserSettingConsYear();
		int userSettingConsPeriod = userSettingFormula.getUserSettingConsPeriod();
		int consYearPeriod = userSettingConsYear*1000+userSettingConsPeriod;
		int maxYearPeriod = 0;
		dataTable.beforeFirst();
		while(dataTable.next()){
			Integer fiscalyear =   dataTable.getInt(fiscalyearKey);
			Integer fiscalperiod = dataTable.getInt(fiscalperiodKey);
			Long voucherTypeID = dataTable.getLong("VoucherTypeID");
			
			int yearPeriod = fiscalyear*1000+fiscalperiod;
			// A row equal to the latest accepted start is still accepted.
			if(yearPeriod>consYearPeriod || yearPeriod<maxYearPeriod)
				continue;
			
			maxYearPeriod = yearPeriod;
			// An accepted row with voucher type 0 raises G0245 with the task's use code.
			if(voucherTypeID.longValue()==0L){
				Long taskID = dataTable.getLong("SOID");
				EBC_Task task  = EBC_Task.load(getMidContext(), taskID);
				MessageFacade.throwException("G0245", task.getUseCode());
			}
			EBC_VoucherType voucherType = EBC_VoucherType.load(getMidContext(), voucherTypeID);
			String postLevel = voucherType.getPostLevel();
			// Post levels 20 to 24 and 30 set consolidation; any other level leaves the result as
			// it was.
			if("20".equals(postLevel)
					|| "21".equals(postLevel)
					|| "22".equals(postLevel)
					|| "23".equals(postLevel)
					|| "24".equals(postLevel)
					|| "30".equals(postLevel)){
				taskGroupCategory = 1;
			}
		}

		return taskGroupCategory;
	}
	
	/**
	 * taskTypeList is shared across the calls from checkTaskGroup: the first occurrence of a code
	 * is recorded and later ones are checked. Codes 01, 02, 03, 05, 06, 07 and 70 may appear only
	 * once; other codes, such as 04, may repeat.
	 */
	private void checkTaskTypeRepeat(List<String> taskTypeList, String taskGroupUseCode,Long taskID) throws Exception, Throwable {
		EBC_Task task = EBC_Task.load(getMidContext(), taskID);
		EBC_TaskType taskType = EBC_TaskType.load(getMidContext(), task.getTaskTypeID());
		String code = taskType.getCode();
		// 这些类型的任务在任务组中不能重复
		if(taskTypeList.contains(code)){
			if("01".equals(code)
					|| "02".equals(code)
					|| "05".equals(code)
					|| "03".equals(code)
					|| "06".equals(code)
					|| "70".equals(code)
					|| "07".equals(code)){
				MessageFacade.throwException("G0245", new Object[]{taskGroupUseCode,code,taskType.getName()});
			}
		} else {
			taskTypeList.add(code);
		}
	}

	/**
	 * 检查任务明细行是否重复
	 * @throws Throwable 
	 */
	public void checkTaskDistinctRow() throws Throwable {
		// Each of the five detail tables is checked pairwise for i < j. The first duplicate raises
		// an error with 1-based row numbers, so indexes 1 and 4 are reported as 2 and 5.
		BC_Task bc_Task = BC_Task.parseDocument(getDocument());
		//手工凭证
		List<EBC_ManuallyVoucherType> ebc_ManuallyVoucherTypes = bc_Task.ebc_manuallyVoucherTypes();
			
		// On an empty list size() - 1 is -1, so the loop does not run.
		for (int i = 0; i < ebc_ManuallyVoucherTypes.size() - 1; i++) {
			for (int j = i + 1; j < ebc_ManuallyVoucherTypes.size(); j++) {
				if (ebc_ManuallyVoucherTypes.get(i).getStartFiscalYear() == ebc_ManuallyVoucherTypes.get(j).getStartFiscalYear()
					&& ebc_ManuallyVoucherTypes.get(i).getStartFiscalPeriod() == ebc_ManuallyVoucherTypes.get(j).getStartFiscalPeriod()) {
					MessageFacade.throwException("BC_TASK003", new Object[] {i + 1, j + 1});
				}
			}
		}
		
		//损益类科目重分类
		List<EBC_ReclassifyVoucherType> ebc_ReclassifyVoucherTypes = bc_Task.ebc_reclassifyVoucherTypes();
		
		for (int i = 0; i < ebc_ReclassifyVoucherTypes.size() - 1; i++) {
			for (int j = i + 1; j < ebc_ReclassifyVoucherTypes.size(); j++) {
				if (ebc_ReclassifyVoucherTypes.get(i).getStartFiscalYear() == ebc_ReclassifyVoucherTypes.get(j).getStartFiscalYear()
					&& ebc_ReclassifyVoucherTypes.get(i).getStartFiscalPeriod() == ebc_ReclassifyVoucherTypes.get(j).getStartFiscalPeriod()) {
					MessageFacade.throwException("BC_TASK004", new Object[] {i + 1, j + 1});
				}
			}
		}

		//抵消单元
		List<EBC_OffsetUnitsVoucherType> ebc_OffsetUnitsVoucherTypes = bc_Task.ebc_offsetUnitsVoucherTypes();
		
		// Offset-unit rows are compared on ValidStartFiscalYear together with StartFiscalPeriod.
		for (int i = 0; i < ebc_OffsetUnitsVoucherTypes.size() - 1; i++) {
			for (int j = i + 1; j < ebc_OffsetUnitsVoucherTypes.size(); j++) {
				if (ebc_OffsetUnitsVoucherTypes.get(i).getValidStartFiscalYear() == ebc_OffsetUnitsVoucherTypes.get(j).getValidStartFiscalYear()
					&& ebc_OffsetUnitsVoucherTypes.get(i).getStartFiscalPeriod() == ebc_OffsetUnitsVoucherTypes.get(j).getStartFiscalPeriod()) {
					MessageFacade.throwException("BC_TASK005", new Object[] {i + 1, j + 1});
				}
			}
		}

		//投资抵销
		List<EBC_IUInventVoucherType> ebc_IUInventVoucherTypes = bc_Task.ebc_iUInventVoucherTypes();
		
		for (int i = 0; i < ebc_IUInventVoucherTypes.size() - 1; i++) {
			for (int j = i + 1; j < ebc_IUInventVoucherTypes.size(); j++) {
				if (ebc_IUInventVoucherTypes.get(i).getStartFiscalYear() == ebc_IUInventVoucherTypes.get(j).getStartFiscalYear()
					&& ebc_IUInventVoucherTypes.get(i).getStartFiscalPeriod() == ebc_IUInventVoucherTypes.get(j).getStartFiscalPeriod()) {
					MessageFacade.throwException("BC_TASK006", new Object[] {i + 1, j + 1});
				}
			}
		}
		
		//分配活动
		List<EBC_TaskAssignAct> ebc_TaskAssignActs = bc_Task.ebc_taskAssignActs();
		
		for (int i = 0; i < ebc_TaskAssignActs.size() - 1; i++) {
			for(int j = i + 1; j < ebc_TaskAssignActs.size(); j++) {
				// Activity rows are duplicates when they share an activity ID, compared with
				// equals, and an AccTech value, compared with ==.
				if (ebc_TaskAssignActs.get(i).getCIActivityID().equals(ebc_TaskAssignActs.get(j).getCIActivityID())
					&& ebc_TaskAssignActs.get(i).getAccTech() == ebc_TaskAssignActs.get(j).getAccTech()) {
					MessageFacade.throwException("BC_TASK007", new Object[] {i + 1, j + 1});
				}
			}
		} 
	}
		
	// 检查期间是否已经期末结转
	public void checkTaskPeriodStatus(int taskCategory, Long fromConsUnitID,Long toConsUnitID,Long consGroupID, Long dimensionID, Long versionID, Long accountChartID,
			int consYear, int consPeriod) throws Throwable {
		// Exactly one positive unit ID selects that unit. When both are positive or both are 0,
		// the consolidation group is checked. Example: from 5 and to 0 checks unit 5; from 0 and
		// to 0 checks the group.
		if(fromConsUnitID.compareTo(0L) > 0 && toConsUnitID.compareTo(0L) == 0) {
			checkTaskPeriodStatus(taskCategory,0,fromConsUnitID,dimensionID,versionID,accountChartID,consYear,consPeriod);
		} else if(fromConsUnitID.compareTo(0L) ==0 && toConsUnitID.compareTo(0L) > 0) {
			checkTaskPeriodStatus(taskCategory,0,toConsUnitID,dimensionID,versionID,accountChartID,consYear,consPeriod);
		} else {
			checkTaskPeriodStatus(taskCategory,1,consGroupID,dimensionID,versionID,accountChartID,consYear,consPeriod);
		}
	}

	public void checkTaskPeriodStatus(int taskCategory, int consOrgType, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable {
		// Category 0 uses menu key CXCD and any other category CX20. MonitorFormula reports
		// whether a ClosePeriod entry exists for that key and organisation; if so, G00095 names
		// the organisation kind, its use code and the packed year-period.
		String menuKey = taskCategory == 0 ? "CXCD" : "CX20";
		MonitorFormula monitorFormula = new MonitorFormula(getMidContext());
		if (monitorFormula.isExistTaskPeriodStatus("ClosePeriod", menuKey, consOrgID, dimensionID, versionID, accountChartID, consYear, consPeriod)) {
			String consOrg = consOrgType == 1 ? "合并组" : "合并单元";
			String useCode = "";
			// consOrgType 1 loads a consolidation group; any other value loads a consolidation
			// unit.
			if(consOrgType == 1) {
				useCode = EBC_ConsGroup.load(getMidContext(),consOrgID).getUseCode();
				consOrg = "合并组";
			} else {
				useCode = EBC_ConsUnit.load(getMidContext(),consOrgID).getUseCode();
				consOrg = "合并单元";
			}
			int consYearPeriod = consYear * 1000 + consPeriod;
			MessageFacade.throwException("G00095", new Object[]{consOrg,useCode,consYearPeriod});
		}
	}

	public void checkTaskPeriodStatus(int taskCategory, Long consOrgID, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable {
		// The type is decided by trying a group first and then a unit. A group match skips the
		// unit lookup, and an ID found in neither raises BC_TASK008.
		EBC_ConsGroup consGroup = EBC_ConsGroup.loader(getMidContext()).SOID(consOrgID).load();
		if(consGroup != null) {
			checkTaskPeriodStatus(taskCategory,1,consOrgID,dimensionID,versionID,accountChartID,consYear,consPeriod);
			return;
		}
		EBC_ConsUnit consUnit = EBC_ConsUnit.loader(getMidContext()).SOID(consOrgID).load();
		if(consUnit != null) {
			checkTaskPeriodStatus(taskCategory,0,consOrgID,dimensionID,versionID,accountChartID,consYear,consPeriod);
		} else {
			MessageFacade.throwException("BC_TASK008", consOrgID);
		}
	}

	private void checkTaskPeriodStatus(Long taskID, int consOrgType, Long consOrgID, Long dimensionID, Long versionID,
			Long accountChartID, int year, int period) throws Throwable {
		// The category comes from the task's type through getTaskGroupCategory(Long).
		// checkTaskStatus reaches this overload because its first argument is a Long.
		int taskGroupCategory = getTaskGroupCategory(taskID);
		checkTaskPeriodStatus(taskGroupCategory, consOrgType, consOrgID, dimensionID, versionID, accountChartID, year, period);
	}
	
	/**
	 * Returns null, not an empty list, when nothing is locked. Otherwise it returns the nodes with
	 * a status 10 row, in input order.
	 */
	public ArrayList<ConsUnitNode> getConsOrgTaskLocked(Long taskID,Long dimensionID,Long versionID,Long accountChartID,
			ArrayList<ConsUnitNode> allunitnodes,int consYear,int consPeriod) throws Throwable {
		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		Long[] allunitIDs = BCCommonFormula.getConsUnitIDs(allunitnodes);
		
		List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(allunitIDs).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).loadList();
		if(CollectionUtils.isEmpty(taskdetailstatuslist)){
			return null;
		}
		
		HashMap<Long,Long> lockedUnitIDs = new HashMap<Long,Long>();
		for(EBC_TaskDetailStatus taskDetail:taskdetailstatuslist){
			lockedUnitIDs.put(taskDetail.getDynConsOrgID(), taskDetail.getDynConsOrgID());
		}
		
		for(int i=0;i<allunitnodes.size();i++){
			if(lockedUnitIDs.containsKey(allunitnodes.get(i).oid)){
				selectedNodes.add(allunitnodes.get(i));
			}
		}

		return selectedNodes;
	}
	
	/**
	 * 根据任务锁定情况获得还没有锁定的合并单元
	 * @param taskID  任务ID
	 * @param allunitnodes  合并单元nodes
	 * @param consYear    年
	 * @param consPeriod  期间
	 * @return
	 * @throws Throwable
	 */
	public ArrayList<ConsUnitNode> getConsOrgTaskUnLocked(Long taskID,Long dimensionID,Long versionID,Long accountChartID,
			ArrayList<ConsUnitNode> allunitnodes,int consYear,int consPeriod) throws Throwable {
		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		Long[] allunitIDs = BCCommonFormula.getConsUnitIDs(allunitnodes);
		// With no IDs, or no locked rows, the list passed in is returned itself, so a caller
		// changing the result changes its input.
		if(allunitIDs.length==0){return allunitnodes;}
		
		List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(allunitIDs).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).loadList();
		if(CollectionUtils.isEmpty(taskdetailstatuslist)){
			return allunitnodes; //没有锁定的单元，直接返回传入的所有合并单元
		}
		
		HashMap<Long,Long> lockedUnitIDs = new HashMap<Long,Long>();  //锁定的单元hashMap
		for(EBC_TaskDetailStatus taskDetail:taskdetailstatuslist){
			lockedUnitIDs.put(taskDetail.getDynConsOrgID(), taskDetail.getDynConsOrgID());
		}
		//取没有锁定的单元
		for(int i=0;i<allunitnodes.size();i++){
			if(!lockedUnitIDs.containsKey(allunitnodes.get(i).oid)){
				selectedNodes.add(allunitnodes.get(i));
			}
		}

		return selectedNodes;
	}

	/**
	 * 取期间未结转且任务未锁定的合并单元
	 * @param taskCategory  任务大类，单体还是合并
	 * @param taskID   任务ID
	 * @param allunitnodes  所有合并单元
	 * @param dimensionID  维度
	 * @param versionID    版本
	 * @param accountChartID  科目表ID
	 * @param consYear     年
	 * @param consPeriod   期间
	 * @return
	 * @throws Throwable
	 */
	public ArrayList<ConsUnitNode> getConsOrgTaskUnLockAndUnClosePeriod(int taskCategory, Long taskID,
			ArrayList<ConsUnitNode> allunitnodes, Long dimensionID, Long versionID, Long accountChartID, int consYear, int consPeriod) throws Throwable {
		// Closed organisations and locked organisations are merged into one set, and the nodes
		// outside it are returned in input order. With no IDs the result is empty.
		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		Long[] allunitIDs = BCCommonFormula.getConsUnitIDs(allunitnodes);
		if(allunitIDs.length==0){return selectedNodes;}
		//已经结转的合并单元
		HashMap<Long, Long> hmCloseOrgIDs = getPeriodCloseOrgIDHashMap(this, taskCategory, dimensionID, versionID, accountChartID, consYear, consPeriod, allunitIDs);

		//获得锁定的任务
		List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(allunitIDs).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).loadList();
		
		//将锁定的任务也加入到已经结转的集合中
		if (!CollectionUtils.isEmpty(taskdetailstatuslist)) {
			for (EBC_TaskDetailStatus taskdetailstatus : taskdetailstatuslist) {
				if (!hmCloseOrgIDs.containsKey(taskdetailstatus.getDynConsOrgID())) {
					hmCloseOrgIDs.put(taskdetailstatus.getDynConsOrgID(), taskdetailstatus.getDynConsOrgID());
				}
			}
		}
		
		//取不在集合中的合并单元
		for(ConsUnitNode consUnit:allunitnodes){
			if (!hmCloseOrgIDs.containsKey(consUnit.oid)) {
				selectedNodes.add(consUnit);
			}
		}
		
		return selectedNodes;
	}
	
	//取期间没有结转的合并单元
	public ArrayList<ConsUnitNode> getConsOrgUnClosePeriod(int taskCategory, ArrayList<ConsUnitNode> allunitnodes,
			Long dimensionID, Long versionID, Long accountChartID, int year, int period) throws Throwable {
		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		Long[] allunitIDs = BCCommonFormula.getConsUnitIDs(allunitnodes);
		if(allunitIDs.length==0){return selectedNodes;}
				
		// Uses this object as the entity context, so the lookups run in the caller's own mid
		// context.
		HashMap<Long, Long> hmCloseOrgIDs = getPeriodCloseOrgIDHashMap(this, taskCategory, dimensionID, versionID, accountChartID, year, period, allunitIDs);
		
		for (ConsUnitNode consUnit : allunitnodes) {
			if (!hmCloseOrgIDs.containsKey(consUnit.oid)) {
				selectedNodes.add(consUnit);
			}
		}
		
		return selectedNodes;
	}

	//合并单元的任务有没有锁定
	public boolean getConsUnitTaskIsLocked(Long taskID,Long dimensionID,Long versionID,Long accountChartID,
			Long consUnitID,int consYear,int consPeriod) throws Throwable {
		// Locked means a row with status 10 exists for this task, organisation and period; any
		// other status reads as unlocked.
		EBC_TaskDetailStatus detailstatus = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(consUnitID).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).load();
		if(detailstatus==null){
			return false;
		}
		return true;
	}

	//合并组的任务有没有锁定
	public Boolean getConsGroupTaskIsLocked(Long taskID, Long dimensionID, Long versionID, Long accountChartID,
			Long consgroupID, int consYear, int consPeriod) throws Throwable {
		// Same test as for units, returned boxed.
		EBC_TaskDetailStatus detailstatus = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(consgroupID).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).load();
		if(detailstatus==null){
			return false;
		}
		return true;
	}
	
	/**
	 * 取合并组下任务已锁定或期间已结转的下级组织
	 * @param taskGroupCategory 任务组类别
	 * @param taskID  任务ID
	 * @param dimensionID 维度
	 * @param versionID 版本
	 * @param accountChartID 科目表ID
	 * @param consgroup   合并组Node
	 * @param consYear    合并年
	 * @param consPeriod  合并期间
	 * @return  下级组织的nodeList
	 * @throws Throwable
	 */
	public ArrayList<ConsUnitNode> getConsGroupTaskLockedOrPeriodClosed(int taskGroupCategory,
			Long taskID, Long dimensionID, Long versionID, Long accountChartID, ConsGroupNode consgroup, int consYear,
			int consPeriod) throws Throwable {
		// Returns null when the group has no selected sub-organisations. Otherwise it returns
		// those that are period-closed or have the task at status 10, in input order.
		ArrayList<ConsUnitNode> allgroupsons = consgroup.getAllSelectedGroupSons();
		if(CollectionUtils.isEmpty(allgroupsons)){
			return null;
		}
		Long[] allgroupIDs = BCCommonFormula.getConsGroupsIDs(allgroupsons);

		HashMap<Long, Long> hmCloseOrgIDs = getPeriodCloseOrgIDHashMap(this, taskGroupCategory, dimensionID, versionID,
				accountChartID, consYear, consPeriod, allgroupIDs);
		
		List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(allgroupIDs).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).loadList();
		
		if (!CollectionUtils.isEmpty(taskdetailstatuslist)) {
			for (EBC_TaskDetailStatus taskdetailstatus : taskdetailstatuslist) {
				if (!hmCloseOrgIDs.containsKey(taskdetailstatus.getDynConsOrgID())) {
					hmCloseOrgIDs.put(taskdetailstatus.getDynConsOrgID(), taskdetailstatus.getDynConsOrgID());
				}
			}
		}

		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		//取任务已锁定或期间已结转的组织
		for(int i=0;i<allgroupsons.size();i++){
			if(hmCloseOrgIDs.containsKey(allgroupsons.get(i).oid)){
				selectedNodes.add(allgroupsons.get(i));
			}
		}
		
		return selectedNodes;
	}
	
	/**
	 * 根据任务锁定情况获得合并组下还没有锁定的下级组织
	 * @param taskID  任务ID
	 * @param consgroup  合并组Node
	 * @param consYear    年
	 * @param consPeriod  期间
	 * @return
	 * @throws Throwable
	 */
	public ArrayList<ConsUnitNode> getConsGroupTaskUnLocked(Long taskID,Long dimensionID,Long versionID,Long accountChartID,
			ConsGroupNode consgroup,int consYear,int consPeriod) throws Throwable {
		// Returns null when there are no sub-organisations. When none is locked, the
		// sub-organisation list itself is returned.
		ArrayList<ConsUnitNode> allgroupsons = consgroup.getAllSelectedGroupSons();
		if(CollectionUtils.isEmpty(allgroupsons)){
			return null;
		}
		Long[] allgroupIDs = BCCommonFormula.getConsGroupsIDs(allgroupsons);
		
		List<EBC_TaskDetailStatus> taskdetailstatuslist = EBC_TaskDetailStatus.loader(getMidContext())
				.DimensionID(dimensionID).VersionID(versionID).AccountChartID(accountChartID)
				.DynConsOrgID(allgroupIDs).TaskID(taskID).FiscalYear(consYear).FiscalPeriod(consPeriod)
				.DetailStatus(10).loadList();
		if(CollectionUtils.isEmpty(taskdetailstatuslist)){
			return allgroupsons;
		}
		
		HashMap<Long,Long> lockedGroupIDs = new HashMap<Long,Long>();
		for(EBC_TaskDetailStatus taskDetail:taskdetailstatuslist){
			lockedGroupIDs.put(taskDetail.getDynConsOrgID(), taskDetail.getDynConsOrgID());
		}

		ArrayList<ConsUnitNode> selectedNodes = new ArrayList<ConsUnitNode>();
		for(int i=0;i<allgroupsons.size();i++){
			if(!lockedGroupIDs.containsKey(allgroupsons.get(i).oid)){
				selectedNodes.add(allgroupsons.get(i));
			}
		}
		
		return selectedNodes;
	}
	
	/**
	 * 判断组织是否锁定,若两个合并单元上级合并组织是锁定，则这两个合并单元就是锁定的
	 * @param consUnit1 合并单元1
	 * @param consUnit2 合并单元2
	 * @param consLockedGroupIDs 已经是锁定的合并组织
	 * @return
	 * @throws Throwable
	 */
	public boolean checkUnitIsLock(ConsUnitFormula consUnitFormula, Long consUnit1, Long consUnit2, List<Long> consLockedGroupIDs) throws Throwable {
		boolean isLockGroup = false;
		// Only the smallest group containing both units is looked up. The pair counts as locked
		// only when that group's ID is in the list; other locked ancestors are not consulted.
		ConsGroupNode consGroupNode = consUnitFormula.getMinRangeConsGroupTwoUnit(consUnit1, consUnit2);
		if(consLockedGroupIDs.contains(consGroupNode.oid)){
			isLockGroup = true;
		}
		return isLockGroup;
	}

	/**
	 * 根据凭证类型取任务组中的手工凭证任务
	 * @param taskGroupCategory
	 * @param dimensionID
	 * @param versionID
	 * @param year
	 * @param period
	 * @param taskTypeCode
	 * @param voucherTypeID
	 * @return
	 * @throws Throwable
	 */
	public Long getTaskPassVoucherType(int taskGroupCategory, Long dimensionID, Long versionID, int year, int period,
			String taskTypeCode, Long voucherTypeID) throws Throwable {

		// Unlike getManualTask, this ignores the version and the current year-period. It takes the
		// row with the largest StartFiscalYearPeriod among the group's tasks for the voucher type,
		// even one starting after the current period. taskTypeCode appears only in the G0207
		// message.
		Long taskID = 0L;
		// 取当前年期间有效的任务组分配
		EBC_AssignTaskGroupToDim firstTaskGroupDim = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID,
				versionID, year, period);

		if (firstTaskGroupDim == null) {
			MessageFacade.throwException("G0202", new Object[] { year * 1000 + period });
		}

		EBC_TaskGroup taskGroup = null;
		List<EBC_TaskGroup_AssignTask> assignTaskList = null;

		if (taskGroupCategory == 0) {
			if (firstTaskGroupDim.getDataTaskGroupID() <= 0) {
				MessageFacade.throwException("G0202");
			}
			assignTaskList = EBC_TaskGroup_AssignTask.loader(getMidContext())
					.SOID(firstTaskGroupDim.getDataTaskGroupID()).loadList();

			taskGroup = EBC_TaskGroup.load(getMidContext(), firstTaskGroupDim.getDataTaskGroupID());
		} else {
			if (firstTaskGroupDim.getConsTaskGroupID() <= 0) {
				MessageFacade.throwException("G0202");
			}
			taskGroup = EBC_TaskGroup.load(getMidContext(), firstTaskGroupDim.getConsTaskGroupID());
			assignTaskList = EBC_TaskGroup_AssignTask.loader(getMidContext())
					.SOID(firstTaskGroupDim.getConsTaskGroupID()).loadList();
		}

		boolean hasTask = false;
		if (!CollectionUtils.isEmpty(assignTaskList)) {
			Set<Long> taskIDs = new HashSet<Long>();
			for (EBC_TaskGroup_AssignTask assignTask : assignTaskList) {
				taskIDs.add(assignTask.getTaskID());
			}

			EBC_ManuallyVoucherType manuallyVoucherType = EBC_ManuallyVoucherType.loader(getMidContext())
					.SOID(TypeConvertor.toLongArray(taskIDs.toArray())).VoucherTypeID(voucherTypeID)
				    .orderBy("StartFiscalYearPeriod").desc()
				    .loadFirst();
			// No matching row raises BC_TASK009 before the task is loaded.
			if(manuallyVoucherType == null){
				MessageFacade.throwException("BC_TASK009");
			}
			
			EBC_Task task = EBC_Task.load(getMidContext(), manuallyVoucherType.getSOID());
			if (task != null) {
				taskID = task.getOID();
				hasTask = true;
			}
		}

		if (!hasTask) {
			MessageFacade.throwException("G0207", new Object[] { taskTypeCode, taskGroup.getUseCode() });
		}

		return taskID;
	}
	
	//检查合并组织是否已经期末结转
	public boolean checkConsOrgIsClosed(int taskGroupCategory, Long dimensionID, Long versionID, Long accountChartID,
			Long consOrgID, int consYear, int consPeriod) throws Throwable {
		// 判断组织已经期末结转
		int periodstatus = BCCommonFormula.getPeriodStatus(this, taskGroupCategory, consOrgID, dimensionID, versionID,
				accountChartID, consYear, consPeriod);
		// Any period status other than 0, such as 1, counts as closed.
		if (periodstatus == 0){
			return false; //0 没有结转
		}
		return true;
	}
	
	//刷新整体的状态
	public void updateTaskOverallStatus() throws Throwable {
		// Every key comes from the current operator's user setting; without one, nothing is
		// refreshed.
		EBC_UserSetting usersetting = EBC_UserSetting.loader(getMidContext()).OperatorID(this.getUserID()).load();
		if (usersetting == null) {
			return;
		}

		Long dimensionID = usersetting.getDimensionID();
		Long versionID = usersetting.getVersionID();
		int year = usersetting.getFiscalYear();
		int period = usersetting.getFiscalPeriod();
		Long accountChartID = usersetting.getAccountChartID();
		int fiscalYearPeriod = year * 1000 + period;

		// 取当前年期间有效的任务组分配，不存在则不处理
		EBC_AssignTaskGroupToDim assigntaskgroup = BCCommonFormula.getEffectiveAssignTaskGroupToDim(this, dimensionID,
				versionID, year, period, false);
		// No assignment in effect for the period, or no hierarchy for the dimension below, ends
		// the refresh quietly.
		if (assigntaskgroup == null) {
			return;
		}
		// 维度下不存在合并层次时不处理
		List<EBC_ConsHierarchy> consHierarchyList = EBC_ConsHierarchy.loader(getMidContext()).DimensionID(dimensionID)
				.loadList();
		if (CollectionUtils.isEmpty(consHierarchyList)) {
			return;
		}

		boolean isComplete = true;
		// 取数据收集下所有的任务
		ArrayList<Long> allDatataskIDs = BCCommonFormula.getAssignTask(this, 0, assigntaskgroup.getDataTaskGroupID(),
				dimensionID, versionID, accountChartID, year, period);
		// 取合并下所有的任务
		ArrayList<Long> allConstaskIDs = BCCommonFormula.getAssignTask(this, 1, assigntaskgroup.getConsTaskGroupID(),
				dimensionID, versionID, accountChartID, year, period);

		// 得到所有的组织，将顶层合并组以及其下级组织加入集合进行处理
		ArrayList<Long> allOrgIDList  = new ArrayList<Long>();
		for (EBC_ConsHierarchy consHierarchy : consHierarchyList) {
			// A hierarchy counts only when one of its year-period rows covers the current period,
			// with both ends inclusive.
			EBC_ConsHierarchyYearPeriod yearPeriod = EBC_ConsHierarchyYearPeriod.loader(getMidContext())
					.SOID(consHierarchy.getOID()).StartFiscalYearPeriod("<=", fiscalYearPeriod)
					.EndFiscalYearPeriod(">=", fiscalYearPeriod).load();
			if (yearPeriod == null) {
				continue;
			}
			
			// 没有顶层合并组时跳过
			Long topConsGroupID = yearPeriod.getTopConsGroupID();
			if (topConsGroupID <= 0) {
				continue;
			}
			
			// contains on the list keeps organisations unique across hierarchies that share
			// groups, in first-seen order.
			if(!allOrgIDList.contains(topConsGroupID)){
				allOrgIDList.add(topConsGroupID);
			}			
			ArrayList<Long> allsonorgs = BCCommonFormula.getAllSons(this, dimensionID, versionID, fiscalYearPeriod, topConsGroupID, false);
			if (!CollectionUtils.isEmpty(allsonorgs)) {
				for(int i=0;i<allsonorgs.size();i++){
					if(!allOrgIDList.contains(allsonorgs.get(i))){
						allOrgIDList.add(allsonorgs.get(i));
					}
				}
			}
		}

		if(!CollectionUtils.isEmpty(allOrgIDList)){
			// Category 0 is passed so the data-collection statuses are recomputed first and the
			// consolidation statuses are then derived from them.
			updateTaskOverallStatus(this, isComplete, 0, dimensionID, versionID, accountChartID, year,
				period, allOrgIDList, allDatataskIDs, allConstaskIDs);
		}
	}

	//是否启用活动状态管理
	public boolean getIsActStatusManage() throws Throwable {
		// A missing global setting raises BC_TASK010; only a flag value of 1 returns true.
		EBC_GlobalSetting globalsetting = EBC_GlobalSetting.loader(getMidContext()).ClientID(getMidContext().getClientID())
				.load();

		if (globalsetting == null) {
			MessageFacade.throwException("BC_TASK010");
		}
		
		if (globalsetting.getIsActStatusManage() == 1) {
			return true;
		}
		
		return false;
	}
	
	// 取排在当前任务之前的任务作为前置任务的过滤条件
	public SqlString getPreTaskIDConditionSql(Long taskID) throws Throwable {
		// Builds "SOID in (...)" from the task IDs of the assignment rows that come before taskID
		// by Sequence, added as parameters. Example: tasks A, B, C with taskID C gives parameters
		// A and B. If taskID is first the result is "SOID in (NULL )", and if it is absent every
		// task is included. An empty table returns an empty SqlString.
		SqlString preTaskIDFilterSql = new SqlString();
		DataTable dataTable = getDocument().getDataTable("EBC_TaskGroup_AssignTask");
		if (dataTable.isEmpty()) {
			return preTaskIDFilterSql;
		}

		// The ascending sort by Sequence is what defines "before" for the scan.
		dataTable.setSort("Sequence", true);
		dataTable.sort();
		
		preTaskIDFilterSql.append("SOID in (");
		dataTable.beforeFirst();

		// Despite its name, the flag is true only while nothing has been appended. Every ID after
		// the first is preceded by a comma.
		boolean isNeedComma = true;
		while (dataTable.next()) {
			Long preTaskID = dataTable.getLong("TaskID");
			if (preTaskID.equals(taskID)) {
				break;
			}

			if (!isNeedComma) {
				preTaskIDFilterSql.append(",");
				isNeedComma = false;
			} else {
				isNeedComma = false;
			}
			preTaskIDFilterSql.appendPara(preTaskID);
		}

		// With nothing appended, NULL keeps the IN list valid while matching no row.
		if (isNeedComma) {
			preTaskIDFilterSql.append("NULL");
		}
		preTaskIDFilterSql.append(" )");
		return preTaskIDFilterSql;
	}
	
	//设置任务是里程碑任务的默认值
	public int getMileStoneDefault(Long taskID) throws Throwable {
		// Loaded by SOID. Types 02 and 04 give 1; a missing task or task type gives 0.
		int isMileStone = 0;
		EBC_Task task = EBC_Task.loader(getMidContext()).SOID(taskID).load();
		
		if(task != null) {
			EBC_TaskType taskType = task.getTaskType();
			if(taskType != null) { 
				String code = taskType.getCode();
				if("02".equals(code) || "04".equals(code)) {
					isMileStone = 1;
				}
			}
		}
		return isMileStone;
	}
}
