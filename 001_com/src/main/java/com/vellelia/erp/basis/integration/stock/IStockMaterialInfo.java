/*
 * Contract for one material's valuation figures during stock posting: current and previous-period
 * prices, quantity and value, a posting method that moves quantity and value by debit or credit,
 * and builders of batched SQL for the update and history rows.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;

import java.math.BigDecimal;

public interface IStockMaterialInfo {

	Long getMaterialID();

	public boolean isActiveMaterialLedger() throws Throwable;
	
	String getPriceType();

	BigDecimal getPriceQuantity();

	BigDecimal getStandardPrice();

	BigDecimal getMovingPrice();

	BigDecimal getFullMonthPrice();

	BigDecimal getStockQuantity();

	BigDecimal getStockValue();
	
	String getPreviousPriceType();
	
	BigDecimal getPreviousPriceQuantity();

	BigDecimal getPreviousStandardPrice();

	BigDecimal getPreviousMovingPrice();

	BigDecimal getPreviousFullMonthPrice();

	BigDecimal getPreviousStockQuantity();

	BigDecimal getPreviousStockValue();

	void addStockValueAndQuantity(int debitOrCerdit, BigDecimal stockQuantity, BigDecimal stockValue, BigDecimal extraStockValue);

	/**
	 * 获取更新sql
	 */
	BatchPsPara update(boolean adjustMBBE);
	
	BatchPsPara addHistoryData();
}
