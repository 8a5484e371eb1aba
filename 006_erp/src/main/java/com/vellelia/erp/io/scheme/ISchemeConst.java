/*
 * Tag names for the scheme XML. ExcelFormSchemeUtil writes BillMetaTable as the root, with one
 * Scheme element per scheme and a TableRelations element. Changing a value changes the name that
 * lookups expect in files already saved.
 */
package com.vellelia.erp.io.scheme;

public interface ISchemeConst {

	/**
	 * Root element name; saveExcelSchemaAndTableRelations creates it, and the loaders read the
	 * Scheme children under the root.
	 */
	String TigBillMetaTable = "BillMetaTable";

	String TigKey = "Key";
	String TigAddNew = "AddNew";
	String TigScheme = "Scheme";
	String TigCaption = "Caption";
	String TigCodeScheme = "CodeScheme";
	String TigIsTemplete = "IsTemplete";
	String TigExBills = "ExBills";
	String TigExBillItem = "ExBillItem";
	String TigFormKey = "FormKey";
	String TigTableRelations = "TableRelations";

	String TigIsShowHideField = "IsShowHideField";

	String TigRelationItem = "RelationItem";
	String TigRelationalKeys = "RelationalKeys";
	String TigTableItem = "TableItem";
	String TigIgnoreTable = "IgnoreTable";
	String TigTablaKey = "TablaKey";
	String TigShortTableKey = "ShortTableKey";
	String TigIgnore = "Ignore";
	String TigPrimaryKeys = "PrimaryKeys";
	String TigPrimaryKey = "PrimaryKey";
	String TigTableKey = "TableKey";
	String TigMainTableKey = "MainTableKey";
	String TigFieldItem = "FieldItem";
	String TigFieldKey = "FieldKey";
	String TigFieldCaption = "FieldCaption";
	String TigIgnoreFields = "IgnoreFields";
	String TigExistFields = "ExistFields";
	String TigSelectFields = "SelectFields";
	String TigUnSelectFields = "UnSelectFields";
	String TigRelationalField = "RelationalField";
	String TigParas = "Paras";
	String TigPara = "Para";
	String TigValue = "Value";

}
