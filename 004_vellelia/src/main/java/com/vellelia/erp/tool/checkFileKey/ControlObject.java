/*
 * One row of an EasyExcel sheet that reports a single form control: the file and form it sits in,
 * the control's type, key and caption, suggested corrected keys and file names, a free-text
 * suggestion, a reference property, and how often the control occurs in the module and in the
 * whole system. Fields without @ExcelIgnore become columns, with the header taken from
 * @ExcelProperty's value and the width from @ColumnWidth. Fields marked @ExcelIgnore still hold
 * data in memory but are never written. @ContentRowHeight on the class sets the height of every
 * data row. The four suggestion headers are matched by text in CustomCellWriteHandler, which
 * colours them.
 */
package com.vellelia.erp.tool.checkFileKey;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.alibaba.excel.annotation.write.style.ContentFontStyle;
import com.alibaba.excel.annotation.write.style.ContentRowHeight;
import com.alibaba.excel.annotation.write.style.ContentStyle;

//value 生成excel中的表头

@ContentRowHeight(20)
public class ControlObject {
	
	@ExcelIgnore
	@ExcelProperty(value = "Config")
	private String Config;
	
	/**
	 * Also ignored, so the sequence number is never written even though it has a header text and a
	 * width.
	 */
	@ExcelIgnore
	@ExcelProperty(value = "序号")
	@ColumnWidth(8)
	private int sequence;//序号
	
	@ExcelProperty(value = "FileName")
    @ColumnWidth(30)
    private String FileName;//表单对应文件名称
	
    @ExcelProperty(value = "FormKey")
    @ColumnWidth(30)
    private String FormKey;//字段所在表单key
    
    @ExcelProperty(value = "FormCaption")
    @ColumnWidth(30)
    private String FormCaption;//表单名
    
	@ExcelIgnore
    @ExcelProperty(value = "文件名与表单名是否一致")
    @ColumnWidth(30)
    @ContentStyle
	@ContentFontStyle(color = 10)
    private String IsSameFileName;//是否一致
    
    @ExcelProperty(value = "FormType")
    @ColumnWidth(20)
    private String FormType;//表单类型
    
    @ExcelProperty(value = "嵌入表单")
    @ColumnWidth(15)
    private String isEmbed;//是否嵌入表单
    
    @ExcelProperty(value = "ControlType")
    @ColumnWidth(30)
    private String ControlType;//控件名称
    
    @ExcelProperty(value = "ControlKey")
    @ColumnWidth(30)
    private String ControlKey;//控件key
    
    @ExcelProperty(value = "ControlCaption")
    @ColumnWidth(30)
    private String ControlCaption;//控件标题
    
    /**
     * CustomCellWriteHandler compares this header text, ignoring case, and paints the header red.
     * The same holds for the FileName修正, FormKey修正 and 修改建议 headers below, so renaming any of them
     * silently drops that styling.
     */
    @ExcelProperty(value = "ControlKey修正")
	@ColumnWidth(30)
    private String WantKey;//建议修改
    
    @ExcelProperty(value = "FileName修正")
	@ColumnWidth(30)
    private String WantFileName;//建议文件名修改
    
    @ExcelProperty(value = "FormKey修正")
	@ColumnWidth(30)
    private String WantFormKey;//建议FormKey修改
    
	/**
	 * Unlike the other suggestion columns, this one also carries a content font style, so its data
	 * cells are styled and not just its header.
	 */
	@ColumnWidth(50)
    @ContentFontStyle(color = 10)
    @ExcelProperty(value = "修改建议")
    private String ModifySuggest;
	
	@ExcelIgnore
	@ColumnWidth(30)
    @ContentFontStyle(color = 10)
    @ExcelProperty(value = "预期ColumnKey修正结果")
    private String WillColumnKey;//预期的ColumnKey修正
	
	@ColumnWidth(30)
	@ExcelProperty(value = "参考属性")
	private String PrimaryProperty;//参考属性
	
	/**
	 * Declared as int rather than Integer, so a row whose count was never set shows 0 instead of
	 * an empty cell; the same applies to SystemCount.
	 */
	@ColumnWidth(30)
	@ExcelProperty(value = "模块内频次")
	private int ConfigCount;//模块内频次
	
	@ColumnWidth(30)
	@ExcelProperty(value = "系统内频次")
	private int SystemCount;//系统内频次
	
	@ColumnWidth(50)
    @ExcelProperty(value = "FilePath")
    private String FilePath;//文件路径

	public String getConfig() {
		return Config;
	}

	public void setConfig(String config) {
		Config = config;
	}
	
	

	public String getWantFileName() {
		return WantFileName;
	}

	public void setWantFileName(String wantFileName) {
		WantFileName = wantFileName;
	}

	public String getWantFormKey() {
		return WantFormKey;
	}

	public void setWantFormKey(String wantFormKey) {
		WantFormKey = wantFormKey;
	}

	public int getConfigCount() {
		return ConfigCount;
	}

	public void setConfigCount(int configCount) {
		ConfigCount = configCount;
	}

	public int getSystemCount() {
		return SystemCount;
	}

	public void setSystemCount(int systemCount) {
		SystemCount = systemCount;
	}

	public String getModifySuggest() {
		return ModifySuggest;
	}


	public void setModifySuggest(String modifySuggest) {
		ModifySuggest = modifySuggest;
	}


	public int getSequence() {
		return sequence;
	}


	public void setSequence(int sequence) {
		this.sequence = sequence;
	}


	public String getIsSameFileName() {
		return IsSameFileName;
	}


	public void setIsSameFileName(String isSameFileName) {
		IsSameFileName = isSameFileName;
	}


	public String getWillColumnKey() {
		return WillColumnKey;
	}


	public void setWillColumnKey(String willColumnKey) {
		WillColumnKey = willColumnKey;
	}


	public String getFileName() {
		return FileName;
	}




	public void setFileName(String fileName) {
		FileName = fileName;
	}




	public String getFormKey() {
		return FormKey;
	}




	public void setFormKey(String formKey) {
		FormKey = formKey;
	}




	public String getFormCaption() {
		return FormCaption;
	}




	public void setFormCaption(String formCaption) {
		FormCaption = formCaption;
	}




	public String getFormType() {
		return FormType;
	}




	public void setFormType(String formType) {
		FormType = formType;
	}




	public String getIsEmbed() {
		return isEmbed;
	}




	public void setIsEmbed(String isEmbed) {
		this.isEmbed = isEmbed;
	}




	public String getControlType() {
		return ControlType;
	}




	public void setControlType(String controlType) {
		ControlType = controlType;
	}




	public String getControlKey() {
		return ControlKey;
	}




	public void setControlKey(String controlKey) {
		ControlKey = controlKey;
	}




	public String getControlCaption() {
		return ControlCaption;
	}




	public void setControlCaption(String controlCaption) {
		ControlCaption = controlCaption;
	}




	public String getPrimaryProperty() {
		return PrimaryProperty;
	}




	public void setPrimaryProperty(String primaryProperty) {
		PrimaryProperty = primaryProperty;
	}




	public String getWantKey() {
		return WantKey;
	}




	public void setWantKey(String wantKey) {
		WantKey = wantKey;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

}
