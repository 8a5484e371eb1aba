/*
 * Detail-line counterpart of GroupConditionData: amount and subtotal both start at zero.
 */
package com.vellelia.erp.basis.condition;

import java.math.BigDecimal;

/** 
 * 整头数据项组明细行汇总信息
 */
class GroupDtlConditionData {
	BigDecimal amount = BigDecimal.ZERO;
	BigDecimal subtotal = BigDecimal.ZERO;
}
