/*
 * Keeps the valuation record for one material, valuation area, valuation type and sales order line
 * (special identity "E"), together with one history row per fiscal period. The period constructor
 * loads that record, creating it from the material's valuation view when it is absent, and then
 * rolls it forward to the requested period. update rolls the record forward when a posting falls
 * in a later period. It then applies the posting or a settlement to the current, previous-period
 * or previous-year figures and refreshes the history rows of the periods in between. Rolling
 * forward writes rows for the skipped periods first, then copies current figures into the
 * previous-period fields, and sets the new period last. The getters read the record loaded by the
 * period constructor plus the base-class adjustments.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.billentity.ECO_MatEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.MaterialEBEW;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

/**
 * 按销售订单库存(特殊标识E)评估的物料信息
 *
 */
public class Materialinfo_EBEW extends AbsMaterialinfo {
	/**
	 * Set only by the period constructor; the other two constructors leave it null, so every
	 * getter below needs that constructor to have been used.
	 */
	EGS_MaterialEBEW materialEBEW;

	public Materialinfo_EBEW(RichDocumentContext _context, MaterialFIKey key) {
		super(_context, key);
	}

	/**
	 * Leaves materialEBEW unset; update still works because it looks its record up by key on each
	 * call.
	 */
	public Materialinfo_EBEW(RichDocumentContext _context, MaterialFIKey key, Long _profitCenterID,
			Long _businessAreaID) {
		super(_context, key, _profitCenterID, _businessAreaID);
	}

	public Materialinfo_EBEW(RichDocumentContext _context, MaterialFIKey key, int fiscalYearPeriod) throws Throwable {
		super(_context, key);
		setFiscalPeriod(fiscalYearPeriod);
		// Matches at most one record per material, valuation area, valuation type and sales order
		// line.
		this.materialEBEW = EGS_MaterialEBEW.loader(_context).MaterialID(key.getMaterialID())
				.ValuationAreaID(key.getValuationAreaID()).GlobalValuationTypeID(key.getValuationTypeID())
				.SpecialIdentity("E").SrcOID(key.getSaleOrderBillDTLID()).load();

		if (this.materialEBEW == null) { // 不存在,则新加
			// Type 2 lets a valid estimate price replace the view's moving or standard price, and
			// the record is saved so the reload below can find it.
			createEBEW(2, true);

			// Reloads so materialEBEW is the stored entity rather than the one built inside
			// createEBEW.
			this.materialEBEW = EGS_MaterialEBEW.loader(_context).MaterialID(key.getMaterialID())
					.ValuationAreaID(key.getValuationAreaID()).GlobalValuationTypeID(key.getValuationTypeID())
					.SpecialIdentity("E").SrcOID(key.getSaleOrderBillDTLID()).load();
		}
		// Does nothing when the record's period is already equal to or later than the requested
		// one.
		updatePeriodsTo(materialEBEW, getFiscalYearPeriod());
	}

	/**
	 * Order matters: createFIHeaders and setPrePeriod read the record's old year and period, so
	 * setFiscalYearPeriod must come after them. Example: record at 2023/11, target 2024/02 gives
	 * history rows 2023/11, 2023/12 and 2024/01, with previous period 2024/01.
	 */
	private void updatePeriodsTo(EGS_MaterialEBEW EGS_MaterialEBEW, int _fiscalYearPeriod) throws Throwable {
		if (_fiscalYearPeriod > EGS_MaterialEBEW.getFiscalYearPeriod()) {
			int fiYear = PeriodDateUtil.getFIYear(_fiscalYearPeriod);
			int fiPeriod = PeriodDateUtil.getFIPeriod(_fiscalYearPeriod);
			createFIHeaders(EGS_MaterialEBEW, fiYear, fiPeriod);
			setPrePeriod(EGS_MaterialEBEW, fiYear, fiPeriod);
			setFiscalYearPeriod(EGS_MaterialEBEW, _fiscalYearPeriod);
			EntityContext.save(context, EGS_MaterialEBEW, "MaterialEBEW");
		}
	}

	/**
	 * loadNotNull means a material without a valuation view for this area and type cannot get a
	 * record. Only createType 2 is checked; any other value keeps the view's prices.
	 */
	private void createEBEW(int createType, boolean needSave) throws Throwable {
		// 物料评估视图
		EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(context)
				.SOID(key.getMaterialID()).ValuationAreaID(this.key.getValuationAreaID())
				.GlobalValuationTypeID(this.key.getValuationTypeID()).loadNotNull();

		BigDecimal standardPrice = materialValuationArea.getStandardPrice();
		BigDecimal movingPrice = materialValuationArea.getMovingPrice();
		BigDecimal fullMonthPrice = materialValuationArea.getFullMonthPrice();

		if (createType == 2) {
			// A null result means no valid estimate voucher exists, and the view's prices stay.
			BigDecimal estimatePrice = this.getEstimatePrice(key.getMaterialID(), key.getSaleOrderBillDTLID());
			// 有效的估价单
			if (estimatePrice != null) {
				// Price type V takes the estimate as moving price and S takes it as standard
				// price; any other type ignores it.
				if (materialValuationArea.getPriceType().equalsIgnoreCase("V")) {
					movingPrice = estimatePrice;
				} else if (materialValuationArea.getPriceType().equalsIgnoreCase("S")) {
					standardPrice = estimatePrice;
				}
			}
		}

		MaterialEBEW bill = (MaterialEBEW) EntityContext.newBillEntity(context, MaterialEBEW.class);
		EGS_MaterialEBEW ebew = bill.newEGS_MaterialEBEW();
		ebew.setMaterialID(key.getMaterialID());
		ebew.setValuationAreaID(key.getValuationAreaID());
		ebew.setGlobalValuationTypeID(key.getValuationTypeID());
		ebew.setSpecialIdentity(key.getValuationStock());
		ebew.setSrcOID(key.getSaleOrderBillDTLID());

		// Uses the period stored by setFiscalPeriod in the constructor, so the new record starts
		// in the requested period and the later roll-forward has nothing to do.
		setFiscalYearPeriod(ebew, getFiscalYearPeriod());
		ebew.setClientID(this.context.getClientID());
		ebew.setCompanyCodeID(materialValuationArea.getCompanyCodeID());
		Long valuationClassID = materialValuationArea.getValuationClassID();
		Long qStockValuationClassID = materialValuationArea.getQStockValuationClassID();
		// A positive Q-stock valuation class wins; 0 falls back to the ordinary valuation class.
		ebew.setValuationClassID(qStockValuationClassID > 0 ? qStockValuationClassID : valuationClassID);
		ebew.setPriceType(materialValuationArea.getPriceType());
		ebew.setStandardPrice(standardPrice);
		ebew.setMovingPrice(movingPrice);
		ebew.setFullMonthPrice(fullMonthPrice);

		ebew.setPriceQuantity(materialValuationArea.getPriceQuantity());
		// With needSave false the bill is only built in memory.
		if (needSave) {
			EntityContext.save(context, bill);
		}
	}

	/**
	 * Only vouchers flagged valid count; returns null when none matches the material and sales
	 * order line.
	 */
	private BigDecimal getEstimatePrice(Long materialID, Long saleOrderBillDTLID) throws Throwable {
		ECO_MatEstimateVoucherH estimate = ECO_MatEstimateVoucherH.loader(this.context)
				.SaleOrderDtlOID(saleOrderBillDTLID).IsValid(1).MaterialID(materialID).load();
		if (estimate != null) {
			return estimate.getPrice();
		}
		return null;
	}

	@Override
	public void update(MaterialValue value) throws Throwable {
		// Loads a fresh record by key instead of using materialEBEW, so update does not depend on
		// the period constructor.
		EGS_MaterialEBEW EGS_MaterialEBEW = this.getMaterialEBEW(this.key);
		if (EGS_MaterialEBEW == null) {
			// Raises message MATERIALINFOS001 when no record exists for the key.
			MessageFacade.throwException("MATERIALINFOS001");
		}
		// 检查会计期间是否有变化
		if (value.getFiscalYearPeriod() > EGS_MaterialEBEW.getFiscalYearPeriod()) {
			// Same roll-forward as updatePeriodsTo, but unsaved here; the single save at the end
			// writes it together with the posting.
			createFIHeaders(EGS_MaterialEBEW, value.getYear(), value
					.getPeriod());
			setPrePeriod(EGS_MaterialEBEW, value.getYear(), value
					.getPeriod());
			// After this the two periods match, so the same-period branch below handles the
			// posting.
			setFiscalYearPeriod(EGS_MaterialEBEW, value.getFiscalYearPeriod());
		}

		MaterialBean bean = new MaterialBean(EGS_MaterialEBEW);
		if (EGS_MaterialEBEW.getFiscalYearPeriod() == value.getFiscalYearPeriod()) { // 单据期间和物料期间相同
			if (!value.isSettle()) {
				updateMaterialView_Cur(bean, value);
			}
			else if (value.isSettle()) { // 本期结算
				// Update type 3 reverses an earlier settlement instead of applying a new one.
				this.applySettlement(bean, value.getMoney(), value.getUpdateType() == 3);
				// A settlement in the current period changes the previous-period figures, so only
				// that period's history row is refreshed.
				this.updateFIHeader(EGS_MaterialEBEW, value.getPrePeriodYear(), value.getPrePeriodPeriod(), value);
			}
		}
		else { // 单据期间和物料期间不同
			if (!value.isSettle()) { // 本期未结算
				updateMaterialView_Cur(bean, value);
				updateMaterialView_Pre(bean, value);

				// A posting from an earlier year also changes the previous-year figures. Rows are
				// refreshed from its period through 12, then from 1 up to the record's period.
				// Example: posting 2023/11, record 2024/03 refreshes 2023/11, 2023/12, 2024/01 and
				// 2024/02.
				if (value.getYear() < EGS_MaterialEBEW.getFiscalYear()) { // 上年更新
					updateMaterialView_PreY(bean, value);

					for (int k = value.getPeriod(); k <= 12; k++) {
						updateFIHeader(EGS_MaterialEBEW, value.getYear(), k, value);
					}
					for (int k = 1; k < EGS_MaterialEBEW.getFiscalPeriod(); k++) {
						updateFIHeader(EGS_MaterialEBEW, EGS_MaterialEBEW.getFiscalYear(), k, value);
					}
				}
				else {
					// Same year: refreshes rows from the posting period up to, but not including,
					// the record's period, for example periods 4, 5 and 6 when the record is at 7.
					for (int k = value.getPeriod(); k < EGS_MaterialEBEW.getFiscalPeriod(); k++) {
						updateFIHeader(EGS_MaterialEBEW, value.getYear(), k, value);
					}
				}
			}
			else if (value.isSettle()) { // 上期结算
				// A settlement for an earlier period only touches the previous-period history row;
				// the record's figures stay as they are.
				this.updateFIHeader(EGS_MaterialEBEW, value.getPrePeriodYear(), value.getPrePeriodPeriod(), value);
			}
		}
		// One save covers both the roll-forward and the posted amounts.
		EntityContext.save(context, EGS_MaterialEBEW, "MaterialEBEW");
	}

	/**
	 * Uses the key's valuation stock as special identity and returns null when nothing matches.
	 */
	public EGS_MaterialEBEW getMaterialEBEW(MaterialFIKey key) throws Throwable {
		return EGS_MaterialEBEW.loader(context).ValuationAreaID(key.getValuationAreaID())
				.GlobalValuationTypeID(key.getValuationTypeID()).MaterialID(key.getMaterialID())
				.SpecialIdentity(key.getValuationStock()).SrcOID(key.getSaleOrderBillDTLID()).load();
	}

	/**
	 * Collects all rows in one bill and saves it once; each row copies the record's full figures
	 * because no posting has touched those periods.
	 */
	private void createFIHeaders(EGS_MaterialEBEW EGS_MaterialEBEW, int fiYear, int fiPeriod) throws Throwable {
		Material_FI_H FI_H = (Material_FI_H) EntityContext.newBillEntity(context, Material_FI_H.class);
		if (fiYear > EGS_MaterialEBEW.getFiscalYear()) {
			for (int k = EGS_MaterialEBEW.getFiscalPeriod(); k <= 12; k++) {
				fillFIHeader(FI_H.newEGS_Material_FI_H(), EGS_MaterialEBEW, EGS_MaterialEBEW.getFiscalYear(), k, false);
			}
			for (int k = 1; k < fiPeriod; k++) {
				fillFIHeader(FI_H.newEGS_Material_FI_H(), EGS_MaterialEBEW, fiYear, k, false);
			}
		}
		else {
			// Same year: rows from the record's period up to the one before the target; the loop
			// is empty when the target is not later.
			for (int k = EGS_MaterialEBEW.getFiscalPeriod(); k < fiPeriod; k++) {
				fillFIHeader(FI_H.newEGS_Material_FI_H(), EGS_MaterialEBEW, fiYear, k, false);
			}
		}
		EntityContext.save(context, FI_H);
	}

	/**
	 * Copies the current figures into the previous-period fields before the period advances.
	 * Period 1 rolls back to period 12 of the prior year. A new year, at period 1 or later, also
	 * snapshots the previous-year fields.
	 */
	private void setPrePeriod(EGS_MaterialEBEW EGS_MaterialEBEW, int curYear, int curPeriod) throws Throwable {
		// Example: curPeriod 1 in 2024 gives previous 2023/12. curPeriod 3 in 2024 with the record
		// still in 2023 gives previous 2024/02.
		if (curPeriod == 1 || curYear > EGS_MaterialEBEW.getFiscalYear()) {// 年初
			EGS_MaterialEBEW.setPreFiscalYear(curPeriod == 1 ? curYear - 1 : curYear);
			EGS_MaterialEBEW.setPreFiscalPeriod(curPeriod == 1 ? 12 : curPeriod - 1);

			// The previous-year fields always describe period 12 of the year before curYear.
			EGS_MaterialEBEW.setPreYearFiscalYear(curYear - 1);
			EGS_MaterialEBEW.setPreYearFiscalPeriod(12);
			EGS_MaterialEBEW.setPreYearValuationClassID(EGS_MaterialEBEW.getValuationClassID());
			EGS_MaterialEBEW.setPreYearPriceType(EGS_MaterialEBEW.getPriceType());
			EGS_MaterialEBEW.setPreYearStockQuantity(EGS_MaterialEBEW.getStockQuantity());
			EGS_MaterialEBEW.setPreYearStandardPrice(EGS_MaterialEBEW.getStandardPrice());
			EGS_MaterialEBEW.setPreYearMovingPrice(EGS_MaterialEBEW.getMovingPrice());
			EGS_MaterialEBEW.setPreYearFullMonthPrice(EGS_MaterialEBEW.getFullMonthPrice());
			EGS_MaterialEBEW.setPreYearStockValue(EGS_MaterialEBEW.getStockValue());
			EGS_MaterialEBEW.setPreYearMovingValue(EGS_MaterialEBEW.getMovingValue());
			EGS_MaterialEBEW.setPreYearPriceQuantity(EGS_MaterialEBEW.getPriceQuantity());

		}
		else {
			// Same year: the previous period is simply curPeriod minus 1, for example 5 gives 4.
			EGS_MaterialEBEW.setPreFiscalYear(curYear);
			EGS_MaterialEBEW.setPreFiscalPeriod(curPeriod - 1);
		}

		// Runs in every case, copying the stored figures unchanged without any recalculation.
		EGS_MaterialEBEW.setPreValuationClassID(EGS_MaterialEBEW.getValuationClassID());
		EGS_MaterialEBEW.setPrePriceType(EGS_MaterialEBEW.getPriceType());
		EGS_MaterialEBEW.setPreStockQuantity(EGS_MaterialEBEW.getStockQuantity());
		EGS_MaterialEBEW.setPreStandardPrice(EGS_MaterialEBEW.getStandardPrice());
		EGS_MaterialEBEW.setPreMovingPrice(EGS_MaterialEBEW.getMovingPrice());
		EGS_MaterialEBEW.setPreFullMonthPrice(EGS_MaterialEBEW.getFullMonthPrice());
		EGS_MaterialEBEW.setPreStockValue(EGS_MaterialEBEW.getStockValue());
		EGS_MaterialEBEW.setPreMovingValue(EGS_MaterialEBEW.getMovingValue());
		EGS_MaterialEBEW.setPrePriceQuantity(EGS_MaterialEBEW.getPriceQuantity());
	}

	/**
	 * isRecalculate true restores the previous-period value saved by the last settlement instead
	 * of adding money again.
	 */
	private void applySettlement(MaterialBean bean, BigDecimal money, boolean isRecalculate) throws Throwable {
		if (!isRecalculate) {// 结算
			// 前期
			bean.setProSettle(bean.getPre_StockValue());
			bean.setPre_StockValue(bean.getPre_StockValue().add(money));
			bean.setPre_MovingValue(bean.getPre_StockValue());
			// Standard-priced stock switches its previous price type to V and gets a moving price
			// from value × price quantity / quantity, rounded to 2 places. Example: 1050 × 1 / 10
			// = 105.00; zero quantity leaves the price as it was.
			if (bean.getPriceType().equals("S")) {
				bean.setPre_PriceType("V");
				if (bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					bean.setPre_MovingPrice(bean.getPre_MovingValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}
			}
			else if (bean.getPriceType().equals("O")) {
				// Price type O recomputes the full-month price with the same formula and the same
				// zero-quantity guard.
				if (bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					bean.setPre_FullMonthPrice(bean.getPre_StockValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}
			}

		}
		else {// 恢复
			// Reversal restores the saved value, recomputes the moving price for S and resets the
			// previous price type to the current one.
			bean.setPre_StockValue(bean.getProSettle());
			bean.setPre_MovingValue(bean.getPre_StockValue());
			if (bean.getPriceType().equals("S") && bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				bean.setPre_MovingPrice(bean.getPre_MovingValue().multiply(bean.getPre_PriceQuantity())
						.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
			}
			bean.setPre_PriceType(bean.getPriceType());

			if (bean.getPriceType().equals("O")) {
				if (bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
					bean.setPre_FullMonthPrice(bean.getPre_StockValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}

			}
		}

		// 期初
		if (bean.getFiscalPeriod() == 1) {
			// At period 1 the previous period is period 12 of last year, so the previous-year
			// figures must match the settled previous-period figures.
			bean.setPreYear_ValuationClassID(bean.getPre_ValuationClassID());
			bean.setPreYear_PriceType(bean.getPre_PriceType());
			bean.setPreYear_StockQuantity(bean.getPre_StockQuantity());
			bean.setPreYear_StandardPrice(bean.getPre_StandardPrice());
			bean.setPreYear_StockValue(bean.getPre_StockValue());
			bean.setPreYear_MovingPrice(bean.getPre_MovingPrice());
			bean.setPreYear_FullMonthPrice(bean.getPre_FullMonthPrice());
			bean.setPreYear_MovingValue(bean.getPre_MovingValue());
			bean.setPreYear_PriceQuantity(TypeConvertor.toInteger(bean.getPre_PriceQuantity()));

		}
	}

	/**
	 * Refreshes the existing row for that year and period, or creates it first when none exists.
	 */
	private void updateFIHeader(EGS_MaterialEBEW EGS_MaterialEBEW, int fiYear, int fiPeriod, MaterialValue value)
			throws Throwable {
		EGS_Material_FI_H h = EGS_Material_FI_H.loader(context).MaterialID(EGS_MaterialEBEW.getMaterialID())
				.ValuationAreaID(EGS_MaterialEBEW.getValuationAreaID())
				.GlobalValuationTypeID(EGS_MaterialEBEW.getGlobalValuationTypeID())
				.ValuationStock(EGS_MaterialEBEW.getSpecialIdentity()).SRCDTLID(EGS_MaterialEBEW.getSrcOID())
				.FiscalYear(fiYear).FiscalPeriod(fiPeriod).load();
		if (h != null) {
			updateMaterialH(h, value, EGS_MaterialEBEW.getPriceType());
			EntityContext.save(context, h, "Material_FI_H");
		} else { // 各期间初始化
			Material_FI_H bill = (Material_FI_H) EntityContext.newBillEntity(context, Material_FI_H.class);
			h = bill.newEGS_Material_FI_H();
			// Copies only the valuation fields. Stock quantity, stock value and moving fields stay
			// as the new entity holds them, and updateMaterialH then applies the posting.
			fillFIHeader(h, EGS_MaterialEBEW, fiYear, fiPeriod, true);
			updateMaterialH(h, value, EGS_MaterialEBEW.getPriceType());
			EntityContext.save(context, bill);
		}
	}

	private EGS_Material_FI_H fillFIHeader(EGS_Material_FI_H h, EGS_MaterialEBEW EGS_MaterialEBEW, int fiYear,
			int fiPeriod, boolean onlyValuation) throws Throwable {
		// One auto ID serves as both SOID and OID, so each row forms its own document.
		Long oid = context.getAutoID();
		h.setSOID(oid);
		h.setOID(oid);

		h.setClientID(EGS_MaterialEBEW.getClientID());
		h.setMaterialID(EGS_MaterialEBEW.getMaterialID());
		h.setValuationAreaID(EGS_MaterialEBEW.getValuationAreaID());
		h.setCompanyCodeID(EGS_MaterialEBEW.getCompanyCodeID());
		h.setGlobalValuationTypeID(EGS_MaterialEBEW.getGlobalValuationTypeID());
		h.setValuationStock(EGS_MaterialEBEW.getSpecialIdentity());
		h.setSRCDTLID(EGS_MaterialEBEW.getSrcOID());
		// 设置期间年
		setYearPeriod(h, fiYear, fiPeriod);

		h.setPriceType(EGS_MaterialEBEW.getPriceType());
		h.setValuationClassID(EGS_MaterialEBEW.getValuationClassID());
		h.setStandardPrice(EGS_MaterialEBEW.getStandardPrice());
		h.setFullMonthPrice(EGS_MaterialEBEW.getFullMonthPrice());
		// A zero full-month price falls back to the previous period's full-month price.
		if (EGS_MaterialEBEW.getFullMonthPrice().compareTo(BigDecimal.ZERO) == 0) {
			h.setFullMonthPrice(EGS_MaterialEBEW.getPreFullMonthPrice());
		}
		h.setPriceQuantity(EGS_MaterialEBEW.getPriceQuantity());
		if (!onlyValuation) {
			h.setStockQuantity(EGS_MaterialEBEW.getStockQuantity());
			h.setStockValue(EGS_MaterialEBEW.getStockValue());
			h.setMovingPrice(EGS_MaterialEBEW.getMovingPrice());
			h.setMovingValue(EGS_MaterialEBEW.getMovingValue());
		}
		return h;
	}

	private void setFiscalYearPeriod(EGS_MaterialEBEW EGS_MaterialEBEW, int fiscalYearPeriod) throws Throwable {
		// Keeps the split year and period consistent with the combined value that the period
		// comparisons use.
		EGS_MaterialEBEW.setFiscalYear(PeriodDateUtil.getFIYear(fiscalYearPeriod));
		EGS_MaterialEBEW.setFiscalPeriod(PeriodDateUtil.getFIPeriod(fiscalYearPeriod));
		EGS_MaterialEBEW.setFiscalYearPeriod(fiscalYearPeriod);

	}

	@Override
	public String getPriceType() throws Throwable {
		return this.materialEBEW.getPriceType();
	}

	@Override
	public Long getValuationClassID() throws Throwable {
		return this.materialEBEW.getValuationClassID();
	}

	/**
	 * With stock on hand this returns the average unit value, for example 1000 / 8 = 125.000000.
	 * With no stock it returns the stored standard price divided by price quantity.
	 */
	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		if (materialEBEW.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return materialEBEW.getStockValue().divide(materialEBEW.getStockQuantity(), 6, RoundingMode);
		}
		return materialEBEW.getStandardPrice().divide(new BigDecimal(materialEBEW.getPriceQuantity()), 6,
				RoundingMode);
	}

	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		// Same rule as getStandardPrice, falling back to the stored moving price.
		if (materialEBEW.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return materialEBEW.getStockValue().divide(materialEBEW.getStockQuantity(), 6, RoundingMode);
		}
		return materialEBEW.getMovingPrice().divide(new BigDecimal(materialEBEW.getPriceQuantity()), 6,
				RoundingMode);
	}

	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		// Always per unit: the stored price divided by price quantity, to 6 places.
		return materialEBEW.getFullMonthPrice().divide(new BigDecimal(materialEBEW.getPriceQuantity()), 6,
				RoundingMode);
	}

	@Override
	protected BigDecimal getStockQuantity_BF() throws Throwable {
		// Raw stored quantity, without quantityAdjustment, unlike getStockQuantity.
		return this.materialEBEW.getStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		return this.materialEBEW.getStockQuantity().add(this.quantityAdjustment);
	}

	@Override
	protected BigDecimal getStockQuantity_Last_BF() throws Throwable {
		// Raw previous-period quantity, without quantityAdjustment.
		return this.materialEBEW.getPreStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		// Returns the same value as getStockQuantity_Pre: previous quantity plus
		// quantityAdjustment.
		return this.materialEBEW.getPreStockQuantity().add(this.quantityAdjustment);
	}

	@Override
	public BigDecimal getStockValue() throws Throwable {
		return this.materialEBEW.getStockValue().add(this.valueAdjustment);
	}

	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return this.materialEBEW.getMovingValue().add(this.valueAdjustment);
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return this.materialEBEW.getPrePriceType();
	}

	@Override
	public BigDecimal getPrePrice() throws Throwable {
		// Prefers the previous period's average unit value. Without previous stock it divides the
		// current price for the price type by the previous price quantity, with full-month as the
		// default.
		if (materialEBEW.getPreStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return materialEBEW.getPreStockValue().divide(materialEBEW.getPreStockQuantity(), 6, RoundingMode);
		}
		if (isPriceType_V()) {
			return materialEBEW.getMovingPrice().divide(new BigDecimal(materialEBEW.getPrePriceQuantity()), 6,
					RoundingMode);
		}
		if (getPriceType().equals("S")) { // 标准价格
			return materialEBEW.getStandardPrice().divide(new BigDecimal(materialEBEW.getPrePriceQuantity()), 6,
					RoundingMode);
		}
		return materialEBEW.getFullMonthPrice().divide(new BigDecimal(materialEBEW.getPrePriceQuantity()), 6,
				RoundingMode);
	}

	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return this.materialEBEW.getPreStockValue().add(this.valueAdjustment);
	}

	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		return this.materialEBEW.getPreStockQuantity().add(this.quantityAdjustment);
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(100);
		// Any Throwable while reading the record is logged, and the text built so far is returned.
		try {
			buffer.append(super.toString());
			buffer.append(" \u8bc4\u4f30\u7c7b").append("=")
					.append(this.materialEBEW.getValuationClassID());// 评估类
			buffer.append(" \u4e0a\u671f\u6807\u51c6\u4ef7\u683c").append("=")
					.append(this.materialEBEW.getStandardPrice());// 标准价格
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return buffer.toString();
	}

	@Override
	public BigDecimal getPriceQuantity() throws Throwable {
		// The stored price quantity is converted to BigDecimal so callers can divide by it.
		return TypeConvertor.toBigDecimal(materialEBEW.getPriceQuantity());
	}

	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(materialEBEW.getPrePriceQuantity());
	}

	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		// Returns the stored price as is, not divided by price quantity and not averaged from
		// stock.
		return this.materialEBEW.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		return this.materialEBEW.getMovingPrice();
	}

	@Override
	public int getPriceDetermination() throws Throwable {
		// Fixed at 3 whatever the record holds.
		return 3;
	}
}
