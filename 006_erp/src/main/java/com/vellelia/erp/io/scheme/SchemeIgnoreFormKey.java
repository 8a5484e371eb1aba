/*
 * Holds fixed lists of form keys grouped by module, handed out together by getIgnoreBills as one
 * two-dimensional array.
 */
package com.vellelia.erp.io.scheme;

/**
 * 方案配置--忽略单据
 */
public class SchemeIgnoreFormKey {

	// Basis平台忽略表单
	private final static String[] Basis_IgnoreBills =
		{ "FIPrintManage", "DicModule", "OrgDicModule",
				"MultiDictionaryTree", "IntegrationQueryVoucher",
				"Yigoindex", "SysLog", "AMBMaterialFlow", "GenInitializeData",
				"GlobalEntityVersion", "EditDataLog",
				"InitDataImportedFile", "InitDataItemNotFound", "ValueString",
				"MoveTypeAccountGroup", "IGValueStringFilter",
				"PriceConditionTableModule", "VendorCopy", "Vendor_Delete",
				"VendorSign", "DicTreeBlur", "DicTreeBlurConfig",
				"NewDicChainDataBlur", "PassWordSet", "SetPassWord",
				"ChangePassWord",

		};

	// WMS忽略表单
	private final static String[] WMS_IgnoreBills =
		{
				"FI_Tools",
				"FI_AvsSolution",
				"FI_GeneralDocumentDictEdit",
				"FI_FavoriteImpl",
				"SaveQueryOptions",
				"FI_ReportModelCopy", };

	// SD忽略表单
	private final static String[] SD_IgnoreBills =
		{ "MM_ReverseMseg", };

	// 所有封装在一起
	private final static String[][] All_IgnoreBills = { Basis_IgnoreBills,
			WMS_IgnoreBills,
			SD_IgnoreBills, };

	/**
	 * Rows come in the order Basis, WMS, SD; the shared array itself is returned, so a caller that
	 * writes into it changes the lists for every later caller.
	 */
	public static String[][] getIgnoreBills() {
		return All_IgnoreBills;
	}
}
