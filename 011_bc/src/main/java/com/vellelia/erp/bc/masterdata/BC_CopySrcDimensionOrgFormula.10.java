package com.vellelia.erp.bc.masterdata;
import com.vellelia.erp.billentity.BC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_Task;
import com.vellelia.erp.billentity.BC_TaskGroup;
import com.vellelia.erp.billentity.EBC_AssignTaskGroupToDim;
import com.vellelia.erp.billentity.EBC_TaskGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies tasks and task groups from a source dimension to a target dimension according to the copy
 * mode in IsDeleteAll. It also records each action as a result detail line.
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {

	/**
	 * Result action codes passed to setCopySrcDimensionOrgRstDtl. They are separate from the
	 * IsDeleteAll mode values, which use the same digits with different meanings.
	 */
	private static String deleteSort = "1"; // 删除
	private static String coverSort = "2"; // 覆盖
	private static String noChangeSort = "3"; // 不变
	private static String newSort = "4"; // 新增
	
	/**
	 * Object-kind codes for the result detail. They tell task groups and tasks apart.
	 */
	private static String TaskGroupSort = "8"; // 任务组
	private static String TaskSort = "9"; // 任务

	// 按复制方式（删除、删除后新增、覆盖、不动）处理任务和任务组，并记录处理结果
	private BC_CopySrcDimensionOrgRst disposeTaskGroupAndTask(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {

		// 源维度任务组数据
		List<EBC_TaskGroup> srcTaskGroups = getTaskGroups(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getSrcDimensionID());

		// 目标维度任务组数据
		List<EBC_TaskGroup> targetTaskGroups = getTaskGroups(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getTargetDimensionID());

		// 记录源任务ID到新任务ID的关系，供任务组分配任务时替换
		Map<Long, Long> oldAndNewTaskIDs = new HashMap<Long, Long>();
		// 获取从哪个任务组到哪个任务组分配的任务 -- 这层关系只在源维度中取，目标维度产生出来的新的任务会替换之前的任务
		if (copySrcDimensionOrg.getIsCopyTask() == 1 && srcTaskGroups != null && srcTaskGroups.size() > 0) {
			// 源维度下的任务组id用,隔开，传到sql中
			String taskGroupIDs = "";
			for (EBC_TaskGroup srcTaskGroup : srcTaskGroups) {
				// A leading comma is added before each ID and the first one is cut off below. For
				// example, OIDs 101 and 102 give ",101,102", which becomes "101,102".
				taskGroupIDs += "," + srcTaskGroup.getOID();
			}
			if (!ERPStringUtil.isBlankOrNull((taskGroupIDs))) {
				// 截取掉最前面的逗号
				taskGroupIDs = taskGroupIDs.substring(1, taskGroupIDs.length());
				// The IDs are bound as SQL parameters through genMultiParameters, not concatenated
				// into the statement.
				SqlString queryAssignTask = new SqlString();
				queryAssignTask.append("SELECT * FROM EBC_TaskGroup_AssignTask WHERE SOID IN (")
						.append(SqlStringUtil.genMultiParameters(taskGroupIDs)).append(")");

				DataTable assignTaskData = getResultSet(queryAssignTask);
				// 记录任务组分配的任务，新任务ID先置0
				for (int i = 0; i < assignTaskData.size(); i++) {
					// A task assigned to several groups gets a single entry. Its new ID stays 0
					// until the task is actually created or updated in the target.
					if (!oldAndNewTaskIDs.containsKey(assignTaskData.getLong(i, "TaskID"))) {
						oldAndNewTaskIDs.put(assignTaskData.getLong(i, "TaskID"), 0L);
					}
				}
			}

		}

		// 获取源维度下的任务
		DataTable srcTaskData = getTask(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getSrcDimensionID(), taskTypeIDs);
		// 获取目标维度下符合条件的任务
		DataTable targetTaskData = getTask(copySrcDimensionOrg.getFromTaskGroupID(),
				copySrcDimensionOrg.getFromTaskGroupCode(), copySrcDimensionOrg.getToTaskGroupID(),
				copySrcDimensionOrg.getToTaskGroupCode(), copySrcDimensionOrg.getTargetDimensionID(), taskTypeIDs);

		// 用于记录已经处理得到的源任务ID
		List<Long> alreadyDisposeTaskID = new ArrayList<Long>();
		// 保存目标维度任务Code和id
		Map<String, Long> targetUseCodeAndID = new HashMap<String, Long>();

		// 首先删除目标维度下的任务
		if (targetTaskData != null && targetTaskData.size() > 0
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {

			// The UseCode is recorded even if the delete below fails. The matching source task is
			// then still created as new.
			for (int i = 0; i < targetTaskData.size(); i++) {
				targetUseCodeAndID.put(targetTaskData.getString(i, "UseCode"), targetTaskData.getLong(i, "OID"));
				String message = "";
				// A failure is stored as the row's message and the loop moves on. An empty message
				// means the step succeeded or was only simulated in test mode.
				try {
					if (!isTest) {

						BC_Task task = BC_Task.load(this.getMidContext(), targetTaskData.getLong(i, "OID"));
						task.setEnable(-1);
						this.delete(task);
					}

				} catch (Exception e) {
					message = e.toString();
				}
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, TaskSort,
						"任务 " + targetTaskData.getString(i, "UseCode"), message);
			}

		}
		// 下面开始操作源维度下的任务
		if (srcTaskData != null && srcTaskData.size() > 0) {
			for (int i = 0; i < srcTaskData.size(); i++) {
				String message = "";
				// targetUseCodeAndID is only filled in the delete-all block. In mode "1", a source
				// task whose UseCode matched a deleted target task falls through to the final else
				// and is created new.
				if (targetUseCodeAndID.containsKey(srcTaskData.getString(i, "UseCode"))) {

					// Both sides go through TypeConvertor.toInteger, so a mode stored as a number
					// or as a string compares equal.
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						// 如果目标维度和源维度 标识码相同，参数是删除后新增，那么先删除
						try {
							if (!isTest) {
								BC_Task targetTask = BC_Task.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskData.getString(i, "UseCode")));
								targetTask.setEnable(-1);
								this.delete(targetTask);
								// 删除完之后新建
								BC_Task newTask = (BC_Task) this.newBillEntity(BC_Task.class);
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									// Only tasks that a source group assigns are keys in this map.
									// Tasks that no group assigns get no ID mapping.
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							// This is only reached when the saves before it did not throw. A
							// failed task stays unprocessed and gets another attempt in the
							// assigned-task pass below. In test mode the task is still marked as
							// processed.
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						// 有就覆盖更新，没有就新增
						// 标记是否新增
						boolean isNew = false;
						try {
							if (!isTest) {
								// The existing target task is updated in place. A new one is
								// created only if the load returns null.
								BC_Task newTask = BC_Task.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskData.getString(i, "UseCode")));
								// 没有新建
								if (newTask == null) {
									newTask = (BC_Task) this.newBillEntity(BC_Task.class);
									isNew = true;
								}
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();
						}
						// In test mode nothing is loaded, so isNew stays false and the entry is
						// reported as a cover.
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
						} else {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
						}
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// 不处理
						if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
							alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskSort, "任务 " + srcTaskData.getString(i, "UseCode"), message);
					} else {
						// 其他方式直接新增
						try {
							if (!isTest) {

								BC_Task newTask = (BC_Task) this.newBillEntity(BC_Task.class);
								BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
								setNewTask(newTask, srcTask, copySrcDimensionOrg);
								this.save(newTask);
								// 替换一下对应的任务id
								if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
									oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
								}
							}
							if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
								alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
							}
						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, TaskSort,
								"任务 " + srcTaskData.getString(i, "UseCode"), message);

					}

				} else {
					// 目标维度不存在，源维度下有
					// 新增，那新建即可
					try {
						if (!isTest) {

							BC_Task newTask = (BC_Task) this.newBillEntity(BC_Task.class);
							BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskData.getLong(i, "OID"));
							setNewTask(newTask, srcTask, copySrcDimensionOrg);
							this.save(newTask);
							// 替换一下对应的任务id
							if (oldAndNewTaskIDs.containsKey(srcTaskData.getLong(i, "OID"))) {
								oldAndNewTaskIDs.replace(srcTaskData.getLong(i, "OID"), newTask.getOID());
							}
						}
						if (!alreadyDisposeTaskID.contains(srcTaskData.getLong(i, "OID"))) {
							alreadyDisposeTaskID.add(srcTaskData.getLong(i, "OID"));
						}
					} catch (Exception e) {
						message = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, TaskSort,
							"任务 " + srcTaskData.getString(i, "UseCode"), message);
				}
			}

		}

		// 这里开始操作下，oldAndNewTaskIDs里面有，alreadyDisposeTaskID里面没有的（被任务组分配但尚未处理的源任务）
		if (copySrcDimensionOrg.getIsCopyTask() == 1 && oldAndNewTaskIDs.size() > 0) {
			for (Long srcTaskID : oldAndNewTaskIDs.keySet()) {
				// A value of 0 or less means no new target ID has been stored for this source task
				// yet. Together with the processed-list check, this picks out tasks assigned to a
				// source group that the filtered task query did not return. It also picks out
				// tasks whose save failed in the loop above.
				if (oldAndNewTaskIDs.get(srcTaskID) <= 0 && !alreadyDisposeTaskID.contains(srcTaskID)) {
					boolean isNew = false;
					boolean isDelete = false;
					boolean isCover = false;
					String message = "";
					BC_Task srcTask = BC_Task.load(this.getMidContext(), srcTaskID);
					// 获取目标维度下是否存在这种任务，不存在那要新增
					BC_Task targetTask = BC_Task.loader(this.getMidContext())
							.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).UseCode(srcTask.getUseCode())
							.load();
					// 删除和删除后新建
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))
							|| TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
									.equals(TypeConvertor.toInteger("1"))) {
						try {
							if (targetTask != null) {
								// 已存在，先删除，在新建
								if (!isTest) {
									targetTask.setEnable(-1);
									this.delete(targetTask);
									targetTask = (BC_Task) this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								// Both flags are set even in test mode, so a dry run reports the
								// delete and the new entry it would produce. If an exception
								// interrupts, neither is set and no entry is written.
								isDelete = true;
								isNew = true;

							} else {
								// 不存在，新增
								if (!isTest) {
									targetTask = (BC_Task) this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isNew = true;

							}
						} catch (Exception e) {
							message = e.toString();
						}
						if (isDelete) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						// 覆盖和不动
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						try {
							if (targetTask != null) {
								// 已存在，更新
								if (!isTest) {
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isCover = true;
							} else {
								// 不存在，新增
								if (!isTest) {
									targetTask = (BC_Task) this.newBillEntity(BC_Task.class);
									setNewTask(targetTask, srcTask, copySrcDimensionOrg);
									this.save(targetTask);
									// 替换一下对应的任务id
									oldAndNewTaskIDs.replace(srcTask.getOID(), targetTask.getOID());
								}
								isNew = true;
							}
						} catch (Exception e) {
							message = e.toString();

						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}
						if (isCover) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskSort, "任务 " + srcTask.getUseCode(), message);
						}

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// A "no change" entry is recorded even when the target dimension has no
						// task with this UseCode.
						message = "被任务组使用却不更改";
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskSort, "任务 " + srcTask.getUseCode(), message);
					}

				}

			}
		}

		// 下面开始操作任务组，任务已经替换成了对应新的关联，任务组都是有标识码的，那就按标识码操作
		// 保存源任务组ID到对应新的目标任务组ID的关系
		Map<Long, Long> srcTaskGroupIDToTargetTaskGroupID = new HashMap<Long, Long>();
		// The map is reused for task groups. Task UseCodes must not be matched against group
		// UseCodes.
		targetUseCodeAndID.clear();
		// 首先删除目标维度下的任务组
		if (targetTaskGroups != null && targetTaskGroups.size() > 0
				&& TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {
			for (EBC_TaskGroup targetTaskGroup : targetTaskGroups) {
				targetUseCodeAndID.put(targetTaskGroup.getUseCode(), targetTaskGroup.getOID());
				String message = "";
				try {
					if (!isTest) {
						BC_TaskGroup taskGroup = BC_TaskGroup.load(this.getMidContext(), targetTaskGroup.getOID());
						taskGroup.setEnable(-1);
						this.delete(taskGroup);
					}
				} catch (Exception e) {
					message = e.toString();
				}
				copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort, TaskGroupSort,
						"任务组 " + targetTaskGroup.getUseCode(), message);
			}

		}
		// 下面开始操作源维度下的任务组
		// 还需要记录 任务组 和上面任务的关联关系，先保存起来
		if (srcTaskGroups != null && srcTaskGroups.size() > 0) {
			for (EBC_TaskGroup srcTaskGroup : srcTaskGroups) {
				String message = "";
				if (targetUseCodeAndID.containsKey(srcTaskGroup.getUseCode())) {

					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						// 如果目标维度任务组和源维度任务组 标识码相同，参数是删除后新增，那么先删除
						try {
							if (!isTest) {
								BC_TaskGroup targetTaskGroup = BC_TaskGroup.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskGroup.getUseCode()));
								targetTaskGroup.setEnable(-1);
								this.delete(targetTaskGroup);

								// 删除完之后新建
								BC_TaskGroup newTaskGroup = (BC_TaskGroup) this.newBillEntity(BC_TaskGroup.class);
								newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
										oldAndNewTaskIDs);
								// This records source group to target group IDs for rebuilding the
								// dimension assignment at the end. In mode "4" and in test mode no
								// entry is added, so lookups for those groups return null.
								srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
								this.save(newTaskGroup);
							}

						} catch (Exception e) {
							message = e.toString();

						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);

					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						// 有就覆盖更新，没有就新增
						// 标记是否新增
						boolean isNew = false;
						try {
							if (!isTest) {
								BC_TaskGroup newTaskGroup = BC_TaskGroup.load(this.getMidContext(),
										targetUseCodeAndID.get(srcTaskGroup.getUseCode()));
								// 没有新建
								if (newTaskGroup == null) {
									newTaskGroup = (BC_TaskGroup) this.newBillEntity(BC_TaskGroup.class);
									isNew = true;
								}
								newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
										oldAndNewTaskIDs);
								srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
								this.save(newTaskGroup);
							}
						} catch (Exception e) {
							message = e.toString();
						}
						if (isNew) {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
									TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
						} else {
							copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
									TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
						}
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						// 不处理
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
					}

				} else {
					// 目标维度不存在
					// 新增，那新建即可
					try {
						if (!isTest) {

							BC_TaskGroup newTaskGroup = (BC_TaskGroup) this.newBillEntity(BC_TaskGroup.class);
							newTaskGroup = setNewTaskGroup(newTaskGroup, srcTaskGroup, copySrcDimensionOrg,
									oldAndNewTaskIDs);
							srcTaskGroupIDToTargetTaskGroupID.put(srcTaskGroup.getOID(), newTaskGroup.getOID());
							this.save(newTaskGroup);

						}
					} catch (Exception e) {
						message = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort,
							TaskGroupSort, "任务组 " + srcTaskGroup.getUseCode(), message);
				}
			}

		}
		// 任务组处理完成之后，按源维度重建目标维度的任务组分配
		if (!isTest) {
			// This rebuild runs in every copy mode. All target assignments are removed, then
			// recreated from the source dimension's assignments.
			List<EBC_AssignTaskGroupToDim> targetAssignTaskGroupToDims = EBC_AssignTaskGroupToDim
					.loader(this.getMidContext()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
			// The loaded list is only used to test whether anything exists to delete.
			if (targetAssignTaskGroupToDims != null && targetAssignTaskGroupToDims.size() > 0) {
				EBC_AssignTaskGroupToDim.loader(this.getMidContext())
						.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).delete();

			}
			List<EBC_AssignTaskGroupToDim> srcAssignTaskGroupToDims = EBC_AssignTaskGroupToDim
					.loader(this.getMidContext()).DimensionID(copySrcDimensionOrg.getSrcDimensionID()).loadList();
			if (srcAssignTaskGroupToDims != null && srcAssignTaskGroupToDims.size() > 0) {
				for (EBC_AssignTaskGroupToDim srcAssignTaskGroupToDim : srcAssignTaskGroupToDims) {
					BC_AssignTaskGroupToDim newBC_AssignTaskGroupToDim = (BC_AssignTaskGroupToDim) this
							.newBillEntity(BC_AssignTaskGroupToDim.class);
					newBC_AssignTaskGroupToDim.setNotRunValueChanged();
					EBC_AssignTaskGroupToDim newEBC_AssignTaskGroupToDim = newBC_AssignTaskGroupToDim
							.newEBC_AssignTaskGroupToDim();
					newEBC_AssignTaskGroupToDim.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
					newEBC_AssignTaskGroupToDim.setVersionID(copySrcDimensionOrg.getTargetDimensionID());
					newEBC_AssignTaskGroupToDim.setVersionID(srcAssignTaskGroupToDim.getVersionID());
					newEBC_AssignTaskGroupToDim.setStartFiscalYear(srcAssignTaskGroupToDim.getStartFiscalYear());
					newEBC_AssignTaskGroupToDim.setStartFiscalPeriod(srcAssignTaskGroupToDim.getStartFiscalPeriod());
					newEBC_AssignTaskGroupToDim.setPeriodCategoryID(srcAssignTaskGroupToDim.getPeriodCategoryID());
					// Group IDs are mapped through srcTaskGroupIDToTargetTaskGroupID. A source
					// group with no mapped target group yields null here.
					newEBC_AssignTaskGroupToDim
							.setDataTaskGroupID(srcTaskGroupIDToTargetTaskGroupID.get(srcAssignTaskGroupToDim.getDataTaskGroupID()));
					newEBC_AssignTaskGroupToDim
							.setConsTaskGroupID(srcTaskGroupIDToTargetTaskGroupID.get(srcAssignTaskGroupToDim.getConsTaskGroupID()));
					newEBC_AssignTaskGroupToDim
							.setStartFiscalYearPeriod(srcAssignTaskGroupToDim.getStartFiscalYearPeriod());
					this.save(newBC_AssignTaskGroupToDim);

				}
			}
		}
		
		// The same result object is returned, with one detail line added for every task and task
		// group handled.
		return copySrcDimensionOrgRst;
	}

}
