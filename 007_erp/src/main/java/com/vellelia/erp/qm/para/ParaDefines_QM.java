/*
 * Parameter names for the single_QM scope, each declared as a constant whose value equals its own
 * name and annotated with the value type it carries. The class holds no logic of its own; a lookup
 * such as ParaDefines.find, which the SD register calls for its own parameter class, yields a map
 * from String to the pair of scope and field annotations.
 */
package com.vellelia.erp.qm.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_QM)
public class ParaDefines_QM implements IParaDefine {
	/**
	 * The type attribute is the only per-parameter setting here; Varchar, SqlString, Integer and
	 * Long are the types this set uses.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _Caption = "_Caption";
	@ParaDefine(type = "Varchar")
	public final static String _SamplingSchemeIDKey = "_SamplingSchemeIDKey";
	@ParaDefine(type = "Varchar")
	public final static String _InspectionSeverityIDKey = "_InspectionSeverityIDKey";
	@ParaDefine(type = "Varchar")
	public final static String _AQLValueKey = "_AQLValueKey";
	
	@ParaDefine(type = "Varchar")
	public final static String UDSelectedSetSOIDKey = "UDSelectedSetSOIDKey";
	@ParaDefine(type = "Varchar")
	public final static String UDPlantIDKey = "UDPlantIDKey";
	@ParaDefine(type = "Varchar")
	public final static String UDCodeGroupKey = "UDCodeGroupKey";
	@ParaDefine(type = "Varchar")
	public final static String UDCodeKey = "UDCodeKey";
	@ParaDefine(type = "Varchar")
	public final static String UDCodeTextKey = "UDCodeTextKey";
	@ParaDefine(type = "Varchar")
	public final static String SelectSetBillDtlIDKey = "SelectSetBillDtlIDKey";
	/**
	 * Declared as SqlString rather than Varchar, as QM_SqlPara is further down.
	 */
	@ParaDefine(type = "SqlString")
	public final static String _getCodeFilter = "_getCodeFilter";
	
	@ParaDefine(type = "Varchar")
	public final static String CodeGroupKey = "CodeGroupKey";
	@ParaDefine(type = "Varchar")
	public final static String CodeKey = "CodeKey";
	@ParaDefine(type = "Varchar")
	public final static String CodeTextKey = "CodeTextKey";
	@ParaDefine(type = "Varchar")
	public final static String _SelectSetIDKey = "_SelectSetIDKey";
	@ParaDefine(type = "Varchar")
	public final static String _SelectSetBillDtlIDKey = "_SelectSetBillDtlIDKey";
	
	@ParaDefine(type = "Integer")
	public final static String InspectionTypeActive = "InspectionTypeActive";
	@ParaDefine(type = "Long")
	public final static String tmp = "tmp";
	@ParaDefine(type = "Long")
	public final static String _InspectionLotID = "_InspectionLotID";
	@ParaDefine(type = "Varchar")
	public final static String writeBackField = "writeBackField";
	@ParaDefine(type = "SqlString")
	public final static String QM_SqlPara = "QM_SqlPara";
	
	/**
	 * The modifier order differs from its neighbours, but Java treats static final and final
	 * static the same.
	 */
	@ParaDefine(type = "Integer")
	public static final String CallList = "CallList";
	
	@ParaDefine(type = "Long")
	public final static String InspectionMethodID = "InspectionMethodID";

}
