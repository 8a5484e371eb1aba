/*
 * Styles and types each cell after EasyExcel writes it, during an export organized by sheet. Cell
 * positions are interpreted through row indices set by the caller and through excelData, whose
 * first row per sheet gives the field key of each column. On the field key row the Code column
 * gets a coloured bold font, and the field caption row is bold, coloured as well for keys listed
 * in requiredFieldsMap for the sheet. Data rows are re-typed from a per-column sample value in
 * cellTypeMap, and date columns are formatted with a pattern read from the form's date control.
 */
package com.vellelia.erp.io.easyexcel.write;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.write.handler.CellWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;
import com.vellelia.erp.io.util.ExcelUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 
 * <p>Title: DicExportCellWriteHandler</p>
 * <p>Description: 以页签为维度Excel数据导出事件处理类</p>
 */
public class DicExportCellWriteHandler implements CellWriteHandler {

	public int getFieldCaptionRowIndex() {
		return fieldCaptionRowIndex;

	}

	/**
	 * A null map is ignored, so any earlier map stays in place; while the map is null, setCellType
	 * leaves every cell untouched.
	 */
	public void setCellTypeMap(Map<Integer, Object> cellTypeMap) {
		if (cellTypeMap != null)
			this.cellTypeMap = cellTypeMap;
	}

	public Map<Integer, Object> getCellTypeMap() {

		return cellTypeMap;
	}

	private MetaForm metaForm;

	/**
	 * The three header row indices default to 0 until set, so an unset index treats row 0 as that
	 * header row.
	 */
	private int fieldKeyRowIndex;// 字段编码行索引

	private Map<Integer, Object> cellTypeMap = null;

	private int viewNameRowIndex;// 页签编码行索引

	private int fieldCaptionRowIndex;//字段名称行索引

	/**
	 * Sheet name to rows of column-to-value maps; afterCellDispose reads row 0 of the written
	 * sheet as the field keys.
	 */
	private LinkedHashMap<String, List<Map<Integer, String>>> excelData;

	private Map<String, List<String>> requiredFieldsMap;//某个Sheet下的必输字段设置

	// sheetName + cellIndex + dropDownValues
	private Map<String, Map<Integer, String[]>> comboboxCellIndexesMap;//某个Sheet的下拉单元格index和value

	/**
	 * Start column to end column of header cells to merge; created empty here and reachable only
	 * through getMergeCellRanges.
	 */
	private Map<Integer, Integer> mergeCellRanges;//表头合并单元格范围，包含起始列号和终止列号

	/**
	 * Every map starts empty; the row indices and cellTypeMap are set afterwards.
	 */
	public DicExportCellWriteHandler(MetaForm metaForm) {
		this.metaForm = metaForm;

		excelData = new LinkedHashMap<String, List<Map<Integer, String>>>();
		requiredFieldsMap = new LinkedHashMap<>();
		comboboxCellIndexesMap = new LinkedHashMap<>();
		mergeCellRanges = new HashMap<Integer, Integer>();
	}

	/**
	 * 
	 * @Title: setFieldKeyRowIndex   
	 * @Description：设置字段编码行索引
	 * @param rowIndex
	 */
	public void setFieldKeyRowIndex(int rowIndex) {
		fieldKeyRowIndex = rowIndex;
	}

	/**
	 * 
	 * @Title: setViewNameRowIndex   
	 * @Description：设置页签编码行索引
	 * @param rowIndex
	 */
	public void setViewNameRowIndex(int rowIndex) {
		viewNameRowIndex = rowIndex;
	}

	/**
	 * 
	 * @Title: setFieldCaptionRowIndex   
	 * @Description：设置字段标题行索引
	 * @param fieldCaptionRowIndex
	 */
	public void setFieldCaptionRowIndex(int fieldCaptionRowIndex) {
		this.fieldCaptionRowIndex = fieldCaptionRowIndex;
	}

	private boolean complexExcel = false;
	
	public boolean isComplexExcel() {
		return complexExcel;
	}

	public void setComplexExcel(boolean complexExcel) {
		this.complexExcel = complexExcel;
	}

	/**
	 * 
	 * @Title: getMergeCellRanges   
	 * @Description：获取合并的单元格范围
	 * @return
	 */
	public Map<Integer, Integer> getMergeCellRanges(){
		return this.mergeCellRanges;
	}

	/**
	 * 
	 * @Title: getViewNameRowIndex   
	 * @Description：获取页签编码行索引
	 * @return
	 */
	public int getViewNameRowIndex() {
		return viewNameRowIndex;
	}

	/**
	 * 
	 * @Title: getComboboxCellIndexesMap   
	 * @Description：获取每个Sheet页中需要下拉的单元格
	 * @return   
	 */
	public Map<String, Map<Integer, String[]>> getComboboxCellIndexesMap() {
		return comboboxCellIndexesMap;
	}

	/**
	 * 
	 * @Title: getRequiredFieldsMap   
	 * @Description：获取需要特殊颜色标识的必输字段Map
	 * @return
	 */
	public Map<String, List<String>> getRequiredFieldsMap() {
		return requiredFieldsMap;
	}

	/**
	 * 
	 * @Title: getExcelData   
	 * @Description：获取处理后的Excel数据，为之后的导出写入Excel做准备
	 * @return
	 */
	public LinkedHashMap<String, List<Map<Integer, String>>> getExcelData() {
		return excelData;
	}

	@Override
	public void afterCellDispose(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder,
			List<WriteCellData<?>> list, Cell cell, Head head, Integer integer, Boolean aBoolean) {
		int rowIndex = cell.getRowIndex();
		int columnIndex = cell.getColumnIndex();

		String sheetName = writeSheetHolder.getSheetName();
		// excelData must hold the written sheet with a first row, or this lookup fails.
		String fieldKey = excelData.get(sheetName).get(0).get(columnIndex);//字段Key

		// 标红加粗
		if (rowIndex == this.fieldKeyRowIndex && "Code".equalsIgnoreCase(fieldKey)) {
			setCellColoredBoldStyle(writeSheetHolder, cell);
		}

		// 字段名行
		if (rowIndex == this.fieldCaptionRowIndex) {
			// 标识必填项
			List<String> requiredFields = this.requiredFieldsMap.get(sheetName);
			// requiredFieldsMap must hold a list for each sheet whose caption row is written,
			// since the list is used without a null check.
			if (requiredFields.contains(fieldKey)) {
				setCellColoredBoldStyle(writeSheetHolder, cell);
			} else {
				setCellBoldStyle(writeSheetHolder, cell);
			}
		}
		// Runs for every cell, but setCellType returns early on the three header rows.
		setCellType(cell, sheetName, rowIndex, columnIndex);
	}

	public void setCellType(Cell cell, String sheetName, int rowIndex, int columnIndex) {

		if ((rowIndex == this.fieldKeyRowIndex) || (rowIndex == this.viewNameRowIndex)
				|| (rowIndex == this.fieldCaptionRowIndex)) {
			return;
		}
		if (this.cellTypeMap == null) {
			return;
		}
		// The type comes from the sample value in cellTypeMap for this column: null or String
		// gives text, numeric gives a number, and Date gives a number with a date style. The
		// written text is read first and written back typed, or as text if it does not parse.
		String stringCellValue = cell.getStringCellValue();
		Object sampleValue = this.cellTypeMap.get(columnIndex);
		if ((sampleValue == null) || ((sampleValue instanceof String))) {
			cell.setCellType(CellType.STRING);
		} else if (StringUtil.isNumeric(sampleValue)) {
			cell.setCellType(CellType.NUMERIC);
			setTypedValue(cell, stringCellValue, null);
			return;
		} else if ((sampleValue instanceof Date)) {
			cell.setCellType(CellType.NUMERIC);
			// If the field has no date control, datePattern stays null and setTypedValue parses
			// the text as a number instead of a date.
			String datePattern = null;
			try {
				datePattern = getDatePattern(this.metaForm,
						this.excelData.get(sheetName).get(0).get(Integer.valueOf(columnIndex)));
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}

			ExcelUtil.setDateStyle(cell, datePattern);
			setTypedValue(cell, stringCellValue, datePattern);
			return;
		}
		// Reached only for text-typed or unmatched samples, and writes back the text read before
		// the type change.
		cell.setCellValue(stringCellValue);
	}

	/**
	 * A non-null pattern selects date parsing and null selects number parsing; any parse error,
	 * including one from a null value, falls back to writing the value as a string.
	 */
	private static void setTypedValue(Cell cell, String value, String datePattern) {
		try {
			if (datePattern != null) {
				cell.setCellValue(new SimpleDateFormat(datePattern).parse(value));
			} else {
				cell.setCellValue(Double.parseDouble(value));
			}
		} catch (Exception e) {
			cell.setCellValue(value);
		}
	}

	/**
	 * 
	 * @Title: setCellColoredBoldStyle   
	 * @Description：设置单元格字体为标识红和加粗
	 * @param writeSheetHolder
	 * @param cell
	 */
	private void setCellColoredBoldStyle(WriteSheetHolder writeSheetHolder, Cell cell) {
		// Each call adds a new style and font to the workbook rather than reusing one.
		Workbook wb = writeSheetHolder.getSheet().getWorkbook();
		CellStyle style = wb.createCellStyle();

		// The style is attached before its font is set; the cell holds the same object, so the
		// font still takes effect.
		cell.setCellStyle(style);

		//设置标红加粗风格
		Font font = wb.createFont();
		font.setColor((short) 10);
		font.setBold(true);
		style.setFont(font);
	}

	/**
	 * 
	 * @Title: setCellBoldStyle   
	 * @Description：设置单元格字体为加粗
	 * @param writeSheetHolder
	 * @param cell
	 */
	public void setCellBoldStyle(WriteSheetHolder writeSheetHolder, Cell cell) {
		Workbook wb = writeSheetHolder.getSheet().getWorkbook();
		CellStyle style = wb.createCellStyle();
		cell.setCellStyle(style);

		Font font = wb.createFont();
		font.setBold(true);

		style.setFont(font);
	}

	/**
	 * 
	 * @Title: getDatePattern   
	 * @Description：获取日期格式
	 * @param metaForm
	 * @param fieldKey
	 * @return
	 * @throws Throwable
	 */
	protected String getDatePattern(MetaForm metaForm, String fieldKey) throws Throwable {
		String pattern = null;
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		// A form component is tried first, and a grid cell only when no component has the key.
		MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);

		AbstractMetaObject abstractMetaObject = null;

		if (metaComponent != null) {
			abstractMetaObject = metaComponent.getProperties();
		} else {
			MetaGridCell gridCell = idLookup.getGridCellByKey(fieldKey);
			if (gridCell != null) {
				abstractMetaObject = gridCell.getProperties();
			}
		}

		// Date pickers give their configured format, UTC date pickers give the fixed yyyy-MM-dd,
		// and any other or missing control gives null.
		if (abstractMetaObject instanceof MetaDatePickerProperties) {
			pattern = ((MetaDatePickerProperties) abstractMetaObject).getDateFormat();
		} else if (abstractMetaObject instanceof MetaUTCDatePickerProperties) {
			pattern = "yyyy-MM-dd";
		}

		return pattern;
	}
}
