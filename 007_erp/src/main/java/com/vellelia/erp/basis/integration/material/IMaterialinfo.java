package com.vellelia.erp.basis.integration.material;

import java.math.BigDecimal;

/**
 * Most accessors here declare Throwable, so callers must catch or rethrow it. Only the key,
 * material ID, valuation-stock flags, change-value objects and the over-zero checks are declared
 * without it.
 */
public interface IMaterialinfo {
	/**
	 * 取得键
	 * 
	 * @return
	 */
	public MaterialFIKey getKey();

	/**
	 * 获得物料按部分 特定 、评估按部分 评估
	 * 
	 * @return
	 */
	public String getValuationStock();

	/**
	 * 特定
	 * 
	 * @return
	 */
	public boolean isValuationStock_E();

	/**
	 * 按部分估算
	 * 
	 * @return
	 */
	public boolean isValuationStock_Q();

	/**
	 * 获取评估类型ID
	 * 
	 * @return
	 */
	public Long getValuationTypeID() throws Throwable;

	/**
	 * getValuationClassID
	 * 
	 * @return
	 */
	public Long getValuationClassID() throws Throwable;

	public String getPriceType() throws Throwable;

	public boolean isPriceType_V() throws Throwable;

	/**
	 * Periods are passed as plain int values here and in getPrice(int), getPriceQuantity(int) and
	 * AddStockQuantity.
	 */
	public int getFiscalYearPeriod() throws Throwable;
	
	/**
	 * 获取价格
	 * 
	 * @return price
	 * @throws Throwable
	 */
	public BigDecimal getPrice() throws Throwable;

	/**
	 * 按期间别获取价格
	 * 
	 * @return price
	 * @throws Throwable
	 */
	public BigDecimal getPrice(int period) throws Throwable;

	/**
	 * 获取统计价格
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getStatisticalPrice() throws Throwable;

	/**
	 * getPrePriceType, getPrePrice and getPrePriceQuantity form a set parallel to getPriceType,
	 * getPrice and getPriceQuantity.
	 */
	public String getPrePriceType() throws Throwable;

	/**
	 * 预评估值
	 * 
	 * @return price
	 * @throws Throwable
	 */
	public BigDecimal getPrePrice() throws Throwable;

	public BigDecimal getPrePriceQuantity() throws Throwable;

	public BigDecimal getStandardPrice() throws Throwable;

	/**
	 * 按期间别获取标准价格
	 * 
	 * @return price
	 * @throws Throwable
	 */
	public BigDecimal getStandardPriceByColumnKey() throws Throwable;

	/**
	 * 移动平均价
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMovingPrice() throws Throwable;

	/**
	 * 期间间结存价
	 * 
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getFullMonthPrice() throws Throwable;

	/**
	 * 按期间别获取移动平均价
	 * 
	 * @return price
	 * @throws Throwable
	 */
	public BigDecimal getMovingPriceByColumnKey() throws Throwable;

	public BigDecimal getPriceQuantity() throws Throwable;

	/**
	 * This is the per-period overload of getPriceQuantity(), matching the getPrice() and
	 * getPrice(int period) pair.
	 */
	public BigDecimal getPriceQuantity(int period) throws Throwable;

	public BigDecimal getMovingValue() throws Throwable;

	/**
	 * 获取物料组ID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getMaterialGroupID() throws Throwable;

	public Long getBaseUnitID() throws Throwable;

	/**
	 * 获取DivisionID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getDivisionID() throws Throwable;

	public Long getProfitCenterID() throws Throwable;

	/**
	 * 获取BusinessAreaID
	 * 
	 * @return
	 * @throws Throwable
	 */
	public Long getBusinessAreaID() throws Throwable;

	public BigDecimal getStockQuantity() throws Throwable;

	public BigDecimal getStockQuantity_R() throws Throwable;

	public BigDecimal getStockValue() throws Throwable;

	/**
	 * The caller passes the precision on each call, and this interface fixes no default.
	 * getQuantitValue_Pre takes the same pair of arguments.
	 */
	public BigDecimal getQuantitValue(BigDecimal quantity, int percision) throws Throwable;

	/**
	 * 根据等待账号移动平均价格评估来计算
	 * 
	 * @param quantity
	 * @param percision
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getQuantitValue_Pre(BigDecimal quantity, int percision) throws Throwable;

	/**
	 * 返回重估值
	 * 
	 * @param price
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getRevaluationValue(BigDecimal price) throws Throwable;

	public int getPriceDetermination() throws Throwable;

	/**
	 * 更新库存数量，按期间数量
	 * 
	 * @param Period
	 * @param Quantity
	 * @param Price
	 * @param pispreak
	 * @throws Throwable
	 */
	public void AddStockQuantity(int Period, BigDecimal Quantity, BigDecimal Price, boolean pispreak) throws Throwable;

	/**
	 * 更新表
	 * 
	 * @param mValue
	 * @throws Throwable
	 */
	public void update(MaterialValue mValue) throws Throwable;

	/**
	 * 物料档案ID
	 * 
	 * @return
	 */
	public Long getMaterialID();

	/**
	 * 当前期间变动值对象
	 * 
	 * @return
	 */
	public MaterialValue GetChangeValue();

	/**
	 * 已过账值
	 * 
	 * @param nextYearPeriod
	 * @param postPeriod
	 * @param Quantity
	 * @param Price
	 */
	public void AddChangeValue(int nextYearPeriod, int postPeriod, BigDecimal Quantity, BigDecimal Price);

	/**
	 * 接下来期间变动值 金额=金额+PriceScale得到的未进位的价格
	 * 
	 * @param Money
	 * @throws Exception
	 */
	public void AddNextMoney(BigDecimal Money) throws Exception;

	/**
	 * 已过账值
	 * 
	 * @return
	 */
	public MaterialValue GetChangeNextValue();

	/**
	 * 是否大于0 flag
	 * 
	 * @return
	 */
	public boolean isOverZero();

	/**
	 * Like isOverZero and overQuantity, this is declared without a checked exception, so it can be
	 * called outside Throwable handling.
	 */
	public boolean isOverZero_Last();

	public BigDecimal overQuantity();
}
