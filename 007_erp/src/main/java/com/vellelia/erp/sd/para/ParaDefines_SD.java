/*
 * Declares the sales-and-distribution parameter keys under the single_SD scope. Every constant
 * holds a string equal to its own name. Its ParaDefine annotation records the declared value type,
 * which is one of Varchar, Object, Boolean, Numeric, Integer or Long.
 */
package com.vellelia.erp.sd.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_SD)
public class ParaDefines_SD implements IParaDefine
{
	/**
	 * Of these keys, CreateType alone is declared Object; the rest are Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public static final String TypeEntityKey = "TypeEntityKey";
	@ParaDefine(type = "Varchar")
	public static final String BillingDefineInfo = "BillingDefineInfo";   
	@ParaDefine(type = "Object")
	public static final String CreateType = "CreateType";
	@ParaDefine(type = "Varchar")
	public static final String SDDocumentCategory = "SDDocumentCategory";
	@ParaDefine(type = "Varchar")
	public static final String DefineType = "DefineType";
	/**
	 * Underscore-prefixed keys are declared the same way as the others, and this class gives the
	 * prefix no special handling.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _CreditAction = "_CreditAction";
	@ParaDefine(type = "Varchar")
	public static final String _CopyControlSrcType = "_CopyControlSrcType";
	@ParaDefine(type = "Varchar")
	public static final String _CopyControlTgtType = "_CopyControlTgtType";
	@ParaDefine(type = "Varchar")
	public static final String _DeliveryTypeDef = "_DeliveryTypeDef";
	@ParaDefine(type = "Varchar")
	public static final String _ItemCategoriesDef = "_ItemCategoriesDef";
	@ParaDefine(type = "Varchar")
	public static final String SqlString = "SqlString";
	/**
	 * _ChangeCharacteristic is the first Boolean key; the two Create...Info keys after it are
	 * Varchar.
	 */
	@ParaDefine(type = "Boolean")
	public static final String _ChangeCharacteristic = "_ChangeCharacteristic";
	@ParaDefine(type = "Varchar")
	public static final String CreateOutboundDeliveryInfo = "CreateOutboundDeliveryInfo";
	@ParaDefine(type = "Varchar")
	public static final String CreateSalesInvoiceInfo = "CreateSalesInvoiceInfo";
	
	/**
	 * _FillVCResult_Ing differs only in letter case from _fillVCResult_ing at the end of the
	 * class. The two are separate strings, declared Varchar and Boolean respectively.
	 */
	@ParaDefine(type="Varchar")
	public static final String _FillVCResult_Ing = "_FillVCResult_Ing";
	
	/**
	 * The pack-material and load-limit figures are declared Numeric rather than Integer or Long.
	 */
	@ParaDefine(type="Numeric")
	public static final String UIPackMaterialWeight = "UIPackMaterialWeight";
	@ParaDefine(type="Numeric")
	public static final String UIAllowedLoadVolume = "UIAllowedLoadVolume";
	@ParaDefine(type="Numeric")
	public static final String UIExceedTotalVolume = "UIExceedTotalVolume";
	@ParaDefine(type="Numeric")
	public static final String UIAllowedLoadWeight = "UIAllowedLoadWeight";
	@ParaDefine(type="Numeric")
	public static final String UIExceedTotalWeight = "UIExceedTotalWeight";
	/**
	 * IsATPEdit is an Integer flag, while the checking-rule and ATP bill keys below are declared
	 * Long.
	 */
	@ParaDefine(type="Integer")
	public static final String IsATPEdit = "IsATPEdit";
	@ParaDefine(type="Long")
	public static final String CheckingRuleID = "CheckingRuleID";
	@ParaDefine(type="Long")
	public static final String ATPBillDtlID = "ATPBillDtlID";
	@ParaDefine(type="Long")
	public static final String ATPBillID = "ATPBillID";
	@ParaDefine(type="Long")
	public static final String _ParentSaleOrderID = "_ParentSaleOrderID";
	
	/**
	 * Total handling-unit weight and second volume, both declared Numeric.
	 */
	@ParaDefine(type="Numeric")
	public static final String UIHUTotalWeight = "UIHUTotalWeight";
	@ParaDefine(type="Numeric")
	public static final String UITotalVolume2 = "UITotalVolume2";
	
	@ParaDefine(type="Varchar")
	public static final String _PackInstractionID = "_PackInstractionID";
	
	@ParaDefine(type="Long")
	public static final String _ProcessMaterialID = "_ProcessMaterialID"; 		// 费用物料
	
	@ParaDefine(type="Long")
	public static final String _BillingTypeID = "_BillingTypeID"; 				// 开票类型ID
	
	@ParaDefine(type = "Long")
	public static final String _ParentBillID = "_ParentBillID";					// 父单据ID

	/**
	 * Declared Object, unlike the single-ID keys, which are declared Long.
	 */
	@ParaDefine(type = "Object")
	public static final String SelectBillIDs = "SelectBillIDs";					// 选择的单据ID集合
	@ParaDefine(type = "Object")
	public static final String SelectBillDtlIDs = "SelectBillDtlIDs";			// 选择的行ID集合
	
	@ParaDefine(type = "Long")
	public static final String _ReasonForRejectionID = "_ReasonForRejectionID";	// 拒绝原因ID
	
	@ParaDefine(type = "Long")
	public static final String _CustomerID = "_CustomerID";					// 客户ID
	@ParaDefine(type = "Long")
	public static final String _CreditControlAreaID = "_CreditControlAreaID";					// 信用控制范围
	@ParaDefine(type = "Varchar")
	public static final String _StatisticalDimension_Cond = "_StatisticalDimension_Cond";	// 统计维度条件
	/**
	 * The three ATP result keys are declared Object and differ only by their trailing digit.
	 */
	@ParaDefine(type = "Object")
	public static final String ATP_RESULT1 = "ATP_RESULT1";
	@ParaDefine(type = "Object")
	public static final String ATP_RESULT2 = "ATP_RESULT2";
	@ParaDefine(type = "Object")
	public static final String ATP_RESULT3 = "ATP_RESULT3";
	/**
	 * SelectionDate is declared Long, not as a date type; _Cond_DeliveryCreationToDate and
	 * _SchedulelineDate below are declared the same way.
	 */
	@ParaDefine(type = "Long")
	public static final String SelectionDate = "SelectionDate";
	@ParaDefine(type = "Varchar")
	public static final String warnMsg = "warnMsg";
	@ParaDefine(type = "Long")
	public static final String _UpdateOID = "_UpdateOID";			//标识单据OID
	
	@ParaDefine(type = "Varchar")
	public static final String PARA_UPDATE_FLAG = "PARA_UPDATE_FLAG";		// 标识方法为变更单据所调用
	
	@ParaDefine(type = "Varchar")
	public static final String NeedGetDefaultValue = "NeedGetDefaultValue"; //标识方法需获取默认值

	@ParaDefine(type = "Varchar")
	public static final String MATERIALBILLDTLID = "MATERIALBILLDTLID";
    
	/**
	 * _billDtlID is declared Integer, whereas most ID keys here are declared Long.
	 */
	@ParaDefine(type = "Integer")
	public static final String _billDtlID = "_billDtlID";
	
	@ParaDefine(type = "Boolean")
	public static final String _FillBOMData = "_FillBOMData";		//标识是否填充BOM数据
	
	
	/**
	 * RowCount is an Integer key, as are SourceIndex, OperateType and VATInvoiceType below.
	 */
	@ParaDefine(type = "Integer")
	public static final String RowCount = "RowCount"; //记录行数
	
	@ParaDefine(type="Numeric")
	public static final String UIPackMaterialVolume = "UIPackMaterialVolume";
	
	@ParaDefine(type="Object")
	public static final String InboundDelivery = "InboundDelivery";
	
	@ParaDefine(type="Varchar")
	public static final String MessageText = "MessageText";
	
	/**
	 * IsSaveBill, IsReversedInvisible and IsATPEdit are Integer flags, while _FillBOMData,
	 * _CreateSaleOrder and _UpdateFlag are Boolean.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsSaveBill = "IsSaveBill";//标识是否保存单据
	
	/**
	 * The blank line between this annotation and its field has no effect; the annotation still
	 * applies to _Cond_DeliveryCreationToDate.
	 */
	@ParaDefine(type = "Long")
	
	public static final String _Cond_DeliveryCreationToDate = "_Cond_DeliveryCreationToDate";
	
	@ParaDefine(type="Long")
	public static final String _SchedulelineDate = "_SchedulelineDate";
	
	@ParaDefine(type="Integer")
	public static final String IsReversedInvisible = "IsReversedInvisible";//不显示冲销行
	
	/**
	 * CustomMergeCode and MergeCode below are separate Varchar keys.
	 */
	@ParaDefine(type = "Varchar")
	public static final String CustomMergeCode = "CustomMergeCode";
	
	@ParaDefine(type="Integer")
	public static final String SourceIndex = "SourceIndex";
	
	/**
	 * EntryMoney and Money are both Numeric keys with distinct names.
	 */
	@ParaDefine(type="Numeric")
	public static final String EntryMoney = "EntryMoney";

	@ParaDefine(type = "Integer")
	public static final String OperateType = "OperateType";
	
	@ParaDefine(type = "Integer")
	public static final String VATInvoiceType = "VATInvoiceType";
	
	@ParaDefine(type = "Numeric")
	public static final String Money = "Money";
	
	@ParaDefine(type = "Varchar")
	public static final String MergeCode = "MergeCode";
	
	@ParaDefine(type = "Boolean")
	public static final String _CreateSaleOrder = "_CreateSaleOrder";			//用于标识创建销售订单
	
	/**
	 * _UpdateFlag is a Boolean key, distinct from the Varchar PARA_UPDATE_FLAG above.
	 */
	@ParaDefine(type = "Boolean")
	public static final String _UpdateFlag = "_UpdateFlag";			//用于标识需要更新Document标识
	/**
	 * Its string is not equal to that of _FillVCResult_Ing, because String equality is
	 * case-sensitive.
	 */
	@ParaDefine(type = "Boolean")
	public static final String _fillVCResult_ing = "_fillVCResult_ing";
}
