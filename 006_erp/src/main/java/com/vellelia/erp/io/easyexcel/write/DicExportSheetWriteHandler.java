/*
 * Adds drop-down list validation to a sheet when EasyExcel creates it. The lists come from
 * comboboxCellIndexesMap, keyed by sheet name and then column index. Each column with a non-empty
 * value array gets an explicit list constraint. The constraint covers that single column, from the
 * row after startRowIndex to the last row of the Excel 97 format.
 */
package com.vellelia.erp.io.easyexcel.write;

import com.alibaba.excel.write.handler.SheetWriteHandler;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteWorkbookHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;

public class DicExportSheetWriteHandler implements SheetWriteHandler {

	/**
	 * Field initializers run before this body, so the passed map replaces the empty default; a
	 * null map here makes afterSheetCreate do nothing.
	 */
	public DicExportSheetWriteHandler(Map<String, Map<Integer, String[]>> comboboxCellIndexesMap, int startRowIndex) {
		this.comboboxCellIndexesMap = comboboxCellIndexesMap;
		this.startRowIndex = startRowIndex;
	}

	private Map<String, Map<Integer, String[]>> comboboxCellIndexesMap = new HashMap<>();

	private int lastRowIndex = SpreadsheetVersion.EXCEL97.getLastRowIndex();
	
	private int startRowIndex = 0;

	public int getStartRowIndex() {
		return startRowIndex;
	}

	public void setStartRowIndex(int startRowIndex) {
		this.startRowIndex = startRowIndex;
	}
	
	public Map<String, Map<Integer, String[]>> getComboboxCellIndexesMap() {
		return comboboxCellIndexesMap;
	}

	public void setComboboxCellIndexesMap(Map<String, Map<Integer, String[]>> comboboxCellIndexesMap) {
		this.comboboxCellIndexesMap = comboboxCellIndexesMap;
	}

	/**
	 * 
	 * 支持模型字段下拉选项
	 * 
	 */
	@Override
	public void afterSheetCreate(WriteWorkbookHolder writeWorkbookHolder, WriteSheetHolder writeSheetHolder) {
		// A null or empty map, or a sheet with no entry, leaves the sheet unchanged.
		if ((this.comboboxCellIndexesMap == null) || (this.comboboxCellIndexesMap.size() == 0)) {
			return;
		}

		Sheet sheet = writeSheetHolder.getSheet();
		String sheetName = sheet.getSheetName();

		if (!this.comboboxCellIndexesMap.containsKey(sheetName)) {
			return;
		}

		Map<Integer, String[]> cellIndexDvsMap = this.comboboxCellIndexesMap.get(sheetName);
		DataValidationHelper helper = sheet.getDataValidationHelper();

		for (Iterator<Integer> cellIndexIt = cellIndexDvsMap.keySet().iterator(); cellIndexIt.hasNext();) {
			int cellIndex = cellIndexIt.next().intValue();
			String[] dropDownValues = cellIndexDvsMap.get(Integer.valueOf(cellIndex));
			if ((dropDownValues == null) || (dropDownValues.length == 0)) {
				continue;
			}
			
			// With startRowIndex 3 and column 5, rows 4 through lastRowIndex of column 5 get the
			// list, and rows 0 to 3 stay free of it.
			CellRangeAddressList rangeAddressList = new CellRangeAddressList(this.startRowIndex + 1, this.lastRowIndex, cellIndex, cellIndex);

			sheet.addValidationData(helper.createValidation(helper.createExplicitListConstraint(dropDownValues),
					rangeAddressList));
		}
	}
}
