/*
 * Registers the quality management module with the business-setting framework through
 * IBusinessSetting. It supplies four things: the formula classes the module contributes, a
 * short-function list it leaves empty as null, the form keys to cache globally, and the form keys
 * used for initialisation. Every list is a fixed literal built on each call, so a new formula
 * class or form key only needs an import where relevant and an entry in the matching array.
 */
package com.vellelia.erp.qm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.qm.function.CatalogTypeFormula;
import com.vellelia.erp.qm.function.DynamicModificationRuleFormula;
import com.vellelia.erp.qm.function.InspectionCharacterFormula;
import com.vellelia.erp.qm.function.InspectionLotDefectsRecordFormula;
import com.vellelia.erp.qm.function.InspectionLotFormula;
import com.vellelia.erp.qm.function.InspectionLotStatusFormula;
import com.vellelia.erp.qm.function.InspectionPointsValuationAndDistributionFormula;
import com.vellelia.erp.qm.function.InspectionPointsValuationFormula;
import com.vellelia.erp.qm.function.InspectionResultRecordFormula;
import com.vellelia.erp.qm.function.InspectionTypesFormula;
import com.vellelia.erp.qm.function.MaterialSpecificationFormula;
import com.vellelia.erp.qm.function.PhysicalSampleFormula;
import com.vellelia.erp.qm.function.PhysicalSampleStatusFormula;
import com.vellelia.erp.qm.function.PlantLevelSettingsFormula;
import com.vellelia.erp.qm.function.QualityInfoRecordProcurementFormula;
import com.vellelia.erp.qm.function.QualityInfoRecordSDFormula;
import com.vellelia.erp.qm.function.QualityLevelFormula;
import com.vellelia.erp.qm.function.QualityManagementOrderFormula;
import com.vellelia.erp.qm.function.QualityNotificationFormula;
import com.vellelia.erp.qm.function.QualityNotificationStatusFormula;
import com.vellelia.erp.qm.function.RoutingInspectionFormula;
import com.vellelia.erp.qm.function.SamplingProcedureFormula;
import com.vellelia.erp.qm.function.SamplingSchemeFormula;
import com.vellelia.erp.qm.function.SelectedSetsFormula;
import com.vellelia.erp.qm.function.UsageDecisionRecordFormula;

public class BusinessSettingRegister_QM implements IBusinessSetting {
	  /**
	   * Lists all 25 QM formula classes. A class missing from this array is not part of what the
	   * module reports here, so new formula classes must be added both as an import and as an
	   * entry.
	   */
	  public Class<?>[] functionClsInit()throws ClassNotFoundException {
		Class<?>[] functionClasses = new Class<?>[]{
				CatalogTypeFormula.class,
				DynamicModificationRuleFormula.class,
				InspectionCharacterFormula.class,
				InspectionLotDefectsRecordFormula.class,
				InspectionLotFormula.class,
				InspectionLotStatusFormula.class,
				InspectionPointsValuationAndDistributionFormula.class,
				InspectionPointsValuationFormula.class,
				InspectionResultRecordFormula.class,
				InspectionTypesFormula.class,
				MaterialSpecificationFormula.class,
				PhysicalSampleFormula.class,
				PhysicalSampleStatusFormula.class,
				PlantLevelSettingsFormula.class,
				QualityInfoRecordProcurementFormula.class,
				QualityInfoRecordSDFormula.class,
				QualityLevelFormula.class,
				QualityManagementOrderFormula.class,
				QualityNotificationFormula.class,
				QualityNotificationStatusFormula.class,
				RoutingInspectionFormula.class,
				SamplingProcedureFormula.class,
				SamplingSchemeFormula.class,
				SelectedSetsFormula.class,
				UsageDecisionRecordFormula.class
		};
		return functionClasses;
	}
	 
	/**
	 * Returns null rather than an empty array, so any caller of shortFunctionClsInit has to handle
	 * a null result.
	 */
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		Class<?>[] functionClasses = null;
		return functionClasses;
	}

	@Override
	public String[] globalCacheFormKeys() throws ClassNotFoundException {
		// Eight form keys are marked for the global cache. QM_SampleTypes appears both here and in
		// the initialisation list below, so it takes part in both.
		return (new String[] {
				"QM_InspectionCharacteristic",
			    "QM_SampleTypes",
			    "QM_AssignInspectionLotOriginToDeliveryType",
			    "QM_DeactivateQualityInspectionMovementType",
			    "QM_PlantLevelSettings",
			    "QM_SelectedSets",
			    "QM_CostsAppraisalOrderTypesCostingParameter",
			    "QM_AssignReportTypeToWorkCenter"
		});
	}

	@Override
	public String[] initializeFormKeys() throws ClassNotFoundException {
		// Twenty-six configuration form keys make up the module's initialisation set. Adding a new
		// QM setup form means appending its key to this literal.
		return (new String[] {
				"QM_DefineControlKeys",
				"QM_DeliveryBlock",
				"QM_DefectClasses",
				"QM_CatalogTypes",
				"QM_CharacteristicWeighting",
				"QM_InspectionPoints",
				"QM_PhysicalSampleTypes",
				"QM_InspectionTypes",
				"QM_InspectionLotOrigin",
				"QM_ControlIndicators",
				"QM_AssignInspectionTypeToDeliveryCategory",
				"QM_InventoryPostings",
				"QM_SampleTypes",
				"QM_InspectionSeverities",
				"QM_SamplingScheme",
				"QM_SamplingProcedure",
				"QM_DynamicModificationRule",
				"QM_AssignDynamicModificationRule",
				"QM_CatalogProfile",
				"QM_PriorityTypes",
				"QM_NotificationType",
				"QM_PriorityTypesPriorities",
				"QM_ConfirmationProfile",
				"QM_DefectReportType",
				"QM_PhysicalSampleContainer",
				"QM_OrderType"
		});
	}
}
