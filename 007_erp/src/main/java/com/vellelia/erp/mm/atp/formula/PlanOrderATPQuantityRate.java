/*
 * Value holder that pairs a bill detail ID with a rate and an ATP quantity. Only the quantity has
 * a getter, and toString prints all three fields.
 */
package com.vellelia.erp.mm.atp.formula;

import java.math.BigDecimal;

class PlanOrderATPQuantityRate {
	Long billDtlID;
	BigDecimal rate;
	BigDecimal atpQuantity;

	PlanOrderATPQuantityRate(Long billDtlID, BigDecimal rate, BigDecimal atpQuantity) {
		this.billDtlID = billDtlID;
		this.rate = rate;
		this.atpQuantity = atpQuantity;
	}

	public BigDecimal getAtpQuantity() {
		return atpQuantity;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("billDtlID=").append(billDtlID).append(" atpQuantity=").append(atpQuantity).append(" rate=").append(rate);
		return sb.toString();

	}
}
