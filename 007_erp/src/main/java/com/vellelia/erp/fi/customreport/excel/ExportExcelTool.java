/*
 * Writes the grids of a form's layout into an Apache POI streaming workbook, filling each cell
 * from the first row of the document's data tables or from the cell's caption. export finds the
 * form body's single block and walks its panels depth-first. Each grid then gets three passes over
 * its row definitions: collectSkippedCells marks the cells covered by merges, writeCells fills the
 * remaining cells and records column widths, and applyMerges adds the merged regions with their
 * borders. styleCache lives on the instance and is shared by every grid of one export, while
 * skippedCells and dataFormat are reset for each grid, so getCellStyle works only after exportGrid
 * has set dataFormat.
 */
package com.vellelia.erp.fi.customreport.excel;

import com.vellelia.erp.fi.customreport.util.ConvertUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.ExcelStyleFactory;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.def.CellType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class ExportExcelTool {

	private Document document;

	private MetaForm metaForm;

	private DataFormat dataFormat = null;

	private IDLookup idLookup;

	private SXSSFWorkbook workbook;

	/**
	 * Keys of the cells hidden under another cell's merge, built from 1-based grid row and column
	 * numbers; because the set lives on the instance, it is cleared at the start of each grid.
	 */
	private Set<String> skippedCells = new HashSet<String>();

	/**
	 * Styles keyed by buildStyleKey, so cells with the same export-relevant formatting reuse one
	 * CellStyle object instead of each creating its own.
	 */
	private HashMap<String, CellStyle> styleCache = new HashMap<String, CellStyle>();

	/**
	 * Returned for any cell whose style key is empty; it is taken from the style factory in export
	 * before any cell is written.
	 */
	private CellStyle defaultStyle = null;

	private ExcelStyleFactory styleFactory;

	public ExportExcelTool(Document document, MetaForm metaForm) {
		this.document = document;
		this.metaForm = metaForm;
		// The lookup built from the form later gives the data type used to convert each bound
		// cell's value in getCellValue.
		this.idLookup = IDLookup.getIDLookup(metaForm);
	}

	/**
	 * 通过文档导出Excel数据
	 *
	 * @param workbook
	 * @throws Throwable
	 */
	public void export(SXSSFWorkbook workbook) throws Throwable {
		MetaBlock metaBlock = this.findRootBlock();
		// Nothing is written when the body does not hold exactly one block, and the workbook,
		// factory and default style fields then stay unset.
		if (metaBlock == null)
			return;
		this.workbook = workbook;
		styleFactory = new ExcelStyleFactory(workbook);
		defaultStyle = styleFactory.getDefaultStyle();
		// 导出第一层
		this.exportPanel((MetaPanel) metaBlock.getRoot());
	}

	/**
	 * 导出Panel 这里只是用来导出里面的Grid，实际excel里面并没有Panel的概念
	 *
	 * @param panel
	 * @throws Throwable
	 */
	private void exportPanel(MetaPanel panel) throws Throwable {
		String caption = panel.getCaption();
		String title = caption.isEmpty() ? panel.getKey() : caption; // 当标题为空时直接使用Key值

		// 以下语句先预留
		String sheetName = null;
		// Components are visited in order, and a nested panel is exported fully before its later
		// siblings, so grids are written in depth-first layout order.
		Iterator it = panel.iteratorComponent();
		while (it.hasNext()) {
			MetaComponent item = (MetaComponent) it.next();
			if (item instanceof MetaPanel) {
				this.exportPanel((MetaPanel) item); // 导出当前组件的子组件
				continue;
			}

			// Only control type 217 is exported; any other non-panel component is ignored.
			switch (item.getControlType()) {
			case 217: // 绑定Grid,导出组件数据
				// Every grid receives the form's caption as its sheet name, not the panel title
				// computed above.
				this.exportGrid((MetaGrid) item, metaForm.getCaption());
				break;
			}
		}
	}

	/**
	 * 导出Grid
	 *
	 * @param grid
	 * @param sheetName
	 * @throws Throwable
	 */
	private void exportGrid(MetaGrid grid, String sheetName) throws Throwable {
		String title = "";
		// The grid's caption, or its key when the caption is empty, is used only when no sheet
		// name is passed in.
		if (sheetName == null) {
			title = grid.getCaption();
			title = title.isEmpty() ? grid.getKey() : title;
		} else {
			title = sheetName;
		}

		Sheet sheet = ExcelUtil.getSheet(this.workbook, title);

		MetaGridRowCollection metaRowCollection = grid.getRowCollection();
		// A grid without row definitions writes nothing, although its sheet has already been
		// requested by title.
		if (metaRowCollection == null || metaRowCollection.isEmpty()) {
			return;
		}
		HashMap<Integer, Integer> cellWidthMap = new HashMap<Integer, Integer>();

		// A new DataFormat is taken for each grid; getCellStyle reads this field for number and
		// date formats.
		this.dataFormat = this.workbook.createDataFormat();

		// A grid on a sheet that already holds rows starts below them.
		int startRow = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;

		// The set is cleared so that merges from an earlier grid do not hide cells of this one,
		// and the pass order matters: skipped keys must be known before writeCells runs, and
		// merges are added after the cells are written.
		this.skippedCells.clear();
		this.collectSkippedCells(sheet, startRow, grid, cellWidthMap);
		this.writeCells(sheet, startRow, grid, cellWidthMap);
		this.applyMerges(sheet, startRow, grid, cellWidthMap);
	}

	/**
	 * 合并行列
	 *
	 * @param sheet
	 * @param startRow
	 * @param grid
	 * @param cellWidthMap
	 */
	private void applyMerges(Sheet sheet, int startRow, MetaGrid grid, HashMap<Integer, Integer> cellWidthMap) {
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		int rowCount = rowCollection.size();
		MetaGridRow metaRow = null;
		MetaGridCell metaCell = null;
		Cell cell = null, cell2 = null;
		// Walks the rows the same way writeCells does, with rows offset by startRow and columns
		// counted by each cell's position in its row definition.
		for (int i = 0; i < rowCount; i++) {
			metaRow = rowCollection.get(i);

			int colCount = metaRow.size();
			int colIndex = 0;
			for (int j = 0; j < colCount; j++) {
				metaCell = metaRow.get(j);
				cell = ExcelUtil.getCell(sheet, startRow + i, colIndex);

				MetaGridCellFormat format = metaCell.getFormat();

				if (metaCell.isMerged()) {
					// Example: a cell at grid row 0, column 1 with a row span of 2 and a column
					// span of 3, on startRow 5, becomes the region of rows 5 to 6 and columns 1 to
					// 3.
					CellRangeAddress region = new CellRangeAddress(cell.getRowIndex(),
							cell.getRowIndex() + metaCell.getMergedRowSpan() - 1, cell.getColumnIndex(),
							cell.getColumnIndex() + metaCell.getMergedColumnSpan() - 1);

					sheet.addMergedRegion(region);
					// Borders of merged cells are set on the whole region here, because
					// buildStyleKey and getCellStyle leave borders out for merged cells.
					if (format != null) {
						if (format.isTopBorder())
							RegionUtil.setBorderTop(BorderStyle.THIN, region, sheet);

						if (format.isRightBorder())
							RegionUtil.setBorderRight(BorderStyle.THIN, region, sheet);

						if (format.isBottomBorder())
							RegionUtil.setBorderBottom(BorderStyle.THIN, region, sheet);

						if (format.isLeftBorder())
							RegionUtil.setBorderLeft(BorderStyle.THIN, region, sheet);
					}
				}
				colIndex++;
			}
		}
	}

	/**
	 * 创建、写入单元格、设置样式
	 *
	 * @param sheet
	 * @param startRow
	 * @param grid
	 * @param cellWidthMap
	 * @throws Throwable
	 */
	private void writeCells(Sheet sheet, int startRow, MetaGrid grid, HashMap<Integer, Integer> cellWidthMap)
			throws Throwable {

		MetaGridRow metaRow = null;
		MetaGridCell metaCell = null;
		Cell cell = null;

		MetaGridRowCollection rowCollection = grid.getRowCollection();
		int rowCount = rowCollection.size();
		for (int i = 0; i < rowCount; i++) {
			metaRow = rowCollection.get(i);

			// 导出单元格单元格
			int colCount = metaRow.size();
			int colIndex = 0;
			for (int j = 0; j < colCount; j++) {
				metaCell = metaRow.get(j);

				String cellKey = ConvertUtil.GetKey(i + 1, j + 1);
				// Covered cells are neither created nor styled, but colIndex still advances below
				// so that later cells keep their column.
				if (!skippedCells.contains(cellKey)) { // 忽略合并的单元格

					cell = ExcelUtil.getCell(sheet, startRow + i, colIndex);

					cell.setCellType(toPoiCellType(metaCell));

					// The value goes in after the type and before the width is measured, since
					// updateColumnWidth reads the value back from the cell.
					setCellValue(cell, metaCell); // 设置单元格的值

					this.updateColumnWidth(cell, cellWidthMap, colIndex);

					// Cells with equal style keys receive the same cached style object.
					cell.setCellStyle(this.getCellStyle(metaCell));
				}
				colIndex++;
			}
		}

		// Widths are applied once, after all rows, so each column gets the widest value measured
		// in this grid.
		this.setColumnWidths(sheet, cellWidthMap);
	}

	private void setColumnWidths(Sheet sheet, HashMap<Integer, Integer> cellWidthMap) {
		int key;
		Iterator<Integer> it = cellWidthMap.keySet().iterator();
		while (it.hasNext()) {
			key = it.next();
			// Each column gets its widest measured value plus a margin of 500 units; for example,
			// a width of 1024 becomes 1524.
			sheet.setColumnWidth(key, cellWidthMap.get(key) + 500);
		}
	}

	/**
	 * 设置单元格的值
	 *
	 * @param cell
	 * @param metaCell
	 * @throws Throwable
	 */
	private void setCellValue(Cell cell, MetaGridCell metaCell) throws Throwable {
		int cellType = metaCell.getCellType();
		switch (cellType) {
		case 210: // 数值单元格
			// The value is converted to BigDecimal and then to double, so the cell holds a number
			// rather than text; every other cell type is written as text.
			cell.setCellValue(TypeConvertor.toBigDecimal(this.getCellValue(metaCell)).doubleValue());
			break;
		default:
			// 获取单元格显示的文本
			cell.setCellValue(TypeConvertor.toString(this.getCellValue(metaCell)));
			break;
		}
	}

	private Object getCellValue(MetaGridCell metaCell) {
		Object value;
		String tableKey = metaCell.getTableKey();
		String columnKey = metaCell.getColumnKey();
		// A cell without a column key, or a Label cell, shows its caption instead of data.
		if (StringUtil.isBlankOrNull(columnKey) || metaCell.getCellType() == CellType.parse("Label")) {
			value = metaCell.getCaption();
		} else {
			DataTable dataTable = this.document.get(tableKey);
			value = null;
			if (dataTable != null) {
				// Only the table's first row is read; a missing or empty table leaves the value
				// null before conversion.
				if (dataTable.size() > 0) {
					value = dataTable.getObject(0, columnKey);
				}
			}
			// The raw value is converted to the data type that the lookup gives for the cell's
			// key.
			value = TypeConvertor.toDataType(this.idLookup.getDataTypeByFieldKey(metaCell.getKey()), value);
		}
		return value;
	}

	/**
	 * 收集需要略过的单元格
	 *
	 * @param sheet
	 * @param startRow
	 * @param grid
	 * @param cellWidthMap
	 */
	private void collectSkippedCells(Sheet sheet, int startRow, MetaGrid grid, HashMap<Integer, Integer> cellWidthMap) {
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		int rowCount = rowCollection.size();
		MetaGridRow metaRow = null;
		MetaGridCell metaCell = null;
		for (int i = 0; i < rowCount; i++) {
			metaRow = rowCollection.get(i);

			int colCount = metaRow.size();
			for (int j = 0; j < colCount; j++) {
				metaCell = metaRow.get(j);

				// 收集格式化信息
				String cellKey = ConvertUtil.GetKey(i + 1, j + 1);
				if (metaCell.isMerged()) {
					// Marks every position of the span rectangle, counted from the merge's own
					// cell, except that cell; a 2-row by 3-column span at key (1,1) marks five
					// keys, from (1,2) through (2,3).
					for (int k = 1; k <= metaCell.getMergedRowSpan(); k++) {
						for (int m = 1; m <= metaCell.getMergedColumnSpan(); m++) {
							String spanKey = ConvertUtil.GetKey(i + k, j + m);
							if (!spanKey.equalsIgnoreCase(cellKey))
								skippedCells.add(spanKey); // 跳过
						}
					}
				}

			}

		}
	}

	/**
	 * Number editors map to NUMERIC; text, dictionary, combo box and both date picker types map to
	 * STRING; any other type maps to BLANK.
	 */
	private org.apache.poi.ss.usermodel.CellType toPoiCellType(MetaGridCell metaCell) {
		if (metaCell.getCellType() == CellType.parse("NumberEditor"))
			return org.apache.poi.ss.usermodel.CellType.NUMERIC;
		if (metaCell.getCellType() == CellType.parse("TextEditor"))
			return org.apache.poi.ss.usermodel.CellType.STRING;
		if (metaCell.getCellType() == CellType.parse("Dict"))
			return org.apache.poi.ss.usermodel.CellType.STRING;
		if (metaCell.getCellType() == CellType.parse("ComboBox"))
			return org.apache.poi.ss.usermodel.CellType.STRING;
		if (metaCell.getCellType() == CellType.parse("DatePicker"))
			return org.apache.poi.ss.usermodel.CellType.STRING;
		if (metaCell.getCellType() == CellType.parse("UTCDatePicker"))
			return org.apache.poi.ss.usermodel.CellType.STRING;
		return org.apache.poi.ss.usermodel.CellType.BLANK;
	}

	private void updateColumnWidth(Cell cell, HashMap<Integer, Integer> cellWidthMap, int colIndex) {
		String value = null;
		if (cell.getCellType() == org.apache.poi.ss.usermodel.CellType.NUMERIC) {
			value = String.valueOf(cell.getNumericCellValue());
		} else if (cell.getCellType() == org.apache.poi.ss.usermodel.CellType.FORMULA)
			value = cell.getCellFormula();
		else {
			value = cell.getStringCellValue();
		}
		// Width is 256 units per encoded byte, the 1/256-character unit that POI's setColumnWidth
		// uses, and getBytes counts bytes in the platform default charset, so multibyte text gets
		// wider columns; the numeric value 12.5 becomes "12.5", 4 bytes, 1024 units.
		int width = value.getBytes().length * 256;

		// Keeps the widest value seen so far for the column, capped at 64780.
		if (cellWidthMap.containsKey(colIndex)) {
			width = Math.max(cellWidthMap.get(colIndex), width);
		}
		if (width > 64780)
			width = 64780;
		cellWidthMap.put(colIndex, width);
	}

	/**
	 * 设置单元格样式
	 *
	 * @param metaCell
	 * @return
	 */
	private CellStyle getCellStyle(MetaGridCell metaCell) {
		String styleKey = buildStyleKey(metaCell);
		CellStyle cellStyle = null;
		// Cells with no export-relevant formatting all share the default style.
		if (styleKey.equals(""))
			return defaultStyle;

		if (styleCache.containsKey(styleKey)) {
			return styleCache.get(styleKey);
		}

		MetaGridCellFormat format = metaCell.getFormat();

		// 设置格式
		cellStyle = this.workbook.createCellStyle();

		// 设置水平方向对齐方式
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		if (metaCell.getCellType() == CellType.parse("NumberEditor")) {
			MetaNumberEditorProperties properties = (MetaNumberEditorProperties) metaCell.getProperties();
			// Example: a scale of 2 gives "#,#0.00"; a scale of 0 or less keeps "#,#0".
			String formatString = "#,#0";
			if (properties.getScale() > 0) {
				formatString = formatString + ".";
				for (int i = 0; i < properties.getScale(); i++) {
					formatString = formatString + "0";
				}
			}
			cellStyle.setDataFormat(this.dataFormat.getFormat(formatString));
		}

		if (metaCell.getCellType() == CellType.parse("DatePicker")) {
			cellStyle.setDataFormat(this.dataFormat.getFormat("yyyy-m-d"));
		}

		if (format != null) {
			if (format.getHAlign() == 0)
				cellStyle.setAlignment(HorizontalAlignment.LEFT);

			if (format.getHAlign() == 2)
				cellStyle.setAlignment(HorizontalAlignment.RIGHT);

		}

		// 设置垂直方向的对齐方式
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

		if (format != null) {
			if (format.getVAlign() == 2)
				cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
			if (format.getVAlign() == 0)
				cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
			// 非合并单元格的边框只需要在此设置
			if (!metaCell.isMerged()) {
				if (format != null) {
					if (format.isTopBorder()) {
						cellStyle.setBorderTop(BorderStyle.THIN); // 顶部边框
					}
					if (format.isRightBorder()) {
						cellStyle.setBorderRight(BorderStyle.THIN); // 右边边框
					}
					if (format.isBottomBorder()) {
						cellStyle.setBorderBottom(BorderStyle.THIN); // 底部边框
					}
					if (format.isLeftBorder()) {
						cellStyle.setBorderLeft(BorderStyle.THIN); // 左部边框
					}
				}

			}

		}

		// 设置背景颜色
		if (!metaCell.getBackColor().equals("")) {
			String colorStr = "";
			// Only a colour starting with "#" is parsed; any other value leaves colorStr empty, so
			// parseColor returns null and no fill is set.
			if (metaCell.getBackColor().startsWith("#")) {
				colorStr = metaCell.getBackColor().substring(1);
			}
			java.awt.Color color = parseColor(colorStr);
			if (color != null) {
				XSSFColor xssfColor = new XSSFColor(color, new DefaultIndexedColorMap());
				// The cast holds because the styles of a streaming workbook are created by its
				// underlying XSSF workbook.
				XSSFCellStyle xssStyle = (XSSFCellStyle) cellStyle;
				xssStyle.setFillForegroundColor(xssfColor);
				xssStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}
		}

		// A new font is created for every new style, even when none of the settings below change
		// it.
		XSSFFont font = this.workbook.getXSSFWorkbook().createFont();

		if (!metaCell.getForeColor().equals("")) {
			String colorStr = "";
			if (metaCell.getForeColor().startsWith("#")) {
				colorStr = metaCell.getForeColor().substring(1);
			}
			java.awt.Color color = parseColor(colorStr);
			if (color != null) {
				font.setColor(new XSSFColor(color, new DefaultIndexedColorMap()));
			}
		}

		if (format != null) {
			MetaFont mFont = format.getFont();
			if (mFont != null) {
				if (mFont.isBold()) {
					font.setBold(true);
				}
				if (mFont.getSize() > 0) {
					font.setFontHeightInPoints(mFont.getSize().shortValue());
				}
				if (mFont.isItalic()) {
					font.setItalic(true);
				}
				if (!mFont.getName().isEmpty()) {
					font.setFontName(mFont.getName());
				}
			}
		}

		// The font is attached only after the colour and font settings are applied, and the
		// finished style is cached under its key.
		cellStyle.setFont(font);

		// 缓存设置的样式
		styleCache.put(styleKey, cellStyle);

		return cellStyle;
	}

	/**
	 * 将字符串的颜色值转换为java的颜色对象
	 *
	 * @param colorString
	 * @return
	 */
	private java.awt.Color parseColor(String colorString) {
		// Null or empty input returns null; otherwise the first six characters are read as two hex
		// digits each for red, green and blue, so "ff8000" gives 255, 128 and 0.
		if (colorString == null || colorString.length() == 0) {
			return null;
		}

		String sR = colorString.substring(0, 2);
		String sG = colorString.substring(2, 4);
		String sB = colorString.substring(4, 6);

		int r = Integer.parseInt(sR, 16);
		int g = Integer.parseInt(sG, 16);
		int b = Integer.parseInt(sB, 16);
		java.awt.Color color = new java.awt.Color(r, g, b);

		return color;
	}

	/**
	 * 构建CellStyle Key，用来缓存CellStyle对象，减少CellStyle的创建个数 某些单元格格式仅用于页面在线显示，至于实际单元格格式是什么样子的，并不影响Excel的导出的呈现方式，
	 * 所以仅拼接与导出相关的单元格格式
	 *
	 * @param metaCell
	 * @return
	 */
	private String buildStyleKey(MetaGridCell metaCell) {
		// Cells with equal keys share one cached style, so every setting applied in getCellStyle
		// must be recorded here.
		StringBuilder builder = new StringBuilder();
		MetaGridCellFormat format = metaCell.getFormat();

		if (metaCell.getCellType() == CellType.parse("NumberEditor")) {
			MetaNumberEditorProperties properties = (MetaNumberEditorProperties) metaCell.getProperties();
			builder.append("scale=" + properties.getScale());
		}

		if (metaCell.getCellType() == CellType.parse("DatePicker")) {
			builder.append("isDate=1");
		}

		// 背景色
		if (!metaCell.getBackColor().equals("") && !metaCell.getBackColor().equals("#ffffff")) {
			builder.append("backColor=" + metaCell.getBackColor());
		}
		// 字体前景色
		if (!metaCell.getForeColor().equals("")) {
			builder.append("foreColor=" + metaCell.getForeColor());
		}

		if (format != null) {
			MetaFont font = format.getFont();
			if (font != null) {
				if (font.isBold()) {
					builder.append("Bold=" + font.isBold());
				}
				if (font.getSize() > 0) {
					builder.append("FontSize=" + font.getSize());
				}
				if (font.isItalic()) {
					builder.append("Italic=" + font.isItalic());
				}
				if (!font.getName().isEmpty()) {
					builder.append("FontName=" + font.getName());
				}
			}

			// 内容的水平对齐方式
			builder.append("hAlign=" + format.getHAlign());

			// 内容的垂直对齐方式
			builder.append("vAlign=" + format.getVAlign());

			if (!metaCell.isMerged()) { // 合并单元格的边框在合并单元格处统一设置
				if (format.isTopBorder()) {
					builder.append("borderTop=" + 1);
				}

				if (format.isRightBorder()) {
					builder.append("borderRight=" + 1);
				}

				if (format.isBottomBorder()) {
					builder.append("borderBottom=" + 1);
				}

				if (format.isLeftBorder()) {
					builder.append("borderLeft=" + 1);
				}
			}

		}

		return builder.toString();
	}

	/**
	 * 取得表单体中唯一的Block，否则返回null
	 *
	 * @return
	 */
	private MetaBlock findRootBlock() {
		MetaBlock metaBlock = null;

		// 取得body
		MetaBody metaBody = this.metaForm.getMetaBody();

		// Only a body with exactly one item, and that item a block, yields a result; any other
		// body returns null.
		if (metaBody.size() == 1) {
			AbstractMetaObject item = metaBody.get(0);
			if (item instanceof MetaBlock) {
				metaBlock = (MetaBlock) item;
			}

		}

		return metaBlock;
	}

}
