/*
 * Holds a quantity in a bill unit together with its base-unit quantity and the
 * numerator/denominator ratio between the two units.
 */
package com.vellelia.erp.basis.integration.valueString;

import java.math.BigDecimal;

public class BeanQuanty {

	private BigDecimal billQuantity;

	private final Long billUnitID;

	private BigDecimal baseQuantity;

	private final Long baseUnitID;

	private final int numerator;

	private final int denominator;

	public BeanQuanty(Long billUnitID, int numerator, int denominator, Long baseUnitID, BigDecimal uomFact) {
		this(billUnitID, BigDecimal.ZERO, numerator, denominator, baseUnitID, uomFact);

		// The delegated call passes zero as the base quantity; it is then recomputed here as
		// uomFact × numerator / denominator at scale 9, half-up. For example, 2 with ratio 3/4
		// gives 1.500000000. A zero denominator throws.
		this.baseQuantity = uomFact.multiply(new BigDecimal(numerator)).divide(new BigDecimal(denominator), 9,
				BigDecimal.ROUND_HALF_UP);
	}
	
	public BeanQuanty(Long billUnitID, BigDecimal quanty) {
		// With no conversion, the base equals the bill quantity in the same unit at ratio 1/1.
		this(billUnitID, quanty, 1, 1, billUnitID, quanty);
	}

	public BeanQuanty(Long billUnitID, BigDecimal baseQuantity, int numerator, int denominator, Long baseUnitID,
			BigDecimal uomFact) {
		this.numerator = numerator;
		this.denominator = denominator;

		this.billUnitID = billUnitID;
		// The bill quantity is taken from uomFact. The base quantity is stored as given and not
		// checked against the ratio.
		this.billQuantity = uomFact;

		this.baseUnitID = baseUnitID;
		this.baseQuantity = baseQuantity;
	}

	public int getNumerator() {
		return this.numerator;
	}

	public int getDenominator() {
		return this.denominator;
	}

	public BigDecimal getBillQuanty() {
		return this.billQuantity;
	}

	public Long getBillUnitID() {
		return this.billUnitID;
	}

	public BigDecimal getBaseQuanty() {
		return this.baseQuantity;
	}

	public Long getBaseUnitID() {
		return this.baseUnitID;
	}
}
