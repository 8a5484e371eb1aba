/*
 * Routing inspection formulas that fill or check inspection characteristic rows on a routing
 * document. Two methods copy flags onto the routing row that has focus: one copies from a control
 * indicator, the other from a master inspection characteristic. The second then hands further
 * copying to InspectionCharacterFormula and sets the inspection method when exactly one is
 * assigned. Other methods mark a sample drawing procedure as used in task lists, reject catalog
 * types with code "1" or "3", and return message text when a sampling procedure is missing or is
 * not assigned to the rule chosen by level. The string checks return "" when there is nothing to
 * report.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_AssignDynamicModifyRule;
import com.vellelia.erp.billentity.EQM_CatalogType;
import com.vellelia.erp.billentity.EQM_ControlIndicator;
import com.vellelia.erp.billentity.EQM_DynamicModifyRule;
import com.vellelia.erp.billentity.EQM_InspCharacterMethod;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_InspectionCharacteristic;
import com.vellelia.erp.billentity.QM_SampleDrawingProcedure;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class RoutingInspectionFormula extends
		EntityContextAction {

	public RoutingInspectionFormula(RichDocumentContext context) {
		super(context);
	}

	public void updateTaskListUsed4SampleDrawingProcedure(
			Long SampleDrawingProcedureID) throws Throwable {
		// Non-positive IDs are ignored without loading anything.
		if (SampleDrawingProcedureID.longValue() <= 0L) {
			return;
		}

		QM_SampleDrawingProcedure samp = QM_SampleDrawingProcedure.load(
				this._context, SampleDrawingProcedureID);

		// A procedure already flagged 1 is left as it is, so the save only runs when the flag
		// holds some other value.
		if (samp.getIsTaskListUsed() == 1) {
			return;
		}
		samp.setIsTaskListUsed(1);
		save(samp, "Macro_MidSave()");
	}

	public void resetControlIndicator(Long ControlIndicatorID) throws Throwable {
		if (ControlIndicatorID.longValue() <= 0L) {
			return;
		}

		EQM_ControlIndicator CtlInd = EQM_ControlIndicator.load(this._context,
				ControlIndicatorID);
		RichDocument PDoc = getDocument();
		// The target is the EPP_Routing_InspCharacter row with focus, reached through the
		// PP_Routing entity parsed from the context.
		Long oid = PDoc.getCurrentOID("EPP_Routing_InspCharacter");
		PP_Routing route = PP_Routing.parseEntity(this._context);
		EPP_Routing_InspCharacter InspCha = route
				.epp_routing_InspCharacter(oid);

		// Qualitative and quantitative are set as opposites: IsQuantityCharacter 0 gives
		// qualitative 1 and quantitative 0, while 1 gives qualitative 0 and quantitative 1.
		InspCha.setIsQualitativeCharacter(CtlInd.getIsQuantityCharacter() == 0 ? 1
				: 0);
		InspCha.setIsQuantitativeCharacter(CtlInd.getIsQuantityCharacter());
		// The remaining indicator flags are copied one to one onto the in-memory row; nothing is
		// saved here.
		InspCha.setIsFixedIndicator(CtlInd.getIsFixedIndicator());
		InspCha.setIsCharacterAttribution(CtlInd.getIsCharacterAttribute());
		InspCha.setIsUpperSpecificationLimit(CtlInd.getIsUpperSpecifLimit());
		InspCha.setIsLowerSpecificationLimit(CtlInd.getIsLowerSpecifLimit());
		InspCha.setIsCheckTargetValue(CtlInd.getIsCheckTargetValue());
		InspCha.setIsSamplingProcedure(CtlInd.getIsSamplingProcedure());
		InspCha.setIsAdditiveSample(CtlInd.getIsAdditiveSample());
		InspCha.setIsDestructiveInspection(CtlInd.getIsDestructiveInspection());
		InspCha.setIsSummerRecording(CtlInd.getIsSummaryRecording());
		InspCha.setIsSingleResult(CtlInd.getIsSingleResult());
		InspCha.setIsNoCharacterRecording(CtlInd.getIsNoCharacterRecord());
		InspCha.setIsClassedRecording(CtlInd.getIsClassedRecording());
		InspCha.setIsRequiredCharacter(CtlInd.getIsRequiredCharacter());
		InspCha.setIsOptionalCharacter(CtlInd.getIsOptionalCharacter());
		InspCha.setIsScopeNotFixed(CtlInd.getIsScopeNotFixed());
		InspCha.setIsFixedScope(CtlInd.getIsFixedScope());
		InspCha.setIsSmallerScope(CtlInd.getIsSmallerScope());
		InspCha.setIsLongTermInspection(CtlInd.getIsLongTermInspection());

		InspCha.setIsRecordMeasuredval(CtlInd.getIsRecordMeasuredValue());
	}

	public void setCharacterInspection(Long InspectionCharacteristicID,
			String Model) throws Throwable {
		if (InspectionCharacteristicID.longValue() <= 0L) {
			return;
		}

		QM_InspectionCharacteristic InspChar = QM_InspectionCharacteristic.load(
				this._context, InspectionCharacteristicID);

		PP_Routing route = PP_Routing.parseEntity(this._context);
		EPP_Routing_InspCharacter RouChar = route
				.epp_routing_InspCharacter(getDocument().getCurrentOID(
						"EPP_Routing_InspCharacter"));

		// Plant, character type, copy model and specification flags are copied from the master
		// characteristic before the helper runs, so they are already set on the row passed to it.
		RouChar.setPlantID(InspChar.getPlantID());
		RouChar.setIsQualitativeCharacter(InspChar.getIsQualitativeCharacter());
		RouChar.setIsQuantitativeCharacter(InspChar
				.getIsQuantitativeCharacter());
		RouChar.setCopyModel(InspChar.getCopyModel());

		RouChar.setIsCharacterAttribution(InspChar.getIsCharacterAttribution());
		RouChar.setIsUpperSpecificationLimit(InspChar
				.getIsUpperSpecificationLimit());
		RouChar.setIsLowerSpecificationLimit(InspChar
				.getIsLowerSpecificationLimit());
		RouChar.setIsCheckTargetValue(InspChar.getIsCheckTargetValue());
		RouChar.setIsSamplingProcedure(InspChar.getIsSamplingProcedure());

		InspectionCharacterFormula inspchar = new InspectionCharacterFormula(
				this._context);
		// InspectionCharacterFormula fills the further routing row fields from the same row and
		// characteristic.
		inspchar.setRouting_InspCharacterData4inspectionCharacteristic(RouChar,
				InspChar);
		List<EQM_InspCharacterMethod> dtls = InspChar
				.eqm_inspCharacterMethods();
		// The inspection method is set only when the characteristic has exactly one; with none or
		// several, the row's method stays unchanged.
		if (dtls.size() == 1) {
			RouChar.setInspectionMethodID(((EQM_InspCharacterMethod) dtls
					.get(0)).getInspectionMethodID());
		}
	}

	public void checkInspectionCharacterCatalog(Long CatalogID)
			throws Throwable {
		if (CatalogID.longValue() <= 0L) {
			return;
		}
		EQM_CatalogType model = EQM_CatalogType.load(this._context, CatalogID);
		// Codes "1" and "3" are compared case-insensitively and raise ROUTINGINSPECTIONFORMULA001;
		// any other code passes.
		if ((model.getCode().equalsIgnoreCase("1"))
				|| (model.getCode().equalsIgnoreCase("3"))) {
			MessageFacade.throwException("ROUTINGINSPECTIONFORMULA001");
		}
	}

	public String checkInspectionCharacterSamplingProcedure(
			String modingrulelevel, Long dynamicRuleID, int IsSamplingProcedure,
			Long CharaSamplID, Long stageRuleID) throws Throwable {
		String msg = "";

		// A row without the sampling procedure flag needs no procedure, so "" is returned.
		if (IsSamplingProcedure == 0) {
			return "";
		}
		// A flagged row without a sampling procedure returns the ROUTINGINSPECTIONFORMULA002 text.
		if (CharaSamplID.longValue() <= 0L) {
			return MessageFacade.getMsgContent("ROUTINGINSPECTIONFORMULA002",
					new Object[0]);
		}
		// The level chooses which rule is checked: "1" uses the dynamic rule ID and "2" the stage
		// rule ID. Any other level returns "" without a check.
		if (modingrulelevel.equalsIgnoreCase("1")) {
			msg = checkInspectionCharacterSamplingProcedure(dynamicRuleID,
					CharaSamplID);
		} else if (modingrulelevel.equalsIgnoreCase("2")) {
			msg = checkInspectionCharacterSamplingProcedure(stageRuleID,
					CharaSamplID);
		}

		return msg;
	}

	public String checkInspectionCharacterSamplingProcedure(
			Long DynamicModificationRuleID, Long SamplingProcedureID)
			throws Throwable {
		// A non-positive rule or procedure ID means no assignment is required, so "" is returned.
		if ((DynamicModificationRuleID.longValue() <= 0L)
				|| (SamplingProcedureID.longValue() <= 0L)) {
			return "";
		}

		EQM_SamplingProcedure CharaSamplCode = EQM_SamplingProcedure.loader(this._context)

				.OID(SamplingProcedureID).load();

		// A procedure without a sampling scheme needs no rule assignment.
		if (CharaSamplCode.getSamplingSchemeID() <= 0L)
			return "";

		// The rule is loaded only so its code can go into the message.
		EQM_DynamicModifyRule DynMoRu = EQM_DynamicModifyRule.loader(this._context)

				.OID(DynamicModificationRuleID).load();

		// The assignment must match both the rule and the procedure. If none is found, the
		// ROUTINGINSPECTIONFORMULA003 text is returned with the procedure code and the rule code.
		EQM_AssignDynamicModifyRule DynA = EQM_AssignDynamicModifyRule
				.loader(this._context)


				.DynamicModificationRuleID(DynamicModificationRuleID)
				.SamplingProcedureID(SamplingProcedureID).load();
		if (DynA == null) {
			return MessageFacade
					.getMsgContent("ROUTINGINSPECTIONFORMULA003", new Object[] {
							CharaSamplCode.getCode(), DynMoRu.getCode() });
		}
		return "";
	}
}
