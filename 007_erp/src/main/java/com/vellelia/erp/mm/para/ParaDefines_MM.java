/*
 * Declares the parameter keys for the single_MM parameter scope. Each key is a public static final
 * String whose value is the same text as its field name. The @ParaDefine annotation on each key
 * records the value type the parameter carries: Varchar, Long, Integer, Boolean, Numeric,
 * SqlString or Object. The class has no state or methods of its own. Code that reads or writes one
 * of these parameters refers to the constant, so the key text and its declared type live in one
 * place.
 */
package com.vellelia.erp.mm.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

// MM 参数
@ParaScopeDefine(scope = ParaScope.single_MM)
public class ParaDefines_MM implements IParaDefine {

	/**
	 * Typed Varchar, so the transaction ID travels as text, unlike the ID keys in this class that
	 * are declared Long.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _TransactionID = "_TransactionID"; // 事务ID(需要界面传递)
	@ParaDefine(type = "Varchar")
	public static final String ShowBillTypeSlt = "ShowBillTypeSlt";
	/**
	 * Long, like VenderID, TaxCodeID and the other ID keys that carry numeric IDs.
	 */
	@ParaDefine(type = "Long")
	public static final String Reason4MovementID = "Reason4MovementID";
	@ParaDefine(type = "Varchar")
	public static final String IsShowOneBill = "IsShowOneBill";
	/**
	 * Declared Integer rather than Boolean, so callers compare the value with 1 or 0 instead of
	 * true or false.
	 */
	@ParaDefine(type = "Integer")
	public static final String _IsNewInvoice = "_IsNewInvoice"; // 标记是否为新发票。 1:是新发票， 0：增加明细
	@ParaDefine(type = "Varchar")
	public static final String UnEdit = "UnEdit";
	@ParaDefine(type = "Integer")
	public static final String flag = "flag";
	@ParaDefine(type = "Varchar")
	public static final String _SetNewEmptyRow = "_SetNewEmptyRow"; // 用于新增行的标识
	@ParaDefine(type = "Integer")
	public static final String _PostingParkInvoice = "_PostingParkInvoice"; // 标记是否为预制发票过账，默认为0
	/**
	 * Spelled with a double i and distinct from billOID and BiillID further down. The string value
	 * is the key, so it has to be used exactly as written.
	 */
	@ParaDefine(type = "Varchar")
	public static final String BiillOid = "BiillOid";
	@ParaDefine(type = "Long")
	public static final String VenderID = "VenderID";
	@ParaDefine(type = "Varchar")
	public static final String PostingDateType = "PostingDateType";
	/**
	 * Boolean-typed, so it carries true or false, unlike the 1/0 integers of _IsNewInvoice and
	 * _PostingParkInvoice.
	 */
	@ParaDefine(type = "Boolean")
	public static final String _IsMultilAssignment = "_IsMultilAssignment";// 是否使用多帐户分配
	@ParaDefine(type = "Integer")
	public static final String SelectRow = "SelectRow";
	// 采购订单和采购申请参照
	@ParaDefine(type = "SqlString")
	public static final String _HeadFilterString = "_HeadFilterString";// 字符串的头查询过滤条件
	/**
	 * Typed SqlString like _HeadFilterString, so it holds a filter condition in SQL form rather
	 * than a plain Varchar string.
	 */
	@ParaDefine(type = "SqlString")
	public static final String _HeadFilterString2 = "_HeadFilterString2";// HeadFilterString的特殊处理
	/**
	 * Both posting-date bounds, _PostingDate1 and _PostingDate2, are Long, so dates are passed as
	 * numbers rather than as text.
	 */
	@ParaDefine(type = "Long")
	public static final String _PostingDate1 = "_PostingDate1";// POSTING_DATE1过滤条件
	@ParaDefine(type = "Long")
	public static final String _PostingDate2 = "_PostingDate2";// POSTING_DATE2过滤条件
	@ParaDefine(type = "Long")
	public static final String TaxCodeID = "TaxCodeID";
	@ParaDefine(type = "Varchar")
	public static final String ClassIdentifier = "ClassIdentifier";
	/**
	 * 关于库存管理的参数
	 */
	// 1、新增移动类型
	@ParaDefine(type = "Long")
	public static final String MoveTypeID = "MoveTypeID";
	// 采购订单
	@ParaDefine(type = "Boolean")
	public static final String ATPEdit = "ATPEdit"; // 采购申请单转采购订单中是否进行ATP确认的参数值
	/**
	 * Object-typed keys such as this one can carry a value of any class, so a reader has to cast
	 * to whatever the writer stored.
	 */
	@ParaDefine(type = "Object")
	public static final String QueryFilter = "QueryFilter";
	@ParaDefine(type = "Object")
	public static final String _VendorIDForBillOFLadingNo = "_VendorIDForBillOFLadingNo";

	@ParaDefine(type = "Varchar")
	public static final String MSG = "MSG";
	@ParaDefine(type = "Integer")
	public static final String ConversionType = "ConversionType";
	@ParaDefine(type = "Varchar")
	public static final String _LeadBillType = "_LeadBillType";
	@ParaDefine(type = "Long")
	public static final String StorageLocationID = "StorageLocationID";
	@ParaDefine(type = "Long")
	public static final String TCodeID = "TCodeID";
	@ParaDefine(type = "Varchar")
	public static final String CurDickey = "CurDickey";
	// 启用多品种处理检查参数
	@ParaDefine(type = "Boolean")
	public static final String _MultiStyle = "_MultiStyle";
	// 交货单
	@ParaDefine(type = "Varchar")
	public static final String _InboundDeliveryBillIDs = "_InboundDeliveryBillIDs"; // RFQ相关

	/**
	 * Varchar, whereas SheetBillDtlID and Dtl_OID are Long, so a detail ID passed under this key
	 * arrives as text.
	 */
	@ParaDefine(type = "Varchar")
	public static final String BillDtlID = "BillDtlID";

	// 单据Key，供单据号获取使用（在运行时也用此参数读取到单据号规则Key，若规则Key为空则使用DEFINE文件中的Key）
	@ParaDefine(type = "Varchar")
	public static final String _DocumentNumberKey = "_DocumentNumberKey";

	/**
	 * quotationDeadline and rFQDate are Long like the posting dates. Their key strings start in
	 * lowercase, unlike most keys here.
	 */
	@ParaDefine(type = "Long")
	public static final String quotationDeadline = "quotationDeadline";
	@ParaDefine(type = "Long")
	public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
	@ParaDefine(type = "Long")
	public static final String rFQDate = "rFQDate";
	@ParaDefine(type = "Long")
	public static final String rFQTypeID = "rFQTypeID"; // RFQ 相关结束
	@ParaDefine(type = "Long")
	public static final String assistFixedVendorID = "assistFixedVendorID"; // 指定的固定供应商

	/**
	 * billID, billOID, rfqbillID and rfqbillOid are all Varchar. They are separate keys from
	 * BiillID and BiillOid even though the names look alike.
	 */
	@ParaDefine(type = "Varchar")
	public static final String billID = "billID";

	@ParaDefine(type = "Varchar")
	public static final String billOID = "billOID";

	@ParaDefine(type = "Varchar")
	public static final String rfqbillID = "rfqbillID";

	@ParaDefine(type = "Varchar")
	public static final String rfqbillOid = "rfqbillOid";

	// 直接填写供应商为携带销售订单及明细的变量
	@ParaDefine(type = "Varchar")
	public static final String BiillID = "BiillID";

	/**
	 * Long, unlike the Varchar BillDtlID, so this key expects a numeric detail ID.
	 */
	@ParaDefine(type = "Long")
	public static final String SheetBillDtlID = "SheetBillDtlID";

	@ParaDefine(type = "Long")
	public static final String _newSOID = "_newSOID";

	/**
	 * Integer-typed, so the document type is passed as a number rather than as a bill-type string
	 * like _MM_BillType.
	 */
	@ParaDefine(type = "Integer")
	public static final String DocumentType = "DocumentType";
	// MM新增款型增加参数 begin
	@ParaDefine(type = "Varchar")
	public static final String _GRBillDtlIDs = "_GRBillDtlIDs";

	/**
	 * Each of the three _CharacteristicID keys is Long. They share a suffix but are separate
	 * parameters, each with its own key string.
	 */
	@ParaDefine(type = "Long")
	public static final String Data2_CharacteristicID = "Data2_CharacteristicID";

	@ParaDefine(type = "Long")
	public static final String Allocate_CharacteristicID = "Allocate_CharacteristicID";

	@ParaDefine(type = "Long")
	public static final String Result_CharacteristicID = "Result_CharacteristicID";
	// MM新增款型增加参数 end

	@ParaDefine(type = "Object")
	public static final String _CycleCountingCreatePhysicalInventoryDocument = "_CycleCountingCreatePhysicalInventoryDocument";

	// 过账差异
	@ParaDefine(type = "Object")
	public static final String DiffMoneyMap = "DiffMoneyMap";

	// 过账三：转移过账的库存类型
	@ParaDefine(type = "Object")
	public static final String StockTypeMap = "StockTypeMap";

	// 关联第二类单据
	@ParaDefine(type = "Object")
	public static final String _PartnerSchemasType = "_PartnerSchemasType";

	// 第二类单据公共类型
	@ParaDefine(type = "Varchar")
	public static final String _MM_BillType = "_MM_BillType";

	// 供应商寄售管理
	@ParaDefine(type = "Boolean")
	public static final String isFeedBack = "isFeedBack";

	// 过账二：过滤物料对应的库存地点
	@ParaDefine(type = "Object")
	public static final String _StorageLocationIDFilter = "_StorageLocationIDFilter";

	// 供应商Code
	@ParaDefine(type = "Varchar")
	public static final String Code = "Code";

	// 供应计划显示设置
	@ParaDefine(type = "Integer")
	public static final String IsCalculatingSupplySource = "IsCalculatingSupplySource";

	// 出库交货单
	@ParaDefine(type = "Varchar")
	public static final String _OutboundDeliveryBillIDs = "_OutboundDeliveryBillIDs";

	// 设置参照条件
	@ParaDefine(type = "SqlString")
	public static final String MM_SqlPara = "MM_SqlPara";

	// 是否服务确认参照
	@ParaDefine(type = "Boolean")
	public static final String IsServiceConfirm = "IsServiceConfirm";

	//源值
	@ParaDefine(type = "Object")
	public static final String SrcValue = "SrcValue";
	
	/**
	 * Object-typed like SrcValue, so its content has no declared shape and readers must cast it.
	 */
	@ParaDefine(type = "Object")
	public static final String OrgView = "OrgView";
	
	/**
	 * Integer rather than Boolean, matching IsCalculatingSupplySource.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsShowBatchCode = "IsShowBatchCode";
	
	//结存汇总日期
	
	@ParaDefine(type = "Long")
    public static final String ToDate = "ToDate";
    //OpeningStock
    @ParaDefine(type = "Numeric")
    public static final String OpeningStock = "OpeningStock";
    //TotalReceiptQuantity
    @ParaDefine(type = "Numeric")
    public static final String TotalReceiptQuantity = "TotalReceiptQuantity";
    //TotalIssueQuantity
    @ParaDefine(type = "Numeric")
    public static final String TotalIssueQuantity = "TotalIssueQuantity";
    //ClosingStock
    @ParaDefine(type = "Numeric")
    public static final String ClosingStock = "ClosingStock";
    //OpeningValue
    @ParaDefine(type = "Numeric")
    public static final String OpeningValue = "OpeningValue";
    //TotalReceiptValue
    @ParaDefine(type = "Numeric")
    public static final String TotalReceiptValue = "TotalReceiptValue";
    //TotalIssueValue
    @ParaDefine(type = "Numeric")
    public static final String TotalIssueValue = "TotalIssueValue";
    //ClosingValue
    @ParaDefine(type = "Numeric")
    public static final String ClosingValue = "ClosingValue";
    
    /**
     * Long, unlike BillDtlID, so this detail OID is passed as a number. The stock summary keys
     * just above it pair a Numeric quantity with a Numeric value for opening, receipt, issue and
     * closing, bounded by the Long ToDate.
     */
    @ParaDefine(type = "Long")
    public static final String Dtl_OID = "Dtl_OID";
}
