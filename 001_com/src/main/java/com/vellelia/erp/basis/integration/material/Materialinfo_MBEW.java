/*
 * Keeps a material's valuation-area row in step with fiscal periods and postings, and answers
 * price, quantity and value queries from that row. The constructors load the row, from the
 * Materialinfos cache when the action is a ValueData or otherwise straight from the loader. When
 * the row lags the requested period they fill in the missing history rows, move the current
 * figures into the Pre_ (and PreYear_) fields, advance the period and save. update() runs the same
 * catch-up for each posting, then writes the current view or the history rows, depending on
 * whether the posting falls in the row's period. When the key has a valuation type, update()
 * repeats this on the type-0 row.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

// 物料财务视图
public class Materialinfo_MBEW extends AbsMaterialinfo {

	boolean initialized = false;

	/**
	 * Every getter reads this row, and update() mutates and saves it.
	 */
	final EGS_MaterialValuationArea valuationArea;

	/**
	 * Null unless the action is a ValueData; when set, valuation rows are fetched through it
	 * instead of the loader.
	 */
	final Materialinfos materialInfos;

	/**
	 * Only loads the row: it neither checks for null nor brings the period forward.
	 */
	public Materialinfo_MBEW(EntityContextAction action, MaterialFIKey key) throws Throwable {
		super(action, key);

		this.materialInfos = null;

		this.valuationArea = EGS_MaterialValuationArea.loader(action.getMidContext()).SOID(key.getMaterialID())
				.ValuationAreaID(key.getValuationAreaID()).ValuationTypeID(key.getValuationTypeID()).load();
	}

	public Materialinfo_MBEW(EntityContextAction action, MaterialFIKey key, Long accountPeriodFrom, Long period)
			throws Throwable {
		super(action, key, accountPeriodFrom, period);

		// Borrowing the ValueData's Materialinfos lets this instance share valuation rows with the
		// rest of that run instead of loading its own.
		if (action instanceof ValueData) {

			this.materialInfos = ((ValueData) action).getValueBeans().getMaterialInfos();
		} else {

			this.materialInfos = null;
		}

		this.setFiscalPeriod(0);

		if (this.materialInfos != null) {

			this.valuationArea = materialInfos.getMaterialValuationArea(action.getMidContext(), key);

		} else {
			this.valuationArea = EGS_MaterialValuationArea.loader(action.getMidContext()).SOID(key.getMaterialID())
					.ValuationAreaID(key.getValuationAreaID()).ValuationTypeID(key.getValuationTypeID()).load();
		}

		// A key with no valuation row stops construction here, with the key in the message.
		if (this.valuationArea == null) {
			throw new Exception("没有维护财务视图" + key.toString());
		}

		// The period used is whatever getFiscalPeriod reports after the reset to 0 above.
		this.initFiscalPeriod(this.valuationArea, this.getFiscalPeriod());
	}

	@Deprecated
	public Materialinfo_MBEW(EntityContextAction action, MaterialFIKey key, int _fiscalYearPeriod) throws Throwable {
		super(action, key);
		this.materialInfos = null;
		this.setFiscalPeriod(_fiscalYearPeriod);

		this.valuationArea = EGS_MaterialValuationArea.loader(action.getMidContext()).SOID(key.getMaterialID())
				.ValuationAreaID(key.getValuationAreaID()).ValuationTypeID(key.getValuationTypeID()).load();

		if (this.valuationArea == null) {
			throw new Exception("没有维护财务视图" + key.toString());
		}

		this.initFiscalPeriod(valuationArea, this.getFiscalPeriod());
	}

	/**
	 * Order matters: createPeriodHistories and setPrePeriodFields read the stored year and period,
	 * and copy the current figures, before assignFiscalPeriod overwrites them. Swapping the steps
	 * would lose the old period. If ensureFiscalYearPeriod had to fill an empty row, the stored
	 * period now equals the target, so no history is written.
	 */
	private void initFiscalPeriod(EGS_MaterialValuationArea valuationArea, int period) throws Throwable {
		int fiscalYear = CommonBasis.getFIYear(period);
		int fiscalPeriod = CommonBasis.getFIPeriod(period);

		this.ensureFiscalYearPeriod(valuationArea, fiscalYear, fiscalPeriod);
		// 期间晚于评估视图当前期间时，补齐历史并推进期间
		if (period > valuationArea.getFiscalYearPeriod()) {
			this.createPeriodHistories(valuationArea, fiscalYear, fiscalPeriod);
			this.setPrePeriodFields(valuationArea, fiscalYear, fiscalPeriod);
			this.assignFiscalPeriod(valuationArea, fiscalYear, fiscalPeriod);
			context.save(valuationArea, "V_Material");
		}
	}

	/**
	 * Steps one period back from the row's current period, crossing the year boundary. Period 1 of
	 * year N gives period 12 of year N-1; period 7 gives period 6. It then writes one history row
	 * for that earlier period and records it in the Pre_ fields.
	 */
	protected void carryPrePeriod(EGS_MaterialValuationArea valuationArea) throws Throwable {
		// 备份前一期
		int fiscalYear = valuationArea.getFiscalYear();
		int fiscalPeriod = valuationArea.getFiscalPeriod();

		if (fiscalPeriod == 1) {
			fiscalYear--;
			fiscalPeriod = 12;
		} else {
			fiscalPeriod--;
		}

		Material_FI_H matFI_H = context.newBillEntity(Material_FI_H.class);
		// 当期
		EGS_Material_FI_H matFI_D_Pre_CurPeriod = matFI_H.newEGS_Material_FI_H();

		// This history row uses the same new id for OID and SOID, unlike buildPeriodEntity, which
		// sets SOID to the material's SOID.
		Long oid = context.getMidContext().getAutoID();
		matFI_D_Pre_CurPeriod.setOID(oid);
		matFI_D_Pre_CurPeriod.setSOID(oid);
		matFI_D_Pre_CurPeriod.setClientID(context.getClientID());

		matFI_D_Pre_CurPeriod.setMaterialID(valuationArea.getSOID());
		matFI_D_Pre_CurPeriod.setValuationAreaID(valuationArea.getValuationAreaID());
		matFI_D_Pre_CurPeriod.setValuationTypeID(valuationArea.getValuationTypeID());
		matFI_D_Pre_CurPeriod.setCompanyCodeID(valuationArea.getCompanyCodeID());
		matFI_D_Pre_CurPeriod.setValuationStock("_");
		this.setYearPeriod(matFI_D_Pre_CurPeriod, fiscalYear, fiscalPeriod);
		// 上期
		valuationArea.setPre_FiscalYear(fiscalYear);
		valuationArea.setPre_FiscalPeriod(fiscalPeriod);
		valuationArea.setPre_PriceType(valuationArea.getPriceType());
		// The Pre_ value is set from the current one first, then copied into the history row, so
		// both hold the same figure.
		matFI_D_Pre_CurPeriod.setPriceType(valuationArea.getPre_PriceType());

		valuationArea.setPre_ValuationClassID(valuationArea.getValuationClassID());
		matFI_D_Pre_CurPeriod.setValuationClassID(valuationArea.getPre_ValuationClassID());

		valuationArea.setPre_StandardPrice(valuationArea.getStandardPrice());
		matFI_D_Pre_CurPeriod.setStandardPrice(valuationArea.getPre_StandardPrice());

		matFI_D_Pre_CurPeriod.setFullMonthPrice(valuationArea.getPre_FullMonthPrice());

		context.save(matFI_H);

		context.save(valuationArea, "V_Material");
	}

	/**
	 * Writes one history row for each period from the stored period up to, but not including, the
	 * target period, all under one bill and one save. With stored year N period 10 and target N+1
	 * period 3, it writes N/10, N/11, N/12, N+1/1 and N+1/2. With stored period 4 and target
	 * period 7 in the same year, it writes periods 4, 5 and 6.
	 */
	private void createPeriodHistories(EGS_MaterialValuationArea matVa, int fiscalYear, int prePostPeriod)
			throws Throwable {
		Material_FI_H matFI_H = context.newBillEntity(Material_FI_H.class);

		if (fiscalYear > matVa.getFiscalYear()) { // 跨年
			// 以前年度至年末
			for (int preHistYearFiscalPeriod = matVa.getFiscalPeriod(); preHistYearFiscalPeriod <= 12; preHistYearFiscalPeriod++) {
				this.buildPeriodEntity(matFI_H, matVa, matVa.getFiscalYear(), preHistYearFiscalPeriod, false);
			}
			// 以后年度
			for (int newHistYearFiscalPeriod = 1; newHistYearFiscalPeriod < prePostPeriod; newHistYearFiscalPeriod++) {
				this.buildPeriodEntity(matFI_H, matVa, fiscalYear, newHistYearFiscalPeriod, false);
			}
		} else {
			for (int histFiscalPeriod = matVa.getFiscalPeriod(); histFiscalPeriod < prePostPeriod; histFiscalPeriod++) {
				this.buildPeriodEntity(matFI_H, matVa, fiscalYear, histFiscalPeriod, false);
			}
		}

		context.save(matFI_H);
	}

	/**
	 * 构造期间历史明细
	 * 
	 * @param matFI_H
	 *            物料历史单据
	 * @param valuationArea
	 *            物料评估
	 * @param fiscalYear
	 *            会计年度
	 * @param fiscalPeriod
	 *            会计期间
	 * @param settle
	 *            是否期初（为真时不带库存数量和价值）
	 * @return 新建的历史明细
	 * @throws Throwable
	 */
	protected EGS_Material_FI_H buildPeriodEntity(Material_FI_H matFI_H, EGS_MaterialValuationArea valuationArea,
			int fiscalYear, int fiscalPeriod, boolean settle) throws Throwable {
		EGS_Material_FI_H material_FI_D = matFI_H.newEGS_Material_FI_H();
		material_FI_D.setClientID(context.getClientID());
		material_FI_D.setSOID(valuationArea.getSOID());
		material_FI_D.setOID(context.getMidContext().getAutoID());

		this.setYearPeriod(material_FI_D, fiscalYear, fiscalPeriod);

		material_FI_D.setMaterialID(valuationArea.getSOID());
		material_FI_D.setCompanyCodeID(valuationArea.getCompanyCodeID());
		material_FI_D.setValuationAreaID(valuationArea.getValuationAreaID());
		material_FI_D.setValuationStock("_");
		material_FI_D.setValuationTypeID(valuationArea.getValuationTypeID());
		material_FI_D.setValuationCategoriesID(valuationArea.getValuationCategoriesID());
		material_FI_D.setPriceType(valuationArea.getPriceType());
		material_FI_D.setValuationClassID(valuationArea.getValuationClassID());
		material_FI_D.setStandardPrice(valuationArea.getStandardPrice());
		material_FI_D.setFullMonthPrice(valuationArea.getFullMonthPrice());
		material_FI_D.setPriceQuantity(valuationArea.getPriceQuantity());

		// With settle set, the stock quantity, stock value, moving price and moving value are
		// never set, so only the price data goes into the history row.
		if (!settle) {
			material_FI_D.setStockQuantity(valuationArea.getStockQuantity());
			material_FI_D.setStockValue(valuationArea.getStockValue());
			material_FI_D.setMovingPrice(valuationArea.getMovingPrice());
			material_FI_D.setMovingValue(valuationArea.getMovingValue());
		}

		return material_FI_D;
	}

	/**
	 * 初始化评估视图上期字段
	 * 
	 * @param valuationArea
	 *            物料评估视图
	 * @param fiscalYear
	 *            当期会计年度
	 * @param fiscalPeriod
	 *            当期会计期间
	 * @throws Throwable
	 */
	private void setPrePeriodFields(EGS_MaterialValuationArea valuationArea, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		// A new year (period 1 or later), so the closing figures are also kept in the PreYear fields.
		if (fiscalPeriod == 1 || fiscalYear > valuationArea.getFiscalYear()) { // 期间为1时上期为上年12期
			// With period 1 of year N, Pre becomes N-1/12. When the year changes but the period is
			// later, for example N+1 period 3, Pre becomes N+1/2 and PreYear becomes N/12.
			valuationArea.setPre_FiscalYear(fiscalPeriod == 1 ? fiscalYear - 1 : fiscalYear);
			valuationArea.setPre_FiscalPeriod(fiscalPeriod == 1 ? 12 : fiscalPeriod - 1);
			valuationArea.setPreYear_FiscalYear(fiscalYear - 1);
			valuationArea.setPreYear_FiscalPeriod(12);
			this.copyPreYearFields(valuationArea);
		} else {

			valuationArea.setPre_FiscalYear(fiscalYear);
			valuationArea.setPre_FiscalPeriod(fiscalPeriod - 1);
		}

		// Runs in both branches, so Pre_ always holds the figures the row had before the period
		// moves on.
		this.copyPrePeriodFields(valuationArea);
	}

	private void copyPreYearFields(EGS_MaterialValuationArea valuationArea) throws Throwable {
		valuationArea.setPreYear_PriceDetermination(valuationArea.getPriceDetermination());
		valuationArea.setPreYear_ValuationClassID(valuationArea.getValuationClassID());
		valuationArea.setPreYear_PriceType(valuationArea.getPriceType());
		valuationArea.setPreYear_StockQuantity(valuationArea.getStockQuantity());
		valuationArea.setPreYear_StandardPrice(valuationArea.getStandardPrice());
		valuationArea.setPreYear_StockValue(valuationArea.getStockValue());
		valuationArea.setPreYear_MovingPrice(valuationArea.getMovingPrice());
		valuationArea.setPreYear_FullMonthPrice(valuationArea.getFullMonthPrice());
		valuationArea.setPreYear_MovingValue(valuationArea.getMovingValue());
		valuationArea.setPreYear_PriceQuantity(valuationArea.getPriceQuantity());
	}

	private void copyPrePeriodFields(EGS_MaterialValuationArea valuationArea) throws Throwable {
		valuationArea.setPre_PriceDetermination(valuationArea.getPriceDetermination());
		valuationArea.setPre_ValuationClassID(valuationArea.getValuationClassID());
		valuationArea.setPre_PriceType(valuationArea.getPriceType());
		valuationArea.setPre_StockQuantity(valuationArea.getStockQuantity());
		valuationArea.setPre_StandardPrice(valuationArea.getStandardPrice());
		valuationArea.setPre_StockValue(valuationArea.getStockValue());
		valuationArea.setPre_MovingPrice(valuationArea.getMovingPrice());
		valuationArea.setPre_FullMonthPrice(valuationArea.getFullMonthPrice());
		valuationArea.setPre_MovingValue(valuationArea.getMovingValue());
		valuationArea.setPre_PriceQuantity(valuationArea.getPriceQuantity());
	}

	@Override
	public void update(MaterialValue materialValue) throws Throwable {

		this.applyMaterialValue(this.valuationArea, materialValue);

		if (this.getValuationTypeID() > 0) { // 有估价类型时同时更新不分估价类型的评估视图

			EGS_MaterialValuationArea valuationArea;

			if (this.materialInfos != null) {

				// Valuation type 0 addresses the row that does not split by valuation type.
				MaterialFIKey _key = new MaterialFIKey(fiKey.getMaterialID(), fiKey.getValuationAreaID(), Long.valueOf(0));

				valuationArea = this.materialInfos.getMaterialValuationArea(context.getMidContext(), _key);
			} else {
				valuationArea = EGS_MaterialValuationArea.loader(context.getMidContext()).SOID(fiKey.getMaterialID())
						.ValuationAreaID(fiKey.getValuationAreaID()).ValuationTypeID(0L).load();
			}

			// Recomputes the price on the type-0 row from its own stock. For example, stock value
			// 1000 plus money 200, times price quantity 1, divided by quantity 50 gives 24 at
			// scale 10. With zero or negative stock the incoming MaterialValue is passed on
			// unchanged.
			if (materialValue.isChangePrice()) {
				if (valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) > 0) {
					BigDecimal materialPrice = valuationArea.getStockValue().add(materialValue.getMoney())
							.multiply(TypeConvertor.toBigDecimal(valuationArea.getPriceQuantity()))
							.divide(valuationArea.getStockQuantity(), 10, RoundingMode);

					// The rebuilt value carries the type-0 row's current year and period, not
					// those of the original posting.
					materialValue = new MaterialValue(valuationArea.getFiscalYear(), valuationArea.getFiscalPeriod(),
							materialValue.getMoney(), materialPrice, valuationArea.getStandardPrice(),
							TypeConvertor.toBigDecimal(valuationArea.getPriceQuantity()));
				}
			}

			this.applyMaterialValue(valuationArea, materialValue);
		}
	}

	/**
	 * 包含历史数据判断时的更新
	 * 
	 * @param valuationArea
	 *            物料评估视图
	 * @param materialValue
	 *            物料价格更新量辅助类
	 * @throws Throwable
	 */
	private void applyMaterialValue(EGS_MaterialValuationArea valuationArea, MaterialValue materialValue)
			throws Throwable {
		// Brings the row up to the posting's period first, so a posting later than the row is then
		// handled as a same-period posting.
		this.ensureFiscalYearPeriod(valuationArea, materialValue.getYear(), materialValue.getPeriod());

		if (materialValue.getFiscalYearPeriod() > valuationArea.getFiscalYearPeriod()) {
			// 补齐历史期间
			this.createPeriodHistories(valuationArea, materialValue.getYear(), materialValue.getPeriod());
			// 设置上期字段
			this.setPrePeriodFields(valuationArea, materialValue.getYear(), materialValue.getPeriod());
			// 设置当前期间
			this.assignFiscalPeriod(valuationArea, materialValue.getYear(), materialValue.getPeriod());
		}

		// Built from the row only after any advance above.
		MaterialBean materialBean = new MaterialBean(valuationArea);

		// 本期为评估期
		if (valuationArea.getFiscalYearPeriod() == materialValue.getFiscalYearPeriod()) {
			// 非期初处理
			if (!materialValue.isSettle()) {
				// The settle flag chooses between adjusting the live figures and adjusting the
				// opening of the previous period. An update type of 3 reverses an earlier settle
				// adjustment.
				this.updateMaterialView_Cur(materialBean, materialValue);

			} else if (materialValue.isSettle()) {
				// 期初
				// 上期价值加上入库金额
				this.settleStockValue(valuationArea, materialValue.getMoney(),
						materialValue.getUpdateType() == 3);
				this.updateMaterialHistory(valuationArea, materialValue.getPrePeriodYear(),
						materialValue.getPrePeriodPeriod(), materialValue);
			}
		}
		// 跨期
		else {
			// A posting earlier than the row's period changes the current and Pre_ views and also
			// every history row from the posting period up to the row's period. For stored N/5
			// with a posting in N-1/11, that is N-1/11, N-1/12 and N/1 through N/4.
			if (!materialValue.isSettle()) {
				this.updateMaterialView_Cur(materialBean, materialValue);
				this.updateMaterialView_Pre(materialBean, materialValue);

				if (materialValue.getYear() < valuationArea.getFiscalYear()) {
					// 以前年度
					this.updateMaterialView_PreY(materialBean, materialValue);
					// 过账年度到期末
					for (int i = materialValue.getPeriod(); i <= 12; i++) {
						this.updateMaterialHistory(valuationArea, materialValue.getYear(), i, materialValue);
					}

					// 当前年初到当前期间
					for (int i = 1; i < valuationArea.getFiscalPeriod(); i++) {
						// 直接更新至历史表中
						this.updateMaterialHistory(valuationArea, valuationArea.getFiscalYear(), i, materialValue);
					}
				} else {
					for (int i = materialValue.getPeriod(); i < valuationArea.getFiscalPeriod(); i++) {
						this.updateMaterialHistory(valuationArea, materialValue.getYear(), i, materialValue);
					}
				}
			} else if (materialValue.isSettle()) {
				// 期初：更新上一期
				this.updateMaterialHistory(valuationArea, materialValue.getPrePeriodYear(),
						materialValue.getPrePeriodPeriod(), materialValue);
			}
		}

		// Saved once, after all branches, under the V_Material form key.
		context.save(valuationArea, "V_Material");
	}

	// 期初调整
	private void settleStockValue(EGS_MaterialValuationArea valuationArea, BigDecimal materialMoney, boolean reverse)
			throws Throwable {
		if (!reverse) {
			valuationArea.setProSettle(valuationArea.getPre_StockValue());
			// 上期价值加上入库金额
			valuationArea.setPre_StockValue(valuationArea.getPre_StockValue().add(materialMoney));
			valuationArea.setPre_MovingValue(valuationArea.getPre_StockValue());

			// Unless the current price type is "O", a settle switches the previous period's price
			// type to "V".
			if (!valuationArea.getPriceType().equals("O")) {
				valuationArea.setPre_PriceType("V");
			}

			if (valuationArea.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				valuationArea.setPre_MovingPrice(valuationArea.getPre_MovingValue()
						.divide(valuationArea.getPre_StockQuantity(), 2, RoundingMode));
			}
		} else {
			valuationArea.setPre_StockValue(valuationArea.getProSettle());
			valuationArea.setPre_MovingValue(valuationArea.getPre_StockValue());
			if (valuationArea.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				valuationArea.setPre_MovingPrice(valuationArea.getPre_MovingValue()
						.divide(valuationArea.getPre_StockQuantity(), 2, RoundingMode));
			}
			valuationArea.setPre_PriceType(valuationArea.getPriceType());
		}
	}

	/**
	 * Looks for the history row by area, material, year, period, valuation type and ValuationStock
	 * "_". If none exists, it creates one with settle set, so the new row starts without stock
	 * figures, and then applies the update.
	 */
	private void updateMaterialHistory(EGS_MaterialValuationArea valuationArea, int fiscalYear, int fiscalPeriod,
			MaterialValue materialValue) throws Throwable {
		EGS_Material_FI_H material_FI_D = EGS_Material_FI_H.loader(context.getMidContext())
				.ValuationAreaID(valuationArea.getValuationAreaID()).MaterialID(valuationArea.getSOID())
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod).ValuationTypeID(valuationArea.getValuationTypeID())
				.ValuationStock("_").load();

		if (material_FI_D != null) {
			this.updateMaterialH(material_FI_D, materialValue, valuationArea.getPriceType());

			context.save(material_FI_D, "Material_FI_H");
		} else { // 历史不存在时新建
			Material_FI_H matFI_H = context.newBillEntity(Material_FI_H.class);

			this.updateMaterialH(
					this.buildPeriodEntity(matFI_H, valuationArea, fiscalYear, fiscalPeriod, true),
					materialValue, valuationArea.getPriceType());

			context.save(matFI_H);
		}
	}

	// 初始化评估视图期间
	private void ensureFiscalYearPeriod(EGS_MaterialValuationArea validation, int year, int period) throws Throwable {
		// A zero year or zero period counts as an unset period and is replaced with the given one.
		// When only the combined field is zero, it is rebuilt from the stored year and period.
		if (validation.getFiscalYear() == 0 || validation.getFiscalPeriod() == 0) {
			this.assignFiscalPeriod(validation, year, period);
		}
		// 年度期间字段可能为0
		else if (validation.getFiscalYearPeriod() == 0) {
			validation.setFiscalYearPeriod(
					CommonBasis.getFIYearPeriod(validation.getFiscalYear(), validation.getFiscalPeriod()));
		}
	}

	/**
	 * Keeps the three period fields consistent; the combined value is what the period comparisons
	 * elsewhere use.
	 */
	private void assignFiscalPeriod(EGS_MaterialValuationArea validation, int year, int period) throws Throwable {
		validation.setFiscalYear(year);
		validation.setFiscalPeriod(period);
		validation.setFiscalYearPeriod(CommonBasis.getFIYearPeriod(year, period));
	}

	// 类型
	@Override
	public String getPriceType() throws Throwable {
		return valuationArea.getPriceType();
	}

	// 评估类
	@Override
	public Long getValuationClassID() throws Throwable {
		return valuationArea.getValuationClassID();
	}

	// 标准单价
	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		// With stock on hand, the unit price is value over quantity at scale 6. Otherwise the
		// stored price is divided by the price quantity, for example 250 per 100 gives 2.500000. A
		// price quantity of zero makes divide throw ArithmeticException.
		if (valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return valuationArea.getStockValue().divide(valuationArea.getStockQuantity(), 6, RoundingMode);
		} else {
			return valuationArea.getStandardPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6,
					RoundingMode);
		}
	}

	// 移动单价
	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		// Only a "V" price type, in any case, with stock on hand derives the price from value over
		// quantity. Every other case divides the stored moving price by the price quantity.
		if (valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0 && valuationArea.getPriceType().equalsIgnoreCase("V")) {
			return valuationArea.getStockValue().divide(valuationArea.getStockQuantity(), 6, RoundingMode);
		} else {
			return valuationArea.getMovingPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6,
					RoundingMode);
		}
	}

	// 整月移动单价
	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		// Always per unit: the stored price divided by the price quantity, at scale 6.
		return valuationArea.getFullMonthPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6, RoundingMode);
	}

	// 当前库存数量
	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		// Includes the pending quantityChange. getStockQuantity_BF returns the stored figure
		// without it.
		return valuationArea.getStockQuantity().add(quantityChange);
	}

	// 当前库存数量 BF
	@Override
	public BigDecimal getStockQuantity_BF() throws Throwable {
		return valuationArea.getStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		// The previous-period quantity plus the pending delta; getStockQuantity_Last_BF returns it
		// without the delta.
		return valuationArea.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public BigDecimal getStockQuantity_Last_BF() throws Throwable {
		return valuationArea.getPre_StockQuantity();
	}

	// 当前库存价值
	@Override
	public BigDecimal getStockValue() throws Throwable {
		// Includes the pending valueChange; the stored figure is returned by
		// getStockValue_BF-style callers only through valuationArea directly.
		return valuationArea.getStockValue().add(valueChange);
	}

	// 当前库存移动价值
	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return valuationArea.getMovingValue().add(valueChange);
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return valuationArea.getPre_PriceType();
	}

	// 上期单价
	@Override
	public BigDecimal getPrePrice() throws Throwable {
		// Uses the previous period's value over quantity when there was stock. Otherwise it takes
		// the stored previous price that matches the price type: moving for "V", standard for "S",
		// and full-month for any other type.
		if (valuationArea.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0) {
			return valuationArea.getPre_StockValue().divide(valuationArea.getPre_StockQuantity(), 6,
					RoundingMode);
		} else if (this.isPriceType_V()) {
			return valuationArea.getPre_MovingPrice().divide(new BigDecimal(valuationArea.getPre_PriceQuantity()), 6,
					RoundingMode);
		} else if (this.getPriceType().equals("S")) {
			return valuationArea.getPre_StandardPrice().divide(new BigDecimal(valuationArea.getPre_PriceQuantity()), 6,
					RoundingMode);
		} else {
			return valuationArea.getPre_FullMonthPrice().divide(new BigDecimal(valuationArea.getPre_PriceQuantity()), 6,
					RoundingMode);
		}
	}

	// 上期库存价值
	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return valuationArea.getPre_StockValue().add(valueChange);
	}

	// 上期库存数量
	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		// Returns the same sum as getStockQuantity_R.
		return valuationArea.getPre_StockQuantity().add(quantityChange);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		try {
			builder.append(super.toString());
			if (this.valuationArea != null) {
				builder.append("评估类").append(" = ").append(this.valuationArea.getValuationClassID()).append(";");
				builder.append("上期类型").append(" = ").append(this.valuationArea.getPre_PriceType()).append(";");
				builder.append("上期标准").append(" = ").append(this.valuationArea.getPre_StandardPrice()).append(";");
				builder.append("上期移动").append(" = ").append(this.valuationArea.getPre_MovingPrice()).append(";");
				builder.append("上期数量").append(" = ").append(this.valuationArea.getPre_StockQuantity()).append(";");
				builder.append("上期价值").append(" = ").append(this.valuationArea.getPre_StockValue()).append(";");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return builder.toString();

	}

	@Override
	public BigDecimal getPriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(this.valuationArea.getPriceQuantity());
	}

	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(this.valuationArea.getPre_PriceQuantity());
	}

	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		// The raw stored price, unlike getStandardPrice, which divides by quantity.
		return this.valuationArea.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		// The raw stored moving price, with no division by the price quantity.
		return this.valuationArea.getMovingPrice();
	}


	@Override
	public int getPriceDetermination() throws Throwable {
		return valuationArea.getPriceDetermination();
	}
}
