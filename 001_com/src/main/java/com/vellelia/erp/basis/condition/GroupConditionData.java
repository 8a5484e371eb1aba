/*
 * Mutable package-private accumulator whose amount and subtotal both start at BigDecimal.ZERO.
 */
package com.vellelia.erp.basis.condition;

import java.math.BigDecimal;

/** 
 * 整头数据项组汇总信息
 */
class GroupConditionData {
	BigDecimal amount = BigDecimal.ZERO;
	BigDecimal subtotal = BigDecimal.ZERO;
}
