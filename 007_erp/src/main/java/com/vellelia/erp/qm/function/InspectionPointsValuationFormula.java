/*
 * Builds a display text for an inspection point valuation by pairing each keyword label defined on
 * the inspection point with the value recorded on the matching valuation row. Each pair is "label
 * value", and pairs are joined with " / ". Fields are placed first by their activity number from 1
 * to 6, and then every field marked "X" is appended in field order 1 to 7. A non-positive ID, or a
 * point or valuation that cannot be found, yields an empty string.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_InspPointValuation;
import com.vellelia.erp.billentity.QM_InspectionPoint;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public class InspectionPointsValuationFormula extends EntityContextAction {

	public InspectionPointsValuationFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Both IDs must be positive. The valuation is matched by inspection point and inspection point
	 * time.
	 */
	public String setInspectionPointsText(Long QM_InspectionPoint, Long QM_InspectionPointTime) throws Throwable {
		if (QM_InspectionPointTime <= 0 || QM_InspectionPoint <= 0) {
			return "";
		}

		QM_InspectionPoint searchModel = com.vellelia.erp.billentity.QM_InspectionPoint.load(_context, QM_InspectionPoint);

		EQM_InspPointValuation InsPointValuation = EQM_InspPointValuation.loader(_context)
				.InspectionPointID(QM_InspectionPoint).InspectionPointTimeID(QM_InspectionPointTime).load();

		if (InsPointValuation == null || searchModel == null) {
			return "";
		}

		return getInspectionPointsText(searchModel, InsPointValuation);
	}

	// 检验点包含字段
	private String getInspectionPointsText(QM_InspectionPoint QM_InspectionPoint,
			EQM_InspPointValuation InsPointValuation) {
		String textString = "";
		String val = " / ";

		// For each position i, the else-if chain takes the first field, in order 1 to 7, whose
		// activity equals i. If two fields share a number, only the lower-numbered field appears.
		// No position 7 is visited, so an activity of "7" adds nothing here. Example:
		// FieldActivity3="1" and FieldActivity1="2" gives "label3 value3 / label1 value1 / ".
		for (int i = 1; i <= 6; i++) {

			if (QM_InspectionPoint.getFieldActivity1().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword1());
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword1());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity2().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword2());
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword2());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity3().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword3());
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword3());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity4().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword4());
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword4());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity5().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword5());
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword5());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity6().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword6());
				// Field 6 takes its value from the date getter, and field 7 formats its time value
				// as HH:mm:ss. Fields 1 to 5 are converted to text directly.
				String vText = TypeConvertor.toString(InsPointValuation.getKeyword6Date());
				textString += sText + " " + vText + val;
			} else if (QM_InspectionPoint.getFieldActivity7().equalsIgnoreCase(String.valueOf(i))) {
				String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword7());
				String vText = ERPDateUtil.format(InsPointValuation.getKeyword7Time(), "HH:mm:ss");
				textString += sText + " " + vText + val;
			}
		}

		// The "X" check ignores case and runs after the numbered pass, so "X" fields always come
		// after the numbered ones. A field with an "X" activity is never matched by the numbered
		// loop.
		if (QM_InspectionPoint.getFieldActivity1().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword1());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword1());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity2().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword2());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword2());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity3().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword3());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword3());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity4().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword4());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword4());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity5().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword5());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword5());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity6().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword6());
			String vText = TypeConvertor.toString(InsPointValuation.getKeyword6Date());
			textString += sText + " " + vText + val;
		}
		if (QM_InspectionPoint.getFieldActivity7().equalsIgnoreCase("X")) {
			String sText = TypeConvertor.toString(QM_InspectionPoint.getKeyword7());
			String vText = ERPDateUtil.format(InsPointValuation.getKeyword7Time(), "HH:mm:ss");
			textString += sText + " " + vText + val;
		}

		// textString is empty only when no field matched either pass. In that case "" is returned,
		// and no substring is taken from an empty string.
		if (textString.length() > 0) {
			// Cuts the trailing " / ". For example, "Shift A / " becomes "Shift A".
			return textString.substring(0, textString.length() - val.length());
		}
		return "";
	}
}
