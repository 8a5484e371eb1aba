/*
 * Mutable holder for one unit's conversion ratio, tagged with its source key.
 */
package com.vellelia.erp.basis.unit;

import java.math.BigDecimal;

public class UnitChange {
	public String src = "";// 单位源头Key
	public Long UnitID = Long.valueOf(-1L);
	public BigDecimal numerator = BigDecimal.ZERO;// 分子
	public BigDecimal denominator = BigDecimal.ZERO;// 分母
}
