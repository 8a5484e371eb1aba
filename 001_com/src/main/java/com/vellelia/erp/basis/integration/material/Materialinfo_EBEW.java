/*
 * Keeps a per-sale-order stock valuation record (EGS_MaterialEBEW) for a material, valuation area
 * and valuation type, together with Material_FI_H headers for its fiscal periods. The
 * fiscal-period constructor loads the record, creates it from the valuation area's prices when it
 * is absent, and rolls it forward to the requested period. Rolling forward writes headers for the
 * skipped periods and copies the current figures into the Pre_ and PreYear_ fields. update applies
 * a MaterialValue: a later period rolls the record forward, a same-period posting changes the
 * current view, and a back-posting also rewrites every header between the posting period and the
 * record's period. The getters read the record loaded by the constructor and add the pending
 * quantityChange and valueChange deltas.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.ECO_MaterialEstimateVoucherH;
import com.vellelia.erp.billentity.EGS_MaterialEBEW;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.MaterialEBEW;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class Materialinfo_EBEW extends AbsMaterialinfo {

	/**
	 * Set only by the constructor that takes a fiscal period, and read by every getter below;
	 * update does not use it and reloads its own copy through getMaterialEBEW.
	 */
	EGS_MaterialEBEW materialEbew;
	
	public Materialinfo_EBEW(EntityContextAction action, MaterialFIKey key) throws Throwable {
		super(action, key);
	}

	public Materialinfo_EBEW(EntityContextAction action, MaterialFIKey key, Long profitCenterID, Long businessAreaID) {
		super(action, key, profitCenterID, businessAreaID);
	}

	// 初始化时加载EBEW表
	public Materialinfo_EBEW(EntityContextAction action, MaterialFIKey key, int fiscalYearPeriod) throws Throwable {
		super(action, key);

		setFiscalPeriod(fiscalYearPeriod);
		
		// 查询EBEW
		materialEbew = EGS_MaterialEBEW.loader(action.getMidContext())
				.MaterialID(key.getMaterialID())
				.ValuationAreaID(key.getValuationAreaID())
				.ValuationTypeID(key.getValuationTypeID())
				.SpecialStockType("E")
				.SRCDTLID(key.getSaleOrderBillDTLID())
				.load();
		// A record created by initMaterialEBEW starts at this object's fiscal period, so the
		// advanceToPeriod call below finds nothing to roll forward for it.
		if (materialEbew == null) {
			// 未找到时初始化EBEW数据
			initMaterialEBEW(2, true);
			// 再次查询
			materialEbew = EGS_MaterialEBEW.loader(action.getMidContext())
					.MaterialID(key.getMaterialID())
					.ValuationAreaID(key.getValuationAreaID())
					.ValuationTypeID(key.getValuationTypeID())
					.SpecialStockType("E")
					.SRCDTLID(key.getSaleOrderBillDTLID())
					.load();
		}
		// 补期并保存EBEW
		advanceToPeriod(materialEbew, this.getFiscalPeriod());
	}
	
	// 上期未记账，补上期
	private void advanceToPeriod(EGS_MaterialEBEW materialEbew, int fiscalYearPeriod) throws Throwable {
		// The roll-forward runs only when the target is later than the record's period. Example: a
		// record at period 7 with target period 10 of the same year gets headers for periods 7, 8
		// and 9, Pre_ set to period 9, and then period 10.
		if (fiscalYearPeriod > materialEbew.getFiscalYearPeriod()) {
			int fiscalYear = CommonBasis.getFIYear(fiscalYearPeriod);
			int fiscalPeriod = CommonBasis.getFIPeriod(fiscalYearPeriod);
			// 新增记账月FI，EBKPV
			createFiHeaders(materialEbew, fiscalYear, fiscalPeriod);
			// 设置期初先关值	Pre_FI，EBKP
			setPreFiscalPeriods(materialEbew, fiscalYear, fiscalPeriod);
			// 设置最新记账周期
			applyFiscalYearPeriod(materialEbew, fiscalYearPeriod);

			// The three steps above must run in this order. Both the headers and the Pre_ snapshot
			// read the record's old year, period and figures, and applyFiscalYearPeriod then
			// overwrites them.
			context.save(materialEbew, "MaterialEBEW");
		}
	}

	/**
	 * 初始化创建EBEW表
	 * 
	 * @param type
	 * @param isSave
	 * @throws Throwable
	 */
	private void initMaterialEBEW(int type, boolean isSave) throws Throwable {
		// loadNotNull is used, so a material without a valuation-area row fails here and no
		// EGS_MaterialEBEW record is created.
		EGS_MaterialValuationArea materialValuationArea = EGS_MaterialValuationArea.loader(context.getMidContext())
				.SOID(fiKey.getMaterialID()).ValuationAreaID(fiKey.getValuationAreaID()).ValuationTypeID(fiKey.getValuationTypeID()).loadNotNull();

		BigDecimal sPrice = materialValuationArea.getStandardPrice();
		BigDecimal vPrice = materialValuationArea.getMovingPrice();
		BigDecimal mPrice = materialValuationArea.getFullMonthPrice();

		// 暂估价格
		if (type == 2) {
			// 优先使用暂估价格
			BigDecimal estimatePrice = loadEstimatePrice(fiKey.getMaterialID(), fiKey.getSaleOrderBillDTLID());
			// If there is no valid estimate voucher, the valuation area's own prices are kept. If
			// there is one, the estimate replaces only the price that matches the price type; for
			// any other price type all three prices are kept.
			if (estimatePrice != null) {
				if (materialValuationArea.getPriceType().equalsIgnoreCase("V")) {// 移动平均
					vPrice = estimatePrice;
				} else if (materialValuationArea.getPriceType().equalsIgnoreCase("S")) {// 标准价格
					sPrice = estimatePrice;
				}
			}
		}
		MaterialEBEW materialEBEW = context.newBillEntity(MaterialEBEW.class);
		EGS_MaterialEBEW ebew = materialEBEW.newEGS_MaterialEBEW();
		ebew.setMaterialID(fiKey.getMaterialID());
		ebew.setValuationAreaID(fiKey.getValuationAreaID());
		ebew.setValuationTypeID(fiKey.getValuationTypeID());
		ebew.setSpecialStockType(fiKey.getValuationStock());
		ebew.setSRCDTLID(fiKey.getSaleOrderBillDTLID());
		// 会计年度期间
		applyFiscalYearPeriod(ebew, this.getFiscalPeriod());
		ebew.setClientID(context.getClientID());
		ebew.setCompanyCodeID(materialValuationArea.getCompanyCodeID());
		Long qStockValuationClassID = materialValuationArea.getQStockValuationClassID();
		Long valuationClassID = materialValuationArea.getValuationClassID();
		// The Q-stock valuation class is used when it is positive. Otherwise the ordinary
		// valuation class of the valuation area is used.
		ebew.setValuationClassID(qStockValuationClassID > 0 ? qStockValuationClassID : valuationClassID);
		ebew.setPriceType(materialValuationArea.getPriceType());
		ebew.setStandardPrice(sPrice);
		ebew.setMovingPrice(vPrice);
		ebew.setFullMonthPrice(mPrice);
		ebew.setPriceQuantity(materialValuationArea.getPriceQuantity());
		if (isSave)
			context.save(materialEBEW);
	}

	/**
	 * 读取暂估价格
	 * 
	 * @param materialID
	 * @param saleOrderDTLID
	 * @return
	 * @throws Throwable
	 */
	private BigDecimal loadEstimatePrice(Long materialID, Long saleOrderDTLID) throws Throwable {
		// Only vouchers with IsValID 1 for this sale order detail and material are considered. The
		// caller gets null when none exists.
		ECO_MaterialEstimateVoucherH materilEstimateVoucherH = ECO_MaterialEstimateVoucherH.loader(context.getMidContext())
				.SaleOrderDtlID(saleOrderDTLID).IsValID(1).EstimateMaterialID(materialID).load();
		if (materilEstimateVoucherH != null) {
			return materilEstimateVoucherH.getMaterialPrice();
		}
		return null;
	}

	@Override
	public void update(MaterialValue v) throws Throwable {
		EGS_MaterialEBEW materialEBEW = getMaterialEBEW(fiKey);
		// update works on a freshly loaded record keyed by the valuation stock and sale order
		// detail, not on the materialEbew field.
		if (materialEBEW == null) {
			throw new Exception("materialEBEW不可能为空");
		}

		// Same roll-forward as advanceToPeriod, but without a save here; the single save at the
		// end of update persists it together with the posting.
		if (v.getFiscalYearPeriod() > materialEBEW.getFiscalYearPeriod()) {
			// 新增记账月FI，EBKPV
			createFiHeaders(materialEBEW, v.getYear(), v.getPeriod());
			// 设置期初先关值	Pre_FI，EBKP
			setPreFiscalPeriods(materialEBEW, v.getYear(), v.getPeriod());
			// 设置最新记账周期
			applyFiscalYearPeriod(materialEBEW, v.getFiscalYearPeriod());
		}

		MaterialBean materialBean = new MaterialBean(materialEBEW);
		// After the roll-forward, the record's period can only equal or be later than v's period.
		// Equal means a posting in the current period; later means a back-posting into an earlier
		// period.
		if (materialEBEW.getFiscalYearPeriod() == v.getFiscalYearPeriod()) {
			if (!v.isSettle()) {
				updateMaterialView_Cur(materialBean, v);
			} else if (v.isSettle()) {
				// 结算调整库存金额
				settleStockValue(materialEBEW, v.getMoney(), v.getUpdateType() == 3);
				updateFiHeader(materialEBEW, v.getPrePeriodYear(), v.getPrePeriodPeriod(), v);
			}
		} else {
			if (!v.isSettle()) {
				// 当期
				updateMaterialView_Cur(materialBean, v);
				// 前期
				updateMaterialView_Pre(materialBean, v);

				// 进行跨年
				if (v.getYear() < materialEBEW.getFiscalYear()) {
					// 上年
					updateMaterialView_PreY(materialBean, v);
					// Cross-year back-posting. Example: a record at period 3 of year Y with a
					// posting in period 11 of Y-1 updates headers 11 and 12 of Y-1 here, then
					// headers 1 and 2 of Y in the next loop.
					for (int period = v.getPeriod(); period <= 12; period++) {
						// 上年当前期间至12期
						updateFiHeader(materialEBEW, v.getYear(), period, v);
					}
					for (int period = 1; period < materialEBEW.getFiscalPeriod(); period++) {
						// 当年1 - 上期
						updateFiHeader(materialEBEW, materialEBEW.getFiscalYear(), period, v);
					}
				} else {
					// Same-year example: a posting in period 5 with the record at period 8 updates
					// headers 5, 6 and 7. The record's own period has no header and is covered by
					// the views above.
					for (int period = v.getPeriod(); period < materialEBEW.getFiscalPeriod(); period++) {
						updateFiHeader(materialEBEW, v.getYear(), period, v);
					}
				}
			} else if (v.isSettle()) {
				// 更新Material_FI_H表
				updateFiHeader(materialEBEW, v.getPrePeriodYear(), v.getPrePeriodPeriod(), v);
			}
		}
		// 保存EBEW
		context.save(materialEBEW, "MaterialEBEW");
	}

	public EGS_MaterialEBEW getMaterialEBEW(MaterialFIKey key) throws Throwable {
		return EGS_MaterialEBEW.loader(context.getMidContext()).ValuationAreaID(key.getValuationAreaID())
				.ValuationTypeID(key.getValuationTypeID()).MaterialID(key.getMaterialID()).SpecialStockType(key.getValuationStock())
				.SRCDTLID(key.getSaleOrderBillDTLID()).load();
	}

	// 新增记账月FI，EBKPV
	// 7期，补8.9.10
	private void createFiHeaders(EGS_MaterialEBEW materialEBEW, int fiscalYear, int fiscalPeriod) throws Throwable {
		Material_FI_H _H = context.newBillEntity(Material_FI_H.class);

		// 本年FI
		if (fiscalYear > materialEBEW.getFiscalYear()) {
			// 跨年8,9,10,11,12
			for (int period = materialEBEW.getFiscalPeriod(); period <= 12; period++) {
				fillFiHeader(_H.newEGS_Material_FI_H(), materialEBEW, materialEBEW.getFiscalYear(), period, false);
			}
			// 第2年1-fiscalPeriod
			for (int period = 1; period < fiscalPeriod; period++) {
				fillFiHeader(_H.newEGS_Material_FI_H(), materialEBEW, fiscalYear, period, false);
			}
		} else {
			for (int period = materialEBEW.getFiscalPeriod(); period < fiscalPeriod; period++) {
				fillFiHeader(_H.newEGS_Material_FI_H(), materialEBEW, fiscalYear, period, false);
			}
		}
		context.save(_H);
	}

	// 设置Pre_FI，EBKP
	private void setPreFiscalPeriods(EGS_MaterialEBEW materialEBEW, int fiscalYear, int fiscalPeriod) throws Throwable {
		// 期初
		if (fiscalPeriod == 1 || fiscalYear > materialEBEW.getFiscalYear()) {
			materialEBEW.setPre_FiscalYear(fiscalPeriod == 1 ? fiscalYear - 1 : fiscalYear);// 上期年
			materialEBEW.setPre_FiscalPeriod(fiscalPeriod == 1 ? 12 : fiscalPeriod - 1);// 上期期间

			materialEBEW.setPreYear_FiscalYear(fiscalYear - 1);// 上年年度
			materialEBEW.setPreYear_FiscalPeriod(12);// 上年期间

			materialEBEW.setPreYear_ValuationClassID(materialEBEW.getValuationClassID());
			materialEBEW.setPreYear_PriceType(materialEBEW.getPriceType());
			materialEBEW.setPreYear_StockQuantity(materialEBEW.getStockQuantity());
			materialEBEW.setPreYear_StandardPrice(materialEBEW.getStandardPrice());
			materialEBEW.setPreYear_MovingPrice(materialEBEW.getMovingPrice());
			materialEBEW.setPreYear_FullMonthPrice(materialEBEW.getFullMonthPrice());
			materialEBEW.setPreYear_StockValue(materialEBEW.getStockValue());
			materialEBEW.setPreYear_MovingValue(materialEBEW.getMovingValue());
			materialEBEW.setPreYear_PriceQuantity(materialEBEW.getPriceQuantity());
		} else {
			materialEBEW.setPre_FiscalYear(fiscalYear);// 上期年
			materialEBEW.setPre_FiscalPeriod(fiscalPeriod - 1);// 上期期间
		}
		// The Pre_ period is always the one just before the target, even across skipped periods.
		// Its figures are copied from the record's last period, because nothing changed in the
		// gap.
		materialEBEW.setPre_ValuationClassID(materialEBEW.getValuationClassID());// 设定上期评估类
		materialEBEW.setPre_PriceType(materialEBEW.getPriceType());// 设定上期价格控制标识
		materialEBEW.setPre_StockQuantity(materialEBEW.getStockQuantity());// 设定上期库存
		materialEBEW.setPre_StandardPrice(materialEBEW.getStandardPrice());
		materialEBEW.setPre_MovingPrice(materialEBEW.getMovingPrice());
		materialEBEW.setPre_FullMonthPrice(materialEBEW.getFullMonthPrice());
		materialEBEW.setPre_StockValue(materialEBEW.getStockValue());// 上期库存金额
		materialEBEW.setPre_MovingValue(materialEBEW.getMovingValue());// 上期移动金额
		materialEBEW.setPre_PriceQuantity(materialEBEW.getPriceQuantity());
	}

	/**
	 * 结算调整价格/金额
	 * 
	 * @param materialEBEW
	 * @param money
	 * @param isIn
	 * @throws Throwable
	 */
	private void settleStockValue(EGS_MaterialEBEW materialEBEW, BigDecimal money, boolean isIn) throws Throwable {
		// Example: Pre_StockValue 1000, money 200 and Pre_StockQuantity 40 give ProSettle 1000,
		// Pre_StockValue 1200 and Pre_MovingPrice 30.00 at 2 decimals. With a quantity of zero the
		// moving price is left as it was.
		if (isIn == false) {
			// 记录结算前金额并调整上期库存金额
			materialEBEW.setProSettle(materialEBEW.getPre_StockValue());
			materialEBEW.setPre_StockValue(materialEBEW.getPre_StockValue().add(money));
			materialEBEW.setPre_MovingValue(materialEBEW.getPre_StockValue());
			if (!materialEBEW.getPriceType().equals("O")) {
				materialEBEW.setPre_PriceType("V"); // 标准价格设为移动平均价
			}

			if (materialEBEW.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				materialEBEW.setPre_MovingPrice(materialEBEW.getPre_MovingValue().divide(materialEBEW.getPre_StockQuantity(), 2, RoundingMode));
			}
		} else {
			// 结算库存金额
			materialEBEW.setPre_StockValue(materialEBEW.getProSettle());
			materialEBEW.setPre_MovingValue(materialEBEW.getPre_StockValue());
			if (materialEBEW.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				materialEBEW.setPre_MovingPrice(materialEBEW.getPre_MovingValue().divide(materialEBEW.getPre_StockQuantity(), 2, RoundingMode));
			}
			// 库存还原
			materialEBEW.setPre_PriceType(materialEBEW.getPriceType());
		}
	}

	private void updateFiHeader(EGS_MaterialEBEW materialEBEW, int fiscalYear, int fiscalPeriod,
			MaterialValue materialValue) throws Throwable {

		// The header is keyed by every EBEW key field plus the year and period.
		EGS_Material_FI_H _H = EGS_Material_FI_H.loader(context.getMidContext()).MaterialID(materialEBEW.getMaterialID())
				.ValuationAreaID(materialEBEW.getValuationAreaID()).ValuationTypeID(materialEBEW.getValuationTypeID())
				.ValuationStock(materialEBEW.getSpecialStockType()).SRCDTLID(materialEBEW.getSRCDTLID()).FiscalYear(fiscalYear)
				.FiscalPeriod(fiscalPeriod).load();
		if (_H != null) {
			// 修改FI值
			updateMaterialH(_H, materialValue, materialEBEW.getPriceType());
			context.save(_H, "Material_FI_H");
		} else {
			// FI新增值
			Material_FI_H _fi_h = context.newBillEntity(Material_FI_H.class);
			// A new header is filled with updateHQuantity true. Its stock quantity, value and
			// moving fields are therefore not copied from the record, and updateMaterialH applies
			// the posting to them.
			_H = fillFiHeader(_fi_h.newEGS_Material_FI_H(), materialEBEW, fiscalYear, fiscalPeriod, true);
			updateMaterialH(_H, materialValue, materialEBEW.getPriceType());
			context.save(_fi_h);
		}
	}

	private EGS_Material_FI_H fillFiHeader(EGS_Material_FI_H _H, EGS_MaterialEBEW materialEBEW, int fiscalYear, int fiscalPeriod, boolean updateHQuantity)
			throws Throwable {
		// SOID and OID get the same new auto ID, so each header row is the root of its own
		// document.
		Long oid = context.getMidContext().getAutoID();
		_H.setSOID(oid);
		_H.setOID(oid);
		_H.setClientID(materialEBEW.getClientID());
		_H.setMaterialID(materialEBEW.getMaterialID());
		_H.setValuationAreaID(materialEBEW.getValuationAreaID());
		_H.setCompanyCodeID(materialEBEW.getCompanyCodeID());
		_H.setValuationTypeID(materialEBEW.getValuationTypeID());
		_H.setValuationStock(materialEBEW.getSpecialStockType());
		_H.setSRCDTLID(materialEBEW.getSRCDTLID());
		setYearPeriod(_H, fiscalYear, fiscalPeriod);

		_H.setPriceType(materialEBEW.getPriceType());
		_H.setValuationClassID(materialEBEW.getValuationClassID());
		_H.setStandardPrice(materialEBEW.getStandardPrice());
		_H.setFullMonthPrice(materialEBEW.getFullMonthPrice());
		_H.setPriceQuantity(materialEBEW.getPriceQuantity());
		// When false, as in createFiHeaders, the header also takes the record's stock and moving
		// figures as that period's closing snapshot.
		if (!updateHQuantity) {
			_H.setStockQuantity(materialEBEW.getStockQuantity());
			_H.setStockValue(materialEBEW.getStockValue());
			_H.setMovingPrice(materialEBEW.getMovingPrice());
			_H.setMovingValue(materialEBEW.getMovingValue());
		}
		return _H;
	}

	private void applyFiscalYearPeriod(EGS_MaterialEBEW materialEBEW, int fiscalYearPeriod) throws Throwable {
		// The year and period are split out with CommonBasis, and all three fields are written
		// together so they always describe the same period.
		materialEBEW.setFiscalYear(CommonBasis.getFIYear(fiscalYearPeriod));// 最新记账周期年
		materialEBEW.setFiscalPeriod(CommonBasis.getFIPeriod(fiscalYearPeriod));// 最新记账周期期间
		materialEBEW.setFiscalYearPeriod(fiscalYearPeriod); // 最新记账周期
	}

	@Override
	public String getPriceType() throws Throwable {
		return materialEbew.getPriceType();
	}

	@Override
	public Long getValuationClassID() throws Throwable {
		return materialEbew.getValuationClassID();
	}

	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		// 库存金额除以库存数量
		if (materialEbew.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			// When stock exists, this returns the average value per unit, the same figure that
			// getMovingPrice returns. Example: value 500 and quantity 200 give 2.500000. Otherwise
			// the stored price is divided by the price quantity: 100 over 10 gives 10.000000.
			return materialEbew.getStockValue().divide(materialEbew.getStockQuantity(), 6, RoundingMode);
		}
		return materialEbew.getStandardPrice().divide(new BigDecimal(materialEbew.getPriceQuantity()), 6, RoundingMode);
	}

	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		// 直接用金额除库存数量
		if (materialEbew.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			// The stored quantity and value are used here, without quantityChange or valueChange.
			return materialEbew.getStockValue().divide(materialEbew.getStockQuantity(), 6, RoundingMode);
		}
		return materialEbew.getMovingPrice().divide(new BigDecimal(materialEbew.getPriceQuantity()), 6, RoundingMode);
	}

	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		return materialEbew.getFullMonthPrice().divide(new BigDecimal(materialEbew.getPriceQuantity()), 6, RoundingMode);
	}

	@Override
	protected BigDecimal getStockQuantity_BF() throws Throwable {
		// The _BF getters return stored figures without quantityChange. The other getters add the
		// pending delta.
		return materialEbew.getStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		// This is the stored quantity plus the pending quantityChange, for example 50 stored plus
		// 5 pending gives 55.
		return materialEbew.getStockQuantity().add(quantityChange);
	}

	@Override
	protected BigDecimal getStockQuantity_Last_BF() throws Throwable {
		return materialEbew.getPre_StockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		// The previous period's stored quantity plus the pending quantityChange;
		// getStockQuantity_Pre computes the same sum.
		return materialEbew.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public BigDecimal getStockValue() throws Throwable {
		return materialEbew.getStockValue().add(valueChange);
	}

	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return materialEbew.getMovingValue().add(valueChange);
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return materialEbew.getPre_PriceType();
	}

	@Override
	public BigDecimal getPrePrice() throws Throwable {
		// 优先返回上期库存金额除库存数量
		if (materialEbew.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return materialEbew.getPre_StockValue().divide(materialEbew.getPre_StockQuantity(), 6, RoundingMode);
		}
		// 用移动平均价格除（价格数量）
		if (isPriceType_V()) {
			// Example: with no previous-period stock, Pre_MovingPrice 50 and Pre_PriceQuantity 10
			// give 5.000000. The "S" test below reads the current price type, not Pre_PriceType.
			return materialEbew.getPre_MovingPrice().divide(new BigDecimal(materialEbew.getPre_PriceQuantity()), 6, RoundingMode);
		} else if (getPriceType().equals("S")) {// 除标准
			return materialEbew.getPre_StandardPrice().divide(new BigDecimal(materialEbew.getPre_PriceQuantity()), 6, RoundingMode);
		} else {
			// 最后尝试全月价格除（价格数量）
			return materialEbew.getPre_FullMonthPrice().divide(new BigDecimal(materialEbew.getPre_PriceQuantity()), 6, RoundingMode);
		}

	}

	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return materialEbew.getPre_StockValue().add(valueChange);
	}

	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		return materialEbew.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		// Getter failures are printed and swallowed, so the text holds only what was appended
		// before the failure.
		try {
			sb.append(super.toString());
			sb.append(" 评估类").append("=").append(materialEbew.getValuationClassID());
			sb.append(" 上期标准价格").append("=").append(materialEbew.getPre_StandardPrice());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// 获取价格单位
	@Override
	public BigDecimal getPriceQuantity() throws Throwable {
		// The stored price quantity is converted with TypeConvertor. getStandardPrice and
		// getMovingPrice divide by this quantity.
		return TypeConvertor.toBigDecimal(materialEbew.getPriceQuantity());
	}

	// 获取上期价格单位
	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(materialEbew.getPre_PriceQuantity());
	}

	// 获取当期标准价格
	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		// This returns the raw stored price, not divided by the price quantity, unlike
		// getStandardPrice.
		return materialEbew.getStandardPrice();
	}

	// 获取当期移动平均价格
	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		return materialEbew.getMovingPrice();
	}

	/**
	 * 价格确定方式，固定返回3
	 */
	@Override
	public int getPriceDetermination() throws Throwable {
		return 3;
	}
}
