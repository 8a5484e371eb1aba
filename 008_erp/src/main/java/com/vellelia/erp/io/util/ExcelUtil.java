/*
 * Provides static Apache POI helpers around workbooks kept as attachments.
 * getWorkbookFromAttachPath downloads bytes and parses them, and writeExcel serializes a workbook
 * and uploads it, returning the new attachment path. Between those two steps, callers use
 * setCellValue and getCellValue for typed conversion between cells and strings, the style helpers,
 * list validation and merging, and the copy helpers that duplicate rows, cells, styles and
 * comments. Invalid input is reported through MessageFacade error codes (EXCELUTIL000 to
 * EXCELUTIL005) rather than return values.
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
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class ExcelUtil {
    /**
     * Returns null when the attachment is empty, because the workbook is then never created.
     * WorkbookFactory picks the file format from the content.
     */
    public static Workbook getWorkbookFromAttachPath(DefaultContext defaultContext, String attachPath) {
        Workbook workbook = null;
        try {
            InputStream inputStream = ExcelUtil.readExcelFromAttachment((DefaultContext)defaultContext, (String)attachPath);
            // This is a hand-written try-with-resources. The stream is always closed, and a
            // failure while closing is attached as suppressed to the error that caused the exit.
            Throwable primaryError = null;
            try {
                if (inputStream != null) {
                    workbook = WorkbookFactory.create((InputStream)inputStream);
                }
            }
            catch (Throwable error) {
                primaryError = error;
                throw error;
            }
            finally {
                if (inputStream != null) {
                    if (primaryError != null) {
                        try {
                            inputStream.close();
                        }
                        catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        inputStream.close();
                    }
                }
            }
        }
        catch (Throwable throwable) {
            // Every failure, whether in download, parsing or close, becomes EXCELUTIL000, and the
            // original cause is not passed on.
            MessageFacade.throwException((String)"EXCELUTIL000", (Object[])new Object[0]);
        }
        return workbook;
    }

    public static void hideRow(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        // getRow returns null for a row that was never created, so hiding such a row is a no-op.
        if (row == null) {
            return;
        }
        row.setZeroHeight(true);
    }

    public static Sheet getSheet(SXSSFWorkbook workbook, String sheetName) {
        if (workbook == null) {
            return null;
        }
        // The name is made valid for a sheet before lookup, so repeated calls with the same raw
        // name find the sheet created by the first call instead of adding another.
        sheetName = WorkbookUtil.createSafeSheetName((String)sheetName);
        SXSSFSheet sheet = workbook.getSheet(sheetName);
        if (sheet == null) {
            sheet = workbook.createSheet(sheetName);
        }
        return sheet;
    }

    public static Cell setCellValue(Sheet sheet, int rowIndex, int columnIndex, CellType cellType, Object value) throws Exception {
        if (sheet == null) {
            MessageFacade.throwException((String)"EXCELUTIL001", (Object[])new Object[0]);
        }
        if (rowIndex < 0 || columnIndex < 0) {
            MessageFacade.throwException((String)"EXCELUTIL002", (Object[])new Object[0]);
        }
        Cell cell = ExcelUtil.getOrCreateCell((Sheet)sheet, (int)rowIndex, (int)columnIndex);
        // A null or blank value, and any value whose text is "0" (for example Integer 0), leaves
        // the cell blank. BigDecimal 0.00 prints as "0.00" and is written as a number.
        if (StringUtil.isBlankOrNull((Object)value) || "0".equalsIgnoreCase(value.toString())) {
            cell.setCellType(CellType.BLANK);
            return cell;
        }
        if (cellType == CellType.STRING) {
            cell.setCellType(CellType.STRING);
            cell.setCellValue(TypeConvertor.toString((Object)value));
        } else if (cellType == CellType.NUMERIC) {
            // A Date is stored as Excel's date serial number with no date format, so it shows as a
            // plain number unless setDateStyle is applied afterwards.
            if (value instanceof Date) {
                cell.setCellValue((Date)((Date)value));
            } else {
                // Non-date values go through BigDecimal to double, so any value TypeConvertor
                // accepts works, for example the String "12.5".
                cell.setCellValue(TypeConvertor.toBigDecimal((Object)value).doubleValue());
            }
        } else if (cellType == CellType.BOOLEAN) {
            cell.setCellType(CellType.BOOLEAN);
            cell.setCellValue(TypeConvertor.toBoolean((Object)value).booleanValue());
        } else {
            // CellType values other than STRING, NUMERIC and BOOLEAN raise EXCELUTIL002 with the
            // value's class name.
            MessageFacade.throwException((String)"EXCELUTIL002", (Object[])new Object[]{value.getClass().getName()});
        }
        return cell;
    }

    public static void setDateStyle(Cell cell, String dateFormat) {
        if (StringUtil.isBlankOrNull((Object)dateFormat)) {
            return;
        }
        Workbook workbook = cell.getSheet().getWorkbook();
        cell.getCellStyle();
        // Each call adds a new style to the workbook and replaces the cell's style, so fonts,
        // borders or fills set earlier on that cell are dropped.
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat(ExcelUtil.toPoiDateFormat((String)dateFormat)));
        cell.setCellStyle(cellStyle);
    }

    /**
     * Excel format codes use lower-case mm for both month and minute and tell them apart by
     * position, so only these two Java patterns are translated. Any other pattern raises
     * EXCELUTIL004.
     */
    private static String toPoiDateFormat(String dateFormat) {
        switch (dateFormat) {
            case "yyyy-MM-dd": {
                return "yyyy/mm/dd";
            }
            case "yyyy-MM-dd HH:mm:ss": {
                return "yyyy/mm/dd hh:mm:ss";
            }
        }
        MessageFacade.throwException((String)"EXCELUTIL004", (Object[])new Object[]{dateFormat});
        return null;
    }

    public static String getCellValue(Sheet sheet, int rowIndex, int columnIndex, boolean isDate) throws Exception {
        if (sheet == null) {
            MessageFacade.throwException((String)"EXCELUTIL001", (Object[])new Object[0]);
        }
        if (rowIndex < 0 || columnIndex < 0) {
            MessageFacade.throwException((String)"EXCELUTIL002", (Object[])new Object[0]);
        }
        Row row = sheet.getRow(rowIndex);
        // A row or cell that does not exist yields null, while an existing blank cell yields the
        // empty string through getStringCellValue.
        if (row == null) {
            return null;
        }
        Cell cell = row.getCell(columnIndex);
        if (cell == null) {
            return null;
        }
        CellType cellType = cell.getCellType();
        // Formulas are not evaluated here. The value cached in the file is used, and a cached
        // result other than number or string, such as boolean or error, raises EXCELUTIL005.
        if (cellType == CellType.FORMULA) {
            if (cell.getCachedFormulaResultType() == CellType.NUMERIC) {
                return TypeConvertor.toString((Object)cell.getNumericCellValue());
            }
            if (cell.getCachedFormulaResultType() == CellType.STRING) {
                return TypeConvertor.toString((Object)cell.getRichStringCellValue());
            }
            MessageFacade.throwException((String)"EXCELUTIL005", (Object[])new Object[]{rowIndex, columnIndex});
        } else {
            if (cellType == CellType.BLANK || cellType == CellType.STRING) {
                return cell.getStringCellValue();
            }
            // A numeric cell is checked here first. toPlainString avoids exponent notation, so
            // 1.2E+7 becomes "12000000". A number that ERPDateUtil accepts as a date long is
            // returned unchanged; otherwise the cell is formatted as yyyy-MM-dd HH:mm:ss.
            if (isDate && cellType == CellType.NUMERIC) {
                String plainValue = TypeConvertor.toBigDecimal((Object)cell.getNumericCellValue()).toPlainString();
                if (ERPDateUtil.isValidDateLong((String)plainValue)) {
                    return plainValue;
                }
                return ERPDateUtil.format((Date)cell.getDateCellValue(), (String)"yyyy-MM-dd HH:mm:ss");
            }
            // A numeric cell read with isDate false goes through formatNumericCell rather than
            // Double.toString, so 12000000.0 comes back as "12000000".
            if (cellType == CellType.NUMERIC) {
                return ExcelUtil.formatNumericCell(cell);
            }
            if (cellType == CellType.BOOLEAN) {
                return TypeConvertor.toString((Object)cell.getBooleanCellValue());
            }
        }
        // This is reached for ERROR cells and for a formula with an unsupported cached type. The
        // return after the throw only satisfies the compiler.
        MessageFacade.throwException((String)"EXCELUTIL005", (Object[])new Object[]{rowIndex, columnIndex});
        return null;
    }

    private static String formatNumericCell(Cell cell) {
        // The default-locale NumberFormat keeps at most three fraction digits and rounds
        // half-even. For example, 0.12345 gives "0.123" and 2.5 gives "2.5". Grouping is off, so
        // 1234567 gives "1234567" rather than "1,234,567". In locales that use a comma as the
        // decimal separator, the output uses a comma too.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(cell.getNumericCellValue());
    }

    /**
     * POI's getLastCellNum is one past the last cell index, or -1 for a row with no cells. A row
     * with cells in columns 0 to 3 returns 4, and a missing row also returns -1.
     */
    public static int getLastCellNum(Sheet sheet, int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        if (row == null) {
            return -1;
        }
        return row.getLastCellNum();
    }

    private static Cell getOrCreateCell(Sheet sheet, int rowIndex, int columnIndex) {
        if (sheet == null) {
            return null;
        }
        Cell cell = null;
        Row row = sheet.getRow(rowIndex);
        // Rows and cells are created on demand, so writing to any in-range position works on an
        // empty sheet.
        if (row == null) {
            row = sheet.createRow(rowIndex);
        }
        if ((cell = row.getCell(columnIndex)) == null) {
            cell = row.createCell(columnIndex);
        }
        return cell;
    }

    public static void setCellRequiredStyle(Workbook workbook, Cell cell) {
        // The style is attached before the font is set. This works because the cell holds a
        // reference to the same style object. The font uses colour index 10 and is bold, and the
        // cell's previous style is replaced.
        CellStyle cellStyle = workbook.createCellStyle();
        cell.setCellStyle(cellStyle);
        Font font = workbook.createFont();
        font.setColor((short) 10);
        font.setBold(true);
        cellStyle.setFont(font);
    }

    public static void setCellBoldStyle(Workbook workbook, Cell cell) {
        // This works like setCellRequiredStyle but keeps the default font colour. Each call adds
        // one style and one font to the workbook.
        CellStyle cellStyle = workbook.createCellStyle();
        cell.setCellStyle(cellStyle);
        Font font = workbook.createFont();
        font.setBold(true);
        cellStyle.setFont(font);
    }

    public static void setCellComboboxValidation(Sheet sheet, int firstRow, int column, String[] items) {
        // A null or empty item list adds no validation.
        if (items == null || items.length == 0) {
            return;
        }
        DataValidationHelper dataValidationHelper = sheet.getDataValidationHelper();
        // The drop-down applies from firstRow down to the last row index of the .xls format
        // (65535), in one column only, whatever the workbook's own format.
        int lastRowIndex = SpreadsheetVersion.EXCEL97.getLastRowIndex();
        CellRangeAddressList cellRangeAddressList = new CellRangeAddressList(firstRow, lastRowIndex, column, column);
        sheet.addValidationData(dataValidationHelper.createValidation(dataValidationHelper.createExplicitListConstraint(items), (CellRangeAddressList)cellRangeAddressList));
    }

    public static void mergeCells(Sheet sheet, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        CellRangeAddress cellRangeAddress = new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn);
        // POI rejects a merged region of a single cell, so such ranges are skipped. (3,3,1,1) is
        // one cell and is ignored, while (3,3,1,2) merges two cells.
        if (cellRangeAddress.getNumberOfCells() > 1) {
            sheet.addMergedRegion(cellRangeAddress);
        }
    }

    private static byte[] workbookToBytes(Workbook workbook) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Throwable primaryError = null;
        try {
            // The whole serialized workbook is held in memory as one byte array.
            workbook.write(byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            return bytes;
        }
        catch (Throwable error) {
            primaryError = error;
            throw error;
        }
        finally {
            if (byteArrayOutputStream != null) {
                if (primaryError != null) {
                    try {
                        byteArrayOutputStream.close();
                    }
                    catch (Throwable closeError) {
                        primaryError.addSuppressed(closeError);
                    }
                } else {
                    byteArrayOutputStream.close();
                }
            }
        }
    }

    public static String writeExcel(DefaultContext defaultContext, Workbook workbook, String fileName) throws Throwable {
        byte[] bytes = ExcelUtil.workbookToBytes((Workbook)workbook);
        // An empty serialization returns null instead of uploading an empty attachment.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // The upload time is -1 and the path argument is "Excel". The returned string is the
        // attachment path, which getWorkbookFromAttachPath accepts.
        return AttachmentUtil.newProvider("", defaultContext.getVE()).upload(defaultContext, fileName, "Operator", -1L, "", "Excel", bytes, false);
    }

    public static InputStream readExcelFromAttachment(DefaultContext context, String attachmentPath) throws Throwable {
        byte[] data = (byte[]) AttachmentUtil.newProvider("", context.getVE()).download(context, "Operator", attachmentPath);
        // An empty or missing download gives null rather than an empty stream, and
        // getWorkbookFromAttachPath then returns a null workbook.
        if (data == null || data.length == 0) {
            return null;
        }
        return new ByteArrayInputStream(data);
    }

    public static void copyRow(Workbook workbook, Row sourceRow, Row targetRow, boolean copyValue) {
        // getLastCellNum is one past the last index, so the loop uses a strict bound. Empty
        // positions in the source row are skipped, and the target keeps whatever it had at those
        // columns.
        short lastCellNum = sourceRow.getLastCellNum();
        for (int i = 0; i < lastCellNum; ++i) {
            Cell cell = sourceRow.getCell(i);
            if (cell == null) continue;
            Cell targetCell = targetRow.createCell(i);
            ExcelUtil.copyCell((Workbook)workbook, (Cell)cell, (Cell)targetCell, (boolean)copyValue);
        }
    }

    /**
     * With copyValue false, only the style, comment and cell type (except formula) are copied. A
     * formula is copied as its text and is not evaluated. A date-formatted number is copied as a
     * Date.
     */
    public static void copyCell(Workbook workbook, Cell sourceCell, Cell targetCell, boolean copyValue) {
        // Each copied cell gets its own new style in the target workbook, so copying many cells
        // adds many styles.
        CellStyle cellStyle = workbook.createCellStyle();
        ExcelUtil.copyCellStyle((Workbook)workbook, (CellStyle)sourceCell.getCellStyle(), (CellStyle)cellStyle);
        targetCell.setCellStyle(cellStyle);
        if (sourceCell.getCellComment() != null) {
            ExcelUtil.copyComment((Workbook)workbook, sourceCell.getCellComment(), targetCell);
        }
        CellType cellType = sourceCell.getCellType();
        // POI does not allow setting the FORMULA type directly. setCellFormula below sets it when
        // values are copied.
        if (cellType != CellType.FORMULA) {
            targetCell.setCellType(cellType);
        }
        if (copyValue) {
            if (cellType == CellType.NUMERIC) {
                if (DateUtil.isCellDateFormatted((Cell)sourceCell)) {
                    targetCell.setCellValue(sourceCell.getDateCellValue());
                } else {
                    targetCell.setCellValue(sourceCell.getNumericCellValue());
                }
            } else if (cellType == CellType.STRING) {
                targetCell.setCellValue(sourceCell.getRichStringCellValue());
            } else if (cellType != CellType.BLANK) {
                if (cellType == CellType.BOOLEAN) {
                    targetCell.setCellValue(sourceCell.getBooleanCellValue());
                } else if (cellType == CellType.ERROR) {
                    targetCell.setCellErrorValue(sourceCell.getErrorCellValue());
                } else if (cellType == CellType.FORMULA) {
                    targetCell.setCellFormula(sourceCell.getCellFormula());
                }
            }
        }
    }

    private static void copyComment(Workbook workbook, Comment sourceComment, Cell targetCell) {
        ClientAnchor sourceAnchor = sourceComment.getClientAnchor();
        // A comment anchor's size is kept and moved to the target cell, and a missing anchor
        // becomes one cell by one cell. A source anchor over columns 2 to 5 and rows 1 to 4 placed
        // on target cell row 10, column 0 covers columns 0 to 3 and rows 10 to 13.
        int colSpan = sourceAnchor == null ? 1 : sourceAnchor.getCol2() - sourceAnchor.getCol1();
        int rowSpan = sourceAnchor == null ? 1 : sourceAnchor.getRow2() - sourceAnchor.getRow1();
        ClientAnchor anchor = workbook.getCreationHelper().createClientAnchor();
        anchor.setCol1(targetCell.getColumnIndex());
        anchor.setCol2(targetCell.getColumnIndex() + colSpan);
        anchor.setRow1(targetCell.getRowIndex());
        anchor.setRow2(targetCell.getRowIndex() + rowSpan);
        Sheet targetSheet = targetCell.getSheet();
        Drawing<?> drawing = targetSheet.getDrawingPatriarch();
        // The sheet's existing drawing is reused, and one is created only when the sheet has none
        // yet.
        if (drawing == null) {
            drawing = targetSheet.createDrawingPatriarch();
        }
        Comment comment = drawing.createCellComment(anchor);
        comment.setString(sourceComment.getString());
        comment.setAuthor(sourceComment.getAuthor());
        comment.setVisible(sourceComment.isVisible());
        targetCell.setCellComment(comment);
    }

    public static void copyCellStyle(Workbook workbook, CellStyle sourceStyle, CellStyle targetStyle) {
        targetStyle.setAlignment(sourceStyle.getAlignment());
        targetStyle.setVerticalAlignment(sourceStyle.getVerticalAlignment());
        targetStyle.setBorderBottom(sourceStyle.getBorderBottom());
        targetStyle.setBorderLeft(sourceStyle.getBorderLeft());
        targetStyle.setBorderRight(sourceStyle.getBorderRight());
        targetStyle.setBorderTop(sourceStyle.getBorderTop());
        targetStyle.setTopBorderColor(sourceStyle.getTopBorderColor());
        targetStyle.setBottomBorderColor(sourceStyle.getBottomBorderColor());
        targetStyle.setRightBorderColor(sourceStyle.getRightBorderColor());
        targetStyle.setLeftBorderColor(sourceStyle.getLeftBorderColor());
        // XSSF styles carry full colour objects, while other formats use indexed colours. When the
        // source is an XSSFCellStyle, the target must be one too, or the casts below fail.
        if (sourceStyle instanceof XSSFCellStyle) {
            if (((XSSFCellStyle)sourceStyle).getFillBackgroundColorColor() != null) {
                ((XSSFCellStyle)targetStyle).setFillBackgroundColor(((XSSFCellStyle)sourceStyle).getFillBackgroundColorColor());
            }
            if (((XSSFCellStyle)sourceStyle).getFillForegroundColorColor() != null) {
                ((XSSFCellStyle)targetStyle).setFillForegroundColor(((XSSFCellStyle)sourceStyle).getFillForegroundColorColor());
            }
        } else {
            targetStyle.setFillBackgroundColor(sourceStyle.getFillBackgroundColor());
            targetStyle.setFillForegroundColor(sourceStyle.getFillForegroundColor());
        }
        targetStyle.setDataFormat(sourceStyle.getDataFormat());
        targetStyle.setFillPattern(sourceStyle.getFillPattern());
        // HSSF needs the workbook to resolve a style's font, while XSSF returns it directly. For
        // other style types the target keeps its own font.
        if (sourceStyle instanceof HSSFCellStyle) {
            targetStyle.setFont(((HSSFCellStyle)sourceStyle).getFont(workbook));
        } else if (sourceStyle instanceof XSSFCellStyle) {
            targetStyle.setFont(((XSSFCellStyle)sourceStyle).getFont());
        }
        targetStyle.setHidden(sourceStyle.getHidden());
        targetStyle.setIndention(sourceStyle.getIndention());
        targetStyle.setLocked(sourceStyle.getLocked());
        targetStyle.setRotation(sourceStyle.getRotation());
        targetStyle.setWrapText(sourceStyle.getWrapText());
    }

    /**
     * Copies font colour and bold, cell by cell, from the source row into the target row. The
     * target row must have a cell at every index where the source has one, or getCell returns null
     * and the call fails.
     */
    public static void setColor(Workbook sourceWorkbook, Workbook targetWorkbook, Row sourceRow, Row targetRow) {
        short lastCellNum = sourceRow.getLastCellNum();
        for (int i = 0; i < lastCellNum; ++i) {
            Cell cell = sourceRow.getCell(i);
            if (cell == null) continue;
            short color = sourceWorkbook.getFontAt(cell.getCellStyle().getFontIndex()).getColor();
            Boolean bold = sourceWorkbook.getFontAt(cell.getCellStyle().getFontIndex()).getBold();
            // A new font is created in the target workbook for each cell and set on the target
            // cell's existing style. Other cells sharing that style change as well.
            Font font = targetWorkbook.createFont();
            font.setColor(color);
            font.setBold(bold.booleanValue());
            targetRow.getCell(i).getCellStyle().setFont(font);
        }
    }
}
