/*
 * Reads and writes material valuation views for one RichDocumentContext. On the write side,
 * settleMaterialFI applies a single value change and MaterialFIViewUpdate applies a voucher's
 * ValueBeans; both hand a MaterialValue to an IMaterialinfo that is chosen by the key's valuation
 * stock code. On the read side, IDs and a fiscal year and period are turned into a MaterialFIKey,
 * the matching IMaterialinfo is built, and a price, a quantity or a fixed-layout array is
 * returned. Most read paths fall back to zero when the material ID is not positive or no info is
 * built. addMaterialFIView copies an existing valuation-area row into a new row for another global
 * valuation type and saves it.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.date.PeriodDateUtil;
import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataMSEG;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.EGS_Material_FI_H;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

/**
 * 物料成本视图表更新类
 */
public class MaterialFIUpdate implements IIntegrationConst {

	/**
	 * Context used by every loader, Materialinfo constructor, ID allocation and save in this
	 * class; it is set once by the constructor and read through getMidContext.
	 */
	protected RichDocumentContext midContext;

	public MaterialFIUpdate(RichDocumentContext _midContext) throws Throwable {

		this.midContext = _midContext;
	}

	public RichDocumentContext getMidContext() {

		return this.midContext;
	}

	/**
	 * 更新物料价格
	 * 
	 * @param key
	 * @param fiyearPeriod
	 * @param updateValue
	 *            视图值，期末结算/库存期初及调整
	 * @param isSettleCallBack
	 *            是否期初调整的回写
	 * @throws Throwable
	 */
	public void settleMaterialFI(MaterialFIKey key, int fiyearPeriod, BigDecimal updateValue, boolean isSettleCallBack) throws Throwable {

		// fiyearPeriod is packed as year*1000+period, so 7012 splits into year 7 and period 12.
		int year = fiyearPeriod / 1000;
		int period = fiyearPeriod % 1000;
		// The five-argument MaterialValue sets update type 3 when isSettleCallBack is true and
		// type 2 otherwise, with quantity zero. It is built before the material check, and
		// building it has no side effect.
		MaterialValue updateVal = new MaterialValue(year, period, updateValue, BigDecimal.ZERO, isSettleCallBack);

		// A non-positive material ID is ignored silently and nothing is written.
		if (key.getMaterialID() <= 0) {
			return;
		}

		// The implementation is picked from the key's valuation stock code, compared ignoring
		// case: '_' gives MBEW, 'Q' gives QBEW, and 'E' or 'T' gives EBEW. Any other code is
		// passed to MessageFacade.throwException with MATERIALFIUPDATE000.
		IMaterialinfo iMaterialinfo = null;
		// 公共库存
		if (key.getValuationStock().equalsIgnoreCase("_")) {
			iMaterialinfo = new Materialinfo_MBEW(midContext, key);
		} else if (key.getValuationStock().equalsIgnoreCase("Q")) {
			// 质量库存
			iMaterialinfo = new Materialinfo_QBEW(midContext, key);
		} else if (key.getValuationStock().equalsIgnoreCase("E") || key.getValuationStock().equalsIgnoreCase("T")) {
			// 单据库存，项目库存类型为T
			iMaterialinfo = new Materialinfo_EBEW(midContext, key);
		} else {
			MessageFacade.throwException("MATERIALFIUPDATE000");			
		}

		// The whole change is handed to the chosen view in one call; the MaterialValue's update
		// type travels with it.
		iMaterialinfo.update(updateVal);
	}
	
	/**
	 * Works in two passes. The first pass folds every qualifying ValueData into the IMaterialinfo
	 * it carries. The second pass walks the info map of valueBeans and calls update on each info
	 * that has a pending change. Writes therefore happen only after all lines have been
	 * accumulated.
	 */
	public void MaterialFIViewUpdate(ValueBeans valueBeans) throws Throwable {
	    for(ValueData valueData : valueBeans.getValueDatas()){//物料分类帐视图
	        IMaterialinfo info = valueData.getMaterialInfo();
	        // Lines without a usable material are skipped. The checks run left to right, so getKey
	        // is only called on a non-null info.
	        if(info == null || info.getKey() == null || info.getKey().getMaterialID() <= 0)
	            continue;
	        
	        // A line whose money, quantity and next-period money are all zero would add nothing,
	        // so it is skipped. compareTo is used so that a zero with a different scale, such as
	        // 0.00, still counts as zero.
	        if(BigDecimal.ZERO.compareTo(valueData.getBSXMoney()) == 0 &&
	                BigDecimal.ZERO.compareTo(valueData.getBSXQuantity()) == 0 &&
	                BigDecimal.ZERO.compareTo(valueData.getBSXNextMoney()) == 0){
	            continue;
	        }
	        
            // Only lines flagged for the material ledger reach the view.
            if(!valueData.isMaterialLedger())
                continue;
           
            // MSEG lines marked as settlement write-backs are left out of this batch.
            if(valueData instanceof ValueDataMSEG && ((ValueDataMSEG)valueData).getIsSettleCallBack())
                continue;
            
            // Money and quantity are accumulated under the line's posting fiscal year and period;
            // next-period money is summed separately.
            info.AddChangeValue(valueData.getPostingFiscalYear(),valueData.getPostingFiscalPeriod(),
                    valueData.getBSXMoney(),valueData.getBSXQuantity());
            info.AddNextMoney(valueData.getBSXNextMoney());
	    }
	    
	    // This runs once per info in the map, after every line has been folded in. An info whose
	    // GetChangeValue is null has nothing pending and is not updated.
	    for(IMaterialinfo info : valueBeans.getMaterialInfos().getMaterialInfoMap().values()){
	        MaterialValue value = info.GetChangeValue();
	        if(null != value)
	            info.update(value);
	    }
	}

	/**
	 * 获取物料当权标准单价
	 * 
	 * @param materialID
	 * @param valuationAreaID
	 * @param globalValuationTypeID
	 * @param PS_WBSElementID
	 * @param SaleOrderBillDTLID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialEPrice(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			Long PS_WBSElementID, Long SaleOrderBillDTLID, int fiscalYear, int fiscalPeriod, boolean isNoCreate) throws Throwable {
		// Returns zero for a non-positive material ID before any lookup. All Long arguments must
		// be non-null, because they are unboxed in the comparisons.
		if (materialID <= 0) {
			return BigDecimal.ZERO;
		}

		MaterialFIKey fiKey;
		// The stock is resolved through CommonIntegration with type 'E' only when both a WBS
		// element and a sales-order line are positive. Otherwise the common stock '_' key with
		// zero detail IDs is used.
		if (PS_WBSElementID > 0 && SaleOrderBillDTLID > 0)
		{
			String valuationStock = CommonIntegration.getValuationStock(this.getMidContext(), materialID, valuationAreaID, globalValuationTypeID,
					"E", 0L, SaleOrderBillDTLID);
			fiKey = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, valuationStock, SaleOrderBillDTLID, 0l);
		}
		else
		{
			fiKey = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, "_", 0l, 0l);
		}

		IMaterialinfo fi = createMaterialInfo(fiKey, isNoCreate);
		if (fi == null){
			return BigDecimal.ZERO;
		}

		// The price is read for the packed fiscal year-period produced by PeriodDateUtil.
		int finaceYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);

		return fi.getPrice(finaceYearPeriod);
	}

	/**
	 * 获取物料当前 标准、移动平均价
	 * 
	 * @param materialID
	 * @param valuationAreaID
	 * @param globalValuationTypeID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			int fiscalYear, int fiscalPeriod) throws Throwable {
		if (materialID <= 0) {
			return BigDecimal.ZERO;
		}

		// The three-argument key leaves the stock code and detail IDs to MaterialFIKey's own
		// defaults.
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID);
		int fiyearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
		return getMaterialPrice(key, fiyearPeriod);
	}

	/**
	 * 获取物料指定库存指定期间 标准、移动平均价
	 * 
	 * 
	 * @param key
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param priceType
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(MaterialFIKey key, int fiscalYear, int fiscalPeriod, String priceType)
			throws Throwable {
		// The live info is built first so it can serve as the fallback when no period-end snapshot
		// exists.
		IMaterialinfo fi = createMaterialInfo(key, true);
        
        // The snapshot is looked up for the exact fiscal year and period, using every key part:
        // area, material, valuation type, stock, sales-order line and WBS element.
        int fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
		// 查询期末的物料成本视图
		EGS_Material_FI_H materialfi = EGS_Material_FI_H.loader(midContext)
				.ValuationAreaID(key.getValuationAreaID()).MaterialID(key.getMaterialID())
				.FiscalYear(fiscalYear).FiscalPeriod(fiscalPeriod)
				.GlobalValuationTypeID(key.getValuationTypeID()).ValuationStock(key.getValuationStock())
				.SRCDTLID(key.getSaleOrderBillDTLID()).WBSElementID(key.getPS_WBSElementID()).load();

		// Without a snapshot, the live view's price for the packed period is returned, or zero
		// when there is no view or no key.
		if (materialfi == null) {
			if (fi == null || fi.getKey() == null){
				return BigDecimal.ZERO;
			}
			
			return fi.getPrice(fiscalYearPeriod);			
		}
				
		// With a snapshot, priceType picks the column ignoring case: 'S' gives the standard price,
		// 'V' the moving price, and anything else the full-month price. priceType must be non-null
		// on this path.
		if (priceType.equalsIgnoreCase("S")) {
			return materialfi.getStandardPrice();
		} else if (priceType.equalsIgnoreCase("V")) {
			return materialfi.getMovingPrice();
		} else {
			return materialfi.getFullMonthPrice();
		}
	}

	/**
	 * 获取物料、库存类型,指定期间获取价格
	 * 
	 * @param key
	 * @param finaceYearPeriod
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(MaterialFIKey key, int finaceYearPeriod) throws Throwable {
		// Zero when no info is built or it has no key; otherwise the view's price for the given
		// packed period.
		IMaterialinfo fi = createMaterialInfo(key, true);
		if (fi == null || fi.getKey() == null) {
			return BigDecimal.ZERO;
		}

		return fi.getPrice(finaceYearPeriod);
	}

	/**
	 * 获取物料当前价格
	 * 
	 * @param key
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(MaterialFIKey key) throws Throwable {
		// Uses the no-argument getPrice, so no fiscal period is applied.
		IMaterialinfo fi = createMaterialInfo(key, true);
		if (fi == null) {
			return BigDecimal.ZERO;
		}

		return fi.getPrice();
	}

	/**
	 * 获取物料指定库存指定期间 标准、移动平均价
	 * 
	 * @param materialID
	 * @param valuationAreaID
	 * @param globalValuationTypeID
	 * @param valuationStockType
	 * @param PS_WBSElementID
	 * @param SaleOrderBillDTLID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			String valuationStockType, Long PS_WBSElementID, Long SaleOrderBillDTLID, int fiscalYear, int fiscalPeriod)
			throws Throwable {
		if (materialID <= 0) {
			return BigDecimal.ZERO;
		}

		// Resolves the concrete stock code from the requested stock type. The helper takes the
		// sales-order line before the WBS element, while MaterialFIKey takes the WBS element
		// first.
		String valuationStock = CommonIntegration.getValuationStock(this.getMidContext(), materialID, valuationAreaID,
				globalValuationTypeID, valuationStockType, SaleOrderBillDTLID, PS_WBSElementID);
		
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, valuationStock,
				PS_WBSElementID, SaleOrderBillDTLID);
		int finaceYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
		return getMaterialPrice(key, finaceYearPeriod);
	}

	/**
	 * 获取物料指定库存指定期间 标准、移动平均价
	 * 
	 * 
	 * @param materialID
	 * @param valuationAreaID
	 * @param globalValuationTypeID
	 * @param valuationStockType
	 * @param PS_WBSElementID
	 * @param SaleOrderBillDTLID
	 * @param fiscalYear
	 * @param fiscalPeriod
	 * @param priceType
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialPrice(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			String valuationStockType, Long PS_WBSElementID, Long SaleOrderBillDTLID, int fiscalYear, int fiscalPeriod,
			String priceType) throws Throwable {
		if (materialID <= 0) {
			return BigDecimal.ZERO;
		}

		String valuationStock = CommonIntegration.getValuationStock(this.getMidContext(), materialID, valuationAreaID,
				globalValuationTypeID, valuationStockType, SaleOrderBillDTLID, PS_WBSElementID);
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, valuationStock,
				PS_WBSElementID, SaleOrderBillDTLID);
		// Uses the same key resolution as the previous overload, but delegates to the
		// snapshot-aware lookup so that priceType applies.
		return getMaterialPrice(key, fiscalYear, fiscalPeriod, priceType);
	}
	
	/**
	 * Unlike the price getters, this has no material ID check; it passes false as noCreate.
	 */
	public IMaterialinfo getMaterialInfo(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			String valuationStockType, Long PS_WBSElementID, Long SaleOrderBillDTLID, int fiscalYear, int fiscalPeriod) throws Throwable {
		
		String valuationStock = CommonIntegration.getValuationStock(this.getMidContext(), materialID, valuationAreaID,
				globalValuationTypeID, valuationStockType, SaleOrderBillDTLID, PS_WBSElementID);
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, valuationStock,
				PS_WBSElementID, SaleOrderBillDTLID);
		
		return createMaterialInfo(key, false);
	}
	
	/**
	 * 获取物料存储数量
	 * 
	 * @param key
	 * @return
	 * @throws Throwable
	 */
	public BigDecimal getMaterialStorageQuantity(MaterialFIKey key) throws Throwable {
		// The info is used without a null check, so the key's stock code must be one that
		// createMaterialInfo accepts.
		IMaterialinfo m_info = createMaterialInfo(key, true);
        return m_info.getStockQuantity();
	}

	public Object[] getMaterialInfo(Long materialID, Long valuationAreaID, Long globalValuationTypeID,
			String valuationStockType, Long PS_WBSElementID, Long SaleOrderBillDTLID, int fiscalYear, int fiscalPeriod,
			boolean noCreate) throws Throwable {
		String valuationStock = CommonIntegration.getValuationStock(this.getMidContext(), materialID, valuationAreaID,
				globalValuationTypeID, valuationStockType, SaleOrderBillDTLID, PS_WBSElementID);
		MaterialFIKey key = new MaterialFIKey(materialID, valuationAreaID, globalValuationTypeID, valuationStock,
				PS_WBSElementID, SaleOrderBillDTLID);

		IMaterialinfo materialinfo = createMaterialInfo(key, noCreate);

		// Returns null when no info is built. Otherwise it returns a 12-slot array: 0 price type,
		// 1 standard price, 2 stock quantity, 3 stock value, 4 moving price, 5 moving value, 6
		// price quantity, 7 period price, 8 getQuantitValue_Pre of the R quantity with 1, 9 R
		// quantity, 10 previous price quantity, 11 fiscal year-period.
		Object[] ret = null;
		if (materialinfo != null) {
			ret = new Object[12];

			ret[0] = materialinfo.getPriceType();
			ret[1] = materialinfo.getStandardPriceByColumnKey();
			ret[2] = materialinfo.getStockQuantity();
			ret[3] = materialinfo.getStockValue();
			ret[4] = materialinfo.getMovingPriceByColumnKey();
			ret[5] = materialinfo.getMovingValue();
			ret[6] = materialinfo.getPriceQuantity();
			// The period is packed inline as year*1000+period rather than through PeriodDateUtil,
			// so year 7 period 3 gives 7003.
			ret[7] = materialinfo.getPrice(fiscalYear * 1000 + fiscalPeriod);
			ret[8] = materialinfo.getQuantitValue_Pre(materialinfo.getStockQuantity_R(),1);
			ret[9] = materialinfo.getStockQuantity_R();
			ret[10] = materialinfo.getPrePriceQuantity();
			ret[11] = materialinfo.getFiscalYearPeriod();
		}

		return ret;
	}

	/**
	 * Builds a new IMaterialinfo on every call, chosen from the stock code ignoring case: '_'
	 * gives MBEW, 'E' or 'T' gives EBEW, and 'Q' gives QBEW, each with the extra argument 0. Other
	 * codes go to MessageFacade.throwException, after which null is returned.
	 */
	private IMaterialinfo createMaterialInfo(MaterialFIKey key, boolean noCreate) throws Throwable {
		if (key.getValuationStock().equalsIgnoreCase("_")) {
			return new Materialinfo_MBEW(midContext, key,0);
		} else if (key.getValuationStock().equalsIgnoreCase("E") || key.getValuationStock().equalsIgnoreCase("T")) {
			return new Materialinfo_EBEW(midContext, key, 0);
		} else if (key.getValuationStock().equalsIgnoreCase("Q")) {
			return new Materialinfo_QBEW(midContext, key, 0);
		} else {
			MessageFacade.throwException("MATERIALFIUPDATE000");
		}
		return null;
	}

    /**
     * 增加当前物料成本视图
     * @param soid
     * @param valuationAreaID
     * @param globalValuationTypeID 
     * @param fiscalYear
     * @param fiscalPeriod
     * @param movingPrice
     * @throws Throwable
     */
    public void addMaterialFIView(Long soid, Long valuationAreaID, Long globalValuationTypeID, int fiscalYear, int fiscalPeriod,
            BigDecimal movingPrice) throws Throwable {
        // Does nothing unless both the valuation area and the target valuation type are positive.
        // The template row is the one for soid and this valuation area with GlobalValuationTypeID
        // 0, loaded with loadNotNull.
        if (valuationAreaID <= 0l || globalValuationTypeID <= 0l) {
            return;
        }

		// 1.查找物料成本视图。
       	EGS_MaterialValuationArea valuationAreaObj = EGS_MaterialValuationArea.loader(getMidContext())
				.SOID(soid).ValuationAreaID(valuationAreaID).GlobalValuationTypeID(0L).loadNotNull();

       	
       	// 2.生成FI_FI视图对象
        DataTable dt = ERPDataTableUtil.generateDataTable(V_Material.metaForm(getMidContext()),
                EGS_MaterialValuationArea.class.getSimpleName());
        // A table shaped by the V_Material form's EGS_MaterialValuationArea metadata gets one
        // blank row. parseRowset then binds an entity to that row, so the setters below write into
        // it.
        int pos = dt.insert();
        // The new row gets a fresh auto ID, which is written both to the table's OID column and to
        // the entity.
        Long InsertedMaterialFIID = getMidContext().getAutoID();
        dt.setLong("OID", InsertedMaterialFIID);
        EGS_MaterialValuationArea egs_MaterialValuationArea = EGS_MaterialValuationArea.parseRowset(getMidContext(), dt, InsertedMaterialFIID, pos);
        // SOID is copied from the template, while the valuation type is the caller's. The settle
        // snapshot writes this column as MaterialID.
        egs_MaterialValuationArea.setSOID(valuationAreaObj.getSOID());
        egs_MaterialValuationArea.setOID(InsertedMaterialFIID);// 主键
        egs_MaterialValuationArea.setCompanyCodeID(valuationAreaObj.getCompanyCodeID());
        egs_MaterialValuationArea.setValuationAreaID(valuationAreaObj.getValuationAreaID());
        egs_MaterialValuationArea.setGlobalValuationTypeID(globalValuationTypeID);
        egs_MaterialValuationArea.setGlobalCategoryID(valuationAreaObj.getGlobalCategoryID());
        
        // Must run after setCompanyCodeID, because a zero year or period is filled from that
        // company code's current period.
        fillFiscalPeriod(egs_MaterialValuationArea, fiscalYear, fiscalPeriod);

        egs_MaterialValuationArea.setCurrencyID(valuationAreaObj.getCurrencyID());
        egs_MaterialValuationArea.setIsActiveMaterialLedger(valuationAreaObj.getIsActiveMaterialLedger());
        egs_MaterialValuationArea.setPriceType(valuationAreaObj.getPriceType());
        egs_MaterialValuationArea.setPriceDetermination(valuationAreaObj.getPriceDetermination());
        egs_MaterialValuationArea.setStatus_FI(valuationAreaObj.getStatus_FI());
        egs_MaterialValuationArea.setValuationClassID(valuationAreaObj.getValuationClassID());
        egs_MaterialValuationArea.setQStockValuationClassID(valuationAreaObj.getQStockValuationClassID());
        egs_MaterialValuationArea.setEStockValuationClassID(valuationAreaObj.getEStockValuationClassID());

        // The moving price comes from the caller, the price quantity is copied from the template,
        // and both previous price quantities start at 1.
        egs_MaterialValuationArea.setMovingPrice(movingPrice);
        egs_MaterialValuationArea.setPriceQuantity(valuationAreaObj.getPriceQuantity());
        egs_MaterialValuationArea.setPrePriceQuantity(1);
        egs_MaterialValuationArea.setPreYearPriceQuantity(1);
        // Saved under the V_Material form key.
        EntityContext.save(getMidContext(), egs_MaterialValuationArea, "V_Material");
    }

    /**
     * If either part is zero, the company code's current material period is used, so 7004 splits
     * into year 7 and period 4. Otherwise both parts are kept and packed through PeriodDateUtil.
     * All three period fields are set in both cases.
     */
    private void fillFiscalPeriod(EGS_MaterialValuationArea egs_MaterialValuationArea, int fiscalYear,
            int fiscalPeriod) throws Throwable {
        int fiscalYearPeriod = 0;
        if (fiscalYear == 0 || fiscalPeriod == 0) {
            MaterialPeriod materialPeriod = new MaterialPeriod(getMidContext());
            fiscalYearPeriod = materialPeriod.getCurrentYearPeriod(egs_MaterialValuationArea.getCompanyCodeID());
            fiscalYear = fiscalYearPeriod / 1000;
            fiscalPeriod = fiscalYearPeriod % 1000;
        }
        else {
            fiscalYearPeriod = PeriodDateUtil.getFIYearPeriod(fiscalYear, fiscalPeriod);
        }

        egs_MaterialValuationArea.setFiscalYear(fiscalYear);
        egs_MaterialValuationArea.setFiscalPeriod(fiscalPeriod);
        egs_MaterialValuationArea.setFiscalYearPeriod(fiscalYearPeriod);

    }
}
