/*
 * String keys shared by the batch-modify code: the configuration form and its two tables, key
 * columns, XML element names, and the TagName parameter that selects a group.
 */
package com.vellelia.erp.batchmodifyform;

public class BatchModifyConstant {
	public final static String CharacterValueField= "CharacterValueField";
	public final static String Expense= "Expense";
	public final static String Analysis= "Analysis";
	public final static String Setting= "Setting";
	public final static String FormDefine= "FormDefine";
	public final static String FieldDefine= "FieldDefine";
	/**
	 * Both IO classes read and rewrite this file in the practices directory, whose path they
	 * derive from the solution path.
	 */
	public final static String SettingFileName= "BatchModifySetting.xml";
	public final static String BK_BatchModifyFormInfo= "BK_BatchModifyFormInfo";
	public final static String BK_BatchModifyFieldInfo= "BK_BatchModifyFieldInfo";
	public final static String FormKey= "FormKey";
	public final static String FieldKey= "FieldKey";
	public final static String BatchModifyFormDefine= "BatchModifyFormDefine";
	public final static String TagName= "TagName";
	public final static String PanelKey= "PanelKey";
}
