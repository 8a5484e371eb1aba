/*
 * Reads and updates material financial valuation data through IMaterialinfo objects chosen by the
 * key's valuation stock code. Price and info lookups build a MaterialFIKey, resolving the stock
 * code through CommonMM.getValuationStock where a sale order detail is involved, then load an info
 * object and read from it. Both MaterialFIViewUpdate overloads post a batch in two passes: they
 * first accumulate each qualifying row's money and quantity on its info object, then write back
 * every info in the batch's map that holds a change. settleMaterialFI posts a single quantity
 * change, and addMaterialFIView creates a valuation-type record copied from the plant-level one.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.IIntegrationConst;
import com.vellelia.erp.basis.integration.function.MaterialFlowMid;
import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.Iterator;

public class MaterialFIUpdate extends EntityContextAction implements IIntegrationConst {

	public MaterialFIUpdate(RichDocumentContext _context) throws Throwable {
		super(_context);
	}

	/**
	 * fiYearPeriod is split by dividing by 1000, so 12005 gives year 12 and period 5; the change
	 * carries the quantity with zero money.
	 */
	public void settleMaterialFI(MaterialFIKey key, int fiYearPeriod, BigDecimal quantity, boolean canMakeMaterialFlow)
			throws Throwable {
		int periodYear = fiYearPeriod / 1000;
		int periodPeriod = fiYearPeriod % 1000;
		MaterialValue change = new MaterialValue(periodYear, periodPeriod, quantity, BigDecimal.ZERO,
				canMakeMaterialFlow);
		// Keys without a positive material are ignored without error.
		if (key.getMaterialID() <= 0) {
			return;
		}
		IMaterialinfo mi;
		// Uses the same code-to-class mapping as loadMaterialInfo, but with the constructors that
		// take no third argument.
		if (key.getValuationStock().equalsIgnoreCase("_")) {
			mi = new Materialinfo_MBEW(this, key);
		} else if (key.getValuationStock().equalsIgnoreCase("Q")) {
			mi = new Materialinfo_QBEW(this, key);
		} else if (key.getValuationStock().equalsIgnoreCase("E")
				|| key.getValuationStock().equalsIgnoreCase("T")) {
			mi = new Materialinfo_EBEW(this, key);
		} else {
			throw new Exception("末处理业务");
		}
		mi.update(change);
	}

	public void MaterialFIViewUpdate(ValueBeans vbs) throws Throwable {
		for (ValueData vd : vbs.getValueDatas()) {
			IMaterialinfo mi = vd.getMaterialInfo();
			// A row contributes only when it has a positive material, at least one of its BSX
			// money, quantity or next-period money is non-zero, it belongs to the material ledger,
			// and it is not a settlement-callback MSEG row.
			if (mi != null && mi.getKey() != null && mi.getKey().getMaterialID() > 0) {
				if (!(BigDecimal.ZERO.compareTo(vd.getBSXMoney()) == 0
						&& BigDecimal.ZERO.compareTo(vd.getBSXQuantity()) == 0
						&& BigDecimal.ZERO.compareTo(vd.getBSXNextMoney()) == 0)) {
					if (vd.isMaterialLedger()) {
						if (!(vd instanceof ValueDataMSEG)
								|| !((ValueDataMSEG) vd).getIsSettleCallBack()/*非结算成本*/) {
							// Money and quantity are added under the row's own posting year and
							// period, so one info can gather changes from several rows before it
							// is written.
							mi.AddChangeValue(vd.getPostingFiscalYear(), vd.getPostingFiscalPeriod(), vd.getBSXMoney(),
									vd.getBSXQuantity());
							mi.AddNextMoney(vd.getBSXNextMoney());
						}
					}
				}
			}
		}
		//价格更新回写
		Iterator<IMaterialinfo> infoIterator = vbs.getMaterialInfos().getMaterialInfoMap().values().iterator();
		while (infoIterator.hasNext()) {
			IMaterialinfo info = infoIterator.next();
			MaterialValue change = info.GetChangeValue();
			// Infos with nothing accumulated return a null change and are not written.
			if (change != null) {
				info.update(change);
			}
		}
		// Material flow is generated from the whole batch only after every info has been written
		// back.
		MaterialFlowMid.makeMaterialFlow(vbs);
	}

	/**
	 * 记账值对象(voucher.beans)的物料分类帐视图更新：先把各行的变化累加到物料信息，再逐个写回有变化的物料信息
	 */
	public void MaterialFIViewUpdate(com.vellelia.erp.basis.integration.voucher.beans.ValueBeans valueBeans) throws Throwable {
		// Applies the same row filters as the other overload, written as early continues; unlike
		// that overload, this one does not generate material flow.
		for (com.vellelia.erp.basis.integration.voucher.beans.ValueData valueData : valueBeans.getValueDatas()) {
			IMaterialinfo info = valueData.getMaterialInfo();
			if (info == null || info.getKey() == null || info.getKey().getMaterialID() <= 0)
				continue;
			if (BigDecimal.ZERO.compareTo(valueData.getBSXMoney()) == 0
					&& BigDecimal.ZERO.compareTo(valueData.getBSXQuantity()) == 0
					&& BigDecimal.ZERO.compareTo(valueData.getBSXNextMoney()) == 0)
				continue;
			if (!valueData.isMaterialLedger())
				continue;
			if (valueData instanceof com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG
					&& ((com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG) valueData).getIsSettleCallBack())
				continue;
			info.AddChangeValue(valueData.getPostingFiscalYear(), valueData.getPostingFiscalPeriod(),
					valueData.getBSXMoney(), valueData.getBSXQuantity());
			info.AddNextMoney(valueData.getBSXNextMoney());
		}
		for (IMaterialinfo info : valueBeans.getMaterialInfos().getMaterialInfoMap().values()) {
			MaterialValue value = info.GetChangeValue();
			if (null != value)
				info.update(value);
		}
	}

	/**
	 * 读取期间价格
	 */
	public BigDecimal getMaterialEPrice(Long materialID, Long valuationAreaID, Long valuationTypeID,
			Long saleOrderItemID, Long saleOrderBillDTLID, int currentFiscalYear, int currentFiscalPeriod, boolean strict)
			throws Throwable {
		// Returns zero instead of throwing for a non-positive material or when no info is loaded.
		if (materialID <= 0) {
			return BigDecimal.ZERO;
		}
		IMaterialinfo minfo = null;
		MaterialFIKey key;
		// Sale-order valuation needs both IDs to be positive. saleOrderItemID only gates this
		// branch, while the key uses saleOrderBillDTLID with the code CommonMM returns for E. In
		// every other case the plain '_' key is used, even when one ID is set.
		if (saleOrderItemID > 0 && saleOrderBillDTLID > 0) {//销售评估物料
			String valuationStock = CommonMM.getValuationStock(this, "E",
					saleOrderBillDTLID);
			key = new MaterialFIKey(materialID, valuationAreaID, valuationTypeID, valuationStock, saleOrderBillDTLID,
					0L);
		} else {//普通评估物料
			key = new MaterialFIKey(materialID, valuationAreaID, valuationTypeID, "_", 0L, 0L);
		}

		minfo = this.loadMaterialInfo(key, strict);
		if (minfo == null) {
			return BigDecimal.ZERO;
		}
		// The price is read for the combined fiscal year-period built from the given year and
		// period.
		return minfo.getPrice(CommonBasis.getFIYearPeriod(currentFiscalYear, currentFiscalPeriod));
	}

	public BigDecimal getMaterialPrice(Long materialID, Long valuationAreaID, Long valuationTypeID, int currentFiscalYear,
			int currentFiscalPeriod) throws Throwable {
		if (materialID <= 0) {//不允许取材料为0的价格
			return BigDecimal.ZERO;
		}
		// The three-argument key means stock code '_' with both object IDs at 0.
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, valuationTypeID);
		int fiYearPeriod = CommonBasis.getFIYearPeriod(currentFiscalYear, currentFiscalPeriod);
		return this.getMaterialPrice(key, fiYearPeriod);
	}

	public BigDecimal getMaterialPrice(MaterialFIKey key, int fiYearPeriod) throws Throwable {
		// Loads with strict set to true; the key-based overloads and the ID-based ones all end
		// here or in the overload below.
		IMaterialinfo mInfo = this.loadMaterialInfo(key, true);
		if (mInfo == null || mInfo.getKey() == null) {
			return BigDecimal.ZERO;
		}
		return mInfo.getPrice(fiYearPeriod);
	}

	/**
	 * Asks the info for its price without a year-period.
	 */
	public BigDecimal getMaterialPrice(MaterialFIKey key) throws Throwable {
		IMaterialinfo minfo = this.loadMaterialInfo(key, true);
		if (minfo == null) {
			return BigDecimal.ZERO;
		}
		return minfo.getPrice();
	}

	public BigDecimal getMaterialPrice(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long saleOrderBillDTLID, Long wbsElementID, int currentFiscalYear, int currentFiscalPeriod)
			throws Throwable {
		if (materialID <= 0) {//不允许取材料为0的价格
			return BigDecimal.ZERO;
		}
		// If the resolved code is E or Q, the matching ID must be positive or the key constructor
		// throws.
		valuationStock = CommonMM.getValuationStock(this,valuationStock, saleOrderBillDTLID);
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, valuationTypeID, valuationStock,
				saleOrderBillDTLID, wbsElementID);
		int fiYearPeriod = CommonBasis.getFIYearPeriod(currentFiscalYear, currentFiscalPeriod);
		return this.getMaterialPrice(key, fiYearPeriod);
	}

	public BigDecimal getMaterialStorageQuantity(MaterialFIKey key) throws Throwable {
		IMaterialinfo minfo = this.loadMaterialInfo(key, true);
		return minfo.getStockQuantity();
	}

	/**
	 * Returns null when no info is loaded, otherwise a 7-element array.
	 * MaterialChange.getMaterialPrice reads every slot except 5; unlike the price readers, this
	 * method does not check for a non-positive material.
	 */
	public Object[] getMaterialInfo(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long saleOrderBillDTLID, Long wbsElementID, int currentFiscalYear, int currentFiscalPeriod, boolean strict)
			throws Throwable {
		valuationStock = CommonMM.getValuationStock(this, valuationStock, saleOrderBillDTLID);
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, valuationTypeID, valuationStock,
				saleOrderBillDTLID, wbsElementID);
		IMaterialinfo minfo = null;
		Object[] result = null;
		minfo = this.loadMaterialInfo(key, strict);
		if (minfo != null) {
			result = new Object[7];
			result[0] = minfo.getPriceType();
			result[1] = minfo.getStandardPriceByColumnKey();//标准价格
			result[2] = minfo.getStockQuantity();//库存
			result[3] = minfo.getStockValue();//库存额
			result[4] = minfo.getMovingPriceByColumnKey();//移动平均价
			result[5] = minfo.getMovingValue();//移动额
			result[6] = minfo.getPriceQuantity();//价格单位
		}
		return result;
	}

	/**
	 * Picks the class by stock code: '_' gives MBEW, E or T gives EBEW, Q gives QBEW, and any
	 * other code throws.
	 */
	private IMaterialinfo loadMaterialInfo(MaterialFIKey key, boolean strict) throws Throwable {
		if (key.getValuationStock().equalsIgnoreCase("_")) {
			return new Materialinfo_MBEW(this, key, 0);
		} else if (key.getValuationStock().equalsIgnoreCase("E")
				|| key.getValuationStock().equalsIgnoreCase("T")) {
			return new Materialinfo_EBEW(this, key, 0);
		} else if (key.getValuationStock().equalsIgnoreCase("Q")) {
			return new Materialinfo_QBEW(this, key, 0);
		} else {
			throw new Exception("末处理业务");
		}
	}

	public void addMaterialFIView(Long materialID, Long plantID, Long valuationTypeID, int currentFiscalYear,
			int currentFiscalPeriod, BigDecimal movingPrice) throws Throwable {
		// Nothing is created unless both the plant and the valuation type are positive.
		if (plantID <= 0 || valuationTypeID <= 0) {
			return;
		}
		// The plant-level record (valuation type 0) serves as the template; its company code,
		// categories, price control, valuation classes and price unit are copied.
		EGS_MaterialValuationArea plantView = EGS_MaterialValuationArea.loader(this.getMidContext())
				.SOID(materialID).ValuationAreaID(plantID).ValuationTypeID(0L).loadNotNull();
		// A fresh table shaped like V_Material's EGS_MaterialValuationArea holds the new record,
		// and the same auto ID becomes both the table OID and the entity OID.
		DataTable table = ERPDataTableUtil.generateDataTable(
				V_Material.metaForm(this.getMidContext()), "EGS_MaterialValuationArea");
		int row = table.insert();
		Long oid = this.getMidContext().getAutoID();
		table.setLong("OID", oid);

		EGS_MaterialValuationArea areaView = new EGS_MaterialValuationArea(table, oid, row);
		areaView.setSOID(plantView.getSOID());
		areaView.setOID(oid);
		areaView.setCompanyCodeID(plantView.getCompanyCodeID());
		areaView.setValuationAreaID(plantView.getValuationAreaID());
		areaView.setValuationTypeID(valuationTypeID);
		areaView.setValuationCategoriesID(plantView.getValuationCategoriesID());
		// Must run after setCompanyCodeID, because applyFiscalPeriod may look up the current
		// period by company code.
		this.applyFiscalPeriod(areaView, currentFiscalYear, currentFiscalPeriod);

		areaView.setCurrencyID(plantView.getCurrencyID());
		areaView.setIsActiveMaterialLedger(plantView.getIsActiveMaterialLedger());
		areaView.setPriceType(plantView.getPriceType());
		areaView.setPriceDetermination(plantView.getPriceDetermination());
		areaView.setStatus_FI(plantView.getStatus_FI());
		areaView.setValuationClassID(plantView.getValuationClassID());
		areaView.setQStockValuationClassID(plantView.getQStockValuationClassID());
		areaView.setEStockValuationClassID(plantView.getEStockValuationClassID());
		// Only the moving price comes from the caller; the previous and previous-year price units
		// are fixed at 1.
		areaView.setMovingPrice(movingPrice);
		areaView.setPriceQuantity(plantView.getPriceQuantity());
		areaView.setPre_PriceQuantity(1);
		areaView.setPreYear_PriceQuantity(1);
		this.save(areaView, "V_Material");
	}

	private void applyFiscalPeriod(EGS_MaterialValuationArea areaView, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		int fiscalYearperiod;
		// If either year or period is 0, both are replaced by the company code's current material
		// period, split by 1000; otherwise both are kept and combined.
		if (fiscalYear == 0 || fiscalPeriod == 0) {
			MaterialPeriod _materialPeriod = new MaterialPeriod(this.getMidContext());
			fiscalYearperiod = _materialPeriod.getCurrentYearPeriod(areaView.getCompanyCodeID());
			fiscalYear = fiscalYearperiod / 1000;
			fiscalPeriod = fiscalYearperiod % 1000;
		} else {
			fiscalYearperiod = CommonBasis.getFIYearPeriod(fiscalYear, fiscalPeriod);
		}
		areaView.setFiscalYear(fiscalYear);
		areaView.setFiscalPeriod(fiscalPeriod);
		areaView.setFiscalYearPeriod(fiscalYearperiod);
	}
}
