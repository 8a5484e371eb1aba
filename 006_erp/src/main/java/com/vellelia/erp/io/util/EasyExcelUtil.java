/*
 * Bridges EasyExcel and a row model where a sheet is a list of rows and each row maps a zero-based
 * column index to cell text. getExcelDataFromAttachPath reads every sheet of an attached workbook
 * through one shared listener and returns it. getCellValue reads cells back and can compact
 * slash-separated dates. setCellValue grows the list and fills gaps so a cell can be written at
 * any position. writeExcel writes such lists, one sheet per map key, to a file in the form's
 * attachment directory with the dictionary-export handlers registered.
 */
package com.vellelia.erp.io.util;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.io.easyexcel.read.EasyExcelReadListener;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.easyexcel.write.DicExportRowWriteHandler;
import com.vellelia.erp.io.easyexcel.write.DicExportSheetWriteHandler;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellType;

public class EasyExcelUtil {
	/**
	 * startRow becomes each sheet's head row count, so that many leading rows are treated as
	 * headers rather than data; returns null when no stream can be opened for attachPath.
	 */
	public static EasyExcelReadListener getExcelDataFromAttachPath(RichDocumentContext context, String attachPath, int startRow) {
		ExcelReader excelReader = null;
		try (InputStream excelStream = ExcelUtil.readExcelFromAttachment(context, attachPath)) {
			if (excelStream != null) {
				excelReader = EasyExcel.read(excelStream).build();
				List<ReadSheet> sheetList = excelReader.excelExecutor().sheetList();
				ReadSheet[] sheetArray = new ReadSheet[sheetList.size()];
				// One listener is registered on every sheet, so whatever it gathers spans all
				// sheets of the workbook.
				EasyExcelReadListener excelReadListener = new EasyExcelReadListener();
				for (int i = 0; i < sheetList.size(); i++) {
					ReadSheet readSheet = sheetList.get(i);
					sheetArray[i] = EasyExcel.readSheet(readSheet.getSheetNo()).headRowNumber(startRow).registerReadListener(excelReadListener).build();
				}
				// All sheets are read in a single call on the same reader.
				excelReader.read(sheetArray);
				return excelReadListener;
			}
		} catch (Throwable e) {
			// Any failure, including one while opening the stream, is rethrown as ERPException
			// carrying the context's environment.
			throw new ERPException(context.getEnv(), e, e.getMessage());
		} finally {
			// finish runs even when reading fails, so the reader's resources are released on every
			// path.
			if (excelReader != null) {
				excelReader.finish();
			}
		}
		return null;
	}
	
	/**
	 * A missing key and a blank value are both returned unchanged, so callers may receive null.
	 */
	public static String getCellValue(Map<Integer, String> dataMap, int cellIndex, Boolean formatString) {
		String value = dataMap.get(cellIndex);
		if (StringUtil.isBlankOrNull(value)) {
			return value;
		}
		// 日期处理
		if (formatString && value.split("/").length >= 3) {
			String[] temp = value.split("/");
			String year = temp[0];
			String month = temp[1];
			if (month.length() == 1) {
				month = "0" + month;
			}
			String day = temp[2];
			if (day.length() == 1) {
				day = "0" + day;
			}
			value = year + month + day;
			value = StringUtils.replace(value, "/", "-");
		}
		return value;
	}

	/**
	 * rowIndex must lie within dataList, since the row is fetched by position.
	 */
	public static String getCellValue(List<Map<Integer, String>> dataList, int rowIndex, int cellIndex, Boolean formatString) {
		return getCellValue(dataList.get(rowIndex), cellIndex, formatString);
	}
	
	/**
	 * Blank values and the text "0" are stored as null; STRING, NUMERIC and BOOLEAN are converted,
	 * and any other cell type raises EASYEXCELUTIL000 with the value's class name.
	 */
	public static void setCellValue(List<Map<Integer, String>> dataList, int rowIndex, int cellIndex, CellType cellType, Object valueObject) throws Exception {
		String value = "";
		if (StringUtil.isBlankOrNull(valueObject) || "0".equalsIgnoreCase(valueObject.toString())) {
			value = null;
		} else {
			if (cellType == CellType.STRING) {
				value = TypeConvertor.toString(valueObject);
			} else if (cellType == CellType.NUMERIC) {
				if (valueObject instanceof Date) {
					value = TypeConvertor.toString((Date) valueObject);
				} else {
					// Trailing zeros are stripped and scientific notation avoided, so 12.500
					// becomes "12.5" and 100 stays "100"; a value such as 0.00 reduces to "0" and
					// is then stored as null.
					value = TypeConvertor.toString(TypeConvertor.toBigDecimal(valueObject).stripTrailingZeros().toPlainString());
					if (StringUtil.isBlankOrNull(value) || "0".equalsIgnoreCase(value.toString())) {
						value = null;
					}
				}
			} else if (cellType == CellType.BOOLEAN) {
				value = TypeConvertor.toString(TypeConvertor.toBoolean(valueObject));
			} else {
				MessageFacade.throwException("EASYEXCELUTIL000", valueObject.getClass().getName());
			}
		}
		int size = dataList.size();
		// Appends empty rows until rowIndex exists, so with size 2 and rowIndex 4 rows 2, 3 and 4
		// are added.
		for (int i = size; i < rowIndex + 1; i++) {
			dataList.add(new HashMap<Integer, String>());
		}
		// Gives every lower column a key, null where absent, so the row's columns stay contiguous;
		// existing values are kept.
		for (int i = cellIndex - 1; i >= 0; i--) {
			if (!dataList.get(rowIndex).containsKey(i)) {
				dataList.get(rowIndex).put(i, null);
			}
		}
		dataList.get(rowIndex).put(cellIndex, value);
	}
	
	/**
	 * 导出字典表数据
	 */
	public static String writeExcel(DefaultContext context, DicExportCellWriteHandler dicExportCellWriteHandler, String fileName) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// The file goes under the attachment data path of the context's form key, but only the
		// bare fileName is returned.
		String excelPath = AttachmentUtil.getAttachDataPath(context.getFormKey(), metaFactory) + File.separator + fileName;
	    ExcelWriter excelWriter = EasyExcel.write(excelPath).build();
	    LinkedHashMap<String, List<Map<Integer, String>>> excelData = dicExportCellWriteHandler.getExcelData();
	    // These handler instances are registered on every sheet, so any state they hold is shared
	    // across sheets.
	    DicExportSheetWriteHandler sheetWriteHandler = new DicExportSheetWriteHandler(dicExportCellWriteHandler.getComboboxCellIndexesMap(), dicExportCellWriteHandler.getFieldCaptionRowIndex());
	    DicExportRowWriteHandler rowWriteHandler = new DicExportRowWriteHandler(dicExportCellWriteHandler.getViewNameRowIndex(), dicExportCellWriteHandler.getMergeCellRanges());
	    try {
	    	// LinkedHashMap iteration keeps the insertion order, so the sheets are written in that
	    	// order.
	    	for (String sheetName : excelData.keySet()) {
	    		WriteSheet sheet = EasyExcel.writerSheet(sheetName).registerWriteHandler(sheetWriteHandler).registerWriteHandler(rowWriteHandler).registerWriteHandler(dicExportCellWriteHandler).build();
	    		excelWriter.write(excelData.get(sheetName), sheet);
	    	}
	    } finally {
	        // finish runs in finally so the file is completed and closed even if a sheet write
	        // fails.
	        excelWriter.finish();
	    }
		return fileName;
	}
}
