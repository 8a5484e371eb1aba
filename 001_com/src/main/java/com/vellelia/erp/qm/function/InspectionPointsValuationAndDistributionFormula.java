/*
 * Resolves default values, display texts and lookup filters for the inspection-point valuation and
 * distribution forms, reading inspection lots, inspection points, plant-level settings,
 * selected-set details, part batches and valuation rows. Most lookups follow one pattern: a
 * non-positive ID or a record that does not load yields a sentinel (-1, 0, 0L, an empty string or
 * the always-false filter "1=2"). Several getters fall back to plant-level settings when the
 * record's own value is unset, so callers get one resolved value. The copy methods and the reject
 * check read the parent document from the shared context, so they need a context that has one.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_InspectionLot_process;
import com.vellelia.erp.billentity.EQM_InspectionPointsValuation;
import com.vellelia.erp.billentity.EQM_PartBatch;
import com.vellelia.erp.billentity.EQM_PlantLevelSettings;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_InspectionPoints;
import com.vellelia.erp.billentity.QM_PlantLevelSettings;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

public class InspectionPointsValuationAndDistributionFormula extends EntityContextAction {

	public InspectionPointsValuationAndDistributionFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Reads the inspection-point completion value from the lot's process row, matched on lot ID
	 * (as SOID) and process number. Returns -1 when the lot ID is non-positive, the process number
	 * is empty or no such row loads.
	 */
	public int getInspectionPointsCompletion(Long InspectionLotID, String ProcessNo) throws Throwable {
		if (InspectionLotID <= 0 || ProcessNo.isEmpty()) {
			return -1;
		}
		EQM_InspectionLot_process inspectionLotProcess = EQM_InspectionLot_process.loader(_context)
				.SOID(InspectionLotID).ProcessNo(ProcessNo).load();
		if (inspectionLotProcess == null) {
			return -1;
		}
		return inspectionLotProcess.getInspectionPointsCompletion();
	}

	/**
	 * Returns -1 when the lot ID is non-positive or no lot loads. Otherwise it returns the lot's
	 * own value, or the plant's value through getPlantPartialLotAssign.
	 */
	public int getPartialLotAssign(Long inspectionLotID, Long plantID) throws Throwable {
		if (inspectionLotID <= 0) {
			return -1;
		}

		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);

		if (inspectionLot == null) {
			return -1;
		}

		int partialLotAssign = inspectionLot.getPartialLotAssign();
		// 5: take the value from the plant level settings
		if (partialLotAssign == 5) {
			return getPlantPartialLotAssign(plantID);
		} else {
			return partialLotAssign;
		}
	}

	/**
	 * Plant-level fallback for getPartialLotAssign. Returns 0 for a non-positive plant ID or
	 * missing settings.
	 */
	private int getPlantPartialLotAssign(Long plantID) throws Throwable {
		if (plantID <= 0) {
			return 0;
		}

		QM_PlantLevelSettings plantLevelSettings = QM_PlantLevelSettings.loader(_context).PlantID(plantID).load();

		if (plantLevelSettings == null) {
			return 0;
		}

		int partialLotAssign = plantLevelSettings.getPartialLotAssign();
		// A plant value of 5 is turned into 0, so getPartialLotAssign never returns 5. For
		// example, lot 5 with plant 3 gives 3, and lot 5 with plant 5 gives 0.
		if (partialLotAssign == 5) {
			return 0;
		} else {
			return partialLotAssign;
		}
	}

	/**
	 * Uses the lot's base unit as the inspection-point unit. Returns 0L when the lot ID is
	 * non-positive or the lot does not load.
	 */
	public Long getInspectionPointsUnitID(Long inspectionLotID) throws Throwable {
		if (inspectionLotID <= 0) {
			return 0L;
		}
		QM_InspectionLot inspectionLot = QM_InspectionLot.load(_context, inspectionLotID);
		if (inspectionLot == null) {
			return 0L;
		}
		return inspectionLot.getBaseUnitID();
	}

	/**
	 * Picks the reject detail if any characteristic row of the parent document is flagged, and the
	 * accept detail otherwise. Both branches fall back to the plant's default detail when the
	 * inspection point has none.
	 */
	public Long getSelectSetBillDtlID(Long InspectionPointsID, Long plantID) throws Throwable {
		if (InspectionPointsID <= 0 || plantID <= 0) {
			return 0L;
		}

		if (checkRejectInspChar() == 0) {
			return getAcceptSelectSetBillDtlID(InspectionPointsID, plantID);
		} else {
			return getRejectSelectSetBillDtlID(InspectionPointsID, plantID);
		}
	}

	/**
	 * Returns the point's accept detail ID when it is positive, otherwise the plant default.
	 * Returns 0L on non-positive IDs or a point that does not load.
	 */
	private Long getAcceptSelectSetBillDtlID(Long InspectionPointsID, Long plantID) throws Throwable {
		if (InspectionPointsID <= 0 || plantID <= 0) {
			return 0L;
		}
		QM_InspectionPoints inspectionPoints = QM_InspectionPoints.load(_context, InspectionPointsID);
		if (inspectionPoints == null) {
			return 0L;
		}

		Long acceptSelectSetBillDtlID = inspectionPoints.getAcceptSelectSetBillDtlID();
		if (acceptSelectSetBillDtlID <= 0) {
			return getPlantSelectSetBillDtlID(plantID);
		}

		return acceptSelectSetBillDtlID;
	}

	/**
	 * Mirror of getAcceptSelectSetBillDtlID that uses the point's reject detail ID instead.
	 */
	private Long getRejectSelectSetBillDtlID(Long InspectionPointsID, Long plantID) throws Throwable {
		if (InspectionPointsID <= 0 || plantID <= 0) {
			return 0L;
		}
		QM_InspectionPoints inspectionPoints = QM_InspectionPoints.load(_context, InspectionPointsID);
		if (inspectionPoints == null) {
			return 0L;
		}
		Long rejectSelectSetBillDtlID = inspectionPoints.getRejectSelectSetBillDtlID();
		if (rejectSelectSetBillDtlID <= 0) {
			return getPlantSelectSetBillDtlID(plantID);
		}

		return rejectSelectSetBillDtlID;
	}

	/**
	 * Looks up the plant default detail ID by PlantID in QM_PlantLevelSettings. Any non-positive
	 * stored value is normalised to 0L.
	 */
	private Long getPlantSelectSetBillDtlID(Long plantID) throws Throwable {
		if (plantID <= 0) {
			return 0L;
		}
		QM_PlantLevelSettings plantLevelSettings = QM_PlantLevelSettings.loader(_context).PlantID(plantID).load();
		if (plantLevelSettings == null) {
			return 0L;
		}

		Long selectSetBillDtlID = plantLevelSettings.getSelectSetBillDtlID();
		if (selectSetBillDtlID <= 0) {
			return 0L;
		}
		return selectSetBillDtlID;
	}

	// Returns 1 if any inspection characteristic of the parent document is rejected, else 0
	private int checkRejectInspChar() throws Throwable {
		// Reads the characteristic rows of the parent document, not of the current one. The loop
		// stops at the first flagged row, and an empty table gives 0.
		DataTable inspectionLot_InspChar = this._context.getParentDocument()
				.getDataTable("EQM_InspectionLot_InspChar");
		for (int i = 0; i < inspectionLot_InspChar.size(); i++) {
			int isReject = inspectionLot_InspChar.getInt(i, "IsReject");
			// Reject
			if (isReject != 0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Returns the short text of the selected-set detail row loaded by OID. Returns an empty string
	 * when the ID is non-positive or no row loads.
	 */
	public String getInspectionPointValuationText(Long selectedSetsDtlID) throws Throwable {

		if (selectedSetsDtlID <= 0) {
			return "";
		}

		EQM_SelectedSetsDtl selectedSetsDtl = EQM_SelectedSetsDtl.loader(_context).OID(selectedSetsDtlID).load();

		if (selectedSetsDtl == null) {
			return "";
		}

		return selectedSetsDtl.getShortTextForCode();
	}

	/**
	 * Returns the SOID of the selected-set detail row, which is used as the selected set ID.
	 * Returns 0L when the ID is non-positive or no row loads.
	 */
	public Long getUDSelectedSetID(Long selectedSetsDtlID) throws Throwable {

		if (selectedSetsDtlID <= 0) {
			return 0L;
		}

		EQM_SelectedSetsDtl selectedSetsDtl = EQM_SelectedSetsDtl.loader(_context).OID(selectedSetsDtlID).load();

		if (selectedSetsDtl == null) {
			return 0L;
		}

		return selectedSetsDtl.getSOID();
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void setPartBatch() throws Throwable {
		// Copies the part-batch head fields of the current document into the parent document. The
		// parent's PartBatchBillID receives the current document's own ID, which links the parent
		// to this part-batch bill.
		RichDocument richDocument = this.getDocument();
		RichDocument parentDocument = this._context.getParentDocument();

		parentDocument.setHeadFieldValue("PartBatchBillID", richDocument.getID());

		Object partBatch = richDocument.getHeadFieldValue("PartBatch");
		parentDocument.setHeadFieldValue("PartBatch", partBatch);

		Object shortText = richDocument.getHeadFieldValue("ShortText");
		parentDocument.setHeadFieldValue("ShortText", shortText);

		Object partBatchValuationText = richDocument
				.getHeadFieldValue("PartBatchValuationText");
		parentDocument.setHeadFieldValue("PartBatchValuationText", partBatchValuationText);

	}

	public void setExistingPartBatch() throws Throwable {
	}

	@FunctionGetValueScope({ FunctionGetValueScopeType.Document, FunctionGetValueScopeType.ParentDocument })
	public void setResultRecordInspectionPoints() throws Throwable {
		// Copies twelve head fields, each under the same key, from the current document to the
		// parent document. Values are passed on as read, without conversion.
		RichDocument richDocument = this.getDocument();
		RichDocument parentDocument = this._context.getParentDocument();

		Object yield = richDocument.getHeadFieldValue("Yield");
		parentDocument.setHeadFieldValue("Yield", yield);

		Object scrap = richDocument.getHeadFieldValue("Scrap");
		parentDocument.setHeadFieldValue("Scrap", scrap);

		Object reworkQty = richDocument.getHeadFieldValue("ReworkQty");
		parentDocument.setHeadFieldValue("ReworkQty", reworkQty);

		Object selectSetBillDtlID = richDocument.getHeadFieldValue("SelectSetBillDtlID");
		parentDocument.setHeadFieldValue("SelectSetBillDtlID", selectSetBillDtlID);

		Object inspectionPointsValuation = richDocument
				.getHeadFieldValue("InspectionPointsValuation");
		parentDocument.setHeadFieldValue("InspectionPointsValuation", inspectionPointsValuation);

		Object inspectionPointValuationText = richDocument
				.getHeadFieldValue("InspectionPointValuationText");
		parentDocument.setHeadFieldValue("InspectionPointValuationText", inspectionPointValuationText);

		Object UDSelectedSetID = richDocument.getHeadFieldValue("UDSelectedSetID");
		parentDocument.setHeadFieldValue("UDSelectedSetID", UDSelectedSetID);

		Object UDCodeGroup = richDocument.getHeadFieldValue("UDCodeGroup");
		parentDocument.setHeadFieldValue("UDCodeGroup", UDCodeGroup);

		Object UDCode = richDocument.getHeadFieldValue("UDCode");
		parentDocument.setHeadFieldValue("UDCode", UDCode);

		Object PartBatchBillID = richDocument.getHeadFieldValue("PartBatchBillID");
		parentDocument.setHeadFieldValue("PartBatchBillID", PartBatchBillID);

		Object partBatch = richDocument.getHeadFieldValue("PartBatch");
		parentDocument.setHeadFieldValue("PartBatch", partBatch);

		Object inspectionUnitID = richDocument.getHeadFieldValue("InspectionUnitID");
		parentDocument.setHeadFieldValue("InspectionUnitID", inspectionUnitID);
	}

	/**
	 * PartBatch
	 * 
	 * @param partBatchID
	 * @return
	 * @throws Throwable
	 */

	public int getPartBatch(Long partBatchID) throws Throwable {
		if (partBatchID <= 0) {
			return 0;
		}

		// Each of the three part-batch getters loads the same EQM_PartBatch row by OID and returns
		// one of its fields. A result of 0 or an empty string means a non-positive ID or a row
		// that does not load.
		EQM_PartBatch partBatch = EQM_PartBatch.loader(_context).OID(partBatchID).load();

		if (partBatch == null) {
			return 0;
		}

		return partBatch.getPartBatch();
	}

	/**
	 * shortText
	 * 
	 * @param partBatchID
	 * @return
	 * @throws Throwable
	 */

	public String getShortText(Long partBatchID) throws Throwable {
		if (partBatchID <= 0) {
			return "";
		}

		EQM_PartBatch partBatch = EQM_PartBatch.loader(_context).OID(partBatchID).load();

		if (partBatch == null) {
			return "";
		}

		return partBatch.getShortText();
	}

	/**
	 * partBatchValuationText
	 * 
	 * @param partBatchID
	 * @return
	 * @throws Throwable
	 */
	public String getPartBatchValuationText(Long partBatchID) throws Throwable {
		if (partBatchID <= 0) {
			return "";
		}

		EQM_PartBatch partBatch = EQM_PartBatch.loader(_context).OID(partBatchID).load();

		if (partBatch == null) {
			return "";
		}

		return partBatch.getPartBatchValuationText();
	}

	// Next part batch number: highest existing one plus 1
	public int setPartBatch(Long partBatchBillID) throws Throwable {
		if (partBatchBillID <= 0) {
			return 0;
		}
		// The bill ID is bound as a parameter and rows are matched on SOID, so the maximum covers
		// only that bill's valuation rows. For example, existing batches 1, 2 and 3 give 4.
		SqlString sql = new SqlString()
				.append("select Max(partBatch) partBatch from EQM_InspectionPointsValuation where SOID = ")
				.appendPara(partBatchBillID);
		return getResultSet(sql).getInt("partBatch") + 1;
	}

	/**
	 * Returns the first positive PartBatchBillID, in load order, among the point's valuations
	 * under the given parent process number. Returns 0L for a non-positive point ID or a blank or
	 * "null" process number.
	 */
	public Long getPartBatchBillIDDefaultValue(Long inspectionPointsID, String parentProcessNo) throws Throwable {
		if (inspectionPointsID <= 0 || StringUtil.isBlankOrStrNull(parentProcessNo)) {
			return 0L;
		}

		List<EQM_InspectionPointsValuation> valuationList = EQM_InspectionPointsValuation.loader(_context)
				.BillID(inspectionPointsID).ParentProcessNo(parentProcessNo).loadList();

		if (valuationList != null) {
			for (EQM_InspectionPointsValuation valuation : valuationList) {
				Long partBatchBillID = valuation.getPartBatchBillID();
				if(partBatchBillID > 0) {
					return partBatchBillID;
				}
			}
		}

		// Fall back to the valuations of process 0010
		return getDefaultPartBatchBillID(inspectionPointsID);

	}

	/**
	 * 
	 * @param inspectionPointsID
	 * @return
	 * @throws Throwable
	 */
	private Long getDefaultPartBatchBillID(Long inspectionPointsID) throws Throwable {

		// 0010
		List<EQM_InspectionPointsValuation> valuationList = EQM_InspectionPointsValuation.loader(_context)
				.BillID(inspectionPointsID).ParentProcessNo("0010").loadList();

		// Runs the same first-positive scan as the caller, restricted to process number "0010".
		// Returns 0L if no positive ID is found.
		if (valuationList != null) {
			for (EQM_InspectionPointsValuation valuation : valuationList) {
				Long partBatchBillID = valuation.getPartBatchBillID();
				if (partBatchBillID > 0) {
					return partBatchBillID;
				}
			}
		}

		return 0L;
	}

	/**
	 * 
	 * @param inspectionPointsID
	 * @param plantID
	 * @return
	 * @throws Throwable
	 */
	public String getCodeFilter(Long inspectionPointsID, Long plantID) throws Throwable {
		// Builds a filter condition for code lookups from the point's plant, narrowed to its
		// selected set when one is set, for example "PlantID=7 and SOID=12". A point without a
		// plant falls back to the plant-level settings.
		if (inspectionPointsID <= 0) {
			// The condition 1=2 is always false, so a non-positive point ID yields a filter that
			// matches nothing.
			return "1=2";
		}

		QM_InspectionPoints inspectionPoints = QM_InspectionPoints.load(_context, inspectionPointsID);

		if (inspectionPoints.getPlantID() <= 0) {
			return getPlantCodeFilter(plantID);
		}

		String codeGroupFilter = "PlantID=" + inspectionPoints.getPlantID();

		// check
		if (inspectionPoints.getSelectedSetID() > 0) {
			codeGroupFilter += " and SOID=" + inspectionPoints.getSelectedSetID();
		}

		return codeGroupFilter;
	}

	/**
	 * 
	 * @throws Throwable
	 */
	private String getPlantCodeFilter(Long plantID) throws Throwable {
		// Plant-level variant of the filter. Settings are loaded by OID equal to the passed plant
		// ID, and their inspection-point plant and selected set feed the filter the same way.
		if (plantID <= 0) {
			return "1=2";
		}

		EQM_PlantLevelSettings plantLevelSettings = EQM_PlantLevelSettings.loader(_context).OID(plantID).load();

		// Missing settings or no inspection-point plant give the match-nothing filter rather than
		// a filter over all plants.
		if (plantLevelSettings == null || plantLevelSettings.getInspectionPointPlantID() <= 0) {
			return "1=2";
		}
		String codeGroupFilter = "PlantID=" + plantLevelSettings.getInspectionPointPlantID();

		// check
		if (plantLevelSettings.getInspectionPointSelectSetID() > 0) {
			codeGroupFilter += " and SOID=" + plantLevelSettings.getInspectionPointSelectSetID();
		}

		return codeGroupFilter;
	}
}
