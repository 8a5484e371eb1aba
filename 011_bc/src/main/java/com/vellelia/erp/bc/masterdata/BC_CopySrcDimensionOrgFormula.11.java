package com.vellelia.erp.bc.masterdata;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_Task;
import com.vellelia.erp.billentity.BC_TaskGroup;
import com.vellelia.erp.billentity.EBC_IUInventVoucherType;
import com.vellelia.erp.billentity.EBC_ManuallyVoucherType;
import com.vellelia.erp.billentity.EBC_OffsetUnitsMethod;
import com.vellelia.erp.billentity.EBC_OffsetUnitsVoucherType;
import com.vellelia.erp.billentity.EBC_ReclassifyMethod;
import com.vellelia.erp.billentity.EBC_ReclassifyVoucherType;
import com.vellelia.erp.billentity.EBC_TaskAssignAct;
import com.vellelia.erp.billentity.EBC_TaskGroup;
import com.vellelia.erp.billentity.EBC_TaskGroup_AssignTask;
import com.vellelia.erp.billentity.EBC_VoucherType;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yigo.struct.datatable.DataTable;
import java.util.List;
import java.util.Map;

/**
 * Helpers that build a task group and its tasks for a target dimension, copying the source settings
 * and remapping voucher types, methods and task IDs to the target dimension.
 */
public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
	/**
	 * Builds the target task group from the source group. When task copying is on, every task the
	 * source group assigns must already have an entry in oldAndNewTaskIDs, so tasks have to be
	 * copied before their groups.
	 */
	private BC_TaskGroup setNewTaskGroup(BC_TaskGroup newTaskGroup,EBC_TaskGroup srcTaskGroup,BC_CopySrcDimensionOrg copySrcDimensionOrg,Map<Long,Long> oldAndNewTaskIDs) throws Throwable{
		// Loads the full source group by OID so that its assign-task rows are available.
		BC_TaskGroup srcBC_TaskGroup = BC_TaskGroup.load(this.getMidContext(), srcTaskGroup.getOID());
		// The code is the target dimension code joined to the source use code by an underscore.
		// For example, target code "D2" and use code "TG01" give "D2_TG01". The use code itself is
		// kept unchanged.
		newTaskGroup.setCode(new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())).append("_").append(srcBC_TaskGroup.getUseCode()).toString());
		newTaskGroup.setName(srcBC_TaskGroup.getName());
		newTaskGroup.setUseCode(srcBC_TaskGroup.getUseCode());
		newTaskGroup.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newTaskGroup.setClientID(this.getClientID());
		// Any assign-task rows already on the target group are removed first, so a repeated copy
		// does not keep stale or duplicate assignments.
		List<EBC_TaskGroup_AssignTask> targetTaskGroup_AssignTasks = newTaskGroup.ebc_taskGroup_AssignTasks();
		DataTable dtAssignTask = newTaskGroup.getDataTable("EBC_TaskGroup_AssignTask");	
		if (targetTaskGroup_AssignTasks.size() > 0) {
			for (EBC_TaskGroup_AssignTask targetTaskGroup_AssignTask : targetTaskGroup_AssignTasks) {
				newTaskGroup.deleteEBC_TaskGroup_AssignTask(targetTaskGroup_AssignTask);
			}
		}
		// When IsCopyTask is not 1, the group is saved with no assigned tasks at all.
		if(copySrcDimensionOrg.getIsCopyTask() == 1){
			List<EBC_TaskGroup_AssignTask> srcTaskGroup_AssignTasks = srcBC_TaskGroup.ebc_taskGroup_AssignTasks();
			int curRow = 0;
			for (EBC_TaskGroup_AssignTask srcTaskGroup_AssignTask : srcTaskGroup_AssignTasks) {
				// The row is appended before the task ID is checked. A failing check throws, which
				// aborts the whole copy.
				curRow = newTaskGroup.document.appendDetail("EBC_TaskGroup_AssignTask", false);
				// the assigned task must have been copied to the target dimension already
				if(oldAndNewTaskIDs.containsKey(srcTaskGroup_AssignTask.getTaskID()) && srcTaskGroup_AssignTask.getTaskID() > 0){
					// Stores the new task's ID, not the source ID, so the assignment points at the
					// copy in the target dimension.
					dtAssignTask.setObject(curRow, "TaskID", oldAndNewTaskIDs.get(srcTaskGroup_AssignTask.getTaskID()));
				}else {
					MessageFacade.throwException("BC_TASK012", new Object[]{});
				}
				dtAssignTask.setObject(curRow, "IsAutoBlock", srcTaskGroup_AssignTask.getIsAutoBlock());
				dtAssignTask.setObject(curRow, "IsMileStone", srcTaskGroup_AssignTask.getIsMileStone());
				dtAssignTask.setObject(curRow, "Postion", srcTaskGroup_AssignTask.getPostion());
				dtAssignTask.setObject(curRow, "IsLastTask", srcTaskGroup_AssignTask.getIsLastTask());
				dtAssignTask.setObject(curRow, "SelectField", srcTaskGroup_AssignTask.getSelectField());
			}
		}
		// Writes the filled detail table back onto the group.
		newTaskGroup.setDataTable("EBC_TaskGroup_AssignTask", dtAssignTask);
		return newTaskGroup;
	}
	
	
	/**
	 * Copies a task into the target dimension. The code uses the same "targetCode_useCode" pattern
	 * as task groups. Each voucher-type, method and activity row is appended as a new row on
	 * newTask, so the rows are added to any that newTask already holds.
	 */
	private BC_Task setNewTask(BC_Task newTask , BC_Task srcTask, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable{
		newTask.setCode(new StringBuilder(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode())).append("_").append(srcTask.getUseCode()).toString());
		newTask.setName(srcTask.getName());
		newTask.setUseCode(srcTask.getUseCode());
		newTask.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		newTask.setTaskTypeID(srcTask.getTaskTypeID());
		List<EBC_ManuallyVoucherType> ebc_ManuallyVoucherTypes = srcTask.ebc_manuallyVoucherTypes();
		for (EBC_ManuallyVoucherType ebc_ManuallyVoucherType : ebc_ManuallyVoucherTypes) {
			EBC_ManuallyVoucherType newEBC_ManuallyVoucherType = newTask.newEBC_ManuallyVoucherType();
			newEBC_ManuallyVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_ManuallyVoucherType.setVersionID(ebc_ManuallyVoucherType.getVersionID());
			newEBC_ManuallyVoucherType.setStartFiscalYear(ebc_ManuallyVoucherType.getStartFiscalYear());
			newEBC_ManuallyVoucherType.setStartFiscalPeriod(ebc_ManuallyVoucherType.getStartFiscalPeriod());
			// map the voucher type to the one with the same use code in the target dimension
			if(ebc_ManuallyVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_ManuallyVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_ManuallyVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_ManuallyVoucherType.setStartFiscalYearPeriod(ebc_ManuallyVoucherType.getStartFiscalYearPeriod());
		}
		
		List<EBC_ReclassifyVoucherType> ebc_ReclassifyVoucherTypes = srcTask.ebc_reclassifyVoucherTypes();
		for (EBC_ReclassifyVoucherType ebc_ReclassifyVoucherType : ebc_ReclassifyVoucherTypes) {
			EBC_ReclassifyVoucherType newEBC_ReclassifyVoucherType = newTask.newEBC_ReclassifyVoucherType();
			newEBC_ReclassifyVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			// The method is matched by use code within the target dimension. If the source ID is
			// not positive, or no match exists, the target row's method ID is left unset.
			if(ebc_ReclassifyVoucherType.getReclassifyMethodID() > 0){
				EBC_ReclassifyMethod srcMethod = EBC_ReclassifyMethod.load(this.getMidContext(),ebc_ReclassifyVoucherType.getReclassifyMethodID());
				EBC_ReclassifyMethod targetMethod = EBC_ReclassifyMethod.loader(this.getMidContext()).UseCode(srcMethod.getUseCode()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetMethod != null){
					newEBC_ReclassifyVoucherType.setReclassifyMethodID(targetMethod.getOID());
				}
			}
			newEBC_ReclassifyVoucherType.setVersionID(ebc_ReclassifyVoucherType.getVersionID());
			// Voucher types are matched the same way. When there is no match, the voucher type is
			// left unset rather than carrying over the source ID.
			if(ebc_ReclassifyVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_ReclassifyVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_ReclassifyVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_ReclassifyVoucherType.setStartFiscalPeriod(ebc_ReclassifyVoucherType.getStartFiscalPeriod());
			newEBC_ReclassifyVoucherType.setStartFiscalYear(ebc_ReclassifyVoucherType.getStartFiscalYear());
		}
		
		List<EBC_OffsetUnitsVoucherType> ebc_OffsetUnitsVoucherTypes = srcTask.ebc_offsetUnitsVoucherTypes();
		for (EBC_OffsetUnitsVoucherType ebc_OffsetUnitsVoucherType : ebc_OffsetUnitsVoucherTypes) {
			EBC_OffsetUnitsVoucherType newEBC_OffsetUnitsVoucherType = newTask.newEBC_OffsetUnitsVoucherType();
			newEBC_OffsetUnitsVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_OffsetUnitsVoucherType.setValidStartFiscalYear(ebc_OffsetUnitsVoucherType.getValidStartFiscalYear());
			newEBC_OffsetUnitsVoucherType.setStartFiscalPeriod(ebc_OffsetUnitsVoucherType.getStartFiscalPeriod());
			// Offset-units methods follow the same use-code lookup. An unmatched method leaves the
			// field unset.
			if(ebc_OffsetUnitsVoucherType.getOffsetUnitsMethodID() > 0){
				EBC_OffsetUnitsMethod srcMethod = EBC_OffsetUnitsMethod.load(this.getMidContext(),ebc_OffsetUnitsVoucherType.getOffsetUnitsMethodID());
				EBC_OffsetUnitsMethod targetMethod = EBC_OffsetUnitsMethod.loader(this.getMidContext()).UseCode(srcMethod.getUseCode()).DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetMethod != null){
					newEBC_OffsetUnitsVoucherType.setOffsetUnitsMethodID(targetMethod.getOID());
				}
			}
			if(ebc_OffsetUnitsVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_OffsetUnitsVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_OffsetUnitsVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			newEBC_OffsetUnitsVoucherType.setVersionID(ebc_OffsetUnitsVoucherType.getVersionID());
		}
				
		List<EBC_IUInventVoucherType> ebc_IUInventVoucherTypes = srcTask.ebc_iUInventVoucherTypes();
		for (EBC_IUInventVoucherType ebc_IUInventVoucherType : ebc_IUInventVoucherTypes) {
			EBC_IUInventVoucherType newEBC_IUInventVoucherType = newTask.newEBC_IUInventVoucherType();
			newEBC_IUInventVoucherType.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
			newEBC_IUInventVoucherType.setStartFiscalYear(ebc_IUInventVoucherType.getStartFiscalYear());
			newEBC_IUInventVoucherType.setStartFiscalPeriod(ebc_IUInventVoucherType.getStartFiscalPeriod());
			if(ebc_IUInventVoucherType.getVoucherTypeID() > 0){
				EBC_VoucherType srcVoucherType = EBC_VoucherType.load(this.getMidContext(),ebc_IUInventVoucherType.getVoucherTypeID());
				EBC_VoucherType targetVoucherType = EBC_VoucherType.loader(this.getMidContext()).
						UseCode(srcVoucherType.getUseCode()).
						DimensionID(copySrcDimensionOrg.getTargetDimensionID()).load();
				if(targetVoucherType != null){
					newEBC_IUInventVoucherType.setVoucherTypeID(targetVoucherType.getOID());
				}
			}
			// The previous-period voucher type and exchange-rate indicator IDs are copied as they
			// are, without any lookup in the target dimension.
			newEBC_IUInventVoucherType.setPrePeriodVoucherTypeID(ebc_IUInventVoucherType.getPrePeriodVoucherTypeID());
			newEBC_IUInventVoucherType.setExchRateIndictorID(ebc_IUInventVoucherType.getExchRateIndictorID());
			newEBC_IUInventVoucherType.setIsOffsetInventCU(ebc_IUInventVoucherType.getIsOffsetInventCU());
			newEBC_IUInventVoucherType.setStartFiscalYearPeriod(ebc_IUInventVoucherType.getStartFiscalYearPeriod());
		}
		
		List<EBC_TaskAssignAct> ebc_TaskAssignActs = srcTask.ebc_taskAssignActs();
		for (EBC_TaskAssignAct ebc_TaskAssignAct : ebc_TaskAssignActs) {
			EBC_TaskAssignAct newEBC_TaskAssignAct = newTask.newEBC_TaskAssignAct();
			// Only the activity and AccTech are carried over for each assigned activity.
			newEBC_TaskAssignAct.setCIActivityID(ebc_TaskAssignAct.getCIActivityID());
			newEBC_TaskAssignAct.setAccTech(ebc_TaskAssignAct.getAccTech());
		}
		return newTask;
	}
}
