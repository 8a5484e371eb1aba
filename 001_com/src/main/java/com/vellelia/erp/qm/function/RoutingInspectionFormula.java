/*
 * Fills and validates the inspection-characteristic rows of a routing document and the
 * attribute-catalog rows attached to them. Flags and values come from a control-indicator record
 * or from an inspection characteristic master, and are copied onto the row the document currently
 * points at. For a master, the row's catalog rows are also rebuilt from the master's catalogs.
 * Other methods seed default catalog rows, reject catalog types coded "1" or "3", check that a
 * sampling procedure and a dynamic modification rule are assigned to each other, and find the
 * selected set for a catalog type code.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EPP_Routing_AttributCatalog;
import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_AssignDynamicModRule;
import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_ControlIndicators;
import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalog;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionCharacteristic;
import com.vellelia.erp.billentity.QM_SampleDrawingProcedure;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Only updateTaskListUsed4SampleDrawingProcedure calls save. The other methods change entities
 * parsed from this action's context or loaded through it, or they only read them.
 */
public class RoutingInspectionFormula extends EntityContextAction {

	public RoutingInspectionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Marks a sample drawing procedure as used by a task list and saves it with the
	 * "Macro_MidSave()" formula. A non-positive OID does nothing. A procedure whose flag is
	 * already 1 returns before the save, so repeat calls do not write again.
	 */
	public void updateTaskListUsed4SampleDrawingProcedure(Long sampleDrawingProcedureOID) throws Throwable {
		if (sampleDrawingProcedureOID <= 0) {
			return;
		}
		QM_SampleDrawingProcedure sampleDrawingProcedure = QM_SampleDrawingProcedure.load(this._context,
				sampleDrawingProcedureOID);
		if (sampleDrawingProcedure.getIsCTaskListUsed() == 1) {
			return;
		}
		sampleDrawingProcedure.setIsCTaskListUsed(1);
		this.save(sampleDrawingProcedure, "Macro_MidSave()");
	}

	/**
	 * Copies the indicator flags of the given control-indicator record onto the routing's
	 * inspection-characteristic row that is currently focused, as read from the document's current
	 * OID. The routing is parsed from the context, so the change lands on the open document's row.
	 */
	public void ResetControlIndicator(Long oid) throws Throwable {
		if (oid <= 0) {
			return;
		}
		EQM_ControlIndicators eqmControlIndicators = EQM_ControlIndicators.load(this._context, oid);
		PP_Routing pp_routing = PP_Routing.parseEntity(this._context);
		EPP_Routing_InspCharacter inspChar = pp_routing
				.epp_routing_InspCharacter(this.getDocument().getCurrentOID("EPP_Routing_InspCharacter"));
		// The qualitative flag is the inverse of IsQuanCharac. A value of 0 gives qualitative 1,
		// and 1 gives qualitative 0. Any nonzero value also gives 0, while the quantitative flag
		// takes the raw value.
		inspChar.setIsQualitativeCharacter(eqmControlIndicators.getIsQuanCharac() == 0 ? 1 : 0);
		inspChar.setIsQuantitativeCharacter(eqmControlIndicators.getIsQuanCharac());
		inspChar.setIsFixedIndicator(eqmControlIndicators.getIsFixedInd());
		inspChar.setIsCharacterAttribution(eqmControlIndicators.getIsCharacAttribute());
		inspChar.setIsUpperSpecificationLimit(eqmControlIndicators.getIsUpperSpecifLimit());
		inspChar.setIsLowerSpecificationLimit(eqmControlIndicators.getIsLowerSpecifLimit());
		inspChar.setIsCheckTargetValue(eqmControlIndicators.getIsCheckTargetValue());
		inspChar.setIsSamplingProcedure(eqmControlIndicators.getIsSamplingProcedure());
		inspChar.setIsAdditiveSample(eqmControlIndicators.getIsAdditiveSample());
		inspChar.setIsDestructiveInspection(eqmControlIndicators.getIsDestructiveInsp());
		inspChar.setIsSummerRecording(eqmControlIndicators.getIsSummRecording());
		inspChar.setIsSingleResult(eqmControlIndicators.getIsSingleResult());
		inspChar.setIsNoCharacterRecording(eqmControlIndicators.getIsNoCharacRec());
		inspChar.setIsClassedRecording(eqmControlIndicators.getIsClassedRecording());
		inspChar.setIsRequiredCharacter(eqmControlIndicators.getIsRequiredChar());
		inspChar.setIsOptionalCharacter(eqmControlIndicators.getIsOptionalChar());
		inspChar.setIsScopeNotFixed(eqmControlIndicators.getIsScopeNotFixed());
		inspChar.setIsFixedScope(eqmControlIndicators.getIsFixedScope());
		inspChar.setIsSmallerScop(eqmControlIndicators.getIsSmallerScope());
		inspChar.setIsRecordMeasuredvals(eqmControlIndicators.getIsRecordMeasuredvals());
	}

	/**
	 * Overwrites the focused inspection-characteristic row with the master characteristic's plant,
	 * weighting, class characteristic, copy model, indicator flags, defect code, decimals, unit,
	 * limit values and class layout. It then rebuilds the row's attribute catalogs. A non-positive
	 * inspid leaves the row unchanged.
	 */
	public void setCharacterInspection(Long inspid, String parentProcessNo_ItemNo) throws Throwable {
		if (inspid <= 0) {
			return;
		}
		QM_InspectionCharacteristic insp = QM_InspectionCharacteristic.load(this._context, inspid);
		PP_Routing pp_routing = PP_Routing.parseEntity(this._context);
		// The OID is read once and reused. The same row that gets the values is the one whose
		// catalog rows are replaced.
		Long oid = this.getDocument().getCurrentOID("EPP_Routing_InspCharacter");
		EPP_Routing_InspCharacter InspChar = pp_routing.epp_routing_InspCharacter(oid);
		InspChar.setPlantID(insp.getPlantID());
		InspChar.setCharacteristicWeightingID(insp.getCharacteristicWeightingID());
		InspChar.setIsQualitativeCharacter(insp.getIsQualitativeCharacter());
		InspChar.setIsQuantitativeCharacter(insp.getIsQuantitativeCharacter());
		InspChar.setClassCharacteristicID(insp.getClassCharacteristicID());
		InspChar.setCopyModel(insp.getCopyModel());
		InspChar.setIsCharacterAttribution(insp.getIsCharacterAttribution());
		InspChar.setIsUpperSpecificationLimit(insp.getIsUpperSpecificationLimit());
		InspChar.setIsLowerSpecificationLimit(insp.getIsLowerSpecificationLimit());
		InspChar.setIsCheckTargetValue(insp.getIsCheckTargetValue());
		InspChar.setIsSamplingProcedure(insp.getIsSamplingProcedure());
		InspChar.setIsAdditiveSample(insp.getIsAdditiveSample());
		InspChar.setIsDestructiveInspection(insp.getIsDestructiveInspection());
		InspChar.setIsSummerRecording(insp.getIsSummerRecording());
		InspChar.setIsSingleResult(insp.getIsSingleResult());
		InspChar.setIsNoCharacterRecording(insp.getIsNoCharacterRecording());
		InspChar.setIsClassedRecording(insp.getIsClassedRecording());
		InspChar.setIsRequiredCharacter(insp.getIsRequiredCharacter());
		InspChar.setIsOptionalCharacter(insp.getIsOptionalCharacter());
		InspChar.setIsScopeNotFixed(insp.getIsScopeNotFixed());
		InspChar.setIsFixedScope(insp.getIsFixedScope());
		InspChar.setIsSmallerScop(insp.getIsSmallerScope());
		InspChar.setIsRecordMeasuredvals(insp.getIsRecordMeasuredvals());
		InspChar.setDefectCodeGroup(insp.getDefectCodeGroup());
		InspChar.setDefectCode(insp.getDefectCode());
		InspChar.setDefectCodeText(insp.getDefectCodeText());
		InspChar.setDecimalPlaces(insp.getDecimalPlaces());
		InspChar.setUnitID(insp.getUnitID());
		InspChar.setTargetValue(insp.getTargetValue());
		InspChar.setUpperLimitValue(insp.getUpperLimitValue());
		InspChar.setLowerLimitValue(insp.getLowerLimitValue());
		InspChar.setClassesNo(insp.getClassesNo());
		InspChar.setClassWidth(insp.getClassWidth());
		InspChar.setClassMidpoint(insp.getClassMidpoint());
		// 属性目录
		this.replaceAttributionCatalogs(parentProcessNo_ItemNo, insp, oid);
	}

	/**
	 * 替换属性目录
	 */
	private void replaceAttributionCatalogs(String parentProcessNo_ItemNo, QM_InspectionCharacteristic insp,
			Long insOID) throws Throwable {
		// The master's catalogs are taken in list order. Each one becomes a new routing catalog
		// row, and its position decides the sequence.
		List<EQM_InspectionCharacterCatalog> inspCatalogs = insp.eqm_inspectionCharacterCatalogs();
		PP_Routing pp_routing = PP_Routing.parseEntity(this._context);
		// 把当前检验特性下面的所有目录都删除
		DataTable dtAttributCatalog = pp_routing.document.getDataTable("EPP_Routing_AttributCatalog");
		// Matching OIDs are collected first and deleted in a second pass, so no row is removed
		// from the table while this loop is still indexing it.
		List<Long> attOids = new ArrayList<>();
		for (int i = 0; i < dtAttributCatalog.size(); i++) {
			if (dtAttributCatalog.getLong(i, "POID").equals(insOID)) {
				attOids.add(dtAttributCatalog.getLong(i, "OID"));
			}
		}
		// For each collected OID the table is scanned again from the start, because earlier
		// deletions shift the row indexes. Only the first row with that OID is deleted.
		for (Long oid : attOids) {
			// Resets the table's current position to the first row before each scan.
			dtAttributCatalog.setPos(0);
			for (int i = 0; i < dtAttributCatalog.size(); i++) {
				if (dtAttributCatalog.getLong(i, "OID").equals(oid)) {
					pp_routing.document.deleteDetail("EPP_Routing_AttributCatalog", oid);
					break;
				}
			}
		}
		// Numbering starts at 1 on every call. Three master catalogs, for example, produce
		// sequences 1, 2 and 3.
		int osequence = 1;
		for (EQM_InspectionCharacterCatalog inspCatalog : inspCatalogs) {
			EPP_Routing_AttributCatalog attributCatalog = pp_routing.newEPP_Routing_AttributCatalog();
			attributCatalog.setSequence(osequence++);
			attributCatalog.setCatalogTypesID(inspCatalog.getCatalogTypesID());
			attributCatalog.setIsSelectSet(inspCatalog.getIsSelectSet());
			attributCatalog.setSelectedSetsOrCodeGroup(inspCatalog.getSelectedSetsOrCodeGroup());
			attributCatalog.setSelectedSetsOrCodeGroupText(inspCatalog.getSelectedSetsOrCodeGroupText());
			attributCatalog.setSelectedSetsOrCodeGroupID(inspCatalog.getSelectedSetsOrCodeGroupID());
			// The plant comes from the catalog's selected-set plant, not from the master
			// characteristic's plant.
			attributCatalog.setPlantID(inspCatalog.getSelectSetPlantID());
		}
	}

	/**
	 * Seeds five catalog rows, with sequences 1 to 5, only when the routing has no catalog row
	 * whose ParentProcessNo_ItemNo equals parentNo. If even one exists, nothing is added.
	 */
	public void AttributionCatalog(String parentNo) throws Throwable {

		PP_Routing pprouting = PP_Routing.parseEntity(this._context);
		List<EPP_Routing_AttributCatalog> eppRoutingAttr = pprouting
				.epp_routing_AttributCatalogs("ParentProcessNo_ItemNo", parentNo);
		if (eppRoutingAttr != null && eppRoutingAttr.size() > 0) {
			return;
		} else {
			for (int i = 1; i <= 5; i++) {
				EPP_Routing_AttributCatalog eppRoutingAttrPul = pprouting.newEPP_Routing_AttributCatalog();
				eppRoutingAttrPul.setSequence(i);
				// Only the first row is prefilled, with the catalog type coded "1", and it is
				// marked as a selected set. Rows 2 to 5 are left blank apart from their sequence.
				if (i == 1) {
					EQM_CatalogTypes type = EQM_CatalogTypes.loader(_context).Code("1").load();
					eppRoutingAttrPul.setCatalogTypesID(type.getOID());
					eppRoutingAttrPul.setIsSelectSet(1);
				}
			}

		}
	}

	/**
	 * Rejects catalog type codes "1" and "3", compared case-insensitively, on the focused catalog
	 * row. The row is read from a routing when formKey is "PP_Routing" and from an inspection
	 * characteristic master when it is "QM_InspectionCharacteristic". For any other formKey,
	 * catalogID stays 0 and the method returns without a check.
	 */
	public void checkInspectionCharacterCatalog(String formKey) throws Throwable {
		Long InspectionCharacteristic = 0l;
		Long catalogID = 0l;
		EPP_Routing_AttributCatalog eppRouting = null;
		EQM_InspectionCharacterCatalog qm = null;
		if (formKey.equalsIgnoreCase("PP_Routing")) {
			PP_Routing pp_routing = PP_Routing.parseEntity(this._context);
			eppRouting = pp_routing
					.epp_routing_AttributCatalog(getDocument().getCurrentOID("EPP_Routing_AttributCatalog"));
			catalogID = eppRouting.getCatalogTypesID();
		} else if (formKey.equalsIgnoreCase("QM_InspectionCharacteristic")) {
			QM_InspectionCharacteristic inspection = QM_InspectionCharacteristic.parseEntity(this._context);
			qm = inspection.eqm_inspectionCharacterCatalog(
					getDocument().getCurrentOID("EQM_InspectionCharacterCatalog"));
			catalogID = qm.getCatalogTypesID();

		}
		if (catalogID <= 0) {
			return;
		} else {
			EQM_CatalogTypes cType = EQM_CatalogTypes.load(this._context, catalogID);
			if (cType.getCode().equalsIgnoreCase("1") || cType.getCode().equalsIgnoreCase("3")) {
				// The offending type is cleared to 0 before the exception is thrown, so the row
				// does not keep the rejected value.
				if (formKey.equalsIgnoreCase("PP_Routing")) {
					eppRouting.setCatalogTypesID(0l);
				} else if (formKey.equalsIgnoreCase("QM_InspectionCharacteristic")) {
					qm.setCatalogTypesID(0l);
				}
				throw new Exception("不可以选择特性属性1和决策目录3");
			}
		}
	}

	/**
	 * Returns "" when the check passes and a message otherwise. A new record (isUpdateMode 0)
	 * passes at once, and a non-positive sampling procedure gets a prompt asking for one. With
	 * formKey "1" the procedure is checked against DmofiOID, and with "2" against
	 * DynamicModRuleOID. Any other formKey returns "".
	 */
	public String checkInspectionCharacterSamplingProcedure(String formKey, Long DmofiOID, int isUpdateMode,
			Long SampleProcedureID, Long DynamicModRuleOID) throws Throwable {
		// 如果是新增的
		if (isUpdateMode == 0) {
			return "";
		}
		if (SampleProcedureID <= 0) {
			return "请输入采样过程";
		}
		String result = "";
		if (formKey.equalsIgnoreCase("1")) {
			result = checkInspectionCharacterSamplingProcedure(DmofiOID, SampleProcedureID);
		} else if (formKey.equalsIgnoreCase("2")) {
			result = checkInspectionCharacterSamplingProcedure(DynamicModRuleOID, SampleProcedureID);
		}
		return result;
	}

	/**
	 * Returns "" when either ID is non-positive or when the procedure has no sampling scheme.
	 * Otherwise it loads the rule, only to use its code in the message. It then looks for an
	 * assignment record that pairs this rule with this procedure. If none is found, the message
	 * names both codes.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public String checkInspectionCharacterSamplingProcedure(Long DynamicModRuleOID, Long SampleProcedureID)
			throws Throwable {
		if (DynamicModRuleOID <= 0 || SampleProcedureID <= 0) {
			return "";
		}
		EQM_SamplingProcedure procedure = EQM_SamplingProcedure.loader(this._context).OID(SampleProcedureID).load();
		if (procedure.getSamplingSchemeID() <= 0) {
			return "";
		}
		EQM_DynamicModRule dmRule = EQM_DynamicModRule.loader(this._context).OID(DynamicModRuleOID).load();

		EQM_AssignDynamicModRule eqm_assignDynamicModRule = EQM_AssignDynamicModRule.loader(this._context)
				.DynamicModificationRuleID(DynamicModRuleOID).SampleProcedureID(SampleProcedureID).load();
		if (eqm_assignDynamicModRule == null) {
			return "对过程 " + procedure.getCode() + " 和动态修改规则 " + dmRule.getCode() + " 无允许关系";
		}

		return "";
	}

	/**
	 * Delegates with a null fourth argument.
	 */
	@FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
	public Long getSelectedSetsID(int rowIndex, String CatalogTypesID, String parentNo) throws Throwable {
		return getSelectedSetsID(rowIndex, CatalogTypesID, parentNo, null);
	}

	/**
	 * Finds the first routing catalog row whose ParentProcessNo_ItemNo equals parentNo, whose
	 * catalog type has the code passed as CatalogTypesID, and whose IsSelectSet is 1. It returns
	 * that row's selected set or code group ID. A row index of 0, an empty parentNo, an unknown
	 * code or no matching row each give 0.
	 */
	public Long getSelectedSetsID(int rowIndex, String CatalogTypesID, String parentNo, Object obj) throws Throwable {
		if (rowIndex == 0 || parentNo.isEmpty()) {
			return 0l;
		} else {
			// CatalogTypesID is looked up as a code, and the loaded type's ID is then used for
			// matching.
			QM_CatalogTypes qmCatalog = QM_CatalogTypes.loader(this._context).loadByCode(CatalogTypesID);
			if (qmCatalog == null) {
				return 0l;
			}
			PP_Routing poutingHead = PP_Routing.parseEntity(this._context);
			List<EPP_Routing_AttributCatalog> eppRoutingCatalog = poutingHead.epp_routing_AttributCatalogs();
			Map<String, Object> condition = EntityUtil.toMap("ParentProcessNo_ItemNo", parentNo, "CatalogTypesID",
					qmCatalog.getID(), "IsSelectSet", 1);
			List<EPP_Routing_AttributCatalog> filter = EntityUtil.filter(eppRoutingCatalog, condition);
			if (filter.size() <= 0) {
				return 0L;
			}
			// When several rows match, their list order decides which one is returned.
			return filter.get(0).getSelectedSetsOrCodeGroupID();
		}
	}
}
