/*
 * Keeps one material valuation-area record (material, valuation area and valuation type) in step
 * with fiscal periods and value postings, and reads prices, quantities and values from it.
 * Constructors take the record from the ValueData cache when one is supplied, else load it from
 * the database, and the period-aware constructors roll it forward to the target period. Rolling
 * forward writes a period history row (EGS_Material_FI_H) for each skipped period, copies the
 * closing figures into the Pre and PreYear fields, and then moves the record's period. update
 * applies a MaterialValue to this record and, for a non-zero valuation type, also to the type-0
 * record of the same material and area; a posting for an earlier period is also written into the
 * history rows between its period and the record's period.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.Material_FI_H;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;

public class Materialinfo_MBEW extends AbsMaterialinfo {

	boolean loaded = false;
	/**
	 * The record that every getter reads and update writes; each constructor sets it once.
	 */
	final EGS_MaterialValuationArea valuationArea;
	/**
	 * Shared cache from ValueData. When non-null, records are taken from it so changes made
	 * earlier in the same run are seen; otherwise they are loaded from the database.
	 */
	final Materialinfos materialInfos;

	/**
	 * Loads the record as stored, with no cache, no null check and no period roll-forward.
	 */
	public Materialinfo_MBEW(RichDocumentContext context, MaterialFIKey key) throws Throwable {
		super(context, key);

		this.materialInfos = null;

		this.valuationArea = EGS_MaterialValuationArea.loader(context)
			.SOID(key.getMaterialID())
			.ValuationAreaID(key.getValuationAreaID())
			.GlobalValuationTypeID(key.getValuationTypeID())
		.load();
	}

	/**
	 * Takes the record from the ValueData cache when one is present and fails with
	 * MATERIALINFOS002 if no record exists. It then rolls the record forward to this object's
	 * fiscal year-period.
	 */
	public Materialinfo_MBEW(ValueData data, MaterialFIKey key, Long billID, Long billSOID) throws Throwable {
		super(data.getMidContext(), key, billID, billSOID);

		if (data != null) {
			this.materialInfos = data.getValueBeans().getMaterialInfos();
		} else {
			this.materialInfos = null;
		}

		this.setFiscalPeriod(0);

		if (this.materialInfos != null) {
			// 有缓存时用已经修改的评估范围
			this.valuationArea = this.materialInfos.getMaterialValuationArea(context, key);
		} else {
			// 否则从数据库加载
			this.valuationArea = EGS_MaterialValuationArea.loader(context)
				.SOID(key.getMaterialID())
				.ValuationAreaID(key.getValuationAreaID())
				.GlobalValuationTypeID(key.getValuationTypeID())
			.load();
		}

		if (valuationArea == null) {
			MessageFacade.throwException("MATERIALINFOS002", key.toString());
		}

		// Must run after the null check. It advances the record only when the target period is
		// later than the stored one.
		updateAreaPeriod(valuationArea, this.getFiscalYearPeriod());
	}

	/**
	 * Loads from the database and, unlike the first constructor, rolls the record forward to the
	 * given packed year-period, saving it if it moved.
	 */
	public Materialinfo_MBEW(RichDocumentContext context, MaterialFIKey key, int fiscalYearPeriod) throws Throwable {
		super(context, key);

		this.materialInfos = null;

		setFiscalPeriod(fiscalYearPeriod);

		//需调整期间并保存到数据库
		this.valuationArea = EGS_MaterialValuationArea.loader(context)
			.SOID(key.getMaterialID())
			.ValuationAreaID(key.getValuationAreaID())
			.GlobalValuationTypeID(key.getValuationTypeID())
		.load();

		if (valuationArea == null) {
			MessageFacade.throwException("MATERIALINFOS002", key.toString());
		}

		updateAreaPeriod(valuationArea, this.getFiscalYearPeriod());
	}

	/**
	 * Order matters here. History rows are built from the old period's figures, and
	 * setPreviousPeriod compares against the old year, so applyFiscalPeriod must come last. A
	 * record with no period yet just adopts the target and is not rolled. Nothing is saved when
	 * the target is the same as or earlier than the stored period.
	 */
	private void updateAreaPeriod(EGS_MaterialValuationArea area, int fiscalYearPeriod) throws  Throwable{

		int fiYear = PeriodDateUtil.getFIYear(fiscalYearPeriod);
		int fiPeriod = PeriodDateUtil.getFIPeriod(fiscalYearPeriod);

		initFiscalPeriod(area, fiYear, fiPeriod);

		if (fiscalYearPeriod > area.getFiscalYearPeriod()) {
			createPeriodRecords(area, fiYear, fiPeriod);

			setPreviousPeriod(area, fiYear, fiPeriod);

			applyFiscalPeriod(area, fiYear, fiPeriod);

			EntityContext.save(context, area, "V_Material");
		}
	}

	/**
	 * Writes one history row for the period before the record's current one, wrapping period 1 of
	 * year N to period 12 of year N-1; period 5 gives period 4. Unlike newPeriodRecord, the row's
	 * SOID is its own new OID, and only price type, valuation class, standard price and full-month
	 * price are filled. The first three are first copied into the record's Pre fields. The new row
	 * and the record are both saved.
	 */
	protected void createPreviousPeriodRecord(EGS_MaterialValuationArea area) throws Throwable{
		int fiscalYear = area.getFiscalYear();
		int fiscalPeriod = area.getFiscalPeriod();

		if (fiscalPeriod == 1) {
			fiscalYear--;
			fiscalPeriod = 12;
		}
		else {
			fiscalPeriod--;
		}

		Material_FI_H h = (Material_FI_H)EntityContext.newBillEntity(context, Material_FI_H.class);
		EGS_Material_FI_H eGS_Material_FI_H = h.newEGS_Material_FI_H();

		Long autoID = context.getAutoID();
		eGS_Material_FI_H.setOID(autoID);
		eGS_Material_FI_H.setSOID(autoID);
		eGS_Material_FI_H.setClientID(context.getClientID());
		eGS_Material_FI_H.setMaterialID(area.getSOID());
		eGS_Material_FI_H.setValuationAreaID(area.getValuationAreaID());
		eGS_Material_FI_H.setGlobalValuationTypeID(area.getGlobalValuationTypeID());
		eGS_Material_FI_H.setCompanyCodeID(area.getCompanyCodeID());
		eGS_Material_FI_H.setValuationStock("_");
		setYearPeriod(eGS_Material_FI_H, fiscalYear, fiscalPeriod);

		area.setPreFiscalYear(fiscalYear);
		area.setPreFiscalPeriod(fiscalPeriod);

		area.setPrePriceType(area.getPriceType());
		eGS_Material_FI_H.setPriceType(area.getPrePriceType());
		area.setPreValuationClassID(area.getValuationClassID());
		eGS_Material_FI_H.setValuationClassID(area.getPreValuationClassID());
		area.setPreStandardPrice(area.getStandardPrice());
		eGS_Material_FI_H.setStandardPrice(area.getPreStandardPrice());
		// The full-month price comes from the existing PreFullMonthPrice, which this method does
		// not change.
		eGS_Material_FI_H.setFullMonthPrice(area.getPreFullMonthPrice());

		EntityContext.save(context, h);
		EntityContext.save(context, area, "V_Material");
	}

	/**
	 * Adds one history row per period, from the record's stored period up to but not including the
	 * target period, as lines of one Material_FI_H bill saved at the end. A record at year N
	 * period 10 moving to year N+1 period 3 gets rows for N periods 10, 11 and 12 and N+1 periods
	 * 1 and 2. Within one year, moving from period 4 to 7 gives rows 4, 5 and 6. Every row carries
	 * the record's current figures.
	 */
	private void createPeriodRecords(EGS_MaterialValuationArea area, int fiscalYear,
			int fiscalPeriodTo) throws Throwable {
		Material_FI_H h = (Material_FI_H)EntityContext.newBillEntity(context, Material_FI_H.class);

		// 会计年比实际的年份大，需要跨年补期间
		if (fiscalYear > area.getFiscalYear()) {
			// 先补当前年的期间
			for (int fiscalPeriod = area.getFiscalPeriod() ; fiscalPeriod <= 12; fiscalPeriod++) {
				newPeriodRecord(h, area, area.getFiscalYear(), fiscalPeriod, false);
			}

			// The target period itself gets no row here.
			for (int i = 1; i < fiscalPeriodTo; i++) {
				newPeriodRecord(h, area, fiscalYear, i, false);
			}
		} else {
			for (int fiscalPeriod = area.getFiscalPeriod() ; fiscalPeriod < fiscalPeriodTo; fiscalPeriod++) {
				newPeriodRecord(h, area, fiscalYear, fiscalPeriod, false);
			}
		}

		EntityContext.save(context, h);
	}

	/**
	 * Builds a history row from the record's keys and prices but does not save it; the caller
	 * saves the owning bill h. A zero full-month price falls back to PreFullMonthPrice. With
	 * withoutStock true, stock quantity, stock value, moving price and moving value are left unset
	 * here.
	 */
	protected EGS_Material_FI_H newPeriodRecord(
			Material_FI_H h, EGS_MaterialValuationArea area, int fiscalYear,
			int fiscalPeriod, boolean withoutStock) throws Throwable {
		EGS_Material_FI_H eGS_Material_FI_H = h.newEGS_Material_FI_H();

		eGS_Material_FI_H.setClientID(context.getClientID());
		// SOID is the material (the record's SOID), while OID is a fresh id.
		eGS_Material_FI_H.setSOID(area.getSOID());
		eGS_Material_FI_H.setOID(context.getAutoID());
		setYearPeriod(eGS_Material_FI_H, fiscalYear, fiscalPeriod);
		eGS_Material_FI_H.setMaterialID(area.getSOID());
		eGS_Material_FI_H.setCompanyCodeID(area.getCompanyCodeID());
		eGS_Material_FI_H.setValuationAreaID(area.getValuationAreaID());
		eGS_Material_FI_H.setValuationStock("_");
		eGS_Material_FI_H.setGlobalValuationTypeID(area.getGlobalValuationTypeID());
		eGS_Material_FI_H.setGlobalCategoryID(area.getGlobalCategoryID());

		eGS_Material_FI_H.setPriceType(area.getPriceType());
		eGS_Material_FI_H.setValuationClassID(area.getValuationClassID());
		eGS_Material_FI_H.setStandardPrice(area.getStandardPrice());
		eGS_Material_FI_H.setFullMonthPrice(area.getFullMonthPrice());
		if (area.getFullMonthPrice().compareTo(BigDecimal.ZERO) == 0) {
			eGS_Material_FI_H.setFullMonthPrice(area.getPreFullMonthPrice());
		}
		eGS_Material_FI_H.setPriceQuantity(area.getPriceQuantity());

		if (withoutStock == false) {
			// 创建的时候库存数量为上月的期末库存
			eGS_Material_FI_H.setStockQuantity(area.getStockQuantity());
			eGS_Material_FI_H.setStockValue(area.getStockValue());
			eGS_Material_FI_H.setMovingPrice(area.getMovingPrice());
			eGS_Material_FI_H.setMovingValue(area.getMovingValue());
		}

		return eGS_Material_FI_H;
	}

	/**
	 * Must run before applyFiscalPeriod, because the year test reads the record's old year and the
	 * snapshots read its old figures. A target of year N period 1 gives Pre N-1 period 12. A
	 * target of N period 3 coming from an earlier year gives Pre N period 2 and PreYear N-1 period
	 * 12. Within the same year, a target of period 5 gives Pre period 4 only.
	 */
	private void setPreviousPeriod(EGS_MaterialValuationArea area,
			int fiscalYear, int fiscalPeriod) throws Throwable {
		// Period 1 wraps to period 12 of the previous year. A new year, at period 1 or later,
		// captures the year-end snapshot into the PreYear fields.
		if (fiscalPeriod == 1 || fiscalYear > area.getFiscalYear()) {
			area.setPreFiscalYear(fiscalPeriod == 1 ? fiscalYear - 1 : fiscalYear);
			area.setPreFiscalPeriod(fiscalPeriod == 1 ? 12 : fiscalPeriod - 1);
			area.setPreYearFiscalYear(fiscalYear - 1);
			area.setPreYearFiscalPeriod(12);

			setPreviousYearFields(area);
		}
		else {
			area.setPreFiscalYear(fiscalYear);
			area.setPreFiscalPeriod(fiscalPeriod - 1);
		}

		setPreviousPeriodFields(area);
	}

	/**
	 * The period has not moved yet, so these copies are the closing figures of the year being
	 * left.
	 */
	private void setPreviousYearFields(EGS_MaterialValuationArea area) throws Throwable {
		area.setPreYearPriceDetermination(area.getPriceDetermination());
		area.setPreYearValuationClassID(area.getValuationClassID());
		area.setPreYearPriceType(area.getPriceType());
		area.setPreYearStockQuantity(area.getStockQuantity());
		area.setPreYearStandardPrice(area.getStandardPrice());
		area.setPreYearStockValue(area.getStockValue());
		area.setPreYearMovingPrice(area.getMovingPrice());
		area.setPreYearFullMonthPrice(area.getFullMonthPrice());
		area.setPreYearMovingValue(area.getMovingValue());
		area.setPreYearPriceQuantity(area.getPriceQuantity());
	}

	/**
	 * Copies the current figures into the Pre fields, making them the closing figures of the
	 * period being left.
	 */
	private void setPreviousPeriodFields(EGS_MaterialValuationArea area) throws Throwable {
		area.setPrePriceDetermination(area.getPriceDetermination());
		area.setPreValuationClassID(area.getValuationClassID());
		area.setPrePriceType(area.getPriceType());
		area.setPreStockQuantity(area.getStockQuantity());
		area.setPreStandardPrice(area.getStandardPrice());
		area.setPreStockValue(area.getStockValue());
		area.setPreMovingPrice(area.getMovingPrice());
		area.setPreFullMonthPrice(area.getFullMonthPrice());
		area.setPreMovingValue(area.getMovingValue());
		area.setPrePriceQuantity(area.getPriceQuantity());
	}

	/**
	 * Applies the posting to this record and, for a non-zero valuation type, to the record with
	 * valuation type 0 for the same material and area. updateArea saves each record separately.
	 */
	@Override
	public void update(MaterialValue value) throws Throwable {
		// 更新当前估价范围
		updateArea(valuationArea, value);

		// 有评估类型时同时更新评估类型为0的估价范围
		if (this.getValuationTypeID() > 0) {
			EGS_MaterialValuationArea materialValuationArea;

			if (this.materialInfos != null) {
				// Uses the same material and area with valuation type 0, so the cache returns any
				// copy already changed in this run.
				MaterialFIKey key = new MaterialFIKey(this.key.getMaterialID(), this.key.getValuationAreaID(), 0L);
				//已经存在  用已经修改的
				materialValuationArea = materialInfos.getMaterialValuationArea(context, key);
			} else {
				// 否则从数据库加载
				materialValuationArea = EGS_MaterialValuationArea.loader(context)
					.SOID(key.getMaterialID())
					.ValuationAreaID(key.getValuationAreaID())
					.GlobalValuationTypeID(0L)
				.load();
			}

			// For a price-change posting on type-0 stock above zero, the moving price becomes
			// (stock value + money) × price quantity ÷ stock quantity, at 10 places. A stock value
			// of 1000, money of 200, price quantity of 1 and stock of 40 give 30. Otherwise the
			// original posting is applied unchanged.
			if(value.isChangePrice() && materialValuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) > 0) {
				BigDecimal pre_StockValue = materialValuationArea.getStockValue().add(value.getMoney());
				BigDecimal priceQuantity = TypeConvertor.toBigDecimal(materialValuationArea.getPriceQuantity());
				BigDecimal stockQuantity = materialValuationArea.getStockQuantity();
				BigDecimal pre_MovingPrice = pre_StockValue.multiply(priceQuantity)
					.divide(stockQuantity, 10, RoundingMode);

				BigDecimal pre_FullMonthPrice = BigDecimal.ZERO;
				BigDecimal pre_StockQuantity = materialValuationArea.getPreStockQuantity();
				if(pre_StockQuantity.compareTo(BigDecimal.ZERO) > 0){
					BigDecimal pre_Stock_Value = materialValuationArea.getPreStockValue().add(value.getMoney());
					BigDecimal pre_PriceQuantity = TypeConvertor.toBigDecimal(materialValuationArea.getPrePriceQuantity());
					pre_StockQuantity = materialValuationArea.getPreStockQuantity();
					pre_FullMonthPrice = pre_Stock_Value.multiply(pre_PriceQuantity)
						.divide(pre_StockQuantity, 10, RoundingMode);
				}

				// The rebuilt posting carries the type-0 record's own year and period, the same
				// money and new pre price, the recomputed moving price, and the type-0 record's
				// standard price and price quantity.
				value = new MaterialValue(materialValuationArea.getFiscalYear(),materialValuationArea.getFiscalPeriod(),value.getMoney(),
						pre_MovingPrice,materialValuationArea.getStandardPrice(),
						TypeConvertor.toBigDecimal(materialValuationArea.getPriceQuantity()),value.getNewPrePrice());
			}

			updateArea(materialValuationArea, value);
		}
	}

	/**
	 * Posts one value to one record and saves it. A later posting first rolls the record forward,
	 * so afterwards the record is either at the posting's period or past it. At the same period, a
	 * normal posting updates the current view, while a settlement adjusts the previous-period
	 * fields and rewrites that period's history row.
	 */
	private void updateArea(EGS_MaterialValuationArea area, MaterialValue value) throws Throwable{
		// 初始化期间
		initFiscalPeriod(area, value.getYear(), value.getPeriod());

		// 值对象的会计年+会计期间已经大于实际的会计年+会计期间，需要在中间补数据
		if (value.getFiscalYearPeriod() > area.getFiscalYearPeriod()) {
			createPeriodRecords(area, value.getYear(), value.getPeriod());
			setPreviousPeriod(area, value.getYear(), value.getPeriod());
			applyFiscalPeriod(area, value.getYear(), value.getPeriod());
		}

		// 处理当前会计期间
		MaterialBean bean = new MaterialBean(area);

		if (area.getFiscalYearPeriod() == value.getFiscalYearPeriod()) {

			if(!value.isSettle()){
				updateMaterialView_Cur(bean, value);
			}else if(value.isSettle()){//补结算逻辑
				BigDecimal periodPrice = value.getMoney();

				updateBeanSettle(bean, periodPrice,value.getUpdateType() == 3);

				this.updateMaterialFI(area, value.getPrePeriodYear() ,value.getPrePeriodPeriod(), value);
			}

		}else {
			if(!value.isSettle()){
				updateMaterialView_Cur(bean, value);

				updateMaterialView_Pre(bean, value);

				// 如果会计年小于实际会计年，需要再更新FI
				if (value.getYear() < area.getFiscalYear()) {
					this.updateMaterialView_PreY(bean, value);

					// 先更新至12月
					for (int fiscalPeriod = value.getPeriod(); fiscalPeriod <= 12; fiscalPeriod++) {
						updateMaterialFI(area, value.getYear(), fiscalPeriod, value);
					}

					// 同时更新至实际的会计年+当前会计期间
					for (int fiscalPeriod = 1; fiscalPeriod < area.getFiscalPeriod(); fiscalPeriod++) {
						updateMaterialFI(area, area.getFiscalYear(), fiscalPeriod, value);
					}
				} else {
					// 会计年没有变更，只更新会计期间
					for (int fiscalPeriod = value.getPeriod(); fiscalPeriod < area.getFiscalPeriod(); fiscalPeriod++) {
						updateMaterialFI(area, value.getYear(), fiscalPeriod , value);
					}
				}
			}else if(value.isSettle()){
				// For an earlier-period settlement, only the named previous period's history row
				// changes, and the record's fields are not touched.
				this.updateMaterialFI(area, value.getPrePeriodYear() ,value.getPrePeriodPeriod(), value);
			}
		}



		// Runs after every branch, so a rolled-forward period is persisted too.
		EntityContext.save(context, area, "V_Material");
	}

	/**
	 * Without isCurSettle, the previous-period stock value is kept in ProSettle and the period
	 * price is added to it; with isCurSettle, the kept ProSettle value is put back. For example, a
	 * previous stock value of 500, period price of 50, previous quantity of 10 and price quantity
	 * of 1 give 550 and, for price type S, a previous moving price of 55.00. A zero previous
	 * quantity leaves the derived prices unchanged.
	 */
	private void updateBeanSettle(MaterialBean bean, BigDecimal periodPrice, boolean isCurSettle) throws Throwable {
		if(!isCurSettle){
			bean.setProSettle(bean.getPre_StockValue());
			//更新上期的PreStockValue
			bean.setPre_StockValue(bean.getPre_StockValue().add(periodPrice));
			//PreMovingValue由PreStockValue赋值
			bean.setPre_MovingValue(bean.getPre_StockValue());
			// For type S, the previous price type is switched to V, so the previous period is read
			// as moving-average.
			if(bean.getPriceType().equals("S")){//对于标准成本更新为移动平均价的物料，只更新上期的库存价值和移动平均值
				bean.setPre_PriceType("V");
				if(bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0){
					bean.setPre_MovingPrice(bean.getPre_MovingValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}
			}else if(bean.getPriceType().equals("O")){//只更新上期的全月单位成本核算价格
				if(bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0){
					bean.setPre_FullMonthPrice(bean.getPre_StockValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}
			}
		}else{
			//更新上期的PreStockValue
			bean.setPre_StockValue(bean.getProSettle());
			bean.setPre_MovingValue(bean.getPre_StockValue());
			if(bean.getPriceType().equals("S") && bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0){
				bean.setPre_MovingPrice(bean.getPre_MovingValue().multiply(bean.getPre_PriceQuantity())
						.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
			}
			// Sets the previous price type back to the current one, undoing the switch to V.
			bean.setPre_PriceType(bean.getPriceType());
			if(bean.getPriceType().equals("O")){//只更新上期的全月单位成本核算价格
				if(bean.getPre_StockQuantity().compareTo(BigDecimal.ZERO) != 0){
					bean.setPre_FullMonthPrice(bean.getPre_StockValue().multiply(bean.getPre_PriceQuantity())
							.divide(bean.getPre_StockQuantity(), 2, RoundingMode));
				}
			}
		}
		/** 当前期间为1时更新PreYear值 */
		if (bean.getFiscalPeriod() == 1) {
			bean.setPreYear_PriceDetermination(TypeConvertor.toInteger(bean.getPre_PriceDetermination()));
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
	 * Looks up the history row for the record's area, material and valuation type at the given
	 * year and period, with valuation stock "_". An existing row is updated and saved. A missing
	 * row is created without stock figures, updated the same way and saved in a new bill. In both
	 * cases updateMaterialH receives the record's current price type.
	 */
	private void updateMaterialFI(EGS_MaterialValuationArea area, int fiscalYear,
			int fiscalPeriod, MaterialValue value) throws Throwable {
		EGS_Material_FI_H h = EGS_Material_FI_H.loader(context)
			.ValuationAreaID(area.getValuationAreaID())
			.MaterialID(area.getSOID())
			.FiscalYear(fiscalYear)
			.FiscalPeriod(fiscalPeriod)
			.GlobalValuationTypeID(area.getGlobalValuationTypeID())
			.ValuationStock("_")
		.load();

		Material_FI_H eh;
		EGS_Material_FI_H eGS_Material_FI_H;

		if(h != null){
			eGS_Material_FI_H = h;
			updateMaterialH(eGS_Material_FI_H, value,area.getPriceType());
			EntityContext.save(context, h, "Material_FI_H");
		} else {
			eh = (Material_FI_H)EntityContext.newBillEntity(context, Material_FI_H.class);
			eGS_Material_FI_H = newPeriodRecord(eh, area, fiscalYear, fiscalPeriod, true);

			updateMaterialH(eGS_Material_FI_H, value,area.getPriceType());
			EntityContext.save(context, eh);
		}
	}


	/**
	 * A record whose year or period is 0 has never had a period, so it adopts the posting's one.
	 * Otherwise only a missing packed year-period is rebuilt from the year and period, so the
	 * later getFiscalYearPeriod comparisons work.
	 */
	private void initFiscalPeriod(EGS_MaterialValuationArea area, int fiscalYear, int fiscalPeriod) throws Throwable {
		if(area.getFiscalYear() == 0 || area.getFiscalPeriod() == 0) {
			applyFiscalPeriod(area, fiscalYear, fiscalPeriod);
		} else {
			if(area.getFiscalYearPeriod() == 0){
				area.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(area.getFiscalYear(), area.getFiscalPeriod()));
			}
		}
	}

	/**
	 * Keeps year, period and the packed year-period consistent; every period move in this class
	 * goes through here.
	 */
	private void applyFiscalPeriod(EGS_MaterialValuationArea area, int fiscalYear, int fiscalPeriod) throws Throwable {
		area.setFiscalYear(fiscalYear);
		area.setFiscalPeriod(fiscalPeriod);
		area.setFiscalYearPeriod(PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod));
	}

	@Override
	public String getPriceType() throws Throwable {
		return valuationArea.getPriceType();
	}

	@Override
	public Long getValuationClassID() throws Throwable {
		return valuationArea.getValuationClassID();
	}

	/**
	 * Returns a per-unit price at 6 places. With stock on hand, it is the actual stock value ÷
	 * stock quantity, ignoring the stored standard price. Otherwise it is the standard price ÷
	 * price quantity, so 100 for a price quantity of 10 gives 10.000000.
	 */
	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		if(valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0){
			return valuationArea.getStockValue().divide(valuationArea.getStockQuantity(), 6, RoundingMode);
		}
		return valuationArea.getStandardPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6, RoundingMode);
	}

	/**
	 * The stock average is used only for price type V, in any case; other types, or zero stock,
	 * divide the stored moving price by the price quantity.
	 */
	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		if (valuationArea.getStockQuantity().compareTo(BigDecimal.ZERO) != 0
				&& valuationArea.getPriceType().equalsIgnoreCase("V") ) {
			return valuationArea.getStockValue().divide(valuationArea.getStockQuantity(), 6, RoundingMode);
		}
		return valuationArea.getMovingPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6, RoundingMode);
	}

	/**
	 * Gives the stored full-month price per single unit, at 6 places.
	 */
	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		return valuationArea.getFullMonthPrice().divide(new BigDecimal(valuationArea.getPriceQuantity()), 6, RoundingMode);
	}

	/**
	 * Adds quantityDelta from the base class, while the _BF variants return the stored figure
	 * without it.
	 */
	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		return valuationArea.getStockQuantity().add(quantityDelta);
	}

	@Override
	public BigDecimal getStockQuantity_BF() throws Throwable {
		return valuationArea.getStockQuantity();
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		// Previous-period quantity plus the same delta, which is the same result as
		// getStockQuantity_Pre.
		return valuationArea.getPreStockQuantity().add(quantityDelta);
	}

	@Override
	public BigDecimal getStockQuantity_Last_BF() throws Throwable {
		return valuationArea.getPreStockQuantity();
	}

	@Override
	public BigDecimal getStockValue() throws Throwable {
		// The value getters add valueDelta in the same way the quantity getters add quantityDelta.
		return valuationArea.getStockValue().add(valueDelta);
	}

	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return valuationArea.getMovingValue().add(valueDelta);
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return valuationArea.getPrePriceType();
	}

	/**
	 * Gives the previous-period price per unit. When previous stock is non-zero it is the previous
	 * average. Otherwise the previous moving, standard or full-month price is divided by the
	 * previous price quantity, chosen by the current price type rather than the previous one.
	 */
	@Override
	public BigDecimal getPrePrice() throws Throwable {
		if(valuationArea.getPreStockQuantity().compareTo(BigDecimal.ZERO) != 0){
			return valuationArea.getPreStockValue().divide(valuationArea.getPreStockQuantity(), 6, RoundingMode);
		}
		if(this.isPriceType_V()){
			return valuationArea.getPreMovingPrice().divide(new BigDecimal(valuationArea.getPrePriceQuantity()), 6, RoundingMode);
		}
		else if(this.getPriceType().equals("S")) {
			return valuationArea.getPreStandardPrice().divide(new BigDecimal(valuationArea.getPrePriceQuantity()), 6, RoundingMode);
		}
		else {
			return valuationArea.getPreFullMonthPrice().divide(new BigDecimal(valuationArea.getPrePriceQuantity()), 6, RoundingMode);
		}
	}

	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return valuationArea.getPreStockValue().add(valueDelta);
	}

	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		return valuationArea.getPreStockQuantity().add(quantityDelta);
	}

	/**
	 * Appends the valuation class and the previous-period price type, standard and moving prices,
	 * quantity and value after the base text. Any Throwable from the getters is logged, and the
	 * text built so far is returned.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		try {
			builder.append(super.toString());

			if (this.valuationArea != null) {
				builder.append("\u8bc4\u4f30\u7c7b").append(" = ").append(this.valuationArea.getValuationClassID()).append(";");			// 评估类
				builder.append("\u4e0a\u671f\u7c7b\u578b").append(" = ").append(this.valuationArea.getPrePriceType()).append(";");			// 上期类型
				builder.append("\u4e0a\u671f\u6807\u51c6").append(" = ").append(this.valuationArea.getPreStandardPrice()).append(";");		// 上期标准
				builder.append("\u4e0a\u671f\u79fb\u52a8").append(" = ").append(this.valuationArea.getPreMovingPrice()).append(";");		// 上期移动
				builder.append("\u4e0a\u671f\u6570\u91cf").append(" = ").append(this.valuationArea.getPreStockQuantity()).append(";");		// 上期数量
				builder.append("\u4e0a\u671f\u4ef7\u503c").append(" = ").append(this.valuationArea.getPreStockValue()).append(";");		// 上期价值
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}

		return builder.toString();
	}

	@Override
	public BigDecimal getPriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(valuationArea.getPriceQuantity());
	}

	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return TypeConvertor.toBigDecimal(valuationArea.getPrePriceQuantity());
	}

	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		// Returns the stored price per price quantity, with no division.
		return valuationArea.getStandardPrice();
	}

	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		return valuationArea.getMovingPrice();
	}

	@Override
	public int getPriceDetermination() throws Throwable {
		return valuationArea.getPriceDetermination();
	}

}
