/*
 * Wraps one material's stored valuation row, a StockMaterial supplied by the subclass, together
 * with running quantity and value deltas, and turns the result into a batched SQL update. The
 * constructor loads the row and, except for group-level info, rolls it forward to the valuation
 * area's configured material period. Postings then accumulate through addStockValueAndQuantity,
 * and the getters report stored figures plus those deltas. update and addHistoryData read the same
 * deltas, so they belong after all postings, and neither of them resets the deltas.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;

import java.math.BigDecimal;

public abstract class AbsStockMaterialInfo implements IIntegrationConst, IStockMaterialInfo {

	/**
	 * Twelve SET placeholders come before the OID placeholder, so update() must add its arguments
	 * in exactly this order; %s receives the table name.
	 */
	private static final String UPDATE_MATERIAL_SQL = "update %s a set a.FiscalYear=?,a.FiscalPeriod=?,a.FiscalYearPeriod=?,a.StockValue=?,a.StockQuantity=?,a.MovingPrice=?,"
			+ "a.Pre_FiscalYear=?,a.Pre_FiscalPeriod=?,a.Pre_FiscalYearPeriod=?,a.Pre_StockValue=?,a.Pre_StockQuantity=?,a.Pre_MovingPrice=?" + " where OID=?";

	private static final String INSERT_MATERIAL_HISTORY_SQL = "insert into %s() values()"; 
	private RichDocumentContext midContext;

	/**
	 * Null until isActiveMaterialLedger first loads the flag; after that it holds the cached
	 * answer.
	 */
	private Boolean activeMaterialLedger;

	private StockMaterialKey materialKey;

	/**
	 * Row snapshot from getStockMaterial; postings never change it and only move the adjust fields
	 * below.
	 */
	private StockMaterial stockMaterial;

	/**
	 * Net quantity posted since construction, where debits add and credits subtract; it is added
	 * to both the current and the previous stock quantity.
	 */
	private BigDecimal stockQuantityAdjust = BigDecimal.ZERO;

	private BigDecimal stockValueAdjust = BigDecimal.ZERO;

	/**
	 * Extra value delta that counts toward the current stock value and moving price but not toward
	 * the previous stock value.
	 */
	private BigDecimal extraStockValueAdjust = BigDecimal.ZERO;

	protected AbsStockMaterialInfo(RichDocumentContext midContext, StockMaterialKey key) throws Throwable {
		this.midContext = midContext;
		this.materialKey = key;
		// Context and key must be assigned first because getStockMaterial and the period roll read
		// them through the getters; the abstract call runs before any subclass field initializer
		// or constructor body.
		this.stockMaterial = this.getStockMaterial();
		this.rollToMaterialPeriod(this.stockMaterial);
	}

	/**
	 * Supplies this key's stored row; it is invoked once, from the base constructor.
	 */
	protected abstract StockMaterial getStockMaterial() throws Throwable;

	protected RichDocumentContext getMidContext() {
		return this.midContext;
	}

	protected Long getValuationAreaID() {
		return this.materialKey.getValuationAreaID();
	}
	
	protected Long getValuationTypeID() {
		return this.materialKey.getValuationTypeID();
	}

	protected Long getWBSElementID() {
		return materialKey.getWBSElementID();
	}

	protected Long getSaleOrderDtlOID() {
		return materialKey.getSaleOrderDtlOID();
	}
	
	@Override
	public Long getMaterialID() {
		return this.materialKey.getMaterialID();
	}

	@Override
	public boolean isActiveMaterialLedger() throws Throwable {
		// Loaded on first call from the valuation area record for this material, valuation area
		// and valuation type; a flag of 1 gives true, any other value false.
		if (this.activeMaterialLedger == null) {
			this.activeMaterialLedger = 
				EGS_MaterialValuationArea.loader(getMidContext())
		    		.SOID(this.getMaterialID()).ValuationAreaID(this.getValuationAreaID())
		    		.ValuationTypeID(getValuationTypeID()).loadNotNull()
		    		.getIsActiveMaterialLedger() == 1;
		}
		
		return this.activeMaterialLedger;
	}
	
	@Override
	public String getPriceType() {
		return this.stockMaterial.getPriceType();
	}

	@Override
	public BigDecimal getPriceQuantity() {
		return this.stockMaterial.getPriceQuantity();
	}

	@Override
	public BigDecimal getStandardPrice() {
		return this.stockMaterial.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPrice() {
		return this.stockMaterial.getMovingPrice();
	}

	@Override
	public BigDecimal getFullMonthPrice() {
		return this.stockMaterial.getFullMonthPrice();
	}

	/**
	 * Stored quantity plus net posted quantity, e.g. stored 10 with a debit of 4 and a credit of 1
	 * gives 13.
	 */
	@Override
	public BigDecimal getStockQuantity() {
		return this.stockMaterial.getStockQuantity().add(this.stockQuantityAdjust);
	}

	/**
	 * Sums stored value, posted value delta and extra delta, e.g. 100 stored, +30 posted and +5
	 * extra give 135.
	 */
	@Override
	public BigDecimal getStockValue() {
		return this.stockMaterial.getStockValue().add(this.stockValueAdjust).add(this.extraStockValueAdjust);
	}

	@Override
	public String getPreviousPriceType() {
		return this.stockMaterial.getPreviousPriceType();
	}

	@Override
	public BigDecimal getPreviousPriceQuantity() {
		return this.stockMaterial.getPreviousPriceQuantity();
	}

	@Override
	public BigDecimal getPreviousStandardPrice() {
		return this.stockMaterial.getPreviousStandardPrice();
	}

	@Override
	public BigDecimal getPreviousMovingPrice() {
		return this.stockMaterial.getPreviousMovingPrice();
	}

	@Override
	public BigDecimal getPreviousFullMonthPrice() {
		return this.stockMaterial.getPreviousFullMonthPrice();
	}

	/**
	 * The posted delta shifts the previous quantity by the same amount as the current one.
	 */
	@Override
	public BigDecimal getPreviousStockQuantity() {
		return this.stockMaterial.getPreviousStockQuantity().add(this.stockQuantityAdjust);
	}

	/**
	 * Unlike getStockValue, the extra value delta is left out here.
	 */
	@Override
	public BigDecimal getPreviousStockValue() {
		return this.stockMaterial.getPreviousStockValue().add(this.stockValueAdjust);
	}

	/**
	 * 物料号滚动会计期间
	 */
	private void rollToMaterialPeriod(StockMaterial stockMaterial) throws Throwable {
		// Group-level info skips the roll, so its period fields stay as loaded.
		if (this instanceof StockMaterialInfo_Group) { // 物料组不需要滚动
			return;
		}

		Long materialPeriodID = StockSettingValue.getMaterialPeriod(this.getMidContext(), this.getValuationAreaID());
		// Rolls only when the configured material period is numerically greater than the row's
		// period; an equal or smaller setting leaves the row untouched.
		if (materialPeriodID > stockMaterial.getPeriodID()) {

			Long previousPeriodID = StockSettingValue.getPrevoisPeriodID(midContext, this.getValuationAreaID(), materialPeriodID);

			// Changed in memory only; update() later writes the new period to the table.
			stockMaterial.setPeriodID(materialPeriodID);

			// The row's current figures become the previous-period figures, while the current
			// figures carry over unchanged into the new period.
			stockMaterial.setPreviousPeriodID(previousPeriodID);
			stockMaterial.setPreviousPriceType(stockMaterial.getPriceType());
			stockMaterial.setPreviousPriceQuantity(stockMaterial.getPriceQuantity());
			stockMaterial.setPreviousStandardPrice(stockMaterial.getStandardPrice());
			stockMaterial.setPreviousMovingPrice(stockMaterial.getMovingPrice());
			stockMaterial.setPreviousStockQuantity(stockMaterial.getStockQuantity());
			stockMaterial.setPreviousStockValue(stockMaterial.getStockValue());
		}
	}

	@Override
	public void addStockValueAndQuantity(int debitOrCerdit, BigDecimal stockQuantity, BigDecimal stockValue, BigDecimal extraStockValue) {
		// Exactly 1 adds and any other value subtracts, e.g. 1 with quantity 5 and value 50, then
		// 2 with quantity 2 and value 20, nets +3 and +30.
		if (debitOrCerdit == 1) {
			this.stockQuantityAdjust = this.stockQuantityAdjust.add(stockQuantity);
			this.stockValueAdjust = this.stockValueAdjust.add(stockValue);
			this.extraStockValueAdjust = this.extraStockValueAdjust.add(extraStockValue);
		} else {
			this.stockQuantityAdjust = this.stockQuantityAdjust.subtract(stockQuantity);
			this.stockValueAdjust = this.stockValueAdjust.subtract(stockValue);
			this.extraStockValueAdjust = this.extraStockValueAdjust.subtract(extraStockValue);
		}
	}

	@Override
	public BatchPsPara update(boolean adjustMBBE) {
		// Skips only when nothing was posted and the row has no stored OID; a stored row with no
		// postings is still rewritten, which persists a period roll made by the constructor.
		if (!this.hasAdjustments() && this.stockMaterial.getOID() <= 0) {
			return null;
		}

		String tableName = this.getTableName();
		BatchPsPara psPara = new BatchPsPara(String.format(UPDATE_MATERIAL_SQL, tableName));
		PSArgs psArgs = new PSArgs();
		psPara.putArgs(psArgs);
		
		// The period ID is split as year = ID / 1000 and period = ID % 1000, e.g. 7012 gives year
		// 7, period 12 and year-period 7012.
		Long periodID = this.stockMaterial.getPeriodID();
		psArgs.addIntArg((int) (periodID / 1000L)); // 会计年度
		psArgs.addIntArg((int) (periodID % 1000L)); // 会计期间
		psArgs.addIntArg(periodID.intValue()); // 会计年度期间
		BigDecimal stockValue = this.getStockValue();
		psArgs.addArg(1005, stockValue); // 库存价值
		BigDecimal stockQuantity = this.getStockQuantity();
		psArgs.addArg(1005, stockQuantity); // 库存数量
		BigDecimal movingPrice = this.getMovingPrice();
		// For price type V the moving price becomes priceQuantity*value/quantity at scale 2, e.g.
		// 1*100/8 = 12.50 or 10*100/8 = 125.00; other price types keep the stored moving price.
		if ("V".equals(this.getPriceType())) { // 修改移动平均价
			BigDecimal priceQuantity = this.getPriceQuantity();
			if (BigDecimal.ZERO.compareTo(stockQuantity) != 0) {
				movingPrice = priceQuantity.multiply(stockValue).divide(stockQuantity, 2, RoundingMode);
			} else if (BigDecimal.ZERO.compareTo(this.stockQuantityAdjust) != 0) {
				movingPrice = priceQuantity.multiply(this.stockValueAdjust.add(this.extraStockValueAdjust)).divide(this.stockQuantityAdjust, 2, RoundingMode);
			}
		}
		psArgs.addArg(1005, movingPrice); // 移动平均价
		Long previousPeriodID = this.stockMaterial.getPreviousPeriodID();
		psArgs.addIntArg((int) (previousPeriodID / 1000L)); // 前期会计年度
		psArgs.addIntArg((int) (previousPeriodID % 1000L)); // 前期会计期间
		psArgs.addIntArg(previousPeriodID.intValue()); // 前期会计年度期间
		BigDecimal previousStockValue = this.stockMaterial.getPreviousStockValue();
		// adjustMBBE true writes the previous-period figures as stored, without deltas, and keeps
		// the stored previous moving price; false applies the deltas and may recompute that price.
		if (!adjustMBBE) {
			previousStockValue = this.getPreviousStockValue();
		}
		psArgs.addArg(1005, previousStockValue); // 前期库存价值
		BigDecimal previousStockQuantity = this.stockMaterial.getPreviousStockQuantity();
		if (!adjustMBBE) {
			previousStockQuantity = this.getPreviousStockQuantity();
		}
		psArgs.addArg(1005, previousStockQuantity); // 前期库存数量
		BigDecimal previousMovingPrice = this.stockMaterial.getPreviousMovingPrice();
		String previousPriceType = this.getPreviousPriceType();
		if (!adjustMBBE && "V".equals(previousPriceType)) { // 修改移动平均价
			BigDecimal priceQuantity = this.getPreviousPriceQuantity();
			if(BigDecimal.ZERO.compareTo(previousStockQuantity)!=0){
				previousMovingPrice = priceQuantity.multiply(previousStockValue).divide(previousStockQuantity, 2, RoundingMode);
			}else if(BigDecimal.ZERO.compareTo(this.stockQuantityAdjust)!=0){
				// This fallback uses the value delta without the extra delta, matching
				// getPreviousStockValue.
				previousMovingPrice = priceQuantity.multiply(this.stockValueAdjust).divide(this.stockQuantityAdjust, 2, RoundingMode);
			}
		}
		psArgs.addArg(1005, previousMovingPrice); // 前期移动平均价
		// The OID fills the WHERE placeholder, so it must be the last argument.
		psArgs.addLongArg(this.stockMaterial.getOID());
		return psPara;
	}
	
	@Override
	public BatchPsPara addHistoryData() {
		// Produces a statement only when something was posted, formatted with the same table name
		// as update.
		if (!this.hasAdjustments()) {
			return null;
		}
		String tableName = this.getTableName();
		return new BatchPsPara(String.format(INSERT_MATERIAL_HISTORY_SQL, tableName));
		
	}

	private boolean hasAdjustments() {
		return this.stockQuantityAdjust.signum() != 0 || this.stockValueAdjust.signum() != 0 || this.extraStockValueAdjust.signum() != 0;
	}
	
	/**
	 * Supplies the table formatted into both the update and the history statements; the base
	 * implementation returns null.
	 */
	protected String getTableName() {
		return null;
	}
}
