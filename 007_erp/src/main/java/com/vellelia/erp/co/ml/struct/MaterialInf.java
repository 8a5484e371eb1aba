/*
 * Holds a material's price settings: the price type and price determination come from the
 * constructor, and a price quantity defaulting to 1 and a standard price defaulting to zero each
 * have a getter and a setter.
 */
package com.vellelia.erp.co.ml.struct;

import java.math.BigDecimal;

public class MaterialInf {
	public String _priceType="";
	public int _priceDetermination=0;
	public int _priceQuantity=1;
	public BigDecimal _StandardPrice=BigDecimal.ZERO;
	public MaterialInf() {
	}
	public MaterialInf(String _priceType, int _priceDetermination) {
		super();
		this._priceType = _priceType;
		this._priceDetermination = _priceDetermination;
	}
	public void setPriceQuantity(int _priceQuantity) {
		this._priceQuantity = _priceQuantity;
	}
	public int getPriceQuantity() {
		return this._priceQuantity;
	}
	public void setStandardPrice(BigDecimal _standardPrice) {
		this._StandardPrice = _standardPrice;
	}
	public BigDecimal getStandardPrice() {
		return this._StandardPrice;
	}
}
