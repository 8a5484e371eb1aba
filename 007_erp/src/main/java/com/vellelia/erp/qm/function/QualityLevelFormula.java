/*
 * Quality level formulas. checkCreateQualityLevel finds a routing by task list type, group and
 * counter. It requires that routing's dated change entry to carry a dynamic modification rule at
 * level "1", and it requires that no quality level head exists yet for the document's plant,
 * material, vendor, customer and routing keys. createQualityLevel builds a new head document from
 * the QM_CreateQualityLevel entity, copies those keys and the rule ID into it, and asks the client
 * to show it as a new form. checkInspectionStage returns message text for a missing or
 * non-positive stage of a rule, and "" otherwise.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing;
import com.vellelia.erp.billentity.EPP_RoutingEngineChange;
import com.vellelia.erp.billentity.EQM_DynModRule_InspStage;
import com.vellelia.erp.billentity.EQM_QualityLevelHead;
import com.vellelia.erp.billentity.QM_CreateQualityLevel;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.masterdata.RoutingFormula;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

import org.json.JSONObject;

public class QualityLevelFormula extends
		EntityContextAction {

	public QualityLevelFormula(RichDocumentContext context) {
		super(context);
	}

	public void checkCreateQualityLevel(String TaskListTypePara,
			String GroupPara, int CounterPara) throws Throwable {
		RichDocument PDoc = getDocument();

		// Routings are matched on type, group and counter; only the first routing in the list is
		// used afterwards.
		List<EPP_Routing> EPP_Routings = EPP_Routing.loader(this._context)
				.RoutingListType(TaskListTypePara).RoutingGroup(GroupPara)
				.GroupCounter(CounterPara).loadList();
		if (EPP_Routings == null) {
			MessageFacade.throwException("QUALITYLEVELFORMULA001");
		}

		List<EPP_RoutingEngineChange> RoutingHeadDtls = EPP_RoutingEngineChange
				.loader(this._context)

				.SOID(((EPP_Routing) EPP_Routings.get(0)).getOID()).loadList();

		// The change entry is picked from the loaded list by
		// RoutingFormula.getRouting_HeadDtlByDate, called with a date argument of 0.
		EPP_RoutingEngineChange RoutingHeadDtl = new RoutingFormula(
				this._context).getRouting_HeadDtlByDate(RoutingHeadDtls,
				Long.valueOf(0L));

		// A rule ID of 0 or less means the routing carries no dynamic modification rule, and
		// QUALITYLEVELFORMULA002 is raised.
		if (RoutingHeadDtl.getDynamicModificationRuleID() <= 0L) {
			MessageFacade.throwException("QUALITYLEVELFORMULA002");
		}
		// Only dynamic modification level "1" passes, compared case-insensitively;
		// createQualityLevel writes the same level into the new head.
		if (!RoutingHeadDtl.getDynamicModifyLevel().equalsIgnoreCase("1")) {
			MessageFacade.throwException("QUALITYLEVELFORMULA003");
		}
		// Header values are converted with TypeConvertor so the loader gets Long keys for the
		// plant and the three partner fields.
		Long plantID = TypeConvertor.toLong(PDoc.getHeadFieldValue("PlantID"));
		Long materialID = TypeConvertor.toLong(PDoc
				.getHeadFieldValue("MaterialID"));
		Long vendorID = TypeConvertor.toLong(PDoc
				.getHeadFieldValue("VendorID"));
		Long customerID = TypeConvertor.toLong(PDoc
				.getHeadFieldValue("CustomerID"));

		// A head that matches all seven keys and level "1" counts as already existing, which
		// raises QUALITYLEVELFORMULA004.
		EQM_QualityLevelHead QualityHead = EQM_QualityLevelHead.loader(this._context)

				.PlantID(plantID).MaterialID(materialID).VendorID(vendorID)
				.CustomerID(customerID).TaskListType(TaskListTypePara)
				.TaskListGroup(GroupPara).GroupCounter(CounterPara)
				.DynamicModifyLevel("1").load();
		if (QualityHead != null)
			MessageFacade.throwException("QUALITYLEVELFORMULA004");
	}

	public void createQualityLevel(String QUALITYHEAD) throws Throwable {
		QM_CreateQualityLevel Create = QM_CreateQualityLevel.parseEntity(this._context);
		List<EPP_Routing> EPP_Routings = EPP_Routing.loader(this._context)

				.RoutingListType(Create.getTaskListType())
				.RoutingGroup(Create.getTaskListGroup())
				.GroupCounter(Create.getGroupCounter()).loadList();

		// The QUALITYHEAD argument is both the form key of the new document and the formKey sent
		// to the client at the end.
		RichDocument Qhead = MidContextTool.newDocument(this._context,
				QUALITYHEAD);
		Qhead.setHeadFieldValue("PlantID", Create.getPlantID());
		Qhead.setHeadFieldValue("MaterialID", Create.getMaterialID());
		Qhead.setHeadFieldValue("VendorID", Create.getVendorID());
		Qhead.setHeadFieldValue("CustomerID", Create.getCustomerID());

		Qhead.setHeadFieldValue("TaskListType", Create.getTaskListType());
		Qhead.setHeadFieldValue("TaskListGroup", Create.getTaskListGroup());
		Qhead.setHeadFieldValue("GroupCounter", Create.getGroupCounter());

		// The level is fixed at "1", the same value that checkCreateQualityLevel requires of the
		// routing.
		Qhead.setHeadFieldValue("DynamicModifyLevel", "1");

		List<EPP_RoutingEngineChange> RoutingHeadDtls = EPP_RoutingEngineChange
				.loader(this._context)

				.SOID(((EPP_Routing) EPP_Routings.get(0)).getSOID()).loadList();

		EPP_RoutingEngineChange RoutingHeadDtl = new RoutingFormula(
				this._context).getRouting_HeadDtlByDate(RoutingHeadDtls,
				Long.valueOf(0L));

		// The rule ID comes from the routing change entry that getRouting_HeadDtlByDate selects
		// with date 0, as in the check method.
		Qhead.setHeadFieldValue("DynamicModificationRuleID",
				RoutingHeadDtl.getDynamicModificationRuleID());

		// This method does not save the new head; it serializes the document to JSON together with
		// its form key and sends it to the client in a NewFormShow UI command.
		JSONObject jsonMobj = new JSONObject();
		jsonMobj.put("formKey", QUALITYHEAD);
		jsonMobj.put("doc", Qhead.toJSON());
		getDocument().appendUICommand(
				new UICommand("NewFormShow", jsonMobj, new Object[0]));
	}

	public String checkInspectionStage(Long DynamicModificationRuleID,
			int DynamicMonitoringStage) throws Throwable {
		// With no rule there is nothing to check, so an empty string is returned instead of a
		// message.
		if (DynamicModificationRuleID.longValue() <= 0L) {
			return "";
		}
		// A stage of 0 or less gives the text of QUALITYLEVELFORMULA005 without querying the rule.
		if (DynamicMonitoringStage <= 0) {
			return MessageFacade.getMsgContent("QUALITYLEVELFORMULA005",
					new Object[0]);
		}
		// The stage must exist as a row under the rule, matched by the rule ID as SOID together
		// with the stage number; if it does not, QUALITYLEVELFORMULA006 text is returned.
		EQM_DynModRule_InspStage InspStage = EQM_DynModRule_InspStage
				.loader(this._context)

				.SOID(DynamicModificationRuleID)
				.InspectionStage(DynamicMonitoringStage).load();
		if (InspStage == null) {
			return MessageFacade.getMsgContent("QUALITYLEVELFORMULA006",
					new Object[0]);
		}
		return "";
	}
}
