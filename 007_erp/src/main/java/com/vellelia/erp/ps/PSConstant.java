/*
 * Holds the string codes that project-system code shares: budget object types, reference document
 * types and plan types.
 */
package com.vellelia.erp.ps;

public class PSConstant {

	public static final String BudgetObjectType_PR_20 = "PR_20";
	/**
	 * PS_BudgetChangeFormula compares the object type to this value without regard to case to
	 * choose the cost-order path. Any other value takes the WBS path.
	 */
	public static final String BudgetObjectType_OR_01 = "OR_01";

	public static final String RefDocType_PReq = "PReq";// 采购申请
	public static final String RefDocType_POrd = "POrd";// 采购订单
	public static final String RefDocType_ECS_ExpenseRequisition = "ECS_ExpenseRequisition";// 差旅申请
	public static final String RefDocType_ECS_ExpenseReimbursement = "ECS_ExpenseReimbursement";// 差旅报销

	public static final String PlanType_KSTP = "KSTP";// 计划成本
	public static final String PlanType_KSTR = "KSTR";// 计划收入

}
