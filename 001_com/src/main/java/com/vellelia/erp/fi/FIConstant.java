/*
 * Holds the shared constants that other classes read by name. These are string keys for document
 * fields, parameters, maps and JSON entries; formula text; short business codes kept as strings;
 * and small int codes grouped by the value they tag. There are no methods and no mutable instance
 * state, so nothing here depends on call order. Primitive and String fields set from literals are
 * compile-time constants that javac copies into every class that reads them, so changing one means
 * rebuilding those classes. The lists, arrays and boxed Long and Integer fields are read at run
 * time instead.
 */
package com.vellelia.erp.fi;

import java.util.Arrays;
import java.util.List;

/**
 * Only static members are declared, so the implicit public constructor yields an object with no
 * state; read the fields through the class name.
 */
public class FIConstant {
	
	/**
	 * 中间保存公式
	 */
	public static final String MidSaveFormula = "Macro_MidSave()";
	
	/**
	 * 只保存凭证的值
	 */
	public static final String MIDSAVEFORMULA_ONLYSAVEOBJECT = "com.vellelia.erp.function.DocumentFunction.SaveObject()";
	
	/**
	 * 当在表格字段中的该前缀的字段，不会绑定到单据表头字段中。
	 */
	public static final String PREX_ASSISTFIELD = "Assist_";
	
	/**
	 * Begins with an underscore, so it can be appended to a field key without adding a separator
	 * of its own.
	 */
	public static final String POSTX_NODBFIELD = "_NODB";

	/**
	 * 是一笔批量清账 还是一笔普通新增付款
	 */
	public static final int IsNewPayment = 1;
	
	/**
	 * 表头字段，标识当前凭证是否是手工凭证
	 */
	public static final String IS_MANUALLY_DOC = "IS_MANUALLY_DOC";

	/**
	 * 凭证显示类型
	 */
	public static final String PARASKEY_VOUCHERDISPLAYSTYPE = "Style";

	/**
	 * 手动保存时，逐笔保存
	 */
	public static final String Save2SingleVoucher = "com.vellelia.erp.fi.voucher.VoucherFormula.save(true)";	

	/**
	 * 编辑Document时，仅允许编辑的字段
	 */
	public static final List<String> EditableFieldKeys = Arrays.asList(new String[] { "HeaderText", "ItemText",
			"AssignmentNumber", "SpecialGLAssignmentNumber", "PaymentBlockReasonID" });

	/**
	 * Same value as Comma further down, so either constant matches the other. A comma is not a
	 * regex metacharacter, so String.split on it splits literally.
	 */
	public static final String GROUPKEY_SEPERATOR = ",";

	/**
	 * Lists the transaction-currency field first, then three local-currency fields. The _begin
	 * keys further down reuse these exact names, so renaming an entry here must be mirrored there.
	 * The array is public and final only as a reference, so its slots are shared by every reader.
	 */
	public static final String[] MONEY_FIELDS = { "Money", "FirstLocalCurrencyMoney", "SecondLocalCurrencyMoney", "ThirdLocalCurrencyMoney"};
	
	/**
	 * A single entry, kept as an array so it can be handled the same way as MONEY_FIELDS.
	 */
	public static final String[] QUANTITY_FIELDS = { "Quantity" };

	/**
	 * Field key for a parent reference; paired with NodeLevel, which keys the depth field.
	 */
	public static final String PARENTID = "ParentID";
	
	public static final String NODELEVEL = "NodeLevel";
	
	/**
	 * The four report granularities take the distinct values 1 to 4, so an int switch over them
	 * needs four cases and never hits zero.
	 */
	public static final int reportDataType_Day = 1;//日
	public static final int reportDataType_Month = 2;//期
	public static final int reportDataType_YearByMonth = 3;//年（按期）
	public static final int reportDataType_Year = 4;//年（按年）
	
	/**
	 * Each prefix ends in an underscore, so joining it to a field key gives a readable column
	 * name; for example, Balance_Month followed by Money gives Month_Money.
	 */
	public static final String Balance_Init = "Init_";
	public static final String Balance_Day = "Day_";
	public static final String Balance_Month = "Month_";
	public static final String Balance_Year = "Year_";
	/**
	 * Its value is All_, not Year_All_, so code that builds names from it must use the value and
	 * not the field name.
	 */
	public static final String Balance_Year_All = "All_";
	
	/**
	 * Seven distinct detail-report kinds, numbered 1 to 7 with no gaps.
	 */
	public static final int DetailReportType_1 = 1;
	public static final int DetailReportType_2 = 2;
	public static final int DetailReportType_3 = 3;
	public static final int DetailReportType_4 = 4;
	public static final int DetailReportType_5 = 5;
	public static final int DetailReportType_6 = 6;
	public static final int DetailReportType_7 = 7;
	
	/**
	 * Key of the opening-balance sub table; the Ini...Key strings below name money columns.
	 */
	public static final String InitSubTable = "InitSubTable";
	public static final String IniForeignMoneyKey = "IniForeignMoney";
	public static final String IniNativeMoneyKey = "IniNativeMoney";
	
	/**
	 * Same string as IniClientMoney below, and IniHardMoneyKey equals IniHardMoney. Because both
	 * are interned literals, equals and even == treat each pair as one key.
	 */
	public static final String IniClientMoneyKey = "IniClientMoney";
	public static final String IniHardMoneyKey = "IniHardMoney";
	/**
	 * Its value is CorpID, which is distinct from CorpIdFilter further down; matching is
	 * case-sensitive.
	 */
	public static final String CorpID = "CorpID";

	//用于存储在多维分析的维度表的字段
	public static final String DicCode = "DicCode";
	/**
	 * The Dic keys are the field names stored in the dimension table, and each value is spelled
	 * exactly like its constant.
	 */
	public static final String DicName = "DicName";
	public static final String DisDicName = "DisDicName";
	public static final String DicSelect = "DicSelect";
	public static final String DicGroupBy = "DicGroupBy";
	public static final String DicLeftJoin = "DicLeftJoin";
	public static final String DicDetailLeftJoin = "DicDetailLeftJoin";
	public static final String DicLeftBalanceJoin = "DicLeftBalanceJoin";
	public static final String DicOrder = "DicOrder";
	public static final String DicCount = "DicCount";
	public static final String DicAnas = "DicAnas";
	public static final String IsShowDay = "IsShowDay";
	public static final String IsDetailOnly = "IsDetailOnly";
	public static final String IsShowByAccount = "IsShowByAccount";
	public static final String AnalysisIsDic = "AnalysisIsDic";

	/**
	 * Its value matches its name, unlike AccountItemKey just below.
	 */
	public static final String AnaKey = "AnaKey";
	/**
	 * Its value is FI_Account, not the constant's name, so lookups must use this value.
	 */
	public static final String AccountItemKey = "FI_Account";
	
	/**
	 * Display text meaning that a business voucher can be opened by double-clicking it; it is
	 * shown to users rather than used as a key.
	 */
	public static final String TotalItemText = "业务凭证请双击查看";
	/**
	 * The five texts mean opening balance, daily total, period total, year-to-date total and
	 * all-time total.
	 */
	public static final String InitBalanceText = "期初余额";
	public static final String TotalByDayText = "本日合计";
	public static final String TotalByPeriodText = "本期合计";
	public static final String TotalByYearText = "本年累计";
	public static final String TotalByAllText = "所有累计";

	/**
	 * The value is capitalised as DocumentNumber while the constant's name is not; only the value
	 * matters at run time.
	 */
	public static final String Documentnumber = "DocumentNumber";
	public static final String IniCompanyCodeMoney = "IniCompanyCodeMoney";
	/**
	 * Equals the second MONEY_FIELDS entry with _begin appended. Traced: FirstLocalCurrencyMoney
	 * plus _begin gives FirstLocalCurrencyMoney_begin.
	 */
	public static final String FirstLocalCurrencyMoney_begin = "FirstLocalCurrencyMoney_begin";
	
	public static final String IniClientMoney = "IniClientMoney";
	/**
	 * Built the same way from the third MONEY_FIELDS entry, SecondLocalCurrencyMoney.
	 */
	public static final String SecondLocalCurrencyMoney_begin = "SecondLocalCurrencyMoney_begin";
	
	public static final String IniHardMoney = "IniHardMoney";
	/**
	 * Built from the fourth MONEY_FIELDS entry, ThirdLocalCurrencyMoney.
	 */
	public static final String ThirdLocalCurrencyMoney_begin = "ThirdLocalCurrencyMoney_begin";

	public static final String IniMoney = "IniMoney";
	/**
	 * Built from the first MONEY_FIELDS entry, Money, giving Money_begin.
	 */
	public static final String Money_begin = "Money_begin";

	/**
	 * The IniDyn keys form a separate set of money keys alongside the Ini keys above. None of
	 * their values collides with another constant.
	 */
	public static final String IniDynMoney = "IniDynMoney";
	public static final String IniDynCompanyMoney = "IniDynCompanyMoney";
	public static final String IniDynClientMoney = "IniDynClientMoney";
	public static final String IniDynHardMoney = "IniDynHardMoney";
	
	/**
	 * The value ExpandAccount differs from the name AllExpandAccount. PartExpandAccount and
	 * ExpandAnalysisID also carry values unlike their names.
	 */
	public static final String AllExpandAccount = "ExpandAccount";
	public static final String PartExpandAccount = "ExpandSqlAccID";
	public static final String ExpandAnalysisID = "ExpandSqlAnaAccID";
	public static final String ExpandAnaDirection = "ExpandDicDirection";
	public static final String IsNBalance = "IsNBalance";
	public static final String CorpIdFilter = "CorpIdFilter";
	public static final String PeriodFrom = "PeriodFrom";
	public static final String AnaField = "AnaField";
	/**
	 * Same value as ParameterCurrencyID further down, so the two are interchangeable as map keys.
	 */
	public static final String CurrencyID = "CurrencyID";
	public static final String AVSFilter = "AVSFilter";
	public static final String LedgerID = "LedgerID";
	public static final String Result = "Result";

	/**
	 * 记账码
	 */
	public static final String POSTINGKEY_40 = "40";
	/**
	 * Posting keys are kept as two-character strings so that codes such as 05, 09 and 01 keep
	 * their leading zero, which an int would drop. Compare them with equals.
	 */
	public static final String POSTINGKEY_50 = "50";
	public static final String POSTINGKEY_05 = "05";
	public static final String POSTINGKEY_15 = "15";
	public static final String POSTINGKEY_09 = "09";
	public static final String POSTINGKEY_19 = "19";
	public static final String POSTINGKEY_01 = "01";
	public static final String POSTINGKEY_11 = "11";
	public static final String POSTINGKEY_25 = "25";
	public static final String POSTINGKEY_35 = "35";
	public static final String POSTINGKEY_29 = "29";
	public static final String POSTINGKEY_39 = "39";
	public static final String POSTINGKEY_21 = "21";
	public static final String POSTINGKEY_31 = "31";
	public static final String POSTINGKEY_70 = "70";
	public static final String POSTINGKEY_75 = "75";
	
	/**付款程序定义*/
	public static final String CLEARINGPROCEDURECODE_AUSGZAHL = "AUSGZAHL";	
	/**
	 * Clearing procedure codes are eight-letter upper-case strings and are compared exactly,
	 * including case.
	 */
	public static final String CLEARINGPROCEDURECODE_EINGZAHL = "EINGZAHL";
	public static final String CLEARINGPROCEDURECODE_GUTSCHRI = "GUTSCHRI";
	public static final String CLEARINGPROCEDURECODE_UMBUCHNG = "UMBUCHNG";
	
	/**事务代码*/
	public static final String TRANSACTIONCODE_FBZ1 = "FBZ1";
	/**
	 * The two transaction codes differ only in their last character.
	 */
	public static final String TRANSACTIONCODE_FBZ2 = "FBZ2";
	/**
	 * The lower-case k in the constant's name does not appear in the value; the key is
	 * LastDocumentNumber.
	 */
	public static final String FIELDkEY_LASTDOCUMENTNUMBER = "LastDocumentNumber";
	public static final String FIELDkEY_LASTDOCUMENTID = "LastDocumentID";	

	/**
	 * The value is IsPersist, so a lookup under the name Operation_Persist would find nothing.
	 */
	public static final String Operation_Persist = "IsPersist";
	
	/**交易类型*/	
	public static final String TRANSACTIONTYPECODE_100 = "100";
	/**
	 * Every transaction type code here is a three-digit string. Sorting them as strings therefore
	 * gives the same order as sorting them as numbers; for example, 120 comes before 200 either
	 * way.
	 */
	public static final String TRANSACTIONTYPECODE_120 = "120";
	public static final String TRANSACTIONTYPECODE_130 = "130";
	public static final String TRANSACTIONTYPECODE_200 = "200";
	public static final String TRANSACTIONTYPECODE_210 = "210";
	public static final String TRANSACTIONTYPECODE_220 = "220";
	public static final String TRANSACTIONTYPECODE_230 = "230";
	public static final String TRANSACTIONTYPECODE_250 = "250";
	public static final String TRANSACTIONTYPECODE_260 = "260";
	public static final String TRANSACTIONTYPECODE_270 = "270";
	public static final String TRANSACTIONTYPECODE_275 = "275";
	public static final String TRANSACTIONTYPECODE_295 = "295";
	public static final String TRANSACTIONTYPECODE_296 = "296";
	public static final String TRANSACTIONTYPECODE_340 = "340";
	public static final String TRANSACTIONTYPECODE_341 = "341";
	public static final String TRANSACTIONTYPECODE_345 = "345";
	public static final String TRANSACTIONTYPECODE_346 = "346";
	
	/**外部凭证交易类型大类*/
	public static final String Account 			= "Account";
	/**
	 * Each value repeats its constant's name, so the name can be used as the code.
	 */
	public static final String Material 		= "Material";
	public static final String Vendor 			= "Vendor";
	public static final String Customer 		= "Customer";
	public static final String GL 				= "GL";
	public static final String CostCenter 		= "CostCenter";
	public static final String ProfitCenter 	= "ProfitCenter";
	public static final String BusinessArea 	= "BusinessArea";
	public static final String CompanyCode 		= "CompanyCode";
	public static final String CompanyCodeID 	= "CompanyCodeID";
	public static final String Asset 			= "Asset";
	/**
	 * The double underscore is part of the value and must be kept when matching.
	 */
	public static final String AM_AssetsCard__Dic = "AM_AssetsCard__Dic";
	public static final String Segment			= "Segment";
	/**
	 * Differs from Segment above only by the FI_ prefix, so the two keys never match each other.
	 */
	public static final String FI_Segment		= "FI_Segment";
	
	public static final String Currency		  = "Currency";
	public static final String TaxCode		  = "TaxCode";
	public static final String FunctionalArea = "FunctionalArea";

	/**凭证类型*/
    public static final String VOUCHERTYPECODE_AA = "AA";//	固定资产凭证
    /**
     * AA is also the type that AMERROR_1 checks for.
     */
    public static final String VOUCHERTYPECODE_AB = "AB";//	会计核算凭证
    
	/**事务代码*/
    public static final String TRANSKEYCODE_AGX	= "AGX";//消账科目转账 
    /**
     * Transaction keys are three-letter upper-case codes; EGK and EGX carry the same description
     * but are distinct values.
     */
    public static final String TRANSKEYCODE_AGD	= "AGD";//消账客户/转账 
    public static final String TRANSKEYCODE_AGS	= "AGS";//消账供应商/转账 
    public static final String TRANSKEYCODE_EGK	= "EGK";//	贷方科目 
    public static final String TRANSKEYCODE_EGS	= "EGS";//	贷方供应商 
    public static final String TRANSKEYCODE_EGX	= "EGX";//	贷方科目 
    public static final String TRANSKEYCODE_MWS	= "MWS";//	增值税 
    public static final String TRANSKEYCODE_VST	= "VST";//	增值税	
    public static final String TRANSKEYCODE_BUV	= "BUV";//	本国销售税	
    public static final String TRANSKEYCODE_KDB = "KDB";	//以占用方式接收金额	
    public static final String TRANSKEYCODE_KDF = "KDF";	//获取银行费用	
    
    /*AM规则例外情况*/
    public static final int AMERROR_1 = 1;//凭证类型不是'AA'
    /**
     * AMERROR_5 through AMERROR_7 share one description yet stay distinct ints, so code that
     * reports them cannot fold them into a single case.
     */
    public static final int AMERROR_2 = 2;//业务范围为空
    public static final int AMERROR_3 = 3;//细分字段--段内容不满足键控
    public static final int AMERROR_4 = 4;//物料凭证在分配期间输入无效
    public static final int AMERROR_5 = 5;//凭证明细类型无效
    public static final int AMERROR_6 = 6;//凭证明细类型无效
    public static final int AMERROR_7 = 7;//凭证明细类型无效
    
    /*凭证行项目AM*/
    public static final int IsAccountAssignmentElement_1 = 1;
    public static final int NumberDays = -1;	
    /**
     * These are boxed Long values outside the range the language requires autoboxing to cache. Two
     * Long objects holding the same number may therefore differ under ==, so compare them with
     * equals or after unboxing.
     */
    public static final Long DefaultStarteDate = 19000101L;
    public static final Long DefaultEndDate = 99991231L;

    /**
     * Shares the value 0 with N, NotSet, OnlyPositiveOrZeroValuesAllowed and
     * nagetiveValiueAllowed, so a bare 0 cannot tell these groups apart.
     */
    public static final int ZERO = 0;
    
    public static final int CurrentYearAcqTransaction = 1;
    /**记录金额类型*/
    public static final int PriorYearValueTypes = 1;
    /**
     * The three amount types take the values 1, 2 and 3.
     */
    public static final int CurrentYearValueTypes = 2;
    public static final int AllValueTypes = 3;

    public static final int NotSet = 0;
    /**
     * The field is named Set, but fields and types live in separate namespaces, so it does not
     * clash with java.util.Set.
     */
    public static final int Set = 1;
    /**
     * None of the colon, comma or semicolon is a regex metacharacter, so each splits literally in
     * String.split.
     */
    public static final String Colon = ":";
    public static final String Comma = ",";  
    public static final String Semicolon = ";";  
    
    /**
     * These allowed-sign codes use 0, 1 and 3, so a switch over them needs exactly these three
     * cases.
     */
    public static final int OnlyPositiveOrZeroValuesAllowed = 0;
    public static final int OnlyNegativeOrZeroValuesAllowed = 1;
    
    public static final int OnlyZeroValuesAllowed = 3;
    

  //几个常量,主要是为了，可读性高，
    public static final int N = 0;

    /**
     * N and M are the first two of a run of slot numbers from 0 to 18.
     */
    public static final int M = 1;

    /**
     * Slot 2 in the same run; the slots that follow are described inline.
     */
    public static final int calPeriod = 2;

    public static final int baseValue = 3; //赋值为：原始价值

    public static final int cutOffValue = 4; //赋值为：账面价值

    public static final int preDepValueSum = 5; //事先赋值：年初以前各期折旧值之和

    public static final int preSwitchRelateTimePeriodNum = 6; //事先赋值：年初以前已计算折旧的期间数，包括切换生效年度以前的期间数，但不包括特殊年份

    public static final int preAssetsShutDownNum = 7; //事先赋值：以前计提折旧的资产停用期间数

    public static final int prePeriodMultiples = 8; //事先赋值：年初以前实际计算折旧的期间数

    public static final int yearDepreRate = 9; //事先赋值 :当年折旧率

    public static final int decliningFactor = 10; //事先赋值 :成倍余额递减法 折旧率的倍数

    public static final int netbookValueConfig = 11;//事先赋值 ： 用户定义的净值变量

    public static final int periodCountOneYear = 12; //事先赋值： 每年期间数

    public static final int yearDepValue = 13; //上一年度的折旧值

    public static final int netBookValue = 14; //处理过程中在变化： 净值

    public static final int resetValue = 15; //事先赋值： 残值

    public static final int remainLife = 16; //处理过程中在变化 剩余使用年限（期间）

    public static final int currentPeriod = 17; //处理过程中在变化 进行到第几个计算期间了

    /**
     * preN is the highest slot at 18, so any array indexed by N through preN needs a length of 19.
     */
    public static final int preN = 18; //事先赋值 前几个期间
    
    /**
     * The name is spelled nagetiveValiueAllowed and must be referenced with that exact spelling.
     */
    public static final int nagetiveValiueAllowed = 0;
    
    /**
     * Its value of 1 equals the IsCustomer, Set and M codes; only its context separates it from
     * them.
     */
    public static final int calPercentRemainUseLife = 1;

    /**
     * 按剩余使用寿命计算百分比时，折旧基数另加本年已计划折旧的关联值(24 定期折旧累计、27 含计划外折旧累计)，按":值:"查找
     */
    public static final String calRemainUseLifeBaseValues = ":24:27:";
    
    /**
     * A value of 0 means the current year and 1 means a past year.
     */
    public static final int ProportionalRevCurrentYear = 0;
    
    public static final int ProportionalRevPastYear = 1;
    
    /**
     * Holds six field names; the constant's name is spelled CheckFileds. The array's contents can
     * be written by any reader.
     */
    public static final String[] CheckFileds = { "AcquisitionValue", "Revaluation", "OrdinaryDepreciation", "SpecialDepreciation", "UnplannedDepreciation", "NetBookValueMoney"};

    

	public static final String RFBU = "RFBU";  
	public static final String AMBU = "AMBU";
	public static final String AMD = "AMD";
	public static final String AMF = "AMF";
	/**
	 * This is a boxed Integer; comparing it with an int unboxes it, so the comparison checks
	 * values.
	 */
	public static final Integer ValueSpecie = 5;

	/**
	 * Start, change and end amounts take the values 0, 1 and 2, matching their order.
	 */
	public static final Integer BegingMoney = 0;
	public static final Integer ChangeMoney = 1;
	public static final Integer EndMoney = 2;

	//EAM
	public static final String EAM_PlannedValue = "EAM_PlannedValue";
	/**
	 * The value keeps the spelling Comparisions, and matching is exact.
	 */
	public static final String EAM_Comparisions = "EAM_Comparisions";

	/**
	 * 清账类型
	 */
	public static final int ClearingStatus_1 = 1;//普通清账	CFE
	/**
	 * Clearing kinds are numbered 1 to 3.
	 */
	public static final int ClearingStatus_2 = 2;//带现金比例折扣清账
	public static final int ClearingStatus_3 = 3;//负现金流	
	
	/**
	 * All three flags equal 1, so each one only makes sense against its own field.
	 */
	public static final int IsCustomer = 1;
	public static final int IsVendor = 1;
	public static final int IsAccount = 1;
	
	public static final String PartialClearMoneyMap = "PartialClearMoneyMap";
	/**
	 * Its value matches its name and is distinct from CurrencyID.
	 */
	public static final String HasCurrency 			= "HasCurrency";
	/**特殊总账标识*/
	public static final String SpecialGL_DA = "DA";
	/**
	 * Each special GL code is two upper-case letters.
	 */
	public static final String SpecialGL_DB = "DB";
	public static final String SpecialGL_KA = "KA";
	public static final String SpecialGL_KB = "KB";
	/**引用多维分析表Key*/	
	public static final String Anadickey = "Anadickey";	

	/**参照公式中使用*/
	public static final String DEFAULTKEY = "_";	

	/**老数据余额结转模板名称*/
	public static final String TEMPLATENAME = "TemplateName";
	
	/**多维分析表Key*/
	public static final String AVSTableKey = "AVSTableKey";
	
	/**
	 * These option keys each repeat their constant's name.
	 */
	public static final String IsPostingDate 			= "IsPostingDate";
	public static final String IsDocumentDate 			= "IsDocumentDate";
	public static final String IsEntryDate 				= "IsEntryDate";
	public static final String IsNoneDefaultValue 		= "IsNoneDefaultValue";
	public static final String IsClearBaseLineDate 		= "IsClearBaseLineDate";
	
	/**
	 * 会计期间关闭Json常量
	 */
	public static final String JSONKEY_LEDGERID 			= "ledgerID";
	/**
	 * The JSON keys are camel case and case-sensitive. ANALYSISFIELDKEYS belongs to the same set
	 * despite lacking the JSONKEY_ prefix.
	 */
	public static final String JSONKEY_NEXTYEAR 			= "nextYear";
	public static final String JSONKEY_ISTESTRUN 			= "isTestRun";
	public static final String JSONKEY_COMPANYCODEIDS 		= "companyCodeIDs";
	public static final String JSONKEY_ISDISPLAYINDIVIDUALBALANCES = "isDisplayIndividualBalances";	
	public static final String ANALYSISFIELDKEYS = "analysisFieldKeys";
	
	public static final String PaymentType 						= "PaymentType";
	/**
	 * Standard and Partial are the two values kept under the PaymentType key.
	 */
	public static final String PaymentType_Standard 			= "Standard";
	public static final String PaymentType_Partial 				= "Partial";
	public static final String IsValid 							= "IsValid";
	public static final String PayingCompanyCodeID 				= "PayingCompanyCodeID";
	public static final String SenderCompanyCodeID 				= "SenderCompanyCodeID";
	/**
	 * The value is VendorID; the Parameter prefix appears only in the constant's name.
	 */
	public static final String ParameterVendorID 				= "VendorID";
	public static final String ParameterCurrencyID 				= "CurrencyID";
	public static final String PaymentMethodID 					= "PaymentMethodID";
	public static final String HouseBankID 						= "HouseBankID";
	public static final String HouseAccountID 					= "HouseAccountID";
	public static final String BusinessAreaID 					= "BusinessAreaID";
	public static final String ProfitCenterID 					= "ProfitCenterID";
	public static final String SegmentID 						= "SegmentID";
	public static final String PaymentMethodSupplementID 		= "PaymentMethodSupplementID";
	public static final String VoucherDtlID 					= "VoucherDtlID";
	public static final String DueDate 							= "DueDate";
	
	/**
	 * The leading underscore is part of each key. _canEnable and _canEnable1 differ only in the
	 * trailing digit.
	 */
	public static final String _canEnable 						= "_canEnable";
	public static final String _canEnable1 						= "_canEnable1";
	public static final String _shouldCheck 					= "_shouldCheck";
	
	/**
	 * 初始化明细表字段
	 */
	public static final List<String> fieldKeys_IFCE = Arrays.asList(new String[] {
			"PostingKeyID",
			"NewCompanyCodeID",
			"GLAccountID",//总账科目
			"TransactionTypeID",
			"AssetValueDate",
			"SpecialGLID",//特殊总账标识
			"Money",
			"DebitMoney", "CreditMoney",
			"FirstLocalCurrencyMoney","DebitLocalMoney1", "CreditLocalMoney1",
			"TaxBaseMoney",
			"BusinessAreaID",
			"PartnerBusinessAreaID",
			"CostCenterID",
			"OrderCategory","OrderID",
			"CostObjectID",
			"WBSElementID",
			"NetworkID",
			"ActivityID",
			"SalesOrderID",
			"SalesOrderDtlOID",
			"SalesOrderPlanDtlOID",
			"FunctionalAreaID",
			"PartnerFunctionalAreaID",
			"CreditControlAreaID",
			"HouseAccountID",//银行账号
			"IsOpenItemManagement",
			"BaseLineDate",
			"HouseBankID",//开户行
			"FixedPaymentTerms","DiscountDay1","DiscountPercentage1",
			"DiscountDay2", "DiscountPercentage2","NetPaymentDays","DiscountBase","LocalDiscountBase",
			"DiscountMoney","LocalDiscountMoney","PaymentMethodID","PaymentBlockReasonID",
			"PaymentCurrenrcyID","PaymentMoney","NetMoney"
	});
	
	/**
	 * Holds the same three names that open fieldKeys_CFR. Arrays.asList returns a fixed-size list,
	 * so add or remove throws UnsupportedOperationException.
	 */
	public static final List<String>  fieldKeys_CFE4A = Arrays.asList(new String[] {
			 "CustomerID","VendorID","AssetID"
	});
    
	/**
	 * 初始化明细表选项字段
	 */
	public static final List<String> fieldKeys_CFE = Arrays.asList(new String[] {
			"Quantity","ItemText","AssignmentNumber","PartnerProfitCenterID","PartnerSegmentID","PlantID",
			"BaseUnitID","PurchaseOrderID","PurchaseOrderDtlOID","ValueDate","ReasonCodeID","InvoiceListNumber",
			"CashFlowItemID","CashFlowItemID","BillNumber","ContractNumber"
	});
    
	/**
	 * 初始化表头字段
	 */
	public static final List<String> fieldKeys_CFR = Arrays.asList(new String[] {
			"CustomerID","VendorID","AssetID",
			"MaterialID",
			"CostCenterID",
			"ProfitCenterID",
			"SegmentID",
			"FunctionalAreaID"
	});
	
	/**
	 * 初始化从多维分析表取的字段
	 */
	public static final List<String>  fieldKeys_CFR1 = Arrays.asList(new String[] {
			 "ContractNumber","ItemText","TradePartnerID","AssignmentNumber","PartnerProfitCenterID","PartnerSegmentID","PlantID",
			 "Quantity","BaseUnitID","PurchaseOrderID","PurchaseOrderDtlOID","ValueDate","ReasonCodeID","InvoiceListNumber",
			 "CashFlowItemID","CashFlowItemID","BillNumber"
	});

	/**
	 * 模拟凭证
	 */
	public static final String SimulateDocumentMap 			= "SimulateDocumentMap";
	/**
	 * JSON keys under which a form key and a document are stored.
	 */
	public static final String JSONOBJECTKEY_FORMKEY 		= "formKey";
	public static final String JSONOBJECTKEY_DOCUMENT 		= "doc";
	public static final String NewCompanyCode 				= "NewCompanyCode";
	
	public static final String OtherLedger 					= "OtherLedger";
	
	/**
	 * Neither - nor _ is a regex metacharacter, so String.split treats both literally. Split_Value
	 * shares its value with DEFAULTKEY.
	 */
	public static final String Split_FormKey 				= "-";
	public static final String Split_Value 					= "_";
	
	/**
	 * Key of a map, named like PartialClearMoneyMap and SimulateDocumentMap.
	 */
	public static final String DiffMoneyMap = "DiffMoneyMap";
	
	/** 后台任务立即执行 */
	public static final String IMMEDIATELY = "immediately";
	
	/** 后台任务ID的参数名 */
	public static final String TaskID = "TaskID";
	
}
