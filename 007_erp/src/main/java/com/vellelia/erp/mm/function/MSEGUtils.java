/*
 * Maps short order category and identity type codes to dictionary keys. Each comparison calls
 * equalsIgnoreCase on the literal, so a null argument matches nothing and falls through to the
 * default branch.
 */
package com.vellelia.erp.mm.function;

public class MSEGUtils {

	/**
	 * 通过订单类别获取字典标识
	 */
	public static String getDicFromOrderCategory(String orderCategory) {
		if ("01".equalsIgnoreCase(orderCategory)) {// 成本
			return "CO_CostOrder";
		} else if ("04".equalsIgnoreCase(orderCategory)) {// CO生产订单
			return "CO_ProductionOrder__Dic";
		} else if ("05".equalsIgnoreCase(orderCategory)) {// PP成本收集器
			return "PP_ProductCostCollector__Dic";
		} else if ("06".equalsIgnoreCase(orderCategory)) {// QM质检单
			return "QM_QualityManagementOrder";
		} else if ("10".equalsIgnoreCase(orderCategory)) {// PP生产订单
			return "PP_ProductionOrder__Dic";
		} else if ("30".equalsIgnoreCase(orderCategory)) {// PM维护订单
			return "PM_MaintenanceOrder__Dic";
		} else if ("40".equalsIgnoreCase(orderCategory)) {// PI流程订单
			return "PI_ProcessOrder__Dic";
		} else {
			return "PP_ProductionOrder__Dic";
		}
	}

	/**
	 * 通过标识类型返回字典标识
	 */
	public static String getIdentityItemKey(String identityType) {

		if ("E".equalsIgnoreCase(identityType)) {
			return "SD_SaleOrderDtl__Dic";
		} else if ("T".equalsIgnoreCase(identityType)) {
			return "SD_OutboundDeliveryDtl__Dic";
		} else if ("K".equalsIgnoreCase(identityType)) {
			return "Vendor";
		} else if ("O".equalsIgnoreCase(identityType)) {
			return "Vendor";
		} else if ("Q".equalsIgnoreCase(identityType)) {
			return "PS_WBSElement";
		} else {
			return "Customer";
		}
	}
}
