/*
 * Evaluates an Excel-style SUM over the current document's fields, where each field key is a cell
 * name made of column letters and a row number, such as B3. A range such as A1:C2 is expanded into
 * every cell key it covers. Each key is mapped to its data table through the form's IDLookup, and
 * the numbers found are added up. getExcelColumnLabel and its recursive helper turn a column
 * number back into letters during that expansion.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.util.ConvertUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Excel扩展公式类
 *
 */
public class ExcelExtendFormula extends EntityContextAction {

	/**
	 * Separates the start and end cells of a range; StringUtils.split drops empty tokens, so
	 * "A1::C1" still yields two cells.
	 */
	private static final String FIELD_KEY_DELIMITER = ":";

	/**
	 * Adding a 1-based letter index to 64 gives the upper-case ASCII letter, so 1 becomes 'A' and
	 * 26 becomes 'Z'.
	 */
	private static final int UPPER_LETTER_IDENTITY = 64;

	/**
	 * Same offset for lower case: 1 becomes 'a' and 26 becomes 'z'.
	 */
	private static final int LOWER_LETTER_IDENTITY = 96;

	public ExcelExtendFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Sum函数
	 * 
	 * @param reportCell 单元格地址范围
	 *
	 * @return BigDecimal 计算结果
	 */
	public BigDecimal sum(String reportCell) throws Throwable {
		// Null, empty or whitespace-only input sums to zero without touching the document.
		if (StringUtils.isBlank(reportCell)) {
			return BigDecimal.ZERO;
		}
		String[] cellArray = StringUtils.split(reportCell, FIELD_KEY_DELIMITER);
		int numberOfCells = cellArray.length;
		// Three or more colon-separated parts, e.g. "A1:B1:C1", are rejected through message
		// EXCELEXTENDFORMULA000.
		if (numberOfCells > 2) {
			MessageFacade.throwException("EXCELEXTENDFORMULA000", reportCell);
		}
		RichDocument richDocument = getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		// A single key sums that field over every row of its table, regardless of the current row;
		// a missing table gives zero.
		if (numberOfCells < 2) {
			String fieldKey = cellArray[0];
			String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
			DataTable dataTable = richDocument.getDataTable(tableKey);
			if (Objects.isNull(dataTable)) {
				return BigDecimal.ZERO;
			}
			List<BigDecimal> dtlValues = new ArrayList<>();
			for (int j = 0; j < dataTable.size(); j++) {
				dtlValues.add(dataTable.getNumeric(j, fieldKey));
			}
			BigDecimal numericSum = dtlValues.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			return numericSum;
		}
		String startCell = cellArray[0];
		// Splitting digits from non-digits turns "AB12" into row "12" and letters "AB". A key with
		// no digits has an empty row part, so "A:C" falls into the same-row branch and builds keys
		// A, B, C.
		String startCellNumber = startCell.replaceAll("\\D", "");
		String startCellLetter = startCell.replaceAll("\\d", "");
		String endCell = cellArray[1];
		String endCellNumber = endCell.replaceAll("\\D", "");
		String endCellLetter = endCell.replaceAll("\\d", "");
		List<BigDecimal> dtlValues = new ArrayList<>();
		// Same row: walks the columns from the start letter to the end letter, so "A3:C3" builds
		// A3, B3, C3. An end letter before the start letter builds no keys and gives zero.
		if (Objects.equals(startCellNumber, endCellNumber)) {
			// The column letters are taken as a column number, e.g. "C" gives 3, which the loop
			// turns back into letters to rebuild each key.
			int startLetter = ConvertUtil.S2I(startCellLetter);
			int endLetter = ConvertUtil.S2I(endCellLetter);
			// Case follows the start cell only: any upper-case letter there makes every rebuilt
			// key upper case.
			boolean uppercase = !StringUtils.isAllLowerCase(startCellLetter);
			// Starting at 1 keeps getExcelColumnLabel from receiving zero or less, which it
			// rejects.
			for (int i = Math.max(startLetter, 1); i <= endLetter; i++) {
				String fieldKey = new StringBuilder(getExcelColumnLabel(i, uppercase)).append(startCellNumber).toString();
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				DataTable dataTable = richDocument.getDataTable(tableKey);
				if (Objects.isNull(dataTable)) {
					continue;
				}
				// A table with no current row (negative position) contributes every row; otherwise
				// only the current row's value is added.
				int pos = dataTable.getPos();
				if (pos < 0) {
					for (int j = 0; j < dataTable.size(); j++) {
						dtlValues.add(dataTable.getNumeric(j, fieldKey));
					}
				} else {
					dtlValues.add(dataTable.getNumeric(pos, fieldKey));
				}
			}
			BigDecimal numericSum = dtlValues.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			return numericSum;
		}
		// Same column: walks the row numbers, with the same current-row rule as the same-row
		// branch.
		if (Objects.equals(startCellLetter, endCellLetter)) {
			// Both row parts must be digits here; an empty one makes parseInt throw
			// NumberFormatException.
			int startNumber = Integer.parseInt(startCellNumber);
			int endNumber = Integer.parseInt(endCellNumber);
			for (int i = startNumber; i <= endNumber; i++) {
				String fieldKey = new StringBuilder(String.valueOf(startCellLetter)).append(i).toString();
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				DataTable dataTable = richDocument.getDataTable(tableKey);
				if (Objects.isNull(dataTable)) {
					continue;
				}
				int pos = dataTable.getPos();
				if (pos < 0) {
					for (int j = 0; j < dataTable.size(); j++) {
						dtlValues.add(dataTable.getNumeric(j, fieldKey));
					}
				} else {
					dtlValues.add(dataTable.getNumeric(pos, fieldKey));
				}
			}
			BigDecimal numericSum = dtlValues.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			return numericSum;
		}
		// Rectangle: rows form the outer loop and columns the inner one, so "A1:B2" visits A1, B1,
		// A2, B2, with the same current-row rule per table.
		int startNumber = Integer.parseInt(startCellNumber);
		int endNumber = Integer.parseInt(endCellNumber);
		int startLetter = ConvertUtil.S2I(startCellLetter);
		int endLetter = ConvertUtil.S2I(endCellLetter);
		boolean uppercase = !StringUtils.isAllLowerCase(startCellLetter);
		for (int i = startNumber; i <= endNumber; i++) {
			for (int j = Math.max(startLetter, 1); j <= endLetter; j++) {
				String fieldKey = new StringBuilder(getExcelColumnLabel(j, uppercase)).append(i).toString();
				String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
				DataTable dataTable = richDocument.getDataTable(tableKey);
				if (Objects.isNull(dataTable)) {
					continue;
				}
				int pos = dataTable.getPos();
				if (pos < 0) {
					for (int k = 0; k < dataTable.size(); k++) {
						dtlValues.add(dataTable.getNumeric(k, fieldKey));
					}
				} else {
					dtlValues.add(dataTable.getNumeric(pos, fieldKey));
				}
			}
		}
		BigDecimal numericSum = dtlValues.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
		return numericSum;
	}

	/**
	 * 获取Excel列号
	 * 
	 * @param colNumber 列号
	 * @param uppercase 大小写标识
	 *
	 * @return String  列号
	 */
	public static String getExcelColumnLabel(int colNumber, boolean uppercase) {
		// Column numbers start at 1; zero or negative is rejected through EXCELEXTENDFORMULA001.
		if (colNumber <= 0) {
			MessageFacade.throwException("EXCELEXTENDFORMULA001");
		}
		List<String> letterList = new ArrayList<>();
		// The helper appends letters least significant first, so the list is reversed: 28 gives
		// [B, A], joined as "AB".
		recursiveCalculateColumnLabel(letterList, uppercase, colNumber, 0);
		Collections.reverse(letterList);
		return String.join("", letterList);
	}

	/**
	 * 递归获取Excel列号
	 * 
	 * @param letterList 字母列表
	 * @param uppercase 大小写标识
	 * @param colNumber 列号
	 * @param carryStep 进位位数
	 *
	 */
	public static void recursiveCalculateColumnLabel(List<String> letterList, boolean uppercase, int colNumber,
			int carryStep) {
		// Each call writes the letter handed down by its caller, then passes on the quotient and
		// the next letter. This is bijective base 26: a remainder of 0 becomes 26 ('Z'), and the
		// quotient uses colNumber - 1, so 26 gives "Z" and 27 gives "AA". Trace for 28: the first
		// call adds nothing and passes (1, 2); the next adds 'B' and passes (0, 1); the last adds
		// 'A' and stops.
		int publicNumber = uppercase ? UPPER_LETTER_IDENTITY : LOWER_LETTER_IDENTITY;
		if (carryStep > 0) {
			letterList.add(String.valueOf((char) (publicNumber + carryStep)));
		}
		if (colNumber < 1) {
			return;
		}
		recursiveCalculateColumnLabel(letterList, uppercase, (colNumber - 1) / 26,
				colNumber % 26 > 0 ? (colNumber % 26) : 26);
	}
}
