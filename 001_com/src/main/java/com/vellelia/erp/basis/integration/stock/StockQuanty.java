/*
 * Holds a quantity in a bill unit together with the same quantity in the base unit and the
 * numerator/denominator ratio between the two units.
 */
package com.vellelia.erp.basis.integration.stock;

import java.math.BigDecimal;

public class StockQuanty {
	
	BigDecimal billQuanty;
	
	final Long billUnitID;
	
	BigDecimal baseQuanty;
	
	final Long baseUnitID;
	
	final public int numerator;
	
	final public int denominator;
	
	public StockQuanty(Long _billUnitID, BigDecimal _baseQuanty,int _numerator, int _denominator, Long _baseUnitID, BigDecimal _billQuanty){
		this.numerator = _numerator;
		this.denominator = _denominator;
		
		this.billUnitID = _billUnitID;
		this.billQuanty = _billQuanty;
		
		this.baseUnitID = _baseUnitID;
		this.baseQuanty = _baseQuanty;
	}
	
	/**
	 * Base-unit only: ratio 1/1, with the same unit and quantity on both sides.
	 */
	public StockQuanty(Long _baseUnitID, BigDecimal _baseQuanty){
		this(_baseUnitID, _baseQuanty, 1, 1, _baseUnitID, _baseQuanty);
	}
	
	public StockQuanty(Long _billUnitID, int _numerator, int _denominator, Long _baseUnitID, BigDecimal _billQuanty){
		this(_billUnitID, BigDecimal.ZERO, _numerator, _denominator, _baseUnitID, _billQuanty);
		// The base quantity is bill times numerator over denominator at 9 decimals, rounding half
		// up (mode 4); e.g. 5 with 3/2 gives 7.500000000, and a zero denominator throws
		// ArithmeticException.
		this.baseQuanty = _billQuanty.multiply(new BigDecimal(_numerator)).divide(new BigDecimal(_denominator), 9, 4);
	}
	
	public int numerator(){
		return this.numerator;
	}
	
	public int denominator(){
		return this.denominator;
	}
	
	public BigDecimal getBillQuanty(){
		return this.billQuanty;
	}
	
	public Long getBillUnitID(){
		return this.billUnitID;
	}
	
	public BigDecimal getBaseQuanty(){
		return this.baseQuanty;
	}
}
