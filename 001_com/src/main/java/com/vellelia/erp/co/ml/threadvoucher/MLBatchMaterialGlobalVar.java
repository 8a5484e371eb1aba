/*
 * Mutable static settings: the template document number the generators copy, plus optional IDs
 * that fillLedgerRow writes only when greater than zero.
 */
package com.vellelia.erp.co.ml.threadvoucher;

/**
 * 物料分类帐批量生成物料分类帐凭证 - 全局变量
 *
 */
public class MLBatchMaterialGlobalVar {
	//物料分类帐批量创建凭证时复制来源的编码和ID
	public static String _CopyMaterialCode = "W0001"; 	//来源物料编码
	public static String _CopyPlantCode = "1001";
	public static String _CopyMLDocumentNumber = "000001";
	public static Long _MLAccountID = 0L;			//科目
	public static Long _MLCostCenterID = 0L;		//成本中心
	public static Long _MLInnerOrderID = 0L;		//内部订单
	public static Long _MLWBSID = 0L;				//项目号
}
