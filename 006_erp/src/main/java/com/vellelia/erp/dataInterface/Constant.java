/*
 * String keys and default values shared by the data interface code: invoke flags and their values,
 * names of result fields, formula names and service parameter keys.
 */
package com.vellelia.erp.dataInterface;

public class Constant {
	public static final String InvokeFlag = "InvokeFlag";
	/**
	 * These three values go with the InvokeFlag key.
	 */
	public static final String InvokeFlag_Create = "create";
	public static final String InvokeFlag_Update = "update";
	public static final String InvokeFlag_Delete = "delete";
	public static final String LineNumber = "LineNumber";
	public static final String ParentLineNumber = "ParentLineNumber";
	public static final String TransactionType = "TransactionType";
	/**
	 * Names of result fields, grouped under the InvokeResult_ prefix.
	 */
	public static final String InvokeResult_IsSuccess = "IsSuccess";
	public static final String InvokeResult_SOID = "SOID";
	public static final String InvokeResult_ErrorInfo = "ErrorInfo";
	public static final String InvokeResult_SuccessInfo = "SuccessInfo";
	public static final String InvokeResult_BillNum = "BillNum";
	public static final String ERPPrimaryOID = "ERPPrimaryOID";
	public static final String ExternalPrimaryValue = "ExternalPrimaryValue";
	public static final String ChangeERPItemCode = "ChangeERPItemCode";
	/**
	 * The _Default constants hold formula call text such as Macro_MidSave(), while MidSaveFormula
	 * and MidDeleteFormula hold key strings.
	 */
	public static final String MidSaveFormula_Default = "Macro_MidSave()";
	public static final String MidSaveFormula = "SaveFomula";
	/**
	 * A suffix and a method name, kept as plain strings.
	 */
	public static final String Subfix_loader = "_Loader";
	public static final String Method_load = "load";
	public static final String MidDeleteFormula_Default = "Macro_MidDelete()";
	public static final String MidDeleteFormula = "DeleteFormula";
	public static final String Invoke_Code = "Code";
	public static final String Invoke_DocumentNumber = "DocumentNumber";
	/**
	 * The Service_ keys name service parameters: form key, operation, JSON payload, URL,
	 * transaction type and a test entry.
	 */
	public static final String Service_FormKey = "Service_FormKey";
	public static final String Service_Operation = "Service_Operation";
	public static final String Service_JSONObject = "Service_JSONObject";
	public static final String Service_URL = "Service_URL";
	public static final String Service_TransactionType = "Service_TransactionType";
	public static final String Service_Test = "Service_Test";
	public static final String EventAfterMap = "EventAfterMap";
	public static final String QueryMethod = "QueryMethod";
	public static final String QueryMethodArgs = "QueryMethodArgs";
}
