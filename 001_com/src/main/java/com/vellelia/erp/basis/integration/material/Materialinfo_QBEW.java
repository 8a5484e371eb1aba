/*
 * Keeps the Q special-stock valuation record of one material key (material, valuation area,
 * valuation type, WBS element) and its monthly history rows in step with postings. The constructor
 * taking an int period loads or creates the record and rolls it forward; update() rolls it forward
 * to a posting's period, then applies the posting to the current, previous-period or previous-year
 * figures and to the history rows between the posting's period and the stored one. Roll-forward
 * writes one history row per skipped period, shifts the closing figures into the Pre_ fields and
 * only then moves the stored period. The price and quantity getters read the cached qbewEntity.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.EGS_MaterialQBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.MaterialQBEW;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class Materialinfo_QBEW extends AbsMaterialinfo {
	/**
	 * Set only by the constructor taking an int period; every getter below reads it.
	 */
	EGS_MaterialQBEW qbewEntity;

	public Materialinfo_QBEW(EntityContextAction _action, MaterialFIKey key) throws Throwable {
		super(_action, key);
	}

	public Materialinfo_QBEW(EntityContextAction _action, MaterialFIKey key, Long fiyearperiod, Long lastvalueyearperiod) {
		super(_action, key, fiyearperiod, lastvalueyearperiod);
	}

	/**
	 * Loads the Q stock valuation record, creating it when missing, and rolls it forward to the given period.
	 */
	public Materialinfo_QBEW(EntityContextAction _action, MaterialFIKey key, int fiscalYearPeriod) throws Throwable {
		super(_action, key);

		setFiscalPeriod(fiscalYearPeriod);

		// The lookup always uses stock type "Q", and it is repeated after createQBEW() so the
		// field holds the saved row.
		this.qbewEntity = EGS_MaterialQBEW.loader(_action.getMidContext()).MaterialID(key.getMaterialID()).ValuationAreaID(key.getValuationAreaID())
				.ValuationTypeID(key.getValuationTypeID()).SpecialStockType("Q").PS_WBSElementID(key.getPS_WBSElementID()).load();
		if (this.qbewEntity == null) {
			createQBEW();
			this.qbewEntity = EGS_MaterialQBEW.loader(_action.getMidContext()).MaterialID(key.getMaterialID()).ValuationAreaID(key.getValuationAreaID())
					.ValuationTypeID(key.getValuationTypeID()).SpecialStockType("Q").PS_WBSElementID(key.getPS_WBSElementID()).load();
		}

		// A new record already carries the target period, so roll-forward returns at once for it.
		advanceToPeriod(this.qbewEntity, getFiscalPeriod());
	}

	/**
	 * Does nothing when the target is not later than the stored period. History is written before
	 * setPrePeriodFields and setFiscalYearPeriod because both steps compare against or overwrite
	 * the stored year and period.
	 */
	private void advanceToPeriod(EGS_MaterialQBEW qbew, int targetPeriod) throws Throwable {
		if (targetPeriod <= qbew.getFiscalYearPeriod())
			return;

		int targetYear = CommonBasis.getFIYear(targetPeriod);
		int targetMonth = CommonBasis.getFIPeriod(targetPeriod);

		createFIHistoryEntries(qbew, targetYear, targetMonth);
		setPrePeriodFields(qbew, targetYear, targetMonth);
		setFiscalYearPeriod(qbew, targetPeriod);

		context.save(qbew, "MaterialQBEW");
	}

	private void createQBEW() throws Throwable {
		// loadNotNull makes creation depend on an existing valuation area record, whose prices and
		// company code are copied in.
		EGS_MaterialValuationArea valuationAreaEntity = EGS_MaterialValuationArea.loader(context.getMidContext()).SOID(fiKey.getMaterialID())
				.ValuationAreaID(fiKey.getValuationAreaID()).ValuationTypeID(fiKey.getValuationTypeID()).loadNotNull();
		MaterialQBEW qbewBill = context.newBillEntity(MaterialQBEW.class);
		EGS_MaterialQBEW qbew = qbewBill.newEGS_MaterialQBEW();
		qbew.setMaterialID(fiKey.getMaterialID());
		qbew.setValuationAreaID(fiKey.getValuationAreaID());
		qbew.setValuationTypeID(fiKey.getValuationTypeID());
		qbew.setSpecialStockType(fiKey.getValuationStock());
		qbew.setPS_WBSElementID(fiKey.getPS_WBSElementID());

		setFiscalYearPeriod(qbew, getFiscalPeriod());

		qbew.setClientID(context.getClientID());
		qbew.setCompanyCodeID(valuationAreaEntity.getCompanyCodeID());
		Long valuationClassID = valuationAreaEntity.getValuationClassID();
		Long valuationClassID_Q = valuationAreaEntity.getQStockValuationClassID();
		// A Q-stock valuation class above zero wins; with 0 the normal valuation class is used.
		qbew.setValuationClassID(valuationClassID_Q > 0 ? valuationClassID_Q : valuationClassID);
		qbew.setPriceType(valuationAreaEntity.getPriceType());
		qbew.setStandardPrice(valuationAreaEntity.getStandardPrice());
		qbew.setMovingPrice(valuationAreaEntity.getMovingPrice());
		qbew.setFullMonthPrice(valuationAreaEntity.getFullMonthPrice());
		qbew.setPriceQuantity(valuationAreaEntity.getPriceQuantity());
		context.save(qbewBill);
	}

	@Override
	public void update(MaterialValue value) throws Throwable {
		// The record must already exist, as created by the int-period constructor.
		EGS_MaterialQBEW qbew = EGS_MaterialQBEW.loader(context.getMidContext()).ValuationAreaID(fiKey.getValuationAreaID())
				.ValuationTypeID(fiKey.getValuationTypeID()).MaterialID(fiKey.getMaterialID()).SpecialStockType(fiKey.getValuationStock())
				.PS_WBSElementID(fiKey.getPS_WBSElementID()).load();
		if (qbew == null) {
			throw new Exception("materialQBEW不可能为空");
		}
		// After this roll-forward the stored period equals the posting's period whenever the
		// posting was later, so the else branch below handles postings for earlier periods.
		if (value.getFiscalYearPeriod() > qbew.getFiscalYearPeriod()) {
			createFIHistoryEntries(qbew, value.getYear(), value.getPeriod());

			setPrePeriodFields(qbew, value.getYear(), value.getPeriod());

			setFiscalYearPeriod(qbew, value.getFiscalYearPeriod());
		}

		MaterialBean material = new MaterialBean(qbew);

		if (value.getFiscalYearPeriod() == qbew.getFiscalYearPeriod()) {

			// Same-period posting: an ordinary movement changes the current view, while a
			// settlement changes the previous-period fields and that period's history row.
			if (!value.isSettle()) {
				updateMaterialView_Cur(material, value);
			} else if (value.isSettle()) {
				// Update type 3 reverses an earlier settlement.
				applySettlement(qbew, value.getMoney(), value.getUpdateType() == 3);

				updateFIHistory(qbew, value.getPrePeriodYear(), value.getPrePeriodPeriod(), value);
			}
		} else {
			// Back-dated posting: current and previous views both take it, and so does every
			// history row from its period up to the one before the stored period.
			if (!value.isSettle()) {
				updateMaterialView_Cur(material, value);
				updateMaterialView_Pre(material, value);

				// Crossing a year end also updates the previous-year view. For example, posting
				// 2023/11 against stored 2024/3 touches rows 2023/11, 2023/12, 2024/1 and 2024/2.
				if (value.getYear() < qbew.getFiscalYear()) {

					updateMaterialView_PreY(material, value);

					for (int i = value.getPeriod(); i <= 12; i++) {
						updateFIHistory(qbew, value.getYear(), i, value);
					}

					for (int i = 1; i < qbew.getFiscalPeriod(); i++) {
						updateFIHistory(qbew, qbew.getFiscalYear(), i, value);
					}
				} else {
					// Same year, for example posting period 1 against stored period 3, touches
					// rows 1 and 2.
					for (int i = value.getPeriod(); i < qbew.getFiscalPeriod(); i++) {
						updateFIHistory(qbew, value.getYear(), i, value);
					}
				}
			} else if (value.isSettle()) {
				updateFIHistory(qbew, value.getPrePeriodYear(), value.getPrePeriodPeriod(), value);
			}

		}

		context.save(qbew, "MaterialQBEW");
	}

	private void applySettlement(EGS_MaterialQBEW qbew, BigDecimal money, boolean isReset) throws Throwable {
		if (!isReset) {

			// The value before settlement is kept in ProSettle so a later reset can restore it.
			qbew.setProSettle(qbew.getPre_StockValue());

			qbew.setPre_StockValue(qbew.getPre_StockValue().add(money));
			// Moving value follows stock value. For example, 1000 plus 50 with quantity 10 gives a
			// moving price of 105.00 (two decimals, half-up).
			qbew.setPre_MovingValue(qbew.getPre_StockValue());

			// Unless the current price type is "O", the previous period becomes moving-price
			// ("V").
			if (!qbew.getPriceType().equals("O")) {
				qbew.setPre_PriceType("V");
			}

			// With zero quantity the previous moving price is left unchanged.
			if (qbew.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				qbew.setPre_MovingPrice(qbew.getPre_MovingValue().divide(qbew.getPre_StockQuantity(), 2, BigDecimal.ROUND_HALF_UP));
			}
		} else {
			// A reset restores the stock value, the moving value and price that follow it, and
			// the price type.
			qbew.setPre_StockValue(qbew.getProSettle());
			// Uses the restored value, so the moving price is recomputed from the pre-settlement
			// figure.
			qbew.setPre_MovingValue(qbew.getPre_StockValue());
			if (qbew.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				qbew.setPre_MovingPrice(qbew.getPre_MovingValue().divide(qbew.getPre_StockQuantity(), 2, BigDecimal.ROUND_HALF_UP));
			}

			qbew.setPre_PriceType(qbew.getPriceType());
		}
	}

	/**
	 * In month 1, or in any month of a later year, the closing figures of the stored period are
	 * also copied as previous-year figures, labelled period 12 of the prior year.
	 */
	private void setPrePeriodFields(EGS_MaterialQBEW qbew, int targetYear, int targetMonth) throws Throwable {
		// A later year taken at a month other than 1, for example stored 2023 and target 2024/5,
		// gives Pre period 2024/4 and PreYear period 2023/12. Target 2024/1 gives 2023/12 for
		// both.
		if (targetMonth == 1 || targetYear > qbew.getFiscalYear()) {
			qbew.setPre_FiscalYear(targetMonth == 1 ? targetYear - 1 : targetYear);
			qbew.setPre_FiscalPeriod(targetMonth == 1 ? 12 : targetMonth - 1);

			qbew.setPreYear_FiscalYear(targetYear - 1);
			qbew.setPreYear_FiscalPeriod(12);

			qbew.setPreYear_ValuationClassID(qbew.getValuationClassID());
			qbew.setPreYear_PriceType(qbew.getPriceType());
			qbew.setPreYear_StockQuantity(qbew.getStockQuantity());
			qbew.setPreYear_StandardPrice(qbew.getStandardPrice());
			qbew.setPreYear_StockValue(qbew.getStockValue());
			qbew.setPreYear_MovingPrice(qbew.getMovingPrice());
			qbew.setPreYear_MovingValue(qbew.getMovingValue());
			qbew.setPreYear_FullMonthPrice(qbew.getFullMonthPrice());
			qbew.setPreYear_PriceQuantity(qbew.getPriceQuantity());

		} else {
			// Same year, for example target month 7, gives previous period 6.
			qbew.setPre_FiscalYear(targetYear);
			qbew.setPre_FiscalPeriod(targetMonth - 1);
		}

		// The Pre_ fields take the stored closing figures in every branch; the stored fields
		// themselves are not changed here.
		qbew.setPre_ValuationClassID(qbew.getValuationClassID());
		qbew.setPre_PriceType(qbew.getPriceType());
		qbew.setPre_StockQuantity(qbew.getStockQuantity());
		qbew.setPre_StandardPrice(qbew.getStandardPrice());
		qbew.setPre_StockValue(qbew.getStockValue());
		qbew.setPre_MovingPrice(qbew.getMovingPrice());
		qbew.setPre_FullMonthPrice(qbew.getFullMonthPrice());
		qbew.setPre_MovingValue(qbew.getMovingValue());
		qbew.setPre_PriceQuantity(qbew.getPriceQuantity());
	}

	/**
	 * Each row copies the current closing figures. For example, stored 2023/10 and target 2024/3
	 * write 2023/10, 11 and 12, then 2024/1 and 2. Stored 4 and target 7 in one year write periods
	 * 4, 5 and 6. All rows go into one bill saved once.
	 */
	private void createFIHistoryEntries(EGS_MaterialQBEW qbew, int targetYear, int targetMonth) throws Throwable {
		Material_FI_H hisBill = context.newBillEntity(Material_FI_H.class);

		if (targetYear > qbew.getFiscalYear()) {
			for (int i = qbew.getFiscalPeriod(); i <= 12; i++) {
				fillFIHistory(hisBill.newEGS_Material_FI_H(), qbew, qbew.getFiscalYear(), i, false);
			}

			for (int i = 1; i < targetMonth; i++) {
				fillFIHistory(hisBill.newEGS_Material_FI_H(), qbew, targetYear, i, false);
			}
		} else {
			for (int i = qbew.getFiscalPeriod(); i < targetMonth; i++) {
				fillFIHistory(hisBill.newEGS_Material_FI_H(), qbew, targetYear, i, false);
			}
		}

		context.save(hisBill);
	}

	/**
	 * Finds the history row by the record's key plus year and period. A missing row is created
	 * without quantity or value (isContinue true) before updateMaterialH applies the posting.
	 */
	private void updateFIHistory(EGS_MaterialQBEW qbew, int year, int period, MaterialValue value) throws Throwable {
		EGS_Material_FI_H hEntity = EGS_Material_FI_H.loader(context.getMidContext()).MaterialID(qbew.getMaterialID()).ValuationAreaID(qbew.getValuationAreaID())
				.ValuationTypeID(qbew.getValuationTypeID()).ValuationStock(qbew.getSpecialStockType()).PS_WBSElementID(qbew.getPS_WBSElementID())
				.FiscalYear(year).FiscalPeriod(period).load();
		if (hEntity != null) {
			updateMaterialH(hEntity, value, qbew.getPriceType());

			context.save(hEntity, "Material_FI_H");
		} else {
			Material_FI_H hisBill = context.newBillEntity(Material_FI_H.class);
			updateMaterialH(fillFIHistory(hisBill.newEGS_Material_FI_H(), qbew, year, period, true), value, qbew.getPriceType());

			context.save(hisBill);
		}
	}

	/**
	 * Gives each row a fresh OID and uses the material ID as SOID. The record's quantity, value
	 * and moving figures are copied only when isContinue is false; the entity is returned so
	 * callers can chain it.
	 */
	private EGS_Material_FI_H fillFIHistory(EGS_Material_FI_H hEntity, EGS_MaterialQBEW qbew, int year, int period, boolean isContinue) throws Throwable {
		Long oid = context.getMidContext().getAutoID();
		hEntity.setSOID(qbew.getMaterialID());
		hEntity.setOID(oid);
		hEntity.setClientID(qbew.getClientID());
		hEntity.setMaterialID(qbew.getMaterialID());
		hEntity.setValuationAreaID(qbew.getValuationAreaID());
		hEntity.setValuationTypeID(qbew.getValuationTypeID());
		hEntity.setValuationStock(qbew.getSpecialStockType());
		hEntity.setPS_WBSElementID(qbew.getPS_WBSElementID());
		hEntity.setCompanyCodeID(qbew.getCompanyCodeID());
		hEntity.setValuationClassID(qbew.getValuationClassID());

		setYearPeriod(hEntity, year, period);

		hEntity.setPriceType(qbew.getPriceType());
		hEntity.setStandardPrice(qbew.getStandardPrice());
		hEntity.setFullMonthPrice(qbew.getFullMonthPrice());
		hEntity.setPriceQuantity(qbew.getPriceQuantity());

		if (!isContinue) {
			hEntity.setStockQuantity(qbew.getStockQuantity());
			hEntity.setStockValue(qbew.getStockValue());
			hEntity.setMovingPrice(qbew.getMovingPrice());
			hEntity.setMovingValue(qbew.getMovingValue());
		}
		return hEntity;
	}

	/**
	 * Splits the combined period into year and period through CommonBasis and stores all three
	 * together, so they stay consistent.
	 */
	private void setFiscalYearPeriod(EGS_MaterialQBEW qbew, int targetPeriod) throws Throwable {
		qbew.setFiscalYear(CommonBasis.getFIYear(targetPeriod));
		qbew.setFiscalPeriod(CommonBasis.getFIPeriod(targetPeriod));
		qbew.setFiscalYearPeriod(targetPeriod);
	}

	@Override
	public String getPriceType() throws Throwable {

		return qbewEntity.getPriceType();
	}

	@Override
	public Long getValuationClassID() throws Throwable {
		return qbewEntity.getValuationClassID();
	}

	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		// With stock on hand the actual average is returned, for example value 1200 over quantity
		// 100 gives 12.000000. Otherwise the standard price per price unit is returned, for
		// example 50 over price quantity 10 gives 5.000000.
		if (qbewEntity.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return qbewEntity.getStockValue().divide(qbewEntity.getStockQuantity(), 6,
					RoundingMode);
		}

		return qbewEntity
				.getStandardPrice()
				.divide(new BigDecimal(qbewEntity.getPriceQuantity()), 6,
						RoundingMode);

	}

	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		// Returns the same stock-based average as getStandardPrice while quantity is nonzero.
		if (qbewEntity.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return qbewEntity.getStockValue().divide(qbewEntity.getStockQuantity(), 6,
					RoundingMode);
		}

		return qbewEntity
				.getMovingPrice()
				.divide(new BigDecimal(qbewEntity.getPriceQuantity()), 6,
						RoundingMode);

	}

	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		return qbewEntity
				.getFullMonthPrice()
				.divide(new BigDecimal(qbewEntity.getPriceQuantity()), 6,
						RoundingMode);

	}

	/**
	 * The _BF getters return stored figures only; the getters without it add the base class's
	 * quantityChange or valueChange.
	 */
	@Override
	protected BigDecimal getStockQuantity_BF() throws Throwable {
		return qbewEntity.getStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		return qbewEntity.getStockQuantity().add(quantityChange);
	}

	@Override
	protected BigDecimal getStockQuantity_Last_BF() throws Throwable {
		return qbewEntity.getPre_StockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		return qbewEntity.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public BigDecimal getStockValue() throws Throwable {
		return qbewEntity.getStockValue().add(valueChange);
	}

	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return qbewEntity.getMovingValue().add(valueChange);
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return qbewEntity.getPre_PriceType();
	}

	@Override
	public BigDecimal getPrePrice() throws Throwable {
		// Fallback order: previous stock value over quantity, then the moving price if
		// isPriceType_V(), then the standard price if the current price type is "S", otherwise the
		// full-month price. Each is divided by the previous price quantity to six decimals.
		if (qbewEntity.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return qbewEntity.getPre_StockValue().divide(qbewEntity.getPre_StockQuantity(), 6,
					RoundingMode);
		} else if (this.isPriceType_V()) {
			return qbewEntity
					.getPre_MovingPrice()
					.divide(new BigDecimal(qbewEntity.getPre_PriceQuantity()), 6,
							RoundingMode);
		} else if (this.getPriceType().equals("S")) {
			return qbewEntity
					.getPre_StandardPrice()
					.divide(new BigDecimal(qbewEntity
							.getPre_PriceQuantity()), 6,
							RoundingMode);
		} else {
			return qbewEntity
					.getPre_FullMonthPrice()
					.divide(new BigDecimal(qbewEntity.getPre_PriceQuantity()), 6,
							RoundingMode);
		}
	}

	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return qbewEntity.getPre_StockValue().add(valueChange);
	}

	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		return qbewEntity.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(100);

		// Getter failures are only printed, so toString never throws and returns whatever text was
		// built so far.
		try {
			b.append(super.toString());

			b.append(" 评估类").append("=").append(qbewEntity.getValuationClassID());
			b.append(" 上期标准价格").append("=").append(qbewEntity.getPre_StandardPrice());
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return b.toString();
	}

	@Override
	public BigDecimal getPriceQuantity() throws Throwable {

		// The price quantity is converted from its stored type to BigDecimal for callers.
		return TypeConvertor.toBigDecimal(qbewEntity.getPriceQuantity());
	}

	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(qbewEntity.getPre_PriceQuantity());
	}

	/**
	 * The ByColumnKey getters return the raw stored prices, unlike the per-unit getters above.
	 */
	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		return qbewEntity.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		return qbewEntity.getMovingPrice();
	}

	@Override
	public int getPriceDetermination() throws Throwable {
		return 3;
	}

}
