/*
 * Declares the cost-control parameter keys as public string constants. Each constant carries a
 * @ParaDefine type label (Varchar, Long, Boolean, Integer, Numeric, Object or SqlString), and the
 * class-level @ParaScopeDefine ties the whole set to ParaScope.single_CO. Every constant's value
 * is identical to its field name, so code that passes the constant and code that passes the
 * literal string reach the same key. The class holds only these constants and declares no methods
 * of its own. Changing a string value, rather than a field name, breaks any caller that still uses
 * the old literal.
 */
package com.vellelia.erp.co.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

/**
 * 成本控制 参数定义类
 */
@ParaScopeDefine(scope = ParaScope.single_CO)
public class ParaDefines_CO  implements IParaDefine {
	
	//成本要素类别1标题  CostCompCategory1Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption1 = "CostCompCaption1";
	//成本要素类别2标题  CostCompCategory2Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption2 = "CostCompCaption2";
	//成本要素类别3标题  CostCompCategory3Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption3 = "CostCompCaption3";
	//成本要素类别4标题  CostCompCategory4Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption4 = "CostCompCaption4";
	//成本要素类别5标题  CostCompCategory5Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption5 = "CostCompCaption5";
	//成本要素类别6标题  CostCompCategory6Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption6 = "CostCompCaption6";
	//成本要素类别7标题  CostCompCategory7Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption7 = "CostCompCaption7";
	//成本要素类别8标题  CostCompCategory8Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption8 = "CostCompCaption8";
	//成本要素类别9标题  CostCompCategory9Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption9 = "CostCompCaption9";
	//成本要素类别10标题  CostCompCategory10Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption10 = "CostCompCaption10";
	//成本要素类别11标题  CostCompCategory11Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption11 = "CostCompCaption11";
	//成本要素类别12标题  CostCompCategory12Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption12 = "CostCompCaption12";
	//成本要素类别13标题  CostCompCategory13Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption13 = "CostCompCaption13";
	//成本要素类别14标题  CostCompCategory14Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption14 = "CostCompCaption14";
	//成本要素类别15标题  CostCompCategory15Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption15 = "CostCompCaption15";
	//成本要素类别16标题  CostCompCategory16Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption16 = "CostCompCaption16";
	//成本要素类别17标题  CostCompCategory17Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption17 = "CostCompCaption17";
	//成本要素类别18标题  CostCompCategory18Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption18 = "CostCompCaption18";
	//成本要素类别19标题  CostCompCategory19Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption19 = "CostCompCaption19";
	//成本要素类别20标题  CostCompCategory20Caption
	@ParaDefine(type = "Varchar")
	public static final String CostCompCaption20 = "CostCompCaption20";
	//从物料类型
	@ParaDefine(type = "Long")
	public static final String FromMaterialTypeID = "FromMaterialTypeID";
	//到物料类型
	@ParaDefine(type = "Long")
	public static final String ToMaterialTypeID = "ToMaterialTypeID";
	//从计价范围类型 
	@ParaDefine(type = "Long")
	public static final String FromValuationTypeID = "FromValuationTypeID";
	//到计价范围类型
	@ParaDefine(type = "Long")
	public static final String ToValuationTypeID = "ToValuationTypeID";
	//从物料评估类
	@ParaDefine(type = "Long")
	public static final String FromValuationClassID = "FromValuationClassID";
	//到物料评估类
	@ParaDefine(type = "Long")
	public static final String ToValuationClassID = "ToValuationClassID";
	//从物料组
	@ParaDefine(type = "Long")
	public static final String FromMaterialGroupID = "FromMaterialGroupID";
	//到物料组
	@ParaDefine(type = "Long")
	public static final String ToMaterialGroupID = "ToMaterialGroupID";
	//从产品组
	@ParaDefine(type = "Long")
	public static final String FromDivisionID = "FromDivisionID";
	//到产品组
	@ParaDefine(type = "Long")
	public static final String ToDivisionID = "ToDivisionID";
	//销售订单
	@ParaDefine(type = "Long")
	public static final String FromSaleOrderID = "FromSaleOrderID";
	//销售订单
	@ParaDefine(type = "Long")
	public static final String ToSaleOrderID = "ToSaleOrderID";
	//销售订单
	@ParaDefine(type = "Long")
	public static final String FromSaleOrderDtlID = "FromSaleOrderDtlID";
	//销售订单
	@ParaDefine(type = "Long")
	public static final String ToSaleOrderDtlID = "ToSaleOrderDtlID";
	//WBS元素
	@ParaDefine(type = "Long")
	public static final String FromWBSID = "FromWBSID";
	//WBS元素
	@ParaDefine(type = "Long")
	public static final String ToWBSID = "ToWBSID";
	// 显示未激活的物料账
	@ParaDefine(type = "Long")
	public static final String IsShowMLNotBusiness = "IsShowMLNotBusiness";
	// 未激活的会计期间价格为零
	@ParaDefine(type = "Long")
	public static final String IsNoShowPeriodPriceZero = "IsNoShowPeriodPriceZero";
	// 未激活的会计期间的V价格
	@ParaDefine(type = "Long")
	public static final String IsNoShowVPrice = "IsNoShowVPrice";
	// 报表查询选择的最大期间
	@ParaDefine(type = "Long")
	public static final String LastPeriodID = "LastPeriodID";
	/**
	 * Declared Boolean, whereas the three Is-prefixed display keys just above are declared Long,
	 * so the type label, not the prefix, tells how the value is typed.
	 */
	@ParaDefine(type = "Boolean")
	public static final String IsGroup = "IsGroup";
	/**
	 * Despite the ID suffix, this key is labelled Varchar, not Long like the single ID keys above.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ProductOrderTypesID = "ProductOrderTypesID";
	/**
	 * The leading underscore is part of the key string, so a lookup must include it; the same
	 * holds for every underscore-prefixed key below.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _ParentFieldKey = "_ParentFieldKey";
	
	/**
	 * 标准成本中心层次结构的ID
	 */
	@ParaDefine(type = "Long")
	public static final String CostCenterStandardHierarchyID = "CostCenterStandardHierarchyID";
	/**
	 * 成本中心组的ID
	 */
	@ParaDefine(type = "Long")
	public static final String CostCensetrGroupID = "CostCensetrGroupID";
	/**
	 * 是否标准的成本中心层次结构
	 */
	@ParaDefine(type = "Boolean")
	public static final String StandardHy = "StandardHy";
	/**
	 * Text-typed companion to the Long group ID keys; a name and an ID are stored under separate
	 * keys.
	 */
	@ParaDefine(type = "Varchar")
	public static final String CostCenterGroupName = "CostCenterGroupName";
	/**
	 * Object-typed, so its label does not fix a scalar type, unlike the Varchar and Long keys.
	 */
	@ParaDefine(type = "Object")
	public static final String LeftCostCenterGroupFilter = "LeftCostCenterGroupFilter";
	/**
	 * A separate key from CostCensetrGroupID above: the strings differ in spelling, so a value
	 * stored under one is not found under the other.
	 */
	@ParaDefine(type = "Long")
	public static final String CostCenterGroupID = "CostCenterGroupID";
	/**
	 * Another Object-typed filter key, spelled with a lowercase "element" that the string keeps
	 * exactly.
	 */
	@ParaDefine(type = "Object")
	public static final String CostelementFilter = "CostelementFilter";
	/**
	 * Long-typed single ID, not part of a From/To pair.
	 */
	@ParaDefine(type = "Long")
	public static final String CostingRunID = "CostingRunID";
	/**
	 * Text-typed; no range or pairing goes with it.
	 */
	@ParaDefine(type = "Varchar")
	public static final String Status = "Status";
	/**
	 * Object-typed like the other Filter keys, except FiscalYearPeriodFilter, which is Varchar.
	 */
	@ParaDefine(type = "Object")
	public static final String MultiTreeFilter = "MultiTreeFilter";
	/**
	 * Varchar label, so the value is typed as text, not as a number.
	 */
	@ParaDefine(type = "Varchar")
	public static final String CostCenterQueryType = "CostCenterQueryType";
	/**
	 * Range start labelled Varchar, unlike the Long From/To ID pairs above; ToCostCenter closes
	 * the range with a text value.
	 */
	@ParaDefine(type = "Varchar")
	public static final String FromCostCenter = "FromCostCenter";
	/**
	 * Range end for FromCostCenter; both ends share the Varchar label.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ToCostCenter = "ToCostCenter";
	//订单类型
	@ParaDefine(type = "Long")
	public static final String OrderTypeID = "OrderTypeID";
	/**
	 * The key string keeps this spelling, so callers must use it as written.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ProductionMaintainceNo = "ProductionMaintainceNo";
	/**
	 * Numeric form of this value; StrActivityTypeID below holds a Varchar form under its own key.
	 */
	@ParaDefine(type = "Long")
	public static final String ActivityTypeID = "ActivityTypeID";
	/**
	 * Text-typed twin of ActivityTypeID; the two keys are independent and neither is filled from
	 * the other here.
	 */
	@ParaDefine(type = "Varchar")
	public static final String StrActivityTypeID = "StrActivityTypeID";
	
	/**
	 * Object-typed; _DtlRptFilter further down is a different key with the SqlString label.
	 */
	@ParaDefine(type = "Object")
	public static final String DtlRptFilter = "DtlRptFilter";
	/**
	 * Long-typed; the key string matches the field name, suffix included.
	 */
	@ParaDefine(type = "Long")
	public static final String HeadMaterialID_NODB4Other = "HeadMaterialID_NODB4Other";
	/**
	 * Long-typed single ID.
	 */
	@ParaDefine(type = "Long")
	public static final String RoutingID = "RoutingID";
	/**
	 * Long-typed single ID.
	 */
	@ParaDefine(type = "Long")
	public static final String SubestimateVchID = "SubestimateVchID";
	/**
	 * Varchar label although the value is a code, not a numeric ID.
	 */
	@ParaDefine(type = "Varchar")
	public static final String SplitStruItemCode = "SplitStruItemCode";
	/**
	 * Integer label, not Long.
	 */
	@ParaDefine(type = "Integer")
	public static final String MtlStrategy = "MtlStrategy";
	/**
	 * Labelled Varchar, while the singular CostCenterID below is Long, so the two are typed
	 * differently.
	 */
	@ParaDefine(type = "Varchar")
	public static final String MultiCostCenterID = "MultiCostCenterID";
	/**
	 * Is-prefixed but labelled Varchar, not Boolean.
	 */
	@ParaDefine(type = "Varchar")
	public static final String IsCostCenter = "IsCostCenter";
	/**
	 * Long counterpart to the Varchar MultiCostCenterID above.
	 */
	@ParaDefine(type = "Long")
	public static final String CostCenterID = "CostCenterID";
	/**
	 * An all-lowercase key; the string matches the field name exactly, including case.
	 */
	@ParaDefine(type = "Varchar")
	public static final String valuelevel = "valuelevel";
	/**
	 * Lowercase like valuelevel; both are Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public static final String valueunit = "valueunit";
	/**
	 * Varchar, spelled as written in the string.
	 */
	@ParaDefine(type = "Varchar")
	public static final String mtlUpdateStructureCategorys = "mtlUpdateStructureCategorys";
	/**
	 * Integer label.
	 */
	@ParaDefine(type = "Integer")
	public static final String ColumnMaxIndex = "ColumnMaxIndex";
	/**
	 * The only key ending in Filter that is labelled Varchar instead of Object.
	 */
	@ParaDefine(type = "Varchar")
	public static final String FiscalYearPeriodFilter = "FiscalYearPeriodFilter";
	/**
	 * Object-typed filter key.
	 */
	@ParaDefine(type = "Object")
	public static final String MaintenanceOrderIDFilter = "MaintenanceOrderIDFilter";
	/**
	 * Object-typed filter key.
	 */
	@ParaDefine(type = "Object")
	public static final String MaterialFilter = "MaterialFilter";
	/**
	 * Object-typed; DtlFilter below is its separate detail-level key.
	 */
	@ParaDefine(type = "Object")
	public static final String HeadFilter = "HeadFilter";
	/**
	 * Object-typed, stored apart from HeadFilter.
	 */
	@ParaDefine(type = "Object")
	public static final String DtlFilter = "DtlFilter";
	/**
	 * Start of a Long From/To pair; _OrderIDFrom further down is a different key.
	 */
	@ParaDefine(type = "Long")
	public static final String FromOrderID = "FromOrderID";
	/**
	 * End of the pair opened by FromOrderID.
	 */
	@ParaDefine(type = "Long")
	public static final String ToOrderID = "ToOrderID";
	/**
	 * Varchar title key; the numeric ItemFiscalYear below is a separate Integer key.
	 */
	@ParaDefine(type = "Varchar")
	public static final String FiscalYearTitle = "FiscalYearTitle";
	/**
	 * Varchar title key; ItemFiscalPeriod below holds the Integer form.
	 */
	@ParaDefine(type = "Varchar")
	public static final String FiscalPeriodTitle = "FiscalPeriodTitle";
	/**
	 * Varchar, like Status above.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ProductOrderStatus = "ProductOrderStatus";
	/**
	 * Object-typed; distinct from LeftCostCenterGroupFilter above.
	 */
	@ParaDefine(type = "Object")
	public static final String CostCenterGroupFilter = "CostCenterGroupFilter";
	/**
	 * 参数IsActived，是否激活
	 */
	@ParaDefine(type = "Varchar")
	public static final String IsActived = "IsActived";
	/**
	 * The only key in the class labelled Numeric.
	 */
	@ParaDefine(type = "Numeric")
	public static final String DecimalNumbs = "DecimalNumbs";
	/**
	 * Is-prefixed but labelled Integer, not Boolean.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsNotOptimization = "IsNotOptimization";
	/**
	 * Long From/To pair like the other From/To ID keys.
	 */
	@ParaDefine(type = "Long")
	public static final String FromProductOrderTypeID = "FromProductOrderTypeID";
	/**
	 * End of the pair opened by FromProductOrderTypeID.
	 */
	@ParaDefine(type = "Long")
	public static final String ToProductOrderTypeID = "ToProductOrderTypeID";
	
	//汇总或明细
	@ParaDefine(type = "Boolean")
	public static final String IsCollect = "IsCollect";
	/**
	 * Underscore-prefixed Varchar caption key; _DetailHeadCaption below is separate.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _HeadCaption = "_HeadCaption";
	/**
	 * Long ID, paired by name with the Integer IsUseProfitCenterGroupID key that follows.
	 */
	@ParaDefine(type = "Long")
	public static final String ProfitCenterGroupID = "ProfitCenterGroupID";
	/**
	 * Integer label, not Boolean.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsUseProfitCenterGroupID = "IsUseProfitCenterGroupID";
	/**
	 * Integer label, as with IsUseProfitCenterGroupID.
	 */
	@ParaDefine(type = "Integer")
	public static final String IsUseProfitCenterID = "IsUseProfitCenterID";
	/**
	 * Long ID key paired with IsUseProfitCenterID.
	 */
	@ParaDefine(type = "Long")
	public static final String ProfitCenterID = "ProfitCenterID";
	/**
	 * Separate key from _HeadCaption; both Varchar.
	 */
	@ParaDefine(type = "Varchar")
	public static final String _DetailHeadCaption = "_DetailHeadCaption";
	/**
	 * Varchar label.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ErrorInfo = "ErrorInfo";
	/**
	 * Integer, while FiscalYearTitle above is Varchar.
	 */
	@ParaDefine(type = "Integer")
	public static final String ItemFiscalYear = "ItemFiscalYear";
	/**
	 * Integer, while FiscalPeriodTitle above is Varchar.
	 */
	@ParaDefine(type = "Integer")
	public static final String ItemFiscalPeriod = "ItemFiscalPeriod";
	/**
	 * Underscore-prefixed Long key, distinct from any key without the underscore.
	 */
	@ParaDefine(type = "Long")
	public static final String _ControllingAreaID = "_ControllingAreaID";
	/**
	 * Underscore-prefixed Long key.
	 */
	@ParaDefine(type = "Long")
	public static final String _VersionID = "_VersionID";
	/**
	 * Distinct from FromOrderID above although both are Long.
	 */
	@ParaDefine(type = "Long")
	public static final String _OrderIDFrom = "_OrderIDFrom";
	/**
	 * Labelled Long, not a date type.
	 */
	@ParaDefine(type = "Long")
	public static final String OverDate = "OverDate";
	/**
	 * The only key labelled SqlString; DtlRptFilter without the underscore is Object.
	 */
	@ParaDefine(type = "SqlString")
	public static final String _DtlRptFilter = "_DtlRptFilter";
	/**
	 * Varchar label.
	 */
	@ParaDefine(type = "Varchar")
	public static final String Pattern = "Pattern";
	/**
	 * Key string keeps this spelling, so lookups must match it exactly.
	 */
	@ParaDefine(type = "Varchar")
	public static final String ShowModalPattrn = "ShowModalPattrn";
	/**
	 * Boolean label.
	 */
	@ParaDefine(type = "Boolean")
	public static final String IsCodeChange = "IsCodeChange";
	
	/**
	 * 间接费用分配结果参数
	 */
	@ParaDefine(type = "Long")
	public static final String CostAllocationRstID = "CostAllocationRstID";
	/**
	 * Boolean label, like IsGroup and IsCodeChange.
	 */
	@ParaDefine(type = "Boolean")
	public static final String IsEnable = "IsEnable";
	/**
	 * Long-typed single ID, the last key in the set.
	 */
	@ParaDefine(type = "Long")
	public static final String QueryPlantID = "QueryPlantID";
}
