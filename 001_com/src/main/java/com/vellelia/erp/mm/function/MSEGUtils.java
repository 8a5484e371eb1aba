/*
 * Two static lookups map old short codes to dictionary or item keys, compared without regard to
 * case. Unmatched codes, including null, fall back to a default: PP_ProductionOrder__Dic for order
 * categories and Customer for special stock identities.
 */
package com.vellelia.erp.mm.function;

public class MSEGUtils {

	/**
	 * For example, "04" gives CO_ProductionOrder__Dic, and "99" gives the same key as "10".
	 */
	public static String getDicFromOrderCategory(String oldOrderCategory){
		if("01".equalsIgnoreCase(oldOrderCategory)) {
			return "CostOrder";
		}else if("04".equalsIgnoreCase(oldOrderCategory)) {
			return "CO_ProductionOrder__Dic";
		}else if("06".equalsIgnoreCase(oldOrderCategory)) {
			return "QM_QualityManagementOrder";
		}else if("10".equalsIgnoreCase(oldOrderCategory)) {
			return "PP_ProductionOrder__Dic";
		}else if("30".equalsIgnoreCase(oldOrderCategory)) {
			return "PM_MaintenanceOrder__Dic";
		}
		return "PP_ProductionOrder__Dic";
	}
	
	public static String getIdentityItemKey(String oldSpecialStockIdentity) {
		if("E".equalsIgnoreCase(oldSpecialStockIdentity)) {
			return "SD_SaleOrderItem";
		}else if("K".equalsIgnoreCase(oldSpecialStockIdentity)) {
			return "Vendor";
		}else if("O".equalsIgnoreCase(oldSpecialStockIdentity)) {
			return "Vendor";
		}else if("Q".equalsIgnoreCase(oldSpecialStockIdentity)) {
			return "PS_WBSElement";
		}
		return "Customer";
	}
}
