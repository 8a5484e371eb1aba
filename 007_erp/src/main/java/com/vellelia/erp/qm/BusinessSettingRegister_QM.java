/*
 * Registers the quality-management module with the business-settings framework through
 * IBusinessSetting. It supplies the formula classes to load, two lists of form keys and the
 * module's parameter definitions. The array methods build a new array on each call,
 * shortFunctionClsInit returns null, and the class keeps no fields, so repeated calls give equal
 * results.
 */
package com.vellelia.erp.qm;

import com.vellelia.erp.IBusinessSetting;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaDefines;
import com.vellelia.erp.para.ParaScopeDefine;
import com.vellelia.erp.qm.dataInterface.QMDataInterfaceSetTest;
import com.vellelia.erp.qm.function.CatalogTypeFormula;
import com.vellelia.erp.qm.function.DynamicModificationRuleFormula;
import com.vellelia.erp.qm.function.InspectionCharacterFormula;
import com.vellelia.erp.qm.function.InspectionLotDefectsRecordFormula;
import com.vellelia.erp.qm.function.InspectionLotFormula;
import com.vellelia.erp.qm.function.InspectionMethodFormula;
import com.vellelia.erp.qm.function.InspectionPointsValuationAndDistributionFormula;
import com.vellelia.erp.qm.function.InspectionPointsValuationFormula;
import com.vellelia.erp.qm.function.InspectionResultRecordFormula;
import com.vellelia.erp.qm.function.InspectionTypesFormula;
import com.vellelia.erp.qm.function.MaterialSpecificationFormula;
import com.vellelia.erp.qm.function.PhysicalSampleFormula;
import com.vellelia.erp.qm.function.PlantLevelSettingsFormula;
import com.vellelia.erp.qm.function.QualityInfoRecordProcurementFormula;
import com.vellelia.erp.qm.function.QualityInfoRecordSDFormula;
import com.vellelia.erp.qm.function.QualityLevelFormula;
import com.vellelia.erp.qm.function.QualityManagementOrderFormula;
import com.vellelia.erp.qm.function.QualityNotificationFormula;
import com.vellelia.erp.qm.function.RoutingInspectionFormula;
import com.vellelia.erp.qm.function.SamplingProcedureFormula;
import com.vellelia.erp.qm.function.SamplingSchemeFormula;
import com.vellelia.erp.qm.function.SelectedSetsFormula;
import com.vellelia.erp.qm.function.UsageDecisionRecordFormula;
import com.vellelia.erp.qm.para.ParaDefines_QM;

import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public class BusinessSettingRegister_QM implements IBusinessSetting {

	/**
	 * Each entry is a class literal, so a renamed or removed formula class breaks compilation
	 * instead of failing at lookup time.
	 */
	@Override
	public Class<?>[] functionClsInit() {
		// The last five entries follow a blank gap but are registered exactly like the rest. Three
		// of them are written fully qualified instead of imported, which compiles the same.
		return new Class[] {
				CatalogTypeFormula.class,
				DynamicModificationRuleFormula.class,
				InspectionCharacterFormula.class,
                InspectionLotDefectsRecordFormula.class,
				InspectionLotFormula.class,
                InspectionPointsValuationAndDistributionFormula.class,
                InspectionPointsValuationFormula.class,
                InspectionResultRecordFormula.class,
                InspectionTypesFormula.class,	
				MaterialSpecificationFormula.class,
				PhysicalSampleFormula.class,
                PlantLevelSettingsFormula.class,
                QualityInfoRecordProcurementFormula.class,
                QualityInfoRecordSDFormula.class,
                QualityLevelFormula.class,
				QualityManagementOrderFormula.class,
				QualityNotificationFormula.class,
				RoutingInspectionFormula.class,
				SamplingProcedureFormula.class,
				SamplingSchemeFormula.class,
				SelectedSetsFormula.class,
                UsageDecisionRecordFormula.class,
                

				QMDataInterfaceSetTest.class,
				InspectionMethodFormula.class,
				// formula classes listed by the other copy of this register (001_com)
				com.vellelia.erp.qm.function.InspectionLotStatusFormula.class,
				com.vellelia.erp.qm.function.PhysicalSampleStatusFormula.class,
				com.vellelia.erp.qm.function.QualityNotificationStatusFormula.class
		};
	}

	@Override
	public Class<?>[] shortFunctionClsInit() {
		// Returns null rather than an empty array, so this module lists no short function classes.
		return null;
	}

	@Override
	public String[] globalCacheFormKeys() {
		// These keys are plain strings, unlike the class literals above, so a misspelling is not
		// caught at compile time. QM_SelectedSet and QM_SelectedSet__Dic are two distinct entries.
		return new String[] {
				"QM_InspectionCharacteristic",
				"QM_InspectionMethod",
				"QM_InspectorQualification",
				"QM_DeactivateQualityInspectionMovementType",
				"QM_PlantLevelSetting",
				"QM_SelectedSet",
				"QM_CostsAppraisalOrderTypesCostingParameter",
				"QM_AssignReportTypeToWorkCenter",
				"QM_SelectedSet__Dic",
				"QM_ToleranceKey"
		};
	}

	@Override
	public String[] initializeFormKeys() {
		// This list has no key in common with the globalCacheFormKeys list. The comma after the
		// last entry is legal in a Java array initializer and adds no element.
		return new String[] {
				"QM_DefineControlKey",
				"QM_DeliveryBlock",
				"QM_DefectClass",
				"QM_CatalogType",
				"QM_CharacteristicWeighting",
				"QM_InspectionPoint",
				"QM_PhysicalSampleType",
				"QM_InspectionType",
				"QM_InspectionLotOrigin",
				"QM_ControlIndicator",
				"QM_AssignInspectionTypeToDeliveryCategory",
				"QM_InventoryPosting",
				"QM_SampleType",
				"QM_InspectionSeverity",
				"QM_SamplingScheme",
				"QM_SamplingProcedure",
				"QM_DynamicModificationRule",
				"QM_AssignDynamicModificationRule",
				"QM_CatalogProfile",
                "QM_PriorityType",
				"QM_NotificationType",
                "QM_PriorityTypesPriority",
                "QM_ConfirmationProfile",
                "QM_DefectReportType",
                "QM_PhysicalSampleContainer",
                "QM_OrderType",
                "QM_ValuationMode",
		};
	}

	@Override
	public Map<String, Pair<ParaScopeDefine, ParaDefine>> getParaDefine() {
		// Delegates to ParaDefines.find with the ParaDefines_QM class, which yields a map from
		// String keys to pairs of ParaScopeDefine and ParaDefine.
		return ParaDefines.find(ParaDefines_QM.class);
	}
}
