/*
 * Holds a quantity in a bill unit together with its equivalent in a base unit, converted by an
 * integer numerator and denominator.
 */
package com.vellelia.erp.basis.integration.POH;

import java.math.BigDecimal;

public class POHBeanQuanty {

	// 初始化
	BigDecimal billQuanty;
	final Long billUnitID;

	// 计算
	BigDecimal baseQuanty;
	final Long baseUnitID;

	public final int numerator;
	public final int denominator;

	public POHBeanQuanty(Long billUnitID, int numerator, int denominator, Long baseUnitID, BigDecimal billQuanty) {
		this(billUnitID, BigDecimal.ZERO, numerator, denominator, baseUnitID, billQuanty);
		// Converts at scale 9 with rounding mode 4, which BigDecimal defines as half-up: 12 bill
		// units at 1/3 give 4.000000000 base units; a zero denominator throws ArithmeticException.
		this.baseQuanty = billQuanty.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator), 9, 4);
	}

	public POHBeanQuanty(Long unitID, BigDecimal billQuanty) {
		// Same unit on both sides, so the ratio is 1/1 and the base quantity equals the bill
		// quantity.
		this(unitID, billQuanty, 1, 1, unitID, billQuanty);
	}

	/**
	 * Stores baseQty as given, without checking it against the ratio.
	 */
	public POHBeanQuanty(Long billUnitID, BigDecimal baseQty, int numerator, int denominator, Long baseUnitID,
			BigDecimal billQuanty) {

		this.numerator = numerator;
		this.denominator = denominator;

		this.billUnitID = billUnitID;
		this.billQuanty = billQuanty;

		this.baseUnitID = baseUnitID;
		this.baseQuanty = baseQty;
	}

	public int numerator() {
		return this.numerator;
	}

	public int denominator() {
		return this.denominator;
	}

	public BigDecimal getBillQuanty() {
		return billQuanty;
	}

	public Long getBillUnitID() {
		return billUnitID;
	}

	public BigDecimal getBaseQuanty() {
		return baseQuanty;
	}
}
