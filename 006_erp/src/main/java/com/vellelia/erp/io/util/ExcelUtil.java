/*
 * Reads and writes spreadsheet content with Apache POI. Workbooks come from the attachment store
 * and go back to it as byte arrays. Cells are written with typed values and read back as strings.
 * Rows, cells, styles and comments can be copied. getWorkbookFromAttachPath and writeExcel are the
 * two ends of a round trip, passing through readExcelFromAttachment and toBytes. Writers reach
 * cells through getOrCreateCell, so callers may address any non-negative position. The class keeps
 * no state and works only on the objects passed in.
 */
package com.vellelia.erp.io.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class ExcelUtil {
	/**
	 * 根据附件ID获取工作簿
	 */
	public static Workbook getWorkbookFromAttachPath(DefaultContext context, String attachPath) {
		Workbook workbook = null;
		// Any failure while downloading or parsing, including an unreadable file, is reported as
		// the single message EXCELUTIL000. A missing or empty attachment returns null instead of
		// raising an error.
		try (InputStream is = ExcelUtil.readExcelFromAttachment(context, attachPath)) {
			if (is == null) {
				return null;
			}
			// WorkbookFactory picks the xls or xlsx reader from the stream content, so callers
			// need not know the format.
			workbook = WorkbookFactory.create(is);
		} catch (Throwable t) {
			MessageFacade.throwException("EXCELUTIL000");
		}
		return workbook;
	}
	/**
	 * 隐藏行
	 */
	public static void hideRow(Sheet sheet, int rowNum) {
		Row row = sheet.getRow(rowNum);
		if (row == null) {
			return;
		}
		// Setting zero height only hides the row; its cells are kept. A row that was never created
		// is left alone, since there is nothing to hide.
		row.setZeroHeight(true);
	}
	/**
	 * 根据页签名称，获取工作簿中相对应的工作页
	 */
	public static Sheet getSheet(SXSSFWorkbook oStream, String sheetName) {
		if (oStream == null) {
			return null;
		}
		// The name is made safe before both the lookup and the create, so a name with forbidden
		// characters or more than 31 characters maps to the same sheet each time. Repeated calls
		// with one name reuse that sheet.
		sheetName = WorkbookUtil.createSafeSheetName(sheetName);
		Sheet sheet = oStream.getSheet(sheetName);
		if (sheet == null) {
			sheet = oStream.createSheet(sheetName);
		}
		return sheet;
	}
	/**
	 * 设置单元格的值 如果valObj为空则设置为空（BLANK）单元格
	 */
	public static Cell setCellValue(Sheet sheet, int rowIndex, int colIndex, CellType cellType, Object valObj) throws Exception {
		if (sheet == null) {
			MessageFacade.throwException("EXCELUTIL001");
		}
		if (rowIndex < 0 || colIndex < 0) {
			MessageFacade.throwException("EXCELUTIL002");
		}
		Cell cell = getOrCreateCell(sheet, rowIndex, colIndex);
		// Null, blank and the text "0" all produce an empty cell. An Integer 0 prints as "0" and
		// is blanked, while a BigDecimal 0.00 prints as "0.00" and is written as 0.0.
		if (StringUtil.isBlankOrNull(valObj) || "0".equalsIgnoreCase(valObj.toString())) {
			cell.setCellType(CellType.BLANK);
			return cell;
		}
		if (cellType == CellType.STRING) {
			cell.setCellType(CellType.STRING);
			cell.setCellValue(TypeConvertor.toString(valObj));
		} else if (cellType == CellType.NUMERIC) {
			// A Date is stored as an Excel serial number. It shows as a date only once a date
			// format is set, for example through setDateStyle.
			if (valObj instanceof Date) {
				cell.setCellValue((Date) valObj);
			} else {
				// Other values pass through BigDecimal to a double, so numeric text such as
				// "12.50" is accepted as well as numbers.
				cell.setCellValue(TypeConvertor.toBigDecimal(valObj).doubleValue());
			}
		} else if (cellType == CellType.BOOLEAN) {
			cell.setCellType(CellType.BOOLEAN);
			cell.setCellValue(TypeConvertor.toBoolean(valObj));
		} else {
			// Any other requested type, such as FORMULA, is rejected with EXCELUTIL002, which
			// carries the value's class name.
			MessageFacade.throwException("EXCELUTIL002", new Object[] { valObj.getClass().getName() });
		}
		return cell;
	}

	/**
	 * Gives the cell a new style whose only setting is the Excel date pattern mapped from
	 * dataFormat. A null or blank format leaves the cell untouched.
	 */
	public static void setDateStyle(Cell cell, String dataFormat) {
		if (StringUtil.isBlankOrNull(dataFormat)) {
			return;
		}
		Workbook oWorkbook = cell.getSheet().getWorkbook();
		// 获取列样式
		CellStyle cellStyle = cell.getCellStyle();
		// A fresh style is created, so the change does not reach other cells that share the cell's
		// previous style. The previous style's other settings are not carried over.
		cellStyle = oWorkbook.createCellStyle();
		CreationHelper createHelper = oWorkbook.getCreationHelper();
		cellStyle.setDataFormat(createHelper.createDataFormat().getFormat(toExcelDateFormat(dataFormat)));
		cell.setCellStyle(cellStyle);
	}

	/**
	 * Maps the two supported Java date patterns to Excel patterns; for example "yyyy-MM-dd"
	 * becomes "yyyy/mm/dd". Any other pattern raises EXCELUTIL004 with the pattern as its
	 * argument.
	 */
	private static String toExcelDateFormat(String dateFormat) {
		switch (dateFormat) {
		case "yyyy-MM-dd":
			return "yyyy/mm/dd";
		case "yyyy-MM-dd HH:mm:ss":
			return "yyyy/mm/dd hh:mm:ss";
		}
		MessageFacade.throwException("EXCELUTIL004", new Object[] { dateFormat });
		return null;
	}

	/**
	 * 获取单元格的值 如果单元格为空则返回null
	 */
	public static String getCellValue(Sheet sheet, int rowIndex, int colIndex, boolean isLongDateFormat) throws Exception {
		if (sheet == null) {
			MessageFacade.throwException("EXCELUTIL001");
		}
		if (rowIndex < 0 || colIndex < 0) {
			MessageFacade.throwException("EXCELUTIL002");
		}
		Row row = sheet.getRow(rowIndex);
		if (row == null) {
			return null;
		}
		Cell cell = row.getCell(colIndex);
		if (cell == null) {
			return null;
		}
		CellType cellType = cell.getCellType();
		// Formula cells are read from their cached result, not evaluated. A cached boolean, error
		// or blank result matches neither branch and ends in EXCELUTIL005.
		if (cellType == CellType.FORMULA) {
			if (cell.getCachedFormulaResultType() == CellType.NUMERIC) {
				return TypeConvertor.toString(cell.getNumericCellValue());
			} else if (cell.getCachedFormulaResultType() == CellType.STRING) {
				return TypeConvertor.toString(cell.getRichStringCellValue());
			}
		} else if (cellType == CellType.BLANK || cellType == CellType.STRING) {
			// Blank cells return an empty string. Null means only that the row or the cell does
			// not exist.
			return cell.getStringCellValue();
		} else if (isLongDateFormat && cellType == CellType.NUMERIC) {
			// The number's plain digits are first tested as a long-form date with ERPDateUtil. If
			// they pass, they are returned as they are. Otherwise the number is read as an Excel
			// date serial and formatted as yyyy-MM-dd HH:mm:ss.
			String longDate = TypeConvertor.toBigDecimal(cell.getNumericCellValue()).toPlainString();
			if (ERPDateUtil.isValidDateLong(longDate)) {
				return longDate;
			} else {
				return ERPDateUtil.format(cell.getDateCellValue(), "yyyy-MM-dd HH:mm:ss");
			}
		} else if (cellType == CellType.NUMERIC) {
			// Without isLongDateFormat, a date cell comes back as its raw serial number rather
			// than as a date.
			return formatNumericCell(cell);
		} else if (cellType == CellType.BOOLEAN) {
			return TypeConvertor.toString(cell.getBooleanCellValue());
		}
		MessageFacade.throwException("EXCELUTIL005", new Object[] { Integer.valueOf(rowIndex), Integer.valueOf(colIndex) });
		return null;
	}

	private static String formatNumericCell(Cell cell) {
		// The default NumberFormat follows the JVM's default locale and keeps at most three
		// fraction digits, so 0.12345 becomes "0.123". With grouping off, 1234567.5 reads
		// "1234567.5" instead of "1,234,567.5".
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		return numberFormat.format(cell.getNumericCellValue());
	}

	/**
	 * 获取一行的列数
	 */
	public static int getLastCellNum(Sheet sheet, int rowIndex) {
		// Returns -1 for a missing row. Otherwise it returns POI's last cell number, which is one
		// past the last used column: cells in columns 0 to 4 give 5.
		Row row = sheet.getRow(rowIndex);
		if (row == null) {
			return -1;
		}
		return row.getLastCellNum();
	}

	/**
	 * 获取或创建单元格
	 */
	private static Cell getOrCreateCell(Sheet sheet, int rowIndex, int colIndex) {
		// Existing rows and cells are reused, so their styles and other cells stay in place. Only
		// missing ones are created.
		if (sheet == null) {
			return null;
		}
		Row row = null;
		row = sheet.getRow(rowIndex);
		if (row == null) {
			row = sheet.createRow(rowIndex);
		}

		Cell cell = row.getCell(colIndex);
		if (cell == null) {
			cell = row.createCell(colIndex);
		}
		return cell;
	}

	/**
	 * 红色字体，必填项
	 */
	public static void setCellRequiredStyle(Workbook workbook, Cell cell) {
		// Each call adds one new style and one new font to the workbook and replaces the cell's
		// formatting, including any data format. The font is attached after the style is set,
		// which still works because the cell holds that same style object.
		CellStyle cellStyle = workbook.createCellStyle();
		cell.setCellStyle(cellStyle);
		Font font = workbook.createFont();
		font.setColor(IndexedColors.RED.getIndex());
		font.setBold(true);
		cellStyle.setFont(font);
	}

	/**
	 * 字体加粗
	 */
	public static void setCellBoldStyle(Workbook workbook, Cell cell) {
		// Like setCellRequiredStyle, this adds a style and a font per call and drops the cell's
		// earlier formatting.
		CellStyle cellStyle = workbook.createCellStyle();
		cell.setCellStyle(cellStyle);
		Font font = workbook.createFont();
		font.setBold(true);
		cellStyle.setFont(font);
	}

	/**
	 * combobox，下拉框类型验证
	 */
	public static void setCellComboboxValidation(Sheet sheet, int startRow, int colIndex, String[] valArray) {
		if (valArray == null || valArray.length == 0) {
			return;
		}

		DataValidationHelper helper = sheet.getDataValidationHelper();
		// 设置下拉框数据
		int endRow = SpreadsheetVersion.EXCEL97.getLastRowIndex();
		CellRangeAddressList addressList = new CellRangeAddressList(startRow, endRow, colIndex, colIndex);
		DataValidationConstraint constraint = helper.createExplicitListConstraint(valArray);
		DataValidation dataValidation = helper.createValidation(constraint, addressList);
		sheet.addValidationData(dataValidation);
	}
	/**
	 * 合并单元格
	 */
	public static void mergeCells(Sheet sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		// 只包含一个单元格的区域不合并
		CellRangeAddress address = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
		// A range such as (3, 3, 2, 2) holds one cell and is skipped, because POI rejects merged
		// regions of a single cell.
		if (address.getNumberOfCells() > 1) {
			sheet.addMergedRegion(address);
		}
	}
	/**
	 * 将excel转换为字节数组
	 */
	private static byte[] toBytes(Workbook excel) throws IOException {
		// The whole workbook is serialized into memory, so its size bounds the heap needed for the
		// upload.
		try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
			excel.write(bos);
			return bos.toByteArray();
		}
	}
	/**
	 * 将excel写入附件
	 */
	public static String writeExcel(DefaultContext context, Workbook excel, String name) throws Throwable {
		byte[] bytes = ExcelUtil.toBytes(excel);
		// When the result is empty, nothing is uploaded and null is returned. Otherwise the
		// provider's upload result is returned unchanged.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return AttachmentUtil.newProvider("", context.getVE()).upload(context, name, "Operator", -1L, "", "Excel", bytes, false);
	}

	/**
	 * 从附件读取excel
	 */
	public static InputStream readExcelFromAttachment(DefaultContext context, String path) throws Throwable {
		// Uses the same provider and "Operator" argument as writeExcel. A missing or empty
		// download returns null, which getWorkbookFromAttachPath treats as no workbook.
		byte[] bytes = AttachmentUtil.newProvider("", context.getVE()).download(context, "Operator", path);
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return new ByteArrayInputStream(bytes);
	}
	/**
	 * Copy Row
	 */
	public static void copyRow(Workbook workbook, Row oldRow, Row newRow, boolean isSourceCell) {
		// 复制原有行
		int cellNum = oldRow.getLastCellNum();
		// The loop bound is one past the last column. Gaps are skipped, so empty columns stay
		// absent in the new row.
		for (int j = 0; j < cellNum; j++) {
			Cell oldCell = oldRow.getCell(j);
			if (oldCell == null) {
				continue;
			}
			Cell newCell = newRow.createCell(j);
			copyCell(workbook, oldCell, newCell, isSourceCell);
		}
	}
	/**
	 * copyCell
	 */
	public static void copyCell(Workbook workbook, Cell oldCell, Cell newCell, boolean isSourceCell) {
		CellStyle oldCellStyle = oldCell.getCellStyle();
		// A new style is built for every copied cell, so the copy does not share a style object
		// with the source. This grows the workbook's style table by one per cell.
		CellStyle newCellStyle = workbook.createCellStyle();
		copyCellStyle(workbook, oldCellStyle, newCellStyle);
		newCell.setCellStyle(newCellStyle);

		// 单元格备注
		if (oldCell.getCellComment() != null) {
			copyComment(workbook, oldCell.getCellComment(), newCell);
		}

		// 不同数据类型处理
		CellType cellType = oldCell.getCellType();
		// Formula cells take their type from setCellFormula below.
		if (cellType != CellType.FORMULA) {
			newCell.setCellType(cellType);
		}
		// When isSourceCell is false, only the style, comment and cell type (except formula) are
		// carried over.
		if (isSourceCell) {
			if (cellType == CellType.NUMERIC) {
				// Copying as a Date lets the target workbook encode the value in its own date
				// system.
				if (DateUtil.isCellDateFormatted(oldCell)) {
					newCell.setCellValue(oldCell.getDateCellValue());
				} else {
					newCell.setCellValue(oldCell.getNumericCellValue());
				}
			} else if (cellType == CellType.STRING) {
				// Rich text keeps any formatting applied to individual characters.
				newCell.setCellValue(oldCell.getRichStringCellValue());
			} else if (cellType == CellType.BLANK) {
				// 空单元格不赋值
			} else if (cellType == CellType.BOOLEAN) {
				newCell.setCellValue(oldCell.getBooleanCellValue());
			} else if (cellType == CellType.ERROR) {
				newCell.setCellErrorValue(oldCell.getErrorCellValue());
			} else if (cellType == CellType.FORMULA) {
				// The formula text is copied unchanged, so relative references still point at the
				// source's cells and are not shifted to the new row.
				newCell.setCellFormula(oldCell.getCellFormula());
			}
		}
	}

	private static void copyComment(Workbook workbook, Comment oldComment, Cell newCell) {
		ClientAnchor oldAnchor = oldComment.getClientAnchor();
		// The comment box keeps the source's size in cells, or one column by one row when there is
		// no anchor. A source anchor from column 2 to column 4 gives colSpan 2, so a copy into
		// column 7 spans columns 7 to 9.
		int colSpan = oldAnchor == null ? 1 : oldAnchor.getCol2() - oldAnchor.getCol1();
		int rowSpan = oldAnchor == null ? 1 : oldAnchor.getRow2() - oldAnchor.getRow1();
		ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
		anchor.setCol1(newCell.getColumnIndex());
		anchor.setCol2(newCell.getColumnIndex() + colSpan);
		anchor.setRow1(newCell.getRowIndex());
		anchor.setRow2(newCell.getRowIndex() + rowSpan);
		// The existing drawing patriarch is reused. A new one is created only when the sheet has
		// none.
		Drawing<?> drawing = newCell.getSheet().getDrawingPatriarch();
		if (drawing == null) {
			drawing = newCell.getSheet().createDrawingPatriarch();
		}
		Comment comment = drawing.createCellComment(anchor);
		comment.setString(oldComment.getString());
		comment.setAuthor(oldComment.getAuthor());
		comment.setVisible(oldComment.isVisible());
		newCell.setCellComment(comment);
	}

	/**
	 * 样式拷贝
	 */
	public static void copyCellStyle(Workbook workbook, CellStyle source, CellStyle target) {
		target.setAlignment(source.getAlignment());
		target.setVerticalAlignment(source.getVerticalAlignment());
		target.setBorderBottom(source.getBorderBottom());
		target.setBorderLeft(source.getBorderLeft());
		target.setBorderRight(source.getBorderRight());
		target.setBorderTop(source.getBorderTop());
		target.setTopBorderColor(source.getTopBorderColor());
		target.setBottomBorderColor(source.getBottomBorderColor());
		target.setRightBorderColor(source.getRightBorderColor());
		target.setLeftBorderColor(source.getLeftBorderColor());
		// XSSF fill colours are copied as colour objects so that custom RGB values survive. Other
		// styles copy indexed colours. Here the target must also be an XSSFCellStyle.
		if (source instanceof XSSFCellStyle) {
			if (((XSSFCellStyle) source).getFillBackgroundColorColor() != null) {
				((XSSFCellStyle) target).setFillBackgroundColor(((XSSFCellStyle) source).getFillBackgroundColorColor());
			}
			if (((XSSFCellStyle) source).getFillForegroundColorColor() != null) {
				((XSSFCellStyle) target).setFillForegroundColor(((XSSFCellStyle) source).getFillForegroundColorColor());
			}
		} else {
			target.setFillBackgroundColor(source.getFillBackgroundColor());
			target.setFillForegroundColor(source.getFillForegroundColor());
		}

		target.setDataFormat(source.getDataFormat());

		target.setFillPattern(source.getFillPattern());
		// HSSF fonts live in the workbook's font table and are looked up through workbook, while
		// XSSF styles hold their font directly. Styles of any other class keep the target's font.
		if (source instanceof HSSFCellStyle) {
			target.setFont(((HSSFCellStyle) source).getFont(workbook));
		} else if (source instanceof XSSFCellStyle) {
			target.setFont(((XSSFCellStyle) source).getFont());
		}
		target.setHidden(source.getHidden());
		target.setIndention(source.getIndention());
		target.setLocked(source.getLocked());
		target.setRotation(source.getRotation());
		target.setWrapText(source.getWrapText());
	}

	/**
	 * 设置颜色
	 */
	public static void setColor(Workbook oldWb, Workbook newWb, Row oldRow, Row newRow) {
		// Copies only each cell's font colour and bold flag from oldWb into a new font in newWb,
		// one font per cell. The font goes onto the style of newRow's cell in the same column, so
		// newRow needs a cell wherever oldRow has one, for example after copyRow.
		int cellNum = oldRow.getLastCellNum();
		for (int i = 0; i < cellNum; i++) {
			Cell cell = oldRow.getCell(i);
			if (cell == null) {
				continue;
			}
			// 设置字体
			// 获取原有字体颜色
			short fontIndex = oldWb.getFontAt(cell.getCellStyle().getFontIndex()).getColor();
			// 获取原有字体是否加粗
			Boolean isBold = oldWb.getFontAt(cell.getCellStyle().getFontIndex()).getBold();
			Font newFont = newWb.createFont();
			newFont.setColor(fontIndex);
			newFont.setBold(isBold);
			// 设置字体
			newRow.getCell(i).getCellStyle().setFont(newFont);
		}
	}
}
