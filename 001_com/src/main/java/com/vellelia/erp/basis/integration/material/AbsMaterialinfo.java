/*
 * Holds the valuation state of one material under a MaterialFIKey and derives prices, stock values
 * and revaluation amounts from it, while subclasses supply the stock and price figures through the
 * abstract getters and the IMaterialinfo methods left open here. Division, base unit, business
 * area and profit center are read from entity records through the context's mid context, and the
 * material record, business area and profit center are cached in fields. Postings go through
 * AddStockQuantity, which accumulates quantity and value deltas and flags whether the running
 * stock crossed zero, for callers to read afterwards through isOverZero, isOverZero_Last and
 * overQuantity. AddChangeValue and AddNextMoney accumulate a MaterialValue, and the protected
 * updateMaterial helpers apply such a value to a header row or to the current, previous-period or
 * previous-year columns of a MaterialBean.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.para.IGError;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_BusinessAreaTOPlant;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public abstract class AbsMaterialinfo implements IIntegrationConst, IMaterialinfo {
	/**
	 * Used for every entity load and every error report made by this class.
	 */
	final EntityContextAction context;

	final MaterialFIKey fiKey;
	final boolean hasPresetIDs;

	/**
	 * Running totals of all postings made through AddStockQuantity on this object: inbound adds,
	 * outbound subtracts, and the zero-crossing checks add these totals to the brought-forward
	 * stock.
	 */
	BigDecimal quantityChange = BigDecimal.ZERO;
	BigDecimal valueChange = BigDecimal.ZERO;

	/**
	 * Leaves division and base unit at 0, so their getters fall back to the material master
	 * record.
	 */
	public AbsMaterialinfo(EntityContextAction context, MaterialFIKey fiKey) {
		hasPresetIDs = false;
		this.context = context;
		this.fiKey = fiKey;
	}

	/**
	 * A nonzero preset ID is returned by its getter without loading the material; a preset of 0
	 * still falls back to the master record.
	 */
	public AbsMaterialinfo(EntityContextAction context, MaterialFIKey fiKey, Long unitID, Long divID) {
		hasPresetIDs = true;
		this.context = context;
		this.fiKey = fiKey;
		this.divisionID = divID;
		this.baseUnitID = unitID;
	}

	/**
	 * Stays -1 until setFiscalPeriod stores a value; the period-taking getters compare against it,
	 * so while it is -1 every positive period is treated as not current.
	 */
	private int fiscalPeriod = -1;

	public int getFiscalPeriod() {
		return fiscalPeriod;
	}

	public MaterialFIKey getKey() {
		return fiKey;
	}

	/**
	 * The check ignores case: V gives true, S or O gives false, and any other code throws, so
	 * callers cannot assume a boolean answer for an unknown type.
	 */
	public boolean isPriceType_V() throws Throwable {
		if (this.getPriceType().equalsIgnoreCase("V"))
			return true;
		if (this.getPriceType().equalsIgnoreCase("S") || this.getPriceType().equalsIgnoreCase("O")) {
			return false;
		}
		throw new Exception("物料价格类型不正常");
	}

	/**
	 * V returns the moving price and S the standard price; every other code, O included, falls
	 * through to the full-month price without the check isPriceType_V makes.
	 */
	public BigDecimal getPrice() throws Throwable {
		if (this.getPriceType().equalsIgnoreCase("V"))
			return getMovingPrice();
		else if (this.getPriceType().equalsIgnoreCase("S"))
			return this.getStandardPrice();
		else
			return this.getFullMonthPrice();
	}

	/**
	 * Only an exact match with the stored period counts as current; any other period, earlier or
	 * later, gets getPrePrice. Example: with fiscalPeriod 5, asking for 5 gives the current price
	 * and asking for 4 or 6 gives the previous one.
	 */
	public BigDecimal getPrice(int fiscalPeriod) throws Throwable {
		if (fiscalPeriod == this.fiscalPeriod)
			return getPrice();
		else
			return getPrePrice();
	}
	
	/**
	 * Same period rule as getPrice(int), applied to the price unit quantity.
	 */
	public BigDecimal getPriceQuantity( int period ) throws Throwable {
		if(period == this.fiscalPeriod) return getPriceQuantity();
		else return getPrePriceQuantity();
	}

	/**
	 * 统计价格是与价格控制相反的价格 获取库存价格的统计价格
	 */
	public BigDecimal getStatisticalPrice() throws Throwable {
		// The statistical price is the opposite of the controlling one: V materials report the
		// standard price, S or O materials the moving price, and an unknown type throws from
		// isPriceType_V.
		if (this.isPriceType_V())
			return this.getStandardPrice();
		else
			return this.getMovingPrice();
	}

	@SuppressWarnings("unused")
	public BigDecimal getQuantitValue(BigDecimal quantity, int direction) throws Throwable {
		// Values a quantity at the current average. An outbound movement that empties stock
		// exactly takes the whole stock value, and an inbound one that lifts stock exactly to zero
		// takes the negated value, so no rounding residue is left. Otherwise value = stockValue ×
		// quantity / stockQuantity at scale 2, e.g. 1000.00 × 3 / 8 = 375.00; with zero stock it
		// falls back to quantity × getPrice(). A direction other than 1 or -1 skips the exact-zero
		// cases.
		if (direction == -1 && this.getStockQuantity().subtract(quantity).compareTo(BigDecimal.ZERO) == 0)
			return this.getStockValue();
		else if (direction == 1 && this.getStockQuantity().add(quantity).compareTo(BigDecimal.ZERO) == 0)
			return this.getStockValue().negate();
		else
			if (this.getStockQuantity().compareTo(BigDecimal.ZERO) != 0)
				return this.getStockValue().multiply(quantity).divide(this.getStockQuantity(), 2, RoundingMode);
			else
				return quantity.multiply(this.getPrice()).setScale(2, RoundingMode);
	}

	@Override
	public BigDecimal getQuantitValue_Pre(BigDecimal quantity, int direction) throws Throwable {
		// Same rules as getQuantitValue, applied to previous-period stock and getPrePrice.
		if (direction == -1 && this.getStockQuantity_Pre().subtract(quantity).compareTo(BigDecimal.ZERO) == 0)
			return this.getStockValue_Pre();
		else if (direction == 1 && this.getStockQuantity_Pre().add(quantity).compareTo(BigDecimal.ZERO) == 0)
			return this.getStockValue_Pre().negate();
		else
			if (this.getStockQuantity_Pre().compareTo(BigDecimal.ZERO) != 0)
				return this.getStockValue_Pre().multiply(quantity).divide(this.getStockQuantity_Pre(), 2, RoundingMode);
			else
				return quantity.multiply(this.getPrePrice()).setScale(2, RoundingMode);
	}

	// 以当月价格为标准
	public BigDecimal getRevaluationValue(BigDecimal quantity) throws Throwable {
		// Equal prices return exactly zero; otherwise (current − previous) × quantity at scale 2,
		// e.g. price 12 against previous 10 on 5 units gives 10.00.
		if (getPrice().compareTo(getPrePrice()) == 0)
			return BigDecimal.ZERO;
		else
			return getPrice().subtract(getPrePrice()).multiply(quantity).setScale(2, RoundingMode);
	}

	/**
	 * 0 means not preset; the getters then read the material master record.
	 */
	private Long divisionID = 0L;
	private Long baseUnitID = 0L;

	@SuppressWarnings("deprecation")
	public Long getDivisionID() throws Throwable {
		// The loaded value is not stored back, so each call goes through loadMaterial, which does
		// cache the record; with no key the result is 0.
		if (divisionID.compareTo(0L) == 0 && fiKey != null)
			return loadMaterial().getDivisionID();
		return divisionID;
	}

	@SuppressWarnings("deprecation")
	private Long businessAreaID = 0L;

	public Long getBusinessAreaID() throws Throwable {
		// Looks up the first business-area row for the valuation area taken as plant and the
		// material's division; when none exists the field stays 0 and the lookup is repeated on
		// the next call.
		if (businessAreaID == 0) {
			EGS_BusinessAreaTOPlant plant = EGS_BusinessAreaTOPlant.loader(context.getMidContext())
					.PlantID(this.getKey().getValuationAreaID()).DivisionID(this.getDivisionID()).loadFirst();
			if (plant != null) {
				businessAreaID = plant.getBusinessAreaID();
			}
		}
		if (businessAreaID == 0)
			this.businessAreaID = 0L;
		return businessAreaID;
	}

	private BK_Material material = null;

	/**
	 * Loads the material master once by the key's material ID and keeps it; without a key it
	 * returns null.
	 */
	private BK_Material loadMaterial() throws Throwable {
		if (material == null && getKey() != null) {
			material = BK_Material.load(context.getMidContext(), getKey().getMaterialID());
		}
		return material;
	}

	public Long getBaseUnitID() throws Throwable {
		// Same fallback as getDivisionID: a 0 preset reads the master record on each call.
		if (baseUnitID.compareTo(0L) == 0 && fiKey != null)
			return loadMaterial().getBaseUnitID();
		return baseUnitID;
	}

	protected Long materialGroupID = 0L;

	public Long getMaterialGroupID() throws Throwable {
		if (fiKey != null)
			return 0L;
		return materialGroupID;
	}

	/**
	 * Reads the profit center from the material's plant row for the valuation area; a missing row
	 * leaves 0, so the lookup runs again on later calls.
	 */
	public Long getProfitCenterID() throws Throwable {
		if (profitCenterID == 0L) {
			EGS_Material_Plant plant = EGS_Material_Plant.loader(context.getMidContext())
					.SOID(this.getKey().getMaterialID()).PlantID(this.getKey().getValuationAreaID()).load();
			if (plant != null)
				profitCenterID = plant.getProfitCenterID();
			else
				profitCenterID = 0L;
		}

		return profitCenterID;
	}

	/**
	 * 0 when there is no key.
	 */
	public Long getValuationTypeID() throws Throwable {
		if (fiKey != null)
			return fiKey.getValuationTypeID();
		return 0L;
	}

	public String getValuationStock() {
		return this.getKey().getValuationStock();
	}

	public boolean isValuationStock_E() {
		if (this.getValuationStock().equalsIgnoreCase("E"))
			return true;
		else
			return false;
	}

	public boolean isValuationStock_Q() {
		if (this.getValuationStock().equalsIgnoreCase("Q"))
			return true;
		else
			return false;
	}

	public Long getMaterialID() {
		return this.getKey().getMaterialID();
	}

	@SuppressWarnings("deprecation")
	private Long profitCenterID = 0l;

	/**
	 * A positive period is taken as given. Otherwise, if there is a key, MaterialPeriod supplies
	 * the current year-period of the company code belonging to the plant the valuation area ID
	 * refers to; without a key the stored period is left unchanged.
	 */
	public void setFiscalPeriod(int period) throws Throwable {
		if (period > 0) {
			this.fiscalPeriod = period;
		} else if (fiKey != null) {
			Long comID =BK_Plant.load(context.getMidContext(), fiKey.getValuationAreaID()).getCompanyCodeID();
			MaterialPeriod p = new MaterialPeriod(this.context.getMidContext());
			this.fiscalPeriod = p.getCurrentYearPeriod(comID);
		}
	}

	/**
	 * These describe only the latest AddStockQuantity call.
	 */
	boolean overZero = false;
	boolean overZeroLast = false;
	BigDecimal overQuantityValue = BigDecimal.ZERO;
	BigDecimal overLastValue = BigDecimal.ZERO;

	/**
	 * Direction 1 adds and -1 subtracts quantity and value from the running totals; any other
	 * direction throws before the flags are touched. The last-period check runs only when
	 * checkLast is true, so otherwise its flag stays false.
	 */
	public void AddStockQuantity(int direction, BigDecimal quantity, BigDecimal value, boolean checkLast)
			throws Throwable {
		if (direction == 1) {
			this.quantityChange = this.quantityChange.add(quantity);
			this.valueChange = this.valueChange.add(value);
		} else if (direction == -1) {
			this.quantityChange = this.quantityChange.subtract(quantity);
			this.valueChange = this.valueChange.subtract(value);
		} else
			throw new Exception("不支持的方向" + direction);
		// The flags are cleared first so that results from an earlier posting never survive this
		// one.
		overZero = false;
		overZeroLast = false;
		overQuantityValue = BigDecimal.ZERO;
		overLastValue = BigDecimal.ZERO;
		checkOverZero(direction, quantity);
		if (checkLast) {
			checkLastOverZero(direction, quantity);
		}
	}

	public boolean isOverZero() {
		return overZero;
	}

	public boolean isOverZero_Last() {
		return overZeroLast;
	}

	public BigDecimal overQuantity() {
		return this.overQuantityValue;
	}

	/**
	 * The totals already include this posting. Inbound: stock before = BF + change − quantity; a
	 * crossing needs that to be negative and the result positive. Example: BF 0, earlier change
	 * −2, now +5, so change = 3, before = −2, after = 3, giving overQuantity 3, the part above
	 * zero. Outbound: after = BF + change must be negative and before = after + quantity positive,
	 * and overQuantity is the negated after, the part below zero. Landing exactly on zero is not a
	 * crossing.
	 */
	private void checkOverZero(int direction, BigDecimal quantity) throws Throwable {
		if (direction == 1) {
			if (this.getStockQuantity_BF().add(quantityChange).subtract(quantity).compareTo(BigDecimal.ZERO) < 0
					&& this.getStockQuantity_BF().add(quantityChange).compareTo(BigDecimal.ZERO) > 0) {
				overZero = true;
				this.overQuantityValue = this.getStockQuantity_BF().add(quantityChange);
			}
		} else {
			if (this.getStockQuantity_BF().add(quantityChange).compareTo(BigDecimal.ZERO) < 0
					&& this.getStockQuantity_BF().add(quantityChange).add(quantity).compareTo(BigDecimal.ZERO) > 0) {
				overZero = true;
				this.overQuantityValue = this.getStockQuantity_BF().add(quantityChange).negate();
			}
		}
	}

	/**
	 * A crossing test of the same shape, applied to getStockQuantity_Last_BF plus the running
	 * value total, which sets overZeroLast and overLastValue.
	 */
	private void checkLastOverZero(int direction, BigDecimal quantity) throws Throwable {
		if (direction == 1) {
			if (this.getStockQuantity_Last_BF().add(valueChange).subtract(quantity).compareTo(BigDecimal.ZERO) < 0
					&& this.getStockQuantity_Last_BF().add(valueChange).compareTo(BigDecimal.ZERO) > 0) {
				overLastValue = this.getStockQuantity_Last_BF().add(valueChange);
				overZeroLast = true;
			}
		} else {
			if (this.getStockQuantity_Last_BF().add(valueChange).compareTo(BigDecimal.ZERO) < 0
					&& this.getStockQuantity_Last_BF().add(valueChange).add(quantity).compareTo(BigDecimal.ZERO) > 0) {
				overZeroLast = true;
				overLastValue = this.getStockQuantity_Last_BF().add(valueChange);
			}
		}
	}

	/**
	 * On a settlement, update type 2 copies the stock value as it stands before this posting into
	 * ProSettle and switches the row to V; other settlements adopt the given price type. After
	 * quantity and value absorb the posting, S recomputes moving value as moving price × quantity
	 * / price unit, V sets moving value to stock value and, if stock is nonzero, moving price =
	 * value × price unit / quantity (e.g. 500 × 1 / 20 = 25.00), and other types derive the
	 * full-month price the same way.
	 */
	protected void updateMaterialH(EGS_Material_FI_H basisMaterial, MaterialValue value, String priceType)
			throws Throwable {
		if (value.isSettle()) {
			if (value.getUpdateType() == 2) {
				basisMaterial.setProSettle(basisMaterial.getStockValue());
				basisMaterial.setPriceType("V");
			} else
				basisMaterial.setPriceType(priceType);
		}
		basisMaterial.setStockQuantity(basisMaterial.getStockQuantity().add(value.getQuantity()));
		basisMaterial.setStockValue(basisMaterial.getStockValue().add(value.getMoney()));
		if (basisMaterial.getPriceType().equalsIgnoreCase("S")) {
			basisMaterial.setMovingValue(basisMaterial.getMovingPrice().multiply(basisMaterial.getStockQuantity())
					.divide(new BigDecimal(basisMaterial.getPriceQuantity()), 2, RoundingMode));
		} else if (basisMaterial.getPriceType().equalsIgnoreCase("V")) {
			basisMaterial.setMovingValue(basisMaterial.getStockValue());
			if (basisMaterial.getStockQuantity().compareTo(BigDecimal.ZERO) != 0)
				basisMaterial.setMovingPrice(basisMaterial.getMovingValue()
						.multiply(new BigDecimal(basisMaterial.getPriceQuantity()))
						.divide(basisMaterial.getStockQuantity(), 2, BigDecimal.ROUND_HALF_UP));
		} else {
			if (basisMaterial.getStockQuantity().compareTo(BigDecimal.ZERO) != 0)
				basisMaterial
						.setFullMonthPrice(basisMaterial.getStockValue()
								.multiply(new BigDecimal(basisMaterial.getPriceQuantity()))
								.divide(basisMaterial.getStockQuantity(), 2, BigDecimal.ROUND_HALF_UP));
		}
	}

	/**
	 * Writes the year, the period and the combined key CommonBasis builds from them, so all three
	 * stay in step.
	 */
	protected void setYearPeriod(EGS_Material_FI_H basis, int year, int period) throws Throwable {
		basis.setFiscalYear(year);
		basis.setFiscalPeriod(period);
		basis.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(year, period));
	}

	/**
	 * Brought-forward stock quantity to which checkOverZero adds quantityChange.
	 */
	protected abstract BigDecimal getStockQuantity_BF() throws Throwable;

	protected abstract BigDecimal getStockQuantity_Pre() throws Throwable;

	protected abstract BigDecimal getStockQuantity_Last_BF() throws Throwable;

	protected abstract BigDecimal getStockValue_Pre() throws Throwable;

	@Override
	public abstract BigDecimal getPrePrice() throws Throwable;

	/**
	 * Null until AddChangeValue first runs with a valid key.
	 */
	MaterialValue changeValue = null;

	public MaterialValue GetChangeValue() {
		return this.changeValue;
	}

	/**
	 * Returns null when nothing has accumulated or the next-period money is zero; otherwise a new
	 * MaterialValue for the next year and month holding that money with zero quantity.
	 */
	public MaterialValue GetChangeNextValue() {
		if (changeValue == null)
			return null;
		else if (changeValue.changeNextMoney().compareTo(BigDecimal.ZERO) == 0)
			return null;
		else
			return new MaterialValue(changeValue.getNextPeriodYear(), changeValue.getNextPeriodMonth(),
					changeValue.changeNextMoney(), BigDecimal.ZERO);
	}

	@Override
	public void AddChangeValue(int year, int period, BigDecimal money, BigDecimal quantity) {
		if (getKey() == null || getKey().materialID <= 0)
			return;
		if (changeValue == null)
			changeValue = new MaterialValue(year, period, money, quantity);
		else
			changeValue.mul(money, quantity);
	}

	@Override
	public void AddNextMoney(BigDecimal money) throws Exception {
		if (getKey() == null || getKey().materialID <= 0)
			return;
		if (changeValue != null) {
			changeValue.AddNextMoney(money);
		} else
			throw new Exception("物料NextMoney,计算问题");
	}

	/**
	 * For S and V, stock value also takes the next-period money on top of the posting money. S: a
	 * price change replaces standard price, moving price (with the statistical price) and price
	 * unit, then moving value = moving price × quantity / price unit. V: moving value equals stock
	 * value; a price change sets the prices directly, otherwise moving price = value × price unit
	 * / quantity, e.g. 900 × 1 / 30 = 30.00, and with zero stock it comes from the posting itself
	 * when that has a quantity. Other types change only quantity.
	 */
	protected void updateMaterialView_Cur(MaterialBean bean, MaterialValue value) throws Throwable {
		String tmpPriceType = bean.getPriceType();
		if (tmpPriceType.equalsIgnoreCase("S")) {
			bean.setStockQuantity(bean.getStockQuantity().add(value.getQuantity()));
			bean.setStockValue(bean.getStockValue().add(value.getMoney().add(value.changeNextMoney())));
			if (value.isChangePrice()) {
				bean.setStandardPrice(value.getNewPrice());
				bean.setMovingPrice(value.getNewStatisticalPrice());
				bean.setPriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			}
			bean.setMovingValue(bean.getMovingPrice().multiply(bean.getStockQuantity()).divide(bean.getPriceQuantity(),
					2, RoundingMode));
		} else if (tmpPriceType.equalsIgnoreCase("V")) {
			bean.setStockQuantity(bean.getStockQuantity().add(value.getQuantity()));
			bean.setStockValue(bean.getStockValue().add(value.getMoney().add(value.changeNextMoney())));
			bean.setMovingValue(bean.getStockValue());
			if (value.isChangePrice()) {
				bean.setMovingPrice(value.getNewPrice());
				bean.setStandardPrice(value.getNewStatisticalPrice());
				bean.setPriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			} else if (bean.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				bean.setMovingPrice(bean.getMovingValue().multiply(bean.getPriceQuantity())
						.divide(bean.getStockQuantity(), 2, RoundingMode));
			} else if(value.getQuantity().compareTo(BigDecimal.ZERO)!=0) {
				bean.setMovingPrice(value.getMoney().add(value.changeNextMoney()).multiply(bean.getPriceQuantity())
						.divide(value.getQuantity(), 2, RoundingMode));
			}
		} else {
			bean.setStockQuantity(bean.getStockQuantity().add(value.getQuantity()));
		}
		// Runs for every price type, after the update, reporting a negative moving price through
		// IGError.
		if (bean.getMovingPrice().compareTo(BigDecimal.ZERO) < 0){
			Long materialID = bean.getMaterialID();
			Long valuationAreaID = bean.getValuationAreaID();
			IGError.MaterialError(context, "价格不允许为负.", materialID, valuationAreaID);
		}
			
	}

	/**
	 * Previous-period counterpart of updateMaterialView_Cur: stock value takes only the posting
	 * money, with no next-period money, and the negative-price check runs only for V.
	 */
	protected void updateMaterialView_Pre(MaterialBean bean, MaterialValue value) throws Throwable {
		String tmpPriceType = bean.getPriceType();
		if (tmpPriceType.equalsIgnoreCase("S")) {
			bean.setPre_StockQuantity(bean.getPre_StockQuantity().add(value.getQuantity()));
			bean.setPre_StockValue(bean.getPre_StockValue().add(value.getMoney()));
			if (value.isChangePrice()) {
				bean.setPre_StandardPrice(value.getNewPrice());
				bean.setPre_MovingPrice(value.getNewStatisticalPrice());
				bean.setPre_PriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			}
			bean.setPre_MovingValue(bean.getPre_MovingPrice().multiply(bean.getPre_StockQuantity())
					.divide(bean.getPre_PriceQuantity(), 2, RoundingMode));
		} else if (tmpPriceType.equalsIgnoreCase("V")) {
			bean.setPre_StockQuantity(bean.getPre_StockQuantity().add(value.getQuantity()));
			bean.setPre_StockValue(bean.getPre_StockValue().add(value.getMoney()));
			bean.setPre_MovingValue(bean.getPre_StockValue());
			if (value.isChangePrice()) {
				bean.setPre_MovingPrice(value.getNewPrice());
				bean.setPre_StandardPrice(value.getNewStatisticalPrice());
				bean.setPre_PriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			} else if (bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				bean.setPre_MovingPrice(bean.getPre_MovingValue().multiply(bean.getPre_PriceQuantity())
						.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
			} else if (value.getQuantity().compareTo(BigDecimal.ZERO) != 0) {
				bean.setPre_MovingPrice(
						value.getMoney().multiply(bean.getPre_PriceQuantity()).divide(value.getQuantity(), 2, RoundingMode));
			}
			if (bean.getPre_MovingPrice().compareTo(BigDecimal.ZERO) < 0) {
				Long materialID = bean.getMaterialID();
				Long valuationAreaID = bean.getValuationAreaID();
				IGError.MaterialError(context, "价格不允许为负.", materialID, valuationAreaID);
			}
		} else {
			bean.setPre_StockQuantity(bean.getPre_StockQuantity().add(value.getQuantity()));
		}
	}

	/**
	 * Chosen by the previous-year price type, and quantity and value absorb the posting in every
	 * case. S recomputes moving value from moving price; every other type takes stock value as
	 * moving value, sets prices from a price change or derives moving price from value when stock
	 * is nonzero, and checks for a negative price.
	 */
	protected void updateMaterialView_PreY(MaterialBean bean, MaterialValue value) throws Throwable {
		String tmpPriceType = bean.getPreYear_PriceType();
		bean.setPreYear_StockQuantity(bean.getPreYear_StockQuantity().add(value.getQuantity()));
		bean.setPreYear_StockValue(bean.getPreYear_StockValue().add(value.getMoney()));
		if (tmpPriceType.equalsIgnoreCase("S")) {
			if (value.isChangePrice()) {
				bean.setPreYear_StandardPrice(value.getNewPrice());
				bean.setPreYear_MovingPrice(value.getNewStatisticalPrice());
				bean.setPreYear_PriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			}
			bean.setPreYear_MovingValue(bean.getPreYear_MovingPrice().multiply(bean.getPreYear_StockQuantity())
					.divide(bean.getPreYear_PriceQuantity(), 2, RoundingMode));
		} else {
			bean.setPreYear_MovingValue(bean.getPreYear_StockValue());
			if (value.isChangePrice()) {
				bean.setPreYear_MovingPrice(value.getNewPrice());
				bean.setPreYear_StandardPrice(value.getNewStatisticalPrice());
				bean.setPreYear_PriceQuantity(TypeConvertor.toInteger(value.getNewPriceQuantity()));
			} else if (bean.getPreYear_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				bean.setPreYear_MovingPrice(bean.getPreYear_MovingValue().multiply(bean.getPreYear_PriceQuantity())
						.divide(bean.getPreYear_StockQuantity(), 2, RoundingMode));
			}
			if (bean.getPreYear_MovingPrice().compareTo(BigDecimal.ZERO) < 0){
				Long materialID = bean.getMaterialID();
				Long valuationAreaID = bean.getValuationAreaID();
				IGError.MaterialError(context, "价格不允许为负.", materialID, valuationAreaID);
			}
			
		}
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder(100);
		try {
			str.append(this.getKey().toString());
			str.append("会计期间").append(" = ").append(fiscalPeriod).append(";");
			str.append("价格类型").append(" = ").append(this.getPriceType()).append(";");
			str.append("标准价格").append(" = ").append(this.getStandardPrice()).append(";");
			str.append("库存数量").append(" = ").append(this.getStockQuantity()).append(";");
			str.append("库存价值").append(" = ").append(this.getStockValue()).append(";");
			str.append("移动价格").append(" = ").append(this.getMovingPrice()).append(";");
			str.append("移动价值").append(" = ").append(this.getMovingValue()).append(";");
			str.append("物料组").append(" = ").append(this.getMaterialGroupID()).append(";");
			str.append("基本单位").append(" = ").append(this.getBaseUnitID()).append(";");
			str.append("利润中心").append(" = ").append(this.getProfitCenterID()).append(";");
			str.append("料业务范围").append(" = ").append(this.getBusinessAreaID()).append(";");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return str.toString();
	}
}
