/*
 * Caches one IStockMaterialInfo per material key for a posting run. addMaterialInfo first resolves
 * the raw IDs into a StockMaterialKey, deriving the valuation stock, the valuation area from the
 * plant and the sales order line, and keeps a material key only when a valuation area record
 * exists, falling back to a material-group key otherwise. It then returns the cached info for that
 * key or builds the subclass matching it. Infos and valuation-area lookups are both memoized per
 * instance, so repeated postings for one key share a single info and its running deltas.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.erp.basis.integration.valueString.CommonMM;
import com.vellelia.erp.billentity.EGS_MaterialValuationArea;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class StockMaterialInfoStore {

	private final RichDocumentContext midContext;

	/**
	 * Insertion-ordered, so entries keep the order in which keys were first added.
	 */
	private final Map<StockMaterialKey, IStockMaterialInfo> materialInfos;
	
	/**
	 * Lookup results per key, including null for a missing record, so a miss is not queried again.
	 */
	private final Map<StockMaterialKey, EGS_MaterialValuationArea> valuationAreas;

	public StockMaterialInfoStore(RichDocumentContext midContext, int capacity) {
		this.midContext = midContext;
		this.materialInfos = new LinkedHashMap<StockMaterialKey, IStockMaterialInfo>(capacity);
		this.valuationAreas = new LinkedHashMap<StockMaterialKey, EGS_MaterialValuationArea>(capacity);
	}

	private EGS_MaterialValuationArea loadValuationArea(StockMaterialKey materialKey) throws Throwable {
		if (null == materialKey) {
			return null;
		}
		
		// containsKey rather than a null check lets a cached null short-circuit as well.
		if (this.valuationAreas.containsKey(materialKey)) {
			return this.valuationAreas.get(materialKey);
		}
		
		EGS_MaterialValuationArea valuationArea = EGS_MaterialValuationArea.loader(this.midContext)
				.SOID(materialKey.getMaterialID())
				.ValuationAreaID(materialKey.getValuationAreaID())
				.ValuationTypeID(materialKey.getValuationTypeID())
				.load();
		
		this.valuationAreas.put(materialKey, valuationArea);
		
		return valuationArea;
	}
	
	public IStockMaterialInfo addMaterialInfo(Long PlantID, Long MaterialID, Long MaterialGroupID, String ValuationStock,
			Long ValuationTypeID, Long WBSElementID, Long SaleOrderDtlID, Long OutboundDetailID) throws Throwable {
		StockMaterialKey materialKey = this.resolveMaterialKey(PlantID, MaterialID, MaterialGroupID, ValuationStock,
				ValuationTypeID, WBSElementID, SaleOrderDtlID, OutboundDetailID);

		// A key already present returns its existing info, so later postings accumulate on the
		// same deltas.
		IStockMaterialInfo materialInfo = this.materialInfos.get(materialKey);
		if (materialInfo != null) {
			return materialInfo;
		}

		String valuationStock = materialKey.getValuationStock();
		AbsStockMaterialInfo materialInfoWithType;
		// A positive group ID takes precedence over any valuation stock; otherwise the valuation
		// stock letter picks the subclass case-insensitively, and an unmatched letter throws.
		if (materialKey.getMaterialGroupID() > 0) { // 物料组
			materialInfoWithType = new StockMaterialInfo_Group(this.midContext, materialKey);
		} else if ("Q".equalsIgnoreCase(valuationStock)) { // 项目库存
			materialInfoWithType = new StockMaterialInfo_QBEW(this.midContext, materialKey);
		} else if ("_".equalsIgnoreCase(valuationStock)) { // 物料账
			materialInfoWithType = new StockMaterialInfo_MBEW(this.midContext, materialKey);
		} else if ("E".equalsIgnoreCase(valuationStock) || "T".equalsIgnoreCase(valuationStock)) {
			materialInfoWithType = new StockMaterialInfo_EBEW(this.midContext, materialKey);
		} else if ("Q".equalsIgnoreCase(valuationStock)) {
			materialInfoWithType = new StockMaterialInfo_QBEW(this.midContext, materialKey);
		} else {
			throw new Exception("未实现既没有物料也没有物料组的业务！");
		}

		this.materialInfos.put(materialKey, materialInfoWithType);
		
		return materialInfoWithType;
	}
	
	private StockMaterialKey resolveMaterialKey(Long PlantID, Long MaterialID, Long MaterialGroupID, String ValuationStock,
			Long ValuationTypeID, Long WBSElementID, Long SaleOrderDtlID, Long OutboundDetailID) throws Throwable {
		
		// MaterialGroupID and MaterialID are unboxed in these checks, so a null in either throws
		// NullPointerException; both non-positive throws the message exception.
		if (MaterialGroupID <= 0L && MaterialID <= 0L) { // 物料号和物料组都为空
			throw new Exception("未实现既没有物料也没有物料组的业务！");
		}
		
		if (MaterialID > 0L) { // 物料号大于0才按物料查找估价数据，否则按物料组
			// A blank valuation stock is derived from the other IDs: a sales order line gives E,
			// else a WBS element gives Q, else _, e.g. sales order 0 and WBS 55 give Q.
			if (StringUtil.isBlankOrNull(ValuationStock)) {
				if (SaleOrderDtlID > 0) {
					ValuationStock = "E";
				} else if (WBSElementID > 0) {
					ValuationStock = "Q";
				} else {
					ValuationStock = "_";
				}
			}
			Long ValuationAreaID = StockSettingValue.getValuationAreaIDByPlantID(this.midContext, PlantID); // 评估范围
			
			// An E stock without a sales order line uses the WBS element ID in its place;
			// otherwise a given outbound delivery line supplies its source sales order line.
			if (SaleOrderDtlID <= 0L && "E".equalsIgnoreCase(ValuationStock)) {
				SaleOrderDtlID = WBSElementID;
			} else if (OutboundDetailID > 0L && SaleOrderDtlID <= 0L) {
				ESD_OutboundDeliveryDtl outboundDeliveryDtl = ESD_OutboundDeliveryDtl.loader(this.midContext).OID(OutboundDetailID).loadNotNull();
				SaleOrderDtlID = outboundDeliveryDtl.getSrcSaleOrderBillDtlID();
			}
			
			String valuationStock = CommonMM.getValuationStock(new EntityContextAction(this.midContext), ValuationStock, SaleOrderDtlID);
			
			StockMaterialKey materialKey = new StockMaterialKey(MaterialID, ValuationAreaID, ValuationTypeID, valuationStock, SaleOrderDtlID, WBSElementID);
			
			// The material key is kept only when a valuation area record exists for it; otherwise
			// the material-group key is returned, even when MaterialID was positive.
			if (this.loadValuationArea(materialKey) != null) {
				return materialKey;
			}
		}
		
		return new StockMaterialKey(MaterialGroupID);
	}

}
