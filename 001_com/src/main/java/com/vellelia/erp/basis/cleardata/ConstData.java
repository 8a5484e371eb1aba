/*
 * Holds fixed form-key lists for the data-clear feature and answers membership questions about
 * them. The eleven condition-table correlation keys are shared with ConstSpecial. isIgnoreConfig
 * checks an ASU against a plain list. isNotShow and isNotCheck_Dic check a form key against
 * HashMapKeyIgnoreCase maps, which static blocks fill from the arrays once, when the class loads.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.util.Arrays;
import java.util.List;

public class ConstData {
	//条件使用表
	public static final String ConditionalTableCorrelation01="Z_ConditionalTableCorrelation01";
	/**
	 * Each of these keys contains ConditionalTableCorrelation, which is the substring
	 * ClearSpecialBill tests to reach its condition-table branch.
	 */
	public static final String ConditionalTableCorrelation02="Z_ConditionalTableCorrelation02";
	public static final String ConditionalTableCorrelation03="Z_ConditionalTableCorrelation03";
	public static final String ConditionalTableCorrelation04="Z_ConditionalTableCorrelation04";
	public static final String ConditionalTableCorrelation05="Z_ConditionalTableCorrelation05";
	public static final String ConditionalTableCorrelation06="Z_ConditionalTableCorrelation06";
	public static final String ConditionalTableCorrelation07="Z_ConditionalTableCorrelation07";
	public static final String ConditionalTableCorrelation08="Z_ConditionalTableCorrelation08";
	public static final String ConditionalTableCorrelation09="Z_ConditionalTableCorrelation09";
	public static final String ConditionalTableCorrelation10="Z_ConditionalTableCorrelation10";
	public static final String ConditionalTableCorrelation11="Z_ConditionalTableCorrelation11";
	
	//定义数组(这块代码可以这样理解，定义一个静态的String类型数组)
	private static final String[] ignoreConfig = { "wms", "oa","cms", "tms" ,"lrp","ficb","fm","app","mes","rgms","srm","yigo","budget"};
	private static final List<String> ignoreConfigList = Arrays.asList(ignoreConfig);
	/**
	 * List.contains uses equals, so the match is exact and case-sensitive: "wms" is ignored but
	 * "WMS" is not, and null gives false.
	 */
	public static boolean isIgnoreConfig(String ASU){
		return ignoreConfigList.contains(ASU);
	}
	
	/**
	 * A key listed twice, as FICB_BUDGET_DEPT_EXECUTEsearch is, ends up as a single map key, so
	 * the repeat changes no answer.
	 */
	private static final String[] NotShow= {"AM_DepKeyPhaseDtl","MaterialEBEW","MaterialEBEWH","MaterialQBEWH","Material_FI_H","MaterialQBEW","MaterialCurInfo",

				"FI_VoucherQuery",//(余额查询)分析余额凭证

				"SystemMessageReport","SystemOneMessageReport","SystemMessageControlType","SystemStatus","SystemMessage",//(消息报表)不显示
				"SystemLog","GlobalEntityVersion","InitializeDataTemplate","Yigoindex",//(消息报表)不显示
				"BillKey","ClientDataImport","ClientDataExport","ClearData","OperationLog",//(消息报表)不显示
				             
				//条件表
				"BatchConditionTableModule","ConditionTechnologyCalStructure","LPPOConditionTableModule","MaterialDerConditionTableModule",//(条件表)不显示
				"MM_Service_ConditionTableModule","PriceConditionTableModule","SD_Account_ConditionTableModule","SD_Rebate_ConditionTableModule",//(条件表)不显示
				                  
				"SetRoleRight","BillKeyForTarget","BillOutput","ChangePassWord",//(通用设置)不显示
				"ConditionRecordUpdateStyle","Customer_Delete","CustomerSign","MaintanceConditionRecord",//(通用设置)不显示
				"PeriodTypeDetailList","QM_QualityLevelQuery","PP_ProcessSelect","PP_MaterialBOMCopy",//(通用设置)不显示
				"QM_MaterialSpecificationQuery","MM_GlobalValuationTypes","HookModule",//(通用设置)不显示
				"FM_BILL_HISTORY",//(预算执行的分析表单)不显示。
				"FM_BILLSEL","FM_SetCen_Sel","FM_Limit_Sel",//(预算单据选择的查询报表)
				"FICB_BUDGET_DEPT_EXECUTEsearch","FICB_BUDGET_DEPT_EXECUTEsearch",//(预算部门分析)
				"FICB_ALLREPORT","HRP_Index_ConsumeData_V","FICB_EXECUTE_DAILY",//(预算部门分析)全面预算看板
				"FICB_BUDGET_ManageDEPT_EXECUTEsearch",//(预算管理部门执行分析)
				"DepreciationSeclect",//(折旧试算查询报表)
				"ChainDictCond",//(分析权限)
				"Search_Right_ajust",
				"RGMS_CURRENT_EQUITY_RELATION",
				"FICB_IndexDeptSearch"
				};

	/**
	 * Only key presence matters here, because every value is null; callers test with containsKey,
	 * since get returns null either way.
	 */
	private static final HashMapKeyIgnoreCase<String> NotShow_Map = new HashMapKeyIgnoreCase<String>();
	
	static {
		// Static initialisers run in textual order, so NotShow and this map are both built before
		// the loop reads them.
		for (String elem : NotShow) {
			NotShow_Map.put(elem, null);
		}
	}
	
	public static boolean isNotShow(String formKey) {
		return NotShow_Map.containsKey(formKey);
	}


	private static final String[] NotCheck_Dic = { "CO_CostCenterCycleSeqment",
			"FI_CrossCpyCodeAccount", "SD_PackingInstructions",
			"PP_MaterialConfigProfile", "MM_ShippingData4Plants", "QM_QualityLevel", "Operator" };

	private static final HashMapKeyIgnoreCase<String> NotCheck_Dic_Map = new HashMapKeyIgnoreCase<String>();
	static {
		for (String elem : NotCheck_Dic) {
			NotCheck_Dic_Map.put(elem, null);
		}
	}

	/**
	 * Answers by map lookup for the seven keys in NotCheck_Dic; the array itself is read only by
	 * the static block.
	 */
	public static boolean isNotCheck_Dic(String formKey) {
		return NotCheck_Dic_Map.containsKey(formKey);
	}
}
