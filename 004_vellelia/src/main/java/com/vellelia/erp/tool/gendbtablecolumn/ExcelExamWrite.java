/*
 * Exports each persistent table of every data object in a solution at a fixed path into its own
 * .xlsx workbook. main loads the solution and calls createExcel once per persistent table. Each
 * workbook has a header row of four captions and then one row per column, giving the table name,
 * column key, data type name and caption. A failure on one table is printed, and the loop goes on
 * to the next.
 */
package com.vellelia.erp.tool.gendbtablecolumn;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelExamWrite {
	public static void main(String[] args) throws Throwable {
		ExcelExamWrite excel = new ExcelExamWrite();
		String solutionPath = "D:\\RelationTwoVersion\\sourceV2\\solution";

		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);

		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (int index = 0; index < dataObjectList.size(); index++) {
			MetaDataObjectProfile dataObjectProfile = dataObjectList.get(index);
			// Profiles whose data object does not resolve are skipped.
			MetaDataObject dataObject = dataObjectProfile.getDataObject();
			if (dataObject == null) {
				continue;
			}
			MetaTableCollection metaTableCol = dataObject.getTableCollection();
			for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
				MetaTable metaTable = metaTableCol.get(tableIndex);

				if (metaTable.isPersist()) {
					excel.createExcel(metaTable);
				}
			}
		}
	}

	/**
	 * The file is named after the table key, so tables sharing a key overwrite each other's file.
	 * The directory must already exist, because FileOutputStream does not create parent
	 * directories; otherwise the catch below reports the failure.
	 */
	public void createExcel(MetaTable metaTable) {
		String fileName = "D:/ERP-Table/".concat(metaTable.getKey().concat(".xlsx"));
		File file = new File(fileName);

		FileOutputStream fOut = null;
		try {
			XSSFWorkbook workbook = new XSSFWorkbook();

			// 创建一个Excel的Sheet, 名为Bk-ERP
			XSSFSheet sheet = workbook.createSheet("Bk-ERP");

			// 表头字体红色,加粗
			XSSFFont headerFont = workbook.createFont();
			headerFont.setColor((short) 10);
			headerFont.setBold(true);
			// 表体字体加粗
			XSSFFont bodyFont = workbook.createFont();
			bodyFont.setColor((short) 32767);
			bodyFont.setBold(true);

			// 获取表头字体样式
			XSSFCellStyle headerStyle = workbook.createCellStyle();
			headerStyle.setAlignment(HorizontalAlignment.CENTER);
			headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
			headerStyle.setFont(headerFont);

			// 获取表体字体样式
			XSSFCellStyle bodyStyle = workbook.createCellStyle();
			bodyStyle.setAlignment(HorizontalAlignment.LEFT);
			bodyStyle.setFont(bodyFont);

			// 创建第一行 用于存储表头信息
			int rowNum = 0;
			// Row 0 holds the header, and body rows start at 1 because rowNum is pre-incremented
			// below.
			XSSFRow row = sheet.createRow((short) rowNum);

			// 创建单元格并设置单元格内容
			XSSFCell cell = null;
			cell = row.createCell(0);
			// Header cells are typed as strings explicitly; body cells take their type from
			// setCellValue(String).
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("BK-ERP表名");

			cell = row.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("BK-ERP字段名");

			cell = row.createCell(2);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("BK-ERP数据类型");

			cell = row.createCell(3);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(headerStyle);
			cell.setCellValue("BK-ERP字段描述");

			// Column 0 of each body row gets the bound database table name, not the table key used
			// for the file name.
			String tableName = metaTable.getBindingDBTableName();

			// 遍历MetaColumn对象 获取表体的列名
			String key, caption, dataTypes;
			int dataType;
			for (MetaColumn metaColumn : metaTable) {
				row = sheet.createRow((short) ++rowNum);
				// Column 1 gets the column key, not its bound database column name.
				key = metaColumn.getKey();
				caption = metaColumn.getCaption();
				dataType = metaColumn.getDataType();
				dataTypes = DataType.toString(dataType);

				cell = row.createCell(0);
				cell.setCellStyle(bodyStyle);
				cell.setCellValue(tableName);

				cell = row.createCell(1);
				cell.setCellStyle(bodyStyle);
				cell.setCellValue(key);

				cell = row.createCell(2);
				cell.setCellStyle(bodyStyle);
				cell.setCellValue(dataTypes);

				cell = row.createCell(3);
				cell.setCellStyle(bodyStyle);
				cell.setCellValue(caption);
			}

			// The stream is opened only after all rows are filled, so an error while filling
			// creates no file.
			fOut = new FileOutputStream(file);
			workbook.write(fOut);
			fOut.flush();
			// The finally block closes the stream again when an exception skipped this line;
			// closing an already closed FileOutputStream has no effect.
			fOut.close();

			System.out.println("Excel文件创建成功！\nExcel文件的存放路径为：" + file.getAbsolutePath());
		} catch (Exception e) {
			// The error is printed and swallowed, so main goes on with the next table.
			System.out.println("Excel文件" + file.getAbsolutePath() + "创建失败\n其原因为：" + e);
		} finally {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
