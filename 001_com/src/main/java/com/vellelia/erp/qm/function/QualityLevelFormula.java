/*
 * Creates quality levels from an inspection plan routing. checkCreateQualityLevel requires the
 * routing found by task list type, group and counter to have a header detail with a dynamic
 * modification rule at level "1", and requires that no quality level head already exists for the
 * document's plant, material, vendor, customer and routing key. CreateQualityLevel then builds a
 * new document of the given form from the QM_CreateQualityLevel values, fills in the rule ID from
 * a header detail chosen the same way, and asks the client to show it. checkInspectionStage checks
 * that an entered stage belongs to the given rule.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_Routing_HeadDtl;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_QualityLevelHead;
import com.vellelia.erp.billentity.QM_CreateQualityLevel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import org.json.JSONObject;

public class QualityLevelFormula extends EntityContextAction {
	public QualityLevelFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * 检查是否可以通过工艺路线抬头创建质量级
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public void checkCreateQualityLevel(String TaskListType, String TaskListGroup, int GroupCounter) throws Throwable {
		RichDocument document = this.getDocument();
		List<EPP_Routing> eppRoutingList = EPP_Routing.loader(_context).RoutingListType(TaskListType)
				.RoutingGroup(TaskListGroup).GroupCounter(GroupCounter).loadList();
		if (eppRoutingList == null) {
			throw new Exception("检验计划不存在");
		}

		List<EPP_Routing_HeadDtl> eppRoutingHeadDtlList = EPP_Routing_HeadDtl.loader(_context)
				.SOID(eppRoutingList.get(0).getOID()).loadList();
		RoutingFormula routingFormula = new RoutingFormula(_context);

		// The header detail is chosen by RoutingFormula.getRouting_HeadDtlByDate with 0L as the
		// date argument; CreateQualityLevel makes the same call, so both methods work from the
		// same header.
		EPP_Routing_HeadDtl eppRoutingHeadDtl4Quality = routingFormula.getRouting_HeadDtlByDate(eppRoutingHeadDtlList,
				0L);
		// 校验是否能根据动态修改规则创建质量级：1，检验计划上有动态修改规则，2，动态修改规则为 按 动态分批计划
		if (eppRoutingHeadDtl4Quality.getDynamicModifyRuleID() <= 0L) {
			throw new Exception("没有分配检验计划的动态修改规则");
		}
		// The level is compared case-insensitively with "1", the same value that
		// CreateQualityLevel writes into DynamicModifyLevel.
		if (!eppRoutingHeadDtl4Quality.getDynamicModifyLevel().equalsIgnoreCase("1")) {
			throw new Exception("仅能根据批量为动态修改计划建立质量层");
		}

		// Head values from the current document are converted to Long with TypeConvertor before
		// they are used as lookup keys.
		Long plantID = TypeConvertor.toLong(document.getHeadFieldValue("PlantID"));
		Long materialID = TypeConvertor.toLong(document.getHeadFieldValue("MaterialID"));
		Long vendorID = TypeConvertor.toLong(document.getHeadFieldValue("VendorID"));
		Long customerID = TypeConvertor.toLong(document.getHeadFieldValue("CustomerID"));
		// 校验质量级是否存在，存在 抛出异常
		EQM_QualityLevelHead qualityLevelHead = EQM_QualityLevelHead.loader(_context).PlantID(plantID)
				.MaterialID(materialID).VendorID(vendorID).CustomerID(customerID).TaskListType(TaskListType)
				.TaskListGroup(TaskListGroup).GroupCounter(GroupCounter).DynamicModifyLevel("1")
				.load();
		// A head that already exists for these keys at level "1" stops the creation, and its
		// message is shown to the user.
		if (qualityLevelHead != null) {
			throw new Exception("质量级可用");
		}
	}

	public void CreateQualityLevel(String formKey) throws Throwable {
		QM_CreateQualityLevel qualityLevel = QM_CreateQualityLevel.parseEntity(_context);
		List<EPP_Routing> eppRoutingList = EPP_Routing.loader(_context).RoutingListType(qualityLevel.getTaskListType())
				.RoutingGroup(qualityLevel.getTaskListGroup()).GroupCounter(qualityLevel.getGroupCounter()).loadList();

		// The new document is created from the given form key, and the head fields are copied one
		// by one from the parsed QM_CreateQualityLevel entity.
		RichDocument richDocument = MidContextTool.newDocument(_context, formKey);
		richDocument.setHeadFieldValue("PlantID", qualityLevel.getPlantID());
		richDocument.setHeadFieldValue("MaterialID", qualityLevel.getMaterialID());
		richDocument.setHeadFieldValue("VendorID", qualityLevel.getVendorID());
		richDocument.setHeadFieldValue("CustomerID", qualityLevel.getCustomerID());
		richDocument.setHeadFieldValue("TaskListType", qualityLevel.getTaskListType());
		richDocument.setHeadFieldValue("TaskListGroup", qualityLevel.getTaskListGroup());
		richDocument.setHeadFieldValue("GroupCounter", qualityLevel.getGroupCounter());
		// The level is fixed at "1", which matches the level checked in checkCreateQualityLevel.
		richDocument.setHeadFieldValue("DynamicModifyLevel", "1");

		List<EPP_Routing_HeadDtl> eppRoutingHeadDtlList = EPP_Routing_HeadDtl.loader(_context)
				.SOID(eppRoutingList.get(0).getSOID()).loadList();
		RoutingFormula routingFormula = new RoutingFormula(_context);
		EPP_Routing_HeadDtl eppRoutingHeadDtl4Quality = routingFormula.getRouting_HeadDtlByDate(eppRoutingHeadDtlList,
				0L);
		richDocument.setHeadFieldValue("DynamicModifyRuleID", eppRoutingHeadDtl4Quality.getDynamicModifyRuleID());

		// The form key and the serialized document are sent as a NewFormShow UI command on the
		// current document, so the client opens the new form; nothing is saved here.
		JSONObject obj = new JSONObject();
		obj.put("formKey", formKey);
		obj.put("doc", richDocument.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", obj));
	}

	/**
	 * 校验检验阶段
	 */
	public String checkInspectionStage(Long DynamicModRuleID, int InspectionStage) throws Throwable {
		// No rule means there is nothing to check, so the method passes; otherwise the stage must
		// be positive and listed in the rule, so for a rule with stages 1 and 2, an input of 3
		// returns the error text.
		if (DynamicModRuleID <= 0L) {
			return "";
		}
		if (InspectionStage <= 0) {
			return "请输入大于零的检验阶段";
		}

		EQM_DynamicModRule_InspStage eqmDynamicModRuleInspStage = EQM_DynamicModRule_InspStage.loader(_context)
				.SOID(DynamicModRuleID).InspectionStage(InspectionStage).load();
		if (eqmDynamicModRuleInspStage != null) {
			return "";
		} else {
			return "检验阶段不在动态修改规则中，请检查输入";
		}
	}

}
