/*
 * Pairs a quantity in a bill unit with the same quantity in the base unit and the
 * numerator/denominator ratio linking them. Construct it by deriving the base quantity from the
 * bill quantity, by using one unit for both with a ratio of 1/1, or by supplying every value
 * explicitly.
 */
package com.vellelia.erp.basis.integration.pojo;

import com.vellelia.yes.common.log.LogSvr;

import java.math.BigDecimal;

public class BeanQuanty {

	private BigDecimal billQuantity;
	private final Long billUnitID;

	private BigDecimal baseQuantity;
	private final Long baseUnitID;

	private final int numerator;
	private final int denominator;

	public BeanQuanty(Long baseUnitID, int numerator, int denominator, Long billUnitID, BigDecimal billQuantity) {
		// Delegates with a zero base quantity and then overwrites it with bill quantity ×
		// numerator / denominator at 9 decimals, half-up; for example 5 with ratio 1/4 gives
		// 1.250000000.
		this(baseUnitID, BigDecimal.ZERO, numerator, denominator, billUnitID, billQuantity);
		baseQuantity = billQuantity.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator), 9,
				BigDecimal.ROUND_HALF_UP);
	}

	public BeanQuanty(Long baseUnitID, BigDecimal quanfity) {
		// Single-unit form: both quantities and both unit IDs are the same, and the ratio is 1/1.
		this(baseUnitID, quanfity, 1, 1, baseUnitID, quanfity);
	}

	public BeanQuanty(Long baseUnitID, BigDecimal baseQuanty, int numerator, int denominator, Long billUnitID,
			BigDecimal billQuantity) {
		this.numerator = numerator;
		this.denominator = denominator;

		this.billUnitID = billUnitID;
		this.billQuantity = billQuantity;

		this.baseUnitID = baseUnitID;
		this.baseQuantity = baseQuanty;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	public BigDecimal getBillQuanty() {
		return billQuantity;
	}

	public Long getBillUnitID() {
		return billUnitID;
	}

	public BigDecimal getBaseQuanty() {
		return baseQuantity;
	}

	public Long getBaseUnitID() {
		return baseUnitID;
	}

	/**
	 * Produces text such as "5(unitID)=1/4 1.250000000(unitID)", with the bill quantity first and
	 * the base quantity last.
	 */
	public String toString() {
		StringBuilder bld = new StringBuilder(100);
		try {
			bld.append(billQuantity).append("(").append(billUnitID).append(")=").append(numerator).append("/")
					.append(denominator).append(" ").append(baseQuantity).append("(").append(baseUnitID).append(")");
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return bld.toString();
	}

}
