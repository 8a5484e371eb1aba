/*
 * Wraps one material valuation record behind a single set of getters and setters for stock
 * quantity, stock and moving values, prices and fiscal period fields. The record is one of three
 * entity kinds: EGS_MaterialQBEW, EGS_MaterialValuationArea or EGS_MaterialEBEW. Each constructor
 * records a one-letter view type, "Q", "_" or "E", that matches the record's class. Most setters
 * use that view type to pick a typed cast. Most getters, and some setters, read or write columns
 * by name through valueByColumnName, so they work on any kind that has the column. Current,
 * previous-period (Pre_) and previous-year (PreYear_) figures sit side by side on the same record.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MaterialBean {

	/**
	 * The wrapped record that every accessor reads or writes. Only the loading constructor can
	 * leave it null, because the first constructor rejects null through its instanceof checks;
	 * call isNull before other accessors when that constructor was used.
	 */
	final AbstractTableEntity mfi;
	/**
	 * Set once by each constructor and kept in step with the class of mfi; setters compare it
	 * case-insensitively to choose which entity class to cast to.
	 */
	final String viewType;

	/**
	 * Picks the view type from the runtime class of mfi. Any other class throws, and so does null,
	 * since instanceof is false for null.
	 */
	public MaterialBean(AbstractTableEntity mfi) throws Exception {
		super();
		if (mfi instanceof EGS_MaterialQBEW) {
			this.viewType = "Q";
		} else if (mfi instanceof EGS_MaterialValuationArea) {
			this.viewType = "_";
		} else if (mfi instanceof EGS_MaterialEBEW) {
			this.viewType = "E";
		} else {
			throw new Exception("不是物料视图不能初始化");
		}

		this.mfi = mfi;
	}

	/**
	 * Delegates with exceptionflag false, so the load() path is taken rather than loadNotNull().
	 */
	public MaterialBean(RichDocumentContext _context, Long materialID, Long valuationAreaID,
			Long valuationTypeID) throws Throwable {
		this(_context, materialID, valuationAreaID, valuationTypeID, false);
	}

	/**
	 * Loads the valuation-area record keyed by material (SOID), valuation area and valuation type.
	 * exceptionflag selects loadNotNull() over load().
	 */
	public MaterialBean(RichDocumentContext _context, Long materialID, Long valuationAreaID,
			Long valuationTypeID, boolean exceptionflag) throws Throwable {
		super();
		if (exceptionflag) {

			this.mfi = EGS_MaterialValuationArea.loader(_context).SOID(materialID)
					.ValuationAreaID(valuationAreaID).ValuationTypeID(valuationTypeID).loadNotNull();
		} else {
			this.mfi = EGS_MaterialValuationArea.loader(_context).SOID(materialID)
					.ValuationAreaID(valuationAreaID).ValuationTypeID(valuationTypeID).load();
		}

		// Always "_", because only EGS_MaterialValuationArea is loaded here; this holds even when
		// mfi ended up null.
		this.viewType = "_";
	}

	/**
	 * The material ID is in MaterialID on Q and E records but in SOID on the valuation-area
	 * record, hence the typed branches. The final null is reached only if viewType matches none of
	 * the three, which the constructors never allow.
	 */
	public Long getMaterialID() throws Throwable {

		if (this.viewType.equalsIgnoreCase("Q")) {
			return ((EGS_MaterialQBEW) mfi).getMaterialID();
		} else if (this.viewType.equalsIgnoreCase("_")) {
			return ((EGS_MaterialValuationArea) mfi).getSOID();
		} else if (this.viewType.equalsIgnoreCase("E")) {
			return ((EGS_MaterialEBEW) mfi).getMaterialID();
		}
		return null;
	}

	/**
	 * Read by column name, so it works for whichever record kind carries the column; TypeConvertor
	 * turns the raw value into a Long.
	 */
	public Long getValuationAreaID() throws Throwable {
		return TypeConvertor.toLong(mfi.valueByColumnName("ValuationAreaID"));
	}

	public Long getCompanyCodeID() throws Throwable {
		return TypeConvertor.toLong(mfi.valueByColumnName("CompanyCodeID"));
	}

	/**
	 * Only valuation-area records are handled; Q and E records throw.
	 */
	public Long getValuationCategoriesID() throws Throwable {

		if (this.mfi instanceof EGS_MaterialValuationArea) {
			return TypeConvertor.toLong(mfi.valueByColumnName("ValuationCategoriesID"));
		} else {
			throw new Exception("暂未处理");
		}
	}

	public boolean isNull() {
		return this.mfi == null;
	}

	public Long getValuationTypeID() throws Throwable {
		return TypeConvertor.toLong(mfi.valueByColumnName("ValuationTypeID"));
	}

	/**
	 * Valuation-area records always report "_" without reading a column; Q and E records return
	 * their SpecialStockType column.
	 */
	public String getSpecialStockType() throws Throwable {
		if (this.mfi instanceof EGS_MaterialValuationArea) {
			return "_";
		}
		return TypeConvertor.toString(mfi.valueByColumnName("SpecialStockType"));
	}

	/**
	 * Only E records supply SRCDTLID; the other kinds return 0 rather than null.
	 */
	public Long getSRCDTLID() throws Throwable {
		if (this.mfi instanceof EGS_MaterialEBEW) {
			return TypeConvertor.toLong(mfi.valueByColumnName("SRCDTLID"));
		} else {
			return 0L;
		}
	}

	/**
	 * Only Q records supply PS_WBSElementID; the other kinds return 0.
	 */
	public Long getPS_WBSElementID() throws Throwable {
		if (this.mfi instanceof EGS_MaterialQBEW) {
			return TypeConvertor.toLong(mfi.valueByColumnName("PS_WBSElementID"));
		} else {
			return 0L;
		}
	}

	public Long getValuationClassID() throws Throwable {
		return TypeConvertor.toLong(mfi.valueByColumnName("ValuationClassID"));
	}

	/**
	 * 库存数量
	 * 
	 * @param StockQuantity
	 * @throws Throwable
	 */
	public void setStockQuantity(BigDecimal StockQuantity) throws Throwable {
		// Goes through the typed setter of the matching entity class, whereas setStockValue writes
		// by column name with explicit rounding.
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setStockQuantity(StockQuantity);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setStockQuantity(StockQuantity);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setStockQuantity(StockQuantity);
		}
	}

	/**
	 * 库存数量
	 * 
	 * @throws Throwable
	 */
	public BigDecimal getStockQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("StockQuantity"));
	}

	/**
	 * 库存价值
	 * 
	 * @throws Throwable
	 */
	public BigDecimal getStockValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("StockValue"));
	}

	/**
	 * 库存价值
	 * 
	 * @throws Throwable
	 */
	public void setStockValue(BigDecimal StockValue) throws Throwable {
		// The scale and rounding arguments make, per the inline note, 10.125 be stored as 10.13.
		mfi.valueByColumnName("StockValue", StockValue, 2, RoundingMode.HALF_UP);// 保留两位小数,圆整模式采用四舍五入
	}

	/**
	 * 移动价值
	 * 
	 * @throws Throwable
	 */
	public BigDecimal getMovingValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("MovingValue"));
	}

	/**
	 * 移动价值
	 * 
	 * @param MovingValue
	 * @throws Throwable
	 */
	public void setMovingValue(BigDecimal MovingValue) throws Throwable {
		// Same three-way dispatch as setStockQuantity; viewType is one of the three letters, so
		// one branch always runs.
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setMovingValue(MovingValue);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setMovingValue(MovingValue);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setMovingValue(MovingValue);
		}
	}

	/**
	 * 移动价值单位价格
	 * 
	 * @throws Throwable
	 */
	public BigDecimal getMovingPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("MovingPrice"));
	}

	/**
	 * 移动价值单位价格
	 * 
	 * @param MovingPrice
	 * @throws Throwable
	 */
	public void setMovingPrice(BigDecimal MovingPrice) throws Throwable {
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setMovingPrice(MovingPrice);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setMovingPrice(MovingPrice);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setMovingPrice(MovingPrice);
		}
	}

	/**
	 * Mixes instanceof and viewType tests, but both select the same class because the constructors
	 * keep them consistent.
	 */
	public void setFullMonthPrice(BigDecimal Value) throws Throwable {
		if (this.mfi instanceof EGS_MaterialValuationArea) {
			((EGS_MaterialValuationArea) mfi).setFullMonthPrice(Value);
		} else if (this.mfi instanceof EGS_MaterialQBEW) {
			((EGS_MaterialQBEW) mfi).setFullMonthPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setFullMonthPrice(Value);
		}
	}

	public BigDecimal getFullMonthPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("FullMonthPrice"));
	}

	/**
	 * Stored from an int, but getPriceQuantity reads it back as a BigDecimal and rejects values of
	 * zero or below.
	 */
	public void setPriceQuantity(int PriceQuantity) throws Throwable {
		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPriceQuantity(PriceQuantity);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPriceQuantity(PriceQuantity);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPriceQuantity(PriceQuantity);
		}
	}

	public void setStandardPrice(BigDecimal StandardPrice) throws Throwable {
		if (this.mfi instanceof EGS_MaterialValuationArea) {
			((EGS_MaterialValuationArea) mfi).setStandardPrice(StandardPrice);
		} else if (this.mfi instanceof EGS_MaterialQBEW) {
			((EGS_MaterialQBEW) mfi).setStandardPrice(StandardPrice);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setStandardPrice(StandardPrice);
		}
	}

	public BigDecimal getPriceQuantity() throws Throwable {
		BigDecimal Value = TypeConvertor.toBigDecimal(mfi.valueByColumnName("PriceQuantity"));
		// Throws when the price unit is zero or negative, for example an unset price unit stored
		// as 0, so callers dividing by it never divide by zero.
		if (BigDecimal.ZERO.compareTo(Value) >= 0) {
			throw new Exception("物料价格单位不能为空");
		}

		return Value;
	}

	/**
	 * 获取物料当前单价
	 */
	public BigDecimal getCurrentPrice() throws Throwable {
		// Price type "V" returns MovingPrice and "S" returns StandardPrice; every other value, "O"
		// included, falls through to FullMonthPrice. The PriceType column is read again for each
		// comparison.
		if (this.getPriceType().equalsIgnoreCase("V")) {
			return this.getMovingPrice();
		} else if (this.getPriceType().equalsIgnoreCase("S")) {
			return this.getStandardPrice();
		} else {
			return this.getFullMonthPrice();
		}
	}

	/**
	 * 获取物料统计单价：价格类型为V时取标准价，否则取移动价
	 */
	public BigDecimal getStatisticalPrice() throws Throwable {
		// The reverse of getCurrentPrice for V and S: a V material yields its standard price,
		// while an S or O material yields its moving price. Any other price type throws inside
		// isPriceType_V.
		if (this.isPriceType_V()) {
			return this.getStandardPrice();
		}
		return this.getMovingPrice();
	}

	/**
	 * Only valuation-area records receive the value; calls on Q and E records do nothing.
	 */
	public void setPre_PriceDetermination(int PriceDetermination) throws Throwable {
		if (this.mfi instanceof EGS_MaterialValuationArea) {
			mfi.valueByColumnName("Pre_PriceDetermination", PriceDetermination);
		}
	}

	/**
	 * Written by column name for every kind, so the record must carry a Pre_ValuationClassID
	 * column.
	 */
	public void setPre_ValuationClassID(Long Value) throws Throwable {
		mfi.valueByColumnName("Pre_ValuationClassID", Value);
	}

	public String getPre_PriceType() throws Throwable {
		return TypeConvertor.toString(mfi.valueByColumnName("Pre_PriceType"));
	}

	public BigDecimal getPre_StockQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_StockQuantity"));
	}

	/**
	 * Copies the current quantity into the previous-period slot through the typed setter of the
	 * matching class.
	 */
	public void setPre_StockQuantity(BigDecimal Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPre_StockQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPre_StockQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPre_StockQuantity(Value);
		}
	}

	public BigDecimal getPre_StockValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_StockValue"));
	}

	public void setPre_StockValue(BigDecimal Value) throws Throwable {
		// Uses the same scale 2, HALF_UP rounding as setStockValue, so the previous-period value
		// is rounded in the same way as the current one.
		mfi.valueByColumnName("Pre_StockValue", Value, 2, RoundingMode.HALF_UP);// 保留几位小数要与相应的字段精度一致
	}

	public void setPre_StandardPrice(BigDecimal Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPre_StandardPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPre_StandardPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPre_StandardPrice(Value);
		}
	}

	public void setPre_MovingValue(BigDecimal Value) throws Throwable {
		mfi.valueByColumnName("Pre_MovingValue", Value, 2, RoundingMode.HALF_UP);// 保留几位小数要与相应的字段精度一致
	}

	public BigDecimal getPre_MovingValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_MovingValue"));
	}

	public BigDecimal getPre_MovingPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_MovingPrice"));
	}

	public BigDecimal getPre_PriceQuantity() throws Throwable {
		BigDecimal Value = TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_PriceQuantity"));
		// Same guard as getPriceQuantity but for the previous period: a stored price unit of zero
		// or below throws.
		if (BigDecimal.ZERO.compareTo(Value) >= 0) {
			throw new Exception("物料上期价格单位不能为空");
		}
		return Value;
	}

	public void setPre_MovingPrice(BigDecimal Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPre_MovingPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPre_MovingPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPre_MovingPrice(Value);
		}
	}

	/**
	 * Three-way dispatch on viewType, like the other Pre_ price setters.
	 */
	public void setPre_FullMonthPrice(BigDecimal Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPre_FullMonthPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPre_FullMonthPrice(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPre_FullMonthPrice(Value);
		}
	}

	/**
	 * No check on the value; a missing column value comes back however TypeConvertor converts it.
	 */
	public BigDecimal getPre_FullMonthPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_FullMonthPrice"));
	}

	public String getPreYear_PriceType() throws Throwable {
		return TypeConvertor.toString(mfi.valueByColumnName("PreYear_PriceType"));
	}

	public BigDecimal getPreYear_StockQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_StockQuantity"));
	}

	public BigDecimal getPreYear_StockValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_StockValue"));
	}

	public BigDecimal getPreYear_MovingValue() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_MovingValue"));
	}

	public BigDecimal getPreYear_MovingPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_MovingPrice"));
	}

	public BigDecimal getPreYear_FullMonthPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_FullMonthPrice"));
	}

	/**
	 * Stores an int like setPriceQuantity; getPre_PriceQuantity later enforces that it is above
	 * zero.
	 */
	public void setPre_PriceQuantity(int Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPre_PriceQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPre_PriceQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPre_PriceQuantity(Value);
		}
	}

	public void setPreYear_PriceQuantity(int Value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPreYear_PriceQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPreYear_PriceQuantity(Value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPreYear_PriceQuantity(Value);
		}
	}

	/**
	 * Unlike the current and previous-period price quantity getters, this has no positivity check,
	 * so zero is returned as is.
	 */
	public BigDecimal getPreYear_PriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("PreYear_PriceQuantity"));
	}

	/**
	 * Fills the fiscal fields only where they are missing. If either the year or the period is 0,
	 * both are replaced by the arguments and the combined year-period is derived from them.
	 * Otherwise the stored year and period are kept, and only a zero FiscalYearPeriod is
	 * recomputed from them. For example, a stored period of 0 causes the passed year and period to
	 * overwrite both fields.
	 */
	public void initYearPeriod(int PeriodYear, int Period) throws Throwable {
		/* 财年或财期未设置时才重新赋值 */
		if (this.getFiscalYear() == 0 || this.getFiscalPeriod() == 0) {
			this.setFiscalYearAndPeriod(PeriodYear, Period);
		} else {
			if (this.getFiscalYearPeriod() == 0) {
				this.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(this.getFiscalYear(), this.getFiscalPeriod()));
			}
		}
	}

	/**
	 * TypeConvertor.toInteger supplies the int; initYearPeriod treats 0 as unset.
	 */
	public int getFiscalYear() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("FiscalYear"));
	}

	public int getFiscalPeriod() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("FiscalPeriod"));
	}

	public int getFiscalYearPeriod() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("FiscalYearPeriod"));
	}

	/**
	 * 设定财年财期
	 * 
	 * @param FiscalYearPeriod
	 * @throws Throwable
	 */
	public void setFiscalYearPeriod(int FiscalYearPeriod) throws Throwable {

		// Writes only the combined column; FiscalYear and FiscalPeriod are left as they are, so
		// callers must pass a value that agrees with them.
		mfi.valueByColumnName("FiscalYearPeriod", FiscalYearPeriod);
	}

	/**
	 * Package-private. Writes the year and period, then derives FiscalYearPeriod through
	 * CommonBasis.getFIYearPeriod so that the three columns agree.
	 */
	void setFiscalYearAndPeriod(int PeriodYear, int Period) throws Throwable {

		mfi.valueByColumnName("FiscalYear", PeriodYear);
		mfi.valueByColumnName("FiscalPeriod", Period);
		/* 同时设置财年财期 */
		setFiscalYearPeriod(CommonBasis.getFIYearPeriod(PeriodYear, Period));
	}

	public int getPriceDetermination() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("PriceDetermination"));
	}

	/**
	 * 获取物料价格类型:V,S,O三种格式
	 * 
	 * @return 物料价格类型
	 * @throws Throwable
	 */
	public String getPriceType() throws Throwable {
		return TypeConvertor.toString(mfi.valueByColumnName("PriceType"));
	}

	/**
	 * Accepts only V, S and O, in either case. Any other value throws, which also makes
	 * getStatisticalPrice throw.
	 */
	public boolean isPriceType_V() throws Throwable {
		if (this.getPriceType().equalsIgnoreCase("V")) {
			return true;
		} else if (this.getPriceType().equalsIgnoreCase("S")) {
			return false;
		} else if (this.getPriceType().equalsIgnoreCase("O")) {
			return false;
		} else {
			throw new Exception("物料价格类型不正常");
		}
	}

	public BigDecimal getStandardPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("StandardPrice"));
	}

	/**
	 * Written by column name on every record kind; there is no typed dispatch.
	 */
	public void setPre_FiscalYear(int value) throws Throwable {
		mfi.valueByColumnName("Pre_FiscalYear", value);
	}

	public int getPre_FiscalYear() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("Pre_FiscalYear"));
	}

	public void setPre_FiscalPeriod(int value) throws Throwable {
		mfi.valueByColumnName("Pre_FiscalPeriod", value);
	}

	public int getPre_FiscalPeriod() throws Throwable {
		return TypeConvertor.toInteger(mfi.valueByColumnName("Pre_FiscalPeriod"));
	}

	/**
	 * Previous-period price type, later read by getPre_PriceType from the same column.
	 */
	public void setPre_PriceType(String value) throws Throwable {
		mfi.valueByColumnName("Pre_PriceType", value);
	}

	public BigDecimal getPre_StandardPrice() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("Pre_StandardPrice"));
	}

	public void setPreYear_FiscalYear(int value) throws Throwable {
		mfi.valueByColumnName("PreYear_FiscalYear", value);
	}

	public void setPreYear_FiscalPeriod(int value) throws Throwable {
		mfi.valueByColumnName("PreYear_FiscalPeriod", value);
	}

	/**
	 * Like setPre_PriceDetermination, only valuation-area records are written; Q and E records
	 * ignore the call.
	 */
	public void setPreYear_PriceDetermination(int value) throws Throwable {

		if (this.mfi instanceof EGS_MaterialValuationArea) {
			mfi.valueByColumnName("PreYear_PriceDetermination", value);
		}

	}

	public void setPreYear_ValuationClassID(Long value) throws Throwable {
		mfi.valueByColumnName("PreYear_ValuationClassID", value);
	}

	public void setPreYear_PriceType(String value) throws Throwable {
		mfi.valueByColumnName("PreYear_PriceType", value);
	}

	/**
	 * Three-way dispatch on viewType to the typed setter of the matching class.
	 */
	public void setPreYear_StandardPrice(BigDecimal value) throws Throwable {

		if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPreYear_StandardPrice(value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPreYear_StandardPrice(value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPreYear_StandardPrice(value);
		}

	}

	public void setPreYear_MovingPrice(BigDecimal value) throws Throwable {
		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPreYear_MovingPrice(value);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPreYear_MovingPrice(value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPreYear_MovingPrice(value);
		}
	}

	public void setPreYear_FullMonthPrice(BigDecimal value) throws Throwable {

		if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPreYear_FullMonthPrice(value);
		} else if (this.viewType.equalsIgnoreCase("_")) {
			((EGS_MaterialValuationArea) mfi).setPreYear_FullMonthPrice(value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPreYear_FullMonthPrice(value);
		}

	}

	/**
	 * Tests the class for valuation-area records and viewType for the others; both pick the same
	 * branch.
	 */
	public void setPreYear_StockQuantity(BigDecimal value) throws Throwable {

		if (this.mfi instanceof EGS_MaterialValuationArea) {
			((EGS_MaterialValuationArea) mfi).setPreYear_StockQuantity(value);
		} else if (this.viewType.equalsIgnoreCase("Q")) {
			((EGS_MaterialQBEW) mfi).setPreYear_StockQuantity(value);
		} else if (this.viewType.equalsIgnoreCase("E")) {
			((EGS_MaterialEBEW) mfi).setPreYear_StockQuantity(value);
		}

	}

	/**
	 * Rounded to two decimals, HALF_UP, matching setPre_StockValue.
	 */
	public void setPreYear_StockValue(BigDecimal value) throws Throwable {
		mfi.valueByColumnName("PreYear_StockValue", value, 2, RoundingMode.HALF_UP);// 保留几位小数要与相应的字段精度一致
	}

	public void setPreYear_MovingValue(BigDecimal value) throws Throwable {
		mfi.valueByColumnName("PreYear_MovingValue", value, 2, RoundingMode.HALF_UP);// 保留几位小数要与相应的字段精度一致
	}

	/**
	 * Written by column name with two-decimal HALF_UP rounding on every record kind.
	 */
	public void setProSettle(BigDecimal value) throws Throwable {
		mfi.valueByColumnName("ProSettle", value, 2, RoundingMode.HALF_UP);// 保留几位小数要与相应的字段精度一致
	}

	public BigDecimal getProSettle() throws Throwable {
		return TypeConvertor.toBigDecimal(mfi.valueByColumnName("ProSettle"));
	}

	public Long getCurrencyID() throws Throwable {
		return TypeConvertor.toLong(mfi.valueByColumnName("CurrencyID"));
	}

	/**
	 * Returns the wrapped entity itself, so writes made through it are also seen by this bean's
	 * getters.
	 */
	public AbstractTableEntity getMfi() {
		return mfi;
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder(100);

		// A failure while reading the stock value is printed and the text built so far is
		// returned, so toString itself never throws.
		try {

			ret.append(" 库存价值").append("=").append(this.getStockValue());

		} catch (Throwable e) {

			e.printStackTrace();
		}

		return ret.toString();
	}

}
