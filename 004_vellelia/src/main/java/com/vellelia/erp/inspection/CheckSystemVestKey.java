/*
 * Checks each form's main table for a SystemVestKey column and reports violations per project.
 * checkSystemVestKey walks the form list and drops forms that exclude rejects. It resolves each
 * remaining form's data object to one table through getMetaTable, then applies one of two rules
 * chosen by form type. Each violation adds a message to that form's result list and a row to an
 * in-memory HSSF sheet. createFirstRow must write that sheet's header before createNewRow runs,
 * because createNewRow finds the sheet by the name sheet1.
 */
package com.vellelia.erp.inspection;

import com.vellelia.yes.common.util.StringUtil;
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

// 通用配置规范2：
//              1、单据中含DocumentNumber字段的主表应该有SystemVestKey(数据隔离)字段。
//              2、字典或者辅助表的主表应该有SystemVestKey字段


public class CheckSystemVestKey implements ICheckTool {
	@Override
	public String getCheckName() {
		return "通用配置规范2Head表应该有SystemVestKey字段";
	}

	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		checkSystemVestKey(metaFactory);
	}

	private void checkSystemVestKey(IMetaFactory metaFactory) throws Throwable {
		List<Object> resultList = new ArrayList<Object>();
		HSSFWorkbook workbook=new HSSFWorkbook();
		//创建第一行的头
		createFirstRow(workbook);
		// Row 0 holds the header, and the counter is incremented before each createNewRow call, so
		// the first reported table goes to row 1, the second to row 2, and so on across all forms.
		int excelRowNum=0;
		boolean isExcel=false;
		//拿到所有的表单
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		//进行遍历
		for (MetaFormProfile metaFormProfile : metaFormList) {
			// Each form gets a fresh list, so every addResult call carries only that form's
			// messages; forms skipped by continue never reach addResult.
			resultList = new ArrayList<Object>();
			//ProjectKey （用于输出文件的分类）
			String projectKey = metaFormProfile.getProject().getKey();
            //剔除需要排除的
			if (exclude(metaFormProfile, metaFactory))
				continue;
			//拿到FormKey
		    String formKey = metaFormProfile.getKey();
		    //FormKey转成MetaForm
		    MetaForm metaForm = metaFactory.getMetaForm(formKey);
		    //拿到该表单的数据源
		    MetaTableCollection metaTableCollection = null;
		    MetaDataSource metaDataSource = metaForm.getDataSource();
		    //获取元数据对象
		    MetaDataObject metaDataObject = null;
		    // Without a data source or data object, metaTableCollection stays null, getMetaTable
		    // returns null and the form is skipped; so whenever table is non-null, metaDataObject
		    // is non-null too, which the main-table comparison below relies on.
		    if (metaDataSource != null && (metaDataObject = metaDataSource.getDataObject()) != null) {
		    	metaTableCollection = metaDataObject.getTableCollection();
		    	if(metaTableCollection == null)
		    		continue;
		    }
			//找到主表
			MetaTable table = getMetaTable(metaTableCollection);
			if(table!=null){
				String tableKey = table.getKey();
				// Form types other than 2, 6 and 7 are reported only when the table also has
				// DocumentNumber, with 是否为字典 as 否 and the head flag taken from the table; types 2,
				// 6 and 7 are reported when the table is the data object's main table, compared
				// case-insensitively, with both flags as 是.
				if(!table.containsKey("SystemVestKey")){
					//本身没有SystemVestKey字段
					if(metaForm.getFormType().intValue() != 2 && metaForm.getFormType().intValue() != 7 && metaForm.getFormType().intValue() != 6){
						//判断有无DocumentNumber字段，如果有的话则要求必须有SystemVestKey字段，否则不检测
						if(table.containsKey("DocumentNumber")){
							isExcel=true;
							excelRowNum+=1;
							createNewRow(workbook,excelRowNum,tableKey,false,table.isHead());
							resultList.add(new StringBuilder("单据 FormKey:").append(metaForm.getKey()).append("中Head 表").append(tableKey).append("应该有SystemVestKey字段").toString());
						}
					}else{
						if(tableKey.equalsIgnoreCase(metaDataObject.getMainTableKey())){
							//表单类型是2、6、7的情况，主表必须有SystemVestKey字段
							isExcel=true;
							excelRowNum+=1;
							createNewRow(workbook,excelRowNum,tableKey,true, true);
							resultList.add(new StringBuilder("字典 FormKey:").append(metaForm.getKey()).append("中Head 表").append(tableKey).append("应该有SystemVestKey字段").toString());
						}
					}
				}
			}
			//如果有issue则添加到结果集
			ErpToolUtils.addResult(getCheckName(), this.getClass().getName(), projectKey, resultList);
		}
	}

	/**
	 * Must run once before any createNewRow call; a second call would throw, because HSSF refuses
	 * a second sheet with the same name.
	 */
	private void createFirstRow(HSSFWorkbook workbook) {
		//创建HSSFCellStyle扩展样式对象
		HSSFFont font = workbook.createFont();
		font.setFontName("宋体");
		font.setBold(true);
		font.setFontHeightInPoints((short) 10);
		HSSFCellStyle cellStyleHead = workbook.createCellStyle();
		cellStyleHead.setFont(font);
		cellStyleHead.setVerticalAlignment(VerticalAlignment.BOTTOM);
		
		//创建表格对象
		HSSFSheet sheet=workbook.createSheet("sheet1");
		HSSFRow rowHead=sheet.createRow(0); //创建第0行，下标从0开始
		HSSFCell cell=rowHead.createCell(0); //创建第一个单元格(0行第1列)
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("TableKey"); //给单元格赋值
		cell=rowHead.createCell(1); //创建第二个单元格(0行第2列)
		cell.setCellStyle(cellStyleHead);
		cell.setCellValue("是否为字典");
		cell=rowHead.createCell(2); //创建第三个单元格(0行第3列)
		cell.setCellStyle(cellStyleHead);	
		cell.setCellValue("有无头表");
	}

	/**
	 * 创建新的行
	 * @param workbook
	 * @param excelRowNum 行号
	 * @param tableKey 表的Key
	 * @param dictCode 是否为字典表
	 * @param headCode 是否为头表
	 */
	private void createNewRow(HSSFWorkbook workbook, int excelRowNum, String tableKey, boolean dictCode, boolean headCode) {
		//设置内容字体和样式
		HSSFFont font = workbook.createFont();
		// A new font and style are added to the workbook on each call; the sheet is then looked up
		// as sheet1, so createFirstRow must already have run.
		font.setFontName("宋体");
		font.setFontHeightInPoints((short) 11);
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFont(font);
		cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
		
		//将需要输出的内容输出
		//1、获取表格
		HSSFSheet sheet = workbook.getSheet("sheet1");
		//2、创建行和列对象
		//创建行（表格行）
		HSSFRow row = sheet.createRow(excelRowNum);
		HSSFCell cell=row.createCell(0); //创建第一个单元格（表格列）
		cell.setCellStyle(cellStyle);
		cell.setCellValue(tableKey);
		String dictValue = "否";
		if(dictCode)
			dictValue = "是";
		cell=row.createCell(1); //创建第二个单元格（表格列）
		cell.setCellStyle(cellStyle);
		cell.setCellValue(dictValue);
		String headValue = "否";
		if(headCode)
			headValue = "是";
		cell=row.createCell(2); //创建第三个单元格（表格列）
		cell.setCellStyle(cellStyle);
		cell.setCellValue(headValue);
	}
	
	
	/**
	 * Form keys listed here are skipped before any other test; Arrays.asList gives a fixed-size
	 * list, so entries change only in source.
	 */
	private static List<String> EXCLUDE = Arrays.asList("");

	/**
	 * Tests run in order: listed keys, forms with a non-blank extend value, form types 5, 8 and 3,
	 * then key patterns; for example a key ending in Query or starting with View is skipped
	 * whatever its type.
	 */
	private boolean exclude(MetaFormProfile metaFormProfile, IMetaFactory metaFactory) throws Throwable {
		String formKey = metaFormProfile.getKey();
		if (EXCLUDE.contains(formKey))
			return true;
		
		boolean hasExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
		if (hasExtend) {
			return true;
		}
		
		int formType = metaFormProfile.getFormType();
		if (5 == formType || 8 == formType || 3 == formType) {
			return true;
		}
		// 查询表单，业务条件表单，视图表单排除
		if (formKey.endsWith("Query") || formKey.startsWith("Cond")||formKey.endsWith("Cond")||formKey.endsWith("_Dic_Brower") 
				|| formKey.endsWith("_Rpt")|| formKey.endsWith("DictEdit")|| formKey.endsWith("View")|| formKey.startsWith("View"))
			return true;
		
		return false;
	}

	
	//找到对应表单的主表
	private MetaTable getMetaTable(MetaTableCollection metaTableCollection) {
		//如果metaTableCollection 为null，返回null，结束该方法
		if (metaTableCollection == null)
			return null;
		
		// 首先看是否有持久化表
		Boolean isPersistTable = false;
		//headTable默认为空
		MetaTable headTable = null;
		//对主次表进行遍历
		for (MetaTable metaTable : metaTableCollection) {
			//判断是否为持久化表，如果不是，则判断是否为自动生成表，如果也不是，直接退出本次循环
			if (!metaTable.isPersist()) {
				if (!metaTable.isAutoGen())
					continue;
			} else
				isPersistTable = true;
			//表为头表，则跳出循环
			if (metaTable.isHead()) {
				headTable = metaTable;
				break;
			}
		}
		//如果没有持久化表，直接返回null
		if (!isPersistTable)
			return null;
		//找到头表则直接返回
		if (headTable != null)
			return headTable;
		
		//没有头表时，取第一张含DocumentNumber字段的表
		for (MetaTable metaTable : metaTableCollection) {
			// This fallback scans all tables, including those skipped above, and returns the first
			// one with DocumentNumber in collection order, or null.
			if (metaTable.containsKey("DocumentNumber"))
				return metaTable;
		}
		return null;
	}
}
