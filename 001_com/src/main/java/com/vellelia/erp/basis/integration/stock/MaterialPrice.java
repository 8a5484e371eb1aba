/*
 * Package-private holder of price type, standard and moving price, price quantity and period.
 */
package com.vellelia.erp.basis.integration.stock;

import java.math.BigDecimal;

public class MaterialPrice {
	String priceType;
	BigDecimal standardPrice;
	BigDecimal movingPrice;
	int priceQuantity;
	Long periodID;

}
