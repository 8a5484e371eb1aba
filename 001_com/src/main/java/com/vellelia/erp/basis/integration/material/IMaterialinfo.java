/*
 * Declares what a material valuation record offers to integration code: key and valuation-stock
 * flags, price type and prices for the current and previous period, stock figures, master-data
 * IDs, quantity valuation, and the posting calls that accumulate stock and value changes and
 * report zero crossings. AbsMaterialinfo implements it and leaves stock, price and update figures
 * to its subclasses.
 */
package com.vellelia.erp.basis.integration.material;

import java.math.BigDecimal;

public interface IMaterialinfo {
    MaterialFIKey getKey();

    String getValuationStock();

    boolean isValuationStock_E();

    boolean isValuationStock_Q();
    
    Long getValuationTypeID() throws Throwable ;

    Long getValuationClassID() throws Throwable;

    String getPriceType() throws Throwable;

    boolean isPriceType_V() throws Throwable;
    /**
     * AbsMaterialinfo returns -1 until setFiscalPeriod has stored a period.
     */
    int getFiscalPeriod() throws Throwable;

    BigDecimal getPrice() throws Throwable;

	BigDecimal getPrice(int period) throws Throwable;

    BigDecimal getStatisticalPrice() throws Throwable;

    String getPrePriceType() throws Throwable;

    BigDecimal getPrePrice() throws Throwable;

    BigDecimal getPrePriceQuantity() throws Throwable;

    BigDecimal getStandardPrice() throws Throwable;

    BigDecimal getStandardPriceByColumnKey() throws Throwable;

    BigDecimal getMovingPrice() throws Throwable;
    
    BigDecimal getFullMonthPrice() throws Throwable;

    BigDecimal getMovingPriceByColumnKey() throws Throwable;

    BigDecimal getPriceQuantity() throws Throwable;

    BigDecimal getPriceQuantity(int period) throws Throwable;

    BigDecimal getMovingValue() throws Throwable;

    Long getMaterialGroupID() throws Throwable;

    Long getBaseUnitID() throws Throwable;
    
    Long getDivisionID() throws Throwable;

    Long getProfitCenterID() throws Throwable;
    
    Long getBusinessAreaID() throws Throwable;
    
    BigDecimal getStockQuantity() throws Throwable;

    BigDecimal getStockQuantity_R() throws Throwable;

    BigDecimal getStockValue() throws Throwable;

    /**
     * AbsMaterialinfo treats this argument as a direction, 1 for inbound and -1 for outbound.
     */
    BigDecimal getQuantitValue(BigDecimal quantity, int isNegative) throws Throwable;

    BigDecimal getQuantitValue_Pre(BigDecimal quantity, int isNegative) throws Throwable;

    BigDecimal getRevaluationValue(BigDecimal quantity) throws Throwable;

    int getPriceDetermination() throws Throwable;

    /**
	 * 添加物料库存数量
	 * 
	 * @param direction：1-增加,-1:减少
	 * @param mmMoney:金额
	 */
	public void AddStockQuantity(int direction, BigDecimal quantity, BigDecimal mmMoney, boolean isAdd) throws Throwable;

	/**
	 * 更新物料价值
	 * 
	 * @param value：物料价值Bean
	 */
	public void update(MaterialValue value) throws Throwable;

	/**
	 * 物料ID()
	 */
	public Long getMaterialID();

	/**
	 * Null until AddChangeValue has run for a valid key in AbsMaterialinfo.
	 */
	public MaterialValue GetChangeValue();
	public void AddChangeValue(int fiscalYear, int period, BigDecimal money, BigDecimal qty);

	/**
	 * In AbsMaterialinfo this throws when nothing has been accumulated, so AddChangeValue must
	 * come first.
	 */
	public void AddNextMoney(BigDecimal changeNextMoney) throws Exception;

	public MaterialValue GetChangeNextValue();

	/**
	 * Describes only the latest AddStockQuantity call in AbsMaterialinfo.
	 */
	public boolean isOverZero();

	public boolean isOverZero_Last();
	/**
	 * The part of stock beyond zero left by the latest crossing, or zero.
	 */
	BigDecimal overQuantity();
    
}
