/*
 * Defines int codes for characteristic configuration: dependency types, statuses and contexts,
 * plus two settings for material configuration profiles. There are no methods and no mutable
 * state. Every group starts at 1, so an int field left at Java's default 0 matches no code in any
 * group.
 */
package com.vellelia.erp.pp;

/**
 * 特性配置相关常量
 * 
 * 
 */
public class VCConstant {

	/** 条件依赖表类别 **/
	public static final int Depend_Type_PreCondition = 1;// 前置条件

	/**
	 * Dependency types run 1 to 4, so any value outside that range is not a type.
	 */
	public static final int Depend_Type_SelectCondition = 2;// 选择条件

	public static final int Depend_Type_Action = 3;// 动作

	public static final int Depend_Type_Procedure = 4;// 过程

	/** 条件依赖表状态 **/
	public static final int Depend_Status_Released = 1;// 已发布

	public static final int Depend_Status_Preparation = 2;// 准备中

	public static final int Depend_Status_Locked = 3;// 已锁定

	/** 条件依赖表上下文类别 **/
	public static final int Depend_Context_Characteristic_Head = 1;// 特性基础信息(表头)

	public static final int Depend_Context_Characteristic_Grid = 2;// 特性信息(表体)

	public static final int Depend_Context_Classification_Head = 3;// 物料分类(表头)

	public static final int Depend_Context_BOM = 4;// 物料清单(主数据)BOM

	public static final int Depend_Context_Routing = 5;// 工艺路线

	/**
	 * Contexts run 1 to 6 with no gaps, and this is the highest.
	 */
	public static final int Depend_Context_ConfigurationProfile4Material = 6;// 物料配置简档

	/** 物料配置简档--生产处理类别 **/
	public static final int MaterialConfigProfile_ProcessType_PlanProdOrder = 1;// 通过计划生产订单

	public static final int MaterialConfigProfile_ProcessType_SalesOrderSet = 2;// 通过销售订单集

	public static final int MaterialConfigProfile_ProcessType_BasedKnowledge = 3;// 知识库引擎

	public static final int MaterialConfigProfile_ProcessType_ResultOriented = 4;// 针对结果优化

	/** 物料配置简档--组件展开方法 **/
	public static final int MaterialConfigProfile_BOMExplosion_None = 1;// 没有展开&价值计算

	/**
	 * Explosion codes rise with depth: 1 none, 2 single level, 3 multi-level.
	 */
	public static final int MaterialConfigProfile_BOMExplosion_SingLevel = 2;// 展开BOM单层结构并计算废品价值

	public static final int MaterialConfigProfile_BOMExplosion_MultiLevel = 3;// 展开BOM多级结构并分阶价值计算

}
