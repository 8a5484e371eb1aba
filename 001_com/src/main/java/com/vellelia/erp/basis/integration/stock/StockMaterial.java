/*
 * Mutable in-memory copy of one material valuation row, holding two parallel sets of figures: the
 * current period's price type, price quantity, prices, stock quantity and value, and the same set
 * for the previous period. AbsStockMaterialInfo reads it through the getters, rolls it forward
 * with the setters and writes it back by OID. The OID is fixed at construction, and every other
 * field can be replaced.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class StockMaterial {
	/**
	 * The default constructor's -1 marks a row with no stored record, which update() in
	 * AbsStockMaterialInfo recognizes as OID <= 0.
	 */
	private final Long oid;
	/**
	 * Numeric year-period ID, split elsewhere into year (ID / 1000) and period (ID % 1000).
	 */
	private Long periodID;
	private String priceType;
	/**
	 * Price unit quantity, used as the multiplier when moving prices are recomputed; the loading
	 * constructor never stores a value below 1.
	 */
	private java.math.BigDecimal priceQuantity;
	private java.math.BigDecimal standardPrice;
	private java.math.BigDecimal movingPrice;
	private java.math.BigDecimal fullMonthPrice;
	private java.math.BigDecimal stockQuantity;
	private java.math.BigDecimal stockValue;
	/**
	 * Previous-period mirror of the fields above; the loading constructor seeds it from the
	 * current figures when no previous period is given.
	 */
	private Long previousPeriodID;
	private String previousPriceType;
	private java.math.BigDecimal previousPriceQuantity;
	private java.math.BigDecimal previousStandardPrice;
	private java.math.BigDecimal previousMovingPrice;
	private java.math.BigDecimal previousFullMonthPrice;
	private java.math.BigDecimal previousStockQuantity;
	private java.math.BigDecimal previousStockValue;
	
	/**
	 * Blank row for a material without stored data: period 0, price type V, price quantity 1, zero
	 * prices and stock. Period 0 is below any positive configured period, so a positive setting
	 * always rolls it forward; the full-month prices are not set and stay null.
	 */
	public StockMaterial() {
		this.oid = -1L;
		this.periodID = 0L;
		this.priceType = "V";
		this.priceQuantity = BigDecimal.ONE;
		this.standardPrice = BigDecimal.ZERO;
		this.movingPrice = BigDecimal.ZERO;
		this.stockQuantity = BigDecimal.ZERO;
		this.stockValue = BigDecimal.ZERO;
		this.previousPeriodID = 0L;
		this.previousPriceType = "V";
		this.previousPriceQuantity = BigDecimal.ONE;
		this.previousStandardPrice = BigDecimal.ZERO;
		this.previousMovingPrice = BigDecimal.ZERO;
		this.previousStockQuantity = BigDecimal.ZERO;
		this.previousStockValue = BigDecimal.ZERO;
	}

	/**
	 * Loads a stored row; the Long period IDs are unboxed for comparison, so a null PeriodID, or a
	 * null PreviousPeriodID after a valid PeriodID, throws NullPointerException.
	 */
	public StockMaterial(Long OID, Long PeriodID, String PriceType, int PriceQuantity, java.math.BigDecimal StandardPrice,
			java.math.BigDecimal MovingPrice, java.math.BigDecimal FullMonthPrice, java.math.BigDecimal StockQuantity, java.math.BigDecimal StockValue,
			Long PreviousPeriodID, String PreviousPriceType, int PreviousPriceQuantity, java.math.BigDecimal PreviousStandardPrice, java.math.BigDecimal PreviousMovingPrice,
			java.math.BigDecimal PreviousFullMonthPrice, java.math.BigDecimal PreviousStockQuantity, java.math.BigDecimal PreviousStockValue) throws Exception {
		// A stored row must carry a positive current period, unlike the default constructor's 0.
		if (PeriodID <= 0L) {
			throw new Exception("当期会计期间不能为0");
		}
		this.oid = OID;
		this.periodID = PeriodID;
		this.priceType = PriceType;
		// Non-positive price quantities become 1, e.g. 0 or -5 give 1 while 10 stays 10, so the
		// moving-price formulas never multiply by zero or a negative.
		this.priceQuantity = PriceQuantity <= 0 ? BigDecimal.ONE : TypeConvertor.toBigDecimal(PriceQuantity);
		this.standardPrice = StandardPrice;
		this.movingPrice = MovingPrice;
		this.fullMonthPrice = FullMonthPrice;
		this.stockQuantity = StockQuantity;
		this.stockValue = StockValue;
		// With no previous period, the previous figures start as a copy of the current ones with
		// zero stock quantity and value, and the previous period ID equals the current one.
		if (PreviousPeriodID <= 0) {
			this.previousPeriodID = PeriodID;
			this.previousPriceType = PriceType;
			this.previousPriceQuantity = PriceQuantity <= 0 ? BigDecimal.ONE : TypeConvertor.toBigDecimal(PriceQuantity);
			this.previousStandardPrice = StandardPrice;
			this.previousMovingPrice = MovingPrice;
			// The previous full-month price still comes from its own parameter, as in the other
			// branch.
			this.previousFullMonthPrice = PreviousFullMonthPrice;
			this.previousStockQuantity = BigDecimal.ZERO;
			this.previousStockValue = BigDecimal.ZERO;
		} else {
			this.previousPeriodID = PreviousPeriodID;
			this.previousPriceType = PreviousPriceType;
			this.previousPriceQuantity = PreviousPriceQuantity <= 0 ? BigDecimal.ONE : TypeConvertor.toBigDecimal(PreviousPriceQuantity);
			this.previousStandardPrice = PreviousStandardPrice;
			this.previousMovingPrice = PreviousMovingPrice;
			this.previousFullMonthPrice = PreviousFullMonthPrice;
			this.previousStockQuantity = PreviousStockQuantity;
			this.previousStockValue = PreviousStockValue;
		}
	}
	
	/**
	 * The OID is final and has no setter.
	 */
	public Long getOID() {
		return this.oid;
	}

	public Long getPeriodID() {
		return this.periodID;
	}

	public String getPriceType() {
		return this.priceType;
	}

	public java.math.BigDecimal getPriceQuantity() {
		return this.priceQuantity;
	}

	public java.math.BigDecimal getStandardPrice() {
		return this.standardPrice;
	}

	public java.math.BigDecimal getMovingPrice() {
		return this.movingPrice;
	}

	public java.math.BigDecimal getFullMonthPrice() {
		return this.fullMonthPrice;
	}

	public java.math.BigDecimal getStockQuantity() {
		return this.stockQuantity;
	}

	public java.math.BigDecimal getStockValue() {
		return this.stockValue;
	}

	public Long getPreviousPeriodID() {
		return this.previousPeriodID;
	}

	public String getPreviousPriceType() {
		return this.previousPriceType;
	}

	public java.math.BigDecimal getPreviousPriceQuantity() {
		return this.previousPriceQuantity;
	}

	public java.math.BigDecimal getPreviousStandardPrice() {
		return this.previousStandardPrice;
	}

	public java.math.BigDecimal getPreviousMovingPrice() {
		return this.previousMovingPrice;
	}

	public java.math.BigDecimal getPreviousFullMonthPrice() {
		return this.previousFullMonthPrice;
	}

	public java.math.BigDecimal getPreviousStockQuantity() {
		return this.previousStockQuantity;
	}

	public java.math.BigDecimal getPreviousStockValue() {
		return this.previousStockValue;
	}

	public void setPeriodID(Long periodID) {
		this.periodID = periodID;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	/**
	 * Unlike the loading constructor, this setter applies no minimum, so a zero or negative
	 * quantity is stored as given.
	 */
	public void setPriceQuantity(java.math.BigDecimal priceQuantity) {
		this.priceQuantity = priceQuantity;
	}

	public void setStandardPrice(java.math.BigDecimal standardPrice) {
		this.standardPrice = standardPrice;
	}

	public void setMovingPrice(java.math.BigDecimal movingPrice) {
		this.movingPrice = movingPrice;
	}

	public void setFullMonthPrice(java.math.BigDecimal fullMonthPrice) {
		this.fullMonthPrice = fullMonthPrice;
	}

	public void setStockQuantity(java.math.BigDecimal stockQuantity) {
		this.stockQuantity = stockQuantity;
	}

	public void setStockValue(java.math.BigDecimal stockValue) {
		this.stockValue = stockValue;
	}

	public void setPreviousPeriodID(Long previousPeriodID) {
		this.previousPeriodID = previousPeriodID;
	}

	public void setPreviousPriceType(String previousPriceType) {
		this.previousPriceType = previousPriceType;
	}

	public void setPreviousPriceQuantity(java.math.BigDecimal previousPriceQuantity) {
		this.previousPriceQuantity = previousPriceQuantity;
	}

	public void setPreviousStandardPrice(java.math.BigDecimal previousStandardPrice) {
		this.previousStandardPrice = previousStandardPrice;
	}

	public void setPreviousMovingPrice(java.math.BigDecimal previousMovingPrice) {
		this.previousMovingPrice = previousMovingPrice;
	}

	public void setPreviousFullMonthPrice(java.math.BigDecimal previousFullMonthPrice) {
		this.previousFullMonthPrice = previousFullMonthPrice;
	}

	public void setPreviousStockQuantity(java.math.BigDecimal previousStockQuantity) {
		this.previousStockQuantity = previousStockQuantity;
	}

	public void setPreviousStockValue(java.math.BigDecimal previousStockValue) {
		this.previousStockValue = previousStockValue;
	}
	
}
