/*
 * Shared constants for Excel-based import and export: field keys and captions for relational
 * columns, template row and column positions, file types, model types, tags and limits. FieldInfo
 * and FieldInfos implement the interface only to use these names without qualifying them.
 */
package com.vellelia.erp.io;

public interface ImportExportConst {
	/**各种字段**/
	//关联字段
	public static final String RelaCaption 				= "关联字段";//普通的关联字段
	public static final String MainRelaCaption 			= "明细表表关联字段";//明细表关联字段
	public static final String PareRelaCaption 			= "上级关联字段";//上级关联字段
	/**
	 * The field key that FieldInfos keeps as a key field on forms of type 2.
	 */
	public static final String	RELATIONALKEY		= "RelationalKey";//关联字段
	public static final String	RELATIONALMAINKEY	= "RelationalMainKey";//关联字段
	public static final String	RELATIONALPARENTKEY	= "RelationalParentKey";//关联字段
	
	//选择表关联字段
	public static final String TigSelectTable 		= "选择界面";
	public static final String TigSelectTableKey 	= "SelectView";
	public static final String TigHeadTable 		= "表头";
	public static final String TigDtlTable 			= "明细";
	//原始多表时，会首先多一页表头信息，汇总所有表头表体
	public static final String cMultiHeadTable 			= "HeadTableForMulti";//特别的列名
	public static final int    cMultiHeadIndex 			= 99;
	
	// 唯一关键字
	public static final String RelationalKey_Dic 			= "Code";//关联字段
	//上一级的字段类型
	public static final String RelationalCaption_Dic		= "代码";//上级关联字段类型
	//列的位置，因为固定，所以有常量
	public static final int CodeIndex = 1;
	
	//唯一关键字的信息，写在第一列
	public static final String	RELATIONALUNIQUEKEY	= "唯一关键字";//关联字段
	// 启用状态
	public static final String USECODE				= "UseCode";//启用状态
	/**
	 * ModifyTime and UseCode are field keys, unlike the Chinese caption constants above them.
	 */
	public static final String MODIFYTIME			= "ModifyTime";
	//这些字段不允许导入
	public static final String[] NotAllowedImportFieldKeys = new String[]{
		"StockQuantity_EGS_MaterialValuationArea",
		"StockValue_EGS_MaterialValuationArea",
		"MovingValue_EGS_MaterialValuationArea",
		"Pre_StockQuantity_EGS_MaterialValuationArea",
		"Pre_StockValue_EGS_MaterialValuationArea",
		"Pre_MovingValue_EGS_MaterialValuationArea",
		"PreYear_StockQuantity_EGS_MaterialValuationArea",
		"PreYear_StockValue_EGS_MaterialValuationArea",
		"PreYear_MovingValue_EGS_MaterialValuationArea"};
	
	/**各种类型**/
	/* 导出类型 */
	public static final String	SaveUIOpt_Dic	= "DicSave";
	/**
	 * SaveUIOpt_Dic has the same value as cDicSave below.
	 */
	public static final String	NewUIOpt_Dic	= "DicNew";

	/* 单据 */
	public static final String	RelationalKey_Bill	= "BillID";		//关联字段
	public static final String	SaveUIOpt_Bill			= "BillSave";

	/*	IO表模板行与列	*/
	public static final int				Row_BillKey 		= 0;
	public static final int				Row_SaveUIOpt 		= 1;
	public static final int				Row_IOModel 		= 2;
	public static final int				Row_Subtotal 		= 5;
	public static final int				EXField_Row 		= 9;
	public static final int				CreatorJava_Row 	= 10;
	public static final int				CreatorFormula_Row 	= 11;
	public static final int				Row_AddUIOpt 		= 12;
	public static final int				Row_ModifyUIOpt 	= 13;
	public static final int				Row_ShemaName 		= 20;
	
	/**
	 * Format string with one %s slot; String.format(EXPORTFORMULA, "Amount") yields
	 * "ExportValue(Amount, , true)".
	 */
	public static final String			EXPORTFORMULA	= "ExportValue(%s, , true)";

	/* 模板单据为空时必须有属性 */
	public static final String			IOBillKey	= "IOBillKey";
	public static final String			IOGridIndex	= "IOGridIndex";
	public static final String			IOFieldKey	= "IOFieldKey";
	public static final String			IOIds		= "IOIds";
	public static final String			DicTreeCol 	= "DicTreeCol";
	/**
	 * Used as a prefix, so any column named FIXCELL_ followed by a suffix falls under this fixed
	 * value mapping.
	 */
	public static final String			FIXCELL_ 	= "FIXCELL_";		//特殊的值对关系, 列名固定为FIXCELL_*,用于固定关系进行转换

	/*	文件格式	*/
	public static final String			IOFileType_Xls	= "xls";
	public static final String			IOFileType_Xlsx	= "xlsx";

	/*	模板类型	*/
	public static final String			IOModel_Single	= "Single";		//单个
	public static final String			IOModel_Batch	= "Batch";		//批量
	
	/*	统计功能	*/
	public static final String			IOTotal_True	= "subtotal";
	public static final String			IOSysField_Status	= "Status";	
	public final static int moduleCols = 3;           // 导入导出模板上需要读取的行数
	//导入模式
	public static final String IODeleteFirst_Value 	= "DeleteFirst";
	/**
	 * Column of the mapping table in the template control sheet that holds the import mode,
	 * compared against IODeleteFirst_Value.
	 */
	public static final int IODeleteFirst_Col 		= 2; 	//在模板控制sheet中,映射表第几列是处理模式的配置
	
	//统计数量与小计行
	public static final String tigTotalNum =  "TotalNum";
	public static final String tigTotalLine = "TotalLine";
	//标签
	public static final String strHeadTag = "HeadField";
	public static final String strDtlTag = "DtlField";
	public static final String strBillKeyTag ="BillKey";
	
	//单据个数
	public static final int SINGLE	=	0;
	/**
	 * SINGLE, BATCH and DICTIONARY are distinct int codes for the kind of document set being
	 * imported or exported.
	 */
	public static final int BATCH		=	1;
	public static final int DICTIONARY = 2;
	/**
	 * File-dialog filter written as alternating description|pattern pairs, here one pair for .xls
	 * and one for .xlsx.
	 */
	public static final String IOFilter = "(*.xls)|*.xls|(*.xlsx)|*.xlsx";
	
	/**
	 * Columns in which template parameters keep their key and value.
	 */
	public static final int	ParasKeyCol =  3;		//参数键所在的列
	public static final int	ParasValueCol = 4;	//参数值所在的列	
	
	public static final int firRow_Normal = 2;					//普通行
	public static final int firRow_OrgDic = 3;					//org模板中的第一行
	
	/**逻辑**/
	public static final String cMacro_MidSave = "Macro_MidSave";//如果是可持久表
	public static final String cDicSave = "DicSave"; 			//修改标志
	/**
	 * Matches the suffix that FieldInfo appends to the main table key for fields with no database
	 * table.
	 */
	public static final String c_NODB = "_NODB"; 				//临时表中固定值
	
	/**导出内容**/
	public static final String ErrorText = "ErrorText";
	public static final String ErrorTextValue = "错误原因"; //错误提示
	public static final String DicModify = "DicModify"; //标签名字
	public static final String OrgDicModify = "OrgDicModify";//标签名字
	
	/**
	 * Excel limits sheet names to 31 characters, so longer names have to be shortened to this
	 * length.
	 */
	public static final int SheetNameMaxLength = 31;
	
	public static final String emptyCell = "##";
	public static final int SingleExcelSize1 = 50000;
	public static final int SingleExcelSize2 = 100000;
	public static final int SingleRowMaxSize = 30;
	
	public final static String ColumnKeyStr = "Column";
	
	public final static String MaxCol = "MaxCol";
	
	public final static String para_Column = "_Column";
}
