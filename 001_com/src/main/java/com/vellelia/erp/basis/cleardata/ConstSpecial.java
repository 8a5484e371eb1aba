/*
 * Collects the form keys that need special handling during a data clear into one static
 * HashMapKeyIgnoreCase, and answers isSpecial by lookup. Among them are the keys ClearSpecialBill
 * branches on: the customer and vendor views, the eleven condition-table correlation forms from
 * ConstData, and MM_GlobalValuationTypes.
 */
package com.vellelia.erp.basis.cleardata;

import com.vellelia.yes.util.HashMapKeyIgnoreCase;

/**
 * @title : 需要特殊处理的表单。
 * */
public class ConstSpecial {	
	/**
	 * The correlation keys come from ConstData's constants, so renaming one there changes it here
	 * as well.
	 */
	private static final String[] STRARRAY_Special_Basis = {
		"V_Material","V_Customer","V_Vendor",
		
		//条件使用表
		ConstData.ConditionalTableCorrelation01,		
		ConstData.ConditionalTableCorrelation02,
		ConstData.ConditionalTableCorrelation03,
		ConstData.ConditionalTableCorrelation04,
		ConstData.ConditionalTableCorrelation05,
		ConstData.ConditionalTableCorrelation06,
		ConstData.ConditionalTableCorrelation07,
		ConstData.ConditionalTableCorrelation08,
		ConstData.ConditionalTableCorrelation09,
		ConstData.ConditionalTableCorrelation10,
		ConstData.ConditionalTableCorrelation11,
	};
	
	
	private static final String[] STRARRAY_Special_MM  ={"MM_GlobalValuationTypes"};
	
	private static final String[] STRARRAY_MustDelete_SD  = {};
	
	private static final String[] STRARRAY_MustDelete_PP  = {}; 
	
	private static final String[] STRARRAY_MustDelete_PM  = {};

	private static final String[] STRARRAY_MustDelete_QM  = {};

	private static final String[] STRARRAY_Special_FI  = {};
	
	private static final String[] STRARRAY_Special_CO  = {};
	
	private static final String[] STRARRAY_Special_PS  = {};
	
	//把所有表单集合起来
	private static final String[][] All_STRARRAY_Special = {
 			ConstSpecial.STRARRAY_Special_Basis,//基础模块
 			ConstSpecial.STRARRAY_Special_MM,//物料管理
 			ConstSpecial.STRARRAY_MustDelete_SD,//销售与分销
 			ConstSpecial.STRARRAY_MustDelete_PP,//生产
 			ConstSpecial.STRARRAY_MustDelete_PM,//设备
 			ConstSpecial.STRARRAY_MustDelete_QM,//质量
 			ConstSpecial.STRARRAY_Special_FI,//财务
 			ConstSpecial.STRARRAY_Special_CO,//成本
 			ConstSpecial.STRARRAY_Special_PS//项目
 			};
 	private final static HashMapKeyIgnoreCase<String> ALL_Special_Map = new HashMapKeyIgnoreCase<String>();
 
 	static{
 		// Flattens every module array into the map once, at class load. The SD, PP, PM, QM, FI, CO
 		// and PS arrays are empty and add nothing.
 		for(String[] array:All_STRARRAY_Special){
 			for(String elem : array){
 				ALL_Special_Map.put(elem,null);
 			}
 		}
 		
 	}
 	/**
	 * @title : 需要特殊处理的表单。
	 * */
	public static boolean isSpecial(String tableKey){
			return ALL_Special_Map.containsKey(tableKey);
	}
	
}
