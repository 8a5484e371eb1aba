/*
 * Creates a task-definition document from the selected row of a plan-formulation parent document
 * and gives it a generated code. addTask copies the row's fields, fills gaps from the project, and
 * calls genNextCodeByFix. That method takes prefix, suffix, step and digit width from the project
 * or the row's code. getMaxCodeNum then finds the highest number among codes in the form and
 * stored tasks of the same project and plan. genNewCode adds the step and zero-pads the result.
 * addTask makes the new document the context's current document, so later calls work on the task.
 */
package com.vellelia.erp.ps.function;

import com.vellelia.erp.billentity.EPS_PlanFormulationDtl;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_Task;
import com.vellelia.erp.billentity.PS_PlanFormulation;
import com.vellelia.erp.billentity.PS_TaskDefinition;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class PS_GenCodeFormula extends EntityContextAction{
	
	public PS_GenCodeFormula(RichDocumentContext _context) {
		super(_context);
	}

	// 根据状态(计划,指派)传送数据到任务定义
	public void addTask() throws Throwable {
		// 获得父单据
		PS_PlanFormulation planFormulation = PS_PlanFormulation.parseDocument(_context.getParentDocument());
		
		// 当前选择的计划WBS
		Long selectedWBSID = TypeConvertor.toLong(_context.getPara("SelectedWBSID"));

		// The detail row is selected by the WBS ID passed in the SelectedWBSID parameter.
		EPS_PlanFormulationDtl planFormulationDtl = planFormulation.eps_planFormulationDtl(selectedWBSID);// 选择当前响应的细列表行
		
		String useCode = planFormulationDtl.getUseCode();// 选中行的用户代码
		Long calendarID = planFormulationDtl.getCalendarID();// 选中行的工作日历
		Long planStartDate = planFormulationDtl.getPlanStartDate();// 选中行的计划开始日期
		Long projectID = planFormulationDtl.getProjectID();	// 选中行的项目
		Long obsID = planFormulationDtl.getOBSID(); // 选中行的责任中心类型
		Long employeeID = planFormulationDtl.getEmployeeID();// 选中行的资源
		Long projectPlanID = planFormulationDtl.getProjectPlanID(); // 选中行的项目计划/模板
		int planStatus = planFormulationDtl.getPlanStatus();// 选中行的计划状态

		DocumentRecordDirty taskDocument = _context.newDocument("PS_TaskDefinition", (Long) null);
		// The new document becomes current here, so getDocument-based calls after this see the
		// task, not the parent.
		_context.setDocument(taskDocument);// 将Document对象装配给Context

		// 设置任务定义单据中数据
		EPS_Task task = PS_TaskDefinition.parseDocument(taskDocument).eps_task();
		// The parent form's whole UseCode column is passed, so codes not yet saved are counted
		// when choosing the next number.
		task.setUseCode(genNextCodeByFix(planFormulation.valueListString("UseCode"), projectID, useCode, projectPlanID));
		
		EPS_Project epsProject = EPS_Project.loader(this.getMidContext()).OID(projectID).load();
		// The row's calendar is used when positive; otherwise the project's calendar is used.
		if(calendarID.compareTo(0L) > 0) {
			task.setCalendarID(calendarID);// 设置工作日历
		} else {
			task.setCalendarID(epsProject.getCalendarID());
		}

		if(planStartDate != null) {
			task.setPlanStartDate(planStartDate);// 设置计划开始日期
		}

		task.setProjectID(projectID);// 设置项目
		task.setPlanWBSID(selectedWBSID);// 设置计划WBS
		task.setOBSID(obsID);// 设置责任中心类型
		task.setEmployeeID(employeeID);// 设置资源
		task.setPlanStatus(planStatus);// 设置计划状态
		task.setProjectPlanID(projectPlanID);
		// A project value of 0 falls back to fixed defaults: task type 4 here, 5 planned duration
		// days, and completion-percentage type 1.
		if(epsProject.getTaskType() == 0) {
			task.setTaskType(4);// 设置任务类型为项目阶段中定义的计划任务类型
		}else {
			task.setTaskType(epsProject.getTaskType());
		}

		if(epsProject.getDefaultTaskDurationDays() == 0) {
			task.setPlanDurationDays(5);// 设置计划工期天数为默认值(5)
		}else {
			task.setPlanDurationDays(epsProject.getDefaultTaskDurationDays());
		}
		if(epsProject.getPCType() != 0) {
			task.setFinishPCTType(epsProject.getPCType());// 设置完成百分比类型
		}else {
			task.setFinishPCTType(1);
		}
		task.setNodeType(1);// 设置节点类型为任务
		task.setClientID(getMidContext().getClientID());// 设置集团标识
	}
	
	// 根据公式生成编码规则
	public String genNextCodeByFix(List<String> codeList, long projectID, String useCode, Long projectPlanID) throws Throwable {
		// A project ID of 0 yields no code.
		if(projectID == 0L) {
			return null;
		}
		
		int increment = 10;// 加数,默认10
		int digitNumber = 0;
		
		EPS_Project epsProject = EPS_Project.loader(getMidContext()).OID(projectID).load();// 获得项目
		String prefix = epsProject.getTaskCodePre();// 任务编码前缀
		String suffix = epsProject.getTaskCodeSuf();// 任务编码后缀
		digitNumber = epsProject.getDigitNumber();// 位数
		// The project supplies the code pattern, with defaults width 4, prefix "A" when empty, and
		// step 10 when the add quantity is 0.
		if(digitNumber == 0) {
			digitNumber = 4;
		}
		
		int addQuantity = epsProject.getAddQuantity();//任务编码加数
		if("".equals(prefix)) {
			prefix = "A";
		}
		if(addQuantity != 0){
			increment = addQuantity;
		}
		
		List<EPS_Task> taskList = EPS_Task.loader(_context).ProjectID(epsProject.getOID()).ProjectPlanID(projectPlanID).loadList();
		//如果产生的编码列表为空
		if ((codeList == null || codeList.size() == 0)&& (taskList == null || taskList.size() == 0)) {
			     
			//拼接字符串
			String tempString = TypeConvertor.toString(increment);//得到最初可用的任务编码加数
			String befored = "";
			for (int i = tempString.length(); i < digitNumber; i++) {
				befored += "0";
			}
			tempString= befored + tempString;
			return prefix + tempString + suffix;
			
		} else if(useCode==null||useCode.length()<1) {
			
		} else {
			// A row code that does not start with the project prefix sets the prefix to everything
			// before its last digit run. The split falls only at the final non-digit-to-digit
			// boundary; for example, "WB0030" gives "WB" and "X1Y20" gives "X1Y".
			if (!useCode.startsWith(prefix)) {
				String[] tempCutString = useCode.split("(?<=\\D)(?=\\d)(?!.*\\D\\d)");
				prefix = tempCutString[0];
			}
			if (suffix.length() == 0) {

			} else {
				// The suffix is replaced only when the project defines one and the row code does
				// not end with it. The leading letters and digits are stripped, so "A0030-B" gives
				// "-B".
				if (!useCode.endsWith(suffix)) {
					suffix = useCode.replaceAll("^[a-zA-Z]*\\d+", "");
				}
			}
		}
		
		// The next code is the highest existing number plus the step.
		int maxnum = getMaxCodeNum(codeList, prefix, suffix, epsProject.getOID(), projectPlanID);
		return genNewCode(prefix, maxnum, increment, suffix, digitNumber);
	}
	
	public int getMaxCodeNum(List<String> codeList, String prefix, String suffix, Long projectID, Long projectPlanID) throws Throwable {
		
		int maxCodeNum = 0;
		List<EPS_Task> taskList = EPS_Task.loader(getMidContext()).ProjectID(projectID).ProjectPlanID(projectPlanID).loadList();
		if (taskList != null && taskList.size() > 0) {
			for (int i = taskList.size() - 1; i >= 0; i--) {
			}
		}
		//遍历编码列表
		if(codeList != null && codeList.size() > 0){
			for (String tempcodeString : codeList) {
				tempcodeString = TypeConvertor.toString(tempcodeString);
				if (prefix == null) {
					prefix = "";
				}
				if (suffix == null) {
					suffix = "";
				}
				
				// Only codes matching both prefix and suffix count. The middle part, with leading
				// zeros removed, is parsed; for example, "A0030" with prefix "A" gives 30.
				if (tempcodeString != null && tempcodeString.startsWith(prefix) && tempcodeString.endsWith(suffix)) {
					int startIndex = prefix.length();
					int endIndex = tempcodeString.length() - suffix.length();
					String tempCode = tempcodeString.substring(startIndex, endIndex).replaceFirst("^0*", "");
					Integer tempCodeint = TypeConvertor.toInteger(tempCode);
					if (tempCodeint > maxCodeNum) {
						maxCodeNum = tempCodeint;
					}
				}
			}
		}

		// Stored tasks of the same project and plan are scanned the same way, and the larger of
		// the two maxima is returned.
		int maxCodeNum1 = 0;
		//遍历项目阶段
		if(taskList != null && taskList.size() > 0){
			for (EPS_Task ieProj : taskList) {
				String useCode_task = TypeConvertor.toString(ieProj.getUseCode());

				if (useCode_task.startsWith(prefix) && useCode_task.endsWith(suffix)) {
					int startIndex1 = prefix.length();
					int endIndex1 = useCode_task.length() - suffix.length();
					String tempCode1 = useCode_task.substring(startIndex1, endIndex1).replaceFirst("^0*", "");
					Integer tempCode1int = TypeConvertor.toInteger(tempCode1);
					if (tempCode1int > maxCodeNum1) {
						maxCodeNum1  = tempCode1int;
					}
				}
			}
		}

		if(maxCodeNum1 > maxCodeNum){
			maxCodeNum = maxCodeNum1;
		}
		return maxCodeNum;
	}

	public static String genNewCode(String prefix, int codeNum, int addQuantity, String suffix, int digitNumber)
	{
		// Example: prefix "A", number 30, step 10 and width 4 give "A0040".
		int newNum = codeNum + addQuantity;
		if (prefix == null) {
			prefix = "";
		}
		if (suffix == null) {
			suffix = "";
		}

		// 该值应大于原始任务编码的左边 0 的个数和数字位数
		return prefix + zeroPadNumber(newNum, digitNumber) + suffix;
	}
	
	// 使用 0 填充数字,返回一个字符串。
	private static String zeroPadNumber(Integer number, Integer length)
	{
		// The width is a minimum: a number with more digits than the width is kept whole, not cut.
		return String.format("%0" + length + "d", number);
	}
}
