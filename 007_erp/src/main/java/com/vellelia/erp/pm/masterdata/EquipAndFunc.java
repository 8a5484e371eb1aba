/*
 * Actions for a technical-object document, which is a functional location, reference location or
 * equipment. genMeasuringPoints turns the new, edited and deleted rows of the measuring-point
 * overview grid into creates, updates and deletes of PM_MeasuringPoint entities.
 * execChangeTechObjectActivity loads a technical object by ID and runs the PMOA status activity on
 * it. validMaintPlantID returns an ID only if it names an existing maintenance planning plant.
 */
package com.vellelia.erp.pm.masterdata;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.EPM_MaintPlanningPlant;
import com.vellelia.erp.billentity.EPM_MeasuringPointOverview;
import com.vellelia.erp.billentity.PM_MeasuringPoint;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class EquipAndFunc extends EntityContextAction {
	public EquipAndFunc(RichDocumentContext context) {
		super(context);
	}

	/** 生成测量点 */
	public void genMeasuringPoints() throws Throwable {
		DataTable dt = this.getDocument().getDataTable("EPM_MeasuringPointOverview");
		dt.setShowDeleted(true);
		List<EPM_MeasuringPointOverview> overviews = EPM_MeasuringPointOverview.parseRowset(this._context, dt);

		String formKey = IDLookup.getSourceKey(getDocument().getMetaForm());
		String measurePointObject = "";
		Long equipmentSOID = 0L;
		Long functionalLocationSOID = 0L;
		Long referenceLocationSOID = 0L;
		// The form key picks the object type code and the one SOID field that receives the
		// document OID; the other two stay 0, and an unrecognised form leaves an empty type with
		// all three at 0.
		if (formKey.equals("PM_FunctionalLocation")) {
			measurePointObject = "IFL";
			functionalLocationSOID = getDocument().getOID();
		} else if (formKey.equals("PM_ReferenceLocation")) {
			measurePointObject = "IRL";
			referenceLocationSOID = getDocument().getOID();
		} else if (formKey.equals("PM_Equipment")) {
			measurePointObject = "IEQ";
			equipmentSOID = getDocument().getOID();
		}

		PM_MeasuringPoint measuringPoint;
		for (EPM_MeasuringPointOverview overview : overviews) {
			// Row state is read by the overview's row index. Unchanged rows are skipped, new rows
			// create a point, and any other state loads the existing point by its stored SOID.
			int rowState = dt.getState(overview.get_RowIndex());
			// 0: 未修改, 1: 新增, 3: 删除
			if (rowState == 0) {
				continue;
			} else if (rowState == 1) {
				measuringPoint = this.newBillEntity(PM_MeasuringPoint.class);
				measuringPoint.setMeasurePointObject(measurePointObject);
				measuringPoint.setFunctionalLocationSOID(functionalLocationSOID);
				measuringPoint.setReferenceLocationSOID(referenceLocationSOID);
				measuringPoint.setEquipmentSOID(equipmentSOID);
				measuringPoint.setMeasuringPointCategoryID(overview.getMeasuringPointCategoryID());
				measuringPoint.setCharacteristicID(overview.getCharacteristicID());
				measuringPoint.setCharacteristicUnitID(overview.getCharacteristicUnitID());

				// The new point's OID is written back to the overview row, so a later save of an
				// edited row can load it in the else branch.
				overview.setMeasuringPointSOID(measuringPoint.epm_measuringPoint().getOID());
			} else {
				measuringPoint = PM_MeasuringPoint.load(this._context, overview.getMeasuringPointSOID());
			}

			// Deleted rows only remove their point and skip the field copy and save.
			if (rowState == 3) {
				this.delete(measuringPoint);
				continue;
			}

			// These fields are copied for both new and edited rows, so editing them in the grid
			// updates the stored point.
			measuringPoint.setMeasuringPosition(overview.getMeasuringPosition());
			measuringPoint.setCatalogTypeID(overview.getCatalogTypeID());
			measuringPoint.setCodeGroup(overview.getCodeGroup());
			measuringPoint.setCodeGroupNotes(overview.getCodeGroupNotes());
			measuringPoint.setNotes(overview.getNotes());
			measuringPoint.setIsTransfer(overview.getIsTransfer());
			measuringPoint.setIsCounter(overview.getIsCounter());

			this.save(measuringPoint);
		}
		dt.setShowDeleted(false);
	}

	/**
	 * The tableKey "IRL" maps to PM_ReferenceLocation and "IEQ" to PM_Equipment; any other key
	 * falls back to PM_FunctionalLocation. A techObjectID of 0 or less does nothing, and because
	 * the Long is unboxed for the comparison it must not be null.
	 */
	public static void execChangeTechObjectActivity(RichDocumentContext mContext, Long techObjectID,
			/* the tableKey is also the objectType for simplify the parameters */
			String tableKey
	) throws Throwable {
		if (techObjectID > 0) {
			String formKey = "PM_FunctionalLocation";
			if (tableKey.equals("IRL")) {
				formKey = "PM_ReferenceLocation";
			} else if (tableKey.equals("IEQ")) {
				formKey = "PM_Equipment";
			}
			RichDocument doc = MidContextTool.loadObjectByID(mContext, formKey, techObjectID);
			new StatusFormula(doc.getContext()).execActivity("PMOA", tableKey);
		}
	}
	
	/**
	 * Returns pkID when it is positive and appears among all loaded planning plants; otherwise,
	 * including unknown IDs, it returns 0. The full plant list is loaded on every call.
	 */
	public Long validMaintPlantID(Long pkID) throws Throwable{
		List<EPM_MaintPlanningPlant> plants = EPM_MaintPlanningPlant.loader(this._context).loadList();
		if(pkID > 0&& plants!=null && !EntityUtil.filter(plants, "MaintPlanningPlantID", pkID).isEmpty()) {
			return pkID;
		}
		return 0L;
	}

}
