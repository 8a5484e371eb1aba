/*
 * Checks every deployed workflow process against form and common-definition metadata and lists the
 * problems in a three-column result grid. check builds the grid, walks the deploy info collection
 * and loads each process definition by its deploy key. It then runs three checks on each process:
 * migration-table source fields, role participators in the global participator list, and macro
 * calls in service-task actions. Each check reports through AddLine into the shared tableGrid, so
 * the grid must exist before any check runs, and the finished grid goes to To_TableResult. A
 * deploy key with no definition is only logged.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.bpm.migration.MetaDMField;
import com.vellelia.yigo.meta.bpm.migration.MetaDMTable;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfoCollection;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

public class Dev_CheckBPM extends AbstractCheck {

	public Dev_CheckBPM(RichDocumentContext _context) {
		super(_context, "Dev", "工作流检查");
	}

	// 定义结果集
	DataTable tableGrid = null;

	@Override
	public boolean hasCheck() {
		return true;
	}

	@Override
	public void check() throws Throwable {
		// 返回集合的栏位
		this.columns = new HashMapIgnoreCase();
		this.columns.put("ProcessKey", "工作流");
		this.columns.put("FormKey", "流程单据");
		this.columns.put("Message", "信息");

		String[] columnKey = { "ProcessKey", "FormKey", "Message" };
		tableGrid = pGenResultRst(columnKey);

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaProcessDeployInfoCollection metaProcessList = metaFactory.getMetaBPM().getMetaBPMDeployInfoCollection();
		for (MetaProcessDeployInfo metaProcessDeployInfo : metaProcessList) {
			String workFlowKey = metaProcessDeployInfo.getKey();
			MetaProcess metaProcess = metaFactory.getProcessDefinationByDeployKey(workFlowKey);
			if (metaProcess == null) {
				DebugUtil.debug(workFlowKey +"工作流不存在！");
				continue;
			}
			checkDMTable(metaProcess);
			checkParticipator(metaProcess);

			checkAction(metaProcess);
		}

		To_TableResult to_TableResult = new To_TableResult(_context);
		to_TableResult.setData(this, tableGrid);

	}

	/**
	 * Every migration field of type 0 must name a source field found in at least one persisted
	 * table of the process form's data object. One row is added for each field that is not found,
	 * and a process whose form is not in the meta factory is skipped.
	 */
	private void checkDMTable(MetaProcess metaProcess) throws Throwable {
		String formKey = metaProcess.getFormKey();
		if (!this.getMidContext().getMetaFactory().hasMetaForm(formKey)) {
			return;
		}
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		IDLookup.getIDLookup(metaForm);
		MetaDMTable metaDMTable = metaProcess.getDataMigrationTable();
		for (MetaDMField metaDMField : metaDMTable) {
			if (metaDMField.getType() != 0) {
				continue;
			}
			boolean flag = false;
			for (MetaTable metaTable : metaForm.getDataSource().getDataObject().getTableCollection()) {
				if (metaTable.isPersist() && metaTable.containsKey(metaDMField.getSourceFieldKey())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				String message = "工作流-迁移表设置关联表单：" + formKey + " 无字段：" + metaDMField.getSourceFieldKey();
				AddLine(metaProcess.getKey(), formKey, message);
			}
		}
	}

	/**
	 * Only Dictionary participators bound to the Role dictionary are judged. Their code holds
	 * colon-separated role codes, and each code without 000_ gets its own row: for the code
	 * ADMIN:000_MGR, only ADMIN is reported.
	 */
	private void checkParticipator(MetaProcess metaProcess) throws Throwable {
		MetaParticipatorCollection participatorCollection = metaProcess.getGlobeptorsCollection();
		if (participatorCollection == null) {
			return;
		}
		for (Participator participator : participatorCollection) {
			if (!participator.getTagName().equalsIgnoreCase("Dictionary")) {
				continue;
			}
			MetaDictionary dictionary = (MetaDictionary) participator;

			boolean isRole = dictionary.getDictionaryKey().equalsIgnoreCase("Role");
			String[] codes = dictionary.getCode().split(":");
			for (int i = 0; i < codes.length; i++) {
				if (!codes[i].contains("000_")) {
					if (isRole) {
						// 角色用Code,不用UseCode
						AddLine(metaProcess.getKey(), metaProcess.getFormKey(),
								"工作流-参与者集合-字典-角色：" + codes[i] + " 配置不正确！角色用Code,不用UseCode。即加上集团代码000_XXX");
					}
				}
			}
		}
	}

	/**
	 * Takes the action text of each service task and, after removing spaces, reduces every call to
	 * the name before its first parenthesis. For example, the action Macro_Post( a
	 * );com.x.Job.run() yields Macro_Post, which is checked, and com.x.Job.run, which is skipped
	 * because it starts with com. Only names starting with macro, in any case, reach
	 * checkBPMFunction.
	 */
	private void checkAction(MetaProcess metaProcess) throws Throwable {
		for (MetaNode metaNode : metaProcess) {

			if (!(metaNode instanceof MetaServiceTask)) {
				continue;
			}
			MetaServiceTask serviceTask = (MetaServiceTask) metaNode;
			if (serviceTask == null) {
				continue;
			}
			if (serviceTask.getAction() == null) {
				continue;
			}
			String serviceTaskAction = serviceTask.getAction().getContent();
			// Each ";"-separated call is expected to contain "(". Segments without one are
			// skipped.
			String[] functions = serviceTaskAction.split(";");
			for (String function : functions) {

				function = function.replaceAll(" ", "");

				int parenIndex = function.indexOf("(");
				if (parenIndex < 0) {
					continue;
				}
				function = function.substring(0, parenIndex);

				if (function.startsWith("com")) {
					continue;
				}

				// 系统处理宏判断
				if (function.toLowerCase().startsWith("macro")) {
					checkBPMFunction(metaProcess, function);
				}

			}

		}
	}

	/**
	 * A macro name passes when it matches a macro key, ignoring case, in either the solution-wide
	 * common definition or the common definition of the form's project. A row is added only when
	 * neither holds it, and a process whose form is missing is skipped without a row.
	 */
	private void checkBPMFunction(MetaProcess metaProcess, String function) throws Throwable {
		String formKey = metaProcess.getFormKey();
		IMetaFactory metaFactory = this.getMidContext().getMetaFactory();
		if (!metaFactory.hasMetaForm(formKey)) {
			return;
		}
		boolean flag = false;
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		MetaCommonDef Bydefaulequery = metaFactory.getSolutionCommonDef();
		MetaMacroCollection macroCollection = Bydefaulequery.getMacroCollection();
		if (macroCollection != null) {
			for (MetaMacro macro : macroCollection) {
				if (macro.getKey().equalsIgnoreCase(function)) {
					flag = true;
				}
			}
		}

		MetaCommonDef commonDef = metaFactory.getCommondDef(metaForm.getProject().getKey());
		MetaMacroCollection macroCollection1 = commonDef.getMacroCollection();
		if (macroCollection1 != null) {
			for (MetaMacro macro : macroCollection1) {
				if (macro.getKey().equalsIgnoreCase(function)) {
					flag = true;
				}
			}
		}

		if (!flag) {
			String message = "工作流-系统处理宏公式：" + function + "不存在于commonDef配置文件中！";
			AddLine(metaProcess.getKey(), formKey, message);
		}
	}

	private void checkNodeID(MetaProcess metaProcess, MetaSequenceFlow metaSequenceFlow, boolean isBegin)
			throws Throwable {

		String nodeKey = null;
		if (metaSequenceFlow == null) {
			return;
		}

		nodeKey = metaSequenceFlow.getTargetNodeKey();

		if (isBegin) {
			nodeKey = "Begin1";
		}
		MetaNode metaNode = metaProcess.get(nodeKey);
		if (metaNode == null) {
			if (nodeKey.equalsIgnoreCase("Begin1")) {
				return;
			}

			String message = "工作流-" + metaSequenceFlow.getCaption() + ":" + metaSequenceFlow.getKey() + "连接节点"
					+ nodeKey + "不存在！";
			AddLine(metaProcess.getKey(), metaProcess.getFormKey(), message);
			return;
		} else {
			MetaTransitionCollection transitionCollection = metaNode.getTransitionCollection();
			if (transitionCollection == null) {
				return;
			}

			for (MetaTransition transition : transitionCollection) {
				if (!(transition instanceof MetaSequenceFlow)) {
					continue;
				}
				MetaSequenceFlow sequenceFlow = (MetaSequenceFlow) transition;
				checkNodeID(metaProcess, sequenceFlow, false);
			}
		}

	}

	/**
	 * Appends one row to tableGrid with the process key, form key and message.
	 */
	private void AddLine(String processKey, String formKey, String message) throws Throwable {
		int i = tableGrid.append();
		tableGrid.setString(i, "ProcessKey", processKey);
		tableGrid.setString(i, "FormKey", formKey);
		tableGrid.setString(i, "Message", message);
	}

}
