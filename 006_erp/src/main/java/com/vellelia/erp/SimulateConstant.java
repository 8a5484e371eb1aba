package com.vellelia.erp;

/**
 * 用于试算的常量
 *
 */
public class SimulateConstant {
	
	/**
	 * 试算的数据Map的接口调用名
	 */
	public static final String SimulateDocumentMap = "SimulateDocumentMap";
	
	/**
	 * 导入试算的数据Map的接口调用名
	 */
	public static final String SimulateImportDocumentMap = "ImportSimulateDocumentMap";
	
	/**
	 * Json对象的Key
	 */
	public static final String JSONOBJECTKEY_FORMKEY = "formKey";
	
	/**
	 * Json对象的Key
	 */
	public static final String JSONOBJECTKEY_DOCUMENT = "doc";
	
	/**
	 * Json对象的Key
	 */
	public static final String JSONOBJECTKEY_Para = "para";
	
	/**
	 * Para 参数标识是否是试算参数的Key
	 */
	public static final String JSONOBJECTKEY_ParaKey = "IsSimulate";
	/**
	 * Para 参数标识是否是试算参数的Key
	 */
	public static final String IsSimulate = "IsSimulate";
	
	/**
	 * 试算的数据Map的接口调用名
	 */
	public static final String SimulateDepPostingRunMap = "SimulateDepPostingRunMap";
	
	/**
	 * 试算的数据Map的接口调用名
	 */
	public static final String simulateConstructionRstRunMap = "simulateConstructionRstRunMap";
	
	/**
	 * structMap用到
	 */
	public static final String itemKey = "itemKey";
	
	/**
	 * 用于 NewCompanyCode
	 */
	public static final String NewCompanyCode = "NewCompanyCode";
	
	/**
	 * 用于 Ledger
	 */
	public static final String Ledger = "Ledger";
	
	/**
	 * 用于 Document
	 */
	public static final String Document = "Document";
	
	/**
	 * 分割单据和表单 例如：费用跨期报表影响单据-费用跨期报表影响表头
	 */
	public static final String Split_FormKey = "-";
	
	/**
	 * 分割分割出来的试算值 例如：对于费用跨期报表影响单据 来说是：费用跨期报表影响表头-费用跨期报表影响表头_1
	 */
	public static final String Split_Value = "_";
	
	/**
	 * 试算指令集合key
	 */
	public static final String COVoucherAfterSave = "COVoucherAfterSave";
	
	/**
	 * 试算指令集合key,订单执行地区别在订单时
	 */
	public static final String COVoucherAfterSave_ORH = "COVoucherAfterSave_ORH";
	
	/**
	 * 试算指令集合key,订单执行地区别在行项目时
	 */
	public static final String COVoucherAfterSave_ORI = "COVoucherAfterSave_ORI";
	
}
