/*
 * Declares the PM module's parameter keys as string constants. Each constant's value is its own
 * field name, and each carries @ParaDefine recording a value type such as Integer, Long, Varchar,
 * Boolean, Object or SqlString. The class-level @ParaScopeDefine places all of them under the
 * single_PM scope. Code that reads or writes a parameter can refer to the constant instead of
 * retyping the literal, so a mistyped name fails at compile time rather than at run time. The
 * class has no methods and holds no state beyond this annotated constant table.
 */
package com.vellelia.erp.pm.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

@ParaScopeDefine(scope = ParaScope.single_PM)
public class ParaDefines_PM implements IParaDefine {
	
	// 是否保存
	@ParaDefine(type = "Integer")
	public final static String IsSave = "IsSave";
	
	@ParaDefine(type = "Varchar")
	public final static String _CodeGroup = "_CodeGroup";
	
	@ParaDefine(type = "Varchar")
	public final static String settleJson = "settleJson";
	
	/**
	 * CHILD_DEFIND is used exactly as spelled, so callers must pass this exact string to reach the
	 * same parameter.
	 */
	@ParaDefine(type = "Varchar")
	public final static String CHILD_DEFIND = "CHILD_DEFIND";
	//序号
	@ParaDefine(type = "Integer")
	public final static String num = "num";
	//序号
	@ParaDefine(type = "Integer")
	public final static String num1 = "num1";
	
	
	@ParaDefine(type = "Integer")
	public static final String funcID="funcID";
	
	/**
	 * bomExplosion is declared Integer while bomExplosion1 below is declared Long; they are
	 * different strings, so a value stored under one is not seen under the other.
	 */
	@ParaDefine(type="Integer")
	public static final String bomExplosion="bomExplosion";
	
	@ParaDefine(type = "Integer")
	public static final String expandConstrchnType="expandConstrchnType";
	
	@ParaDefine(type="Long")
	public static final String bomExplosion1="bomExplosion1";
	
	@ParaDefine(type = "Integer")
	public static final String delectedObjects="delectedObjects";
	
	@ParaDefine(type = "Integer")
	public static final String equipmentHierarchy="equipmentHierarchy";
	
	@ParaDefine(type = "Integer")
	public static final String equipmentInstalled="equipmentInstalled";
	
	/**
	 * equipmentInstalled1 is a key separate from equipmentInstalled, even though both are declared
	 * Integer.
	 */
	@ParaDefine(type = "Integer")
	public static final String equipmentInstalled1="equipmentInstalled1";
	
	@ParaDefine(type = "Integer")
	public static final String FunctionalLocationHierarchy="FunctionalLocationHierarchy";
	
	/**
	 * 有效起始日期
	 */
	@ParaDefine(type = "Long")
	public final static String ValidFrom = "ValidFrom";
	
	/**
	 * The _AllocationOperationDtlID key right after this one is declared Long, while
	 * AllocationOperationDtlID further down, without the leading underscore, is declared Varchar;
	 * the strings differ, so they are two parameters with two types.
	 */
	@ParaDefine(type = "Varchar")
	public final static String _CallObjectKey = "_CallObjectKey";
	// 参数 _AllocationOperationDtlID
	@ParaDefine(type = "Long")
	public final static String _AllocationOperationDtlID = "_AllocationOperationDtlID";	
	
	@ParaDefine(type = "Integer")
	public final static String _LevelsAbove = "_LevelsAbove";
	
	/**
	 * _IsDisplayDeletions is declared Boolean, whereas flags such as IsSave, _IsBinding and
	 * RptIsEditMode in this table are declared Integer, so the declared type does not follow from
	 * an Is prefix.
	 */
	@ParaDefine(type = "Boolean")
	public final static String _IsDisplayDeletions = "_IsDisplayDeletions";
	
	// 父结构RoutingID列表
	@ParaDefine(type = "Object")
	public final static String _RoutingIDs4ListDisplay = "_RoutingIDs4ListDisplay";
	
	// 参数 CaptionType
	@ParaDefine(type = "Integer")
	public final static String _CaptionType = "_CaptionType";
	
	/**
	 * ReferenceLocationID and SupReferenceLocationID are Long, while ReferenceLocationCode is
	 * Varchar, so the id and the code of a location travel under different keys with different
	 * types.
	 */
	@ParaDefine(type = "Long")
	public final static String ReferenceLocationID = "ReferenceLocationID";
	@ParaDefine(type = "Long")
	public final static String SupReferenceLocationID = "SupReferenceLocationID";
	@ParaDefine(type = "Varchar")
	public final static String ReferenceLocationCode = "ReferenceLocationCode";
	@ParaDefine(type = "Varchar")
	public final static String EditMask = "EditMask";
	@ParaDefine(type = "Varchar")
	public final static String HierLevels = "HierLevels";
	@ParaDefine(type = "Long")
	public final static String StrIndicatoID = "StrIndicatoID";
	@ParaDefine(type = "Long")
	public final static String FunctionalLocationCategoryID = "FunctionalLocationCategoryID";
	
	@ParaDefine(type = "Varchar")
	public final static String PM_TCode = "PM_TCode";
	
	@ParaDefine(type="Long")
	public final static String ReferenceID ="ReferenceID";
	
	/**
	 * PM_SqlPara is the only key in this table declared with type SqlString rather than Varchar.
	 */
	@ParaDefine(type = "SqlString")
	public final static String PM_SqlPara = "PM_SqlPara";
	
	/**
	 * 生产订单创建预处理参数
	 */
	@ParaDefine(type = "Object")
	public static final String _JSONStrDocPara = "_JSONStrDocPara";
	
	/**
	 * 是否是独立确认
	 */
	@ParaDefine(type = "Object")
	public static final String _IndividualConfirm = "_IndividualConfirm";
	
	
	/**
     * 是否是申请单关联
     */
	@ParaDefine(type = "Integer")
    public static final String _IsBinding = "_IsBinding";

	/**
	 * 是否编辑模式
	 */
	@ParaDefine(type = "Integer")
	public static final String RptIsEditMode ="RptIsEditMode";	
	/**
	 * 接受costList关键字
	 */
	@ParaDefine(type = "Varchar")
	public static final String MultiStructViewerData ="MultiStructViewerData";	
	/**
	 * 是否用于表BOM或使用项目BOM列表
	 */
	@ParaDefine(type = "Boolean")
	public static final String _IsUsageList ="_IsUsageList";
	

	@ParaDefine(type = "Varchar")
	public static final String detailPara="detailPara";
	/**
	 * 功能位置编号
	 */
	@ParaDefine(type = "Varchar")
	public static final String FunctionalLocationCode="FunctionalLocationCode";
	
	/**
	 * 上级功能位置ID
	 */
	@ParaDefine(type = "Long")
	public static final String SupFunctionalLocationID="SupFunctionalLocationID";
	/**
	 * 参考设备类别ID
	 */
	@ParaDefine(type = "Long")
	public static final String NewEquipmentCategory="NewEquipmentCategory";
	
	/**
	 * 接收的DocumnetCache_InspectionLot的key
	 */
	@ParaDefine(type = "Varchar")
	public static final String DocCache_InspectionLot="DocCache_InspectionLot";
	
	/**
	 * processNo, declared Varchar, and ProcessNum at the end of the class, declared Integer, are
	 * distinct constants with different declared types.
	 */
	@ParaDefine(type = "Varchar")
	public static final String processNo="processNo";//process number
	/**
	 * 是否存在安装的列表
	 */
	@ParaDefine(type = "Boolean")
	public static final String _IsInstall ="_IsInstall";	
	
	/**
	 * 记录用户的点击事件
	 * Retrofit,Allocation,ReferenceLocation
	 */
	@ParaDefine(type = "Varchar")
	public static final String ClickEventType ="ClickEventType";	
	
	/**
	 * 记录分配操作细节id
	 */
	@ParaDefine(type = "Varchar")
	public static final String AllocationOperationDtlID ="AllocationOperationDtlID";	
	
	/**
	 *  _IsStopPushMsg -- 停止推动消息
	 */
	@ParaDefine(type = "Boolean")
	public final static String _IsStopPushMsg = "_IsStopPushMsg";
    //短信专用流程号
	@ParaDefine(type = "Integer")
	public final static String ProcessNum = "ProcessNum";
	
		
}
