/*
 * Renders the single block of a report form into an Excel workbook. export finds the block,
 * exportPanel walks its root panel and any nested panels, and each component of control type 217
 * is handed to exportGrid as a grid, which lays the grid out starting at the sheet's next free
 * row. For each grid, collectMergedKeys first records the cells covered by merged spans.
 * writeCells then fills every other cell with a value from the first row of the document's tables,
 * gives it a cached style and tracks column widths. Finally mergeCells creates the merged regions
 * and draws their borders. The workbook, data format, merged-key set and style cache are instance
 * fields shared by these steps, so export must set them before any other method runs.
 */
package com.vellelia.erp.fi.customreport.excel;

import com.vellelia.erp.fi.customreport.util.ConvertUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.ExcelStyleFactory;
import com.vellelia.yes.excel.utils.ExcelUtil;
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

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * One instance is tied to one document and form; its style cache lives for the whole instance,
 * while the merged-key set and data format are reset for each grid.
 */
public class ExportExcelTool {
	private Document document;
	private MetaForm metaForm;
	/**
	 * Gives the data type for a grid cell's key in getCellValue; built from the form in the
	 * constructor.
	 */
	private IDLookup idLookup;
	private SXSSFWorkbook workbook;
	/**
	 * Recreated by exportGrid for each grid and read by getCellStyle for number and date formats;
	 * null until the first grid is exported.
	 */
	private DataFormat dataFormat = null;
	
	// 定位需要合并的单元格
	private Set<String> mergedCellKeys = new HashSet<String>();
	// 样式缓存
	private HashMap<String, CellStyle> styleCache = new HashMap<String, CellStyle>();
	// 默认样式
	private CellStyle defaultStyle = null;
	/**
	 * Created in export from the target workbook; used there only to get the default style for
	 * cells whose style key is empty.
	 */
	private ExcelStyleFactory styleFactory;
	
	public ExportExcelTool(Document document, MetaForm metaForm) {
		this.document = document;
		this.metaForm = metaForm;
		this.idLookup = IDLookup.getIDLookup(metaForm);
	}
	
	/**
	 * Does nothing when the form body is not a single block; otherwise the block's root must be a
	 * MetaPanel or the cast throws ClassCastException.
	 */
	public void export(SXSSFWorkbook workbook) throws Throwable {
		// 易览报表只有一个区块
		MetaBlock block = findBlock();
		if (block == null) return;
		
		// 并将其根容器的所有组件转换
		this.workbook = workbook;
		// These fields must be set before exportPanel, because every later step reads them.
		this.styleFactory = new ExcelStyleFactory(workbook);
		this.defaultStyle = this.styleFactory.getDefaultStyle();
		this.exportPanel((MetaPanel)block.getRoot());
	}
	
	/**
	 * Walks the panel depth-first in component order: nested panels recurse and grids are written
	 * as they are met, while other controls are skipped.
	 */
	private void exportPanel(MetaPanel panel) throws Throwable {
		String sheetName = panel.getCaption();
		if (sheetName.isEmpty())
			sheetName = panel.getKey();
		
		@SuppressWarnings("unused")
		Sheet sheet = null;
		
		// 遍历所有组件，分别解析
		Iterator<MetaComponent> components = panel.iteratorComponent();
		while (components.hasNext()) {
			MetaComponent component = components.next();
			if (component instanceof MetaPanel) {
				this.exportPanel((MetaPanel)component);
				continue;
			}
			
			switch (component.getControlType()) {
			case 217: // 表格
				// Every grid gets the form caption as its sheet key, so grids from all panels go
				// to the same sheet and stack one below another; a grid's own caption or key is
				// used only when the form caption is null.
				this.exportGrid((MetaGrid)component, this.metaForm.getCaption());				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The order of the three steps at the end matters: merged keys are collected before writing so
	 * covered cells are skipped, and regions are merged only after the anchor cells hold their
	 * values.
	 */
	private void exportGrid(MetaGrid grid, String sheetKey) throws Throwable {
		// 设置第一个单元格地址，不填为("A1")
		String firstCellIndex = "";
		
		// 选中当前页的Sheet，不存在会新建一个，encodeStrItemKey为SheetName
		String encodeStrItemKey = sheetKey;
		if (encodeStrItemKey == null) {
			encodeStrItemKey = grid.getCaption();
			if (encodeStrItemKey.isEmpty()) 
				encodeStrItemKey = grid.getKey();
		}
		
		// 根据传入的规则来创建对应的Sheet（该方法根据名称来从Sheet列表中退出对应的sheet，如果不存在，则新建一个sheet）
		Sheet sheet = ExcelUtil.getSheet(this.workbook, encodeStrItemKey);
		
		// 获取该Grid中行数
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		// A grid with no rows returns here, after the sheet lookup, and writes nothing.
		if (rowCollection == null || rowCollection.isEmpty()) return;
		
		// 列宽字典（自动适配）
		// 获取表格内容最大宽度
		HashMap<Integer, Integer> maxWidthDict = new HashMap<Integer, Integer>();
		
		// 获取DataFormat
		dataFormat = this.workbook.createDataFormat();
		
		// A grid on a sheet that already holds rows starts below them.
		int firstRow = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		
		// 收集合并单元格关键字，用于在写入单元格时跳过非主格合并子项
		this.mergedCellKeys.clear();
		// Merge keys are grid-relative (1-based row and column within the grid), so firstRow plays
		// no part in them and the set has to be cleared before each grid.
		this.collectMergedKeys(sheet, firstRow, grid, maxWidthDict);
		
		// 写入单元格
		this.writeCells(sheet, firstRow, grid, maxWidthDict);
		
		// 合并单元格
		this.mergeCells(sheet, firstRow, grid, maxWidthDict);
	}
	
	/**
	 * 合并单元格
	 * @param sheet
	 * @param firstRow
	 * @param grid
	 * @param maxWidthDict
	 * @throws Throwable 
	 */
	private void mergeCells(Sheet sheet, int firstRow, MetaGrid grid, HashMap<Integer, Integer> maxWidthDict) throws Throwable {
		// Runs after writeCells, so each merge anchor already holds its value and style, and the
		// covered cells were never written.
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		
		int maxRowIndex = rowCollection.size();
		
		MetaGridRow row = null;
		int maxColumnIndex = 0;
		
        int firstColumn = 0;
        MetaGridCell gridCell = null;
        MetaGridCellFormat gridCellFormat = null;
		
		for(int rowIndex = 0; rowIndex < maxRowIndex; rowIndex++) {
			row = rowCollection.get(rowIndex);
			
			maxColumnIndex = row.size();
			
			firstColumn = 0;
			for (int colIdx = 0; colIdx < maxColumnIndex; colIdx++) {
				gridCell = row.get(colIdx);
				
				// The sheet column always equals the grid column, since firstColumn advances with
				// colIdx; a cell is fetched for every grid cell, merged or not.
				Cell xlsCell = ExcelUtil.getCell(sheet, firstRow + rowIndex, firstColumn);
				
				gridCellFormat = gridCell.getFormat();
				
	            if (gridCell.isMerged()) {
	                // The region starts at the anchor and spans getMergedRowSpan rows and
	                // getMergedColumnSpan columns; for example, an anchor at sheet row 5, column 1
	                // with spans 2 and 3 covers rows 5 to 6 and columns 1 to 3.
	                CellRangeAddress cra = new CellRangeAddress(xlsCell.getRowIndex(), xlsCell.getRowIndex() + gridCell.getMergedRowSpan() - 1, xlsCell.getColumnIndex(), xlsCell.getColumnIndex() + gridCell.getMergedColumnSpan() - 1);
	                sheet.addMergedRegion(cra);
	                
	                // Borders for merged cells are drawn here over the whole region, because
	                // getCellStyle and buildStyleKey leave borders out of a merged anchor's style.
	                if (gridCellFormat != null) {
	    				if (gridCellFormat.isTopBorder()) {
	    					RegionUtil.setBorderTop(CellStyle.BORDER_THIN, cra, sheet, this.workbook);
	    				}
	    				if (gridCellFormat.isRightBorder()) {
	    					RegionUtil.setBorderRight(CellStyle.BORDER_THIN, cra, sheet, this.workbook);
	    				}
	    				if (gridCellFormat.isBottomBorder()) {
	    					RegionUtil.setBorderBottom(CellStyle.BORDER_THIN, cra, sheet, this.workbook);
	    				}
	    				if (gridCellFormat.isLeftBorder()) {
	    					RegionUtil.setBorderLeft(CellStyle.BORDER_THIN, cra, sheet, this.workbook);	    					
	    				}
	                }
	            }
	            
	            firstColumn++;
			}
		}
	}
	
	/**
	 * 写入单元格
	 * @param sheet
	 * @param firstRow
	 * @param grid
	 * @param maxWidthDict
	 * @throws Throwable 
	 */
	private void writeCells(Sheet sheet, int firstRow, MetaGrid grid, HashMap<Integer, Integer> maxWidthDict) throws Throwable {
		Cell xlsCell = null;
		int firstColumn = 0;
        String cellIndex = "";
        MetaGridCell gridCell = null;
        String k = "";
		
        // 遍历所有的单元格，填至对应的表格中
        MetaGridRow row = null;
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		int maxRowIndex = rowCollection.size();
		for(int rowIndex = 0; rowIndex < maxRowIndex; rowIndex++) {
			row = rowCollection.get(rowIndex);
			
	        firstColumn = 0;
	        
			int maxColumnIndex = row.size();
			for (int i = 0; i < maxColumnIndex; i++) {
				gridCell = row.get(i);
				
				// 计算单元格地址及合并关键字
				cellIndex = ConvertUtil.I2S(firstColumn + 1) + String.valueOf(firstRow + rowIndex + 1);
				// The key is built the same way as in collectMergedKeys, so a cell covered by
				// another cell's span is left untouched.
				k = ConvertUtil.GetKey(rowIndex + 1, i + 1);
				if (!this.mergedCellKeys.contains(k)) {
					xlsCell = ExcelUtil.getCell(sheet, firstRow + rowIndex, firstColumn);
					
					// The type is set before the value; updateColumnWidth then reads the type the
					// cell has after setCellValue to choose how to measure it.
					xlsCell.setCellType(this.getCellDataType(gridCell));
					
					// 如果是合并单元格，需要判断Excel单元格是不是主格
					// Excel不能在子单元格中赋值...
					// 计算值
					this.setCellValue(xlsCell, gridCell);
					
					// 调整列宽
					this.updateColumnWidth(xlsCell, maxWidthDict, firstColumn);
					
					// 设置样式
					xlsCell.setCellStyle(this.getCellStyle(gridCell));
				}
	
	            // 下一列
				firstColumn++;
			}
		}
		
		// 设置列宽
		this.setColumnWidths(sheet, maxWidthDict);
	}
	
	/**
	 * 设置列宽
	 * @param sheet
	 * @param maxWidthDict
	 */
	private void setColumnWidths(Sheet sheet, HashMap<Integer, Integer> maxWidthDict) {
		int columnWidth = 0;
		@SuppressWarnings("unused")
		int index = 0;
		for (Iterator<Integer> it = maxWidthDict.keySet().iterator(); it.hasNext(); ++index) {
			int colIndex = it.next().intValue();
			// Adds 500 units of padding to the widest text measured; for example, a column whose
			// longest text is 5 bytes gets 5*256+500 = 1780. Only columns that received a written
			// cell are sized.
			columnWidth = maxWidthDict.get(colIndex) + 500;
			
			sheet.setColumnWidth(colIndex, columnWidth);
		}
	}
	
	/**
	 * 给CELL赋值
	 * @param xlsCell
	 * @param gridCell
	 * @throws Throwable 
	 */
	private void setCellValue(Cell xlsCell, MetaGridCell gridCell) throws Throwable {
		// Type 210 is written as a double through BigDecimal; every other cell type is written as
		// text.
		switch(gridCell.getCellType()) {
		case 210: // 数字编辑器
			xlsCell.setCellValue(TypeConvertor.toBigDecimal(this.getCellValue(gridCell)).doubleValue());
			break;
		default:
			xlsCell.setCellValue(TypeConvertor.toString(this.getCellValue(gridCell)));
			break;
		}
	}
	
	/**
	 * 获取CELL的值
	 * @param gridCell
	 * @return
	 * @throws Throwable 
	 */
	private Object getCellValue(MetaGridCell gridCell) throws Throwable {
		String tableKey = gridCell.getTableKey();
		String columnKey = gridCell.getColumnKey();
		// Cells with no column key, and labels, show their caption instead of data.
		if ((StringUtil.isBlankOrNull(columnKey)) || (gridCell.getCellType() == CellType.parse("Label"))) 
			return gridCell.getCaption();
		
		DataTable table = this.document.get(tableKey);
		
		Object value = null;
		// Only the first row of the table is read, so each bound cell shows one value; a missing
		// or empty table leaves value null before the conversion.
		if (table != null && table.size() > 0) {
			value = table.getObject(0, columnKey);
		}
		
		// The data type is looked up by the grid cell's own key, not by the column key.
		return TypeConvertor.toDataType(idLookup.getDataTypeByFieldKey(gridCell.getKey()), value);
	}
	
	/**
	 * 收集合并单元格关键字
	 * @param sheet
	 * @param firstRow
	 * @param grid
	 * @param maxWidthDict
	 */
	private void collectMergedKeys(Sheet sheet, int firstRow, MetaGrid grid, HashMap<Integer, Integer> maxWidthDict) {
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		
		int maxRowIndex = rowCollection.size();
		
		MetaGridRow row = null;
		MetaGridCell gridCell = null;
		int maxColumnIndex = 0;
		
        String k = "";
		
		for(int rowIndex = 0; rowIndex < maxRowIndex; rowIndex++) {
			row = rowCollection.get(rowIndex);
			
			maxColumnIndex = row.size();
			
			for (int colIdx = 0; colIdx < maxColumnIndex; colIdx++) {
				gridCell = row.get(colIdx);
	            
	            k = ConvertUtil.GetKey(rowIndex + 1, colIdx + 1);
				// A 1-by-1 span adds nothing, since its only position is the anchor itself.
				if (gridCell.isMerged()) {
					// Example: an anchor at rowIndex 0, colIdx 1 (key for 1,2) spanning 2 rows and
					// 2 columns adds the keys for (1,3), (2,2) and (2,3); the anchor's own key is
					// excluded so that writeCells still writes it.
					for (int i = 1; i <= gridCell.getMergedRowSpan(); i++) {
						for (int j = 1; j <= gridCell.getMergedColumnSpan(); j++) {
							String subKey = ConvertUtil.GetKey(rowIndex + i, colIdx + j);
							if (!subKey.equalsIgnoreCase(k)) {
								this.mergedCellKeys.add(subKey);
							}
						}
					}
	            }
			}
		}
	}
	
	/**
	 * 获取单元格数据类型
	 * @param gridCell
	 * @return
	 */
	private int getCellDataType(MetaGridCell gridCell) {
		// Only number editors map to numeric; text editors, dictionaries, combo boxes and both
		// date pickers map to string, and any other type, such as a label, falls through to blank.
		if (gridCell.getCellType() == CellType.parse("NumberEditor"))
			return Cell.CELL_TYPE_NUMERIC;
		if (gridCell.getCellType() == CellType.parse("TextEditor"))
			return Cell.CELL_TYPE_STRING;
		if (gridCell.getCellType() == CellType.parse("Dict"))
			return Cell.CELL_TYPE_STRING;
		if (gridCell.getCellType() == CellType.parse("ComboBox"))
			return Cell.CELL_TYPE_STRING;
		if (gridCell.getCellType() == CellType.parse("DatePicker"))
			return Cell.CELL_TYPE_STRING;
		if (gridCell.getCellType() == CellType.parse("UTCDatePicker"))
			return Cell.CELL_TYPE_STRING;
		return Cell.CELL_TYPE_BLANK;
	}
	
	/**
	 * 根据文字信息更新列宽
	 * @param xlsCell
	 * @param maxWidthDict
	 * @param colIndex
	 */
	private void updateColumnWidth(Cell xlsCell, HashMap<Integer, Integer> maxWidthDict, int colIndex) {
		String cellString = null;
		// Numbers are measured by their plain double text, so 1234.5 is measured as "1234.5" and
		// not as the #,#0 display format.
		if (xlsCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			cellString = String.valueOf(xlsCell.getNumericCellValue());
		} else if (xlsCell.getCellType() == Cell.CELL_TYPE_FORMULA) {
			cellString = xlsCell.getCellFormula();
		} else {
			cellString = xlsCell.getStringCellValue();
		}
		// The width is the byte count in the platform default charset times 256, Excel's unit of
		// 1/256 of a character, so a multi-byte character counts more than once; for example,
		// "Total" gives 5*256 = 1280.
		int width = cellString.getBytes().length * 256;
		if (maxWidthDict.containsKey(colIndex)) {
			width = Math.max(maxWidthDict.get(colIndex), width);
		}
		// Keeps the largest width seen for the column and caps it at 64780, so after the 500
		// padding in setColumnWidths the width set is at most 65280.
		width = Math.min(64780, width);
		maxWidthDict.put(colIndex, Integer.valueOf(width));
	}
	
	/**
	 * 获取单元格样式
	 * @param gridCell
	 * @return
	 * @throws Throwable 
	 */
	private CellStyle getCellStyle(MetaGridCell gridCell) throws Throwable {
		String styleKey = this.buildStyleKey(gridCell);
		// The key is empty only when the cell is not a number editor or date picker, has no
		// format, no foreground color and no background other than #ffffff; such a cell gets the
		// workbook default style.
		if (styleKey.equals("")) {
			return this.defaultStyle;
		}
		
		// Styles are cached by key across all grids of this instance, so the key must reflect
		// every attribute set below, or unlike cells would share a style.
		if (this.styleCache.containsKey(styleKey)) {
			return this.styleCache.get(styleKey);
		}
		
		MetaGridCellFormat gridCellFormat = gridCell.getFormat();
		
		CellStyle newStyle = this.workbook.createCellStyle();
		// Center is the default horizontal alignment; the switch below changes it only for hAlign
		// 0 or 2.
		newStyle.setAlignment(CellStyle.ALIGN_CENTER);
		
		// 单元格格式化
		MetaNumberEditorProperties numberCellProperties = null;
		String dataFormatString = "";
		if (gridCell.getCellType() == CellType.parse("NumberEditor")) {
			// Example: scale 2 builds "#,#0.00", while a scale of 0 or less keeps "#,#0". A number
			// editor's properties must be MetaNumberEditorProperties for the cast below.
			dataFormatString = "#,#0";
			numberCellProperties = (MetaNumberEditorProperties)gridCell.getProperties();
			if (numberCellProperties.getScale() > 0) {
				dataFormatString += ".";
				for (int i = 0; i < numberCellProperties.getScale(); ++i) {
					dataFormatString += "0";
				}
			}
			
			newStyle.setDataFormat(this.dataFormat.getFormat(dataFormatString));
		}
		
		if (gridCell.getCellType() == CellType.parse("DatePicker")) {
			newStyle.setDataFormat(this.dataFormat.getFormat("yyyy-m-d"));
		}
		
		// 水平对齐
		if (gridCellFormat != null) {
			switch (gridCellFormat.getHAlign()) {
			case 0: // 左对齐
				newStyle.setAlignment(CellStyle.ALIGN_LEFT);
				break;
			case 2: // 右对齐
				newStyle.setAlignment(CellStyle.ALIGN_RIGHT);
				break;
			default:
				break;
			}
		}
		
		// 垂直对齐
		newStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		// Vertical alignment defaults to center; only vAlign 2 and 0 change it.
		if (gridCellFormat != null) {
			switch (gridCellFormat.getVAlign()) {
			case 2: // 底部
				newStyle.setVerticalAlignment(CellStyle.VERTICAL_BOTTOM);
				break;			
			case 0: // 顶部
				newStyle.setVerticalAlignment(CellStyle.VERTICAL_TOP);
				break;
			default:
				break;
			}
		}
		
		// 边框
		if (gridCellFormat != null && !gridCell.isMerged()) {
			if (gridCellFormat.isTopBorder()) {
				newStyle.setBorderTop(CellStyle.BORDER_THIN);
			}
			if (gridCellFormat.isRightBorder()) {
				newStyle.setBorderRight(CellStyle.BORDER_THIN);			
			}
			if (gridCellFormat.isBottomBorder()) {
				newStyle.setBorderBottom(CellStyle.BORDER_THIN);
			}
			if (gridCellFormat.isLeftBorder()) {
				newStyle.setBorderLeft(CellStyle.BORDER_THIN);
			}			
		}

		// 背景色
		if (!gridCell.getBackColor().equals("")) {
			String color = "";
			// Only colors written with a leading # are used; any other non-empty value leaves
			// color empty, so parseColor returns null and no fill is set.
			if (gridCell.getBackColor().startsWith("#")) {
				color = gridCell.getBackColor().substring(1);
			}
			Color c = this.parseColor(color);
			if (c != null) {
				XSSFColor bgColor = new XSSFColor(c);
				final XSSFCellStyle s = (XSSFCellStyle)newStyle;
				s.setFillForegroundColor(bgColor);
				s.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}
		}
		
		// 创建字体样式
		XSSFFont font = this.workbook.getXSSFWorkbook().createFont();
		// The foreground color follows the same # rule and is applied to a new font, so each
		// cached style owns its own font.
		if (!gridCell.getForeColor().equals("")) {
			String color = "";
			if (gridCell.getForeColor().startsWith("#")) {
				color = gridCell.getForeColor().substring(1);
			}
			Color c = this.parseColor(color);
			if (c != null) {
				font.setColor(new XSSFColor(c));
			}
		}
		
		if (gridCellFormat != null) {
			MetaFont metaFont = gridCellFormat.getFont();
			if (metaFont != null) {
				// 字体加粗
				if (metaFont.isBold()) {
					font.setBold(true);
				}
				
				// 字体大小
				if (metaFont.getSize() > 0) {
					// The size is narrowed to short for the point height of the font.
					font.setFontHeightInPoints((short)metaFont.getSize());
				}
				
				// 斜体
				if (metaFont.isItalic()) {
					font.setItalic(true);
				}
				
				// 字体
				if (!metaFont.getName().isEmpty())
					font.setFontName(metaFont.getName());
			}
		}
		
		// 设置样式
		newStyle.setFont(font);
		
		// 添加至缓存
		this.styleCache.put(styleKey, newStyle);
		
		return newStyle;
	}
	
	/**
	 * 解析16进制颜色值
	 * @param hexColor
	 * @return
	 */
	private Color parseColor(String hexColor) {
		if (hexColor == null || hexColor.length() == 0)
			return null;
		
		// Expects at least six hex digits after the #; for example, "1a2b3c" gives red 26, green
		// 43, blue 60. Extra characters are ignored, a shorter string throws
		// StringIndexOutOfBoundsException and non-hex digits throw NumberFormatException.
		int r = Integer.parseInt(hexColor.substring(0, 2), 16);
		int g = Integer.parseInt(hexColor.substring(2, 4), 16);
		int b = Integer.parseInt(hexColor.substring(4, 6), 16);
		return new Color(r, g, b);
	}
	
	/**
	 * 构建样式关键KEY
	 * @param gridCell
	 * @return
	 */
	private String buildStyleKey(MetaGridCell gridCell) {
		// Parts are appended without separators, for example "scale=2hAlign=1vAlign=1borderTop=1".
		StringBuilder builder = new StringBuilder();
		
		MetaGridCellFormat gridCellFormat = gridCell.getFormat();
		
		// 单元格类型
		if (gridCell.getCellType() == CellType.parse("NumberEditor")) {
			MetaNumberEditorProperties numberCellProperties = (MetaNumberEditorProperties)gridCell.getProperties();
			builder.append("scale=" + numberCellProperties.getScale());
		}		
		if (gridCell.getCellType() == CellType.parse("DatePicker")) {
			builder.append("isDate=1");
		}
		
		// 背景色
		if (!gridCell.getBackColor().equals("")) {
			// Only the exact lowercase "#ffffff" is skipped, so a white background alone gives an
			// empty key and the default style, while a white cell with other attributes still gets
			// the white fill from getCellStyle.
			if (!gridCell.getBackColor().equals("#ffffff"))
				builder.append("backColor=" + gridCell.getBackColor());
		}
		
		// 前景色
		if (!gridCell.getForeColor().equals("")) {
			builder.append("foreColor=" + gridCell.getForeColor());
		}
		
		if (gridCellFormat != null) {
			MetaFont metaFont = gridCellFormat.getFont();
			if (metaFont != null) {
				if (metaFont.isBold()) {
					builder.append("Bold=" + metaFont.isBold());
				}
				if (metaFont.getSize() > 0) {
					builder.append("FontSize=" + metaFont.getSize());
				}
				if (metaFont.isItalic()) {
					builder.append("Italic=" + metaFont.isItalic());
				}
				if (!metaFont.getName().isEmpty()) {
					builder.append("FontName=" + metaFont.getName());
				}
			}
			
			// Both alignments are always appended, so any cell with a format gets a non-empty key.
			builder.append("hAlign=" + gridCellFormat.getHAlign());
			builder.append("vAlign=" + gridCellFormat.getVAlign());
			
			// Borders are part of the key only for unmerged cells, matching getCellStyle.
			if (!gridCell.isMerged()) {
				if (gridCellFormat.isTopBorder()) {
					builder.append("borderTop=1");
				}
				if (gridCellFormat.isRightBorder()) {
					builder.append("borderRight=1");
				}
				if (gridCellFormat.isBottomBorder()) {
					builder.append("borderBottom=1");
				}
				if (gridCellFormat.isLeftBorder()) {
					builder.append("borderLeft=1");
				}
			}
		}
		
		return builder.toString();
	}
	
	/**
	 * 查找易览报表的区块
	 * @return
	 */
	private MetaBlock findBlock() {
		MetaBlock block = null;
		
		// 易览报表只有一个区块
		MetaBody metaBody = this.metaForm.getMetaBody();
		// A body that does not hold exactly one element, or whose element is not a MetaBlock,
		// yields null, and export then writes nothing.
		if (metaBody.size() == 1) {
			AbstractMetaObject metaObject = metaBody.get(0);
			if (metaObject instanceof MetaBlock) {
				block = (MetaBlock)metaObject;				
			}
		}
		return block;		
	}
}
