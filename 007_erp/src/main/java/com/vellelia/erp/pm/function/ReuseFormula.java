/*
 * Static helpers that copy reference data from a source object into a target rich document:
 * classification rows, characteristic rows and measuring point rows. Each source row is appended
 * as a new detail and filled with setValueNoChanged; only the header ClassificationID of equipment
 * and functional location forms is written with setValue. Measuring points are copied in two
 * steps: getMeasuringPointLoader picks the filter for the kind of source, and copyMeasuringPoint
 * loads the rows through the loader it is given and appends them.
 */
package com.vellelia.erp.pm.function;

import com.vellelia.erp.basis.classification.ObjectClassificationFormula;
import com.vellelia.erp.billentity.EGS_Object_Characteristic;
import com.vellelia.erp.billentity.EGS_Object_Classification;
import com.vellelia.erp.billentity.EPM_MeasuringPoint;
import com.vellelia.erp.billentity.EPM_MeasuringPoint_Loader;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class ReuseFormula {
	@SuppressWarnings("deprecation")
	public static void copyClassification(Long sourceOID,RichDocument targetDoc,RichDocumentContext ctx) throws Throwable {
		String sourceTableKey = "EGS_Object_Classification";
		// Source rows are read in Sequence order so the appended rows keep that order; each source
		// classification becomes one new EGS_Object_Classification detail of the target.
		List<EGS_Object_Classification> sourceClassifications = EGS_Object_Classification.loader(ctx).SOID(sourceOID).orderBy("Sequence").loadList();
		if (sourceClassifications != null && sourceClassifications.size() > 0) {
			for (EGS_Object_Classification sourceClassification : sourceClassifications) {
				int oid = targetDoc.appendDetail(sourceTableKey, false);
				targetDoc.setValueNoChanged("CF_CategoryTypeID", oid, sourceClassification.getCategoryTypeID());
				targetDoc.setValueNoChanged("CF_ClassificationID", oid, sourceClassification.getClassificationID());
				// The source Notes value fills the target description field.
				targetDoc.setValueNoChanged("CF_Description", oid, sourceClassification.getNotes());
				targetDoc.setValueNoChanged("CF_CategoryStatus", oid, sourceClassification.getCategoryStatus());
				targetDoc.setValueNoChanged("CF_IsStandardClass", oid, sourceClassification.getIsStandardClass());
			}

			// Runs only when at least one classification was copied, and after the appends, so the
			// header ClassificationID can be taken from the filled table.
			specialProcess4TechObject(targetDoc, IDLookup.getSourceKey(targetDoc.getMetaForm()));
		}
		
		sourceTableKey = "EGS_Object_Characteristic";
		List<EGS_Object_Characteristic> sourceCharacteristics = EGS_Object_Characteristic.loader(ctx).SOID(sourceOID).orderBy("Sequence").loadList();
		if (sourceCharacteristics != null && sourceCharacteristics.size() > 0) {
			for (EGS_Object_Characteristic sourceCharacteristic : sourceCharacteristics) {
				int oid = targetDoc.appendDetail(sourceTableKey, false);
				targetDoc.setValueNoChanged("CH_IsAdd", oid, sourceCharacteristic.getIsAdd());
				targetDoc.setValueNoChanged("CH_CategoryTypeID", oid, sourceCharacteristic.getCategoryTypeID());
				targetDoc.setValueNoChanged("CH_ClassificationID", oid, sourceCharacteristic.getClassificationID());
				targetDoc.setValueNoChanged("CH_CharacteristicID", oid, sourceCharacteristic.getCharacteristicID());
				targetDoc.setValueNoChanged("CH_CharacteristicValue", oid, sourceCharacteristic.getCharacteristicValue());
				targetDoc.setValueNoChanged("CH_ReferenceBill", oid, sourceCharacteristic.getReferenceBill());
				targetDoc.setValueNoChanged("CH_IsDisplayAllowedValues", oid, sourceCharacteristic.getIsDisplayAllowedValue());
				targetDoc.setValueNoChanged("CH_IsOnlyDisplayValue", oid, sourceCharacteristic.getIsOnlyDisplayValue());
				// A new ObjectClassificationFormula on the target document's context is built for
				// each characteristic row to resolve the description of the copied value from its
				// classification, characteristic and value.
				ObjectClassificationFormula ocf = new ObjectClassificationFormula(targetDoc.getContext());
				String characteristicValueDescription = ocf.getCharacteristicValueDescription(
						sourceCharacteristic.getClassificationID(), sourceCharacteristic.getCharacteristicID(),
						sourceCharacteristic.getCharacteristicValue());
				targetDoc.setValueNoChanged("CH_CharacteristicValueDescription", oid, characteristicValueDescription);
			}
		}
	}

	/**
	 * For the PM_Equipment and PM_FunctionalLocation forms, sets the header ClassificationID to
	 * the ClassificationID of row 0 of the classification table, or to 0 when that table is empty;
	 * row 0 is the first copied row only if the table held no rows before the copy. Any other form
	 * key leaves the document unchanged.
	 */
	public static void specialProcess4TechObject(RichDocument targetDoc, String sourceKey) throws Throwable {
		if (sourceKey.equals("PM_Equipment") || sourceKey.equals("PM_FunctionalLocation")) {
			DataTable dt = targetDoc.getDataTable("EGS_Object_Classification");
			Long value = 0L;
			if (!dt.isEmpty()) {
				value = dt.getLong(0, "ClassificationID");
			}
			targetDoc.setValue("ClassificationID", targetDoc.getOID(), value);
		}
	}

	public static void copyMeasuringPoint(RichDocument targetDoc,EPM_MeasuringPoint_Loader measuringPoint_Loader) throws Throwable {
		// Rows are ordered by CreateTime and then DocumentNumber, and each becomes a new
		// EPM_MeasuringPointOverview detail; which measuring points are read depends only on the
		// filters already set on the loader passed in.
		List<EPM_MeasuringPoint> measuringPointList = measuringPoint_Loader.orderBy("CreateTime").orderBy("DocumentNumber").loadList();
		if (measuringPointList != null && measuringPointList.size() > 0) {
			for (EPM_MeasuringPoint mp : measuringPointList) {
				int oid = targetDoc.appendDetail("EPM_MeasuringPointOverview", false);
				targetDoc.setValueNoChanged("Tech_MeasuringPosition", oid, mp.getMeasuringPosition());
				targetDoc.setValueNoChanged("Tech_MeasuringPointCategoryID", oid, mp.getMeasuringPointCategoryID());
				targetDoc.setValueNoChanged("Tech_CharacteristicID", oid, mp.getCharacteristicID());
				targetDoc.setValueNoChanged("Tech_CharacteristicUnitID", oid, mp.getCharacteristicUnitID());
				targetDoc.setValueNoChanged("Tech_Notes", oid, mp.getNotes());
				targetDoc.setValueNoChanged("Tech_CodeGroup_Btn", oid, mp.getCodeGroup());
				targetDoc.setValueNoChanged("Tech_IsTransfer", oid, mp.getIsTransfer());
				targetDoc.setValueNoChanged("Tech_IsCounter", oid, mp.getIsCounter());
				targetDoc.setValueNoChanged("Tech_CatalogTypeID", oid, mp.getCatalogTypeID());
			}
		}
	}

	/**
	 * Adds one SOID filter chosen by source key: functional location, reference location or
	 * equipment. The keys are distinct, so at most one filter applies, and any other key returns
	 * the loader with no filter added.
	 */
	public static EPM_MeasuringPoint_Loader getMeasuringPointLoader(Long sourceOID,RichDocumentContext ctx,String sourceKey) throws Throwable {
		EPM_MeasuringPoint_Loader measuringPoint_Loader = EPM_MeasuringPoint.loader(ctx);
		if (sourceKey.equals("EPM_FunctionalLocation")) {
			measuringPoint_Loader = measuringPoint_Loader.FunctionalLocationSOID(sourceOID);
		}
		if (sourceKey.equals("EPM_ReferenceLocation")) {
			measuringPoint_Loader = measuringPoint_Loader.ReferenceLocationSOID(sourceOID);
		}
		if (sourceKey.equals("PM_Equipment")) {
			measuringPoint_Loader = measuringPoint_Loader.EquipmentSOID(sourceOID);
		}
		return measuringPoint_Loader;
	}
}
