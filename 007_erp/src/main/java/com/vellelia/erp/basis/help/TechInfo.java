/*
 * A plain holder for the technical details of one form field that TechInfoUtil fills and renders:
 * form key, menu path, field key, table and column keys and captions, data type name, dictionary
 * key and size limits.
 */
package com.vellelia.erp.basis.help;

/**
 * 获取元数据的技术信息（字段、栏位、目录、表单等信息）
 * 
 *
 */
public class TechInfo {
	private String formKey;
	private String entryPath;
	private String filedKey;
	private String tableKey;
	private String tableCaption;
	private String columnKey;
	private String columnCaption;
	/**
	 * Name of the data type as given by DataType.toString; it is set only for persisted columns.
	 */
	private String dataType;
	/**
	 * Printed by getTechInfoDocument when not blank; buildTechInfo does not set it.
	 */
	private String id;
	/**
	 * The numeric fields stay 0 unless set, and getTechInfoDocument prints each one only when it
	 * is above 0. textLength is set for text columns, and scale and precision for numeric ones.
	 */
	private int textLength;
	private int numberScale;
	private int numberPrecision;
	/**
	 * Filled from IDLookup.getItemKeyByFieldKey whenever a field key is given.
	 */
	private String itemKey;
	/**
	 * Input limit taken from a text editor or text area, whether it is a component or a grid cell.
	 */
	private int maxLength;

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * 目录路径名称
	 * @return
	 */
	public String getEntryPath() {
		return entryPath;
	}

	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}

	/**
	 * 字段标识（UniqueKey）
	 * @return
	 */
	public String getFiledKey() {
		return filedKey;
	}

	public void setFiledKey(String filedKey) {
		this.filedKey = filedKey;
	}

	/**
	 * 表名称
	 * @return
	 */
	public String getTableCaption() {
		return tableCaption;
	}

	public void setTableCaption(String tableCaption) {
		this.tableCaption = tableCaption;
	}

	/**
	 * 表标识
	 * @return TableKey
	 */
	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * 列标识
	 * @return
	 */
	public String getColumnKey() {
		return columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	/**
	 * 列名称
	 * @return
	 */
	public String getColumnCaption() {
		return columnCaption;
	}

	public void setColumnCaption(String columnCaption) {
		this.columnCaption = columnCaption;
	}

	/**
	 * 字段类型
	 * 
	 * @return
	 */
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * 标识：唯一
	 * @return
	 */
	public String getID() {
		return id;
	}

	public void setID(String ID) {
		this.id = ID;
	}

	/**
	 * 文本长度
	 * @return
	 */
	public int getTextLength() {
		return textLength;
	}

	public void setTextLength(int textLength) {
		this.textLength = textLength;
	}

	/**
	 * 小数位数
	 * @return
	 */
	public int getNumberScale() {
		return numberScale;
	}

	public void setNumberScale(int numberScale) {
		this.numberScale = numberScale;
	}

	/**
	 * 数值精度
	 * 
	 */
	public int getNumberPrecision() {
		return numberPrecision;
	}

	public void setNumberPrecision(int numberPrecision) {
		this.numberPrecision = numberPrecision;
	}

	/**
	 * 字典标识
	 * 
	 */
	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * 最大输入长度
	 * 
	 */
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
