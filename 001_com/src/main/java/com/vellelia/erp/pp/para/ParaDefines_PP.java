/*
 * Declares the keys of one scope's named parameters as a class of public static final String
 * constants, each paired by a @ParaDefine annotation with a type name such as Varchar, Integer,
 * Long, Numeric, Boolean, Object or SqlString. The class has no methods and no instance state, so
 * all it offers is the constants and the annotations on them. Each constant's string is the same
 * text as its field name. For example, a caller that writes ParaDefines_PP.SaveResult passes the
 * key "SaveResult", and the annotation on that field records its value type as Boolean. The fields
 * are compile-time constants, so Java copies their text into each class that uses them, and a
 * changed value reaches those classes only after they are recompiled.
 */
package com.vellelia.erp.pp.para;

import com.vellelia.erp.para.IParaDefine;
import com.vellelia.erp.para.ParaDefine;
import com.vellelia.erp.para.ParaScope;
import com.vellelia.erp.para.ParaScopeDefine;

/**
 * The scope annotation puts every key below in ParaScope.single_PP, and the class implements
 * IParaDefine while adding nothing to it beyond its fields. The type names are plain string
 * literals, so the compiler does not check their spelling. Keys differ only by their text, so
 * entries that look alike are still separate. IsReadMasterData and _IsReadMasterData are two keys,
 * and so are IsPhaseIndicator and ProductionIsPhaseIndicator. Codes that share a description are
 * also distinct keys: BA and AR are both described as production order receipt, U1 and BP as
 * purchase order, and _SafetyStock and SH as safety stock. When a key is added, its string is kept
 * equal to its field name, as it is for every existing entry.
 */
@ParaScopeDefine(scope = ParaScope.single_PP)
public class ParaDefines_PP implements IParaDefine {

    /**
     * @Description 定义建立模式参数
     */
    @ParaDefine(type = "Varchar")
    public final static String UseModel = "UseModel";

    /**
     * @Description 定义"是否复制标准BOM"参数
     */
    @ParaDefine(type = "Integer")
    public final static String BOMCopy = "BOMCopy";

    /**
     * @Description 定义"物料编号"参数
     */
    @ParaDefine(type = "Varchar")
    public final static String MaterialNo = "MaterialNo";

    /**
     * @Description 定义"BillID"参数
     */
    @ParaDefine(type = "Long")
    public final static String BOMBillID = "BOMBillID";

    /**
     * @Description 定义{物料主数据参数}的工序构成
     */
    @ParaDefine(type = "Integer")
    public final static String TechnicalType = "TechnicalType";

    /**
     * @Description 定义{物料主数据参数}的替代组
     */
    @ParaDefine(type = "Varchar")
    public final static String SubstituteProjectGroup = "SubstituteProjectGroup";
    /**
     * @Description 定义{计划视图参数}的优先级
     */
    @ParaDefine(type = "Integer")
    public final static String Priority = "Priority";
    /**
     * @Description 定义{计划视图参数}的策略组
     */
    @ParaDefine(type = "Integer")
    public final static String Strategy = "Strategy";
    /**
     * @Description 定义{计划视图参数}的变比例
     */
    @ParaDefine(type = "Integer")
    public final static String EnablePercent = "EnablePercent";
    /**
     * @Description 定义{显示逻辑选中}参数
     */
    @ParaDefine(type = "Integer")
    public final static String Logo = "Logo";
    /**
     * @Description {关闭按钮参数}
     */
    @ParaDefine(type = "Boolean")
    public final static String close = "close";
    /**
     * @Description 定义销售订单行 SaleOrderLine_ID参数
     */
    @ParaDefine(type = "Long")
    public final static String SaleOrderItemID = "SaleOrderItemID";

    /**
     * @Description 定义销售订单行 SaleOrder_ID参数
     */
    @ParaDefine(type = "Long")
    public final static String SaleOrderBillID = "SaleOrderBillID";

    /**
     * @Description 定义单据 Key 参数
     */
    @ParaDefine(type = "Varchar")
    public final static String BillKey = "BillKey";

    /**
     * @Description 定义操作人参数
     */
    @ParaDefine(type = "Varchar")
    public final static String BillOperator = "BillOperator";
    /**
     * @Description 定义保存结果参数
     */
    @ParaDefine(type = "Boolean")
    public final static String SaveResult = "SaveResult";

    /**
     * @Description 定义校验结果参数
     */
    @ParaDefine(type = "Integer")
    public final static String CheckResult = "CheckResult";
    /**
     * No description comes with this key. The code shows only that its text is "Category" and that
     * its value is declared as Varchar, so its meaning is fixed by the code that writes and reads
     * this key.
     */
    @ParaDefine(type = "Varchar")
    public final static String Category = "Category";
    /**
     * The key keeps its underscore and mixed case exactly as "New_Type", and its value is declared
     * as Varchar. Like the entry above it, it has no description, and nothing in this class links
     * it to the Category key or to any other key.
     */
    @ParaDefine(type = "Varchar")
    public final static String New_Type = "New_Type";
    /**
     * The key "ret" is all lowercase and its value is declared as Integer. Other Integer result
     * keys in this class, namely CheckResult, _ResultValue, ResultCode, ProcessSelectResult and
     * OrderSelectResult, are separate keys, so a value stored under one of them is not visible
     * under "ret".
     */
    @ParaDefine(type = "Integer")
    public final static String ret = "ret";
    /**
     * @Description 定义订单业务操作时间参数
     */
    @ParaDefine(type = "Long")
    public final static String OrderOperatorDate = "OrderOperatorDate";
    /**
     * @Description 定义数据选择结果参数
     */
    @ParaDefine(type = "Integer")
    public final static String ProcessSelectResult = "ProcessSelectResult";

    /**
     * @Description 工艺编码
     */
    @ParaDefine(type = "Varchar")
    public final static String ProductionProcessNo = "ProductionProcessNo";
    /**
     * @Description 相位指示符
     */
    @ParaDefine(type = "Integer")
    public final static String ProductionIsPhaseIndicator = "ProductionIsPhaseIndicator";
    /**
     * @Description 上级工艺编码
     */
    @ParaDefine(type = "Varchar")
    public final static String ProductionSuperiorProcessNo = "ProductionSuperiorProcessNo";
    /**
     * @Description 是否生成工艺路线
     */
    @ParaDefine(type = "Integer")
    public final static String _NewRoute = "_NewRoute";
    /**
     * @Description 是否生成bom
     */
    @ParaDefine(type = "Integer")
    public final static String _NewBOM = "_NewBOM";
    /**
     * @Description 离散工艺流程子表[处理数量类型]
     */
    @ParaDefine(type = "Integer")
    public final static String _processQuantity = "_processQuantity";
    /**
     * @Description 工艺路线
     * 0：工艺标准路线
     * 1：工艺BOM路线
     */
    @ParaDefine(type = "Integer")
    public final static String Rout = "Rout";
    /**
     * @Description bom是否有版本ID
     */
    @ParaDefine(type = "Integer")
    public final static String _IsHasVersionID = "_IsHasVersionID";
    /**
     * @Description 上层是否变更
     */
    @ParaDefine(type = "Integer")
    public final static String IsChangePart_Parent = "IsChangePart_Parent";
    /**
     * @Description 上层生产订单类型ID
     */
    @ParaDefine(type = "Long")
    public final static String ProductOrderTypeID_Parent = "ProductOrderTypeID_Parent";
    /**
     * @Description 查询结果集合大小
     */
    @ParaDefine(type = "Integer")
    public final static String ProductionVersionSize = "ProductionVersionSize";
    /**
     * @Description 选中的生产版本ID
     */
    @ParaDefine(type = "Long")
    public final static String SelectProductionVersionID = "SelectProductionVersionID";
    /**
     * @Description 订单开始日期
     */
    @ParaDefine(type = "Long")
    public final static String _StartDate = "_StartDate";
    /**
     * @Description 订单工厂
     */
    @ParaDefine(type = "Long")
    public final static String ProductPlantID = "ProductPlantID";
    /**
     * @Description 订单BillNo
     */
    @ParaDefine(type = "Varchar")
    public final static String ProductDocumentNumber = "ProductDocumentNumber";
    /**
     * @Description 特征值赋值结果
     */
    @ParaDefine(type = "Boolean")
    public final static String _InputCharacteristicID = "_InputCharacteristicID";
    /**
     * @Description 工厂
     */
    @ParaDefine(type = "Long")
    public final static String Head_PlantID = "Head_PlantID";
    /**
     * @Description 能力类别
     */
    @ParaDefine(type = "Long")
    public final static String Head_CapacityCategoriesID = "Head_CapacityCategoriesID";
    /**
     * @Description 处理结果
     */
    @ParaDefine(type = "Integer")
    public final static String _ResultValue = "_ResultValue";
    /**
     * @Description 主工厂
     */
    @ParaDefine(type = "Long")
    public final static String _MainPlantID = "_MainPlantID";
    /**
     * @Description 主物料编码
     */
    @ParaDefine(type = "Long")
    public final static String _MainMaterialID = "_MainMaterialID";
    /**
     * @Description 选择物料BOM
     */
    @ParaDefine(type = "Integer")
    public final static String _MainSelectBOM = "_MainSelectBOM";
    /**
     * @Description 物料基本组件表需求数量
     */
    @ParaDefine(type = "Numeric")
    public final static String _MainDemandQuantity = "_MainDemandQuantity";
    /**
     * @Description 主BOM用途
     */
    @ParaDefine(type = "Long")
    public final static String _MainBOMUsageID = "_MainBOMUsageID";
    /**
     * @Description 主用途应用
     */
    @ParaDefine(type = "Long")
    public final static String _MainApplicationID = "_MainApplicationID";
    /**
     * @Description 主有效起始日期
     */
    @ParaDefine(type = "Long")
    public final static String _MainValidDateBegin = "_MainValidDateBegin";
    /**
     * @Description 显示的工厂
     */
    @ParaDefine(type = "Long")
    public final static String _ExtraPlantID = "_ExtraPlantID";
    /**
     * @Description 显示的编码
     */
    @ParaDefine(type = "Long")
    public final static String _ExtraMaterialID = "_ExtraMaterialID";
    /**
     * @Description 已选择的BOM
     */
    @ParaDefine(type = "Integer")
    public final static String _ExtraSelectBOM = "_ExtraSelectBOM";
    /**
     * @Description 需求数量
     */
    @ParaDefine(type = "Numeric")
    public final static String _ExtraDemandQuantity = "_ExtraDemandQuantity";
    /**
     * @Description 用途
     */
    @ParaDefine(type = "Long")
    public final static String _ExtraBOMUsageID = "_ExtraBOMUsageID";
    /**
     * @Description 应用
     */
    @ParaDefine(type = "Long")
    public final static String _ExtraApplicationID = "_ExtraApplicationID";
    /**
     * @Description 有效起始
     */
    @ParaDefine(type = "Long")
    public final static String _ExtraValidDateBegin = "_ExtraValidDateBegin";
    /**
     * @Description 物料组件传递
     */
    @ParaDefine(type = "Varchar")
    public final static String _MaterialSupplyLogo = "_MaterialSupplyLogo";
    /**
     * @Description BOM对比（单层）
     */
    @ParaDefine(type = "Integer")
    public final static String _SinleCompare = "_SinleCompare";
    /**
     * @Description BOM对比（多层）
     */
    @ParaDefine(type = "Integer")
    public final static String _MultipleCompare = "_MultipleCompare";
    /**
     * @Description BOM展开（单层）
     */
    @ParaDefine(type = "Integer")
    public final static String _ShowLevel = "_ShowLevel";
    /**
     * @Description BOM展开（多层）
     */
    @ParaDefine(type = "Integer")
    public final static String _SelectBOM = "_SelectBOM";
    /**
     * @Description 需求数量
     */
    @ParaDefine(type = "Numeric")
    public final static String _DemandQuantity = "_DemandQuantity";
    /**
     * @Description 用途
     */
    @ParaDefine(type = "Long")
    public final static String _ApplicationID = "_ApplicationID";
    /**
     * @Description 有效起始日期
     */
    @ParaDefine(type = "Long")
    public final static String _ValidDateBegin = "_ValidDateBegin";
    /**
     * @Description 装配类型
     */
    @ParaDefine(type = "Long")
    public final static String _AssemblyTypeID = "_AssemblyTypeID";
    /**
     * @Description 工程设计
     */
    @ParaDefine(type = "Integer")
    public final static String _EngineeringdesignRelevnc = "_EngineeringdesignRelevnc";
    /**
     * @Description 生产
     */
    @ParaDefine(type = "Integer")
    public final static String _ProductionRelevnc = "_ProductionRelevnc";
    /**
     * @Description 工厂维护
     */
    @ParaDefine(type = "Integer")
    public final static String _PlantMaintenanceRelevnc = "_PlantMaintenanceRelevnc";
    /**
     * @Description BOM用途
     */
    @ParaDefine(type = "Long")
    public final static String _BOMUsageID = "_BOMUsageID";
    /**
     * @Description 成品数量
     */
    @ParaDefine(type = "Numeric")
    public final static String _FinishQuantity = "_FinishQuantity";
    /**
     * @Description 有效结束日期
     */
    @ParaDefine(type = "Long")
    public final static String _ValidDateEnd = "_ValidDateEnd";
    /**
     * @Description 层级
     */
    @ParaDefine(type = "Integer")
    public final static String _Levels = "_Levels";
    /**
     * @Description 功能位置
     */
    @ParaDefine(type = "Long")
    public final static String _FunctionalLocationID = "_FunctionalLocationID";
    /**
     * @Description 逻辑设备ID
     */
    @ParaDefine(type = "Long")
    public final static String _EquipmentID = "_EquipmentID";
    /**
     * @Description BOM-Type
     */
    @ParaDefine(type = "Varchar")
    public final static String _BOMType = "_BOMType";
    /**
     * @Description 可选物料需求量
     */
    @ParaDefine(type = "Numeric")
    public final static String _RequireAmount = "_RequireAmount";
    /**
     * @Description 结果代码
     */
    @ParaDefine(type = "Integer")
    public final static String ResultCode = "ResultCode";
    /**
     * @Description 工序号
     */
    @ParaDefine(type = "Varchar")
    public final static String ProcessNo = "ProcessNo";
    /**
     * @Description 工艺路线工序SOID
     */
    @ParaDefine(type = "Long")
    public final static String RoutingProcessID = "RoutingProcessID";
    /**
     * @Description 所属工序工厂
     */
    @ParaDefine(type = "Long")
    public final static String AttributionPlantID = "AttributionPlantID";
    /**
     * @Description 所属工序物料
     */
    @ParaDefine(type = "Long")
    public final static String AttributionMaterialID = "AttributionMaterialID";
    /**
     * @Description 相位指示符
     */
    @ParaDefine(type = "Integer")
    public final static String IsPhaseIndicator = "IsPhaseIndicator";
    /**
     * @Description 上级工序号
     */
    @ParaDefine(type = "Varchar")
    public final static String SuperiorProcessNo = "SuperiorProcessNo";
    /**
     * @Description 有效到期
     */
    @ParaDefine(type = "Long")
    public final static String ValidToDate = "ValidToDate";
    /**
     * @Description 要删除的物料SubMaterialID集合
     */
    @ParaDefine(type = "Varchar")
    public final static String OIDs = "OIDs";
    /**
     * @Description SubMaterialID
     */
    @ParaDefine(type = "Long")
    public final static String SOID = "SOID";
    /**
     * @Description 组图号
     */
    @ParaDefine(type = "Varchar")
    public final static String BOMGroup = "BOMGroup";
    /**
     * @Description 有效期起始日期
     */
    @ParaDefine(type = "Long")
    public final static String ValidFromDate = "ValidFromDate";
    /**
     * @Description 工艺路线版本类型
     */
    @ParaDefine(type = "Integer")
    public final static String VersionType = "VersionType";
    /**
     * @Description 有无工艺路线参数：0:无;1:标准工艺路线-有;2:BOM工艺路线-有
     */
    @ParaDefine(type = "Integer")
    public final static String HasBOM = "HasBOM";
    /**
     * @Description BOM 组件SOID
     */
    @ParaDefine(type = "Long")
    public final static String SourceSOID = "SourceSOID";
    /**
     * @Description BOM 的BillID
     */
    @ParaDefine(type = "Long")
    public final static String SourceOID = "SourceOID";
    /**
     * @Description 生产订单的单据编码
     */
    @ParaDefine(type = "Varchar")
    public final static String documentNumber = "documentNumber";
    /**
     * @Description 计划订单的单据编码
     */
    @ParaDefine(type = "Varchar")
    public final static String PlanOrderDocNum = "PlanOrderDocNum";

    /**
     * @Description 生产订单的是否变更
     */
    @ParaDefine(type = "Integer")
    public final static String IsChangePart = "IsChangePart";

    /**
     * @Description 投料
     */
    @ParaDefine(type = "Numeric")
    public final static String VC = "VC";
    /**
     * @Description 可用投料
     */
    @ParaDefine(type = "Numeric")
    public final static String VJ = "VJ";
    /**
     * @Description 采购订单
     */
    @ParaDefine(type = "Numeric")
    public final static String U1 = "U1";
    /**
     * @Description 交货信息
     */
    @ParaDefine(type = "Numeric")
    public final static String DeliverieMR = "DeliverieMR";
    /**
     * @Description 经营成型
     */
    @ParaDefine(type = "Numeric")
    public final static String RP = "RP";
    /**
     * @Description 考虑投料
     */
    @ParaDefine(type = "Numeric")
    public final static String VI = "VI";
    /**
     * @Description 采购申请
     */
    @ParaDefine(type = "Numeric")
    public final static String FE = "FE";
    /**
     * @Description 考虑采购申请
     */
    @ParaDefine(type = "Numeric")
    public final static String BE = "BE";
    /**
     * @Description 可用投料收货
     */
    @ParaDefine(type = "Numeric")
    public final static String ReceiptMR = "ReceiptMR";
    /**
     * @Description 模型Key
     */
    @ParaDefine(type = "Varchar")
    public final static String ModelKey = "ModelKey";
    /**
     * @Description MRP元素编码
     */
    @ParaDefine(type = "Varchar")
    public final static String mrpElementCode = "mrpElementCode";
    /**
     * @Description 是否模拟运算
     */
    @ParaDefine(type = "Integer")
    public final static String _MRPSimulation = "_MRPSimulation";
    /**
     * @Description 生产订单预留
     */
    @ParaDefine(type = "Numeric")
    public final static String PR = "PR";
    /**
     * @Description 生产订单计划
     */
    @ParaDefine(type = "Numeric")
    public final static String PP = "PP";
    /**
     * @Description 预留
     */
    @ParaDefine(type = "Numeric")
    public final static String SB = "SB";
    /**
     * @Description 采购订单计划收货
     */
    @ParaDefine(type = "Numeric")
    public final static String U3 = "U3";
    /**
     * @Description 运算Type
     */
    @ParaDefine(type = "Varchar")
    public final static String T_Type = "T_Type";
    /**
     * @Description 生产订单收货
     */
    @ParaDefine(type = "Numeric")
    public final static String BA = "BA";
    /**
     * @Description 销售订单内部赋值
     */
    @ParaDefine(type = "Numeric")
    public final static String PA = "PA";
    /**
     * @Description 选单结果 0:取消 1:确定
     */
    @ParaDefine(type = "Integer")
    public final static String OrderSelectResult = "OrderSelectResult";
    /**
     * @Description 订单号
     */
    @ParaDefine(type = "Varchar")
    public final static String OrderNo = "OrderNo";
    /**
     * @Description 订单状态
     */
    @ParaDefine(type = "Varchar")
    public final static String _OrderStatus = "_OrderStatus";
    /**
     * @Description 非包括订单状态
     */
    @ParaDefine(type = "Integer")
    public final static String _NotIncluded = "_NotIncluded";
    /**
     * @Description 订单状态2
     */
    @ParaDefine(type = "Varchar")
    public final static String _OrderStatus_And = "_OrderStatus_And";
    /**
     * @Description 非包括订单状态2
     */
    @ParaDefine(type = "Integer")
    public final static String _NotIncluded_And = "_NotIncluded_And";
    /**
     * @Description 总基本数量
     */
    @ParaDefine(type = "Numeric")
    public final static String TotalBaseQuantity = "TotalBaseQuantity";
    /**
     * @Description 工艺路线展开日期
     */
    @ParaDefine(type = "Long")
    public final static String RoutExplosionDate = "RoutExplosionDate";
    /**
     * @Description 系统状态优先级ID
     */
    @ParaDefine(type = "Long")
    public final static String RoutingPriorityID = "RoutingPriorityID";
    /**
     * @Description 增累取替代全局是否读取最新主数据
     */
    @ParaDefine(type = "Integer")
    public final static String IsReadMasterData = "IsReadMasterData";
    /**
     * @Description 工艺路线生成 标记
     */
    @ParaDefine(type = "Integer")
    public final static String RoutingSelect = "RoutingSelect";
    /**
     * @Description 数据过滤临时变量
     */
    @ParaDefine(type = "Object")
    public final static String _DataFilter = "_DataFilter";
    /**
     * @Description 失败行的单据ID
     */
    @ParaDefine(type = "Varchar")
    public final static String FailDataID = "FailDataID";
    /**
     * @Description 物料全部更新标志
     */
    @ParaDefine(type = "Object")
    public final static String IsChangeAll = "IsChangeAll";
    /**
     * @Description 是否替代
     */
    @ParaDefine(type = "Integer")
    public final static String IsSubstitute_Parent = "IsSubstitute_Parent";
    /**
     * @Description 操作行索引
     */
    @ParaDefine(type = "Integer")
    public final static String ppRowIndex = "ppRowIndex";
    /**
     * @Description 需求计划输入物料
     */
    @ParaDefine(type = "Long")
    public final static String PlanInput_MaterialID = "PlanInput_MaterialID";
    /**
     * @Description 需求计划输入计划版本
     */
    @ParaDefine(type = "Long")
    public final static String PlanInput_PlanVersionID = "PlanInput_PlanVersionID";
    /**
     * @Description 需求计划输入计划期间
     */
    @ParaDefine(type = "Varchar")
    public final static String PlanInput_PlanningPeriod = "PlanInput_PlanningPeriod";
    /**
     * @Description 需求计划输入需求计划
     */
    @ParaDefine(type = "Varchar")
    public final static String PlanInput_DemandPlan = "PlanInput_DemandPlan";
    /**
     * @Description 需求计划轮廓参数
     */
    @ParaDefine(type = "Long")
    public final static String PlanProfileBillID = "PlanProfileBillID";
    /**
     * @Description 计划版本
     */
    @ParaDefine(type = "Long")
    public final static String PlanVersionID = "PlanVersionID";
    /**
     * @Description 计划开始日期
     */
    @ParaDefine(type = "Long")
    public final static String PlanStartDate = "PlanStartDate";
    /**
     * @Description 计划结束日期
     */
    @ParaDefine(type = "Long")
    public final static String PlanEndDate = "PlanEndDate";
    /**
     * @Description 计划期间
     */
    @ParaDefine(type = "Varchar")
    public final static String PlanningPeriod = "PlanningPeriod";
    /**
     * @Description 需求分类
     */
    @ParaDefine(type = "Long")
    public final static String RequireTypeID = "RequireTypeID";
    /**
     * @Description 需求计划
     */
    @ParaDefine(type = "Varchar")
    public final static String DemandPlan = "DemandPlan";
    /**
     * @Description 总数量
     */
    @ParaDefine(type = "Numeric")
    public final static String TotalQuantity = "TotalQuantity";

    /**
     * @Description 查询条件SQL
     */
    @ParaDefine(type = "SqlString")
    public final static String condSQL = "condSQL";

    /**
     * @Description 预测工厂
     */
    @ParaDefine(type = "Long")
    public final static String PredictPlantID = "PredictPlantID";
    /**
     * @Description 消耗类型
     */
    @ParaDefine(type = "Varchar")
    public final static String ConsumptionType = "ConsumptionType";
    /**
     * @Description 期间指示符
     */
    @ParaDefine(type = "Varchar")
    public final static String PeriodIndicator = "PeriodIndicator";
    /**
     * @Description 历史期间数
     */
    @ParaDefine(type = "Integer")
    public final static String HistoryPeriods = "HistoryPeriods";
    /**
     * @Description 初始期间数
     */
    @ParaDefine(type = "Integer")
    public final static String InitializationPeriods = "InitializationPeriods";
    /**
     * @Description 预测期间数
     */
    @ParaDefine(type = "Integer")
    public final static String PredictPeriods = "PredictPeriods";
    /**
     * @Description 系数
     */
    @ParaDefine(type = "Object")
    public final static String Delta = "Delta";
    /**
     * @Description SelectProcedure
     */
    @ParaDefine(type = "Varchar")
    public final static String SelectProcedure = "SelectProcedure";
    /**
     * @Description OptiLevel
     */
    @ParaDefine(type = "Varchar")
    public final static String OptiLevel = "OptiLevel";
    /**
     * @Description 是否参数优化
     */
    @ParaDefine(type = "Integer")
    public final static String IsParamOptimization = "IsParamOptimization";
    /**
     * @Description IsCurrentPredict
     */
    @ParaDefine(type = "Integer")
    public final static String IsCurrentPredict = "IsCurrentPredict";
    /**
     * @Description 有效历史期间
     */
    @ParaDefine(type = "Integer")
    public final static String ValidHistPeriods = "ValidHistPeriods";
    /**
     * @Description 每季度期间
     */
    @ParaDefine(type = "Integer")
    public final static String PeriodsPerSeason = "PeriodsPerSeason";
    /**
     * @Description 自动预测
     */
    @ParaDefine(type = "Varchar")
    public final static String AutoPredict = "AutoPredict";
    /**
     * @Description 安全库存
     */
    @ParaDefine(type = "Numeric")
    public final static String _SafetyStock = "_SafetyStock";
    /**
     * @Description 已清单状态有效
     */
    @ParaDefine(type = "Varchar")
    public final static String MapType = "MapType";
    /**
     * @Description 是否读取主数据
     */
    @ParaDefine(type = "Integer")
    public final static String _IsReadMasterData = "_IsReadMasterData";
    /**
     * @Description 选中参数，用于压面按钮判断选中行是否选中
     */
    @ParaDefine(type = "Boolean")
    public final static String IsPressure = "IsPressure";
    /**
     * @Description 选中参数，用于压面按钮刷新UI
     */
    @ParaDefine(type = "Integer")
    public final static String Modify = "Modify";
    /**
     * @Description 上一版本ID
     */
    @ParaDefine(type = "Long")
    public final static String lastVersionID = "lastVersionID";
    /**
     * @Description 计算产能
     */
    @ParaDefine(type = "Boolean")
    public final static String _calcCapacityData = "_calcCapacityData";
    /**
     * @Description 直接代码
     */
    @ParaDefine(type = "Varchar")
    public final static String code = "code";
    /**
     * @Description 父层次物料ID
     */
    @ParaDefine(type = "Long")
    public final static String _ParentMaterialID = "_ParentMaterialID";
    /**
     * @Description 父层次物料需求量
     */
    @ParaDefine(type = "Numeric")
    public final static String _ParentRequireAmount = "_ParentRequireAmount";
    /**
     * @Description 层次
     */
    @ParaDefine(type = "Integer")
    public final static String _ParentLevel = "_ParentLevel";
    /**
     * @Description 可变更数量
     */
    @ParaDefine(type = "Numeric")
    public final static String ChangeQuantity = "ChangeQuantity";
    /**
     * @Description 选中的工序确认ID
     */
    @ParaDefine(type = "Varchar")
    public final static String SelProcessConfirmID = "SelProcessConfirmID";
    /**
     * @Description 模板JSON
     */
    @ParaDefine(type = "Varchar")
    public final static String TemplateJSON = "TemplateJSON";
    /**
     * 签名参数
     */
    @ParaDefine(type = "Long")
    public final static String Sign = "Sign";
    /**
     * @Description ScheduleRequirementList
     */
    @ParaDefine(type = "Object")
    public final static String ScheduleRequirementList = "ScheduleRequirementList";
    /**
     * @Description ScrapBaseQuantity
     */
    @ParaDefine(type = "Numeric")
    public final static String ScrapBaseQuantity = "ScrapBaseQuantity";
    /**
     * @Description MiddleScheduleRequirementList
     */
    @ParaDefine(type = "Object")
    public final static String MiddleScheduleRequirementList = "MiddleScheduleRequirementList";
    /**
     * @Description 工作中心主键
     */
    @ParaDefine(type = "Integer")
    public final static String WorkCenterID = "WorkCenterID";
    /**
     * @Description IsFix
     */
    @ParaDefine(type = "Integer")
    public final static String IsFix = "IsFix";
    /**
     * @Description 到期/需补充Map
     */
    @ParaDefine(type = "Object")
    public final static String BecomeDueQtyMap = "BecomeDueQtyMap";
    /**
     * @Description 是否拥有生产版本
     */
    @ParaDefine(type = "Object")
    public final static String IsHasProductionVersion = "IsHasProductionVersion";
    /**
     * @Description 是否需要操作生产订单
     */
    @ParaDefine(type = "Object")
    public final static String NeedOperateOrder = "NeedOperateOrder";
    /**
     * @Description 是否需要新增或者修改订单
     */
    @ParaDefine(type = "Object")
    public final static String NeedNewOrModOrder = "NeedNewOrModOrder";
    /**
     * @Description 工艺路线明细表ID
     */
    @ParaDefine(type = "Long")
    public final static String RoutingBillDtlID = "RoutingBillDtlID";

    /**
     * @Description 部件改变当前部件ID
     */
    @ParaDefine(type = "Long")
    public final static String PartConvertCurrentID = "PartConvertCurrentID";

    /**
     * @Description 不用计算生产版本
     */
    @ParaDefine(type = "Integer")
    public final static String NotCalcProductVersion = "NotCalcProductVersion";

    /**
     * @Description REM_NewMode
     */
    @ParaDefine(type = "Varchar")
    public final static String REM_NewMode = "REM_NewMode";

    /**
     * @Description REM_OldMode
     */
    @ParaDefine(type = "Varchar")
    public final static String REM_OldMode = "REM_OldMode";
    /**
     * @Description 生产订单收货
     */
    @ParaDefine(type = "Numeric")
    public final static String AR = "AR";
    /**
     * @Description 采购预留
     */
    @ParaDefine(type = "Numeric")
    public final static String BB = "BB";
    /**
     * @Description 采购订单
     */
    @ParaDefine(type = "Numeric")
    public final static String BP = "BP";
    /**
     * @Description 采购订单需求
     */
    @ParaDefine(type = "Numeric")
    public final static String BR = "BR";
    /**
     * @Description MRP预测（独立需求）
     */
    @ParaDefine(type = "Numeric")
    public final static String FH = "FH";
    /**
     * @Description 独立需求（原始值）
     */
    @ParaDefine(type = "Numeric")
    public final static String IH = "IH";
    /**
     * @Description 需求计划
     */
    @ParaDefine(type = "Numeric")
    public final static String KB = "KB";
    /**
     * @Description MRP期初库存
     */
    @ParaDefine(type = "Numeric")
    public final static String LA = "LA";
    /**
     * @Description 安全库存需求
     */
    @ParaDefine(type = "Numeric")
    public final static String LB = "LB";
    /**
     * @Description 独立/相关需求
     */
    @ParaDefine(type = "Numeric")
    public final static String LK = "LK";
    /**
     * @Description 库存物料编码
     */
    @ParaDefine(type = "Numeric")
    public final static String MR = "MR";
    /**
     * @Description 特殊预留
     */
    @ParaDefine(type = "Numeric")
    public final static String SM = "SM";
    /**
     * @Description 非特殊预留
     */
    @ParaDefine(type = "Numeric")
    public final static String SA = "SA";
    /**
     * @Description 自用预留
     */
    @ParaDefine(type = "Numeric")
    public final static String PB = "PB";
    /**
     * @Description 安全库存
     */
    @ParaDefine(type = "Numeric")
    public final static String SH = "SH";
    /**
     * @Description 发出Stock
     */
    @ParaDefine(type = "Numeric")
    public final static String SU = "SU";
    /**
     * @Description 销售订单
     */
    @ParaDefine(type = "Numeric")
    public final static String U2 = "U2";
    /**
     * @Description 生产订单需求
     */
    @ParaDefine(type = "Numeric")
    public final static String UB = "UB";
    /**
     * @Description 计划需求
     */
    @ParaDefine(type = "Numeric")
    public final static String UL = "UL";
    /**
     * @Description 工艺路线及信息容器
     */
    @ParaDefine(type = "Numeric")
    public final static String WB = "WB";
    /**
     * @Description BOM 物料
     */
    @ParaDefine(type = "Numeric")
    public final static String KK = "KK";
    /**
     * @Description 物料单位
     */
    @ParaDefine(type = "Numeric")
    public final static String DD = "DD";
    /**
     * @Description 状态
     */
    @ParaDefine(type = "Varchar")
    public final static String States = "States";
    /**
     * @Description 控制周期SOID
     */
    @ParaDefine(type = "Long")
    public final static String ControlCycleID = "ControlCycleID";
    /**
     * @Description 控制周期流程明细SOID
     */
    @ParaDefine(type = "Long")
    public final static String ControlCycleDtlID = "ControlCycleDtlID";
    /**
     * @Description 错误消息日志
     */
    @ParaDefine(type = "Varchar")
    public final static String ErrorLogJson = "ErrorLogJson";
    /**
     * @Description 是否计算工序补缴
     */
    @ParaDefine(type = "Integer")
    public final static String IsCalcReplenishment = "IsCalcReplenishment";
    /**
     * @Description 实际成品数量
     */
    @ParaDefine(type = "Numeric")
    public final static String ActualQuantity = "ActualQuantity";
    /**
     * @Description PPDictFilter字典过滤
     */
    @ParaDefine(type = "SqlString")
    public final static String PPDictFilter = "PPDictFilter";
    /**
     * @Description 主配方SOID
     */
    @ParaDefine(type = "Long")
    public final static String MainRecipeID = "MainRecipeID";
    /**
     * @Description 是否包含BOM抬头
     */
    @ParaDefine(type = "Integer")
    public final static String IsContainBOMHead = "IsContainBOMHead";
    /**
     * @Description 错误消息参数
     */
    @ParaDefine(type = "Varchar")
    public final static String ErrorInfomation = "ErrorInfomation";
    /**
     * @Description 子物料ID
     */
    @ParaDefine(type = "Long")
    public final static String SubMaterialID = "SubMaterialID";
}
