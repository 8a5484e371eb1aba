/*
 * Builds the display text of one inspection-point valuation by pairing each keyword label
 * configured on the inspection point with the value recorded on the matching valuation row. Each
 * of the seven fields has a FieldAct setting. A position number puts the field in a first, ordered
 * pass, and "X" (compared ignoring case) puts it in a second pass in field order. Entries are
 * written as "label value" and joined with " / ".
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_InspectionPointsValuation;
import com.vellelia.erp.billentity.QM_InspectionPoints;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class InspectionPointsValuationFormula extends EntityContextAction {

	public InspectionPointsValuationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Returns an empty string when either ID is non-positive, when the point or the valuation row
	 * (matched on both IDs) does not load, or when no field is selected.
	 */
	public String setInspectionPointsText(Long inspectionPointsID, Long inspectionPointsTimeID) throws Throwable {
		if (inspectionPointsTimeID <= 0 || inspectionPointsID <= 0) {
			return "";
		}
		QM_InspectionPoints inspectionPoints = QM_InspectionPoints.load(_context, inspectionPointsID);
		EQM_InspectionPointsValuation valuation = EQM_InspectionPointsValuation
				.loader(_context).InspectionPointsID(inspectionPointsID).InspectionPointsTimeID(inspectionPointsTimeID)
				.load();

		if (valuation == null || inspectionPoints == null) {
			return "";
		}

		String inspectionPointsText = "";
		// Appended after every entry and cut off once at the end, so the separator sits only
		// between entries.
		String spilt = " / ";

		// Fields with a numbered position first, in order of that position
		for (int i = 1; i <= 6; i++) {
			// Only positions 1 to 6 are scanned, and the else-if chain appends at most one field
			// per position; if two fields share a position, the lower-numbered field wins. For
			// example, FieldAct2 = "1", FieldAct1 = "2" and FieldAct3 = "X" give "K2 v2 / K1 v1 /
			// K3 v3".
			if (inspectionPoints.getFieldAct1().equalsIgnoreCase(String.valueOf(i))) {
				String keyword1 = TypeConvertor.toString(inspectionPoints.getKeyword1());
				String keyword1Value = TypeConvertor.toString(valuation.getKeyword1());
				inspectionPointsText = inspectionPointsText + keyword1 + " " + keyword1Value + spilt;
			} else if (inspectionPoints.getFieldAct2().equalsIgnoreCase(String.valueOf(i))) {
				String keyword2 = TypeConvertor.toString(inspectionPoints.getKeyword2());
				String keyword2Value = TypeConvertor.toString(valuation.getKeyword2());
				inspectionPointsText = inspectionPointsText + keyword2 + " " + keyword2Value + spilt;
			} else if (inspectionPoints.getFieldAct3().equalsIgnoreCase(String.valueOf(i))) {
				String keyword3 = TypeConvertor.toString(inspectionPoints.getKeyword3());
				String keyword3Value = TypeConvertor.toString(valuation.getKeyword3());
				inspectionPointsText = inspectionPointsText + keyword3 + " " + keyword3Value + spilt;
			} else if (inspectionPoints.getFieldAct4().equalsIgnoreCase(String.valueOf(i))) {
				String keyword4 = TypeConvertor.toString(inspectionPoints.getKeyword4());
				String keyword4Value = TypeConvertor.toString(valuation.getKeyword4());
				inspectionPointsText = inspectionPointsText + keyword4 + " " + keyword4Value + spilt;
			} else if (inspectionPoints.getFieldAct5().equalsIgnoreCase(String.valueOf(i))) {
				String keyword5 = TypeConvertor.toString(inspectionPoints.getKeyword5());
				String keyword5Value = TypeConvertor.toString(valuation.getKeyword5());
				inspectionPointsText = inspectionPointsText + keyword5 + " " + keyword5Value + spilt;
			} else if (inspectionPoints.getFieldAct6().equalsIgnoreCase(String.valueOf(i))) {
				String keyword6 = TypeConvertor.toString(inspectionPoints.getKeyword6());
				// Field 6 takes its value from the date column. Field 7 takes its value from the
				// time column, formatted as hours, minutes and seconds.
				String keyword6Value = TypeConvertor.toString(valuation.getKeyword6Date());
				inspectionPointsText = inspectionPointsText + keyword6 + " " + keyword6Value + spilt;
			} else if (inspectionPoints.getFieldAct7().equalsIgnoreCase(String.valueOf(i))) {
				String keyword7 = TypeConvertor.toString(inspectionPoints.getKeyword7());
				String keyword7Value = ERPDateUtil.format(valuation.getKeyword7Time(),
						"HH:mm:ss");
				inspectionPointsText = inspectionPointsText + keyword7 + " " + keyword7Value + spilt;
			}
		}
		// Then the fields marked with "X"
		if (inspectionPoints.getFieldAct1().equalsIgnoreCase("X")) {
			// Each field marked X is appended independently of the position pass, so every X field
			// appears, in order from field 1 to field 7.
			String keyword1 = TypeConvertor.toString(inspectionPoints.getKeyword1());
			String keyword1Value = TypeConvertor.toString(valuation.getKeyword1());
			inspectionPointsText = inspectionPointsText + keyword1 + " " + keyword1Value + spilt;
		}

		if (inspectionPoints.getFieldAct2().equalsIgnoreCase("X")) {
			String keyword2 = TypeConvertor.toString(inspectionPoints.getKeyword2());
			String keyword2Value = TypeConvertor.toString(valuation.getKeyword2());
			inspectionPointsText = inspectionPointsText + keyword2 + " " + keyword2Value + spilt;
		}

		if (inspectionPoints.getFieldAct3().equalsIgnoreCase("X")) {
			String keyword3 = TypeConvertor.toString(inspectionPoints.getKeyword3());
			String keyword3Value = TypeConvertor.toString(valuation.getKeyword3());
			inspectionPointsText = inspectionPointsText + keyword3 + " " + keyword3Value + spilt;
		}

		if (inspectionPoints.getFieldAct4().equalsIgnoreCase("X")) {
			String keyword4 = TypeConvertor.toString(inspectionPoints.getKeyword4());
			String keyword4Value = TypeConvertor.toString(valuation.getKeyword4());
			inspectionPointsText = inspectionPointsText + keyword4 + " " + keyword4Value + spilt;
		}

		if (inspectionPoints.getFieldAct5().equalsIgnoreCase("X")) {
			String keyword5 = TypeConvertor.toString(inspectionPoints.getKeyword5());
			String keyword5Value = TypeConvertor.toString(valuation.getKeyword5());
			inspectionPointsText = inspectionPointsText + keyword5 + " " + keyword5Value + spilt;
		}

		if (inspectionPoints.getFieldAct6().equalsIgnoreCase("X")) {
			String keyword6 = TypeConvertor.toString(inspectionPoints.getKeyword6());
			String keyword6Value = TypeConvertor.toString(valuation.getKeyword6Date());
			inspectionPointsText = inspectionPointsText + keyword6 + " " + keyword6Value + spilt;
		}

		if (inspectionPoints.getFieldAct7().equalsIgnoreCase("X")) {
			String keyword7 = TypeConvertor.toString(inspectionPoints.getKeyword7());
			String keyword7Value = ERPDateUtil.format(valuation.getKeyword7Time(), "HH:mm:ss");
			inspectionPointsText = inspectionPointsText + keyword7 + " " + keyword7Value + spilt;
		}

		if (inspectionPointsText.length() > 0) {
			// Strips the trailing " / " left by the last entry; for example, "A 1 / B 2 / "
			// becomes "A 1 / B 2".
			return inspectionPointsText.substring(0, inspectionPointsText.length() - spilt.length());
		} else {
			return "";
		}
	}
}
