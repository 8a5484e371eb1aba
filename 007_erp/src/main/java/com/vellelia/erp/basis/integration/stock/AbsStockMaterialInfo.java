/*
 * Wraps one material's stored stock row for a valuation area, valuation type, WBS element and
 * sales order line, and layers on it the quantity and value changes posted by the current
 * document. The constructor loads the row through the subclass and rolls it into the current
 * material period. addStockValueAndQuantity then accumulates signed deltas, and the getters return
 * the stored figures plus those deltas. update turns the result into a batched SQL update of the
 * subclass's table, and the deltas live only in this object until then.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;

import java.math.BigDecimal;

/** 记录物料当前期间表中的字段，及物料在当前凭证中变化情况 */
public abstract class AbsStockMaterialInfo implements IIntegrationConst, IStockMaterialInfo {
	/**
	 * Thirteen placeholders; update fills them in exactly this order, ending with the OID.
	 */
	private static final String UPDATE_MATERIAL_SQL = "update %s a set a.FiscalYear=?,a.FiscalPeriod=?,a.FiscalYearPeriod=?,a.StockValue=?,a.StockQuantity=?,a.MovingPrice=?,a.Pre_FiscalYear=?,a.Pre_FiscalPeriod=?,a.Pre_FiscalYearPeriod=?,a.Pre_StockValue=?,a.Pre_StockQuantity=?,a.Pre_MovingPrice=? where OID=?";
	private static final String INSERT_MATERIAL_HISTORY_SQL = "insert into %s() values()";
	private RichDocumentContext midContext;
	private Boolean activeMaterialLedgerCache;
	private StockMaterialKey stockMaterialKey;
	private StockMaterial stockMaterial;
	/**
	 * quantityDelta and valueDelta feed both current and previous-period figures, while
	 * extraValueDelta enters only the current stock value.
	 */
	private BigDecimal quantityDelta = BigDecimal.ZERO, valueDelta = BigDecimal.ZERO,
			extraValueDelta = BigDecimal.ZERO;

	protected AbsStockMaterialInfo(RichDocumentContext midContext, StockMaterialKey stockMaterialKey) throws Throwable {
		this.midContext = midContext;
		this.stockMaterialKey = stockMaterialKey;
		// getStockMaterial runs before the subclass constructor body, so implementations must not
		// depend on fields the subclass sets there. It must also return a non-null row, which
		// rollPreviousPeriod reads at once.
		this.stockMaterial = getStockMaterial();
		rollPreviousPeriod(this.stockMaterial);
	}

	protected abstract StockMaterial getStockMaterial() throws Throwable;

	protected RichDocumentContext getMidContext() {
		return midContext;
	}

	protected Long getValuationAreaID() {
		return stockMaterialKey.getValuationAreaID();
	}

	protected Long getValuationTypeID() {
		return stockMaterialKey.getValuationTypeID();
	}

	protected Long getWBSElementID() {
		return stockMaterialKey.getWBSElementID();
	}

	protected Long getSaleOrderDtlOID() {
		return stockMaterialKey.getSaleOrderDtlOID();
	}

	@Override
	public Long getMaterialID() {
		return stockMaterialKey.getMaterialID();
	}

	@Override
	public boolean isActiveMaterialLedger() throws Throwable {
		// Loaded once per instance from the material's valuation area record and cached; only a
		// flag value of 1 counts as active.
		if (activeMaterialLedgerCache == null) {
			EGS_MaterialValuationArea msa = EGS_MaterialValuationArea.loader(getMidContext()).SOID(getMaterialID())
					.ValuationAreaID(getValuationAreaID()).GlobalValuationTypeID(getValuationTypeID()).loadNotNull();
			activeMaterialLedgerCache = msa.getIsActiveMaterialLedger() == 1;
		}
		return activeMaterialLedgerCache;
	}

	@Override
	public String getPriceType() {
		return stockMaterial.getPriceType();
	}

	@Override
	public BigDecimal getPriceQuantity() {
		return stockMaterial.getPriceQuantity();
	}

	@Override
	public BigDecimal getStandardPrice() {
		return stockMaterial.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPrice() {
		return stockMaterial.getMovingPrice();
	}

	@Override
	public BigDecimal getFullMonthPrice() {
		return stockMaterial.getFullMonthPrice();
	}

	@Override
	public BigDecimal getStockQuantity() {
		// The current quantity is the stored figure plus all quantity posted so far through this
		// object.
		return stockMaterial.getStockQuantity().add(quantityDelta);
	}

	@Override
	public BigDecimal getStockValue() {
		// Includes the extra value delta, which getPreviousStockValue leaves out.
		return stockMaterial.getStockValue().add(valueDelta).add(extraValueDelta);
	}

	@Override
	public String getPreviousPriceType() {
		return stockMaterial.getPreviousPriceType();
	}

	@Override
	public BigDecimal getPreviousPriceQuantity() {
		return stockMaterial.getPreviousPriceQuantity();
	}

	@Override
	public BigDecimal getPreviousStandardPrice() {
		return stockMaterial.getPreviousStandardPrice();
	}

	@Override
	public BigDecimal getPreviousMovingPrice() {
		return stockMaterial.getPreviousMovingPrice();
	}

	@Override
	public BigDecimal getPreviousFullMonthPrice() {
		return stockMaterial.getPreviousFullMonthPrice();
	}

	@Override
	public BigDecimal getPreviousStockQuantity() {
		// Previous-period figures also absorb the document's deltas; update uses them only when
		// usePreviousPeriod is false.
		return stockMaterial.getPreviousStockQuantity().add(quantityDelta);
	}

	@Override
	public BigDecimal getPreviousStockValue() {
		return stockMaterial.getPreviousStockValue().add(valueDelta);
	}

	private void rollPreviousPeriod(StockMaterial stockMaterial) throws Throwable {
		// Group-level instances keep their row's periods as loaded.
		if (this instanceof StockMaterialInfo_Group) {
			return;
		}

		Long curPeriodID = StockSettingValue.getMaterialPeriod(getMidContext(), getValuationAreaID());
		// The row is rolled only when the configured material period is numerically later than the
		// row's. The old current figures then become the previous period's.
		if (curPeriodID > stockMaterial.getPeriodID()) {
			Long prePeriodID = StockSettingValue.getPrevoisPeriodID(this.midContext, getValuationAreaID(), curPeriodID);// 获取上一个期间
			// 上一区间=期间
			stockMaterial.setPeriodID(curPeriodID);
			stockMaterial.setPreviousPeriodID(prePeriodID);
			stockMaterial.setPreviousPriceType(stockMaterial.getPriceType());
			stockMaterial.setPreviousPriceQuantity(stockMaterial.getPriceQuantity());
			stockMaterial.setPreviousStandardPrice(stockMaterial.getStandardPrice());
			stockMaterial.setPreviousMovingPrice(stockMaterial.getMovingPrice());
			stockMaterial.setPreviousStockQuantity(stockMaterial.getStockQuantity());
			stockMaterial.setPreviousStockValue(stockMaterial.getStockValue());
		}
	}

	@Override
	public void addStockValueAndQuantity(int iDebtCredit, BigDecimal materialQuantity, BigDecimal stockValue,
			BigDecimal extraValue) {
		// Only 1 adds; any other value, such as -1, subtracts. For example, a debit of 10 at 100
		// then a credit of 4 at 40 leaves deltas of 6 and 60.
		if (iDebtCredit == 1) {
			quantityDelta = quantityDelta.add(materialQuantity);
			valueDelta = valueDelta.add(stockValue);
			extraValueDelta = extraValueDelta.add(extraValue);
		} else {
			quantityDelta = quantityDelta.subtract(materialQuantity);
			valueDelta = valueDelta.subtract(stockValue);
			extraValueDelta = extraValueDelta.subtract(extraValue);
		}
	}

	@Override
	public BatchPsPara update(boolean usePreviousPeriod) {
		// A statement is built when this document moved stock or the row has a positive OID;
		// otherwise null is returned and nothing is written.
		if (hasStockDelta() || stockMaterial.getOID() > 0L) {
			String tableName = getTableName();
			BatchPsPara ps = new BatchPsPara(String.format(UPDATE_MATERIAL_SQL, tableName));
			PSArgs args = new PSArgs();
			ps.putArgs(args);
			Long periodID = stockMaterial.getPeriodID();
			// Period IDs hold year*1000+period, so 5012 splits into year 5 and period 12, and the
			// third argument writes the whole ID.
			args.addIntArg((int) (periodID / 1000L)); // 会计年度
			args.addIntArg((int) (periodID % 1000L)); // 会计期间
			args.addIntArg(periodID.intValue()); // 会计年度期间
			// 设置当前库存金额
			BigDecimal stockValue = getStockValue();
			args.addArg(1005, stockValue);
			// 设置当前库存数量
			BigDecimal stockQuantity = getStockQuantity();
			args.addArg(1005, stockQuantity);
			// 设置移动价格
			BigDecimal movingPrice = getMovingPrice();
			String priceType = getPriceType();
			// For price type V the moving price is recalculated as price quantity times value over
			// quantity, to two decimals. For example, price quantity 1, value 250 and quantity 100
			// give 2.50. Other price types keep the stored moving price.
			if("V".equals(priceType)) {
				BigDecimal priceQuantity = getPriceQuantity();
				if(BigDecimal.ZERO.compareTo(stockQuantity) != 0) {
					movingPrice = priceQuantity.multiply(stockValue).divide(stockQuantity, 2, RoundingMode);
				}else if(BigDecimal.ZERO.compareTo(quantityDelta) != 0) {
					BigDecimal valueAll = this.valueDelta.add(extraValueDelta);
					movingPrice = priceQuantity.multiply(valueAll).divide(quantityDelta, 2, RoundingMode);
				}
			    
			}
			args.addArg(1005, movingPrice);
			Long previousPeriodID = stockMaterial.getPreviousPeriodID();
			args.addIntArg((int) (previousPeriodID / 1000L)); // 前期会计年度
			args.addIntArg((int) (previousPeriodID % 1000L)); // 前期会计期间
			args.addIntArg(previousPeriodID.intValue()); // 前期会计年度期间
			// 设置上个期间库存金额
			BigDecimal pre_stockValue = stockMaterial.getPreviousStockValue();
			// When usePreviousPeriod is true, the stored previous-period value, quantity and price
			// are written back unchanged; otherwise the document's deltas are added.
			if (!usePreviousPeriod) {
				pre_stockValue = getPreviousStockValue();
			}
			args.addArg(1005, pre_stockValue);
			// 设置上个期间库存数量
			BigDecimal pre_stockQuantity = stockMaterial.getPreviousStockQuantity();
			if (!usePreviousPeriod) {
				pre_stockQuantity = getPreviousStockQuantity();
			}
			args.addArg(1005, pre_stockQuantity);

			// 设置上一个期间移动价格
			BigDecimal pre_movingPrice = stockMaterial.getPreviousMovingPrice();
			String pre_priceType = getPreviousPriceType();
			// Applies the same V recalculation to the previous period, except that the fallback
			// uses valueDelta without the extra value.
			if (!usePreviousPeriod && "V".equals(pre_priceType)) {
				BigDecimal pre_priceQuantity = getPreviousPriceQuantity();
				if(BigDecimal.ZERO.compareTo(pre_stockQuantity) != 0) {
					pre_movingPrice = pre_priceQuantity.multiply(pre_stockValue).divide(pre_stockQuantity, 2, RoundingMode);
				}else if(BigDecimal.ZERO.compareTo(quantityDelta) != 0) {
					pre_movingPrice = pre_priceQuantity.multiply(valueDelta).divide(quantityDelta, 2, RoundingMode);
				}
			}
			args.addArg(1005, pre_movingPrice);
			args.addLongArg(stockMaterial.getOID());

			return ps;
		}
		return null;
	}

	@Override
	public BatchPsPara addHistoryData() {
		// No history statement is made unless this object holds a nonzero delta.
		if (!hasStockDelta()) {
			return null;
		}
		String tableName = getTableName();
		BatchPsPara ps = new BatchPsPara(String.format(INSERT_MATERIAL_HISTORY_SQL, tableName));
		return ps;
	}

	private boolean hasStockDelta() {
		if (quantityDelta.signum() == 0 && valueDelta.signum() == 0 && extraValueDelta.signum() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Subclasses supply the table that both SQL templates are formatted with; this base returns
	 * null.
	 */
	protected String getTableName() {
		return null;
	}

}
