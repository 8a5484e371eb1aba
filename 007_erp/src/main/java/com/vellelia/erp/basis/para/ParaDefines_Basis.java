/*
 * Declares the parameter names of the single_Basis scope. Each constant is a parameter key whose
 * value is its own name. Its ParaDefine annotation states the type the value carries: Object,
 * Long, Varchar, SqlString or Integer. The class has no logic of its own.
 */
package com.vellelia.erp.basis.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_Basis)
public class ParaDefines_Basis implements IParaDefine {

	/**
	 * Object-typed keys such as this one, the two report data tables and ParaValue are declared to
	 * hold values that are not a single scalar type.
	 */
	@ParaDefine(type = "Object")
	public static final String initData = "initData";

	@ParaDefine(type = "Long")
	public static final String _ConditionRecord_ConditionTypeID = "_ConditionRecord_ConditionTypeID";

	@ParaDefine(type = "Object")
	public static final String reportHeadDataTable = "reportHeadDataTable";

	@ParaDefine(type = "Object")
	public static final String reportDetailDataTable = "reportDetailDataTable";

	/**
	 * Typed SqlString, not Varchar, so this value is declared as SQL text and not as a plain
	 * string.
	 */
	@ParaDefine(type = "SqlString")
	public static final String _Extra_Where = "_Extra_Where";

	@ParaDefine(type = "Varchar")
	public final static String ReportKey = "ReportKey";

	@ParaDefine(type = "Varchar")
	public final static String ExcelKey = "ExcelKey";

	@ParaDefine(type = "Varchar")
	public static final String path = "path";

	@ParaDefine(type = "Object")
	public static final String ParaValue = "ParaValue";

	/**
	 * The transaction group and key IDs are declared Long, the same type as the other ID keys here
	 * such as DocOID.
	 */
	@ParaDefine(type = "Long")
	public final static String HeadTransactionGroupID = "HeadTransactionGroupID";

	@ParaDefine(type = "Long")
	public final static String HeadTransactionKeyID = "HeadTransactionKeyID";

	@ParaDefine(type = "Varchar")
	public static final String _MetaDataObjectKey = "_MetaDataObjectKey";

	/**
	 * IsOpt is the only Integer-typed key in this scope.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsOpt = "IsOpt";

	@ParaDefine(type = "Varchar")
	public static final String SourceFormKey = "SourceFormKey";
	
	@ParaDefine(type = "Varchar")
	public static final String TRRequestNotes = "TRRequestNotes";
	
	@ParaDefine(type = "Varchar")
	public static final String SelTrIDs = "SelTrIDs";
	
	@ParaDefine(type = "Varchar")
	public static final String Language_NODB4Other = "Language_NODB4Other";
	@ParaDefine(type = "Long")
	public static final String DocOID="DocOID";
	
	@ParaDefine(type = "Varchar")
	public static final String _ParentPrintModeKey="_ParentPrintModeKey";
	
}
