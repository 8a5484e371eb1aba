/*
 * Checks every form's data tables for a persisted header-style table that has a DocumentNumber
 * column but no InstanceID column, and reports each such table per project. Profiles rejected by
 * exclude are skipped, as are forms of types 2, 6 and 7, and tables that are not persisted, have
 * source type 1 or 2, or have a table mode other than 0. Findings are gathered per profile and
 * passed to ErpToolUtils.addResult with the check name, class name and project key. The workbook
 * helpers build a one-column sheet of table keys.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.VerticalAlignment;

public class CheckInstanceID implements ICheckTool{
	
	@Override
	public String getCheckName() {
		return "通用配置规范4单据Head表中应该有InstanceID字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		this.checkInstanceID(metaFactory);
	}

	private void checkInstanceID(IMetaFactory metaFactory) throws Throwable {
		List<String> tableKeysList = new ArrayList<>();
		
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for(MetaFormProfile metaFormProfile : metaFormList) {
			// A new list is made for each profile, so each addResult call carries only that form's
			// findings.
			ArrayList<Object> resultList = new ArrayList<>();
			String projectKey = metaFormProfile.getProject().getKey();
			if (this.exclude(metaFormProfile, metaFactory)) {
				continue;
			}
			String formKey = metaFormProfile.getKey();
			
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			IDLookup.getIDLookup(metaForm);
			// These are types of the loaded form, separate from the profile form types 3, 5 and 8
			// that exclude already rejects.
			if (metaForm.getFormType() == 2 || metaForm.getFormType() == 7 || metaForm.getFormType() == 6) {
				continue;
			}
			
			MetaDataSource dataSource = metaForm.getDataSource();
			MetaDataObject dataObject;
			MetaTableCollection tableCollection = null;
			if (dataSource != null) {
				dataObject = dataSource.getDataObject();
				if (dataObject != null) {
					tableCollection = dataObject.getTableCollection();
					if (tableCollection == null) {
						// This continue also skips addResult, so a form with a data object but no
						// table collection reports nothing, not even an empty result.
						continue;
					}
					for (MetaTable metaTable : tableCollection) {
						if (metaTable.isPersist()) {
							// Tables with source type 1 or 2 are skipped even when persisted.
							if (metaTable.getSourceType() == 1 || metaTable.getSourceType() == 2) {
								continue;
							}
							String metaTableKey = metaTable.getKey();
							if (metaTable.getTableMode() == 0) {
								// A table is flagged only if DocumentNumber is present and
								// InstanceID is absent. For example, a mode-0 table with
								// DocumentNumber and no InstanceID gives one message, while a
								// mode-0 table with neither column is not flagged.
								if (metaTable.containsKey("DocumentNumber")) {
									if (!metaTable.containsKey("InstanceID")) {
										tableKeysList.add(metaTableKey);
										resultList.add("单据 FormKey:" + metaForm.getKey() + "中Head 表" + metaTableKey + "应该有InstanceID字段");
									}
								}
							}
						}
					}
				}
			}
			// This runs for every profile that reached the table scan, including ones with an
			// empty result list or no data source.
			ErpToolUtils.addResult(this.getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	@SuppressWarnings("unused")
	private void creatExcel(List<String> tableKeysList) throws Throwable {
		HSSFWorkbook workbook = new HSSFWorkbook();
		this.createFirstRow(workbook);
		int excelRowNum = 0;
		for(int i = 0; i < tableKeysList.size(); ++i) {
			String tableKey = tableKeysList.get(i);
			++excelRowNum;
			this.createNewRow(workbook, excelRowNum, tableKey);
		}

        ExcelFileUtil.writeExcel(workbook, "C:\\Users\\Administrator\\AppData\\Local\\Temp\\CheckResultfile\\缺少InstanceID");
	}

	/**
	 * This must run before createNewRow, because it creates the "sheet1" sheet that createNewRow
	 * looks up by name, and POI's getSheet returns null for a name that does not exist.
	 */
	private void createFirstRow(HSSFWorkbook workbook) {
		HSSFFont font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short)10);
		HSSFCellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);
		HSSFSheet sheet = workbook.createSheet("sheet1");
		HSSFRow rowHead = sheet.createRow(0);
		HSSFCell cell0 = rowHead.createCell(0);
		cell0.setCellStyle(cellStyleHead);
		cell0.setCellValue("TableKey");
	}

	private void createNewRow(HSSFWorkbook workbook, int excelRowNum, String cellValue) {
		HSSFFont font = workbook.createFont();
		font.setFontName("宋体");
		font.setFontHeightInPoints((short)11);
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFont(font);
		cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		HSSFSheet sheet = workbook.getSheet("sheet1");
		HSSFRow newRow = sheet.createRow(excelRowNum);
		HSSFCell cell0 = newRow.createCell(0);
		cell0.setCellStyle(cellStyle);
		cell0.setCellValue(cellValue);
	}
	
	private static List<String> EXCLUDE = Arrays.asList("");

	/**
	 * A profile is skipped if its key is in EXCLUDE, if its extend value is not blank, if its
	 * profile form type is 5, 8 or 3, or if its key matches one of the case-sensitive prefix or
	 * suffix patterns. For example, "OrderQuery" and "CondOrder" are both skipped.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey)) {
			return true;
		}
		
		boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (isExtend) {
			return true;
		}
		
		int formType = metaFormProfile.getFormType();
		if (5 == formType) {
			return true;
		} else if (8 == formType) {
			return true;
		} else if (3 == formType) {
			return true;
		}

		if (formKey.endsWith("Query") || formKey.startsWith("Cond") || formKey.endsWith("Cond")
				|| formKey.endsWith("_Dic_Brower") || formKey.endsWith("_Rpt")
				|| formKey.endsWith("DictEdit") || formKey.endsWith("View") || formKey.startsWith("View")) {
			return true;
		}
		
		return false;
	}
}
