/*
 * Adds a Sequence column to qualifying tables of one hard-coded project in the solution metadata
 * loaded from the program arguments, and records each addition in an .xls report. A table
 * qualifies when its mode is 1, it is persistent, its order-by is blank, and none of its columns
 * is keyed Sequence (ignoring case) or has a positive sort. Data objects are scanned first, then
 * the data objects reached through forms. Each changed object or form is saved once, and report
 * rows are numbered across both passes.
 */
package com.vellelia.erp.modify4standardization;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public class AddSequence {
	
	public static void main(String[] args) throws Throwable {
		
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		
		//缓存方案元数据
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		
		//本次添加序号字段的模块
		String projectKey = "psconfig";
		
		//写Excel
		HSSFWorkbook workbook = new HSSFWorkbook();
		
		//创建Excel首行数据
		CreateFirstRow(workbook);
		
		//Excel文件路径
		String filePath = getExportFilePath(metaFactory, projectKey);
		
		//Excel行标记
		int excelRowNum = 0;
		//遍历数据对象
		for (MetaDataObjectProfile metaDataObjectProfile : metaFactory.getDataObjectList()) {
			// Set when any table of this data object gains a column, so the object is saved once
			// after all its tables are handled rather than once per table.
			boolean isModify = false;
			// Profiles without a resource are skipped before any load is attempted.
			if(metaDataObjectProfile.getResource() == null) continue;
			MetaDataObject metaDataObject = MetaUtils.loadDataObject(metaFactory, metaDataObjectProfile.getKey());
			//仅考虑本次模块
			if(!metaDataObject.getProjectKey().equalsIgnoreCase(projectKey)) continue;
			//表集合为空跳出本次循环
			if(metaDataObject.getTableCollection() == null) continue;
			for (MetaTable metaTable : metaDataObject.getTableCollection()) {
				//表模式不为1跳出本次循环
				if(metaTable.getTableMode() != 1) continue;
				//非持久化表跳出本次循环
				if(!metaTable.isPersist()) continue;
				//已有排序依据
				if(!StringUtil.isBlankOrNull(metaTable.getOrderBy())) continue;
				//已有Sequence系统字段和拥有排序列
				boolean hasSequence = false;
				boolean hasSortTypeColumn = false;
				// The scan stops at the first column that is keyed Sequence or has a positive
				// sort, so either flag means the table already has an ordering; for columns [Code
				// sort 0, Name sort 2], Name sets hasSortTypeColumn and the table is skipped.
				for (MetaColumn metaColumn : metaTable) {
					if(metaColumn.getKey().equalsIgnoreCase("Sequence")) {
						hasSequence = true;
						break;
					}
					if(metaColumn.getSort() > 0) {
						hasSortTypeColumn = true;
						break;
					}
				}
				if(hasSequence || hasSortTypeColumn) continue;
				//数据对象创建Sequence字段
				MetaColumn column = new MetaColumn();
				column.setKey("Sequence");
				column.setCaption("序号");
				column.setDataType(1001);
				column.setDescription("系统字段");
				// The column is only added in memory here; it is written out by the save after
				// this table loop.
				metaTable.add(column);
				isModify = true;
				
				//记录行,即收集需要的Sequence字段的数据对象和表等信息
				excelRowNum ++;
				// The counter is raised before use because row 0 holds the header, so the first
				// added column lands in row 1; the same counter continues into the form pass,
				// keeping rows contiguous.
				CreateNewRow(workbook, excelRowNum, metaDataObject, metaTable, projectKey);
			}
			if(isModify) {
				MetaUtils.saveMetaDataObject(metaFactory, metaDataObject);
			}
		}
		//窗体创建Sequence字段
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			// Forms without a data source or without a data object are skipped entirely.
			if(metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
				//仅考虑本次模块
				if(!metaForm.getProjectKey().equalsIgnoreCase(projectKey)) continue;
				boolean isModify = false;
				// Changes to this data object are persisted by saving the form, not the data
				// object, at the end of this form's table loop.
				MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
				if(dataObject.getTableCollection() != null) {
					for (MetaTable metaTable : dataObject.getTableCollection()) {
						//表模式不为1跳出本次循环
						if(metaTable.getTableMode() != 1) continue;
						//非持久化表跳出本次循环
						if(!metaTable.isPersist()) continue;
						//已有排序依据
						if(!StringUtil.isBlankOrNull(metaTable.getOrderBy())) continue;
						//已有Sequence系统字段和拥有排序列
						boolean hasSequence = false;
						boolean hasSortTypeColumn = false;
						for (MetaColumn metaColumn : metaTable) {
							if(metaColumn.getKey().equalsIgnoreCase("Sequence")) {
								hasSequence = true;
								break;
							}
							if(metaColumn.getSort() > 0) {
								hasSortTypeColumn = true;
								break;
							}
						}
						if(hasSequence || hasSortTypeColumn) continue;
						//数据对象创建Sequence字段
						MetaColumn column = new MetaColumn();
						column.setKey("Sequence");
						column.setCaption("序号");
						column.setDataType(1001);
						column.setDescription("系统字段");
						metaTable.add(column);
						isModify = true;
						//记录行,即收集需要的Sequence字段的数据对象和表等信息
						excelRowNum ++;
						CreateNewRow(workbook, excelRowNum, dataObject, metaTable, projectKey);
					}
				}
				if(isModify) {
					MetaUtils.saveMetaForm(metaFactory, metaForm);
				}
			}
		}
		
		//保存Excel
		ExcelFileUtil.writeExcel(workbook, filePath);
		System.out.println("Sequence字段添加完毕,并已在erp-solution-core下生成" + projectKey + "_AddSequenceInfo" + ".xls");
	}
	
	/**
     * 获取输出文件路径
     */
    public static String getExportFilePath(IMetaFactory metaFactory, String projectKey) throws Throwable {
        // Uses the factory's solution path, falling back to the server work directory when it is
        // null or empty; with projectKey psconfig the file name is psconfig_AddSequenceInfo.xls in
        // that directory.
        String dirPath = metaFactory.getSolutionPath();
        if(dirPath == null || dirPath.isEmpty()) {
            dirPath = SvrInfo.getWorkDir();
        }
        dirPath = FileUtil.removeSlant(dirPath);
        return dirPath + File.separator + projectKey + "_AddSequenceInfo" + ".xls";
    }

    //创建第一行
	private static void CreateFirstRow(HSSFWorkbook workbook) throws Throwable {
		//Excel字体配置
		HSSFFont font =workbook.createFont();
		// One bold 10-point style is shared by every header cell.
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		//Excel首行样式
		HSSFCellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);
		//创建首行数据
		HSSFSheet sheet = workbook.createSheet("sheet1");
		// This creates the only sheet; CreateNewRow looks it up by the name sheet1, and getSheet
		// returns null for an absent name, so this method must run before any data row is written.
		HSSFRow rowHead = sheet.createRow(0);
		// Fourteen header columns, indexes 0 to 13, are laid out here, though data rows fill only
		// indexes 0 to 3 and 13.
		HSSFCell cell0 = rowHead.createCell(0);
		cell0.setCellStyle(cellStyleHead);
		cell0.setCellValue("模块");
		HSSFCell cell1 = rowHead.createCell(1);
		cell1.setCellStyle(cellStyleHead);
		cell1.setCellValue("DataObjectKey");
		HSSFCell cell2 = rowHead.createCell(2);
		cell2.setCellStyle(cellStyleHead);
		cell2.setCellValue("TableKey");
		HSSFCell cell3 = rowHead.createCell(3);
		cell3.setCellStyle(cellStyleHead);
		cell3.setCellValue("ColumnKey");
		HSSFCell cell4 = rowHead.createCell(4);
		cell4.setCellStyle(cellStyleHead);
		cell4.setCellValue("ColumnKey修正");
		HSSFCell cell5 = rowHead.createCell(5);
		cell5.setCellStyle(cellStyleHead);
		cell5.setCellValue("系统建议");
		HSSFCell cell6 = rowHead.createCell(6);
		cell6.setCellStyle(cellStyleHead);
		cell6.setCellValue("备注");
		HSSFCell cell7 = rowHead.createCell(7);
		cell7.setCellStyle(cellStyleHead);
		cell7.setCellValue("ItemKey");
		HSSFCell cell8 = rowHead.createCell(8);
		cell8.setCellStyle(cellStyleHead);
		cell8.setCellValue("ItemKey修正");
		HSSFCell cell9 = rowHead.createCell(9);
		cell9.setCellStyle(cellStyleHead);
		cell9.setCellValue("TableKey修正");
		HSSFCell cell10 = rowHead.createCell(10);
		cell10.setCellStyle(cellStyleHead);
		cell10.setCellValue("DataObjectKey修正");
		HSSFCell cell11 = rowHead.createCell(11);
		cell11.setCellStyle(cellStyleHead);
		cell11.setCellValue("常规字段");
		HSSFCell cell12 = rowHead.createCell(12);
		cell12.setCellStyle(cellStyleHead);
		cell12.setCellValue("删除标识");
		HSSFCell cell13 = rowHead.createCell(13);
		cell13.setCellStyle(cellStyleHead);
		cell13.setCellValue("新增标识");
	}
	
	//创建收集到的行
	private static void CreateNewRow(HSSFWorkbook workbook, int rowNum, MetaDataObject dataObject, 
			MetaTable metaTable, String projectKey) throws Throwable {
		//Excel字体等配置
		HSSFFont font =workbook.createFont();
		// A new font and style are created on each call, so every report row adds one of each to
		// the workbook.
		font.setFontName("宋体");
		font.setFontHeightInPoints((short) 11);
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFont(font);
		cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		//创建新的一行
		HSSFSheet sheet = workbook.getSheet("sheet1");//sheet名固定为sheet1
		HSSFRow newRow = sheet.createRow(rowNum);
		HSSFCell cell0 = newRow.createCell(0);
		cell0.setCellStyle(cellStyle);
		cell0.setCellValue(projectKey);
		HSSFCell cell1 = newRow.createCell(1);
		cell1.setCellStyle(cellStyle);
		cell1.setCellValue(dataObject.getKey());
		HSSFCell cell2 = newRow.createCell(2);
		cell2.setCellStyle(cellStyle);
		cell2.setCellValue(metaTable.getKey());
		HSSFCell cell3 = newRow.createCell(3);
		cell3.setCellStyle(cellStyle);
		cell3.setCellValue("Sequence");
		// Index 13 is the add-flag column of the header; cells 4 to 12 stay unset.
		HSSFCell cell13 = newRow.createCell(13);
		cell13.setCellStyle(cellStyle);
		cell13.setCellValue("是");
		
	}
	
}
