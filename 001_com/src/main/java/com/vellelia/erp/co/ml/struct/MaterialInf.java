/*
 * Holds a material's price control type string and price determination number, which default to an
 * empty string and zero.
 */
package com.vellelia.erp.co.ml.struct;

public class MaterialInf {
	// 价格控制类型
	public String _priceType = "";
	// 价格确定
	public int _priceDetermination = 0;

	public MaterialInf() {

	}

	public MaterialInf(String priceType, int priceDetermination) {
		this._priceType = priceType;
		this._priceDetermination = priceDetermination;
	}

}
